/*
 * Lets the user pick a destination folder for moving or copying one or more files, then sends the
 * move or copy request and hands the outcome back to the host activity. The source file, folder
 * and workspace come from the fragment arguments. When online, the source file's breadcrumbs are
 * fetched so the browser opens at the current location; offline, the start location is listed from
 * the local database. Each listing pairs a CursorLoader over the local database with a server
 * fetch that runs only when no fetch record exists for that id, and server results are written to
 * the database and pushed to one shared adapter. A spinner switches between workspaces and two
 * private-space entries, folder taps descend through onSubFolderClicked, and the header tracks the
 * path. The action button compares the destination with the source, and on success a result bundle
 * is returned and the activity finishes.
 */
package com.zoho.work.drive.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Actions;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.adapters.MoveCopyListAdapter;
import com.zoho.work.drive.adapters.MoveCopySpinnerAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.CursorWithBundleData;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMoveCopyListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.model.PrivateSpaceModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsRoleUtils;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.utils.RecyclerViewDividerItemDecoration;
import com.zoho.work.drive.view.HeaderTextView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own loader, refresh, click, API-response, private-space, folder-navigation and
 * animation listener, so every asynchronous result lands back in the methods below. The type
 * parameter T only types mWorkSpaceObjectList and mPrivateObjectList. Entries are cast to T as
 * they are added, so at run time the spinner list mixes PrivateSpaceModel entries with Workspace
 * objects, and readers must test each item with instanceof.
 */
public class MoveCopyListFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener,IMoveCopyListener,IDocsApiResponseListener,IPrivateSpaceListener,IFolderNavigationListener,ILottieAnimationListener {

    /**
     * Set in onCreateView by casting the host activity, so the fragment must be hosted by
     * PropertiesOptionsActivity or that cast throws ClassCastException. It supplies the support
     * action bar and the context for the create-folder menu icons.
     */
    private PropertiesOptionsActivity mPropertiesActivity;
    /**
     * Resource ids of the folders on the header path, in order from the outermost. loadHeaderFiles
     * and newParseBreadCrumbs add ids only when absent, and the home tap and spinner changes clear
     * it. The same list instance is handed to FolderNavigationAdapter, so the header draws
     * whatever this list holds once the adapter is refreshed.
     */
    private ArrayList<String> folderNameHeaderList=new ArrayList<String>();
    /**
     * Spinner entries: the private-space entries first, then the workspaces, once a rebuild in
     * onLoadFinished or in fetch type 9 has run. It stays null until addPrivateSpaceWorkspace or
     * the spinner loader result creates it. The selection listener reads entries by spinner
     * position, so this order must match the adapter's.
     */
    private ArrayList<T> mWorkSpaceObjectList=null;
    /**
     * The two entries last built by addPrivateSpaceWorkspace. They are kept apart so they can be
     * removed from mWorkSpaceObjectList and prepended to it whenever the workspace list is
     * rebuilt, without being duplicated. The list is empty when no private entries are offered.
     */
    private ArrayList<T> mPrivateObjectList=new ArrayList<>();
    private EditText createFolderEditText;
    private MoveCopyListAdapter mMoveCopyListAdapter;
    private CardView moveCopyBottomView;
    private RelativeLayout lottieNoFilesLayout;
    private RelativeLayout lottieLoaderView;
    private FolderNavigationAdapter folderNavigationAdapter;
    private boolean isBottomViewVisible = true;
    private RecyclerView folderNavigationRecyclerView;
    private LinearLayout folderNavigationLayout;
    private View folderNavigationHome;
    /**
     * True when the action argument equals "copy", ignoring case. It selects request type 36
     * instead of 35 and adapter mode 1222 instead of 1221. It keeps the action button enabled
     * outside the shared root, and in edition 5001 it decides whether the private entries and the
     * full workspace list are offered.
     */
    private boolean isActionTypeCopy=false;
   /**
    * Raw action argument. It becomes the button label and is returned unchanged in the result
    * bundle when the user cancels.
    */
   private String actionMoveCopyType;
   /**
    * Read from the move_copy_edition argument. 5001 and 5002 choose how the spinner and the
    * offline start listing are set up; any other value skips both and relies on the breadcrumb
    * request alone.
    */
   private int editionType;
   /**
    * Gate for the spinner listener. It is false until the first onItemSelected call finishes, so
    * the selection the spinner makes by itself when it receives its adapter does not reload the
    * list. setSpinnerSelection sets it true before its own setSelection so that programmatic
    * change does reload.
    */
   private boolean moveCopySpinnerFlag=false;
    // Loader ids
    private final int wsParentFilesLoader=1;
    private final int subFolderFilesLoader=2;
    private final int workSpaceSpinnerLoader=3;
    /**
     * Ids 6 and 7 are the private-space loaders. The values 45 and 46 also reach dbLoaderManager
     * and getDataFromServer as aliases of 6 and 7, but only ids 1, 2, 3, 6 and 7 are registered
     * with the LoaderManager, and onPause destroys exactly those five.
     */
    private final int privateSpaceFolderFilesLoader=6;
    private final int privateSpaceSharedFilesLoader=7;
    /**
     * The original ids describe where the files came from. They are set only in onViewCreated;
     * afterwards they disable the move button at the source and fill the result bundle.
     */
    private String originalWorkspaceID=null;
    private String originalFolderID=null;
    private String originalFileID=null;
    /**
     * The current ids describe the destination being browsed. "-1" in currentFolderID marks a
     * workspace or private-space root: the home tap and spinner changes set it,
     * checkMoveCopyButton tests it, and getFileDestinationID skips it in favour of the workspace
     * id.
     */
    private String currentWorkspaceID =null;
    private String currentFolderID=null;
    /**
     * Both start at -1 and are then set from move_copy_item_type. changedEditionItemType follows
     * the spinner: 2 for a workspace, or the entry's item type for a private entry. It is returned
     * as destination_move_copy_item_type and passed to the database update after a move.
     */
    private int originalEditionItemType=-1;
    private int changedEditionItemType=-1;
    /**
     * Passed through untouched into the result bundle as file_position.
     */
    private int filePosition;
    /**
     * Files to move or copy: the serialized docs_file_list argument, or a one-item list holding
     * the file read from the database by docs_file_id. Request building skips null entries. More
     * than one entry switches the name label to a count.
     */
    private List<Files> mFileOriginalList=null;
    private String documentName;
    private LottieAnimationView animationScreen;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private HeaderTextView moveCopyDocumentName,moveCopyTXT,cancelTXT,toolbarWorkSpaceTitleTXT;
    private Spinner moveCopyWorkSpaceSpinner;
    /**
     * The selected private-space spinner entry, or null while a workspace is selected. When it is
     * set, the home tap reloads that entry's root, checkMoveCopyButton compares item types instead
     * of workspace ids, and fetch type 43 picks the loader parent from its item type.
     */
    private PrivateSpaceModel mPrivateSpaceModel=null;
    /**
     * Private space cached lazily by getPrivateSpaceObject; onPrivateSpaceFetch can also fill it.
     */
    private PrivateSpace privateSpaceObject=null;
    /**
     * Assigned in onCreateOptionsMenu. visibleCreateFolderMenu dereferences it without a null
     * check, so that method may only run after the options menu has been created.
     */
    private MenuItem createNewFolderMenu =null;
    private MoveCopySpinnerAdapter moveCopyTeamSpinnerAdapter;
    /**
     * originalFileObject is the source file read from the database; it is given to the adapter and
     * to the breadcrumb request. currentFileObject is the open destination folder, or null at a
     * root, and refresh uses it to choose between a sub-folder fetch and a root fetch.
     */
    private Files originalFileObject=null;
    private Files currentFileObject=null;
    /**
     * Source workspace, from the workspace_object argument or the database. In edition 5001 moves,
     * its role id decides whether the spinner lists workspaces or shows one fixed title.
     * setSpinnerSelection uses it to preselect the source workspace.
     */
    private Workspace mWorkspaceObject=null;
    public MoveCopyListFragment() {
        super();
    }

    /**
     * The bundle must be non-null and must carry action_move_copy and current_folder_id.
     * onViewCreated and checkMoveCopyButton call equalsIgnoreCase on those values without null
     * checks.
     */
    public static MoveCopyListFragment newInstance(Bundle bundle) {
        MoveCopyListFragment mf = new MoveCopyListFragment();
        mf.setArguments(bundle);
        PrintLogUtils.getInstance().printLog(1,"","-----Check MoveCopyListFragment Bundle newInstance:"+bundle.getString("workspace_id"));
        return mf;
    }

    /**
     * The retained instance keeps its fields across configuration changes. When the view is
     * rebuilt, initViews and setMoveCopyTeamSpinnerAdapter reuse the existing adapters, lists and
     * selection state instead of creating new ones.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Screen tracking starts here and ends in onDestroyView, one pair per created view.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        setHasOptionsMenu(true);
        // setStatusBarColor only takes effect once FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // the translucent-status flag is cleared. The change applies to the host activity's whole
        // window, not just to this fragment.
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(getActivity(),R.color.colorPrimaryDark));
        mPropertiesActivity=(PropertiesOptionsActivity)getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.move_copy_main_layout, container,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    /**
     * Destroying all five loaders stops cursor callbacks from reaching a paused fragment. They
     * come back only when dbLoaderManager restarts them, for example on the next folder or spinner
     * change.
     */
    @Override
    public void onPause() {
        super.onPause();
        getLoaderManager().destroyLoader(wsParentFilesLoader);
        getLoaderManager().destroyLoader(subFolderFilesLoader);
        getLoaderManager().destroyLoader(workSpaceSpinnerLoader);
        getLoaderManager().destroyLoader(privateSpaceFolderFilesLoader);
        getLoaderManager().destroyLoader(privateSpaceSharedFilesLoader);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setRefreshLayout runs first so that animationScreen and the swipe layout exist before
        // any loader helper touches them.
        setRefreshLayout(view);
        // The first key present wins, checked in order: workspace_id, then docs_private_space_id,
        // then docs_user_id. The same id seeds both the current and the original workspace, so the
        // browser opens at the source.
        if(getArguments().containsKey("workspace_id")){
            currentWorkspaceID =getArguments().getString("workspace_id");
            originalWorkspaceID=getArguments().getString("workspace_id");
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment onViewCreated Bundle WS ID:"+currentWorkspaceID);
        }else if(getArguments().containsKey("docs_private_space_id")){
            currentWorkspaceID =getArguments().getString("docs_private_space_id");
            originalWorkspaceID=getArguments().getString("docs_private_space_id");

            // Called here only to fill the private-space cache; the returned object is not kept.
            getPrivateSpaceObject();
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment onViewCreated Bundle Private Space ID:"+currentWorkspaceID);
        }else if(getArguments().containsKey("docs_user_id")){
            currentWorkspaceID =getArguments().getString("docs_user_id");
            originalWorkspaceID=getArguments().getString("docs_user_id");
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment onViewCreated Bundle mCurrentUserID:"+currentWorkspaceID);
        }
        // Copying the type into changedEditionItemType makes checkMoveCopyButton start out
        // comparing the source with itself.
        if(getArguments().containsKey("move_copy_item_type")){
            originalEditionItemType=getArguments().getInt("move_copy_item_type");
            changedEditionItemType=originalEditionItemType;
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment onViewCreated Bundle MOVE_COPY_ITEM_TYPE:"+getArguments().getInt("move_copy_item_type"));
        }
        if(getArguments().containsKey("workspace_object")){
            mWorkspaceObject =(Workspace)getArguments().getSerializable("workspace_object");
        }
        //Get Workspace object

        if(originalWorkspaceID!=null && !originalWorkspaceID.equalsIgnoreCase("-1") && (mWorkspaceObject==null)){
            // Database fallback, used only when the id is real (not "-1") and no workspace object
            // came in the arguments. A miss leaves mWorkspaceObject null, which turns off the
            // role-based spinner handling.
            Workspace workspace=getWorkSpaceObject(originalWorkspaceID);
            if(workspace!=null){
                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment onViewCreated Workspace Object loaded from DB------");
                mWorkspaceObject =workspace;
            }
        }
        originalFileID=getArguments().getString("docs_file_id");
        // A passed list wins. Otherwise a single file is read from the database; if that read
        // returns null, the list holds one null entry, which the request loops skip.
        if(getArguments().containsKey("docs_file_list")){
            mFileOriginalList=(List<Files>)getArguments().getSerializable("docs_file_list");
            if(mFileOriginalList!=null){
                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment onViewCreated Bundle CONSTANT_FILES_LIST:"+mFileOriginalList.size());
            }else{
                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment onViewCreated Bundle CONSTANT_FILES_LIST NULL-------");
            }
        }else{
            if(originalFileID!=null && !originalFileID.isEmpty() && mFileOriginalList==null){
                mFileOriginalList=new ArrayList<>();
                originalFileObject=FilesLoader.getFilesObjectFromDB("file_id = ?",
                        false,new String[]{originalFileID});
                mFileOriginalList.add(originalFileObject);
            }
        }
        if(mFileOriginalList!=null){
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment onViewCreated Bundle mFileOriginalList Size:"+mFileOriginalList.size());
        }
        // Also loads the source file when a list was passed, because the adapter and the
        // breadcrumb request need it.
        if(originalFileObject==null && originalFileID!=null){
            originalFileObject=FilesLoader.getFilesObjectFromDB("file_id = ?",
                    false,new String[]{originalFileID});
        }

        // These arguments are read unconditionally. getInt yields 0 for a missing key, and a
        // missing action_move_copy would make the comparison below throw.
        documentName=getArguments().getString("docs_file_name");
        editionType=getArguments().getInt("move_copy_edition");
        currentFolderID =getArguments().getString("current_folder_id");
        originalFolderID=getArguments().getString("current_folder_id");
        filePosition=getArguments().getInt("file_position");
        actionMoveCopyType=getArguments().getString("action_move_copy");
        if(actionMoveCopyType.equalsIgnoreCase("copy")){
            isActionTypeCopy=true;
        }else{
            isActionTypeCopy=false;
        }
        // initViews must run before the edition switch below, which uses the toolbar title, the
        // spinner and the adapter that initViews creates.
        initViews(view,actionMoveCopyType);
        switch (editionType) {
            // Copying also offers the two private entries, while moving in this edition lists
            // workspaces only. Without a cached private space, the entries carry "-1" as their id.
            case 5001:
                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment onViewCreated switch TEAM_MOVE_COPY:"+editionType+":"+isActionTypeCopy);
                if(isActionTypeCopy){
                    addPrivateSpaceWorkspace
                            (45,
                                    46,
                                    getPrivateSpaceObject()!=null?getPrivateSpaceObject().getPrivatespaceId():"-1");
                }
                // Spinner data: depending on the action and the role, this loads workspaces from
                // the database and the server, or pins the spinner to the source workspace.
                dbLoaderManager(workSpaceSpinnerLoader,currentWorkspaceID,originalFolderID,-1, false,false);
                // A move by role 2 cannot choose another workspace: the spinner is hidden and the
                // workspace name is shown as a fixed title. Every other case hides the title and
                // leaves the spinner as laid out.
                if(!isActionTypeCopy && mWorkspaceObject !=null){
                    int mUserRoleID= mWorkspaceObject.getRoleId();
                    if(mUserRoleID==2){
                        toolbarWorkSpaceTitleTXT.setVisibility(View.VISIBLE);
                        toolbarWorkSpaceTitleTXT.setText(mWorkspaceObject.name);
                        moveCopyWorkSpaceSpinner.setVisibility(View.GONE);
                    }else{
                        toolbarWorkSpaceTitleTXT.setVisibility(View.GONE);
                    }
                }else{
                    toolbarWorkSpaceTitleTXT.setVisibility(View.GONE);
                }
                break;
            case 5002:
                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment onViewCreated switch TEAM_PRIVATE_SPACE_MOVE_COPY:"+editionType+":"+isActionTypeCopy);
                // The private edition always offers both private entries, whatever the action.
                addPrivateSpaceWorkspace
                        (45,46,
                                getPrivateSpaceObject()!=null?getPrivateSpaceObject().getPrivatespaceId():"-1");
                dbLoaderManager(workSpaceSpinnerLoader,currentWorkspaceID,originalFolderID,-1, false,false);
                break;
            default:
                break;
        }
        // Online, the start location comes from the source file's breadcrumbs. The request uses
        // fetch type 44, its result reaches newParseBreadCrumbs, and a failure falls back to
        // loadInitialApiCall. Offline, the start location is listed straight from the database.
        if(NetworkUtil.isOnline()){
            ZohoDocsApplication.getInstance();
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    showLottieLoaderView();
                    if(originalFileObject!=null){
                        DocsSdkApiFetch.getFileBreadCrumbsList(originalFileObject,MoveCopyListFragment.this, 44,zTeamDriveAPIConnector);
                    }else{
                        // Second lookup by id, used when the earlier database read found nothing.
                        Files file=FilesLoader.getFileObject(originalFileID);
                        DocsSdkApiFetch.getFileBreadCrumbsList(file,MoveCopyListFragment.this, 44,zTeamDriveAPIConnector);
                    }
                }
            });
        }else{
            showLottieLoaderView();
            loadInitialApiCall();
        }
        mMoveCopyListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });
        mMoveCopyListAdapter.notifyDataSetChanged();
    }



    /**
     * Lists the start location without breadcrumbs. Edition 5001 lists the folders directly under
     * the current workspace and drops any old loader. Edition 5002 passes the private space id as
     * both the workspace and the folder id, with the destroy and show-list flags off. Other
     * editions do nothing.
     */
    private void loadInitialApiCall(){
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment loadInitialApiCall:"+editionType);
        switch (editionType) {
            case 5001:
                dbLoaderManager(wsParentFilesLoader,currentWorkspaceID,null,-1, true,true);
                break;
            case 5002:
                dbLoaderManager(privateSpaceFolderFilesLoader,currentWorkspaceID,currentWorkspaceID,-1, false,false);
                break;
            default:
                break;
        }
    }
    /**
     * Reads the first private-space row whose id column matches the preferred team id and caches
     * it, so later calls skip the database. When no row exists, it logs and returns null until a
     * row appears or onPrivateSpaceFetch fills the cache. No fetch is started from here.
     */
    private PrivateSpace getPrivateSpaceObject() {
        if (privateSpaceObject == null) {
            List privateSpaceList = DataBaseManager.getInstance().getTableRows("table_private_space", "id == ? ", new String[]{
                    ZDocsPreference.instance.getPreferredTeamID()}, false);
            if (privateSpaceList != null && !privateSpaceList.isEmpty()) {
                privateSpaceObject=(PrivateSpace)privateSpaceList.get(0);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getPrivateSpaceObject Private Space ID:"+privateSpaceObject.getPrivatespaceId());
            } else {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getPrivateSpaceObject Private Space NULL-------");
            }
        }
        if (privateSpaceObject == null) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getPrivateSpaceObject Do API Call-------");

        }
        return privateSpaceObject;
    }

    /**
     * Sets a white icon and enables the item, or a grey icon and disables it. A disabled item
     * cannot be selected, so the create-folder dialog cannot open at a destination the callers
     * have ruled out.
     */
    private void visibleCreateFolderMenu(boolean isVisible) {
        if (isVisible) {
            createNewFolderMenu.setIcon(ContextCompat.getDrawable(mPropertiesActivity, R.drawable.ic_create_new_folder_white));
            createNewFolderMenu.setEnabled(true);
        } else {
            createNewFolderMenu.setIcon(ContextCompat.getDrawable(mPropertiesActivity, R.drawable.ic_create_new_folder_grey));
            createNewFolderMenu.setEnabled(false);
        }
    }

    /**
     * Server side of a listing; the database loader shows cached rows in the meantime. Offline it
     * only logs, so the list keeps whatever the database has. Online it obtains the SDK connector
     * asynchronously, then starts the request that matches loaderType. Results arrive through the
     * IDocsApiResponseListener callbacks under the fetch type passed along.
     */
    private void getDataFromServer(final int loaderType, final String workSpaceID, final String fileID, final boolean isFromOnRefresh) {

        if(workSpaceID!=null && fileID!=null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getDataFromServer 1:"+loaderType+":"+workSpaceID+":"+fileID);
        }else if(workSpaceID==null && fileID!=null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getDataFromServer 2:"+loaderType+":"+fileID);
        }else if(workSpaceID!=null && fileID==null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getDataFromServer 3:"+loaderType+":"+workSpaceID);
        }
        if(NetworkUtil.isOnline()){
            ZohoDocsApplication.getInstance();
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    // The swipe layout's circle is made transparent in setRefreshLayout, so this
                    // call only marks the refresh as running. A pull-to-refresh keeps the list
                    // visible; other fetches cover it with the full loader unless that loader is
                    // already showing.
                    if(mSwipeRefreshLayout!=null){
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                    if(!isFromOnRefresh){
                        if(lottieLoaderView.getVisibility()!=View.VISIBLE){
                            showLottieLoaderView();
                        }
                    }

                    switch (loaderType) {
                        // Root of a workspace. A known workspace row allows the type 42 folder
                        // query at once; otherwise getWorkspaceFolderList fetches the workspace
                        // first. An empty or null id starts nothing.
                        case wsParentFilesLoader:
                            if(workSpaceID!=null && !workSpaceID.isEmpty()){
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getDataFromServer wsParentFilesLoader------");
                                Workspace workspace=getWorkSpaceObject(workSpaceID);
                                if (workspace!=null){
                                    getRootFolderFileList(workSpaceID,workspace,zTeamDriveAPIConnector);
                                }else{
                                    getWorkspaceFolderList(workSpaceID,zTeamDriveAPIConnector);
                                }
                            }
                            break;
                        case subFolderFilesLoader:
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getDataFromServer subFolderFilesLoader-------");
                            // The folder is looked up in the database first and fetched from the
                            // server only when it is missing; that server call blocks. The result
                            // decides among three paths below: list the folder's children, list
                            // the workspace root, or show the empty view.
                            if(fileID!=null && !fileID.isEmpty()){
                                Files file =FilesLoader.getFilesObjectFromDB("file_id = ?",
                                        true,new String[]{fileID});
                                if(file==null){
                                    try {
                                        file = (Files) zTeamDriveAPIConnector.getFileStore().
                                                find(fileID).response;
                                    } catch (SDKException e) {
                                        e.printStackTrace();
                                        // When the folder cannot be fetched and the path holds a
                                        // single entry, the browser resets to the root. The path
                                        // is cleared, the header hidden and the button rechecked,
                                        // and currentFolderID is set to the private space id in
                                        // edition 5002 or to "-1" otherwise. With a longer path,
                                        // the last path entry is reopened with the current folder
                                        // object instead.
                                        if(folderNameHeaderList!=null && folderNameHeaderList.size()==1){
                                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getDataFromServer subFolderFilesLoader SDKException 1:"+e.toString()+":"+folderNameHeaderList.size()+":"+folderNameHeaderList.get(folderNameHeaderList.size()-1));
                                            folderNameHeaderList.clear();
                                            currentFileObject=null;
                                            loadHeaderFiles("-1");
                                            checkMoveCopyButton();
                                            if(editionType==5002){
                                                currentFolderID=originalWorkspaceID;
                                            }else{
                                                currentFolderID="-1";
                                            }
                                        }else if(folderNameHeaderList!=null && folderNameHeaderList.size()>1){

                                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getDataFromServer subFolderFilesLoader SDKException 2:"+e.toString()+":"+folderNameHeaderList.size()+":"+folderNameHeaderList.get(folderNameHeaderList.size()-1));
                                            onSubFolderClicked(folderNameHeaderList.get(folderNameHeaderList.size()-1), currentFileObject);
                                        }else{
                                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getDataFromServer subFolderFilesLoader SDKException 3:"+e.toString());
                                        }
                                        Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getDataFromServer subFolderFilesLoader Exception:"+e.toString());
                                    }
                                }
                                // Only folders can be opened, and their children come back as
                                // fetch type 43. A file that is not a folder falls through to the
                                // empty view.
                                if (file!=null && file.getIsFolder()){
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getDataFromServer subFolderFilesLoader 1:"+file.name+":"+file.getIsFolder()+":"+file.getResourceId());
                                    DocsSdkApiFetch.getSubFolderQueryFoldersList(file,MoveCopyListFragment.this,43,zTeamDriveAPIConnector);
                                }else{
                                    // No folder object at all but a workspace id: fall back to
                                    // that workspace's root listing.
                                    if(file==null && workSpaceID!=null && !workSpaceID.isEmpty()){
                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getDataFromServer subFolderFilesLoader 2:"+workSpaceID);
                                        Workspace workspace=getWorkSpaceObject(workSpaceID);
                                        if (workspace!=null){
                                            getRootFolderFileList(workSpaceID,workspace,zTeamDriveAPIConnector);
                                        }else{
                                            getWorkspaceFolderList(workSpaceID,zTeamDriveAPIConnector);
                                        }
                                    }else{
                                        if(file!=null){
                                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getDataFromServer subFolderFilesLoader 3:"+file.name+":"+file.getIsFolder()+":"+file.getResourceId());
                                        }else{
                                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getDataFromServer subFolderFilesLoader 3------");

                                        }

                                        showLottieNoFilesView();
                                    }
                                }
                            }else{
                                // No folder id given: list the workspace root instead, when a
                                // workspace id is known.
                                if(workSpaceID!=null && !workSpaceID.isEmpty()){
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getDataFromServer subFolderFilesLoader 4:"+workSpaceID);
                                    Workspace workspace=getWorkSpaceObject(workSpaceID);
                                    if (workspace!=null){
                                        getRootFolderFileList(workSpaceID,workspace,zTeamDriveAPIConnector);
                                    }else{
                                        getWorkspaceFolderList(workSpaceID,zTeamDriveAPIConnector);
                                    }
                                }
                            }
                            break;
                        case workSpaceSpinnerLoader:
                            // Needs a team row whose id equals the given id; the workspace list
                            // then arrives as fetch type 9. With a null id or no matching team,
                            // nothing is requested.
                            if(workSpaceID!=null){
                                Team team=TeamLoader.getTeamObject("id = ? ",
                                        new String[]{workSpaceID});
                                if(team!=null){
                                    DocsSdkApiFetch.getWorkSpaceListListener(team,
                                            MoveCopyListFragment.this,
                                            9,
                                            zTeamDriveAPIConnector);
                                }
                            }
                            break;
                        // Both private loader ids and their aliases 45 and 46 land here. Folder
                        // listings go out as fetch type 45 and shared listings as 46, always for
                        // the whole private space, whatever folder id was passed. Without a
                        // private space object, only a log line is written.
                        case privateSpaceFolderFilesLoader:
                        case privateSpaceSharedFilesLoader:
                        case 45:
                        case 46:
                            if(getPrivateSpaceObject()!=null){
                                switch (loaderType) {
                                    case privateSpaceFolderFilesLoader:
                                    case 45:
                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment loadDataFromServer TYPE_TEAM_PRIVATE_FILES:"+ getPrivateSpaceObject().getPrivatespaceId());
                                        DocsSdkApiFetch.getMyFolderQueryFoldersList(getPrivateSpaceObject(), MoveCopyListFragment.this, 45, zTeamDriveAPIConnector);
                                        break;
                                    case privateSpaceSharedFilesLoader:
                                    case 46:
                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment loadDataFromServer TYPE_PRIVATE_SHARED_FILES:"+ getPrivateSpaceObject().getPrivatespaceId());
                                        DocsSdkApiFetch.getSharedFolderQueryFoldersList(getPrivateSpaceObject(), MoveCopyListFragment.this, 46, zTeamDriveAPIConnector);
                                        break;
                                    default:
                                        break;
                                }
                            }else{
                                switch (loaderType) {
                                    case privateSpaceFolderFilesLoader:
                                    case 45:
                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment loadDataFromServer TYPE_TEAM_PRIVATE_FILES privateSpaceObject NULL--------");
                                        break;
                                    case privateSpaceSharedFilesLoader:
                                    case 46:
                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment loadDataFromServer TYPE_PRIVATE_SHARED_FILES privateSpaceObject NULL--------");
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getDataFromServer default:"+loaderType+":"+currentWorkspaceID);
                            break;
                    }
                }
            });

         }else{
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getDataFromServer Offline:"+loaderType);
        }
    }

    /**
     * Builds the "My folders" and "Shared with me" spinner entries for one private space, with
     * item types myFolderDefault and shareDefault. Entries from an earlier call are first removed
     * from the spinner list through the same instances held in mPrivateObjectList, so repeated
     * calls replace the entries rather than duplicate them. The new entries are appended here;
     * later rebuilds move them to the front.
     */
    private void addPrivateSpaceWorkspace(int myFolderDefault, int shareDefault,
                                          String privateSpaceID) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment addPrivateSpaceWorkspace:"+privateSpaceID+":"+currentWorkspaceID);
        PrivateSpaceModel privateSpaceModelMyFolder = new PrivateSpaceModel(
                getResources().getString(R.string.my_folders), privateSpaceID,
                currentWorkspaceID, myFolderDefault, true, false);
        PrivateSpaceModel privateSpaceModelShare = new PrivateSpaceModel(
                getResources().getString(R.string.shared_with_me), privateSpaceID,
                currentWorkspaceID, shareDefault, true, false);
        // Created here when the spinner loader has not yet produced a list.
        if (mWorkSpaceObjectList == null) {
            mWorkSpaceObjectList = new ArrayList<>();
        }
        mWorkSpaceObjectList.removeAll(mPrivateObjectList);
        mPrivateObjectList.clear();

        mPrivateObjectList.add((T) privateSpaceModelMyFolder);
        mPrivateObjectList.add((T) privateSpaceModelShare);

        mWorkSpaceObjectList.add((T) privateSpaceModelMyFolder);
        mWorkSpaceObjectList.add((T) privateSpaceModelShare);
    }


    /**
     * Makes the swipe layout's built-in progress circle fully transparent by reaching its private
     * mCircleView field through reflection, so only the Lottie animation shows during a refresh.
     * If the support library has no such field, the exception is printed and the default circle
     * stays visible; the refresh itself still works.
     */
    private void setRefreshLayout(View v) {
        animationScreen = (LottieAnimationView) v.findViewById(R.id.animation_loader);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipelayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        try {
            Field mCircleView = mSwipeRefreshLayout.getClass().getDeclaredField("mCircleView");
            mCircleView.setAccessible(true);
            ImageView progress = (ImageView) mCircleView.get(mSwipeRefreshLayout);
            progress.setAlpha(0.0f);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        lottieOnRefreshAnimation(true);
    }

    /**
     * Deleting every fetch record tagged action_move_copy makes later dbLoaderManager calls hit
     * the server too, not only this refresh. An open folder refreshes its children by resource id;
     * otherwise a real workspace id refreshes that root, and a "-1" workspace requests nothing.
     * currentWorkspaceID must be non-null on that path.
     */
    private void lottieOnRefreshAnimation(boolean isFromOnRefresh) {

        APIFetchLoader.deleteAllRecord("action_move_copy");
        showRefreshLoader();
        if(currentFileObject!=null){
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment onRefresh File Name:"+currentFileObject.name);
            getDataFromServer(subFolderFilesLoader, null,currentFileObject.getResourceId(),isFromOnRefresh);
        }else{
            if(!currentWorkspaceID.equalsIgnoreCase("-1")){
                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment onRefresh wsParentFilesLoader:"+currentWorkspaceID);
                getDataFromServer(wsParentFilesLoader, currentWorkspaceID,null, isFromOnRefresh);
            }else{
                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment onRefresh wsParentFilesLoader Else:"+currentWorkspaceID);
            }
        }

    }



    /**
     * Binds every view and listener. It runs on each view creation, but the adapter is created
     * only once, so a retained instance keeps its list contents. The adapter receives the source
     * file, the file list, and a mode of 1222 for copy or 1221 for move.
     */
    private void initViews(View v,String actionMoveCopyType) {

        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
             mRecyclerView.addItemDecoration(new RecyclerViewDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));


        folderNavigationLayout=(LinearLayout)v.findViewById(R.id.folder_navigation_layout);
        moveCopyDocumentName=(HeaderTextView)v.findViewById(R.id.move_copy_document_name);
        moveCopyTXT=(HeaderTextView)v.findViewById(R.id.move_copy_txt);
        cancelTXT=(HeaderTextView)v.findViewById(R.id.move_copy_cancel);
        moveCopyBottomView=(CardView)v.findViewById(R.id.move_copy_card_view);
        lottieLoaderView=(RelativeLayout)v.findViewById(R.id.lottie_loader_view);
        lottieNoFilesLayout=(RelativeLayout)v.findViewById(R.id.no_files_view_layout);
        moveCopyTXT.setOnClickListener(this);
        cancelTXT.setOnClickListener(this);
        // Slides the action card in from 300 pixels below.
        showBottomView();
        setActionBarLayout(currentWorkspaceID, v);

        if( mMoveCopyListAdapter ==null ) {
            mMoveCopyListAdapter = new MoveCopyListAdapter(getActivity(), originalFileObject,
                    mFileOriginalList, isActionTypeCopy?1222:1221);
        }
        if (mMoveCopyListAdapter!=null){
            mMoveCopyListAdapter.setFolderNavigationListener(MoveCopyListFragment.this);
            mMoveCopyListAdapter.setLottieAnimationListener(MoveCopyListFragment.this);
        }
        mRecyclerView.setAdapter(mMoveCopyListAdapter);

        initFolderNavigation(v);
        // The button label is the raw action argument, exactly as received.
        moveCopyTXT.setText(actionMoveCopyType);
        // For several files, the count is prefixed directly to the files_selected string: 3 files
        // give "3" followed by that string, with no separator added here. A single file shows its
        // document name.
        if(mFileOriginalList!=null && mFileOriginalList.size()>1){
            moveCopyDocumentName.setText(mFileOriginalList.size()+getResources().getString(R.string.files_selected));
        }else{
            moveCopyDocumentName.setText(documentName);
        }
        // Runs after the views exist. It needs currentFolderID, which came from the
        // current_folder_id argument.
        checkMoveCopyButton();
    }




    /**
     * translationY is in pixels, so the card moves from 300 px below its resting place to 0 in 200
     * ms. isBottomViewVisible records the state the animation heads to and is set before the
     * animation starts.
     */
    public void showBottomView() {
        isBottomViewVisible = true;


        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(moveCopyBottomView, "translationY", 300f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.play(moveAnimator);
        animatorSet.start();
    }

    /**
     * Reverse of showBottomView: the card moves from 0 to 300 px below over 200 ms.
     */
    public void hideBottomView() {
        isBottomViewVisible = false;
        // create ObjectAnimator and AnimatorSet

        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(moveCopyBottomView, "translationY", 0f, 300f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.play(moveAnimator);
        animatorSet.start();
    }



    /**
     * Configures the toolbar as the activity's action bar, with a back icon and 8 dp side padding.
     * Only user edition 1 gets the workspace spinner adapter; other editions leave the spinner
     * without one. Any exception, such as one from a missing view, is caught and logged, and the
     * setup steps after it are skipped.
     */
    private void setActionBarLayout(String workSpaceID, View view) {
        try {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.move_copy_toolbar);
            toolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
            int padding = DisplayUtils.dpToPx(8);
            toolbar.setPadding(padding,0,padding,0);
            toolbarWorkSpaceTitleTXT = (HeaderTextView) view.findViewById(R.id.toolbar_workspace_title);
            moveCopyWorkSpaceSpinner = (Spinner) view.findViewById(R.id.move_copy_workspace_spinner);
            int mCurrentUserEdition= ZDocsUserPreference.instance.getCurrentUserEditionInt();
            switch (mCurrentUserEdition) {
                case 1:
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onViewCreated USER_TEAM_EDITION----");
                    setMoveCopyTeamSpinnerAdapter();
                    break;
                case 3:
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onViewCreated USER_ENTERPRISE_EDITION----");

                    break;
                default:
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onViewCreated default----");
                    break;
            }
            // The default title is turned off because the toolbar carries its own workspace title
            // view and spinner.
            mPropertiesActivity.setSupportActionBar(toolbar);
            mPropertiesActivity.getSupportActionBar().setDisplayShowCustomEnabled(false);
            mPropertiesActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The back arrow behaves like the system back button.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment toolbar onBackPressed-------");
                    getActivity().onBackPressed();
                }
            });
        }catch (Exception e){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment ActionBar Exception2:"+e.toString());
        }


    }

    /**
     * The adapter is created once, with the action and the edition, and reattached when the view
     * is rebuilt. The listener attached here does the workspace switching.
     */
    private void setMoveCopyTeamSpinnerAdapter() {
        if(moveCopyTeamSpinnerAdapter==null){
            moveCopyTeamSpinnerAdapter=new MoveCopySpinnerAdapter(getActivity(),isActionTypeCopy,editionType);
        }
        moveCopyWorkSpaceSpinner.setAdapter(moveCopyTeamSpinnerAdapter);
        moveCopyWorkSpaceSpinner.setOnItemSelectedListener(spinnerItemSelectedListener);
    }


    /**
     * Sets up the horizontal header list for the folder path. A retained fragment reattaches its
     * existing adapter; otherwise loadHeaderFiles creates one when the first real folder id
     * arrives. The home view resets the browser to a root in onClick.
     */
    private void initFolderNavigation(View view) {
        folderNavigationHome=view.findViewById(R.id.folder_navigation_home);
        folderNavigationHome.setOnClickListener(this);
        folderNavigationRecyclerView=(RecyclerView)view.findViewById(R.id.folder_navigation_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        folderNavigationRecyclerView.setLayoutManager(layoutManager);
        if(folderNavigationAdapter!=null){ folderNavigationRecyclerView.setAdapter(folderNavigationAdapter); }
        folderNavigationLayout=(LinearLayout)view.findViewById(R.id.folder_navigation_layout);

    }

    @Override
    public void onNetWorkStatus(boolean isOnline) {
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment onNetWorkStatus:"+isOnline);
    }

    /**
     * Only the arguments bundle changes. The new workspace id takes effect when onViewCreated
     * reads the arguments again, because no field is updated here.
     */
    @Override
    public void updateArguments(Bundle bundle) {
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment updateArguments--------");
        if(bundle!=null){
            if(bundle.containsKey("workspace_id")){
                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment updateArguments:"+bundle.getString("workspace_id"));
                getArguments().putString("workspace_id",bundle.getString("workspace_id"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Sends copy (36) or move (35) for originalFileID towards getFileDestinationID.
        // getFileCopyParentID serves only as a guard: doMoveCopyApiCall returns without a request
        // when it is null.
        if (v.getId() == R.id.move_copy_txt) {
            if(NetworkUtil.isOnline()){
                if(isActionTypeCopy){
                    doMoveCopyApiCall(36,
                            originalFileID,
                            getFileDestinationID(),getFileCopyParentID()
                           );
                }else{
                    doMoveCopyApiCall(35,
                            originalFileID,
                            getFileDestinationID(),getFileCopyParentID()
                            );
                }
            }else{
                Toast.makeText(getContext(),
                        getResources().getString(R.string.check_internet_connection),
                        Toast.LENGTH_LONG).show();
            }
        } else if(v.getId() == R.id.move_copy_cancel){
            callMainActivity(actionMoveCopyType,false);
            getActivity().onBackPressed();
        } else if(v.getId()==R.id.folder_navigation_home){
            if(!moveCopyApiInitiated){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment Home gotoSubFolder:"+"-1");
                folderNameHeaderList.clear();
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment Home gotoSubFolder else:"+"-1");
                currentFolderID ="-1";
                currentFileObject=null;
                loadHeaderFiles("-1");
                if(mPrivateSpaceModel!=null){
                    dbLoaderManager(mPrivateSpaceModel.getItemType(),mPrivateSpaceModel.getPrivateResourceId(),null,mPrivateSpaceModel.getItemType(),true, true);
                    if(mPrivateSpaceModel.getItemType()
                            !=46){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment Home gotoSubFolder PrivateSpaceModel 2:"+mPrivateSpaceModel.getItemType());
                        visibleCreateFolderMenu(true);
                    }else{
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment Home gotoSubFolder PrivateSpaceModel 1:"+mPrivateSpaceModel.getItemType());
                        visibleCreateFolderMenu(false);
                    }
                }else{
                    dbLoaderManager(wsParentFilesLoader, currentWorkspaceID, null,-1,true,true );
                }
                // The button is checked while currentFolderID is still "-1". Only afterwards is
                // currentFolderID set to the private space id in edition 5002, which makes that id
                // the destination for a later request.
                checkMoveCopyButton();
                if(editionType==5002){
                    currentFolderID=originalWorkspaceID;
                }else{
                    currentFolderID="-1";
                }
            }
        }
    }

    /**
     * Returns the first id that is neither null nor "-1", checked in order: current folder,
     * current workspace, original folder, original workspace. At a workspace root with
     * currentFolderID "-1" and currentWorkspaceID "W" it returns "W"; inside folder "F" it returns
     * "F". When all are null or "-1", it returns null and doMoveCopyApiCall sends nothing.
     */
    private String getFileDestinationID(){
        if(currentFolderID==null && originalFolderID==null && originalFolderID==null && originalWorkspaceID==null){
            return null;
        }else{
            if(currentFolderID!=null && !currentFolderID.equalsIgnoreCase("-1")){
                return currentFolderID;
            }else if(currentWorkspaceID!=null && !currentWorkspaceID.equalsIgnoreCase("-1")){
                return currentWorkspaceID;
            }else if(originalFolderID!=null && !originalFolderID.equalsIgnoreCase("-1")) {
                return originalFolderID;
            }else if(originalWorkspaceID!=null && !originalWorkspaceID.equalsIgnoreCase("-1")) {
                return originalWorkspaceID;
            }else{
                return null;
            }
        }


    }

    /**
     * Returns the original folder unless it is null or "-1", then the original workspace,
     * otherwise null. For example, files leaving a workspace root with originalFolderID "-1" and
     * originalWorkspaceID "W" give "W".
     */
    private String getFileCopyParentID(){
        if(originalFolderID==null && originalWorkspaceID==null){
            return null;
        }else{
            if(originalFolderID!=null && !originalFolderID.equalsIgnoreCase("-1")){
                return originalFolderID;
            }else if(originalWorkspaceID!=null && !originalWorkspaceID.equalsIgnoreCase("-1")){
                return originalWorkspaceID;
            }else{
                return null;
            }
        }


    }

    /**
     * Cleared in onSuccessAPIObjectList for 85 and 86, and in both failure callbacks for those
     * types. The home branch of onClick and onSubFolderClicked read it before changing the
     * destination.
     */
    private boolean moveCopyApiInitiated=false;
    /**
     * Runs inside the connector callback. If the parent guard or the destination is null, it only
     * logs and returns, and no loader is shown. Otherwise it builds one minimal Files per source
     * file and hands the list to the SDK helper. The result returns as fetch type 85 for a move or
     * 86 for a copy, and until then the loader overlay hides the list and the action card.
     */
    private void doMoveCopyApiCall(final int apiType,final String originalFileID, final  String fileDestinationID, final String newParentID) {
        ZohoDocsApplication.getInstance();
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment doMoveCopyApiCall documentName:"+documentName+":"+apiType);
                if(newParentID==null){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment doMoveCopyApiCall parentId NULL--------");
                    return;
                }else if(fileDestinationID==null){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment doMoveCopyApiCall destParentId NULL--------");
                    return;
                }else{
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment doMoveCopyApiCall destParentId:"+fileDestinationID);
                }
                switch (apiType) {
                    case 35:
                        // Set before the request so home and folder taps are ignored until
                        // the 85 or 86 response or its failure arrives.
                        moveCopyApiInitiated=true;
                        showLottieLoaderView();
                    // Each move item carries only the resource id and the new parent id.
                    // changeParentId can throw NoSuchFieldException, and the add comes after it,
                    // so such a file is left out of the request while the others still go.
                    List<Files> moveTaskList=new ArrayList<>();
                    for (Files file : mFileOriginalList) {
                        if(file==null){ continue; }
                        try {
                            Files file1= new Files();
                            file1.setResourceId(file.getResourceId());
                            file1.changeParentId(fileDestinationID);
                            moveTaskList.add(file1);
                            if(file!=null){
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment doMoveCopyApiCall TYPE_MOVE_OPERATION File Name:"+file.name);
                            }
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment doMoveCopyApiCall TYPE_MOVE_OPERATION NoSuchFieldException:"+e.toString());

                        }
                    }
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment doMoveCopyApiCall ACTION_MOVE------");
                    DocsSdkApiFetch.moveFilesList(moveTaskList, fileDestinationID, MoveCopyListFragment.this, 85, zTeamDriveAPIConnector);

                    break;
                // Copy items carry only the resource id; the destination is passed separately to
                // copyFilesList.
                case 36:
                    moveCopyApiInitiated=true;
                    showLottieLoaderView();
                    List<Files> copyTaskList=new ArrayList<>();
                    for (Files file : mFileOriginalList) {
                        if(file==null){ continue; }
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment doMoveCopyApiCall ACTION_COPY:"+file.name+":"+file.getResourceId());
                        Files file1= new Files();
                        file1.setResourceId(file.getResourceId());
                        copyTaskList.add(file1);
                    }
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment doMoveCopyApiCall Type:"+mFileOriginalList.size()+":"+copyTaskList.size()+":"+changedEditionItemType);
                    DocsSdkApiFetch.copyFilesList(copyTaskList, fileDestinationID,MoveCopyListFragment.this, 86, zTeamDriveAPIConnector);
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * Looks up the workspace by workspace_id in the database. It returns null when there is no
     * row, and callers then fetch the workspace from the server.
     */
    private Workspace getWorkSpaceObject(String workSpaceID) {
        Workspace workspace =WorkSpaceLoader.getWorkspaceObject("workspace_id = ?",
                new String[]{workSpaceID});
        if(workspace!=null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getWorkSpaceObject Name:"+ workspace.name+":"+ workspace.getWorkspaceId()+":"+workSpaceID.equalsIgnoreCase( workspace.getWorkspaceId()));
        }else{
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getWorkSpaceObject NULL------");
        }
        return workspace;
    }

    /**
     * Hands a list to the adapter on the UI thread, because callers include SDK and loader
     * callbacks, then stops the refresh animation. type appears only in the log. A null list, or a
     * fragment no longer attached to an activity, drops the update.
     */
    private void loadResourceInfoPage(final List<Files> list, final int type){
        if(list==null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment loadResourceInfoPage Size NULL------");
            return;
        }
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment loadResourceInfoPage File Size:"+type+":"+list.size());
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if( mMoveCopyListAdapter !=null){
                        mMoveCopyListAdapter.setListValue(list);
                    }
                    animationScreen.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }

    }

    /**
     * Adapter callback for a tapped folder; the tapped file's resource id becomes the new open
     * folder.
     */
    @Override
    public void folderClicked(int position, Files files) {
        if(files!=null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment folderClicked Files:"+files.name+":"+files.getIsFolder()+":"+files.getResourceId());
            onSubFolderClicked(files.getResourceId(), files);
        }else{
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment folderClicked Files is NULL:"+position);
        }

    }


    @Override
    public void workSpaceSelection(int position, final Workspace workspaceInfo, boolean isFirst) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment workSpaceSelection getWorkspaceObject:"+position+workspaceInfo.name);
        if(isFirst){
            moveCopyTeamSpinnerAdapter.notifyDataSetChanged();
        }else{
            if(workspaceInfo!=null){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment workSpaceSelection workspaceInfo:"+workspaceInfo.name+":"+workspaceInfo.getWorkspaceId());
                ZohoDocsApplication.getInstance();
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        getRootFolderFileList(currentWorkspaceID,workspaceInfo,zTeamDriveAPIConnector);
                    }
                });
            }
        }
    }

    /**
     * Preselects the source workspace when the list contains it; indexOf relies on
     * Workspace.equals. For example, the list [My folders, Shared with me, W1, W2] with
     * mWorkspaceObject equal to W2 selects position 3. If the source is absent and cannot take new
     * files, the first workspace that can is selected instead, after the file list is cleared and
     * moveCopySpinnerFlag is raised so the listener reloads. If the source is absent but can take
     * files, the selection stays as it is.
     */
    private void setSpinnerSelection(List<?> list) {
        if(list==null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment cursorWorkSpaceName list NULL-----");
        }else if( mWorkspaceObject ==null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment cursorWorkSpaceName mWorkspaceObject NULL-----");
        }
        if(list!=null && mWorkspaceObject !=null){
            int position=list.indexOf(mWorkspaceObject);
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment cursorWorkSpaceName 1:"+position);
            if(position>=0){
                moveCopyWorkSpaceSpinner.setSelection(position);
            }else{
                if(position==-1 && !mWorkspaceObject.getCapabilities().getCanCreateFiles()){
                    for (Object object : list) {
                        if(object instanceof Workspace){
                            Workspace workspace=(Workspace) object;
                            if(workspace.getCapabilities().getCanCreateFiles()){
                                int size=list.indexOf(object);
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment cursorWorkSpaceName 2:"+size+":"+ workspace.name);
                                if(mMoveCopyListAdapter!=null){
                                    mMoveCopyListAdapter.clearListView();
                                }
                                moveCopySpinnerFlag=true;
                                moveCopyWorkSpaceSpinner.setSelection(size);

                                return;
                            }

                        }
                    }
                }
            }
        }else{
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment cursorWorkSpaceName Else-----");
        }

    }

    /**
     * Keeps the create-folder item so visibleCreateFolderMenu can toggle it.
     * setHasOptionsMenu(true) in onCreateView is what makes this method run.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.move_copy_menu, menu);
        createNewFolderMenu=menu.findItem(R.id.create_folder_menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * The home item returns true after a back press. The create-folder item opens a dialog and
     * then falls through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment home onBackPressed-------");
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                    PrintLogUtils.getInstance().printLog(1, "","-----Check MoveCopyListFragment onOptionsItemSelected Exception:" + e.toString());
                }
                return true;
            case R.id.create_folder_menu:
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View subView = inflater.inflate(R.layout.dialog_layout, null);
                createFolderEditText = (EditText) subView.findViewById(R.id.dialog_edittext);
                new AlertDialogBuilder.ImplementDialog().init(getActivity()
                ).setTitle(R.string.create_new_folder
                ).setView(subView
                ).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }
                ).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Empty names are ignored. At a root ("-1") the new folder goes
                                // under currentWorkspaceID; otherwise it goes under the open
                                // folder, so inside folder "F" the parent is "F". A null
                                // currentFolderID also takes the folder branch and passes null.
                                if (createFolderEditText.getText().length() != 0) {
                                    if (currentFolderID !=null  && currentFolderID.equalsIgnoreCase("-1")) {
                                        PrintLogUtils.getInstance().printLog(1,"","-----Check MoveCopyListFragment menu_add_folder currentWorkspaceID1:"+ currentWorkspaceID+":"+ currentFolderID);
                                        createNewFolder( currentWorkspaceID,createFolderEditText.getText().toString());
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1,"","-----Check MoveCopyListFragment menu_add_folder currentWorkspaceID2:"+ currentWorkspaceID+":"+ currentFolderID);
                                        createNewFolder( currentFolderID,createFolderEditText.getText().toString());
                                    }
                                }
                            }
                        }
                ).show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Decides whether the action button works, in this order. At the shared root (currentFolderID
     * "-1" with item type 46) it is disabled; otherwise a copy is always enabled. A move is
     * disabled only when the destination equals the source: the same item type and folder for a
     * private entry, or the same workspace and folder for workspaces. For example, when moving
     * from folder "F" in workspace "W", browsing W/F disables it, while W's root ("-1") enables
     * it. currentFolderID must be non-null, and originalFolderID too in the move branches.
     */
    private void checkMoveCopyButton() {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment checkMoveCopyButton ID W/S:"+originalWorkspaceID+":"+ currentWorkspaceID);
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment checkMoveCopyButton ID Folder:"+originalFolderID+":"+currentFolderID);
        if(currentFolderID.equalsIgnoreCase("-1") &&
                changedEditionItemType ==46){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment checkMoveCopyButton TYPE_PRIVATE_SHARED_FILES:"+changedEditionItemType);
            hideMoveButton();
        }
        else if(isActionTypeCopy){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment checkMoveCopyButton isActionTypeCopy:"+changedEditionItemType);
            visibleMoveButton();
        }else {
            if (mPrivateSpaceModel != null) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment checkMoveCopyButton PrivateSpaceModel:"+originalEditionItemType+":"+mPrivateSpaceModel.getItemType());
                if (originalEditionItemType == mPrivateSpaceModel.getItemType()
                        && originalFolderID.equalsIgnoreCase(currentFolderID)) {
                    hideMoveButton();
                } else {
                    visibleMoveButton();
                }
            } else if (originalWorkspaceID!=null && currentWorkspaceID !=null) {
                if (originalWorkspaceID.equalsIgnoreCase(currentWorkspaceID)
                        && originalFolderID.equalsIgnoreCase(currentFolderID)) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment checkMoveCopyButton if--------");
                    hideMoveButton();
                } else {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment checkMoveCopyButton else--------");
                    visibleMoveButton();
                }
            } else {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment checkMoveCopyButton NULL--------");
                visibleMoveButton();
            }
        }
    }

    /**
     * Enabling turns the label green and reattaches the click listener that hideMoveButton
     * removed.
     */
    private void visibleMoveButton() {
        moveCopyTXT.setTextColor(getResources().getColor(R.color.docs_fab_green));
        moveCopyTXT.setOnClickListener(this);
        moveCopyTXT.setClickable(true);
    }

    /**
     * Disabling removes the listener and clickability, so taps on the grey label do nothing.
     */
    private void hideMoveButton() {
        moveCopyTXT.setTextColor(getResources().getColor(R.color.docs_move_copy_grey));
        moveCopyTXT.setOnClickListener(null);
        moveCopyTXT.setClickable(false);

    }





    /**
     * Switches the destination between workspaces and private entries. moveCopySpinnerFlag skips
     * the first call after creation, and every call clears the open folder and rechecks the
     * button. The chosen item is read from mWorkSpaceObjectList at the same position, so the
     * adapter must hold that list in the same order.
     */
    Spinner.OnItemSelectedListener spinnerItemSelectedListener=new Spinner.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int position, long l) {
            currentFileObject=null;
            if (moveCopySpinnerFlag) {
                if (mWorkSpaceObjectList!=null) {
                    int recordPosition=position;

                    Object object=adapterView.getItemAtPosition(recordPosition);
                    loadHeaderFiles("-1");
                    // For a workspace, the item type becomes 2, the path is cleared and the
                    // private entry is dropped. The new workspace's root is listed from the
                    // database and, when no fetch record exists, from the server.
                    if(object instanceof Workspace){
                        Workspace workspaceInfo=(Workspace)mWorkSpaceObjectList.get(recordPosition);
                        changedEditionItemType =2;
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment spinnerItemSelectedListener workspaceInfo getWorkspaceObject:"+position+":"+workspaceInfo.name+":"+workspaceInfo.getWorkspaceId());
                        if(workspaceInfo!=null){
                            folderNameHeaderList.clear();
                            currentWorkspaceID =workspaceInfo.getWorkspaceId();
                            currentFolderID ="-1";
                            mPrivateSpaceModel=null;
                            dbLoaderManager(wsParentFilesLoader, currentWorkspaceID,
                                    null,-1,true,true);

                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyListFragment spinnerItemSelectedListener Workspace is NULL--------");
                        }

                    }else if(object instanceof PrivateSpaceModel){
                        folderNameHeaderList.clear();
                        PrivateSpaceModel privateSpaceModel = (PrivateSpaceModel)mWorkSpaceObjectList
                                                                                        .get(recordPosition);
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyListFragment spinnerItemSelectedListener PrivateSpaceModel:"+privateSpaceModel.getPrivateSpaceName()+":"+currentWorkspaceID+":"+privateSpaceModel.getPrivateSpaceId()+":"+privateSpaceModel.getPrivateResourceId());

                        mPrivateSpaceModel=privateSpaceModel;
                        currentWorkspaceID =mPrivateSpaceModel.getPrivateSpaceId();
                        currentFolderID ="-1";
                        dbLoaderManager(privateSpaceModel.getItemType(), privateSpaceModel.getPrivateResourceId(),null,privateSpaceModel.getItemType(),true,true );
                        changedEditionItemType=privateSpaceModel.getItemType();
                        if(privateSpaceModel.getItemType()
                                !=46){
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment dbLoaderManager wsParentFilesLoader 5 visibleCreateFolderMenu 2:"+privateSpaceModel.getItemType());
                            visibleCreateFolderMenu(true);
                        }else{
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment dbLoaderManager wsParentFilesLoader 5 visibleCreateFolderMenu 1:"+privateSpaceModel.getItemType());
                            visibleCreateFolderMenu(false);
                        }

                    }

                }else{
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment spinnerItemSelectedListener mWorkSpaceCursor is NULL--------");
                }

            }
            // Set after the branches, so only the very first call is skipped.
            moveCopySpinnerFlag=true;
            checkMoveCopyButton();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };


    /**
     * Requests the folders of a workspace as fetch type 42; a null workspace starts nothing.
     * workSpaceID appears only in the log.
     */
    private void getRootFolderFileList(final String workSpaceID, final Workspace workspace, final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        if(workspace==null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getRootFolderFileList Workspace NULL------");
            return;
        }
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment getRootFolderFileList Workspace Name:"+workSpaceID+workspace.name);
        DocsSdkApiFetch.getTeamFolderQueryFoldersList(workspace, MoveCopyListFragment.this,
                    42,
                    zTeamDriveAPIConnector);

    }

    /**
     * Ends the flow. It clears the fetch records and returns, under result code 2003, a bundle
     * with the original location, the chosen destination, both item types and the status: true on
     * success, false on cancel. Then it finishes the activity. A null current folder is sent as
     * "-1", and without an attached activity nothing is returned.
     */
    private void callMainActivity(String actionType,boolean status) {
        deleteAPIFetchLoader();
        Bundle bundle = new Bundle();
        bundle.putString("workspace_id", originalWorkspaceID);
        bundle.putString("current_folder_id", originalFolderID);
        bundle.putString("docs_file_id", originalFileID);
        bundle.putInt("file_position", filePosition);
        bundle.putBoolean("is_file_delete", false);
        bundle.putString("action_move_copy", actionType);
        bundle.putString("destination_workspace_id", currentWorkspaceID);
        bundle.putInt("move_copy_item_type", originalEditionItemType);
        bundle.putInt("destination_move_copy_item_type", changedEditionItemType);
        bundle.putBoolean("is_move_copy_success",status);

        // The file list is sent back as it is, so the caller receives the files it passed in, or
        // the single file read from the database.
        if(mFileOriginalList!=null){
            bundle.putSerializable(("docs_file_list"),((java.io.Serializable) mFileOriginalList));
        }
        if(currentFolderID != null){
            bundle.putString("destination_folder_id",  currentFolderID);
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment callMainActivity Send currentFolderID1:"+ currentFolderID);
        }else{
            bundle.putString("destination_folder_id",  "-1");
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment callMainActivity Send currentFolderID2:"+ "-1");
        }
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment callMainActivity Send originalFileID:"+originalFileID);
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment callMainActivity Send currentWorkspaceID:"+ currentWorkspaceID);
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment callMainActivity Send filePosition:"+ filePosition);
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment callMainActivity Send originalWorkspaceID:"+originalWorkspaceID);
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment callMainActivity Send originalFolderID:"+originalFolderID);
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment callMainActivity Send originalFileID:"+originalFileID);
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment callMainActivity Send Testing:"+editionType+":"+originalEditionItemType+":"+changedEditionItemType);

        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment callMainActivity Send bundle:"+bundle);
        if(getActivity()!=null){
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("action_move_bundle", bundle);
            getActivity().setResult(2003, intent);
            getActivity().finish();
        }
    }

    /**
     * Removes every fetch record tagged action_move_copy, so the next listing in this flow asks
     * the server again.
     */
    private void deleteAPIFetchLoader() {
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment deleteAPIFetchLoader:action_move_copy");
        APIFetchLoader.deleteAllRecord("action_move_copy");
    }
    /**
     * Creates a folder named folderName under parentId and shows it at the top of the list. The
     * Files setters may throw NoSuchFieldException; that is logged, and the request is still sent
     * with whatever fields were set. The SDK call runs on an io thread and the callbacks on the
     * main thread.
     */
    private void createNewFolder(final String parentId, final String folderName) {


        ZohoDocsApplication.getInstance();
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Files newFolderFileObject = new Files();
                try {
                    newFolderFileObject.changeName(folderName);
                    newFolderFileObject.setParentId(parentId);
                    newFolderFileObject.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                } catch (NoSuchFieldException e) {
                    PrintLogUtils.getInstance().printLog(1,"","-----Check MoveCopyListFragment createNewFolder NoSuchFieldException:"+e.toString());
                    e.printStackTrace();
                }
                PrintLogUtils.getInstance().printLog(1,"","-----Check MoveCopyListFragment createNewFolder:"+newFolderFileObject.name+":"+ newFolderFileObject.getParentId());
                DocsSdkApiFetch.createNewFolder(newFolderFileObject,zTeamDriveAPIConnector)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The overlay loader keeps the list visible. The Espresso counter is
                        // raised here and lowered exactly once, in onSuccess or in onError.
                        showLottieLoaderViewWithoutHideRecyclerView();
                        BaseActivity.onEspressoIncrement();
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Files files) {
                        BaseActivity.onEspressoDecrement();
                        if(files!=null){
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyListFragment createNewFolder onSuccess:" + files.name + ":" + files.getResourceId()+":"+files.getLibraryId()+":"+files.getParentId());
                            // The new folder goes to the top of the adapter and into the database,
                            // so the next loader pass shows it too.
                            mMoveCopyListAdapter.addFileObjectToFirstPosition(files);
                            FilesLoader.insertOrUpdateFilesObject(files);
                            Toast.makeText(getContext(), getResources().getString(R.string.new_folder_created),Toast.LENGTH_LONG).show();
                        }else{
                            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment createNewFolder onSuccess Files is NULL-----");
                        }

                        // The overlay is hidden even when the response carries no folder.
                        if(lottieLoaderView!=null){
                            lottieLoaderView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BaseActivity.onEspressoDecrement();
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyListFragment createNewFolder onError:" + e.toString());
                        // Token problems go to validatingOAuthToken. An SDK error shows its title;
                        // other errors show no message.
                        DocsSdkApiFetch.validatingOAuthToken(e);
                        if(e instanceof SDKException){
                            Toast.makeText(getContext(), ((SDKException) e).getTitle(),Toast.LENGTH_LONG).show();
                        }
                        if(lottieLoaderView!=null){
                            lottieLoaderView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Dispatches list results by fetch type; a null result returns at once without touching the
     * views. Listing types store the rows and push them to the adapter. For 42, 43, 45 and 46 they
     * also record the fetch under folderId, so dbLoaderManager can skip the server next time.
     */
    @Override
    public void onSuccessAPIObjectList(List result, Object o, String folderId, boolean isLoadMore,
                                       int fetchType) {
        if(result==null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList List NULL:"+ fetchType+":"+folderId);
            return;
        }
        switch (fetchType) {
            case 44:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS:"+result.size());
                // The source file's breadcrumbs decide where the browser opens.
                newParseBreadCrumbs(result);
                break;
            case 42:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList TYPE_ROOT_FOLDER_FILES List Size:"+result.size());
                FilesLoader.insertFilesList(result);
                loadResourceInfoPage(result,4);
                APIFetchLoader.insertApiFetchID(folderId,"action_move_copy" , 42);
                break;
            case 43:
                // Picks the parent id for the database loader that follows: the open folder for
                // workspaces and for both private entries, and null for any other private item
                // type.
                int itemTypeID=-1;
                String fileParentID=null;
                if(mPrivateSpaceModel!=null){
                    itemTypeID=mPrivateSpaceModel.getItemType();
                    switch (itemTypeID) {
                        case 45:
                            fileParentID=currentFolderID;
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES TYPE_TEAM_PRIVATE_FILES:"+itemTypeID+":0");
                            break;
                        case 46:
                            fileParentID=currentFolderID;
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES TYPE_PRIVATE_SHARED_FILES:"+itemTypeID+":2:"+fileParentID);
                            break;
                        default:
                            fileParentID=null;
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES default-------");
                            break;
                    }

                }else{
                    itemTypeID=2;
                    fileParentID=currentFolderID;
                }
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES insertFilesInfo1:"+itemTypeID+":"+result.size());
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES insertFilesInfo2:"+currentFolderID+":"+ currentWorkspaceID);
                // Rows and the fetch record are written before the loader restart below, so the
                // restarted cursor and the record check in dbLoaderManager run after them.
                FilesLoader.insertFilesList(result);
                APIFetchLoader.insertApiFetchID(folderId,"action_move_copy" , 43);
                loadResourceInfoPage(result, 5);
                dbLoaderManager(subFolderFilesLoader,null,fileParentID,-1,true,true);
                break;
            case 9:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList TYPE_WORKSPACE:"+result.size());
                // Server workspaces replace the list: private entries first, then only the
                // workspaces the user is part of. mWorkSpaceObjectList must already exist here,
                // because clear() is called on it.
                mWorkSpaceObjectList.clear();
                List wsList=new ArrayList();
                for (Workspace ws :((List<Workspace>) result)){
                    if(ws.getIsPartof()){
                        wsList.add(ws);
                    }
                }
                mWorkSpaceObjectList.addAll(mPrivateObjectList);
                mWorkSpaceObjectList.addAll(wsList);

                if (!(mWorkSpaceObjectList.isEmpty()) && mWorkSpaceObjectList!=null) {
                    if(moveCopyTeamSpinnerAdapter!=null){
                        moveCopyTeamSpinnerAdapter.setMoveCopySpinnerListValue(mWorkSpaceObjectList);
                        setSpinnerSelection(mWorkSpaceObjectList);
                        moveCopyTeamSpinnerAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 31:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList TYPE_WORKSPACE_SHARED_FILES Size:"+result.size());
                for (Files file:((List<Files>) result)){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList TYPE_WORKSPACE_SHARED_FILES File Name:"+file.name);
                }
                FilesLoader.insertFilesList(result);
                loadResourceInfoPage(result,6);
                break;
            case 45:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList TYPE_TEAM_PRIVATE_FILES List Size:"+result.size());
                FilesLoader.insertFilesList(result);
                loadResourceInfoPage(result,1);
                // Both private listings feed the same adapter, so the other private loader is
                // destroyed to keep its cursor from overwriting this list; case 46 below does the
                // reverse.
                getLoaderManager().destroyLoader(privateSpaceSharedFilesLoader);
                APIFetchLoader.insertApiFetchID(folderId, "action_move_copy", 45);
                break;
            case 46:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList TYPE_PRIVATE_SHARED_FILES List Size:"+result.size());
                FilesLoader.insertFilesList(result);
                loadResourceInfoPage(result,2);
                getLoaderManager().destroyLoader(privateSpaceFolderFilesLoader);
                APIFetchLoader.insertApiFetchID(folderId, "action_move_copy", 46);
                break;
            case 75:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList TYPE_SHARE_SUB_FOLDER_FILES Size:"+result.size());
                for (Files file:((List<Files>) result)){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList TYPE_SHARE_SUB_FOLDER_FILES File Name:"+file.name);
                }
                FilesLoader.insertFilesList(result);
                loadResourceInfoPage(result, 7);
                break;
            case 85:
                // Loaders are destroyed before leaving so that no cursor reload redraws the list.
                // The moved rows are updated locally with the destination and item type, and the
                // activity finishes with status true.
                getLoaderManager().destroyLoader(wsParentFilesLoader);
                getLoaderManager().destroyLoader(subFolderFilesLoader);
                getLoaderManager().destroyLoader(workSpaceSpinnerLoader);
                moveCopyApiInitiated=false;
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList TYPE_MOVE_FILES_LIST:"+result.size());

                FilesLoader.updateTableMoveList(result,folderId, changedEditionItemType);
                showMoveCopyRecyclerView();
                callMainActivity("move",true);
                break;
            case 86:

                getLoaderManager().destroyLoader(wsParentFilesLoader);
                getLoaderManager().destroyLoader(subFolderFilesLoader);
                getLoaderManager().destroyLoader(workSpaceSpinnerLoader);
                moveCopyApiInitiated=false;
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList TYPE_COPY_FILES_LIST:"+result.size()+":"+ changedEditionItemType);
                // Copies are new rows, so they are inserted rather than updated.
                FilesLoader.insertFilesList(result);
                showMoveCopyRecyclerView();
                callMainActivity("copy",true);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObjectList default:"+result.size());
                break;
        }
    }

    /**
     * Dispatches single-object results. The list view is restored before anything else, so even a
     * null result removes the loader overlay.
     */
    @Override
    public void onSuccessAPIObject(Object result, boolean hasMore, int type) {
        showMoveCopyRecyclerView();
        if(result==null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject NULL----------");
            return;
        }
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject:"+result);
        switch (type) {
            // For an action result, the loaders are destroyed first. A move updates the local rows
            // and a copy returns at once, both with status true; any other action type is only
            // logged.
            case 51:
                getLoaderManager().destroyLoader(wsParentFilesLoader);
                getLoaderManager().destroyLoader(subFolderFilesLoader);
                getLoaderManager().destroyLoader(workSpaceSpinnerLoader);
                Actions actions=(Actions)result;
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject TYPE_FILES_ACTION:"+actions);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject TYPE_FILES_ACTION getActiontype:"+actions.getActiontype());
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject TYPE_FILES_ACTION getCheckinnotes:"+actions.getCheckinnotes());
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject TYPE_FILES_ACTION getDest_id:"+actions.getDestId());
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject TYPE_FILES_ACTION getDestPrevChild:"+actions.getDestPrevChild());
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject TYPE_FILES_ACTION getParent_id:"+actions.getParentId());
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject TYPE_FILES_ACTION getResourceids:"+actions.getResourceids());
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject TYPE_FILES_ACTION getVersion_number:"+actions.getVersionNumber());
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject TYPE_FILES_ACTION getRel_paths:"+actions.getRelPaths());
                if(actions.getActiontype().equalsIgnoreCase("move")){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject TYPE_FILES_ACTION MOVE-------");
                    FilesLoader.updateTableMoveAction(actions, changedEditionItemType);
                    showMoveCopyRecyclerView();
                    callMainActivity("move",true);

                }else if(actions.getActiontype().equalsIgnoreCase("copy")){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject TYPE_FILES_ACTION COPY-------");
                    showMoveCopyRecyclerView();
                    callMainActivity("copy",true);
                }
                break;
            // For a workspace object, its root is listed as fetch type 42 when online; offline
            // nothing further happens.
            case 54:
                Workspace workspaceInfo=(Workspace)result;
               if(workspaceInfo!=null){
                   PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject TYPE_WORKSPACE_OBJECT:"+ workspaceInfo.name+":"+ workspaceInfo.getWorkspaceId());
                   if(NetworkUtil.isOnline()){
                       ZohoDocsApplication.getInstance();
                       ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                           @Override
                           public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                               getRootFolderFileList(workspaceInfo.getWorkspaceId(),workspaceInfo,zTeamDriveAPIConnector);
                           }
                       });
                    }

               }
                break;
            // A shared folder is stored and opened, then its children are requested as fetch type
            // 75.
            case 75:
                Files files=(Files)result;
                List<Files> fileList=new ArrayList<>();
                fileList.add(files);
                FilesLoader.insertFilesList(fileList);
                onSubFolderClicked(files.getResourceId(), files);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject TYPE_SHARE_SUB_FOLDER_FILES:"+files.name);
                ZohoDocsApplication.getInstance();
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        DocsSdkApiFetch.getSubFolderQueryFoldersList(files, MoveCopyListFragment.this
                                ,75,
                                zTeamDriveAPIConnector);
                    }
                });
                break;
            // A file object is opened as the current folder and then stored.
            case 50:
                Files files1=(Files)result;
                onSubFolderClicked(files1.getResourceId(), files1);
                List<Files> list=new ArrayList<>();
                list.add(files1);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject TYPE_FILE_OBJECT---->:"+list.size()+":"+files1.name+":"+files1.getResourceId());
                FilesLoader.insertFilesList(list);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIObject default:"+result);
                break;
        }


    }

    /**
     * Only restores the list view.
     */
    @Override
    public void onSuccessAPIBoolean(boolean b, Object o, String s, int i) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSuccessAPIBoolean:"+b+":"+s);
        showMoveCopyRecyclerView();

    }

    /**
     * A failed breadcrumb request (44) falls back to the plain initial listing; a failed move or
     * copy (85, 86) clears moveCopyApiInitiated; other types only log.
     */
    @Override
    public void onApiException(Throwable throwable, int type) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onApiException:"+type+":"+throwable.toString());
        // The list view is restored first, so the loader overlay does not outlive a failed
        // request.
        showMoveCopyRecyclerView();
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        if(type==85 || type==86){ moveCopyApiInitiated=false; }
        switch (type) {
            case 43:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onApiException TYPE_SUB_FOLDER_FILES--------");
                break;
            case 44:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onApiException TYPE_FILES_BREAD_CRUMBS--------");
                loadInitialApiCall();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onApiException default--------");
                break;
        }
    }

    @Override
    public void onSDKException(Throwable throwable, String exceptionType, int type) {
        // Recovers the same way as onApiException, and also shows a toast with the message unless
        // it equals "Invalid OAuth token.", ignoring case. exceptionType must be non-null.
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSDKException:"+type+":"+exceptionType);
        showMoveCopyRecyclerView();
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        if(type==85 || type==86){ moveCopyApiInitiated=false; }
        if(!exceptionType.equalsIgnoreCase("Invalid OAuth token.")){
            Toast.makeText(getContext(), exceptionType,Toast.LENGTH_LONG).show();
        }
        switch (type) {
            case 43:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSDKException TYPE_SUB_FOLDER_FILES--------");
                break;
            case 44:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSDKException TYPE_FILES_BREAD_CRUMBS--------");
                loadInitialApiCall();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSDKException default--------");
                break;
        }
    }

    /**
     * Subscriptions go to the activity-wide composite, so BaseActivity controls their disposal.
     */
    @Override
    public void onRxDisposable(Disposable d) {
        BaseActivity.compositeDisposable.add(d);
    }

    /**
     * Pull-to-refresh look: the Lottie animation runs above a still-visible list, and both
     * overlays are hidden.
     */
    private void showRefreshLoader() {
        if(animationScreen!=null){
            animationScreen.setVisibility(View.VISIBLE);
        }
        if(lottieNoFilesLayout!=null){
            lottieNoFilesLayout.setVisibility(View.GONE);
        }
        if(lottieLoaderView!=null){
            lottieLoaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows an overlay loader that leaves the list and action card in place, used while a folder
     * is being created.
     */
    private void showLottieLoaderViewWithoutHideRecyclerView() {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment showLottieLoaderViewWithoutHideRecyclerView--------");
        if(mSwipeRefreshLayout!=null){
            mSwipeRefreshLayout.setRefreshing(false);
            animationScreen.setVisibility(View.GONE);
        }
        if(lottieLoaderView!=null){
            lottieLoaderView.bringToFront();
            lottieLoaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full loader: hides the list and the action card, so move or copy cannot be pressed while a
     * listing or request runs. lottieLoaderView, moveCopyBottomView and mRecyclerView must already
     * exist.
     */
    private void showLottieLoaderView() {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment showLottieLoaderView--------");
        if(mSwipeRefreshLayout!=null){
            mSwipeRefreshLayout.setRefreshing(false);
            animationScreen.setVisibility(View.GONE);
        }
        if(lottieNoFilesLayout!=null){
            lottieNoFilesLayout.setVisibility(View.GONE);
        }
        lottieLoaderView.bringToFront();
        moveCopyBottomView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        lottieLoaderView.setVisibility(View.VISIBLE);
    }

    /**
     * Empty state. The action card stays visible, so the user can still move or copy into an empty
     * folder.
     */
    public void showLottieNoFilesView() {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment showLottieNoFilesView--------");
        moveCopyBottomView.setVisibility(View.VISIBLE);
        lottieLoaderView.setVisibility(View.GONE);
        if(mSwipeRefreshLayout!=null){
            mSwipeRefreshLayout.setRefreshing(false);

            animationScreen.setVisibility(View.GONE);
        }
        if(lottieLoaderView!=null) {
            lottieLoaderView.setVisibility(View.GONE);
        }
        mRecyclerView.setVisibility(View.GONE);
        lottieNoFilesLayout.bringToFront();
        lottieNoFilesLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Default state: the list and action card are visible, and both overlays and the refresh
     * animation are hidden.
     */
    public void showMoveCopyRecyclerView() {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment showMoveCopyRecyclerView--------");
        if(mSwipeRefreshLayout!=null){
            mSwipeRefreshLayout.setRefreshing(false);
            animationScreen.setVisibility(View.GONE);
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        moveCopyBottomView.setVisibility(View.VISIBLE);
        lottieLoaderView.setVisibility(View.GONE);
        lottieNoFilesLayout.setVisibility(View.GONE);
    }

    /**
     * Walks the breadcrumb entry whose file id equals originalFileID, a dash and
     * originalWorkspaceID. Parents are classified in order: one whose base parent is "-1" is the
     * team, one whose base is the team is the workspace, and later ones are sub-folders added to
     * the header. Reaching the last parent loads the matching listing. For example, parents T(base
     * -1), W(base T), F1(base W), F2(base F1) give a header of F1 and F2, a sub-folder listing of
     * F2 in W, and F2 as the open folder.
     */
    private void parseBreadCrumbs(List result) {
        if(result!=null && !result.isEmpty()){
            String itemType=null;
            String linkType=null;
            String teamId=null;
            String workSpaceId=null;
            for (BreadCrumbs breadCrumbs : ((List<BreadCrumbs>) result)) {
                List<ParentId> parentIdList=breadCrumbs.getParentId();
                int listSize=parentIdList.size();
                itemType=breadCrumbs.getType();
                linkType=breadCrumbs.getLinkType();
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment parseBreadCrumbs File ID:"+breadCrumbs.getFileId());
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment parseBreadCrumbs Size:"+result.size()+":"+parentIdList.size()+":"+itemType+":"+linkType);
                if(breadCrumbs.getFileId().equalsIgnoreCase(originalFileID+"-"+originalWorkspaceID)){
                    int count=0;
                    for (ParentId parentId:parentIdList){
                        if(parentId.getBaseParentId().equalsIgnoreCase("-1")){
                            teamId=parentId.getResourceId();
                            count++;
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment parseBreadCrumbs Team Details:"+parentId.getName()+":"+teamId);
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment parseBreadCrumbs Team Loop:"+count+":"+listSize);
                            continue;
                        }else if(teamId!=null && parentId.getBaseParentId().equalsIgnoreCase(teamId)){
                            workSpaceId=parentId.getResourceId();
                            count++;
                            // When the path ends at the workspace, the header is reset and the
                            // root is listed according to the edition; edition 5002 lists the
                            // private space instead.
                            if(count==listSize){
                                loadHeaderFiles("-1");
                                switch (editionType) {
                                    case 5001:
                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment parseBreadCrumbs Workspace TEAM_MOVE_COPY:"+workSpaceId+":"+ currentWorkspaceID);
                                        dbLoaderManager(wsParentFilesLoader,workSpaceId,null,-1, true,true);
                                        break;
                                    case 5002:
                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment parseBreadCrumbs Workspace TEAM_PRIVATE_SPACE_MOVE_COPY:"+workSpaceId+":"+ currentWorkspaceID);
                                        dbLoaderManager(privateSpaceFolderFilesLoader, currentWorkspaceID,null,45,true,true);
                                        break;
                                    default:
                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment parseBreadCrumbs Workspace default:"+workSpaceId+":"+ currentWorkspaceID);
                                        break;
                                }
                            }
                            continue;
                        }else if(workSpaceId!=null){
                            count++;
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment parseBreadCrumbs SubFolder Details:"+parentId.getName()+":"+parentId.getResourceId());
                            loadHeaderFiles(parentId.getResourceId());
                            if(count==listSize){
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment parseBreadCrumbs SubFolder subFolderFilesLoader:"+count+":"+listSize);

                                dbLoaderManager(subFolderFilesLoader, workSpaceId,
                                        parentId.getResourceId(),
                                        -1, false,true);
                                currentFileObject=FilesLoader.getFilesObjectFromDB("file_id = ?",
                                        false,new String[]{parentId.getResourceId()});

                            }
                            continue;
                        }else{
                            // A parent that arrives before the team or the workspace is known
                            // shows the empty view.
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment parseBreadCrumbs ELSE:"+parentId.getName()+":"+parentId.getResourceId());
                            showLottieNoFilesView();
                        }
                    }
                }
            }
        }else{
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment parseBreadCrumbs NULL-----------");
        }

    }

    /**
     * Handles the breadcrumb response (fetch type 44). Every parent id that DocsRoleUtils accepts
     * is added to the header once. Only the last parent of each breadcrumb starts a listing,
     * chosen by its resource type: a workspace lists its root, a private space lists its folders
     * with record type 45, and a folder becomes the open folder and lists its children. For
     * example, parents W (workspace), F1 (folder), F2 (folder) open F2, with header ids W, F1 and
     * F2 if all are accepted. Any other type starts no listing.
     */
    private void newParseBreadCrumbs(List result) {
        if(result!=null && !result.isEmpty()){
            for (BreadCrumbs breadCrumbs : ((List<BreadCrumbs>) result)) {
                List<ParentId> parentIdList=breadCrumbs.getParentId();
                int listSize=parentIdList.size();
                int count=0;

                for (ParentId parentId:parentIdList){
                    count++;
                    if(parentId!=null && !folderNameHeaderList.contains(parentId.getResourceId())){
                        if(DocsRoleUtils.isToAddBreadCrumbs(parentId)){
                            folderNameHeaderList.add(parentId.getResourceId());
                        }
                    }

                    int headersize=folderNameHeaderList.size();
                    if(count==listSize){
                        if (parentId.getResType().equalsIgnoreCase("workspace")){
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check EnterpriseMoveCopyFragment newParseBreadCrumbs workspace:"+count+":"+listSize+":"+headersize+":"+parentId.getName()+":"+parentId.getResType());
                            dbLoaderManager(wsParentFilesLoader, parentId.getResourceId(), null, -1, true,true);
                        }else if (parentId.getResType().equalsIgnoreCase("privatespace")){
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check EnterpriseMoveCopyFragment newParseBreadCrumbs privatespace:"+count+":"+listSize+":"+headersize+":"+parentId.getName()+":"+parentId.getResType());
                            dbLoaderManager(privateSpaceFolderFilesLoader,parentId.getResourceId(), null, 45, true,true);
                        }else if (parentId.getResType().equalsIgnoreCase("folder")){
                            currentFileObject=FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{parentId.getResourceId()});
                            currentFolderID=parentId.getResourceId();
                            if(currentFileObject !=null){
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check EnterpriseMoveCopyFragment newParseBreadCrumbs folder Name:"+count+":"+listSize+":"+headersize+":"+parentId.getName()+":"+parentId.getResType()+":"+currentFileObject.name);
                            }else{
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check EnterpriseMoveCopyFragment newParseBreadCrumbs folder:"+count+":"+listSize+":"+headersize+":"+parentId.getName()+":"+parentId.getResType());
                            }
                            dbLoaderManager(subFolderFilesLoader,null, parentId.getResourceId(), -1, true,true);
                        }
                        // Once the listing has started, the header is shown at the last accepted
                        // entry.
                        if(headersize>0){
                            loadHeaderFiles(folderNameHeaderList.get(headersize-1));
                        }
                    }else{
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check EnterpriseMoveCopyFragment newParseBreadCrumbs 1:"+count+":"+listSize+":"+headersize+":"+parentId.getName()+":"+parentId.getResType());

                    }

                }
            }
        }
    }


    /**
     * Takes the first private space only when status is false and the list has entries; otherwise
     * the cache is left as it was.
     */
    @Override
    public void onPrivateSpaceFetch(List<PrivateSpace> privateSpacesList, boolean status) {
        if(!status && privateSpacesList!=null && !privateSpacesList.isEmpty()){
            privateSpaceObject=privateSpacesList.get(0);
        }
    }

    /**
     * Single entry point for listings. It restarts the database loader for what, with the ids in
     * the loader bundle, and asks the server only when APIFetchLoader has no record for the id,
     * the action_move_copy tag and privateType. A fetch record therefore turns later visits into
     * database-only loads until refresh or callMainActivity deletes the records.
     * isDestroyOldLoader drops the previous loader first, and isShowList is stored in the bundle.
     */
    private void dbLoaderManager(int what, String wsID, String folderID, int privateType, boolean isDestroyOldLoader, boolean isShowList) {
        switch (what) {
            case wsParentFilesLoader:
                if (isDestroyOldLoader) {
                    getLoaderManager().destroyLoader(wsParentFilesLoader);
                }
                Bundle filesListBundle = new Bundle();
                filesListBundle.putString("workspace_id", wsID);
                filesListBundle.putBoolean("is_move_copy_show_list",isShowList);
                // item_type is added only for positive types, so the default -1 leaves it out.
                if(privateType>0){
                    filesListBundle.putInt("item_type",privateType);
                }
                getLoaderManager().restartLoader(wsParentFilesLoader, filesListBundle, this);
                boolean isPullToRefreshParentWSId = APIFetchLoader.isPagingIDExists(wsID, "action_move_copy",privateType);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment dbLoaderManager PagingIDExists 1:"+isPullToRefreshParentWSId);
                if (!isPullToRefreshParentWSId) {
                    getDataFromServer(wsParentFilesLoader, wsID,null,false);
                }
                break;
            case subFolderFilesLoader:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment dbLoaderManager subFolderFilesLoader:"+what+":"+ wsID+":"+folderID);
                // The workspace root loader is destroyed too, so a late root cursor cannot replace
                // the sub-folder list in the shared adapter.
                if (isDestroyOldLoader) {
                    getLoaderManager().destroyLoader(wsParentFilesLoader);
                    getLoaderManager().destroyLoader(subFolderFilesLoader);
                }
                Bundle filesListBundleTypeHeader = new Bundle();
                if(wsID!=null){
                    filesListBundleTypeHeader.putString("workspace_id", wsID);
                }
                filesListBundleTypeHeader.putBoolean("is_move_copy_show_list",isShowList);
                filesListBundleTypeHeader.putString("docs_folder_id", folderID);
                getLoaderManager().restartLoader(subFolderFilesLoader, filesListBundleTypeHeader, this);
                boolean isPullToRefreshSubFolder = APIFetchLoader.isPagingIDExists(folderID, "action_move_copy",privateType);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment dbLoaderManager PagingIDExists 2:"+isPullToRefreshSubFolder);

                if (!isPullToRefreshSubFolder) {
                    getDataFromServer(subFolderFilesLoader, wsID,folderID, false);
                }
                break;
            case workSpaceSpinnerLoader:
                // For a move with a known workspace, role 1 loads every workspace from the
                // database and asks the server. Role 2 pins the spinner to the source workspace at
                // position 0 without loading, and other roles do nothing. A copy, or a missing
                // workspace object, always loads the full list.
                if(mWorkspaceObject!=null && !isActionTypeCopy){
                    int roleID= mWorkspaceObject.getRoleId();
                    switch (roleID) {
                        case 1:
                            // Loader 3 gets no bundle here, so onCreateLoader selects without a
                            // team filter.
                            getLoaderManager().restartLoader(3, null, this);
                            getDataFromServer(3, null, null, false);
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment dbLoaderManager workSpaceSpinnerLoader Admin:"+what+":"+ isActionTypeCopy);
                            break;
                        case 2:
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment dbLoaderManager workSpaceSpinnerLoader Organizer:"+what+":"+ isActionTypeCopy);
                            if( moveCopyTeamSpinnerAdapter!=null && moveCopyWorkSpaceSpinner!=null){
                                moveCopyTeamSpinnerAdapter.setMoveCopySpinnerWorkSpaceObject(mWorkspaceObject);
                                moveCopyWorkSpaceSpinner.setSelection(0);
                                moveCopyTeamSpinnerAdapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment dbLoaderManager workSpaceSpinnerLoader default:"+what+":"+ isActionTypeCopy);
                            break;
                    }
                }else{
                    getLoaderManager().restartLoader(3, null, this);
                    getDataFromServer(3, null, null, false);
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment dbLoaderManager workSpaceSpinnerLoader:"+what);
                }
                break;

            case privateSpaceFolderFilesLoader:
            case privateSpaceSharedFilesLoader:
            case 45:
            case 46:
                Bundle filesListBundlePrivateSpace = new Bundle();
                if(wsID!=null){
                    filesListBundlePrivateSpace.putString("workspace_id", wsID);
                }
                if(folderID!=null){
                    filesListBundlePrivateSpace.putString("docs_folder_id", folderID);
                }
                filesListBundlePrivateSpace.putBoolean("is_move_copy_show_list",isShowList);
                // The folder listing uses loader 6 and asks the server only when no record exists
                // for the private space id.
                if(what==privateSpaceFolderFilesLoader || what==45){
                    getLoaderManager().restartLoader(privateSpaceFolderFilesLoader, filesListBundlePrivateSpace, this);
                    boolean isPullToRefreshPrivateSpace = APIFetchLoader.isPagingIDExists(wsID, "action_move_copy",privateType);
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment dbLoaderManager PagingIDExists 3:"+isPullToRefreshPrivateSpace);
                    if(!isPullToRefreshPrivateSpace){
                        getDataFromServer(privateSpaceFolderFilesLoader, null,folderID, false);
                    }
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment dbLoaderManager TYPE_TEAM_PRIVATE_FILES:"+what+":"+ wsID);
                }else{
                    boolean isPullToRefreshPrivateSpace = wsID!=null && APIFetchLoader.isPagingIDExists(wsID, "action_move_copy",privateType);
                    boolean isPullToRefreshPrivateFolder = folderID!=null && APIFetchLoader.isPagingIDExists(folderID, "action_move_copy",privateType);
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment dbLoaderManager PagingIDExists 4:"+isPullToRefreshPrivateSpace+":"+isPullToRefreshPrivateFolder);
                    getLoaderManager().restartLoader(privateSpaceSharedFilesLoader, filesListBundlePrivateSpace, this);
                    getDataFromServer(privateSpaceSharedFilesLoader, null,folderID, false);
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment dbLoaderManager TYPE_PRIVATE_SHARED_FILES:"+what+":"+ wsID);
                }
                break;
            default:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment dbLoaderManager default:"+what);
                break;
        }
    }

    /**
     * Builds the CursorLoader for each id. File loaders select folders only (file_type "folder")
     * with file_status at most 4. The workspace root and sub-folder loaders filter by parent id,
     * the private folder loader also filters by the preferred team id, and the shared loader takes
     * that team's rows with no parent. The workspace loader selects rows the user is part of that
     * allow file creation, filtered by team_id only when the bundle has one, and it is the only
     * case that accepts a null args bundle.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int loaderType, final Bundle args) {

        Uri CONTENT_URI = null;
        String selection = null;
        String[] selectionArgs = null;
        String[] projection = null;

        switch (loaderType) {
            case wsParentFilesLoader:
                String parentWorkspaceId = args.getString("workspace_id");
                CONTENT_URI = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onCreateLoader wsParentFilesLoader:"+ originalEditionItemType+":"+editionType);
                selection = "file_parent_id = ? AND file_type = ? and file_status <= 4";
                selectionArgs = new String[]{parentWorkspaceId, "folder"};
                projection = FilesLoader.filesProjection;
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onCreateLoader wsParentFilesLoader selection:"+selection+":"+parentWorkspaceId);
                break;
            case subFolderFilesLoader:
                String workspaceId = args.getString("docs_folder_id");
                CONTENT_URI = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                selection = "file_parent_id = ? AND file_type = ? and file_status <= 4";
                selectionArgs = new String[]{workspaceId, "folder"};
                projection = FilesLoader.filesProjection;
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onCreateLoader subFolderFilesLoader selection:"+selection+":"+workspaceId);
                break;
            case workSpaceSpinnerLoader:
                CONTENT_URI = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_workspace_info");
                projection = WorkSpaceLoader.workSpaceProjection;
                if(args!=null && args.containsKey("team_id")){
                    selection = "id = ? AND is_partof > ? AND canCreateFiles = 1 ";

                    selectionArgs = new String[]{args.getString("team_id"),"0"};
                }else{
                    selection = "is_partof > ? AND canCreateFiles = 1 ";
                    selectionArgs = new String[]{"0"};

                }
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onCreateLoader workSpaceSpinnerLoader selection:"+selection);
                break;

            case privateSpaceFolderFilesLoader:
                String privateSpaceID = args.getString("workspace_id");
                CONTENT_URI = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                selectionArgs = new String[]{ZDocsPreference.instance.getPreferredTeamID(), privateSpaceID, "folder"};
                projection = FilesLoader.filesProjection;
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onCreateLoader privateSpaceID:"+privateSpaceID);
                selection = "id = ? AND file_parent_id = ? AND file_type = ? and file_status <= 4";
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onCreateLoader selection:"+selection);
                break;
            case privateSpaceSharedFilesLoader:
                String shareWorkspaceId = args.getString("workspace_id");
                CONTENT_URI = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                selectionArgs = new String[]{ZDocsPreference.instance.getPreferredTeamID(), "folder"};
                projection = FilesLoader.filesProjection;
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onCreateLoader shareTabLoader privateSpaceShareID:"+shareWorkspaceId);
                selection = "id = ? AND file_parent_id is null and file_type = ? and file_status <= 4";
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onCreateLoader shareTabLoader selection:"+selection);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onCreateLoader default:"+loaderType);
                break;
        }
        // The cursor is wrapped with the loader's bundle, so the ids that started the load travel
        // with the result.
        return new CursorLoader(getActivity(), CONTENT_URI, projection, selection, selectionArgs, null) {
            @Override
            public Cursor loadInBackground() {
                Cursor cursor = super.loadInBackground();
                return new CursorWithBundleData(cursor, args);
            }
        };
    }

    /**
     * Converts the cursor off the main thread and applies it on the main thread. The spinner
     * loader's rows go through WorkSpaceLoader. Every file loader pushes its rows into the one
     * shared adapter, so whichever loader finishes last decides what the list shows.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        int id = loader.getId();
        // Spinner results rebuild mWorkSpaceObjectList after the private entries from mPrivateObjectList.
        if (id == workSpaceSpinnerLoader) {
            WorkSpaceLoader.getWorkSpaceListCallBack(data).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Workspace>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    BaseActivity.compositeDisposable.add(d);
                }

                @Override
                public void onSuccess(ArrayList<Workspace> workspaces) {
                    if (mWorkSpaceObjectList == null) {
                        mWorkSpaceObjectList = new ArrayList<>();
                    }
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onLoadFinished workSpaceSpinnerLoader:"+id+":"+data.getCount()+":"+ mWorkSpaceObjectList.size());
                    mWorkSpaceObjectList.clear();
                    mWorkSpaceObjectList.addAll(mPrivateObjectList);
                    // The unchecked cast stores Workspace objects as T next to the
                    // PrivateSpaceModel entries.
                    mWorkSpaceObjectList.addAll((List<T>) workspaces);
                    if (!(mWorkSpaceObjectList.isEmpty()) && mWorkSpaceObjectList!=null) {
                        if( moveCopyTeamSpinnerAdapter!=null){
                            moveCopyTeamSpinnerAdapter.setMoveCopySpinnerListValue(mWorkSpaceObjectList);
                            setSpinnerSelection(mWorkSpaceObjectList);
                            moveCopyTeamSpinnerAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onLoadFinished onError:"+e.toString());
                }
            });
        } else {
            FilesLoader.getFilesListCallBack(data).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Files>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    BaseActivity.compositeDisposable.add(d);
                }

                @Override
                public void onSuccess(ArrayList<Files> files) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onLoadFinished onSuccess:"+files.size());
                    switch (id) {
                        case wsParentFilesLoader:
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onLoadFinished wsParentFilesLoader:"+id+":"+data.getCount()+":"+files.size());
                            loadResourceInfoPage(files,9);
                            break;
                        case subFolderFilesLoader:
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onLoadFinished subFolderFilesLoader:"+id+":"+data.getCount()+":"+files.size());
                            loadResourceInfoPage(files,10);
                            break;
                        default:
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onLoadFinished default:"+id+":"+data.getCount()+":"+files.size());
                            loadResourceInfoPage(files,12);
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onLoadFinished onError:"+e.toString());
                }
            });
        }
    }



    /**
     * Nothing to release here: the adapter holds lists converted from the cursor, not the cursor
     * itself.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Only logs; folder navigation in this screen goes through onSubFolderClicked.
     */
    @Override
    public void onRootFolderClicked(String resourceId, Workspace workSpaceObject, Files file) {
        if(resourceId!=null && file!=null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onRootFolderClicked:"+file.name+":"+resourceId);
        }else{
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onRootFolderClicked NULL----------");
        }

    }

    @Override
    public void onPrivateSpaceRootFolderClicked(String parentID, PrivateSpace privateSpaceObject, Files file) {

    }

    /**
     * Opens a folder as the destination. It is ignored while a move or copy is in flight, or when
     * the id or the file is null. currentFolderID changes before checkMoveCopyButton so the check
     * sees the new folder. Create-folder is enabled only when the folder's capabilities allow
     * uploads, and missing capabilities disable it.
     */
    @Override
    public void onSubFolderClicked(String resourceId, Files fileObject) {
        if(!moveCopyApiInitiated && resourceId!=null && fileObject!=null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSubFolderClicked:"+fileObject.name+":"+resourceId);
            loadHeaderFiles(resourceId);

            currentFolderID=resourceId;
            currentFileObject=fileObject;
            dbLoaderManager(subFolderFilesLoader, null,resourceId, -1, true,true);
            checkMoveCopyButton();
            if(fileObject.getCapabilities()!=null && fileObject.getCapabilities().getCanUploadFiles()){
                visibleCreateFolderMenu(true);
            }else{
                visibleCreateFolderMenu(false);
            }
        }else{
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyListFragment onSubFolderClicked NULL----------");
        }

    }

    /**
     * The adapter callbacks below switch between the empty state and the list.
     */
    @Override
    public void onShowLottieNoFilesView(int type) {
        showLottieNoFilesView();
    }

    @Override
    public void onShowMoveCopyRecyclerView() {
        showMoveCopyRecyclerView();
    }

    @Override
    public void onHideRefreshLoader(int type) {

    }


    @Override
    public void onQueryServer() {

    }

    /**
     * Updates the folder header. A null or "-1" id hides the header without clearing the path. Any
     * other id is appended if new, and the header is shown and scrolled to the last entry; for
     * example, path [F1] with F2 gives [F1, F2] and scrolls to position 1. The adapter is created
     * on the first real id and shares folderNameHeaderList.
     */
    public void loadHeaderFiles(String resourceId){
        if(resourceId==null){
            PrintLogUtils.getInstance().printLog(1,"","-----Check MoveCopyListFragment loadHeaderFiles NULL-------");
            folderNavigationLayout.setVisibility(View.GONE);
        }else if (resourceId!=null && resourceId.equalsIgnoreCase("-1")){
            PrintLogUtils.getInstance().printLog(1,"","-----Check MoveCopyListFragment loadHeaderFiles:" + resourceId);
            folderNavigationLayout.setVisibility(View.GONE);
        }else if(resourceId!=null){
            folderNavigationLayout.setVisibility(View.VISIBLE);
            if(!folderNameHeaderList.contains(resourceId)){
                folderNameHeaderList.add(resourceId);
            }

            if(folderNavigationAdapter!=null){
                folderNavigationAdapter.setFolderNavigationList(folderNameHeaderList);
            }else{
                folderNavigationAdapter = new FolderNavigationAdapter(folderNameHeaderList, getActivity(), this
                );
                folderNavigationRecyclerView.setAdapter(folderNavigationAdapter);
            }
            folderNavigationRecyclerView.scrollToPosition(folderNameHeaderList.size() - 1);
        }

    }

    /**
     * Online only: fetches the workspace, then its folders filtered by type "folder", both as
     * blocking SDK calls on an io thread. The result is stored with a fetch record of type 42
     * under the workspace id. Errors are logged and the list view is restored.
     */
    private void getWorkspaceFolderList(final String workSpaceID, final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        if(NetworkUtil.isOnline()){
            // The full loader covers the list until the folders arrive or the error handler
            // restores it.
            showLottieLoaderView();
            Single.just(workSpaceID).flatMap(new Function<String, SingleSource<Workspace>>() {
                @Override
                public SingleSource<Workspace> apply(String ID) throws Exception {
                    // Runs on the io thread chosen by subscribeOn, as does the next step; a
                    // failure in either reaches onError.
                    return Single.just(zTeamDriveAPIConnector.getWorkspaceStore().find(ID).response);
                }
            }).flatMap(new Function<Workspace, SingleSource<List<Files>>>() {
                @Override
                public SingleSource<List<Files>> apply(Workspace workspace) throws Exception {
                    // Filter types and values are paired by index: type equals folder, so only
                    // folders come back.
                    QueryCriteria queryCriteria = new QueryCriteria();
                    List<String> filterType = new ArrayList<>();
                    List<String> filterValue = new ArrayList<>();
                    filterType.add("type");
                    filterValue.add("folder");
                    queryCriteria.setFilterType(filterType);
                    queryCriteria.setFilterValue(filterValue);
                    return Single.just((List<Files>) zTeamDriveAPIConnector.getStore(workspace).findAll("files"
                            , queryCriteria).response);
                }

            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Files>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    BaseActivity.compositeDisposable.add(d);
                }

                @Override
                public void onSuccess(List<Files> foldersList) {
                    PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment getWorkspaceFolderList foldersList:"+foldersList.size());
                    FilesLoader.insertFilesList(foldersList);
                    loadResourceInfoPage(foldersList,4);
                    // The record is keyed by the workspace id, which is the id dbLoaderManager
                    // checks for a workspace root.
                    APIFetchLoader.insertApiFetchID(workSpaceID, "action_move_copy",  42);
                }

                @Override
                public void onError(Throwable e) {
                    PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyListFragment getWorkspaceFolderList onError:"+e.toString());
                    showMoveCopyRecyclerView();
                }
            });
        }

    }
}
