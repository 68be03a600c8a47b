/*
 * Leaves a team folder through the app's UI and checks the outcome on the server and locally. Two
 * team folders, Budget and Design, are seeded on the local server. The user's role in Budget is
 * set, and a second member with role 1 is added. All of this happens before the app starts behind
 * the licence check. Budget is then opened as the drawer does and its Leave menu item is chosen.
 * After the confirmation dialog is accepted, the test waits for three things: the server record,
 * the stored workspace, and the preferred workspace switching to Design.
 */
package com.zoho.work.drive.module.team.teammain;

import static com.zoho.work.drive.utils.SignedInUser.waitFor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import localserver.LocalServer;

/** A member leaves a team folder from its own screen's menu while another admin stays; the app opens another team folder. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTeamFolderTest {

    @Test
    public void aMemberLeavesTheTeamFolderFromItsMenu() throws Exception {
        // The server must run before the create and put calls that seed it.
        SignedInUser.server = LocalServer.start();
        String budget = SignedInUser.create("workspaces", "{\"name\":\"Budget\",\"team_id\":\"" + LocalServer.TEAM_ID + "\"}");
        String design = SignedInUser.create("workspaces", "{\"name\":\"Design\",\"team_id\":\"" + LocalServer.TEAM_ID + "\"}");
        SignedInUser.put("workspaces/" + budget, "{\"role_id\":5}");
        SignedInUser.create("permissions", "{\"resource_id\":\"" + budget + "\",\"email_id\":\"jane@localhost\",\"display_name\":\"Jane Roe\",\"shared_type\":\"workspace\",\"role_id\":1}");
        // The app starts only after the seed data is in place.
        SignedInUser.startBehindLicenceCheck();
        // Waits until the local database holds Budget, so it can be passed to
        // onWorkSpaceSelection.
        Workspace folder = waitFor("the stored Budget", () -> WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{budget}));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the main fragment, so the selection below has a page to replace.
        SignedInUser.waitFor("the main screen's page", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment));
        // Budget opened as the drawer's row opens it
        main.onWorkSpaceSelection(1, folder, main.getString(R.string.tag_workspace_fragment), true, false);

        // Waits for all of these: the shown fragment is a TeamFolderMainFragment, its view shows
        // "Budget", and its toolbar's Leave item is visible. It then returns that toolbar.
        Toolbar bar = waitFor("Budget's screen with Leave in its menu", () -> {
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
            Toolbar t = shown instanceof TeamFolderMainFragment && shown.getView() != null && SignedInUser.shown(shown.getView(), "Budget") != null ? shown.getView().findViewById(R.id.toolbar) : null;
            MenuItem item = t == null ? null : t.getMenu().findItem(R.id.action_Leave_team_folder);
            return item != null && item.isVisible() ? t : null;
        });
        // Runs the menu item's action as if it were selected.
        bar.getMenu().performIdentifierAction(R.id.action_Leave_team_folder, 0);
        Dialog ask = waitFor("the question to leave Budget", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            ArrayList<View> named = new ArrayList<>();
            // Only a showing AlertDialog whose window contains a view with the text "Budget"
            // counts as the question.
            if (d instanceof AlertDialog && d.isShowing()) d.getWindow().getDecorView().findViewsWithText(named, "Budget", View.FIND_VIEWS_WITH_TEXT);
            return named.isEmpty() ? null : d;
        });
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Polls the server until the workspace reports is_partof false.
        waitFor("the user no longer part of Budget on the server", () -> SignedInUser.get("workspaces/" + budget).contains("\"is_partof\":false") ? true : null);
        // Keeps waiting while the stored Budget still has isPartof true.
        waitFor("Budget left in the local list", () -> WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{budget}).getIsPartof().equals(true) ? null : true);
        // Done once the preferred workspace id is Design's.
        waitFor("Design the team folder to open", () -> design.equals(ZDocsPreference.instance.getPreferredWorkSpaceID()) ? true : null);
    }
}
