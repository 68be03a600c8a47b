package com.zoho.work.drive.fragments;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.GroupsLoader;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsMultiSelectionMenuListener;
import com.zoho.work.drive.interfaces.IFilesViewPreferenceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IWorkSpaceObjectListener;
import com.zoho.work.drive.interfaces.OnFetchBatchFileListener;
import com.zoho.work.drive.interfaces.OnGroupsWMSActionsListener;
import com.zoho.work.drive.interfaces.OnResourceAddedListener;
import com.zoho.work.drive.interfaces.OnResourceRemoveListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.interfaces.OnTeamFolderMemberActionListener;
import com.zoho.work.drive.interfaces.OnUpdateUIListener;
import com.zoho.work.drive.interfaces.OnWorkDriveSettingsListener;
import com.zoho.work.drive.interfaces.OnWorkSpaceAddedListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.model.wms.crossproductmessages.PexParentInfo;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import java.util.ArrayList;

/**
 * Team edition main screen. It holds the pager with the folder and unread tabs. It also receives
 * sync messages and routes each one to the database and to whichever tab can show the change.
 */
public class TeamEditionMainFragment extends BaseFragment implements View.OnClickListener, FabBottomSheet.IDocsFloatingActionsButton, IDocsMultiSelectionMenuListener, IDocsApiResponseListener,
        DocsWMSSyncManager.DocsWMSListener, IFilesViewPreferenceListener, IWorkSpaceObjectListener, IWDBottomSheetListener, IActivityAttachListener {

    /**
     * Held apart from fragmentsList so that changes can reach the folder tab while the unread tab
     * is on screen. Every use checks it for null first.
     */
    private FolderTabFragment folderTabFragment;
    private MainActivity mMainActivity;
    /**
     * Compared against a message's library ID to decide whether a created file belongs to the
     * shown workspace.
     */
    private String mWorkspaceID;
    private UnreadTabFragment unreadTabFragment;
    private ViewPager viewPager;
    /**
     * Holds the pager's pages in position order. Every handler indexes it with
     * viewPager.getCurrentItem().
     */
    public ArrayList<BaseFragment> fragmentsList = new ArrayList<BaseFragment>();
    /**
     * Compared against a message's resource ID to decide whether a role change concerns the open
     * team folder. Null means none is known, and those checks are skipped.
     */
    public Workspace mWorkspaceObject = null;

    // Routes a sync message to the listeners that update the database and the visible tabs.
    @Override
    public void wmsPexCrossProductMessage(PexCrossProductMessageResponse pexMessage) {
        // A null message is logged and ignored. Nothing is registered, and updateDbField is not
        // called.
        if (pexMessage == null) {
            PrintLogUtils.getInstance().printLog(1, TeamEditionMainFragment.this.getClass().getName(), "-----Check TeamEditionMainFragment wmsPexCrossProductMessage NULL------");
            return;
        }

        // Handlers in the other listeners take their own parameter named pexMessage. That
        // parameter shadows the outer message, so inside them pexMessage means the callback
        // argument.
        OnGroupsWMSActionsListener groupsWMSActionsListener = new OnGroupsWMSActionsListener() {
            @Override
            public void onMemberAddedIntoGroup(final PexCrossProductMessageResponse pexMessage) {
                if (pexMessage != null && pexMessage.getPexParentInfo() != null ) {
                    // Only the first parent info entry is used. The group ID joins team ID and
                    // parent ID with a hyphen; for team "t1" and parent "p9" it is "t1-p9".
                    PexParentInfo pexParentInfo=pexMessage.getPexParentInfo().get(0);
                    final String groupID = pexParentInfo.getTeamId()+"-"+pexParentInfo.getParentID();
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnGroupsWMSActionsListener onMemberAddedIntoGroup ID:" + groupID);
                            DocsSdkApiFetch.getGroupsObject(groupID, TeamEditionMainFragment.this, 112, zTeamDriveAPIConnector);
                        }
                    });
                }else if(pexMessage != null){
                    // A message without parent info acts only when the resource type is 701. Any
                    // other type is dropped without a log line.
                    if(pexMessage.getrESOURCETYPE() == 701){
                        if(pexMessage.getPexParentInfo() != null){
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnGroupsWMSActionsListener onMemberAddedIntoGroup 701 - 1:"+pexMessage.getpARENTID()+":"+pexMessage.getPexParentInfo().get(0).getParentID());
                            // The parent ID from the first parent info entry is preferred. The
                            // message's own parent ID is used only when that entry has none.
                            WMSReloadWorkspaceList(pexMessage.getPexParentInfo().get(0).getParentID() != null ? pexMessage.getPexParentInfo().get(0).getParentID() : pexMessage.getpARENTID());
                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnGroupsWMSActionsListener onMemberAddedIntoGroup 701 - 2:"+pexMessage.getpARENTID());
                            WMSReloadWorkspaceList(pexMessage.getpARENTID());
                        }
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnGroupsWMSActionsListener onMemberAddedIntoGroup ELSE------");
                }
            }
        };

        OnTeamFolderDataUpdateListener onTeamFolderDataUpdateListener = new OnTeamFolderDataUpdateListener() {
            @Override
            public void onTeamDataUpdate(final Workspace workspace, final PexCrossProductMessageResponse pexMessage) {
                // The workspace handlers are posted to the UI thread through mMainActivity. This
                // means the callback may arrive on any thread, but this listener needs
                // mMainActivity to be set.
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // DELETE and LEAVE are compared case-insensitively. Any other operation
                        // only refreshes the toolbar from the given workspace.
                        if (pexMessage.getoPERATION().equalsIgnoreCase("DELETE")) {
                            onDeleteWorkSpace(workspace, pexMessage);
                        } else if (pexMessage.getoPERATION().equalsIgnoreCase("LEAVE")) {
                            // LEAVE is acted on only while the workspace still reports the user as
                            // part of it.
                            if (workspace.getIsPartof()) {
                                onSuccessLeaveWorkspace(workspace, true);
                            }
                        } else {
                            updateToolBar(workspace);
                        }
                    }
                });
            }
        };

        // In this listener the message parameter is named response. So every use of pexMessage
        // inside onUpdateUi, onThumbnailCreated and onUpdateUserPreference refers to the message
        // given to wmsPexCrossProductMessage, not to the callback argument.
        OnUpdateUIListener onUpdateUIListener = new OnUpdateUIListener() {
            @Override
            public void onUpdateUi(Object object, PexCrossProductMessageResponse response) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener-----");
                if (object != null) {
                    if (object instanceof Files) {
                        Files files = (Files) object;
                        // Sync updates are routed by the tab the ViewPager currently shows. This
                        // relies on fragmentsList holding the pages in the same order as the
                        // pager's positions. If a page is added or reordered in one place but not
                        // the other, messages go to the wrong tab.
                        Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                        if (selectedFragment instanceof FolderTabFragment){
                            // CLEAR_UNREAD is matched exactly and is case-sensitive. Every other
                            // operation on a Files object is passed to the folder tab's
                            // updateUiFromSyncedData.
                            if (!response.getoPERATION().equals("CLEAR_UNREAD")) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener FolderTabFragment1:"+response.getoPERATION());
                                ((FolderTabFragment)selectedFragment).updateUiFromSyncedData(files, response);
                            }else if(response.getoPERATION().equals("CLEAR_UNREAD")){
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener FolderTabFragment1:"+response.getoPERATION());
                                onWMSReadOperation(pexMessage);
                            }else{
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener FolderTabFragment2:"+response.getoPERATION());
                            }
                        }else if (selectedFragment instanceof UnreadTabFragment) {
                            if (!response.getoPERATION().equals("CLEAR_UNREAD")) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener UnreadTabFragment 1:"+response.getoPERATION());
                                ((UnreadTabFragment)selectedFragment).updateUiFromSyncedData(files);
                                // While the unread tab is on screen, the folder tab is updated as
                                // well, so its list already reflects the change when the user
                                // switches back. The folder tab is skipped if it has not been
                                // created yet.
                                if (folderTabFragment != null) {
                                    folderTabFragment.updateUiFromSyncedData(files, response);
                                }
                            } else if (response.getoPERATION().equals("CLEAR_UNREAD")) {
                                // For the unread tab, CLEAR_UNREAD is handed to its batch handler
                                // rather than being applied as a single file update.
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener UnreadTabFragment CLEAR_UNREAD:"+response.getoPERATION());
                                ((UnreadTabFragment)selectedFragment).wmsBachProcessForUnread(response);
                            } else{
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener UnreadTabFragment Else:"+response.getoPERATION());
                            }
                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener Else:"+response.getoPERATION());
                        }
                    } else if (object instanceof Workspace) {
                        Workspace workspace = (Workspace) object;
                        onDeleteWorkSpace(workspace, response);
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener instanceof-----");
                    }
                } else if (response != null){
                    // A workspace DELETE is applied locally only when its team ID matches the
                    // preferred team. A DELETE for another team reaches the next branch and is
                    // only logged.
                    if (response.getoPERATION().equalsIgnoreCase("DELETE") && response.getrESOURCEGROUP().equalsIgnoreCase("workspace") && response.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener Else PEX_DELETE 1:"+response.gettEAMID()+":"+response.getrESOURCEID());
                        WMSRemoveTeamFolderFromID(response.getrESOURCEID(), true);
                    }else if (response.getoPERATION().equalsIgnoreCase("DELETE") && response.getrESOURCEGROUP().equalsIgnoreCase("workspace")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener Else PEX_DELETE 2:"+response.gettEAMID()+":"+response.getrESOURCEID());
                    }else if (pexMessage != null && pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equals("UPDATE_UNREAD")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener PEX_UPDATE_UNREAD:"+pexMessage.getoPERATION());
                        onWMSUnReadOperation(pexMessage);
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener Else PEX_DELETE 3-----");
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener Object NULL-----");
                }
            }

            @Override
            public void onThumbnailCreated(PexCrossProductMessageResponse response) {
                // Thumbnail events are applied only when both the team ID and the library ID match
                // the preferred team and workspace. Events for any other workspace are only
                // logged.
                if(response != null && response.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getlIBRARYID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredWorkSpaceID())){
                    Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                    if(selectedFragment instanceof FolderTabFragment){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onThumbnailCreated FolderTabFragment-------");
                        ((FolderTabFragment)selectedFragment).onFileThumbnailCreated(response);
                    }else if(selectedFragment instanceof UnreadTabFragment){
                        if(folderTabFragment != null){
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onThumbnailCreated UnreadTabFragment-------");
                            folderTabFragment.onFileThumbnailCreated(response);
                        }
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onThumbnailCreated Else-------");
                }
            }

            @Override
            public void onUpdateUserPreference(PexCrossProductMessageResponse response) {
                if(response != null){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onUpdateUserPreference:"+pexMessage.getrESOURCETYPE());
                    // The resource type selects which loader stores the preference. Types 14, 20
                    // and 1001 are handled; any other type is ignored. A layout type takes
                    // precedence: when one is present, sort fields in the same message are not
                    // stored. A sort update is applied if either sort field is non-null, and the
                    // other may be passed as null.
                    switch (pexMessage.getrESOURCETYPE()){
                        case 14:
                            if(pexMessage.getLayoutType() != null){
                                WorkSpaceLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());
                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                WorkSpaceLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(), pexMessage.getSortOrder());
                            }
                            // After a type 14 update, the folder tab gets the workspace re-read
                            // from the database, so it sees the value that was just stored.
                            if(folderTabFragment != null){
                                folderTabFragment.onTeamFolderUserPreferenceUpdated(WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{pexMessage.getrESOURCEID()}));
                            }
                            break;
                        case 20:
                            if(pexMessage.getLayoutType() != null){
                                PrivateSpaceLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());
                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                PrivateSpaceLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(), pexMessage.getSortOrder());
                            }
                            // Type 20 updates only storage; no tab is told about it.
                            break;
                        case 1001:
                            if(pexMessage.getLayoutType() != null){
                                FilesLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());
                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                FilesLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(), pexMessage.getSortOrder());
                            }
                            // After a type 1001 update, the folder tab gets the file re-read from
                            // FilesLoader, so the new layout or sort is what it receives.
                            if(folderTabFragment != null){
                                folderTabFragment.onFilesUserPreferenceUpdated(FilesLoader.getFileObject(pexMessage.getrESOURCEID()));
                            }
                            break;
                    }
                }
                else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onUpdateUserPreference NULL----");
                }
            }
        };

        OnTeamFolderMemberActionListener teamFolderMemberActionListener = new OnTeamFolderMemberActionListener() {
            @Override
            public void onTeamFolderMemberAdded(final PexCrossProductMessageResponse pexMessage) {
                if(pexMessage.getPexParentInfo() == null){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberAdded PexParentInfo NULL-------");
                }else{
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            // Only the first parent info entry is read. This happens inside the
                            // connector callback, after the null check on the list above.
                            PexParentInfo pexParentInfo=pexMessage.getPexParentInfo().get(0);
                            // CREATE_SHARE under a workspace reloads the whole workspace object.
                            // Any other operation under a workspace fetches the permission list
                            // tied to the message's action ID. Parents that are not workspaces are
                            // only logged.
                            if(pexParentInfo != null && pexMessage.getoPERATION().equalsIgnoreCase("CREATE_SHARE") && pexParentInfo.getParentResourceGroup().equalsIgnoreCase("workspace")){
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberAdded Permission CREATE_SHARE:" + pexParentInfo.getParentID()+":"+pexMessage.getActionID());
                                wmsUpdateWorkspaceObject(pexParentInfo.getParentID(), 53);
                            }else if(pexParentInfo != null && pexParentInfo.getParentResourceGroup().equalsIgnoreCase("workspace")){
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberAdded Permission WORKSPACE:" + pexParentInfo.getParentID()+":"+pexMessage.getActionID());
                                DocsSdkApiFetch.getPermissionListBasedOnWMSActionID(pexParentInfo, pexParentInfo.getParentID(),pexMessage.getActionID(), TeamEditionMainFragment.this, 110, zTeamDriveAPIConnector);
                            }else{
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberAdded Permission NULL-----");
                            }
                        }
                    });
                }
            }

            @Override
            public void onTeamFolderMemberDeleted(PexCrossProductMessageResponse pexMessage) {
                if (pexMessage.getaUDITINFO().getShareInfo() != null) {
                    if (pexMessage.getaUDITINFO().getShareInfo().getSharedType() != null &&
                            pexMessage.getaUDITINFO().getShareInfo().getSharedType().equalsIgnoreCase("groupmembers")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted GROUP MEMBERS------");
                        // Permission rows are keyed as resource ID, hyphen, shared-to ID. For
                        // resource "ws1" shared to "u7" the key is "ws1-u7". The key has to match
                        // how rows are stored in table_permission, or the delete and update below
                        // match nothing.
                        String permissionID = pexMessage.getrESOURCEID() + "-" + pexMessage.getaUDITINFO().getShareInfo().getSharedTo();
                        int permissionRoleId = pexMessage.getaUDITINFO().getShareInfo().getRole();
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted permissionID:" + permissionRoleId + ":" + permissionID);
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted Lib ID:" + pexMessage.getlIBRARYID());
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted Parent ID:" + pexMessage.getpARENTID());
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted Team ID:" + pexMessage.gettEAMID());
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted Resource ID:" + pexMessage.getrESOURCEID());
                        // The local permission row is removed first. The team folder permission
                        // check below runs only after that.
                        DataBaseManager.getInstance().deleteRecordUsingWhere("table_permission", "permission_id = ? and resource_id = ? ", new String[]{permissionID, pexMessage.getrESOURCEID()});
                        // The team folder check runs only for workspace resources in the preferred
                        // team. For any other team the row is still deleted but nothing else
                        // happens.
                        if (pexMessage.getrESOURCEGROUP().equalsIgnoreCase("workspace") && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted 1:" + pexMessage.getrESOURCEGROUP());
                            checkTeamFolderPermission(pexMessage.getrESOURCEID());
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted 2:" + pexMessage.getrESOURCEGROUP());
                        }
                    } else if (pexMessage.getrESOURCEGROUP().equals("FILE")
                            || pexMessage.getrESOURCEGROUP().equalsIgnoreCase("FOLDER")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted 3:" + pexMessage.getoPERATION() + ":" + pexMessage.getrESOURCEGROUP());
                        // For files and folders, the row is deleted by matching both permission_id
                        // and resource_id, using the same hyphenated key as above.
                        DataBaseManager.getInstance().deleteRecord("table_permission", new String[]{"permission_id", "resource_id"}, new String[]{pexMessage.getrESOURCEID() + "-" + pexMessage.getaUDITINFO().getShareInfo().getSharedTo(), pexMessage.getrESOURCEID()});
                    }else{
                        if(pexMessage != null){
                            // When the share info has no shared type, the resource type decides
                            // the action. For type 14 the team folder permission is checked. For
                            // type 701 the workspace list is reloaded. Every other type is only
                            // logged.
                            switch (pexMessage.getrESOURCETYPE()){
                                case 14:
                                    // The team ID is null-checked before it is compared with the
                                    // preferred team. A message from another team is logged
                                    // together with the current user's email.
                                    if(pexMessage.getrESOURCEGROUP().equalsIgnoreCase("workspace") && pexMessage.gettEAMID() != null && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())){
                                        checkTeamFolderPermission(pexMessage.getrESOURCEID());
                                    }else{
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnGroupsWMSActionsListener 14 3 -  Different User:"+ZDocsUserPreference.instance.getUserEmailID());
                                    }
                                    break;
                                case 701:
                                    if(pexMessage.getPexParentInfo() != null){
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted 701 - 1:"+pexMessage.getpARENTID()+":"+pexMessage.getPexParentInfo().get(0).getParentID());
                                        // The parent ID from the first parent info entry is used
                                        // when present; otherwise the message's parent ID is used.
                                        WMSReloadWorkspaceList(pexMessage.getPexParentInfo().get(0).getParentID() != null ? pexMessage.getPexParentInfo().get(0).getParentID() : pexMessage.getpARENTID());
                                    }else{
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted 701 - 2:"+pexMessage.getpARENTID());
                                        WMSReloadWorkspaceList(pexMessage.getpARENTID());
                                    }
                                    break;
                                default:
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted default:" + pexMessage.getrESOURCETYPE());
                                    break;
                            }
                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted 4:" + pexMessage.getrESOURCETYPE());
                        }
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted ELSE------");
                }
            }

            @Override
            public void onTeamFolderMemberRoleChanged(final PexCrossProductMessageResponse pexMessage) {
                if (pexMessage.getaUDITINFO() != null && pexMessage.getaUDITINFO().getShareInfo() != null) {
                    if (pexMessage.getaUDITINFO().getShareInfo().getSharedType().equalsIgnoreCase("groupmembers")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged GROUP MEMBERS------");
                        String permissionID = pexMessage.getrESOURCEID() + "-" + pexMessage.getaUDITINFO().getShareInfo().getSharedTo();
                        int permissionRoleId = pexMessage.getaUDITINFO().getShareInfo().getRole();
                        // The role is updated by permission_id alone, using the resource ID,
                        // hyphen, shared-to key.
                        DataBaseManager.getInstance().updateSingleIntRecord("table_permission", "permission_role_id", permissionRoleId, "permission_id = ? ", new String[]{permissionID});
                        // The open team folder is refreshed only for UPDATE_SHARE, and only when
                        // the message targets the workspace currently shown.
                        if (pexMessage.getoPERATION().equalsIgnoreCase("UPDATE_SHARE")
                                && mWorkspaceObject != null
                                && mWorkspaceObject.getWorkspaceId().equalsIgnoreCase(pexMessage.getrESOURCEID())
                        ) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged permissionID 1:" + permissionRoleId + ":" + permissionID);
                            wmsUpdateCurrentTeamFolder(pexMessage);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged permissionID 2:" + permissionRoleId + ":" + permissionID);
                        }
                    } else if (pexMessage.getaUDITINFO().getShareInfo().getSharedType().equalsIgnoreCase("workspace")) {
                        // For workspace shares, the open team folder is refreshed when it is the
                        // target. Any other workspace only gets its stored permission role
                        // updated.
                        if (mWorkspaceObject != null
                                && mWorkspaceObject.getWorkspaceId().equalsIgnoreCase(pexMessage.getrESOURCEID())
                                ) {
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged Update Current WS------");
                            wmsUpdateCurrentTeamFolder(pexMessage);
                        }else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged WS MEMBERS------");
                            String permissionID = pexMessage.getrESOURCEID() + "-" + pexMessage.getaUDITINFO().getShareInfo().getSharedTo();
                            int permissionRoleId = pexMessage.getaUDITINFO().getShareInfo().getRole();
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged WS MEMBERS permissionID:" + permissionRoleId + ":" + permissionID);
                            DataBaseManager.getInstance().updateSingleIntRecord("table_permission", "permission_role_id", permissionRoleId, "permission_id = ? ", new String[]{permissionID});
                        }
                    }else if (pexMessage.getrESOURCEGROUP().equals("FILE") || pexMessage.getrESOURCEGROUP().equalsIgnoreCase("FOLDER") ) {
                        // File and folder permissions are fetched only when online and the
                        // resource ID is known. Otherwise the resource ID is recorded in
                        // APIFetchLoader under "permissions".
                        if (pexMessage.getrESOURCEID() != null && NetworkUtil.isOnline()) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged FILE:" + pexMessage.getrESOURCEID()+":"+pexMessage.getrESOURCEGROUP());
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                    DocsSdkApiFetch.getFilePermissionObject(pexMessage.getrESOURCEID()+"-"+pexMessage.getaUDITINFO().getShareInfo().getSharedTo(), TeamEditionMainFragment.this, 12, zTeamDriveAPIConnector);
                                }
                            });
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged FILE Else-------");
                            APIFetchLoader.insertApiFetchID(pexMessage.getrESOURCEID(), "permissions", 10);
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged:" + pexMessage.getaUDITINFO().getShareInfo().getSharedType());
                    }
                }else if(pexMessage.getoPERATION().equalsIgnoreCase("CREATE_SHARE") && pexMessage.getPexParentInfo() != null){
                    PexParentInfo pexParentInfo = pexMessage.getPexParentInfo().get(0);
                    if(pexParentInfo != null && pexParentInfo.getParentResourceGroup().equalsIgnoreCase("workspace")){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged WORKSPACE:" + pexParentInfo.getParentID() + ":" + pexMessage.getActionID());
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getPexParentInfo().get(0).getParentID(), TeamEditionMainFragment.this, 54, zTeamDriveAPIConnector);
                            }
                        });
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged WORKSPACE ELSE-------" + pexMessage.getrESOURCEGROUP() + ":" + pexMessage.getoPERATION());
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged ELSE:" + pexMessage.getrESOURCEGROUP() + ":" + pexMessage.getoPERATION());
                }
            }

            @Override
            public void onDeviceRemovedByAdmin(PexCrossProductMessageResponse pexMessage) {
                if(pexMessage != null && pexMessage.getaUDITINFO() != null){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onDeviceRemovedByAdmin-----");
                    if(pexMessage.getaUDITINFO().getDeviceId() != null){
                        // The logout alert is shown only when the fragment is attached to a
                        // MainActivity. It is posted to the UI thread. If the fragment is detached
                        // or attached to another activity, the event is only logged.
                        if(getActivity() != null && getActivity() instanceof MainActivity){
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onDeviceRemovedByAdmin MainActivity:"+pexMessage.getaUDITINFO().getDeviceId());
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((MainActivity)getActivity()).showLogoutAlert(R.string.admin_removed_your_device);
                                }
                            });
                        }else if(getActivity() != null){
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onDeviceRemovedByAdmin Activity:"+getActivity()+":"+pexMessage.getaUDITINFO().getDeviceId());
                        }else{
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onDeviceRemovedByAdmin Activity NULL:"+pexMessage.getaUDITINFO().getDeviceId());
                        }
                    }else{
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onDeviceRemovedByAdmin Device ID NULL-----");
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onDeviceRemovedByAdmin NULL-----");
                }
            }
        };

        OnResourceAddedListener onResourceAddedListener = new OnResourceAddedListener() {
            @Override
            public void onResourceAdded(final PexCrossProductMessageResponse pexMessage) {
                // Resource type 14 and a null resource type skip the tab routing. Such messages
                // fall through to the upload branch below, which hands them to the folder tab's
                // onFileUploadWMS.
                if(pexMessage != null && pexMessage.getrESOURCETYPE() != null && pexMessage.getrESOURCETYPE() != 14){
                    Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                    if(selectedFragment instanceof FolderTabFragment){
                        FolderTabFragment folderTabFragment = (FolderTabFragment) selectedFragment;
                        // CREATE is applied only for files in the workspace this fragment shows,
                        // matched by comparing the library ID with mWorkspaceID.
                        if (pexMessage.getoPERATION().equals("CREATE") && pexMessage.getlIBRARYID() != null && pexMessage.getlIBRARYID().equalsIgnoreCase(TeamEditionMainFragment.this.mWorkspaceID)) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded PEX_CREATE 1:" + pexMessage.getoPERATION());
                            folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 50, null, pexMessage);
                        } else if (pexMessage.getoPERATION().equals("UPLOAD")) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded PEX_UPLOAD 1:" + pexMessage.getoPERATION());
                            // The upload ID from the audit info is passed along when present;
                            // otherwise null is passed.
                            if(pexMessage.getaUDITINFO() != null && pexMessage.getaUDITINFO().getUploadId() != null) {
                                folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 76, pexMessage.getaUDITINFO().getUploadId(), pexMessage);
                            }else{
                                folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 76, null, pexMessage);
                            }
                            // Uploads are also fetched into the unread tab when it exists, even
                            // though the folder tab is the one on screen.
                            if(unreadTabFragment != null){
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onResourceAdded PEX_UPLOAD UnreadTabFragment 1-----");
                                unreadTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 76);
                            }else{
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onResourceAdded PEX_UPLOAD UnreadTabFragment NULL 1-----");
                            }
                        } else if (pexMessage.getoPERATION().equals("UPDATE")) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded PEX_UPDATE 1:" + pexMessage.getoPERATION());
                            folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 76, null, pexMessage);
                        } else if (pexMessage != null && pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equals("READ")) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded PEX_READ 1:" + pexMessage.getoPERATION());
                            onWMSReadOperation(pexMessage);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded Else 1:" + pexMessage.getoPERATION());
                        }
                    }else if(selectedFragment instanceof UnreadTabFragment){
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded UnreadTabFragment 2:" + pexMessage.getoPERATION());
                        // When the unread tab is on screen, changes are routed to the folder tab
                        // field, and uploads also go to the unread tab.
                        if (pexMessage.getoPERATION().equals("CREATE") && pexMessage.getlIBRARYID() != null && pexMessage.getlIBRARYID().equalsIgnoreCase(TeamEditionMainFragment.this.mWorkspaceID)) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded PEX_CREATE 2:" + pexMessage.getoPERATION());
                            folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 50, null, pexMessage);
                        } else if (folderTabFragment != null && pexMessage.getoPERATION().equals("UPLOAD")) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded PEX_UPLOAD 2:" + pexMessage.getoPERATION());
                            folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 76, null, pexMessage);
                            if(unreadTabFragment != null){
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onResourceAdded PEX_UPLOAD UnreadTabFragment 2-----");
                                unreadTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 76);
                            }else{
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onResourceAdded PEX_UPLOAD UnreadTabFragment NULL 2-----");
                            }
                        } else if (folderTabFragment != null && pexMessage.getoPERATION().equals("UPDATE")) {
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onResourceAdded PEX_UPDATE 2:"+pexMessage.getoPERATION());
                            folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 76, null, pexMessage);
                        } else if (pexMessage != null && pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equals("READ")) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded PEX_READ 2:"+pexMessage.getoPERATION());
                            onWMSReadOperation(pexMessage);
                        } else {
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onResourceAdded Else 2:"+pexMessage.getoPERATION());
                        }
                    }
                }else if (pexMessage != null && pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equalsIgnoreCase("UPLOAD")) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onResourceAdded PEX_UPLOAD 3:"+pexMessage.getoPERATION());
                    if (folderTabFragment != null) {
                        folderTabFragment.onFileUploadWMS(pexMessage);
                    }
                }
            }

            @Override
            public void onRestoreTeamFolder(final PexCrossProductMessageResponse pexMessage) {
                if(pexMessage!= null && pexMessage.getoPERATION() != null){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onRestoreTeamFolder:" + pexMessage.getoPERATION());
                    // A restored team folder is fetched only while online, and only for the
                    // preferred team with a known resource ID. Otherwise it is logged and dropped
                    // without a retry.
                    if (NetworkUtil.isOnline()) {
                        if (pexMessage != null && pexMessage.gettEAMID() != null && ZDocsPreference.instance.getPreferredTeamID() != null && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getrESOURCEID() != null){
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onRestoreTeamFolder TYPE_JOIN_TEAM_FOLDER:"+pexMessage.getrESOURCEID()+":"+pexMessage.gettEAMID());
                                    DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), TeamEditionMainFragment.this, 121, zTeamDriveAPIConnector);
                                }
                            });
                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onRestoreTeamFolder Else 1--------");
                        }
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onRestoreTeamFolder Else 2--------");
                    }
                }
                else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onRestoreTeamFolder Else 3------");
                }
            }
        };

        OnResourceRemoveListener onResourceRemoveListener = new OnResourceRemoveListener() {
            @Override
            public void onResourceDeleted(PexCrossProductMessageResponse pexMessage) {
                Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                if (selectedFragment instanceof FolderTabFragment) {
                    FolderTabFragment folderTabFragment = (FolderTabFragment) selectedFragment;
                    if (pexMessage.getoPERATION().equals("CREATE")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceDeleted PEX_CREATE:" + pexMessage.getoPERATION());
                        folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 50, null, pexMessage);
                    } else if (pexMessage.getoPERATION().equals("UPLOAD")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceDeleted PEX_UPLOAD:" + pexMessage.getoPERATION());
                        folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 76, null, pexMessage);
                    }else if (pexMessage.getrESOURCEGROUP().equalsIgnoreCase("GROUPS")) {
                        if(pexMessage.getrESOURCETYPE() == 701){
                            if (pexMessage.getPexParentInfo() != null) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceDeleted GROUPS 701 - 1:" + pexMessage.getpARENTID() + ":" + pexMessage.getPexParentInfo().get(0).getParentID() + ":" + pexMessage.getrESOURCEID());
                                // With parent info, the workspace list reloads before the group
                                // row is deleted. Without it, the row is deleted first.
                                WMSReloadWorkspaceList(pexMessage.getPexParentInfo().get(0).getParentID() != null ? pexMessage.getPexParentInfo().get(0).getParentID() : pexMessage.getpARENTID());
                                GroupsLoader.deleteGroupObject(pexMessage.getrESOURCEID(), pexMessage.getpARENTID());
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceDeleted GROUPS 701 - 2:" + pexMessage.getpARENTID() + ":" + pexMessage.getrESOURCEID());
                                GroupsLoader.deleteGroupObject(pexMessage.getrESOURCEID(), pexMessage.getpARENTID());
                                WMSReloadWorkspaceList(pexMessage.getpARENTID());
                            }
                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceDeleted GROUPS default:" + pexMessage.getrESOURCETYPE());
                        }
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceDeleted Else:" + pexMessage.getoPERATION());
                    }
                } else  if (selectedFragment instanceof UnreadTabFragment){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceDeleted UnreadTabFragment:" + pexMessage.getoPERATION());

                }
            }

            @Override
            public void onResourceTrashed(PexCrossProductMessageResponse pexMessage) {
                Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                if (selectedFragment instanceof FolderTabFragment) {
                    FolderTabFragment folderTabFragment = (FolderTabFragment) selectedFragment;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceTrashed:" + pexMessage.getoPERATION());
                    // After a trash batch on the visible folder tab, the FAB is reset. When the
                    // unread tab is on screen, the batch goes to the folder tab and the FAB is not
                    // reset.
                    folderTabFragment.getWMSBatchFileFromServer(pexMessage);
                    resetFABView();
                } else if (folderTabFragment != null){
                    if(selectedFragment instanceof UnreadTabFragment){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceTrashed UnreadTabFragment:" + pexMessage.getoPERATION());
                        folderTabFragment.getWMSBatchFileFromServer(pexMessage);
                    }
                }
            }

            @Override
            public void onResourceRestored(PexCrossProductMessageResponse pexMessage) {
                Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                if (selectedFragment instanceof FolderTabFragment) {
                    FolderTabFragment folderTabFragment = (FolderTabFragment) selectedFragment;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceRestored:" + pexMessage.getoPERATION());
                    // Restores are handled like trashes: the folder tab loads the batch whether it
                    // is on screen or behind the unread tab.
                    folderTabFragment.getWMSBatchFileFromServer(pexMessage);
                }else if (folderTabFragment != null){
                    if(selectedFragment instanceof UnreadTabFragment) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceRestored UnreadTabFragment:" + pexMessage.getoPERATION());
                        folderTabFragment.getWMSBatchFileFromServer(pexMessage);
                    }
                }
            }
        };

        OnFetchBatchFileListener onFetchBatchFileListener = new OnFetchBatchFileListener() {
            @Override
            public void onFetchBatchFiles(PexCrossProductMessageResponse pexMessage) {
                // Batch fetches always end up in a folder tab: the visible one, or the folder tab
                // field when the unread tab is showing.
                Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                if (selectedFragment instanceof FolderTabFragment){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment OnFetchBatchFileListener FolderTabFragment:"+pexMessage.getoPERATION());
                    ((FolderTabFragment)selectedFragment).getWMSBatchFileFromServer(pexMessage);
                }else if(folderTabFragment != null){
                    if(selectedFragment instanceof UnreadTabFragment){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment OnFetchBatchFileListener UnreadTabFragment:"+pexMessage.getoPERATION());
                        folderTabFragment.getWMSBatchFileFromServer(pexMessage);
                    }
                }
            }
        };

        // This handles LEAVE on a workspace directly, apart from the listeners. It runs before
        // they are registered and before updateDbField. A null or empty operation skips it
        // entirely. The workspace row is looked up in table_workspace_info by the resource ID.
        if(pexMessage.getoPERATION() != null && !pexMessage.getoPERATION().equals("")) {
            String operation = pexMessage.getoPERATION();
            String resourceGroup = pexMessage.getrESOURCEGROUP();

            if ("LEAVE".equals(operation)
                    && resourceGroup.equalsIgnoreCase("workspace")
                    && pexMessage.getrESOURCEID() != null) {
                String selectionQuery = "workspace_id = ?";
                String selectionArgs[] = {String.valueOf(pexMessage.getrESOURCEID())};
                Workspace workSpaceObject = (Workspace) DataBaseManager.getInstance().getRow
                        ("table_workspace_info", selectionQuery, selectionArgs, false);
                // The leave API is called only when the stored workspace still reports that the
                // user is part of it. A workspace the user is not part of is left untouched.
                if (workSpaceObject.getIsPartof()) {
                    doLeaveTeamFolderAPI(workSpaceObject);
                }
            }
        }
        OnWorkSpaceAddedListener onWorkSpaceAddedListener = new OnWorkSpaceAddedListener() {
            @Override
            public void onWorkSpaceAdded(final PexCrossProductMessageResponse pexMessage) {
                // Added workspaces are fetched only while online, and only for the preferred team
                // with a known resource ID. Offline messages are dropped.
                if (NetworkUtil.isOnline()) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onWorkSpaceAdded--------");
                    if (pexMessage != null && pexMessage.gettEAMID() != null && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getrESOURCEID() != null){
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onWorkSpaceAdded TYPE_JOIN_TEAM_FOLDER:"+mWorkspaceObject.name+":"+mWorkspaceObject.getIsPartof()+":"+mWorkspaceObject.getWorkspaceId());
                                // The add and remove handlers make the same fetch and differ only
                                // in the code passed: 121 here, 122 for removal.
                                DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), TeamEditionMainFragment.this, 121, zTeamDriveAPIConnector);
                            }
                        });
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onWorkSpaceAdded Offline--------");
                }
            }

            @Override
            public void onWorkSpaceRemoved(final PexCrossProductMessageResponse pexMessage) {
                if (NetworkUtil.isOnline()) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onWorkSpaceRemoved--------");
                    // Removal is filtered the same way as adding: online only, preferred team
                    // only, and a known resource ID.
                    if (pexMessage != null && pexMessage.gettEAMID() != null && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getrESOURCEID() != null){
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment leaveWorkSpaceDialog TYPE_LEAVE_WORKSPACE:"+mWorkspaceObject.name+":"+mWorkspaceObject.getIsPartof()+":"+mWorkspaceObject.getWorkspaceId());
                                DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), TeamEditionMainFragment.this, 122, zTeamDriveAPIConnector);
                            }
                        });
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onWorkSpaceRemoved Offline--------");
                }
            }
        };

        OnWorkDriveSettingsListener onWorkDriveSettingsListener = new OnWorkDriveSettingsListener(){
            @Override
            public void onUpdateTeamSettings(PexCrossProductMessageResponse pexMessage) {
                // Team settings go to a folder tab: the one on screen, or the folder tab field
                // when the unread tab is showing.
                Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                if (selectedFragment instanceof FolderTabFragment){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment OnWorkDriveSettingsListener FolderTabFragment:"+pexMessage.getoPERATION());
                    ((FolderTabFragment)selectedFragment).getZohoWorkDriveSettingsObject(pexMessage);
                }else if(folderTabFragment != null){
                    if(selectedFragment instanceof UnreadTabFragment){
                        folderTabFragment.getZohoWorkDriveSettingsObject(pexMessage);
                    }
                }
            }

            @Override
            public void onUpdateWorkspaceSettings(final PexCrossProductMessageResponse pexMessage) {
                if(pexMessage != null && pexMessage.getrESOURCEID() != null){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment OnWorkDriveSettingsListener onUpdateWorkspaceSettings 1:"+pexMessage.getrESOURCEID());
                    // Pending API fetch records for this workspace are cleared before anything
                    // else.
                    APIFetchLoader.deleteAllRecordBasedOnParentID(pexMessage.getrESOURCEID());
                    if(pexMessage.getaUDITINFO() != null && pexMessage.getaUDITINFO().getUpdatedValue()){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnWorkDriveSettingsListener onUpdateWorkspaceSettings Updated Value : True-----");
                    }else if(pexMessage.getaUDITINFO() != null && !pexMessage.getaUDITINFO().getUpdatedValue()){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment OnWorkDriveSettingsListener onUpdateWorkspaceSettings Updated Value : False-----");
                        OffLineFilesLoader.deleteAllRecord(pexMessage.getrESOURCEID());
                    }else{
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment OnWorkDriveSettingsListener onUpdateWorkspaceSettings Updated Value : NULL-----");
                    }
                    // After the storage changes, the files of the current team folder are reloaded
                    // in whichever folder tab is reachable.
                    if(fragmentsList != null && viewPager != null){
                        Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                        if (selectedFragment instanceof FolderTabFragment){
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment OnWorkDriveSettingsListener FolderTabFragment:"+pexMessage.getoPERATION());
                            ((FolderTabFragment)selectedFragment).reloadCurrentTeamFolderFiles(pexMessage);
                        }else if(folderTabFragment != null){
                            if(selectedFragment instanceof UnreadTabFragment){
                                folderTabFragment.reloadCurrentTeamFolderFiles(pexMessage);
                            }
                        }
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment OnWorkDriveSettingsListener onUpdateWorkspaceSettings NULL-------");
                }
            }
        };
        // The listeners built above exist only for this one message. All of them are registered on
        // the shared DocsWMSDbUpdateUtil before updateDbField is called with the message, so any
        // callback made during that call reaches the listeners built here. Keep updateDbField as
        // the last step; calling it earlier would leave the util holding the listeners from the
        // previous message, or none.
        DocsWMSDbUpdateUtil  instance = DocsWMSDbUpdateUtil.getDocsWMSUtil();
        instance.setOnUpdateUIListener(onUpdateUIListener);
        instance.setOnResourceAddedListener(onResourceAddedListener);
        instance.setOnResourceRemoveListener(onResourceRemoveListener);
        instance.setOnFetchBatchFileListener(onFetchBatchFileListener);
        instance.setOnTeamFolderMemberActionListener(teamFolderMemberActionListener);
        instance.setOnTeamFolderDataUpdateListener(onTeamFolderDataUpdateListener);
        instance.setOnGroupsWMSActionsListener(groupsWMSActionsListener);
        instance.setOnWorkspaceSettingsListener(onWorkDriveSettingsListener);
        instance.setOnWorkSpaceAddedListener(onWorkSpaceAddedListener);
        instance.updateDbField(pexMessage);
    }
}
