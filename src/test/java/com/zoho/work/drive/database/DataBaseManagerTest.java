/*
 * Exercises the app's SQLite helper and the loaders built on it inside Robolectric's application.
 * One test forces an old schema version and reopens the file to check the upgrade. The others
 * write one model through a loader or the content provider URL and read it back, each time through
 * the same loader's query method, with a selection or with null for all rows.
 */
package com.zoho.work.drive.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zoho.teamdrive.sdk.model.GroupMembers;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.PreviewInfo;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.util.Field;
import com.zoho.work.drive.database.loaders.FieldLoader;
import com.zoho.work.drive.database.loaders.FilePreviewLoader;
import com.zoho.work.drive.database.loaders.GroupMembersLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own tables (DataBaseManager, behind DocsDbContentProvider): an older database file is upgraded. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseManagerTest {

    @Test
    public void aVersion27FileGainsTheSettingsColumnsOfVersion28() {
        Application app = RuntimeEnvironment.getApplication();
        DataBaseManager manager = new DataBaseManager(app);
        SQLiteDatabase db = manager.getWritableDatabase();
        // Removing the two settings columns and stamping version 27 makes the file look as a
        // version-27 database would, so reopening it must add them back.
        db.execSQL("ALTER TABLE table_settings DROP COLUMN trashToRetentionDays");
        db.execSQL("ALTER TABLE table_settings DROP COLUMN deleteToPurgeDays");
        db.setVersion(27);
        // Closing releases the database, so the next helper really reopens the file and reads its
        // stored version.
        manager.close();

        // SQLiteOpenHelper compares the stored version 27 with its own and runs the upgrade path
        // before handing out the database. The assertion expects it to end at 29, so both steps
        // from 27 onward must run.
        db = new DataBaseManager(app).getWritableDatabase();
        assertEquals(29, db.getVersion());
        // isFieldExist takes the database to inspect as an argument, so the closed first helper
        // can still be used to query the reopened one.
        assertTrue(manager.isFieldExist(db, "table_settings", "trashToRetentionDays"));
        assertTrue(manager.isFieldExist(db, "table_settings", "deleteToPurgeDays"));
    }

    @Test
    public void everyStoredOrganisationIsListedWithoutASelectionWithItsOwnSuperAdminFlagAndProductType() {
        Organization org = new Organization();
        org.setId("1002");
        // Admin and super admin are given opposite values, so a swap of the two columns on read
        // would fail the assertions below.
        org.setIsCurrentUserAdmin(true);
        org.setIsCurrentUserSuperAdmin(false);
        org.setProductType(2);
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                Uri.parse(DocsDbContentProvider.URL_ORGANIZATION), OrganizationLoader.getContentValuesToInsert(org));

        // Null selection and arguments must return every stored organisation. Here that is exactly
        // the one inserted.
        List<Organization> stored = OrganizationLoader.getOrganizationList(null, null);
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).getIsCurrentUserAdmin());
        assertFalse(stored.get(0).getIsCurrentUserSuperAdmin());
        assertEquals(Integer.valueOf(2), stored.get(0).getProductType());
    }

    @Test
    public void aTeamSavedWithoutANotificationCountIsListed() {
        Team team = new Team();
        team.setId("2001");
        team.name = "First Team";
        // The team has no notification count set, yet it must still be stored and listed by a
        // query with no selection.
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                Uri.parse(DocsDbContentProvider.URL_TEAM_INFO), TeamLoader.getContentValuesToInsert(team));

        assertEquals(1, TeamLoader.getTeamsList(null, null).size());
    }

    @Test
    public void aStoredPreviewIsReadBackByItsFileId() {
        PreviewInfo preview = new PreviewInfo();
        preview.setId("3001");
        preview.setPreviewUrl("/preview/3001");
        preview.setIsdeveloperFile(false);
        FilePreviewLoader.insertFilePreview(Collections.singletonList(preview));

        assertEquals("/preview/3001", FilePreviewLoader.getFilePreviewObject("3001").getPreviewUrl());
    }

    @Test
    public void aStoredGroupMemberIsReadBackWithItsMemberId() {
        GroupMembers member = new GroupMembers();
        member.setId("4001");
        member.setGroupId("4000");
        member.setMemberId("4002");
        // The group id is what the read below selects on, while the member id is what it checks.
        GroupMembersLoader.insertGroupMemberList(Collections.singletonList(member));

        assertEquals("4002", GroupMembersLoader.getGroupMemberList("groupId = ?", new String[]{"4000"}).get(0).getMemberId());
    }

    @Test
    public void everyInputFieldOfALinkIsStored() {
        Field name = new Field();
        name.fieldName = "Name";
        Field email = new Field();
        email.fieldName = "Email";
        // The selection asks for link id "5001", so the third argument must be what is stored as
        // linkId. Both fields must come back under it.
        FieldLoader.insertFieldList(Arrays.asList(name, email), "5000", "5001");

        assertEquals(2, FieldLoader.getFieldList("linkId = ?", new String[]{"5001"}).size());
    }
}
