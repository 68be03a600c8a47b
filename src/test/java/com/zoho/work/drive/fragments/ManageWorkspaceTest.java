package com.zoho.work.drive.fragments;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zoho.work.drive.R;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** C5: renaming a team folder in the general tab of its manage screen renames it on the server. */
@RunWith(RobolectricTestRunner.class)
public class ManageWorkspaceTest {

    @Test
    public void aNameTypedInTheGeneralTabRenamesTheTeamFolder() throws Exception {
        SignedInUser.server = LocalServer.start();
        String folder = SignedInUser.create("workspaces", "{\"name\":\"Campaigns\",\"team_id\":\"" + LocalServer.TEAM_ID + "\"}");
        // the splash stores the team's folders on the way to its licence check
        SignedInUser.startBehindLicenceCheck();
        SignedInUser.waitFor("the stored team folder", () -> WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{folder}));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignedInUser.waitFor("the main screen's page", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment));
        // as the team folder's manage option opens it (TeamFolderMainFragment.manageTeamFolder)
        Bundle args = new Bundle();
        args.putString("workspace_id", folder);
        args.putInt("user_current_role_in_ws", 1);
        args.putBoolean("is_leave_team_folder", false);
        ManageWorkspaceFragment manage = new ManageWorkspaceFragment();
        manage.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, manage, main.getString(R.string.tag_manage_team_fragment))
                .addToBackStack(ManageWorkspaceFragment.class.getSimpleName()).commit();

        EditText name = SignedInUser.waitFor("the team folder's name in the general tab", () -> manage.getView() == null ? null
                : (EditText) manage.getView().findViewById(R.id.workspace_name_edit_text));
        SignedInUser.waitFor("the stored name", () -> "Campaigns".contentEquals(name.getText()) ? true : null);
        name.setText("Campaigns 2027");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);

        SignedInUser.waitFor("the new name on the server", () ->
                SignedInUser.get("workspaces/" + folder).contains("\"name\":\"Campaigns 2027\"") ? true : null);
    }
}
