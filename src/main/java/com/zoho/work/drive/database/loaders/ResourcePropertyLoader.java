/*
 * Moves resource property rows (storage figures plus preview and download counts, keyed by
 * resource id) between a content provider table and ResourceProperty objects that carry a
 * StorageInfo and a CountInfo. Reads query the provider URI with the shared projection, then turn
 * rows into objects either in a loop over the whole cursor or one positioned row at a time. Writes
 * go the other way: getContentValuesToInsert builds one ContentValues per object, which is sent
 * either as one bulkInsert for a list or as a single insert run on an RxJava io thread.
 * CREATE_RESOURCE_PROPERTY_INFO holds the SQL whose column names the reads and writes share.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.ResourceProperty;
import com.zoho.teamdrive.sdk.util.CountInfo;
import com.zoho.teamdrive.sdk.util.StorageInfo;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ResourcePropertyLoader {

    public static final String TABLE_RESOURCE_PROPERTY_INFO = "table_resource_property_info";
    public static final String STORAGE_FILE_ID = "resourceId";

    public static final String STORAGE_SIZE = "storage_size";
    public static final String STORAGE_USED = "storage_used";
    public static final String STORAGE_FILES_COUNT = "files_count";
    public static final String STORAGE_FOLDERS_COUNT = "folders_count";
    public static final String STORAGE_SIZE_IN_BYTES = "size_in_bytes";
    public static final String STORAGE_USED_IN_BYTES = "storage_used_in_bytes";
    public static final String STORAGE_PREVIEW_COUNT = "preview_count";
    public static final String STORAGE_DOWNLOAD_COUNT = "download_count";

    /**
     * resourceId is the primary key, so there is one row per resource. file_id and workspace_id
     * point at the files and workspace tables with ON DELETE CASCADE, so when foreign keys are
     * enforced, deleting a file or workspace row also deletes its property rows. Only the two
     * count columns are INTEGER; the byte sizes sit in TEXT columns but are read back with
     * getLong.
     */
    public static final String CREATE_RESOURCE_PROPERTY_INFO = "CREATE TABLE " + TABLE_RESOURCE_PROPERTY_INFO + "(" + STORAGE_FILE_ID + " TEXT PRIMARY KEY," + "file_id" + " TEXT," + "workspace_id" + " TEXT," + STORAGE_SIZE + " TEXT," + STORAGE_USED + " TEXT," + STORAGE_FILES_COUNT + " TEXT," + STORAGE_FOLDERS_COUNT + " TEXT," + STORAGE_SIZE_IN_BYTES + " TEXT," + STORAGE_USED_IN_BYTES + " TEXT," + STORAGE_PREVIEW_COUNT + " INTEGER," + STORAGE_DOWNLOAD_COUNT + " INTEGER," + " FOREIGN KEY (" + "workspace_id" + ") REFERENCES " + "table_workspace_info" + "(" + "workspace_id" + ") ON DELETE CASCADE," + " FOREIGN KEY (" + "file_id" + ") REFERENCES " + "table_files_info" + "(" + "file_id" + ") ON DELETE CASCADE)";

    /**
     * Shared by the synchronous query and the CursorLoader. Rows are read by getColumnIndex, not
     * by position, so the order of entries here does not affect mapping.
     */
    public static String[] projection = new String[]{STORAGE_FILE_ID, STORAGE_SIZE, STORAGE_USED, STORAGE_FILES_COUNT, STORAGE_FOLDERS_COUNT, STORAGE_SIZE_IN_BYTES, STORAGE_USED_IN_BYTES, STORAGE_PREVIEW_COUNT, STORAGE_DOWNLOAD_COUNT, TABLE_RESOURCE_PROPERTY_INFO};

    /**
     * Returns the first matching row as an object, or null when the cursor is null, has no rows,
     * or anything throws. Because the query sorts by resourceId, two matches with ids "a1" and
     * "b2" give back the "a1" row. On the found path the list helper closes the cursor; on the
     * empty path it is closed here.
     */
    public static ResourceProperty getResourcePropertyObject(String selection, String[] arguments) {
        try {
            Cursor resourcePropertyCursor = getCursor(selection, arguments);
            if (resourcePropertyCursor != null && resourcePropertyCursor.getCount() > 0) {
                ArrayList<ResourceProperty> resourcePropertyList = getResourcePropertyListFromCursor(resourcePropertyCursor);
                return resourcePropertyList.get(0);
            } else {
                Logger.INSTANCE.print("-----Check getResourcePropertyObject Cursor 0----","----ResourcePropertyLoader----",1);
                if (resourcePropertyCursor != null) {
                    resourcePropertyCursor.close();
                }
                return null;
            }
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check getResourcePropertyObject:"+e.toString(),"----ResourcePropertyLoader----",1);
            return null;
        }


    }

    /**
     * Runs synchronously on the calling thread through the application-wide ContentResolver and
     * sorts rows by resourceId ascending. The result may be null, which callers check before use.
     */
    private static Cursor getCursor(String selection, String[] arguments) {
        ContentResolver contentResolver = WorkDriveApplication.Companion.getContentResolver();
        return contentResolver.query(Uri.parse(DocsDbContentProvider.URL_RESOURCE_PROPERTY_INFO), projection, selection, arguments, STORAGE_FILE_ID);
    }

    /**
     * Unlike the private overload, it passes no sort order, so rows arrive in the provider's
     * default order.
     */
    public static CursorLoader getCursor(Context context, String selection, String[] arguments) {
        return new CursorLoader(context, Uri.parse(DocsDbContentProvider.URL_RESOURCE_PROPERTY_INFO), projection, selection, arguments, null);
    }

    public String getItem() {
        return null;
    }

    /**
     * Reads every row of the cursor and always closes it before returning, so the caller must not
     * use the cursor afterwards. The rewind runs before the try, so a null cursor throws to the
     * caller instead of being logged.
     */
    public static ArrayList<ResourceProperty> getResourcePropertyListFromCursor(Cursor resourcePropertyCursor) {

        ArrayList<ResourceProperty> resourcePropertyList = new ArrayList<>();
        // Rewinds to before the first row so the loop starts at row 0 even if the caller already
        // moved the cursor, for example with moveToFirst.
        resourcePropertyCursor.moveToPosition(-1);
        try {
            while (resourcePropertyCursor.moveToNext()) {
                ResourceProperty resourceProperty = new ResourceProperty();
                resourceProperty.setResourceId(resourcePropertyCursor.getString(resourcePropertyCursor.getColumnIndex(STORAGE_FILE_ID)));
                StorageInfo storageInfo = new StorageInfo();
                storageInfo.setSize(resourcePropertyCursor.getString(resourcePropertyCursor.getColumnIndex(STORAGE_SIZE)));
                storageInfo.setStorageUsed(resourcePropertyCursor.getString(resourcePropertyCursor.getColumnIndex(STORAGE_USED)));
                storageInfo.setFilesCount(resourcePropertyCursor.getString(resourcePropertyCursor.getColumnIndex(STORAGE_FILES_COUNT)));
                storageInfo.setFoldersCount(resourcePropertyCursor.getString(resourcePropertyCursor.getColumnIndex(STORAGE_FOLDERS_COUNT)));
                // getColumnIndex gives -1 for a column the cursor lacks; the get call then throws,
                // and the catch ends the loop with the rows built so far.
                storageInfo.setSizeInBytes(resourcePropertyCursor.getLong(resourcePropertyCursor.getColumnIndex(STORAGE_SIZE_IN_BYTES)));
                storageInfo.setStorageUsedInBytes(resourcePropertyCursor.getLong(resourcePropertyCursor.getColumnIndex(STORAGE_USED_IN_BYTES)));
                resourceProperty.setStorageInfo(storageInfo);
                CountInfo countInfo = new CountInfo();
                countInfo.setPreviewCount(resourcePropertyCursor.getInt(resourcePropertyCursor.getColumnIndex(STORAGE_PREVIEW_COUNT)));
                countInfo.setDownloadCount(resourcePropertyCursor.getInt(resourcePropertyCursor.getColumnIndex(STORAGE_DOWNLOAD_COUNT)));
                resourceProperty.setCountInfo(countInfo);
                resourcePropertyList.add(resourceProperty);
            }
        } catch (Exception e) {
            // keep the rows read so far
        } finally {
            // Runs on both the normal and the exception path, so the cursor is released even when
            // a row fails to map.
            if (!resourcePropertyCursor.isClosed()) {
                resourcePropertyCursor.close();
            }
        }
        Logger.INSTANCE.print("-----Check getResourcePropertyfoList Size:"+resourcePropertyList.size(),"----ResourcePropertyLoader----",1);
        return resourcePropertyList;
    }

    /**
     * Sends all objects in one bulkInsert call, every row tagged with the same file_id and
     * workspace_id. A null or empty list returns without touching the provider. Any exception is
     * logged, not thrown, so callers cannot tell a failed write from a successful one. Being
     * static synchronized, it holds the class lock while it runs, alongside the other synchronized
     * methods here.
     */
    public synchronized static void insertResourceProperty(List<ResourceProperty> resourcePropertyList, String file_id, String workspace_id) {
        try {
            if (resourcePropertyList == null || resourcePropertyList.size() == 0) {
                return;
            }
            int size = resourcePropertyList.size();
            ContentValues[] contentValues = new ContentValues[size];
            for (int i = 0; i < size; i++) {
                ResourceProperty object = resourcePropertyList.get(i);
                contentValues[i] = getContentValuesToInsert(object, file_id, workspace_id);
            }
            ContentResolver contentResolver = WorkDriveApplication.Companion.getContentResolver();
            // The returned count is only logged. With three objects, a full success would log 3.
            int insertCount = contentResolver.bulkInsert(Uri.parse(DocsDbContentProvider.URL_RESOURCE_PROPERTY_INFO), contentValues);
            Logger.INSTANCE.print("-----Check BulkInsert ResourcePropertyLoader:"+insertCount,"----ResourcePropertyLoader----",3);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check BulkInsert ResourcePropertyLoader Exception:"+e.toString(),"----ResourcePropertyLoader----",3);
        }
    }



    /**
     * Returns at once; the insert runs later on an io-scheduler thread. The synchronized modifier
     * only covers building and subscribing, so the lock is not held while the insert itself runs.
     */
    synchronized public static void insertOrUpdateResourceProperty(final ResourceProperty resourceProperty, final String file_id, final String workspace_id) {

  Completable.fromAction(new Action() {
      @Override
      public void run() throws Exception {

          try {
              // Checked inside the action, so a null object is logged with its file_id on the
              // background thread instead of failing the call.
              if (resourceProperty == null) {
                  Logger.INSTANCE.print("-----Check ResourcePropertyLoader insertOrUpdateResourceProperty Files NULL:"+file_id,"----ResourcePropertyLoader----",3);
                  return;
              }
              ContentResolver contentResolver = WorkDriveApplication.Companion.getContentResolver();
              // Makes a single insert call for this one object.
              contentResolver.insert(Uri.parse(DocsDbContentProvider.URL_RESOURCE_PROPERTY_INFO), getContentValuesToInsert(resourceProperty, file_id, workspace_id));
          } catch (Exception e) {
              Logger.INSTANCE.print("-----Check ResourcePropertyLoader insertOrUpdateResourceProperty Exception:"+e.toString(),"----ResourcePropertyLoader----",3);
          }
      }
  }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
      // The Disposable is not kept, so the background write cannot be cancelled once it starts.
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onError(Throwable e) {
          // The action already catches its own exceptions, so only errors raised outside that try
          // reach this handler, and they are just logged.
          Logger.INSTANCE.print("-----Check ResourcePropertyLoader insertOrUpdateResourceProperty onError:"+e.toString(),"----ResourcePropertyLoader----",3);
      }
  });

    }

    /**
     * resourceId is always put, even when it is null. The text fields are put only when non-null,
     * so on insert a missing value leaves that column out. The byte and count numbers are put
     * whenever their holder object exists. Example: size "X", storageUsed null, and sizeInBytes
     * 500 yield storage_size, size_in_bytes and storage_used_in_bytes, but no storage_used.
     */
    synchronized public static ContentValues getContentValuesToInsert(ResourceProperty resourceProperty, String file_id, String workspace_id) {

        ContentValues contentValues = new ContentValues();

        contentValues.put(STORAGE_FILE_ID, resourceProperty.getResourceId());

        if (resourceProperty.getStorageInfo() != null) {
            StorageInfo storageInfo = resourceProperty.getStorageInfo();//add size properties
            if (storageInfo.getSize() != null) {
                contentValues.put(STORAGE_SIZE, storageInfo.getSize());
            }
            if (storageInfo.getStorageUsed() != null) {
                contentValues.put(STORAGE_USED, storageInfo.getStorageUsed());
            }
            if (storageInfo.getFilesCount() != null) {
                contentValues.put(STORAGE_FILES_COUNT, storageInfo.getFilesCount());
            }
            if (storageInfo.getFoldersCount() != null) {
                contentValues.put(STORAGE_FOLDERS_COUNT, storageInfo.getFoldersCount());
            }
            contentValues.put(STORAGE_SIZE_IN_BYTES, storageInfo.getSizeInBytes());
            contentValues.put(STORAGE_USED_IN_BYTES, storageInfo.getStorageUsedInBytes());
        }

        if (resourceProperty.getCountInfo() != null) {
            CountInfo countInfo = resourceProperty.getCountInfo();//add preview and download counts
            contentValues.put(STORAGE_PREVIEW_COUNT, countInfo.getPreviewCount());
            contentValues.put(STORAGE_DOWNLOAD_COUNT, countInfo.getDownloadCount());
        }
        // These are the foreign key columns; a null id leaves the column out.
        if(file_id != null) {
            contentValues.put("file_id", file_id);
        }
        if(workspace_id != null) {
            contentValues.put("workspace_id", workspace_id);
        }

        return contentValues;
    }

    /**
     * Maps only the row the cursor is currently on. It neither moves nor closes the cursor, so the
     * caller must position it first and owns closing it. The field mapping matches the list loop.
     */
    synchronized public static ResourceProperty getResourcePropertyFromCursor(Cursor resourcePropertyCursor) {
        ResourceProperty resourceProperty = new ResourceProperty();
        resourceProperty.setResourceId(resourcePropertyCursor.getString(resourcePropertyCursor.getColumnIndex(STORAGE_FILE_ID)));
        StorageInfo storageInfo = new StorageInfo();
        storageInfo.setSize(resourcePropertyCursor.getString(resourcePropertyCursor.getColumnIndex(STORAGE_SIZE)));
        storageInfo.setStorageUsed(resourcePropertyCursor.getString(resourcePropertyCursor.getColumnIndex(STORAGE_USED)));
        storageInfo.setFilesCount(resourcePropertyCursor.getString(resourcePropertyCursor.getColumnIndex(STORAGE_FILES_COUNT)));
        storageInfo.setFoldersCount(resourcePropertyCursor.getString(resourcePropertyCursor.getColumnIndex(STORAGE_FOLDERS_COUNT)));
        storageInfo.setSizeInBytes(resourcePropertyCursor.getLong(resourcePropertyCursor.getColumnIndex(STORAGE_SIZE_IN_BYTES)));
        storageInfo.setStorageUsedInBytes(resourcePropertyCursor.getLong(resourcePropertyCursor.getColumnIndex(STORAGE_USED_IN_BYTES)));
        resourceProperty.setStorageInfo(storageInfo);
        CountInfo countInfo = new CountInfo();
        countInfo.setPreviewCount(resourcePropertyCursor.getInt(resourcePropertyCursor.getColumnIndex(STORAGE_PREVIEW_COUNT)));
        countInfo.setDownloadCount(resourcePropertyCursor.getInt(resourcePropertyCursor.getColumnIndex(STORAGE_DOWNLOAD_COUNT)));
        resourceProperty.setCountInfo(countInfo);

        return resourceProperty;
    }
}
