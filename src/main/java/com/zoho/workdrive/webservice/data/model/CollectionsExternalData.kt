package com.zoho.workdrive.webservice.data.model

/**
 * A file collection as its link describes it; statusCode and message carry a failed lookup.
 */
class CollectionsExternalData {
    var collectionId: String? = null
    var statusCode: Int = 0
    var message: String? = null
    var internalLink: Boolean = false
    var expired: Boolean = false
    var requestField: List<RequestField>? = null
    var notifyUpload: Boolean = false
    var uploadLimitPerUser: Int = 0
    var uploadFileSizeLimit: String? = null
    var uploadFileSizeLimitInBytes: Long = 0
    var uploaderNote: String? = null
    var status: Int = 0
    var collectionName: String? = null
    var creatorName: String? = null
}
