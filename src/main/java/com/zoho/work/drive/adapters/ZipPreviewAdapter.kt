/*
 * Shows the entries of an extracted zip as a list of rows, each with a name and either an image
 * preview or an icon chosen by the file's extension. Each item is a Pair of file name and the
 * folder path that holds it, and the full path is built from both parts. A tap on a row passes its
 * Pair to the listener given to the constructor.
 */
package com.zoho.work.drive.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.LayoutItemZipPreviewBinding
import com.zoho.work.drive.utils.DisplayUtils
import com.zoho.work.drive.utils.GlideApp
import com.zoho.work.drive.utils.drawableThumbResourceByExtension
import com.zoho.work.drive.utils.isValidImageByExtension
import java.io.File

class ZipPreviewAdapter(private val listener: (Pair<String,String>) -> Unit): ListAdapter<Pair<String,String>,ZipPreviewAdapter.ViewHolder>(ZipPreviewAdapterComparator) {

    object ZipPreviewAdapterComparator : DiffUtil.ItemCallback<Pair<String,String>>() {
        /**
         * Returning false makes DiffUtil treat no two items as the same, so each new list removes
         * and re-inserts every row.
         */
        override fun areItemsTheSame(oldItem: Pair<String,String>, newItem: Pair<String,String>) =
            false

        override fun areContentsTheSame(oldItem: Pair<String,String>, newItem: Pair<String,String>) =
            oldItem == newItem
    }

    class ViewHolder(private val binding: LayoutItemZipPreviewBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Pair<String,String>,listener: (Pair<String,String>) -> Unit) {
            with(binding) {
                textFileName.text = item.first
                // This drawable is both the placeholder for an image and the icon for any other
                // file.
                val idx = drawableThumbResourceByExtension(item.first,true)
                if (isValidImageByExtension(item.first)) {
                    imgFileImage.setPadding(0, 0, 0, 0)
                    // The path joins the folder and the name: ("a.png", "/x/y") loads
                    // "/x/y/a.png".
                    GlideApp
                        .with(root)
                        .load(Uri.fromFile(File("${item.second}${File.separator}${item.first}")))
                        .placeholder(idx)
                        .dontAnimate()
                        .dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
                        .centerCrop()
                        .into(imgFileImage)
                } else {
                    // Icons get a 10dp inset, and the image branch resets the padding to 0,
                    // because recycled holders keep the padding from their previous item.
                    val dpToPx = DisplayUtils.dpToPx(10)
                    imgFileImage.setPadding(dpToPx, dpToPx, dpToPx, dpToPx)
                    // Cancels any Glide load still pending for this view, so an image from a
                    // previous item cannot replace the icon set next.
                    GlideApp.with(root).clear(imgFileImage)
                    imgFileImage.setImageResource(idx)
                }
                // The listener is set again on every bind, so each tap reports this holder's
                // current item.
                root.setOnClickListener {
                    listener.invoke(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.layout_item_zip_preview,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.tag = item
        holder.bind(item,listener)
    }
}
