/*
 * Holds the state of a cell note dialog and answers lock checks against the injected workbook. The
 * sheet, note text, active cell and home-view flag are plain fields that callers set. The
 * dialog-shown flag is bindable, so layout bindings refresh when it changes. Both lock checks read
 * the workbook's active sheet at call time, not the stored sheet field.
 */
package com.zoho.sheet.android.reader.feature.note

import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.type.Protect
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

@ViewModelScope
class NoteViewModel @Inject constructor() : ZSBaseViewModel() {
    private val tag: String = "NoteViewModel";

    @Inject
    lateinit var workbook: Workbook
    var sheet: Sheet? = null
    var noteText: String? = null
    var activeCell: Range<*>? = null
    var accessedFromHomeView: Boolean = false

    @Bindable
    var isNoteDialogShown: Boolean = false
        set(value) {
            field = value
            // Notifies bindings on every assignment, even when the value is unchanged.
            notifyPropertyChanged(BR.isNoteDialogShown)
        }

    init {
        ZSLogger.LOGD(tag, "NoteViewModel")
    }

    /**
     * Returns false when there is no active sheet or it has no associated name; otherwise the
     * workbook decides by that name.
     */
    fun isLockedSheet(): Boolean {
        workbook.activeSheet?.let {
            it.associatedName?.let { sheetName ->
                return workbook.isLocked(sheetName)
            }
        }
        return false
    }

    /**
     * True when the active cell range overlaps the active sheet's protected ranges; false when the
     * sheet or its protected ranges are absent.
     */
    fun isLockedCell(): Boolean {
        val activeSheet = workbook.activeSheet
        val activeCellRange = activeSheet?.getActiveInfo()?.getActiveCellRange()
        activeSheet?.protectedRanges?.let {
            return it.isIntersects(activeCellRange as Range<Protect>)
        }
        return false
    }

    fun getActiveSheet(): Sheet? {
        return workbook.activeSheet
    }
}
