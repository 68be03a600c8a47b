package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.model.FileInfo

/**
 * One file or folder as the files endpoint returns it ("data"); null when the reply carries none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class FileResponse(
    @field:JsonProperty("data")
    @get:JsonProperty("data")
    var file: FileInfo? = null,
    var meta: com.zoho.workdrive.webservice.data.model.PreviewInfoResponse.Meta? = null
) : ApiError()
