/*
 * Reacts to a favorite change by invalidating the view model's data source, if one is set, and
 * showing a toast made of the file name followed by an added-to or removed-from-favorites message.
 */
package com.zoho.work.drive.module.search

import android.content.Context
import com.zoho.work.drive.R
import com.zoho.work.drive.utils.Toasty
import com.zoho.workdrive.webservice.data.model.FileInfo

internal class FavoriteUpdateCallback(private val viewModel: SearchViewModel, private val context: Context): Function1<FileInfo, Unit> {

    override fun invoke(updatedFile: FileInfo) {
        viewModel.dataSource?.invalidate()
        val msg = StringBuilder(updatedFile.fileAttributes?.name?:"").append(
            when (updatedFile.fileAttributes?.favorite) {
                true -> context.getString(R.string.status_msg_add_favourites)
                false -> context.getString(R.string.status_msg_remove_favourites)
                else -> ""
            }
        ).toString()
        Toasty.show(msg)
    }
}
