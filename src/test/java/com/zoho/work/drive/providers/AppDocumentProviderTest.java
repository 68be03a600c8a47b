package com.zoho.work.drive.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/**
 * The system file picker (through the documents provider's Bundle queries) lists WorkDrive as a
 * root for the signed-in user, the root's folders are the user's My Folders and Shared With me, and
 * a file of My Folders opens with its content, and a folder of My Folders lists its files.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDocumentProviderTest {

    private static final String AUTHORITY = "com.zoho.work.drive.storageprovider.documents";

    private static List<String[]> rows(ContentResolver picker, Uri uri) {
        List<String[]> rows = new ArrayList<>();
        try (Cursor c = picker.query(uri, null, new Bundle(), null)) {
            while (c.moveToNext()) {
                rows.add(new String[] {c.getString(c.getColumnIndexOrThrow(Document.COLUMN_DOCUMENT_ID)),
                        c.getString(c.getColumnIndexOrThrow(Document.COLUMN_DISPLAY_NAME))});
            }
        }
        return rows;
    }

    /** Signed in, with what sign-in and the splash leave on the device: the organisation, team and private space. */
    private static Application signedInAsTheSplashLeavesIt() throws Exception {
        Application app = SignedInUser.start();
        ZTeamDriveAPIConnector api = WorkDriveApiHelper.INSTANCE.getTeamDriveConnector((String) null);
        User me = (User) api.getUserStore().find("me").response;
        List<Team> teams = InitialApiFetch.getTeamsList(me, null, api).blockingGet();
        ZDocsUserPreference.instance.saveOrganizationID(LocalServer.ORG_ID);
        ZDocsUserPreference.instance.saveOrganizationType(2);
        ZDocsPreference.instance.saveTeamPreference(teams.get(0).name, LocalServer.TEAM_ID);
        ZDocsPreference.instance.savePrivateSpaceID(LocalServer.PRIVATE_SPACE_ID);
        PrivateSpaceLoader.insertPrivateSpaceList(DocsSdkApiFetch.getCurrentUserPrivateSpaceObject(me, api).blockingGet(), LocalServer.ORG_ID, me.getId(), 10);
        return app;
    }

    @Test
    public void theDriveIsARootWithTheUsersFolders() throws Exception {
        ContentResolver picker = signedInAsTheSplashLeavesIt().getContentResolver();
        try (Cursor roots = picker.query(DocumentsContract.buildRootsUri(AUTHORITY), null, new Bundle(), null)) {
            assertTrue(roots.moveToFirst());
            assertEquals("WorkDrive", roots.getString(roots.getColumnIndexOrThrow(DocumentsContract.Root.COLUMN_TITLE)));
        }
        List<String[]> top = rows(picker, DocumentsContract.buildChildDocumentsUri(AUTHORITY, "ZWorkDrive"));
        assertEquals("My Folders", top.get(0)[1]);
        assertEquals("Shared With me", top.get(1)[1]);
    }

    @Test
    public void myFoldersListsAnUploadedFileThatOpensWithTheServersBytes() throws Exception {
        ContentResolver picker = signedInAsTheSplashLeavesIt().getContentResolver();
        SignedInUser.upload("Picked.txt", "picked bytes".getBytes(StandardCharsets.UTF_8));

        String[] picked = SignedInUser.waitFor("Picked.txt in My Folders", () -> rows(picker, DocumentsContract.buildChildDocumentsUri(AUTHORITY, "My Folders"))
                .stream().filter(row -> row[1].equals("Picked.txt")).findFirst().orElse(null));
        try (InputStream in = picker.openInputStream(DocumentsContract.buildDocumentUri(AUTHORITY, picked[0]))) {
            assertEquals("picked bytes", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aFolderOfMyFoldersListsItsFiles() throws Exception {
        ContentResolver picker = signedInAsTheSplashLeavesIt().getContentResolver();
        String receipts = SignedInUser.create("files", "{\"name\":\"Receipts\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        SignedInUser.request("POST", "stream/upload", "march".getBytes(StandardCharsets.UTF_8), "x-filename", "March.txt", "x-parent_id", receipts);

        // as the picker opens it: the root, My Folders, then the folder
        rows(picker, DocumentsContract.buildChildDocumentsUri(AUTHORITY, "ZWorkDrive"));
        SignedInUser.waitFor("Receipts in My Folders", () -> rows(picker, DocumentsContract.buildChildDocumentsUri(AUTHORITY, "My Folders"))
                .stream().anyMatch(row -> row[0].equals(receipts)) ? true : null);
        SignedInUser.waitFor("March.txt in Receipts", () -> rows(picker, DocumentsContract.buildChildDocumentsUri(AUTHORITY, receipts))
                .stream().anyMatch(row -> row[1].equals("March.txt")) ? true : null);
    }
}
