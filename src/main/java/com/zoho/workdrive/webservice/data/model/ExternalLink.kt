/*
 * Models an external link resource as nested immutable data classes: an ExternalLink holds a
 * required id plus optional type, attributes, relationships and links. Attributes carries the
 * link's settings, creator and modifier, and times, and lists InputField entries. Relationships
 * groups optional Link references.
 */
package com.zoho.workdrive.webservice.data.model

import com.zoho.workdrive.webservice.data.Link
import com.zoho.workdrive.webservice.data.Links

/**
 * Only id lacks a default, so it must always be supplied; the other four properties default to
 * null.
 */
data class ExternalLink(
    val id: String,
    val type: String? = null,
    val attributes: Attributes?= null,
    val relationships: Relationships? = null,
    val links: Links? = null
) {

    /**
     * roleId is the only required value here; inputFields defaults to an empty list rather than
     * null. Modified and created times appear both as strings and as Long millisecond values, and
     * nothing keeps each pair consistent.
     */
    data class Attributes(
        val modifiedTimeI18: String? = null,
        val notes: String? = null,
        val link: String? = null,
        val inputFields: List<InputField> = emptyList(),
        val type: String? = null,
        val expirationDate: String? = null,
        val expirationDateInMillis: Long? = null,
        val createdTimeI18: String? = null,
        val requestUserData: Boolean? = null,
        val modifiedTime: String? = null,
        val roleId: Long,
        val downloadUrl: String? = null,
        val linkName: String? = null,
        val modifiedTimeInMillis: Long? = null,
        val createdTime: String? = null,
        val fileName: String? = null,
        val canDisplayProfile: Boolean? = null,
        val createdBy: String? = null,
        val useShortenLink: Boolean? = null,
        val allowDownload: Boolean? = null,
        val linkType: String? = null,
        val isExpired: Boolean? = null,
        val isPasswordProtected: Boolean? = null,
        val modifiedBy: String? = null,
        val resourceId: String? = null,
        val createdTimeInMillis: Long? = null,
        val status: Long? = null
    ) {

        /**
         * Every property is required and non-nullable, so each entry must be built with all six
         * values.
         */
        data class InputField(
            val id: Long,
            val fieldName: String,
            val encryptField: Boolean,
            val fieldType: String,
            val isNameField: Boolean,
            val status: Long
        )
    }

    /**
     * Each relationship defaults to null when absent.
     */
    data class Relationships(
        val password: Link? = null,
        val report: Link? = null,
        val timeline: Link? = null,
        val register: Link? = null
    )
}
