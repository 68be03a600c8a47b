/*
 * Maps Events objects to and from rows of the events table through the app's content resolver at
 * DocsDbContentProvider.URL_EVENTS. CREATE_EVENTS defines the schema, the column constants name
 * its columns, and eventsProjection is the column set that both the direct query and the
 * CursorLoader request. Reads go from a query into getEventsListFromCursor, which copies each row
 * into a new Events and then closes the cursor. Writes go through insertEventsList as one
 * bulkInsert. On the list, single-object and insert paths, failures are logged or swallowed rather
 * than thrown, so callers get an empty or short list, or null.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.Events;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class EventsLoader {

	public static final String TABLE_EVENTS = "table_events";
	public static final String EVENTS_ID = "eventId";
	public static final String EVENTS_NOTIFICATION_ID = "notification_id";
	public static final String EVENTS_ACTION_TYPE = "actionType";
	public static final String EVENTS_BY = "eventBy";
	public static final String EVENT_BY_USER = "eventByUser";
	public static final String EVENTS_RESOURCE_ID = "resourceId";
	public static final String EVENTS_RESOURCE_TYPE = "resourceType";
	public static final String EVENTS_RESOURCE_NAME = "resourceName";
	public static final String EVENTS_TIME = "time";
	public static final String EVENTS_ACCESS_TIME = "accessTime";
	public static final String EVENTS_INFO = "info";
	public static final String EVENTS_EVENT_INFO = "eventInfo";
	public static final String EVENTS_LIBRARY_ID = "libraryId";
	public static final String EVENTS_LIBRARY_NAME = "libraryName";
	public static final String EVENTS_LIBRARY_RESOURCE_TYPE = "library_resource_type";
	public static final String EVENTS_PARENT_ID = "parent_id";
	public static final String EVENTS_PARENT_RESOURCE_NAME = "parent_resource_name";
	public static final String EVENTS_PARENT_RESOURCE_TYPE = "parent_resource_type";
	public static final String EVENTS_ICON_CLASS = "icon_class";
	public static final String EVENTS_ACTION_ID = "action_id";

	/**
	 * eventId is the TEXT primary key, yet Events holds it as a Long. SQLite's TEXT affinity
	 * stores the inserted number as text, so 12345 goes in as "12345" and is parsed back to 12345
	 * on read; time makes the same round trip. No column has a default, so any value left out on
	 * insert is NULL.
	 */
	public static final String CREATE_EVENTS = "CREATE TABLE " + TABLE_EVENTS + "("
			+ EVENTS_ID + " TEXT  PRIMARY KEY,"
			+ EVENTS_NOTIFICATION_ID + " TEXT,"
			+ EVENTS_ACTION_TYPE + " TEXT,"
			+ EVENTS_BY + " TEXT,"
			+ EVENT_BY_USER + " TEXT,"
			+ EVENTS_RESOURCE_ID + " TEXT,"
			+ EVENTS_RESOURCE_TYPE + " INTEGER,"
			+ EVENTS_RESOURCE_NAME + " TEXT,"
			+ EVENTS_TIME + " TEXT,"
			+ EVENTS_ACCESS_TIME + " TEXT,"
			+ EVENTS_INFO + " blob,"
			+ EVENTS_EVENT_INFO +  " TEXT,"
			+ EVENTS_LIBRARY_ID +  " TEXT,"
			+ EVENTS_LIBRARY_NAME +  " TEXT,"
			+ EVENTS_LIBRARY_RESOURCE_TYPE + " INTEGER,"
			+ EVENTS_PARENT_ID + " TEXT,"
			+ EVENTS_PARENT_RESOURCE_NAME + " TEXT,"
			+ EVENTS_PARENT_RESOURCE_TYPE + " INTEGER,"
			+ EVENTS_ICON_CLASS + " TEXT,"
			+ EVENTS_ACTION_ID + " TEXT)";


	/**
	 * notification_id is not in this projection, so insertEventsList writes it but it is never
	 * read back into an Events object.
	 */
	public static String[] eventsProjection = { EVENTS_ID,
			EVENTS_ACTION_TYPE,
			EVENTS_BY,
			EVENT_BY_USER,
			EVENTS_RESOURCE_ID,
			EVENTS_RESOURCE_TYPE,
			EVENTS_RESOURCE_NAME,
			EVENTS_TIME,
			EVENTS_ACCESS_TIME,
			EVENTS_INFO,
			EVENTS_EVENT_INFO,
			EVENTS_LIBRARY_ID,
			EVENTS_LIBRARY_NAME,
			EVENTS_LIBRARY_RESOURCE_TYPE,
			EVENTS_PARENT_ID,
			EVENTS_PARENT_RESOURCE_NAME,
			EVENTS_PARENT_RESOURCE_TYPE,
			EVENTS_ICON_CLASS,
			EVENTS_ACTION_ID,
			TABLE_EVENTS };


	/**
	 * Returns the first matching row, or null when nothing matches. get(0) on an empty list
	 * throws, and the empty catch turns that, like any other failure, including a null cursor,
	 * into null.
	 */
	public static Events getEventsObject(String selection,
			String[] selectionArgs) {

		Cursor cursor;
		Events activities = null;

		cursor = getCursor(selection, selectionArgs);

		try {
			activities = getEventsListFromCursor(cursor).get(0);
		} catch (Exception ex) {

		}

		return activities;
	}

	/**
	 * Returns every matching row in resourceId order; an empty result gives an empty list, not
	 * null.
	 */
	public static ArrayList<Events> getEventsList(String selection, String[] selectionArgs) {
		Cursor cursor = null;
		cursor = getCursor(selection, selectionArgs);
		return getEventsListFromCursor(cursor);
	}

	/**
	 * Synchronous query sorted by resourceId; the returned cursor is then consumed and closed by
	 * getEventsListFromCursor.
	 */
	private static Cursor getCursor(String selection, String[] selectionArgs) {

		return WorkDriveApplication.Companion.getContentResolver().query(
				Uri.parse(DocsDbContentProvider.URL_EVENTS), eventsProjection,
				selection, selectionArgs, EVENTS_RESOURCE_ID);
	}

	/**
	 * Asynchronous counterpart for loader-driven screens. It passes no sort order, so rows arrive
	 * in whatever order the provider applies, not the resourceId order of the private query.
	 */
	public static CursorLoader getCursor(Context context, String selection, String[] selectionArgs) {
		return new CursorLoader(
				context,
				Uri.parse(DocsDbContentProvider.URL_EVENTS),
				eventsProjection,
				selection,
				selectionArgs,
				null);
	}

	/**
	 * The cursor must be non-null. It is consumed and closed here, so callers must not use it
	 * afterwards.
	 */
	public static ArrayList<Events> getEventsListFromCursor(Cursor cursor) {
		ArrayList<Events> activitiesArrayList = new ArrayList<Events>();
		// Rewinds before the loop so that every row is read, even if the caller has already moved
		// the cursor.
		cursor.moveToPosition(-1);
		try {
			while (cursor.moveToNext()) {
				Events event = new Events();

				// parseLong throws on a null or non-numeric id. That ends the loop, and the rows
				// parsed so far are still returned.
				event.setEventId(Long.parseLong(cursor.getString(cursor.getColumnIndex(EVENTS_ID))));
				event.setActionType(cursor.getInt(cursor.getColumnIndex(EVENTS_ACTION_TYPE)));
				event.setEventBy(cursor.getString(cursor.getColumnIndex(EVENTS_BY)));
				event.setEventByUser(cursor.getString(cursor.getColumnIndex(EVENT_BY_USER)));
				event.setResourceId(cursor.getString(cursor.getColumnIndex(EVENTS_RESOURCE_ID)));
				event.setResourceType(cursor.getInt(cursor.getColumnIndex(EVENTS_RESOURCE_TYPE)));
				event.setResourceName(cursor.getString(cursor.getColumnIndex(EVENTS_RESOURCE_NAME)));
				// Same rule as the id: a NULL time stops reading at this row.
				event.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex(EVENTS_TIME))));
				event.setAccessTime(cursor.getString(cursor.getColumnIndex(EVENTS_ACCESS_TIME)));
				event.setInfo(cursor.getBlob(cursor.getColumnIndex(EVENTS_INFO)));
				event.setEventInfo(cursor.getString(cursor.getColumnIndex(EVENTS_EVENT_INFO)));
				event.setLibraryId(cursor.getString(cursor.getColumnIndex(EVENTS_LIBRARY_ID)));
				event.setLibraryName(cursor.getString(cursor.getColumnIndex(EVENTS_LIBRARY_NAME)));
				event.setLibrary_resource_type(cursor.getInt(cursor.getColumnIndex(EVENTS_LIBRARY_RESOURCE_TYPE)));
				event.setParent_id(cursor.getString(cursor.getColumnIndex(EVENTS_PARENT_ID)));
				event.setParent_resource_name(cursor.getString(cursor.getColumnIndex(EVENTS_PARENT_RESOURCE_NAME)));
				event.setParent_resource_type(cursor.getInt(cursor.getColumnIndex(EVENTS_PARENT_RESOURCE_TYPE)));
				event.setIcon_class(cursor.getString(cursor.getColumnIndex(EVENTS_ICON_CLASS)));
				event.setAction_id(cursor.getString(cursor.getColumnIndex(EVENTS_ACTION_ID)));

				activitiesArrayList.add(event);

			}

		} catch (Exception ex) {
			// Because the error is only logged, the caller cannot tell a partial list from a full
			// one.
			Logger.INSTANCE.print("-----Check getEventsListFromCursor Exception:"+ex.toString(),"----EventsLoader----", 3);
		} finally {
			// Closing in finally releases the cursor on both the normal path and the failing path.
			if (!cursor.isClosed())
				cursor.close();
		}
		Logger.INSTANCE.print("-----Check getEventsListFromCursor Size:"+activitiesArrayList.size(),"----EventsLoader----", 1);
		return activitiesArrayList;
	}

	/**
	 * static synchronized locks on the EventsLoader class, so concurrent calls to this and to
	 * getEventsFromCursor run one at a time. Every row gets the same notification_id, nId, even
	 * when it is null.
	 */
	public static synchronized void insertEventsList(List<Events> eventsList,String nId) {
		try {
			// A null or empty list returns before the resolver is touched.
			if (eventsList == null || eventsList.size() == 0)
				return;

			int size = eventsList.size();
			ContentValues[] values = new ContentValues[size];

			for (int i = 0; i < size; i++) {

				Events events = eventsList.get(i);
				ContentValues resourceValues = new ContentValues();
				// Each value is put only when non-null, so a missing value is left out of the row
				// and the column stays NULL for a new row.
				if (events.getEventId() != null)
					resourceValues.put(EVENTS_ID, events.getEventId());

				resourceValues.put(EVENTS_NOTIFICATION_ID, nId);

				if (events.getActionType() != null)
					resourceValues.put(EVENTS_ACTION_TYPE, events.getActionType());
				if (events.getEventBy() != null)
					resourceValues.put(EVENTS_BY, events.getEventBy());
				if (events.getEventByUser() != null)
					resourceValues.put(EVENT_BY_USER, events.getEventByUser());
				if (events.getResourceId() != null)
					resourceValues.put(EVENTS_RESOURCE_ID, events.getResourceId());
				if (events.getResourceType() != null)
					resourceValues.put(EVENTS_RESOURCE_TYPE, events.getResourceType());
				if (events.getResourceName() != null)
					resourceValues.put(EVENTS_RESOURCE_NAME, events.getResourceName());
				if (events.getTime() != null)
					resourceValues.put(EVENTS_TIME, events.getTime());
				if (events.getAccessTime() != null)
					resourceValues.put(EVENTS_ACCESS_TIME, events.getAccessTime());
				if (events.getInfo() != null)
					resourceValues.put(EVENTS_INFO, events.getInfo());
				if (events.getEventInfo() != null)
					resourceValues.put(EVENTS_EVENT_INFO, events.getEventInfo());
				if (events.getLibraryId() != null)
					resourceValues.put(EVENTS_LIBRARY_ID, events.getLibraryId());
				if (events.getLibraryName() != null)
					resourceValues.put(EVENTS_LIBRARY_NAME, events.getLibraryName());
				if (events.getLibrary_resource_type() != null)
					resourceValues.put(EVENTS_LIBRARY_RESOURCE_TYPE, events.getLibrary_resource_type());
				if (events.getParent_id() != null)
					resourceValues.put(EVENTS_PARENT_ID, events.getParent_id());
				if (events.getParent_resource_name() != null)
					resourceValues.put(EVENTS_PARENT_RESOURCE_NAME, events.getParent_resource_name());
				if (events.getParent_resource_type() != null)
					resourceValues.put(EVENTS_PARENT_RESOURCE_TYPE, events.getParent_resource_type());
				if (events.getIcon_class() != null)
					resourceValues.put(EVENTS_ICON_CLASS, events.getIcon_class());
				if (events.getAction_id() != null)
					resourceValues.put(EVENTS_ACTION_ID, events.getAction_id());

				values[i] = resourceValues;
			}

			// All rows go in one bulkInsert call, and the count it returns is ignored.
			WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_EVENTS), values);

		}catch (Exception ex){
			// Any failure is only logged and the method returns normally, so callers cannot tell
			// that the insert did not happen.
			Logger.INSTANCE.print("-----Check BulkInsert EventsLoader Exception:"+ex.toString(),"----EventsLoader----", 3);
		}
	}

	/**
	 * Reads only the row the cursor is on now, without moving or closing it, so the caller
	 * positions and owns the cursor. Nothing is caught here: a null eventId or time throws
	 * NumberFormatException to the caller.
	 */
	public static synchronized Events getEventsFromCursor(Cursor cursor) {

		Events event = new Events();

		event.setEventId(Long.parseLong(cursor.getString(cursor.getColumnIndex(EVENTS_ID))));
		event.setActionType(cursor.getInt(cursor.getColumnIndex(EVENTS_ACTION_TYPE)));
		event.setEventBy(cursor.getString(cursor.getColumnIndex(EVENTS_BY)));
		event.setEventByUser(cursor.getString(cursor.getColumnIndex(EVENT_BY_USER)));
		event.setResourceId(cursor.getString(cursor.getColumnIndex(EVENTS_RESOURCE_ID)));
		event.setResourceType(cursor.getInt(cursor.getColumnIndex(EVENTS_RESOURCE_TYPE)));
		event.setResourceName(cursor.getString(cursor.getColumnIndex(EVENTS_RESOURCE_NAME)));
		event.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex(EVENTS_TIME))));
		event.setAccessTime(cursor.getString(cursor.getColumnIndex(EVENTS_ACCESS_TIME)));
		event.setInfo(cursor.getBlob(cursor.getColumnIndex(EVENTS_INFO)));
		event.setEventInfo(cursor.getString(cursor.getColumnIndex(EVENTS_EVENT_INFO)));
		event.setLibraryId(cursor.getString(cursor.getColumnIndex(EVENTS_LIBRARY_ID)));
		event.setLibraryName(cursor.getString(cursor.getColumnIndex(EVENTS_LIBRARY_NAME)));
		event.setLibrary_resource_type(cursor.getInt(cursor.getColumnIndex(EVENTS_LIBRARY_RESOURCE_TYPE)));
		event.setParent_id(cursor.getString(cursor.getColumnIndex(EVENTS_PARENT_ID)));
		event.setParent_resource_name(cursor.getString(cursor.getColumnIndex(EVENTS_PARENT_RESOURCE_NAME)));
		event.setParent_resource_type(cursor.getInt(cursor.getColumnIndex(EVENTS_PARENT_RESOURCE_TYPE)));
		event.setIcon_class(cursor.getString(cursor.getColumnIndex(EVENTS_ICON_CLASS)));
		event.setAction_id(cursor.getString(cursor.getColumnIndex(EVENTS_ACTION_ID)));

		return event;
	}

	/**
	 * Always returns null.
	 */
	public String getItem() {
		return null;
	}

}
