/*
 * Groups per-resource grid action state: a FIFO queue of outgoing ActionObjects, a ResponseQueue
 * built with three -1 arguments, timing counters starting at zero and the last save response.
 */
package com.zoho.sheet.android.reader.network.model

import com.zoho.sheet.android.reader.network.model.impl.ResponseQueueImpl
import com.zoho.sheet.android.reader.network.useraction.actionObject.ActionObject

import java.util.LinkedList
import java.util.Queue

import org.json.JSONObject

class UserGridActions (resourceId : String){
    val requestQueue: Queue<ActionObject> = LinkedList()
    var responseQueue: ResponseQueue = ResponseQueueImpl(-1L,-1L,-1L)
        /**
         * Private setter, so reset is the only way to replace the queue from outside.
         */
        private set
    var lastResponseReceivedTime = 0L
    var unOrderedWaitingTime = 0L
    var syncRetardTime = 0L
    var serverSaveResponse : JSONObject? = null
    var resourceId = ""
    var tempServerActionId = -1L
    init {
        this.resourceId = resourceId
    }

    /**
     * Only the response queue is replaced; the request queue, timers, save response and resource
     * id keep their values.
     */
    fun reset() {
        responseQueue = ResponseQueueImpl(-1L, -1L, -1L)
    }

}
