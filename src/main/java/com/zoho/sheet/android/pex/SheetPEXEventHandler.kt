package com.zoho.sheet.android.pex

import com.zoho.wms.common.pex.PEXEventHandler

/**
 * Extends PEXEventHandler with the message text, remote message and completion flag that
 * implementers must expose.
 */
interface SheetPEXEventHandler : PEXEventHandler {


    /**
     * Returning the message information.
     * @return String
     */
    fun getMessage(): String?

    /**
     * Returns remote message information.
     * @return String
     */
    fun getRemoteMessage(): String?

    /**
     * Represents whether success message handled or not.
     * @return boolean
     */
    fun isCompleted(): Boolean
}
