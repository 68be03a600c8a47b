/*
 * Event that only sets action to LOGIN_STATUS_CHANGED and carries no other data.
 */
package com.zoho.sheet.android.reader.base

class LoginStatusEvent : BroadCastEvents(){
    override var action: String = BroadCastEvents.LOGIN_STATUS_CHANGED
}
