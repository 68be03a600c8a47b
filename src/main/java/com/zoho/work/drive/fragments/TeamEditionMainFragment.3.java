package com.zoho.work.drive.fragments;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsMultiSelectionMenuListener;
import com.zoho.work.drive.interfaces.IFilesViewPreferenceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IWorkSpaceObjectListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.BundleUtils;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsRoleUtils;
import com.zoho.work.drive.utils.DownloadUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Workspace screen hosting the tab fragments in a ViewPager; fragmentsList is indexed by ViewPager
 * position, so the current tab is always fragmentsList.get(viewPager.getCurrentItem()).
 */
public class TeamEditionMainFragment extends BaseFragment implements View.OnClickListener, FabBottomSheet.IDocsFloatingActionsButton, IDocsMultiSelectionMenuListener, IDocsApiResponseListener, DocsWMSSyncManager.DocsWMSListener, IFilesViewPreferenceListener, IWorkSpaceObjectListener,IWDBottomSheetListener,IActivityAttachListener {

    public Toolbar mToolbar;
    public ArrayList<com.zoho.work.drive.fragments.BaseFragment> fragmentsList = new ArrayList<>();

    private HeaderTextView mToolbarTitle, mToolbarSelectionCount;
    private TextView mToolbarSubTitle;
    private ImageView mToolbarPrivateImage;
    private RelativeLayout mToolbarTitleLayout;
    private boolean isMultiSelectMenu;
    private ViewPager viewPager;
    private String mWorkspaceID;
    private String mWorkspaceUserPermission = null;
    public Workspace mWorkspaceObject = null;
    private MainActivity mMainActivity;
    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;
    private int mWorkspaceUserRole = -1;
    private com.zoho.work.drive.fragments.UnreadTabFragment unreadTabFragment;
    private Files mCurrentSubFolderFiles;
    /**
     * Index 0 is the filter choice (0 to 8), index 1 is the sort choice (0 to 2); both are filled
     * from the workspace view preference.
     */
    private int[] dialogSelectedPos = {0, 0};
    private boolean isOrderByAscending = false;
    private FabBottomSheet newDocBottomSheet;

    private boolean isToShowFavouriteOption() {
        // Returns true as soon as one selected file in the folder tab is already a favourite;
        // other tabs, an empty selection or any exception give false.
        Fragment childFragment = fragmentsList.get(viewPager.getCurrentItem());
        if(childFragment instanceof com.zoho.work.drive.fragments.FolderTabFragment){
            try{
                List<Files> selectedList = ((FolderTabFragment)childFragment).mWorkDriveListAdapter.getSelectedList();
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check TeamEditionMainFragment isToShowFavouriteOption Size:"+selectedList.size());
                for(Files files : selectedList){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check TeamEditionMainFragment isToShowFavouriteOption:"+files.name+":"+files.favorite);
                    if(files.favorite){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check TeamEditionMainFragment isToShowFavouriteOption TRUE-------");
                        return true;
                    }
                }
            }catch (Exception e){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check TeamEditionMainFragment isToShowFavouriteOption Exception:"+e.toString());
            }
        }
        return false;
    }

    // Handles the multi-selection toolbar actions for the currently visible folder tab
    private void menuActionEvents(int itemID) {
        if (fragmentsList != null && viewPager != null) {
            Fragment childFragment = fragmentsList.get(viewPager.getCurrentItem());
            if (childFragment instanceof com.zoho.work.drive.fragments.FolderTabFragment) {
                switch (itemID) {
                    case R.id.docs_multi_download_action:
                        isMultiSelectMenu = false;
                        List<Files> downloadFiles = new ArrayList<>();
                        downloadFiles.addAll(((FolderTabFragment)childFragment).mWorkDriveListAdapter.getSelectedList());
                        // At most 5 files are downloaded at once; with 6 or more only a toast is
                        // shown. The selection is cleared in both branches.
                        if(downloadFiles.size() <= 5) {
                            DownloadUtils.downloadSelectedFilesList(mMainActivity, downloadFiles, true, 503);
                            visibleNormalMenu();
                            ((FolderTabFragment)childFragment).removeSelectedItems();
                        }else {
                            showToastMessage(getResources().getString(R.string.max_download_limit_reached));
                            visibleNormalMenu();
                            ((FolderTabFragment)childFragment).removeSelectedItems();
                        }
                        break;
                    case R.id.docs_multi_share_action:
                        isMultiSelectMenu = false;
                        // Share passes the list from getListValues, not a copy of the selection,
                        // and opens the properties screen with menu selection 10 without waiting
                        // for a result.
                        List<Files> shareFilesList = ((FolderTabFragment)childFragment).mWorkDriveListAdapter.getListValues();
                        Bundle bundle = new Bundle();
                        bundle.putString("workspace_id", ((FolderTabFragment)childFragment).workspaceID);
                        bundle.putString("docs_parent_id", null);
                        bundle.putSerializable("docs_file_list", (Serializable) shareFilesList);
                        bundle.putString("current_folder_id", ((FolderTabFragment)childFragment).getCurrentFolderID());
                        callPropertiesActivity(shareFilesList.get(0), bundle, 0, 10, false);
                        visibleNormalMenu();
                        ((FolderTabFragment)childFragment).removeSelectedItems();
                        break;
                    case R.id.docs_multi_copy_action:
                        isMultiSelectMenu = false;
                        List<Files> copyFilesList = new ArrayList<>();
                        copyFilesList.addAll(((FolderTabFragment)childFragment).mWorkDriveListAdapter.getSelectedList());
                        Bundle bundleCopy = new Bundle();
                        bundleCopy.putInt("wd_file_action_type", 1222);
                        bundleCopy.putBoolean("is_from_private_space_list", false);
                        bundleCopy.putSerializable("docs_file_list", (Serializable) copyFilesList);
                        // The files were already copied into a new list, so clearing the adapter
                        // selection here does not change what goes into the bundle. Code 4 makes
                        // getRequiredBundle add the copy label.
                        visibleNormalMenu();
                        ((FolderTabFragment)childFragment).removeSelectedItems();
                        callPropertiesActivity(copyFilesList.get(0), bundleCopy, 0, 4, true);
                        break;
                    case R.id.docs_multi_move_action:
                        isMultiSelectMenu = false;
                        List<Files> moveFileList = new ArrayList<>();
                        moveFileList.addAll(((FolderTabFragment) childFragment).mWorkDriveListAdapter.getSelectedList());
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("docs_file_list", (Serializable) moveFileList);
                        bundle1.putInt("wd_file_action_type", 1221);
                        bundle1.putBoolean("is_from_private_space_list", false);
                        visibleNormalMenu();
                        ((FolderTabFragment) childFragment).removeSelectedItems();
                        // Code 3 makes getRequiredBundle add the move label; the screen is started
                        // for result 2003 so the outcome returns to this fragment.
                        callPropertiesActivity(moveFileList.get(0), bundle1, 0, 3, true);
                        break;
                    case R.id.docs_multi_favourite_action:
                        isMultiSelectMenu = false;
                        // Favourite and unfavourite leave the selection and the multi-select
                        // toolbar in place; only the save request is started.
                        List<Files> selectedFiles  = ((FolderTabFragment)childFragment).mWorkDriveListAdapter.getSelectedListAsFavourite(true);
                        makeFavourite(selectedFiles);
                        break;

                    case R.id.docs_multi_remove_favourite_action:
                        isMultiSelectMenu = false;
                        List<Files> unSelectedFiles  = ((FolderTabFragment)childFragment).mWorkDriveListAdapter.getSelectedListAsFavourite(false);
                        makeFavourite(unSelectedFiles);
                        break;

                    case R.id.docs_multi_clear_selected:
                        visibleNormalMenu();
                        ((FolderTabFragment)childFragment).removeSelectedItems();
                        break;

                    case R.id.docs_multi_select_all:
                        ((FolderTabFragment)childFragment).mWorkDriveListAdapter.selectAllFilesList();
                        List<Files> selectedFiles1 = new ArrayList<>();
                        selectedFiles1.addAll((List) ((FolderTabFragment)childFragment).mWorkDriveListAdapter.getCurrentList());
                        // List.remove(Object) drops only the first null, so with 20 entries and
                        // one null the toolbar shows 19.
                        if(selectedFiles1.contains(null)){
                            selectedFiles1.remove(null);
                        }
                        visibleSelectionCountMenu(selectedFiles1.size());
                        break;

                    default:
                        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-------Check TeamEditionMainFragment menuActionEvents default----------");
                        break;
                }
            }
        }else{
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-------Check TeamEditionMainFragment menuActionEvents NULL-----");
        }
    }

    private void callPropertiesActivity(Files files, Bundle menuBundle, int propertiesMenuSelection, int moveCopyEdition, boolean isStartActivity) {
        try {
            if (files != null) {
                Intent intent = new Intent(getActivity(), PropertiesOptionsActivity.class);
                // The intent carries no extras; the bundle is handed over through the BundleUtils
                // instance before the activity starts.
                BundleUtils.getInstance().setBundle(getRequiredBundle(files, menuBundle, propertiesMenuSelection, moveCopyEdition));
                if (isStartActivity) {
                    startActivityForResult(intent, 2003);
                } else {
                    getActivity().startActivity(intent);
                }
            }

        } catch (Exception exe) {
            // Any failure, including a null activity, is only printed and no screen opens.
            exe.printStackTrace();
        }

    }

    /**
     * A null bundle is replaced with a new one. Codes 3 and 4 add a move or copy label; other
     * codes leave action_move_copy unset. The file fields are written only for a non-null file.
     */
    private Bundle getRequiredBundle(Files files, Bundle bundle, int propertiesMenuSelection, int moveCopyEdition) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("is_personal_resource", false);
        if (moveCopyEdition == 3) {
            bundle.putString("action_move_copy", getResources().getString(R.string.move_option));
        } else if (moveCopyEdition == 4) {
            bundle.putString("action_move_copy", getResources().getString(R.string.bottom_sheet_make_a_copy));
        }
        if (files != null) {
            bundle.putString("docs_file_id", files.getResourceId());
            bundle.putString("docs_file_name", files.name);
            bundle.putInt("move_copy_edition", 5001);
            bundle.putInt("file_position", propertiesMenuSelection);
            bundle.putInt("move_copy_item_type", 2);
            bundle.putBoolean("is_root_folder", true);
            // Every caller here passes 3, 4 or 10, so this key is always written when a file is
            // given.
            if (moveCopyEdition>=0)
                bundle.putInt("properties_menu_selection", moveCopyEdition);
        }
        return bundle;
    }

    private void makeFavourite(final List<Files> selectedFiles) {
        // When offline nothing is sent and no message is shown.
        if ( NetworkUtil.isOnline() ) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    TeamEditionMainFragment.this.showLoaderView();
                    // The loader is shown before the request; 49 tags this request in the response
                    // callback this fragment implements.
                    DocsSdkApiFetch.saveWorkspaceFilesList(mWorkspaceObject, selectedFiles , TeamEditionMainFragment.this, 49, connector);
                }
            });
        }
    }

    private void initToolbar(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbarTitle = (HeaderTextView) view.findViewById(R.id.toolbar_main_title);
        mToolbarSubTitle = (TextView) view.findViewById(R.id.toolbar_main_sub_title);
        mToolbarSelectionCount = (HeaderTextView) view.findViewById(R.id.toolbar_main_select_count);
        mToolbarPrivateImage = (ImageView) view.findViewById(R.id.toolbar_private_image);
        mToolbarTitleLayout = (RelativeLayout) view.findViewById(R.id.toolbar_title_layout);
        mToolbar.setNavigationIcon(R.drawable.ic_menu_hamberger);
        // 8 dp converted to pixels for left and right padding only.
        int px = DisplayUtils.dpToPx(8);
        mToolbar.setPadding(px, 0, px, 0);
        // mMainActivity must already be set, otherwise this call throws.
        mMainActivity.setSupportActionBar(mToolbar);
    }

    private void initBottomSheet() {
        newDocBottomSheet = new FabBottomSheet();
        String currentFolderID = null;
        // The bottom sheet gets the current folder id only when the visible tab is a folder tab
        // with a non-null id; otherwise it has no arguments.
        Fragment childFragment = fragmentsList.get(viewPager.getCurrentItem());
        if (childFragment instanceof com.zoho.work.drive.fragments.FolderTabFragment) {
            currentFolderID = ((FolderTabFragment)childFragment).getCurrentFolderID();
        }
        if (currentFolderID != null) {
            Bundle bundle = new Bundle();
            bundle.putString("docs_file_id", currentFolderID);
            newDocBottomSheet.setArguments(bundle);
        }
        newDocBottomSheet.setIDocsFloatingActionsButton(this);
    }

    private boolean isShowFabView(Workspace workspaceDataObject) {
        if (workspaceDataObject == null) {
            return false;
        }else {
            int roleName = workspaceDataObject.getRoleId();
            // Only role ids 1, 2 and 5 show the FAB; a null workspace hides it.
            return roleName == 1 || roleName == 2 || roleName == 5;
        }
    }

    /**
     * Case-sensitive match: name is 0, last_modified 1, created_time 2; null or any other value
     * falls back to 1.
     */
    private void getSortByPosition(String orderBy) {
        if ( orderBy == null ){
            dialogSelectedPos[1] = 1;
            return;
        }
        switch (orderBy){
            case "name":
                dialogSelectedPos[1] = 0;
                break;
            case "last_modified":
                dialogSelectedPos[1] = 1;
                break;
            case "created_time":
                dialogSelectedPos[1] = 2;
                break;
            default:
                dialogSelectedPos[1] = 1;
                break;
        }
    }


    /**
     * Case-sensitive match of the filter key to its position 0 to 8; null or an unknown key gives
     * 0 ("all").
     */
    private void getFilterByPosition(String filterBy) {

        if ( filterBy == null ){
            dialogSelectedPos[0] = 0;
            return;
        }

        switch (filterBy){
            case "all":
                dialogSelectedPos[0] = 0;
                break;

            case "folders":
                dialogSelectedPos[0] = 1;
                break;

            case "documents":
                dialogSelectedPos[0] = 2;
                break;

            case "spreadsheets":
                dialogSelectedPos[0] = 3;
                break;

            case "presentations":
                dialogSelectedPos[0] = 4;
                break;

            case "pdf":
                dialogSelectedPos[0] = 5;
                break;

            case "images":
                dialogSelectedPos[0] = 6;
                break;

            case "audio":
                dialogSelectedPos[0] = 7;
                break;

            case "video":
                dialogSelectedPos[0] = 8;
                break;

            default:
                dialogSelectedPos[0] = 0;
                break;
        }
    }

    /**
     * Only "asc", in any case, gives ascending; null or any other value gives descending.
     */
    private void getSortOrder(String sortOrder) {
        if (sortOrder == null) {
            isOrderByAscending = false;
            return;
        }
        if (sortOrder.equalsIgnoreCase("asc")) {
            isOrderByAscending = true;
        } else {
            isOrderByAscending = false;
        }
    }

    private void setToolBarTXT( Workspace workspaceDataObject) {
        if ( workspaceDataObject != null ) {
            // The role name comes from the roles table by role id; if it is empty and the id is
            // positive, DocsRoleUtils supplies it.
            mWorkspaceUserPermission = DocsUserRolesLoader.getUserRoleName("workspace",String.valueOf(workspaceDataObject.getRoleId().intValue()));
            mWorkspaceUserRole = workspaceDataObject.getRoleId().intValue();
            mToolbarTitle.setText(workspaceDataObject.name);
            //set default mWorkspaceUserPermission
            if ( mWorkspaceUserRole > 0 && TextUtils.isEmpty(mWorkspaceUserPermission)){
                mWorkspaceUserPermission = com.zoho.work.drive.utils.DocsRoleUtils.getWorkSpaceUserRoles(getContext(), mWorkspaceUserRole);
            }
            mToolbarSubTitle.setText(getTeamFolderRoleLocalization(this.mWorkspaceUserPermission));
            if(workspaceDataObject.getViewPref() != null){
                setFileViewPreference(workspaceDataObject.getViewPref());
            }

            if ( workspaceDataObject.isPublicWithinTeam ){
                mToolbarPrivateImage.setVisibility(View.GONE);
            }else{
                mToolbarPrivateImage.setVisibility(View.VISIBLE);
            }
        } else {
            // With no workspace object the toolbar is filled from the saved preferences, and each
            // view is null-checked because this branch may run before the views exist.
            if ( ZDocsPreference.instance.getPreferredTeamName() != null && mToolbarTitle != null ) {
                mToolbarTitle.setText(ZDocsPreference.instance.getPreferredWorkSpaceName());
            }
            if ( mToolbarSubTitle != null) {
                mWorkspaceUserPermission = DocsUserRolesLoader.getUserRoleName("workspace",String.valueOf(ZDocsPreference.instance.getPreferredWorkSpaceUserRole()));
                mWorkspaceUserRole = ZDocsPreference.instance.getPreferredWorkSpaceUserRole();
                mToolbarSubTitle.setText(getTeamFolderRoleLocalization(this.mWorkspaceUserPermission));
            }
            if ( mToolbarPrivateImage != null ){
                if ( ZDocsPreference.instance.getPreferredWorkSpaceIsPublic() ) {
                    mToolbarPrivateImage.setVisibility(View.GONE);
                } else {
                    mToolbarPrivateImage.setVisibility(View.VISIBLE);
                }
            }
        }
        // The listener is rebuilt on every call, so it always refers to the views current at that
        // time.
        teamFolderDataUpdateListener = new OnTeamFolderDataUpdateListener() {
            @Override
            public void onTeamDataUpdate(Workspace teamFolderDataObject, PexCrossProductMessageResponse pexCrossProductMessageResponse) {
                if ( teamFolderDataObject != null ) {
                    if ( pexCrossProductMessageResponse.getoPERATION().equalsIgnoreCase("DELETE") ) {
                        onDeleteWorkSpace(teamFolderDataObject, pexCrossProductMessageResponse);
                    }else if(pexCrossProductMessageResponse.getoPERATION().equalsIgnoreCase("LEAVE")) {
                        // Only a workspace still marked as joined is handled; the flag is cleared
                        // and saved before the leave callback runs.
                        if (teamFolderDataObject.getIsPartof() ){
                            teamFolderDataObject.setIsPartof(false);
                            WorkSpaceLoader.insertOrUpdateWorkspaceObject(teamFolderDataObject);
                            onSuccessLeaveWorkspace(teamFolderDataObject, true);
                        }
                    } else {
                        // Any operation other than DELETE or LEAVE only refreshes the title, role
                        // text and private icon.
                        mToolbarTitle.setText(teamFolderDataObject.name);
                        mToolbarSubTitle.setText(getTeamFolderRoleLocalization(DocsRoleUtils.getWorkSpaceUserRoles(getContext(), teamFolderDataObject.getRoleId().intValue())));
                        if ( teamFolderDataObject.isPublicWithinTeam ){
                            mToolbarPrivateImage.setVisibility(View.GONE);
                        }else{
                            mToolbarPrivateImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
    }

    /**
     * Matching is case-insensitive; unknown roles are returned unchanged. When the fragment is not
     * added the raw role is returned, since getResources needs an attached fragment. A null role
     * gives an empty string.
     */
    private String getTeamFolderRoleLocalization(String role) {
        if ( role != null ) {
            if ( isAdded() ) {
                if (role.equalsIgnoreCase("Admin")) {
                    return getResources().getString(R.string.workspace_role_admin);
                }else if (role.equalsIgnoreCase("Organizer")) {
                    return getResources().getString(R.string.workspace_role_organizer);
                } else if (role.equalsIgnoreCase("Editor")) {
                    return getResources().getString(R.string.workspace_role_editor);
                } else if (role.equalsIgnoreCase("Commenter")) {
                    return getResources().getString(R.string.docs_role_commenter);
                }else if (role.equalsIgnoreCase("Viewer")) {
                    return getResources().getString(R.string.workspace_role_viewer);
                } else {
                    return role;
                }
            }else{
                return role;
            }
        }
        return "";
    }


    /**
     * Copies sort, filter and order from the preference into dialogSelectedPos and
     * isOrderByAscending.
     */
    private void setFileViewPreference(ViewPreferenceInfo filesViewPreference) {
        getSortByPosition( filesViewPreference.getSortBy() );
        getFilterByPosition( filesViewPreference.getFilteredBy());
        getSortOrder( filesViewPreference.getSortOrder() );
    }

    public void changeListValuesOnWorkspaceSwitch(Workspace workspaceDataObject, boolean isPersonalMode, Files currentFolderFiles, List<BreadCrumbs> folderNavigationList,int actionType) {
        // The selection is cleared even when the workspace turns out to be null.
        clearMultiSelectedItems();
        if ( workspaceDataObject == null ){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check TeamEditionMainFragment changeListValuesOnWorkspaceSwitch Workspace NULL------");
            return;
        }
        mWorkspaceObject = workspaceDataObject;
        mWorkspaceID = workspaceDataObject.getWorkspaceId();
        mCurrentSubFolderFiles = currentFolderFiles;
        for (Object fragment : fragmentsList) {
            if (fragment instanceof com.zoho.work.drive.fragments.FolderTabFragment) {
                // The toolbar is refreshed once per folder tab in the list, whether or not that
                // tab is added.
                setToolBarTXT(workspaceDataObject);
                if (((FolderTabFragment)fragment).isAdded()) {
                    // The pending sub-folder is dropped only after an added folder tab has
                    // received it; if no folder tab is added it stays stored in
                    // mCurrentSubFolderFiles.
                    mCurrentSubFolderFiles = null;
                    ((FolderTabFragment)fragment).updateFragmentMenuListener();
                    ((FolderTabFragment)fragment).updateWorkspaceFiles(workspaceDataObject, isPersonalMode, currentFolderFiles, folderNavigationList);
                    // With no current folder the tab opens the workspace root.
                    if ( currentFolderFiles == null ) {
                        ((FolderTabFragment)fragment).onRootFolderClicked(workspaceDataObject.getWorkspaceId(),workspaceDataObject, null);
                    }
                }
            }else if ( fragment instanceof com.zoho.work.drive.fragments.UnreadTabFragment ) {
                // The update goes through the unreadTabFragment field rather than the loop
                // element, and only when that fragment is added.
                if ( unreadTabFragment != null && unreadTabFragment.isAdded() ) {
                    unreadTabFragment.updateArguments(getBundleToPass(getResources().getString(R.string.dashboard_tab_unread), false, workspaceDataObject.getWorkspaceId(), null, -1));
                    unreadTabFragment.updateFragmentMenuListener();
                    unreadTabFragment.onWorkspaceSwitchUpdateUnreadFilesList(workspaceDataObject);
                }
            }
        }
    }
}
