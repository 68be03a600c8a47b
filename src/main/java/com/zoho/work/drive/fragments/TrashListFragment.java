/*
 * Shows the trashed files of one workspace as a paged list and lets the user put them back or
 * delete them for good, either one at a time from a bottom sheet or in bulk after multi-selection.
 * Each page is read through a cursor loader from the local files table, filtered to the trashed
 * status and ordered by the user's trash sort preference. getAPIValues also fetches the page from
 * the server, but only when no paging record exists for that workspace and offset. Server replies
 * come back through the response-listener callbacks, switched on request type, which update the
 * database, the adapter, the count header and the loader views. The fields offset, isLoading,
 * isLastPage and isRefreshingClicked are shared by the scroll listener, the refresh gesture, the
 * loader and those callbacks, so each must be set before a request starts and cleared when it
 * ends.
 */
package com.zoho.work.drive.fragments;

import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Settings;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.TrashListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.bottomsheets.BottomSheetUtils;
import com.zoho.work.drive.bottomsheets.TrashListBottomSheet;
import com.zoho.work.drive.database.CursorWithBundleData;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.SettingsLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IDocsMultiSelectionMenuListener;
import com.zoho.work.drive.interfaces.IFileClickListener;
import com.zoho.work.drive.interfaces.IFileTrashListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.model.BottomSheetModel;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DocsPagingScrollListener;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.MdmUtilsKt;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Registered in onViewCreated as the adapter's click, selection, move-copy and trash listener, as
 * the response target of every DocsSdkApiFetch call made here, and as the callbacks for loader id
 * 1.
 */
public class TrashListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IFileClickListener, IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>, IFileTrashListener, IMultiSelectionListener {


    private TrashListAdapter trashListAdapter;
    private RecyclerView mRecyclerView;

    private TextView trashPutBackTXT,trashCountTXT,deletePermanentlyTXT;
    /**
     * Read from the "workspace_id" argument in onViewCreated; while it is null, onViewCreated
     * starts no fetch and onResume does not restart the loader.
     */
    private String workspaceID=null;

    /**
     * Loaded lazily from the database on the first getAPIValues call and reused by every later
     * request; while it stays null, no server fetch is made.
     */
    private Workspace workspaceObject ;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private LottieAnimationView lottieLoaderView = null;

    private RelativeLayout lottieSimpleLoaderView = null;

    /**
     * Bottom action bar holding the put back, cancel and delete buttons; toggleSelection shows it
     * only while at least one row is selected.
     */
    private RelativeLayout markAsReadBottomView;
    private CardView markAsReadBottomCardView;
    private RelativeLayout noFilesViewLayout;
    /**
     * Both items are looked up in onCreateOptionsMenu; hideToolBarMenu and the two visible-menu
     * methods dereference them, so those methods may run only after the menu exists.
     */
    private MenuItem menuSelectAll;
    private MenuItem menuClearAll;
    /**
     * Set by the host through onMultiSelectionMenuListener; toggleSelection calls it without a
     * null check, so it has to be set before any row is selected.
     */
    private IDocsMultiSelectionMenuListener onIDocsMultiSelectionMenuListener;
    /**
     * Trash sort field and direction taken from the logged-in user's preference; onCreateLoader
     * replaces missing values with last_modified and desc.
     */
    private String sortByValue = null;
    private String sortOrderValue = null;
    /**
     * Role from the "user_current_role_in_ws" argument, or -1 when absent; it decides which
     * listeners the adapter receives and which bulk buttons toggleSelection shows.
     */
    private int workspaceUserRole=-1;

    /**
     * First row of the page being loaded: 0 on first load and on refresh, otherwise the adapter's
     * item count when the scroll listener asks for more. onCreateLoader appends it as an SQL
     * offset, and paging records are keyed by it.
     */
    private int offset = 0;
    /**
     * Page size for both the server request and the SQL limit, so a page shorter than this marks
     * the last page.
     */
    private final int pagingLimit = 50;
    /**
     * Keeps the scroll listener from starting a second page request while one is running.
     */
    private boolean isLoading = false;
    /**
     * Set in refreshRecyclerListValues from the size of the latest page; once true, the scroll
     * listener stops asking for more.
     */
    private boolean isLastPage = false;

    /**
     * True from a pull-to-refresh until the next listing reply or error. It makes the listing
     * reply wipe cached trashed rows and the adapter first, and it keeps onCreateLoader from
     * showing the first-load loader over the pull animation.
     */
    private boolean isRefreshingClicked = false;

    /**
     * Result of the latest paging-record check in getAPIValues; the listing reply reads it to
     * decide whether cached trashed rows are wiped.
     */
    private boolean isFileListingIDExists;

    /**
     * Settings and license are loaded lazily in getMessageText and kept for later dialogs.
     */
    private Settings mSettingsObject;

    private License mLicenseObject;




    /**
     * Gives the fragment an empty argument bundle, so getArguments is non-null but holds no
     * workspace id, and onViewCreated then starts no fetch.
     */
    public static TrashListFragment newInstance() {
        TrashListFragment fragment = new TrashListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The bundle is expected to carry "workspace_id" and may carry "user_current_role_in_ws";
     * onViewCreated reads both from the arguments.
     */
    public static TrashListFragment newInstance(Bundle bundle) {
        TrashListFragment fragment = new TrashListFragment();
        fragment.setArguments(bundle);
        Logger.INSTANCE.print("-----Check TrashListFragment Bundle newInstance WORKSPACE_ID:"+bundle.getString("workspace_id"),"",1);
        return fragment;
    }

    @Override
    public void updateArguments(Bundle bundle) {

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the workspace id into the saved state; onViewCreated itself reads the id from the
        // arguments only.
        if(getArguments() != null && getArguments().containsKey("workspace_id")){
            outState.putString("workspace_id", getArguments().getString("workspace_id"));
            Logger.INSTANCE.print("-----Check TrashListFragment Bundle onSaveInstanceState:"+getArguments().getString("workspace_id"),getClass().getName(),1);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Screen tracking starts here and stops in onDestroyView, so the two calls bracket the
        // life of the view.
        AppticsScreenTracker.INSTANCE.inScreen(getClass().getSimpleName());
        // Needed so onCreateOptionsMenu is called and the select-all and clear-all items exist
        // before selection methods touch them.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.ws_trash_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        if(getArguments() != null && getArguments().containsKey("workspace_id")){
            workspaceID = getArguments().getString("workspace_id");
            Logger.INSTANCE.print("-----Check TrashListFragment Bundle workspaceID3:"+workspaceID,getClass().getName(),1);
        }
        else{
            Logger.INSTANCE.print("-----Check TrashListFragment Bundle workspaceID4 is NULL-------",getClass().getName(),1);
        }

        // Roles 1 and 2 change the adapter's listeners below and the bulk buttons in
        // toggleSelection; any other value takes the default path.
        if(getArguments().containsKey("user_current_role_in_ws")){
            workspaceUserRole = getArguments().getInt("user_current_role_in_ws");
        }

        // The trash sort preference comes from the stored current user; when no user is found,
        // both sort fields stay null and onCreateLoader falls back to its defaults.
        User loggedInUser = UserLoader.getUserSlashMe();

        if(loggedInUser!=null){
            Logger.INSTANCE.print("-----Check TrashListFragment Handler loggedInUser:"+loggedInUser.getDisplayName()+ ":"+loggedInUser.getId()+":"+loggedInUser.getTrashedfilesViewPref().getSortOrder()+":"+loggedInUser.getTrashedfilesViewPref().getSortBy(),getClass().getName(),1);
            sortByValue = loggedInUser.getTrashedfilesViewPref().getSortBy();
            sortOrderValue = loggedInUser.getTrashedfilesViewPref().getSortOrder();
        }


        lottieLoaderView =  view.findViewById(R.id.lottie_pull_to_refresh_view);
        lottieSimpleLoaderView =  view.findViewById(R.id.lottie_loader_view);
        mRecyclerView = view.findViewById(R.id.team_folder_trash_list);
        noFilesViewLayout = view.findViewById(R.id.no_files_view_layout);
        // Covers the screen with the first-load loader before anything is fetched; offset is still
        // 0 here, so the check inside showSimpleLoader passes.
        showSimpleLoader();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter survives view recreation, so a returning view reattaches the same adapter
        // instance instead of building a new one.
        if (trashListAdapter == null) {
            trashListAdapter = new TrashListAdapter(getActivity(), this, workspaceUserRole,this);
        }

        mRecyclerView.setAdapter(trashListAdapter);

        mRecyclerView.addOnScrollListener(new DocsPagingScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                Logger.INSTANCE.print("-----Check TrashListFragment addOnScrollListener:"+isLastPage+":"+isLoading+":"+offset,getClass().getName(),1);
                // isLoading is set before the request so the scroll listener does not ask again.
                // It is cleared in onSuccessAPIObjectList, onApiException, onSDKException and on
                // the database-only path of getAPIValues.
                isLoading = true;
                // The next page starts after the rows already shown. For example, 50 rows in the
                // adapter give offset 50, so the server is asked for rows from 50 and the loader
                // query ends with "limit 50 offset 50".
                offset = trashListAdapter.getItemCount();
                getAPIValues(workspaceID,offset);

            }

            @Override
            public int getTotalPageCount() {
                return 0;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public void onScrollXY(int x, int y) {

            }
        });

        trashListAdapter.setMoveCopyListener(this);

        // Role 1 gets the selection listener and role 2 the trash listener; the selection listener
        // is then set again for every role, so any role can select rows.
        if(workspaceUserRole == 1){

            trashListAdapter.setIDocsListSelectionListener(this);
        }
        else if(workspaceUserRole == 2){
            trashListAdapter.setTrashListener(this);
        }

        trashListAdapter.setIDocsListSelectionListener(this);

        trashListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Refreshing starts off; the lottie views stand in for the refresh indicator while data
        // loads.
        mSwipeRefreshLayout.setRefreshing(false);
        trashCountTXT = view.findViewById(R.id.trash_count_txt);

        //Added to remove arrow view
        try {
            // Reaches SwipeRefreshLayout's private circle view by field name and makes it fully
            // transparent, so only the lottie animation shows during a pull. If the field is
            // absent or cannot be read, the exception is ignored and the default indicator stays.
            Field field = mSwipeRefreshLayout.getClass().getDeclaredField("mCircleView");
            field.setAccessible(true);
            ImageView mProgress = (ImageView) field.get(mSwipeRefreshLayout);
            if(mProgress!=null)
                mProgress.setAlpha(0.0f);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }

        // Requests the first page at offset 0; with no workspace id, the screen stays on the
        // loader view shown above.
        if(workspaceID != null){
            getAPIValues(workspaceID,offset);
        }

        trashPutBackTXT = view.findViewById(R.id.trash_put_back_txt);
        TextView cancelTXT = view.findViewById(R.id.trash_cancel_txt);
        deletePermanentlyTXT = view.findViewById(R.id.trash_delete_permanently_txt);
        markAsReadBottomView = view.findViewById(R.id.mark_as_read_bottom_view);
        markAsReadBottomCardView = view.findViewById(R.id.mark_as_read_bottom_card_view);


        trashPutBackTXT.setOnClickListener(this);
        cancelTXT.setOnClickListener(this);
        deletePermanentlyTXT.setOnClickListener(this);
        // The bar starts hidden; only toggleSelection shows it again.
        markAsReadBottomCardView.setVisibility(View.GONE);

    }


    /**
     * Chooses between server and database for one page. When online, with no paging record for
     * this workspace and offset and with the workspace row found, it restarts the loader to show
     * cached rows and also asks the server for pagingLimit rows from offset; the reply arrives in
     * onSuccessAPIObjectList. Otherwise it only restarts the loader, so offline or already-fetched
     * pages come from the database alone.
     */
    private void getAPIValues(String workspaceID,int offset) {
        if(workspaceObject == null){
            workspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?",new String[]{workspaceID});
        }

        // A record exists once refreshRecyclerListValues has stored a server page for this
        // workspace and offset, so each page is fetched from the server at most once while that
        // record exists.
        isFileListingIDExists = APIFetchLoader.isPagingIDExists(workspaceID,String.valueOf(offset), Constants.TYPE_TEAM_FOLDER_TRASH_RESOURCES);
        Logger.INSTANCE.print("-----Check TrashListFragment getAPIValues isFileListingIDExists:"+isFileListingIDExists +":"+offset+":"+NetworkUtil.isOnline(),getClass().getName(),1);

        if(NetworkUtil.isOnline() && !isFileListingIDExists && workspaceObject != null){
            getDBLoaderManager(workspaceID);

            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    Logger.INSTANCE.print("-----Check TrashListFragment getAPIValues WS Name:"+workspaceObject.name,getClass().getName(),1);
                    DocsSdkApiFetch.getWorkspaceTrashListPaginationListener(workspaceObject, TrashListFragment.this,Constants.TYPE_TEAM_FOLDER_TRASH_RESOURCES, offset, pagingLimit,connector);
                }
            });
        }
        else{

            // No request is sent on this path, so isLoading is cleared here to let the scroll
            // listener ask again.
            isLoading = false;
            getDBLoaderManager(workspaceID);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (isAdded()){
            // Destroys loader 1 while the fragment is paused, so no cursor is delivered until
            // onResume restarts it.
            LoaderManager.getInstance(this).destroyLoader(1);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(workspaceID != null){
            getDBLoaderManager(workspaceID);
        }

    }


    /**
     * Every load uses loader id 1, and restartLoader drops any load already running for that id,
     * so the latest call wins. The workspace id reaches onCreateLoader through the bundle.
     */
    private void getDBLoaderManager(String workspaceID){
        Bundle bundle = new Bundle();
        bundle.putString("workspace_id", workspaceID);
        LoaderManager.getInstance(this).restartLoader(1, bundle, this);
    }



    /**
     * Handles the three bottom-bar buttons: cancel clears the selection, put back restores the
     * selected files at once, and delete permanently asks for confirmation first.
     */
    @Override
    public void onClick(View v) {
        Logger.INSTANCE.print("-----Check TrashListFragment onClick--- ",getClass().getName(),1);
        if(v.getId() == R.id.trash_cancel_txt){
            removeSelectedItems();

        }
        else if(v.getId() == R.id.trash_put_back_txt){


            if(NetworkUtil.isOnline()){
                markAsReadBottomCardView.setVisibility(View.GONE);
                showLottieSimpleLoader();
                mSwipeRefreshLayout.setRefreshing(true);
                // Each selected file is copied into a new Files holding only its resource id and
                // the ACTIVE status, so the request carries just that change. A file whose status
                // cannot be set is logged and left out, and the rest are still sent.
                List<Files> selectedFilesList = trashListAdapter.getSelectedList();

                List<Files> trashFilesList = new ArrayList<>();
                for (Files files : selectedFilesList) {
                    try {
                        Files multiFiles = new Files();
                        multiFiles.setResourceId(files.getResourceId());
                        multiFiles.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);

                        trashFilesList.add(multiFiles);
                    } catch (NoSuchFieldException e) {
                        Logger.INSTANCE.print("-----Check TrashListFragment restoreDeletedFile NoSuchFieldException:"+e,getClass().getName(),1);
                    }
                }
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        // TYPE_TRASH_LIST_PUT_BACK routes the reply to the matching case in
                        // onSuccessAPIObjectList, which saves the restored files and removes them
                        // from the list.
                        DocsSdkApiFetch.trashFilesList(workspaceObject, trashFilesList, TrashListFragment.this, Constants.TYPE_TRASH_LIST_PUT_BACK, connector);
                    }
                });
            }
            else{
                Toast.makeText(getActivity(), getResources().getString(R.string.check_internet_connection),Toast.LENGTH_LONG).show();
            }
        }
        else if(v.getId() == R.id.trash_delete_permanently_txt){


            if(NetworkUtil.isOnline()){
                if(getActivity() != null && isAdded()){


                    // The selection is read when the button is tapped; the dialog title counts
                    // these files, and the OK action deletes exactly this list.
                    List<Files> selectedFilesList = trashListAdapter.getSelectedList();

                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.AlertDialogRedTheme);

                    alert.setTitle(getMultipleTrashHeader(null,selectedFilesList));
                    // The message depends on the workspace purge settings and the license, as
                    // worked out in getMessageText.
                    alert.setMessage(getMessageText());

                    alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override

                        public void onClick(DialogInterface dialog, int which) {

                            // The bar is hidden and the loaders are shown only after OK; cancel
                            // leaves the selection and the bar as they were.
                            markAsReadBottomCardView.setVisibility(View.GONE);
                            showLottieSimpleLoader();
                            mSwipeRefreshLayout.setRefreshing(true);


                            List<Files> deleteFilesList = new ArrayList<>();
                            for (Files files : selectedFilesList) {
                                try {
                                    Files multiFiles = new Files();
                                    multiFiles.setResourceId(files.getResourceId());

                                    // Sending copies marked DELETED through trashFilesList is the
                                    // bulk delete request; its reply lands in the
                                    // TYPE_FILE_DELETE_PERMANENTLY case of onSuccessAPIObjectList.
                                    multiFiles.changeStatus(ZTeamDriveSDKConstants.FileStatus.DELETED);
                                    deleteFilesList.add(multiFiles);
                                } catch (NoSuchFieldException e) {
                                    Logger.INSTANCE.print("-----Check TrashListFragment trash_delete_permanently_txt NoSuchFieldException:"+e,getClass().getName(),1);
                                }
                            }
                            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                    DocsSdkApiFetch.trashFilesList(workspaceObject, deleteFilesList, TrashListFragment.this,Constants.TYPE_FILE_DELETE_PERMANENTLY,connector);
                                }
                            });

                        }

                    });

                    alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override

                        public void onClick(DialogInterface dialog, int which) {

                            Logger.INSTANCE.print("-----Check TrashListFragment trash_delete_permanently_txt setNegativeButton",getClass().getName(),1);
                        }
                    });

                    AlertDialog alertDialog = alert.create();
                    // The dialog passes through restrictScreenShot before it is shown, the same as
                    // the single-file delete dialog.
                    MdmUtilsKt.restrictScreenShot(alertDialog);
                    alertDialog.show();
                }

            }
            else{
                Toast.makeText(getActivity(), getResources().getString(R.string.check_internet_connection),Toast.LENGTH_LONG).show();
            }

        }

    }

    @Override
    public void onRefresh() {
        Logger.INSTANCE.print("-----Check TrashListFragment onRefresh ",getClass().getName(),1);
        if(NetworkUtil.isOnline()){
            offset = 0;
            isRefreshingClicked = true;
            mSwipeRefreshLayout.setRefreshing(true);
            // -1 hides the count header and shows the empty view, which lottieLoadingView then
            // hides again behind the pull animation.
            setTrashCount(-1);
            lottieLoadingView();
            // This paging record is removed before getAPIValues runs its existence check for
            // offset 0.
            APIFetchLoader.deleteSingleRecordItem(workspaceID,27);

            getAPIValues(workspaceID,this.offset);
        }

        // Runs whether or not the device is online, so any selection is dropped on every pull.
        removeSelectedItems();

    }

    @Override
    public void onLoadWorkspaces(String workspaceID) {

    }

    @Override
    public void onNetWorkStatus(boolean status) {

    }


    @Override
    public void onFileFolderClicked(int position, Files fileDetails, FileInfo fileInfo) {
        Logger.INSTANCE.print("----Check onFileFolderClicked-----",getClass().getName(),1);
    }

    @Override
    public void onMoreButtonClick(String itemType, int position, List listArray, Object object) {
        // Only the "more_button" type opens a sheet; other types are ignored. The file and its
        // position reach the sheet as arguments, and the sheet gets this fragment as its trash
        // listener.
        if (itemType.equalsIgnoreCase("more_button")) {
            Files fileObject = (Files) object;
            Bundle fileObjectBundle = new Bundle();
            fileObjectBundle.putSerializable("files_object", fileObject);
            fileObjectBundle.putInt("file_position", position);
            Logger.INSTANCE.print("----Check TrashListFragment onMoreButtonClick:comments_click:"+position+":"+fileObject.name,getClass().getName(),1);

            TrashListBottomSheet trashListBottomSheet = new TrashListBottomSheet(
                    BottomSheetUtils.getBottomSheetTrashList(getActivity(),workspaceUserRole), "comments_click");
            trashListBottomSheet.setTrashListener(this);
            trashListBottomSheet.show(getFragmentManager(), trashListBottomSheet.getTag());
            trashListBottomSheet.setArguments(fileObjectBundle);

            // Both navigation callbacks only log; nothing in the list changes from them.
            trashListBottomSheet.setNavigationListener(new IBottomSheetListener() {
                @Override
                public void onBottomSheetClick(String sheetAction, int position, BottomSheetModel bottomSheetModel) {

                    Logger.INSTANCE.print("----Check TrashListFragment onMoreButtonClick onBottomSheetClick:"+sheetAction+":"+position+":"+bottomSheetModel.getTitleText(),getClass().getName(),1);
                }

                @Override
                public void isBottomSheetShowing(boolean showing, Files fileObject) {

                    Logger.INSTANCE.print("----Check TrashListFragment onMoreButtonClick isBottomSheetShowing:"+showing,getClass().getName(),1);

                }
            });
        }
    }





    /**
     * Covers the list with the simple loader only for the first page (offset 0 or less), so
     * loading more rows while scrolling keeps the list visible. The list container and the empty
     * view are hidden too, so neither shows behind the loader.
     */
    private void showSimpleLoader() {
        Logger.INSTANCE.print("-----Check TrashListFragment lottie showSimpleLoader-----",getClass().getName(),3);
        if(offset<=0){
            if (lottieSimpleLoaderView != null && lottieLoaderView!=null && noFilesViewLayout != null) {
                lottieSimpleLoaderView.setVisibility(View.VISIBLE);
                lottieLoaderView.setVisibility(View.GONE);
                noFilesViewLayout.setVisibility(View.GONE);
                lottieLoaderView.playAnimation();
            }
            if(mSwipeRefreshLayout !=null){
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows the simple loader without hiding the list or the empty view; used while put back and
     * delete requests run.
     */
    private void showLottieSimpleLoader() {
        Logger.INSTANCE.print("-----Check TrashListFragment lottie showLottieSimpleLoader-----",getClass().getName(),3);
        if(lottieSimpleLoaderView !=null){
            lottieSimpleLoaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pull-refresh look: the lottie animation replaces the list, the empty view and the simple
     * loader until lottieRemoveLoadingView or lottieRemoveAllView runs.
     */
    private void lottieLoadingView() {
        Logger.INSTANCE.print("-----Check TrashListFragment lottie lottieLoadingView-----",getClass().getName(),3);
        if (lottieLoaderView != null && noFilesViewLayout != null && lottieSimpleLoaderView != null) {
            lottieLoaderView.setVisibility(View.VISIBLE);
            noFilesViewLayout.setVisibility(View.GONE);
            lottieSimpleLoaderView.setVisibility(View.GONE);
            lottieLoaderView.playAnimation();

        }
        if(mSwipeRefreshLayout !=null){
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Hides only the pull animation and shows the list container again, leaving the empty view and
     * simple loader as they are; list replies call it last, after setTrashCount has chosen between
     * list and empty view.
     */
    private void lottieRemoveLoadingView() {
        Logger.INSTANCE.print("-----Check TrashListFragment lottie lottieRemoveLoadingView-----",getClass().getName(),3);
        if (lottieLoaderView != null && lottieLoaderView.getVisibility() == View.VISIBLE) {
            lottieLoaderView.setVisibility(View.GONE);
        }
        if(mSwipeRefreshLayout !=null){
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Returns to the plain list: pull animation, empty view and simple loader all hidden, list
     * container shown.
     */
    private void lottieRemoveAllView() {
        Logger.INSTANCE.print("-----Check TrashListFragment lottie lottieRemoveAllView-----",getClass().getName(),3);
        if (lottieLoaderView != null && noFilesViewLayout != null && lottieSimpleLoaderView != null) {
            lottieLoaderView.setVisibility(View.GONE);
            noFilesViewLayout.setVisibility(View.GONE);
            lottieSimpleLoaderView.setVisibility(View.GONE);
        }
        if(mSwipeRefreshLayout !=null){
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the empty view over the loaders; the list container's visibility is left unchanged.
     */
    private void lottieNoFilesView() {
        Logger.INSTANCE.print("-----Check TrashListFragment lottie lottieNoFilesView-----",getClass().getName(),3);
        if (lottieLoaderView != null && noFilesViewLayout != null && lottieSimpleLoaderView != null) {
            lottieLoaderView.setVisibility(View.GONE);
            noFilesViewLayout.setVisibility(View.VISIBLE);
            lottieSimpleLoaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the count header and the list when listSize is above zero, and the empty view for zero
     * or below. For example, 12 gives "12 " followed by the trash_count text, while -1 from
     * onRefresh hides the header. It returns early when views are missing or no activity is
     * attached, before getResources is reached.
     */
    public void setTrashCount(int listSize){
        if(noFilesViewLayout == null || trashCountTXT == null){
            Logger.INSTANCE.print("-----Check TrashListFragment setTrashCount NULL:"+listSize,getClass().getName(),3);
            return;
        }
        if(getActivity() == null){
            Logger.INSTANCE.print("-----Check TrashListFragment Activity NULL:"+listSize,getClass().getName(),3);
            return;
        }
        if(listSize>0){
            Logger.INSTANCE.print("-----Check TrashListFragment setTrashCount List size:"+listSize,getClass().getName(),1);
            trashCountTXT.setVisibility(View.VISIBLE);
            trashCountTXT.setText(listSize+" "+getResources().getString(R.string.trash_count));
            lottieRemoveAllView();
        }
        else {
            Logger.INSTANCE.print("-----Check TrashListFragment setTrashCount List is NULL-------",getClass().getName(),1);
            trashCountTXT.setVisibility(View.GONE);
            lottieNoFilesView();

        }

    }

    @Override
    public void folderClicked(int position, Files fileDetails) {
        Logger.INSTANCE.print("-----Check TrashListFragment  folderClicked :",getClass().getName(),1);
    }

    @Override
    public void onSuccessAPIObjectList(List input, Object apiContext, String trackID, boolean cursorSupported, int requestType) {
        // isLoading is cleared first, even for a null list, so paging can resume; a null list then
        // returns before any view changes, leaving the loaders as they are.
        isLoading = false;

        if(input == null){
            return;
        }

        switch (requestType){

            // trash listing page
            case Constants.TYPE_TEAM_FOLDER_TRASH_RESOURCES:

                // On a refresh, or on a first page that was not fetched before, the cached trashed
                // rows under trackID and the adapter are cleared before the new page is stored, so
                // rows the server no longer returns disappear. Later pages take the last branch
                // and are added without clearing.
                if(isRefreshingClicked){

                    Logger.INSTANCE.print("-----Check TrashListFragment onSuccessAPIObjectList TYPE_TEAM_FOLDER_TRASH_RESOURCES 1:"+input.size()+":"+isRefreshingClicked+":"+isFileListingIDExists+":"+offset+":"+trackID,getClass().getName(),3);
                    DataBaseManager.getInstance().deleteRecord("table_files_info",new String[]{"file_parent_id","file_status"},new String[]{trackID,String.valueOf(51)});
                    isRefreshingClicked = false;
                    clearAdapterListValues();
                }
                else if(!isFileListingIDExists && offset == 0){

                    Logger.INSTANCE.print("-----Check TrashListFragment onSuccessAPIObjectList TYPE_TEAM_FOLDER_TRASH_RESOURCES 2:"+input.size()+":"+isRefreshingClicked+":"+isFileListingIDExists+":"+offset+":"+trackID,getClass().getName(),3);
                    DataBaseManager.getInstance().deleteRecord("table_files_info",new String[]{"file_parent_id","file_status"},new String[]{trackID,String.valueOf(51)});
                    isRefreshingClicked = false;
                    clearAdapterListValues();
                }
                else {

                    Logger.INSTANCE.print("-----Check TrashListFragment onSuccessAPIObjectList TYPE_TEAM_FOLDER_TRASH_RESOURCES 3:"+input.size()+":"+isRefreshingClicked+":"+isFileListingIDExists+":"+offset+":"+trackID,getClass().getName(),3);
                }
                // true marks the rows as a server page: they are stored along with the paging
                // record for this offset, and then isLastPage is set from the page size.
                refreshRecyclerListValues(input,true);

                break;

            // put back of the selected files
            case Constants.TYPE_TRASH_LIST_PUT_BACK:
                Logger.INSTANCE.print("-----Check TrashListFragment onSuccessAPIObjectList TYPE_TRASH_LIST_PUT_BACK:"+input.size()+":"+trackID,getClass().getName(),3);
                // Each restored file returned by the server is written back to the files table
                // with its new state and removed from the adapter; afterwards the selection is
                // cleared and the count recomputed from what remains.
                for(Files files : (List<Files>) input){
                    Logger.INSTANCE.print("-----Check TrashListFragment onSuccessAPIObjectList TYPE_TRASH_LIST_PUT_BACK:"+files.name+":"+files.status,getClass().getName(),3);
                    FilesLoader.insertOrUpdateFilesObject(files);
                    trashListAdapter.removeFileObject(files);
                }
                removeSelectedItems();

                setTrashCount(trashListAdapter.getItemCount());
                mSwipeRefreshLayout.setRefreshing(false);

                break;

            // permanent delete of the selected files
            case Constants.TYPE_FILE_DELETE_PERMANENTLY:

                Logger.INSTANCE.print("-----Check TrashListFragment onSuccessAPIObjectList TYPE_FILE_DELETE_PERMANENTLY:"+input.size()+":"+trackID,getClass().getName(),3);

                for(Files files : (List<Files>) input){
                    Logger.INSTANCE.print("-----Check TrashListFragment onSuccessAPIObjectList TYPE_FILE_DELETE_PERMANENTLY:"+files.name,getClass().getName(),3);
                    // Purged files are removed from the files table by file id alone, then from
                    // the adapter.
                    DataBaseManager.getInstance().deleteTableBasedOnValues("table_files_info", "file_id",new String[]{files.getResourceId()});
                    trashListAdapter.removeFileObject(files);
                }

                removeSelectedItems();

                setTrashCount(trashListAdapter.getItemCount());
                mSwipeRefreshLayout.setRefreshing(false);
                lottieRemoveAllView();

                break;

            default:

                Logger.INSTANCE.print("-----Check TrashListFragment onSuccessAPIObjectList default:"+input.size()+":"+trackID,getClass().getName(),3);

                break;
        }
        // Runs for every non-null reply, including put back and delete, to hide the pull animation
        // and show the list container.
        lottieRemoveLoadingView();

    }



    @Override
    public void onSuccessAPIObject(Object object, boolean cursorSupported, int requestType) {

        switch (requestType){

            // single file put back
            case Constants.TYPE_WORKSPACE_FILE_PUT_BACK:
                Files singleFile = (Files) object;
                Logger.INSTANCE.print("-----Check TrashListFragment onSuccessAPIObject TYPE_WORKSPACE_FILE_PUT_BACK:"+singleFile.name,getClass().getName(),1);
                FilesLoader.insertOrUpdateFilesObject(singleFile);
                trashListAdapter.removeFileObject(singleFile);
                setTrashCount(trashListAdapter.getItemCount());

                if(trashListAdapter.getItemCount() == 0){
                    lottieNoFilesView();
                }
                else {
                    lottieRemoveAllView();
                }

                break;

            default:

                lottieRemoveAllView();
                Logger.INSTANCE.print("-----Check TrashListFragment onSuccessAPIObject default:"+requestType,getClass().getName(),1);
                break;
        }

    }

    @Override
    public void onSuccessAPIBoolean(boolean status, Object object, String fileCount,int requestType) {

        if(object == null){
            Logger.INSTANCE.print("-----Check TrashListFragment onSuccessAPIBoolean Object NULL-----"+status,getClass().getName(),1);
            return;
        }
        Files singleFile = (Files) object;
        Logger.INSTANCE.print("-----Check TrashListFragment onSuccessAPIBoolean:"+status,getClass().getName(),1);
        if(status){
            if(requestType == Constants.TYPE_FILE_DELETE_PERMANENTLY){
                Logger.INSTANCE.print("-----Check TrashListFragment onSuccessAPIBoolean TYPE_FILE_DELETE_PERMANENTLY:"+singleFile.name,getClass().getName(),1);
                DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info","file_id = ? AND file_parent_id = ? ",new String[]{singleFile.getResourceId(),singleFile.getParentId()});
                trashListAdapter.removeFileObject(singleFile);
                setTrashCount(trashListAdapter.getItemCount());

                if(trashListAdapter.getItemCount() == 0){
                    lottieNoFilesView();
                }
                else {
                    lottieRemoveAllView();
                }
            }

        }
    }

    @Override
    public void onApiException(Throwable e, int requestType) {
        Logger.INSTANCE.print("-----Check TrashListFragment onApiException:"+requestType+":"+e.toString(),getClass().getName(),1);
        mSwipeRefreshLayout.setRefreshing(false);
        DocsSdkApiFetch.validatingOAuthToken(e);
        lottieRemoveAllView();
        isLoading = false;
        isRefreshingClicked = false;
    }

    @Override
    public void onSDKException(Throwable e, String message, int requestType) {
        Logger.INSTANCE.print("-----Check TrashListFragment onSDKException:"+requestType+":"+message,getClass().getName(),1);
        mSwipeRefreshLayout.setRefreshing(false);
        DocsSdkApiFetch.validatingOAuthToken(e);
        // The SDK message is shown to the user unless it equals "Invalid OAuth token." ignoring
        // case.
        if(!message.equalsIgnoreCase("Invalid OAuth token.")){
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }

        lottieRemoveAllView();
        isLoading = false;
        isRefreshingClicked = false;

    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        Logger.INSTANCE.print("-----Check TrashListFragment disposable:"+disposable.isDisposed(),getClass().getName(),1);
        ((BaseActivity) getActivity()).compositeDisposable.add(disposable);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        if(!isRefreshingClicked){
            showSimpleLoader();
        }

        String workspaceID = args.getString("workspace_id");

        Uri uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
        int sortByValueType=-1;
        // A null sort field becomes last_modified; a null direction, or the literal text "null"
        // stored in the preference, becomes desc.
        if(sortByValue == null){
            sortByValue = "last_modified";
        }
        if(sortOrderValue == null){
            sortOrderValue = "desc";
        }
        else if(sortOrderValue.equalsIgnoreCase("null")){
            sortOrderValue = "desc";
            Logger.INSTANCE.print("-----Check TrashListFragment onCreateLoader sortOrderValue:"+sortOrderValue,getClass().getName(),3);

        }
        // A sort field other than these three names leaves sortByValueType at -1, which the next
        // switch sends to its default branch, ordering by modified time.
        switch (sortByValue){
            case "name":
                sortByValueType=0;
                break;
            case "created_time":
                sortByValueType=1;
                break;
            case "last_modified":
                sortByValueType=2;
                break;

        }
        // 51 is the trashed file status
        String selectionQuery;
        switch (sortByValueType){

            case 0:

                selectionQuery = "file_library_id = ? AND file_status = 51 order by file_name "+sortOrderValue+" limit "+pagingLimit;

                break;

            case 1:
                selectionQuery = "file_library_id = ? AND file_status = 51 order by file_created_time_in_millisecond "+sortOrderValue+" limit "+pagingLimit;

                break;
            case 2:
            default:

                selectionQuery = "file_library_id = ? AND file_status = 51 order by file_modified_time_in_millis "+sortOrderValue+" limit "+pagingLimit;
                break;
        }


        // The offset is appended only after the first page; for offset 100 the query ends with
        // "limit 50 offset 100".
        if(offset>0){
            selectionQuery = selectionQuery + " offset "+ offset;
        }
        // The workspace id is the only bound argument; the sort direction and the numbers are
        // written into the text.
        String[] selectionArgs = {workspaceID};

        String[] projection_feed = FilesLoader.filesProjection;

        Logger.INSTANCE.print("-----Check TrashListFragment onCreateLoader selection:"+selectionQuery,getClass().getName(),3);

        // Loads with the application context and wraps the resulting cursor together with the
        // request bundle.
        return new CursorLoader(WorkDriveApplication.Companion.getContext(), uri, projection_feed, selectionQuery, selectionArgs, null) {
            @Override
            public Cursor loadInBackground() {
                return new CursorWithBundleData<>(super.loadInBackground(), args);
            }
        };

    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        FilesLoader.getFilesListCallBack(data).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Files>>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                // The subscription goes into BaseActivity's composite disposable, reached here
                // through the class rather than the host instance.
                BaseActivity.compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(@io.reactivex.annotations.NonNull ArrayList<Files> values) {
                Logger.INSTANCE.print("-----Check TrashListFragment onLoadFinished onSuccess:"+values.size()+":"+offset,getClass().getName(),1);

                refreshRecyclerListValues(values,false);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                Logger.INSTANCE.print("-----Check TrashListFragment onLoadFinished onError:"+e,getClass().getName(),1);
            }
        });
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        Logger.INSTANCE.print("-----Check TrashListFragment Loader onLoaderReset:"+loader.getId(),getClass().getName(),3);

    }



    /**
     * Shared by server replies and database loads. A null list only stops the refresh indicator.
     * Otherwise, a page with fewer than pagingLimit rows, or none at all, marks the last page: 37
     * rows set isLastPage, while 50 rows leave it false.
     */
    private void refreshRecyclerListValues(List<Files> values, boolean isFromAPI) {

        if(values != null){

            int size = values.size();
            if(isFromAPI){
                // Server pages are stored and marked as fetched for this workspace and offset, so
                // later getAPIValues calls for that offset read them from the database.
                FilesLoader.insertFilesList(values);
                APIFetchLoader.insertApiFetchID(workspaceID,String.valueOf(offset),Constants.TYPE_TEAM_FOLDER_TRASH_RESOURCES);
                Logger.INSTANCE.print("-----Check TrashListFragment refreshRecyclerListValues 1:"+size+":"+offset+":"+isFromAPI+":"+isLastPage,getClass().getName(),3);
            }
            else {
                Logger.INSTANCE.print("-----Check TrashListFragment refreshRecyclerListValues 2:"+size+":"+offset+":"+isFromAPI+":"+isLastPage,getClass().getName(),3);
            }


            if(size == 0){
                isLastPage = true;
            }
            else {
                isLastPage = size < pagingLimit;
            }

            trashListAdapter.setListValue(values);
            // The count header uses the adapter's item count after the list is set, not the size
            // of this page.
            setTrashCount(trashListAdapter.getItemCount());
        }
        else {

            Logger.INSTANCE.print("-----Check TrashListFragment refreshRecyclerListValues LIST NULL-----",getClass().getName(),3);

        }


        // Runs on both branches, so the indicator stops even for a null list.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void deletedFilePutBack(int position, Files fileDetails) {

        if(fileDetails == null){
            return;
        }

        if(NetworkUtil.isOnline()){
            showLottieSimpleLoader();
            Logger.INSTANCE.print("-----Check TrashListFragment deletedFilePutBack:"+fileDetails.name+":"+position+":"+fileDetails.getResourceId(),getClass().getName(),1);
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    DocsSdkApiFetch.saveFileObject(fileDetails, TrashListFragment.this,Constants.TYPE_WORKSPACE_FILE_PUT_BACK,connector);
                }
            });

        }
        else{
            Toast.makeText(getActivity(), getResources().getString(R.string.check_internet_connection),Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void deletePermanently(int position, Files fileDetails, boolean isDelete) {

        if(fileDetails == null){
            return;
        }

        if(!NetworkUtil.isOnline()){
            Toast.makeText(getActivity(), getResources().getString(R.string.check_internet_connection),Toast.LENGTH_LONG).show();
            return;
        }
        Logger.INSTANCE.print("-----Check TrashListFragment deletePermanently:"+fileDetails.name+":"+position,getClass().getName(),1);

        deleteFilePermanently(fileDetails);
    }

    /**
     * Asks for confirmation only while the fragment is attached to an activity. OK checks the
     * network again and, if still online, shows the loader and calls the single-file delete, whose
     * reply comes to onSuccessAPIBoolean; offline at that moment, OK does nothing.
     */
    private void deleteFilePermanently(Files filesDelete){
        if(getActivity() != null && isAdded()){

            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.AlertDialogRedTheme);

            alert.setTitle(getMultipleTrashHeader(filesDelete,null));
            alert.setMessage(getMessageText());

            alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override

                public void onClick(DialogInterface dialog, int which) {

                    if(NetworkUtil.isOnline()){
                        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                Logger.INSTANCE.print("-----Check TrashListFragment deleteFilePermanently setPositiveButton:"+filesDelete.name,getClass().getName(),1);

                                showLottieSimpleLoader();

                                DocsSdkApiFetch.DeleteFilesPermanently(filesDelete, TrashListFragment.this,Constants.TYPE_FILE_DELETE_PERMANENTLY,connector);
                            }
                        });

                    }

                }

            });

            alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override

                public void onClick(DialogInterface dialog, int which) {

                    Logger.INSTANCE.print("-----Check TrashListFragment deleteFilePermanently setNegativeButton:"+filesDelete.name,getClass().getName(),1);
                }
            });

            AlertDialog alertDialog = alert.create();
            MdmUtilsKt.restrictScreenShot(alertDialog);
            alertDialog.show();
        }
    }


    /**
     * A single file takes priority and gets the folder or file title. For a list, all folders or
     * all files give a singular title at size 1 and a count title above that; a mix gives the
     * items title, for example 2 folders and 3 files give the items text with 5. An empty list
     * counts as all folders, because all is true for an empty collection, and gets the folders
     * title with 0. With both arguments null, the generic delete message is returned.
     */
    private String getMultipleTrashHeader(Files filesDelete, List<Files> selectedFilesList) {

        if(filesDelete != null){
            if(filesDelete.getIsFolder()){
                return getResources().getString(R.string.wd_delete_folder_from_trash);
            }
            else {
                return getResources().getString(R.string.wd_delete_file_from_trash);
            }
        }
        else if(selectedFilesList != null){

            if (CollectionsKt.all(selectedFilesList, Files::getIsFolder)) {
                if(selectedFilesList.size() == 1){
                    return getResources().getString(R.string.wd_delete_folder_from_trash);
                }
                return String.format(getString(R.string.wd_delete_folders_from_trash), selectedFilesList.size());
            }
            else if (CollectionsKt.all(selectedFilesList, files -> !files.getIsFolder())) {
                if(selectedFilesList.size() == 1){
                    return getResources().getString(R.string.wd_delete_file_from_trash);
                }
                return String.format(getString(R.string.wd_delete_files_from_trash), selectedFilesList.size());
            }
            return String.format(getString(R.string.wd_delete_items_from_trash), selectedFilesList.size());
        }

        return getResources().getString(R.string.document_delete_permanent_dialog_message);

    }

    /**
     * When purge days are set and the license mode is 0, the message states a number of days: the
     * stored value, or 60 when the stored value is 0. Otherwise, including when settings or
     * license cannot be loaded, it says the items cannot be restored.
     */
    private String getMessageText(){

        // Settings are keyed by the workspace id and the license by the organization id from
        // preferences; each stays cached after a successful load.
        if(mSettingsObject == null & workspaceID != null){
            mSettingsObject= SettingsLoader.getSettingsObject("settingId = ?", new String[]{workspaceID});
        }
        if(mLicenseObject == null && ZDocsUserPreference.instance.getOrganizationID() != null){
            mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ", new String[]{ZDocsUserPreference.instance.getOrganizationID()});
        }
        if(mSettingsObject != null && mSettingsObject.getDeleteToPurgeDays()!=null&&mLicenseObject!=null&&mLicenseObject.getLicenseMode()==0){
            if(mSettingsObject.getDeleteToPurgeDays()==0){
                return String.format(getString(R.string.wd_delete_permanently_message),60);
            }else {
                return String.format(getString(R.string.wd_delete_permanently_message),mSettingsObject.getDeleteToPurgeDays());
            }
        }else {
            return getResources().getString(R.string.wd_delete_permanently_cannot_restored);
        }

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.list_select_all_clear_all_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
        // The items are looked up after inflation, then both are hidden and any selection cleared,
        // so a recreated menu never shows select or clear with a stale selection behind it.
        menuSelectAll = menu.findItem(R.id.list_select_all_menu);
        menuClearAll = menu.findItem(R.id.list_clear_all_menu);
        hideToolBarMenu();
        removeSelectedItems();


    }

    private void hideToolBarMenu() {

        menuSelectAll.setVisible(false);
        menuClearAll.setVisible(false);

    }

    private void visibleSelectAllMenu() {
        menuSelectAll.setVisible(true);
        menuClearAll.setVisible(false);
    }

    private void visibleClearAllMenu() {

        menuSelectAll.setVisible(false);
        menuClearAll.setVisible(true);
    }


    /**
     * A tap on a row's icon and a long press on it both just toggle that row.
     */
    @Override
    public void onRowIconClicked(int position) {
        if (trashListAdapter != null) {
            toggleSelection(position);
            Logger.INSTANCE.print("----Check TrashListFragment Multi select onIconClicked 1:"+position,getClass().getName(),1);
        }
    }

    @Override
    public void onRowIconLongClicked(int position) {

        Logger.INSTANCE.print("----Check TrashListFragment Multi select onRowLongClicked:"+position,getClass().getName(),1);

        if (trashListAdapter != null) {
            toggleSelection(position);

        }
    }

    /**
     * Toggles the row, then sets the bar and menus from the new count. Above zero, the bar shows,
     * the list gets bottom padding of share_bottom_recycler_padding so its last rows are not
     * covered by the bar, and clear-all replaces select-all. Role 1 shows delete permanently, and
     * every other role hides it; role 2 also drops the end margin of put back. At zero, everything
     * is reset through removeSelectedItems.
     */
    private void toggleSelection(int position) {
        trashListAdapter.toggleSelection(position);
        int count=-1;
        if (trashListAdapter != null) {
            count = trashListAdapter.getSelectedItemCount();
        }
        Logger.INSTANCE.print("----Check TrashListFragment Multi select toggleSelection:"+position+":"+count+":"+trashListAdapter.getSelectedItemCount()+":"+trashListAdapter.getSelectedList().size(),getClass().getName(),1);
        if (count > 0) {
            markAsReadBottomView.setVisibility(View.VISIBLE);
            markAsReadBottomCardView.setVisibility(View.VISIBLE);
            int mPaddingBottomInPixel = getResources().getDimensionPixelOffset(R.dimen.share_bottom_recycler_padding);
            mRecyclerView.setPadding(0, 0, 0,mPaddingBottomInPixel);
            onIDocsMultiSelectionMenuListener.onShowUnreadMenu(true, false);
            visibleClearAllMenu();

            switch (workspaceUserRole){
                case 1:
                    //Admin

                    Logger.INSTANCE.print("----Check TrashListFragment Multi select toggleSelection Admin:"+workspaceUserRole,getClass().getName(),1);
                    deletePermanentlyTXT.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    //Organizer

                    Logger.INSTANCE.print("----Check TrashListFragment Multi select toggleSelection Organizer:"+workspaceUserRole,getClass().getName(),1);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) trashPutBackTXT.getLayoutParams();
                    params.setMarginEnd(0);
                    trashPutBackTXT.setLayoutParams(params);

                    deletePermanentlyTXT.setVisibility(View.GONE);
                    break;

                default:
                    Logger.INSTANCE.print("----Check TrashListFragment Multi select toggleSelection default:"+workspaceUserRole,getClass().getName(),1);
                    deletePermanentlyTXT.setVisibility(View.GONE);
                    break;
            }
        }
        else{

            markAsReadBottomView.setVisibility(View.GONE);
            markAsReadBottomCardView.setVisibility(View.GONE);
            mRecyclerView.setPadding(0, 0, 0,0);
            onIDocsMultiSelectionMenuListener.onShowUnreadMenu(false, false);
            hideToolBarMenu();
            removeSelectedItems();
        }
    }

    /**
     * Clears the adapter's selection and hides the bar, the padding and both toolbar items; the
     * multi-selection listener may be missing here and is then skipped.
     */
    public void removeSelectedItems() {
        if (trashListAdapter != null)
            trashListAdapter.clearSelections();
        markAsReadBottomView.setVisibility(View.GONE);
        markAsReadBottomCardView.setVisibility(View.GONE);
        mRecyclerView.setPadding(0, 0, 0,0);
        if(onIDocsMultiSelectionMenuListener!=null)
            onIDocsMultiSelectionMenuListener.onShowUnreadMenu(false, false);
        hideToolBarMenu();

    }

    /**
     * The host passes in the listener that shows or hides its multi-selection menu;
     * toggleSelection relies on it being set.
     */
    public void onMultiSelectionMenuListener(IDocsMultiSelectionMenuListener mListener) {
        this.onIDocsMultiSelectionMenuListener = mListener;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int menuID = item.getItemId();
        switch (menuID) {

            case R.id.list_select_all_menu:

                trashListAdapter.selectAllFilesList();
                visibleClearAllMenu();
                break;

            case R.id.list_clear_all_menu:
                removeSelectedItems();
                hideToolBarMenu();
                break;
            case android.R.id.home:
                Logger.INSTANCE.print("-----Check TrashListFragment onOptionsItemSelected Back press----",getClass().getName(),1);
                if(getActivity() != null){
                    getActivity().onBackPressed();
                }
                break;
            default:
                Logger.INSTANCE.print("-----Check TrashListFragment onOptionsItemSelected default----",getClass().getName(),1);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empties the adapter and its selection before a fresh first page is added; the caller deletes
     * the matching database rows separately.
     */
    private void clearAdapterListValues() {
        if(trashListAdapter != null){
            trashListAdapter.clearListValues();
            trashListAdapter.clearSelections();
        }
        else {
            Logger.INSTANCE.print("-----Check TrashListFragment clearAdapterListValues mDocsMainListAdapter NULL------",getClass().getName(),1);
        }
    }

    @Override
    public void onListSelection(int type, Object apiContext, List listArray, String requestType, int position, boolean isChecked) {

    }

}
