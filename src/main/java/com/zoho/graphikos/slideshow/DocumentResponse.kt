package com.zoho.graphikos.slideshow

import com.zoho.show.datahandler.DocumentDataProtos

/**
 * Represents the various state of document data response
 */
sealed class DocumentResponse {
    /**
     * Initial and Loading carry no data; only Success and Error hold a payload.
     */
    object Initial: DocumentResponse()
    object Loading: DocumentResponse()
    data class Success(val documentData: DocumentDataProtos.DocumentData): DocumentResponse()
    data class Error(val errorType: ErrorType): DocumentResponse()
}
