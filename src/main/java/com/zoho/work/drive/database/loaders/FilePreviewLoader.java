/*
 * Caches preview details per preview id in a local table reached through the app content resolver
 * at the preview URI. insertFilePreview turns a list of PreviewInfo into one bulk insert, writing
 * only the fields that are set. The read paths query by a selection, sort by preview id, and map
 * each row back to a PreviewInfo. getFilePreviewListFromCursor walks a whole cursor and closes it,
 * while getPreviewFromCursor maps just the current row and leaves the cursor to its caller. The
 * two flag columns hold 0 or 1 and read back as true only when equal to 1.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.PreviewInfo;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.util.ArrayList;
import java.util.List;

public class FilePreviewLoader {

    public static final String TABLE_FILE_PREVIEW ="table_file_preview";

    public static final String PREVIEW_ID = "preview_id";
    public static final String PREVIEW_URL ="previewUrl";
    public static final String PREVIEW_PRINT_URL ="printUrl";
    public static final String PREVIEW_STATUS_CODE ="statusCode";
    public static final String PREVIEW_THUMBNAIL_URL ="thumbUrl";
    public static final String PREVIEW_POSTER_IMAGE ="posterImage";
    public static final String PREVIEW_DOWNLOAD_URL ="downloadUrl";
    public static final String IS_PREVIEW_PUB_SUB_KEY ="pubsubKey";
    public static final String IS_PREVIEW_PUB_SUB_URI ="pubsubUri";
    public static final String PREVIEW_DATA_URL ="previewDataUrl";
    public static final String PREVIEW_FILE_SIZE_BYTES ="fileSizeBytes";
    public static final String PREVIEW_FILE_SIZE ="fileSize";
    public static final String PREVIEW_PUB_SUB_CONFIG ="pubsubConfig";
    public static final String PREVIEW_PASSWORD ="password";
    public static final String PREVIEW_CONVERSION_SIZE_LIMIT ="conversionSizeLimit";
    public static final String PREVIEW_IS_DEVELOPER_FILE ="isdeveloperFile";
    public static final String PREVIEW_IS_COPY_PROTECTED_FILE ="iscopyprotectedFile";
    public static final String PREVIEW_STATUS ="previewStatus";


    /**
     * Preview id is the primary key; the other columns are nullable text except the two flags,
     * which fall back to 0 when an insert omits them, and the status integer.
     */
    public static final String CREATE_TABLE_FILE_PREVIEW=
            "CREATE TABLE "+TABLE_FILE_PREVIEW+"(" + PREVIEW_ID +" TEXT PRIMARY KEY,"+
                    PREVIEW_URL + " TEXT,"+
                    PREVIEW_PRINT_URL + " TEXT,"+
                    PREVIEW_STATUS_CODE + " TEXT,"+
                    PREVIEW_THUMBNAIL_URL + " TEXT,"+
                    PREVIEW_POSTER_IMAGE + " TEXT,"+
                    PREVIEW_DOWNLOAD_URL + " TEXT,"+
                    IS_PREVIEW_PUB_SUB_KEY + " TEXT,"+
                    IS_PREVIEW_PUB_SUB_URI + " TEXT,"+
                    PREVIEW_DATA_URL + " TEXT,"+
                    PREVIEW_FILE_SIZE_BYTES + " TEXT,"+
                    PREVIEW_FILE_SIZE + " TEXT,"+
                    PREVIEW_PUB_SUB_CONFIG + " TEXT,"+
                    PREVIEW_PASSWORD + " TEXT,"+
                    PREVIEW_CONVERSION_SIZE_LIMIT + " TEXT,"+
                    PREVIEW_IS_DEVELOPER_FILE + " INTEGER default 0,"+
                    PREVIEW_IS_COPY_PROTECTED_FILE + " INTEGER default 0,"+
                    PREVIEW_STATUS + " INTEGER" +
                    ")";


    /**
     * The mappers look up each column by name through getColumnIndex, so the position of an entry
     * in this array does not matter to them.
     */
    public static String filePreviewProjection[] = new String[]{
            PREVIEW_ID,
            PREVIEW_URL,
            PREVIEW_PRINT_URL,
            PREVIEW_STATUS_CODE,
            PREVIEW_THUMBNAIL_URL,
            PREVIEW_POSTER_IMAGE,
            PREVIEW_DOWNLOAD_URL,
            IS_PREVIEW_PUB_SUB_KEY,
            IS_PREVIEW_PUB_SUB_URI,
            PREVIEW_DATA_URL,
            PREVIEW_FILE_SIZE_BYTES,
            PREVIEW_FILE_SIZE,
            PREVIEW_PUB_SUB_CONFIG,
            PREVIEW_PASSWORD,
            PREVIEW_CONVERSION_SIZE_LIMIT,
            PREVIEW_IS_DEVELOPER_FILE,
            PREVIEW_IS_COPY_PROTECTED_FILE,
            PREVIEW_STATUS,
             TABLE_FILE_PREVIEW
    };

    /**
     * Matches one preview id through a bound argument, so quotes in the id need no escaping.
     */
    public static PreviewInfo getFilePreviewObject(String previewId) {
        return getFilePreviewObject(PREVIEW_ID + " = ?", new String[]{previewId});
    }

    /**
     * Returns the first row in preview id order, or null: an empty result makes get(0) throw
     * IndexOutOfBoundsException and a null cursor makes the mapper throw, and both are caught and
     * logged here.
     */
    public static PreviewInfo getFilePreviewObject(String selection, String[] selectionArgs) {
        Cursor cursor = getCursor(selection, selectionArgs);
        PreviewInfo previewObject = null;
        try {
            previewObject = getFilePreviewListFromCursor(cursor).get(0);
        }catch (Exception e){
            PrintLogUtils.getInstance().printLog(1, "----FilePreviewLoader----", "-----Check getFilePreviewObject:" + e.toString());
        }
        return previewObject;
    }


    /**
     * Same query as the private getCursor, but a null cursor yields a null list rather than an
     * empty one, so callers must check for null; a non-null cursor is mapped and then closed.
     */
    public static ArrayList<PreviewInfo> getFilePreviewList(String selection, String[] selectionArgs) {
        Cursor condCursor = null;
        Uri uri = Uri.parse(DocsDbContentProvider.URL_FILE_PREVIEW);
        ContentResolver resolver = WorkDriveApplication.Companion.getContext()
                .getContentResolver();
        condCursor = resolver.query(uri, filePreviewProjection,
                selection,
                selectionArgs, PREVIEW_ID);
        PrintLogUtils.getInstance().printLog(1, "----FilePreviewLoader----", "-----Check getFilePreviewList cursor:" + condCursor);
        ArrayList<PreviewInfo> filePreviewArrayList = null;
        if(condCursor!=null){
            filePreviewArrayList = getFilePreviewListFromCursor(condCursor);
        }
        return filePreviewArrayList;
    }

    /**
     * Returns an open cursor sorted by preview id, or null when the resolver query returns null;
     * getFilePreviewObject hands it straight to the mapper, which closes it.
     */
    private static Cursor getCursor(String selection, String [] selectionArgs){
        Cursor condCursor = null;
        Uri uri = Uri.parse(DocsDbContentProvider.URL_FILE_PREVIEW);
        ContentResolver resolver = WorkDriveApplication.Companion.getContext()
                .getContentResolver();
        condCursor = resolver.query(uri, filePreviewProjection,
                selection,
                selectionArgs, PREVIEW_ID);
        return condCursor;
    }

    /**
     * Builds a loader for the same URI and projection but with no sort order, so rows come in
     * whatever order the provider gives; the loader manages the cursors it delivers.
     */
    public static CursorLoader getCursor(Context context,String selection, String [] selectionArgs){
        return new CursorLoader(context, Uri.parse(DocsDbContentProvider.URL_FILE_PREVIEW),
                filePreviewProjection,
               selection,
               selectionArgs, null);
    }

    /**
     * The cursor must be non-null, because the rewind sits outside the try; a row that fails to
     * map ends the loop, the rows already added are kept, and the cursor is closed either way.
     */
    public static ArrayList<PreviewInfo> getFilePreviewListFromCursor(Cursor cursor)
    {
        ArrayList<PreviewInfo> filePreviewArrayList = new ArrayList();
        PreviewInfo previewObject = null;
        // Rewinds so the loop reads from row 0 even if the cursor was moved before it was passed
        // in.
        cursor.moveToPosition(-1);
        try {
            while (cursor.moveToNext()) {
                previewObject = new PreviewInfo();
                previewObject.setId(cursor.getString(cursor.getColumnIndex(PREVIEW_ID)));
                previewObject.setPreviewUrl(cursor.getString(cursor.getColumnIndex(PREVIEW_URL)));
                previewObject.setPrintUrl(cursor.getString(cursor.getColumnIndex(PREVIEW_PRINT_URL)));
                previewObject.setStatusCode(cursor.getString(cursor.getColumnIndex(PREVIEW_STATUS_CODE)));
                previewObject.setThumbUrl(cursor.getString(cursor.getColumnIndex(PREVIEW_THUMBNAIL_URL)));
                previewObject.setPosterImage(cursor.getString(cursor.getColumnIndex(PREVIEW_POSTER_IMAGE)));
                previewObject.setDownloadUrl(cursor.getString(cursor.getColumnIndex(PREVIEW_DOWNLOAD_URL)));
                previewObject.setPubsubKey(cursor.getString(cursor.getColumnIndex(IS_PREVIEW_PUB_SUB_KEY)));
                previewObject.setPubsubUri(cursor.getString(cursor.getColumnIndex(IS_PREVIEW_PUB_SUB_URI)));
                previewObject.setPreviewDataUrl(cursor.getString(cursor.getColumnIndex(PREVIEW_DATA_URL)));
                previewObject.setFileSizeBytes(cursor.getString(cursor.getColumnIndex(PREVIEW_FILE_SIZE_BYTES)));
                previewObject.setFileSize(cursor.getString(cursor.getColumnIndex(PREVIEW_FILE_SIZE)));
                previewObject.setPubsubConfig(cursor.getString(cursor.getColumnIndex(PREVIEW_PUB_SUB_CONFIG)));
                previewObject.setPassword(cursor.getString(cursor.getColumnIndex(PREVIEW_PASSWORD)));
                previewObject.setConversionSizeLimit(cursor.getString(cursor.getColumnIndex(PREVIEW_CONVERSION_SIZE_LIMIT)));
                // Only a stored 1 counts as true for this flag and the next, so any other number
                // gives false.
                previewObject.setIsdeveloperFile(cursor.getInt(cursor.getColumnIndex(PREVIEW_IS_DEVELOPER_FILE)) == 1);
                previewObject.setIscopyprotectedFile(cursor.getInt(cursor.getColumnIndex(PREVIEW_IS_COPY_PROTECTED_FILE)) == 1);
                previewObject.setPreviewStatus(cursor.getInt(cursor.getColumnIndex(PREVIEW_STATUS)));
                filePreviewArrayList.add(previewObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // The logged size counts only rows mapped before any failure.
        PrintLogUtils.getInstance().printLog(1, "----FilePreviewLoader----", "-----Check getFilePreviewListFromCursor Size:" + filePreviewArrayList.size());
       return filePreviewArrayList;
    }




    /**
     * Synchronized on the class, so two bulk inserts never overlap; a null or empty list returns
     * at once without touching the resolver.
     */
    public static synchronized void insertFilePreview(List<PreviewInfo> previewInfoList)
    {
        try
        {
            if(previewInfoList == null || previewInfoList.size() == 0)
                return;

            int size = previewInfoList.size();
            // One ContentValues per item at the same index, so the array keeps the list order.
            ContentValues[] values = new ContentValues[size];
            for (int i = 0; i < size; i++) {

                values[i] = new ContentValues();
                // Each text field is put only when non-null, so an absent field is left out of the
                // row rather than written as an explicit null; a null id leaves the primary key
                // out too.
                if (previewInfoList.get(i).getId() != null) {
                    values[i].put(PREVIEW_ID, previewInfoList.get(i).getId());
                }
                if (previewInfoList.get(i).getPreviewUrl() != null) {
                    values[i].put(PREVIEW_URL, previewInfoList.get(i).getPreviewUrl());
                }
                if (previewInfoList.get(i).getPrintUrl() != null) {
                    values[i].put(PREVIEW_PRINT_URL, previewInfoList.get(i).getPrintUrl());
                }
                if (previewInfoList.get(i).getStatusCode() != null) {
                    values[i].put(PREVIEW_STATUS_CODE, previewInfoList.get(i).getStatusCode());
                }
                if (previewInfoList.get(i).getThumbUrl() != null) {
                    values[i].put(PREVIEW_THUMBNAIL_URL, previewInfoList.get(i).getThumbUrl());
                }
                if (previewInfoList.get(i).getPosterImage() != null) {
                    values[i].put(PREVIEW_POSTER_IMAGE, previewInfoList.get(i).getPosterImage());
                }
                if (previewInfoList.get(i).getDownloadUrl() != null) {
                    values[i].put(PREVIEW_DOWNLOAD_URL, previewInfoList.get(i).getDownloadUrl());
                }
                if (previewInfoList.get(i).getPubsubKey()!= null) {
                    values[i].put(IS_PREVIEW_PUB_SUB_KEY, previewInfoList.get(i).getPubsubKey());
                }
                if (previewInfoList.get(i).getPubsubUri() != null) {
                    values[i].put(IS_PREVIEW_PUB_SUB_URI, previewInfoList.get(i).getPubsubUri());
                }
                if (previewInfoList.get(i).getPreviewDataUrl() != null) {
                    values[i].put(PREVIEW_DATA_URL, previewInfoList.get(i).getPreviewDataUrl());
                }
                if (previewInfoList.get(i).getFileSizeBytes() != null) {
                    values[i].put(PREVIEW_FILE_SIZE_BYTES, previewInfoList.get(i).getFileSizeBytes());
                }
                if (previewInfoList.get(i).getFileSize() != null) {
                    values[i].put(PREVIEW_FILE_SIZE, previewInfoList.get(i).getFileSize());
                }
                if (previewInfoList.get(i).getPubsubConfig() != null) {
                    values[i].put(PREVIEW_PUB_SUB_CONFIG, previewInfoList.get(i).getPubsubConfig());
                }
                if (previewInfoList.get(i).getPassword() != null) {
                    values[i].put(PREVIEW_PASSWORD, previewInfoList.get(i).getPassword());
                }
                if (previewInfoList.get(i).getConversionSizeLimit() != null) {
                    values[i].put(PREVIEW_CONVERSION_SIZE_LIMIT, previewInfoList.get(i).getConversionSizeLimit());
                }
                // Flags are put only when true; a false flag is left out, so the column default of
                // 0 applies and no row built here stores an explicit 0.
                if (previewInfoList.get(i).isIsdeveloperFile()) {
                    values[i].put(PREVIEW_IS_DEVELOPER_FILE, 1);
                }
                // This try is separate, so a failing copy-protected getter only drops that flag
                // and the rest of the row is still inserted.
                try {
                    if (previewInfoList.get(i).isIscopyprotectedFile()) {
                        values[i].put(PREVIEW_IS_COPY_PROTECTED_FILE, 1);
                    }
                }  catch (Exception e) {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG, "----FilePreviewLoader----", "-----Check BulkInsert FilePreviewLoader isIscopyprotectedFile Exception:" + e.toString());
                }
                // Status is written for every item, with no null check, unlike the other fields.
                values[i].put(PREVIEW_STATUS, previewInfoList.get(i).getPreviewStatus());

            }
            // An exception on any item before this point reaches the outer handler, so none of the
            // list is inserted; the returned row count is only logged.
            ContentResolver resolver = WorkDriveApplication.Companion.getContext().getContentResolver();
            int count = resolver.bulkInsert(Uri.parse(DocsDbContentProvider.URL_FILE_PREVIEW), values);
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----FilePreviewLoader----", "-----Check BulkInsert FilePreviewLoader:" + count);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----FilePreviewLoader----", "-----Check BulkInsert FilePreviewLoader Exception:" + e.toString());
        }
    }

    /**
     * Maps the row the cursor is on now, without moving or closing it, so the caller positions the
     * cursor first and closes it after; the field mapping repeats the loop in
     * getFilePreviewListFromCursor, and both must change together.
     */
    public static synchronized PreviewInfo getPreviewFromCursor(Cursor cursor) {
        PreviewInfo previewObject = new PreviewInfo();
        previewObject.setId(cursor.getString(cursor.getColumnIndex(PREVIEW_ID)));
        previewObject.setPreviewUrl(cursor.getString(cursor.getColumnIndex(PREVIEW_URL)));
        previewObject.setPrintUrl(cursor.getString(cursor.getColumnIndex(PREVIEW_PRINT_URL)));
        previewObject.setStatusCode(cursor.getString(cursor.getColumnIndex(PREVIEW_STATUS_CODE)));
        previewObject.setThumbUrl(cursor.getString(cursor.getColumnIndex(PREVIEW_THUMBNAIL_URL)));
        previewObject.setPosterImage(cursor.getString(cursor.getColumnIndex(PREVIEW_POSTER_IMAGE)));
        previewObject.setDownloadUrl(cursor.getString(cursor.getColumnIndex(PREVIEW_DOWNLOAD_URL)));
        previewObject.setPubsubKey(cursor.getString(cursor.getColumnIndex(IS_PREVIEW_PUB_SUB_KEY)));
        previewObject.setPubsubUri(cursor.getString(cursor.getColumnIndex(IS_PREVIEW_PUB_SUB_URI)));
        previewObject.setPreviewDataUrl(cursor.getString(cursor.getColumnIndex(PREVIEW_DATA_URL)));
        previewObject.setFileSizeBytes(cursor.getString(cursor.getColumnIndex(PREVIEW_FILE_SIZE_BYTES)));
        previewObject.setFileSize(cursor.getString(cursor.getColumnIndex(PREVIEW_FILE_SIZE)));
        previewObject.setPubsubConfig(cursor.getString(cursor.getColumnIndex(PREVIEW_PUB_SUB_CONFIG)));
        previewObject.setPassword(cursor.getString(cursor.getColumnIndex(PREVIEW_PASSWORD)));
        previewObject.setConversionSizeLimit(cursor.getString(cursor.getColumnIndex(PREVIEW_CONVERSION_SIZE_LIMIT)));
        previewObject.setIsdeveloperFile(cursor.getInt(cursor.getColumnIndex(PREVIEW_IS_DEVELOPER_FILE)) == 1);
        previewObject.setIscopyprotectedFile(cursor.getInt(cursor.getColumnIndex(PREVIEW_IS_COPY_PROTECTED_FILE)) == 1);
        previewObject.setPreviewStatus(cursor.getInt(cursor.getColumnIndex(PREVIEW_STATUS)));
        return previewObject;
    }

    public String getItem() {
        return null;
    }

}
