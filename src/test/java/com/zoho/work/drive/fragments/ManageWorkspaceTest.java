/*
 * Opens a team folder's manage screen over the main screen and drives each of its tabs against the
 * local server. teamFolder starts a fresh server, creates the folder and waits until the splash
 * has stored it locally. manage adds the manage fragment to the main screen's container with admin
 * role arguments, and can first open on the members tab or run the initial work. member and
 * permission seed members on the server. row, pickInRolePopup, confirmRemoval and tab find and tap
 * the views the tests need. Each test checks its effect by polling the server's JSON until the
 * expected fragment appears or disappears.
 */
package com.zoho.work.drive.fragments;

import static com.zoho.work.drive.utils.SignedInUser.shown;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.material.tabs.TabLayout;
import com.zoho.work.drive.R;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.utils.SignedInUser;
import com.zoho.work.drive.workers.InitialDetailsWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import localserver.LocalServer;

/**
 * The manage screen of a team folder: who used it last, the user's role (after the initial work) and renaming it
 * (general tab), a member's role changed and a member removed and the admin leaving, and the only admin still the only one after a pull to refresh (members tab), a setting (settings tab), and a trashed file put back (trash tab).
 */
@RunWith(RobolectricTestRunner.class)
public class ManageWorkspaceTest {

    @Test
    public void aNameTypedInTheGeneralTabRenamesTheTeamFolder() throws Exception {
        String folder = teamFolder("Campaigns");
        // The third argument runs the initial work first, so the user's role name is stored before
        // the general tab shows it.
        ManageWorkspaceFragment manage = manage(folder, false, true);

        EditText name = SignedInUser.waitFor("the team folder's name in the general tab", () -> manage.getView() == null ? null
                : (EditText) manage.getView().findViewById(R.id.workspace_name_edit_text));
        // The tab is checked to show the stored name before editing, so the new text replaces the
        // loaded one rather than racing it.
        SignedInUser.waitFor("the stored name", () -> "Campaigns".contentEquals(name.getText()) ? true : null);
        TextView lastAccessedBy = manage.getView().findViewById(R.id.workspace_last_accessed), role = manage.getView().findViewById(R.id.workspace_role);
        // Waits until both fields are filled: the seed user as last accessor and the admin role
        // text.
        SignedInUser.waitFor("who used it last and the user's role", () -> LocalServer.SEED_USER_NAME.contentEquals(lastAccessedBy.getText())
                && manage.getString(R.string.workspace_role_admin).contentEquals(role.getText()) ? true : null);
        name.setText("Campaigns 2027");
        // The done editor action is what saves the name; setText alone sends nothing.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);

        SignedInUser.waitFor("the new name on the server", () ->
                SignedInUser.get("workspaces/" + folder).contains("\"name\":\"Campaigns 2027\"") ? true : null);
    }

    @Test
    public void aNameSavedWhileOfflineReachesTheServerWhenTheFieldIsTappedOnline() throws Exception {
        String folder = teamFolder("Drafts");
        ManageWorkspaceFragment manage = manage(folder);
        EditText name = SignedInUser.waitFor("the team folder's name in the general tab", () -> manage.getView() == null ? null
                : (EditText) manage.getView().findViewById(R.id.workspace_name_edit_text));
        SignedInUser.waitFor("the stored name", () -> "Drafts".contentEquals(name.getText()) ? true : null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info object can be restored after the offline save.
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // With no active network, the done action cannot reach the server, so the rename is held
        // back.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        name.setText("Drafts 2027");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The tap on the field once back online is the step expected to send the held name. The
        // server is then polled for it.
        name.performClick();

        SignedInUser.waitFor("the new name on the server", () ->
                SignedInUser.get("workspaces/" + folder).contains("\"name\":\"Drafts 2027\"") ? true : null);
    }

    @Test
    public void aMembersRoleChangedInTheMembersTabReachesTheServer() throws Exception {
        String folder = teamFolder("Interviews");
        // The permission id returned by the server is kept, because the role check reads that
        // permission directly.
        String member = member(folder);
        ManageWorkspaceFragment manage = manage(folder);
        tab(manage, 1);

        pickInRolePopup(manage, "Jane Roe", R.id.role_organizer);

        // The organizer choice must reach the server as role_id 2 on that permission.
        SignedInUser.waitFor("the new role on the server", () ->
                SignedInUser.get("permissions/" + member).contains("\"role_id\":2") ? true : null);
    }

    @Test
    public void aMemberRemovedInTheMembersTabLeavesTheServerAndTheList() throws Exception {
        String folder = teamFolder("Hiring");
        member(folder);
        ManageWorkspaceFragment manage = manage(folder);
        tab(manage, 1);

        pickInRolePopup(manage, "Jane Roe", R.id.role_remove_member);
        confirmRemoval();

        // The condition is inverted: null while the email still appears, true once it is gone.
        SignedInUser.waitFor("the member gone from the server", () ->
                SignedInUser.get("workspaces/" + folder + "/permissions").contains("jane@localhost") ? null : true);
        SignedInUser.waitFor("the member gone from the list", () -> row(manage, "Jane Roe") == null ? true : null);
    }

    @Test
    public void anAdminLeavesTheTeamFolderFromTheMembersTabWhileAnotherAdminStays() throws Exception {
        String folder = teamFolder("Budget");
        permission(folder, LocalServer.SEED_USER_EMAIL, LocalServer.SEED_USER_NAME, 1);
        permission(folder, "jane@localhost", "Jane Roe", 1);
        // Seeding two members with role 1 gives the folder a second admin, so the user may leave.
        // leave true opens the screen on the members tab.
        ManageWorkspaceFragment manage = manage(folder, true);
        TabLayout tabs = manage.getView().findViewById(R.id.main_tab_view);
        // No tab is tapped here: the screen is expected to select the members tab on its own.
        SignedInUser.waitFor("the members tab open", () -> tabs.getSelectedTabPosition() == 1 ? true : null);

        pickInRolePopup(manage, LocalServer.SEED_USER_NAME, R.id.role_remove_member);
        confirmRemoval();

        SignedInUser.waitFor("the user no longer a member on the server", () ->
                SignedInUser.get("workspaces/" + folder + "/permissions").contains(LocalServer.SEED_USER_EMAIL) ? null : true);
        SignedInUser.waitFor("the user gone from the list", () -> row(manage, LocalServer.SEED_USER_NAME) == null ? true : null);
        SignedInUser.waitFor("the other admin still listed", () -> row(manage, "Jane Roe"));
    }

    @Test
    public void theOnlyAdminIsStillTheOnlyOneAfterTheMembersTabIsPulledToRefresh() throws Exception {
        String folder = teamFolder("Payroll");
        // Here only the seed user has role 1, beside an editor, so the user is the only admin.
        permission(folder, LocalServer.SEED_USER_EMAIL, LocalServer.SEED_USER_NAME, 1);
        member(folder);
        ManageWorkspaceFragment manage = manage(folder);
        tab(manage, 1);
        SignedInUser.waitFor("the member's row", () -> row(manage, "Jane Roe"));

        // the finger's pull sets the list refreshing, and the layout tells its listener
        SwipeRefreshLayout refresh = manage.getView().findViewById(R.id.member_refresh_layout);
        // Reads the private listener field of SwipeRefreshLayout. getDeclaredField throws
        // NoSuchFieldException if the library in use names it differently.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing alone does not notify the listener, so the test calls onRefresh itself
        // after setting the spinner, as a pull does.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Waits for both the spinner to stop and the member row to be back, so the popup below
        // acts on the refreshed list.
        SignedInUser.waitFor("the refreshed list", () -> !refresh.isRefreshing() && row(manage, "Jane Roe") != null ? true : null);

        pickInRolePopup(manage, LocalServer.SEED_USER_NAME, R.id.role_remove_member);
        androidx.appcompat.app.AlertDialog question = (androidx.appcompat.app.AlertDialog) SignedInUser.waitFor("the removal question", () ->
                ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        // The removal question must hide its negative button for the only admin.
        assertFalse("the only admin is offered the removal", question.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void turningOffSharingOutsideTheTeamInTheSettingsTabReachesTheServer() throws Exception {
        String folder = teamFolder("Contracts");
        ManageWorkspaceFragment manage = manage(folder);
        tab(manage, 2);

        // Accepted only when the switch is shown and checked, which is the server's initial
        // setting, so the click below turns it off.
        SwitchCompat share = SignedInUser.waitFor("the share-outside switch showing the server's setting", () -> {
            SwitchCompat s = manage.getView().findViewById(R.id.share_outside_team_switch);
            return s != null && s.isShown() && s.isChecked() ? s : null;
        });
        share.performClick();

        SignedInUser.waitFor("the setting on the server", () ->
                SignedInUser.get("settings/" + folder).contains("\"allow_external_sharing\":false") ? true : null);
    }

    @Test
    public void aTrashedFileOfTheTeamFolderIsListedInTheTrashTabAndPutBack() throws Exception {
        String folder = teamFolder("Reports");
        String file = SignedInUser.create("files", "{\"name\":\"Q3 Summary\",\"parent_id\":\"" + folder + "\"}");
        // The file is given status 51 directly on the server, which the trash tab is expected to
        // list.
        SignedInUser.put("files/" + file, "{\"status\":51}");
        ManageWorkspaceFragment manage = manage(folder);
        tab(manage, 3);

        View name = SignedInUser.waitFor("the trashed file's row", () -> shown(manage.getView(), "Q3 Summary"));
        View row = name;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.trash_more_icon).performClick();
        Dialog sheet = SignedInUser.waitFor("the trash options", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.bottom_sheet_recycler_view) != null ? d : null;
        });
        RecyclerView options = sheet.findViewById(R.id.bottom_sheet_recycler_view);
        // The first child of the options list is taken as the put back option.
        View putBack = SignedInUser.waitFor("the put back option", () -> options.getChildAt(0));
        SignedInUser.tap(putBack);

        // The pattern needs "status":1 followed by a comma or a closing brace, so values like 15
        // or 51 do not match; (?s) lets it span line breaks in the JSON.
        SignedInUser.waitFor("the file active again on the server", () ->
                SignedInUser.get("files/" + file).matches("(?s).*\"status\":1[,}].*") ? true : null);
        SignedInUser.waitFor("the row off the trash tab", () -> shown(manage.getView(), "Q3 Summary") == null ? true : null);
        // With its only file put back, the trash tab must fall back to its empty text.
        SignedInUser.waitFor("the emptied trash tab's empty text", () -> shown(manage.getView(), manage.getString(R.string.no_item_msg)));
    }

    /** A team folder made on the server and stored by the splash on the way to its licence check. */
    private static String teamFolder(String name) throws Exception {
        // A new server for each folder, so no test sees another test's folders, members or files.
        SignedInUser.server = LocalServer.start();
        String folder = SignedInUser.create("workspaces", "{\"name\":\"" + name + "\",\"team_id\":\"" + LocalServer.TEAM_ID + "\"}");
        SignedInUser.startBehindLicenceCheck();
        // Waits until the splash has stored this folder in the local database, which the manage
        // screen reads.
        SignedInUser.waitFor("the stored team folder", () -> WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{folder}));
        return folder;
    }

    /** Jane Roe, an editor of the team folder, as the server holds its members. */
    private static String member(String folder) throws Exception {
        return permission(folder, "jane@localhost", "Jane Roe", 5);
    }

    /** A member of the team folder in the role, as the server holds its members. */
    private static String permission(String folder, String email, String name, int role) throws Exception {
        // The server record links the member to the folder by resource id, with shared_type
        // "workspace" and the given role id.
        return SignedInUser.create("permissions", "{\"resource_id\":\"" + folder + "\",\"email_id\":\"" + email + "\",\"display_name\":\"" + name + "\","
                + "\"shared_type\":\"workspace\",\"role_id\":" + role + "}");
    }

    /** The member's row in the members tab, else null. */
    private static View row(ManageWorkspaceFragment manage, String name) {
        View row = shown(manage.getView().findViewById(R.id.members_recycler_view), name);
        // Walks up from the name text to the list's direct child. If the name is not shown, the
        // result stays null, which the removal tests wait for.
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the member's role in the members tab, then the choice in the role popup. */
    private static void pickInRolePopup(ManageWorkspaceFragment manage, String name, int choice) throws Exception {
        SignedInUser.waitFor("the member's row", () -> row(manage, name)).findViewById(R.id.member_role_spinner).performClick();
        // Takes the application's latest popup window, which the role spinner's tap has just
        // opened.
        PopupWindow roles = SignedInUser.waitFor("the role popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        roles.getContentView().findViewById(choice).performClick();
    }

    /** Answers OK to the removal question. */
    private static void confirmRemoval() throws Exception {
        // Accepts only a showing AndroidX AlertDialog, so an older dialog that is no longer
        // showing is not answered.
        Dialog confirm = SignedInUser.waitFor("the removal question", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        ((androidx.appcompat.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The team folder's manage screen over the main screen, as its admin opens it (TeamFolderMainFragment.manageTeamFolder). */
    private static ManageWorkspaceFragment manage(String folder) throws Exception {
        // Opens on the general tab, with no initial work.
        return manage(folder, false);
    }

    /** As above; to leave, it opens on the members tab (ChangeAdminCallback: TeamFolderMainFragment.manageTeamFolder(true)). */
    private static ManageWorkspaceFragment manage(String folder, boolean leave) throws Exception {
        // No initial work is run on this path either.
        return manage(folder, leave, false);
    }

    /**
     * As above; with initialWork, the initial work that the main screen enqueues runs to its end first, as the system
     * runs it once online (it stores the team folders and roles again), and the roles the General tab names are in.
     */
    private static ManageWorkspaceFragment manage(String folder, boolean leave, boolean initialWork) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is added only once the main screen has its page in the container, so the
        // manage fragment goes on top of it.
        SignedInUser.waitFor("the main screen's page", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment));
        if (initialWork) {
            // runWork is polled with the initial worker's name, so the work the main screen
            // enqueued actually runs.
            SignedInUser.waitFor("the initial work", () -> SignedInUser.runWork(InitialDetailsWorker.NAME));
            // allMatch is also true when no work carries the tag, so this step passes at once if
            // nothing was enqueued under it.
            SignedInUser.waitFor("the initial work done", () -> WorkManagerImpl.getInstance(main).getWorkInfosByTag(InitialDetailsWorker.NAME).get()
                    .stream().allMatch(work -> work.getState().isFinished()) ? true : null);
            // The role names for "workspace" must be stored before the general tab can show the
            // admin role text.
            SignedInUser.waitFor("the team folder roles", () -> DocsUserRolesLoader.getUserRoleName("workspace", "1").isEmpty() ? null : true);
        }
        Bundle args = new Bundle();
        args.putString("workspace_id", folder);
        // The admin role is passed, so all four tabs are offered and the admin controls are shown.
        args.putInt("user_current_role_in_ws", Constants.WORKSPACE_ROLE_WORKSPACE_ADMIN);
        args.putBoolean("is_leave_team_folder", leave);
        ManageWorkspaceFragment manage = new ManageWorkspaceFragment();
        manage.setArguments(args);
        // Added under the manage tag and on the back stack, which the rest of the app looks up by
        // that tag.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, manage, main.getString(R.string.tag_manage_team_fragment))
                .addToBackStack(ManageWorkspaceFragment.class.getSimpleName()).commit();
        SignedInUser.waitFor("the manage screen", manage::getView);
        return manage;
    }

    /** Taps the tab at the index (admin: general, members, settings, trash). */
    private static void tab(ManageWorkspaceFragment manage, int index) throws Exception {
        TabLayout tabs = manage.getView().findViewById(R.id.main_tab_view);
        // getTabAt returns null for an index past the tab count, so the tabs are waited for before
        // selecting.
        SignedInUser.waitFor("the tabs", () -> tabs.getTabCount() > index ? true : null);
        tabs.getTabAt(index).select();
    }
}
