/*
 * Decides from a breadcrumb response whether the locally stored parent chain differs from the
 * server's and reports the result through the callback. True means the chains differ or the server
 * gave no parent list, and false means they match. Only the list callback does this work; the
 * other callbacks just log. An SDK error with id F7003 also re-initiates the API connector. A null
 * or empty response invokes no callback at all.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.ParentId
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IDocsApiResponseListener
import com.zoho.work.drive.utils.Logger
import io.reactivex.disposables.Disposable

class FileListRepositoryFetchBreadCrumbsListener(private val fileType: String?,
                                                 private val localParentIds: List<ParentId>,
                                                 private val callBack: (Boolean) -> Unit,
                                                 private val repository: FileListRepository) : IDocsApiResponseListener<BreadCrumbs> {

    override fun onSuccessAPIObjectList(
        breadCrumbs: List<BreadCrumbs>?,
        any: Any?,
        docsID: String?,
        isSuccess: Boolean,
        type: Int,
    ) {

        if (breadCrumbs != null && breadCrumbs.isNotEmpty()) {
            // Shared-with-me files use the last breadcrumb entry, and all other file types use the
            // first.
            val crumbs = if (fileType != null && fileType == "sharedWithMeFiles")
                breadCrumbs?.last()
            else
                breadCrumbs?.first()

            // This is null when the chosen entry has no parent list, which later forces a true
            // result and a team-level length of 0.
            val apiBreadCrumbLength: Int? = crumbs?.parentId?.size
            // Team-level parents count once each, or as a single entry when none are present
            val teamLevelLength = if (apiBreadCrumbLength != null
            ) {
                var teamLevel = crumbs?.parentId?.filter {
                    it.resType == "enterprise" ||
                            it.resType == "team"
                }

                // For parents [team, folder, folder], teamLevel has size 1. A list with no
                // enterprise or team entry becomes null here and also counts as 1.
                teamLevel = teamLevel?.ifEmpty { null }
                if (teamLevel != null) {
                    teamLevel.size
                } else
                    1

            } else 0

            // For example, 2 local parents plus 1 team level gives 3, which matches a server list
            // of 3 parents and yields false; a server list of 4 yields true.
            val localBreadCrumbLength = localParentIds.size + teamLevelLength
            when {
                (apiBreadCrumbLength == null || localBreadCrumbLength != apiBreadCrumbLength) -> callBack.invoke(
                    true
                )

                else -> callBack.invoke(
                    false
                )
            }

        }
    }

    override fun onSuccessAPIObject(self: Any, booleanValue: Boolean, type: Int) {
        Logger.print(
            "onSuccessAPIObject() called with: any = ${self.javaClass.simpleName}, isSuccess = $booleanValue, type = $type",repository.javaClass.simpleName
        )
    }

    override fun onSuccessAPIBoolean(isSuccess: Boolean, any: Any?, docsID: String?, type: Int) {
        Logger.print(
            "onSuccessAPIBoolean() called with: flag = $isSuccess, any = ${any?.javaClass?.simpleName}, docsID = $docsID, type = $type",repository.javaClass.simpleName
        )
    }

    override fun onApiException(exception: Throwable, type: Int) {
        Logger.print(
            "onApiException() called with: type = $type",
            exception,
            repository.javaClass.simpleName
        )
    }

    override fun onSDKException(exception: Throwable, sdkTitle: String, type: Int) {
        Logger.print(
            "onSDKException() called with: sdkTitle = $sdkTitle, type = $type",
            exception,
            repository.javaClass.simpleName
        )
        // Only this error id triggers reinitialisation; any other SDK exception is only logged.
        if ((exception as SDKException).id.equals("F7003", ignoreCase = true)) {
            Logger.print("onSDKException validatingOAuthToken INVALID_OAUTH----")
            WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
        }
    }

    override fun onRxDisposable(disposable: Disposable) {
        Logger.print("onRxDisposable() called with: disposable = $disposable",repository.javaClass.simpleName)
    }
}
