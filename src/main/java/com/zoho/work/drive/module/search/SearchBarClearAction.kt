/*
 * Clears the search text, then runs the filter-clearing callback.
 */
package com.zoho.work.drive.module.search

import androidx.compose.runtime.MutableState

private class SearchBarClearAction(
    private val isClearFilterValue: () -> Unit,
    private val searchText: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The text is emptied first, so the callback already sees an empty value if it reads
        // searchText.
        searchText.value = ""
        isClearFilterValue()
    }
}
