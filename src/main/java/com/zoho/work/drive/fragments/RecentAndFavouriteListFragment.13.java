package com.zoho.work.drive.fragments;

import android.Manifest;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.ResourceProperty;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.ResourcePropertyLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DownloadUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RecentAndFavouriteListFragment extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener
        , IActivityFragMenuListener, DocsWMSSyncManager.DocsWMSListener
        , IMultiSelectionListener, IFolderNavigationListener, IPermissionListener, ILottieAnimationListener {

    /**
     * Loads the resource properties of a file (locally cached or from the server) and
     * makes the file offline when its size does not exceed 1 GB.
     *
     * @param fileObject the file object
     */
    private void getFileResourceProperties(Files fileObject) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                // The local store is checked first and the server is asked only on a miss. The
                // lookup runs on the io scheduler, and the result is delivered on the main thread
                // so the toasts and the offline start run on the UI thread.
                Single.just(fileObject).flatMap(new Function<Files, SingleSource<ResourceProperty>>() {
                    @Override
                    public SingleSource<ResourceProperty> apply(Files files) throws Exception {
                        // The lookup is keyed by resourceId. A null result means nothing is cached
                        // locally for this file.
                        ResourceProperty resourcePropertyObject = ResourcePropertyLoader.getResourcePropertyObject("resourceId = ? ", new String[]{String.valueOf(files.getResourceId())});
                        if (resourcePropertyObject != null) {
                            return Single.just(resourcePropertyObject);
                        } else {
                            return Single.just((ResourceProperty) zTeamDriveAPIConnector.getStore(files).findOne("resourceproperty").response);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<ResourceProperty>() {


                            @Override
                            public void onSubscribe(Disposable d) {
                                // The subscription joins the activity's shared composite
                                // disposable, so disposing that composite also stops this request.
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(ResourceProperty resourceProperty) {
                                if(resourceProperty!=null) {
                                    // The property is written to the local store, keyed by
                                    // resource and library, before the size check. A later call
                                    // for the same file is then answered by the local lookup
                                    // above, even if this file turns out too large.
                                    ResourcePropertyLoader.insertOrUpdateResourceProperty(resourceProperty, resourceProperty.getResourceId(), fileObject.getLibraryId());
                                    long fileSize = resourceProperty.getStorageInfo().getSizeInBytes();

                                    // 1073741824 is 1024 × 1024 × 1024, i.e. 1 GiB. The comparison
                                    // is strict, so a file of exactly 1073741824 bytes is still
                                    // made offline.
                                    if(fileSize> 1073741824L) {
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment getFileResourceProperties fileSize Exceeds:" + fileSize);
                                        Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.file_size_exceeds_for_folder_offline), Toast.LENGTH_LONG).show();
                                    }else{
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment getFileResourceProperties fileSize:" + fileSize);
                                        initiateOfflineService(fileObject);
                                    }
                                }else{
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment getFileResourceProperties ResourceProperty NULL-------");
                                    Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Every error only logs; the user sees no toast on this path. R008
                                // is logged apart from other SDK errors but is handled the same
                                // way.
                                if(e instanceof SDKException){
                                    if(((SDKException)e).getId().equalsIgnoreCase("R008")){
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(),"----Check Check RecentAndFavouriteListFragment getFileResourceProperties Throwable R008:" + e.toString());
                                    }else{
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(),"----Check Check RecentAndFavouriteListFragment getFileResourceProperties Throwable SDKException:" + e.toString());
                                    }
                                }else{
                                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(),"----Check Check RecentAndFavouriteListFragment getFileResourceProperties Throwable:" + e.toString());
                                }
                            }
                        });
            }
        });

    }

    private void initiateOfflineService(Files offlineFileObject) {

        // Making a file offline needs both the storage permission and a connection. With the
        // permission granted but no connection, only a toast is shown.
        if (offlineFileObject != null && isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (NetworkUtil.isOnline()) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment initiateOfflineService File Name:" + offlineFileObject.name + ":" + offlineFileObject.getIsFolder());
                DownloadUtils.makeFileOffline(ZohoDocsApplication.getContext(), offlineFileObject, -1, getActivity(),null);
            } else {
                Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
            }
        } else if (offlineFileObject != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment initiateOfflineService NULL:" + offlineFileObject.name + ":" + offlineFileObject.getIsFolder());
            if (!isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment checkUploadPermission------");
                // The request code 1400 passed here must match the permcode checks in the
                // callback. Otherwise both the grant and the denial are ignored.
                askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                    @Override
                    public void onPermissionGranted(int[] grantResults, int permcode) {
                        // An empty result array is treated as a denial, which covers a permission
                        // request that was interrupted before the user answered.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (permcode == 1400) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment Permission Granted initiateOfflineService File Name:" + offlineFileObject.name + ":" + offlineFileObject.getIsFolder());
                                // Unlike the path above, connectivity is not checked again here
                                // after the grant.
                                DownloadUtils.makeFileOffline(ZohoDocsApplication.getContext(), offlineFileObject, -1, getActivity(),null);
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment checkUploadPermission permission not granted------");
                            if (permcode == 1400) {
                                DisplayUtils.showToast(getContext(), getContext().getResources().getString(R.string.storage_deny_permission_msg));
                            }
                        }
                    }
                });
            } else {
                // This is reached only when the permission was missing at the first check but
                // present at the second.
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-------Check Check RecentAndFavouriteListFragment permission: granted proceed further");
            }
        } else {
            // A null file only logs, with no toast and no permission request.
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment initiateOfflineService Else:" + getActivity());
        }

    }

    /**
     * The receiver is registered in onStart and removed in onStop, so offline download broadcasts
     * are received only while the fragment is started. The action string must match the one the
     * offline service broadcasts.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mDownloadBroadCastReceiver, new IntentFilter("com.zoho.work.drive.OfflineService"));
        }
    }

    @Override
    public void onStop() {
        // This mirrors the registration in onStart. Both are skipped when there is no context, so
        // register and unregister stay paired.
        super.onStop();
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDownloadBroadCastReceiver);
        }
    }

    @Override
    public void launchManageWorkspace() {

    }

    @Override
    public void onLoadWorkspaces(String message) {

    }

    @Override
    public void onNetWorkStatus(boolean isNetworkAvailable) {

    }

    @Override
    public void cancelDownload(Files cancelDownloadFileObject) {

    }

    @Override
    public void onPrivateSpaceRootFolderClicked(String privateSpaceFolderId, PrivateSpace privateSpace, Files teamSpace) {

    }

    @Override
    public void updateArguments(Bundle args) {

    }
}
