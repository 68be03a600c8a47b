/*
 * Stores and reads the fields of a link in the field table through the content resolver at
 * DocsDbContentProvider.URL_FIELD. insertFieldList writes a batch of Field objects under one
 * resourceId and linkId as a single bulkInsert. The query helpers fetch rows sorted by resourceId,
 * and getFieldListFromCursor turns them into Field objects that carry the name, type and
 * name-field flag, then closes the cursor. Most errors are logged or swallowed, so reads return
 * short lists or null instead of throwing.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.util.Field;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class FieldLoader {

	public static final String TABLE_FIELD = "table_field";
	public static final String FIELD_NAME = "fieldName";
	public static final String FIELD_TYPE = "fieldType";
	public static final String FIELD_LINK_ID = "linkId";
	public static final String FIELD_LINK_RESOURCE_ID = "resourceId";
	public static final String FIELD_IS_NAME_FIELD= "isNameField";


	/**
	 * linkId and fieldName are the primary key, so the table holds one row per field of a link.
	 * isNameField defaults to 0 because insert only writes it when true. The cascades take effect only if
	 * SQLite foreign keys are enabled on the connection.
	 */
	public static final String CREATE_FIELD_TABLE = "CREATE TABLE " + TABLE_FIELD + "("
			+ FIELD_LINK_RESOURCE_ID + " TEXT," 
			+ FIELD_NAME + " TEXT," 
			+ FIELD_TYPE + " TEXT," 
			+ FIELD_LINK_ID + " TEXT,"
			+ FIELD_IS_NAME_FIELD + " INTEGER default 0,"      
			+ " PRIMARY KEY (" + FIELD_LINK_ID + ", " + FIELD_NAME + "),"
			+ " FOREIGN KEY (resourceId) REFERENCES table_files_info(file_id) ON DELETE CASCADE,"
			+ " FOREIGN KEY (linkId) REFERENCES table_link(linkId) ON DELETE CASCADE)";
	


	public static String[] fieldProjection = { FIELD_NAME, FIELD_TYPE,
			FIELD_LINK_ID, FIELD_LINK_RESOURCE_ID, TABLE_FIELD };

	/**
	 * Returns the first matching Field, or null. An empty result makes get(0) throw, and the empty
	 * catch maps that, and every other failure, to null.
	 */
	public static Field getFieldObject(String selection,
			String[] selectionArgs) {

		Cursor cursor;
		Field field = null;

		cursor = getCursor(selection, selectionArgs);

		try {

			field = getFieldListFromCursor(cursor).get(0);

		} catch (Exception ex) {

		}

		return field;
	}

	/**
	 * Logs the cursor object before reading it; getFieldListFromCursor then reads and closes it.
	 */
	public static ArrayList<Field> getFieldList(String selection, String[] selectionArgs) {
		Cursor cursor = null;
		cursor = getCursor(selection, selectionArgs);
		Logger.INSTANCE.print("-----Check getFieldList Cursor:"+cursor,"----FieldLoader----", 1);
		return getFieldListFromCursor(cursor);
	}

	/**
	 * Sorted by resourceId; the CursorLoader variant below passes no sort order.
	 */
	private static Cursor getCursor(String selection, String[] selectionArgs) {

		return WorkDriveApplication.Companion.getContentResolver().query(
				Uri.parse(DocsDbContentProvider.URL_FIELD), fieldProjection,
				selection, selectionArgs, FIELD_LINK_RESOURCE_ID);
	}
	
	public static CursorLoader getCursor(Context context, String selection, String[] selectionArgs) {
		return new CursorLoader(
				context,
				Uri.parse(DocsDbContentProvider.URL_FIELD),
				fieldProjection,
				selection,
				selectionArgs,
				null);
	}

	/**
	 * Only the name, type and name-field flag are copied, so linkId and resourceId stay unset on
	 * the returned objects.
	 */
	public static ArrayList<Field> getFieldListFromCursor(Cursor cursor) {
		ArrayList<Field> fieldOBJList = new ArrayList<Field>();
		cursor.moveToPosition(-1);
		if (cursor.isClosed()) {
			cursor.requery();
		}
		try {
			while (cursor.moveToNext()) {
				Field field = new Field();

				field.fieldName = cursor.getString(cursor.getColumnIndex(FIELD_NAME));
				field.fieldType = cursor.getString(cursor.getColumnIndex(FIELD_TYPE));
				// Any stored value other than 1 reads as false. Insert writes 1 only for true and
				// otherwise relies on the column default of 0.
				field.isNameField = cursor.getInt(cursor.getColumnIndex(FIELD_IS_NAME_FIELD)) == 1 ? true : false;
				fieldOBJList.add(field);
			}
		} catch (Exception ex) {
			// On failure, the rows read before it are kept and returned.
			Logger.INSTANCE.print("-----Check FieldLoader getFieldListFromCursor Size:"+fieldOBJList.size(),"----FieldLoader----", 3);
		} finally {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		Logger.INSTANCE.print("-----Check FieldLoader getFieldListFromCursor Size:"+fieldOBJList.size(),"----FieldLoader----", 1);
		return fieldOBJList;
	}

	/**
	 * Every row in the batch gets the same resourceId and linkId. So under the (linkId, fieldName)
	 * primary key only fieldName tells the rows apart, and two fields with the same name in one
	 * batch share a key.
	 */
	public static synchronized void insertFieldList(List<Field> fieldsList,String resourceId,String linkId) {
		try{
			if (fieldsList == null || fieldsList.size() == 0)
				return;

			int size = fieldsList.size();
			ContentValues[] values = new ContentValues[size];

			for (int i = 0; i < size; i++) {

				Field fields = fieldsList.get(i);
				ContentValues fieldValues = new ContentValues();

				if (fields.fieldName != null)
					fieldValues.put(FIELD_NAME, fields.fieldName);

				if (fields.fieldType != null)
					fieldValues.put(FIELD_TYPE, fields.fieldType);
				
				// For example, when isNameField is true this puts 1; when it is false or null
				// nothing is put, so the row takes the default 0 and reads back as false.
				if (fields.isNameField != null && fields.isNameField)
					fieldValues.put(FIELD_IS_NAME_FIELD, 1);

				if (resourceId != null)
					fieldValues.put(FIELD_LINK_RESOURCE_ID, resourceId);
				
				if (linkId != null)
					fieldValues.put(FIELD_LINK_ID, linkId);

				values[i] = fieldValues;
			}
			// The count is only logged, and the method returns nothing to the caller either way.
			int count = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_FIELD), values);
			Logger.INSTANCE.print("-----Check insertFieldList BulkInsert:"+count,"----FieldLoader----", 3);
		}catch (Exception ex){
			Logger.INSTANCE.print("-----Check insertFieldList BulkInsert Exception:"+ex.toString(),"----FieldLoader----", 3);
		}
	}

	/**
	 * Reads the current row without moving or closing the cursor. Any failure gives null instead
	 * of an exception, so a null result means the row could not be read.
	 */
	public static synchronized Field getFieldFromCursor(Cursor cursor) {
		try{
			Field field = new Field();

			field.fieldName = cursor.getString(cursor.getColumnIndex(FIELD_NAME));
			field.fieldType = cursor.getString(cursor.getColumnIndex(FIELD_TYPE));
			field.isNameField = cursor.getInt(cursor.getColumnIndex(FIELD_IS_NAME_FIELD)) == 1 ? true : false;
			return field;
		}catch (Exception ex){
			return null;
		}
	}

	public String getItem() {
		return null;
	}

}
