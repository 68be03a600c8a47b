/*
 * Builds, posts and cancels the app's status-bar notifications through one NotificationManager
 * held by a singleton object. When the object is first used, its initializer gets the manager from
 * the application context and creates the General channel. The builder methods then produce
 * notifications for general push messages, upload and download progress, success messages and
 * background work. Several builders store their result in the shared `notification` field so a
 * caller can chain `notify(id)`, which always posts whichever notification was built last. Success
 * and general messages are posted as a group summary under a fixed id plus an individual entry,
 * and a separate integer queue tracks which service ids are running.
 */
package com.zoho.work.drive.utils

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.exceptions.ServiceInProgressException
import com.zoho.work.drive.model.PushNotificationModel
import com.zoho.work.drive.module.notification.NotificationActivity

/**
 * No permission check is made in this object before any `notify` call, and the annotation silences
 * the lint warning about that for every member.
 */
@SuppressLint("MissingPermission")
@Suppress("unused")
object NotificationUtil {

    /**
     * Id and user-visible name of the only channel that `setContext` creates; builders fall back
     * to this id when no other channel is given.
     */
    private const val GENERAL_CHANNEL_ID = "General"
    private const val GENERAL_CHANNEL_NAME = "General"
    /**
     * On Android O and later a notification only appears if a channel with its id exists, so these
     * ids must have been registered through `createChannel` before their builders post anything.
     */
    private const val UPLOAD_CHANNEL_ID = "Upload"
    private const val DOWNLOAD_CHANNEL_ID = "Download"
    /**
     * A summary and its children are bundled only when they carry the same group key, so each
     * summary/child pair below shares one of these constants.
     */
    private const val GENERAL_NOTIFICATION_GROUP_KEY = "General_Group"
    private const val UPLOAD_SUCCESS_NOTIFICATION_GROUP_KEY = "Upload_Group"
    private const val DOWNLOAD_SUCCESS_NOTIFICATION_GROUP_KEY = "Download_Success_Group"
    /**
     * Group used only by the second `makeNotification` overload.
     */
    private const val SYNC_GROUP_KEY = "team_drive_notification_group"
    /**
     * Fixed ids for the upload and download group summaries, so each new summary replaces the
     * previous one. The general summary uses the literal id 1. Caller ids of 1, 3 or 4 would
     * overwrite a summary.
     */
    private const val UPLOAD_SUCCESS_SUMMARY_NOTIFICATION_ID = 4
    private const val DOWNLOAD_SUCCESS_SUMMARY_NOTIFICATION_ID = 3

    /**
     * Stays null until `setContext` runs. Every post and cancel goes through `?.`, so while it is
     * null those calls do nothing.
     */
    private var notificationManager: NotificationManager? = null
    /**
     * Resolved when the object is initialised, so the application instance must already exist the
     * first time anything here is touched.
     */
    private val applicationContext: WorkDriveApplication = WorkDriveApplication.getContext()
    /**
     * Ids of services that are currently running. `addServiceQueue` keeps each id in it at most
     * once.
     */
    private val serviceQueue = ArrayList<Int>()
    /**
     * Shared slot for the last notification built by a builder or passed to `notify`. `notify(id)`
     * posts whatever this slot holds, so two callers building at the same time overwrite each
     * other's result.
     */
    var notification: Notification? = null
    /**
     * Lazy, so the colour resource is looked up on the first build and not when the object is
     * initialised.
     */
    private val notificationColor by lazy {
        ContextCompat.getColor(applicationContext, R.color.colorAccentBlue)
    }

    /**
     * The manager is fetched only once, but the General channel is created again on every call. On
     * O and later that is allowed, because re-creating an existing channel keeps the user's
     * settings. Returns the object so calls can be chained.
     */
    fun setContext(context: Context): NotificationUtil {
        if (notificationManager == null) {
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        createChannel(GENERAL_CHANNEL_ID, GENERAL_CHANNEL_NAME)
        return this
    }

    /**
     * Kotlin runs property initialisers and init blocks in their written order. This block must
     * therefore stay below `applicationContext`, or it would pass a not-yet-assigned context to
     * `setContext`.
     */
    init {
        if (notificationManager == null) {
            setContext(applicationContext)
        }
    }

    /**
     * Returns quietly when no manager is set. The two checks before channel creation only log
     * state and change nothing. `priority` is on the 1–5 scale that `notificationPriority` maps.
     */
    fun createChannel(channelId: String, channelName: String, priority: Int = NotificationManagerCompat.IMPORTANCE_DEFAULT) {
        val notificationManager = notificationManager ?: return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            log("areBubblesEnabled: ${notificationManager.areBubblesEnabled()}")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            log("areNotificationsEnabled: ${notificationManager.areNotificationsEnabled()}")
        }
        // Lights, colour and vibration only take effect when the channel is first created, because
        // Android keeps the user's settings for a channel that already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, channelName, notificationPriority(priority))
                .apply {
                    enableLights(true)
                    lightColor = Color.BLUE
                    enableVibration(true)
                }
            notificationManager.apply {
                createNotificationChannel(channel)
            }
        }
    }

    /**
     * For 1 to 5 this returns the same number, since IMPORTANCE_MIN to IMPORTANCE_MAX are 1 to 5.
     * Any other value falls back to the default: for example 0 (IMPORTANCE_NONE) or 7 both give 3,
     * so this mapping can never turn a channel off.
     */
    fun notificationPriority(priority: Int): Int {
        return when (priority) {
            1 -> NotificationManager.IMPORTANCE_MIN
            2 -> NotificationManager.IMPORTANCE_LOW
            3 -> NotificationManager.IMPORTANCE_DEFAULT
            4 -> NotificationManager.IMPORTANCE_HIGH
            5 -> NotificationManager.IMPORTANCE_MAX
            else -> NotificationManager.IMPORTANCE_DEFAULT
        }
    }

    /**
     * Posts the general group summary and returns a builder for the individual notification.
     */
    fun makeGeneralNotification(
        subMessage: String?,
        rollingText: String?,
        notificationModel: PushNotificationModel,
        notification_count: Int,
        smallIcon: Int = -1,
        uniqueId: Int,
    ): NotificationCompat.Builder {
        // The tap intent opens NotificationActivity carrying the model. Its request code comes
        // from the model's hashCode.
        val pendingIntent = getPendingIntent(notificationModel)
        // Each call increments `count`, which becomes the request code, so every message gets its
        // own button PendingIntent.
        val buttonActiontPendingIntent = getButtonActionPendingIntent(notificationModel, uniqueId)
        // An action exists only when the model has action text. Otherwise null goes to
        // `addAction`, and NotificationCompat skips a null action.
        val action =
            if (notificationModel.notificationAction != null) NotificationCompat.Action(
                R.mipmap.ic_launcher,
                notificationModel.notificationAction,
                buttonActiontPendingIntent
            ) else null

        // The summary is posted at once under id 1 and replaces any earlier general summary. It
        // therefore always shows the title and text of the newest message.
        NotificationCompat.Builder(applicationContext, GENERAL_CHANNEL_ID)
            .setContentTitle(rollingText)
            .setContentText(subMessage)
            .setSmallIcon(fetchIconOrDefault(smallIcon))
            .setColor(notificationColor)
            .setGroup(GENERAL_NOTIFICATION_GROUP_KEY)
            .setGroupSummary(true)
            .setAutoCancel(true)
            .build().also {
                // Id 1 is fixed, so a caller posting the returned builder under id 1 would replace
                // this summary instead of adding a child.
                notificationManager?.notify(1, it)
            }

        // This builder is returned without being posted. The caller builds it and posts it under
        // its own id. It shares the summary's group key so the system nests it under the summary.
        // `setNumber` carries the count passed in, and BigTextStyle lets a long sub-message
        // expand.
        return NotificationCompat.Builder(applicationContext, GENERAL_CHANNEL_ID)
            .setSmallIcon(fetchIconOrDefault(smallIcon))
            .setColor(notificationColor)
            .setContentTitle(rollingText)
            .setContentText(subMessage)
            .setAutoCancel(true)
            .setNumber(notification_count)
            .setContentIntent(pendingIntent)
            .setWhen(System.currentTimeMillis())
            .setTicker(rollingText)
            .setChannelId(GENERAL_CHANNEL_ID)
            .addAction(action)
            .setGroup(GENERAL_NOTIFICATION_GROUP_KEY)
            .setShowWhen(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(subMessage))
    }

    /**
     * Builds an upload progress notification without posting it. The result is both returned and
     * kept in `notification`, so `notify(id)` can post it later.
     */
    fun makeUploadNotification(
        contentTitle: String,
        contentText: String? = null,
        pendingIntent: PendingIntent? = null,
        isOnGoing: Boolean,
        cancelAction: NotificationCompat.Action? = null,
        cancelAllAction: NotificationCompat.Action? = null,
        progressPercentage: Int = 0,
        max: Int = 100,
        isAutoCancel: Boolean,
    ): Notification {
        // Progress is always determinate: for example 40 of max 100 draws a 40% bar.
        // `setOnlyAlertOnce` keeps repeated updates under the same id from sounding again. The
        // delete intent fires when the user swipes the notification away.
        return NotificationCompat.Builder(applicationContext, UPLOAD_CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_icon)
            .setAutoCancel(isAutoCancel)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setColor(notificationColor)
            .setDeleteIntent(pendingIntent)
            .setOngoing(isOnGoing)
            .setProgress(max,progressPercentage,false)
            .setOnlyAlertOnce(true)
            .apply {
                // The cancel buttons are left out only when progress equals exactly 100. With any
                // other max, for example max 50 and progress 50, the buttons stay even though the
                // bar is full.
                if (progressPercentage != 100 && cancelAction != null) {
                    addAction(cancelAction)
                }
                if (progressPercentage != 100 && cancelAllAction != null) {
                    addAction(cancelAllAction)
                }
            }
            .build().also {
                // Stored so `notify(id)` can post the same object later.
                notification = it
            }
    }

    /**
     * Posts two notifications: first the upload summary under id 4, then the entry under the
     * caller's id. Neither one auto-cancels on tap.
     */
    fun uploadSuccessNotification(
        notificationId: Int,
        contentTitle: String,
        contentText: String?
    ){
        // The summary repeats the newest entry's title and text, because each call replaces it
        // under the same fixed id.
        NotificationCompat.Builder(applicationContext, UPLOAD_CHANNEL_ID)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setSmallIcon(fetchIconOrDefault(R.drawable.notification_icon))
            .setColor(notificationColor)
            .setGroup(UPLOAD_SUCCESS_NOTIFICATION_GROUP_KEY)
            .setGroupSummary(true)
            .build().also {
                notificationManager?.notify(UPLOAD_SUCCESS_SUMMARY_NOTIFICATION_ID, it)
            }

        NotificationCompat.Builder(applicationContext, UPLOAD_CHANNEL_ID)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setColor(notificationColor)
            .setSmallIcon(fetchIconOrDefault(R.drawable.notification_icon))
            .setGroup(UPLOAD_SUCCESS_NOTIFICATION_GROUP_KEY)
            .build().also {
                notificationManager?.notify(notificationId, it)
            }
    }

    /**
     * Same summary-then-entry pattern as uploads, using summary id 3. Both notifications
     * auto-cancel and share one content intent, so tapping the summary opens what the newest entry
     * opens.
     */
    fun downloadSuccessNotification(
        notificationId: Int,
        contentTitle: String,
        contentText: String?,
        intent: PendingIntent? = null,
    ) {
        NotificationCompat.Builder(applicationContext, DOWNLOAD_CHANNEL_ID)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setContentIntent(intent)
            .setSmallIcon(fetchIconOrDefault(R.drawable.notification_icon))
            .setColor(notificationColor)
            .setAutoCancel(true)
            .setGroup(DOWNLOAD_SUCCESS_NOTIFICATION_GROUP_KEY)
            .setGroupSummary(true)
            .build().also {
                notificationManager?.notify(DOWNLOAD_SUCCESS_SUMMARY_NOTIFICATION_ID, it)
            }

        NotificationCompat.Builder(applicationContext, DOWNLOAD_CHANNEL_ID)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setContentIntent(intent)
            .setAutoCancel(true)
            .setColor(notificationColor)
            .setSmallIcon(fetchIconOrDefault(R.drawable.notification_icon))
            .setGroup(DOWNLOAD_SUCCESS_NOTIFICATION_GROUP_KEY)
            .build().apply {
                notificationManager?.notify(notificationId, this)
            }
    }

    /**
     * Builds a notification without posting it, stores it in `notification` and returns the
     * object, so callers chain `.notify(id)`. The channel defaults to Download unless
     * `channelName` is given.
     */
    fun makeDownloadNotification(
        contentTitle: String,
        contentText: String,
        intent: PendingIntent? = null,
        smallIcon: Int = -1,
        action: NotificationCompat.Action? = null,
        taskOnGoing: Boolean = false,
        autoCancel: Boolean = true,
        max: Int = 0,
        percentage: Int = 0,
        indeterminate: Boolean = false,
        channelName: String? = null,
        isHighPriority: Boolean = true,
        isOnlyAlertOnce: Boolean = false,
    ): NotificationUtil {

        // The same intent is used for tap and for dismiss, so both fire it. With the defaults max
        // 0, percentage 0 and not indeterminate, no progress bar is drawn. `setLocalOnly` keeps
        // the notification off bridged devices such as wearables.
        NotificationCompat.Builder(applicationContext, channelName ?: DOWNLOAD_CHANNEL_ID)
            .setProgress(max, percentage, indeterminate)
            .setOnlyAlertOnce(isOnlyAlertOnce)
            .setOngoing(taskOnGoing)
            .setContentIntent(intent)
            .setDeleteIntent(intent)
            .setTicker(contentText)
            .setContentTitle(contentTitle)
            .setColor(notificationColor)
            .setContentText(contentText)
            .setSmallIcon(fetchIconOrDefault(smallIcon))
            .setAutoCancel(autoCancel)
            .setLocalOnly(true)
            .setSilent(isHighPriority.not())
            .apply {
                // When `isHighPriority` is false, the notification is both silent and
                // PRIORITY_LOW. Builder priority affects only Android versions before O; on newer
                // versions the channel's importance decides.
                setPriority(
                    if (isHighPriority.not()) NotificationCompat.PRIORITY_LOW else NotificationCompat.PRIORITY_HIGH
                )
                // At most one action is added, and only when one is given.
                action?.let {
                    addAction(it)
                }
            }.build().apply {
                // Sets FLAG_AUTO_CANCEL directly on the built object as well. This has the same
                // effect as `setAutoCancel(true)`.
                if (autoCancel) {
                    flags = flags or Notification.FLAG_AUTO_CANCEL
                }
                notification = this
            }
        // Returns the object and not the notification, so the caller gets the result by chaining
        // `notify`.
        return this
    }

    /**
     * makeNotification in the form the offline worker calls it (icon, ongoing, progress, channelId,
     * notificationPriority).
     */
    fun makeNotification(
        title: String?,
        body: String?,
        icon: Int = -1,
        action: NotificationCompat.Action? = null,
        ongoing: Boolean = false,
        autoCancel: Boolean = true,
        max: Int = 0,
        progress: Int = 0,
        channelId: String? = null,
        notificationPriority: Boolean = true,
        indeterminate: Boolean = false,
    ): NotificationUtil = makeNotification(
        title ?: "", body ?: "", null, icon, action,
        taskOnGoing = ongoing, autoCancel = autoCancel, max = max, percentage = progress,
        indeterminate = indeterminate, channelName = channelId, isHighPriority = notificationPriority
    )

    /**
     * Same build-store-return flow as `makeDownloadNotification`, but it defaults to the General
     * channel and always uses the sync group key. It also leaves `setOnlyAlertOnce` unset, so each
     * update under the same id may alert again.
     */
    fun makeNotification(
        contentTitle: String,
        contentText: String,
        intent: PendingIntent? = null,
        smallIcon: Int = -1,
        action: NotificationCompat.Action? = null,
        taskOnGoing: Boolean = false,
        autoCancel: Boolean = true,
        max: Int = 0,
        percentage: Int = 0,
        indeterminate: Boolean = false,
        channelName: String? = null,
        isHighPriority: Boolean = true,
    ): NotificationUtil {
        // For example, passing `channelName` = null, max 100 and percentage 25 gives a
        // General-channel notification with a 25% bar in the sync group.
        NotificationCompat.Builder(applicationContext, channelName ?: GENERAL_CHANNEL_ID)
            .setProgress(max, percentage, indeterminate)
            .setOngoing(taskOnGoing)
            .setContentIntent(intent)
            .setDeleteIntent(intent)
            .setTicker(contentText)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setColor(notificationColor)
            .setSmallIcon(fetchIconOrDefault(smallIcon))
            .setAutoCancel(autoCancel)
            .setLocalOnly(true)
            .setGroup(SYNC_GROUP_KEY)
            .setSilent(isHighPriority.not())
            .apply {
                setPriority(
                    if (isHighPriority.not()) NotificationCompat.PRIORITY_LOW else NotificationCompat.PRIORITY_HIGH
                )
                action?.let {
                    addAction(it)
                }
            }.build().apply {
                // Same explicit auto-cancel flag as the download builder.
                if (autoCancel) {
                    flags = flags or Notification.FLAG_AUTO_CANCEL
                }
                // Overwrites whatever an earlier builder left in `notification`.
                notification = this
            }
        return this
    }

    /**
     * Resolves a string resource and hands it to the String overload. If resources are null, the
     * text is null and ends up as an empty string there.
     */
    fun setNotification(
        notificationId: Int,
        contentTitle: String,
        contentText: Int
    ) {
        setNotification(
            notificationId,
            contentTitle,
            applicationContext.resources?.getString(contentText)
        )
    }

    /**
     * Builds on the General channel with default options and immediately posts the result through
     * the shared slot.
     */
    fun setNotification(
        notificationId: Int,
        contentTitle: String,
        contentText: String?
    ) {
        makeNotification(contentTitle, contentText ?: "").notify(notificationId)
    }

    /**
     * Does nothing before O, and also does nothing if the channel has not been created yet.
     * Android applies a new importance to an existing channel only when it is lower than the
     * current one and the user has not changed the channel. So passing true cannot raise
     * importance once the channel exists.
     */
    fun setImportance(channelId: String, isHighPriority: Boolean = true): NotificationUtil {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager?.getNotificationChannel(channelId)?.let {
                it.importance =
                    if (isHighPriority) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_LOW
                notificationManager?.createNotificationChannel(it)
            }
        }
        return this
    }

    /**
     * Does nothing if nothing has been built yet. Otherwise it posts the last built notification.
     */
    fun notify(notificationId: Int) {
        notification?.let {
            notify(it, notificationId)
        }
    }

    /**
     * Posting with an id that is already showing replaces that notification instead of adding a
     * new one.
     */
    fun notify(notification: Notification, notificationId: Int) {
        NotificationUtil.notification = notification
        notificationManager?.notify(notificationId, notification)
    }

    /**
     * -1 is the "no icon given" value that the builders' defaults use. For example,
     * `makeGeneralNotification` called without `smallIcon` gets `notification_icon`.
     */
    private fun fetchIconOrDefault(drawableIcon: Int = -1): Int {
        return if (drawableIcon == -1) R.drawable.notification_icon else drawableIcon
    }

    /**
     * Assigning the flags replaces any flags the intent already had. Request code 0 with
     * FLAG_UPDATE_CURRENT makes all calls with equal intents share one PendingIntent, and the
     * extras from the latest call replace the earlier ones.
     */
    fun getBroadcastPendingIntent(context: Context, intent: Intent): PendingIntent {
        intent.apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            return PendingIntent.getBroadcast(
                context.applicationContext,
                0,
                this,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    /**
     * FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent first, so an older
     * notification that holds it stops working. A distinct `requestCode` keeps separate ones
     * alive.
     */
    fun getServicePendingIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent {
        return PendingIntent.getService(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * A null intent gives null, which the builders accept as "no content intent". Like the
     * broadcast helper, it replaces the intent's flags and shares request code 0.
     */
    fun getPendingIntent(context: Context, intent: Intent?): PendingIntent? {
        intent ?: return null
        intent.apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            return PendingIntent.getActivity(
                context.applicationContext,
                0,
                this,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    // Opens NotificationActivity for a push notification
    private fun getPendingIntent(pushNotificationModel: PushNotificationModel?): PendingIntent {
        // NEW_TASK with CLEAR_TASK starts NotificationActivity in a fresh task that replaces the
        // app's existing one.
        val intent = Intent(applicationContext, NotificationActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        pushNotificationModel?.let { receiver ->
            log("getPendingIntent File Name: ${receiver.fileName}")
            intent.putExtra("docs_notification_id", receiver.notificationRFID)
            // The cast requires the model to implement Parcelable; otherwise it throws here.
            intent.putExtra("notification_receiver_object", receiver as Parcelable)
            intent.putExtra("is_notification_button_click", false)
        }
        // The request code comes from the model's hashCode, so two models with equal hashes share
        // one PendingIntent. Without FLAG_UPDATE_CURRENT, an existing matching PendingIntent keeps
        // its earlier extras.
        return PendingIntent.getActivity(
            applicationContext,
            pushNotificationModel?.hashCode() ?: 0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Increases once per button intent and serves as its request code, so each button gets a
     * separate PendingIntent.
     */
    var count: Int = 0
    private fun getButtonActionPendingIntent(
        pushNotificationModel: PushNotificationModel?,
        uniqueId: Int
    ): PendingIntent? {
        // Carries the same extras as the tap intent, but marks a button click and adds the
        // caller's unique id.
        val intent = Intent(applicationContext, NotificationActivity::class.java)
        count++
        pushNotificationModel?.let { receiver ->
            try {
                log("getButtonActionPendingIntent notificationRFID: ${receiver.notificationRFID}")
                intent.putExtra("docs_notification_id", receiver.notificationRFID)
                intent.putExtra("notification_receiver_object", receiver as Parcelable)
                intent.putExtra("is_notification_button_click", true)
                intent.putExtra("notification_unique_id", uniqueId)

            } catch (e: Exception) {
                log("getButtonActionPendingIntent Exception: $e", 3)
            }
        }
        // TaskStackBuilder adds the parent activities declared for NotificationActivity, so Back
        // from it leads into the app and does not exit. Its `getPendingIntent` may return null,
        // which is why the return type is nullable.
        val pendingIntent = TaskStackBuilder.create(applicationContext).run {
            addNextIntentWithParentStack(intent)
            getPendingIntent(count, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        return pendingIntent
    }

    /**
     * The id is taken out of the service queue before the cancel call, so it can be queued again
     * even if cancelling throws.
     */
    fun cancelNotification(serviceId: Int) {
        try {
            removeServiceQueue(serviceId)
            notificationManager?.apply {
                cancel(serviceId)
            }
        } catch (e: Exception) {
            log("cancelNotification Exception: $serviceId : $e", 3)
        }
    }

    /**
     * Finds the group of `notifyId` among active notifications and counts how many share it.
     * Exactly 2 means one entry plus its summary, so the summary is cancelled, which also removes
     * that last entry on versions that bundle groups. For example: summary 3 plus entry 10 gives
     * 2, so 3 is cancelled; summary 3 plus entries 10 and 11 gives 3, so only 10 is cancelled.
     */
    fun cancelNotification(notifyId: Int, summaryId: Int) {
        try {
            // Below M, active notifications cannot be read, so only `notifyId` is cancelled.
            val notifications = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationManager?.activeNotifications
            } else null

            var notificationsExist = false
            if (notifications != null) {
                var statusBarNotificationGroupKey: String? = null
                for (statusBarNotification in notifications) {
                    // If `notifyId` is not showing, the key stays null and no group key matches
                    // it. The count stays 0 and just `notifyId` is cancelled.
                    if (notifyId == statusBarNotification.id) {
                        statusBarNotificationGroupKey = statusBarNotification.groupKey
                        break
                    }
                }
                var totalNotificationCount = 0
                for (statusBarNotification in notifications) {
                    if (statusBarNotification.groupKey == statusBarNotificationGroupKey) {
                        totalNotificationCount++
                    }
                }
                notificationsExist = (totalNotificationCount == 2) //group notifications + summaryNotification
            }
            notificationManager?.cancel(
                if (notificationsExist) summaryId else notifyId
            )
        } catch (e: Exception) {
            log("cancelNotification summaryId: summaryId, Exception: $e", 3)
        }
    }

    /**
     * Each id is also removed from the service queue. An empty list does nothing.
     */
    fun cancelNotifications(ids: List<Int> = emptyList()) {
        ids.forEach { id ->
            cancelNotification(id)
        }
    }

    /**
     * Removes all of the app's notifications but leaves the service queue untouched.
     */
    fun cancelAllNotification() {
        notificationManager?.cancelAll()
    }

    /**
     * The condition is checked once, at call time.
     */
    fun cancelNotificationIf(serviceId: Int, condition: () -> Boolean) {
        if (condition())
            cancelNotification(serviceId)
    }

    /**
     * Throws when the id is already queued, so the same service id cannot be registered twice
     * until `removeServiceQueue` or `cancelNotification` removes it.
     */
    @Throws(ServiceInProgressException::class)
    fun addServiceQueue(serviceId: Int) {
        if (serviceQueue.contains(serviceId)) {
            throw ServiceInProgressException("Service id is already found")
        }
        serviceQueue.add(serviceId)
    }

    /**
     * Removes by value, not by index. An id that is not queued is ignored.
     */
    fun removeServiceQueue(serviceId: Int) {
        serviceQueue.remove(serviceId)
    }

    /**
     * Null gives false. Otherwise the result is true only for an exact, case-sensitive match with
     * one of the listed message keys.
     */
    fun isToShowFCMNotificationMessage(messageKey: String?): Boolean {
        messageKey ?: return false
        return messageKey == "pc_label_notifymsg_copy_files_watch" ||
                messageKey == "pc_label_notifymsg_restore_deleted_filesandfolders_watch" ||
                messageKey == "pc_label_notifymsg_copy_file_watch" ||
                messageKey == "pc_label_notifymsg_create_file_export_as_csv" ||
                messageKey == "pc_label_notifymsg_move_filesandfolders_removed_watch" ||
                messageKey == "pc_label_notifymsg_upload_file_watch" ||
                messageKey == "pc_label_notifymsg_change_resource_ownership_folders" ||
                messageKey == "pc_label_notifymsg_create_file_watch" ||
                messageKey == "pc_label_notifymsg_restore_deleted_admin_folder" ||
                messageKey == "pc_label_notifymsg_reopen_comment_file" ||
                messageKey == "pc_label_notifymsg_resolve_comment_file" ||
                messageKey == "pc_label_notifymsg_move_filesandfolders_added_watch" ||
                messageKey == "pc_label_notifymsg_restore_deleted_batch_in_team" ||
                messageKey == "pc_label_notifymsg_create_share_file" ||
                messageKey == "pc_label_notifymsg_move_folders_removed_watch" ||
                messageKey == "pc_label_notifymsg_change_resource_ownership_files" ||
                messageKey == "pc_label_notifymsg_move_file_removed_watch" ||
                messageKey == "pc_label_notifymsg_create_comment_file_watch" ||
                messageKey == "pc_label_notifymsg_restore_deleted_batch_to_admin" ||
                messageKey == "pc_label_notifymsg_trash_files_watch" ||
                messageKey == "pc_label_notifymsg_upload_files_collection" ||
                messageKey == "pc_label_notifymsg_restore_deleted_batch_admin" ||
                messageKey == "pc_label_notifymsg_restore_filesandfolders_watch" ||
                messageKey == "pc_label_notifymsg_create_share_workspace_to_group" ||
                messageKey == "pc_label_notifymsg_restore_deleted_batch_team" ||
                messageKey == "pc_label_notifymsg_upload_files_watch" ||
                messageKey == "pc_label_notifymsg_restore_file_watch" ||
                messageKey == "pc_label_notifymsg_move_files_removed_watch" ||
                messageKey == "pc_label_notifymsg_restore_deleted_folder" ||
                messageKey == "pc_label_notifymsg_restore_deleted_batch_to_team" ||
                messageKey == "pc_label_notifymsg_create_reply_file" ||
                messageKey == "pc_label_notifymsg_trash_filesandfolders_watch" ||
                messageKey == "pc_label_notifymsg_create_share_workspace" ||
                messageKey == "pc_label_notifymsg_move_folder_removed_watch" ||
                messageKey == "pc_label_notifymsg_upload_file" ||
                messageKey == "pc_label_notifymsg_upload_folder_watch" ||
                messageKey == "pc_label_notifymsg_restore_folder_watch" ||
                messageKey == "pc_label_notifymsg_restore_deleted_folders_watch" ||
                messageKey == "pc_label_notifymsg_request_access_file" ||
                messageKey == "pc_label_notifymsg_restore_deleted_to_admin_file" ||
                messageKey == "pc_label_notifymsg_restore_deleted_to_team_folder" ||
                messageKey == "pc_label_notifymsg_restore_deleted_admin_file" ||
                messageKey == "pc_label_notifymsg_update_comment_file" ||
                messageKey == "pc_label_notifymsg_create_folder_watch" ||
                messageKey == "pc_label_notifymsg_restore_folders_watch" ||
                messageKey == "pc_label_notifymsg_create_share_file_to_group" ||
                messageKey == "pc_label_notifymsg_update_file_watch" ||
                messageKey == "pc_label_notifymsg_create_share_folder" ||
                messageKey == "pc_label_notifymsg_restore_files_watch" ||
                messageKey == "pc_label_notifymsg_restore_deleted_to_admin_folder" ||
                messageKey == "pc_label_notifymsg_restore_deleted_file" ||
                messageKey == "pc_label_notifymsg_move_files_added_watch" ||
                messageKey == "pc_label_notifymsg_change_resource_ownership" ||
                messageKey == "pc_label_notifymsg_restore_deleted_batch" ||
                messageKey == "pc_label_notifymsg_restore_deleted_files_watch" ||
                messageKey == "pc_label_notifymsg_restore_deleted_team_file" ||
                messageKey == "pc_label_notifymsg_mark_as_complete_file_watch" ||
                messageKey == "pc_label_notifymsg_change_resource_ownership_file" ||
                messageKey == "pc_label_notifymsg_copy_folders_watch" ||
                messageKey == "pc_label_notifymsg_change_resource_ownership_folder" ||
                messageKey == "pc_label_notifymsg_move_file_added_watch" ||
                messageKey == "pc_label_notifymsg_trash_file_watch" ||
                messageKey == "pc_label_notifymsg_move_folders_added_watch" ||
                messageKey == "pc_label_notifymsg_trash_folders_watch" ||
                messageKey == "pc_label_notifymsg_restore_deleted_team_folder" ||
                messageKey == "pc_label_notifymsg_create_workspace" ||
                messageKey == "pc_label_notifymsg_restore_deleted_to_team_file" ||
                messageKey == "pc_label_notifymsg_request_access_folder" ||
                messageKey == "pc_label_notifymsg_invite_team" ||
                messageKey == "pc_label_notifymsg_upload_file_collection" ||
                messageKey == "pc_label_notifymsg_restore_deleted_file_watch" ||
                messageKey == "pc_label_notifymsg_copy_folder_watch" ||
                messageKey == "pc_label_notifymsg_trash_folder_watch" ||
                messageKey == "pc_label_notifymsg_move_folder_added_watch" ||
                messageKey == "pc_label_notifymsg_restore_deleted_in_team_folder" ||
                messageKey == "pc_label_notifymsg_update_share_workspace" ||
                messageKey == "pc_label_notifymsg_restore_deleted_in_team_file" ||
                messageKey == "pc_label_notifymsg_change_resource_ownership_filesandfolders" ||
                messageKey == "pc_label_notifymsg_create_share_folder_to_group" ||
                messageKey == "pc_label_notifymsg_create_comment_file" ||
                messageKey == "pc_label_notifymsg_mark_as_complete_files_watch" ||
                messageKey == "pc_label_notifymsg_copy_filesandfolders_watch" ||
                messageKey == "pc_label_notifymsg_rename_file_watch" ||
                messageKey == "pc_label_notifymsg_restore_deleted_folder_watch"
    }

    /**
     * Posts nothing; it only writes its arguments to the log. The default id is the current time
     * in milliseconds truncated to Int.
     */
    fun debugNotification(
        notificationId: Int = System.currentTimeMillis().toInt(),
        contentTitle: String = "2.99.62",
        contentText: String?
    ) {
        log("debugNotification() called with: notificationId = $notificationId, contentTitle = $contentTitle, contentText = $contentText")
    }

    /**
     * Level 1 is the default. The exception handlers here pass 3. The tag is the object's simple
     * class name.
     */
    private fun log(message: String, level: Int = 1) {
        Logger.print(message, javaClass.simpleName, level)
    }
}
