/*
 * Maps file and folder records between the table_files_info SQLite table, the SDK Files model and
 * the web-service FileInfo model. Writes start from a Files object and go through
 * getContentValuesToInsert, which also pushes share data, capabilities, resource properties and
 * labels into their own loaders. The row itself then reaches the content provider at
 * URL_FILES_LOADER, mostly as RxJava work on the io scheduler that the caller does not wait for.
 * Reads query with filesProjection, walk the cursor in getFilesList, and rebuild each row in
 * filesFromCursor, which runs further per-row queries for labels and, on request, capabilities.
 * The column constants, the CREATE TABLE text, the projection and both cursor mappers have to name
 * the same columns to stay in step.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import com.github.jasminb.jsonapi.Links;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Actions;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Labels;
import com.zoho.teamdrive.sdk.model.ResourceProperty;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DbUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.model.FileUploadModel;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.workdrive.webservice.data.Capabilities;
import com.zoho.workdrive.webservice.data.FileLabel;
import com.zoho.workdrive.webservice.data.Link;
import com.zoho.workdrive.webservice.data.Offline;
import com.zoho.workdrive.webservice.data.Relationships;
import com.zoho.workdrive.webservice.data.StorageInfo;
import com.zoho.workdrive.webservice.data.ViewPreference;
import com.zoho.workdrive.webservice.data.attributes.FileAttributes;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * Every member here is static except one, and apart from the constants the only shared state is
 * the public filesProjection array, which each query in the class hands to the provider. Methods
 * marked synchronized share the class-level lock, so a Files being mapped and a cursor row being
 * read never run at the same time from two threads.
 */
public class FilesLoader {

    // Files Table Columns and table name
    public static final String TABLE_FILES_INFO  = "table_files_info";
    /**
     * Primary key of the table, filled from Files.getResourceId; lookups and updates in this class
     * match on it. The capability and label side tables are also queried by this value under the
     * column name file_id.
     */
    public static final String FILE_ID           = "file_id";
    public static final String FILE_NAME         = "file_name";
    public static final String FILE_TYPE         = "file_type";
    public static final String FILE_EXTN         = "file_extn";
    /**
     * Parent folder id. Several updates below match on it together with FILE_ID, so a row is
     * addressed by the pair and a stale parent id makes those updates touch nothing.
     */
    public static final String FILE_PARENT_ID    = "file_parent_id";
    public static final String FILE_PATH         = "file_path";
    /**
     * Declared INTEGER and always written from files.status, even when that is null;
     * filesFromCursor reads it back with getInt, so a NULL comes back as 0.
     */
    public static final String FILE_STATUS       = "file_status";
    public static final String FILE_CREATED_BY   = "file_created_by";
    public static final String FILE_CREATED_TIME = "file_created_time";
    /**
     * Holds a long as TEXT. filesFromCursor reads the string and runs Long.parseLong only when the
     * column is not NULL, so a value stored as "1234" returns as 1234L, while text that is not a
     * number throws and ends the cursor walk in getFilesList.
     */
    public static final String FILE_CREATED_TIME_IN_MILLI_SEC = "file_created_time_in_millisecond";
    public static final String FILE_MODIFIED_BY = "file_modified_by";
    public static final String FILE_LOCK_VERSION = "file_lock_version";
    public static final String FILE_LOCKED_BY = "file_locked_by";
    /**
     * Flag columns like this one are INTEGER; the reader turns them into booleans with != 0, so
     * NULL and 0 both read back as false.
     */
    public static final String FILE_IS_LOCKED = "file_is_locked";
    public static final String FILE_LOCK_STATUS = "file_lock_status";
    public static final String FILE_CHECK_IN_NOTES = "file_check_in_notes";
    public static final String FILE_ICON_CLASS = "file_icon_class";
    /**
     * Same TEXT-for-long pattern as the created time: written only when non-null and parsed back
     * with Long.parseLong when present.
     */
    public static final String FILE_MODIFIED_TIME_IN_MILLIS  = "file_modified_time_in_millis";
    public static final String FILE_MODIFIED_TIME = "file_modified_time";
    public static final String FILE_OPENED_TIME_IN_MILLI_SEC  = "file_opened_time_in_millisecond";
    public static final String FILE_OPENED_TIME = "file_opened_time";
    public static final String FILE_SERVICE_TYPE = "file_service_type";
    public static final String FILE_DESCRIPTION = "file_description";
    public static final String FILE_FAVORITE = "file_favorite";
    public static final String FILE_PERMA_LINK = "file_perma_link";
    public static final String FILE_DOWNLOAD_URL = "file_download_url";
    public static final String FILE_THUMBNAIL_URL = "file_thumbnail_url";
    public static final String FILE_INFO_URL = "file_info_url";
    /**
     * Defaults to 0 in the schema. The Files mapper only ever writes 1 here, while
     * updateUnReadFile and markTeamFolderAsRead write 0.
     */
    public static final String FILE_IS_UNREAD = "file_is_unread";
    /**
     * Badge counts are TEXT columns holding Long values; the mapper writes them even when null,
     * and the reader parses them back only when the column is not NULL.
     */
    public static final String FILE_NEW_BADGE_COUNT = "file_new_badge_count";
    public static final String FILE_EDIT_BADGE_COUNT = "file_edit_badge_count";
    public static final String FILE_COMMENT_BADGE_COUNT = "file_comment_badge_count";
    public static final String FILE_HAS_FOLDERS = "file_has_folders";
    /**
     * filesFromCursor reads this flag and the keep-original flag below, but no write in this class
     * sets either one; a NULL value reads back as false through getInt.
     */
    public static final String FILE_IS_ORGANIZED = "file_is_organized";
    public static final String FILE_KEEP_ORIGINAL = "file_keep_original";
    /**
     * The constant name is plural but the stored column name is file_is_folder; always refer to it
     * through the constant.
     */
    public static final String FILE_IS_FOLDERS = "file_is_folder";
    /**
     * Library id, tied by foreign key to table_workspace_info(workspace_id) with ON DELETE
     * CASCADE. getWsIDFromFileObject hands this value out in place of the current workspace id
     * when it is present.
     */
    public static final String FILE_LIBRARY_ID = "file_library_id";
    public static final String FILE_RECENT_ACTION = "file_recent_action";
    public static final String FILE_USER_ACCESS_TIME = "user_access_time";
    public static final String FILE_USER_ACCESS_TIME_MILLS = "user_access_time_in_mills";
    /**
     * Defaults to 0 and is not part of the inserted values, so a new row starts offline-false.
     * updateOfflineFile is the only writer here, and getFileOfflineStatus and
     * getFolderOfflineStatus compare the stored value with 1.
     */
    public static final String FILE_IS_OFFLINE = "file_is_offline";
    /**
     * From here on the column values use camelCase names without the file_ prefix; queries must
     * use these exact strings.
     */
    public static final String RESOURCE_TYPE = "resourceType";
    public static final String CREATOR = "creator";
    public static final String UPLOADED_TIME_IN_MILLI_SECOND = "uploadedTimeInMillisecond";
    public static final String UPLOADED_TIME = "uploadedTime";
    public static final String ORG_ID = "orgId";
    public static final String TEAM_ID = "teamId";

    //ViewPreference
    public static final String FILES_VIEW_SORT_BY_PREF = "files_view_sort_by_pref";
    /**
     * Each of the five view preference groups holds four columns (sort by, sort order, filtered
     * by, layout) that mirror one ViewPreferenceInfo on Files. The mapper writes only the non-null
     * parts, and the reader always rebuilds all five objects.
     */
    public static final String FILES_VIEW_SORT_ORDER_PREF = "files_view_sort_order_pref";
    public static final String FILES_VIEW_FILTERED_BY_PREF = "files_view_filtered_by_pref";
    public static final String FILES_VIEW_LAYOUT_PREF = "files_view_layout_pref";
    public static final String SHARED_VIEW_SORT_BY_PREF = "shared_view_sort_by_pref";
    public static final String SHARED_VIEW_SORT_ORDER_PREF = "shared_view_sort_order_pref";
    public static final String SHARED_VIEW_FILTERED_BY_PREF = "shared_view_filtered_by_pref";
    public static final String SHARED_VIEW_LAYOUT_PREF = "shared_view_layout_pref";
    public static final String UNREAD_VIEW_SORT_BY_PREF = "unread_view_sort_by_pref";
    public static final String UNREAD_VIEW_SORT_ORDER_PREF = "unread_view_sort_order_pref";
    public static final String UNREAD_VIEW_FILTERED_BY_PREF = "unread_view_filtered_by_pref";
    public static final String UNREAD_VIEW_LAYOUT_PREF = "unread_view_layout_pref";

    /**
     * The incoming group maps to getIncomingfilesViewPref and setIncomingfilesViewPref.
     * convertFileInfoObject and convertFilesObject carry only the files and viewPref groups, so
     * the shared, unread and incoming preferences are dropped when a Files passes through
     * FileInfo.
     */
    public static final String INCOMING_FILES_VIEW_SORT_BY_PREF = "incoming_files_view_sort_by_pref";
    public static final String INCOMING_FILES_VIEW_SORT_ORDER_PREF = "incoming_files_view_sort_order_pref";
    public static final String INCOMING_FILES_VIEW_FILTERED_BY_PREF = "incoming_files_view_filtered_by_pref";
    public static final String INCOMING_FILES_VIEW_LAYOUT_PREF = "incoming_files_view_layout_pref";

    /**
     * The viewPref group is the only one changed in place, by updateLayoutType and
     * updateSortOrder, on the row whose FILE_ID is the folder id.
     */
    public static final String VIEW_PREF_SORT_BY_PREF = "viewPref_sort_by_pref";
    public static final String VIEW_PREF_SORT_ORDER_PREF = "viewPref_sort_order_pref";
    public static final String VIEW_PREF_FILTERED_BY_PREF = "viewPref_filtered_by_pref";
    public static final String VIEW_PREF_LAYOUT_PREF = "viewPref_layout_pref";

    // Links
    public static final String FILE_LINK_FILES = "link_files";
    /**
     * Link columns hold the JSON text made by DbUtils.createLinksJsonString, and the reader turns
     * it back into Links with DbUtils.setLinksObject. The stored names follow no single pattern
     * (link_files, file_copy_links, unzipLinks), so code must use the constants.
     */
    public static final String FILE_LINK_FOLDERS = "link_folders";
    public static final String FILE_LINK_PERMISSION = "link_permissions";
    public static final String FILE_LINK_ACCESS_DATA = "link_accessdata";
    public static final String FILE_LINK_TIMELINE = "link_timeline";
    public static final String FILE_LINK_COMMENTS = "link_comments";
    public static final String FILE_LINK_VERSION = "link_versions";
    public static final String FILE_LINK_PREVIEW = "link_preview";
    public static final String FILE_LINK_PARENT_FOLDERS = "link_parentfolders";
    public static final String FILE_LINK_SELF_LINKS = "file_link_self_links";
    public static final String FILE_LINK_RESOURCE_PROPERTIES = "link_resourceproperty";
    public static final String FILE_LINK_BREADCRUMBS = "link_breadcrumbs";
    public static final String FILE_LINK_ACCESS_CHART_DATA = "link_accesschartdata";
    public static final String FILE_LINK_COPY = "file_copy_links";
    public static final String FILE_LINK_OF_LINKS = "linksoflinks";
    public static final String FILE_LINK_UNZIP = "unzipLinks";
    public static final String FILE_PUBLIC_LINK_OF_LINKS = "publicLinkofLinks";
    public static final String FILE_LINK_IMPORT_FILE = "importFileLinks";
    public static final String FILE_LINK_PREVIEW_ZIP = "previewZipLinks";
    /**
     * Stored among the link columns but holds a plain INTEGER, written when non-null and read back
     * with getInt, so a NULL becomes 0.
     */
    public static final String FILE_CONV_ENGINE_TYPE = "conv_engine_type";
    public static final String FILE_USER_ACCESS_TIME_T18 = "userAccessTimeI18";
    /**
     * These two flags are INTEGER with default 0; the mapper writes them only when non-null, and
     * the reader maps them to booleans with != 0.
     */
    public static final String FILE_IS_APP_ASSOCIATED = "isAppAssociated";
    public static final String FILE_IS_FILLABLE_RESOURCE = "isFillableResource";
    public static final String FILE_APP_ENTITY_LINKS = "appEntityLinks";
    public static final String FILE_CUSTOM_META_DATA_LINKS = "customMetaDataLinks";
    public static final String FILE_APP_DATA_LINKS = "appDataLinks";



    /**
     * Joins the column list, which ends in a comma, with the two FOREIGN KEY clauses. That
     * trailing comma is what separates the last column from the first constraint, giving "CREATE
     * TABLE table_files_info(file_id TEXT PRIMARY KEY, ..., file_app_data_links TEXT, FOREIGN KEY
     * (id) ...)". Any edit to either helper has to keep that join valid.
     */
    public static String getCreateFilesTable() {
        return "CREATE TABLE " + TABLE_FILES_INFO + "(" + getValuesToCreateFilesTable() + getFilesForeignKeyReferences() + ")";
    }

    public String getItem() {
        return null;
    }

    /**
     * Returns the first row of a query ordered by FILE_ID, or null. getFilesList returns a list
     * that can be empty; for an empty list get(0) throws IndexOutOfBoundsException, which the
     * catch logs at level 3 and turns into null. forAllColumns decides whether each row also loads
     * its capabilities.
     */
    public static Files getFilesObjectFromDB(String where, boolean forAllColumns, String[] selectionArgs) {
        Cursor filesCursor = getCursor(where,selectionArgs);
        try {
            // Every matching row is built, each with its own label query, before the first is
            // taken, so a where clause that matches one row keeps this lookup cheap. The cursor is
            // closed inside getFilesList.
            ArrayList<Files> filesList = FilesLoader.getFilesList(filesCursor, forAllColumns);
            if (filesList != null) {
                return filesList.get(0); // To get the First Object in the List
            }
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check FilesLoader getFilesObjectFromDB Exception:"+e, "----FilesLoader----", 3);
        }
        return null;
    }

    /**
     * Null means either that no row matched or that the lookup failed. Otherwise the result
     * carries only the fields convertFileInfoObject copies, not the full Files.
     */
    public static FileInfo getFileInfoObjectFromDB(String where, boolean forAllColumns, String[] selectionArgs) {
        // Get FileInfo Object
        Files filesObjectFromDB = FilesLoader.getFilesObjectFromDB(where, forAllColumns, selectionArgs);
        return filesObjectFromDB == null ? null : FilesLoader.convertFileInfoObject(filesObjectFromDB);
    }

    /**
     * Same query as getFilesObjectFromDB but returns the whole list. No match gives an empty list;
     * null only comes back when getFilesList throws before its own catch, as when the provider
     * returns a null cursor and moveToPosition is called on it.
     */
    public static ArrayList<Files> getFilesListObjectFromDB(String where, boolean forAllColumns, String[] selectionArgs) {
        Cursor filesCursor = getCursor(where,selectionArgs);
        try {
            return FilesLoader.getFilesList(filesCursor, forAllColumns);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check FilesLoader getFilesListObjectFromDB Exception:"+e, "----FilesLoader----", 3);
        }
        return null;
    }

    /**
     * Runs the provider query and the cursor walk synchronously on the calling thread, with
     * capability loading controlled by forAllColumns. There is no catch here: failures while
     * building rows are absorbed inside getFilesList, but a failure before the walk starts reaches
     * the caller.
     */
    public static ArrayList<Files> getFilesListFromQuery(String where,boolean forAllColumns, String[] selectionArgs) {
        Cursor filesCursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_FILES_LOADER), filesProjection, where, selectionArgs, FILE_ID);
        return getFilesList(filesCursor,forAllColumns);
    }

    /**
     * Deferred form of getFilesListFromQuery. The query runs only when the Single is subscribed,
     * again for each subscription, and on the io scheduler. Capabilities are always loaded. A row
     * that throws stops the loop and the rows read so far are emitted, not an error.
     */
    public static Single<ArrayList<Files>> getFilesListFromQueryCallBack(String where, String[] selectionArgs) {
        return Single.fromCallable(() -> {
                    Cursor filesCursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_FILES_LOADER), filesProjection, where, selectionArgs, FILE_ID);
                    ArrayList<Files> filesList = new ArrayList<>();
                    // Rewinds to before the first row so that the first moveToNext lands on row 0,
                    // whatever position the cursor had.
                    filesCursor.moveToPosition(-1);
                    // Finally close the closeable type Objects
                    try {
                        while (filesCursor.moveToNext()) {
                            filesList.add(filesFromCursor(filesCursor,false,true));
                        }
                    } catch (Exception e) {

                    }finally {
                        // Closing in finally releases the cursor whether the walk finished or
                        // stopped on an exception. Errors from close itself are ignored so they
                        // cannot replace the result.
                        try{
                            if(!filesCursor.isClosed()){
                                filesCursor.close();
                            }
                        }catch (Exception e){}
                    }
                    return filesList;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Writes the layout into the viewPref group of the row whose FILE_ID is the folder id. A null
     * folder id or layout does nothing, and the other preference groups are left as they are.
     */
    public static void updateLayoutType(String folderID,String viewType){
        if(folderID!=null && viewType!=null){
            DataBaseManager.getInstance().updateQuery(TABLE_FILES_INFO,VIEW_PREF_LAYOUT_PREF,viewType,FILE_ID,folderID);
        }
    }

    /**
     * Sort-by and sort-order are two separate updates, so passing only sortOrder keeps the stored
     * sort-by value and the other way round. Both run on the calling thread through
     * DataBaseManager.
     */
    public static void updateSortOrder(String folderID,String sortBy,String sortOrder){
        if(folderID!=null){
            if(sortBy!=null){
                DataBaseManager.getInstance().updateQuery(TABLE_FILES_INFO,VIEW_PREF_SORT_BY_PREF,sortBy,FILE_ID,folderID);
            }
            if(sortOrder!=null){
                DataBaseManager.getInstance().updateQuery(TABLE_FILES_INFO,VIEW_PREF_SORT_ORDER_PREF,sortOrder,FILE_ID,folderID);
            }
        }
    }

    /**
     * Raw query through the content provider, ordered by FILE_ID. The caller owns the open cursor
     * and must close it; getFilesList and the callback walkers do so when they finish.
     */
    public static Cursor getCursor(String where,String[] selectionArgs) {
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_FILES_LOADER), filesProjection, where,selectionArgs, FILE_ID);
    }

    /**
     * Loader variant for UI lists. It passes no sort order, so rows arrive in the provider's
     * default order rather than the FILE_ID order of the other queries. The loader framework
     * manages the cursor's lifetime.
     */
    public static CursorLoader getCursor(Context context,String where,String[] selectionArgs) {
        return new CursorLoader(context, Uri.parse(DocsDbContentProvider.URL_FILES_LOADER), filesProjection,
                where, selectionArgs, null);
    }

    // To insert the Files Object as a ContentValue to Files Table
    public static synchronized ContentValues getContentValuesToInsert(Files files) {
        // Builds the row values, and writes to other tables along the way: share data,
        // capabilities, the storage-info resource property and labels are stored through their
        // loaders before the values are returned. Calling it just to look at the values still
        // performs those writes. A null Files returns null and writes nothing.
        ContentValues contentValues=null;
        if(files != null) {
            contentValues= new ContentValues();
            // Missing fields are left out instead of being put as null, so the provider sees only
            // keys that were set; a newly inserted row takes the schema defaults for the rest.
            if(files.getResourceId() != null)
                contentValues.put(FILE_ID, files.getResourceId());
            if(files.getParentId() != null)
                contentValues.put("id", files.getParentId());
            if(files.name != null)
                contentValues.put(FILE_NAME, files.name);
            if (files.getType() != null)
                contentValues.put(FILE_TYPE, files.getType());
            if (files.getExtn() != null)
                contentValues.put(FILE_EXTN, files.getExtn());
            if (files.getParentId() != null)
                contentValues.put(FILE_PARENT_ID, files.getParentId());
            if (files.getLibraryId() != null)
                contentValues.put(FILE_LIBRARY_ID, files.getLibraryId());
            if (files.getPath() != null)
                contentValues.put(FILE_PATH, files.getPath());
            // Status is put even when null, which stores SQL NULL; filesFromCursor reads that back
            // as 0 through getInt.
            contentValues.put(FILE_STATUS, files.status);
            if (files.getCreatedTimeInMillisecond() != null)
                contentValues.put(FILE_CREATED_TIME_IN_MILLI_SEC, files.getCreatedTimeInMillisecond());
            if (files.getCreatedBy() != null)
                contentValues.put(FILE_CREATED_BY, files.getCreatedBy());
            if (files.getCreatedTime() != null)
                contentValues.put(FILE_CREATED_TIME, files.getCreatedTime());
            if (files.getModifiedBy() != null)
                contentValues.put(FILE_MODIFIED_BY, files.getModifiedBy());
            if (files.getLockVersion() != null)
                contentValues.put(FILE_LOCK_VERSION, files.getLockVersion());
            if (files.getLockedBy() != null)
                contentValues.put(FILE_LOCKED_BY, files.getLockedBy());
            if (files.getIsLocked() != null)
                contentValues.put(FILE_IS_LOCKED, files.getIsLocked());
            if (files.lockStatus != null)
                contentValues.put(FILE_LOCK_STATUS, files.lockStatus);
            if (files.getCheckinNotes() != null)
                contentValues.put(FILE_CHECK_IN_NOTES, files.getCheckinNotes());
            if (files.getIconClass() != null)
                contentValues.put(FILE_ICON_CLASS, files.getIconClass());
            if (files.getModifiedTimeInMillisecond() != null)
                contentValues.put(FILE_MODIFIED_TIME_IN_MILLIS, files.getModifiedTimeInMillisecond());
            if (files.getModifiedTime() != null)
                contentValues.put(FILE_MODIFIED_TIME, files.getModifiedTime());
            if (files.getOpenedTimeInMillisecond() != null)
                contentValues.put(FILE_OPENED_TIME_IN_MILLI_SEC, files.getOpenedTimeInMillisecond());
            if (files.getOpenedTime() != null)
                contentValues.put(FILE_OPENED_TIME, files.getOpenedTime());
            if (files.getServiceType() != null)
                contentValues.put(FILE_SERVICE_TYPE, files.getServiceType());
            if (files.getDescription() != null)
                contentValues.put(FILE_DESCRIPTION, files.getDescription());
            if (files.favorite != null)
                contentValues.put(FILE_FAVORITE, files.favorite);
            if (files.getPermalink() != null)
                contentValues.put(FILE_PERMA_LINK, files.getPermalink());
            if (files.getDownloadUrl() != null)
                contentValues.put(FILE_DOWNLOAD_URL, files.getDownloadUrl());
            if (files.getThumbnailUrl() != null)
                contentValues.put(FILE_THUMBNAIL_URL, files.getThumbnailUrl());
            if (files.getInfoUrl() != null)
                contentValues.put(FILE_INFO_URL, files.getInfoUrl());
            // Only a true flag is written, as 1. A false or null flag leaves the key out, so a new
            // row keeps the schema default of 0: getIsUnread() true puts 1, false puts nothing.
            if (files.getIsUnread() != null && files.getIsUnread())
                contentValues.put(FILE_IS_UNREAD, 1);
            // The three badge counts are put even when null, storing SQL NULL, which
            // filesFromCursor skips when parsing instead of turning it into 0.
            contentValues.put(FILE_NEW_BADGE_COUNT, files.getNewBadgeCount());
            contentValues.put(FILE_EDIT_BADGE_COUNT, files.getEditBadgeCount());
            contentValues.put(FILE_COMMENT_BADGE_COUNT, files.getCommentBadgeCount());
            // hasFolders and isFolder are put unconditionally as Booleans and come back through
            // getInt != 0, so true returns as true while false and null both return as false.
            contentValues.put(FILE_HAS_FOLDERS, files.getHasFolders());
            contentValues.put(FILE_IS_FOLDERS, files.getIsFolder());
            if (files.getRecentAction() != null)
                contentValues.put(FILE_RECENT_ACTION, files.getRecentAction());
            if (files.getUserAccessTime() != null)
                contentValues.put(FILE_USER_ACCESS_TIME, files.getUserAccessTime());
            if (files.getUserAccessTimeInMillis() != null)
                contentValues.put(FILE_USER_ACCESS_TIME_MILLS, files.getUserAccessTimeInMillis());
            if (files.getResourceType() != null)
                contentValues.put(RESOURCE_TYPE, files.getResourceType());
            if (files.getCreator() != null)
                contentValues.put(CREATOR, files.getCreator());
            if (files.getUploadedTimeInMillisecond() != null)
                contentValues.put(UPLOADED_TIME_IN_MILLI_SECOND, files.getUploadedTimeInMillisecond());
            if (files.getUploadedTime() != null)
                contentValues.put(UPLOADED_TIME, files.getUploadedTime());
            if (files.getOrgId() != null)
                contentValues.put(ORG_ID, files.getOrgId());
            if (files.getTeamId() != null)
                contentValues.put(TEAM_ID, files.getTeamId());

            // ViewPreference
            ViewPreferenceInfo filesViewPref = files.getFilesViewPref();
            // Each preference group is written only in its non-null parts, so a preference with
            // just a layout puts one key and leaves the other three columns out of the values.
            if(filesViewPref!=null){
                if(filesViewPref.getSortBy() != null)
                    contentValues.put(FILES_VIEW_SORT_BY_PREF,filesViewPref.getSortBy());
                if(filesViewPref.getSortOrder() !=null)
                    contentValues.put(FILES_VIEW_SORT_ORDER_PREF,filesViewPref.getSortOrder());
                if(filesViewPref.getFilteredBy() !=null)
                    contentValues.put(FILES_VIEW_FILTERED_BY_PREF,filesViewPref.getFilteredBy());
                if(filesViewPref.getLayout()!=null)
                    contentValues.put(FILES_VIEW_LAYOUT_PREF,filesViewPref.getLayout());
            }

            ViewPreferenceInfo sharedViewPref = files.getSharedViewPref();
            if(sharedViewPref!=null){
                if(sharedViewPref.getSortBy() != null)
                    contentValues.put(SHARED_VIEW_SORT_BY_PREF,sharedViewPref.getSortBy());
                if(sharedViewPref.getSortOrder() !=null)
                    contentValues.put(SHARED_VIEW_SORT_ORDER_PREF,sharedViewPref.getSortOrder());
                if(sharedViewPref.getFilteredBy() !=null)
                    contentValues.put(SHARED_VIEW_FILTERED_BY_PREF,sharedViewPref.getFilteredBy());
                if(sharedViewPref.getLayout()!=null)
                    contentValues.put(SHARED_VIEW_LAYOUT_PREF,sharedViewPref.getLayout());
            }

            ViewPreferenceInfo unreadViewPref = files.getUnreadViewPref();
            if(unreadViewPref!=null){
                if(unreadViewPref.getSortBy() != null)
                    contentValues.put(UNREAD_VIEW_SORT_BY_PREF,unreadViewPref.getSortBy());
                if(unreadViewPref.getSortOrder() !=null)
                    contentValues.put(UNREAD_VIEW_SORT_ORDER_PREF,unreadViewPref.getSortOrder());
                if(unreadViewPref.getFilteredBy() !=null)
                    contentValues.put(UNREAD_VIEW_FILTERED_BY_PREF,unreadViewPref.getFilteredBy());
                if(unreadViewPref.getLayout()!=null)
                    contentValues.put(UNREAD_VIEW_LAYOUT_PREF,unreadViewPref.getLayout());
            }

            ViewPreferenceInfo incomingFilesViewPref = files.getIncomingfilesViewPref();
            if(incomingFilesViewPref!=null){
                if(incomingFilesViewPref.getSortBy() != null)
                    contentValues.put(INCOMING_FILES_VIEW_SORT_BY_PREF,incomingFilesViewPref.getSortBy());
                if(incomingFilesViewPref.getSortOrder() !=null)
                    contentValues.put(INCOMING_FILES_VIEW_SORT_ORDER_PREF,incomingFilesViewPref.getSortOrder());
                if(incomingFilesViewPref.getFilteredBy() !=null)
                    contentValues.put(INCOMING_FILES_VIEW_FILTERED_BY_PREF,incomingFilesViewPref.getFilteredBy());
                if(incomingFilesViewPref.getLayout()!=null)
                    contentValues.put(INCOMING_FILES_VIEW_LAYOUT_PREF,incomingFilesViewPref.getLayout());
            }

            ViewPreferenceInfo viewPreference = files.getViewPref();
            if(viewPreference!=null){
                if(viewPreference.getSortBy() != null)
                    contentValues.put(VIEW_PREF_SORT_BY_PREF,viewPreference.getSortBy());
                if(viewPreference.getSortOrder() !=null)
                    contentValues.put(VIEW_PREF_SORT_ORDER_PREF,viewPreference.getSortOrder());
                if(viewPreference.getFilteredBy() !=null)
                    contentValues.put(VIEW_PREF_FILTERED_BY_PREF,viewPreference.getFilteredBy());
                if(viewPreference.getLayout()!=null)
                    contentValues.put(VIEW_PREF_LAYOUT_PREF,viewPreference.getLayout());
            }

            // ShareData Info
            if(files.getShareData()!=null) {
                // Share data goes to its own table keyed by the resource id. It is written here,
                // before the provider inserts this row, so it exists even if the later row insert
                // fails.
                ShareDataLoader.insertShareDataList(files.getShareData(), files.getResourceId());
            }

            // Capabilities Info
            if(files.getCapabilities()!=null) {
                com.zoho.teamdrive.sdk.util.Capabilities capabilities = files.getCapabilities();
                // Capabilities are stored in a separate table keyed by the resource id;
                // filesFromCursor reads them back only when forAllColumns is true.
                FilesCapabilitiesLoader.insertFilesCapabilities(capabilities,files.getResourceId());
            }

            // Links
            if(files.getFilesLinks() != null)
                contentValues.put(FILE_LINK_FILES, DbUtils.createLinksJsonString(files.getFilesLinks()));
            // Each Links object is turned into JSON text; a null Links leaves its column out of
            // the values.
            if(files.getFoldersLinks() != null)
                contentValues.put(FILE_LINK_FOLDERS, DbUtils.createLinksJsonString(files.getFoldersLinks()));
            if(files.getPermissionLinks() != null)
                contentValues.put(FILE_LINK_PERMISSION, DbUtils.createLinksJsonString(files.getPermissionLinks()));
            if(files.getAccessdataLinks() != null)
                contentValues.put(FILE_LINK_ACCESS_DATA, DbUtils.createLinksJsonString(files.getAccessdataLinks()));
            if(files.getTimelineLinks() != null)
                contentValues.put(FILE_LINK_TIMELINE, DbUtils.createLinksJsonString(files.getTimelineLinks()));
            if(files.getCommentsLink() != null)
                contentValues.put(FILE_LINK_COMMENTS, DbUtils.createLinksJsonString(files.getCommentsLink()));
            if(files.getVersionsLinks() != null)
                contentValues.put(FILE_LINK_VERSION, DbUtils.createLinksJsonString(files.getVersionsLinks()));
            if(files.getPreviewInfoLinks() != null)
                contentValues.put(FILE_LINK_PREVIEW, DbUtils.createLinksJsonString(files.getPreviewInfoLinks()));
            if(files.getParentFoldersLink() != null)
                contentValues.put(FILE_LINK_PARENT_FOLDERS, DbUtils.createLinksJsonString(files.getParentFoldersLink()));
            if(files.getSelfLinks() != null)
                contentValues.put(FILE_LINK_SELF_LINKS, DbUtils.createLinksJsonString(files.getSelfLinks()));
            if(files.getResourcepropertiesLink() != null)
                contentValues.put(FILE_LINK_RESOURCE_PROPERTIES, DbUtils.createLinksJsonString(files.getResourcepropertiesLink()));
            if(files.getBreadcrumbsLink() != null)
                contentValues.put(FILE_LINK_BREADCRUMBS, DbUtils.createLinksJsonString(files.getBreadcrumbsLink()));
            if(files.getAccessChartDataLinks() != null)
                contentValues.put(FILE_LINK_ACCESS_CHART_DATA, DbUtils.createLinksJsonString(files.getAccessChartDataLinks()));
            if(files.getCopyLinks() != null)
                contentValues.put(FILE_LINK_COPY, DbUtils.createLinksJsonString(files.getCopyLinks()));
            if(files.getLinksoflinks() != null)
                contentValues.put(FILE_LINK_OF_LINKS, DbUtils.createLinksJsonString(files.getLinksoflinks()));
            if(files.getUnzipLinks() != null)
                contentValues.put(FILE_LINK_UNZIP, DbUtils.createLinksJsonString(files.getUnzipLinks()));
            if(files.getPublicLinkofLinks() != null)
                contentValues.put(FILE_PUBLIC_LINK_OF_LINKS, DbUtils.createLinksJsonString(files.getPublicLinkofLinks()));
            if(files.getImportFileLinks() != null)
                contentValues.put(FILE_LINK_IMPORT_FILE, DbUtils.createLinksJsonString(files.getImportFileLinks()));
            if(files.getPreviewZipLinks() != null)
                contentValues.put(FILE_LINK_PREVIEW_ZIP, DbUtils.createLinksJsonString(files.getPreviewZipLinks()));
            // The remaining plain values follow the same rule: put when non-null, left out
            // otherwise.
            if(files.getConvEngineType() != null)
                contentValues.put(FILE_CONV_ENGINE_TYPE, files.getConvEngineType());
            if(files.getUserAccessTimeI18() != null)
                contentValues.put(FILE_USER_ACCESS_TIME_T18, files.getUserAccessTimeI18());
            if(files.getIsAppAssociated() != null)
                contentValues.put(FILE_IS_APP_ASSOCIATED, files.getIsAppAssociated());
            if(files.getIsFillableResource() != null)
                contentValues.put(FILE_IS_FILLABLE_RESOURCE, files.getIsFillableResource());
            if(files.getAppEntityLinks() != null)
                contentValues.put(FILE_APP_ENTITY_LINKS, DbUtils.createLinksJsonString(files.getAppEntityLinks()));
            if(files.getCustomMetaDataLinks() != null)
                contentValues.put(FILE_CUSTOM_META_DATA_LINKS, DbUtils.createLinksJsonString(files.getCustomMetaDataLinks()));
            if(files.getAppDataLinks() != null)
                contentValues.put(FILE_APP_DATA_LINKS, DbUtils.createLinksJsonString(files.getAppDataLinks()));

            // ResourceProperty
            if (files.getStorageInfo() != null) {
                // Storage info has no column in this table. It is wrapped in a ResourceProperty
                // with the resource id and stored through ResourcePropertyLoader together with the
                // library id; filesFromCursor reads it back only when forGenericSearchData is set.
                ResourceProperty resourceProperty = new ResourceProperty();
                resourceProperty.setResourceId(files.getResourceId());
                resourceProperty.setStorageInfo(files.getStorageInfo());
                ResourcePropertyLoader.insertOrUpdateResourceProperty(resourceProperty,files.getResourceId(),files.getLibraryId());
            }

            // Labels
            if(files.getLabels() != null)
                LabelsLoader.insertLabelsList(files.getResourceId(),files.getLabels());
        }
        // Null only when files was null. insertFilesListCallBack passes such a null into its
        // array, while insertFilesList removes null elements first.
        return contentValues;
    }

    // To insert the FileUploadModel as a ContentValue to Files Table
    public static synchronized ContentValues getContentValuesToInsert(FileUploadModel fileUploadModel) {
        // Builds a row for a file being uploaded. The upload id becomes FILE_ID, the team id fills
        // the id column, the local file location fills FILE_PATH and the upload time fills
        // FILE_CREATED_TIME. Unlike the Files overload it writes no side tables, and a null model
        // throws instead of returning null.
        ContentValues contentValues= new ContentValues();

        if(fileUploadModel.getFileUploadID() != null)
            contentValues.put(FILE_ID, fileUploadModel.getFileUploadID());

        if(fileUploadModel.getTeamID() != null)
            contentValues.put("id", fileUploadModel.getTeamID());

        if(fileUploadModel.getFileParentID() != null)
            contentValues.put(FILE_PARENT_ID, fileUploadModel.getFileParentID());

        if(fileUploadModel.fileName != null)
            contentValues.put(FILE_NAME, fileUploadModel.fileName);

        if(fileUploadModel.uploadTime != null)
            contentValues.put(FILE_CREATED_TIME, fileUploadModel.uploadTime);

        if(fileUploadModel.getLocalFileLocation() != null)
            contentValues.put(FILE_PATH, fileUploadModel.getLocalFileLocation());

        return contentValues;
    }

    /**
     * The method returns at once and the insert runs later on the io scheduler. synchronized
     * covers only the scheduling, not the database work, and a read made right after the call may
     * not see the rows yet. Exceptions inside the action are caught and logged, so onError sees
     * only failures outside it.
     */
    public static synchronized void insertFilesList(List<Files> filesList) {

        Completable.fromAction(() -> {
            try {
                if(filesList==null){
                    Logger.INSTANCE.print("-----Check FilesLoader insertFilesList Files NULL--------", "----FilesLoader----", 1);
                    return;
                }
                if(filesList.size()==0) {
                    Logger.INSTANCE.print("-----Check FilesLoader insertFilesList Files 0-------", "----FilesLoader----", 1);
                    return;
                }

                // Works on a copy, so removing nulls leaves the caller's list as it was.
                List<Files> copiedList = new ArrayList<>(filesList);
                // removeAll drops every null element.
                copiedList.removeAll(Collections.singleton(null));

                ContentValues[] contentValues;
                // The array is sized after nulls are removed, so every slot holds values: an input
                // of [a, null, b] becomes [a, b] and a two-slot array.
                contentValues = new ContentValues[copiedList.size()];
                for (int i=0;i<contentValues.length;i++) {
                    contentValues[i]=getContentValuesToInsert(copiedList.get(i));
                }
                // One bulkInsert covers the whole batch; the returned row count is only logged.
                int count = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_FILES_LOADER), contentValues);
                Logger.INSTANCE.print("-----Check BulkInsert FilesLoader:"+count, "----FilesLoader----", 1);
            }catch (Exception e){
                Logger.INSTANCE.print("-----Check FilesLoader insertFilesList Exception:"+e, "----FilesLoader----", 3);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    // The Disposable is not kept, so the scheduled insert cannot be cancelled once
                    // it has been handed to the scheduler.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        Logger.INSTANCE.print("-----Check BulkInsert FilesLoader onComplete-----", "----FilesLoader----", 2);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.INSTANCE.print("-----Check BulkInsert FilesLoader onError:"+e, "----FilesLoader----", 3);
                    }
                });
    }

    /**
     * Returns a cold Completable: nothing runs until the caller subscribes, which lets the caller
     * chain work after the insert. Null elements are not removed here, so each one becomes a null
     * entry in the array. Exceptions are caught inside the action, so the Completable completes
     * even when the insert failed.
     */
    public static synchronized Completable insertFilesListCallBack(List<Files> filesList) {
       return Completable.fromAction(() -> {
            try {
                if(filesList==null){
                    Logger.INSTANCE.print("-----Check FilesLoader insertFilesListCallBack Files NULL------", "----FilesLoader----", 1);
                    return;
                }
                if(filesList.size()==0) {
                    Logger.INSTANCE.print("-----Check FilesLoader insertFilesListCallBack Files 0-------", "----FilesLoader----", 1);
                    return;
                }
                ContentValues[] contentValues = new ContentValues[filesList.size()];
                for (int i=0;i<contentValues.length;i++) {
                    contentValues[i]=getContentValuesToInsert(filesList.get(i));
                }
                WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_FILES_LOADER), contentValues);
            }catch (Exception e){
                Logger.INSTANCE.print("-----Check FilesLoader insertFilesListCallBack Exception:"+e, "----FilesLoader----", 3);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Writes one row through the provider's insert. Whether an existing row with the same FILE_ID
     * is replaced is decided by the provider, not here. Like insertFilesList it is scheduled on io
     * and not awaited, and errors are only logged.
     */
    public static synchronized void insertOrUpdateFilesObject(Files files) {

        Completable.fromAction(()->{
                    try {
                        if(files==null){
                            Logger.INSTANCE.print("-----Check FilesLoader insertOrUpdateFilesObject Files NULL------", "----FilesLoader----", 1);
                            return;
                        }
                        WorkDriveApplication.Companion.getContentResolver().insert(Uri.parse(DocsDbContentProvider.URL_FILES_LOADER), getContentValuesToInsert(files));
                    }catch (Exception e){
                        Logger.INSTANCE.print("-----Check FilesLoader insertOrUpdateFilesObject Exception:"+e, "----FilesLoader----", 3);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver(){

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.INSTANCE.print("-----Check FilesLoader insertOrUpdateFilesObject onError:"+e, "----FilesLoader----", 3);
                    }
                });
    }

    /**
     * Walks the cursor from its first row and always closes it, so the cursor is used up and must
     * not be reused. Any exception while building a row stops the walk and is ignored, and the
     * rows built so far are returned: a failure on row 3 of 5 gives a two-element list. The result
     * is never null.
     */
    private static ArrayList<Files> getFilesList(Cursor filesCursor, boolean forAllColumns) {
        ArrayList<Files> filesList = new ArrayList<>();
        // Rewinding first makes the walk start at row 0 even if the caller moved the cursor before
        // passing it in.
        filesCursor.moveToPosition(-1);
       // Finally close the closeable type Objects
        try {
            while (filesCursor.moveToNext()) {
                filesList.add(filesFromCursor(filesCursor, false, forAllColumns));
            }
        }
        catch(Exception ignored){
        } finally {
            try{
                if(!filesCursor.isClosed()){
                    filesCursor.close();
                }
            }catch (Exception e){}
        }
        return filesList;
    }

    /**
     * Deferred walk over a cursor the caller already holds. It runs on the io scheduler, always
     * loads capabilities, and closes the cursor when the walk ends, whether it finished or a row
     * threw.
     */
    public static Single<ArrayList<Files>> getFilesListCallBack(Cursor filesCursor) {
       return Single.fromCallable(() -> {
                    ArrayList<Files> filesList = new ArrayList<>();
                    filesCursor.moveToPosition(-1);
                    if(filesCursor.isClosed()){
                        filesCursor.requery();
                    }
                    // Finally close the closeable type Objects
                    try {
                        while (filesCursor.moveToNext()) {
                            filesList.add(filesFromCursor(filesCursor,false,true));
                        }
                    }
                    catch(Exception ignored){
                    } finally {
                        try{
                            if(!filesCursor.isClosed()){
                                filesCursor.close();
                            }
                        }catch (Exception e){}
                    }
                    return filesList;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Builds one Files from the cursor's current row and does not move the cursor. Columns are
     * found by name, so the cursor must come from a query with filesProjection. Every row also
     * triggers a label query, plus a capability query when forAllColumns is set and a resource
     * property query when forGenericSearchData is set.
     */
    public static synchronized Files filesFromCursor(final Cursor filesCursor, boolean forGenericSearchData, boolean forAllColumns) {
        Files files = new Files();
        // The id is kept in a local because the label and resource-property lookups further down
        // use it again.
        String resourceId = filesCursor.getString(filesCursor.getColumnIndex(FILE_ID));
        files.setResourceId(resourceId);
        files.name = filesCursor.getString(filesCursor.getColumnIndex(FILE_NAME));
        files.setType(filesCursor.getString(filesCursor.getColumnIndex(FILE_TYPE)));
        files.setExtn(filesCursor.getString(filesCursor.getColumnIndex(FILE_EXTN)));
        files.setParentId(filesCursor.getString(filesCursor.getColumnIndex(FILE_PARENT_ID)));
        files.setPath(filesCursor.getString(filesCursor.getColumnIndex(FILE_PATH)));
        // getInt returns 0 for a NULL column, so a missing status reads as 0.
        files.status = filesCursor.getInt(filesCursor.getColumnIndex(FILE_STATUS));
        // Millisecond text is parsed only when present, so a NULL leaves the field unset rather
        // than setting 0. Text that is not a number throws NumberFormatException out of this
        // method, which in getFilesList ends the walk.
        if(filesCursor.getString(filesCursor.getColumnIndex(FILE_CREATED_TIME_IN_MILLI_SEC))!=null)
            files.setCreatedTimeInMillisecond(Long.parseLong(filesCursor.getString(filesCursor.getColumnIndex(FILE_CREATED_TIME_IN_MILLI_SEC))));
        files.setCreatedBy(filesCursor.getString(filesCursor.getColumnIndex(FILE_CREATED_BY)));
        files.setCreatedTime(filesCursor.getString(filesCursor.getColumnIndex(FILE_CREATED_TIME)));
        files.setModifiedBy(filesCursor.getString(filesCursor.getColumnIndex(FILE_MODIFIED_BY)));
        files.setLockVersion(filesCursor.getString(filesCursor.getColumnIndex(FILE_LOCK_VERSION)));
        files.setLockedBy(filesCursor.getString(filesCursor.getColumnIndex(FILE_LOCKED_BY)));
        // Booleans come from getInt != 0, so after a read a NULL flag looks the same as a stored
        // false.
        files.setIsLocked(filesCursor.getInt(filesCursor.getColumnIndex(FILE_IS_LOCKED))!=0);
        files.lockStatus = filesCursor.getInt(filesCursor.getColumnIndex(FILE_LOCK_STATUS));
        files.setCheckinNotes(filesCursor.getString(filesCursor.getColumnIndex(FILE_CHECK_IN_NOTES)));
        files.setIconClass(filesCursor.getString(filesCursor.getColumnIndex(FILE_ICON_CLASS)));
        if(filesCursor.getString(filesCursor.getColumnIndex(FILE_MODIFIED_TIME_IN_MILLIS))!=null)
            files.setModifiedTimeInMillisecond(Long.parseLong(filesCursor.getString(filesCursor.getColumnIndex(FILE_MODIFIED_TIME_IN_MILLIS))));
        files.setModifiedTime(filesCursor.getString(filesCursor.getColumnIndex(FILE_MODIFIED_TIME)));
        if(filesCursor.getString(filesCursor.getColumnIndex(FILE_OPENED_TIME_IN_MILLI_SEC))!=null)
            files.setOpenedTimeInMillisecond(Long.parseLong(filesCursor.getString(filesCursor.getColumnIndex(FILE_OPENED_TIME_IN_MILLI_SEC))));
        files.setOpenedTime(filesCursor.getString(filesCursor.getColumnIndex(FILE_OPENED_TIME)));
        // The service type column is read back through setSType, not through a setter that mirrors
        // getServiceType.
        files.setSType((filesCursor.getString(filesCursor.getColumnIndex(FILE_SERVICE_TYPE))));
        files.setDescription(filesCursor.getString(filesCursor.getColumnIndex(FILE_DESCRIPTION)));
        files.favorite = filesCursor.getInt(filesCursor.getColumnIndex(FILE_FAVORITE))!=0;
        files.setPermalink(filesCursor.getString(filesCursor.getColumnIndex(FILE_PERMA_LINK)));
        files.setDownloadUrl(filesCursor.getString(filesCursor.getColumnIndex(FILE_DOWNLOAD_URL)));
        files.setThumbnailUrl(filesCursor.getString(filesCursor.getColumnIndex(FILE_THUMBNAIL_URL)));
        files.setInfoUrl(filesCursor.getString(filesCursor.getColumnIndex(FILE_INFO_URL)));
        files.setIsUnread(filesCursor.getInt(filesCursor.getColumnIndex(FILE_IS_UNREAD))!=0);

        // Badge counts are stored as TEXT and parsed to Long only when present; a NULL leaves the
        // count unset.
        if(filesCursor.getString(filesCursor.getColumnIndex(FILE_NEW_BADGE_COUNT))!=null)
            files.setNewBadgeCount(Long.parseLong(filesCursor.getString(filesCursor.getColumnIndex(FILE_NEW_BADGE_COUNT))));
        if(filesCursor.getString(filesCursor.getColumnIndex(FILE_EDIT_BADGE_COUNT))!=null)
            files.setEditBadgeCount(Long.parseLong(filesCursor.getString(filesCursor.getColumnIndex(FILE_EDIT_BADGE_COUNT))));
        if(filesCursor.getString(filesCursor.getColumnIndex(FILE_COMMENT_BADGE_COUNT))!=null)
            files.setCommentBadgeCount(Long.parseLong(filesCursor.getString(filesCursor.getColumnIndex(FILE_COMMENT_BADGE_COUNT))));

        files.setHasFolders(filesCursor.getInt(filesCursor.getColumnIndex(FILE_HAS_FOLDERS))!=0);
        files.setIsOrganized(filesCursor.getInt(filesCursor.getColumnIndex(FILE_IS_ORGANIZED))!=0);
        files.setKeepOriginal(filesCursor.getInt(filesCursor.getColumnIndex(FILE_KEEP_ORIGINAL))!=0);
        files.setIsFolder(filesCursor.getInt(filesCursor.getColumnIndex(FILE_IS_FOLDERS))!=0);
        files.setLibraryId(filesCursor.getString(filesCursor.getColumnIndex(FILE_LIBRARY_ID)));
        files.setRecentAction(filesCursor.getString(filesCursor.getColumnIndex(FILE_RECENT_ACTION)));
        files.setUserAccessTime(filesCursor.getString(filesCursor.getColumnIndex(FILE_USER_ACCESS_TIME)));
        if(filesCursor.getString(filesCursor.getColumnIndex(FILE_USER_ACCESS_TIME_MILLS))!=null)
           files.setUserAccessTimeInMillis(Long.parseLong(filesCursor.getString(filesCursor.getColumnIndex(FILE_USER_ACCESS_TIME_MILLS))));
        // The resource type is read with getInt, so a NULL becomes 0 rather than staying unset.
        files.setResourceType(filesCursor.getInt(filesCursor.getColumnIndex(RESOURCE_TYPE)));
        files.setCreator(filesCursor.getString(filesCursor.getColumnIndex(CREATOR)));
        if(filesCursor.getString(filesCursor.getColumnIndex(UPLOADED_TIME_IN_MILLI_SECOND))!=null)
            files.setUploadedTimeInMillisecond(Long.parseLong(filesCursor.getString(filesCursor.getColumnIndex(UPLOADED_TIME_IN_MILLI_SECOND))));
        files.setUploadedTime(filesCursor.getString(filesCursor.getColumnIndex(UPLOADED_TIME)));
        files.setOrgId(filesCursor.getString(filesCursor.getColumnIndex(ORG_ID)));
        files.setTeamId(filesCursor.getString(filesCursor.getColumnIndex(TEAM_ID)));

        // View Preference Info
        ViewPreferenceInfo filesViewPref = new ViewPreferenceInfo();
        // All five preference objects are built even when their columns are NULL, so a Files read
        // here has a preference object for each group, possibly with only null parts.
        // getContentValuesToInsert skips those null parts, so reading a row and writing it back
        // keeps what was stored.
        filesViewPref.setSortBy(filesCursor.getString(filesCursor.getColumnIndex(FILES_VIEW_SORT_BY_PREF)));
        filesViewPref.setSortOrder(filesCursor.getString(filesCursor.getColumnIndex(FILES_VIEW_SORT_ORDER_PREF)));
        filesViewPref.setFilteredBy(filesCursor.getString(filesCursor.getColumnIndex(FILES_VIEW_FILTERED_BY_PREF)));
        filesViewPref.setLayout(filesCursor.getString(filesCursor.getColumnIndex(FILES_VIEW_LAYOUT_PREF)));
        files.setFilesViewPref(filesViewPref);

        ViewPreferenceInfo sharedViewPref = new ViewPreferenceInfo();
        sharedViewPref.setSortBy(filesCursor.getString(filesCursor.getColumnIndex(SHARED_VIEW_SORT_BY_PREF)));
        sharedViewPref.setSortOrder(filesCursor.getString(filesCursor.getColumnIndex(SHARED_VIEW_SORT_ORDER_PREF)));
        sharedViewPref.setFilteredBy(filesCursor.getString(filesCursor.getColumnIndex(SHARED_VIEW_FILTERED_BY_PREF)));
        sharedViewPref.setLayout(filesCursor.getString(filesCursor.getColumnIndex(SHARED_VIEW_LAYOUT_PREF)));
        files.setSharedViewPref(sharedViewPref);

        ViewPreferenceInfo unreadViewPref = new ViewPreferenceInfo();
        unreadViewPref.setSortBy(filesCursor.getString(filesCursor.getColumnIndex(UNREAD_VIEW_SORT_BY_PREF)));
        unreadViewPref.setSortOrder(filesCursor.getString(filesCursor.getColumnIndex(UNREAD_VIEW_SORT_ORDER_PREF)));
        unreadViewPref.setFilteredBy(filesCursor.getString(filesCursor.getColumnIndex(UNREAD_VIEW_FILTERED_BY_PREF)));
        unreadViewPref.setLayout(filesCursor.getString(filesCursor.getColumnIndex(UNREAD_VIEW_LAYOUT_PREF)));
        files.setUnreadViewPref(unreadViewPref);

        ViewPreferenceInfo incomingFilesViewPref = new ViewPreferenceInfo();
        incomingFilesViewPref.setSortBy(filesCursor.getString(filesCursor.getColumnIndex(INCOMING_FILES_VIEW_SORT_BY_PREF)));
        incomingFilesViewPref.setSortOrder(filesCursor.getString(filesCursor.getColumnIndex(INCOMING_FILES_VIEW_SORT_ORDER_PREF)));
        incomingFilesViewPref.setFilteredBy(filesCursor.getString(filesCursor.getColumnIndex(INCOMING_FILES_VIEW_FILTERED_BY_PREF)));
        incomingFilesViewPref.setLayout(filesCursor.getString(filesCursor.getColumnIndex(INCOMING_FILES_VIEW_LAYOUT_PREF)));
        files.setIncomingfilesViewPref(incomingFilesViewPref);

        ViewPreferenceInfo viewPreference = new ViewPreferenceInfo();
        viewPreference.setSortBy(filesCursor.getString(filesCursor.getColumnIndex(VIEW_PREF_SORT_BY_PREF)));
        viewPreference.setSortOrder(filesCursor.getString(filesCursor.getColumnIndex(VIEW_PREF_SORT_ORDER_PREF)));
        viewPreference.setFilteredBy(filesCursor.getString(filesCursor.getColumnIndex(VIEW_PREF_FILTERED_BY_PREF)));
        viewPreference.setLayout(filesCursor.getString(filesCursor.getColumnIndex(VIEW_PREF_LAYOUT_PREF)));
        files.setViewPref(viewPreference);

        // Capabilities
        if(forAllColumns)
        files.setCapabilities(FilesCapabilitiesLoader.getFileCapabilitiesObject("file_id = ? ",new String[]{filesCursor.getString(filesCursor.getColumnIndex(FILE_ID))}));

        // Links
        files.setFilesLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_FILES))));
        // Every link column is parsed back from the JSON text written by createLinksJsonString,
        // whatever forAllColumns says.
        files.setFoldersLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_FOLDERS))));
        files.setPermissionLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_PERMISSION))));
        files.setAccessdataLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_ACCESS_DATA))));
        files.setTimelineLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_TIMELINE))));
        files.setCommentsLink(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_COMMENTS))));
        files.setVersionsLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_VERSION))));
        files.setPreviewInfoLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_PREVIEW))));
        files.setParentFoldersLink(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_PARENT_FOLDERS))));
        files.setSelfLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_SELF_LINKS))));
        files.setResourcepropertiesLink(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_RESOURCE_PROPERTIES))));
        files.setBreadcrumbsLink(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_BREADCRUMBS))));
        files.setAccessChartDataLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_ACCESS_CHART_DATA))));
        files.setCopyLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_COPY))));
        files.setLinksoflinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_OF_LINKS))));
        files.setUnzipLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_UNZIP))));
        files.setPublicLinkofLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_PUBLIC_LINK_OF_LINKS))));
        files.setImportFileLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_IMPORT_FILE))));
        files.setPreviewZipLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_LINK_PREVIEW_ZIP))));
        // getInt gives 0 for a NULL engine type, so a row written without one reads back as 0.
        files.setConvEngineType(filesCursor.getInt(filesCursor.getColumnIndex(FILE_CONV_ENGINE_TYPE)));
        files.setUserAccessTimeI18(filesCursor.getString(filesCursor.getColumnIndex(FILE_USER_ACCESS_TIME_T18)));
        files.setIsAppAssociated(filesCursor.getInt(filesCursor.getColumnIndex(FILE_IS_APP_ASSOCIATED))!=0);
        files.setIsFillableResource(filesCursor.getInt(filesCursor.getColumnIndex(FILE_IS_FILLABLE_RESOURCE))!=0);
        files.setAppEntityLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_APP_ENTITY_LINKS))));
        files.setCustomMetaDataLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_CUSTOM_META_DATA_LINKS))));
        files.setAppDataLinks(DbUtils.setLinksObject(filesCursor.getString(filesCursor.getColumnIndex(FILE_APP_DATA_LINKS))));

        // The resource property, which carries storage info, is fetched only for generic search
        // data. Each caller in this class passes false, so rows read through those paths have no
        // storage info. Labels, in contrast, are queried for every row.
        if(forGenericSearchData) {
            // Resource Property
            ResourceProperty resourceProperty = ResourcePropertyLoader.getResourcePropertyObject("resourceId = ? ", new String[]{String.valueOf(resourceId)});
            if (resourceProperty != null)
                files.setResourceproperties(resourceProperty);
        }

        // Labels
        files.setLabels(LabelsLoader.getLabelsList("file_id = ? ", new String[] {String.valueOf(resourceId)}));

        return files;
    }

    /**
     * Splits the action's comma-separated resource ids and runs one parameterized UPDATE per id
     * directly on the database, not through the content provider. For ids "a,b" two updates run,
     * and each sets both FILE_PARENT_ID and FILE_LIBRARY_ID to the action's destination id.
     */
    public static void updateTableMoveAction(Actions action, int toAction) {
        String resourceIDs = action.getResourceids();
        String[] resourceID = resourceIDs.split(",");
        String query;
        for(String resourceid : resourceID) {
            query = "Update " + TABLE_FILES_INFO + " set " + FILE_PARENT_ID + " = ?, " +
                    FILE_LIBRARY_ID + " = ? where " + FILE_ID + " = ?";
            DataBaseManager.getInstance().getDatabase().execSQL(query, new Object[]{action.getDestId(), action.getDestId(), resourceid});
        }
    }

    /**
     * Writes each file again through insertOrUpdateFilesObject, which schedules one background
     * insert per file. The new location therefore has to be set on each Files object before the
     * call.
     */
    public static void updateTableMoveList(List<Files> filesList, String destID, int toAction) {
        for(Files files : filesList) {
            FilesLoader.insertOrUpdateFilesObject(files);
        }
    }

    /**
     * Looks up one row by FILE_ID with capabilities loaded. Null means no row matched or the
     * lookup failed.
     */
    public static Files getFileObject(String fileResourceId){
        Files filesObject = null;
        try{
            filesObject = FilesLoader.getFilesObjectFromDB(FilesLoader.FILE_ID + " = ?", true, new String[]{fileResourceId});
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check FilesLoader getFileObject Exception:"+e, "", 3);
        }
        return filesObject;
    }

    /**
     * Falls back to currentWSID when there is no file, no library id or an empty library id, and
     * otherwise returns the library id: a file with library id "w1" returns "w1".
     */
    public static String getWsIDFromFileObject(Files filesObject,String currentWSID){
        if(filesObject==null){
            Logger.INSTANCE.print("-----Check FilesLoader getWsIDFromFileObject filesObject NULL-------", "", 1);
            return currentWSID;
        }
        if(filesObject.getLibraryId() == null){
            Logger.INSTANCE.print("-----Check FilesLoader getWsIDFromFileObject getLibrary_id NULL-------", "", 1);
            return currentWSID;
        }
        if(filesObject.getLibraryId().isEmpty()){
            Logger.INSTANCE.print("-----Check FilesLoader getWsIDFromFileObject getLibrary_id isEmpty-------", "", 1);
            return currentWSID;
        }
        Logger.INSTANCE.print("-----Check FilesLoader getWsIDFromFileObject:"+filesObject.getLibraryId(), "", 1);
        return filesObject.getLibraryId();
    }

    /**
     * Reads FILE_NAME of the row with this FILE_ID through DataBaseManager.getColumnValue and
     * casts the result to String.
     */
    public static String getFolderNameFromDB(String resourceId) {
        return (String) DataBaseManager.getInstance().getColumnValue(
                FILE_NAME, TABLE_FILES_INFO, FILE_ID, resourceId, 3);
    }

    /**
     * Stores the offline flag as "1" or "0" on the row matched by both FILE_ID (column_value) and
     * FILE_PARENT_ID. The same file id under a different parent is left untouched.
     */
    public static void updateOfflineFile(String column_value, String parentId, boolean isOfflineset) {
        DataBaseManager.getInstance().updateSingleRecord(TABLE_FILES_INFO,
                FILE_IS_OFFLINE,
                String.valueOf(isOfflineset?1:0), FILE_ID + " = ? AND " + FILE_PARENT_ID + " = ? ", new String[]{column_value, parentId});
    }

    // Offline when the stored flag of the matching row is 1
    public static boolean getFileOfflineStatus(String parentId, String resourceId) {
        // Returns false without querying when either id is null or the parent id is "-1".
        // Otherwise it reads FILE_IS_OFFLINE for the row matching both ids, so it returns true
        // only after updateOfflineFile set the flag for that same pair.
        boolean isOffline = false;
        if(parentId != null && resourceId != null){
            if(!parentId.equalsIgnoreCase("-1")) {
                int offlineStatus = (Integer) DataBaseManager.getInstance().getSingleColumnValue(
                        FILE_IS_OFFLINE,
                        TABLE_FILES_INFO,
                        FILE_PARENT_ID + " = ? " + "AND " + FILE_ID + " = ? ",
                        new String[]{parentId, resourceId}, 1);
                isOffline = offlineStatus == 1;
            }
        }
        return isOffline;
    }

    /**
     * Marks one row read by writing "0". The row must match id, parent and library together, so a
     * stale parent or library id updates nothing.
     */
    public static void updateUnReadFile(String resourceId, String parentId,String libraryId) {
        int isUnRead = 0;
        DataBaseManager.getInstance().updateSingleRecord(
                TABLE_FILES_INFO,
                FILE_IS_UNREAD,
                String.valueOf(isUnRead),
                FILE_ID + " = ? " + "AND " + FILE_PARENT_ID + " = ? "+"AND " + FILE_LIBRARY_ID+" = ? ",
                new String[] {resourceId,parentId,libraryId});
    }

    /**
     * Writes "1" for true and "0" for false into FILE_FAVORITE, matching id, parent and library
     * together like updateUnReadFile.
     */
    public static void updateFavouriteFile(String resourceId, String parentId,String libraryId,boolean status) {
        DataBaseManager.getInstance().updateSingleRecord(
                TABLE_FILES_INFO,
                FILE_FAVORITE,
                String.valueOf(status?1:0),
                FILE_ID + " = ? " + "AND " + FILE_PARENT_ID + " = ? "+"AND " + FILE_LIBRARY_ID+" = ? ",
                new String[] {resourceId,parentId,libraryId});
    }

    /**
     * Joins the resource ids with commas and returns that in place of where; where comes back
     * unchanged only when the list is null. Ids a and b build "a,b," and the trailing comma is cut
     * to give "a,b".
     */
    public static String getSelectedFileIDsAsString(String where,List<Files> selectedList){

        if(selectedList!=null){
            StringBuilder strBuilder = new StringBuilder();
            for (Files files:selectedList){
                strBuilder.append(files.getResourceId());
                strBuilder.append(",");
            }

            if(strBuilder.toString().length() > 0 && strBuilder.toString().charAt(strBuilder.toString().length()-1) == ',') {
                where = strBuilder.substring(0, strBuilder.toString().length() - 1);
            }else{
                where = strBuilder.toString();
            }
        }
        return where;
    }

    /**
     * Sets one column to one value on all selected rows in a single update. Two files (f1 under
     * p1, f2 under p2) give "file_id in (?,?) AND file_parent_id in (?,?)" with arguments [f1, f2,
     * p1, p2]. Ids are passed through String.valueOf.
     */
    public static void updateMultipleRecord(List<Files> selectedFiles, String column, String value){
        StringBuilder selectedIDStr = new StringBuilder();
        StringBuilder selectedParentIDStr = new StringBuilder();
        List<String> selectedIDArgs = new ArrayList<>();
        List<String> selectedParentIDArgs = new ArrayList<>();
        for (Files files: selectedFiles){
            selectedIDStr.append("?");
            selectedIDStr.append(",");
            selectedIDArgs.add(String.valueOf(files.getResourceId()));

            selectedParentIDStr.append("?");
            selectedParentIDStr.append(",");
            selectedParentIDArgs.add(String.valueOf(files.getParentId()));
        }
        // Drops the last comma. With an empty list lastIndexOf returns -1 and substring throws, so
        // at least one file must be passed.
        selectedIDStr = new StringBuilder(selectedIDStr.substring(0, selectedIDStr.lastIndexOf(",")));
        selectedParentIDStr =new StringBuilder(selectedParentIDStr.substring(0, selectedParentIDStr.lastIndexOf(",")));
        // The two IN lists are independent, so a row matches when its id is among the selected ids
        // and its parent is any selected parent, not necessarily its own.
        String whereCondition = FILE_ID+" in ("+selectedIDStr+") AND "+FILE_PARENT_ID+" in ("+selectedParentIDStr+")";
        // Arguments must follow the order of the placeholders: all ids first, then all parent ids.
        List<String> whereArgs = new ArrayList<>(selectedIDArgs);
        whereArgs.addAll(selectedParentIDArgs);
        DataBaseManager.getInstance().updateSingleRecord(TABLE_FILES_INFO,
                column,
                value,
                whereCondition, whereArgs.toArray(new String[0]));
    }

    /**
     * Matches on FILE_PARENT_ID only, so it reports the flag of a row stored under this folder,
     * not of the folder's own row. A null id or "-1" returns false without querying.
     */
    public static boolean getFolderOfflineStatus(String folderId) {
        boolean isOffline = false;
        if(folderId != null){
            if(!folderId.equalsIgnoreCase("-1")) {
                int offlineStatus = (Integer) DataBaseManager.getInstance().getSingleColumnValue(
                        FILE_IS_OFFLINE,
                        TABLE_FILES_INFO,
                        FILE_PARENT_ID + " = ? ",
                        new String[]{folderId}, 1);
                isOffline = offlineStatus == 1;
            }
        }
        return isOffline;
    }

    /**
     * Clears the unread flag on every row of the library in one statement, using the integer
     * variant of the update.
     */
    public static void markTeamFolderAsRead(String libraryId) {
        DataBaseManager.getInstance().updateSingleIntRecord(
                TABLE_FILES_INFO,
                FILE_IS_UNREAD,
                0,
                FILE_LIBRARY_ID + " = ? ",
                new String[] {libraryId});
    }

    /**
     * Converts each FileInfo one to one and keeps the order. A null element becomes a null Files
     * in the result, and a null list throws.
     */
    public static List<Files> convertFilesList(List<FileInfo> fileInfoList) {
        List<Files> filesList = new ArrayList<>();
        for(FileInfo fileInfo : fileInfoList){
            Files files = convertFilesObject(fileInfo);
            filesList.add(files);
        }
        return filesList;
    }

    /**
     * Copies a Files into the web-service model field by field and skips nulls, so the target
     * keeps its own defaults. Only part survives the trip: the files and viewPref preferences,
     * capabilities, the files link, storage info, team id and offline data. Other links, the
     * shared, unread and incoming preferences, and labels are not copied.
     */
    public static FileInfo convertFileInfoObject(Files filesObject) {
        if (filesObject != null) {
            FileInfo fileInfoObject = new FileInfo();
            fileInfoObject.setResourceId(filesObject.getResourceId());
            FileAttributes fileAttributes = new FileAttributes();
            if (filesObject.name != null) {
                fileAttributes.setName(filesObject.name);
            }
            if (filesObject.getType() != null) {
                // The type is set both on the attributes and on the FileInfo itself, so readers of
                // either see it.
                fileAttributes.setType(filesObject.getType());
                fileInfoObject.setType(filesObject.getType());
            }
            if (filesObject.getExtn() != null) {
                fileAttributes.setExtn(filesObject.getExtn());
            }
            if (filesObject.getParentId() != null) {
                fileAttributes.setParentId(filesObject.getParentId());
            }
            if (filesObject.status != null) {
                fileAttributes.setStatus(filesObject.status);
            }
            if (filesObject.getCreatedTimeInMillisecond() != null) {
                fileAttributes.setCreatedTimeInMillisecond(filesObject.getCreatedTimeInMillisecond());
            }
            if (filesObject.getCreatedBy() != null) {
                fileAttributes.setCreatedBy(filesObject.getCreatedBy());
            }
            if (filesObject.getCreatedTime() != null) {
                fileAttributes.setCreatedTime(filesObject.getCreatedTime());
            }
            if (filesObject.getModifiedBy() != null) {
                fileAttributes.setModifiedBy(filesObject.getModifiedBy());
            }
            if (filesObject.getIsLocked() != null) {
                fileAttributes.setLocked(filesObject.getIsLocked());
            }
            if (filesObject.lockStatus != null) {
                fileAttributes.setLockStatus(filesObject.lockStatus);
            }
            if (filesObject.getIconClass() != null) {
                fileAttributes.setIconClass(filesObject.getIconClass());
            }
            if (filesObject.getModifiedTimeInMillisecond() != null) {
                fileAttributes.setModifiedTimeInMillisecond(filesObject.getModifiedTimeInMillisecond());
            }
            if (filesObject.getModifiedTime() != null) {
                fileAttributes.setModifiedTime(filesObject.getModifiedTime());
            }
            if (filesObject.getOpenedTimeInMillisecond() != null) {
                fileAttributes.setOpenedTimeInMillisecond(filesObject.getOpenedTimeInMillisecond());
            }
            if (filesObject.getOpenedTime() != null) {
                // The opened time string is passed to setOpenedTimeI18.
                fileAttributes.setOpenedTimeI18(filesObject.getOpenedTime());
            }
            if (filesObject.getServiceType() != null) {
                fileAttributes.setServiceType(filesObject.getServiceType());
            }
            if (filesObject.getDescription() != null) {
                fileAttributes.setDescription(filesObject.getDescription());
            }
            if (filesObject.favorite != null) {
                fileAttributes.setFavorite(filesObject.favorite);
            }
            if (filesObject.getPermalink() != null) {
                fileAttributes.setPermalink(filesObject.getPermalink());
            }
            if (filesObject.getDownloadUrl() != null) {
                fileAttributes.setDownloadUrl(filesObject.getDownloadUrl());
            }
            if (filesObject.getThumbnailUrl() != null) {
                fileAttributes.setThumbnailUrl(filesObject.getThumbnailUrl());
            }
            if (filesObject.getIsUnread() != null) {
                fileAttributes.setUnread(filesObject.getIsUnread());
            }
            // Badge counts narrow from long to int with Math.toIntExact, which Android offers only
            // from API 24 (N), so on older devices the counts stay unset. A count beyond the int
            // range throws ArithmeticException; 7L becomes 7.
            if (filesObject.getNewBadgeCount() != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                fileAttributes.setNewBadgeCount(Math.toIntExact(filesObject.getNewBadgeCount()));
            }
            if (filesObject.getEditBadgeCount() != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                fileAttributes.setEditBadgeCount(Math.toIntExact(filesObject.getEditBadgeCount()));
            }
            if (filesObject.getCommentBadgeCount() != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                fileAttributes.setCommentBadgeCount(Math.toIntExact(filesObject.getCommentBadgeCount()));
            }
            if (filesObject.getHasFolders() != null) {
                fileAttributes.setHasFolders(filesObject.getHasFolders());
            }
            if (filesObject.getIsFolder() != null) {
                fileAttributes.setFolder(filesObject.getIsFolder());
            }
            if (filesObject.getLibraryId() != null) {
                fileAttributes.setLibraryId(filesObject.getLibraryId());
            }
            if (filesObject.getUserAccessTimeInMillis() != null) {
                fileAttributes.setUserAccessTimeInMillisecond(filesObject.getUserAccessTimeInMillis());
            }
            if (filesObject.getResourceType() != null) {
                fileAttributes.setResourceType(filesObject.getResourceType());
            }
            if (filesObject.getCreator() != null) {
                fileAttributes.setCreator(filesObject.getCreator());
            }
            if (filesObject.getUploadedTimeInMillisecond() != null) {
                fileAttributes.setUploadedTimeInMillisecond(filesObject.getUploadedTimeInMillisecond());
            }
            if (filesObject.getUploadedTime() != null) {
                fileAttributes.setUploadedTime(filesObject.getUploadedTime());
            }

            if (filesObject.getFilesViewPref() != null) {
                ViewPreference filesViewPref = new ViewPreference();
                if (filesObject.getFilesViewPref().getSortBy() != null) {
                    filesViewPref.setSortBy(filesObject.getFilesViewPref().getSortBy());
                }
                if (filesObject.getFilesViewPref().getSortOrder() != null) {
                    filesViewPref.setSortOrder(filesObject.getFilesViewPref().getSortOrder());
                }
                if (filesObject.getFilesViewPref().getFilteredBy() != null) {
                    filesViewPref.setFilteredBy(filesObject.getFilesViewPref().getFilteredBy());
                }
                if (filesObject.getFilesViewPref().getLayout() != null) {
                    filesViewPref.setLayout(filesObject.getFilesViewPref().getLayout());
                }
                fileAttributes.setFilesViewPref(filesViewPref);
            }

            if (filesObject.getViewPref() != null) {
                ViewPreference viewPref = new ViewPreference();
                if (filesObject.getViewPref().getSortBy() != null) {
                    viewPref.setSortBy(filesObject.getViewPref().getSortBy());
                }
                if (filesObject.getViewPref().getSortOrder() != null) {
                    viewPref.setSortOrder(filesObject.getViewPref().getSortOrder());
                }
                if (filesObject.getViewPref().getFilteredBy() != null) {
                    viewPref.setFilteredBy(filesObject.getViewPref().getFilteredBy());
                }
                if (filesObject.getViewPref().getLayout() != null) {
                    viewPref.setLayout(filesObject.getViewPref().getLayout());
                }
                fileAttributes.setViewPref(viewPref);
            }

            // Each non-null capability flag is copied to the web-service Capabilities. A few
            // getter and setter names differ in case (getCanEmailattach into setCanEmailAttach,
            // getCanCheckin into setCanCheckIn), so match them by meaning when adding one.
            if (filesObject.getCapabilities() != null) {
                Capabilities capabilities = new Capabilities();
                if (filesObject.getCapabilities().getCanRead()!=null) {
                    capabilities.setCanRead(filesObject.getCapabilities().getCanRead());
                }
                if (filesObject.getCapabilities().getCanShare()!=null) {
                    capabilities.setCanShare(filesObject.getCapabilities().getCanShare());
                }
                if (filesObject.getCapabilities().getCanDelete()!=null) {
                    capabilities.setCanDelete(filesObject.getCapabilities().getCanDelete());
                }
                if (filesObject.getCapabilities().getCanEdit()!=null) {
                    capabilities.setCanEdit(filesObject.getCapabilities().getCanEdit());
                }
                if (filesObject.getCapabilities().getCanCreateFiles()!=null) {
                    capabilities.setCanCreateFiles(filesObject.getCapabilities().getCanCreateFiles());
                }
                if (filesObject.getCapabilities().getCanUploadFiles()!=null) {
                    capabilities.setCanUploadFiles(filesObject.getCapabilities().getCanUploadFiles());
                }
                if (filesObject.getCapabilities().getCanTrash()!=null) {
                    capabilities.setCanTrash(filesObject.getCapabilities().getCanTrash());
                }
                if (filesObject.getCapabilities().getCanRename()!=null) {
                    capabilities.setCanRename(filesObject.getCapabilities().getCanRename());
                }
                if (filesObject.getCapabilities().getCanRestore()!=null) {
                    capabilities.setCanRestore(filesObject.getCapabilities().getCanRestore());
                }
                if (filesObject.getCapabilities().getCanCopy()!=null) {
                    capabilities.setCanCopy(filesObject.getCapabilities().getCanCopy());
                }
                if (filesObject.getCapabilities().getCanMove()!=null) {
                    capabilities.setCanMove(filesObject.getCapabilities().getCanMove());
                }
                if (filesObject.getCapabilities().getCanZip()!=null) {
                    capabilities.setCanZip(filesObject.getCapabilities().getCanZip());
                }
                if (filesObject.getCapabilities().getCanDownload()!=null) {
                    capabilities.setCanDownload(filesObject.getCapabilities().getCanDownload());
                }
                if (filesObject.getCapabilities().getCanEmailattach()!=null) {
                    capabilities.setCanEmailAttach(filesObject.getCapabilities().getCanEmailattach());
                }
                if (filesObject.getCapabilities().getCanCheckout()!=null) {
                    capabilities.setCanCheckout(filesObject.getCapabilities().getCanCheckout());
                }
                if (filesObject.getCapabilities().getCanCancelCheckout()!=null) {
                    capabilities.setCanCancelCheckout(filesObject.getCapabilities().getCanCancelCheckout());
                }
                if (filesObject.getCapabilities().getCanCheckin()!=null) {
                    capabilities.setCanCheckIn(filesObject.getCapabilities().getCanCheckin());
                }
                if (filesObject.getCapabilities().getCanReadComment()!=null) {
                    capabilities.setCanReadComment(filesObject.getCapabilities().getCanReadComment());
                }
                if (filesObject.getCapabilities().getCanCreateComment()!=null) {
                    capabilities.setCanCreateComment(filesObject.getCapabilities().getCanCreateComment());
                }
                if (filesObject.getCapabilities().getCanAddMember()!=null) {
                    capabilities.setCanAddMember(filesObject.getCapabilities().getCanAddMember());
                }
                if (filesObject.getCapabilities().getCanCreateWorkspace()!=null) {
                    capabilities.setCanCreateWorkspace(filesObject.getCapabilities().getCanCreateWorkspace());
                }
                if (filesObject.getCapabilities().getCanCreatePublicWorkspace()!=null) {
                    capabilities.setCanCreatePublicWorkspace(filesObject.getCapabilities().getCanCreatePublicWorkspace());
                }
                if (filesObject.getCapabilities().getCanCreateGroup()!=null) {
                    capabilities.setCanCreateGroup(filesObject.getCapabilities().getCanCreateGroup());
                }
                if (filesObject.getCapabilities().getCanDiscardCheckout()!=null) {
                    capabilities.setCanDiscardCheckout(filesObject.getCapabilities().getCanDiscardCheckout());
                }
                if (filesObject.getCapabilities().getCanLabel()!=null) {
                    capabilities.setCanLabel(filesObject.getCapabilities().getCanLabel());
                }
                if (filesObject.getCapabilities().getCanPublish()!=null) {
                    capabilities.setCanPublish(filesObject.getCapabilities().getCanPublish());
                }
                fileAttributes.setCapabilities(capabilities);
            }
            // Only the related href of the files link is carried over, wrapped in a Relationships
            // whose only entry is files. getRelated() must not be null here, or this step throws.
            if (filesObject.getFilesLinks() != null) {
                Links links = filesObject.getFilesLinks();
                Relationships relationships = new Relationships();
                Link link = new Link();
                com.zoho.workdrive.webservice.data.Links wsLinks = new com.zoho.workdrive.webservice.data.Links();
                wsLinks.setRelated(links.getRelated().getHref());
                link.setLinks(wsLinks);
                relationships.setFiles(link);
                fileInfoObject.setRelationships(relationships);
            }
            if (filesObject.getBreadcrumbsLink() != null) {
                Links links = filesObject.getBreadcrumbsLink();
                Relationships relationships = new Relationships();
                Link link = new Link();
                com.zoho.workdrive.webservice.data.Links wsLinks = new com.zoho.workdrive.webservice.data.Links();
                wsLinks.setRelated(links.getRelated().getHref());
                link.setLinks(wsLinks);
                relationships.setBreadcrumbs(link);
            }
            // The SDK model keeps the counts as strings and this model as Integers; toIntOrNull
            // gives 12 for "12" and null for text that is not a number, instead of throwing.
            if (filesObject.getStorageInfo() != null) {
                StorageInfo storageInfo = new StorageInfo();
                storageInfo.setSize(filesObject.getStorageInfo().getSize());
                storageInfo.setStorageUsed(filesObject.getStorageInfo().getStorageUsed());
                storageInfo.setFilesCount(StringsKt.toIntOrNull(filesObject.getStorageInfo().getFilesCount()));
                storageInfo.setFoldersCount(StringsKt.toIntOrNull(filesObject.getStorageInfo().getFoldersCount()));
                storageInfo.setSizeInBytes(filesObject.getStorageInfo().getSizeInBytes());
                storageInfo.setStorageUsedInBytes(filesObject.getStorageInfo().getStorageUsedInBytes());
                fileAttributes.setStorageInfo(storageInfo);
            }
            fileInfoObject.setFileAttributes(fileAttributes);
            // The team id is copied as is, null included, unlike the attributes above.
            fileInfoObject.setTeamId(filesObject.getTeamId());

            // Offline data is copied field by field when present; without it the FileInfo keeps no
            // offline information.
            if (filesObject.getOfflineData() != null) {
                Offline offline = new Offline();
                offline.setDownloadPath(filesObject.getOfflineData().getDownloadPath());
                offline.setDownloadPercentage(filesObject.getOfflineData().getDownloadPercentage());
                offline.setFolderDownloadStatus(filesObject.getOfflineData().getFolderDownloadStatus());
                offline.setOffline(filesObject.getOfflineData().getIsOffline());
                offline.setOfflineParentFolder(filesObject.getOfflineData().getIsOfflineParentFolder());
                offline.setOfflineStatus(filesObject.getOfflineData().getOfflineStatus());
                offline.setOfflineTime(filesObject.getOfflineData().getOfflineTime());
                offline.setRootParentID(filesObject.getOfflineData().getRootParentID());
                fileInfoObject.setOfflineData(offline);
            }
            return fileInfoObject;
        }
        // A null Files gives a null FileInfo, which convertFileInfoList then filters out.
        return null;
    }

    /**
     * Reverse mapping into a new Files, again copying only non-null values. It carries the
     * attributes, the files and viewPref preferences, capabilities, labels and storage info, and
     * fills no Links fields, so link columns written from the result stay empty.
     */
    public static Files convertFilesObject(FileInfo fileInfo) {
        if (fileInfo != null) {

            Files files = new Files();
            files.setResourceId(fileInfo.getResourceId());
            if (files.getBreadcrumbsLink() != null) {
                Links links = files.getBreadcrumbsLink();
                Relationships relationships = new Relationships();
                Link link = new Link();
                com.zoho.workdrive.webservice.data.Links wsLinks = new com.zoho.workdrive.webservice.data.Links();
                wsLinks.setRelated(links.getRelated().getHref());
                link.setLinks(wsLinks);
                relationships.setBreadcrumbs(link);
            }
            // Everything except the resource id comes from getFileAttributes, so a FileInfo
            // without attributes gives a Files that holds only its id.
            if (fileInfo.getFileAttributes() != null) {
                if (fileInfo.getFileAttributes().getName() != null) {
                    files.name = fileInfo.getFileAttributes().getName();
                }
                if (fileInfo.getFileAttributes().getType() != null) {
                    files.setType(fileInfo.getFileAttributes().getType());
                }
                if (fileInfo.getFileAttributes().getExtn() != null) {
                    files.setExtn(fileInfo.getFileAttributes().getExtn());
                }
                if (fileInfo.getFileAttributes().getParentId() != null) {
                    files.setParentId(fileInfo.getFileAttributes().getParentId());
                }
                if (fileInfo.getFileAttributes().getStatus() != null) {
                    files.status = fileInfo.getFileAttributes().getStatus();
                }
                if (fileInfo.getFileAttributes().getCreatedTimeInMillisecond() != null) {
                    files.setCreatedTimeInMillisecond(fileInfo.getFileAttributes().getCreatedTimeInMillisecond());
                }
                if (fileInfo.getFileAttributes().getCreatedBy() != null) {
                    files.setCreatedBy(fileInfo.getFileAttributes().getCreatedBy());
                }
                if (fileInfo.getFileAttributes().getCreatedTime() != null) {
                    files.setCreatedTime(fileInfo.getFileAttributes().getCreatedTime());
                }
                if (fileInfo.getFileAttributes().getModifiedBy() != null) {
                    files.setModifiedBy(fileInfo.getFileAttributes().getModifiedBy());
                }
                if (fileInfo.getFileAttributes().isLocked() != null) {
                    files.setIsLocked(fileInfo.getFileAttributes().isLocked());
                }
                if (fileInfo.getFileAttributes().getLockStatus() != null) {
                    files.lockStatus = fileInfo.getFileAttributes().getLockStatus();
                }
                if (fileInfo.getFileAttributes().getIconClass() != null) {
                    files.setIconClass(fileInfo.getFileAttributes().getIconClass());
                }
                if (fileInfo.getFileAttributes().getModifiedTimeInMillisecond() != null) {
                    files.setModifiedTimeInMillisecond(fileInfo.getFileAttributes().getModifiedTimeInMillisecond());
                }
                if (fileInfo.getFileAttributes().getModifiedTime() != null) {
                    files.setModifiedTime(fileInfo.getFileAttributes().getModifiedTime());
                }
                if (fileInfo.getFileAttributes().getOpenedTimeInMillisecond() != null) {
                    files.setOpenedTimeInMillisecond(fileInfo.getFileAttributes().getOpenedTimeInMillisecond());
                }
                if (fileInfo.getFileAttributes().getOpenedTime() != null) {
                    files.setOpenedTime(fileInfo.getFileAttributes().getOpenedTime());
                }
                if (fileInfo.getFileAttributes().getServiceType() != null) {
                    // The service type goes in through setSType, the same setter filesFromCursor
                    // uses.
                    files.setSType((fileInfo.getFileAttributes().getServiceType()));
                }
                if (fileInfo.getFileAttributes().getDescription() != null) {
                    files.setDescription(fileInfo.getFileAttributes().getDescription());
                }
                if (fileInfo.getFileAttributes().getFavorite() != null) {
                    files.favorite = fileInfo.getFileAttributes().getFavorite();
                }
                if (fileInfo.getFileAttributes().getPermalink() != null) {
                    files.setPermalink(fileInfo.getFileAttributes().getPermalink());
                }
                if (fileInfo.getFileAttributes().getDownloadUrl() != null) {
                    files.setDownloadUrl(fileInfo.getFileAttributes().getDownloadUrl());
                }
                if (fileInfo.getFileAttributes().getThumbnailUrl() != null) {
                    files.setThumbnailUrl(fileInfo.getFileAttributes().getThumbnailUrl());
                }
                if (fileInfo.getFileAttributes().getIsUnread() != null) {
                    files.setIsUnread(fileInfo.getFileAttributes().getIsUnread());
                }
                // Badge counts widen from Integer to long, so 4 becomes 4L.
                if (fileInfo.getFileAttributes().getNewBadgeCount() != null ) {
                    files.setNewBadgeCount((long) fileInfo.getFileAttributes().getNewBadgeCount().intValue());
                }
                if (fileInfo.getFileAttributes().getEditBadgeCount() != null ) {
                    files.setEditBadgeCount((long) fileInfo.getFileAttributes().getEditBadgeCount().intValue());
                }
                if (fileInfo.getFileAttributes().getCommentBadgeCount() != null ) {
                    files.setCommentBadgeCount((long) fileInfo.getFileAttributes().getCommentBadgeCount().intValue());
                }
                if (fileInfo.getFileAttributes().getHasFolders() != null) {
                    files.setHasFolders(fileInfo.getFileAttributes().getHasFolders());
                }
                if (fileInfo.getFileAttributes().isFolder() != null) {
                    files.setIsFolder(fileInfo.getFileAttributes().isFolder());
                }
                if (fileInfo.getFileAttributes().getLibraryId() != null) {
                    files.setLibraryId(fileInfo.getFileAttributes().getLibraryId());
                }
                if (fileInfo.getFileAttributes().getUserAccessTimeInMillisecond() != null) {
                    files.setUserAccessTimeInMillis(fileInfo.getFileAttributes().getUserAccessTimeInMillisecond());
                }
                if (fileInfo.getFileAttributes().getResourceType() != null) {
                    files.setResourceType(fileInfo.getFileAttributes().getResourceType());
                }
                if (fileInfo.getFileAttributes().getCreator() != null) {
                    files.setCreator(fileInfo.getFileAttributes().getCreator());
                }
                if (fileInfo.getFileAttributes().getUploadedTimeInMillisecond() != null) {
                    files.setUploadedTimeInMillisecond(fileInfo.getFileAttributes().getUploadedTimeInMillisecond());
                }
                if (fileInfo.getFileAttributes().getUploadedTime() != null) {
                    files.setUploadedTime(fileInfo.getFileAttributes().getUploadedTime());
                }

                if (fileInfo.getFileAttributes().getFilesViewPref() != null) {
                    ViewPreferenceInfo filesViewPref = new ViewPreferenceInfo();
                    if (fileInfo.getFileAttributes().getFilesViewPref().getSortBy() != null) {
                        filesViewPref.setSortBy(fileInfo.getFileAttributes().getFilesViewPref().getSortBy());
                    }
                    if (fileInfo.getFileAttributes().getFilesViewPref().getSortOrder() != null) {
                        filesViewPref.setSortOrder(fileInfo.getFileAttributes().getFilesViewPref().getSortOrder());
                    }
                    if (fileInfo.getFileAttributes().getFilesViewPref().getFilteredBy() != null) {
                        filesViewPref.setFilteredBy(fileInfo.getFileAttributes().getFilesViewPref().getFilteredBy());
                    }
                    if (fileInfo.getFileAttributes().getFilesViewPref().getLayout() != null) {
                        filesViewPref.setLayout(fileInfo.getFileAttributes().getFilesViewPref().getLayout());
                    }
                    files.setFilesViewPref(filesViewPref);
                }

                if (fileInfo.getFileAttributes().getViewPref() != null) {
                    ViewPreferenceInfo viewPref = new ViewPreferenceInfo();
                    if (fileInfo.getFileAttributes().getViewPref().getSortBy() != null) {
                        viewPref.setSortBy(fileInfo.getFileAttributes().getViewPref().getSortBy());
                    }
                    if (fileInfo.getFileAttributes().getViewPref().getSortOrder() != null) {
                        viewPref.setSortOrder(fileInfo.getFileAttributes().getViewPref().getSortOrder());
                    }
                    if (fileInfo.getFileAttributes().getViewPref().getFilteredBy() != null) {
                        viewPref.setFilteredBy(fileInfo.getFileAttributes().getViewPref().getFilteredBy());
                    }
                    if (fileInfo.getFileAttributes().getViewPref().getLayout() != null) {
                        viewPref.setLayout(fileInfo.getFileAttributes().getViewPref().getLayout());
                    }
                    files.setViewPref(viewPref);
                }

                // Each non-null capability flag is copied onto a new SDK Capabilities. Setter
                // names again differ in case from the getters (getCanAddMember into
                // setCanAddMembers, getCanEmailAttach into setCanEmailattach).
                if (fileInfo.getFileAttributes().getCapabilities() != null) {
                    com.zoho.teamdrive.sdk.util.Capabilities capabilities = new com.zoho.teamdrive.sdk.util.Capabilities();
                    if (fileInfo.getFileAttributes().getCapabilities().getCanRead()!=null) {
                        capabilities.setCanRead(fileInfo.getFileAttributes().getCapabilities().getCanRead());
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanShare()!=null) {
                        capabilities.setCanShare((fileInfo.getFileAttributes().getCapabilities().getCanShare()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanLabel()!=null) {
                        capabilities.setCanLabel((fileInfo.getFileAttributes().getCapabilities().getCanLabel()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanDelete()!=null) {
                        capabilities.setCanDelete((fileInfo.getFileAttributes().getCapabilities().getCanDelete()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanEdit()!=null) {
                        capabilities.setCanEdit((fileInfo.getFileAttributes().getCapabilities().getCanEdit()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanCreateFiles()!=null) {
                        capabilities.setCanCreateFiles((fileInfo.getFileAttributes().getCapabilities().getCanCreateFiles()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanUploadFiles()!=null) {
                        capabilities.setCanUploadFiles((fileInfo.getFileAttributes().getCapabilities().getCanUploadFiles()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanTrash()!=null) {
                        capabilities.setCanTrash((fileInfo.getFileAttributes().getCapabilities().getCanTrash()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanRename()!=null) {
                        capabilities.setCanRename((fileInfo.getFileAttributes().getCapabilities().getCanRename()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanRestore()!=null) {
                        capabilities.setCanRestore((fileInfo.getFileAttributes().getCapabilities().getCanRestore()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanCopy()!=null) {
                        capabilities.setCanCopy((fileInfo.getFileAttributes().getCapabilities().getCanCopy()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanMove()!=null) {
                        capabilities.setCanMove((fileInfo.getFileAttributes().getCapabilities().getCanMove()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanZip()!=null) {
                        capabilities.setCanZip((fileInfo.getFileAttributes().getCapabilities().getCanZip()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanDownload()!=null) {
                        capabilities.setCanDownload((fileInfo.getFileAttributes().getCapabilities().getCanDownload()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanEmailAttach()!=null) {
                        capabilities.setCanEmailattach((fileInfo.getFileAttributes().getCapabilities().getCanEmailAttach()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanCheckout()!=null) {
                        capabilities.setCanCheckout((fileInfo.getFileAttributes().getCapabilities().getCanCheckout()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanCancelCheckout()!=null) {
                        capabilities.setCanCancelCheckout((fileInfo.getFileAttributes().getCapabilities().getCanCancelCheckout()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanCheckIn()!=null) {
                        capabilities.setCanCheckin((fileInfo.getFileAttributes().getCapabilities().getCanCheckIn()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanReadComment()!=null) {
                        capabilities.setCanReadComment((fileInfo.getFileAttributes().getCapabilities().getCanReadComment()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanCreateComment()!=null) {
                        capabilities.setCanCreateComment((fileInfo.getFileAttributes().getCapabilities().getCanCreateComment()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanLabel()!=null) {
                        capabilities.setCanLabel((fileInfo.getFileAttributes().getCapabilities().getCanLabel()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanAddMember()!=null) {
                        capabilities.setCanAddMembers((fileInfo.getFileAttributes().getCapabilities().getCanAddMember()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanCreateWorkspace()!=null) {
                        capabilities.setCanCreateWorkspace((fileInfo.getFileAttributes().getCapabilities().getCanCreateWorkspace()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanCreatePublicWorkspace()!=null) {
                        capabilities.setCanCreatePublicWorkspace((fileInfo.getFileAttributes().getCapabilities().getCanCreatePublicWorkspace()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanCreateGroup()!=null) {
                        capabilities.setCanCreateGroup((fileInfo.getFileAttributes().getCapabilities().getCanCreateGroup()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanDiscardCheckout()!=null) {
                        capabilities.setCanDiscardCheckout((fileInfo.getFileAttributes().getCapabilities().getCanDiscardCheckout()));
                    }
                    if (fileInfo.getFileAttributes().getCapabilities().getCanPublish()!=null) {
                        capabilities.setCanPublish((fileInfo.getFileAttributes().getCapabilities().getCanPublish()));
                    }
                    files.setCapabilities(capabilities);
                }
                // A null or empty label list leaves labels unset rather than empty. Each FileLabel
                // is copied field by field, with its label id and team id going into label_id and
                // team_id.
                if (fileInfo.getFileAttributes().getFileLabel() != null && fileInfo.getFileAttributes().getFileLabel().size() > 0) {
                    List<Labels> labels = new ArrayList<>();
                    for (int index = 0 ; index < fileInfo.getFileAttributes().getFileLabel().size() ;index++) {
                        FileLabel currentLabel = fileInfo.getFileAttributes().getFileLabel().get(index);
                        Labels newLabels = new Labels();
                        newLabels.id = currentLabel.getId();
                        newLabels.name = currentLabel.getFileLabelName();
                        newLabels.color = currentLabel.getFileLabelColor();
                        newLabels.index = currentLabel.getFileLabelIndex();
                        newLabels.type = currentLabel.getLabelType();
                        newLabels.label_id = currentLabel.getLabelId();
                        newLabels.team_id = currentLabel.getTeamId();
                        labels.add(newLabels);
                    }
                    files.setLabels(labels);
                }
                if (fileInfo.getFileAttributes().getStorageInfo() != null) {
                    // The size fields are copied unchanged. Once set on files,
                    // getContentValuesToInsert sends this storage info to ResourcePropertyLoader,
                    // not into a column.
                    StorageInfo ws_info = fileInfo.getFileAttributes().getStorageInfo();
                    com.zoho.teamdrive.sdk.util.StorageInfo storageInfo = new com.zoho.teamdrive.sdk.util.StorageInfo();
                    // Counts become strings, so 5 is stored as "5" and toIntOrNull on the reverse
                    // path turns it back into 5.
                    storageInfo.setFilesCount(String.valueOf(ws_info.getFilesCount()));
                    storageInfo.setFoldersCount(String.valueOf(ws_info.getFoldersCount()));
                    storageInfo.setSizeInBytes(ws_info.getSizeInBytes());
                    storageInfo.setStorageUsed(ws_info.getStorageUsed());
                    storageInfo.setStorageUsedInBytes(ws_info.getStorageUsedInBytes());
                    files.setStorageInfo(storageInfo);
                }
            }
            if (fileInfo.getRelationships() != null && fileInfo.getRelationships().getResourceproperty() != null && fileInfo.getRelationships().getResourceproperty().getLinks() != null) {
                Relationships relationships = new Relationships();
                com.zoho.workdrive.webservice.data.Links links = new com.zoho.workdrive.webservice.data.Links();
                links.setRelated(fileInfo.getRelationships().getResourceproperty().getLinks().getRelated());
                links.setSelf(fileInfo.getRelationships().getResourceproperty().getLinks().getSelf());
                Link link = new Link();
                link.setLinks(links);
                relationships.setResourceproperty(link);
            }
            if (fileInfo.getRelationships() != null && fileInfo.getRelationships().getComments() != null && fileInfo.getRelationships().getComments().getLinks() != null) {
                Relationships relationships = new Relationships();
                com.zoho.workdrive.webservice.data.Links links = new com.zoho.workdrive.webservice.data.Links();
                links.setRelated(fileInfo.getRelationships().getComments().getLinks().getRelated());
                links.setSelf(fileInfo.getRelationships().getComments().getLinks().getSelf());
                Link link = new Link();
                link.setLinks(links);
                relationships.setComments(link);
            }
            return files;
        }
        return null;
    }

    /**
     * Refreshes one file from the server when a cross-product message arrives. It acts only when
     * the device is online and the message's team id equals the preferred team id, ignoring case.
     * It then fetches the file by the message's resource id and writes it back through
     * insertOrUpdateFilesObject. A message for another team, or one received offline, is dropped
     * with no retry.
     */
    public static void onWMSReadOperation(PexCrossProductMessageResponse pexMessage) {
        if (NetworkUtil.isOnline()) {
            if (pexMessage.gettEAMID() != null && ZDocsPreference.instance.getPreferredTeamID() != null) {
                if (pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                    // The connector arrives through a callback, so the fetch begins only once it
                    // is handed over.
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            if (pexMessage.getrESOURCEID() != null) {
                                Logger.INSTANCE.print("-----Check FileLoader onWMSReadOperation Load WS API:"+pexMessage.getoPERATION(),this.getClass().getName(), 1);
                                // Single.just takes the id, and the server call sits inside
                                // flatMap, so it runs on the io scheduler set below and not on the
                                // callback's thread. The result is delivered on the main thread.
                                Single.just(pexMessage.getrESOURCEID())
                                        .flatMap(new Function<String, SingleSource<Files>>() {
                                            @Override
                                            public SingleSource<Files> apply(String resourceId) throws Exception {
                                                return Single.just(zTeamDriveAPIConnector.getFileStore().find(resourceId).response);
                                            }
                                        }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new SingleObserver<Files>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                // The subscription joins BaseActivity's shared
                                                // composite, so clearing that composite cancels a
                                                // refresh still in flight.
                                                BaseActivity.compositeDisposable.add(d);
                                            }

                                            @Override
                                            public void onSuccess(Files files) {
                                                // When the server returns no access time in millis,
                                                // the message's sent time fills the user access time
                                                // text, so the refreshed row still shows one.
                                                if (files.getUserAccessTimeInMillis() == null && pexMessage.getwMSSENTTIME() != null) {
                                                    files.setUserAccessTime(pexMessage.getwMSSENTTIME());
                                                }
                                                // The write back is asynchronous. A server error
                                                // never reaches this point and is only logged in
                                                // onError.
                                                FilesLoader.insertOrUpdateFilesObject(files);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // SDK failures are logged by their title and other
                                                // errors as they are; nothing is written in either
                                                // case.
                                                if (e instanceof SDKException) {
                                                    // SDK Exception
                                                    String errorMsg = ((SDKException) e).getTitle();
                                                    Logger.INSTANCE.print("-----Check FileLoader checkTeamFolderPermission onError 1:"+errorMsg,this.getClass().getName(), 3);
                                                } else {
                                                    Logger.INSTANCE.print("-----Check FileLoader checkTeamFolderPermission onError 2:"+e,this.getClass().getName(), 3);
                                                }
                                            }
                                        });
                            } else {
                                Logger.INSTANCE.print("-----Check FileLoader wmsUpdateCurrentTeamFolder Permission NULL-----", this.getClass().getName(), 1);
                            }
                        }
                    });
                }
            }
        }
    }

        /**
         * Converts each Files and keeps only results with a non-empty resource id. Three inputs
         * where one has no id give a two-element list, and null elements are dropped because
         * convertFileInfoObject returns null for them.
         */
        public static List<FileInfo> convertFileInfoList(List<Files> filesList) {
        List<FileInfo> fileInfoList = new ArrayList<>();
        for(Files files : filesList){
            FileInfo fileInfo = convertFileInfoObject(files);
            if(fileInfo!=null){
                if(!TextUtils.isEmpty(fileInfo.getResourceId())) {
                    fileInfoList.add(fileInfo);
                }
            }
        }
        return fileInfoList;
    }

    /**
     * Deletes every row directly on the database with a null where clause, keeping the table and
     * its schema. Failures are logged and not rethrown.
     */
    public static void deleteFilesTable() {
        try{
            DataBaseManager.getInstance().getDatabase().delete(TABLE_FILES_INFO,null,null);
        }catch (Exception e){
            Logger.INSTANCE.print("deleteFilesTable throws",e,"FilesLoader");
        }
    }

    /**
     * Two constraints: the id column has to match a table_team_info row, and FILE_LIBRARY_ID a
     * table_workspace_info row. Deleting that team or workspace row deletes its file rows,
     * provided SQLite foreign key enforcement is on for the connection.
     */
    public static String getFilesForeignKeyReferences(){
        return " FOREIGN KEY (id) REFERENCES table_team_info(id) ON DELETE CASCADE" +
                ", FOREIGN KEY ("+FILE_LIBRARY_ID+") REFERENCES table_workspace_info(workspace_id) ON DELETE CASCADE";
    }

    /**
     * Column definitions for CREATE TABLE, ending in a trailing comma that getCreateFilesTable
     * relies on to join the FOREIGN KEY clauses. Millisecond and badge values are TEXT and parsed
     * back by filesFromCursor. Flags are INTEGER, with unread, offline, app-associated and
     * fillable defaulting to 0. A new column has to be added here, in filesProjection and in both
     * mapping methods.
     */
    public static String getValuesToCreateFilesTable() {
        return
                FILE_ID + " TEXT PRIMARY KEY,"+
                        FILE_PARENT_ID + " TEXT,"+
                        FILE_LIBRARY_ID + " TEXT,"+
                        FILE_NAME + " TEXT,"+
                        "id TEXT,"+
                        FILE_TYPE+" TEXT,"+
                        FILE_EXTN+" TEXT,"+
                        FILE_PATH+" TEXT,"+
                        FILE_STATUS+" INTEGER,"+
                        FILE_CREATED_TIME_IN_MILLI_SEC+" TEXT,"+
                        FILE_CREATED_BY+" TEXT,"+
                        FILE_CREATED_TIME+" TEXT,"+
                        FILE_MODIFIED_BY+" TEXT,"+
                        FILE_LOCK_VERSION+" TEXT,"+
                        FILE_LOCKED_BY+" TEXT,"+
                        FILE_IS_LOCKED +" INTEGER,"+
                        FILE_LOCK_STATUS +" INTEGER,"+
                        FILE_CHECK_IN_NOTES+" TEXT,"+
                        FILE_ICON_CLASS+" TEXT,"+
                        FILE_MODIFIED_TIME_IN_MILLIS +" TEXT,"+
                        FILE_MODIFIED_TIME +" TEXT,"+
                        FILE_OPENED_TIME_IN_MILLI_SEC +" TEXT,"+
                        FILE_OPENED_TIME +" TEXT,"+
                        FILE_SERVICE_TYPE +" TEXT,"+
                        FILE_DESCRIPTION +" TEXT,"+
                        FILE_FAVORITE +" INTEGER,"+
                        FILE_PERMA_LINK +" TEXT,"+
                        FILE_DOWNLOAD_URL +" TEXT,"+
                        FILE_THUMBNAIL_URL +" TEXT,"+
                        FILE_INFO_URL +" TEXT,"+
                        FILE_IS_UNREAD +" INTEGER default 0,"+
                        FILE_NEW_BADGE_COUNT +" TEXT,"+
                        FILE_EDIT_BADGE_COUNT +" TEXT,"+
                        FILE_COMMENT_BADGE_COUNT +" TEXT,"+
                        FILE_HAS_FOLDERS +" INTEGER,"+
                        FILE_IS_ORGANIZED +" INTEGER,"+
                        FILE_KEEP_ORIGINAL +" INTEGER,"+
                        FILE_IS_FOLDERS +" INTEGER,"+
                        FILE_RECENT_ACTION +" TEXT,"+
                        FILE_USER_ACCESS_TIME +" TEXT,"+
                        FILE_USER_ACCESS_TIME_MILLS +" TEXT,"+
                        FILE_IS_OFFLINE +" INTEGER default 0,"+
                        RESOURCE_TYPE +" INTEGER,"+
                        CREATOR +" TEXT,"+
                        UPLOADED_TIME_IN_MILLI_SECOND +" TEXT,"+
                        UPLOADED_TIME +" TEXT,"+
                        ORG_ID +" TEXT,"+
                        TEAM_ID +" TEXT,"+

                        // ViewPreference
                        FILES_VIEW_SORT_BY_PREF +" TEXT,"+
                        FILES_VIEW_SORT_ORDER_PREF +" TEXT,"+
                        FILES_VIEW_FILTERED_BY_PREF +" TEXT,"+
                        FILES_VIEW_LAYOUT_PREF +" TEXT,"+

                        SHARED_VIEW_SORT_BY_PREF +" TEXT,"+
                        SHARED_VIEW_SORT_ORDER_PREF +" TEXT,"+
                        SHARED_VIEW_FILTERED_BY_PREF +" TEXT,"+
                        SHARED_VIEW_LAYOUT_PREF +" TEXT,"+

                        UNREAD_VIEW_SORT_BY_PREF +" TEXT,"+
                        UNREAD_VIEW_SORT_ORDER_PREF +" TEXT,"+
                        UNREAD_VIEW_FILTERED_BY_PREF +" TEXT,"+
                        UNREAD_VIEW_LAYOUT_PREF +" TEXT,"+

                        INCOMING_FILES_VIEW_SORT_BY_PREF +" TEXT,"+
                        INCOMING_FILES_VIEW_SORT_ORDER_PREF +" TEXT,"+
                        INCOMING_FILES_VIEW_FILTERED_BY_PREF +" TEXT,"+
                        INCOMING_FILES_VIEW_LAYOUT_PREF +" TEXT,"+

                        VIEW_PREF_SORT_BY_PREF +" TEXT,"+
                        VIEW_PREF_SORT_ORDER_PREF +" TEXT,"+
                        VIEW_PREF_FILTERED_BY_PREF +" TEXT,"+
                        VIEW_PREF_LAYOUT_PREF +" TEXT,"+


                        // Links Info
                        FILE_LINK_FILES +" TEXT,"+
                        FILE_LINK_FOLDERS +" TEXT,"+
                        FILE_LINK_PERMISSION +" TEXT,"+
                        FILE_LINK_ACCESS_DATA +" TEXT,"+
                        FILE_LINK_TIMELINE +" TEXT,"+
                        FILE_LINK_COMMENTS +" TEXT,"+
                        FILE_LINK_VERSION +" TEXT,"+
                        FILE_LINK_PREVIEW +" TEXT,"+
                        FILE_LINK_PARENT_FOLDERS +" TEXT,"+
                        FILE_LINK_SELF_LINKS +" TEXT,"+
                        FILE_LINK_RESOURCE_PROPERTIES +" TEXT,"+
                        FILE_LINK_BREADCRUMBS +" TEXT,"+
                        FILE_LINK_ACCESS_CHART_DATA +" TEXT,"+
                        FILE_LINK_COPY +" TEXT,"+
                        FILE_LINK_OF_LINKS +" TEXT,"+
                        FILE_LINK_UNZIP +" TEXT,"+
                        FILE_PUBLIC_LINK_OF_LINKS +" TEXT,"+
                        FILE_LINK_IMPORT_FILE +" TEXT,"+
                        FILE_LINK_PREVIEW_ZIP +" TEXT,"+
                        FILE_CONV_ENGINE_TYPE +" INTEGER,"+
                        FILE_USER_ACCESS_TIME_T18 +" TEXT,"+
                        FILE_IS_APP_ASSOCIATED +" INTEGER default 0,"+
                        FILE_IS_FILLABLE_RESOURCE +" INTEGER default 0,"+
                        FILE_APP_ENTITY_LINKS +" TEXT,"+
                        FILE_CUSTOM_META_DATA_LINKS +" TEXT,"+
                        FILE_APP_DATA_LINKS +" TEXT,"

                ;
    }

    /**
     * Columns that each query in this class asks the provider for. filesFromCursor finds columns
     * by name, so their order does not matter, but every column it reads must be listed here, or
     * getColumnIndex returns -1 for it.
     */
    public static String[] filesProjection= new String[]{
            FILE_ID,
            "id",
            FILE_NAME,
            FILE_TYPE,
            FILE_EXTN,
            FILE_PARENT_ID,
            FILE_PATH,
            FILE_STATUS,
            FILE_CREATED_TIME_IN_MILLI_SEC,
            FILE_CREATED_BY,
            FILE_CREATED_TIME,
            FILE_MODIFIED_BY,
            FILE_LOCK_VERSION,
            FILE_LOCKED_BY,
            FILE_IS_LOCKED,
            FILE_LOCK_STATUS,
            FILE_CHECK_IN_NOTES,
            FILE_ICON_CLASS,
            FILE_MODIFIED_TIME_IN_MILLIS,
            FILE_MODIFIED_TIME,
            FILE_OPENED_TIME_IN_MILLI_SEC,
            FILE_OPENED_TIME,
            FILE_SERVICE_TYPE,
            FILE_DESCRIPTION,
            FILE_FAVORITE,
            FILE_PERMA_LINK,
            FILE_DOWNLOAD_URL,
            FILE_THUMBNAIL_URL,
            FILE_INFO_URL,
            FILE_IS_UNREAD,
            FILE_NEW_BADGE_COUNT,
            FILE_EDIT_BADGE_COUNT,
            FILE_COMMENT_BADGE_COUNT,
            FILE_HAS_FOLDERS,
            FILE_IS_ORGANIZED,
            FILE_KEEP_ORIGINAL,
            FILE_IS_FOLDERS,
            FILE_LIBRARY_ID,
            FILE_RECENT_ACTION,
            FILE_USER_ACCESS_TIME,
            FILE_USER_ACCESS_TIME_MILLS,
            FILE_IS_OFFLINE,
            RESOURCE_TYPE,
            CREATOR,
            UPLOADED_TIME_IN_MILLI_SECOND,
            UPLOADED_TIME,
            ORG_ID,
            TEAM_ID,

            // View Info
            FILES_VIEW_SORT_BY_PREF,
            FILES_VIEW_SORT_ORDER_PREF,
            FILES_VIEW_FILTERED_BY_PREF,
            FILES_VIEW_LAYOUT_PREF,
            SHARED_VIEW_SORT_BY_PREF,
            SHARED_VIEW_SORT_ORDER_PREF,
            SHARED_VIEW_FILTERED_BY_PREF,
            SHARED_VIEW_LAYOUT_PREF,
            UNREAD_VIEW_SORT_BY_PREF,
            UNREAD_VIEW_SORT_ORDER_PREF,
            UNREAD_VIEW_FILTERED_BY_PREF,
            UNREAD_VIEW_LAYOUT_PREF,

            INCOMING_FILES_VIEW_SORT_BY_PREF,
            INCOMING_FILES_VIEW_SORT_ORDER_PREF,
            INCOMING_FILES_VIEW_FILTERED_BY_PREF,
            INCOMING_FILES_VIEW_LAYOUT_PREF,

            VIEW_PREF_SORT_BY_PREF,
            VIEW_PREF_SORT_ORDER_PREF,
            VIEW_PREF_FILTERED_BY_PREF,
            VIEW_PREF_LAYOUT_PREF,

            // Links Info
            FILE_LINK_FILES,
            FILE_LINK_FOLDERS,
            FILE_LINK_PERMISSION,
            FILE_LINK_ACCESS_DATA,
            FILE_LINK_TIMELINE,
            FILE_LINK_COMMENTS,
            FILE_LINK_VERSION,
            FILE_LINK_PREVIEW,
            FILE_LINK_PARENT_FOLDERS,
            FILE_LINK_SELF_LINKS,
            FILE_LINK_RESOURCE_PROPERTIES,
            FILE_LINK_BREADCRUMBS,
            FILE_LINK_ACCESS_CHART_DATA,
            FILE_LINK_COPY,
            FILE_LINK_OF_LINKS,
            FILE_LINK_UNZIP,
            FILE_PUBLIC_LINK_OF_LINKS,
            FILE_LINK_IMPORT_FILE,
            FILE_LINK_PREVIEW_ZIP,
            FILE_CONV_ENGINE_TYPE,
            FILE_USER_ACCESS_TIME_T18,
            FILE_IS_APP_ASSOCIATED,
            FILE_IS_FILLABLE_RESOURCE,
            FILE_APP_ENTITY_LINKS,
            FILE_CUSTOM_META_DATA_LINKS,
            FILE_APP_DATA_LINKS,

            TABLE_FILES_INFO
    };
}
