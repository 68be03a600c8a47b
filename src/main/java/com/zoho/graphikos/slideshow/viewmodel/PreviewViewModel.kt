/*
 * Loads a slide document by id from the network and publishes each stage of the load as a
 * DocumentResponse state for observers. fetchDocument starts a coroutine on the injected
 * dispatcher, which picks the private or public path; each path emits Loading, stops with a
 * network error when offline, and otherwise hands the HTTP response to handleResponse. A
 * successful body is parsed as protobuf document data and its slides are ordered, while a failed
 * one is read as a JSON error whose code maps to an error type. All results go through one shared
 * state flow, written both by emission and by direct assignment.
 */
package com.zoho.graphikos.slideshow.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.zoho.graphikos.slideshow.DocumentResponse
import com.zoho.graphikos.slideshow.DocumentType
import com.zoho.graphikos.slideshow.ErrorType
import com.zoho.graphikos.slideshow.model.DocumentErrorResponse
import com.zoho.graphikos.slideshow.model.ErrorCode
import com.zoho.graphikos.slideshow.network.NetworkRepository
import com.zoho.graphikos.slideshow.util.SlideUtil
import com.zoho.show.datahandler.DocumentDataProtos

import java.io.InputStream

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * ViewModel class responsible for fetching and storing document data. It handles both private and
 * public documents and provides a flow of the document response state for UI observers.
 */
class PreviewViewModel(
    private val networkRepository: NetworkRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    /**
     * Starts at Initial, so observers see a value before any fetch is made.
     */
    private val mutableStateFlow: MutableStateFlow<DocumentResponse> =
        MutableStateFlow(DocumentResponse.Initial)
    /**
     * Read-only view of the state; only this class can change it.
     */
    val documentResponseState: StateFlow<DocumentResponse> = mutableStateFlow.asStateFlow()

    /**
     * Returns at once while the work runs in viewModelScope, so it is cancelled when the view
     * model is cleared. A document type other than Private or Public launches a coroutine that
     * does nothing and leaves the state as it was.
     */
    fun fetchDocument(rid: String, documentType: DocumentType) {
        viewModelScope.launch(dispatcher) {
            if (documentType == DocumentType.Private) {
                fetchPrivateDocument(rid)
            } else if (documentType == DocumentType.Public) {
                fetchPublicDocument(rid)
            }
        }
    }

    private suspend fun fetchPrivateDocument(rid: String) {
        mutableStateFlow.emit(DocumentResponse.Loading)
        // Connectivity is checked after Loading is emitted, so an offline caller sees Loading
        // followed by NetworkError.
        if (!NetworkUtils.isConnected()) {
            mutableStateFlow.emit(DocumentResponse.Error(ErrorType.NetworkError))
            return
        }
        val response = networkRepository.fetchPrivateDocument(rid)
        handleResponse(response)
    }

    private suspend fun fetchPublicDocument(rid: String) {
        mutableStateFlow.emit(DocumentResponse.Loading)
        if (!NetworkUtils.isConnected()) {
            mutableStateFlow.emit(DocumentResponse.Error(ErrorType.NetworkError))
            return
        }
        val response = networkRepository.fetchPublicDocument(rid)
        handleResponse(response)
    }

    private suspend fun handleResponse(responseBody: Response<ResponseBody>) {
        // True only for HTTP status codes from 200 to 299.
        if (responseBody.isSuccessful) {
            val body = responseBody.body()!!
            val inputStream = body.byteStream()
            // The stream is taken before use, and use closes the body once parsing ends, whether
            // it returns or throws.
            val documentData = body.use { parseDocument(inputStream) }
            if (documentData != null) {
                mutableStateFlow.emit(DocumentResponse.Success(documentData))
            } else {
                mutableStateFlow.emit(DocumentResponse.Error(ErrorType.DefaultError))
            }
        } else {
            try {
                // Gson returns null for a null error body, so the field access below then throws
                // and the catch handles it.
                val errorResponse = Gson().fromJson(
                    responseBody.errorBody()?.string(), DocumentErrorResponse::class.java
                )
                // Each known code maps to its own error type, and unknown codes fall through to
                // the default error.
                when (errorResponse.response.error.code) {
                    ErrorCode.PERMISSON_DENIED -> {
                        mutableStateFlow.emit(DocumentResponse.Error(ErrorType.PermissionError))
                    }

                    ErrorCode.TRASHED_ERROR -> {
                        mutableStateFlow.emit(DocumentResponse.Error(ErrorType.TrashedError))
                    }

                    ErrorCode.INTERNAL_SERVER_ERROR -> {
                        mutableStateFlow.emit(DocumentResponse.Error(ErrorType.ServerError))
                    }

                    ErrorCode.DEFAULT_ERROR -> {
                        mutableStateFlow.emit(DocumentResponse.Error(ErrorType.DefaultError))
                    }

                    else -> {
                        // Codes without a dedicated type are reported as the default error.
                        mutableStateFlow.emit(DocumentResponse.Error(ErrorType.DefaultError))
                    }
                }
            } catch (exception: Exception) {
                // Any failure to read or map the error body is reported as ParseError.
                mutableStateFlow.value = DocumentResponse.Error(ErrorType.ParseError)
            }
        }
    }

    private fun parseDocument(inputStream: InputStream): DocumentDataProtos.DocumentData? {
        var documentData: DocumentDataProtos.DocumentData? = null
        try {
            val parsedData = DocumentDataProtos.DocumentData.parseFrom(inputStream)
            documentData = parsedData
            // Keeps the unordered document if ordering the slides fails
            documentData = parsedData.toBuilder().run {
                SlideUtil.constructSlideOrder(this)
                build()
            }
        } catch (exception: Exception) {
            // Set through value because this function does not suspend and so cannot call emit.
            mutableStateFlow.value = DocumentResponse.Error(ErrorType.ParseError)
        }
        return documentData
    }
}
