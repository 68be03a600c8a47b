/*
 * Shows permission entries as member rows, each with an email, display name, role label and
 * avatar. loadData replaces the whole list and redraws every row. The role label comes from one of
 * three sources, chosen by the constructor flags: a folder role table, a file role table, or the
 * workspace roles from DocsRoleUtils. Entries whose sharedType is "groupmembers", in any letter
 * case, hide the email and show a group icon. All other entries get a member avatar built from
 * their display name and shareTo.
 */
package com.zoho.work.drive.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.teamdrive.sdk.model.Permission
import com.zoho.work.drive.R
import com.zoho.work.drive.api.WorkDriveURL
import com.zoho.work.drive.utils.DocsRoleUtils
import com.zoho.work.drive.utils.General
import com.zoho.work.drive.utils.GlideApp
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.StringUtil
import com.zoho.work.drive.view.AvatarImageView

class TeamFolderMembersListAdapters(folderFile: Boolean = false,
                                    parentFolderID: String? = null,
                                    isParent: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * This is the adapter's own list. loadData copies entries into it, so later changes to the
     * caller's list are not seen until loadData is called again.
     */
    private val mPermissionList:ArrayList<Permission> = ArrayList()
    private var isFolderFile : Boolean = folderFile
    private var isParentFolderID : String?
    private var isParentFolder : Boolean

    init {
        isParentFolderID = parentFolderID
        isParentFolder = isParent
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull means an out-of-range position leaves the holder unbound, showing whatever it
        // held before, instead of throwing.
        val memberObject = mPermissionList.getOrNull(position)
        if (memberObject != null) {
            (holder as MemberViewHolder).bindItems(memberObject)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.team_folder_members_list_child, parent, false)
        return MemberViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mPermissionList.size
    }

    fun loadData(permissionList: List<Permission>) {
        Logger.print("loadData() called with: permissionList = " + permissionList.size,this.javaClass.simpleName)
        // The list is cleared before refilling, so rows are replaced rather than added.
        // notifyDataSetChanged then rebinds every row with no item animations.
        mPermissionList.clear()
        mPermissionList.addAll(permissionList)
        notifyDataSetChanged()
    }

    /**
     * The holder keeps only its root view. Child views are looked up again on every bind.
     */
    inner class MemberViewHolder : RecyclerView.ViewHolder {
        var item: View
        constructor(childView: View) : super(childView) {
            item = childView
        }

        fun bindItems(permissionObject: Permission) {
            val emailID = item.findViewById<View>(R.id.member_email_id) as TextView
            val userRole = item.findViewById<View>(R.id.member_role) as TextView
            val userName =  item.findViewById<View>(R.id.member_name) as TextView
            val userImage = item.findViewById<View>(R.id.member_avatar_image) as AvatarImageView

            emailID.text = permissionObject.emailId
            // Both flags pick the label table. For example, with isParent true and folderFile
            // false, role 33 shows share_edit_field_values. With isParent false, the workspace
            // role name is used whatever folderFile is.
            if(isParentFolder && isFolderFile){
                setFolderAccessLevels(permissionObject.getRoleId(), userRole, item.context)
            }else if(isParentFolder && !isFolderFile){
                setFilesAccessLevels(permissionObject.getRoleId(), userRole,  item.context)
            }else{
                userRole.text = DocsRoleUtils.getWorkSpaceUserRoles(item.context,permissionObject.getRoleId())
            }
            userName.text =permissionObject.displayName
            Logger.print("-----Check TeamFolderMembersListAdapters MemberViewHolder:${permissionObject.displayName}:${permissionObject.roleId}:${permissionObject.getRoleId()}",MemberViewHolder::class.java.name, 3)
            val avatar = StringUtil.getInitialStrings(permissionObject.displayName)
            // The comparison ignores case, so "GroupMembers" also takes the group branch.
            if(permissionObject.sharedType.equals("groupmembers",true)){
                emailID.visibility = View.GONE
                // The group drawable is used both as the placeholder and as the loaded image.
                GlideApp.with(item.context).load(R.drawable.new_ic_groups).placeholder(R.drawable.new_ic_groups).into(userImage)
            }else {
                    // Visibility is set back explicitly because a recycled row may have hidden the
                    // email for a group entry.
                    emailID.visibility = View.VISIBLE
                    // The avatar URL is built from shareTo. The initials and text color are both
                    // derived from displayName, so the same name always gets the same initials and
                    // color.
                    userImage.setMember(
                        permissionObject,
                        WorkDriveURL.getRequiredURL(
                            123,
                            permissionObject.shareTo,
                            0,
                            false
                        ),
                        false,
                        avatar,
                        General.avatarTextColorValue(permissionObject.displayName),
                        false,
                        true
                    )
                }
        }
    }

    // Maps a folder role id to its label; unknown ids show the edit label
    private fun setFolderAccessLevels(roleID: Int?, memberRole: TextView?, mContext: Context) {
        // A null roleID also falls to the else branch. A null memberRole sets nothing.
        memberRole?.text = mContext.resources.getString(when (roleID) {
            3 -> R.string.share_team_members_organize
            5 -> R.string.share_team_members_edit
            34 -> R.string.share_team_members_view
            7 -> R.string.fab_upload
            6 -> R.string.share_team_members_view_comment
            else -> R.string.share_team_members_edit
        })
    }

    // Maps a file role id to its label; unknown ids show the edit label
    private fun setFilesAccessLevels(roleId: Int, memberRole: TextView?, mContext: Context) {
        // Unlike the folder table, role 7 is not listed here, so it shows the edit label. Roles 4
        // and 33 have labels only in this table.
        memberRole?.text = mContext.resources.getString(when (roleId) {
            3 -> R.string.share_team_members_organize
            4 -> R.string.bottom_sheet_share
            5 -> R.string.share_team_members_edit
            6 -> R.string.share_team_members_view_comment
            33 -> R.string.share_edit_field_values
            34 -> R.string.share_team_members_view
            else -> R.string.share_team_members_edit
        })
    }
}
