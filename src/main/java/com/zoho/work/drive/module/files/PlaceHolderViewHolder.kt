/*
 * Shows a shimmering placeholder row in a RecyclerView: create inflates the binding without
 * attaching it, and bind sets the layout mode and starts the shimmer.
 */
package com.zoho.work.drive.module.files

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zoho.work.drive.databinding.ItemFileSimmerLayoutBinding

class PlaceHolderViewHolder(private val binding: ItemFileSimmerLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * viewMode is passed to the binding's fileType, so the layout picks the look, and startShimmer
     * is called on every bind, recycled holders included.
     */
    fun bind(viewMode: Int) {
        binding.fileType = viewMode
        binding.itemFileSimmerView.startShimmer()
    }

    companion object {
        fun create(parent: ViewGroup): PlaceHolderViewHolder {
            return PlaceHolderViewHolder(
                ItemFileSimmerLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
