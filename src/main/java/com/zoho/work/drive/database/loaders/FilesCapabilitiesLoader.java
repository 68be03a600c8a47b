/*
 * Moves per-file permission flags between Capabilities objects and a local SQLite table, which is
 * reached only through the app's content provider URI. Writing turns each Boolean that is true
 * into a 1 in a ContentValues row keyed by file_id and inserts it on an RxJava IO thread. Flags
 * that are null or false are left out, so the column default of 0 applies. Reading queries the
 * provider with the shared projection; getCapabilitiesList then walks the cursor, builds one
 * Capabilities per row through capabilitiesFromCursor and closes the cursor. convertCapabilities
 * copies a web-service capabilities object into the SDK type, and the column-name constants tie
 * the schema, projection, writer and reader together.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Holds only constants, the shared projection array and static helpers, apart from getItem. Every
 * database access goes through the application's content resolver rather than a direct database
 * handle.
 */
public class FilesCapabilitiesLoader  {

    /**
     * The schema string and its foreign key spell the table name literally, so changing this
     * constant alone does not rename the table.
     */
    public static final String TABLE_FILE_CAPABILITIES = "table_file_capabilities";
    /**
     * Every capability column is an INTEGER defaulting to 0, so a row inserted with only file_id
     * reads back with every flag false. file_id is the primary key and references table_files_info
     * with ON DELETE CASCADE, so removing a file's info row also removes its capabilities row.
     * SQLite enforces that only when foreign keys are enabled on the connection. Column names mix
     * snake_case and camelCase, and they must match the constants below exactly.
     */
    public static final String CREATE_FILE_CAPABILITIES = "CREATE TABLE table_file_capabilities(file_id TEXT PRIMARY KEY,can_read INTEGER default 0,can_share INTEGER default 0,can_remove_share INTEGER default 0,can_delete INTEGER default 0,can_edit INTEGER default 0,can_create_files INTEGER default 0,can_upload_files INTEGER default 0,can_trash INTEGER default 0,can_rename INTEGER default 0,can_restore INTEGER default 0,can_copy INTEGER default 0,can_move INTEGER default 0,can_zip INTEGER default 0,can_download INTEGER default 0,can_emailattach INTEGER default 0,can_checkout INTEGER default 0,can_cancel_checkout INTEGER default 0,can_checkin INTEGER default 0,can_read_comment INTEGER default 0,can_create_comment INTEGER default 0,can_delete_comment INTEGER default 0,can_edit_comment INTEGER default 0,can_replyto_comment INTEGER default 0,can_trash_files INTEGER default 0,can_share_files INTEGER default 0,can_leave INTEGER default 0,canPublish INTEGER default 0,canAddMember INTEGER default 0,canCreateWorkspace INTEGER default 0,canCreatePublicWorkspace INTEGER default 0,canCreateGroup INTEGER default 0,canFavourite INTEGER default 0,canManage INTEGER default 0,canDiscardCheckout INTEGER default 0,canJoin INTEGER default 0,canDownloadFiles INTEGER default 0,canCreateTask INTEGER default 0,canLabel INTEGER default 0,canAccessMyfolder INTEGER default 0,canBrowseWorkspace INTEGER default 0,canManageLabel INTEGER default 0,canManageTask INTEGER default 0,canShareSupport INTEGER default 0,canAddMembers INTEGER default 0,canHaveOrgTemplates INTEGER default 0,canSync INTEGER default 0,canCreateTeam INTEGER default 0,isAdmin INTEGER default 0,canDiassociate INTEGER default 0,canSnooze INTEGER default 0, FOREIGN KEY (file_id) REFERENCES table_files_info(file_id) ON DELETE CASCADE);";

    public static final String FILE_CAPABILITIES_CAN_LEAVE = "can_leave";
    /**
     * The camelCase constants name later columns and must match the schema string character for
     * character, because both the insert and the cursor lookups address columns by these names.
     */
    public static final String FILE_CAPABILITIES_CAN_PUBLISH = "canPublish";
    /**
     * The canAddMember column is written from getCanAddMembers and read into setCanAddMembers, the
     * same accessors as the canAddMembers column.
     */
    public static final String FILE_CAPABILITIES_CAN_ADD_MEMBER = "canAddMember";
    public static final String FILE_CAPABILITIES_CAN_CREATE_WORKSPACE = "canCreateWorkspace";
    public static final String FILE_CAPABILITIES_CAN_CREATE_PUBLIC_WORKSPACE = "canCreatePublicWorkspace";
    public static final String FILE_CAPABILITIES_CAN_CREATE_GROUP = "canCreateGroup";
    /**
     * Constants from here on drop the FILE_CAPABILITIES_ prefix but serve the same table, and they
     * are used the same way in the insert and in capabilitiesFromCursor.
     */
    public static final String CAN_FAVOURITE = "canFavourite";
    public static final String CAN_MANAGE = "canManage";
    public static final String CAN_DISCARD_CHECK_OUT = "canDiscardCheckout";
    public static final String CAN_JOIN = "canJoin";
    public static final String CAN_DOWNLOAD_FILES = "canDownloadFiles";
    public static final String CAN_CREATE_TASK = "canCreateTask";
    public static final String CAN_LABEL = "canLabel";
    public static final String CAN_ACCESS_MY_FOLDER = "canAccessMyfolder";
    public static final String CAN_BROWSE_WORKSPACE = "canBrowseWorkspace";
    public static final String CAN_MANAGE_LABEL = "canManageLabel";
    public static final String CAN_MANAGE_TASK = "canManageTask";
    public static final String CAN_SHARE_SUPPORT = "canShareSupport";
    /**
     * The canAddMembers column is a second column fed by the same getter as canAddMember, so both
     * always receive the same value on insert.
     */
    public static final String CAN_ADD_MEMBERS = "canAddMembers";
    public static final String CAN_HAVE_ORG_TEMPLATES = "canHaveOrgTemplates";
    public static final String CAN_SYNC = "canSync";
    public static final String CAN_CREATE_TEAM = "canCreateTeam";
    /**
     * The constant carries a CAN_ prefix, but its column is isAdmin, and it maps to getIsAdmin and
     * setIsAdmin.
     */
    public static final String CAN_IS_ADMIN = "isAdmin";
    public static final String CAN_DIASSOCIATE = "canDiassociate";
    public static final String CAN_SNOOZE = "canSnooze";

    /**
     * The snake_case columns of the original schema follow, in the same order as their columns
     * appear in CREATE_FILE_CAPABILITIES.
     */
    public static final String FILE_CAPABILITIES_CAN_READ = "can_read";
    public static final String FILE_CAPABILITIES_CAN_SHARE = "can_share";
    public static final String FILE_CAPABILITIES_CAN_REMOVE_SHARE = "can_remove_share";
    public static final String FILE_CAPABILITIES_CAN_DELETE = "can_delete";
    public static final String FILE_CAPABILITIES_CAN_EDIT = "can_edit";
    public static final String FILE_CAPABILITIES_CAN_CREATE_FILES = "can_create_files";
    public static final String FILE_CAPABILITIES_CAN_UPLOAD_FILES = "can_upload_files";
    public static final String FILE_CAPABILITIES_CAN_TRASH = "can_trash";
    public static final String FILE_CAPABILITIES_CAN_RENAME = "can_rename";
    public static final String FILE_CAPABILITIES_CAN_RESTORE = "can_restore";
    public static final String FILE_CAPABILITIES_CAN_COPY = "can_copy";
    public static final String FILE_CAPABILITIES_CAN_MOVE = "can_move";
    public static final String FILE_CAPABILITIES_CAN_ZIP = "can_zip";
    public static final String FILE_CAPABILITIES_CAN_DOWNLOAD = "can_download";
    public static final String FILE_CAPABILITIES_CAN_EMAIL_ATTACHMENT = "can_emailattach";
    public static final String FILE_CAPABILITIES_CAN_CHECKOUT = "can_checkout";
    public static final String FILE_CAPABILITIES_CAN_CANCEL_CHECKOUT = "can_cancel_checkout";
    public static final String FILE_CAPABILITIES_CAN_CHECK_IN = "can_checkin";
    public static final String FILE_CAPABILITIES_CAN_READ_COMMENT = "can_read_comment";
    public static final String FILE_CAPABILITIES_CAN_CREATE_COMMENT = "can_create_comment";
    public static final String FILE_CAPABILITIES_CAN_DELETE_COMMENT = "can_delete_comment";
    public static final String FILE_CAPABILITIES_CAN_EDIT_COMMENT = "can_edit_comment";
    public static final String FILE_CAPABILITIES_CAN_REPLY_TO_COMMENT = "can_replyto_comment";
    public static final String FILE_CAPABILITIES_CAN_TRASH_FILES = "can_trash_files";
    public static final String FILE_CAPABILITIES_CAN_SHARE_FILES = "can_share_files";
    /**
     * The projection is shared by every query in this class and by the CursorLoader.
     * capabilitiesFromCursor finds each column by name, so a column it reads must appear here, or
     * getColumnIndex returns -1. The array is public, static and not final, so reassigning it
     * changes every later query.
     */
    public static String[] filesCapabilitiesProjection = {FILE_CAPABILITIES_CAN_READ, FILE_CAPABILITIES_CAN_SHARE, FILE_CAPABILITIES_CAN_REMOVE_SHARE, FILE_CAPABILITIES_CAN_DELETE, FILE_CAPABILITIES_CAN_EDIT,FILE_CAPABILITIES_CAN_CREATE_FILES,FILE_CAPABILITIES_CAN_UPLOAD_FILES, FILE_CAPABILITIES_CAN_TRASH, FILE_CAPABILITIES_CAN_RENAME, FILE_CAPABILITIES_CAN_RESTORE, FILE_CAPABILITIES_CAN_COPY, FILE_CAPABILITIES_CAN_MOVE, FILE_CAPABILITIES_CAN_ZIP, FILE_CAPABILITIES_CAN_DOWNLOAD, FILE_CAPABILITIES_CAN_EMAIL_ATTACHMENT, FILE_CAPABILITIES_CAN_CHECKOUT, FILE_CAPABILITIES_CAN_CANCEL_CHECKOUT, FILE_CAPABILITIES_CAN_CHECK_IN, FILE_CAPABILITIES_CAN_READ_COMMENT, FILE_CAPABILITIES_CAN_CREATE_COMMENT, FILE_CAPABILITIES_CAN_DELETE_COMMENT, FILE_CAPABILITIES_CAN_EDIT_COMMENT, FILE_CAPABILITIES_CAN_REPLY_TO_COMMENT, FILE_CAPABILITIES_CAN_TRASH_FILES, FILE_CAPABILITIES_CAN_SHARE_FILES, FILE_CAPABILITIES_CAN_LEAVE, FILE_CAPABILITIES_CAN_PUBLISH, FILE_CAPABILITIES_CAN_ADD_MEMBER, FILE_CAPABILITIES_CAN_CREATE_WORKSPACE, FILE_CAPABILITIES_CAN_CREATE_PUBLIC_WORKSPACE,
            FILE_CAPABILITIES_CAN_CREATE_GROUP, CAN_FAVOURITE, CAN_MANAGE, CAN_DISCARD_CHECK_OUT,
            CAN_JOIN, CAN_DOWNLOAD_FILES, CAN_CREATE_TASK, CAN_LABEL, CAN_ACCESS_MY_FOLDER,
            CAN_BROWSE_WORKSPACE, CAN_MANAGE_LABEL, CAN_MANAGE_TASK, CAN_SHARE_SUPPORT, CAN_ADD_MEMBERS,
            CAN_HAVE_ORG_TEMPLATES, CAN_SYNC, CAN_CREATE_TEAM, CAN_IS_ADMIN, CAN_DIASSOCIATE, CAN_SNOOZE,
            TABLE_FILE_CAPABILITIES};

    /**
     * Returns the first row in file_id order that matches the selection, or null. Null comes back
     * when no row matches, when the query gives a null cursor, or when building the list throws. A
     * null cursor makes getCapabilitiesList throw NullPointerException, which the catch below
     * turns into a logged null result.
     */
    public static Capabilities getFileCapabilitiesObject(String selection, String[] selectionArgs) {
        Cursor cursor = getFileCapabilitiesCursor(selection, selectionArgs);
        try {
            ArrayList<Capabilities> capabilitiesList = getCapabilitiesList(cursor);
            // Only the first row is kept; when several rows match, the rest are still built and
            // then discarded.
            if (capabilitiesList != null && !capabilitiesList.isEmpty()) {
                return capabilitiesList.get(0);
            }
        } catch (Exception e) {
            // The exception text is logged at level 1, and the method falls through to return null
            // instead of rethrowing.
            Logger.INSTANCE.print("-----Check getFileCapabilitiesObject Exception:" + e.toString(), "----" + FilesCapabilitiesLoader.class.getSimpleName() + "----", 1);
        }
        return null;
    }

    /**
     * Public wrapper over the private query, including its SecurityException retry. The caller
     * owns the returned cursor, must close it and must handle a null result.
     */
    public static Cursor getCapabilitiesCursor(String selection, String[] selectionArgs) {
        return getFileCapabilitiesCursor(selection, selectionArgs);
    }


    /**
     * Queries directly, without the SecurityException retry used by the other read paths. If the
     * provider returns null, the NullPointerException from getCapabilitiesList reaches the caller,
     * unlike in getFileCapabilitiesObject, which catches it.
     */
    public static ArrayList<Capabilities> getFileCapabilitiesList(String selection, String[] selectionArgs) {
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_FILE_CAPABILITIES_LOADER), filesCapabilitiesProjection,selection,selectionArgs,"file_id");
        // Logs the cursor object's toString, not its row contents.
        Logger.INSTANCE.print("-----Check getFileCapabilitiesList:" + cursor, "----" + FilesCapabilitiesLoader.class.getSimpleName() + "----", 1);
        return getCapabilitiesList(cursor);
    }

    /**
     * Runs the capabilities query sorted by file_id; this sort order is why
     * getFileCapabilitiesObject picks the lowest file_id when several rows match.
     */
    private static Cursor getFileCapabilitiesCursor(String selection, String[] selectionArgs) {
        try {
            return  WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_FILE_CAPABILITIES_LOADER),filesCapabilitiesProjection,selection,selectionArgs,"file_id");
        }
        catch(Exception securityException)
        {
            if(securityException instanceof  SecurityException){
                // The retry targets the same capabilities URI that the failed query used.
                Uri uri = Uri.parse(DocsDbContentProvider.URL_FILE_CAPABILITIES_LOADER);
                try {
                    // Grants read and write URI permission on the capabilities URI to the first
                    // documents UI package name, then repeats the identical query. If the grant or
                    // this query throws anything, control moves to the catch, which tries the
                    // alternate package name.
                    WorkDriveApplication.Companion.getContext().grantUriPermission("com.android.documentsui",uri,Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    return  WorkDriveApplication.Companion.getContentResolver().query(uri,filesCapabilitiesProjection,selection,selectionArgs,"file_id");
                }catch (Exception e)
                {
                    // This is the second and last attempt. Exceptions thrown by this grant or by
                    // the following query are not caught here and propagate to the caller.
                    WorkDriveApplication.Companion.getContext().grantUriPermission("com.google.android.documentsui",uri,Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    return  WorkDriveApplication.Companion.getContentResolver().query(uri,filesCapabilitiesProjection,selection,selectionArgs,"file_id");

                }
            }
            else
                return  null;
        }
    }



    /**
     * Gives a loader over the same URI and projection but passes a null sort order, so rows arrive
     * in whatever order the provider returns. The loader framework owns the cursors it delivers,
     * and handing one to getCapabilitiesList closes it.
     */
    public static CursorLoader getCursorLoader(Context context,String selection, String[] selectionArgs) {
        return new CursorLoader(context, Uri.parse(DocsDbContentProvider.URL_FILE_CAPABILITIES_LOADER), filesCapabilitiesProjection,selection,selectionArgs,null);
    }

    public String getItem()
    {
        return null;
    }

    /**
     * Consumes the cursor: builds one Capabilities per row and always closes the cursor, so the
     * caller must not use it afterwards. The returned list is never null and is empty when there
     * are no rows. A null cursor throws NullPointerException at the first call, before the try
     * block.
     */
    public static ArrayList<Capabilities> getCapabilitiesList(Cursor cursor) {
        ArrayList<Capabilities> capabilitiesList = new ArrayList<>();
        // Rewinds to before the first row so that a cursor already advanced elsewhere is still
        // read from row 0. Without this, rows before the current position would be skipped.
        cursor.moveToPosition(-1);
        try {
            // capabilitiesFromCursor throws when a projected column is missing. That ends the loop
            // at the failing row, and every later row is dropped.
            while (cursor.moveToNext()) {
                capabilitiesList.add(capabilitiesFromCursor(cursor));
            }
        }catch (Exception e){
            // rows read before the failure are still returned
        }finally {
            // Closing in finally releases the cursor on both the normal path and the failure path;
            // the isClosed check avoids a second close.
            if(!cursor.isClosed()) {
                cursor.close();
            }
        }
        return capabilitiesList;
    }



    /**
     * Validation runs at once while holding the class lock, but the insert itself runs later on an
     * IO thread. The method therefore returns before the row exists, and the lock does not cover
     * the write. Null capabilities, a null fileID or an empty fileID are logged at level 3 and
     * ignored.
     */
    public static synchronized void insertFilesCapabilities(final Capabilities capabilities, final String fileID)
    {
        if(capabilities==null) {
            Logger.INSTANCE.print("-----Check FilesCapabilitiesLoader insertFilesCapabilities Capabilities NULL--------", "----" + FilesCapabilitiesLoader.class.getSimpleName() + "----", 3);
            return;
        }
        if(fileID==null) {
            Logger.INSTANCE.print("-----Check FilesCapabilitiesLoader insertFilesCapabilities fileID NULL--------", "----" + FilesCapabilitiesLoader.class.getSimpleName() + "----", 3);
            return;
        }

        // TextUtils.isEmpty rejects the empty string, so a row is never written with an empty
        // primary key.
        if(TextUtils.isEmpty(fileID)) {
            Logger.INSTANCE.print("-----Check FilesCapabilitiesLoader insertFilesCapabilities fileID isEmpty----", "----" + FilesCapabilitiesLoader.class.getSimpleName() + "----", 3);
            return;
        }
        // Completable.fromAction defers the work until subscribe is called, and
        // subscribeOn(Schedulers.io()) runs it on an IO thread. The caller gets no handle and
        // learns nothing about success.
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {

                // Builds the row from file_id plus one entry per flag that is true. Example:
                // canRead TRUE, canShare null and canEdit FALSE give {file_id, can_read=1};
                // can_share and can_edit then take the schema default 0, so null and false both
                // read back as false.
                ContentValues contentValues= new ContentValues();
                contentValues.put("file_id",fileID);

                // The null test must come first, because unboxing a null Boolean inside the
                // condition would throw NullPointerException.
                if(capabilities.getCanRead()!=null&&capabilities.getCanRead())
                    contentValues.put(FILE_CAPABILITIES_CAN_READ,1);

                if(capabilities.getCanShare()!=null&&capabilities.getCanShare())
                    contentValues.put(FILE_CAPABILITIES_CAN_SHARE,1);

                if(capabilities.getCanRemoveShare()!=null&&capabilities.getCanRemoveShare())
                    contentValues.put(FILE_CAPABILITIES_CAN_REMOVE_SHARE,1);

                if(capabilities.getCanDelete()!=null&&capabilities.getCanDelete())
                    contentValues.put(FILE_CAPABILITIES_CAN_DELETE,1);

                if(capabilities.getCanEdit()!=null&&capabilities.getCanEdit())
                    contentValues.put(FILE_CAPABILITIES_CAN_EDIT,1);

                if(capabilities.getCanCreateFiles()!=null&&capabilities.getCanCreateFiles())
                    contentValues.put(FILE_CAPABILITIES_CAN_CREATE_FILES,1);

                if(capabilities.getCanUploadFiles()!=null&&capabilities.getCanUploadFiles())
                    contentValues.put(FILE_CAPABILITIES_CAN_UPLOAD_FILES,1);

                if(capabilities.getCanTrash()!=null&&capabilities.getCanTrash())
                    contentValues.put(FILE_CAPABILITIES_CAN_TRASH,1);

                if(capabilities.getCanRename()!=null&&capabilities.getCanRename())
                    contentValues.put(FILE_CAPABILITIES_CAN_RENAME,1);

                if(capabilities.getCanRestore()!=null&&capabilities.getCanRestore())
                    contentValues.put(FILE_CAPABILITIES_CAN_RESTORE,1);

                if(capabilities.getCanCopy()!=null&&capabilities.getCanCopy())
                    contentValues.put(FILE_CAPABILITIES_CAN_COPY,1);

                if(capabilities.getCanMove()!=null&&capabilities.getCanMove())
                    contentValues.put(FILE_CAPABILITIES_CAN_MOVE,1);

                if(capabilities.getCanZip()!=null&&capabilities.getCanZip())
                    contentValues.put(FILE_CAPABILITIES_CAN_ZIP,1);

                if(capabilities.getCanDownload()!=null&&capabilities.getCanDownload())
                    contentValues.put(FILE_CAPABILITIES_CAN_DOWNLOAD,1);

                if(capabilities.getCanEmailattach()!=null&&capabilities.getCanEmailattach())
                    contentValues.put(FILE_CAPABILITIES_CAN_EMAIL_ATTACHMENT,1);

                if(capabilities.getCanCheckout()!=null&&capabilities.getCanCheckout())
                    contentValues.put(FILE_CAPABILITIES_CAN_CHECKOUT,1);

                if(capabilities.getCanCancelCheckout()!=null&&capabilities.getCanCancelCheckout())
                    contentValues.put(FILE_CAPABILITIES_CAN_CANCEL_CHECKOUT,1);

                if(capabilities.getCanCheckin()!=null&&capabilities.getCanCheckin())
                    contentValues.put(FILE_CAPABILITIES_CAN_CHECK_IN,1);

                if(capabilities.getCanReadComment()!=null&&capabilities.getCanReadComment())
                    contentValues.put(FILE_CAPABILITIES_CAN_READ_COMMENT,1);

                if(capabilities.getCanCreateComment()!=null&&capabilities.getCanCreateComment())
                    contentValues.put(FILE_CAPABILITIES_CAN_CREATE_COMMENT,1);

                if(capabilities.getCanDeleteComment()!=null&&capabilities.getCanDeleteComment())
                    contentValues.put(FILE_CAPABILITIES_CAN_DELETE_COMMENT,1);

                if(capabilities.getCanEditComment()!=null&&capabilities.getCanEditComment())
                    contentValues.put(FILE_CAPABILITIES_CAN_EDIT_COMMENT,1);

                if(capabilities.getCanReplytoComment()!=null&&capabilities.getCanReplytoComment())
                    contentValues.put(FILE_CAPABILITIES_CAN_REPLY_TO_COMMENT,1);

                if(capabilities.getCanTrashFiles()!=null&&capabilities.getCanTrashFiles())
                    contentValues.put(FILE_CAPABILITIES_CAN_TRASH_FILES,1);

                if(capabilities.getCanShareFiles()!=null&&capabilities.getCanShareFiles())
                    contentValues.put(FILE_CAPABILITIES_CAN_SHARE_FILES,1);

                if(capabilities.getCanLeave()!=null&&capabilities.getCanLeave())
                    contentValues.put(FILE_CAPABILITIES_CAN_LEAVE,1);

                if(capabilities.getCanPublish()!=null&&capabilities.getCanPublish())
                    contentValues.put(FILE_CAPABILITIES_CAN_PUBLISH,1);

                // getCanAddMembers fills the canAddMember column here and the canAddMembers column
                // again further down, so both columns carry the same value.
                if(capabilities.getCanAddMembers()!=null&&capabilities.getCanAddMembers())
                    contentValues.put(FILE_CAPABILITIES_CAN_ADD_MEMBER,1);

                if(capabilities.getCanCreateWorkspace()!=null&&capabilities.getCanCreateWorkspace())
                    contentValues.put(FILE_CAPABILITIES_CAN_CREATE_WORKSPACE,1);

                if(capabilities.getCanCreatePublicWorkspace()!=null&&capabilities.getCanCreatePublicWorkspace())
                    contentValues.put(FILE_CAPABILITIES_CAN_CREATE_PUBLIC_WORKSPACE,1);

                if(capabilities.getCanCreateGroup()!=null&&capabilities.getCanCreateGroup())
                    contentValues.put(FILE_CAPABILITIES_CAN_CREATE_GROUP,1);

                // The camelCase columns start here; each follows the same rule, where only true
                // writes 1 and anything else leaves the default.
                if (capabilities.getCanFavourite() != null && capabilities.getCanFavourite())
                    contentValues.put(CAN_FAVOURITE, 1);
                if (capabilities.getCanManage() != null && capabilities.getCanManage())
                    contentValues.put(CAN_MANAGE, 1);

                if (capabilities.getCanDiscardCheckout() != null && capabilities.getCanDiscardCheckout())
                    contentValues.put(CAN_DISCARD_CHECK_OUT, 1);

                if (capabilities.getCanJoin() != null && capabilities.getCanJoin())
                    contentValues.put(CAN_JOIN, 1);

                if (capabilities.getCanDownloadFiles() != null && capabilities.getCanDownloadFiles())
                    contentValues.put(CAN_DOWNLOAD_FILES, 1);

                if (capabilities.getCanCreateTask() != null && capabilities.getCanCreateTask())
                    contentValues.put(CAN_CREATE_TASK, 1);

                if (capabilities.getCanLabel() != null && capabilities.getCanLabel())
                    contentValues.put(CAN_LABEL, 1);

                if (capabilities.getCanAccessMyfolder() != null && capabilities.getCanAccessMyfolder())
                    contentValues.put(CAN_ACCESS_MY_FOLDER, 1);

                if (capabilities.getCanBrowseWorkspace() != null && capabilities.getCanBrowseWorkspace())
                    contentValues.put(CAN_BROWSE_WORKSPACE, 1);

                if (capabilities.getCanManageLabel() != null && capabilities.getCanManageLabel())
                    contentValues.put(CAN_MANAGE_LABEL, 1);

                if (capabilities.getCanManageTask() != null && capabilities.getCanManageTask())
                    contentValues.put(CAN_MANAGE_TASK, 1);

                if (capabilities.getCanShareSupport() != null && capabilities.getCanShareSupport())
                    contentValues.put(CAN_SHARE_SUPPORT, 1);

                // This is the same getter that filled canAddMember above.
                if (capabilities.getCanAddMembers() != null && capabilities.getCanAddMembers())
                    contentValues.put(CAN_ADD_MEMBERS, 1);

                if (capabilities.getCanHaveOrgTemplates() != null && capabilities.getCanHaveOrgTemplates())
                    contentValues.put(CAN_HAVE_ORG_TEMPLATES, 1);

                if (capabilities.getCanSync() != null && capabilities.getCanSync())
                    contentValues.put(CAN_SYNC, 1);

                if (capabilities.getCanCreateTeam() != null && capabilities.getCanCreateTeam())
                    contentValues.put(CAN_CREATE_TEAM, 1);

                // The admin flag is stored in the isAdmin column through the CAN_IS_ADMIN
                // constant.
                if (capabilities.getIsAdmin() != null && capabilities.getIsAdmin())
                    contentValues.put(CAN_IS_ADMIN, 1);

                if (capabilities.getCanDiassociate() != null && capabilities.getCanDiassociate())
                    contentValues.put(CAN_DIASSOCIATE, 1);

                if (capabilities.getCanSnooze() != null && capabilities.getCanSnooze())
                    contentValues.put(CAN_SNOOZE, 1);

                // Inserts through the provider. Whether an existing row with the same file_id is
                // replaced or rejected is decided by the provider's insert and the primary key,
                // not by this code.
                WorkDriveApplication.Companion.getContentResolver().insert(Uri.parse(DocsDbContentProvider.URL_FILE_CAPABILITIES_LOADER), contentValues);
            }
        }).subscribeOn(Schedulers.io()).
                subscribe(new CompletableObserver() {
                    // The Disposable is not kept, so a pending insert cannot be cancelled.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // Any failure in the action, including one thrown by the content resolver,
                    // ends up here. It is only logged at level 3, and the caller is not told.
                    @Override
                    public void onError(Throwable e) {
                        Logger.INSTANCE.print("-----Check FilesCapabilitiesLoader insertFilesCapabilities onError:"+e.toString(), "----" + FilesCapabilitiesLoader.class.getSimpleName() + "----", 3);
                    }
                });
    }


    /**
     * Reads the row the cursor currently points at, without moving the cursor. A column value of
     * exactly 1 sets true, and any other value, including the default 0, sets false. Every setter
     * receives a non-null value, so the result never holds a null flag. A column absent from the
     * projection gives getColumnIndex -1, and reading at that index throws.
     */
    public static synchronized Capabilities capabilitiesFromCursor(Cursor cursor)
    {
        Capabilities capabilities = new Capabilities();
        // Example: a row with can_read=1 and can_share=0 gives setCanRead(true) and
        // setCanShare(false); a stored 2 would also map to false, because only 1 counts as true.
        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_READ))==1)
            capabilities.setCanRead(true);
        else
            capabilities.setCanRead(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_SHARE))==1)
            capabilities.setCanShare(true);
        else
            capabilities.setCanShare(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_REMOVE_SHARE))==1)
            capabilities.setCanRemoveShare(true);
        else
            capabilities.setCanRemoveShare(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_DELETE))==1)
            capabilities.setCanDelete(true);
        else
            capabilities.setCanDelete(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_EDIT))==1)
            capabilities.setCanEdit(true);
        else
            capabilities.setCanEdit(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_CREATE_FILES))==1)
            capabilities.setCanCreateFiles(true);
        else
            capabilities.setCanCreateFiles(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_UPLOAD_FILES))==1)
            capabilities.setCanUploadFiles(true);
        else
            capabilities.setCanUploadFiles(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_TRASH))==1)
            capabilities.setCanTrash(true);
        else
            capabilities.setCanTrash(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_RENAME))==1)
            capabilities.setCanRename(true);
        else
            capabilities.setCanRename(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_RESTORE))==1)
            capabilities.setCanRestore(true);
        else
            capabilities.setCanRestore(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_COPY))==1)
            capabilities.setCanCopy(true);
        else
            capabilities.setCanCopy(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_MOVE))==1)
            capabilities.setCanMove(true);
        else
            capabilities.setCanMove(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_ZIP))==1)
            capabilities.setCanZip(true);
        else
            capabilities.setCanZip(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_DOWNLOAD))==1)
            capabilities.setCanDownload(true);
        else
            capabilities.setCanDownload(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_EMAIL_ATTACHMENT))==1)
            capabilities.setCanEmailattach(true);
        else
            capabilities.setCanEmailattach(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_CHECKOUT))==1)
            capabilities.setCanCheckout(true);
        else
            capabilities.setCanCheckout(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_CANCEL_CHECKOUT))==1)
            capabilities.setCanCancelCheckout(true);
        else
            capabilities.setCanCancelCheckout(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_CHECK_IN))==1)
            capabilities.setCanCheckin(true);
        else
            capabilities.setCanCheckin(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_READ_COMMENT))==1)
            capabilities.setCanReadComment(true);
        else
            capabilities.setCanReadComment(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_CREATE_COMMENT))==1)
            capabilities.setCanCreateComment(true);
        else
            capabilities.setCanCreateComment(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_DELETE_COMMENT))==1)
            capabilities.setCanDeleteComment(true);
        else
            capabilities.setCanDeleteComment(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_EDIT_COMMENT))==1)
            capabilities.setCanEditComment(true);
        else
            capabilities.setCanEditComment(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_REPLY_TO_COMMENT))==1)
            capabilities.setCanReplytoComment(true);
        else
            capabilities.setCanReplytoComment(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_TRASH_FILES))==1)
            capabilities.setCanTrashFiles(true);
        else
            capabilities.setCanTrashFiles(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_SHARE_FILES))==1)
            capabilities.setCanShareFiles(true);
        else
            capabilities.setCanShareFiles(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_LEAVE))==1)
            capabilities.setCanLeave(true);
        else
            capabilities.setCanLeave(false);

        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_PUBLISH))==1)
            capabilities.setCanPublish(true);
        else
            capabilities.setCanPublish(false);

        // The canAddMember column sets canAddMembers here, and the canAddMembers column sets it
        // again below, so the later read wins. For example, canAddMember=1 with canAddMembers=0
        // ends as false.
        if(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_ADD_MEMBER))==1)
            capabilities.setCanAddMembers(true);
        else
            capabilities.setCanAddMembers(false);

        if (cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_CREATE_WORKSPACE)) == 1)
            capabilities.setCanCreateWorkspace(true);
        else
            capabilities.setCanCreateWorkspace(false);


        if (cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_CREATE_PUBLIC_WORKSPACE)) == 1)
            capabilities.setCanCreatePublicWorkspace(true);
        else
            capabilities.setCanCreatePublicWorkspace(false);

        if (cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_CREATE_GROUP)) == 1)
            capabilities.setCanCreateGroup(true);
        else
            capabilities.setCanCreateGroup(false);

        // The camelCase columns are read the same way, each resolved by name rather than by
        // position in the projection.
        if (cursor.getInt(cursor.getColumnIndex(CAN_FAVOURITE)) == 1)
            capabilities.setCanFavourite(true);
        else
            capabilities.setCanFavourite(false);
        if (cursor.getInt(cursor.getColumnIndex(CAN_MANAGE)) == 1)
            capabilities.setCanManage(true);
        else
            capabilities.setCanManage(false);
        if (cursor.getInt(cursor.getColumnIndex(CAN_DISCARD_CHECK_OUT)) == 1)
            capabilities.setCanDiscardCheckout(true);
        else
            capabilities.setCanDiscardCheckout(false);
        if (cursor.getInt(cursor.getColumnIndex(CAN_JOIN)) == 1)
            capabilities.setCanJoin(true);
        else
            capabilities.setCanJoin(false);

        if (cursor.getInt(cursor.getColumnIndex(CAN_DOWNLOAD_FILES)) == 1)
            capabilities.setCanDownloadFiles(true);
        else
            capabilities.setCanDownloadFiles(false);

        if (cursor.getInt(cursor.getColumnIndex(CAN_CREATE_TASK)) == 1)
            capabilities.setCanCreateTask(true);
        else
            capabilities.setCanCreateTask(false);

        if (cursor.getInt(cursor.getColumnIndex(CAN_LABEL)) == 1)
            capabilities.setCanLabel(true);
        else
            capabilities.setCanLabel(false);

        if (cursor.getInt(cursor.getColumnIndex(CAN_ACCESS_MY_FOLDER)) == 1)
            capabilities.setCanAccessMyfolder(true);
        else
            capabilities.setCanAccessMyfolder(false);

        if (cursor.getInt(cursor.getColumnIndex(CAN_BROWSE_WORKSPACE)) == 1)
            capabilities.setCanBrowseWorkspace(true);
        else
            capabilities.setCanBrowseWorkspace(false);

        if (cursor.getInt(cursor.getColumnIndex(CAN_MANAGE_LABEL)) == 1)
            capabilities.setCanManageLabel(true);
        else
            capabilities.setCanManageLabel(false);

        if (cursor.getInt(cursor.getColumnIndex(CAN_MANAGE_TASK)) == 1)
            capabilities.setCanManageTask(true);
        else
            capabilities.setCanManageTask(false);

        if (cursor.getInt(cursor.getColumnIndex(CAN_SHARE_SUPPORT)) == 1)
            capabilities.setCanShareSupport(true);
        else
            capabilities.setCanShareSupport(false);

        // This second write to canAddMembers overrides the one from the canAddMember column; the
        // insert normally writes both from one getter, so the two values agree.
        if (cursor.getInt(cursor.getColumnIndex(CAN_ADD_MEMBERS)) == 1)
            capabilities.setCanAddMembers(true);
        else
            capabilities.setCanAddMembers(false);

        if (cursor.getInt(cursor.getColumnIndex(CAN_HAVE_ORG_TEMPLATES)) == 1)
            capabilities.setCanHaveOrgTemplates(true);
        else
            capabilities.setCanHaveOrgTemplates(false);

        if (cursor.getInt(cursor.getColumnIndex(CAN_SYNC)) == 1)
            capabilities.setCanSync(true);
        else
            capabilities.setCanSync(false);

        if (cursor.getInt(cursor.getColumnIndex(CAN_CREATE_TEAM)) == 1)
            capabilities.setCanCreateTeam(true);
        else
            capabilities.setCanCreateTeam(false);

        // The isAdmin column maps to setIsAdmin even though its constant is named CAN_IS_ADMIN.
        if (cursor.getInt(cursor.getColumnIndex(CAN_IS_ADMIN)) == 1)
            capabilities.setIsAdmin(true);
        else
            capabilities.setIsAdmin(false);

        if (cursor.getInt(cursor.getColumnIndex(CAN_DIASSOCIATE)) == 1)
            capabilities.setCanDiassociate(true);
        else
            capabilities.setCanDiassociate(false);

        // This is the last flag read, after which the fully populated object is returned.
        if (cursor.getInt(cursor.getColumnIndex(CAN_SNOOZE)) == 1)
            capabilities.setCanSnooze(true);
        else
            capabilities.setCanSnooze(false);


        return capabilities;
    }

    /**
     * Copies each listed flag from the web-service capabilities object into a new SDK
     * Capabilities, but only when the source value is non-null. A null flag leaves the target
     * property as the Capabilities constructor set it. A null argument throws NullPointerException
     * at the first getter, and the class lock is held throughout.
     */
    public static synchronized Capabilities convertCapabilities(com.zoho.workdrive.webservice.data.Capabilities capabilities) {
        Capabilities capabilities1 = new Capabilities();
        if (capabilities.getCanRead() != null)
            capabilities1.setCanRead(capabilities.getCanRead());

        if (capabilities.getCanShare() != null)
            capabilities1.setCanShare(capabilities.getCanShare());

        if (capabilities.getCanRemoveShare() != null)
            capabilities1.setCanRemoveShare(capabilities.getCanRemoveShare());


        if (capabilities.getCanDelete() != null)
            capabilities1.setCanDelete(capabilities.getCanDelete());


        if (capabilities.getCanEdit() != null)
            capabilities1.setCanEdit(capabilities.getCanEdit());


        if (capabilities.getCanCreateFiles() != null)
            capabilities1.setCanCreateFiles(capabilities.getCanCreateFiles());


        if (capabilities.getCanUploadFiles() != null)
            capabilities1.setCanUploadFiles(capabilities.getCanUploadFiles());


        if (capabilities.getCanTrash() != null)
            capabilities1.setCanTrash(capabilities.getCanTrash());


        if (capabilities.getCanRename() != null)
            capabilities1.setCanRename(capabilities.getCanRename());


        if (capabilities.getCanRestore() != null)
            capabilities1.setCanRestore(capabilities.getCanRestore());


        if (capabilities.getCanCopy() != null)
            capabilities1.setCanCopy(capabilities.getCanCopy());


        if (capabilities.getCanMove() != null)
            capabilities1.setCanMove(capabilities.getCanMove());


        if (capabilities.getCanZip() != null)
            capabilities1.setCanZip(capabilities.getCanZip());


        if (capabilities.getCanDownload() != null)
            capabilities1.setCanDownload(capabilities.getCanDownload());

        // The getter and setter names differ in case here: getCanEmailAttach feeds
        // setCanEmailattach.
        if (capabilities.getCanEmailAttach() != null)
            capabilities1.setCanEmailattach(capabilities.getCanEmailAttach());


        if (capabilities.getCanCheckout() != null)
            capabilities1.setCanCheckout(capabilities.getCanCheckout());


        if (capabilities.getCanCancelCheckout() != null)
            capabilities1.setCanCancelCheckout(capabilities.getCanCancelCheckout());


        // Likewise, getCanCheckIn feeds setCanCheckin.
        if (capabilities.getCanCheckIn() != null)
            capabilities1.setCanCheckin(capabilities.getCanCheckIn());

        if (capabilities.getCanReadComment() != null)
            capabilities1.setCanReadComment(capabilities.getCanReadComment());


        if (capabilities.getCanCreateComment() != null)
            capabilities1.setCanCreateComment(capabilities.getCanCreateComment());

        if (capabilities.getCanTrashFiles() != null)
            capabilities1.setCanTrashFiles(capabilities.getCanTrashFiles());

        if (capabilities.getCanPublish() != null)
            capabilities1.setCanPublish(capabilities.getCanPublish());


        // The singular getCanAddMember on the source feeds the plural setCanAddMembers on the
        // target.
        if (capabilities.getCanAddMember() != null)
            capabilities1.setCanAddMembers(capabilities.getCanAddMember());


        if (capabilities.getCanCreateWorkspace() != null)
            capabilities1.setCanCreateWorkspace(capabilities.getCanCreateWorkspace());


        if (capabilities.getCanCreatePublicWorkspace() != null)
            capabilities1.setCanCreatePublicWorkspace(capabilities.getCanCreatePublicWorkspace());


        if (capabilities.getCanCreateGroup() != null)
            capabilities1.setCanCreateGroup(capabilities.getCanCreateGroup());

        if (capabilities.getCanDiscardCheckout() != null)
            capabilities1.setCanDiscardCheckout(capabilities.getCanDiscardCheckout());

        if (capabilities.getCanCreateTask() != null)
            capabilities1.setCanCreateTask(capabilities.getCanCreateTask());

        if (capabilities.getCanLabel() != null)
            capabilities1.setCanLabel(capabilities.getCanLabel());

        if (capabilities.getCanShareSupport() != null)
            capabilities1.setCanShareSupport(capabilities.getCanShareSupport());

        // The returned object is new and shares no reference with the argument, so later changes
        // to the web-service object do not reach it.
        return capabilities1;

    }
}
