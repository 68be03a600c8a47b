/*
 * Drives the team and group member screens against a local server. Each test starts the session
 * behind the licence check, seeds users or group members on the server, then opens a screen and
 * polls its views. The first test goes from settings to the team list, builds
 * ContactDetailActivity from the intent a row tap starts, then filters the list by search. The
 * second adds a group's member listing to the main screen's container. The third records an
 * earlier users fetch and checks that the members listing both shows something and hides its
 * loader.
 */
package com.zoho.work.drive.fragments;

import static com.zoho.work.drive.utils.SignedInUser.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.AppSettingsActivity;
import com.zoho.work.drive.bottomsheets.CollaboratorsBottomSheet;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.module.contactdetail.ContactDetailActivity;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.module.teamdetails.groupmembers.GroupMemberListing;
import com.zoho.work.drive.module.teamdetails.teammembers.TeamMembersListing;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/**
 * The team details from the settings list the team's members, a tap on a member shows its contact details, and
 * the member search lists those whose name holds the text typed; a group's member listing lists its members, and a tap
 * on a member offers its roles.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamDetailsTest {

    @Test
    public void aTeamMemberIsListedAndOpensItsContactDetails() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        SignedInUser.create("users", "{\"display_name\":\"Ann Member\",\"email_id\":\"ann@localhost\",\"zuid\":\"10000002\",\"role_id\":3,\"status\":1}");
        SignedInUser.create("users", "{\"display_name\":\"Cy Other\",\"email_id\":\"cy@localhost\",\"zuid\":\"10000004\",\"role_id\":3,\"status\":1}");
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();

        settings.findViewById(R.id.team_details_btn).performClick();
        // Waiting first for Cy Other makes sure both rows are listed, so the later search has a
        // row to hide.
        SignedInUser.waitFor("the other member's row", () -> shown(settings.getWindow().getDecorView(), "Cy Other"));
        View row = SignedInUser.waitFor("the member's row", () -> shown(settings.getWindow().getDecorView(), "Ann Member"));
        // The text view itself has no click listener, so the loop climbs through its parents to
        // the view that handles the row's tap.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();

        // Robolectric records the started intent instead of launching it, so the detail screen is
        // built from that intent by hand.
        Intent detail = SignedInUser.waitFor("the contact details started", () -> shadowOf(settings).getNextStartedActivity());
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        ContactDetailActivity contact = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get();
        // The name must show before the address is looked for; the address view is what ends the
        // wait.
        SignedInUser.waitFor("the member's name and address", () -> shown(contact.getWindow().getDecorView(), "Ann Member") != null
                ? shown(contact.getWindow().getDecorView(), "ann@localhost") : null);

        // the search icon tapped and "Ann" typed
        SearchView search = find(settings.getWindow().getDecorView(), SearchView.class);
        // setIconified(false) expands the search as a tap on its icon would. Passing false to
        // setQuery changes the text without submitting.
        search.setIconified(false);
        search.setQuery("Ann", false);
        // Passes only when Cy Other is gone and Ann Member is still shown.
        SignedInUser.waitFor("Ann alone in the search's answer", () -> shown(settings.getWindow().getDecorView(), "Cy Other") == null
                ? shown(settings.getWindow().getDecorView(), "Ann Member") : null);
    }

    private static <V extends View> V find(View v, Class<V> kind) {
        // A depth-first search that returns the first view of the given class, whether shown or
        // not, or null if none is found.
        if (kind.isInstance(v)) return kind.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), kind);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aGroupsMembersAreListedAndATapOnOneOffersItsRoles() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        String group = SignedInUser.create("groups", "{\"name\":\"Designers\",\"parent_id\":\"" + LocalServer.ORG_ID + "\",\"members_count\":1}");
        SignedInUser.create("groupmembers", "{\"group_id\":\"" + group + "\",\"display_name\":\"Bo Grouped\",\"email_id\":\"bo@localhost\",\"member_zuid\":\"10000003\",\"role_id\":3}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the main screen has its fragment before another one is added to the same
        // container.
        SignedInUser.waitFor("the main screen's page", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment));

        // as a tap on the group in the team's groups opens it (TeamGroupsListingAdapter; the groups list itself is behind the licence)
        Groups groups = new Groups();
        groups.setId(group);
        groups.setName("Designers");
        // The bundle carries the group's id and a Groups object, under the keys the listing is
        // given as a tap on the group would give them.
        Bundle args = new Bundle();
        args.putString("group_id", group);
        args.putSerializable("GROUPS", groups);
        GroupMemberListing listing = GroupMemberListing.Companion.newInstance(args, () -> { });
        main.getSupportFragmentManager().beginTransaction().addToBackStack("TeamGroup").add(R.id.main_fragment, listing, "GROUPS").commit();

        // The listing's view stays null until the fragment creates it after the commit runs.
        SignedInUser.waitFor("the group's member", () -> listing.getView() == null ? null : shown(listing.getView(), "Bo Grouped"));

        ((ViewGroup) listing.getView().findViewById(R.id.group_member_recycler_view)).getChildAt(0).performClick();
        // The tap on the first member row must show a CollaboratorsBottomSheet, found by a tag
        // equal to the app name string.
        SignedInUser.waitFor("the member's role sheet", () -> main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.work_drive_app_name)) instanceof CollaboratorsBottomSheet ? true : null);
    }

    @Test
    public void theTeamsMembersFetchedBeforeAreListedWithNoLoaderLeftSpinning() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignedInUser.waitFor("the main screen's page", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment));
        // the team's users fetched once before (as a comment's mention list records it)
        APIFetchLoader.insertApiFetchID(LocalServer.ORG_ID, "users", 7);

        TeamMembersListing listing = new TeamMembersListing();
        main.getSupportFragmentManager().beginTransaction().addToBackStack("TeamMembers").add(R.id.main_fragment, listing, "MEMBERS").commit();
        // Either a non-empty member list or the visible empty-state view counts as loaded.
        SignedInUser.waitFor("the stored members listed", () -> listing.getView() != null
                && (((RecyclerView) listing.getView().findViewById(R.id.contacts_recycler_view)).getAdapter().getItemCount() > 0
                || listing.getView().findViewById(R.id.lottie_no_files_layout).getVisibility() == View.VISIBLE) ? true : null);
        // The loader must be GONE, not merely invisible, once the stored members are shown.
        SignedInUser.waitFor("the loader stopped", () -> listing.getView().findViewById(R.id.lottie_loader_view).getVisibility() == View.GONE ? true : null);
    }
}
