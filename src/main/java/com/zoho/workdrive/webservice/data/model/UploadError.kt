package com.zoho.workdrive.webservice.data.model

import com.zoho.workdrive.webservice.data.response.UploadAuditResponse

/** The error body of a refused upload: the same audit fields (auditInfo.statusCode) as an upload audit. */
typealias UploadError = UploadAuditResponse
