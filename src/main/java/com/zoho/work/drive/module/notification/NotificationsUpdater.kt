/*
 * Publishes a notification list to the model and turns off the repository's loading flag.
 */
package com.zoho.work.drive.module.notification

import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

class NotificationsUpdater(private val model: NotificationViewModel) {
    fun update(list: MutableList<NotificationWithEvents>) {
        model._notifications.value = list
        // Loading is turned off only when the list has items, so an empty list leaves it on.
        if (list.isNotEmpty()) {
            model.repo.setLoading(false)
        }
    }
}
