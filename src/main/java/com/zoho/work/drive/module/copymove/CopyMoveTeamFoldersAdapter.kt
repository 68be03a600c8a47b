package com.zoho.work.drive.module.copymove

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.databinding.LayoutItemCopyMoveTeamFolderBinding

/**
 * Represents adapter class for binding views and showing team folders list.
 *
 * @param listener click listener for item.
 */
class CopyMoveTeamFoldersAdapter(private val listener: (Workspace) -> Unit) :
    ListAdapter<Workspace, CopyMoveTeamFoldersAdapter.ViewHolder>(CopyMoveTeamFoldersComparator) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The layout is inflated without attaching it to the parent, because the RecyclerView adds
        // the row itself.
        val binding = DataBindingUtil.inflate<LayoutItemCopyMoveTeamFolderBinding>(
            LayoutInflater.from(parent.context), R.layout.layout_item_copy_move_team_folder, parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.tag = item
        holder.bind(item) { listener(item) }
    }

    /**
     * Callback for calculating the diff between two non-null items in a list.
     *
     * Used by ListAdapter to calculate the minimum number of changes between an old list and a
     * new list that's been passed to `submitList`.
     */
    object CopyMoveTeamFoldersComparator : DiffUtil.ItemCallback<Workspace>() {

        /**
         * Rows are matched by workspace ID, so a renamed or re-pinned folder updates its row in
         * place instead of being removed and re-added.
         */
        override fun areItemsTheSame(oldItem: Workspace, newItem: Workspace) =
            oldItem.workspaceId == newItem.workspaceId

        override fun areContentsTheSame(oldItem: Workspace, newItem: Workspace) =
            oldItem == newItem
    }

    /**
     * Represents the view holder for team folders list.
     *
     * @param binding View binding for team folders item.
     */
    class ViewHolder(private val binding: LayoutItemCopyMoveTeamFolderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Function for binding item value to the views.
         *
         * @param item Team folder workspace.
         * @param listener click listener for item.
         */
        fun bind(
            item: Workspace,
            listener: () -> Unit
        ) {
            with(binding) {
                textTeamFolder.setText(item.name)
                root.setOnClickListener { listener() }

                // A null pin state counts as not pinned, and the pin icon is shown only when the
                // folder can also be pinned.
                if (item.isPinned == true && item.capabilities.canPin)
                {
                    imgTeamFolder.setImageResource(R.drawable.ic_pin_team_folders_outline)
                    imgTeamFolder.setColorFilter(ContextCompat.getColor(WorkDriveApplication.context!!, R.color.bottom_sheet_images))
                }
                else
                {
                    imgTeamFolder.clearColorFilter()
                    imgTeamFolder.setImageResource(if(item.isOrgTeamFolder) R.drawable.new_ic_org_folder_blue else R.drawable.new_ic_team_folder_blue)
                }
                // Only an explicit false shows the lock, so a null visibility is treated like a
                // public folder.
                if(item.isPublicWithinTeam==false){
                    textTeamFolder.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.new_ic_lock, 0)
                }else{
                    // Clearing the end drawable is required because view holders are recycled;
                    // without it, a lock shown for an earlier restricted folder would stay on this
                    // row.
                    textTeamFolder.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }

            }
        }
    }
}
