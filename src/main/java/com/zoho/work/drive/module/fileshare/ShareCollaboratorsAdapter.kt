/*
 * Shows the permissions shared on one file or folder as RecyclerView rows, each with an avatar, a
 * display name, a "shared by" line and an access-level label. Callers build it with the secondary
 * constructor and must call setIFilePermissionListener before any label is tapped, because the
 * click handler reads that lateinit listener. setNewPermissionList, updatePermissionObject and
 * removePermissionObject change the backing list and then notify the RecyclerView. Each row's
 * label text comes from the folder role mapping or the file role mapping, chosen by whether the
 * shared file object is a folder.
 */
package com.zoho.work.drive.module.fileshare

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.Permission
import com.zoho.work.drive.R
import com.zoho.work.drive.interfaces.IFilePermissionListener
import com.zoho.work.drive.utils.General
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.StringUtil
import com.zoho.work.drive.view.AvatarImageView

/**
 * The no-argument primary constructor leaves every lateinit field unset, so an adapter built only
 * through it throws as soon as getItemCount reads mItemList.
 */
class ShareCollaboratorsAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for the rows. setNewPermissionList replaces it, while updatePermissionObject
     * and removePermissionObject change it in place.
     */
    private lateinit var mItemList: ArrayList<Permission>
    private lateinit var mFileObject: Files
    private lateinit var mContext: Context
    /**
     * Set only through setIFilePermissionListener and read only when an access label is clicked.
     */
    private lateinit var iFilePermissionListener: IFilePermissionListener

    constructor(itemList: ArrayList<Permission>, fileObject: Files, context: Context) : this() {
        mItemList = itemList
        mFileObject = fileObject
        mContext = context
        Logger.print("-----Check ShareCollaboratorsAdapter constructor:" + mItemList.size, this.javaClass.name, 1)
    }



    fun setNewPermissionList(newItemList: List<Permission>) {
        // List equality compares the elements in order using Permission.equals. The same three
        // permissions in the same order give true, so no full redraw happens.
        val isTrue = newItemList == mItemList
        // The caller's items are copied into a new list, so later in-place updates and removals do
        // not change the caller's list.
        mItemList = ArrayList<Permission>()
        mItemList.clear()
        mItemList.addAll(newItemList)
        if (!isTrue)
            notifyDataSetChanged()
        Logger.print("-----Check ShareCollaboratorsAdapter setNewOrgFoldersList:" + mItemList.size + ":" + newItemList.size, this.javaClass.name, 1)
    }

    fun updatePermissionObject(permissionObject: Permission){
        // contains and indexOf both match through Permission.equals, so the incoming object
        // replaces the equal entry at the same position and only that row is rebound. An object
        // with no match is only logged.
        if (mItemList.contains(permissionObject)) {
            val index: Int = mItemList.indexOf(permissionObject)
            mItemList.set(index, permissionObject)
            notifyItemChanged(index)
            Logger.print("-----Check ShareCollaboratorsAdapter updatePermissionObject:" + mItemList.size+":"+index, this.javaClass.name, 1)
        }else{
            Logger.print("-----Check ShareCollaboratorsAdapter updatePermissionObject else------", this.javaClass.name, 1)
        }
    }

    /**
     * Drops the row of a permission whose access was removed; one not in the list is ignored.
     */
    fun removePermissionObject(permissionObject: Permission) {
        // indexOf returns -1 when the permission is absent, which skips the removal.
        val index: Int = mItemList.indexOf(permissionObject)
        if (index >= 0) {
            mItemList.removeAt(index)
            // notifyItemRemoved shifts the later rows up without rebinding the whole list.
            notifyItemRemoved(index)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val teamsPermissionObject = mItemList[position]
        (holder as ShareCollaboratorsAdapter.ChildViewHolder).bindItems(teamsPermissionObject)
    }

    override fun getItemCount(): Int {
        return mItemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.share_collaborator_child_layout, parent, false)
        return ChildViewHolder(view)
    }

    inner class ChildViewHolder(childView: View) : RecyclerView.ViewHolder(childView) {
        var item = childView

        fun bindItems(permissionObject: Permission) {

            val imageView : AvatarImageView = item.findViewById(R.id.share_collaborator_avatar_image)
            val memberName: TextView = item.findViewById(R.id.share_collaborator_name)
            val memberEmail: TextView = item.findViewById(R.id.share_collaborator_shared_name) as TextView
            val memberSpinnerBtn = item.findViewById<TextView>(R.id.share_access_level_text)

            // The click reads adapterPosition when the tap happens, not the permission that was
            // bound. After rows are removed or moved, it therefore reports the item that is now at
            // that row.
            memberSpinnerBtn.setOnClickListener(View.OnClickListener {

                Logger.print("-----Check ShareCollaboratorsAdapter ChildViewHolder OnClick mAccessLevelTXT:"+adapterPosition + mItemList[adapterPosition].displayName, this.javaClass.name, 1)
                iFilePermissionListener.onPermissionItemClicked(mItemList[adapterPosition])

            })

            memberName.text = permissionObject.displayName
            memberEmail.text = mContext.resources.getString(R.string.share_team_members_shared_by) + " " + permissionObject.sharedBy

            // The !! throws if the file object's isFolder is null.
            if (mFileObject.isFolder!!) {

                // The call below sets the label from the SDK folder roles, and the when block then
                // overwrites it from literal role ids. The when block's text is what finally
                // shows; for example, roleId 34 ends up with the view string.
                setFolderAccessLevels(permissionObject.roleId,memberSpinnerBtn, mContext)
                when {
                    permissionObject.roleId != null && permissionObject.roleId == 3 -> {
                        memberSpinnerBtn.text = mContext.resources.getString(R.string.share_team_members_organize)
                    }
                    permissionObject.roleId != null && permissionObject.roleId == 5 -> {
                        memberSpinnerBtn.text = mContext.resources.getString(R.string.share_team_members_edit)
                    }
                    permissionObject.roleId != null && permissionObject.roleId == 34 -> {
                        memberSpinnerBtn.text = mContext.resources.getString(R.string.share_team_members_view)
                    }
                     // Any role id not listed, including null, falls through to the edit text.
                     permissionObject.roleId != null && permissionObject.roleId == 7 -> {
                        memberSpinnerBtn.text = mContext.resources.getString(R.string.fab_upload)
                    }
                    else -> {
                        memberSpinnerBtn.text = mContext.resources.getString(R.string.share_team_members_edit)
                    }
                }
            } else {
                // Files use the file role set, which includes share and the view-and-comment and
                // view-and-fill variants.
                setFilesAccessLevels(permissionObject.roleId,memberSpinnerBtn, mContext)
            }

            // Group entries get a fixed group icon. Every other shared type gets an avatar built
            // from its URL, with initials as the fallback text.
            if (permissionObject.sharedType=="groupmembers"){
                Logger.print("-----Check ShareCollaboratorsAdapter ChildViewHolder Groups:" +permissionObject.displayName,this.javaClass.name,1)
                imageView.setImageResource(R.drawable.new_ic_groups)
            }else{
                // Initials come from the display name, and the avatar text colour is derived from
                // the same name.
                val bitmapImage = StringUtil.getInitialStrings(permissionObject.displayName)
                Logger.print("-----Check ShareCollaboratorsAdapter ChildViewHolder Initial Text:" +bitmapImage+ ":" +permissionObject.avatarUrl,this.javaClass.name,1)
                imageView.setMember(permissionObject,permissionObject.avatarUrl,false, bitmapImage, General.avatarTextColorValue(permissionObject.displayName),false,true)
            }
        }
    }

    /**
     * Checks the role against the SDK folder role constants in order. An id matching none of them
     * shows the edit text.
     */
    private fun setFolderAccessLevels(roleId: Int, mAccessLevelTXT: TextView, mContext: Context) {
        if (roleId == ZTeamDriveSDKConstants.FolderRoles.ORGANIZE.roleId) {
            mAccessLevelTXT.text = mContext.resources.getString(R.string.share_team_members_organize)
        } else if (roleId == ZTeamDriveSDKConstants.FolderRoles.EDIT.roleId) {
            mAccessLevelTXT.text = mContext.resources.getString(R.string.share_team_members_edit)
        } else if (roleId == ZTeamDriveSDKConstants.FolderRoles.VIEW.roleId) {
            mAccessLevelTXT.text = mContext.resources.getString(R.string.share_team_members_view)
        } else if (roleId == ZTeamDriveSDKConstants.FolderRoles.UPLOAD.roleId) {
            mAccessLevelTXT.text = mContext.resources.getString(R.string.fab_upload)
        } else {
            mAccessLevelTXT.text = mContext.resources.getString(R.string.share_team_members_edit)
        }
    }

    /**
     * Maps a file role id to its label. Unmatched ids fall back to the edit text, the same default
     * as folders.
     */
    private fun setFilesAccessLevels(roleID: Int, memberSpinnerBtn: TextView, mContext: Context) {
        when (roleID) {
            ZTeamDriveSDKConstants.FileRoles.SHARE.roleId -> {
                memberSpinnerBtn.text = mContext.resources.getString(R.string.bottom_sheet_share)
            }
            ZTeamDriveSDKConstants.FileRoles.EDIT.roleId -> {
                memberSpinnerBtn.text = mContext.resources.getString(R.string.share_team_members_edit)
            }
            ZTeamDriveSDKConstants.FileRoles.VIEWANDCOMMENT.roleId -> {
                memberSpinnerBtn.text = mContext.resources.getString(R.string.share_team_members_view_comment)
            }
            ZTeamDriveSDKConstants.FileRoles.VIEWANDFILL.roleId -> {
                memberSpinnerBtn.text = mContext.resources.getString(R.string.share_team_members_view_fill)
            }
            ZTeamDriveSDKConstants.FileRoles.VIEW.roleId -> {
                memberSpinnerBtn.text = mContext.resources.getString(R.string.share_team_members_view)
            }
            else -> {
                memberSpinnerBtn.text = mContext.resources.getString(R.string.share_team_members_edit)
            }
        }
    }

    /**
     * Must run before any access label is clicked, because the click handler calls this listener
     * with the tapped permission.
     */
    fun setIFilePermissionListener(iListener: IFilePermissionListener) {
        iFilePermissionListener = iListener
    }
}
