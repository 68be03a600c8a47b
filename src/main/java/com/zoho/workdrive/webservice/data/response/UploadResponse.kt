/*
 * Describes the JSON body of an upload result so that Gson can bind it. The outer object holds
 * resource, parent, owner and event fields, and its AUDIT_INFO object nests the uploaded resource,
 * its parent and its library. Each property is bound only through its @SerializedName key, so
 * Kotlin names can change, but key strings must match the JSON exactly, including case.
 */
package com.zoho.workdrive.webservice.data.response

import com.google.gson.annotations.SerializedName

/**
 * Top-level keys are upper snake case except "size", which is lower case; Long fields such as
 * RESOURCE_TYPE and size need whole-number JSON values.
 */
data class UploadResponse(
    @SerializedName("ORG_ID")
    val orgID: String,
    @SerializedName("RESOURCE_ID")
    val resourceID: String,
    @SerializedName("LIBRARY_ID")
    val libraryID: String,
    @SerializedName("PARENT_MODEL_ID")
    val parentModelID: String,
    @SerializedName("PARENT_ID")
    val parentID: String,
    @SerializedName("RESOURCE_TYPE")
    val resourceType: Long,
    @SerializedName("WMS_SENT_TIME")
    val wmsSentTime: String,
    @SerializedName("TAB_ID")
    val tabID: String,
    @SerializedName("OWNER")
    val owner: String,
    @SerializedName("RESOURCE_GROUP")
    val resourceGroup: String,
    @SerializedName("PARENT_MODEL_NAME")
    val parentModelName: String,
    @SerializedName("size")
    val size: Long,
    @SerializedName("OPERATION")
    val operation: String,
    @SerializedName("EVENT_ID")
    val eventID: String,
    @SerializedName("AUDIT_INFO")
    val auditInfo: AuditInfo,
    @SerializedName("ZUID")
    val zuid: String,
    @SerializedName("TEAM_ID")
    val teamID: String
) {
    /**
     * Keys at this level and in ParentInfo and LibraryInfo are camelCase; statusCode is read as a
     * string, not a number.
     */
    data class AuditInfo(
        @SerializedName("uploadId")
        val uploadID: String,
        @SerializedName("resource")
        val resource: Resource,
        @SerializedName("parentInfo")
        val parentInfo: ParentInfo,
        @SerializedName("libraryInfo")
        val libraryInfo: LibraryInfo,
        @SerializedName("statusCode")
        val statusCode: String
    ) {
        /**
         * Unlike its sibling objects, this one uses lower snake_case keys such as created_time and
         * service_type.
         */
        data class Resource(
            @SerializedName("owner")
            val owner: String,
            @SerializedName("created_time")
            val createdTime: Long,
            @SerializedName("creator")
            val creator: String,
            @SerializedName("service_type")
            val serviceType: Long,
            @SerializedName("extension")
            val extension: String,
            @SerializedName("resource_type")
            val resourceType: Long,
            @SerializedName("name")
            val name: String
        )

        data class ParentInfo(
            @SerializedName("parentName")
            val parentName: String,
            @SerializedName("parentId")
            val parentID: String,
            @SerializedName("parentType")
            val parentType: Long
        )

        /**
         * Follows the same three-field shape as ParentInfo, with a name, an ID string and a
         * numeric type, under library-prefixed keys.
         */
        data class LibraryInfo(
            @SerializedName("libraryName")
            val libraryName: String,
            @SerializedName("libraryId")
            val libraryID: String,
            @SerializedName("libraryType")
            val libraryType: Long
        )
    }
}
