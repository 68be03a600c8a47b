/*
 * Lets the user browse to a destination folder and move or copy files that were already chosen.
 * When online, it first requests the file's breadcrumbs so newParseBreadCrumbs can open the folder
 * that holds the file; when offline, or if that request fails, loadInitialApiCall lists a root
 * picked by edition type. Each listing passes through dbLoaderManager, which either calls
 * getDataFromServer or restarts a local cursor loader, depending on the "action_move_copy" paging
 * record. Server replies come back to onSuccessAPIObjectList keyed by a type code.
 * checkMoveCopyButton compares the original and current ids to enable the action, and a move or
 * copy reply ends in callMainActivity, which sets result 2003.
 */
package com.zoho.work.drive.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.adapters.MoveCopyListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.WorkDriveBottomSheet;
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
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.model.PrivateSpaceModel;
import com.zoho.work.drive.model.PrivateSpaceObjectModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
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

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * T is the type of whatever the team bottom sheet last selected, held in
 * mTeamSpinnerCurrentObject. The code casts a Team, a Workspace or a PrivateSpaceObjectModel to it
 * unchecked, so readers must test with instanceof rather than rely on T. The implemented listener
 * interfaces let the list adapter, the API fetch helpers and the bottom sheets call back into this
 * fragment with folder taps, server replies and sheet picks.
 */
public class EnterpriseMoveCopyFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, IMoveCopyListener,
        IDocsApiResponseListener, IPrivateSpaceListener, IFolderNavigationListener, ILottieAnimationListener,
        IWDBottomSheetListener {

    /**
     * Resource ids shown in the folder navigation strip, in the order they were added.
     * loadHeaderFiles and newParseBreadCrumbs add an id only when it is absent, so revisiting a
     * folder does not duplicate it. The same list object is handed to FolderNavigationAdapter, so
     * clear() here also empties the strip's data. Its size also steers SDK error recovery in
     * getDataFromServer: one entry resets to the root, and more entries reopen the last one.
     */
    private ArrayList<String> folderNameHeaderList = new ArrayList<>();
    private FloatingActionButton floatingActionButton;
    private MoveCopyListAdapter mMoveCopyListAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CardView moveCopyBottomView;
    private HeaderTextView moveCopyDocumentName, moveCopyTXT, cancelTXT, toolbarWorkSpaceTitleTXT;
    private LinearLayout folderNavigationLayout, toolbarTeamFolderLayout;
    private String documentName;
    /**
     * editionType comes from the "move_copy_edition" argument and selects the listing branch: 5001
     * for a team workspace, 5002 for the private space, and 5003 for the shared private space
     * list. It is forced to 5002 when the file's library is the private space. filePosition is
     * only passed back in the result bundle. userEditionType starts at -1, is read from user
     * preferences in onViewCreated and is passed to every bottom sheet.
     */
    private int editionType, filePosition, userEditionType = -1;
    private ImageView moveCopyTeamImageView;
    /**
     * Teams from the team list loader. onLoadFinished appends to this list with addAll, so each
     * reload adds to what is already here rather than replacing it.
     */
    private ArrayList<T> mTeamList = new ArrayList<>();
    /**
     * Created lazily by setWorkSpaceList and refilled by setWorkSpaceSpinnerValues with only the
     * workspaces whose getIsPartof() is true. Its first entry becomes the destination when a later
     * workspace list arrives. It is cleared when another team is picked in the bottom sheet.
     */
    private ArrayList<Workspace> mWorkSpaceObjectList = null;
    /**
     * The files to move or copy. It is filled from the "docs_file_list" argument, or, when only
     * "docs_file_id" is given, built as a one-element list from the local database. In that second
     * case the element can be null if the row is missing, and doMoveCopyApiCall skips null
     * entries. The list is also sent back in the result bundle.
     */
    private List<Files> mFileOriginalList = null;
    private LottieAnimationView animationScreen;
    private RelativeLayout simpleLoaderView, lottieNoFilesLayout;
    private RecyclerView folderNavigationRecyclerView;
    private View folderNavigationHome;
    private FolderNavigationAdapter folderNavigationAdapter;
    private boolean isBottomViewVisible = true;
    /**
     * moveCopySpinnerFlag starts false and turns true after the first workspace list that
     * setWorkSpaceSpinnerValues handles with source 1 or 2. Only lists after that auto-select
     * their first workspace as the destination, so the first list leaves the current destination
     * alone. The flag also decides whether picking a private space resets currentFolderID to "-1".
     */
    private boolean isActionTypeCopy = false, moveCopySpinnerFlag = false;
    /**
     * Loader ids for LoaderManager, also reused as the LOAD_TYPE of getDataFromServer and the
     * loaderID of dbLoaderManager. The private space model's item types 45 and 46 are passed to
     * those switches in place of loader ids. So 45 shares the branch of
     * privateSpaceFolderFilesLoader (6), and 46 shares that of privateSpaceSharedFilesLoader (7).
     */
    private static final int wsParentFilesLoader = 1, subFolderFilesLoader = 2, workSpaceSpinnerLoader = 3,
            privateSpaceFolderFilesLoader = 6, privateSpaceSharedFilesLoader = 7, teamListLoader = 9;
    private String actionMoveCopyType;
    /**
     * Current selection of the team bottom sheet: a Team, a Workspace from an org folder, or a
     * private space model. It is set from the breadcrumbs or from a sheet pick. Its runtime class
     * picks the branch in setWorkSpaceList and in the workspace list reply, and it is passed to
     * the sheets as the preselected item.
     */
    private T mTeamSpinnerCurrentObject;
    /**
     * Selection string and arguments of the last workspace spinner query. onCreateLoader saves
     * them here and they are passed to the team folder bottom sheet, so that sheet lists the same
     * rows. It stays null until that loader has been created.
     */
    private Bundle bottomSheetBundle;
    private PrivateSpace privateSpaceObject;
    private Workspace mWorkspaceObject;
    /**
     * mPrivateSpaceModel becomes non-null once My Folders or Shared with me is picked in the
     * sheet. It then decides the home button target, the action button state and how sub-folder
     * replies are handled. mMyFoldersObject and mSharedWithMeObject are built once on first use
     * and reused afterwards.
     */
    private PrivateSpaceObjectModel mPrivateSpaceModel, mMyFoldersObject, mSharedWithMeObject;
    /**
     * The original ids describe where the files are now and do not change after onViewCreated;
     * they feed the result bundle and getFileCopyParentID. A folder id of "-1" stands for a
     * workspace root with no folder open. A workspace id of "-1" is skipped by both id helpers
     * below.
     */
    private String originalWorkspaceID = null, originalFolderID = null, originalFileID = null, originalParentID = null;
    /**
     * The current ids follow the user's browsing and give the destination. currentFolderID is "-1"
     * at a workspace root, and getFileDestinationID then falls back to currentWorkspaceID.
     */
    private String currentWorkspaceID = null, currentFolderID = null;
    /**
     * currentFileObject is the open sub-folder and is null at a root; a refresh uses it to choose
     * between reloading a sub-folder and reloading a root.
     */
    private Files originalFileObject = null, currentFileObject = null;
    /**
     * originalTeamObject scopes the workspace spinner query to one team id. currentTeamObject
     * follows the team picked in the sheet.
     */
    private Team originalTeamObject = null, currentTeamObject = null;
    /**
     * originalEditionItemType classifies the source: 46 when there is no library id, 45 for the
     * private space, 2 for a workspace, and -1 otherwise. changedEditionItemType classifies the
     * chosen destination (2 for a workspace, 45 or 46 for the private space) and stays -1 until a
     * pick. Both go into the result bundle. changedEditionItemType also drives the create-folder
     * button and the shared-root check.
     */
    private int originalEditionItemType = -1, changedEditionItemType = -1;
    /**
     * moveCopyApiInitiated blocks home and sub-folder navigation from the moment a move or copy is
     * sent until its list reply (85 or 86) arrives. isFromOrgFolder sends moves started from the
     * team icon to the org folder sheet. isWorkspaceAPILoading is true while a workspace list
     * request (type 3) is pending, and it keeps the empty view hidden when an empty list arrives
     * during that time.
     */
    private boolean moveCopyApiInitiated = false, isFromOrgFolder = false, isWorkspaceAPILoading = false;

    /**
     * The bundle must not be null, since its "workspace_id" is read for the log line. It becomes
     * the fragment arguments that onViewCreated reads.
     */
    public static EnterpriseMoveCopyFragment newInstance(Bundle bundle) {
        EnterpriseMoveCopyFragment enterpriseMoveCopyFragment = new EnterpriseMoveCopyFragment();
        enterpriseMoveCopyFragment.setArguments(bundle);
        PrintLogUtils.getInstance().printLog(1, "",
                "-----Check EnterpriseMoveCopyFragment Bundle newInstance:"+bundle.getString("workspace_id"));
        return enterpriseMoveCopyFragment;
    }

    /**
     * Retaining the instance keeps every field, including the list adapter, across a configuration
     * change. initViews then reuses that adapter instead of creating a new one.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * Starts screen analytics, which onDestroyView ends. Android requires clearing
     * FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before
     * setStatusBarColor takes effect.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        setHasOptionsMenu(true);
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        return inflater.inflate(R.layout.enterprise_move_copy_main_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    /**
     * Every loader is destroyed on pause, so no cursor result reaches the fragment after this
     * point. The next dbLoaderManager or restartLoader call builds them again from fresh bundles.
     */
    @Override
    public void onPause() {
        super.onPause();
        getLoaderManager().destroyLoader(wsParentFilesLoader);
        getLoaderManager().destroyLoader(subFolderFilesLoader);
        getLoaderManager().destroyLoader(workSpaceSpinnerLoader);
        getLoaderManager().destroyLoader(privateSpaceFolderFilesLoader);
        getLoaderManager().destroyLoader(privateSpaceSharedFilesLoader);
        getLoaderManager().destroyLoader(teamListLoader);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userEditionType = ZDocsUserPreference.instance.getCurrentUserEditionInt();

        // setRefreshLayout must run before initViews and before any show or load call, because it
        // binds animationScreen and mSwipeRefreshLayout, which those methods dereference.
        setRefreshLayout(view);

        originalFileID = this.getArguments().getString("docs_file_id");

        // The input comes in one of two forms: a list of files under "docs_file_list", or a single
        // id. For the single id, the list holds the database row, which may be null.
        // originalFileObject is set only on the single-id path, so the check that follows loads it
        // for the list path too.
        if(this.getArguments().containsKey("docs_file_list")){
            mFileOriginalList = (List<Files>) getArguments().getSerializable("docs_file_list");
            if (mFileOriginalList != null) {
                PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onViewCreated Bundle CONSTANT_FILES_LIST:" + mFileOriginalList.size());
            } else {
                PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onViewCreated Bundle CONSTANT_FILES_LIST NULL-------");
            }
        }else{
            if(originalFileID != null && !originalFileID.isEmpty()){
                if (mFileOriginalList == null){
                    mFileOriginalList = new ArrayList<>();
                    originalFileObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{originalFileID});
                    mFileOriginalList.add(originalFileObject);
                }
            }
        }

        // With a list argument, originalFileObject is still null here, so it is loaded by
        // "docs_file_id". Its library id becomes both the original and the starting workspace, and
        // its org id is the parent that is compared with the enterprise id below.
        if (originalFileObject == null && originalFileID != null) {
            originalFileObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{originalFileID});
        }
        if (originalFileObject != null) {
            currentWorkspaceID = originalFileObject.getLibraryId();
            originalWorkspaceID = originalFileObject.getLibraryId();
            originalParentID = originalFileObject.getOrgId();
        }
        // A file whose org id equals the enterprise id is treated as living in an org folder. For
        // a move, the team icon then opens the org folder sheet instead of the team list.
        // Breadcrumb parsing may change this flag later.
        if (originalParentID != null && ZDocsUserPreference.instance.getEnterpriseID() != null &&
                originalParentID.equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())) {
            isFromOrgFolder = true;
        } else {
            isFromOrgFolder = false;
        }

        if(this.getArguments().containsKey("workspace_object")){
            mWorkspaceObject = (Workspace) this.getArguments().getSerializable("workspace_object");
        }
        // Classifies the source by workspace id: null gives 46, the private space id gives 45, any
        // other id except "-1" gives 2, and "-1" leaves -1. The two private cases also preload the
        // private space object. For a workspace, the database row is used only when no
        // "workspace_object" argument was given; for example, id W with no argument loads W's row
        // into mWorkspaceObject.
        if (originalWorkspaceID == null) {
            getPrivateSpaceObject();
            originalEditionItemType = 46;
        } else if (originalWorkspaceID != null && originalWorkspaceID.equalsIgnoreCase(ZDocsPreference.instance.getPrivateSpaceID())) {
            getPrivateSpaceObject();
            originalEditionItemType = 45;
        } else if (originalWorkspaceID != null && !originalWorkspaceID.equalsIgnoreCase("-1")) {
            originalEditionItemType = 2;
            Workspace workspace = (mWorkspaceObject == null) ? getWorkSpaceObject(originalWorkspaceID) : null;
            if(workspace != null){
                PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onViewCreated Workspace Object loaded from DB------");
                mWorkspaceObject = workspace;
            }
        }

        // When a preferred team is set, it becomes both the original and the current team.
        // originalTeamObject then scopes the workspace spinner query to that team id.
        if (ZDocsPreference.instance.getPreferredTeamID() != null) {
            originalTeamObject = TeamLoader.getPreferredTeam();
            currentTeamObject = TeamLoader.getPreferredTeam();
        }

        // currentFolderID and originalFolderID start equal, both taken from "current_folder_id",
        // so checkMoveCopyButton sees no change until the user browses. actionMoveCopyType must
        // not be null, because it is compared below without a null check.
        documentName = this.getArguments().getString("docs_file_name");
        editionType = this.getArguments().getInt("move_copy_edition");
        currentFolderID = this.getArguments().getString("current_folder_id");
        originalFolderID = this.getArguments().getString("current_folder_id");
        filePosition = this.getArguments().getInt("file_position");
        actionMoveCopyType = this.getArguments().getString("action_move_copy");

        // A file stored in the private space forces the private space branch (5002), whatever
        // edition the caller passed.
        if(originalFileObject != null && originalFileObject.getLibraryId() != null &&
                ZDocsPreference.instance.getPrivateSpaceID() != null &&
                originalFileObject.getLibraryId().equalsIgnoreCase(ZDocsPreference.instance.getPrivateSpaceID())){
            editionType = 5002;
        }
        // isActionTypeCopy must be set before initViews, because the adapter mode (1222 for copy,
        // 1221 for move) and the bottom sheets read it. A copy also preloads the private space
        // object.
        if (actionMoveCopyType.equalsIgnoreCase("copy")) {
            getPrivateSpaceObject();
            isActionTypeCopy = true;
        } else {
            isActionTypeCopy = false;
        }
        initViews(view, actionMoveCopyType);
        APIFetchLoader.isPagingIDExists("table_team_info", "table_team_info", 1);
        // Starts the team list loader so that mTeamList fills from the database.
        getLoaderManager().restartLoader(teamListLoader, null, this);
        // Both the team edition (5001) and the private space edition (5002) start the workspace
        // spinner loader, but only 5001 sets the toolbar workspace title. Edition 5003 starts no
        // spinner here.
        switch (editionType){
            case 5001:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onViewCreated switch TEAM_MOVE_COPY:" +editionType+":"+isActionTypeCopy);
                dbLoaderManager(workSpaceSpinnerLoader, currentWorkspaceID, originalFolderID, -1, false, false);
                setTeamFolderText();
                break;
            case 5002:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onViewCreated switch TEAM_PRIVATE_SPACE_MOVE_COPY:" +editionType+":"+isActionTypeCopy);
                dbLoaderManager(workSpaceSpinnerLoader, currentWorkspaceID, originalFolderID, -1, false, false);
                break;
        }
        // Online, the file's breadcrumbs are requested as type 44. The reply opens the folder that
        // holds the file and sets the sheet selection, and an error falls back to
        // loadInitialApiCall. Offline, loadInitialApiCall runs at once, and because
        // dbLoaderManager goes to the server only when online, the list comes from the local
        // database.
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getInstance().getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    showLottieLoaderView();
                    if (originalFileObject != null) {
                        DocsSdkApiFetch.getFileBreadCrumbsList(originalFileObject, EnterpriseMoveCopyFragment.this, 44, zTeamDriveAPIConnector);
                    } else {
                        // When the database had no row, the id is resolved through
                        // FilesLoader.getFileObject before the breadcrumbs are requested.
                        DocsSdkApiFetch.getFileBreadCrumbsList(FilesLoader.getFileObject(originalFileID), EnterpriseMoveCopyFragment.this, 44, zTeamDriveAPIConnector);
                    }
                }
            });
        } else {
            showLottieLoaderView();
            loadInitialApiCall();
        }
        mMoveCopyListAdapter.notifyDataSetChanged();
    }

    /**
     * Lists a starting root chosen by editionType. 5001 loads the root folders of
     * currentWorkspaceID, 5002 loads the private space folders using the workspace id as the
     * folder id too, and 5003 loads the shared private space list. Any other edition loads nothing
     * here.
     */
    private void loadInitialApiCall() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment loadInitialApiCall-------");
        switch (editionType){
            case 5001:
                dbLoaderManager(wsParentFilesLoader, currentWorkspaceID, null, -1, true, true);
                break;
            case 5002:
                dbLoaderManager(privateSpaceFolderFilesLoader, currentWorkspaceID, currentWorkspaceID, -1, false, false);
                break;
            case 5003:
                dbLoaderManager(privateSpaceSharedFilesLoader, currentWorkspaceID, currentWorkspaceID, -1, false, false);
                break;
        }
    }

    /**
     * Returns the cached private space, or on first use the first row of table_private_space whose
     * id equals the enterprise id. When no row exists it only logs and returns null; no request is
     * made here, and onPrivateSpaceFetch can fill the field later. Callers must handle null, as
     * the private space branches of getDataFromServer do.
     */
    private PrivateSpace getPrivateSpaceObject(){
        if (privateSpaceObject == null){
            List list = DataBaseManager.getInstance().getTableRows("table_private_space",
                    "id == ? ",
                    new String[]{ZDocsUserPreference.instance.getEnterpriseID()},
                    false);
            if (list != null && !list.isEmpty()){
                privateSpaceObject = (PrivateSpace) list.get(0);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment getPrivateSpaceObject Private Space ID:"+privateSpaceObject.getPrivatespaceId());
            }else{
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment getPrivateSpaceObject Private Space NULL-------");
            }
        }
        if (privateSpaceObject == null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment getPrivateSpaceObject Do API Call-------");
        }
        return privateSpaceObject;
    }

    /**
     * Fetches one kind of listing from the server; offline it only logs. All the work runs inside
     * the connector callback. It starts the swipe spinner and, for a non-refresh call, shows the
     * full loader unless that loader is already visible. workspaceID and folderID are read
     * according to LOAD_TYPE; for workSpaceSpinnerLoader, workspaceID holds a team id.
     */
    private void getDataFromServer(final int LOAD_TYPE, final String workspaceID, final String folderID, final boolean isRefresh) {
        if (workspaceID != null && folderID != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment getDataFromServer 1:" + LOAD_TYPE + ":" + workspaceID + ":" + folderID);
        } else if (workspaceID == null && folderID != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment getDataFromServer 2:" + LOAD_TYPE + ":" + folderID);
        } else if (workspaceID != null && folderID == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment getDataFromServer 3:" + LOAD_TYPE + ":" + workspaceID);
        }
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getInstance().getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {

                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    if (!isRefresh && simpleLoaderView.getVisibility() != View.VISIBLE) {
                        showLottieLoaderView();
                    }

                    switch (LOAD_TYPE) {
                        // Workspace root: when the workspace row is stored locally, its folders
                        // are queried directly (reply 42). Otherwise getWorkspaceFolderList
                        // fetches the workspace first and then its folders.
                        case wsParentFilesLoader:
                            if (workspaceID != null && !workspaceID.isEmpty()) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                        "-----Check EnterpriseMoveCopyFragment getDataFromServer wsParentFilesLoader------");
                                Workspace workspace = getWorkSpaceObject(workspaceID);
                                if (workspace != null) {
                                    getRootFolderFileList(workspaceID, workspace, zTeamDriveAPIConnector);
                                } else {
                                    getWorkspaceFolderList(workspaceID, zTeamDriveAPIConnector);
                                }
                            }
                            break;
                        // Sub-folder: a real folder id is looked up in the database first, then in
                        // the server file store. The result decides between a folder query (reply
                        // 43), a workspace root load when the id was not found, or simply showing
                        // the current list.
                        case subFolderFilesLoader:
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment getDataFromServer subFolderFilesLoader-------");
                            if (folderID != null && !folderID.isEmpty() &&
                                    !folderID.equalsIgnoreCase("-1")) {
                                Files fileObject = FilesLoader.getFilesObjectFromDB("file_id = ?", true,
                                        new String[]{folderID});
                                if (fileObject == null) {
                                    try {
                                        fileObject = (Files) zTeamDriveAPIConnector.getFileStore().find(folderID).response;
                                    } catch (SDKException e) {
                                        // Recovery when the server lookup fails. With one strip
                                        // entry, the strip and currentFileObject are reset to the
                                        // root, and the folder id becomes the original workspace
                                        // id for edition 5002 or "-1" otherwise. With more
                                        // entries, the last entry is reopened through
                                        // onSubFolderClicked. The error message is shown as a
                                        // toast in every case.
                                        e.printStackTrace();
                                        if (folderNameHeaderList != null && folderNameHeaderList.size() == 1) {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                                    "-----Check EnterpriseMoveCopyFragment getDataFromServer subFolderFilesLoader SDKException 1:" + e.toString()
                                                            + ":" + folderNameHeaderList.size()
                                                            + ":" + folderNameHeaderList.get(folderNameHeaderList.size() - 1));
                                            folderNameHeaderList.clear();
                                            currentFileObject = null;
                                            loadHeaderFiles("-1");
                                            checkMoveCopyButton();
                                            if (editionType == 5002) {
                                                currentFolderID = originalWorkspaceID;
                                            } else {
                                                currentFolderID = "-1";
                                            }
                                        } else if (folderNameHeaderList != null && folderNameHeaderList.size() > 1) {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                                    "-----Check EnterpriseMoveCopyFragment getDataFromServer subFolderFilesLoader SDKException 2:" + e.toString()
                                                            + ":" + folderNameHeaderList.size()
                                                            + ":" + folderNameHeaderList.get(folderNameHeaderList.size() - 1));
                                            onSubFolderClicked(folderNameHeaderList.get(folderNameHeaderList.size() - 1), currentFileObject);
                                        } else {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                                    "-----Check EnterpriseMoveCopyFragment getDataFromServer subFolderFilesLoader SDKException 3:" + e.toString());
                                        }
                                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                                "-----Check EnterpriseMoveCopyFragment getDataFromServer subFolderFilesLoader Exception:" + e.toString());
                                    }
                                }
                                // A found folder has its contents queried (reply 43). A folder
                                // that was not found falls back to the workspace root when a
                                // workspace id was given. Anything else, such as an id that names
                                // a file, just shows the list as it stands.
                                if (fileObject != null && fileObject.getIsFolder()) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                            "-----Check EnterpriseMoveCopyFragment getDataFromServer subFolderFilesLoader 1:"
                                                    + fileObject.name + ":" + fileObject.getIsFolder() + ":" + fileObject.getResourceId());
                                    DocsSdkApiFetch.getSubFolderQueryFoldersList(fileObject, EnterpriseMoveCopyFragment.this,
                                            43, zTeamDriveAPIConnector);
                                } else if (fileObject == null && workspaceID != null && !workspaceID.isEmpty()) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                            "-----Check EnterpriseMoveCopyFragment getDataFromServer subFolderFilesLoader 2:" + workspaceID);
                                    Workspace workspace = getWorkSpaceObject(workspaceID);
                                    if (workspace != null) {
                                        getRootFolderFileList(workspaceID, workspace, zTeamDriveAPIConnector);
                                    } else {
                                        getWorkspaceFolderList(workspaceID, zTeamDriveAPIConnector);
                                    }
                                } else {
                                    if (fileObject != null) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                                "-----Check EnterpriseMoveCopyFragment getDataFromServer subFolderFilesLoader 3:"
                                                        + fileObject.name + ":" + fileObject.getIsFolder() + ":" + fileObject.getResourceId());
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                                "-----Check EnterpriseMoveCopyFragment getDataFromServer subFolderFilesLoader 3------");
                                    }
                                    showMoveCopyRecyclerView(1);
                                }
                            } else {
                                if (workspaceID != null && !workspaceID.isEmpty()) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                            "-----Check EnterpriseMoveCopyFragment getDataFromServer subFolderFilesLoader 4:" + workspaceID);
                                    Workspace workspace = getWorkSpaceObject(workspaceID);
                                    if (workspace != null) {
                                        getRootFolderFileList(workspaceID, workspace, zTeamDriveAPIConnector);
                                    } else {
                                        getWorkspaceFolderList(workspaceID, zTeamDriveAPIConnector);
                                    }
                                } else {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                            "-----Check EnterpriseMoveCopyFragment getDataFromServer subFolderFilesLoader 5------");
                                    showLottieNoFilesView(1);
                                }
                            }
                            break;
                        // The workspace id argument is looked up as a team id. A known team has
                        // its workspace list requested (reply 3), and isWorkspaceAPILoading stays
                        // set until that reply or an error. An unknown or null id requests
                        // nothing.
                        case workSpaceSpinnerLoader:
                            if (workspaceID != null) {
                                Team team = TeamLoader.getTeamObject("id = ? ", new String[]{workspaceID});
                                if (team != null) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                            "-----Check EnterpriseMoveCopyFragment loadDataFromServer workSpaceSpinnerLoader:"+team.name);
                                    isWorkspaceAPILoading = true;
                                    DocsSdkApiFetch.getWorkSpaceListListener(team,
                                            EnterpriseMoveCopyFragment.this,
                                            3, zTeamDriveAPIConnector);
                                } else {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                            "-----Check EnterpriseMoveCopyFragment loadDataFromServer workSpaceSpinnerLoader NULL--------");
                                }
                            }
                            break;
                        // Loader id 6 and item type 45 both query the private space's own folders
                        // (reply 45). Both need the private space object and only log when it is
                        // missing.
                        case privateSpaceFolderFilesLoader:
                        case 45:
                            if (getPrivateSpaceObject() != null){
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                        "-----Check EnterpriseMoveCopyFragment loadDataFromServer TYPE_TEAM_PRIVATE_FILES:"+getPrivateSpaceObject().getPrivatespaceId());
                                DocsSdkApiFetch.getMyFolderQueryFoldersList(getPrivateSpaceObject(),
                                        EnterpriseMoveCopyFragment.this,
                                        45, zTeamDriveAPIConnector);
                            }else{
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                        "-----Check EnterpriseMoveCopyFragment loadDataFromServer TYPE_TEAM_PRIVATE_FILES privateSpaceObject NULL--------");
                            }
                            break;
                        // Loader id 7 and item type 46 both query the folders shared into the
                        // private space (reply 46), with the same need for the private space
                        // object.
                        case privateSpaceSharedFilesLoader:
                        case 46:
                            if (getPrivateSpaceObject() != null){
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                        "-----Check EnterpriseMoveCopyFragment loadDataFromServer TYPE_PRIVATE_SHARED_FILES:"+getPrivateSpaceObject().getPrivatespaceId());
                                DocsSdkApiFetch.getSharedFolderQueryFoldersList(getPrivateSpaceObject(),
                                        EnterpriseMoveCopyFragment.this,
                                        46, zTeamDriveAPIConnector);
                            }else{
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                        "-----Check EnterpriseMoveCopyFragment loadDataFromServer TYPE_PRIVATE_SHARED_FILES privateSpaceObject NULL--------");
                            }
                            break;
                        default:
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment getDataFromServer default:"+LOAD_TYPE+":"+currentWorkspaceID);
                            break;
                    }
                }
            });
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment getDataFromServer Offline:"+LOAD_TYPE);
        }
    }

    /**
     * Binds the Lottie loader and the swipe layout, and registers this fragment for
     * pull-to-refresh. The circle is looked up by reflection on a private member of the support
     * library. When that field is missing or inaccessible, the exception is only printed and the
     * default circle stays visible.
     */
    private void setRefreshLayout(View view) {
        animationScreen = (LottieAnimationView) view.findViewById(R.id.animation_loader);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipelayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        try {
            // Hides the default refresh circle; the Lottie animation is shown instead
            Field mCircleViewIndex = mSwipeRefreshLayout.getClass().getDeclaredField("mCircleView");
            mCircleViewIndex.setAccessible(true);
            ImageView progress = (ImageView) mCircleViewIndex.get(mSwipeRefreshLayout);
            progress.setAlpha(0f);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * A pull starts a refresh with isRefresh set to true, so getDataFromServer leaves the
     * full-screen loader hidden and only the Lottie animation shows.
     */
    @Override
    public void onRefresh() {
        lottieOnRefreshAnimation(true);
    }

    /**
     * Clearing every "action_move_copy" paging record changes what isPagingIDExists reports, so
     * later dbLoaderManager calls decide again between server and DB. The open sub-folder is
     * refreshed first, else the current workspace root. A null or "-1" currentWorkspaceID
     * refreshes nothing.
     */
    private void lottieOnRefreshAnimation(boolean isRefresh) {
        APIFetchLoader.deleteAllRecord("action_move_copy");
        showRefreshLoader();
        PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment onRefresh--------");
        if (currentFileObject != null) {
            getDataFromServer(subFolderFilesLoader, null, currentFileObject.getResourceId(), isRefresh);
        } else if (currentWorkspaceID != null && !currentWorkspaceID.equalsIgnoreCase("-1")) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment onRefresh wsParentFilesLoader:"+currentWorkspaceID);
            getDataFromServer(wsParentFilesLoader, currentWorkspaceID, null, isRefresh);
        } else {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment onRefresh wsParentFilesLoader Else:" + currentWorkspaceID);
        }
    }

    /**
     * Binds the views and wires their listeners, then creates the list adapter and the folder
     * strip. It must run after setRefreshLayout and after isActionTypeCopy, originalFileObject and
     * mFileOriginalList are set, since the adapter and the labels read them. The FAB is found
     * through getView(), which is already set while onViewCreated runs.
     */
    private void initViews(final View view, String actionText) {

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        folderNavigationLayout = (LinearLayout) view.findViewById(R.id.folder_navigation_layout);
        moveCopyDocumentName = (HeaderTextView) view.findViewById(R.id.move_copy_document_name);
        moveCopyTXT = (HeaderTextView) view.findViewById(R.id.move_copy_txt);
        cancelTXT = (HeaderTextView) view.findViewById(R.id.move_copy_cancel);
        moveCopyBottomView = (CardView) view.findViewById(R.id.move_copy_card_view);
        simpleLoaderView = (RelativeLayout) view.findViewById(R.id.simple_loader_view_layout);
        lottieNoFilesLayout = (RelativeLayout) view.findViewById(R.id.no_files_view_layout);
        moveCopyTeamImageView = (ImageView) view.findViewById(R.id.move_copy_team_image_view);
        ImageView teamSpinnerRightArrowImageView = (ImageView) view.findViewById(R.id.toolbar_workspace_image_view);

        moveCopyTXT.setOnClickListener(this);
        cancelTXT.setOnClickListener(this);
        moveCopyTeamImageView.setOnClickListener(this);
        setImageViewLint(moveCopyTeamImageView, R.color.grey_color_text1);
        setImageViewLint(teamSpinnerRightArrowImageView, R.color.grey_color_text1);
        // The bottom bar is shown at once; later loader calls hide it while a request runs.
        showMoveCopyBottomView();
        // Binds the toolbar title views used by setTeamFolderText and by the breadcrumb parser,
        // and sets up the back handler.
        setActionBarLayout(currentWorkspaceID, view);
        // The adapter is built only once per retained instance, in copy mode 1222 or move mode
        // 1221. Its listeners are set again for each new view.
        if(mMoveCopyListAdapter == null){
            mMoveCopyListAdapter = new MoveCopyListAdapter(getActivity(), originalFileObject, mFileOriginalList,
                    (isActionTypeCopy)?1222:1221);
        }
        if (mMoveCopyListAdapter != null) {
            mMoveCopyListAdapter.setFolderNavigationListener(this);
            mMoveCopyListAdapter.setLottieAnimationListener(this);
        }
        mRecyclerView.setAdapter(mMoveCopyListAdapter);

        initFolderNavigation(view);
        moveCopyTXT.setText(actionText);


        // More than one file shows a count label; for example, 3 files gives "3" followed by the
        // files_selected string. One file, or none, shows the document name argument.
        if(mFileOriginalList != null && mFileOriginalList.size() > 1){
            moveCopyDocumentName.setText(mFileOriginalList.size()+""+getResources().getString(R.string.files_selected));
        }else{
            moveCopyDocumentName.setText(documentName);
        }

        // At this point the current ids still equal the original ones. So a move with known
        // workspace and folder ids starts with the button disabled, while a copy starts enabled.
        checkMoveCopyButton();
        floatingActionButton = (FloatingActionButton) getView().findViewById(R.id.create_folder_fab);

        floatingActionButton.setOnClickListener(this);

    }

    /**
     * Tints the icon with the given color resource through a color filter.
     */
    private void setImageViewLint(ImageView imageView, int colourID) {
        imageView.setColorFilter(ContextCompat.getColor(getContext(), colourID));
    }

    // show bottom view
    public void showMoveCopyBottomView() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment showMoveCopyBottomView----");
        // The card is made visible first and then slides up from 300 pixels below over 200 ms;
        // isBottomViewVisible records that it is shown.
        if (moveCopyBottomView != null) {
            isBottomViewVisible = true;
            moveCopyBottomView.setVisibility(View.VISIBLE);
            ObjectAnimator bottomViewTranslate = ObjectAnimator.ofFloat(moveCopyBottomView, "translationY", 300f, 0f);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.play(bottomViewTranslate);
            set.start();
        }
    }

    //hide bottom view
    public void hideMoveCopyBottomView() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment hideMoveCopyBottomView----");
        // isBottomViewVisible records the hidden state. The card is set to GONE and then given the
        // slide from 0 to 300 pixels over 200 ms.
        if (moveCopyBottomView != null) {
            isBottomViewVisible = false;
            moveCopyBottomView.setVisibility(View.GONE);
            ObjectAnimator bottomViewTranslate = ObjectAnimator.ofFloat(moveCopyBottomView, "translationY", 0f, 300f);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.play(bottomViewTranslate);
            set.start();
        }
    }

    /**
     * Binds the toolbar's title and team folder views, which setTeamFolderText and the breadcrumb
     * parser show or hide later, and sets the back arrow. The edition switch only logs. An
     * exception while binding is logged, so the toolbar setup below still runs.
     */
    private void setActionBarLayout(final String id, View view) {
        try {
            toolbarWorkSpaceTitleTXT = (HeaderTextView) view.findViewById(R.id.toolbar_workspace_title);
            toolbarTeamFolderLayout = (LinearLayout) view.findViewById(R.id.toolbar_team_folder_layout);
            switch (userEditionType) {
                case 1:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment onViewCreated USER_TEAM_EDITION----");
                    break;
                case 3:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment onViewCreated USER_ENTERPRISE_EDITION----");
                    break;
                case 2:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment onViewCreated USER_PERSONAL_EDITION----");
                    break;
                default:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment onViewCreated default----");
                    break;
            }
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment ActionBar Exception2:" + e.toString());
        }

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.move_copy_toolbar);
        toolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    callMainActivity(actionMoveCopyType,false);
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check EnterpriseMoveCopyFragment onOptionsItemSelected Exception:" + e.toString());
                }
            }
        });
    }

    /**
     * Resets browsing to the workspace root. It empties the strip, sets currentFolderID to "-1",
     * drops the open folder, and hides the strip through loadHeaderFiles("-1").
     */
    private void clearNavigationList() {
        folderNameHeaderList.clear();
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment clearNavigationList------");
        currentFolderID = "-1";
        currentFileObject = null;
        loadHeaderFiles("-1");
    }

    /**
     * Item types 1 and 46 hide the create-folder button, and every other type shows it; source is
     * only logged. onSubFolderClicked passes 1, so the button hides inside any sub-folder. The
     * list and empty views pass changedEditionItemType, so a value of -1 before any pick shows the
     * button.
     */
    private void checkCreateFolderFAB(int itemType, int source) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment checkCreateFolderFAB itemType:" + itemType+":"+source);
        switch (itemType) {
            case 1:
            case 46:
                floatingActionButton.hide();
                break;
            default:
                floatingActionButton.show();
                break;
        }
    }

    /**
     * Shows or hides the toolbar workspace picker for the current destination. It is hidden for
     * the private space and for a workspace whose parent is the enterprise. Otherwise it is shown,
     * and its title is set and made clickable. The one exception is a move with role id 2: the
     * click listener is removed and the old title stays.
     */
    private void setTeamFolderText() {

        if (currentWorkspaceID != null && ZDocsPreference.instance.getPrivateSpaceID() != null &&
                currentWorkspaceID.equalsIgnoreCase(ZDocsPreference.instance.getPrivateSpaceID())){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment setTeamFolderText PrivateSpace------");
            toolbarTeamFolderLayout.setVisibility(View.GONE);
        }else if (mWorkspaceObject != null && mWorkspaceObject.getParentId() != null &&
                ZDocsUserPreference.instance.getEnterpriseID() != null &&
                mWorkspaceObject.getParentId().equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment setTeamFolderText Org Folder------");
            toolbarTeamFolderLayout.setVisibility(View.GONE);
        }else if (mWorkspaceObject != null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment setTeamFolderText:" + mWorkspaceObject.name +":"+mWorkspaceObject.getRoleId());
            toolbarTeamFolderLayout.setVisibility(View.VISIBLE);
            if(mWorkspaceObject.getRoleId().intValue() != 2){
                toolbarWorkSpaceTitleTXT.setOnClickListener(this);
                toolbarWorkSpaceTitleTXT.setText(mWorkspaceObject.name);
            }else{
                if (!isActionTypeCopy){
                    toolbarWorkSpaceTitleTXT.setOnClickListener(null);
                }else{
                    toolbarWorkSpaceTitleTXT.setOnClickListener(this);
                    toolbarWorkSpaceTitleTXT.setText(mWorkspaceObject.name);
                }
            }
        }else{
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment setTeamFolderText Null-----");
        }
    }

    /**
     * Binds the home button and the horizontal folder strip. The strip's adapter is attached later
     * by loadHeaderFiles.
     */
    private void initFolderNavigation(View view) {
        folderNavigationHome = (View) view.findViewById(R.id.folder_navigation_home);
        folderNavigationHome.setOnClickListener(this);
        folderNavigationRecyclerView = (RecyclerView) view.findViewById(R.id.folder_navigation_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        folderNavigationRecyclerView.setLayoutManager(layoutManager);
        folderNavigationLayout = (LinearLayout) view.findViewById(R.id.folder_navigation_layout);
    }

    /**
     * Network changes are only logged; the listing is not reloaded here.
     */
    @Override
    public void onNetWorkStatus(boolean isOnline) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment onNetWorkStatus:" + isOnline);
    }

    /**
     * Only "workspace_id" is copied from the new bundle into this fragment's arguments. Other keys
     * are ignored, and the current listing is not reloaded.
     */
    @Override
    public void updateArguments(Bundle bundle) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment updateArguments--------");
        if (bundle != null && bundle.containsKey("workspace_id")) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment updateArguments:" + bundle.getString("workspace_id"));
            getArguments().putString("workspace_id", bundle.getString("workspace_id"));
        }
    }

    /**
     * Dispatches taps by view id. The listeners are registered in initViews, initFolderNavigation,
     * setTeamFolderText and visibleMoveButton, so the workspace title and the action text respond
     * only while those methods have set this fragment as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Home is ignored while a move or copy request is running. Otherwise it resets the
            // strip and reloads a root: the picked private space list when mPrivateSpaceModel is
            // set, or else the current workspace's root folders. checkMoveCopyButton runs while
            // currentFolderID is still "-1"; only afterwards does it become originalWorkspaceID
            // for edition 5002.
            case R.id.folder_navigation_home:
                if (!moveCopyApiInitiated) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment Home gotoSubFolder:-1");
                    folderNameHeaderList.clear();
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment Home gotoSubFolder else:-1");
                    currentFolderID = "-1";
                    currentFileObject = null;
                    loadHeaderFiles("-1");
                    if (mPrivateSpaceModel != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                "-----Check EnterpriseMoveCopyFragment Home gotoSubFolder PrivateSpaceModel:"+mPrivateSpaceModel.getIntItemType());
                        dbLoaderManager(mPrivateSpaceModel.getIntItemType(), mPrivateSpaceModel.getPrivateSpaceID(), null,
                                mPrivateSpaceModel.getIntItemType(), true, true);
                        checkCreateFolderFAB(mPrivateSpaceModel.getIntItemType(), 2);
                    } else {
                        dbLoaderManager(wsParentFilesLoader, currentWorkspaceID, null, -1, true, true);
                    }
                    checkMoveCopyButton();
                    if (editionType == 5002) {
                        currentFolderID = originalWorkspaceID;
                    } else {
                        currentFolderID = "-1";
                    }
                }
                break;

            // Cancel returns an unsuccessful result and finishes, taking the same path as the
            // toolbar back arrow.
            case R.id.move_copy_cancel:
                callMainActivity(actionMoveCopyType,false);
                getActivity().onBackPressed();
                break;

            // A move that starts in an org folder opens the org folder sheet. Every copy, and any
            // move from elsewhere, opens the team list sheet.
            case R.id.move_copy_team_image_view:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onClick move_copy_team_image_view:"+isFromOrgFolder+":"+isActionTypeCopy);
                if(isFromOrgFolder && !isActionTypeCopy){
                    showOrgFoldersListBottomSheet();
                }else{
                    showTeamListBottomSheet();
                }
                break;
            // Offline, only a toast is shown. Online, a copy sends type 36 and a move sends type
            // 35, with the destination from getFileDestinationID and the source parent from
            // getFileCopyParentID. doMoveCopyApiCall drops the request if either id is null.
            case R.id.move_copy_txt:
                if(NetworkUtil.isOnline()) {
                    if (isActionTypeCopy) {
                        doMoveCopyApiCall(36, originalFileID, getFileDestinationID(), getFileCopyParentID());
                    } else {
                        doMoveCopyApiCall(35, originalFileID, getFileDestinationID(), getFileCopyParentID());
                    }
                }else{
                    Toast.makeText(getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.toolbar_workspace_title:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onClick toolbar_workspace_title------");
                showTeamFoldersListBottomSheet();
                break;
            case R.id.create_folder_fab:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onClick create_folder_fab------");
                // Opens a name dialog for a new folder, and an empty name does nothing. At a
                // workspace root (currentFolderID "-1"), the new folder's parent is
                // currentWorkspaceID. Otherwise the parent is the open folder; for example, inside
                // folder F the parent is F.
                View addNewFolder = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_layout, null);
                final EditText createFolderEditText = (EditText) addNewFolder.findViewById(R.id.dialog_edittext);
                new AlertDialogBuilder.ImplementDialog(). init(getActivity())
                        .setTitle(R.string.create_new_folder)
                        .setView(addNewFolder)
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                    }
                                })
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        if (createFolderEditText.getText().length() != 0) {
                                            if (currentFolderID != null && currentFolderID.equalsIgnoreCase("-1")) {
                                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                                        "-----Check EnterpriseMoveCopyFragment onClick create_folder_fab currentWorkspaceID1:"+createFolderEditText.getText().toString()+":"+currentWorkspaceID+":"+currentFolderID);
                                                        createNewFolder(currentWorkspaceID, createFolderEditText.getText().toString());
                                            } else {
                                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                                        "-----Check EnterpriseMoveCopyFragment onClick create_folder_fab currentWorkspaceID2:"+createFolderEditText.getText().toString()+":"+currentWorkspaceID+":"+currentFolderID);
                                                    createNewFolder(currentFolderID, createFolderEditText.getText().toString());
                                            }
                                        }

                                    }
                                }).show();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onClick default------");
                break;
        }
    }

    /**
     * Returns the first of currentFolderID, currentWorkspaceID, originalFolderID and
     * originalWorkspaceID that is neither null nor "-1", or null when none qualifies. For example,
     * at the root of workspace W with currentFolderID "-1", it returns W, so the files land at W's
     * root.
     */
    private String getFileDestinationID(){
        if ((currentFolderID == null && originalFolderID == null) &&
            (originalFolderID == null && originalWorkspaceID == null)){
            return null;
        }
        if(currentFolderID != null && !currentFolderID.equalsIgnoreCase("-1")){
            return currentFolderID;
        }else if (currentWorkspaceID != null && !currentWorkspaceID.equalsIgnoreCase("-1")){
            return currentWorkspaceID;
        }else if (originalFolderID != null && !originalFolderID.equalsIgnoreCase("-1")){
            return originalFolderID;
        }else if (originalWorkspaceID != null && !originalWorkspaceID.equalsIgnoreCase("-1")){
            return originalWorkspaceID;
        }else{
            return null;
        }
    }

    /**
     * Returns the source parent: originalFolderID unless it is null or "-1", then
     * originalWorkspaceID under the same rule, and otherwise null, in which case doMoveCopyApiCall
     * sends nothing.
     */
    private String getFileCopyParentID(){
        if((originalFolderID == null && originalWorkspaceID == null)){
            return null;
        }
        if (originalFolderID != null && !originalFolderID.equalsIgnoreCase("-1")){
            return originalFolderID;
        }else if (originalWorkspaceID != null && !originalWorkspaceID.equalsIgnoreCase("-1")){
            return originalWorkspaceID;
        }else{
            return null;
        }
    }

    /**
     * Sends the move or copy from inside the connector callback. Both ids are checked there, and a
     * null id ends the call with only a log. Each non-null file is reduced to a new Files object
     * that carries just its resource id. A move also sets the destination parent through
     * changeParentId, and any file for which that throws NoSuchFieldException is left out. Replies
     * come back as 85 for a move and 86 for a copy.
     */
    private void doMoveCopyApiCall(final int TYPE, final String mFileID, final String destinationParentID, final String parentID) {
        ZohoDocsApplication.getInstance().getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment doMoveCopyApiCall documentName:" + documentName + ":" + TYPE);
                if (parentID == null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment doMoveCopyApiCall parentId NULL--------");
                    return;
                }

                if (destinationParentID == null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment doMoveCopyApiCall destParentId NULL--------");
                    return;
                }
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment doMoveCopyApiCall destParentId:" + destinationParentID);

                switch (TYPE) {
                    case 36:
                        moveCopyApiInitiated = true;
                        showLottieLoaderView();
                        List<Files> fileList = new ArrayList<>();
                        // mFileOriginalList must not be null here. Null elements are skipped, so
                        // two selected files where one row is missing send a single entry.
                        for( Files originalFile : mFileOriginalList){
                            if (originalFile == null) {
                                continue;
                            }
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment doMoveCopyApiCall ACTION_COPY:" + originalFile.name+":"+originalFile.getResourceId());
                            Files file = new Files();
                            file.setResourceId(originalFile.getResourceId());
                            fileList.add(file);
                        }
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                "-----Check EnterpriseMoveCopyFragment doMoveCopyApiCall Type:" +mFileOriginalList.size()+":"+ fileList.size() + ":" + changedEditionItemType);
                        DocsSdkApiFetch.copyFilesList(fileList, destinationParentID,
                                EnterpriseMoveCopyFragment.this, 86, zTeamDriveAPIConnector);
                        break;
                    case 35:
                        moveCopyApiInitiated = true;
                        showLottieLoaderView();
                        List<Files> fileLists = new ArrayList<>();

                        for( Files originalFile : mFileOriginalList){
                            if (originalFile == null) {
                                continue;
                            }
                            try {
                                Files file = new Files();
                                file.setResourceId(originalFile.getResourceId());
                                file.changeParentId(destinationParentID);
                                fileLists.add(file);
                                if (originalFile != null) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                            "-----Check EnterpriseMoveCopyFragment doMoveCopyApiCall TYPE_MOVE_OPERATION File Name:" + originalFile.name);
                                }
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                        "-----Check EnterpriseMoveCopyFragment doMoveCopyApiCall TYPE_MOVE_OPERATION NoSuchFieldException:" + e.toString());
                            }
                        }
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                "-----Check EnterpriseMoveCopyFragment doMoveCopyApiCall ACTION_MOVE------");
                        DocsSdkApiFetch.moveFilesList(fileLists, destinationParentID,
                                EnterpriseMoveCopyFragment.this, 85, zTeamDriveAPIConnector);
                        break;
                }
            }
        });
    }

    /**
     * Reads a workspace row from the local database by id, or returns null when there is none.
     */
    private Workspace getWorkSpaceObject(String workspaceId) {
        Workspace workspace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workspaceId});
        if (workspace != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment getWorkSpaceObject Name:" + workspace.name +
                            ":" + workspace.getWorkspaceId() + ":" + workspaceId.equalsIgnoreCase(workspace.getWorkspaceId()));
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment getWorkSpaceObject NULL------");
        }
        return workspace;
    }

    /**
     * Replaces the list adapter's contents on the UI thread and stops both loading indicators. A
     * null list, or a detached fragment (getActivity() returns null), changes nothing. source and
     * isCursor appear only in the log.
     */
    private void loadResourceInfoPage(final List<Files> filesList, int source, boolean isCursor) {
        if (filesList == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment loadResourceInfoPage Size NULL------");
            return;
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment loadResourceInfoPage File Size:" + source + ":" + filesList.size() + ":" + isCursor);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMoveCopyListAdapter != null) {
                        mMoveCopyListAdapter.setListValue(filesList);
                    }
                    animationScreen.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * List adapter callback for a tapped folder. It opens the folder as a sub-folder; a null file
     * is only logged.
     */
    @Override
    public void folderClicked(int position, Files file) {
        if (file != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment folderClicked Files:" + file.name + ":" + file.getIsFolder() + ":" + file.getResourceId());
            onSubFolderClicked(file.getResourceId(), file);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment folderClicked Files is NULL:" + position);
        }
    }

    /**
     * Returns at once when state is true. Otherwise the given workspace's root folders are
     * requested (reply 42). The id passed along is currentWorkspaceID, which getRootFolderFileList
     * uses only in its log.
     */
    @Override
    public void workSpaceSelection(int position, final Workspace workspaceInfo, boolean state) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment workSpaceSelection getWorkspaceObject:" + position + workspaceInfo.name);
        if(state || workspaceInfo == null){
            return;
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment workSpaceSelection workspaceInfo:" + workspaceInfo.name+":"+workspaceInfo.getWorkspaceId());
        ZohoDocsApplication.getInstance().getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                getRootFolderFileList(currentWorkspaceID, workspaceInfo, zTeamDriveAPIConnector);
            }
        });
    }

    /**
     * Enables or disables the action in priority order. The shared root (folder "-1" with
     * destination type 46) is disabled. Otherwise a copy is enabled. A move into a private space
     * is disabled only when the source type matches and the folder is unchanged. A move between
     * workspaces is disabled only when both the workspace and the folder are unchanged. Anything
     * else is enabled. For example, a move from W/F is disabled while browsing W/F, and opening
     * sub-folder G enables it.
     */
    private void checkMoveCopyButton() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment checkMoveCopyButton ID W/S:" + originalWorkspaceID + ":" + currentWorkspaceID);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment checkMoveCopyButton ID Folder:" + originalFolderID + ":" + currentFolderID);

        if (currentFolderID != null && currentFolderID.equalsIgnoreCase("-1") &&
                changedEditionItemType == 46){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment checkMoveCopyButton TYPE_PRIVATE_SHARED_FILES:"+changedEditionItemType);
            hideMoveButton();
        }else if (isActionTypeCopy){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment checkMoveCopyButton isActionTypeCopy:"+changedEditionItemType);
            visibleMoveButton();
        } else if (mPrivateSpaceModel != null) {
            if ((originalEditionItemType == mPrivateSpaceModel.getIntItemType()) &&
                    originalFolderID.equalsIgnoreCase(currentFolderID)) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment checkMoveCopyButton PrivateSpaceModel if:"+originalEditionItemType+":"+mPrivateSpaceModel.getIntItemType());
                hideMoveButton();
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment checkMoveCopyButton PrivateSpaceModel else:"+originalEditionItemType+":"+mPrivateSpaceModel.getIntItemType());
                visibleMoveButton();
            }
        } else if (originalWorkspaceID != null && currentWorkspaceID != null) {
            if (originalWorkspaceID.equalsIgnoreCase(currentWorkspaceID) && originalFolderID.equalsIgnoreCase(currentFolderID)) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment checkMoveCopyButton if--------");
                hideMoveButton();
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment checkMoveCopyButton else--------");
                visibleMoveButton();
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment checkMoveCopyButton NULL--------");
            visibleMoveButton();
        }
    }

    /**
     * Enables the action text: it turns green and gets this fragment as its click listener. The
     * call is skipped when the fragment is not attached, because getResources() needs an attached
     * fragment.
     */
    private void visibleMoveButton() {
        if (getActivity() != null && isAdded()) {
            moveCopyTXT.setTextColor(getResources().getColor(R.color.docs_fab_green));
            moveCopyTXT.setOnClickListener(this);
            moveCopyTXT.setClickable(true);
        }
    }

    /**
     * Disables the action text: it turns grey, loses its listener and becomes unclickable, with
     * the same attachment guard.
     */
    private void hideMoveButton() {
        if (getActivity() != null && isAdded()) {
            moveCopyTXT.setTextColor(getResources().getColor(R.color.docs_move_copy_grey));
            moveCopyTXT.setOnClickListener(null);
            moveCopyTXT.setClickable(false);
        }
    }

    /**
     * Requests the folder listing of a workspace's root (reply 42). A null workspace is only
     * logged, and id is used only in the log.
     */
    private void getRootFolderFileList(String id, final Workspace workspaceInfo, ZTeamDriveAPIConnector zTeamDriveAPIConnector){
        if (workspaceInfo == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment getRootFolderFileList Workspace NULL------");
            return;
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment getRootFolderFileList Workspace Name:" + id + workspaceInfo.name);
        DocsSdkApiFetch.getTeamFolderQueryFoldersList(workspaceInfo, EnterpriseMoveCopyFragment.this,
                42, zTeamDriveAPIConnector);
    }

    /**
     * Returns to the host activity. It clears every "action_move_copy" paging record, then packs
     * the original and destination ids, the item types, the file list and the success flag into a
     * bundle under "action_move_bundle". It sets result code 2003 and finishes the activity. A
     * null currentFolderID is sent as "-1". status is false on cancel or back, and true after a
     * move or copy reply.
     */
    private void callMainActivity(String actionType, boolean status) {
        deleteAPIFetchLoader();
        Bundle bundle = new Bundle();
        bundle.putString("workspace_id", originalWorkspaceID);
        bundle.putString("current_folder_id", originalFolderID);
        bundle.putString("docs_file_id", originalFileID);
        bundle.putInt("file_position", filePosition);
        bundle.putBoolean("is_file_delete", false);
        bundle.putString("action_move_copy",actionType);
        bundle.putString("destination_workspace_id",currentWorkspaceID);
        bundle.putInt("move_copy_item_type",originalEditionItemType);
        bundle.putInt("destination_move_copy_item_type",changedEditionItemType);
        bundle.putBoolean("is_move_copy_success",status);
        if(mFileOriginalList != null) {
            bundle.putSerializable("docs_file_list", (Serializable) mFileOriginalList);
        }
        if (currentFolderID != null) {
            bundle.putString("destination_folder_id", currentFolderID);
            PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment callMainActivity Send currentFolderID1:" + currentFolderID);
        } else {
            bundle.putString("destination_folder_id", "-1");
            PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment callMainActivity Send currentFolderID2:-1");
        }

        PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment callMainActivity Send originalFileID:" + originalFileID);
        PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment callMainActivity Send currentWorkspaceID:" + currentWorkspaceID);
        PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment callMainActivity Send filePosition:" + filePosition);
        PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment callMainActivity Send originalWorkspaceID:" + originalWorkspaceID);
        PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment callMainActivity Send originalFolderID:" + originalFolderID);
        PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment callMainActivity Send originalFileID:" + originalFileID);
        PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment callMainActivity Send Testing:" + editionType + ":" + originalEditionItemType+":"+changedEditionItemType);
        PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment callMainActivity Send bundle:" + bundle);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("action_move_bundle", bundle);
        getActivity().setResult(2003, intent);
        getActivity().finish();
    }

    /**
     * Clears the paging records kept under "action_move_copy", the same key that dbLoaderManager
     * checks to choose between the server and the database.
     */
    private void deleteAPIFetchLoader() {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment deleteAPIFetchLoader:action_move_copy");
        APIFetchLoader.deleteAllRecord("action_move_copy");
    }

    /**
     * Creates a folder named newFolderName under parentFolderID with ACTIVE status. The request
     * runs on an IO thread and its reply is handled on the main thread. A successful reply is
     * appended to the list and saved to the database, while a null reply is only logged. A
     * NoSuchFieldException while setting fields is logged, and the request is still sent with
     * whatever fields were set.
     */
    private void createNewFolder(final String parentFolderID, final String newFolderName) {
        ZohoDocsApplication.getInstance().getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                final Files file = new Files();
                try {
                    file.changeName(newFolderName);
                    file.setParentId(parentFolderID);
                    file.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                } catch (NoSuchFieldException e) {
                    PrintLogUtils.getInstance().printLog(1, "",
                            "-----Check EnterpriseMoveCopyFragment createNewFolder NoSuchFieldException:" + e.toString());
                    e.printStackTrace();
                }
                PrintLogUtils.getInstance().printLog(1, "",
                        "-----Check EnterpriseMoveCopyFragment createNewFolder:" + file.name + ":" + file.getParentId());

                DocsSdkApiFetch.createNewFolder(file, zTeamDriveAPIConnector).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new SingleObserver<Files>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(Files f) {
                                if (f != null) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                            "-----Check EnterpriseMoveCopyFragment createNewFolder onSuccess:" + f.name + ":" + f.getResourceId() + ":" + f.getLibraryId() + ":" + f.getParentId());
                                    mMoveCopyListAdapter.addFileObject(f);
                                    FilesLoader.insertOrUpdateFilesObject(f);
                                    Toast.makeText(getContext(), getResources().getString(R.string.new_folder_created), Toast.LENGTH_LONG).show();
                                } else {
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                                            "-----Check EnterpriseMoveCopyFragment createNewFolder onSuccess Files is NULL-----");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                        "-----Check EnterpriseMoveCopyFragment createNewFolder onError:" + e.toString());
                                DocsSdkApiFetch.validatingOAuthToken(e);
                                if (e instanceof SDKException) {
                                    SDKException sdkException = (SDKException) e;
                                    Toast.makeText(getContext(), sdkException.getTitle(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Handles list replies by type code, and a null list is ignored. Listing types are written to
     * the database and shown through loadResourceInfoPage. Types 42, 45, 46, 3 and 43 are also
     * recorded with their next token under "action_move_copy". Types 85 and 86 finish a move or
     * copy, and type 44 carries breadcrumbs.
     */
    @Override
    public void onSuccessAPIObjectList(List objectList, Object object, String nextToken, boolean b, int type) {
        if (objectList == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList List NULL:"+type+":"+nextToken);
            return;
        }
        switch (type) {
            case 42:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_ROOT_FOLDER_FILES List Size:" + objectList.size());
                FilesLoader.insertFilesList(objectList);
                loadResourceInfoPage(objectList, 4, false);
                APIFetchLoader.insertApiFetchID(nextToken, "action_move_copy", type);
                break;
            case 45:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_TEAM_PRIVATE_FILES List Size:" + objectList.size());
                FilesLoader.insertFilesList(objectList);
                loadResourceInfoPage(objectList, 1, false);
                // A My Folders reply destroys the shared-files loader, so that loader's cursor
                // cannot replace this list; the shared reply (46) does the reverse.
                getLoaderManager().destroyLoader(privateSpaceSharedFilesLoader);
                APIFetchLoader.insertApiFetchID(nextToken, "action_move_copy", type);
                break;
            case 46:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_PRIVATE_SHARED_FILES List Size:" + objectList.size());
                FilesLoader.insertFilesList(objectList);
                loadResourceInfoPage(objectList, 2, false);
                getLoaderManager().destroyLoader(privateSpaceFolderFilesLoader);
                APIFetchLoader.insertApiFetchID(nextToken, "action_move_copy", type);
                break;
            // Workspace list reply. It clears the pending flag and stores the rows, except when
            // the sheet selection is a PrivateSpaceModel or nothing is selected. It then passes
            // the rows to setWorkSpaceList as source 1.
            case 3:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_WORKSPACE_FILES:" + objectList.size());
                APIFetchLoader.insertApiFetchID(nextToken, "action_move_copy", type);
                isWorkspaceAPILoading = false;
                if(mTeamSpinnerCurrentObject != null && mTeamSpinnerCurrentObject instanceof Team) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_WORKSPACE_FILES List Size 1:" + objectList.size());
                    WorkSpaceLoader.insertWorkspaceInfoSync(objectList);
                }else if(mTeamSpinnerCurrentObject != null && mTeamSpinnerCurrentObject instanceof Workspace){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_WORKSPACE_FILES List Size 2:" + objectList.size());
                    WorkSpaceLoader.insertWorkspaceInfoSync(objectList);
                }else if(mTeamSpinnerCurrentObject != null && mTeamSpinnerCurrentObject instanceof PrivateSpaceModel){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_WORKSPACE_FILES List Size 3:" + objectList.size());
                }else if(mTeamSpinnerCurrentObject != null && objectList != null){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_WORKSPACE_FILES List Size 4:" + objectList.size());
                    WorkSpaceLoader.insertWorkspaceInfoSync(objectList);
                }
                setWorkSpaceList(objectList, 1);
                break;
            // Shared workspace files (31) and shared sub-folder files (75) are saved and shown
            // without a paging record.
            case 31:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_WORKSPACE_SHARED_FILES Size:" + objectList.size());
                for (Files sharedFile : (List<Files>) objectList) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_WORKSPACE_SHARED_FILES File Name:" + sharedFile.name);
                }
                FilesLoader.insertFilesList(objectList);
                loadResourceInfoPage(objectList, 6, false);
                break;
            case 75:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_SHARE_SUB_FOLDER_FILES Size:" + objectList.size());
                for (Files shareSubFile : (List<Files>) objectList) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_SHARE_SUB_FOLDER_FILES File Name:" + shareSubFile.name);
                }
                FilesLoader.insertFilesList(objectList);
                loadResourceInfoPage(objectList, 7, false);
                break;
            // Move finished. The workspace and folder loaders are destroyed, which stops further
            // cursor results, and the flag is cleared. The moved rows are updated with the next
            // token and the destination item type, and the activity returns "move" with success.
            case 85:
                getLoaderManager().destroyLoader(wsParentFilesLoader);
                getLoaderManager().destroyLoader(subFolderFilesLoader);
                getLoaderManager().destroyLoader(workSpaceSpinnerLoader);
                moveCopyApiInitiated = false;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_MOVE_FILES_LIST:" + objectList.size());
                FilesLoader.updateTableMoveList((List<Files>) objectList, nextToken, changedEditionItemType);
                showMoveCopyRecyclerView(2);
                callMainActivity("move",true);
                break;
            // Copy finished. The same teardown runs, but the returned rows are inserted as new
            // files before the activity returns "copy" with success.
            case 86:
                getLoaderManager().destroyLoader(wsParentFilesLoader);
                getLoaderManager().destroyLoader(subFolderFilesLoader);
                getLoaderManager().destroyLoader(workSpaceSpinnerLoader);
                moveCopyApiInitiated = false;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_COPY_FILES_LIST:" + objectList.size()+":"+changedEditionItemType);
                FilesLoader.insertFilesList((List<Files>) objectList);
                showMoveCopyRecyclerView(3);
                callMainActivity("copy",true);
                break;
            // Sub-folder contents. With a private space picked, the reload target is
            // currentFolderID for types 45 and 46, and null otherwise. Without a private space, a
            // workspace root ("-1") takes its folder id from the first item's parent; for example,
            // items under P turn currentFolderID into P. The rows are saved, the paging record is
            // stored and the list is shown before the sub-folder loader restarts on the target.
            case 43:
                Object destinationWorkspaceId = null;
                int loadType;
                if (mPrivateSpaceModel != null){
                    loadType = mPrivateSpaceModel.getIntItemType();
                    switch (loadType){
                        case 45:
                            destinationWorkspaceId = currentFolderID;
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES TYPE_TEAM_PRIVATE_FILES:"+
                                            loadType+":0");
                            break;
                        case 46:
                            destinationWorkspaceId = currentFolderID;
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES TYPE_PRIVATE_SHARED_FILES:"+
                                            loadType+":2:"+destinationWorkspaceId);
                            break;
                        default:
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES default-------");
                            break;
                    }
                }else {
                    if (objectList.size() > 0 && currentFolderID != null && currentFolderID.equalsIgnoreCase("-1")){
                        currentFolderID = ((Files)objectList.get(0)).getParentId();
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES Else:"+
                                        ((Files)objectList.get(0)).getResourceId()+":"+((Files)objectList.get(0)).getParentId());
                    }
                    destinationWorkspaceId = currentFolderID;
                    loadType = 2;
                }
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES insertFilesInfo1:"+ loadType+":"+objectList.size());
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES insertFilesInfo2:"+currentFolderID+
                                ":"+currentWorkspaceID+":"+(String)destinationWorkspaceId);

                FilesLoader.insertFilesList(objectList);
                APIFetchLoader.insertApiFetchID(nextToken, "action_move_copy", type);
                loadResourceInfoPage(objectList, 5, false);
                dbLoaderManager(subFolderFilesLoader,null,(String)destinationWorkspaceId,-1, true, true);
                break;
            // Breadcrumbs: newParseBreadCrumbs opens the holding folder and fills the strip. The
            // same list then sets the sheet selection and the org folder flag.
            case 44:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS:" + objectList.size());
                newParseBreadCrumbs((List<BreadCrumbs>) objectList);
                parseBreadCrumbsGetTeamBottomSheetObject((List<BreadCrumbs>)objectList);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObjectList default:"+objectList.size());
        }
    }

    /**
     * Sets the sheet selection from the breadcrumbs. Each parent entry is checked in order, and a
     * later match overwrites an earlier one. Enterprise entries are skipped; a team is loaded from
     * the database; a private space becomes My Folders for HARDLINK or Shared with me for
     * SOFTLINK; a workspace under the enterprise sets isFromOrgFolder. For example, the chain
     * enterprise, team T, workspace W in T leaves T selected and isFromOrgFolder false.
     */
    private void parseBreadCrumbsGetTeamBottomSheetObject(List<BreadCrumbs> breadCrumbsList){
        if (breadCrumbsList == null || breadCrumbsList.isEmpty()) {
            return;
        }
        for (BreadCrumbs breadCrumb : breadCrumbsList) {
            String linkType = breadCrumb.getLinkType();
            List<ParentId> parentIdList = breadCrumb.getParentId();
            int parentIdListSize = parentIdList.size();
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject:" + breadCrumbsList.size()+
                            ":"+parentIdListSize);
            for (ParentId parentId : parentIdList) {
                if (parentId.getResType().equalsIgnoreCase("enterprise")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject Enterprise:" + parentId.getName());
                    continue;
                }else if(parentId.getResType().equalsIgnoreCase("team")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject Team:" + parentId.getName());
                    mTeamSpinnerCurrentObject = (T) TeamLoader.getTeamObject("id = ? ", new String[]{parentId.getResourceId()});
                    continue;
                }else if(parentId.getResType().equalsIgnoreCase("privatespace")) {
                    if (linkType.equalsIgnoreCase("HARDLINK")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                "-----Check EnterpriseMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject PrivateSpace - My Folder:" + parentId.getName());
                        mTeamSpinnerCurrentObject = (T) getMyFolderObject();
                        toolbarTeamFolderLayout.setVisibility(View.GONE);
                    }else if (linkType.equalsIgnoreCase("SOFTLINK")){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                "-----Check EnterpriseMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject PrivateSpace - Shared File:" + parentId.getName());
                        mTeamSpinnerCurrentObject = (T) getSharedWithMeObject();
                        toolbarTeamFolderLayout.setVisibility(View.GONE);
                    }
                    continue;
                }else if(parentId.getResType().equalsIgnoreCase("workspace")){
                    if (ZDocsUserPreference.instance.getEnterpriseID() != null &&
                            parentId.getBaseParentId().equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                "-----Check EnterpriseMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject Workspace 1:"+ parentId.getName()+":"+parentId.getResourceId());
                        isFromOrgFolder = true;
                        mTeamSpinnerCurrentObject = (T) WorkSpaceLoader.getWorkspaceObject("workspace_id = ?",
                                new String[]{parentId.getResourceId()});
                        toolbarTeamFolderLayout.setVisibility(View.GONE);
                    }else{
                        isFromOrgFolder = false;
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                "-----Check EnterpriseMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject Workspace 2:"+ parentId.getName()+":"+parentId.getResourceId());
                    }
                }
            }
        }
    }

    /**
     * Built once: the My Folders entry, with the private space id and item type 45, which is the
     * type that routes to privateSpaceFolderFilesLoader.
     */
    private PrivateSpaceObjectModel getMyFolderObject(){
        if (mMyFoldersObject == null) {
            mMyFoldersObject = new PrivateSpaceObjectModel(getResources().getString(R.string.my_folders),
                    ZDocsPreference.instance.getPrivateSpaceID(), R.drawable.ic_my_folder_icon, 45,
                    -1, R.color.mariner);
        }
        return mMyFoldersObject;
    }

    /**
     * Built once: the Shared with me entry, with item type 46, which routes to
     * privateSpaceSharedFilesLoader.
     */
    private PrivateSpaceObjectModel getSharedWithMeObject(){
        if (mSharedWithMeObject == null) {
            mSharedWithMeObject = new PrivateSpaceObjectModel(getResources().getString(R.string.shared_with_me),
                    ZDocsPreference.instance.getPrivateSpaceID(), R.drawable.ic_share, 46,
                    -1, R.color.share_icon_hint_color);
        }
        return mSharedWithMeObject;
    }

    /**
     * Routes a workspace list by the current sheet selection. For a Team or Workspace it fills the
     * spinner values, for a PrivateSpaceModel it hides the toolbar picker, and otherwise it only
     * logs. source is 1 for a server reply and 2 for the cursor loader.
     */
    private void setWorkSpaceList(List<Workspace> objectList, int source) {
        if (mWorkSpaceObjectList == null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment setWorkSpaceList mWorkSpaceObjectList NULL-------");
            mWorkSpaceObjectList = new ArrayList<>();
        }
        if (objectList != null) {
            if(mTeamSpinnerCurrentObject != null && mTeamSpinnerCurrentObject instanceof Team) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment setWorkSpaceList 1:" + source + ":" + mWorkSpaceObjectList.size() + ":" + objectList.size());
                setWorkSpaceSpinnerValues(objectList, source);
            }else if(mTeamSpinnerCurrentObject != null && mTeamSpinnerCurrentObject instanceof Workspace) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment setWorkSpaceList 2:" + source + ":" + mWorkSpaceObjectList.size() + ":" + objectList.size());
                setWorkSpaceSpinnerValues(objectList, source);
            }else if(mTeamSpinnerCurrentObject != null && mTeamSpinnerCurrentObject instanceof PrivateSpaceModel) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment setWorkSpaceList 3:" + source + ":" + mWorkSpaceObjectList.size() + ":" + objectList.size());
                toolbarTeamFolderLayout.setVisibility(View.GONE);
            }else{
                if(mTeamSpinnerCurrentObject != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment setWorkSpaceList 4:" + source + ":" + mWorkSpaceObjectList.size() + ":" + objectList.size());
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment setWorkSpaceList 5:" + source + ":" + mWorkSpaceObjectList.size() + ":" + objectList.size());
                }
            }
        }else{
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment setWorkSpaceList 6:" + source + ":" + mWorkSpaceObjectList.size() + ":" + objectList.size());
            simpleLoaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only the workspaces the user is part of. If none are left, it hides the picker,
     * disables the action and, unless a workspace request is pending, shows the empty view.
     * Otherwise, for sources 1 and 2, it drops the open folder. The first such call only arms
     * moveCopySpinnerFlag; each later call selects the first workspace, resets the strip and the
     * private space pick, and loads that workspace's root folders.
     */
    private void setWorkSpaceSpinnerValues(List<Workspace> objectList, int source) {
        if (objectList != null) {
            mWorkSpaceObjectList.clear();
            for (Workspace workspace : objectList) {
                if (workspace.getIsPartof()) {
                    mWorkSpaceObjectList.add(workspace);
                }
            }
            if (mWorkSpaceObjectList.isEmpty()) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment setWorkSpaceSpinnerValues Empty:" + source + ":" + mWorkSpaceObjectList.size() + ":" + objectList.size());
                toolbarTeamFolderLayout.setVisibility(View.GONE);
                hideMoveButton();
                if (!isWorkspaceAPILoading) {
                    showLottieNoFilesView(2);
                }
            }else{
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment setWorkSpaceSpinnerValues:" + source + ":" + mWorkSpaceObjectList.size() + ":" + objectList.size());
                toolbarTeamFolderLayout.setVisibility(View.VISIBLE);
                if (source == 1 || source == 2) {
                    currentFileObject = null;
                    if(moveCopySpinnerFlag){
                        if (mWorkSpaceObjectList != null && !mWorkSpaceObjectList.isEmpty()) {
                            loadHeaderFiles("-1");
                            Workspace workspaceObject = mWorkSpaceObjectList.get(0);
                            changedEditionItemType = 2;
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment workspaceSelectedListener workspaceInfo getWorkspaceObject:" + workspaceObject.name + ":" + workspaceObject.getWorkspaceId());
                            folderNameHeaderList.clear();
                            currentWorkspaceID = workspaceObject.getWorkspaceId();
                            currentFolderID = "-1";
                            mPrivateSpaceModel = null;
                            mWorkspaceObject = workspaceObject;
                            dbLoaderManager(wsParentFilesLoader, currentWorkspaceID, null, -1, true, true);
                            setTeamFolderText();
                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check EnterpriseMoveCopyFragment workspaceSelectedListener mWorkSpaceCursor is NULL--------");
                        }
                    }
                    moveCopySpinnerFlag = true;
                    checkMoveCopyButton();
                }
            }
        }
    }

    /**
     * Handles single-object replies; the list view is restored first, even when the object is
     * null. Type 50 opens and saves the returned folder. Type 51 finishes a move or copy action.
     * Type 54 requests a returned workspace's root folders when online. Type 75 saves a shared
     * folder, opens it and requests its contents.
     */
    @Override
    public void onSuccessAPIObject(Object object, boolean b, int type) {
        showMoveCopyRecyclerView(4);
        if(object == null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject NULL----------");
            return;
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject:" + object);
        switch (type) {
            case 50:
                Files file = (Files) object;
                onSubFolderClicked(file.getResourceId(), file);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject TYPE_FILE_OBJECT:"+file.name+":"+file.getResourceId());
                FilesLoader.insertOrUpdateFilesObject(file);
                break;
            case 51:
                getLoaderManager().destroyLoader(wsParentFilesLoader);
                getLoaderManager().destroyLoader(subFolderFilesLoader);
                getLoaderManager().destroyLoader(workSpaceSpinnerLoader);
                Actions actions = (Actions) object;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject TYPE_FILES_ACTION:" + actions);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject TYPE_FILES_ACTION getActiontype:" + actions.getActiontype());
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject TYPE_FILES_ACTION getCheckinnotes:" + actions.getCheckinnotes());
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject TYPE_FILES_ACTION getDest_id:" + actions.getDestId());
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject TYPE_FILES_ACTION getDestPrevChild:" + actions.getDestPrevChild());
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject TYPE_FILES_ACTION getParent_id:" + actions.getParentId());
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject TYPE_FILES_ACTION getResourceids:" + actions.getResourceids());
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject TYPE_FILES_ACTION getVersion_number:" + actions.getVersionNumber());
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject TYPE_FILES_ACTION getRel_paths:" + actions.getRelPaths());
                // getActiontype() must not be null. A "move" action updates the moved rows with
                // the destination type before returning, a "copy" action returns directly, and any
                // other action type returns nothing.
                if(actions.getActiontype().equalsIgnoreCase("move")){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject TYPE_FILES_ACTION MOVE-------");
                    FilesLoader.updateTableMoveAction(actions, changedEditionItemType);
                    showMoveCopyRecyclerView(5);
                    callMainActivity("move",true);
                }else if(actions.getActiontype().equalsIgnoreCase("copy")){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject TYPE_FILES_ACTION COPY-------");
                    showMoveCopyRecyclerView(6);
                    callMainActivity("copy",true);
                }
                break;
            case 54:
                Workspace workspace = (Workspace) object;
                if (workspace != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject TYPE_WORKSPACE_OBJECT:"+workspace.name+":"+workspace.getWorkspaceId());
                    if (NetworkUtil.isOnline()) {
                        ZohoDocsApplication.getInstance().getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                getRootFolderFileList(workspace.getWorkspaceId(), workspace, zTeamDriveAPIConnector);
                            }
                        });
                    }
                }
                break;
            case 75:
                Files shareObject = (Files) object;
                FilesLoader.insertOrUpdateFilesObject(shareObject);
                onSubFolderClicked(shareObject.getResourceId(), shareObject);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject TYPE_SHARE_SUB_FOLDER_FILES:"+
                                shareObject.name);
                ZohoDocsApplication.getInstance().getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        DocsSdkApiFetch.getSubFolderQueryFoldersList(shareObject,
                                EnterpriseMoveCopyFragment.this,
                                75, zTeamDriveAPIConnector);
                    }
                });
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSuccessAPIObject default:" + object);
        }

    }

    /**
     * A boolean reply only restores the list view.
     */
    @Override
    public void onSuccessAPIBoolean(boolean b, Object object, String pagingId, int type) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment onSuccessAPIBoolean:" + b + ":" +pagingId);
        showMoveCopyRecyclerView(7);
    }

    /**
     * A failed request restores the list view and passes the error to OAuth token validation. A
     * failed workspace list (3) clears the pending flag so the empty view can show. Failed
     * breadcrumbs (44) fall back to loadInitialApiCall.
     */
    @Override
    public void onApiException(Throwable e, int type) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment onApiException:" + type + ":" + e.toString());
        showMoveCopyRecyclerView(8);
        DocsSdkApiFetch.validatingOAuthToken(e);
        switch (type){
            case 3:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onApiException TYPE_WORKSPACE_FILES--------");
                isWorkspaceAPILoading = false;
                break;
            case 43:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onApiException TYPE_SUB_FOLDER_FILES--------");
                break;
            case 44:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onApiException TYPE_FILES_BREAD_CRUMBS--------");
                loadInitialApiCall();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onApiException default--------");
                break;
        }

    }

    /**
     * Handled the same way as onApiException, plus a toast of errorMessage unless it is the
     * invalid OAuth token text. errorMessage must not be null.
     */
    @Override
    public void onSDKException(Throwable e, String errorMessage, int type) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment onSDKException:" + type + ":" + errorMessage);
        showMoveCopyRecyclerView(9);
        DocsSdkApiFetch.validatingOAuthToken(e);
        if(!errorMessage.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
        switch (type){
            case 3:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSDKException TYPE_WORKSPACE_FILES--------");
                isWorkspaceAPILoading = false;
                break;
            case 43:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSDKException TYPE_SUB_FOLDER_FILES--------");
                break;
            case 44:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSDKException TYPE_FILES_BREAD_CRUMBS--------");
                loadInitialApiCall();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onSDKException default--------");
                break;
        }
    }

    /**
     * Disposables go into the activity's shared composite.
     */
    @Override
    public void onRxDisposable(Disposable disposable) {
        BaseActivity.compositeDisposable.add(disposable);
    }

    /**
     * Refresh state: the Lottie animation shows, while the empty view and the full loader are
     * hidden. Each view is null-checked first.
     */
    private void showRefreshLoader() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment Lottie showRefreshLoader--------");
        if(animationScreen != null) {
            animationScreen.setVisibility(View.VISIBLE);
        }
        if(lottieNoFilesLayout != null) {
            lottieNoFilesLayout.setVisibility(View.GONE);
        }
        if(simpleLoaderView != null) {
            simpleLoaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Full-screen loading state: it stops the swipe spinner, hides the list, bottom bar, FAB and
     * empty view, and brings the loader to the front. simpleLoaderView, floatingActionButton and
     * mRecyclerView are used without null checks, so initViews must already have run.
     */
    private void showLottieLoaderView() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment Lottie showLottieLoaderView--------");
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            animationScreen.setVisibility(View.GONE);
        }

        if(lottieNoFilesLayout != null) {
            lottieNoFilesLayout.setVisibility(View.GONE);
        }
        simpleLoaderView.bringToFront();
        hideMoveCopyBottomView();
        floatingActionButton.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        simpleLoaderView.setVisibility(View.VISIBLE);
    }

    /**
     * Empty state: it shows the bottom bar and the no-files view and hides the list and loaders.
     * It then sets the FAB for the destination type, so folder creation stays available unless
     * that type is 1 or 46.
     */
    public void showLottieNoFilesView(int source) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment Lottie showLottieNoFilesView:" + source);
        showMoveCopyBottomView();

        if(mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            animationScreen.setVisibility(View.GONE);
        }

        if (simpleLoaderView != null) {
            simpleLoaderView.setVisibility(View.GONE);
        }
        mRecyclerView.setVisibility(View.GONE);
        lottieNoFilesLayout.bringToFront();
        lottieNoFilesLayout.setVisibility(View.VISIBLE);
        checkCreateFolderFAB(changedEditionItemType, 4);
    }

    /**
     * List state, used after most replies and errors. It shows the list and the bottom bar, hides
     * the loaders and the empty view, and sets the FAB for the destination type; source appears
     * only in the log.
     */
    public void showMoveCopyRecyclerView(int source) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment Lottie showMoveCopyRecyclerView:" + source);
        if(mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            animationScreen.setVisibility(View.GONE);
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        showMoveCopyBottomView();
        checkCreateFolderFAB(changedEditionItemType, 5);
        if(simpleLoaderView != null) {
            simpleLoaderView.setVisibility(View.GONE);
        }
        lottieNoFilesLayout.setVisibility(View.GONE);
    }

    /**
     * Walks every breadcrumb's parent chain. Entries that pass DocsRoleUtils.isToAddBreadCrumbs
     * and are not yet in the strip are added to it. At the last entry, a workspace loads its root,
     * a private space loads its folders, and a folder becomes currentFolderID and
     * currentFileObject with its contents loaded. For example, the chain workspace W, folder A,
     * folder B, with A and B passing the check, yields the strip [A, B] and opens B.
     */
    private void newParseBreadCrumbs(List<BreadCrumbs> breadCrumbsList) {
        if (breadCrumbsList == null || breadCrumbsList.isEmpty()) {
            return;
        }
        for (BreadCrumbs breadCrumb : breadCrumbsList) {
            List<ParentId> parentIdList = breadCrumb.getParentId();
            int parentIndex = 0;
            int parentIdListSize = parentIdList.size();
            for (ParentId parentId : parentIdList) {
                parentIndex++;
                if (parentId != null && !folderNameHeaderList.contains(parentId.getResourceId()) && DocsRoleUtils.isToAddBreadCrumbs(parentId) ) {
                    folderNameHeaderList.add(parentId.getResourceId());
                }
                int position = folderNameHeaderList.size();
                // The last breadcrumb is the folder currently holding the file
                if(parentIndex == parentIdListSize) {
                    if (parentId.getResType().equalsIgnoreCase("workspace")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment newParseBreadCrumbs workspace:"+parentIndex+
                                    ":"+parentIdListSize+":"+position+":"+parentId.getName()+":"+parentId.getResType());
                        dbLoaderManager(wsParentFilesLoader, parentId.getResourceId(), null, -1, true, true);
                    } else if (parentId.getResType().equalsIgnoreCase("privatespace")) {
                        dbLoaderManager(privateSpaceFolderFilesLoader, parentId.getResourceId(), null, 45, true, true);
                    } else if (parentId.getResType().equalsIgnoreCase("folder")) {
                        currentFileObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false,
                                new String[]{parentId.getResourceId()});
                        currentFolderID = parentId.getResourceId();
                        if(currentFileObject != null) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment newParseBreadCrumbs folder Name:" + parentIndex + ":" + parentIdListSize + ":" + position + ":" +
                                            parentId.getName() + ":" + parentId.getResType()+":"+currentFileObject.name);
                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment newParseBreadCrumbs folder:" + parentIndex + ":" + parentIdListSize + ":" + position + ":" +
                                            parentId.getName() + ":" + parentId.getResType());
                        }
                        dbLoaderManager(subFolderFilesLoader, null, parentId.getResourceId(), -1, true, true);
                    }
                    // position is the strip size after the last entry was processed.
                    // loadHeaderFiles receives the strip's last id, which is already present, so
                    // only the display updates.
                    if (position > 0) {
                        loadHeaderFiles(folderNameHeaderList.get(position - 1));
                    }
                }else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment newParseBreadCrumbs 1:" + parentIndex + ":" + parentIdListSize + ":" + position + ":" +
                                    parentId.getName() + ":" + parentId.getResType());
                }
            }
        }
    }

    /**
     * Only a fresh, non-empty result replaces the cached private space; cached results leave the
     * field as it is.
     */
    @Override
    public void onPrivateSpaceFetch(List<PrivateSpace> list, boolean cached) {
        if(!cached && list != null && !list.isEmpty()) {
            privateSpaceObject = list.get(0);
        }
    }

    /**
     * Starts a listing either from the server or from a database cursor. Most cases call
     * getDataFromServer when online and isPagingIDExists returns false for the key under
     * "action_move_copy". Otherwise the matching cursor loader restarts with a bundle of ids and
     * the show-list flag. type is passed to the paging lookup (-1 by default), and isRestart
     * destroys the loaders involved first.
     */
    private void dbLoaderManager(int loaderID, String workspaceID, String folderID, int type, boolean isRestart, boolean isList){
        switch (loaderID){
            case wsParentFilesLoader:
                if (isRestart){
                    getLoaderManager().destroyLoader(wsParentFilesLoader);
                }
                Bundle wsLoaderBundle = new Bundle();
                wsLoaderBundle.putString("workspace_id", workspaceID);
                wsLoaderBundle.putBoolean("is_move_copy_show_list", isList);
                if (type > 0){
                    wsLoaderBundle.putInt("item_type", type);
                }
                // For example, online with no record for workspace W,
                // getDataFromServer(wsParentFilesLoader, W) runs. Offline, the cursor of folders
                // whose parent is W is loaded instead.
                boolean isAPICall = APIFetchLoader.isPagingIDExists(workspaceID, "action_move_copy", type);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment dbLoaderManager PagingIDExists 1:"+isAPICall);
                if(NetworkUtil.isOnline() && !isAPICall) {
                    getDataFromServer(wsParentFilesLoader, workspaceID, null, false);
                } else {
                    getLoaderManager().restartLoader(wsParentFilesLoader, wsLoaderBundle, this);
                }
                break;
            // A restart destroys both the root loader and the sub-folder loader, so a pending root
            // cursor is not delivered over the sub-folder list. The paging key here is the folder
            // id.
            case subFolderFilesLoader:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment dbLoaderManager subFolderFilesLoader:"+loaderID+":"+workspaceID+":"+folderID);
                if (isRestart){
                    getLoaderManager().destroyLoader(wsParentFilesLoader);
                    getLoaderManager().destroyLoader(subFolderFilesLoader);
                }
                Bundle subFolderLoaderBundle = new Bundle();
                if (workspaceID != null){
                    subFolderLoaderBundle.putString("workspace_id",workspaceID);
                }
                subFolderLoaderBundle.putBoolean("is_move_copy_show_list", isList);
                subFolderLoaderBundle.putString("docs_folder_id", folderID);
                isAPICall = APIFetchLoader.isPagingIDExists(folderID, "action_move_copy", type);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment dbLoaderManager PagingIDExists 2:"+isAPICall);
                if(NetworkUtil.isOnline() && !isAPICall){
                    getDataFromServer(subFolderFilesLoader,workspaceID,folderID, false);
                }else {
                    getLoaderManager().restartLoader(subFolderFilesLoader, subFolderLoaderBundle, EnterpriseMoveCopyFragment.this);
                }
                break;
            // Workspace spinner. For a move with a known workspace, role 1 loads the spinner,
            // while role 2 and any other role do nothing. A copy, or a missing workspace object,
            // always loads it. Loading restarts the cursor scoped to the original team's id, else
            // to the preferred team id, else unscoped, and also calls getDataFromServer for the
            // spinner type.
            case workSpaceSpinnerLoader:

                if (mWorkspaceObject != null && !isActionTypeCopy){
                    switch (mWorkspaceObject.getRoleId()){
                        case 1:
                            Bundle spinnerTeamLoaderBundle = null;
                            if (originalTeamObject != null) {
                                spinnerTeamLoaderBundle = new Bundle();
                                spinnerTeamLoaderBundle.putString("team_id", originalTeamObject.getId());
                            } else if (ZDocsPreference.instance.getPreferredTeamID() != null) {
                                spinnerTeamLoaderBundle = new Bundle();
                                spinnerTeamLoaderBundle.putString("team_id", ZDocsPreference.instance.getPreferredTeamID());
                            }
                            getLoaderManager().restartLoader(workSpaceSpinnerLoader, spinnerTeamLoaderBundle, this);
                            getDataFromServer(workSpaceSpinnerLoader, null, null, false);
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment dbLoaderManager workSpaceSpinnerLoader Admin:"+loaderID+":"+isActionTypeCopy);
                            break;
                        case 2:
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment dbLoaderManager workSpaceSpinnerLoader Organizer:"+loaderID+":"+isActionTypeCopy);
                            break;
                        default:
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment dbLoaderManager workSpaceSpinnerLoader default:"+loaderID+":"+isActionTypeCopy);
                            break;
                    }
                }else{
                    Bundle spinnerTeamLoaderBundle = null;
                    if (originalTeamObject != null) {
                        spinnerTeamLoaderBundle = new Bundle();
                        spinnerTeamLoaderBundle.putString("team_id", originalTeamObject.getId());
                    } else if (ZDocsPreference.instance.getPreferredTeamID() != null) {
                        spinnerTeamLoaderBundle = new Bundle();
                        spinnerTeamLoaderBundle.putString("team_id", ZDocsPreference.instance.getPreferredTeamID());
                    }
                    getLoaderManager().restartLoader(workSpaceSpinnerLoader, spinnerTeamLoaderBundle, this);
                    getDataFromServer(workSpaceSpinnerLoader, null, null, false);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment dbLoaderManager workSpaceSpinnerLoader:"+loaderID);
                }
                break;
            // Shared private space list: both the cursor loader and a server request start on
            // every call. The workspace and folder ids go into the bundle only when they are
            // non-null.
            case privateSpaceSharedFilesLoader:
            case 46:
                Bundle privateSpacedLoaderBundle = new Bundle();
                boolean isWorkspaceAPICall = false;
                if (workspaceID != null){
                    privateSpacedLoaderBundle.putString("workspace_id", workspaceID);
                    isWorkspaceAPICall = APIFetchLoader.isPagingIDExists(workspaceID, "action_move_copy", type);
                }
                boolean isFolderAPICall = false;
                if(folderID != null){
                    privateSpacedLoaderBundle.putString("docs_folder_id", folderID);
                    isFolderAPICall = APIFetchLoader.isPagingIDExists(folderID, "action_move_copy", type);
                }
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment dbLoaderManager PagingIDExists 4:"+isWorkspaceAPICall+":"+isFolderAPICall);
                privateSpacedLoaderBundle.putBoolean("is_move_copy_show_list", isList);
                getLoaderManager().restartLoader(privateSpaceSharedFilesLoader, privateSpacedLoaderBundle, EnterpriseMoveCopyFragment.this);
                getDataFromServer(privateSpaceSharedFilesLoader, null, folderID, false);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment dbLoaderManager TYPE_PRIVATE_SHARED_FILES:"+loaderID+":"+workspaceID);
                break;
            // Private space folders: the paging lookup uses workspaceID. Online with no record,
            // the server is asked; otherwise the cursor loader restarts.
            case 45:
            case privateSpaceFolderFilesLoader:
                Bundle privateSpaceLoaderBundle = new Bundle();
                if (workspaceID != null){
                    privateSpaceLoaderBundle.putString("workspace_id", workspaceID);
                }
                if (folderID != null) {
                    privateSpaceLoaderBundle.putString("docs_folder_id", folderID);
                }
                privateSpaceLoaderBundle.putBoolean("is_move_copy_show_list", isList);
                boolean isAPICallMoreImportant = APIFetchLoader.isPagingIDExists(workspaceID, "action_move_copy", type);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment dbLoaderManager PagingIDExists 3:"+isAPICallMoreImportant);
                if(NetworkUtil.isOnline() && !isAPICallMoreImportant) {
                    getDataFromServer(privateSpaceFolderFilesLoader, null, folderID, false);
                } else {
                    getLoaderManager().restartLoader(privateSpaceFolderFilesLoader, privateSpaceLoaderBundle, EnterpriseMoveCopyFragment.this);
                }
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment dbLoaderManager TYPE_TEAM_PRIVATE_FILES:"+loaderID+":"+workspaceID);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment dbLoaderManager default:"+loaderID);
                break;
        }
    }

    /**
     * Builds a CursorLoader over the content provider for the given id. File loaders select
     * folders with status at most 4 whose parent is the given id, and the shared list selects
     * folders with no parent. The spinner selects workspaces with is_partof > 0 and canCreateFiles
     * = 1, optionally for one team, and saves that selection for the team folder sheet. The team
     * list has no selection. The file loaders read args without a null check, and dbLoaderManager
     * always supplies them.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, final Bundle args) {
        Uri uri = null;
        String selection = null;
        String[] selectionArgs = null;
        String[] projection = null;
        switch (id) {
            case wsParentFilesLoader:
                String workspaceID = args.getString("workspace_id");
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onCreateLoader wsParentFilesLoader:"+originalEditionItemType+":"+editionType);
                selection = "file_parent_id = ? AND file_type = ? and file_status <= 4";
                selectionArgs = new String[]{workspaceID, "folder"};
                projection = FilesLoader.filesProjection;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onCreateLoader wsParentFilesLoader selection:"+ selection+":"+workspaceID);
                break;
            case subFolderFilesLoader:
                String folderId = args.getString("docs_folder_id");
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                selection = "file_parent_id = ? AND file_type = ? and file_status <= 4";
                selectionArgs = new String[]{folderId, "folder"};
                projection = FilesLoader.filesProjection;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onCreateLoader subFolderFilesLoader selection:"+ selection+":"+folderId);
                break;
            case workSpaceSpinnerLoader:
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_workspace_info");
                projection = WorkSpaceLoader.workSpaceProjection;
                if (args != null && args.containsKey("team_id")){
                    String teamID = args.getString("team_id");
                    selection = "id = ? AND is_partof > ? AND canCreateFiles = 1 ";
                    selectionArgs = new String[]{teamID, "0"};
                }else{
                    selection = "is_partof > ? AND canCreateFiles = 1 ";
                    selectionArgs = new String[]{"0"};
                }
                bottomSheetBundle = new Bundle();
                bottomSheetBundle.putString("selection_string", selection);
                bottomSheetBundle.putStringArray("selection_string_arg", selectionArgs);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onCreateLoader workSpaceSpinnerLoader selection:"+selection);
                break;
            case teamListLoader:
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_team_info");
                projection = TeamLoader.teamProjection;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onCreateLoader teamListLoader------");
                break;
            case privateSpaceFolderFilesLoader:
                String privateSpaceShareID = args.getString("workspace_id");
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                selection = "file_parent_id = ? AND file_type = ? and file_status <= 4";
                projection = FilesLoader.filesProjection;
                selectionArgs = new String[]{privateSpaceShareID, "folder"};
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onCreateLoader privateSpaceID:"+privateSpaceShareID);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onCreateLoader selection:"+selection);
                break;
            case privateSpaceSharedFilesLoader:
                String privateSpaceShareIDs = args.getString("workspace_id");
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                selection = "file_parent_id is null and file_type = ? and file_status <= 4";
                projection = FilesLoader.filesProjection;
                selectionArgs = new String[]{"folder"};
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onCreateLoader shareTabLoader privateSpaceShareID:"+privateSpaceShareIDs);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onCreateLoader shareTabLoader selection:"+selection);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                        "-----Check EnterpriseMoveCopyFragment onCreateLoader default:"+id);
        }
        // Each cursor is wrapped together with the loader's args, so the result carries the bundle
        // it was built from.
        return new CursorLoader(getContext(), uri, projection, selection, selectionArgs, null) {
            @Override
            public Cursor loadInBackground() {
                return new CursorWithBundleData(super.loadInBackground(), args);
            }
        };
    }

    /**
     * Delivers cursors. Team rows are appended to mTeamList. Workspace rows are converted and
     * routed to setWorkSpaceList as source 2. File rows are converted and shown through
     * loadResourceInfoPage. Both conversions subscribe on an IO scheduler, and their results are
     * observed on the main thread.
     */
    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        final int loaderID = loader.getId();
        if (loaderID == teamListLoader){
            List teamList = TeamLoader.getTeamInfoList(cursor);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment onLoadFinished teamLoader:"+loaderID+":"+cursor.getCount()+":"+teamList.size());
            mTeamList.addAll(teamList);
        }else if (loaderID == workSpaceSpinnerLoader){
            WorkSpaceLoader.getWorkSpaceListCallBack(cursor).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                    subscribe(new SingleObserver<ArrayList<Workspace>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(ArrayList<Workspace> workspaces) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment onLoadFinished workSpaceSpinnerLoader 1:"+loaderID+":"+cursor.getCount()+":"+workspaces.size());
                            setWorkSpaceList(workspaces, 2);
                        }

                        @Override
                        public void onError(Throwable e) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment onLoadFinished onError:"+e.toString());
                        }
                    });
        }else{
            FilesLoader.getFilesListCallBack(cursor).observeOn(AndroidSchedulers.mainThread()).subscribeOn
                    (Schedulers.io()).subscribe(new SingleObserver<ArrayList<Files>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    BaseActivity.compositeDisposable.add(d);
                }

                @Override
                public void onSuccess(ArrayList<Files> files) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment onLoadFinished onSuccess:"+files.size());
                    switch (loaderID){
                        case wsParentFilesLoader:
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment onLoadFinished wsParentFilesLoader:"+loaderID+":"+cursor.getCount()+":"+files.size());
                            loadResourceInfoPage(files, 9, true);
                            break;
                        case subFolderFilesLoader:
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment onLoadFinished subFolderFilesLoader:"+loaderID+":"+cursor.getCount()+":"+files.size());
                            loadResourceInfoPage(files, 10, true);
                            break;
                        default:
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment onLoadFinished default:"+loaderID+":"+cursor.getCount()+":"+files.size());
                            loadResourceInfoPage(files, 12, true);
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check EnterpriseMoveCopyFragment onLoadFinished onError:"+e.toString());
                }
            });
        }
    }

    /**
     * Nothing here keeps the cursor; the adapters receive converted lists, so a reset needs no
     * cleanup.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * The loading UI, server query, document selection, refresh hiding and team list callbacks are
     * accepted here but do nothing in this fragment.
     */
    @Override
    public void isToShowLoadingUI(boolean b) {

    }

    @Override
    public void onQueryServer() {

    }

    @Override
    public void onDocumentSelected(@org.jetbrains.annotations.Nullable Object o, @NotNull String s, @NotNull String s1, int i) {

    }

    @Override
    public void onHideRefreshLoader(int i) {

    }

    @Override
    public void onLoadTeamFolderList(@NotNull List list, @NotNull Team team, boolean b) {

    }

    @Override
    public void onLoadTeamsList(@NotNull List list, boolean b) {

    }

    @Override
    public void onPrivateSpaceRootFolderClicked(String id, PrivateSpace privateSpaceInfo, Files folderInfo) {}

    /**
     * Only checks and logs; a root folder tap does not navigate here.
     */
    @Override
    public void onRootFolderClicked(String id, Workspace workspaceInfo, Files folderInfo) {
        if(id == null || folderInfo ==null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment onRootFolderClicked NULL----------");
            return;
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment onRootFolderClicked:"+folderInfo.name+":"+id);
    }

    /**
     * Opens a folder. The call is ignored while a move or copy is running, or when the id or the
     * folder is null. Otherwise the id joins the strip and becomes currentFolderID, the folder
     * becomes currentFileObject, and its contents load. The action state is rechecked, and the
     * create-folder button hides through type 1.
     */
    @Override
    public void onSubFolderClicked(String id, Files folderInfo) {
        if (moveCopyApiInitiated || id == null || folderInfo == null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment onSubFolderClicked NULL----------");
            return;
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment onSubFolderClicked:"+folderInfo.name+":"+id);
        loadHeaderFiles(id);
        currentFolderID = id;
        currentFileObject = folderInfo;
        dbLoaderManager(subFolderFilesLoader,null,id,-1, true, true);
        checkMoveCopyButton();
        checkCreateFolderFAB(1, 6);
    }

    /**
     * Shows the strip for a folder id, and a null or "-1" id hides it. Otherwise the id is
     * appended when absent. On first use the adapter is created over folderNameHeaderList itself;
     * after that it is given the list again. The strip then scrolls to its last entry.
     */
    public void loadHeaderFiles(String name) {
        if (name == null) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EnterpriseMoveCopyFragment loadHeaderFiles NULL-------");
            folderNavigationLayout.setVisibility(View.GONE);
        } else if (name != null && name.equalsIgnoreCase("-1")) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EnterpriseMoveCopyFragment loadHeaderFiles:" + name);
            folderNavigationLayout.setVisibility(View.GONE);
        } else if (name != null) {

            /** Add files header to list and order it**/
            folderNavigationLayout.setVisibility(View.VISIBLE);
            if (!folderNameHeaderList.contains(name)) {
                folderNameHeaderList.add(name);
            }
            if (folderNavigationAdapter != null) {
                folderNavigationAdapter.setFolderNavigationList(folderNameHeaderList);
                if (folderNavigationRecyclerView.getAdapter() != folderNavigationAdapter) {
                    folderNavigationRecyclerView.setAdapter(folderNavigationAdapter);
                }
            } else {
                folderNavigationAdapter = new FolderNavigationAdapter(folderNameHeaderList, getActivity(), this);
                folderNavigationRecyclerView.setAdapter(folderNavigationAdapter);
            }
            folderNavigationRecyclerView.scrollToPosition(folderNameHeaderList.size() - 1);
        }
    }

    /**
     * Fetches a workspace that is not yet stored locally, then its folders, as two chained calls
     * on an IO thread: a find by id, then findAll of "files" filtered to type "folder". Offline,
     * or with a null id, nothing happens. On success the folders are saved and shown, and a paging
     * record keyed by the workspace id with type 42 is stored; an error only hides the loader.
     */
    private void getWorkspaceFolderList(final String id, final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        if (!NetworkUtil.isOnline() || id == null){
            return;
        }
        showLottieLoaderView();
        Single.just(id)
                .flatMap(new Function<String, SingleSource<Workspace>>() {
                    @Override
                    public SingleSource<Workspace> apply(String id) throws Exception {
                        return Single.just((Workspace)zTeamDriveAPIConnector.getWorkspaceStore().find(id).response);
                    }
                })
                .flatMap(new Function<Workspace, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(Workspace workspace) throws Exception {
                        QueryCriteria queryCriteria = new QueryCriteria();
                        List<String> filterList = new ArrayList<>();
                        List<String> filterValue = new ArrayList<>();
                        filterList.add("type");
                        filterValue.add("folder");
                        queryCriteria.setFilterType(filterList);
                        queryCriteria.setFilterValue(filterValue);
                        return Single.just((List<Files>)zTeamDriveAPIConnector.getStore(workspace).findAll("files", queryCriteria).response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Files>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<Files> filesList) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                                "-----Check EnterpriseMoveCopyFragment getWorkspaceFolderList foldersList:" + filesList.size());
                        FilesLoader.insertFilesList(filesList);
                        loadResourceInfoPage(filesList, 4, false);
                        APIFetchLoader.insertApiFetchID(id, "action_move_copy", 42);
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                                "-----Check EnterpriseMoveCopyFragment getWorkspaceFolderList onError:" + id + ":" + e.toString());
                        simpleLoaderView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * List adapter request to show the empty view.
     */
    @Override
    public void onShowLottieNoFilesView(int ids) {
        showLottieNoFilesView(3);
    }

    /**
     * List adapter request to show the list again.
     */
    @Override
    public void onShowMoveCopyRecyclerView() {
        showMoveCopyRecyclerView(10);
    }

    /**
     * Opens the workspace sheet (type 1203), preselecting the current workspace and passing the
     * spinner's saved selection. bottomSheetBundle is null until the spinner loader has been
     * created.
     */
    private void showTeamFoldersListBottomSheet(){
        PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment showTeamFoldersListBottomSheet---------");
        WorkDriveBottomSheet bottomSheetTeamWorksheet = new WorkDriveBottomSheet<>(
                false,
                false,
                userEditionType,
                1203,
                (isActionTypeCopy)?1222:1221,
                null,
                mWorkspaceObject,
                bottomSheetBundle
        );
        bottomSheetTeamWorksheet.setBottomSheetObjectClickListener(this);
        bottomSheetTeamWorksheet.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));
    }

    /**
     * Opens the team list sheet (type 1201) with the current selection. The loading flag is true
     * for editions 5002 and 5003 and otherwise follows isActionTypeCopy, so a move in the team
     * edition opens the sheet with the flag false.
     */
    private void showTeamListBottomSheet(){
        boolean showLoading = isActionTypeCopy;
        switch (editionType) {
            case 5002:
                showLoading = true;
                break;
            case 5001:
                showLoading = isActionTypeCopy;
                break;
            case 5003:
                showLoading = true;
                break;
            default:
                showLoading = isActionTypeCopy;
                break;
        }
        if(mTeamSpinnerCurrentObject != null) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment showTeamListBottomSheet:" + isActionTypeCopy+":" + mTeamSpinnerCurrentObject);
        }else{
            PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment showTeamListBottomSheet NULL:" + isActionTypeCopy);
        }
        WorkDriveBottomSheet bottomSheetTeamList = new WorkDriveBottomSheet<>(
                showLoading,
                false,
                userEditionType,
                1201,
                (isActionTypeCopy)?1222:1221,
                null,
                mTeamSpinnerCurrentObject,
                null
        );
        bottomSheetTeamList.setBottomSheetObjectClickListener(this);
        bottomSheetTeamList.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));
    }

    /**
     * Opens the org folder sheet (type 1202) with the loading flag equal to isActionTypeCopy. Only
     * moves reach this sheet from the team icon, so the flag is false there.
     */
    private void showOrgFoldersListBottomSheet(){
        PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment showOrgFoldersListBottomSheet---------");
        WorkDriveBottomSheet bottomSheetOrg = new WorkDriveBottomSheet<>(
                isActionTypeCopy,
                false,
                userEditionType,
                1202,
                (isActionTypeCopy)?1222:1221,
                null,
                mTeamSpinnerCurrentObject,
                null
        );
        bottomSheetOrg.setBottomSheetObjectClickListener(this);
        bottomSheetOrg.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));
    }

    /**
     * Applies a sheet pick, and a null object is only logged. From the team list (1201), a Team
     * resets browsing, requests its workspaces when online and isPagingIDExists returns false, and
     * restarts the spinner cursor for that team. A Workspace becomes the destination, and a
     * private space model becomes the destination root. From the workspace sheet (1203), only a
     * Workspace is used.
     */
    @Override
    public void onBottomSheetItemClicked(int position, int bottomSheetType, Object bottomSheetObject) {
        if (bottomSheetObject != null) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment onBottomSheetItemClicked:" + position + ":" + bottomSheetType);
            switch (bottomSheetType) {
                case 1201:
                    mTeamSpinnerCurrentObject = (T) bottomSheetObject;
                    if (bottomSheetObject instanceof Team) {
                        if (!folderNameHeaderList.isEmpty()) {
                            clearNavigationList();
                        }
                        if (mWorkSpaceObjectList != null){
                            mWorkSpaceObjectList.clear();
                        }
                        toolbarTeamFolderLayout.setVisibility(View.VISIBLE);
                        currentTeamObject = (Team)bottomSheetObject;
                        if (currentTeamObject != null){
                            boolean isAPIRequired = APIFetchLoader.isPagingIDExists(currentTeamObject.getId(),
                                    "action_move_copy", 3);
                            // The loader view appears only when a server request is made; the
                            // cursor restart below runs in either case.
                            if (!isAPIRequired && NetworkUtil.isOnline()){
                                showLottieLoaderView();
                                getDataFromServer(workSpaceSpinnerLoader, currentTeamObject.getId(), null, false);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("team_id", currentTeamObject.getId());
                            getLoaderManager().restartLoader(workSpaceSpinnerLoader, bundle, this);
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check EnterpriseMoveCopyFragment onBottomSheetItemClicked TEAM_LIST Team:"+isAPIRequired+":"+
                                            currentTeamObject.name+":"+currentTeamObject.isPreferred+":"+currentTeamObject.getId());
                        }
                    }else if (bottomSheetObject instanceof Workspace) {
                        Workspace workspaceInfo = (Workspace) bottomSheetObject;
                        onBottomSheetWorkspaceObjectSelected(workspaceInfo);
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                "-----Check EnterpriseMoveCopyFragment onBottomSheetItemClicked TEAM_LIST Workspace:"+workspaceInfo.name);
                    }else if (bottomSheetObject instanceof PrivateSpaceObjectModel){
                        // A private space pick sets the model and the selection, clears the strip
                        // and uses the private space id as the workspace. Once the spinner flag is
                        // armed, it also resets the folder to "-1". It then loads the chosen list
                        // by its item type and records that type as the destination.
                        mPrivateSpaceModel = (PrivateSpaceObjectModel)bottomSheetObject;
                        mTeamSpinnerCurrentObject = (T) mPrivateSpaceModel;
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                "-----Check EnterpriseMoveCopyFragment onBottomSheetItemClicked TEAM_LIST PrivateSpaceObjectModel:"+mPrivateSpaceModel.getPrivateSpaceName());
                        if (!folderNameHeaderList.isEmpty()) {
                            clearNavigationList();
                        }
                        folderNameHeaderList.clear();
                        currentWorkspaceID = mPrivateSpaceModel.getPrivateSpaceID();
                        if(moveCopySpinnerFlag) {
                            currentFolderID = "-1";
                        }
                        dbLoaderManager(mPrivateSpaceModel.getIntItemType(), mPrivateSpaceModel.getPrivateSpaceID(), null,
                                mPrivateSpaceModel.getIntItemType(), true, true);
                        changedEditionItemType = mPrivateSpaceModel.getIntItemType();
                        setTeamFolderText();
                        if (changedEditionItemType == 46) {
                            // check create folder option
                            Handler handler = new Handler();
                            // After 1000 ms on this thread's looper, the create-folder button is
                            // re-evaluated for type 46, which hides it for Shared with me.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkCreateFolderFAB(changedEditionItemType, 1);
                                }
                            }, 1000);
                        }
                    }
                    break;
                case 1203:
                    if(bottomSheetObject instanceof Workspace) {
                        Workspace workspace = (Workspace) bottomSheetObject;
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                "-----Check EnterpriseMoveCopyFragment onBottomSheetItemClicked TEAM_FOLDER_LIST Workspace:"+workspace.name);
                        onBottomSheetWorkspaceObjectSelected(workspace);
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                "-----Check EnterpriseMoveCopyFragment onBottomSheetItemClicked TEAM_FOLDER_LIST Else:"+bottomSheetObject);
                    }
                    break;
            }
        }else{
            PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment onBottomSheetItemClicked NULL:" + position + ":" + bottomSheetType);
        }
    }

    /**
     * Makes a workspace the destination: it sets type 2, clears the strip, sets the current
     * workspace, resets the folder to "-1", replaces the workspace object, loads the root folders
     * and updates the toolbar title. workspaceInfo must not be null, since its name is logged
     * before the check.
     */
    private void onBottomSheetWorkspaceObjectSelected(Workspace workspaceInfo){
        changedEditionItemType = 2;
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check EnterpriseMoveCopyFragment workspaceSelectedListener workspaceInfo getWorkspaceObject:" + workspaceInfo.name + ":" + workspaceInfo.getWorkspaceId());
        if(workspaceInfo != null) {
            folderNameHeaderList.clear();
            currentWorkspaceID = workspaceInfo.getWorkspaceId();
            currentFolderID = "-1";
            mWorkspaceObject = workspaceInfo;
            dbLoaderManager(wsParentFilesLoader, currentWorkspaceID, null, -1, true, true);
            setTeamFolderText();
        }else{
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check EnterpriseMoveCopyFragment workspaceSelectedListener Workspace is NULL--------");
        }
    }
}
