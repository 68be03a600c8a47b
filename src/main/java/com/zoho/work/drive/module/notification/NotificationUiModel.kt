/*
 * An immutable snapshot of the notification list with loading, pull-to-refresh and scroll-to-top
 * flags, which default to an empty list and false.
 */
package com.zoho.work.drive.module.notification

import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

data class NotificationUiModel(
    val notifications: List<NotificationWithEvents> = emptyList(),
    val isLoading: Boolean = false,
    val isPullToRefresh: Boolean = false,
    val isScrollToTop: Boolean = false
)
