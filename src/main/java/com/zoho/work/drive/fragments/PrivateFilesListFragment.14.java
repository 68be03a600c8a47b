package com.zoho.work.drive.fragments;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.ZDocsUploads;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesUploadLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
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
import com.zoho.work.drive.model.FileUploadModel;
import com.zoho.work.drive.module.files.filemain.FileListMainFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.upload.UploadDetail;
import com.zoho.work.drive.upload.UploadRetrofitBuilder;
import com.zoho.work.drive.upload.UploadRetrofitService;
import com.zoho.work.drive.utils.FilePathUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows the private space lists chosen by mItemType. Pages are fetched 50 at a time
 * from currentOffset, and it also re-queues pending uploads and handles trash actions.
 */
public class PrivateFilesListFragment<T> extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener,
        FabBottomSheet.IDocsFloatingActionsButton, LoaderManager.LoaderCallbacks<Cursor>, IActivityFragMenuListener,
        IMultiSelectionListener, IFileTrashListener, IFolderNavigationListener, DocsWMSSyncManager.DocsWMSListener,
        IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener,
        IWDBottomSheetListener {
    public WorkDriveListAdapter mWorkDriveListAdapter;
    private PrivateSpace privateSpaceObject = null;
    private Files mFilesObject = null;
    private int mItemType = -1;
    private int currentOffset = 0;
    private boolean isRefreshingClicked = false;
    private PublishSubject<Boolean> networkCancelSubject = PublishSubject.create();
    private boolean isApiInitiated = false;
    private Disposable disposable;
    private IActivityAttachListener onAttachListener;
    private FloatingActionButton floatingActionButton;
    private RelativeLayout lottieNoFilesViewContainer;
    private LottiePullToRefreshLayout mNoFileRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Picks what to do from the item type. Types 45, 46, 47 and 76 fetch a page of 50 starting at
     * currentOffset. Types 2 and 3 start an upload flow. Any other type only hides the loader.
     * Offline, no request is made; the current list stays visible if the adapter has rows,
     * otherwise the empty view is shown, and a toast follows.
     */
    private void loadDataFromAPI(final int itemType) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    switch (itemType) {
                        case 45:
                            isApiInitiated = true;
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PrivateFilesListFragment loadDataFromAPI TYPE_PRIVATE_FILES_VIEW---------" + currentOffset);
                            // Emitted before each new request. Of the calls below, only the
                            // shared-list fetch (type 46) receives this subject.
                            networkCancelSubject.onNext(true);
                            // The blocking loader is shown only for the first page (offset 0 or
                            // less). Later pages are added without covering the list.
                            if (currentOffset <= 0) {
                                showSimpleLoader();
                            }
                            getPrivateSpaceFilesAPICall(zTeamDriveAPIConnector, privateSpaceObject, 45, currentOffset, 50);
                            break;
                        case 46:
                            isApiInitiated = true;
                            if (currentOffset <= 0) {
                                showSimpleLoader();
                            }
                            networkCancelSubject.onNext(true);
                            DocsSdkApiFetch.getPrivateSpaceSharedPagingList(privateSpaceObject, PrivateFilesListFragment.this, 46, currentOffset, 50, zTeamDriveAPIConnector, networkCancelSubject);
                            break;
                        case 47:
                            isApiInitiated = true;
                            if (currentOffset <= 0) {
                                showSimpleLoader();
                            }
                            networkCancelSubject.onNext(true);
                            DocsSdkApiFetch.getPrivateSpaceTrashList(privateSpaceObject, PrivateFilesListFragment.this, 47, currentOffset, 50, zTeamDriveAPIConnector);
                            break;
                        case 76:
                            isApiInitiated = true;
                            if (currentOffset <= 0) {
                                showSimpleLoader();
                            }
                            networkCancelSubject.onNext(true);
                            getSubFolderFilesAPICall(zTeamDriveAPIConnector, mFilesObject, currentOffset, 50, 76);
                            break;
                        case 2:
                            // This needs the FileListMainFragment to be attached under this tag.
                            // The upload goes to its current folder, or to the private space root
                            // when it has none.
                            Fragment frag = getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
                            ZDocsUploads.fileUploadStartActivityForResult(ZDocsPreference.instance.getPrivateSpaceID(), ((FileListMainFragment) frag).getCurrentFolderid() == null ? privateSpaceObject.getPrivatespaceId() : ((FileListMainFragment) frag).getCurrentFolderid(), 2013, onAttachListener, getActivity());
                            break;
                        case 3:
                            // The camera upload goes to the open folder when mFilesObject is set,
                            // otherwise to the private space root.
                            ZDocsUploads.onDocsCameraUpload(getContext(), ZDocsPreference.instance.getPrivateSpaceID(), (mFilesObject == null ? privateSpaceObject.getPrivatespaceId() : mFilesObject.getResourceId()), 2016, onAttachListener);
                            break;
                        default:
                            hideSimpleLoading();
                            break;
                    }
                }
            });
        } else {
            hidePullToRefreshLoader();
            if (mWorkDriveListAdapter != null && mWorkDriveListAdapter.getItemCount() > 0) {
                showRecyclerView();
            } else {
                showLottieNoFilesView();
            }
            showToastMessage(29, getResources().getString(R.string.check_internet_connection));
        }
    }

    /**
     * Loads one page of the private space's files on the io thread and delivers it on the main
     * thread. Does nothing when the space is null. It shares the single "disposable" field with
     * the subfolder call, so starting either one cancels whichever page request is still running.
     */
    private void getPrivateSpaceFilesAPICall(ZTeamDriveAPIConnector zTeamDriveAPIConnector, PrivateSpace privateSpaceObject, final int itemType, final int offset, final int limit) {
        if (privateSpaceObject != null) {
            if (disposable != null) {
                disposable.dispose();
            }
            // Dispose comes first so that a slower earlier page can never reach
            // onSuccessAPIObjectList after a newer one.
            disposable = Single.just(privateSpaceObject)
                    .flatMap(new Function<PrivateSpace, SingleSource<List<Object>>>() {
                        @Override
                        public SingleSource<List<Object>> apply(PrivateSpace privateSpace) throws Exception {
                            // The matching decrement is in both consumers, so each request that
                            // reaches this point and then finishes releases the Espresso idling
                            // count exactly once.
                            BaseActivity.onEspressoIncrement();
                            QueryCriteria queryCriteria = new QueryCriteria();
                            queryCriteria.setOffset(offset);
                            queryCriteria.setLimit(limit);
                            // findAll blocks, so this flatMap is where the network work happens on
                            // the io scheduler. Anything it throws goes to the error consumer
                            // below.
                            return Single.just(zTeamDriveAPIConnector.getStore(privateSpace).findAll("files", queryCriteria).response);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Object>>() {
                        @Override
                        public void accept(List<Object> objects) throws Exception {
                            PrintLogUtils.getInstance().printLog(1, "", "-----Check PrivateFilesListFragment getPrivateSpaceFilesAPICall Size:" + objects.size());
                            // The field is passed as the parent, while the ID comes from the
                            // captured parameter. From loadDataFromAPI these are the same object.
                            onSuccessAPIObjectList(objects, PrivateFilesListFragment.this.privateSpaceObject, privateSpaceObject.getPrivatespaceId(), true, itemType);
                            BaseActivity.onEspressoDecrement();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            PrintLogUtils.getInstance().printLog(3, "", "-----Check PrivateFilesListFragment getPrivateSpaceFilesAPICall accept:" + throwable.getLocalizedMessage());
                            // The error is always reported as item type 45, whatever itemType was
                            // passed in.
                            onApiException(throwable, 45);
                            BaseActivity.onEspressoDecrement();
                        }
                    });
        }
    }

    /**
     * Same paging flow as getPrivateSpaceFilesAPICall, but for a folder's contents. A null folder
     * means no request is made.
     */
    private void getSubFolderFilesAPICall(ZTeamDriveAPIConnector zTeamDriveAPIConnector, Files filesObject, final int offset, final int limit, final int itemType) {
        if (filesObject != null) {
            if (disposable != null) {
                disposable.dispose();
            }
            disposable = Single.just(filesObject)
                    .flatMap(new Function<Files, SingleSource<List<Object>>>() {
                        @Override
                        public SingleSource<List<Object>> apply(Files files) throws Exception {
                            BaseActivity.onEspressoIncrement();
                            QueryCriteria queryCriteria = new QueryCriteria();
                            queryCriteria.setOffset(offset);
                            queryCriteria.setLimit(limit);
                            return Single.just(zTeamDriveAPIConnector.getStore(files).findAll("files", queryCriteria).response);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Object>>() {
                        @Override
                        public void accept(List<Object> objects) throws Exception {
                            // The pull-to-refresh spinner is cleared only when a refresh was
                            // triggered, so a plain page load leaves it alone.
                            if (isRefreshingClicked) {
                                hidePullToRefreshLoader();
                            }
                            onSuccessAPIObjectList(objects, filesObject, filesObject.getResourceId(), true, itemType);
                            BaseActivity.onEspressoDecrement();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onApiException(throwable, itemType);
                            BaseActivity.onEspressoDecrement();
                        }
                    });
        }
    }



    @Override
    public void deletedFilePutBack(int itemType, final Files filesObject) {
        showSimpleLoaderBasedOnCondition();
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                DocsSdkApiFetch.saveFileObject(filesObject, PrivateFilesListFragment.this, 48, zTeamDriveAPIConnector);
            }
        });

    }

    @Override
    public void deletePermanently(int itemType, final Files deletePermanentlyFilesObject, boolean isConfirmed) {
        // A null file is ignored without any message. Offline, a toast is shown instead of the
        // call.
        if (deletePermanentlyFilesObject == null) return;
        if (NetworkUtil.isOnline()) {
            showSimpleLoaderBasedOnCondition();
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    DocsSdkApiFetch.DeleteFilesPermanently(deletePermanentlyFilesObject, PrivateFilesListFragment.this, 56, zTeamDriveAPIConnector);
                }
            });
        } else {
            showToastMessage(30, getResources().getString(R.string.check_internet_connection));
        }
    }

    private void retryFileUpload() {
        // Runs after 500 ms on the main looper. The parent is the open folder's resource ID when
        // mFilesObject is a folder, otherwise the private space ID, otherwise null. With a null
        // parent no upload rows are queried.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ArrayList<FileUploadModel> uploadFileList = null;
            String fileParentId = mFilesObject != null && mFilesObject.getIsFolder() ? mFilesObject.getResourceId() : (privateSpaceObject != null && privateSpaceObject.getPrivatespaceId() != null ? privateSpaceObject.getPrivatespaceId() : null);
            if (fileParentId != null) {
                uploadFileList = FilesUploadLoader.getFileUploadList("FileParentID =? ", new String[]{fileParentId});
            }
            // All three branches record the "retry_file_upload" fetch entry. An empty result
            // clears the uploading rows from the adapter. A null result (no parent) leaves the
            // adapter unchanged.
            if (uploadFileList != null && uploadFileList.size() > 0) {
                onHideRefreshLoader(1);
                getUploadDetailList(uploadFileList);
                APIFetchLoader.insertApiFetchID("retry_file_upload", "retry_file_upload", 561);
            } else if (uploadFileList != null && uploadFileList.size() == 0) {
                mWorkDriveListAdapter.removeUploadingFiles();
                APIFetchLoader.insertApiFetchID("retry_file_upload", "retry_file_upload", 561);
            } else {
                APIFetchLoader.insertApiFetchID("retry_file_upload", "retry_file_upload", 561);
            }
            FilePathUtils.deleteEmptyUploadFolder();
            UploadRetrofitBuilder.getRequiredUploadURL();
        }, 500);
    }

    private void getUploadDetailList(ArrayList<FileUploadModel> mList) {
        if (mList != null) {
            ArrayList<UploadDetail> uploadList = new ArrayList<>();
            for (FileUploadModel files : mList) {
                // A row is re-queued only if its local file still exists and its status is not 2.
                // Other rows are deleted from the upload table.
                if (new File(Uri.parse(files.getLocalFileLocation()).getPath()).exists() && files.getUploadStatus() != 2) {
                    int filesStatus = files.getUploadStatus();
                    // When offline, status 4 is used instead of the stored status.
                    if (!NetworkUtil.isOnline()) {
                        filesStatus = 4;
                    }
                    UploadDetail uploadDetail = new UploadDetail(Uri.parse(files.getLocalFileLocation()), files.getFileName(), files.getLocalFileLocation(), files.getTeamFolderID(), files.getFileUploadID(), files.getFileParentID(), files.eventID, files.retryCount, filesStatus, files.getCompletedRatio());
                    uploadList.add(uploadDetail);
                } else {
                    FilesUploadLoader.deleteUploadFileBasedOnUploadID(files.fileUploadID);
                    uploadList.remove(files);
                }
            }
            // The empty-state views are hidden before rows are added, so the upload rows are not
            // left behind them.
            if (lottieNoFilesViewContainer.getVisibility() == View.VISIBLE) {
                lottieNoFilesViewContainer.setVisibility(View.GONE);
                mNoFileRefreshLayout.setVisibility(View.GONE);
            }
            // With nothing left to retry, any uploading rows the adapter still shows are removed.
            if (uploadList.size() > 0) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().toString(), "-----Check PrivateFilesListFragment mWorkDriveListAdapter addUploadList 1-------");
                mWorkDriveListAdapter.addUploadList(uploadList);
                startUploadService(uploadList);
                mRecyclerView.smoothScrollToPosition(0);
            } else {
                mWorkDriveListAdapter.removeUploadingFiles();
            }
        }
    }

    private void startUploadService(ArrayList<UploadDetail> uploadFilesList) {
        // The service is started only when online, attached to an activity and given at least one
        // upload.
        if (NetworkUtil.isOnline() && getActivity() != null && uploadFilesList.size() > 0) {
            // Because this is posted, it runs later. getActivity() is checked again inside, since
            // the fragment may have detached in the meantime.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getActivity(), UploadRetrofitService.class);
                    intent.putParcelableArrayListExtra("file_name_list", uploadFilesList);
                    intent.setAction("start_upload_service");
                    if (getActivity() != null) {
                        // From Android O, starting a service from the background requires
                        // startForegroundService, and the service must then call startForeground
                        // within the system time limit.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            getActivity().startForegroundService(intent);
                        } else {
                            if (getActivity() != null) {
                                getActivity().startService(intent);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks for confirmation before a permanent delete. "Yes" makes the same delete call as
     * deletePermanently (result type 56) when online, and shows a toast when offline. "No" only
     * logs.
     */
    private void deleteFilePermanentlyAlertDialog(final Files filesDelete) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder.setTitle(R.string.document_delete_permanent_dialog_message);
        builder.setPositiveButton(getString(R.string.alert_dialog_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtil.isOnline()) {
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            DocsSdkApiFetch.DeleteFilesPermanently(filesDelete, PrivateFilesListFragment.this, 56, zTeamDriveAPIConnector);
                        }
                    });
                } else {
                    showToastMessage(31, getResources().getString(R.string.check_internet_connection));
                }
            }
        });
        builder.setNegativeButton(getString(R.string.alert_dialog_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PrivateFilesListFragment deleteFilePermanently setNegativeButton:" + filesDelete.name);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /*
     * Clears the breadcrumbs when the root folder is clicked
     */
    @Override
    public void onRootFolderClicked(String rootFolder, final Workspace workspaceObject, Files filesObject) {
        clearBreadCrumbsList();
    }

    @Override
    public void onPrivateSpaceRootFolderClicked(String rootFolder, PrivateSpace privateSpaceObject, Files mFilesObject) {
        // The floating action button is hidden in the type 47 view and shown in every other view.
        // The child file list is then rebuilt for the current item type.
        if (mItemType == 47) {
            floatingActionButton.hide();
        } else {
            floatingActionButton.show();
        }
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PrivateFilesListFragment onSubFolderClicked onPrivateSpaceRootFolderClicked TYPE_PRIVATE_FILES_TRASHED_VIEW------");
        Bundle bundle = new Bundle();
        bundle.putInt("fileType", mItemType);
        initFileListFragment(bundle);
    }

}
