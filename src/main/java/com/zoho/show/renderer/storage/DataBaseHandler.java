/*
 * Keeps a local SQLite record of where documents and their slides are stored, keyed by resource id
 * and stamped with the current user id from ShowConfig. createInstance must run once before
 * getInstance returns anything other than null. Document rows hold metadata copied from a JSON
 * object plus a path, and slide rows map a resource id and slide id to a path. Readers return null
 * or -1 when no row matches. removeDocument clears both tables for one resource, and removeAllData
 * empties everything.
 */
package com.zoho.show.renderer.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonObject;
import com.zoho.show.renderer.constants.ShowConfig;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;

import java.util.HashMap;

public class DataBaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ZOHOSHOW";
    private static final String DOCUMENTS_TABLE = "Documents";
    private static final String SLIDES_TABLE = "Slide";

    /**
     * Static, so within one process createTables runs from onCreate only the first time; the IF
     * NOT EXISTS clauses also stop a second creation from failing.
     */
    private static boolean dbCreated = false;

    /**
     * Shared instance for the process, built by createInstance.
     */
    private static DataBaseHandler dbInstance = null;

    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DataBaseHandler getInstance() {
        return dbInstance;
    }

    /**
     * The first context passed wins; later calls keep the existing instance.
     */
    public static void createInstance(Context context) {
        if (null == dbInstance) {
            dbInstance = new DataBaseHandler(context);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (!dbCreated) {
            createTables(db);
            dbCreated = true;
        }
    }

    /**
     * With no upgrade steps, raising DATABASE_VERSION leaves existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createTables(SQLiteDatabase sqLiteDatabase) {
        // Rows are replaced on DOCUMENT_ID, while every lookup below filters on RESOURCE_ID.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Documents ( DOCUMENT_ID BIGINT PRIMARY KEY, " +
                " RESOURCE_ID VARCHAR(255), AUTHOR_NAME VARCHAR(255), " +
                " DOCUMENT_NAME VARCHAR(255), CREATED_DATE BIGINT, " +
                " STATE INT, LAST_SAVED_VERSION INT, LAST_MODIFIED_TIME BIGINT, " +
                " ZU_ID BIGINT, " +
                " DEL_TIME BIGINT, " +
                " PATH VARCHAR(255))");

        // SLIDE_ID alone is the key, so saving the same slide id under another resource id
        // replaces the earlier row.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Slide ( SLIDE_ID VARCHAR(255) PRIMARY KEY, PATH VARCHAR(255), RESOURCE_ID VARCHAR(255), STATE INT, ZU_ID BIGINT " +" )");
    }

    /**
     * docObject must contain every key read below, because a missing key makes get return null and
     * the chained call throws. DEL_TIME is always written as -1, and values are bound as strings,
     * leaving SQLite to convert them to the column types.
     */
    public void setDocumentPath(String resourceId, String path, JsonObject docObject) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("INSERT or replace INTO Documents (DOCUMENT_ID, RESOURCE_ID, AUTHOR_NAME, DOCUMENT_NAME," +
                "CREATED_DATE,STATE, LAST_SAVED_VERSION, LAST_MODIFIED_TIME, " +
                "ZU_ID, DEL_TIME, PATH) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, '-1', ?)",
                new Object[]{
                        docObject.get("DOCUMENT_ID").getAsString(), resourceId, docObject.get("AUTHOR_NAME").getAsString(),
                        docObject.get("DOCUMENT_NAME").getAsString(), docObject.get("CREATED_DATE").getAsString(),
                        String.valueOf(docObject.get("STATE").getAsInt()), docObject.get("LAST_SAVED_VERSION").getAsString(),
                        docObject.get("LAST_MODIFIED_TIME").getAsString(),
                        String.valueOf(ShowConfig.getConfig().getZuId()), path});
    }

    /**
     * STATE is fixed at 1, and an existing row with the same SLIDE_ID is replaced.
     */
    public void setSlidePath(String resourceId, String slideId, String path){
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("INSERT or replace INTO Slide (RESOURCE_ID, SLIDE_ID, ZU_ID, PATH, STATE) VALUES (?, ?, ?, ?, '1')",
                new Object[]{resourceId, slideId, String.valueOf(ShowConfig.getConfig().getZuId()), path});
    }

    public String getSlidePath(String resourceId, String slideId){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT PATH FROM Slide WHERE RESOURCE_ID = ? AND SLIDE_ID = ?",
                new String[]{resourceId, slideId});
        String slidePath;

        // Only a single matching row yields a path; no match gives null, and the cursor is closed
        // on both branches.
        if (null==cursor || cursor.getCount()!=1 || !cursor.moveToFirst()) {
            slidePath = null;
            if (null != cursor) cursor.close();
        } else {
            slidePath = cursor.getString(cursor.getColumnIndex("PATH"));
            cursor.close();
        }
        return slidePath;
    }

    /**
     * Returns -1 when no row matches; if several rows share the resource id, the first one
     * returned is used.
     */
    public int getDocumentVersion(String resourceId) {
        int lastSavedVersion = -1;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT LAST_SAVED_VERSION FROM Documents WHERE RESOURCE_ID = ?", new String[]{resourceId});
        if (null == cursor || cursor.getCount() < 1 || !cursor.moveToFirst()) {
            if (null != cursor) cursor.close();
        } else {
            lastSavedVersion = cursor.getInt(cursor.getColumnIndex("LAST_SAVED_VERSION"));
            cursor.close();
        }

        return lastSavedVersion;
    }

    /**
     * Returns null when no document matches, otherwise the stored time as text.
     */
    public String getDocumentModifiedDate(String resourceId) {
        String lastModifiedTime = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT LAST_MODIFIED_TIME  FROM Documents WHERE RESOURCE_ID = ?", new String[]{resourceId});
        if (null == cursor || cursor.getCount() < 1 || !cursor.moveToFirst()) {
            if (null != cursor) cursor.close();
        } else {
            lastModifiedTime = cursor.getString(cursor.getColumnIndex("LAST_MODIFIED_TIME"));
            cursor.close();
        }
        return lastModifiedTime;
    }

    /**
     * Returns a raw map with keys "path" (String) and "version" (Integer), or null when no row
     * matches.
     */
    public HashMap getDocumentDetails(String resourceId) {
        HashMap<String, Object> docDetails = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT PATH, LAST_SAVED_VERSION FROM Documents WHERE RESOURCE_ID = ?", new String[]{resourceId});
        if ((cursor != null) && (cursor.getCount() >= 1)) {
            if (cursor.moveToFirst()) {
                docDetails.put("path", cursor.getString(cursor.getColumnIndex("PATH")));
                docDetails.put("version", cursor.getInt(cursor.getColumnIndex("LAST_SAVED_VERSION")));
                cursor.close();
                return docDetails;
            } else {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Rows are sorted by ascending LAST_MODIFIED_TIME, so the first row is the earliest modified.
     * With 9 or fewer documents this returns null; with 10 it returns the resource id of the one
     * with the smallest time.
     */
    public String getOldestDocument() {
        String oldestDocResourceId = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT RESOURCE_ID, LAST_MODIFIED_TIME " +
                "FROM Documents ORDER BY LAST_MODIFIED_TIME", new String[]{});
        if (null == cursor || cursor.getCount() <= 9) {
            if (null != cursor) cursor.close();
        } else {
            if (cursor.moveToFirst()) {
                oldestDocResourceId = cursor.getString(cursor.getColumnIndex("RESOURCE_ID"));
            }
            cursor.close();
        }

        return oldestDocResourceId;
    }

    /**
     * Errors are logged and not rethrown; if the first delete throws, that resource's slide rows
     * stay.
     */
    public void removeDocument(String resourceId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] argsToFindDoc = {resourceId};
        try {
            db.delete(DOCUMENTS_TABLE, "RESOURCE_ID=?", argsToFindDoc);
            db.delete(SLIDES_TABLE, "RESOURCE_ID=?", argsToFindDoc);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    /**
     * Leaves both tables empty with the same schema; dbCreated is not touched.
     */
    public void removeAllData() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + DOCUMENTS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + SLIDES_TABLE);
        createTables(db);
    }
}
