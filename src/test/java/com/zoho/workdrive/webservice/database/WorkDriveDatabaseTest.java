/*
 * Exercises the file DAO, first against an in-memory Room database and then against the app's own
 * database opened over a file that still holds an older schema. A helper builds FileInfo rows
 * named after the resource id with ".txt" added, filed under the given folder, with the given
 * upload status. The tests read these rows back by id, by folder, and through the label converter.
 * The last test swaps the process-wide database instance out by reflection and puts it back
 * afterwards.
 */
package com.zoho.workdrive.webservice.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.zoho.workdrive.webservice.WorkDriveSdk;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandlerPagingTest;
import com.zoho.workdrive.webservice.data.FileLabel;
import com.zoho.workdrive.webservice.data.attributes.FileAttributes;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.database.dao.FileDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkDriveDatabaseTest {

    /**
     * A new database per test, built in open and closed in close; fileDao is taken from it once.
     */
    private WorkDriveDatabase db;
    private FileDao fileDao;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), WorkDriveDatabase.class)
                .allowMainThreadQueries().build();
        fileDao = db.fileDao();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * The upload status decides listing: getFileList keeps a row with status 3 and leaves out a
     * row with status 1, as the second test shows.
     */
    private static FileInfo file(String resourceId, String parentId, int uploadStatus) {
        FileInfo file = new FileInfo();
        file.setResourceId(resourceId);
        FileAttributes attributes = new FileAttributes();
        attributes.setName(resourceId + ".txt");
        attributes.setParentId(parentId);
        file.setFileAttributes(attributes);
        file.setPathContainer(parentId);
        file.setUploadStatus(uploadStatus);
        return file;
    }

    @Test
    public void insertedFileComesBackWithItsAttributes() {
        fileDao.insertFile(file("r1", "folder", 3));

        FileInfo stored = fileDao.getFileWithId("r1");
        assertEquals("r1.txt", stored.getFileAttributes().getName());
        assertEquals("folder", stored.getFileAttributes().getParentId());
        // getFileName returns only the name column, which is "r1" + ".txt" as the helper built it.
        assertEquals("r1.txt", fileDao.getFileName("r1"));
        // An unknown id yields null rather than an exception.
        assertNull(fileDao.getFileWithId("missing"));
    }

    @Test
    public void folderListingKeepsOnlyFinishedUploadsOfThatFolder() {
        fileDao.insertFile(file("done", "folder", 3));
        fileDao.insertFile(file("uploading", "folder", 1));
        fileDao.insertFile(file("elsewhere", "other", 3));

        // Only one of the three rows is both in "folder" and at status 3: "uploading" has status
        // 1, and "elsewhere" sits in "other".
        List<FileInfo> listed = fileDao.getFileList("folder");
        assertEquals(1, listed.size());
        assertEquals("done", listed.get(0).getResourceId());
    }

    @Test
    public void labelsWrittenByUpdateAreReadBackThroughTheConverter() {
        fileDao.insertFile(file("r1", "folder", 3));
        FileLabel label = new FileLabel("l1", "label-1", "team", "Urgent", "#E53935", 0, 1);
        List<FileLabel> labels = new ArrayList<>(Collections.singletonList(label));

        // The true passed here is what isFileLabeled returns after the row is read back.
        fileDao.updateLabelField("r1", labels, true);

        FileInfo stored = fileDao.getFileWithId("r1");
        assertTrue(stored.isFileLabeled());
        // The labels come back from the stored row through Room's type converter and must equal
        // the list that was written.
        assertEquals(labels, stored.getFileAttributes().getFileLabel());
    }

    /**
     * An install whose database still holds an older version's `file` table (Room's rebuild of
     * versions 1 to 10 drops only its own tables): the app's database opens with `file` reading
     * Room's file_table, so a folder's stored files are listed.
     */
    @Test
    public void anOlderFileTableLeftInTheDatabaseGivesWayToTheListView() throws Exception {
        // This is the file name the app's database uses, so the older table is created exactly
        // where the app will open it.
        File path = RuntimeEnvironment.getApplication().getDatabasePath("work_drive_sdk.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // The older table also has a parentId column, which is the column the raw query below
        // filters on.
        old.execSQL("CREATE TABLE file (resourceId TEXT PRIMARY KEY, parentId TEXT, name TEXT, status INTEGER)");
        // Setting the user version to 10 makes Room see the file as a version-10 database when it
        // opens it.
        old.setVersion(10);
        old.close();
        // The paging test's host supplies the application context and no domain.
        WorkDriveSdk.INSTANCE.setZWOAuthHelper(new FileDbHandlerPagingTest.Host());
        // the app's database is one per process: built here from the file above, the earlier one put back after
        Field instance = WorkDriveDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The instance cached by any earlier test is saved and restored in finally. Clearing the
        // field makes Companion.invoke build a new database from the file above.
        Object earlier = instance.get(null);
        instance.set(null, null);
        WorkDriveDatabase app = WorkDriveDatabase.Companion.invoke();
        try {
            app.fileDao().insertFile(file("r1", "folder", 3));
            // This is a raw query on `file`, not a DAO call. moveToFirst returns false if the name
            // still reaches the old table, which is empty.
            try (Cursor listed = app.query("SELECT resourceId FROM file WHERE parentId = ?", new Object[] {"folder"})) {
                assertTrue(listed.moveToFirst());
                assertEquals("r1", listed.getString(0));
            }
        } finally {
            // The file-backed database is closed before the earlier instance goes back into the
            // field.
            app.close();
            instance.set(null, earlier);
        }
    }
}
