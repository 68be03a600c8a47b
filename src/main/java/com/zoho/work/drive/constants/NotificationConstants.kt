/*
 * Holds string ids for notification channels and groups, and integer ids for group summary
 * notifications.
 */
package com.zoho.work.drive.constants

object NotificationConstants {

    const val GENERAL_CHANNEL_ID = "General"
    const val DOWNLOAD_CHANNEL_ID = "Download"
    const val UPLOAD_CHANNEL_ID = "Upload"
    const val OFFLINE_CHANNEL_ID = "Offline"

    const val GENERAL_GROUP = "General_Group"
    const val DOWNLOAD_RUNNING_GROUP = "Download_Running_Group"
    const val DOWNLOAD_SUCCESS_GROUP = "Download_Success_Group"
    const val UPLOAD_GROUP = "Upload_Group"

    /**
     * The four summary ids are all different, one for each group name above.
     */
    const val GENERAL_SUMMARY_ID = 1
    const val DOWNLOAD_SUMARY_ID = 2
    const val DOWNLOAD_SUCCESS_SUMMARY_ID = 3
    const val UPLOAD_SUMMARY_ID = 4

}
