/*
 * Handles the result of the password check for an external share link. On success it looks for a
 * response header whose name matches the activity's getPSKKey, ignoring case, and whose value
 * starts with "psk_". It then appends that cookie to the activity's cookieWithPassword and reloads
 * the link object with the combined cookie. Both callbacks first clear isPasswordAPIRunning.
 * Errors also increase mWrongPasswordCount and choose a UI reaction by SDK error id.
 */
package com.zoho.work.drive.module.externalshare

import android.util.Log

import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.util.HeaderParam
import com.zoho.work.drive.R
import com.zoho.work.drive.utils.Toasty

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class PasswordValidateObserver(private val activity: ExternalShareActivity)  :
    SingleObserver<List<HeaderParam>>{
    override fun onSubscribe(disposable: Disposable) = Unit

    override fun onSuccess(headerParams: List<HeaderParam>) {
        activity.isPasswordAPIRunning = false
        var cookieWithValidatedPwd: String? = null
        var cookiePart: String
        val headerParamsSize: Int = headerParams.size
        // Every matching header overwrites the earlier match, so the last one in the list wins.
        for (index in 0 until headerParamsSize) {
            if (headerParams[index].headerName.equals(activity.getPSKKey, ignoreCase = true)) {
                if(headerParams[index].headerValue.startsWith("psk_")){
                    // Keeps the text up to and including the first ";". For example, "psk_a=1;
                    // Path=/" gives "psk_a=1;". With no ";", the whole value is kept and a ";"
                    // is added.
                    cookiePart = headerParams[index].headerValue.substringBefore(";") + ";"
                    cookieWithValidatedPwd = cookiePart
                }
            }
        }


        // If no header matched, or none started with "psk_", the password counts as rejected and
        // cookieWithPassword stays unchanged.
        if (cookieWithValidatedPwd.isNullOrEmpty()) {
            activity.log("passwordValidate Success NULL:${activity.cookieWithPassword}")
            Toasty.show(R.string.wrong_password)
        } else {
            //now we can make getExternalShareLinkObject call as user has validated password
            activity.cookieWithPassword += cookieWithValidatedPwd
            // The whole accumulated cookie string is passed, including any earlier segments, not
            // only the newly validated one.
            activity.getExternalShareLinkObject( activity.cookieWithPassword )
            activity.log("passwordValidate Success cookieWithPassword:$cookieWithValidatedPwd:${activity.cookieWithPassword}")
        }
    }

    override fun onError(e: Throwable) {
        activity.isPasswordAPIRunning = false
        // This counter grows on every error, including the generic branch below, not only on
        // wrong-password ids.
        activity.mWrongPasswordCount++
        if (e is SDKException && e.id.equals("R222", ignoreCase = true)) {
            activity.log("passwordValidate onError 2: ${activity.mWrongPasswordCount}: $e",Log.DEBUG)
            activity.hidePasswordSimpleLoader()
            Toasty.show(R.string.wrong_password )
        } else if (e is SDKException && e.id.equals("F6003", ignoreCase = true)) {
            activity.log("passwordValidate onError 3: ${activity.mWrongPasswordCount}: $e",Log.DEBUG)
            // Unlike the first branch, this one shows the password alert again instead of only
            // hiding the loader.
            activity.showPasswordAlert()
            Toasty.show(R.string.wrong_password )
        } else {
            activity.log("passwordValidate onError 4: ${activity.mWrongPasswordCount}: $e",Log.DEBUG)
            // Any other error, whether an SDK exception with another id or a non-SDK throwable,
            // gets the generic error screen and no wrong-password toast.
            activity.showSomeThingWentWrong(15, 2)
        }
    }
}
