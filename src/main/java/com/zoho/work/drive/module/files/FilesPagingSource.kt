/*
 * Pages a folder's file rows out of the local database for the Paging library, keyed by row
 * offset. Each load stamps every FileInfo with its absolute position and works out the
 * neighbouring keys from the load size.
 */
package com.zoho.work.drive.module.files

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import java.io.IOException

private const val STARTING_PAGE_INDEX = 0

class FilesPagingSource(val parentId: String, val currentOffset: () -> Int, var refreshed: Boolean) : PagingSource<Int, FileInfo>() {

    // Keys are row offsets, so a refresh starts at the row the list was showing.
    override fun getRefreshKey(state: PagingState<Int, FileInfo>): Int? = state.anchorPosition

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FileInfo> {
        Log.e("FilesPagingSource", "load: ", )
        // When refreshed is set and Paging supplies a key, the offset comes from currentOffset()
        // instead. The flag is cleared right after, so only one load uses the callback.
        val offset =
            if (params.key != null && refreshed) {
                currentOffset()
            } else {
                params.key ?: 0
            }
        refreshed = false
        return try {
            val files = FileDbHandler.getFileList(parentId, params.loadSize, offset).orEmpty()
            val fileUiModelList = mutableListOf<FileInfo>()
            files.forEachIndexed { index, fileInfo ->
                run {
                    fileInfo.position = offset + index
                    fileUiModelList.add(fileInfo)
                }
            }
            // With loadSize 20, offset 0 gives no previous key, offset 20 gives 0 and offset 45 gives 25.
            val prevKey = if (offset <= STARTING_PAGE_INDEX) null else maxOf(offset - params.loadSize, STARTING_PAGE_INDEX)
            // An empty page ends forward paging. A short but non-empty page still asks for one
            // more load.
            val nextKey = if (files.isEmpty()) null else offset + params.loadSize
            LoadResult.Page(fileUiModelList, prevKey, nextKey)

        } catch (exception: IOException) {
            // Only an IOException becomes an error page; other exceptions propagate to the caller.
            LoadResult.Error(exception)
        }
    }
}
