package com.zoho.work.drive.fragments;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.ResourceProperty;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.IDocsDBCursorListener;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.ResourcePropertyLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.filters.EmojiExcludeFilter;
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
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.DownloadUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FolderTabFragment<T> extends BaseFragment implements View.OnClickListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener,
        LoaderManager.LoaderCallbacks<Cursor>, IDocsDBCursorListener, IActivityFragMenuListener, View.OnKeyListener, IMultiSelectionListener, IFolderNavigationListener,
        SwipeRefreshLayout.OnRefreshListener, IDocsBooleanListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener {

    public WorkDriveListAdapter mWorkDriveListAdapter;
    private EditText fileRenameEditText;
    private HeaderTextView mLottieNoFilesTXT;
    private LottieAnimationView lottiePullToRefreshView;
    private LottiePullToRefreshLayout mNoFileSwipeLayout;
    private View lottieNoFilesView;
    private RelativeLayout lottieSimpleLoaderView;
    /**
     * This flag is only read in this class. When it is true, showLottieLoaderView leaves the
     * simple loader hidden.
     */
    private boolean isRefreshingClicked = false;

    void getFileResourceProperties(Files fileObject) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {

                Single.just(fileObject).flatMap(fileObject1 -> {
                    // The cached ResourceProperty in the local DB is tried first, so the API is
                    // called only when no row exists for this resourceId.
                    ResourceProperty resourceProperty = ResourcePropertyLoader.getResourcePropertyObject("resourceId = ? ", new String[]{String.valueOf(fileObject1.getResourceId())});
                    if (resourceProperty != null) {
                        return Single.just(resourceProperty);
                    } else {
                        return Single.just(((ResourceProperty) zTeamDriveAPIConnector.getStore(fileObject1).findOne("resourceproperty").response));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ResourceProperty>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in the activity's shared CompositeDisposable so
                        // it can be cleared along with the others held there.
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ResourceProperty responseResourceProperty) {

                        if (responseResourceProperty != null) {

                            // The fetched property is stored before the size check, so the next
                            // call for the same resource takes the DB branch even when the folder
                            // is too large.
                            ResourcePropertyLoader.insertOrUpdateResourceProperty(responseResourceProperty, responseResourceProperty.getResourceId(), fileObject.getLibraryId());
                            // 1073741824 is 1024 × 1024 × 1024 bytes (1 GiB). A folder over that
                            // size only gets a toast; at exactly 1073741824 bytes it is still made
                            // offline.
                            if (responseResourceProperty.getStorageInfo().getSizeInBytes() > 1073741824L) {
                                Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.file_size_exceeds_for_folder_offline), Toast.LENGTH_LONG).show();
                            } else {
                                initiateOfflineService(fileObject);
                            }
                        } else {
                            Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure path here only logs, with R008 logged apart from other
                        // SDKExceptions, and the user gets no message.
                        if (e instanceof SDKException) {
                            if (((SDKException) e).getId().equalsIgnoreCase("R008")) {
                                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "----Check FolderTabFragment getFileResourceProperties Throwable R008:" + e.toString());
                            } else {
                                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "----Check FolderTabFragment getFileResourceProperties Throwable SDKException:" + e.toString());
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "----Check FolderTabFragment getFileResourceProperties Throwable:" + e.toString());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void removeOffline(Files file) {
        // The offline data is cleared first so the adapter row no longer shows an offline state
        // when it redraws.
        file.setOfflineData(null);
        mWorkDriveListAdapter.updateDownloadProgress(file);
    }

    @Override
    public void cancelDownload(Files fileObject) {
        // When the fragment is detached there is no context, and the cancel request is dropped.
        if (getContext() != null) {
            // The action string and the "filesObject" extra key are what a local receiver matches
            // on. LocalBroadcastManager delivers only inside this app's process.
            Intent intent = new Intent("com.zoho.work.drive.OfflineAction");
            intent.putExtra("filesObject", fileObject);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    private void initiateOfflineService(Files offlineFileObject) {
        // The offline download starts only when storage write permission is already granted.
        // Otherwise the permission is requested, and a null file does nothing.
        if (offlineFileObject != null && isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (NetworkUtil.isOnline()) {
                DownloadUtils.makeFileOffline(ZohoDocsApplication.getContext(), offlineFileObject, -1, getActivity(), null);
            } else {
                Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
            }
        } else if (offlineFileObject != null && !isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment checkUploadPermission------");
            // 1400 is the request code for this request, and the callback below acts only on that
            // code.
            askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestCode) {
                    // An empty grantResults array means the permission request was interrupted,
                    // and that case falls to the denial toast.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (requestCode == 1400) {
                            DownloadUtils.makeFileOffline(ZohoDocsApplication.getContext(), offlineFileObject, -1, getActivity(), null);
                        }
                    } else if (requestCode == 1400) {
                        DisplayUtils.showToast(getContext(), getContext().getResources().getString(R.string.storage_deny_permission_msg));
                    }
                }
            });
        }
    }

    /**
     * This opens the properties activity on menu selection 10 for the given file, and the result
     * returns with request code 2003. A null file does nothing.
     */
    private void callShareFragment(Files fileObject) {
        if( fileObject != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("docs_file_object", fileObject);
            bundle.putString("docs_file_id", fileObject.getResourceId());
            bundle.putString("docs_file_name", fileObject.name);
            bundle.putString("workspace_id",fileObject.getLibraryId());
            bundle.putBoolean("set_tool_bar", true);
            bundle.putBoolean("show_activity_tool_bar", false);
            bundle.putInt("properties_menu_selection", 10);
            Intent propertiesOptionsIntent = new Intent(getActivity(), PropertiesOptionsActivity.class);
            propertiesOptionsIntent.putExtra("properties_options", bundle);
            startActivityForResult(propertiesOptionsIntent, 2003);
        }
    }

    /**
     * Show Alert dialog to rename File
     * @param renameFileObject The File Object to be Renamed
     */
    private void showRenameAlertDialog(final Files renameFileObject) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_layout, null);
        fileRenameEditText = view.findViewById(R.id.dialog_edittext);
        // The filter keeps emoji out of the new name as it is typed.
        fileRenameEditText.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        // When the file has an extension, only the base name is put in the field, and the
        // extension is added back on OK.
        if (!TextUtils.isEmpty(renameFileObject.getExtn())) {
            fileRenameEditText.setText(DocsUtil.getFileNameWithoutExtension(renameFileObject.name));

        } else {
            fileRenameEditText.setText(renameFileObject.name);
        }
        fileRenameEditText.requestFocus();
        new AlertDialogBuilder.ImplementDialog().init(getActivity()).setTitle(R.string.editFileName).setView(view).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtil.isOnline()) {
                    // The limit is checked on the trimmed text, so at most 99 characters are
                    // accepted. A name of exactly 100 characters is rejected.
                    if (fileRenameEditText.getText().toString().trim().length() >= 100) {
                        showToastMessage(8, getResources().getString(R.string.max_char_reached));
                    } else if (fileRenameEditText.getText().toString().trim().length() > 0 || !TextUtils.isEmpty(fileRenameEditText.getText().toString().trim())) {
                        try {
                            // The extension is re-appended only when one exists and the type is
                            // not zwriter, zw, writer, zohosheet or zohoshow. For those types the
                            // typed text becomes the whole name.
                            if (renameFileObject.getExtn() != null && !TextUtils.isEmpty(renameFileObject.getExtn()) && !renameFileObject.getType().equalsIgnoreCase("zwriter") && !renameFileObject.getType().equalsIgnoreCase("zw") && !renameFileObject.getType().equalsIgnoreCase("writer") && !renameFileObject.getType().equalsIgnoreCase("zohosheet") && !renameFileObject.getType().equalsIgnoreCase("zohoshow")) {
                                // The untrimmed text is used here, because trimming applies only
                                // to the checks above. For example, "report " with extension pdf
                                // becomes "report .pdf".
                                renameFileObject.changeName(fileRenameEditText.getText().toString() + "." + renameFileObject.getExtn());
                            } else {
                                renameFileObject.changeName(fileRenameEditText.getText().toString());
                            }
                            updateFileName(renameFileObject);
                        } catch (NoSuchFieldException e) {
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check FolderTabFragment UpdateFileName NoSuchFieldException:" + e.toString());
                            e.printStackTrace();
                            hideLottieLoaderView();
                        }
                    } else {
                        hideLottieLoaderView();
                        showToastMessage(8, getResources().getString(R.string.file_rename_empty_string));
                    }
                } else {
                    hideLottieLoaderView();
                    showToastMessage(6, getResources().getString(R.string.check_internet_connection));
                }
            }
        }).show();
    }

    /**
     * Update a File with New Name
     *
     * @param renameFileObject Updated File Object
     */
    private void updateFileName(Files renameFileObject) {
        // The loader is shown before the connector is obtained and is hidden again if changeName
        // throws.
        if (NetworkUtil.isOnline() && renameFileObject != null) {
            showLottieLoaderView();
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    try {
                        // A fresh Files object carries only the resourceId and the new name, so no
                        // other field of the listed object is sent with the save. The response
                        // comes back to this fragment with request code 24.
                        Files files = new Files();
                        files.setResourceId(renameFileObject.getResourceId());
                        files.changeName(renameFileObject.name);
                        DocsSdkApiFetch.saveFileObject(files, FolderTabFragment.this, 24, zTeamDriveAPIConnector);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                        hideLottieLoaderView();
                    }
                }
            });
        } else {
            // The request type 7 here differs from the 6 used for the same offline message in the
            // rename dialog.
            showToastMessage(7, getResources().getString(R.string.check_internet_connection));
        }
    }

    /**
     * Get the Trash Folder Object either by the File object or the Workspace itself
     *
     * @param fileType   21 for a Workspace root, 22 for a File or Folder
     * @param workspace  Workspace Object
     * @param files      File or Folder Object
     * @param resourceId : ResourceId of the Workspace or Folder
     */
    private void trashFolderApi(int fileType, Workspace workspace, Files files, String resourceId) {
        // When offline, nothing is requested and no message is shown.
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    // Any fileType other than 21 or 22 is ignored.
                    switch (fileType) {
                        case 21:
                            /* A null Workspace is loaded from DB by its workspaceId */
                            Workspace rootWorkspace = workspace == null
                                    ? WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{resourceId})
                                    : workspace;
                            DocsSdkApiFetch.getTrashFolderFromRootListener(rootWorkspace, FolderTabFragment.this, 21, zTeamDriveAPIConnector);
                            break;
                        case 22:
                            if (files != null) {
                                DocsSdkApiFetch.getTrashFolderListener(files, FolderTabFragment.this, 22, zTeamDriveAPIConnector);
                            } else {
                                // A file that is neither passed in nor found in the DB by file_id
                                // leads to no trash call and no callback.
                                Files filesObjectFromDB = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{resourceId});
                                if (filesObjectFromDB != null) {
                                    DocsSdkApiFetch.getTrashFolderListener(filesObjectFromDB, FolderTabFragment.this, 22, zTeamDriveAPIConnector);
                                }
                            }
                            break;
                    }
                }
            });
        }
    }
    /**
     * Nothing changes while the fragment is not visible. Otherwise the no-files view is shown and
     * both loaders are hidden.
     */
    public void showLottieNoFilesView(int menuId, String sortingString) {
        if (!this.isVisible()) {
            return;
        }
        if (lottiePullToRefreshView != null) {
            lottiePullToRefreshView.setVisibility(View.GONE);
        }
        if (lottieNoFilesView != null) {
            lottieNoFilesView.setVisibility(View.VISIBLE);
            // mNoFileSwipeLayout is assumed set whenever lottieNoFilesView is set.
            mNoFileSwipeLayout.setVisibility(View.VISIBLE);
        }
        if (lottieSimpleLoaderView != null) {
            lottieSimpleLoaderView.setVisibility(View.GONE);
        }
        if (sortingString != null && mLottieNoFilesTXT != null) {
            // sortingString is matched case-insensitively against both the localized filter label
            // and a fixed key. An unknown or null value falls back to the generic empty message.
            if (sortingString.equalsIgnoreCase(getString(R.string.filter_all)) || sortingString.equalsIgnoreCase("all")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.no_item_msg));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_folders)) || sortingString.equalsIgnoreCase("folder")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_folder_empty));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_my_drafts)) || sortingString.equalsIgnoreCase("mydrafts")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_draft_empty));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_documents)) || sortingString.equalsIgnoreCase("documents")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_document_empty));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_spreadsheet)) || sortingString.equalsIgnoreCase("spreadsheets")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_spreadsheets_empty));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_presentation)) || sortingString.equalsIgnoreCase("presentations")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_presentations_empty));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_pdf)) || sortingString.equalsIgnoreCase("pdf")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_pdf_empty));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_images)) || sortingString.equalsIgnoreCase("images")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_images_empty));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_audio)) || sortingString.equalsIgnoreCase("audio")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_audio_file_empty));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_videos)) || sortingString.equalsIgnoreCase("video")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_video_file_empty));
            } else {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.no_item_msg));
            }
        } else if (mLottieNoFilesTXT != null){
            mLottieNoFilesTXT.setText(getResources().getString(R.string.no_item_msg));
        }
    }

    public void showRefreshLoader() {

        if (lottiePullToRefreshView != null) {
            // Bringing the animation to the front keeps it drawn above sibling views, and it loops
            // until hideRefreshLoader hides it.
            lottiePullToRefreshView.bringToFront();
            lottiePullToRefreshView.loop(true);
            lottiePullToRefreshView.playAnimation();
            lottiePullToRefreshView.setVisibility(View.VISIBLE);
        }
        if (lottieNoFilesView != null) {
            lottieNoFilesView.setVisibility(View.GONE);
            mNoFileSwipeLayout.setVisibility(View.GONE);
        }
        if (lottieSimpleLoaderView != null) {
            lottieSimpleLoaderView.setVisibility(View.GONE);
        }
    }

    /**
     * This hides the pull-to-refresh animation, the no-files view and the simple loader together.
     */
    public void hideRefreshLoader() {
        if (lottiePullToRefreshView != null) {
            lottiePullToRefreshView.setVisibility(View.GONE);
        }
        if (lottieNoFilesView != null) {
            lottieNoFilesView.setVisibility(View.GONE);
            mNoFileSwipeLayout.setVisibility(View.GONE);
        }
        if (lottieSimpleLoaderView != null) {
            lottieSimpleLoaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the simple loader is hidden here. The no-files view and the refresh animation keep
     * their state.
     */
    public void hideLottieLoaderView() {
        if (lottieSimpleLoaderView != null) {
            if (lottieSimpleLoaderView.getVisibility() == View.VISIBLE) {
                lottieSimpleLoaderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Views may only be changed on the UI thread, so when an activity is attached the work is
     * posted through runOnUiThread. Without an activity the same changes are made directly on the
     * calling thread.
     */
    public void showLottieLoaderView() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // While a pull-to-refresh is in progress the simple loader stays hidden, so
                    // two loaders never show at once.
                    if (lottieSimpleLoaderView != null && !isRefreshingClicked) {
                        lottieSimpleLoaderView.setVisibility(View.VISIBLE);
                    }
                    if (lottieNoFilesView != null && mNoFileSwipeLayout != null) {
                        lottieNoFilesView.setVisibility(View.GONE);
                        mNoFileSwipeLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            if (lottieSimpleLoaderView != null && !isRefreshingClicked) {
                lottieSimpleLoaderView.setVisibility(View.VISIBLE);
            }
            if (lottieNoFilesView != null && mNoFileSwipeLayout != null) {
                lottieNoFilesView.setVisibility(View.GONE);
                mNoFileSwipeLayout.setVisibility(View.GONE);
            }
        }
    }

}
