package com.zoho.workdrive.webservice.data.request

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The body that creates a file or folder; createFolderRequest fills it for a new folder.
 */
class CreateRequest {
    @JsonProperty("data")
    var data: Data? = null

    fun createFolderRequest(name: String, parentId: String) {
        data = Data(Attributes(name, parentId))
    }

    data class Data(
        val attributes: Attributes,
        val type: String = "files"
    )

    data class Attributes(
        val name: String,
        @field:JsonProperty("parent_id")
        @get:JsonProperty("parent_id")
        val parentId: String
    )
}
