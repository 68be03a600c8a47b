/*
 * Turns a notification into an action event by pairing it with the model's pending
 * push-notification action. The pair is posted to the model's notification-pair LiveData.
 */
package com.zoho.work.drive.module.notification

import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

class NotificationActionHandler(private val model: NotificationViewModel) :
    (NotificationWithEvents) -> Unit {
    override fun invoke(notification: NotificationWithEvents) {
        // If there is no push model or no action, nothing is posted.
        val action = model.pushNotificationModel?.notificationAction ?: return
        // Only these four action names are posted, and any other value is ignored.
        when (action) {
            "Join", "Comment", "Share", "View Submissions" -> {
                val pair = Pair(action, notification)
                model._notificationPair.postValue(pair)
            }
        }
    }
}
