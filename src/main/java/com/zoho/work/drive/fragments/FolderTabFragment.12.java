package com.zoho.work.drive.fragments;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.IDocsDBCursorListener;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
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
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that lists a workspace or folder, keeps the breadcrumb bar in sync and applies server
 * push (WMS) events to the list. Each server request passes this fragment as its listener,
 * together with its own integer code.
 */
public class FolderTabFragment<T> extends BaseFragment implements View.OnClickListener, IDocsListSelectionListener, IResourceTrashListener,
        IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>, IDocsDBCursorListener, IActivityFragMenuListener, View.OnKeyListener,
        IMultiSelectionListener,IFolderNavigationListener, SwipeRefreshLayout.OnRefreshListener, IDocsBooleanListener, IZohoIAMListener, IPermissionListener,
        WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener {

    /**
     * Static, so one subscription is shared by every instance; disposing it on navigation cancels
     * work started by any instance of this fragment.
     */
    public static Disposable mDisposable;
    private FolderNavigationAdapter folderNavigationAdapter;
    private LinearLayout folderNavigationLayout;
    private RecyclerView horizontalRecyclerView;
    private IFilesViewPreferenceListener iFilePreferenceInfoListener;
    private boolean mInitialLoading;
    public WorkDriveListAdapter mWorkDriveListAdapter;
    public int currentOffset = 0;
    public String workspaceID = null;
    public String currentFolderID = null;
    private Files mFilesObject = null;
    private Files mNewlyCreatedSubFolder = null;
    private Workspace mWorkspaceObject = null;
    /**
     * Breadcrumb IDs in click order, without duplicates. It is replaced with a new list rather
     * than cleared, so a list already handed to the preference listener is left unchanged.
     */
    public ArrayList<String> folderNavigationListID = new ArrayList<>();
    private boolean isRefreshingClicked = false;
    private boolean isSortByCreateTime = false;
    private String sortByValue = null;
    private String sortOrderValue = null;
    private String filterByValue = null;
    private QueryCriteria mQueryCriteria = null;
    private List<String> folderFilteringList = new ArrayList<>();

    /**************************ZWMS onEvent Listener*********************/
    public void onFileThumbnailCreated(PexCrossProductMessageResponse pexResponse) {
        // Only events whose parent is the current workspace or the shown folder are handled,
        // compared case-insensitively. With no folder object, only the workspace root can match.
        if (pexResponse.getrESOURCEID()!=null && pexResponse.getpARENTID()!=null &&
                (pexResponse.getpARENTID().equalsIgnoreCase(workspaceID) || (mFilesObject!=null && pexResponse.getpARENTID().equalsIgnoreCase(mFilesObject.getResourceId())))) {
            // The local database is tried first, so a row that already exists is updated in place
            // without a network call.
            Files mFileObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[] {pexResponse.getrESOURCEID()});
            if(mFileObject != null && mWorkDriveListAdapter !=null){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment onFileThumbnailCreated 1:"+mFileObject.name);
                toUpdateFileObject(mFileObject, false);
            }else if(mFileObject==null && NetworkUtil.isOnline()){
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment onFileThumbnailCreated 2:"+pexResponse.getrESOURCEID());
                        DocsSdkApiFetch.getFileObjectListener(pexResponse.getrESOURCEID(),FolderTabFragment.this,123,connector);
                    }
                });
            }
        }
    }

    /**
     * Always refetches by resource ID and does nothing when that ID is null; the files argument is
     * not read.
     */
    public void updateUiFromSyncedData(Files files, PexCrossProductMessageResponse pexResponse) {
        if (pexResponse.getrESOURCEID() != null )
            getFileFromServer(pexResponse.getrESOURCEID(),105,null,null);
    }

    public void getWMSBatchFileFromServer(PexCrossProductMessageResponse pexMessage){
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                // TRASH is checked before every other operation and does not depend on parent
                // info. It batch-syncs the first parent if one is present, otherwise fetches the
                // single file, otherwise only logs.
                if(pexMessage.getoPERATION().equals("TRASH")){
                    if(pexMessage.getPexParentInfo()!=null && pexMessage.getPexParentInfo().size()>0){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer TRASH---------");
                        DocsSdkApiFetch.getFilesForBatchSync(pexMessage.getPexParentInfo().get(0).getParentID(),pexMessage.getActionID(),pexMessage,FolderTabFragment.this,4007,connector);
                    }else if(pexMessage.getrESOURCEID()!=null){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer TRASH File ID:"+pexMessage.getrESOURCEID());
                        getFileFromServer(pexMessage.getrESOURCEID(),76,null,null);
                    }else{
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer TRASH NULL---------");
                    }
                }
                else if(pexMessage.getPexParentInfo()!=null && (pexMessage.getoPERATION().equals("MARK_FAVORITE") || pexMessage.getoPERATION().equals("REMOVE_FAVORITE"))){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer MARK_FAVORITE---------");
                    DocsSdkApiFetch.getFilesForBatchSync(pexMessage.getPexParentInfo().get(0).getParentID(),pexMessage.getActionID(),pexMessage,FolderTabFragment.this,4008,connector);
                }
                else if(pexMessage.getoPERATION().equals("MOVE")){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer MOVE---------");
                    // MOVE syncs by the library ID of the first source parent, not by the parent
                    // folder ID.
                    DocsSdkApiFetch.getFilesForBatchSync(pexMessage.getPexSourceParentInfo().get(0).getLibraryId(),pexMessage.getActionID(),pexMessage,FolderTabFragment.this,4010,connector);
                }else if(pexMessage.getPexParentInfo()!=null && pexMessage.getoPERATION().equals("COPY")){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer COPY---------");
                    PexParentInfo pexParentInfo = pexMessage.getPexParentInfo().get(0);
                    // A copy into a sub folder of this workspace syncs that folder; anything else
                    // syncs the library root. Example: library W1 equals workspaceID and parent F9
                    // gives a sync of F9; parent W1 gives a sync of W1.
                    if(pexParentInfo.getLibraryId().equals(workspaceID) && !pexParentInfo.getLibraryId().equals(pexParentInfo.getParentID())) {
                        DocsSdkApiFetch.getFilesForBatchSync(pexParentInfo.getParentID(), pexMessage.getActionID(), pexMessage, FolderTabFragment.this, 4011, connector);
                    }else{
                        DocsSdkApiFetch.getFilesForBatchSync(pexParentInfo.getLibraryId(), pexMessage.getActionID(), pexMessage, FolderTabFragment.this, 4011, connector);
                    }
                }
                else if(pexMessage.getPexParentInfo()!=null && pexMessage.getoPERATION().equalsIgnoreCase("RESTORE")){
                    PexParentInfo pexParentInfo = pexMessage.getPexParentInfo().get(0);
                    // Restore is fetched only for a workspace or folder parent group,
                    // case-insensitive; other groups are only logged.
                    if(pexParentInfo!= null && (pexParentInfo.getParentResourceGroup().equalsIgnoreCase("workspace") || pexParentInfo.getParentResourceGroup().equalsIgnoreCase("folder"))){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer File Restore:"+pexParentInfo.getParentID()+":"+pexMessage.getActionID());
                        DocsSdkApiFetch.getFilesListBasedOnWMSActionID(pexParentInfo,pexParentInfo.getParentID(),pexMessage.getActionID(),FolderTabFragment.this,106,connector);
                    }else{
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer File Restore NULL-----");
                    }
                }else if(pexMessage.getoPERATION().equalsIgnoreCase("MARK_AS_COMPLETE")){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer PEX_MARK_AS_COMPLETE:"+pexMessage.getrESOURCEID()+":"+pexMessage.geteVENTID());
                    DocsSdkApiFetch.getFileObjectListener(pexMessage.getrESOURCEID(),FolderTabFragment.this,107,connector);
                }
                else if(pexMessage.getPexParentInfo()!=null && pexMessage.getoPERATION().equalsIgnoreCase("DELETE")){
                    PexParentInfo pexParentInfo = pexMessage.getPexParentInfo().get(0);
                    // Same folder-or-library choice as COPY, e.g. library W1 with parent F9 syncs
                    // F9.
                    if(pexParentInfo.getLibraryId().equals(workspaceID) && !pexParentInfo.getLibraryId().equals(pexParentInfo.getParentID())) {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer PEX_DELETE 1---------");
                        DocsSdkApiFetch.getFilesForBatchSync(pexParentInfo.getParentID(), pexMessage.getActionID(), pexMessage, FolderTabFragment.this, 4016, connector);
                    }else{
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer PEX_DELETE 2---------");
                        DocsSdkApiFetch.getFilesForBatchSync(pexParentInfo.getLibraryId(), pexMessage.getActionID(), pexMessage, FolderTabFragment.this, 4016, connector);
                    }
                }
                else{
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer Else------");
                }
            }
        });
    }

    public void getZohoWorkDriveSettingsObject(PexCrossProductMessageResponse pexMessage) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                // The connector is obtained first and the online check runs inside the callback;
                // offline, the event is dropped without retry.
                if (NetworkUtil.isOnline()) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getZohoWorkDriveSettingsObject:"+pexMessage.getrESOURCEGROUP()+":"+pexMessage.gettEAMID());
                    DocsSdkApiFetch.getWorkspaceSettingsObject(pexMessage.gettEAMID(), FolderTabFragment.this, 120, connector);
                }
            }
        });
    }

    /**************************Refresh List*******************************/

    private void refreshList(){
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment refreshList---------");
        // Deleting the fetch record makes the next load treat this location as not yet fetched. A
        // folder is keyed by its resource and parent IDs, the workspace root by workspaceID twice.
        // With neither present nothing is deleted, but the load still runs.
        isRefreshingClicked=true;
        if(mFilesObject!=null && mFilesObject.getIsFolder()){
            APIFetchLoader.deleteSingleRecord(mFilesObject.getResourceId(),mFilesObject.getParentId());
        }else if(workspaceID!=null){
            APIFetchLoader.deleteSingleRecord(workspaceID,workspaceID);
        }
        loadInitialData(3,workspaceID);
    }

    /**************************Folder Navigation***************************************/

    @Override
    public void onRootFolderClicked(String rootFolderID, Workspace addedWorkspace, Files files) {
        PrintLogUtils.getInstance().printLog(2,getClass().getName(),"-----Check FolderTabFragment Filter onRootFolderClicked: Jordanlee");
        // Cleared so that reopening the same sub folder after returning to the root is not stopped
        // by the same-folder check.
        currentFolderID = null;
        isRefreshingClicked=false;
        if(isAdded()){
            // Pending work and the old loader are stopped only while the fragment is attached,
            // before the new loader starts.
            if(mDisposable!=null)
                mDisposable.dispose();
            destroyFilesLoader();
            hideRefreshLoader();
            stopPullDownToRefresh();
        }
        if(iFilePreferenceInfoListener!=null){
            iFilePreferenceInfoListener.onClearListSelected();
        }
        // The root takes the workspace's view preference; without a workspace object the previous
        // folder's sort values stay in force.
        if(mWorkspaceObject!=null){
            sortByValue = mWorkspaceObject.getViewPref().getSortBy();
            sortOrderValue = mWorkspaceObject.getViewPref().getSortOrder();
            filterByValue = mWorkspaceObject.getViewPref().getFilteredBy();
            PrintLogUtils.getInstance().printLog(2,getClass().getName(),"-----Check FolderTabFragment Filter onRootFolderClicked:"+sortByValue+":"+filterByValue+":"+sortOrderValue);
        }
        // Only ever set to true here; a later sort other than created_time leaves it as it is.
        if(sortByValue!=null && sortByValue.equalsIgnoreCase("created_time")){
            isSortByCreateTime=true;
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment loadInitialData isSortByCreateTime 3:"+isSortByCreateTime);
        }
        if(iFilePreferenceInfoListener!=null)
            iFilePreferenceInfoListener.onFileClickViewPreference(sortByValue,sortOrderValue,filterByValue);
        // The root load always passes true for the API fetch flag.
        startDbLoader(workspaceID, currentOffset, 11, isFolderFileFiltering(rootFolderID), true);
        folderNavigationListID = new ArrayList<>();
        if (folderNavigationAdapter != null)
            folderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
        // No null check: the navigation layout must already be bound when this runs.
        folderNavigationLayout.setVisibility(View.GONE);
        clearBreadCrumbsList();
    }

    public void clearFolderNavigation(){
        folderNavigationListID = new ArrayList<>();
        if (folderNavigationAdapter != null)
            folderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
        folderNavigationLayout.setVisibility(View.GONE);
    }

    public void removeFolderFileFiltering(){
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment removeFolderFileFiltering------");
        folderFilteringList.clear();
    }

    /********************Check if the file need Filtering*******************/
    public boolean isFolderFileFiltering(String fileID){
        // Null and empty IDs are never filtered; only IDs held in folderFilteringList are.
        if(fileID==null){
            return false;
        }else if(TextUtils.isEmpty(fileID)){
            return false;
        }else{
            if(folderFilteringList.contains(fileID)){
                return true;
            }else
                return false;
        }
    }

    /**
     * Adding Files to FolderTabFragment BreadCrumbs
     */

    @Override
    public void onSubFolderClicked(String fileID, Files files) {
        if(iFilePreferenceInfoListener!=null){
            iFilePreferenceInfoListener.onClearListSelected();
        }
            if(fileID != null && files!=null) {
                // A repeat click returns early, after selection is cleared but before the loaders
                // are touched. This path also skips the reset of the new-folder marker and query
                // criteria at the end.
                if(fileID.equalsIgnoreCase(currentFolderID)){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment onSubFolderClicked Same folder clicked------"+files.name+":"+fileID);
                    return;
                }
                if(isAdded()){
                    if(mDisposable!=null)
                        mDisposable.dispose();
                    destroyFilesLoader();
                    hideRefreshLoader();
                    stopPullDownToRefresh();
                }
                showLottieLoaderView();
                // The list is reset for the clicked item before currentFolderID moves to it.
                resetRecyclerView(files);
                currentFolderID=fileID;
                sortByValue = files.getViewPref().getSortBy();
                sortOrderValue = files.getViewPref().getSortOrder();
                filterByValue = files.getViewPref().getFilteredBy();
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment onSubFolderClicked Filter:"+sortByValue+":"+filterByValue+":"+sortOrderValue);
                if(sortByValue!=null && sortByValue.equalsIgnoreCase("created_time")){
                    isSortByCreateTime=true;
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment onSubFolderClicked loadInitialData isSortByCreateTime 3:"+isSortByCreateTime);
                }
                if(iFilePreferenceInfoListener!=null)
                    iFilePreferenceInfoListener.onFileClickViewPreference(sortByValue,sortOrderValue,filterByValue);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment onSubFolderClicked Name:"+files.name+":"+fileID);
                // The breadcrumb is added before the loader starts.
                loadHeaderFiles(fileID, files);
                // A newly created sub folder is recorded as already fetched, so no API fetch is needed for it
                boolean isFetchApiFetch = true;
                // IDs are compared case-insensitively; the fetch record is written at
                // currentOffset.
                if (mNewlyCreatedSubFolder != null && mNewlyCreatedSubFolder.getResourceId().equalsIgnoreCase(files.getResourceId())) {
                    APIFetchLoader.insertApiFetchID(files.getResourceId(),files.getParentId(), currentOffset);
                    isFetchApiFetch = false;
                }
                // A folder loads by its resource ID. Any other item loads by fileID, and only if
                // fileID is non-empty.
                if(files.getIsFolder()){
                    PrintLogUtils.getInstance().printLog(2,getClass().getName(),"----Check FolderTabFragment onSubFolderClicked loadInitialData startDbLoader1:"+mFilesObject.name+":"+mFilesObject.getIsFolder());
                    startDbLoader(files.getResourceId(), currentOffset, 12, isFolderFileFiltering(fileID),isFetchApiFetch);
                }else {
                    if (!TextUtils.isEmpty(fileID)) {
                        PrintLogUtils.getInstance().printLog(2, getClass().getName(), "----Check FolderTabFragment onSubFolderClicked loadInitialData startDbLoader2------");
                        startDbLoader(fileID, currentOffset, 13, isFolderFileFiltering(fileID),isFetchApiFetch);
                    } else {
                        PrintLogUtils.getInstance().printLog(2, getClass().getName(), "-----Check FolderTabFragment onSubFolderClicked gotoSubFolder fileID Empty:" + fileID + ":" + mFilesObject.getResourceId());
                    }
                }
        }else{
            PrintLogUtils.getInstance().printLog(2,getClass().getName(),"-----Check FolderTabFragment onSubFolderClicked NULL----------");
        }
        // Reached on every path except the same-folder return.
        mNewlyCreatedSubFolder = null;
        mQueryCriteria=null;
    }

    /************************Folders Navigation End***********************/

    public void loadHeaderFiles(final String addingFileID,final Files files){

        if (addingFileID != null) {
            folderNavigationLayout.setVisibility(View.VISIBLE);
            if (folderNavigationListID != null) {
                // An ID already in the trail is not added again, and the entries after it are
                // kept.
                if (!folderNavigationListID.contains(addingFileID)) {
                    folderNavigationListID.add(addingFileID);
                }
            } else {
                folderNavigationListID = new ArrayList<>();
                folderNavigationListID.add(addingFileID);
            }
            // The existing adapter is reused only while it is also attached; otherwise a new one
            // is created and attached.
            if (folderNavigationAdapter != null && horizontalRecyclerView.getAdapter()!=null) {
                folderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
            } else {
                folderNavigationAdapter = new FolderNavigationAdapter(folderNavigationListID, getActivity(), FolderTabFragment.this);
                horizontalRecyclerView.setAdapter(folderNavigationAdapter);
            }
            // Size is at least 1 here because the ID was just ensured present, so the bar scrolls
            // to the last crumb.
            horizontalRecyclerView.scrollToPosition(folderNavigationListID.size() - 1);
            if(mInitialLoading){
                // The first load delays the callback by 500 ms. The runnable reads
                // folderNavigationListID when it runs, which may by then be a different list.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(iFilePreferenceInfoListener!=null){
                            iFilePreferenceInfoListener.currentBreadCrumbsList(folderNavigationListID,addingFileID,files);
                        }
                    }
                },500L);
            }else {
                if (iFilePreferenceInfoListener != null) {
                    iFilePreferenceInfoListener.currentBreadCrumbsList(folderNavigationListID, addingFileID, files);
                }
            }
            // Cleared after the first call, so only that first call is delayed.
            mInitialLoading=false;
            setBreadCrumbsList();
        }else{
            // A null ID hides the bar and leaves the trail unchanged.
            folderNavigationLayout.setVisibility(View.GONE);
        }

    }

}
