/*
 * Shows a dialog for picking an export format (xlsx, pdf, csv or ods) and handles the storage and
 * internet permission checks around it. onCreateDialog inflates the layout and makes each format
 * row a click target; onClick then turns on that row's radio button and turns off the other three.
 * A positive click sets clickedButton to 1 on eventInstance and posts it through UiChannel, keyed
 * by the activity's task id. export() turns the current radio state into an extension string. The
 * permission helpers keep "first time" flags in the "shared_pref" preferences, keyed by permission
 * name, so the request prompt is shown only once.
 */
package com.zoho.sheet.android.reader.feature.toolbar

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.DialogFragment

import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.feature.dialogevents.ExportDialogEvent
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

/**
 * Handles clicks for all four format rows, and onClick tells them apart by view id.
 */
class ExportDialog : DialogFragment(), View.OnClickListener {
    var builder: AlertDialog.Builder? = null
    var layout: LinearLayout? = null
    var alertDialog: AlertDialog? = null
    var positiveButton: Button? = null
    var positiveClick: DialogInterface.OnClickListener? = null
    var negativeClick: DialogInterface.OnClickListener? = null
    var excel: LinearLayout? = null
    var pdf: LinearLayout? = null
    var csv : LinearLayout? = null
    var ods :LinearLayout? = null

    var excelButton: RadioButton? = null
    var pdfButton: RadioButton? = null
    var csvButton: RadioButton? = null
    var odsButton: RadioButton? = null

    /**
     * Must be set by the caller before the user confirms; if it is null, the positive button only
     * closes the dialog and posts nothing.
     */
    var eventInstance: ExportDialogEvent? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Keeps this fragment alive across configuration changes; onDestroyView relies on this
        // flag when it detaches the dismiss listener.
        retainInstance = true
        // Runtime permissions are requested only when SDK_INT is above 22 and below 29, that is on
        // Android M through P.
        if (shouldAskPermissions()&& isSdkVersionBelowQ()) {
            askPermissions()
        }
        builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom)
        val inflater = LayoutInflater.from(activity)
        // The local layout is the inflated root and shadows the field of the same name; the field
        // gets only the inner linearLayout. All the other views are looked up from the root.
        val layout = inflater.inflate(R.layout.zs_export_dialog_layout, null, false)
        this.layout = layout.findViewById<View>(R.id.linearLayout) as LinearLayout
        excel =  layout.findViewById<View>(R.id.export_excel_layout) as LinearLayout
        pdf =  layout.findViewById<View>(R.id.export_pdf_layout) as LinearLayout
        csv =  layout.findViewById<View>(R.id.export_csv_layout) as LinearLayout
        ods = layout.findViewById<View>(R.id.export_ods_layout) as LinearLayout
        excelButton = layout.findViewById<View>(R.id.excelButton) as RadioButton
        pdfButton = layout.findViewById<View>(R.id.pdfButton) as RadioButton
        csvButton = layout.findViewById<View>(R.id.csvButton) as RadioButton
        odsButton = layout.findViewById<View>(R.id.odsButton) as RadioButton
        excel?.setOnClickListener(this)
        pdf?.setOnClickListener(this)
        csv?.setOnClickListener(this)
        ods?.setOnClickListener(this)
        builder?.setView(layout)
        val positiveButtonText = getString(R.string.export_dialog_positive_label)

        val negativeButtonText = getString(R.string.export_dialog_negative_label)

        // The which index is ignored. AlertDialog closes itself after a button click, so only the
        // event post happens here, and activity!! throws if the fragment is already detached.
        builder!!.setPositiveButton(positiveButtonText) { _, which ->
            if (eventInstance != null) {
                eventInstance!!.clickedButton = 1
                UiChannel.postEvent(eventInstance!!, activity!!.taskId)
            }
        }
        // Closes through the stored alertDialog, which has been assigned by the time any button
        // can be clicked.
        builder!!.setNegativeButton(negativeButtonText) { dialog, which -> alertDialog!!.dismiss() }

        alertDialog = builder!!.create()
        alertDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return alertDialog!!
    }


    companion object {
        /**
         * Stores isFirstTime under a key equal to the permission name, so each permission keeps
         * its own flag.
         */
        fun firstTimeCheckPermission(
            context: Context?,
            permission: String,
            isFirstTime: Boolean
        ) {

            context!!.getSharedPreferences("shared_pref", Context.MODE_PRIVATE).edit()
                .putBoolean(permission, isFirstTime)
                .apply()
        }

        /**
         * Returns true for a permission whose flag has never been written, so the first check
         * always reports "first time".
         */
        fun isfirstTimeCheckPermission(context: Context?, permission: String): Boolean {
            return context!!.getSharedPreferences("shared_pref", Context.MODE_PRIVATE)
                .getBoolean(permission, true)
        }
    }

    override fun onStart() {
        super.onStart()
        // super.onStart() shows the dialog, so the buttons exist only after that call; recoloring
        // them earlier would get null from getButton.
        val dialog = dialog as AlertDialog?
        val negetiveButton = dialog!!.getButton(DialogInterface.BUTTON_NEGATIVE)
        negetiveButton.setTextColor(
            ContextCompat.getColor(
                activity!!, R.color.text_input_dialog_negative_button_text_color
            )
        )

        positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton?.setTextColor(
            ContextCompat.getColor(activity!!.applicationContext, R.color.zs_green)
        )
    }

    /**
     * Checks the buttons in a fixed order: xlsx, pdf, csv. If none of those three is checked, it
     * returns "ods", even when no button is checked at all.
     */
    fun export(): String {
        ZSLogger.LOGD("DIALOG", "called export")
        var exportFormat=""
        if(excelButton!!.isChecked){
            exportFormat="xlsx"
            ZSLogger.LOGD("DIALOG", "excel")
        }else if(pdfButton!!.isChecked){
            exportFormat="pdf"
            ZSLogger.LOGD("DIALOG", "pdf")
        }else if(csvButton!!.isChecked){
            exportFormat = "csv"
            ZSLogger.LOGD("DIALOG", "csv")
        }else{
            exportFormat = "ods"
            ZSLogger.LOGD("DIALOG", "ods")
        }
        return exportFormat
    }

    /**
     * Clearing the other three buttons by hand keeps at most one format selected, since the rows
     * are separate layouts and not one RadioGroup. Clicks on any other view change nothing.
     */
    override fun onClick(view: View) {
        if(view.id == R.id.export_excel_layout) {
            excelButton!!.isChecked = true
            pdfButton!!.isChecked = false
            csvButton!!.isChecked = false
            odsButton!!.isChecked = false
        }
        else if(view.id == R.id.export_pdf_layout) {
            excelButton!!.isChecked = false
            pdfButton!!.isChecked = true
            csvButton!!.isChecked = false
            odsButton!!.isChecked = false
        }
        else if(view.id == R.id.export_csv_layout) {
            excelButton!!.isChecked = false
            pdfButton!!.isChecked = false
            csvButton!!.isChecked = true
            odsButton!!.isChecked = false
        }
        else if(view.id == R.id.export_ods_layout) {
            excelButton!!.isChecked = false
            pdfButton!!.isChecked = false
            csvButton!!.isChecked = false
            odsButton!!.isChecked = true
        }
    }

    private fun isSdkVersionBelowQ(): Boolean {
        return Build.VERSION.SDK_INT< Build.VERSION_CODES.Q
    }

    /**
     * Returns true only if all three permissions are granted right now.
     */
    fun askPermissions(): Boolean {
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET
        )
        val REQUEST_CODE = 200
        // requestPermissions is asynchronous, so the checks below see the state from before the
        // user answers; the result comes later through the fragment's permission callback.
        if(SDK_INT>=Build.VERSION_CODES.M){
            requestPermissions(permissions, REQUEST_CODE)
        }
        val read = ContextCompat.checkSelfPermission(requireContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED
        val write =
            ContextCompat.checkSelfPermission(requireContext(), permissions[1]) == PackageManager.PERMISSION_GRANTED
        val internet =
            ContextCompat.checkSelfPermission(context!!, permissions[2]) == PackageManager.PERMISSION_GRANTED

        return read && write && internet
    }

    /**
     * True from API 23 (M) on, the level where runtime permission requests exist.
     */
    fun shouldAskPermissions(): Boolean {
        return SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
    }
    /**
     * Works out whether export may proceed. Example on API 30: the first two branches fail, so the
     * value is true, but the later !isSdkVersionBelowQ block replaces it with the INTERNET check
     * alone. On API 26, the M..P branch requires storage read, storage write and internet to all
     * be granted.
     */
    fun checkForPermissionGranted(): Boolean {
        var hasPermission: Boolean
        // At API 22 and below, this branch uses PermissionChecker for the same three permissions.
        hasPermission = if (SDK_INT <= 22) {
            PermissionChecker.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
                    PermissionChecker.checkSelfPermission(
                        requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED &&
                    PermissionChecker.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.INTERNET
                    ) == PackageManager.PERMISSION_GRANTED
        } else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && isSdkVersionBelowQ()) {
            ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(
                        requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.INTERNET
                    ) == PackageManager.PERMISSION_GRANTED

        } else {
           true
       }
        // From Q on, the storage results are dropped and only INTERNET decides the outcome.
        if(!isSdkVersionBelowQ()){
            hasPermission = ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.INTERNET)==PackageManager.PERMISSION_GRANTED
        }
        // Below Q, when both storage permissions are denied, rationale state and the stored flags
        // decide whether to prompt. This branch never changes the hasPermission value that is
        // returned.
        if (isSdkVersionBelowQ()) {
            if ((ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) &&
                (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
            ) {
                // When both rationales are true, the user has declined before without blocking
                // further prompts; here that is only logged.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) && ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    ZSLogger.LOGD("ExportDialog", "permission denied")
                } else {
                    // No rationale and both flags still at their default true means the user was
                    // never asked. Both flags are set to false before asking, so later calls on
                    // this install skip the prompt even if it is declined.
                    if (isfirstTimeCheckPermission(
                            context!!,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) && isfirstTimeCheckPermission(
                            context!!,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        firstTimeCheckPermission(
                            context!!,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            false
                        )
                        firstTimeCheckPermission(
                            context!!,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            false
                        )
                        askPermissions()
                    }
                }
            }
        }
        return hasPermission
    }

    /**
     * On screens where smallest_width_600dp is true, the window is given a fixed width and height
     * from the export_dialog dimens; on smaller screens the AlertDialog keeps its default size.
     */
    override fun onResume() {
        if (alertDialog != null) {
            if (alertDialog!!.window != null) {
                if (requireContext().resources.getBoolean(R.bool.smallest_width_600dp)) {
                    alertDialog!!.window!!.setLayout(requireContext().resources.getDimension(R.dimen.export_dialog_width).toInt(),
                        requireContext().resources.getDimension(R.dimen.export_dialog_height).toInt())

                }
            }
        }
        super.onResume()
    }

    override fun onDestroyView() {
        // With retainInstance set, the dialog is torn down during view destruction. Removing the
        // dismiss listener stops that teardown from dismissing the retained fragment as well.
        if (dialog != null && retainInstance) {
            dialog!!.setOnDismissListener(null)
        }
        super.onDestroyView()
    }

}
