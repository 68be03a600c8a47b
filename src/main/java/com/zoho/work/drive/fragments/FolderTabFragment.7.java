package com.zoho.work.drive.fragments;
import android.database.Cursor;
import android.view.View;
import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Devices;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.model.Link;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DevicesLoader;
import com.zoho.work.drive.database.IDocsDBCursorListener;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IFilesViewPreferenceListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.model.wms.crossproductmessages.PexParentInfo;
import com.zoho.work.drive.utils.PrintLogUtils;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment listing the files of a workspace root or a sub folder. It gets API results, database
 * cursors, selection, refresh and menu events through the interfaces it implements.
 */
public class FolderTabFragment<T> extends BaseFragment implements View.OnClickListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>, IDocsDBCursorListener, IActivityFragMenuListener, View.OnKeyListener, IMultiSelectionListener, IFolderNavigationListener, SwipeRefreshLayout.OnRefreshListener, IDocsBooleanListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener {

    /**
     * Paging offset of the current listing. Zero marks the first page: cached rows for the listing
     * are cleared before that page is applied, unless a refresh or an existing listing ID says
     * otherwise.
     */
    public int currentOffset = 0;
    public String workspaceID = null;
    public String currentFolderID = null;
    private Files mFilesObject = null;
    private Files searchedFolder = null;
    private Workspace mWorkspaceObject = null;
    private boolean isRefreshingClicked = false;
    private boolean isSortByCreateTime = false;
    /**
     * When true, a first page that is not a refresh keeps the cached rows of the listing instead
     * of deleting them.
     */
    private boolean isFileListingIDExists = false;
    private QueryCriteria mQueryCriteria = null;
    private List<BreadCrumbs> mSearchBreadCrumbsList;
    private IFilesViewPreferenceListener iFilePreferenceInfoListener;
    public WorkDriveListAdapter mWorkDriveListAdapter;

    // Routes each API list response by its type to the matching database and adapter updates.
    @Override
    public void onSuccessAPIObjectList(List filesPaginationLst, Object object, String fileListingID, boolean hasMore, int type) {
        // Shared by the single-delete case and the batch-move loop. Each sets it before reading
        // it.
        Files file = null;
        switch (type) {
            case 9:
                WorkSpaceLoader.insertWorkspaceList(filesPaginationLst);
                break;
            case 79:
            case 4007:
            case 4016:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES and TYPE_WMS_BATCH_TRASH_FILES:" + filesPaginationLst.size());
                // Rows are written to the database before the adapter changes. The callback is
                // moved to the main thread because onComplete touches the adapter and loader
                // views.
                FilesLoader.insertFilesListCallBack(filesPaginationLst).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        // A message-driven result only removes rows when its parent is the folder
                        // on screen. That means matching library and resource ID, or the workspace
                        // root, where library and parent IDs both equal workspaceID. Any other
                        // parent only stops the loader.
                        if (object instanceof PexCrossProductMessageResponse) {
                            PexCrossProductMessageResponse pexCrossProductMessageResponse = (PexCrossProductMessageResponse) object;
                            if (pexCrossProductMessageResponse != null) {
                                // Only the first parent info entry is checked, so a batch is
                                // assumed to share one parent.
                                PexParentInfo pexParentInfo = (PexParentInfo) pexCrossProductMessageResponse.getPexParentInfo().get(0);
                                if (pexParentInfo != null) {
                                    if (mFilesObject != null && pexParentInfo.getLibraryId().equals(mFilesObject.getLibraryId()) && pexParentInfo.getParentID().equals(mFilesObject.getResourceId())) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES and TYPE_WMS_BATCH_TRASH_FILE 1:" + pexParentInfo.getLibraryId() + ":" + pexParentInfo.getParentID() + ":" + mFilesObject.getResourceId());
                                        mWorkDriveListAdapter.removeFilesList(filesPaginationLst);
                                    } else if (mFilesObject == null && workspaceID != null && pexParentInfo.getLibraryId().equals(workspaceID) && pexParentInfo.getParentID().equals(workspaceID)) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES and TYPE_WMS_BATCH_TRASH_FILE 2:" + pexParentInfo.getLibraryId() + ":" + pexParentInfo.getParentID());
                                        mWorkDriveListAdapter.removeFilesList(filesPaginationLst);
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES and TYPE_WMS_BATCH_TRASH_FILE 3:" + pexParentInfo.getLibraryId() + ":" + pexParentInfo.getParentID());
                                        hideRefreshLoader();
                                    }
                                } else {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES and TYPE_WMS_BATCH_TRASH_FILE pexParentInfo NULL------");
                                    hideRefreshLoader();
                                }
                            }
                        } else {
                            // A null object is a result from an action on this screen. The rows
                            // are removed, the selection is cleared and the loader is stopped.
                            if (object == null) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES and TYPE_WMS_BATCH_TRASH_FILE Object NULL------");
                                mWorkDriveListAdapter.removeFilesList(filesPaginationLst);
                                removeSelectedItems();
                                hideRefreshLoader();
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES and TYPE_WMS_BATCH_TRASH_FILE pexParentInfo Else------");
                                hideRefreshLoader();
                            }
                        }
                    }

                    // On a failed insert the adapter keeps its rows; only the loader is stopped.
                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, "----FolderTabFragment----", "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES onError:" + e.toString());
                        hideRefreshLoader();
                    }
                });
                break;
            case 98:
                for (Link link : (List<Link>) filesPaginationLst) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_FILE_SHARE_LINK_LIST:" + link.linkName + ":" + link.getCreatedBy());
                }
                break;
            case 100:
                for (Groups group : (List<Groups>) filesPaginationLst) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_FILE_SHARE_LINK_LIST:" + group.name + ":" + group.getOwner());
                }
                break;
            case 101:
                for (Groups group : (List<Groups>) filesPaginationLst) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_CURRENT_USER_GROUPS_LIST:" + group.name + ":" + group.getOwner());
                }
                break;
            case 28:
                // An empty list leaves the stored permissions alone. Otherwise the old rows for
                // this resource are deleted and the new set inserted, which replaces them rather
                // than appending. The fetch record uses fileListingID as both IDs.
                if (filesPaginationLst.size() > 0) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check FolderTabFragment onSuccessAPIObjectList TYPE_WORKSPACE_PERMISSIONS Size:" + filesPaginationLst.size() + ":" + fileListingID);
                    DataBaseManager.getInstance().deleteRecord("table_permission", new String[]{"resource_id"}, new String[]{fileListingID});
                    PermissionsLoader.insertPermissionsInfoList(filesPaginationLst, fileListingID);
                    APIFetchLoader.insertApiFetchID(fileListingID, fileListingID, 28);
                }
                break;
            case 14:
                // The object argument wins over the list. If both are absent, nothing is removed
                // and only a log is written.
                if (object != null) {
                    file = (Files) object;
                } else {
                    if (filesPaginationLst != null && filesPaginationLst.size() > 0) {
                        file = (Files) filesPaginationLst.get(0);
                    }
                }
                if (file != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList PROPERTIES_DELETE_FOR_EVER:" + file.name + ":" + file.status);
                    mWorkDriveListAdapter.removeFileObject(file);
                    // The delete matches both file ID and parent ID, so a row with the same file
                    // ID under another parent is kept.
                    DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_id = ? AND file_parent_id = ? ", new String[]{file.getResourceId(), file.getParentId()});
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList PROPERTIES_DELETE_FOR_EVER NULL------");
                }
                break;
            case 44:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS:" + filesPaginationLst.size());
                parseBreadCrumbs(filesPaginationLst, null, false, 4);
                break;
            case 76:
                //Both Sub Folder Click and Search Folder Click Events
                if (isRefreshingClicked) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES_PAGINATION 1:" + filesPaginationLst.size() + ":" + mWorkDriveListAdapter.getItemCount() + ":" + currentOffset + ":" + isRefreshingClicked + ":" + fileListingID);
                    deleteFilesOnRefresh(object, fileListingID);
                    clearAdapterListValues();
                } else {
                    if (currentOffset == 0) {
                        if (!isFileListingIDExists) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES_PAGINATION 2:" + filesPaginationLst.size() + ":" + mWorkDriveListAdapter.getItemCount() + ":" + currentOffset + ":" + isRefreshingClicked + ":" + fileListingID);
                            deleteFilesOnRefresh(object, fileListingID);
                        }
                    }
                }
                // A page is applied only if it belongs to the current folder, the searched folder,
                // a newly opened folder with search breadcrumbs, or the workspace root. A response
                // for any other listing is dropped.
                if (currentFolderID != null && fileListingID.equalsIgnoreCase(currentFolderID)) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES_PAGINATION 3:" + filesPaginationLst.size() + ":" + mWorkDriveListAdapter.getItemCount() + ":" + currentOffset + ":" + isRefreshingClicked + ":" + fileListingID);
                    onFileObjectList(filesPaginationLst, object, fileListingID, hasMore, type);
                } else if (searchedFolder != null && fileListingID != null && searchedFolder.getResourceId().equalsIgnoreCase(fileListingID)) {
                    //Search Folder Clicked
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES_PAGINATION Search Folder Clicked-------");
                    onFileObjectList(filesPaginationLst, object, fileListingID, hasMore, type);
                } else if (object != null && object instanceof Files) {
                    //New Fresh Sub Folder Clicked
                    if (mSearchBreadCrumbsList != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES_PAGINATION New Sub Folder 1-------");
                        parseBreadCrumbs(mSearchBreadCrumbsList, null, false, 3);
                        onFileObjectList(filesPaginationLst, object, fileListingID, hasMore, type);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES_PAGINATION New Sub Folder 2-------");
                    }
                } else if (fileListingID != null && workspaceID != null && fileListingID.equalsIgnoreCase(workspaceID)) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES_PAGINATION New Sub Folder 3-------");
                    onFileObjectList(filesPaginationLst, object, fileListingID, hasMore, type);
                }
                break;
            case 41:
                //Workspace or Team Folder Default First Level Files
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_ROOT_FOLDER_FILES_PAGINATION:" + filesPaginationLst.size() + ":" + mWorkDriveListAdapter.getItemCount() + ":" + currentOffset + ":" + isRefreshingClicked + ":" + fileListingID);
                if (isRefreshingClicked) {
                    deleteFilesOnRefresh(object, fileListingID);
                    clearAdapterListValues();
                } else {
                    if (currentOffset == 0) {
                        if (!isFileListingIDExists) {
                            deleteFilesOnRefresh(object, fileListingID);
                        }
                    }
                }
                // A null currentFolderID means the root is on screen, so the page is always
                // applied. Otherwise it is applied only when it is for the current folder.
                if (currentFolderID == null) {
                    onFileObjectList(filesPaginationLst, object, fileListingID, hasMore, type);
                } else if (fileListingID.equalsIgnoreCase(currentFolderID)) {
                    onFileObjectList(filesPaginationLst, object, fileListingID, hasMore, type);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_ROOT_FOLDER_FILES_PAGINATION Sub Folder Clicked------");
                    // A root page that arrives after a sub folder was opened is not shown. The
                    // empty-state view is shown instead.
                    showLottieNoFilesView(3, null);
                }
                break;
            case 4008:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_FAVOURITE_FILES:" + filesPaginationLst.size());
                FilesLoader.insertFilesList(filesPaginationLst);
                mWorkDriveListAdapter.updateFilesList(filesPaginationLst);
                break;
            case 4010:
                PexCrossProductMessageResponse pexCrossProductMessageResponse = (PexCrossProductMessageResponse) object;
                PexParentInfo pexParentInfo = (PexParentInfo) pexCrossProductMessageResponse.getPexParentInfo().get(0);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_MOVE_FILES:" + filesPaginationLst.size());
                if (pexParentInfo != null) {
                    // Both parent groups get the same updates. Any other group value skips them
                    // and still goes on to the copy handling below.
                    if (pexParentInfo.getParentResourceGroup().equals("WORKSPACE")) {
                        for (Files files : (List<Files>) filesPaginationLst) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_MOVE_FILES WORKSPACE:" + files.getResourceId());
                            // The parent and library columns are updated in place, keyed by file
                            // ID, so the moved row now points at its new location.
                            DataBaseManager.getInstance().updateQuery("table_files_info", "file_parent_id", pexParentInfo.getParentID(), "file_id", files.getResourceId());
                            DataBaseManager.getInstance().updateQuery("table_files_info", "file_library_id", pexParentInfo.getLibraryId(), "file_id", files.getResourceId());
                            // The row is read back after the update, and that stored object is
                            // what gets removed from the adapter.
                            file = (Files) DataBaseManager.getInstance().getRow("table_files_info", "file_id = ?", new String[]{String.valueOf(files.getResourceId())}, false);
                            mWorkDriveListAdapter.removeFileObject(file);
                        }
                    } else if (pexParentInfo.getParentResourceGroup().equals("FOLDER")) {
                        for (Files files : (List<Files>) filesPaginationLst) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_MOVE_FILES FOLDER:" + files.getResourceId());
                            DataBaseManager.getInstance().updateQuery("table_files_info", "file_parent_id", pexParentInfo.getParentID(), "file_id", files.getResourceId());
                            DataBaseManager.getInstance().updateQuery("table_files_info", "file_library_id", pexParentInfo.getLibraryId(), "file_id", files.getResourceId());
                            file = (Files) DataBaseManager.getInstance().getRow("table_files_info", "file_id = ?", new String[]{String.valueOf(files.getResourceId())}, false);
                            mWorkDriveListAdapter.removeFileObject(file);
                        }
                    }
                }
                // Moved files are then handled like copied files
            case 4011:
                // Copied files, and moved files that fall through, share this path. The object
                // must be the message response here as well.
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_COPY_FILES Size:" + filesPaginationLst.size());
                pexCrossProductMessageResponse = (PexCrossProductMessageResponse) object;
                pexParentInfo = (PexParentInfo) pexCrossProductMessageResponse.getPexParentInfo().get(0);
                // Files already in the local database are taken out so only new ones are shown and
                // inserted. For example, 5 copied with 2 already stored leaves 3. The removal
                // relies on Files equality matching the stored row against the response item.
                final List<Files> duplicatePlaceHolderFilesLst = new ArrayList<>();
                for (Files files : (List<Files>) filesPaginationLst) {
                    Files localFile = FilesLoader.getFileObject(files.getResourceId());
                    if (localFile != null) {
                        duplicatePlaceHolderFilesLst.add(localFile);
                    }
                }
                // This changes the caller's list in place.
                filesPaginationLst.removeAll(duplicatePlaceHolderFilesLst);
                // If every file was already stored, nothing is shown or inserted.
                if (filesPaginationLst.size() > 0) {
                    if (pexParentInfo != null) {
                        // New files appear in the list only when their parent is the folder on
                        // screen or the workspace root. The same match applies as for trash
                        // results.
                        if (mFilesObject != null && pexParentInfo.getLibraryId().equals(mFilesObject.getLibraryId()) && pexParentInfo.getParentID().equals(mFilesObject.getResourceId())) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_COPY_FILES 1:" + pexParentInfo.getLibraryId() + ":" + pexParentInfo.getParentID() + ":" + mFilesObject.getResourceId());
                            loadRecyclerView(filesPaginationLst, false);
                        } else if (mFilesObject == null && workspaceID != null && pexParentInfo.getLibraryId().equals(workspaceID) && pexParentInfo.getParentID().equals(workspaceID)) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_COPY_FILES 2:" + pexParentInfo.getLibraryId() + ":" + pexParentInfo.getParentID());
                            loadRecyclerView(filesPaginationLst, false);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_COPY_FILES 3:" + pexParentInfo.getLibraryId() + ":" + pexParentInfo.getParentID());
                        }
                        // Inserted whether or not the parent is on screen, so the cache also gets
                        // files for folders not currently open.
                        insertFilesList(filesPaginationLst);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_COPY_FILES pexParentInfo NULL------");
                    }
                }
                break;
            case 126:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList CURRENT_USER_ALL_DEVICES_LIST:" + filesPaginationLst.size());
                for (Devices devices : (List<Devices>) filesPaginationLst) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList CURRENT_USER_ALL_DEVICES_LIST Name:" + devices.getDeviceName() + ":" + devices.getStatus() + ":" + devices.getId());
                    // Each device is inserted or updated on its own, so a repeated device ID
                    // updates its row instead of adding another.
                    DevicesLoader.Companion.insertOrUpdateDeviceObject(devices);
                }
                break;
            case 110:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_PERMISSIONS_LIST_FROM_WMS_ACTION_ID:" + filesPaginationLst.size());
                for (Permission permission : (List<Permission>) filesPaginationLst) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_PERMISSIONS_LIST_FROM_WMS_ACTION_ID permission:" + permission.getDisplayName() + ":" + permission.getRole());
                }
                // Inserted without deleting earlier rows for this ID, unlike the workspace
                // permission case above.
                PermissionsLoader.insertPermissionsInfoList(filesPaginationLst, fileListingID);
                Workspace workspace = (Workspace) object;
                if (workspace != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_PERMISSIONS_LIST_FROM_WMS_ACTION_ID WS Name:" + workspace.name + ":" + workspace.getIsPartof());
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_PERMISSIONS_LIST_FROM_WMS_ACTION_ID WS NULL-------");
                }
                break;
            case 106:
                // Here the object is a parent info, not a message response. Both branches store
                // the files the same way.
                pexParentInfo = (PexParentInfo) object;
                if (pexParentInfo != null && pexParentInfo.getTeamId() != null) {
                    FilesLoader.insertFilesList(filesPaginationLst);
                    //Do TeamDrive
                } else {
                    FilesLoader.insertFilesList(filesPaginationLst);
                    //Do Workspace
                }
                // This checks the parent ID of mFilesObject, not its resource ID as the trash and
                // copy cases do. A workspace match needs only the library ID.
                if (pexParentInfo != null && mFilesObject != null && pexParentInfo.getParentID().equalsIgnoreCase(mFilesObject.getParentId()) && pexParentInfo.getLibraryId().equalsIgnoreCase(mFilesObject.getLibraryId())) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_FILE_LIST_FROM_WMS_ACTION_ID Size 1:" + filesPaginationLst.size());
                    mWorkDriveListAdapter.setListValue(filesPaginationLst, true, null);
                } else if (pexParentInfo != null && workspaceID != null && pexParentInfo.getLibraryId().equalsIgnoreCase(workspaceID)) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_FILE_LIST_FROM_WMS_ACTION_ID Size 2:" + filesPaginationLst.size());
                    mWorkDriveListAdapter.setListValue(filesPaginationLst, true, null);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_FILE_LIST_FROM_WMS_ACTION_ID Size 3:" + filesPaginationLst.size());
                }
                break;
            case 77:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILTERING:" + filesPaginationLst.size());
                //Clear API FETCH Table Info
                if (mFilesObject != null) {
                    APIFetchLoader.deleteSingleRecord(mFilesObject.getResourceId(), mFilesObject.getParentId());
                }
                //Save User Preference
                if (iFilePreferenceInfoListener != null && mQueryCriteria != null) {
                    // The preference is saved with the folder and a null workspace. The root case
                    // below does the reverse.
                    iFilePreferenceInfoListener.onViewPreferenceInfo(mQueryCriteria, null, mFilesObject, true);
                }
                String sortType = null;
                // The first filter value is used as the sort type. It stays null when there are no
                // criteria or the list is empty.
                if (mQueryCriteria != null && mQueryCriteria.getFilterValue() != null && !mQueryCriteria.getFilterValue().isEmpty()) {
                    sortType = (String) mQueryCriteria.getFilterValue().get(0);
                }
                if (mWorkDriveListAdapter != null) {
                    // The sort flag is set before the list is replaced, so the new list is set
                    // with the current flag.
                    mWorkDriveListAdapter.updateFileFiltering(isSortByCreateTime);
                    //Update List
                    mWorkDriveListAdapter.setNewDocsFilesList(filesPaginationLst, sortType);
                }
                // Stopped after the adapter update, and also when the adapter is null.
                stopPullDownToRefresh();
                break;
            case 40:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_FILE_FILTERING:" + filesPaginationLst.size());
                //Clear API FETCH Table Info
                APIFetchLoader.deleteSingleRecord(workspaceID, workspaceID);
                //Save User Prefernece
                if (iFilePreferenceInfoListener != null && mQueryCriteria != null) {
                    iFilePreferenceInfoListener.onViewPreferenceInfo(mQueryCriteria, mWorkspaceObject, null, true);
                }
                String mSortingType = null;
                // Same rule as the sub folder case: first filter value or null.
                if (mQueryCriteria != null && mQueryCriteria.getFilterValue() != null && !mQueryCriteria.getFilterValue().isEmpty()) {
                    mSortingType = (String) mQueryCriteria.getFilterValue().get(0);
                }
                if (mWorkDriveListAdapter != null) {
                    mWorkDriveListAdapter.updateFileFiltering(isSortByCreateTime);
                    //Update List
                    mWorkDriveListAdapter.setNewDocsFilesList(filesPaginationLst, mSortingType);
                }
                stopPullDownToRefresh();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList default:" + type + ":" + filesPaginationLst.size());
                break;
        }
    }

}
