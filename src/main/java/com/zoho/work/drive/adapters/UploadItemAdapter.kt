/*
 * Shows the files picked for upload as a list of rows, each with a rounded thumbnail, a display
 * name and a cancel icon. The list is diffed with UploadPreviewDiffCallback, and onBindViewHolder
 * passes each FileInfo and one shared click listener to UploadItemViewHolder.bind. The cancel
 * icon's tag carries its FileInfo, which the click listener reads back to tell the
 * UploadItemAdapterListener which item to remove. removeCancelOption sets a flag that hides the
 * cancel icon on every row bound after the call.
 */
package com.zoho.work.drive.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.ItemUploadBinding
import com.zoho.work.drive.utils.GlideApp
import com.zoho.work.drive.utils.drawableThumbResourceByExtension
import com.zoho.workdrive.webservice.data.model.FileInfo

class UploadItemAdapter(val listener: UploadItemAdapterListener) : ListAdapter<FileInfo, UploadItemAdapter.UploadItemViewHolder>(UploadPreviewDiffCallback) {

    /**
     * Once true, it stays true: nothing shown sets it back to false, and rows already on screen
     * keep their icon until they are bound again.
     */
    private var mRemoveCancelIcon: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadItemViewHolder {
        val binding = DataBindingUtil.inflate<ItemUploadBinding>(LayoutInflater.from(parent.context), R.layout.item_upload, parent, false)
        return UploadItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UploadItemViewHolder, position: Int) {
        val fileInfo = getItem(position)
        holder.itemView.tag = fileInfo
        holder.bind(createOnClickListener(), fileInfo, mRemoveCancelIcon)
    }

    private fun createOnClickListener(): View.OnClickListener {
        return View.OnClickListener {
            when (it.id) {
                R.id.item_upload_cancel_iv -> {
                    // The tag is set on the cancel icon in bind, so a click on an icon without a
                    // tag does nothing.
                    val fileInfo = it.tag as FileInfo? ?: return@OnClickListener
                    // itemCount is the size before removal, so it still counts the clicked item.
                    listener.onRemoveItemClick(fileInfo, itemCount)
                }
            }
        }
    }

    fun removeCancelOption() {
        this.mRemoveCancelIcon = true
    }


    class UploadItemViewHolder(private val binding: ItemUploadBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(listener: View.OnClickListener, fileInfo: FileInfo, mRemoveCancelIcon: Boolean) {
            binding.apply {
                clickListener = listener
                // The placeholder and error drawable are picked by the file name's extension, and
                // a null name is passed as an empty string.
                val idx = drawableThumbResourceByExtension(fileInfo.fileAttributes?.name ?: "")
                // Loads the picked file's URI at 100x100 with corners rounded by 4 and center
                // cropping, and falls back to the extension drawable on failure.
                GlideApp.with(root.context)
                        .load(fileInfo.fileAttributes!!.uploadData.fileUri)
                        .placeholder(idx)
                        .override(100, 100)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(4)))
                        .error(idx)
                        .centerCrop()
                        .into(itemUploadImageView)
                itemUploadImageView.setBackgroundColor(ResourcesCompat.getColor(root.context.resources, R.color.transparent, null))
                itemUploadFileNameTv.setBackgroundColor(ResourcesCompat.getColor(root.context.resources, R.color.transparent, null))
                // A non-empty newName is shown in place of the original name, so a renamed upload
                // shows its new name.
                if (fileInfo.fileAttributes!!.uploadData.newName.isNullOrEmpty()) {
                    itemUploadFileNameTv.text = fileInfo.fileAttributes!!.name
                } else {
                    itemUploadFileNameTv.text=fileInfo.fileAttributes!!.uploadData.newName
                }
                // When the icon is hidden, its tag is not refreshed, and this branch never makes
                // the icon visible again.
                if (mRemoveCancelIcon) {
                    itemUploadCancelIv.visibility = View.GONE
                } else
                    itemUploadCancelIv.tag = fileInfo
            }
            // Applies the binding's clickListener to the views now, within this bind, and not on
            // the next frame.
            binding.executePendingBindings()
        }
    }

    interface UploadItemAdapterListener{
        fun onRemoveItemClick(fileInfo: FileInfo,itemCount: Int)
    }

    object UploadPreviewDiffCallback : DiffUtil.ItemCallback<FileInfo>() {
        /**
         * Two rows count as the same item when they have the same fileUri and newName, so renaming
         * a file makes DiffUtil treat it as a new item.
         */
        override fun areItemsTheSame(oldItem: FileInfo, newItem: FileInfo): Boolean {
            return oldItem.fileAttributes!!.uploadData.fileUri == newItem.fileAttributes!!.uploadData.fileUri &&
                    oldItem.fileAttributes!!.uploadData.fileUri == newItem.fileAttributes!!.uploadData.fileUri&&
                    oldItem.fileAttributes!!.uploadData.newName == newItem.fileAttributes!!.uploadData.newName
        }

        /**
         * Checks the same fields as areItemsTheSame, so any item DiffUtil matches also counts as
         * unchanged and is not rebound.
         */
        override fun areContentsTheSame(oldItem: FileInfo, newItem: FileInfo): Boolean {
            return oldItem.fileAttributes!!.uploadData.fileUri == newItem.fileAttributes!!.uploadData.fileUri &&
                    oldItem.fileAttributes!!.uploadData.fileUri == newItem.fileAttributes!!.uploadData.fileUri&&
                    oldItem.fileAttributes!!.uploadData.newName == newItem.fileAttributes!!.uploadData.newName
        }
    }
}
