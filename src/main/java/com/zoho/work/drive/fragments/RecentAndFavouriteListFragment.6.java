package com.zoho.work.drive.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.PropertiesViewDialogFragment;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.viewer.utils.ViewerUtil;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists either recent or favourite files, chosen by itemToLoad. It also receives the results of
 * the API calls it starts. Each callback branches on the numeric request code, so a code here must
 * match the one used when the call was made.
 */
public class RecentAndFavouriteListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener, IActivityFragMenuListener, DocsWMSSyncManager.DocsWMSListener, IMultiSelectionListener, IFolderNavigationListener, IPermissionListener, ILottieAnimationListener {

    /**
     * 1 selects the recent list and 2 the favourites list. The favourite-toggle result only logs
     * for any other value.
     */
    private int itemToLoad;

    private ArrayList<String> folderNavigationListID = new ArrayList<>();
    private WorkDriveListAdapter mWorkDriveListAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MainActivity mMainActivity;
    /**
     * When this is non-null, clearing a favourite in the favourites list updates the row in place
     * instead of removing it.
     */
    private Files currentSubFolderFiles = null;
    /**
     * Filled lazily by getLicenseObject. It stays null for edition 1, so the lookup is re-entered
     * on every call.
     */
    private License mLicenseObject = null;
    private int mCurrentUserEdition;

    @Override
    public void onSuccessAPIObject(Object responseObject, boolean isSuccess, int requestCode) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject:" + isSuccess + ":" + requestCode);
        switch (requestCode) {
            // trash
            case 9:
                Files trashedFile = (Files) responseObject;
                mWorkDriveListAdapter.removeFileObject(trashedFile);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject PROPERTIES_OPTION_TRASH:" + trashedFile.name+":"+trashedFile.getResourceId());
                // The trashed row is kept and given status 51, unlike code 22 below, which deletes
                // the row.
                DataBaseManager.getInstance().updateQuery("table_files_info", "file_status", String.valueOf(51), "file_id", trashedFile.getResourceId());
                // Removes the item's own offline record and every offline record rooted under it.
                // This keeps no offline copy of trashed content.
                OfflineFoldersLoader.Companion.deleteOfflineSingleRecord(trashedFile.getResourceId(), null);
                OfflineFoldersLoader.Companion.deleteAllRecordFromRootParent(trashedFile.getResourceId());
                hideSimpleLoader();
                break;
            // rename of a root file
            case 24:
                Files renameFile = (Files) responseObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_RENAME_ROOT_FILE:" + renameFile.name);
                mWorkDriveListAdapter.updateFileObject(renameFile);
                DataBaseManager.getInstance().updateQuery("table_files_info", "file_name", renameFile.name, "file_id", renameFile.getResourceId());
                hideSimpleLoader();
                break;
            // rename of a sub folder file
            case 25:
                Files renameFolder = (Files) responseObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_RENAME_SUB_FOLDER_FILE:" + renameFolder.name);
                mWorkDriveListAdapter.updateFileObject(renameFolder);
                DataBaseManager.getInstance().updateQuery("table_files_info", "file_name", renameFolder.name, "file_id", renameFolder.getResourceId());
                hideSimpleLoader();
                break;
            // favourite toggled
            case 49:
                Files favoriteFile = (Files) responseObject;
                // In the favourites list there are three outcomes. A new favourite is updated in
                // place and announced. A cleared favourite inside an open subfolder is updated in
                // place. A cleared favourite at the top level is removed from the list and
                // announced.
                switch (itemToLoad) {
                    // recent files
                    case 1:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject RECENT_FILES Update:" + favoriteFile.name + ":" + favoriteFile.favorite + ":" + itemToLoad);
                        mWorkDriveListAdapter.updateFileObject(favoriteFile);
                        break;

                    // favourite files
                    case 2:
                        if (favoriteFile != null && favoriteFile.favorite) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_FILE_FAVOURITE Update 1:" + favoriteFile.name + ":" + favoriteFile.favorite + ":" + itemToLoad);
                            mWorkDriveListAdapter.updateFileObject(favoriteFile);
                            // "%s%s" joins the name and the message with nothing between them, so
                            // any separator must come from the string resource.
                            String filename = String.format("%s%s", favoriteFile.name, getContext().getResources().getString(R.string.status_msg_add_favourites));
                            showToastMessage(2, filename);
                        } else if (favoriteFile != null && currentSubFolderFiles != null) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_FILE_FAVOURITE Update 2:" + favoriteFile.name + ":" + favoriteFile.favorite + ":" + itemToLoad);
                            mWorkDriveListAdapter.updateFileObject(favoriteFile);
                        } else if (favoriteFile != null) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_FILE_FAVOURITE Remove:" + favoriteFile.name + ":" + favoriteFile.favorite + ":" + itemToLoad);
                            mWorkDriveListAdapter.removeFileObject(favoriteFile);
                            String filename = String.format("%s%s", favoriteFile.name, getContext().getResources().getString(R.string.status_msg_remove_favourites));
                            showToastMessage(3, filename);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_FILE_FAVOURITE Else-------");
                        }
                        break;
                    default:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_FILE_FAVOURITE default:" + favoriteFile.name + ":" + favoriteFile.favorite + ":" + itemToLoad);
                }
                // Stored whichever list is showing, so the local table reflects the new favourite
                // flag even for recent files.
                if (favoriteFile != null) {
                    FilesLoader.insertOrUpdateFilesObject(favoriteFile);
                }
                break;

            // mark as completed
            case 13:
                Files markCompletedFile = (Files) responseObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject PROPERTIES_MARK_COMPLETED File Name:" + markCompletedFile.name);
                // Only the local table is updated; the visible row is left as it is.
                FilesLoader.insertOrUpdateFilesObject(markCompletedFile);
                break;

            // file capabilities
            case 109:
                Files fileObj = (Files) responseObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject FILE_CAPABILITIES_OBJECT:" + fileObj.name);
                FilesLoader.insertOrUpdateFilesObject(fileObj);
                // The more-options menu opens only after the capabilities arrive, so it is built
                // from the refreshed object. onMoreButtonClick reads only the name and the object,
                // so the position and the null list have no effect there.
                onMoreButtonClick("more_button", 1, null, responseObject);
                hideSimpleLoader();
                break;

            // join team folder
            case 121:
                Workspace joinedWorkspace = (Workspace) responseObject;
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(joinedWorkspace);
                // A joined workspace is added to navigation only when its parent matches the
                // preferred team, compared without regard to case. Otherwise it is only stored
                // locally.
                if (mMainActivity != null && ZDocsPreference.instance.getPreferredTeamID() != null && joinedWorkspace.getParentId() != null && joinedWorkspace.getParentId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject JOIN_TEAM_FOLDER 1:" + joinedWorkspace.name + ":" + joinedWorkspace.getIsPartof() + ":" + joinedWorkspace.getWorkspaceId() + ":" + joinedWorkspace.getParentId());
                    mMainActivity.onAddTeamFolderFromNavigationList(joinedWorkspace);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject JOIN_TEAM_FOLDER 2:" + joinedWorkspace.name + ":" + joinedWorkspace.getIsPartof() + ":" + joinedWorkspace.getWorkspaceId() + ":" + joinedWorkspace.getParentId());
                }
                break;

            // leave team folder
            case 122:
                Workspace leftWorkspace = (Workspace) responseObject;
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(leftWorkspace);
                // Mirrors the join case: the workspace leaves navigation only when its parent is
                // the preferred team.
                if (mMainActivity != null && leftWorkspace.getParentId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_LEAVE_TEAM_FOLDER 1:" + leftWorkspace.name + ":" + leftWorkspace.getIsPartof() + ":" + leftWorkspace.getWorkspaceId());
                    mMainActivity.onDeleteTeamFolder(leftWorkspace);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_LEAVE_TEAM_FOLDER 2:" + leftWorkspace.name + ":" + leftWorkspace.getIsPartof() + ":" + leftWorkspace.getWorkspaceId());
                }
                break;

            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject default-------");
        }
    }


    @Override
    public void onSuccessAPIBoolean(boolean isSuccess, Object responseBoolean, String resourceId, int requestCode) {
        // trash from other folder
        if (requestCode == 22 && isSuccess) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIBoolean TYPE_TRASH_FROM_OTHER_FOLDER:" + resourceId);
            DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_id"}, new String[]{String.valueOf(resourceId)});
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIBoolean:" + isSuccess + ":" + requestCode + ":" + resourceId);
        }
    }

    @Override
    public void onApiException(Throwable error, int requestCode) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment onApiException:" + requestCode + ":" + error.toString());
        // All three loaders are cleared so no spinner stays up after a failed call. The token
        // check runs last, with the raw error.
        mSwipeRefreshLayout.setRefreshing(false);
        hideRefreshLoading();
        hideSimpleLoader();
        DocsSdkApiFetch.validatingOAuthToken(error);
    }

    @Override
    public void onSDKException(Throwable error, String errorMessage, int requestCode) {
        // "F7003" is the invalid OAuth token error id
        if (error != null && ((SDKException) error).getId().equalsIgnoreCase("F7003")) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSDKException INVALID_OAUTH_TOKEN_TOKEN_ID:" + requestCode + ":" + errorMessage);
            // An invalid token rebuilds the API connector and shows a generic message instead of
            // the SDK's text.
            ZohoDocsApplication.reInitiateZDocsAPIConnector();
            Toast.makeText(getContext(), R.string.went_wrong, Toast.LENGTH_SHORT).show();
        } else if (requestCode == 4008 || requestCode == 4009) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSDKException BATCH_FAVOURITE_FILES:" + requestCode + ":" + errorMessage);
        } else {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSDKException:" + requestCode + ":" + errorMessage);
            showToastMessage(4, errorMessage);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        hideRefreshLoading();
        hideSimpleLoader();
        DocsSdkApiFetch.validatingOAuthToken(error);
        // A failed favourite toggle returns the toolbar to the normal menu and drops the current
        // selection.
        if (requestCode == 49) {
            setNormalMenuAndRemoveSelectedItems();
        }
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onRxDisposable:" + disposable.isDisposed());
        // The subscription goes into the activity's shared composite, which holds it rather than
        // this fragment.
        BaseActivity.compositeDisposable.add(disposable);
    }



    @Override
    public void onListSelection(int pos, Object viewObj, List fileFolderList, String name, int adapterPosition, boolean isFileSelection) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment Click LIST onListSelection:" + name + ":" + adapterPosition);
        if (name == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment Click LIST onListSelection TAG is NULL-----:");
        } else if (name.equalsIgnoreCase(getResources().getString(R.string.tag_properties_fragment))) {
            // pos indexes fileFolderList here, not viewObj. workspace_id comes from the local
            // files table and is left out of the bundle when no row has it.
            Files fileObj = (Files) fileFolderList.get(pos);
            Bundle bundle = new Bundle();
            bundle.putInt("position", pos);
            bundle.putString("tag", name);
            bundle.putInt("edition_type", 10001);
            String workSpaceId = (String) DataBaseManager.getInstance().getColumnValue("workspace_id", "table_files_info", "file_id", fileObj.getResourceId(), 3);
            if(workSpaceId != null) {
                bundle.putString("workspace_id", workSpaceId);
            }
            bundle.putString("docs_file_id", fileObj.getResourceId());
            bundle.putString("docs_file_name", fileObj.name);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onMoreButtonClick fileObject:" + fileObj.name);
            PropertiesViewDialogFragment fragment = new PropertiesViewDialogFragment();
            fragment.show(getChildFragmentManager(), fragment.getTag());
            fragment.setArguments(bundle);

        } else if (name.equalsIgnoreCase("folder")) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment INavigationListener FOLDER navigation1:" + "folder");
            ((MainActivity) getActivity()).onUpdateMainFragmentTab(pos, fileFolderList, viewObj, "folder", isFileSelection);
        } else if (name.equalsIgnoreCase("list_multi_selection")) {
            Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            if (isFileSelection) {
                // Clears the toolbar before inflating the other layout, so the multi-selection and
                // main toolbars never appear together.
                toolbar.removeAllViewsInLayout();
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment INavigationListener FOLDER navigation:fileselection:" + adapterPosition);
                toolbar.addView(getActivity().getLayoutInflater().inflate(R.layout.multi_selection_toolbar, null));
            } else {
                toolbar.removeAllViewsInLayout();
                toolbar.addView(getActivity().getLayoutInflater().inflate(R.layout.main_toolbar_layout, null));
            }

        } else if (name.equalsIgnoreCase("search_folder_clicked")) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment Click LIST item - SEARCH_FOLDER_CLICKED:" + name + ":" + adapterPosition);
        } else {
            // In this fallback branch, viewObj must be a Files object.
            Files fileObj = (Files) viewObj;

            if(fileObj.status.intValue() == 4) {
                Bundle bundle = new Bundle();
                bundle.putString("document_ID", fileObj.getResourceId());
                onSaveInstanceState(bundle);
            }

            String workSpaceId = (String) DataBaseManager.getInstance().getColumnValue("workspace_id", "table_files_info", "file_id", fileObj.getResourceId(), 3);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment Click LIST item - So Viewer Activity is called:" + name + ":" + adapterPosition + ":" + fileObj.getConvEngineType());
            // The viewer opens directly when storage write permission is already held. Otherwise
            // it opens from the permission callback with the same captured file and workspace id.
            if(isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ViewerUtil.docsViewerActivity(getActivity(), fileObj, fileObj.getResourceId(), fileObj.name, false, false, false, fileObj.getResourceId(), null, 3, workSpaceId, false, null, folderNavigationListID, 8001, getFileViewerQueries(), null);
            } else {
                askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                    @Override
                    public void onPermissionGranted(int[] grantResults, int requestCode) {
                        // An empty result array is treated as a denial, alongside an explicit
                        // refusal.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // 1400 matches the request code passed to askPermissionFromUser above;
                            // any other code is ignored.
                            if (requestCode == 1400) {
                                ViewerUtil.docsViewerActivity(getActivity(), fileObj, fileObj.getResourceId(), fileObj.name, false, false, false, fileObj.getResourceId(), null, 3, workSpaceId, false, null, folderNavigationListID, 8001, getFileViewerQueries(), null);
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onListSelection permission not granted-------");
                            if (requestCode == 1400) {
                                DisplayUtils.showToast(getContext(), getContext().getResources().getString(R.string.storage_deny_permission_msg));

                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Returns the license for the user's edition, or null. Edition 1 never has one, edition 2 is
     * looked up by the preferred team id, and edition 3 by the enterprise id. A null result is not
     * cached, so the lookup repeats on the next call.
     */
    public License getLicenseObject() {
        if(mLicenseObject == null) {
            // The edition is read from preferences only while the field holds -1. Any other value
            // is used as it stands.
            if(mCurrentUserEdition == -1) {
                mCurrentUserEdition = ZDocsUserPreference.instance.getOrganizationType();
            }
            switch (mCurrentUserEdition) {
                // personal edition
                case 1:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment getLicenseObject PERSONAL_EDITION--------");
                    break;
                // team edition
                case 2:
                    mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
                    break;
                // enterprise edition
                case 3:
                    mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ", new String[]{ZDocsUserPreference.instance.getEnterpriseID()});
                    break;

            }
        }
        return mLicenseObject;
    }


    @Override
    public void onMoreButtonClick(String name, int adapterPosition, List filefolderlist, Object viewobj) {
        // A null object does nothing. "icon_click" opens the properties sheet with no arguments,
        // and "more_button" passes the file on with both flags false.
        if (viewobj != null) {
            Files fileObject = (Files) viewobj;
            if (name.equalsIgnoreCase("icon_click")) {
                PropertiesViewDialogFragment fragment = new PropertiesViewDialogFragment();
                fragment.show(getChildFragmentManager(), fragment.getTag());
            } else if (name.equalsIgnoreCase("more_button")) {
                handleFileMoreObject(fileObject, false, false);
            }
        }
    }
}
