/*
 * Collects the app's compile-time constants in one object, with nested objects grouping pagination
 * limits, preview status codes, offline, upload, search, notification, OTP and device-management
 * restriction values. The values serve as Intent and Bundle keys, request codes, numeric operation
 * or view-type codes, HTTP header names and values, API path segments and server error codes.
 * Every property is a const val, so each use is inlined where it is compiled, and a changed value
 * reaches a module only when that module is rebuilt. Nothing here holds state or runs code. Many
 * numbers and strings recur under different names, so a comparison against one name also matches
 * every other name with the same value.
 */
package com.zoho.work.drive.constants

/**
 * Class to hold all the constants used in WorkDrive.
 */
object Constants {
    const val EMPTY = ""
    const val OFFSET = "offset"
    const val EMPTY_STRING = ""
    /**
     * Holds one space, so its length is 1: isEmpty() is false for it and isBlank() is true.
     */
    const val EMPTY_STRING_WITH_SPACE = " "
    const val ME = "me"
    const val BUNDLE_WORKSPACE = "bundle_workspace"
    const val BUNDLE_UPLOAD_PARENT_ID = "upload_parent_id"
    const val BUNDLE_UPLOAD_TEAM_FOLDER_ID = "upload_team_folder_id"
    const val BUNDLE_WORKSPACE_LIST = "bundle_workspace_list"
    /**
     * Despite the BUNDLE prefix this is an Int request code. At 500 it sits below 65536, the
     * 16-bit limit that androidx FragmentActivity places on request codes.
     */
    const val BUNDLE_UPLOAD_ACTIVITY_REQUEST_CODE = 500
    const val BUNDLE_FILE_TYPE_FILTER = "bundle_file_type_filter"
    const val BUNDLE_DATE_FILTER = "bundle_date_filter"
    const val SEARCH_FOLDER_CLICKED = "search_folder_clicked"
    /**
     * 9995 and 9996 sit inside the 9990–9999 block used by the external-link TYPE_ codes further
     * down, and UploadApiValue repeats both numbers under the same names.
     */
    const val REQUEST_CREATE_EXTERNAL_LINK = 9995
    const val REQUEST_UPDATE_EXTERNAL_LINK = 9996
    const val REQUEST_TYPE_LINK = "linkRequestType"
    /**
     * Shares the value 101 with TYPE_CURRENT_USER_GROUPS_LIST and SERVER_DOCS. A result handler
     * that switches on request codes must not also switch on those type codes in the same branch
     * set.
     */
    const val SEARCH_ACTIVITY_REQUEST_CODE = 101
    const val SEARCH_ACTIVITY_REQUEST_CODE_KEY = "search_key_code"
    /**
     * 102 is also SERVER_CONTACT and TYPE_PRIVATE_SHARED_BY_USER, and 103 on the next line is also
     * TYPE_ALL_UNREAD_REMOVE_FAVOURITE.
     */
    const val NOTIFICATION_ACTIVITY_REQUEST_CODE = 102
    const val MANAGE_LABEL_ACTIVITY_REQUEST_CODE = 103
    /**
     * Request and result codes are paired as 2001 and 2002. A result code of 2002 never equals
     * Activity.RESULT_OK (-1) or RESULT_CANCELED (0), so a receiver has to compare against this
     * constant. GRID_ITEM_TYPE_FOLDER and GRID_ITEM_TYPE_FILES reuse 2001 and 2002.
     */
    const val ADD_WORKSPACE_REQUEST_CODE = 2001
    const val ADD_WORKSPACE_RESULT_CODE = 2002
    /**
     * Distinguishes adding users to an existing workspace (2) from adding them to a newly created
     * one (1).
     */
    const val ADD_USER_INTO_WORKSPACE = 2
    const val ADD_USER_INTO_NEW_WORKSPACE = 1
    /**
     * Continues the 2001–2005 block with ADD_WORKSPACE_*, GALLERY_REQ_CODE (2004) and
     * CAMERA_REQ_CODE (2005), so a new code in this block must avoid those five.
     */
    const val ACTION_MOVE_REQUEST_CODE = 2003
    /**
     * Start and stop command strings come in pairs for the upload, download and offline services.
     * A receiver compares them with exact string equality.
     */
    const val START_UPLOAD_SERVICE = "start_upload_service"
    const val STOP_UPLOAD_SERVICE = "stop_upload_service"
    const val START_DOWNLOAD_SERVICE = "start_download_service"
    const val STOP_DOWNLOAD_SERVICE = "stop_download_service"
    const val START_OFFLINE_SERVICE = "start_offline_service"
    const val STOP_OFFLINE_SERVICE = "stop_offline_service"
    /**
     * The key and the value are separate strings. Code that reads the token looks it up under the
     * key, and the value constant is a fixed literal rather than a token.
     */
    const val BUNDLE_OAUTH_TOKEN = "z_o_auth_token"
    const val BUNDLE_OAUTH_TOKEN_VALUE = "ZOAuthToken"
    const val BUNDLE_TO_SAVE_LAST_ACCESSED_FILE_ID = "to_save_last_accessed_file_id"
    /**
     * A line feed only, with no carriage return.
     */
    const val NEW_LINE = "\n"
    const val VIEW_MODE = "viewmode"
    /**
     * Comparison is case-sensitive, so "JOINED" and "JOIN" are distinct. "JOIN" also equals
     * PEX_JOIN_WORKSPACE.
     */
    const val WORK_SPACE_JOINED = "JOINED"
    const val WORKSPACE_OBJECT = "workspace_object"
    const val WORK_SPACE_JOIN = "JOIN"
    /**
     * The preferred-team flag has two spellings, "true"/"false" and "1"/"0". A stored value may
     * need checking against both forms, and DB_FLAG_* repeats the same four strings.
     */
    const val NOT_PREFERRED_TEAM_AS_BOOLEAN = "false"
    const val NOT_PREFERRED_TEAM_AS_INT = "0"
    const val PREFERRED_TEAM_AS_BOOLEAN = "true"
    const val PREFERRED_TEAM_AS_INT = "1"
    const val JOINED_WORKSPACE = "1"
    const val NOT_JOINED_WORKSPACE = "0"
    /**
     * Inverted relative to JOINED_WORKSPACE: the not-joined view is "1" and the joined view is
     * "0".
     */
    const val SHOW_NOT_JOINTED_WORKSPACE = "1"
    const val SHOW_JOINTED_WORKSPACE = "0"
    const val DUMMY_CONTACT = 1111
    /**
     * MY_FOLDER is a key-style identifier, while MY_FOLDERS is a fixed English display text that
     * does not come from a string resource, so it stays the same in every locale.
     */
    const val MY_FOLDER = "my_folders"
    const val MY_FOLDERS = "My Folders"
    const val FOLDER_SELECTION = "folder_selection"
    /**
     * These exception labels are fixed strings and are not derived from Throwable class names, so
     * renaming an exception class leaves them unchanged.
     */
    const val EXCEPTION_ARRAY_INDEX_OUT_OF_BOUND = "ArrayIndexOutOfBounds_Exception"
    const val EXCEPTION_CLASS_CASTING = "ClassCast_Exception"
    const val EXCEPTION_CONNECT_TIMEOUT_EXCEPTION = "Connect_Timeout_Exception"
    const val EXCEPTION_SOCKET_TIMEOUT_EXCEPTION = "Socket_Timeout_Exception"
    const val EXCEPTION_TIMEOUT_EXCEPTION = "Timeout_Exception"
    const val EXCEPTION_INTERRUPTED_IO_EXCEPTION = "Interrupted_IO_Exception"
    const val EXCEPTION_COMMON = "Exception"
    const val EXCEPTION_IO = "IO_Exception"
    const val EXCEPTION_CLASS_NOT_FOUND = "ClassNotFound_Exception"
    const val EXCEPTION_NUMBER_FORMAT = "NumberFormat_Exception"
    const val EXCEPTION_NULL_POINTER = "NullPointer_Exception"
    const val CONSTANT_FILE_EXTENSION = "file_extension"
    const val IS_FROM_ON_BOARDING = "is_from_on_boarding"
    const val CURRENT_FOLDER_ID = "current_folder_id"
    /**
     * Evaluates as 256 × 1024 × 1000 = 262,144,000 bytes. The product is formed from Int operands
     * and fits below Int.MAX_VALUE (2,147,483,647) before toLong() widens it, so it does not
     * overflow.
     */
    const val TWO_FIFTY_MB_BYTES: Long = (256 * 1024 * 1000).toLong()
    /**
     * 1024 × 1024 × 1024 = 1,073,741,824 (2^30). Doubling it would pass Int.MAX_VALUE
     * (2,147,483,647), so a larger limit written as a product of Int literals needs a Long literal
     * such as 1024L.
     */
    const val ONE_GB_BYTES: Long = 1024 * 1024 * 1024
    /**
     * Same wildcard as MIME_TYPE_GENERAL. Either name yields the identical string.
     */
    const val CONTENT_TYPE_ALL = "*/*"
    /**
     * One of the server error codes compared as exact strings, alongside
     * PASSWORD_PROTECTED_ERROR_CODE (R901), USER_DATA_ERROR_CODE (R902) and the R2xx codes further
     * down.
     */
    const val INVALID_PWD_CODE = "R222"
    /**
     * "teamId" also appears as TEAM_ID, SEARCH_KEY_TEAM and Search.SEARCH_LOCATION_TEAM_ID. Values
     * stored under any of these names in one Bundle or JSON object overwrite each other.
     */
    const val TEAM_ID_RESULT = "teamId"
    const val TEAM = "team"
    const val FOLDER_ID_RESULT = "folderId"
    const val FOLDER_RESULT = "folder"
    const val WORKSPACE_ID_RESULT = "workspaceId"
    const val SHARED_WITH_ME = "shared_with_me"
    const val SHARED_WITH_ME_TXT = "Shared with Me"
    const val SUB_FILE_PATH = "sub_file_path"
    const val IS_FILE_FOLDER = "is_file_folder"
    const val IS_ROOT_FOLDER = "is_root_folder"
    const val IS_FROM_NOTIFICATION = "is_from_notification"
    const val IS_NOTIFICATION_CLICK = "is_notification_click"
    const val IS_NOTIFICATION_BUTTON_CLICK = "is_notification_button_click"
    const val FILE_SHARED_COLLABORATOR_NAME = "collaborator_name"
    const val FILE_SHARED_TIME = "shared_time"
    const val ENTERPRISE_ID_RESULT = "EnterpriseID"
    /**
     * Header names. HTTP header names are case-insensitive, so "Content-type" matches a server's
     * "Content-Type".
     */
    const val COOKIE_KEY = "Cookie"
    const val IS_RESET_TEAMFOLDER = "is_reset_team_folder"
    const val IS_PUBLIC_TEAM_FOLDER = "is_public_team_folder"
    const val CONTENT_TYPE = "Content-type"
    const val CONTENT_TYPE_APPLICATION_JSON = "application/json"
    const val USER_AGENT = "User-Agent"
    const val ACCEPT = "Accept"
    const val IS_WORKSPACE_CHANGED = "is_workspace_changed"
    const val IS_WORKSPACE_AVAILABLE = "is_workspace_available"
    const val IS_LOAD_WORKSPACE_RESOURCE_INFO = "load_workspace_resource_info"
    /**
     * Part of a 50x block of URL-type codes: UPLOAD_URL 501, FILE_DOWNLOAD_URL 502, 503, 504,
     * UPLOAD_RESPONSE_URL 507 and TYPE_DOWNLOAD_SERVER_AUTH_ID 508, with
     * BUNDLE_UPLOAD_ACTIVITY_REQUEST_CODE at 500. Only 505 and 506 are free in that range.
     */
    const val TYPE_DOWNLOAD_SERVER = 504
    const val TYPE_FILE_DOWNLOAD = 503
    /**
     * 109 is also TYPE_FILE_CAPABILITIES_OBJECT, and 110 (ZDOCS_URL) is also
     * TYPE_PERMISSIONS_LIST_FROM_WMS_ACTION_ID.
     */
    const val WRITER_PDF_DOWNLOAD_URL = 108
    const val DOCS_URL = 109
    const val ZDOCS_URL = 110
    /**
     * Header key/value pairs for OAuth requests. UPLOAD_POST_SERVLET_OAUTH_* and
     * UploadApiKeys/UploadApiValue repeat the same literals independently, so editing one set
     * leaves the others unchanged.
     */
    const val IAM_OAUTH_SCOPE_KEY = "oauth-scope"
    const val IAM_OAUTH_SCOPE_VALUE = "files"
    const val IAM_OAUTH_SERVICE_KEY = "oauth-service"
    const val IAM_OAUTH_SERVICE_VALUE = "TeamDrive"
    /**
     * Defined by reference to IAM_OAUTH_SERVICE_VALUE, so it always follows that constant when it
     * is edited.
     */
    const val IAM_OAUTH_SERVICE_TEAM_DERIVE_VALUE = IAM_OAUTH_SERVICE_VALUE
    /**
     * Numeric operation-type codes. They share a single Int space with many other TYPE_ codes, so
     * any new value must be checked against the whole file; for example, 6–10 here run
     * consecutively.
     */
    const val TYPE_UPDATE_WORKSPACE_OBJECT = 55
    const val TYPE_ENTERPRISE_OBJECT = 6
    const val TYPE_TEAM_OBJECT = 63
    const val TYPE_USER_DETAILS = 7
    const val TYPE_TEAM = 8
    const val TYPE_WORKSPACE = 9
    const val TYPE_FILE_PERMISSIONS = 10
    /**
     * Move/copy scopes occupy 5001–5004, with the team-wide case at 5001 listed last.
     */
    const val TEAM_PRIVATE_SPACE_MOVE_COPY = 5002
    const val TEAM_SHARED_WITH_ME_MOVE_COPY = 5003
    const val TEAM_PERSONAL_MOVE_COPY = 5004
    const val TEAM_MOVE_COPY = 5001
    /**
     * 1 is also TYPE_FILE_PUT_BACK and NAVIGATION_RECENT_ITEM. 30 is also TEAM_ROLE_TEAM_MEMBER,
     * and 14 (trash) is also PROPERTIES_DELETE_FOR_EVER.
     */
    const val TYPE_PERSONAL_ACCOUNT_FOLDER_FILE = 1
    const val TYPE_PERSONAL_ACCOUNT_FAVOURITE_FILE = 11
    const val TYPE_PERSONAL_ACCOUNT_RECENT_FILE = 30
    const val TYPE_PERSONAL_ACCOUNT_TRASH_FILE = 14
    /**
     * 19 is also TYPE_PERSONAL_OFFLINE_FILE, so a switch over both families needs separate
     * branches.
     */
    const val TYPE_CREATE_FOLDER_INSIDE_OTHERS = 19
    const val TYPE_FILE_OBJECT = 50
    const val TYPE_WORKSPACE_RESOURCES = 5
    /**
     * The group, user and shared-by lists use 100–104. 102 and 103 also serve as request codes
     * above.
     */
    const val TYPE_ENTERPRISE_TEAM_LIST = 104
    const val TYPE_TEAM_EDITION_TEAMS_LIST = 4
    const val TYPE_CURRENT_TEAM_GROUPS_LIST = 100
    const val TYPE_CURRENT_USER_GROUPS_LIST = 101
    const val TYPE_PRIVATE_SHARED_BY_USER = 102
    const val WS_CHANGE_SERVICE = "workspace_change_service"
    const val NOTIFICATION_GROUP_ID = "team_drive_notification_group"
    /**
     * These notification strings equal PEX_UPDATE_SHARE, PEX_CREATE_SHARE and PEX_CREATE, so one
     * comparison covers both names.
     */
    const val NOTIFICATION_UPDATE_SHARE = "UPDATE_SHARE"
    const val NOTIFICATION_SHARE = "CREATE_SHARE"
    const val NOTIFICATION_CREATE = "CREATE"
    const val NOTIFICATION_RECEIVER_OBJECT = "notification_receiver_object"
    const val NOTIFICATION_REQUEST_ACCESS_ZUID = "request_access_zuid"
    const val NOTIFICATION_UNIQUE_ID = "notification_unique_id"
    /**
     * WebSocket (wss, over TLS) host prefixes that end in a dot. A domain has to be appended to
     * form a host, unlike WMS_LIVE_PROPERTY_VALUE and WMS_LOCAL_PROPERTY_VALUE, which are
     * complete.
     */
    const val WMS_LOCAL_PROPERTY_API_1 = "wss://wmsl3."
    const val WMS_LOCAL_PROPERTY_API_2 = "wss://wms."
    const val WMS_LOCAL_PROPERTY_KEY = "wmsserver"
    const val ZCSRF_TOKEN = "X-ZCSRF-TOKEN"
    const val ROOT = "ZWorkDrive"
    /**
     * Join, leave, switch team and team object use consecutive codes 60–63.
     */
    const val TYPE_JOIN_WORKSPACE = 60
    const val TYPE_LEAVE_WORKSPACE = 61
    const val TYPE_SWITCH_TEAM = 62
    const val DESTINATION_WORKSPACE_ID = "destination_workspace_id"
    const val DESTINATION_FOLDER_ID = "destination_folder_id"
    const val IS_OFFLINE_PARENT = "is_offline_parent"
    /**
     * 136 falls between TYPE_VIEW_PREF_BATCH_SUB_FOLDER (135) and TYPE_ORGANIZATION_USER_DETAILS
     * (137).
     */
    const val TYPE_SWITCH_ORGANIZATION = 136
    const val DESTINATION_MOVE_COPY_ITEM_TYPE = "destination_move_copy_item_type"
    const val MOVE_COPY_ITEM_TYPE = "move_copy_item_type"
    const val ITEM_POSITION = "position"
    /**
     * The key string keeps its spelling as written. Sender and receiver must use this same
     * constant for the lookup to match.
     */
    const val MOVE_COPY_PARCELABLER_OBJECT = "move_copy_parcelabler_object"
    const val MOVE_COPY_EDITION = "move_copy_edition"
    const val RETRY_FILE_UPLOAD = "retry_file_upload"
    /**
     * Create and open codes pair by document kind, with create = open − 1: sheet 64/65, writer
     * 66/67 and show 68/69.
     */
    const val TYPE_OPEN_ZOHO_SHEET = 65
    const val TYPE_OPEN_ZOHO_WRITER = 67
    const val TYPE_OPEN_ZOHO_SHOW = 69
    const val TYPE_CREATE_NEW_ZOHO_SHEET = 64
    const val TYPE_CREATE_NEW_ZOHO_WRITER = 66
    const val TYPE_CREATE_NEW_ZOHO_SHOW = 68
    /**
     * 70 creates a root folder and 71 a sub-folder. The personal variants use 17 and 18, and 20
     * (new workspace) is also TYPE_PERSONAL_SHARED_WITH_ME_FILE.
     */
    const val TYPE_CREATE_SUB_FOLDER = 71
    const val TYPE_CREATE_NEW_FOLDER_ROOT = 70
    const val TYPE_CREATE_FOLDER_PERSONAL = 17
    const val TYPE_CREATE_SUB_FOLDER_PERSONAL = 18
    const val TYPE_CREATE_NEW_WORKSPACE = 20
    const val TYPE_FILE_SHARING_CHANGE_ROLE = 58
    const val TYPE_TEAM_CONTACT_LIST = 96
    const val TYPE_REMOVE_USER_FROM_TEAM_DRIVE = 94
    /**
     * Extension strings are lowercase and carry no leading dot. Matching is case-sensitive unless
     * the caller lowercases the file's extension first.
     */
    const val FILE_EXTENSION_FLAC = "flac"
    const val FILE_EXTENSION_MPG = "mpg"
    const val HTTP_GET = "GET"
    const val HTTP_POST = "POST"
    /**
     * Three consecutive ids, 999111, 999222 and 999333. TYPE_ENTERPRISE_SEARCH (999334) and
     * TYPE_TEAM_FOLDER_LIST_SEARCH (999335) follow directly after them.
     */
    const val START_UPLOAD_SERVICE_ID = 999111
    const val START_DOWNLOAD_SERVICE_ID = 999222
    const val START_OFFLINE_SERVICE_ID = 999333
    /**
     * Uppercase role and status labels. "WORKSPACE ADMIN" contains a space, and OrgUserStatus uses
     * lowercase spellings such as "active", which String.equals treats as different.
     */
    const val USER_TYPE_COLLABORATOR = "COLLABORATOR"
    const val USER_TYPE_MODERATOR = "MODERATOR"
    const val USER_TYPE_WORKSPACE_ADMIN = "WORKSPACE ADMIN"
    const val USER_TYPE_COMMENTOR = "COMMENTOR"
    const val USER_TYPE_VIEWER = "VIEWER"
    const val USER_ACTIVE = "ACTIVE"
    const val USER_INVITED = "INVITED"
    const val USER_PENDING = "PENDING"
    const val USER_DELETED = "DELETED"
    /**
     * This permission numbering differs from WORKSPACE_ROLE_* and FOLDER_ROLE_*. For example, 3
     * means collaborator here but organize for FOLDER_ROLE_ORGANIZE, so values from the two
     * families cannot be mixed.
     */
    const val PERMISSION_MODERATOR = 4
    const val PERMISSION_COLLABORATOR = 3
    const val PERMISSION_WORKSPACE_ADMIN = 8
    const val PERMISSION_VIEWER = 5
    /**
     * 9991–9993 overlap ACTIVITY_VIEWER_REQUESTCODE (9991), TYPE_CREATE_EXTERNAL_LINK (9992) and
     * TYPE_UPDATE_EXTERNAL_LINK (9993).
     */
    const val COLLABORATORS_ICON_ALL = 9991
    const val COLLABORATORS_ICON_TEAM_MEMBERS = 9992
    const val COLLABORATORS_ICON_EXTERNAL_MEMBERS = 9993
    /**
     * String-encoded booleans. Both "true"/"false" and "1"/"0" are defined, so reading a flag may
     * mean accepting either pair.
     */
    const val DB_FLAG_TRUE = "true"
    const val DB_FLAG_FALSE = "false"
    const val DB_FLAG_ZERO = "0"
    const val DB_FLAG_ONE = "1"
    /**
     * Fixed English display words that are not localized.
     */
    const val COPY_STRING = "Copy"
    const val MOVE_STRING = "Move"
    /**
     * Lowercase API path segments inserted into request URLs. Each must match the server path
     * exactly, including "incomingfiles" versus "outgoingfiles".
     */
    const val API_TYPE_SHARED_FILES = "incomingfiles"
    const val API_TYPE_TEAM = "teams"
    const val API_TYPE_WORKSPACE = "workspace"
    const val API_TYPE_WORKSPACES = "workspaces"
    const val API_TYPE_TEAM_USERS = "users"
    const val API_TYPE_FOLDER_FILES = "folders"
    const val API_TYPE_RECENT_FILES = "recentfiles"
    const val API_TYPE_ALL_FAV_FILES = "favoritedfiles"
    const val API_TYPE_ALL_UNREAD_FILES = "unreadfiles"
    const val API_TYPE_FILES = "files"
    const val API_TYPE_TRASHED_FILES = "trashedfiles"
    const val API_TYPE_CURRENT_USER = "currentuser"
    const val API_TYPE_PERMISSION = "permissions"
    const val API_TYPE_SEARCH_RECORDS = "records"
    const val API_TYPE_SEARCH_RECORD_SUGGESTIONS = "recordsuggestions"
    const val API_TYPE_RESOURCE_PROPERTY = "resourceproperty"
    const val API_TYPE_FILES_BREAD_CRUMBS = "breadcrumbs"
    const val API_TYPE_FILES_PREVIEW = "preview"
    /**
     * ROOT_FOLDER_ID holds the same number as a String ("-1"), so comparing an Int with that
     * String is never equal.
     */
    const val DEFAULT_INT_MINUS_ONE = -1
    /**
     * OAuth failure markers are compared as exact text. The two message strings include their
     * trailing period, so a message without it does not match.
     */
    const val INVALID_OAUTH_TOKEN_TOKEN_ID = "F7003"
    const val OLD_INVALID_OAUTHTOKEN_TOKEN = "INVALID_OAUTHTOKEN"
    const val INVALID_OAUTH_TOKEN_TOKEN = "Invalid OAuth token."
    const val INVALID_OAUTH_SCOPE = "Invalid OAuth scope."
    /**
     * Ends with a slash, in the product/version form used by User-Agent headers, so a version is
     * appended to it.
     */
    const val DOCS_USER_AGENT = "Zoho Docs/"
    const val WRITER_USER_AGENT = "workdrive_mobileapp"
    const val TEAM_MEMBER_ROLE_CHANGE_INVALID = "R213"
    const val INVALID_EMAIL_ID = "R243"
    /**
     * A complete name=value cookie pair meant to go into a Cookie header as is.
     */
    const val ZDOCS_COOKIE = "ZDT_IPRC=1"
    const val UPLOAD_FILE_SIZE = "upload_file_size"
    const val UPLOADED_PERCENTAGE = "uploaded_percentage"
    const val PERCENTAGE = "%"
    const val EPUB_UNZIP_FILE_PATH = "unzipped"
    const val EPUB_TOC_FILE_PATH = "toc"
    const val EPUB_CURRENT_CHAPTER = "current_chapter"
    /**
     * The key text is "what", which does not mirror the constant's name. Lookups must use the
     * constant and not a guessed spelling.
     */
    const val SERVICE_UNIQUE_ID = "what"
    const val SERVICE_STOP = "STOP"
    /**
     * Permission request codes step by 100 from 1200 to 1600. All stay below 65536, the limit
     * androidx places on permission request codes.
     */
    const val RECORD_AUDIO_REQUEST_CODE = 1500
    const val LOCATION_REQUEST_CODE = 1300
    const val CAMERA_REQUEST_CODE = 1200
    const val EXTERNAL_STORAGE_REQUEST_CODE = 1400
    const val POST_NOTIFICATIONS_REQUEST_CODE = 1600
    const val EMAIL_ATTACHMENT = "email_attachment"
    const val MIME_TYPE_GENERAL = "*/*"
    const val NOTIFICATION = "NOTIFICATION"
    const val CONSTANT_ITEM_TYPE = "item_type"
    /**
     * A generic "id" key, so anything else stored under "id" in the same Bundle or JSON object
     * overwrites it.
     */
    const val CONSTANT_ITEM_ID  = "id"
    const val CONSTANT_URL = "url"
    const val WMS_RESOURCE_TYPE_FILE_SHARE = 2501
    const val TYPE_FILES_ACTION_MOVE_COPY = 51
    const val FILE_DOWNLOAD = "Downloading"
    /**
     * Three privacy page addresses on different domains. A caller chooses one; nothing here
     * chooses between them.
     */
    const val CN_PRIVACY_URL = "https://www.zoho.com.cn/privacy.html"
    const val PRIVACY_URL = "https://www.zoho.com/privacy.html"
    const val LOCAL_PRIVACY_URL = "https://www.localzoho.com/privacy.html"
    /**
     * Keys with a "docs_" prefix. CONSTANT_FILE_TYPE ("file_type") has no prefix and equals
     * Search.SEARCH_KEY_FILETYPE.
     */
    const val CONSTANT_FOLDER_ID = "docs_folder_id"
    const val CONSTANT_FILE_ID = "docs_file_id"
    const val CONSTANT_FILE = "docs_file_object"
    const val CONSTANT_FILE_TYPE = "file_type"
    const val CONSTANT_FILE_NAME = "docs_file_name"
    const val CONSTANT_IS_SINGLE_FILE_PREVIEW = "is_single_file_preview"
    /**
     * A camelCase key, unlike the surrounding snake_case keys. Spelling must match exactly between
     * sender and receiver.
     */
    const val CONSTANT_IS_TO_DO_API_CALL = "isToDoAPICall"
    const val CONSTANT_NEW_FILES_LIST_QUERY = "new_files_list_query"
    const val CONSTANT_FILES_LIST = "docs_file_list"
    /**
     * 999441 is larger than 65535. androidx Fragment request codes must fit in 16 bits, so this
     * value suits only APIs without that limit, such as PendingIntent request codes.
     */
    const val DOWNLOAD_REQUEST_CODE = 999441
    /**
     * The limit is 10. RETRY_FILE_UPLOAD_COUNT (561) is a separate code and not a count of
     * attempts.
     */
    const val RETRY_FILE_UPLOAD_LIMIT = 10
    const val RETRY_FILE_UPLOAD_COUNT = 561
    /**
     * Navigation ids are not in screen order: unread is 0, recent 1, favourite 2, offline 3, my
     * folder 4, shared 5, trash 6, the headers 7 and 8, label 9, and the org and team folder
     * entries 128 and 129.
     */
    const val NAVIGATION_RECENT_ITEM = 1
    const val NAVIGATION_UNREAD_ITEM = 0
    const val NAVIGATION_FAVOURITE_ITEM = 2
    const val NAVIGATION_LABEL_ITEM = 9
    const val NAVIGATION_OFFLINE_ITEM = 3
    const val NAVIGATION_MY_FOLDER_ITEM = 4
    const val NAVIGATION_SHARED_WITH_ME_ITEM = 5
    const val NAVIGATION_PERSONAL_TRASH_LIST = 6
    const val NAVIGATION_ORG_FOLDER = 128
    const val NAVIGATION_TEAM_FOLDER = 129
    const val NAVIGATION_FOLDER_TYPE = "NavigationFolderType"
    const val NAVIGATION_ORG_FOLDER_HEADER = 7
    const val NAVIGATION_TEAM_FOLDER_HEADER = 8
    const val NAVIGATION_SELECTED_OBJECT = "navigation_selected_object"
    /**
     * Organization kinds run 0–3, with 0 meaning guest.
     */
    const val ORGANIZATION_GUEST_USER = 0
    const val ORGANIZATION_PERSONAL = 1
    const val ORGANIZATION_TEAM = 2
    const val ORGANIZATION_ENTERPRISE = 3
    const val IS_FROM_PRIVATE_SPACE_LIST = "is_from_private_space_list"
    /**
     * Both names give the identical string.
     */
    const val CONSTANT_IMAGE        = "image"
    const val IMAGE                 = "image"
    /**
     * Thumbnail sizes 1–3 are a separate scale from IMAGE_PREVIEW_SIZE_N/L/XL (151–153). 151 is
     * also TYPE_COLLECTIONS_VIEW.
     */
    const val THUMBNAIL_IMAGE_SMALL = 1
    const val THUMBNAIL_IMAGE_MEDIUM = 2
    const val THUMBNAIL_IMAGE_LARGE = 3
    /**
     * Full WebSocket base addresses that are used without a suffix, unlike the dot-ended prefixes.
     */
    const val WMS_LIVE_PROPERTY_VALUE = "wss://mms.zoho.com"
    const val WMS_LOCAL_PROPERTY_VALUE = "wss://wmsl3.localzoho.com"
    const val WMS_LIVE_PROPERTY_API = "wss://mms."
    /**
     * URL-type codes between 113 and 123 collide with other codes: 113 TYPE_GROUPS_MEMBERS_LIST,
     * 119 TYPE_PERMISSIONS_LIST_FROM_WMS, 120 TYPE_TEAM_SETTINGS_OBJECT, 121 TYPE_JOIN_TEAM_FOLDER
     * and 123 TYPE_CREATE_FILE_THUMBNAIL.
     */
    const val TXT_PREVIEW_URL = 113
    const val AVATAR_NPS_URL = 119
    const val AVATAR_DOWNLOAD_NPS_URL = 123
    const val NOTIFICATION_AVATAR_URL = 118
    const val FCM_INSID_API = 120
    const val FCM_REGISTER_API = 121
    /**
     * JSON field names. "dn" is a short server-side name and must be matched exactly.
     */
    const val JSON_OBJECT_NAMES = "names"
    const val JSON_OBJECT_PATHS = "paths"
    const val JSON_OBJECT_DOC_SOURCE = "source"
    const val JSON_OBJECT_DOC_TARGET = "target"
    const val JSON_OBJECT_DOC_NAME = "dn"
    const val IS_OFFLINE_SUCCESS = "is_offline_sucess"
    /**
     * 9991 also appears as COLLABORATORS_ICON_ALL and UploadApiValue.ACTIVITY_VIEWER_REQUESTCODE.
     */
    const val ACTIVITY_VIEWER_REQUESTCODE = 9991
    const val EXCEPTION_NETWORK_ERROR = "NetworkError_Exception"
    const val EXCEPTION_RUNTIME = "Runtime_Exception"
    const val OFFLINE_ENABLED_TEAMS = 554
    /**
     * Upload entry points use 2011–2016: team file upload 2011, personal 2012, private space 2013,
     * then camera uploads for team, personal and private space at 2014–2016.
     */
    const val UPLOAD_FILE_PERSONAL = 2012
    const val UPLOAD_FILE_PRIVATE_SPACE = 2013
    const val FILE_UPLOAD_TEAM_EDITION = 2011
    const val CAMERA_UPLOAD_TEAM_EDITION = 2014
    const val CAMERA_UPLOAD_PERSONAL = 2015
    const val CAMERA_UPLOAD_PRIVATE_SPACE = 2016
    /**
     * Folder roles share numbers with FILE_ROLE_* and WORKSPACE_ROLE_* for view (34), edit (5) and
     * view-and-comment (6), so a role code read from any of these means the same level.
     */
    const val FOLDER_ROLE_VIEW = 34
    const val FOLDER_ROLE_EDIT = 5
    const val FOLDER_ROLE_ORGANIZE = 3
    const val FOLDER_ROLE_VIEW_AND_COMMENT = 6
    const val FOLDER_ROLE_UPLOAD = 7
    /**
     * View-type ints. List is 0 and grid is 2, with the loader at 1 between them.
     * ITEM_VIEW_LOAD_PAGE (4004) is also FILE_CREATED_TIME.
     */
    const val ITEM_VIEW_LIST_TYPE = 0
    const val ITEM_VIEW_LOADER_TYPE = 1
    const val ITEM_VIEW_GRID_TYPE = 2
    const val ITEM_VIEW_LOAD_PAGE = 4004
    const val LIST_LAYOUT_MANAGER = 0
    const val GRID_LAYOUT_MANAGER = 1
    const val ACTION_MOVE = "move"
    const val ACTION_FILE_DELETE = "is_file_delete"
    const val ACTION_COPY = "copy"
    const val ACTION_MOVE_COPY_TYPE = "action_move_copy"
    const val ACTION_MOVE_COPY_BUNDLE = "action_move_bundle"
    /**
     * The root id is the String "-1". A parent id compared with it must also be a String.
     */
    const val ROOT_FOLDER_ID = "-1"
    const val JOINED_WORKSPACE_OBJECT = "joined_workspace_object"
    const val IS_LICENSE_UPDATED = "is_license_updated"
    /**
     * A negative marker value. Code reading a license count compares against this exact number to
     * tell "not set" apart from a real count.
     */
    const val LICENSE_DEFAULT_VALUE = -12345
    const val PERSONAL_ACCOUNT_OPTION_SELECTION = "personal_account_option_selection"
    const val WORKSPACE_OPTIONS = "workspace_options"
    const val WORKSPACE_OPTIONS_SELECTION = "workspace_options_selection"
    const val IS_PUBLIC_FILE = "is_public_file"
    const val IS_MOVE_COPY_ACTION = "is_move_copy_action"
    const val IS_MOVE_COPY_SUCCESS = "is_move_copy_success"
    const val IS_PERSONAL_RESOURCE = "is_personal_resource"
    const val IS_STORAGE_LIMIT_REACHED = "is_storage_limit_reached"
    const val IS_FROM_ALL_UNREAD_LIST = "is_from_all_unread_list"
    const val IS_UNREAD_FILE = "is_unread_file"
    const val SET_DEFAULT_TOOLBAR = "set_tool_bar"
    const val SHOW_ACTIVITY_TOOLBAR = "show_activity_tool_bar"
    const val SHOW_FLOW_LAYOUT = "show_flow_layout"
    const val FRAGMENT_TITLE = "title"
    const val FRAGMENT_FLAG = "flag"
    const val UPLOAD_EDITION_TYPE = "upload_edition_type"
    /**
     * A query parameter pair with no leading "?" or "&". The caller adds the separator, unlike the
     * PROJECT_AUTH_PREVIEW_HEADER_* forms, which include it.
     */
    const val DOWNLOAD_ORIG_TRUE = "orig=true"
    const val DOWNLOAD_PATH = "download_path"
    const val FRAGMENT_RESULT_RECEIVER_OBJECT = "ResultReceiverObj"
    /**
     * 1217 continues the 1211–1216 list ids defined further down.
     */
    const val ORGANIZATION_LIST = 1217
    const val ORGANIZATION_OBJECT = "organization_object"
    const val IS_TO_DO_FOLDER_FILTER = "is_to_do_folder_filter"
    const val NEW_WORKSPACE_NAME = "new_workspace_name"
    const val NEW_WORKSPACE_DESCRIPTION = "new_workspace_description"
    /**
     * An Intent action string. Sender and receiver filter must use this exact text.
     */
    const val LOGOUT_SERVICE_ACTION = "com.zoho.work.drive.logout"
    /**
     * 997–999 are used by this clear-all code and by TYPE_TEAM_DRIVE_DELETE_APP (998) and
     * TYPE_TEAM_DRIVE_LOGOUT (999).
     */
    const val TYPE_INITIAL_CLEAR_ALL_VALUES = 997
    const val TYPE_ALL_UNREAD_REMOVE_FAVOURITE = 103
    const val TYPE_RENAME_SUB_FOLDER_FILE = 25
    const val TYPE_RENAME_ROOT_FILE = 24
    const val EDITION_TYPE = "edition_type"
    /**
     * Edition ints run 10001–10004. The USER_EDITION_TYPE_* strings name editions as text and do
     * not map to these numbers here.
     */
    const val EDITION_TYPE_TEAM = 10001
    const val EDITION_TYPE_PERSONAL = 10002
    const val EDITION_TYPE_PRIVATE = 10003
    const val EDITION_TYPE_ENTERPRISE = 10004
    const val USER_EDITION_TYPE_TEAM = "team"
    const val USER_EDITION_TYPE_PERSONAL = "personal"
    const val USER_EDITION_TYPE_WORKSPACE = "workspace"
    const val USER_EDITION_TYPE_GROUP = "group"
    const val USER_EDITION_TYPE_ENTERPRISE = "enterprise"
    const val USER_EDITION_TYPE_FOLDER = "folder"
    const val USER_EDITION_TYPE_FILE = "file"
    const val CAPTURE_IMAGE = "capture_image"
    const val DOWNLOAD_ABSOLUTE_PATH = "download_absolute_path"
    const val CAPTURE_POSITION = "capture_position"
    const val LIST_MULTI_SELECTION = "list_multi_selection"
    /**
     * Bundle keys for a bottom sheet: a selection string and its arguments, plus flags for which
     * list to load.
     */
    const val BOTTOM_SHEET_DB_SELECTION = "selection_string"
    const val BOTTOM_SHEET_DB_SELECTION_ARGUMENTS = "selection_string_arg"
    const val BOTTOM_SHEET_LOAD_TEAMS = "load_teams"
    const val BOTTOM_SHEET_LOAD_TEAM_FOLDER = "load_team_folder"
    /**
     * Saved-view codes run 147–151. 151 is also IMAGE_PREVIEW_SIZE_N.
     */
    const val TYPE_RECENT_FILES_VIEW = 147
    const val TYPE_FAVOURITE_FILES_VIEW = 148
    const val TYPE_OFFLINE_FILES_VIEW = 149
    const val TYPE_LABEL_FILES_VIEW = 150
    const val TYPE_COLLECTIONS_VIEW = 151
    /**
     * Search scope codes sit far above every other code in the file, at 9876001–9876003.
     */
    const val SEARCH_ALL_LOCATION = 9876001
    const val SEARCH_MY_FOLDERS = 9876002
    const val SEARCH_SHARED_WITH_ME = 9876003
    /**
     * These search keys repeat values from the Search object, for example "sharedResources" and
     * "teamFolder". Either name builds the same query key.
     */
    const val SEARCH_MY_FOLDER_SHARED_RESOURCE = "sharedResources"
    const val SEARCH_MY_FOLDER_USER = "user"
    const val SEARCH_KEY_WORKSPACE = "workspace"
    const val SEARCH_KEY_TEAM = "teamId"
    const val SEARCH_KEY_TEAM_FOLDER = "teamFolder"
    const val SEARCH_KEY_TYPE = "type"
    const val SEARCH_KEY_DATE = "date"
    /**
     * "last_30_days" stands behind the name LAST_MONTH, and Search.SEARCH_TIME_LAST_MONTH has the
     * same value.
     */
    const val SEARCH_DATE_TYPE_TODAY = "today"
    const val SEARCH_DATE_TYPE_YESTERDAY = "yesterday"
    const val SEARCH_DATE_TYPE_LAST_WEEK = "last_week"
    const val SEARCH_DATE_TYPE_LAST_MONTH = "last_30_days"
    /**
     * Filter values match Search.SEARCH_FILETYPE_* for eight of the nine. "mydrafts" exists only
     * here, and Search adds "all".
     */
    const val SEARCH_FILE_TYPE_FOLDER = "folder"
    const val SEARCH_FILE_TYPE_DOCUMENT = "documents"
    const val SEARCH_FILE_TYPE_PDF = "pdf"
    const val SEARCH_FILE_TYPE_AUDIO = "audio"
    const val SEARCH_FILE_TYPE_VIDEO = "video"
    const val SEARCH_FILE_TYPE_IMAGE = "images"
    const val SEARCH_FILE_TYPE_PRESENTATION = "presentations"
    const val SEARCH_FILE_TYPE_SPREAD_SHEETS = "spreadsheets"
    const val SEARCH_FILE_TYPE_MY_DRAFT = "mydrafts"
    const val SEARCH_PRIVATE_SPACE_ITEM_TYPE = "search_private_space_item_type"
    /**
     * Character caps of 50 for a team folder name and 200 for its description. Input of exactly 50
     * or 200 characters is at the limit.
     */
    const val TEAM_FOLDER_NAME_COUNT = 50
    const val TEAM_FOLDER_DESCRIPTION_COUNT = 200
    /**
     * Bottom sheet ids use 1201–1207 and file list ids 1211–1217, so new ids in these blocks must
     * skip the taken values.
     */
    const val BOTTOM_SHEET_TEAM_LIST = 1201
    const val PDF_PREVIEW_DATA_URL = 122
    const val IS_FROM_DEEPLINK = "is_from_deeplink"
    const val IS_FROM_SEARCH_DEEPLINK = "is_from_search_deeplink"
    /**
     * 122 is also PDF_PREVIEW_DATA_URL, and TYPE_JOIN_TEAM_FOLDER (121) is also FCM_REGISTER_API.
     */
    const val TYPE_LEAVE_TEAM_FOLDER = 122
    const val IS_LEAVE_TEAM_FOLDER = "is_leave_team_folder"
    const val TYPE_JOIN_TEAM_FOLDER = 121
    const val SHOW_JOIN_TEAM_FOLDER = 130
    const val SHOW_JOINTED_TEAM_FOLDER = 131
    const val CONSTANT_LINK = "externalLink"
    /**
     * The two trash sources are 21 for the root folder and 22 for other folders.
     */
    const val TYPE_TRASH_FROM_ROOT_FOLDER = 21
    const val TYPE_TRASH_FROM_OTHER_FOLDER = 22
    /**
     * The same text as FILE_EXTENSION_ZOHO_SHOW.
     */
    const val CREATE_ZOHO_SHOW_SERVICE_TYPE = "zohoshow"
    const val BOTTOM_SHEET_ORG_FOLDER_LIST = 1202
    const val BOTTOM_SHEET_TEAM_FOLDER_LIST = 1203
    const val BOTTOM_SHEET_FILE_TYPE_LIST = 1204
    const val BOTTOM_SHEET_DATE_LIST = 1205
    const val BOTTOM_SHEET_PRIVATE_FILE_TYPE_LIST = 1206
    const val BOTTOM_SHEET_TEAM_FOLDER_FILE_TYPE_LIST = 1207
    const val SUB_FOLDER_FILES_LIST = 1213
    const val PRIVATE_SPACE_FILES_LIST = 1214
    const val SHARED_WITH_FILES_LIST = 1215
    const val ORG_FOLDERS_FILES_LIST = 1216
    const val TEAM_FOLDER_FILES_LIST = 1212
    const val TEAMS_LIST = 1211
    const val TYPE_WORKSPACE_SETTINGS = 93
    const val TYPE_TEAM_FOLDER_CHANGE_ROLE = 90
    /**
     * Restore is 1 and permanent delete is 2. 1 is also TYPE_PERSONAL_ACCOUNT_FOLDER_FILE, so the
     * trash action context has to separate them.
     */
    const val TYPE_FILE_PUT_BACK = 1
    const val TYPE_FILE_PERMANENTLY = 2
    const val TYPE_WORKSPACE_FILE_PUT_BACK = 48
    const val TYPE_TEAM_FOLDER_TRASH_RESOURCES = 27
    /**
     * Team roles rise with privilege: member 30, admin 31 and super administrator 32.
     */
    const val TEAM_ROLE_SUPER_ADMINISTRATOR = 32
    const val TEAM_ROLE_TEAM_MEMBER = 30
    const val TEAM_ROLE_TEAM_ADMIN = 31
    /**
     * 126 is used three times, also as TYPE_SETTINGS_IS_ALLOW_DOWNLOAD and
     * FILE_MARK_COMPLETED_AND_SHARE, and 125 also as FILE_PREVIEW_AUDIO_VIDEO_URL.
     */
    const val TYPE_CURRENT_USER_ALL_DEVICES_LIST = 126
    const val TYPE_CURRENT_DEVICE_MANAGEMENT = 125
    const val TYPE_TRASH_LIST_PUT_BACK = 117
    const val DEVICE_MANAGEMENT_APP_TYPE = 4
    const val DEVICE_MANAGEMENT_OS_TYPE = 5
    /**
     * Device status values run 1–7 with no gaps: linked, logged out, unlinked, then scheduled and
     * failed states for disconnect and wipe.
     */
    const val DEVICE_MANAGEMENT_STATUS_LINKED = 1
    const val DEVICE_MANAGEMENT_STATUS_LOGGED_OUT = 2
    const val DEVICE_MANAGEMENT_STATUS_UNLINKED = 3
    const val DEVICE_MANAGEMENT_DISCONNECT_STATUS_SCHEDULED = 4
    const val DEVICE_MANAGEMENT_WIPE_STATUS_SCHEDULED = 5
    const val DEVICE_MANAGEMENT_DISCONNECT_STATUS_FAILURE = 6
    const val DEVICE_MANAGEMENT_WIPE_STATUS_FAILURE = 7
    /**
     * Setting toggles use 91–93, and the download setting uses 126.
     */
    const val TYPE_SETTINGS_IS_DOCUMENT_CONVERSION = 92
    const val TYPE_SETTINGS_IS_ALLOW_DOWNLOAD = 126
    const val TYPE_SETTINGS_ALLOW_EXTERNAL_SHARING = 91
    const val API_TYPE_SHARED_OUTGOING_FILES = "outgoingfiles"
    const val WORKSPACE = "workspace"
    const val TYPE_FILE_SHARING = 57
    const val SHARED_TYPE_PUBLISH = "publish"
    const val EXTERNAL_SHARE_USER_NAME = "USER_NAME"
    /**
     * 45 is also TYPE_FILE_LABEL.
     */
    const val TYPE_PRIVATE_FILES_VIEW = 45
    const val TYPE_SHARED_WITH_ME_FILES_VIEW = 46
    const val TYPE_PRIVATE_FILES_TRASHED_VIEW = 47
    /**
     * 9999 is also TYPE_DELETE_PERMALINK_PERMISSION, so a check for one matches the other.
     */
    const val TESTING = 9999
    const val SEARCH_URL = "search_url"
    /**
     * A ContentProvider authority must equal the android:authorities value declared for the
     * provider in the manifest, or resolving its URIs fails.
     */
    const val DOCUMENT_PROVIDER_AUTHORITY = "com.zoho.work.drive.storageprovider.documents"
    const val APP_DOCUMENT_PROVIDER_FETCH_FILES = 301
    const val APP_DOCUMENT_PROVIDER_DOWNLOAD_URL = 124
    /**
     * Preference codes 14 and 20. 14 is also WMS_RESOURCE_TYPE_WORKSPACE_CREATE and
     * NOTIFICATION_ACTION_14.
     */
    const val WMS_USER_PREFERENCE_TEAM_FOLDER = 14
    const val WMS_USER_PREFERENCE_PRIVATE_SPACE = 20
    const val WMS_USER_PREFERENCE_SUB_FOLDER = 1001
    /**
     * WMS event types run 201–204.
     */
    const val TYPE_WMS_DELETED = 201
    const val TYPE_WMS_TRASHED = 202
    const val TYPE_WMS_UPLOAD_VERSION = 203
    const val TYPE_WMS_WORKSPACE_PERMISSIONS = 204
    const val ZIP_FILE_PATH = "zip_file_path"
    /**
     * 111 is also TYPE_WMS_WORKSPACE_OBJECT_FROM_ACTION_ID.
     */
    const val WMS_APP_CONFIG_CODE = 111
    const val WMS_SERVICE_PRODUCT_ID = "TD"
    const val WMS_OPERATION_SCOPE = "ALL"
    const val WMS_ORG_SCOPE = "TeamDrive"
    /**
     * A comma-separated scope list with no spaces, sent as one string.
     */
    const val WMS_USER_SCOPE = "team,workspace,files,license,documenteditor"
    const val TYPE_WMS_PARENT_RESOURCE_GROUP = "PRIVATE_SPACE"
    const val PRESENTATION_RESOURCE_ID = "resourceId"
    const val PRESENTATION_DOCUMENT_NAME = "documentName"
    const val PRESENTATION_READ_MODE = "readMode"
    /**
     * Several type words refer to the same document family: both "spreadsheet" and "spreadsheets",
     * and both "presentation" and "show", are defined, so a match may need to check each form.
     */
    const val DOCUMENT_TYPE_DOCS = "docs"
    const val DOCUMENT_TYPE_WRITER = "writer"
    const val DOCUMENT_TYPE_PRESENTATION = "presentation"
    const val DOCUMENT_TYPE_SHOW = "show"
    const val DOCUMENT_TYPE_SPREADSHEET = "spreadsheet"
    const val DOCUMENT_TYPE_SPREADSHEETS = "spreadsheets"
    const val DOCUMENT_TYPE_HTML = "html"
    const val DOCUMENT_TYPE_SHEET = "sheet"
    const val DOWNLOAD_USER_AGENT = "x-dl-agent"
    /**
     * 115 is also DOCS_TEAM_DRIVE_URL, and 116 (delete) is also FILE_PREVIEW_DATA_URL.
     */
    const val TYPE_ADD_GROUPS_MEMBERS_LIST = 114
    const val TYPE_ON_UPDATE_GROUPS_MEMBER_OBJECT = 115
    const val TYPE_ON_DELETE_GROUPS_MEMBER = 116
    /**
     * Icon class names compared as lowercase strings. "unknownfile" is the value for unrecognized
     * types.
     */
    const val ICON_CLASS_DOCS = "docs"
    const val ICON_CLASS_EML = "eml"
    const val ICON_CLASS_IMG = "img"
    const val ICON_CLASS_UNKNOWN = "unknownfile"
    const val ICON_CLASS_TEXT = "text"
    const val ICON_CLASS_SCRIPT = "script"
    /**
     * 7001 does not collide with any other code in the file.
     */
    const val TYPE_EXTERNAL_SHARE_GET_FILE_LIST = 7001
    /**
     * Uppercase keys for external share link data, compared case-sensitively against the response
     * fields.
     */
    const val EXTERNAL_SHARE_LINK_ID = "LINK_ID"
    const val EXTERNAL_SHARE_LINK_USER_DATA = "LINK_USER_DATA"
    const val EXTERNAL_SHARE_DOWNLOAD_URL = "DOWNLOAD_URL"
    const val EXTERNAL_SHARE_SHORTEN_URL = "external_share_shorten_url"
    const val EXTERNAL_SHARE_BUNDLE = "external_share_bundle"
    const val EXTERNAL_SHARE_PASSWORD_PROTECTED = "PASSWORD_PROTECTED"
    const val EXTERNAL_SHARE_BASE_URL = "external_share_base_url"
    /**
     * A base address that ends in a slash, so a link id is appended directly.
     */
    const val EXTERNAL_SHARE_LINK_START_URL = "https://tdrive.li/"
    /**
     * Capitalized field names, one containing a space ("Required Fields"). JSON lookups are
     * case-sensitive, so these must match exactly.
     */
    const val EXTERNAL_SHARE_USER_DATA_NAME_KEY = "Name"
    const val EXTERNAL_SHARE_USER_DATA_EMAIL_KEY = "Email"
    const val EXTERNAL_SHARE_USER_DATA_PHONE_KEY = "Phone"
    const val EXTERNAL_SHARE_USER_REQUIRED_FIELDS_KEY = "Required Fields"
    const val EXTERNAL_SHARE_REQUEST_USER_DATA = "REQUEST_USER_DATA"
    const val EXTERNAL_SHARE_IS_EXPIRED = "IS_EXPIRED"
    const val EXTERNAL_SHARE_EXPIRATION_DATE = "EXPIRATION_DATE"
    const val EXTERNAL_SHARE_RESOURCE_ID = "RESOURCE_ID"
    const val EXTERNAL_SHARE_GENERATED_LINK_ID = "ID"
    const val EXTERNAL_SHARE_EXPANDED_URL = "EXPANDED_URL"
    const val IS_FROM_EXTERNAL_SHARE = "is_from_external_share"
    const val EXTERNAL_SHARE_IS_ZOHO_FILE_TYPE = "is_zoho_file_type"
    const val EXTERNAL_SHARE_PREVIEW_OBJECT = "external_share_preview_object"
    const val EXTERNAL_SHARE_PREVIEW_URL = "external_share_preview_url"
    const val EXTERNAL_SHARE_COOKIE = "external_share_cookie"
    const val EXTERNAL_SHARE_DOMAIN = "external_share_base_domain"
    const val EXTERNAL_SHARE_ALLOW_DOWNLOAD = "ALLOW_DOWNLOAD"
    /**
     * Eight-digit error codes 99991111–99991113. They cannot collide with the smaller request or
     * type codes.
     */
    const val FAB_ERROR_CODE_NAME_EMPTY = 99991111
    const val FAB_ERROR_CODE_WENT_WRONG = 99991112
    const val FAB_STORAGE_LIMIT_REACHED = 99991113
    const val VIEW_TYPE_LIST = "list"
    const val VIEW_TYPE_GRID = "grid"
    const val PUBLIC_LINK_TEMP_COOKIE = "TempCookie"
    /**
     * The external-link codes fill most of 9990–9999. 9991 belongs to ACTIVITY_VIEWER_REQUESTCODE,
     * 9995 and 9996 to the REQUEST_ codes, and 9992, 9993 and 9999 are also used by
     * COLLABORATORS_ICON_TEAM_MEMBERS, COLLABORATORS_ICON_EXTERNAL_MEMBERS and TESTING.
     */
    const val TYPE_UPDATE_EXTERNAL_LINK = 9993
    const val TYPE_EXTERNAL_LINK = 9981
    const val TYPE_CREATE_EXTERNAL_LINK = 9992
    const val TYPE_UPDATE_PERMALINK_SETTING = 9998
    const val TYPE_GET_EXTERNAL_LINK = 9997
    const val TYPE_GET_EXTERNAL_LINK_PSW = 9990
    const val TYPE_DELETE_PERMALINK_PERMISSION = 9999
    const val TYPE_DELETE_EXTERNAL_LINK = 9994
    /**
     * 210 is also GET_RESOURCE_PROPERTY_LIST.
     */
    const val TYPE_GROUP_ACCESS_LEVEL = 210
    /**
     * 124 is also APP_DOCUMENT_PROVIDER_DOWNLOAD_URL.
     */
    const val TYPE_WMS_READ_OPERATION = 124
    /**
     * PEX operation names. PEX_UPDATE_USER_PREFERENCE holds the same text as
     * PEX_UPDATE_USER_PREFERENCE_ACTION.
     */
    const val PEX_UPDATE_UNREAD = "UPDATE_UNREAD"
    const val PEX_JOIN_WORKSPACE = "JOIN"
    const val PEX_LEAVE_WORKSPACE = "LEAVE"
    const val PEX_UPDATE_USER_PREFERENCE = "UPDATE_USER_PREFERENCE_ACTION"
    const val PEX_GROUPS = "GROUPS"
    /**
     * Workspace roles 1 and 2 exist only in this family. 34, 5 and 6 match the folder and file
     * role codes for the same levels.
     */
    const val WORKSPACE_ROLE_WORKSPACE_ADMIN = 1
    const val WORKSPACE_ROLE_ORGANIZER = 2
    const val WORKSPACE_ROLE_VIEWER = 34
    const val WORKSPACE_ROLE_EDITOR = 5
    const val WORKSPACE_ROLE_COMMENTER = 6
    const val CAMERA_REQ_CODE = 2005
    const val GALLERY_REQ_CODE = 2004
    /**
     * Share scopes use 8881–8884, ordered collaborators, team, org folder and anyone on the
     * internet.
     */
    const val SHARE_ANY_ONE_ON_INTERNET_PERMISSIONS = 8884
    const val SHARE_COLLABORATORS_PERMISSIONS = 8881
    const val SHARE_TEAM_PERMISSIONS = 8882
    const val SHARE_ORG_FOLDER_PERMISSIONS = 8883
    const val SELECTED_CONTACT_LIST = "contact_list"
    const val WMS_RESOURCE_TYPE_WORKSPACE_CREATE = 14
    const val SHARE_ACCESS_LEVEL = "shareAccessLevel"
    /**
     * Group kinds 2 and 5 equal ContactType.WD_GROUP and ContactType.ORG_GROUP.
     */
    const val GROUP_WORK_DRIVE_GROUPS = 2
    const val GROUP_IAM_ORG_GROUPS = 5
    const val GROUP_APP_GROUPS = 6
    const val GROUP_ID = "group_id"
    const val SHARE_SELECTED_ACCESS_LEVEL = "selectedAccessLevel"
    const val IS_DOWNLOAD_SERVER_API = "download_server_api"
    const val TYPE_ENTERPRISE_SEARCH = 999334
    const val TYPE_TEAM_FOLDER_LIST_SEARCH = 999335
    /**
     * The SDK reports the unauthorized code as the String "50", while 401 is the HTTP Unauthorized
     * status as an Int, so the two are compared with different types.
     */
    const val SDK_EXCEPTION_UN_AUTHERIZED = "50"
    const val SDK_UNAUTHERIZED_EXCEPTION = 401
    const val TYPE_FILE_LABEL = 45
    /**
     * Header names for project auth. The preview variants include "?" or "&" plus "=": use "?"
     * when the URL has no query yet and "&" after an existing parameter.
     */
    const val PROJECT_AUTH_HEADER = "x-auth-id"
    const val PROJECT_AUTH_PREVIEW_HEADER = "x-cli-msg"
    const val PROJECT_AUTH_PREVIEW_HEADER_QUESTION_EQUALS = "?x-cli-msg="
    const val PROJECT_AUTH_PREVIEW_HEADER_AMPERSAND_EQUALS = "&x-cli-msg="
    const val PROJECT_AUTH_ID = "project_auth_id"
    const val COMMENTS_STRING = "Comments"
    const val SHARE_TO_SUPPORT = "support"
    /**
     * WMS batch actions use 4007–4016, except 4012 and 4013, which are TYPE_COMMENT and
     * TYPE_SINGLE_COMMENT.
     */
    const val TYPE_WMS_BATCH_TRASH_FILES = 4007
    const val TYPE_WMS_BATCH_FAVOURITE_FILES = 4008
    const val TYPE_WMS_BATCH_UNFAVOURITE_FILES = 4009
    const val TYPE_WMS_BATCH_MOVE_FILES = 4010
    const val TYPE_WMS_BATCH_COPY_FILES = 4011
    const val TYPE_WMS_BATCH_DELETE_DRAFTED = 4016
    const val TYPE_WMS_BATCH_UNREAD_FILES = 4014
    const val TYPE_WMS_UNREAD_FILES = 4015
    const val WORK_DRIVE_FILE_ACTION_TYPE = "wd_file_action_type"
    /**
     * Picker modes run 1221–1225.
     */
    const val WORK_DRIVE_FILE_ACTION_MOVE = 1221
    const val WORK_DRIVE_FILE_ACTION_COPY = 1222
    const val WORK_DRIVE_SELECT_FOLDER = 1223
    const val WORK_DRIVE_SEARCH_FILE = 1224
    const val WORK_DRIVE_FILE_UPLOAD = 1225
    const val FOLDER_FILE_OBJECT = "folder_files_object"
    const val TYPE_AVAILABLE_WORKSPACE = 29
    /**
     * Sheet service and native/non-native type labels are compared as exact uppercase strings.
     */
    const val SHEET_SERVICE = "SERVICE_ZOHO_DOCS"
    const val SHEET_TYPE_NATIVE = "NATIVE"
    const val SHEET_TYPE_NON_NATIVE = "NON_NATIVE"
    const val CONSTANT_SHARE_PARENT_FOLDER_ID = "share_parent_folder_id"
    const val CONSTANT_SHARE_PARENT_FOLDER_NAME = "share_parent_folder_name"
    const val CONSTANT_FILES_ORIGINAL_WORKSPACE_OBJECT = "files_original_workspace_object"
    const val CONSTANT_IS_DEVICE_ONLINE = "is_device_online"
    const val CONSTANT_OFFLINE_ERROR = "docs_offline_error"
    const val CONSTANT_SORT_VALUE = "docs_sort_value"
    const val CONSTANT_PARENT_ID = "docs_parent_id"
    const val CONSTANT_PRIVATE_SPACE_ID = "docs_private_space_id"
    /**
     * R901 and USER_DATA_ERROR_CODE (R902) are consecutive server codes.
     */
    const val PASSWORD_PROTECTED_ERROR_CODE = "R901"
    const val CONSTANT_USER_ID = "docs_user_id"
    const val CONSTANT_OFFLINE_MODEL_BUNDLE = "docs_offline_bundle"
    const val CONSTANT_NOTIFICATION_ID = "docs_notification_id"
    const val TYPE_FILE_LIST_FROM_WMS_ACTION_ID = 106
    const val TYPE_CHANGE_TEAM_FOLDER_TYPE = 23
    const val TYPE_UPDATE_FILE_OBJECT = 105
    const val TYPE_FILE_FILTERING = 40
    const val TYPE_ALL_UNREAD_FILES = 37
    const val TYPE_ALL_FAVORITES_FILES = 38
    const val TYPE_ALL_RECENT_FILES = 39
    /**
     * "parent_id" is also PARENT_ID and UPLOAD_JSON_PARENT_ID, so these names address one key.
     */
    const val UPLOAD_PARENT_ID = "parent_id"
    const val UPLOAD_CHECK_FILE_NAME = "checkfilename"
    const val OFFLINE_FILE_CODE= 991100
    const val UPLOAD_BUNDLE = "upload_bundle"
    const val UPLOAD_IS_CAMERA_ACTION = "upload_camera_action"
    const val UPLOAD_ACTION_ID = "action_id"
    const val UPLOAD_IMAGE = "upload_image"
    /**
     * A literal prefix that ends in a colon, ready to have an id appended.
     */
    const val ROOT_WITH_COLON = "root:"
    /**
     * Private space tabs are indexed 0–2.
     */
    const val PRIVATE_MY_FOLDERS = 0
    const val PRIVATE_SHARED_WITH_ME = 1
    const val PRIVATE_TRASH = 2
    const val PRIVATE_SPECIFIC = "privateSpace"
    const val SHORTCUT_ID = "short_cut_id"
    const val SHORTCUT_IS_ENABLED= "short_cut_is_enabled"
    const val SHORTCUT_LISTS_PREFERENCE= "short_cut_lists"
    /**
     * File roles add share (4) and view-and-fill (33) to the codes shared with folders. 4 is also
     * PERMISSION_MODERATOR, which belongs to a different scale.
     */
    const val FILE_ROLE_VIEW = 34
    const val FILE_ROLE_EDIT = 5
    const val FILE_ROLE_ORGANIZE = 3
    const val FILE_ROLE_SHARE = 4
    const val FILE_ROLE_VIEW_COMMENT = 6
    const val FILE_ROLE_VIEW_FILL = 33
    const val UPLOAD_FILE_URI = "upload_file_uri"
    const val FILE_PREVIEW_DATA_URL = 116
    const val FILE_PREVIEW_AUDIO_VIDEO_URL = 125
    const val TYPE_FILE_DELETE_PERMANENTLY     = 56

    /**
     * File metadata fields use 4001–4006, and 4001–4004 overlap VIEW_MODE_LIST,
     * VIEW_MODE_UPLOAD_LIST, VIEW_MODE_UPLOAD_GRID and ITEM_VIEW_LOAD_PAGE.
     */
    const val TYPE_DOWNLOAD_SERVER_AUTH_ID = 508
    const val TYPE_FILE_CAPABILITIES_OBJECT = 109
    const val FILE_CREATED_BY = 4001
    const val FILE_MODIFIED_BY = 4002
    const val FILE_UPLOADED_BY = 4003
    const val TEAM_PERMISSIONS = 4006
    const val FILE_CREATED_TIME = 4004
    const val FILE_MODIFIED_TIME = 4005
    const val TYPE_FILE_OPEN_AUDIT = 118
    const val TYPE_SEARCH_FILE_OBJECT = 133
    const val TYPE_COMMENT = 4012
    const val TYPE_SINGLE_COMMENT = 4013
    /**
     * Upload list (4002) comes before upload grid (4003), the reverse of the plain modes, where
     * grid is 4000 and list is 4001.
     */
    const val VIEW_MODE_GRID = 4000
    const val VIEW_MODE_LIST = 4001
    const val VIEW_MODE_UPLOAD_GRID = 4003
    const val VIEW_MODE_UPLOAD_LIST = 4002
    const val GRID_ITEM_TYPE_FOLDER = 2001
    const val GRID_ITEM_TYPE_FILES = 2002
    const val TYPE_VIEW_PREF_BATCH_TEAM_FOLDER= 134
    const val TYPE_VIEW_PREF_BATCH_SUB_FOLDER = 135
    const val PARENT_ID = "parent_id"
    const val ITEM_TYPE_FOLDER_WORKSPACE = "item_type_folder_workspace"
    /**
     * All extensions are dot-less. All are lowercase except "DS_Store", which keeps its mixed
     * case, so a lowercased file extension never equals it.
     */
    const val FILE_EXTENSION_PS = "ps"
    const val FILE_EXTENSION_SVG = "svg"
    const val FILE_EXTENSION_XLSX = "xlsx"
    const val FILE_EXTENSION_DOC = "doc"
    const val FILE_EXTENSION_DOCM = "docm"
    const val FILE_EXTENSION_DOCX = "docx"
    const val FILE_EXTENSION_DOTX = "dotx"
    const val FILE_EXTENSION_AI = "ai"
    const val FILE_EXTENSION_EPS = "eps"
    const val FILE_EXTENSION_KEY = "key"
    const val FILE_EXTENSION_PAGES = "pages"
    const val FILE_EXTENSION_PPT = "ppt"
    const val FILE_EXTENSION_PPTM = "pptm"
    const val FILE_EXTENSION_PPTX = "pptx"
    const val FILE_EXTENSION_POT = "pot"
    const val FILE_EXTENSION_POTM = "potm"
    const val FILE_EXTENSION_POTX = "potx"
    const val FILE_EXTENSION_PPS = "pps"
    const val FILE_EXTENSION_PPSM = "ppsm"
    const val FILE_EXTENSION_XLS = "xls"
    const val FILE_EXTENSION_XLSM = "xlsm"
    const val FILE_EXTENSION_RTF = "rtf"
    const val FILE_EXTENSION_SXC = "sxc"
    const val FILE_EXTENSION_TXT = "txt"
    const val FILE_EXTENSION_OPUS = "opus"
    const val FILE_EXTENSION_WMA = "wma"
    const val FILE_EXTENSION_EPUB = "epub"
    const val FILE_EXTENSION_BMP = "bmp"
    const val FILE_EXTENSION_GIF = "gif"
    const val FILE_EXTENSION_HEIC = "heic"
    const val FILE_EXTENSION_JPEG = "jpeg"
    const val FILE_EXTENSION_JPG = "jpg"
    const val FILE_EXTENSION_PNG = "png"
    const val FILE_EXTENSION_PSD = "psd"
    const val FILE_EXTENSION_TIF = "tif"
    const val FILE_EXTENSION_TIFF = "tiff"
    const val FILE_EXTENSION_WEBP = "webp"
    const val FILE_EXTENSION_M4A = "m4a"
    const val FILE_EXTENSION_MP3 = "mp3"
    const val FILE_EXTENSION_MID = "mid"
    const val FILE_EXTENSION_3GP = "3gp"
    const val FILE_EXTENSION_3GPP = "3gpp"
    const val FILE_EXTENSION_3G2 = "3g2"
    const val FILE_EXTENSION_AAR = "aar"
    const val FILE_EXTENSION_APK = "apk"
    const val FILE_EXTENSION_AVI = "avi"
    const val FILE_EXTENSION_DMG = "dmg"
    const val FILE_EXTENSION_ZIP = "zip"
    const val FILE_EXTENSION_EXE = "exe"
    const val FILE_EXTENSION_M4B = "m4b"
    const val FILE_EXTENSION_M4P = "m4p"
    const val FILE_EXTENSION_M4V = "m4v"
    const val FILE_EXTENSION_WMV = "wmv"
    const val FILE_EXTENSION_TTF = "ttf"
    const val FILE_EXTENSION_JAR = "jar"
    const val FILE_EXTENSION_FLV = "flv"
    const val FILE_EXTENSION_MKV = "mkv"
    const val FILE_EXTENSION_MOV = "mov"
    const val FILE_EXTENSION_VOB = "vob"
    const val FILE_EXTENSION_OGV = "ogv"
    const val FILE_EXTENSION_MPEG = "mpeg"
    const val FILE_EXTENSION_MP4 = "mp4"
    const val FILE_EXTENSION_OGG = "ogg"
    const val FILE_EXTENSION_OGA = "oga"
    const val FILE_EXTENSION_ODT = "odt"
    const val FILE_EXTENSION_RA = "ra"
    const val FILE_EXTENSION_WAV = "wav"
    const val FILE_EXTENSION_WEBMA = "webma"
    const val FILE_EXTENSION_TSV = "tsv"
    const val FILE_EXTENSION_CSV = "csv"
    const val FILE_EXTENSION_EML = "eml"
    const val FILE_EXTENSION_MSG = "msg"
    const val FILE_EXTENSION_NUMBERS = "numbers"
    const val FILE_EXTENSION_SKETCH = "sketch"
    const val FILE_EXTENSION_WEBM = "webm"
    const val FILE_EXTENSION_ZOHO_SHEET = "zohosheet"
    const val FILE_EXTENSION_ZOHO_SHOW = "zohoshow"
    /**
     * The extension value "writer" equals DOCUMENT_TYPE_WRITER.
     */
    const val FILE_EXTENSION_ZOHO_WRITER = "writer"
    const val FILE_EXTENSION_ZOHO_WRITER_ZW = "zw"
    const val FILE_EXTENSION_ODP = "odp"
    const val FILE_EXTENSION_ODS = "ods"
    /**
     * Category words rather than real extensions. A file whose extension happens to be "audio" or
     * "video" would match them.
     */
    const val FILE_EXTENSION_AUDIO = "audio"
    const val FILE_EXTENSION_VIDEO = "video"
    const val FILE_EXTENSION_DS_STORE = "DS_Store"
    const val FILE_EXTENSION_SLIDES = "zslides"
    const val FILE_EXTENSION_ZOHO_ZWRITER = "zwriter"
    const val FILE_EXTENSION_ZSHEET = "zsheet"
    const val FILE_EXTENSION_WRITER_FILLABLE_DOC    = "zfdoc"
    /**
     * File-type codes run 3001–3031, with 3018 (FILE_TYPE_RTF) declared further down and 3999 for
     * unknown. 3013 is unused, and the next free value after the block is 3032.
     */
    const val FILE_TYPE_PDF = 3005
    const val FILE_TYPE_TXT_DOCUMENT = 3011
    const val FILE_TYPE_IMAGE = 3006
    const val FILE_TYPE_VIDEO = 3007
    const val FILE_TYPE_AUDIO = 3008
    const val FILE_TYPE_DOCUMENT = 3010
    const val FILE_TYPE_ZOHO_WRITER = 3002
    const val FILE_TYPE_ZOHO_SHEET = 3001
    const val FILE_TYPE_ZOHO_SHOW = 3003
    const val FILE_TYPE_DEVELOPER_FILES = 3004
    const val FILE_TYPE_UNKNOWN = 3999
    const val FILE_TYPE_OTHER_FILES = 3012
    const val FILE_TYPE_EXECUTABLE_FILES = 3009
    const val FILE_TYPE_FOLDER = 3014
    const val FILE_TYPE_ZIP = 3015
    const val FILE_TYPE_APK = 3016
    const val FILE_TYPE_JAR = 3017
    const val FILE_TYPE_EPUB = 3024
    const val FILE_TYPE_EML = 3025
    const val FILE_TYPE_MSG = 3026
    const val FILE_TYPE_PAGES = 3027
    const val FILE_TYPE_KEY = 3028
    const val FILE_TYPE_NUMBERS = 3029
    const val FILE_TYPE_CSV = 3019
    const val FILE_TYPE_TIFF = 3020
    const val FILE_TYPE_HTML = 3021
    const val FILE_TYPE_ODT = 3022
    const val FILE_TYPE_OPUS = 3031
    const val FILE_TYPE_SKETCH = 3030
    const val FILE_TYPE_OTHER_AUDIO_FORMATE = 3023
    /**
     * Download modes run 8001–8003, read under the key "FILE_DOWNLOAD_TYPE".
     */
    const val FILE_DOWNLOAD_DEFAULT = 8001
    const val FILE_DOWNLOAD_EXTERNAL_SHARE_CAN_DOWNLOAD = 8002
    const val FILE_DOWNLOAD_EXTERNAL_SHARE_DOWNLOAD_STOPPED = 8003
    const val FILE_DOWNLOAD_TYPE = "FILE_DOWNLOAD_TYPE"
    /**
     * The bare parameter name. UPLOAD_POST_SERVLET_OVERRIDE_NAME is the "x-" header form.
     */
    const val UPLOAD_OVERRIDE_EXIST_NAME = "override-name-exist"
    /**
     * The upload request constants below are repeated under the same names in UploadApiKeys and
     * UploadApiValue. The copies are independent literals, so changing a header here does not
     * change the nested one.
     */
    const val UPLOAD_URL = 501
    const val UPLOAD_POST_SERVLET_API = "upload"
    const val UPLOAD_POST_SERVLET_AGENT_VALUE = "Android"
    const val UPLOAD_POST_SERVLET_AGENT = "x-upload-agent"
    const val UPLOAD_POST_SERVLET_OAUTH_SCOPE_VALUE = "files"
    const val UPLOAD_POST_SERVLET_OAUTH_SCOPE = "oauth-scope"
    const val UPLOAD_POST_SERVLET_OAUTH_SERVICE_VALUE = "TeamDrive"
    const val UPLOAD_POST_SERVLET_OAUTH_SERVICE = "oauth-service"
    const val UPLOAD_POST_SERVLET_SERVICE_VALUE = "WD"
    /**
     * Alternative values for the x-service header. "EX4" also appears as
     * UploadApiValue.UPLOAD_POST_SERVLET_SERVICE_VALUE_LOCAL.
     */
    const val UPLOAD_POST_SERVLET_SERVICE_VALUE_LOCAL1 = "workdrive-public"
    const val UPLOAD_POST_SERVLET_SERVICE_VALUE_LOCAL2 = "EX4"
    const val UPLOAD_POST_SERVLET_X_UPLOAD_ID = "x-upload-id"
    const val UPLOAD_POST_SERVLET_SERVICE_VALUE_EMAIL_SHARE_OTP = "docsz-public"
    const val UPLOAD_POST_SERVLET_SERVICE = "x-service"
    const val UPLOAD_POST_SERVLET_STREAM_MODE_VALUE = "1"
    const val UPLOAD_POST_SERVLET_STREAM_MODE = "x-streammode"
    const val UPLOAD_POST_SERVLET_INVOKER_VALUE = "Upload"
    const val UPLOAD_POST_SERVLET_INVOKER = "invoker"
    const val UPLOAD_POST_SERVLET_FILE_NAME = "x-filename"
    const val UPLOAD_POST_SERVLET_CONTENT_TYPE = "x-content_type"
    const val UPLOAD_POST_SERVLET_UPLOAD_TO_VALUE = "myfolders"
    const val UPLOAD_POST_SERVLET_UPLOAD_TO = "x-uploadTo"
    /**
     * Charset names are case-insensitive for Charset.forName, so "utf-8" here and UTF_8 ("UTF-8")
     * name the same charset.
     */
    const val UPLOAD_POST_SERVLET_CHARSET_VALUE = "utf-8"
    const val UPLOAD_POST_SERVLET_CHARSET = "charset"
    const val UPLOAD_POST_SERVLET_CONNECTION_VALUE = "Keep-Alive"
    const val UPLOAD_POST_SERVLET_CONNECTION = "Connection"
    const val UPLOAD_POST_SERVLET_CONTENT_LENGTH = "Content-Length"
    const val UPLOAD_CONTENT = "content"
    const val UPLOAD_FILENAME = "filename"
    const val UPLOAD_FILENAME_LIST = "file_name_list"
    const val UPLOAD_POST_SERVLET_PARENT_ID = "x-parent_id"
    /**
     * 76 is also TYPE_SUB_FOLDER_FILES_PAGINATION.
     */
    const val TYPE_UPLOAD_PROGRESS_FILE_OBJECT = 132
    const val FILE_OBJECT = "files_object"
    const val TYPE_UPLOAD_FILE_OBJECT = 76
    const val UPLOAD_PATH = "upload_path"
    const val UPLOAD_RESPONSE_URL = 507
    const val TYPE_WMS_CREATE_WORKSPACE_OBJECT = 53
    const val TYPE_FILE_PREVIEW = 72

    const val TEAM_SPECIFIC = "teamSpecific"

    const val ACTION_MAKE_OFFLINE = "make_offline"
    /**
     * A javax.crypto Cipher transformation in algorithm/mode/padding form. With PKCS#1 v1.5
     * padding, one call takes at most the key size minus 11 bytes; a 2048-bit key (256 bytes)
     * allows 245 bytes of plaintext.
     */
    const val ALGORITHM = "RSA/ECB/PKCS1Padding"
    /**
     * A key alias for the keystore named by KEY_PROVIDER. Keys are found by alias, so changing
     * this text makes keys stored under the old alias unreachable.
     */
    const val ALIAS = "docsandroid"
    const val API_ACTION_WS_SUBSCRIBE = "subscribe"
    const val API_ACTION_WS_UNSUBSCRIBE = "unsubscribe"
    /**
     * Link kinds "HARDLINK" and "SOFTLINK". Breadcrumb item types use 6601–6605.
     */
    const val BREAD_CRUMBS_HARD_LINK = "HARDLINK"
    const val BREAD_CRUMBS_ITEM_TYPE = 6605
    const val BREAD_CRUMBS_ITEM_TYPE_MY_FOLDER = 6601
    const val BREAD_CRUMBS_ITEM_TYPE_ORG_FOLDER = 6604
    const val BREAD_CRUMBS_ITEM_TYPE_SHARED_WITH_ME = 6602
    const val BREAD_CRUMBS_ITEM_TYPE_TEAM_FOLDER = 6603
    const val BREAD_CRUMBS_MYSPACE_LIBRARY_KEY = "MYSPACE_LIBRARY"
    const val BREAD_CRUMBS_PARENT_ID = "breadcrumbs_parent_id"
    const val BREAD_CRUMBS_SOFT_LINK = "SOFTLINK"
    /**
     * "personal" is also SHARED_TYPE_PERSONALLY_SHARED and USER_EDITION_TYPE_PERSONAL, and
     * "workspace" is repeated by several other constants.
     */
    const val BREAD_CRUMBS_TYPE_PERSONAL = "personal"
    const val BREAD_CRUMBS_TYPE_PRIVATE_SPACE = "privatespace"
    const val BREAD_CRUMBS_TYPE_WORKSPACE = "workspace"
    const val BUNDLE_BREAD_CRUMBS_LIST = "bread_crumbs_list"
    const val BUNDLE_BREAD_FOLDER_TYPE = "bread_crumbs_folder_type"
    const val BUNDLE_BREAD_ITEM_TYPE = "bread_crumbs_item_type"
    const val BUNDLE_BREAD_LINK_TYPE = "bread_crumbs_link_type"
    const val BUNDLE_BREAD_TEAM_NAME = "bread_crumbs_team_name"
    const val BUNDLE_CURRENT_USER = "bundle_current_user"
    const val BUNDLE_CUSTOM_OBJECT = "custom_object"
    const val BUNDLE_DOCUMENT_DOWNLOAD = "download"
    const val BUNDLE_DOCUMENT_ID = "document_ID"
    const val BUNDLE_DOCUMENT_NAME = "document_name"
    const val BUNDLE_DOCUMENT_SAVE_DOCUMENT = "save_document"
    const val BUNDLE_FILE_DOWNLOAD_URL = "file_download_url"
    const val BUNDLE_FILE_EXTENSION = "docs_file_extension"
    const val BUNDLE_FILE_PATH = "file_path"
    const val BUNDLE_FILE_PERMISSION = "file_permission"
    const val BUNDLE_FILE_TYPE = "docs_file_type"
    const val BUNDLE_IS_DEVELOPER_FILE = "is_developer_file"
    const val BUNDLE_IS_FROM_API_CALL = "is_from_api_call"
    const val BUNDLE_IS_FROM_VIEWER_ACTIVITY = "is_from_viewer_activity"
    const val CANCEL_NOTIFICATION_KEY = "CANCEL_API"
    const val CANCEL_NOTIFICATION_UNIQUE_ID = "UNIQUE_ID"
    /**
     * Despite the KEY in its name, this holds an algorithm name of the kind passed to
     * SecretKeyFactory or Cipher getInstance, not key material.
     */
    const val CIPHER_KEY = "PBEWithMD5AndDES"
    const val CONSTANT_API_ITEM_TYPE = "api_item_type"
    const val CONSTANT_CAN_PUBLISH_DOCUMENT = "can_publish_document"
    const val CONSTANT_TEAM_ID = "team_id"
    const val CONSTANT_USER_CURR_ROLE_IN_TEAM_FOLDER = "user_current_role_in_ws"
    const val CONSTANT_WORKSPACE_ID = "workspace_id"
    const val CONSTANT_WORKSPACE_NAME = "workspace_name"
    const val CONSTANT_WORKSPACE_OBJECT = "workspace_object"
    /**
     * External org users are 4, a value the ContactType object (1, 2, 5, 7) does not define.
     */
    const val CONTACT_TYPE_EXTERNAL_ORG_USER = 4
    const val DOCS_TEAM_DRIVE_URL = 115
    const val EXTERNAL_SHARE_USER_ID = "USER_ID"
    const val EXTERNAL_UPLOAD_AUDIT_INFO_URL = "externalUploadAuditInfoUrl"
    const val EXTERNAL_UPLOAD_URL = "externalUploadUrl"
    const val FAMILY_EDITION_ROLES_HEADER = "isFamily"
    const val FILE_ACTION_TYPE = "file_action_type"
    const val FILE_CURRENT_POSITION = "file_position"
    const val FILE_DOWNLOAD_URL = 502
    const val FILE_EXTENSION_PDF = "pdf"
    const val FILE_EXTENSION_WEBMV = "webmv"
    const val FILE_INFO_OBJECT = "file_info_object"
    /**
     * 126 is also TYPE_CURRENT_USER_ALL_DEVICES_LIST and TYPE_SETTINGS_IS_ALLOW_DOWNLOAD.
     */
    const val FILE_MARK_COMPLETED_AND_SHARE = 126
    const val FILE_PREVIEW_OBJECT = "files_preview_object"
    const val FILE_TYPE_RTF = 3018
    const val FOLDER = "folder"
    const val FOLDER_ID = "folderid"
    /**
     * The shorten-link family uses 551–553, with TEAM_EDITION_ROLES at 550 and
     * OFFLINE_ENABLED_TEAMS at 554.
     */
    const val GET_EXTERNAL_SHARE_PREVIEW_INFO = 553
    const val GET_LINKS_FROM_SHORTEN_LINKS = 552
    const val GET_RESOURCE_PROPERTY_LIST = 210
    /**
     * Preview sizes run N 151, L 152 and XL 153.
     */
    const val IMAGE_PREVIEW_SIZE_L = 152
    const val IMAGE_PREVIEW_SIZE_N = 151
    const val IMAGE_PREVIEW_SIZE_XL = 153
    const val IS_CREATED_TIME_FLAG = "is_created_time"
    const val IS_MOVE_COPY_SHOW_LIST = "is_move_copy_show_list"
    const val IS_PARENT_FOLDER = "is_parent_folder"
    const val IS_TO_RELOAD_THE_LIST = "is_to_reload_list"
    const val ITEM_TAG = "tag"
    const val KEY_ACTION_ID = "actionId"
    /**
     * The provider name passed to KeyStore.getInstance for Android Keystore access.
     */
    const val KEY_PROVIDER = "AndroidKeyStore"
    /**
     * A JSON file name. Renaming the file requires changing this string to match.
     */
    const val LOTTIE_FILE_REFRESH_LOADER = "refresh_load.json"
    /**
     * Wildcard MIME types, matched by type prefix.
     */
    const val MIME_TYPE_AUDIO = "audio/*"
    const val MIME_TYPE_IMAGE = "image/*"
    const val MIME_TYPE_TEXT = "text/*"
    const val MIME_TYPE_VIDEO = "video/*"
    const val NOTIFICATION_ACTION = "notification_action"
    const val NOTIFICATION_ACTION_14 = 14
    const val NOTIFICATION_ACTION_KEY = "notificationAction"
    const val NOTIFICATION_MESSAGE_KEY = "notification_message_key"
    /**
     * The standard Authorization header name. HTTP treats its case-insensitively.
     */
    const val OAUTH_AUTHORIZATION = "Authorization"
    const val OFFLINE_ENABLED_TEAMIDS_JSON_KEY = "OFFLINE_ENABLED_TEAMIDS"
    const val OFFLINE_FILES_LIST = 205
    const val ORG_FOLDER_SPECIFIC = "OrgFolder"
    /**
     * Operation names are uppercase and do not always mirror the constant name, for example
     * "UNARCHIVE" and "UPDATE_DESCRIPTION", so comparisons have to use the value.
     */
    const val PEX_ADD_NOTIFICATION = "ADD_NOTIFICATION"
    const val PEX_CLEAR_UNREAD = "CLEAR_UNREAD"
    const val PEX_COPY = "COPY"
    const val PEX_CREATE = "CREATE"
    const val PEX_CREATE_COMMENT = "CREATE_COMMENT"
    const val PEX_CREATE_PREVIEW = "CREATE_PREVIEW"
    const val PEX_CREATE_REPLY = "CREATE_REPLY"
    const val PEX_CREATE_SHARE = "CREATE_SHARE"
    const val PEX_CREATE_THUMBNAIL = "CREATE_THUMBNAIL"
    const val PEX_DELETE = "DELETE"
    const val PEX_DELETE_COMMENT = "DELETE_COMMENT"
    const val PEX_DELETE_NOTIFICATIONS = "DELETE_NOTIFICATIONS"
    const val PEX_DELETE_SHARE = "DELETE_SHARE"
    const val PEX_DE_LIST = "DE_LIST"
    const val PEX_FILE = "FILE"
    const val PEX_MARK_AS_COMPLETE = "MARK_AS_COMPLETE"
    const val PEX_MARK_FAVORITE = "MARK_FAVORITE"
    const val PEX_MOVE = "MOVE"
    const val PEX_ORGANIZE_SHARE = "ORGANIZE_SHARE"
    const val PEX_READ = "READ"
    const val PEX_REMOVE_FAVORITE = "REMOVE_FAVORITE"
    const val PEX_RENAME = "RENAME"
    const val PEX_REOPEN_COMMENT = "REOPEN_COMMENT"
    const val PEX_RESOLVE_COMMENT = "RESOLVE_COMMENT"
    const val PEX_RESOURCE_RENAMED = "RESOURCE_RENAMED"
    const val PEX_RESTORE = "RESTORE"
    const val PEX_TRASH = "TRASH"
    const val PEX_UNARCHIVE_TEAM_FOLDER = "UNARCHIVE"
    const val PEX_UNLINK_DEVICE = "UNLINK_DEVICE"
    const val PEX_UPDATE = "UPDATE"
    const val PEX_UPDATE_MYSPACE_STORAGE = "UPDATE_MYSPACE_STORAGE"
    const val PEX_UPDATE_SETTINGS = "UPDATE_SETTINGS"
    const val PEX_UPDATE_SHARE = "UPDATE_SHARE"
    const val PEX_UPDATE_USER_PREFERENCE_ACTION = "UPDATE_USER_PREFERENCE_ACTION"
    const val PEX_UPDATE_WORKSPACE_DESCRIPTION = "UPDATE_DESCRIPTION"
    const val PEX_UPLOAD = "UPLOAD"
    const val PRESENTATION = "presentation"
    const val PRIVATE_FILE_TYPE = "private_file_type"
    const val PROPERTIES_BUNDLE = "properties_bundle"
    /**
     * The numeric PROPERTIES_ option codes cover 0–27, each used exactly once, so the next free
     * option is 28.
     */
    const val PROPERTIES_COPY_PREMA_LINK = 15
    const val PROPERTIES_DELETE_FOR_EVER = 14
    const val PROPERTIES_EMAIL_ATTACHMENT = 16
    const val PROPERTIES_FOLDER_NAVIGATION_ID = "properties_folder_navigation_id"
    const val PROPERTIES_HASH_MAP = "properties_hash_map"
    const val PROPERTIES_MAKE_OFFLINE = 11
    const val PROPERTIES_MARK_COMPLETED = 13
    const val PROPERTIES_MENU_SELECTION = "properties_menu_selection"
    const val PROPERTIES_OFFLINE_CANCEL_DOWNLOAD = 17
    const val PROPERTIES_OFFLINE_SYNC = 26
    const val PROPERTIES_OPTIONS = "properties_options"
    const val PROPERTIES_OPTION_CHECK_IN_OUT = 8
    const val PROPERTIES_OPTION_COMMENT = 5
    const val PROPERTIES_OPTION_COPY = 4
    const val PROPERTIES_OPTION_DELETE = 20
    const val PROPERTIES_OPTION_DOWNLOAD = 2
    const val PROPERTIES_OPTION_FAVOURITE = 6
    const val PROPERTIES_OPTION_FOLLOWING_UPDATE = 24
    const val PROPERTIES_OPTION_FOLLOW_UPDATE = 23
    const val PROPERTIES_OPTION_LABEL = 22
    const val PROPERTIES_OPTION_MOVE = 3
    const val PROPERTIES_OPTION_PRINT = 25
    const val PROPERTIES_OPTION_RENAME = 1
    const val PROPERTIES_OPTION_RESTORE = 19
    const val PROPERTIES_OPTION_SEARCH_INSIDE_FOLDER = 27
    const val PROPERTIES_OPTION_SEARCH_IN_ENCLOSING_FOLDER = 21
    const val PROPERTIES_OPTION_SHARE = 10
    const val PROPERTIES_OPTION_TRASH = 9
    const val PROPERTIES_OPTION_UPLOAD_NEW_VERSION = 7
    const val PROPERTIES_OPTION_VIEW_PROPERTIES = 0
    const val PROPERTIES_REMOVE_OFFLINE = 12
    const val PROPERTIES_SUB_FOLDER_SHARE = 18
    /**
     * A plain Int with no unit encoded. The caller that schedules the delay decides what 1000
     * means.
     */
    const val SEARCH_API_DELAY = 1000
    const val SEARCH_FROM_CURRENT_FOLDER = "search_from_current_folder"
    const val SEARCH_FROM_PARENT_FOLDER = "search_from_parent_folder"
    const val SEARCH_IN_KEY = "search_in"
    const val SEARCH_IN_PRIVATE_SPACE = "search_in_private_space"
    const val SEARCH_PARENT_ID = "search_parent_id"
    const val SELECTED_POSITION = "selected_position"
    /**
     * Server selectors 101 and 102, also used as search and notification request codes.
     */
    const val SERVER_CONTACT = 102
    const val SERVER_DOCS = 101
    /**
     * Share-type strings. "organisation" uses the -isation spelling and must be matched exactly.
     */
    const val SHARED_TYPE_EVERYONE = "everyone"
    const val SHARED_TYPE_ORG = "organisation"
    const val SHARED_TYPE_PERSONALLY_SHARED = "personal"
    const val SHARED_TYPE_TEAM = "team"
    const val SHARED_TYPE_TEAM_MEMBERS = "teammembers"
    const val SHARED_TYPE_WORKSPACE = "workspace"
    const val SHARED_TYPE_WORKSPACE_MEMBERS = "workspacemembers"
    const val SHARE_TYPE_ENTITY = "entity"
    const val SHARE_TYPE_GROUP_MEMBERS = "groupmembers"
    const val SHORTEN_LINKS = 551
    const val SPREAD_SHEET = "spreadsheet"
    /**
     * View tags that tell apart which control in a row was clicked.
     */
    const val TAG_COMMENTS_MORE_BUTTON_CLICK = "comments_click"
    const val TAG_ICON_CLICK = "icon_click"
    const val TAG_MORE_BUTTON_CLICK = "more_button"
    const val TAG_TRASH_MORE_BUTTON_CLICK = "trash_click"
    const val TEAM_EDITION_ROLES = 550
    const val TEAM_ID = "teamId"
    const val TEAM_OBJECT = "team_object"
    const val TYPE_ADD_MEMBER_INTO_TEAM_FOLDER = 34
    /**
     * A cap of 200, the same number as PAGINATION.WORKSPACE_LIMIT.
     */
    const val TYPE_ALL_UNREAD_MAX_COUNT = 200
    /**
     * Data-type codes. Within this family, 112 is used for both TYPE_GROUPS_OBJECT and
     * TYPE_SHARE_USERS, and 76 for both TYPE_SUB_FOLDER_FILES_PAGINATION and
     * TYPE_UPLOAD_FILE_OBJECT.
     */
    const val TYPE_CONTACT_LIST = 33
    const val TYPE_COPY_FILES_LIST = 86
    const val TYPE_COPY_OPERATION = 36
    const val TYPE_CREATE_FILE_THUMBNAIL = 123
    const val TYPE_CREATE_WORKSPACE_USER_LIST = 52
    const val TYPE_CURRENT_USER = 88
    const val TYPE_DELETE_WORKSPACE = 89
    const val TYPE_EDIT_WORKSPACE_NAME = 26
    const val TYPE_END_UPLOAD_EVENT = 83
    const val TYPE_ENTERPRISE_LICENSE = 127
    const val TYPE_FILES_BREAD_CRUMBS = 44
    const val TYPE_FILE_FAVOURITE = 49
    const val TYPE_FILE_SHARE_LINK_LIST = 98
    const val TYPE_FILE_SHARE_LINK_OBJECT = 99
    const val TYPE_FILE_SHARING_REMOVE_USER = 59
    const val TYPE_GROUPS_MEMBERS_LIST = 113
    const val TYPE_GROUPS_OBJECT = 112
    /**
     * 207 and 208 are also ShareEmailOTP.TYPE_SEND_EMAIL_OTP and TYPE_VERIFY_EMAIL_OTP, 209
     * (remove member) is also TYPE_EMAIL_OTP_FAB, and 206 (pinned workspace) is also
     * TYPE_EMAIL_OTP_FILES_OBJECT.
     */
    const val TYPE_GROUP_ADMIN = 207
    const val TYPE_GROUP_MEMBER = 208
    const val TYPE_MARK_AS_READ = 78
    const val TYPE_MARK_SELECTED_LIST_AS_READ = 95
    const val TYPE_MOVE_FILES_LIST = 85
    const val TYPE_MOVE_OPERATION = 35
    const val TYPE_NOTIFICATION_LIST = 84
    const val TYPE_NOTIFICATION_OBJECT = 97
    const val TYPE_ORGANIZATION_LICENSE = 211
    const val TYPE_ORGANIZATION_USER_DETAILS = 137
    const val TYPE_ORGANIZATION_USER_LIST = 212
    const val TYPE_PERMISSIONS_LIST_FROM_WMS = 119
    const val TYPE_PERMISSIONS_LIST_FROM_WMS_ACTION_ID = 110
    const val TYPE_PERMISSION_OBJECT = 12
    /**
     * 19 and 20 are shared with TYPE_CREATE_FOLDER_INSIDE_OTHERS and TYPE_CREATE_NEW_WORKSPACE.
     */
    const val TYPE_PERSONAL_OFFLINE_FILE = 19
    const val TYPE_PERSONAL_SHARED_WITH_ME_FILE = 20
    const val TYPE_PINNED_WORKSPACE = 206
    const val TYPE_PRIVATE_SPACE_COLLABORATORS_FILES_LIST = 81
    const val TYPE_PRIVATE_SPACE_COLLABORATORS_LIST = 80
    const val TYPE_PRIVATE_SPACE_LIST = 87
    const val TYPE_REMOVE_MEMBER = 209
    /**
     * Root listings use 42, or 41 with pagination. Sub-folder listings use 43, or 76 with
     * pagination.
     */
    const val TYPE_ROOT_FOLDER_FILES = 42
    const val TYPE_ROOT_FOLDER_FILES_PAGINATION = 41
    const val TYPE_SHARE_SUB_FOLDER_FILES = 75
    const val TYPE_SHARE_USERS = 112
    const val TYPE_START_UPLOAD_EVENT = 82
    const val TYPE_SUB_FOLDER_FILES = 43
    const val TYPE_SUB_FOLDER_FILES_PAGINATION = 76
    const val TYPE_SUB_FOLDER_FILTERING = 77
    const val TYPE_TEAM_DRIVE_DELETE_APP = 998
    const val TYPE_TEAM_DRIVE_LOGOUT = 999
    const val TYPE_TEAM_FOLDER_VIEW = 2
    const val TYPE_TEAM_LICENSE = 108
    const val TYPE_TEAM_PRIVATE_LIST = 74
    const val TYPE_TEAM_SEARCH = 73
    const val TYPE_TEAM_SETTINGS_OBJECT = 120
    const val TYPE_TRASH_MULTIPLE_FILES = 79
    const val TYPE_WMS_MARK_AS_COMPLETE = 107
    const val TYPE_WMS_WORKSPACE_OBJECT_FROM_ACTION_ID = 111
    const val TYPE_WORKSPACE_FILES = 3
    const val TYPE_WORKSPACE_OBJECT = 54
    const val TYPE_WORKSPACE_PERMISSIONS = 28
    const val TYPE_WORKSPACE_SHARED_FILES = 31
    const val TYPE_WORKSPACE_UNREAD_FILES = 32
    const val UPLOAD_IMAGE_RES = "upload_image_res"
    const val UPLOAD_JSON_ATTRIBUTES = "attributes"
    const val UPLOAD_JSON_FILE_NAME = "FileName"
    const val UPLOAD_JSON_PARENT_ID = "parent_id"
    const val UPLOAD_JSON_RESOURCE_ID = "resource_id"
    const val UPLOAD_POSITION = "upload_position"
    /**
     * The same header strings as the matching UploadApiKeys members, kept as separate literals.
     */
    const val UPLOAD_POST_RESPONSE_HEADER_UPLOAD_ID = "x-uploadid"
    const val UPLOAD_POST_SERVLET_ACTION_ID = "action-id"
    const val UPLOAD_POST_SERVLET_OVERRIDE_NAME = "x-override-name-exist"
    const val UPLOAD_POST_SERVLET_UPLOAD_ID = "upload-id"
    const val UPLOAD_READ_SIZE = "upload_read_size"
    const val USER_DATA_ERROR_CODE = "R902"
    /**
     * Uppercase charset name. Charset lookup ignores case, so it is equivalent to "utf-8".
     */
    const val UTF_8 = "UTF-8"

    /**
     * Per-request item counts. At FILES_LIMIT 50, 120 files take three requests of 50, 50 and 20.
     */
    object PAGINATION {
        /**
         * A smaller page of 20 than the 50 used by the list-specific limits below.
         */
        const val PAGE_SIZE = 20
        const val FILES_LIMIT = 50
        const val CONTACTS_LIMIT = 50
        const val PERMISSIONS_LIMIT = 50
        /**
         * Workspace, group member and user lists allow 200 per request, four times the file and
         * contact limits.
         */
        const val WORKSPACE_LIMIT = 200
        const val GROUPS_LIMIT = 50
        const val GROUP_MEMBERS_LIMIT = 200

        const val USERS_LIMIT = 200
        const val WORKSPACE_PERMISSIONS_LIMIT = 50
        /**
         * Search results for contacts are capped at 10, lower than every other limit here.
         */
        const val CONTACTS_SEARCH_LIMIT = 10
    }

    /**
     * camelCase list identifiers. TYPE_PRIVATE_TRASHED_FILES holds "trashedFiles" without
     * "private", so lookups must use the value.
     */
    object FileType{
        const val TYPE_RECENT_FILES = "recentFiles"
        const val TYPE_FAVOURITE_FILES = "favouriteFiles"
        const val TYPE_OFFLINE_FILES = "offlineFiles"
        const val TYPE_OFFLINE_CHILD = "offlineChildFiles"
        const val TYPE_LABEL_FILES = "labelFiles"
        const val TYPE_PRIVATE_FILES = "privateFiles"
        const val TYPE_PRIVATE_TRASHED_FILES = "trashedFiles"
        const val TYPE_TEAM_FOLDER = "teamFolderFiles"
        const val TYPE_TEAM_FOLDER_UNREAD = "teamFolderUnreadFiles"
        const val TYPE_SHARED_WITH_ME_FILES = "sharedWithMeFiles"
    }

    /**
     * Every FAILURE-named code is negative, as is CONVERSION_MOBILE_OFFLINE (-999), while 0, 1, 2,
     * 3, 102 and 104 are non-negative, so a test of code < 0 selects exactly those failure codes.
     */
    object PreviewStatusCodes{
        const val CONVERSION_NOTHAPPENED = 0
        const val CONVERSION_SUCCESS = 1
        const val CONVERSION_SUCCESS_PASS_PROTECTED = 102
        const val CONVERSION_SUCCESS_COPY_PROTECTED = 104
        const val CONVERSION_IN_PROGRESS = 2
        const val CONVERSION_NOT_REQUIRED = 3
        /**
         * The failures fill -1 through -17 and -101 through -105 with no gaps, plus -999.
         */
        const val CONVERSION_FAILURE_UNKOWN = -1
        const val CONVERSION_FAILURE_GENERATION_NOTPOSSIBLE = -3
        const val CONVERSION_FAILURE_PASS_PROTECTED = -2
        const val CONVERSION_FAILURE_EXPORT = -4
        const val CONVERSION_FAILURE_SERVER_NOT_REACHABLE = -5
        const val CONVERSION_FAILURE_NO_OF_ROWS_EXCEEDED = -7
        const val CONVERSION_FAILURE_NO_OF_COLUMNS_EXCEEDED = -6
        const val CONVERSION_FAILURE_NO_OF_CELLS_EXCEEDED = -8
        const val CONVERSION_FAILURE_PASS_INCORRECT = -9
        const val CONVERSION_FAILURE_PRE_WORD97_FORMAT = -10
        const val CONVERSION_FAILURE_DOCUMENT_CORRUPTED = -11
        const val CONVERSION_FAILURE_DOCUMENT_CONTAIN_SHAPES = -12
        const val CONVERSION_FAILURE_DOCUMENT_SIZE_TOO_LARGE = -13
        const val CONVERSION_FAILURE_UNSUPPORTED_FILE_FORMAT = -14
        const val FAILURE_FILE_FORMAT_NOT_AVAILABLE = -15
        const val CONVERSION_FAILURE_SERVER_BUSY = -16
        const val CONVERSION_FAILURE_COPYRIGHT_PROTECTED = -102
        const val CONVERSION_FAILURE_PIXEL_RESTRICT = -104
        const val CONVERSION_FAILURE_PROCESSING_TIME_EXCEEDS = -105
        const val CONVERSION_FAILURE_MIMETYPE_MISMATCH = -101
        const val CONVERSION_FAILURE_ENCRYPTED_ZIP_FILE = -103
        const val CONVERSION_MOBILE_OFFLINE = -999
        const val FAILURE_VIDEO_DURATION_LIMIT_EXCEEDED = -17
    }

    /**
     * A server error code compared as an exact string.
     */
    object ErrorCodes{
        const val LABEL_NAME_EXIST                               = "L103"
    }

    /**
     * Offline sync constants. From inside this object, FILE_OBJECT resolves to the nested
     * "filesObject", not to the top-level "files_object", so outside code must qualify the name.
     */
    object OfflineUtils {
        /**
         * Intent actions written as full literals. WIFI_CONNECTED is SERVICE_ACTION with "_WIFI"
         * typed out and not built from it, so renaming one does not change the other.
         */
        const val SERVICE_ACTION                                 = "com.zoho.work.drive.OfflineService"
        const val FILES_LIST                                     = "filesList"
        const val OFFLINE_PARENT_ID                              = "offlineParentID"
        const val CANCEL_OFFLINE                                 = "cancel_offline"
        /**
         * "fileId" is also BundleKeys.FILE_ID, so storing both in one Bundle keeps only the last
         * value.
         */
        const val FILES_ID                                       = "fileId"
        const val WIFI_CONNECTED                                 = "com.zoho.work.drive.OfflineService_WIFI"
        const val DOWNLOAD_ACTION                                = "com.zoho.work.drive.OfflineAction"
        const val DOWNLOAD_PROGRESS                              = "downloadProgress"
        const val MESSAGE                                        = "message"
        /**
         * Progress states run 1–9 with no gaps. Bundle.getInt returns 0 for a missing key, and 0
         * is not a state here, so a missing state can be detected.
         */
        const val FETCH_FILES_LIST                               = 1
        const val FETCH_FILES_META_COMPLETED                     = 2
        const val FILES_LIST_COMPLETED                           = 3
        const val FILES_DOWNLOAD_COMPLETED                       = 4
        const val ALL_FILES_FETCH_COMPLETED                      = 5
        const val FILES_DOWNLOAD_FAILED                          = 6
        const val FILES_DOWNLOAD_RUNNING                         = 7
        const val FILE_WAITING_FOR_NETWORK_CHANGE                = 8
        const val FILES_DOWNLOAD_STOPPED                         = 9
        const val FILE_OBJECT                                    = "filesObject"
        const val IS_DOWNLOAD_SUCCESS                            = "isDownloadSuccess"
        const val OFFLINE_FILES_LIST                             = "offlineFileList"
        const val OFFLINE_PARENT_RES_INFO                        = "offlineFileRes"
        const val OFFLINE_DOWNLOAD_URL                           = "offlineDownloadURL"
        const val OFFLINE_PARENT_OBJECT                          = "offlineFile"
        const val CAN_DELETE                                     = "canDelete"
        const val COUNT_FILES                                    = "count_files"
        const val COUNT_FOLDERS                                  = "count_folders"
        const val IS_OFFLINE_FILES_LIST                          = "isOfflineFileList"
        const val IS_OFFLINE_RESYNC                              = "isOfflineReSync"

    }

    /**
     * Bundle keys in camelCase. "workspaceId" equals WORKSPACE_ID_RESULT and "resourceId" equals
     * PRESENTATION_RESOURCE_ID, so those pairs address the same slot.
     */
    object BundleKeys {
        const val FILE_LIST                                      = "filelist"
        const val PARENT_FILE                                    = "parentFile"
        const val FILE                                           = "file"
        const val RENAME                                         = "rename"
        const val PARENT_ID                                      = "parentId"
        const val WORKSPACE_ID                                   = "workspaceId"
        const val LIBRARY_ID                                     = "libraryId"
        /**
         * The value stored under this key comes from LabelsIndex.
         */
        const val LABEL_INDEX                                    = "labelindex"
        const val FILE_NAME                                      = "fileName"
        const val FILE_ID                                        = "fileId"
        const val FOLLOW_ACTION                                  = "followAction"
        const val LABEL                                          = "label"
        const val WORKSPACE                                      = "workspace"
        const val IS_PARENT                                      = "isParent"
        const val PEX_OPERATION                                  = "pexOperation"
        const val PEX_MESSAGE                                    = "pexMessage"
        const val RESOURCE_TYPE                                  = "ResourceType"
        const val FROM                                           = "from"
        const val FILE_ID_LIST                                    = "fileIdList"
        const val BOTTOM_SHEET_MODEL_LIST                        = "bottomSheetModelList"
        const val FILE_TYPE                                      = "fileType"
        const val ROLE                                           = "role"
        const val COUNT                                          = "count"
        const val FILE_QUERY                                     = "fileQuery"
        const val RESOURCE_ID                                    = "resourceId"
        const val SHARED_WITH_ME_USER_FILTER                     = "userFilter"
        const val CONTENT_DESCRIPTION_FRAGMENT_LIST              = "fragmentList"
    }

    /**
     * DownloadType is the key and the other members are its values.
     */
    object DownloadTypes {
        const val DownloadType                                   = "DownloadType"

        /**
         * DOWNLOAD is 0, the value Bundle.getInt returns when the key is absent, so a missing
         * download type reads as a plain download.
         */
        const val DOWNLOAD                                       = 0
        const val PREVIEW                                        = 1
        const val ATTACHMENT                                     = 2
        const val PRINT                                          = 3
        const val OFFLINE                                        = 4
    }
    /**
     * D-prefixed server status strings compared exactly. Only D201 marks completion, and the
     * D91xx/D92xx codes mark failure or an unfinished upload.
     */
    object UploadProgressUtils {
        const val UPLOAD_COMPLETED_SUCCESSFULLY                  = "D201"
        const val UPLOAD_FAILED_STORAGE_LIMIT_EXCEEDED           = "D9211"
        const val UPLOAD_FAILED_UNKNOWN_ERROR_OCCURRED           = "D9200"
        const val UPLOAD_FAILED_FILE_IS_EMPTY                    = "D9201"
        const val UPLOAD_FAILED_VIRUS_FILE                       = "D9203"
        const val UPLOAD_FAILED_INVALID_PARENT_ID                = "D9214"
        const val UPLOAD_FAILED_INVALID_CREDENTIALS              = "D9219"
        const val UPLOAD_INCOMPLETE_NETWORK_ERROR                = "D9102"
        const val UPLOAD_IN_PROGRESS                             = "D9217"
    }

    /**
     * Label contexts use 1–4 and are not declared in numeric order.
     */
    object LabelsIndex{
        const val TABS                                           = 3
        const val MANAGE_LABELS                                  = 2
        const val BOTTOM_SHEET                                   = 1
        const val BOTTOM_SHEET_MULTIPLE_OPTION                   = 4
    }

    object UploadUtils {
        /**
         * UPLOAD_BUNDLE and UPLOAD_TYPE both hold "uploadType", so writing both into one Bundle
         * leaves a single value.
         */
        const val UPLOAD_BUNDLE                                  = "uploadType"
        const val FAILURE_UPLOADS                                = "failureUploads"
        const val SERVICE_ACTION                                 = "com.zoho.work.drive.uploadService"
        const val UPLOAD_ACTION                                  = "com.zoho.work.drive.uploadAction"
        const val UPLOAD_PROGRESS                                = "uploadProgress"
        const val UPLOAD_STATUS                                  = "uploadStatus"
        /**
         * Message ids run 1–10 with no gaps: progress 1, completed 2, all completed 3, failed 4,
         * stopped 5, waiting 6, fetched 7, storage limit 8, permission error 9, cancelled 10.
         */
        const val UPLOAD_STOPPED_MSG_ID                          = 5
        const val UPLOAD_ALL_COMPLETED_MSG_ID                    = 3
        const val UPLOAD_COMPLETED_MSG_ID                        = 2
        const val UPLOAD_FAILED_MSG_ID                           = 4
        const val UPLOAD_PROGRESS_MSG_ID                         = 1
        const val UPLOAD_WAITING_MSG_ID                          = 6
        const val UPLOAD_FILE_FETCHED_MSG_ID                     = 7
        const val UPLOAD_STORAGE_LIMIT_REACHED_MSG_ID            = 8
        const val UPLOAD_FILE_PERMISSION_ERROR                   = 9
        const val UPLOAD_CANCELLED                               = 10
        const val UPLOAD_NOTIFICATION_ACTION_CANCEL              = "Cancel"
        const val UPLOAD_LIST                                    = "uploadList"
        const val UPLOAD_SUCCESS                                 = "uploadSuccess"
        const val UPLOAD_CANCEL_ALL_UPLOAD                       = "cancelAllUpload"
        const val UPLOAD_BREAD_CRUMBS                            = "uploadBreadCrumbs"
        const val UPLOAD_TYPE                                    = "uploadType"
        const val UPLOAD_DETAIL                                  = "uploadDetail"
        const val IS_FILE_FROM_SERVER                            = "fileFromServer"
        const val UPLOAD_RESPONSE_CODE                           = "uploadResponseCode"
        const val UPLOAD_ITEM_TYPE                               = "uploadItemType"
        /**
         * A separator string. Splitting a name on it returns extra parts when the original file
         * name already contains this text.
         */
        const val FILE_NAME_SPLIT                                = "_WD_UPLOADS_"
        const val FILE_UPLOAD_ID                                 = "fileUploadId"
        const val FILE_UPLOAD_NOTIFICATION_ID                    = "notificationId"
        const val EXTERNAL_UPLOAD_USER_ID                        = "externalUserId"
        const val EXTERNAL_UPLOAD_BATCH_ID                       = "externalUploadFileId"
        const val INTERNAL_UPLOAD                                = "internalUpload"
        const val EXTERNAL_UPLOAD                                = "externalUpload"
        const val CAN_DELETE_FILE_UPLOAD                         = "canDeleteFileUpload"
        const val FILE                                           = "file"
    }


    /**
     * Search UI item types run 1–7, with the more icon at 6 and inside-folder at 7.
     */
    object Search{
        const val TYPE_MORE_ICON_CLICK                           = 6
        const val TYPE_SEARCH_BY                                 = 1
        const val TYPE_SEARCH_LOCATION                           = 2
        const val TYPE_SEARCH_FILE_TYPE                          = 3
        const val TYPE_SEARCH_DATE                               = 4
        const val TYPE_SEARCH_SPECIFIC_TEAM_FOLDER               = 5
        const val TYPE_SEARCH_INSIDE_FOLDER                      = 7
        const val SEARCH_KEY_TIME                                = "time"
        const val SEARCH_KEY_TIME_FROM_DATE                      = "from_date"
        const val SEARCH_KEY_TIME_TO_DATE                        = "to_date"
        const val SEARCH_KEY_FILE_NAME_LIKE                      = "file_name_like"
        const val SEARCH_LOCATION_USER                           = "user"
        const val SEARCH_LOCATION_TEAM_ID                        = "teamId"
        const val SEARCH_LOCATION_SHAREDRESOURCES                = "sharedResources"
        const val SEARCH_LOCATION_TEAMFOLDER                     = "teamFolder"
        const val SEARCH_KEY_LOCATION                            = "search_loc"
        const val SEARCH_KEY_LOCATION_ID                         = "search_loc_id"
        const val SEARCH_KEY_FOLDER_ID                           = "search_folder_id"
        const val SEARCH_KEY_FILE_CONTENT_LIKE                   = "file_content_like"
        /**
         * Origin codes 1–3 are separate from the top-level SEARCH_FROM_* String keys of the same
         * name.
         */
        const val SEARCH_FROM_PARENT_FOLDER                      = 1
        const val SEARCH_FROM_TEAM_FOLDER                        = 2
        const val SEARCH_FROM_MY_FOLDER                          = 3
        const val SEARCH_KEY_TEAM_ID                             = "search_team_id"
        const val SEARCH_TIME_TODAY                              = "today"
        const val SEARCH_TIME_YESTERDAY                          = "yesterday"
        const val SEARCH_TIME_LAST_WEEK                          = "last_week"
        const val SEARCH_TIME_LAST_MONTH                         = "last_30_days"
        const val SEARCH_FILETYPE_FOLDER                         = "folder"
        const val SEARCH_FILETYPE_DOCUMENTS                      = "documents"
        const val SEARCH_FILETYPE_PDF                            = "pdf"
        const val SEARCH_FILETYPE_AUDIO                          = "audio"
        const val SEARCH_FILETYPE_VIDEO                          = "video"
        const val SEARCH_FILETYPE_IMAGES                         = "images"
        const val SEARCH_FILETYPE_PRESENTATION                   = "presentations"
        const val SEARCH_FILETYPE_SPREADSHEETS                   = "spreadsheets"
        /**
         * The value "file_type" equals CONSTANT_FILE_TYPE.
         */
        const val SEARCH_KEY_FILETYPE                            = "file_type"
        const val SEARCH_KEY_SEARCHED_VALUE                      = "search_value"
        const val SEARCH_FILE_ALL                                = "all"
    }

    /**
     * Server error codes compared as exact strings.
     */
    object ExceptionErrorCode{
        const val CONSTANT_WORKSPACE_NOT_PUBLIC                  = "R005"
        const val CONSTANT_UNAUTHORIZED_ACCESS                   = "R008"
    }
    object IAMLogin{
        const val IS_LOGIN_SUCCESS                               = "is_login_success"
        const val LOGIN_ERROR_MESSAGE                            = "login_error_message"
        /**
         * Login flow states in order: token fetch started (1), success (2), failure (3).
         */
        const val TOKEN_FETCH_INITIATED                          = 1
        const val LOGIN_SUCCESS                                  = 2
        const val LOGIN_FAILED                                   = 3
    }

    /**
     * Short broadcast action names without a package prefix, so the sender and the registered
     * filter must use these same strings.
     */
    object BroadCastAction{
        const val INTERNET_CONNECTION                            = "internetConnection"
        const val UPLOAD_ADDED                                   = "uploadAdded"
        const val WORKSPACE_RENAME                               = "workspaceRename"
        const val WMS_WORKSPACE_CHANGES                          = "wmsWorkspaceChanges"
    }

    /**
     * Header names and values for upload requests that mirror the top-level UPLOAD_POST_SERVLET_*
     * literals. This object adds UPLOAD_X_ASSURED_RESPONSE, and its FOLDER_ID equals the top-level
     * FOLDER_ID.
     */
    object UploadApiKeys {
        const val UPLOAD_POST_RESPONSE_HEADER_UPLOAD_ID          = "x-uploadid"
        const val UPLOAD_POST_SERVLET_ACTION_ID                  = "action-id"
        const val UPLOAD_POST_SERVLET_AGENT                      = "x-upload-agent"
        const val UPLOAD_POST_SERVLET_AGENT_VALUE                = "Android"
        const val UPLOAD_POST_SERVLET_OAUTH_SCOPE                = "oauth-scope"
        const val UPLOAD_POST_SERVLET_OAUTH_SCOPE_VALUE          = "files"
        const val UPLOAD_POST_SERVLET_OAUTH_SERVICE               = "oauth-service"
        const val UPLOAD_POST_SERVLET_OAUTH_SERVICE_VALUE        = "TeamDrive"
        const val UPLOAD_POST_SERVLET_SERVICE                    = "x-service"
        const val UPLOAD_POST_SERVLET_SERVICE_VALUE              = "WD"
        const val UPLOAD_POST_SERVLET_X_UPLOAD_ID                = "x-upload-id"
        const val UPLOAD_POST_SERVLET_API                        = "upload"
        const val UPLOAD_POST_SERVLET_STREAM_MODE               = "x-streammode"
        const val UPLOAD_POST_SERVLET_STREAM_MODE_VALUE          = "1"
        const val UPLOAD_POST_SERVLET_INVOKER               = "invoker"
        const val UPLOAD_POST_SERVLET_INVOKER_VALUE         = "Upload"
        const val UPLOAD_CHECK_FILE_NAME                = "checkfilename"
        const val UPLOAD_POST_SERVLET_FILE_NAME               = "x-filename"
        const val UPLOAD_POST_SERVLET_CONTENT_TYPE               = "x-content_type"
        const val UPLOAD_POST_SERVLET_UPLOAD_TO           = "x-uploadTo"
        const val UPLOAD_POST_SERVLET_UPLOAD_TO_VALUE     = "myfolders"
        const val UPLOAD_POST_SERVLET_CHARSET               = "charset"
        const val UPLOAD_POST_SERVLET_CHARSET_VALUE        = "utf-8"
        const val UPLOAD_POST_SERVLET_CONNECTION               = "Connection"
        const val UPLOAD_POST_SERVLET_CONNECTION_VALUE        = "Keep-Alive"
        const val UPLOAD_POST_SERVLET_CONTENT_LENGTH               = "Content-Length"
        const val UPLOAD_POST_SERVLET_PARENT_ID             = "x-parent_id"
        const val UPLOAD_POST_SERVLET_OVERRIDE_NAME           = "x-override-name-exist"
        const val UPLOAD_X_ASSURED_RESPONSE                   = "x-assured-response"
        const val FOLDER_ID                                        = "folderid"
        const val UPLOAD_POST_SERVLET_UPLOAD_ID                         = "upload-id"
    }
    /**
     * Despite its name, this object also holds external-link codes, request codes, Bundle keys and
     * a response header name, all equal to top-level constants.
     */
    object UploadApiValue {
        const val REQUEST_CREATE_EXTERNAL_LINK = 9995
        const val REQUEST_UPDATE_EXTERNAL_LINK = 9996
        const val CONSTANT_LINK = "externalLink"
        const val TYPE_CREATE_EXTERNAL_LINK = 9992
        const val TYPE_UPDATE_PERMALINK_SETTING = 9998
        const val TYPE_UPDATE_EXTERNAL_LINK = 9993
        const val TYPE_GET_EXTERNAL_LINK = 9997
        const val TYPE_GET_EXTERNAL_LINK_PSW = 9990
        const val TYPE_EXTERNAL_LINK = 9981
        const val TYPE_DELETE_PERMALINK_PERMISSION = 9999
        const val TYPE_DELETE_EXTERNAL_LINK = 9994
        const val REQUEST_TYPE_LINK = "linkRequestType"
        const val IS_FROM_PRIVATE_SPACE_LIST = "is_from_private_space_list"
        const val IS_FROM_ON_BOARDING = "is_from_on_boarding"
        const val UPLOAD_POST_SERVLET_INVOKER_VALUE         = "Upload"
        const val UPLOAD_POST_SERVLET_CHARSET_VALUE        = "utf-8"
        const val UPLOAD_POST_SERVLET_CONNECTION_VALUE        = "Keep-Alive"
        const val UPLOAD_POST_SERVLET_OAUTH_SCOPE_VALUE          = "files"
        const val UPLOAD_POST_SERVLET_OAUTH_SERVICE_VALUE        = "TeamDrive"
        const val UPLOAD_POST_RESPONSE_HEADER_UPLOAD_ID = "x-uploadid"
        const val UPLOAD_POST_SERVLET_SERVICE_VALUE              = "WD"
        const val UPLOAD_POST_SERVLET_SERVICE_VALUE_LOCAL          = "EX4"
        const val UPLOAD_POST_SERVLET_STREAM_MODE_VALUE          = "1"
        const val UPLOAD_POST_SERVLET_UPLOAD_TO_VALUE     = "myfolders"
        const val ACTIVITY_VIEWER_REQUESTCODE = 9991
    }

    /**
     * Shortcut action names. SHORTCUT_OPEN_FAB uses snake_case while the others are single words.
     */
    object ShortCutActions {
        const val SHORTCUT_SEARCH       = "search"
        const val SHORTCUT_NOTIFICATION = "notification"
        const val SHORTCUT_CAMERA       = "camera"
        const val SHORTCUT_UPLOAD       = "upload"
        const val SHORTCUT_OPEN       = "open"
        const val SHORTCUT_OPEN_FAB       = "short_cut_open_fab"
    }

    object UserType {
        /**
         * User categories run 1–5, and GROUPS sits at 5 among the migration states.
         */
        const val NEW_USER                                      = 1
        const val MIGRATED_USER                                 = 2
        const val NON_MIGRATED_USER_HAD_TEAM                    = 3
        const val NON_MIGRATED_USER                             = 4
        const val GROUPS                                        = 5
    }

    object NotificationKeys {
        /**
         * camelCase property names map to JSON keys. event_role reads "role", the same key as
         * BundleKeys.ROLE.
         */
        const val workspaceType                                 = "workspaceType"
        const val wsType                                        = "wsType"
        const val workspaceOrgPrivate                           = "WORKSPACE_ORG_PRIVATE"
        const val sourceInfo                                    = "sourceInfo"
        const val destinationInfo                               = "destinationInfo"
        const val parentInfo                                    = "parentInfo"
        const val parentName                                    = "parentName"
        const val libraryName                                   = "libraryName"
        const val libraryDisplayName                            = "libraryDisplayName"
        const val event_role                                    = "role"
        const val destinationLibraryInfo                        = "destinationLibraryInfo"
        const val newShareInfo                                  = "newShareInfo"
        const val oldShareInfo                                  = "oldShareInfo"
        /**
         * Notification actions run 601–610 with no gaps.
         */
        const val ACTION_COMMENT                                = 601
        const val ACTION_CHANGE_ROLE                            = 602
        const val ACTION_SHARE_FILE                             = 603
        const val ACTION_SHARE_FOLDER                           = 604
        const val ACTION_ADDED_TO_TEAM_FOLDER                   = 605
        const val ACTION_JOIN_TEAM_FOLDER                       = 606
        const val ACTION_DO_TEAM_SWITCH                         = 607
        const val ACTION_REQUEST_ACCESS_FILE                    = 608
        const val ACTION_RESTORE                                = 609
        const val ACTION_LOCATE                                 = 610
        const val sharedTo                                      = "sharedTo"
        const val sharedToName                                  = "sharedToName"
        const val sharedType                                    = "sharedType"
    }

    /**
     * Lowercase statuses. String equality treats them as different from the uppercase USER_ACTIVE,
     * USER_INVITED and USER_DELETED unless ignoreCase is used.
     */
    object OrgUserStatus {
        const val TYPE_NORMAL_USER                              = 1
        const val TYPE_CLIENT_USER                              = 2
        const val ORG_USER_STAUS_ACTIVE                         = "active"
        const val ORG_USER_STAUS_INVITED                        = "invited"
        const val ORG_USER_STAUS_SUSPENDED                      = "suspended"
        const val ORG_USER_STAUS_LICENSED                       = "licensed"
        const val ORG_USER_STAUS_DELETED                        = "deleted"
    }
    /**
     * Contact kinds 1, 2, 5 and 7. CONTACT_TYPE_EXTERNAL_ORG_USER (4) falls outside this set.
     */
    object ContactType {
        const val NORMAL_USER                                   = 1
        const val WD_GROUP                                      = 2
        const val ORG_GROUP                                     = 5
        const val GUEST_USER                                    = 7
    }

    object ShareEmailOTP {
        /**
         * Each numeric result code has a matching fixed English message: 9001 success, 9500 error,
         * 9926 mismatch and 9825 permission denied.
         */
        const val SEND_OTP_MESSAGE                              = "MESSAGE"
        const val SEND_OTP_CODE                                 = "CODE"
        const val MASKED_EMAIL_ID                               = "masked_email_id"
        const val ENCRYPTED_EMAIL_ID                            = "encrypted-email-id"
        const val OTP_VERIFIED_SUCCESSFULLY                     = 9001
        const val OTP_VERIFIED_SUCCESSFULLY_MESSAGE             = "OTP is verified successfully"
        const val OTP_VERIFY_ERROR                              = 9500
        const val OTP_VERIFY_ERROR_MESSAGE                      = "Error occurred"
        const val OTP_NOT_MATCH                                 = 9926
        const val OTP_NOT_MATCH_MESSAGE                         = "OTP didn't match"
        const val OTP_PERMISSION_DENIED                         = 9825
        const val OTP_PERMISSION_DENIED_MESSAGE                 = "Permission denied"
        /**
         * Two server codes, R957 and R958, cover the same encrypted-email case, so a check should
         * accept both.
         */
        const val ENCRYPTED_EMAIL_ID_ERROR_CODE                 = "R957"
        const val ENCRYPTED_EMAIL_ID_ERROR_CODE_NEW             = "R958"
        const val USER_ENCRYPT_ID_KEY                           = "_user_encrpt_id"
        /**
         * OTP request types use 206–209 and 213, and 206–209 collide with TYPE_PINNED_WORKSPACE,
         * TYPE_GROUP_ADMIN, TYPE_GROUP_MEMBER and TYPE_REMOVE_MEMBER.
         */
        const val TYPE_EMAIL_OTP_FAB                            = 209
        const val TYPE_VERIFY_EMAIL_OTP                         = 208
        const val TYPE_SEND_EMAIL_OTP                           = 207
        const val TYPE_EMAIL_OTP_FILES_OBJECT                   = 206
        const val TYPE_REGISTER_COOKIE                          = 213
        /**
         * 90 carries no unit in this file.
         */
        const val TYPE_DURATION                                 = 90
        const val USER_SECRET_ID                                = "User_Secret_ID"
        const val RESOURCE_TYPE                                 = "resource_type"
        const val IS_OTP_LINK                                   = "is_otp_link"
        const val USER_ENCRYPT_ID                               = "User_Encrypt_ID"
    }

    object MDMRestrictions {
        /**
         * Restriction keys mix dotted names ("login.email", "restrict.login") with camelCase ones.
         * Each has to match the key that supplies the setting.
         */
        const val MDM_LOGIN_EMAIL = "login.email"
        const val MDM_ENFORCE_PASSCODE = "mdmEnforcePasscode"
        const val MDM_RESTRICT_PRINT = "mdmRestrictPrint"
        const val MDM_RESTRICT_CAMERA = "mdmRestrictCamera"
        const val MDM_RESTRICT_EXTERNAL_PASTE = "mdmRestrictExternalPaste"
        const val MDM_RESTRICT_COPY = "mdmRestrictCopy"
        const val MDM_RESTRICT_LOCATION_SERVICE = "mdmRestrictLocationServices"
        const val MDM_RESTRICT_SCREENSHOTS = "mdmRestrictScreenshot"
        const val MDM_RESTRICT_LOGIN = "restrict.login"
        const val MDM_RESTRICT_DOWNLOAD = "mdmRestrictDownload"
        const val MDM_RESTRICT_SHARE = "mdmRestrictShare"

        /**
         * A header name plus a comma-separated list of two header names, sent as one value.
         */
        const val UPLOAD_MDM_FILTER_HEADER = "x-filter-headers"
        const val UPLOAD_MDM_FILTER_VALUE = "x-mdm-token,x-device-id"
    }

    object PermissionsAPI {
        /**
         * The search parameter is "name", compared exactly.
         */
        const val PERMISSIONS_SEARCH_BY_NAME                    = "name"
    }
}
