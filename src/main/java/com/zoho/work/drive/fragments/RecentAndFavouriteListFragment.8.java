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
import com.zoho.work.drive.components.ZohoWriterUtils;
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

/**
 * Lists recent or favourite files. Pages come from the local database or the recent files API, and
 * offline data is merged in before display.
 */
public class RecentAndFavouriteListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener, IActivityFragMenuListener, DocsWMSSyncManager.DocsWMSListener, IMultiSelectionListener, IFolderNavigationListener, IPermissionListener, ILottieAnimationListener {

    private WorkDriveListAdapter mWorkDriveListAdapter;
    private MainActivity mMainActivity;
    private int itemToLoad;
    /**
     * Offset 0 means the first page. It is the only page that shows loaders, can trigger the API
     * when the database is empty, and replaces the adapter list.
     */
    private int currentOffset = 0;
    /**
     * When this is null or has no resource id, the favourite view shows all favourites instead of
     * one sub folder.
     */
    private Files currentSubFolderFiles= null;
    /**
     * Written on the io thread inside the chain and read on the main thread in onError.
     */
    private List<Files> mRecentFilesList = null;
    /**
     * This Method is used to retrieve recent filed list from db or api
     */
    private void getRecentFilesList(User userObject, String userID, final boolean isBackgroundLoad, final boolean isRefresh,final int fromPos){
        // Loaders are shown only for the first page. Later pages load without a spinner, and a
        // background load shows none.
        if(currentOffset == 0) {
            if (isRefresh) {
                showRefreshLoader();
            } else if(!isBackgroundLoad){
                showSimpleLoader();
            }
        }

        // Computed once, before any async work, from the same user, offset and key that
        // insertApiFetchID uses below. Every later branch in this chain reads this snapshot, not a
        // fresh lookup.
        final boolean isExists = APIFetchLoader.isPagingIDExists(userID,String.valueOf(currentOffset),39);

        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check RecentAndFavouriteListFragment getRecentFilesList PagingIDExists:"+isExists+":"+isBackgroundLoad+":"+currentOffset);

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                BaseActivity.onEspressoIncrement();

                Single.just(userID).flatMap(new Function<String, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(final String s) throws Exception {

                        // currentOffset is read here on the io thread when the chain runs, not
                        // when getRecentFilesList was called. Pages are 50 rows, so offset 50
                        // returns rows 51 to 100.
                        String limitTo = " limit 50 offset "+currentOffset;
                        final String query= "select * from table_files_info where file_type != 'folder' and file_status <= 4 and user_access_time_in_mills NOTNULL order by user_access_time_in_mills COLLATE NOCASE desc"+limitTo;

                        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check RecentAndFavouriteListFragment getRecentFilesList selection:"+currentOffset+":"+fromPos+":"+query);
                        // Kept in a field so onError can still show the last database result if a
                        // later step fails.
                        mRecentFilesList = FilesLoader.getFilesListFromQuery(query,true,null);

                        return Single.just(mRecentFilesList);
                    }
                }).doOnSuccess(new Consumer<List<Files>>() {
                    @Override
                    public void accept(List<Files> filesList) throws Exception {
                        if (filesList != null && mMainActivity != null) {
                            // The offline check runs only for a page that was fetched before and
                            // is not empty. A page fetched for the first time is handled in
                            // onSuccess instead.
                            if (isExists && filesList.size() > 0)
                                checkForOfflineFiles(filesList);
                        }
                    }
                }).flatMap(new Function<List<Files>, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(List<Files> filesList) throws Exception {

                        // The API is called when this page was never fetched. It is also called
                        // for the first page when it was fetched before but the database now has
                        // no rows for it. In every other case, including offline, the database
                        // list is passed on.
                        if(NetworkUtil.isOnline() && !isExists) {
                            QueryCriteria queryCriteria = new QueryCriteria();
                            queryCriteria.setOffset(currentOffset);
                            queryCriteria.setLimit(50);
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment getRecentFilesList API 1-----");
                            return Single.just(zTeamDriveAPIConnector.getStore(userObject).findAll("recentfiles", queryCriteria).response);
                        }
                        else if(NetworkUtil.isOnline() && currentOffset == 0 && filesList != null && filesList.isEmpty()){
                            QueryCriteria queryCriteria = new QueryCriteria();
                            queryCriteria.setOffset(currentOffset);
                            queryCriteria.setLimit(50);
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment getRecentFilesList API 2-----");
                            return Single.just(zTeamDriveAPIConnector.getStore(userObject).findAll("recentfiles", queryCriteria).response);
                        }
                        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment getRecentFilesList DB------");
                        return Single.just(filesList);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Files>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to the shared composite, so disposing it cancels this request.
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(final List<Files> filesList) {
                        // Only lists that did not come from an earlier fetch of this page are
                        // written to the database.
                        if(!isExists) {
                            FilesLoader.insertFilesList(filesList);
                        }
                        // Marks this user and offset as fetched, so the next call for the same
                        // page takes the database path.
                        APIFetchLoader.insertApiFetchID(userID,String.valueOf(currentOffset),39);

                        // Copies offline data onto the page's files on the io thread. Each offline
                        // file is matched to the first page file with the same resource id. An
                        // empty page skips the lookup.
                        Completable.fromAction(new Action() {

                            @Override
                            public void run() throws Exception {
                                if (!filesList.isEmpty()) {
                                        List<Files> offlineFileList = OfflineFoldersLoader.Companion.getAllOfflineFilesList();
                                        // The nested loop does one comparison per offline file and
                                        // page file pair. For example, 50 page files and 20
                                        // offline files make up to 1000 comparisons.
                                        for(Files fileData : offlineFileList){
                                            for(Files files : filesList){
                                                if(fileData.getResourceId().equals(files.getResourceId())){
                                                    files.setOfflineData(fileData.getOfflineData());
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
                                    PrintLogUtils.getInstance().printLog(4, this.getClass().getName(), "-----Check Check RecentAndFavouriteListFragment getRecentFilesList onLoadFinished onSuccess onComplete 1:" + filesList.size());
                                    mMainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A later page fetched while online is appended to the
                                            // adapter. The first page, or any page while offline,
                                            // replaces the whole list.
                                            if(currentOffset != 0 && NetworkUtil.isOnline())
                                                mWorkDriveListAdapter.updateFilesList(filesList);
                                            else
                                                mWorkDriveListAdapter.setNewFilesList(filesList, true,null);
                                        }
                                    });
                                } else if(getActivity() != null) {
                                    PrintLogUtils.getInstance().printLog(4, this.getClass().getName(), "-----Check Check RecentAndFavouriteListFragment getRecentFilesList onLoadFinished onSuccess onComplete 2:" + filesList.size());
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(currentOffset != 0 && NetworkUtil.isOnline())
                                                mWorkDriveListAdapter.updateFilesList(filesList);
                                            else
                                                mWorkDriveListAdapter.setNewFilesList(filesList, true,null);
                                        }
                                    });
                                } else {
                                    // With no activity to post to, the adapter is cleared instead
                                    // of showing a partial page.
                                    PrintLogUtils.getInstance().printLog(4, this.getClass().getName(), "-----Check Check RecentAndFavouriteListFragment getRecentFilesList onLoadFinished onSuccess onComplete Activity NULL:" + filesList.size());
                                    mWorkDriveListAdapter.setNewFilesList(new ArrayList<Files>(), true,null);
                                }
                                stopLoaders();
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check Check RecentAndFavouriteListFragment getRecentFilesList onLoadFinished onSuccess onError:" + e.toString());
                                stopLoaders();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment getRecentFilesList onSuccess onError:" + e.toString());

                        // Falls back to the database rows read before the failure. If that read
                        // never finished, the empty-state animation is shown.
                        if (mRecentFilesList != null)
                            mWorkDriveListAdapter.setNewFilesList(mRecentFilesList, true,null);
                        else
                            showLottieNoFilesView(false, true, 3, 0, null);

                        // Pairs with onEspressoIncrement, which runs when the connector callback
                        // starts.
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
     * itemToLoad 2 selects favourites, narrowed to a sub folder when one with a resource id is
     * set. Any other value selects recent files.
     */
    private String getFileViewerQueries(){
        if(itemToLoad == 2) {
            if (currentSubFolderFiles != null && currentSubFolderFiles.getResourceId() != null) {
                String viewerQuery = getSubFolderViewerQuery(currentSubFolderFiles.getResourceId());
                return viewerQuery;
            } else {
                String viewerQuery = getFavouriteViewerQuery();
                return viewerQuery;
            }
        } else {
            String viewerQuery = getRecentViewerQuery();
            return viewerQuery;
        }
    }

    /**
     * The limit is never below 50 and grows to the adapter's current item count, so a reload
     * covers every row already shown. With 120 items the limit is 120; with 10 items it is 50.
     */
    private int getPageNationCount(){
        int pageLimit = 50;
        if(mWorkDriveListAdapter != null)
            pageLimit = mWorkDriveListAdapter.getItemCount();
        if(pageLimit < 50)
            pageLimit = 50;
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check RecentAndFavouriteListFragment getPageNationCount pageLimit:"+pageLimit);
        return pageLimit;
    }

    /**
     * Same rows and order as the paged recent query, plus the viewer filter, but with no offset
     * and a limit from getPageNationCount.
     */
    private String getRecentViewerQuery(){
        StringBuilder stringBuilder = new StringBuilder("select * from ");
        stringBuilder.append("table_files_info");
        stringBuilder.append(" where ");
        stringBuilder.append("file_type");
        stringBuilder.append(" != '");
        stringBuilder.append("folder");
        stringBuilder.append("'");
        // The filter's clauses each start with " and ", so it must follow a complete where
        // condition.
        stringBuilder.append(getViewerQueryFilter());
        stringBuilder.append(" and ");
        stringBuilder.append("file_status");
        stringBuilder.append(" <= ");
        stringBuilder.append(4);
        stringBuilder.append(" and ");
        stringBuilder.append("user_access_time_in_mills");
        stringBuilder.append(" NOTNULL order by ");
        stringBuilder.append("user_access_time_in_mills");
        stringBuilder.append(" COLLATE NOCASE desc");
        stringBuilder.append(" limit ");
        stringBuilder.append(getPageNationCount());
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check RecentAndFavouriteListFragment getRecentViewerQuery:"+stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Favourites must have file_favorite = 1 and file_status between 1 and 4 inclusive, ordered by
     * the current sort setting.
     */
    private String getFavouriteViewerQuery(){
        StringBuilder stringBuilder = new StringBuilder("select * from ");
        stringBuilder.append("table_files_info");
        stringBuilder.append(" where ");
        stringBuilder.append("file_type");
        stringBuilder.append(" != '");
        stringBuilder.append("folder");
        stringBuilder.append("'");
        stringBuilder.append(" and ");
        stringBuilder.append("file_favorite");
        // The trailing space keeps this clause apart from the filter that follows.
        stringBuilder.append(" = 1 ");
        stringBuilder.append(getViewerQueryFilter());
        stringBuilder.append(" and ");
        stringBuilder.append("file_status");
        stringBuilder.append(" <= ");
        stringBuilder.append(4);
        stringBuilder.append(" and ");
        stringBuilder.append("file_status");
        stringBuilder.append(" >= ");
        stringBuilder.append(1);
        stringBuilder.append(" order by ");
        stringBuilder.append(getSortOrderValue());
        stringBuilder.append(" limit ");
        stringBuilder.append(getPageNationCount());
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check RecentAndFavouriteListFragment getFavouriteViewerQuery:"+stringBuilder.toString());
        return stringBuilder.toString();
    }


    /**
     * The ordered select is wrapped in a subquery, so the limit is applied to the outer select.
     */
    private String getSubFolderViewerQuery(String resourceID){
        StringBuilder stringBuilder = new StringBuilder("select * from ");
        stringBuilder.append("(select * from ");
        stringBuilder.append("table_files_info");
        stringBuilder.append(" where ");
        stringBuilder.append("file_type");
        stringBuilder.append(" != '");
        stringBuilder.append("folder");
        stringBuilder.append("'");
        stringBuilder.append(getViewerQueryFilter());
        stringBuilder.append(" and ");
        stringBuilder.append("file_parent_id");
        stringBuilder.append(" = '");
        // Escape quotes so the id cannot break out of the SQL literal
        stringBuilder.append(resourceID != null ? resourceID.replace("'", "''") : null);
        stringBuilder.append("'");
        stringBuilder.append(" and ");
        stringBuilder.append("file_status");
        stringBuilder.append(" <= ");
        stringBuilder.append(4);
        stringBuilder.append(" and ");
        stringBuilder.append("file_status");
        stringBuilder.append(" >= ");
        stringBuilder.append(1);
        stringBuilder.append(" order by ");
        stringBuilder.append(getSortOrderValue());

        // The closing parenthesis ends the subquery, so the limit applies to the sorted rows.
        stringBuilder.append(") limit ");
        stringBuilder.append(getPageNationCount());
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check RecentAndFavouriteListFragment getSubFolderViewerQuery:"+stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Builds extra where clauses, each starting with " and ". Epub, audio, video, sheet,
     * spreadsheet, presentation and show files are always excluded.
     */
    private String getViewerQueryFilter(){
        StringBuilder viewerQueryFilterBuilder = new StringBuilder();
        // Writer documents are excluded when the Zoho Writer app is available
        if(ZohoWriterUtils.checkZohoWriter(ZohoDocsApplication.getContext())) {
            viewerQueryFilterBuilder.append(" and ");
            viewerQueryFilterBuilder.append("file_icon_class");
            viewerQueryFilterBuilder.append(" != '");
            viewerQueryFilterBuilder.append("writer");
            viewerQueryFilterBuilder.append("'");

            viewerQueryFilterBuilder.append(" and ");
            viewerQueryFilterBuilder.append("file_icon_class");
            viewerQueryFilterBuilder.append(" != '");
            viewerQueryFilterBuilder.append("docs");
            viewerQueryFilterBuilder.append("'");
        }
        viewerQueryFilterBuilder.append(" and ");
        viewerQueryFilterBuilder.append("file_extn");
        viewerQueryFilterBuilder.append(" != '");
        viewerQueryFilterBuilder.append("epub");
        viewerQueryFilterBuilder.append("'");

        viewerQueryFilterBuilder.append(" and ");
        viewerQueryFilterBuilder.append("file_icon_class");
        viewerQueryFilterBuilder.append(" != '");
        viewerQueryFilterBuilder.append("audio");
        viewerQueryFilterBuilder.append("'");

        viewerQueryFilterBuilder.append(" and ");
        viewerQueryFilterBuilder.append("file_icon_class");
        viewerQueryFilterBuilder.append(" != '");
        viewerQueryFilterBuilder.append("video");
        viewerQueryFilterBuilder.append("'");

        viewerQueryFilterBuilder.append(" and ");
        viewerQueryFilterBuilder.append("file_icon_class");
        viewerQueryFilterBuilder.append(" != '");
        viewerQueryFilterBuilder.append("sheet");
        viewerQueryFilterBuilder.append("'");

        viewerQueryFilterBuilder.append(" and ");
        viewerQueryFilterBuilder.append("file_icon_class");
        viewerQueryFilterBuilder.append(" != '");
        viewerQueryFilterBuilder.append("spreadsheet");
        viewerQueryFilterBuilder.append("'");

        viewerQueryFilterBuilder.append(" and ");
        viewerQueryFilterBuilder.append("file_icon_class");
        viewerQueryFilterBuilder.append(" != '");
        viewerQueryFilterBuilder.append("presentation");
        viewerQueryFilterBuilder.append("'");

        viewerQueryFilterBuilder.append(" and ");
        viewerQueryFilterBuilder.append("file_icon_class");
        viewerQueryFilterBuilder.append(" != '");
        viewerQueryFilterBuilder.append("show");
        viewerQueryFilterBuilder.append("'");

        return viewerQueryFilterBuilder.toString();
    }

}
