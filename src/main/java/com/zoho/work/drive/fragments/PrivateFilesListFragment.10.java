package com.zoho.work.drive.fragments;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Collaborators;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.CursorWithBundleData;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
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
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.module.files.filemain.FileListMainFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import java.util.List;

public class PrivateFilesListFragment<T> extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener,
        IDocsApiResponseListener, IDocsUserListener, FabBottomSheet.IDocsFloatingActionsButton,
        LoaderManager.LoaderCallbacks<Cursor>,IActivityFragMenuListener,IMultiSelectionListener,IFileTrashListener,IFolderNavigationListener,DocsWMSSyncManager.DocsWMSListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener, IWDBottomSheetListener {





//<-----------------------------------------------------------------------Declarations----------------------------------------------------------------------->


    private FloatingActionButton floatingActionButton;
    private RecyclerView mRecyclerView;
    private NavigationActionListener navigationActionListener;
    public WorkDriveListAdapter mWorkDriveListAdapter;
    private int mUserEditionType;

    private Collaborators mCollaboratorsObject = null;
    private PrivateSpace privateSpaceObject = null;
    private Files mFilesObject = null;
    private int mItemType = -1;

    private int currentOffset = 0;
    private boolean isRefreshingClicked =false;


    private String sortByValue = null;
    private String sortOrderValue = null;
    private String sortOrder = null;
    private String filterByTXT;
    private String sortByTXT;
    private boolean isOrderByAscending;

    private QueryCriteria mQueryCriteria = null;
    private QueryCriteria mCollaboratorsCriteria = null;

    private TextView mToolbarSelectionCount;


    //<---------------------------------------------------------Multi Selection Items----------------------------------------------------------------------->

    private int mMultiSelectionCount = -1;


    /**
     * Each file is written back to the database before the adapter drops it, so later cursor loads
     * see the stored state. The database write happens even when there is no adapter.
     */
    private void deleteMultipleFilesObjectsFromList(List<Files> itemsLocation) {
        for (Files file: itemsLocation) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment deleteMultipleFilesObjectsFromList::"+file.name+":"+file.getResourceId()+":"+file.getParentId()+":"+file.getLibraryId());
            FilesLoader.insertOrUpdateFilesObject(file);
        }

        if(mWorkDriveListAdapter != null)
        {
            mWorkDriveListAdapter.removeFilesList(itemsLocation);
        }
    }


    @Override
    public void createNewFolder(final String folderName) {
        final Files folderFileObject = new Files();
        try {
            folderFileObject.changeName(folderName);
            folderFileObject.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
        } catch (NoSuchFieldException e) {
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check PrivateFilesListFragment createNewFolder NoSuchFieldException:"+e.toString());
        }
        // Requires a child FileListMainFragment under this tag; if it is absent or of another
        // type, this line throws before any request is made.
        folderFileObject.setParentId(((FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(com.zoho.work.drive.R.string.tag_file_list_main_fragment))).getCurrentFolderid());
        if(NetworkUtil.isOnline()) {
            // The loader view appears only once the connector is delivered. The response comes
            // back to this fragment with request code 18.
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    showSimpleLoaderView();
                    DocsSdkApiFetch.createNewSubFolder(folderFileObject, PrivateFilesListFragment.this, 18, zTeamDriveAPIConnector);

                }
            });
        }
        else
        {
            // When offline, no folder is created; only a toast is shown.
            showToastMessage(23,getResources().getString(com.zoho.work.drive.R.string.check_internet_connection));
        }
    }


    /**
     * The offset is reset and the list cleared so the next load for this folder starts from the
     * first page.
     */
    public void resetRecyclerView(Files mFilesObject) {
        this.mFilesObject = mFilesObject;
        currentOffset = 0;
        if(mWorkDriveListAdapter != null) {
            mWorkDriveListAdapter.clearListValues();
        }
    }


    SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            doRefresh();
        }
    };

    /**
     * Checked in order: an active collaborator filter, then no query criteria (the open folder
     * first, else the private space), otherwise re-apply the saved criteria with their filter and
     * sort. The offset goes back to 0 so the reload starts at the first page.
     */
    private void doRefresh()
    {
        ZohoDocsApplication.reInitiateZDocsAPIConnector();
        isRefreshingClicked = true;
        clearSelectedListItems();

        currentOffset = 0;
        if (mCollaboratorsCriteria != null)//Already Loading Collaborators files and folders, So that requesting only Collaborators
        {
            loadCollaboratorsCriteria(mCollaboratorsCriteria,null);
        } else if (mQueryCriteria == null) {
            if (mFilesObject != null) {
                // The stored fetch record for this listing is removed before reloading, so the new
                // load is not matched against the old one.
                APIFetchLoader.deleteSingleRecord(getAPIType(76, mFilesObject.getResourceId()), mFilesObject.getParentId());
                loadDataFromAPI(76);
            } else if (getPrivateSpaceObject(true) != null) {
                APIFetchLoader.deleteSingleRecord(getAPIType(mItemType, getPrivateSpaceObject(true).getPrivatespaceId()), getPrivateSpaceObject(true).getPrivatespaceId());
                loadDataFromAPI(mItemType);
            }
        } else {

            updateListWithCriteria(mQueryCriteria,filterByTXT,sortByTXT,isOrderByAscending,false);

        }

    }

    /**
     * Maps a view type to the key for its stored fetch record; unknown types fall back to
     * my_folders.
     */
    private String getAPIType(int viewType,String resourceId) {
        switch (viewType) {
            case 45:
                return ZohoDocsApplication.getInstance().getString(com.zoho.work.drive.R.string.my_folders);

            case 76:
                return ZohoDocsApplication.getInstance().getString(com.zoho.work.drive.R.string.sub_folder);

            case 46:
                // Type 46 gives a key only for a non-null id that is not this user's private space
                // id. When privateSpaceObject is null, every non-null id counts as shared, and a
                // null id gives null.
                if(resourceId != null && (privateSpaceObject == null || !privateSpaceObject.getPrivatespaceId().equalsIgnoreCase(resourceId)))
                {
                    return ZohoDocsApplication.getInstance().getString(com.zoho.work.drive.R.string.shared_with_me);
                }
                else {
                    return null;
                }

            case 47:
                return ZohoDocsApplication.getInstance().getString(com.zoho.work.drive.R.string.trash);

            default:
                return ZohoDocsApplication.getInstance().getString(com.zoho.work.drive.R.string.my_folders);

        }
    }

    //<--------------------------------------------------------------------Listener Receivers---------------------------------------------------------------------->

    @Override
    public void updateUiForSyncedRecord(PexCrossProductMessageResponse records) {
        super.updateUiForSyncedRecord(records);
        // A synced record triggers the same full reload as pull-to-refresh, after the base class
        // has handled it.
        swipeRefreshListener.onRefresh();
    }



    public NavigationActionListener getNavigationActionListener() {
        return navigationActionListener;
    }

    public void setNavigationActionListener(NavigationActionListener navigationActionListener) {
        this.navigationActionListener = navigationActionListener;
    }

    /**
     * Nothing happens when offline; the upload is not queued or retried here.
     */
    public void onFileUploadWMS(final String documentId, final int viewType) {
        if(NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    DocsSdkApiFetch.getFileObjectListener(documentId, PrivateFilesListFragment.this, viewType, zTeamDriveAPIConnector);
                }
            });
        }

    }

    //<---------------------------------------------------------Multi Selection----------------------------------------------------------------------->
    @Override
    public void onRowIconClicked(int position) {
        if(mWorkDriveListAdapter != null) {
            toggleSelection(position);
        }
    }

    @Override
    public void onRowIconLongClicked(int position) {
        if(mWorkDriveListAdapter != null) {
            toggleSelection(position);
        }
    }



    /**
     * The count is reset to -1 and then read from the adapter. Any selection shows the selection
     * menu. No selection, or no adapter, shows the normal menu, except that view type 47 keeps the
     * multi-selection menu (with -1) and the title.
     */
    private void toggleSelection(int position) {
        if(mWorkDriveListAdapter != null) {
            mWorkDriveListAdapter.toggleSelection(position);
        }
        mMultiSelectionCount = -1;
        if(mWorkDriveListAdapter != null) {
            mMultiSelectionCount =  mWorkDriveListAdapter.getSelectedItemCount();
            mWorkDriveListAdapter.getSelectedList();
        }
        if(mMultiSelectionCount > 0) {
            visibleMultiSelectionMenu(mMultiSelectionCount);
            visibleSelectionCountMenu(mMultiSelectionCount);
        }
        else {
            if (mItemType == 47) {
                visibleMultiSelectionMenu(-1);
                visibleToolbarTitle();
            } else
                visibleNormalMenu();
        }
    }

    private void visibleSelectionCountMenu(int selectionCount) {
        visibleToolbarCount();
        // The number and the text are joined with no separator: a count of 3 gives "3" followed
        // directly by the files_selected string.
        if(selectionCount == 1) {
            mToolbarSelectionCount.setText(String.format("%d%s",selectionCount,getString(com.zoho.work.drive.R.string.file_selected)));
        }
        else {
            mToolbarSelectionCount.setText(String.format("%d%s",selectionCount,getString(com.zoho.work.drive.R.string.files_selected)));
        }
    }

    private void removeSelectedItems()
    {
        if(mWorkDriveListAdapter != null) {
            mWorkDriveListAdapter.clearSelections();
        }

    }


    /**
     * Returns when there is no collaborator, or when the fragment is not added, because
     * LoaderManager needs an attached fragment. Requires filterType to hold at least one entry.
     */
    private void loadCollaboratorsCriteria(QueryCriteria queryCriteria, Collaborators currentCollaboratorsObject) {
        if(currentCollaboratorsObject == null || !isAdded())
        {
            return;
        }
        // The trimmed name is matched against d.shared_by in the loader 102 query.
        String collaboratorsAdpterKey = currentCollaboratorsObject.getName().trim();
        // Loader 102 is destroyed first, so the next restart runs with the new collaborator name
        // rather than reusing the old one.
        LoaderManager.getInstance(this).destroyLoader(102);
        // Group filters get no local loader and always go to the API when online. Other filters
        // load from the database and call the API only when no paging record exists yet.
        if(!queryCriteria.filterType.get(0).equals("group")) {
            Bundle loaderArgs = new Bundle();
            loaderArgs.putString("collaborator_name", collaboratorsAdpterKey);

            loaderArgs.putInt("item_type",102);
            LoaderManager.getInstance(this).restartLoader(102,loaderArgs,this);
        }

        // The paging key is the collaborator's email when one is held, otherwise the private space
        // id; the lookup uses type 81.
        boolean isAlreadyPageAvailable =  APIFetchLoader.isPagingIDExists(mCollaboratorsObject != null ? mCollaboratorsObject.getEmailId():getPrivateSpaceObject(true).getPrivatespaceId(), getPrivateSpaceObject(true).getPrivatespaceId(),81);
        if(queryCriteria.filterType.get(0).equals("group") || !isAlreadyPageAvailable) {
            if (NetworkUtil.isOnline()) {
                doCollaboratorsAPI(mCollaboratorsCriteria, getPrivateSpaceObject(true), 0);
            }
        }

    }



    /**
     * Runs only once privateSpaceObject is known; otherwise it is fetched from the API. A count of
     * zero or less means nothing is listed yet, so the loader view is shown first.
     */
    private void loadInitialValues(int itemView,int arrayListCount)
    {

        if(privateSpaceObject != null) {
            switch (itemView) {
                case 45:

                    PrintLogUtils.getInstance().printLog(3,getClass().getName(),"----Check PrivateFilesListFragment loadInitialValues TYPE_PRIVATE_FILES_VIEW:"+arrayListCount);
                    if (mRecyclerView != null && mWorkDriveListAdapter!=null) {
                        setRecyclerViewMode(ZDocsPreference.instance.getPreferredViewMode());
                    }
                    visibleNormalMenu();

                    if(arrayListCount <= 0) {
                         showSimpleLoader();
                    }

                    startDbLoader(45, privateSpaceObject.getPrivatespaceId(), 45, arrayListCount, true, isFolderFileFiltering(privateSpaceObject.getPrivatespaceId()));

                    floatingActionButton.show();

                    break;

                case 46:

                    PrintLogUtils.getInstance().printLog(3,getClass().getName(),"----Check PrivateFilesListFragment loadInitialValues TYPE_SHARED_WITH_ME_FILES_VIEW:"+arrayListCount);

                    if(arrayListCount <= 0)
                    {
                         showSimpleLoader();
                    }

                    visibleNormalMenu();
                    startDbLoader(46, privateSpaceObject.getPrivatespaceId(), 46, arrayListCount, true, isFolderFileFiltering(privateSpaceObject.getPrivatespaceId()));
                    fabButtonInvisible();
                    break;

                case 47:


                    setRecyclerViewMode(4001);

                    PrintLogUtils.getInstance().printLog(3,getClass().getName(),"----Check PrivateFilesListFragment loadInitialValues TYPE_PRIVATE_FILES_TRASHED_VIEW:"+arrayListCount);

                    if(arrayListCount <= 0)
                    {
                        showSimpleLoader();
                    }


                    // Edition type 1 shows the menu after a 500 ms delay on the main thread, types
                    // 2 and 3 show it at once, and any other type leaves the menu unchanged.
                    switch (mUserEditionType) {
                        case 1: {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    visibleMultiSelectionMenu(-1);
                                }
                            }, 500);
                            break;
                        }
                        case 2:
                        case 3:{
                            visibleMultiSelectionMenu(-1);
                            break;
                        }
                    }

                    // The trash list never applies the folder-only filter.
                    startDbLoader(47, privateSpaceObject.getPrivatespaceId(), 47, arrayListCount, true, false);
                    fabButtonInvisible();

                    break;

                default:
                    PrintLogUtils.getInstance().printLog(3,getClass().getName(),"----Check PrivateFilesListFragment loadInitialValues default:"+arrayListCount);

            }
        }
        else
        {
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"----Check PrivateFilesListFragment loadInitialValues privateSpaceObject NULL--------");

            getPrivateSpaceObjectFromAPI();
        }
  }


    /**
     * Requires mWorkDriveListAdapter to be non-null. The next offset is the current list size
     * minus one: 50 loaded rows give 49, and an empty list gives -1. A folder loads under view
     * type 76, keyed by its resource id.
     */
    private void privateSpaceQueryServer() {
        currentOffset = mWorkDriveListAdapter.getCurrentList().size() - 1;
        if (mFilesObject != null && mFilesObject.getIsFolder()) {
            startDbLoader(mItemType, mFilesObject.getResourceId(), 76, currentOffset, true,false);
        } else {
            if(privateSpaceObject == null)
            {
                getPrivateSpaceObject(true);
            }
            startDbLoader(mItemType, privateSpaceObject.getPrivatespaceId(), mItemType, currentOffset, true,false);
        }
    }



    /**
     * Builds a raw SQL statement and passes it to the provider as the selection. Folders come
     * first, then other files, joined with union all, and each page is capped at 50 rows. Active
     * lists keep file_status between 1 and 2; the trash list (47) keeps status 51.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, final Bundle args) {
        String resourceID = args.getString("docs_file_id");
        // Quotes are doubled so the id stays a single SQL string literal
        if (resourceID != null) {
            resourceID = resourceID.replace("'", "''");
        }
        args.getInt("item_type");
        int offset = args.getInt("offset");
        // Offsets 0 and 1 both become 0, as does any negative value, such as -1 from an empty list
        // in privateSpaceQueryServer.
        if (offset <= 1) {
            offset = 0;
        }
        else
        {
            offset = args.getInt("offset");
        }
        Uri CONTENT_URI = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
        StringBuffer selection = new StringBuffer();

        //This is for ordering the files and folders based on selection
        if (sortByValue == null) {
            sortByValue = "last_modified";

        }

        // A missing value and the text "null" are treated alike and default to descending order.
        if (sortOrderValue == null) {
            sortOrderValue = "desc";

        }
        else if(sortOrderValue.equalsIgnoreCase("null")){

            sortOrderValue = "desc";

        }

        // The "shared_time" sort uses the alias d, which only the joined queries define (ids 46
        // and 102); any other query sorted this way refers to a column it does not have.
        // Unrecognised keys, including the "last_modified" default, sort by modified time.
        switch (sortByValue) {

            case "name":
                sortOrder = "file_name " + sortOrderValue;

                break;

            case "shared_time":
                sortOrder = "d.shared_time_in_millis " + sortOrderValue;

                break;

            case "created_time":
                sortOrder = "file_created_time_in_millisecond " + sortOrderValue;
                break;

            default:
                sortOrder = "file_modified_time_in_millis " + sortOrderValue;

                break;

        }

        // With this flag set, only the folder half of each query is built, so files never appear.
        boolean isTodo = args.getBoolean("is_to_do_folder_filter", false);

        switch (id) {
            case 45:

                if (isTodo) {
                    selection.append("select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '" + resourceID + "' and file_status >= 1 and file_status <= 2  order by " + sortOrder + ") as b limit 50");
                } else {
                    // Non-folder rows must have both parent id and library id equal to resourceID,
                    // so only files directly under that id are listed. Folders need only the
                    // parent match.
                    selection.append("select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '" + resourceID + "' and file_status >= 1 and file_status <= 2  order by " + sortOrder + ") as a union all select * from (select * from table_files_info where file_type != 'folder' and file_parent_id = '" + resourceID + "' and file_library_id = '" + resourceID + "' and file_status >= 1 and file_status <= 2 order by " + sortOrder + ") as b limit 50");
                }
                break;

            case 47:

                if (isTodo) {
                    selection.append("select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '" + resourceID + "' and file_status >= 1 and file_status = 51  order by " + sortOrder + ") as b limit 50");

                } else {
                    selection.append("select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '" + resourceID + "' and file_status >= 1 and file_status = 51  order by " + sortOrder + ") as a union all select * from (select * from table_files_info where file_type != 'folder' and file_parent_id = '" + resourceID + "' and file_status >= 1 and file_status = 51 order by " + sortOrder + ") as b limit 50");

                }
                break;

            case 46: {


                if (isTodo) {
                    selection.append("select * from (select * from table_files_info join table_share_data d on d.share_file_id = file_id where file_type = 'folder' and file_parent_id IS NULL and file_library_id IS NULL and file_status >= 1 and file_status <= 2 order by " + sortOrder + ") as b limit 50");
                } else {


                    // Shared folders are limited to rows with no parent and no library id. The
                    // file half has no such limit, so every shared non-folder file is included.
                    selection.append("select * from (select * from table_files_info join table_share_data d on d.share_file_id = file_id where file_type = 'folder' and file_parent_id IS NULL and file_library_id IS NULL and file_status >= 1 and file_status <= 2 order by " + sortOrder + ") as a union all select * from (select * from table_files_info join table_share_data d on d.share_file_id = file_id where file_type != 'folder' and file_status >= 1 and file_status <= 2 order by " + sortOrder + ") as b limit 50");

                }


                break;
            }


            case 102:
                String filterCollaborationKey = args.getString("collaborator_name");
                // Quotes are doubled so the name stays a single SQL string literal
                if (filterCollaborationKey != null) {
                    filterCollaborationKey = filterCollaborationKey.replace("'", "''");
                }
                if (isTodo) {
                    selection.append("select * from (select * from table_files_info join table_share_data d on d.share_file_id = file_id where file_type = 'folder' and d.shared_by = '" + filterCollaborationKey + "' and file_status >= 1 and file_status <= 2 order by " + sortOrder + ") as b limit 50");
                } else {
                    selection.append("select * from (select * from table_files_info join table_share_data d on d.share_file_id = file_id where file_type = 'folder' and d.shared_by = '" + filterCollaborationKey + "' and file_status >= 1 and file_status <= 2 order by " + sortOrder + ") as a union all select * from (select * from table_files_info join table_share_data d on d.share_file_id = file_id where file_type != 'folder' and d.shared_by = '" + filterCollaborationKey + "' and file_status >= 1 and file_status <= 2 order by " + sortOrder + ") as b limit 50");

                }


                break;

            default: {
                if (isTodo) {
                    selection.append("select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '" + resourceID + "' and file_status <= 2  order by " + sortOrder + ") as b limit 50");
                } else {

                    selection.append("select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '" + resourceID + "' and file_status >= 1 and file_status <= 2  order by " + sortOrder + ") as a union all select * from (select * from table_files_info where file_type != 'folder' and file_parent_id = '" + resourceID + "' and file_status >= 1 and file_status <= 2 order by " + sortOrder + ") as b limit 50");

                }


                break;
            }
        }
        // The clause is added whenever the raw argument is non-zero, so a raw 1 or -1 still
        // appends " offset 0". It goes after "limit 50", as SQLite requires: an offset of 49 gives
        // "... limit 50 offset 49".
        if (args.getInt("offset", 0) != 0)
            selection.append(" offset " + offset);

        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check PrivateFilesListFragment onCreateLoader selection:"+selection);

        // The cursor is wrapped together with the loader's args, so whatever consumes it gets the
        // same bundle the loader was started with.
        return new CursorLoader(ZohoDocsApplication.getContext(), CONTENT_URI, FilesLoader.filesProjection, selection.toString(), null, null) {
            @Override
            public Cursor loadInBackground() {
                Cursor cursor = super.loadInBackground();

                CursorWithBundleData filesBundleCursor = new CursorWithBundleData(cursor, args);
                return filesBundleCursor;

            }
        };
    }


}
