package com.zoho.work.drive.fragments;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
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
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

/**
 * Lists recent or favourite files, with itemToLoad 1 or 2, and pages through them or through an
 * opened subfolder. It also resolves a file's breadcrumbs to navigate to its enclosing folder in
 * the right team, enterprise or private space.
 */
public class RecentAndFavouriteListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener, IActivityFragMenuListener, DocsWMSSyncManager.DocsWMSListener, IMultiSelectionListener, IFolderNavigationListener, IPermissionListener, ILottieAnimationListener {

    private MainActivity mMainActivity = null;

    private int itemToLoad;

    private User mCurrentUser = null;

    private int currentOffset = 0;

    private Files currentSubFolderFiles = null;

    private String searchedEnterpriseId = null;

    private String searchedFileTeamId = null;

    private String breadCrumbsTeamFolderID = null;

    private Files mBreadCrumbsFileObject = null;

    private WorkDriveListAdapter mWorkDriveListAdapter;

    /**
     * Renames only when online and given a file. The request sends a fresh Files holding just the
     * resource id and the new name, so no other field of the listed object is submitted. The
     * result arrives through this fragment's API response callbacks.
     */
    private void updateFileName(final Files renameFileObject) {
        if (NetworkUtil.isOnline() && renameFileObject != null) {
            showSimpleLoader();
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    try {
                        Files modifiedFiles = new Files();
                        modifiedFiles.setResourceId(renameFileObject.getResourceId());
                        modifiedFiles.changeName(renameFileObject.name);
                        DocsSdkApiFetch.saveFileObject(modifiedFiles, RecentAndFavouriteListFragment.this, 24, connector);
                    } catch (NoSuchFieldException e) {
                        hideSimpleLoader();
                    }
                }
            });
        } else {
            // This branch also runs for a null file while online, so the connection message can
            // appear even with a working network.
            hideSimpleLoader();
            showToastMessage(7, getResources().getString(R.string.check_internet_connection));
        }
    }

    @Override
    public void onDraftedFileDialog(String fileId, Files fileObject) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onDraftedFileDialog------");
    }

    @Override
    public void onMakeFileOffline(String fileId, Files fileObject) {
        if (fileObject != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onMakeFileOffline File Name:" + fileObject.name);
            // Only a full file object triggers the property fetch for offline use; an id alone is
            // just logged.
            getFileResourceProperties(fileObject);
        } else if (fileId != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onMakeFileOffline File ID:" + fileId);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onMakeFileOffline NULL------");
        }
    }

    @Override
    public void removeOffline(Files listFilesObject) {
        // The adapter is updated only while the fragment is attached and the adapter exists.
        if (listFilesObject != null && mWorkDriveListAdapter != null && isAdded()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment removeOffline File Name:" + listFilesObject.name);
            // Offline data is cleared before the row refresh so the adapter redraws the item as no
            // longer offline.
            listFilesObject.setOfflineData(null);
            mWorkDriveListAdapter.updateDownloadProgress(listFilesObject);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment removeOffline NULL------");
        }
    }

    @Override
    public void onShowInEnclosingFolder(String fileId, Files fileObject) {
        // These four fields are only assigned when a matching value turns up in the breadcrumb
        // response. Clearing them first keeps ids from an earlier lookup out of this navigation;
        // setResultAndLaunchMainActivity reads breadCrumbsTeamFolderID straight from the field.
        searchedEnterpriseId = null;
        searchedFileTeamId = null;
        breadCrumbsTeamFolderID = null;
        mBreadCrumbsFileObject = null;
        showSimpleLoader();
        getFilesBreadCrumbs(fileId, fileObject);
    }


    private void getFilesBreadCrumbs(final String fileID, Files fileObject) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                // The file is resolved in this order: the object passed in, then the local
                // database row for file_id, then a server find. Only the last step costs a network
                // call. Everything up to observeOn runs on the io scheduler.
                Single.just(fileID).flatMap(fileIdItem -> {
                    if (fileObject != null) {
                        return Single.just(fileObject);
                    } else {
                        Files files = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{String.valueOf(fileID)});
                        if (files != null) {
                            return Single.just(files);
                        } else {
                            return Single.just(connector.getFileStore().find(fileID).response);
                        }
                    }
                }).doOnSuccess(file -> mBreadCrumbsFileObject = file).flatMap(resourceFile -> {
                    Single<List<BreadCrumbs>> singleBreadCrumbsObject = Single.just((List<BreadCrumbs>) connector.getStore(resourceFile).findAll("breadcrumbs").response);
                    return singleBreadCrumbsObject;
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<BreadCrumbs>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSubscribe-----");
                        // The subscription is added to the activity's shared composite disposable,
                        // so its lifetime follows that container rather than this fragment.
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<BreadCrumbs> breadCrumbsList) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment getFilesBreadCrumbs onSuccess:" + breadCrumbsList.size());
                        // Null parents and parents with no resource type are skipped. Enterprise
                        // and workspace ids keep the last match seen across all breadcrumbs. A
                        // team match stops scanning the rest of that breadcrumb's parents, but
                        // later breadcrumbs are still scanned and can replace the team id.
                        for (BreadCrumbs breadCrumbs : breadCrumbsList) {
                            for (ParentId breadCrumbsParentID : breadCrumbs.getParentId()) {
                                if (breadCrumbsParentID == null) {
                                    PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID NULL-----");
                                } else {
                                    if (breadCrumbsParentID.getResType() == null) {
                                        PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID ResType NULL-----");
                                    } else {
                                        if (breadCrumbsParentID.getResType().equalsIgnoreCase("enterprise")) {
                                            searchedEnterpriseId = breadCrumbsParentID.getResourceId();
                                            PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID ResType Enterprise:" + breadCrumbsParentID + ":" + searchedEnterpriseId);
                                        } else if (breadCrumbsParentID.getResType().equalsIgnoreCase("team")) {
                                            searchedFileTeamId = breadCrumbsParentID.getResourceId();
                                            PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID ResType team:" + searchedFileTeamId + ":" + breadCrumbsParentID);
                                            break;
                                        } else if (breadCrumbsParentID.getResType().equalsIgnoreCase("workspace")) {
                                            breadCrumbsTeamFolderID = breadCrumbsParentID.getResourceId();
                                            PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID ResType workspace:" + breadCrumbsTeamFolderID);
                                        } else if (breadCrumbsParentID.getResType().equalsIgnoreCase("privatespace")) {
                                            PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID ResType privatespace:" + breadCrumbsParentID);
                                        }
                                    }
                                }
                            }
                        }
                        final int breadCrumbsListSize = breadCrumbsList.size();
                        // With no breadcrumbs, navigation happens only when the file carries a
                        // library id. It opens as a public file with item type 46; otherwise this
                        // branch only logs.
                        if (breadCrumbsListSize == 0) {
                            if (mBreadCrumbsFileObject != null && mBreadCrumbsFileObject.getLibraryId() != null) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 1:" + breadCrumbsListSize);
                                setResultAndLaunchMainActivity(mBreadCrumbsFileObject, breadCrumbsList, null, null, false, true, true, 46, true);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 2:" + breadCrumbsListSize);
                            }
                        } else {
                            boolean isSoftLink;
                            // A single breadcrumb decides the soft-link flag by its own link type.
                            // With several, any one SOFTLINK entry makes the flag true.
                            // getLinkType must not return null here.
                            if (breadCrumbsListSize == 1) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 3:" + breadCrumbsListSize);
                                List<ParentId> breadCrumbsParentIdList = breadCrumbsList.get(0).getParentId();
                                if (breadCrumbsList.get(0).getLinkType().equalsIgnoreCase("SOFTLINK")) {
                                    isSoftLink = true;
                                } else {
                                    isSoftLink = false;
                                }
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 4:" + breadCrumbsListSize);
                                isSoftLink = false;
                                for (BreadCrumbs breadCrumbs : breadCrumbsList) {
                                    List<ParentId> breadCrumbsParentIdList = breadCrumbs.getParentId();
                                    if (breadCrumbs.getLinkType().equalsIgnoreCase("SOFTLINK")) {
                                        isSoftLink = true;
                                        break;
                                    }
                                }
                            }
                            // Private-space navigation needs both a stored private space id and a
                            // first breadcrumb whose type is exactly "privatespace". This
                            // comparison is case-sensitive, unlike the scan above. A soft link
                            // gets item type 46, anything else 45.
                            if (ZDocsPreference.instance.getPrivateSpaceID() != null && breadCrumbsList.get(0).getType().equals("privatespace")) {
                                int itemType = -1;
                                if (isSoftLink) {
                                    itemType = 46;
                                } else {
                                    itemType = 45;
                                }
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS getPrivateSpaceID 1:" + isSoftLink + ":" + itemType);
                                setResultAndLaunchMainActivity(mBreadCrumbsFileObject, breadCrumbsList, null, null, false, true, true, itemType, false);
                            } else {
                                // A missing library id is filled from the first workspace parent
                                // of the first breadcrumb. This is done before any of the three
                                // branches below navigates with the file object.
                                if (mBreadCrumbsFileObject.getLibraryId() == null) {
                                    List<ParentId> breadCrumbsParentIDList = breadCrumbsList.get(0).getParentId();
                                    for (ParentId breadCrumbsParentInfo : breadCrumbsParentIDList) {
                                        if (breadCrumbsParentInfo.getResType() != null && breadCrumbsParentInfo.getResType().equals("workspace")) {
                                            mBreadCrumbsFileObject.setLibraryId(breadCrumbsParentInfo.getResourceId());
                                            break;
                                        }
                                    }
                                }
                                // If the file's team equals the preferred team, navigation goes
                                // straight to that team. If there is no team but the enterprise
                                // matches the user's, it opens as an organisation folder.
                                // Everything else asks before switching teams.
                                if (searchedFileTeamId != null && ZDocsPreference.instance.getPreferredTeamID() != null && ZDocsPreference.instance.getPreferredTeamID().equalsIgnoreCase(searchedFileTeamId)) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS Same Team-------");
                                    setResultAndLaunchMainActivity(mBreadCrumbsFileObject, breadCrumbsList, null, searchedFileTeamId, true, false, false, -1, false);
                                } else if (searchedEnterpriseId != null && ZDocsUserPreference.instance.getEnterpriseID() != null && ZDocsUserPreference.instance.getEnterpriseID().equalsIgnoreCase(searchedEnterpriseId) && searchedFileTeamId == null) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS ORG Folder-------");
                                    setResultAndLaunchMainActivity(mBreadCrumbsFileObject, breadCrumbsList, searchedEnterpriseId, null, true, false, false, -1, false);
                                } else {
                                    if (ZDocsPreference.instance.getPreferredTeamID() != null) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS Different Team 1:" + ZDocsPreference.instance.getPreferredTeamID() + ":" + searchedFileTeamId);
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS Different Team 2:" + searchedFileTeamId);
                                    }
                                    // The loader is hidden before the dialog so that it does not
                                    // stay up while the user decides.
                                    hideSimpleLoader();
                                    new AlertDialogBuilder.ImplementDialog().init(getActivity()).setMessage(R.string.search_switch_team).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //do nothing if clicked
                                        }
                                    }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity PositiveButton Click--------");
                                            // The team-users-fetched flag is cleared before moving
                                            // into another team.
                                            ZDocsPreference.instance.isTeamAllUserFetched(false);
                                            setResultAndLaunchMainActivity(mBreadCrumbsFileObject, breadCrumbsList, null, searchedFileTeamId, true, false, false, -1, false);
                                        }
                                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity NegativeButton Click--------");
                                            hideSimpleLoader();
                                        }
                                    }).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment getFilesBreadCrumbs Exception:" + e.toString());
                        hideSimpleLoader();
                        // If the breadcrumb lookup fails for a folder, the folder is opened in
                        // place instead. A failed lookup for a file only hides the loader.
                        if (fileObject != null && fileObject.getIsFolder()) {
                            onSubFolderClicked(fileID, fileObject);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the deep-link intent and hands it to the main activity. breadCrumbsFileObject and
     * mMainActivity must both be non-null. teamId is added only for a same-team call with a
     * non-null id. An itemType below zero, such as -1, leaves item_type out of the intent.
     */
    private void setResultAndLaunchMainActivity(Files breadCrumbsFileObject, List<BreadCrumbs> breadCrumbsList, String orgID, String fileTeamID, boolean isSameTeamID, boolean isFromSearchFolderNavigation, boolean isSearchInPrivateSpace, int itemType, boolean isPublicFile) {
        Intent deepLinkIntent = new Intent();
        deepLinkIntent.putExtra("is_from_deeplink", true);
        if (isSameTeamID) {
            if (fileTeamID != null) {
                deepLinkIntent.putExtra("teamId", fileTeamID);
            }
        }
        if (orgID != null) {
            deepLinkIntent.putExtra("EnterpriseID", orgID);
        }
        if (isFromSearchFolderNavigation) {
            deepLinkIntent.putExtra("search_folder_clicked", true);
        }
        deepLinkIntent.putExtra("is_public_file", isPublicFile);
        deepLinkIntent.putExtra("search_in_private_space", isSearchInPrivateSpace);
        deepLinkIntent.putExtra("folderId", breadCrumbsFileObject.getResourceId());
        deepLinkIntent.putExtra("files_object", breadCrumbsFileObject);
        if (itemType >= 0) {
            deepLinkIntent.putExtra("item_type", itemType);
        }
        if (breadCrumbsList != null) {
            // The cast needs a list whose runtime type is Serializable; otherwise it throws
            // ClassCastException.
            deepLinkIntent.putExtra("bread_crumbs_list", (Serializable) breadCrumbsList);
        }
        // This value comes from the field filled during the breadcrumb scan, not from a parameter.
        if (breadCrumbsTeamFolderID != null) {
            deepLinkIntent.putExtra("workspaceId", breadCrumbsTeamFolderID);
        }
        mMainActivity.doNavigateSelectedFolder(deepLinkIntent);
    }

    @Override
    public void onQueryServer() {
        // The paging offset is one less than the adapter's current list size. For example, 21
        // entries give an offset of 20, and an empty list gives -1.
        currentOffset = mWorkDriveListAdapter.getCurrentList().size() - 1;
        // An open subfolder takes precedence over itemToLoad. With no subfolder, 2 pages
        // favourites, 1 pages recent files, and any other value loads nothing. Both user branches
        // dereference mCurrentUser, so it must be set before paging starts.
        if (currentSubFolderFiles != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onQueryServer 1:" + currentOffset);
            getSubFolderFilesList(currentSubFolderFiles, currentSubFolderFiles.getResourceId(), false, false);
        } else if (itemToLoad == 2) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onQueryServer 2:" + currentOffset);
            getFavouriteFilesList(mCurrentUser, mCurrentUser.getId(), false, false);
        } else {
            if (itemToLoad == 1) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onQueryServer 3:" + currentOffset);
                getRecentFilesList(mCurrentUser, mCurrentUser.getId(), false, false, 3);
            }
        }
    }

    @Override
    public void onShowMoveCopyRecyclerView() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onShowMoveCopyRecyclerView--------");
    }

    @Override
    public void onHideRefreshLoader(int itemType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onHideRefreshLoader:" + itemType);
        hideRefreshLoading();
    }

    @Override
    public void onShowLottieNoFilesView(int itemType, String message) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onShowLottieNoFilesView:" + itemType);
        // The empty-state view uses the same fixed arguments whatever itemType is reported; only
        // the message varies.
        showLottieNoFilesView(false, true, 12, -1, message);
    }
}
