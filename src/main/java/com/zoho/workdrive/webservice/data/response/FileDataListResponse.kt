/*
 * Models a response carrying a list of FileInfo entries and optional meta, inheriting error fields
 * from ApiError.
 */
package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.model.FileInfo

/**
 * Unknown JSON properties are skipped instead of failing the read; data declares an empty-list
 * default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FileDataListResponse(
    val data: List<FileInfo> = emptyList(),
    val meta: com.zoho.workdrive.webservice.data.model.PreviewInfoResponse.Meta? = null
) : ApiError()
