/*
 * Acts on a finished-download broadcast by printing the file, emailing it as an attachment, or
 * showing a completion toast. The DownloadType extra picks the branch. The print and attachment
 * branches act only when the path is not empty and names an existing regular file. Both call file
 * helpers with the activity passed in at construction.
 */
package com.zoho.work.drive.receivers

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zoho.work.drive.R
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.emailAsAttachment
import com.zoho.work.drive.utils.print
import java.io.File

class DownloadBroadcastReceiver(val activity: Activity): BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            it.extras?.let {
                // If there is no DownloadType extra, the DOWNLOAD default is matched against the
                // branches below.
                when (it.getInt("DownloadType", Constants.DownloadTypes.DOWNLOAD)) {
                    Constants.DownloadTypes.PRINT -> {
                        var absolute_path = it.getString("download_absolute_path", "")
                        if(absolute_path.isNotEmpty()) {
                            var file = File(absolute_path)
                            // isFile is false for a directory or a file that no longer exists, so
                            // nothing happens in those cases.
                            if(file.isFile)
                                // resource_type falls back to 0 when the sender leaves it out.
                                file.print(it.getInt("resource_type", 0), activity)
                        }
                    }
                    Constants.DownloadTypes.ATTACHMENT -> {
                        var absolute_path = it.getString("download_absolute_path", "")
                        if(absolute_path.isNotEmpty()) {
                            var file = File(absolute_path)
                            if(file.isFile)
                                file.emailAsAttachment(activity)
                        }
                    }
                    else -> {
                        // A plain download is silent unless the sender set NOTIFICATION to true.
                        if(it.getBoolean("NOTIFICATION", false))
                            Toasty.show(R.string.file_download_completed, 1)
                    }
                }
            }
        }

    }

}
