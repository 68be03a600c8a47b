/*
 * Maps timeline events between the table_time_line table and Timeline model objects, always going
 * through the app's content resolver at DocsDbContentProvider.URL_TIME_LINE rather than opening
 * the database directly. Reads run a query with the shared projection, then
 * getTimelineListFromCursor walks the rows, builds one Timeline per row and closes the cursor,
 * while getTimelineObject keeps only the first result. Writes go the other way: insertTimelineList
 * turns each Timeline into ContentValues and sends the whole batch in a single bulkInsert.
 * getTimeLineFromCursor and the CursorLoader overload of getCursor are for callers that manage a
 * cursor's position and lifetime themselves.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.Timeline;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class TimeLineLoader {
    public static final String TABLE_TIME_LINE = "table_time_line";
    /**
     * The schema declares no primary key or unique column, so nothing in it stops two rows from
     * sharing an eventId. Its column names must stay identical to the name constants below,
     * because every read and write refers to columns only through those constants.
     */
    public static final String CREATE_TABLE_TIME_LINE = "CREATE TABLE table_time_line(eventId TEXT,resourceId TEXT,resourceType INTEGER,eventTime TEXT,eventBy TEXT,actionType INTEGER,accessTime TEXT,eventByUser TEXT,resourceName TEXT,eventInfo TEXT,parentId TEXT,parentResourceName TEXT,parentResourceType INTEGER,iconClass TEXT,libraryName TEXT,ipAddress TEXT,device TEXT,os TEXT,browser TEXT,country TEXT,eventByUserType INTEGER)";


    public static final String TIME_LINE_EVENT_ID = "eventId";
    public static final String TIME_LINE_RESOURCE_ID = "resourceId";
    public static final String TIME_LINE_RESOURCE_TYPE = "resourceType";
    public static final String TIME_LINE_EVENT_TIME = "eventTime";
    public static final String TIME_LINE_EVENT_BY = "eventBy";
    public static final String TIME_LINE_ACTION_TYPE = "actionType";
    public static final String TIME_LINE_ACTION_TIME = "accessTime";
    public static final String TIME_LINE_EVENT_BY_USER = "eventByUser";
    public static final String TIME_LINE_RESOURCE_NAME = "resourceName";
    public static final String TIME_LINE_EVENT_INFO = "eventInfo";
    public static final String TIME_LINE_PARENT_ID = "parentId";
    public static final String TIME_LINE_PARENT_RESOURCE_NAME = "parentResourceName";
    public static final String TIME_LINE_PARENT_RESOURCE_TYPE = "parentResourceType";
    public static final String TIME_LINE_ICON_CLASS = "iconClass";
    public static final String TIME_LINE_LIBRARY_NAME = "libraryName";
    public static final String TIME_LINE_IP_ADDRESS = "ipAddress";
    public static final String TIME_LINE_DEVICE = "device";
    public static final String TIME_LINE_OS = "os";
    public static final String TIME_LINE_BROWSER = "browser";
    public static final String TIME_LINE_COUNTRY = "country";
    public static final String EVENT_BY_USER_TYPE = "eventByUserType";



    /**
     * Projection passed to every query and loader in this class; the mappers look each column up
     * by name with getColumnIndex, so the order of entries here does not affect how rows are read.
     */
    public static String[] timeLineProjection = {TIME_LINE_EVENT_ID,TIME_LINE_RESOURCE_ID,TIME_LINE_RESOURCE_TYPE,
            TIME_LINE_EVENT_TIME,TIME_LINE_EVENT_BY,TIME_LINE_ACTION_TYPE,TIME_LINE_ACTION_TIME,TIME_LINE_EVENT_BY_USER,
            TIME_LINE_RESOURCE_NAME,TIME_LINE_EVENT_INFO,TIME_LINE_PARENT_ID,TIME_LINE_PARENT_RESOURCE_NAME,
            TIME_LINE_PARENT_RESOURCE_TYPE,TIME_LINE_ICON_CLASS,TIME_LINE_LIBRARY_NAME,TIME_LINE_IP_ADDRESS,
            TIME_LINE_DEVICE,TIME_LINE_OS,TIME_LINE_BROWSER,TIME_LINE_COUNTRY,EVENT_BY_USER_TYPE,TABLE_TIME_LINE};


    /**
     * Returns the first row matching the selection, sorted by eventId, or null when nothing
     * matches or the read fails.
     */
    public static Timeline getTimelineObject(String whereStatement, String[] selectionArgs) {
        Cursor cursor = getCursor(whereStatement,selectionArgs);
        ArrayList<Timeline> timelineList;
        try {
            timelineList = getTimelineListFromCursor(cursor);
            // get(0) throws on an empty list, and a null cursor makes getTimelineListFromCursor
            // throw; the catch below turns both cases, and any other failure, into a null return.
            return timelineList.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same query as the private getCursor, sorted by eventId, but with no catch around it, so a
     * null cursor from the resolver makes getTimelineListFromCursor throw straight to the caller.
     */
    public static ArrayList<Timeline> getTimelineList(String whereStatement, String[] selectionArgs) {
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_TIME_LINE),timeLineProjection,whereStatement,selectionArgs,TIME_LINE_EVENT_ID);
        Logger.INSTANCE.print("-----Check TimeLineLoader getTimelineList------", "----TimeLineLoader----", 1);
        return getTimelineListFromCursor(cursor);
    }


    /**
     * Synchronous query used by getTimelineObject; the last argument sorts rows by eventId.
     */
    private static Cursor getCursor(String whereStatement, String[] selectionArgs) {
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_TIME_LINE),
                timeLineProjection, whereStatement, selectionArgs, TIME_LINE_EVENT_ID);
    }

    /**
     * Background-loader variant that passes no sort order, so rows arrive in the provider's
     * default order rather than by eventId. The loader manages the cursor it delivers, so that
     * cursor should be read row by row with getTimeLineFromCursor rather than passed to
     * getTimelineListFromCursor, which closes it.
     */
    public static CursorLoader getCursor(Context context, String whereStatement, String[] selectionArgs) {
        return new CursorLoader(context,
                Uri.parse(DocsDbContentProvider.URL_TIME_LINE), timeLineProjection, whereStatement, selectionArgs, null);
    }

    /**
     * Converts every row of the cursor into a Timeline and always closes the cursor afterwards, so
     * the caller must not use the cursor again. The cursor must not be null: the rewind below runs
     * before the try block, so a null cursor throws to the caller.
     */
    public static ArrayList<Timeline> getTimelineListFromCursor(Cursor cursor) {
        ArrayList<Timeline> timelineArrayList = new ArrayList<Timeline>();
        // Rewinds to before the first row so the moveToNext loop starts at row zero even if the
        // caller already moved the cursor.
        cursor.moveToPosition(-1);
        try {
            while (cursor.moveToNext()) {
                Timeline timeline = new Timeline();
                timeline.setEventId(cursor.getString(cursor.getColumnIndex(TIME_LINE_EVENT_ID)));
                timeline.setResourceId(cursor.getString(cursor.getColumnIndex(TIME_LINE_RESOURCE_ID)));
                // Integer columns are read with getInt, so a NULL stored in a SQLite-backed cursor
                // comes back as 0 rather than null.
                timeline.setResourceType(cursor.getInt(cursor.getColumnIndex(TIME_LINE_RESOURCE_TYPE)));
                timeline.setEventTime(cursor.getString(cursor.getColumnIndex(TIME_LINE_EVENT_TIME)));
                timeline.setEventBy(cursor.getString(cursor.getColumnIndex(TIME_LINE_EVENT_BY)));
                timeline.setActionType(cursor.getInt(cursor.getColumnIndex(TIME_LINE_ACTION_TYPE)));
                timeline.setAccessTime(cursor.getString(cursor.getColumnIndex(TIME_LINE_ACTION_TIME)));
                timeline.setEventByUser(cursor.getString(cursor.getColumnIndex(TIME_LINE_EVENT_BY_USER)));
                timeline.setResourceName(cursor.getString(cursor.getColumnIndex(TIME_LINE_RESOURCE_NAME)));
                timeline.setEventInfo(cursor.getString(cursor.getColumnIndex(TIME_LINE_EVENT_INFO)));
                timeline.setParentId(cursor.getString(cursor.getColumnIndex(TIME_LINE_PARENT_ID)));
                timeline.setParentResourceName(cursor.getString(cursor.getColumnIndex(TIME_LINE_PARENT_RESOURCE_NAME)));
                timeline.setParentResourceType(cursor.getInt(cursor.getColumnIndex(TIME_LINE_PARENT_RESOURCE_TYPE)));
                timeline.setIconClass(cursor.getString(cursor.getColumnIndex(TIME_LINE_ICON_CLASS)));
                timeline.setLibraryName(cursor.getString(cursor.getColumnIndex(TIME_LINE_LIBRARY_NAME)));
                timeline.setIpAddress(cursor.getString(cursor.getColumnIndex(TIME_LINE_IP_ADDRESS)));
                timeline.setDevice(cursor.getString(cursor.getColumnIndex(TIME_LINE_DEVICE)));
                timeline.setOs(cursor.getString(cursor.getColumnIndex(TIME_LINE_OS)));
                timeline.setBrowser(cursor.getString(cursor.getColumnIndex(TIME_LINE_BROWSER)));
                timeline.setCountry(cursor.getString(cursor.getColumnIndex(TIME_LINE_COUNTRY)));
                timeline.setEventByUserType(cursor.getInt(cursor.getColumnIndex(EVENT_BY_USER_TYPE)));

                timelineArrayList.add(timeline);
            }

        } catch (Exception e) {
            // rows read so far are still returned
        } finally {
            // The check avoids closing the cursor twice; the finally block runs whether the loop
            // finishes or throws part way through.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger.INSTANCE.print("-----Check getTimelineListFromCursor Size:" + timelineArrayList.size(), "----TimeLineLoader----", 1);
        return timelineArrayList;
    }

    public String getItem() {
        return null;
    }

    /**
     * Writes all given timelines to the provider in one bulkInsert call. It is synchronized on the
     * class, so two batches from different threads are built and sent one after the other. Any
     * failure is only logged, so callers cannot tell whether the rows were stored.
     */
    public static synchronized void insertTimelineList(List<Timeline> timelineList) {
        try {
            // A null or empty list returns before any ContentValues array is built or any provider
            // call is made.
            if (timelineList == null || timelineList.size() == 0) return;
            ContentValues[] cVal = new ContentValues[timelineList.size()];
            for (int i = 0; i < timelineList.size(); ++i) {
                ContentValues dCon = new ContentValues();

                final Timeline timeline = timelineList.get(i);

                // Null fields are left out of the ContentValues rather than written, so those
                // columns are not set by this insert.
                if (timeline.getEventId() != null) dCon.put(TIME_LINE_EVENT_ID, timeline.getEventId());
                if (timeline.getResourceId() != null) dCon.put(TIME_LINE_RESOURCE_ID, timeline.getResourceId());
                if (timeline.getResourceType() != null) dCon.put(TIME_LINE_RESOURCE_TYPE, timeline.getResourceType());
                if (timeline.getEventTime() != null) dCon.put(TIME_LINE_EVENT_TIME, timeline.getEventTime());
                if (timeline.getEventBy() != null) dCon.put(TIME_LINE_EVENT_BY, timeline.getEventBy());
                if (timeline.getActionType() != null) dCon.put(TIME_LINE_ACTION_TYPE, timeline.getActionType());
                if (timeline.getAccessTime() != null) dCon.put(TIME_LINE_ACTION_TIME, timeline.getAccessTime());
                if (timeline.getEventByUser() != null) dCon.put(TIME_LINE_EVENT_BY_USER, timeline.getEventByUser());
                if (timeline.getResourceName() != null) dCon.put(TIME_LINE_RESOURCE_NAME, timeline.getResourceName());
                if (timeline.getEventInfo() != null) dCon.put(TIME_LINE_EVENT_INFO, timeline.getEventInfo());
                if (timeline.getParentId() != null) dCon.put(TIME_LINE_PARENT_ID, timeline.getParentId());
                if (timeline.getParentResourceName() != null) dCon.put(TIME_LINE_PARENT_RESOURCE_NAME, timeline.getParentResourceName());
                // Unlike the other fields, parentResourceType is put without a null check, so this
                // key is present in every row's ContentValues.
                dCon.put(TIME_LINE_PARENT_RESOURCE_TYPE, timeline.getParentResourceType());
                if (timeline.getIconClass() != null) dCon.put(TIME_LINE_ICON_CLASS, timeline.getIconClass());
                if (timeline.getLibraryName() != null) dCon.put(TIME_LINE_LIBRARY_NAME, timeline.getLibraryName());
                if (timeline.getIpAddress() != null) dCon.put(TIME_LINE_IP_ADDRESS, timeline.getIpAddress());
                if (timeline.getDevice() != null) dCon.put(TIME_LINE_DEVICE, timeline.getDevice());
                if (timeline.getOs() != null) dCon.put(TIME_LINE_OS, timeline.getOs());
                if (timeline.getBrowser() != null) dCon.put(TIME_LINE_BROWSER, timeline.getBrowser());
                if (timeline.getCountry() != null) dCon.put(TIME_LINE_COUNTRY, timeline.getCountry());
                if (timeline.getEventByUserType() != null) dCon.put(EVENT_BY_USER_TYPE, timeline.getEventByUserType());

                Logger.INSTANCE.print("-----Check insertTimelineList TimeLineLoader BulkInsert:" + timeline.getResourceName(), "----TimeLineLoader----", 3);

                cVal[i] = dCon;
            }

            // bulkInsert returns the number of rows the provider reports as inserted; it is logged
            // here and not returned to the caller.
            int key = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_TIME_LINE), cVal);
            Logger.INSTANCE.print("-----Check BulkInsert TimeLineLoader:" + key, "----TimeLineLoader----", 3);
        } catch (Exception e) {
            // Exceptions are swallowed after logging, so a failed batch leaves the caller with no
            // signal.
            Logger.INSTANCE.print("-----Check BulkInsert TimeLineLoader Exception:" + e.toString(), "----TimeLineLoader----", 3);
        }
    }

    /**
     * Builds a Timeline from the cursor's current row only. It neither moves nor closes the
     * cursor, so the caller must position it on a valid row first and remains responsible for
     * closing it.
     */
    public static synchronized Timeline getTimeLineFromCursor(Cursor cursor) {
        Timeline timeline = new Timeline();
        timeline.setEventId(cursor.getString(cursor.getColumnIndex(TIME_LINE_EVENT_ID)));
        timeline.setResourceId(cursor.getString(cursor.getColumnIndex(TIME_LINE_RESOURCE_ID)));
        timeline.setResourceType(cursor.getInt(cursor.getColumnIndex(TIME_LINE_RESOURCE_TYPE)));
        timeline.setEventTime(cursor.getString(cursor.getColumnIndex(TIME_LINE_EVENT_TIME)));
        timeline.setEventBy(cursor.getString(cursor.getColumnIndex(TIME_LINE_EVENT_BY)));
        timeline.setActionType(cursor.getInt(cursor.getColumnIndex(TIME_LINE_ACTION_TYPE)));
        timeline.setAccessTime(cursor.getString(cursor.getColumnIndex(TIME_LINE_ACTION_TIME)));
        timeline.setEventByUser(cursor.getString(cursor.getColumnIndex(TIME_LINE_EVENT_BY_USER)));
        timeline.setResourceName(cursor.getString(cursor.getColumnIndex(TIME_LINE_RESOURCE_NAME)));
        timeline.setEventInfo(cursor.getString(cursor.getColumnIndex(TIME_LINE_EVENT_INFO)));
        timeline.setParentId(cursor.getString(cursor.getColumnIndex(TIME_LINE_PARENT_ID)));
        timeline.setParentResourceName(cursor.getString(cursor.getColumnIndex(TIME_LINE_PARENT_RESOURCE_NAME)));
        timeline.setParentResourceType(cursor.getInt(cursor.getColumnIndex(TIME_LINE_PARENT_RESOURCE_TYPE)));
        timeline.setIconClass(cursor.getString(cursor.getColumnIndex(TIME_LINE_ICON_CLASS)));
        timeline.setLibraryName(cursor.getString(cursor.getColumnIndex(TIME_LINE_LIBRARY_NAME)));
        timeline.setIpAddress(cursor.getString(cursor.getColumnIndex(TIME_LINE_IP_ADDRESS)));
        timeline.setDevice(cursor.getString(cursor.getColumnIndex(TIME_LINE_DEVICE)));
        timeline.setOs(cursor.getString(cursor.getColumnIndex(TIME_LINE_OS)));
        timeline.setBrowser(cursor.getString(cursor.getColumnIndex(TIME_LINE_BROWSER)));
        timeline.setCountry(cursor.getString(cursor.getColumnIndex(TIME_LINE_COUNTRY)));
        timeline.setEventByUserType(cursor.getInt(cursor.getColumnIndex(EVENT_BY_USER_TYPE)));
        return timeline;
    }
}
