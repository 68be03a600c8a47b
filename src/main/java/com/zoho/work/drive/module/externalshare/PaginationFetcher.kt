/*
 * Fetches one further page of a folder's files, up to 50 items from the given offset, through the
 * connector's file store, and wraps the list in a Single.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria
import com.zoho.teamdrive.sdk.util.HeaderParam
import com.zoho.workdrive.webservice.data.model.FileInfo

import io.reactivex.Single
import io.reactivex.SingleSource

internal class PaginationFetcher(private val paginationCount: Int, private val activity: ExternalShareActivity, private val connector: ZTeamDriveAPIConnector?, private val fileInfoObject: FileInfo) : Function1<Files, SingleSource<out List<Files>>> {
    /**
     * The incoming Files value is not read; only the offset and folder given to the constructor
     * shape the request.
     */
    override fun invoke(files: Files): SingleSource<out List<Files>> {
        val queryCriteria = QueryCriteria()
        queryCriteria.offset = paginationCount
        queryCriteria.limit = 50
        // A non-empty share OTP cookie is set on the connector and sent with the request;
        // otherwise the request carries no extra header.
        return if (!activity.shareOTPCookie.isEmpty()) {
            val headers = ArrayList<HeaderParam>()
            headers.add(HeaderParam("Cookie", activity.shareOTPCookie))
            connector?.setHeaders(headers)
            Single.just(connector?.getFileStore(fileInfoObject.resourceId)?.findAll("files", queryCriteria, headers)?.response as List<Files>)
        } else {
            Single.just(connector?.getFileStore(fileInfoObject.resourceId)?.findAll("files", queryCriteria)?.response as List<Files>)
        }
    }

}
