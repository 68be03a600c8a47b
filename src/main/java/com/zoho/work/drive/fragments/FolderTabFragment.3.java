package com.zoho.work.drive.fragments;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.PropertiesViewDialogFragment;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.IDocsDBCursorListener;
import com.zoho.work.drive.database.loaders.FilesLoader;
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
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.interfaces.OnTeamFabShowListener;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.LayoutMapper;
import com.zoho.work.drive.viewer.utils.ViewerUtil;
import com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

public class FolderTabFragment<T> extends BaseFragment implements View.OnClickListener,IDocsListSelectionListener, IResourceTrashListener,
        IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>,IDocsDBCursorListener,
        IActivityFragMenuListener, View.OnKeyListener, IMultiSelectionListener, IFolderNavigationListener,
        SwipeRefreshLayout.OnRefreshListener,IDocsBooleanListener,IZohoIAMListener,IPermissionListener, WorkDriveListAdapter.DocsUploadListener,
        ILottieAnimationListener {


    public WorkDriveListAdapter mWorkDriveListAdapter;

    private RecyclerView mRecyclerView;

    private MainActivity mMainActivity;
    private LinearLayoutManager listLayoutManager = null;

    public int currentOffset = 0;

    private Bundle mDBLoaderBundle;

    public String workspaceID = null;

    private OnTeamFabShowListener onJoinTeamFolderListener;

    public String currentFolderID = null;
    private int findFirstVisibleItemPosition = 0;

    private Files mFilesObject = null;
    private Workspace mWorkspaceObject = null;
    public ArrayList<String> folderNavigationListID = new ArrayList<>();

    private IFilesViewPreferenceListener iFilePreferenceInfoListener;
    private LottiePullToRefreshLayout mSwipeRefreshLayout;
    private LottiePullToRefreshLayout mNoFileSwipeLayout;
    private boolean isRefreshingClicked = false;
    private boolean isApiInitiated = false;
    private String sortOrder = null;
    private QueryCriteria mQueryCriteria = null;

//  ---Team Logic Methods-----

    private void getTeamFolderObject(final ZTeamDriveAPIConnector connector, String id, final int offset) {
        Single<String> single = Single.just(id);
        Single<Workspace> wsStoreObservable = single.flatMap(new Function<String, SingleSource<Workspace>>() {
            @Override
            public SingleSource<Workspace> apply(String id) throws Exception {
                return Single.just(connector.getWorkspaceStore().find(id).response);
            }
        });

        // The store lookup runs on the io scheduler and the result arrives on the main thread,
        // where the fragment state and views are touched.
        wsStoreObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Workspace>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription joins the activity's shared composite disposable, so clearing
                // that container also cancels this request.
                BaseActivity.compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Workspace workspace) {
                // Only a non-null workspace starts the files call; a null result leaves the
                // current list and loaders as they are.
                if(workspace != null){
                    isApiInitiated = true;
                    mWorkspaceObject = workspace;
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check FolderTabFragment getTeamFolderObject onSuccess:"+mWorkspaceObject.name+":"+mWorkspaceObject.getWorkspaceId());
                    // The offset passed in is handed on unchanged to the files request.
                    getWorkspaceFilesAPICall(connector, mWorkspaceObject, 41, offset, 50);
                }
            }

            @Override
            public void onError(Throwable e) {
                PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check FolderTabFragment getTeamFolderObject onError:"+e.toString());
                // On failure the empty-files view is shown and the refresh loader is hidden, so no
                // spinner is left running.
                showLottieNoFilesView(4,null);
                hideRefreshLoader();
            }
        });
    }

    private void stopPullDownToRefresh() {
        // Each refresh layout is stopped when it exists, whichever one started the refresh.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.stopRefreshing();
        }

        if(mNoFileSwipeLayout != null){
            mNoFileSwipeLayout.stopRefreshing();
        }
    }

    private void doRefresh(){
        // Offline, the pull spinners are stopped here; otherwise they would keep running with no
        // load behind them.
        if(NetworkUtil.isOnline()){
            if(mQueryCriteria == null){
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check FolderTabFragment swipeRefreshListener onRefresh-------");
                refreshList();
            }else{
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check FolderTabFragment swipeRefreshListener onRefresh:"+mQueryCriteria.getSortType()+"::"+mQueryCriteria.sortType+mQueryCriteria.getFilterType()+":"+mQueryCriteria.filterType);
                // With active criteria the list is rebuilt with them, so the refresh keeps the
                // current sort and filter.
                updateListWithCriteria(mQueryCriteria,"","",false,false);
            }
            if(iFilePreferenceInfoListener != null) {
                // Any selection is cleared after a refresh starts.
                iFilePreferenceInfoListener.onClearListSelected();
            }
        }else{
            showToastMessage(5, getResources().getString(R.string.check_internet_connection));
            stopPullDownToRefresh();
        }
    }

//  ---End of Team Logic Methods-----


//  ---Recyclerview Methods-----
    @Override
    public void onSwitchViewMode(int viewMode){
        setRecyclerViewMode(viewMode);
        // A full rebind is needed because the layout manager and the adapter's view mode both
        // change.
        mWorkDriveListAdapter.notifyDataSetChanged();
    }

     private void setRecyclerViewMode(int viewMode){
        // 4001 selects the single-column list; any other value falls through to the two-column
        // grid.
        if (viewMode == 4001) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 2);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            // The lookup reads the adapter's full list at each position, so that list must line up
            // with the positions the grid lays out.
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Object listObject = mWorkDriveListAdapter.getFullCurrentList().get(position);
                    // Section headers span the full row
                    if (listObject instanceof String){
                        // A span of 2 equals the grid's column count; every other item takes one
                        // column.
                        return 2;
                    }else if(listObject instanceof Files){
                    }
                    return 1;
                }
            });
        }
        mWorkDriveListAdapter.setViewMode(viewMode);
    }

    private void queryServer() {
        // The offset is one less than the adapter's current list size, so a list of 51 entries
        // resumes the load at offset 50.
        currentOffset=mWorkDriveListAdapter.getCurrentList().size()-1;
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment queryServer currentOffset:"+currentOffset);

        // Inside an open folder the next page is loaded by that folder's resource id; at the root
        // it is loaded by the workspace id.
        if (mFilesObject!=null && mFilesObject.getIsFolder()) {
            startDbLoader(mFilesObject.getResourceId(), currentOffset, 3, false,true);
        } else {
            startDbLoader(workspaceID, currentOffset, 4, false,true);
        }
    }

//  ---End of Recyclerview Methods-----


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void updateArguments(Bundle args) {
        boolean isSuccess = false;

        // Arguments come in three shapes: a move or copy result, a folder opened from search, or a
        // plain set of tab arguments.
        if(args.containsKey("action_move_copy")){
            if(args.containsKey("is_move_copy_success")){
                isSuccess = args.getBoolean("is_move_copy_success");
                if(isSuccess){
                    int actionMoveCopy = args.getInt("action_move_copy");
                    String resourceId = args.getString("docs_file_id");
                    // 1221 removes moved items from the shown list; 1222 only logs, so the list is
                    // unchanged after a copy.
                    if(actionMoveCopy == 1221){
                        // A multi-selection move carries the whole list; a single move carries
                        // only an id, and the row is read from the files table first.
                        if(args.containsKey("docs_file_list") && mWorkDriveListAdapter != null){//Multi selection Move files-
                            List<Files> moveFilesList = (List<Files>) args.getSerializable("docs_file_list");
                            List<Files> displayedFilesList = mWorkDriveListAdapter.getListValues();
                            if(moveFilesList != null && displayedFilesList != null) {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check FolderTabFragment updateArguments ACTION_MOVE List Size:" + moveFilesList.size() + ":" + displayedFilesList.size());
                                mWorkDriveListAdapter.removeFilesList(moveFilesList);
                            }
                        }else if(resourceId != null && mWorkDriveListAdapter != null){//single move file-
                            Files fileObject = (Files) DataBaseManager.getInstance().getRow("table_files_info", "file_id = ?", new String[]{String.valueOf(resourceId)}, false);
                            if(fileObject != null) {
                                mWorkDriveListAdapter.removeFileObject(fileObject);
                            }
                        }
                    }else if(actionMoveCopy == 1222){
                        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment updateArguments ACTION_COPY:"+resourceId);
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment updateArguments isMoveCopySuccess False:"+isSuccess);
                }
                // The reload depends only on whether the key is present, not on its value or on
                // whether the move or copy succeeded.
                if(args.containsKey("is_to_reload_list")){
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment updateArguments IS_TO_RELOAD_THE_LIST True-----");
                    onDBSavedBundle(mDBLoaderBundle);
                }else{
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment updateArguments IS_TO_RELOAD_THE_LIST False-----");
                }
            }
        } else if (args.containsKey("search_folder_clicked")){//Search Folder
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment updateArguments Search:"+ args);
            mWorkspaceObject = (Workspace) args.getSerializable("workspace_object");
            if (mWorkspaceObject != null) {
                if (getArguments() != null) {
                    // The stored arguments are updated so they name the workspace of the folder
                    // that was opened.
                    getArguments().putString("workspace_id", mWorkspaceObject.getWorkspaceId());
                }
                startDbLoader(mWorkspaceObject.getWorkspaceId(), currentOffset, 5, false,true);
            }
            List breadCrumbsList = (List) args.getSerializable("bread_crumbs_list");
            if(breadCrumbsList != null) {
                parseBreadCrumbs(breadCrumbsList, null, false,2);
            }

            Files fileObject = (Files) args.getSerializable("files_object");
            args.getString("folderId");
            if(fileObject != null){
                resetRecyclerView(fileObject);
                onSubFolderClicked(fileObject.getResourceId(),fileObject);
                // Files can be created here only when the item is a folder and its capabilities
                // allow it, and the listener is told which applies.
                boolean canCreateFiles = fileObject.getIsFolder() && fileObject.getCapabilities().getCanCreateFiles();
                onJoinTeamFolderListener.onShow(canCreateFiles);
            }
        } else {
            //Persisting the Arguments...
            if (getArguments() != null) {
                // Keys missing from the new arguments are stored as the Bundle defaults: null,
                // false or 0.
                getArguments().putString("title", args.getString("title"));
                getArguments().putBoolean("flag", args.getBoolean("flag"));
                getArguments().putString("workspace_id", args.getString("workspace_id"));
                getArguments().putString("id", args.getString("id"));
                getArguments().putInt("item_type", args.getInt("item_type"));
                getArguments().putBoolean("load_workspace_resource_info", args.getBoolean("load_workspace_resource_info"));
            }

            if (args.containsKey("workspace_id")) {
                workspaceID = args.getString("workspace_id");
                mWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workspaceID});
                if (mWorkspaceObject != null) {
                    // When a workspace row is found, its own id replaces the one that was passed
                    // in.
                    workspaceID = mWorkspaceObject.getWorkspaceId();
                }
                // The view is reset before the loader starts, so rows from the previous workspace
                // are not mixed with the new ones.
                resetRecyclerView(null);
                startDbLoader(workspaceID, currentOffset, 6, false,true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_main_search) {
            PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check FolderTabFragment onClick toolbar_main_search------");
        } else if (v.getId() == R.id.toolbar_main_notification) {
            PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check FolderTabFragment onClick toolbar_main_notification------");
        } else if (v.getId() == R.id.folder_navigation_home) {
            // At the home folder the team folder button is hidden.
            onJoinTeamFolderListener.onShow(false);
            openHomeFolder();
        } else if (v.getId() == R.id.toolbar_main_settings) {
            PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check FolderTabFragment onClick toolbar_main_settings------");
        }

    }

    public void openHomeFolder(){//Open HOme FOLDER
        PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check FolderTabFragment onClick folder_navigation_home------");

        // The folder id is cleared before the reset, so the root load does not start from the old
        // folder.
        isRefreshingClicked = false;
        currentFolderID = null;
        resetRecyclerView(null);
        onRootFolderClicked(workspaceID,mWorkspaceObject,null);
        if(iFilePreferenceInfoListener != null) {
            // Null arguments clear the breadcrumb trail for the root.
            iFilePreferenceInfoListener.currentBreadCrumbsList(null, null, null);
        }
    }

    private void insertFilesList(List<Files> filesList) {
        // A null list is skipped and nothing is written.
        if (filesList != null) {
            FilesLoader.insertFilesList(filesList);
        }
    }

    private void setLayoutManager() {

        try {
           // If the lookup throws, the position saved from the previous switch is used for the
           // scroll.
           findFirstVisibleItemPosition = LayoutMapper.findFirstVisibleItemPosition();
        }catch (Exception e){
            PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check FolderTabFragment setLayoutManager Exception:"+e.toString());
        }

        // This toggles between list and grid: a grid becomes a list and anything else becomes a
        // grid.
        if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {

            if (listLayoutManager == null) {
                // The list layout manager is created once and reused; a new grid manager is built
                // on each switch.
                listLayoutManager = new LinearLayoutManager(getActivity());
            }
            // 0 records list mode and 1 records grid mode on the application object, matching the
            // layout installed here.
            ZohoDocsApplication.getInstance().setLayoutManager(0);
            LayoutMapper.init(listLayoutManager);
            mRecyclerView.setLayoutManager(listLayoutManager);

        } else {
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.docs_grid_bg));
            ZohoDocsApplication.getInstance().setLayoutManager(1);
            LayoutMapper.init(mGridLayoutManager);
        }
        // Scrolling back to the saved first visible item keeps the user's place across the switch.
        mRecyclerView.scrollToPosition(findFirstVisibleItemPosition);
    }

//    ---START of Listener Methods -Multi selection,Search etc-----

    @Override
    public void onListSelection(int i, Object itemObject, List currentList, String tag, int itemType,boolean isMultiSelection) {
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment Click LIST onListSelection:"+tag+":"+itemType);
        // A null tag is ignored, since every branch below compares against the tag.
        if(tag == null){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment Click LIST onListSelection TAG is NULL-----:");
            return;
        }
        // The tag is compared without regard to case against the properties tag resource.
        if (tag.equalsIgnoreCase(getResources().getString(R.string.tag_properties_fragment))){
            Files itemObj = null;
            if(currentList != null && i >= 0){//null,bcoz user may tap even before items sync to list..
                itemObj = (Files) currentList.get(i);
            }
            Bundle b = new Bundle();
            b.putInt("position", i);
            b.putString("tag", tag);
            b.putInt("edition_type", 10001);

            if (workspaceID != null) {
                b.putString("workspace_id", workspaceID);
            }
            if (itemObj != null) {
                b.putString("docs_file_id", itemObj.getResourceId());
                b.putString("docs_file_name", itemObj.name);
            }
            PropertiesViewDialogFragment propertiesViewFragment = new PropertiesViewDialogFragment();
            propertiesViewFragment.show(getFragmentManager(), propertiesViewFragment.getTag());
            propertiesViewFragment.setArguments(b);

        }else if (tag.equalsIgnoreCase("folder")) {//Sub folder
            MainActivity mainActivity=(MainActivity)getActivity();
            // Opening a subfolder is handed to the main activity, which updates the tab with the
            // tapped item and list.
            mainActivity.onUpdateMainFragmentTab(i,currentList,itemObject,"folder",isMultiSelection);

        }else if(tag.equalsIgnoreCase("list_multi_selection")){
            Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
            if(isMultiSelection){
                // The toolbar content is swapped, not stacked: existing views are removed before
                // the layout for the new mode is added.
                toolbar.removeAllViewsInLayout();
                View mSearchMultiSelectionLayout =  getActivity().getLayoutInflater().inflate(R.layout.multi_selection_toolbar, null);
                toolbar.addView(mSearchMultiSelectionLayout);
            }else{
                toolbar.removeAllViewsInLayout();
                View mSearchLayout = getActivity().getLayoutInflater().inflate(R.layout.main_toolbar_layout, null);
                toolbar.addView(mSearchLayout);
            }
        } else if(tag.equalsIgnoreCase("search_folder_clicked")){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment Click LIST item - SEARCH_FOLDER_CLICKED:"+tag+":"+itemType);
        } else {//---Open File from Search or from a Folder...
            Files filesObject = (Files) itemObject;
            // A file with status 4 has its id stored in a bundle through the instance-state
            // callback before the viewer opens.
            if(filesObject.status == 4) {
                Bundle args = new Bundle();
                args.putString("document_ID", filesObject.getResourceId());
                onSaveInstanceState(args);
            }
            // The viewer opens at once only when storage write permission is already granted;
            // otherwise it opens from the permission result.
            if(isPermissionGrantedOrNot("android.permission.WRITE_EXTERNAL_STORAGE")){
                FragmentActivity activity = mMainActivity == null ? getActivity() : mMainActivity;
                // The viewer is given the current folder id, or the workspace id at the root,
                // together with the sort order and navigation list.
                ViewerUtil.docsViewerActivity(activity, filesObject, filesObject.getResourceId(), filesObject.name, false,false,false,mFilesObject==null?workspaceID:mFilesObject.getResourceId(),sortOrder,3,workspaceID,false,null,folderNavigationListID,8001,getViewerQuery(),null);
                // The files loader is destroyed only on this direct path, not after opening from
                // the permission callback.
                destroyFilesLoader();
            }else{
                askPermissionFromUser("android.permission.WRITE_EXTERNAL_STORAGE", 1400, new OnPermissionResultListener() {
                    @Override
                    public void onPermissionGranted(int[] grantResults,int requestCode) {
                        // An empty result array counts as a denial.
                        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                            // 1400 matches the request code passed to the permission request
                            // below, so results for other requests are ignored.
                            if(requestCode == 1400){
                                FragmentActivity activity = mMainActivity == null ? getActivity() : mMainActivity;
                                ViewerUtil.docsViewerActivity(activity, filesObject, filesObject.getResourceId(), filesObject.name, false,false,false,mFilesObject==null?workspaceID:mFilesObject.getResourceId(),sortOrder,3,workspaceID,false,null,folderNavigationListID,8001,getViewerQuery(),null);
                            }
                        }else{
                            if(requestCode == 1400){
                                DisplayUtils.showToast(getContext(),getContext().getResources().getString(R.string.storage_deny_permission_msg));
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onLoadWorkspaces(String workspaceId) {
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment onLoadWorkspaces-------"+workspaceId);
    }
}
