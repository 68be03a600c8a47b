/*
 * Covers the team-folder options screen against the local server. Each test seeds the server
 * first, and most start the app behind its licence check so the splash stores the team's folders
 * locally. The screen is then built from an intent carrying a "workspace_options" bundle with a
 * selection value, and results are read back from the server, usually by polling a listing until
 * it contains the expected JSON fragment. The members test also routes the screen's result back to
 * the main screen and then checks the drawer count and the manage screen's members tab. pick
 * drives the contact chip field as a tap on a suggestion would.
 */
package com.zoho.work.drive.fragments;

import static com.zoho.work.drive.utils.SignedInUser.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zoho.contactchips.ChipsView;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.WorkSpaceOptionsActivity;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.utils.SignedInUser;
import com.zoho.workdrive.webservice.data.model.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.LocalServer;

/**
 * The team-folder options screen: creating a team folder stores it in the team, two people
 * picked while creating it become its members, listed in its members screen, and the drawer counts the
 * new folder; joining a browsed one makes the user its member.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamFolderTest {

    @Test
    public void aNamedTeamFolderIsCreatedInTheTeam() throws Exception {
        SignedInUser.start();
        Bundle options = new Bundle();
        // The same selection value that the create tests use elsewhere in this class, read by the
        // screen from the "workspace_options" bundle.
        options.putInt("workspace_options_selection", 20);
        Intent intent = new Intent().putExtra("workspace_options", options);
        WorkSpaceOptionsActivity screen = Robolectric.buildActivity(WorkSpaceOptionsActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.work_space_name)).setText("Design Reviews");
        // Clicking the done menu item sends the create request. The server listing for the team is
        // then polled until it names the folder.
        shadowOf(screen).clickMenuItem(R.id.create_workspace_done);

        SignedInUser.waitFor("the team folder on the server", () ->
                SignedInUser.get("teams/" + LocalServer.TEAM_ID + "/workspaces").contains("\"name\":\"Design Reviews\"") ? true : null);
    }

    @Test
    public void aNameThatDiffersFromATeamFolderOnlyByATrailingSpaceIsTakenAsThatName() throws Exception {
        SignedInUser.server = LocalServer.start();
        // The folder must exist on the server before the splash runs, so it is among the folders
        // stored locally that the name field is checked against.
        SignedInUser.create("workspaces", "{\"name\":\"Archive\",\"team_id\":\"" + LocalServer.TEAM_ID + "\"}");
        // the splash stores the team's folders on the way to its licence check
        SignedInUser.startBehindLicenceCheck();
        Bundle options = new Bundle();
        options.putInt("workspace_options_selection", 20);
        Intent intent = new Intent().putExtra("workspace_options", options);
        WorkSpaceOptionsActivity screen = Robolectric.buildActivity(WorkSpaceOptionsActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.work_space_name)).setText("Archive ");

        // The availability message shows for "Archive " because the typed name is taken as
        // "Archive", which the team already has.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.work_space_name_available).getVisibility());
        // With the name taken, done must be disabled, so no create request can be sent.
        assertFalse(shadowOf(screen).getOptionsMenu().findItem(R.id.create_workspace_done).isEnabled());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void twoPeoplePickedWhileCreatingAreMembersOfTheNewTeamFolderCountedInTheDrawer() throws Exception {
        SignedInUser.server = LocalServer.start();
        // Two users are seeded on the server so the member field has exactly these two to suggest.
        SignedInUser.create("users", "{\"display_name\":\"Jane Roe\",\"email_id\":\"jane@localhost\"}");
        SignedInUser.create("users", "{\"display_name\":\"Sana Qureshi\",\"email_id\":\"qureshi@localhost\"}");
        SignedInUser.startBehindLicenceCheck();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignedInUser.waitFor("the main screen's page", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment));
        // the drawer's + starts the create screen for the main screen's result (NavigationMainFragment
        // .callWorkSpaceOptionsActivity); the refused licence grants no capability to tap it, so it is started as the + does
        Bundle options = new Bundle();
        options.putInt("workspace_options_selection", 20);
        Intent intent = new Intent(main, WorkSpaceOptionsActivity.class).putExtra("workspace_options", options);
        // Started through the main screen for its result, so the screen's result intent can later
        // be handed back to the main screen under the same request code.
        main.startActivityForResult(intent, Constants.ADD_WORKSPACE_REQUEST_CODE);
        // The screen is built from the intent the main screen actually started, which carries the
        // same extras the drawer's + would pass.
        WorkSpaceOptionsActivity screen = Robolectric.buildActivity(WorkSpaceOptionsActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();

        SignedInUser.<View>waitFor("the add-member button", () -> screen.findViewById(R.id.member_image_view)).performClick();
        ChipsView chips = SignedInUser.waitFor("the member field", () -> screen.findViewById(R.id.add_members_chip));
        pick(chips, "Jane", "Jane Roe");
        // The second user is found by the start of the email address rather than by the display
        // name, so both kinds of search are exercised.
        pick(chips, "qureshi@", "Sana Qureshi");
        // Confirms the picked people. The home item below then leaves the member picker and
        // returns to the create form.
        screen.findViewById(R.id.add_members_txt).performClick();
        shadowOf(screen).clickMenuItem(android.R.id.home);
        // The supplier answers null while the chip field is still present, so it only returns the
        // name field once the member picker is gone.
        EditText name = SignedInUser.waitFor("the create screen again", () ->
                screen.findViewById(R.id.add_members_chip) == null ? (EditText) screen.findViewById(R.id.work_space_name) : null);
        name.setText("Launch Plans");
        shadowOf(screen).clickMenuItem(R.id.create_workspace_done);

        // The new folder's id is taken from the result intent once set. Every later server check
        // uses that id.
        String folder = SignedInUser.waitFor("the new team folder", () ->
                shadowOf(screen).getResultIntent() == null ? null : shadowOf(screen).getResultIntent().getStringExtra("workspace_id"));
        // Both members are polled separately in the folder's permissions listing, so a folder
        // created with only one of them fails.
        SignedInUser.waitFor("Jane a member on the server", () ->
                SignedInUser.get("workspaces/" + folder + "/permissions").contains("\"email_id\":\"jane@localhost\"") ? true : null);
        SignedInUser.waitFor("Sana a member on the server", () ->
                SignedInUser.get("workspaces/" + folder + "/permissions").contains("\"email_id\":\"qureshi@localhost\"") ? true : null);
        // Delivers the create screen's result to the main screen as the finished activity would,
        // so it can refresh its stored folders and the drawer count.
        shadowOf(main).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // the refused licence grants no capability to list team folders: the drawer counts the joined ones
        main.mDrawerLayout.openDrawer(GravityCompat.START, false);
        // The count text is built from the app's plural string with quantity 1 and value 1, so one
        // joined team folder must be shown.
        SignedInUser.waitFor("the new team folder counted in the drawer", () ->
                shown(main.findViewById(R.id.navigation_drawer), main.getString(R.string.team_folders_count_plural, 1, 1)));
        main.mDrawerLayout.closeDrawers();
        shadowOf(main).clickMenuItem(R.id.action_manage_team_folder);
        // The manage fragment is looked up by its tag and accepted only once its view exists, so
        // the tabs below can be read.
        ManageWorkspaceFragment manage = SignedInUser.waitFor("the manage screen", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tag_manage_team_fragment));
            return f != null && f.getView() != null ? (ManageWorkspaceFragment) f : null;
        });
        TabLayout tabs = manage.getView().findViewById(R.id.main_tab_view);
        // The members tab is selected only once the tabs are built; getTabAt would return null for
        // a missing index.
        SignedInUser.waitFor("the members tab", () -> tabs.getTabCount() > 1 ? true : null);
        tabs.getTabAt(1).select();
        SignedInUser.waitFor("Jane in the members tab", () -> shown(manage.getView(), "jane@localhost"));
    }

    /** Types the text in the member field and picks the suggestion of that name, the one person the text offers, as a tap on it does. */
    private static void pick(ChipsView chips, String text, String name) throws Exception {
        chips.autoComplete.setText(text);
        // suggestion gives the adapter position of the entry with that name, polled until it
        // appears.
        int at = SignedInUser.waitFor(name + " among the suggestions", () -> SignedInUser.suggestion(chips, name));
        for (int i = 0; i < chips.autoComplete.getAdapter().getCount(); i++) {
            // Every entry other than the chosen one must not be a Contact, so the typed text
            // offers exactly one person.
            assertTrue("only " + name + " offered for " + text, i == at || !(chips.autoComplete.getAdapter().getItem(i) instanceof Contact));
        }
        // Calls the item listener directly with only the position, passing no parent or view, as a
        // tap on that suggestion would do.
        chips.autoComplete.getOnItemClickListener().onItemClick(null, null, at, 0);
    }

    @Test
    public void joiningABrowsedTeamFolderMakesTheUserItsMember() throws Exception {
        SignedInUser.server = LocalServer.start();
        String folder = SignedInUser.create("workspaces", "{\"name\":\"Archive\",\"team_id\":\"" + LocalServer.TEAM_ID + "\",\"is_public_within_team\":true}");
        // is_partof is set false so the public folder is listed as one still to join, and the
        // later check for true shows the join took effect.
        SignedInUser.put("workspaces/" + folder, "{\"is_partof\":false}");
        // the splash stores the team's folders on the way to its licence check
        SignedInUser.startBehindLicenceCheck();
        Bundle options = new Bundle();
        // A different selection value from the create tests, which opens the screen with the
        // folders that can be joined.
        options.putInt("workspace_options_selection", 29);
        Intent intent = new Intent().putExtra("workspace_options", options);
        WorkSpaceOptionsActivity screen = Robolectric.buildActivity(WorkSpaceOptionsActivity.class, intent).setup().get();

        View name = SignedInUser.waitFor("the folder yet to join", () -> shown(screen.getWindow().getDecorView(), "Archive"));
        View row = name;
        // Walks up from the name text to the direct child of the RecyclerView, which is the row.
        // The name must sit inside a list row for this to end.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The status view inside that row is the join control tapped here.
        row.findViewById(R.id.available_workspace_status).performClick();

        SignedInUser.waitFor("the user a member on the server", () ->
                SignedInUser.get("workspaces/" + folder).contains("\"is_partof\":true") ? true : null);
    }
}
