/*
 * Keeps client-first action data per numeric id. Each add builds a new ClientFirstActionData from
 * an ActionObject, parses it through init and stores it under the id, leaving it as the current
 * clientFirstActionData. Lookups and removals go by id.
 */
package com.zoho.sheet.android.reader.network.model.clientFirstAction

import com.zoho.sheet.android.reader.network.useraction.actionObject.ActionObject

import javax.inject.Inject

class ClientFirstActionHolder @Inject constructor() {
    /**
     * Adding an id that is already present replaces its entry.
     */
    private val clientFirstActionDataMap: MutableMap<Long, ClientFirstActionData>
    var lastClientActionId: Long = 0

    @Inject
    lateinit var clientFirstActionData: ClientFirstActionData

    init {
        clientFirstActionDataMap = HashMap()
    }

    /**
     * Sets qaid as the latest id, builds a new data object from actionObject with the injected
     * request parameters, then maps qaid to it.
     */
    fun addClientFirstAction(qaid: Long, actionObject: ActionObject?) {
        lastClientActionId = qaid
        // Built by a constructor call rather than injection, so the previous object's
        // RequestParameters is carried over; every stored entry therefore refers to that one
        // instance.
        clientFirstActionData = ClientFirstActionData().also { it.requestParameters = clientFirstActionData.requestParameters }
        clientFirstActionData.actionObject = actionObject
        // Must follow the actionObject assignment, since init reads the object.
        init()
        clientFirstActionDataMap[qaid] = clientFirstActionData
    }

    fun getClientFirstActionData(xaid: Long): ClientFirstActionData? {
        return if (clientFirstActionDataMap.containsKey(xaid)) clientFirstActionDataMap[xaid] else null
    }

    fun removeClientFirstActionData(xaid: Long) {
        clientFirstActionDataMap.remove(xaid)
    }
    /**
     * Re-runs init on the most recently built data object only.
     */
    fun init(){
        clientFirstActionData.init()
    }
}
