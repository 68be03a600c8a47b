/*
 * Supplies search results to Paging as pages of FileInfo, keyed by page index. Each load turns the
 * key into an offset, fetches that slice for the query text and filter from the repository,
 * records any API errors, and reports the result count back.
 */
package com.zoho.work.drive.module.search

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.workdrive.webservice.data.model.FileInfo

class SearchDataSource(private val repository: SearchRepository,private val queryPairs: Pair<String,SearchFilterModel>): PagingSource<Int, FileInfo>() {

    override fun getRefreshKey(state: PagingState<Int, FileInfo>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FileInfo> {
        Logger.print("SearchDataSource called " + params.key.toString())
        return try {
            // The key is the page index; each page holds 20 results
            val offset: Int = params.key?.let {
                // Key 3 gives offset 60. A null key gives offset 0; this happens on the first load
                // and on every refresh, because getRefreshKey returns null.
                it*20
            }?:0
            val response = repository.getSearchListViaApi(queryPairs.first,queryPairs.second,offset)
            // The API is called either way, but an empty query or being offline yields an empty
            // page, which also ends paging.
            val list = if(queryPairs.first.isNotEmpty() && NetworkUtil.isOnline()){
                response?.data ?: listOf()
            } else{
                listOf()
            }
            response?.errors?.let {
                // Only the first error's id and title go into the recorded non-fatal exception.
                if (it.isNotEmpty()){
                    AppticsEvents.addEvent(ZAEvents.search.search_api_failed)
                    AppticsNonFatals.recordException(WorkDriveSearchException("Search API failed: id:${it.firstOrNull()?.id} Title:${it.firstOrNull()?.title}"))
                }
            }
            if (queryPairs.first.isNotEmpty()){
                // The repository is told the count only for non-empty queries.
                repository.noResultFound(list.size)
            }
            // An empty page stops further loads; otherwise key 3 (offset 60) yields next key 4,
            // and page 0 has no previous key.
            return LoadResult.Page(
                data = list,
                nextKey = if (list.isEmpty()) null else (offset / 20) + 1,
                prevKey = if(offset == 0) null  else (offset/20)
            )
        } catch (exception: Exception) {
            // Any exception becomes an error result instead of propagating, after the failure
            // event is logged.
            AppticsEvents.addEvent(ZAEvents.search.search_api_failed)
            return LoadResult.Error(exception)
        }
    }

    override val keyReuseSupported: Boolean
        get() = true
}
