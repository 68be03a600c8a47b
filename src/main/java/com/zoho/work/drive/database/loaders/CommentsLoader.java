/*
 * Stores a file's comments in a local SQLite table reached through the app's content provider, and
 * turns rows back into Comment objects. Writes go through insertComments, which flattens each
 * Comment and its Capabilities into ContentValues on an RxJava io thread and bulk-inserts them.
 * Reads go through a synchronous query, a CursorLoader or a Single, all built on the shared
 * projection. Each list reader rewinds the cursor, maps every row with getCommentFromCursor and
 * then closes the cursor, so a cursor handed in can't be used afterwards. Capabilities are kept as
 * 0/1 integers: only true is written, and only 1 reads back as true.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.Comment;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DbUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.PrintLogUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no state of its own: apart from getItem, every member is static and works on the shared
 * content resolver.
 */
public class CommentsLoader {
    /**
     * Name of the table built by CREATE_COMMENTS_INFO; the queries and inserts here reach it
     * through DocsDbContentProvider.URL_COMMENTS_INFO, not through this name.
     */
    public static final String TABLE_COMMENTS_INFO = "table_comment_info";

    /**
     * comment_id is the primary key, so each comment id can occupy only one row. Every capability
     * column is INTEGER default 0, so a flag left out of the ContentValues reads back as false.
     * file_id references table_files_info, and when SQLite foreign keys are enabled, deleting a
     * file row also deletes its comments. commentLinks holds the JSON text built by
     * DbUtils.createLinksJsonString.
     */
    public static final String CREATE_COMMENTS_INFO = "CREATE TABLE "
            + TABLE_COMMENTS_INFO
            + "(comment_id TEXT PRIMARY KEY,file_id TEXT,resource_id TEXT,modified_time TEXT,comment_html TEXT,created_time TEXT,contacts_url TEXT,commented_by TEXT"
            + ",comment_can_read INTEGER default 0" + ",comment_can_share INTEGER default 0"
            + ",comment_can_remove_share INTEGER default 0" + ",comment_can_delete INTEGER default 0"
            + ",comment_can_edit INTEGER default 0" + ",comment_can_create_files INTEGER default 0"
            + ",comment_can_upload_files INTEGER default 0" + ",comment_can_trash INTEGER default 0"
            + ",comment_can_rename INTEGER default 0" + ",comment_can_restore INTEGER default 0"
            + ",comment_can_copy INTEGER default 0" + ",comment_can_move INTEGER default 0"
            + ",comment_can_zip INTEGER default 0" + ",comment_can_download INTEGER default 0"
            + ",comment_can_emailattach INTEGER default 0" + ",comment_can_checkout INTEGER default 0"
            + ",comment_can_cancel_checkout INTEGER default 0" + ",comment_can_checkin INTEGER default 0"
            + ",comment_can_read_comment INTEGER default 0" + ",comment_can_create_comment INTEGER default 0"
            + ",comment_can_delete_comment INTEGER default 0" + ",comment_can_edit_comment INTEGER default 0"
            + ",comment_can_replyto_comment INTEGER default 0" + ",comment_can_trash_files INTEGER default 0"
            + ",comment_can_share_files INTEGER default 0" + ",comment_can_leave INTEGER default 0"
            + ",canPublish INTEGER default 0" + ",canAddMember INTEGER default 0"
            + ",canCreateWorkspace INTEGER default 0" + ",canCreatePublicWorkspace INTEGER default 0"
            + ",canCreateGroup INTEGER default 0"
            + ",commentLinks TEXT"
            + ", FOREIGN KEY (file_id) REFERENCES table_files_info(file_id)"
            + " ON DELETE CASCADE" + ")";


    /**
     * These names must match the CREATE string exactly, because insertComments writes by them and
     * getCommentFromCursor looks columns up by them; file_id has no constant and is written by its
     * literal name.
     */
    public static final String COMMENTS_ID = "comment_id";
    public static final String COMMENTS_RESOURCE_ID = "resource_id";
    public static final String COMMENTS_MODIFIED_TIME = "modified_time";
    public static final String COMMENTS_HTML = "comment_html";
    public static final String COMMENTS_CREATED_TIME = "created_time";
    public static final String COMMENTS_CONTACTS_URL = "contacts_url";
    public static final String COMMENT_CAN_READ = "comment_can_read";
    public static final String COMMENT_CAN_SHARE = "comment_can_share";
    public static final String COMMENT_CAN_REMOVE_SHARE = "comment_can_remove_share";
    public static final String COMMENT_CAN_DELETE = "comment_can_delete";
    public static final String COMMENT_CAN_EDIT = "comment_can_edit";
    public static final String COMMENT_CAN_CREATE_FILES = "comment_can_create_files";
    public static final String COMMENT_CAN_UPLOAD_FILES = "comment_can_upload_files";
    public static final String COMMENT_CAN_TRASH = "comment_can_trash";
    public static final String COMMENT_CAN_RENAME = "comment_can_rename";
    public static final String COMMENT_CAN_RESTORE = "comment_can_restore";
    public static final String COMMENT_CAN_COPY = "comment_can_copy";
    public static final String COMMENT_CAN_MOVE = "comment_can_move";
    public static final String COMMENT_CAN_ZIP = "comment_can_zip";
    public static final String COMMENT_CAN_DOWNLOAD = "comment_can_download";
    public static final String COMMENT_CAN_EMAIL_ATTACHMENT = "comment_can_emailattach";
    public static final String COMMENT_CAN_CHECKOUT = "comment_can_checkout";
    public static final String COMMENT_CAN_CANCEL_CHECKOUT = "comment_can_cancel_checkout";
    public static final String COMMENT_CAN_CHECK_IN = "comment_can_checkin";
    public static final String COMMENT_CAN_READ_COMMENT = "comment_can_read_comment";
    public static final String COMMENT_CAN_CREATE_COMMENT = "comment_can_create_comment";
    public static final String COMMENT_CAN_DELETE_COMMENT = "comment_can_delete_comment";
    public static final String COMMENT_CAN_EDIT_COMMENT = "comment_can_edit_comment";
    public static final String COMMENT_CAN_REPLY_TO_COMMENT = "comment_can_replyto_comment";
    public static final String COMMENT_CAN_TRASH_FILES = "comment_can_trash_files";
    public static final String COMMENT_CAN_SHARE_FILES = "comment_can_share_files";
    public static final String COMMENT_CAN_LEAVE = "comment_can_leave";
    /**
     * These five use camel-case column names, as the CREATE string does, unlike the comment_can_
     * columns above; renaming only one side breaks both the inserts and the getColumnIndex
     * lookups.
     */
    public static final String COMMENT_CAN_PUBLISH = "canPublish";
    public static final String COMMENT_CAN_ADD_MEMBER = "canAddMember";
    public static final String COMMENT_CAN_CREATE_WORKSPACE = "canCreateWorkspace";
    public static final String COMMENT_CAN_CREATE_PUBLIC_WORKSPACE = "canCreatePublicWorkspace";
    public static final String COMMENT_CAN_CREATE_GROUP = "canCreateGroup";
    public static final String COMMENTED_BY = "commented_by";
    /**
     * Text column holding the JSON string of the comment's links, not a parsed object.
     */
    public static final String COMMENTS_LINKS = "commentLinks";

    /**
     * Column list shared by every query here. getCommentFromCursor reads each of these comment
     * columns by name, so removing one breaks row mapping. file_id is not in the list, so comments
     * read back carry no file id.
     */
    public static String[] projection = new String[]{COMMENTS_ID, COMMENTS_RESOURCE_ID, COMMENTS_MODIFIED_TIME, COMMENTS_HTML, COMMENTS_CREATED_TIME, COMMENTS_CONTACTS_URL, COMMENTED_BY,
            COMMENT_CAN_READ, COMMENT_CAN_SHARE, COMMENT_CAN_REMOVE_SHARE, COMMENT_CAN_DELETE, COMMENT_CAN_EDIT,
            COMMENT_CAN_CREATE_FILES, COMMENT_CAN_UPLOAD_FILES, COMMENT_CAN_TRASH, COMMENT_CAN_RENAME,
            COMMENT_CAN_RESTORE, COMMENT_CAN_COPY, COMMENT_CAN_MOVE, COMMENT_CAN_ZIP, COMMENT_CAN_DOWNLOAD,
            COMMENT_CAN_EMAIL_ATTACHMENT, COMMENT_CAN_CHECKOUT, COMMENT_CAN_CANCEL_CHECKOUT, COMMENT_CAN_CHECK_IN,
            COMMENT_CAN_READ_COMMENT, COMMENT_CAN_CREATE_COMMENT, COMMENT_CAN_DELETE_COMMENT, COMMENT_CAN_EDIT_COMMENT,
            COMMENT_CAN_REPLY_TO_COMMENT, COMMENT_CAN_TRASH_FILES, COMMENT_CAN_SHARE_FILES, COMMENT_CAN_LEAVE,
            COMMENT_CAN_PUBLISH, COMMENT_CAN_ADD_MEMBER, COMMENT_CAN_CREATE_WORKSPACE, COMMENT_CAN_CREATE_PUBLIC_WORKSPACE,
            COMMENT_CAN_CREATE_GROUP, COMMENTS_LINKS, TABLE_COMMENTS_INFO};

    /**
     * Returns the first matching comment, or null. An empty result makes get(0) throw
     * IndexOutOfBoundsException, and a null cursor makes getCommentsListFromCursor throw
     * NullPointerException; both land in the catch, so null means either no match or a failed
     * query. With several matches, the one with the lowest comment_id wins, since getCursor sorts
     * by that column.
     */
    public static Comment getCommentObject(String selection, String[] selectionArgs) {
        Cursor cursor = getCursor(selection, selectionArgs);
        Comment comment;
        try {
            // The whole result is mapped and the cursor closed before the first element is taken,
            // so extra matching rows are read and then dropped.
            comment = getCommentsListFromCursor(cursor).get(0);

        } catch (Exception e) {
            comment = null;
        }
        return comment;
    }

    /**
     * Runs on the caller's thread, sorted by comment_id, and returns every matching comment.
     * Unlike getCommentObject it does not catch a null cursor, because getCommentsListFromCursor
     * calls moveToPosition before its try.
     */
    public static ArrayList<Comment> getCommentsList(String selection, String[] arguments) {
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_COMMENTS_INFO),
                projection, selection, arguments,
                COMMENTS_ID);
        PrintLogUtils.getInstance().printLog(1,"----CommentsLoader----","-----Check getComments:"+cursor);
        return getCommentsListFromCursor(cursor);
    }

    /**
     * Private query used by getCommentObject, with the same URI, projection and comment_id
     * ordering as getCommentsList.
     */
    private static Cursor getCursor(String selection, String[] arguments) {
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_COMMENTS_INFO), projection,
                selection, arguments,
                COMMENTS_ID);
    }

    /**
     * Builds, but does not run, a CursorLoader for use with a LoaderManager. Its sort order is
     * null, so row order is left to the provider, unlike the comment_id ordering of the
     * synchronous queries.
     */
    public static CursorLoader getCursor(Context mContext, String selection, String[] arguments) {
        CursorLoader cursor = new CursorLoader(mContext, Uri.parse(DocsDbContentProvider.URL_COMMENTS_INFO), projection,
                selection, arguments,
                null);
        return cursor;
    }


    /**
     * Queues an asynchronous bulk insert of commentsList, every row tagged with fileID, and
     * returns at once. The work runs on Schedulers.io() after subscribe, so the class lock covers
     * only setting up the chain, not the insert itself. Callers can't assume the rows exist when
     * this returns.
     */
    synchronized public static void insertComments(List<Comment> commentsList, String fileID) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                try {
                    // Returning from the action completes the Completable normally; apart from the
                    // log, nothing tells the caller that the insert was skipped.
                    if(commentsList == null){
                        PrintLogUtils.getInstance().printLog(Log.DEBUG,"----CommentsLoader----","-----Check CommentsLoader insertFilesList Files NULL:"+fileID);
                        return;
                    }
                    // An empty list also returns early, so bulkInsert is never called with a
                    // zero-length array.
                    if(commentsList != null && commentsList.size() == 0){
                        PrintLogUtils.getInstance().printLog(Log.DEBUG,"----CommentsLoader----","-----Check CommentsLoader insertFilesList Files 0:"+fileID);
                        return;
                    }
                    int size = commentsList.size();
                    ContentValues values;
                    // One ContentValues per comment, in list order, so every slot of values_ar is
                    // filled before bulkInsert sees it.
                    ContentValues[] values_ar = new ContentValues[size];
                    for(int i=0;i<size;i++){
                        values = new ContentValues();
                        Comment comment = commentsList.get(i);
                        // Each text field is put only when it is non-null. A skipped key leaves
                        // the column NULL in the new row, since no default is declared for it, and
                        // getCommentFromCursor then reads it back as null.
                        if (comment.getCommentId() != null) {
                            values.put(COMMENTS_ID, comment.getCommentId());
                        }
                        if (comment.getResourceId() != null) {
                            values.put(COMMENTS_RESOURCE_ID, comment.getResourceId());
                        }
                        if (comment.getModifiedTime() != null) {
                            values.put(COMMENTS_MODIFIED_TIME, comment.getModifiedTime());
                        }
                        if (comment.getCommentHtml() != null) {
                            values.put(COMMENTS_HTML, comment.getCommentHtml());
                        }
                        if (comment.getCreatedTime() != null) {
                            values.put(COMMENTS_CREATED_TIME, comment.getCreatedTime());
                        }
                        if (comment.getContactsUrl() != null) {
                            values.put(COMMENTS_CONTACTS_URL, comment.getContactsUrl());
                        }
                        if (comment.getCommentedBy() != null) {
                            values.put(COMMENTED_BY, comment.getCommentedBy());
                        }
                        // Links are serialized to JSON text here; getCommentFromCursor parses them
                        // back with DbUtils.setLinksObject.
                        if(comment.getCommentLinks() != null){
                            values.put(COMMENTS_LINKS, DbUtils.createLinksJsonString(comment.getCommentLinks()));
                        }

                        // A flag is put as 1 only when its Boolean is non-null and true; otherwise
                        // the column keeps its default of 0. Checking for null first avoids a
                        // NullPointerException when unboxing. For example, canRead true, canShare
                        // false and canZip null give comment_can_read 1 and the other two 0, which
                        // read back as true, false and false. With no Capabilities at all, every
                        // flag stays 0.
                        Capabilities capabilities = comment.getCapabilities();
                        if (capabilities != null) {
                            if (capabilities.getCanRead() != null && capabilities.getCanRead()) {
                                int read = 1;
                                values.put(COMMENT_CAN_READ, read);
                            }
                            if (capabilities.getCanShare() != null && capabilities.getCanShare()) {
                                int share = 1;
                                values.put(COMMENT_CAN_SHARE, share);
                            }
                            if (capabilities.getCanRemoveShare() != null && capabilities.getCanRemoveShare()) {
                                int remove_share = 1;
                                values.put(COMMENT_CAN_REMOVE_SHARE, remove_share);
                            }
                            if (capabilities.getCanDelete() != null && capabilities.getCanDelete()) {
                                int delete = 1;
                                values.put(COMMENT_CAN_DELETE, delete);
                            }
                            if (capabilities.getCanEdit() != null && capabilities.getCanEdit()) {
                                int canedit = 1;
                                values.put(COMMENT_CAN_EDIT, canedit);
                            }
                            if (capabilities.getCanCreateFiles() != null && capabilities.getCanCreateFiles()) {
                                int can_create_files = 1;
                                values.put(COMMENT_CAN_CREATE_FILES, can_create_files);
                            }
                            if (capabilities.getCanUploadFiles() != null && capabilities.getCanUploadFiles()) {
                                int can_upload_files = 1;
                                values.put(COMMENT_CAN_UPLOAD_FILES, can_upload_files);
                            }
                            if (capabilities.getCanTrash() != null && capabilities.getCanTrash()) {
                                int can_trash = 1;
                                values.put(COMMENT_CAN_TRASH, can_trash);
                            }
                            if (capabilities.getCanRename() != null && capabilities.getCanRename()) {
                                int can_rename = 1;
                                values.put(COMMENT_CAN_RENAME, can_rename);
                            }
                            if (capabilities.getCanRestore() != null && capabilities.getCanRestore()) {
                                int can_restore = 1;
                                values.put(COMMENT_CAN_RESTORE, can_restore);
                            }
                            if (capabilities.getCanCopy() != null && capabilities.getCanCopy()) {
                                int can_copy = 1;
                                values.put(COMMENT_CAN_COPY, can_copy);
                            }
                            if (capabilities.getCanMove() != null && capabilities.getCanMove()) {
                                int can_move = 1;
                                values.put(COMMENT_CAN_MOVE, can_move);
                            }
                            if (capabilities.getCanZip() != null && capabilities.getCanZip()) {
                                int can_zip = 1;
                                values.put(COMMENT_CAN_ZIP, can_zip);
                            }
                            if (capabilities.getCanDownload() != null && capabilities.getCanDownload()) {
                                int can_download = 1;
                                values.put(COMMENT_CAN_DOWNLOAD, can_download);
                            }
                            if (capabilities.getCanEmailattach() != null && capabilities.getCanEmailattach()) {
                                int can_emailattach = 1;
                                values.put(COMMENT_CAN_EMAIL_ATTACHMENT, can_emailattach);
                            }
                            if (capabilities.getCanCheckout() != null && capabilities.getCanCheckout()) {
                                int can_checkout = 1;
                                values.put(COMMENT_CAN_CHECKOUT, can_checkout);
                            }
                            if (capabilities.getCanCancelCheckout() != null && capabilities.getCanCancelCheckout()) {
                                int can_cancel_checkout = 1;
                                values.put(COMMENT_CAN_CANCEL_CHECKOUT, can_cancel_checkout);
                            }
                            if (capabilities.getCanCheckin() != null && capabilities.getCanCheckin()) {
                                int can_checkin = 1;
                                values.put(COMMENT_CAN_CHECK_IN, can_checkin);
                            }
                            if (capabilities.getCanReadComment() != null && capabilities.getCanReadComment()) {
                                int can_read_comment = 1;
                                values.put(COMMENT_CAN_READ_COMMENT, can_read_comment);
                            }
                            if (capabilities.getCanCreateComment() != null && capabilities.getCanCreateComment()) {
                                int can_create_comment = 1;
                                values.put(COMMENT_CAN_CREATE_COMMENT, can_create_comment);
                            }
                            if (capabilities.getCanDeleteComment() != null && capabilities.getCanDeleteComment()) {
                                int can_delete_comment = 1;
                                values.put(COMMENT_CAN_DELETE_COMMENT, can_delete_comment);
                            }
                            if (capabilities.getCanEditComment() != null && capabilities.getCanEditComment()) {
                                int can_edit_comment = 1;
                                values.put(COMMENT_CAN_EDIT_COMMENT, can_edit_comment);
                            }
                            if (capabilities.getCanReplytoComment() != null && capabilities.getCanReplytoComment()) {
                                int can_replyto_comment = 1;
                                values.put(COMMENT_CAN_REPLY_TO_COMMENT, can_replyto_comment);
                            }
                            if (capabilities.getCanTrashFiles() != null && capabilities.getCanTrashFiles()) {
                                int can_trash_files = 1;
                                values.put(COMMENT_CAN_TRASH_FILES, can_trash_files);
                            }
                            if (capabilities.getCanShareFiles() != null && capabilities.getCanShareFiles()) {
                                int can_share_files = 1;
                                values.put(COMMENT_CAN_SHARE_FILES, can_share_files);
                            }
                            if (capabilities.getCanLeave() != null && capabilities.getCanLeave()) {
                                int can_leave = 1;
                                values.put(COMMENT_CAN_LEAVE, can_leave);
                            }
                            if (capabilities.getCanPublish() != null && capabilities.getCanPublish()) {
                                int canPublish = 1;
                                values.put(COMMENT_CAN_PUBLISH, canPublish);
                            }
                            // getCanAddMembers is stored under the singular canAddMember column;
                            // getCommentFromCursor reads it back with setCanAddMembers.
                            if (capabilities.getCanAddMembers() != null && capabilities.getCanAddMembers()) {
                                int canAddMember = 1;
                                values.put(COMMENT_CAN_ADD_MEMBER, canAddMember);
                            }
                            if (capabilities.getCanCreateWorkspace() != null && capabilities.getCanCreateWorkspace()) {
                                int canCreateWorkspace = 1;
                                values.put(COMMENT_CAN_CREATE_WORKSPACE, canCreateWorkspace);
                            }
                            if (capabilities.getCanCreatePublicWorkspace() != null && capabilities.getCanCreatePublicWorkspace()) {
                                int canCreatePublicWorkspace = 1;
                                values.put(COMMENT_CAN_CREATE_PUBLIC_WORKSPACE, canCreatePublicWorkspace);
                            }
                            if (capabilities.getCanCreateGroup() != null && capabilities.getCanCreateGroup()) {
                                int canCreateGroup = 1;
                                values.put(COMMENT_CAN_CREATE_GROUP, canCreateGroup);
                            }
                        }
                        // fileID is the same for every row of this call. When it is null, file_id
                        // stays NULL, so the row is tied to no file and a cascading delete of a
                        // file row won't remove it.
                        if(fileID != null)
                        values.put("file_id", fileID);
                        values_ar[i] = values;
                    }
                    // A single provider call inserts the whole array. The returned row count is
                    // only logged, so a count below size never reaches the caller.
                    int rowsAdded = WorkDriveApplication.Companion.getContentResolver().bulkInsert(
                            Uri.parse(DocsDbContentProvider.URL_COMMENTS_INFO), values_ar);
                    PrintLogUtils.getInstance().printLog(1,"----CommentsLoader----","-----Check BulkInsert CommentsLoader:"+rowsAdded);
                }catch (Exception e){
                    PrintLogUtils.getInstance().printLog(Log.DEBUG,"----CommentsLoader----","-----Check BulkInsert CommentsLoader Exception:"+e.toString());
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
               // Since the action catches Exception, only other throwables can arrive here; they
               // are logged, not rethrown.
               PrintLogUtils.getInstance().printLog(Log.DEBUG,"----CommentsLoader----","-----Check BulkInsert CommentsLoader onError:"+e.toString());
           }
       });
    }

    /**
     * Wraps row mapping in a Single that runs on an io thread when it is subscribed, not when this
     * method is called. The cursor is captured and closed in finally, so the caller must not close
     * or reuse it and should subscribe only once. A failure partway through is logged, and the
     * rows read so far are emitted as a normal result. Only a null cursor, which fails at
     * moveToPosition before the try, reaches the subscriber's onError.
     */
    public static Single<ArrayList<Comment>> getCommentListCallBack(Cursor cursor) {
        return Single.fromCallable(new Callable<ArrayList<Comment>>() {
            @Override
            public ArrayList<Comment> call() throws Exception {
                ArrayList<Comment> commentArrayList = new ArrayList<>();
                // Rewinds to before the first row, so mapping starts at row 0 wherever an earlier
                // reader left the cursor.
                cursor.moveToPosition(-1);
                try {
                    while (cursor.moveToNext()) {
                        commentArrayList.add(getCommentFromCursor(cursor));

                    }
                } catch (Exception ex) {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG,"----CommentsLoader----","-----Check CommentsLoader getCommentListCallBack Exception:"+ex.toString());
                    ex.printStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                return commentArrayList;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Synchronous counterpart of getCommentListCallBack: it maps every row in cursor order, logs
     * the count and closes the cursor. If a row fails, the error is logged and the comments before
     * it are returned, so a short list can mean a bad row rather than fewer rows. A null cursor
     * throws NullPointerException at moveToPosition, which runs outside the try.
     */
    public static ArrayList<Comment> getCommentsListFromCursor(Cursor cursor) {
        ArrayList<Comment> commentArrayList = new ArrayList<>();
        cursor.moveToPosition(-1);
        try {
            while (cursor.moveToNext()) {
                commentArrayList.add(getCommentFromCursor(cursor));
            }
        } catch (Exception ex) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG,"----CommentsLoader----","-----Check CommentsLoader getCommentsListFromCursor Exception:"+ex.toString());
        } finally {
            // The cursor is closed even after a failure, so once passed in it belongs to this
            // method.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        PrintLogUtils.getInstance().printLog(1,"----CommentsLoader----","-----Check CommentsLoader getCommentsListFromCursor Size:"+commentArrayList.size());
        return commentArrayList;
    }

    /**
     * Maps the cursor's current row without moving the cursor; the caller positions it. Each
     * column is found by name through getColumnIndex, so the cursor must carry the columns of
     * projection; file_id is not read. Because the method is static synchronized it locks the
     * class, so concurrent readers run one row at a time and share that lock with insertComments'
     * setup.
     */
    synchronized public static Comment getCommentFromCursor(Cursor cursor) {
        Comment comment = new Comment();
        comment.setCommentId(cursor.getString(cursor.getColumnIndex(COMMENTS_ID)));
        comment.setResourceId(cursor.getString(cursor.getColumnIndex(COMMENTS_RESOURCE_ID)));
        comment.setCreatedTime(cursor.getString(cursor.getColumnIndex(COMMENTS_CREATED_TIME)));
        comment.setModifiedTime(cursor.getString(cursor.getColumnIndex(COMMENTS_MODIFIED_TIME)));
        // setCommentHtml declares the checked NoSuchFieldException, so the call must be caught;
        // the exception is logged and the rest of the row still loads.
        try {
            comment.setCommentHtml(cursor.getString(cursor.getColumnIndex(COMMENTS_HTML)));
        }
        catch(NoSuchFieldException ex) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG,"","-----Check CommentsLoader getCommentFromCursor NoSuchFieldException:"+ex.toString());
            ex.printStackTrace();
        }
        comment.setContactsUrl(cursor.getString(cursor.getColumnIndex(COMMENTS_CONTACTS_URL)));
        comment.setCommentedBy(cursor.getString(cursor.getColumnIndex(COMMENTED_BY)));
        // Parses the JSON text that insertComments wrote through DbUtils.createLinksJsonString
        // back into the links object.
        comment.setCommentLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(COMMENTS_LINKS))));
        // Each flag is rebuilt from its column, and only the value 1 gives true. insertComments
        // writes only 1 or leaves the default 0, so a capability that was false or null when
        // stored comes back as a non-null false.
        Capabilities capabilities = new Capabilities();
        capabilities.setCanRead(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_READ)) ==
                1);
        capabilities.setCanShare(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_SHARE)) ==
                1);
        capabilities.setCanRemoveShare(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_REMOVE_SHARE)) ==
                1);
        capabilities.setCanDelete(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_DELETE)) ==
                1);
        capabilities.setCanEdit(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_EDIT)) ==
                1);
        capabilities.setCanCreateFiles(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_CREATE_FILES)) ==
                1);
        capabilities.setCanUploadFiles(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_UPLOAD_FILES)) ==
                1);
        capabilities.setCanTrash(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_TRASH)) ==
                1);
        capabilities.setCanRename(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_RENAME)) ==
                1);
        capabilities.setCanRestore(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_RESTORE)) ==
                1);
        capabilities.setCanCopy(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_COPY)) ==
                1);
        capabilities.setCanMove(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_MOVE)) ==
                1);
        capabilities.setCanZip(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_ZIP)) ==
                1);
        capabilities.setCanDownload(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_DOWNLOAD)) ==
                1);
        capabilities.setCanEmailattach(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_EMAIL_ATTACHMENT)) ==
                1);
        capabilities.setCanCheckout(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_CHECKOUT)) ==
                1);
        capabilities.setCanCancelCheckout(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_CANCEL_CHECKOUT)) ==
                1);
        capabilities.setCanCheckin(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_CHECK_IN)) ==
                1);
        capabilities.setCanReadComment(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_READ_COMMENT)) ==
                1);
        capabilities.setCanCreateComment(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_CREATE_COMMENT)) ==
                1);
        capabilities.setCanDeleteComment(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_DELETE_COMMENT)) ==
                1);
        capabilities.setCanEditComment(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_EDIT_COMMENT)) ==
                1);
        capabilities.setCanReplytoComment(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_REPLY_TO_COMMENT)) ==
                1);
        capabilities.setCanTrashFiles(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_TRASH_FILES)) ==
                1);
        capabilities.setCanShareFiles(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_SHARE_FILES)) ==
                1);
        capabilities.setCanLeave(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_LEAVE)) ==
                1);
        capabilities.setCanPublish(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_PUBLISH)) ==
                1);
        // Reads the singular canAddMember column, the same name insertComments writes
        // getCanAddMembers to.
        capabilities.setCanAddMembers(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_ADD_MEMBER)) ==
                1);
        capabilities.setCanCreateWorkspace(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_CREATE_WORKSPACE)) ==
                1);
        capabilities.setCanCreatePublicWorkspace(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_CREATE_PUBLIC_WORKSPACE)) ==
                1);
        capabilities.setCanCreateGroup(cursor.getInt(cursor.getColumnIndex(COMMENT_CAN_CREATE_GROUP)) ==
                1);
        // Each Comment gets a fresh Capabilities object, so comments mapped from one cursor share
        // no capability state.
        comment.setCapabilities(capabilities);
        return comment;
    }

    /**
     * Always returns null; it is the only instance member, and nothing else here needs a
     * CommentsLoader instance.
     */
    public String getItem() {
        return null;
    }
}
