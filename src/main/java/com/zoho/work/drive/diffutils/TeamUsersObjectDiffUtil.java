/*
 * Compares old and new User entries for a RecyclerView diff, and when both users are present,
 * User.equals decides both identity and content.
 */
package com.zoho.work.drive.diffutils;

import androidx.recyclerview.widget.DiffUtil;

import com.zoho.teamdrive.sdk.model.User;

public class TeamUsersObjectDiffUtil extends DiffUtil.ItemCallback<User> {
    @Override
    public boolean areItemsTheSame(User oldItem, User newItem) {
        // If either user is null, the items match only when both are null.
        if(oldItem != null && newItem != null)
            return oldItem.equals(newItem);
        else
            return oldItem == newItem;
    }

    /**
     * It just compares the contents of the two objects which exists in the memory.
     */
    @Override
    public boolean areContentsTheSame(User oldItem, User newItem) {
        if(oldItem != null && newItem != null)
            return oldItem.equals(newItem);
        else
            return oldItem.getZuid().equals(newItem.getZuid());
    }
}
