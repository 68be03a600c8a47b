package com.zoho.work.drive.fragments;
import android.view.View;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.FilesLoader;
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
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.LayoutMapper;
import java.util.List;

/**
 * Fragment that lists favourite files, or the contents of a sub-folder opened from them, and
 * reacts to API, sync and selection callbacks. Results from every request arrive in
 * onSuccessAPIObjectList and are routed by their integer type tag.
 */
public class RecentAndFavouriteListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener, IActivityFragMenuListener,
        DocsWMSSyncManager.DocsWMSListener, IMultiSelectionListener, IFolderNavigationListener, IPermissionListener, ILottieAnimationListener {


    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private WorkDriveListAdapter mWorkDriveListAdapter;
    private boolean isSortByCreateTime;
    private int itemToLoad;

    private User mCurrentUser = null;
    private Files currentSubFolderFiles = null;


    private int findFirstVisibleItemPosition = 0;
    private LinearLayoutManager listLayoutManager = null;


    /**
     * Does nothing when offline. An open sub-folder takes precedence over the favourites filter.
     * If neither a sub-folder nor a current user is set, no request is made.
     */
    private void performDocsFilesFiltering(final QueryCriteria criteria) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                    // Only a "created_time" sort sets the flag, matched case-insensitively. Other
                    // sort types leave it at whatever value it already had.
                    if (criteria != null && (criteria.getSortType() != null) && criteria.getSortType().equalsIgnoreCase("created_time")) {
                        isSortByCreateTime = true;
                    }

                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment performDocsFilesFiltering isSortByCreateTime 6:" + isSortByCreateTime);
                    if(mWorkDriveListAdapter != null) {
                        mWorkDriveListAdapter.updateFileFiltering(isSortByCreateTime);
                    }
                    if (currentSubFolderFiles != null) {
                        // Tags 77 and 40 bring the response back into the shared filtering branch
                        // of onSuccessAPIObjectList.
                        DocsSdkApiFetch.getSubFolderSortFilterList(currentSubFolderFiles, criteria, RecentAndFavouriteListFragment.this, 77, "files", mZTeamDriveAPIConnector);
                    } else {
                        if(mCurrentUser != null) {
                            DocsSdkApiFetch.getFavouriteFileFilter(mCurrentUser, criteria, RecentAndFavouriteListFragment.this, 40, mZTeamDriveAPIConnector);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void updateLayoutManager() {
        setLayoutManager();
    }

    /**
     * Switches between list and grid, keeping the scroll position. The position is read before the
     * manager is swapped, because the new manager starts at the top. If the read throws, the last
     * stored position is used.
     */
    private void setLayoutManager() {
        try {
            findFirstVisibleItemPosition = LayoutMapper.findFirstVisibleItemPosition();
        } catch (Exception ex) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment setLayoutManager Exception:" + ex.toString());
        }

        if(mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // The list manager is created once and reused. The grid manager is created fresh on
            // each switch.
            if (listLayoutManager == null) {
                listLayoutManager = new LinearLayoutManager(getActivity());
            }
            ZohoDocsApplication.getInstance().setLayoutManager(0);
            // LayoutMapper must point at the active manager, so the next position lookup reads the
            // layout that is actually showing.
            LayoutMapper.init(listLayoutManager);
            mRecyclerView.setLayoutManager(listLayoutManager);
            mRecyclerView.removeItemDecoration(evenSpacingItemDecoration);
        } else {
            // The grid has two columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.removeItemDecoration(evenSpacingItemDecoration);
            ZohoDocsApplication.getInstance().setLayoutManager(1);
            LayoutMapper.init(gridLayoutManager);
        }

        mRecyclerView.scrollToPosition(findFirstVisibleItemPosition);
    }

    @Override
    public void onSuccessAPIObjectList(List objectList, Object object, String mPreferenceKey, boolean isFromServer, int type) {
        // A null list only stops the refresh spinner. No type-specific handling runs.
        if (objectList == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObjectList NULL------" + type);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        int size = objectList.size();

        // An empty list still falls through to the type handling below. For tags 40 and 77 this
        // clears the adapter, so the empty view and the list agree.
        if (size == 0) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObjectList EMPTY------" + type);
            mSwipeRefreshLayout.setRefreshing(false);
            mRecyclerView.setVisibility(View.GONE);
            showLottieNoFilesView(false, false, 2, size, null);

        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        Object pathObject;
        // Type 14 is the delete-for-ever response
        if (type != 14) {
            switch (type) {
                case 40:
                case 77:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment onSuccessAPIObjectList TYPE_FILE_FILTERING:" + objectList.size());
                    mWorkDriveListAdapter.clearListValues();
                    visibleNormalMenu();
                    removeSelectedItems();
                    // The sort type and order are saved only when present, so a criteria without
                    // them keeps the earlier preference. The mPreferenceKey is matched as the
                    // userId. Both tags write to the favourite-files preference columns.
                    if (object instanceof QueryCriteria) {
                        QueryCriteria criteria = (QueryCriteria) object;
                        if (criteria.getSortType() != null) {
                            DataBaseManager.getInstance().updateQuery("table_user_info", "user_favorite_files_view_sort_by_pref", criteria.getSortType(), "userId", mPreferenceKey);
                        }
                        if (criteria.getSortOrder() != null) {
                            DataBaseManager.getInstance().updateQuery("table_user_info", "user_favorite_files_view_sort_order_pref", criteria.getSortOrder(), "userId", mPreferenceKey);
                        }
                        // Only the first filter value is used, and it is cast to String.
                        if(criteria.getFilterValue() != null && !criteria.getFilterValue().isEmpty() && criteria.getFilterValue().get(0) != null){
                            mWorkDriveListAdapter.setNewDocsFilesList(objectList, (String) criteria.getFilterValue().get(0));
                        }else{
                            mWorkDriveListAdapter.setNewDocsFilesList(objectList, null);
                        }

                    } else {
                        mWorkDriveListAdapter.setNewDocsFilesList(objectList, null);
                    }
                    hideSimpleLoader();
                    break;

                case 49:
                    if (objectList != null && mWorkDriveListAdapter != null) {
                        FilesLoader.insertFilesList(objectList);
                        mWorkDriveListAdapter.updateFilesList(objectList);
                    }
                    setNormalMenuAndRemoveSelectedItems();
                    hideSimpleLoader();
                    break;

                case 4009:
                    if (!objectList.isEmpty()) {
                        // The favorite flag of the first file decides the whole batch. Favourited
                        // files are updated in place. Unfavourited ones stay visible inside a
                        // folder, and at the top level they are removed only when itemToLoad is 2.
                        if(((Files)objectList.get(0)).favorite) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment onSuccessAPIObjectList WMS_BATCH_UNFAVOURITE_FILES 1:" + objectList.size());
                            mWorkDriveListAdapter.updateFilesList(objectList);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment onSuccessAPIObjectList WMS_BATCH_UNFAVOURITE_FILES 2:" + objectList.size());
                            if (currentSubFolderFiles != null && currentSubFolderFiles.getIsFolder()) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment onSuccessAPIObjectList WMS_BATCH_UNFAVOURITE_FILES 3:" + objectList.size());
                                mWorkDriveListAdapter.updateFilesList(objectList);
                            } else if (itemToLoad == 2) {
                                mWorkDriveListAdapter.removeFilesList(objectList);
                            }
                        }
                    } else {
                        // With an empty batch there is no flag to read. Inside a folder the
                        // adapter is updated, otherwise it is told to remove, both with the empty
                        // list.
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment onSuccessAPIObjectList WMS_BATCH_UNFAVOURITE_FILES 4:" + objectList.size());
                        if(currentSubFolderFiles != null && currentSubFolderFiles.getIsFolder()) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment onSuccessAPIObjectList WMS_BATCH_UNFAVOURITE_FILES 5:" + objectList.size());
                            mWorkDriveListAdapter.updateFilesList(objectList);
                        } else {
                            mWorkDriveListAdapter.removeFilesList(objectList);
                        }
                    }
                    // The batch is saved to the database whichever branch ran.
                    FilesLoader.insertFilesList(objectList);
                    break;


                case 103:
                    // Removal only happens at the top level when itemToLoad is 2. Inside a folder,
                    // or in any other mode, the rows are updated instead.
                    if (itemToLoad == 2) {
                        if (currentSubFolderFiles != null && currentSubFolderFiles.getIsFolder()) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment menuActionEvents TYPE_ALL_UNREAD_REMOVE_FAVOURITE FAVORITE_FILES 1:" + objectList.size());
                            mWorkDriveListAdapter.updateFilesList(objectList);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment menuActionEvents TYPE_ALL_UNREAD_REMOVE_FAVOURITE FAVORITE_FILES 2:" + objectList.size());
                            mWorkDriveListAdapter.removeFilesList(objectList);
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment menuActionEvents TYPE_ALL_UNREAD_REMOVE_FAVOURITE default:" + objectList.size());
                        mWorkDriveListAdapter.updateFilesList(objectList);
                    }
                    FilesLoader.insertFilesList(objectList);
                    setNormalMenuAndRemoveSelectedItems();
                    hideRefreshLoading();
                    hideSimpleLoader();
                    break;

                case 4008:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObjectList TYPE_WMS_BATCH_FAVOURITE_FILES:" + objectList.size());
                    FilesLoader.insertFilesList(objectList);
                    mWorkDriveListAdapter.updateFilesList(objectList);
                    break;

                case 79:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES:" + size);
                    for (Files files : (List<Files>) objectList) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES File Name:" + files.name + ":" + files.status);
                        // The status is written as the text of 51.
                        DataBaseManager.getInstance().updateQuery("table_files_info",
                                "file_status",
                                String.valueOf(51),
                                "file_id"
                                , files.getResourceId());
                        // The row is read back after the update so that the adapter removes the
                        // stored object carrying the new status.
                        Files trashedFile = (Files) DataBaseManager.getInstance().getRow("table_files_info", "file_id = ?", new String[]{String.valueOf(files.getResourceId())}, false);
                        mWorkDriveListAdapter.removeFileObject(trashedFile);
                    }
                    removeSelectedItems();
                    break;

                default:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment onSuccessAPIObjectList default:" + type + ":" + objectList.size());

            }
        } else {
            // The passed object wins over the list. When both are missing, for example an empty
            // list with a null object, nothing is removed.
            if(object != null) {
                pathObject = object;
            } else {
                pathObject = size > 0 ? objectList.get(0) : null;
            }

            if (pathObject != null) {
                Files path = (Files) pathObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObjectList PROPERTIES_DELETE_FOR_EVER:" + path.name + ":" + path.status);
                mWorkDriveListAdapter.removeFileObject(path);
                // The database delete matches both the resource id and the parent id, so a row
                // with the same id under another parent stays.
                DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_id = ? AND file_parent_id = ? ", new String[]{path.getResourceId(), path.getParentId()});
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObjectList PROPERTIES_DELETE_FOR_EVER NULL------");
            }
        }

        // Every non-null response ends the refresh spinner, even tags handled by the default
        // branch.
        mSwipeRefreshLayout.setRefreshing(false);
    }

}
