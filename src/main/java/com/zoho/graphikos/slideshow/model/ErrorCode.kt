/*
 * Maps numeric error codes in JSON to named constants; DEFAULT_ERROR has no serialized code.
 */
package com.zoho.graphikos.slideshow.model

import com.google.gson.annotations.SerializedName

enum class ErrorCode {
    @SerializedName("3401")
    PERMISSON_DENIED,
    @SerializedName("3852")
    TRASHED_ERROR,
    @SerializedName("3500")
    INTERNAL_SERVER_ERROR,
    DEFAULT_ERROR;
}
