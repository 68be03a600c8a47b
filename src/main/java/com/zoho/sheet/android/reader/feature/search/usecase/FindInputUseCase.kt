/*
 * Turns the state of the find-and-replace input into one action code: no action, a lock error,
 * replace the active cell, or replace all. getAction reads a ValidFindInputUseCaseInput subclass
 * and returns one of the companion constants, or -1 for no action.
 */
package com.zoho.sheet.android.reader.feature.search.usecase

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class FindInputUseCase @Inject constructor() {

    private fun isValid(findText: String?): Boolean {
        return !(findText == null || findText.isEmpty())
    }

    /*
     * Returns -1 when there is nothing to do, otherwise
     *  0 : LOCK_ERROR
     *  1 : REPLACE
     *  2 : REPLACE_ALL
     * An input action of -1 determines the action, -2 requests replace all.
     */
    fun getAction(input: ValidFindInputUseCaseInput): Int {
        // Null or empty find text returns -1 before the action, lock flags or cell text are read.
        return if (isValid(input.findText).not()) {
            -1
        } else {
            if (input.action == -1) {
                // A lock error needs a non-null range and at least one of isLockedRange or
                // isLockedSheet. With a null range the lock flags are ignored and the active cell
                // text decides.
                if (!(input.range == null || !input.isLockedRange && !input.isLockedSheet)) {
                    LOCK_ERROR
                } else if (input.activeCellData == null) {
                    -1
                } else if (input.matchCase && input.matchCell && input.activeCellData == input.findText ||
                        !input.matchCase && input.matchCell && input.activeCellData?.equals(input.findText, true) == true ||
                        (input.matchCase && !input.matchCell && (input.activeCellData!!.contains(input.findText!!))) ||
                        !input.matchCase && !input.matchCell && input.activeCellData!!.regionMatches(
                            input.activeCellData!!.toLowerCase().indexOf(input.findText!!.toLowerCase()),
                            input.findText!!, 0, input.findText!!.length, true
                        )) {
                    // Reached when the active cell text matches findText under the two flags.
                    // matchCell compares the whole text, otherwise a substring is enough, and
                    // matchCase off ignores case. Example: cell "Total", find "TAL", both flags
                    // off: the lowercase index is 2, and regionMatches from 2 ignoring case
                    // succeeds. If the text is not found, the index is -1 and regionMatches
                    // returns false.
                    REPLACE
                } else {
                    -1
                }
            } else if (input.action == -2) {
                // Replace all checks only the sheet lock, not the range lock or the active cell
                // text.
                if (!input.isLockedSheet) REPLACE_ALL else LOCK_ERROR
            } else {
                -1
            }
        }
    }


    abstract class ValidFindInputUseCaseInput{
        abstract var findText: String?
        abstract var action: Int
        abstract var range: Range<*>?
        abstract var isLockedRange: Boolean
        abstract var isLockedSheet : Boolean
        abstract var activeCellData: String?
        abstract var matchCase: Boolean
        abstract var matchCell: Boolean
        abstract var replaceText: String?
    }


    /**
     * These are the codes returned by getAction. The -1 it also returns has no constant.
     */
    companion object{
        const val REPLACE = 1;
        const val REPLACE_ALL = 2;
        const val LOCK_ERROR = 0;
    }

}
