/*
 * Stores collaborator records in the collaborator info table and maps them to Collaborators
 * objects, with queries and inserts going through the content provider at URL_COLLOBORATERS_INFO.
 * Reading runs a query sorted by collaborator_id and passes the cursor to
 * getCollaboratorListFromCursor, which copies each row into a new object and then closes the
 * cursor. Writing builds one ContentValues per collaborator, skips null fields, and sends them all
 * in a single bulkInsert. The two integer columns default to 0, so a new row inserted without
 * those values stores 0 in them.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.Collaborators;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class CollaboratorLoader {
	public static final String TABLE_COLLABORATOR_INFO = "table_collaborator_info";
	// Created fields
	public static final String COLLABORATOR_ID = "collaborator_id";
	public static final String COLLABORATOR_NAME = "collaborator_name";
	public static final String COLLABORATOR_AVATAR_URL = "collaborator_avatar_url";
	public static final String COLLABORATOR_EMAIL_ID = "collaborator_email_id";
	public static final String COLLABORATOR_SHARED_TO = "sharedTo";
	public static final String COLLABORATOR_TYPE 	 = "type";
	public static final String SHARED_BY_TYPE = "shared_by_type";

	/**
	 * collaborator_id is the primary key, so at most one row exists per collaborator id.
	 */
	public static final String CREATE_COLLABORATOR_INFO = "CREATE TABLE " + TABLE_COLLABORATOR_INFO + "(" + COLLABORATOR_ID
			+ " TEXT PRIMARY KEY," + COLLABORATOR_NAME + " TEXT,"
			+ COLLABORATOR_AVATAR_URL + " TEXT," + COLLABORATOR_EMAIL_ID + " TEXT," + COLLABORATOR_SHARED_TO + " TEXT," + COLLABORATOR_TYPE + " INTEGER default 0,"+ SHARED_BY_TYPE + " INTEGER default 0)";

	public static String[] collaboratorProjection = new String[]{
	 		 COLLABORATOR_ID,
			 COLLABORATOR_NAME,
			 COLLABORATOR_AVATAR_URL,
			 COLLABORATOR_EMAIL_ID,
			 COLLABORATOR_SHARED_TO,
			 COLLABORATOR_TYPE,
			 SHARED_BY_TYPE,
			 TABLE_COLLABORATOR_INFO
	};

	/**
	 * Unlike the other lookups, this is an instance method and needs a CollaboratorLoader object;
	 * it returns the first row in collaborator_id order, or null when no row matches or any step
	 * throws.
	 */
	public Collaborators getCollaboratorObject(String whereClause, String[] whereArgs) {
		Collaborators collaborator = null;
		Cursor cursor = getCursor(whereClause, whereArgs);
		try {
			collaborator = getCollaboratorListFromCursor(cursor).get(0);
		} catch (Exception e) {
		}
		return collaborator;
	}

	public static ArrayList<Collaborators> getCollaboratorList(String whereClause, String[] whereArgs) {
		Cursor cursor;
		// Passing COLLABORATOR_ID as the sort order gives the list a stable order by id.
		cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_COLLOBORATERS_INFO), collaboratorProjection, whereClause, whereArgs, COLLABORATOR_ID);
		Logger.INSTANCE.print("-----Check collaboratorCursor:" + cursor, "----CollaboratorLoader----", 1);
		return getCollaboratorListFromCursor(cursor);
	}

	private static Cursor getCursor(String whereClause, String[] whereArgs) {
		return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_COLLOBORATERS_INFO), collaboratorProjection, whereClause, whereArgs, COLLABORATOR_ID);
	}

	/**
	 * The loader passes null for the sort order, so its rows are not sorted by id the way the
	 * direct queries are.
	 */
	public static CursorLoader getCursor(Context mContext, String whereClause, String[] whereArgs) {
		return new CursorLoader(mContext, Uri.parse(DocsDbContentProvider.URL_COLLOBORATERS_INFO), collaboratorProjection, whereClause, whereArgs, null);
	}

	/**
	 * The cursor is rewound first and closed at the end, so this works from any start position but
	 * leaves the cursor unusable for the caller.
	 */
	public static ArrayList<Collaborators> getCollaboratorListFromCursor(Cursor cursor) {
		ArrayList<Collaborators> collaboratorList = new ArrayList<Collaborators>();
		cursor.moveToPosition(-1);
		try {
			while (cursor.moveToNext()) {
				Collaborators collaborator = new Collaborators();
				collaborator.setId(cursor.getString(cursor.getColumnIndex(COLLABORATOR_ID)));
				collaborator.setName(cursor.getString(cursor.getColumnIndex(COLLABORATOR_NAME)));
				collaborator.setAvatarUrl(cursor.getString(cursor.getColumnIndex(COLLABORATOR_AVATAR_URL)));
				collaborator.setEmailId(cursor.getString(cursor.getColumnIndex(COLLABORATOR_EMAIL_ID)));
				collaborator.setSharedTo(cursor.getString(cursor.getColumnIndex(COLLABORATOR_SHARED_TO)));
				// A column missing from the projection gives index -1, so the get call throws, and
				// the catch keeps the collaborators read before that row.
				collaborator.setType(cursor.getInt(cursor.getColumnIndex(COLLABORATOR_TYPE)));
				collaborator.setSharedByType(cursor.getInt(cursor.getColumnIndex(SHARED_BY_TYPE)));
				collaboratorList.add(collaborator);
			}
		} catch (Exception e) {
		} finally {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		Logger.INSTANCE.print("-----Check getColloboratersInfoList Size:" + collaboratorList.size(), "----CollaboratorLoader----", 1);
		return collaboratorList;
	}

	/**
	 * Synchronized on the class monitor; a null or empty list does nothing, and any exception from
	 * building values or from bulkInsert is logged rather than thrown.
	 */
	public static synchronized void insertCollaboratorList(List<Collaborators> collaboratorList) {
		try {
			if ((collaboratorList==null) || (collaboratorList.size()==0)) {
				return;
			}
			int bulkInsertLen = collaboratorList.size();
			ContentValues[] valuesArray = new ContentValues[bulkInsertLen];
			for(int i = 0; i < bulkInsertLen; i++) {
				ContentValues values = new ContentValues();
				// Each field is put only when it is non-null; for example, a collaborator whose
				// getType() returns null has no type key, so SQLite fills the new row's column
				// with its default 0.
				if(collaboratorList.get(i).getId() != null){
					values.put(COLLABORATOR_ID,collaboratorList.get(i).getId());
				}
				if(collaboratorList.get(i).getName() != null){
					values.put(COLLABORATOR_NAME,collaboratorList.get(i).getName());
				}
				if(collaboratorList.get(i).getAvatarUrl() != null){
					values.put(COLLABORATOR_AVATAR_URL,collaboratorList.get(i).getAvatarUrl());
				}
				if(collaboratorList.get(i).getEmailId() != null){
					values.put(COLLABORATOR_EMAIL_ID,collaboratorList.get(i).getEmailId());
				}
				if(collaboratorList.get(i).getSharedTo() != null){
				   values.put(COLLABORATOR_SHARED_TO,collaboratorList.get(i).getSharedTo());
				}
				if(collaboratorList.get(i).getType() != null){
					values.put(COLLABORATOR_TYPE,collaboratorList.get(i).getType());
				}
				if(collaboratorList.get(i).getSharedByType() != null){
					values.put(SHARED_BY_TYPE,collaboratorList.get(i).getSharedByType());
				}
				valuesArray[i] = values;
			}
			// The returned count is only logged, so callers cannot see how many rows were stored.
			int nbrOfRowsInserted = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_COLLOBORATERS_INFO), valuesArray);
			Logger.INSTANCE.print("-----Check BulkInsert CollaboratorLoader:" + nbrOfRowsInserted, "----CollaboratorLoader----", 2);
		} catch (Exception e) {
			Logger.INSTANCE.print("-----Check BulkInsert CollaboratorLoader Exception:" + e.toString(), "----CollaboratorLoader----", 3);
		}
	}

	public String getItem() {
		return null;
	}

	/**
	 * Maps the cursor's current row without moving or closing it, which suits cursors a
	 * CursorLoader still owns; the caller must already have moved to a valid row.
	 */
	public static synchronized Collaborators getCollaboratorFromCursor(Cursor cursor){
		Collaborators collaborator = new Collaborators();
		collaborator.setId(cursor.getString(cursor.getColumnIndex(COLLABORATOR_ID)));
		collaborator.setName(cursor.getString(cursor.getColumnIndex(COLLABORATOR_NAME)));
		collaborator.setAvatarUrl(cursor.getString(cursor.getColumnIndex(COLLABORATOR_AVATAR_URL)));
		collaborator.setEmailId(cursor.getString(cursor.getColumnIndex(COLLABORATOR_EMAIL_ID)));
		collaborator.setSharedTo(cursor.getString(cursor.getColumnIndex(COLLABORATOR_SHARED_TO)));
		collaborator.setType(cursor.getInt(cursor.getColumnIndex(COLLABORATOR_TYPE)));
		collaborator.setSharedByType(cursor.getInt(cursor.getColumnIndex(SHARED_BY_TYPE)));
		return collaborator;
	}
}
