package com.zoho.work.drive.fragments;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.adapters.DocsViewPagerAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsMultiSelectionMenuListener;
import com.zoho.work.drive.interfaces.IFilesViewPreferenceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IWorkSpaceObjectListener;
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.ZSpanBuilder;
import java.util.ArrayList;
import java.util.List;

public class TeamEditionMainFragment extends BaseFragment implements View.OnClickListener, FabBottomSheet.IDocsFloatingActionsButton, IDocsMultiSelectionMenuListener,IDocsApiResponseListener, DocsWMSSyncManager.DocsWMSListener, IFilesViewPreferenceListener, IWorkSpaceObjectListener, IWDBottomSheetListener, IActivityAttachListener {




    private ViewPager docsViewPager;
      public FloatingActionButton floatingActionButton;


    public  DocsViewPagerAdapter viewPagerAdapter;


    public ArrayList<BaseFragment> fragmentsList = new ArrayList<BaseFragment>();

    private String mWorkspaceID;

    public Workspace mWorkspaceObject = null;

       private UnreadTabFragment unreadTabFragment;
    private boolean isMultiSelectMenu;


    /**
     * This list is reused and is cleared and refilled each time the leave dialog is prepared.
     */
    private List<Permission> mPermissionList = new ArrayList<Permission>();
    /**
     * -1 is the value restored whenever the multi-selection is cleared.
     */
    public int multiSelectMenuCount = -1;
    private ViewPager viewPager;


    public interface OnCreateShortcutListener {

        void onCreateShortcut();
    }

    /**
     * When the current page is an UnreadTabFragment, its own selection is cleared. Every other
     * page clears through the docs_multi_clear_selected menu action and then rechecks the
     * favourite menu.
     */
    private void clearMultiSelectedItems() {
        if (viewPagerAdapter != null&&docsViewPager!=null) {
            if (viewPagerAdapter.getItem(docsViewPager.getCurrentItem()) instanceof UnreadTabFragment) {
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check TeamEditionMainFragment clearMultiSelectedItems Unread Clear Selected------");
               if(unreadTabFragment!=null){
                   unreadTabFragment.removeSelectedItems();
               }
                isMultiSelectMenu = false;
            } else {
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check TeamEditionMainFragment clearMultiSelectedItems docs_multi_clear_selected------");
                menuActionEvents(R.id.docs_multi_clear_selected);
                isMultiSelectMenu = false;
                checkFavouriteMenu();
            }
        }
        // The count reset and the FAB reset run even when the adapter or pager is null, so the FAB
        // state is always refreshed after a clear.
        multiSelectMenuCount = -1;
        resetFABView();
    }

    /**
     * Visibility changes only when both the button and the workspace are known; otherwise the
     * current state is kept.
     */
    private void resetFABView() {

        if(floatingActionButton!=null&&mWorkspaceObject!=null){
            if(isShowFabView(mWorkspaceObject)) {
                floatingActionButton.show();
            }
            else {
                floatingActionButton.hide();
            }
        }
    }

    /**
     * Only members of the workspace get a dialog; a non-member gets a toast, and a null workspace
     * does nothing.
     */
    private void CheckAndShowLeaveWorkSpaceDialog() {
        if (mWorkspaceObject != null && mWorkspaceObject.getIsPartof()) {
            ZSpanBuilder zSpanBuilder=new ZSpanBuilder(getActivity());
            switch (mWorkspaceObject.getRoleId()) {
                case 1:{
                    mPermissionList.clear();
                    // The permission list is reloaded from the local cache on every call. The
                    // server fetch below is asynchronous and answers through this fragment's
                    // listener with type 28, so the count further down uses only what was already
                    // cached.
                    mPermissionList.addAll(PermissionsLoader.getPermissionsInfoList("permission_docs_id = ?", new String[]{mWorkspaceObject.getWorkspaceId()}, true,false));
                    // Fetch the permissions from the server when they were never loaded or nothing is cached
                    if(!APIFetchLoader.isPagingIDExists(mWorkspaceObject.getWorkspaceId(),mWorkspaceObject.getWorkspaceId(), 28)||(mPermissionList!=null&&mPermissionList.isEmpty())){
                       ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                           @Override
                           public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connetor) {
                               DocsSdkApiFetch.getWorkspacePermission(mWorkspaceObject,TeamEditionMainFragment.this,28,connetor);
                           }
                       });
                    }
                    if(mPermissionList==null){
                        leaveWorkSpaceDialog(zSpanBuilder);
                        return;
                    }
                    // This counts the cached permissions with role 1. With roles [1, 1, 5] the
                    // count is 2 and the first dialog is shown. An empty cache gives 0 and always
                    // falls to the single-member dialog.
                    int count=0;
                    for(Permission permission:mPermissionList){
                        if(permission.getRoleId()==1){
                            count++;
                        }
                    }
                    // With two or more role-1 holders the user may leave, so the dialog offers
                    // leave/no (type 1). Otherwise it shows the single-member note with
                    // ok/negative buttons (type 2).
                    if(count>=2){
                        // Math.abs(1F) is simply 1F; every append in this class passes the same
                        // value.
                        zSpanBuilder.appendWithSpace(getString(R.string.leave_team_folder), Math.abs(1F));
                        getSuffix(zSpanBuilder);
                        zSpanBuilder.appendWithGreenColor("?", Math.abs(1F));
                        zSpanBuilder.appendWithLineBreak("");
                        zSpanBuilder.appendWithLineBreak("");
                        // The newline is stripped here because two line breaks were just appended.
                        // The else branch prefixes the note with "\n" instead.
                        zSpanBuilder.appendWithBoldTextWithoutSpace(getString(R.string.change_admin_note).replace("\n",""), Math.abs(1F));
                        zSpanBuilder.appendWithSpace(getString(R.string.change_admin_content),Math.abs(1F));
                        changeAdminDialog(zSpanBuilder,count,getString(R.string.leave_team_folder_leave_positive_button),getString(R.string.alert_dialog_no),1);
                    }
                    else {
                        if(mWorkspaceObject!=null&&mWorkspaceObject.getIsOrgTeamFolder()){
                            zSpanBuilder.appendWithSpace(getString(R.string.single_member_leave_org_folder_alert),Math.abs(1F));
                        }else {
                            zSpanBuilder.appendWithSpace(getString(R.string.single_member_leave_team_folder_alert),Math.abs(1F));
                        }
                        getSuffix(zSpanBuilder);
                        zSpanBuilder.append("?");
                        zSpanBuilder.appendWithBoldTextWithoutSpace("\n"+getString(R.string.change_admin_note), Math.abs(1F));
                        if(mWorkspaceObject!=null&&mWorkspaceObject.getIsOrgTeamFolder()){
                            zSpanBuilder.appendWithSpace(getString(R.string.single_member_leave_org_folder_alert_note),Math.abs(1F));
                        }else {
                            zSpanBuilder.appendWithSpace(getString(R.string.single_member_leave_team_folder_alert_note),Math.abs(1F));
                        }
                         changeAdminDialog(zSpanBuilder,count,getString(R.string.ok),getString(R.string.leave_team_folder_negative_button),2);
                    }
                    return;
                }
                case 5: {
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check TeamEditionMainFragment CheckAndShowLeaveWorkSpaceDialog Editor-------");
                    zSpanBuilder.appendWithSpace(getString( R.string.leave_team_folder),  Math.abs( 1F));
                    getSuffix(zSpanBuilder);
                    zSpanBuilder.appendWithGreenColor("?", Math.abs( 1F));
                    zSpanBuilder.appendWithLineBreak("");
                    zSpanBuilder.appendWithLineBreak("");
                    zSpanBuilder.appendWithBoldTextWithoutSpace(getString(R.string.change_admin_note),Math.abs( 1F));
                    zSpanBuilder.appendWithSpace(getString(R.string.change_admin_content),Math.abs(1F));
                    leaveWorkSpaceDialog(zSpanBuilder);
                    break;
                }
                case 2: {
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check TeamEditionMainFragment CheckAndShowLeaveWorkSpaceDialog Organizer-------");
                    zSpanBuilder.appendWithSpace(getString( R.string.leave_team_folder),  Math.abs( 1F));
                    getSuffix(zSpanBuilder);
                    zSpanBuilder.appendWithGreenColor("?", Math.abs( 1F));
                    zSpanBuilder.appendWithLineBreak("");
                    zSpanBuilder.appendWithLineBreak("");
                    zSpanBuilder.appendWithBoldTextWithoutSpace(getString(R.string.change_admin_note),Math.abs( 1F));
                    zSpanBuilder.appendWithSpace(getString(R.string.change_admin_content),Math.abs(1F));
                    leaveWorkSpaceDialog(zSpanBuilder);
                    break;
                }
                case 6: {
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check TeamEditionMainFragment CheckAndShowLeaveWorkSpaceDialog Viewer-------");
                    zSpanBuilder.appendWithSpace(getString( R.string.leave_team_folder),  Math.abs( 1F));
                    getSuffix(zSpanBuilder);
                    zSpanBuilder.appendWithGreenColor("?", Math.abs( 1F));
                    leaveWorkSpaceDialog(zSpanBuilder);
                    break;
                }
                default: {
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check TeamEditionMainFragment CheckAndShowLeaveWorkSpaceDialog default-------");
                    zSpanBuilder.appendWithSpace(getString( R.string.leave_team_folder),  Math.abs( 1F));
                    getSuffix(zSpanBuilder);
                    leaveWorkSpaceDialog(zSpanBuilder);
                    break;
                }
            }
        } else {
            if(mWorkspaceObject!=null&&!mWorkspaceObject.getIsPartof()) {
                showToastMessage(getResources().getString(R.string.team_folder_not_part_off));
            }
        }
    }

    /**
     * This appends the public/private label and then the workspace name in green. It appends
     * nothing when there is no workspace.
     */
    private void getSuffix(ZSpanBuilder zSpanBuilder) {
        if(mWorkspaceObject!=null){
            if(mWorkspaceObject.isPublicWithinTeam){
                zSpanBuilder.appendWithSpace(getString(R.string.public_team_folder),  Math.abs( 1F));
            }
            else {
                zSpanBuilder.appendWithSpace(getString(R.string.private_team_folder),  Math.abs( 1F));
            }
            zSpanBuilder.appendWithGreenColor(mWorkspaceObject.name,  Math.abs( 1F));
        }
    }

    /**********************************
     * Shows a dialog with a text field and opens
     * the recording dialog once a name is entered
     */
    private void showAlertDialog(int titleId,int hintId) {
        LayoutInflater layoutInflater=LayoutInflater.from(getContext());
        View view=layoutInflater.inflate(R.layout.dialog_layout,null);
        final EditText folderNameEditText=view.findViewById(R.id.dialog_edittext);
        folderNameEditText.setHint(hintId);
        new AlertDialogBuilder.ImplementDialog().init(getContext()).setTitle(titleId).
                setView(view).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (folderNameEditText.getText().length() != 0) {
                    String createFolderName=folderNameEditText.getText().toString();
                    openRecordingDialog();
                }
            }
        }).show();

    }

    private void showRecordingDialog() {
        // Audio and storage permissions are needed for recording
        if (isPermissionGrantedOrNot(Manifest.permission.RECORD_AUDIO) && isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openRecordingDialog();
        } else {
            askPermissionFromUser(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1500, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestCode) {
                    // grantResults follows the order of the requested array: index 0 is
                    // RECORD_AUDIO and index 1 is WRITE_EXTERNAL_STORAGE. Both must be granted to
                    // open the recorder.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        // Request code 1500 matches the one passed above, so only this request
                        // opens the recorder or shows the denial toast.
                        if (requestCode == 1500)
                            openRecordingDialog();
                    } else {
                        if (requestCode == 1500)
                            DisplayUtils.showToast(getActivity(), getResources().getString(R.string.recording_deny_permission_msg));
                    }
                }
            });
        }
    }

    /************************************
     * Open Recording option dialog
     *
     */
    private void openRecordingDialog() {
        // The multi-selection is cleared first so that selected items and the multi-select menu do
        // not stay active behind the dialog.
        clearMultiSelectedItems();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Any earlier "recording_dialog" is removed in the same transaction, so at most one
        // recording dialog is shown.
        Fragment previousFragment = getFragmentManager().findFragmentByTag("recording_dialog");
        if (previousFragment != null) {
            fragmentTransaction.remove(previousFragment);
        }
        // The dialog is added to the back stack, so Back pops it through the fragment manager.
        fragmentTransaction.addToBackStack(null);
        // The current page of viewPager must be a FolderTabFragment; any other page type throws a
        // ClassCastException here. Its current folder and mWorkspaceID decide where the recording
        // belongs.
        FolderTabFragment folderTabFragment=(FolderTabFragment) fragmentsList.get(viewPager.getCurrentItem());
        String currentFolderId=folderTabFragment.getCurrentFolderID();
        DialogFragment audioRecordingDialogFragment = new AudioRecordingDialogFragment(currentFolderId, mWorkspaceID);
        // Back presses and outside touches cannot close the dialog; it has to dismiss itself.
        audioRecordingDialogFragment.setCancelable(false);
        audioRecordingDialogFragment.show(fragmentTransaction, "recording_dialog");
    }

    /**
     * These listener callbacks are required by the implemented interfaces, but this fragment takes
     * no action on them.
     */
    @Override
    public void onLoadTeamsList(List list, boolean isDataAvailable) {
    }

    @Override
    public void onLoadTeamFolderList(List list, Team teamObject, boolean isLoadMore) {}

    @Override
    public void onDocumentSelected(Object object, String id, String title, int actionID) {}

    @Override
    public void isToShowLoadingUI(boolean isShow) {
    }

    @Override
    public void onAttachBundle(Intent intent, int actionId) {
    }

    @Override
    public void updateArguments(Bundle args) {
    }

    @Override
    public void onRefresh() {
    }

}
