package com.zoho.work.drive.fragments;

import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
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
import java.util.List;

public class RecentAndFavouriteListFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener
        , IDocsApiResponseListener, IDocsUserListener, IActivityFragMenuListener, DocsWMSSyncManager.DocsWMSListener,
        IMultiSelectionListener, IFolderNavigationListener, IPermissionListener, ILottieAnimationListener {

    private WorkDriveListAdapter mWorkDriveListAdapter;
    private MainActivity mMainActivity;
    /**
     * Offset into the favourites list, used both as the SQL OFFSET and the server offset. Pages
     * are 50 rows.
     */
    private int currentOffset = 0;
    private Files currentSubFolderFiles = null;
    private List<Files> mFavouriteFilesList = null;

    /**
     * Loads a page of favourite files: from the local database if this page was already fetched,
     * otherwise from the server when online, and shows the result in the list.
     */
    private void getFavouriteFilesList(User userObject, String userID, boolean z, boolean isFromRefreshView) {
        // A loader is shown only for the first page. Pull-to-refresh uses the refresh spinner;
        // otherwise the simple loader is shown unless z is true.
        if (currentOffset == 0) {
            if (isFromRefreshView) {
                showRefreshLoader();
            } else if (!z) {
                showSimpleLoader();
            }
        }
        // Whether this offset was already fetched for this user decides the source: true serves
        // the page from the local table, false lets an online call fetch it from the server.
        boolean isExists = APIFetchLoader.isPagingIDExists(userID, String.valueOf(currentOffset), 49);
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                BaseActivity.onEspressoIncrement();
                // The database query and the server call run on the io scheduler. onSuccess and
                // onError are delivered on the main thread.
                Single.just(userID).flatMap(new Function<String, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(String s) throws Exception {
                        String sortOrderValue = getSortOrderValue();
                        // Favourite folders come before favourite files, each part sorted by the
                        // current sort order. LIMIT and OFFSET apply to the combined list, so
                        // currentOffset 50 returns rows 51 to 100 of folders-then-files. Only rows
                        // with file_status up to 4 are included.
                        String mFavouriteFilesQuery = "select * from (select * from table_files_info where " +
                                "file_type = 'folder' and file_favorite = 1 " +
                                " and file_status <= 4 order by " + sortOrderValue + " ) as a union all " +
                                "select * from (select * from table_files_info where " +
                                "file_type != 'folder' and file_favorite = 1 " +
                                " and file_status <= 4 order by " + sortOrderValue + " ) " +
                                "limit 50 offset " + currentOffset;
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment getFavouriteFilesList " +
                                "PagingIDExists:" + isExists + ":" + mFavouriteFilesQuery);
                        // Stored in the field before any network call so onError can still show
                        // the locally stored rows if the server request fails.
                        mFavouriteFilesList = FilesLoader.getFilesListFromQuery(mFavouriteFilesQuery, true, null);
                        return Single.just(mFavouriteFilesList);
                    }
                }).doOnSuccess(new Consumer<List<Files>>() {
                    @Override
                    public void accept(List<Files> filesList) throws Exception {
                        // A page that was fetched before and has local rows is shown at once from
                        // the database. The same rows also continue down the chain to onSuccess.
                        if (isExists && filesList.size() > 0) {
                            checkForOfflineFiles(filesList);
                        }
                    }
                }).flatMap(new Function<List<Files>, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(List<Files> filesList) throws Exception {
                        // The server is called only when online and this offset has not been
                        // fetched yet. Otherwise the database rows pass through unchanged.
                        if (NetworkUtil.isOnline() && !isExists) {
                            QueryCriteria queryParameters = new QueryCriteria();
                            queryParameters.setOffset(currentOffset);
                            queryParameters.setLimit(50);
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check RecentAndFavouriteListFragment getFavouriteFilesList onSuccess API-----");
                            // Server response cast to a list of Files. It replaces the database
                            // rows for this page.
                            return Single.just((List<Files>) zTeamDriveAPIConnector.getStore(userObject).findAll("favoritedfiles", queryParameters).response);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check RecentAndFavouriteListFragment getFavouriteFilesList onSuccess DB-----");
                        }
                        return Single.just(filesList);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Files>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Added to the shared composite so the subscription is disposed
                                // along with the activity's others.
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<Files> filesList) {
                                // Only newly fetched pages are written. On pull-to-refresh every
                                // favourite row is deleted first, before the insert, so files no
                                // longer favourited on the server drop out of the table.
                                if (!isExists) {
                                    if (isFromRefreshView) {
                                        String whereCondition = "file_favorite = ? ";
                                        String[] whereConditionArgs = {String.valueOf(1)};
                                        // Deletes all rows with file_favorite = 1, not only those
                                        // in the current page.
                                        DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info",
                                                whereCondition, whereConditionArgs);
                                    }
                                    FilesLoader.insertFilesList(filesList);
                                }
                                // Marks this offset as fetched even when the rows came from the
                                // database, so later calls for the same offset read from the
                                // database.
                                APIFetchLoader.insertApiFetchID(userID, String.valueOf(currentOffset), 49);
                                Completable.fromAction(new Action() {
                                    @Override
                                    public void run() {
                                        // For each offline file, the first favourite with the same
                                        // resource id takes its offline data. The break stops at
                                        // that first match, so a repeated resource id in the page
                                        // gets the data only once.
                                        if (!filesList.isEmpty()) {
                                            for (Files mOfflineFileInfo : OfflineFoldersLoader.Companion.getAllOfflineFilesList()) {
                                                for (Files mFavFile : filesList) {
                                                    if (mOfflineFileInfo.getResourceId().equals(mFavFile.getResourceId())) {
                                                        mFavFile.setOfflineData(mOfflineFileInfo.getOfflineData());
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }).subscribeOn(Schedulers.io())
                                        .subscribe(new CompletableObserver() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                BaseActivity.compositeDisposable.add(d);
                                            }

                                            @Override
                                            public void onComplete() {
                                                // The list is updated only when no sub-folder is
                                                // open. Loaders are still stopped below either way.
                                                if (currentSubFolderFiles == null) {
                                                    if (mMainActivity != null) {
                                                        // The Completable is subscribed on the io scheduler
                                                        // with no observeOn, so onComplete runs off the main
                                                        // thread. Adapter changes must be posted to the UI
                                                        // thread.
                                                        mMainActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // A later page while online is appended to the list.
                                                                // The first page, or any page while offline,
                                                                // replaces the whole list.
                                                                if (currentOffset != 0 && NetworkUtil.isOnline()) {
                                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check RecentAndFavouriteListFragment " +
                                                                            "getFavouriteFilesList onSuccess 2:" + filesList.size());
                                                                    mWorkDriveListAdapter.updateFilesList(filesList);
                                                                    if (!isExists && !filesList.isEmpty()) {
                                                                        // The files view is updated only for a new,
                                                                        // non-empty page.
                                                                        showLottieNoFilesView(false, false, 4, filesList.size(), null);
                                                                    }
                                                                } else {
                                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check RecentAndFavouriteListFragment " +
                                                                            "getFavouriteFilesList onSuccess 1:" + filesList.size());
                                                                    mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                                                                }
                                                            }
                                                        });
                                                    } else if (getActivity() != null) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (currentOffset != 0 && NetworkUtil.isOnline()) {
                                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check RecentAndFavouriteListFragment " +
                                                                            "getFavouriteFilesList onSuccess 2:" + filesList.size());
                                                                    mWorkDriveListAdapter.updateFilesList(filesList);
                                                                    if (!isExists && !filesList.isEmpty()) {
                                                                        showLottieNoFilesView(false, false, 5, filesList.size(), null);
                                                                    }
                                                                } else {
                                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check RecentAndFavouriteListFragment " +
                                                                            "getFavouriteFilesList onSuccess 1:" + filesList.size());
                                                                    mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                                stopLoaders();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                                                        "-----RecentAndFavouriteListFragment onLoadFinished onSuccess onError:" + e.toString());
                                                stopLoaders();
                                            }
                                        });
                            }

                            @Override
                            public void onError(Throwable e) {
                                // mFavouriteFilesList is set once the database query has run. In
                                // that case those rows are shown; otherwise the no-files view is
                                // shown.
                                if (mFavouriteFilesList != null) {
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                                            "-----Check RecentAndFavouriteListFragment getFavouriteFilesList onSuccess onError 1:" + e.toString());
                                    mWorkDriveListAdapter.setNewFilesList(mFavouriteFilesList, true, null);
                                } else {
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                                            "-----Check RecentAndFavouriteListFragment getFavouriteFilesList onSuccess onError 2:" + e.toString());
                                    showLottieNoFilesView(false, true, 6, 0, null);
                                }
                                // Pairs with the onEspressoIncrement call made before the chain
                                // was built.
                                BaseActivity.onEspressoDecrement();
                                hideSimpleLoader();
                                hideRefreshLoading();
                                resetTempFilesList();
                                stopLoaders();
                            }
                        });
            }
        });
    }

    /**
     * Copies offline data onto the matching files and shows the list.
     */
    private void checkForOfflineFiles(List<Files> filesList) {
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                if (!filesList.isEmpty()) {
                    // Same first-match merge by resource id as the page load above.
                    for (Files mOfflineFileInfo : OfflineFoldersLoader.Companion.getAllOfflineFilesList()) {
                        for (Files mFavFile : filesList) {
                            if (mOfflineFileInfo.getResourceId().equals(mFavFile.getResourceId())) {
                                mFavFile.setOfflineData(mOfflineFileInfo.getOfflineData());
                                break;
                            }
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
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
                                    // Same rule as the page load: append a later page while
                                    // online, otherwise replace the list.
                                    if (currentOffset != 0 && NetworkUtil.isOnline()) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check " +
                                                "RecentAndFavouriteListFragment checkForOfflineFiles onSuccess 2:" + filesList.size());
                                        mWorkDriveListAdapter.updateFilesList(filesList);
                                        if (!filesList.isEmpty()) {
                                            showLottieNoFilesView(false, false, 7, filesList.size(), null);
                                        }
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check " +
                                                "RecentAndFavouriteListFragment checkForOfflineFiles onSuccess 1:" + filesList.size());
                                        mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                                    }
                                }
                            });
                        } else if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (currentOffset != 0 && NetworkUtil.isOnline()) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check " +
                                                "RecentAndFavouriteListFragment checkForOfflineFiles onSuccess 4:" + filesList.size());
                                        mWorkDriveListAdapter.updateFilesList(filesList);
                                        if (!filesList.isEmpty()) {
                                            showLottieNoFilesView(false, false, 8, filesList.size(), null);
                                        }
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check " +
                                                "RecentAndFavouriteListFragment checkForOfflineFiles onSuccess 3:" + filesList.size());
                                        mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                                    }
                                }
                            });
                        }
                        // Loaders are stopped only for a non-empty list. Callers in this class
                        // pass only non-empty lists.
                        if (filesList.size() > 0) {
                            stopLoaders();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----RecentAndFavouriteListFragment onLoadFinished onSuccess onError:" + e.toString());
                        // A failed merge still stops the loaders so the spinner does not stay
                        // visible.
                        stopLoaders();
                    }
                });
    }
}
