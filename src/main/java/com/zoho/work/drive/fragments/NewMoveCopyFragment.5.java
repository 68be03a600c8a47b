package com.zoho.work.drive.fragments;
import android.view.View;
import android.widget.Toast;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.MoveCopyListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMoveCopyListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.model.PrivateSpaceObjectModel;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists destination folders for a move or copy. T is the parent type: Files for folders, or
 * PrivateSpaceObjectModel for a private space.
 */
public class NewMoveCopyFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, IMoveCopyListener,
        IDocsApiResponseListener,IPrivateSpaceListener,
        IFolderNavigationListener, ILottieAnimationListener, IWDBottomSheetListener {

    private MoveCopyListAdapter mMoveCopyListAdapter;
    private Files currentFileObject = null;
    private Workspace mWorkspaceObject = null;
    private T mOriginalParentObject = null;
    private T mCurrentParentObject = null;
    private Files tempFilesObject = null;
    private boolean tempFABFlag = false;


    private void getSubFolderFilesList(String subFolderId, boolean isFromBreadCrumbs, boolean isToRefreshLoader){

        // Cleared at the start of each load so a flag left by an earlier folder cannot skip the
        // button check.
        tempFABFlag = false;

        // The pull-to-refresh loader takes priority. Breadcrumb navigation shows no full-screen
        // loader, so the current list stays visible.
        if(isToRefreshLoader){
            showRefreshLoader();
        }
        else{
            if(!isFromBreadCrumbs){
                showLottieLoaderView();
            }
        }

        // A recorded paging id for this folder means its folders are already fetched. The server
        // call, the database insert and the pagination below are then all skipped, and only the
        // cached rows are shown.
        final boolean isExists = APIFetchLoader.isPagingIDExists(subFolderId, "action_move_copy", 1213);

        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),  "-----Check NewMoveCopyFragment getSubFolderFilesList PagingIDExists:"+isExists+":"+isFromBreadCrumbs);

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                // Matched by onEspressoDecrement in the error handlers and in onSuccess below.
                BaseActivity.onEspressoIncrement();
                io.reactivex.Single.just(subFolderId)
                        .flatMap(new Function<String, SingleSource<Files>>() {
                            @Override
                            public SingleSource<Files> apply(String id) throws Exception {
                                // Prefer the locally cached folder before asking the server
                                Files filesObj = getFilesObject(id);
                                if(filesObj != null) {
                                    return Single.just(filesObj);
                                }
                                // Runs on the io scheduler set below, so this server lookup never
                                // blocks the main thread.
                                return Single.just(connector.getFileStore().find(id).response);
                            }
                        })
                        .doOnSuccess(new Consumer<Files>() {
                            @Override
                            public void accept(Files mFilesObject) {

                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),  "-----Check NewMoveCopyFragment getSubFolderFilesList files:"+mFilesObject.name);

                                // Breadcrumb navigation also resets the original parent to the
                                // tapped folder. Ordinary navigation only moves the current
                                // parent. The cast to T is unchecked because T is erased.
                                if(isFromBreadCrumbs && mFilesObject != null){
                                    mOriginalParentObject = (T) mFilesObject;
                                }
                                if(mFilesObject != null){
                                    mCurrentParentObject = (T) mFilesObject;
                                }
                                tempFilesObject = mFilesObject;
                            }
                        })
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                BaseActivity.onEspressoDecrement();
                                hideOnlySimpleLoader();
                            }
                        })
                        .flatMap(new Function<Files, SingleSource<List<Files>>>() {
                            @Override
                            public SingleSource<List<Files>> apply(Files files) throws Exception {
                                // Only active folders directly under subFolderId. The id is bound
                                // as a parameter, not concatenated into the SQL.
                                return Single.just(FilesLoader.getFilesListFromQuery("file_parent_id = ? and file_is_folder = 1 and file_status = 1 ", true, new String[]{subFolderId}));
                            }
                        })
                        .doOnSuccess(new Consumer<List<Files>>() {
                            @Override
                            public void accept(List<Files> folderslist) throws Exception {
                                if (folderslist != null && !folderslist.isEmpty()) {
                                    // Shows cached folders at once, before any server reply.
                                    // onSuccess clears and reloads the list with the final result.
                                    loadResourceInfoPage(folderslist, 1213);
                                    checkMoveCopyButton(isFromBreadCrumbs, false);
                                    hideOnlySimpleLoader();
                                    tempFABFlag = true;
                                }
                            }
                        })
                        .flatMap(new Function<List<Files>, SingleSource<List<Files>>>() {
                            @Override
                            public SingleSource<List<Files>> apply(List<Files> files) throws Exception {
                                // The server is asked only when online and no paging id exists.
                                // Otherwise the cached list, possibly empty, goes straight to
                                // onSuccess, where an empty list shows the no-files view.
                                if (NetworkUtil.isOnline() && !isExists) {
                                    QueryCriteria queryCriteria = new QueryCriteria();
                                    List<String> filterType = new ArrayList<>();
                                    List<String> filterValue = new ArrayList<>();
                                    filterType.add("type");
                                    filterValue.add("folder");
                                    queryCriteria.setFilterType(filterType);
                                    queryCriteria.setFilterValue(filterValue);
                                    // tempFilesObject is the folder resolved in the first step. It
                                    // is the only link from that step to this store call, and it
                                    // is reset to null after success or error so a later run
                                    // cannot reuse it.
                                    return Single.just((List<Files>) connector.getStore(tempFilesObject).findAll("files", queryCriteria).response);
                                }
                                return Single.just(files);
                            }
                        })
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                BaseActivity.onEspressoDecrement();
                                hideOnlySimpleLoader();
                                // Resetting here keeps a failed load from leaving a folder or flag
                                // behind for the next one.
                                tempFilesObject = null;
                                tempFABFlag = false;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Files>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Registering in BaseActivity.compositeDisposable lets that
                                // container cancel this request when it is disposed.
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<Files> filesList) {
                                BaseActivity.onEspressoDecrement();

                                if (mMoveCopyListAdapter != null) {
                                    // Drops the cached rows shown earlier so the final list does
                                    // not show them twice.
                                    mMoveCopyListAdapter.clearListView();
                                }

                                if (filesList.isEmpty()) {
                                    showLottieNoFilesView(4);
                                } else {
                                    if (!isExists) {
                                        FilesLoader.insertFilesList(filesList);
                                        // A page of exactly 50 may not be the last one, so the
                                        // next page is requested from offset 50. With 120 folders
                                        // the pages return 50, 50 and then 20, and the 20 stops
                                        // the chain.
                                        if (filesList.size() == 50) {
                                            getSubFolderPagination(((Files) mCurrentParentObject), 50);
                                        }
                                    }
                                    loadResourceInfoPage(filesList, 1213);
                                }

                                if (!tempFABFlag) {
                                    checkMoveCopyButton(isFromBreadCrumbs, false);
                                }

                                // The fragment may be detached by the time the reply arrives, so
                                // the FAB is only updated while it is still added to an activity.
                                if (getActivity() != null && isAdded()) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Capabilities of the original parent take precedence
                                            // over those of the current folder. With neither set,
                                            // the FAB is checked with null capabilities.
                                            if (mOriginalParentObject != null && mOriginalParentObject instanceof Files) {
                                                checkFAB(3, ((Files) mOriginalParentObject).getCapabilities(), false);
                                            } else if (mCurrentParentObject != null && mCurrentParentObject instanceof Files) {
                                                checkFAB(3, ((Files) mCurrentParentObject).getCapabilities(), false);
                                            } else {
                                                checkFAB(3, null, false);
                                            }
                                        }
                                    });
                                }

                                tempFilesObject = null;
                                tempFABFlag = false;
                            }

                            @Override
                            public void onError(Throwable e) {
                                BaseActivity.onEspressoDecrement();
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),  "-----Check NewMoveCopyFragment getSubFolderFilesList onSuccess onError:"+e.toString());
                                if (isAdded()) {
                                    hideOnlySimpleLoader();
                                }

                                tempFilesObject = null;
                                tempFABFlag = false;
                                // SDK errors may come from an expired token, so they are passed on
                                // for OAuth validation. Other errors only hide the loader.
                                if (e instanceof SDKException) {
                                    DocsSdkApiFetch.validatingOAuthToken(e);
                                }
                            }
                        });
            }
        });
    }

    private void getPrivateSpacePagination(int offSet) {

        // Offset 0 is the first page, loaded elsewhere. Pagination only ever starts at 50, so
        // smaller offsets are ignored.
        if (offSet < 50) {
            return;
        }

        // Private space paging only applies while the current parent is a PrivateSpaceObjectModel.
        // Any other parent type, or none, ends the chain.
        if (mCurrentParentObject == null) {
            return;
        }
        else if(!(mCurrentParentObject instanceof PrivateSpaceObjectModel)){
            return;
        }

        // True only when the item type is 46. Any other type, 45 included, pages the plain files
        // collection. The value is read once per call, before the request runs.
        final boolean finalIsSharedWithMe = ((PrivateSpaceObjectModel)mCurrentParentObject).getIntItemType() != 45 && ((PrivateSpaceObjectModel)mCurrentParentObject).getIntItemType() == 46;

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {

                Single.just("")
                        .flatMap(new Function<String, SingleSource<List<Files>>>() {
                            @Override
                            public SingleSource<List<Files>> apply(String s) throws Exception {

                                QueryCriteria criteria = new QueryCriteria();
                                List<String> typeFilter = new ArrayList<>();
                                List<String> typeValue = new ArrayList<>();
                                typeFilter.add("type");
                                typeValue.add("folder");
                                criteria.setOffset(offSet);
                                criteria.setLimit(50);
                                criteria.setFilterType(typeFilter);
                                criteria.setFilterValue(typeValue);

                                // Shared items are listed from the incomingfiles collection,
                                // everything else from files. Both use the same folder filter and
                                // page size of 50.
                                if (finalIsSharedWithMe) {
                                    return Single.just((List<Files>)connector.getStore(getPrivateSpaceObject()).findAll("incomingfiles", criteria).response);
                                }
                                return Single.just((List<Files>)connector.getStore(getPrivateSpaceObject()).findAll("files", criteria).response);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Files>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<Files> filesList) {
                                // Each page is stored before the next one is requested, so the
                                // database keeps every page received even if a later one fails.
                                FilesLoader.insertFilesList(filesList);
                                if (filesList.size() == 50) {
                                    getPrivateSpacePagination((offSet + 50));
                                }
                                if (mMoveCopyListAdapter != null) {
                                    mMoveCopyListAdapter.addFolderPaginationList(filesList);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only SDKException is shown to the user and passed to token
                                // validation. Other errors end the paging silently, keeping the
                                // pages already added.
                                if(e instanceof SDKException){
                                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),  "-----Check NewMoveCopyFragment getPrivateSpacePagination onError SDKException:"+((SDKException)e).getTitle());
                                    Toast.makeText(getContext(), ((SDKException)e).getTitle(), Toast.LENGTH_LONG).show();
                                    DocsSdkApiFetch.validatingOAuthToken(e);
                                }
                            }
                        });
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),  "-----Check NewMoveCopyFragment getPrivateSpacePagination onError:"+e.toString());
            }
        });
    }

    private void getTeamFolderPagination(Workspace workspaceObj, int offSet) {

        // A null workspace ends the chain before any connector call.
        if(workspaceObj == null) {
            return;
        }

        if (offSet < 50) {
            return;
        }

        // If the user has moved to another workspace, the chain stops here so later pages of the
        // old workspace are not added to the current list. With no workspace set, paging goes on.
        // Ids are compared ignoring case.
        if (mWorkspaceObject != null && !(mWorkspaceObject.getWorkspaceId().equalsIgnoreCase(workspaceObj.getWorkspaceId()))) {
            return;
        }

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                Single.just(workspaceObj)
                        .flatMap(new Function<Workspace, SingleSource<List<Files>>>() {
                            @Override
                            public SingleSource<List<Files>> apply(Workspace workspace) throws Exception {
                                QueryCriteria queryCriteria = new QueryCriteria();
                                List<String> typeFilter = new ArrayList<>();
                                List<String> typeValue = new ArrayList<>();
                                typeFilter.add("type");
                                typeValue.add("folder");
                                queryCriteria.setOffset(offSet);
                                queryCriteria.setLimit(50);
                                queryCriteria.setFilterType(typeFilter);
                                queryCriteria.setFilterValue(typeValue);
                                return Single.just((List<Files>) connector.getStore(workspace).findAll("files", queryCriteria).response);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Files>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<Files> filesList) {
                                FilesLoader.insertFilesList(filesList);
                                // The next page is requested before this one is appended. Pages
                                // are still appended in order, because the next request completes
                                // asynchronously, after this method returns.
                                if (filesList.size() == 50) {
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),  "-----Check NewMoveCopyFragment getTeamFolderPagination Size Reload:"+filesList.size());
                                    getTeamFolderPagination(workspaceObj, (offSet + 50));
                                }
                                if (mMoveCopyListAdapter != null) {
                                    mMoveCopyListAdapter.addFolderPaginationList(filesList);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if(e instanceof SDKException){
                                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),  "-----Check NewMoveCopyFragment getTeamFolderPagination onError SDKException:"+((SDKException)e).getTitle());
                                    Toast.makeText(getContext(), ((SDKException) e).getTitle(), Toast.LENGTH_LONG).show();
                                    DocsSdkApiFetch.validatingOAuthToken(e);
                                }
                            }
                        });
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),  "-----Check NewMoveCopyFragment getTeamFolderPagination onError:"+e.toString());
            }
        });
    }

    private void getSubFolderPagination(Files mCurrentFilesObject, int offSet) {
        // A null folder or an offset below 50 ends the chain. The first page comes from
        // getSubFolderFilesList.
        if(mCurrentFilesObject == null) {
            return;
        }

        if (offSet < 50) {
            return;
        }

        // Stops paging once the current folder is no longer this one, compared by resource id
        // ignoring case. When currentFileObject is null the check is skipped.
        if (currentFileObject != null && !(currentFileObject.getResourceId().equalsIgnoreCase(mCurrentFilesObject.getResourceId()))) {
            return;
        }

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                Single.just(mCurrentFilesObject)
                        .flatMap(new Function<Files, SingleSource<List<Files>>>() {
                            @Override
                            public SingleSource<List<Files>> apply(Files files) throws Exception {
                                QueryCriteria queryCriteria = new QueryCriteria();
                                List<String> typeFilter = new ArrayList<>();
                                List<String> typeValue = new ArrayList<>();
                                typeFilter.add("type");
                                typeValue.add("folder");
                                queryCriteria.setOffset(offSet);
                                queryCriteria.setLimit(50);
                                queryCriteria.setFilterType(typeFilter);
                                queryCriteria.setFilterValue(typeValue);
                                return Single.just((List<Files>) connector.getStore(files).findAll("files", queryCriteria).response);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Files>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<Files> filesList) {
                                FilesLoader.insertFilesList(filesList);
                                if (filesList.size() == 50) {
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),  "-----Check NewMoveCopyFragment getSubFolderPagination Size Reload:"+filesList.size());
                                    getSubFolderPagination(mCurrentFilesObject, (offSet + 50));
                                }
                                if (mMoveCopyListAdapter != null) {
                                    mMoveCopyListAdapter.addFolderPaginationList(filesList);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if(e instanceof SDKException){
                                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),  "-----Check NewMoveCopyFragment getSubFolderPagination onError SDKException:"+((SDKException)e).getTitle());
                                    Toast.makeText(getContext(), ((SDKException) e).getTitle(), Toast.LENGTH_LONG).show();
                                    DocsSdkApiFetch.validatingOAuthToken(e);
                                }
                            }
                        });
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),  "-----Check NewMoveCopyFragment getSubFolderPagination onError:"+e.toString());
            }
        });
    }
}
