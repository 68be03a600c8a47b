/*
 * Declares a store of JSON responses keyed by numeric action id, with checks on order, execution
 * and expiry, three mutable id counters and a size.
 */
package com.zoho.sheet.android.reader.network.model

import org.json.JSONObject

interface ResponseQueue {
    fun addResponse(actionId: Long, response: JSONObject?)
    val isEmpty: Boolean
    fun getResponse(actionId: Long): JSONObject?
    fun isResponseAdded(actionId: Long, response: JSONObject?): Boolean
    fun isResponseInOrder(actionId: Long): Boolean
    fun removeResponse(actionId: Long)
    fun tostring()
    fun isActionNotExecuted(actionId: Long): Boolean
    fun isActionIdExpired(actionId: Long): Boolean
    var maxRecievedIDByClient: Long
    var lastExecutedActionId: Long
    var requestedActionId: Long
    val queueSize: Int
}
