/*
 * Gives each named piece of spreadsheet state, response field and operation kind an integer code,
 * so that numbers rather than names can serve as keys. In the shown use, a code is turned into a
 * JSON key string: the request manager looks for Integer.toString(SYNC_RESPONSE), that is "230",
 * in each server reply. Codes 1 through 203 run without a gap, while those from 206 on are sparse,
 * so a missing code can't be guessed from its neighbours. In several places the declaration order
 * differs from the numeric order, so each value has to be read where it is declared.
 */
package com.zoho.sheet.android.integration.editor.model.constants;

/**
 * Interface for mapping index to the property it is used for;
 * 
 * 
 */
public interface CommandConstantsPreview {
    /**
     * Codes begin at 1, and no constant here uses 0, so 0 never matches any of these keys.
     */
    public static final int PERSISTED_POSITIONS = 1;
    public static final int USED_CURSORS = 2;
    public static final int ACTION_IDENTIFIER = 3;
    public static final int ARRAY_FORMULAS = 4;
    public static final int CELL_COMMENTS = 5;
    public static final int CELL_STYLES = 6;
    public static final int ROW_DATA = 7;
    public static final int COLUMN_DATA = 8;
    public static final int FORMULA_CELLS = 9;
    public static final int MERGE_CELLS = 10;
    public static final int HIDDEN_ROWS = 11;
    public static final int HIDDEN_COLS = 12;
    public static final int FREEZE_PANES = 13;

    /** Undo-Redo Manager Constants */

    public static final int COLUMN_SHIFT = 15;
    /**
     * Declared after COLUMN_SHIFT although its code is one lower; the two shift codes fill 14 and
     * 15 between FREEZE_PANES and NAMED_RANGE.
     */
    public static final int ROW_SHIFT = 14;

    /**
     * NAMED_RANGE and the four codes after it take 16 to 20; the named-range add, delete, modify
     * and list codes are values of their own, separate from the general ADD, REMOVE and MODIFY
     * further down.
     */
    public static final int NAMED_RANGE = 16;

    public static final int NAMED_RANGE_ADD = 17;

    public static final int NAMED_RANGE_DELETE = 18;

    public static final int NAMED_RANGE_MODIFY = 19;

    public static final int NAMED_RANGE_LIST = 20;

    public static final int WORKSHEETS = 21;

    public static final int ACTIVESHEET_NAME = 22;

    public static final int DOCUMENT_META = 23;

    public static final int DOCUMENT_NAME = 24;

    public static final int RESOURCE_ID = 25;

    public static final int DOCUMENT_ID = 26;

    public static final int DOC_SETTINGS = 27;

    public static final int FORM_RANGE = 28;

    public static final int PIVOT = 29;

    public static final int OLE_DATA = 30;

    public static final int ROW_HEADERS = 31;

    public static final int COLUMN_HEADERS = 32;

    public static final int USERS_METAINFO = 33;

    public static final int ZUID = 34;

    public static final int ASSOCIATED_SHEET_NAME = 35;

    /**
     * Codes 36 to 39 go to FOCUS, ACTIVE_CELL, FOCUS_TYPE and FOCUS_RANGE_ARY in that numeric
     * order, which is not the order in which these lines declare them.
     */
    public static final int ACTIVE_CELL = 37;

    public static final int FOCUS_TYPE = 38;
    public static final int FOCUS = 36;

    public static final int CELLSTYLES_DEFINITION = 40;

    public static final int ACTIVE_INFO = 41;
    public static final int FOCUS_RANGE_ARY = 39;

    public static final int ACTIVE_RANGES = 42;

    /**
     * META_DEFINITION is 44, between IS_NEW_CLIENT_RESPONSE at 43 and ADD at 45, even though 43 is
     * declared after both.
     */
    public static final int META_DEFINITION = 44;

    public static final int ADD = 45;
    public static final int IS_NEW_CLIENT_RESPONSE = 43;

    public static final int MODIFY = 46;

    public static final int REMOVE = 47;

    /**
     * DELETE is 49 and INSERT is 48, despite the declaration order; OPERATION_TYPE takes the next
     * code, 50.
     */
    public static final int DELETE = 49;
    public static final int INSERT = 48;
    public static final int OPERATION_TYPE = 50;

    public static final int SHIFT_MODE = 51;

    public static final int MOVE = 52;

    public static final int RENAME = 53;

    public static final int TABCOLOR = 54;

    /**
     * ROW is 55 and COLUMN is 56, again the reverse of their declarations.
     */
    public static final int COLUMN = 56;
    public static final int ROW = 55;
    public static final int SYNC_STYLES = 57;

    public static final int ROW_HEADERS_DEFINITION = 58;
    public static final int COLUMN_HEADERS_DEFINITION = 59;
    public static final int NEWLY_CREATED_STYLES = 60;
    public static final int RANGE_LIST = 61;
    public static final int FILTER_RANGE = 62;

    public static final int FILTERED_ROWS = 63;

    // Filters
    public static final int FILTER_DETAILS = 64;
    public static final int FILTER_CRITERIA_APPLIED_COLS = 65;

    public static final int RECONSTRUCT_FILTER_ICONS = 66;
    public static final int TOGGLE_FILTER = 67;
    public static final int COPY_TO_CLIP = 68;

    public static final int COLUMN_LEVEL_CELLSTYLES = 69;
    public static final int SYNC_CELL_STYLES = 70;
    public static final int SYNC_ROW_STYLES = 71;
    public static final int SYNC_COL_STYLES = 72;

    // Zoom
    public static final int ZOOM = 73;

    public static final int CONDITIONALFORMAT = 74;
    public static final int DATAVALIDATION = 75;

    public static final int META = 76;

    public static final int SHEET_META = 77;

    public static final int CELL_META = 78;
    /**
     * SYNC (79) is a separate code from SYNC_STYLES (57), from SYNC_CELL_STYLES to SYNC_COL_STYLES
     * (70 to 72) and from SYNC_RESPONSE (230); none of them stands in for another.
     */
    public static final int SYNC = 79;
    public static final int APPEND = 80;

    public static final int DATA = 81;
    public static final int TYPE = 82;
    public static final int RESIZE = 83;
    public static final int FAULTY = 84;
    public static final int CELLS = 85;
    public static final int RANGES = 86;
    public static final int DATAVALIDATION_MESSAGE = 87;
    public static final int IS_STOPEDIT = 88;
    public static final int ERRORMSG = 89;
    public static final int CELL_INDEX = 90;
    public static final int IS_SERVER_ACTION = 91;

    public static final int DATA_HEADER = 92;
    /**
     * Three action-id codes follow in a row: LAST_EXECUTED_ACTION_ID is 93, LAST_SAVED_ID is 94
     * and EXECUTED_ACTION_ID is 95.
     */
    public static final int LAST_EXECUTED_ACTION_ID = 93;
    public static final int LAST_SAVED_ID = 94;
    public static final int EXECUTED_ACTION_ID = 95;
    public static final int DIRECT_UPDATE = 96;
    public static final int RSID = 97;
    /**
     * The four cell shift directions take 98 to 101, in this order: insert top, insert left,
     * delete bottom, delete right.
     */
    public static final int INSERT_CELL_TOP = 98;
    public static final int INSERT_CELL_LEFT = 99;

    public static final int DELETE_CELL_BOTTOM = 100;
    public static final int DELETE_CELL_RIGHT = 101;
    public static final int PROTECTED_RANGES = 102;
    public static final int PROTECTED_SHEETS = 103;
    public static final int ERROR = 104;

    // Form constants
    public static final int FORM_RID = 105;
    public static final int FORM_SHEETS = 106;
    public static final int SOURCE = 107;
    public static final int TARGET = 108;
    public static final int ISEDITABLE = 109;
    public static final int ISSHARABLE = 110;

    public static final int APPLIED_COND_STYLE_NAME = 111;

    public static final int LAST_SAVED_TIME = 112;
    public static final int MAX_USED_CELL = 113;
    public static final int IS_REVERT_VERSION = 114;
    public static final int IS_CONTAINS_OLEOBJ = 115;

    public static final int DOCUMENT_SERVED_STATE = 116;
    public static final int HIDE_GRID = 117;

    public static final int VERSION = 118;
    /**
     * CSRF at 119 is a different key from CSRF_PARAM_NAME (124) and CSRF_TOKEN (125).
     */
    public static final int CSRF = 119;
    public static final int DOC_CTX_INFO = 120;
    public static final int REBRAND_INFO = 121;

    public static final int USER_INFO = 122;

    public static final int BUILD_VERSION = 123;
    public static final int CSRF_PARAM_NAME = 124;
    public static final int CSRF_TOKEN = 125;
    public static final int CTX_PATH = 126;
    public static final int ACCESS_IDENTITY = 127;
    public static final int DOCUMENT_CTX_PATH = 128;
    public static final int LOGIN_NAME = 129;
    public static final int EMAIL_ID = 130;
    public static final int REBRAND_PROPERTIES = 131;
    public static final int VERSION_NUMBER = 132;
    public static final int FULL_NAME = 133;

    public static final int LOADING_INFO = 134;

    public static final int CHECK_BOX = 135;

    public static final int IMAGE = 136;
    public static final int ISSCRATCH = 137;

    public static final int SERVERCLIP = 138;

    public static final int USER_META = 139;
    public static final int COLORSCALE = 140;

    // Chart constants
    public static final int CHART = 141;

    public static final int CHART_DETAILS = 142;

    /**
     * DECIMAL_SEPERATOR is 144 and THOUSAND_SEPERATOR is 143, the reverse of their declaration
     * order.
     */
    public static final int DECIMAL_SEPERATOR = 144;

    public static final int THOUSAND_SEPERATOR = 143;

    public static final int LANGUAGE = 145;

    public static final int COUNTRY = 146;

    public static final int FORMATTYPE = 147;

    public static final int FORMATSTRING = 148;

    public static final int REGIONALTYPE = 149;

    public static final int DECIMALS = 150;

    public static final int LEADINGZEROES = 151;

    public static final int ISGROUPINGUSED = 152;

    public static final int DATEFMRT = 153;
    public static final int ISCUSTOM = 154;

    public static final int NEGATIVEFRMT = 155;

    public static final int SYMBOL = 156;

    public static final int FRACTION_DIGITS = 157;

    public static final int TIMEFMRT = 158;

    public static final int DOC_POINTER = 159;

    public static final int SPREADSHEET_SETTINGS = 160;
    /**
     * DATE is 161 and FORMAT_DATE is 162, so DATE comes first numerically although it is declared
     * second.
     */
    public static final int FORMAT_DATE = 162;
    public static final int DATE = 161;
    public static final int TIME = 163;
    public static final int DATETIME = 164;
    public static final int DEFAULT_DATETIME = 165;
    public static final int TIME_DURATION = 166;
    public static final int CURRENCY = 167;

    public static final int CURRENCYSYMBOL = 168;

    public static final int LOCALUTILCURSYMBOLS = 169;

    public static final int CURRENCYSYMBOL_HTML = 170;

    public static final int CURRENCYNAME = 171;

    public static final int WORKBOOKLOCALE = 172;

    public static final int SPREADSHEET_PROPERTIES = 173;

    public static final int DOCUMENT_OWNER = 174;
    public static final int TOPVERSION = 175;
    public static final int DOC_CREATED_TIME = 176;
    public static final int DOC_LAST_OPENED_TIME = 177;
    public static final int RECENTLY_MODIFIED_BY = 178;
    public static final int RECENT_MODIFICATION_TIME = 179;
    public static final int SHARED_DETAILS = 180;
    public static final int PUBLISHED_TO = 181;
    public static final int PUBLISHED_AS = 182;
    public static final int PUBLISHED_VIEWS = 183;
    public static final int SHARED_TO = 184;

    /**
     * IMAGE_ZINDEX through IMAGE_ID fill 185 to 201, seventeen consecutive codes in declaration
     * order.
     */
    public static final int IMAGE_ZINDEX = 185;
    public static final int IMAGE_HEIGHT = 186;
    public static final int IMAGE_WIDTH = 187;
    public static final int IMAGE_ROW = 188;
    public static final int IMAGE_COLUMN = 189;
    public static final int IMAGE_ROW_DIFF = 190;
    public static final int IMAGE_COL_DIFF = 191;
    public static final int IMAGE_NAME = 192;
    public static final int IMAGE_STYLE_NAME = 193;
    public static final int IMAGE_TEXT_STYLE_NAME = 194;
    public static final int IMAGE_URL = 195;
    public static final int IMAGE_TITLE = 196;
    public static final int IMAGE_DESC = 197;
    public static final int IMAGE_HYPERLINK = 198;
    public static final int IMAGE_ACTUAL_HEIGHT = 199;
    public static final int IMAGE_ACTUAL_WIDTH = 200;
    public static final int IMAGE_ID = 201;
    public static final int CHART_EDIT = 202;
    /**
     * Holds 202, the same value as CHART_EDIT, so both names address one key.
     */
    public static final int EDIT = 202;
    /**
     * 203 is the last code of the gap-free run that starts at 1.
     */
    public static final int MERGE_ACROSS = 203;

    /**
     * From here on the codes are sparse: 204, 205 and 207 to 211 are not used.
     */
    public static final int MAX_USED_CELLFORMAT = 206;

    public static final int ICONSET = 212;

    public static final int DEAULT_LOCALE_DATE_FORMAT = 227;

    public static final int DOCUMENT_LOCALE = 219;
    public static final int TIME_ZONE = 221;

    public static final int DOC_OWNER = 225;

    public static final int DATE_SEPARATOR = 226;

    public static final int APPLIED_COND_STYLE = 224;
    /**
     * Holds 225, the same value as DOC_OWNER above, so the two names address one key.
     */
    public static final int ISDOCOWNER = 225;

    /**
     * When a server reply contains the key "230", the request manager passes the object under that
     * key to the sync handler instead of running its client-first step.
     */
    public static final int SYNC_RESPONSE = 230;

    public static final int BUTTON = 236;

    // Share constants

    public static final int SHARE_META = 237;

    public static final int SHARE_TYPE = 238;

    public static final int SHARE_INFO = 239;

    /**
     * SHARE_USER_INFO sits at 270, apart from SHARE_META to SHARE_INFO at 237 to 239.
     */
    public static final int SHARE_USER_INFO = 270;

    // Discussion

    public static final int DISCUSSION = 246;

    public static final int HIDE_SHEETS = 250;
    public static final int UNHIDE_SHEETS = 251;

    public static final int SERVERCLIP_INFO = 292;
    public static final int IS_COMMENTABLE = 294;

    /**
     * The discussion codes, together with ACTION_TYPE, ALL, USER_ID, USER_NAME, LIKES and REPLY,
     * fill 272 to 283 without a gap, though their declarations are spread apart.
     */
    public static final int DISCUSSION_ID = 272;
    public static final int DISCUSSION_USER_ID = 273;
    public static final int DISCUSSION_MESSAGE = 274;
    public static final int DISCUSSION_STATE = 281;

    public static final int DISCUSSION_MSG_UNREAD = 276;
    public static final int DISCUSSION_OWNER = 277;
    public static final int ALL = 278;
    public static final int USER_ID = 279;

    public static final int USER_NAME = 280;
    public static final int LIKES = 282;
    public static final int REPLY = 283;

    /**
     * UNIQUE_TABID (287), REPLACE_POSITION (288) and REPLACE_CHARACTER (290) are declared in the
     * reverse of their numeric order.
     */
    public static final int REPLACE_CHARACTER = 290;

    public static final int REPLACE_POSITION = 288;
    public static final int UNIQUE_TABID = 287;

    public static final int ZIA = 254;
    public static final int ZIA_REPLACE = 255;

    public static final int DELETE_REPLY = 256;


    /**
     * The like and unlike codes for discussions and for replies take 257 to 260, right after
     * DELETE_REPLY at 256.
     */
    public static final int DISCUSSION_LIKE = 257;
    public static final int DISCUSSION_UNLIKE = 258;

    public static final int DISCUSSION_LIKE_REPLY = 259;
    public static final int DISCUSSION_UNLIKE_REPLY = 260;

    public static final int ZIA_RECOMMEND_QUERY = 264;
    public static final int ACTION_TYPE = 275;

    public static final int UPDATE = 265;
    public static final int CHART_MODIFY = 266;

    // Format Cells Dialog Constants
    public static final int FORMATCELLS_REGIONAL = 300;

    /**
     * 301 is the highest code in this set.
     */
    public static final int FORMATCELLS_CUSTOM = 301;

}
