/*
 * Callbacks the label list adapter uses to report clicks and visibility.
 */
package com.zoho.work.drive.module.label.labelsList

import com.zoho.workdrive.webservice.data.model.Label

interface LabelsListAdapterListener {
    fun onEmptyViewVisibility(show: Boolean)
    fun onItemClick(file: Label)

    fun onEditLabelClick(file: Label)
}
