/*
 * Opens a workbook for offline viewing, either by resource id through docLoadView.loadWorkbook or
 * from a local file path or content URI through docLoadView.loadRemoteWorkbook. onCreate builds
 * the view-model container from the panel's components, injects this activity with Dagger,
 * registers with UiChannel and caches the display density. It then routes on the intent's action,
 * DOCUMENT_TYPE and whichever path extra is present. Before any load, ZSheetContainer's
 * rid-to-task map is checked, so a document already open in another task is brought to the front
 * and this task is removed; onDestroy clears the mapping again. Key, back, permission and
 * activity-result events are passed on to the registered ActivityEventObservers.
 */
package com.zoho.sheet.android.offline

import android.app.Activity
import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.view.KeyEvent
import androidx.lifecycle.ViewModelProvider
import com.zoho.sheet.android.base.ActivityEventObserver
import com.zoho.sheet.android.base.ActivityEventOwner
import com.zoho.sheet.android.common.LibBaseActivity
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.DaggerOfflineViewComponent
import com.zoho.sheet.android.offline.feature.docLoad.OfflineDocumentStateHandler
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadView
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.zscomponents.panel.PanelLifeCycleCallback
import java.io.File
import java.net.URI
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Named

/**
 * Activity that opens workbooks for offline viewing.
 */
class OfflineReaderActivity : LibBaseActivity(), ActivityEventOwner, PanelLifeCycleCallback<OfflinePanel> {
    /**
     * Set only by onPanelCreated, and onCreate reads its components right away, so that callback
     * must run before onCreate or the lateinit access throws UninitializedPropertyAccessException.
     */
    lateinit  var panel : OfflinePanel
    /**
     * Observers are called in the order they were added. Key events stop at the first observer
     * that consumes them, while back presses reach every observer.
     */
    private val activityObservers = ArrayList<ActivityEventObserver>()

    @Inject
    lateinit var docLoadView: OfflineLoadView

    @Inject
    lateinit var context: Context

    /**
     * The injected buffer is cleared and refilled in place rather than replaced, so the injected
     * instance carries the current rid, which onDestroy reads to drop the task mapping.
     */
    @Inject
    @Named("rid")
    lateinit var resourceId: StringBuffer

    var savedInstanceState: Bundle? = null

    @Inject
    lateinit var workbook: Workbook

    /**
     * Set to true only when the activity is recreated from saved state with a non-empty
     * RESOURCE_ID extra.
     */
    var isOrientationChange: Boolean = false

    override fun addObserver(observer: ActivityEventObserver) {
        activityObservers.add(observer)
    }

    override fun removeObserver(observer: ActivityEventObserver) {
        activityObservers.remove(observer)
    }

    @Inject
    lateinit var offlineDocumentStateHandler: OfflineDocumentStateHandler

    override fun onPanelCreated(panel: OfflinePanel) {
        this.panel = panel
    }

    /**
     * For getting the OfflineFiles Path from received intent as string,Nullable types are used in this method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.zoho.sheet.android.viewer.R.layout.zs_activity_main)

        // ViewModelProvider keyed on this activity's viewModelStore hands back the same container
        // after a configuration change, so the view-model component built from the panel survives
        // recreation.
        val factory = OfflineViewModelContainerFactory(application, panel.offlinePanelComponent, panel.offlineAppComponent)

        val offlineViewModelContainer = ViewModelProvider(viewModelStore, factory).get(OfflineViewModelContainer::class.java)
        // Until this injection runs, docLoadView, workbook, resourceId and the other @Inject
        // fields are uninitialized, so nothing above may touch them.
        DaggerOfflineViewComponent.builder()
            .offlineActivity(this)
            .activity(this)
            .viewModelComponent(offlineViewModelContainer.viewModelComponent)
            .build()
            .inject(this)

        UiChannel.register(this, taskId)
        val density = SpreadsheetHolder.getInstance().deviceDensity
        // Density is stored process-wide only while the holder still has its null sentinel, so the
        // first activity sets it and later ones reuse it.
        if (density == SpreadsheetHolder.device_density_null) {
            val density = resources.displayMetrics.density
            SpreadsheetHolder.getInstance().deviceDensity = density
        }

        var rid = ""

        // The buffer is reset only on a fresh start. A launch without RESOURCE_ID leaves it empty,
        // while on recreation it keeps its earlier contents.
        if (savedInstanceState == null) {
            rid = intent.getStringExtra("RESOURCE_ID") ?: ""
            resourceId.delete(0, resourceId.length)
            resourceId.append(rid)
        }

        this.savedInstanceState = savedInstanceState

        val intent = intent

        val action = intent.action
        val serviceType = intent.getStringExtra("SERVICE_TYPE")
        val isAppLink = intent.getBooleanExtra("KEY_IS_APPLINK", false)
        // Read again on every path, so after recreation the rid still comes from the launch
        // intent.
        rid = intent.getStringExtra("RESOURCE_ID") ?: ""
        val documentTitle = intent.getStringExtra("KEY_DOCUMENT_TITLE")
        val folderid = intent.getStringExtra("FOLDER_ID")
        val documentType = intent.getStringExtra("DOCUMENT_TYPE")

        val path = intent.getStringExtra("FILE_PATH")
        val manipulatedPath = intent.getStringExtra("device_docs_uri")

        ZSLogger.LOGD("OFFLINE ", "OfflineReaderActivity opening >>>>  $path")

        // Recreation branch: a native document reloads under the injected workbook's current name,
        // and a non-native one is chosen by its path extras. Both paths return, so the
        // first-launch routing below never runs twice.
        if (savedInstanceState != null && !TextUtils.isEmpty(rid)) {
            val workbookName = workbook.workbookName
            isOrientationChange = true
            if (documentType != null && documentType.equals("NON_NATIVE")) {
                ZSLogger.LOGD("OFFLINE ", "OfflineReaderActivity rid already available DOCUMENT_TYPE_NON_NATIVE  $path ; $manipulatedPath")
                // Order of choice: the content URI is used only when FILE_PATH is absent, a
                // non-empty FILE_PATH comes next, and otherwise the document is loaded by rid as
                // NON_NATIVE with an empty title.
                if (manipulatedPath != null && path == null) {
                    openRemoteWorkbookOfflineWithUri(rid, manipulatedPath)
                } else if (path != null && path.isNotEmpty()) {
                    openRemoteWorkbookOfflineWithFilePath(rid, path)
                } else {
                    if (rid.isNotEmpty()) {
                        openDocument(rid, "", "", "NON_NATIVE", serviceType, isAppLink)
                    }
                }
                return
            }
            if (rid.isNotEmpty()) {
                openDocument(rid, workbookName, "", "NATIVE", serviceType, isAppLink)
            }
            return
        }

        // The explicit open action passes every extra through unchanged. Other launches use the
        // same non-native routing as above, or a native load with the title and an empty folder
        // id.
        if ("com.zoho.sheet.android.OPEN_DOCUMENT" == action) {
            openDocument(rid, documentTitle, folderid, documentType, serviceType, isAppLink)
        } else {
            if (documentType != null && documentType.equals("NON_NATIVE")) {
                val docDetailsMap = HashMap<String, String>()
                ZSLogger.LOGD("OFFLINE ", "OfflineReaderActivity opening for first time DOCUMENT_TYPE_NON_NATIVE  $path ; $manipulatedPath")
                if (manipulatedPath != null && path == null) {
                    openRemoteWorkbookOfflineWithUri(rid, manipulatedPath)
                } else if (path != null && path.isNotEmpty()) {
                    openRemoteWorkbookOfflineWithFilePath(rid, path)
                } else {
                    if (rid.isNotEmpty()) {
                        openDocument(rid, "", "", "NON_NATIVE", serviceType, isAppLink)
                    }
                }
            } else {
                if (rid.isNotEmpty()) {
                    openDocument(rid, documentTitle, "", "NATIVE", serviceType, isAppLink)
                }
            }
        }
    }

    /**
     * If the rid is mapped to another task, that task comes forward and this one finishes without
     * loading. For example, with rid r1 mapped to task 12 and this task being 15, task 12 is
     * fronted and 15 removed. A mapping to this same task, as after recreation, falls through and
     * loads again.
     */
    private fun openDocument(rid: String, documentTitle: String?, folderid: String?, documentType: String?, serviceType: String?, isAppLink: Boolean) {
        ZSLogger.LOGD("OfflineReaderActivity", "openDocument $rid")
        val activityId = ZSheetContainer.getTaskId(rid)

        if (activityId != null && activityId != taskId) {
            bringTaskToFront(activityId)
            finishAndRemoveTask()
            return
        }
        ZSheetContainer.addTask(rid, taskId)
        docLoadView.setScreenTitle(documentTitle)

        ZSLogger.LOGD("EditorActivity", "load $rid")
        docLoadView.loadWorkbook(rid, documentTitle, documentType)

    }

    private fun parseFileName(data: Uri): Pair<String?, String?> {
        val retFile: String?
        val retPath: String?
        if (data.toString().contains("content://")) {
            val fileName: String? = contentUriFilename(data)
            retFile = fileName
            val contentResolver: ContentResolver = contentResolver
            var cursor: Cursor? = null
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            var filePath: String? = null
            try {
                cursor = contentResolver.query(data, projection, null, null, null)
                // If java.net.URI rejects the string, the exception skips the cursor loop and
                // filePath stays null, so the download-folder fallback applies.
                filePath = File(URI(data.toString()).path).takeIf { it.exists() }?.absolutePath
                // The first row with a non-null DATA value wins, and rows after it are not read.
                if ((cursor != null && cursor.moveToFirst())) {
                    do {
                        val columnValue = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                        if (columnValue != null) {
                            filePath = columnValue
                            break
                        }
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                // keep the path resolved so far; the download folder is used when none was found
            } finally {
                cursor?.close()
            }
            // The path stays null if parsing failed or no existing file was found. It then falls back to
            // the download folder plus the display name.
            retPath = filePath ?: "/storage/emulated/0/Download/$fileName"

        } else {
            if (data.toString().contains("file:///")) {
                retFile = data.lastPathSegment
                retPath = data.path
            } else {
                retFile = null
                retPath = null
            }
        }

        return Pair(retFile, retPath)
    }

    private fun contentUriFilename(uri: Uri): String? {
        // try the OpenableColumns.DISPLAY_NAME column
        contentUriFilename(uri, OpenableColumns.DISPLAY_NAME)
        // try the MediaStore.MediaColumns.DISPLAY_NAME column
        contentUriFilename(uri, MediaStore.MediaColumns.DISPLAY_NAME)
        // The query yields an empty string on failure, which openRemoteWorkbookOfflineWithUri
        // rejects through isNullOrEmpty.
        return contentUriFilename(uri, MediaStore.MediaColumns.DISPLAY_NAME)
    }

    /**
     * Reads the column from the first row. The value can be null, and a null cursor, an empty
     * result or a missing column all throw inside the try, which gives an empty string.
     */
    private fun contentUriFilename(uri: Uri, columnName: String): String? {
        var ret: String? = ""
        return try {
            val cursor: Cursor = context.contentResolver.query(uri, arrayOf(columnName), null, null, null)!!
            cursor.use {
                cursor.moveToFirst()
                ret = cursor.getString(cursor.getColumnIndexOrThrow(columnName))
            }
            ret
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * A non-empty name and a non-null path are both needed. Otherwise a corrupted-document dialog
     * is shown and nothing is loaded.
     */
    private fun openRemoteWorkbookOfflineWithUri(resourceId: String, dataUri: String) {
        val data = Uri.parse(dataUri)
        val docNameAndPath = parseFileName(data)
        ZSLogger.LOGD("OFFLINE ", "OfflineReaderActivity openRemoteWorkbookOfflineWithUri  rid  $resourceId ; docName $docNameAndPath ")
        val docName = docNameAndPath.first
        val path = docNameAndPath.second
        if (!docName.isNullOrEmpty() && path != null) {
            openRemoteWorkbookOffline(resourceId, docName, path)
        } else {
            val confirmationDialog =
                docLoadView.getImportErrorDialog(R.string.document_corrupted_or_parsing_exception)
            confirmationDialog.show(
                supportFragmentManager,
                "REMOTE_DOC_OFFLINE_FILENAME_PARSE_ERROR"
            )
        }
    }

    /**
     * The name is the text after the last separator. For example, /sdcard/Download/Book1.xlsx
     * gives Book1.xlsx. A path with no separator opens nothing.
     */
    private fun openRemoteWorkbookOfflineWithFilePath(resourceId: String, filePath: String) {
        val pathSeparator = File.separator
        val extnIndex = filePath.lastIndexOf(pathSeparator)
        ZSLogger.LOGD("OFFLINE ", "openRemoteWorkbookOffline >>>>  $extnIndex")
        if (extnIndex != -1) {
            val docName = filePath.substring(extnIndex + 1)
            openRemoteWorkbookOffline(resourceId, docName, filePath)
        }
    }

    /**
     * Splits the path into a directory, a base name and an extension. For example,
     * /sdcard/Download/Book1.xlsx with Book1.xlsx gives path /sdcard/Download, docName Book1 and
     * extn xlsx. A name with no dot opens nothing.
     */
    private fun openRemoteWorkbookOffline(resourceId: String, fileName: String, filePath: String?) {
        var docName = fileName
        var extn: String
        var path: String
        if (filePath != null) {
            val pathSeparator = File.separator
            val lastIndex = filePath.lastIndexOf(pathSeparator)
            path = filePath.substring(0, lastIndex)
            val extnIndex = docName.lastIndexOf(".")
            ZSLogger.LOGD("OFFLINE ", "OfflineReaderActivity openRemoteDocOffline  path    $filePath extnIndex $extnIndex docName $docName")
            if (extnIndex != -1) {
                extn = docName.substring(extnIndex + 1)
                docName = docName.substring(0, extnIndex)
                // The offline flags are set before the extension check, so they stay set even when
                // the unsupported-format dialog returns early.
                ZSheetContainer.setIsOffline(resourceId, true)
                workbook.isOffline = true
                ZSLogger.LOGD("OFFLINE ", "OfflineReaderActivity openRemoteDocOffline  extn       $extn rid  $resourceId")
                val docDetails = HashMap<String, String>()
                docDetails["offline file details : "] = "docname = $docName,rid = $resourceId"
                // Validation uses the full file name including its extension, and a null result
                // means the format is unsupported.
                if (GridUtils.extensionValidation(fileName) == null) {
                    val confirmationDialog =
                        docLoadView.getImportErrorDialog(R.string.unsupported_file_format_message)
                    confirmationDialog.show(
                        supportFragmentManager,
                        "REMOTE_DOC_unsupported_file_format_message"
                    )
                    return
                }

                openRemoteWorkbook(resourceId, docName, path, extn)
            }
        }
    }

    /**
     * Uses the same duplicate-task check as openDocument. Here filePath is the directory only, and
     * a null rid is loaded as an empty string.
     */
    private fun openRemoteWorkbook(rid: String?, documentTitle: String?, filePath: String?, extn: String) {
        ZSLogger.LOGD("OfflineReaderActivity", "openRemoteWorkbook called  $rid  ${ZSheetContainer.getTaskId(rid)}")
        val activityId = ZSheetContainer.getTaskId(rid)
        if (activityId != null && activityId != taskId) {
            bringTaskToFront(activityId)
            finishAndRemoveTask()
            return
        }
        ZSheetContainer.addTask(rid, taskId)

        if (documentTitle != null) {
            this.docLoadView.setScreenTitle(documentTitle)
        }
        this.docLoadView.loadRemoteWorkbook(rid ?: "", documentTitle, filePath, extn)
    }

    /**
     * Compares each of this app's tasks by persistentId with the stored task id and moves the
     * matching one to the front. If none matches, nothing moves.
     */
    fun bringTaskToFront(taskId: Int) {
        val am = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (task in am.appTasks) {
            if (task.taskInfo.persistentId == taskId) {
                task.moveToFront()
            }
        }
    }

    /**
     * The first observer that returns true consumes the event, and the observers after it and
     * super are not asked.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        for (observer in activityObservers) {
            if (observer.dispatchKeyEvent(event)) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        // Every observer is told before the state handler decides. If neither an observer nor the
        // handler consumes the press, the whole task is removed.
        var consumed = false
        for (observer in activityObservers) {
            // The call comes before the || so every observer is called even after an earlier one
            // consumed the press.
            consumed = observer.onBackPress() || consumed
        }
        if(!offlineDocumentStateHandler.backPressed() && !consumed) {
            ZSLogger.LOGD("ReaderActivity", "onBackPressed super")
            finishAndRemoveTask()
        }
    }

    /**
     * When the activity was started with START_FOR_RESULT, the caller gets RESULT_CANCELED on this
     * exit and on finishAndRemoveTask below.
     */
    override fun finish() {
        if(intent.getBooleanExtra("START_FOR_RESULT", false)) {
            setResult(Activity.RESULT_CANCELED)
        }
        super.finish()
    }

    override fun finishAndRemoveTask() {
        if(intent.getBooleanExtra("START_FOR_RESULT", false)) {
            setResult(Activity.RESULT_CANCELED)
        }
        super.finishAndRemoveTask()
    }

    /**
     * Each observer receives the result and none can consume it, and super is not called.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        for (observer in activityObservers) {
            observer.onRequestPermissionResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Runs super first, then hands the result to every observer.
     */
    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for (observer in activityObservers) {
            observer.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * For Destroying the instance of activity and unregistering from the UiChannel.
     */
    override fun onDestroy() {
        // Unregisters before super, then drops the rid-to-task mapping for the buffer's current
        // content when this task holds it.
        UiChannel.unregister(this, taskId)
        super.onDestroy()
        // The mapping is removed only while this task owns it, so a duplicate task that finished
        // after bringing the original forward leaves the original's entry intact.
        if (ZSheetContainer.getTaskId(resourceId.toString()) == taskId) {
            ZSheetContainer.removeTask(resourceId.toString())
        }
    }

    companion object {
        /**
         * Fixed request code, and the getter returns this same constant.
         */
        const val START_FOR_RESULT_REQUEST_CODE = 5695
        fun getSTART_FOR_RESULT_REQUEST_CODE(): Int {
            return START_FOR_RESULT_REQUEST_CODE
        }
    }
}
