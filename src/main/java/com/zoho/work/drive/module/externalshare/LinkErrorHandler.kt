/*
 * Turns an SDK error from loading a share link into UI. An R901 id opens a password prompt, and an
 * R902 id opens a form for required user details. Any other id shows the link-expired view.
 */
package com.zoho.work.drive.module.externalshare

import android.os.Bundle
import com.zoho.teamdrive.sdk.exception.SDKException
import org.json.JSONException
import org.json.JSONObject

//Link Error
class LinkErrorHandler(private val activity: ExternalShareActivity) : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        val ex = p1 as SDKException
        if (ex.id.equals("R901", true)) {
            // Both dialogs are posted to the activity's handler rather than shown directly.
            activity.handler.post { activity.showPasswordAlert() }
        } else if (ex.id.equals("R902", true)) {
            activity.handler.post {
                val reqString = ex.meta
                val bundle = Bundle()
                // The meta value is parsed as JSON. Its Required Fields text is stripped of
                // brackets, and each field becomes a flag; for example, "[Name, Email]" gives Name
                // and Email true and Phone false.
                val jsonObject = JSONObject(reqString.value)
                try {
                    val requiredStr = jsonObject.getString("Required Fields").replace("[", "").replace("]", "")
                    bundle.putBoolean("Name", requiredStr.contains("Name"))
                    bundle.putBoolean("Phone", requiredStr.contains("Phone"))
                    bundle.putBoolean("Email", requiredStr.contains("Email"))

                } catch (e: JSONException) {
                    activity.log("getExternalShareLinkObject JSONException:$ex", 3)
                }
                // The alert is shown even after a JSONException, in which case the bundle has no
                // flags.
                activity.showUserdataAlert(bundle)
            }

        } else {
            activity.showLinkExpired()
            activity.log("getExternalShareLinkObject SDKException exception:$ex", 3)

        }
    }
}
