/*
 * Generic item callback for lists of Team or Organization objects that compares old and new
 * entries with the items' own equals methods.
 */
package com.zoho.work.drive.diffutils;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Team;

public class TeamObjectDiffUtil<T> extends DiffUtil.ItemCallback<T> {
    @Override
    public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        // Both parameters are marked non-null, yet the check still makes two nulls match and a
        // single null differ.
        if(oldItem != null && newItem != null)
            return oldItem.equals(newItem);
        else
            return oldItem == newItem;
    }

    /**
     * It just compares the contents of the two objects which exists in the memory.
     */
    @SuppressLint("DiffUtilEquals")
    @Override
    public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        // When both items are present, the old item's class decides which equals runs: a Team uses
        // Team.equals, and any other item is cast to Organization.
        if(oldItem != null && newItem != null){
            if(oldItem instanceof Team)
                return ((Team)oldItem).equals(newItem);
            else
                return ((Organization) oldItem).equals(newItem);
        }
        else{
            if(oldItem instanceof Team)
                return ((Team)oldItem).getModifiedTimeInMillisecond().equals(((Team)oldItem).getModifiedTimeInMillisecond());
            else
                return ((Organization)oldItem).getModifiedTimeInMillisecond().equals(((Organization)oldItem).getModifiedTimeInMillisecond());
        }
    }
}
