/*
 * Builds the per-index content lambda for the filter row under the search bar, drawing one
 * AdvanceFilterComponent for each label pair. In each pair, a second value of 7 marks the item
 * selected, and an empty label sets oldFilterName. Clicks go through SearchBarFilterAction, which
 * holds the list and the index.
 */
package com.zoho.work.drive.module.search

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.zoho.work.drive.constants.SearchTestTags

/**
 * Item content of the advance filter row shown under the search bar.
 */
internal fun searchBarAdvanceFilterItem(
    count: Int,
    advanceFilterStringList: List<Pair<String, Int>>,
    searchViewState: SearchViewState,
    clickCallback: (Int, Boolean) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    var modifier = with(SearchTestTags) { Modifier.lazyListItemPosition(index) }
    if (index == count - 1) {
        // count - 1 is the last index, so with a count of 4, only index 3 gets this extra tag.
        modifier = modifier.testTag("lazy_list_last_item")
    }
    AdvanceFilterComponent(
        value = advanceFilterStringList[index].first,
        modifier = modifier
            .padding(start = 5.dp, top = 0.dp, end = 5.dp, bottom = 0.dp),
        isFilterSelected = (advanceFilterStringList[index].second == 7),
        oldFilterName = advanceFilterStringList[index].first.isEmpty(),
        currentGroup = searchViewState.searchInFolder,
        onClickEvent = SearchBarFilterAction(
            clickCallback,
            advanceFilterStringList,
            index,
        ),
        selectedCallback = remember<() -> Unit>(
            clickCallback,
        ) {
            // Keyed on clickCallback, remember keeps the same clear action across recompositions
            // until the callback changes.
            SearchBarClearFilterAction(
                clickCallback,
            )
        },
    )
}
