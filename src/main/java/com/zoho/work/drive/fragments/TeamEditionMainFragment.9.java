package com.zoho.work.drive.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsMultiSelectionMenuListener;
import com.zoho.work.drive.interfaces.IFilesViewPreferenceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IWorkSpaceObjectListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.PrintLogUtils;

public class TeamEditionMainFragment extends BaseFragment implements View.OnClickListener, FabBottomSheet.IDocsFloatingActionsButton,
        IDocsMultiSelectionMenuListener, IDocsApiResponseListener, DocsWMSSyncManager.DocsWMSListener,
        IFilesViewPreferenceListener, IWorkSpaceObjectListener, IWDBottomSheetListener, IActivityAttachListener {

    private MainActivity mMainActivity;

    private String mWorkspaceID = null;
    private FolderTabFragment folderTabFragment;

    /**
     * Removes a workspace locally after a sync event. When isToDeleteTeamFolder is true, the
     * workspace_info row is deleted; otherwise wmsUpdateWorkspaceObject is called with 55.
     */
    private void WMSRemoveTeamFolderFromID(final String workSpaceID, final boolean isToDeleteTeamFolder){
        final Workspace workspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[] {workSpaceID});
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment WMSRemoveTeamFolderFromID WS ID:" + workSpaceID + ":" + mWorkspaceID + ":" + ZDocsPreference.instance.getPreferredWorkSpaceID());
        if (workspaceObject != null) {
            // The shortcut and offline files are cleared only while the fragment holds its
            // MainActivity.
            if (mMainActivity != null) {
                MainActivity.removeShortcut(workspaceObject.getWorkspaceId(), workspaceObject.name);
                mMainActivity.onRemoveOfflineFiles(workspaceObject);
            }
            // Only the workspace currently shown needs a replacement. Any other workspace is just
            // dropped from the navigation list.
            if (mWorkspaceID != null && mWorkspaceID.equalsIgnoreCase(workSpaceID)) {
                // The replacement comes from the preferred team when one is set, otherwise from
                // the first stored workspace.
                final Workspace finalWorkspaceObjectToLoad = ZDocsPreference.instance.getPreferredTeamID() != null ? WorkSpaceLoader.getFirstAvailableWorkspace(ZDocsPreference.instance.getPreferredTeamID()) : WorkSpaceLoader.getFirstWorkspaceObject();
                if (finalWorkspaceObjectToLoad != null && getActivity() != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment WMSRemoveTeamFolderFromID WS Name:" + workspaceObject.name + ":" + finalWorkspaceObjectToLoad.name + ":" + workspaceObject.getIsPartof() + ":" + finalWorkspaceObjectToLoad.getIsPartof());
                    // Building and showing an AlertDialog must happen on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The switch dialog is shown only when the workspace is part-of or an
                            // org team folder. Otherwise this branch deletes nothing, updates
                            // nothing and does not switch.
                            if (workspaceObject.getIsPartof() || workspaceObject.getIsOrgTeamFolder()) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment WMSRemoveTeamFolderFromID WS :" + workspaceObject.name + "ispartof: " + workspaceObject.getIsPartof());
                                // Clearing isPartof is saved before the dialog appears, so the
                                // stored record already shows the removal while the dialog is
                                // open.
                                workspaceObject.setIsPartof(false);
                                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspaceObject);
                                new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme).setCancelable(false).setMessage(R.string.team_folder_switched).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment WMSRemoveTeamFolderFromID onRemoveTeamFolder------");
                                        // The delete or update waits until OK is tapped. The
                                        // dialog is not cancelable, so OK is the only way to
                                        // dismiss it.
                                        if (isToDeleteTeamFolder) {
                                            DataBaseManager.getInstance().deleteRecord("table_workspace_info", new String[]{"workspace_id"}, new String[]{workSpaceID});
                                        } else {
                                            wmsUpdateWorkspaceObject(workSpaceID, 55);
                                        }
                                        if (mMainActivity != null) {
                                            // The removed workspace and its replacement are both
                                            // passed so the activity can switch to the new one.
                                            mMainActivity.onRemoveTeamFolder(workspaceObject, finalWorkspaceObjectToLoad);
                                        }
                                    }
                                }).show();
                            }
                        }
                    });
                } else {
                    // This runs when there is no replacement or the fragment is detached. The
                    // change applies at once, and the workspace is only removed from navigation.
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment WMSRemoveTeamFolderFromID NULL-----");
                    if (isToDeleteTeamFolder) {
                        DataBaseManager.getInstance().deleteRecord("table_workspace_info", new String[]{"workspace_id"}, new String[]{workSpaceID});
                    } else {
                        wmsUpdateWorkspaceObject(workSpaceID, 55);
                    }
                    if (mMainActivity != null) {
                        mMainActivity.onRemoveTeamFolderFromNavigationList(workspaceObject);
                    }
                }
            } else {
                if (isToDeleteTeamFolder) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment WMSRemoveTeamFolderFromID WS Object 1:" + isToDeleteTeamFolder + ":" + workspaceObject.name);
                    DataBaseManager.getInstance().deleteRecord("table_workspace_info", new String[]{"workspace_id"}, new String[]{workSpaceID});
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment WMSRemoveTeamFolderFromID WS Object 2:" + isToDeleteTeamFolder + ":" + workspaceObject.name);
                    wmsUpdateWorkspaceObject(workSpaceID, 55);
                }
                if (mMainActivity != null) {
                    mMainActivity.onRemoveTeamFolderFromNavigationList(workspaceObject);
                }
            }
        } else {
            // There is no local record to delete. The update is still sent unless a delete was
            // requested.
            if(workSpaceID != null){
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment WMSRemoveTeamFolderFromID WS Object NULL------");
                if(!isToDeleteTeamFolder) {
                    wmsUpdateWorkspaceObject(workSpaceID, 55);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment onActivityResult:" + requestCode + ":" + resultCode);
        // Request code 9991 is forwarded to the folder tab. Other codes only reach super.
        if(requestCode == 9991){
            if(this.folderTabFragment != null){
                this.folderTabFragment.onActivityResult(requestCode, resultCode, data);
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment onActivityResult NULL-----");
            }
        }
    }

}
