/*
 * Maps breadcrumb parent rows stored per file to ParentId objects and back, with reads and writes
 * going through the content provider at URL_BREAD_CRUMBS_PARENT_ID. Reads run a query and pass the
 * cursor to getBreadCrumbsParentListFromCursor, which walks every row from the start and then
 * closes the cursor. The single-object lookup simply takes the first element of that list. Writes
 * build one ContentValues per ParentId, tag each with the owning file id and send the whole array
 * in one bulkInsert call. The schema ties each row to table_files_info through fileId with cascade
 * delete, so when SQLite foreign key enforcement is on, removing a file row drops its breadcrumb
 * rows.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BreadCrumbsParentIDLoader{

	public static final String TABLE_BREAD_CRUMBS_PARENT = "table_bread_crumbs_parent";

	// created fields
	public static final String BREAD_CRUMBS_PARENT_FILE_ID = "fileId";
	public static final String BREAD_CRUMBS_PARENT_NAME = "name";
	public static final String BREAD_CRUMBS_PARENT_RESOURCE_ID = "resourceId";
	public static final String BREAD_CRUMBS_PARENT_BASE_PARENT_ID = "baseParentId";
	public static final String BREAD_CRUMBS_PARENT_RES_TYPE = "res_type";


	/**
	 * resourceId is the primary key, so each resource appears at most once in the table, whichever
	 * file it was stored for.
	 */
	public static final String CREATE_TABLE_BREAD_CRUMBS_PARENT = "CREATE TABLE " + TABLE_BREAD_CRUMBS_PARENT + "(" + BREAD_CRUMBS_PARENT_FILE_ID + " TEXT,"
			+ BREAD_CRUMBS_PARENT_NAME + " TEXT," + BREAD_CRUMBS_PARENT_RESOURCE_ID + " TEXT PRIMARY KEY," + BREAD_CRUMBS_PARENT_BASE_PARENT_ID + " TEXT,"
			+ BREAD_CRUMBS_PARENT_RES_TYPE + " TEXT, FOREIGN KEY (" + BREAD_CRUMBS_PARENT_FILE_ID + ") REFERENCES table_files_info(file_id) ON DELETE CASCADE)";

	public static String[] breadCrumbsParentIDProjection = new String[]{
			BREAD_CRUMBS_PARENT_FILE_ID,
			BREAD_CRUMBS_PARENT_NAME,
			BREAD_CRUMBS_PARENT_RESOURCE_ID,
			BREAD_CRUMBS_PARENT_BASE_PARENT_ID,
			BREAD_CRUMBS_PARENT_RES_TYPE,
			TABLE_BREAD_CRUMBS_PARENT
	};


	/**
	 * Returns the first matching row in fileId order, or null when nothing matches or the query or
	 * mapping throws; for example, an empty result makes get(0) throw IndexOutOfBoundsException,
	 * which is swallowed and leaves null.
	 */
	public static ParentId getBreadCrumbsParentObject(String whereClause, String[] whereArgs) {
		ParentId breadCrumbsParent = null;
		Cursor cursor = getCursor(whereClause, whereArgs);
		try {
			breadCrumbsParent = getBreadCrumbsParentListFromCursor(cursor).get(0);
		} catch (Exception e) {
		}
		return breadCrumbsParent;
	}

	public static ArrayList<ParentId> getBreadCrumbsParentList(String whereClause, String[] whereArgs) {
		Cursor cursor;
		// Sorting by fileId keeps rows for the same file together in the returned list.
		cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_BREAD_CRUMBS_PARENT_ID), breadCrumbsParentIDProjection, whereClause, whereArgs, BREAD_CRUMBS_PARENT_FILE_ID);
		return getBreadCrumbsParentListFromCursor(cursor);
	}

	private static Cursor getCursor(String whereClause, String[] whereArgs) {
		return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_BREAD_CRUMBS_PARENT_ID), breadCrumbsParentIDProjection, whereClause, whereArgs, BREAD_CRUMBS_PARENT_FILE_ID);
	}

	/**
	 * Unlike the direct queries, this loader passes a null sort order, so rows come back in
	 * whatever order the provider uses by default.
	 */
	public static CursorLoader getCursor(Context mContext, String whereClause, String[] whereArgs) {
		return new CursorLoader(mContext, Uri.parse(DocsDbContentProvider.URL_BREAD_CRUMBS_PARENT_ID), breadCrumbsParentIDProjection, whereClause, whereArgs, null);
	}

	public String getItem() {
		return null;
	}

	/**
	 * Consumes the cursor: it is closed in the finally block, so a cursor the caller still needs,
	 * such as one owned by a CursorLoader, should go to getBreadCrumbsParentFromCursor instead.
	 */
	public static ArrayList<ParentId> getBreadCrumbsParentListFromCursor(Cursor cursor) {
		ArrayList<ParentId> breadCrumbsParentIDList = new ArrayList<ParentId>();
		// Rewinding to before the first row makes the loop read every row, even if the caller
		// already advanced the cursor.
		cursor.moveToPosition(-1);
		try {
			while (cursor.moveToNext()) {
					ParentId breadCrumbsParentID = new ParentId();
					// getColumnIndex returns -1 for a column missing from the projection, and
					// getString(-1) then throws, which ends the loop early.
					breadCrumbsParentID.setName(cursor.getString(cursor.getColumnIndex(BREAD_CRUMBS_PARENT_NAME)));
					breadCrumbsParentID.setResourceId(cursor.getString(cursor.getColumnIndex(BREAD_CRUMBS_PARENT_RESOURCE_ID)));
					breadCrumbsParentID.setBaseParentId(cursor.getString(cursor.getColumnIndex(BREAD_CRUMBS_PARENT_BASE_PARENT_ID)));
					breadCrumbsParentID.setResType(cursor.getString(cursor.getColumnIndex(BREAD_CRUMBS_PARENT_RES_TYPE)));
					breadCrumbsParentIDList.add(breadCrumbsParentID);
			}
		} catch (Exception e) {
			// keep the rows read before the failure
		} finally {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		Logger.INSTANCE.print("-----Check getBreadCrumbsParentListFromCursor Size:" + breadCrumbsParentIDList.size(), "----BreadCrumbsLoader----", 1);
		return breadCrumbsParentIDList;
	}

	/**
	 * Synchronized on the class, so concurrent calls to this and the other synchronized static
	 * method run one at a time; a null or empty list returns without touching the provider.
	 */
	public static synchronized void insertBreadCrumbsParentList(List<ParentId> breadCrumbsParentList, String fileId) {
		try {
			if ((breadCrumbsParentList==null) || (breadCrumbsParentList.size()==0)) {
				return;
			}
			int bulkInsertLen = breadCrumbsParentList.size();
			ContentValues[] valuesArray = new ContentValues[bulkInsertLen];
			for (int i = 0; i < bulkInsertLen; i++) {
				ParentId breadCrumbsParent = breadCrumbsParentList.get(i);
				ContentValues values = new ContentValues();
				// The same fileId is stamped on every row, which links the whole breadcrumb chain
				// to one file; null fields are left out, so those columns stay NULL.
				if (fileId != null) {
					values.put(BREAD_CRUMBS_PARENT_FILE_ID, fileId);
				}
				if(breadCrumbsParent.getName() != null){
					values.put(BREAD_CRUMBS_PARENT_NAME, breadCrumbsParent.getName());
				}
				if(breadCrumbsParent.getResType() != null){
					values.put(BREAD_CRUMBS_PARENT_RES_TYPE, breadCrumbsParent.getResType());
				}
				if(breadCrumbsParent.getResourceId() != null){
					values.put(BREAD_CRUMBS_PARENT_RESOURCE_ID, breadCrumbsParent.getResourceId());
				}
				if(breadCrumbsParent.getBaseParentId() != null){
					values.put(BREAD_CRUMBS_PARENT_BASE_PARENT_ID, breadCrumbsParent.getBaseParentId());
				}
				valuesArray[i] = values;
			}
			// Failures from the provider are caught and only logged, so callers get no signal that
			// nothing was stored.
			WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_BREAD_CRUMBS_PARENT_ID), valuesArray);
		} catch (Exception e) {
			Logger.INSTANCE.print("-----Check BulkInsert BreadCrumbsLoader Exception:" + e.toString(), "----BreadCrumbsLoader----", 3);
		}
	}

	/**
	 * Reads only the row the cursor is currently on and neither moves nor closes it, so the caller
	 * must position the cursor first.
	 */
	public static synchronized ParentId getBreadCrumbsParentFromCursor(Cursor cursor) {
		ParentId bReadCrumbsParentID = new ParentId();
		bReadCrumbsParentID.setName(cursor.getString(cursor.getColumnIndex(BREAD_CRUMBS_PARENT_NAME)));
		bReadCrumbsParentID.setResourceId(cursor.getString(cursor.getColumnIndex(BREAD_CRUMBS_PARENT_RESOURCE_ID)));
		bReadCrumbsParentID.setBaseParentId(cursor.getString(cursor.getColumnIndex(BREAD_CRUMBS_PARENT_BASE_PARENT_ID)));
		bReadCrumbsParentID.setResType(cursor.getString(cursor.getColumnIndex(BREAD_CRUMBS_PARENT_RES_TYPE)));
		return bReadCrumbsParentID;
	}
}
