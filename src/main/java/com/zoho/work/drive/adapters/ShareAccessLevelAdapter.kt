/*
 * Lists share access levels with one check box per row. A box is checked when its level's roleName
 * equals the selectedAccess passed in. A tap on a check box looks up the level stored in that
 * box's tag and passes it to the listener. The adapter does not change the checked state itself.
 */
package com.zoho.work.drive.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.ItemShareAccessLevelBinding
import com.zoho.work.drive.model.ShareAccessLevel

class ShareAccessLevelAdapter(
        private var shareAccessLevels: List<ShareAccessLevel>,
        private var mListener: ShareAccessLevelAdapterListener,
        private var selectedAccess: String?)
    : RecyclerView.Adapter<ShareAccessLevelAdapter.ShareAccessLevelViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareAccessLevelViewHolder {
        return ShareAccessLevelViewHolder(DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.item_share_access_level, parent, false))
    }

    override fun onBindViewHolder(holder: ShareAccessLevelViewHolder, position: Int) {
        // A fresh click listener is made on each bind. It keeps no state and reads the level from
        // the clicked view's tag.
        holder.onBind(getItem(position), createOnClickListener(), selectedAccess)
    }

    private fun getItem(position: Int) = shareAccessLevels[position]

    override fun getItemCount(): Int {
        return shareAccessLevels.size
    }

    private fun createOnClickListener(): View.OnClickListener {
        return View.OnClickListener {
            // Only clicks coming from the check box id act. Other views wired to this listener are
            // ignored.
            if (it.id == R.id.item_share_access_level_check_box) {
                // The tag was set to the row's ShareAccessLevel in onBind, so this cast depends on
                // that assignment.
                val tagValue = it.tag as ShareAccessLevel
                mListener.onAccessLevelSelected(tagValue)
            }
        }
    }

    inner class ShareAccessLevelViewHolder(private val itemBinding: ItemShareAccessLevelBinding)
        : RecyclerView.ViewHolder(itemBinding.root) {

        fun onBind(accessLevel:ShareAccessLevel, onClickListener: View.OnClickListener, selectedAccess: String?) {
            itemBinding.itemShareAccessLevelCheckBox.tag = accessLevel
            itemBinding.shareAccessLevel = accessLevel
            itemBinding.clickListener = onClickListener
            // This is a plain equality test, so a null selectedAccess checks only a level whose
            // roleName is also null.
            itemBinding.itemShareAccessLevelCheckBox.isChecked = accessLevel.roleName == selectedAccess
            // Pending bindings are applied now, so a recycled row shows the new level and listener
            // before it is drawn.
            itemBinding.executePendingBindings()
        }
    }

    interface ShareAccessLevelAdapterListener {
        fun onAccessLevelSelected(accessLevel: ShareAccessLevel)
    }
}
