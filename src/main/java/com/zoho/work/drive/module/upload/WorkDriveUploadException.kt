/*
 * Declares an upload exception and a helper that turns a null value into a thrown exception.
 */
package com.zoho.work.drive.module.upload

class WorkDriveUploadException(message: String) : Exception(message)

inline fun <T:Any,E: Exception>T?.checkNotNullAndThrow(lazyException: () -> E): T {
    /**
     * The exception factory is called only when the receiver is null.
     */
    return this ?: throw lazyException()
}
