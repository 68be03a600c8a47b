/*
 * Keeps responses from the server in a singly linked list, ordered by when each action id was
 * first added. It also tracks the last executed, requested and highest received action ids.
 * addResponse appends a node only when isResponseAdded finds no node with that id. If such a node
 * exists but holds null data, the new data is filled into it in place. header and last mark the
 * two ends, and removeResponse keeps last on the tail. Lookups, size and the debug dump each walk
 * the list from header, so their cost grows with its length.
 */
package com.zoho.sheet.android.reader.network.model.impl

import com.zoho.sheet.android.reader.network.model.ResponseQueue
import com.zoho.sheet.android.utils.ZSLogger
import org.json.JSONObject

class ResponseQueueImpl(
    lastExecutedActionId: Long,
    requestedActionId: Long,
    maxRecievedIDByClient: Long
) : ResponseQueue {

    var header: Response? = null
    var last: Response? = null


    override var lastExecutedActionId: Long = lastExecutedActionId

    override var requestedActionId: Long = requestedActionId

    override var maxRecievedIDByClient: Long = maxRecievedIDByClient

    override fun isResponseInOrder(actionId: Long): Boolean {
        // Accepts the action just executed or the one after it; with lastExecutedActionId 7, ids 7
        // and 8 pass while 6 and 9 fail.
        return actionId-lastExecutedActionId == 1L || actionId-lastExecutedActionId == 0L
    }

    /*
       this method is used to prevent already executed update responses
     */
    override fun isActionNotExecuted(actionId: Long): Boolean {
        return actionId > lastExecutedActionId
    }

    override fun addResponse(actionId: Long, response: JSONObject?){
        // This check can also fill data into an existing node that holds null, so a repeat call
        // completes that node instead of adding a second one.
        if(!isResponseAdded(actionId, response)) {
            val response = Response(response, actionId)
            if (header == null) {
                header = response
                last = response
            } else {
                // last is non-null whenever header is, because removeResponse moves last back when
                // the tail is unlinked.
                last!!.ptr = response
                last = response
            }
        }
    }


    override fun getResponse(actionId: Long): JSONObject? {
        var header = header
        while (header != null) {
            if (header.actionID == actionId)
                // The first match wins, and null is returned both when the id is absent and when
                // its node has no data yet.
                return header.data
            header = header.ptr
        }
        return null
    }




    fun getActionId(): Long {
        // On an empty queue the !! throws instead of returning an id.
        return header!!.actionID
    }

    override fun removeResponse(actionId: Long) {
        var header = header
        var before: Response? = null
        while (header != null) {
            if (header.actionID == actionId) {
                if (before == null)
                    // Removing the head moves header to the second node, or to null if it was the
                    // only one.
                    this.header = header.ptr
                else
                    before.ptr = header.ptr

                // keep the tail pointer on a node that is still linked
                if (header === last)
                    last = before

                // Clears the removed node's link so it no longer points into the list.
                header.ptr = null
                // Only the first node with this id is removed, which is enough because addResponse
                // never links two nodes with the same id.
                break
            }
            before = header
            header = header!!.ptr
        }

    }

    override val isEmpty: Boolean get() {
        // Walks the whole list to count it rather than checking header.
        return queueSize == 0
    }
    override val queueSize: Int get() {
        var size = 0
        var header = header
        while (header != null) {
            ++size
            header = header.ptr
        }
        return size
    }

    /**
     * Returns true if the actionId is present in the queue.
     * If its entry has no response yet, the given response is stored in it
     * (prevents duplicate entries for the same actionId)
     */

    override fun isResponseAdded(actionId: Long, response: JSONObject?): Boolean {
        var header = header

        while (header != null) {
            if (header.actionID == actionId) {
                if(header.data==null)
                    header.data = response
                return true
            }
            header = header.ptr
        }
        return false
    }

    override fun tostring() {
        var header = header
        val sb = StringBuffer()
        while (header != null) {
            sb.append(header.actionID).append(" > ").
                    append(if (header.data != null) " received " else " null ")
            header = header.ptr
        }
        ZSLogger.LOGD("ResponseQueue", "tostring() :  $sb")
    }

    override fun isActionIdExpired(actionId: Long): Boolean {
        // Never treats an action id as expired.
        return false
    }

    inner class Response(var data: JSONObject?, var actionID: Long) {
        var ptr: Response? = null
    }
}
