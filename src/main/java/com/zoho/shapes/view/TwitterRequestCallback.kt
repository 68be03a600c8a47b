package com.zoho.shapes.view

import org.json.JSONObject

/** Receives the feed reply of a twitter embed. */
interface TwitterRequestCallback {
    fun onResponse(jsonObject: JSONObject)
}
