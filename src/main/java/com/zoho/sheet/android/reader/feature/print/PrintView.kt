/*
 * Wires the toolbar print option to a flow that checks storage permission, shows a small dialog,
 * exports the workbook as PDF through the view model's print task, and then passes a file to the
 * system print service. A click calls printFileFromPath. When permission is granted, it opens the
 * dialog, subscribes printTaskObserver to the task observer and starts the export with a URL and
 * an optional cookie. When the task reports status 1, request code 200 and success, the dialog
 * closes and the file under filesDir/PrintFiles, named after the decoded workbook name, is
 * printed. initViews must run before any print request, because it sets fragmentManager,
 * printManager and the dialog.
 */
package com.zoho.sheet.android.reader.feature.print

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintJobId
import android.print.PrintManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.databinding.Observable
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.httpclient.Util
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.reader.task.print.PrintFileTask
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.ZSFactory

import java.io.File

import javax.inject.Inject
import javax.inject.Named
import com.zoho.sheet.android.reader.feature.result

/**
 * The constructor passes the lifecycle owner and view model to ZSBaseView. The injected fields are
 * set after construction, so they are first read in init and never in property initializers.
 */
@ActivityScope
class PrintView @Inject constructor(owner: LifecycleOwner, val viewModel: PrintViewModel): ZSBaseView<PrintViewModel>(owner, viewModel) {

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    lateinit var toolbarView: ToolbarView

    /**
     * The resource id is shared as a mutable buffer. It is read with toString on each export, so
     * whatever it holds at that moment goes into the URL.
     */
    @Inject
    @field:Named("rid")
    lateinit var resourceId: StringBuffer

    /**
     * This is the anchor view for the permission snackbar, and its context is used to check
     * permission and open settings.
     */
    @BindView(resId = R.id.snack_bar_container)
    lateinit var rootView: View

    private lateinit var printManager: PrintManager
    /**
     * One dialog is created per initViews and reused for every print request. Its content view is
     * inflated again on each launch.
     */
    private var downloadFragment: DownloadDialogFragment? = null
    private lateinit var fragmentManager: FragmentManager

    /**
     * This tag identifies the dialog in the fragment manager.
     */
    private val DOWNLOAD_FRAGMENT = "Task_Fragment"

    /**
     * The snackbar is kept so that a later successful permission check can dismiss it if it is
     * still on screen.
     */
    var requestPermission: Snackbar? = null
    /**
     * This holds the id of the last entry in printManager.printJobs, taken right after each print
     * call.
     */
    private var printJobId: PrintJobId? = null

    override fun init() {
        initViews()
    }

    fun initViews() {
        ZSLogger.LOGD("PrintView", "init download fragment ");
        // The print entry lives in the toolbar's app bar menu. A click logs an event, starts the
        // print flow and closes the overflow menu.
        val printer = toolbarView.appbarMenuView.findViewById<View>(R.id.option_print)
        printer.setOnClickListener({
            ZSLogger.LOGD("PrintDocument", "option clicked")
            JanalyticsEventUtil.addEvent("PRINT_OPTION_CLICK", "zsandroid_print")
            printFileFromPath()
            toolbarView.overflowMenu?.dismiss()
        })
        fragmentManager = activity.supportFragmentManager
        printManager  = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
        downloadFragment = DownloadDialogFragment()
    }

    fun printFileFromPath(){
        if(isReadWriteStoragePermissionGranted()) {
            requestPermission?.let {
                if(it.isShown)
                    it.dismiss()
            }
            launchDownloadFragment()
        }
        else {
            // When read permission is still denied and the system gives no rationale, the stored
            // first-time flag is set to false and the app details settings screen opens. When a
            // rationale is due, both storage permissions are requested again, and the answer comes
            // back through onRequestPermissionResult.
            requestPermission = ZSFactory.getSnackbar(rootView, activity.getString(R.string.share_export_needs_storage_permission), R.string.enable_label, {
                if (ContextCompat.checkSelfPermission(rootView.context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if (isfirstTimeCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            firstTimeCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE, false)
                        }
                        val intent = Intent()
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", rootView.context.getPackageName(), null)
                        intent.data = uri
                        rootView.context.startActivity(intent)
                    } else {
                        requestReadWriteStoragePermission()
                        ZSLogger.LOGD("DirectoryHelper", "permission denied")
                    }
                }
            }, 0)
            requestPermission?.show()
        }
    }

    /**
     * Stores one boolean per permission name in a private preference file.
     */
    private fun firstTimeCheckPermission(permission: String, isFirstTime: Boolean) {
        activity.getSharedPreferences("shared_pref_read_storage", Context.MODE_PRIVATE).edit().putBoolean(permission, isFirstTime).apply()
    }

    /**
     * Returns true when nothing has been stored yet for this permission.
     */
    private fun isfirstTimeCheckPermission(permission: String): Boolean {
        return activity.getSharedPreferences("shared_pref_read_storage", Context.MODE_PRIVATE).getBoolean(permission, true)
    }

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {

    }

    /**
     * Only code 11 is handled. It reruns printFileFromPath, which checks permission again instead
     * of reading grantResults, so a denial just brings the snackbar back.
     */
    override fun onRequestPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        ZSLogger.LOGD("PrintView", "code : "+requestCode)
        when(requestCode){
             REQUEST_STORAGE_PERMISSION_CODE -> printFileFromPath()
        }
    }

    private fun requestReadWriteStoragePermission() {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE_PERMISSION_CODE)
    }

    private val isSdkVersionBelowQ: Boolean
        get() {
            // SDK 29 is Android Q.
            return android.os.Build.VERSION.SDK_INT < 29
        }

    /**
     * On API 22 and below, both permissions are read through PermissionChecker. On 23 to 28, both
     * need runtime grants. From 29 on, the method returns true without any check; for example, on
     * SDK 30 isSdkVersionBelowQ is false, so the result is true.
     */
    private fun isReadWriteStoragePermissionGranted() : Boolean  {
        if (android.os.Build.VERSION.SDK_INT <= 22) {
            return PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        } else if (android.os.Build.VERSION.SDK_INT >= 23 && isSdkVersionBelowQ) {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
        return !isSdkVersionBelowQ;
    }

    private fun launchDownloadFragment(){
        ZSLogger.LOGD("PrintView", "download fragment : "+downloadFragment+" activity : "+activity+" rid : "+resourceId);
        // The dialog is fixed at 280 by 164 dp, converted to pixels for this device.
        downloadFragment?.dialogHeight = Util.dptopx(activity, 164).toInt()
        downloadFragment?.dialogWidth = Util.dptopx(activity, 280).toInt()
        downloadFragment?.contentView = LayoutInflater.from(activity).inflate(R.layout.zs_print_document_layout, null) as ViewGroup
        // On API 28 and below, colors are applied by hand to match the dark theme flag.
        if(android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
            setFragmentColor()
        // Closing removes the observer before cancelling, so the cancelled result never reaches
        // printTaskObserver. The dialog is dismissed here instead.
        downloadFragment?.contentView?.findViewById<FrameLayout>(R.id.printer_close)?.setOnClickListener(View.OnClickListener {
            downloadFragment?.dismiss()
            viewModel.printFileTaskTaskObserver.removeObserver(printTaskObserver)
            viewModel.cancelPrintTask()
        })
        downloadFragment?.show(fragmentManager, DOWNLOAD_FRAGMENT)
        // The observer is tied to the activity's lifecycle, so results arrive only while the
        // activity is active.
        viewModel.printFileTaskTaskObserver.observe(activity, printTaskObserver)
        val cookie: String?
        val url: String
        // External shares build a mobile export URL from the share host, the workbook cookie, the
        // active sheet name and remoteZuid, and they send that cookie with the task. Other
        // workbooks use the plain PDF export URL with no cookie.
        if(viewModel.workbook.isExternalShare) {
            val externalShareInfo = UserDataContainer.getInstance().getExternalShareInfo(viewModel.workbook.remoteZuid)
            cookie = viewModel.workbook.cookie
            url = ReaderNetworkUtil.getMExportUrl(activity, resourceId.toString(), "pdf", externalShareInfo.host, viewModel.workbook.cookie, viewModel.workbook.activeSheet?.name, viewModel.workbook.remoteZuid).toString()
        } else {
            cookie = null
            url = ReaderNetworkUtil.getExportUrl(activity, resourceId.toString(), "pdf").toString()
        }
        viewModel.printFileAction(url, cookie)
    }

    /**
     * Only status 1 with request code 200 is handled. A cancelled result dismisses the dialog. A
     * successful one dismisses it and prints, but only while the dialog is still added. Any other
     * code, or 200 with isSuccessFull false and not cancelled, leaves the dialog open.
     */
    private val printTaskObserver = Observer<PrintFileTask> { task ->
        when(task.taskStatus){
            1 ->{
                ZSLogger.LOGD("PrintView","printTaskObserver : "+task.result.requestCode+" ; "+task.result.isTaskCancelled+" ; "+ task.result.isSuccessFull)
                when(task.result.requestCode){
                    200 -> {
                        if (task.result.isTaskCancelled) {
                                downloadFragment?.dismiss()
                                return@Observer
                        } else if (task.result.isSuccessFull) {
                            if (downloadFragment!=null && downloadFragment!!.isAdded) {
                                downloadFragment!!.dismiss()
                                JanalyticsEventUtil.addEvent("PRINT_EXPORTED_PDF_SAVED", "zsandroid_print")
                                proceedToPrintDocument(null, null)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun printDocument(pathName: String, pageRng: Array<PageRange>?, printAttributes: PrintAttributes?){
        // The job name is the app name followed by " Document".
        val jobName = activity.resources.getString(R.string.app_name) + " Document"
        try {
            val attributesBuilder = PrintAttributes.Builder()
            // Both branches of the attributes argument build from an unconfigured builder, so
            // printAttributes is only tested for null. The adapter reads the file at pathName.
            printManager.print(jobName, SheetPrintAdapter(activity, pathName, pageRng, viewModel.workbook.workbookName), if (printAttributes == null) PrintAttributes.Builder().build() else attributesBuilder.build())
            val printJobs = printManager.printJobs
            // Any exception, including an empty job list or a null id, is logged and swallowed, so
            // a failed print leaves no trace beyond the log.
            printJobId = printJobs.last().id!!
            ZSLogger.LOGD("DocPrinter", "print jobs after: " + printManager.printJobs.size)
        } catch (e: Exception) {
            ZSLogger.LOGD("DocumentPrint", "print exp : " + e)
        }
    }

    private fun proceedToPrintDocument(pageRng: Array<PageRange>?, printAttributes: PrintAttributes?) {
        // Printing is skipped when the workbook name cannot be decoded.
        val decodedWbName = GridUtils.getDecodedString(viewModel.workbook.workbookName)
        decodedWbName?.let {
            val absoluteFilePath = getInternalStorageDirOfFile(decodedWbName)
            printDocument(absoluteFilePath, pageRng, printAttributes)
        }
    }

    private fun getInternalStorageDirOfFile(fileName: String): String {
        return getInternalStoragePrintDir() + "/" + fileName
    }

    private fun getInternalStoragePrintDir(): String {
        // mkdir creates only this one level under filesDir. The path is returned whether or not
        // creation succeeded.
        val printDirFile = File(activity.filesDir.getAbsolutePath() + "/PrintFiles")
        if (!printDirFile.exists()) {
            printDirFile.mkdir()
        }
        return printDirFile.getAbsolutePath()
    }

    private fun setFragmentColor() {
        // The dark theme gets a dark background with a white icon and text. Otherwise the
        // background is white with a black icon and text.
        if (PreferencesUtil.getDarkThemeModeFlag(activity)) {
            downloadFragment?.contentView?.setBackgroundColor(ContextCompat.getColor(activity, R.color.popup_bg_dark))
            downloadFragment?.contentView?.findViewById<ImageView>(R.id.printer_close_icon)?.setColorFilter(ContextCompat.getColor(activity, R.color.fab_material_white))
            downloadFragment?.contentView?.findViewById<TextView>(R.id.print_dialog)?.setTextColor(ContextCompat.getColor(activity, R.color.fab_material_white))
        } else {
            downloadFragment?.contentView?.setBackgroundColor(ContextCompat.getColor(activity, R.color.fab_material_white))
            downloadFragment?.contentView?.findViewById<ImageView>(R.id.printer_close_icon)?.setColorFilter(ContextCompat.getColor(activity, R.color.black))
            downloadFragment?.contentView?.findViewById<TextView>(R.id.print_dialog)?.setTextColor(ContextCompat.getColor(activity, R.color.black))
        }
    }

    companion object {
        /**
         * This request code is sent with the permission request and matched in
         * onRequestPermissionResult.
         */
        private const val REQUEST_STORAGE_PERMISSION_CODE = 11
    }
}
