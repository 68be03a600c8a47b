package com.zoho.work.drive.activities;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.TeamEditionMainFragment;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.model.DocsNotification;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.viewer.utils.ViewerUtil;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.io.Serializable;
import java.util.List;

/**
 * Hosts the navigation menu fragment and the main workspace fragment, and sends search results and
 * opened notifications to the matching team folder, shared space or viewer.
 */
public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener, NavigationActionListener, IDocsBooleanListener, IZohoIAMListener,IViewerInterface {


    private IActivityFragMenuListener iActivityFragMenuListener;
    public NavigationMainFragment mNavigationMenuFragment;
    public TeamEditionMainFragment mTeamEditionMainFragment;
    /**
     * Holds the folder or file being opened from search or a notification.
     * loadTeamFoldersForSameTeam clears it once it has handled a non-null folder.
     */
    private Files searchedFilesObj;
    private Workspace mNotificationWorkspaceObject = null;
    private boolean isFromSearchFolderTap = false;



    private DocsNotification mDocsNotificationObject = null;
    /**
     * Set only by the shared-workspace notification path. It is cleared together with
     * searchedFilesObj.
     */
    private List<BreadCrumbs> searchBreadCrumbsList = null;


    /**
     * Method is load Files Object from DB, or from the server when it is not in DB,
     * and opens its team folder when it is a folder
     *
     * @param fileID -> resource id of files
     */

    private void getShowInEnclosingFolderFilesObject(final String fileID, final List<BreadCrumbs> breadCrumbsList, final boolean expandOrgFolder) {
        // The lookup starts only once the connector is handed back through this callback.
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {

                Single.just(fileID).flatMap(new Function<String, SingleSource<Files>>() {

                    @Override
                    public SingleSource<Files> apply(String s) throws Exception {
                        // The local DB is checked first, so the server is called only when there
                        // is no row for this id. Both steps run on the io scheduler; the result is
                        // delivered on the main thread.
                        Files getFilesObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{String.valueOf(fileID)});
                        if (getFilesObject != null) return Single.just(getFilesObject);
                        else {
                            // An SDKException thrown by find reaches onError below instead of
                            // onSuccess.
                            return Single.just(zTeamDriveAPIConnector.getFileStore().find(fileID).response);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is tracked in compositeDisposable so it can be disposed
                        // along with the activity's other subscriptions.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Files files) {
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check MainActivity getShowInEnclosingFolderFilesObject onSuccess:" + files.name+":"+files.getIsFolder());
                        // Results that are not folders are dropped here, so nothing opens for
                        // them.
                        if (files.getIsFolder()) {
                            searchedFilesObj = files;
                            loadTeamFoldersForSameTeam(searchedFilesObj,breadCrumbsList,expandOrgFolder);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; nothing is shown to the user.
                        if (e instanceof SDKException) {
                            SDKException sdkException = (SDKException) e;
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check MainActivity getShowInEnclosingFolderFilesObject onError 1:" + sdkException.getTitle());

                        } else  {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check MainActivity getShowInEnclosingFolderFilesObject onError 2:" + e.toString());
                        }
                    }
                });
            }
        });
    }


    /**
     * Replaces the main fragment with a TeamEditionMainFragment for the workspace that owns the
     * folder, saves that workspace as the preferred one and syncs the navigation menu. Nothing
     * happens when the folder is null or its workspace has no local DB row.
     */
    private void loadTeamFoldersForSameTeam(Files filesObjectTeamFolder, List<BreadCrumbs> breadCrumbsList, boolean expandOrgFolder) {
        if (filesObjectTeamFolder != null) {
            // The file's library id is used as the workspace id for the lookup.
            Workspace workspaceObjectFolder = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{filesObjectTeamFolder.getLibraryId()});
            if (workspaceObjectFolder != null) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity loadTeamFoldersForSameTeam Folder Name 1:" + expandOrgFolder+":"+workspaceObjectFolder.name);
                mTeamEditionMainFragment = new TeamEditionMainFragment();
                mTeamEditionMainFragment.setNavigationActionListener(this);
                mTeamEditionMainFragment.setiActivityFragMenuListener(iActivityFragMenuListener);
                Bundle bundle = new Bundle();
                if (filesObjectTeamFolder.getIsFolder()) {
                    bundle.putSerializable("files_object", filesObjectTeamFolder);
                } else {
                    // For a non-folder, the enclosing folder is the last ParentId of the first
                    // breadcrumb. For example, a breadcrumb with 3 parent ids gives index 2. That
                    // folder is then fetched asynchronously and fed back into this method with
                    // expandOrgFolder false. The fragment below is still committed, without a
                    // files_object.
                    if (!breadCrumbsList.isEmpty()) {
                        int trackIndex = breadCrumbsList.get(0).getParentId().size();
                        ParentId parentId = (ParentId) breadCrumbsList.get(0).getParentId().get(trackIndex - 1);
                        getShowInEnclosingFolderFilesObject(parentId.getResourceId(),breadCrumbsList,false);
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity loadTeamFoldersForSameTeam 1------");
                    } else {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity loadTeamFoldersForSameTeam 2------");
                    }
                }
                if (breadCrumbsList != null) {
                    bundle.putSerializable("bread_crumbs_list", (Serializable) breadCrumbsList);
                }
                // Set on every path through here, for folders and non-folders alike.
                bundle.putBoolean("search_folder_clicked", true);
                mTeamEditionMainFragment.setOnCreateShortcutListener(new TeamEditionMainFragment.OnCreateShortcutListener() {
                    @Override
                    public void onCreateShortcut() {
                        // Reads the preferred workspace when the shortcut is tapped, which is the
                        // one saved further down.
                        addShortcut(ZDocsPreference.instance.getPreferredWorkSpaceID(), ZDocsPreference.instance.getPreferredWorkSpaceName());
                    }
                });
                mTeamEditionMainFragment.setArguments(bundle);
                // commitAllowingStateLoss keeps the commit from throwing when this runs from an
                // async callback after the activity state was saved. The cost is that the
                // transaction may be lost.
                getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, mTeamEditionMainFragment, getResources().getString(R.string.tag_workspace_fragment)).commitAllowingStateLoss();
                // The commit above is asynchronous, so this call reaches the fragment before it is
                // attached.
                mTeamEditionMainFragment.changeListValuesOnWorkspaceSwitch(workspaceObjectFolder, true, filesObjectTeamFolder, breadCrumbsList, 5);

                //Save the folder's workspace as the preferred workspace
                ZDocsPreference.instance.saveWorkSpacePreference(workspaceObjectFolder, workspaceObjectFolder.getWorkspaceId(), workspaceObjectFolder.name, workspaceObjectFolder.isPublicWithinTeam, workspaceObjectFolder.getRoleId(), workspaceObjectFolder.getIsOrgTeamFolder());

                // The menu is touched only while its fragment is attached.
                if (mNavigationMenuFragment != null && mNavigationMenuFragment.isAdded()) {
                    mNavigationMenuFragment.updateSelectedWorkspacePreference(workspaceObjectFolder);
                    if(expandOrgFolder) {
                        // Expanding the org folder header is deferred by 1000 ms on the main
                        // looper, after the selection update above. The field is checked again
                        // inside run because it may change before the callback fires.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(mNavigationMenuFragment != null) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity expandOrgFolderHeader--------");
                                    mNavigationMenuFragment.expandOrgFolderHeader();
                                }
                            }
                        },1000);
                    }
                }
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity loadTeamFoldersForSameTeam Folder Null------");
            }
            // Cleared whether or not the workspace was found, so a later navigation does not pick
            // up these values.
            searchedFilesObj = null;
            searchBreadCrumbsList = null;
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity loadTeamFoldersForSameTeam Null------");
        }
    }

    /**
     * Method to handle an opened notification by its message key
     *
     */
    private void onDocsNotificationObject(DocsNotification notificationObject, Bundle bundle) {
        // A null notification does nothing.
        if (notificationObject != null) {
            String messageKey = notificationObject.getNotificationObject().getMessageKey();
            // This is a String switch, so a null message key throws NullPointerException. Keys not
            // listed here do nothing.
            switch (messageKey) {
                case "pc_label_notifymsg_update_comment_file":
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_UPDATE_COMMENT_FILE----");
                    break;
                case "pc_label_notifymsg_create_comment_file":
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_COMMENT_FILE----");
                    onLoadCommentsFragment(notificationObject,(Files)bundle.getSerializable("files_object"));
                    break;
                case "pc_label_notifymsg_request_access_file":
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_REQUEST_ACCESS_FILE----");
                    break;
                case "pc_label_notifymsg_create_workspace":
                    // The workspace is taken from the serialized object in the bundle first, then
                    // from the DB by workspaceId. If neither is present,
                    // mNotificationWorkspaceObject keeps whatever value it already had.
                    if(bundle != null && bundle.containsKey("workspace_object")){
                        mNotificationWorkspaceObject = (Workspace) bundle.getSerializable("workspace_object");
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_WORKSPACE WS Name 1:" + mNotificationWorkspaceObject.name);
                    }else if(bundle.getString("workspaceId") != null) {
                        mNotificationWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{bundle.getString("workspaceId")});
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_WORKSPACE WS Name 2:" + (mNotificationWorkspaceObject != null ? mNotificationWorkspaceObject.name : null));
                    }else{
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_WORKSPACE ELSE-----");
                    }
                   // The workspace opens in place only when its parent id matches the preferred
                   // team id, compared case-insensitively. Otherwise it goes through the shared
                   // workspace flow.
                   if(mNotificationWorkspaceObject != null && mNotificationWorkspaceObject.getParentId() != null && ZDocsPreference.instance.getPreferredTeamID() != null && ZDocsPreference.instance.getPreferredTeamID().equalsIgnoreCase(mNotificationWorkspaceObject.getParentId())) {
                       // This checks membership across all workspaces, not just this one.
                       boolean isJointedInTeamFolder = WorkSpaceLoader.isUserJoinedInAnyWorkSpace();
                       PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_WORKSPACE isJointedInTeamFolder:" + isJointedInTeamFolder);
                       onLoadWorkspaceFromOtherFragment(mNotificationWorkspaceObject,isJointedInTeamFolder,3);
                   }else {
                       notificationShareWorkspace(mDocsNotificationObject,bundle.getBoolean("is_from_private_space_list",false));
                   }
                    break;
                case "pc_label_notifymsg_update_share_workspace":
                    if(bundle != null && bundle.containsKey("workspace_object")){
                        mNotificationWorkspaceObject = (Workspace) bundle.getSerializable("workspace_object");
                    }
                   // Same team check as in the create_workspace case.
                   if(mNotificationWorkspaceObject != null && mNotificationWorkspaceObject.getParentId() != null &&ZDocsPreference.instance.getPreferredTeamID() != null && ZDocsPreference.instance.getPreferredTeamID().equalsIgnoreCase(mNotificationWorkspaceObject.getParentId())) {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_UPDATE_SHARE_WORKSPACE WS Name:" + mNotificationWorkspaceObject.name);
                       onLoadWorkspaceFromOtherFragment(mNotificationWorkspaceObject,bundle.getBoolean("is_from_private_space_list",false),2);
                    }else {
                       PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_UPDATE_SHARE_WORKSPACE----");
                       notificationShareWorkspace(notificationObject,bundle.getBoolean("is_from_private_space_list",false));
                   }
                    break;
                case "pc_label_notifymsg_create_share_workspace":
                    mNotificationWorkspaceObject = (Workspace) bundle.getSerializable("workspace_object");
                    if(mNotificationWorkspaceObject != null && mNotificationWorkspaceObject.getParentId() != null && ZDocsPreference.instance.getPreferredTeamID() != null && ZDocsPreference.instance.getPreferredTeamID().equalsIgnoreCase(mNotificationWorkspaceObject.getParentId())) {
                        onLoadWorkspaceFromOtherFragment(mNotificationWorkspaceObject, bundle.getBoolean("is_from_private_space_list", false), 4);
                    }else {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_SHARE_WORKSPACE------");
                        //Only for share workspaces
                        if (bundle.containsKey("bread_crumbs_list")) {
                            searchBreadCrumbsList = (List<BreadCrumbs>) bundle.getSerializable("bread_crumbs_list");
                        }
                        notificationShareWorkspace(mDocsNotificationObject, bundle.getBoolean("is_from_private_space_list", false));
                    }
                    break;
                case "pc_label_notifymsg_invite_team":
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_INVITE_TEAM----");
                    break;
                case "pc_label_notifymsg_create_file_export_as_csv":
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_FILE_EXPORT_AS_CSV----");
                    //Falls through to the shared folder handling
                case "pc_label_notifymsg_create_folder_watch":
                case "pc_label_notifymsg_create_share_folder":
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_SHARE_FOLDER----");
                    // Nothing opens unless the bundle carries breadcrumbs.
                    if (bundle != null && bundle.containsKey("bread_crumbs_list")) {
                        List<BreadCrumbs> breadCrumbsList = (List<BreadCrumbs>) bundle.getSerializable("bread_crumbs_list");
                        if (breadCrumbsList != null) {
                            if (bundle != null && bundle.containsKey("files_object")) {
                                searchedFilesObj = (Files) bundle.getSerializable("files_object");
                            }
                            // Set even when no files_object came with the bundle.
                            isFromSearchFolderTap = true;
                            if (searchedFilesObj != null) {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_SHARE_FOLDER BreadCrumbs File Name:" + searchedFilesObj.name + ":" + breadCrumbsList.size());
                            } else {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_SHARE_FOLDER BreadCrumbs File NULL:" + breadCrumbsList.size());
                            }
                            //Hard link or soft link object
                            if (breadCrumbsList.get(0).getLinkType().equalsIgnoreCase("HARDLINK")) {
                                onPrivateFilesListClick(null, 0, searchedFilesObj, 5, breadCrumbsList, false);
                            } else if (breadCrumbsList.get(0).getLinkType().equalsIgnoreCase("SOFTLINK")) {
                                onPrivateFilesListClick(null, 1, searchedFilesObj, 5, breadCrumbsList, false);
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_SHARE_FOLDER BreadCrumbs NULL----");
                        }
                    }
                    break;
                case "pc_label_notifymsg_create_share_file":
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY CREATE_SHARE_FILE----");
                    if (bundle != null && bundle.containsKey("files_object")) {
                        searchedFilesObj = (Files) bundle.getSerializable("files_object");
                        if (searchedFilesObj != null) {
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity onDocsNotificationObject File Name:" + searchedFilesObj.name);
                            // The viewer opens directly only when storage write permission is
                            // already held. Otherwise permission is requested with code 1400 and
                            // the method returns.
                            if (isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ViewerUtil.docsViewerActivity(this, searchedFilesObj, searchedFilesObj.getResourceId(), searchedFilesObj.name, false, false, false, null, null, -1, searchedFilesObj.getLibraryId(), false, null, null, 8001, null, null);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity onDocsNotificationObject onPermissionGranted - not granted------");
                                new OnPermissionResultListener() {
                                    @Override
                                    public void onPermissionGranted(int[] permission, int mRequestCode) {
                                        if (permission.length > 0 && permission[0] == PackageManager.PERMISSION_GRANTED) {
                                            // Only request code 1400 is acted on, matching the
                                            // request made below. The toast is likewise limited to
                                            // that code.
                                            if (mRequestCode == 1400) {
                                                ViewerUtil.docsViewerActivity(MainActivity.this, searchedFilesObj, searchedFilesObj.getResourceId(), searchedFilesObj.name, false, false, false, null, null, -1, searchedFilesObj.getLibraryId(), false, null, null, 8001, null, null);
                                            }
                                        } else {
                                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity onDocsNotificationObject permission not granted-------");
                                            if (mRequestCode == 1400) {
                                                DisplayUtils.showToast(ZohoDocsApplication.getContext(), ZohoDocsApplication.getContext().getResources().getString(R.string.storage_deny_permission_msg));
                                            }
                                        }
                                    }
                                };
                                // The request code here must stay 1400 to match the check in
                                // onPermissionGranted.
                                askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400);
                                return;
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity onActivityResult NOTIFICATION File Object NULL 3-------");
                        }
                    }
                    // This is the last case, so returning here ends the method just as a break
                    // would.
                    return;
            }
        }
    }

}
