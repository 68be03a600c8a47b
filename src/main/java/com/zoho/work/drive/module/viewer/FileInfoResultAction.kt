/*
 * Closes the viewer with RESULT_OK and hands the chosen FileInfo back to the caller, both as a
 * Parcelable and as its resource id.
 */
package com.zoho.work.drive.module.viewer

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.zoho.workdrive.webservice.data.model.FileInfo

class FileInfoResultAction(private val activity:ViewerActivity): (FileInfo) -> Unit {
    override fun invoke(it: FileInfo) {
        activity.apply {
            setResult(
                Activity.RESULT_OK, Intent().apply {
                    // The cast throws ClassCastException if this FileInfo is not Parcelable.
                    putExtra("files_object", it as Parcelable)
                    putExtra("docs_file_id", it.resourceId)
                }
            )
            // setResult must come before finish() for the caller to receive the data.
            finish()
        }
    }
}
