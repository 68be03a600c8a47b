/*
 * Processes text messages pushed to the reader and shows their effects in the UI through static
 * helpers. handleMessage unescapes and parses each message, passes it to the user presence parser,
 * and shows an error snackbar when the message is flagged as an error or warning. It then restarts
 * the waiting timer and forwards responses that carry both keys 43 and 23 to the response manager.
 * The last snackbar shown is kept in a shared companion field so that a later response can dismiss
 * it.
 */
package com.zoho.sheet.android.reader.network

import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.ZSFactory
import org.json.JSONException
import org.json.JSONObject

class WMSResponseProcessor {
    companion object {
        /**
         * Shared by all callers. Each new error replaces it, so only the latest snackbar can be
         * dismissed from here.
         */
        var errorHandleSnackbar: Snackbar? = null

        fun handleSyncResponse(activity: AppCompatActivity, response: String?, resourceId: String?,networkController: ReaderNetworkController) {
            handleMessage(activity, response, resourceId,networkController)
        }

        private fun handleUserPresence(activity: AppCompatActivity, responseObj: JSONObject, networkController: ReaderNetworkController){
            val userPresenceParser = networkController.userPresenceParser
            userPresenceParser?.parseUserPresenceResp(responseObj)
        }

        fun handleMessage(activity: AppCompatActivity, message: String?, resourceId: String?, networkController: ReaderNetworkController) {

                try {
                    var message = message as String
                    if (message.contains("&quot;")) {
                        // Example: {&quot;mt&quot;:&quot;ERROR&quot;} becomes {"mt":"ERROR"}
                        // before parsing.
                        message = message.replace("&quot;".toRegex(), "\"")
                    }
                    ZSLogger.LOGD("WMS", "WMS RESPONSE :- $message")
                    val responseObj = JSONObject(message)

                    handleUserPresence(activity, responseObj, networkController)

                    handleError(activity, responseObj)

                    // Runs for every message that parses, whatever its content.
                    startWaitingTimer(activity, resourceId, networkController)

                    if (responseObj.has("43") && responseObj.has("23")) {
                        val itr = responseObj.getJSONObject("23").keys()
                        val key = itr.next()
                        networkController.responseManager?.updateResponse(responseObj)
                        // Handler() binds to the calling thread's looper. runOnUiThread then moves
                        // the dismissal, two seconds later, onto the UI thread.
                        Handler().postDelayed({
                            activity.runOnUiThread { errorHandleSnackbar?.dismiss() }
                        }, 2000)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }


        fun handleError(activity: AppCompatActivity, responseObj: JSONObject) {
            if (responseObj.has("mt") && (responseObj.getString("mt").equals("ERROR", true) ||  responseObj.getString("mt").equals("WARNING", true) )) {
                var errorMsg = if (responseObj.has("mk")) responseObj.getString("mk") else ""
                // Example: mk "Some_Error#5" is cut to "Some_Error" and then looked up as a string
                // resource name. getIdentifier returns 0 when no such resource exists, and the
                // generic server error text is used instead.
                if (errorMsg.contains("#")) {
                    errorMsg = errorMsg.substring(0, errorMsg.indexOf("#"))
                }
                var stringRes =
                    activity.resources.getIdentifier(errorMsg, "string", activity.packageName)
                if (stringRes == 0) {
                    stringRes = R.string.Error_Internal_Server
                }
                val errorMessage = stringRes
                activity.runOnUiThread {
                    val snackBarContainer = activity.findViewById<View>(R.id.sheetLayout)
                    // The dismiss action reads the shared field, so it dismisses whichever
                    // snackbar is stored there when it is tapped.
                    errorHandleSnackbar = ZSFactory.getSnackbar(snackBarContainer, errorMessage,
                        R.string.dismiss_label, { errorHandleSnackbar!!.dismiss() }, Snackbar.LENGTH_INDEFINITE)
                    errorHandleSnackbar?.show()
                }
            }
        }

        private fun startWaitingTimer(activity: AppCompatActivity, resourceId: String?, networkController: ReaderNetworkController) {
            if (resourceId != null) {
                // The timer is set on the UI thread, and only when a resourceId is known.
                activity.runOnUiThread { networkController.setWaitingTimer() }
            }
        }
    }
}
