/*
 * Decides which tap-driven actions apply to the current selection and returns them as an ordered
 * list of integer codes. All of its inputs come through an ActionTileUseCaseInput, which supplies
 * tap details plus callbacks for cell content, merges, checkboxes and pick lists. A user tap
 * outside edit mode, on an active cell without a checkbox, is classified in one of three ways. A
 * repeat cell tap on the same range alternates between the hyperlink or tap-count path and the
 * context menu. Header and sheet taps give the context menu. Any other tap resets the count and
 * may add one data-specific tile.
 */
package com.zoho.sheet.android.reader.feature.hyperlink.usecase

import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.utils.ZSLogger
import org.json.JSONException
import org.json.JSONObject
import javax.inject.Inject

@ViewModelScope
class ActionTileUseCase @Inject constructor() {

    /**
     * Codes appended to the result list. One call can yield several, for example RESET_TAP_COUNT,
     * INCR_TAP_COUNT and SHOW_CALL_OPTION, which is 6, 4, 0.
     */
    companion object {
        const val SHOW_CALL_OPTION = 0
        const val SHOW_DATE_TIME_PICKER = 1
        const val SHOW_LOCATION_TILE = 2
        const val SHOW_HYPERLINK = 3
        const val INCR_TAP_COUNT = 4
        const val SHOW_CONTEXT_MENU = 5
        const val RESET_TAP_COUNT = 6
        const val CELL_IMAGE_PREVIEW = 7
    }

    /**
     * determine the visible option(s) based on the multiple values that comes as argument
     */
    fun determineOnTapVisibleOptions(actionTileUseCaseInput: ActionTileUseCaseInput) : ArrayList<Int> {
        // An empty list means no action. It is returned whenever a guard below fails.
        val visibleOption: ArrayList<Int> = ArrayList()

        val isUserGeneratedEvent = actionTileUseCaseInput.isUserGeneratedTap
        val isInEditMode = actionTileUseCaseInput.isInEditMode
        val str: String = actionTileUseCaseInput.activeCell.toString()
        // This value is only logged; the condition below checks the checkbox again itself.
        val containsCheckBox:Boolean = actionTileUseCaseInput.activeCell?.let { actionTileUseCaseInput.containsCheckBox(it) } ?: false
        ZSLogger.LOGD("ActionTilePresenter", "show context menu $isUserGeneratedEvent  $isInEditMode $str $containsCheckBox")
        // The checkbox test looks only at the active cell's start row and column.
        val showContextMenuCondition =  isUserGeneratedEvent && !isInEditMode && actionTileUseCaseInput.activeCell != null && !actionTileUseCaseInput.containsCheckBox(actionTileUseCaseInput.activeCell!!)

        if (showContextMenuCondition) {

            // This is the active cell's top-left content. On the fresh-tap path it is replaced by
            // the range's start cell at the later lookup.
            var cellContent: CellContent? = actionTileUseCaseInput.getCellContent(actionTileUseCaseInput.activeCell!!.startRow, actionTileUseCaseInput.activeCell!!.startCol)
                // With a null range nothing is added, even though the outer guard passed.
                if (actionTileUseCaseInput.range != null) {
                    ZSLogger.LOGD("ActionTilePresenter", "show context menu ${actionTileUseCaseInput.tapType}")
                    // The tap counts as a repeat only if a previous range exists and equals the
                    // current one.
                    val isRangeEquals =
                        actionTileUseCaseInput.prevRange != null && (actionTileUseCaseInput.prevRange!!.isEquals(
                            actionTileUseCaseInput.range as Range<Any>
                        ))
                    // A non-null but empty hyperlink string does not count.
                    val hasHyperLink = (cellContent?.hyperLink != null && cellContent.hyperLink?.isNotEmpty() == true)
                    if (isRangeEquals && (actionTileUseCaseInput.tapType == ZSheetConstants.CELL_SELECT)) {
                        // Even counts, such as 0, go to the hyperlink or INCR_TAP_COUNT. Odd
                        // counts, such as 1, give the context menu. So alternating taps on a
                        // linked cell toggle between the two.
                        if ((actionTileUseCaseInput.tapCount % 2 == 0)) {
                            ZSLogger.LOGD("ActionTilePresenter", "show context menu $hasHyperLink")
                            if (hasHyperLink) {
                                if (!cellContent?.displayValue.isNullOrEmpty()) {
                                    if (!actionTileUseCaseInput.isUnderOcrMode) {
                                        ZSLogger.LOGD("ActionTileUseCase", "calling show hyper link : 648 ")
                                        visibleOption.add(SHOW_HYPERLINK)
                                    }
                                    // The method returns even when OCR mode stopped SHOW_HYPERLINK
                                    // from being added. A linked cell with text therefore never
                                    // gets INCR_TAP_COUNT here.
                                    return visibleOption
                                }
                            }
                            if (!actionTileUseCaseInput.isUnderOcrMode) {
                                visibleOption.add(INCR_TAP_COUNT)
                            }
                        } else {
                            if (!actionTileUseCaseInput.isUnderOcrMode && !actionTileUseCaseInput.isInRangeSelMode) {
                                visibleOption.add(SHOW_CONTEXT_MENU)
                            }
                        }
                    } else if ((actionTileUseCaseInput.tapType == ZSheetConstants.ROW_HEADER) ||
                        (actionTileUseCaseInput.tapType == ZSheetConstants.COLUMN_HEADER) || (actionTileUseCaseInput.tapType == ZSheetConstants.SHEET_SELECT)
                    ) {
                        // Header and whole-sheet taps open the context menu whether or not the
                        // range repeated.
                        if (!actionTileUseCaseInput.isUnderOcrMode && !actionTileUseCaseInput.isInRangeSelMode) {
                            visibleOption.add(SHOW_CONTEXT_MENU)
                        }
                    } else {
                        // RESET_TAP_COUNT always comes first on this path. The hyperlink check
                        // after it has no OCR-mode guard, unlike the repeat-tap branch.
                        visibleOption.add(RESET_TAP_COUNT)
                        if (hasHyperLink) {
                            if (!cellContent?.displayValue.isNullOrEmpty()) {
                                visibleOption.add(SHOW_HYPERLINK)
                                return visibleOption
                            }
                        }
                        // Data-specific tiles are offered only outside OCR and range-selection
                        // mode.
                        if (!actionTileUseCaseInput.isUnderOcrMode && !actionTileUseCaseInput.isInRangeSelMode) {
                            visibleOption.add(INCR_TAP_COUNT)
                            // The single space is the fallback whenever the pattern is missing,
                            // lacks key "149" or is not valid JSON.
                            var pattern = " "
                            // A multi-cell range counts only when its start cell is merged.
                            // Otherwise the result stays [RESET_TAP_COUNT, INCR_TAP_COUNT].
                            if (actionTileUseCaseInput.range!!.isSingleCell || actionTileUseCaseInput.isMergeCell(actionTileUseCaseInput.range!!.startRow, actionTileUseCaseInput.range!!.startCol)) {
                                cellContent = actionTileUseCaseInput.getCellContent(actionTileUseCaseInput.range!!.startRow, actionTileUseCaseInput.range!!.startCol)
                                try {
                                    pattern =
                                        if ((cellContent?.pattern != null && JSONObject(
                                                cellContent.pattern.toString()
                                            ).has("149"))
                                        ) {
                                            JSONObject(cellContent.pattern.toString()).getString(
                                                149.toString()
                                            )
                                        } else {
                                            " "
                                        }
                                } catch (e: JSONException) {
                                    pattern = " "
                                }
                            } else {
                                return visibleOption
                            }

                            // A phone number is matched either by cell type or by the pattern
                            // string, so a formatted text cell also qualifies.
                            val isPhoneNumber =
                                (cellContent != null && cellContent.type === CellContent.Type.PHONE_NUMBER) || (pattern == "PhoneNumber")
                            val hasPickList  = actionTileUseCaseInput.hasPickList(actionTileUseCaseInput.range!!.startRow,actionTileUseCaseInput.range!!.startCol)
                            // Only one tile is added, in priority order: call, date-time picker,
                            // location, image preview. A pick list on the start cell blocks all of
                            // them except the call option.
                            if (isPhoneNumber) {
                                visibleOption.add(SHOW_CALL_OPTION)
                            } else if (!hasPickList && (((actionTileUseCaseInput.documentState == 2 || actionTileUseCaseInput.documentState == 7)
                                        && cellContent != null && (cellContent.type === CellContent.Type.DATE || cellContent.type === CellContent.Type.DATETIME || cellContent.type === CellContent.Type.TIME)
                                        || checkForFormatType(cellContent)))
                            ) {
                                visibleOption.add(SHOW_DATE_TIME_PICKER)
                            } else if (!hasPickList && (cellContent != null && (cellContent.type === CellContent.Type.ZIPCODE || cellContent.type === CellContent.Type.ZIPCODE4))) {
                                visibleOption.add(SHOW_LOCATION_TILE)
                            } else if(!hasPickList && cellContent != null && cellContent.getCellImage()[1] != null){
                                visibleOption.add(CELL_IMAGE_PREVIEW)
                            }
                        }
                    }
                }
        }
        return visibleOption
    }

    /**
     * abstract class to channel the value required for tile option decision conditions to be checked
     */
    abstract class ActionTileUseCaseInput {
        abstract var range: Range<*>?
        abstract var prevRange: Range<Any>?
        abstract var activeCell: Range<*>?
        abstract var isUserGeneratedTap:Boolean
        abstract var tapType: Int
        abstract var tapCount: Int
        abstract var zoom:Float
        abstract var isInEditMode: Boolean
        abstract var isUnderOcrMode: Boolean
        abstract var isInRangeSelMode: Boolean
        abstract fun getCellContent(row: Int, col: Int): CellContent?
        abstract fun containsCheckBox(rng: Range<*>): Boolean
        abstract fun isMergeCell(row: Int, col: Int) :Boolean
        abstract var documentState: Int
        abstract fun hasPickList(row: Int, col: Int) : Boolean

    }

    /**
     * Returns true only when GridUtils reports a DATE, DATETIME, TIME or DURATION format type. A
     * null or any other type gives false.
     */
    fun checkForFormatType(cellContent: CellContent?): Boolean {
        val formatType = GridUtils.getCellFormatType(cellContent)
        if(formatType != null){
            when(formatType){"DATE", "DATETIME", "TIME", "DURATION" ->{ return true } }
        }
        return false
    }



}
