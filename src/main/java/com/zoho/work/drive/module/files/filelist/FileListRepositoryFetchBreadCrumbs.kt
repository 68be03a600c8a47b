/*
 * Requests the breadcrumb list for one file once a connector is available. It hands the file type,
 * the locally known parent ids and the caller's callback to a listener. That listener compares the
 * server's parent path with the local one and reports whether they differ.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.ParentId
import com.zoho.work.drive.api.DocsSdkApiFetch
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.interfaces.IAMCallBacks

class FileListRepositoryFetchBreadCrumbs(
    private val fileId: String,
    private val fileType: String?,
    private val localParentIds: List<ParentId>,
    private val callBack: (Boolean) -> Unit,
    private val repository: FileListRepository
) : IAMCallBacks() {

    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
        DocsSdkApiFetch.getFileBreadCrumbsList(
            fileId,
            FileListRepositoryFetchBreadCrumbsListener(
                fileType,
                localParentIds,
                callBack,
                repository
            ),
            Constants.TYPE_FILES_BREAD_CRUMBS,
            connector
        )
    }
}
