/*
 * Builds the upload preview view model on the repository getInstance returns for the activity's
 * current batchId.
 */
package com.zoho.work.drive.module.upload.uploadpreview

internal class UploadPreviewViewModelProvider(
    private val activity: UploadPreviewActivity
) : () -> UploadPreviewViewModel {
    override fun invoke(): UploadPreviewViewModel {
        val repository = UploadPreviewRepository.getInstance(activity.batchId)
        return UploadPreviewViewModel(repository)
    }
}
