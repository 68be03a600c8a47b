package com.zoho.work.drive.fragments;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.model.Devices;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Link;
import com.zoho.teamdrive.sdk.model.Notification;
import com.zoho.teamdrive.sdk.model.Settings;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DevicesLoader;
import com.zoho.work.drive.database.IDocsDBCursorListener;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.database.loaders.SettingsLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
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
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.PrintLogUtils;

/**
 * Folder list screen. It reacts to API and database callbacks and keeps its adapter in step with
 * the local file tables.
 */
public class FolderTabFragment<T> extends BaseFragment implements View.OnClickListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>, IDocsDBCursorListener, IActivityFragMenuListener, View.OnKeyListener, IMultiSelectionListener, IFolderNavigationListener, SwipeRefreshLayout.OnRefreshListener, IDocsBooleanListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener {

    private RecyclerView mRecyclerView;
    public WorkDriveListAdapter mWorkDriveListAdapter;
    /**
     * Stays null until set. Every comparison against it then fails, so top-level updates are
     * skipped.
     */
    public String workspaceID = null;
    /**
     * The open folder. Null is treated as the workspace's top level in the update cases below.
     */
    private Files mFilesObject = null;
    private Files mNewlyCreatedSubFolder = null;
    private boolean teamAllowExternalSharing = false;
    private boolean workSpaceAllowExternalSharing = false;
    /**
     * Starts false. It only changes when workspace settings arrive with a non-null viewer-download
     * value.
     */
    private boolean isTeamFolderAllowDownload = false;
    /**
     * Non-null once the logout alert has been built. This keeps the alert to one per fragment.
     */
    private AlertDialog logOutAlertDialog = null;

    /**
     * Applies one API response to the list, the local database and the fragment's flags, chosen by
     * aType. The log text in each case names the type it handles.
     */
    @Override
    public void onSuccessAPIObject(Object object, boolean removeLoader, int aType) {
        // A null object is logged and dropped here, so no case below has to null-check it. Every
        // case except 108 casts without checking, so an object whose class does not match aType
        // throws ClassCastException.
        if(object == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject NULL------" + aType + ":" + object);
            return;
        }

            switch (aType) {
                case 70:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_CREATE_NEW_FOLDER_ROOT FileName:" + object);
                    onNewFileObject(object);
                    mNewlyCreatedSubFolder = (Files) object;
                    // This needs mRecyclerView to be set, or it throws when a create response
                    // arrives.
                    mRecyclerView.smoothScrollToPosition(0);
                    break;

                case 71:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_CREATE_SUB_FOLDER FileName:" + object);
                    onNewFileObject(object);
                    mNewlyCreatedSubFolder = (Files) object;
                    mRecyclerView.smoothScrollToPosition(0);
                    break;

                case 24:
                    Files mRenameFiles = (Files) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_RENAME_ROOT_FILE:" + mRenameFiles.name);
                    toUpdateFileObject(mRenameFiles, true);
                    break;

                case 9:
                    Files filesObject = (Files) object;
                    // The file leaves the visible list first. Its row is kept with file_status set
                    // to 51 rather than deleted. Then its own offline record and every offline
                    // record under it as root parent are removed.
                    mWorkDriveListAdapter.removeFileObject(filesObject);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject PROPERTIES_OPTION_TRASH:" + filesObject.name + ":" + filesObject.getResourceId());
                    DataBaseManager.getInstance().updateQuery("table_files_info", "file_status", String.valueOf(51), "file_id", filesObject.getResourceId());
                    OfflineFoldersLoader.Companion.deleteOfflineSingleRecord(filesObject.getResourceId(), null);
                    OfflineFoldersLoader.Companion.deleteAllRecordFromRootParent(filesObject.getResourceId());
                    hideLottieLoaderView();
                    break;

                case 13:
                case 126:
                    Files filesObject1 = (Files) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject PROPERTIES_MARK_COMPLETED File Name:" + filesObject1.name);
                    FilesLoader.insertOrUpdateFilesObject(filesObject1);
                    mWorkDriveListAdapter.updateFileObject(filesObject1);
                    // 126 also opens the share screen for the updated file
                    if (aType == 126) {
                        hideLottieLoaderView();
                        callShareFragment(filesObject1);
                    }
                    break;

                case 50:
                    onNewFileObject(object);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_FILE_OBJECT FileName-----");
                    break;

                case 49:
                    Files mFavoriteFilesObject = (Files) object;
                    // The boolean is stored as 1 or 0 in file_favorite through updateQuery.
                    // insertOrUpdateFilesObject then writes the full object as well.
                    int favoriteStatus = mFavoriteFilesObject.favorite ? 1 : 0;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_FILE_FAVOURITE:" + mFavoriteFilesObject.name + ":" + mFavoriteFilesObject.favorite + ":" + favoriteStatus);
                    DataBaseManager.getInstance().updateQuery("table_files_info", "file_favorite", String.valueOf(favoriteStatus), "file_id", mFavoriteFilesObject.getResourceId());
                    FilesLoader.insertOrUpdateFilesObject(mFavoriteFilesObject);
                   // A null mFilesObject is treated as the workspace's top level, so matching is
                   // by library id. Inside a folder, matching is by the parent id of the open
                   // folder. If workspaceID is null, equalsIgnoreCase returns false and the else
                   // branch runs. A null library or parent id throws.
                   if(mFilesObject == null && mFavoriteFilesObject.getLibraryId().equalsIgnoreCase(workspaceID)) {
                       PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_FILE_FAVOURITE 2:" + mFavoriteFilesObject.name + ":" + mFavoriteFilesObject.favorite + ":" + favoriteStatus);
                       mWorkDriveListAdapter.updateFileObject(mFavoriteFilesObject);
                    } else if(mFilesObject != null && mFavoriteFilesObject.getParentId().equalsIgnoreCase(mFilesObject.getParentId())) {
                       PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_FILE_FAVOURITE 1:" + mFavoriteFilesObject.name + ":" + mFavoriteFilesObject.favorite + ":" + favoriteStatus);
                       mWorkDriveListAdapter.updateFileObject(mFavoriteFilesObject);
                    } else {
                       PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_FILE_FAVOURITE ELSE:" + mFavoriteFilesObject.name + ":" + mFavoriteFilesObject.favorite + ":" + favoriteStatus);
                   }
                    // The toast is skipped when the fragment has no context. The file name is
                    // joined to the message with no separator.
                    if(getContext() != null) {
                        if (mFavoriteFilesObject.favorite) {
                            DisplayUtils.showToast(getContext(), mFavoriteFilesObject.name + getContext().getResources().getString(R.string.status_msg_add_favourites));
                        } else {
                            DisplayUtils.showToast(getContext(), mFavoriteFilesObject.name + getContext().getResources().getString(R.string.status_msg_remove_favourites));
                        }
                    }
                    break;

                case 76:
                    Files mUploadObject = (Files) object;
                    FilesLoader.insertOrUpdateFilesObject(mUploadObject);
                    // The file is always persisted above, but it is only added to the list if it
                    // passes the filter and its parent is either the open folder or, when none
                    // matches, the workspace root. Anything else stays in the database only.
                    boolean fileFilter = checkFilesObjectFileFiltering(mUploadObject);
                    if (fileFilter && mFilesObject != null && mFilesObject.getResourceId().equalsIgnoreCase(mUploadObject.getParentId())) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPLOAD_FILE_OBJECT 1:" + mUploadObject.name + ":"+mUploadObject.getExtn() + ":"+mUploadObject.getType()+":"+mUploadObject.getServiceType());
                        mWorkDriveListAdapter.addFileObject(mUploadObject);
                    } else if (fileFilter && workspaceID != null && workspaceID.equalsIgnoreCase(mUploadObject.getParentId())) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPLOAD_FILE_OBJECT 2:" +  mUploadObject.name + ":"+mUploadObject.getExtn() + ":"+mUploadObject.getType()+":"+mUploadObject.getServiceType() );
                        mWorkDriveListAdapter.addFileObject(mUploadObject);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPLOAD_FILE_OBJECT 3:" + mUploadObject.name + ":"+mUploadObject.getParentId());
                    }
                    break;

                case 123:
                    Files mThumbnailObject = (Files) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_CREATE_FILE_THUMBNAIL:" + mThumbnailObject.name);
                    toUpdateFileObject(mThumbnailObject, true);
                    break;

                case 93:
                     Settings aWorkSpacesettings = (Settings) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_WORKSPACE_SETTINGS:"+aWorkSpacesettings.allowExternalSharing+":"+aWorkSpacesettings.getIsDocumentConversion());
                    workSpaceAllowExternalSharing = aWorkSpacesettings.allowExternalSharing;
                    // getCanViewerDownload may return null. This guard avoids unboxing null into
                    // the primitive field and keeps the previous value when the setting is absent.
                    if(aWorkSpacesettings.getCanViewerDownload() != null) {
                        isTeamFolderAllowDownload = aWorkSpacesettings.getCanViewerDownload();
                    }
                    SettingsLoader.insertOrUpdateSettingsObject(aWorkSpacesettings);
                    // The fetch record for type 93 uses workspaceID both as the record id and as
                    // its parent.
                    APIFetchLoader.insertApiFetchID(workspaceID, workspaceID, 93);
                    break;

                case 54:
                    Workspace aWorkspace = (Workspace) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_WORKSPACE_OBJECT:"+aWorkspace.name);
                    break;

                case 61:
                    Workspace aLeaveWorkspace = (Workspace) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_LEAVE_WORKSPACE:"+aLeaveWorkspace.name+":"+aLeaveWorkspace.getIsPartof());
                    break;

                case 99:
                    Link aLinkObject = (Link) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_FILE_SHARE_LINK_OBJECT:"+aLinkObject.linkName+":"+aLinkObject.getCreatedBy());
                    break;

                case 97:
                    Notification notification =(Notification)object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_NOTIFICATION_OBJECT:"+notification.getEventByUser());
                    break;

                case 108:
                    // This is the only case that checks the type before casting. Any other object
                    // is dropped silently, with no log.
                    if(!(object instanceof License)) {
                        return;
                    }
                    License license = (License) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_TEAM_LICENSE:"+license.getDisplayPlanType()+":"+license.getDisplayStatus());
                    LicenseLoader.insertOrUpdateLicenseObject(license);
                    // Both fetch timestamps are set to the same current time.
                    ZDocsPreference.instance.saveAPIFetchPreference(System.currentTimeMillis(), System.currentTimeMillis());
                    ZDocsPreference.instance.setUserLicensePlanType(license.getPlanType());
                    break;

                case 105:
                    Files mUpdateFileObject = (Files)object;
                    FilesLoader.insertOrUpdateFilesObject(mUpdateFileObject);
                    // The offline data is copied onto the object after insertOrUpdateFilesObject
                    // has already run. Only the copy passed to the adapter carries it, not the row
                    // just written to the files table.
                    Files tempFileObject = OfflineFoldersLoader.Companion.getOfflineFilesObjectFromDB("file_id = ?", new String[]{mUpdateFileObject.getResourceId()});
                        if (tempFileObject != null) {
                            mUpdateFileObject.setOfflineData(tempFileObject.getOfflineData());
                        }
                    if(mFilesObject == null && mUpdateFileObject.getLibraryId().equalsIgnoreCase(workspaceID)) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPDATE_FILE_OBJECT 1:"+ mUpdateFileObject.name + ":"+mUpdateFileObject.status+":"+mUpdateFileObject.favorite);
                        mWorkDriveListAdapter.updateFileObject(mUpdateFileObject);
                    } else if(mFilesObject != null && mUpdateFileObject.getParentId().equalsIgnoreCase(mFilesObject.getParentId())) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPDATE_FILE_OBJECT 2:"+ mUpdateFileObject.name + ":"+mUpdateFileObject.status+":"+mUpdateFileObject.favorite);
                        mWorkDriveListAdapter.updateFileObject(mUpdateFileObject);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPDATE_FILE_OBJECT ELSE:"+ mUpdateFileObject.name + ":"+mUpdateFileObject.status+":"+mUpdateFileObject.favorite);
                    }
                    break;

                case 120:
                    Settings aSettings = (Settings) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TEAM_SETTINGS_OBJECT:"+aSettings.allowExternalSharing+":"+aSettings.getIsDocumentConversion());
                    // Team settings only update the team sharing flag. The download flag is taken
                    // from workspace settings alone.
                    teamAllowExternalSharing = aSettings.allowExternalSharing;
                    SettingsLoader.insertOrUpdateSettingsObject(aSettings);
                    break;

                case 134:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_VIEW_PREF_BATCH_TEAM_FOLDER----");
                    Workspace viewPrefWorkSpace = (Workspace) object;
                    WorkSpaceLoader.insertOrUpdateWorkspaceObject(viewPrefWorkSpace);
                    break;

                case 135:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_VIEW_PREF_BATCH_SUB_FOLDER----");
                    Files viewPrefFileObject = (Files)object;
                            FilesLoader.insertOrUpdateFilesObject(viewPrefFileObject);
                    // When the response is for the open folder, the field is replaced so later
                    // parent comparisons use the refreshed object.
                    if (mFilesObject != null && (viewPrefFileObject.getResourceId().equalsIgnoreCase(mFilesObject.getResourceId()))) {
                        mFilesObject = viewPrefFileObject;
                    }
                    break;
                case 203:
                    Files mMarkComplete = (Files)object;
                    FilesLoader.insertOrUpdateFilesObject(mMarkComplete);
                    if(mFilesObject == null && mMarkComplete.getLibraryId().equalsIgnoreCase(workspaceID)) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_WMS_UPLOAD_VERSION 2:"+ mMarkComplete.name + ":"+mMarkComplete.status+":"+mMarkComplete.favorite);
                        mWorkDriveListAdapter.updateFileObject(mMarkComplete);
                    } else if(mFilesObject != null && mMarkComplete.getParentId().equalsIgnoreCase(mFilesObject.getParentId())) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_WMS_UPLOAD_VERSION 1:"+ mMarkComplete.name + ":"+mMarkComplete.status+":"+mMarkComplete.favorite);
                        mWorkDriveListAdapter.updateFileObject(mMarkComplete);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_WMS_UPLOAD_VERSION ELSE:"+ mMarkComplete.name + ":"+mMarkComplete.status+":"+mMarkComplete.favorite);
                    }
                    break;

                case 107:
                    Files instantUploadFD = (Files)object;
                    FilesLoader.insertOrUpdateFilesObject(instantUploadFD);
                    // Unlike cases 105 and 203, the parent check comes first and the library check
                    // has no mFilesObject null test. A file in the open workspace's library is
                    // updated even when a folder is open and its parent differs.
                    if(mFilesObject != null && instantUploadFD.getParentId().equalsIgnoreCase(mFilesObject.getParentId())) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_WMS_MARK_AS_COMPLETE 1:"+instantUploadFD.name+":"+instantUploadFD.status);
                        mWorkDriveListAdapter.updateFileObject(instantUploadFD);
                    } else if(instantUploadFD.getLibraryId().equalsIgnoreCase(workspaceID)) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_WMS_MARK_AS_COMPLETE 2:"+instantUploadFD.name+":"+instantUploadFD.status);
                        mWorkDriveListAdapter.updateFileObject(instantUploadFD);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_WMS_MARK_AS_COMPLETE ELSE:"+instantUploadFD.name+":"+instantUploadFD.status);
                    }
                    break;

                case 132:
                    Files uploadFilesObject = (Files) object;
                    FilesLoader.insertOrUpdateFilesObject(uploadFilesObject);
                    // fileFilter is the variable declared in case 76. Java scopes it to the whole
                    // switch block, so it is only assigned here. Renaming it, or moving the
                    // declaration in case 76 into braces, stops this case from compiling.
                    fileFilter = checkFilesObjectFileFiltering(uploadFilesObject);
                    if (fileFilter && mFilesObject != null && mFilesObject.getResourceId().equalsIgnoreCase(uploadFilesObject.getParentId())) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPLOAD_PROGRESS_FILE_OBJECT 1:" + uploadFilesObject.name + ":"+uploadFilesObject.getExtn() + ":"+uploadFilesObject.getType()+":"+uploadFilesObject.getServiceType());
                        mWorkDriveListAdapter.addFileObject(uploadFilesObject);
                    } else if (fileFilter && workspaceID != null && workspaceID.equalsIgnoreCase(uploadFilesObject.getParentId())) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPLOAD_PROGRESS_FILE_OBJECT 2:" +  uploadFilesObject.name + ":"+uploadFilesObject.getExtn() + ":"+uploadFilesObject.getType()+":"+uploadFilesObject.getServiceType() );
                        mWorkDriveListAdapter.addFileObject(uploadFilesObject);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPLOAD_PROGRESS_FILE_OBJECT 3:" + uploadFilesObject.name + ":"+uploadFilesObject.getParentId());
                    }
                    break;
                case 125:
                    Devices aDevices = (Devices)object;
                    DevicesLoader.Companion.insertOrUpdateDeviceObject(aDevices);
                    // status 3: the device has been removed by the admin
                    if(aDevices.getStatus() == 3) {
                        // The alert is only raised under MainActivity, since the logout action it
                        // offers calls MainActivity.appLogOut. In any other host the removal is
                        // only logged.
                        if (getActivity() instanceof MainActivity) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject CURRENT_DEVICE_MANAGEMENT 1:" + aDevices.getDeviceName() + ":" + aDevices.getStatus() + ":"+aDevices.getId());
                            showLogoutAlert();
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject CURRENT_DEVICE_MANAGEMENT 2:" + aDevices.getDeviceName() + ":" + aDevices.getStatus() + ":"+aDevices.getId());
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject CURRENT_DEVICE_MANAGEMENT default:" + aDevices.getDeviceName() + ":" + aDevices.getStatus() + ":"+aDevices.getId());
                    }
                    break;
                default:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject default:"+aType);
                    break;
            }
    }

    /**
     * Builds and shows the removed-device alert once. Later calls do nothing while the field is
     * set.
     */
    private void showLogoutAlert() {
        // The dialog field is never reset to null. Once the logout alert has been built, later
        // status-3 device responses in this fragment show nothing more. The isAdded check keeps a
        // detached fragment from building a dialog on a stale activity.
        if(logOutAlertDialog == null && getActivity() != null && isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The dialog cannot be cancelled, so the positive button is the only way to dismiss
            // it.
            builder.setMessage(R.string.admin_removed_your_device)
                    .setCancelable(false)
                    .setPositiveButton(R.string.app_settings_logout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The activity is checked again at click time because the fragment may
                            // have been detached after the dialog was shown.
                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).appLogOut(false);
                            }
                        }
                    });
            logOutAlertDialog = builder.create();
            logOutAlertDialog.show();
        }
    }
}
