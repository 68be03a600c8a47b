/*
 * Event that only sets action to DARK_MODE_EVENT, whose value is DARK_EVENT.
 */
package com.zoho.sheet.android.reader.base

class DarkModeEvent : BroadCastEvents(){
    override var action: String = BroadCastEvents.DARK_MODE_EVENT
}
