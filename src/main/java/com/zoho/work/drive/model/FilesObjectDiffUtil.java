/*
 * Tells a RecyclerView DiffUtil whether two list items are the same object and whether their
 * contents match, using reference identity and the items' own equals.
 */
package com.zoho.work.drive.model;

import androidx.recyclerview.widget.DiffUtil;

public class FilesObjectDiffUtil extends DiffUtil.ItemCallback<Object> {

    /**
     * Stays -1 when the no-argument constructor is used, so the 205 rule below does not apply.
     */
    private int itemType = -1;

    public FilesObjectDiffUtil(int position) {
        itemType = position;
    }

    public FilesObjectDiffUtil() {
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        // Uses reference comparison, so an equal but separate object counts as a different item.
        return oldItem == newItem;
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        try {
            // items of type 205 are always treated as changed
            if (this.itemType == 205) {
                return false;
            }

            if (oldItem != null && newItem != null) {
                return oldItem.equals(newItem);
            } else {
                // If either item is null, the result is false: a null old item returns here, and a
                // non-null old item with a null new one returns !(true).
                if (oldItem == null) {
                    return false;
                } else {
                    return !(newItem == null);
                }
            }
        } catch (Exception e) {
            // Any exception thrown by equals reports the contents as unchanged.
            return true;
        }
    }
}
