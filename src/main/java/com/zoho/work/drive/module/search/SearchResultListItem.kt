/*
 * Builds the per-index content lambda for the paged search result list, drawing one
 * SearchResultItem for each loaded FileInfo. Its click and more-icon handlers are objects bound to
 * that item.
 */
package com.zoho.work.drive.module.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.zoho.workdrive.webservice.data.model.FileInfo

/**
 * Item content of the search result list; items not loaded yet are skipped.
 */
internal fun searchResultListItem(
    searchData: LazyPagingItems<FileInfo>,
    lastIndex: Int,
    onItemClick: (FileInfo) -> Unit,
    moreItemClick: (FileInfo) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    searchData[index]?.let {
        // isLastItem is true only when the index equals the caller's lastIndex.
        SearchResultItem(
            isLastItem = (index == lastIndex),
            fileInfo = it,
            itemClick = SearchResultItemClick(
                onItemClick,
                it,
            ),
            moreIconClick = SearchResultItemMoreClick(
                moreItemClick,
                it,
            ),
        )
    }
}
