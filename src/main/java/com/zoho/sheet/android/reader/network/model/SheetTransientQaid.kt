/*
 * Keeps string action ids in a list: add ignores null, duplicates are kept, and remove drops only
 * the first match.
 */
package com.zoho.sheet.android.reader.network.model

class SheetTransientQaid {
    var actionQueue = ArrayList<String>()
    fun addActionId(actionId: String?) {
        if (actionId != null) {
            actionQueue.add(actionId)
        }
    }
    fun removeActionId(actionId: String?){
        actionQueue.remove(actionId)
    }

    fun has(actionId: String?): Boolean {
        return actionQueue.contains(actionId)
    }
}
