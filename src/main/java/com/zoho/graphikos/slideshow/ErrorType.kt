package com.zoho.graphikos.slideshow

/**
 * Represents the various exceptions which can occur when trying to fetch document data
 */
sealed class ErrorType {
    /**
     * No error carries a message or cause, only its kind.
     */
    object NetworkError: ErrorType()
    object ParseError: ErrorType()
    object PermissionError: ErrorType()
    object TrashedError: ErrorType()
    object ServerError: ErrorType()
    object DefaultError: ErrorType()
}
