/*
 * Creates a new label on the server once a user lookup hands in the current user, then stores it
 * locally and marks it selected in the view model. The request is built and sent on an IO
 * coroutine, so invoke returns at once. The new label reaches the view model through
 * updateSelection, and any failure goes through errorStatus.
 */
package com.zoho.work.drive.module.label.labelsList

import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.model.LabelIconModel
import com.zoho.workdrive.webservice.data.request.CreateLabelRequest
import com.zoho.workdrive.webservice.handler.apihandler.LabelApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.LabelDbHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CreateLabelUserCallback(
    private val oAuthToken: String,
    private val viewModel: LabelsViewModel,
    private val selectedLabelIcon: LabelIconModel?,
    private val labelName: CharSequence
) : (User?) -> Unit {

    override fun invoke(user: User?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val createLabelRequest = CreateLabelRequest().apply {
                    data = CreateLabelRequest.CreateLabel().apply {
                        type = "labels"
                        attributes = CreateLabelRequest.CreateLabel.Attributes().apply {
                            // With no user the id falls back to an empty string, and the request
                            // is still sent.
                            userId = user?.id ?: ""
                            // The icon colour is sent without its leading hash, so "#FF0000"
                            // becomes "FF0000"; with no selected icon the colour stays null.
                            color = selectedLabelIcon?.labelIconColor?.removePrefix("#")
                            this.name = labelName.toString()
                            index = -1
                        }
                    }
                }
                val createLabelResponse = LabelApiHandler.createLabel(oAuthToken, createLabelRequest)
                val label = createLabelResponse.label
                // A response without a label is dropped silently: nothing is stored and no error
                // is posted.
                if (label != null) {
                    // The label is written to the local store before it is flagged selected and
                    // handed to the view model.
                    LabelDbHandler.updateLabel(label)
                    label.isSelected = true
                    viewModel.updateSelection(label)
                }
            } catch (e: Exception) {
                // Any exception from building, sending or storing ends here, so the view model
                // only ever sees the generic "Exception" status.
                viewModel.errorStatus.postValue("Exception")
                AppticsNonFatals.recordException(e)
            }
        }
    }
}
