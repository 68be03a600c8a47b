package com.zoho.work.drive.module.search

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.zoho.workdrive.webservice.data.model.FileInfo

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * A Pager requires a [PagingSource] factory and config to create a flow of [PagingData].
 * The flow is cached in a scope that ends with this search and emitted into [pagerCollector].
 */
internal suspend fun SearchViewModel.searchPagerFlow(pagerCollector : FlowCollector<PagingData<FileInfo>>, pair: Pair<String, SearchFilterModel>) = coroutineScope {
    // Twenty items are requested per page.
    val pagerFlow = Pager(
        PagingConfig(pageSize = 20)
    ) {
        // Pager calls this again after every invalidation, building a fresh source for the same
        // query and filters.
        SearchPagerSourceFactory(this@searchPagerFlow, pair).invoke()
    }.flow.cachedIn(this)
    pagerCollector.emitAll(pagerFlow)
}
