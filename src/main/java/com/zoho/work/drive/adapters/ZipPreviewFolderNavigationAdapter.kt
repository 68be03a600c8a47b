/*
 * Draws a breadcrumb row of folder levels for a zip preview, one entry per level, and reports taps
 * on any level except the last. onBindViewHolder tags each row with its model and gives
 * ViewHolder.bind a click action that sends the listener the entries before the tapped one plus
 * the tapped entry. The comparator never matches two items, so each submitted list rebinds every
 * row.
 */
package com.zoho.work.drive.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.LayoutItemZipPreviewFolderNavigationBinding
import com.zoho.work.drive.model.ZipPreviewModel

class ZipPreviewFolderNavigationAdapter(private val listener: (
        (List<ZipPreviewModel>, ZipPreviewModel) -> Unit)
) :
    ListAdapter<ZipPreviewModel, ZipPreviewFolderNavigationAdapter.ViewHolder>(
        ZipPreviewFolderNavigationAdapterComparator
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.layout_item_zip_preview_folder_navigation,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.tag = item
        // The click action reads currentList when the tap happens, but position is the one
        // captured when the row was bound.
        holder.bind(item) {
            val currentList = currentList
            // A tap on the last entry does nothing. For four entries, a tap at position 1 sends
            // take(1), which is only entry 0, and then entry 1.
            if (currentList.size - 1 != position) {
                listener.invoke(currentList.take(position),item)
            }
        }
    }

    object ZipPreviewFolderNavigationAdapterComparator :
        DiffUtil.ItemCallback<ZipPreviewModel>() {
        override fun areItemsTheSame(
            oldItem: ZipPreviewModel,
            newItem: ZipPreviewModel
        ): Boolean {
            // With false for every pair, DiffUtil treats each old row as removed and each new row
            // as inserted instead of matching them.
            return false
        }

        override fun areContentsTheSame(
            oldItem: ZipPreviewModel,
            newItem: ZipPreviewModel
        ): Boolean {
            return oldItem == newItem
        }
    }


    class ViewHolder(private val binding: LayoutItemZipPreviewFolderNavigationBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: ZipPreviewModel,
            listener: () -> Unit
        ) {
            // The first entry hides its icon, and an empty folderName hides the text.
            binding.imgNavigationIcon.visibility = when {
                item.isFirst -> View.GONE
                else -> View.VISIBLE
            }
            binding.textNavigationName.visibility = when {
                item.folderName.isEmpty() -> View.GONE
                else -> View.VISIBLE
            }
            // To set the folder zip preview name
            binding.textNavigationName.text = item.folderName
            // The last entry uses black and every other entry uses black_darker, for both the icon
            // tint and the text colour.
            if (item.isLast) {
                ResourcesCompat
                    .getColor(binding.root.resources, R.color.black, null)
            } else {
                ResourcesCompat
                    .getColor(binding.root.resources, R.color.black_darker, null)
            }.also { color ->
                binding.imgNavigationIcon.imageTintList = ColorStateList.valueOf(color)
                binding.textNavigationName.setTextColor(color)
            }
            binding.root.setOnClickListener {
                listener.invoke()
            }
        }
    }
}
