/*
 * Works out which action tiles to show for a tap on the grid by filling one shared
 * ActionTileUseCaseInput with the tap's details and passing it to ActionTileUseCase. The input
 * object reads the rest of its state from the injected workbook and mode holders at the moment the
 * use case asks for it. So edit, range-selection and OCR mode, document state and cell data always
 * reflect the current UI rather than a snapshot. All injected fields must be set before
 * getActionTileOption is called, because the input object reads them lazily.
 */
package com.zoho.sheet.android.reader.feature.hyperlink

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.feature.hyperlink.usecase.ActionTileUseCase
import com.zoho.sheet.android.reader.feature.hyperlink.usecase.ActionTileUseCase.ActionTileUseCaseInput
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import javax.inject.Inject

@ViewModelScope
open class HrefViewModel @Inject constructor(
) : ZSBaseViewModel() {

    @Inject
    lateinit var actionTileUseCase: ActionTileUseCase
    @Inject
    lateinit var workbook: Workbook
    @Inject
    lateinit var editMode: EditMode
    @Inject
    lateinit var rangeSelectorMode: RangeSelectorMode
    @Inject
    lateinit var ocrMode: OcrMode
    @Inject
    lateinit var documentState: DocumentState

    /**
     * One instance is reused for every call. Cell lookups go to whichever sheet is active when the
     * use case runs, and return false or null if there is no active sheet.
     */
    private val actionTileUseCaseInput = object : ActionTileUseCaseInput() {
        override var range: Range<*>? = null
        override fun isMergeCell(row: Int, col: Int): Boolean = workbook.activeSheet?.isMergeCell(row, col)?: false
        override var isUserGeneratedTap: Boolean = false
        override fun getCellContent(row: Int, col: Int): CellContent? = workbook.activeSheet?.getCellContent(row, col)
        override fun hasPickList(row: Int, col: Int): Boolean = workbook.activeSheet?.hasPickList(row, col)?: false
        // The mode-backed properties here and below read live state in their getters. Their
        // setters drop the value, so assigning them, as getActionTileOption does for
        // documentState, changes nothing.
        override var isInEditMode: Boolean
            get() = editMode.isVisible()
            set(value) {}
        // Plain stored fields keep the last values written by getActionTileOption until the next
        // call overwrites them.
        override var prevRange: Range<Any>? = null
        override fun containsCheckBox(rng: Range<*>): Boolean = workbook.activeSheet?.hasCheckbox(rng.startRow, rng.startCol)?: false
        override var isInRangeSelMode: Boolean
            get() = rangeSelectorMode.isVisible()
            set(value) {}
        override var activeCell: Range<*>? = null
        override var isUnderOcrMode: Boolean
            get() = ocrMode.isUnderOcrMode()
            set(value) {}
        override var documentState: Int
            get() = this@HrefViewModel.documentState.stateValue
            set(value) {}
        override var tapType: Int = 0
        override var zoom: Float
            get() = workbook.activeSheet?.zoom!!
            set(value) {}
        override var tapCount: Int = 0
    }

    /**
     * Each tap argument is copied into the shared input before delegating, so this is not
     * reentrant. The result is a list of ActionTileUseCase option codes, in the order the use case
     * added them.
     */
    fun getActionTileOption(range: Range<*>?, prevRange: Range<Any>?, userGeneratedTap: Boolean, activeCell: Range<*>?,
                            tapType: Int, tapCount: Int) : ArrayList<Int>{
        actionTileUseCaseInput.range = range
        actionTileUseCaseInput.prevRange = prevRange
        actionTileUseCaseInput.documentState = documentState.stateValue
        actionTileUseCaseInput.activeCell = activeCell
        actionTileUseCaseInput.tapType = tapType
        actionTileUseCaseInput.tapCount = tapCount
        actionTileUseCaseInput.isUserGeneratedTap = userGeneratedTap
        return actionTileUseCase.determineOnTapVisibleOptions(actionTileUseCaseInput)
    }

}
