/*
 * Records which files were opened and when, in a local table keyed by file id, and reads or
 * removes those records. Inserts and queries go through the app content resolver at the audit URI.
 * The full wipe goes straight to the database, and the multi-id delete hands a built where clause
 * to the database manager. Reading takes two steps: getCursor returns a cursor sorted by file id,
 * and getFileOpenAuditModelList turns it into models on the io scheduler, closing it when done.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.zoho.teamdrive.sdk.model.Event;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.model.FileOpenAuditModel;
import com.zoho.work.drive.utils.PrintLogUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FileOpenAuditLoader {

    public static final String TABLE_FILE_OPEN_AUDIT = "table_file_open_audit";

    public static final String FILE_ID = "file_id";
    public static final String FILE_OPEN_TIME = "file_opened_time";
    public static final String STATUS = "status";
    public static final String DUMMY_INT = "dummy_int";
    public static final String DUMMY_STRING = "dummy_string";

    /**
     * File id is the primary key, so a table holds one row per file; status falls back to 0 when
     * an insert leaves it out.
     */
    public static final String CREATE_FILE_OPEN_AUDIT = "CREATE TABLE IF NOT EXISTS " + TABLE_FILE_OPEN_AUDIT + "("
            + FILE_ID + " TEXT PRIMARY KEY," + FILE_OPEN_TIME + " TEXT,"
            + STATUS + " INTEGER default 0,"
            + DUMMY_INT + " INTEGER,"
            + DUMMY_STRING + " TEXT"
            + ")";//file_opened_time is millis, status = 0(false) or 1(true)

    public static String[] projection = new String[]
            {
                    FILE_ID,
                    FILE_OPEN_TIME,
                    STATUS,
                    DUMMY_INT,
                    DUMMY_STRING,
                    TABLE_FILE_OPEN_AUDIT,
            };

    /**
     * The caller owns the returned cursor and must close it, or pass it to
     * getFileOpenAuditModelList, which closes it; the result may be null if the resolver query
     * returns null.
     */
    public static Cursor getCursor() {
        Cursor condCursor = null;
        Uri uri = Uri.parse(DocsDbContentProvider.URL_FILE_OPEN_AUDIT);
        ContentResolver resolver = WorkDriveApplication.Companion.getContentResolver();

        condCursor = resolver.query(uri, projection,
                null,
                null, FILE_ID);
        return condCursor;
    }

    /**
     * Synchronized on the class, so concurrent inserts run one at a time; any failure from the
     * resolver is printed and logged, and the caller gets no result.
     */
    public static synchronized void insertFileOpenAuditLoader(String docsID) {
        try {
            if (docsID == null) {
                return;
            }

            // Null, empty and "-1" ids are skipped and nothing is written for them.
            if (docsID.equalsIgnoreCase("-1") || docsID.isEmpty()) {
                return;
            }

            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----FileOpenAuditLoader----", "-----Check FileOpenAuditLoader insertFileOpenAuditLoader docsID:" + docsID);

            ContentValues values = new ContentValues();
            values.put(FILE_ID, docsID);
            // Stored as the decimal text of epoch millis; filesOpenAuditFromCursor parses it back
            // with Long.parseLong, so this must stay a plain number string.
            values.put(FILE_OPEN_TIME, String.valueOf(System.currentTimeMillis()));
            values.put(STATUS, 1);
            values.put(DUMMY_INT, -1);
            values.put(DUMMY_STRING, "-1");

            ContentResolver resolver = WorkDriveApplication.Companion.getContentResolver();
            resolver.insert(Uri.parse(DocsDbContentProvider.URL_FILE_OPEN_AUDIT), values);

        } catch (Exception e) {
            e.printStackTrace();
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----FileOpenAuditLoader----", "-----Check FileOpenAuditLoader insertFileOpenAuditLoader Exception:" + e.toString());
        }
    }

    /**
     * Deletes every row with no where clause, leaving the table itself in place; any exception is
     * caught with nothing logged.
     */
    public static void deleteFileOpenAuditTable() {
        PrintLogUtils.getInstance().printLog(Log.DEBUG, "----FileOpenAuditLoader----", "-----Check FileOpenAuditLoader deleteFileOpenAuditTable---------");
        try {
            SQLiteDatabase db = DataBaseManager.getInstance().getDatabase();
            db.delete(FileOpenAuditLoader.TABLE_FILE_OPEN_AUDIT, null, null);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * A null or empty list only logs and returns, which also keeps the trailing-comma cut below
     * from running on an empty builder.
     */
    public static void deleteMultipleRecord(List<Event> files) {
        if (files == null) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----FileOpenAuditLoader----", "-----Check FileOpenAuditLoader deleteMultipleRecord NULL---------");
            return;
        } else if (files.isEmpty()) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----FileOpenAuditLoader----", "-----Check FileOpenAuditLoader deleteMultipleRecord Empty---------");
            return;
        }

        PrintLogUtils.getInstance().printLog(Log.DEBUG, "----FileOpenAuditLoader----", "-----Check FileOpenAuditLoader deleteMultipleRecord Size:" + files.size());

        StringBuilder ids = new StringBuilder();
        // Each id becomes a quoted literal followed by a comma; a null resource id turns into the
        // text 'null' through String.valueOf.
        for (Event entry : files) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----FileOpenAuditLoader----", "-----Check FileOpenAuditLoader deleteMultipleRecord File ID:" + entry.getResourceId());
            // escape single quotes so the id stays a string literal in the where clause
            ids.append("'" + String.valueOf(entry.getResourceId()).replace("'", "''") + "',");
        }

        // Cuts the trailing comma: ids a'b and c build "'a''b','c'," and become "'a''b','c'", so
        // the clause is file_id in ('a''b','c').
        String idArray = ids.toString().substring(0, ids.lastIndexOf(","));
        PrintLogUtils.getInstance().printLog(Log.DEBUG, "----FileOpenAuditLoader----", "-----Check FileOpenAuditLoader deleteMultipleRecord File ID Array:" + idArray);
        DataBaseManager.getInstance().deleteMultipleRecordsBasedOnValues(FileOpenAuditLoader.TABLE_FILE_OPEN_AUDIT, FILE_ID + " in (" + idArray + ")");
    }

    /**
     * Maps only the row the cursor is on, without moving or closing it; status is true for any
     * non-zero value.
     */
    public static synchronized FileOpenAuditModel filesOpenAuditFromCursor(Cursor cursor) {
        FileOpenAuditModel model = new FileOpenAuditModel();

        model.setFileID(cursor.getString(cursor.getColumnIndex(FILE_ID)));
        model.setFileOpenedTime(Long.parseLong(cursor.getString(cursor.getColumnIndex(FILE_OPEN_TIME))));
        model.setStatus(cursor.getInt(cursor.getColumnIndex(STATUS)) != 0);
        model.setDummyInt(cursor.getInt(cursor.getColumnIndex(DUMMY_INT)));
        model.setDummyString(cursor.getString(cursor.getColumnIndex(DUMMY_STRING)));

        return model;
    }

    /**
     * Nothing runs until subscription; then the whole cursor is read on the io scheduler and
     * closed in every case, so it must not be reused after.
     */
    public static Single<List<FileOpenAuditModel>> getFileOpenAuditModelList(final Cursor cursor) {
        return Single.fromCallable(new Callable<List<FileOpenAuditModel>>() {
            @Override
            public List<FileOpenAuditModel> call() throws Exception {
                List<FileOpenAuditModel> list = new ArrayList<>();
                // Rewinds to before the first row so moveToNext starts at row 0 even if the cursor
                // was read earlier.
                cursor.moveToPosition(-1);
                if (cursor.isClosed()) {
                    cursor.requery();
                }

                try {
                    // An exception on a row, such as a non-numeric time, ends the loop and is only
                    // printed, so the Single still succeeds with the rows read so far.
                    while (cursor.moveToNext()) {
                        list.add(filesOpenAuditFromCursor(cursor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }

                return list;
            }
        }).subscribeOn(Schedulers.io());
    }

}
