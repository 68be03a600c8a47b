/*
 * Shows the members of a group as paged list rows, each with name, email, localized role and
 * avatar, and reports taps through the callback. The paging adapter compares item lists with
 * GroupMembersComparator. onCreateViewHolder inflates a data-binding row. onBindViewHolder takes
 * the loaded member at a position and hands it to ViewHolder.bindView, which fills every view and
 * attaches the click listener.
 */
package com.zoho.work.drive.module.teamdetails.groupmembers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zoho.work.drive.R
import com.zoho.work.drive.api.WorkDriveURL
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader
import com.zoho.work.drive.databinding.GroupMembersChildViewBinding
import com.zoho.work.drive.utils.DocsRoleUtils
import com.zoho.work.drive.utils.General
import com.zoho.work.drive.utils.StringUtil
import com.zoho.workdrive.webservice.data.model.GroupMember

class GroupMemberAdapter(
    private val callBack: (groupMember: GroupMember) -> Unit,
    private val canAddMembers: Boolean,
    private val userZUID: String
) : PagingDataAdapter<GroupMember, GroupMemberAdapter.ViewHolder>(GroupMembersComparator) {


    /**
     * Rows are matched by memberZuid, so a member whose other fields change keeps the same row and
     * is only rebound. Contents are compared with ==, so a rebind happens whenever equals reports
     * a difference.
     */
    object GroupMembersComparator : DiffUtil.ItemCallback<GroupMember>() {
        override fun areItemsTheSame(oldItem: GroupMember, newItem: GroupMember): Boolean {
            return oldItem.memberZuid == newItem.memberZuid
        }

        override fun areContentsTheSame(oldItem: GroupMember, newItem: GroupMember) = oldItem == newItem
    }

    class ViewHolder(private val binding: GroupMembersChildViewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindView(
            groupMember: GroupMember,
            click: (GroupMember) -> Unit,
            canAddMembers: Boolean,
            userZUID: String
        ) {
            // The listener is reset on every bind, so a recycled row always reports the member it
            // currently shows, not the one it was first bound to.
            binding.root.setOnClickListener { click(groupMember) }
            binding.groupMemberName.text = groupMember.displayName
            // The accessibility description uses the email and falls back to the display name only
            // when emailID is null.
            binding.groupMemberName.contentDescription =
                groupMember.emailID ?: groupMember.displayName
            binding.groupMemberEmailId.text = groupMember.emailID
            // The numeric roleID is turned into a string and looked up under the "group" role
            // type. The resulting role name is then localized using the row's context.
            val roleName = DocsUserRolesLoader.getUserRoleName("group", groupMember.roleID.toString())
            binding.memberRoleText.text = DocsRoleUtils.getGroupMemberRoleLocalization(binding.root.context, roleName)

            // Builds the avatar image URL from the member's zuid.
            val memberBaseUrl = WorkDriveURL.getRequiredURL(123, groupMember.memberZuid, 0, false)
            binding.groupMembersAvatarImage.setMember(
                groupMember,
                memberBaseUrl,
                false,
                StringUtil.getInitialStrings(groupMember.displayName),
                General.avatarTextColorValue(groupMember.displayName),
                false,
                false
            )
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupMemberAdapter.ViewHolder {
        return ViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.group_members_child_view,
                parent,
                false
            )
        )
    }
    
    override fun onBindViewHolder(holder: GroupMemberAdapter.ViewHolder, position: Int) {

        // getItem can return null for positions whose page has not loaded yet. Such rows are
        // skipped here and stay unbound until the data arrives.
        val data = getItem(position)
        if (data != null) {
            // Stores the bound member on the item view, so code holding only the view can read
            // which member it shows.
            holder.itemView.tag = data
            holder.bindView(data, callBack, canAddMembers, userZUID)

        }
    }

}
