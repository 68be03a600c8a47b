/*
 * Gson-mapped error code and message, defaulting to DEFAULT_ERROR and empty text.
 */
package com.zoho.graphikos.slideshow.model

import com.google.gson.annotations.SerializedName

data class Error(
    @SerializedName("code")
    val code: ErrorCode = ErrorCode.DEFAULT_ERROR,
    @SerializedName("message")
    val message: String = ""
)
