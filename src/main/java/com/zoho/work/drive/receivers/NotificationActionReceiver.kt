/*
 * Declares a broadcast receiver subclass with a single onReceive override that takes a nullable
 * context and intent.
 */
package com.zoho.work.drive.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        TODO("not implemented")
    }
}
