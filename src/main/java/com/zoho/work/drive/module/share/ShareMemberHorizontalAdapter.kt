/*
 * Builds a horizontal row of collaborator avatars for one share entry, with one view for each
 * Permission in a list fixed at construction. The views are made in code as 32dp square avatar
 * images with a 4dp end margin, and bind fills each one from its permission.
 */
package com.zoho.work.drive.module.share

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zoho.teamdrive.sdk.model.Permission
import com.zoho.work.drive.utils.DisplayUtils
import com.zoho.work.drive.utils.General
import com.zoho.work.drive.utils.StringUtil
import com.zoho.work.drive.view.AvatarImageView

/**
 * The row of collaborator avatars of one share entry: one avatar per permission, with the
 * member's initials when there is no picture.
 */
class ShareMemberHorizontalAdapter(private val permissionList: List<Permission>) :
    RecyclerView.Adapter<ShareMemberHorizontalAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val size = DisplayUtils.dpToPx(32)
        val avatar = AvatarImageView(parent.context)
        avatar.layoutParams = RecyclerView.LayoutParams(size, size).apply {
            marginEnd = DisplayUtils.dpToPx(4)
        }
        return ViewHolder(avatar)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(permissionList[position])
    }

    override fun getItemCount(): Int = permissionList.size

    class ViewHolder(private val avatar: AvatarImageView) : RecyclerView.ViewHolder(avatar) {
        fun bind(permission: Permission) {
            // The name falls back from displayName to emailId to empty, and that same name gives
            // the description, the initials and the text colour.
            val name = permission.displayName ?: permission.emailId ?: ""
            avatar.contentDescription = name
            avatar.setMember(
                permission, permission.avatarUrl, false,
                StringUtil.getInitialStrings(name), General.avatarTextColorValue(name), false, false
            )
        }
    }
}
