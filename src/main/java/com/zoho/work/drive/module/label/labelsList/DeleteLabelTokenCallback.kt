/*
 * Deletes a label on the server once an OAuth token is available. On success it strips that label
 * from every locally stored labeled file and then removes the label row itself. All work runs on
 * an IO coroutine, and the progress loader is dismissed on every path. errorStatus is posted only
 * for a reply other than 204.
 */
package com.zoho.work.drive.module.label.labelsList

import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.workdrive.webservice.data.FileLabel
import com.zoho.workdrive.webservice.data.model.Label
import com.zoho.workdrive.webservice.handler.apihandler.LabelApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import com.zoho.workdrive.webservice.handler.dbhandler.LabelDbHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DeleteLabelTokenCallback(
    private val label: Label,
    private val viewModel: LabelsViewModel
) : (String) -> Unit {

    override fun invoke(oAuthToken: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Only a 204 reply touches local data; other codes dismiss the loader and report
                // an error.
                val status = LabelApiHandler.deleteLabel(oAuthToken, label)
                when (status.code()) {
                    204 -> {
                        // Each labeled file gets a new label list that leaves out the deleted
                        // label. The files are updated one at a time, and only after all of them
                        // is the label row deleted.
                        val labeledFileList = FileDbHandler.getLabeledFileList()
                        labeledFileList.forEach {
                            val fileLabel = arrayListOf<FileLabel>()
                            // keep the filtered label id only if that label is still on the file
                            val labelChainId = it.filteredLabelId
                            // The filter is cleared first so that a filter pointing at the deleted
                            // label ends up null. Example: with labels [A, B] and A being deleted,
                            // a filter of B is kept, while a filter of A becomes null.
                            it.filteredLabelId = null
                            val fileLabels = it.fileAttributes?.fileLabel ?: arrayListOf()
                            fileLabels.forEach { label ->
                                if (label.id != this@DeleteLabelTokenCallback.label.id) {
                                    if (label.id == labelChainId) {
                                        it.filteredLabelId = label.id
                                    }
                                    fileLabel.add(label)
                                }
                            }
                            it.fileAttributes?.fileLabel = fileLabel
                            // A file whose only label was the deleted one is marked unlabeled,
                            // because [A] minus A leaves a size of 0.
                            it.isFileLabeled = fileLabel.size != 0
                            FileDbHandler.update(it)
                        }
                        LabelDbHandler.deleteLabel(label.id)
                        viewModel.dismissProgressLoader()
                    }
                    else -> {
                        viewModel.dismissProgressLoader()
                        viewModel.errorStatus.postValue("Exception")
                    }
                }
            } catch (e: Exception) {
                // Exceptions are recorded and the loader is dismissed, but unlike a reply other
                // than 204, no error status is posted.
                AppticsNonFatals.recordException(e)
                viewModel.dismissProgressLoader()
            }
        }
    }
}
