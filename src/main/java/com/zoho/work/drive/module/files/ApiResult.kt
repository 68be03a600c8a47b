package com.zoho.work.drive.module.files

import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.workdrive.webservice.data.model.FileInfo

/**
 * What a file-list repository reports to its screen; sealed, so a when over it can be exhaustive.
 */
sealed class ApiResult {
    data class Success(val success: Boolean) : ApiResult()
    data class SuccessMessage(val successMessage: Int) : ApiResult()
    data class Running(val isRunning: Boolean) : ApiResult()
    /** A string resource id or a message text. */
    data class Error(val error: Any) : ApiResult()
    data class EmptyList(val listMessage: Int) : ApiResult()
    data class ErrorNoFolderAccess(val noAccess: Boolean) : ApiResult()
    data class FetchedBreadCrumbs(val breadCrumbsList: List<BreadCrumbs>, val file: Files) : ApiResult()
    data class JoinedTeamFolder(val workspace: Workspace) : ApiResult()
    data class MakeOfflineInitiated(val fileInfo: FileInfo?) : ApiResult()
    data class MarkAllAsUnreadSuccess(val success: Boolean) : ApiResult()
    data class MarkAsUnreadTeamFolderSuccess(val workspace: Workspace) : ApiResult()
    data class PinTeamFolder(val workspace: Workspace) : ApiResult()
}
