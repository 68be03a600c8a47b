package com.zoho.work.drive.fragments;
import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.MoveCopyListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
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

/**
 * Lists a team's team folders and the subfolders of one of them for the move/copy flow. T carries
 * the parent and bottom-sheet objects, which this code only ever fills by casting a Workspace.
 */
public class NewMoveCopyFragment<T> extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        IMoveCopyListener,
        IDocsApiResponseListener,
        IPrivateSpaceListener,
        IFolderNavigationListener,
        ILottieAnimationListener,
        IWDBottomSheetListener {

    private MoveCopyListAdapter mMoveCopyListAdapter;
    /**
     * Stays -1 until an action type is set, and no workspace matches -1.
     */
    private int fileActionType = -1;
    private Workspace mWorkspaceObject = null;
    private Workspace mOriginalTeamFolderObject = null;
    private T mTeamFolderBottomSheetCurrentObject,
            mOriginalParentObject = null,
            mCurrentParentObject = null;

    /**
     * Holds the last local query result so onError can fall back to it. Null when no such result
     * is pending.
     */
    private List<Files> mTeamFolderFilesList = null;
    private Workspace tempWorkspaceObject = null;
    /**
     * True while a stored list has been shown and the network result is still pending. It
     * suppresses the second button and FAB check.
     */
    private boolean tempFABFlag = false;

    /**
     * Finds the first team folder in the team that fits the current action and opens its
     * subfolders. The list comes from the cache or the API depending on the paging record.
     */
    private void getTeamFolderList(Team teamObj) {
        showLottieLoaderView();
        // Reads the paging record before the connector callback, so one answer covers the whole
        // chain. With a record, workspaces come from the local table; without one, they come from
        // the API.
        boolean isExists = APIFetchLoader.isPagingIDExists(teamObj.getId(), "action_move_copy", 1211);

        ZohoDocsApplication
                .getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                        Single.just(teamObj)
                                .flatMap(new Function<Team, SingleSource<List<Workspace>>>() {
                                    @Override
                                    public SingleSource<List<Workspace>> apply(Team team) throws Exception {
                                        if (isExists) {
                                            return Single.just(WorkSpaceLoader.getTeamFolderList("parent_id = ?", new String[]{team.getId()}));
                                        } else {
                                            return Single.just((List<Workspace>) teamDriveAPIConnector.getStore(team).findAll("workspaces").response);
                                        }
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<List<Workspace>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Added to the shared composite so the request is disposed
                                        // together with the activity's other requests.
                                        BaseActivity.compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(List<Workspace> workspaceList) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getTeamsList onSuccess workspaceList Size:" + workspaceList.size());
                                        if (!workspaceList.isEmpty()) {
                                            // Workspaces are rewritten only when they came from
                                            // the API. This team's old rows are deleted first, so
                                            // removed workspaces do not linger.
                                            if (!isExists) {
                                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment insertWorkspace getTeamFolderList:" + workspaceList.size());
                                                DataBaseManager.getInstance().deleteRecord("table_workspace_info", new String[]{"parent_id"}, new String[]{teamObj.getId()});
                                                WorkSpaceLoader.insertWorkspaceInfoSync(workspaceList);
                                            }
                                            boolean doesFolderExists = false;
                                            // Opens only the first workspace that fits the action
                                            // type, then breaks. 1221 and 1222 need membership and
                                            // a role id other than 6. 1223 and 1225 need
                                            // membership and upload capability, and null
                                            // capabilities never match. Any other type, including
                                            // the initial -1, ends in the no-team-folders view.
                                            for (Workspace workspaceObj : workspaceList) {
                                                if (fileActionType == 1221 && workspaceObj.getIsPartof()
                                                        && workspaceObj.getRoleId() != 6) {
                                                    doesFolderExists = true;
                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getTeamsList onSuccess 1:" + workspaceObj.name);
                                                    getTeamFolderFilesList(workspaceObj.getWorkspaceId(), false, true, false);
                                                    break;
                                                } else if ((fileActionType == 1223
                                                        || fileActionType == 1225) && workspaceObj.getIsPartof()
                                                        && workspaceObj.getCapabilities() != null && workspaceObj.getCapabilities().getCanUploadFiles()) {
                                                    doesFolderExists = true;
                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getTeamsList onSuccess 2:" + workspaceObj.name);
                                                    getTeamFolderFilesList(workspaceObj.getWorkspaceId(), false, true, false);
                                                    break;
                                                }else if (fileActionType == 1222
                                                        && workspaceObj.getIsPartof()
                                                        && workspaceObj.getRoleId() != 6) {
                                                    doesFolderExists = true;
                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getTeamsList onSuccess 3:" + workspaceObj.name);
                                                    getTeamFolderFilesList(workspaceObj.getWorkspaceId(), false, true, false);
                                                    break;
                                                }
                                            }
                                            if (!doesFolderExists) {
                                                showNoTeamFoldersView(false);
                                            }
                                        } else {
                                            showNoTeamFoldersView(false);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment getTeamsList onSuccess onError:" + t.toString());
                                        if(isAdded()) {
                                            // getResources-based UI calls need an attached
                                            // fragment, so the loader is hidden only then.
                                            hideOnlySimpleLoader();
                                        }
                                        // Only SDK errors can be caused by the token, so only
                                        // those trigger token validation.
                                        if (t instanceof SDKException) {
                                            DocsSdkApiFetch.validatingOAuthToken(t);
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Shows the empty state when no team folder can be opened. The text is set only while
     * attached, because Fragment.getResources throws when detached.
     */
    private void showNoTeamFoldersView(boolean isFromBreadCrumbs) {
        checkMoveCopyButton(isFromBreadCrumbs, true);
        showLottieNoFilesView(2);
        if(isAdded()) {
            setTeamFolderText(10, false, false, getResources().getString(com.zoho.work.drive.R.string.no_team_folders), null, -1);
        }
        checkFAB(1, null, false);
    }

    /**
     * Loads the subfolders of teamFolderID in three steps: resolve the workspace, show the locally
     * stored subfolders, then replace them with the network result when one is fetched. If the
     * network step fails, the stored list is the fallback.
     */
    private void getTeamFolderFilesList(String teamFolderID, boolean isFromBreadCrumbs, boolean isFromSingleSection, boolean isPullToRefresh) {
        // Pull-to-refresh keeps the list and shows the refresh spinner. A breadcrumb load outside
        // the single-section path shows no loader at all.
        if (isPullToRefresh) {
            showRefreshLoader();
        } else {
            if(isFromSingleSection) {
                showLottieLoaderView();
            } else {
                if(!isFromBreadCrumbs) {
                    showLottieLoaderView();
                }
            
            }
        }

        // Read once, before the chain starts. The same value decides whether the network fetch
        // runs and whether results are written to the database.
        boolean isExists = APIFetchLoader.isPagingIDExists(teamFolderID, "action_move_copy", 1212);

        ZohoDocsApplication
                .getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                        // Paired with onEspressoDecrement in onTeamFolderFilesList and in the
                        // error handlers below.
                        BaseActivity.onEspressoIncrement();
                        Single.just(teamFolderID)
                                .flatMap(new Function<String, SingleSource<Workspace>>() {
                                    @Override
                                    public SingleSource<Workspace> apply(String teamFolderId) throws Exception {
                                        // A workspace that is stored locally is resolved without a
                                        // network call. Org team folders look up their siblings
                                        // under the enterprise ID, and others under the preferred
                                        // team ID.
                                        Workspace workspaceObj = getWorkSpaceObject(teamFolderId);
                                        if(workspaceObj != null) {
                                            List<Workspace> workspaceList = new ArrayList<>();
                                            if(workspaceObj.getIsOrgTeamFolder()) {
                                                workspaceList = WorkSpaceLoader.getTeamFolderList("parent_id = ?", new String[]{ZDocsUserPreference.instance.getEnterpriseID()});
                                            } else {
                                                workspaceList = WorkSpaceLoader.getTeamFolderList("parent_id = ?", new String[]{ZDocsPreference.instance.getPreferredTeamID()});

                                            }
                                            // With role id 6, the first stored sibling is used
                                            // instead. If that sibling list is empty, get(0)
                                            // throws IndexOutOfBoundsException and the chain ends
                                            // in onError.
                                            if(workspaceObj.getRoleId() == 6) {
                                                return Single.just(workspaceList.get(0));
                                            } else {
                                                return Single.just(workspaceObj);
                                            }

                                        } else {
                                            return Single.just(teamDriveAPIConnector.getWorkspaceStore().find(teamFolderId).response);
                                        }
                                    }
                                })
                                .doOnSuccess(new Consumer<Workspace>() {
                                    @Override
                                    public void accept(Workspace workspace) {
                                        // Only a breadcrumb navigation resets the original parent
                                        // and team folder. The current parent and workspace are
                                        // replaced on every call.
                                        if(isFromBreadCrumbs) {

                                            mOriginalParentObject = (T) workspace;
                                            mOriginalTeamFolderObject = workspace;
                                        }

                                        mCurrentParentObject = (T) workspace;

                                        mWorkspaceObject = workspace;
                                        mTeamFolderBottomSheetCurrentObject = (T) workspace;
                                        tempWorkspaceObject = workspace;
                                        // This runs on the io thread, because subscribeOn(io) is
                                        // upstream of observeOn. Any view change therefore has to
                                        // be posted with runOnUiThread.
                                        if(workspace.getIsOrgTeamFolder()) {
                                            if(getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setTeamFolderText(5, true, false, workspace.name, null, -1);
                                                    }
                                                });
                                            }
                                        } else {
                                            if(getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setTeamFolderText(6, false, true, workspace.name, null, -1);
                                                    }
                                                });
                                            }

                                        }

                                    }
                                })
                                .doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        BaseActivity.onEspressoDecrement();
                                        hideOnlySimpleLoader();
                                    }
                                })
                                .flatMap(new Function<Workspace, SingleSource<List<Files>>>() {
                                    @Override
                                    public SingleSource<List<Files>> apply(Workspace workspace) throws Exception {
                                        // Reads the folder rows with file_status 1 directly under
                                        // teamFolderID. The result is kept in mTeamFolderFilesList
                                        // so onError can still show it.
                                        String selection = "file_parent_id = ? and file_is_folder = 1 and file_status = 1 ";
                                        String[] selectionArgs = new String[]{teamFolderID};
                                        mTeamFolderFilesList = FilesLoader.getFilesListFromQuery(selection, true, selectionArgs);
                                        return Single.just(mTeamFolderFilesList);
                                    }
                                })
                                .doOnSuccess(new Consumer<List<Files>>() {
                                    @Override
                                    public void accept(List<Files> filesList) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getTeamFolderFilesList Files doOnSuccess:" + filesList.size());
                                        // Shows the stored list right away, before the network
                                        // result arrives. tempFABFlag is set after the call so the
                                        // later onTeamFolderFilesList call, from onSuccess, skips
                                        // repeating the button and FAB checks.
                                        if (!filesList.isEmpty()) {
                                            if(getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onTeamFolderFilesList(filesList, isExists, isFromBreadCrumbs);
                                                        tempFABFlag = true;
                                                    }
                                                });
                                            }
                                        }
                                    }
                                })
                                .flatMap(new Function<List<Files>, SingleSource<List<Files>>>() {
                                    @Override
                                    public SingleSource<List<Files>> apply(List<Files> filesList) throws Exception {
                                        // The network fetch runs only when online and no paging
                                        // record exists. Otherwise the stored list passes through
                                        // unchanged and is rendered again in onSuccess.
                                        if (NetworkUtil.isOnline() && !isExists) {
                                            QueryCriteria queryCriteria = new QueryCriteria();
                                            List<String> filterType = new ArrayList<>();
                                            List<String> filterValue = new ArrayList<>();
                                            filterType.add("type");
                                            filterValue.add("folder");
                                            queryCriteria.setFilterType(filterType);
                                            queryCriteria.setFilterValue(filterValue);
                                            // Asks only for folders. It uses the workspace
                                            // resolved in the first step, which with role id 6 is
                                            // the substituted sibling, not teamFolderID.
                                            return Single.just((List<Files>) teamDriveAPIConnector.getStore(tempWorkspaceObject).findAll("files", queryCriteria).response);
                                        } else {
                                            return Single.just(filesList);
                                        }
                                    }
                                })
                                .doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        BaseActivity.onEspressoDecrement();
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<List<Files>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Added to the shared composite so the request is disposed
                                        // together with the activity's other requests.
                                        BaseActivity.compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(List<Files> filesList) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getTeamFolderFilesList onSuccess API:" + filesList.size());
                                        onTeamFolderFilesList(filesList, isExists, isFromBreadCrumbs);
                                        // Exactly 50 results is treated as a full page, so loading
                                        // continues from offset 50. With 49 results, no further
                                        // page is requested.
                                        if (filesList.size() == 50) {
                                            getTeamFolderPagination(mWorkspaceObject, 50);
                                        }
                                        tempFABFlag = false;
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        // The UI is touched only while the fragment is attached.
                                        // If the local query ran, its list is shown in place of an
                                        // error. Otherwise an error toast and the empty view are
                                        // shown and the move button is hidden.
                                        if(isAdded()) {
                                            if (mTeamFolderFilesList != null) {
                                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NewMoveCopyFragment getTeamFolderFilesList onSuccess DB:" + mTeamFolderFilesList.size());
                                                onTeamFolderFilesList(mTeamFolderFilesList, isExists, isFromBreadCrumbs);

                                            } else {
                                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NewMoveCopyFragment getTeamFolderFilesList onSuccess onError:" + t.toString());
                                                BaseActivity.onEspressoDecrement();
                                                hideOnlySimpleLoader();
                                                if (isAdded()) {
                                                    showToastMessage(15, getResources().getString(com.zoho.work.drive.R.string.went_wrong));
                                                }
                                                showLottieNoFilesView(7);
                                                hideMoveButton(false);
                                            }

                                        }
                                        if (t instanceof SDKException) {
                                            DocsSdkApiFetch.validatingOAuthToken(t);
                                        }
                                        // Cleared so that a later call cannot fall back to a list
                                        // read for a different folder.
                                        mTeamFolderFilesList = null;
                                        tempFABFlag = false;
                                    }
                                });
                    }
                });
    }

    /**
     * Runs on the main thread for both the stored and the network list. The adapter is cleared
     * first so that the two results replace each other rather than append.
     */
    private void onTeamFolderFilesList(List<Files> filesList, boolean isExists, boolean isFromBreadcrumbs) {
        BaseActivity.onEspressoDecrement();
        if (mMoveCopyListAdapter != null) {
            mMoveCopyListAdapter.clearListView();
        }

        if (filesList.isEmpty()) {
            showLottieNoFilesView(3);
        } else {
            // Only API results are written, because stored rows are already in the database.
            if (!isExists) {
                FilesLoader.insertFilesList(filesList);
            }
            loadResourceInfoPage(filesList, 1212);
        }
        // Skipped when the stored list has already run these checks. mWorkspaceObject is always
        // set by the first doOnSuccess before any caller reaches this point.
        if (!tempFABFlag) {
            if(mWorkspaceObject.getCapabilities() != null) {
                checkMoveCopyButton(isFromBreadcrumbs, false);
                checkFAB(2, mWorkspaceObject.getCapabilities(), false);
            } else {
                checkMoveCopyButton(isFromBreadcrumbs, false);
                checkFAB(2, null, false);
            }
        }
        // Reset here so the next load runs the button and FAB checks again.
        tempFABFlag = false;
        mTeamFolderFilesList = null;
    }

}
