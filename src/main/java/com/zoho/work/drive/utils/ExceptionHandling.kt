package com.zoho.work.drive.utils

import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.work.drive.R

/**
 * -1 means there is no mapped string. Callers must test for it before using the result as a
 * resource.
 */
private fun getExceptionStrings(errorCode : String) : Int{
    return when(errorCode){
        "R008" ,
        "R005" -> {
            R.string.wd_notification_permission_error
        }
        /**
         * No mapped string for other error codes
         */
        else -> -1
    }
}

/**
 * Show Toast message for SDK exceptions, using a mapped string where one exists
 */
fun showErrorToast(e: Throwable){
    // Throwables that are not SDKException show no toast.
    when(e){
        is SDKException->{
            val errorStrings = getExceptionStrings(errorCode = e.id)
            if(errorStrings == -1){
                // With no mapped string, the exception's own title is shown.
                Toasty.show(e.title)
            }
            else Toasty.show(errorStrings)
        }
    }
}
