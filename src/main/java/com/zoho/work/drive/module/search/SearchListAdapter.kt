/*
 * Shows search results as a recycled list of file rows, each row bound through data binding to one
 * Files item. The ListAdapter base compares submitted lists with SearchListDiffCallback. Each bind
 * tags the row's views with its file, so the shared click listener can tell which file was tapped.
 * Taps on the card or the parent layout go to the listener's onItemClick, and taps on the more
 * button go to onMoreClick. Each row also gets a footer line and either a thumbnail or a type
 * icon.
 */
package com.zoho.work.drive.module.search

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.ItemFilesListBinding
import com.zoho.work.drive.utils.DocsUtil
import com.zoho.work.drive.utils.ImageUtils

class SearchListAdapter(private var mSearchListListener: SearchListAdapterListener) :
    ListAdapter<Files, SearchListAdapter.SearchListViewHolder>(
        SearchListDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchListViewHolder {
        val binding = DataBindingUtil.inflate<ItemFilesListBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_files_list,
            parent,
            false
        )
        return SearchListViewHolder(
            binding
        )
    }

    override fun onBindViewHolder(holder: SearchListViewHolder, position: Int) {
        // A new listener object is made on every bind. It holds no per-row state, because the file
        // is read from the tapped view's tag.
        val clickListener = createOnClickListener()
        val file = getItem(position)
        holder.bind(clickListener, file)
    }

    /**
     * Helper function for creating an OnClickListener for a view holder.
     * @return [View.OnClickListener] object
     */
    private fun createOnClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View) {
                // Relies on bind having set the tag of each clickable view to its Files item; a
                // view without one would fail this cast.
                val file = view.tag as Files
                Log.e("SearchListAdapter","OnClickListener---------")
                // Ids other than these three are ignored.
                when (view.id) {
                    R.id.item_files_list_card_view -> mSearchListListener.onItemClick(file)
                    R.id.item_files_list_more -> mSearchListListener.onMoreClick(file)
                    R.id.item_files_list_parent_layout -> mSearchListListener.onItemClick(file)
                }
            }
        }
    }

    class SearchListViewHolder(private val binding: ItemFilesListBinding) :
        RecyclerView.ViewHolder(binding.root) {


        fun bind(listener: View.OnClickListener, file: Files) {
            binding.clickListener = listener
            // Tags are set again on every bind because a recycled holder still carries the
            // previous row's file.
            binding.root.tag = file
            binding.root.findViewById<CardView>(R.id.item_files_list_card_view).tag = file
            binding.root.findViewById<FrameLayout>(R.id.item_files_list_more).tag = file
            binding.file = file

            // When the creator and the last modifier are the same, the footer uses the created-by
            // label, and otherwise the modified-by label. Both append the same
            // DocsUtil.getFileDate text.
            if (file.createdBy == file.modifiedBy) {
                binding.root.findViewById<TextView>(R.id.item_files_list_footer_tv).text =
                    binding.root.resources.getString(R.string.created_by) +
                            DocsUtil.getFileDate(file, 4001)
            } else {
                binding.root.findViewById<TextView>(R.id.item_files_list_footer_tv).text =
                    binding.root.resources.getString(R.string.modified_by) +
                            DocsUtil.getFileDate(file, 4001)
            }
            val imageURL = ImageUtils.configureFileThumbnailUrl(
                file,
                4
            )
            val placeholderResourceID = ImageUtils.getDocumentImageResource(file)

            // A non-null thumbnail URL shows the avatar view and hides the file icon, and no URL
            // does the reverse. Both views are set in both branches because a recycled row may
            // keep the other branch's visibility.
            if (imageURL != null) {
                binding.root.findViewById<ImageView>(R.id.item_files_list_avatar_icon).visibility =
                    View.VISIBLE
                binding.root.findViewById<ImageView>(R.id.item_files_list_file_icon).visibility =
                    View.GONE
                ImageUtils.setImageViewWithGlideUrl(
                    imageURL,
                    binding.root.findViewById<ImageView>(R.id.item_files_list_avatar_icon),
                    placeholderResourceID,
                    binding.root.context,
                    4
                )
            } else {
                binding.root.findViewById<ImageView>(R.id.item_files_list_avatar_icon).visibility =
                    View.GONE
                binding.root.findViewById<ImageView>(R.id.item_files_list_file_icon).visibility =
                    View.VISIBLE

                // The placeholder resource is loaded as the image itself, and the signature keyed
                // on resourceId keeps Glide's cache entries separate per file.
                Glide.with(binding.root.context).load(placeholderResourceID)
                    .placeholder(placeholderResourceID).error(placeholderResourceID)
                    .error(placeholderResourceID).centerCrop().fitCenter().dontAnimate()
                    .dontTransform().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .signature(ObjectKey(file.resourceId))
                    .into(binding.root.findViewById<ImageView>(R.id.item_files_list_file_icon))
            }
            // Applies binding.file and clickListener now rather than at the next frame, so a
            // recycled row does not briefly show the old file.
            binding.executePendingBindings()
        }
    }

    /**
     * Both callbacks get the Files item taken from the tapped view's tag.
     */
    interface SearchListAdapterListener {
        fun onItemClick(file: Files)
        fun onMoreClick(file: Files)
    }
}
