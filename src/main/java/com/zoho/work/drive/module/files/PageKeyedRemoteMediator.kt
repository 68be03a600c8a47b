/*
 * Keeps a paged file listing in the local database: the mediator fetches one page of a folder
 * listing at a time from the server and stores it, with a paging key per url, through
 * FileDbHandler, while sending status events to the caller's shared flow. initialize and the
 * REFRESH branch both read that stored key, so a listing that already has one is shown from the
 * database without a new fetch. APPEND takes its offset from the key, and each fetched page gets
 * resourceId and fields taken from the active filters before it is written. Most exits emit
 * ApiResult.Running(false) to stop the caller's loader; an APPEND page fetched online does not.
 */
package com.zoho.work.drive.module.files

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.zoho.work.drive.R
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.workdrive.webservice.data.FileLabel
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.RemoteKeys
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

/**
 * Paging mediator for one listing url; resourceId is the container the rows are stored under, and
 * canDoDelete lets the first page clear that container's old rows.
 */
@OptIn(ExperimentalPagingApi::class)
class PageKeyedRemoteMediator(
        val url: String,
        val resourceId: String,
        private val viewPrefQuery: Query?,
        private val canDoDelete: Boolean,
        private val repositoryResult: MutableSharedFlow<ApiResult>,
        private val showFilterLoader: Boolean,
        private val isUnreadListing: Boolean
) : RemoteMediator<Int, FileData>() {

    companion object {
        private const val INITIAL_INDEX = 0
        /**
         * Each request asks the server for this many files, starting from the offset kept in the
         * remote key.
         */
        private const val NETWORK_PAGE_SIZE = 50
    }

    override suspend fun initialize(): InitializeAction {
        // The remote key for url is only written after a page is fetched, so its absence means
        // this listing has never been loaded.
        return if(FileDbHandler.getRemoteKey(url) == null) {
            InitializeAction.LAUNCH_INITIAL_REFRESH
        } else {
            InitializeAction.SKIP_INITIAL_REFRESH
        }
    }

    override suspend fun load(loadType: LoadType, state: PagingState<Int, FileData>): MediatorResult {
        return try {
            val offset = when (loadType) {
                LoadType.REFRESH -> {
                    // While a key exists, a refresh reports the end of pagination without
                    // fetching, so the cached rows stay until the key for url is removed.
                    if(FileDbHandler.getRemoteKey(url) != null) {
                        repositoryResult.emit(ApiResult.Running(false))
                        return MediatorResult.Success(true)
                    }
                    INITIAL_INDEX
                }
                LoadType.APPEND -> {
                    var remoteKey : RemoteKeys? = null
                    // The key read runs in NonCancellable so that cancelling paging cannot leave
                    // the read half done.
                    withContext(NonCancellable) {
                        remoteKey = FileDbHandler.getRemoteKey(url)
                    }
                    // Each fetch stores a key built from the page's size and from offset plus
                    // size. For example, offset 0 returning 50 gives next offset 50; offset 50
                    // returning 12 gives 62; offset 62 returning nothing stores a count of 0, and
                    // every later append stops here without a request.
                    if(remoteKey != null && remoteKey?.lastLoadedCount == 0) {
                        // Only "type" filters have their own empty message; it is chosen by the
                        // filter value at the same index.
                        viewPrefQuery?.filterType?.withIndex()?.forEach { (index, type) ->
                            when (type) {
                                "type" -> {
                                    val filterName = viewPrefQuery?.filterValue?.getOrNull(index) ?: ""
                                    repositoryResult.emit(ApiResult.EmptyList(getMessageBasedOnFilter(filterName)))
                                }
                            }
                        }
                        repositoryResult.emit(ApiResult.Running(false))
                        return MediatorResult.Success(true)
                    } else {
                        (remoteKey?.nextIndex  ?: INITIAL_INDEX)
                    }
                }
                LoadType.PREPEND -> {
                    // Nothing is loaded before the first page
                    repositoryResult.emit(ApiResult.Running(false))
                    return MediatorResult.Success(true)
                }
            }
            if(NetworkUtil.isOnline()) {
                // A missing token throws, and the general catch below turns it into
                // MediatorResult.Error.
                val token = WorkDriveApiHelper.getOAuthTokenAsAsync() ?: throw NullPointerException("OAuthToken NULL")
                // When a view preference query exists it is reused, so this sets offset and limit
                // on that same object.
                val query = viewPrefQuery ?: Query()
                query.offset = offset
                query.limit = NETWORK_PAGE_SIZE
                withContext(NonCancellable) {
                    val list = FileApiHandler.getFilesList(token, url, query).files ?: listOf()
                    // REFRESH has ordinal 0 in the Paging enum, so this holds only for an empty
                    // first page, the one case that shows a filter's empty message.
                    if (offset == LoadType.REFRESH.ordinal && list.isEmpty()) {
                        query.filterType?.withIndex()?.forEach { (index, type) ->
                            when (type) {
                                "type" -> {
                                    val filterName = query.filterValue?.getOrNull(index) ?: ""
                                    repositoryResult.emit(ApiResult.EmptyList(getMessageBasedOnFilter(filterName)))
                                }
                            }
                        }
                    }
                    val remoteKey = RemoteKeys(url, list.size, query.offset + list.size)
                    var sharedById: String? = null
                    var filteredLabelId: String? = null
                    var fileLabel: FileLabel? = null
                    // A "user" or "group" filter supplies the sharer id and a "label_id" filter
                    // the label; if the same kind appears twice, the later entry wins.
                    viewPrefQuery?.filterType?.withIndex()?.forEach { (index, type) ->
                        when (type) {
                            "user", "group" -> {
                                sharedById = viewPrefQuery.filterValue!![index]
                            }
                            "label_id" -> {
                                filteredLabelId = viewPrefQuery.filterValue!![index]
                            }
                        }
                    }
                    // A label id is split on "-" into team and label, so "t1-l9" gives teamId t1
                    // and labelId l9; with no dash, split[1] throws, the empty catch swallows it,
                    // and only id is set.
                    fileLabel = filteredLabelId?.let {
                        return@let FileLabel().apply {
                            id = it
                            try {
                                val split = it.split("-")
                                labelId = split[1]
                                teamId = split[0]
                            } catch (ex: Exception) {
                            }
                        }
                    }
                    // the rows are kept under the folder they were listed in, which the folder's delete
                    // above and its listing queries match
                    list.forEach { it.pathContainer = resourceId }
                    // the recent listing's rows carry the marks the recent query reads (recentAction 1, downloadTimeInHr 1,
                    // ordered by recentViewedTime: the user's last use)
                    if (resourceId == "recent") list.forEach { it.recentAction = 1; it.downloadTimeInHr = 1; it.recentViewedTime = it.fileAttributes?.userAccessTimeInMillisecond }
                    // an unread listing's files: the unread query reads the user's last read (user_access_time) under
                    // lastReadTime and the file's last change in millis under favouriteModifiedTime (modifiedTime is the
                    // shown text), so a file changed before it was last read is not unread
                    if (isUnreadListing) list.forEach { it.lastReadTime = it.fileAttributes?.userAccessTimeInMillisecond; it.favouriteModifiedTime = it.fileAttributes?.modifiedTimeInMillisecond }
                    if (list.isNotEmpty()) {
                        // Only the first share entry is kept, and it is marked with the sharer
                        // from the filter, which is null when no user or group filter is set.
                        list.filter { (it.fileAttributes?.shareData ?: listOf()).isNotEmpty() }
                                .forEach {
                                    it.sharedData = it.fileAttributes?.shareData?.firstOrNull()
                                    it.sharedData?.sharedById = sharedById
                                }
                        // filteredLabelId is set only on labeled files, and only while a label
                        // filter is active.
                        list.filter { (it.fileAttributes?.fileLabel ?: listOf()).isNotEmpty() && fileLabel != null }
                                .forEach {
                                    filteredLabelId?.let { labelId ->
                                        it.filteredLabelId = labelId
                                    }
                                }
                        list.filter { (it.fileAttributes?.fileLabel ?: listOf()).isNotEmpty() }
                                .forEach {
                                    it.labeled = true
                                }
                    }
                    // only the first page replaces the folder's rows; a later page adds to them
                    FileDbHandler.insertPagingData(offset, list, remoteKey, resourceId, canDoDelete && offset == INITIAL_INDEX)
                    // Only a refresh stops the loader here; an append leaves the flow unchanged.
                    if (loadType == LoadType.REFRESH) {
                        repositoryResult.emit(ApiResult.Running(false))
                    }
                    // An empty page ends pagination, and its stored count of 0 makes later appends
                    // stop early.
                    MediatorResult.Success(endOfPaginationReached = list.isEmpty())
                }
            } else {
                // connectivity issue
                repositoryResult.emit(ApiResult.Running(false))
                // Offline returns success without ending pagination, so Paging can request this
                // page again later.
                MediatorResult.Success(endOfPaginationReached = false)
            }
        } catch (ioException: IOException) {
            // Every failure stops the loader and returns Error, so Paging can show its error state
            // and retry.
            Logger.print("load throws ", ioException, this::class.java.simpleName)
            repositoryResult.emit(ApiResult.Running(false))
            MediatorResult.Error(ioException)
        } catch (exception: HttpException) {
            Logger.print("load throws ", exception, this::class.java.simpleName)
            repositoryResult.emit(ApiResult.Running(false))
            MediatorResult.Error(exception)
        } catch (exception: Exception) {
            Logger.print("load throws ", exception, this::class.java.simpleName)
            repositoryResult.emit(ApiResult.Running(false))
            MediatorResult.Error(exception)
        }
    }

    /**
     * Maps a "type" filter value to its empty-list string resource; any other value, including an
     * empty one, gives the generic no-items message.
     */
    private fun getMessageBasedOnFilter(filterType: String): Int {
        return when (filterType) {
            "spreadsheets" -> {
                R.string.filter_spreadsheets_empty
            }
            "folder" -> {
                R.string.filter_folder_empty
            }
            "images" -> {
                R.string.filter_images_empty
            }
            "mydrafts" -> {
                R.string.filter_draft_empty
            }
            "pdf" -> {
                R.string.filter_pdf_empty
            }
            "audio" -> {
                R.string.filter_audio_file_empty
            }
            "video" -> {
                R.string.filter_video_file_empty
            }
            "presentations" -> {
                R.string.filter_presentations_empty
            }
            "documents" -> {
                R.string.filter_document_empty
            }
            else -> {
                R.string.no_item_msg
            }

        }
    }
}
