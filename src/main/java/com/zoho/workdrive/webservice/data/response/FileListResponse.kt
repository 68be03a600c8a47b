package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.model.FileInfo

/**
 * A page of files as a folder or workspace listing returns it ("data").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class FileListResponse(
    @field:JsonProperty("data")
    @get:JsonProperty("data")
    var files: List<FileInfo>? = null
) : ApiError()
