/*
 * Holds contacts read from the JSON "data" field by Gson, and extends ApiError.
 */
package com.zoho.workdrive.webservice.data.response

import com.google.gson.annotations.SerializedName
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.model.Contact

data class ContactsResponse (
    @SerializedName("data")
    val contacts: List<Contact>? = emptyList()
): ApiError()
