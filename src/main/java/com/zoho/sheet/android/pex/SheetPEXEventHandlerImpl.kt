/*
 * Captures the result of a PEX exchange for later reading: onComplete saves the status flag and
 * response text, onFailure saves the remote error message, and getMessage and getRemoteMessage
 * return those saved strings. Until the matching callback has run, each getter returns null.
 */
package com.zoho.sheet.android.pex

import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.wms.common.pex.PEXError
import com.zoho.wms.common.pex.PEXEvent
import com.zoho.wms.common.pex.PEXResponse

class SheetPEXEventHandlerImpl : SheetPEXEventHandler {

    var isPexCompleted = false
    var pexMessage: String? = null
    var errorRemoteMessage: String? = null

    override fun onComplete(pResponse: PEXResponse?, status: Boolean) {
        ZSLogger.LOGV(TAG, " onComplete status  "+status)
        // The flag follows every status, so a false completion clears an earlier true one.
        isPexCompleted = status
        // A null response keeps whatever text an earlier completion stored.
        if(pResponse != null){
            pexMessage = pResponse.text
        }


    }

    override fun getMessage(): String? {
        return pexMessage
    }

    override fun getRemoteMessage(): String? {
        return errorRemoteMessage
    }

    override fun onSuccess(pexResponse: PEXResponse) {
        ZSLogger.LOGV(TAG, " onSuccess   "+pexResponse.text)

    }

    override fun onFailure(pexError: PEXError) {
        // Kept until the next failure overwrites it; a later completion or success does not clear
        // it.
        errorRemoteMessage = pexError.remoteMessage.toString()

        ZSLogger.LOGV(TAG, " onFailure  msg  "+pexError.remoteMessage + " <> status  "+pexError.code)
    }

    override fun onBeforeSend(pexEvent: PEXEvent) {
    }

    override fun isCompleted(): Boolean {
        return false
    }

    override fun onProgress(pexResponse: PEXResponse) {
    }

    override fun onTimeOut(pexEvent: PEXEvent) {
    }

    companion object {

        private const val TAG: String = "SheetPEXEventHandler"
    }
}
