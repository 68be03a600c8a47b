/*
 * Hosts the spreadsheet reader screen. It injects its collaborators through a Dagger component
 * built from a retained view model, then reads the document id, title and type from the launching
 * intent to open a native document, a remote workbook or a local device file. ZSheetContainer maps
 * each resource id or external share link id to the task showing it: opening a key held by another
 * task hands over to that task, and onDestroy drops the mapping only while it still points here.
 * Permission results, network changes, activity results, key events and back presses are passed on
 * to registered ActivityEventObserver instances.
 */
package com.zoho.sheet.android.reader

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent

import androidx.lifecycle.ViewModelProvider

import com.zoho.sheet.android.base.ActivityEventObserver
import com.zoho.sheet.android.base.ActivityEventOwner
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.reader.DaggerReaderViewComponent
import com.zoho.sheet.android.pex.PexConnectionActivity
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.reader.feature.docload.ReaderDocumentStateHandler
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadView
import com.zoho.sheet.android.reader.model.externalshare.WDShareUtil
import com.zoho.sheet.android.reader.network.ReaderNetworkController
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.panel.PanelLifeCycleCallback

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject
import javax.inject.Named

open class ReaderActivity : PexConnectionActivity(), ActivityEventOwner, PanelLifeCycleCallback<ReaderPanel>{

    /**
     * Set only through onPanelCreated. Because it is lateinit, onCreate throws when it builds the
     * view model factory if this has not been assigned by then.
     */
    lateinit var readerPanel : ReaderPanel

    /**
     * onCreate clears and refills this buffer in place instead of replacing it, so any other
     * holder of the same injected instance sees the new id.
     */
    @Named("rid")
    @Inject
    lateinit var resourceId : StringBuffer

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var documentStateHandler : ReaderDocumentStateHandler

    @Inject
    lateinit var docLoadView : ReaderLoadView

    @Inject
    lateinit var networkController: ReaderNetworkController

    /**
     * Observers are notified in the order they were added. Nothing checks for duplicates, so an
     * observer added twice is called twice.
     */
    private val activityObservers = ArrayList<ActivityEventObserver>()

    override fun onPanelCreated(panel: ReaderPanel) {
        readerPanel = panel
    }

    var savedInstanceState: Bundle? = null
    /**
     * True whenever onCreate received a saved-state bundle, which is the case for any recreation,
     * not only a rotation.
     */
    fun isOrientationChanged(): Boolean {
        return savedInstanceState != null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zs_activity_main)

        // Runs before injection because it only fills the UserDataContainer singleton from intent
        // extras. onDestroy later looks this entry up through workbook.remoteZuid.
        setExternalShareLinkInfo()
        this.savedInstanceState = savedInstanceState

        // ViewModelProvider calls the factory only when no ReaderViewModelContainer exists yet.
        // After a configuration change the retained container is returned, and the readerPanel
        // passed here is not used.
        val viewModel = ViewModelProvider(this, ReaderViewModelFactory(application,readerPanel))
            .get(ReaderViewModelContainer::class.java)

        // Injection must finish before the injected fields are used below: resourceId, workbook,
        // docLoadView and, later, networkController.
        DaggerReaderViewComponent.builder()
            .activity(this)
            .readerActivity(this@ReaderActivity)
            .viewModelComponent(viewModel.viewModelComponent)
            .build()
            .inject(this)

        // Paired with the unregister call at the start of onDestroy, using the same taskId.
        UiChannel.register(this,taskId)

        // Density is cached once per process. It is written only while it still holds the unset
        // sentinel, so later activities reuse the first value.
        if (SpreadsheetHolder.getInstance().deviceDensity == SpreadsheetHolder.device_density_null) {
            val getDevicePixelsPerInch = resources.displayMetrics.density
            SpreadsheetHolder.getInstance().deviceDensity = getDevicePixelsPerInch
        }

        // On a fresh launch the buffer is reset to the intent's RESOURCE_ID, or to an empty buffer
        // if that extra is missing. On recreation the buffer keeps its earlier contents.
        if (savedInstanceState == null) {
            resourceId.delete(0, resourceId.length)
            resourceId.append(intent.getStringExtra("RESOURCE_ID") ?: "")
        }
        val requestParamsMap =HashMap<String?,String?>()

        val action = intent.action
        val intent_service_type = intent.getStringExtra("SERVICE_TYPE")

        val isAppLinkIntent = intent.getBooleanExtra("KEY_IS_APPLINK", false)
        // A missing id becomes an empty string so it can be passed to the non-null rid parameters
        // below.
        var intent_resourceId = intent.getStringExtra("RESOURCE_ID")
        if(intent_resourceId==null){
            intent_resourceId = ""
        }
        val intent_document_title = intent.getStringExtra("KEY_DOCUMENT_TITLE")
        val intent_folder_id = intent.getStringExtra("FOLDER_ID")
        val intent_document_type = intent.getStringExtra("DOCUMENT_TYPE")
        val filePath = intent.getStringExtra("device_docs_path_uri")

        // savedInstanceState is non-null when the activity is being recreated
        if (savedInstanceState != null && !TextUtils.isEmpty(intent_resourceId)) {
            // On recreation the title comes from the injected workbook rather than the intent, and
            // falls back to an empty string.
            val workbookName = if (workbook.workbookName != null) workbook.workbookName else ""
            // For NON_NATIVE documents, a non-empty device path reopens the local file. Otherwise
            // the workbook is fetched remotely with no path or extension.
            if (intent_document_type != null && intent_document_type == "NON_NATIVE") {
                ZSLogger.LOGD(
                    "OFFLINE ",
                    "EditorActivity rid already available DOCUMENT_TYPE_NON_NATIVE  $filePath"
                )
                if (filePath != null && filePath.isNotEmpty()) {
                    openRemoteWorkbookOffline(intent_resourceId, filePath)
                } else {
                    openRemoteWorkbook(
                        intent_resourceId,
                        workbookName,
                        null,
                        null
                    )
                }
            } else {
                openDocument(
                    intent_resourceId,
                    workbookName,
                    "",
                    "NATIVE",
                    intent_service_type,
                    isAppLinkIntent
                )
            }

        } else {
            // Only these two actions load anything. With any other action, no document is opened
            // here, but doPexConnect below still runs.
            if ("com.zoho.sheet.android.OPEN_DOCUMENT" == action) {
                openDocument(
                    intent_resourceId,
                    intent_document_title,
                    intent_folder_id,
                    intent_document_type,
                    intent_service_type,
                    isAppLinkIntent
                )
            } else if ("com.zoho.sheet.android.OPEN_DEVICE_DOCUMENT" == action) {
                requestParamsMap["rid "] = intent_resourceId
                ZSLogger.LOGD(
                    "OFFLINE ",
                    "EditorActivity opening for first time DOCUMENT_TYPE_NON_NATIVE  $filePath"
                )

                if (filePath != null && filePath.isNotEmpty()) {
                    openRemoteWorkbookOffline(intent_resourceId, filePath)
                } else {
                    openRemoteWorkbook(intent_resourceId, intent_document_title, null, null)
                }
            }
        }

        // Runs on every path, even after openDocument or openRemoteWorkbook has called
        // finishAndRemoveTask, because their return only leaves those methods.
        docLoadView.doPexConnect()
    }

    /**
     * The task key is the external share link id when the intent has one, otherwise rid. For
     * example, link "L1" with rid "R1" is keyed as "L1". Only documentTitle and documentType reach
     * docLoadView.
     */
    open fun openDocument(
        rid: String,
        documentTitle: String?,
        folderid: String?,
        documentType: String?,
        serviceType: String?,
        isAppLink: Boolean
    ) {
        ZSLogger.LOGD("EditorActivity",
            "openDocument $rid"
        )

        val intent = intent
        var wdExternalID = intent.getStringExtra(EditorConstants.WORKDRIVE_EXTERNAL_LINK_LINKID)
        if (wdExternalID == null) {
            wdExternalID = null
        }
        val id = ZSheetContainer.getTaskId(wdExternalID ?: rid)
        // If another task already holds this key, a plain document brings that task forward and
        // closes this one. For an external share link, the older background task is removed and
        // this one is kept. After finishAndRemoveTask this method returns without mapping the key
        // or loading the workbook.
        if (id != null && id != taskId) {
            if (wdExternalID == null) {
                bringTaskToFront(id)
                finishAndRemoveTask()
                return
            } else {
                //background external share link task replace it with latest one
                removeOldESLinkTask(id, wdExternalID)
            }
        }

        // The key is mapped to this task before loading starts, so a later launch for the same key
        // finds this task.
        ZSheetContainer.addTask(wdExternalID ?: rid, taskId)
        docLoadView.setScreenTitle(documentTitle)
        ZSLogger.LOGD("EditorActivity", "load $rid")
        docLoadView.loadWorkbook(documentType)

    }

    /**
     * Uses the same duplicate-task handover as openDocument, but is always keyed by rid and has no
     * external link case. filePath and extn are null for remote loads and are set only by
     * openRemoteWorkbookOffline.
     */
    open fun openRemoteWorkbook(
        rid: String,
        documentTitle: String?,
        filePath: String?,
        extn: String?
    ) {
        ZSLogger.LOGD(
            "EditorActivity", "openRemoteWorkbook called  " + rid + "  " + ZSheetContainer.getTaskId(
                rid
            )
        )
        val id = ZSheetContainer.getTaskId(rid)
        if (id != null && id != taskId) {
            bringTaskToFront(id)
            finishAndRemoveTask()
            return
        }
        ZSheetContainer.addTask(rid, taskId)
        docLoadView.setScreenTitle(documentTitle)
        docLoadView.loadRemoteWorkbook(rid, documentTitle, filePath, extn)
    }

    /**
     * The parameter shadows the activity's own taskId. If no app task has a matching persistentId,
     * nothing moves, yet callers still finish this task afterwards.
     */
    fun bringTaskToFront(taskId: Int) {
        ZSLogger.LOGD("ReaderActivity", "bringTaskToFront ")
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = am.appTasks
        for (task in tasks) {
            if (task.taskInfo.persistentId == taskId) {
                task.moveToFront()
            }
        }
    }

    override fun addObserver(observer: ActivityEventObserver) {
        activityObservers.add(observer)
    }

    override fun removeObserver(observer: ActivityEventObserver) {
        activityObservers.remove(observer)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Every observer receives the result, in the order it was added.
        activityObservers.forEach {
            it.onRequestPermissionResult(requestCode, permissions, grantResults)
        }
    }

    override fun onNetworkConnected() {
        super.onNetworkConnected()
        activityObservers.forEach {
            it.onNetworkConnected()
        }
    }

    override fun onNetworkDisconnected() {
        super.onNetworkDisconnected()
        activityObservers.forEach {
            it.onNetworkDisconnected()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ZSLogger.LOGD("ReaderActivity","onActivityResult ")
        activityObservers.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The first observer that returns true stops dispatch. Later observers never see the
        // event, and super is not called.
        for(observer in activityObservers){
            if(observer.dispatchKeyEvent(event))
                return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Every observer is told about the back press. Then, if neither an observer nor
     * documentStateHandler handles it, the whole task is finished and removed from recents instead
     * of calling super.
     */
    override fun onBackPressed() {
        ZSLogger.LOGD("ReaderActivity","backpress called " +
                "observers list : ${activityObservers.size}")

        // map calls every observer before checking the results, unlike dispatchKeyEvent, which
        // stops at the first consumer. documentStateHandler.backPressed() is the first operand of
        // &&, so it is called even when an observer has consumed the press.
        val consumed = activityObservers.map { it.onBackPress() }.contains(true)
        if (!documentStateHandler.backPressed() && !consumed) {
            ZSLogger.LOGD("ReaderActivity", "onBackPressed super")
            finishAndRemoveTask()
        }
    }

    /**
     * Splits the path at the last separator and the name at the last dot. For example,
     * "/storage/docs/a.b.xlsx" gives path "/storage/docs", title "a.b" and extn "xlsx". A path
     * with no separator, or a name with no dot, opens nothing and sets no offline flags.
     */
    fun openRemoteWorkbookOffline(resourceId: String, filePath: String) {
        val offlineRequestParams = HashMap<String?, String?>()
        val path: String
        val extn: String
        val docName: String
        val indexOf = filePath.lastIndexOf(File.separator)
        if (indexOf != -1) {
            docName = filePath.substring(indexOf + 1)
            path = filePath.substring(0, indexOf)
            val extnIndex = docName.lastIndexOf(".")
            ZSLogger.LOGD(
                "OFFLINE ",
                "EditorActivity openRemoteDocOffline  path    $path extnIndex $extnIndex docName $docName"
            )
            if (extnIndex != -1) {
                extn = docName.substring(extnIndex + 1)
                val title = docName.substring(0, extnIndex)
                // Both offline flags are set before openRemoteWorkbook is called. This happens
                // even when that call finds another task holding the id and finishes this one.
                ZSheetContainer.setIsOffline(resourceId, true)
                workbook.isOffline = true
                ZSLogger.LOGD(
                    "OFFLINE ",
                    "EditorActivity openRemoteDocOffline  extn       $extn rid  $resourceId"
                )
                openRemoteWorkbook(resourceId, title, path, extn)
            }
        }
    }

    override fun onDestroy() {
        UiChannel.unregister(this,taskId)
        super.onDestroy()
        // Timers are kept during a configuration change and cleared only when the activity is
        // really going away.
        if (!isChangingConfigurations) {
            networkController.clearTimers()
        }
        // For an external share, the link mapping is removed only if it still points to this task,
        // since a newer task may have taken that key. Otherwise the mapping for resourceId is
        // likewise removed only if it points to this task.
        if (workbook.isExternalShare && UserDataContainer.getInstance()
                .getExternalShareInfo(workbook.remoteZuid) != null
        ) {
            val linkId =
                UserDataContainer.getInstance().getExternalShareInfo(workbook.remoteZuid).linkid
            // Compared with this activity's task id, so a newer task that has taken over the same
            // link keeps its mapping.
            val activityID = taskId
            val id = ZSheetContainer.getTaskId(linkId)
            if (id != null && activityID == id) {
                ZSheetContainer.removeTask(linkId)
            }
        } else {
            val ridTaskId = ZSheetContainer.getTaskId(resourceId.toString())
            if (ridTaskId != null && ridTaskId == taskId) {
                ZSheetContainer.removeTask(resourceId.toString())
            }
        }
    }

    /**
     * Finishes and removes every app task whose persistentId equals id. openDocument then maps the
     * link id to the current task.
     */
    private fun removeOldESLinkTask(id: Int, linkId: String) {
        ZSLogger.LOGD(
            "ReaderActivity",
            "remove background external share link task"
        )
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = am.appTasks
        for (task in tasks) {
            if (task.taskInfo.persistentId == id) {
                task.finishAndRemoveTask()
            }
        }
    }

    /**
     * Does nothing unless the intent carries the external link bundle. Entries are stored under
     * the bundle's user id. The link id is set only when the extra is non-empty, and a missing
     * access level reads as Bundle.getInt's default of 0.
     */
    private fun setExternalShareLinkInfo() {
        val intent = intent
        val wdExternalID = intent.getStringExtra(EditorConstants.WORKDRIVE_EXTERNAL_LINK_LINKID)
        val wdExternalBundle = intent.getBundleExtra(EditorConstants.WORKDRIVE_EXTERNAL_LINK_BUNDLE)
        wdExternalBundle?.let {
            val userId = wdExternalBundle.getString(EditorConstants.WORKDRIVE_EXTERNAL_LINK_USER_ID)
            val wdShareUtil = WDShareUtil()
            wdShareUtil.host = wdExternalBundle.getString(EditorConstants.WORKDRIVE_EXTERNAL_LINK_HOST)
            wdShareUtil.accessLevel =
                wdExternalBundle.getInt(EditorConstants.WORKDRIVE_EXTERNAL_LINK_ACCESS)
            wdShareUtil.downloadUrl =
                wdExternalBundle.getString(EditorConstants.WORKDRIVE_EXTERNAL_LINK_DOWNLOAD_URL)
            wdShareUtil.userName =
                wdExternalBundle.getString(EditorConstants.WORKDRIVE_EXTERNAL_LINK_USERNAME)
            if (wdExternalID != null && wdExternalID.isNotEmpty()) {
                wdShareUtil.linkid = wdExternalID
            }
            UserDataContainer.getInstance().setExternalShareInfo(userId, wdShareUtil)
        }
    }
}
