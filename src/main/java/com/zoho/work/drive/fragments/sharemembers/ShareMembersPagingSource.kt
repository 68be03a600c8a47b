/*
 * Loads the share entries for one file as a single Paging page. It picks a repository fetch based
 * on the share type and the query, drops some permissions, and wraps each remaining item together
 * with the file's details in ShareData. No previous or next key is returned, so paging ends after
 * one load. On failure, two specific SDK auth errors trigger a reconnect of the API connector
 * before the error result is returned.
 */
package com.zoho.work.drive.fragments.sharemembers

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.Link
import com.zoho.teamdrive.sdk.model.Permission
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.data.model.FileInfo

class ShareMembersPagingSource(
    private val shareMembersRepository: ShareMembersRepository,
    val fileInfo: FileInfo,
    private val uiShareType: Int,
    private val canPublish: Boolean,
    val query: String
) : PagingSource<Int, ShareData>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShareData> {
        return try {
            // Start refresh at page 1 if undefined.
            val nextPageNumber = params.key ?: 1

            // Share type 7 lists external links instead of member permissions.
            val response = if(uiShareType == 7) {
                // Share type 7 ignores the query and fetches by page number.
                shareMembersRepository.fetchExternalLinksByPage(fileInfo.resourceId, nextPageNumber)
            } else if (query.isNotEmpty()){
                // A query search passes no page number, so the whole search result arrives in this
                // one load.
                shareMembersRepository.fetchFilePermissionsByQuery(fileInfo.resourceId, query)
            } else {
                shareMembersRepository.fetchPermissionsByPage(fileInfo.resourceId, nextPageNumber)
            }
            // The map below fills this list. An item that is neither a Permission nor a Link still
            // gets a ShareData, with both of those fields null.
            val result: MutableList<ShareData> = mutableListOf()
            if (response.isFailure) {
                throw response.exceptionOrNull() ?: Throwable("")
            }
            (response.getOrNull() ?: mutableListOf<Any>()).filter { sharedResource ->
                !(sharedResource is Permission && (sharedResource.sharedType == "everyone" || sharedResource.sharedType == "publish" || sharedResource.sharedType == "teammembers" || sharedResource.resourceId != fileInfo.resourceId))
            }.map { sharedResource ->
                result.add(ShareData(fileInfo.resourceId, fileInfo.fileAttributes?.isFolder?:false, fileInfo.type?:"", fileInfo.fileAttributes?.resourceType?:-1, fileInfo.fileAttributes?.permalink?:"", (sharedResource as? Permission), (sharedResource as? Link), canPublish, uiShareType))
            }
            // Both keys are null, so Paging never requests another page.
            LoadResult.Page(
                data = result,
                prevKey = null,
                nextKey = null
            )
        } catch (e: Exception) {
            // Because && binds tighter than ||, either SDK condition alone reconnects: the title
            // "Invalid OAuth token." or the id "R008".
            if( e is SDKException && e.title == "Invalid OAuth token." || e is SDKException && e.id == "R008"){
                WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
            }
            LoadResult.Error(
                e
            )
        }
    }

    /**
     * Every page here has null prevKey and nextKey, so this returns null and a refresh reloads
     * from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ShareData>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { closestPage ->
                closestPage.prevKey?.plus(1) ?: closestPage.nextKey?.minus(1)
            }
        }
    }
}
