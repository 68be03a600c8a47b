/*
 * Holds the fixed strings that name analytics groups and events, as members of an interface's
 * companion object, so callers read them as JanalyticsEventConstants.NAME without any instance.
 * Most entries are const val, so the compiler copies each literal into every place that uses it.
 * The last block is made of ordinary val entries instead, each computed once by upper-casing a
 * mixed-case literal when the companion object is first initialised. There is no other state and
 * no call order to respect. In every entry the string value is the identifier, not the Kotlin
 * name, and many values differ from their names.
 */
package com.zoho.sheet.android.utils

import java.util.Locale

/*
* Analytic Constants.
* Analytic logs events are filtered using groups and events.
* Group constants mostly take the form of "zsandroid_...."
* Event constants will take the form of "SCREEN_ACTION_NAME"
* */
interface JanalyticsEventConstants {
    /**
     * Members of an interface's companion object compile to static fields. Because const entries
     * are inlined into callers, a changed value reaches a caller only when that caller is compiled
     * again against this file.
     */
    companion object {
        //Group
        const val GROUP = "zsandroid_"
        /**
         * GROUP above is only the shared prefix, not a complete group. Every group from here
         * through USER_CONSENT begins with it except OCR_EVENT_GROUP.
         */
        const val HARD_KEYBOARD = "zsandroid_hard_keyboard"
        const val APP_RATING = "zsandroid_app_rating"
        const val REMOTE_GROUP = "zsandroid_remotedoc"
        const val CONTEXT_MENU_GROUP = "zsandroid_context_menu"
        const val NUMBER_FORMAT_GROUP = "zsandroid_numberformat"
        const val FEATURE_DISCOVERY = "zsandroid_feature_discovery"
        const val FORMAT_PAINTER = "zsandroid_format_painter"
        const val SHEET_ACTION = "zsandroid_sheetaction"
        const val HOME_TAB_OPTIONS = "zsandroid_gridactions"
        const val FORMAT_BAR = "zsandroid_format_bar"
        const val OFFLINE_DOCUMENT_DETAILS = "zsandroid_offlinedocument_details"
        const val IMPORT_DOC = "zsandroid_import_doc_to_cloud"
        /**
         * The part after the prefix is upper-case here, while the other groups are lower-case.
         * Strings are case-sensitive, so this value must be reused exactly as written.
         */
        const val TABLET_DEVICE = "zsandroid_TABLET_DEVICE"
        const val DOCUMENT_ACTIONS = "zsandroid_documentactions"
        const val WD_LISTING = "zsandroid_wdlisting"
        const val DOCLISTING_GROUP = "zsandroid_doclisting"
        const val SETTINGS_PAGE_GROUP = "zsandroid_settingspage"
        const val IN_APP_UPDATE_GROUP = "zsandroid_in_app_update"
        const val PRINT_GROUP = "zsandroid_print"
        const val NEW_SIGN_UP_GROUP = "zsandroid_new_user_sign_up"
        const val INSERT_TAB_GROUP = "zsandroid_insert_tab"
        const val MEMORY_HANDLING_GROUP = "zsandroid_memory_handling"
        /**
         * The only group in this run without the zsandroid_ prefix, so it does not follow the
         * naming pattern of its neighbours.
         */
        const val OCR_EVENT_GROUP = "ocr_event_group"
        const val PICKLIST_GROUP ="zsandroid_pick_list"
        const val SHARE_GROUP = "zsandroid_share"
        const val USER_CONSENT = "zsandroid_user_consent"

        /**
         * Although it sits before the ACTION header, this is an event-style value with no group
         * prefix.
         */
        const val OLE_CONTROLLER_RECEIVED_IMG = "OLE_CONTROLLER_RECEIVED_IMAGE"
        //ACTION
        const val WD_GET_RECENT_LIST = "WD_GET_RECENT_LIST"
        /**
         * In the WD_ family every value equals its constant name. Renaming one of these constants
         * leaves the emitted string unchanged, but editing a value changes which event is
         * identified.
         */
        const val WD_SEARCH = "WD_SEARCH"
        const val WD_GET_SHARED_LIST = "WD_GET_SHARED_LIST"
        const val WD_GET_FAV_LIST = "WD_GET_FAV_LIST"
        const val WD_GET_TRASH_LIST = "WD_GET_TRASH_LIST"
        const val WD_UPDATE_LAST_VIEWED_ORG = "WD_UPDATE_LAST_VIEWED_ORG"
        const val WD_GET_ORGS_LIST = "WD_GET_ORGS_LIST"
        const val WD_GET_PRODUCTS = "WD_GET_PRODUCTS"
        const val WD_GET_USER_PRODUCTS = "WD_GET_USER_PRODUCTS"
        const val WD_GET_ORGID_EDTION = "WD_GET_ORGID_EDTION"
        const val WD_GET_USER_OBJ_FOR_ORG = "WD_GET_USER_OBJ_FOR_ORG"
        const val WD_MOVE_TO_TRASH = "WD_MOVE_TO_TRASH"
        const val WD_HIDING_SPINNER = "WD_HIDING_SPINNER"
        const val WD_ORG_SWITCHED = "WD_ORG_SWITCHED"
        const val WD_GET_PRIVATE_SPACE_ID = "WD_GET_PRIVATE_SPACE_ID"
        const val WD_GET_ENTERPRISE_TEAM_ID = "WD_GET_ENTERPRISE_TEAM_ID"
        const val WD_EMPTY_ORGS_LIST = "WD_EMPTY_ORGS_LIST"
        const val WD_GET_RECENT_FAV_URLS = "WD_GET_RECENT_FAV_URLS"
        const val WD_DELETE_FOREVER = "WD_DELETE_FOREVER"
        const val WD_RESTORE_DOCUMENT = "WD_RESTORE_DOCUMENT"
        const val WD_RENAME_ACTION = "WD_RENAME_ACTION"
        const val WD_FAVORITE_ACTION = "WD_FAVORITE_ACTION"
        const val WD_REMOVE_FAVORITE = "WD_REMOVE_FAVORITE"

        const val ANONYMOUS_USER="ANONYMOUS_USER"

        /**
         * Group values keep appearing inside the ACTION section. USER_PRESENCE,
         * CUSTOM_CELL_RESIZE, EDITOR_ACTIONS, ERROR, OFFLINE_GROUP and others below all carry the
         * zsandroid_ prefix, so the section headers do not separate groups from events.
         */
        const val USER_PRESENCE = "zsandroid_userpresence"
        const val ENABLE_UP = "ENABLE_USER_PRESENCE"
        const val DISABLE_UP = "DISABLE_USER_PRESENCE"
        const val UP_NAVIGATION = "USER_PRESENCE_NAVIGATION"

        const val CUSTOM_CELL_RESIZE = "zsandroid_custom_cell_resize"
        const val DOCUMENT_LOAD_STATUS = "DOCUMENT_LOAD_STATUS"
        const val LOAD_WORKBOOK_TIME_OUT = "LOAD_WORKBOOK_TIME_OUT"
        const val NEW_WORKBOOK_TIME_OUT = "NEW_WORKBOOK_TIME_OUT"
        const val DOCUMENT_LOAD_ERROR = "DOCUMENT_LOAD_ERROR"
        /**
         * The value reverses the word order of the name and reads HEADER_NULL.
         */
        const val NULL_HEADER = "HEADER_NULL"
        const val ACTIVE_SHEET_NULL = "ACTIVE_SHEET_NULL"

        const val EXPORT_DOCUMENT = "EXPORT_DOCUMENT"
        const val CALL_OPTIONS = "CALL_OPTIONS"
        const val FORMULA_SPAN_CLICKED = "FORMULA_SPAN_CLICKED"
        /**
         * The value ends in REMOVED while the name ends in REMOVE. Search by the value when
         * tracing this event.
         */
        const val LINK_SHARE_REMOVE = "LINK_SHARE_REMOVED"
        const val DONT_SHARE_ANY_DATA = "DONT_SHARE_ANY_DATA"
        const val USER_SHARE_ALL_PERSONAL_DATA = "USER_SHARE_ALL_PERSONAL_DATA"
        /**
         * These events come in forced and unforced pairs for three screens. The two strings in
         * each pair differ only by FORCE_, so they stay distinct events.
         */
        const val DEVICE_LISTING_FORCE_UPDATE_CONFIRMED = "DEVICE_LISTING_FORCE_UPDATE_CONFIRMED"
        const val DOC_LISTING_FORCE_UPDATE_CONFIRMED = "DOC_LISTING_FORCE_UPDATE_CONFIRMED"
        const val WALKTHROUGH_FORCE_UPDATE_CONFIRMED = "WALKTHROUGH_FORCE_UPDATE_CONFIRMED"
        const val DEVICE_LISTING_UPDATE_CONFIRMED = "DEVICE_LISTING_UPDATE_CONFIRMED"
        const val DOC_LISTING_UPDATE_CONFIRMED = "DOC_LISTING_UPDATE_CONFIRMED"
        const val WALKTHROUGH_UPDATE_CONFIRMED = "WALKTHROUGH_UPDATE_CONFIRMED"
        /**
         * The prompt events follow the same pairing. For example, ZS_UPDATE_PROMPT and
         * ZS_FORCE_UPDATE_PROMPT differ only by FORCE_.
         */
        const val ZS_UPDATE_PROMPT = "ZS_UPDATE_PROMPT"
        const val ZS_FORCE_UPDATE_PROMPT = "ZS_FORCE_UPDATE_PROMPT"
        const val DOC_LISTING_NAVIGATION_UPDATE_PROMPT = "DOC_LISTING_NAVIGATION_UPDATE_PROMPT"
        const val DEVICE_LISTING_NAVIGATION_UPDATE_PROMPT = "DEVICE_LISTING_NAVIGATION_UPDATE_PROMPT"
        const val PLAY_SERVICE_UPDATE_PROMPT = "PLAY_SERVICE_UPDATE_PROMPT"
        const val PLAY_SERVICE_FORCE_UPDATE_PROMPT = "PLAY_SERVICE_FORCE_UPDATE_PROMPT"
        const val INSTALL_UPDATE_TAPPED = "INSTALL_UPDATE_TAPPED"
        const val UPDATE_DOWNLOADED = "UPDATE_DOWNLOADED"

        /**
         * Lower-case values like this one and update_shared_users sit among upper-case events. The
         * case of each string is part of its identity, so the mixed style has to be kept as it is.
         */
        const val UNSUPPORTED_ANDROID_VERSION = "unsupported_android_version"
        const val SHARE_NOTIFY_THROUGH_EMAIL = "SHARE_NOTIFY_THROUGH_EMAIL"
        const val UPDATE_SHARED_USERS = "update_shared_users"

        const val OPEN_DOCUMENT="OPEN_DOCUMENT"
        /**
         * Lower-case event values. The online and offline variants differ only in their last word.
         */
        const val OPENING_REMOTE_DOC_ONLINE = "opening_remote_doc_online"
        const val OPENING_REMOTE_DOC_OFFLINE = "opening_remote_doc_offline"
        const val EDITOR_ACTIONS = "zsandroid_editoractions"
        const val DUPLICATE_SHEET = "DUPLICATE_SHEET"
        /**
         * The value has the group form zsandroid_document_load_error. It is a different string
         * from the DOCUMENT_LOAD_ERROR value above.
         */
        const val DOC_OPEN_ERROR = "zsandroid_document_load_error"
        const val UNSUPPORTED_FILE_FORMAT = "unsupported_file_format"
        const val PARSING_EXCEPTION = "PARSING_EXCEPTION"
        const val EXPORT_URL_PARSING_EXCEPTION = "EXPORT_URL_PARSING_EXCEPTION"
        const val RESOURCE_NOT_FOUND = "RESOURCE_NOT_FOUND"
        const val DESK_HELP_CENTER = "DESK_HELP_CENTER"
        const val SIGN_IN_BUTTON_CLICK = "SIGN_IN_BUTTON_CLICK"
        const val DOCUMENT_SEARCH="DOCUMENT_SEARCH"
        const val SIGN_IN_SUCCESS = "SIGN_IN_SUCCESS"
        const val SIGN_IN_ERROR = "SIGN_IN_ERROR"
        const val GOOGLE_SIGN_IN_BUTTON_CLICK = "GOOGLE_SIGN_IN_BUTTON_CLICK"
        const val TABLET_SIGN_IN = "TABLET_SIGN_IN"
        const val GET_OAUTH_TOKEN_FAILED = "GET_OAUTH_TOKEN_FAILED"
        const val GET_IAM_TOKEN_FAILED = "GET_IAM_TOKEN_FAILED"
        const val SIGN_UP_BUTTON_CLICK = "SIGN_UP_BUTTON_CLICK"
        const val SIGN_UP_SUCCESS = "SIGN_UP_SUCCESS"
        const val SIGN_UP_ERROR = "SIGN_UP_ERROR"

        /**
         * URL_ERROR and ERROR carry the group prefix, while INVALID_PASSWORD between them is a
         * lower-case value without it.
         */
        const val URL_ERROR = "zsandroid_url_error"
        const val INVALID_PASSWORD = "invalid_password"
        const val ERROR = "zsandroid_error"
        const val ERROR_OPENING_DOCUMENT = "ERROR_OPENING_DOCUMENT"
        const val OFFLINE_GROUP = "zsandroid_offline"
        const val OFFLINE_ERROR = "zsandroid_offlineerror"
        const val UNSUPPORTED_URL_LOAD_ERROR = "UNSUPPORTED_URL_LOAD_ERROR"
        const val INSERT_IMAGE = "INSERT_IMAGE"
        const val INSERT_IMAGE_ERROR = "INSERT_IMAGE_ERROR"
        const val INSERT_IMAGE_IN_CELL_ERROR = "INSERT_IMAGE_IN_CELL_ERROR"
        const val AUTH_REMOTE_OPEN = "AUTH_REMOTE_OPEN"
        const val AUTH_REMOTE_OPEN_SUCCESS = "AUTH_REMOTE_OPEN_SUCCESS"
        const val UNAUTH_REMOTE_OPEN= "UNAUTH_REMOTE_OPEN"
        const val UNAUTH_REMOTE_OPEN_SUCCESS = "UNAUTH_REMOTE_OPEN_SUCCESS"
        const val SORT_BY_OPTIONS = "SORT_BY_OPTIONS"
        const val SORT_BY_COMMENT_TYPE = "SORT_BY_COMMENT_TYPE"
        const val COMMONLY_USED_FORMULA = "COMMONLY_USED_FORMULA"
        /**
         * The value ADD_DOC_BTN_EMPTY_STATE shares little with the constant name, so searching by
         * name will not find it in recorded data.
         */
        const val ADD_SPREADSHEET_IN_EMPTY_STATE = "ADD_DOC_BTN_EMPTY_STATE"
        const val SIGN_OUT = "SIGN_OUT"
        const val DOCLISTING_LOAD_COMPLETE = "DOCLISTING_LOAD_COMPLETE"
        const val DOCLISTING_LOAD_ERROR = "DOCLISTING_LOAD_ERROR"
        const val EMPTY_RESOURCEID = "EMPTY_RESOURCEID"
        const val EMPTY_MAP = "EMPTY_MAP"
        const val REQUEST_ERROR = "REQUEST_ERROR"
        const val ADD_SHEET_FROM_QUICK_ACTION = "ADD_SHEET_FROM_QUICK_ACTION"
        const val VIEW_TAB_GROUP = "zsandroid_view_tab"
        const val HEADERS_TOGGLE = "HEADERS_TOGGLE"
        const val GRIDLINES_TOGGLE = "GRIDLINES_TOGGLE"
        const val FREEZE_PANES = "FREEZE_PANES"
        /**
         * The value has an underscore, FULL_SCREEN, that the constant name lacks.
         */
        const val FULLSCREEN="FULL_SCREEN"
        const val DISPLAY_NAME_RANGES= "DISPLAY_NAME_RANGES"
        const val SELECT_AT_MENTION_USER= "SELECT_AT_MENTION_USER"
        const val INSERT_DELETE = "INSERT_DELETE"
        const val INSERT_CHECKBOX = "INSERT_CHECKBOX"
        const val INSERT_FORMULA = "INSERT_FORMULA"
        const val INSERT_HYPERLINK = "INSERT_HYPERLINK"
        const val INSERT_CHART = "INSERT_CHART"
        const val INSERT_SHEET = "INSERT_SHEET"
        const val CHART_MOVE = "CHART_MOVE"
        const val CHART_EDIT = "CHART_EDIT"
        /**
         * Lower-case value, like non_active_sheets_detail further down.
         */
        const val ACTIVE_SHEET_DETAILS = "active_sheet_details"
        const val NON_FORMULA_SUBMIT = "NON_FORMULA_SUBMIT"
        const val ROW_RESIZE = "ROW_RESIZE"
        const val AUTO_FIT_ROW_HEIGHT = "AUTO_FIT_ROW_HEIGHT"
        const val AUTO_FIT_COL_WIDTH = "AUTO_FIT_COL_WIDTH"
        const val FONT_OPTIONS = "FONT_OPTIONS"
        const val TEXT_COLOR = "TEXT_COLOR"
        const val FILLCOLOR = "FILLCOLOR"
        /**
         * The value is APPLY_BORDER, not BORDER. It is also separate from BORDER_COLOR and
         * BORDER_LINE_TYPES in the upper-cased block at the end.
         */
        const val BORDER = "APPLY_BORDER"
        const val WRAP_TEXT = "WRAP_TEXT"
        const val CUSTOM_SORT = "CUSTOM_SORT"
        const val GOTO = "GOTO"
        const val CHART_RESIZE = "CHART_RESIZE"
        /**
         * The short name LONG_PRESS stands for the longer value PERMISSION_CHANGE_ON_LONG_PRESS.
         */
        const val LONG_PRESS = "PERMISSION_CHANGE_ON_LONG_PRESS"
        const val CELL_REF_LONG_CLICK = "CELL_REF_LONG_CLICK"
        const val FORMULA_TAB_KEY_PRESS = "FORMULA_TAB_KEY_PRESS"
        const val NAVIGATION_CLOUD_PLACE = "NAVIGATION_CLOUD_PLACE"
        const val NAVIGATION_DRAWER = "NAVIGATION_DRAWER"
        const val DRAG_AND_DROP = "DRAG_AND_DROP"
        const val REQUEST_EXCEPTION = "REQUEST_EXCEPTION"
        const val SHARE_AS_IMAGE="SHARE_AS_IMAGE"
        /**
         * The value is SHARE_AS_LINK. LINK_COPIED below extends it to SHARE_AS_LINK_COPIED, and
         * GET_SHAREABLE_LINK is a third, separate string.
         */
        const val SHAREABLE_LINK = "SHARE_AS_LINK"
        const val GET_SHAREABLE_LINK = "GET_SHAREABLE_LINK"
        const val LIKE_COMMENT = "LIKE_COMMENT"
        const val MOVE_SHEET = "MOVE_SHEET"
        const val RATE_APP_DIALOG_SHOWN = "RATE_APP_DIALOG_SHOWN"
        const val RATE_APP_IN_PLAYSTORE = "RATE_APP_IN_PLAYSTORE"
        const val RATE_APP_LATER = "RATE_APP_LATER"
        const val RENAME_SHEET = "RENAME_SHEET"
        const val DELETE_SHEET = "DELETE_SHEET"
        const val HIDE_SHEET = "HIDE_SHEET"
        const val CF_ADD_RULE = "CF_ADD_RULE"
        const val PERMISSION_CHANGED = "DOC_PERMISSION_CHANGED"
        const val CHART_DELETE = "CHART_DELETE"
        const val ADD_SHEET_IN_DOCLISTING = "ADD_SHEET_IN_DOCLISTING"
        const val FULL_VIEW_IN_COMMENT = "FULL_VIEW_IN_COMMENT"
        const val APP_LINK = "APP_LINK"
        const val APPBAR_FX_ICON = "APPBAR_FX_ICON"
        /**
         * The value is FORMULABAR_CRASH with no underscore inside. FB_CRASH further down holds
         * FORMULA_BAR_CRASH, so these two similarly named constants identify different events.
         */
        const val FORMULA_BAR_CRASH = "FORMULABAR_CRASH"
        const val EDIT_RANGE = "EDIT_RANGE"
        const val ADD_NAME_RANGES = "ADD_NAME_RANGE"
        const val COLOR_SCALE_PREVIEW_SELECTION = "COLOR_SCALE_PREVIEW_SELECTION"
        const val COLOR_SCALE_CUSTOM_COLOR_SELECTION = "COLOR_SCALE_CUSTOM_COLOR_SELECTION"
        const val APPLY_COLOR_SCALES = "APPLY_COLOR_SCALES"
        /**
         * FORMULA_SUBMIT and ARRAY_FORMULA_SUBMIT are distinct strings, and NON_FORMULA_SUBMIT
         * above is a third one.
         */
        const val FORMULA_SUBMIT = "FORMULA_SUBMIT"
        const val ARRAY_FORMULA_SUBMIT = "ARRAY_FORMULA_SUBMIT"
        const val FORMULA_RETURN_KEY_PRESS = "FORMULA_RETURN_KEY_PRESS"
        const val TYPE_AHEAD_SELECTION = "TYPE_AHEAD_SELECTION"
        const val FORMULA_SUGGESTION_SELECTION = "FORMULA_SUGGESTION_SELECTION"
        /**
         * ZIA is a group followed by its events. Two of those events break the pattern: ZIA_ERROR
         * holds ZIA_ERROR_NULL_DATA, and ZIA_EXPLORE_MODE holds EXPLORE_MODE with no ZIA_ prefix.
         */
        const val ZIA = "zsandroid_zia"
        const val ZIA_QUERY = "ZIA_QUERY"
        const val ZIA_FETCH_QUERY = "ZIA_FETCH_QUERY"
        const val ZIA_OPEN = "ZIA_OPEN"
        const val ZIA_ERROR = "ZIA_ERROR_NULL_DATA"
        const val ZIA_FILTER = "ZIA_FILTER"
        const val ZIA_SUGGESTION = "ZIA_SUGGESTION"
        const val ZIA_MIC_USAGE = "ZIA_MIC_USAGE"
        const val ZIA_EXPLORE_MODE = "EXPLORE_MODE"
        const val ZIA_DETECT_TABLE = "ZIA_DETECT_TABLE"
        const val ZIA_SAVE = "ZIA_SAVE"
        /**
         * The group value zsandroid_hidden does not match the constant name VISIBILITY.
         */
        const val VISIBILITY = "zsandroid_hidden"
        const val PEX_CONNECTION = "zsandroid_pex_connection"
        const val COMMENT_ACTIONS = "zsandroid_comment_actions"
        const val ADD_COMMENT = "ADD_COMMENT"
        const val REPLY_COMMENT = "REPLY_COMMENT"
        const val DELETE_REPLY = "DELETE_REPLY"
        const val EDIT_REPLY = "EDIT_REPLY"
        const val VIEW_LIKED_LIST = "VIEW_LIKED_LIST"
        const val RESOLVE_COMMENT = "RESOLVE_COMMENT"
        const val DELETE_COMMENT = "DELETE_COMMENT"
        const val FAVORITE = "FAVORITE"
        const val FAVORITE_REQUEST_STATUS = "FAVORITE_REQUEST_STATUS"
        const val TRASH_DOCUMENT = "TRASH_DOCUMENT"
        const val TRASH_REQUEST_STATUS = "TRASH_REQUEST_STATUS"
        /**
         * The parsing and import lifecycle values are lower-case, including password_protected at
         * the end of the run.
         */
        const val PARSING_START = "parsing_start"
        const val PARSING_SUCCESS = "parsing_success"
        const val PARSING_FAILURE = "parsing_failure"
        const val IMPORTING_TO_CLOUD = "importing_to_cloud"
        const val IMPORT_FAILURE = "import_failure"
        const val IMPORT_SUCCESS = "import_success"
        const val PASSWORD_PROTECTED = "password_protected"
        const val SAVE_AS_NEW_SPREADSHEET = "SAVE_AS_NEW_SPREADSHEET"
        const val RELOAD_DOCUMENT = "zsandroid_reload_document"
        const val KEY_BOARD_TOGGLE_ICON = "KEY_BOARD_TOGGLE_ICON"
        const val HARD_KEYBOARD_RETURN_KEY = "HARD_KEYBOARD_RETURN_KEY"
        const val ON_BOARD_ACTIONS = "zsandroid_on_board_actions"
        /**
         * The page number in the name becomes a spelled-out word in the value. For example, page 0
         * gives WALKTHROUGH_ZERO and page 3 gives WALKTHROUGH_THREE.
         */
        const val WALKTHROUGH_PAGE_0 = "WALKTHROUGH_ZERO"
        const val WALKTHROUGH_PAGE_1 = "WALKTHROUGH_ONE"
        const val WALKTHROUGH_PAGE_2 = "WALKTHROUGH_TWO"
        const val WALKTHROUGH_PAGE_3 = "WALKTHROUGH_THREE"
        const val PRODUCT_TOUR = "PRODUCT_TOUR"
        const val CREATE_NEW_DOCUMENT = "CREATE_NEW_DOCUMENT"
        const val CREATE_NEW_DOCUMENT_FROM_SHORTCUT = "CREATE_NEW_DOCUMENT_FROM_SHORTCUT"
        /**
         * There is one sign-up event per store. OTHER_APP_STORE below drops the NEW_SIGN_UP_
         * prefix, so it does not match a prefix search on that family.
         */
        const val NEW_SIGN_UP_GOOGLE_PLAYSTORE = "NEW_SIGN_UP_GOOGLE_PLAYSTORE"
        const val NEW_SIGN_UP_HUAWEI_STORE = "NEW_SIGN_UP_HUAWEI_STORE"
        const val NEW_SIGN_UP_MI_STORE = "NEW_SIGN_UP_MI_STORE"
        const val NEW_SIGN_UP_SAMSUNG_STORE = "NEW_SIGN_UP_SAMSUNG_STORE"
        const val NEW_SIGN_UP_AMAZON_STORE = "NEW_SIGN_UP_AMAZON_STORE"
        const val OTHER_APP_STORE = "OTHER_APP_STORE"
        const val POLICIES = "POLICIES"
        const val ACCESS_DEVICE_SPREADSHEET= "ACCESS_DEVICE_SPREADSHEET"
        const val SAVE_TO_DEVICE_STORAGE = "SAVE_TO_DEVICE_STORAGE"
        const val IMAGE_INSERTED_FROM_GALLERY="IMAGE_INSERTED_FROM_GALLERY"
        const val SAVE_TO_MY_ACCOUNT = "SAVE_TO_MY_ACCOUNT"
        const val CREATE_DOCUMENT= "CREATE_DOCUMENT"
        const val DOCUMENT_OPENED = "DOCUMENT_OPENED"
        const val NAVIGATE_COMMENT = "NAVIGATE_COMMENT"
        const val ACCESS_CLOUD_SERVICE_FILES= "ACCESS_CLOUD_SERVICE_FILES"
        const val CLOUD_DRIVE_FILE_ACTION = "CLOUD_DRIVE_FILE_ACTION"
        const val EDIT_COMMENT = "EDIT_COMMENT"
        const val MAPS = "MAPS"
        const val CREATE_NEW_DOCUMENT_FAB_CLICK= "CREATE_NEW_DOCUMENT_FAB_CLICK"
        const val CONTACT_ICON_TOGGLE = "CONTACT_ICON_TOGGLE"
        const val SHEET_TAB_TOGGLE = "SHEET_TAB_TOGGLE"
        const val CHART_PLAY = "CHART_PLAY"
        const val CLOUD_SERVICE_GROUP = "zsandroid_cloud_service"
        const val REMOVE_CLOUD_SERVICE_ACCOUNT = "REMOVE_CLOUD_SERVICE_ACCOUNT"
        const val ADD_NEW_CLOUD_SERVICE="ADD_NEW_CLOUD_SERVICE"
        const val FETCH_CLOUD_ACCOUNTS="FETCH_CLOUD_ACCOUNTS"
        const val CLOUD_ACCOUNTS_FETCH_RESULT="CLOUD_ACCOUNTS_FETCH_RESULT"
        const val SERVICE_AUTHENTICATION_RESULT="SERVICE_AUTHENTICATION_RESULT"
        const val SERVICE_AUTH_CODE_FETCH_RESULT="SERVICE_AUTH_CODE_FETCH_RESULT"
        const val IMAGE_INSERT_FROM_ZS_CAMERA = "IMAGE_INSERT_FROM_ZS_CAMERA"
        const val FORMULA_GROUP = "zsandroid_formula"
        const val FORMAT_OPTIONS_IN_EDITOR = "FORMAT_OPTIONS_IN_EDITOR"
        const val FORMAT_BAR_CLICK = "FORMAT_BAR_CLICK"
        const val FORMAT_BAR_LONG_CLICK = "FORMAT_BAR_LONG_CLICK"
        const val FB_TEST = "zsandroid_fbtest"
        /**
         * Each NUMBER_FORMAT_ name maps to a shorter NF_ value. For example,
         * NUMBER_FORMAT_DATE_TIME holds NF_DATE_TIME. NUMBER_FORMAT_SHORTCUTS in the last block
         * follows the same NF_ form.
         */
        const val NUMBER_FORMAT_PERCENTAGE = "NF_PERCENTAGE"
        const val NUMBER_FORMAT_REGIONAL = "NF_REGIONAL"
        const val NUMBER_FORMAT_CURRENCY = "NF_CURRENCY"
        const val NUMBER_FORMAT_NUMBER = "NF_NUMBER"
        const val NUMBER_FORMAT_DATE_TIME = "NF_DATE_TIME"
        const val NUMBER_FORMAT_DURATION = "NF_DURATION"
        const val CHART_ACTION = "zsandroid_chart_action"
        const val DATE_TIME_ICON_TOGGLE = "DATE_TIME_ICON_TOGGLE"
        const val DATE_TIME_PICKER_SUBMIT ="DATE_TIME_PICKER_SUBMIT"
        const val TIME_ICON_TOGGLE = "TIME_ICON_TOGGLE"
        const val TIME_PICKER_SUBMIT ="TIME_PICKER_SUBMIT"
        const val DATE_ICON_TOGGLE = "DATE_ICON_TOGGLE"
        const val DATE_PICKER_SUBMIT ="DATE_PICKER_SUBMIT"
        const val FILE_DETAILS = "file_details"
        /**
         * The value TYPEAHEAD_ITEM_CLICKED joins TYPE and AHEAD. TYPE_AHEAD_SELECTION above keeps
         * the underscore, so the two do not share a common prefix.
         */
        const val TYPE_AHEAD_ITEM_CLICKED = "TYPEAHEAD_ITEM_CLICKED"
        const val TYPE_AHEAD_AUTO_FILL = "TYPEAHEAD_AUTO_FILL"
        const val MULTILINE_ICON = "MULTILINE_ICON"
        const val COLUMN_RESIZE = "COLUMN_RESIZE"
        const val VIEW_DETAILED_COMMENT = "VIEW_DETAILED_COMMENT"
        const val VIEW_COMMENTS_LIST = "VIEW_COMMENTS_LIST"
        const val NON_ACTIVE_SHEETS_DETAIL = "non_active_sheets_detail"
        const val FATAL_SHEET_DOES_NOT_EXIST = "FATAL_SHEET_DOES_NOT_EXIST_SWITCHING_TO_SHEET_ZERO"
        /**
         * Row and column values are plural, such as HIDE_ROWS. UNHIDE_SHEET holds HIDDEN_SHEET,
         * not an UNHIDE_ string.
         */
        const val HIDE_ROW = "HIDE_ROWS"
        const val UNHIDE_ROW = "UNHIDE_ROWS"
        const val HIDE_COL = "HIDE_COLUMNS"
        const val UNHIDE_COL = "UNHIDE_COLUMNS"
        const val UNHIDE_SHEET = "HIDDEN_SHEET"
        const val IMAGE_RESIZED = "IMAGE_RESIZED"
        const val IMAGE_MOVED = "IMAGE_MOVED"
        /**
         * The MR_ family has five rule events, and each value equals its constant name.
         */
        const val MR_ADD_RULE = "MR_ADD_RULE"
        const val MR_EDIT_RULE = "MR_EDIT_RULE"
        const val MR_DELETE_RULE = "MR_DELETE_RULE"
        const val MR_REORDER_RULE = "MR_REORDER_RULE"
        const val MR_SHEET_SELECT = "MR_SHEET_SELECT"
        const val FORMULA_RESTORE_STATE_ACTION = "FORMULA_RESTORE_STATE_ACTION"
        const val IMPORT_SPREADSHEET = "IMPORT_SPREADSHEET"
        const val IMPORT_SPREADSHEET_EXCEPTION = "IMPORT_SPREADSHEET_EXCEPTION"
        const val IMPORT_SPREADSHEET_EXCEPTION_ON_TOKEN_FETCH_FAIL= "IMPORT_SPREADSHEET_EXCEPTION_ON_TOKEN_FETCH_FAIL"
        const val IMPORT_SPREADSHEET_PERMISSION_DENIED = "IMPORT_SPREADSHEET_PERMISSION_DENIED"
        const val IMPORT_SPREADSHEET_ERROR= "IMPORT_SPREADSHEET_ERROR"
        const val IMPORT_REMOTE_DOC_FROM_THIS_DEVICE="IMPORT_REMOTE_DOC_FROM_THIS_DEVICE"
        const val IMPORT_REMOTE_DOC_FROM_FILE_MANAGER = "IMPORT_REMOTE_DOC_FROM_FILE_MANAGER"
        const val IMPORT_SPREADSHEET_CALL="IMPORT_SPREADSHEET_CALL"
        const val OFFLINE_APPBARMENU_EDIT = "OFFLINE_APPBARMENU_EDIT"
        /**
         * The value ole_presence is lower-case and shares nothing with the constant name.
         */
        const val OFFLINE_DOCUMENT_WITH_OLE = "ole_presence"
        const val LINK_COPIED = "SHARE_AS_LINK_COPIED"
        const val IMPORT_FROM_DEVICE_LISTING = "IMPORT_FROM_DEVICE_LISTING"
        const val IMPORT_FROM_DEVICE_LISTING_ERROR = "IMPORT_FROM_DEVICE_LISTING_ERROR"
        const val ZANALYTICS = "ZANALYTICS"
        const val SCOPE_ENHANCE_EVENT = "SCOPE_ENHANCE_EVENT"
        const val USER_CAPABILITIES_ERROR = "USER_CAPABILITIES_ERROR"
        const val CELL_REF_CLICK = "CELL_REF_CLICK"
        const val PERMISSION_DENIAL = "PERMISSION_DENIAL"
        const val EDITOR_ON_LOW_MEMORY = "EDITOR_ON_LOW_MEMORY"
        const val DOCLISTING_ON_LOW_MEMORY = "DOCLISTING_ON_LOW_MEMORY"
        const val CF_GROUP = "zsandroid_conditional_format"
        /**
         * The value is lower-case and spells collaborator in full: join_collaborator_request.
         */
        const val JOIN_COLLAB_REQUEST = "join_collaborator_request"
        const val UI_SCROLL_IN_APP_BAR = "UI_SCROLL_IN_APP_BAR"
        const val PASTE_CLIPBOARD_ERROR = "PASTE_CLIPBOARD_ERROR"

        /**
         * There are two separate feedback pairs. FEEDBACK_NOT_SENT holds FEEDBACK_SENDING_FAILED,
         * unlike USER_FEEDBACK_FAILED above it.
         */
        const val USER_FEEDBACK_SENT = "USER_FEEDBACK_SENT"
        const val USER_FEEDBACK_FAILED = "USER_FEEDBACK_FAILED"
        const val FEEDBACK_SENT = "FEEDBACK_SENT"
        const val FEEDBACK_NOT_SENT = "FEEDBACK_SENDING_FAILED"

        /**
         * The value reads IMAGE_INSERT_FROM_LIBRARY, while IMAGE_INSERTED_FROM_GALLERY earlier
         * keeps INSERTED in its value.
         */
        const val IMAGE_INSERTED_FROM_LIBRARY = "IMAGE_INSERT_FROM_LIBRARY"
        const val ZS_CAMERA_SUBMIT_PIC = "ZS_CAMERA_SUBMIT_PIC"
        const val ZS_CAMERA_ACTIONS_GROUP = "zsandroid_zs_camera_actions"
        const val ZS_CAMERA_CAPTURE = "ZS_CAMERA_CAPTURE"
        const val ZS_CAMERA_FLASH_ON = "ZS_CAMERA_FLASH_ON"
        const val ZS_CAMERA_FLASH_OFF = "ZS_CAMERA_FLASH_OFF"
        const val ZS_CAMERA_RETAKE = "ZS_CAMERA_RETAKE"
        const val ZS_FRONT_CAMERA = "ZS_FRONT_CAMERA"
        const val ZS_BACK_CAMERA = "ZS_BACK_CAMERA"
        /**
         * Both values drop the _ACTIVITY ending that the constant names carry.
         */
        const val GALLERY_IMAGE_SENT_FOR_INSERTION_FROM_PREVIEW_ACTIVITY = "GALLERY_IMAGE_SENT_FOR_INSERTION_FROM_PREVIEW"
        const val LIB_IMAGE_SENT_FOR_INSERTION_FROM_PREVIEW_ACTIVITY = "LIB_IMAGE_SENT_FOR_INSERTION_FROM_PREVIEW"
        const val LIB_IMAGE_SENT_FOR_OCR = "LIB_IMAGE_SENT_FOR_OCR"
        const val ZS_IMG_DELETED_ON_RETAKE = "ZS_IMG_DELETED_ON_RETAKE"
        const val PRINT_OPTION_CLICK=  "PRINT_OPTION_CLICK"
        const val PRINT_EXPORTED_PDF_SAVED=  "PRINT_EXPORTED_PDF_SAVED"
        const val FORMULA_LISTING_PAGE = "FORMULA_LISTING_PAGE"
        const val FORMULA_SEARCH = "FORMULA_SEARCH"
        /**
         * This value ends with an underscore, so the underscore is part of the string wherever the
         * constant is used.
         */
        const val FORMULA_SUGGESTION_CLICKED = "FORMULA_SUGGESTION_CLICKED_"
        /**
         * Holds FORMULA_BAR_CRASH. The similar FORMULA_BAR_CRASH constant above holds
         * FORMULABAR_CRASH, so the two count as separate events.
         */
        const val FB_CRASH = "FORMULA_BAR_CRASH"
        const val FORMULA_INFO = "FORMULA_INFO"
        const val SYNTAX_INFO = "SYNTAX_INFO"
        const val APP_LINK_ERROR_RID_NULL = "APP_LINK_ERROR_RID_NULL"
        const val IMAGE_LOAD = "IMAGE_LOAD"
        const val FORMULA_BAR_BACK_PRESS = "FORMULA_BAR_BACK_PRESS"
        const val FORMULA_ARGUMENT_TAPPED = "FORMULA_ARGUMENT_TAPPED"

        const val FORMULA_BAR_FX_ICON = "FORMULA_BAR_FX_ICON"
        const val FORMULA_BAR_TOGGLE = "FORMULA_BAR_TOGGLE"
        /**
         * In these values, hide maps to DISABLE_PAINTER and show maps to ENABLE_PAINTER, and the
         * copy action is COPY_FORMAT.
         */
        const val HIDE_FORMAT_PAINTER= "DISABLE_PAINTER"
        const val SHOW_FORMAT_PAINTER="ENABLE_PAINTER"
        const val COPY_FORMAT_PAINTER = "COPY_FORMAT"
        const val DOCUMENT_SHARED = "DOCUMENT_SHARED"
        const val FORMULA_ARGUMENT_OPTIONS_SHOWN = "FORMULA_ARGUMENT_OPTIONS_SHOWN"


        const val MORE_OPTIONS_CLICK = "MORE_OPTIONS_CLICK"
        const val DOCUMENT_RENAME = "DOCUMENT_RENAME"
        const val DOCUMENT_OPTIONS = "DOCUMENT_OPTIONS"
        const val FUNCTION_ARGUMENT_EXCEPTION= "FUNCTION_ARGUMENT_EXCEPTION"
        const val SHEET_TAB_COLOR= "SHEET_TAB_COLOR"
        const val SHEET_PASTE = "SHEET_PASTE"
        const val SHEET_COPY = "SHEET_COPY"

        //Pick list
        const val PICKLIST_CREATE = "PICK_LIST_CREATE"
        /**
         * Pick-list names use PICKLIST_ while their values use PICK_LIST_, often with extra words.
         * For example, PICKLIST_DONE holds PICK_LIST_ACTION_DONE. PICK_LIST_SELECTION is the only
         * one whose name equals its value.
         */
        const val PICKLIST_EDIT = "PICK_LIST_EDIT"
        const val PICKLIST_MANAGE = "PICK_LIST_MANAGE"
        const val PICKLIST_ADD_ITEM = "PICK_LIST_ADD_NEW_ITEM"
        const val PICKLIST_DEFAULT_SELECTION = "PICK_LIST_DEFAULT_ITEM_SELECTION"
        const val PICKLIST_DONE = "PICK_LIST_ACTION_DONE"
        const val PICKLIST_ERROR = "PICK_LIST_ERROR"
        const val PICKLIST_FORMAT_STYLE = "PICK_LIST_FORMAT_STYLE_ADDED"
        const val PICKLIST_ITEMS_REORDER = "PICK_LIST_ITEMS_REORDERED"
        const val PICKLIST_ITEM_SUBMIT = "PICK_LIST_ITEMS_SUBMIT"
        const val PICKLIST_ITEM_SWIPE_TO_DELETE = "PICK_LIST_ITEMS_SWIPED_TO_DELETE"
        const val PICKLIST_MANAGE_ITEMS_SWIPE_TO_DELETE = "PICK_LIST_DELETED_BY SWIPE"
        const val PICKLIST_RANGE_SELECTION = "PICK_LIST_RANGE_SELECTION"
        const val PICKLIST_SORT = "PICK_LIST_ITEMS_SORT"
        const val PICK_LIST_SELECTION = "PICK_LIST_SELECTION"

        /**
         * The chart events here use the same upper-case style as CHART_MOVE and CHART_EDIT above.
         */
        const val REFRESH_CHART = "REFRESH_CHART"
        const val CHART_CLONE = "CHART_CLONE"
        const val CHART_EXPLORE = "CHART_EXPLORE"
        const val FAB_DATA_FROM_PICTURE ="FAB_DATA_FROM_PICTURE"

        //Upper-cased action names
        val CUT = "Cut".toUpperCase()
        /**
         * These are val, not const val, because toUpperCase is a function call the compiler does
         * not fold into a constant. Each one is computed once when the companion object
         * initialises, and none can appear where a compile-time constant is required, such as an
         * annotation argument.
         */
        val COPY = "Copy".toUpperCase()
        val PASTE = "Paste".toUpperCase()
        val CLEAR = "Clear".toUpperCase()
        /**
         * Entries that pass Locale.ROOT get a mapping that does not depend on the device. Entries
         * calling toUpperCase() with no argument use the JVM default locale at the moment of
         * initialisation. Here Fill becomes FILL.
         */
        val FILL = "Fill".toUpperCase(Locale.ROOT)
        val SHOW_NOTE = "Show_note".toUpperCase()
        val SHOW_HYPERLINK = "Show_Hyperlink".toUpperCase(Locale.ROOT)
        val EDIT_HYPERLINK = "Edit_Hyperlink".toUpperCase(Locale.ROOT)
        val FIND_ACTION = "Find_action".toUpperCase(Locale.ROOT)
        val REPLACE_ACTION = "Replace_action".toUpperCase(Locale.ROOT)
        val SUBMIT = "Submit".toUpperCase(Locale.ROOT)
        val UNDO = "Undo".toUpperCase()
        val REDO = "Redo".toUpperCase()
        val BOLD = "Bold".toUpperCase()
        val ITALIC = "Italic".toUpperCase(Locale.ROOT)
        val UNDERLINE = "Underline".toUpperCase(Locale.ROOT)
        /**
         * Upper-casing changes only letter case, so StrikeThrough becomes STRIKETHROUGH with no
         * underscore between the words.
         */
        val STRIKETHROUGH = "StrikeThrough".toUpperCase(Locale.ROOT)
        val ALIGNMENT = "Alignment".toUpperCase(Locale.ROOT)
        val BORDER_COLOR = "Border_color".toUpperCase()
        /**
         * The result is BORDER_LINE_TYPE, singular, even though the constant name is plural.
         */
        val BORDER_LINE_TYPES = "Border_line_type".toUpperCase(Locale.ROOT)
        val MERGE_CELLS = "Merge_cells".toUpperCase()
        val SORT = "Sort".toUpperCase()
        val FILTER = "Filter".toUpperCase(Locale.ROOT)
        /**
         * The result is CONDITIONAL_FORMAT, without the APPLY_ that appears in the constant name.
         */
        val APPLY_CONDITIONAL_FORMAT = "Conditional_format".toUpperCase(Locale.ROOT)
        /**
         * NF_SHORTCUTS is already upper-case, so upper-casing returns an equal string.
         */
        val NUMBER_FORMAT_SHORTCUTS = "NF_SHORTCUTS".toUpperCase()
        val INSERT_NOTE = "Insert_note".toUpperCase()
    }
}
