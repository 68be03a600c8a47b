/*
 * Renders an ordered list of FileInfo entries, one row each, showing the entry name and hiding the
 * navigation icon on the first row only. ListAdapter diffs each submitted list with the nested
 * comparator, which matches rows by resourceId and compares their contents with equals. When a
 * name is tapped, the constructor callback receives the tapped entry and every entry that comes
 * before it.
 */
package com.zoho.work.drive.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.LayoutItemZipPreviewFolderNavigationBinding
import com.zoho.workdrive.webservice.data.model.FileInfo

class ExternalShareFolderNavigationAdaptor (private val onSubFolderClicked : (FileInfo, List<FileInfo>) ->Unit): ListAdapter<FileInfo, ExternalShareFolderNavigationAdaptor.ViewHolder>(
    ExternalShareFolderNavigationComparator) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.layout_item_zip_preview_folder_navigation,
            parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The bound FileInfo is also stored as the row view's tag, so code that holds only the
        // view can recover the entry.
        val fileInfo = getItem(position).apply { holder.itemView.tag = this }
        // currentList is read when the name is tapped, not when the row is bound. For [A, B, C],
        // tapping C at position 2 passes (C, [A, B]), and tapping A passes (A, []). If the list
        // has shrunk to exactly `position` entries by then, nothing is reported.
        holder.bind(fileInfo,position == 0){
            currentList.apply {
                if (this.size != position)
                    onSubFolderClicked.invoke(fileInfo,this.take(position))
            }
        }
    }

    object ExternalShareFolderNavigationComparator : DiffUtil.ItemCallback<FileInfo>() {
        override fun areItemsTheSame(oldItem: FileInfo, newItem: FileInfo): Boolean {
            // Rows count as the same item when their resourceId matches, even if other fields have
            // changed.
            return oldItem.resourceId == newItem.resourceId
        }

        override fun areContentsTheSame(oldItem: FileInfo, newItem: FileInfo): Boolean {
            return oldItem == newItem
        }
    }

    class ViewHolder(val binding: LayoutItemZipPreviewFolderNavigationBinding)
        : RecyclerView.ViewHolder(binding.root){

        fun bind(item : FileInfo, isFirst : Boolean, listener: ()-> Unit){
            // Position 0 gets no icon. Every later row shows it, and recycled rows are reset both
            // ways.
            binding.imgNavigationIcon.visibility = if (isFirst) View.GONE else View.VISIBLE
            // An entry with null fileAttributes shows an empty name instead of text left over from
            // a recycled row.
            binding.textNavigationName.text = item.fileAttributes?.name ?: ""
            binding.textNavigationName.setOnClickListener { listener.invoke() }
        }
    }
}
