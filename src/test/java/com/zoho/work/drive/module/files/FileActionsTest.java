/*
 * Drives the file-list screens as a signed-in user would, against a local server under
 * Robolectric, and checks the results on the server or on screen. Most tests host a
 * FileListMainFragment in a bare AppCompatActivity through showMyFolder or showList. Two tests
 * instead reach the lists through the full MainActivity and its drawer. An action follows a fixed
 * path: a row is found by its text, its more icon is clicked, an option is tapped in
 * ShadowDialog's latest dialog, and any alert is confirmed. SignedInUser.waitFor then polls until
 * the server's JSON or the views show the result.
 */
package com.zoho.work.drive.module.files;

import static com.zoho.work.drive.utils.SignedInUser.shown;
import static com.zoho.work.drive.utils.SignedInUser.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.module.files.filemain.FileListMainFragment;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.module.userbasedlist.UserBasedListFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.SignedInUser;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.database.WorkDriveDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/**
 * The options sheet's trash, restore, delete-forever, follow and permalink actions, Trash opened from My Folders'
 * title sheet after a move, the Recent list, and an empty folder and the breadcrumbs of a sub-folder in My Folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class FileActionsTest {

    /**
     * Trashes two files from My Folder, then in Trash puts one back and deletes the other forever,
     * checking the server's status after each step.
     */
    @Test
    public void trashedFilesLeaveTheListAndAreRestoredOrDeletedFromTrash() throws Exception {
        SignedInUser.start();
        // The ids of Kept.txt and Gone.txt are kept so their server status can be read. Active.txt
        // only has to appear as a row.
        String kept = SignedInUser.upload("Kept.txt", "k".getBytes());
        String gone = SignedInUser.upload("Gone.txt", "g".getBytes());
        SignedInUser.upload("Active.txt", "a".getBytes());
        AppCompatActivity myFolder = showMyFolder();
        // an active file can't be put back
        assertFalse(offers(myFolder, "Active.txt", R.string.menu_put_back));
        // Each trash asks for confirmation, so confirm runs after each pick and before the next
        // row is picked.
        for (String name : new String[] {"Kept.txt", "Gone.txt"}) {
            pick(myFolder, name, R.string.move_to_trash);
            confirm();
        }
        // The lambdas give waitFor null while the condition fails and true once it holds. Here
        // both files must reach status 51 (trashed) on the server.
        SignedInUser.waitFor("both in the server's trash", () -> status(kept) == 51 && status(gone) == 51 ? true : null);
        // Gone.txt is the later of the two trashed, so its row leaving the list stands for both.
        SignedInUser.waitFor("the rows off My Folder", () -> shown(myFolder.getWindow().getDecorView(), "Gone.txt") == null ? true : null);

        // The parent comes from PrivateSpaceLoader, which showMyFolder filled earlier in this
        // test, so the order of the two screens matters.
        AppCompatActivity trash = showList("trashedFiles", PrivateSpaceLoader.getPrivateSpace());
        pick(trash, "Kept.txt", R.string.menu_put_back);
        // Trash shows only trashed files, so the active file has no row here.
        assertNull(shown(trash.getWindow().getDecorView(), "Active.txt"));
        SignedInUser.waitFor("Kept.txt active again", () -> status(kept) == 1 ? true : null);
        SignedInUser.waitFor("Kept.txt off the trash", () -> shown(trash.getWindow().getDecorView(), "Kept.txt") == null ? true : null);
        // Deleting forever asks for confirmation like trashing. Success shows as the server no
        // longer knowing the file's name.
        pick(trash, "Gone.txt", R.string.wd_delete_permanently);
        confirm();
        SignedInUser.waitFor("Gone.txt deleted", () -> SignedInUser.server.nameOf(gone) == null ? true : null);
        // With Kept.txt restored and Gone.txt deleted, nothing is left, and the list shows its
        // no-item message.
        SignedInUser.waitFor("the emptied trash's empty text", () -> shown(trash.getWindow().getDecorView(), trash.getString(R.string.no_item_msg)));
    }

    @Test
    public void trashFromTheTitleSheetAfterAMoveListsWhatWasTrashedInMyFolders() throws Exception {
        // The full MainActivity is used here because the toolbar title's sheet and the drawer
        // exist only there.
        SignedInUser.startBehindLicenceCheck();
        // The tables are emptied after sign-in and before MainActivity starts, so its first lists
        // are loaded from the server.
        clearDevice();
        SignedInUser.create("files", "{\"name\":\"Target\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        SignedInUser.upload("Notes.txt", "n".getBytes());
        String old = SignedInUser.upload("Old.txt", "o".getBytes());
        String later = SignedInUser.upload("Later.txt", "l".getBytes());
        MainActivity main = SignedInUser.startMainAsAfterFirstSignIn();
        // The drawer opens without animation (false), so its My Folders entry can be found at
        // once.
        main.mDrawerLayout.openDrawer(GravityCompat.START, false);
        tap(SignedInUser.waitFor("the drawer's My Folders", () -> shown(main.findViewById(R.id.navigation_drawer), main.getString(R.string.my_folders))));

        // the picker: Notes.txt moved into Target
        pick(main, "Notes.txt", R.string.bottom_sheet_move_to);
        // The move option only records an intent to start PropertiesOptionsActivity, so the test
        // builds that activity from the next started intent and searches its window.
        View picker = Robolectric.buildActivity(PropertiesOptionsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        tap(SignedInUser.waitFor("My Folders in the picker", () -> shown(picker, main.getString(R.string.my_folders))));
        tap(SignedInUser.waitFor("the Target row", () -> shown(picker, "Target")));
        // The Move button is tapped only once it is both shown and enabled.
        tap(SignedInUser.waitFor("the picker's Move", () -> { TextView move = shown(picker, main.getString(R.string.move_option)); return move != null && move.isEnabled() ? move : null; }));
        // Notes.txt leaving main_fragment shows that the move reached the open list.
        SignedInUser.waitFor("Notes.txt off My Folders", () -> shown(main.findViewById(R.id.main_fragment), "Notes.txt") == null ? true : null);

        // Old.txt trashed at the top of My Folders, then Trash from the title's sheet
        pick(main, "Old.txt", R.string.move_to_trash);
        confirm();
        SignedInUser.waitFor("Old.txt in the server's trash", () -> status(old) == 51 ? true : null);
        // Trash is reached from the sheet under the toolbar title, not from the drawer.
        pickFromTitleSheet(main, R.string.trash);

        pick(main, "Old.txt", R.string.menu_put_back);
        SignedInUser.waitFor("Old.txt active again", () -> status(old) == 1 ? true : null);

        // My Folders again from the title's sheet, Later.txt trashed: the second visit to Trash lists it
        pickFromTitleSheet(main, R.string.my_folders);
        pick(main, "Later.txt", R.string.move_to_trash);
        confirm();
        SignedInUser.waitFor("Later.txt in the server's trash", () -> status(later) == 51 ? true : null);
        // Later.txt was trashed after the first visit to Trash. pick would time out if this second
        // list still showed only its earlier contents.
        pickFromTitleSheet(main, R.string.trash);
        pick(main, "Later.txt", R.string.menu_put_back);
        SignedInUser.waitFor("Later.txt active again", () -> status(later) == 1 ? true : null);
    }

    @Test
    public void copyPermalinkPutsTheFilesLinkOnTheClipboard() throws Exception {
        SignedInUser.start();
        String id = SignedInUser.upload("Link.txt", "l".getBytes());
        AppCompatActivity host = showMyFolder();

        pick(host, "Link.txt", R.string.bottom_sheet_copy_prema_link);

        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item must be the server's base URL, then "/file/", then the id. For
        // example, an id of abc gives baseUrl + "/file/abc".
        assertEquals(SignedInUser.server.baseUrl() + "/file/" + id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void followUpdatesFromTheSheetIsStoredOnTheServer() throws Exception {
        SignedInUser.start();
        String id = SignedInUser.upload("Watched.txt", "w".getBytes());
        AppCompatActivity host = showMyFolder();

        pick(host, "Watched.txt", R.string.bottom_sheet_follow_update);
        // The follow sheet is the newest dialog. Its done text is looked up on each try because
        // the sheet can still be null or unloaded.
        tap(SignedInUser.waitFor("the follow sheet's done", () -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            TextView done = sheet == null ? null : sheet.findViewById(R.id.follow_textview_done);
            // its text is set once the sheet has loaded the file
            return done != null && done.isShown() && done.getText().length() > 0 ? done : null;
        }));

        // Spaces are stripped from the response, so "watch": true and "watch":true both match.
        SignedInUser.waitFor("the watch on the server", () -> SignedInUser.get("files/" + id).replace(" ", "").contains("\"watch\":true") ? true : null);
    }

    @Test
    public void recentListsTheFilesUsedLately() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        clearDevice();
        SignedInUser.upload("Minutes.txt", "m".getBytes());
        MainActivity main = SignedInUser.startMainAsAfterFirstSignIn();

        main.mDrawerLayout.openDrawer(GravityCompat.START, false);
        tap(SignedInUser.waitFor("the drawer's Recent", () -> shown(main.findViewById(R.id.navigation_drawer), main.getString(R.string.recent_files))));

        // Recent replaces main_fragment. A match counts only once that fragment is a
        // UserBasedListFragment with a view, so the earlier screen's rows are never taken for
        // Recent's.
        SignedInUser.waitFor("the Minutes.txt row in Recent", () -> {
            Fragment recent = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
            return recent instanceof UserBasedListFragment && recent.getView() != null ? shown(recent.getView(), "Minutes.txt") : null;
        });
    }

    @Test
    public void anEmptyFolderShowsTheEmptyView() throws Exception {
        SignedInUser.start();
        SignedInUser.create("files", "{\"name\":\"Empty\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        AppCompatActivity host = showMyFolder();

        // Tapping the folder's row opens it inside the same host.
        tap(SignedInUser.waitFor("the Empty row", () -> shown(host.getWindow().getDecorView(), "Empty")));

        // A folder with no children shows the no-item message.
        SignedInUser.waitFor("the empty view", () -> shown(host.getWindow().getDecorView(), host.getString(R.string.no_item_msg)));
    }

    @Test
    public void breadcrumbsShowThePathOfAnOpenedSubFolder() throws Exception {
        SignedInUser.start();
        // The id of 2026 is the parent of Q4, so the path is My Folder > 2026 > Q4.
        String year = SignedInUser.create("files", "{\"name\":\"2026\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        SignedInUser.create("files", "{\"name\":\"Q4\",\"parent_id\":\"" + year + "\"}");
        AppCompatActivity host = showMyFolder();

        tap(SignedInUser.waitFor("the 2026 row", () -> shown(host.getWindow().getDecorView(), "2026")));
        tap(SignedInUser.waitFor("the Q4 row", () -> shown(host.getWindow().getDecorView(), "Q4")));

        View crumbs = host.findViewById(R.id.fragment_file_main_folder_navigation_rv);
        // Both names must show inside the breadcrumb list itself, not just somewhere in the window
        // where the rows also show them.
        SignedInUser.waitFor("2026 > Q4 in the breadcrumbs", () -> shown(crumbs, "2026") != null && shown(crumbs, "Q4") != null ? true : null);
    }

    /** The file's status on the server (1 active, 51 trashed). */
    private static int status(String id) throws Exception {
        // Parses files/{id} and walks data.attributes.status. A missing member leads to an
        // exception, which waitFor callers see as a failure, not as null.
        return com.google.gson.JsonParser.parseString(SignedInUser.get("files/" + id)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("attributes").get("status").getAsInt();
    }

    /** Opens the row's options sheet and picks the option. */
    private static void pick(AppCompatActivity host, String name, int option) throws Exception {
        // While the name is not shown, each try scrolls the file list down 200 px, so a row beyond
        // the first screen is reached in a few tries.
        View row = SignedInUser.waitFor("the " + name + " row", () -> {
            TextView found = shown(host.getWindow().getDecorView(), name);
            RecyclerView files = host.findViewById(R.id.fragment_file_list_rv);
            if (found == null && files != null) {
                files.scrollBy(0, 200); // a row below the screen's last one, as a finger scrolls to it
            }
            return found;
        });
        // The name's TextView sits inside the row. Climbing parents until one contains the more
        // icon reaches the row that owns it.
        while (row.findViewById(R.id.item_file_list_view_child_more_iv) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.item_file_list_view_child_more_iv).performClick();
        // The sheet opened by the click is taken to be the latest dialog. Its options list is
        // scrolled 200 px per try until the option's text is shown, and that text is tapped.
        tap(SignedInUser.waitFor("the option in the sheet", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView found = dialog == null ? null : shown(dialog.getWindow().getDecorView(), host.getString(option));
            RecyclerView options = dialog == null ? null : dialog.findViewById(R.id.bottom_sheet_recycler_view);
            if (found == null && options != null) {
                options.scrollBy(0, 200); // the later options lie below the sheet's first screen
            }
            return found;
        }));
    }

    /** Whether the row's options sheet offers the option anywhere down its list; the sheet is closed again. */
    private static boolean offers(AppCompatActivity host, String name, int option) throws Exception {
        // Unlike pick, this does not scroll the file list, so the row must already be on screen.
        View row = SignedInUser.waitFor("the " + name + " row", () -> shown(host.getWindow().getDecorView(), name));
        while (row.findViewById(R.id.item_file_list_view_child_more_iv) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.item_file_list_view_child_more_iv).performClick();
        // Waits until the latest dialog is showing and holds the options list. An earlier, closed
        // dialog never matches.
        Dialog sheet = SignedInUser.waitFor("the options sheet", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.bottom_sheet_recycler_view) != null ? d : null;
        });
        RecyclerView options = sheet.findViewById(R.id.bottom_sheet_recycler_view);
        // The list must have bound at least one option before scanning; otherwise an empty list
        // would read as "not offered".
        SignedInUser.waitFor("the options", () -> options.getChildCount() > 0 ? true : null);
        boolean found = false;
        // Each pass checks for the text, scrolls 200 px and calls waitFor with a condition already
        // met. After 20 passes, which is 4000 px of scrolling, the answer is false.
        for (int i = 0; i < 20 && !found; i++) {
            found = shown(sheet.getWindow().getDecorView(), host.getString(option)) != null;
            options.scrollBy(0, 200);
            SignedInUser.waitFor("the sheet settled", () -> true);
        }
        // The sheet is dismissed before returning, so the list can be used by the next pick.
        sheet.dismiss();
        return found;
    }

    /** Confirms the alert the action asks with. */
    private static void confirm() throws Exception {
        // Waits until the latest dialog is a showing AlertDialog, then clicks its positive button.
        // The dialog is read three times, so all three reads must see the same alert.
        SignedInUser.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) : null).performClick();
    }

    /** Opens the sheet under My Folders' title and picks the place. */
    private static void pickFromTitleSheet(MainActivity main, int place) throws Exception {
        // Tapping the toolbar title opens the sheet. The place is matched only while that sheet is
        // showing.
        tap(main.findViewById(R.id.private_list_toolbar_title));
        tap(SignedInUser.waitFor("the sheet's " + main.getString(place), () -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            return sheet == null || !sheet.isShowing() ? null : shown(sheet.getWindow().getDecorView(), main.getString(place));
        }));
    }

    /** My Folder with the server's private space, stored as the splash stores it. */
    private static AppCompatActivity showMyFolder() throws Exception {
        // The tables are cleared first, so the list loads from the server rather than from earlier
        // tests' rows.
        clearDevice();
        ZTeamDriveAPIConnector connector = WorkDriveApiHelper.INSTANCE.getTeamDriveConnector((String) null);
        User me = connector.getUser();
        // blockingGet waits for the SDK's single result of private spaces, fetched for the current
        // user.
        List<PrivateSpace> spaces = DocsSdkApiFetch.getCurrentUserPrivateSpaceObject(me, connector).blockingGet();
        // Stores the spaces as the app's start-up does, so later screens such as Trash can read
        // them from PrivateSpaceLoader.
        PrivateSpaceLoader.insertPrivateSpaceList(spaces, LocalServer.ORG_ID, me.getId(), 10);
        // The first space is taken as My Folder. The list the server returns must not be empty.
        return showList("privateFiles", spaces.get(0));
    }

    /** The file list of a parent as PrivateFilesListFragment opens My Folder and Trash. */
    private static AppCompatActivity showList(String fileType, Serializable parent) {
        // The fragment reads the list kind from "fileType" and the folder or user it lists from
        // "parentFile".
        Bundle args = new Bundle();
        args.putString("fileType", fileType);
        args.putSerializable("parentFile", parent);
        // The listener's callbacks are ignored; the tests check rows, not counts or selection.
        FileListMainFragment screen = FileListMainFragment.Companion.newInstance(new FileListMainFragment.FileListMainFragmentListener() {
            @Override public void enableFab(boolean canEnable) { }
            @Override public void fileCount(int count) { }
            @Override public void onMultipleFileSelected(int selectedCount, List<FileInfo> selectedFiles) { }
        });
        screen.setArguments(args);
        return host(screen);
    }

    private static AppCompatActivity host(Fragment screen) {
        // A plain activity, fully set up, serves as the host. Its theme is set before the fragment
        // is added, so the fragment's views are inflated under AppTheme.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        // commitNow adds the fragment at once, so its view exists when host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        return host;
    }

    /** A device that has listed nothing yet (the database and preferences outlive a test in this process). */
    private static void clearDevice() throws Exception {
        // The stored trail of last-viewed folders is emptied.
        ZDocsPreference.instance.saveLastViewedFolderPref(new ArrayList<>());
        // Room does not allow clearAllTables on the main thread, so the call runs on a new thread.
        // join waits for it to finish before the test goes on.
        Thread clear = new Thread(() -> WorkDriveDatabase.Companion.invoke().clearAllTables());
        clear.start();
        clear.join();
    }
}
