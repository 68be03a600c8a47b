/*
 * Lists the files inside the given folder through the connector's file store and returns the list
 * wrapped in a Single.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.util.HeaderParam
import com.zoho.workdrive.webservice.data.model.FileInfo

import io.reactivex.Single
import io.reactivex.SingleSource

internal class FilesListFetcher(private val activity: ExternalShareActivity, private val fileObject: FileInfo?) : Function1<ZTeamDriveAPIConnector, SingleSource<out List<Files>>> {
    override fun invoke(connector: ZTeamDriveAPIConnector): SingleSource<out List<Files>> {
        // With a non-empty share OTP cookie, the cookie is set on the connector and also sent with
        // the request; otherwise the plain findAll is used. The request runs at once when invoke
        // is called, before Single.just wraps its result.
        return if (!activity.shareOTPCookie.isEmpty()) {
            val headers = ArrayList<HeaderParam>()
            headers.add(HeaderParam("Cookie", activity.shareOTPCookie))
            connector.setHeaders(headers)
            Single.just(connector.getFileStore(fileObject?.resourceId).findAll("files", headers).response as List<Files>)
        } else {
            Single.just(connector.getFileStore(fileObject?.resourceId).findAll("files").response as List<Files>)
        }
    }
}
