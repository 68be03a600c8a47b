/*
 * Logs a message tagged with the simple name of the NotificationRepo's runtime class.
 */
package com.zoho.work.drive.module.notification

import com.zoho.work.drive.utils.Logger

internal fun NotificationRepo.logWork(message: String) {
    Logger.print(message, this::class.java.simpleName)
}
