/*
 * Handles the response to the submitted user-data form. On success it takes the first
 * ";"-separated segment of the first header value starting with "dataentry" and appends it to the
 * activity's cookieWithPassword. It then reloads the link object with that cookie and dismisses
 * the dialog. On error it shows the generic error screen, hides both loaders and picks a toast by
 * error type.
 */
package com.zoho.work.drive.module.externalshare

import android.view.View
import android.widget.RelativeLayout

import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.util.HeaderParam
import com.zoho.work.drive.R
import com.zoho.work.drive.utils.Toasty

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class UserDataObserver(private val activity: ExternalShareActivity,
                       private val userDataLoader: RelativeLayout) : SingleObserver<List<HeaderParam>>{
    override fun onSubscribe(disposable: Disposable) {
    }

    override fun onSuccess(headerParamLst: List<HeaderParam>) {
        var cookiePart: String? = null
        var dataentryHeader = headerParamLst.find {
            it.headerValue.startsWith("dataentry")
        }
        if (dataentryHeader != null) {
            // For example, "dataentry_x=1; Path=/" gives "dataentry_x=1", with no trailing ";",
            // unlike the password observer.
            cookiePart = dataentryHeader.headerValue?.split(";")?.firstOrNull()
        }
        // With no matching header, an empty string is appended, so the link object is still
        // reloaded with the unchanged cookie.
        cookiePart = cookiePart ?: ""
        activity.cookieWithPassword += cookiePart
        activity.getExternalShareLinkObject(activity.cookieWithPassword)
        activity.mUserDataDialog?.dismiss()
    }

    override fun onError(e: Throwable) {
        activity.showSomeThingWentWrong(13, 2)
        activity.hideSimpleLoader()
        userDataLoader.visibility = View.GONE
        // Only non-SDK errors dismiss the dialog; SDK errors leave it open.
        when(e) {
            is SDKException -> {
                if (e.id.equals("R243", true)) {
                    Toasty.show( R.string.valid_email)
                } else {
                    Toasty.show(e.title)
                }
            }

            else -> {
                activity.mUserDataDialog?.dismiss()
               Toasty.show(R.string.went_wrong)
            }
        }
        activity.log("validateUserData Exception:$e")
    }
}
