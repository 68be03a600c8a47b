/*
 * Shows team members as list rows. The ListAdapter compares each newly submitted list with the old
 * one through UserComparator: rows are matched by zuid and redrawn when the users are not equal.
 * Each bind fills in the name, email, avatar and localized team role. Taps on a row are passed to
 * the callback given to the constructor.
 */
package com.zoho.work.drive.module.teamdetails.teammembers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.R
import com.zoho.work.drive.api.WorkDriveURL
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader
import com.zoho.work.drive.databinding.TeamMembersChildViewBinding
import com.zoho.work.drive.utils.DocsRoleUtils
import com.zoho.work.drive.utils.General
import com.zoho.work.drive.utils.StringUtil

class TeamMembersAdapter(private val callBack:(user: User)-> Unit): ListAdapter<User, TeamMembersAdapter.ViewHolder>(
    UserComparator
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context),R.layout.team_members_child_view,parent,false)
        // The layout is inflated through DataBindingUtil, and the cast expects its generated
        // binding to be TeamMembersChildViewBinding.
        return ViewHolder(binding as TeamMembersChildViewBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = getItem(position)
        // The row view keeps its user as the tag, so code that only has the view can read the
        // bound user.
        holder.itemView.tag = user
        holder.bindView(user,callBack)
    }

    object UserComparator : DiffUtil.ItemCallback<User>() {
        /**
         * Two users with the same zuid count as the same row, so an edited user is updated in
         * place rather than removed and inserted again.
         */
        override fun areItemsTheSame(oldItem: User, newItem: User) = oldItem.zuid == newItem.zuid
        override fun areContentsTheSame(oldItem: User, newItem: User) =
            oldItem == newItem
    }

    class ViewHolder(private val binding:TeamMembersChildViewBinding):RecyclerView.ViewHolder(binding.root) {
        fun bindView(user: User,clickListener:(user: User)-> Unit) {
            // The listener is set again on every bind, so a recycled row reports its current user
            // and not the one it showed before.
            binding.root.setOnClickListener {
                clickListener.invoke(user)
            }
            binding.memberFullName.text = user.displayName
            // When the email is null, screen readers announce the display name instead.
            binding.memberFullName.contentDescription = user.emailId?:user.displayName
            binding.emailIdText.text = user.emailId?:""
            // The email line is hidden when emailId is null or empty; a user with emailId "" shows
            // only the name.
            binding.emailIdText.isVisible = !user.emailId.isNullOrEmpty()
            // 123 selects the user photo URL
            var url = WorkDriveURL.getRequiredURL(
                123,
                user.zuid,
                0,
                false
            )
            // The avatar initials and text colour both come from the display name.
            binding.contactAvatarImage.setMember(user, url, false, StringUtil.getInitialStrings(user.displayName),
                General.avatarTextColorValue(user.displayName),false,false
            )
            // The numeric roleId is turned into a string to look up the team role name, which is
            // then localized for display.
            val roleName = DocsUserRolesLoader.getUserRoleName("team", user.roleId.toString())
            binding.memberRoleText.text = DocsRoleUtils.getTeamRoleLocalization(binding.root.context,roleName,-1)
        }
    }

}
