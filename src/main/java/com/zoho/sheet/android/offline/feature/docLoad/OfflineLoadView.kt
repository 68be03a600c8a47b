/*
 * Runs the load screen of the offline reader, from the progress overlay to a shown workbook or an
 * error dialog. A load first waits for a forced-update check, then asks the view model to load a
 * NON_NATIVE workbook and reacts to the task states posted through LiveData observers. A
 * successful load ends in onWorkbookLoaded, which waits for one layout pass before it sets the
 * document state and loads sheet data. If engine parsing fails while online, the file goes through
 * importRemoteDoc instead, perhaps after a password prompt, and is then loaded online. Dialog
 * clicks come back as events to the @Receiver methods, which either retry or remove the workbook
 * and close the task.
 */
package com.zoho.sheet.android.offline.feature.docLoad

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.WorkbookUtil
import com.zoho.sheet.android.di.OfflineViewScope
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.integration.SheetReaderMenu
import com.zoho.sheet.android.offline.OfflineReaderActivity
import com.zoho.sheet.android.offline.data.ZSheetOfflineContainer
import com.zoho.sheet.android.offline.dialogevents.OfflineParsingAlertDialog
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadView
import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView
import com.zoho.sheet.android.offline.task.ImportRemoteDocTask
import com.zoho.sheet.android.offline.task.LoadRemoteWorkbookOfflineTask
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.reader.feature.dialogevents.alerts.DocStoppedWorkingDialogEvent
import com.zoho.sheet.android.reader.feature.dialogevents.alerts.WorkbookErrorDialogEvent
import com.zoho.sheet.android.reader.feature.dialogevents.confirmationdialog.DocLoadErrorMsgDialog
import com.zoho.sheet.android.reader.feature.dialogevents.confirmationdialog.UnSupportedUrlDialog
import com.zoho.sheet.android.reader.feature.dialogevents.confirmationdialog.WorkbookLoadErrorDialog
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadView
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog
import com.zoho.sheet.android.zscomponents.dialog.ImportSheetPasswordDialog
import com.zoho.sheet.android.zscomponents.dialog.TextInputDialog
import com.zoho.sheet.android.zscomponents.dialog.TextInputDialogBackPressEvent
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.sql.Timestamp
import java.util.HashMap

import javax.inject.Inject
import javax.inject.Named

import org.json.JSONException
import org.json.JSONObject

@OfflineViewScope
class OfflineLoadView @Inject constructor(lifecycleOwner : LifecycleOwner, private val viewModel : OfflineLoadViewModel) : ZSBaseView<OfflineLoadViewModel>(lifecycleOwner, viewModel) {

    /**
     * Host activity. It supplies the view lookups, the intent extras, the fragment manager and the
     * lifecycle owner for every LiveData observer registered here.
     */
    @Inject
    lateinit var activity: OfflineReaderActivity

    /**
     * Root layout of the activity. onWorkbookLoaded waits for its next global layout before it
     * finishes loading.
     */
    lateinit var rootCoordinatorView : View

    lateinit var spreadsheetTitle : TextView

    lateinit var spreadsheetLoadingProgressBar : View

    /**
     * Application context set in initView. It is only used here to resolve dialog button colors.
     */
    lateinit var context: Context

    @Inject
    lateinit var sheetLoadView : OfflineSheetLoadView

    /**
     * Shared by every analytics call in this class. Entries are never removed, so each later event
     * also carries the keys written by earlier errors or loads on this instance.
     */
    var analyticsMap: HashMap<String, String> = hashMapOf()

    /**
     * Shared mutable resource id. It is read through toString() at each use, so every use sees its
     * content at that moment.
     */
    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    @Inject
    lateinit var toolbarView: OfflineToolBarView

    @Inject
    lateinit var gridViewManager: GridViewManager

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    lateinit var documentState: DocumentState

    @Inject
    lateinit var offlineDocumentStateHandler: OfflineDocumentStateHandler

    @Inject
    lateinit var documentEditingEnabled: DocumentEditingEnabled

    /**
     * Taken from the ORIGIN_URL extra in initView. It stays null when the extra is absent.
     */
    var referrer: String? = null


    /**
     * Acts only on changes to onDocLoadingFinished, and only while the activity is being rebuilt
     * after a rotation. The saved state is restored whatever the new value is, but the overlay is
     * hidden only when loading has finished and the bar is still visible.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        if (propertyId == BR.onDocLoadingFinished && activity.isOrientationChange) {
            if (viewModel.onDocLoadingFinished && spreadsheetLoadingProgressBar.visibility == View.VISIBLE) {
                spreadsheetLoadingProgressBar.visibility = View.GONE
            }
            val savedInstanceState: Bundle? = activity.savedInstanceState
            if (savedInstanceState != null) {
                offlineDocumentStateHandler.restoreState(savedInstanceState)
            }
        }
    }

    /**
     * Must run before loadWorkbook or loadRemoteWorkbook, because those methods touch the views
     * assigned here. The views come from the activity's own layout, not from an inflated one.
     */
    @Inject
    fun initView(){
        rootCoordinatorView = activity.findViewById(R.id.activity_main)
        spreadsheetTitle = activity.findViewById(R.id.sheetTitleName)
        spreadsheetLoadingProgressBar = activity.findViewById(R.id.editor_loading_progress_bar)
        context = activity.applicationContext
        referrer = activity.intent.getStringExtra("ORIGIN_URL")
        val taskDescription : ActivityManager.TaskDescription = ActivityManager.TaskDescription(activity.getString(R.string.app_name))
        activity.setTaskDescription(taskDescription)

        // Resets the document state before any load. onWorkbookLoaded later moves it to 7, or to 2
        // for a remote workbook opened without sign-in.
        documentState.stateValue = 0

        // plus() returns a new list, so the menu list is replaced, not changed in place. A null
        // list starts with this item alone. With both extras set and no list, the result is
        // [SHARE, COPY].
        if (activity.intent.getBooleanExtra("SHOW_SHARE_OPTION", false)) {
            if (viewModel.contextMenuViewModel.supportedMenus == null) {
                viewModel.contextMenuViewModel.supportedMenus = mutableListOf(SheetReaderMenu.SHARE)
            } else {
                viewModel.contextMenuViewModel.supportedMenus = viewModel.contextMenuViewModel.supportedMenus?.plus(SheetReaderMenu.SHARE)
            }
        }

        // Same rule as SHARE. COPY is appended after SHARE when both extras are true.
        if (activity.intent.getBooleanExtra("SHOW_COPY_OPTION", false)) {
            if (viewModel.contextMenuViewModel.supportedMenus == null) {
                viewModel.contextMenuViewModel.supportedMenus = mutableListOf(SheetReaderMenu.COPY)
            } else {
                viewModel.contextMenuViewModel.supportedMenus = viewModel.contextMenuViewModel.supportedMenus?.plus(SheetReaderMenu.COPY)
            }
        }
    }

    /**
     * Always requests a NON_NATIVE load for the given rid and title. documentType only reaches
     * onForcedUpdateCheckResult, which does not read it.
     */
    fun loadWorkbook(rid : String, documentTitle : String?, documentType : String?){
        spreadsheetLoadingProgressBar.visibility = View.VISIBLE
        toolbarView.refreshToolbar(true, null, null, null, true, true)

        // No load starts until the forced-update check succeeds. If that check fails, returns a
        // code other than 200, or has no response, nothing is loaded from here. A check that ends
        // before the activity starts is seen both on start and when its posted value arrives, so
        // the observers are removed once it is handled: the workbook loads once.
        viewModel.forceupdateTaskObserver.observe(activity, Observer { task ->
            if(task != null) {
                // Status 1 with result code 200 is the only outcome that leads on to a load. Any
                // other status, or code, is ignored by this observer.
                if (task.taskStatus == 1 && task.taskResult.serviceResultCode == 200) {
                    val onResult = task.taskResult.response
                    if(onResult != null) {
                        viewModel.forceupdateTaskObserver.removeObservers(activity)
                        onForcedUpdateCheckResult(onResult, documentType, rid, documentTitle)
                        // The workbook is marked online before loading, so
                        // remoteWorkbookTaskObserver takes its online branch for this load's
                        // results.
                        viewModel.workbook.isOffline = false
                        // The result observer is attached before the load starts, so the first
                        // posted state is not missed. LiveData ignores a repeat observe call with
                        // the same observer and the same owner.
                        viewModel.remoteWorkbookOfflineTaskObserver.observe(activity,remoteWorkbookTaskObserver)
                        viewModel.loadRemoteWorkbook("NON_NATIVE", rid, documentTitle, null, null, null)
                    }
                }
            }
        })
        // Starts the check only after the observer above is in place.
        viewModel.checkForForcedUpdate()
    }

    /**
     * Reads the forced-update response. jsFileInfo holds a JSON object encoded as a string, so it
     * is parsed a second time.
     */
    private fun onForcedUpdateCheckResult(onResult: String, documentType: String?,
                                          docId: String, documentTitle: String?) {
        try {
            val json = JSONObject(onResult)
            ZSLogger.LOGD("ReaderLoadView", "onComplete $onResult")
            if (json.has("jsFileInfo")) {
                val jsFileInfo = json.getString("jsFileInfo")
                // A malformed jsFileInfo only skips the chart script step. The special-characters
                // flag below is still read.
                try {
                    val jsFileInfoJson = JSONObject(jsFileInfo)
                    var jsBuildVersion: String? = null
                    var jsFileUrl: String? = null

                    if (jsFileInfoJson.has("jsBuildVersion")) jsBuildVersion = jsFileInfoJson.getString("jsBuildVersion")
                    if (jsFileInfoJson.has("jsCompressionPath")) jsFileUrl = jsFileInfoJson.getString("jsCompressionPath")

                    val oldVersion = PreferencesUtil.getStaticFilesVersion(activity.applicationContext)
                    // Downloads when no version is stored yet, or when a different build version
                    // comes with a URL. Example: stored "a", build "b", URL present gives store
                    // "b", then download. With nothing stored and no URL, the version is still
                    // saved, and downloadChartJS does nothing for a null path.
                    if (oldVersion == null || (jsBuildVersion != null && oldVersion != jsBuildVersion && jsFileUrl != null)) {
                        // The version is saved before the download runs. A later response with the
                        // same version therefore never triggers a download, however this one ends.
                        PreferencesUtil.setStaticFilesVersion(activity.applicationContext, jsBuildVersion)
                        downloadChartJS(jsFileUrl)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // The flag is kept both in preferences and in the static WorkbookUtil field, so
                // code reading either sees the same value.
                if(json.has("isSheetNameWithSpecialCharactersReleased")) {
                    val isSpecialSheetNameReleased = json.getBoolean("isSheetNameWithSpecialCharactersReleased")
                    PreferencesUtil.setSheetNameWithSpecialCharactersReleased(activity.applicationContext, isSpecialSheetNameReleased)
                    WorkbookUtil.isSheetNameWithSpecialCharactersReleased = isSpecialSheetNameReleased
                }
            }
        } catch (e: Exception) {
            ZSLogger.LOGD("ReaderLoadView", "onForcedUpdateCheckResult $e")
        }
    }

    /**
     * Records the failure, then picks a dialog by error code. A null code matches none of the
     * equals checks, so it falls to the last branch and gets the generic load-error dialog. Code
     * 401 matches no branch, so no dialog is shown for it.
     */
    fun onWorkbookLoadError(rid: String, documentType: String, errorCode: String?, task: AbstractBaseTask<*>) {
        analyticsMap["onWorkbookLoadError "] = "rid = " + rid + "  errorcode= " + errorCode
        JanalyticsEventUtil.stopTimedEvent("DOCUMENT_LOAD_STATUS", "zsandroid_doclisting", analyticsMap)
        JanalyticsEventUtil.addEvent("DOCUMENT_LOAD_ERROR", "zsandroid_doclisting", analyticsMap)

        when {
            "301".equals(errorCode, true) -> {
                // No dialog is attached to an activity that is being torn down.
                if (activity.isDestroyed || activity.isFinishing) return
                val zsAlertDialog = ZSAlertDialog().setTitle(R.string.error).setMessage(R.string.publish_removed_301_msg)
                zsAlertDialog.isCancelable = false
                // The click comes back to onClickOfflineParsingExceptionAlertDialog, which closes
                // the task.
                zsAlertDialog.setOnClickEventInstance(OfflineParsingAlertDialog())
                zsAlertDialog.positiveButtonColor = (ContextCompat.getColor(context, R.color.zs_green))
                zsAlertDialog.setPositiveActionLabel(R.string.ok).show(activity, "displayPublicAccessRemovedMessage")
            }
            "999".equals(errorCode, true) -> {
                if (activity.isDestroyed || activity.isFinishing) return
                // The failed task travels inside DocStoppedWorkingDialogEvent, so
                // onClickDocStoppedWorkingDialog can call retry() on that same task.
                val zsAlertDialog: ZSAlertDialog = ZSAlertDialog().setTitle(R.string.error)
                        .setMessage(R.string.reload_document_on_999_msg).setPositiveActionLabel(R.string.reload)
                        .setOnClickEventInstance(DocStoppedWorkingDialogEvent(task))
                        .setNegativeActionLabel(R.string.close)
                zsAlertDialog.isCancelable = false
                zsAlertDialog.negativeButtonColor = (Color.GRAY)
                zsAlertDialog.positiveButtonColor = (ContextCompat.getColor(context, R.color.zs_green))
                zsAlertDialog.show(activity, "spreadsheetStoppedWorking")
            }
            "9991".equals(errorCode, true) -> {
                // sheetLayout may be null. The four-argument overload accepts a null layout.
                displayWorkbookLoadErrorDialog(false, rid, documentType, gridViewPresenter.sheetLayout)
            }
            "999" != errorCode && "401" != errorCode -> {
                if (gridViewPresenter.sheetLayout != null) {
                    displayWorkbookLoadErrorDialog(false, rid, documentType, gridViewPresenter.sheetLayout)
                } else {
                    displayWorkbookLoadErrorDialog(false, rid, documentType)
                }
            }
        }
    }

    /**
     * Entry point for the first load of a local file and for retries. Retries pass only the rid
     * and nulls.
     */
    fun loadRemoteWorkbook(docId: String, fileName: String?, filePath: String?, extn: String?) {
        ZSLogger.LOGD("OfflineLoadView", "loadOfflinrRemoteWorkbook  $docId")
        ZSLogger.LOGD("OfflineLoadView NEWIMPORT", "docId :- $docId")
        // Status 0 means the task has not run or was reset. Only then are the overlay and the
        // more-options control changed.
        if (viewModel.remoteWorkbookOfflineTask.taskStatus == 0) {
            spreadsheetLoadingProgressBar.visibility = View.VISIBLE
            activity.findViewById<View>(R.id.more_options_touch).isEnabled = false
        }
        // After a rotation, if the task has already finished, the workbook held by the view model
        // is shown again without a new load.
        if (activity.isOrientationChange && viewModel.remoteWorkbookOfflineTask.taskStatus == 1) {
            onWorkbookLoaded(viewModel.workbook)
            return
        }

        activity.intent.putExtra("DOCUMENT_TYPE", "NON_NATIVE")
        viewModel.remoteWorkbookOfflineTaskObserver.observe(activity, remoteWorkbookTaskObserver)
        // device_docs_uri may be absent from the intent, in which case null is passed on.
        viewModel.loadRemoteWorkbook("NON_NATIVE", docId, fileName, filePath, extn, activity.intent.getStringExtra("device_docs_uri"))
    }

    /**
     * Handles every state of the shared load task. Delivery is moved to the UI thread;
     * runOnUiThread runs at once when already on that thread.
     */
    private val remoteWorkbookTaskObserver = Observer<LoadRemoteWorkbookOfflineTask> { task ->
        activity.runOnUiThread {
            // Decides by the isOffline flag of the workbook carried by the task. Online loads only
            // react to status 1. Engine loads react to statuses 2 and 1.
            if (!task.taskData.workbook().isOffline) {
                if (task.getTaskStatus() == 1) {
                    if (task.getResult().serviceResultCode == 200) {
                        // A 200 result can still carry an error message found after parsing. That
                        // message goes to handleError instead of showing the workbook.
                        if (!TextUtils.isEmpty(task.getResult().afterParsingError)) {
                            handleError(task.getResult().afterParsingError)
                        } else {
                            onWorkbookLoaded(viewModel.workbook)
                        }

                    } else {
                        val errorCode = task.getResult().onError
                        val onErrorMsgReceived = task.getResult().onErrorMsgReceived
                        // An error code takes priority over an error message. When both are empty,
                        // onWorkbookLoadError gets a null code and shows the generic load-error
                        // dialog.
                        if (!TextUtils.isEmpty(errorCode)) {
                            onWorkbookLoadError(rid.toString(), task.getResult().taskData!!.documentType()!!, errorCode, task)
                        } else if (!TextUtils.isEmpty(onErrorMsgReceived)) {
                            handleError(onErrorMsgReceived)
                        } else {
                            onWorkbookLoadError(rid.toString(), task.getResult().taskData!!.documentType()!!, errorCode, task)
                        }
                    }
                }
                // Ends the online path, so the engine-status handling below only ever sees offline
                // workbooks.
                return@runOnUiThread
            }
                // Status 2 means the engine has a workbook ready to show.
                if (task.getTaskStatus() == 2) {
                    ZSLogger.LOGD("LoadRemoteWorkbookTask", "engine remoteWorkbookTaskObserve started eprkbook loaded  ")
                    onWorkbookLoaded(viewModel.workbook)
                } else if (task.getTaskStatus() == 1) {
                    val serviceCode: Int = task.getResult().serviceResultCode
                    ZSLogger.LOGD("LoadRemoteWorkbookTask", "engine remoteWorkbookTaskObserve completed : " + serviceCode + "  ")
                    when (serviceCode) {
                        -1 -> {
                            ZSLogger.LOGD("LoadRemoteWorkbookTask", "error on engine remoteWorkbookTaskObserver ? online : " + ReaderNetworkUtil.isOnline + "  " + task.taskData.filePath())
                            if (ReaderNetworkUtil.isOnline && viewModel.workbook.isOffline) {
                                val `object` = task.taskData
                                viewModel.workbook.reset()
                                // The name and extension are joined for both the file name and the
                                // type check. Example: fileName "report" and extension "xlsx" give
                                // "report.xlsx" for both arguments.
                                importRemoteWorkbook(`object`.filePath()!!, `object`.fileName() + "." + `object`.extension(), GridUtils.extensionValidation(`object`.fileName() + "." + `object`.extension()), null)
                            } else {
                                showParsingExceptionAlert()
                            }
                        }
                        // A successful offline pass refreshes the grid of the workbook shown when
                        // status 2 arrived. Both statuses are posted from the parsing thread, so
                        // one delivery may carry status 1 alone: the workbook is shown then.
                        200 -> if (viewModel.onDocLoadingFinished) gridViewManager.updateGridView(false, false) else onWorkbookLoaded(viewModel.workbook)
                    }
                }
        }
    }

    /**
     * Called once per finished load, from the observers and from the rotation shortcut. Without an
     * active sheet, nothing is shown and only error events are recorded, so the overlay stays up.
     */
    fun onWorkbookLoaded(workbook : Workbook){
        ZSLogger.LOGD("ReaderLoadView: LoadListenerImpl", "onWorkbookLoaded " + workbook.activeSheet)

        analyticsMap["onWorkbookLoaded "] = rid.toString()
        JanalyticsEventUtil.stopTimedEvent("DOCUMENT_LOAD_STATUS", "zsandroid_doclisting", analyticsMap)

        if(workbook.activeSheet != null){
            // Chart.html is copied again from assets on every load that has an active sheet.
            readfileFromAsset()
            ZSLogger.LOGD("ReaderLoadView", "performOncompleteOperation " + rid)

            // The response queue kept for this rid takes the executed action id of the workbook
            // just loaded.
            UserDataContainer.getGridActions(rid.toString()).responseQueue.lastExecutedActionId = workbook.executedActionId
            spreadsheetTitle.getRootView().requestFocus()
            setScreenTitle(GridUtils.getDecodedString(workbook.workbookName))

            // Finish loading once the root layout has been laid out
            rootCoordinatorView.requestLayout()
            // Each call adds a new listener, and the listener removes itself on its first
            // callback, so the steps below run once per load after the next layout pass.
            rootCoordinatorView.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    ZSLogger.LOGD("LoadRemoteWorkbookTask ", "onGlobalLayout ")
                    rootCoordinatorView.getViewTreeObserver().removeOnGlobalLayoutListener(this)

                    offlineDocumentStateHandler.updateViews()
                    // A workbook read by the engine on the device has its cells drawn now: the
                    // loading overlay goes, as the online one does once its fetched cells land.
                    if (workbook.isOffline) spreadsheetLoadingProgressBar.visibility = View.GONE

                    // The workbook is set editable, while document editing is turned off and the
                    // state becomes 7. The signed-out remote case below then changes the state to
                    // 2.
                    workbook.setEnableEdit(true)
                    documentState.stateValue = 7
                    documentEditingEnabled.setDocEditEnabled(false)
                    /*
                     * If the user is not signed in and the file to be loaded is remote,
                     * the document is treated as joined and editing status is updated.
                     */
                    if (!IAMOAuthController.getInstance().isUserSignedIn()) {
                        if (workbook.isRemote) {
                            workbook.isCollabJoined = true
                            documentState.stateValue = 2
                            offlineDocumentStateHandler.updateDocumentEditingStatus()
                        }
                    }
                    // Sheet data is requested before the finished flag is set. Setting that flag
                    // drives onPropertyChanged and the refresh choice in the observer's 200
                    // branch.
                    sheetLoadView.loadSheetData()
                    viewModel.onDocLoadingFinished = true
                }
            })
        }else{
            // The timestamp lets separate null-active-sheet failures for the same rid be told
            // apart in analytics.
            analyticsMap["onWorkbookLoadError "] = "RID = " + rid + "  TIMESTAMP= " + Timestamp(System.currentTimeMillis())
            JanalyticsEventUtil.addEvent("DOCUMENT_LOAD_ERROR", "zsandroid_doclisting", analyticsMap)
            JanalyticsEventUtil.addEvent("ACTIVE_SHEET_NULL", "zsandroid_error", analyticsMap)
        }
    }

    /**
     * Copies the chart page from assets into the private file Chart.html. MODE_PRIVATE replaces
     * any earlier copy. The bytes are decoded and re-encoded as UTF-8.
     */
    private fun readfileFromAsset(){
        var stream: FileOutputStream? = null
        try {
            val `is`: InputStream = activity.getAssets().open("Chart/ChartView.html")
            // use() closes the asset stream even when the read throws.
            val buffer = `is`.use {
                val size = `is`.available()
                val buffer = ByteArray(size)
                `is`.read(buffer)
                buffer
            }
            var filedata = ""
            val charset = Charset.forName("UTF-8")
            filedata = String(buffer, charset)
            stream = activity.openFileOutput("Chart.html", Context.MODE_PRIVATE)
            stream!!.write(filedata.toByteArray(Charsets.UTF_8))
        } catch (e: IOException) {
            ZSLogger.LOGD("LoadListenerImpl", "readfileFromAsset $e")
        } finally {
            // If the asset could not be opened, stream is still null, and the exception from this
            // close attempt is caught and logged.
            try {
                stream!!.close()
            } catch (ee: Exception) {
                ZSLogger.LOGD("LoadListenerImpl", "readfileFromAsset $ee")
            }
        }
    }

    /**
     * Shown when the engine cannot parse the file and no online fallback is possible. It has a
     * single, non-cancelable close action.
     */
    private fun showParsingExceptionAlert() {
        val zsAlertDialog = ZSAlertDialog().setTitle(R.string.error)
                .setMessage(R.string.document_corrupted_or_parsing_exception)
                .setPositiveActionLabel(R.string.close)
                .setOnClickEventInstance(OfflineParsingAlertDialog())
        zsAlertDialog.positiveButtonColor = (ContextCompat.getColor(context, R.color.zs_green))
        zsAlertDialog.isCancelable = false
        zsAlertDialog.show(activity, "OfflineParsingAlertDialog")
    }

    fun setScreenTitle(title: String?) {
        spreadsheetTitle.text = title
    }

    /**
     * Both buttons 1 and 2 discard the workbook and the offline container, then close the whole
     * task. Other button values are ignored.
     */
    @Receiver
    fun onClickOfflineParsingExceptionAlertDialog(parsingAlertDialog: OfflineParsingAlertDialog) {
        activity.runOnUiThread {
            if (parsingAlertDialog.clickedButton == 2 || parsingAlertDialog.clickedButton == 1) {
                ZSheetContainer.removeWorkbook(viewModel.workbook.resourceId)
                ZSheetOfflineContainer.removeOfflineContainer()
                parsingAlertDialog.dialog.dismiss()
                activity.finishAndRemoveTask()
            }
        }
    }


    /**
     * Shows a message dialog only when parseErrorResponse resolves a string resource. For text
     * that is not JSON, or whose mt is not ERROR or WARNING, msg stays 0 and nothing is shown.
     * Only the message id is used here; the errorInfo part of the pair is dropped.
     */
    fun handleError(onErrorMessage: String?) {
        analyticsMap["handleError "] = "rid = " + rid + "  ErrorMessage: " + onErrorMessage
        JanalyticsEventUtil.stopTimedEvent("DOCUMENT_LOAD_STATUS", "zsandroid_doclisting", analyticsMap)
        JanalyticsEventUtil.addEvent("DOCUMENT_LOAD_ERROR", "zsandroid_doclisting", analyticsMap)

        val errorMap = parseErrorResponse(onErrorMessage)
        val msg = errorMap.first

        // Callers include LiveData callbacks that do not switch threads themselves, so the dialog
        // is shown on the UI thread.
        activity.runOnUiThread {
            if (msg != 0) {
                val dialog = ReaderLoadView.getDocLoadErrorMsgDialog(msg)
                val manager = activity.supportFragmentManager
                dialog.show(manager, "OFFLINE_REQUEST_ACCESS_DIALOG")
            }
        }
    }

    /**
     * Turns a JSON error message into a string resource id and optional extra info. Returns 0 when
     * no id is chosen.
     */
    private fun parseErrorResponse(onErrorMessage: String?): Pair<Int, JSONObject?> {
        var msg = 0
        var errorInfo: JSONObject? = null
        try {
            val rootJsonObject = JSONObject(onErrorMessage)
            // mt is compared without case, so "error" and "Warning" also match.
            if (rootJsonObject.has("mt") && ("ERROR".equals(rootJsonObject.getString("mt"), true) ||
                            "WARNING".equals(rootJsonObject.getString("mt"), true))) {
                var mk = ""
                if (rootJsonObject.has("mk")) {
                    mk = rootJsonObject.getString("mk")
                }
                // Only the part before the first "#" names the resource. Example:
                // "ErrorMsg_Access_Denial#x" looks up ErrorMsg_Access_Denial.
                if (mk.contains("#")) {
                    mk = mk.substring(0, mk.indexOf("#"))
                }

                // getIdentifier returns 0 for an unknown name. The generic processing-error
                // message is then used, so a matching mt always yields a non-zero id.
                val strId = activity.resources.getIdentifier(mk, "string",
                        activity.packageName)
                msg = if (strId != 0) {
                    strId
                } else {
                    R.string.ErrorMsg_Spreadsheet_ErrorWhileProcessingRequest
                }
            }

            if (rootJsonObject.has("errorInfo")) {
                errorInfo = rootJsonObject.getJSONObject("errorInfo")
            }

            // When IS_OWNER is present, errorInfo is replaced by a new object holding only that
            // flag, so any errorInfo read above is dropped. A trashed resource seen by a non-owner
            // gets the shared-trashed message.
            if (rootJsonObject.has("IS_OWNER")) {
                errorInfo = JSONObject()
                if (msg == R.string.ErrorMsg_Resource_Trashed && !rootJsonObject.getBoolean("IS_OWNER")) {
                    msg = R.string.ErrorMsg_Shared_Resource_Trashed
                }
                errorInfo.put("IS_OWNER", rootJsonObject.getBoolean("IS_OWNER"))
            }
        } catch (ex: Exception) {

            // A failure part-way keeps what was set so far. For example, a bad IS_OWNER value
            // still returns the message id already chosen.
            val errorMap = HashMap<String, String>()
            errorMap["handleError onException "] = "rid = " + rid + "  ErrorMessage: " + onErrorMessage
            JanalyticsEventUtil.addEvent("DOCUMENT_LOAD_ERROR", "zsandroid_doclisting", errorMap)
        }
        return Pair(msg, errorInfo)
    }


    /**
     * Imports a local file through the view model. If the result needs a password, the user is
     * asked and this method runs again with it. If it yields a doc id, the workbook is loaded
     * online after another forced-update check.
     */
    fun importRemoteWorkbook(filePath: String, fileName: String, fileType: String?, password: String?) {
        viewModel.importRemoteDocTaskOberver.observe(activity, object : Observer<ImportRemoteDocTask?> {
            override fun onChanged(task: ImportRemoteDocTask?) {
                if (task != null) {
                    if (task.getTaskStatus() == 1 && task.getResult() != null) {
                        activity.runOnUiThread {
                            if (task.getResult().resultCode == 200) {
                                // A 200 result without a doc id means a password is needed.
                                // isWrongPassword decides whether the prompt shows an error.
                                if (task.getResult().docId == null) {
                                    val tasksData = task.getResource()
                                    askForPassword(filePath, tasksData.fileName(), tasksData.type(), task.getResult().isWrongPassword)
                                } else {
                                    viewModel.forceupdateTaskObserver.observe(activity, Observer { task1 ->
                                        if (task1 != null) {
                                            if (task1.taskStatus == 1 && task1.taskResult.serviceResultCode == 200) {
                                                val result = task1.taskResult.response
                                                if (result != null) {
                                                    viewModel.forceupdateTaskObserver.removeObservers(activity)
                                                    onForcedUpdateCheckResult(result, null, task.getResult().docId!!, fileName)
                                                    // The full local path, folder plus file name, is
                                                    // passed as the file path for the online load.
                                                    loadRemoteWorkbookOnline(task.getResult().docId!!, fileName, filePath + File.separator + fileName)
                                                }
                                            }
                                        }
                                    })
                                    viewModel.checkForForcedUpdate()
                                }
                            } else {
                                // Non-200 results show a dialog only when they carry a string id
                                // for the error.
                                if(task.getResult().errorInt != null) {
                                    val confirmationDialog = getImportErrorDialog(task.getResult().errorInt!!)
                                    val manager = activity.supportFragmentManager
                                    confirmationDialog.show(manager, "IMPORT_REMOTE_DOC_ERROR")
                                }
                            }
                        }

                        // Marks the result as handled and drops this observer. LiveData hands its
                        // stored value to the next observer, such as the one added after a
                        // password entry, and status 2 keeps that observer from handling this old
                        // result.
                        task.setTaskStatus(2)
                        viewModel.importRemoteDocTaskOberver.removeObserver(this)
                    }
                }
            }
        })
        // The URI from the intent is preferred. Without it, a file URI is built from the path and
        // name. If that fails the value is null, and no import starts.
        var deviceDocsFile: String? = if (activity.intent.getStringExtra("device_docs_uri") == null) {
            try {
                val deviceDocsFilePath = filePath + File.separator + fileName
                Uri.fromFile(File(deviceDocsFilePath)).toString()
            } catch (ex: Exception) {
                null
            }
        } else {
            activity.intent.getStringExtra("device_docs_uri")
        }
        if (deviceDocsFile != null) {
            // A null type falls back to the xlsx MIME type.
            viewModel.importRemoteDoc(deviceDocsFile, fileName, fileType
                    ?: "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", password)
        }
    }

    /**
     * Loads the imported workbook online.
     * @param docId
     * @param fileName
     * @param filePath
     */
    fun loadRemoteWorkbookOnline(docId: String, fileName: String?, filePath: String?) {

        // Handles only status 1. Code 200 shows the workbook, or the parsing error message if
        // there is one; -1 shows the error message if there is one; other codes show nothing. The
        // observer then marks status 2 and removes itself, so it acts on one result.
        viewModel.remoteWorkbookOfflineTaskObserver.observe(activity, object : Observer<LoadRemoteWorkbookTask?> {
            override fun onChanged(task: LoadRemoteWorkbookTask?) {
                if (task != null) {
                    if (task.getTaskStatus() == 1 && task.getResult() != null) {
                        val serviceCode: Int = task.getResult().serviceResultCode
                        when (serviceCode) {
                            200 -> {
                                if (!TextUtils.isEmpty(task.getResult().afterParsingError)) {
                                    handleError(task.getResult().afterParsingError)
                                } else {
                                    activity.runOnUiThread { onWorkbookLoaded(viewModel.workbook) }
                                }
                            }
                            -1 -> {
                                task.getResult().onError
                                val onErrorMsgReceived = task.getResult().onErrorMsgReceived
                                if (!TextUtils.isEmpty(onErrorMsgReceived)) {
                                    handleError(onErrorMsgReceived)
                                }
                            }
                        }
                        task.setTaskStatus(2)
                        viewModel.remoteWorkbookOfflineTaskObserver.removeObserver(this)
                    }
                }
            }
        })
        // The workbook is marked online before the load starts.
        viewModel.workbook.isOffline = false
        // The stored task may still hold a finished earlier result. LiveData gives that value at
        // once to the observer just added, and status 0 keeps it from being taken as this load's
        // result.
        val obj = viewModel.remoteWorkbookOfflineTaskObserver.value
        if (obj != null) {
            obj.setTaskStatus(0)
        }
        viewModel.loadRemoteWorkbook("NON_NATIVE", docId, fileName, filePath, null, activity.intent.getStringExtra("device_docs_uri"))
    }

    /**
     * The file path, name and type are stored on the event instance, so setPasswordDialog can
     * import again with the entered password.
     */
    fun askForPassword(filePath: String, fileName: String, type: String, isWrongPassword: Boolean) {

        val writerPasswordDialog = TextInputDialog()
        // Retaining the instance keeps the prompt across a configuration change.
        writerPasswordDialog.setRetainInstance(true)
        writerPasswordDialog.setTitle(activity.resources.getString(com.zoho.sheet.android.offline.R.string.password_protected_title))
        writerPasswordDialog.setText("")
        writerPasswordDialog.setHint(activity.resources.getString(com.zoho.sheet.android.offline.R.string.enter_password_hint))
        writerPasswordDialog.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
        writerPasswordDialog.setPasswordTransformation()
        writerPasswordDialog.setMarginTop(activity.resources.getDimension(com.zoho.sheet.android.offline.R.dimen.zs_dp_20))
        if (isWrongPassword) {
            writerPasswordDialog.setError(activity.getString(com.zoho.sheet.android.offline.R.string.wrong_password_hint))
        } else {
            writerPasswordDialog.setError("")
        }
        // OK stays disabled until text is entered, so an empty password is never submitted.
        writerPasswordDialog.disablePositiveActionOnEmptyInput(true)
        writerPasswordDialog.setCancelable(false)
        writerPasswordDialog.setPositiveActionLabel(activity.resources.getString(com.zoho.sheet.android.offline.R.string.ok))
        val dialog1PositiveButton = writerPasswordDialog.positiveButton
        dialog1PositiveButton?.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
        writerPasswordDialog.setNegativeActionLabel(activity.resources.getString(com.zoho.sheet.android.offline.R.string.cancel))
        val eventInstance = ImportSheetPasswordDialog()
        eventInstance.setFileName(fileName)
        eventInstance.setType(type)
        eventInstance.setFilePath(filePath)
        writerPasswordDialog.setButtonClickEventInstance(eventInstance)
        // commitAllowingStateLoss lets the prompt be added even after the activity state has been
        // saved, for example when the import result arrives late.
        activity.getSupportFragmentManager().beginTransaction().add(writerPasswordDialog, "OfflinePasswordDialog").commitAllowingStateLoss()
    }

    /**
     * Button 1 imports again with the typed password. Button 0 cancels and closes the task. Other
     * values do nothing.
     */
    @Receiver
    fun setPasswordDialog(passwordDialog: ImportSheetPasswordDialog) {
        if (passwordDialog.getClickedButton() == 1) {
            val filePath = passwordDialog.getFilePath()!!
            val fileName = passwordDialog.getFileName()!!
            val fileType = passwordDialog.getType()!!
            importRemoteWorkbook(filePath, fileName, fileType, passwordDialog.getTextInputDialog().getText())
        } else if(passwordDialog.clickedButton == 0) {
            passwordDialog.getTextInputDialog().dismiss()
            activity.finishAndRemoveTask()
        }
    }

    /**
     * Back on the password prompt leaves the document: the dialog and the whole task are closed.
     */
    @Receiver
    fun dialogBackPressEvent(event: TextInputDialogBackPressEvent) {
        event.dialogInterface.dismiss()
        activity.finishAndRemoveTask()
    }

    /**
     * Cancels the open-document task before the base class tears down.
     */
    override fun onDestroy() {
        viewModel.cancelOpenDocTask()
        super.onDestroy()
    }

    /**
     * The click returns as an UnSupportedUrlDialog event, and onImportErrorDialogClickEvent closes
     * the task on button 1.
     */
    fun getImportErrorDialog(errorStringId: Int): ConfirmationDialog {
        val confirmationDialog = ConfirmationDialog()
        confirmationDialog.setMessage(errorStringId)
        confirmationDialog.setTitle(R.string.editor_load_failure_title)
        confirmationDialog.setPositiveActionLabel(R.string.close).setCancelable(false)
        confirmationDialog.setOnClickEventInstance(UnSupportedUrlDialog())
        return confirmationDialog
    }

    /**
     * Error dialog with a custom layout and its own close control. It shows nothing when
     * saveInstanceStateCalled is true; the calls in this class always pass false.
     */
    fun displayWorkbookLoadErrorDialog(saveInstanceStateCalled: Boolean, docId: String?, docType: String, layout: ViewGroup?) {
        if (saveInstanceStateCalled) return

        try {
            activity.runOnUiThread {
                if (!activity.isDestroyed && !activity.isFinishing) {
                    val contentView = LayoutInflater.from(activity).inflate(R.layout.zs_workbook_load_error_dialog, null)
                    val zsAlertDialog = ZSAlertDialog()
                    zsAlertDialog.setContentView(contentView)
                    zsAlertDialog.setCancelable(false)
                    zsAlertDialog.setNegativeActionLabel(R.string.close)
                    zsAlertDialog.setPositiveActionLabel(R.string.retry_label)
                    val dialogEvents = WorkbookErrorDialogEvent(docType)
                    zsAlertDialog.eventInstance = dialogEvents
                    val closeButton = contentView.findViewById<View>(R.id.close_error_dialog)
                    // The close control in the layout is wired through ReaderLoadView with this
                    // activity's task id, separate from the dialog's own buttons.
                    ReaderLoadView.setWorkbookErrorDialogClickListener(closeButton, dialogEvents, activity.taskId)
                    zsAlertDialog.show(activity, "workbook_load_error_dialog")
                    // Button colors are set after show() on this dialog instance.
                    zsAlertDialog.negativeButtonColor = (Color.GRAY)
                    zsAlertDialog.positiveButtonColor = (ContextCompat.getColor(activity.baseContext, R.color.zs_green))
                }
            }
        } catch (e: Exception) {
            ZSLogger.LOGD(this.javaClass.simpleName, "displayWorkbookLoadErrorDialog " + e.message)
        }
    }

    /**
     * Plain variant without a layout. Clicks return as WorkbookLoadErrorDialog events to
     * onWorkbookLoadErrorDialogClickEvent.
     */
    fun displayWorkbookLoadErrorDialog(saveInstanceStateCalled: Boolean, docId: String?, docType: String) {

        if (saveInstanceStateCalled) return

        try {
            activity.runOnUiThread{
                if(!activity.isDestroyed && !activity.isFinishing) {
                    val dialog = ReaderLoadView.getWorkbookLoadErrorDialog()
                    dialog.isCancelable = false
                    dialog.show(activity.supportFragmentManager, "DOC_LOAD_ERROR")
                }
            }
        } catch (ex: Exception) {
            ZSLogger.LOGD(this.javaClass.simpleName, "displayWorkbookLoadErrorDialog " + ex.message)
        }

    }

    /**
     * Button 1 retries the task that reported code 999. Button 0 closes the task. Other values do
     * nothing.
     */
    @Receiver
    fun onClickDocStoppedWorkingDialog(docStoppedWorkingDialog: DocStoppedWorkingDialogEvent) {
        if (docStoppedWorkingDialog.clickedButton == 1) {
            docStoppedWorkingDialog.dialog.dismiss()
            docStoppedWorkingDialog.task.retry()
        } else if(docStoppedWorkingDialog.clickedButton == 0) {
            docStoppedWorkingDialog.dialog.dismiss()
            activity.finishAndRemoveTask()
        }
    }

    @Receiver
    fun onClickWorkbookLoadError(event: WorkbookErrorDialogEvent) {
        ZSLogger.LOGD("DocLoadView", "onClickWorkbookLoadError called " + event.documentType)
        // Button 0, or a request to go back to the document list, discards the workbook and closes
        // the task.
        if (event.clickedButton == 0 || event.goBackToDoclisting) {
            event.dialog.dismiss()
            activity.runOnUiThread {
                ZSheetContainer.removeWorkbook(viewModel.workbook.resourceId)
                ZSheetOfflineContainer.removeOfflineContainer()
                activity.finishAndRemoveTask()
            }
        } else if (event.clickedButton == 1) {
            event.dialog.dismiss()
            // Only NON_NATIVE documents are reloaded. The task status is reset to 0 first, and the
            // reload uses only the rid.
            if ("NON_NATIVE" == event.documentType) {
                viewModel.remoteWorkbookTask.setTaskStatus(0)
                loadRemoteWorkbook(rid.toString(), null, null, null)
            }
        }
    }

    @Receiver
    fun onDocLoadErrorDialogClickEvent(docLoadErrorMsgDialog: DocLoadErrorMsgDialog) {
        // The error is parsed again only to record whether access was denied. Only button 1 closes
        // the task.
        val errorObj = parseErrorResponse(viewModel.remoteWorkbookOfflineTask.getResult().afterParsingError)
        val accessDenied = errorObj.first == R.string.ErrorMsg_Access_Denial
        if (docLoadErrorMsgDialog.clickedButton == 1) {
            analyticsMap["accessDenied "] = "value = $accessDenied"
            JanalyticsEventUtil.addEvent("PERMISSION_DENIAL", "zsandroid_doclisting", analyticsMap)
            activity.runOnUiThread {
                ZSheetContainer.removeWorkbook(viewModel.workbook.resourceId)
                ZSheetOfflineContainer.removeOfflineContainer()
                activity.finishAndRemoveTask()
            }
        }
    }

    @Receiver
    fun onWorkbookLoadErrorDialogClickEvent(workbookLoadErrorDialog: WorkbookLoadErrorDialog) {
        workbookLoadErrorDialog.dialog.dismiss()
        // The document type comes from the load task's data and may be null. Button 1 with any
        // type other than NON_NATIVE only dismisses the dialog; every other button closes the
        // task.
        val docType = viewModel.loadWorkbookTask.taskResult.taskData?.documentType()
        if (workbookLoadErrorDialog.clickedButton == 1) {
            if ("NON_NATIVE" == docType) {
                viewModel.remoteWorkbookTask.setTaskStatus(0)
                loadRemoteWorkbook(rid.toString(), null, null, null)
            }
        } else {
            activity.runOnUiThread {
                ZSheetContainer.removeWorkbook(viewModel.workbook.resourceId)
                ZSheetOfflineContainer.removeOfflineContainer()
                activity.finishAndRemoveTask()
            }
        }
    }

    @Receiver
    fun onImportErrorDialogClickEvent(importDocErrorDialog: UnSupportedUrlDialog) {
        importDocErrorDialog.dialog.dismiss()
        // Only button 1 closes the task. Other buttons only dismiss the dialog.
        if (importDocErrorDialog.clickedButton == 1) {
            activity.runOnUiThread {
                ZSheetContainer.removeWorkbook(viewModel.workbook.resourceId)
                ZSheetOfflineContainer.removeOfflineContainer()
                activity.finishAndRemoveTask()
            }
        }
    }

    /**
     * A null path means no download. A successful response body is written as UTF-8 to the private
     * file chart_compressed.js, replacing the earlier copy.
     */
    private fun downloadChartJS(filePath: String?) {
        if (filePath != null) {
            viewModel.chartJSDownloadTaskObserver.observe(activity, Observer { task ->
                if (task != null) {
                    if (task.taskStatus == 1 && task.taskResult.serviceResultCode == 200) {
                        val onResult = task.taskResult.response
                        if (onResult != null) {
                            ZSLogger.LOGD("filePath response", "CHARTJS $onResult")
                            var stream: FileOutputStream? = null
                            try {
                                stream = activity.openFileOutput("chart_compressed.js", Context.MODE_PRIVATE)
                                stream!!.write(onResult.toByteArray(Charsets.UTF_8))
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            } finally {
                                try {
                                    stream?.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }


                        }
                    }
                }
            })
            // The download starts only after the observer above is attached, so its result is
            // received.
            viewModel.downloadChartJS(filePath)
        }
    }
}
