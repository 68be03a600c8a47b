/*
 * Maps alert string resource ids to a packed integer that says how each message is shown and
 * handled. A static block fills the map once, at class load, by calling generateErrorType for each
 * id. getErrorType looks an id up and returns -1 when it is absent. From the most significant of
 * eight bits, the packed layout is display type, behavior type, a dismiss flag and a refresh flag,
 * which ErrorHandlerPreview unpacks with shifts and masks.
 */
package com.zoho.sheet.android.integration.editor.error;

import com.zoho.sheet.android.integration.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ErrorConstantsPreview {

    private static final int NO_PROP = 0;
    /**
     * Display, behavior and severity constants share numbers across groups (ALERT and STOP are
     * both 1, TOAST and INFO both 3), so a value only has meaning in its own field of the packed
     * type.
     */
    public static final int STOP = 1;
    public static final int BANNER = 0;
    public static final int ALERT = 1;
    public static final int SNACKBAR = 2;
    public static final int TOAST = 3;

    public static final int INFO = 3;
    public static final int ERROR = 0;
    public static final int WARNING = 2;

    private static final int REFRESH = 1;
    /**
     * CLOSE is passed for both the dismiss and refresh flags by the entries that set them.
     */
    private static final int CLOSE = 1;

    /**
     * Filled once by the static block at class load and read only through getErrorType.
     */
    private static Map<Integer, Integer> errorKeys = new HashMap<>();
    static {
        /* Alert */
        errorKeys.put(R.string.Error_LastSheetDelete, generateErrorType(ALERT, STOP, NO_PROP, NO_PROP));
        errorKeys.put(R.string.forbidden_to_change_part_of_an_array, generateErrorType(ALERT, STOP, NO_PROP, NO_PROP));
        /* Banner */
        errorKeys.put(R.string.Error_WMS_Connection_Lost, generateErrorType(BANNER, NO_PROP, NO_PROP, NO_PROP));
        errorKeys.put(R.string.Error_Connection_Lost, generateErrorType(BANNER, STOP, NO_PROP, NO_PROP));
        errorKeys.put(R.string.Error_SizeExceed_Document_Save, generateErrorType(BANNER, NO_PROP, NO_PROP, NO_PROP));
        // Entries from here on use ALERT despite the Banner heading above.
        errorKeys.put(R.string.cannot_change_part_of_pivot, generateErrorType(ALERT, STOP, NO_PROP,NO_PROP));
        errorKeys.put(R.string.sheet_contains_form_confirm_deletion, generateErrorType(ALERT, STOP, NO_PROP, NO_PROP));
        // A literal behavior of 2 packs as 00101000, i.e. 40; adding both CLOSE flags, as some
        // entries below do, gives 43.
        errorKeys.put(R.string.cant_delete_part_of_form_range, generateErrorType(ALERT, 2, NO_PROP, NO_PROP));
        errorKeys.put(R.string.cant_insert_row_in_form_header_range, generateErrorType(ALERT, 2, NO_PROP, NO_PROP));
        errorKeys.put(R.string.cant_delete_row_in_form_header_range, generateErrorType(ALERT, 2, NO_PROP, NO_PROP));
        errorKeys.put(R.string.you_cannot_change_only_part_of_an_array,generateErrorType(ALERT,STOP, NO_PROP,NO_PROP));
        errorKeys.put(R.string.DataVal_ExtendSelection,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.merge_into_one_cell_mrg_confirm,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.merge_confirm,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.cannot_change_part_of_merge_cell,generateErrorType(ALERT,STOP,NO_PROP,NO_PROP));
        errorKeys.put(R.string.array_formulas_are_not_valid_in_merged_cells,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.cannot_paste_into_merge_cell,generateErrorType(ALERT,STOP,NO_PROP,NO_PROP));
        errorKeys.put(R.string.FillSeries_YourCannotChangePartOfMergedCell,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.Error_Pivot_Table_Part_Change,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.cant_freeze_more_than_five_idx,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.cannot_find_search, generateErrorType(ALERT, 2, NO_PROP, NO_PROP));
        errorKeys.put(R.string.search_reached_end_of_sheet, generateErrorType(ALERT, 2, NO_PROP, NO_PROP));
        errorKeys.put(R.string.search_reached_start_of_sheet, generateErrorType(ALERT, 2, NO_PROP, NO_PROP));
        errorKeys.put(R.string.Error_Sheet_Name_Exists,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.invalid_cell_reference,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.DataVal_StopMsg,generateErrorType(ALERT,NO_PROP,NO_PROP,NO_PROP));
        errorKeys.put(R.string.DataVal_SheetSwitchResponseOnError,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.Spreadsheet_Revert_Reopen,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.Error_Pivot_Table_Part_Change,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.Trash_dialog_dlgMsg, generateErrorType(ALERT, NO_PROP, NO_PROP, NO_PROP));
        // ALERT with no behavior and both flags set packs to 00100011, i.e. 35.
        errorKeys.put(R.string.Share_dialog_removeShareMsg, generateErrorType(ALERT, NO_PROP, CLOSE, CLOSE));
        errorKeys.put(R.string.Share_dialog_CO_RWtoRO,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.Share_dialog_COtoRW,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.Share_dialog_RWtoCO,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.Share_dialog_ROtoCO,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.Share_dialog_ROtoRW,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.Share_dialog_PermissionChanged,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.WaitMoreRequestInqueue,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.Error_Sheet_Modified_Or_Deleted, generateErrorType(ALERT, 2, CLOSE, CLOSE));
        errorKeys.put(R.string.Insert_CannotInsertOnMergedCells,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.Insert_CannotInsertOnFilterRange,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.ErrorMsg_Spreadsheet_PreviewNotAvailable, generateErrorType(ALERT, 2, CLOSE, CLOSE));
        errorKeys.put(R.string.ErrorMsg_Spreadsheet_ErrorWhileProcessingRequest, generateErrorType(ALERT, 2, CLOSE, CLOSE));

        // These are the two alerts raised by ProtectedRangesTestPreview: the general one packs to
        // 36 (behavior STOP) and the _Move one packs to 40 (behavior 2).
        errorKeys.put(R.string.ProtectedRange_alert_ProtectRangeMessage,generateErrorType(ALERT,STOP,NO_PROP,NO_PROP));
        errorKeys.put(R.string.ProtectedRange_alert_ProtectRangeMessage_Move,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.merge_across_keep_leftmost_data,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.merge_down_keep_upper_most_data,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.sorting_impossible_in_merged_cells,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.cannot_insert_cell_on_merged_cells,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.cannot_delete_cell_on_merged_cells,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.forbidden_to_change_part_of_merge_cell,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.error_while_getting_collab_details,generateErrorType(ALERT,NO_PROP,NO_PROP,NO_PROP));
        errorKeys.put(R.string.error_invalid_hyperlink,generateErrorType(ALERT,NO_PROP,NO_PROP,NO_PROP));
        errorKeys.put(R.string.sorting_impossible_in_formatted_cells,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.Error_Row_Limit_Exceed,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.Error_Fillseries_Limit_Exceed,generateErrorType(ALERT,2,NO_PROP,NO_PROP));
        errorKeys.put(R.string.Error_Pivot_Table_Overlaps_With_Source, generateErrorType(ALERT, 2, NO_PROP, NO_PROP));
    }

    // packs the properties into an 8-bit value: 3 bits display, 3 bits behavior, 1 bit each for the flags
    private static int generateErrorType(int displayType, int behaviorType, int dismiss, int refresh) {
        // Index 0 of the array becomes the most significant bit, so the eight entries read left to
        // right as the binary result.
        int[] bitMapArr = new int[8];
        int counter = 0;
        // Fills indices 2, 1 and 0 with bits 0, 1 and 2 of displayType, so only its low three bits
        // are kept; the behavior loop below does the same for indices 5 down to 3.
        for (int i = 2; i >= 0; i--) {
            bitMapArr[i] = (displayType >> counter) & 0x1;
            counter++;
        }
        counter = 0;
        for (int i = 5; i >= 3; i--) {
            bitMapArr[i] = (behaviorType >> counter) & 0x1;
            counter++;
        }
        // Only the lowest bit of each flag survives.
        bitMapArr[6] = (dismiss & 0x1);
        bitMapArr[7] = (refresh & 0x1);

        // Arrays.toString gives text like [0, 0, 1, 0, 0, 1, 0, 0]; removing commas, brackets and
        // spaces leaves 00100100, which radix-2 parsing turns into 36, so results always lie
        // between 0 and 255.
        return Integer.parseInt(Arrays.toString(bitMapArr)
                .replace(",", "")
                .replace("[", "")
                .replace("]", "")
                .replace(" ", ""), 2);
    }

    /**
     * Returns the packed value for a known id and -1 otherwise, which no packed value can equal; a
     * null id is simply not found.
     */
    public static int getErrorType(Integer message_id) {
        if (errorKeys.containsKey(message_id)) {
            return errorKeys.get(message_id);
        } else {
            return -1;
        }
    }
}
