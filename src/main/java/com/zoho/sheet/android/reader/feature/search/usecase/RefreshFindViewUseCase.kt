/*
 * Computes the enabled state of the find-next and find-previous buttons, keyed by their view ids:
 * both are off in the initial state, and otherwise both are on only when the typed text has a
 * character above space.
 */
package com.zoho.sheet.android.reader.feature.search.usecase

import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.viewer.R

import java.util.HashMap

import javax.inject.Inject

@ViewModelScope
class RefreshFindViewUseCase @Inject constructor() {

    /**
     * One shared map is cleared, refilled and returned itself on every call, so a result kept from
     * an earlier call changes with the next one.
     */
    val options = HashMap<Int, Boolean>()

    fun refreshFindViews(input: RefreshFindViewUseCaseInput): HashMap<Int, Boolean> {
        options.clear()
        if (input.initState) {
            options[R.id.findNext] = false
            options[R.id.findPrevious] = false
        } else {
            // The trim drops every char up to ' ', so text made only of spaces or control
            // characters counts as empty and turns both buttons off.
            if (input.textChanged.trim { it <= ' ' }.isNotEmpty()) {
                options[R.id.findNext] = true
                options[R.id.findPrevious] = true
            } else {
                options[R.id.findNext] = false
                options[R.id.findPrevious] = false
            }
        }
        return options
    }


    abstract class RefreshFindViewUseCaseInput{
        abstract var initState: Boolean
        abstract var textChanged: String
    }
}
