/*
 * Tells a RecyclerView diff whether two group members are the same item and whether their contents
 * match, using GroupMember.equals for both questions.
 */
package com.zoho.work.drive.diffutils;

import androidx.recyclerview.widget.DiffUtil;

import com.zoho.workdrive.webservice.data.model.GroupMember;

public class GroupsMembersDiffUtil extends DiffUtil.ItemCallback<GroupMember> {
    @Override
    public boolean areItemsTheSame(GroupMember oldItem, GroupMember newItem) {
        // Two nulls count as the same, while a null and a non-null never match because == is then
        // false.
        if(oldItem != null && newItem != null)
            return oldItem.equals(newItem);
        else
            return oldItem == newItem;
    }

    /**
     * It just compares the contents of the two objects which exists in the memory.
     */
    @Override
    public boolean areContentsTheSame(GroupMember oldItem, GroupMember newItem) {
        if(oldItem != null && newItem != null)
            return oldItem.equals(newItem);
        else
            return oldItem == newItem;
    }
}
