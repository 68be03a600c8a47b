/*
 * Trashes a list of files once an API connector is available. getZTeamDriveAPIConnector passes the
 * list, the owning FolderTabFragment, the value 79 and the connector to
 * DocsSdkApiFetch.trashFilesList; both fields are fixed at construction.
 */
package com.zoho.work.drive.fragments;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.interfaces.IAMCallBacks;

import java.util.List;

class FolderTabFragmentTrashCallBack extends IAMCallBacks {
    final FolderTabFragment fragment;
    final List trashedFilesList;

    FolderTabFragmentTrashCallBack(FolderTabFragment fragment, List trashedFilesList) {
        this.fragment = fragment;
        this.trashedFilesList = trashedFilesList;
    }

    @Override
    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector docsOAuth) {
        DocsSdkApiFetch.trashFilesList(trashedFilesList, fragment, 79, docsOAuth);
    }
}
