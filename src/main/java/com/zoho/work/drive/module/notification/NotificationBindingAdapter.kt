/*
 * Data-binding adapters that fill a notification row's time text and avatar image from a
 * Notification.
 */
package com.zoho.work.drive.module.notification

import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.zoho.work.drive.api.WorkDriveURL
import com.zoho.work.drive.utils.ImageUtils
import com.zoho.work.drive.utils.TimeUtils
import com.zoho.workdrive.webservice.data.model.Notification

@BindingAdapter("timeForNotification")
fun setNotificationTime(view: TextView, notification: Notification?) {
    // A null notification leaves the text as it was; a missing time falls back to 0L.
    notification?.let {
        view.text = TimeUtils.displayDateTimeFormatFrom(notification.actionTimeInMillisecond ?: 0L, view.context)
    }
}

@BindingAdapter("avatarImage")
fun setAvatarImage(view: ImageView, notification: Notification?) {
    // Runs even for a null notification, passing a null eventBy to the URL builder.
    ImageUtils.setContactImageViewWithGlideUrl(
        WorkDriveURL.getRequiredURL(123, notification?.eventBy, 0, false),
        view, view.context, 5, true
    )
}
