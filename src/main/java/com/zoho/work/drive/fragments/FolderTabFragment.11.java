package com.zoho.work.drive.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.ZDocsUploads;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.IDocsDBCursorListener;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IDocsMultiSelectionMenuListener;
import com.zoho.work.drive.interfaces.IFilesViewPreferenceListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import java.util.ArrayList;
import java.util.List;

public class FolderTabFragment<T> extends BaseFragment  implements View.OnClickListener, IDocsListSelectionListener,
        IResourceTrashListener, IDocsApiResponseListener,  LoaderManager.LoaderCallbacks<Cursor>, IDocsDBCursorListener,
        IActivityFragMenuListener, View.OnKeyListener, IMultiSelectionListener, IFolderNavigationListener,SwipeRefreshLayout.OnRefreshListener
        ,IDocsBooleanListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener {

    public WorkDriveListAdapter mWorkDriveListAdapter;
    private RecyclerView horizontalRecyclerView;
    private LinearLayout folderNavigationLayout;
    public int currentOffset = 0;
    public int loopCount = 0;
    public String workspaceID = null;
    public String currentFolderID = null;
    private Files mFilesObject = null;
    private Files searchedFolder = null;
    private Files mNewlyCreatedSubFolder = null;
    private Workspace mWorkspaceObject = null;
    public ArrayList<String> folderNavigationListID = new ArrayList<>();
    private FolderNavigationAdapter folderNavigationAdapter;
    private IActivityAttachListener onAttachListener;
    private List<BreadCrumbs> mSearchBreadCrumbsList;
    private IDocsMultiSelectionMenuListener iDocsMultiSelectionMenuListener;
    private IFilesViewPreferenceListener iFilePreferenceInfoListener;
    private boolean isSortByCreateTime=false;
    private String sortOrderValue=null;
    private QueryCriteria mQueryCriteria=null;
    private List<String> folderFilteringList=new ArrayList<>();

    @Override
    public void updateListWithCriteria(QueryCriteria queryCriteria, String transitionName, String tabName, boolean isBackPress,boolean isNewFilter) {
        mQueryCriteria=queryCriteria;
        // Only a case-insensitive "asc" gives ascending order; a null or any other value falls
        // back to "desc".
        if(queryCriteria.sortOrder!=null && queryCriteria.sortOrder.equalsIgnoreCase("asc")){
            sortOrderValue="asc";

        }else{
            sortOrderValue="desc";
        }
        // Each "folder" filter value records the current folder as folder-filtered; any other
        // value drops it from that list. Nothing is recorded when no folder ID can be resolved.
        List<String> filterValueList=queryCriteria.getFilterValue();

        String folderID=getCurrentFolderID();
        if(folderID!=null){
            for(String filterValue :filterValueList){

               if(filterValue.equalsIgnoreCase("folder")){
                   folderFilteringList.add(folderID);
                   PrintLogUtils.getInstance().printLog(1,getClass().getName(),
                           "-----Check FolderTabFragment Filter updateListWithCriteria filterValue 1:"+filterValue+":"+folderID);

               }else{
                   PrintLogUtils.getInstance().printLog(1,getClass().getName(),
                           "-----Check FolderTabFragment Filter updateListWithCriteria filterValue 2:"+filterValue);
                   if(folderFilteringList.contains(folderID)){
                       folderFilteringList.remove(folderID);
                   }
               }
            }

        }

        // Filtering runs on every call, but the sort preference is sent only for a new filter, so
        // reapplying an existing filter (for example on back press) does not send it again.
        performDocsFilesFiltering(queryCriteria);
        if(isNewFilter){
            performSortByBatch(queryCriteria);
        }

    }

    /**
     * Sends the chosen sort type and order for the open folder, or for the workspace root when no
     * folder is open. Nothing is sent when offline, when the criteria are null, or when neither
     * object is set.
     */
    private void performSortByBatch(final QueryCriteria queryCriteria) {
        if (NetworkUtil.isOnline()) {
            if(queryCriteria!=null) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        ViewPreferenceInfo viewPreferenceInfo = new ViewPreferenceInfo();
                        // Fields left null are not set, so they keep the ViewPreferenceInfo
                        // defaults.
                        if (queryCriteria.getSortType() != null) {
                            viewPreferenceInfo.setSortBy(queryCriteria.getSortType());
                        }
                        if (queryCriteria.getSortOrder() != null) {
                            viewPreferenceInfo.setSortOrder(queryCriteria.getSortOrder());
                        }

                        // An open folder takes precedence over the workspace.
                        if (mFilesObject != null) {
                            Files module = new Files();
                            module.setViewPref(viewPreferenceInfo);
                            DocsSdkApiFetch.getFilesSortOrderBatchCall(module, mFilesObject.getResourceId(), FolderTabFragment.this, 135, zTeamDriveAPIConnector);
                        } else if (mWorkspaceObject != null) {
                            Workspace module = new Workspace();
                            module.setViewPref(viewPreferenceInfo);
                            DocsSdkApiFetch.getTeamFolderFilesSortOrderBatchCall(module, mWorkspaceObject.getWorkspaceId(), FolderTabFragment.this, 134, zTeamDriveAPIConnector);

                        }

                    }
                });
            }
        }

    }


    /**
     * Fetches the filtered and sorted listing for the open folder, or for the workspace when no
     * folder is open. Offline it does nothing, and the loader is not shown.
     */
    private void performDocsFilesFiltering(final QueryCriteria queryCriteria) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    // The loader is shown before the request goes out.
                    showLottieLoaderView();
                    // This only ever raises the flag. A later sort by another field leaves it as
                    // it was.
                    if(queryCriteria!=null && queryCriteria.getSortType()!=null && queryCriteria.getSortType().equalsIgnoreCase("created_time")){
                        isSortByCreateTime=true;
                    }
                    if(mWorkDriveListAdapter!=null){
                        mWorkDriveListAdapter.updateFileFiltering(isSortByCreateTime);
                    }
                    if(mFilesObject!=null) {
                        DocsSdkApiFetch.getSubFolderSortFilterList(mFilesObject, queryCriteria, FolderTabFragment.this, 77, "files", zTeamDriveAPIConnector);
                    }else{
                        // The workspace is looked up lazily from the local database by workspaceID
                        // when it has not been set.
                        if (mWorkspaceObject == null) {
                            mWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workspaceID});
                        }
                        DocsSdkApiFetch.getSortFilterList(mWorkspaceObject, queryCriteria, FolderTabFragment.this, 40, "files", zTeamDriveAPIConnector);

                    }



                }
            });


        }

    }


    @Override
    public void updateLayoutManager() {
        setLayoutManager();
    }

    @Override
    public void launchManageWorkspace() {
        // The role is passed only when the workspace object is known; otherwise the argument is
        // absent.
        Bundle manageWorkspaceBundle = new Bundle();
        manageWorkspaceBundle.putString("workspace_id", workspaceID);
        if(mWorkspaceObject!=null)
        manageWorkspaceBundle.putInt("user_current_role_in_ws",mWorkspaceObject.getRoleId());


        Fragment mFragment = new ManageWorkspaceFragment();
        mFragment.setArguments(manageWorkspaceBundle);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // add rather than replace keeps this fragment alive underneath, and the back stack entry
        // lets back remove the manage screen.
        ft.add(com.zoho.work.drive.R.id.main_fragment, mFragment, "manageWorkSpace");
        ft.addToBackStack(null);

        ft.commit();


    }

    @Override
    public void updateUiForSyncedRecord(PexCrossProductMessageResponse pexCrossProductMessage) {
        super.updateUiForSyncedRecord(pexCrossProductMessage);
        // For a rename, the local row is updated only when the resource is already in the list.
        // Otherwise the file is fetched from the server.
        if("RENAME".equals(pexCrossProductMessage.getoPERATION())){
            if(mWorkDriveListAdapter.getListValues()!=null) {
                if (pexCrossProductMessage.getaUDITINFO() != null && pexCrossProductMessage.getaUDITINFO().getNewName() != null) {
                    List<Files> filesList = mWorkDriveListAdapter.getListValues();
                    // loopCount is a field used as the loop index. It equals the list size after
                    // the loop only when no row matched, because break leaves it smaller.
                    for (loopCount = 0; loopCount < filesList.size(); loopCount++) {
                        if (filesList.get(loopCount).getResourceId().equals(pexCrossProductMessage.getrESOURCEID())) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check FolderTabFragment wmsPexCrossProductMessage wmsRenameMsg Constants.PEX_RENAME Updating the value and starting the loader:" + pexCrossProductMessage.getaUDITINFO().getNewName());
                            DataBaseManager.getInstance().updateQuery("table_files_info", "file_name", pexCrossProductMessage.getaUDITINFO().getNewName(), "file_id", pexCrossProductMessage.getrESOURCEID());
                            // Reloads the parent's rows from the database so the new name shows.
                            startDbLoader(pexCrossProductMessage.getpARENTID(), currentOffset, 9, false, true);
                            break;
                        }
                    }
                    if (loopCount == filesList.size()) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                "-----Check FolderTabFragment wmsPexCrossProductMessage wmsRenameMsg Constants.PEX_RENAME item not found hence refreshing list programmatically-------");
                        getFileFromServer(pexCrossProductMessage.getrESOURCEID(), 50, null,null);
                    }

                }
            }
        }
        // Runs for every synced message, including renames that were already handled above.
        startDbLoader(pexCrossProductMessage.getpARENTID(), currentOffset, 10, false, true);
    }

    /**
     * Requests a single file from the server; the result comes back to this fragment tagged with
     * responseType. Offline it does nothing.
     */
    public void getFileFromServer(final String fileID, final int responseType, final String oldResourceId, final PexCrossProductMessageResponse pexCrossProductMessage) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    DocsSdkApiFetch.getFileObjectListener(fileID, FolderTabFragment.this, responseType, zTeamDriveAPIConnector);
                }
            });
        }
    }

    public void getFileFromServer(final String fileID, final int responseType) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    DocsSdkApiFetch.getFileObjectListener(fileID, FolderTabFragment.this, responseType, zTeamDriveAPIConnector);
                }
            });
        }
    }




    /**
     * Precedence: explicit currentFolderID, then the open files object if it is a folder, then the
     * workspace root. Returns null only when all three are unset.
     */
    public String getCurrentFolderID() {
        if (currentFolderID != null)
            return currentFolderID;

        else if (mFilesObject != null && mFilesObject.getIsFolder())
            return mFilesObject.getResourceId();

        else
            return workspaceID;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Always returns false, so the back key is never consumed here and normal back handling
        // still runs.
        if (event.getAction() == KeyEvent.ACTION_UP)

        {
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                if (folderNavigationListID != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onKey:"+folderNavigationListID.size());

                }
                return false;

            }
        }


        return false;
    }

    public void onMultiSelectionAPI(List<Files> list, int i) {
        // Only response type 49 is handled here. The selection is cleared even when the list is
        // null.
        if(i==49){
            if(list!=null) {
                FilesLoader.insertFilesList(list);
                mWorkDriveListAdapter.updateFilesList(list);
            }
            removeSelectedItems();
        }
    }


    /**
     * Rebuilds folderNavigationListID from a breadcrumb trail and, when navigated, opens
     * fileObject. Entries must come root first, because each branch depends on IDs found in
     * earlier entries.
     */
    private void parseBreadCrumbs(List<BreadCrumbs> mBreadCrumbsList, Files fileObject, boolean isNavigated, int checkFromDoubleClick) {
        if (mBreadCrumbsList != null && !mBreadCrumbsList.isEmpty()) {
            int count = 0;
            int parentIDTotal = 0;
            String deleleParentID = null;
            String firstParentID = null;
            String secondParentID = null;


            // Only the first breadcrumb trail is used
            BreadCrumbs mBreadCrumbs = mBreadCrumbsList.get(0);
            List<ParentId> mParentIdList = mBreadCrumbs.getParentId();
            if(mParentIdList!=null){
                parentIDTotal = mParentIdList.size();
            }

            if(folderNavigationListID!=null) {
                folderNavigationListID.clear();
            }

            // The entry whose base parent is "-1" or the enterprise ID is the root. Its direct
            // child is the first level. Every later entry becomes a navigation item, skipping
            // duplicates. For example, with A(base -1), B(base A), C(base B), D(base C), the root
            // is A, the first level is B, and the list is [C, D].
            for (ParentId mParentID : mParentIdList) {
                if(mParentID.getBaseParentId().equalsIgnoreCase("-1")
                        || (ZDocsUserPreference.instance.getEnterpriseID()!= null &&  mParentID.getBaseParentId().equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID()))) {
                    deleleParentID = mParentID.getResourceId();
                } else if (deleleParentID != null && mParentID.getBaseParentId().equalsIgnoreCase(deleleParentID)) {
                    firstParentID = mParentID.getResourceId();
                } else if (firstParentID != null) {
                    count++;
                    secondParentID = mParentID.getResourceId();
                    if(folderNavigationListID!=null && !folderNavigationListID.contains(secondParentID)){
                        folderNavigationListID.add(secondParentID);
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment parseBreadCrumbs SubFolder Details 2:"+mParentID.getName()+":"+count+":"+parentIDTotal);
                    }

                }
            }

            // The searched folder goes last, after its ancestors, so it is the deepest item.
            if(searchedFolder!=null && folderNavigationListID!=null){
                folderNavigationListID.add(searchedFolder.getResourceId());
            }else{
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment parseBreadCrumbs searchedFolder NULL-----");
            }

            // The adapter is created only once, when it is null. clearAllValues and
            // updateWorkspaceFiles null it so that the next trail builds a fresh adapter and
            // attaches it to the RecyclerView.
            if (folderNavigationAdapter == null) {
                folderNavigationAdapter = new FolderNavigationAdapter(folderNavigationListID, getActivity(), this);
                horizontalRecyclerView.setAdapter(folderNavigationAdapter);
                folderNavigationLayout.setVisibility(View.VISIBLE);
                if(folderNavigationListID!=null){
                    // Scrolls to the last, deepest item.
                    horizontalRecyclerView.scrollToPosition(folderNavigationListID.size()-1);
                }

            } else {
                folderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
            }

            if (isNavigated && fileObject != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment gotoSearchSubFolder folderNavigationListID 1:"+checkFromDoubleClick+":"+folderNavigationListID.size()+":"+fileObject.name);
                onSubFolderClicked(fileObject.getResourceId(), fileObject);
            }else{
                // When not navigating, the bar is hidden even though the list was rebuilt.
                if(folderNavigationLayout!=null) {
                    folderNavigationLayout.setVisibility(View.GONE);
                }
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment gotoSearchSubFolder folderNavigationListID 2:"+checkFromDoubleClick+":"+folderNavigationListID.size()+":"+isNavigated);
            }


        }else{
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment parseBreadCrumbs NULL-----------");
        }

    }


    public FolderNavigationAdapter getFolderNavigationAdapter() {
        return this.folderNavigationAdapter;
    }

    /**
     * Resets all folder, workspace, filter and navigation state. The sort-by-created-time flag is
     * not reset.
     */
    public void clearAllValues() {
        mFilesObject = null;
        mNewlyCreatedSubFolder = null;
        searchedFolder = null;
        mWorkspaceObject = null;
        workspaceID = null;
        currentFolderID = null;
        clearAdapterListValues();
        folderNavigationAdapter = null;
        if(folderNavigationListID!=null) {
            folderNavigationListID.clear();
        }
        mQueryCriteria=null;
    }

    /**
     * mWorkspaceObject must be non-null; its ID becomes workspaceID. Earlier state is cleared
     * before the new workspace is assigned, so nothing from the previous workspace survives.
     */
    public void updateWorkspaceFiles(Workspace mWorkspaceObject, boolean isNewlyCreated, Files mSearchedFolder, List<BreadCrumbs> mSearchBreadcrumbsList) {
        boolean isSearchResultFolder = false;
        mFilesObject = null;
        mNewlyCreatedSubFolder = null;
        searchedFolder = null;
        this.mWorkspaceObject = null;
        workspaceID = null;
        currentFolderID = null;
        mQueryCriteria=null;

        mSearchBreadCrumbsList = mSearchBreadcrumbsList;

        clearAdapterListValues();
        this.mWorkspaceObject = mWorkspaceObject;
        workspaceID = this.mWorkspaceObject.getWorkspaceId();


        if(folderNavigationListID!=null) {
            folderNavigationListID.clear();
        }


        folderNavigationAdapter = null;

        // A searched folder with breadcrumbs opens with its navigation trail. Without breadcrumbs
        // it opens directly. A non-folder search result opens nothing.
        if (mSearchedFolder != null && mSearchedFolder.getIsFolder() && mSearchBreadCrumbsList != null) {
            isSearchResultFolder = true;
            searchedFolder = mSearchedFolder;
            parseBreadCrumbs(mSearchBreadCrumbsList, mSearchedFolder, true, 4);


        } else if (mSearchedFolder != null && mSearchedFolder.getIsFolder()) {
            isSearchResultFolder = true;
            onSubFolderClicked(mSearchedFolder.getResourceId(), mSearchedFolder);
        }
        // Initial data loads only for a newly created workspace that did not come from search.
        if (!isSearchResultFolder) {
            if (isNewlyCreated)
                loadInitialData(2, workspaceID);
        }

    }

    public void updateWorkspaceObject(Workspace mWorkspaceObject) {
        this.mWorkspaceObject = mWorkspaceObject;

    }

    public void updateFilesObject(Files mFilesObject) {
        this.mFilesObject = mFilesObject;
    }


    public  void updateFragmentMenuListener(){
        if(getActivity() instanceof MainActivity){
            ((MainActivity) getActivity()).setActivityFragmentMenuListener(this);
        }
    }

    public void doFileUpload() {
        // Uploads go into the open files object, or into the workspace root when none is set.
        String parentId = workspaceID;
        if (mFilesObject != null)
            parentId = mFilesObject.getResourceId();
        ZDocsUploads.fileUploadStartActivityForResult(workspaceID, parentId, 2011, onAttachListener, getActivity());

    }


    public void onFileUploadFinished(String parentId,final String documentId,String displayName,boolean isCurrentFolder) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                DocsSdkApiFetch.getFileObjectListener(documentId, FolderTabFragment.this, 76, zTeamDriveAPIConnector);
            }
        });


    }

    @Override
    public void onRowIconClicked(int position) {
        if(mWorkDriveListAdapter!=null) {
            toggleSelection(position);
        }

    }

    @Override
    public void onRowIconLongClicked(int position) {
        if(mWorkDriveListAdapter!=null) {
            toggleSelection(position);
        }
    }

    /**
     * The menu listener must be set through onMultiSelectionMenuListener before any row is
     * toggled.
     */
    private void toggleSelection(int position) {
        mWorkDriveListAdapter.toggleSelection(position);
        int selectedCount = -1;
        if(mWorkDriveListAdapter!=null){
            selectedCount = mWorkDriveListAdapter.getSelectedItemCount();
        }

        // Sync is offered if any selected file has status 4.
        boolean enableForSync = false;
        for (Files mFiles :mWorkDriveListAdapter.getSelectedList()) {
            if (mFiles.status.intValue() == 4) {
                enableForSync = true;
                break;
            }
        }
        // With nothing selected the menu is closed and the count passed is -1.
        if (selectedCount > 0) {
            iDocsMultiSelectionMenuListener.isMultiSelectionMenuChange(true, selectedCount, false, enableForSync);
        } else {
            iDocsMultiSelectionMenuListener.isMultiSelectionMenuChange(false, -1, false, enableForSync);

        }
    }

    public void removeSelectedItems() {
        if(mWorkDriveListAdapter!=null) {
            mWorkDriveListAdapter.clearSelections();
        }
    }

    public void onMultiSelectionMenuListener(IDocsMultiSelectionMenuListener iDocsMultiSelectionMenuListener) {
        this.iDocsMultiSelectionMenuListener = iDocsMultiSelectionMenuListener;
    }

    public void onFilePreferenceListener(IFilesViewPreferenceListener iFilesViewPreferenceListener) {
        this.iFilePreferenceInfoListener = iFilesViewPreferenceListener;
    }

    /**
     * Unlike getCurrentFolderID, this ignores currentFolderID and does not check whether
     * mFilesObject is a folder.
     */
    public String getParentID() {
        if(mFilesObject!=null) {
            return mFilesObject.getResourceId();
        }else{
            return workspaceID;
        }
    }
}
