/*
 * Displays a list of Groups in a RecyclerView, one inflated groups_list_child_item row per group,
 * showing its name, creator and member count. ListAdapter diffs each submitted list with
 * GroupsComparator: it matches rows by id and rebinds only those whose Groups no longer compares
 * equal. Tapping a row passes its Groups to the constructor's callback.
 */
package com.zoho.work.drive.module.teamdetails.groups

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zoho.teamdrive.sdk.model.Groups
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.GroupsListChildItemBinding
import java.text.MessageFormat

class GroupsAdapter(private val callBack: (Groups) -> Unit) :
    ListAdapter<Groups, GroupsAdapter.ViewHolder>(GroupsComparator) {
    class ViewHolder(private val binding: GroupsListChildItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindView(groups: Groups, click: (Groups) -> Unit) {
            binding.apply {
                // The listener is replaced on every bind, so a recycled row always reports the
                // group it currently shows.
                root.setOnClickListener {
                    click.invoke(groups)
                }
                groupsName.text = groups.name
                groupsName.contentDescription = groups.name
                // The label and creator are joined with no separator, so any spacing must come
                // from the created_by string.
                groupCreatedBy.text =
                    String.format(
                        "%s%s",
                        binding.root.context.getString(R.string.created_by),
                        groups.createdBy
                    )
                // Singular label for exactly one member, plural otherwise
                if (groups.membersCount == 1) {
                    groupMembersCount.text = MessageFormat.format(
                        "{0}{1}",
                        groups.membersCount,
                        binding.root.context.resources.getString(R.string.member_count)
                    )
                } else {
                    // MessageFormat formats the number by locale, so 1200 members becomes "1,200"
                    // in an English locale.
                    groupMembersCount.text = MessageFormat.format(
                        "{0}{1}", groups.membersCount,
                        binding.root.context.resources.getString(R.string.members_count)
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: GroupsListChildItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.groups_list_child_item, parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Keeps the bound Groups on the row view, where code holding only the view can read it.
        holder.itemView.tag = item
        holder.bindView(item, callBack)
    }

    object GroupsComparator : DiffUtil.ItemCallback<Groups>() {
        override fun areItemsTheSame(oldItem: Groups, newItem: Groups): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Groups, newItem: Groups): Boolean {
            // Uses whatever equals Groups defines, so a changed field counts only if equals
            // compares it.
            return oldItem == newItem
        }
    }
}
