package com.zoho.work.drive.module.label.labelsList

import androidx.recyclerview.widget.DiffUtil
import com.zoho.workdrive.webservice.data.model.Label

/**
 * Diffs the pages of LabelsListAdapter: a row stands for the label with the same id, and it is
 * rebound when any of the label's values changed (a rename or a new colour).
 */
class LabelsListDiffCallback : DiffUtil.ItemCallback<Label>() {

    override fun areItemsTheSame(oldItem: Label, newItem: Label): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Label, newItem: Label): Boolean = oldItem == newItem
}
