package com.zoho.work.drive.fragments;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.AppSnippet;
import com.zoho.work.drive.R;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.IDocsDBCursorListener;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import java.util.ArrayList;
import java.util.List;

public class FolderTabFragment<T> extends BaseFragment implements View.OnClickListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener,
        LoaderManager.LoaderCallbacks<Cursor>, IDocsDBCursorListener, IActivityFragMenuListener, View.OnKeyListener, IMultiSelectionListener, IFolderNavigationListener,
        SwipeRefreshLayout.OnRefreshListener, IDocsBooleanListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener {
    public WorkDriveListAdapter mWorkDriveListAdapter;
    public String workspaceID = null;
    public String currentFolderID = null;

    private Files mFilesObject = null;
    private Workspace mWorkspaceObject = null;
    private QueryCriteria mQueryCriteria = null;

    private void clearAdapterListValues() {
        if (mWorkDriveListAdapter != null) {
            mWorkDriveListAdapter.clearListValues();
            // The selection is cleared along with the list, so it cannot refer to items that are
            // no longer shown.
            removeSelectedItems();
        }
    }

    public void trashSelectedFiles() {
        if (!NetworkUtil.isOnline()) {
            showToastMessage(6, getResources().getString(R.string.networkmessage));
            return;
        }
        if (mWorkDriveListAdapter != null) {
            showLottieLoaderView();
            int appAssociatedFlag = 0;
            List<Files> selectedList = mWorkDriveListAdapter.getSelectedList();
            List<Files> trashedFilesList = new ArrayList<>();
            Files appAssociationFile = null;
            for (Files tempFile : selectedList) {
                try {
                    // Each request object carries only the trashed status and the resource ID, not
                    // a copy of the selected file.
                    Files file = new Files();
                    file.changeStatus(ZTeamDriveSDKConstants.FileStatus.TRASHED);
                    file.setResourceId(tempFile.getResourceId());
                    trashedFilesList.add(file);
                    // Only the first app-associated file is recorded; the flag just switches the
                    // flow to the confirmation paths below.
                    if (tempFile.getIsAppAssociated() != null) {
                        if (tempFile.getIsAppAssociated() && appAssociationFile == null) {
                            appAssociatedFlag = 1;
                            appAssociationFile = tempFile;
                        }
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
            if (appAssociatedFlag == 0) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        DocsSdkApiFetch.trashFilesList(trashedFilesList, FolderTabFragment.this, 79, zTeamDriveAPIConnector);
                    }
                });
            } else {
                // A single app-associated file goes through getAppShareData with the request
                // object built for it, instead of a generic dialog.
                if (selectedList.size() == 1) {
                    getAppShareData(selectedList.get(0), trashedFilesList.get(0), 9);
                } else {
                    // With several files, one confirmation covers the whole batch. Confirming
                    // sends the same request code 79 as the direct path, so the response is
                    // handled the same way.
                    AppSnippet.INSTANCE.showAlertDialog(getContext(), (dialog, which) -> {
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                DocsSdkApiFetch.trashFilesList(trashedFilesList, FolderTabFragment.this, 79, zTeamDriveAPIConnector);
                            }
                        });
                    }, (dialog, which) -> {
                                // Cancelling drops the selection and hides the refresh loader, so
                                // the screen returns to its normal state.
                                removeSelectedItems();
                                hideRefreshLoader();
                            }, R.string.move_to_trash, R.string.app_group_file_multiple_trash,
                            R.string.trash, R.string.cancel, true).show();
                }
            }
        }
    }

    public String getCurrentFolderId() {
        String folderId;
        // With no folder open, the workspace ID stands in as the folder ID. The result is null
        // only when neither is known.
        if (currentFolderID == null) {
            if (mWorkspaceObject != null) {
                folderId = mWorkspaceObject.getWorkspaceId();
            } else {
                return null;
            }
        } else {
            folderId = currentFolderID;
        }
        return folderId;
    }

    public Files getFilesObject() {
        return mFilesObject;
    }

    public void createNewFolder(final String folderNameString) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    Files filesObject = new Files();
                    try {
                        filesObject.changeName(folderNameString);
                        filesObject.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                    } catch (NoSuchFieldException nse) {
                        // A failure here is only logged and the create request is still sent.
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment createNewFolder NoSuchFieldException:" + nse.toString());
                    }
                    // A subfolder request needs both the folder ID and the folder object;
                    // otherwise the folder goes to the workspace root. If neither is set, nothing
                    // is sent and no message is shown.
                    if (currentFolderID != null && mFilesObject != null) {
                        filesObject.setParentId(currentFolderID);
                        DocsSdkApiFetch.createNewSubFolder(filesObject, FolderTabFragment.this,
                                71, zTeamDriveAPIConnector);
                    } else if (mWorkspaceObject != null) {
                        filesObject.setParentId(mWorkspaceObject.getWorkspaceId());
                        DocsSdkApiFetch.createNewFolderInWorkspace(mWorkspaceObject, filesObject, FolderTabFragment.this,
                                70, zTeamDriveAPIConnector);
                    }
                }
            });
        } else {
            showToastMessage(10, getResources().getString(R.string.check_internet_connection));
        }
    }

    public void onNewFileObject(Object mObject) {
        if (mObject != null) {
            Files mFile = (Files) mObject;
            // The file is stored before filtering, so it reaches the database even when it is not
            // added to the visible list.
            FilesLoader.insertOrUpdateFilesObject(mFile);
            boolean fileFilterValue = checkFilesObjectFileFiltering(mFile);
            // At the workspace root (no folder object), the parent is compared with workspaceID;
            // inside a folder it is compared with that folder's resource ID. Files for any other
            // parent are stored but not listed.
            if (fileFilterValue && mWorkDriveListAdapter != null && mFilesObject == null &&
                        mFile.getParentId().equalsIgnoreCase(workspaceID)) {
                mWorkDriveListAdapter.addFileObject(mFile);
            } else if (fileFilterValue && mWorkDriveListAdapter != null && mFilesObject != null &&
                        mFile.getParentId().equalsIgnoreCase(mFilesObject.getResourceId())) {
                mWorkDriveListAdapter.addFileObject(mFile);
            }
        }
    }

    // Only the first filter value is checked against the file type
    private boolean checkFilesObjectFileFiltering(Files zohoFile) {
        // Every branch returns, so the loop never gets past its first element. An empty filter
        // list, a null criteria or a file with no type all fall through to true, so the file is
        // shown.
        if (mQueryCriteria != null && mQueryCriteria.filterValue != null && zohoFile.getType() != null) {
            for (String fileFilter : mQueryCriteria.filterValue) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment checkFilesObjectFileFiltering filterValue:" + fileFilter);
                if (fileFilter.equalsIgnoreCase("all")) {
                    return true;
                } else if (fileFilter.equalsIgnoreCase("folder") && !zohoFile.getType().equalsIgnoreCase("folder")) {
                    return false;
                } else if (fileFilter.equalsIgnoreCase("mydrafts") && !zohoFile.getType().equalsIgnoreCase("mydrafts")) {
                    return false;
                } else if (fileFilter.equalsIgnoreCase("documents") && !zohoFile.getType().equalsIgnoreCase("documents")) {
                    return false;
                } else if (fileFilter.equalsIgnoreCase("spreadsheets") && !zohoFile.getType().equalsIgnoreCase("spreadsheets")) {
                    return false;
                } else if (fileFilter.equalsIgnoreCase("presentations") && !zohoFile.getType().equalsIgnoreCase("presentations")) {
                    return false;
                } else if (fileFilter.equalsIgnoreCase("pdf") && !zohoFile.getType().equalsIgnoreCase("pdf")) {
                    return false;
                } else if (fileFilter.equalsIgnoreCase("images") && !zohoFile.getType().equalsIgnoreCase("image")) {
                    return false;
                } else if (fileFilter.equalsIgnoreCase("audio") && !zohoFile.getType().equalsIgnoreCase("audio")) {
                    return false;
                } else if (fileFilter.equalsIgnoreCase("video") && !zohoFile.getType().equalsIgnoreCase("video")) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }
}
