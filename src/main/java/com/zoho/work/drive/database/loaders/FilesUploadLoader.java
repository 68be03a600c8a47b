/*
 * Stores and reads the rows of the retry-upload table, where each row describes one file upload
 * and its progress. Most reads go through the content resolver at the provider URI, and every list
 * read ends in getFileUploadListFromCursor, which maps rows to FileUploadModel objects and closes
 * the cursor. Writes build their ContentValues in getContentValuesToInsert and send them either
 * one at a time on an RxJava io thread or in bulk on the caller's thread. getUploadDetailObject
 * chains a lookup by upload ID into getUploadDetailFromFileUploadModel, which makes an
 * UploadDetail only for rows whose local file still exists, whose status is not 2 and whose retry
 * count is below 6. A few helpers skip the provider and use the database from DataBaseManager
 * directly.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.loader.content.CursorLoader;

import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.model.FileUploadModel;
import com.zoho.work.drive.module.upload.UploadDetail;
import com.zoho.work.drive.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilesUploadLoader {

    /**
     * Table name used in the CREATE statement, in the raw SQL queries and in the direct
     * DataBaseManager calls below.
     */
    public static final String TABLE_RETRY_FILES_UPLOAD = "table_retry_files_upload";

    /**
     * Declared as the TEXT primary key in the CREATE statement, and used as the sort order of the
     * resolver queries.
     */
    public static final String FILE_UPLOAD_ID="UploadFileID";
    public static final String TEAM_ID="TeamID";
    public static final String TEAM_FOLDER_ID="TeamFolderID";
    public static final String FILE_PARENT_ID="FileParentID";
    public static final String FILE_NAME="FileName";
    public static final String UPLOAD_TIME="UploadedTime";
    public static final String FILE_SIZE="FileSize";
    public static final String UNIQUE_ID="UniqueID";
    public static final String EVENT_ID="EventID";
    public static final String UPLOAD_FLAG="UploadFlag";
    public static final String FILE_UPLOAD_STATUS="fileUploadStatus";
    public static final String FILE_UPLOAD_COMPLETED_RATIO="fileUploadCompletedRatio";
    public static final String LOCAL_FILE_PATH="LocalFilePath";
    public static final String FILE_RETRY_COUNT="RetryCount";

    public static final String UPLOAD_URL="upload_url";
    public static final String UPLOAD_COOKIE="upload_cookie";
    public static final String FILE_UPLOAD_PROGRESS_RETRY_COUNT="uploadProgressRetryCount";

    /**
     * UploadFlag is the only column with a default (0); other columns left out of an insert get no
     * default from this statement.
     */
    public static final String CREATE_RETRY_FILE_UPLOAD = "CREATE TABLE " + TABLE_RETRY_FILES_UPLOAD+
            "("+FILE_UPLOAD_ID+" TEXT PRIMARY KEY,"+TEAM_ID+" TEXT,"+TEAM_FOLDER_ID+" TEXT,"+FILE_PARENT_ID+" TEXT,"+FILE_NAME+" TEXT,"+UPLOAD_TIME+" TEXT,"+FILE_SIZE+" INTEGER,"+UNIQUE_ID+" TEXT,"+EVENT_ID+" TEXT,"+UPLOAD_FLAG+" INTEGER default 0"+","+LOCAL_FILE_PATH+" TEXT"+","+FILE_RETRY_COUNT+" INTEGER"+","+FILE_UPLOAD_STATUS+" INTEGER"+","+FILE_UPLOAD_COMPLETED_RATIO+" INTEGER"+","+UPLOAD_URL+" TEXT"+","+UPLOAD_COOKIE+" TEXT"+","+FILE_UPLOAD_PROGRESS_RETRY_COUNT+" INTEGER"+")";

    /**
     * Column list passed to every resolver query and to the CursorLoader here; the mapping code
     * looks columns up by name, so their order in this array does not matter to it.
     */
    public static String[] fileUploadProjection = new String[] {FILE_UPLOAD_ID, TEAM_ID, TEAM_FOLDER_ID, FILE_PARENT_ID, FILE_NAME,UPLOAD_TIME,FILE_SIZE,UNIQUE_ID,EVENT_ID,UPLOAD_FLAG,LOCAL_FILE_PATH,FILE_RETRY_COUNT,FILE_UPLOAD_STATUS,FILE_UPLOAD_COMPLETED_RATIO,UPLOAD_URL,UPLOAD_COOKIE,FILE_UPLOAD_PROGRESS_RETRY_COUNT,TABLE_RETRY_FILES_UPLOAD};

    /**
     * Returns the first matching row, in UploadFileID order, or null. With no match the list is
     * empty, so get(0) throws and the empty catch leaves the result null.
     */
    public static FileUploadModel getFileUploadObject(final String whereClause, final String[] whereArgs) {
        // No explicit close is needed here, because getFileUploadListFromCursor closes the cursor.
        Cursor cursor = getCursor(whereClause, whereArgs);
        FileUploadModel fileList = null;
        try {
            ArrayList<FileUploadModel> listFiles=FilesUploadLoader.getFileUploadListFromCursor(cursor);
            if (listFiles!=null) {
                fileList = listFiles.get(0);
            }
        }catch (Exception e){
        }
        return fileList;
    }

    /**
     * Returns null either when no row has this upload ID or when the row fails the checks in
     * getUploadDetailFromFileUploadModel; isUploadRetry is passed through unchanged.
     */
    public static UploadDetail getUploadDetailObject(String uploadFileID,boolean isUploadRetry){
        UploadDetail uploadDetail=null;
        FileUploadModel fileUploadModel = FilesUploadLoader.getFileUploadObject(FILE_UPLOAD_ID+" =? ", new String[]{uploadFileID});
        if(fileUploadModel != null){
            uploadDetail=getUploadDetailFromFileUploadModel(fileUploadModel,isUploadRetry);
            if(uploadDetail != null){
                Logger.INSTANCE.print("----Check FilesUploadLoader getUploadDetailObject:"+uploadDetail.fileName, "", Log.DEBUG);
                return uploadDetail;
            }
            else {
                Logger.INSTANCE.print("----Check FilesUploadLoader getUploadDetailObject UploadDetail NULL-----", "", Log.DEBUG);
                return null;
            }
        }else {
            Logger.INSTANCE.print("----Check FilesUploadLoader getUploadDetailObject FileUploadModel NULL-----", "", Log.DEBUG);
            return uploadDetail;
        }
    }

    /**
     * The model must not be null, because it is dereferenced at once. A row with no local location
     * gives null.
     */
    public static UploadDetail getUploadDetailFromFileUploadModel(FileUploadModel fileUploadModel,boolean isUploadRetry){
        UploadDetail uploadDetail=null;
        if(fileUploadModel.getLocalFileLocation()==null){
            return uploadDetail;
        }
        // status 2: upload completed
        if( (new File(Uri.parse(fileUploadModel.getLocalFileLocation()).getPath())).exists() && fileUploadModel.getUploadStatus()!=2 && fileUploadModel.retryCount < 6){
            Logger.INSTANCE.print("-----Check FilesUploadLoader getUploadDetailFromFileUploadModel File Name:"+fileUploadModel.getFileName()+":"+fileUploadModel.getRetryCount()+":"+fileUploadModel.getTeamFolderID()+":"+fileUploadModel.getLocalFileLocation(),"",1);
            // The status is copied into a local, so the model passed in keeps its stored value.
            int uploadStatus=fileUploadModel.getUploadStatus();
            // Trace: stored status 4 with isUploadRetry true gives an UploadDetail with status 6.
            // With isUploadRetry false it stays 4, and any other status is passed on as stored.
            if(isUploadRetry){
                // a failed upload (4) is marked for retry (6)
                if(uploadStatus==4){
                    uploadStatus=6;
                }
            }
            // Team ID, upload URL, cookie and progress retry count are not passed into the
            // UploadDetail.
            uploadDetail = new UploadDetail(Uri.parse(fileUploadModel.getLocalFileLocation()),fileUploadModel.getFileName(), fileUploadModel.getLocalFileLocation(), fileUploadModel.getTeamFolderID(), fileUploadModel.getFileUploadID(), fileUploadModel.getFileParentID(), fileUploadModel.getEventID(), fileUploadModel.getRetryCount(),uploadStatus,fileUploadModel.getCompletedRatio());
        }else{
            Logger.INSTANCE.print("----Check FilesUploadLoader getUploadDetailFromFileUploadModel NULL-----", "", Log.DEBUG);
        }
        return uploadDetail;
    }

    /**
     * Runs the caller's SQL straight on the database, outside the provider. The select must return
     * columns with these names, because a missing one makes getColumnIndex give -1; the read then
     * throws, and the mapper keeps only the rows read so far.
     */
    public static ArrayList<FileUploadModel> getRetryFileUploadList(String selectQuery,String[] selectionArgs){
        Cursor cursor= DataBaseManager.getInstance().getDatabase().rawQuery(selectQuery,selectionArgs);
        Logger.INSTANCE.print("-----Check getRetryFileUploadList----","----FilesUploadLoader----",1);
        return FilesUploadLoader.getFileUploadListFromCursor(cursor);
    }
     /**
      * Filtered read, sorted by UploadFileID; a null where clause returns every row.
      */
     public static ArrayList<FileUploadModel> getFileUploadList(final String whereClause,final String[] whereArgs){
         Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(
                 Uri.parse(DocsDbContentProvider.URL_RETRY_FILE_UPLOAD), fileUploadProjection,
                 whereClause,
                 whereArgs,
                 "UploadFileID");
         Logger.INSTANCE.print("-----Check getFileUploadList----","----FilesUploadLoader----",1);
         return FilesUploadLoader.getFileUploadListFromCursor(cursor);
     }

    /**
     * Reads every row of the table, sorted by UploadFileID.
     */
    public static ArrayList<FileUploadModel> getFileUploadList(){
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(
                Uri.parse(DocsDbContentProvider.URL_RETRY_FILE_UPLOAD), fileUploadProjection,
                null,
                null,
                "UploadFileID");
        Logger.INSTANCE.print("-----Check getFileUploadList----","----FilesUploadLoader----",1);
        return FilesUploadLoader.getFileUploadListFromCursor(cursor);
    }

    /**
     * Used only by getFileUploadObject, whose mapper closes the cursor it returns.
     */
    private static Cursor getCursor(final String whereClause, final String[] whereArgs) {
        Logger.INSTANCE.print("-----Check getCursor 1------","----FilesUploadLoader----",1);
        return WorkDriveApplication.Companion.getContentResolver().query(
                Uri.parse(DocsDbContentProvider.URL_RETRY_FILE_UPLOAD), fileUploadProjection,
                whereClause,
                whereArgs,
                "UploadFileID");
    }

    /**
     * Loader form of the same query for UI loaders, which own the cursor's lifetime; no sort order
     * is given, unlike the resolver reads.
     */
    public static CursorLoader getCursor(Context context, final String whereClause, final String[] whereArgs) {
        Logger.INSTANCE.print("-----Check getCursor 2------","----FilesUploadLoader----",1);
        return new CursorLoader(context, Uri.parse(DocsDbContentProvider.URL_RETRY_FILE_UPLOAD),
                fileUploadProjection, whereClause, whereArgs, null);
    }

    /**
     * Maps only the row the cursor is on now: it does not move or close the cursor, so the caller
     * must place it first. Like the loop in getFileUploadListFromCursor it does not read TEAM_ID,
     * so both must change together when a column is added.
     */
    public static synchronized FileUploadModel getFileUploadFromCursor(Cursor cursor) {
        FileUploadModel fileUploadModel=new FileUploadModel();
        fileUploadModel.setFileUploadID(cursor.getString(cursor.getColumnIndex(FILE_UPLOAD_ID)));
        fileUploadModel.setFileParentID(cursor.getString(cursor.getColumnIndex(FILE_PARENT_ID)));
        fileUploadModel.setTeamFolderID(cursor.getString(cursor.getColumnIndex(TEAM_FOLDER_ID)));
        fileUploadModel.setFileName(cursor.getString(cursor.getColumnIndex(FILE_NAME)));
        fileUploadModel.setUploadTime(cursor.getString(cursor.getColumnIndex(UPLOAD_TIME)));
        fileUploadModel.setFileSize(cursor.getInt(cursor.getColumnIndex(FILE_SIZE)));
        fileUploadModel.setUniqueID(cursor.getString(cursor.getColumnIndex(UNIQUE_ID)));
        fileUploadModel.setEventID(cursor.getString(cursor.getColumnIndex(EVENT_ID)));
        fileUploadModel.setFileUploadFlag(cursor.getInt(cursor.getColumnIndex(UPLOAD_FLAG)));
        fileUploadModel.setLocalFileLocation(cursor.getString(cursor.getColumnIndex(LOCAL_FILE_PATH)));
        fileUploadModel.setRetryCount(cursor.getInt(cursor.getColumnIndex(FILE_RETRY_COUNT)));
        fileUploadModel.setUploadStatus(cursor.getInt(cursor.getColumnIndex(FILE_UPLOAD_STATUS)));
        fileUploadModel.setUploadUrl(cursor.getString(cursor.getColumnIndex(UPLOAD_URL)));
        fileUploadModel.setUploadCookie(cursor.getString(cursor.getColumnIndex(UPLOAD_COOKIE)));
        fileUploadModel.setCompletedRatio(cursor.getInt(cursor.getColumnIndex(FILE_UPLOAD_COMPLETED_RATIO)));
        fileUploadModel.setUploadProgressRetryCount(cursor.getInt(cursor.getColumnIndex(FILE_UPLOAD_PROGRESS_RETRY_COUNT)));
        return fileUploadModel;
    }


    /**
     * Never returns null: a null cursor gives an empty list. A cursor that is not null is always
     * closed, even after an exception.
     */
    public static ArrayList<FileUploadModel> getFileUploadListFromCursor(Cursor cursor) {
        ArrayList<FileUploadModel> fileUploadList = new ArrayList<FileUploadModel>();
        if (cursor != null) {
            try {
                // Rewinds to before the first row, so all rows are read even if the cursor was
                // moved earlier.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    FileUploadModel fileUploadModel=new FileUploadModel();
                    fileUploadModel.setFileUploadID(cursor.getString(cursor.getColumnIndex(FILE_UPLOAD_ID)));
                    fileUploadModel.setFileParentID(cursor.getString(cursor.getColumnIndex(FILE_PARENT_ID)));
                    fileUploadModel.setTeamFolderID(cursor.getString(cursor.getColumnIndex(TEAM_FOLDER_ID)));
                    fileUploadModel.setFileName(cursor.getString(cursor.getColumnIndex(FILE_NAME)));
                    fileUploadModel.setUploadTime(cursor.getString(cursor.getColumnIndex(UPLOAD_TIME)));
                    fileUploadModel.setFileSize(cursor.getInt(cursor.getColumnIndex(FILE_SIZE)));
                    fileUploadModel.setUniqueID(cursor.getString(cursor.getColumnIndex(UNIQUE_ID)));
                    fileUploadModel.setEventID(cursor.getString(cursor.getColumnIndex(EVENT_ID)));
                    fileUploadModel.setFileUploadFlag(cursor.getInt(cursor.getColumnIndex(UPLOAD_FLAG)));
                    fileUploadModel.setLocalFileLocation(cursor.getString(cursor.getColumnIndex(LOCAL_FILE_PATH)));
                    fileUploadModel.setRetryCount(cursor.getInt(cursor.getColumnIndex(FILE_RETRY_COUNT)));
                    fileUploadModel.setUploadStatus(cursor.getInt(cursor.getColumnIndex(FILE_UPLOAD_STATUS)));
                    fileUploadModel.setUploadUrl(cursor.getString(cursor.getColumnIndex(UPLOAD_URL)));
                    fileUploadModel.setUploadCookie(cursor.getString(cursor.getColumnIndex(UPLOAD_COOKIE)));
                    fileUploadModel.setCompletedRatio(cursor.getInt(cursor.getColumnIndex(FILE_UPLOAD_COMPLETED_RATIO)));
                    fileUploadModel.setUploadProgressRetryCount(cursor.getInt(cursor.getColumnIndex(FILE_UPLOAD_PROGRESS_RETRY_COUNT)));
                    fileUploadList.add(fileUploadModel);
                }
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check getFileUploadListFromCursor Exception:"+e.toString(), "----FilesUploadLoader----", Log.DEBUG);
            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        Logger.INSTANCE.print("-----Check getFileUploadListFromCursor Size:"+fileUploadList.size(),"----FilesUploadLoader----",1);
        return fileUploadList;
    }


    /**
     * Returns before the row is written: the insert runs later on an io thread, so synchronized
     * guards only the scheduling of the work. A caller that reads right after may not see the row
     * yet.
     */
    public static synchronized void insertOrUpdateFileUploadObject(FileUploadModel fileUploadModel) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {

                try {
                    // The null check runs inside the action, so a null model is only logged on the
                    // io thread and nothing is thrown to the caller.
                    if (fileUploadModel == null) {
                        Logger.INSTANCE.print("-----Check FilesUploadLoader insertOrUpdateFilesObject Files NULL:",  "----FilesUploadLoader----", Log.DEBUG);
                        return;
                    }

                    // Whether this replaces an existing row with the same UploadFileID is decided
                    // by the provider's insert.
                    WorkDriveApplication.Companion.getContentResolver().insert(Uri.parse(DocsDbContentProvider.URL_RETRY_FILE_UPLOAD),getContentValuesToInsert(fileUploadModel));

                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check BulkInsert insertOrUpdateFilesObject Exception:"+e.toString(), "----FilesUploadLoader----", Log.DEBUG);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            // Reached only by a Throwable that is not an Exception, since run catches and logs
            // Exception itself.
            @Override
            public void onError(Throwable e) {
                Logger.INSTANCE.print("-----Check FilesUploadLoader insertOrUpdateFilesObject onError:"+e.toString(), "----FilesUploadLoader----", Log.DEBUG);
            }
        });
    }

    /**
     * A null where clause is ignored, not passed on, so this method never sends a delete with no
     * filter.
     */
    public static void deleteFile(String whereClause, String[] whereArgs) {
        if (whereClause != null) {
            Logger.INSTANCE.print("-----Check delete File----","----FilesUploadLoader----",Log.DEBUG);
            WorkDriveApplication.Companion.getContentResolver().delete(Uri.parse(DocsDbContentProvider.URL_RETRY_FILE_UPLOAD),
                    whereClause, whereArgs);
        }
    }

    /**
     * Runs on the caller's thread, unlike insertOrUpdateFileUploadObject. A null or empty list
     * does nothing, and the insert count from the provider is only logged.
     */
    public synchronized static void insertFileUploadList(List<FileUploadModel> fileUploadModelList) {
        try{
            if(fileUploadModelList==null || fileUploadModelList.size()==0){
                return;
            }
            int folderSize = fileUploadModelList.size();
            // There is one ContentValues per model, in list order; a null model in the list makes
            // getContentValuesToInsert throw, and the catch then logs it and nothing is inserted.
            ContentValues folderObjects[] = new ContentValues[folderSize];
            for (int i=0;i<folderSize;i++) {
                folderObjects[i] = getContentValuesToInsert(fileUploadModelList.get(i));
            }
            int count = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_RETRY_FILE_UPLOAD), folderObjects);
            Logger.INSTANCE.print("-----Check BulkInsert FilesUploadLoader:"+count,  "----FilesUploadLoader----", Log.DEBUG);
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check BulkInsert FilesUploadLoader Exception:"+e.toString(), "----FilesUploadLoader----", Log.DEBUG);
        }
    }

    /**
     * String fields that are null are left out of the values, so the insert does not name those
     * columns. The int fields (size, flag, status, ratio, retry count, progress retry count) are
     * always put, so a model whose upload URL is null yields values with no upload_url key but
     * does include FileSize.
     */
    public synchronized static ContentValues getContentValuesToInsert(FileUploadModel fileUploadModel) {
        ContentValues values = new ContentValues();
        if(fileUploadModel.getFileUploadID()!=null) {
            values.put(FILE_UPLOAD_ID, fileUploadModel.getFileUploadID());
        }
        if(fileUploadModel.getTeamID()!=null) {
            values.put(TEAM_ID, fileUploadModel.getTeamID());
        }
        if(fileUploadModel.getTeamFolderID()!=null) {
            values.put(TEAM_FOLDER_ID, fileUploadModel.getTeamFolderID());
        }
        if(fileUploadModel.getFileParentID()!=null) {
            values.put(FILE_PARENT_ID, fileUploadModel.getFileParentID());
        }
        if(fileUploadModel.fileName!=null) {
            values.put(FILE_NAME, fileUploadModel.fileName);
        }
        if(fileUploadModel.uploadTime!=null) {
            values.put(UPLOAD_TIME, fileUploadModel.uploadTime);
        }
        values.put(FILE_SIZE, fileUploadModel.fileSize);
        if(fileUploadModel.getUniqueID()!=null) {
            values.put(UNIQUE_ID, fileUploadModel.getUniqueID());
        }
        if(fileUploadModel.getEventID()!=null) {
            values.put(EVENT_ID, fileUploadModel.getEventID());
        }
        values.put(UPLOAD_FLAG, fileUploadModel.fileUploadFlag);
        values.put(FILE_UPLOAD_STATUS, fileUploadModel.getUploadStatus());
        values.put(FILE_UPLOAD_COMPLETED_RATIO, fileUploadModel.getCompletedRatio());
        if(fileUploadModel.getLocalFileLocation()!=null) {
            values.put(LOCAL_FILE_PATH, fileUploadModel.getLocalFileLocation());
        }
        values.put(FILE_RETRY_COUNT, fileUploadModel.getRetryCount());

        if(fileUploadModel.getUploadUrl()!=null){
            values.put(UPLOAD_URL, fileUploadModel.getUploadUrl());
        }
        if(fileUploadModel.getUploadCookie()!=null){
            values.put(UPLOAD_COOKIE, fileUploadModel.getUploadCookie());
        }
        values.put(FILE_UPLOAD_PROGRESS_RETRY_COUNT, fileUploadModel.getUploadProgressRetryCount());
        return values;
    }

    /**
     * Deletes through DataBaseManager and not through the provider URI; a null ID does nothing.
     */
    public static void deleteUploadFileBasedOnUploadID(String uploadFileID) {
        if(uploadFileID!=null) {
            Logger.INSTANCE.print("-----Check FilesUploadLoader deleteUploadFileBasedOnUploadID:" + uploadFileID, "----FilesUploadLoader----", Log.DEBUG);
            DataBaseManager.getInstance().deleteRecord(TABLE_RETRY_FILES_UPLOAD, new String[]{FILE_UPLOAD_ID}, new String[]{uploadFileID});
        }
    }

    /**
     * Returns -1 for a null or empty event ID and when the query throws. Otherwise it returns the
     * number of rows with that event ID, which is 0 when there are none.
     */
    public static int getEventCount(String eventID){
        Cursor cursor=null;
        int count=-1;
        try {
            // TextUtils.isEmpty already returns true for null, so the first test adds nothing to
            // the result.
            if(eventID==null || TextUtils.isEmpty(eventID)){
                Logger.INSTANCE.print("-----Check FilesUploadLoader getEventCount eventID NULL-----", "", Log.DEBUG);
            }else {
                Logger.INSTANCE.print("-----Check FilesUploadLoader getEventCount eventID:" + eventID, "", Log.DEBUG);
                final String query = "SELECT * FROM " + TABLE_RETRY_FILES_UPLOAD + " WHERE " + EVENT_ID + " =? ";
                cursor = DataBaseManager.getInstance().getDatabase().rawQuery(query, new String[]{eventID});
                count = cursor.getCount();
            }
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check FilesUploadLoader getEventCount Exception:"+e.toString(), "", Log.DEBUG);
        }finally {
            if(cursor !=null){
                cursor.close();
            }
        }
        Logger.INSTANCE.print("-----Check FilesUploadLoader getEventCount count:"+count, "", Log.DEBUG);
        return count;
    }

    /**
     * Writes only the progress retry count column of the row with this upload ID, directly through
     * DataBaseManager; a null ID does nothing.
     */
    public static void updateUploadProgressRetryCount(int uploadProgressRetryCount,String uploadFileID){
        if(uploadFileID!=null) {
            DataBaseManager.getInstance().updateSingleIntRecord(TABLE_RETRY_FILES_UPLOAD,FILE_UPLOAD_PROGRESS_RETRY_COUNT,uploadProgressRetryCount, FILE_UPLOAD_ID +" = ? ", new String[]{uploadFileID});
        }
    }

}
