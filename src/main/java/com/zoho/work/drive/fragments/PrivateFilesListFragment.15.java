package com.zoho.work.drive.fragments;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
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
import com.zoho.work.drive.module.files.filemain.FileListMainFragment;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.PrintLogUtils;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;

public class PrivateFilesListFragment<T> extends BaseFragment implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        IDocsListSelectionListener, IResourceTrashListener,
        IDocsApiResponseListener, IDocsUserListener, FabBottomSheet.IDocsFloatingActionsButton,
        LoaderManager.LoaderCallbacks<Cursor>, IActivityFragMenuListener, IMultiSelectionListener,
        IFileTrashListener, IFolderNavigationListener, DocsWMSSyncManager.DocsWMSListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener, IWDBottomSheetListener {


    private ArrayList<String> folderNavigationListID = new ArrayList<>();
    private Files mFilesObject = null;
    private Files mNewlyCreatedSubFolder = null;
    private String currentFolderId = null;
    private int currentOffset = 0;
    private boolean isFabButtonVisible = true;
    private FloatingActionButton floatingActionButton;
    private String sortByValue = null;
    private String sortOrderValue = null;
    private String filterByValue = null;
    private boolean isSubFolderFiles = false;  //set when the current fetch is for a subfolder
    private FolderNavigationAdapter mFolderNavigationAdapter;
    public WorkDriveListAdapter mWorkDriveListAdapter;
     private int mCurrentDBLoaderID;
    private Disposable disposable;

    @Override
    public void onSubFolderClicked(String folderId, Files filesObject) {

        // Proceeds when any one of the three is set, so folderId may still be empty and
        // filesObject null here when only mFilesObject is present.
        if (!TextUtils.isEmpty(folderId) || filesObject != null || mFilesObject != null) {
            if (!TextUtils.isEmpty(folderId) && filesObject == null) {
                // The database lookup runs only when an id is given without an object; a passed
                // object is used as is.
                filesObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{folderId});
            }

            // Cancels the pending subscription and the current database loader before the new
            // folder loads, so results for the previous folder can't fill the new list. This is
            // skipped while the fragment is detached.
            if (isAdded()) {
                if(disposable != null){
                    disposable.dispose();
                }
                LoaderManager.getInstance(this).destroyLoader(mCurrentDBLoaderID); //clearing the existing loader if any
                stopRefreshingLayouts();
            }
            clearSelectedListItems();
            showSimpleLoader();

           resetRecyclerView(filesObject);
            loadHeaderFiles(folderId);
            currentFolderId = folderId;
            // The offset is reset before the fetch entry below is written, so a newly created
            // folder is recorded at offset 0.
            currentOffset = 0;

            // Without a view preference, the sort and filter fields keep the previous folder's
            // values.
            if (filesObject != null && filesObject.getViewPref() != null) {
                this.sortByValue = filesObject.getViewPref().getSortBy();
                this.sortOrderValue = filesObject.getViewPref().getSortOrder();
                this.filterByValue = filesObject.getViewPref().getFilteredBy();
                getSortOrderPosition(sortByValue);
                getSortOrder(sortOrderValue);
                getFilterByPosition(filterByValue);

                // This method only shows the button when uploads are allowed; it doesn't hide it
                // otherwise.
                if (filesObject != null && filesObject.getCapabilities() != null && filesObject.getCapabilities().getCanUploadFiles()) {
                    isFabButtonVisible = true;
                    floatingActionButton.show();
                }

            }
            if (sortByValue != null) {
                updateSortByTime(sortByValue);
            }

            //newly created sub folder: record its API fetch entry
            if (mNewlyCreatedSubFolder != null && filesObject != null && mNewlyCreatedSubFolder.getResourceId().equalsIgnoreCase(filesObject.getResourceId())) {
                APIFetchLoader.insertApiFetchID(getAPIType(76, filesObject.getResourceId()), filesObject.getResourceId(), currentOffset);
            }


            // The adapter is switched to subfolder mode before the loader starts, so the first
            // results are shown in that mode.
            isSubFolderFiles = true;
            mWorkDriveListAdapter.isSubFolderFilesList(true);
            startDbLoader(43, folderId, 76, currentOffset, true, isFolderFileFiltering(folderId));
            // Cleared after the loader starts, so only the first open after creation records a
            // fetch entry.
            mNewlyCreatedSubFolder = null; //resetting the newly created sub folder
            resetQueryCriteria();
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment onSubFolderClicked currentOffset:" + currentOffset);

        }
    }

    /**
     * Saves the breadcrumb folder ids as the last accessed sub folders.
     */
    private void setBreadCrumbsList() {
        // Ids are joined with a trailing separator, e.g. ["a","b"] gives "a;b;".
        StringBuilder stringBuilder = new StringBuilder();
        for (String resourceId : folderNavigationListID) {
            stringBuilder.append(resourceId);
            stringBuilder.append(";");
        }
        ZFCMPreference.instance.saveLastAccessedSubFolders(stringBuilder.toString());
    }

    private void clearBreadCrumbsList() {
        ZFCMPreference.instance.clearLastAccessedSubFolders();
    }

    public boolean allowBackPressed() {

        // Returns false whenever a breadcrumb exists, even when the adapter is null and no
        // navigation happens. It returns true only for an empty list.
        if (folderNavigationListID.size() > 0) {
            if (mFolderNavigationAdapter != null) {
                if (folderNavigationListID.size() - 1 > 0) {
                    // Pops the last crumb and opens the new last one, e.g. [root, A, B] becomes
                    // [root, A], then goToFolder(A, 1).
                    folderNavigationListID.remove(folderNavigationListID.size() - 1);
                    mFolderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
                    int position = folderNavigationListID.size() - 1;
                    mFolderNavigationAdapter.goToFolder(folderNavigationListID.get(position).toString(), position);
                } else if (folderNavigationListID.size() - 1 == 0) {
                    // With one crumb left, that crumb is not removed here and home is opened
                    // instead.
                    openHomeFolder();
                }
            }
            return false;
        } else {
            return true;
        }

    }

    public boolean onBackPressed() {
        // Delegates to the child list fragment found by tag, and returns false when none is
        // attached.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(getResources().getString(com.zoho.work.drive.R.string.tag_file_list_main_fragment));
        if (fragment instanceof FileListMainFragment) {
            return ((FileListMainFragment) fragment).onBackPressed();
        }
        return false;
    }

}
