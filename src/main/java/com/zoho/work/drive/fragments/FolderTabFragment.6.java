package com.zoho.work.drive.fragments;
import android.database.Cursor;
import android.view.View;
import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.IDocsDBCursorListener;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.utils.PrintLogUtils;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.List;

public class FolderTabFragment<T> extends BaseFragment implements View.OnClickListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>, IDocsDBCursorListener, IActivityFragMenuListener,
View.OnKeyListener, IMultiSelectionListener, IFolderNavigationListener, SwipeRefreshLayout.OnRefreshListener,IDocsBooleanListener, IZohoIAMListener , IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener {

    private boolean mIsPEXCall;
    public int currentOffset = 0;
    public String workspaceID = null;
    public String currentFolderID = null;

    public WorkDriveListAdapter mWorkDriveListAdapter;
    private boolean isRefreshingClicked=false;
    private boolean isApiInitiated =false;
    private boolean isFileListingIDExists = false;

    /**
     * Shows a fetched page in the adapter. A null list never replaces existing items: the empty
     * view shows only when nothing is displayed, otherwise the loader is just hidden.
     */
    private void loadRecyclerView(final List<Files> list, boolean value) {
        if (list == null && mWorkDriveListAdapter == null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 1------");
            showLottieNoFilesView(1,null);
            return;
        } else if (list == null) {
            if (mWorkDriveListAdapter.getItemCount() == 0) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 2------");
                showLottieNoFilesView(2,null);
            }else{
                hideRefreshLoader();
            }
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 3------");
            return;
        } else if (mWorkDriveListAdapter != null) {
            // Only the first item's parent is compared. When both currentFolderID and workspaceID
            // are null, no folder check is made.
            int lstSize = list.size();
            // Ignore results that belong to a different folder than the one currently shown
            if (lstSize > 0 && ((currentFolderID != null && !list.get(0).getParentId().equals(currentFolderID)) ||
                    (currentFolderID == null && workspaceID != null && !list.get(0).getParentId().equals(workspaceID)))) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 4------");
                return;
            } else if (isApiInitiated && value) {
                if (ZohoDocsApplication.isFileUploading) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 5:" + lstSize + ":" + currentOffset + ":" + isApiInitiated + ":" + ZohoDocsApplication.isFileUploading);
                    mWorkDriveListAdapter.setListValue(list, true, null);
                } else if (list.isEmpty()) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 6:" + lstSize + ":" + currentOffset + ":" + isApiInitiated + ":" + ZohoDocsApplication.isFileUploading);
                    mWorkDriveListAdapter.setListValue(list, false, null);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 7:" + lstSize + ":" + currentOffset + ":" + isApiInitiated + ":" + ZohoDocsApplication.isFileUploading);
                    mWorkDriveListAdapter.setListValue(list, true, null);
                }
                // An empty result leaves the refresh loader showing.
                if (!list.isEmpty()) {
                    hideRefreshLoader();
                }
            } else if (isApiInitiated) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 8:" + lstSize + ":" + currentOffset + ":" + isApiInitiated + ":" + ZohoDocsApplication.isFileUploading);
                mWorkDriveListAdapter.setListValue(list, true, null);
            } else if (value) {
                if (currentOffset == 0) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 9:" + lstSize + ":" + currentOffset + ":" + isApiInitiated + ":" + ZohoDocsApplication.isFileUploading);
                    // A full page gets a trailing null placeholder item
                    if (lstSize == 50) {
                        // This appends to the caller's list, so a 50-item page becomes 51 entries
                        // with a null last. The list must be mutable, and the isEmpty check below
                        // then sees it as non-empty.
                        list.add(lstSize, null);
                    }
                    mWorkDriveListAdapter.setNewDocsFilesList(list, null);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 10:" + lstSize + ":" + currentOffset + ":" + isApiInitiated + ":" + ZohoDocsApplication.isFileUploading);
                    // Same rule as the first-page branch: only exactly 50 items gets the trailing
                    // null; 49 or 51 do not.
                    if (lstSize == 50) {
                        list.add(lstSize, null);
                    }
                    mWorkDriveListAdapter.setListValue(list, true, null);

                }
                if (!list.isEmpty()) {
                    hideRefreshLoader();
                }
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 11:" + lstSize + ":" + currentOffset + ":" + isApiInitiated + ":" + ZohoDocsApplication.isFileUploading);
                mWorkDriveListAdapter.setListValue(list, true, null);
            }
        }else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 12 NULL------");
            hideRefreshLoader();
        }
        // Early returns above skip this, so the pull-down indicator is stopped only after a
        // non-null list or a null adapter.
        stopPullDownToRefresh();
    }

    private void onFileObjectList(final List filesPaginationLst, Object libraryId,final String parentId, boolean shouldRefresh, final int failedCode) {
        // A null list does nothing: no insert, no fetch-id record, no loader restart.
        if (filesPaginationLst != null) {

            if(!filesPaginationLst.isEmpty()){
                String queryStr = "file_library_id = ?";
                // The offline lookup uses only the first item's parent id, matched against
                // file_library_id, so the page is assumed to share one parent.
                String [] queryParams={((Files) filesPaginationLst.get(0)).getParentId()};
                List<Files> offlineFileList= OfflineFoldersLoader.Companion.getOfflineFilesListFromQuery(queryStr,queryParams);
                // Carry the offline data over to the fetched files
                for (Files file : offlineFileList){
                    for (Object item : filesPaginationLst){
                        Files files = (Files) item;
                        if(file.getResourceId().equals(files.getResourceId())){
                            files.setOfflineData(file.getOfflineData());
                            break;
                        }
                    }
                }
            }

            // Results are observed on the main thread because the callback touches the adapter and
            // starts loaders. The subscription is held in the activity's shared composite
            // disposable.
            FilesLoader.insertFilesListCallBack(filesPaginationLst).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {
                    BaseActivity.compositeDisposable.add(d);
                }

                @Override
                public void onComplete() {

                    // Cleared before loadRecyclerView runs below, so with value false that call
                    // takes the final branch and appends through setListValue.
                    isApiInitiated =false;
                    // With code 76, a Files libraryId records its own parent id and a null
                    // libraryId records parentId twice. Any other type, such as a Workspace,
                    // records nothing but still restarts the loader.
                    if(failedCode == 76) {

                        if (libraryId != null && libraryId instanceof Files) {
                            APIFetchLoader.insertApiFetchID(parentId, ((Files) libraryId).getParentId(), currentOffset);
                        } else if(libraryId == null) {
                            APIFetchLoader.insertApiFetchID(parentId,parentId, currentOffset);
                        }
                        startDBLoaderManager(parentId, currentOffset, false, false);
                    }else{
                        APIFetchLoader.insertApiFetchID(parentId,parentId, currentOffset);
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check FolderTabFragment onFileObjectList Insert 3:"+mIsPEXCall+":"+currentOffset+":"+parentId+":"+parentId);
                        startDBLoaderManager(parentId, currentOffset, false, false);
                    }
                    // The list is shown directly only for this kind of call, and the flag is reset
                    // afterwards so the next fetch starts clear.
                    if (mIsPEXCall) {
                        loadRecyclerView(filesPaginationLst, false);
                    }
                    mIsPEXCall = false;
                    mWorkDriveListAdapter.isApiRunning = false;
                     isRefreshingClicked=false;
                }

                @Override
                public void onError(Throwable e) {
                    PrintLogUtils.getInstance().printLog(3, "----FolderTabFragment----", "-----Check FolderTabFragment insertFilesListCallBack onError:" + e.toString());
                }
            });
        }
    }

     /**
      * Deletes cached rows before a refresh. Only rows whose file_status is 1 or 4 are removed. A
      * null libraryId, or any type other than Workspace or Files, deletes nothing.
      */
     void deleteFilesOnRefresh(Object libraryId, String value) {
        if (libraryId == null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment deleteFilesOnRefresh Object NULL-------");
        } else if (libraryId instanceof Workspace) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment deleteFilesOnRefresh WS:" + ((Workspace) libraryId).name + ":" + currentOffset + ":" + isFileListingIDExists + ":" + isRefreshingClicked + ":" + value + ":" + ((Workspace) libraryId).getWorkspaceId());
            // For a workspace, a row must have id, parent id and library id all equal to value.
            DataBaseManager.getInstance().deleteRecordUsingWhere(
                    "table_files_info",
                    "id = ? and file_parent_id = ? and file_library_id = ? and (file_status =? or file_status =? )",
                    new String[]{value, value, value, String.valueOf(1), String.valueOf(4)});
        } else if (libraryId instanceof Files) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment deleteFilesOnRefresh Files:" + ((Files) libraryId).name + ":" + currentOffset + ":" + isFileListingIDExists + ":" + isRefreshingClicked + ":" + value + ":" + ((Files) libraryId).getLibraryId() + ":" + ((Files) libraryId).getParentId());
            // For a folder, every row under parent value with a matching status is removed.
            DataBaseManager.getInstance().
                    deleteRecordUsingWhere(
                            "table_files_info",
                            "file_parent_id = ? and (file_status =? or file_status =? )",
                            new String[]{value, String.valueOf(1), String.valueOf(4)});
        }
    }
}
