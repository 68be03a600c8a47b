/*
 * Runs suspend API calls on a given dispatcher and wraps the outcome in NetworkResponse: the value
 * on success, NetworkError for I/O failures, or GenericError with the HTTP code and a parsed
 * ErrorList otherwise. Error parsing takes the first entry of an errors array in the JSON error
 * body. ErrorMessage holds the fallback texts used when that body cannot be read or parsed.
 */
package com.zoho.workdrive.webservice.api

import com.zoho.workdrive.webservice.data.ErrorList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

class ModelHandler<T> {

    private var sModelHandler: ModelHandler<T>? = null

    /**
     * Creates the handler on the first call and returns that same object on later calls to this
     * instance.
     */
    fun getInstance(): ModelHandler<T> {
        if (sModelHandler == null) {
            sModelHandler = ModelHandler()
        }
        return sModelHandler!!
    }

    suspend fun <T> enqueueTask(
        dispatcher: CoroutineDispatcher,
        apiCall: suspend () -> T
    ): NetworkResponse<T> {
        return withContext(dispatcher) {
            try {
                NetworkResponse.Success(apiCall.invoke())
            } catch (throwable: Throwable) {
                // Order matters: HttpException is not an IOException, so an HTTP 404 becomes
                // GenericError(404, ...), while a SocketTimeoutException becomes NetworkError.
                when (throwable) {
                    is IOException -> NetworkResponse.NetworkError
                    else -> {
                        // A non-HTTP failure, such as a parsing exception, gets a null code and an
                        // ErrorList with an empty id and title.
                        NetworkResponse.GenericError((throwable as? HttpException)?.code(), throwable.getUserMessageFromErrorResponse())
                    }
                }
            }
        }
    }

    /**
     * Internal method for getting an error message from an unsuccessful response body.
     *
     * @param responseBody The response body from await for Retrofit calls
     * @return Error message from `responseBody`
     */
    private fun getUserMessageFromErrorResponse(responseBody: Response<*>?): ErrorList {
        // Declared outside the try so the JSONException handler can reuse an object that parsed
        // but failed afterwards.
        var jsonObject: JSONObject? = null
        try {
            val jsonErrorBody = responseBody?.errorBody()
            // With a null response the !! throws, and the last catch returns ErrorList("null",
            // UNKNOWN_ERROR), since a null code prints as "null".
            jsonObject = JSONObject(jsonErrorBody!!.string())
            val jsonArray = jsonObject.getJSONArray("errors")
            val firstObject = jsonArray[0] as JSONObject
            return ErrorList(
                firstObject.getString("id"),
                firstObject.getString("title")
            )
        } catch (e: IOException) {
            // An I/O error while reading the body is reported with the HTTP code and the timeout
            // text.
            return ErrorList(
                responseBody?.code().toString(),
                ErrorMessage.TIME_OUT
            )
        } catch (e: JSONException) {
            if (jsonObject != null) {
                try {
                    val jsonArray = jsonObject.getJSONArray("errors")
                    val firstObject = jsonArray[0] as JSONObject
                    return ErrorList(
                        firstObject.getString("id"),
                        firstObject.getString("title")
                    )
                } catch (jsonException: JSONException) {
                    jsonException.printStackTrace()
                }
            }
            return ErrorList(
                responseBody?.code().toString(),
                ErrorMessage.UNKNOWN_ERROR
            )
        } catch (e: Exception) {
            return ErrorList(
                responseBody?.code().toString(),
                ErrorMessage.UNKNOWN_ERROR
            )
        }
    }

    /**
     * GenericError and NetworkError extend NetworkResponse<Nothing>, so the out variance lets them
     * stand for a result of any type.
     */
    sealed class NetworkResponse<out T> {
        data class Success<out T>(val value: T) : NetworkResponse<T>()

        data class GenericError(
            val code: Int? = null,
            val error: ErrorList? = null
        ) : NetworkResponse<Nothing>()

        object NetworkError : NetworkResponse<Nothing>()
    }

    interface ErrorMessage {

        companion object {
            val JSON_PARSING = "Unable to send data to our server. Contact our support center."

            /**
             * Same text as SERVER_CONNECTION_FAILED.
             */
            val TIME_OUT = "Unable to connect to our server. Make sure you are having a stable internet connection."


            val SERVER_CONNECTION_FAILED =
                "Unable to connect to our server. Make sure you are having a stable internet connection."

            val UNKNOWN_ERROR = "Internal error occurred. Try again later"

            val SERVER_ERROR_OCCURRED = "Server could not respond for this action"

        }

    }


}
