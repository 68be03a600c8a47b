package com.zoho.work.drive.diffutils;

import androidx.recyclerview.widget.DiffUtil;

import com.zoho.teamdrive.sdk.model.Groups;

/**
 * Identity and contents both use Groups.equals, so a changed group reads as a new item, not an
 * update.
 */
public class GroupsObjectDiffUtil extends DiffUtil.ItemCallback<Groups> {
    @Override
    public boolean areItemsTheSame(Groups oldItem, Groups newItem) {
        // Two nulls match; null against non-null does not.
        if(oldItem != null && newItem != null)
            return oldItem.equals(newItem);
        else
            return oldItem == newItem;
    }

    /**
     * It just compares the contents of the two objects which exists in the memory.
     */
    @Override
    public boolean areContentsTheSame(Groups oldItem, Groups newItem) {
        if(oldItem != null && newItem != null)
            return oldItem.equals(newItem);
        else
            return oldItem == newItem;
    }
}
