/*
 * Holds the numeric codes and string keys that other code compares against: file and media types,
 * library kinds, file states, roles, plan levels and notification message keys. It also holds
 * lists of file extensions that sort a file name into a media or editor category. Almost every
 * field is static final and is read without creating an object. Several names share one value, so
 * an equality test cannot tell those names apart. The only per-object state is a map from integer
 * action codes to action names. An instance initializer fills it on each construction, so reading
 * it needs an instance.
 */
package com.zoho.work.drive.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The class has no private constructor, which lets callers create an instance to reach the action
 * map; the static fields stay reachable through the class name either way.
 */
public class ZDocsConstants {

    /**
     * Media category codes run 2501 through 2509 with no gaps. They lie inside the 2000 to 9000
     * listing span below, as do the editor codes such as 2001 and 2101.
     */
    public static final int IMAGE = 2501;
    public static final int VIDEO = 2502;
    public static final int AUDIO = 2503;
    public static final int UNKNOWN = 2504;
    public static final int PDF = 2505;
    public static final int ZIP = 2506;
    public static final int XBD = 2507;
    public static final int XDW = 2508;
    public static final int XCT = 2509;

    /**
     * Holds 2001, the same value as DOCUMENT_NATIVE, so a stored 2001 compares equal to either
     * name.
     */
    public static final int WRITER_FILE=2001;

    /**
     * Library kind codes are not contiguous: 5 and 13 are unused here and ARCHIVE_LIBRARY jumps to
     * 101. They cannot serve as array indexes, and a min-to-max check does not validate them.
     */
    public static final int DOC_LIBRARY = 1;
    public static final int TEMPLATE_LIBRARY = 2;
    public static final int WORKSPACE_LIBRARY = 3;
    public static final int CRM_LIBRARY = 4;
    public static final int WS_ATTACHMENT_LIBRARY = 7;
    public static final int WS_ATTACHMENT_MAIL_MERGE_LIBRARY = 8;
    public static final int NOTEBOOK_LIBRARY = 9;
    public static final int ZOHOPAD_LIBRARY = 10;
    public static final int WS_DATA_BACKUP_LIBRARY = 11;
    public static final int WS_TEMPLATE_LIBRARY = 12;
    public static final int WS_TEAM_LIBRARY = 14;
    public static final int RESELLER_WS_LIBRARY = 15;
    public static final int CMS_LIBRARY = 16;
    public static final int SALES_BOX_LIBRARY = 17;
    public static final int TEMP_FILES_LIBRARY = 18;
    public static final int MARKETING_AUTO_LIBRARY = 19;
    public static final int MYSPACE_LIBRARY = 20;
    public static final int IMAGE_LIBRARY = 21;
    public static final int ARCHIVE_LIBRARY = 101;
    public static final int ATTACHMENT_LIBRARY = 6;
    /**
     * Holds 10, the same as ZOHOPAD_LIBRARY, so a switch cannot use both as case labels and a code
     * of 10 matches either name.
     */
    public static final int COVER_LIBRARY = 10;

    /**
     * The value is negative, so it differs from every library code in this class, all of which are
     * positive.
     */
    public static final int ALL_LIBRARY = -5;

    public static final int FILE_DRAFTED = 4;

    /**
     * File state codes are 1, 51 and 61. FILE_RESTORE shares 1 with DOC_LIBRARY,
     * WRITER_NEW_DOCUMENT and PLAN_TYPE_BASIC_EDITION, so what a stored 1 means must come from
     * context.
     */
    public static final int FILE_RESTORE = 1;
    public static final int FILE_TRASH = 51;
    public static final int FILE_DELETE = 61;

    /**
     * TEAM at 102 equals the CREATE action code in the map below, GROUPS at 701 equals ZIP, and
     * ENTERPRISE at 501 equals CREATE_SHARE. This only matters if the two kinds of code share one
     * field.
     */
    public static final int ENTERPRISE = 501;
    public static final int FOLDER = 1001;
    public static final int GROUPS = 701;
    public static final int TEAM = 102;

    /**
     * "zw", "zohosheet" and "zohoshow" are also the values of FILE_TYPE_ZOHO_WRITER_ZW,
     * FILE_TYPE_ZOHO_SHEET and FILE_TYPE_ZOHO_SHOW. Changing one side alone makes the pairs stop
     * matching.
     */
    public static final String CREATE_FILE_WRITER = "zw";
    public static final String CREATE_FILE_SHEET = "zohosheet";
    public static final String CREATE_FILE_SHOW = "zohoshow";

    /**
     * "writer" here is the same text as FILE_TYPE_ZOHO_WRITER. String.equals is case-sensitive, so
     * "Writer" would match neither.
     */
    public static final String THUMBNAIL_ICON_CLASS_FOLDER = "folder";
    public static final String THUMBNAIL_ICON_CLASS_IMAGE = "img";
    public static final String THUMBNAIL_ICON_CLASS_SPREADSHEET = "spreadsheet";
    public static final String THUMBNAIL_ICON_CLASS_SCRIPT = "script";
    public static final String THUMBNAIL_ICON_CLASS_WRITER = "writer";
    public static final String THUMBNAIL_ICON_CLASS_SHEET = "sheet";
    public static final String THUMBNAIL_ICON_CLASS_SHOW = "show";
    public static final String THUMBNAIL_ICON_CLASS_ZIP = "zip";
    public static final String THUMBNAIL_ICON_CLASS_VIDEO = "video";
    public static final String THUMBNAIL_ICON_CLASS_PDF = "pdf";
    public static final String THUMBNAIL_ICON_CLASS_UNKNOWN_FILE = "unknownfile";

    /**
     * Role labels contain spaces and capitals, and an equals check needs the exact spelling,
     * including the space in "Team Admin".
     */
    public static final String TEAM_ADMIN = "Team Admin"; // No I18N
    public static final String TEAM_MEMBER = "Team Member"; // No I18N
    public static final String TEAM_SUPER_ADMIN = "Super Admin";

    public static final String GROUP_ADMIN = "Group Admin"; // No I18N
    public static final String GROUP_MEMBER = "Group Member"; // No I18N

    /**
     * Workspace roles are single words, so "Admin" differs from TEAM_ADMIN and GROUP_ADMIN. A role
     * string has to be checked against the set for its own scope.
     */
    public static final String WORK_SPACE_ADMIN = "Admin";
    public static final String WORK_SPACE_ORGANIZER = "Organizer";
    public static final String WORK_SPACE_EDITOR = "Editor";
    public static final String WORK_SPACE_VIEWER = "Viewer";
    public static final String WORK_SPACE_COMMENTER = "Commenter";

    public static final String JOIN = "Join";
    public static final String SHARE = "Share";

    public static final String COMMENT = "Comment";

    public static final String FILE_TYPE_ZOHO_WRITER = "writer";
    public static final String FILE_TYPE_ZOHO_WRITER_ZW = "zw";
    public static final String FILE_TYPE_ZOHO_SHEET = "zohosheet";
    public static final String FILE_TYPE_ZOHO_SHOW = "zohoshow";
    public static final String FILE_TYPE_DOCS = "docs";
    public static final String FILE_TYPE_ZOHO_ZWRITER = "zwriter";
    public static final String FILE_TYPE_ZOHO_SLIDES = "zslides";

    public static final String QUERY_CRITERIA_FILE_SHARED_TYPE = "sharedtype";
    public static final String QUERY_CRITERIA_FILE_SHARED_TO_ME = "sharedtome";

    /**
     * Document codes 2001 to 2204 and media codes 2501 to 2509 lie between these bounds.
     * DOCUMENT_PAD (9501) and WRITER_CALENDAR_WORKBOOK (9510) lie above 9000, so any check against
     * this span leaves those two out.
     */
    public static final int FILE_LISTING_RANGE_START = 2000;
    public static final int FILE_LISTING_RANGE_END = 9000;

    public static final int WRITER_NEW_DOCUMENT = 1;
    public static final int WRITER_EDIT_OLD_DOCUMENT = 2;

    /**
     * Editor codes group by hundreds: 20xx for documents, 21xx for workbooks and 22xx for
     * presentations. In each, 01 is native, 02 non-native and 04 template, while 2103, 2005 and
     * 2006 fill other slots.
     */
    public static final int WORKBOOK_NATIVE = 2101;
    public static final int WORKBOOK_NON_NATIVE = 2102;

    /**
     * Repeats 2101 from WORKBOOK_NATIVE, just as SHOW_FILE repeats PRESENTATION_NATIVE's 2201.
     */
    public static final int SHEET_FILE = 2101;
    public static final int MAIL_MERGE_CSV = 2103;
    public static final int WORKBOOK_TEMPLATE = 2104;

    public static final int SHOW_FILE = 2201;

    public static final int PRESENTATION_NATIVE = 2201;
    public static final int PRESENTATION_NON_NATIVE = 2202;
    public static final int PRESENTATION_TEMPLATE = 2204;

    public static final int DOCUMENT_NATIVE = 2001;
    public static final int DOCUMENT_NON_NATIVE = 2002;
    public static final int DOCUMENT_TEMPLATE = 2004;

    public static final int DOCUMENT_CMS = 2005;
    public static final int DOCUMENT_MARKETING_AUTO = 2006;

    public static final int DOCUMENT_PAD = 9501;

    public static final int WRITER_CALENDAR_WORKBOOK = 9510;

    /**
     * Each list wraps Arrays.asList in an unmodifiable view, so add, remove or set throws
     * UnsupportedOperationException. contains uses String.equals, so an extension must be lower
     * case with no leading dot; "PNG" and ".png" are not found.
     */
    public static final List<String> IMAGE_FORMATS = Collections.unmodifiableList(Arrays.asList("png", "jpeg", "bmp", "jpg"));
    public static final List<String> OTHER_IMAGE_FORMATS = Collections.unmodifiableList(Arrays.asList("svg", "psd", "ai", "gif", "ttf"));
    public static final List<String> DOC_TYPE_FORMATS = Collections.unmodifiableList(Arrays.asList("tif", "tiff", "ps", "eps"));
    /**
     * "ds" is also in WRITER_FORMATS, so a .ds file matches both lists and only this list sets it
     * apart.
     */
    public static final List<String> NATIVE_CONVERSION_NOT_ALLOWED_EXTN = Collections.unmodifiableList(Arrays.asList("ds"));
    public static final List<String> VIDEO_FORMATS = Collections.unmodifiableList(Arrays.asList("mov", "wmv", "flv", "mpeg", "mpg", "3gp", "3gpp", "mp4", "m4v", "ogv", "webm", "webmv", "avi", "vob", "mkv"));
    public static final List<String> AUDIO_FORMATS = Collections.unmodifiableList(Arrays.asList("mp3", "wav", "m4a", "ogg", "oga", "webma", "wav"));
    public static final List<String> PDF_FORMATS = Collections.unmodifiableList(Arrays.asList("pdf"));
    /**
     * Each entry also appears in VIDEO_FORMATS or AUDIO_FORMATS: mp4, m4v, webm and webmv in the
     * first, mp3, ogg, wav and m4a in the second. Formats such as avi or mkv are in VIDEO_FORMATS
     * but not here.
     */
    public static final List<String> BROWSER_SUPPORTED_AV_FORMATS = Collections.unmodifiableList(Arrays.asList("mp4", "m4v", "webm", "webmv", "mp3", "ogg", "wav", "m4a"));
    /**
     * SHOW_FORMATS, WRITER_FORMATS and SHEET_FORMATS share no extension, so the order in which a
     * caller tests these three lists does not change the category found.
     */
    public static final List<String> SHOW_FORMATS =Collections.unmodifiableList(Arrays.asList("odp", "sxi", "ppt", "pptx", "pps", "ppsx"));
    public static final List<String> WRITER_FORMATS = Collections.unmodifiableList(Arrays.asList("doc", "docx", "rtf", "odt", "ds", "docm", "dot", "dotm", "dotx", "tex", "txt"));
    public static final List<String> SHEET_FORMATS = Collections.unmodifiableList(Arrays.asList("tsv", "csv", "ods", "sxc", "xls", "xlsx", "xlsm"));

    /**
     * Each key is a distinct string starting with pc_label_notifymsg_. Renaming a constant leaves
     * its value alone, while editing a value changes the exact text every reader gets.
     */
    public static final String NOTIFICATION_KEY_CREATE_FILE_TO_GROUP = "pc_label_notifymsg_create_share_file_to_group"; // No I18N

    public static final String NOTIFICATION_KEY_CREATE_FOLDER_TO_GROUP = "pc_label_notifymsg_create_share_folder_to_group"; // No I18N

    public static final String NOTIFICATION_KEY_INVITE_TEAM = "pc_label_notifymsg_invite_team"; // No I18N
    public static final String NOTIFICATION_KEY_CREATE_SHARE_WORKSPACE = "pc_label_notifymsg_create_share_workspace"; // No I18N

    public static final String NOTIFICATION_KEY_CREATE_WORKSPACE = "pc_label_notifymsg_create_workspace"; // No I18N

    public static final String NOTIFICATION_KEY_UPDATE_SHARE_WORKSPACE = "pc_label_notifymsg_update_share_workspace"; // No I18N

    public static final String NOTIFICATION_KEY_CREATE_SHARE_FILE = "pc_label_notifymsg_create_share_file"; // No I18N

    public static final String NOTIFICATION_KEY_CREATE_SHARE_FOLDER = "pc_label_notifymsg_create_share_folder"; // No I18N

    public static final String NOTIFICATION_KEY_CREATE_FILE_WATCH = "pc_label_notifymsg_create_file_watch"; // No I18N

    public static final String NOTIFICATION_KEY_CREATE_FILE_EXPORT_AS_CSV = "pc_label_notifymsg_create_file_export_as_csv";

    /**
     * Watch keys for move added, move removed, copy, trash and restore come in five forms. The
     * forms differ only in files, file, filesandfolders, folders or folder, so a new action of
     * this kind needs all five constants.
     */
    public static final String NOTIFICATION_KEY_MOVE_FILES_ADDED_WATCH = "pc_label_notifymsg_move_files_added_watch"; // No I18N

    public static final String NOTIFICATION_KEY_MOVE_FILE_ADDED_WATCH = "pc_label_notifymsg_move_file_added_watch"; // No I18N

    public static final String NOTIFICATION_KEY_MOVE_FILES_AND_FOLDERS_ADDED_WATCH = "pc_label_notifymsg_move_filesandfolders_added_watch"; // No I18N

    public static final String NOTIFICATION_KEY_MOVE_FOLDERS_ADDED_WATCH = "pc_label_notifymsg_move_folders_added_watch"; // No I18N

    public static final String NOTIFICATION_KEY_MOVE_FOLDER_ADDED_WATCH = "pc_label_notifymsg_move_folder_added_watch"; // No I18N

    public static final String NOTIFICATION_KEY_MOVE_FILES_REMOVED_WATCH = "pc_label_notifymsg_move_files_removed_watch"; // No I18N

    public static final String NOTIFICATION_KEY_MOVE_FILE_REMOVED_WATCH = "pc_label_notifymsg_move_file_removed_watch"; // No I18N

    public static final String NOTIFICATION_KEY_MOVE_FILES_AND_FOLDERS_REMOVED_WATCH = "pc_label_notifymsg_move_filesandfolders_removed_watch"; // No I18N

    public static final String NOTIFICATION_KEY_MOVE_FOLDERS_REMOVED_WATCH = "pc_label_notifymsg_move_folders_removed_watch"; // No I18N

    public static final String NOTIFICATION_KEY_MOVE_FOLDER_REMOVED_WATCH = "pc_label_notifymsg_move_folder_removed_watch"; // No I18N

    public static final String NOTIFICATION_KEY_COPY_FILES_WATCH = "pc_label_notifymsg_copy_files_watch"; // No I18N

    public static final String NOTIFICATION_KEY_COPY_FILE_WATCH = "pc_label_notifymsg_copy_file_watch"; // No I18N

    public static final String NOTIFICATION_KEY_COPY_FILES_AND_FOLDERS_WATCH = "pc_label_notifymsg_copy_filesandfolders_watch"; // No I18N

    public static final String NOTIFICATION_KEY_COPY_FOLDERS_WATCH = "pc_label_notifymsg_copy_folders_watch"; // No I18N

    public static final String NOTIFICATION_KEY_COPY_FOLDER_WATCH = "pc_label_notifymsg_copy_folder_watch"; // No I18N

    public static final String NOTIFICATION_KEY_RENAME_FILE_WATCH = "pc_label_notifymsg_rename_file_watch"; // No I18N

    public static final String NOTIFICATION_KEY_TRASH_FILES_WATCH = "pc_label_notifymsg_trash_files_watch"; // No I18N

    public static final String NOTIFICATION_KEY_TRASH_FILE_WATCH = "pc_label_notifymsg_trash_file_watch"; // No I18N

    public static final String NOTIFICATION_KEY_TRASH_FILES_AND_FOLDERS_WATCH = "pc_label_notifymsg_trash_filesandfolders_watch"; // No I18N

    public static final String NOTIFICATION_KEY_TRASH_FOLDERS_WATCH = "pc_label_notifymsg_trash_folders_watch"; // No I18N

    public static final String NOTIFICATION_KEY_TRASH_FOLDER_WATCH = "pc_label_notifymsg_trash_folder_watch"; // No I18N

    public static final String NOTIFICATION_KEY_RESTORE_FILES_WATCH = "pc_label_notifymsg_restore_files_watch"; // No I18N

    public static final String NOTIFICATION_KEY_RESTORE_FILE_WATCH = "pc_label_notifymsg_restore_file_watch"; // No I18N

    public static final String NOTIFICATION_KEY_RESTORE_FILES_AND_FOLDERS_WATCH = "pc_label_notifymsg_restore_filesandfolders_watch"; // No I18N

    public static final String NOTIFICATION_KEY_RESTORE_FOLDERS_WATCH = "pc_label_notifymsg_restore_folders_watch"; // No I18N

    public static final String NOTIFICATION_KEY_RESTORE_FOLDER_WATCH = "pc_label_notifymsg_restore_folder_watch"; // No I18N

    /**
     * Create-folder, upload and update watch keys do not follow the five-form set. Upload has
     * files, file and folder only, while create folder and update file have one key each.
     */
    public static final String NOTIFICATION_KEY_CREATE_FOLDER_WATCH = "pc_label_notifymsg_create_folder_watch"; // No I18N

    public static final String NOTIFICATION_KEY_UPLOAD_FILES_WATCH = "pc_label_notifymsg_upload_files_watch"; // No I18N

    public static final String NOTIFICATION_KEY_UPLOAD_FILE_WATCH = "pc_label_notifymsg_upload_file_watch"; // No I18N

    public static final String NOTIFICATION_KEY_UPLOAD_FOLDER_WATCH = "pc_label_notifymsg_upload_folder_watch"; // No I18N

    public static final String NOTIFICATION_KEY_UPDATE_FILE_WATCH = "pc_label_notifymsg_update_file_watch"; // No I18N

    public static final String NOTIFICATION_KEY_CREATE_COMMENT_FILE = "pc_label_notifymsg_create_comment_file"; // No I18N

    public static final String NOTIFICATION_KEY_UPDATE_COMMENT_FILE = "pc_label_notifymsg_update_comment_file"; // No I18N

    public static final String NOTIFICATION_KEY_CREATE_COMMENT_FILE_WATCH = "pc_label_notifymsg_create_comment_file_watch"; // No I18N

    /**
     * Restore-deleted keys give file and folder each three forms: plain, admin and to_admin. The
     * team keys further down add team, in_team and to_team.
     */
    public static final String NOTIFICATION_KEY_RESTORE_DELETED_FILE = "pc_label_notifymsg_restore_deleted_file"; // No I18N

    public static final String NOTIFICATION_KEY_RESTORE_DELETED_ADMIN_FILE = "pc_label_notifymsg_restore_deleted_admin_file"; // No I18N

    public static final String NOTIFICATION_KEY_RESTORE_DELETED_TO_ADMIN_FILE = "pc_label_notifymsg_restore_deleted_to_admin_file"; // No I18N

    public static final String NOTIFICATION_KEY_RESTORE_DELETED_FOLDER = "pc_label_notifymsg_restore_deleted_folder"; // No I18N

    public static final String NOTIFICATION_KEY_RESTORE_DELETED_ADMIN_FOLDER = "pc_label_notifymsg_restore_deleted_admin_folder"; // No I18N

    public static final String NOTIFICATION_KEY_RESTORE_DELETED_TO_ADMIN_FOLDER = "pc_label_notifymsg_restore_deleted_to_admin_folder"; // No I18N

    public static final String NOTIFICATION_KEY_REQUEST_ACCESS_FILE = "pc_label_notifymsg_request_access_file";

    public static final String NOTIFICATION_KEY_REQUEST_ACCESS_FOLDER = "pc_label_notifymsg_request_access_folder";

    public static final String NOTIFICATION_KEY_RESTORE_DELETED_FOLDER_WATCH = "pc_label_notifymsg_restore_deleted_folder_watch"; // No I18N
    public static final String NOTIFICATION_KEY_RESTORE_DELETED_FOLDERS_WATCH = "pc_label_notifymsg_restore_deleted_folders_watch"; // No I18N
    public static final String NOTIFICATION_KEY_RESTORE_DELETED_FILES_WATCH = "pc_label_notifymsg_restore_deleted_files_watch"; // No I18N
    public static final String NOTIFICATION_KEY_RESTORE_DELETED_FILE_WATCH = "pc_label_notifymsg_restore_deleted_file_watch"; // No I18N
    public static final String NOTIFICATION_KEY_RESTORE_DELETED_FILES_AND_FOLDERS_WATCH = "pc_label_notifymsg_restore_deleted_filesandfolders_watch"; // No I18N

    public static final String NOTIFICATION_KEY_RESTORE_DELETED_TEAM_FOLDER = "pc_label_notifymsg_restore_deleted_team_folder"; // No I18N

    public static final String NOTIFICATION_KEY_RESTORE_DELETED_TEAM_FILE = "pc_label_notifymsg_restore_deleted_team_file"; // No I18N

    public static final String NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FOLDER = "pc_label_notifymsg_restore_deleted_in_team_folder"; // No I18N

    public static final String NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE = "pc_label_notifymsg_restore_deleted_in_team_file"; // No I18N
    public static final String NOTIFICATION_KEY_RESTORE_DELETED_TO_TEAM_FOLDER = "pc_label_notifymsg_restore_deleted_to_team_folder"; // No I18N

    public static final String NOTIFICATION_KEY_RESTORE_DELETED_TO_TEAM_FILE = "pc_label_notifymsg_restore_deleted_to_team_file"; // No I18N

    /**
     * Batch restore keys carry no file or folder part; the six cover plain, admin, team, to_admin,
     * to_team and in_team.
     */
    public static final String NOTIFICATION_KEY_RESTORE_DELETED_BATCH = "pc_label_notifymsg_restore_deleted_batch"; // No I18N
    public static final String NOTIFICATION_KEY_RESTORE_DELETED_BATCH_ADMIN = "pc_label_notifymsg_restore_deleted_batch_admin"; // No I18N
    public static final String NOTIFICATION_KEY_RESTORE_DELETED_BATCH_TEAM = "pc_label_notifymsg_restore_deleted_batch_team"; // No I18N
    public static final String NOTIFICATION_KEY_RESTORE_DELETED_BATCH_TO_ADMIN = "pc_label_notifymsg_restore_deleted_batch_to_admin"; // No I18N
    public static final String NOTIFICATION_KEY_RESTORE_DELETED_BATCH_TO_TEAM = "pc_label_notifymsg_restore_deleted_batch_to_team"; // No I18N
    public static final String NOTIFICATION_KEY_RESTORE_DELETED_BATCH_IN_TEAM = "pc_label_notifymsg_restore_deleted_batch_in_team"; // No I18N

    /**
     * Holds 1, 2, 3, 14 and 20 as literals, the values of DOC_LIBRARY, TEMPLATE_LIBRARY,
     * WORKSPACE_LIBRARY, WS_TEAM_LIBRARY and MYSPACE_LIBRARY. The list does not reference those
     * constants, so changing one of them leaves the list as it is. contains(14) autoboxes to an
     * Integer and matches, but 14L is never found because Long.equals rejects an Integer.
     */
    public static final List<Integer> LIBRARY_NOTIFY_LIST = Collections.unmodifiableList(Arrays.asList(1, 2, 3, 14, 20));

    /**
     * Plan codes use 0 to 6, 9 and 20, skipping 7, 8 and 10 to 19. A greater-than comparison
     * therefore ranks BASIC_FREE (9) and ESSENTIALS (20) above ENTERPRISE (5).
     */
    public static final int PLAN_TYPE_SUSPEND = 0;
    public static final int PLAN_TYPE_BASIC_EDITION = 1;
    public static final int PLAN_TYPE_EARLY_ACCESS_EDITION = 2;
    public static final int PLAN_TYPE_TEAM_EDITION = 3;
    public static final int PLAN_TYPE_BUSINESS_EDITION = 4;
    public static final int PLAN_TYPE_ENTERPRISE_EDITION = 5;
    public static final int PLAN_TYPE_STARTER_EDITION = 6;
    public static final int PLAN_TYPE_BASIC_FREE_EDITION = 9;
    public static final int PLAN_TYPE_ESSENTIALS_PLAN = 20;

    /**
     * Instance field, not static, so each ZDocsConstants object holds its own map. The map is
     * filled by addActionHashMap when that object is constructed. HashMap is not synchronized, so filling
     * and reading it from different threads needs outside locking.
     */
    HashMap<Integer,String> actionHashMap = new HashMap<>();

    {
        // Field initializers and instance initializers run in source order on each construction,
        // so the map declared just above is already an empty HashMap here. Moving this block above
        // that declaration would make the call see null and throw NullPointerException.
        addActionHashMap();
    }

    /**
     * Puts 38 entries, grouped by hundreds: 0 and 1, 101 to 115, 501 to 508, 601 to 603, 650, and
     * 701 to 709. put replaces the value on a repeated key, so running this again on one object
     * still leaves 38 entries. get on a code not listed, such as 116, returns null, and a Long key
     * never matches these Integer keys.
     */
    private void addActionHashMap(){
        actionHashMap.put(0,"READ"); // No I18N
        actionHashMap.put(1,"DOWNLOAD"); // No I18N
        actionHashMap.put(101,"UPLOAD"); // No I18N
        actionHashMap.put(102,"CREATE"); // No I18N
        actionHashMap.put(103,"UPDATE"); // No I18N
        actionHashMap.put(104,"UPDATE_DESCRIPTION"); // No I18N
        actionHashMap.put(105,"RENAME"); // No I18N
        actionHashMap.put(106,"MOVE"); // No I18N
        actionHashMap.put(107,"COPY"); // No I18N
        actionHashMap.put(108,"CHECKOUT"); // No I18N
        actionHashMap.put(109,"CHECKIN"); // No I18N
        actionHashMap.put(110,"CHECKOUT_UNDO"); // No I18N
        actionHashMap.put(111,"TRASH"); // No I18N
        actionHashMap.put(112,"RESTORE"); // No I18N
        actionHashMap.put(113,"DELETE"); // No I18N
        actionHashMap.put(114,"MARK_AS_COMPLETE"); // No I18N
        actionHashMap.put(115,"IMPORT_TO_NATIVE"); // No I18N
        actionHashMap.put(501,"CREATE_SHARE"); // No I18N
        actionHashMap.put(502,"UPDATE_SHARE"); // No I18N
        actionHashMap.put(503,"DELETE_SHARE"); // No I18N
        actionHashMap.put(504,"ORGANIZE_SHARE"); // No I18N
        actionHashMap.put(505,"INVITE"); // No I18N
        actionHashMap.put(506,"REJECT"); // No I18N
        actionHashMap.put(507,"JOIN"); // No I18N
        actionHashMap.put(508,"LEAVE"); // No I18N
        actionHashMap.put(601,"CREATE_COMMENT");
        actionHashMap.put(602,"UPDATE_COMMENT");
        actionHashMap.put(603,"DELETE_COMMENT");
        actionHashMap.put(650,"DELETE_VERSION"); // No I18N
        actionHashMap.put(701,"ZIP"); // No I18N
        actionHashMap.put(702,"UNZIP"); // No I18N
        actionHashMap.put(703, "MARK_FAVORITE"); // No I18N
        actionHashMap.put(704, "REMOVE_FAVORITE"); // No I18N
        actionHashMap.put(705, "CLEAR_UNREAD"); // No I18N
        actionHashMap.put(706, "CREATE_THUMBNAIL"); // No I18N
        actionHashMap.put(707, "CHANGE_OWNERSHIP"); // No I18N
        actionHashMap.put(708, "EXPORT_TIMELINE"); // No I18N
        actionHashMap.put(709, "CLEAR_NOTIFICATIONS"); // No I18N
    }



}
