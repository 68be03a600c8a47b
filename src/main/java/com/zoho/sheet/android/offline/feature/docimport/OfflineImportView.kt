/*
 * Turns the launching intent into a spreadsheet opened by OfflineReaderActivity, or shows an error
 * alert instead. initView either resolves the intent at once or, on API 23 and up, waits for the
 * permission result before calling resolveIntent. resolveIntent tries a FILE_PATH extra first,
 * then a RESOURCE_ID fetched through the view model's URL import task, then a deep-link or VIEW
 * URI. Each path checks the file extension and then calls either startReaderActivity, which sets
 * the view model's resolved flag so later resolve calls return early, or importError, whose button
 * click reaches onClickUnsupportedImportDialog and closes the screen. The START_FOR_RESULT extra
 * decides whether this screen waits to return a result or launches the reader and removes its own
 * task.
 */
package com.zoho.sheet.android.offline.feature.docimport

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.offline.OfflineReaderActivity
import com.zoho.sheet.android.offline.R
import com.zoho.sheet.android.offline.task.ImportUrlTask
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.utils.ZSLogger.LOGD
import com.zoho.sheet.android.zscomponents.dialog.UnsupportImportDialogEvent
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

import java.io.File
import java.io.IOException
import java.net.URI
import java.util.regex.Pattern

class OfflineImportView(
        val activity: OfflineImportActivity,
        lifecycleOwner: LifecycleOwner,
        val viewModel: OfflineImportViewModel
) : ZSBaseView<OfflineImportViewModel>(lifecycleOwner, viewModel) {

    private var savedInstanceState: Bundle? = null
    /**
     * Read once at construction; every extra lookup in this class, including dontStartForResult,
     * goes through this intent.
     */
    private val intent: Intent = activity.intent


    fun initView(savedInstanceState: Bundle?) {
        this.savedInstanceState=savedInstanceState
        // Only the label depends on document_name; the intent is resolved below whether or not the
        // extra is present.
        if (intent.getStringExtra("document_name") != null) {
            val fileName = intent.getStringExtra("document_name");
            val string = activity.getString(R.string.opening_device_document, fileName);
            activity.findViewById<TextView>(R.id.import_text_message).text = string;
        }
        // On API 23 and up, resolution waits for onRequestPermissionResult; below that the intent
        // is resolved immediately.
        if (shouldAskPermissions()) {
            askPermissions();
        } else {
            resolveIntent(intent);
        }
    }

    /**
     * SDK_INT > 22 is the same as >= 23, the first level with runtime permission requests.
     */
    private fun shouldAskPermissions(): Boolean {
        return Build.VERSION.SDK_INT > 22
    }

    private fun askPermissions() {
        val PERMISSIONS_STORAGE = arrayOf<String>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET
        )
        if (Build.VERSION.SDK_INT >= 23) {
            // Request code 200 is the one matched in onRequestPermissionResult.
            activity.requestPermissions(PERMISSIONS_STORAGE, 200)
        }
    }

    override fun onRequestPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 200) {
            // Only the first requested permission, READ_EXTERNAL_STORAGE, is checked; a cancelled
            // request gives an empty array and closes the screen with a toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                resolveIntent(this.intent);
            } else {
                Toast.makeText(activity, R.string.permissions_notgranted_message, Toast.LENGTH_LONG).show()
                activity.finishAndRemoveTask();
            }
        }
    }

    private fun resolveIntent(intent: Intent) {
        // Once startReaderActivity has set resolved, a repeat call, such as a second permission
        // result, does nothing.
        if (viewModel.resolved) {
            return
        }
        LOGD("import", "resolveIntent ")
        // open file path if exists
        if (!TextUtils.isEmpty(intent.getStringExtra("FILE_PATH"))) {
            openFilePath(intent.getStringExtra("FILE_PATH")!!)
            return
        }

        val resourceId = intent.getStringExtra("RESOURCE_ID")
        if (!resourceId.isNullOrEmpty()) {
            openUrl(resourceId)
            return
        }

        // The explicit extra is preferred; intent.data is used only for ACTION_VIEW intents.
        var uri = intent.getParcelableExtra<Uri>("KEY_DEEP_LINK_URI")
        if (uri == null && Intent.ACTION_VIEW == intent.action) {
            uri = intent.data
        }
        if (uri != null) {
            openDeepLinkURI(uri!!)
            return
        }
        // Reached when none of the three sources is present; dismissing the alert closes the
        // activity.
        importError(HashMap(),R.string.import_exceeds_max_size_limit);
    }

    private fun importError(errorMap:Map<String,String>,errorMsg:Int) {
        LOGD("import", "importError show alert :  ")
        // Posted to the UI thread so the alert can be requested from any thread.
        activity.runOnUiThread(Runnable {
            val dialog = ZSAlertDialog()
            dialog.setMessage(errorMsg)
            // Only the unsupported-format message gets a title; other messages appear untitled.
            if (errorMsg == R.string.unsupported_file_format_message) {
                dialog.setTitle(R.string.unsupported_file_format_title)
            }
            dialog.setPositiveActionLabel(R.string.ok)
            // The button click comes back as an UnsupportImportDialogEvent to
            // onClickUnsupportedImportDialog, which ends the screen.
            dialog.setOnClickEventInstance(UnsupportImportDialogEvent())
            dialog.setCancelable(false)
            // Nothing is shown on a finishing or destroyed activity, and isDialogVisible then
            // keeps its old value.
            if (!activity.isDestroyed && !activity.isFinishing) {
                viewModel.isDialogVisible=true
                dialog.show(activity, "offline_unsupported_file_format_message")
                dialog.positiveButtonColor = ContextCompat.getColor(activity, R.color.zs_green)
            }
        })
    }

    /**
     * The code and the "message" extra go to whichever activity started this one for a result.
     */
    private fun setResultThenFinish(code: Int, msg: String) {
        val intent = Intent()
        intent.putExtra("message", msg)
        activity.setResult(code, intent)
        activity.finish()
    }

    /**
     * True unless the caller passed START_FOR_RESULT=true; a missing extra means the reader is
     * launched without waiting for a result.
     */
    private fun dontStartForResult(): Boolean {
        return !intent.getBooleanExtra("START_FOR_RESULT", false)
    }

    private fun openDeepLinkURI(uri: Uri) {
        val extraUri = intent.getParcelableExtra<Uri>("KEY_DEEP_LINK_URI")
        // resolveIntent already preferred this extra, so on that path data equals uri.
        val data = (extraUri ?: uri)

        try {
            startUriImport(data);
        } catch (e: IOException) {
            // -2 tells the caller an I/O failure happened.
            setResultThenFinish(-2, e.message ?: "");
        }
    }

    /**
     * The value returned is the one from the MediaStore DISPLAY_NAME column.
     */
    private fun contentUriFilename(data: Uri): String {
        contentUriFilename(data, DocumentsContract.Document.COLUMN_DISPLAY_NAME);
        contentUriFilename(data, OpenableColumns.DISPLAY_NAME);
        return contentUriFilename(data, MediaStore.MediaColumns.DISPLAY_NAME);
    }

    /**
     * Any exception, for example from an empty cursor or a missing column, yields an empty string,
     * as does a null cursor.
     */
    private fun contentUriFilename(data: Uri, columnName: String): String {
        var filename = "";
        try {
            val cursor = activity.contentResolver.query(data, arrayOf(columnName), null, null, null)
                    ?: return "";
            try {
                cursor.moveToFirst()
                filename = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
            } finally {
                cursor.close();
            }
            return filename
        } catch (ex: Exception) {
        }

        return filename;
    }

    private fun startUriImport(data: Uri) {
        try {
            var filename: String? = null;
            var filePath: String? = null;
            // Content URIs: the name comes from the display-name columns and the path from the
            // MediaStore DATA column.
            if (data.toString().contains("content://")) {
                filename = contentUriFilename(data);
                try {
                    var cursor: Cursor? = activity.contentResolver.query(data, arrayOf(MediaStore.MediaColumns.DATA), null, null, null);
                    try {
                        filePath = File(URI(data.toString()).path).absolutePath
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                // Rows whose DATA is null are skipped; the first non-null value
                                // replaces the default and ends the loop.
                                val c = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) ?: continue;
                                filePath = c;
                                break;
                            } while (cursor.moveToNext())

                        }
                    } finally {
                        cursor?.close();
                    }
                } catch (e: Exception) {
                    setResultThenFinish(-2, e.message ?: "");
                }
                // The fallback path puts the display name under the shared Download folder.
                if (filePath == null) {
                    filePath = "/storage/emulated/0/Download/$filename"
                }
            } else if (data.toString().contains("file:///")) {
                filename = data.lastPathSegment;
                filePath = data.path;
            }

            // Reported as unsupported when no path was found, below API 23, or when the caller set
            // parsing_issue.
            if (filePath == null || Build.VERSION.SDK_INT < 23 || intent.getBooleanExtra("parsing_issue", false)) {
                var errorMap = HashMap<String, String>();
                errorMap["fileName"] = filename ?: ""
                importError(errorMap, R.string.unsupported_file_format_message);
                return;
            }

            // The extension check prefers the display name and falls back to the path; a null
            // result means the format is unsupported.
            val ext = GridUtils.extensionValidation(filename ?: filePath)
            when (ext) {
                null -> {
                    val errorMap = HashMap<String, String>()
                    errorMap["fileName"] =  filename ?: ""
                    errorMap["content-type"] = ""
                    importError(errorMap, R.string.unsupported_file_format_message)
                }
                else -> {
                    startReaderActivity(filePath = filePath, data = data);
                }
            }
        } catch (e: Exception) {
            // Any other failure, such as a malformed URI, is reported as unsupported along with
            // the URI text.
            var errorMap = HashMap<String, String>();
            errorMap["URI"] = data.toString();
            importError(errorMap, R.string.unsupported_file_format_message);
        }
    }

    /**
     * Shared launch point for all sources; rid is passed only by the URL import and app-link
     * paths, otherwise a new id is generated.
     */
    private fun startReaderActivity(filePath: String?, data: Uri?, rid: String? = null) {

        LOGD("import" , "StartActivity called } ")

        // Below API 24 nothing is launched and resolved stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            importError(HashMap(), R.string.offline_not_supported_document_type)
            return
        }

        // Marking resolved before the launch stops resolveIntent from starting a second reader.
        viewModel.resolved = true
        viewModel.isImporting = false

        val intent = Intent(activity, OfflineReaderActivity::class.java)
        intent.putExtra("DOCUMENT_TYPE", "NON_NATIVE")
        // NEW_TASK together with NEW_DOCUMENT opens the reader as its own document task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        if(filePath!=null){
            intent.putExtra("FILE_PATH", filePath)
        }
        if(data!=null){
            intent.putExtra("device_docs_uri",data.toString())
        }
        intent.putExtra("RESOURCE_ID", rid ?: GridUtils.generateResourceId())
        // Passes this screen's START_FOR_RESULT flag on so the reader knows whether it must return
        // a result.
        intent.putExtra("START_FOR_RESULT", !dontStartForResult())

        LOGD("import" , "StartActivity : "+dontStartForResult()+" ")

        // For-result callers keep this activity alive to relay the outcome in onActivityResult;
        // otherwise this screen removes its task once the reader is launched.
        if (!dontStartForResult()) {
            activity.startActivityForResult(intent, OfflineReaderActivity.START_FOR_RESULT_REQUEST_CODE)
        } else {
            activity.startActivity(intent)
            activity.finishAndRemoveTask();
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LOGD("import" , "onActivityResult : "+requestCode)
        // The reader's result code and data are not passed on; this activity returns the request
        // code with the message SUCCESS.
        if (requestCode == OfflineReaderActivity.START_FOR_RESULT_REQUEST_CODE) {
            setResultThenFinish(requestCode, "SUCCESS")
        } else {
            activity.finishAndRemoveTask();
        }
    }

    private fun openFilePath(filePath: String) {
        val strings = filePath.split("//".toRegex())
        val name = strings.last()
        val data = Uri.fromFile(File(filePath))
        val ext = GridUtils.extensionValidation(name)
        when (ext) {
            null -> {
                val errorMap = HashMap<String, String>()
                errorMap["fileName"] = name
                errorMap["filePath"] = filePath
                importError(errorMap, R.string.unsupported_file_format_message)
            }
            else -> {
                startReaderActivity(filePath, data)
            }
        }
    }

    /**
     * Receives the alert's button event; only button 1 is acted on.
     */
    @Receiver
    fun onClickUnsupportedImportDialog(event: UnsupportImportDialogEvent) {
        if (event.clickedButton == 1) {
            viewModel.isDialogVisible=false
            if (!dontStartForResult()) {
                // For-result callers get code 0 with UNSUPPORTED_FILE_FORMAT.
                setResultThenFinish(0, "UNSUPPORTED_FILE_FORMAT")
            } else {
                activity.finishAndRemoveTask();
            }
        }
    }

    /**
     * A resource id must look like an http(s) URL with a supported extension, or the error alert
     * appears and no import task is started.
     */
    private fun openUrl(url: String) {
        LOGD("import" , "openUrl : "+url+" ")
        if (!validateURL(url)) {
            val errorMap = HashMap<String, String>()
            errorMap["URL"] = url
            importError(errorMap, R.string.unsupported_file_format_message)
            return
        }

        // Registered before importUrl dispatches the task; status 1 is treated as finished, and
        // the observer removes itself after handling it, so each call reacts to one finished task.
        viewModel.importURLTaskObserver.observe(activity as LifecycleOwner, object : Observer<ImportUrlTask?> {
            override fun onChanged(it: ImportUrlTask?) {
                if (it != null && it.taskStatus == 1) {
                    // The returned docId becomes the reader's resource id, so no local path or URI
                    // is passed on.
                    if (it.getResult().docId != null) {
                        activity.runOnUiThread(Runnable {
                            startReaderActivity(null, data = null, rid = it.getResult().docId)
                        })
                    } else {
                        val error = HashMap<String, String>(2)
                        error["url"] = url
                        error["error"] = "" + it.getResult().error
                        importError(error , R.string.error_during_import_spreadsheet)
                    }
                    viewModel.importURLTaskObserver.removeObserver(this)
                }
            }
        })
        viewModel.importUrl(url, activity)
    }

    /**
     * Launches the reader with the resource id taken from an app-link intent; missing data, or
     * data that is not an app link, shows the app-link failure alert.
     */
    private fun openAppLink() {
        val data = intent.data
        if (data != null && ReaderNetworkUtil.isAppLink(activity, data)) {
            try {
                startReaderActivity(null, null, ReaderNetworkUtil.getRidFromUri(data))
            } catch (e: Exception) {
                ZSLogger.LOGD(javaClass.getSimpleName(), "url exception getting rid : error :" + e);
                val map = HashMap<String, String>();
                map.put("data",data.toString())
                importError(map ,R.string.failure_in_opening_app_link)
            }
        }else{
            ZSLogger.LOGD(javaClass.getSimpleName(), "data null ");
            val map = HashMap<String, String>();
            // data may be null here, and toString on a nullable receiver then gives "null".
            map.put("data",data.toString())
            importError(map ,R.string.failure_in_opening_app_link)
        }
    }

    private fun validateURL(url: String): Boolean {
        LOGD("import" , "validateURL : "+url+" ")
        val matcher = Pattern.compile("((http|https)://)").matcher(url)
        return if (matcher.find()) {
            val ext = url.substring(url.lastIndexOf('.'))
            isSupportedFileFormat(ext)
        } else {
            false
        }
    }

    /**
     * Matching is by substring, so ".csv?dl=1" still passes, and ".xls" already matches ".xlsx"
     * and ".xlsm".
     */
    fun isSupportedFileFormat(ext: String): Boolean {
        LOGD("import" , "isSupportedFileFormat : "+ext+" ")
        return (ext.contains(".csv", ignoreCase = true)
                || ext.contains(".xls", ignoreCase = true) || ext.contains(".ods", ignoreCase = true)
                || ext.contains(".xlsx", ignoreCase = true) || ext.contains(".xlsm", ignoreCase = true)
                || ext.contains(".tsv", ignoreCase = true)
        )
    }

    /**
     * The base view requires this method; no bound property changes are handled here.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {

    }
}
