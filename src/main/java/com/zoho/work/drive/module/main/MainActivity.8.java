package com.zoho.work.drive.module.main;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.navigation.NavigationView;
import com.zoho.apptics.appupdates.AppticsInAppUpdates;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.ZDocsUploads;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.module.privatelist.PrivateFilesListFragment;
import com.zoho.work.drive.module.team.teammain.TeamFolderMainFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.StringUtil;
import java.util.List;

public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener,
        IDocsApiResponseListener, NavigationActionListener,
        IDocsBooleanListener, IZohoIAMListener, IPrivateSpaceListener {

    private TextView currentTeamName;
    private TextView navigationHeaderTeamInitial;

    public TeamFolderMainFragment mTeamFolderMainFragment;
    private PrivateFilesListFragment mPrivateFilesListFragment;

    private Workspace mNotificationWorkspaceObject = null;

    private boolean isFromSearchFolderTap = false;
    private Files searchedFilesObj;
    private List<BreadCrumbs> searchBreadCrumbsList = null;

    private Intent uploadDataIntent;

    public void onWMSUpdateWorkspaceObject(final Workspace updatedWorkspaceObj){

        // Both the workspace and the team folder fragment must be present. If either is null, the
        // update is only logged.
        if(updatedWorkspaceObj == null || mTeamFolderMainFragment == null){
            Logger.INSTANCE.print("-----Check MainActivity onWMSUpdateWorkspaceObject Workspace NULL--------", this.getClass().getSimpleName());
            return;
        }
        Logger.INSTANCE.print("-----Check MainActivity onWMSUpdateWorkspaceObject Workspace Name:"+updatedWorkspaceObj.name +":"+updatedWorkspaceObj.getUnreadCount()+":"+updatedWorkspaceObj.getIsPartof(), this.getClass().getSimpleName());


    }

    // Maps a private space type to its folder id; unknown types keep the default 4
    private int getPrivateSpaceID(int privateType, int folderID){

        // Types outside the listed cases keep the default 4, the same id as types 0 and 45. For
        // example, (1, x) gives 5, (47, x) gives 6 and (9, x) gives 4. folderID only appears in
        // the log lines.
        int privateSpaceId = 4;
        switch(privateType){
            case 0:
            case 45:
                Logger.INSTANCE.print("----Check MainActivity getPrivateSpaceID - 0:4:"+folderID, getClass().getSimpleName());
                privateSpaceId = 4;
                break;
            case 1:
            case 46:
                Logger.INSTANCE.print("----Check MainActivity getPrivateSpaceID - 1:5:"+folderID, getClass().getSimpleName());
                privateSpaceId = 5;
                break;
            case 2:
            case 47:
                Logger.INSTANCE.print("----Check MainActivity getPrivateSpaceID - 2:6:"+folderID, getClass().getSimpleName());
                privateSpaceId = 6;
                break;
            default:
                Logger.INSTANCE.print("----Check MainActivity getPrivateSpaceID - 3:-1:"+folderID, getClass().getSimpleName());
                break;
        }
        Logger.INSTANCE.print("----Check MainActivity getPrivateSpaceID return:"+privateSpaceId+":"+folderID, getClass().getSimpleName());
        return privateSpaceId;
    }

    @Override
    public void onAttachBundle(Intent intent, int requestCode) {
        Logger.INSTANCE.print("-----Check MainActivity Bundle onAttachBundle:"+requestCode, getClass().getSimpleName());
        // onActivityResult reads this later for upload results. It must be attached before the
        // result arrives, and a later attach replaces it.
        uploadDataIntent = intent;
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The workspace id is read only when the key was saved, so a bundle without it is not
        // touched.
        if(savedInstanceState.containsKey("workspace_id")){
            Logger.INSTANCE.print("-----Check MainActivity Bundle onRestoreInstanceState:"+savedInstanceState.getString("workspace_id"), getClass().getSimpleName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.INSTANCE.print("----Check MainActivity onActivityResult:"+requestCode +":"+resultCode+":"+data, getClass().getSimpleName(), 3);

        // A null result is allowed through only for requests 2005 and 2004; any other request code
        // with null data returns here. Those two branches never dereference data, so it can reach
        // parseFileUploadBundle as null.
        if(data == null && (requestCode == 2005 || requestCode == 2004) ){
            Logger.INSTANCE.print("----Check MainActivity onActivityResult intent NULL 1------", getClass().getSimpleName());
        }else if(data == null ){
            Logger.INSTANCE.print("----Check MainActivity onActivityResult intent NULL 2------", getClass().getSimpleName());
            return;
        }

        // A 101 result navigates only when its extras carry folderId; otherwise it falls through
        // to the later checks.
        if(requestCode == 101 && data.getExtras() !=null && data.getExtras().containsKey("folderId")) {
            doNavigateSelectedFolder(data);
        }else if(requestCode == 2005 || requestCode == 2004) {
            String folderID = null;
            // The upload target comes from the intent saved by onAttachBundle when that intent has
            // an upload_team_folder_id. Otherwise the stored private space id is used, but only
            // while the private list fragment exists. With neither, folderID stays null.
            if(uploadDataIntent != null && uploadDataIntent.getExtras() != null && uploadDataIntent.getExtras().containsKey("upload_team_folder_id")){
                folderID = uploadDataIntent.getExtras().getString("upload_team_folder_id");
                Logger.INSTANCE.print("-----Check MainActivity onActivityResult BUNDLE_UPLOAD_TEAM_FOLDER_ID:" + folderID, getClass().toString(), 1);
            }else if(mPrivateFilesListFragment != null){
                folderID = ZDocsPreference.instance.getPrivateSpaceID();
            }
            // The upload bundle is parsed only on RESULT_OK; any other result code leaves the
            // selection unused.
            if(resultCode == RESULT_OK){
                ZDocsUploads.parseFileUploadBundle(this,requestCode, resultCode, data, uploadDataIntent, folderID);
            }

        }else if(requestCode != 2001 && (requestCode == 2003 || resultCode == 2003)){

            Bundle bundle = data.getExtras();

            Logger.INSTANCE.print("-----Check MainActivity onActivityResult LOAD_MAIN_ACTIVITY Move1:"+requestCode +":"+resultCode, getClass().toString(), 1);
            if(bundle !=null && bundle.containsKey("action_move_bundle")) {

                Bundle receivedBundle = bundle.getBundle("action_move_bundle");
                if(mTeamFolderMainFragment != null && mTeamFolderMainFragment.isVisible()){
                    Logger.INSTANCE.print("-----Check MainActivity onActivityResult LOAD_MAIN_ACTIVITY Move ACTION_MOVE_COPY_TYPE:" + receivedBundle.getInt("action_move_copy"), getClass().toString(), 1);
                }else if(mPrivateFilesListFragment != null && mPrivateFilesListFragment.isVisible()){
                    Logger.INSTANCE.print("-----Check MainActivity onActivityResult updateArguments:" + receivedBundle.getInt("action_move_copy"), getClass().toString(), 1);
                }else{
                    Logger.INSTANCE.print("-----Check MainActivity onActivityResult ELSE:" + receivedBundle.getInt("action_move_copy"), getClass().toString(), 1);
                }
                // Checks the currently visible fragment independently of the two fragment fields
                // tested above.
                if(getVisibleFragment() != null && getVisibleFragment() instanceof PrivateFilesListFragment){
                        Logger.INSTANCE.print("-----Check MainActivity onActivityResult PrivateFilesListFragment2:" + receivedBundle.getInt("action_move_copy"), getClass().toString(), 1);

                }


            }
        }else if(requestCode == 2001){
            switchJoinedWorkSpace(data.getExtras());
        }
        else if (requestCode != 2003 && resultCode != 2003) {
            Logger.INSTANCE.print("-----Check MainActivity onActivityResult LOAD_MAIN_ACTIVITY final else:" + requestCode + ":" + resultCode, getClass().toString(), 2);
        }
        // This chain runs whatever the first chain did, so 102 and 500 are handled here after the
        // first chain has already logged them. Request 101 also falls through to the default log
        // below.
        if (requestCode == 102) {
            Logger.INSTANCE.print("-----Check MainActivity onActivityResult NOTIFICATION_ACTIVITY_REQUEST_CODE:" + requestCode + ":" +resultCode, getClass().toString(), 3);
            doNavigateSelectedFolder(data);
        } else if (requestCode == 500) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("uploadList")) {
                doNavigateSelectedFolder(data);
            } else {
                Logger.INSTANCE.print("----Check MainActivity onActivityResult BUNDLE_UPLOAD_ACTIVITY_REQUEST_CODE 4:" + requestCode, this.getClass().getSimpleName(), 3);
            }
        }else{
            Logger.INSTANCE.print("----Check MainActivity onActivityResult NOTIFICATION_ACTIVITY_REQUEST_CODE default:" + requestCode, this.getClass().getSimpleName(), 3);
        }
        // Every result that got past the early return reaches this, including null-data results
        // for 2004 and 2005.
        AppticsInAppUpdates.INSTANCE.doOnActivityResult(requestCode, resultCode);
    }

    /**
     * Dispatches on the first matching extra, in this order: files_object, private_file_type,
     * workspace_object, then bread_crumbs_list together with folderId. The intent itself must be
     * non-null. The search-tap flag is set up front and only the private_file_type branch clears
     * it.
     */
    public void doNavigateSelectedFolder(Intent intent) {

        Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder called-----", getClass().getSimpleName());
        isFromSearchFolderTap = true;
        int privateFileType = 0;
        // When the search_in_private_space extra is absent, this is false.
        boolean isFromSearchPrivateSpace = intent.getExtras() != null && intent.getExtras().getBoolean("search_in_private_space", false);

        if(intent.getExtras() != null && intent.getExtras().containsKey("files_object") ){
            searchedFilesObj = (Files) intent.getExtras().getSerializable("files_object");
            // Remembered subfolders are cleared before any navigation from a files_object result.
            ZFCMPreference.instance.clearLastAccessedSubFolders();
            // get is used rather than containsKey, so a teamId key mapped to null takes the
            // non-team path.
            if(intent.getExtras().get("teamId") != null){
                Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder Team------", getClass().getSimpleName());
                if(intent.getExtras().containsKey("bread_crumbs_list")) {
                    searchBreadCrumbsList = (List<BreadCrumbs>) intent.getExtras().getSerializable("bread_crumbs_list");
                }

                if(intent.getExtras() != null && intent.getExtras().containsKey("joined_workspace_object")){
                    Logger.INSTANCE.print("----Check MainActivity intent JOINED_WORKSPACE_OBJECT", getClass().getSimpleName());
                    mNotificationWorkspaceObject = (Workspace) intent.getExtras().getSerializable("joined_workspace_object");
                }

                String breadCrumbsParentEntityId = null;
                if(intent.getExtras().containsKey("breadcrumbs_parent_id")) {
                    breadCrumbsParentEntityId = intent.getExtras().getString("breadcrumbs_parent_id");
                }

                // A private-space search result is handled before any team comparison, so it never
                // triggers a team switch.
                if(isFromSearchPrivateSpace){

                    if(intent.getExtras().containsKey("bread_crumbs_list")) {
                        searchBreadCrumbsList = (List<BreadCrumbs>) intent.getExtras().getSerializable("bread_crumbs_list");
                    }
                    // When both keys are present, item_type wins over
                    // search_private_space_item_type. For example, 46 and 45 give 45. With neither
                    // key the type stays 0.
                    if(intent.getExtras().containsKey("search_private_space_item_type")) {
                        privateFileType = intent.getExtras().getInt("search_private_space_item_type");
                    }
                    if(intent.getExtras().containsKey("item_type")) {
                        privateFileType = intent.getExtras().getInt("item_type");
                    }
                    // Only types 45 and 46 change the selected drawer item; any other type just
                    // opens the private list.
                    if(privateFileType == 45) {
                        setMyFolderAsSelectedTeamFolder();
                    }else if(privateFileType == 46) {
                        setSharedWithMeAsSelectedView();
                    }
                    Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder PRIVATE_SPACE 1:"+privateFileType, getClass().getSimpleName());
                    onPrivateFilesListClick(null, privateFileType, searchedFilesObj, searchBreadCrumbsList, false, isFromSearchPrivateSpace);
                }else if(ZDocsPreference.instance.getPreferredTeamID() != null && !intent.getExtras().getString("teamId").equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())){
                    Team teamObject = TeamLoader.getTeamObject("id = ?", new String[]{intent.getExtras().getString("teamId")});
                    if(teamObject !=null) {

                        Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder Change Team Name:" + ZDocsPreference.instance.getPreferredTeamName() + ":" + teamObject.name + ":" + intent.getExtras().getString("teamId"), getClass().getSimpleName());
                        String teamId = teamObject.getId();
                        // The preference is saved before the header views are updated, because
                        // both views read the name back from the preference.
                        ZDocsPreference.instance.saveTeamPreference(teamObject.name, teamId);
                        // The public-workspace capability is written only when present; otherwise
                        // the previously stored value is kept.
                        if(teamObject.getCapabilities() != null && teamObject.getCapabilities().getCanCreatePublicWorkspace() != null){
                            ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(teamObject.getCapabilities().getCanCreatePublicWorkspace());
                        }
                        currentTeamName.setText(ZDocsPreference.instance.getPreferredTeamName());
                        navigationHeaderTeamInitial.setText(StringUtil.INSTANCE.getInitials(ZDocsPreference.instance.getPreferredTeamName()));
                        // The organization lookup uses the same teamId. When a row exists, the
                        // switch goes through onDoTeamSwitch with the breadcrumbs.
                        Organization updateEnterpriseObj = OrganizationLoader.getOrganizationObjectFromDb("id = ?", new String[]{intent.getExtras().getString("teamId")});
                        if (updateEnterpriseObj != null) {
                            onDoTeamSwitch(updateEnterpriseObj, searchBreadCrumbsList);
                        } else {
                            // With no organization row, the switch carries the searched file only
                            // when the first parent of the first breadcrumb matches the stored
                            // enterprise id. Otherwise it falls back to a plain switch for
                            // organization type 3, and does nothing for any other type.
                            if (ZDocsUserPreference.instance.getEnterpriseID() != null && searchBreadCrumbsList != null && searchBreadCrumbsList.get(0).getParentId() != null && ((ParentId) searchBreadCrumbsList.get(0).getParentId().get(0)).getResourceId().equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())) {
                                onSuccessTeamSwitch(teamObject, searchedFilesObj, searchBreadCrumbsList);
                            } else if (ZDocsUserPreference.instance.getOrganizationType() == 3) {
                                Logger.INSTANCE.print("----Check MainActivity onSwitchOrganization ENTERPRISE TEAM Selected is:" + teamObject.name + ":" + teamObject.getId(), getClass().getSimpleName());
                                teamObject.isPreferred = true;
                                onSuccessTeamSwitch(teamObject);
                            }
                        }
                    }else if(breadCrumbsParentEntityId != null && ZDocsUserPreference.instance.getEnterpriseID() != null && ZDocsUserPreference.instance.getEnterpriseID().equalsIgnoreCase(breadCrumbsParentEntityId) && mTeamFolderMainFragment != null){
                        Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder ORG Folders 1:" + searchedFilesObj.name, this.getClass().getSimpleName());
                        loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, true, false);
                    }else{
                        Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder Change Team NULL------", this.getClass().getSimpleName());
                    }
                }else if(searchedFilesObj != null && searchedFilesObj.getLibraryId() != null  && mTeamFolderMainFragment != null){
                    Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder Team Folders:" + searchedFilesObj.name, getClass().getSimpleName());
                    loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, false, false);
                }else if(searchedFilesObj != null && searchedFilesObj.getLibraryId() != null  && mTeamFolderMainFragment == null){
                    // With no team folder fragment yet, the team edition is loaded first and
                    // navigation follows it.
                    loadTeamEdition();
                    if(searchedFilesObj.getIsFolder()) {
                        Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder TeamEditionMainFragment NULL 1------", getClass().getSimpleName());
                        loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, false, false);
                    }else if(!searchBreadCrumbsList.isEmpty()){
                        int breadSize = (searchBreadCrumbsList.get(0).getParentId().size());
                        getShowInEnclosingFolderFilesObject(((ParentId) searchBreadCrumbsList.get(0).getParentId().get(breadSize-1)).getResourceId(), searchBreadCrumbsList);
                        loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, false, false);
                        Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder TeamEditionMainFragment NULL 2------", getClass().getSimpleName());
                    }

                }else{
                    Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder Same Team Null------", getClass().getSimpleName());
                }
            }else if(isFromSearchPrivateSpace){
                if(intent.getExtras().containsKey("bread_crumbs_list")) {
                    searchBreadCrumbsList = (List<BreadCrumbs>) intent.getExtras().getSerializable("bread_crumbs_list");
                }
                if(intent.getExtras().containsKey("search_private_space_item_type")) {
                    privateFileType = intent.getExtras().getInt("search_private_space_item_type");
                }
                if(intent.getExtras().containsKey("item_type")) {
                    privateFileType = intent.getExtras().getInt("item_type");
                }
                if(privateFileType == 45) {
                    setMyFolderAsSelectedTeamFolder();
                }else if(privateFileType == 46) {
                    setSharedWithMeAsSelectedView();
                }
                Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder PRIVATE_SPACE 2:"+privateFileType, getClass().getSimpleName());
                onPrivateFilesListClick(null, privateFileType, searchedFilesObj, searchBreadCrumbsList, false, isFromSearchPrivateSpace);
            }else if(intent.getExtras().containsKey("breadcrumbs_parent_id") && intent.getExtras().containsKey("bread_crumbs_list")){
                Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder ORG Folders 2------", getClass().getSimpleName());
                String breadCrumbsParentEntityId = intent.getExtras().getString("breadcrumbs_parent_id");
                searchBreadCrumbsList = (List<BreadCrumbs>) intent.getExtras().getSerializable("bread_crumbs_list");
                if(breadCrumbsParentEntityId != null && ZDocsUserPreference.instance.getEnterpriseID() != null && ZDocsUserPreference.instance.getEnterpriseID().equalsIgnoreCase(breadCrumbsParentEntityId)){
                    Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder ORG Folders 3:" + searchedFilesObj.name, getClass().getSimpleName());
                    loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, true, false);
                }
            }else{
                Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder PRIVATE_SPACE 3------", getClass().getSimpleName());
            }
        }else if(intent.getExtras() != null && intent.getExtras().containsKey("private_file_type") ){
            Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder PRIVATE_SPACE 4-----", getClass().getSimpleName());
            // The search-tap flag set at the top is cleared here. Whatever value private_file_type
            // holds, type 45 is always opened.
            isFromSearchFolderTap = false;
            ZFCMPreference.instance.clearLastAccessedSubFolders();
            onPrivateFilesListClick(null, 45, null, null, false, isFromSearchPrivateSpace);
        }else if(intent.getExtras() != null && intent.getExtras().containsKey("workspace_object")){
            ZFCMPreference.instance.clearLastAccessedSubFolders();
            loadWorkspaceOnTeamSwitch(intent, (Workspace) intent.getExtras().getSerializable("workspace_object"));
        }else if(intent.getExtras() != null && intent.getExtras().containsKey("bread_crumbs_list") && intent.getExtras().containsKey("folderId")){
            String fileId = intent.getExtras().getString("folderId");
            Files file = FilesLoader.getFileObject(fileId);
            if(intent.getExtras().containsKey("bread_crumbs_list")) {
                searchBreadCrumbsList = (List<BreadCrumbs>) intent.getExtras().getSerializable("bread_crumbs_list");
            }
            // This takes the private path only when the item type key exists and the search flag
            // is set. The locally loaded file may be null here.
            if(intent.getExtras().containsKey("search_private_space_item_type") && isFromSearchPrivateSpace) {
                Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder SEARCH_ACTIVITY_FOLDER_ID_RESULT 2:" + fileId, getClass().getSimpleName());
                isFromSearchFolderTap = true;
                ZFCMPreference.instance.clearLastAccessedSubFolders();
                onPrivateFilesListClick(null, intent.getExtras().getInt("search_private_space_item_type"), file, searchBreadCrumbsList, false, isFromSearchPrivateSpace);
            }else{
                Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder SEARCH_ACTIVITY_FOLDER_ID_RESULT 3:" + fileId, getClass().getSimpleName());
                // The local copy is used only when it has capabilities. Otherwise it is fetched
                // through the API with request code 50 and this activity as the listener, and only
                // while online. Offline, nothing is navigated.
                if(file !=null && file.getCapabilities() != null) {
                    searchedFilesObj = file;
                    onSearchFileObject(file);
                }else if(NetworkUtil.isOnline()){
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                            DocsSdkApiFetch.getFileObjectListener(fileId, MainActivity.this, 50, mZTeamDriveAPIConnector);
                        }
                    });

                }
            }
        }else{
            Logger.INSTANCE.print("----Check MainActivity doNavigateSelectedFolder SEARCH_ACTIVITY_FOLDER_ID_RESULT ELSE------", getClass().getSimpleName());
        }
    }

}
