package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.zoho.workdrive.webservice.data.ApiError

/**
 * A collection as the server returns it, or the errors of a failed lookup.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CollectionsResponse : ApiError()
