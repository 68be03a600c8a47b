/*
 * Keeps the contacts table in step with Contacts objects through the content provider at
 * URL_CONTACTS. Reads query with the contacts projection sorted by contactId, then convert the
 * cursor row by row in getContactsListFromCursor, which closes it afterwards; single lookups take
 * the first element of that list. insertContactsList differs from the other writers here: it wraps
 * the bulk insert in an RxJava Completable subscribed on the io scheduler, so the write happens on
 * a background thread after the call returns. Each contact row points at table_user_info through
 * entityId with cascade delete.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ContactsLoader {
	public static final String TABLE_CONTACTS = "table_contacts";
	public static final String CONTACTS_ID = "contactId";
	public static final String CONTACTS_EMAIL_ID = "emailId";
    public static final String CONTACTS_DISPLAY_NAME = "displayName";
	public static final String CONTACTS_ENTITY_ID = "entityId";
	public static final String CONTACTS_TYPE = "type";
	public static final String CONTACTS_AVATAR_URL = "avatarUrl";

	/**
	 * contactId is the primary key; type is a plain INTEGER with no default, unlike the integer
	 * columns of the collaborator table.
	 */
	public static final String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "(" + CONTACTS_ID + " TEXT PRIMARY KEY," + CONTACTS_EMAIL_ID
			+ " TEXT," + CONTACTS_DISPLAY_NAME + " TEXT," + CONTACTS_ENTITY_ID + " TEXT," + CONTACTS_TYPE + " INTEGER," + CONTACTS_AVATAR_URL + " TEXT, FOREIGN KEY (" + CONTACTS_ENTITY_ID + ") REFERENCES table_user_info(userId) ON DELETE CASCADE)";

	public static String[] contactsProjection = new String[]{
			CONTACTS_ID,
			CONTACTS_EMAIL_ID,
			CONTACTS_DISPLAY_NAME,
			CONTACTS_ENTITY_ID,
			CONTACTS_TYPE,
			CONTACTS_AVATAR_URL,
			TABLE_CONTACTS
	};

	/**
	 * Returns the first contact in contactId order, or null when the result is empty or any step
	 * throws, including the IndexOutOfBoundsException from get(0) on an empty list.
	 */
	public static Contacts getContactsObject(String whereClause, String[] whereArgs) {
		Contacts contact= null;
		Cursor cursor = getCursor(whereClause, whereArgs);
		try {
			contact = getContactsListFromCursor(cursor).get(0);
		} catch (Exception e) {
		}
		return contact;
	}

	public static ArrayList<Contacts> getContactsList(String whereClause, String[] whereArgs) {
		Cursor cursor;
		cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_CONTACTS), contactsProjection, whereClause, whereArgs, CONTACTS_ID);
 		Logger.INSTANCE.print("-----Check getContactsList:" + cursor, "----ContactsLoader----", 1);
		return getContactsListFromCursor(cursor);
	}

	private static Cursor getCursor(String whereClause, String[] whereArgs) {
		Logger.INSTANCE.print("-----Check getCursor 1------", "----ContactsLoader----", 1);
		return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_CONTACTS), contactsProjection, whereClause, whereArgs, CONTACTS_ID);
	}

	/**
	 * Passes a null sort order, so a CursorLoader built here does not order rows by contactId the
	 * way the direct queries do.
	 */
	public static CursorLoader getCursor(Context mContext, String whereClause, String[] whereArgs) {
		Logger.INSTANCE.print("-----Check getCursor 2------", "----ContactsLoader----", 1);
		return new CursorLoader(mContext, Uri.parse(DocsDbContentProvider.URL_CONTACTS), contactsProjection, whereClause, whereArgs, null);
	}

	public String getItem() {
		return null;
	}

	/**
	 * Rewinds the cursor to before the first row, copies every row, and closes the cursor in
	 * finally, so the cursor cannot be reused afterwards.
	 */
	public static ArrayList<Contacts> getContactsListFromCursor(Cursor cursor) {
		ArrayList<Contacts> contactsList = new ArrayList<Contacts>();
		cursor.moveToPosition(-1);
		try {
			while (cursor.moveToNext()) {
				Contacts contact = new Contacts();
				// Most fields are assigned directly to public members; only the avatar URL goes
				// through a setter.
				contact.contactId = cursor.getString(cursor.getColumnIndex(CONTACTS_ID));
				contact.emailId = cursor.getString(cursor.getColumnIndex(CONTACTS_EMAIL_ID));
				contact.displayName = cursor.getString(cursor.getColumnIndex(CONTACTS_DISPLAY_NAME));
				contact.entityId = cursor.getString(cursor.getColumnIndex(CONTACTS_ENTITY_ID));
				contact.type = cursor.getInt(cursor.getColumnIndex(CONTACTS_TYPE));
				contact.setAvatarUrl(cursor.getString(cursor.getColumnIndex(CONTACTS_AVATAR_URL)));
				contactsList.add(contact);
			}
		} catch (Exception e) {

		} finally {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		// A read failure partway through stops the loop, but the rows read before it are still
		// returned, and the logged size shows how many there were.
		Logger.INSTANCE.print("-----Check getContactsListFromCursor Size:" + contactsList.size(), "----ContactsLoader----", 1);
		return contactsList;
	}

	/**
	 * The synchronized lock is held only while the Completable is built and subscribed, not while
	 * the insert runs on the io thread, so this returns before any row is written.
	 */
	public static synchronized void insertContactsList(final List<Contacts> contactsList) {
		 Completable.fromAction(new Action() {
			@Override
			public void run() throws Exception {
				try {
					// The null or empty check runs inside the background action, so an empty list
					// still schedules a task that does nothing.
					if ((contactsList==null) || (contactsList.size()==0)) {
						return;
					}
					int bulkInsertLen = contactsList.size();
					Logger.INSTANCE.print("-----Check ContactsLoader insertContactsList Size:" + bulkInsertLen, "----ContactsLoader----", 3);
					ContentValues[] valuesArray = new ContentValues[bulkInsertLen];
					for(int i = 0; i < bulkInsertLen; i++) {
						ContentValues values = new ContentValues();
						Contacts contact = contactsList.get(i);
                        if(contact.contactId != null) {
                            values.put(CONTACTS_ID, contact.contactId);
                        }
						if(contact.emailId != null) {
							values.put(CONTACTS_EMAIL_ID, contact.emailId);
						}
                        if(contact.displayName != null) {
                            values.put(CONTACTS_DISPLAY_NAME, contact.displayName);
                        }
                        if(contact.entityId != null) {
                            values.put(CONTACTS_ENTITY_ID, contact.entityId);
                        }
                        // type is put on every row without a null check, unlike the other fields.
                        values.put(CONTACTS_TYPE, contact.type);
                        if(contact.getAvatarUrl() != null) {
                            values.put(CONTACTS_AVATAR_URL, contact.getAvatarUrl());
                        }
						valuesArray[i] = values;
					}
                    // Exceptions inside the action are caught and logged here, so the observer's
                    // onError only sees throwables that escape this catch.
                    int nbrOfRowsInserted = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_CONTACTS), valuesArray);
					Logger.INSTANCE.print("-----Check BulkInsert ContactsLoader:" + nbrOfRowsInserted, "----ContactsLoader----", 3);
				} catch (Exception e) {
					Logger.INSTANCE.print("-----Check BulkInsert ContactsLoader Exception:" + e.toString(), "----ContactsLoader----", 3);
				}
			}
		}).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
			@Override
			public void onSubscribe(Disposable d) {
				 // The subscription joins the shared BaseActivity composite; disposing that
				 // composite before the action starts cancels the pending insert.
				 BaseActivity.compositeDisposable.add(d);
			}

			@Override
			public void onComplete() {
			}

			@Override
			public void onError(Throwable e) {
				Logger.INSTANCE.print("-----Check ContactsLoader insertContactsList onError:" + e.toString(), "----ContactsLoader----", 3);
			}
		});
	}

	/**
	 * Reads only the cursor's current row, without moving or closing it; the caller must position
	 * the cursor on a valid row first.
	 */
	public synchronized static Contacts getContactsFromCursor(Cursor cursor) {
        Contacts contact = new Contacts();
        contact.contactId = cursor.getString(cursor.getColumnIndex(CONTACTS_ID));
        contact.emailId = cursor.getString(cursor.getColumnIndex(CONTACTS_EMAIL_ID));
        contact.displayName = cursor.getString(cursor.getColumnIndex(CONTACTS_DISPLAY_NAME));
        contact.entityId = cursor.getString(cursor.getColumnIndex(CONTACTS_ENTITY_ID));
        contact.type = cursor.getInt(cursor.getColumnIndex(CONTACTS_TYPE));
        contact.setAvatarUrl(cursor.getString(cursor.getColumnIndex(CONTACTS_AVATAR_URL)));
        return contact;
	}
}
