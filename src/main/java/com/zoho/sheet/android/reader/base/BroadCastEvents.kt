/*
 * Base for broadcast events: each subclass overrides action with one of these companion strings,
 * and action is BASE when not overridden.
 */
package com.zoho.sheet.android.reader.base

abstract class BroadCastEvents {
    open var action: String = BASE

    companion object {
        val BASE = "BASE_EVENT"
        val APP_SHORTCUT_EVENT = "APP_SHORTCUT_EVENT"
        val LOGIN_STATUS_CHANGED = "LOGIN_STATUS_CHANGED"
        val SCOPE_ENHANCER = "SCOPE_ENHANCER"
        val IAM_ERROR_EVENT = "IAM_ERROR_EVENT"
        val DARK_MODE_EVENT = "DARK_EVENT"
        val COLLAB_EVENT = "COLLAB_EVENT"
    }
}
