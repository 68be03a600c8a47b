/*
 * Shows table-of-contents entries in a RecyclerView and reports the position of a tapped row to
 * the listener passed to the constructor. Each row shows a title and a child indicator.
 * ListAdapter diffs every submitted list with the comparator below.
 */
package com.zoho.work.drive.module.viewer.preview.epub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.LayoutItemEpubContentBinding

class EpubTableOfContentAdapter(private val listener : (pos : Int)  -> Unit) : ListAdapter<TableOfContentModel, EpubTableOfContentAdapter.ViewHolder>(
    TableOfContentAdapterComparator) {

    /**
     * Both checks always return false, so every item in a newly submitted list is treated as a
     * replacement and each row is rebound.
     */
    object TableOfContentAdapterComparator : DiffUtil.ItemCallback<TableOfContentModel>() {
        override fun areItemsTheSame(
            oldItem: TableOfContentModel,
            newItem: TableOfContentModel
        ): Boolean {
            return false
        }

        override fun areContentsTheSame(
            oldItem: TableOfContentModel,
            newItem: TableOfContentModel
        ): Boolean {
            return false
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            DataBindingUtil.inflate<LayoutItemEpubContentBinding>(
                LayoutInflater.from(parent.context),
                R.layout.layout_item_epub_content,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The position is captured when the row is bound, and that value is what the listener
        // receives on a tap.
        holder.bind(item){
            listener.invoke(position)
        }
    }

    class ViewHolder(private val binding: LayoutItemEpubContentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(model: TableOfContentModel, listener: () -> Unit) {
            with(binding) {
                // A null title is shown as empty text.
                textTitle.text = model.tableName ?: ""
                // The child indicator is hidden only when the entry reports zero child nodes.
                imgChild.visibility =
                    if (model.nodeCount == 0) View.GONE else View.VISIBLE
                binding.root.setOnClickListener {
                    listener.invoke()
                }
            }
        }
    }
}
