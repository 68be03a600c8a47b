package com.zoho.work.drive.fcm

interface FCMApiListener {
    fun onNullResponse()
    /**
     * Only errors have a default empty body, so implementers may ignore them.
     */
    fun onError(exception: Exception) {}
    fun onSuccess(obj: String)
}
