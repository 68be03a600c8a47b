package com.zoho.work.drive.fragments;
import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.MoveCopyListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMoveCopyListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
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

public class NewMoveCopyFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, IMoveCopyListener, IDocsApiResponseListener, IPrivateSpaceListener,
        IFolderNavigationListener, ILottieAnimationListener, IWDBottomSheetListener {
    private MoveCopyListAdapter mMoveCopyListAdapter;
    /**
     * This stays null until getPrivateSpaceObject finds a row, and it is never reset here once
     * set.
     */
    private PrivateSpace privateSpaceObject = null;

    private PrivateSpace tempPrivateSpaceObject;

    private T mOriginalParentObject = null;
    private T mCurrentParentObject = null;
    private int mUserEditionType = -1;
    private T mTeamFolderBottomSheetCurrentObject;

    /**
     * True only between the cached pass drawing the list and the end of the same load.
     */
    private boolean tempFABFlag = false;

    private void getPrivateSpaceFilesList(String privateSpaceId, boolean isFromBreadCrumbs, boolean isRefresh) {
        // Pull-to-refresh shows the swipe loader, breadcrumb navigation shows no loader, and any
        // other entry shows the full-screen animation.
        if (isRefresh) {
            showRefreshLoader();
        }else if (!isFromBreadCrumbs) {
            showLottieLoaderView();
        }
        // This is read once, before the chain starts, so every later step sees the same answer
        // even if paging rows are written while the request runs.
        boolean isExists = APIFetchLoader.isPagingIDExists(privateSpaceId, "action_move_copy", 1214);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getPrivateSpaceFilesList PagingIDExists:"+ isExists + ":" + isFromBreadCrumbs + ":" + privateSpaceId);
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                // This increment is balanced by the onEspressoDecrement calls in onSuccess and
                // onError.
                BaseActivity.onEspressoIncrement();
                Single.just(privateSpaceId).
                        flatMap(new Function<String, SingleSource<PrivateSpace>>() {
                            @Override
                            public SingleSource<PrivateSpace> apply(String privatespaceid) throws Exception {
                                // Single.just rejects null. If no private space can be resolved,
                                // the chain goes to the error path and never reaches the later
                                // steps.
                                return Single.just(getPrivateSpaceObject());
                            }
                        }).doOnSuccess(new Consumer<PrivateSpace>() {
                    @Override
                    public void accept(PrivateSpace privateSpaceObject) {
                        // The original parent is replaced only on breadcrumb navigation. The
                        // current parent always moves to My Folders.
                        if (isFromBreadCrumbs && privateSpaceObject != null) {
                            mOriginalParentObject = (T)getMyFolderObject();
                        }
                        mCurrentParentObject = (T)getMyFolderObject();
                        // The space is kept here so the API step reuses it instead of querying the
                        // database again. It is cleared to null on both success and error.
                        tempPrivateSpaceObject = privateSpaceObject;
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        BaseActivity.onEspressoDecrement();
                        hideOnlySimpleLoader();
                    }
                }).flatMap(new Function<PrivateSpace, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(PrivateSpace privateSpace) throws Exception {
                        // These are the cached children of this space: folders (file_is_folder =
                        // 1) with status 1 under the given parent id.
                        return Single.just(FilesLoader.getFilesListFromQuery("file_parent_id = ? and file_is_folder = 1 and file_status = 1 ", true, new String[]{privateSpaceId}));
                    }
                }).doOnSuccess(new Consumer<List<Files>>() {
                    @Override
                    public void accept(final List<Files> filesList) throws Exception {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getPrivateSpaceFilesList DB doOnSuccess:"+ filesList.size());
                        if (!filesList.isEmpty() && mMoveCopyListAdapter != null && getActivity() != null){
                            // This doOnSuccess runs on the io thread because it sits before
                            // observeOn, so adapter and view work is posted to the UI thread. An
                            // empty cached list draws nothing here, and the loader stays up until
                            // the network result arrives.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMoveCopyListAdapter.clearListView();
                                    loadResourceInfoPage(filesList, 1214);
                                    //Set FAB Flag
                                    checkMoveCopyButton(isFromBreadCrumbs, false);
                                    checkFAB(4, null, true);
                                    // This marks that the cached pass already set the move/copy
                                    // button and the FAB, so the final onSuccess does not repeat
                                    // those calls. Both end paths reset it to false.
                                    tempFABFlag = true;
                                    hideOnlySimpleLoader();
                                }
                            });
                        }
                    }
                }).flatMap(new Function<List<Files>, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(List<Files> filesList) throws Exception {
                        // The network call runs only when online and when no paging record exists
                        // for this space under "action_move_copy". Otherwise the cached folder
                        // list passes through unchanged, so opening the screen offline still shows
                        // the database copy.
                        if (NetworkUtil.isOnline() && !isExists) {
                            QueryCriteria mCriteria = new QueryCriteria();
                            List<String> typeList = new ArrayList<String>();
                            List<String> valueList = new ArrayList<String>();
                            typeList.add("type");
                            String id = "folder";
                            valueList.add(id);
                            mCriteria.setFilterType(typeList);
                            mCriteria.setFilterValue(valueList);
                            // If the temporary space is null, a fresh lookup is used instead. The
                            // filter asks the "files" collection for folders only, matching the
                            // database query above.
                            return Single.just((List<Files>) mZTeamDriveAPIConnector.getStore(tempPrivateSpaceObject != null ? tempPrivateSpaceObject : getPrivateSpaceObject()).findAll("files", mCriteria).response);
                        } else {
                            return Single.just(filesList);
                        }
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        BaseActivity.onEspressoDecrement();
                        hideOnlySimpleLoader();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Files>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is added to the activity's shared composite, so the
                        // request is cancelled when that composite is disposed.
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<Files> s) {
                        BaseActivity.onEspressoDecrement();
                        if (mMoveCopyListAdapter != null){
                            mMoveCopyListAdapter.clearListView();
                        }
                        if (s.isEmpty()){
                            showLottieNoFilesView(5);
                        } else {
                            // Only fresh API results are written back. When the paging record
                            // already exists the list came from the database, so it is not
                            // inserted again.
                            if (!isExists){
                                FilesLoader.insertFilesList(s);
                                // A page of exactly 50 folders means more may follow, so the next
                                // page is requested from offset 50. A page of 49 or fewer stops
                                // paging, and a cached result never triggers it.
                                if (s.size() == 50) {
                                    getPrivateSpacePagination(50);
                                }
                            }
                            loadResourceInfoPage(s, 1214);
                        }
                        if (!tempFABFlag){
                            //Set FAB Flag
                            checkMoveCopyButton(isFromBreadCrumbs, false);
                            checkFAB(4, null, true);
                        }
                            //Set Team folder text
                            switch (mUserEditionType) {
                                case 1:
                                case 2:
                                    if (isAdded()) {
                                        setTeamFolderText(7, true, true,
                                                getResources().getString(R.string.my_folders), getResources().getDrawable(R.drawable.new_ic_my_folder), R.color.white);
                                    }
                                    mTeamFolderBottomSheetCurrentObject = (T)getMyFolderObject();
                                    break;
                                case 3:
                                    if (isAdded()) {
                                        setTeamFolderText(7, true, false,
                                                getResources().getString(R.string.my_folders), getResources().getDrawable(R.drawable.new_ic_my_folder), R.color.white);
                                    }
                                    mTeamFolderBottomSheetCurrentObject = (T)getMyFolderObject();
                                    break;
                            }
                            tempPrivateSpaceObject = null;
                            tempFABFlag = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        BaseActivity.onEspressoDecrement();
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NewMoveCopyFragment getPrivateSpaceFilesList onSuccess onError:"+ e.toString());
                        if (isAdded()) {
                            hideOnlySimpleLoader();
                        }
                        // SDK failures are passed on for token validation. Other errors only hide
                        // the loader and reset the temporary state.
                        if (e instanceof SDKException) {
                            DocsSdkApiFetch.validatingOAuthToken(e);
                        }
                        tempPrivateSpaceObject = null;
                        tempFABFlag = false;
                    }
                });
            }
        });
    }

    /**
     * This follows the same load sequence as getPrivateSpaceFilesList, but for the Shared With Me
     * root. Cached rows come from a raw query, and the API reads the "incomingfiles" collection.
     */
    private void getSharedWithMeFilesList(String privateSpaceId, boolean isFromBreadCrumbs, boolean isRefresh) {
        if (isRefresh) {
            showRefreshLoader();
        } else if (!isFromBreadCrumbs) {
            showLottieLoaderView();
        }
        boolean isExists = APIFetchLoader.isPagingIDExists(privateSpaceId, "action_move_copy", 1215);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getSharedWithMeFilesList PagingIDExists:"+ isExists + ":" + isFromBreadCrumbs);
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                BaseActivity.onEspressoIncrement();
                Single.just(privateSpaceId).
                        flatMap(new Function<String, SingleSource<PrivateSpace>>() {
                            @Override
                            public SingleSource<PrivateSpace> apply(String privatespaceid) throws Exception {
                                return Single.just(getPrivateSpaceObject());
                            }
                        }).doOnSuccess(new Consumer<PrivateSpace>() {
                    @Override
                    public void accept(PrivateSpace privateSpaceObject) {
                        if (isFromBreadCrumbs && privateSpaceObject != null) {
                            mOriginalParentObject = (T)getSharedWithMeObject();
                        }
                        mCurrentParentObject = (T)getSharedWithMeObject();
                        tempPrivateSpaceObject = privateSpaceObject;
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        BaseActivity.onEspressoDecrement();
                        hideOnlySimpleLoader();
                    }
                }).flatMap(new Function<PrivateSpace, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(PrivateSpace privateSpace) throws Exception {
                        // These are the shared root folders: no parent, no library, and status 1
                        // or 2. The query takes no arguments, so null is passed for them.
                        return Single.just(FilesLoader.getFilesListFromQuery("select * from table_files_info where file_type = 'folder' and file_parent_id IS NULL and file_library_id IS NULL and file_status >= 1 and file_status <= 2", true, null));
                    }
                }).doOnSuccess(new Consumer<List<Files>>() {
                    @Override
                    public void accept(final List<Files> filesList) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getSharedWithMeFilesList Files doOnSuccess DB Size:" + filesList.size());
                        if (!filesList.isEmpty() && mMoveCopyListAdapter != null && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //Set List Adapter
                                    mMoveCopyListAdapter.clearListView();
                                    loadResourceInfoPage(filesList, 1215);
                                    // The second argument is true here but false in the My Folders
                                    // path, and checkFAB gets 5 here instead of 4.
                                    checkMoveCopyButton(isFromBreadCrumbs, true);
                                    checkFAB(5, null, false);
                                    hideOnlySimpleLoader();
                                    tempFABFlag = true;
                                }
                            });
                        }
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        BaseActivity.onEspressoDecrement();
                        hideOnlySimpleLoader();
                    }
                }).flatMap(new Function<List<Files>, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(List<Files> filesList) throws Exception {
                        if (NetworkUtil.isOnline() && !isExists) {
                            QueryCriteria mCriteria = new QueryCriteria();
                            List<String> typeList = new ArrayList<String>();
                            List<String> valueList = new ArrayList<String>();
                            typeList.add("type");
                            String id = "folder";
                            valueList.add(id);
                            mCriteria.setFilterType(typeList);
                            mCriteria.setFilterValue(valueList);
                            return Single.just((List<Files>) mZTeamDriveAPIConnector.getStore(tempPrivateSpaceObject != null ? tempPrivateSpaceObject : getPrivateSpaceObject()).findAll("incomingfiles", mCriteria).response);
                        } else {
                            return Single.just(filesList);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Files>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<Files> s) {
                        BaseActivity.onEspressoDecrement();
                        if (mMoveCopyListAdapter != null){
                            mMoveCopyListAdapter.clearListView();
                        }
                        if (s.isEmpty()) {
                            showLottieNoFilesView(6);
                        } else {
                            if (!isExists){
                                FilesLoader.insertFilesList(s);
                                if (s.size() == 50) {
                                    getPrivateSpacePagination(50);
                                }
                            }
                            loadResourceInfoPage(s, 1215);
                        }
                        if (!tempFABFlag){
                            checkMoveCopyButton(isFromBreadCrumbs, true);
                            checkFAB(5, null, false);
                        }
                            // As in the My Folders path, only edition types 1, 2 and 3 change the
                            // header. The tint comes from the Shared With Me object instead of a
                            // fixed white.
                            switch (mUserEditionType) {
                                case 1:
                                case 2:
                                    mTeamFolderBottomSheetCurrentObject = (T)getSharedWithMeObject();
                                    if (isAdded()) {
                                        setTeamFolderText(8, true, true,
                                                getResources().getString(R.string.shared_with_me), getResources().getDrawable(R.drawable.new_ic_shared_with_me), getSharedWithMeObject().getTintColor());
                                    }
                                    break;
                                case 3:
                                    mTeamFolderBottomSheetCurrentObject = (T)getSharedWithMeObject();
                                    if (isAdded()) {
                                        setTeamFolderText(8, true, false,
                                                getResources().getString(R.string.shared_with_me), getResources().getDrawable(R.drawable.new_ic_shared_with_me), getSharedWithMeObject().getTintColor());
                                    }
                                    break;
                            }
                            tempPrivateSpaceObject = null;
                            tempFABFlag = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        BaseActivity.onEspressoDecrement();
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NewMoveCopyFragment getSharedWithMeFilesList onSuccess onError:"+ e.toString());
                        if (isAdded()) {
                            hideOnlySimpleLoader();
                        }
                        if (e instanceof SDKException) {
                            DocsSdkApiFetch.validatingOAuthToken(e);
                        }
                        tempPrivateSpaceObject = null;
                        tempFABFlag = false;
                    }
                });
            }
        });
    }

    /**
     * This resolves the private space lazily and caches it. The row is looked up by an id that
     * depends on the edition type: 1 uses the user id, 2 the preferred team id, and 3 the
     * enterprise id.
     */
    private PrivateSpace getPrivateSpaceObject() {
        List privateSpaceList = null;
        if (privateSpaceObject == null) {
            switch (mUserEditionType) {
                case 1:
                    privateSpaceList = DataBaseManager.getInstance().getTableRows("table_private_space", "id == ? ", new String[]{ZDocsUserPreference.instance.getUserID()}, false);
                    break;
                case 2:
                    privateSpaceList = DataBaseManager.getInstance().getTableRows("table_private_space", "id == ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()}, false);
                    break;
                case 3:
                    privateSpaceList = DataBaseManager.getInstance().getTableRows("table_private_space", "id == ? ", new String[]{ZDocsUserPreference.instance.getEnterpriseID()}, false);
                    break;
            }
            // If that lookup finds nothing, the stored private space id is tried as a second key.
            // This step is skipped when that preference is null.
            if (ZDocsPreference.instance.getPrivateSpaceID() != null && (privateSpaceList == null || privateSpaceList.isEmpty())) {
                privateSpaceList = DataBaseManager.getInstance().getTableRows("table_private_space", "privatespace_id == ? ", new String[]{ZDocsPreference.instance.getPrivateSpaceID()}, false);

            }
            if (privateSpaceList != null && !privateSpaceList.isEmpty()) {
                // Only the first matching row is used. A failed lookup leaves the field null, so
                // the next call queries the database again instead of caching the miss.
                privateSpaceObject = (PrivateSpace) privateSpaceList.get(0);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getPrivateSpaceObject Private Space ID:"+ privateSpaceObject.getPrivatespaceId());
            }
        }
        if (privateSpaceObject == null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getPrivateSpaceObject Do API Call-------");
        }
        return privateSpaceObject;
    }

}
