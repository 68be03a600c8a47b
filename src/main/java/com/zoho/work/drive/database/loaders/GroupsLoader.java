/*
 * Keeps a local cache of groups in a SQLite table that is reached through the app's content
 * provider at DocsDbContentProvider.URL_GROUPS. On the way in, getContentValuesToInsert flattens a
 * Groups object into one row: its scalar fields, its serialized links and one integer column per
 * capability flag. insertGroupsList then bulk-inserts those rows in a single provider call. On the
 * way out, getGroupsFromCursor rebuilds a Groups and its Capabilities from one cursor row, and the
 * list, single-object and Rx readers walk a cursor with it and then close the cursor. Small
 * helpers read, update or delete a single row through DataBaseManager.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DbUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GroupsLoader {

    /**
     * Table name used by the CREATE statement and passed directly to the DataBaseManager helpers
     * at the bottom, which work on the table rather than through the provider URI.
     */
    public static final String TABLE_GROUPS = "table_groups";
    public static final String GROUPS_ID = "group_id";
    public static final String GROUPS_NAME = "name";
    public static final String GROUPS_PARENT_ID = "parentId";
    public static final String GROUPS_DESCRIPTION = "description";
    public static final String GROUPS_TYPE = "type";
    public static final String GROUPS_OWNER = "owner";
    public static final String GROUPS_CREATED_TIME = "createdTime";
    public static final String GROUPS_MODIFIED_TIME = "modifiedTime";
    public static final String GROUPS_MODIFIED_BY = "modifiedBy";
    public static final String GROUPS_MEMBERS_COUNT = "membersCount";
    public static final String GROUPS_CREATED_BY = "createdBy";
    public static final String GROUPS_STATUS = "status";
    public static final String GROUPS_SELF_LINKS = "selfLinks";
    public static final String GROUPS_MEMBERS_LINKS = "groupMembersLinks";

    /**
     * Capability columns. Each is an INTEGER that getContentValuesToInsert writes as 1 only for a
     * true flag; otherwise the column default of 0 applies.
     */
    public static final String CAN_ADD_MEMBER = "canAddMember";
    public static final String CAN_CREATE_WORKSPACE = "canCreateWorkspace";
    public static final String CAN_CREATE_PUBLIC_WORKSPACE = "canCreatePublicWorkspace";
    public static final String CAN_READ = "canRead";
    public static final String CAN_SHARE = "canShare";
    public static final String CAN_REMOVE_SHARE = "canRemoveShare";
    public static final String CAN_DELETE = "canDelete";
    public static final String CAN_EDIT = "canEdit";
    public static final String CAN_CREATE_FILES = "canCreateFiles";
    public static final String CAN_UPLOAD_FILES = "canUploadFiles";
    public static final String CAN_TRASH = "canTrash";
    public static final String CAN_RENAME = "canRename";
    public static final String CAN_RESTORE = "canRestore";
    public static final String CAN_COPY = "canCopy";
    public static final String CAN_MOVE = "canMove";
    public static final String CAN_ZIP = "canZip";
    public static final String CAN_DOWNLOAD = "canDownload";
    public static final String CAN_EMAIL_ATTACHMENT = "canEmailattach";
    public static final String CAN_CHECK_OUT = "canCheckout";
    public static final String CAN_CANCEL_CHECK_OUT = "canCancelCheckout";
    public static final String CAN_CHECK_IN = "canCheckin";
    public static final String CAN_READ_COMMENT = "canReadComment";
    public static final String CAN_CREATE_COMMENT = "canCreateComment";
    public static final String CAN_DELETE_COMMENT = "canDeleteComment";
    public static final String CAN_EDIT_COMMENT = "canEditComment";
    public static final String CAN_REPLY_TO_COMMENT = "canReplytoComment";
    public static final String CAN_PUBLISH = "canPublish";
    public static final String CAN_TRASH_FILES = "canTrashFiles";
    public static final String CAN_SHARE_FILES = "canShareFiles";
    public static final String CAN_LEAVE = "canLeave";
    public static final String CAN_CREATE_GROUP = "canCreateGroup";

    /**
     * group_id is the primary key. parentId is a foreign key to table_team_info(id) with ON DELETE
     * CASCADE, so deleting a team row also removes its groups, but only when SQLite foreign key
     * enforcement is turned on for the connection. Every capability column defaults to 0, so a row
     * inserted without a flag reads back as false.
     */
    public static final String CREATE_GROUPS_TABLE =
            "CREATE TABLE "+ TABLE_GROUPS +"("
                    + GROUPS_ID + " TEXT PRIMARY KEY,"
                    + GROUPS_NAME + " TEXT,"
                    + GROUPS_PARENT_ID + " TEXT,"
                    + GROUPS_DESCRIPTION + " TEXT,"
                    + GROUPS_TYPE + " TEXT,"
                    + GROUPS_OWNER + " TEXT,"
                    + GROUPS_CREATED_TIME + " INTEGER,"
                    + GROUPS_MODIFIED_TIME + " TEXT,"
                    + GROUPS_MODIFIED_BY + " TEXT,"
                    + GROUPS_MEMBERS_COUNT + " TEXT,"
                    + GROUPS_CREATED_BY + " TEXT,"
                    + GROUPS_STATUS + " TEXT,"
                    + GROUPS_SELF_LINKS + " TEXT,"
                    + GROUPS_MEMBERS_LINKS + " TEXT,"
                    + CAN_ADD_MEMBER + " INTEGER default 0,"
                    + CAN_CREATE_WORKSPACE + " INTEGER default 0,"
                    + CAN_CREATE_PUBLIC_WORKSPACE + " INTEGER default 0,"
                    + CAN_READ + " INTEGER default 0,"
                    + CAN_SHARE + " INTEGER default 0,"
                    + CAN_REMOVE_SHARE + " INTEGER default 0,"
                    + CAN_DELETE + " INTEGER default 0,"
                    + CAN_EDIT + " INTEGER default 0,"
                    + CAN_CREATE_FILES + " INTEGER default 0,"
                    + CAN_UPLOAD_FILES + " INTEGER default 0,"
                    + CAN_TRASH + " INTEGER default 0,"
                    + CAN_RENAME + " INTEGER default 0,"
                    + CAN_RESTORE + " INTEGER default 0,"
                    + CAN_COPY + " INTEGER default 0,"
                    + CAN_MOVE + " INTEGER default 0,"
                    + CAN_ZIP + " INTEGER default 0,"
                    + CAN_DOWNLOAD + " INTEGER default 0,"
                    + CAN_EMAIL_ATTACHMENT + " INTEGER default 0,"
                    + CAN_CHECK_OUT + " INTEGER default 0,"
                    + CAN_CANCEL_CHECK_OUT + " INTEGER default 0,"
                    + CAN_CHECK_IN + " INTEGER default 0,"
                    + CAN_READ_COMMENT + " INTEGER default 0,"
                    + CAN_CREATE_COMMENT + " INTEGER default 0,"
                    + CAN_DELETE_COMMENT + " INTEGER default 0,"
                    + CAN_EDIT_COMMENT + " INTEGER default 0,"
                    + CAN_REPLY_TO_COMMENT + " INTEGER default 0,"
                    + CAN_PUBLISH + " INTEGER default 0,"
                    + CAN_TRASH_FILES + " INTEGER default 0,"
                    + CAN_SHARE_FILES + " INTEGER default 0,"
                    + CAN_LEAVE + " INTEGER default 0,"
                    + CAN_CREATE_GROUP + " INTEGER default 0,"
                    + " FOREIGN KEY (parentId) REFERENCES table_team_info(id) ON DELETE CASCADE)";

    /**
     * Column list passed to every provider query and to the CursorLoader. getGroupsFromCursor
     * finds each column by name, so any column it reads must appear here. Otherwise getColumnIndex
     * returns -1 and reading that row fails.
     */
    public static String[] groupsProjection = {
            GROUPS_ID, GROUPS_NAME, GROUPS_PARENT_ID, GROUPS_DESCRIPTION, GROUPS_TYPE, GROUPS_OWNER,
            GROUPS_CREATED_TIME, GROUPS_MODIFIED_TIME, GROUPS_MODIFIED_BY, GROUPS_MEMBERS_COUNT, GROUPS_CREATED_BY, GROUPS_STATUS,
            GROUPS_SELF_LINKS, GROUPS_MEMBERS_LINKS,
            CAN_ADD_MEMBER, CAN_CREATE_WORKSPACE, CAN_CREATE_PUBLIC_WORKSPACE, CAN_READ, CAN_SHARE, CAN_REMOVE_SHARE,
            CAN_DELETE, CAN_EDIT, CAN_CREATE_FILES, CAN_UPLOAD_FILES, CAN_TRASH, CAN_RENAME, CAN_RESTORE, CAN_COPY,
            CAN_MOVE, CAN_ZIP, CAN_DOWNLOAD, CAN_EMAIL_ATTACHMENT, CAN_CHECK_OUT, CAN_CANCEL_CHECK_OUT, CAN_CHECK_IN,
            CAN_READ_COMMENT, CAN_CREATE_COMMENT, CAN_DELETE_COMMENT, CAN_EDIT_COMMENT, CAN_REPLY_TO_COMMENT, CAN_PUBLISH,
            CAN_TRASH_FILES, CAN_SHARE_FILES, CAN_LEAVE, CAN_CREATE_GROUP, TABLE_GROUPS};


    /**
     * Returns the first matching group in group_id order, or null. Null comes back in two cases,
     * both caught below. When no row matches, get(0) on the empty list throws. When the provider
     * returns no cursor, getGroupsListFromCursor throws a NullPointerException. The cursor is
     * closed inside getGroupsListFromCursor.
     */
    public static Groups getGroupsObject(String selection, String[] selectionArgs) {

        Cursor cursor = getCursor(selection, selectionArgs);

        ArrayList<Groups> arrayList = null;
        try {
            arrayList = getGroupsListFromCursor(cursor);
            return arrayList.get(0);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Runs the same query as the private getCursor, sorted by group_id. Unlike getGroupsObject, it
     * tells the cases apart: it returns null when the provider gives no cursor and an empty list
     * when nothing matches.
     */
    public static ArrayList<Groups> getGroupsList(String selection, String[] selectionArgs) {

        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_GROUPS),
                groupsProjection, selection, selectionArgs, GROUPS_ID);

        if (cursor != null) {
            return getGroupsListFromCursor(cursor);
        }
        return null;
    }
    /**
     * Synchronous query sorted by group_id. The caller owns the returned cursor and must close it;
     * getGroupsObject does so by handing it to getGroupsListFromCursor.
     */
    private static Cursor getCursor(String selection, String[] selectionArgs) {
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_GROUPS), groupsProjection, selection, selectionArgs, GROUPS_ID);
    }
    /**
     * Builds a CursorLoader over the same URI and projection. The loader runs the query off the
     * main thread and manages the cursor's lifecycle itself. The sort order is null, so rows come
     * back in whatever order the provider gives, not in the group_id order the other readers use.
     */
    public static CursorLoader getCursor(Context context, String selection, String[] selectionArgs) {
        return new CursorLoader(context, Uri.parse(DocsDbContentProvider.URL_GROUPS), groupsProjection,
                selection, selectionArgs, null);

    }
    /**
     * Converts each group to ContentValues and hands them all to one bulkInsert call. A null or
     * empty list returns early without touching the provider. Any exception, whether from a null
     * element while building values or from the provider, is logged and swallowed, so the caller
     * gets no signal. If the exception happens while building values, bulkInsert never runs and
     * nothing is written. The method takes the class lock and calls getContentValuesToInsert,
     * which takes the same lock again reentrantly.
     */
    public synchronized static void insertGroupsList(List<Groups> mList) {
        try {
            if (mList == null || mList.size() == 0) {
                return;
            }

            int length = mList.size();
            ContentValues[] teamInfoRecords = new ContentValues[length];
            for (int i = 0; i < length; i++) {
                teamInfoRecords[i] = GroupsLoader.getContentValuesToInsert(mList.get(i));
            }

            // The count reported by the provider is only logged, not returned or checked against
            // the list size.
            int returnValue = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_GROUPS), teamInfoRecords);
            Logger.INSTANCE.print("-----Check BulkInsert GroupsLoader:" + returnValue, "----GroupsLoader----", 3);

        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check BulkInsert GroupsLoader Exception:" + e.toString(), "----GroupsLoader----", 3);
        }
    }
    /**
     * Builds one row from one group. Nullable fields are put only when non-null, so on a fresh
     * insert a missing key leaves that column NULL. type, membersCount and status are put
     * unconditionally. A null groups argument throws at the first field access.
     */
    public synchronized static ContentValues getContentValuesToInsert(Groups groups) {

        ContentValues values = new ContentValues();

        if (groups.id != null) {
            values.put(GROUPS_ID, groups.id);
        }
        if (groups.name != null) {
            values.put(GROUPS_NAME, groups.name);
        }
        if (groups.parentId != null) {
            values.put(GROUPS_PARENT_ID, groups.parentId);
        }
        if (groups.description != null) {
            values.put(GROUPS_DESCRIPTION, groups.description);
        }
        values.put(GROUPS_TYPE, groups.type);
        if (groups.getOwner() != null) {
            values.put(GROUPS_OWNER, groups.getOwner());
        }
        if (groups.getCreatedTime() != null) {
            values.put(GROUPS_CREATED_TIME, groups.getCreatedTime());
        }
        if (groups.getModifiedTime() != null) {
            values.put(GROUPS_MODIFIED_TIME, groups.getModifiedTime());
        }
        if (groups.getModifiedBy() != null) {
            values.put(GROUPS_MODIFIED_BY, groups.getModifiedBy());
        }
        values.put(GROUPS_MEMBERS_COUNT, groups.getMembersCount());
        if (groups.getCreatedBy() != null) {
            values.put(GROUPS_CREATED_BY, groups.getCreatedBy());
        }
        values.put(GROUPS_STATUS, groups.getStatus());
        // Links are stored as a string built by DbUtils.createLinksJsonString, and
        // getGroupsFromCursor turns that string back into objects with DbUtils.setLinksObject.
        // Both calls must agree on the format.
        if (groups.getSelfLinks() != null) {
            values.put(GROUPS_SELF_LINKS, DbUtils.createLinksJsonString(groups.getSelfLinks()));
        }
        if (groups.getGroupMembersLinks() != null) {
            values.put(GROUPS_MEMBERS_LINKS, DbUtils.createLinksJsonString(groups.getGroupMembersLinks()));
        }

        // A flag is written as 1 only when its Boolean is non-null and true. False or null leaves
        // the key out, so on insert the column falls back to its default of 0. For example,
        // canRead true, canShare false and canDelete null put only canRead=1, and the row reads
        // back as canRead 1, canShare 0, canDelete 0. A null capabilities object leaves every flag
        // at 0.
        Capabilities capabilities = groups.capabilities;
        if(capabilities != null){
            if(capabilities.getCanAddMembers() != null && capabilities.getCanAddMembers())
                values.put(CAN_ADD_MEMBER, 1);
            if(capabilities.getCanCreateWorkspace() != null && capabilities.getCanCreateWorkspace())
                values.put(CAN_CREATE_WORKSPACE, 1);
            if(capabilities.getCanCreatePublicWorkspace() != null && capabilities.getCanCreatePublicWorkspace())
                values.put(CAN_CREATE_PUBLIC_WORKSPACE, 1);
            if(capabilities.getCanRead() != null && capabilities.getCanRead())
                values.put(CAN_READ, 1);
            if(capabilities.getCanShare() != null && capabilities.getCanShare())
                values.put(CAN_SHARE, 1);
            if(capabilities.getCanRemoveShare() != null && capabilities.getCanRemoveShare())
                values.put(CAN_REMOVE_SHARE, 1);
            if(capabilities.getCanDelete() != null && capabilities.getCanDelete())
                values.put(CAN_DELETE, 1);
            if(capabilities.getCanEdit() != null && capabilities.getCanEdit())
                values.put(CAN_EDIT, 1);
            if(capabilities.getCanCreateFiles() != null && capabilities.getCanCreateFiles())
                values.put(CAN_CREATE_FILES, 1);
            if(capabilities.getCanUploadFiles() != null && capabilities.getCanUploadFiles())
                values.put(CAN_UPLOAD_FILES, 1);
            if(capabilities.getCanTrash() != null && capabilities.getCanTrash())
                values.put(CAN_TRASH, 1);
            if(capabilities.getCanRename() != null && capabilities.getCanRename())
                values.put(CAN_RENAME, 1);
            if(capabilities.getCanRestore() != null && capabilities.getCanRestore())
                values.put(CAN_RESTORE, 1);
            if(capabilities.getCanCopy() != null && capabilities.getCanCopy())
                values.put(CAN_COPY, 1);
            if(capabilities.getCanMove() != null && capabilities.getCanMove())
                values.put(CAN_MOVE, 1);
            if(capabilities.getCanZip() != null && capabilities.getCanZip())
                values.put(CAN_ZIP, 1);
            if(capabilities.getCanDownload() != null && capabilities.getCanDownload())
                values.put(CAN_DOWNLOAD, 1);
            if(capabilities.getCanEmailattach() != null && capabilities.getCanEmailattach())
                values.put(CAN_EMAIL_ATTACHMENT, 1);
            if(capabilities.getCanCheckout() != null && capabilities.getCanCheckout())
                values.put(CAN_CHECK_OUT, 1);
            if(capabilities.getCanCancelCheckout() != null && capabilities.getCanCancelCheckout())
                values.put(CAN_CANCEL_CHECK_OUT, 1);
            if(capabilities.getCanCheckin() != null && capabilities.getCanCheckin())
                values.put(CAN_CHECK_IN, 1);
            if(capabilities.getCanReadComment() != null && capabilities.getCanReadComment())
                values.put(CAN_READ_COMMENT, 1);
            if(capabilities.getCanCreateComment() != null && capabilities.getCanCreateComment())
                values.put(CAN_CREATE_COMMENT, 1);
            if(capabilities.getCanDeleteComment() != null && capabilities.getCanDeleteComment())
                values.put(CAN_DELETE_COMMENT, 1);
            if(capabilities.getCanEditComment() != null && capabilities.getCanEditComment())
                values.put(CAN_EDIT_COMMENT, 1);
            if(capabilities.getCanReplytoComment() != null && capabilities.getCanReplytoComment())
                values.put(CAN_REPLY_TO_COMMENT, 1);
            if(capabilities.getCanPublish() != null && capabilities.getCanPublish())
                values.put(CAN_PUBLISH, 1);
            if(capabilities.getCanTrashFiles() != null && capabilities.getCanTrashFiles())
                values.put(CAN_TRASH_FILES, 1);
            if(capabilities.getCanShareFiles() != null && capabilities.getCanShareFiles())
                values.put(CAN_SHARE_FILES, 1);
            if(capabilities.getCanLeave() != null && capabilities.getCanLeave())
                values.put(CAN_LEAVE, 1);
            if(capabilities.getCanCreateGroup() != null && capabilities.getCanCreateGroup())
                values.put(CAN_CREATE_GROUP, 1);

        }

        return values;
    }

    /**
     * Reads every row of the cursor into Groups objects. moveToPosition(-1) rewinds first, so the
     * loop starts from the first row even if the cursor was already moved. That call sits outside
     * the try, so a null cursor throws NullPointerException to the caller. If one row fails to
     * read, the loop stops and returns the groups built so far, dropping the remaining rows. The
     * finally block closes the cursor, so the caller must not use it afterwards.
     */
    public static ArrayList<Groups> getGroupsListFromCursor(Cursor cursor) {
        ArrayList<Groups> returnList = new ArrayList<>();

        cursor.moveToPosition(-1);
        try {
            while (cursor.moveToNext()) {
                returnList.add(getGroupsFromCursor(cursor));
            }

        } catch (Exception e) {
            // keep the groups read so far
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        Logger.INSTANCE.print("-----Check getGroupsListFromCursor Size:" + returnList.size(), "----GroupsLoader----", 1);

        return returnList;
    }

    public String getItem() {
        return null;
    }

    /**
     * Wraps the same row-by-row read in a Single. Nothing runs until it is subscribed, and then
     * the read runs on an RxJava io thread. A closed cursor is requeried before reading. Because
     * the finally block closes the cursor, every subscription after the first goes through that
     * requery branch. As in getGroupsListFromCursor, a failing row ends the read and the rows read
     * so far are emitted.
     */
    public static Single<ArrayList<Groups>> getGroupsListFromCallBack(final Cursor cursor) {
        return Single.fromCallable(new Callable<ArrayList<Groups>>() {
            @Override
            public ArrayList<Groups> call() throws Exception {
                ArrayList<Groups> returnList = new ArrayList<>();
                cursor.moveToPosition(-1);
                if (cursor.isClosed()) {
                    cursor.requery();
                }
                try {
                    while (cursor.moveToNext()) {
                        returnList.add(getGroupsFromCursor(cursor));
                    }

                } catch (Exception e) {
                    // keep the groups read so far
                } finally {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
                return returnList;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Maps the cursor's current row to a Groups object, finding each column by name. The method
     * does not move the cursor, so the caller must position it first. type, membersCount and
     * status are read with getInt and the rest with getString. The link columns pass back through
     * DbUtils.setLinksObject.
     */
    public synchronized static Groups getGroupsFromCursor(Cursor cursor) {

        Groups groups = new Groups();
        groups.id = cursor.getString(cursor.getColumnIndex(GROUPS_ID));
        groups.name = cursor.getString(cursor.getColumnIndex(GROUPS_NAME));
        groups.parentId = cursor.getString(cursor.getColumnIndex(GROUPS_PARENT_ID));
        groups.description = cursor.getString(cursor.getColumnIndex(GROUPS_DESCRIPTION));
        groups.type = cursor.getInt(cursor.getColumnIndex(GROUPS_TYPE));
        groups.setOwner(cursor.getString(cursor.getColumnIndex(GROUPS_OWNER)));
        groups.setCreatedTime(cursor.getString(cursor.getColumnIndex(GROUPS_CREATED_TIME)));
        groups.setModifiedTime(cursor.getString(cursor.getColumnIndex(GROUPS_MODIFIED_TIME)));
        groups.setModifiedBy(cursor.getString(cursor.getColumnIndex(GROUPS_MODIFIED_BY)));
        groups.setMembersCount(cursor.getInt(cursor.getColumnIndex(GROUPS_MEMBERS_COUNT)));
        groups.setCreatedBy(cursor.getString(cursor.getColumnIndex(GROUPS_CREATED_BY)));
        groups.setStatus(cursor.getInt(cursor.getColumnIndex(GROUPS_STATUS)));
        groups.setSelfLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(GROUPS_SELF_LINKS))));
        groups.setGroupMembersLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(GROUPS_MEMBERS_LINKS))));
        // Some flags are tested with "0 !=" and others with "1 ==". For values written by
        // getContentValuesToInsert, which are only 1 or the default 0, both tests give the same
        // result. They differ only for other non-zero values: a stored 2 reads as true under "0
        // !=" and false under "1 ==".
        Capabilities capabilities = new Capabilities();
        capabilities.setCanAddMembers(1==cursor.getInt(cursor.getColumnIndex(CAN_ADD_MEMBER)));
        capabilities.setCanCreateWorkspace(0 != cursor.getInt(cursor.getColumnIndex(CAN_CREATE_WORKSPACE)));
        capabilities.setCanCreatePublicWorkspace(0 != cursor.getInt(cursor.getColumnIndex(CAN_CREATE_PUBLIC_WORKSPACE)));
        capabilities.setCanRead(0 != cursor.getInt(cursor.getColumnIndex(CAN_READ)));
        capabilities.setCanShare(0 != cursor.getInt(cursor.getColumnIndex(CAN_SHARE)));
        capabilities.setCanRemoveShare(0 != cursor.getInt(cursor.getColumnIndex(CAN_REMOVE_SHARE)));
        capabilities.setCanDelete(0 != cursor.getInt(cursor.getColumnIndex(CAN_DELETE)));
        capabilities.setCanEdit(0 != cursor.getInt(cursor.getColumnIndex(CAN_EDIT)));
        capabilities.setCanCreateFiles(0 != cursor.getInt(cursor.getColumnIndex(CAN_CREATE_FILES)));
        capabilities.setCanUploadFiles(0 != cursor.getInt(cursor.getColumnIndex(CAN_UPLOAD_FILES)));
        capabilities.setCanTrash(0 != cursor.getInt(cursor.getColumnIndex(CAN_TRASH)));
        capabilities.setCanRename(0 != cursor.getInt(cursor.getColumnIndex(CAN_RENAME)));
        capabilities.setCanRestore(0 != cursor.getInt(cursor.getColumnIndex(CAN_RESTORE)));
        capabilities.setCanCopy(0 != cursor.getInt(cursor.getColumnIndex(CAN_COPY)));
        capabilities.setCanMove(0 != cursor.getInt(cursor.getColumnIndex(CAN_MOVE)));
        capabilities.setCanZip(0 != cursor.getInt(cursor.getColumnIndex(CAN_ZIP)));
        capabilities.setCanDownload(0 != cursor.getInt(cursor.getColumnIndex(CAN_DOWNLOAD)));
        capabilities.setCanEmailattach(0 != cursor.getInt(cursor.getColumnIndex(CAN_EMAIL_ATTACHMENT)));
        capabilities.setCanCheckout(0 != cursor.getInt(cursor.getColumnIndex(CAN_CHECK_OUT)));
        capabilities.setCanCancelCheckout(0 != cursor.getInt(cursor.getColumnIndex(CAN_CANCEL_CHECK_OUT)));
        capabilities.setCanCheckin(0 != cursor.getInt(cursor.getColumnIndex(CAN_CHECK_IN)));
        capabilities.setCanReadComment(0 != cursor.getInt(cursor.getColumnIndex(CAN_READ_COMMENT)));
        capabilities.setCanCreateComment(0 != cursor.getInt(cursor.getColumnIndex(CAN_CREATE_COMMENT)));
        capabilities.setCanDeleteComment(0 != cursor.getInt(cursor.getColumnIndex(CAN_DELETE_COMMENT)));
        capabilities.setCanEditComment(0 != cursor.getInt(cursor.getColumnIndex(CAN_EDIT_COMMENT)));
        capabilities.setCanReplytoComment(0 != cursor.getInt(cursor.getColumnIndex(CAN_REPLY_TO_COMMENT)));
        capabilities.setCanPublish(1 == cursor.getInt(cursor.getColumnIndex(CAN_PUBLISH)));
        capabilities.setCanTrashFiles(1 == cursor.getInt(cursor.getColumnIndex(CAN_TRASH_FILES)));
        capabilities.setCanShareFiles(1 == cursor.getInt(cursor.getColumnIndex(CAN_SHARE_FILES)));
        capabilities.setCanLeave(1 == cursor.getInt(cursor.getColumnIndex(CAN_LEAVE)));
        capabilities.setCanCreateGroup((1 == cursor.getInt(cursor.getColumnIndex(CAN_CREATE_GROUP))));

        groups.capabilities = capabilities;
        return groups;

    }

    /**
     * Logs, then asks DataBaseManager to delete using the group_id and parentId columns paired
     * with id and portalId in that order. This means portalId is matched against the parentId
     * column.
     */
    public synchronized static void deleteGroupObject(String id, String portalId) {
        Logger.INSTANCE.print("-----Check GroupsLoader deleteGroupObject:" + id + ":" + portalId, "----GroupsLoader----", 1);
        DataBaseManager.getInstance().deleteRecord(TABLE_GROUPS, new String[]{GROUPS_ID, GROUPS_PARENT_ID}, new String[]{id, portalId});
    }

    /**
     * Reads the membersCount column of one group through DataBaseManager.getSingleColumnValue and
     * normalizes the result. An Integer is used as is, and a String is parsed, so "12" becomes 12.
     * Anything else, including null, returns -1. A non-numeric string makes parseInt throw
     * NumberFormatException out of this method.
     */
    public synchronized static Integer getGroupMemberCount(String groupId) {
        Object value = DataBaseManager.getInstance().getSingleColumnValue(GROUPS_MEMBERS_COUNT, TABLE_GROUPS, GROUPS_ID + " = ? ", new String[]{groupId}, 1);

        int memberCount = -1;
        if (value instanceof Integer) {
            memberCount = (Integer) value;
        } else if (value instanceof String) {
            memberCount = Integer.parseInt(value.toString());
        }
        return memberCount;
    }
    /**
     * Writes a new count into membersCount for the row whose group_id matches. It is the
     * counterpart of getGroupMemberCount and holds the same class lock, so the two do not
     * interleave with each other or with the other synchronized methods here.
     */
    public synchronized static void updateGroupMemberCount(String groupId, int groupMembersCount) {
        DataBaseManager.getInstance().updateSingleIntRecord(TABLE_GROUPS, GROUPS_MEMBERS_COUNT, groupMembersCount, GROUPS_ID + " = ? ", new String[]{groupId});
    }
}
