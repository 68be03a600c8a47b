/*
 * Reacts to each new list of selected files: it retitles the screen with the file count, hands the
 * adapter a copy sorted newest-modified first, and tells the activity whether the list is empty.
 * It implements Function1, so it can be passed wherever a (list) -> Unit callback is expected.
 */
package com.zoho.work.drive.module.upload.uploadpreview

import com.zoho.work.drive.R
import com.zoho.work.drive.adapters.UploadItemAdapter
import com.zoho.work.drive.databinding.ActivityUploadPreviewBinding
import com.zoho.workdrive.webservice.data.model.FileInfo
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

internal class SelectedFilesObserver(
    private val binding: ActivityUploadPreviewBinding,
    private val activity: UploadPreviewActivity,
    private val adapter: UploadItemAdapter
) : Function1<CopyOnWriteArrayList<FileInfo>, Unit> {
    override fun invoke(uploadList: CopyOnWriteArrayList<FileInfo>) {
        // An empty list shows only the label; three files give "<label> (3)".
        binding.activityUploadPreviewSelectedFileTitleTv.text = if (uploadList.isEmpty()) {
            activity.getString(R.string.selected_files)
        } else {
            String.format(
                "%s (%d)",
                activity.getString(R.string.selected_files),
                uploadList.size
            )
        }.let { title ->
            title.replaceFirstChar {
                // Only the first character is changed, using English casing rules, so a label that
                // starts in lowercase gets a capital.
                if (it.isLowerCase()) it.titlecase(Locale.ENGLISH) else it.toString()
            }
        }

        // sortedWith returns a new list, so the adapter never holds the observed
        // CopyOnWriteArrayList itself.
        adapter.submitList(uploadList.sortedWith(SortByModifiedTimeDescending()))
        // Forces every row to rebind, whatever the adapter's own diffing decides.
        adapter.notifyDataSetChanged()
        // The flag passed is true exactly when no file is selected.
        activity.enableOrDisableUploadOption(uploadList.isEmpty())
    }
}
