/*
 * Provides the entry points for printing a local file. Each entry point first checks that the path
 * exists, is a regular file and is readable. PDFs go through PrintManager with
 * PrintFileDocumentAdapter, while images go through PrintHelper scaled to fit the page. Both name
 * the print job by prefixing the file name with the app name.
 */
package com.zoho.work.drive.utils.print

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.print.PrintAttributes
import android.print.PrintManager

import androidx.print.PrintHelper

import com.zoho.work.drive.R
import com.zoho.work.drive.utils.Logger

import java.io.File

object PrintUtils {

    fun printPdf(file: File, activity: Activity) {
        if(!isValid(file)) return

        val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
        val printDocumentAdapter  = PrintFileDocumentAdapter(file, activity)
        val printAttrs = PrintAttributes.Builder().build()
        // The print job is started only while the activity is not finishing.
        if (activity.isFinishing) {
            Logger.print("Activity is not finishing", this::class.java.simpleName)
        } else {
            printManager.print(fileName(file, activity), printDocumentAdapter, printAttrs)
        }
    }

    fun printImage(file: File, activity: Activity) {
        if(!isValid(file)) return
        PrintHelper(activity).also { printHelper ->
            printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT
            printHelper.printBitmap(fileName(file, activity), Uri.fromFile(file))
        }
    }

    private fun fileName(file: File, activity: Activity) : String {
        // For a file "Report.pdf", this yields the app-name string, an underscore, then
        // "Report.pdf".
        return "${activity.getString(R.string.work_drive_app_name)}_${file.name}"
    }

    /**
     * The checks run in order, and the first one that fails logs its reason and returns false.
     */
    private fun isValid(file: File) : Boolean {
        if (!file.exists()) {
            Logger.print("File ${file.name} not exists", file.javaClass.simpleName)
            return false
        } else if (!file.isFile) {
            Logger.print("File ${file.name} not File", file.javaClass.simpleName)
            return false
        } else if (!file.canRead()) {
            Logger.print("File ${file.name} not readable", file.javaClass.simpleName)
            return false
        }
        return true
    }
}
