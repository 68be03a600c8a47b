/*
 * Maps GroupMembers objects to and from rows of the group member table, reaching it mostly through
 * the app's content resolver at the group members provider URI. Writes turn each object into
 * ContentValues: one at a time on an RxJava io thread, or as one bulk insert on the caller's
 * thread. Reads query with the shared projection and turn every cursor row back into an object by
 * looking up each column by name, so the column constants, the projection and the CREATE statement
 * must stay in step. Both list readers close the cursor they are given, and deletion by group goes
 * through DataBaseManager by table name.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.GroupMembers;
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

public class GroupMembersLoader {
    public static final String TABLE_GROUP_MEMBERS = "table_group_member";

    /**
     * Column name of the primary key; the CREATE statement declares it TEXT PRIMARY KEY, so each
     * row is identified by the member's id string.
     */
    public  static final String GROUP_MEMBERS_ID = "group_member_id";
    public static final String GROUP_MEMBERS_ROLE_ID = "roleId";
    public static final String GROUP_MEMBERS_GROUP_ID = "groupId";
    public static final String GROUP_MEMBERS_ZUID = "memberZuid";
    public static final String GROUP_MEMBERS_STATUS = "status";
    public static final String GROUP_MEMBERS_MEMBER_ID = "memberId";
    public static final String GROUP_MEMBERS_EMAIL_ID = "emailId";
    public static final String GROUP_MEMBERS_ADDED_TIME = "addedTime";
    public static final String GROUP_MEMBERS_DISPLAY_NAME = "displayName";
    public static final String GROUP_MEMBERS_MODIFIED_TIME = "modifiedTime";
    public static final String GROUP_MEMBERS_AVATAR_URL = "avatarUrl";
    public static final String GROUP_MEMBERS_ADDED_BY = "addedBy";
    public static final String GROUP_MEMBERS_MODIFIED_BY = "modifiedBy";
    public static final String GROUP_MEMBERS_SELF_LINKS = "selfLinks";
    /**
     * Column list passed to every query in this class: the direct queries, the CursorLoader and
     * the list reader that follows them.
     */
    public static String[] groupMemberProjection = {GROUP_MEMBERS_ID, GROUP_MEMBERS_ROLE_ID, GROUP_MEMBERS_GROUP_ID, GROUP_MEMBERS_ZUID
                                                    , GROUP_MEMBERS_STATUS, GROUP_MEMBERS_MEMBER_ID, GROUP_MEMBERS_EMAIL_ID, GROUP_MEMBERS_ADDED_TIME, GROUP_MEMBERS_DISPLAY_NAME
                                                    , GROUP_MEMBERS_MODIFIED_TIME, GROUP_MEMBERS_AVATAR_URL, GROUP_MEMBERS_ADDED_BY, GROUP_MEMBERS_MODIFIED_BY
                                                    , GROUP_MEMBERS_SELF_LINKS, TABLE_GROUP_MEMBERS};
    /**
     * Schema for the table; status and memberId are declared INTEGER and the rest TEXT, including
     * the self links, which are kept as a single string.
     */
    public static final String CREATE_GROUP_MEMBERS_TABLE = "CREATE TABLE " + TABLE_GROUP_MEMBERS + "(" + GROUP_MEMBERS_ID + " TEXT PRIMARY KEY,"
            + GROUP_MEMBERS_ROLE_ID + " TEXT," + GROUP_MEMBERS_GROUP_ID + " TEXT," + GROUP_MEMBERS_ZUID + " TEXT,"
            + GROUP_MEMBERS_STATUS + " INTEGER," + GROUP_MEMBERS_MEMBER_ID + " INTEGER," + GROUP_MEMBERS_EMAIL_ID + " TEXT,"
            + GROUP_MEMBERS_ADDED_TIME + " TEXT," + GROUP_MEMBERS_DISPLAY_NAME + " TEXT," + GROUP_MEMBERS_MODIFIED_TIME + " TEXT,"
            +GROUP_MEMBERS_AVATAR_URL + " TEXT," + GROUP_MEMBERS_ADDED_BY + " TEXT," + GROUP_MEMBERS_MODIFIED_BY + " TEXT,"
            + GROUP_MEMBERS_SELF_LINKS + " TEXT" + ")";



    public String getItem() {
        return null;
    }

    /**
     * Returns the first row that matches the selection, or null. An empty result makes get(0)
     * throw, and that exception is caught here and turned into null. A null cursor from the query
     * also ends here as null, because the list reader throws before its own try block.
     */
    public GroupMembers getGroupMemberObject(String selectionColumn,
                                             String[] selectionArgs) {
        Cursor cursor = getCursor(selectionColumn,selectionArgs);
        GroupMembers groupMemberObj=null;
        try {
            groupMemberObj = getGroupMemberListFromCursor(cursor).get(0);
        }catch (Exception e){
            groupMemberObj=null;
        }
        return groupMemberObj;
    }

    public static ArrayList<GroupMembers> getGroupMemberList(String selectionColumn,
                                                             String[] selectionArgs) {
         // Queries synchronously on the calling thread, ordered by member id; selectionColumn is
         // the WHERE clause with ? placeholders and selectionArgs fills them in order.
         Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_GROUP_MEMBERS), groupMemberProjection, selectionColumn, selectionArgs, GROUP_MEMBERS_ID);
         Logger.INSTANCE.print("-----Check getGroupMemberList:"+cursor,"----GroupMembersLoader----",1);
            return getGroupMemberListFromCursor(cursor);
    }

    /**
     * Same query and ordering as getGroupMemberList, kept private for getGroupMemberObject.
     */
    private  static Cursor getCursor(String selectionColumn, String[] selectionArgs) {
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_GROUP_MEMBERS), groupMemberProjection, selectionColumn, selectionArgs, GROUP_MEMBERS_ID);
    }

    /**
     * Builds a loader for the same projection with no sort order, so rows come back in whatever
     * order the provider returns; the loader runs the query itself when it is started.
     */
    public static CursorLoader getCursor(Context context, String selectionColumn, String[] selectionArgs) {
        return new CursorLoader(context, Uri.parse(DocsDbContentProvider.URL_GROUP_MEMBERS), groupMemberProjection, selectionColumn, selectionArgs, null);
    }

    /**
     * Reads every row into a new list and always closes the cursor, so the caller must not use the
     * cursor afterwards. The cursor is rewound to -1 first, so the first moveToNext lands on row 0
     * even if the cursor was moved before.
     */
    public static ArrayList<GroupMembers> getGroupMemberListFromCursor(Cursor cursor) {
        ArrayList<GroupMembers> objectList = new ArrayList<>();
        cursor.moveToPosition(-1);
        try{
            while (cursor.moveToNext()) {
                GroupMembers object = getGroupMembersFromCursor(cursor);
                objectList.add(object);
            }
        }catch (Exception e){
            // keep the rows read so far
        }finally {
            if(!cursor.isClosed()) { cursor.close(); }
        }

        Logger.INSTANCE.print("-----Check getGroupMemberListFromCursor Size:"+objectList.size(),"----GroupMembersLoader----",1);
        return objectList;
    }

    /**
     * Returns a deferred Single: nothing is read until it is subscribed, and then the read runs on
     * the io scheduler. Each subscription reads the same cursor again.
     */
    public static Single<ArrayList<GroupMembers>> getGroupsMembersListFromCallBack(Cursor cursor) {
        return Single.fromCallable(new Callable<ArrayList<GroupMembers>>() {
            @Override
            public ArrayList<GroupMembers> call() throws Exception {
                ArrayList<GroupMembers> objectList = new ArrayList<>();
                cursor.moveToPosition(-1);
                // A closed cursor, such as one closed by an earlier subscription, is re-run with
                // requery before the rows are read.
                if(cursor.isClosed()){
                    cursor.requery();
                }
                try{
                    while (cursor.moveToNext()) {
                        GroupMembers object = getGroupMembersFromCursor(cursor);
                        objectList.add(object);
                    }
                }catch (Exception e){
                    // keep the rows read so far
                } finally {
                    // Closes the cursor after reading, as getGroupMemberListFromCursor does, so a
                    // later subscription goes through the requery branch above.
                    if(!cursor.isClosed()) { cursor.close(); }
                }
                Logger.INSTANCE.print("-----Check getGroupsMembersListFromCallBack Size:"+objectList.size(),"----GroupMembersLoader----",1);
                return objectList;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fire-and-forget write that returns at once. The synchronized lock covers only building and
     * subscribing the Completable, because the insert itself runs later on an io thread, and so
     * calls are not ordered against each other.
     */
    public static synchronized void insertOrUpdateGroupMember(GroupMembers groupMembers) {
        Completable.fromAction(() -> {
            try {
                // A null member is logged and skipped, and the Completable still completes
                // normally.
                if (groupMembers == null) {
                    Logger.INSTANCE.print("-----Check GroupMembersLoader insertOrUpdateGroupMember NULL------","----GroupMembersLoader----",1);
                    return;
                }

                // Insert exceptions are caught and logged inside the action, so they do not reach
                // onError below.
                WorkDriveApplication.Companion.getContentResolver().insert(Uri.parse(DocsDbContentProvider.URL_GROUP_MEMBERS), getContentValuesToInsert(groupMembers));
            }catch (Exception exception) {
                Logger.INSTANCE.print("-----Check GroupMembersLoader insertOrUpdateGroupMember Exception:"+exception,"----GroupMembersLoader----",3);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable error) {
                Logger.INSTANCE.print("-----Check GroupMembersLoader insertOrUpdateFilesObject onError:" + error, "----GroupMembersLoader----", 3);
            }
        });

    }

    /**
     * Returns null for a null member. Nullable fields are added only when set, so a missing value
     * gets no entry and the insert leaves that column to its default. For example, a member with
     * only id "a1" and status 1 yields the id, the status and the memberId entry.
     */
    public static synchronized ContentValues getContentValuesToInsert(GroupMembers groupMember) {
        ContentValues cv = null;
        if(groupMember != null) {
            cv = new ContentValues();

            if(groupMember.id != null) {
                cv.put(GROUP_MEMBERS_ID, groupMember.id);
            }

            if(groupMember.roleId != null){
                cv.put(GROUP_MEMBERS_ROLE_ID, groupMember.roleId);
            }

            if(groupMember.groupId != null){
                cv.put(GROUP_MEMBERS_GROUP_ID, groupMember.groupId);
            }

            if(groupMember.memberZuid != null){
                cv.put(GROUP_MEMBERS_ZUID, groupMember.memberZuid);
            }

            // Status and memberId are put without a null check, so they are always present in the
            // values.
            cv.put(GROUP_MEMBERS_STATUS, groupMember.status);
            cv.put(GROUP_MEMBERS_MEMBER_ID, groupMember.getMemberId());
            if (groupMember.getEmailId() != null){
                cv.put(GROUP_MEMBERS_EMAIL_ID, groupMember.getEmailId());
            }

            if(groupMember.getAddedTime() != null) {
                cv.put(GROUP_MEMBERS_ADDED_TIME, groupMember.getAddedTime());
            }

            if(groupMember.getDisplayName() != null) {
                cv.put(GROUP_MEMBERS_DISPLAY_NAME, groupMember.getDisplayName());
            }

            if(groupMember.getModifiedTime() != null) {
                cv.put(GROUP_MEMBERS_MODIFIED_TIME, groupMember.getModifiedTime());
            }

            if(groupMember.getAvatarUrl() != null) {
                cv.put(GROUP_MEMBERS_AVATAR_URL, groupMember.getAvatarUrl());
            }

            if(groupMember.getAddedBy() != null) {
                cv.put(GROUP_MEMBERS_ADDED_BY, groupMember.getAddedBy());
            }

            if(groupMember.getModifiedBy() != null) {
                cv.put(GROUP_MEMBERS_MODIFIED_BY, groupMember.getModifiedBy());
            }

            if(groupMember.getSelfLinks() != null) {
                // Links are stored as one text value built by DbUtils.createLinksJsonString and
                // read back by DbUtils.setLinksObject in getGroupMembersFromCursor.
                cv.put(GROUP_MEMBERS_SELF_LINKS, DbUtils.createLinksJsonString(groupMember.getSelfLinks()));
            }
        }
        return cv;
    }

    /**
     * Writes the whole list in a single bulkInsert on the caller's thread. The per-field mapping
     * repeats getContentValuesToInsert, so a column added or removed there has to be changed here
     * too.
     */
    public synchronized static void insertGroupMemberList(List<GroupMembers> groupMembersList) {
        try {
            // A null or empty list returns before touching the resolver.
            if(groupMembersList == null || groupMembersList.size()==0) {
                return;
            }
            int listSize = groupMembersList.size();
            ContentValues[] valuesArray = new ContentValues[listSize];
            // Any exception while building the array, such as a null element, jumps to the outer
            // catch before bulkInsert, so none of the list is written.
            for (int i = 0; i < listSize; i++) {
                ContentValues cv = new ContentValues();
                GroupMembers groupMember = groupMembersList.get(i);
                if(groupMember.id != null) {
                    cv.put(GROUP_MEMBERS_ID, groupMember.id);
                }

                if(groupMember.roleId != null){
                    cv.put(GROUP_MEMBERS_ROLE_ID, groupMember.roleId);
                }

                if(groupMember.groupId != null){
                    cv.put(GROUP_MEMBERS_GROUP_ID, groupMember.groupId);
                }

                if(groupMember.memberZuid != null){
                    cv.put(GROUP_MEMBERS_ZUID, groupMember.memberZuid);
                }

                cv.put(GROUP_MEMBERS_STATUS, groupMember.status);
                cv.put(GROUP_MEMBERS_MEMBER_ID, groupMember.getMemberId());
                if (groupMember.getEmailId() != null){
                    cv.put(GROUP_MEMBERS_EMAIL_ID, groupMember.getEmailId());
                }

                if(groupMember.getAddedTime() != null) {
                    cv.put(GROUP_MEMBERS_ADDED_TIME, groupMember.getAddedTime());
                }

                if(groupMember.getDisplayName() != null) {
                    cv.put(GROUP_MEMBERS_DISPLAY_NAME, groupMember.getDisplayName());
                }

                if(groupMember.getModifiedTime() != null) {
                    cv.put(GROUP_MEMBERS_MODIFIED_TIME, groupMember.getModifiedTime());
                }

                if(groupMember.getAvatarUrl() != null) {
                    cv.put(GROUP_MEMBERS_AVATAR_URL, groupMember.getAvatarUrl());
                }

                if(groupMember.getAddedBy() != null) {
                    cv.put(GROUP_MEMBERS_ADDED_BY, groupMember.getAddedBy());
                }

                if(groupMember.getModifiedBy() != null) {
                    cv.put(GROUP_MEMBERS_MODIFIED_BY, groupMember.getModifiedBy());
                }

                if(groupMember.getSelfLinks() != null) {
                    cv.put(GROUP_MEMBERS_SELF_LINKS, DbUtils.createLinksJsonString(groupMember.getSelfLinks()));
                }

                Logger.INSTANCE.print("-----Check insertGroupMemberList GroupMembersLoader BulkInsert:"+groupMembersList.get(i).getDisplayName(),"----GroupMembersLoader----",3);
                valuesArray[i] = cv;
            }
            // The count returned by the provider is only logged, not checked against listSize.
            int rowsInserted = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_GROUP_MEMBERS), valuesArray);
            Logger.INSTANCE.print("-----Check BulkInsert GroupMembersLoader:"+rowsInserted,"----GroupMembersLoader----",3);
        }catch (Exception exception) {
            Logger.INSTANCE.print("-----Check BulkInsert GroupMembersLoader Exception:"+exception,"----GroupMembersLoader----",3);
        }
    }

    /**
     * Maps the row the cursor is currently on, so the caller must position it first.
     * getColumnIndex gives -1 for a column missing from the projection, and reading index -1
     * throws, which the list readers catch.
     */
    public static synchronized GroupMembers getGroupMembersFromCursor(Cursor c) {

        GroupMembers groupMember = new GroupMembers();
        groupMember.id = c.getString(c.getColumnIndex(GROUP_MEMBERS_ID));
        // roleId is read with getInt, although the column is declared TEXT.
        groupMember.roleId = c.getInt(c.getColumnIndex(GROUP_MEMBERS_ROLE_ID));
        groupMember.groupId = c.getString(c.getColumnIndex(GROUP_MEMBERS_GROUP_ID));
        groupMember.memberZuid = c.getString(c.getColumnIndex(GROUP_MEMBERS_ZUID));
        groupMember.status = c.getInt(c.getColumnIndex(GROUP_MEMBERS_STATUS));
        // memberId comes back as a string from a column declared INTEGER.
        groupMember.setMemberId(c.getString(c.getColumnIndex(GROUP_MEMBERS_MEMBER_ID)));
        groupMember.setEmailId(c.getString(c.getColumnIndex(GROUP_MEMBERS_EMAIL_ID)));
        groupMember.setAddedTime(c.getString(c.getColumnIndex(GROUP_MEMBERS_ADDED_TIME)));
        groupMember.setDisplayName(c.getString(c.getColumnIndex(GROUP_MEMBERS_DISPLAY_NAME)));
        groupMember.setModifiedTime(c.getString(c.getColumnIndex(GROUP_MEMBERS_MODIFIED_TIME)));
        groupMember.setAvatarUrl(c.getString(c.getColumnIndex(GROUP_MEMBERS_AVATAR_URL)));
        groupMember.setAddedBy(c.getString(c.getColumnIndex(GROUP_MEMBERS_ADDED_BY)));
        groupMember.setModifiedBy(c.getString(c.getColumnIndex(GROUP_MEMBERS_MODIFIED_BY)));
        groupMember.setSelfLinks(DbUtils.setLinksObject(c.getString(c.getColumnIndex(GROUP_MEMBERS_SELF_LINKS))));
        return groupMember;
    }

    /**
     * Deletes every row whose groupId equals the given id by calling DataBaseManager with the
     * table name, not the provider URI that the other methods use.
     */
    public static synchronized void deleteGroupMembersList(String groupId) {
        DataBaseManager.getInstance().deleteRecord(TABLE_GROUP_MEMBERS, new String[] {GROUP_MEMBERS_GROUP_ID}, new String[]{groupId});
    }


}
