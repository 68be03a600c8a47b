/*
 * Shows a folder path as a row of breadcrumbs in a RecyclerView and reports which crumb was
 * tapped. FileBreadCrumbAdapter diffs submitted ParentId lists by resourceId and binds each row
 * through data binding with its resource id and a click listener. It styles each row by whether it
 * is the first or the last crumb. A tap on the crumb layout reads the resource id from the view's
 * tag and passes it to FileBreadCrumbAdapterListener.onNavigationItemClick.
 */
package com.zoho.work.drive.module.files

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zoho.teamdrive.sdk.model.ParentId
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.ItemBreadCrumbBinding

class FileBreadCrumbAdapter(
    val mListener: FileBreadCrumbAdapterListener
) :
    ListAdapter<ParentId, FileBreadCrumbAdapter.BreadCrumbViewHolder>(
        BreadCrumbDiffCallBack()
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BreadCrumbViewHolder {
        val binding: ItemBreadCrumbBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_bread_crumb,
                parent,
                false
            )

        return BreadCrumbViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BreadCrumbViewHolder, position: Int) {
        val item = getItem(position)
        // The first crumb is passed as canShowArrow and the last as isCurrentFolder. With three
        // crumbs, index 0 has no arrow, index 1 has an arrow in the semi-dark colour, and index 2
        // has an arrow in black.
        holder.bind(createOnClickListener(),item,position == 0,position == itemCount -1)
    }

    override fun onCurrentListChanged(previousList: MutableList<ParentId>, currentList: MutableList<ParentId>) {
        // The first and last flags follow the position, which the diff does not compare, so a
        // crumb that stays keeps its old flags unless the rows are bound again.
        notifyItemRangeChanged(0, currentList.size)
    }

    /**
     * A new listener is built on every bind. Clicks on views other than the crumb layout are
     * ignored, and the cast throws if that view's tag is not a String.
     */
    private fun createOnClickListener(): View.OnClickListener {
        return View.OnClickListener {
            when (it.id) {
                R.id.item_bread_crumb_layout -> {
                    val resourceId = it.tag as String
                    mListener.onNavigationItemClick(resourceId)
                }
            }
        }
    }

    private class BreadCrumbDiffCallBack : DiffUtil.ItemCallback<ParentId>() {
        override fun areItemsTheSame(oldItem: ParentId, newItem: ParentId): Boolean {
            return oldItem.resourceId == newItem.resourceId
        }

        override fun areContentsTheSame(oldItem: ParentId, newItem: ParentId): Boolean {
            // Contents are compared by resourceId only, so a crumb whose other fields change but
            // keeps its id is not marked as changed by the diff.
            return oldItem.resourceId == newItem.resourceId
        }

    }

    class BreadCrumbViewHolder(
        private val binding: ItemBreadCrumbBinding
    ) :RecyclerView.ViewHolder(binding.root) {
        /**
         * Sets the binding variables first, then the text colour and arrow visibility directly on
         * the views. Each branch sets both values, so a recycled row never keeps another crumb's
         * styling.
         */
        fun bind(listener: View.OnClickListener,parentFile: ParentId, canShowArrow: Boolean,isCurrentFolder : Boolean){
            binding.resourceId = parentFile.resourceId
            binding.parentObject = parentFile
            binding.clickListener = listener
            if (isCurrentFolder) {
                binding.folderNameText.setTextColor(ContextCompat.getColor(binding.root.context,R.color.black))
            } else {
                binding.folderNameText.setTextColor(ContextCompat.getColor(binding.root.context,R.color.black_semi_dark))
            }
            binding.itemBreadCrumbFolderArrowIv.visibility = if (canShowArrow) View.GONE else View.VISIBLE
            // Runs the pending bindings at once, so the row shows the new values before it is laid
            // out instead of on the next frame.
            binding.executePendingBindings()
        }
    }
}
