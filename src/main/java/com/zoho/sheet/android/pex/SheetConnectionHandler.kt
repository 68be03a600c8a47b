/*
 * Gives the messenger connection the domain and subdomain it was built with, and relays connection
 * lifecycle callbacks to the PexConnectionListeners passed in. Each override logs, calls the
 * superclass first and only then forwards to the listener, passing the application context where
 * the listener takes one. onBeforeconnect and onOpen are only logged and passed up.
 */
package com.zoho.sheet.android.pex

import android.content.Context

import com.zoho.messenger.api.handler.ConnectionHandler
import com.zoho.sheet.android.utils.ZSLogger

import java.util.Hashtable

class SheetConnectionHandler(
    val context: Context,
    private val pexConnectionListeners:PexConnectionListeners,
    val domainValue: String,
    val subdomainValue: String?
) : ConnectionHandler() {

    override fun onBeforeconnect() {
        ZSLogger.LOGD(TAG, "befoerconnect")
        super.onBeforeconnect()

    }


    override fun getSubDomain(): String {
        ZSLogger.LOGD(TAG, "getSubDomain   $subdomainValue")
        // A null subdomainValue is passed on as an empty string.
        return subdomainValue.orEmpty()

    }

    override fun getDomain(): String {
        ZSLogger.LOGD(TAG, "getDomain $domainValue")
        return domainValue
    }

    override fun onOpen() {
        ZSLogger.LOGD(TAG, "onOpen ")
        super.onOpen()
    }

    override fun onConnect(
        wmsid: String,
        orgid: String,
        rsid: String,
        sid: String,
        xa: String,
        addinfo: Hashtable<*, *>
    ) {
        super.onConnect(wmsid, orgid, rsid, sid, xa, addinfo)
        // The listener receives the application context of the context given at construction, not
        // that context itself.
        pexConnectionListeners.onConnect(context.applicationContext,wmsid,orgid, rsid,  sid,  xa,  addinfo)

        ZSLogger.LOGD(
            TAG,
            "onConnect wmsid " + wmsid + " rsid " + rsid + " orgid " + orgid + " xa " + xa + "  addinfo " + addinfo
        )
    }



    /**
     * The addinfo table goes to the superclass only, and the listener gets just the application
     * context; onNetworkUp below works the same way.
     */
    override fun onReconnect(addinfo: Hashtable<*, *>?) {
        ZSLogger.LOGD(TAG, "onReconnect")
        super.onReconnect(addinfo)
        pexConnectionListeners.onReconnect(context.applicationContext)
    }

    override fun onNetworkUp(addinfo: Hashtable<*, *>?) {
        ZSLogger.LOGD(TAG, "onNetworkUp")
        super.onNetworkUp(addinfo)
        pexConnectionListeners.onNetworkUp(context.applicationContext)
    }


    /**
     * Whether the disconnect was forced reaches only the superclass, because the listener's
     * onDisconnect takes no arguments.
     */
    override fun onDisconnect(isforcedisconnect: Boolean) {

        ZSLogger.LOGD(TAG, "onDisconnect  isforcedisconnect $isforcedisconnect")
        super.onDisconnect(isforcedisconnect)
        pexConnectionListeners.onDisconnect()
    }

    companion object {
        private val TAG = "SConnectionhand"
    }
}
