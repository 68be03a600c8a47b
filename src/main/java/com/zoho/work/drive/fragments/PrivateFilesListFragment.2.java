package com.zoho.work.drive.fragments;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Settings;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.AppSnippet;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.SettingsLoader;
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
import com.zoho.work.drive.module.files.filemain.FileListMainFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.viewer.utils.ViewerUtil;
import com.zoho.zanalytics.ZAnalytics;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrivateFilesListFragment<T> extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener,
        IDocsApiResponseListener, IDocsUserListener, FabBottomSheet.IDocsFloatingActionsButton, LoaderManager.LoaderCallbacks<Cursor>,
        IActivityFragMenuListener, IMultiSelectionListener, IFileTrashListener, IFolderNavigationListener, DocsWMSSyncManager.DocsWMSListener,
        IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener, IWDBottomSheetListener {

    private boolean isLocalBreadCrumbs;
    private MainActivity mMainActivity;
    private ArrayList<String> folderNavigationListID = new ArrayList<>();

    private PrivateSpace privateSpaceObject = null;
    private Files mFilesObject = null;
    /**
     * Stores the reference of current user object for team workspace.
     */
    private User currentUserObject = null;
    private String currentFolderId = null;
    private int mItemType = -1;
    private int currentOffset = 0;
    private TextView mToolbarTitle;
    private boolean isFromSearchFolderTap = false;

    /**
     * This tells whether the user has external sharing permission for this team or not.
     */
    private boolean teamAllowExternalSharing = false;

    private int mUserEditionType;

    private Disposable disposable;


    /**
     * Preference values for sort by, sort order and filter by.
     */
    private String sortByValue = null;
    private String sortOrderValue = null;
    private String filterByValue = null;


    private String sortOrder = null;
    /**
     * Storing the selected multi selection items counts.
     */
    private int mMultiSelectionCount = -1;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            // Without "item_type" the type stays -1, which matches none of the 45, 46 or 47
            // branches.
            if (arg.containsKey("item_type")) {
                mItemType = arg.getInt("item_type");
                PrintLogUtils.getInstance().printLog(Log.INFO, getClass().getName(), "-----Check PrivateFilesListFragment LifeCycle CONSTANT_ITEM_TYPE:" + mItemType);
            }
            if (getArguments().containsKey("search_folder_clicked")) {
                isFromSearchFolderTap = getArguments().getBoolean("search_folder_clicked");
            }
        }
        // The organization type decides later branches: 2 and 3 load the current user, and 1 shows
        // the trash title for item type 47.
        mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();

        resetRecyclerView(null);
        /*
         *Initialise the view for toolbar of this fragment.
         */
        initToolbar(view);
        /*
         * Custom view initialisation.
         */
        initViews(view);
        //Shows a loader while the files are being loaded.
        showSimpleLoader();
        getPrivateSpaceObject(true);
        // "fileType" must be in the bundle before it is handed to the child list fragment below,
        // which receives this same bundle as its arguments.
        arg.putInt("fileType", mItemType);
        /*
         * Creates the main file list fragment to list the files and folders.
         * Waits two seconds first when the private space object isn't available yet.
         */
        if (getPrivateSpaceObject(true) == null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initFileListFragment(arg);
                }
            }, 2000);
        } else {
            initFileListFragment(arg);
        }
        /*
         * Getting the current user object for organisation types 2 and 3.
         */
        if (mUserEditionType == 2 || mUserEditionType == 3) {
            getCurrentUserObject();
        }
        /*
         * Getting the login user object.
         */
        getLoginUserObject();
        setFilePreferenceView();
        initBottomSheet();
        /*
         * Folder navigation initialisation.
         */
        initFolderNavigation(view);
        /*
         * Adapter initilisations.
         */
        setRecyclerAdapter();

        /*
         * Getting the last accessed sub folders to navigate to that folder if any.
         */
        if (!isFromSearchFolderTap) {
            String lastAccessedSubFolder = ZFCMPreference.instance.getLastAccessedSubFolders();
            if (lastAccessedSubFolder != null && !lastAccessedSubFolder.equalsIgnoreCase("")) {
                // Paging restarts from the first page whenever a stored path is reopened.
                currentOffset = 0;
                // The stored path is a ';'-separated list of folder IDs, outermost first. "a;b;c"
                // becomes [a, b, c] and folder c is reopened.
                String[] mLastAccessedSubFolders = lastAccessedSubFolder.split(";");
                folderNavigationListID.clear();
                folderNavigationListID.addAll(Arrays.asList(mLastAccessedSubFolders));
                String lastFolderID = folderNavigationListID.get(folderNavigationListID.size() - 1);
                if (lastFolderID != null) {
                    Files files = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{lastFolderID});
                    // Only a cached row that is a folder is reopened. Anything else falls back to
                    // the root listing at offset 0 and clears the stored path, so the same dead
                    // path isn't tried on the next launch.
                    if (files != null && files.getIsFolder()) {
                        // Marks that the navigation stack was rebuilt from the locally stored path
                        // rather than from server breadcrumbs.
                        isLocalBreadCrumbs = true;
                        onSubFolderClicked(files.getResourceId(), files);
                    } else {
                        isLocalBreadCrumbs = false;
                        loadInitialValues(mItemType, currentOffset);
                        ZFCMPreference.instance.clearLastAccessedSubFolders();
                    }
                } else {
                    isLocalBreadCrumbs = false;
                    loadInitialValues(mItemType, currentOffset);
                    ZFCMPreference.instance.clearLastAccessedSubFolders();
                }

            } else {
                isLocalBreadCrumbs = false;
                loadInitialValues(mItemType, currentOffset);
                ZFCMPreference.instance.clearLastAccessedSubFolders();
            }
        }
        /*
         * Get values from team object to check whether the current user has permission
         * for external sharing.
         */
        if (ZDocsPreference.instance.getPreferredTeamID() != null) {
            getTeamSettingsObject();
        }
        /*
         * If the selected option is 'Shared With All' then we do Initial paging API call.
         */
        if (mItemType == 46) {
            mToolbarTitle.setText(getResources().getString(R.string.share_all_users));
            if (getCurrentUserObject() != null) {
                // The paging record is keyed by the preferred team ID, or by the private space ID
                // when no team is set. The collaborator list is requested only when no record
                // exists and the device is online.
                if (!APIFetchLoader.isPagingIDExists(ZDocsPreference.instance.getPreferredTeamID() != null ? ZDocsPreference.instance.getPreferredTeamID() : ZDocsPreference.instance.getPrivateSpaceID(), currentUserObject.getId(), 80)) {
                    /*
                     * Checking if the device has network access to do an initial paging API call.
                     */
                    if (NetworkUtil.isOnline()) {
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                DocsSdkApiFetch.getPrivateSpaceCollaboratorsList(getCurrentUserObject(), PrivateFilesListFragment.this, 80, zTeamDriveAPIConnector);
                            }
                        });

                    }
                }
            }
        } else {
            if (mItemType == 45) {
                mToolbarTitle.setText(getResources().getString(R.string.my_folders));
            } else if (mItemType == 47) {
                if (mUserEditionType == 1) {
                    mToolbarTitle.setText(getResources().getString(R.string.trash));
                }
            }
        }
        /*
         * Fetch the private space object from the server when its paging ID isn't stored yet.
         */
        if (ZDocsUserPreference.instance.getOrganizationID() != null && ZDocsPreference.instance.getPrivateSpaceID() != null) {
            if (!APIFetchLoader.isPagingIDExists(ZDocsUserPreference.instance.getOrganizationID(), ZDocsPreference.instance.getPrivateSpaceID(), 1)) {
                getPrivateSpaceObjectFromAPI();
            }
        } else {
            getPrivateSpaceObjectFromAPI();
        }
        /*
         * For Breadcrumbs
         */
        if (arg.containsKey("search_folder_clicked") && arg.getBoolean("search_folder_clicked") && arg.containsKey("files_object")) {
            showSimpleLoader();
            Files files = (Files) arg.getSerializable("files_object");
            List<BreadCrumbs> breadCrumbsList = (List<BreadCrumbs>) arg.getSerializable("bread_crumbs_list");
            parseBreadCrumbs(breadCrumbsList, files, arg.getBoolean("is_public_file", false));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (files != null && files.getCapabilities() != null) {
                        if (files.getCapabilities().getCanUploadFiles()) {
                            fabVisibility(true, true, false, 1);
                        } else {
                            fabVisibility(true, false, false, 2);
                        }
                    } else {
                        if (files != null && files.getCapabilities() == null && files.getResourceId() != null) {
                            getFileFromServer(files.getResourceId(), 133);
                        } else {
                            fabVisibility(true, false, false, 2);
                        }
                    }
                }
            }, 1000);
        }

        // Analytics user registration runs only with a non-empty email and a live activity. Any
        // exception is logged and swallowed so view setup continues.
        String emailID = ZDocsUserPreference.instance.getUserEmailID();
        if (emailID != null && !TextUtils.isEmpty(emailID)) {
            if (mMainActivity != null && !mMainActivity.isFinishing()) {
                try {
                    ZAnalytics.getUserInstance()
                            .setEmailId(emailID)
                            .setUser(mMainActivity, 0, new ZAnalytics.UserConsentInterface() {
                                @Override
                                public void includePersonalData() {

                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onViewCreated ZAnalytics includePersonalData-------");
                                }

                                @Override
                                public void shareAnonymously() {

                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onViewCreated ZAnalytics shareAnonymously-------");
                                }

                                @Override
                                public void dontSend() {

                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onViewCreated ZAnalytics Don't Send-------");
                                }
                            });

                } catch (Exception e) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onViewCreated ZAnalytics setEmailId Exception:" + e.toString());
                }
            }
        }
        // Stored so the next launch knows which item type was last shown.
        ZDocsPreference.instance.setLastViewedItemType(mItemType);
        // Offline state is only reported with a snackbar; the listing above has already been set
        // up from local data.
        if (!NetworkUtil.isOnline() && getContext() != null) {
            AppSnippet.INSTANCE.showNoInternetSnackBar(view, getContext());
        }


    }

    private void initFileListFragment(Bundle arg) {
        try {
            FileListMainFragment fileListMainFragment = FileListMainFragment.Companion.newInstance(fileListMainFragmentListener);
            // The field may still be unset here, for example when this runs from the delayed
            // runnable. The first table_private_space row for the stored private space ID is used
            // instead. When no row exists, "parentFile" is passed as null.
            if (privateSpaceObject == null) {
                if (ZDocsPreference.instance.getPrivateSpaceID() != null) {
                    List<T> listPrivateSpace = DataBaseManager.getInstance().getTableRows("table_private_space", "privatespace_id == ? ", new String[]{ZDocsPreference.instance.getPrivateSpaceID()}, false);
                    if (listPrivateSpace != null && !listPrivateSpace.isEmpty()) {
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PrivateFilesListFragment getPrivateSpaceObject 1------");
                        privateSpaceObject = (PrivateSpace) listPrivateSpace.get(0);
                    }
                }
            }
            arg.putSerializable("parentFile", privateSpaceObject);

            fileListMainFragment.setArguments(arg);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.stay, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            // replace() drops the previous list child, and the fixed tag keeps a single current
            // list findable under that name.
            fragmentTransaction.replace(R.id.personal_main_layout_file_container, fileListMainFragment, getResources().getString(R.string.tag_file_list_main_fragment)).commit();
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PrivateFilesListFragment initFileListFragment Exception:" + e.toString());
        }
    }

    /**
     * Same as initFileListFragment but without the database fallback, so "parentFile" is whatever
     * privateSpaceObject holds, possibly null.
     */
    private void initFileListFragmentFromRight(Bundle arg) {
        try {
            FileListMainFragment fileListMainFragment = FileListMainFragment.Companion.newInstance(fileListMainFragmentListener);
            arg.putSerializable("parentFile", privateSpaceObject);

            fileListMainFragment.setArguments(arg);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.stay, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.personal_main_layout_file_container, fileListMainFragment, getResources().getString(R.string.tag_file_list_main_fragment)).commit();
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PrivateFilesListFragment initFileListFragmentFromRight Exception:" + e.toString());
        }
    }

    /**
     * A positive count shows the selection menus with that count. With no selection, trash (item
     * type 47) keeps the multi-selection menu with -1 and shows the title, and every other type
     * returns to the normal menu.
     */
    private void handleMultipleSelection() {
        if (mMultiSelectionCount > 0) {
            visibleMultiSelectionMenu(mMultiSelectionCount);
            visibleSelectionCountMenu(mMultiSelectionCount);
        } else {
            if (mItemType == 47) {
                visibleMultiSelectionMenu(-1);
                visibleToolbarTitle();
            } else {
                visibleNormalMenu();
            }
        }
    }

    /**
     * Reopens the last accessed file in the viewer. The server lookup runs on the io scheduler and
     * the result is delivered on the main thread. The stored file ID is cleared when offline or on
     * error; success leaves it in place.
     */
    private void onPreviewingAccessedFile() {
        if (NetworkUtil.isOnline()) {
            final String lastAccessedFileID = ZFCMPreference.instance.getLastAccessedFileID();
            if (lastAccessedFileID != null) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        Single.just(lastAccessedFileID)
                                .flatMap(new Function<String, SingleSource<Files>>() {
                                    @Override
                                    public SingleSource<Files> apply(String lastAccessedFileID) throws Exception {
                                        return Single.just(zTeamDriveAPIConnector.getFileStore().find(lastAccessedFileID).response);
                                    }
                                })
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The subscription goes into BaseActivity's shared composite, not
                                // into this fragment's disposable field.
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(Files file) {
                                // Falls back to getActivity() when mMainActivity isn't set.
                                ViewerUtil.docsViewerActivity(mMainActivity != null ? mMainActivity : getActivity(),
                                        file, file.getResourceId(), file.name, false,
                                        false, false, file.getResourceId(), sortOrder, 45, file.getLibraryId(), true,
                                        null, folderNavigationListID, 8001, null, null);
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "----Check PrivateFilesListFragment onError 1:" + e.toString());
                                ZFCMPreference.instance.clearLastAccessedFileID();
                            }
                        });

                    }
                });
            }
        } else {
            ZFCMPreference.instance.clearLastAccessedFileID();
        }
    }

    /**
     * To get the settings object for the current team id.
     */
    private void getTeamSettingsObject() {
        // Settings are looked up by the preferred team ID. With no row, external sharing stays
        // false.
        Settings settingsObject = SettingsLoader.getSettingsObject("settingId = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
        if (settingsObject != null) {
            teamAllowExternalSharing = settingsObject.allowExternalSharing;
        }
    }

    /**
     * Walks each breadcrumb's parent list in order. The entry whose base parent is "-1" is the
     * workspace, and its resource ID becomes the base. The next entry under that base sets
     * resourceId. Any later entry loads its own header. baseParentId and resourceId carry over
     * between breadcrumbs, but count restarts for each one. Example: base parents "-1", "W", "W",
     * where the first resource ID is "W", give counts 1, 2, 3. The third entry reaches its list
     * size of 3 and opens tempFiles under the "-1" header.
     */
    private void parseBreadCrumbs(List<BreadCrumbs> breadCrumbsList, Files tempFiles, boolean isPublicFile) {
        if (breadCrumbsList != null && !breadCrumbsList.isEmpty()) {
            String baseParentId = null;
            String resourceId = null;
            int count = 0;
            int breadCrumbCount = 0;
            for (BreadCrumbs breadCrumbs : breadCrumbsList) {
                List<ParentId> parentIdLIst = breadCrumbs.getParentId();
                count = 0;
                breadCrumbCount = parentIdLIst.size();
                breadCrumbs.getType();
                breadCrumbs.getLinkType();
                for (ParentId parentId : parentIdLIst) {
                    //Workspace id
                    if (parentId.getBaseParentId().equalsIgnoreCase("-1")) {
                        baseParentId = parentId.getResourceId();
                        count++;
                    } else if (baseParentId != null && parentId.getBaseParentId().equalsIgnoreCase(baseParentId)) {
                        resourceId = parentId.getResourceId();
                        count++;
                        if (count == breadCrumbCount) {
                            loadHeaderFiles("-1");
                            if (tempFiles != null) {
                                mFilesObject = tempFiles;
                                currentFolderId = parentId.getResourceId();
                                onSubFolderClicked(tempFiles.getResourceId(), tempFiles);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment parseBreadCrumbs Workspace Loop loadHeaderFiles:" + count + ":" + breadCrumbCount);
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment parseBreadCrumbs Workspace Loop Else:" + count + ":" + breadCrumbCount);
                        }
                    } else {
                        if (resourceId != null) {
                            count++;
                            loadHeaderFiles(parentId.getResourceId());
                            if (count == breadCrumbCount) {
                                if (tempFiles != null) {
                                    mFilesObject = tempFiles;
                                    currentFolderId = tempFiles.getResourceId();
                                } else {
                                    currentFolderId = parentId.getResourceId();
                                }
                                if (tempFiles != null) {
                                    onSubFolderClicked(tempFiles.getResourceId(), tempFiles);
                                }
                            }
                        } else {
                            showLottieNoFilesView();
                        }
                    }
                }
            }

        } else if (isPublicFile) {
            if (tempFiles != null) {
                mFilesObject = tempFiles;
                currentFolderId = tempFiles.getResourceId();
                onSubFolderClicked(currentFolderId, mFilesObject);
            }
        }
    }

    /**
     * For initialising the view settings for SORT BY,SORT ORDER and FILTER BY.
     */
    private void setFilePreferenceView() {
        // Each item type reads a different view preference. 45 uses the private space view, 46 the
        // current user's incoming files view, 47 the private space trash view. When the source
        // object is null, the three values keep whatever they held before.
        switch (mItemType) {
            case 45:
                if (privateSpaceObject != null) {
                    sortByValue = privateSpaceObject.getViewPref().getSortBy();
                    sortOrderValue = privateSpaceObject.getViewPref().getSortOrder();
                    filterByValue = privateSpaceObject.getViewPref().getFilteredBy();
                }
                break;

            case 46:
                if (currentUserObject != null) {
                    sortByValue = currentUserObject.getIncomingfilesViewPref().getSortBy();
                    sortOrderValue = currentUserObject.getIncomingfilesViewPref().getSortOrder();
                    filterByValue = currentUserObject.getIncomingfilesViewPref().getFilteredBy();
                }
                break;

            case 47:
                if (privateSpaceObject != null) {
                    sortByValue = privateSpaceObject.getTrashedfilesViewPref().getSortBy();
                    sortOrderValue = privateSpaceObject.getTrashedfilesViewPref().getSortOrder();
                    filterByValue = privateSpaceObject.getTrashedfilesViewPref().getFilteredBy();
                }
                break;

            default:
                break;
        }
        // Only the time-based sort update is skipped on null. The three calls below still run with
        // null values and apply their own defaults.
        if (sortByValue != null) {
            updateSortByTime(sortByValue);
        }
        getSortOrderPosition(sortByValue);
        getSortOrder(sortOrderValue);
        getFilterByPosition(filterByValue);

    }

    /**
     * Null or any value other than "asc" (any case) becomes "desc". This writes straight to
     * mMainActivity, so that field must already be set.
     */
    private void getSortOrder(String sortOrder) {
        if (sortOrder == null) {
            mMainActivity.fileSortOrder = "desc";
            return;
        }
        if (sortOrder.equalsIgnoreCase("asc")) {
            mMainActivity.fileSortOrder = "asc";
        } else {
            mMainActivity.fileSortOrder = "desc";
        }
    }

}
