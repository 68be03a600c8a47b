/*
 * Maps workspace settings between the Settings model and a local settings table reached through
 * the app's content provider. Reads query the settings URL ordered by settingId, and
 * getSettingsListFromCursor turns each row into a Settings object and closes the cursor. Writes
 * build ContentValues with getContentValuesToInsert and pass them to bulkInsert or insert.
 * getSettingsFromAPI fetches a team's settings from the SDK on an io thread and hands the result
 * to insertOrUpdateSettingsObject. That method writes the row on another io thread and then
 * notifies APIFetchLoader.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Settings;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.DbUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SettingsLoader{
    public static final String TABLE_SETTINGS = "table_settings";

    public static final String SETTINGS_ID                                   = "settingId";
    public static final String SETTINGS_ENABLE_ORG_LOGO                      = "enableOrgLogo";
    public static final String SETTINGS_SIGNATURE_MESSAGE                    = "signatureMessage";
    public static final String SETTINGS_ALLOW_EXTERNAL_SHARING               = "allowExternalSharing";
    public static final String SETTINGS_IS_DOCUMENT_CONVERSION               = "isDocumentConversion";
    public static final String SETTINGS_ALLOW_WS_TO_CHANGE_CONVERSION        = "allowWsToChangeConversion";
    public static final String SETTINGS_EXTERNAL_SHARE_EXPIRY_TIME           = "externalShareExpiryTime";
    public static final String SETTINGS_ALLOW_CREATE_WS                      = "allowCreateWs";
    public static final String SETTINGS_EXTERNAL_SHARE_EXPIRY_TIME_MILLI_SEC = "externalShareExpiryTimeInMillisecond";
    public static final String SETTINGS_CAN_VIEWER_DOWNLOAD                  = "canViewerDownload";
    public static final String SETTINGS_IS_EXTERNAL_SHARE_ENABLED            = "isExternalShareEnabled";
    public static final String SETTINGS_IS_SYNC_ENABLED                      = "isSyncEnabled";
    public static final String SETTINGS_IS_MOBILE_ENABLED                    = "isMobileEnabled";
    public static final String SETTINGS_SELF_LINKS                           = "selfLinks";
    public static final String SETTINGS_TRASH_TO_RETENTION_DAYS              = "trashToRetentionDays";
    public static final String SETTINGS_DELETE_TO_PURGE_DAYS                 = "deleteToPurgeDays";


    /**
     * Columns requested by every query and CursorLoader here; the cursor readers look columns up
     * by name, so each column they read must stay listed.
     */
    public static String[] projection = {
            SETTINGS_ID,
            SETTINGS_ENABLE_ORG_LOGO,
            SETTINGS_SIGNATURE_MESSAGE,
            SETTINGS_ALLOW_EXTERNAL_SHARING,
            SETTINGS_IS_DOCUMENT_CONVERSION,
            SETTINGS_ALLOW_WS_TO_CHANGE_CONVERSION,
            SETTINGS_EXTERNAL_SHARE_EXPIRY_TIME,
            SETTINGS_ALLOW_CREATE_WS,
            SETTINGS_EXTERNAL_SHARE_EXPIRY_TIME_MILLI_SEC,
            SETTINGS_CAN_VIEWER_DOWNLOAD,
            SETTINGS_IS_EXTERNAL_SHARE_ENABLED,
            SETTINGS_IS_SYNC_ENABLED,
            SETTINGS_IS_MOBILE_ENABLED,
            SETTINGS_SELF_LINKS,
            SETTINGS_TRASH_TO_RETENTION_DAYS,
            SETTINGS_DELETE_TO_PURGE_DAYS,
            TABLE_SETTINGS
    };

    /**
     * Boolean flags are INTEGER columns where 1 means true. Most default to 0, so a flag left out
     * of the ContentValues is stored as 0 on insert and reads back as false. allowCreateWs has no
     * default and holds a plain integer. The day counts and the millisecond expiry are declared
     * TEXT, although they are written from numbers.
     */
    public static final String CREATE_TABLE_SETTINS = "CREATE TABLE " +
            TABLE_SETTINGS +
            "(" +
            SETTINGS_ID + " " + "TEXT" + " " + "PRIMARY KEY," +
            SETTINGS_ENABLE_ORG_LOGO + " " + "INTEGER default 0," +
            SETTINGS_SIGNATURE_MESSAGE + " " + "TEXT," +
            SETTINGS_ALLOW_EXTERNAL_SHARING + " " + "INTEGER default 0," +
            SETTINGS_IS_DOCUMENT_CONVERSION + " " + "INTEGER default 0," +
            SETTINGS_ALLOW_WS_TO_CHANGE_CONVERSION + " " + "INTEGER default 0," +
            SETTINGS_EXTERNAL_SHARE_EXPIRY_TIME + " " + "TEXT," +
            SETTINGS_ALLOW_CREATE_WS + " " + "INTEGER," +
            SETTINGS_EXTERNAL_SHARE_EXPIRY_TIME_MILLI_SEC + " " + "TEXT," +
            SETTINGS_CAN_VIEWER_DOWNLOAD + " " + "INTEGER default 0," +
            SETTINGS_IS_EXTERNAL_SHARE_ENABLED + " " + "INTEGER default 0," +
            SETTINGS_IS_SYNC_ENABLED + " " + "INTEGER default 0," +
            SETTINGS_IS_MOBILE_ENABLED + " " + "INTEGER default 0," +
            SETTINGS_SELF_LINKS + " " + "TEXT," +
            SETTINGS_TRASH_TO_RETENTION_DAYS + " " + "TEXT," +
            SETTINGS_DELETE_TO_PURGE_DAYS + " " + "TEXT" +
            ")";

    public String getItem(){
        return null;
    }

    /**
     * Returns the first matching row as a Settings object. It returns null when the where clause,
     * the args array or its first arg is null, when the query gives no cursor or no rows, or when
     * reading fails. Example: selectionArgs {null} returns null before any query runs.
     * selectionArgs must have at least one element because [0] is read.
     */
    public static Settings getSettingsObject(String whereClause, String[] selectionArgs) {
        if (whereClause != null && selectionArgs != null && selectionArgs[0] != null) {
            Cursor settingsCursor = getCursor(whereClause, selectionArgs);
            if (settingsCursor != null && settingsCursor.getCount() > 0) {
                try {
                    // On this path getSettingsListFromCursor closes the cursor itself.
                    ArrayList<Settings> settingsArrayList = getSettingsListFromCursor(settingsCursor);
                    return settingsArrayList.get(0);
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check getSettingsObject:" + e, "----SettingsLoader----", 1);
                    return null;
                }
            } else if (settingsCursor != null) {
                Logger.INSTANCE.print("-----Check getSettingsObject Count:" + settingsCursor.getCount(), "----SettingsLoader----", 1);
                // No reader ran in the zero-count case, so the cursor is closed here directly.
                settingsCursor.close();
                return null;
            } else {
                Logger.INSTANCE.print("-----Check getSettingsObject NULL-------", "----SettingsLoader----", 1);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Runs the query with no checks on its arguments. A null cursor makes the result null rather
     * than an empty list, so callers must handle both.
     */
    public static ArrayList<Settings> getSettingsList(String whereClause, String[] selectionArgs) {
        Cursor settingsCursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_SETTINGS), projection,
                    whereClause, selectionArgs, SETTINGS_ID);
            Logger.INSTANCE.print("-----Check getSettings cursor:" + settingsCursor , "----SettingsLoader----", 1);
            return getSettingsListFromCursor(settingsCursor);
        }


    private static Cursor getCursor(String whereClause, String[] selectionArgs) {
        return WorkDriveApplication.Companion.getContentResolver().query
                (Uri.parse(DocsDbContentProvider.URL_SETTINGS),
                        projection, whereClause,
                        selectionArgs, SETTINGS_ID);
    }


    /**
     * Returns a CursorLoader for UI loading, or null when no where clause is given, so an
     * unfiltered load never starts here. Unlike the direct queries, it passes no sort order.
     */
    public static CursorLoader getCursor(Context context, String whereClause, String[] selectionArgs) {
        if(whereClause != null){
            return new CursorLoader(context,
                    Uri.parse(DocsDbContentProvider.URL_SETTINGS), projection,
                    whereClause, selectionArgs, null);
        }
        return null;
    }


    /**
     * Reads every row into Settings objects. It returns null for a null cursor and otherwise a
     * list, which is empty when there are no rows. The cursor is closed before returning, so
     * callers cannot reuse it.
     */
    public static ArrayList<Settings> getSettingsListFromCursor(Cursor cursor){
        if(cursor == null){
            return null;
        }
        Settings settings ;
        ArrayList<Settings>  settingsArrayList = new ArrayList<>();
        // Rewinds before the loop so reading starts at the first row, even if the caller already
        // moved the cursor.
        cursor.moveToPosition(-1);
        try{
            while (cursor.moveToNext()){
                settings = new Settings();
                settings.setSettingId(cursor.getString(cursor.getColumnIndex(SETTINGS_ID)));
                // Only a stored 1 reads as true; any other value, including the column default 0,
                // gives false.
                settings.setEnableOrgLogo(cursor.getInt(cursor.getColumnIndex(SETTINGS_ENABLE_ORG_LOGO)) == 1);
                settings.setSignatureMessage(cursor.getString(cursor.getColumnIndex(SETTINGS_SIGNATURE_MESSAGE)));
                settings.allowExternalSharing = cursor.getInt(cursor.getColumnIndex(SETTINGS_ALLOW_EXTERNAL_SHARING)) == 1;
                settings.setIsDocumentConversion(cursor.getInt(cursor.getColumnIndex(SETTINGS_IS_DOCUMENT_CONVERSION)) == 1);
                settings.setAllowWsToChangeConversion(cursor.getInt(cursor.getColumnIndex(SETTINGS_ALLOW_WS_TO_CHANGE_CONVERSION)) == 1);
                settings.setExternalShareExpiryTime(cursor.getString(cursor.getColumnIndex(SETTINGS_EXTERNAL_SHARE_EXPIRY_TIME)));
                // Kept as the raw integer rather than being turned into a boolean like the other
                // flags.
                settings.setAllowCreateWs(cursor.getInt(cursor.getColumnIndex(SETTINGS_ALLOW_CREATE_WS)));
                settings.setExternalShareExpiryTimeInMillisecond(cursor.getLong(cursor.getColumnIndex(SETTINGS_EXTERNAL_SHARE_EXPIRY_TIME_MILLI_SEC)));
                settings.setCanViewerDownload(cursor.getInt(cursor.getColumnIndex(SETTINGS_CAN_VIEWER_DOWNLOAD)) == 1);
                settings.setIsExternalShareEnabled(cursor.getInt(cursor.getColumnIndex(SETTINGS_IS_EXTERNAL_SHARE_ENABLED)) == 1);
                settings.setIsSyncEnabled(cursor.getInt(cursor.getColumnIndex(SETTINGS_IS_SYNC_ENABLED)) == 1);
                settings.setIsMobileEnabled(cursor.getInt(cursor.getColumnIndex(SETTINGS_IS_MOBILE_ENABLED)) == 1);
                // selfLinks is stored as a JSON string and is rebuilt into a links object by
                // DbUtils. It pairs with createLinksJsonString in getContentValuesToInsert.
                settings.setSelfLinks(DbUtils.setLinksObject(
                        (cursor.getString(cursor.getColumnIndex(SETTINGS_SELF_LINKS)))));
                // getLong reads the numeric text held in this TEXT column.
                settings.setTrashToRetentionDays(cursor.getLong(cursor.getColumnIndex(SETTINGS_TRASH_TO_RETENTION_DAYS)));
                settings.setDeleteToPurgeDays(cursor.getLong(cursor.getColumnIndex(SETTINGS_DELETE_TO_PURGE_DAYS)));
                settingsArrayList.add(settings);
            }
        }
        catch (Exception e){
            // Rows read before the failure are still returned
        }
        finally {
            if(!cursor.isClosed()){
                cursor.close();
            }
        }
        Logger.INSTANCE.print("-----Check getSettingsfoList Size:"+settingsArrayList.size() , "----SettingsLoader----", 1);

        return settingsArrayList;
    }


    /**
     * Converts every Settings to ContentValues and writes them in one bulkInsert; a null or empty
     * list does nothing. Any failure, including a null element, is logged and swallowed, so
     * callers get no sign that nothing was written.
     */
    public static synchronized void insertSettingsList(List<Settings> settingsArrayList) {
            try {

                if (settingsArrayList == null || settingsArrayList.isEmpty()) {
                    return;
                }
                int i = 0;
                int size = settingsArrayList.size();
                ContentValues[] contentValues = new ContentValues[size];

                while (i < size) {
                    contentValues[i] = getContentValuesToInsert(settingsArrayList.get(i));
                    i++;
                }
                // The returned row count is only logged.
                int insertCount = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_SETTINGS), contentValues);
                Logger.INSTANCE.print("-----Check BulkInsert SettingsLoader insertSettingsList:" + insertCount, "----SettingsLoader----", 3);
            }
            catch (Exception e){
                Logger.INSTANCE.print("-----Check BulkInsert SettingsLoader Exception:" + e, "----SettingsLoader----", 3);
            }
    }



    /**
     * Schedules a one-row write on an io thread and returns before it runs. The static class lock
     * covers only the scheduling, not the insert itself. A null object is logged and skipped
     * inside the action, so onComplete still fires.
     */
    public static synchronized void insertOrUpdateSettingsObject(Settings settingsObject) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                try {
                    if(settingsObject == null){
                        Logger.INSTANCE.print("-----Check SettingsLoader insertOrUpdateSettingsObject NULL-----", "----SettingsLoader----", 3);
                        return;
                    }
                    WorkDriveApplication.Companion.getContentResolver().insert(Uri.parse(DocsDbContentProvider.URL_SETTINGS),
                            getContentValuesToInsert(settingsObject));
                    // Reached only when insert did not throw. An exception from either call is
                    // caught below, so onError is not reached for them.
                    APIFetchLoader.insertApiFetchID(settingsObject.getSettingId(), "settings", Constants.TYPE_WORKSPACE_SETTINGS);
                }
                catch (Exception e){
                    Logger.INSTANCE.print("-----Check SettingsLoader insertOrUpdateSettingsObject Exception:" + e, "----SettingsLoader----", 3);
                }
            }
            }).subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        Logger.INSTANCE.print("-----Check SettingsLoader insertOrUpdateSettingsObject onComplete------", "----SettingsLoader----", 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.INSTANCE.print("-----Check SettingsLoader insertOrUpdateSettingsObject onError:" + e.toString(), "----SettingsLoader----", 3);
                    }
                });
    }


    /**
     * Builds insert values. settingId is always put, and other fields are put only when non-null.
     * A true flag is put as 1 and a false one is left out, so the column default 0 applies on
     * insert. Example: enableOrgLogo=false and signatureMessage=null put neither column. settings
     * must be non-null.
     */
    public static synchronized ContentValues getContentValuesToInsert(Settings settings){
        ContentValues values = new ContentValues();
        values.put(SETTINGS_ID, settings.getSettingId());

        if (settings.getEnableOrgLogo() != null) {
            if (settings.getEnableOrgLogo()) {
                values.put(SETTINGS_ENABLE_ORG_LOGO, 1);
            }
        }
        if (settings.getSignatureMessage() != null) {
            values.put(SETTINGS_SIGNATURE_MESSAGE, settings.getSignatureMessage());
        }
        if (settings.getAllowExternalSharing() != null) {
            if (settings.getAllowExternalSharing()) {
                values.put(SETTINGS_ALLOW_EXTERNAL_SHARING, 1);
            }
        }
        if (settings.getIsDocumentConversion() != null) {
            if (settings.getIsDocumentConversion()) {
                values.put(SETTINGS_IS_DOCUMENT_CONVERSION, 1);
            }
        }
        if (settings.getAllowWsToChangeConversion() != null) {
            if (settings.getAllowWsToChangeConversion()) {
                values.put(SETTINGS_ALLOW_WS_TO_CHANGE_CONVERSION, 1);
            }
        }
        if (settings.getExternalShareExpiryTime() != null) {
            values.put(SETTINGS_EXTERNAL_SHARE_EXPIRY_TIME, settings.getExternalShareExpiryTime());
        }
        if (settings.getAllowCreateWs() != null) {
            values.put(SETTINGS_ALLOW_CREATE_WS, settings.getAllowCreateWs());
        }
        if (settings.getExternalShareExpiryTimeInMillisecond() != null) {
            values.put(SETTINGS_EXTERNAL_SHARE_EXPIRY_TIME_MILLI_SEC, settings.getExternalShareExpiryTimeInMillisecond());
        }
        if (settings.getCanViewerDownload() != null) {
            if (settings.getCanViewerDownload()) {
                values.put(SETTINGS_CAN_VIEWER_DOWNLOAD, 1);
            }
        }
        if (settings.getIsExternalShareEnabled() != null) {
            if (settings.getIsExternalShareEnabled()) {
                values.put(SETTINGS_IS_EXTERNAL_SHARE_ENABLED, 1);
            }
        }
        if (settings.getIsSyncEnabled() != null) {
            if (settings.getIsSyncEnabled()) {
                values.put(SETTINGS_IS_SYNC_ENABLED, 1);
            }
        }
        if (settings.getIsMobileEnabled() != null) {
            if (settings.getIsMobileEnabled()) {
                values.put(SETTINGS_IS_MOBILE_ENABLED, 1);
            }
        }
        if (settings.getSelfLinks() != null) {
            // Serialised to a JSON string because the column is TEXT; it is read back with
            // DbUtils.setLinksObject.
            values.put(SETTINGS_SELF_LINKS, DbUtils.createLinksJsonString(settings.getSelfLinks()));
        }
        if (settings.getTrashToRetentionDays() != null) {
            values.put(SETTINGS_TRASH_TO_RETENTION_DAYS, settings.getTrashToRetentionDays());
        }
        if (settings.getDeleteToPurgeDays() != null) {
            values.put(SETTINGS_DELETE_TO_PURGE_DAYS, settings.getDeleteToPurgeDays());
        }
        return values;
    }


    /**
     * Maps only the cursor's current row, without moving or closing the cursor, so the caller must
     * have positioned it on a row. The mapping repeats the loop in getSettingsListFromCursor, so a
     * column change needs both places updated.
     */
    public static synchronized Settings getSettingsFromCursor(Cursor cursor){
        Settings settings  = new Settings();
        settings.setSettingId(cursor.getString(cursor.getColumnIndex(SETTINGS_ID)));
        settings.setEnableOrgLogo(cursor.getInt(cursor.getColumnIndex(SETTINGS_ENABLE_ORG_LOGO)) == 1);
        settings.setSignatureMessage(cursor.getString(cursor.getColumnIndex(SETTINGS_SIGNATURE_MESSAGE)));
        settings.allowExternalSharing = cursor.getInt(cursor.getColumnIndex(SETTINGS_ALLOW_EXTERNAL_SHARING)) == 1;
        settings.setIsDocumentConversion(cursor.getInt(cursor.getColumnIndex(SETTINGS_IS_DOCUMENT_CONVERSION)) == 1);
        settings.setAllowWsToChangeConversion(cursor.getInt(cursor.getColumnIndex(SETTINGS_ALLOW_WS_TO_CHANGE_CONVERSION)) == 1);
        settings.setExternalShareExpiryTime(cursor.getString(cursor.getColumnIndex(SETTINGS_EXTERNAL_SHARE_EXPIRY_TIME)));
        settings.setAllowCreateWs(cursor.getInt(cursor.getColumnIndex(SETTINGS_ALLOW_CREATE_WS)));
        settings.setExternalShareExpiryTimeInMillisecond(cursor.getLong(cursor.getColumnIndex(SETTINGS_EXTERNAL_SHARE_EXPIRY_TIME_MILLI_SEC)));
        settings.setCanViewerDownload(cursor.getInt(cursor.getColumnIndex(SETTINGS_CAN_VIEWER_DOWNLOAD)) == 1);
        settings.setIsExternalShareEnabled(cursor.getInt(cursor.getColumnIndex(SETTINGS_IS_EXTERNAL_SHARE_ENABLED)) == 1);
        settings.setIsSyncEnabled(cursor.getInt(cursor.getColumnIndex(SETTINGS_IS_SYNC_ENABLED)) == 1);
        settings.setIsMobileEnabled(cursor.getInt(cursor.getColumnIndex(SETTINGS_IS_MOBILE_ENABLED)) == 1);
        settings.setSelfLinks(DbUtils.setLinksObject(
                (cursor.getString(cursor.getColumnIndex(SETTINGS_SELF_LINKS)))));
        settings.setTrashToRetentionDays(cursor.getLong(cursor.getColumnIndex(SETTINGS_TRASH_TO_RETENTION_DAYS)));
        settings.setDeleteToPurgeDays(cursor.getLong(cursor.getColumnIndex(SETTINGS_DELETE_TO_PURGE_DAYS)));
        return settings;
    }


    /**
     * Fetches settings for teamId and stores them; a null teamId does nothing. The result is
     * observed on the main thread only to be logged and passed on. The database write then moves
     * back to an io thread through insertOrUpdateSettingsObject.
     */
    public static void getSettingsFromAPI(String teamId, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        if (teamId != null){
            Single.just(teamId).flatMap(new Function<String, SingleSource<Settings>>() {
                @Override
                public SingleSource<Settings> apply(String s) throws Exception {
                    // Blocking SDK call, kept off the main thread by subscribeOn. A null response
                    // makes Single.just throw, and a response of another type fails the cast.
                    // Either way the error goes to onError instead of onSuccess.
                    Settings settings = (Settings) zTeamDriveAPIConnector.getSettingsStore().find(s).response;
                    return Single.just(settings);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Settings>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(Settings settings) {
                    Logger.INSTANCE.print("-----Check getSettingsFromAPI onSuccess:" + settings.allowExternalSharing, "----SettingsLoader----", 1);
                    SettingsLoader.insertOrUpdateSettingsObject(settings);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.INSTANCE.print("-----Check getSettingsFromAPI onError:" + e.toString(), "----SettingsLoader----", 3);

                }
            });
        }
    }


}
