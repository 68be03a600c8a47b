/*
 * Loads a group's members page by page for Paging 3 and tracks progress in a stored remote key
 * keyed by the group id. REFRESH starts at page 1, PREPEND ends at once, and APPEND resumes from
 * the key's next index. After each fetch the item count and the following page number are saved,
 * so the next APPEND moves forward. A page with fewer than 200 items marks the end, and any
 * exception becomes an error result.
 */
package com.zoho.work.drive.module.teamdetails.groupmembers

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.zoho.work.drive.utils.Logger
import com.zoho.workdrive.webservice.data.RemoteKeys
import com.zoho.workdrive.webservice.data.model.GroupMember
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import java.io.IOException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import retrofit2.HttpException

@OptIn(ExperimentalPagingApi::class)
class GroupMembersRemoteMediator(
    private val groupId: String,
    private val groupMemberRepository: GroupMemberRepository
) : RemoteMediator<Int, GroupMember>() {

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, GroupMember>
    ): MediatorResult {
        return try {
            Logger.print(
                "load() called with: groupId = $groupId, loadType = $loadType",
                this@GroupMembersRemoteMediator.javaClass.simpleName
            )
            val nextPage: Int =
                when (loadType) {
                    // A refresh always restarts at page 1, and the key saved after the fetch
                    // replaces any earlier progress.
                    LoadType.REFRESH -> 1
                    // Members are only ever added at the end, so loading before the first page
                    // reports the end immediately.
                    LoadType.PREPEND -> {
                        return MediatorResult.Success(
                            endOfPaginationReached = true
                        )
                    }
                    LoadType.APPEND -> {

                        // Reads the stored remote key even while the calling scope is being cancelled
                        val remoteKey = withContext(NonCancellable) {
                            FileDbHandler.getRemoteKey(groupId)
                        }
                        // An empty last page means there are no more members to append
                        if (remoteKey != null && remoteKey.lastLoadedCount == 0) {
                            return MediatorResult.Success(true)
                        }
                        // With no stored key, appending starts at page 1. A key holding nextIndex
                        // 3 fetches page 3.
                        remoteKey?.nextIndex ?: 1
                    }
                }
            // The repository returns how many members the page held, and that count drives both
            // the stored key and the end check.
            val itemsInPage =
                groupMemberRepository.getGroupsMembersByPage(groupId, page = nextPage)
            Logger.print(
                "load() called with: nextPage = $nextPage, itemsInPage = $itemsInPage, endOfPaginationReached = ${itemsInPage < 200}",
                this@GroupMembersRemoteMediator.javaClass.simpleName
            )

            // Updating the nextPage to the remote key for the next append, otherwise it will again
            // load the same page
            FileDbHandler.insertRemoteKey(
                RemoteKeys(
                    groupId,
                    lastLoadedCount = itemsInPage,
                    nextIndex = nextPage + 1
                )
            )
            // For example, 200 items leaves paging open for page nextPage + 1, while 150 items
            // ends it.
            MediatorResult.Success(endOfPaginationReached = itemsInPage < 200)
        } catch (exception: IOException) {
            Logger.print(
                "load throws ",
                exception,
                this@GroupMembersRemoteMediator.javaClass.simpleName
            )
            return MediatorResult.Error(exception)
        } catch (exception: HttpException) {
            Logger.print(
                "load throws ",
                exception,
                this@GroupMembersRemoteMediator.javaClass.simpleName
            )
            return MediatorResult.Error(exception)

        } catch (exception: Exception) {
            Logger.print(
                "load throws ",
                exception,
                this@GroupMembersRemoteMediator.javaClass.simpleName
            )
            return MediatorResult.Error(exception)

        }
    }
}
