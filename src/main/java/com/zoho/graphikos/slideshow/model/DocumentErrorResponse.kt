/*
 * Gson-mapped wrapper around a Response object, which defaults to empty when constructed without
 * one.
 */
package com.zoho.graphikos.slideshow.model

import com.google.gson.annotations.SerializedName

data class DocumentErrorResponse(@SerializedName("response") val response: Response = Response())
