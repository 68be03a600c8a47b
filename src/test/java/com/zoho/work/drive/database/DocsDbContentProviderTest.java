package com.zoho.work.drive.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.activities.WorkSpaceOptionsActivity;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app's own tables: rows go in and come back through DocsDbContentProvider's URIs; an older file is upgraded. */
@RunWith(RobolectricTestRunner.class)
public class DocsDbContentProviderTest {

    @Test
    @SuppressWarnings("unchecked")
    public void theServersTeamsAreStoredAndReadThroughTheProvider() throws Exception {
        SignedInUser.start();
        // the loaders keep their work in the running screen's disposables (BaseActivity)
        Bundle options = new Bundle();
        options.putInt("workspace_options_selection", 20);
        Robolectric.buildActivity(WorkSpaceOptionsActivity.class, new Intent().putExtra("workspace_options", options)).setup();
        ZTeamDriveAPIConnector connector = WorkDriveApiHelper.INSTANCE.getTeamDriveConnector((String) null);
        User me = (User) connector.getUserStore().find("me").response;
        TeamLoader.insertTeamInfo((List<Team>) connector.getStore(me).findAll("teams").response);

        List<Team> stored = SignedInUser.waitFor("the stored teams", () -> {
            List<Team> teams = TeamLoader.getTeamsList(null, null);
            return teams == null || teams.isEmpty() ? null : teams;
        });
        assertEquals(1, stored.size());
        assertEquals("Local Organisation", stored.get(0).getName());
    }

    @Test
    public void aVersion27FileGainsTheSettingsColumnsOfVersion28() {
        Application app = SignedInUser.start();
        DataBaseManager manager = new DataBaseManager(app);
        SQLiteDatabase db = manager.getWritableDatabase();
        db.execSQL("ALTER TABLE table_settings DROP COLUMN trashToRetentionDays");
        db.execSQL("ALTER TABLE table_settings DROP COLUMN deleteToPurgeDays");
        db.setVersion(27);
        manager.close();

        db = new DataBaseManager(app).getWritableDatabase();
        assertEquals(28, db.getVersion());
        assertTrue(manager.isFieldExist(db, "table_settings", "trashToRetentionDays"));
        assertTrue(manager.isFieldExist(db, "table_settings", "deleteToPurgeDays"));
    }
}
