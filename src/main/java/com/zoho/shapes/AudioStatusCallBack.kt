package com.zoho.shapes

/** Receives the request headers an audio stream needs. */
interface AudioStatusCallBack {
    fun onSuccess(headers: HashMap<String, String>)
}
