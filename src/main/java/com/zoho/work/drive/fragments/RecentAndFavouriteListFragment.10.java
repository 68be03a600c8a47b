package com.zoho.work.drive.fragments;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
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

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

public class RecentAndFavouriteListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener, IActivityFragMenuListener, DocsWMSSyncManager.DocsWMSListener, IMultiSelectionListener, IFolderNavigationListener, IPermissionListener, ILottieAnimationListener {

    private MainActivity mMainActivity = null;
    private LinearLayout folderNavigationLayout;
    private User mCurrentUser = null;
    private int currentOffset = 0;
    private int itemToLoad;

    private MenuItem menuItemSubFolderShare = null;
    private WorkDriveListAdapter mWorkDriveListAdapter;

    private String sortByValue = null; //"created_time";"last_modified";"name"
    private String sortOrderValue = null;
    private String filterByValue = null;//"folders";"documents";"spreadsheets";"presentations";"images";"pdf";"audio";"video"
    private int[] dialogSelectedPos = {0, 0};
    private ArrayList<String> folderNavigationListID = new ArrayList<>();
    private FolderNavigationAdapter folderNavigationAdapter;

    private Files currentSubFolderFiles = null;
    private List<Files> mSubFolderFilesList = null;
    private List<Files> mFavouriteFilesList = null;
    private List<Files> mRecentFilesList = null;
    private QueryCriteria mQueryCriteria = null;


    /**
     * Loads one 50-item page of a folder: the local cache first, then the server only when online
     * and this page has not been fetched before. The adapter is updated only if the folder is
     * still the current one when the results arrive.
     */
    private void getSubFolderFilesList(final Files filesObject, final String subFolderId,
                                       final boolean isFromBreadCrumbs, final boolean isFromRefreshView) {
        // Only the first page shows a loader. Later pages load while the list stays visible.
        if (currentOffset == 0) {
            if (isFromRefreshView) {
                showRefreshLoader();
            } else {
                if (!isFromBreadCrumbs) {
                    showSimpleLoader();
                } else {
                    showSimpleLoader();
                }
            }
        }
        // Worked out once, before any async work starts. It decides whether the server is called,
        // whether cached rows are shown early, and whether the refresh delete and insert run.
        final boolean isExists = APIFetchLoader.isPagingIDExists(subFolderId, filesObject.getParentId(), currentOffset);

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                BaseActivity.onEspressoIncrement();
                Single.just(subFolderId).flatMap(new Function<String, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(String s) throws Exception {
                        // currentOffset is read when this step runs, not when
                        // getSubFolderFilesList was called. Changing it before the chain runs
                        // changes which page is read.
                        String orderByQuery = getSortOrderValue();
                        // Escape quotes so the folder id can't break out of the SQL literal
                        String escapedFolderId = subFolderId != null ? subFolderId.replace("'", "''") : null;
                        // Folders come before other files, each group in the chosen sort order.
                        // The limit and offset apply to the combined result, so a page can mix the
                        // end of the folders with the start of the files. Example: with offset 50,
                        // rows 51 to 100 of the combined list.
                        String selectQuery = "select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '"
                                + escapedFolderId + "' and file_status <= 4 order by " + orderByQuery
                                + " ) as a union all select * from (select * from table_files_info where file_type != 'folder' and file_parent_id = '"
                                + escapedFolderId + "' and file_status <= 4 order by " + orderByQuery + ") as b limit 50 offset "
                                + currentOffset;

                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment getSubFolderFilesList PagingIDExists:" + isExists + ":" + currentOffset + ":" + selectQuery);

                        // Kept in a field so onError can still show the cached rows if the server
                        // call fails.
                        mSubFolderFilesList = FilesLoader.getFilesListFromQuery(selectQuery, true, null);
                        return Single.just(mSubFolderFilesList);
                    }
                }).doOnSuccess(new Consumer<List<Files>>() {
                    @Override
                    public void accept(List<Files> files) throws Exception {
                        // Shows cached rows early only when this page was fetched before, the
                        // folder is still current and the cache is not empty. Otherwise the list
                        // waits for the final result.
                        if (mMainActivity != null) {
                            mMainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (currentSubFolderFiles != null) {
                                        if (subFolderId.equalsIgnoreCase(currentSubFolderFiles.getResourceId()) && isExists && files.size() > 0)
                                            checkForOfflineFiles(files);
                                    }
                                }
                            });
                        }
                    }
                }).flatMap(new Function<List<Files>, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(List<Files> files) throws Exception {
                        // Offline, or when this page was fetched before, the cached rows pass
                        // through unchanged and no network call is made.
                        if (NetworkUtil.isOnline() && !isExists) {
                            QueryCriteria criteria = new QueryCriteria();
                            criteria.setOffset(currentOffset);
                            // Must match the limit in the local query so the server and cache
                            // pages line up.
                            criteria.setLimit(50);
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment getSubFolderFilesList PagingIDExists 1:" + isExists + ":" + isFromBreadCrumbs + ":" + subFolderId);
                            return Single.just((List<Files>) connector.getStore(filesObject).findAll("files", criteria).response);
                        } else {
                            return Single.just(files);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Files>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(final List<Files> filesList) {
                        // Only server results are written back. Cached rows that came through
                        // untouched are not inserted again.
                        if (!isExists) {
                            if (isFromRefreshView) {
                                // On pull-to-refresh, cached children with status 1 or 4 are
                                // removed before the new page is inserted. This keeps items
                                // deleted on the server from staying in the list.
                                DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_parent_id = ? and (file_status =? or file_status =? )",
                                        new String[]{filesObject.getResourceId(), String.valueOf(1), String.valueOf(4)}
                                );
                            }

                            FilesLoader.insertFilesList(filesList);
                        }
                        // The page is marked as fetched even when it came from the cache. Later
                        // calls for the same folder, parent and offset then skip the network.
                        APIFetchLoader.insertApiFetchID(subFolderId, filesObject.getParentId(), currentOffset);
                        Completable.fromAction(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Copies offline data onto the new items by resource id. For each
                                // offline file, the search stops at its first match in the page.
                                // An empty page skips the lookup.
                                if (!filesList.isEmpty()) {
                                    List<Files> allOfflineList = OfflineFoldersLoader.Companion.getAllOfflineFilesList();
                                    for (Files allOfflineFilesObject : allOfflineList) {
                                        for (Files currentFilesObject : filesList) {
                                            if (allOfflineFilesObject.getResourceId().equals(currentFilesObject.getResourceId())) {
                                                currentFilesObject.setOfflineData(allOfflineFilesObject.getOfflineData());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onComplete() {
                                if (mMainActivity != null) {
                                    mMainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Drops the result if the user has moved to another
                                            // folder, or to the root, while it was loading.
                                            if (currentSubFolderFiles != null) {
                                                if (subFolderId.equalsIgnoreCase(currentSubFolderFiles.getResourceId())) {
                                                    // Later pages while online are appended. The first
                                                    // page, or any page while offline, replaces the
                                                    // whole list.
                                                    if (currentOffset != 0 && NetworkUtil.isOnline()) {
                                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check RecentAndFavouriteListFragment getSubFolderFilesList onSuccess 2:" + filesList.size());
                                                        mWorkDriveListAdapter.updateFilesList(filesList);
                                                        if (!isExists && !filesList.isEmpty()) {
                                                            // Only a fresh, non-empty page from the server
                                                            // updates the empty-state view here.
                                                            showLottieNoFilesView(false, false, 9, filesList.size(), null);
                                                        }
                                                    } else {
                                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check RecentAndFavouriteListFragment getSubFolderFilesList onSuccess 1:" + filesList.size());
                                                        mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // Same handling as above, used when mMainActivity is unset.
                                    // With no activity at all, the result is only logged.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (currentSubFolderFiles != null) {
                                                    if (subFolderId.equalsIgnoreCase(currentSubFolderFiles.getResourceId())) {
                                                        if (currentOffset != 0 && NetworkUtil.isOnline()) {
                                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check RecentAndFavouriteListFragment getSubFolderFilesList onSuccess 2:" + filesList.size());
                                                            mWorkDriveListAdapter.updateFilesList(filesList);
                                                            if (!isExists && !filesList.isEmpty()) {
                                                                showLottieNoFilesView(false, false, 10, filesList.size(), null);
                                                            }
                                                        } else {
                                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check RecentAndFavouriteListFragment getSubFolderFilesList onSuccess 1:" + filesList.size());
                                                            mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----RecentAndFavouriteListFragment onLoadFinished onSuccess onComplete Activity NULL:" + filesList.size());
                                    }
                                }

                                // Runs even when the result was dropped, so the loaders always
                                // close once the chain completes.
                                stopLoaders();
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----RecentAndFavouriteListFragment onLoadFinished onSuccess onError:" + e.toString());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        BaseActivity.onEspressoDecrement();
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment getSubFolderFilesList onSuccess onError:" + e.toString());
                        // Falls back to the cached page when there is one. Otherwise the
                        // empty-state view is shown. This must run before resetTempFilesList
                        // clears the field.
                        if (null != mSubFolderFilesList) {
                            mWorkDriveListAdapter.setNewFilesList(mSubFolderFilesList, true, null);
                        } else {
                            showLottieNoFilesView(false, true, 11, 0, null);
                        }

                        hideSimpleLoader();
                        resetTempFilesList();
                        hideRefreshLoading();
                        stopLoaders();
                    }
                });
            }
        });
    }

    /**
     * Posts to the UI thread through whichever activity is available. If neither is available,
     * nothing is hidden or reset.
     */
    private void stopLoaders() {
        if (mMainActivity != null) {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideSimpleLoader();
                    hideRefreshLoading();
                    resetTempFilesList();
                }
            });
        } else {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideSimpleLoader();
                        hideRefreshLoading();
                        resetTempFilesList();
                    }
                });
            }
        }
    }

    /**
     * Clears the cached page lists once a load has finished, so a later error cannot show an old
     * page.
     */
    private void resetTempFilesList() {
        mSubFolderFilesList = null;
        mFavouriteFilesList = null;
        mRecentFilesList = null;
    }

    /**
     * Maps the sort field to its dialog row: name to 0, last_modified to 1, created_time to 2.
     * Null and unknown values fall back to 1, the same row as last_modified. Index 1 of
     * dialogSelectedPos holds the sort row.
     */
    private void getSortOrderPosition(String value) {
        if (value == null) {
            dialogSelectedPos[1] = 1;
            return;
        }
        switch (value) {
            case "name":
                dialogSelectedPos[1] = 0;
                break;

            case "created_time":
                dialogSelectedPos[1] = 2;
                break;

            case "last_modified":
                dialogSelectedPos[1] = 1;
                break;

            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment Filter getSortOrderPosition default------");
                dialogSelectedPos[1] = 1;
                break;
        }
    }

    /**
     * Maps the filter to its dialog row, from 0 to 8. Null and unknown values fall back to 0, the
     * same row as "all". Index 0 of dialogSelectedPos holds the filter row.
     */
    private void getFilterByPosition(String value) {
        if (value == null) {
            dialogSelectedPos[0] = 0;
            return;
        }
        switch (value) {
            case "all":
                dialogSelectedPos[0] = 0;
                break;

            case "folders":
                dialogSelectedPos[0] = 1;
                break;

            case "documents":
                dialogSelectedPos[0] = 2;
                break;

            case "spreadsheets":
                dialogSelectedPos[0] = 3;
                break;

            case "presentations":
                dialogSelectedPos[0] = 4;
                break;

            case "pdf":
                dialogSelectedPos[0] = 5;
                break;

            case "images":
                dialogSelectedPos[0] = 6;
                break;

            case "audio":
                dialogSelectedPos[0] = 7;
                break;

            case "video":
                dialogSelectedPos[0] = 8;
                break;

            default:
                dialogSelectedPos[0] = 0;
        }
    }

    private void getSortOrder(String value) {
        sortOrderValue = value;
    }

    @Override
    public void onRootFolderClicked(final String resourceId, Workspace workspace, Files filesObject) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onRootFolderClicked------");
        // Clearing the current folder makes any sub-folder load still in flight drop its result
        // when it completes.
        currentSubFolderFiles = null;
        currentOffset = 0;
        resetRecyclerView();
        // A new list instance is passed to the adapter rather than the old one being cleared in
        // place.
        folderNavigationListID = new ArrayList<>();
        if (null != folderNavigationAdapter) {
            folderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
        }
        folderNavigationLayout.setVisibility(View.GONE);
        // Only itemToLoad 2 reloads here, and only once a user is known. Other modes are left with
        // an empty list.
        if (itemToLoad == 2) {
            if (mCurrentUser != null) {
                getFavouriteFilesList(mCurrentUser, mCurrentUser.getId(), false, false);
            }
        }
        if (menuItemSubFolderShare != null) {
            menuItemSubFolderShare.setVisible(false);
        }
        clearBreadCrumbsList();
        showShareIcon(null);
    }

    public void resetRecyclerView() {
        currentOffset = 0;
        clearAdapterListValues();
    }

    private void clearAdapterListValues() {
        if (null != mWorkDriveListAdapter) {
            mWorkDriveListAdapter.clearListValues();
            removeSelectedItems();
        }
    }

    @Override
    public void onSubFolderClicked(final String folderID, final Files filesObject) {
        if (folderID != null && filesObject != null) {
            // Tapping the folder that is already open does nothing, so the current page and scroll
            // position are kept.
            if (currentSubFolderFiles != null && currentSubFolderFiles.equals(filesObject)) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSubFolderClicked Same folder clicked------" + filesObject.name + ":" + folderID);
                return;
            }
            // The query, offset and current folder are reset before any load starts. Results for
            // the previous folder then fail the current-folder check and are dropped.
            mQueryCriteria = null;
            currentOffset = 0;
            currentSubFolderFiles = filesObject;
            resetRecyclerView();
            // Sort and filter come from the tapped folder's own view preferences. This assumes
            // getViewPref() is not null.
            sortByValue = filesObject.getViewPref().getSortBy();

            sortOrderValue = filesObject.getViewPref().getSortOrder();
            filterByValue = filesObject.getViewPref().getFilteredBy();

            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSubFolderClicked Filter:" + sortByValue + ":" + filterByValue + ":" + sortOrderValue);
            if (sortByValue != null && sortByValue.equalsIgnoreCase("created_time")) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSubFolderClicked loadInitialData isSortByCreateTime 3:" + (true));
            }
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSubFolderClicked Name:" + filesObject.name + ":" + folderID);

            loadHeaderFiles(folderID);
            if (filesObject.getIsFolder()) {

                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onSubFolderClicked loadInitialData startDbLoader1:" + filesObject.name + ":" + filesObject.getIsFolder());
                getSubFolderFilesList(filesObject, folderID, false, false);
                // A folder object without capabilities gets a full fetch from the server, which
                // also updates the share icon.
                if (filesObject.getCapabilities() == null) {
                    getSubFolderFilesObject(filesObject);
                }
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSubFolderClicked NULL----------");
        }
    }

    private void getSubFolderFilesObject(final Files clickedFilesObject) {
        // Runs only online, and only while the tapped folder is still the current one. A lookup on
        // the resource id needs a non-null id.
        if (NetworkUtil.isOnline() && clickedFilesObject != null && currentSubFolderFiles != null && clickedFilesObject.getResourceId().equals(currentSubFolderFiles.getResourceId())) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                    Single.just(clickedFilesObject.getResourceId()).flatMap(new Function<String, SingleSource<Files>>() {
                        @Override
                        public SingleSource<Files> apply(String s) throws Exception {
                            return Single.just(connector.getFileStore().find(s).response);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(Files files) {
                            // The fetched folder is written to the cache before the share icon is
                            // updated from it.
                            FilesLoader.insertOrUpdateFilesObject(files);
                            showShareIcon(files);
                        }

                        @Override
                        public void onError(Throwable e) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment getSubFolderFilesObject onError:" + e.toString());
                        }
                    });
                }
            });
        }
    }
}
