/*
 * Event with the IAM_ERROR_EVENT action and an errorCode that stays null unless set.
 */
package com.zoho.sheet.android.reader.base

class IAMErrorEvent : BroadCastEvents() {
    override var action: String = BroadCastEvents.IAM_ERROR_EVENT
    var errorCode : String? = null
}
