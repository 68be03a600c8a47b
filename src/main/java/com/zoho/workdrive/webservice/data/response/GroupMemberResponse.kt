/*
 * Models one group-member entry whose id sits beside, not inside, its GroupMember attributes.
 */
package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.zoho.workdrive.webservice.data.Links
import com.zoho.workdrive.webservice.data.model.GroupMember

@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupMemberResponse (
    val id: String = "",
    val type: String? = null,
    val attributes: GroupMember? = null,
    val links: Links? = null
){
    /**
     * Yields null when attributes is null; otherwise a copy of attributes whose id is replaced by
     * the outer id.
     */
    fun flattern() = attributes?.copy(id = id)
}
