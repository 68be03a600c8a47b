package com.zoho.work.drive.fragments;
import android.os.Bundle;
import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.BottomSheetUtils;
import com.zoho.work.drive.bottomsheets.FileOptionsBottomSheet;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesCapabilitiesLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.model.BottomSheetModel;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;

public class RecentAndFavouriteListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener, IActivityFragMenuListener, DocsWMSSyncManager.DocsWMSListener, IMultiSelectionListener, IFolderNavigationListener, IPermissionListener, ILottieAnimationListener {

    private WorkDriveListAdapter mWorkDriveListAdapter;
    private MainActivity mMainActivity;

    private User mCurrentUser = null;

    private int currentOffset = 0;

    private int itemToLoad;

    private String sortByValue = null, sortOrderValue = null, filterByValue = null;

    private ArrayList<String> folderNavigationListID = new ArrayList<>();

    boolean isAPILoaded = false;

    /**
     * Shows the "more" options sheet for a file. isRefresh is true only when called back after an
     * API fetch, so a file whose capabilities are still missing hides the loader instead of
     * fetching again. fileCapabilitiesNULL marks the fallback restricted capabilities that came
     * from a failed fetch.
     */
    private void handleFileMoreObject(Files filesObject, boolean isRefresh, boolean fileCapabilitiesNULL) {

        if(filesObject != null) {

            Bundle fileBundle = new Bundle();
            fileBundle.putBoolean("is_personal_resource", false);
            fileBundle.putString("docs_file_id", filesObject.getResourceId());
            fileBundle.putString("docs_file_name", filesObject.name);
            fileBundle.putSerializable("docs_file_object", filesObject);
            fileBundle.putString("file_type", filesObject.getType());
            fileBundle.putString("file_extension", filesObject.getExtn());

            Capabilities fileCapabilities = null;
            if (filesObject.getCapabilities() == null) {
                //Getting files Capabilities Object
                fileCapabilities = FilesCapabilitiesLoader.getFileCapabilitiesObject("file_id =? ", new String[]{String.valueOf(filesObject.getResourceId())});
                if (fileCapabilities != null) {
                    filesObject.setCapabilities(fileCapabilities);
                    // Capabilities read from the database are put back on the list row so the next
                    // tap finds them on the object.
                    mWorkDriveListAdapter.updateFileObject(filesObject);
                }
            } else {
                fileCapabilities = filesObject.getCapabilities();
                // After a successful fetch the row gets the fresh object. The restricted fallback
                // set is never pushed into the adapter, so a later tap can retry the fetch.
                if(isRefresh && !fileCapabilitiesNULL) {
                    mWorkDriveListAdapter.updateFileObject(filesObject);
                }
            }
            if (fileCapabilities != null){

                // Files without a parent id use their own id as the parent key. A file counts as
                // offline if either the offline files table or the offline folders table has it.
                boolean isOffline = OffLineFilesLoader.isOfflineFile(filesObject.getResourceId(), filesObject.getParentId() != null ? filesObject.getParentId() : filesObject.getResourceId());
                if (!isOffline) {
                    isOffline = OfflineFoldersLoader.Companion.isOfflineFile(filesObject.getResourceId(), filesObject.getParentId() != null ? filesObject.getParentId() : filesObject.getResourceId());
                }

                fileBundle.putString("docs_parent_id",filesObject.getParentId());

                fileBundle.putString("workspace_id", filesObject.getLibraryId());

                // A file directly inside the workspace root is shown as the root folder
                if(filesObject.getLibraryId() != null && filesObject.getParentId() != null && filesObject.getLibraryId().equalsIgnoreCase(filesObject.getParentId())){
                    fileBundle.putString("current_folder_id", "-1");
                } else {
                    fileBundle.putString("current_folder_id", filesObject.getParentId());
                }

                // The option list is built from these capabilities, so the fallback set from a
                // failed fetch limits what the sheet offers.
                FileOptionsBottomSheet fileOptionsBottomSheet = new FileOptionsBottomSheet(BottomSheetUtils.getBottomSheetList(mMainActivity, filesObject, fileCapabilities, false, filesObject.favorite, false, filesObject.getIsFolder(), isOffline, filesObject.status, true, false, getLicenseObject(), true, true), "more_button");
                fileOptionsBottomSheet.show(getChildFragmentManager(), fileOptionsBottomSheet.getTag());

                fileOptionsBottomSheet.setArguments(fileBundle);
                fileOptionsBottomSheet.setTrashListener(RecentAndFavouriteListFragment.this);
                fileOptionsBottomSheet.setPermissionListener(RecentAndFavouriteListFragment.this);
                fileOptionsBottomSheet.setBottomSheetListener(new IBottomSheetListener() {
                    @Override
                    public void onBottomSheetClick(String tagName, int bottomSheetPosition, BottomSheetModel bottomSheetModel) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onMoreButtonClick TAG_MORE_BUTTON_CLICK onBottomSheetClick:" +tagName +":"+bottomSheetPosition +":"+bottomSheetModel.getTitleText());
                    }

                    @Override
                    public void isBottomSheetShowing(boolean isBottomSheetShowing, Files files) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onMoreButtonClick isBottomSheetShowing:" +isBottomSheetShowing);
                    }
                });

            } else {
                // This is the only place that starts a fetch. It is skipped on refresh, so
                // handleFileMoreObject and getFileObjectForCapabilities cannot call each other in
                // a loop.
                if (filesObject.getCapabilities() == null && !isRefresh) {
                    getFileObjectForCapabilities(filesObject);
                } else {
                    hideSimpleLoader();
                    PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "----Check RecentAndFavouriteListFragment onMoreButtonClick fileCapabilities NULL-------");
                }
            }
        } else {
            hideSimpleLoader();
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "----Check RecentAndFavouriteListFragment filesObject NULL-------");
        }
    }

    /**
     * Does nothing when offline or when filesObject is null.
     */
    private void getFileObjectForCapabilities(Files filesObject) {
        if(NetworkUtil.isOnline() && filesObject != null) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector ZTeamDriveAPIConnector) {
                    showSimpleLoader();
                    Single.just(filesObject.getResourceId())
                            .flatMap(new Function<String, SingleSource<? extends Files>>() {
                                @Override
                                public SingleSource<? extends Files> apply(String s) throws Exception {
                                    return Single.just(ZTeamDriveAPIConnector.getFileStore().find(s).response);
                                }
                            })
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The subscription is tied to the activity-wide disposable set. Every
                            // increment here is matched by a decrement in onSuccess or onError.
                            BaseActivity.compositeDisposable.add(d);
                            BaseActivity.onEspressoIncrement();
                        }

                        @Override
                        public void onSuccess(Files files) {
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "----Check RecentAndFavouriteListFragment onMoreButtonClick Load From API onSuccess:" +files.name);
                            // The fetched file is stored before it is shown, so the database holds
                            // the same object the sheet is built from.
                            FilesLoader.insertOrUpdateFilesObject(files);
                            handleFileMoreObject(files, true, false);
                            hideSimpleLoader();
                            BaseActivity.onEspressoDecrement();
                        }

                        @Override
                        public void onError(Throwable e) {
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "----Check RecentAndFavouriteListFragment onMoreButtonClick Load From API onError:" + e.toString());
                            // Fall back to restricted capabilities when the file cannot be fetched
                            Capabilities capabilities = new Capabilities();
                            capabilities.setCanShare(false);
                            capabilities.setCanMove(false);
                            capabilities.setCanCopy(true);
                            capabilities.setCanCreateComment(false);
                            capabilities.setCanRename(false);
                            capabilities.setCanDownload(false);
                            capabilities.setCanDownloadFiles(false);
                            capabilities.setCanDelete(false);
                            capabilities.setCanDeleteComment(false);
                            capabilities.setCanTrash(false);
                            capabilities.setCanTrashFiles(false);
                            capabilities.setCanEdit(false);
                            capabilities.setCanEditComment(false);
                            filesObject.setCapabilities(capabilities);
                            handleFileMoreObject(filesObject, true, true);
                            hideSimpleLoader();
                            BaseActivity.onEspressoDecrement();
                            // The token check runs after the loader and the idle counter are
                            // settled, so their cleanup does not depend on it.
                            DocsSdkApiFetch.validatingOAuthToken(e);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onFileFolderClicked(int position, Files fileFolderObject) {
        if(fileFolderObject != null){
            onShowInEnclosingFolder(fileFolderObject.getResourceId(), fileFolderObject);
            PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "-----Check RecentAndFavouriteListFragment onFileFolderClicked File Name:"+fileFolderObject.name +":"+fileFolderObject.getResourceId());
            // The list is reset after navigation starts, so the old rows do not stay on screen.
            resetRecyclerView();
        }
    }

    @Override
    public void onDocsUserFetch(User userObject, int userDocsID, boolean isAPIFetch) {
        // With no user, nothing can be loaded, so the loader is dismissed here.
        if(userObject == null) {
            PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "-----Check RecentAndFavouriteListFragment onDocsUserFetch NULL:" +userDocsID);
            hideSimpleLoader();
            return;
        }
        mCurrentUser = userObject;
        if(userObject != null) {
            // Sort and filter come from the favourites view preference whether favourites or
            // recents are loaded.
            sortByValue = mCurrentUser.getFavoritedfilesViewPref().getSortBy();
            sortOrderValue = mCurrentUser.getFavoritedfilesViewPref().getSortOrder();
            filterByValue = mCurrentUser.getFavoritedfilesViewPref().getFilteredBy();

            PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "-----Check RecentAndFavouriteListFragment Filter onDocsUserFetch:" +isAPIFetch+":"+sortByValue+":"+sortOrderValue+":"+filterByValue);

            getSortOrderPosition(sortByValue);
            getSortOrder(sortOrderValue);
            getFilterByPosition(filterByValue);

            // The fetch record is written only when the user came from the API, not from the local
            // copy.
            if(isAPIFetch) {
                PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "-----Check RecentAndFavouriteListFragment onDocsUserFetch API:" + userObject.getDisplayName() +":"+userObject.getId());
                APIFetchLoader.insertApiFetchID(ZDocsUserPreference.instance.getEnterpriseID(), ZDocsUserPreference.instance.getEnterpriseID(), 88);
            }
            // The first user callback starts the initial load. Later callbacks only refresh the
            // sort and filter values. The flag is set even when itemToLoad matches neither branch.
            if (!isAPILoaded) {
                if (itemToLoad == 2) {
                    // Restore the last opened sub folder path, stored as ';'-separated folder ids
                    String subFolders = ZFCMPreference.instance.getLastAccessedSubFolders();
                    if (subFolders != null && !subFolders.equalsIgnoreCase("")) {
                        // The sub folder starts from its first page.
                        currentOffset = 0;
                        // The stored path becomes the navigation stack, and its last id is the
                        // folder reopened. For example, "a;b;c" gives the stack [a, b, c] and
                        // opens "c".
                        String[] folders = subFolders.split(";");
                        folderNavigationListID.clear();
                        folderNavigationListID.addAll(Arrays.asList(folders));
                        String subFolderId = folderNavigationListID.get(folderNavigationListID.size() - 1);
                        if (subFolderId != null) {
                            Files selectedItem = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{subFolderId});
                            // If the stored folder is gone from the database or is no longer a
                            // folder, the favourites root loads and the stale path is cleared.
                            if (selectedItem != null && selectedItem.getIsFolder()) {
                                PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "-----Check RecentAndFavouriteListFragment loadInitialData Sub Folder Name:" + selectedItem.name + ":" + selectedItem.getResourceId());
                                onSubFolderClicked(selectedItem.getResourceId(), selectedItem);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "-----Check RecentAndFavouriteListFragment loadInitialData 2-------");
                                getFavouriteFilesList(mCurrentUser, mCurrentUser.getId(), false, false);
                                ZFCMPreference.instance.clearLastAccessedSubFolders();
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "-----Check RecentAndFavouriteListFragment loadInitialData 3-------");
                            getFavouriteFilesList(mCurrentUser, mCurrentUser.getId(), false, false);
                            ZFCMPreference.instance.clearLastAccessedSubFolders();
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "-----Check RecentAndFavouriteListFragment loadInitialData 1-------");
                        // With no saved path the favourites root loads. The preference is cleared
                        // so an empty string does not stay behind.
                        getFavouriteFilesList(mCurrentUser, mCurrentUser.getId(), false, false);
                        ZFCMPreference.instance.clearLastAccessedSubFolders();
                    }
                } else if (itemToLoad == 1) {
                    // itemToLoad 1 loads the recent files list. itemToLoad 2 loads favourites or a
                    // restored sub folder.
                    getRecentFilesList(mCurrentUser, mCurrentUser.getId(), false, false, 2);
                }
                isAPILoaded = true;
            }
        }
    }

    /**
     * Builds the ORDER BY clause for the local query. The sort order is appended exactly as
     * stored. For example, "name" with "asc" gives "file_name COLLATE NOCASE asc".
     */
    private String getSortOrderValue() {
        switch (sortByValue) {
            case "created_time":
                return "file_created_time_in_millisecond COLLATE NOCASE " + sortOrderValue;
            case "last_modified":
                return "file_modified_time_in_millis COLLATE NOCASE " + sortOrderValue;
            case "name":
                return "file_name COLLATE NOCASE " + sortOrderValue;
        }
        // Any sort key not listed falls back to last modified time.
        return "file_modified_time_in_millis COLLATE NOCASE " + sortOrderValue;
    }

}
