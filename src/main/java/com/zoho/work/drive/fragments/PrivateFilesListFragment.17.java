package com.zoho.work.drive.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.FilesUploadLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.interfaces.IFileTrashListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.model.wms.crossproductmessages.PexParentInfo;
import com.zoho.work.drive.module.files.filemain.FileListMainFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.upload.UploadDetail;
import com.zoho.work.drive.upload.UploadUtil;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.NotificationUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

/**
 * Fragment that shows the private-space file list and takes in WMS push messages, upload
 * callbacks, permission results and FAB actions through the listener interfaces it implements.
 */
public class PrivateFilesListFragment<T> extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener,
        IDocsUserListener, FabBottomSheet.IDocsFloatingActionsButton, LoaderManager.LoaderCallbacks<Cursor>, IActivityFragMenuListener, IMultiSelectionListener, IFileTrashListener, IFolderNavigationListener, DocsWMSSyncManager.DocsWMSListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener, IWDBottomSheetListener {
    private Disposable disposable;
    /**
     * May be null, so calls on it are guarded before any WMS message is forwarded.
     */
    private MainActivity mMainActivity;

    /**
     * Method to handle files upload for WMS operation
     **/
    private void handelFileUploadWMS(final PexCrossProductMessageResponse pexCrossProductMessageResponse) {

        // Acts only when the audit info carries both a status code and an upload ID. Any other
        // message is dropped without logging.
        if (pexCrossProductMessageResponse.getaUDITINFO() != null) {
            if (pexCrossProductMessageResponse.getaUDITINFO().getStatusCode() != null && pexCrossProductMessageResponse.getaUDITINFO().getUploadId() != null) {
                String stautsMessage = pexCrossProductMessageResponse.getaUDITINFO().getStatusCode();
                String uploadID = pexCrossProductMessageResponse.getaUDITINFO().getUploadId();

                // Status D201 and D9102 are only logged. They change no local state.
                if (stautsMessage.equalsIgnoreCase("D201")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check PrivateFilesListFragment handelFileUploadWMS 1:" + uploadID);

                } else if (stautsMessage.equalsIgnoreCase("D9102")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check PrivateFilesListFragment handelFileUploadWMS 2:" + uploadID);

                } else if (stautsMessage.equalsIgnoreCase("D9219")) {
                    PrintLogUtils.getInstance().printLog(4, getClass().getName(), "----Check FolderTabFragment onFileUploadWMS 3:" + stautsMessage);
                    // For D9219, the local upload record is looked up by upload ID and cancelled
                    // through the same path as a user tap on cancel.
                    UploadDetail uploadDetail = FilesUploadLoader.getUploadDetailObject(uploadID, NetworkUtil.isOnline());
                    if (uploadDetail != null) {
                        PrintLogUtils.getInstance().printLog(4, getClass().getName(), "----Check FolderTabFragment onFileUploadWMS 3 UploadDetail:" + uploadDetail.fileName);
                        onCancelClick(uploadDetail);
                    } else {
                        PrintLogUtils.getInstance().printLog(4, getClass().getName(), "----Check FolderTabFragment onFileUploadWMS 3 UploadDetail NULL-----");
                    }
                } else {
                    // Any other status code is only logged.
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check PrivateFilesListFragment handelFileUploadWMS 3:" + uploadID);
                }
            }
        }
    }

    /**
     * Method to handle read/unread operation from WMS
     *
     **/

    private void onWMSReadOperation(final PexCrossProductMessageResponse pexCrossProductMessageResponse) {

        // Acts only when online and when the message's team ID matches the preferred team,
        // ignoring case. The null checks keep equalsIgnoreCase from throwing.
        if (NetworkUtil.isOnline() && pexCrossProductMessageResponse.gettEAMID() != null && ZDocsPreference.instance.getPreferredTeamID() != null && pexCrossProductMessageResponse.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {

                    if (pexCrossProductMessageResponse.getrESOURCEID() != null) {

                        // The file lookup is a blocking SDK call, so it runs on the io scheduler
                        // and the result is delivered on the main thread.
                        Single.just(pexCrossProductMessageResponse.getrESOURCEID())
                                .flatMap(new Function<String, SingleSource<Files>>() {
                                    @Override
                                    public SingleSource<Files> apply(String folderID) throws Exception {
                                        Files folderObject = connector.getFileStore().find(folderID).response;
                                        return Single.just(folderObject);
                                    }
                                }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<Files>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // The subscription is held in the activity-wide composite
                                        // disposable, so disposing of that set also cancels this
                                        // request.
                                        BaseActivity.compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(Files folderbject) {
                                        if (folderbject != null) {
                                            // Fills the access time from the WMS send time only
                                            // when the server gave none, so a server value always
                                            // wins.
                                            if (folderbject.getUserAccessTimeInMillis() == null) {
                                                if(pexCrossProductMessageResponse.getwMSSENTTIME() != null) {
                                                    folderbject.setUserAccessTime(pexCrossProductMessageResponse.getwMSSENTTIME());
                                                }
                                            }
                                            FilesLoader.insertOrUpdateFilesObject(folderbject);
                                        } else {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onWMSReadOperation NULL--------");
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Failures are only logged. There is no retry and no UI
                                        // feedback.
                                        if (e instanceof SDKException) {
                                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment checkTeamFolderPermission onError 1:" + ((SDKException) e).getTitle());

                                        } else {
                                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment checkTeamFolderPermission onError 2:" + e.toString());
                                        }
                                    }
                                });


                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment wmsUpdateCurrentTeamFolder Permission NULL-----");
                    }
                }
            });
        }
    }


    private void wmsUpdateDeleteOperations(PexCrossProductMessageResponse pexCrossProductMessageResponse) {

        // UPDATE_UNREAD is matched case-sensitively, DELETE ignoring case. Unread updates are
        // handed to the activity and skipped when it is not set.
        if (pexCrossProductMessageResponse.getoPERATION() != null && pexCrossProductMessageResponse.getoPERATION().equals("UPDATE_UNREAD")) {

            if (mMainActivity != null) {

                mMainActivity.onWMSUnReadOperation(pexCrossProductMessageResponse);
            }

        } else if (pexCrossProductMessageResponse.getoPERATION() != null && pexCrossProductMessageResponse.getoPERATION().equalsIgnoreCase("DELETE") && pexCrossProductMessageResponse.getrESOURCEGROUP().equalsIgnoreCase("workspace") && ZDocsPreference.instance.getPreferredTeamID() != null && pexCrossProductMessageResponse.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {

            // This branch is for a workspace delete in the preferred team.
            deleteWMSTeamFolder(pexCrossProductMessageResponse);
        } else if (pexCrossProductMessageResponse.getoPERATION() != null && pexCrossProductMessageResponse.getoPERATION().equalsIgnoreCase("DELETE") && pexCrossProductMessageResponse.getrESOURCEGROUP().equalsIgnoreCase("workspace")) {

            // This branch is reached for workspace deletes from any team. deleteWMSTeamFolder
            // changes preferences only when the team matches.
            deleteWMSTeamFolder(pexCrossProductMessageResponse);
        }
    }

    private void deleteWMSTeamFolder(PexCrossProductMessageResponse pexCrossProductMessageResponse) {

        // The local workspace row is removed for every team. Preferences are touched only below.
        DataBaseManager.getInstance().deleteRecord("table_workspace_info", new String[]{"workspace_id"}, new String[]{pexCrossProductMessageResponse.getrESOURCEID()});
        // If the deleted workspace was the selected one in the preferred team, selection moves to
        // that team's first available workspace. Both the workspace preference and the
        // selected-workspace object are saved.
        if (pexCrossProductMessageResponse.getrESOURCEID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredWorkSpaceID()) && ZDocsPreference.instance.getPreferredTeamID() != null && pexCrossProductMessageResponse.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
            Workspace workspace = WorkSpaceLoader.getFirstAvailableWorkspace(ZDocsPreference.instance.getPreferredTeamID());

            ZDocsPreference.instance.saveWorkSpacePreference(workspace, workspace.getWorkspaceId(), workspace.name, workspace.isPublicWithinTeam, workspace.getRoleId(), workspace.getIsOrgTeamFolder());
            ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspace);
        }
    }

    /**
     * Method to get WorkDrive settings for specific team
     **/
    private void getZohoWorkDriveSettingsObject(final PexCrossProductMessageResponse pexCrossProductMessageResponse) {

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {

                if (NetworkUtil.isOnline()) {
                    // Runs only when online. Request type 120 tags the reply delivered to this
                    // fragment's response listener.
                    DocsSdkApiFetch.getWorkspaceSettingsObject(pexCrossProductMessageResponse.gettEAMID(), PrivateFilesListFragment.this, 120, connector);
                }
            }
        });
    }

    /**
     * Method to update UI from sync data
     **/
    public void updateUiFromSyncedData(final Files resultFile, final PexCrossProductMessageResponse pexCrossProductMessageResponse) {
        // The file is refetched by resource ID, tagged with type 105 for the response listener.
        // Nothing happens without a resource ID.
        if (pexCrossProductMessageResponse.getrESOURCEID() != null) {
            getFileFromServer(pexCrossProductMessageResponse.getrESOURCEID(), 105);
        }
    }

    /**
     * Method to query files info from server
     **/

    public void getFileFromServer(final String fileID, final int typeFileObject) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {

                DocsSdkApiFetch.getFileObjectListener(fileID, PrivateFilesListFragment.this, typeFileObject, connector);
            }
        });
    }

    /**
     * Method to query batch files info from server for WMS operations
     **/

    public void getWMSBatchFileFromServer(final PexCrossProductMessageResponse pexCrossProductMessageResponse) {

        // A null message is ignored. When offline, nothing is fetched either.
        if (pexCrossProductMessageResponse == null) {
            return;
        } else {
            if (NetworkUtil.isOnline()) {

                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {

                        // The operation picks the batch request type reported back to this
                        // listener: TRASH 4007, DELETE 4016, favourite changes 4008, MOVE 4010,
                        // COPY 4011. Other operations fetch nothing. The operation must be
                        // non-null and the parent list non-empty here.
                        if (pexCrossProductMessageResponse.getoPERATION().equals("TRASH")) {

                            DocsSdkApiFetch.getFilesForBatchSync(((PexParentInfo) pexCrossProductMessageResponse.getPexParentInfo().get(0)).getLibraryId(), pexCrossProductMessageResponse.getActionID(), pexCrossProductMessageResponse, PrivateFilesListFragment.this, 4007, connector);

                        } else if (pexCrossProductMessageResponse.getoPERATION().equalsIgnoreCase("DELETE")) {

                            DocsSdkApiFetch.getFilesForBatchSync(((PexParentInfo) pexCrossProductMessageResponse.getPexParentInfo().get(0)).getLibraryId(), pexCrossProductMessageResponse.getActionID(), pexCrossProductMessageResponse, PrivateFilesListFragment.this, 4016, connector);

                        } else if (pexCrossProductMessageResponse.getoPERATION().equals("MARK_FAVORITE") || pexCrossProductMessageResponse.getoPERATION().equals("REMOVE_FAVORITE")) {

                            DocsSdkApiFetch.getFilesForBatchSync(((PexParentInfo) pexCrossProductMessageResponse.getPexParentInfo().get(0)).getLibraryId(), pexCrossProductMessageResponse.getActionID(), pexCrossProductMessageResponse, PrivateFilesListFragment.this, 4008, connector);

                        } else if (pexCrossProductMessageResponse.getoPERATION().equals("MOVE")) {

                            // MOVE reads the library from the source parent, not the destination.
                            DocsSdkApiFetch.getFilesForBatchSync(((PexParentInfo) pexCrossProductMessageResponse.getPexSourceParentInfo().get(0)).getLibraryId(), pexCrossProductMessageResponse.getActionID(), pexCrossProductMessageResponse, PrivateFilesListFragment.this, 4010, connector);
                        } else if (pexCrossProductMessageResponse.getoPERATION().equals("COPY")) {
                            // COPY passes the parent's ID where the other operations pass a
                            // library ID.
                            DocsSdkApiFetch.getFilesForBatchSync(((PexParentInfo) pexCrossProductMessageResponse.getPexParentInfo().get(0)).getParentID(), pexCrossProductMessageResponse.getActionID(), pexCrossProductMessageResponse, PrivateFilesListFragment.this, 4011, connector);

                        }
                    }
                });
            }
        }
    }

    /**
     * Method to handle force log out operation**/
    @Override
    public void onForceLogoutApp(boolean logOut) {
        // The logout dialog is shown only when the flag is true and the host is MainActivity.
        if (logOut && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showLogoutAlertDialog();
        }
    }

    @Override
    public void onGetRequiredPermission(int requestCode, boolean isSuccess) {
        // After a successful grant, the upload permission check runs again with true. A denial
        // does nothing here.
        if (isSuccess) {
            checkUploadPermission(true);
        }
    }

    public void addUploadList(List<UploadDetail> uploadingListener) {
        // Expects the child list fragment to exist under this tag. The result is cast and used
        // without a check.
        FileListMainFragment fileListMainFragment = (FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
        fileListMainFragment.onFileUploadAdded();
    }

    @Override
    public void onCancelClick(UploadDetail uploadDetailObject) {
        // When offline, the queued upload row is deleted here. When online, only the broadcast and
        // the local file cleanup run.
        if (!NetworkUtil.isOnline())
            FilesUploadLoader.deleteFile("UploadFileID =? ", new String[]{uploadDetailObject.fileUploadID});

        // The receiver of this local broadcast must use the same action string and "uploadDetail"
        // extra key. requireContext throws if the fragment is detached.
        Intent intent = new Intent("com.zoho.work.drive.uploadAction");
        intent.putExtra("uploadDetail", uploadDetailObject);
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);

        UploadUtil.deleteLocallyStoredUploadFiles(uploadDetailObject);
    }

    @Override
    public void onFailedDueToImitExceed(UploadDetail uploadDetailObject) {
        // The upload row is removed first. The existing notification is then rewritten with the
        // limit-exceeded message instead of being cancelled.
        FilesUploadLoader.deleteUploadFileBasedOnUploadID(uploadDetailObject.fileUploadID);
        NotificationUtil.INSTANCE.changeNotification(uploadDetailObject.notificationUniqueID, uploadDetailObject.fileName, getResources().getString(R.string.upload_limit_exceeded), null, -1, null, UploadUtil.getUploadIcon(), false, true);
    }

    private void showRecordingDialog() {
        // Recording needs both audio and storage permission. Request code 1500 ties the async
        // result back to this request.
        if (isPermissionGrantedOrNot(Manifest.permission.RECORD_AUDIO) && isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openRecordingDialog();
        } else {
            String[] permissionArray = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            askPermissionFromUser(permissionArray, 1500, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestCode) {
                    // Index 0 is the audio result and index 1 the storage result, following the
                    // order of permissionArray. A denial shows a toast instead of the dialog.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        if (requestCode == 1500) {
                            openRecordingDialog();
                        }
                    } else if (requestCode == 1500) {
                        showToastMessage(32, getContext().getResources().getString(R.string.recording_deny_permission_msg));
                    }
                }
            });
        }
    }

    private void openRecordingDialog() {
        // An existing recording dialog is removed in the same transaction before the new one is
        // added, so at most one is shown. The back-stack entry lets back navigation pop it.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        FragmentManager fragmentManager = getFragmentManager();
        Fragment existingFragment = fragmentManager.findFragmentByTag("recording_dialog");
        if (existingFragment != null) {
            ft.remove(existingFragment);
        }
        ft.addToBackStack(null);
        FileListMainFragment fileListMainFragment = ((FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment)));
        // The dialog records into the child list's current folder within the private space.
        String folderId = fileListMainFragment.getCurrentFolderid();
        // Create and show the dialog.
        DialogFragment newFragment = new AudioRecordingDialogFragment(folderId, getPrivateSpaceObject(true).getPrivatespaceId());
        // Not cancelable, so back and outside taps do not close it mid-recording.
        newFragment.setCancelable(false);
        newFragment.show(ft, "recording_dialog");
    }

    @Override
    public void onQueryServer() {
        privateSpaceQueryServer();
    }

    @Override
    public void onShowMoveCopyRecyclerView() {
        PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check PrivateFilesListFragment onShowMoveCopyRecyclerView-------");

    }

    @Override
    public void onHideRefreshLoader(int typeLoading) {
        showRecyclerView();
    }

    @Override
    public void onShowLottieNoFilesView(int nofileResId, String description) {
        // The resource ID and description are not used. The default empty view is always shown.
        showLottieNoFilesView();
    }
}
