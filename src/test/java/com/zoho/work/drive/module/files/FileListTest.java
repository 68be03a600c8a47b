/*
 * Exercises the file list as My Folder, a team folder and Favourites host it, using a signed-in
 * user against a local server under Robolectric. Data is seeded through SignedInUser's REST calls.
 * Screens are either FileListMainFragment or TeamFolderListFragment, added to a bare
 * AppCompatActivity with commitNow. Rows are reached by their text and their more icon, and
 * options are picked from the newest dialog. The move, copy and properties screens are built by
 * hand as PropertiesOptionsActivity from the intent Robolectric recorded. Results are checked by
 * polling the server's JSON or the views with waitFor. Two tests run with native graphics so that
 * drawing yields real pixels: one checks the screen's pixels, the other drags with a synthesised
 * finger.
 */
package com.zoho.work.drive.module.files;

import static com.zoho.work.drive.utils.SignedInUser.shown;
import static com.zoho.work.drive.utils.SignedInUser.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.module.files.filemain.FileListMainFragment;
import com.zoho.work.drive.module.team.teamlist.TeamFolderListFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.SignedInUser;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.database.WorkDriveDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/**
 * The file list as My Folder (with its pull to refresh, dragged as a finger does), a team folder and Favourites host it, the options
 * sheet of a row, the move and copy it starts and the properties screens of a folder and a file it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class FileListTest {

    /**
     * Set by optionsOfNewFolder, pickTarget and the file properties test, so their later lambdas
     * can reach the same activity. Tests that declare a local host shadow this field.
     */
    private AppCompatActivity host;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFolderOfMyFolderOpensWithItsContents() throws Exception {
        SignedInUser.start();
        String plans = SignedInUser.create("files", "{\"name\":\"Plans\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        SignedInUser.create("files", "{\"name\":\"Drafts\",\"parent_id\":\"" + plans + "\"}");
        AppCompatActivity host = showMyFolder();

        tap(SignedInUser.waitFor("the Plans row", () -> shown(host.getWindow().getDecorView(), "Plans")));

        View drafts = SignedInUser.waitFor("the Drafts row inside Plans", () -> shown(host.getWindow().getDecorView(), "Drafts"));
        // the folder's list is added over My Folder's: under its only row the screen shows its plain background, none of My Folder's rows
        while (!(drafts.getParent() instanceof RecyclerView)) {
            drafts = (View) drafts.getParent();
        }
        View list = (View) drafts.getParent();
        View window = host.getWindow().getDecorView();
        // The whole window is drawn into an ARGB bitmap of its own size.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The colour of the list's last pixel row, at its centre, serves as the plain background.
        int background = screen.getPixel(at[0] + list.getWidth() / 2, at[1] + list.getHeight() - 1);
        // Samples every 4th pixel, from 4 px below the Drafts row to the list's bottom and 8 px in
        // from each side. For example, with the list at y=100, height 500 and the row's bottom at
        // 72, y runs from 176 to 596. A My Folder row drawn beneath would make one of these pixels
        // differ.
        for (int y = at[1] + drafts.getBottom() + 4; y < at[1] + list.getHeight(); y += 4) {
            for (int x = at[0] + 8; x < at[0] + list.getWidth() - 8; x += 4) {
                assertEquals("pixel " + x + "," + y + " under the folder's rows", background, screen.getPixel(x, y));
            }
        }
    }

    @Test
    public void renameFromTheOptionsSheetRenamesTheFileOnTheServer() throws Exception {
        // Leaves the folder's options sheet open in the host field.
        String id = optionsOfNewFolder("Budget");

        tap(SignedInUser.waitFor("the options sheet", () -> inDialog(host.getString(R.string.bottom_sheet_rename))));
        // The rename dialog is the newest dialog once it is an AppCompat AlertDialog. Its edit
        // text takes the new name, and its positive button sends it.
        Dialog rename = SignedInUser.waitFor("the rename dialog", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog ? ShadowDialog.getLatestDialog() : null);
        ((EditText) rename.findViewById(R.id.dialog_edittext)).setText("Budget 2027");
        ((androidx.appcompat.app.AlertDialog) rename).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // The server's JSON is matched without spaces, as "name":"Budget 2027".
        SignedInUser.waitFor("the new name on the server", () -> SignedInUser.get("files/" + id).contains("\"name\":\"Budget 2027\"") ? true : null);
    }

    @Test
    public void propertiesFromTheOptionsSheetShowTheFolderWithItsPermalink() throws Exception {
        String id = optionsOfNewFolder("Archive");

        tap(SignedInUser.waitFor("the options sheet", () -> inDialog(host.getString(R.string.properties))));
        // Properties only records an intent, so the activity is built from it and fully set up
        // here.
        Activity properties = Robolectric.buildActivity(PropertiesOptionsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        SignedInUser.waitFor("the folder's name", () -> shown(properties.getWindow().getDecorView(), "Archive"));
        // The permalink is shown as the base URL, "/file/" and the folder's id.
        SignedInUser.waitFor("the folder's permalink", () -> shown(properties.getWindow().getDecorView(), SignedInUser.server.baseUrl() + "/file/" + id));
    }

    @Test
    public void moveFromTheOptionsSheetPutsTheFileIntoTheFolderPicked() throws Exception {
        SignedInUser.start();
        String target = SignedInUser.create("files", "{\"name\":\"Target\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        String notes = SignedInUser.upload("Notes.txt", "notes".getBytes());

        pickTarget("Notes.txt", "Target", R.string.bottom_sheet_move_to, R.string.move_option);

        // The move is done once the file's parent_id on the server equals the Target folder's id.
        SignedInUser.waitFor("Notes.txt under Target on the server", () -> SignedInUser.get("files/" + notes).contains("\"parent_id\":\"" + target + "\"") ? true : null);
    }

    @Test
    public void copyFromTheOptionsSheetPutsACopyIntoTheFolderPickedAndKeepsTheOriginal() throws Exception {
        SignedInUser.start();
        String target = SignedInUser.create("files", "{\"name\":\"Copies\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        String letter = SignedInUser.upload("Letter.txt", "letter".getBytes());

        pickTarget("Letter.txt", "Copies", R.string.bottom_sheet_copy_to, R.string.bottom_sheet_make_a_copy);

        // The copy shows up in the target's child listing under the same name.
        SignedInUser.waitFor("a copy of Letter.txt under Copies on the server", () -> SignedInUser.get("files/" + target + "/files").contains("\"name\":\"Letter.txt\"") ? true : null);
        // The original stays in the private space, so copying did not move it.
        assertTrue(SignedInUser.get("files/" + letter).contains("\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pullingTheListDownShowsAFileAddedOnTheServer() throws Exception {
        SignedInUser.start();
        SignedInUser.create("files", "{\"name\":\"Agenda\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        AppCompatActivity host = showMyFolder();
        TextView agenda = SignedInUser.waitFor("the Agenda row", () -> shown(host.getWindow().getDecorView(), "Agenda"));
        // The user is renamed on the server before the upload, so the new file records its
        // uploader under that name. finally restores the seed name, even when the upload fails,
        // for the tests that follow.
        SignedInUser.put("users/" + LocalServer.SEED_USER_ID, "{\"display_name\":\"Mara Potter\"}"); // the user's new name on the server
        try {
            SignedInUser.upload("Fresh minutes.txt", "minutes".getBytes());
        } finally {
            SignedInUser.put("users/" + LocalServer.SEED_USER_ID, "{\"display_name\":\"" + LocalServer.SEED_USER_NAME + "\"}");
        }

        // Drags down 20 steps of 30 px, 600 px in all, starting at the Agenda row.
        drag(host, agenda, 30);
        // the finger's pull, released past the spinner's distance, set the list refreshing; the layout tells its listener when
        // the spinner's animation ends, and the host runs no view animation (nothing draws through the window's view root)
        SwipeRefreshLayout refresh = host.findViewById(R.id.fragment_file_list_swipe_refresh);
        assertTrue("the pull set the list refreshing", refresh.isRefreshing());
        // Reflection reads SwipeRefreshLayout's private mListener and calls onRefresh itself, the
        // call the layout makes when its animation ends.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        View row = SignedInUser.waitFor("the new file's row after the pull", () -> shown(host.getWindow().getDecorView(), "Fresh minutes.txt"));
        // Climbs from the file name to the row view that holds the icon container.
        while (row.findViewById(R.id.item_file_list_rv) == null) {
            row = (View) row.getParent();
        }
        View fresh = row;
        SignedInUser.waitFor("who uploaded it, by the name they had then", () -> shown(fresh, "Uploaded by Mara Potter"));
        // The container's first child is taken to be the file-type icon.
        ImageView icon = (ImageView) ((ViewGroup) row.findViewById(R.id.item_file_list_rv)).getChildAt(0);
        // Both drawables are drawn on 20 px squares, and sameAs compares them pixel by pixel.
        SignedInUser.waitFor("the text file's icon", () -> icon.getDrawable() != null && drawn(icon.getDrawable()).sameAs(drawn(host.getDrawable(R.drawable.new_ic_text))) ? true : null);
    }

    /** A copy of the drawable as drawn on a 20 px square. */
    private static Bitmap drawn(Drawable drawable) {
        // A new instance from the constant state takes the bounds, so the drawable shown in the
        // ImageView keeps its own.
        Drawable copy = drawable.getConstantState().newDrawable();
        Bitmap square = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        copy.setBounds(0, 0, 20, 20);
        copy.draw(new Canvas(square));
        return square;
    }

    @Test
    public void propertiesOfAFileShowItsNameAndSize() throws Exception {
        SignedInUser.start();
        // "eleven char" is 11 bytes of content, which the properties screen shows as "11 bytes".
        String id = SignedInUser.upload("Report.txt", "eleven char".getBytes());
        host = showMyFolder();
        openOptions(host, "Report.txt");

        tap(SignedInUser.waitFor("the options sheet", () -> inDialog(host.getString(R.string.properties))));
        Activity properties = Robolectric.buildActivity(PropertiesOptionsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        SignedInUser.waitFor("the file's name", () -> shown(properties.getWindow().getDecorView(), "Report.txt"));
        SignedInUser.waitFor("the file's size", () -> shown(properties.getWindow().getDecorView(), "11 bytes"));
        // The created and modified times come from the server's attributes, so the expected texts
        // match its exact strings.
        com.google.gson.JsonObject attributes = com.google.gson.JsonParser.parseString(SignedInUser.get("files/" + id)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("attributes");
        SignedInUser.waitFor("who made it and when", () -> shown(properties.getWindow().getDecorView(), "Local User on " + attributes.get("created_time").getAsString()));
        TextView modified = properties.findViewById(R.id.property_item_modified_by);
        // contentEquals compares the TextView's CharSequence directly, whatever type the text is
        // stored as.
        SignedInUser.waitFor("who changed it last and when", () -> ("Local User on " + attributes.get("modified_time").getAsString()).contentEquals(modified.getText()) ? true : null);
    }

    /** A finger put on the view, moved by 20 steps of step px (down when positive) and lifted, while the screen runs its frames as a device does. */
    private static void drag(AppCompatActivity host, View from, int step) {
        // The finger starts at the centre of the view, in window coordinates.
        View window = host.getWindow().getDecorView();
        int[] at = new int[2];
        from.getLocationInWindow(at);
        float x = at[0] + from.getWidth() / 2f;
        float y = at[1] + from.getHeight() / 2f;
        // One downTime is shared by every event of the gesture, so the events form one stream from
        // down to up.
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Before each move, 16 ms of main-looper time run, about one frame. Move i lands at y + i
        // × step, so a step of 30 ends 600 px below the start.
        for (int i = 1; i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        // The finger lifts where the last move left it.
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 20 * step, 0));
        // After the lift, 60 frames (about 960 ms) are idled, and the window is drawn off-screen
        // on each, which runs the views' draw code frame by frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    /** In My Folder, the row's option (move or copy) opens the picker: the target folder under My Folders picked, then the picker's button tapped. */
    private void pickTarget(String name, String target, int option, int button) throws Exception {
        // Stores the host in the field, so the lambdas below can read it.
        host = showMyFolder();
        openOptions(host, name);
        tap(SignedInUser.waitFor("the options sheet", () -> inDialog(host.getString(option))));
        View picker = Robolectric.buildActivity(PropertiesOptionsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        // Waits for the picker's title before tapping, so its lists have started loading.
        SignedInUser.waitFor("the picker's title", () -> shown(picker, host.getString(R.string.copy_move_destination_title)));
        tap(SignedInUser.waitFor("My Folders in the picker", () -> shown(picker, host.getString(R.string.my_folders))));
        tap(SignedInUser.waitFor("the " + target + " row", () -> shown(picker, target)));
        // The button is tapped only once it is shown and enabled.
        tap(SignedInUser.waitFor("the picker's button", () -> { TextView done = shown(picker, host.getString(button)); return done != null && done.isEnabled() ? done : null; }));
    }

    @Test
    public void aFileWithThreeLabelsShowsTheThreeInItsRow() throws Exception {
        SignedInUser.start();
        String contract = SignedInUser.upload("contract.txt", "terms".getBytes());
        for (String name : new String[] {"Urgent", "Later", "Legal"}) {
            // Each label is created on the server and linked to the file through its files
            // relationship, so the file ends up carrying three labels.
            String label = SignedInUser.create("labels", "{\"name\":\"" + name + "\",\"color\":\"1E88E5\"}");
            SignedInUser.request("POST", "labels/" + label + "/relationships/files",
                    ("{\"data\":[{\"type\":\"files\",\"id\":\"" + contract + "\"}]}").getBytes());
        }
        AppCompatActivity host = showMyFolder();

        View row = SignedInUser.waitFor("the contract's row", () -> shown(host.getWindow().getDecorView(), "contract.txt"));
        // Climbs to the row that holds the label container.
        while (row.findViewById(R.id.label_container) == null) {
            row = (View) row.getParent();
        }
        ViewGroup labels = row.findViewById(R.id.label_container);
        // Exactly three chips are required, one per label.
        SignedInUser.waitFor("the three labels' chips", () -> labels.getChildCount() == 3 ? true : null);
    }

    @Test
    public void aTeamFolderListsItsFiles() throws Exception {
        SignedInUser.start();
        clearDevice();
        // A team folder is created in the team, with a Specs folder inside it.
        String design = SignedInUser.create("workspaces", "{\"name\":\"Design\",\"team_id\":\"" + LocalServer.TEAM_ID + "\"}");
        SignedInUser.create("files", "{\"name\":\"Specs\",\"parent_id\":\"" + design + "\"}");
        // The team folder screen takes the kind of list and the team folder's id as arguments. All
        // of its listener callbacks do nothing.
        Bundle args = new Bundle();
        args.putString("fileType", "teamFolderFiles");
        args.putString("workspaceId", design);
        TeamFolderListFragment screen = TeamFolderListFragment.Companion.newInstance(new TeamFolderListFragment.TeamFolderListFragmentListener() {
            @Override public void onMarkAsUnreadTeamFolderSuccess(Workspace workspace) { }
            @Override public void enableFab(boolean canEnable) { }
            @Override public void onMultipleFileSelected(int selectedCount, List<FileInfo> selectedFiles) { }
            @Override public void onLeaveWorkspaceClick() { }
            @Override public void onManageTeamFolderClick() { }
            @Override public void onCreateShortCutClick() { }
            @Override public void onTeamFolderPinnedStateChanged(Workspace workspace) { }
            @Override public void joinedTeamFolder(Workspace workspace) { }
        });
        screen.setArguments(args);
        AppCompatActivity host = host(screen);

        SignedInUser.waitFor("the Specs row of the team folder", () -> shown(host.getWindow().getDecorView(), "Specs"));
    }

    @Test
    public void aFileMadeFavouriteShowsInFavourites() throws Exception {
        SignedInUser.start();
        SignedInUser.create("files", "{\"name\":\"Roadmap\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        AppCompatActivity myFolder = showMyFolder();
        openOptions(myFolder, "Roadmap");
        tap(SignedInUser.waitFor("the options sheet", () -> inDialog(myFolder.getString(R.string.bottom_sheet_favourite))));
        // The favourite is confirmed in the user's favorited files on the server before Favourites
        // is opened.
        SignedInUser.waitFor("the favourite on the server", () -> SignedInUser.get("users/" + LocalServer.SEED_USER_ID + "/favoritedfiles").contains("Roadmap") ? true : null);

        // Favourites uses the current user, fetched anew from the connector, as its parent.
        AppCompatActivity favourites = showList("favouriteFiles", WorkDriveApiHelper.INSTANCE.getTeamDriveConnector((String) null).getUser());

        SignedInUser.waitFor("the Roadmap row in Favourites", () -> shown(favourites.getWindow().getDecorView(), "Roadmap"));
    }

    /** Signed in with a new folder in My Folder, shown in host with its options sheet open: the folder's id. */
    private String optionsOfNewFolder(String name) throws Exception {
        // Signs in, creates the folder in the private space, shows My Folder and opens the
        // folder's options sheet.
        SignedInUser.start();
        String id = SignedInUser.create("files", "{\"name\":\"" + name + "\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        host = showMyFolder();
        openOptions(host, name);
        return id;
    }

    /** Taps a row's more icon, which opens its options sheet; the list is scrolled up by a finger while the row is below the screen (the server keeps the other tests' files). */
    private static void openOptions(AppCompatActivity host, String name) throws Exception {
        // While the row is missing, the list is shown and it can scroll further down
        // (canScrollVertically(1)), each try drags the list up by 20 steps of 15 px, 300 px in
        // all.
        View row = SignedInUser.waitFor("the " + name + " row", () -> {
            TextView found = shown(host.getWindow().getDecorView(), name);
            View list = host.findViewById(R.id.fragment_file_list_rv);
            if (found == null && list != null && list.isShown() && list.canScrollVertically(1)) {
                drag(host, list, -15);
            }
            return found;
        });
        // Climbs from the name to the row that owns the more icon, whose click opens the sheet.
        while (row.findViewById(R.id.item_file_list_view_child_more_iv) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.item_file_list_view_child_more_iv).performClick();
    }

    /** My Folder as PrivateFilesListFragment.showMyFolder opens it, with the server's private space (stored as the splash stores it). */
    private static AppCompatActivity showMyFolder() throws Exception {
        // Clears the tables before the private spaces are fetched and stored, so the list starts
        // from nothing.
        clearDevice();
        ZTeamDriveAPIConnector connector = WorkDriveApiHelper.INSTANCE.getTeamDriveConnector((String) null);
        User me = connector.getUser();
        // Waits for the SDK's list of the current user's private spaces.
        List<PrivateSpace> spaces = DocsSdkApiFetch.getCurrentUserPrivateSpaceObject(me, connector).blockingGet();
        PrivateSpaceLoader.insertPrivateSpaceList(spaces, LocalServer.ORG_ID, me.getId(), 10);
        // The first space is shown as My Folder, so the server must return at least one.
        return showList("privateFiles", spaces.get(0));
    }

    /** The file list of a parent (private space, user...) as the screens of My Folder, Recent and Favourites open it. */
    private static AppCompatActivity showList(String fileType, Serializable parent) {
        // "fileType" selects the kind of list and "parentFile" the object it lists under.
        Bundle args = new Bundle();
        args.putString("fileType", fileType);
        args.putSerializable("parentFile", parent);
        FileListMainFragment screen = FileListMainFragment.Companion.newInstance(new FileListMainFragment.FileListMainFragmentListener() {
            @Override public void enableFab(boolean canEnable) { }
            @Override public void fileCount(int count) { }
            @Override public void onMultipleFileSelected(int selectedCount, List<FileInfo> selectedFiles) { }
        });
        screen.setArguments(args);
        return host(screen);
    }

    private static AppCompatActivity host(Fragment screen) {
        // A plain host activity is set up. AppTheme is applied before the fragment's views are
        // inflated.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        // commitNow adds the fragment immediately, so its view exists once host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        return host;
    }

    /** A device that has listed nothing yet (the database and preferences outlive a test in this process). */
    private static void clearDevice() throws Exception {
        ZDocsPreference.instance.saveLastViewedFolderPref(new ArrayList<>());
        // clearAllTables runs on a separate thread because Room refuses it on the main thread.
        // join holds the test until the tables are empty.
        Thread clear = new Thread(() -> WorkDriveDatabase.Companion.invoke().clearAllTables());
        clear.start();
        clear.join();
    }

    /**
     * Looks for the text in the newest dialog's window. With no dialog yet it returns null, which
     * waitFor treats as not yet found.
     */
    private static TextView inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : shown(dialog.getWindow().getDecorView(), text);
    }
}
