/*
 * Holds one upload audit record as nested immutable data classes: the top record carries event and
 * ownership identifiers plus an AuditInfo, which groups the uploaded resource, its parent and its
 * library.
 */
package com.zoho.workdrive.webservice.data.response

import com.zoho.workdrive.webservice.data.ApiError

/**
 * Every property is nullable with no default, so each must be passed, even as null; members
 * inherited from ApiError are not part of the generated equals or copy.
 */
data class UploadAuditResponse(
    val resourceId: String?,
    val libraryId: String?,
    val parentModelId: String?,
    val parentId: String?,
    val resourceType: Int?,
    val wmsSentTime: String?,
    val owner: String?,
    val resourceGroup: String?,
    val parentModelName: String?,
    val operation: String?,
    val eventId: String?,
    val auditInfo: AuditInfo?,
    val zuid: String?,
    val teamId: String?,
): ApiError() {
    data class AuditInfo(
        val uploadId: String?,
        val resource: Resource?,
        val parentInfo: ParentInfo?,
        val libraryInfo: LibraryInfo?,
        val statusCode: String?,
        val actionId: String?,
    ) {
        /**
         * Numeric fields here are Number?, unlike the Int? resourceType above.
         */
        data class Resource(
            val owner: String?,
            val createdTime: Number?,
            val creator: String?,
            val serviceType: Number?,
            val extension: String?,
            val resourceType: Number?,
            val name: String?,
        )
        data class ParentInfo(
            val parentName: String?,
            val parentId: String?,
            val parentType: Int?
        )
        data class LibraryInfo(
            val libraryName: String?,
            val libraryId: String?,
            val libraryType: Int?
        )
    }
}
