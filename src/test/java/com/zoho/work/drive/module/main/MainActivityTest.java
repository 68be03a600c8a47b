package com.zoho.work.drive.module.main;

import static com.zoho.work.drive.utils.SignedInUser.shown;
import static com.zoho.work.drive.utils.SignedInUser.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.gson.JsonParser;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.AppSettingsActivity;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.bottomsheets.OrganizationSwitchBottomSheet;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.interfaces.IOrganizationSwitchListener;
import com.zoho.work.drive.utils.SignedInUser;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import localserver.LocalServer;

/**
 * The main screen's drawer switches to another organisation and back, and its My Folders lists My Folder, whose
 * menu (no team folder's actions in it) sorts the list and switches it between list and grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class MainActivityTest {

    private MainActivity main;

    @Test
    public void theDrawerSwitchesToAnotherOrganisation() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        String second = SignedInUser.create("organization", "{\"name\":\"Upper Severn Narrowboat Restoration Society\",\"organization_type\":2,\"member_type\":1,\"role_id\":1,\"shared_status\":\"ACTIVE\"}");
        // a file in each organisation's own My Folder
        SignedInUser.upload("First.txt", "first".getBytes());
        String secondSpace = JsonParser.parseString(SignedInUser.get("organization/" + second + "/privatespace"))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        SignedInUser.request("POST", "stream/upload", "second".getBytes(), "x-filename", "Second.txt", "x-parent_id", secondSpace).getResponseCode();
        main = SignedInUser.startMainAsAfterFirstSignIn();

        switchTo("Upper Severn Narrowboat Restoration Society", second, "Second.txt", "First.txt");
        // and back: the first organisation's My Folder again
        switchTo("Local Organisation", LocalServer.ORG_ID, "First.txt", "Second.txt");
    }

    /** Switches to the organisation from the drawer; its My Folders lists its own file and not the other's. */
    private void switchTo(String name, String id, String own, String other) throws Exception {
        main.mDrawerLayout.openDrawer(GravityCompat.START);
        frames(main);
        main.findViewById(R.id.name_layout).performClick();
        // the drawer lists the organisations the app has stored: a new one once their list is fetched
        SignedInUser.waitFor("the " + name + " stored", () -> OrganizationLoader.getOrganizationObjectFromDb("id = ?", new String[] {id}));

        TextView row = SignedInUser.waitFor("the " + name + " row", () -> shown(main.findViewById(R.id.team_recycler_view), name));
        // the rows lie on the drawer's blue: their names read white
        assertEquals(Color.WHITE, row.getCurrentTextColor());
        tap(row);

        SignedInUser.waitFor("the switch on the server", () -> SignedInUser.get("organization/" + id).contains("\"is_last_viewed\":true") ? true : null);
        SignedInUser.waitFor("the drawer's header naming " + name, () -> name.contentEquals(((TextView) main.findViewById(R.id.present_team_name)).getText()) ? true : null);
        // a long name wraps clear of the header's Alerts button
        frames(main);
        int[] nameAt = new int[2], alertsAt = new int[2];
        main.findViewById(R.id.present_team_name).getLocationInWindow(nameAt);
        main.findViewById(R.id.notification_icon).getLocationInWindow(alertsAt);
        assertTrue(nameAt[0] + main.findViewById(R.id.present_team_name).getWidth() < alertsAt[0]);
        // and leaves the whole email under it inside the header (its padding clips what runs below)
        View header = (View) main.findViewById(R.id.name_layout).getParent();
        TextView email = main.findViewById(R.id.user_name);
        int[] headerAt = new int[2], emailAt = new int[2];
        header.getLocationInWindow(headerAt);
        email.getLocationInWindow(emailAt);
        assertTrue(emailAt[1] + email.getLayout().getHeight() <= headerAt[1] + header.getHeight() - header.getPaddingBottom());

        // My Folders now lists this organisation's My Folder, without the other's file
        main.mDrawerLayout.openDrawer(GravityCompat.START);
        frames(main);
        tap(SignedInUser.waitFor("the drawer's My Folders", () -> shown(main.findViewById(R.id.navigation_drawer), main.getString(R.string.my_folders))));
        SignedInUser.waitFor(own + " in My Folder", () -> shown(main.findViewById(R.id.main_fragment), own));
        assertNull(shown(main.findViewById(R.id.main_fragment), other));
    }

    @Test
    public void aRotationWithTheSwitchOrganisationSheetShownRebuildsTheMainScreen() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        main = SignedInUser.startMainAsAfterFirstSignIn();
        OrganizationSwitchBottomSheet sheet = new OrganizationSwitchBottomSheet(OrganizationLoader.getLastViewedOrganization());
        sheet.setBottomSheetObjectClickListener(new IOrganizationSwitchListener() {
            @Override public void onOrganizationItemClicked(Organization organization) { }
        });
        sheet.show(main.getSupportFragmentManager(), "switch");
        SignedInUser.waitFor("the switch sheet", () -> sheet.isResumed() ? true : null);

        main.recreate();
        // the main screen comes back; the sheet, whose listener went with the old screen, closes
        MainActivity again = SignedInUser.waitFor("the main screen again", () -> (MainActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).stream().filter(a -> a instanceof MainActivity && a != main).findFirst().orElse(null));
        assertNull(again.getSupportFragmentManager().findFragmentByTag("switch"));
    }

    /** A subscription made while the main screen is open ends with that screen, though another screen opened since. */
    @Test
    public void theMainScreensSubscriptionsEndWithItAfterAnotherScreenOpened() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        main = SignedInUser.startMainAsAfterFirstSignIn();
        Disposable load = Disposables.empty();
        BaseActivity.compositeDisposable.add(load);
        Robolectric.buildActivity(AppSettingsActivity.class).setup();

        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(load.isDisposed());
    }

    @Test
    public void myFoldersInTheDrawerListsMyFolder() throws Exception {
        openMyFolder();

        // My Folder's menu offers its own actions and none of a team folder's
        Menu menu = SignedInUser.waitFor("My Folder's menu", () -> {
            Toolbar bar = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView().findViewById(R.id.toolbar);
            MenuItem sort = bar.getMenu().findItem(R.id.file_action_sort_by);
            return sort != null && sort.isVisible() ? bar.getMenu() : null;
        });
        assertFalse(menu.findItem(R.id.action_Leave_team_folder).isVisible());
        assertFalse(menu.findItem(R.id.action_manage_team_folder).isVisible());
        // the toolbar shows My Folder's own title, not the app's name beside it
        assertNull(shown(main.findViewById(R.id.main_fragment), main.getString(R.string.app_name)));
    }

    @Test
    public void sortingByNameAgainReversesMyFolder() throws Exception {
        RecyclerView list = openMyFolder();

        shadowOf(main).clickMenuItem(R.id.file_action_sort_by);
        tap(SignedInUser.waitFor("the sort sheet's Name", () -> { Dialog d = ShadowDialog.getLatestDialog(); return d == null ? null : shown(d.getWindow().getDecorView(), "Name"); }));

        SignedInUser.waitFor("Plan.txt above Alpha.txt", () -> top(list, "Plan.txt") < top(list, "Alpha.txt") ? true : null);
        SignedInUser.waitFor("the order on the server", () -> SignedInUser.get("privatespace/" + LocalServer.PRIVATE_SPACE_ID).contains("\"view_pref\":{\"sort_by\":\"name\",\"sort_order\":\"desc\"") ? true : null);
    }

    @Test
    public void theGridMenuItemShowsMyFolderAsAGrid() throws Exception {
        RecyclerView list = openMyFolder();

        shadowOf(main).clickMenuItem(R.id.file_action_view_grid);

        SignedInUser.waitFor("My Folder as a grid", () -> list.getLayoutManager() instanceof GridLayoutManager ? true : null);
        SignedInUser.waitFor("the grid on the server", () -> SignedInUser.get("privatespace/" + LocalServer.PRIVATE_SPACE_ID).contains("\"layout\":\"grid\"") ? true : null);
    }

    /** The main screen behind the licence check, with two files in My Folder, opened from the drawer's My Folders: its list. */
    private RecyclerView openMyFolder() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        SignedInUser.upload("Alpha.txt", "alpha".getBytes());
        SignedInUser.upload("Plan.txt", "plan".getBytes());
        main = SignedInUser.startMainAsAfterFirstSignIn();
        Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        main.mDrawerLayout.openDrawer(GravityCompat.START);
        frames(main);

        tap(SignedInUser.waitFor("the drawer's My Folders", () -> shown(main.findViewById(R.id.navigation_drawer), main.getString(R.string.my_folders))));

        TextView plan = SignedInUser.waitFor("the Plan.txt row of the My Folder opened", () -> {
            Fragment now = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
            return now == before || now.getView() == null ? null : shown(now.getView(), "Plan.txt");
        });
        View list = plan;
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        return (RecyclerView) list;
    }

    /** The row's top in the list, or the list's height when it shows no such row. */
    private static int top(RecyclerView list, String name) {
        TextView row = shown(list, name);
        if (row == null) {
            return list.getHeight();
        }
        int[] at = new int[2];
        row.getLocationInWindow(at);
        return at[1];
    }

    /** Lets the screen run a second of frames: the looper's clock moves on and the window is drawn, as a device does. */
    private static void frames(MainActivity main) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(main.getWindow().getDecorView().getWidth(), main.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(canvas);
        }
    }
}
