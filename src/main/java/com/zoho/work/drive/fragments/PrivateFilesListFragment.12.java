package com.zoho.work.drive.fragments;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.model.Collaborators;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.CollaboratorLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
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
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.model.wms.crossproductmessages.PexParentInfo;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.PrintLogUtils;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the private-space file list. API results come back through onSuccessAPIObjectList,
 * which picks its work from the numeric request type.
 */
public class PrivateFilesListFragment<T> extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener,IDocsUserListener, FabBottomSheet.IDocsFloatingActionsButton, LoaderManager.LoaderCallbacks<Cursor>,IActivityFragMenuListener,IMultiSelectionListener,IFileTrashListener, IFolderNavigationListener, DocsWMSSyncManager.DocsWMSListener , IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener,IWDBottomSheetListener {

    private Collaborators mCollaboratorsObject = null;

    private PrivateSpace privateSpaceObject = null;
    private Files mFilesObject = null;
    private String currentFolderId = null;
    private int mItemType = -1;
    private int currentOffset = 0;
    public WorkDriveListAdapter mWorkDriveListAdapter;
    private boolean isRefreshingClicked = false;
    private String sortByValue = null;
    private boolean isLocalBreadCrumbs;
    private boolean isSubFolderFiles = false;
    private boolean isPrivateSpaceIdExists = false;
    private QueryCriteria mQueryCriteria = null;
    private boolean isApiInitiated = false;
    /**
     * Each branch decides whether to clear stored rows first, whether to persist the response, and
     * how the adapter is refreshed. The local table is written before the list is shown, so the
     * list matches what is stored.
     */
    @Override
    public void onSuccessAPIObjectList(List files, Object object, String docsId, boolean status, int requestType) {
        switch (requestType) {
            case 40:
                // The sort value is applied before the list is rebuilt, so the new list uses the
                // chosen order. A null value keeps the current sort.
                if (sortByValue != null) {
                    updateSortByTime(sortByValue);
                }
                updateFileViewPreference(mQueryCriteria);
                resetRecyclerView(mFilesObject == null ? null : mFilesObject);
                // The adapter is cleared before the new list is set, so the result replaces the
                // old rows instead of being appended.
                if (mWorkDriveListAdapter != null) {
                    mWorkDriveListAdapter.clearListValues();
                    mWorkDriveListAdapter.setNewFilesList(files, true, null);
                }
                hideSimpleLoading();
                break;
            case 46:

                // Stored rows are deleted in both branches. Only a pull-to-refresh resets the
                // refresh flag.
                if (isRefreshingClicked) {
                    deleteFilesOnRefresh(46, object, docsId);
                    isRefreshingClicked = false;
                    hidePullToRefreshLoader();
                } else {
                    deleteFilesOnRefresh(46, object, docsId);
                    hidePullToRefreshLoader();
                }

                // The loader reads the list only after the insert completes. The fetch record and
                // the list are therefore written after the rows exist. Observing on the main
                // thread keeps the view calls on the UI thread.
                FilesLoader.insertFilesListCallBack(files).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        APIFetchLoader.insertApiFetchID(getAPIType(46, docsId), docsId, currentOffset);
                        // Clearing this flag lets the next page request start. On error this
                        // branch leaves the flag unchanged.
                        isApiInitiated = false;
                        onLoadRecyclerListView(files, currentOffset, false, 3);
                        hideSimpleLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "----Check PrivateFilesListFragment onError 4:" + e.toString());
                        isRefreshingClicked = false;
                        onLoadRecyclerListView(files, currentOffset, false, 4);
                        hidePullToRefreshLoader();
                    }
                });
                break;

            case 45:
                // Stored rows are cleared only on a pull-to-refresh, or on the first page (offset
                // 0) while isPrivateSpaceIdExists is false. Later pages are added on top of what
                // is already stored.
                if (isRefreshingClicked) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onSuccessAPIObjectList Delete TYPE_PRIVATE_FILES_VIEW 1:" + docsId);
                    deleteFilesOnRefresh(45, object, docsId);
                    isRefreshingClicked = false;
                    hidePullToRefreshLoader();
                } else if (currentOffset == 0 && !isPrivateSpaceIdExists) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onSuccessAPIObjectList Delete TYPE_PRIVATE_FILES_VIEW 2:" + docsId);
                    deleteFilesOnRefresh(45, object, docsId);
                }

                FilesLoader.insertFilesListCallBack(files).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        APIFetchLoader.insertApiFetchID(getAPIType(45, docsId), docsId, currentOffset);
                        isApiInitiated = false;
                        // A null folder id means the private-space root, so the list is reloaded
                        // through the DB loader. This needs privateSpaceObject to be set by then.
                        if (currentFolderId == null) {
                            startDbLoader(45, privateSpaceObject.getPrivatespaceId(), 47, currentOffset, false, false);
                        } else if (files.size() > 0 && ((Files) files.get(0)).getParentId().equalsIgnoreCase(currentFolderId)) {
                            onLoadRecyclerListView(files, currentOffset, false, 2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "----Check PrivateFilesListFragment onError 3:" + e.toString());
                    }
                });
                break;
            case 47:
                // For this type, stored rows are cleared only on an explicit refresh, never on the
                // first page.
                if (isRefreshingClicked) {
                    deleteFilesOnRefresh(47, object, docsId);
                    isRefreshingClicked = false;
                    hidePullToRefreshLoader();
                }

                FilesLoader.insertFilesListCallBack(files).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        APIFetchLoader.insertApiFetchID(getAPIType(47, docsId), docsId, currentOffset);
                        isApiInitiated = false;
                        onLoadRecyclerListView(files, currentOffset, false, 5);
                        hideSimpleLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "----Check PrivateFilesListFragment onError 4:" + e.toString());
                        isApiInitiated = false;
                        onLoadRecyclerListView(files, currentOffset, false, 6);
                        hideSimpleLoading();
                    }
                });
                break;

            case 49:
                // A null result skips the DB write and the adapter update. The menu and selection
                // are still reset.
                if (files != null && mWorkDriveListAdapter != null) {
                    FilesLoader.insertFilesList(files);
                    mWorkDriveListAdapter.updateFilesList(files);
                }
                hideSimpleLoading();
                visibleNormalMenu();
                removeSelectedItems();
                break;
            case 56:
                // Rows are deleted one at a time by resource id, before the adapter drops the same
                // items.
                for (Object fileObject : files) {
                    Files fileObjects = (Files) fileObject;
                    DataBaseManager.getInstance().deleteTableBasedOnValues("table_files_info", "file_id", new String[]{fileObjects.getResourceId()});
                }
                if (mWorkDriveListAdapter != null) {
                    mWorkDriveListAdapter.removeFilesList(files);
                }
                hideSimpleLoading();
                removeSelectedItems();
                visibleMultiSelectionMenu(-1);
                visibleToolbarTitle();
                stopRefreshingLayouts();

                break;

            case 76:
                if (isRefreshingClicked) {
                    deleteFilesOnRefresh(76, object, docsId);
                    isRefreshingClicked = false;
                    hidePullToRefreshLoader();
                } else if (currentOffset == 0 && !isPrivateSpaceIdExists) {
                    deleteFilesOnRefresh(76, object, docsId);
                    hidePullToRefreshLoader();
                }

                FilesLoader.insertFilesListCallBack(files).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        APIFetchLoader.insertApiFetchID(getAPIType(76, docsId), docsId, currentOffset);
                        hideSimpleLoading();
                        isApiInitiated = false;
                        // A page for the folder now on screen is reloaded from the DB, so it
                        // merges with the rows already stored. A page for any other id is shown as
                        // it arrived.
                        if (docsId.equalsIgnoreCase(currentFolderId)) {
                            startDbLoader(43, docsId, 76, currentOffset, false, false);
                        } else {
                            onLoadRecyclerListView(files, currentOffset, false, 12);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES_PAGINATION onError:" + e.toString());
                        hideSimpleLoading();
                        isApiInitiated = false;
                    }
                });
                break;

            case 77:
                if (mWorkDriveListAdapter != null) {
                    mWorkDriveListAdapter.clearListValues();
                      // The new list is set 500 ms after the adapter is cleared. The fetch record
                      // for mFilesObject is deleted first, so that folder is fetched again next
                      // time.
                      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                          @Override
                          public void run() {
                              List responseList = files;
                              if(mFilesObject!=null) {
                                  APIFetchLoader.deleteSingleRecord(mFilesObject.getResourceId(),mFilesObject.getParentId());
                              }
                              mWorkDriveListAdapter.setNewFilesList(responseList, true, null);
                              updateFileViewPreference(mQueryCriteria);
                              onLoadRecyclerListView(responseList, currentOffset, false, 7);
                              hideSimpleLoading();
                          }
                      },500);
                }
                break;
                case 80:
                if (files!=null){
                    // The whole collaborator table is wiped before the insert, so it holds only
                    // the latest response. The fetch record is keyed by the preferred team id, or
                    // by the private space id when there is no team.
                    DataBaseManager.getInstance().deleteRecord("table_collaborator_info",null,null);
                    CollaboratorLoader.insertCollaboratorList(files);
                    APIFetchLoader.insertApiFetchID((ZDocsPreference.instance.getPreferredTeamID()!=null?ZDocsPreference.instance.getPreferredTeamID():ZDocsPreference.instance.getPrivateSpaceID()), docsId, 80);
                }
                break;

                case 81:
                if (files!=null){
                    // Leaves sub-folder mode before the list is reset and reloaded. The fetch
                    // record is keyed by the collaborator's email when one is selected, otherwise
                    // by docsId.
                    isSubFolderFiles = false;
                    mWorkDriveListAdapter.isSubFolderFilesList(false);
                    resetRecyclerView(null);
                    onLoadRecyclerListView(files,currentOffset,false,8);
                    APIFetchLoader.insertApiFetchID((mCollaboratorsObject!=null?mCollaboratorsObject.getEmailId():docsId), docsId, 81);
                }
                break;

            case 79:
                if (files!=null){
                    deleteMultipleFilesObjectsFromList(files);

                }
                visibleNormalMenu();
                removeSelectedItems();
                hideSimpleLoading();
                break;

            case 87:
                // The first private space in the response becomes the current one. Rows are stored
                // only when a User is passed in. With local breadcrumbs the initial list load is
                // skipped. An empty response shows the no-files view instead.
                if (files.size()>0) {
                    privateSpaceObject = (PrivateSpace) files.get(0);
                    if (object != null) {
                        PrivateSpaceLoader.insertPrivateSpaceList(files, docsId, ((User) object).getId(), 4);
                    }
                    if(!isLocalBreadCrumbs){
                        loadInitialValues(mItemType,currentOffset);
                    }
                    PrivateSpaceLoader.insertPrivateSpaceAPIFetchDetails(files);
                }else {
                    showLottieNoFilesView();
                    hideSimpleLoading();
                }

                break;

            case 106:
                PexParentInfo parentInfo = (PexParentInfo)object;

                if (parentInfo!=null && parentInfo.getTeamId()!=null){
                    FilesLoader.insertFilesList(files);
                }else {
                    FilesLoader.insertFilesList(files);
                }
                // Outside type 47, incoming files are added only in two cases. Either their parent
                // and library match the open folder, or their library is the current private
                // space.
                if(mItemType!=47){
                    if (parentInfo!=null && mFilesObject!=null && parentInfo.getParentID().equalsIgnoreCase(mFilesObject.getParentId()) && parentInfo.getLibraryId().equalsIgnoreCase(mFilesObject.getLibraryId())){
                        mWorkDriveListAdapter.addAllFilesList(files,true);
                    }else if (parentInfo!=null && privateSpaceObject!=null && parentInfo.getLibraryId().equalsIgnoreCase(privateSpaceObject.getPrivatespaceId())){
                        mWorkDriveListAdapter.addAllFilesList(files,true);
                    }
                }

                break;
            case 117:

                for (Object fileObject : files) {
                    Files fileObjects = (Files) fileObject;
                    // Unlike the delete case, rows are kept and only their status column is
                    // updated. The items still leave the visible list.
                    DataBaseManager.getInstance().updateSingleIntRecord("table_files_info", "file_status", fileObjects.status, "file_id = ? AND file_parent_id = ? ", new String[]{fileObjects.getResourceId(), fileObjects.getParentId()});
                }
                if (mWorkDriveListAdapter != null) {
                    mWorkDriveListAdapter.removeFilesList(files);
                }
                hideSimpleLoading();
                removeSelectedItems();
                visibleMultiSelectionMenu(-1);
                visibleToolbarTitle();
                stopRefreshingLayouts();
                break;

            case 4008:
                for (Files fileObject:(List<Files>) files){
                    // The favorite flag is stored as "1" or "0". The row is read back so the
                    // adapter receives the stored copy. A null favorite value would fail on
                    // unboxing.
                    int favoriteValue = fileObject.favorite.booleanValue() ? 1 : 0;
                    DataBaseManager.getInstance().updateQuery("table_files_info","file_favorite", String.valueOf(favoriteValue),"file_id",fileObject.getResourceId());
                    Files updatedObject = (Files)DataBaseManager.getInstance().getRow("table_files_info","file_id = ?",new String[]{String.valueOf(fileObject.getResourceId())},false);
                    if (updatedObject!=null){
                        mWorkDriveListAdapter.updateFileObject(updatedObject);
                    }
                }
                break;
            case 4010:
                // Only the first parent entry is used, so the message must carry at least one.
                // Only a FOLDER parent rewrites the parent and library ids. The moved files are
                // then removed from the visible list.
                PexParentInfo pexParentInfo1 = (PexParentInfo)((PexCrossProductMessageResponse)object).getPexParentInfo().get(0);
                if (pexParentInfo1!=null && pexParentInfo1.getParentResourceGroup().equals("FOLDER")){
                    for (Files fileObject:(List<Files>) files){
                        DataBaseManager.getInstance().updateQuery("table_files_info","file_parent_id", pexParentInfo1.getParentID(),"file_id",fileObject.getResourceId());
                        DataBaseManager.getInstance().updateQuery("table_files_info","file_library_id", pexParentInfo1.getLibraryId(),"file_id",fileObject.getResourceId());
                        Files removeObject = (Files)DataBaseManager.getInstance().getRow("table_files_info","file_id = ?",new String[]{String.valueOf(fileObject.getResourceId())},false);
                        mWorkDriveListAdapter.removeFileObject(removeObject);
                    }
                }
                // falls through: files already stored locally are dropped, the rest are inserted and shown
            case 4011:
                PexParentInfo pexParentInfo = (PexParentInfo)((PexCrossProductMessageResponse)object).getPexParentInfo().get(0);
                // This rebuilds the list passed in by the caller in place.
                List<Files> itemToRemove =new ArrayList<>();
                for(Files fileObject:(List<Files>) files){
                    Files removeFileObject = FilesLoader.getFileObject(fileObject.getResourceId());
                    if(removeFileObject!=null){
                        itemToRemove.add(removeFileObject);
                    }
                }
                files.removeAll(itemToRemove);
                // Nothing is inserted or shown when every file was already stored or the parent
                // info is null. The -1 offset is passed on as it stands.
                if (files.size()>0 && pexParentInfo!=null) {
                    FilesLoader.insertFilesList(files);
                    onLoadRecyclerListView(files, -1, false, 9);

                }

                break;

            case 4007:
                // The files are stored, then removed from the visible list.
                FilesLoader.insertFilesList(files);
                mWorkDriveListAdapter.removeFilesList(files);
                break;

            case 4016:
                FilesLoader.insertFilesList(files);
                break;
            default:
                // Unhandled types only hide the loading indicator.
                hideSimpleLoading();
                break;
        }
    }

}
