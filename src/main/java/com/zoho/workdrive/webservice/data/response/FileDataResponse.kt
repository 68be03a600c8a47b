/*
 * Models a response carrying at most one FileInfo plus optional meta, both nullable with null
 * defaults.
 */
package com.zoho.workdrive.webservice.data.response

import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.model.FileInfo

data class FileDataResponse(
    val data: FileInfo? = null,
    val meta: com.zoho.workdrive.webservice.data.model.PreviewInfoResponse.Meta? = null
) : ApiError()
