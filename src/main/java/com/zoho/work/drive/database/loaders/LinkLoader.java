/*
 * Maps share links between the Link model and the table_link SQLite table, and reads go through
 * the app's content provider, except for the paged read and the deletes, which use the database
 * directly. Every read path ends in getLinkListFromCursor or its Rx twin, and both call
 * getLinkFromCursor once per row and close the cursor when done. getLinkFromCursor runs a separate
 * FieldLoader query per row to attach input fields. insertLinkList does the reverse mapping: it
 * flattens each Link into ContentValues and writes the input fields through FieldLoader first.
 * Booleans are stored as INTEGER 0/1 and timestamps in millis are stored as TEXT.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.Link;
import com.zoho.teamdrive.sdk.util.DownloadLink;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DbUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LinkLoader {
    /**
     * Schema for table_link, with linkId as the primary key; resourceId is declared as a foreign
     * key to table_files_info(file_id) with ON DELETE CASCADE. Flag columns default to 0, so a
     * flag left out of an insert reads back as false. The millis columns are TEXT and are turned
     * back into longs with Long.parseLong when read.
     */
    public static final String CREATE_LINK = "CREATE TABLE table_link(linkId TEXT  PRIMARY KEY,resourceId TEXT,linkName TEXT,passwordText TEXT,expirationDate TEXT,requestUserData INTEGER default 0,allowDownload INTEGER default 0,linkType TEXT,roleId INTEGER,isPasswordProtected INTEGER default 0,createdBy TEXT,status INTEGER,link TEXT,registerLinks TEXT,selfLinks TEXT,inputField TEXT,fileName TEXT,resourceStatus INTEGER,resourceExtension TEXT,serviceName TEXT,canDisplayProfile INTEGER default 0,useShortenLink INTEGER default 0,expirationDateInMillis TEXT,createdTimeInMillis TEXT,createdTime TEXT,createdTimeI18 TEXT,modifiedTimeInMillis TEXT,modifiedTime TEXT,modifiedTimeI18 TEXT,downloadUrl TEXT,notes TEXT,view_sort_by_pref TEXT,view_sort_order_pref TEXT,view_filtered_by_pref TEXT,view_layout_pref TEXT,downloadLimit INTEGER,downloadLimitPerUser INTEGER,password_linkId TEXT,passwordTextField TEXT,password TEXT, FOREIGN KEY (resourceId) REFERENCES table_files_info(file_id) ON DELETE CASCADE)";


    public static final String TABLE_LINK = "table_link";
    public static final String LINK_ID = "linkId";
    public static final String LINK_RESOURCE_ID = "resourceId";
    public static final String LINK_NAME = "linkName";
    public static final String LINK_PASSWORD_TEXT = "passwordText";
    public static final String LINK_EXPIRATION_DATE = "expirationDate";
    public static final String LINK_REQUEST_USER_DATA = "requestUserData";
    public static final String LINK_ALLOW_DOWNLOAD = "allowDownload";
    public static final String LINK_TYPE = "linkType";
    public static final String LINK_ROLE_ID = "roleId";
    public static final String LINK_IS_PASSWORD_PROTECTED = "isPasswordProtected";
    public static final String LINK_CREATED_BY = "createdBy";
    public static final String LINK_STATUS = "status";
    public static final String LINK_LINK = "link";
    public static final String LINK_REGISTER_LINKS = "registerLinks";
    public static final String LINK_SELF_LINKS = "selfLinks";
    public static final String LINK_INPUT_FIELD = "inputField";
    public static final String LINK_FILE_NAME = "fileName";
    public static final String LINK_RESOURCE_STATUS = "resourceStatus";
    public static final String LINK_RESOURCE_EXTENSION = "resourceExtension";
    public static final String LINK_SERVICE_NAME = "serviceName";
    public static final String LINK_CAN_DISPLAY_PROFILE = "canDisplayProfile";
    public static final String LINK_USE_SHORTEN_LINK = "useShortenLink";
    public static final String LINK_EXPIRATION_DATE_IN_MILLIS = "expirationDateInMillis";
    public static final String LINK_CREATED_TIME_IN_MILLIS = "createdTimeInMillis";
    public static final String LINK_CREATED_TIME = "createdTime";
    public static final String LINK_CREATED_TIME_I18 = "createdTimeI18";
    public static final String LINK_MODIFIED_TIME_IN_MILLIS = "modifiedTimeInMillis";
    public static final String LINK_MODIFIED_TIME = "modifiedTime";
    public static final String LINK_MODIFIED_TIME_I18 = "modifiedTimeI18";
    public static final String LINK_DOWNLOAD_URL = "downloadUrl";
    public static final String LINK_NOTES = "notes";
    public static final String LINKS_VIEW_SORT_BY_PREF = "view_sort_by_pref";
    public static final String LINKS_VIEW_SORT_ORDER_PREF = "view_sort_order_pref";
    public static final String LINKS_VIEW_FILTERED_BY_PREF = "view_filtered_by_pref";
    public static final String LINKS_VIEW_LAYOUT_PREF = "view_layout_pref";
    public static final String LINKS_DOWNLOAD_LIMIT = "downloadLimit";
    public static final String LINKS_DOWNLOAD_LIMIT_PER_USER = "downloadLimitPerUser";
    public static final String LINKS_PASSWORD_LINK_ID = "password_linkId";
    public static final String LINKS_PASSWORD_TEXT = "passwordTextField";
    public static final String LINKS_PASSWORD = "password";

    /**
     * Columns requested by the provider queries; it covers every column getLinkFromCursor reads by
     * name, so a cursor built from it can be mapped in full.
     */
    public static String[] linkProjection = {LINK_ID, LINK_RESOURCE_ID, LINK_NAME, LINK_PASSWORD_TEXT, LINK_EXPIRATION_DATE,
            LINK_REQUEST_USER_DATA, LINK_ALLOW_DOWNLOAD, LINK_TYPE, LINK_ROLE_ID, LINK_IS_PASSWORD_PROTECTED,
            LINK_CREATED_BY, LINK_STATUS, LINK_LINK, LINK_REGISTER_LINKS, LINK_SELF_LINKS, LINK_FILE_NAME,
            LINK_RESOURCE_STATUS, LINK_RESOURCE_EXTENSION, LINK_SERVICE_NAME, LINK_CAN_DISPLAY_PROFILE,
            LINK_USE_SHORTEN_LINK, LINK_EXPIRATION_DATE_IN_MILLIS,
            LINK_CREATED_TIME_IN_MILLIS, LINK_CREATED_TIME, LINK_CREATED_TIME_I18, LINK_MODIFIED_TIME_IN_MILLIS,
            LINK_MODIFIED_TIME, LINK_MODIFIED_TIME_I18, LINK_DOWNLOAD_URL, LINK_NOTES, LINKS_VIEW_SORT_BY_PREF,
            LINKS_VIEW_SORT_ORDER_PREF, LINKS_VIEW_FILTERED_BY_PREF, LINKS_VIEW_LAYOUT_PREF,
            LINKS_DOWNLOAD_LIMIT, LINKS_DOWNLOAD_LIMIT_PER_USER, LINKS_PASSWORD_LINK_ID, LINKS_PASSWORD_TEXT, LINKS_PASSWORD, TABLE_LINK};


    public String getItem() {
        return null;
    }

    /**
     * Returns the first link that matches the selection, or null when nothing matches, because
     * list.get(0) on an empty list throws and the catch turns that into null. The first entry can
     * also be null on its own if getLinkFromCursor failed for that row.
     */
    public static Link getLinkObject(String selection, String[] selectionArgs) {
        Cursor cursor = getCursor(selection, selectionArgs);
        Link object;
        try {
            ArrayList<Link> list = getLinkListFromCursor(cursor);
            object = list.get(0);
        } catch (Exception e) {
            object = null;
        }
        return object;
    }

    /**
     * Provider query for every matching link, sorted by resourceId; the cursor is handed over to
     * getLinkListFromCursor, which closes it.
     */
    public static ArrayList<Link> getLinkList(String selection, String[] selectionArgs) {
        ArrayList<Link> linkList;
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_LINK),
                linkProjection, selection, selectionArgs, LINK_RESOURCE_ID);
        Logger.INSTANCE.print("-----Check getLinkList Cursor:" + cursor, "----LinkLoader----", 1);
        linkList = getLinkListFromCursor(cursor);
        return linkList;
    }

    /**
     * Gets the links of a file with offset and limit
     *
     * @return  limited links list
     */
    public static ArrayList<Link> getLinkListByPage(String fileID, int offset, int limit) {

        // Paging is deterministic because rows are ordered by linkId; with offset = 20 and limit =
        // 10 the query returns the 21st to 30th links of the file.
        Logger.INSTANCE.print("getLinkListByPage() called with: fileID = [" + fileID + "], offset = [" + offset + "], limit = [" + limit + "]", "----LinkLoader----");

        // limit and offset are ints joined straight into the SQL text, while fileID is bound as
        // the single ? argument.
        String sql = "SELECT * FROM " + TABLE_LINK + " WHERE " + LINK_RESOURCE_ID + " = ? ORDER BY " + LINK_ID + " LIMIT " + limit + " OFFSET " + offset;

        SQLiteDatabase db = DataBaseManager.getInstance().getDatabase();
        // Reads the database directly instead of going through the provider; SELECT * returns
        // extra columns such as inputField, which does no harm because getLinkFromCursor looks
        // columns up by name.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(fileID)});
        return getLinkListFromCursor(cursor);

    }


    /**
     * Same query as getLinkList, used by getLinkObject; the caller is responsible for the returned
     * cursor.
     */
    private static Cursor getCursor(String selection, String[] selectionArgs) {
        Cursor cursor;
        cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_LINK),
                linkProjection, selection, selectionArgs, LINK_RESOURCE_ID);
        return cursor;
    }

    /**
     * Builds a loader over the same provider URI and projection, but with a null sort order, so
     * rows come back in the provider's default order rather than by resourceId.
     */
    public static CursorLoader getCursor(Context context, String selection, String[] selectionArgs) {
        return new CursorLoader(context,
                Uri.parse(DocsDbContentProvider.URL_LINK), linkProjection,
                selection, selectionArgs, null);
    }

    /**
     * Takes ownership of the cursor: it is always closed in the finally block, so callers must not
     * use it afterwards.
     */
    public static ArrayList<Link> getLinkListFromCursor(Cursor cursor) {
        ArrayList<Link> linkList = new ArrayList<>();
        // Rewinds to before the first row so iteration starts at row 0 even if the caller already
        // moved the cursor.
        cursor.moveToPosition(-1);
        // A closed cursor is asked to requery before reading; if it cannot be read, moveToNext
        // fails and the empty list is returned.
        if (cursor.isClosed()) {
            cursor.requery();
        }
        // An exception in the middle of the loop stops iteration but keeps the links already
        // added, so a partial list can be returned.
        try {
            while (cursor.moveToNext()) {
                Link link = getLinkFromCursor(cursor);
                linkList.add(link);
            }
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check LinkLoader getLinkListFromCursor Exception:" + e.toString(), "----LinkLoader----", 3);
        } finally {
            // The null check here does not help callers that pass null, because moveToPosition
            // above already dereferences the cursor.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger.INSTANCE.print("-----Check LinkLoader getLinkListFromCursor Size:" + linkList.size(), "----LinkLoader----", 3);
        return linkList;
    }

    /**
     * Rx version of getLinkListFromCursor: nothing runs until the Single is subscribed, and the
     * reading and closing then happen on the io scheduler.
     */
    public static Single<ArrayList<Link>> getLinkListCallBack(final Cursor cursor) {
        return Single.fromCallable(new Callable<ArrayList<Link>>() {
            @Override
            public ArrayList<Link> call() throws Exception {
                ArrayList<Link> linkList = new ArrayList<>();
                // The rewind and requery steps match getLinkListFromCursor, so both paths map the
                // same rows in the same way.
                cursor.moveToPosition(-1);
                if (cursor.isClosed()) {
                    cursor.requery();
                }
                try {
                    while (cursor.moveToNext()) {
                        Link link = getLinkFromCursor(cursor);
                        linkList.add(link);
                    }

                } catch (Exception e) {
                    // the links read so far are returned
                } finally {
                    // The cursor is closed after mapping whether or not it succeeded, so the
                    // Single can be subscribed only once with a usable cursor.
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
                return linkList;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * synchronized only covers building and subscribing the Completable; the insert itself runs
     * later on an io thread, so the lock is released before any row is written and the method
     * returns at once.
     */
    public static synchronized void insertLinkList(final List<Link> linkList) {
        // Any exception inside the action is caught and logged here, so the observer's onError is
        // reached only for failures outside this try block.
        Completable.fromAction(() -> {
            try {
                // A null or empty list does nothing at all and no provider call is made.
                if (linkList != null && !linkList.isEmpty()) {
                    int linkSize = linkList.size();
                    // One ContentValues per link at the same index, so bulkInsert gets exactly
                    // linkSize rows with no gaps.
                    ContentValues values[] = new ContentValues[linkSize];
                    for (int index = 0; index < linkSize; ++index) {
                        Link link = linkList.get(index);
                        ContentValues mNewValues = new ContentValues();
                        // Null fields are left out of the ContentValues rather than written as
                        // NULL, so the column default or NULL applies on insert.
                        if (link.linkId != null) {
                            mNewValues.put(LinkLoader.LINK_ID, link.linkId);
                        }
                        if (link.resourceId != null) {
                            mNewValues.put(LinkLoader.LINK_RESOURCE_ID, link.resourceId);
                        }
                        if (link.linkName != null) {
                            mNewValues.put(LinkLoader.LINK_NAME, link.linkName);
                        }
                        if (link.passwordText != null) {
                            mNewValues.put(LinkLoader.LINK_PASSWORD_TEXT, link.passwordText);
                        }
                        if (link.expirationDate != null) {
                            mNewValues.put(LinkLoader.LINK_EXPIRATION_DATE, link.expirationDate);
                        }
                        // Boolean wrappers are put as they are; they land in INTEGER columns and
                        // getLinkFromCursor reads them back by comparing with 1.
                        if (link.requestUserData != null) {
                            mNewValues.put(LinkLoader.LINK_REQUEST_USER_DATA, link.requestUserData);
                        }
                        if (link.allowDownload != null) {
                            mNewValues.put(LinkLoader.LINK_ALLOW_DOWNLOAD, link.allowDownload);
                        }
                        if (link.getLinkType() != null) {
                            mNewValues.put(LinkLoader.LINK_TYPE, link.getLinkType());
                        }
                        // Role and status are always written, with no null check, unlike most
                        // other fields.
                        mNewValues.put(LinkLoader.LINK_ROLE_ID, link.getRoleId());
                        if (link.getIsPasswordProtected() != null) {
                            mNewValues.put(LinkLoader.LINK_IS_PASSWORD_PROTECTED, link.getIsPasswordProtected());
                        }
                        if (link.getCreatedBy() != null) {
                            mNewValues.put(LinkLoader.LINK_CREATED_BY, link.getCreatedBy());
                        }
                        mNewValues.put(LinkLoader.LINK_STATUS, link.getStatus());
                        if (link.getLink() != null) {
                            mNewValues.put(LinkLoader.LINK_LINK, link.getLink());
                        }
                        if (link.getSelfLinks() != null) {
                            // Link collections are stored as a JSON string made by
                            // DbUtils.createLinksJsonString and are parsed back with
                            // DbUtils.setLinksObject when read.
                            String selfLinkString = DbUtils.createLinksJsonString(link.getSelfLinks());
                            mNewValues.put(LinkLoader.LINK_SELF_LINKS, selfLinkString);
                        }
                        if (link.getRegisterLinks() != null) {
                            String registerLinksString = DbUtils.createLinksJsonString(link.getRegisterLinks());
                            mNewValues.put(LinkLoader.LINK_REGISTER_LINKS, registerLinksString);
                        }
                        // Input fields are not kept in this row; FieldLoader stores them keyed by
                        // resourceId and linkId, and they are written before this link's own row
                        // is bulk inserted.
                        if (link.getInputFields() != null) {
                            FieldLoader.insertFieldList(link.getInputFields(), link.resourceId, link.linkId);
                        }

                        // The fileName column is filled from the link's name, and
                        // getLinkFromCursor reads it back into setFileName.
                        if (link.getLinkName() != null) {
                            mNewValues.put(LinkLoader.LINK_FILE_NAME, link.getLinkName());
                        }

                        if (link.getResourceStatus() != null) {
                            mNewValues.put(LinkLoader.LINK_RESOURCE_STATUS, link.getResourceStatus());
                        }

                        if (link.getResourceExtension() != null) {
                            mNewValues.put(LinkLoader.LINK_RESOURCE_EXTENSION, link.getResourceExtension());
                        }

                        if (link.getServiceName() != null) {
                            mNewValues.put(LinkLoader.LINK_SERVICE_NAME, link.getServiceName());
                        }

                        // Only a true value is written as 1; false or null leaves the column at
                        // its default of 0.
                        if (link.getCanDisplayProfile() != null && link.getCanDisplayProfile()) {
                            mNewValues.put(LinkLoader.LINK_CAN_DISPLAY_PROFILE, 1);
                        }

                        if (link.getUseShortenLink() != null && link.getUseShortenLink()) {
                            mNewValues.put(LinkLoader.LINK_USE_SHORTEN_LINK, 1);
                        }

                        // Millis values go into TEXT columns, and getLinkFromCursor parses them
                        // back with Long.parseLong.
                        if (link.getExpirationDateInMillis() != null) {
                            mNewValues.put(LinkLoader.LINK_EXPIRATION_DATE_IN_MILLIS, link.getExpirationDateInMillis());
                        }

                        if (link.getCreatedTimeInMillis() != null) {
                            mNewValues.put(LinkLoader.LINK_CREATED_TIME_IN_MILLIS, link.getCreatedTimeInMillis());
                        }

                        if (link.getCreatedTime() != null) {
                            mNewValues.put(LinkLoader.LINK_CREATED_TIME, link.getCreatedTime());
                        }

                        if (link.getCreatedTimeI18() != null) {
                            mNewValues.put(LinkLoader.LINK_CREATED_TIME_I18, link.getCreatedTimeI18());
                        }

                        if (link.getModifiedTimeInMillis() != null) {
                            mNewValues.put(LinkLoader.LINK_MODIFIED_TIME_IN_MILLIS, link.getModifiedTimeInMillis());
                        }

                        if (link.getModifiedTime() != null) {
                            mNewValues.put(LinkLoader.LINK_MODIFIED_TIME, link.getModifiedTime());
                        }

                        if (link.getModifiedTimeI18() != null) {
                            mNewValues.put(LinkLoader.LINK_MODIFIED_TIME_I18, link.getModifiedTimeI18());
                        }

                        if (link.getDownloadUrl() != null) {
                            mNewValues.put(LinkLoader.LINK_DOWNLOAD_URL, link.getDownloadUrl());
                        }

                        if (link.getNotes() != null) {
                            mNewValues.put(LinkLoader.LINK_NOTES, link.getNotes());
                        }

                        // The view preference object is flattened into four separate columns, and
                        // any of its null parts are skipped.
                        ViewPreferenceInfo view = link.getView();
                        if (view != null) {
                            if (view.getSortBy() != null) {
                                mNewValues.put(LINKS_VIEW_SORT_BY_PREF, view.getSortBy());
                            }
                            if (view.getSortOrder() != null) {
                                mNewValues.put(LINKS_VIEW_SORT_ORDER_PREF, view.getSortOrder());
                            }
                            if (view.getFilteredBy() != null) {
                                mNewValues.put(LINKS_VIEW_FILTERED_BY_PREF, view.getFilteredBy());
                            }
                            if (view.getLayout() != null) {
                                mNewValues.put(LINKS_VIEW_LAYOUT_PREF, view.getLayout());
                            }
                        }

                        // Both download limits are written together whenever a DownloadLink is
                        // present, even if one of them is unset.
                        if (link.getDownloadLink() != null) {
                            mNewValues.put(LINKS_DOWNLOAD_LIMIT, link.getDownloadLink().getDownloadLimit());
                            mNewValues.put(LINKS_DOWNLOAD_LIMIT_PER_USER, link.getDownloadLink().getDownloadLimitPerUser());
                        }

                        Logger.INSTANCE.print("-----Check insertLinkList LinkLoader BulkInsert:" + link.linkName, "----LinkLoader----", 3);
                        values[index] = mNewValues;
                    }
                    // One provider call for the whole batch; the returned count is only logged.
                    int insertSize = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_LINK),
                            values);
                    Logger.INSTANCE.print("-----Check BulkInsert LinkLoader:" + insertSize, "----LinkLoader----", 3);
                }

            } catch (Exception ex) {
                Logger.INSTANCE.print("-----Check BulkInsert LinkLoader Exception:" + ex.toString(), "----LinkLoader----", 3);
            }

        }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {

            // Only reached for errors raised outside the action's own try/catch, since everything
            // inside it is logged and swallowed.
            @Override
            public void onError(Throwable e) {
                Logger.INSTANCE.print("-----Check BulkInsert LinkLoader onError:" + e.toString(), "----LinkLoader----", 3);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }


    /**
     * Returns null when anything in the row fails to read, and callers that build lists add that
     * null as an entry. Created, modified and expiration millis are optional. All static synchronized
     * methods here share the LinkLoader class lock, so this blocks while another thread deletes a
     * link or schedules an insert.
     */
    public static synchronized Link getLinkFromCursor(Cursor cursor) {
        Link link = null;

        try {

            // Every column read below must be present in the cursor; linkProjection and SELECT *
            // both supply them all, and a missing column makes the read fail, so the whole row
            // maps to null.
            link = new Link();
            // Reads go by column name rather than position, so any column order in the projection
            // works.
            link.linkId = cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_ID));
            link.resourceId = cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_RESOURCE_ID));
            link.linkName = cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_NAME));
            link.passwordText = cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_PASSWORD_TEXT));
            link.expirationDate = cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_EXPIRATION_DATE));
            // A NULL INTEGER is read by getInt as 0, so a missing flag becomes false and a missing
            // roleId or status becomes 0.
            link.requestUserData = cursor.getInt(cursor.getColumnIndex(LinkLoader.LINK_REQUEST_USER_DATA)) == 1;
            link.allowDownload = cursor.getInt(cursor.getColumnIndex(LinkLoader.LINK_ALLOW_DOWNLOAD)) == 1;
            link.setLinkType(cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_TYPE)));
            link.setRoleId(cursor.getInt(cursor.getColumnIndex(LinkLoader.LINK_ROLE_ID)));
            link.setIsPasswordProtected(cursor.getInt(cursor.getColumnIndex(LinkLoader.LINK_IS_PASSWORD_PROTECTED)) == 1);
            link.setCreatedBy(cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_CREATED_BY)));
            link.setStatus(cursor.getInt(cursor.getColumnIndex(LinkLoader.LINK_STATUS)));
            link.setLink(cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_LINK)));
            String linksJsonString = cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_REGISTER_LINKS));
            link.setRegisterLinks(DbUtils.setLinksObject(linksJsonString));
            String selfLinksString = cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_SELF_LINKS));
            link.setSelfLinks(DbUtils.setLinksObject(selfLinksString));
            link.setFileName(cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_FILE_NAME)));
            link.setResourceStatus(cursor.getInt(cursor.getColumnIndex(LinkLoader.LINK_RESOURCE_STATUS)));
            link.setResourceExtension(cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_RESOURCE_EXTENSION)));
            link.setServiceName(cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_SERVICE_NAME)));
            link.setCanDisplayProfile(cursor.getInt(cursor.getColumnIndex(LinkLoader.LINK_CAN_DISPLAY_PROFILE)) == 1);
            link.setUseShortenLink(cursor.getInt(cursor.getColumnIndex(LinkLoader.LINK_USE_SHORTEN_LINK)) == 1);

            // Null millis are skipped and leave the setter uncalled, but non-numeric text makes
            // Long.parseLong throw, which sends the whole link to null through the outer catch.
            String expirationInMillis = cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_EXPIRATION_DATE_IN_MILLIS));
            if (expirationInMillis != null) {
                // For example, a stored text of "1500" becomes 1500L.
                link.setExpirationDateInMillis(Long.parseLong(expirationInMillis));
            }
            String createdInMillis = cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_CREATED_TIME_IN_MILLIS));
            if (createdInMillis != null) {
                link.setCreatedTimeInMillis(Long.parseLong(createdInMillis));
            }
            link.setCreatedTime(cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_CREATED_TIME)));
            link.setCreatedTimeI18(cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_CREATED_TIME_I18)));
            String modifiedInMillis = cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_MODIFIED_TIME_IN_MILLIS));
            if (modifiedInMillis != null) {
                link.setModifiedTimeInMillis(Long.parseLong(modifiedInMillis));
            }
            link.setModifiedTime(cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_MODIFIED_TIME)));
            link.setModifiedTimeI18(cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_MODIFIED_TIME_I18)));
            link.setDownloadUrl(cursor.getString(cursor.getColumnIndex(LinkLoader.LINK_DOWNLOAD_URL)));
            link.setNotes(cursor.getString(cursor.getColumnIndex(LINK_NOTES)));

            // A ViewPreferenceInfo is always attached, even when all four preference columns are
            // NULL, which differs from insert, where a null view writes nothing.
            ViewPreferenceInfo view = new ViewPreferenceInfo();
            view.setSortBy(cursor.getString(cursor.getColumnIndex(LINKS_VIEW_SORT_BY_PREF)));
            view.setSortOrder(cursor.getString(cursor.getColumnIndex(LINKS_VIEW_SORT_ORDER_PREF)));
            view.setFilteredBy(cursor.getString(cursor.getColumnIndex(LINKS_VIEW_FILTERED_BY_PREF)));
            view.setLayout(cursor.getString(cursor.getColumnIndex(LINKS_VIEW_LAYOUT_PREF)));
            link.setView(view);

            // A DownloadLink is always attached; NULL limits read as 0 through getInt.
            DownloadLink downloadLink = new DownloadLink();
            downloadLink.setDownloadLimit(cursor.getInt(cursor.getColumnIndex(LinkLoader.LINKS_DOWNLOAD_LIMIT)));
            downloadLink.setDownloadLimitPerUser(cursor.getInt(cursor.getColumnIndex(LinkLoader.LINKS_DOWNLOAD_LIMIT_PER_USER)));
            link.setDownloadLink(downloadLink);

            // A failure in the field lookup is caught separately, so the link is still returned,
            // just without its input fields.
            try {
                // One extra query per row, matching the pair of resourceId and linkId used when
                // insertLinkList stored the fields.
                ArrayList fieldList = FieldLoader.getFieldList(LINK_RESOURCE_ID + " = ? and " + LINK_ID + " = ? ", new String[]{link.resourceId, link.linkId});
                Logger.INSTANCE.print("-----Check LinkLoader getLinkFromCursor setInputFields Size:" + fieldList.size(), "----LinkLoader----", 3);
                link.setInputFields(fieldList);
            } catch (Exception ex) {
                Logger.INSTANCE.print("-----Check LinkLoader getLinkFromCursor setInputFields onError:" + ex.toString(), "----LinkLoader----", 3);
            }

        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check LinkLoader getLinkFromCursor onError:" + e.toString(), "----LinkLoader----", 3);
            link = null;
        }
        return link;
    }


    /**
     * Deletes the single row with this linkId straight through DataBaseManager, not through the
     * provider; a null id does nothing.
     */
    public synchronized static void deleteLink(String linkID) {
        if (linkID != null) {

            Logger.INSTANCE.print("-----Check LinkLoader deleteLink linkID:" + linkID, "----LinkLoader----", 1);
            DataBaseManager.getInstance().deleteRecord(TABLE_LINK, new String[]{LINK_ID}, new String[]{linkID});
        }

    }

    /**
     * Removes every link whose resourceId equals fileID; a null id does nothing.
     */
    public synchronized static void deleteLinksFromFileID(String fileID) {
        if (fileID != null) {

            Logger.INSTANCE.print("-----Check LinkLoader deleteLinksFromFileID resourceID:" + fileID, "----LinkLoader----", 1);
            DataBaseManager.getInstance().deleteRecord(TABLE_LINK, new String[]{LINK_RESOURCE_ID}, new String[]{fileID});
        }

    }


}
