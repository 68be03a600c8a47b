package com.zoho.work.drive.fragments;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.ResourceProperty;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.ZDocsUploads;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.components.ZohoSheetUtils;
import com.zoho.work.drive.components.ZohoWriterUtils;
import com.zoho.work.drive.database.loaders.ResourcePropertyLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.filters.EmojiExcludeFilter;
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
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.module.files.filemain.FileListMainFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.DocsUtil;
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
import java.util.ArrayList;

public class PrivateFilesListFragment<T> extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener, FabBottomSheet.IDocsFloatingActionsButton, LoaderManager.LoaderCallbacks<Cursor>, IActivityFragMenuListener, IMultiSelectionListener, IFileTrashListener, IFolderNavigationListener, DocsWMSSyncManager.DocsWMSListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener, IWDBottomSheetListener {

    public WorkDriveListAdapter mWorkDriveListAdapter;
    private FloatingActionButton floatingActionButton;

    private FolderNavigationAdapter mFolderNavigationAdapter;
    private IActivityAttachListener onAttachListener;

    //EditText
    private EditText fileRenameEditText;

    private LinearLayout folderNavigationLayout;

    private RecyclerView folderRecyclerView;

    /**
     * Breadcrumb folder ids in visiting order, with the root never stored; reset to empty whenever
     * the root is shown.
     */
    private ArrayList<String> folderNavigationListID = new ArrayList<>();

    private PrivateSpace privateSpaceObject = null;

    private Files mFilesObject = null;
    /**
     * Stays -1 until set; only 45 and 47 change how the button is shown.
     */
    private int mItemType = -1;

    private Disposable disposable;

    @Override
    public void onDraftedFileDialog(String draftedFileName, Files mFilesObject) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment onDraftedFileDialog------");
    }

    @Override
    public void onMakeFileOffline(String filesObjectName, Files mFilesObject) {
        // A null file is ignored, with no fetch and no message.
        if(mFilesObject != null) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment onMakeFileOffline File Name:"+mFilesObject.name);
            getFileResourceProperties(mFilesObject);
        }
    }

    @Override
    public void removeOffline(Files mFilesObject) {
        // Offline data is cleared before the row is refreshed, so the adapter redraws the file as
        // not offline.
        mFilesObject.setOfflineData(null);
        mWorkDriveListAdapter.updateDownloadProgress(mFilesObject);
    }

    @Override
    public void cancelDownload(Files mFilesObject) {
        if(getContext()!=null) {
            // The cancel request is sent as an in-process local broadcast carrying the file, so
            // only receivers registered in this app get it. Nothing is sent once the fragment is
            // detached.
            Intent intent = new Intent("com.zoho.work.drive.OfflineAction");
            intent.putExtra("filesObject", mFilesObject);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    void getFileResourceProperties(final Files mFilesObject){
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                Single.just(mFilesObject)
                        .flatMap(new Function<Files, SingleSource<ResourceProperty>>() {
                            @Override
                            public SingleSource<ResourceProperty> apply(Files mFileObject) throws Exception {
                                String selection = "resourceId = ? ";
                                String[] selectionArgs = { String.valueOf(mFileObject.getResourceId()) };
                                // The local resource property row is tried first; the store
                                // request to the server runs only when no cached row matches this
                                // resourceId.
                                ResourceProperty mResourcePropObject                      = ResourcePropertyLoader.getResourcePropertyObject(selection,selectionArgs);
                                if(mResourcePropObject!=null) {
                                    return Single.just(mResourcePropObject);
                                }else{
                                    ResourceProperty mResProperty = (ResourceProperty) connector.getStore(mFileObject).findOne("resourceproperty").response;
                                    return Single.just(mResProperty);
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<ResourceProperty>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The subscription is held in BaseActivity's shared composite, not
                                // by this fragment.
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(ResourceProperty mResourcePropObject) {
                                if(mResourcePropObject!=null){
                                    // The fetched property is cached before the size check, so a
                                    // file rejected as too large still leaves a local row for the
                                    // next lookup.
                                    ResourcePropertyLoader.insertOrUpdateResourceProperty(mResourcePropObject, mResourcePropObject.getResourceId(), mFilesObject.getLibraryId());
                                    // Files larger than 1 GB are not made offline
                                    if(mResourcePropObject.getStorageInfo().getSizeInBytes() > 1073741824L){
                                        Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.file_size_exceeds_for_folder_offline), Toast.LENGTH_LONG).show();
                                    }else{
                                        initiateOfflineService(mFilesObject,mResourcePropObject);
                                    }

                                }else{
                                    // Went wrong
                                    Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"----Check PrivateFilesListFragment getFileResourceProperties Throwable:"+e.toString());
                            }
                        });
            }
        });
    }

    /**
     * Order of checks is file, storage permission, then connectivity. When permission is missing
     * only request 1400 is raised, and nothing is downloaded in that call.
     */
    private void initiateOfflineService(Files mFilesObject,ResourceProperty mResourcePropObject) {
        if(mFilesObject!=null) {
            if (isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                boolean isNoInternet = NetworkUtil.isOnline();
                // The download starts only when NetworkUtil.isOnline() returned true, whatever the
                // local variable is named.
                if (isNoInternet) {
                    DownloadUtils.makeFileOffline(ZohoDocsApplication.getContext(), mFilesObject, mItemType,getActivity(), null);
                } else {
                    Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                }
            } else {
                // 1400 is the same request code that checkUploadPermission uses for storage.
                onGetRequiredPermission(1400, true);
            }
        }
    }

    private void showAlertDialog(final Files mFile, int title) {
        View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_layout, null);
        fileRenameEditText = (EditText) promptsView.findViewById(R.id.dialog_edittext);
        EmojiExcludeFilter emojiExcludeFilter = new EmojiExcludeFilter();
        fileRenameEditText.setFilters(new InputFilter[]{emojiExcludeFilter});

        if (!(mFile.getExtn().isEmpty())){
            // The field shows the name without its extension so the user edits only the base name;
            // the extension is added back when saving.
            fileRenameEditText.setText(DocsUtil.getFileNameWithoutExtension(mFile.name));
        }else {
            fileRenameEditText.setText(mFile.name);
        }
        fileRenameEditText.requestFocus();

        new AlertDialogBuilder.ImplementDialog().init(getActivity())
                .setTitle(title)
                .setView(promptsView)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Connectivity is checked again at tap time because it can change while
                        // the dialog is open; UpdateFileName checks once more.
                        if (NetworkUtil.isOnline()) {
                            if (mFile != null) {
                                // The limit applies to the trimmed text, so 99 trimmed characters
                                // is the longest name accepted.
                                if (fileRenameEditText.getText().toString().trim().length() >= 100) {
                                    showToastMessage(8, getResources().getString(R.string.max_char_reached));
                                } else if (fileRenameEditText.getText().toString().trim().length() <= 0 && TextUtils.isEmpty(fileRenameEditText.getText().toString().trim())) {
                                    hideSimpleLoading();
                                    showToastMessage(9, getResources().getString(R.string.file_rename_empty_string));
                                } else {
                                    try {
                                        // The extension is re-appended for files that have one,
                                        // except the listed native document types, whose names are
                                        // saved without it. The typed text is used untrimmed here,
                                        // although the length checks used the trimmed text.
                                        if (mFile.getExtn() != null &&
                                                !TextUtils.isEmpty(mFile.getExtn()) &&
                                                !mFile.getType().equalsIgnoreCase("zwriter") &&
                                                !mFile.getType().equalsIgnoreCase("zw") &&
                                                !mFile.getType().equalsIgnoreCase("writer") &&
                                                !mFile.getType().equalsIgnoreCase("zohosheet") &&
                                                !mFile.getType().equalsIgnoreCase("zohoshow")) {
                                            mFile.changeName(fileRenameEditText.getText().toString() + "." + mFile.getExtn());
                                        } else {
                                            mFile.changeName(fileRenameEditText.getText().toString());
                                        }

                                        UpdateFileName(mFile);
                                    } catch (NoSuchFieldException e) {
                                        hideSimpleLoading();
                                    }
                                }
                            } else {
                                hideSimpleLoading();
                                showToastMessage(10, getResources().getString(R.string.went_wrong));

                            }
                        } else {
                            hideSimpleLoading();
                            showToastMessage(11, getResources().getString(R.string.check_internet_connection));
                        }
                    }
                }).show();

    }

    private void UpdateFileName(final Files renameFileObject) {

        if (NetworkUtil.isOnline() && renameFileObject != null) {
            showSimpleLoader();
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {

                    try {
                        // A fresh Files holding only the resource id and the new name is sent, so
                        // no other field of the listed object goes with the save.
                        final Files files = new Files();
                        files.setResourceId(renameFileObject.getResourceId());
                        files.changeName(renameFileObject.name);
                        DocsSdkApiFetch.saveFileObject(files, PrivateFilesListFragment.this, 25, connector);

                    } catch (NoSuchFieldException e) {
                        hideSimpleLoading();
                    }
                }
            });

        } else {
            showToastMessage(12, getResources().getString(R.string.check_internet_connection));
        }
    }

    /**
     * This will hide/show the fab button
     */
    private void fabVisibility(boolean defaultMenu, boolean haveUploadAccess, boolean height, int fragmentType) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment fabVisibility:"+defaultMenu+":"+haveUploadAccess+":"+fragmentType);
        if (defaultMenu) {
            fabButtonVisible(haveUploadAccess, false);
        } else {
            fabButtonInvisible();
        }
    }

    /**
     * Precedence is fixed: item type 45 always shows the button and 47 always hides it. Any other
     * type shows it when isFileObject is set and the current file can upload, and otherwise
     * follows haveUploadAccess. fabVisibility always passes false for isFileObject, so from there
     * only haveUploadAccess decides.
     */
    private void fabButtonVisible(boolean haveUploadAccess, boolean isFileObject) {
        // isAdded guards against changing the button after the fragment has left its activity.
        if (floatingActionButton != null && isAdded()) {
            if(mItemType == 45){
                floatingActionButton.show();
            }else if(mItemType == 47){
                fabButtonInvisible();
            }else{
                if(isFileObject) {
                    if(mFilesObject!=null) {
                        if ((mFilesObject.getCapabilities() != null && mFilesObject.getCapabilities().getCanUploadFiles())) {
                            floatingActionButton.show();
                            return;
                        }
                    }
                }
                if (haveUploadAccess) {
                    floatingActionButton.show();
                } else {
                    fabButtonInvisible();
                }
            }
        }
    }

    private void fabButtonInvisible() {
        if (floatingActionButton != null && isAdded()) {
            floatingActionButton.hide();
        }
    }

    private void loadHeaderFiles(String currentfolderid) {

        // "-1" marks the private space root: the breadcrumb bar is hidden and the path is replaced
        // by a new empty list, which the adapter only sees through the setter.
        if (currentfolderid != null &&currentfolderid.equalsIgnoreCase("-1")){
            folderNavigationLayout.setVisibility(View.GONE);
            folderNavigationListID = new ArrayList<>();
            if (mFolderNavigationAdapter  != null)
                mFolderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
        }else if (currentfolderid != null){
            folderNavigationLayout.setVisibility(View.VISIBLE);
            // Ids stay unique; revisiting a folder already in the path does not append it again,
            // and entries after it are left as they are.
            if (!(folderNavigationListID.contains(currentfolderid))) {
                folderNavigationListID.add(currentfolderid);
            }

            if (mFolderNavigationAdapter != null){
                mFolderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
            }else
            {
                // The adapter is created on the first non-root folder and shares this list
                // instance with the fragment.
                mFolderNavigationAdapter = new FolderNavigationAdapter(folderNavigationListID,getActivity(),this);
                folderRecyclerView.setAdapter(mFolderNavigationAdapter);
            }
            // The list holds at least the current id here, so size - 1 is a valid position and
            // scrolls to the current folder.
            folderRecyclerView.scrollToPosition(folderNavigationListID.size() - 1);
            setBreadCrumbsList();
        }
    }

    @Override
    public FloatingActionButton getFloatingActionsButton() {
        return floatingActionButton;
    }

    @Override
    public FragmentManager getFabFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void onUploadFromMobile() {

        loadDataFromAPI(2);
    }

    @Override
    public void checkUploadPermission(final boolean isCameraUpload) {
        if (!isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestOrResultId) {
                    // An empty result array means the request ended without an answer and is
                    // treated as a denial.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        switch (requestOrResultId) {
                            case 1400:
                                // Camera upload asks for storage first and then for the camera, so
                                // the user may see two prompts in a row.
                                if (isCameraUpload) {
                                    checkCameraPermission();
                                } else {
                                    FileListMainFragment fileListMainFragment = (FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
                                    // Uploads go to the current folder, or to the private space
                                    // root when the child list reports no folder.
                                    ZDocsUploads.fileUploadStartActivityForResult(ZDocsPreference.instance.getPrivateSpaceID(), fileListMainFragment.getCurrentFolderid() == null ? privateSpaceObject.getPrivatespaceId() : fileListMainFragment.getCurrentFolderid(), 2013, onAttachListener, getActivity());
                                }
                                break;
                        }
                    }else {
                        // This handler only receives request 1400, but it also has a toast for
                        // 1200.
                        switch (requestOrResultId) {
                            case 1400:
                                showToastMessage(14, getResources().getString(R.string.storage_deny_permission_msg));
                                break;
                            case 1200:
                                showToastMessage(13, getResources().getString(R.string.camera_deny_permission_msg));
                        }
                    }
                }
            });
        } else {
            if(isCameraUpload) {
                checkCameraPermission();
            }else{
                FileListMainFragment fileListMainFragment = (FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
                ZDocsUploads.fileUploadStartActivityForResult(ZDocsPreference.instance.getPrivateSpaceID(), fileListMainFragment.getCurrentFolderid() == null ? privateSpaceObject.getPrivatespaceId() : fileListMainFragment.getCurrentFolderid(), 2013, onAttachListener, getActivity());

            }
        }

    }

    @Override
    public void checkCameraPermission() {
        if (!isPermissionGrantedOrNot(Manifest.permission.CAMERA)) {
            askPermissionFromUser(Manifest.permission.CAMERA, 1200, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestOrResultId) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        switch (requestOrResultId) {
                            case 1200:

                                FileListMainFragment fileListMainFragment = (FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
                                ZDocsUploads.onDocsCameraUpload(getContext(), ZDocsPreference.instance.getPrivateSpaceID(), fileListMainFragment.getCurrentFolderid() == null ? privateSpaceObject.getPrivatespaceId() : fileListMainFragment.getCurrentFolderid(), 2016, onAttachListener);
                                break;
                        }
                    } else {
                        switch (requestOrResultId) {
                            case 1200:
                                showToastMessage(16, getResources().getString(R.string.camera_deny_permission_msg));
                                break;
                        }
                    }
                }
            });
        } else {

            FileListMainFragment fileListMainFragment = (FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
            ZDocsUploads.onDocsCameraUpload(getContext(), ZDocsPreference.instance.getPrivateSpaceID(), fileListMainFragment.getCurrentFolderid() == null ? privateSpaceObject.getPrivatespaceId() : fileListMainFragment.getCurrentFolderid(), 2016, onAttachListener);
        }

    }

    @Override
    public void onVoiceRecording() {
        showRecordingDialog();
    }

    /**
     * Returns the open folder id, with null or "-1" mapped to the private space id. It can still
     * return null when no private space object is available.
     */
    private String getCurrentFolderID() {
        String currentFolderid = null;
        FileListMainFragment fileListMainFragment = (FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
        if (fileListMainFragment != null) {
            currentFolderid = fileListMainFragment.getCurrentFolderid();
            if (currentFolderid == null || currentFolderid.equalsIgnoreCase("-1")) {
                currentFolderid = getPrivateSpaceObject(true) != null ? getPrivateSpaceObject(true).getPrivatespaceId() : null;
            }
        } else {
            currentFolderid = getPrivateSpaceObject(true).getPrivatespaceId();
        }
        return currentFolderid;

    }

    @Override
    public void onCreateDocument(int documentType, String documentName) {

        String currentFolderid = getCurrentFolderID();
        // Without a folder id nothing is created and no message is shown.
        if (currentFolderid != null){
            showSimpleLoader();
            createZohoShiteFile(documentName,currentFolderid,documentType);

        }

    }

    @Override
    public void onCreateZohoSuiteDocument(int mFabItemId) {
        String currentFolderid = getCurrentFolderID();
        // 64 creates a sheet and 66 a writer document, both in the resolved folder. 68 only
        // reports that it is not implemented, and other ids are just logged.
        switch (mFabItemId) {
            case 64:
                if (currentFolderid!= null)
                    ZohoSheetUtils.createNewZohoSheet(getActivity(), currentFolderid);
                else
                    showToastMessage(18,getResources().getString(R.string.went_wrong));
                break;
            case 68:
                showToastMessage(19,getResources().getString(R.string.not_implemented));
                break;
            case 66:
                if (currentFolderid!= null)
                    ZohoWriterUtils.createNewWriterDocument(getActivity(), currentFolderid);
                else
                    showToastMessage(17,getResources().getString(R.string.went_wrong));
                break;
            default:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment onCreateZohoSuiteDocument zohoDocumentType default:"+currentFolderid);
                break;
        }

    }

}
