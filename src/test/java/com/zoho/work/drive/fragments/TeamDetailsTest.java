package com.zoho.work.drive.fragments;

import static com.zoho.work.drive.utils.SignedInUser.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.AppSettingsActivity;
import com.zoho.work.drive.module.contactdetail.ContactDetailActivity;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.module.teamdetails.groupmembers.GroupMemberListing;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/**
 * C6: the team details from the settings list the team's member, and a tap on the member shows its contact details;
 * a group's member listing lists its members.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamDetailsTest {

    @Test
    public void aTeamMemberIsListedAndOpensItsContactDetails() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        SignedInUser.create("users", "{\"display_name\":\"Ann Member\",\"email_id\":\"ann@localhost\",\"zuid\":\"10000002\",\"role_id\":3,\"status\":1}");
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();

        settings.findViewById(R.id.team_details_btn).performClick();
        View row = SignedInUser.waitFor("the member's row", () -> shown(settings.getWindow().getDecorView(), "Ann Member"));
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();

        Intent detail = SignedInUser.waitFor("the contact details started", () -> shadowOf(settings).getNextStartedActivity());
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        ContactDetailActivity contact = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get();
        SignedInUser.waitFor("the member's name and address", () -> shown(contact.getWindow().getDecorView(), "Ann Member") != null
                ? shown(contact.getWindow().getDecorView(), "ann@localhost") : null);
    }

    @Test
    public void aGroupsMembersAreListed() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        String group = SignedInUser.create("groups", "{\"name\":\"Designers\",\"parent_id\":\"" + LocalServer.ORG_ID + "\",\"members_count\":1}");
        SignedInUser.create("groupmembers", "{\"group_id\":\"" + group + "\",\"display_name\":\"Bo Grouped\",\"email_id\":\"bo@localhost\",\"member_zuid\":\"10000003\",\"role_id\":3}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignedInUser.waitFor("the main screen's page", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment));

        // as a tap on the group in the team's groups opens it (TeamGroupsListingAdapter; the groups list itself is behind the licence)
        Groups groups = new Groups();
        groups.setId(group);
        groups.setName("Designers");
        Bundle args = new Bundle();
        args.putString("group_id", group);
        args.putSerializable("GROUPS", groups);
        GroupMemberListing listing = GroupMemberListing.Companion.newInstance(args, () -> { });
        main.getSupportFragmentManager().beginTransaction().addToBackStack("TeamGroup").add(R.id.main_fragment, listing, "GROUPS").commit();

        SignedInUser.waitFor("the group's member", () -> listing.getView() == null ? null : shown(listing.getView(), "Bo Grouped"));
    }
}
