/*
 * Sealed set of outcomes for team-folder main operations, so a when over it can be exhaustive.
 * Error wraps Any, which leaves consumers to type-check the payload.
 */
package com.zoho.work.drive.module.team.teammain

import com.zoho.teamdrive.sdk.model.Workspace

sealed class TeamFolderMainApiResult {
    data class Success(val success : Boolean) : TeamFolderMainApiResult()
    data class DocumentCreationSuccess(val documentId : String,val parentId :String,val type : Int) : TeamFolderMainApiResult()
    data class SuccessMessage(val successMessage: Int) : TeamFolderMainApiResult()
    data class Running(val isRunning : Boolean) : TeamFolderMainApiResult()
    /**
     * The workspace is nullable, so receivers must handle a result that carries no workspace.
     */
    data class LeaveWorkSpace(val success : Boolean, val workspace: Workspace?): TeamFolderMainApiResult()
    data class CreateFolderSuccess(val success : Boolean) : TeamFolderMainApiResult()
    data class Error(val error : Any) : TeamFolderMainApiResult()
}
