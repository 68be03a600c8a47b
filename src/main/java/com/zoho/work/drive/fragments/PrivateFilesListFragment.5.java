package com.zoho.work.drive.fragments;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Collaborators;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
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
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.module.files.filemain.FileListMainFragment;
import com.zoho.work.drive.module.search.SearchActivity;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.DownloadUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * List screen for the private space. It handles its own options menu for sorting, filtering, view
 * mode, favourites, download, move, copy, trash and put back. It also switches between the list,
 * the loaders and the empty-files view.
 */
public class PrivateFilesListFragment<T> extends BaseFragment implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener,
        IDocsUserListener, FabBottomSheet.IDocsFloatingActionsButton, LoaderManager.LoaderCallbacks<Cursor>,
        IActivityFragMenuListener, IMultiSelectionListener, IFileTrashListener, IFolderNavigationListener,
        DocsWMSSyncManager.DocsWMSListener, IZohoIAMListener,IPermissionListener, WorkDriveListAdapter.DocsUploadListener,
        ILottieAnimationListener , IWDBottomSheetListener{


    private MenuItem switchViewModeMenuItem = null;

    private NavigationActionListener navigationActionListener;
    private Collaborators mCollaboratorsObject = null;
    private Files mFilesObject = null;

    private LottieAnimationView lottiePullToRefreshView;
    private RelativeLayout lottieSimpleLoaderView ;
    private RelativeLayout lottieNoFilesViewContainer;
    public WorkDriveListAdapter mWorkDriveListAdapter;
    private LottiePullToRefreshLayout mSwipeRefreshLayout;
    private LottiePullToRefreshLayout mNoFileRefreshLayout;
    private RecyclerView mRecyclerView;
    private MainActivity mMainActivity;

    /**
     * Stays -1 until set. Types 46 and 47 change how sort-by and clear-selection behave.
     */
    private int mItemType = -1;

    private String sortOrderValue = null;

    /**
     * While true, showSimpleLoader leaves the simple loader hidden so it does not stack on the
     * pull-to-refresh animation.
     */
    private boolean isRefreshingClicked = false;
    private boolean isSubFolderFiles = false;

    /**
     * Null until a selection is stored. The move action checks for null before converting it.
     */
    private List<FileInfo> mSelectedFileList = null;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FileListMainFragment mFileListMainFragment = (FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
        switch (item.getItemId()) {
            case android.R.id.home:
                navigationActionListener.onDrawerOpen();
                break;
            case R.id.private_action_search:
                Intent mIntent = new Intent(mMainActivity, SearchActivity.class);
                // Started from the activity, so request code 101 comes back to the activity's
                // onActivityResult, not to this fragment's.
                mMainActivity.startActivityForResult(mIntent, 101);
                break;
            case R.id.private_action_sort_by:
                // Only type 46 gets the share sort options and the real isSubFolderFiles. Every
                // other type passes false.
                if (mItemType == 46) {
                    mMainActivity.showSortByDialog(getResources().getStringArray(R.array.filter_by_array),
                            getResources().getStringArray(R.array.share_sort_by_array), mMainActivity.dialogSelectedPos[1],
                            sortOrderValue, mItemType, isSubFolderFiles,mCollaboratorsObject);
                } else{
                    mMainActivity.showSortByDialog(getResources().getStringArray(R.array.filter_by_array),
                            getResources().getStringArray(R.array.sort_by_array),
                            mMainActivity.dialogSelectedPos[1], sortOrderValue, mItemType, false,mCollaboratorsObject);
                }
                break;
            case R.id.private_action_filter_by:
                if (mMainActivity != null) {
                    // When the current folder has a filter in effect, the first selected position
                    // is forced to 1 before the sheet opens. Otherwise the previous value is kept.
                    boolean isSelectedFilteringAvaliable = isFolderFileFiltering(getCurrentFolderID());
                    if (isSelectedFilteringAvaliable)
                        mMainActivity.dialogSelectedPos[0] = 1;
                    mMainActivity.showFilterBottomSheet(getResources().getStringArray(R.array.filter_by_array), mCollaboratorsObject);
                }
                break;
            case R.id.private_grid_layout:
                // Toggles between 4000 and 4001. Any other stored value takes the else branch and
                // becomes 4000. The menu title is changed to match before the view is switched.
                int mPreferedViewMode = ZDocsPreference.instance.getPreferredViewMode();
                if (mPreferedViewMode == 4000) {
                    ZDocsPreference.instance.saveViewModePreference(4001);
                    mPreferedViewMode = 4001;
                    switchViewModeMenuItem.setTitle(getResources().getString(R.string.main_menu_view_grid));

                } else {
                    switchViewModeMenuItem.setTitle(getResources().getString(R.string.main_menu_view_List));
                    ZDocsPreference.instance.saveViewModePreference(4000);
                    mPreferedViewMode = 4000;
                }
                onSwitchViewMode(mPreferedViewMode);
                break;
            case R.id.private_favourite_action:
                // The selection is read when the item is tapped. The request below runs later,
                // once the connector is delivered.
                final List<Files> mSelectedFavouriteList = mWorkDriveListAdapter.getSelectedListAsFavourite(true);
                if (NetworkUtil.isOnline()) {
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector z) {
                            // The loader is shown only after the connector arrives. Offline,
                            // nothing is sent and only a toast appears.
                            showSimpleLoader();
                            DocsSdkApiFetch.savePrivateSpaceFilesList(getPrivateSpaceObject(true),
                                    mSelectedFavouriteList, PrivateFilesListFragment.this,
                                    49, z);

                        }
                    });
                } else {
                    showToastMessage(2, getResources().getString(R.string.check_internet_connection));
                }
                break;
            case R.id.private_remove_favourite_action:
                final List<Files> mSelectedFavouriteFilesList = mWorkDriveListAdapter.getSelectedListAsFavourite(false);
                if (NetworkUtil.isOnline()) {
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector z) {
                            showSimpleLoader();
                            // Adding and removing favourites both report back with code 49. The
                            // response handler cannot tell them apart by code alone.
                            DocsSdkApiFetch.savePrivateSpaceFilesList(getPrivateSpaceObject(true),
                                    mSelectedFavouriteFilesList,
                                    PrivateFilesListFragment.this, 49, z);

                        }
                    });
                } else {
                    showToastMessage(2, getResources().getString(R.string.check_internet_connection));
                }
                break;
            case R.id.private_download_action:
                // Works on its own copy of the selection. Up to 5 files are downloaded; 6 or more
                // only show the limit toast. An empty selection passes the check. Both branches
                // restore the normal menu and clear the selection.
                List<Files> mSelectMaxList = new ArrayList<>();
                mSelectMaxList.addAll(mWorkDriveListAdapter.getSelectedList());
                if (mSelectMaxList.size() <= 5) {
                    DownloadUtils.downloadSelectedFilesList(mMainActivity, mSelectMaxList, true,503);
                    visibleNormalMenu();
                    removeSelectedItems();
                } else {
                    showToastMessage(1, getResources().getString(R.string.max_download_limit_reached));
                    visibleNormalMenu();
                    removeSelectedItems();
                }
                break;
            case R.id.private_move_action:
                if (mSelectedFileList != null) {
                    List<Files> mFilesList = FilesLoader.convertFilesList(mSelectedFileList);
                    if (mFilesList != null && !mFilesList.isEmpty()) {
                        // The selection is cleared before launching. The converted list is already
                        // built, so it is unaffected. The first file is passed as the main item
                        // and the whole list travels in the bundle.
                        removeSelectedItems();
                        Bundle mOptionBundle = new Bundle();
                        mOptionBundle.putSerializable("docs_file_list", (Serializable) mFilesList);
                        mOptionBundle.putInt("wd_file_action_type",1221);
                        mOptionBundle.putBoolean("is_from_private_space_list",true);
                        mOptionBundle.putInt("properties_menu_selection", 3);
                        callPropertiesActivity(mFilesList.get(0), mOptionBundle, 0,true);
                        // The normal menu comes back 2 seconds after the properties screen is
                        // started, on the main thread.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                visibleNormalMenu();
                            }
                        }, 2000);
                    }
                }
                break;
            case R.id.private_copy_action:
                List<Files> mFilesList = FilesLoader.convertFilesList(mSelectedFileList);
                if (mFilesList != null && !mFilesList.isEmpty()) {
                    removeSelectedItems();
                    Bundle mOptionBundle = new Bundle();
                    mOptionBundle.putSerializable("docs_file_list", (Serializable) mFilesList);
                    mOptionBundle.putInt("wd_file_action_type",1222);
                    mOptionBundle.putInt("properties_menu_selection",4);
                    mOptionBundle.putBoolean("is_from_private_space_list",true);
                    // Same launch as move, but with action type 1222 and menu selection 4 instead
                    // of 1221 and 3.
                    callPropertiesActivity(mFilesList.get(0), mOptionBundle, 0,true);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            visibleNormalMenu();
                        }
                    }, 2000);
                }
                break;
            case R.id.private_clear_selected:
                clearSelectedListItems();
                break;
            case R.id.private_select_all:
                mWorkDriveListAdapter.selectAllFilesList();
                // After select-all, the count shown is every item in the adapter, not a separate
                // selection count.
                visibleSelectionCountMenu(mWorkDriveListAdapter.getItemCount());
                break;
            case R.id.private_share_sub_folder_menu://launch share activity
                onShareSubFolderClicked();
                break;
            case R.id.private_delete_forever_action: // delete forever
            {
                // Any running pull-to-refresh is stopped so the simple loader can take its place.
                stopRefreshingLayouts();
                List<Files> tempList = mWorkDriveListAdapter.getSelectedList();
                final List<Files> mDeleteForeverList = new ArrayList<>();
                for (Files mFiles : tempList) {
                    try {
                        // Each request item carries only the resource id and the new status. A
                        // file whose status change throws is logged and left out, and the rest are
                        // still sent. If all of them fail, an empty list is sent.
                        Files mDeleteFiles = new Files();
                        mDeleteFiles.setResourceId(mFiles.getResourceId());
                        mDeleteFiles.changeStatus(ZTeamDriveSDKConstants.FileStatus.DELETED);
                        mDeleteForeverList.add(mDeleteFiles);
                    } catch (NoSuchFieldException e) {
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PrivateFilesListFragment private_delete_forever_action NoSuchFieldException:" + e.toString());
                    }
                }
                if (NetworkUtil.isOnline()) {
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector z) {
                            showSimpleLoader();
                            // Delete forever and put back use the same trash call. They differ
                            // only in the status set (DELETED or ACTIVE) and the response code (56
                            // or 117).
                            DocsSdkApiFetch.trashPrivateSpaceFilesList(getPrivateSpaceObject(true),
                                    mDeleteForeverList,
                                    PrivateFilesListFragment.this, 56, z);

                        }
                    });
                } else {
                    showToastMessage(4, getResources().getString(R.string.check_internet_connection));
                }
            }
            break;
            case R.id.private_put_back_action: // Put back(un trash)
            {
                List<Files> tempList = mWorkDriveListAdapter.getSelectedList();
                final List<Files> mPutBackForeverList = new ArrayList<>();
                for (Files mFiles : tempList) {
                    try {
                        Files mDeleteFiles = new Files();
                        mDeleteFiles.setResourceId(mFiles.getResourceId());
                        mDeleteFiles.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                        mPutBackForeverList.add(mDeleteFiles);
                    } catch (NoSuchFieldException e) {
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PrivateFilesListFragment onOptionsItemSelected private_put_back_action NoSuchFieldException:" + e.toString());
                    }
                }
                if (NetworkUtil.isOnline()) {
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector z) {
                            showSimpleLoader();
                            DocsSdkApiFetch.trashPrivateSpaceFilesList(getPrivateSpaceObject(true),
                                    mPutBackForeverList,
                                    PrivateFilesListFragment.this, 117, z);

                        }
                    });
                } else {
                    showToastMessage(3, getResources().getString(R.string.check_internet_connection));
                }
            }
            break;
            case R.id.private_delete_action:
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onOptionsItemSelected default:" + item);
                break;
        }

        // Every item falls through to the superclass, so the result always comes from super,
        // including for items handled above.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Either layout may be null when the views are not inflated. Both are stopped, since either
     * one may be the visible one.
     */
    private void stopRefreshingLayouts() {

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.stopRefreshing();
        }
        if (mNoFileRefreshLayout != null) {
            mNoFileRefreshLayout.stopRefreshing();
        }

    }
    private void onShareSubFolderClicked() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("edition_type", mItemType);
        mBundle.putInt("properties_menu_selection",10);
        if (mFilesObject != null) {
            mBundle.putString("docs_file_id", mFilesObject.getResourceId());
        }
        Intent mPropertiesActivity = new Intent(mMainActivity, PropertiesOptionsActivity.class);
        mPropertiesActivity.putExtra("properties_options",mBundle);
        startActivity(mPropertiesActivity);
    }

    public void clearSelectedListItems() {
        // For type 47, the multi-selection menu stays in place with -1 and the toolbar title is
        // shown. Other types go back to the normal menu.
        if(mItemType == 47) {
            removeSelectedItems();
            visibleMultiSelectionMenu(-1);
            visibleToolbarTitle();
        }else{
            visibleNormalMenu();
            removeSelectedItems();
        }
    }

    private void showMultiSelectionDialog(final List<Files> filesList) {
        // A null list logs and returns without showing the dialog. Cancel does nothing.
        if(filesList == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment showMultiSelectionDialog NULL-----");
            return;
        }
        new AlertDialogBuilder.ImplementDialog()
                .init(getActivity())
                .setMessage(R.string.document_delete_dialog_message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Connectivity is checked when OK is pressed, not when the dialog opens.
                        // The save reports back with code 79.
                        if (NetworkUtil.isOnline()) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector z) {
                                    showSimpleLoader();
                                    DocsSdkApiFetch.savePrivateSpaceFilesList(getPrivateSpaceObject(true),
                                            filesList, PrivateFilesListFragment.this,
                                            79,z);

                                }
                            });
                        } else {
                            showToastMessage(5, getResources().getString(R.string.check_internet_connection));
                        }
                    }
                })
                .show();
    }

    /**
     * Brings the list back, hides the pull animation and stops both refresh layouts.
     */
    private void hidePullToRefreshLoader() {
        if (mRecyclerView != null)
            mRecyclerView.setVisibility(View.VISIBLE);

        if (lottiePullToRefreshView != null) {
            lottiePullToRefreshView.setVisibility(View.GONE);
        }
        stopRefreshingLayouts();
    }

    /**
     * Changes only GONE to VISIBLE. An INVISIBLE loader stays as it is.
     */
    private void showSimpleLoaderBasedOnCondition() {
        if (lottieSimpleLoaderView != null) {
            if (lottieSimpleLoaderView.getVisibility() == View.GONE) {
                lottieSimpleLoaderView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the loader regardless of refresh state, unlike showSimpleLoader.
     */
    private void showSimpleLoaderView() {
        if (lottieSimpleLoaderView != null) {
            lottieSimpleLoaderView.setVisibility(View.VISIBLE);
        }
    }

    private void showSimpleLoader() {
        // Skipped during a user-started refresh so two loaders never show at once.
        if (lottieSimpleLoaderView != null && !isRefreshingClicked) {
            lottieSimpleLoaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also reveals the list, so hiding the loader never leaves a blank screen.
     */
    private void hideSimpleLoading() {
        if (mRecyclerView != null)
            mRecyclerView.setVisibility(View.VISIBLE);

        if (lottieSimpleLoaderView != null) {
            lottieSimpleLoaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only VISIBLE to GONE. An INVISIBLE loader stays as it is.
     */
    private void hideSimpleLoaderBasedOnCondition() {
        if (lottieSimpleLoaderView != null) {
            if (lottieSimpleLoaderView.getVisibility() == View.VISIBLE) {
                lottieSimpleLoaderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The list is hidden first so it and the empty view are never shown together.
     */
    private void showLottieNoFilesView() {
        if (mRecyclerView != null)
            mRecyclerView.setVisibility(View.GONE);

        visibleNoFilesView();
    }

    private void visibleNoFilesView() {
        if (lottieNoFilesViewContainer != null) {
            lottieNoFilesViewContainer.setVisibility(View.VISIBLE);
             // Relies on mNoFileRefreshLayout being set whenever the container is. Only the
             // container is null-checked.
             mNoFileRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the list and clears every other state: the empty view, its refresh layout, the simple
     * loader and pull-to-refresh.
     */
    private void showRecyclerView() {
        if (mRecyclerView != null)
            mRecyclerView.setVisibility(View.VISIBLE);
        if (lottieNoFilesViewContainer != null) {
            lottieNoFilesViewContainer.setVisibility(View.GONE);
            mNoFileRefreshLayout.setVisibility(View.GONE);
        }

        hideSimpleLoading();
        hidePullToRefreshLoader();
    }


}
