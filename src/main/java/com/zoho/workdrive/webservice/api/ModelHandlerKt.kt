/*
 * Extracts error details from a failed Retrofit call, either the first errors entry as an
 * ErrorList or the whole body mapped to UploadError by Gson. Each helper reads the error body,
 * which can be consumed only once, so only the first helper called on a given exception sees its
 * content.
 */
@file:JvmName("ModelHandlerKt")

package com.zoho.workdrive.webservice.api

import com.google.gson.Gson
import com.zoho.workdrive.webservice.data.ErrorList
import com.zoho.workdrive.webservice.data.model.UploadError
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

internal fun Throwable.getUserMessageFromErrorResponse(): ErrorList{
    val responseBody = (this as? HttpException)?.response()
    val jsonErrorBody = responseBody?.errorBody()?.string()
    jsonErrorBody?.let {
        try {
            val jsonObject = JSONObject(jsonErrorBody)

            val errors = jsonObject.getJSONArray("errors")
            // An empty errors array, a missing id or title, or a non-JSON body falls through to
            // the HTTP code and status message; a non-HTTP throwable yields two empty strings.
            if (errors.length() > 0) {
                return with(errors.getJSONObject(0)) {
                    ErrorList(getString("id"), getString("title"))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return ErrorList(
        responseBody?.code()?.toString() ?: "",
        responseBody?.message()?: ""
    )
}

internal fun Throwable.getUploadErrorResponse(): UploadError?{
    val responseBody = (this as? HttpException)?.response()
    val jsonErrorBody = responseBody?.errorBody()?.string()
    return jsonErrorBody?.let {
        try {
            val gson = Gson()
            // Yields null when Gson throws while mapping the body.
            gson.fromJson(jsonErrorBody, UploadError::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
