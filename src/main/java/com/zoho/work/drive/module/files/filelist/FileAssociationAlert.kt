/*
 * Turns an association message into a confirmation dialog on the hosting fragment. When invoked
 * with a message, it builds two click listeners and shows a red-themed alert. The confirm button
 * passes the file to the fragment's view model for trashing.
 */
package com.zoho.work.drive.module.files.filelist

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import com.zoho.work.drive.R
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.workdrive.webservice.data.model.FileInfo

/**
 * Shows the file association alert for [file] on the main thread. Confirming moves the
 * file to trash; cancelling only dismisses the alert.
 */
internal class FileAssociationAlert(
    private val fragment: FileListFragment,
    private val file: FileInfo
) : (String?) -> Unit {

    override fun invoke(message: String?) {
        // The dialog is built on the main looper, so the alert can be invoked from any thread. The
        // work runs later, when the fragment may already be detached.
        Handler(Looper.getMainLooper()).post {
            // A null message shows no alert at all.
            if (message != null) {
                // The context is null once the fragment is detached, so nothing is shown in that
                // case.
                fragment.context?.let { fragmentContext ->
                    val trashFileListener =
                        DialogInterface.OnClickListener { _, _ ->
                            fragment.viewModel.onTrashFile(file)
                        }
                    // Cancel has no action of its own; dismissing the dialog is its whole effect.
                    val cancelListener =
                        DialogInterface.OnClickListener { _, _ -> }
                    val positiveButtonText = fragment.resources.getString(R.string.move_to_trash)

                    AppSnippet.showAlertDialog(
                        fragmentContext,
                        R.style.AlertDialogRedTheme,
                        trashFileListener,
                        cancelListener,
                        positiveButtonText,
                        message,
                        R.string.confirm,
                        R.string.cancel,
                        true
                    )?.show()
                }
            }
        }
    }
}
