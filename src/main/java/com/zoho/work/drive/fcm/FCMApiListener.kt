package com.zoho.work.drive.fcm

/**
 * Two call forms stand here: FcmAsyncTask reports through onNullResponse() and onError, while
 * FCMAsyncTask reports through onNullResponse(String?) and onException, which by default hand on
 * to the first pair. A listener overrides the form of the task it is given to.
 */
interface FCMApiListener {
    fun onNullResponse() {}
    /**
     * Only errors have a default empty body, so implementers may ignore them.
     */
    fun onError(exception: Exception) {}
    fun onSuccess(obj: String)

    fun onNullResponse(response: String?) = onNullResponse()

    fun onException(exception: Exception?) {
        exception?.let { onError(it) }
    }
}
