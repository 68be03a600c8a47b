/*
 * Loads a spreadsheet into the reader screen and handles what happens when the load succeeds or
 * fails. initView reads intent extras and sets up the menus. loadWorkbook stores credentials from
 * the intent on viewModel.workbook and starts a forced-update check. Only that check's result,
 * through onForcedUpdateCheckResult, starts the native workbook load, while loadRemoteWorkbook
 * starts the non-native path directly. Both paths report back through LiveData observers: on
 * success onWorkbookLoaded sets up the grid after the next layout pass, and on failure an error
 * dialog is shown. Dialog clicks come back as events to the @Receiver methods, which either retry
 * the load or finish the task.
 */
package com.zoho.sheet.android.reader.feature.docload

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.WorkbookUtil
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.integration.SheetReaderMenu
import com.zoho.sheet.android.reader.EditorConstants
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.ReaderActivity
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationHandler
import com.zoho.sheet.android.reader.feature.dialogevents.alerts.DocStoppedWorkingDialogEvent
import com.zoho.sheet.android.reader.feature.dialogevents.alerts.OfflineParsingAlertDialog
import com.zoho.sheet.android.reader.feature.dialogevents.alerts.WorkbookErrorDialogEvent
import com.zoho.sheet.android.reader.feature.dialogevents.confirmationdialog.DocLoadErrorMsgDialog
import com.zoho.sheet.android.reader.feature.dialogevents.confirmationdialog.WorkbookLoadErrorDialog
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.installzs.InstallBannerView
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadView
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookTask
import com.zoho.sheet.android.reader.task.ChartJSDownloadTask
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.newurl.ForcedUpdateCheckTask
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset
import java.sql.Timestamp
import java.util.HashMap

import javax.inject.Inject
import javax.inject.Named

import org.json.JSONException
import org.json.JSONObject
import com.zoho.sheet.android.reader.feature.result

/*
* Scans for available doc content from external link / intent uri (native / non native),
* loads the same, parses and populates the document data(grid data)
* */
@ReaderViewScope
class ReaderLoadView @Inject constructor(val readerActivity : ReaderActivity, owner : LifecycleOwner, private val viewModel: ReaderLoadViewModel) : ZSBaseView<ReaderLoadViewModel>(owner, viewModel) {

    /**
     * Read from the "ORIGIN_URL" extra in initView and passed to viewModel.loadWorkbook; it stays
     * null when the extra is absent.
     */
    var referrer: String? = null
    /**
     * Overwritten by every loadWorkbook call and read later in onForcedUpdateCheckResult, so a
     * retry with another type replaces the earlier one.
     */
    var documentType : String? = null

    /**
     * Assigned in initView; reading it, or the other view fields below, before initView has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var rootCoordinatorView : View

    lateinit var spreadsheetTitle: TextView

    lateinit var spreadsheetLoadingProgressBar: View

    /**
     * Holds the application context, not the activity; it is used only for resolving colors in the
     * alert dialogs.
     */
    lateinit var context : Context


    /**
     * Shared by handleError, onWorkbookLoaded, onWorkbookLoadError and the access-denied click
     * handler, and never cleared, so every later analytics event also carries the keys put there
     * by earlier ones.
     */
    var analyticsMap = HashMap<String, String>()

    /**
     * Every findViewById, LiveData observer registration and dialog in this class goes through
     * this injected activity rather than readerActivity.
     */
    @Inject
    lateinit var activity: AppCompatActivity

    /**
     * Its text is the fallback key for the grid action queue when the workbook has no remoteZuid,
     * and the document id used when a non-native load is retried.
     */
    @Named("rid")
    @Inject
    lateinit var rid : StringBuffer

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    lateinit var sheetListView: SheetListView

    @Inject
    lateinit var toolbarView: ToolbarView

    @Inject
    lateinit var selectionView: SelectionView

    @Inject
    lateinit var sheetLoadView: SheetLoadView

    @Inject
    lateinit var readerDocumentStateHandler: ReaderDocumentStateHandler

    @Inject
    lateinit var gridLayoutCallbackView: GridLayoutCallbackView

    @Inject
    lateinit var collaborationHandler: CollaborationHandler

    @Inject
    lateinit var gridViewManager: GridViewManager

    @Inject
    lateinit var installBannerView: InstallBannerView

    @Inject
    lateinit var documentEditingEnabled : DocumentEditingEnabled

    @Inject
    lateinit var documentState: DocumentState

    @Inject
    fun initView() {
        rootCoordinatorView = activity.findViewById(R.id.activity_main)
        spreadsheetTitle = activity.findViewById(R.id.sheetTitleName)
        spreadsheetLoadingProgressBar = activity.findViewById(R.id.editor_loading_progress_bar)

        this.context = activity.applicationContext

        referrer = activity.intent.getStringExtra("ORIGIN_URL");

        // Sets the label the task shows in the recent-apps list to the app name.
        val taskDescription = ActivityManager.TaskDescription(activity.getString(R.string.app_name))
        activity.setTaskDescription(taskDescription)

        // Reset here at setup; onWorkbookLoaded moves it to 7 once the first layout after a
        // successful load has happened.
        documentState.stateValue = 0;
        // SHARE and COPY are added independently; plus builds a new list instead of changing the
        // old one. For example, with a null list and both extras true, the result is [SHARE] and
        // then [SHARE, COPY].
        if (activity.intent.getBooleanExtra("SHOW_SHARE_OPTION", false)) {
            if(viewModel.contextMenuViewModel.supportedMenus == null){
                viewModel.contextMenuViewModel.supportedMenus = mutableListOf(SheetReaderMenu.SHARE)
            }else{
                viewModel.contextMenuViewModel.supportedMenus = viewModel.contextMenuViewModel.supportedMenus?.plus(SheetReaderMenu.SHARE)
            }
        }

        if (activity.intent.getBooleanExtra("SHOW_COPY_OPTION", false)) {
            if(viewModel.contextMenuViewModel.supportedMenus == null){
                viewModel.contextMenuViewModel.supportedMenus = mutableListOf(SheetReaderMenu.COPY)
            }else{
                viewModel.contextMenuViewModel.supportedMenus = viewModel.contextMenuViewModel.supportedMenus?.plus(SheetReaderMenu.COPY)
            }
        }
    }

    /**
     * Adds nothing beyond the base class setup.
     */
    override fun init() {
        super.init()
    }

    /**
     * Only the onDocLoadingFinished property is handled, and only after an orientation change;
     * every other property id is ignored.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        if (propertyId == BR.onDocLoadingFinished) {
            if (readerActivity.isOrientationChanged()) {
                // The progress bar is hidden only when loading is finished and it is still
                // visible.
                if (viewModel.onDocLoadingFinished && spreadsheetLoadingProgressBar.visibility == View.VISIBLE) {
                    spreadsheetLoadingProgressBar.visibility = View.GONE
                }

                val savedInstance = readerActivity.savedInstanceState
                // State is restored only when the activity was recreated with a saved bundle; on a
                // fresh start the bundle is null and this step is skipped.
                if (savedInstance != null) {
                    readerDocumentStateHandler.restoreState(savedInstance)
                }
            }
        }
    }

    /**
     * Only taskStatus 1 with code 200 and a non-null response continues, once: a check that ends
     * before the activity starts is seen both on start and when its posted value arrives, and the
     * workbook must be loaded only once. Every other status is ignored.
     */
    private val forcedUpdateCheckTaskObserver = Observer<ForcedUpdateCheckTask> { it ->
        when {
            it == null -> return@Observer
            it.taskStatus == 1 -> {
                if (it.taskResult.serviceResultCode == 200) {
                    val result = it.taskResult.response
                    if (result != null) {
                        // removeObservers removes every observer this activity has on that
                        // LiveData, not just this one, before the result is handled.
                        viewModel.forceupdateTaskObserver.removeObservers(activity)
                        onForcedUpdateCheckResult(result)
                    }
                }
            }
        }
    }

    /**
     * Sets up credentials and the loading UI, then only starts the forced-update check. The
     * workbook itself is requested later from onForcedUpdateCheckResult, so the load begins only
     * if the check ends with status 1, code 200 and a non-null body.
     */
    fun loadWorkbook(documentType: String?) {

        // When the external-link bundle is present, the workbook is marked as an external share
        // and keyed by the link's user id.
        val bundle = activity.intent.getBundleExtra(EditorConstants.WORKDRIVE_EXTERNAL_LINK_BUNDLE)
        if (bundle != null) {
            viewModel.workbook.remoteZuid = bundle.getString(EditorConstants.WORKDRIVE_EXTERNAL_LINK_USER_ID)
            viewModel.workbook.isExternalShare = true
        }

        var externalLinkCookie: String? = null
        val bundleEL: Bundle? = activity.intent.getBundleExtra(EditorConstants.WORKDRIVE_EXTERNAL_LINK_BUNDLE)
        if (bundleEL != null) {
            externalLinkCookie = bundleEL.getString(EditorConstants.WORKDRIVE_EXTERNAL_LINK_COOKIE)
        }
        // The cookie inside the bundle takes precedence and the plain extra is the fallback; when
        // neither is present, the workbook keeps whatever cookie it already had.
        if (externalLinkCookie == null) {
            externalLinkCookie = activity.intent.getStringExtra(EditorConstants.WORKDRIVE_EXTERNAL_LINK_COOKIE)
        }
        if (externalLinkCookie != null) viewModel.workbook.cookie = externalLinkCookie

        val selectedOAuthAccount = activity.intent.getSerializableExtra("authID")
        // The extra is used only when it is a map; any other type, or a missing extra, leaves
        // oAuthId unchanged.
        if (selectedOAuthAccount is HashMap<*, *>) {
            var authID: Any? = (selectedOAuthAccount as HashMap<String?, String?>)["authID"]
            // Only a non-empty string is URL-encoded; for example "a b" becomes "a+b". An empty
            // string is stored as it is.
            if (authID != null && authID is String && authID.isNotEmpty()) {
                try {
                    authID = URLEncoder.encode(authID as String?, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    // the id is used as it is when it can't be encoded
                }
            }
            if (authID != null) {
                viewModel.workbook.oAuthId = authID as String
            }
        }

        this.documentType = documentType
        spreadsheetLoadingProgressBar.visibility = View.VISIBLE
        toolbarView.refreshToolbar(true, null, null, null, true, true);

        // The observer is registered before the check is started so its result is delivered to
        // this view; LiveData also replays the latest value when the activity starts.
        viewModel.forceupdateTaskObserver.observe(activity, forcedUpdateCheckTaskObserver)
        viewModel.checkForForcedUpdate()
    }

    /**
     * Parses the check response for the chart script version and a feature flag. Any parse error
     * is only logged, and the workbook load at the end starts in every case, even when the
     * response is not valid JSON.
     */
    private fun onForcedUpdateCheckResult(result: String){
        try {
            val jObject = JSONObject(result)
            ZSLogger.LOGD("ReaderLoadView", "onComplete " + result)
            if (jObject.has("jsFileInfo")){
                val jsFileInfo = jObject.getString("jsFileInfo")
                try {
                    val jS_FILE_INFO = JSONObject(jsFileInfo)

                    var jsBuildVersion: String? = null
                    var jsCompressionPath: String? = null
                    if (jS_FILE_INFO.has("jsBuildVersion")){
                        jsBuildVersion = jS_FILE_INFO.getString("jsBuildVersion")
                    }

                    if (jS_FILE_INFO.has("jsCompressionPath")){
                        jsCompressionPath = jS_FILE_INFO.getString("jsCompressionPath")
                    }

                    val staticFilesVersion = PreferencesUtil.getStaticFilesVersion(activity.applicationContext)

                    // A download happens when no version is stored yet, or when the server sends a
                    // different version together with a path. For example, stored "A" and server
                    // "B" with a path stores "B" and downloads; stored "A" and server "A" does
                    // nothing; nothing stored stores the server value (even null) and calls
                    // downloadChartJS, which does nothing for a null path. The version is saved
                    // before the download's result arrives.
                    if (staticFilesVersion == null || (jsBuildVersion != null && staticFilesVersion != jsBuildVersion && jsCompressionPath !=null) ) {
                        PreferencesUtil.setStaticFilesVersion(activity.applicationContext, jsBuildVersion)
                        downloadChartJS(jsCompressionPath)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            // The flag is kept both in preferences and in the WorkbookUtil static field, which
            // other code reads directly.
            if (jObject.has("isSheetNameWithSpecialCharactersReleased")) {
                val isSheetNameWithSpecialCharactersReleased = jObject.getBoolean("isSheetNameWithSpecialCharactersReleased")
                PreferencesUtil.setSheetNameWithSpecialCharactersReleased(activity.applicationContext,isSheetNameWithSpecialCharactersReleased)
                WorkbookUtil.isSheetNameWithSpecialCharactersReleased = isSheetNameWithSpecialCharactersReleased
            }

        } catch (e: Exception) {
            ZSLogger.LOGD("ReaderLoadView", "onForcedUpdateCheckResult $e")
        }
        val loadWorkbookTaskObserver = loadWorkbookTaskObserver
        // The load observer is attached before viewModel.loadWorkbook is called so the task's
        // result reaches onWorkbookLoaded or handleError.
        viewModel.loadWorkbookTaskObserver.observe(activity, loadWorkbookTaskObserver)
        viewModel.loadWorkbook(documentType, referrer)
    }

    /**
     * Only taskStatus 1 is acted on. Code -1 goes to handleError with the raw error response, but
     * only when onError is non-empty. Code 200 goes to onWorkbookLoaded unless a parsing error was
     * recorded. Every other status or code is ignored.
     */
    private var loadWorkbookTaskObserver = Observer<LoadWorkbookTask> { it ->
        when (it.taskStatus){
            1 -> {
                when (it.result.serviceResultCode) {
                    -1 -> {
                        val onError = it.result.onError
                        val onErrorMsgReceived = it.result.onErrorMsgReceived
                        val errorResponse = it.result.onErrorResponseReceived

                        if (!TextUtils.isEmpty(onError)) {
                            handleError(errorResponse)
                        }
                    }
                    200 -> {
                        ZSLogger.LOGD("ReaderLoadView", "onChanged AbstractBaseService.ServiceResult.SUCCESS loading workbook ${it.result.afterParsingError} ${it.result}")
                        // A non-empty parsing error wins over the success code: the error dialog
                        // is shown and the grid is not set up.
                        if (it.result.afterParsingError != null && !TextUtils.isEmpty(it.result.afterParsingError)) {
                            handleError(viewModel.loadWorkbookTask.result.afterParsingError)
                            return@Observer
                        }else {
                            onWorkbookLoaded(viewModel.workbook)
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the error in analytics, ends the timed load event, and maps the server response to a
     * string resource for the dialog. A result of 0 means no dialog is shown.
     */
    fun handleError(response: String?) {
        analyticsMap.put("handleError ", "rid = $rid  ErrorMessage: $response")
        JanalyticsEventUtil.stopTimedEvent("DOCUMENT_LOAD_STATUS", "zsandroid_doclisting", analyticsMap)
        JanalyticsEventUtil.addEvent("DOCUMENT_LOAD_ERROR", "zsandroid_doclisting", analyticsMap)
        val statusID = parseErrorResponse(response).first
        displayErrorMessageDialog(statusID)
    }

    /**
     * Returns the message resource id and any extra error info. For example,
     * {"mt":"ERROR","mk":"ErrorMsg_Access_Denial#2"} cuts mk at '#' and looks up the string
     * resource named ErrorMsg_Access_Denial; a name with no matching resource falls back to the
     * generic processing error. Any other mt value leaves the id at 0. A null or non-JSON response
     * throws inside the try, so only an analytics event is recorded and the id stays 0.
     */
    private fun parseErrorResponse( response: String?) : Pair<Int, JSONObject?> {
        var statusID = 0
        var errorInfo: JSONObject? = null
        try {
            val resJson = JSONObject(response!!)
            if (resJson.has("mt") && (resJson.getString("mt")
                    .equals("ERROR", ignoreCase = true)
                        || resJson.getString("mt")
                    .equals("WARNING", ignoreCase = true))
            ) {
                var mk =
                    if (resJson.has("mk")) resJson.getString("mk") else ""
                // Only the part before the first '#' is used as the resource name.
                if (mk.contains("#")) {
                    mk = mk.substring(0, mk.indexOf("#"))
                }
                val resourceID =
                    activity.resources.getIdentifier(mk,"string",activity.packageName)
                statusID =
                    if (resourceID != 0) resourceID else R.string.ErrorMsg_Spreadsheet_ErrorWhileProcessingRequest
            }

            if (resJson.has("errorInfo")) {
                errorInfo = resJson.getJSONObject("errorInfo")
            }

            // When IS_OWNER is present, errorInfo is replaced by a new object that holds only that
            // flag, which drops any errorInfo read just above.
            if (resJson.has("IS_OWNER")) {
                errorInfo = JSONObject()
                // A trashed resource that the user does not own switches to the shared-resource
                // variant of the message.
                if (statusID == R.string.ErrorMsg_Resource_Trashed && !resJson.getBoolean("IS_OWNER")) {
                    statusID = R.string.ErrorMsg_Shared_Resource_Trashed
                }
                errorInfo.put("IS_OWNER", resJson.getBoolean("IS_OWNER"))
            }
        } catch (e: Exception) {
            val analyticsMap = HashMap<String, String>()
            analyticsMap["handleError onException "] = "rid = $rid  ErrorMessage: $response"
            JanalyticsEventUtil.addEvent(
                "DOCUMENT_LOAD_ERROR",
                "zsandroid_doclisting",
                analyticsMap
            )
        }
        return Pair(statusID,errorInfo)
    }

    /**
     * Runs on the UI thread so it can be called from task callbacks; a message of 0 shows nothing.
     */
    fun displayErrorMessageDialog(message: Int) {
        ZSLogger.LOGD("ReaderLoadView", "displayErrorMessageDialog ")
        activity.runOnUiThread{
            if(message != 0 ){
                val dialog: ConfirmationDialog = getDocLoadErrorMsgDialog(message)
                val fm: FragmentManager = activity.supportFragmentManager
                dialog.show(fm, "REQUEST_ACCESS_DIALOG")
            }
        }
    }

    /**
     * Ends the timed load event and, when the workbook has an active sheet, sets up the title, the
     * action queue and the grid. With a null active sheet, only the two analytics events below are
     * recorded.
     */
    fun onWorkbookLoaded(workbook : Workbook) {
        analyticsMap.put("onWorkbookLoaded ", rid.toString())
        ZSLogger.LOGD("ReaderLoadView: LoadListenerImpl", "onWorkbookLoaded ${workbook.activeSheet}")
        JanalyticsEventUtil.stopTimedEvent(
            "DOCUMENT_LOAD_STATUS",
            "zsandroid_doclisting",
            analyticsMap
        )
        if (workbook.activeSheet != null) {
            // Copies the chart HTML asset into app-private storage before the grid is shown.
            readfileFromAsset();

            ZSLogger.LOGD(
                "ReaderLoadView",
                "performOncompleteOperation $rid"
            )
            // The grid action queue is keyed by remoteZuid when it exists, otherwise by the rid
            // text.
            var resourceId = workbook.remoteZuid

            if (resourceId == null) {
                resourceId = rid.toString()
            }
            // Gives the action queue the server's last executed action id, so later actions carry
            // on from that point.
            UserDataContainer.getGridActions(resourceId)
                .responseQueue
                .lastExecutedActionId = workbook.executedActionId

            spreadsheetTitle.rootView.requestFocus()

            setScreenTitle(GridUtils.getDecodedString(workbook.workbookName))

            ZSLogger.LOGD("ReaderLoadView", "onWorkbookLoaded spreadsheetTitle "+spreadsheetTitle.text)

            // The layout request is followed by a one-shot listener, so the grid setup below runs
            // only after the views have been measured.
            rootCoordinatorView.requestLayout()
            rootCoordinatorView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first, because the global layout callback
                    // otherwise fires on every later layout pass.
                    rootCoordinatorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    ZSLogger.LOGD("DocLoadView: EditorImpl", "onGlobalLayout ")
                    readerDocumentStateHandler.updateViews()

                    ZSLogger.LOGD("ReaderLoadView", "onGlobalLayout called ")

                    // The order matters: views are updated, edit and document state are set, then
                    // the sheet data is loaded, collaboration is joined, and finally loading is
                    // marked finished.
                    workbook.setEnableEdit(true)
                    documentState.stateValue = 7
                    documentEditingEnabled.setDocEditEnabled(false)
                    // A signed-out user viewing a remote workbook is marked as already joined
                    // before joinCollaboration is called.
                    if (IAMOAuthController.getInstance().isUserSignedIn().not() && workbook.isRemote) {
                        workbook.isCollabJoined = true
                    }
                    sheetLoadView.loadSheetData()
                    collaborationHandler.joinCollaboration()
                    viewModel.onDocLoadingFinished = true
                    if (!isZohoSheetInstalled(activity.applicationContext)) {
                        installBannerView.showBannerWithDelay()
                    }
                }
            })
        }else {
            analyticsMap["onWorkbookLoadError "] = "RID = $rid  TIMESTAMP= ${Timestamp(System.currentTimeMillis())}"
            JanalyticsEventUtil.addEvent(
                "DOCUMENT_LOAD_ERROR",
                "zsandroid_doclisting",
                analyticsMap
            )
            JanalyticsEventUtil.addEvent(
                "ACTIVE_SHEET_NULL",
                "zsandroid_error",
                analyticsMap
            )
        }
    }

    /**
     * Returns true only when the package manager can give a launch intent for that fixed package
     * name.
     */
    private fun isZohoSheetInstalled(applicationContext: Context): Boolean {
        val packageName = "com.zoho.sheet.android"
        return applicationContext.packageManager.getLaunchIntentForPackage(packageName) != null
    }

    /**
     * Reads the whole asset in a single read, with available() as its size, and overwrites
     * Chart.html in private storage. If the asset cannot be opened, fos is still null, so close
     * throws and that is logged by the inner catch.
     */
    private fun readfileFromAsset() {
        var fos: FileOutputStream? = null
        val assetManager = activity.assets
        try {
            val istr = assetManager.open("Chart/ChartView.html")
            val size = istr.available()
            val buffer = ByteArray(size)
            istr.read(buffer)
            istr.close()
            val text = String(buffer, Charset.forName("UTF-8"))

            val FILENAME = "Chart.html"
            fos = activity.openFileOutput(FILENAME, Context.MODE_PRIVATE)


            fos.write(text.toByteArray())

        } catch (e: IOException) {
            ZSLogger.LOGD("LoadListenerImpl", "readfileFromAsset $e")
        } finally {
            try {
                fos!!.close()
            } catch (e: Exception) {
                ZSLogger.LOGD("LoadListenerImpl", "readfileFromAsset $e")
            }
        }
    }

    /**
     * Starts loading a non-native document. The progress bar is shown and the more-options button
     * is disabled and dimmed only when the task has not started yet (status 0).
     */
    fun loadRemoteWorkbook(docId: String, fileName: String?, filePath: String?, extn: String?) {

        ZSLogger.LOGD("DocLoadView", "loadRemoteWorkbook  $docId")
        ZSLogger.LOGD("NEWIMPORT", "docId :- $docId")
        if (viewModel.remoteWorkbookTask.taskStatus == 0) {
            activity.findViewById<View>(R.id.editor_loading_progress_bar).visibility = View.VISIBLE
            val moreOptionsTouch = activity.findViewById<View>(R.id.more_options_touch)
            moreOptionsTouch.isEnabled = false
            moreOptionsTouch.findViewById<View>(R.id.more_editor_options).alpha = 0.26f
        }
        val intent = activity.intent
        // Marking the intent as NON_NATIVE makes doPexConnect return early for this document.
        intent.putExtra("DOCUMENT_TYPE", "NON_NATIVE")

        viewModel.remoteWorkbookTaskObserver.observe(activity, remoteWorkbookTaskObserver)
        // The URI from the "device_docs_uri" extra is passed along, and may be null.
        viewModel.loadRemoteWorkbook("NON_NATIVE",docId,fileName,filePath,extn,activity.intent.getStringExtra("device_docs_uri"))
    }

    /**
     * An offline result has its own rules: status 2 counts as loaded. Status 1 with -1 shows the
     * parsing alert when the device has no network, and otherwise only clears the workbook's
     * offline flag. Status 1 with 200 refreshes the grid. An online result follows the same 200 /
     * -1 rules as loadWorkbookTaskObserver.
     */
    var remoteWorkbookTaskObserver = Observer<LoadRemoteWorkbookTask> { task ->

        if (task.result.isOffline) {
            if (task.taskStatus == 2) {
                onWorkbookLoaded(viewModel.workbook)
            } else if (task.taskStatus == 1) {
                when (task.result.serviceResultCode) {
                    -1 -> {
                        if (!ReaderNetworkUtil.isOnline) {
                            showParsingExceptionAlert()
                        } else if (viewModel.workbook.isOffline) {
                            viewModel.workbook.isOffline = false
                        }
                    }
                    200 -> {
                        gridViewManager.updateGridView(false,false)
                    }
                }
            }
        } else {
            when (task.taskStatus) {
                1 -> {
                    when (task.result.serviceResultCode) {
                        -1 -> {
                            val onError = task.result.onError
                            val onErrorMsgReceived = task.result.onErrorMsgReceived

                            if (!TextUtils.isEmpty(onError)) {
                                // An error code goes to onWorkbookLoadError, which picks a dialog
                                // by that code; a message without a code goes to handleError. The
                                // task data and its document type must be non-null here.
                                onWorkbookLoadError(rid.toString(), task.result.taskData!!.documentType()!!, onError,task)
                            } else if (!TextUtils.isEmpty(onErrorMsgReceived)) {
                                handleError(onErrorMsgReceived)
                            }
                        }
                        200 -> {
                            if (TextUtils.isEmpty(task.result.afterParsingError)) {
                                onWorkbookLoaded(viewModel.workbook)
                            } else handleError(task.result.afterParsingError);
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the error, then chooses a dialog by code, compared ignoring case: "301" shows the
     * access-removed alert, "999" shows the reload alert for the task, and "9991" and every other
     * code show the workbook error dialog. The first two show nothing when the activity is
     * finishing or destroyed.
     */
    fun onWorkbookLoadError(rid: String, documentType: String, errorCode: String?,task: AbstractBaseTask<*>) {
        analyticsMap.put("onWorkbookLoadError ","rid = $rid  errorcode= $errorCode")
        JanalyticsEventUtil.stopTimedEvent("DOCUMENT_LOAD_STATUS", "zsandroid_doclisting", analyticsMap)
        JanalyticsEventUtil.addEvent("DOCUMENT_LOAD_ERROR", "zsandroid_doclisting", analyticsMap)
        if ("301".equals(errorCode, ignoreCase = true)) {
            if (!activity.isDestroyed && !activity.isFinishing) {
                displayPublicAccessRemovedMessage()
            }
            return
        }
        if ("999".equals(errorCode, ignoreCase = true)) {
            if (!activity.isDestroyed && !activity.isFinishing) {
                spreadsheetStoppedWorking(task)
            }
            return
        }
        if ("9991".equals(errorCode, ignoreCase = true)) {
            displayWorkbookLoadErrorDialog(false,rid,documentType,gridViewPresenter.sheetLayout)
            return
        }

        if ("999" == errorCode || "401" == errorCode) {
            return
        }

        // Uses the custom-layout dialog when the grid has a sheet layout, and the plain
        // confirmation dialog otherwise.
        if(gridViewPresenter != null && gridViewPresenter.sheetLayout != null){
            displayWorkbookLoadErrorDialog(false,rid,documentType,gridViewPresenter.sheetLayout)
        }else{
            displayWorkbookLoadErrorDialog(false,rid,documentType)
        }
    }

    /**
     * Shows a non-cancelable custom dialog with Close and Retry buttons plus a close view. Each
     * call in this class passes false for saveStateCalled, which otherwise skips the dialog.
     */
    fun displayWorkbookLoadErrorDialog(saveStateCalled: Boolean, rid: String?, documentType: String, sheetLayout: ViewGroup?) {
        ZSLogger.LOGD("DocLoadView", "displayWorkbookLoadErrorDialog ")
        if (saveStateCalled) {
            return
        }
        try {
            activity.runOnUiThread {
                if (!activity.isDestroyed && !activity.isFinishing) {
                    val layoutInflater = LayoutInflater.from(activity)
                    val contetView = layoutInflater.inflate(R.layout.zs_workbook_load_error_dialog, null)
                    val dialog = ZSAlertDialog()
                    dialog.setContentView(contetView)
                    dialog.setCancelable(false)
                    dialog.setNegativeActionLabel(R.string.close)
                    dialog.setPositiveActionLabel(R.string.retry_label)

                    // The event carries the document type so onClickWorkbookLoadError knows
                    // whether to retry the native or the non-native load.
                    val reloadWorkbookDialogEvent = WorkbookErrorDialogEvent(documentType)
                    dialog.eventInstance = reloadWorkbookDialogEvent

                    val close = contetView.findViewById<View>(R.id.close_error_dialog)

                    setWorkbookErrorDialogClickListener(close, reloadWorkbookDialogEvent, activity.taskId)

                    dialog.show(activity, "workbook_load_error_dialog")
                    // The button colors are set after show is called.
                    dialog.negativeButtonColor = Color.GRAY
                    dialog.positiveButtonColor = (
                        ContextCompat.getColor(
                            activity.baseContext,
                            R.color.zs_green
                        )
                    )
                }
            }
        } catch (e: Exception) {
            ZSLogger.LOGD(this.javaClass.simpleName, "displayWorkbookLoadErrorDialog " + e.message)
        }
    }

    /**
     * Shows the plain confirmation version, whose clicks arrive at
     * onWorkbookLoadErrorDialogClickEvent; as above, true for saveStateCalled skips it.
     */
    fun displayWorkbookLoadErrorDialog(saveStateCalled: Boolean, rid: String?, documentType: String) {
        ZSLogger.LOGD("DocLoadView", "displayWorkbookLoadErrorDialog ")
        if (saveStateCalled) {
            return
        }
        try {
            activity.runOnUiThread {
                if (!activity.isDestroyed && !activity.isFinishing) {
                    val dialog = getWorkbookLoadErrorDialog()
                    dialog.setCancelable(false)
                    val fragment = activity.supportFragmentManager
                    dialog.show(fragment, "DOC_LOAD_ERROR")
                }
            }
        } catch (e: Exception) {
            ZSLogger.LOGD(javaClass.simpleName, "displayWorkbookLoadErrorDialog " + e.message)
        }
    }

    fun displayPublicAccessRemovedMessage() {
        val alertDialog = ZSAlertDialog().setTitle(R.string.error)
            .setMessage(R.string.publish_removed_301_msg)
        alertDialog.isCancelable = false
        // Reuses the OfflineParsingAlertDialog event, so its OK click removes the cached workbook
        // and finishes the task.
        alertDialog.setOnClickEventInstance(OfflineParsingAlertDialog())
        alertDialog.positiveButtonColor = ContextCompat.getColor(context, R.color.zs_green)
        alertDialog.setPositiveActionLabel(R.string.ok)
            .show(activity, "displayPublicAccessRemovedMessage")
    }

    /**
     * The event holds the failed task so the Reload button can call retry on that same task.
     */
    fun spreadsheetStoppedWorking(task: AbstractBaseTask<*>) {
        val alertDialog = ZSAlertDialog().setTitle(R.string.error)
            .setMessage(R.string.reload_document_on_999_msg)
            .setPositiveActionLabel(R.string.reload)
            .setOnClickEventInstance(DocStoppedWorkingDialogEvent(task))
            .setNegativeActionLabel(R.string.close)
        alertDialog.isCancelable = false
        alertDialog.negativeButtonColor = Color.GRAY
        alertDialog.positiveButtonColor = ContextCompat.getColor(context, R.color.zs_green)
        alertDialog.show(activity, "spreadsheetStoppedWorking");
    }
    @Receiver
    fun onClickDocStoppedWorkingDialog(event: DocStoppedWorkingDialogEvent) {
        // Button 1 dismisses the dialog and retries the task, button 0 dismisses it and closes the
        // task; any other value does nothing.
        if (event.clickedButton == 1) {
            event.dialog.dismiss()
            event.task.retry();
        } else if (event.clickedButton == 0) {
            event.dialog.dismiss()
            activity.finishAndRemoveTask()
        }
    }

    /**
     * Shown only for an offline non-native load that failed while the device has no network.
     */
    private fun showParsingExceptionAlert() {
        val alertDialog = ZSAlertDialog().setTitle(R.string.error)
            .setMessage(R.string.document_corrupted_or_parsing_exception)
            .setPositiveActionLabel(R.string.close)
            .setOnClickEventInstance(OfflineParsingAlertDialog())
        alertDialog.positiveButtonColor = ContextCompat.getColor(context, R.color.zs_green)
        alertDialog.isCancelable = false
        alertDialog.show(activity, "OfflineParsingAlertDialog");
    }

    fun setScreenTitle(text: String?) {
        spreadsheetTitle.text = text
    }

    @Receiver
    fun onClickOfflineParsingExceptionAlertDialog(event: OfflineParsingAlertDialog) {
        activity.runOnUiThread {
            // Buttons 1 and 2 both remove the cached workbook and finish the task; any other value
            // does nothing.
            if (event.clickedButton == 2 || event.clickedButton == 1) {
                // An external share with stored share info is removed by its link id; every other
                // workbook is removed by its resourceId.
                if (viewModel.workbook.isExternalShare && UserDataContainer.getInstance()
                        .getExternalShareInfo(viewModel.workbook.remoteZuid) != null) {
                    ZSheetContainer.removeWorkbook(UserDataContainer.getInstance()
                        .getExternalShareInfo(viewModel.workbook.remoteZuid).linkid)

                } else {
                    ZSheetContainer.removeWorkbook(viewModel.workbook.resourceId)
                }
                event.dialog.dismiss()
                activity.finishAndRemoveTask()
            }
        }
    }

    @Receiver
    fun onClickWorkbookLoadError(event: WorkbookErrorDialogEvent) {
        ZSLogger.LOGD("DocLoadView", "onClickWorkbookLoadError called ${event.documentType}")
        // Button 0 closes the task and button 1 retries. The close view sets goBackToDoclisting,
        // which closes the task only when neither button value matched.
        if (event.clickedButton == 0) {
            event.dialog.dismiss()
            activity.finishAndRemoveTask()
        } else if (event.clickedButton == 1) {
            event.dialog.dismiss()
            if (event.documentType == "NON_NATIVE")  {
                // The task status is reset to 0 so loadRemoteWorkbook shows the progress UI again;
                // the retry uses rid as the document id, with no file name, path or extension.
                viewModel.remoteWorkbookTask.taskStatus = 0
                loadRemoteWorkbook(rid.toString(),null,null,null)
            } else {
                // The task status is reset to 0 before the native load runs again.
                viewModel.loadWorkbookTask.taskStatus = 0
                loadWorkbook(event.documentType);
            }
        } else if (event.goBackToDoclisting) {
            ZSLogger.LOGD("DocLoadView", "onClickWorkbookLoadError event.goBackToDoclisting called ${event.goBackToDoclisting}")
            event.dialog.dismiss()
            activity.finishAndRemoveTask()
        }
    }

    @Receiver
    fun onDocLoadErrorDialogClickEvent(docLoadErrorMsgDialog: DocLoadErrorMsgDialog) {
        // Parses the last native load error only to record whether it was an access denial; the
        // value is logged for button 1.
        val result =viewModel. loadWorkbookTask.taskResult
        val loadWorkbookErrorObject = result.onErrorResponseReceived
        val resultPair = parseErrorResponse(loadWorkbookErrorObject)
        val value = resultPair.first == R.string.ErrorMsg_Access_Denial
        // Only button 1 is handled, by recording the event and finishing the task on the UI
        // thread; other buttons leave the dialog's outcome to the dialog itself.
        if (docLoadErrorMsgDialog.clickedButton == 1) {
            analyticsMap["accessDenied "] = "value = $value"
            JanalyticsEventUtil.addEvent(
                "PERMISSION_DENIAL",
                "zsandroid_doclisting",
                analyticsMap
            )

            activity.runOnUiThread(Runnable { activity.finishAndRemoveTask() })
        }
    }

    @Receiver
    fun onWorkbookLoadErrorDialogClickEvent(workbookLoadErrorDialog: WorkbookLoadErrorDialog) {
        ZSLogger.LOGD("DocLoadView", "onWorkbookLoadErrorDialogClickEvent called " + "");
        // The dialog is dismissed before its button is checked, so every click closes it.
        workbookLoadErrorDialog.dialog.dismiss()
        val ZCResult = viewModel.loadWorkbookTask.taskResult

        // The document type is taken from the native load task's data and may be null, which takes
        // the native retry path.
        val documentType = ZCResult.taskData?.documentType();
        ZSLogger.LOGD("DocLoadView", "onWorkbookLoadErrorDialogClickEvent documentType=$documentType");
        // Button 1 retries the load that matches the document type; every other button finishes
        // the task.
        if (workbookLoadErrorDialog.clickedButton == 1) {
            if (documentType == "NON_NATIVE") {
                viewModel.remoteWorkbookTask.taskStatus = 0
                loadRemoteWorkbook(rid.toString(), null, null, null)
            } else {
                viewModel.loadWorkbookTask.taskStatus = 0;
                loadWorkbook(documentType);
            }
        } else {
            activity.finishAndRemoveTask()
        }
    }

    /**
     * Does nothing for a null path. Otherwise each call registers a new observer, and a status 1,
     * code 200, non-null response is written as text to chart_compressed.js, replacing any earlier
     * file.
     */
    private fun downloadChartJS(jsCompressionPath: String?) {
        if (jsCompressionPath != null) {
            viewModel.chartJSDownloadTaskObserver.observe(activity, Observer<ChartJSDownloadTask> { it ->
                    when {
                        it == null -> return@Observer
                        it.taskStatus == 1 -> {
                            if (it.taskResult.serviceResultCode == 200) {
                                val result = it.taskResult.response
                                if (result != null) {
                                    ZSLogger.LOGD("filePath response", "CHARTJS $result")
                                    var fos: FileOutputStream? = null
                                    try {
                                        val FILENAME = "chart_compressed.js"
                                        fos = activity.openFileOutput(FILENAME, Context.MODE_PRIVATE)
                                        fos.write(result.toByteArray())
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    } finally {
                                        try {
                                            fos?.close()
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            )
            viewModel.downloadChartJS(jsCompressionPath)
        }
    }
    /**
     * Calls viewModel.getWMSDomain only for native documents opened some other way than the
     * device-document action. Because && binds tighter than ||, it returns early when the type is
     * NON_NATIVE or the action matches.
     */
    fun doPexConnect(){
        val intent = activity.intent
        if (intent.getStringExtra("DOCUMENT_TYPE") != null && intent.getStringExtra("DOCUMENT_TYPE") == "NON_NATIVE" || "com.zoho.sheet.android.OPEN_DEVICE_DOCUMENT" == intent.action) {
            return
        }
        var userID: String? = null
        val bundleEL = intent.getBundleExtra(EditorConstants.WORKDRIVE_EXTERNAL_LINK_BUNDLE)
        if (bundleEL != null) {
            userID = bundleEL.getString(EditorConstants.WORKDRIVE_EXTERNAL_LINK_USER_ID)
        }
        // The user id from the external-link bundle is preferred; without it the workbook's
        // remoteZuid is used, and the second argument is true.
        viewModel.getWMSDomain(userID ?: viewModel.workbook.remoteZuid, userID == null, null)
    }

    /**
     * Helpers that build the dialogs and click wiring without touching any instance state.
     */
    companion object{
        /**
         * An access-denial message gets the permission-denied title, and any other message gets
         * the generic error title; the single button's clicks arrive as DocLoadErrorMsgDialog
         * events.
         */
        fun getDocLoadErrorMsgDialog(message: Int): ConfirmationDialog {
            val isAccessError: Boolean = message == R.string.ErrorMsg_Access_Denial
            val dialog = ConfirmationDialog()
                .setMessage(message)
                .setTitle(if (isAccessError) R.string.permission_denied else R.string.error)
            dialog
                .setPositiveActionLabel(R.string.cancel_label)
            dialog
                .setOnClickEventInstance(DocLoadErrorMsgDialog())
            dialog.isCancelable = false
            return dialog
        }
        /**
         * Retry and go-back buttons; its clicks are handled by
         * onWorkbookLoadErrorDialogClickEvent.
         */
        fun getWorkbookLoadErrorDialog(): ConfirmationDialog {
            val dialog = ConfirmationDialog().setMessage(R.string.editor_load_failure_msg)
                .setTitle(R.string.editor_load_failure_title)
                .setPositiveActionLabel(R.string.retry_label)
                .setNegativeActionLabel(R.string.editor_load_failure_dialog_go_back_action)
            dialog.setOnClickEventInstance(WorkbookLoadErrorDialog())
            dialog.isCancelable = false
            return dialog
        }

        /**
         * The close view posts the same event object, with goBackToDoclisting set, to UiChannel
         * for the given task id, so it reaches onClickWorkbookLoadError just like the dialog's
         * buttons do.
         */
        fun setWorkbookErrorDialogClickListener(view: View, event: WorkbookErrorDialogEvent, taskId: Int) {
            view.setOnClickListener(View.OnClickListener {
                event.goBackToDoclisting = true
                UiChannel.postEvent(event, taskId)
            })
        }
    }
}
