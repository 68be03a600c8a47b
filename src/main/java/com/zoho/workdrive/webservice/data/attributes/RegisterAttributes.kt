package com.zoho.workdrive.webservice.data.attributes

import com.fasterxml.jackson.annotation.JsonProperty
import com.zoho.workdrive.webservice.data.RegisterDataEntry

/**
 * Attributes of a "register" request: the entered data and the collection link it is for.
 */
class RegisterAttributes(
    @JsonProperty("data_entry")
    var dataEntry: RegisterDataEntry? = null,

    @JsonProperty("collection_link_id")
    var collectionLinkId: String? = null
)
