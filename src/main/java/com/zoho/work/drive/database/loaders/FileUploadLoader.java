/*
 * Stores and reads file-upload records in a local table reached through the app's content
 * provider, mapping each row to and from a FileUploadNewModel. Reads either query the resolver
 * directly and turn the cursor into a list with getFileUploadListFromCursor, or hand a
 * CursorLoader to the caller for asynchronous loading. Writes turn a model into ContentValues with
 * getContentValuesToInsert, then insert one record on an RxJava io thread or a batch with
 * bulkInsert on the calling thread. The column-name constants are shared by the table definition,
 * the projection and both mapping directions, so a column renamed in one place must be renamed in
 * all of them.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.model.FileUploadNewModel;
import com.zoho.work.drive.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FileUploadLoader {

    public static final String TABLE_FILE_UPLOAD = "table_file_upload";
    public static final String FILE_UPLOAD_ID = "UploadFileID";
    public static final String FILE_LIBRARY_ID = "UploadLibraryID";
    public static final String FILE_PARENT_ID = "UploadFileParentID";
    public static final String FILE_NAME = "UploadFileName";
    public static final String UPLOAD_TIME = "UploadedTime";
    public static final String FILE_SIZE = "UploadSize";
    public static final String UNIQUE_ID = "UploadUniqueID";
    public static final String EVENT_ID = "UploadEventID";
    public static final String FILE_UPLOAD_FLAG = "UploadFlag";

    /**
     * Rows are read back by column name rather than by position, so the order of names here does
     * not affect how models are filled.
     */
    public static String[] fileUploadProjection = new String[]{
            FILE_UPLOAD_ID,FILE_LIBRARY_ID,FILE_PARENT_ID,FILE_NAME,
            UPLOAD_TIME,FILE_SIZE,UNIQUE_ID,EVENT_ID,FILE_UPLOAD_FLAG,
            TABLE_FILE_UPLOAD
    };

    /**
     * The table has no PRIMARY KEY or UNIQUE constraint, so the schema itself does not reject two
     * rows with the same UploadFileID. UploadSize and UploadFlag are INTEGER columns and every
     * other column is TEXT.
     */
    public static final String CREATE_FILE_UPLOAD_LOADER = "CREATE TABLE"+" "+TABLE_FILE_UPLOAD
                                                            +"("
                                                            +FILE_UPLOAD_ID+" "+"TEXT"+","
                                                            +FILE_LIBRARY_ID+" "+"TEXT"+","
                                                            +FILE_PARENT_ID+" "+"TEXT"+","
                                                            +FILE_NAME+" "+"TEXT"+","
                                                            +UPLOAD_TIME+" "+"TEXT"+","
                                                            +FILE_SIZE+" "+"INTEGER"+","
                                                            +UNIQUE_ID+" "+"TEXT"+","
                                                            +EVENT_ID+" "+"TEXT"+","
                                                            +FILE_UPLOAD_FLAG+" "+"INTEGER"
                                                            +")";

    /**
     * Returns the first matching row, or null when nothing matches. An empty result makes get(0)
     * throw, and the catch turns that into null. A null cursor fails inside
     * getFileUploadListFromCursor and also ends in null.
     */
    public FileUploadNewModel getFileUploadObject(String selection, String[] selectionArgs){
        FileUploadNewModel model = null;
        Cursor cursor = getCursor(selection,selectionArgs);

        try{
            ArrayList<FileUploadNewModel> modelArray = getFileUploadListFromCursor(cursor);
            model = modelArray.get(0);
            return model;
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Queries the provider directly and sorts by UploadFileID, so the list is ordered by that text
     * column. The cursor is closed by getFileUploadListFromCursor before this returns.
     */
    public static ArrayList<FileUploadNewModel> getFileUploadList(String selection, String[] selectionArgs){
        ArrayList<FileUploadNewModel> model = null;
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_FILE_UPLOAD),fileUploadProjection, selection, selectionArgs, FILE_UPLOAD_ID);
        Logger.INSTANCE.print("-----Check getFileUploadList:"+cursor,"----FileUploadLoader----", 1);
        model = getFileUploadListFromCursor(cursor);
        return model;
    }

    private static Cursor getCursor(String selection,String[] selectionArgs){
        Logger.INSTANCE.print("-----Check getCursor 1------","----FileUploadLoader----",1);
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_FILE_UPLOAD),fileUploadProjection,selection,selectionArgs,FILE_UPLOAD_ID);
    }

    /**
     * Unlike the private overload, this passes no sort order, so rows come back in whatever order
     * the provider gives. The caller owns the returned loader and the cursors it delivers.
     */
    public static CursorLoader getCursor(Context context, String selection, String[] selectionArgs){
        Logger.INSTANCE.print("-----Check getCursor 2------","----FileUploadLoader----",1);
        return new CursorLoader(context,Uri.parse(DocsDbContentProvider.URL_FILE_UPLOAD),fileUploadProjection,selection,selectionArgs,null);

    }

    /**
     * Consumes and closes the cursor. A caller must not use the cursor after this returns,
     * including one delivered by a CursorLoader.
     */
    public static ArrayList<FileUploadNewModel> getFileUploadListFromCursor(Cursor cursor){
        ArrayList<FileUploadNewModel> model = new ArrayList<>();
        // Rewinds to just before the first row, so every row is read even if the cursor was
        // already moved.
        cursor.moveToPosition(-1);
        try {
            while(cursor.moveToNext()){
                FileUploadNewModel fileObj = new FileUploadNewModel();
                // getColumnIndex returns -1 for a column that is not in the cursor, so the cursor
                // must include every mapped column.
                fileObj.fileUploadId = cursor.getString(cursor.getColumnIndex(FILE_UPLOAD_ID));
                fileObj.fileLibraryId = cursor.getString(cursor.getColumnIndex(FILE_LIBRARY_ID));
                fileObj.fileParentId = cursor.getString(cursor.getColumnIndex(FILE_PARENT_ID));
                fileObj.fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME));
                fileObj.uploadTime = cursor.getString(cursor.getColumnIndex(UPLOAD_TIME));
                fileObj.fileSize = cursor.getInt(cursor.getColumnIndex(FILE_SIZE));
                fileObj.uniqueId = cursor.getString(cursor.getColumnIndex(UNIQUE_ID));
                fileObj.eventId = cursor.getString(cursor.getColumnIndex(EVENT_ID));
                fileObj.fileUploadFlag = cursor.getInt(cursor.getColumnIndex(FILE_UPLOAD_FLAG));
                model.add(fileObj);
            }
        }
        catch (Exception e){
            // keep the rows read so far
        }
        finally {
            // Runs even after an exception, so the cursor is closed whether the loop finished or
            // stopped early.
            if(!cursor.isClosed()){
                cursor.close();
            }
        }
        Logger.INSTANCE.print("-----Check getFileUploadListFromCursor Size:"+model.size(),"----FileUploadLoader----", 1);
        return model;
    }

    /**
     * Returns at once and does the work later on an io thread. The synchronized lock covers only
     * building and subscribing to the Completable, not the insert itself, so two calls can still
     * insert at the same time. The caller gets no signal of completion or failure.
     */
    public static synchronized void insertOrUpdateFileUploadObject(FileUploadNewModel fileUploadObject) {

        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                try {
                    // A null model is logged and skipped, so nothing is written and the
                    // Completable still completes normally.
                    if (fileUploadObject == null) {
                        Logger.INSTANCE.print("-----Check FileUploadLoader insertOrUpdateFilesObject Files NULL:","----FileUploadLoader----", 3);
                        return;
                    }
                    // Despite the method name, this only issues an insert through the resolver; no
                    // update call is made here.
                    WorkDriveApplication.Companion.getContentResolver().insert(Uri.parse(DocsDbContentProvider.URL_FILE_UPLOAD), getContentValuesToInsert(fileUploadObject));
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check BulkInsert insertOrUpdateFilesObject Exception:" + e.toString(), "----FileUploadLoader----", 3);
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.INSTANCE.print("-----Check FileUploadLoader insertOrUpdateFilesObject onError:" + e.toString(), "----FileUploadLoader----", 3);
                    }
                });
    }

    /**
     * Runs on the calling thread and blocks until the provider returns. A null or empty list
     * returns before the provider is reached.
     */
    public static synchronized void insertFileUploadList(List<FileUploadNewModel> fileUploadList){
        try {
            if(fileUploadList == null || fileUploadList.size() == 0)
                return;

            int size = fileUploadList.size();
            ContentValues[] contentValuesArray = new ContentValues[size];

            // Each model is converted with the same rules as single inserts, so null text fields
            // are also left out here. For a list of 3 models, the array holds 3 ContentValues in
            // list order.
            for(int i = 0; i < size; i++){
                FileUploadNewModel file = fileUploadList.get(i);
                ContentValues values = getContentValuesToInsert(file);
                contentValuesArray[i] = values;
            }

            // bulkInsert returns how many rows the provider reports inserted. That number is only
            // logged, so a short count is not reported to the caller.
            int rowsAffected = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_FILE_UPLOAD), contentValuesArray);

            Logger.INSTANCE.print("-----Check BulkInsert FileUploadLoader:" + rowsAffected, "----FileUploadLoader----", 3);
        }
        catch (Exception e){
            Logger.INSTANCE.print("-----Check BulkInsert FileUploadLoader Exception:"+e.toString(),"----FileUploadLoader----", 3);
        }
    }

    /**
     * Reads only the row the cursor is on now and neither moves nor closes it. The caller must
     * place the cursor on a valid row first. The mapping matches the one in
     * getFileUploadListFromCursor, so a new column must be added in both places.
     */
    public static synchronized FileUploadNewModel getFileUploadFromCursor(Cursor cursor) {
        FileUploadNewModel file = new FileUploadNewModel();
        file.fileUploadId = cursor.getString(cursor.getColumnIndex(FILE_UPLOAD_ID));
        file.fileLibraryId = cursor.getString(cursor.getColumnIndex(FILE_LIBRARY_ID));
        file.fileParentId = cursor.getString(cursor.getColumnIndex(FILE_PARENT_ID));
        file.fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME));
        file.uploadTime = cursor.getString(cursor.getColumnIndex(UPLOAD_TIME));
        file.fileSize = cursor.getInt(cursor.getColumnIndex(FILE_SIZE));
        file.uniqueId = cursor.getString(cursor.getColumnIndex(UNIQUE_ID));
        file.eventId = cursor.getString(cursor.getColumnIndex(EVENT_ID));
        file.fileUploadFlag = cursor.getInt(cursor.getColumnIndex(FILE_UPLOAD_FLAG));

        return file;
    }

    /**
     * Text fields that are null are left out of the values, so the insert does not set those
     * columns. Size and flag are put every time, including when they are 0.
     */
    public synchronized static ContentValues getContentValuesToInsert(FileUploadNewModel fileObj){
        ContentValues values = new ContentValues();

        if(fileObj.fileUploadId != null)
            values.put(FILE_UPLOAD_ID, fileObj.fileUploadId);

        if(fileObj.fileLibraryId != null)
            values.put(FILE_LIBRARY_ID, fileObj.fileLibraryId);

        if(fileObj.fileParentId != null)
            values.put(FILE_PARENT_ID, fileObj.fileParentId);

        if(fileObj.fileName != null)
            values.put(FILE_NAME, fileObj.fileName);

        if(fileObj.uploadTime != null)
            values.put(UPLOAD_TIME, fileObj.uploadTime);

        values.put(FILE_SIZE, fileObj.fileSize);

        if(fileObj.uniqueId != null)
            values.put(UNIQUE_ID, fileObj.uniqueId);

        if(fileObj.eventId != null)
            values.put(EVENT_ID, fileObj.eventId);

        values.put(FILE_UPLOAD_FLAG, fileObj.fileUploadFlag);

        return values;
    }

}
