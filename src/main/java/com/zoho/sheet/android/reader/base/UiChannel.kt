/*
 * Routes UI events through carriers: one shared carrier for registrations and posts without a task
 * id, and one carrier per task id, created on the first registration for that id. A post with a
 * task id reaches only the carrier kept under that id.
 */
package com.zoho.sheet.android.reader.base

import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.zscomponents.eventbus.Carrier

object UiChannel {
    private val eventBus = Carrier()
    /**
     * Entries are never removed here; unregistering leaves the carrier in the map.
     */
    val carrierMap:HashMap<Int,Carrier> = HashMap<Int,Carrier>()

    fun register(obj:Any){
        ZSLogger.LOGD("UiChannel","register "+obj)
        eventBus.register(obj)
    }
    fun unregister(obj:Any){
        ZSLogger.LOGD("UiChannel","unregister "+obj)
        eventBus.unregister(obj)
    }
    fun register(obj:Any,taskId:Int){
        // The first registration for a task id creates and stores its carrier; later ones reuse
        // it.
        if(carrierMap.get(taskId) == null){
            val carrier = Carrier()
            carrier.register(obj)
            carrierMap.put(taskId,carrier)
        }else{
            carrierMap.get(taskId)!!.register(obj)
        }
    }

    fun unregister(obj:Any,taskId:Int){
        carrierMap.get(taskId)?.unregister(obj)
    }

    fun postEvent(event:Any){
        eventBus.postEvent(event)
    }

    fun postEvent(event:Any,taskId:Int){
        ZSLogger.LOGD("UiChannel","postEvent taskId "+taskId+" "+carrierMap.get(taskId)+" "+event)
        // If nothing was ever registered for this task id, the event is dropped.
        carrierMap.get(taskId)?.postEvent(event)
    }
}
