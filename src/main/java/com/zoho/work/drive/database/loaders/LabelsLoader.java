/*
 * Stores and reads file labels in a table_labels table through the app's labels content provider.
 * Labels from a FileInfo are converted with convertToLabelsList, written for one file by
 * insertLabelsList and removed by file id with deleteLabelUsingFileID. Reads run a provider query
 * and turn each cursor row into a Labels object. The static synchronized methods share the class
 * lock, so inserts, deletes and conversions do not interleave with each other.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.Labels;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;
import com.zoho.workdrive.webservice.data.FileLabel;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class LabelsLoader {

    public static final String FILE_ID="file_id";
    public static final String FILE_LABEL_ID="id";
    public static final String LABEL_NAME="name";
    public static final String LABEL_COLOR="color";
    public static final String LABEL_INDEX="label_index";
    public static final String LABEL_TYPE="type";
    public static final String LABEL_ID="label_id";
    public static final String LABEL_TEAM_ID="team_id";
    public static final String LABEL_USER_ID="user_id";
    public static final String TABLE_LABELS = "table_labels";

    /**
     * The label's own id is the primary key, while file_id is a plain column, so several rows can
     * share one file id; index and type are the only INTEGER columns.
     */
    public static final String CREATE_LABEL_TABLE = "CREATE TABLE " + TABLE_LABELS + "("+ FILE_ID + " TEXT," + FILE_LABEL_ID + " " +
            "TEXT PRIMARY KEY," + LABEL_NAME +  " TEXT,"+ LABEL_COLOR +  " TEXT," +
            LABEL_INDEX + " INTEGER," + LABEL_TYPE + " INTEGER," + LABEL_ID + " TEXT," + LABEL_TEAM_ID + " TEXT," + LABEL_USER_ID + " TEXT" +")";


    public static String[] labelsProjection = new String[]
            {
                    FILE_ID,
                    FILE_LABEL_ID,
                    LABEL_NAME,
                    LABEL_COLOR,
                    LABEL_INDEX,
                    LABEL_ID,
                    LABEL_TEAM_ID,
                    LABEL_USER_ID,
                    FILE_ID,
                    TABLE_LABELS

            };

    /**
     * Runs the query right away on the application's content resolver, sorted by the label id, and
     * hands the open cursor to the caller.
     */
    private static Cursor getCursor(String selection, String[] selctionArgs){

        ContentResolver resolver= WorkDriveApplication.Companion.getContentResolver();
        Cursor query = resolver.query(   Uri.parse(DocsDbContentProvider.URL_LABELS)
                ,labelsProjection,selection,selctionArgs,
                FILE_LABEL_ID);

        return query;

    }


    /**
     * Same query as the private getCursor, but deferred to a CursorLoader and with no sort order,
     * so rows come back in the provider's order.
     */
    public static CursorLoader getCursor(Context context, String selection, String[] selctionArgs){

        CursorLoader cursorLoader = new CursorLoader(context,   Uri.parse(DocsDbContentProvider.URL_LABELS)
                ,labelsProjection,selection,selctionArgs,
                null);


        return cursorLoader;

    }

    /**
     * The cursor is closed by getLabelsListFromCursor before this returns.
     */
    public static ArrayList<Labels> getLabelsList(String selection, String[] selctionArgs) {

        Cursor cursor= getCursor(selection,selctionArgs);
        return getLabelsListFromCursor(cursor);
    }

    /**
     * Reads every row into a list and closes the cursor, so the caller must not use it afterwards.
     */
    public static ArrayList<Labels> getLabelsListFromCursor(Cursor cursor) {

        ArrayList<Labels> labelsList = new ArrayList<>();

        // Rewinds before the first row so reading starts at row 0 even if the cursor was already
        // moved.
        cursor.moveToPosition(-1);
        try {
            while (cursor.moveToNext()) {

                Labels labels = getLabelsFromCursor(cursor);

                labelsList.add(labels);
            }
        }catch(Exception e){
            // Stop reading on a bad row and keep what was read so far
        }finally {

            // Checked so a cursor that was closed elsewhere is not closed again.
            if(!cursor.isClosed()){
                cursor.close();
            }
        }

        Logger.INSTANCE.print("-----Check getLabelsListFromCursor Size:" + labelsList.size(), "----LabelsLoader----", 1);

        return labelsList;
    }



    /**
     * Writes one row per label, all tagged with the same file id; for a list of two labels and
     * file "f1" this builds a two-element array and calls bulkInsert once with both rows.
     */
    public static synchronized void insertLabelsList(String file_id, List<Labels> labelsList) {

        try {

            // A null or empty list does nothing and makes no provider call.
            if (labelsList != null && labelsList.size() != 0) {

                int i = 0;
                ContentValues[] contentValues = new ContentValues[labelsList.size()];
                for (Labels labels : labelsList) {

                    ContentValues cv = new ContentValues();

                    // Null values are left out of the row rather than put as null, so those
                    // columns get no value from this call.
                    if (file_id != null) {
                        cv.put(FILE_ID, file_id);
                    }

                    if (labels.id != null) {
                        cv.put(FILE_LABEL_ID, labels.id);
                    }

                    if (labels.name != null) {
                        cv.put(LABEL_NAME, labels.name);
                    }

                    if (labels.color != null) {
                        cv.put(LABEL_COLOR, labels.color);
                    }

                    if (labels.index != null) {
                        cv.put(LABEL_INDEX, labels.index);
                    }
                    // Type is put without a null check, unlike the other fields.
                    cv.put(LABEL_TYPE, labels.type);

                    if (labels.label_id != null) {
                        cv.put(LABEL_ID, labels.label_id);
                    }

                    if (labels.team_id != null) {
                        cv.put(LABEL_TEAM_ID, labels.team_id);
                    }

                    if (labels.user_id != null) {
                        cv.put(LABEL_USER_ID, labels.user_id);
                    }

                    contentValues[i++] = cv;


                }

                ContentResolver cr = WorkDriveApplication.Companion.getContentResolver();
                // The provider's return value, the inserted row count for a bulkInsert, is only
                // logged.
                int r = cr.bulkInsert(Uri.parse(DocsDbContentProvider.URL_LABELS), contentValues);

                Logger.INSTANCE.print("-----Check BulkInsert LabelsLoader:" + r, "----LabelsLoader----", 3);

            }
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check BulkInsert LabelsLoader Exception:" + e.toString(), "----LabelsLoader----", 3);

        }


    }



    /**
     * Looks up each column by name, so the cursor must contain these columns; the file id column
     * is not read back.
     */
    public static synchronized Labels getLabelsFromCursor(Cursor cursor)
    {
        Labels labels = new Labels();

        labels.id = cursor.getString(cursor.getColumnIndex(FILE_LABEL_ID));
        labels.name = cursor.getString(cursor.getColumnIndex(LABEL_NAME));
        labels.color = cursor.getString(cursor.getColumnIndex(LABEL_COLOR));
        labels.index = cursor.getInt(cursor.getColumnIndex(LABEL_INDEX));
        labels.type = cursor.getInt(cursor.getColumnIndex(LABEL_TYPE));
        labels.label_id = cursor.getString(cursor.getColumnIndex(LABEL_ID));
        labels.team_id = cursor.getString(cursor.getColumnIndex(LABEL_TEAM_ID));
        labels.user_id = cursor.getString(cursor.getColumnIndex(LABEL_USER_ID));


        return labels;
    }

    /**
     * Returns null, not an empty list, when the FileInfo, its attributes or its label list is
     * missing.
     */
    public static synchronized List<Labels> convertToLabelsList(FileInfo fileInfo)
    {
        if(fileInfo == null){
            return null;
        }

        if(fileInfo.getFileAttributes() == null){
            return null;
        }

        if(fileInfo.getFileAttributes().getFileLabel() == null){
            return null;
        }

        List<FileLabel> fileLabelList = fileInfo.getFileAttributes().getFileLabel();

        List<Labels> labelsList = new ArrayList<>();

        for(FileLabel fileLabel : fileLabelList){

            Labels labels = new Labels();

            // Each field is copied only when the server value is non-null, so a missing value
            // keeps the default of a new Labels object.
            if(fileLabel.getId() != null)
                labels.id = fileLabel.getId();

            if(fileLabel.getFileLabelName() != null)
                labels.name = fileLabel.getFileLabelName();

            if(fileLabel.getFileLabelColor() != null)
                labels.color = fileLabel.getFileLabelColor();

            if(fileLabel.getFileLabelIndex() != null)
                labels.index = fileLabel.getFileLabelIndex();

            if(fileLabel.getLabelType() != null)
                labels.type = fileLabel.getLabelType();

            if(fileLabel.getLabelId() != null)
                labels.label_id = fileLabel.getLabelId();

            // The user id is not copied from FileLabel, and no file id is set here;
            // insertLabelsList supplies the file id.
            if(fileLabel.getTeamId() != null)
                labels.team_id = fileLabel.getTeamId();

            labelsList.add(labels);
        }

        return labelsList;
    }



    /**
     * Returns the first label in sort order by label id, or null when the cursor is null.
     */
    public Labels getLabelsObject(String selection, String[] selctionArgs) {

        Cursor cursor= getCursor(selection,selctionArgs);

        Labels labels = null;

        try {
            if (cursor != null) {
                ArrayList<Labels> labelsList = getLabelsListFromCursor(cursor);
                // On an empty result get(0) throws, and the catch below turns that into a null
                // return.
                labels = labelsList.get(0);

            }
        }catch(Exception e){
            return labels;
        }

        return labels;
    }






    /**
     * Removes every label row for the given file id; a null id returns without touching the
     * database.
     */
    public static synchronized void deleteLabelUsingFileID(String id){

        if(id == null)
            return;

        String[] whereClause;
        String[] values;

        // Column names and their values are passed as parallel arrays, here one column matched to
        // one value.
        whereClause = new String[]{FILE_ID};
        values = new String[]{id};

        DataBaseManager db = DataBaseManager.getInstance();
        db.deleteRecord(TABLE_LABELS, whereClause, values);


    }

    public String getItem() {
        return null;
    }

}
