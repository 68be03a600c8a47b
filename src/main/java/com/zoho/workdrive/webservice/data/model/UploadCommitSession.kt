/*
 * Gson maps an upload commit response into these nested classes: a list of typed entries, each
 * with attributes for the stored file's name, parent folder, permalink and resource id.
 */
package com.zoho.workdrive.webservice.data.model

import com.google.gson.annotations.SerializedName

data class UploadCommitSession(
    @SerializedName("data")
    val data: List<Data>
) {
    data class Data(
        @SerializedName("attributes")
        val attributes: Attributes,
        @SerializedName("type")
        val type: String
    ){
        data class Attributes(
            @SerializedName("File INFO")
            val fileINFO: String,
            @SerializedName("FileName")
            val fileName: String,
            @SerializedName("parent_id")
            val parentId: String,
            @SerializedName("Permalink")
            val permalink: String,
            @SerializedName("resource_id")
            val resourceId: String
        )
    }
}
