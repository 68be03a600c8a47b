/*
 * Runs a "save as copy" flow for the open workbook. saveAsNewSpreadsheet shows a text dialog
 * filled with the decoded workbook name, and its Save button passes the typed name to
 * copySpreadsheetAction. That method posts a copy request with the name and resource id. Its
 * listeners show a saving message while the request runs and remove it on completion, error or
 * exception. A non-empty response brings up a dialog whose Open button starts the editor on the id
 * returned under "di", while failures show a snackbar.
 */
package com.zoho.sheet.android.integration.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.integration.R
import com.zoho.sheet.android.integration.doclisting.model.impl.SpreadsheetPropertiesImplPreview
import com.zoho.sheet.android.integration.editor.EditorActivityPreview
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview
import com.zoho.sheet.android.integration.zscomponents.ZSFactoryPreview
import com.zoho.sheet.android.integration.zscomponents.dialog.TextInputDialog
import java.util.Arrays
import org.json.JSONObject

/**
 * Holds the id of the workbook to copy and the controller whose activity, fragment manager and
 * grid layout serve as the UI for every step.
 */
class CopySpreadsheetPreview(val resourceId : String, val viewControllerPreview: ViewControllerPreview) {
    /**
     * Read once at construction, so it is the document activity present then; below it is used
     * only to look up strings.
     */
    private var context : Context = viewControllerPreview.gridController.sheetDetails.documentActivity

    fun saveAsNewSpreadsheet() {
        try {
            // If either lookup throws WorkbookPreview.NullException, the catch prints the trace
            // and no dialog is shown.
            val workbook = ZSheetContainerPreview.getWorkbook(resourceId)
            val formattedWorkBook =  GridUtilsPreview.getDecodedString(workbook.getWorkbookName())
            val renameSpreadSheetDialog = TextInputDialog()
            renameSpreadSheetDialog.disablePositiveActionOnEmptyInput(true)
            renameSpreadSheetDialog.setTitle(context.getString(R.string.copy_spreadsheet_dialog_title))
            renameSpreadSheetDialog.setText(formattedWorkBook)
            // Selects the whole name, e.g. 0 to 6 for "Budget", so typing replaces it at once.
            renameSpreadSheetDialog.setCursorSelection(0, formattedWorkBook.length)
            // The text is read when Save is pressed, not when the dialog is built, so the user's
            // edits are what get sent.
            renameSpreadSheetDialog.setPositiveAction(context.getString(R.string.save_label), DialogInterface.OnClickListener { dialog, which ->
                copySpreadsheetAction(renameSpreadSheetDialog.getText())
            })
            renameSpreadSheetDialog.setNegativeAction(context.getString(R.string.cancel), DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            })
            renameSpreadSheetDialog.show(viewControllerPreview.supportFragmentManager, "CopySpreadsheet")
        }catch (e : WorkbookPreview.NullException){
            e.printStackTrace()
        }
    }

    private fun copySpreadsheetAction(spreadsheetName : String) {
        // Order is new name first, then the source resource id.
        val parameterList = Arrays.asList(spreadsheetName, resourceId)
        // 213: copy spreadsheet request type
        val requestParameters = RequestParametersPreview(resourceId, 213, parameterList)
        val copySpreadsheetRequest = OkHttpRequest<Any>(Request.MethodType.POST, requestParameters.url, true, requestParameters.toMap())
        // The saving message is cleared before the response is checked; an empty response ends the
        // flow with no further message.
        copySpreadsheetRequest.setListener(2, object : Request.OnCompleteListener{
            override fun onComplete(response: String) {
                ZSLoggerPreview.LOGD("copySpreadsheetAction", "response "+response)
                ClientUtilPreview.removeSavingMessage(viewControllerPreview, resourceId)
                if(response.length > 0) {
                    // Building and showing an AlertDialog must happen on the UI thread, so this
                    // work is posted there.
                    viewControllerPreview.gridController.sheetDetails.documentActivity.runOnUiThread (Runnable{
                        val copySAlertDialogBuilder = AlertDialog.Builder(viewControllerPreview.gridController.sheetDetails.documentActivity)
                        copySAlertDialogBuilder.setMessage(context.getString(R.string.spreadsheet_saved_as_message, spreadsheetName))
                        copySAlertDialogBuilder.setPositiveButton(R.string.open_label, DialogInterface.OnClickListener { dialog, id ->
                            val responseObject = JSONObject(response)
                            if(responseObject.has("di")) {
                                val spreadsheetId = responseObject.getString("di")
                                // Only the id is set on the properties handed to the editor.
                                val copyFileProperties = SpreadsheetPropertiesImplPreview()
                                copyFileProperties.id = spreadsheetId
                                val bundle = Bundle()
                                bundle.putParcelable("SPREADSHEET_PROPERTIES_PARCELABLE", copyFileProperties)
                                val intent = Intent(viewControllerPreview.gridController.sheetDetails.documentActivity, EditorActivityPreview::class.java)
                                intent.putExtra("SPREADSHEET_PROPERTIES_BUNDLE", bundle)
                                // The new id travels twice, inside the parcelable bundle and as
                                // RESOURCE_ID.
                                intent.action = "com.zoho.sheet.android.OPEN_PREVIEW"
                                intent.putExtra("RESOURCE_ID", spreadsheetId)
                                intent.putExtra("SERVICE_TYPE", "ZS_DOC_LISTING")
                                viewControllerPreview.gridController.sheetDetails.documentActivity.startActivity(intent)
                            }
                        })
                        copySAlertDialogBuilder.setNegativeButton(R.string.cancel_label, DialogInterface.OnClickListener { dialog, id ->
                            dialog.dismiss()
                        })
                        // Back press and outside taps do not close it, so the user must pick Open
                        // or Cancel.
                        copySAlertDialogBuilder.setCancelable(false)
                        // The response can arrive after the activity has closed, and showing a
                        // window on a destroyed or finishing activity fails, so the dialog is
                        // skipped then.
                        if(!viewControllerPreview.gridController.sheetDetails.documentActivity.isDestroyed && !viewControllerPreview.gridController.sheetDetails.documentActivity.isFinishing) {
                            copySAlertDialogBuilder.create().show()
                        }
                    })
                }
            }

        })
        // The saving message shown here is removed by each of the other three listeners, so it
        // does not stay up after the request ends.
        copySpreadsheetRequest.setListener(1, object : Request.OnProcessListener{
            override fun onProcess() {
                ClientUtilPreview.showSavingMessage(viewControllerPreview, resourceId)
            }

        })
        // Same clean-up as the exception path, followed by a short error snackbar on the grid
        // layout.
        copySpreadsheetRequest.setListener(6, object : Request.OnErrorListener{
            override fun onError(error: String?) {
                ClientUtilPreview.removeSavingMessage(viewControllerPreview, resourceId)
                viewControllerPreview.runOnUiThread(Runnable{
                    ZSFactoryPreview.getSnackbar(viewControllerPreview.gridController.sheetLayout as View, R.string.error_cannot_copy_spreadsheet, -1, null, 0).show()
                })
            }

        })
        // Like the error listener, but also prints the exception's stack trace when one is given.
        copySpreadsheetRequest.setListener(9, object : Request.ExceptionCallback{
            override fun onException(exception: Exception?) {
                ClientUtilPreview.removeSavingMessage(viewControllerPreview, resourceId)
                viewControllerPreview.runOnUiThread(Runnable{
                    ZSFactoryPreview.getSnackbar(viewControllerPreview.gridController.sheetLayout as View, R.string.error_cannot_copy_spreadsheet, -1, null, 0).show()
                })
                exception?.printStackTrace()
            }

        })
        // All four listeners are attached before sending, so no event arrives before its handler
        // is in place.
        copySpreadsheetRequest.send()
    }
}
