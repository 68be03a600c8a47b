/*
 * Wraps a callback that needs a non-null NotificationWithEvents so it can be used wherever a
 * nullable-argument function is expected, such as the callback of fetchSingleNotificationWork.
 */
package com.zoho.work.drive.module.notification

import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

class GetNotificationByIdCallback (
    private val callback: (NotificationWithEvents) -> Unit
) : (NotificationWithEvents?) -> Unit {
    override fun invoke(notificationWithEvents: NotificationWithEvents?) {
        // A null argument is dropped, so the wrapped callback runs only when a value exists.
        notificationWithEvents?.let { callback.invoke(it) }
    }
}
