package com.zoho.work.drive.fragments;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.adapters.MoveCopyListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMoveCopyListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.model.PrivateSpaceObjectModel;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.PrintLogUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the kind of folder the user is currently in. It is only ever handled through instanceof as
 * Workspace, Files, PrivateSpace or PrivateSpaceObjectModel, so any other type is silently
 * ignored.
 */
public class NewMoveCopyFragment <T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,  IMoveCopyListener, IDocsApiResponseListener, IPrivateSpaceListener,
        IFolderNavigationListener, ILottieAnimationListener, IWDBottomSheetListener {


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LottieAnimationView animationScreen;
    private ArrayList<String> folderNameHeaderList = new ArrayList<>();


    private LinearLayout folderNavigationLayout;
    private RecyclerView folderNavigationRecyclerView;
    private FolderNavigationAdapter folderNavigationAdapter;

    /**
     * This is the destination folder. While it is null, creating a folder shows an error toast and
     * a move or copy does nothing.
     */
    private T mCurrentParentObject = null;
    private T mTeamFolderBottomSheetCurrentObject;

    private MoveCopyListAdapter mMoveCopyListAdapter;
    private List<Files> mFileOriginalList = null;
    private String originalParentID = null, destParentId = null;
    /**
     * Starts at -1. 1221 sends a move request, 1222 a copy request, and 1223 or 1225 hand the
     * chosen folder to mIWDBottomSheetListener without any API call.
     */
    private int fileActionType = -1;
    /**
     * Set to true as soon as a move or copy request is sent.
     */
    private boolean moveCopyApiInitiated = false;
    private boolean isFromOrgFolder = false;
    private IWDBottomSheetListener mIWDBottomSheetListener;

    /**
     * Returns null when no workspace with this ID is stored locally.
     */
    private Workspace getWorkSpaceObject(String workSpaceID) {
        Workspace wpObj = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workSpaceID});
        if(wpObj != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getWorkSpaceObject Name:" + wpObj.name + ":" + wpObj.getWorkspaceId() + ":" + workSpaceID.equalsIgnoreCase(wpObj.getWorkspaceId()));
        }
        return wpObj;
    }

    /**
     * Returns null when the resource is not in the local files table.
     */
    private Files getFilesObject(String resourceID) {
        Files fileObj = FilesLoader.getFileObject(resourceID);
        if(fileObj != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getFilesObject Name:" + fileObj.name + ":" + fileObj.getResourceId() + ":" + fileObj.getParentId());
        }
        return fileObj;
    }


    /**
     * Shows the given files in the move/copy list and hides the loader
     *
     * @param filesList List of {@link Files} Object
     * @param listSize size of the  List
     */
    private void loadResourceInfoPage(final List<Files> filesList, final int listSize) {
        // On a null list the loader and the refresh spinner stay visible.
        if (filesList == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadResourceInfoPage Size NULL------");
            return;
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadResourceInfoPage File Size:" + listSize + ":" + filesList.size());
        // The list is updated on the UI thread because results may arrive from API callbacks. If
        // the fragment is detached, the update is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMoveCopyListAdapter != null) {
                        mMoveCopyListAdapter.setListValue(filesList);
                    }
                    animationScreen.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    showMoveCopyRecyclerView(1);

                }
            });
        }
    }

    /**
     * Updates the Folder header Path
     *
     * @param sTitle Title
     */

    public void loadHeaderFiles(String sTitle) {
        if (sTitle == null) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check NewMoveCopyFragment loadHeaderFiles NULL-------");
            folderNavigationLayout.setVisibility(View.GONE);
        } else if (sTitle.equalsIgnoreCase("-1")) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check NewMoveCopyFragment loadHeaderFiles:" + sTitle);
            folderNavigationLayout.setVisibility(View.GONE);
        } else {
            folderNavigationLayout.setVisibility(View.VISIBLE);
            // A title already in the path is not added again, so two nested folders with the same
            // name show as one crumb.
            if (!(folderNameHeaderList.contains(sTitle))) {
                folderNameHeaderList.add(sTitle);
            }
            // The adapter is created on the first title and reused after that.
            if (folderNavigationAdapter != null) {
                folderNavigationAdapter.setFolderNavigationList(folderNameHeaderList);
            } else {
                folderNavigationAdapter = new FolderNavigationAdapter(folderNameHeaderList, getActivity(), this);
                folderNavigationRecyclerView.setAdapter(folderNavigationAdapter);
            }
            // The list holds at least the current title here, so the index is at least 0 and the
            // view scrolls to the newest crumb.
            folderNavigationRecyclerView.scrollToPosition(folderNameHeaderList.size() - 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the analytics screen session that was opened for this fragment.
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.create_folder_fab:

                LayoutInflater folderNameLay = LayoutInflater.from(getActivity());
                View view = folderNameLay.inflate(R.layout.dialog_layout, null);

                final EditText createFolderEditText = view.findViewById(R.id.dialog_edittext);

                new AlertDialogBuilder.ImplementDialog().init(getActivity())
                        .setTitle(R.string.create_new_folder)
                        .setView(view)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // This checks only that the name is non-empty, so a name of spaces
                                // passes.
                                if (createFolderEditText.getText().length() != 0) {
                                    if (mCurrentParentObject != null) {
                                        if (mCurrentParentObject instanceof Workspace) {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onClick Workspace:" + ((Workspace) mCurrentParentObject).name + ":" + ((Workspace) mCurrentParentObject).getWorkspaceId());

                                            createNewFolder(((Workspace) mCurrentParentObject).getWorkspaceId(), createFolderEditText.getText().toString(), false);
                                            if (getContext() != null && getView() != null) {
                                                DisplayUtils.hideKeyboardFrom(getContext(), getView());
                                            }

                                        } else if (mCurrentParentObject instanceof Files) {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onClick Files:" + ((Files) mCurrentParentObject).name + ":" + ((Files) mCurrentParentObject).getLibraryId());
                                            // A folder inside a team folder opened from the
                                            // private space sheet is created with the private
                                            // space flag set.
                                            if(mTeamFolderBottomSheetCurrentObject != null && mTeamFolderBottomSheetCurrentObject instanceof  PrivateSpaceObjectModel){
                                                createNewFolder(((Files) mCurrentParentObject).getResourceId(), createFolderEditText.getText().toString(), true);
                                            }else {
                                                createNewFolder(((Files) mCurrentParentObject).getResourceId(), createFolderEditText.getText().toString(), false);
                                            }

                                            if (getContext() != null && getView() != null) {
                                                DisplayUtils.hideKeyboardFrom(getContext(), getView());
                                            }
                                        } else if (mCurrentParentObject instanceof PrivateSpaceObjectModel) {
                                            // Only a private space (45) can take a new folder.
                                            // Under Shared With Me (46), pressing OK just logs and
                                            // leaves the keyboard open.
                                            if(((PrivateSpaceObjectModel) mCurrentParentObject).getIntItemType() == 45 /*Private Space */){
                                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onClick PrivateSpace:" + ((PrivateSpaceObjectModel) mCurrentParentObject).getPrivateSpaceName());

                                                createNewFolder(getPrivateSpaceObject().getPrivatespaceId(), createFolderEditText.getText().toString(), true);
                                                if (getContext() != null && getView() != null) {
                                                    DisplayUtils.hideKeyboardFrom(getContext(), getView());
                                                }
                                            }else {
                                                if(((PrivateSpaceObjectModel) mCurrentParentObject).getIntItemType() == 46 /*Shared With Me */){
                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onClick SharedWithMe:" + ((PrivateSpaceObjectModel) mCurrentParentObject).getPrivateSpaceName());

                                                }
                                            }
                                        }
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onClick Else------");
                                        showToastMessage(11, getResources().getString(R.string.went_wrong));
                                    }
                                } else {
                                    showToastMessage(11, getResources().getString(R.string.folder_name_empty_string));
                                }
                            }
                        }).show();


                break;
            case R.id.move_copy_cancel:
                // The main activity is told to leave move/copy mode before the fragment is popped.
                callMainActivity(false);
                onFragmentBackPressed();
                break;
            case R.id.move_copy_txt:
                switch (fileActionType) {
                    // Move and copy go through the API. The select-folder types report the current
                    // parent with a code for its kind: 9 for Workspace, 50 for Files, and 45 or 46
                    // for the private space models.
                    case 1222:
                    case 1221:
                        doMoveCopyApiCall();
                        break;
                    case 1223:
                    case 1225:
                        if(mCurrentParentObject != null) {
                             if (mCurrentParentObject instanceof Workspace) {
                                 if(mIWDBottomSheetListener != null) {
                                     mIWDBottomSheetListener.onDocumentSelected(mCurrentParentObject, ((Workspace) mCurrentParentObject).getWorkspaceId(), originalParentID, 9);
                                 }
                            } else if (mCurrentParentObject instanceof Files) {
                                 if(mIWDBottomSheetListener != null) {
                                     mIWDBottomSheetListener.onDocumentSelected(mCurrentParentObject, ((Files) mCurrentParentObject).getResourceId(), originalParentID, 50);
                                 }
                             } else if (mCurrentParentObject instanceof PrivateSpaceObjectModel) {
                                if(((PrivateSpaceObjectModel) mCurrentParentObject).getIntItemType() == 45) {
                                    if(mIWDBottomSheetListener != null) {
                                        mIWDBottomSheetListener.onDocumentSelected(mCurrentParentObject, ((PrivateSpaceObjectModel) mCurrentParentObject).getPrivateSpaceID(),originalParentID, 45);
                                    }
                                }else if(((PrivateSpaceObjectModel) mCurrentParentObject).getIntItemType() == 46/*Shared With Me */) {

                                    if(mIWDBottomSheetListener != null) {
                                        mIWDBottomSheetListener.onDocumentSelected(mCurrentParentObject, ((PrivateSpaceObjectModel) mCurrentParentObject).getPrivateSpaceID(),originalParentID, 46);
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onClick move_copy_txt SharedWithMe 2:"+((PrivateSpaceObjectModel) mCurrentParentObject).getPrivateSpaceName());
                                    }
                                }
                            }
                        }
                        // The fragment closes even when no listener is set or no parent is chosen,
                        // so nothing may be reported back.
                        onFragmentBackPressed();
                        break;
                }
                break;
            case R.id.move_copy_team_image_view:
                // When a move starts from an org folder, only the org folder list is offered as a
                // destination.
                if(isFromOrgFolder && fileActionType == 1221){
                    //just open Org Folders Bottom Sheet
                    showOrgFoldersListBottomSheet();
                }else {
                    showTeamListBottomSheet();
                }
                break;
            case R.id.folder_navigation_home:
                loadSelectedObjectRootItem();
                break;
            case R.id.toolbar_team_folder_layout:
                showTeamFoldersBottomSheet();
                break;
        }
    }

    /**
     * Works out the destination ID from the current parent and sends a move or copy request for
     * every selected file. It does nothing when no parent is chosen.
     */
    private void doMoveCopyApiCall() {
        if(mCurrentParentObject == null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doMoveCopyApiCall NULL------");
            return;
        }
        if (mCurrentParentObject instanceof Workspace) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doMoveCopyApiCall Workspace:" + ((Workspace) mCurrentParentObject).name + ":" + ((Workspace) mCurrentParentObject).getParentId());
            destParentId = ((Workspace) mCurrentParentObject).getWorkspaceId();

        } else if (mCurrentParentObject instanceof Files) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doMoveCopyApiCall Files:" + ((Files) mCurrentParentObject).name + ":" + ((Files) mCurrentParentObject).getParentId());
            destParentId = ((Files) mCurrentParentObject).getResourceId();

        } else if (mCurrentParentObject instanceof PrivateSpace) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doMoveCopyApiCall PrivateSpace:" + ((PrivateSpace) mCurrentParentObject).getPrivatespaceId());
            destParentId = ((PrivateSpace) mCurrentParentObject).getPrivatespaceId();

        }else if (mCurrentParentObject instanceof PrivateSpaceObjectModel) {
            destParentId = ((PrivateSpaceObjectModel) mCurrentParentObject).getPrivateSpaceID();

        }
        switch (fileActionType) {
            case 1221:

                if (destParentId != null) {
                    moveCopyApiInitiated = true;
                    showLottieLoaderView();
                    final List<Files> filesList = new ArrayList<>();
                    Files moveFile;
                    // mFileOriginalList must be set before a move or copy starts; a null list here
                    // throws before any request is sent.
                    for (Files file : mFileOriginalList) {
                        try {
                            // Each move entry carries only the resource ID and the new parent ID.
                            // If changeParentId throws NoSuchFieldException, that file is left out
                            // and the rest are still sent, so the list can be shorter than the
                            // selection or even empty.
                            moveFile = new Files();
                            moveFile.setResourceId(file.getResourceId());
                            moveFile.changeParentId(destParentId);
                            filesList.add(moveFile);

                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doMoveCopyApiCall FILE_ACTION_MOVE File Name:" + file.name + ":" + destParentId);

                        } catch (NoSuchFieldException e) {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NewMoveCopyFragment doMoveCopyApiCall FILE_ACTION_MOVE NoSuchFieldException:" + e.toString());
                        }

                    }

                    // The connector arrives through a callback, so destParentId is read when that
                    // callback runs, not when this block starts.
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            DocsSdkApiFetch.moveFilesList(filesList, destParentId, NewMoveCopyFragment.this, 1221, zTeamDriveAPIConnector);
                        }
                    });
                }
                break;
            case 1222:

                if (destParentId != null) {
                    moveCopyApiInitiated = true;
                    showLottieLoaderView();
                    final List<Files> copyFilesList = new ArrayList<>();
                    Files copyFile;
                    for (Files file : mFileOriginalList) {
                        // Copy entries carry only the resource ID; the destination travels
                        // separately as destParentId.
                        copyFile = new Files();
                        copyFile.setResourceId(file.getResourceId());
                        copyFilesList.add(copyFile);
                    }


                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            DocsSdkApiFetch.copyFilesList(copyFilesList, destParentId, NewMoveCopyFragment.this, 1222, zTeamDriveAPIConnector);
                        }
                    });
                }
                break;
            // Select-folder types need no request here; onClick already handles them.
            case 1223:
            case 1225:

                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doMoveCopyApiCall SELECT_FOLDER------");
                break;

            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doMoveCopyApiCall default:" + fileActionType);
        }

    }
}
