/*
 * App-shortcut event; rid and documentName are lateinit and must be set before they are read.
 */
package com.zoho.sheet.android.reader.base

class AppShortCutEvent : BroadCastEvents(){
    override var action: String = BroadCastEvents.APP_SHORTCUT_EVENT
    lateinit var rid : String
    lateinit var documentName : String
}
