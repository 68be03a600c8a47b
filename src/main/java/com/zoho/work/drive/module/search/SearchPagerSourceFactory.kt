/*
 * Builds a new SearchDataSource on each Pager request and stores it on the view model, so later
 * invalidate calls reach the current source.
 */
package com.zoho.work.drive.module.search

import androidx.paging.PagingSource

import com.zoho.workdrive.webservice.data.model.FileInfo

internal class SearchPagerSourceFactory(private val model: SearchViewModel, private val pair: Pair<String, SearchFilterModel>) : () -> PagingSource<Int, FileInfo> {
    override fun invoke(): PagingSource<Int, FileInfo> {
        model.dataSource = SearchDataSource(model.searchRepo, pair)
        return model.dataSource!!
    }
}
