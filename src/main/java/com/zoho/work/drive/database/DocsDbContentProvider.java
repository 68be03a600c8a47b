/*
 * Exposes the app's SQLite tables to the rest of the app as a ContentProvider, mapping each
 * content URI under PROVIDER_NAME and WORK_DRIVE_PROVIDER_CONSTANT to one table. A static
 * UriMatcher turns an incoming URI into an int code; query, getType, insert, delete and bulkInsert
 * each switch on that code to pick a table name, and throw IllegalArgumentException for a code
 * they have no case for. onCreate opens one writable database that query, insert, delete and
 * bulkInsert then share through the db field, so onCreate must have run before any of them. Query
 * cursors are registered for change notification on the queried URI, and the write paths call
 * notifyChange so observers of those cursors learn of new data.
 */
package com.zoho.work.drive.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.CancellationSignal;

import com.zoho.work.drive.database.loaders.ResourceShareInfoLoader;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;

import java.io.File;

/**
 * DocsDbContentProvider
 * This is a content Provider using sql lite for the Work drive
 */
public class DocsDbContentProvider extends ContentProvider {
    /**
     * The single writable database handle opened in onCreate. Query, insert, delete and bulkInsert
     * all run on it, and bulkInsert opens its transactions on it, so it must be assigned before
     * any of them is called.
     */
    private SQLiteDatabase db;
    /**
     * Base authority string; PROVIDER_NAME and FILE_PROVIDER_NAME are both formed by appending a
     * suffix to it, so changing it moves both authorities at once.
     */
    public static final String WD_APPLICATION_ID = "com.zoho.work.drive";
    /**
     * Authority for a file provider, formed as WD_APPLICATION_ID followed by ".fileprovider".
     */
    public static final String FILE_PROVIDER_NAME = WD_APPLICATION_ID + ".fileprovider";

    /**
     * First path segment shared by every table URI this provider serves; each addURI pattern is
     * this segment, a separator, then the table's own segment.
     */
    public static final String WORK_DRIVE_PROVIDER_CONSTANT="ZWorkDrive";
    /**
     * Authority of this provider, formed as WD_APPLICATION_ID followed by ".ContentProvider". It
     * is the host of every URL_ string and the authority given to each addURI call, so a URI built
     * with any other authority never matches and reaches the default case of each switch.
     */
    public static final String PROVIDER_NAME = WD_APPLICATION_ID + ".ContentProvider";
    /**
     * Second path segment for each table. A URI is served by an operation only when that
     * operation's switch has a case for the segment's match code; otherwise it reaches the switch
     * default and throws IllegalArgumentException, so a new table needs a segment, a URL_ string,
     * a code, an addURI registration and a case in each switch that should accept it.
     */
    public static final String PROVIDER_USER_INFO = "provider_user_info";
    public static final String PROVIDER_TEAM_INFO = "provider_team_info";
    public static final String PROVIDER_WORKSPACE_INFO = "provider_workspace_info";
    public static final String PROVIDER_PERMISSIONS = "provider_permissions";
    public static final String PROVIDER_FILES_LOADER = "provider_files_loader";
    public static final String PROVIDER_ENTERPRISE_LOADER = "provider_enterprise_loader";
    public static final String PROVIDER_FILE_CAPABILITIES_LOADER = "provider_file_capabilities_loader";
    public static final String PROVIDER_COLLABORATOR_LOADER = "provider_collaborator_loader";
    public static final String PROVIDER_VERSION_LOADER = "provider_version_loader";
    public static final String PROVIDER_LOCK_INFO_LOADER = "provider_lock_info_loader";
    public static final String PROVIDER_RESOURCE_PROPERTY_LOADER = "provider_res_property_loader";
    public static final String PROVIDER_ACCESS_DATA_LOADER = "provider_access_data_loader";
    public static final String PROVIDER_ACTIONS_LOADER = "provider_actions_loader";
    public static final String PROVIDER_AUTO_COMPLETE_LOADER = "provider_auto_complete";
    public static final String PROVIDER_PRIVATE_SPACE_LOADER = "provider_private_space";
    public static final String PROVIDER_SHARE_DATA_LOADER = "provider_shared_data";
    public static final String PROVIDER_API_FETCH_LOADER = "provider_api_fetch";
    public static final String PROVIDER_DOCS_USER_ROLES_LOADER = "provider_user_roles";
    public static final String PROVIDER_EVENTS_LOADER = "provider_events";
    public static final String PROVIDER_SETTINGS = "provider_settings";
    public static final String PROVIDER_LINK = "provider_file_link";
    public static final String PROVIDER_REGISTER = "provider_register";
    public static final String PROVIDER_GROUPS = "provider_groups";
    public static final String PROVIDER_GROUP_MEMBERS = "provider_group_members";
    public static final String PROVIDER_CONTACTS = "provider_contacts";
    public static final String PROVIDER_FILE_UPLOAD = "provider_file_upload";
    public static final String PROVIDER_LICENSE = "provider_license";
    public static final String PROVIDER_FIELD = "provider_field";
    public static final String PROVIDER_BREAD_CRUMBS = "provider_bread_crumbs";
    /**
     * A separate segment, not a sub-path of PROVIDER_BREAD_CRUMBS; it is registered on its own and
     * routed to its own table, table_bread_crumbs_parent.
     */
    public static final String PROVIDER_BREAD_CRUMBS_PARENT_ID = "provider_bread_crumbs_parent_id";
    public static final String PROVIDER_TIME_LINE = "provider_time_line";
    public static final String PROVIDER_RETRY_FILE_UPLOAD = "provider_file_upload_retry";
    public static final String PROVIDER_DEVICE_MANAGEMENT = "provider_devices";
    /**
     * These segments carry no provider_ prefix; the matcher and the URL_ strings use the raw
     * value, so the URI path ends exactly in offline_folder.
     */
    public static final String PROVIDER_OFFLINE_FOLDER = "offline_folder";
    public static final String PROVIDER_ORGANIZATION = "organization";
    /**
     * Segments may contain upper-case letters; UriMatcher compares path text as written, so
     * callers should use URL_SERVICE_STORAGE_INFO rather than re-typing the path in another case.
     */
    public static final String PROVIDER_SERVICE_STORAGE_INFO = "ServiceStorageInfo";
    public static final String PROVIDER_RESOURCE_SHARE_INFO = "ResourceShareInfo";
    public static final String PROVIDER_LABELS_INFO = "provider_labels";


    /**
     * Root URI string with no table segment: PROVIDER_NAME, a separator, then
     * WORK_DRIVE_PROVIDER_CONSTANT. File.separator is "/" on Android, which is why it can serve as
     * the URI path separator throughout these strings.
     */
    public static final String URL = "content://" + PROVIDER_NAME + File.separator+""+WORK_DRIVE_PROVIDER_CONSTANT;
    /**
     * Parsed root URI. No addURI call registers this bare path, so query, delete or bulkInsert on
     * it reach the default case; insert uses it only as the base for the row URIs it returns.
     */
    public static final Uri CONTENT_URI = Uri.parse(URL);
    public static final String URL_USER_INFO = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_USER_INFO;
    public static final String URL_TEAM_INFO = "content://" + PROVIDER_NAME + File.separator +WORK_DRIVE_PROVIDER_CONSTANT + File.separator+ DocsDbContentProvider.PROVIDER_TEAM_INFO;
    public static final String URL_WORKSPACE_INFO = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_WORKSPACE_INFO;
    public static final String URL_DOCS_PERMISSIONS = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_PERMISSIONS;
    public static final String URL_FILES_LOADER = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_FILES_LOADER;
    public static final String URL_ENTERPRISE_LOADER = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_ENTERPRISE_LOADER;
    public static final String URL_FILE_CAPABILITIES_LOADER = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_FILE_CAPABILITIES_LOADER;
    public static final String URL_COLLOBORATERS_INFO = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_COLLABORATOR_LOADER;
    public static final String URL_VERSION_INFO = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_VERSION_LOADER;
    public static final String URL_LOCK_INFO = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_LOCK_INFO_LOADER;
    public static final String URL_RESOURCE_PROPERTY_INFO = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_RESOURCE_PROPERTY_LOADER;
    public static final String URL_ACCESS_DATA_INFO = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_ACCESS_DATA_LOADER;
    public static final String URL_ACTIONS_INFO = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_ACTIONS_LOADER;
    public static final String URL_AUTO_COMPLETE = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_AUTO_COMPLETE_LOADER;
    public static final String URL_PRIVATE_SPACE = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_PRIVATE_SPACE_LOADER;
    public static final String URL_SHARE_DATA = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_SHARE_DATA_LOADER;
    public static final String URL_API_FETCH="content://"+PROVIDER_NAME+File.separator+ WORK_DRIVE_PROVIDER_CONSTANT+File.separator+DocsDbContentProvider.PROVIDER_API_FETCH_LOADER;
    public static final String URL_DOCS_USER_ROLES = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_DOCS_USER_ROLES_LOADER;
    public static final String URL_EVENTS = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_EVENTS_LOADER;
    public static final String URL_SETTINGS = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_SETTINGS;
    public static final String URL_LINK = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_LINK;
    public static final String URL_REGISTER = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_REGISTER;
    public static final String URL_GROUPS = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_GROUPS;
    public static final String URL_GROUP_MEMBERS = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_GROUP_MEMBERS;
    public static final String URL_CONTACTS = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_CONTACTS;
    public static final String URL_FILE_UPLOAD = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_FILE_UPLOAD;
    public static final String URL_LICENSE = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_LICENSE;
    public static final String URL_FIELD = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_FIELD;
    public static final String URL_BREAD_CRUMBS = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_BREAD_CRUMBS;
    public static final String URL_BREAD_CRUMBS_PARENT_ID = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_BREAD_CRUMBS_PARENT_ID;
    public static final String URL_TIME_LINE = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_TIME_LINE;
    public static final String URL_RETRY_FILE_UPLOAD = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_RETRY_FILE_UPLOAD;
    public static final String URL_DEVICE_MANAGEMENT = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_DEVICE_MANAGEMENT;
    public static final String URL_OFFLINE_FOLDER = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_OFFLINE_FOLDER;
    public static final String URL_ORGANIZATION = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_ORGANIZATION;
    public static final String URL_SERVICE_STORAGE_INFO = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_SERVICE_STORAGE_INFO;
    public static final String URL_RESOURCE_SHARE_INFO = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_RESOURCE_SHARE_INFO;
    public static final String URL_LABELS = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + DocsDbContentProvider.PROVIDER_LABELS_INFO;
    // The comment, preview, offline-file and file-open-audit loaders read and write through these.
    public static final String PROVIDER_COMMENTS_INFO = "provider_comments_info";
    public static final String PROVIDER_FILE_PREVIEW = "provider_file_preview";
    public static final String PROVIDER_OFFLINE_FILES = "provider_offline_files";
    public static final String PROVIDER_FILE_OPEN_AUDIT = "provider_file_open_audit";
    /**
     * These four URI strings follow the same layout but reference their segments directly; their
     * codes, 45 to 48, are the only ones plainTable turns into a table name.
     */
    public static final String URL_COMMENTS_INFO = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + PROVIDER_COMMENTS_INFO;
    public static final String URL_FILE_PREVIEW = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + PROVIDER_FILE_PREVIEW;
    public static final String URL_OFFLINE_FILES = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + PROVIDER_OFFLINE_FILES;
    public static final String URL_FILE_OPEN_AUDIT = "content://" + PROVIDER_NAME + File.separator + WORK_DRIVE_PROVIDER_CONSTANT + File.separator + PROVIDER_FILE_OPEN_AUDIT;


    /**
     * Match codes URIMATCHER returns for each registered path. They only need to be distinct and
     * different from UriMatcher.NO_MATCH, which is -1; within this class they serve only as switch
     * keys, so gaps in the sequence such as 4 and 13 do not affect matching.
     */
    public static final int USER_INFO = 1;
    public static final int TEAM_INFO = 2;
    public static final int WORKSPACE_INFO = 3;
    public static final int DOCS_PERMISSIONS = 5;
    public static final int FILES_INFO = 6;
    public static final int ENTERPRISE_INFO = 7;
    public static final int FILE_CAPABILITIES=8;
    public static final int COLLABORATOR_INFO=9;
    public static final int VERSION_INFO=10;
    public static final int LOCK_INFO=11;
    public static final int RESOURCE_PROPERTY_INFO=12;
    public static final int ACCESS_DATA_INFO=14;
    public static final int ACTIONS_INFO=15;
    public static final int AUTO_COMPLETE=17;
    public static final int PRIVATE_SPACE=18;
    public static final int SHARE_DATA=19;
    public static final int API_FETCH=20;
    public static final int DOCS_USER_ROLES=22;
    public static final int EVENTS=24;
    public static final int SETTINGS=25;
    public static final int FILE_LINK=26;
    public static final int REGISTER=27;
    public static final int GROUPS=28;
    public static final int GROUP_MEMBERS=29;
    public static final int CONTACTS=30;
    public static final int FILE_UPLOAD=31;
    public static final int LICENSE=32;
    public static final int LINK_FIELD=33;
    public static final int BREAD_CRUMBS=34;
    public static final int BREAD_CRUMBS_PARENT_ID=35;
    public static final int TIME_LINE=36;
    public static final int RETRY_FILE_UPLOAD=38;
    public static final int DEVICES_MANAGEMENT=39;
    public static final int OFFLINE_FOLDER=40;
    public static final int ORGANIZATION=41;
    public static final int SERVICE_STORAGE_INFO=42;
    public static final int RESOURCE_SHARE_INFO=43;
    public static final int LABELS=44;
    /**
     * Codes 45 to 48 share one grouped case label in every switch of this class and are turned
     * into a table name by plainTable.
     */
    public static final int COMMENTS_INFO=45;
    public static final int FILE_PREVIEW=46;
    public static final int OFFLINE_FILES=47;
    public static final int FILE_OPEN_AUDIT=48;

    /** The table behind each of the four URIs above; they are read and written alike. */
    private static String plainTable(int match) {
        // Maps a match code to its table. Only 45, 46 and 47 are tested; any other value,
        // including FILE_OPEN_AUDIT and an unmatched -1, yields the file-open-audit table, so
        // callers must pass one of the four codes of this group. Example: 47 returns
        // table_offline_files, 48 returns table_file_open_audit.
        switch (match) {
            case COMMENTS_INFO: return "table_comment_info";
            case FILE_PREVIEW: return "table_file_preview";
            case OFFLINE_FILES: return "table_offline_files";
            default: return "table_file_open_audit";
        }
    }



    /**
     * Shared static matcher built once in the static block below; every method that routes by URI
     * calls match on it, so its registrations decide which URIs each operation accepts.
     */
    public static final UriMatcher URIMATCHER;

    static {
        // NO_MATCH (-1) is what match returns for a URI whose authority or path is not registered;
        // no case label uses -1, so such URIs land in each switch's default and throw.
        URIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        // Each registration pairs the authority with the two-segment path
        // WORK_DRIVE_PROVIDER_CONSTANT/segment. No pattern uses # or *, so a URI with an extra
        // trailing id segment does not match any code and is rejected by the switches.
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_USER_INFO, USER_INFO);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_TEAM_INFO, TEAM_INFO);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_WORKSPACE_INFO, WORKSPACE_INFO);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_PERMISSIONS, DOCS_PERMISSIONS);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_FILES_LOADER, FILES_INFO);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_ENTERPRISE_LOADER, ENTERPRISE_INFO);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_FILE_CAPABILITIES_LOADER, FILE_CAPABILITIES);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_COLLABORATOR_LOADER, COLLABORATOR_INFO);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_VERSION_LOADER, VERSION_INFO);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_LOCK_INFO_LOADER, LOCK_INFO);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_RESOURCE_PROPERTY_LOADER, RESOURCE_PROPERTY_INFO);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_ACCESS_DATA_LOADER, ACCESS_DATA_INFO);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_ACTIONS_LOADER, ACTIONS_INFO);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_AUTO_COMPLETE_LOADER, AUTO_COMPLETE);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_PRIVATE_SPACE_LOADER, PRIVATE_SPACE);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_SHARE_DATA_LOADER, SHARE_DATA);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_API_FETCH_LOADER, API_FETCH);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_DOCS_USER_ROLES_LOADER, DOCS_USER_ROLES);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_EVENTS_LOADER, EVENTS);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_SETTINGS, SETTINGS);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_LINK, FILE_LINK);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_REGISTER, REGISTER);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_GROUPS, GROUPS);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_GROUP_MEMBERS, GROUP_MEMBERS);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_CONTACTS, CONTACTS);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_FILE_UPLOAD, FILE_UPLOAD);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_LICENSE, LICENSE);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_FIELD, LINK_FIELD);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_BREAD_CRUMBS, BREAD_CRUMBS);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_BREAD_CRUMBS_PARENT_ID, BREAD_CRUMBS_PARENT_ID);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_TIME_LINE, TIME_LINE);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_RETRY_FILE_UPLOAD, RETRY_FILE_UPLOAD);
        URIMATCHER.addURI(PROVIDER_NAME, WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_DEVICE_MANAGEMENT, DEVICES_MANAGEMENT);
        URIMATCHER.addURI(PROVIDER_NAME,WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_OFFLINE_FOLDER,OFFLINE_FOLDER);
        URIMATCHER.addURI(PROVIDER_NAME,WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_ORGANIZATION,ORGANIZATION);
        URIMATCHER.addURI(PROVIDER_NAME,WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_SERVICE_STORAGE_INFO,SERVICE_STORAGE_INFO);
        URIMATCHER.addURI(PROVIDER_NAME,WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_RESOURCE_SHARE_INFO,RESOURCE_SHARE_INFO);
        URIMATCHER.addURI(PROVIDER_NAME,WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_LABELS_INFO,LABELS);
        // Registrations for the four tables that plainTable names; their codes lead into the
        // grouped case in each switch.
        URIMATCHER.addURI(PROVIDER_NAME,WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_COMMENTS_INFO,COMMENTS_INFO);
        URIMATCHER.addURI(PROVIDER_NAME,WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_FILE_PREVIEW,FILE_PREVIEW);
        URIMATCHER.addURI(PROVIDER_NAME,WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_OFFLINE_FILES,OFFLINE_FILES);
        URIMATCHER.addURI(PROVIDER_NAME,WORK_DRIVE_PROVIDER_CONSTANT+File.separator + PROVIDER_FILE_OPEN_AUDIT,FILE_OPEN_AUDIT);



    }

    /**
     * On create for initiating sql lite
     */
    @Override
    public boolean onCreate() {

        // DataBaseManager is built from the provider's context and asked for a writable database;
        // that one handle is kept for the provider's lifetime and reused by each routing method,
        // so no other connection is opened here.
        db = new DataBaseManager(getContext()).getWritableDatabase();
        // true tells the framework the provider loaded; false is returned only when no database
        // handle came back.
        if (db != null) {
            return true;
        }
        return false;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Delegates to the six-argument overload with a null CancellationSignal, so both entry
        // points share one routing switch and the same notification setup.
        return query(uri, projection, selection, selectionArgs, sortOrder, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        Cursor c=null;
        SQLiteQueryBuilder qb;
        // Routes by the matched code. Apart from the final group of four tables, every case runs
        // SELECT * or a caller-supplied statement, so the projection argument is not applied and
        // callers receive every column; whether selection, selectionArgs and sortOrder are used
        // differs per case, as noted below.
        switch (URIMATCHER.match(uri)) {
            case USER_INFO:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_user_info");

                // selection is appended verbatim after WHERE and its ? placeholders are bound from
                // selectionArgs, e.g. selection "a=?" with args {"42"} runs SELECT * FROM
                // table_user_info WHERE a=? with 42 bound. sortOrder is not used in this case, and
                // a null or empty selection returns every row.
                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_user_info WHERE " + selection, selectionArgs);

                } else {
                    c = db.rawQuery("SELECT * FROM table_user_info", selectionArgs);

                }
                break;
            case TEAM_INFO:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_team_info");

                // Branches are tried in order. With non-null selectionArgs, even an empty array,
                // and a non-empty sortOrder the query is WHERE selection ORDER BY sortOrder; e.g.
                // selection "a=?", args {"5"}, sort "name ASC" runs SELECT * FROM table_team_info
                // WHERE a=? ORDER BY name ASC.
                if (selectionArgs != null && sortOrder != null && sortOrder.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_team_info WHERE " + selection + " ORDER BY " + sortOrder, selectionArgs);

                } else if (selectionArgs != null && selectionArgs.length > 0) {
                    c = db.rawQuery("SELECT * FROM table_team_info WHERE " + selection, selectionArgs);
                    // Places the cursor before the first row so a caller's first moveToNext lands
                    // on row 0; the same call follows most queries below for the same reason.
                    c.moveToPosition(-1);
                } else if (selection == null && selectionArgs == null && sortOrder != null && sortOrder.length() > 0) {
                    if(sortOrder.equalsIgnoreCase("name ASC")){
                        c = db.rawQuery("SELECT * FROM table_team_info order by "+ sortOrder, null);
                    }else {
                        c = db.rawQuery("SELECT * FROM table_team_info", selectionArgs);
                    }
                    c.moveToPosition(-1);
                } else if (sortOrder != null && sortOrder.length() > 0) {
                    if(sortOrder.equalsIgnoreCase("name ASC")){
                        c = db.rawQuery("SELECT * FROM table_team_info order by "+ sortOrder, null);
                    }else {
                        c = db.rawQuery("SELECT * FROM table_team_info", selectionArgs);
                    }
                    c.moveToPosition(-1);
                }else{
                    c = db.rawQuery("SELECT * FROM table_team_info", selectionArgs);
                    c.moveToPosition(-1);
                }
                break;
            case WORKSPACE_INFO:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_workspace_info");

                // Arguments and a sort order both present: filter and sort. Unlike TEAM_INFO this
                // needs selectionArgs to be non-empty, so an empty array with a sort order skips
                // every branch and reaches the final else.
                if (selectionArgs != null && selectionArgs.length > 0 && sortOrder != null && sortOrder.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_workspace_info WHERE " + selection + " ORDER BY " + sortOrder, selectionArgs);
                } else if (selectionArgs != null && selectionArgs.length > 0) {
                    c = db.rawQuery("SELECT * FROM table_workspace_info WHERE " + selection, selectionArgs);
                } else if (selectionArgs == null && sortOrder != null && sortOrder.length() > 0 && selection != null && selection.length() > 0) {
                  c = db.rawQuery("SELECT * FROM table_workspace_info WHERE " + selection + " ORDER BY " + sortOrder, null);
                }
                else if (selectionArgs == null && sortOrder != null && sortOrder.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_workspace_info ORDER BY " + sortOrder, null);

                } else {
                    // Organization type 2 may pass a full pinned-workspace query as the selection
                    if(ZDocsUserPreference.instance.getOrganizationType()== 2){
                        // The prefix test is exact and case-sensitive, so the selection runs as a
                        // complete statement only when it begins with that text; any other
                        // selection reaching this branch is not applied and the whole table is
                        // returned. selectionArgs are passed through to bind placeholders in the
                        // full statement.
                        if(selection!=null && selection.startsWith("select * from (select * from table_workspace_info where isPinned=1 and is_partof=1 and")){
                            c=db.rawQuery(selection,selectionArgs);
                        } else {
                            c = db.rawQuery("SELECT * FROM table_workspace_info", selectionArgs);
                        }
                    } else {
                        // For other organization types this branch never runs selection as SQL; it
                        // returns all rows.
                        c = db.rawQuery("SELECT * FROM table_workspace_info", selectionArgs);
                    }
                }
                // One reposition serves every branch of the workspace case, since each of them
                // assigns c before reaching it.
                c.moveToPosition(-1);
                break;

            case DOCS_PERMISSIONS:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_permission");

                // ORDER BY is applied only when selection, selectionArgs and sortOrder are all
                // non-empty; a selection without arguments, or with arguments but no sort, takes
                // the next branch, which filters but drops sortOrder.
                if (selection != null && selection.length() > 0 && selectionArgs != null && selectionArgs.length > 0 && sortOrder != null && sortOrder.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_permission WHERE " + selection + " ORDER BY " + sortOrder, selectionArgs);
                } else if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_permission WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_permission", selectionArgs);
                }
                c.moveToPosition(-1);
                break;
            case FILES_INFO:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_files_info");

                // With bound arguments, selection is a WHERE clause on table_files_info. Without
                // arguments it is executed as a complete SQL statement, so a caller can supply its
                // own joins or ordering, but a bare condition such as "a=1" passed without
                // arguments is not a valid statement on its own.
                if (selection != null && selection.length() > 0) {
                    if (selectionArgs != null && selectionArgs.length > 0) {
                        c = db.rawQuery("SELECT * FROM table_files_info WHERE " + selection, selectionArgs);
                    } else {
                        c = db.rawQuery(selection, selectionArgs);
                    }
                } else {
                    c = db.rawQuery("SELECT * FROM table_files_info", selectionArgs);
                }
                c.moveToPosition(-1);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case ENTERPRISE_INFO:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_enterprise_info");

                // Non-empty selection becomes a WHERE clause with bound arguments, otherwise every
                // row is returned, and sortOrder is not used. This same shape repeats for most
                // remaining cases up to LABELS; OFFLINE_FOLDER and ORGANIZATION differ and are
                // noted at their own cases.
                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_enterprise_info WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_enterprise_info", selectionArgs);
                }
                c.moveToPosition(-1);
                break;

            case FILE_CAPABILITIES:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_file_capabilities");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_file_capabilities WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_file_capabilities", selectionArgs);
                }
                c.moveToPosition(-1);
                break;
            case COLLABORATOR_INFO:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_collaborator_info");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_collaborator_info WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_collaborator_info", selectionArgs);
                }
                c.moveToPosition(-1);
                break;
            case VERSION_INFO:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_version_info");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_version_info WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_version_info", selectionArgs);
                }
                c.moveToPosition(-1);
                break;
            case LOCK_INFO:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_lock_info");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_lock_info WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_lock_info", selectionArgs);
                }
                c.moveToPosition(-1);
                break;
            case RESOURCE_PROPERTY_INFO:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_resource_property_info");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_resource_property_info WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_resource_property_info", selectionArgs);
                }
                c.moveToPosition(-1);
                break;
            case ACCESS_DATA_INFO:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_access_data_info");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_access_data_info WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_access_data_info", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case ACTIONS_INFO:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_actions_info");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_actions_info WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_actions_info", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case AUTO_COMPLETE:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_auto_complete");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_auto_complete WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_auto_complete", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case PRIVATE_SPACE:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_private_space");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_private_space WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_private_space", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case SHARE_DATA:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_share_data");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_share_data WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_share_data", selectionArgs);
                }
                c.moveToPosition(-1);

                break;

            case API_FETCH:
                qb = new SQLiteQueryBuilder();
                // Logs each API_FETCH query before it runs; the log call does not affect the
                // result.
                Logger.INSTANCE.print("-----DocsDbContentProvider TABLE_API_FETCH------", "----DocsDbContentProvider----", 1);
                qb.setTables("table_api_fetch");
                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_api_fetch WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_api_fetch", selectionArgs);
                }
                c.moveToPosition(-1);
                break;
            case DOCS_USER_ROLES:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_user_roles");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_user_roles WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_user_roles", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case EVENTS:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_events");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_events WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_events", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case SETTINGS:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_settings");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_settings WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_settings", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case FILE_LINK:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_link");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_link WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_link", selectionArgs);
                }
                c.moveToPosition(-1);

                break;

            case REGISTER:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_register");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_register WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_register", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case GROUPS:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_groups");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_groups WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_groups", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case GROUP_MEMBERS:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_group_member");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_group_member WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_group_member", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case CONTACTS:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_contacts");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_contacts WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_contacts", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case FILE_UPLOAD:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_file_upload");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_file_upload WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_file_upload", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case LICENSE:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_license");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_license WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_license", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case LINK_FIELD:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_field");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_field WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_field", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case BREAD_CRUMBS:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_bread_crumbs");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_bread_crumbs WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_bread_crumbs", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case BREAD_CRUMBS_PARENT_ID:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_bread_crumbs_parent");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_bread_crumbs_parent WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_bread_crumbs_parent", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case TIME_LINE:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_time_line");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_time_line WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_time_line", selectionArgs);
                }
                c.moveToPosition(-1);

                break;
            case RETRY_FILE_UPLOAD:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_retry_files_upload");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_retry_files_upload WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_retry_files_upload", selectionArgs);
                }
                c.moveToPosition(-1);
                break;

            case DEVICES_MANAGEMENT:
                qb = new SQLiteQueryBuilder();
                // The table name comes from DevicesLoader's companion object, the same getter the
                // insert, delete and bulkInsert paths use, so all four operations agree on the
                // table; the name is concatenated into the SQL text as returned.
                qb.setTables(DevicesLoader.Companion.getTABLE_DEVICE_MANAGEMENT());

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM " + DevicesLoader.Companion.getTABLE_DEVICE_MANAGEMENT() + " WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM " + DevicesLoader.Companion.getTABLE_DEVICE_MANAGEMENT(), selectionArgs);
                }
                c.moveToPosition(-1);


                break;
            case OFFLINE_FOLDER:
                qb=new SQLiteQueryBuilder();
                qb.setTables("table_offline_folder");

                // Same rule as FILES_INFO: a selection with bound arguments is a WHERE clause on
                // table_offline_folder, and a selection without arguments is run as a whole
                // statement.
                if(selection!=null && selection.length()>0){
                    if(selectionArgs!=null && selectionArgs.length>0) {
                        c = db.rawQuery("SELECT * FROM table_offline_folder"
                                + " WHERE " + selection, selectionArgs);
                    }else {
                        c=db.rawQuery(selection,selectionArgs);
                    }
                }else{
                    c = db.rawQuery("SELECT * FROM table_offline_folder", selectionArgs);
                }
                c.moveToPosition(-1);
                break;

            case ORGANIZATION:
                qb=new SQLiteQueryBuilder();
                qb.setTables("table_organization");
                // A non-empty sortOrder is always applied in this case, with WHERE added only when
                // selection is non-empty; e.g. null selection and sort s runs SELECT * FROM
                // table_organization ORDER BY s, while selection "a=?" adds WHERE a=? before the
                // ORDER BY.
                if(sortOrder!=null && sortOrder.length()>0){
                    c=db.rawQuery("SELECT * FROM table_organization"
                            + (selection != null && selection.length() > 0 ? " WHERE " + selection : "") + " ORDER BY " + sortOrder, selectionArgs);
                }else if(selection!=null && selection.length()>0){
                    c=db.rawQuery("SELECT * FROM table_organization"
                            + " WHERE " + selection, selectionArgs);
                    c.moveToPosition(-1);
                }else{
                    c = db.rawQuery("SELECT * FROM table_organization", selectionArgs);
                    c.moveToPosition(-1);
                }

                break;

            case SERVICE_STORAGE_INFO:
                qb = new SQLiteQueryBuilder();
                qb.setTables("table_service_storage_info");

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM table_service_storage_info WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM table_service_storage_info", selectionArgs);
                }
                c.moveToPosition(-1);


                break;

            case RESOURCE_SHARE_INFO:
                qb = new SQLiteQueryBuilder();
                // Resolved through ResourceShareInfoLoader's companion, the same getter the write
                // paths below use, so reads and writes hit one table.
                qb.setTables(ResourceShareInfoLoader.Companion.getTABLE_RESOURCE_SHARE_INFO());

                if (selection != null && selection.length() > 0) {
                    c = db.rawQuery("SELECT * FROM " + ResourceShareInfoLoader.Companion.getTABLE_RESOURCE_SHARE_INFO() + " WHERE " + selection, selectionArgs);
                } else {
                    c = db.rawQuery("SELECT * FROM " + ResourceShareInfoLoader.Companion.getTABLE_RESOURCE_SHARE_INFO(), selectionArgs);
                }
                c.moveToPosition(-1);


                break;

            case LABELS:
                qb=new SQLiteQueryBuilder();
                qb.setTables("table_labels");
                if(selection!=null && selection.length()>0){
                    c=db.rawQuery("SELECT * FROM table_labels WHERE "+selection,selectionArgs);
                }else {
                    c=db.rawQuery("SELECT * FROM table_labels",selectionArgs);
                }
                c.moveToPosition(-1);
                break;

            case COMMENTS_INFO:
            case FILE_PREVIEW:
            case OFFLINE_FILES:
            case FILE_OPEN_AUDIT:
                // These tables go through SQLiteDatabase.query rather than a hand-built string:
                // null columns selects all of them, selection and selectionArgs form the WHERE
                // clause, and unlike the raw cases sortOrder is honored. A null or empty selection
                // returns every row. plainTable receives the same match result that selected this
                // case.
                c = db.query(plainTable(URIMATCHER.match(uri)), null, selection, selectionArgs, null, null, sortOrder);
                c.moveToPosition(-1);
                break;

            default:
                // Unknown URIs are logged and rejected; the IllegalArgumentException propagates to
                // the caller of query.
                Logger.INSTANCE.print("-----Check Unsupported URI to query:" + uri, "----DocsDbContentProvider----", 3);
                throw new IllegalArgumentException(
                        "Unsupported URI to query:" + uri);
        }

        // Registers the cursor with the resolver for this exact URI, so a later notifyChange on
        // that URI from insert, delete or bulkInsert tells the cursor's observers that the data
        // changed.
        if (c != null && getContext() != null) {
            c.setNotificationUri(getContext().getContentResolver(),
                    uri);
        }


        return c;
    }


    @Override
    public String getType(Uri uri) {

        // Returns a directory MIME type: vnd.android.cursor.dir/ followed by
        // WORK_DRIVE_PROVIDER_CONSTANT, a separator and the table's path segment, e.g.
        // .../provider_user_info for USER_INFO. No case returns an item type, in line with the
        // matcher having no id-bearing patterns.
        switch (URIMATCHER.match(uri)) {
            case USER_INFO:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_USER_INFO;
            case TEAM_INFO:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_TEAM_INFO;
            case WORKSPACE_INFO:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_WORKSPACE_INFO;
            case DOCS_PERMISSIONS:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_PERMISSIONS;
            case FILES_INFO:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_FILES_LOADER;
            case ENTERPRISE_INFO:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_ENTERPRISE_LOADER;
            case FILE_CAPABILITIES:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_FILE_CAPABILITIES_LOADER;
            case VERSION_INFO:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_VERSION_LOADER;
            case COLLABORATOR_INFO:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_COLLABORATOR_LOADER;
         case LOCK_INFO:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_LOCK_INFO_LOADER;
            case RESOURCE_PROPERTY_INFO:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_RESOURCE_PROPERTY_LOADER;
            case ACCESS_DATA_INFO:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_ACCESS_DATA_LOADER;
            case ACTIONS_INFO:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_ACTIONS_LOADER;
            case AUTO_COMPLETE:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_AUTO_COMPLETE_LOADER;
            case PRIVATE_SPACE:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_PRIVATE_SPACE_LOADER;
            case SHARE_DATA:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_SHARE_DATA_LOADER;
            case API_FETCH:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_API_FETCH_LOADER;
            case DOCS_USER_ROLES:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_DOCS_USER_ROLES_LOADER;
            case EVENTS:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_EVENTS_LOADER;
            case SETTINGS:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_SETTINGS;
            case FILE_LINK:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_LINK;
            case REGISTER:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_REGISTER;
            case GROUPS:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_GROUPS;
            case GROUP_MEMBERS:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_GROUP_MEMBERS;
            case CONTACTS:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_CONTACTS;
            case FILE_UPLOAD:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_FILE_UPLOAD;
            case LICENSE:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_LICENSE;
            case LINK_FIELD:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_FIELD;
            case BREAD_CRUMBS:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_BREAD_CRUMBS;
            case BREAD_CRUMBS_PARENT_ID:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_BREAD_CRUMBS_PARENT_ID;
            case TIME_LINE:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_TIME_LINE;
            case RETRY_FILE_UPLOAD:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_RETRY_FILE_UPLOAD;
            case DEVICES_MANAGEMENT:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_DEVICE_MANAGEMENT;
            case OFFLINE_FOLDER:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_OFFLINE_FOLDER;
            case ORGANIZATION:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_ORGANIZATION;
            case SERVICE_STORAGE_INFO:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_SERVICE_STORAGE_INFO;
            case RESOURCE_SHARE_INFO:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator + DocsDbContentProvider.PROVIDER_RESOURCE_SHARE_INFO;
            case LABELS:
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator+PROVIDER_LABELS_INFO;

            case COMMENTS_INFO:
            case FILE_PREVIEW:
            case OFFLINE_FILES:
            case FILE_OPEN_AUDIT:
                // For these four the suffix is the table name from plainTable rather than the URI
                // segment, e.g. FILE_PREVIEW yields vnd.android.cursor.dir/ +
                // WORK_DRIVE_PROVIDER_CONSTANT + /table_file_preview.
                return "vnd.android.cursor.dir/"+WORK_DRIVE_PROVIDER_CONSTANT+File.separator+plainTable(URIMATCHER.match(uri));

            default:
                // Unregistered URIs throw here instead of returning a null type.
                Logger.INSTANCE.print("-----Check Unsupported URI to getType:" + uri, "----DocsDbContentProvider----", 3);
                throw new IllegalArgumentException("Unsupported URI to getType: "
                        + uri);
        }
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stays null unless the insert reports a positive row id.
        Uri _uri = null;
        // insertWithOnConflict returns -1 when no row is written, so only values above zero
        // produce a URI.
        long rowID = 0;

        switch (URIMATCHER.match(uri)) {
            case USER_INFO:
                // CONFLICT_REPLACE makes a clash on a unique or primary key delete the existing
                // row and insert this one, which is how a row already present is refreshed with
                // new values. The empty string is the nullColumnHack argument, consulted only when
                // values is empty.
                rowID = db.insertWithOnConflict("table_user_info", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    // The returned URI is CONTENT_URI with the row id appended, whatever table was
                    // written, so it carries the row id but not the table, and it matches no
                    // registered pattern.
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case TEAM_INFO:
                rowID = db.insertWithOnConflict("table_team_info", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case WORKSPACE_INFO:
                rowID = db.insertWithOnConflict("table_workspace_info", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case DOCS_PERMISSIONS:
                rowID = db.insertWithOnConflict("table_permission", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case FILES_INFO:
                rowID = db.insertWithOnConflict("table_files_info", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case ENTERPRISE_INFO:
                rowID = db.insertWithOnConflict("table_enterprise_info", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;

            case FILE_CAPABILITIES:
                rowID = db.insertWithOnConflict("table_file_capabilities", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case COLLABORATOR_INFO:
                rowID = db.insertWithOnConflict("table_collaborator_info", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case VERSION_INFO:
                rowID = db.insertWithOnConflict("table_version_info", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case LOCK_INFO:
                rowID = db.insertWithOnConflict("table_lock_info", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case RESOURCE_PROPERTY_INFO:
                rowID = db.insertWithOnConflict("table_resource_property_info", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case ACCESS_DATA_INFO:
                rowID = db.insertWithOnConflict("table_access_data_info", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case AUTO_COMPLETE:
                rowID = db.insertWithOnConflict("table_auto_complete", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case PRIVATE_SPACE:
                rowID = db.insertWithOnConflict("table_private_space", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case SHARE_DATA:
                rowID = db.insertWithOnConflict("table_share_data", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case API_FETCH:
                rowID = db.insertWithOnConflict("table_api_fetch", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case DOCS_USER_ROLES:
                rowID = db.insertWithOnConflict("table_user_roles", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case EVENTS:
                rowID = db.insertWithOnConflict("table_events", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case SETTINGS:
                rowID = db.insertWithOnConflict("table_settings", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case FILE_LINK:
                rowID = db.insertWithOnConflict("table_link", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case REGISTER:
                rowID = db.insertWithOnConflict("table_register", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case GROUPS:
                rowID = db.insertWithOnConflict("table_groups", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case GROUP_MEMBERS:
                rowID = db.insertWithOnConflict("table_group_member", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case CONTACTS:
                rowID = db.insertWithOnConflict("table_contacts", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case FILE_UPLOAD:
                rowID = db.insertWithOnConflict("table_file_upload", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case LICENSE:
                rowID = db.insertWithOnConflict("table_license", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case LINK_FIELD:
                rowID = db.insertWithOnConflict("table_field", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case BREAD_CRUMBS:
                rowID = db.insertWithOnConflict("table_bread_crumbs", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case BREAD_CRUMBS_PARENT_ID:
                rowID = db.insertWithOnConflict("table_bread_crumbs_parent", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case TIME_LINE:
                rowID = db.insertWithOnConflict("table_time_line", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case RETRY_FILE_UPLOAD:
                rowID = db.insertWithOnConflict("table_retry_files_upload", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case DEVICES_MANAGEMENT:
                // Same companion-supplied device table name as query, delete and bulkInsert.
                rowID = db.insertWithOnConflict(DevicesLoader.Companion.getTABLE_DEVICE_MANAGEMENT(), "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case OFFLINE_FOLDER:
                rowID=db.insertWithOnConflict("table_offline_folder","",values,SQLiteDatabase.CONFLICT_REPLACE);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(CONTENT_URI,rowID);
                }
                break;
            case ORGANIZATION:
                rowID=db.insertWithOnConflict("table_organization","",values,SQLiteDatabase.CONFLICT_REPLACE);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(CONTENT_URI,rowID);
                }
                break;
            case SERVICE_STORAGE_INFO:
                rowID = db.insertWithOnConflict("table_service_storage_info", "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;
            case RESOURCE_SHARE_INFO:
                // Same companion-supplied table name as the query and delete paths for
                // RESOURCE_SHARE_INFO.
                rowID = db.insertWithOnConflict(ResourceShareInfoLoader.Companion.getTABLE_RESOURCE_SHARE_INFO(), "", values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowID > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
                }
                break;

            case LABELS:
                rowID=db.insertWithOnConflict("table_labels","",values,SQLiteDatabase.CONFLICT_REPLACE);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(CONTENT_URI,rowID);
                }
                break;

            case COMMENTS_INFO:
            case FILE_PREVIEW:
            case OFFLINE_FILES:
            case FILE_OPEN_AUDIT:
                // The table comes from plainTable using the same matched code; rows follow the
                // same replace-on-conflict rule as the other tables.
                rowID=db.insertWithOnConflict(plainTable(URIMATCHER.match(uri)),"",values,SQLiteDatabase.CONFLICT_REPLACE);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(CONTENT_URI,rowID);
                }
                break;

            default:
                Logger.INSTANCE.print("-----Check Unsupported URI to insert:" + uri, "----DocsDbContentProvider----", 3);
                throw new IllegalArgumentException("Unsupported URI to insert:" + uri);
        }
        // Observers are notified with the returned row URI, built on CONTENT_URI, rather than with
        // the table URI passed in.
        getContext().getContentResolver().
                notifyChange(_uri, null);
        return _uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // No rows are changed for any URI and 0 is returned; rows are replaced through insert or
        // bulkInsert, whose CONFLICT_REPLACE overwrites a row that clashes on a unique key.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Number of rows removed, as returned by SQLiteDatabase.delete.
        int count = 0;
        switch (URIMATCHER.match(uri)) {
            case USER_INFO:
                // selection and selectionArgs become the WHERE clause with bound arguments; a null
                // selection deletes every row of the table.
                count = db.delete("table_user_info", selection, selectionArgs);
                break;
            case TEAM_INFO:
                count = db.delete("table_team_info", selection, selectionArgs);
                break;
            case WORKSPACE_INFO:
                count = db.delete("table_workspace_info", selection, selectionArgs);
                break;
            case DOCS_PERMISSIONS:
                count = db.delete("table_permission", selection, selectionArgs);
                break;
            case FILES_INFO:
                count = db.delete("table_files_info", selection, selectionArgs);
                break;
            case ENTERPRISE_INFO:
                count = db.delete("table_enterprise_info", selection, selectionArgs);
                break;
            case FILE_CAPABILITIES:
                count = db.delete("table_file_capabilities", selection, selectionArgs);
                break;

            case COLLABORATOR_INFO:
                count = db.delete("table_collaborator_info", selection, selectionArgs);
                break;
            case VERSION_INFO:
                count = db.delete("table_version_info", selection, selectionArgs);
                break;
            case LOCK_INFO:
                count = db.delete("table_lock_info", selection, selectionArgs);
                break;
            case RESOURCE_PROPERTY_INFO:
                count = db.delete("table_resource_property_info", selection, selectionArgs);
                break;
            case ACCESS_DATA_INFO:
                count = db.delete("table_access_data_info", selection, selectionArgs);
                break;
            case ACTIONS_INFO:
                count = db.delete("table_actions_info", selection, selectionArgs);
                break;
            case AUTO_COMPLETE:
                count = db.delete("table_auto_complete", selection, selectionArgs);
                break;
            case PRIVATE_SPACE:
                count = db.delete("table_private_space", selection, selectionArgs);
                break;
            case SHARE_DATA:
                count = db.delete("table_share_data", selection, selectionArgs);
                break;
            case API_FETCH:
                count = db.delete("table_api_fetch", selection, selectionArgs);
                break;
            case DOCS_USER_ROLES:
                count = db.delete("table_user_roles", selection, selectionArgs);
                break;
            case EVENTS:
                count = db.delete("table_events", selection, selectionArgs);
                break;
            case SETTINGS:
                count = db.delete("table_settings", selection, selectionArgs);
                break;
            case FILE_LINK:
                count = db.delete("table_link", selection, selectionArgs);
                break;
            case REGISTER:
                count = db.delete("table_register", selection, selectionArgs);
                break;
            case GROUPS:
                count = db.delete("table_groups", selection, selectionArgs);
                break;
            case GROUP_MEMBERS:
                count = db.delete("table_group_member", selection, selectionArgs);
                break;
            case CONTACTS:
                count = db.delete("table_contacts", selection, selectionArgs);
                break;
            case FILE_UPLOAD:
                count = db.delete("table_file_upload", selection, selectionArgs);
                break;
            case LICENSE:
                count = db.delete("table_license", selection, selectionArgs);
                break;
            case LINK_FIELD:
                count = db.delete("table_field", selection, selectionArgs);
                break;
            case BREAD_CRUMBS:
                count = db.delete("table_bread_crumbs", selection, selectionArgs);
                break;
            case BREAD_CRUMBS_PARENT_ID:
                count = db.delete("table_bread_crumbs_parent", selection, selectionArgs);
                break;
            case TIME_LINE:
                count = db.delete("table_time_line", selection, selectionArgs);
                break;
            case RETRY_FILE_UPLOAD:
                count = db.delete("table_retry_files_upload", selection, selectionArgs);
                break;
            case DEVICES_MANAGEMENT:
                // Same companion-supplied device table name as query and insert.
                count = db.delete(DevicesLoader.Companion.getTABLE_DEVICE_MANAGEMENT(), selection, selectionArgs);
                break;
            case OFFLINE_FOLDER:
                count=db.delete("table_offline_folder",selection,selectionArgs);
                break;
            case ORGANIZATION:
                count=db.delete("table_organization",selection,selectionArgs);
                break;
            case SERVICE_STORAGE_INFO:
                count = db.delete("table_service_storage_info", selection, selectionArgs);
                break;
            case RESOURCE_SHARE_INFO:
                // Same companion-supplied table name as query and insert for RESOURCE_SHARE_INFO.
                count = db.delete(ResourceShareInfoLoader.Companion.getTABLE_RESOURCE_SHARE_INFO(), selection, selectionArgs);
                break;

            case LABELS:
                count=db.delete("table_labels",selection,selectionArgs);
                break;

            case COMMENTS_INFO:
            case FILE_PREVIEW:
            case OFFLINE_FILES:
            case FILE_OPEN_AUDIT:
                // Resolved through plainTable, as the other operations do for these four codes.
                count=db.delete(plainTable(URIMATCHER.match(uri)),selection,selectionArgs);
                break;

            default:
                Logger.INSTANCE.print("-----Check Unsupported URI to delete:" + uri, "----DocsDbContentProvider----", 3);
                throw new IllegalArgumentException("Unsupported URI to delete:" + uri);
        }
        // Notifies the table URI that was passed in, so cursors query registered on that URI are
        // told to reload; this runs even when count is 0.
        getContext().getContentResolver().
                notifyChange(uri, null);
        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Returned as the number of rows handled; each case sets it to values.length before
        // inserting.
        int numInserted = 0;

        switch (URIMATCHER.match(uri)) {
            case USER_INFO:
                // Alias of the shared handle; the transaction belongs to the database, not to the
                // local name.
                SQLiteDatabase sqlDBUser = db;
                // All rows run in one transaction, so they are written together and committed once
                // instead of per row.
                sqlDBUser.beginTransaction();
                // With an empty array the loop does nothing, the empty transaction commits and 0
                // is returned after a notify.
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBUser.insertWithOnConflict("table_user_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    // Marked successful only after the whole loop finishes, so for USER_INFO a row
                    // that throws leaves the transaction unmarked and endTransaction rolls back
                    // every row of the batch.
                    sqlDBUser.setTransactionSuccessful();
                } catch (Exception e) {
                    // A failed USER_INFO batch reports 0 rows.
                    numInserted = 0;
                    Logger.INSTANCE.print("-----Check DB bulkInsert TABLE_USER_INFO Exception:" + e.getMessage(), getClass().getName(), 3);

                }
                // endTransaction comes after the catch, so it runs after success and after a
                // caught exception alike, committing or rolling back according to the mark.
                sqlDBUser.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                // USER_INFO, TEAM_INFO and WORKSPACE_INFO return from inside their case after
                // notifying, so the notify at the end of the method runs only for the cases that
                // break.
                return numInserted;

            case TEAM_INFO:
                SQLiteDatabase sqlDBTeam = db;
                sqlDBTeam.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBTeam.insertWithOnConflict("table_team_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert TEAM_INFO Exception:" + e.getMessage(), getClass().getName(), 3);
                }
                // Here setTransactionSuccessful follows the catch, so when one row throws, the
                // loop stops, the exception is logged and the rows inserted before it are
                // committed while the rows after it are not attempted. The cases below keep this
                // same order.
                sqlDBTeam.setTransactionSuccessful();
                sqlDBTeam.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }

                return numInserted;

            case WORKSPACE_INFO:
                SQLiteDatabase sqlDBWorkspace = db;
                sqlDBWorkspace.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBWorkspace.insertWithOnConflict("table_workspace_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert WORKSPACE_INFO Exception:" + e, getClass().getName(), 3);
                }
                sqlDBWorkspace.setTransactionSuccessful();
                sqlDBWorkspace.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                return numInserted;
            case DOCS_PERMISSIONS:
                SQLiteDatabase sqlDBPermission = db;
                sqlDBPermission.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBPermission.insertWithOnConflict("table_permission", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert TABLE_WORKSPACE_PERMISSION Exception:" + e, getClass().getName(), 3);
                }
                sqlDBPermission.setTransactionSuccessful();
                sqlDBPermission.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                // This case and those after it break instead of returning, so after the per-case
                // notifyChange the method notifies the same URI once more at its end.
                break;
            case FILES_INFO:
                SQLiteDatabase sqlDBFileInfo = db;
                sqlDBFileInfo.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBFileInfo.insertWithOnConflict("table_files_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert TABLE_FILES_INFO Exception:" + e, getClass().getName(), 3);
                }
                sqlDBFileInfo.setTransactionSuccessful();
                sqlDBFileInfo.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case ENTERPRISE_INFO:
                SQLiteDatabase sqlDBEnterpriseInfo = db;
                sqlDBEnterpriseInfo.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBEnterpriseInfo.insertWithOnConflict("table_enterprise_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert TABLE_ENTERPRISE_INFO Exception:" + e, getClass().getName(), 3);
                }
                sqlDBEnterpriseInfo.setTransactionSuccessful();
                sqlDBEnterpriseInfo.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;

            case FILE_CAPABILITIES:
                SQLiteDatabase sqlDBFileCapabilities = db;
                sqlDBFileCapabilities.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBFileCapabilities.insertWithOnConflict("table_file_capabilities", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert TABLE_FILE_CAPABILITIES Exception:" + e, getClass().getName(), 3);
                }
                sqlDBFileCapabilities.setTransactionSuccessful();
                sqlDBFileCapabilities.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case COLLABORATOR_INFO:
                SQLiteDatabase sqlDBCollaboratorInfo = db;
                sqlDBCollaboratorInfo.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBCollaboratorInfo.insertWithOnConflict("table_collaborator_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert TABLE_COLLOBORATERS_INFO Exception:" + e, getClass().getName(), 3);
                }
                sqlDBCollaboratorInfo.setTransactionSuccessful();
                sqlDBCollaboratorInfo.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case VERSION_INFO:
                SQLiteDatabase sqlDBVersionInfo = db;
                sqlDBVersionInfo.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBVersionInfo.insertWithOnConflict("table_version_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert TABLE_VERSION_INFO Exception:" + e, getClass().getName(), 3);
                }
                sqlDBVersionInfo.setTransactionSuccessful();
                sqlDBVersionInfo.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case LOCK_INFO:
                SQLiteDatabase sqlDBLockInfo = db;
                sqlDBLockInfo.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBLockInfo.insertWithOnConflict("table_lock_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert TABLE_LOCK_INFO Exception:" + e, getClass().getName(), 3);
                }
                sqlDBLockInfo.setTransactionSuccessful();
                sqlDBLockInfo.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case RESOURCE_PROPERTY_INFO:
                SQLiteDatabase sqlDBResourceProperty = db;
                sqlDBResourceProperty.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBResourceProperty.insertWithOnConflict("table_resource_property_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert TABLE_SETTINGS Exception:" + e, getClass().getName(), 3);
                }
                sqlDBResourceProperty.setTransactionSuccessful();
                sqlDBResourceProperty.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case ACCESS_DATA_INFO:
                SQLiteDatabase sqlDBAccessData = db;
                sqlDBAccessData.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBAccessData.insertWithOnConflict("table_access_data_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert TABLE_ACCESS_DATA_INFO Exception:" + e, getClass().getName(), 3);
                }
                sqlDBAccessData.setTransactionSuccessful();
                sqlDBAccessData.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case ACTIONS_INFO:
                SQLiteDatabase sqlDBActionsInfo = db;
                sqlDBActionsInfo.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBActionsInfo.insertWithOnConflict("table_actions_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert TABLE_ACTIONS_INFO Exception:" + e, getClass().getName(), 3);
                }
                sqlDBActionsInfo.setTransactionSuccessful();
                sqlDBActionsInfo.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case AUTO_COMPLETE:
                SQLiteDatabase sqlDBAutoComplete = db;
                sqlDBAutoComplete.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBAutoComplete.insertWithOnConflict("table_auto_complete", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert AUTO_COMPLETE Exception:" + e, getClass().getName(), 3);
                }
                sqlDBAutoComplete.setTransactionSuccessful();
                sqlDBAutoComplete.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case PRIVATE_SPACE:
                SQLiteDatabase sqlDBPrivateSpace = db;
                sqlDBPrivateSpace.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBPrivateSpace.insertWithOnConflict("table_private_space", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert PRIVATE_SPACE Exception:" + e, getClass().getName(), 3);
                }
                sqlDBPrivateSpace.setTransactionSuccessful();
                sqlDBPrivateSpace.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case SHARE_DATA:
                SQLiteDatabase sqlDBShareData = db;
                sqlDBShareData.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBShareData.insertWithOnConflict("table_share_data", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert SHARE_DATA Exception:" + e, getClass().getName(), 3);
                }
                sqlDBShareData.setTransactionSuccessful();
                sqlDBShareData.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case DOCS_USER_ROLES:
                SQLiteDatabase sqlDBUserRoles = db;
                sqlDBUserRoles.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBUserRoles.insertWithOnConflict("table_user_roles", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert DOCS_USER_ROLES Exception:" + e, getClass().getName(), 3);
                }
                sqlDBUserRoles.setTransactionSuccessful();
                sqlDBUserRoles.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case EVENTS:
                SQLiteDatabase sqlDBEvents = db;
                sqlDBEvents.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBEvents.insertWithOnConflict("table_events", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert EVENTS Exception:" + e, getClass().getName(), 3);
                }
                sqlDBEvents.setTransactionSuccessful();
                sqlDBEvents.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case SETTINGS:
                SQLiteDatabase sqlDBSettings = db;
                sqlDBSettings.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBSettings.insertWithOnConflict("table_settings", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert SETTINGS Exception:" + e, getClass().getName(), 3);
                }
                sqlDBSettings.setTransactionSuccessful();
                sqlDBSettings.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case FILE_LINK:
                SQLiteDatabase sqlDBLink = db;
                sqlDBLink.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBLink.insertWithOnConflict("table_link", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert Link Exception:" + e, getClass().getName(), 3);
                }
                sqlDBLink.setTransactionSuccessful();
                sqlDBLink.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case REGISTER:
                SQLiteDatabase sqlDBRegister = db;
                sqlDBRegister.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBRegister.insertWithOnConflict("table_register", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert register Exception:" + e, getClass().getName(), 3);
                }
                sqlDBRegister.setTransactionSuccessful();
                sqlDBRegister.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case GROUPS:
                SQLiteDatabase sqlDBGroups = db;
                sqlDBGroups.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBGroups.insertWithOnConflict("table_groups", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert Groups Exception:" + e, getClass().getName(), 3);
                }
                sqlDBGroups.setTransactionSuccessful();
                sqlDBGroups.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case GROUP_MEMBERS:
                SQLiteDatabase sqlDBGroupMember = db;
                sqlDBGroupMember.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBGroupMember.insertWithOnConflict("table_group_member", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert GROUP_MEMBERS Exception:" + e, getClass().getName(), 3);
                }
                sqlDBGroupMember.setTransactionSuccessful();
                sqlDBGroupMember.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case CONTACTS:
                SQLiteDatabase sqlDBContacts = db;
                sqlDBContacts.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBContacts.insertWithOnConflict("table_contacts", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert CONTACTS Exception:" + e, getClass().getName(), 3);
                }
                sqlDBContacts.setTransactionSuccessful();
                sqlDBContacts.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case FILE_UPLOAD:
                SQLiteDatabase sqlDBFileUpload = db;
                sqlDBFileUpload.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBFileUpload.insertWithOnConflict("table_file_upload", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert FILE_UPLOAD Exception:" + e, getClass().getName(), 3);
                }
                sqlDBFileUpload.setTransactionSuccessful();
                sqlDBFileUpload.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case LICENSE:
                SQLiteDatabase sqlDBLicense = db;
                sqlDBLicense.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBLicense.insertWithOnConflict("table_license", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert LICENSE Exception:" + e, getClass().getName(), 3);
                }
                sqlDBLicense.setTransactionSuccessful();
                sqlDBLicense.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case LINK_FIELD:
                SQLiteDatabase sqlDBLinkField = db;
                sqlDBLinkField.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBLinkField.insertWithOnConflict("table_field", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert LINK_FIELD Exception:" + e, getClass().getName(), 3);
                }
                sqlDBLinkField.setTransactionSuccessful();
                sqlDBLinkField.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case BREAD_CRUMBS:
                SQLiteDatabase sqlDBBreadCrumbs = db;
                sqlDBBreadCrumbs.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBBreadCrumbs.insertWithOnConflict("table_bread_crumbs", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert BREAD_CRUMBS Exception:" + e, getClass().getName(), 3);
                }
                sqlDBBreadCrumbs.setTransactionSuccessful();
                sqlDBBreadCrumbs.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case BREAD_CRUMBS_PARENT_ID:
                SQLiteDatabase sqlDBBreadCrumbsParent = db;
                sqlDBBreadCrumbsParent.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBBreadCrumbsParent.insertWithOnConflict("table_bread_crumbs_parent", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert BREAD_CRUMBS_PARENT_ID Exception:" + e, getClass().getName(), 3);
                }
                sqlDBBreadCrumbsParent.setTransactionSuccessful();
                sqlDBBreadCrumbsParent.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case TIME_LINE:
                SQLiteDatabase sqlDBTimeLine = db;
                sqlDBTimeLine.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBTimeLine.insertWithOnConflict("table_time_line", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert TIME_LINE Exception:" + e, getClass().getName(), 3);
                }
                sqlDBTimeLine.setTransactionSuccessful();
                sqlDBTimeLine.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case RETRY_FILE_UPLOAD:
                SQLiteDatabase sqlDBRetryFileUpload = db;
                sqlDBRetryFileUpload.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBRetryFileUpload.insertWithOnConflict("table_retry_files_upload", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert RETRY_FILE_UPLOAD Exception:" + e, getClass().getName(), 3);
                }
                sqlDBRetryFileUpload.setTransactionSuccessful();
                sqlDBRetryFileUpload.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case DEVICES_MANAGEMENT:
                SQLiteDatabase sqlDeviceManagement=db;
                sqlDeviceManagement.beginTransaction();
                numInserted=values.length;
                try {
                    for(ContentValues cv:values){
                        // Same companion-supplied device table name as query, insert and delete.
                        sqlDeviceManagement.insertWithOnConflict(DevicesLoader.Companion.getTABLE_DEVICE_MANAGEMENT(),null,cv,SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }catch (Exception e){
                    Logger.INSTANCE.print("-----Check DB bulkInsert RETRY_FILE_UPLOAD Exception:" + e, getClass().getName(), 3);
                }
                sqlDeviceManagement.setTransactionSuccessful();
                sqlDeviceManagement.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;
            case OFFLINE_FOLDER:
                SQLiteDatabase sqlDBOfflineFolder=db;
                sqlDBOfflineFolder.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBOfflineFolder.insertWithOnConflict("table_offline_folder", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert RETRY_FILE_UPLOAD Exception:" + e, getClass().getName(), 3);
                }
                sqlDBOfflineFolder.setTransactionSuccessful();
                sqlDBOfflineFolder.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;

            case ORGANIZATION:
                SQLiteDatabase sqlDBOrganization=db;
                sqlDBOrganization.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBOrganization.insertWithOnConflict("table_organization", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert ORGANIZATION Exception:" + e, getClass().getName(), 3);
                }
                sqlDBOrganization.setTransactionSuccessful();
                sqlDBOrganization.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;

            case SERVICE_STORAGE_INFO:
                SQLiteDatabase sqlDBStorageInfo = db;
                sqlDBStorageInfo.beginTransaction();
                numInserted = values.length;
                try {
                    for (ContentValues cv : values) {
                        sqlDBStorageInfo.insertWithOnConflict("table_service_storage_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert SERVICE_STORAGE_INFO Exception:" + e, getClass().getName(), 3);
                }
                sqlDBStorageInfo.setTransactionSuccessful();
                sqlDBStorageInfo.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;

            case RESOURCE_SHARE_INFO:
                SQLiteDatabase sqlResourceShareInfo=db;
                sqlResourceShareInfo.beginTransaction();
                numInserted=values.length;
                try {
                    for (ContentValues cv:values){
                        // Same companion-supplied table name as the other operations for
                        // RESOURCE_SHARE_INFO.
                        sqlResourceShareInfo.insertWithOnConflict(ResourceShareInfoLoader.Companion.getTABLE_RESOURCE_SHARE_INFO(),null,cv,SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check DB bulkInsert RESOURCE_SHARE_INFO Exception:" + e, getClass().getName(), 3);
                }
                sqlResourceShareInfo.setTransactionSuccessful();
                sqlResourceShareInfo.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;

            case LABELS:
                SQLiteDatabase sqlLabels=db;
                sqlLabels.beginTransaction();
                numInserted=values.length;
                try{
                    for(ContentValues cv:values){
                        sqlLabels.insertWithOnConflict("table_labels",null,cv,SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }catch (Exception e){
                    Logger.INSTANCE.print("-----Check DB bulkInsert LABELS Exception:" + e, getClass().getName(), 3);
                }
                sqlLabels.setTransactionSuccessful();
                sqlLabels.endTransaction();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }
                break;

            case COMMENTS_INFO:
            case FILE_PREVIEW:
            case OFFLINE_FILES:
            case FILE_OPEN_AUDIT:
                // These four use the shared handle directly. There is no catch: an exception skips
                // setTransactionSuccessful, the finally block's endTransaction rolls back the
                // whole batch, and the exception propagates to the caller instead of being logged.
                db.beginTransaction();
                numInserted=values.length;
                try{
                    for(ContentValues cv:values){
                        // plainTable runs per row with the same match result, so every row of the
                        // batch goes to the same table.
                        db.insertWithOnConflict(plainTable(URIMATCHER.match(uri)),null,cv,SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    db.setTransactionSuccessful();
                }finally {
                    // finally closes the transaction even when an insert throws, so the shared
                    // handle is not left inside an open transaction for later calls.
                    db.endTransaction();
                }
                // No per-case notify: these rely on the notify after the switch, which runs only
                // when the batch committed without throwing.
                break;

            default:
                Logger.INSTANCE.print("-----Check DB bulkInsert Unsupported URI to bulkInsert:" + uri, "----DocsDbContentProvider----", 3);
                throw new IllegalArgumentException("Unsupported URI to bulkInsert:" + uri);

        }
        // Final notification for each case that broke out of the switch; for every case except the
        // grouped four, this is the second notify of the same URI.
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(
                    uri, null);
        }
        // Equals values.length for each case that reaches here, since none of those cases changes
        // it after setting it.
        return numInserted;
    }
}
