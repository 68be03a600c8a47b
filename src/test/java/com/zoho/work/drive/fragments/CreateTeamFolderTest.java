package com.zoho.work.drive.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.WorkSpaceOptionsActivity;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** C5: creating a team folder from the team-folder options screen stores it in the team on the server. */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamFolderTest {

    @Test
    public void aNamedTeamFolderIsCreatedInTheTeam() throws Exception {
        SignedInUser.start();
        Bundle options = new Bundle();
        options.putInt("workspace_options_selection", 20);
        Intent intent = new Intent().putExtra("workspace_options", options);
        WorkSpaceOptionsActivity screen = Robolectric.buildActivity(WorkSpaceOptionsActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.work_space_name)).setText("Design Reviews");
        shadowOf(screen).clickMenuItem(R.id.create_workspace_done);

        SignedInUser.waitFor("the team folder on the server", () ->
                SignedInUser.get("teams/" + LocalServer.TEAM_ID + "/workspaces").contains("\"name\":\"Design Reviews\"") ? true : null);
    }
}
