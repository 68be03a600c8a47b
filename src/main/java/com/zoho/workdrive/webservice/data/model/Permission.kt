/*
 * Holds one sharing permission as plain immutable data: a required id, with optional type,
 * attributes and links. The sharing details sit in the nested Attributes, and the recipient's
 * name, email and avatar sit one level deeper in ShareToEntityInfo. These classes hold no logic,
 * and data class gives them equality and copy.
 */
package com.zoho.workdrive.webservice.data.model

import com.zoho.workdrive.webservice.data.Links

/**
 * Only id has no default, so a Permission can be built from an id alone, with type, attributes and
 * links left null.
 */
data class Permission(
    val id: String,
    val type: String? = null,
    val attributes: Attributes? = null,
    val links: Links? = null
) {
    /**
     * roleId is the only non-null property with no default, so every construction must supply it;
     * all other fields default to null.
     */
    data class Attributes(
        val emailId: String? = null,
        val sharedTimeInMillis: Long? = null,
        val sharedBy: String? = null,
        val expiryInMillis: Long? = null,
        val relationType: Long? = null,
        val expirationDate: String? = null,
        val shareToEntityInfo: ShareToEntityInfo? = null,
        val shareToMemberType: Long? = null,
        val roleId: Long,
        val sharedTimeI18: String? = null,
        val sharedTime: String? = null,
        val sharedStatus: String? = null,
        val canLinkToDocs: Boolean? = null,
        val owner: String? = null,
        val allowSharingOutside: Boolean? = null,
        val sharedType: String? = null,
        val sharedToEntity: String? = null,
        val deleteFromPropagatedSpace: Boolean? = null,
        val displayName: String? = null,
        val message: String? = null,
        val shareTo: String? = null,
        val isExpired: Boolean? = null,
        val sharedToMemberType: Long? = null,
        val avatarUrl: String? = null,
        val isPasswordProtected: Boolean? = null,
        val resourceId: String? = null,
        val permalink: String? = null,
        val sharedByZuid: String? = null,
    ){
        /**
         * All three fields are nullable with null defaults, so ShareToEntityInfo() with no
         * arguments is valid.
         */
        data class ShareToEntityInfo(
            val displayName: String? = null,
            val emailId: String? = null,
            val avatarUrl: String? = null
        )

    }
}
