/*
 * Keeps only the notifications whose message key, once lowercased, is in the repository's list of
 * valid keys. The input order is kept.
 */
package com.zoho.work.drive.module.notification

import com.zoho.workdrive.webservice.data.model.NotificationWithEvents
import java.util.Locale

class ValidNotificationFilter(private val model: NotificationViewModel) {
    fun filter(list: MutableList<NotificationWithEvents>): MutableList<NotificationWithEvents> {
        val validKeys = model.repo.getValidNotificationKeys()
        // A new list is built and returned, and the input list is left unchanged.
        val localList = mutableListOf<NotificationWithEvents>()
        list.forEach {
            val messageKey = it.notification.messageKey ?: ""
            // The English locale keeps lowercasing the same on every device, so "SHARE" always
            // becomes "share".
            val lowerCaseKey = messageKey.lowercase(Locale.ENGLISH)
            if (validKeys.contains(lowerCaseKey)) {
                localList.add(it)
            }
        }
        return localList
    }
}
