package com.zoho.work.drive.module.privatelist

/**
 * Sealed, so a when over these results can be exhaustive without an else branch.
 */
sealed class PrivateFilesListApiResult {

    /**
     * @param isRunning : Whether api call in progress or not
     */
    data class Running(val isRunning: Boolean) : PrivateFilesListApiResult()

    /**
     * API Call Success
     * @param success : True is API call Success.
     */
    data class Success(val success: Boolean) : PrivateFilesListApiResult()

    data class SuccessMessage(val successMessage: Int) : PrivateFilesListApiResult()

    /**
     * @param error : Need to Specify Error message or Error code or  API Error.
     */
    data class Error(val error: Any) : PrivateFilesListApiResult()

    data class CreateFolderSuccess(val success: Boolean) : PrivateFilesListApiResult()

    /**
     * Carries the created document's id, its parent's id and its type together in one result.
     */
    data class DocumentCreationSuccess(
        val documentId: String,
        val parentId: String,
        val type: Int
    ) : PrivateFilesListApiResult()
}
