/*
 * Loads the breadcrumb path for a file through the team drive connector's file store. A missing
 * connector, missing file store or null response gives an empty list. Any exception goes to
 * handlingException, is logged, and also yields an empty list.
 */
package com.zoho.work.drive.module.notification

import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.utils.Logger

suspend fun NotificationRepo.getBreadCrumbsListWork(fileId: String): List<BreadCrumbs> {
    return try {
        WorkDriveApiHelper.getTeamDriveConnector()?.let { connector ->
            val breadCrumbsSource: List<BreadCrumbs>? =
                connector.getFileStore(fileId)?.findAll("breadcrumbs")
                    ?.response as List<BreadCrumbs>?
            breadCrumbsSource

        } ?: emptyList()
    } catch(e:Exception){
        handlingException(e)
        Logger.print("getBreadCrumbsList Exception: ", e,"NotificationRepo")
        return emptyList()

    }

}
