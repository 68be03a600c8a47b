/*
 * Shows contact suggestions in a RecyclerView. The ListAdapter diffs each submitted list by id and
 * by equality. Rows are inflated through data binding, and binding fills in the name, mail and
 * avatar and sends a row tap to the callback given to the constructor.
 */
package com.zoho.work.drive.module.comment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zoho.work.drive.R
import com.zoho.work.drive.api.WorkDriveURL
import com.zoho.work.drive.custom.mentions.ContactSuggestion
import com.zoho.work.drive.databinding.LayoutItemContactsSuggestionBinding
import com.zoho.work.drive.utils.General
import com.zoho.work.drive.utils.StringUtil

class ContactsSuggestionsAdapter(
    private val onClick: (ContactSuggestion) -> Unit
) : ListAdapter<ContactSuggestion, ContactsSuggestionsAdapter.ViewHolder>(
    ContactsSuggestionsComparator
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.layout_item_contacts_suggestion,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The item is also kept as the row view's tag, so the suggestion can be read back from the
        // view itself.
        holder.itemView.tag = item
        holder.bind(item, onClick)
    }

    object ContactsSuggestionsComparator : DiffUtil.ItemCallback<ContactSuggestion>() {
        /**
         * Matching ids mean the same row, so a changed suggestion with an unchanged id is rebound
         * in place rather than removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: ContactSuggestion, newItem: ContactSuggestion): Boolean = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: ContactSuggestion, newItem: ContactSuggestion): Boolean = oldItem == newItem
    }

    class ViewHolder(private val binding: LayoutItemContactsSuggestionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ContactSuggestion, onClick: (ContactSuggestion) -> Unit) {
            binding.textUserName.setText(item.name)
            binding.textUserMail.setText(item.mailId)
            // Initials come from the name and the avatar colour from the id, so a given id always
            // gets the same colour.
            binding.imgUser.setMember(null, WorkDriveURL.getRequiredURL(123, item.id), false, StringUtil.getInitialStrings(item.name), General.avatarTextColorValue(item.id),false, false)

            // A fresh listener is set on every bind, so a recycled row taps through to the item it
            // now shows.
            binding.root.setOnClickListener {
                onClick(item)
            }
        }
    }
}
