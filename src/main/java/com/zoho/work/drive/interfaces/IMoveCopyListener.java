/*
 * Callback for a move or copy picker that reports a chosen workspace by position, or a clicked
 * folder.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;

public interface IMoveCopyListener {
    public void workSpaceSelection(int position, Workspace workSpace, boolean showPopup);
    public void folderClicked(int position, Files file);
}
