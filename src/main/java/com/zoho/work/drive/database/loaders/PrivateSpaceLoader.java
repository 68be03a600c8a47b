package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DbUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PrivateSpaceLoader{


    public static final String TABLE_PRIVATE_SPACE = "table_private_space";

    public static final String PRIVATE_SPACE_ID = "privatespace_id";
    public static final String PRIVATE_IS_UNREAD_MY_SPACE = "is_unread_myspace";
    public static final String PRIVATE_UNREAD_COUNT_MY_SPACE = "unread_count_myspace";
    public static final String PRIVATE_FILES_LINK = "files_link";
    public static final String PRIVATE_FOLDERS_LINK = "folders_link";
    public static final String PRIVATE_INCOMING_FILES_LINK = "incomingfiles_link";
    public static final String PRIVATE_INCOMING_FOLDERS_LINK = "incomingfolders_link";
    public static final String PRIVATE_OUT_GOING_FILES_LINK = "outgoingfiles_link";
    public static final String PRIVATE_UNREAD_FILES_LINK = "unreadfiles_link";
    public static final String PRIVATE_TRASHED_FILES_LINK = "trashedfiles_link";
    public static final String PRIVATE_FILES_VIEW_SORT_BY_PREF = "files_view_sort_by_pref";
    public static final String PRIVATE_FILES_VIEW_SORT_ORDER_PREF = "files_view_sort_order_pref";
    public static final String PRIVATE_FILES_VIEW_FILTERED_BY_PREF = "files_view_filtered_by_pref";
    public static final String PRIVATE_FILES_VIEW_LAYOUT_PREF = "files_view_layout_pref";
    public static final String PRIVATE_INCOMING_FILES_VIEW_SORT_BY_PREF = "incoming_files_view_sort_by_pref";
    public static final String PRIVATE_INCOMING_FILES_VIEW_SORT_ORDER_PREF = "incoming_files_view_sort_order_pref";
    public static final String PRIVATE_INCOMING_FILES_VIEW_FILTERED_BY_PREF = "incoming_files_view_filtered_by_pref";
    public static final String PRIVATE_INCOMING_FILES_VIEW_LAYOUT_PREF = "incoming_files_view_layout_pref";
    public static final String PRIVATE_OUTGOING_FILES_VIEW_SORT_BY_PREF = "outgoing_files_view_sort_by_pref";
    public static final String PRIVATE_OUTGOING_FILES_VIEW_SORT_ORDER_PREF = "outgoing_files_view_sort_order_pref";
    public static final String PRIVATE_OUTGOING_FILES_VIEW_FILTERED_BY_PREF = "outgoing_files_view_filtered_by_pref";
    public static final String PRIVATE_OUTGOING_FILES_VIEW_LAYOUT_PREF = "outgoing_files_view_layout_pref";
    public static final String PRIVATE_TRASHED_FILES_VIEW_SORT_BY_PREF = "trashed_files_view_sort_by_pref";
    public static final String PRIVATE_TRASHED_FILES_VIEW_SORT_ORDER_PREF = "trashed_files_view_sort_order_pref";
    public static final String PRIVATE_TRASHED_FILES_VIEW_FILTERED_BY_PREF = "trashed_files_view_filtered_by_pref";
    public static final String PRIVATE_TRASHED_FILES_VIEW_LAYOUT_PREF = "trashed_files_view_layout_pref";
    public static final String VIEW_PREF_SORT_BY_PREF = "viewPref_sort_by_pref";
    public static final String VIEW_PREF_SORT_ORDER_PREF = "viewPref_sort_order_pref";
    public static final String VIEW_PREF_FILTERED_BY_PREF = "viewPref_filtered_by_pref";
    public static final String VIEW_PREF_LAYOUT_PREF = "viewPref_layout_pref";

    /**
     * privatespace_id is the key. id and userId link the row to table_team_info and
     * table_user_info, and deleting a team or user deletes its private space rows. The cascade
     * only happens when the SQLite connection has foreign keys enabled. The unread count is stored
     * as TEXT and parsed back to a long on read.
     */
    public static final String CREATE_PRIVATE_SPACE = "CREATE TABLE "+TABLE_PRIVATE_SPACE+"("+
            PRIVATE_SPACE_ID +" TEXT PRIMARY KEY not null,"+"userId"+" TEXT,"+"id"+" TEXT,"
            +PRIVATE_IS_UNREAD_MY_SPACE+" INTEGER default 0,"
            +PRIVATE_UNREAD_COUNT_MY_SPACE+" TEXT,"
            +PRIVATE_FILES_LINK +" TEXT,"
            +PRIVATE_FOLDERS_LINK+" TEXT,"
            +PRIVATE_INCOMING_FILES_LINK+" TEXT,"
            +PRIVATE_INCOMING_FOLDERS_LINK+" TEXT,"
            +PRIVATE_OUT_GOING_FILES_LINK+" TEXT,"
            +PRIVATE_UNREAD_FILES_LINK+" TEXT,"
            +PRIVATE_TRASHED_FILES_LINK+" TEXT,"
            + PRIVATE_FILES_VIEW_SORT_BY_PREF +" TEXT,"
            + PRIVATE_FILES_VIEW_SORT_ORDER_PREF +" TEXT,"
            + PRIVATE_FILES_VIEW_FILTERED_BY_PREF +" TEXT,"
            + PRIVATE_FILES_VIEW_LAYOUT_PREF +" TEXT,"
            + PRIVATE_INCOMING_FILES_VIEW_SORT_BY_PREF +" TEXT,"
            + PRIVATE_INCOMING_FILES_VIEW_SORT_ORDER_PREF +" TEXT,"
            + PRIVATE_INCOMING_FILES_VIEW_FILTERED_BY_PREF +" TEXT,"
            + PRIVATE_INCOMING_FILES_VIEW_LAYOUT_PREF +" TEXT,"
            + PRIVATE_OUTGOING_FILES_VIEW_SORT_BY_PREF +" TEXT,"
            + PRIVATE_OUTGOING_FILES_VIEW_SORT_ORDER_PREF +" TEXT,"
            + PRIVATE_OUTGOING_FILES_VIEW_FILTERED_BY_PREF +" TEXT,"
            + PRIVATE_OUTGOING_FILES_VIEW_LAYOUT_PREF +" TEXT,"
            + PRIVATE_TRASHED_FILES_VIEW_SORT_BY_PREF +" TEXT,"
            + PRIVATE_TRASHED_FILES_VIEW_SORT_ORDER_PREF +" TEXT,"
            + PRIVATE_TRASHED_FILES_VIEW_FILTERED_BY_PREF +" TEXT,"
            + PRIVATE_TRASHED_FILES_VIEW_LAYOUT_PREF +" TEXT,"
            + VIEW_PREF_SORT_BY_PREF +" TEXT,"
            + VIEW_PREF_SORT_ORDER_PREF +" TEXT,"
            + VIEW_PREF_FILTERED_BY_PREF +" TEXT,"
            + VIEW_PREF_LAYOUT_PREF +" TEXT,"

            +" FOREIGN KEY (id) REFERENCES table_team_info(id) ON DELETE CASCADE,"
            +" FOREIGN KEY (userId) REFERENCES table_user_info(userId) ON DELETE CASCADE)";

    /**
     * Readers look columns up by name with getColumnIndex, so every column they read must appear
     * in this list. The userId and id columns are not listed and cannot be read from these
     * cursors.
     */
    public static String[] privateSpaceProjection = {
            PRIVATE_SPACE_ID,
            PRIVATE_IS_UNREAD_MY_SPACE,
            PRIVATE_UNREAD_COUNT_MY_SPACE,
            PRIVATE_FILES_LINK,
            PRIVATE_FOLDERS_LINK,
            PRIVATE_INCOMING_FILES_LINK,
            PRIVATE_INCOMING_FOLDERS_LINK,
            PRIVATE_OUT_GOING_FILES_LINK,
            PRIVATE_UNREAD_FILES_LINK,
            PRIVATE_TRASHED_FILES_LINK,
            PRIVATE_FILES_VIEW_SORT_BY_PREF ,
            PRIVATE_FILES_VIEW_SORT_ORDER_PREF ,
            PRIVATE_FILES_VIEW_FILTERED_BY_PREF ,
            PRIVATE_FILES_VIEW_LAYOUT_PREF ,
            PRIVATE_INCOMING_FILES_VIEW_SORT_BY_PREF ,
            PRIVATE_INCOMING_FILES_VIEW_SORT_ORDER_PREF ,
            PRIVATE_INCOMING_FILES_VIEW_FILTERED_BY_PREF ,
            PRIVATE_INCOMING_FILES_VIEW_LAYOUT_PREF ,
            PRIVATE_OUTGOING_FILES_VIEW_SORT_BY_PREF ,
            PRIVATE_OUTGOING_FILES_VIEW_SORT_ORDER_PREF ,
            PRIVATE_OUTGOING_FILES_VIEW_FILTERED_BY_PREF ,
            PRIVATE_OUTGOING_FILES_VIEW_LAYOUT_PREF ,
            PRIVATE_TRASHED_FILES_VIEW_SORT_BY_PREF ,
            PRIVATE_TRASHED_FILES_VIEW_SORT_ORDER_PREF ,
            PRIVATE_TRASHED_FILES_VIEW_FILTERED_BY_PREF ,
            PRIVATE_TRASHED_FILES_VIEW_LAYOUT_PREF ,
            VIEW_PREF_SORT_BY_PREF ,
            VIEW_PREF_SORT_ORDER_PREF ,
            VIEW_PREF_FILTERED_BY_PREF ,
            VIEW_PREF_LAYOUT_PREF ,
            TABLE_PRIVATE_SPACE
    };

    /**
     * It gives the first privateSpace object matching the where clause and its selection args
     * @param selection where clause
     * @param selectionArgs if selection contains '?'for selectionArgs it will substitute or else null
     * @return provide privateSpace object
     */
    public static PrivateSpace getPrivateSpaceObject(String selection,String[] selectionArgs){

        Cursor cursor = getCursor(selection,selectionArgs);
        PrivateSpace privateSpace = null;
        ArrayList<PrivateSpace> privateSpaceArrayList;
        try{
            // getPrivateSpaceListFromCursor closes the cursor. A null cursor makes it throw, and
            // that is swallowed here, so the caller gets null.
            privateSpaceArrayList = getPrivateSpaceListFromCursor(cursor);
            if(!privateSpaceArrayList.isEmpty()){
                // getCursor sorts by privatespace_id, so "first" means the lowest ID in text
                // order.
                privateSpace = privateSpaceArrayList.get(0);
            }
        }catch (Exception e){
        }
        return privateSpace;
    }

    /**
     * It gives list of privateSpace objects using where clause and its selection args
     * @param selection where clause
     * @param selectionArgs if selection contains '?'for selectionArgs it will substitute or else null
     * @return list of privateSpace objects
     */
    public static ArrayList<PrivateSpace> getPrivateSpaceList(String selection, String[] selectionArgs){
        // Same query and sort as getCursor. Nothing here catches a failure, so a null cursor or a
        // parse error stops the caller with an exception.
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_PRIVATE_SPACE),privateSpaceProjection,selection,selectionArgs,PRIVATE_SPACE_ID);
        Logger.INSTANCE.print("-----Check getPrivateSpaceList cursor:"+cursor,"----PrivateSpaceLoader----",1);
        return getPrivateSpaceListFromCursor(cursor);
    }

    /**
     *
     * @param type - private space ID
     * @param layoutPref - layout view option
     */
    public static void updateLayoutType(String type , String layoutPref) {
        // Writes only the general viewPref layout column, not the per-section layout columns. Does
        // nothing if either argument is null.
        if (type != null && layoutPref != null) {
            DataBaseManager.getInstance().updateQuery(TABLE_PRIVATE_SPACE, VIEW_PREF_LAYOUT_PREF, layoutPref, PRIVATE_SPACE_ID, type);
        }
    }
    /**
     *
     * @param id  - ID present in local database
     * @param sortByPref - sortBy
     * @param sortOrderPref - sortOrder
     */
    public static void updateSortOrder(String id, String sortByPref, String sortOrderPref){
        // Each non-null value is written by its own update, so a null argument leaves that column
        // unchanged. The two updates are separate statements, not one.
        if(id != null) {
            if (sortByPref != null)
                DataBaseManager.getInstance().updateQuery(TABLE_PRIVATE_SPACE, VIEW_PREF_SORT_BY_PREF, sortByPref, PRIVATE_SPACE_ID, id);
            if (sortOrderPref != null)
                DataBaseManager.getInstance().updateQuery(TABLE_PRIVATE_SPACE, VIEW_PREF_SORT_ORDER_PREF, sortOrderPref, PRIVATE_SPACE_ID, id);
        }
    }

    /**
     * The caller owns the returned cursor and must close it. getPrivateSpaceListFromCursor does
     * that.
     */
    private static Cursor getCursor(String selection, String[] selectionArgs){
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_PRIVATE_SPACE),privateSpaceProjection,selection,selectionArgs,PRIVATE_SPACE_ID);
    }

    /**
     * Sort order is null here, so rows come back in the provider's default order, unlike
     * getCursor, which orders by privatespace_id. The returned loader manages the cursor it loads.
     */
    public static CursorLoader getCursor(Context context, String selection, String[] selectionArgs){
        return new CursorLoader(context,Uri.parse(DocsDbContentProvider.URL_PRIVATE_SPACE),privateSpaceProjection,selection,selectionArgs,null);
    }

    /**
     * Builds one PrivateSpace per row and always closes the cursor, whether it succeeds or fails.
     * A failure on any row stops the loop and returns the rows read so far, never throwing. A null
     * cursor throws here, because the first call is outside the try.
     */
    public static ArrayList<PrivateSpace> getPrivateSpaceListFromCursor(Cursor cursor){
        ArrayList<PrivateSpace> list = new ArrayList<>();
        // Rewinds to before the first row, so reading starts at row 0 whatever position the cursor
        // was left at.
        cursor.moveToPosition(-1);
        try {
            while (cursor.moveToNext()) {
                PrivateSpace privateSpace = new PrivateSpace();

                privateSpace.setPrivatespaceId(cursor.getString(cursor.getColumnIndex(PRIVATE_SPACE_ID)));
                // Stored as an integer. Any non-zero value reads as true, and the default 0 reads
                // as false.
                privateSpace.setIsUnreadMyspace(cursor.getInt(cursor.getColumnIndex(PRIVATE_IS_UNREAD_MY_SPACE)) != 0);
                // The unread count column is TEXT with no default, so a row without it gives
                // Long.parseLong a null and throws NumberFormatException. That is caught below,
                // which ends the loop, so only the rows read before it are returned. A count
                // written as 5L is stored as the text "5" and parsed back to 5.
                privateSpace.setUnreadCountMyspace(Long.parseLong(cursor.getString(cursor.getColumnIndex(PRIVATE_UNREAD_COUNT_MY_SPACE))));
                privateSpace.setFilesLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(PRIVATE_FILES_LINK))));
                privateSpace.setFoldersLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(PRIVATE_FOLDERS_LINK))));
                privateSpace.setIncomingfilesLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(PRIVATE_INCOMING_FILES_LINK))));
                privateSpace.setIncomingFolderLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(PRIVATE_INCOMING_FOLDERS_LINK))));
                privateSpace.setOutgoingLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(PRIVATE_OUT_GOING_FILES_LINK))));
                // The unread link is the only link checked for null first. When it is null the
                // setter is skipped and the model keeps its own default.
                if(cursor.getString(cursor.getColumnIndex(PRIVATE_UNREAD_FILES_LINK)) != null) {
                    privateSpace.setUnreadLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(PRIVATE_UNREAD_FILES_LINK))));
                }else {
                    Logger.INSTANCE.print("-----Check getPrivateSpaceListFromCursor PRIVATE_UNREAD_FILES_LINK NULL-------","----PrivateSpaceLoader----",1);
                }
                privateSpace.setTrashedLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(PRIVATE_TRASHED_FILES_LINK))));


                // The general view preference comes from the viewPref_ columns. Each section below
                // has its own four columns.
                ViewPreferenceInfo viewPreferenceInfo = new ViewPreferenceInfo();
                viewPreferenceInfo.setSortBy(cursor.getString(cursor.getColumnIndex(VIEW_PREF_SORT_BY_PREF)));
                viewPreferenceInfo.setSortOrder(cursor.getString(cursor.getColumnIndex(VIEW_PREF_SORT_ORDER_PREF)));
                viewPreferenceInfo.setFilteredBy(cursor.getString(cursor.getColumnIndex(VIEW_PREF_FILTERED_BY_PREF)));
                viewPreferenceInfo.setLayout(cursor.getString(cursor.getColumnIndex(VIEW_PREF_LAYOUT_PREF)));
                ViewPreferenceInfo filesViewPref = new ViewPreferenceInfo();
                filesViewPref.setSortBy(cursor.getString(cursor.getColumnIndex(PRIVATE_FILES_VIEW_SORT_BY_PREF)));
                filesViewPref.setSortOrder(cursor.getString(cursor.getColumnIndex(PRIVATE_FILES_VIEW_SORT_ORDER_PREF)));
                filesViewPref.setFilteredBy(cursor.getString(cursor.getColumnIndex(PRIVATE_FILES_VIEW_FILTERED_BY_PREF)));
                filesViewPref.setLayout(cursor.getString(cursor.getColumnIndex(PRIVATE_FILES_VIEW_LAYOUT_PREF)));

                ViewPreferenceInfo incomingfilesViewPref = new ViewPreferenceInfo();
                incomingfilesViewPref.setSortBy(cursor.getString(cursor.getColumnIndex(PRIVATE_INCOMING_FILES_VIEW_SORT_BY_PREF)));
                incomingfilesViewPref.setSortOrder(cursor.getString(cursor.getColumnIndex(PRIVATE_INCOMING_FILES_VIEW_SORT_ORDER_PREF)));
                incomingfilesViewPref.setFilteredBy(cursor.getString(cursor.getColumnIndex(PRIVATE_INCOMING_FILES_VIEW_FILTERED_BY_PREF)));
                incomingfilesViewPref.setLayout(cursor.getString(cursor.getColumnIndex(PRIVATE_INCOMING_FILES_VIEW_LAYOUT_PREF)));

                ViewPreferenceInfo outgoingfilesViewPref = new ViewPreferenceInfo();
                outgoingfilesViewPref.setSortBy(cursor.getString(cursor.getColumnIndex(PRIVATE_OUTGOING_FILES_VIEW_SORT_BY_PREF)));
                outgoingfilesViewPref.setSortOrder(cursor.getString(cursor.getColumnIndex(PRIVATE_OUTGOING_FILES_VIEW_SORT_ORDER_PREF)));
                outgoingfilesViewPref.setFilteredBy(cursor.getString(cursor.getColumnIndex(PRIVATE_OUTGOING_FILES_VIEW_FILTERED_BY_PREF)));
                outgoingfilesViewPref.setLayout(cursor.getString(cursor.getColumnIndex(PRIVATE_OUTGOING_FILES_VIEW_LAYOUT_PREF)));

                ViewPreferenceInfo trashedfilesViewPref = new ViewPreferenceInfo();
                trashedfilesViewPref.setSortBy(cursor.getString(cursor.getColumnIndex(PRIVATE_TRASHED_FILES_VIEW_SORT_BY_PREF)));
                trashedfilesViewPref.setSortOrder(cursor.getString(cursor.getColumnIndex(PRIVATE_TRASHED_FILES_VIEW_SORT_ORDER_PREF)));
                trashedfilesViewPref.setFilteredBy(cursor.getString(cursor.getColumnIndex(PRIVATE_TRASHED_FILES_VIEW_FILTERED_BY_PREF)));
                trashedfilesViewPref.setLayout(cursor.getString(cursor.getColumnIndex(PRIVATE_TRASHED_FILES_VIEW_LAYOUT_PREF)));

                privateSpace.setViewPref(viewPreferenceInfo);
                privateSpace.setFilesViewPref(filesViewPref);
                privateSpace.setIncomingfilesViewPref(incomingfilesViewPref);
                privateSpace.setOutgoingfilesViewPref(outgoingfilesViewPref);
                privateSpace.setTrashedfilesViewPref(trashedfilesViewPref);

                list.add(privateSpace);
            }

        }catch (Exception e){
            // Closes at once on failure. The finally block checks isClosed again, so the cursor is
            // closed only once.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger.INSTANCE.print("-----Check getPrivateSpaceListFromCursor Size:"+list.size(),"----PrivateSpaceLoader----",1);
        return list;
    }


    /**
     * Synchronized on the class, so concurrent batch inserts run one at a time. A null or empty
     * list does nothing. position is used only in log messages. Fields that are null are left out
     * of the values rather than written as NULL.
     */
    public static synchronized void insertPrivateSpaceList(List<PrivateSpace> list,String isID,String userID,int position){
        try {
            if(list == null || list.isEmpty()){
                Logger.INSTANCE.print("-----Check PrivateSpaceLoader insertPrivateSpaceList NUll----:"+position,"----PrivateSpaceLoader----",3);
                return;
            }

            int size = list.size();
            ContentValues [] cv = new ContentValues[size];
            for (int i=0;i<size;i++){
                ContentValues privateSpaceValues = new ContentValues();
                if(list.get(i).getPrivatespaceId() != null) {
                    String privatespaceID = list.get(i).getPrivatespaceId();
                    Logger.INSTANCE.print("-----Check PrivateSpaceLoader insertPrivateSpaceList PrivateSpace ID:"+position+":"+privatespaceID,"----PrivateSpaceLoader----",3);
                    privateSpaceValues.put(PRIVATE_SPACE_ID, privatespaceID);
                    // The ID is saved to preferences before the bulk insert runs, so it is kept
                    // even if the insert later fails. With several spaces in the list, the last
                    // non-null ID wins. getPrivateSpace looks the row up by this saved ID.
                    ZDocsPreference.instance.savePrivateSpaceID(privatespaceID);
                }
                if(isID != null){
                    privateSpaceValues.put("id",isID);
                }
                if(userID != null){
                    privateSpaceValues.put("userId",userID);
                }
                // When the flag is absent the column falls back to its default of 0, which reads
                // back as false.
                if(list.get(i).getIsUnreadMyspace() != null){
                    privateSpaceValues.put(PRIVATE_IS_UNREAD_MY_SPACE,list.get(i).getIsUnreadMyspace());
                }
                // Written for every row, because both readers parse this column with
                // Long.parseLong.
                privateSpaceValues.put(PRIVATE_UNREAD_COUNT_MY_SPACE,list.get(i).getUnreadCountMyspace());
                if(list.get(i).getFilesLinks() != null){
                    privateSpaceValues.put(PRIVATE_FILES_LINK, DbUtils.createLinksJsonString(list.get(i).getFilesLinks()));
                }
                if(list.get(i).getFoldersLinks() != null){
                    privateSpaceValues.put(PRIVATE_FOLDERS_LINK, DbUtils.createLinksJsonString(list.get(i).getFoldersLinks()));
                }
                if(list.get(i).getIncomingfilesLinks() != null){
                    privateSpaceValues.put(PRIVATE_INCOMING_FILES_LINK, DbUtils.createLinksJsonString(list.get(i).getIncomingfilesLinks()));
                }
                if(list.get(i).getIncomingFolderLinks() != null){
                    privateSpaceValues.put(PRIVATE_INCOMING_FOLDERS_LINK, DbUtils.createLinksJsonString(list.get(i).getIncomingFolderLinks()));
                }
                if(list.get(i).getOutgoingLinks() != null){
                    privateSpaceValues.put(PRIVATE_OUT_GOING_FILES_LINK, DbUtils.createLinksJsonString(list.get(i).getOutgoingLinks()));
                }
                if(list.get(i).getUnreadLinks() != null){
                    privateSpaceValues.put(PRIVATE_UNREAD_FILES_LINK, DbUtils.createLinksJsonString(list.get(i).getUnreadLinks()));
                }
                if(list.get(i).getTrashedLinks() != null){
                    privateSpaceValues.put(PRIVATE_TRASHED_FILES_LINK, DbUtils.createLinksJsonString(list.get(i).getTrashedLinks()));
                }
                // The files, incoming, outgoing and trashed view preference objects are
                // dereferenced without a null check. If any one is null, the exception is caught
                // below and no row of the batch is inserted. Only the general view preference at
                // the end tolerates null.
                if(list.get(i).getFilesViewPref().getSortBy() != null){
                    privateSpaceValues.put(PRIVATE_FILES_VIEW_SORT_BY_PREF,list.get(i).getFilesViewPref().getSortBy());
                }
                if(list.get(i).getFilesViewPref().getSortOrder() != null){
                    privateSpaceValues.put(PRIVATE_FILES_VIEW_SORT_ORDER_PREF,list.get(i).getFilesViewPref().getSortOrder());
                }
                if(list.get(i).getFilesViewPref().getFilteredBy() != null){
                    privateSpaceValues.put(PRIVATE_FILES_VIEW_FILTERED_BY_PREF,list.get(i).getFilesViewPref().getFilteredBy());
                }
                if(list.get(i).getFilesViewPref().getLayout() != null){
                    privateSpaceValues.put(PRIVATE_FILES_VIEW_LAYOUT_PREF,list.get(i).getFilesViewPref().getLayout());
                }


                if(list.get(i).getIncomingfilesViewPref().getSortBy() != null){
                    privateSpaceValues.put(PRIVATE_INCOMING_FILES_VIEW_SORT_BY_PREF,list.get(i).getIncomingfilesViewPref().getSortBy());
                }
                if(list.get(i).getIncomingfilesViewPref().getSortOrder() != null){
                    privateSpaceValues.put(PRIVATE_INCOMING_FILES_VIEW_SORT_ORDER_PREF,list.get(i).getIncomingfilesViewPref().getSortOrder());
                }
                if(list.get(i).getIncomingfilesViewPref().getFilteredBy() != null){
                    privateSpaceValues.put(PRIVATE_INCOMING_FILES_VIEW_FILTERED_BY_PREF,list.get(i).getIncomingfilesViewPref().getFilteredBy());
                }
                if(list.get(i).getIncomingfilesViewPref().getLayout() != null){
                    privateSpaceValues.put(PRIVATE_INCOMING_FILES_VIEW_LAYOUT_PREF,list.get(i).getIncomingfilesViewPref().getLayout());
                }


                if(list.get(i).getOutgoingfilesViewPref().getSortBy() != null){
                    privateSpaceValues.put(PRIVATE_OUTGOING_FILES_VIEW_SORT_BY_PREF,list.get(i).getOutgoingfilesViewPref().getSortBy());
                }
                if(list.get(i).getOutgoingfilesViewPref().getSortOrder() != null){
                    privateSpaceValues.put(PRIVATE_OUTGOING_FILES_VIEW_SORT_ORDER_PREF,list.get(i).getOutgoingfilesViewPref().getSortOrder());
                }
                if(list.get(i).getOutgoingfilesViewPref().getFilteredBy() != null){
                    privateSpaceValues.put(PRIVATE_OUTGOING_FILES_VIEW_FILTERED_BY_PREF,list.get(i).getOutgoingfilesViewPref().getFilteredBy());
                }
                if(list.get(i).getOutgoingfilesViewPref().getLayout() != null){
                    privateSpaceValues.put(PRIVATE_OUTGOING_FILES_VIEW_LAYOUT_PREF,list.get(i).getOutgoingfilesViewPref().getLayout());
                }


                if(list.get(i).getTrashedfilesViewPref().getSortBy() != null){
                    privateSpaceValues.put(PRIVATE_TRASHED_FILES_VIEW_SORT_BY_PREF,list.get(i).getTrashedfilesViewPref().getSortBy());
                }
                if(list.get(i).getTrashedfilesViewPref().getSortOrder() != null){
                    privateSpaceValues.put(PRIVATE_TRASHED_FILES_VIEW_SORT_ORDER_PREF,list.get(i).getTrashedfilesViewPref().getSortOrder());
                }
                if(list.get(i).getTrashedfilesViewPref().getFilteredBy() != null){
                    privateSpaceValues.put(PRIVATE_TRASHED_FILES_VIEW_FILTERED_BY_PREF,list.get(i).getTrashedfilesViewPref().getFilteredBy());
                }
                if(list.get(i).getTrashedfilesViewPref().getLayout() != null){
                    privateSpaceValues.put(PRIVATE_TRASHED_FILES_VIEW_LAYOUT_PREF,list.get(i).getTrashedfilesViewPref().getLayout());
                }

                // The general view preference may be null. In that case none of the viewPref_
                // columns are written.
                ViewPreferenceInfo teamViewPreferenceInfo = list.get(i).getViewPref();
                if (teamViewPreferenceInfo != null) {
                    if (teamViewPreferenceInfo.getSortBy() != null) {
                        privateSpaceValues.put(VIEW_PREF_SORT_BY_PREF, teamViewPreferenceInfo.getSortBy());
                    }
                    if (teamViewPreferenceInfo.getSortOrder() != null) {
                        privateSpaceValues.put(VIEW_PREF_SORT_ORDER_PREF, teamViewPreferenceInfo.getSortOrder());
                    }
                    if (teamViewPreferenceInfo.getFilteredBy() != null) {
                        privateSpaceValues.put(VIEW_PREF_FILTERED_BY_PREF, teamViewPreferenceInfo.getFilteredBy());
                    }
                    if (teamViewPreferenceInfo.getLayout() != null) {
                        privateSpaceValues.put(VIEW_PREF_LAYOUT_PREF, teamViewPreferenceInfo.getLayout());
                    }
                }
                cv[i] = privateSpaceValues;
            }
            // Any failure is logged and swallowed, so the caller cannot tell whether rows were
            // written. The returned count is only logged.
            int bulkInsert = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_PRIVATE_SPACE), cv);
            Logger.INSTANCE.print("-----Check BulkInsert PrivateSpaceLoader insertPrivateSpaceList:"+bulkInsert,"----PrivateSpaceLoader----",3);
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check BulkInsert PrivateSpaceLoader insertPrivateSpaceList Exception:"+e,"----PrivateSpaceLoader----",3);
        }
    }

    public String getItem() {
        return null;
    }

    /**
     * Reads only the cursor's current row. It neither moves nor closes the cursor, so the caller
     * must position it on a valid row first. Unlike the list reader, exceptions such as parseLong
     * on a null count reach the caller.
     */
    public static synchronized PrivateSpace getPrivateSpaceFromCursor(Cursor cursor){
        PrivateSpace privateSpace = new PrivateSpace();
        privateSpace.setPrivatespaceId(cursor.getString(cursor.getColumnIndex(PRIVATE_SPACE_ID)));
        privateSpace.setIsUnreadMyspace(cursor.getInt(cursor.getColumnIndex(PRIVATE_IS_UNREAD_MY_SPACE)) != 0);
        privateSpace.setUnreadCountMyspace(Long.parseLong(cursor.getString(cursor.getColumnIndex(PRIVATE_UNREAD_COUNT_MY_SPACE))));
        privateSpace.setFilesLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(PRIVATE_FILES_LINK))));
        privateSpace.setFoldersLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(PRIVATE_FOLDERS_LINK))));
        privateSpace.setIncomingfilesLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(PRIVATE_INCOMING_FILES_LINK))));
        privateSpace.setIncomingFolderLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(PRIVATE_INCOMING_FOLDERS_LINK))));
        privateSpace.setOutgoingLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(PRIVATE_OUT_GOING_FILES_LINK))));
        if(cursor.getString(cursor.getColumnIndex(PRIVATE_UNREAD_FILES_LINK)) != null) {
            privateSpace.setUnreadLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(PRIVATE_UNREAD_FILES_LINK))));
        }else {
            Logger.INSTANCE.print("-----Check getPrivateSpaceListFromCursor PRIVATE_UNREAD_FILES_LINK NULL-------","----PrivateSpaceLoader----",1);
        }
        privateSpace.setTrashedLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(PRIVATE_TRASHED_FILES_LINK))));


        ViewPreferenceInfo viewPreferenceInfo = new ViewPreferenceInfo();
        // Despite its name, this object holds the files-section columns and becomes the files view
        // preference. The general viewPref_ columns are read separately further down.
        viewPreferenceInfo.setSortBy(cursor.getString(cursor.getColumnIndex(PRIVATE_FILES_VIEW_SORT_BY_PREF)));
        viewPreferenceInfo.setSortOrder(cursor.getString(cursor.getColumnIndex(PRIVATE_FILES_VIEW_SORT_ORDER_PREF)));
        viewPreferenceInfo.setFilteredBy(cursor.getString(cursor.getColumnIndex(PRIVATE_FILES_VIEW_FILTERED_BY_PREF)));
        viewPreferenceInfo.setLayout(cursor.getString(cursor.getColumnIndex(PRIVATE_FILES_VIEW_LAYOUT_PREF)));


        ViewPreferenceInfo incomingfilesViewPref = new ViewPreferenceInfo();
        incomingfilesViewPref.setSortBy(cursor.getString(cursor.getColumnIndex(PRIVATE_INCOMING_FILES_VIEW_SORT_BY_PREF)));
        incomingfilesViewPref.setSortOrder(cursor.getString(cursor.getColumnIndex(PRIVATE_INCOMING_FILES_VIEW_SORT_ORDER_PREF)));
        incomingfilesViewPref.setFilteredBy(cursor.getString(cursor.getColumnIndex(PRIVATE_INCOMING_FILES_VIEW_FILTERED_BY_PREF)));
        incomingfilesViewPref.setLayout(cursor.getString(cursor.getColumnIndex(PRIVATE_INCOMING_FILES_VIEW_LAYOUT_PREF)));

        ViewPreferenceInfo outgoingfilesViewPref = new ViewPreferenceInfo();
        outgoingfilesViewPref.setSortBy(cursor.getString(cursor.getColumnIndex(PRIVATE_OUTGOING_FILES_VIEW_SORT_BY_PREF)));
        outgoingfilesViewPref.setSortOrder(cursor.getString(cursor.getColumnIndex(PRIVATE_OUTGOING_FILES_VIEW_SORT_ORDER_PREF)));
        outgoingfilesViewPref.setFilteredBy(cursor.getString(cursor.getColumnIndex(PRIVATE_OUTGOING_FILES_VIEW_FILTERED_BY_PREF)));
        outgoingfilesViewPref.setLayout(cursor.getString(cursor.getColumnIndex(PRIVATE_OUTGOING_FILES_VIEW_LAYOUT_PREF)));

        ViewPreferenceInfo trashedfilesViewPref = new ViewPreferenceInfo();
        trashedfilesViewPref.setSortBy(cursor.getString(cursor.getColumnIndex(PRIVATE_TRASHED_FILES_VIEW_SORT_BY_PREF)));
        trashedfilesViewPref.setSortOrder(cursor.getString(cursor.getColumnIndex(PRIVATE_TRASHED_FILES_VIEW_SORT_ORDER_PREF)));
        trashedfilesViewPref.setFilteredBy(cursor.getString(cursor.getColumnIndex(PRIVATE_TRASHED_FILES_VIEW_FILTERED_BY_PREF)));
        trashedfilesViewPref.setLayout(cursor.getString(cursor.getColumnIndex(PRIVATE_TRASHED_FILES_VIEW_LAYOUT_PREF)));

        // Unlike the list reader, this sets the general viewPref after the sections, from the
        // viewPref_ columns.
        privateSpace.setFilesViewPref(viewPreferenceInfo);
        privateSpace.setIncomingfilesViewPref(incomingfilesViewPref);
        privateSpace.setOutgoingfilesViewPref(outgoingfilesViewPref);
        privateSpace.setTrashedfilesViewPref(trashedfilesViewPref);


        // The general view preference, kept separate from the per-section ones above.
        ViewPreferenceInfo privateSpaceViewPreferenceInfo = new ViewPreferenceInfo();
        privateSpaceViewPreferenceInfo.setSortBy(cursor.getString(cursor.getColumnIndex(VIEW_PREF_SORT_BY_PREF)));
        privateSpaceViewPreferenceInfo.setSortOrder(cursor.getString(cursor.getColumnIndex(VIEW_PREF_SORT_ORDER_PREF)));
        privateSpaceViewPreferenceInfo.setFilteredBy(cursor.getString(cursor.getColumnIndex(VIEW_PREF_FILTERED_BY_PREF)));
        privateSpaceViewPreferenceInfo.setLayout(cursor.getString(cursor.getColumnIndex(VIEW_PREF_LAYOUT_PREF)));

        privateSpace.setViewPref(privateSpaceViewPreferenceInfo);

        return privateSpace;
    }

    /**
     * Queries the database directly rather than through the content provider, matching on the team
     * column id. The query has no ORDER BY, so with several matches the returned row is
     * unspecified.
     */
    public static String getPrivateSpaceId(String teamID){
         String privateSpaceId = null;
        String query = "select "+PRIVATE_SPACE_ID+" from "+ TABLE_PRIVATE_SPACE+" where id = ?";
        Logger.INSTANCE.print("-----Check PrivateSpaceLoader getPrivateSpaceId teamID:"+teamID,"----PrivateSpaceLoader----",3);
        Logger.INSTANCE.print("-----Check PrivateSpaceLoader getPrivateSpaceId queryString:"+query,"----PrivateSpaceLoader----",3);
        Cursor cursor = null;
        try {
            // teamID is bound as an argument; "null" keeps the lookup of a missing ID
            cursor = DataBaseManager.getInstance().getDatabase().rawQuery(query, new String[]{String.valueOf(teamID)});
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check PrivateSpaceLoader getPrivateSpaceId Exception:"+e,"----PrivateSpaceLoader----",3);
            return null;
        }
            // Returns null when no row matches the team ID or the query fails.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                privateSpaceId = cursor.getString(cursor.getColumnIndex((PRIVATE_SPACE_ID)));
                Logger.INSTANCE.print("-----Check PrivateSpaceLoader getPrivateSpaceId:"+privateSpaceId,"----PrivateSpaceLoader----",3);
                cursor.close();
            }
        return privateSpaceId;
    }

    /**
     * Records a fetch only for the first space in the list, and only when an organization ID is
     * set. A null or empty list does nothing.
     */
    public static void insertPrivateSpaceAPIFetchDetails(List<PrivateSpace> privateSpaceList){
        if (privateSpaceList != null){
            if (!privateSpaceList.isEmpty()) {
                if (ZDocsUserPreference.instance.getOrganizationID() != null)
                    APIFetchLoader.insertApiFetchID(ZDocsUserPreference.instance.getOrganizationID(), privateSpaceList.get(0).getPrivatespaceId(), 1);
            }
        }
    }

    /**
     * Returns the row whose ID insertPrivateSpaceList saved to preferences. Returns null when no
     * ID is saved, no row matches, or the lookup throws.
     */
    public static PrivateSpace getPrivateSpace() {
        PrivateSpace privateSpace = null;
        List privateSpaceList;
        try {
            if (ZDocsPreference.instance.getPrivateSpaceID() != null) {
                // SQLite accepts == as equality. The cast below relies on getTableRows returning
                // PrivateSpace objects for this table.
                privateSpaceList = DataBaseManager.getInstance().getTableRows(PrivateSpaceLoader.TABLE_PRIVATE_SPACE, PrivateSpaceLoader.PRIVATE_SPACE_ID + " == ? ", new String[]{ZDocsPreference.instance.getPrivateSpaceID()}, false);
                if (privateSpaceList != null && !privateSpaceList.isEmpty()) {
                    Logger.INSTANCE.print("-----Check PrivateSpaceLoader getPrivateSpace Count: " + privateSpaceList.size(), "----PrivateSpaceLoader----", 3);
                    privateSpace = (PrivateSpace) privateSpaceList.get(0);
                }
            }
        }catch (Exception e) {
            Logger.INSTANCE.print("-----Check PrivateSpaceLoader getPrivateSpace Exception:" + e, "----PrivateSpaceLoader----", 3);
        }
        return privateSpace;
    }

}
