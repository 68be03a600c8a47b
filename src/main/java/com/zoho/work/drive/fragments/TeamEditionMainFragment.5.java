package com.zoho.work.drive.fragments;

import android.Manifest;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.api.ZDocsUploads;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.components.ZohoSheetUtils;
import com.zoho.work.drive.components.ZohoShowUtils;
import com.zoho.work.drive.components.ZohoWriterUtils;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.GroupsLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsMultiSelectionMenuListener;
import com.zoho.work.drive.interfaces.IFilesViewPreferenceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IWorkSpaceObjectListener;
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the team-edition pager of BaseFragment pages. It routes floating-action uploads,
 * permission prompts and API and WMS results to the current page, the database loaders and
 * MainActivity.
 */
public class TeamEditionMainFragment extends BaseFragment implements View.OnClickListener,
        FabBottomSheet.IDocsFloatingActionsButton, IDocsMultiSelectionMenuListener, IDocsApiResponseListener, DocsWMSSyncManager.DocsWMSListener,IFilesViewPreferenceListener, IWorkSpaceObjectListener, IWDBottomSheetListener, IActivityAttachListener {

    /**
     * Entries are looked up by viewPager.getCurrentItem(), so each index here has to match the
     * position of the same page in the pager.
     */
    public ArrayList<BaseFragment> fragmentsList = new ArrayList<>();
    private MainActivity mMainActivity;
    private ViewPager viewPager;
    private FolderTabFragment folderTabFragment;
    private IActivityFragMenuListener iActivityFragMenuListener;

    public Workspace mWorkspaceObject = null;
    private String mWorkspaceID;
    /**
     * Holds the permissions of the open workspace, and is replaced only by non-empty results for
     * actions 28 and 119.
     */
    private List<Permission> mPermissionList = new ArrayList<>();

    // Default sort order is descending
    private boolean isOrderByAscending = false;

    private OnCreateShortcutListener onCreateShortcutListener;

    private IActivityAttachListener onAttachListener;

    public interface OnCreateShortcutListener
    {
        void onCreateShortcut();
    }

    /**
     * Maps the localized filter and sort labels from the menu to the API values and hands the
     * query to the activity. Labels are compared with getString, so the fragment must be attached.
     * A null criteriaFilter or criteriaSort throws, and iActivityFragMenuListener must already be
     * set.
     */
    private void doChangesToList(String criteriaFilter, String criteriaSort, boolean isVisibleLoader) {

        QueryCriteria queryCriteria = new QueryCriteria();
        List<String> filterType = new ArrayList<String>();
        List<String> filterValue = new ArrayList<String>();

        // filterType and filterValue are read as parallel lists: the single key "type" pairs with
        // the single value added below.
        filterType.add("type");

        if (criteriaFilter.equals(getString(R.string.filter_all)))
        {
            filterValue.add("all");

        } else if (criteriaFilter.equals(getString(R.string.filter_folders))) {
            filterValue.add("folder");

        } else if (criteriaFilter.equals(getString(R.string.filter_my_drafts))) {
            filterValue.add("mydrafts");

        } else if (criteriaFilter.equals(getString(R.string.filter_documents))){
            filterValue.add("documents");

        } else if (criteriaFilter.equals(getString(R.string.filter_spreadsheet))) {
            filterValue.add("spreadsheets");

        } else if (criteriaFilter.equals(getString(R.string.filter_presentation))) {
            filterValue.add("presentations");

        } else if (criteriaFilter.equals(getString(R.string.filter_pdf))) {
            filterValue.add("pdf");

        } else if (criteriaFilter.equals(getString(R.string.filter_images))) {
            filterValue.add("images");

        }else if (criteriaFilter.equals(getString(R.string.filter_audio)))
        {
            filterValue.add("audio");

        }else if (criteriaFilter.equals(getString(R.string.filter_videos)))
        {
            filterValue.add("video");

        }else {

            // An unrecognized filter label, such as one from an older locale, falls back to "all"
            // instead of failing.
            filterValue.add("all");
            }

        if (criteriaSort.equals(getString(R.string.sort_name))) {
            queryCriteria.sortType = "name";

        } else if (criteriaSort.equals(getString(R.string.sort_last_modified))) {
            queryCriteria.sortType = "last_modified";

        } else if (criteriaSort.equals(getString(R.string.sort_created_time))) {

            queryCriteria.sortType = "created_time";

        }else {
            // An unrecognized sort label falls back to "last_modified".
            queryCriteria.sortType = "last_modified";

        }

        if (filterValue.size() == 0) {
            filterValue.add("all");
        }
        // Every branch above adds exactly one value, so both lists hold one entry each, for
        // example ["type"] and ["pdf"].
        queryCriteria.setFilterType(filterType);
        queryCriteria.setFilterValue(filterValue);

        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check TeamEditionMainFragment doChangesToList 4:" + criteriaFilter + ":"+ criteriaSort);
        // With the field's default of false, a query is sent as "desc".
        if (isOrderByAscending) {
            queryCriteria.setSortOrder("asc");

        }else {
            queryCriteria.setSortOrder("desc");
        }

        iActivityFragMenuListener.updateListWithCriteria(queryCriteria, criteriaFilter, criteriaSort, isOrderByAscending, isVisibleLoader);
    }

    @Override
    public void checkCameraPermission() {
        boolean isGranted = isPermissionGrantedOrNot(Manifest.permission.CAMERA);
        if (!isGranted) {
            askPermissionFromUser(Manifest.permission.CAMERA, 1200, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestCode) {
                    // Android delivers an empty grantResults when the permission request is
                    // interrupted, so the length check treats that as a denial.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // 1200 must match the request code passed to askPermissionFromUser above,
                        // or the grant is ignored.
                        if(requestCode == 1200)
                        {
                            clearMultiSelectedItems();
                            // The current page is cast to FolderTabFragment without a check, so
                            // camera upload assumes the pager shows a FolderTabFragment.
                            String folderID = ((FolderTabFragment) fragmentsList.get(viewPager.getCurrentItem())).getCurrentFolderID();
                            ZDocsUploads.onDocsCameraUpload(getContext(), mWorkspaceID, folderID, 2014, onAttachListener);
                            // The receiver is registered only after the upload is started, on the
                            // activity rather than this fragment.
                            mMainActivity.registerReceiver(uploadReceiver, new IntentFilter("com.zoho.work.drive.upload.services.UploadServices"));
                        }
                    } else {
                        //We don't have camera permission. So show a warning
                        if(requestCode == 1200)
                        {
                            DisplayUtils.showToast(getContext(), getContext().getResources().getString(R.string.camera_deny_permission_msg));
                        }
                    }
                }
            });
        }
        else
        {
            String folderID = ((FolderTabFragment) fragmentsList.get(viewPager.getCurrentItem())).getCurrentFolderID();
            ZDocsUploads.onDocsCameraUpload(getContext(), mWorkspaceID, folderID, 2014, onAttachListener);
            getActivity().registerReceiver(uploadReceiver, new IntentFilter("com.zoho.work.drive.upload.services.UploadServices"));
        }
    }

    @Override
    public void onVoiceRecording() {

        // check internet connection is present
        if (!NetworkUtil.isOnline() && isAdded()) {
            Toast.makeText(ZohoDocsApplication.getContext(),
                    getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
            return;
        }

        // Show recording dialog
        showRecordingDialog();
    }

    @Override
    public void checkUploadPermission(final boolean isCameraUpload) {
        boolean isGranted = isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!isGranted) {
            askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestCode) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        // 1400 must match the request code passed to askPermissionFromUser above.
                        if(requestCode == 1400)
                        {
                            if(isCameraUpload) // Camera Upload
                            {
                                checkCameraPermission();
                            }else
                            {
                                onUploadFromMobile();
                            }

                        }
                    } else {
                        //We don't have storage permission. So show a warning
                        if(requestCode == 1400)
                        {
                            DisplayUtils.showToast(getContext(), getContext().getResources().getString(R.string.storage_deny_permission_msg));
                        }
                    }
                }
            });
        } else {
            if(isCameraUpload) // Camera Upload
            {
                checkCameraPermission();
            }else // Normal Upload
            {
                onUploadFromMobile();
            }
        }
    }

    @Override
    public void onUploadFromMobile() {
        // Nothing happens unless the current page is a FolderTabFragment, and multi-selection is
        // cleared only in that case.
        BaseFragment fragment = fragmentsList.get(viewPager.getCurrentItem());
        if (fragment instanceof FolderTabFragment) {
            clearMultiSelectedItems();
            ((FolderTabFragment) fragment).doFileUpload();
        }
    }

    /**
     * The result goes only to the page shown now. If the user has switched to another tab, the
     * completion is not delivered to any page.
     */
    public void uploadFinished(String mFilePath, String mResourceID, String mFocusId, boolean isSucess) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check TeamEditionMainFragment uploadFinished------------");
        BaseFragment fragment = fragmentsList.get(viewPager.getCurrentItem());
        if (fragment instanceof FolderTabFragment) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check TeamEditionMainFragment uploadFinished FolderTabFragment:" + mFilePath + ":"
                            + fragment.getClass().getName());
            ((FolderTabFragment) fragment).onFileUploadFinished(mFilePath, mResourceID, mFocusId, isSucess);

        }
    }

    /**
     * Replaces any earlier listener, and passing null clears it.
     */
    public void setOnCreateShortcutListener(OnCreateShortcutListener onCreateShortcutListener) {
        this.onCreateShortcutListener = onCreateShortcutListener;
    }

    /**
     * A null list is ignored for every action id, while an empty list is handled per case below.
     */
    @Override
    public void onSuccessAPIObjectList(List mList, Object mObject, String mResourceID, boolean isSuccess, int mAPIActionID) {

        if (mList == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check TeamEditionMainFragment onSuccessAPIObjectList List NULL-------");
            return;
        }

        switch (mAPIActionID) {
            case 28:
                // An empty result leaves the stored rows and mPermissionList unchanged. A
                // non-empty one deletes first, so the new list replaces, rather than merges with,
                // the rows for mResourceID.
                if (mList.size() > 0) {
                    PermissionsLoader.deletePermissionsFromFileID(mResourceID);
                    PermissionsLoader.insertPermissionsInfoList(mList, mResourceID);

                    // The fetch is recorded under mResourceID as both ids with action 28.
                    APIFetchLoader.insertApiFetchID(mResourceID, mResourceID, 28);

                    mPermissionList.clear();
                    mPermissionList.addAll(mList);
                }
                break;

            case 49:

                // The loader is hidden even when there is no folder tab to update, so it does not
                // stay on screen.
                if (folderTabFragment != null) {
                    folderTabFragment.onMultiSelectionAPI(mList, 49);
                    folderTabFragment.removeSelectedItems();
                    visibleNormalMenu();
                }
                hideLottieLoaderView();

                break;

            case 110:
                // Unlike 28 and 119, this inserts without deleting first and does not touch
                // mPermissionList.
                PermissionsLoader.insertPermissionsInfoList(mList, mResourceID);
                break;

            case 119:
                if (mList.size() > 0) {
                    PermissionsLoader.deletePermissionsFromFileID(mResourceID);
                    PermissionsLoader.insertPermissionsInfoList(mList, mResourceID);

                    //Keep the permission list only when it belongs to the current workspace
                    if (mResourceID != null && mWorkspaceObject != null) {
                        if (mWorkspaceObject.getWorkspaceId().equalsIgnoreCase(mResourceID)) {
                            mPermissionList.clear();
                            mPermissionList.addAll(mList);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccessAPIObject(Object mObject, boolean isSuccess, int mAPIActionID) {
        // A null object is ignored for every action. For the rest, each case casts mObject to the
        // type its action id implies, so the id and the object type must agree or the cast throws
        // ClassCastException.
        if(mObject == null)
        {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                    "-------Check TeamEditionMainFragment onSuccessAPIObject default NULL------");
            return;
        }
        switch (mAPIActionID) {

            // Permission object
            case 12: {
                Permission permission = (Permission) mObject;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_PERMISSION_OBJECT:"
                                + permission.getDisplayName());
                PermissionsLoader.insertOrUpdatePermissionObject(permission, permission.getResourceId());
                // The permission is stored before the fetch record is deleted. If the store
                // throws, the record stays.
                APIFetchLoader.deleteSingleRecordItem(permission.getResourceId(), 10);
                break;
            }

            // Workspace created
            case 53: {
                Workspace workspace = (Workspace) mObject;
                // When the created workspace is the one already open, it goes only to
                // onCurrentTeamFolderObject. It is not written to WorkSpaceLoader here and not
                // added to the navigation list, so the break inside the if is what skips those
                // steps.
                if (mWorkspaceID != null && workspace.getWorkspaceId().equalsIgnoreCase(mWorkspaceID)) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                            "-----Check TeamEditionMainFragment onSuccessAPIObject WMS_CREATE_WORKSPACE_OBJECT 1:"
                                    + mAPIActionID + ":" + workspace.name + ":" + workspace.getRoleId() + ":"
                                    + workspace.getWorkspaceId());
                    onCurrentTeamFolderObject(53, workspace);
                    break;
                }
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace);
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject WMS_CREATE_WORKSPACE_OBJECT 2:"
                                + mAPIActionID + ":" + workspace.name + ":" + workspace.getRoleId() + ":"
                                + workspace.getWorkspaceId());
                // Only workspaces other than the open one are added to the navigation list here.
                mMainActivity.onAddTeamFolderFromNavigationList(workspace);
                break;
            }

            // Workspace object
            case 54:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject WORKSPACE_OBJECT------");
                onCurrentTeamFolderObject(54, (Workspace) mObject);
                break;

            // Workspace updated
            case 55: {
                Workspace workspace = (Workspace) mObject;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject UPDATE_WORKSPACE_OBJECT:"
                                + workspace.name + ":" + workspace.getRoleId() + ":"
                                + workspace.getWorkspaceId());
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace);
                break;
            }

            // Leave workspace
            case 61: {
                Workspace workspace = (Workspace) mObject;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-------Check TeamEditionMainFragment onSuccessAPIObject TYPE_LEAVE_WORKSPACE 1:"
                                + workspace.name + ":" + workspace.getIsPartof() + ":" + workspace.getWorkspaceId());
                // The launcher shortcut is removed before onSuccessLeaveWorkspace runs, so it goes
                // away even if the leave handling fails later.
                BaseActivity.removeShortcut(workspace.getWorkspaceId(), workspace.name);
                onSuccessLeaveWorkspace(workspace, true);
                break;
            }

            // New Zoho Sheet created
            case 64: {
                Files files = (Files) mObject;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_CREATE_NEW_ZOHO_SHEET:"
                                + files.name + ":" + files.getResourceId());
                ZohoSheetUtils.openZohoSheet(getActivity(), true, files.getResourceId(), files.getParentId());
                hideLottieLoaderView();
                break;
            }

            // New Writer document created
            case 66: {
                Files files = (Files) mObject;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject type:" + mAPIActionID + ":"
                                + files.name + ":" + files.getResourceId());
                // Opening the document needs an activity, but the loader is hidden either way.
                if (getActivity() != null) {
                    ZohoWriterUtils.openWriterDocument(getActivity(), files.getResourceId(), files.getParentId());
                }
                hideLottieLoaderView();
                break;
            }

            // New Zoho Show created
            case 68: {
                Files files = (Files) mObject;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_CREATE_NEW_ZOHO_SHOW:"
                                + files.name + ":" + files.status + ":" + files.getResourceId());
                ZohoShowUtils.doShowAppSwitching(getContext(), files.getResourceId(), false);
                hideLottieLoaderView();
                break;
            }

            // Workspace object from action id
            case 111: {
                Workspace workspace = (Workspace) mObject;
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace);
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_WMS_WORKSPACE_OBJECT_FROM_ACTION_ID:"
                                + mAPIActionID + ":" + workspace.name + ":" + workspace.getIsPartof() + ":"
                                + workspace.getWorkspaceId());
                mMainActivity.onAddTeamFolderFromNavigationList(workspace);
                break;
            }

            // Groups object
            case 112: {
                Groups groups = (Groups) mObject;
                // The loader takes a list, so the single group is wrapped in a one-element list.
                List<Groups> groupsList = new ArrayList<>();
                groupsList.add(groups);
                GroupsLoader.insertGroupsList(groupsList);
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_GROUPS_OBJECT:"
                                + mAPIActionID + ":" + groups.name + ":" + groups.getOwner() + ":" + groups.getId());
                break;
            }

            // Join team folder
            case 121: {
                Workspace workspace = (Workspace) mObject;
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace);
                // The workspace is stored in either case. It reaches the navigation list through
                // either of the first two branches, and only the last branch, with no
                // MainActivity, skips that step and just logs.
                if (mWorkspaceObject != null && workspace.getParentId()
                        .equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                            "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_JOIN_TEAM_FOLDER 1:"
                                    + workspace.name + ":" + workspace.getIsPartof() + ":"
                                    + workspace.getWorkspaceId() + ":" + workspace.getParentId());
                    mMainActivity.onAddTeamFolderFromNavigationList(workspace);
                } else if (mMainActivity != null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                            "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_JOIN_TEAM_FOLDER 2:"
                                    + workspace.name + ":" + workspace.getIsPartof() + ":"
                                    + workspace.getWorkspaceId() + ":" + workspace.getParentId());
                    mMainActivity.onAddTeamFolderFromNavigationList(workspace);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                            "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_JOIN_TEAM_FOLDER 3:"
                                    + workspace.name + ":" + workspace.getIsPartof() + ":"
                                    + workspace.getWorkspaceId() + ":" + workspace.getParentId());
                }
                break;
            }

            // Leave team folder
            case 122: {
                Workspace workspace = (Workspace) mObject;
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace);
                // The workspace is stored before the checks. Leaving the open workspace runs the
                // full leave flow. A folder of the preferred team that is not open is only removed
                // from navigation, and anything else is only stored.
                if (mWorkspaceObject != null && workspace.getWorkspaceId()
                        .equalsIgnoreCase(mWorkspaceObject.getWorkspaceId())) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                            "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_LEAVE_TEAM_FOLDER 1:"
                                    + workspace.name + ":" + workspace.getIsPartof() + ":"
                                    + workspace.getWorkspaceId());
                    onSuccessLeaveWorkspace(workspace, true);
                } else if (mMainActivity != null && workspace.getParentId()
                        .equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                            "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_LEAVE_TEAM_FOLDER 2:"
                                    + workspace.name + ":" + workspace.getIsPartof() + ":"
                                    + workspace.getWorkspaceId());
                    mMainActivity.onDeleteTeamFolder(workspace);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                            "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_LEAVE_TEAM_FOLDER 3:"
                                    + workspace.name + ":" + workspace.getIsPartof() + ":"
                                    + workspace.getWorkspaceId());
                }
                break;
            }

            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-------Check TeamEditionMainFragment onSuccessAPIObject default:"+mAPIActionID);
                break;
        }
    }
}
