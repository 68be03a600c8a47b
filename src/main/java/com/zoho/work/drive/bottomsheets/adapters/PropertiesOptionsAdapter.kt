/*
 * Shows bottom sheet options as rows with an icon, a title and a selection marker, supplied
 * through ListAdapter and diffed by PropertiesOptionsDiffUtil. Tapping a row passes that row's
 * model and its current layout position to the callback given at construction.
 */
package com.zoho.work.drive.bottomsheets.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.BottomSheetChildViewBinding
import com.zoho.work.drive.model.BottomSheetModel

class PropertiesOptionsAdapter(private val callback: (BottomSheetModel, Int) -> Unit) : ListAdapter<BottomSheetModel, PropertiesOptionsAdapter.OptionsHolder>(PropertiesOptionsDiffUtil) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionsHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.bottom_sheet_child_view, parent, false) as BottomSheetChildViewBinding
        return OptionsHolder(binding)
    }

    override fun onBindViewHolder(holder: OptionsHolder, position: Int) {
        val currentItem = getItem(position)
        if (currentItem != null) {
            holder.itemView.tag = currentItem
            holder.bind(currentItem) {
                callback(currentItem, it)
            }
        }
    }

    inner class OptionsHolder(private val binding: BottomSheetChildViewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(bottomSheetModel: BottomSheetModel, function: (Int) -> Unit) {
            binding.run {
                bottomSheetImageView.setImageResource(bottomSheetModel.imageId)
                bottomSheetTextView.text = bottomSheetModel.titleText
                // An imageId of 0 hides the icon, so options without an image show only their
                // title.
                bottomSheetImageView.isVisible = bottomSheetModel.imageId != 0
                groupSelected.isVisible = bottomSheetModel.isSelected
            }
            itemView.setOnClickListener {
                // layoutPosition is read when the tap happens rather than captured at bind, so it
                // reflects the row's place at that moment.
                function.invoke(layoutPosition)
            }
        }
    }

    object PropertiesOptionsDiffUtil: DiffUtil.ItemCallback<BottomSheetModel>() {
        /**
         * Both checks use equals, so an option whose fields change counts as a different item. It
         * is then animated as a removal plus an insertion rather than an in-place change.
         */
        override fun areItemsTheSame(oldItem: BottomSheetModel, newItem: BottomSheetModel) = oldItem == newItem

        override fun areContentsTheSame(oldItem: BottomSheetModel, newItem: BottomSheetModel) = oldItem == newItem
    }

}
