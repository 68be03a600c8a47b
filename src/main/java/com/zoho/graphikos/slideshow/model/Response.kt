/*
 * Gson-mapped reply body holding an error and a uri, both defaulting empty.
 */
package com.zoho.graphikos.slideshow.model

import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("error")
    val error: Error = Error(),
    @SerializedName("uri")
    val uri: String = ""
)
