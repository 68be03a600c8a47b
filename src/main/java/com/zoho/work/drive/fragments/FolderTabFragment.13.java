package com.zoho.work.drive.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.BottomSheetUtils;
import com.zoho.work.drive.bottomsheets.FileOptionsBottomSheet;
import com.zoho.work.drive.database.IDocsDBCursorListener;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.FilesUploadLoader;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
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
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.interfaces.OnTeamFabShowListener;
import com.zoho.work.drive.model.FileUploadModel;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.upload.IUploadListener;
import com.zoho.work.drive.upload.UploadAuditResponse;
import com.zoho.work.drive.upload.UploadDetail;
import com.zoho.work.drive.upload.UploadRetrofitBuilder;
import com.zoho.work.drive.upload.UploadRetrofitService;
import com.zoho.work.drive.upload.UploadUtil;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.FilePathUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FolderTabFragment<T> extends BaseFragment implements View.OnClickListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>, IDocsDBCursorListener, IActivityFragMenuListener, View.OnKeyListener, IMultiSelectionListener, IFolderNavigationListener, SwipeRefreshLayout.OnRefreshListener, IDocsBooleanListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener,ILottieAnimationListener {

  
    private boolean isMoreButtonShown;
    private RecyclerView mRecyclerView;
    public WorkDriveListAdapter mWorkDriveListAdapter;
    
    public int currentOffset = 0;
    public String workspaceID = null;
      private String mOAuthToken = null;
    private Files mFilesObject = null;
    private Files searchedFolder = null;
    private Workspace mWorkspaceObject = null;
    private FileOptionsBottomSheet propertiesOptionsFragment;
    /**
     * Folder IDs in navigation order. setBreadCrumbsList saves them as-is.
     */
    public ArrayList<String> folderNavigationListID = new ArrayList<>();
    private Files moreButtonFilesObject = null;

    private View lottieNoFilesView;
    private LottiePullToRefreshLayout mNoFileSwipeLayout;
    private OnTeamFabShowListener onJoinTeamFolderListener;
    private RecyclerView.OnScrollListener onScrollListener;

    /**
     * Each ID is followed by a semicolon, including the last one. For example, ["a1", "b2"] is
     * saved as "a1;b2;". The order is the navigation order.
     */
    private void setBreadCrumbsList() {
        StringBuilder breadCrumbsList = new StringBuilder();
        for (String breadCrumbID : folderNavigationListID) {
            breadCrumbsList.append(breadCrumbID);
            breadCrumbsList.append(";");
        }
        ZFCMPreference.instance.saveLastAccessedSubFolders(breadCrumbsList.toString());
    }

    private void clearBreadCrumbsList() {
        ZFCMPreference.instance.clearLastAccessedSubFolders();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9991) {
                String resourceID = data.getStringExtra("docs_file_id");
                Files fileObject = null;

                // Linear scan by resource ID that stops at the first match. If no row matches,
                // removeFileObject is called with null.
                for (Files files : mWorkDriveListAdapter.getListValues()) {
                    if (files.getResourceId().equals(resourceID)) {
                        fileObject = files;
                        break;
                    }
                }
                mWorkDriveListAdapter.removeFileObject(fileObject);
            }
        }
    }

    public ArrayList<String> getFolderNavigationListID() {
        return this.folderNavigationListID;
    }

    public void setScrollingListener(RecyclerView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnJoinTeamFolderListener(OnTeamFabShowListener onJoinTeamFolderListener) {
        this.onJoinTeamFolderListener = onJoinTeamFolderListener;
    }

    @Override
    public void docsIDocsBooleanListener(int screenType, boolean isSuccess, String errorMessage) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment docsIDocsBooleanListener:" + screenType + ":" + isSuccess);
        hideRefreshLoader();
    }

    @Override
    public void onGetOAuthToken(String oAuthToken, IAMErrorCodes iamErrorCodes, boolean success, boolean isDuplicateCookie, int status) {
        // Overwritten on every callback, even an unsuccessful one; the success flag and error code
        // are not checked.
        this.mOAuthToken = oAuthToken;
    }

    @Override
    public void onForceLogoutApp(boolean isForceLogout) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onForceLogoutApp:" + isForceLogout);
        // The logout dialog is shown only when the host is MainActivity.
        if (isForceLogout && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showLogoutAlertDialog();
        }
    }

    @Override
    public void onGetRequiredPermission(int requestType, boolean isGranted) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check FolderTabFragment onGetRequiredPermission:" + requestType + ":" + isGranted);
        if (isGranted) {
            checkUploadPermission();
        }
    }

    public void checkUploadPermission() {
        // Nothing is asked when storage permission is already granted.
        if (!isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestCode) {
                    // An empty result array counts as a denial. The toast only shows for 1400, the
                    // request code this method passes.
                    if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment checkUploadPermission permission not granted------");
                        if (requestCode == 1400) {
                            DisplayUtils.showToast(getContext(), getContext().getResources().getString(R.string.storage_deny_permission_msg));
                        }
                    }
                }
            });
        }
    }

    public void reloadCurrentTeamFolderFiles(PexCrossProductMessageResponse crossProductMessageResponse) {
        if (crossProductMessageResponse != null) {
            // Reloads only when the message's resource ID matches the current workspace ID,
            // ignoring case. Both must be non-null.
            if (crossProductMessageResponse.getrESOURCEID() != null && workspaceID != null) {
                if (crossProductMessageResponse.getrESOURCEID().equalsIgnoreCase(workspaceID)) {
                    if (mFilesObject != null) {
                        performDocsFilesOperation(mFilesObject.getResourceId(), mFilesObject.getParentId(), 0, true);
                    } else {
                        // With no folder open, the workspace ID is passed as both the resource ID
                        // and the parent ID, starting at offset 0.
                        performDocsFilesOperation(crossProductMessageResponse.getrESOURCEID(), crossProductMessageResponse.getrESOURCEID(), 0, true);
                    }
                    updatePropertiesOptions();
                }

            }
        }
    }

    private void updatePropertiesOptions() {
        // Acts only while the more-options sheet is shown for a file. The file is fetched again on
        // the io scheduler, stored in the local table, and the sheet is rebuilt on the main
        // thread.
        if (moreButtonFilesObject != null && isMoreButtonShown) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector getConnector) {
                    Single.just(moreButtonFilesObject).flatMap(new Function<Files, SingleSource<Files>>() {
                        @Override
                        public SingleSource<Files> apply(Files files) throws Exception {
                            return Single.just(getConnector.getFileStore().find(files.getResourceId()).response);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Added to the activity-wide composite so the request is disposed
                            // together with it.
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(Files files) {
                            if (propertiesOptionsFragment != null) {
                                FilesLoader.insertOrUpdateFilesObject(files);
                                if (propertiesOptionsFragment != null) {
                                    // Items without a parent ID use their own resource ID as the
                                    // parent key. The offline folder table is checked only when
                                    // the file table reports no match.
                                    boolean isOffline = OffLineFilesLoader.isOfflineFile(files.getResourceId(), (files.getParentId() != null ? files.getParentId() : files.getResourceId()));
                                    if (!isOffline) {
                                        isOffline = OfflineFoldersLoader.Companion.isOfflineFile(files.getResourceId(), (files.getParentId() != null ? files.getParentId() : files.getResourceId()));
                                    }

                                    propertiesOptionsFragment.onRefreshBottomSheet(BottomSheetUtils.getBottomSheetList(getActivity(), files, files.getCapabilities(), false, files.favorite, false, files.getIsFolder(), isOffline, files.status, false, false, null, true, false));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "----Check FolderTabFragment updatePropertiesOptions onError:" + e.toString());
                        }
                    });
                }
            });

        }
    }

    private void retryFileUpload() {
        boolean isToRetryFileUpload = APIFetchLoader.isPagingIDExists("retry_file_upload", "retry_file_upload", 561);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment retryFileUpload isToRetryFileUpload:" + isToRetryFileUpload);

        final Handler handler = new Handler(Looper.getMainLooper());
        // Runs 500 ms later on the main thread and touches the empty-state views and the adapter,
        // so those must still exist when it fires.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String selection = "select * from table_retry_files_upload where FileParentID= '" + getParentID() + "'";
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment retryFileUpload selection:" + selection);
                String resourceID = null;
                // The target folder is picked in this order: the open folder, then the searched
                // folder, then the workspace ID, then the workspace object. If none gives an ID,
                // nothing below runs: no fetch marker is written and no upload folder cleanup
                // happens.
                if (mFilesObject != null && mFilesObject.getIsFolder()) {
                    resourceID = mFilesObject.getResourceId();
                } else
                if (searchedFolder != null && searchedFolder.getIsFolder()) {
                    resourceID = searchedFolder.getResourceId();
                } else if (workspaceID != null) {
                    resourceID = workspaceID;
                } else if (mWorkspaceObject != null) {
                    resourceID = mWorkspaceObject.getWorkspaceId();
                }

                if (resourceID != null) {
                    ArrayList<FileUploadModel> uploadObjectArrayList = FilesUploadLoader.getFileUploadList("FileParentID =? ", new String[]{resourceID});
                    if (uploadObjectArrayList != null && uploadObjectArrayList.size() > 0) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment retryFileUpload:" + uploadObjectArrayList.size());
                        lottieNoFilesView.setVisibility(View.GONE);
                        mNoFileSwipeLayout.setVisibility(View.GONE);
                        getUploadDetailList(uploadObjectArrayList);
                        // All three branches write the same fetch ID (561). Once any ID has been
                        // resolved, the marker is set whether the list was full, empty or null.
                        APIFetchLoader.insertApiFetchID("retry_file_upload", "retry_file_upload", 561);
                    } else if (uploadObjectArrayList != null && uploadObjectArrayList.size() == 0) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment retryFileUpload Empty:" + uploadObjectArrayList.size());
                        mWorkDriveListAdapter.removeUploadingFiles();
                        APIFetchLoader.insertApiFetchID("retry_file_upload", "retry_file_upload", 561);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment retryFileUpload NULL------");
                        APIFetchLoader.insertApiFetchID("retry_file_upload", "retry_file_upload", 561);
                    }
                    // Runs after every pass that resolved a folder ID, whatever the list held.
                    FilePathUtils.deleteEmptyUploadFolder();
                }
            }
        }, 500);


    }


    private void getUploadDetailList(ArrayList<FileUploadModel> uploadList) {
        if (uploadList != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check FolderTabFragment retryFileUpload getUploadDetailList Size:" + uploadList.size());
            ArrayList<UploadDetail> uploadDetailArrayList = new ArrayList<>();
            for (FileUploadModel uploadObject : uploadList) {
                // Keep an entry only if its local file still exists and its status is not 2. Any
                // other entry, including one with status 2, is deleted from the upload table by
                // its upload ID, so no later retry queues it again.
                if (new File(Uri.parse(uploadObject.getLocalFileLocation()).getPath()).exists() && uploadObject.getUploadStatus()!=2) {
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check FolderTabFragment retryFileUpload getUploadDetailList File Name:" + uploadObject.getFileName() + ":" + uploadObject.getRetryCount()+":"+uploadObject.getTeamFolderID()+":"+uploadObject.getLocalFileLocation());
                    int uploadStatus  = uploadObject.getUploadStatus();
                    // Offline uploads are marked as stopped
                    if(!NetworkUtil.isOnline())
                        uploadStatus = 4;
                    uploadDetailArrayList.add(new UploadDetail(Uri.parse(uploadObject.getLocalFileLocation()), uploadObject.getFileName(), uploadObject.getLocalFileLocation(), uploadObject.getTeamFolderID(), uploadObject.getFileUploadID(), uploadObject.getFileParentID(),uploadObject.eventID,uploadObject.retryCount, uploadStatus, uploadObject.getCompletedRatio()));
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check FolderTabFragment retryFileUpload getUploadDetailList File Not Exists:" + uploadObject.getFileName() + ":" + uploadObject.getLocalFileLocation());
                    FilesUploadLoader.deleteUploadFileBasedOnUploadID(uploadObject.fileUploadID);
                    uploadDetailArrayList.remove(uploadObject);
                }
            }

            // An empty result clears the upload rows from the adapter instead of starting the
            // service.
            if (uploadDetailArrayList.size() > 0) {
                mWorkDriveListAdapter.addUploadList(uploadDetailArrayList);
                startUploadService(uploadDetailArrayList);
                mRecyclerView.smoothScrollToPosition(0);
            } else {
                mWorkDriveListAdapter.removeUploadingFiles();
            }

        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check FolderTabFragment retryFileUpload getUploadDetailList NULL-------");
        }
    }

    private void startUploadService(final ArrayList<UploadDetail> uploadFilesList) {
        // Needs network, an attached activity and a non-empty list. Otherwise the rows stay in the
        // adapter and no service starts.
        if (NetworkUtil.isOnline() && getActivity() != null && uploadFilesList.size() > 0) {
            // Posted to the main looper, so the intent is built and the service is started on the
            // main thread even when called from a background callback.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check FolderTabFragment retryFileUpload startUploadService parentFolderID:" + uploadFilesList.size());
                    Intent intent = new Intent(getActivity(), UploadRetrofitService.class);
                    intent.putParcelableArrayListExtra("file_name_list", uploadFilesList);

                    // The token is attached only after onGetOAuthToken has supplied one.
                    if (mOAuthToken != null) {
                        intent.putExtra("z_o_auth_token", mOAuthToken);
                    }

                    intent.setAction("start_upload_service");
                    if (getActivity() != null) {
                        // From API 26 a background start must go through startForegroundService.
                        // The service then has to call startForeground within a few seconds.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            getActivity().startForegroundService(intent);
                        } else {
                            getActivity().startService(intent);
                        }
                    }

                }
            });

        }
    }

    @Override
    public void onStop() {
        // Both receivers are unregistered here, so download and upload progress no longer reach
        // the adapter while the fragment is stopped.
        super.onStop();
        if (getContext() != null) {
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getContext());
            instance.unregisterReceiver(mUploadBroadCastReceiver);
            instance.unregisterReceiver(mDownloadBroadCastReceiver);

        }
    }

    private final BroadcastReceiver mDownloadBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries a Files object under "files_object", which the adapter uses to
            // update that row's progress.
            Files filesObject = (Files) intent.getSerializableExtra("files_object");
            mWorkDriveListAdapter.updateDownloadProgress(filesObject);
        }
    };

    private void callUploadProgressAPI(final UploadDetail uploadDetail) {
        if (NetworkUtil.isOnline()) {
            IAMOAuth2SDK.getInstance(ZohoDocsApplication.getContext())
                    .getToken(new IAMTokenCallback() {
                        @Override
                        public void onTokenFetchComplete(IAMToken iamToken) {
                            IUploadListener iUploadListener = UploadRetrofitBuilder.getUploadRetrofitClient().create(IUploadListener.class);
                            // Combines the user ZUID and the upload ID. For example, ZUID 123 and
                            // upload ID 45 give "upload_123_45".
                            String uploadID = "upload_" + ZDocsUserPreference.instance.getUserZUID() + "_" + uploadDetail.fileUploadID;
                            PrintLogUtils.getInstance().printLog(4, getClass().toString(), "-----Check FolderTabFragment callUploadProgressAPI uploadId:" + uploadID);
                            // The header value is "Zoho-oauthtoken " followed by the token fetched
                            // just above.
                            Call<UploadAuditResponse> objectCall = iUploadListener.uploadProgressStatus(UploadUtil.getUploadProgressTransformURL(), "Zoho-oauthtoken " + iamToken.getToken(), uploadID, uploadDetail.mTeamFolderID);
                            objectCall.enqueue(new retrofit2.Callback<UploadAuditResponse>() {
                                @Override
                                public void onResponse(Call<UploadAuditResponse> call, Response<UploadAuditResponse> response) {
                                    // A null body is ignored. A resource ID means the upload
                                    // finished: that file is fetched and completed rows are
                                    // cleared. Audit info alone is only logged.
                                    if (response.body() != null) {
                                        if (response.body().getResourceId() != null) {
                                            PrintLogUtils.getInstance().printLog(4, getClass().toString(), "-----Check FolderTabFragment callUploadProgressAPI ResourceId:" + response.body().getResourceId());
                                            getFileFromServer(response.body().getResourceId(), 132, null, null);
                                            mWorkDriveListAdapter.removeCompletedFiles();
                                        } else if (response.body().getAuditInfo() != null) {
                                            PrintLogUtils.getInstance().printLog(4, getClass().toString(), "-----Check FolderTabFragment callUploadProgressAPI StatusCode:" + response.body().getAuditInfo().getStatusCode());
                                        } else {
                                            PrintLogUtils.getInstance().printLog(4, getClass().toString(), "-----Check FolderTabFragment callUploadProgressAPI:" + response.body());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<UploadAuditResponse> call, Throwable t) {
                                    PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check FolderTabFragment callUploadProgressAPI onFailure:" + t.toString());
                                }
                            });
                        }

                        @Override
                        public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                            PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check FolderTabFragment callUploadProgressAPI onTokenFetchFailed:" + iamErrorCodes.getDescription());
                        }

                        @Override
                        public void onTokenFetchInitiated() {

                        }
                    });
        }
    }

    public void addUploadList(List<UploadDetail> uploadFilesList) {
        // Only the first item's parent ID is compared with the open folder. The rest of the list
        // is assumed to share it.
        if (getParentID() != null && uploadFilesList != null && uploadFilesList.size() > 0 && getParentID().equals(uploadFilesList.get(0).mParentID)) {
            if (lottieNoFilesView.getVisibility() == View.VISIBLE) {
                lottieNoFilesView.setVisibility(View.GONE);
                mNoFileSwipeLayout.setVisibility(View.GONE);
            }
            mWorkDriveListAdapter.addUploadList(uploadFilesList);
            final Handler handler = new Handler(Looper.getMainLooper());
            // The scroll to the top runs 500 ms after the rows have been handed to the adapter.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }, 500);
        }
    }

    @Override
    public void onCancelClick(UploadDetail uploadDetail) {
        if (getContext() != null) {
            FilesUploadLoader.deleteFile("UploadFileID =? ", new String[]{uploadDetail.fileUploadID});
            Intent intent = new Intent("com.zoho.work.drive.uploadAction");
            intent.putExtra("uploadDetail", uploadDetail);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            UploadUtil.deleteLocallyStoredUploadFiles(uploadDetail);
        }
    }

    public void checkDbForUpdate() {
        // An open folder is loaded with code 14 and its own ID; otherwise code 15 with the
        // workspace ID. Both use the current offset.
        if (mFilesObject != null && mFilesObject.getIsFolder()) {
            startDbLoader(mFilesObject.getResourceId(), currentOffset, 14, false, true);
        } else {
            startDbLoader(this.workspaceID, currentOffset, 15, false, true);
        }
    }

    @Override
    public void onQueryServer() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment onQueryServer------");
        queryServer();
    }
}
