/*
 * Shows toast messages from any thread using an application context. The context is set by
 * invoking the object with the Application, or else taken from WorkDriveApplication.getContext()
 * on the first show. The string overload posts the toast to the main thread, and the resource-id
 * overload resolves the text and delegates to it. The debug variants forward only in debug builds.
 */
package com.zoho.work.drive.utils

import android.app.Application
import android.content.Context
import android.widget.Toast
import com.zoho.work.drive.WorkDriveApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object Toasty {
    internal var applicationContext: Context? = null

    operator fun invoke(application: Application) {
        applicationContext = application.applicationContext
    }

    fun show(message: String, duration: Int = Toast.LENGTH_SHORT) {

        if (applicationContext == null) {
            applicationContext = WorkDriveApplication.getContext()
        }
        // Empty messages are dropped without showing anything.
        if (message.isEmpty()) return
        // Launching in GlobalScope on Dispatchers.Main lets callers on background threads show a
        // toast, and any failure inside is only logged.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                Logger.print(
                    "Toasty shows message >> $message <<",
                    this@Toasty::class.java.simpleName
                )
                Toast
                    .makeText(applicationContext, message, duration)
                    .show()
            } catch (e: Exception) {
                Logger.print(
                    "Toasty show throws ${e.localizedMessage}", this@Toasty::class.java.simpleName,
                    3
                )
            }
        }
    }

    fun show(message: Int, duration: Int = Toast.LENGTH_SHORT) {

        if (applicationContext == null) {
            applicationContext = WorkDriveApplication.getContext()
        }
        try {
            // With no context this throws into the catch below, so a missing context or a bad
            // resource id is logged instead of reaching the caller.
            val message = (applicationContext
                ?.getString(message)
                ?: throw NullPointerException("applicationContext is Null"))
            show(message, duration)
        } catch (e: Exception) {
            Logger.print(
                "Toasty show throws ${e.localizedMessage}", this@Toasty::class.java.simpleName,
                3
            )
        }
    }

    fun debug(message:String,duration:Int=Toast.LENGTH_SHORT){
        if(com.zoho.work.drive.BuildConfig.DEBUG)
            show(message,duration)
    }

    fun debug(message:Int,duration:Int=Toast.LENGTH_SHORT){
        if(com.zoho.work.drive.BuildConfig.DEBUG)
            show(message,duration)
    }
}
