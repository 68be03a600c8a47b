/*
 * A notification update callback that ignores the notification it receives and does nothing.
 */
package com.zoho.work.drive.module.notification

import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

internal object UpdateNotificationNoOp : (NotificationWithEvents?) -> Unit {
    override fun invoke(notificationWithEvents: NotificationWithEvents?) {}
}
