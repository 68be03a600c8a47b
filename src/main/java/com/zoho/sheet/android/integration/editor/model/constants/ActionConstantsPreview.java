/*
 * Declares int codes for spreadsheet actions as constants in an interface, so each one is
 * implicitly public, static and final and can serve as a switch case label. The values are grouped
 * loosely by feature but are neither contiguous nor in declaration order, and no two constants
 * share a value. Because they are compile-time constants, they are copied into the code that uses
 * them, so changing a value means rebuilding that code.
 */
package com.zoho.sheet.android.integration.editor.model.constants;

/**
 * Identifiers for spreadsheet actions.
 */

public interface ActionConstantsPreview {

    /**
     * The basic cell-format codes run from 0 to 10 without gaps, while BOLD sits apart at 38.
     */
    int SUBMIT                          = 0;
    int ITALIC                          = 1;
    int UNDERLINE                       = 2;
    int FONTFAMILY                      = 3;
    int FONTSIZE                        = 4;
    int VALIGN                          = 5;
    int HALIGN                          = 6;
    int COLOR                           = 7;
    int TEXTCOLOR                       = 8;
    int WRAP                            = 9;
    int HEIGHT                          = 10;
    /**
     * WIDTH is 41, not 11; no constant here uses the values 11 to 30.
     */
    int WIDTH                           = 41;
    int INSERT_ROW                      = 42;
    int INSERT_COL                      = 43;
    int DELETE_ROW                      = 44;
    int DELETE_COL                      = 45;
    /**
     * SYNC_CHECK, at 455, lies far outside the 41 to 57 run around it.
     */
    int SYNC_CHECK                      = 455;
    int SYSTEMCLIP_PASTE                = 51;
    int COPY_PASTE                      = 52;
    int CUT_PASTE                       = 53;
    int FILLSERIES                      = 54;
    int COMPUTE_SUM                     = 55;
    int HYPERLINK                       = 56;
    int CELL_COMMENT                    = 57;
    /**
     * CLEARALL is 61 while CLEARSTYLES and CLEARCONTENTS use 31 and 32, so the clear actions do
     * not form one block.
     */
    int CLEARALL                        = 61;
    int CLEARSTYLES                     = 31;
    int CLEARFORMATS                    = 174;
    int CLEARCONTENTS                   = 32;
    int NUMBERFORMAT                    = 33;
    int AUTO_SUM                        = 155;
    int BORDERS                         = 36;
    int MERGE_SPLIT                     = 37;
    int BOLD                            = 38;
    int SORT                            = 60;
    /**
     * The chart codes 70 to 75 are listed out of order, with CHART_REGENERATE at 71 declared after
     * 73.
     */
    int CHART                           = 70;
    int CHART_DATACHANGE                = 72;
    int CHART_DELETE                    = 73;
    int CHART_REGENERATE                = 71;
    int CHART_MOVE                      = 74;
    int INSERT_CHART                    = 75;
    int STRIKETHROUGH                   = 77;
    /**
     * The merge codes run from 149 to 152 in descending declaration order.
     */
    int MERGE_AND_CENTER                = 152;
    int MERGE_ACROSS                    = 151;
    int MERGE_DOWN                      = 150;
    int MERGE_RANGE                     = 149;
    int FORMATCELLS                     = 147;
    int PASTESPECIAL_FORMATS            = 148;
    int REPEAT_ACTION                   = 129;

    /**
     * The number-format shortcuts occupy 167 to 173, and CLEARFORMATS, declared earlier, takes
     * 174.
     */
    int FORMAT_DATE                     = 167;
    int FORMAT_CURRENCY                 = 168;
    int FORMAT_TEXT                     = 169;
    int FORMAT_COMMA                    = 170;
    int FORMAT_PERCENT                  = 171;
    int FORMAT_INCREMENT_DECIMAL        = 172;
    int FORMAT_DECREMENT_DECIMAL        = 173;
    int USER_PRESENCE                   = 166;
    int POST_DOC_LOAD                   = 177;
    /**
     * The insert and delete cell codes form the block 673 to 676.
     */
    int INSERT_CELL_TOP                 = 674;
    int DELETE_CELL_RIGHT               = 675;
    int DELETE_CELL_BOTTOM              = 676;
    int INSERT_CELL_LEFT                = 673;
    int DATA_VALIDATION_READLIST        = 664;
    int DATA_VALIDATION_CLEAR           = 667;
    int VALIDATE_INPUT                  = 672;
    int COLOR_SCALES_APPLY              = 752;
    int CONDITIONAL_STYLE_REORDER       = 753;
    int CHART_RESIZE                    = 650;
    int CLONE_IMAGE                     = 214;
    int CREATE_FILTER                   = 260;
    int INSERT_IMAGE                    = 200;
    /**
     * The copy and cut insert codes use 121 to 124, with copy before cut for both rows and
     * columns.
     */
    int INSERT_CUT_ROW                  = 123;
    int INSERT_COPY_COLUMN              = 122;
    int INSERT_COPY_ROW                 = 121;
    int INSERT_CUT_COLUMN               = 124;
    int DRAG_DROP                       = 908;
    int RUN_MACRO                       = 181;
    /**
     * Chart style and placement codes start a separate 6000 series, which CHART_PASTE_STYLE (6004)
     * and GET_RECOMMENDATION (6005) extend further down.
     */
    int CHART_COPY_STYLE                = 6003;
    int CHART_QUICK_STYLE               = 6001;
    int CHART_MOVE_TO_NEW_SHEET         = 6002;
    int CHART_CELL_REF                  = 6000;
    int CLONE_BUTTON                    = 231;
    int DELETE_BUTTON                   = 236;
    int RESIZE_BUTTON                   = 233;
    int MOVE_BUTTON                     = 232;
    int RENAME_BUTTON                   = 234;
    int EXPORT_DOCUMENT                 = 270;
    int ASSIGN_MACRO                    = 235;
    int DELETE_IMAGE                    = 204;
    int SAVEAS_NEW_DOCUMENT             = 213;
    int SAVE_TO_MYACCOUNT               = 212;
    int RENAME_DOCUMENT                 = 210;
    int FETCH_DATA                      = 902;
    /**
     * The sheet codes use 99 to 104, and no constant takes 103.
     */
    int SHEET_RENAME                    = 102;
    int SHEET_COPY                      = 99;
    int SHEET_INSERT                    = 104;
    int SHEET_REMOVE                    = 100;
    int SHEET_MOVE                      = 101;
    int FREEZE_PANES                    = 162;
    int SORT_DETAILS                    = 195;
    int UNFREEZE_PANES                  = 196;
    int CHART_PREVIEW                   = 696;
    int CHART_DETAILS                   = 695;
    int FIND_IN_WORKBOOK                = 250;
    /**
     * The ZIA codes sit between 9000 and 9010; 9005 and 9006 are unused, and DETECT_TABLE takes
     * 9007.
     */
    int ZIA_OPEN                        = 9000;
    int ZIA_SYNC                        = 9001;
    int ZIA_SAVE                        = 9004;
    int ZIA_REFRESH                     = 9002;
    int ZIA_CLOSE                       = 9003;
    int ZIA_FILTER_HEADER               = 9010;
    int ZIA_RECOMMEND_QUERIES           = 9008;
    int ZIA_RESET                       = 9009;
    int CHECKBOX_ADD                    = 321;
    int CHECKBOX_EDIT                   = 322;
    int CHECKBOX_CLEAR                  = 323;
    int REFRESH_PIVOT                   = 682;
    int CHART_QUICK_EDIT                = 1122;
    /**
     * The find and replace codes fill 250 to 256 without gaps, starting with FIND_IN_WORKBOOK.
     */
    int FIND_IN_SHEET                   = 251;
    int FIND_IN_ROW                     = 252;
    int FIND_IN_COL                     = 253;
    int FIND                            = 254;
    int REPLACE                         = 255;
    int REPLACE_ALL                     = 256;


    int DETECT_TABLE                    = 9007;
    int FETCH_DECLARATIVE_TABLE         = 697;
    int CREATE_PIVOT                    = 680;
    int CONDITIONAL_FORMAT_CLEAR_RULE   = 754;
    /**
     * UNDO is 163 and REDO is 164, declared in reverse order.
     */
    int REDO                            = 164;
    int UNDO                            = 163;
    int CONDITIONAL_FORMAT_APPLY        = 238;
    int CONDITIONAL_FORMAT_EDIT         = 239;
    int CONDITIONAL_FORMAT_DELETE       = 240;
    int CONDITIONAL_FORMAT_READ_RANGE   = 241;
    int CONDITIONAL_FORMAT_READ_SHEET   = 242;
    int CONDITIONAL_FORMAT_READ_WORKBOOK= 243;
    int VALIDATE_INPUT_CF               = 679;
    int REPLACE_IMAGE                   = 218;
    int CELLSTYLES_DEFINITION           = 901;
    int RESIZE_IMAGE                    = 203;
    int MOVE_IMAGE                      = 202;
    int SHEET_DUPLICATE                 = 768;
    /**
     * The server clipboard codes run from 759 to 766; COPY_PASTE_CONTENT follows at 767, and
     * SHEET_DUPLICATE, declared earlier, takes 768.
     */
    int SERVERCLIP_COPY_SHEET           =759;
    int SERVERCLIP_COPY_RANGE           =760;
    int SERVERCLIP_CUT_RANGE            =761;
    int SERVERCLIP_PASTE_SHEET          =762;
    int SERVERCLIP_PASTE_RANGE          =763;
    int SERVERCLIP_PASTE_SHEET_CANCEL   =764;
    int SERVERCLIP_REMOVE               =765;
    int SERVERCLIP_GET_REFSHEETS        =766;
    int COPY_PASTE_CONTENT              =767;
    int FILLSERIES_AUTO                 = 772;
    int GET_WMS_USER                    =2002;
    int CHART_PASTE_STYLE               = 6004;
    int EDIT_CHART                      = 652;
    int ALIGN                           = 905;
    int APPLY_FILTER                    =261;
    int GET_FILTER_DATA                 =263;
    int REMOVE_FILTER                   =262;
    int DATA_FROM_PICTURE               =783;
    int HIDE_ROWS                       =109;
    int UNHIDE_ROWS                     =110;
    /**
     * The discussion codes span 1000 to 1015, with 1002 left unused.
     */
    int DISCUSSION_ADD                = 1000;
    int DISCUSSION_REOPEN             = 1004;
    int DISCUSSION_RESOLVE            = 1005;
    int DISCUSSION_LIKE               = 1006;
    int DISCUSSION_ADD_REPLY          = 1007;
    int DISCUSSION_UPDATE_REPLY       = 1008;
    int DISCUSSION_DELETE_REPLY       = 1009;
    int DISCUSSION_LIKE_REPLY         = 1010;
    int DISCUSSION_GET                = 1011;
    int DISCUSSION_UNLIKE             = 1012;
    int DISCUSSION_UNLIKE_REPLY       = 1013;
    int DISCUSSION_UPDATE_SHAREDUSERS = 1014;
    int DISCUSSION_UPDATE_DOC_CLOSEDTIME =1015;
    int DISCUSSION_UPDATE_RANGE_CONTENT = 1001;
    int DISCUSSION_DELETE             = 1003;

    int GET_RECOMMENDATION            =6005;
    /**
     * SHOW_GRID (246) and HIDE_GRID (245) have adjacent values but are declared apart.
     */
    int SHOW_GRID                     =246;
    int HJOIN_COLLAB                  =903;
    int NL_QUERY                      =890;
    int PASTE_FROM_CLIPBOARD          =661;
    int HCLOSE_DOCUMENT               =904;
    int FORMATCELLS_CLIENT            =607;
    int FORMATCELLS_GRID              =608;
    int SHEET_TABCOLOR                =277;
    int HIDE_GRID                     =245;
}
