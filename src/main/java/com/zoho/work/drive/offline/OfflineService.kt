/*
 * Downloads files for offline use and tracks their status. Files arrive in start intents, and each
 * is wrapped in an OfflineCallable and queued on the shared OfflineThreadPoolManager. The manager
 * reports back through publishToUiThread, which turns each message code into a status. It writes
 * that status to OfflineFoldersLoader, then through a coroutine to FileDbHandler, and sends the
 * changed Files as a local broadcast. Status moves up the folder tree because parent records get
 * their own messages re-sent through the manager. A foreground notification with id 999333 shows
 * each step and the download progress. Two receivers share mOfflineFile and isWaitingForWifi: one
 * retries queuing when the network changes, and the other cancels queued items or stops the
 * running download.
 */
package com.zoho.work.drive.offline

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.util.OfflineData
import com.zoho.work.drive.R
import com.zoho.work.drive.application.ZohoDocsApplication
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader
import com.zoho.work.drive.exceptions.ServiceInProgressException
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.upload.UiThreadCallback
import com.zoho.work.drive.upload.UploadDetail
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.PrintLogUtils

import com.zoho.workdrive.webservice.data.Offline
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

import java.io.Serializable

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OfflineService : Service(), UiThreadCallback {

    private val TAG = OfflineService::class.java.canonicalName
    /**
     * Assigned only in initMakeOffline when a start intent has extras, so every later !! on it
     * depends on such an intent having arrived first.
     */
    private var mOfflineThreadPoolManager: OfflineThreadPoolManager? = null
    /**
     * Replaced, not appended to, on each start with extras; files from earlier intents stay known
     * only through the manager's running-task list.
     */
    private var mOfflineFile: ArrayList<Files>? = ArrayList()
    private var mNotifyManager: NotificationManager? = null
    /**
     * Set by initiateApi and reused by the progress notifications in code 7, so it is 0 until
     * initiateApi has run once.
     */
    private var notificationIcon: Int = 0
    /**
     * True exactly while wifiConnectedReceiver is registered; it prevents a second registration
     * and stops an unregisterReceiver call on a receiver that isn't registered, which would throw
     * IllegalArgumentException.
     */
    private var isWaitingForWifi = false

    override fun onCreate() {
        super.onCreate()
        mNotifyManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The "General" channel must exist on API 26+ before any notification built for it can
        // show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
    }

    /**
     * Because START_STICKY is returned, the system may restart the service with a null intent;
     * initMakeOffline then does nothing, but the receiver is still registered again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)

        initMakeOffline(intent)
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.zoho.work.drive.OfflineAction")
        // Unregistering first keeps repeated start commands from registering the same receiver
        // twice; LocalBroadcastManager ignores receivers it does not hold.
        localBroadcastManager.unregisterReceiver(offlineActionReceiver)
        localBroadcastManager.registerReceiver(
            offlineActionReceiver,
            intentFilter
        )

        return START_STICKY
    }

    /**
     * Needs extras; if neither key is present, mOfflineFile stays empty and startOfflineProcess
     * queues nothing, though it can still post the waiting notification.
     */
    private fun initMakeOffline(intent: Intent?) {
        if (intent != null && intent.extras != null) {
            // OfflineThreadPoolManager is a Kotlin object, so every start shares one pool, and
            // setting the callback routes all of its messages into publishToUiThread here.
            mOfflineThreadPoolManager = OfflineThreadPoolManager
            mOfflineThreadPoolManager!!.uiThreadCallback = this
            mOfflineFile = ArrayList()
            if (intent.hasExtra("offlineFile")) {
                mOfflineFile?.add(intent.getSerializableExtra("offlineFile") as Files)
                PrintLogUtils.getInstance().printLog(
                    3,
                    javaClass.name,
                    "-----Check OfflineService initMakeOffline:" + mOfflineFile?.get(0)?.name
                )

                // The single file is reported with code 7 before it is queued; Bundle.getInt gives
                // 0 for a missing key, so unless the message carries a positive downloadProgress,
                // case 7 only records the status and broadcasts.
                val mMessage: Message? = OfflineUtils.createMessage(
                    7,
                    mOfflineFile!![0],
                    true
                )
                mOfflineThreadPoolManager!!.sendMessageToUiThread(mMessage)
            } else if (intent.hasExtra("offlineFileList")) {
                // The list from the intent replaces mOfflineFile whole; the cast is unchecked, so
                // a list of another element type fails later, when its elements are read.
                mOfflineFile =
                    intent.getSerializableExtra("offlineFileList") as ArrayList<Files>
            }

            startOfflineProcess()
        }
    }

    private fun startOfflineProcess() {
        val connectionStatus: Int? =
            NetworkUtil.getNetworkStatus(ZohoDocsApplication.getContext())
        // Status 1 queues at once. Status 0 queues only when cellular data is allowed; otherwise a
        // foreground notification shows the waiting text, each file is reported as 8, and the
        // connectivity receiver retries on the next network change until the files are queued.
        // Any other value, including null, queues nothing.
        if (connectionStatus == 1) {
            addToCallable()
        } else if (connectionStatus == 0) {
            if (ZDocsUserPreference.instance.canEnableCellularData()) {
                addToCallable()
            } else {
                initiateApi(applicationContext.getString(R.string.offline_waiting_for_wifi))
                if (!isWaitingForWifi) {
                    isWaitingForWifi = true
                    // Registered on the service context for connectivity changes; the receiver
                    // ignores the sticky broadcast delivered at registration time.
                    registerReceiver(wifiConnectedReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                }
                // Each waiting file goes through publishToUiThread case 8, which stores the status
                // and broadcasts it.
                for (entry in mOfflineFile!!) {
                    val mMessage: Message?
                    mMessage = OfflineUtils.createMessage(8, entry, true)
                    mOfflineThreadPoolManager!!.sendMessageToUiThread(mMessage)
                }
            }
        }
    }


    /**
     * Queues each file in mOfflineFile unless the manager's running-task list already holds one
     * with the same resourceId, ignoring case, so repeated starts for a file don't download it
     * twice.
     */
    private fun addToCallable() {
        // The connectivity receiver is dropped before queuing, so a later network change does not
        // start the same files again.
        if (isWaitingForWifi) {
            isWaitingForWifi = false
            unregisterReceiver(wifiConnectedReceiver)
        }
        for (files in mOfflineFile!!) {
            var flag = true
            // The loop does not break; once any key matches, flag stays false.
            for (entry in mOfflineThreadPoolManager!!.getRunningTaskList().keys) {
                if (entry.resourceId.equals(files.resourceId, ignoreCase = true)) {
                    flag = false
                }
            }
            if (flag) {
                // Each queued file replaces the foreground notification text; when A and B are
                // queued, the notification ends up showing B's name.
                initiateApi(applicationContext.getString(R.string.offline_fetching_files_from) + files.name + "...")
                val mCallable = OfflineCallable(files)
                // The callable gets the manager before it is added, so it can report progress and
                // completion back through it.
                mCallable.setOfflineThreadPoolManager(mOfflineThreadPoolManager!!)
                mOfflineThreadPoolManager!!.addCallable(mCallable)
            }
        }
    }

    /**
     * Dispatches on message.what; any code not listed here is ignored. Each handled case reads
     * "fileId" (default "") and a serialized Files under "filesObject", except code 1.
     */
    override fun publishToUiThread(message: Message) {
        when (message.what) {
            4 -> {
                val resourceID = message.data.getString("fileId", "")
                val mFiles = message.data.getSerializable("filesObject") as Files

                // A folder gets status 4 when the loader's count for its resourceId with status 4
                // is 0; otherwise it stays at 7 and waits for a later message.
                if (mFiles.isFolder) {
                    //For Folder
                    val currentChild =
                        OfflineFoldersLoader.getOfflineCountFromParentID(
                            mFiles.resourceId,
                            4
                        )
                    if (currentChild == 0) {
                        OfflineFoldersLoader.updateDownloadStatus(
                            resourceID,
                            4
                        )
                        mFiles.offlineData.offlineStatus = 4

                        //To update UI
                        broadcastToUi(mFiles)
                        // Only non-root folders with a parent start the upward check; a root
                        // folder stops the chain.
                        if (!mFiles.getOfflineData().isOfflineParentFolder && mFiles.parentId != null) {
                            checkParentCompletion(mFiles)
                        }
                    } else {
                        OfflineFoldersLoader.updateDownloadStatus(resourceID, 7)
                        mFiles.offlineData.offlineStatus = 7
                        broadcastToUi(mFiles)
                    }
                } else {
                    //For File
                    OfflineFoldersLoader.insertOrUpdateOfflineFilesObject(
                        mFiles,
                        mFiles.getOfflineData().isOfflineParentFolder,
                        mFiles.getOfflineData().downloadPath,
                        ""
                    )
                    //To update UI
                    broadcastToUi(mFiles)
                    //Check if parent has child to download
                    if (mFiles.parentId != null) {
                        checkParentCompletion(mFiles)
                    }
                }
                // Runs after the branch, so FileDbHandler gets whichever status the branch left in
                // mFiles.offlineData.
                updateInDb(mFiles.offlineData, mFiles.resourceId)
            }
            5 -> {
                PrintLogUtils.getInstance().printLog(
                    3,
                    javaClass.name,
                    "-----Check OfflineService publishToUiThread ALL_FILES_FETCH_COMPLETED-----"
                )
                // stopForeground(true) removes the foreground notification, and cancel clears any
                // progress notification later posted under the same id.
                stopForeground(true)
                mNotifyManager!!.cancel(999333)
            }
            7 -> {
                val resourceID = message.data.getString("fileId", "")
                val mFiles = message.data.getSerializable("filesObject") as Files
                // A percentage of 0 or a missing value skips the notification but still stores
                // status 7 and broadcasts.
                val percentage = message.data.getInt("downloadProgress")
                OfflineFoldersLoader.updateDownloadStatus(resourceID, 7)
                mFiles.offlineData.offlineStatus = 7
                if (percentage > 0) {
                    mFiles.offlineData.downloadPercentage = percentage
                    val builder: NotificationCompat.Builder
                    val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                    mNotifyManager =
                        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Uses the same id 999333 as the foreground notification, so progress replaces
                    // it; for 42 the bar shows 42 of 100 with the file name as title.
                    builder = NotificationCompat.Builder(
                        this,
                        "General"
                    )
                        .setSmallIcon(notificationIcon)
                        .setLargeIcon(icon)
                        .setAutoCancel(false)
                        .setContentTitle(mFiles.name)
                    builder.setProgress(100, percentage, false)
                    mNotifyManager?.notify(
                        999333,
                        builder.build()
                    )
                }
                updateInDb(mFiles.offlineData, mFiles.resourceId)
                broadcastToUi(mFiles)
            }
            1 -> {
                // Every entry in the list is queued with no check against running tasks, unlike
                // addToCallable. The entries are then stored as non-root records with status 7.
                val mFilesList =
                    message.data.getSerializable("filesList") as List<Files>
                for (mFiles_local in mFilesList) {
                    val mCallable = OfflineCallable(mFiles_local)
                    mCallable.setOfflineThreadPoolManager(mOfflineThreadPoolManager!!)
                    mOfflineThreadPoolManager!!.addCallable(mCallable)
                }
                OfflineFoldersLoader.insertOfflineFilesList(
                    mFilesList,
                    false,
                    7,
                    ""
                )
            }
            6 -> {
                val resourceID = message.data.getString("fileId", "")
                val mFiles = message.data.getSerializable("filesObject") as Files
                // Status 6 is stored for the item. Then, if the loader has a record for its
                // parentId, code 6 is re-sent for that parent with the same rootParentID. The
                // status therefore climbs one level per message until no parent record is found.
                OfflineFoldersLoader.updateDownloadStatus(resourceID, 6)
                mFiles.offlineData.offlineStatus = 6
                //To update UI
                broadcastToUi(mFiles)

                val mFile =
                    OfflineFoldersLoader.getOfflineFilesObjectFromDB(
                        "file_id = ?",
                        arrayOf(mFiles.parentId)
                    )
                if (mFile != null) {
                    mFile.offlineData.offlineStatus = 6
                    mFile.offlineData.rootParentID = mFiles.offlineData.rootParentID
                    PrintLogUtils.getInstance().printLog(
                        3,
                        javaClass.name,
                        "-----Check OfflineService publishToUiThread:" + mFile.name + "---------isParent-----" + mFile.getOfflineData().isOfflineParentFolder
                    )
                    val mMessage = OfflineUtils.createMessage(
                        6,
                        mFile,
                        true
                    )

                    mOfflineThreadPoolManager!!.sendMessageToUiThread(mMessage)
                }
                updateInDb(mFiles.offlineData, mFiles.resourceId)
            }
            9 -> {
                val resourceID = message.data.getString("fileId", "")
                val mFiles = message.data.getSerializable("filesObject") as Files
                // The item's offline record is deleted and its offlineData nulled before the
                // broadcast, so listeners see it as no longer offline; the parent is then sent
                // code 6.
                OfflineFoldersLoader.deleteOfflineSingleRecord(resourceID, null)
                mFiles.offlineData = null
                //To update UI
                broadcastToUi(mFiles)

                val mFile =
                    OfflineFoldersLoader.getOfflineFilesObjectFromDB(
                        "file_id = ?",
                        arrayOf(mFiles.parentId)
                    )
                if (mFile != null) {
                    mFile.getOfflineData().offlineStatus = 6
                    PrintLogUtils.getInstance().printLog(
                        3,
                        javaClass.name,
                        "-----Check OfflineService publishToUiThread:" + mFile.name + "---------isParent-----" + mFile.getOfflineData().isOfflineParentFolder
                    )
                    val mMessage: Message? = OfflineUtils.createMessage(
                        6,
                        mFile,
                        true
                    )
                    mOfflineThreadPoolManager!!.sendMessageToUiThread(mMessage)
                }
                // offlineData is null here, so updateInDb writes an Offline whose every field is
                // null.
                updateInDb(mFiles.offlineData, mFiles.resourceId)
            }

            8 -> {
                val resourceID = message.data.getString("fileId", "")
                val mFiles = message.data.getSerializable("filesObject") as Files
                OfflineFoldersLoader.updateDownloadStatus(resourceID, 8)
                mFiles.offlineData.offlineStatus = 8
                updateInDb(mFiles.offlineData, mFiles.resourceId)
                //To update UI
                broadcastToUi(mFiles)
            }
        }
    }

    /**
     * Runs in GlobalScope, so the write is not tied to this service's lifetime. It copies each
     * OfflineData field into a new Offline and does nothing when FileDbHandler has no row for id.
     */
    private fun updateInDb(offlineFile: OfflineData?, id: String) {
        GlobalScope.launch {
            val fileslocal = FileDbHandler.getFile(id)
            if (fileslocal != null) {
                val offlineData = Offline()
                offlineData.downloadPath = offlineFile?.downloadPath
                offlineData.downloadPercentage = offlineFile?.downloadPercentage
                offlineData.folderDownloadStatus = offlineFile?.folderDownloadStatus
                offlineData.offline = offlineFile?.isOffline
                offlineData.offlineParentFolder = offlineFile?.isOfflineParentFolder
                offlineData.offlineTime = offlineFile?.offlineTime
                offlineData.rootParentID = offlineFile?.rootParentID
                offlineData.offlineStatus = offlineFile?.offlineStatus
                fileslocal.offlineData = offlineData
                FileDbHandler.update(fileslocal)
            }
        }
    }


    /**
     * Handler() binds to the calling thread's Looper, so this must be called on a Looper thread.
     * After 500 ms, when the loader's count for the parent with status 4 is 0, the parent record
     * is sent code 4. Case 4 may then check the grandparent, so completion climbs one level every
     * 500 ms.
     */
    private fun checkParentCompletion(fileObject: Files) {
        Handler().postDelayed({
            val count = OfflineFoldersLoader.getOfflineCountFromParentID(
                fileObject.parentId,
                4
            )
            PrintLogUtils.getInstance().printLog(
                3,
                javaClass.name,
                "-----Check OfflineService checkParentCompletion FromChild:" + fileObject.name + ":---isParent----:" + fileObject.offlineData.isOfflineParentFolder + ":---count----:" + count
            )
            if (count == 0) {
                //Call Parent
                val mFile = OfflineFoldersLoader.getOfflineFilesObjectFromDB(
                    "file_id = ?",
                    arrayOf(fileObject.parentId)
                )
                if (mFile != null) {
                    mFile.offlineData.offlineStatus = 4
                    mFile.offlineData.rootParentID = fileObject.offlineData.rootParentID
                    PrintLogUtils.getInstance().printLog(
                        3,
                        javaClass.name,
                        "-----Check OfflineService checkParentCompletion Count Zero:" + fileObject.name + ":---isParent----:" + fileObject.offlineData.isOfflineParentFolder
                    )
                    val mMessage: Message? = OfflineUtils.createMessage(
                        4,
                        mFile,
                        true
                    )
                    mOfflineThreadPoolManager!!.sendMessageToUiThread(mMessage)
                }
            }
        }, 500)
    }

    private fun broadcastToUi(fileObject: Files) {
        // Listeners must read the key "files_object", which differs from the "filesObject" key
        // used in incoming messages and action intents.
        val intent = Intent("com.zoho.work.drive.OfflineService")
        intent.putExtra("files_object", fileObject as Serializable)
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.sendBroadcast(intent)
    }

    private val wifiConnectedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // isInitialStickyBroadcast is true for the broadcast delivered at registration, so
            // only a later real network change retries startOfflineProcess.
            if (mOfflineFile != null && !isInitialStickyBroadcast)
                startOfflineProcess()
        }
    }

    private val offlineActionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Cancel requests are handled only while some callable is running; otherwise the
            // intent is dropped.
            if (mOfflineThreadPoolManager?.currentRunningCallable != null) {
                if (intent.extras != null && intent.extras?.containsKey("filesObject")!!) {
                    val fileObject = intent.getSerializableExtra("filesObject") as Files
                    // When the cancelled file is not the running one, it is taken out of
                    // mOfflineFile and out of the pool's queue. A root folder also has all its
                    // children removed and is reported with code 9. The running file itself is
                    // only told to stop.
                    if (mOfflineThreadPoolManager!!.currentRunningCallable?.mOfflineFiles?.resourceId != fileObject.resourceId) {
                        if (mOfflineFile != null && mOfflineFile?.contains(fileObject)!!) {
                            mOfflineFile?.remove(fileObject)
                        }
                        //Remove all child from executor queue
                        if (fileObject.offlineData != null && fileObject.offlineData.isOfflineParentFolder) {
                            mOfflineThreadPoolManager!!.removeAllChilds(fileObject)
                            val mMessage = OfflineUtils.createMessage(
                                9,
                                fileObject, false
                            )
                            //Update status to UI
                            mOfflineThreadPoolManager!!.sendMessageToUiThread(mMessage)
                        } else {
                            mOfflineThreadPoolManager!!.removeItem(fileObject)
                        }
                    } else {
                        mOfflineThreadPoolManager!!.currentRunningCallable?.stopDownload()
                    }
                }
            }
        }
    }


    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Upload hooks of UiThreadCallback; this service handles no upload events, so both are left
     * empty.
     */
    override fun onEventsAPICallBack(uploadDetailObject: UploadDetail, eventsCount: Int) {}

    override fun onInsertRetryFileUpload(
        uploadDetailObject: UploadDetail,
        isUploadProgressing: Int,
        retryCount: Int
    ) {
    }


    /**
     * Low importance with no sound, so progress updates don't alert the user; the "General" id
     * must match the id the builders use.
     */
    private fun createNotificationChannel() {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library

        val channel = NotificationChannel(
            "General",
            "General",
            NotificationManager.IMPORTANCE_LOW
        )
        channel.setSound(null, null)
        mNotifyManager?.createNotificationChannel(channel)
    }

    /**
     * Builds an ongoing, low-priority notification with the given text and posts it through
     * startForeground under id 999333; each call replaces the previous text.
     */
    private fun initiateApi(message: String?) {
        try {
            ZDocsUserPreference.instance.canEnableCellularData()
            val builder: NotificationCompat.Builder
            // The small icon is chosen by SDK level and kept in notificationIcon for the progress
            // notifications.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationIcon = R.drawable.notification_icon
            } else {
                notificationIcon = R.mipmap.ic_launcher
            }
            builder = NotificationCompat.Builder(
                this@OfflineService,
                "General"
            )
                .setContentTitle(applicationContext.getString(R.string.bottom_sheet_make_offline))
                .setContentText(message)
                .setSmallIcon(notificationIcon)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)

            val notification = builder.build()

            try {
                PrintLogUtils.getInstance().printLog(
                    3,
                    javaClass.name,
                    "-----Check OfflineService initiateApi startForeground"
                )
                startForeground(
                    999333,
                    notification
                )
            } catch (e: Exception) {
                e.printStackTrace()
                PrintLogUtils.getInstance().printLog(
                    3,
                    javaClass.name,
                    "-----Check OfflineService initiateApi Exception:$e"
                )
            }
        } catch (e: ServiceInProgressException) {
            PrintLogUtils.getInstance().printLog(
                3,
                javaClass.name,
                "-----Check OfflineService initiateApi ServiceInProgressException:$e"
            )
            e.printStackTrace()
        }
    }


    override fun onDestroy() {
        // The action receiver, and the connectivity receiver while waiting for Wi-Fi, are
        // unregistered. Coroutines already launched by updateInDb keep running.
        super.onDestroy()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(offlineActionReceiver)
        if (isWaitingForWifi) unregisterReceiver(wifiConnectedReceiver)
    }


}
