/*
 * Unread list row callbacks: a long press by position, and a tap passing the position and its
 * Files item.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.Files;

public interface OnAllUnreadMultiSelectionListener {
    void onUnreadItemLongClicked(int position);

    void onUnreadItemClick(int position, Files file);
}
