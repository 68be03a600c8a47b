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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
 * T is the element type of mTeamList, mWorkSpaceObjectList and mTeamCurrentObject. The code stores
 * Team, Workspace and PrivateSpaceObjectModel values in them through unchecked casts. The actual
 * type is therefore only known through the instanceof checks made where the values are used, such
 * as setWorkSpaceList and onBottomSheetItemClicked.
 */
public class MoveCopyFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, IMoveCopyListener, IDocsApiResponseListener, IPrivateSpaceListener, IFolderNavigationListener, ILottieAnimationListener, IWDBottomSheetListener {
    private RecyclerView mRecyclerView;
    private MoveCopyListAdapter mMoveCopyListAdapter;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private HeaderTextView toolbarWorkSpaceTitleTXT,moveCopyDocumentName,moveCopyTXT,cancelTXT;
    private String actionMoveCopyType;
    private LinearLayout toolbarTeamFolderLayout,folderNavigationLayout;
    /**
     * Resource ids of the folders on the current navigation path, in order. loadHeaderFiles
     * appends to it without duplicates and hands it to FolderNavigationAdapter, so its last entry
     * is the folder whose contents are being shown. Code that returns to a root clears it.
     */
    private ArrayList<String> folderNameHeaderList= new ArrayList<>();
    private RecyclerView folderNavigationRecyclerView;
    private FolderNavigationAdapter folderNavigationAdapter;
    private View folderNavigationHome;
    /**
     * Filled by onLoadFinished for teamListLoader with addAll. Each finished load appends the team
     * rows again instead of replacing the earlier ones.
     */
    private ArrayList<T> mTeamList = new ArrayList<>();
    /**
     * Created lazily by setWorkSpaceList. setWorkSpaceValues clears it and refills it with only
     * those workspaces whose getIsPartof() is true, and the first entry is the one auto-selected
     * on later loads.
     */
    private ArrayList<T> mWorkSpaceObjectList = null;
    /**
     * The files to move or copy. It comes from the docs_file_list argument, or is built as a
     * one-element list from the database row of docs_file_id. doMoveCopyApiCall iterates it and
     * skips null entries, which can appear when the database lookup finds nothing.
     */
    private List<Files> mFileOriginalList = null;
    private CardView moveCopyBottomView;
    private ImageView moveCopyTeamImageView;
    private RelativeLayout simpleLoaderView,lottieNoFilesLayout;
    private LottieAnimationView animationScreen;
    private FloatingActionButton floatingActionButton;
    /**
     * moveCopyFlag starts false and is set by the first non-empty workspace list of type 1 or 2
     * that reaches setWorkSpaceValues. Only later lists make setWorkSpaceValues jump to the first
     * workspace, so the load that happens on opening does not move the browser away from the
     * source location.
     */
    private boolean isActionTypeCopy = false,moveCopyFlag = false;
    /**
     * Read from move_copy_edition and forced to 5002 when the source file lives in the private
     * space. It picks the branches in onViewCreated and loadInitialApiCall and the copy flag
     * passed to the bottom sheets.
     */
    private  int editionType;

    /**
     * Loader ids given to LoaderManager. The same constants are reused as item-type codes in the
     * switches of dbLoaderManager, getDataFromServer and onCreateLoader. onPause destroys all six,
     * so a new loader id also has to be destroyed there.
     */
    private final int wsParentFilesLoader = 1,subFolderFilesLoader = 2,workSpaceLoader = 3,privateSpaceFolderFilesLoader = 6,privateSpaceSharedFilesLoader = 7,teamListLoader = 9;

    /**
     * The source location of the move or copy. checkMoveCopyButton compares it with the current*
     * fields, getFileCopyParentID reads it, and callMainActivity reports it back.
     */
    private String originalWorkspaceID = null,originalFolderID = null,originalFileID = null,documentName = null;
    /**
     * The destination currently being browsed. A currentFolderID of "-1" stands for the root level
     * of the current workspace or private space, and getFileDestinationID then falls through to
     * the workspace id.
     */
    private String originalParentID  = null,currentWorkspaceID = null,currentFolderID = null;

    /**
     * Stays -1 unless onViewCreated classifies the source. It becomes 46 when there is no
     * workspace id, 45 for the private space id, and 2 for any other workspace id other than "-1".
     * It is returned as move_copy_item_type.
     */
    private int originalEditionItemType = -1;
    /**
     * Item type of the chosen destination. A workspace selection sets it to 2 and a private-space
     * selection sets it to that model's item type. It drives checkCreateFolderFAB, the shared-root
     * rule in checkMoveCopyButton and destination_move_copy_item_type.
     */
    private int changedEditionItemType = -1,filePosition;
    /**
     * Set when a private-space entry is picked in a bottom sheet and cleared by the auto-selection
     * in setWorkSpaceValues. While it is non-null, home navigation, sub-folder result handling and
     * checkMoveCopyButton take their private-space branches.
     */
    private PrivateSpaceObjectModel mPrivateSpaceModel = null;
    /**
     * Cached by getPrivateSpaceObject from the database or by onPrivateSpaceFetch. Once set, it is
     * never re-read.
     */
    private PrivateSpace privateSpaceObject = null;
    private Files originalFileObject = null,currentFileObject = null;
    private Workspace mWorkspaceObject = null;
    private Team originalTeamObject = null,currentTeamObject = null;
    /**
     * The team, workspace or private-space model that the bottom sheets show as selected.
     * Bread-crumb parsing and bottom-sheet clicks set it. The type of its value decides how
     * setWorkSpaceList and the workspace result code 3 treat a workspace list.
     */
    private T mTeamCurrentObject = null;
    /**
     * isMoveCopyAction false turns the screen into a folder picker. moveCopyApiInitiated blocks
     * folder navigation while a move or copy request is running. isFromOrgFolder chooses which
     * bottom sheet the team image opens. isWorkspaceAPILoading keeps the empty view hidden while a
     * workspace fetch is pending.
     */
    private boolean isMoveCopyAction,moveCopyApiInitiated = false,isFromOrgFolder = false,isWorkspaceAPILoading = false;
    /**
     * Read from user preferences in onViewCreated before any view setup, because initViews,
     * setActionBarLayout and the private-space lookup all switch on it.
     */
    private int mUserEditionType = -1;
    /**
     * Built in onCreateLoader for workSpaceLoader from the same selection and arguments as that
     * query, and passed to the team-folder bottom sheet. It stays null until that loader has been
     * created at least once.
     */
    private Bundle bottomSheetBundle = null;

    /**
     * Built lazily by getMyFolderObject and getSharedWithMeObject, so repeated bread-crumb parsing
     * reuses one instance for each kind.
     */
    private PrivateSpaceObjectModel mMyFoldersObject = null;
    private PrivateSpaceObjectModel mSharedWithMeObject = null;


    /**
     * The bundle must not be null, since it is read for logging before it is stored. onViewCreated
     * reads all the other keys later through getArguments().
     */
    public static MoveCopyFragment newInstance(Bundle bundle){
        MoveCopyFragment fragment = new MoveCopyFragment();
        fragment.setArguments(bundle);
        PrintLogUtils.getInstance().printLog(1,"","-----Check MoveCopyFragments Bundle newInstance:"+bundle.getString("workspace_id"));
        return fragment;
    }


    /**
     * setRetainInstance keeps this instance across configuration changes. Fields such as
     * folderNameHeaderList, mFileOriginalList and mMoveCopyListAdapter then survive a view
     * re-creation, and initViews reuses the adapter when it already exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(this.getClass().getCanonicalName());
        setHasOptionsMenu(true);
        // The status-bar flags and colour are applied to the hosting activity's window, and
        // nothing in this class resets them.
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        return inflater.inflate(R.layout.enterprise_move_copy_main_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(this.getClass().getCanonicalName());
    }

    /**
     * All six loaders are destroyed when the fragment pauses, so no cursor is delivered into the
     * list while it is paused. This class restarts them only through navigation calls and
     * onViewCreated.
     */
    @Override
    public void onPause() {
        super.onPause();
        getLoaderManager().destroyLoader(wsParentFilesLoader);
        getLoaderManager().destroyLoader(subFolderFilesLoader);
        getLoaderManager().destroyLoader(workSpaceLoader);
        getLoaderManager().destroyLoader(privateSpaceFolderFilesLoader);
        getLoaderManager().destroyLoader(privateSpaceSharedFilesLoader);
        getLoaderManager().destroyLoader(teamListLoader);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before setRefreshLayout and initViews, because initViews and the private-space
        // lookup switch on the edition value.
        mUserEditionType = ZDocsUserPreference.instance.getCurrentUserEditionInt();

        setRefreshLayout(view);

        originalFileID = getArguments().getString("docs_file_id");
        // A missing is_move_copy_action key counts as a move/copy action. Only an explicit false
        // switches to picker mode, which skips resolving the source file.
        if(getArguments().containsKey("is_move_copy_action")&&
                !getArguments().getBoolean("is_move_copy_action"))
        {
            isMoveCopyAction  = false;
        }
        else
        {
            isMoveCopyAction  = true;
            // A passed file list takes precedence. In that case originalFileObject is still null
            // here and is resolved from docs_file_id just below.
            if (getArguments().containsKey("docs_file_list")){
                mFileOriginalList = (List<Files>) getArguments().getSerializable("docs_file_list");
                if (mFileOriginalList != null) {
                    PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments onViewCreated Bundle CONSTANT_FILES_LIST:"+mFileOriginalList.size());
                } else {
                    PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments onViewCreated Bundle CONSTANT_FILES_LIST NULL-------");
                }
            } else {
                // mFileOriginalList is already set when a retained instance gets a second
                // onViewCreated, and the null check then keeps the file from being added again. If
                // the database has no row for the id, a null entry is added, and doMoveCopyApiCall
                // skips it.
                if (originalFileID != null && !originalFileID.isEmpty() && mFileOriginalList == null) {
                    mFileOriginalList = new ArrayList<>();
                    originalFileObject = FilesLoader.getFilesObjectFromDB("file_id = ?",false, new String[]{originalFileID});
                    mFileOriginalList.add(originalFileObject);
                }
            }



            if(originalFileObject == null) {
                if (originalFileID != null) {
                    originalFileObject = FilesLoader.getFilesObjectFromDB("file_id = ?",false, new String[]{originalFileID});
                }
            }
            /** Assigning the Original Workspace and Parent Values */
            if(originalFileObject != null) {
                currentWorkspaceID = originalFileObject.getLibraryId();
                originalWorkspaceID = originalFileObject.getLibraryId();
                originalParentID = originalFileObject.getOrgId();
            }

            // The source counts as an organisation folder when its parent id equals the enterprise
            // id, ignoring case. Move mode then offers the organisation-folder bottom sheet from
            // the team image.
            if(originalParentID != null &&  ZDocsUserPreference.instance.getEnterpriseID() != null &&
                    originalParentID.equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID()))
                isFromOrgFolder =true;
            else
                isFromOrgFolder =false;
        }
        if (getArguments().containsKey("workspace_object"))
            mWorkspaceObject = (Workspace) getArguments().getSerializable("workspace_object");

        // Classifies the source. With no workspace id it is treated as shared-with-me (46), with
        // the private space id as my-folder (45), and with any other id except "-1" as a workspace
        // (2). In the first two branches getPrivateSpaceObject is called only to fill its cache.
        if(originalWorkspaceID == null) {
            /** Private Space - Shared with Me */
            getPrivateSpaceObject();
            originalEditionItemType = 46;
        } else  if(originalWorkspaceID != null && originalWorkspaceID.equalsIgnoreCase(ZDocsPreference.instance.getPrivateSpaceID())) {
            /** Private Space - My Folder */
            getPrivateSpaceObject();
            originalEditionItemType = 45;
        }else if(originalWorkspaceID != null && !originalWorkspaceID.equalsIgnoreCase("-1")) {
            originalEditionItemType =  2;
            // The database lookup runs only when no workspace_object argument was passed.
            // Otherwise the ternary yields null and the passed object is kept.
            Workspace workspaceObject = (mWorkspaceObject == null) ? getWorkSpaceObject(originalWorkspaceID) : null;
            if(workspaceObject != null) {
                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyFragments onViewCreated Workspace Object loaded from DB------");
                mWorkspaceObject = workspaceObject;
            }
        }

        if(ZDocsPreference.instance.getPreferredTeamID() != null) {
            originalTeamObject  = TeamLoader.getPreferredTeam();
            currentTeamObject  = TeamLoader.getPreferredTeam();
        }


        // current_folder_id seeds both the browsed folder and the original folder. Until the user
        // navigates, checkMoveCopyButton therefore sees the destination equal to the source.
        documentName = getArguments().getString("docs_file_name");
        editionType = getArguments().getInt("move_copy_edition");
        currentFolderID = getArguments().getString("current_folder_id");
        originalFolderID = getArguments().getString("current_folder_id");
        filePosition = getArguments().getInt("file_position");
        actionMoveCopyType = getArguments().getString("action_move_copy");

        // Overrides the edition passed in the arguments: a source file whose library is the
        // private space always uses the 5002 branch below and in loadInitialApiCall.
        if(originalFileObject != null && originalFileObject.getLibraryId() != null && ZDocsPreference.instance.getPrivateSpaceID() != null &&
                originalFileObject.getLibraryId().equalsIgnoreCase(ZDocsPreference.instance.getPrivateSpaceID()))
            editionType = 5002;

        // Copy also fills privateSpaceObject. An action string other than copy or move leaves
        // isActionTypeCopy false.
        if(actionMoveCopyType != null && actionMoveCopyType.equalsIgnoreCase("copy")){
            getPrivateSpaceObject();
            isActionTypeCopy = true;
        }else if(actionMoveCopyType != null && actionMoveCopyType.equalsIgnoreCase("move")){
            isActionTypeCopy = false;
        }

        // Must run after isActionTypeCopy, mFileOriginalList and mUserEditionType are set, because
        // the adapter mode (1222 for copy, 1221 otherwise), the document name text and the team
        // image visibility are derived from them.
        initViews(view,actionMoveCopyType);

        APIFetchLoader.isPagingIDExists("table_team_info","table_team_info",1);
        // The team loader is started with null args. onCreateLoader does not read args for this
        // id, and onLoadFinished appends the rows to mTeamList.
        getLoaderManager().restartLoader(teamListLoader,null, this);

        // Both known editions start the workspace loader for the team; dbLoaderManager ignores the
        // ids for workSpaceLoader. Only 5001 also sets the toolbar title from the workspace state.
        // Any other value starts no loader here.
        switch(editionType){
            case 5001:{

                PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments onViewCreated switch TEAM_MOVE_COPY:" + editionType+":"+isActionTypeCopy);
                dbLoaderManager(workSpaceLoader,currentWorkspaceID,originalFolderID, -1,false,false);
                setTeamFolderText(1,true,true,null);
                break;
            }
            case 5002:{

                PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments onViewCreated switch TEAM_PRIVATE_SPACE_MOVE_COPY:" + editionType+":"+isActionTypeCopy);
                dbLoaderManager(workSpaceLoader,currentWorkspaceID,originalFolderID, -1,false,false);
            }
            break;
        }

        // Online, a move/copy action asks for the source file's bread crumbs with code 44, and
        // newParseBreadCrumbs then opens the source folder. Picker mode with a workspace_object
        // switches to 5002, takes all ids from that workspace and loads it. Offline,
        // loadInitialApiCall goes straight to the database loaders, because dbLoaderManager only
        // calls the server when online.
        if(NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    showLottieLoaderView();
                    if(isMoveCopyAction) {
                        if(originalFileObject != null)
                            DocsSdkApiFetch.getFileBreadCrumbsList(originalFileObject, MoveCopyFragment.this,44, connector);
                        else
                            DocsSdkApiFetch.getFileBreadCrumbsList(FilesLoader.getFileObject(originalFileID), MoveCopyFragment.this,44, connector);
                    }
                    else {
                        if(mWorkspaceObject != null){
                            editionType =  5002;
                            currentWorkspaceID = mWorkspaceObject.getWorkspaceId();
                            originalWorkspaceID = mWorkspaceObject.getWorkspaceId();
                            originalParentID  = mWorkspaceObject.getWorkspaceId();
                           // Edition 1 titles the toolbar with the my-folders string and makes it
                           // clickable. Edition 3 hides the team-folder layout. Edition 2 changes
                           // nothing.
                           switch (mUserEditionType){
                                case 1:
                                    if(ZDocsPreference.instance.getPreferredTeamID() != null){
                                        originalTeamObject = TeamLoader.getPreferredTeam();
                                        currentTeamObject = originalTeamObject;
                                        mTeamCurrentObject = (T) getMyFolderObject();
                                    }
                                    setTeamFolderText(17,true,true,getResources().getString(R.string.my_folders));
                                    break;

                               case 3:
                                   if(ZDocsPreference.instance.getPreferredTeamID() != null){
                                       originalTeamObject = TeamLoader.getPreferredTeam();
                                       currentTeamObject = originalTeamObject;
                                       mTeamCurrentObject = (T) getMyFolderObject();
                                   }
                                   setTeamFolderText(18,false,false,"");
                                   break;
                                case 2:
                                    break;
                            }
                        loadInitialApiCall();
                        }
                    }
                }
            });
        } else {
            showLottieLoaderView();
            loadInitialApiCall();
        }
        // Only refreshes whatever the adapter holds now. The folder rows arrive later through
        // setListValue in loadResourceInfoPage.
        mMoveCopyListAdapter.notifyDataSetChanged();
    }

    /**
     * Maps editionType to the first level to show. For 5002 and 5003 the workspace id is passed as
     * both the database id and the folder id. Any other edition starts nothing. It also serves as
     * the fallback when the bread-crumb request (code 44) fails in onApiException or
     * onSDKException.
     */
    private void loadInitialApiCall() {

        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments loadInitialApiCall-------");

        switch(editionType){
            case 5001:{
                dbLoaderManager(wsParentFilesLoader,currentWorkspaceID,null,-1,true,true);
                break;
            }
            case 5002:{
                dbLoaderManager(privateSpaceFolderFilesLoader,currentWorkspaceID,currentWorkspaceID, -1,false,false);
                break;
            }
            case 5003:{
                dbLoaderManager(privateSpaceSharedFilesLoader,currentWorkspaceID,currentWorkspaceID, -1,false,false);
                break;
            }
        }
    }


    /**
     * Looks up the private space row only while nothing is cached. Edition 1 keys the lookup by
     * the preferred team id, edition 3 by the enterprise id, and edition 2 does no lookup and so
     * returns null. The first row found is kept for the fragment's lifetime, and an empty table
     * leaves it null until onPrivateSpaceFetch supplies one.
     */
    private PrivateSpace getPrivateSpaceObject() {
        if (privateSpaceObject == null) {
            List privateSpaceList = null;
           switch (mUserEditionType){

               case 1:
                   privateSpaceList = DataBaseManager.getInstance().getTableRows("table_private_space","id == ? ",new String[]{ZDocsPreference.instance.getPreferredTeamID()},false);
                   break;

               case 3:
                   privateSpaceList = DataBaseManager.getInstance().getTableRows("table_private_space","id == ? ",new String[]{ZDocsUserPreference.instance.getEnterpriseID()},false);
                   break;

               case 2:
                   break;
           }


           if (privateSpaceList != null && !privateSpaceList.isEmpty()) {
                privateSpaceObject = (PrivateSpace) privateSpaceList.get(0);
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check MoveCopyFragments getPrivateSpaceObject Private Space ID:"+privateSpaceObject.getPrivatespaceId());
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check MoveCopyFragments getPrivateSpaceObject Private Space NULL-------");
            }
        }

        if (privateSpaceObject == null){
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check MoveCopyFragments getPrivateSpaceObject Do API Call-------");
        }
        return privateSpaceObject;

    }

    /**
     * Fetching the FolderTree or Workspace TeamList and Workspace Files from the Server/API [Using the SDK]
     */

    private void getDataFromServer(final int itemType,final String wsID,final String fileID,final boolean isRefresh) {
        // Everything after the logging runs inside the connector callback. The swipe spinner is
        // turned on, and when isRefresh is false the full-screen loader is shown unless it is
        // already visible. itemType accepts both loader ids and the item-type codes 45 and 46.
        if (wsID != null && fileID != null)
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer 1:" + itemType +":"+wsID+":"+fileID);
        else if (wsID == null && fileID != null)
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer 2:" + itemType +":"+fileID);
        else if (wsID != null && fileID == null)
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer 3:" + itemType +":"+wsID);
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    if(mSwipeRefreshLayout  != null )
                        mSwipeRefreshLayout.setRefreshing(true);
                    if(!isRefresh && simpleLoaderView.getVisibility() != View.VISIBLE)
                        showLottieLoaderView();
                    switch (itemType){
                        // Workspace root: a workspace already stored in the database has its
                        // folders queried directly (code 42). Otherwise getWorkspaceFolderList
                        // first fetches the workspace itself from the server. A null or empty wsID
                        // does nothing.
                        case wsParentFilesLoader: {
                            if(wsID != null && !wsID.isEmpty()) {
                                Workspace workspaceObject = getWorkSpaceObject(wsID);
                                if(workspaceObject != null) {
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer wsParentFilesLoader 1:" + workspaceObject.name + ":" + workspaceObject.getWorkspaceId());
                                    getRootFolderFileList(wsID, workspaceObject, connector);
                                } else {
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer wsParentFilesLoader 2:" + wsID);
                                    getWorkspaceFolderList(wsID,connector);
                                }
                            }
                        }
                        break;

                        // Here wsID is a team id. dbLoaderManager passes null, and this case then
                        // does nothing, so the server fetch of a team's workspaces (code 3)
                        // happens only when onBottomSheetItemClicked passes the selected team's
                        // id.
                        case workSpaceLoader: {
                            if(wsID != null) {
                                Team teamObject =  TeamLoader.getTeamObject("id = ? ",new String[]{wsID});
                                if(teamObject != null) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments loadDataFromServer workSpaceLoader:"+teamObject.name );
                                    isWorkspaceAPILoading = true;
                                    DocsSdkApiFetch.getWorkSpaceListListener(teamObject, MoveCopyFragment.this, 3, connector);
                                }
                                else {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments loadDataFromServer workSpaceLoader NULL--------" );
                                }
                            }
                            break;
                        }

                        case subFolderFilesLoader: {

                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer subFolderFilesLoader-------");

                            // A missing folder id, an empty one or "-1" means the workspace root,
                            // which is handled like wsParentFilesLoader. With no workspace id
                            // either, the empty view is shown.
                            if(fileID == null || fileID.isEmpty() || fileID.equalsIgnoreCase("-1")) {
                                if(wsID != null && !wsID.isEmpty()) {
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer subFolderFilesLoader 4:"+wsID);
                                    Workspace workspaceObject = getWorkSpaceObject(wsID);
                                    if(workspaceObject != null)
                                        getRootFolderFileList(wsID, workspaceObject, connector);
                                    else
                                        getWorkspaceFolderList(wsID,connector);
                                }
                                else {
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer subFolderFilesLoader 5------");
                                    showLottieNoFilesView(1);
                                }

                            }
                            else {
                                Files parentFileRef = null;
                                // The folder is looked up in the database first. Only when that
                                // fails is it fetched from the server with the SDK's synchronous
                                // find.
                                parentFileRef = FilesLoader.getFilesObjectFromDB("file_id = ?",true, new String[]{fileID});
                                if(parentFileRef == null) {
                                    try {
                                        parentFileRef = (Files) connector.getFileStore().find(fileID).response;
                                    }catch (SDKException e) {
                                        // When the find fails and the path holds exactly one
                                        // folder, the browser resets to the root: the path is
                                        // cleared, and currentFolderID becomes the original
                                        // workspace id for 5002 or "-1" otherwise. With a longer
                                        // path, onSubFolderClicked re-opens the last path entry,
                                        // paired with the current file object. The SDK message is
                                        // shown either way.
                                        if (folderNameHeaderList != null && folderNameHeaderList.size() == 1) {
                                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer subFolderFilesLoader SDKException 1:" + e.toString()+":"+folderNameHeaderList.size()+":"+folderNameHeaderList.get(folderNameHeaderList.size() - 1));
                                            folderNameHeaderList.clear();
                                            currentFileObject = null;
                                            loadHeaderFiles("-1");
                                            checkMoveCopyButton();
                                            if(editionType == 5002)
                                                currentFolderID = originalWorkspaceID;
                                            else
                                                currentFolderID = "-1";
                                        }
                                        else if (folderNameHeaderList != null && folderNameHeaderList.size() > 1) {
                                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer subFolderFilesLoader SDKException 2:" + e.toString()+":"+folderNameHeaderList.size()+":"+folderNameHeaderList.get(folderNameHeaderList.size() - 1));
                                            onSubFolderClicked(folderNameHeaderList.get(folderNameHeaderList.size() - 1),currentFileObject);
                                        } else {
                                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer subFolderFilesLoader SDKException 3:"+e.toString());
                                        }
                                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    }catch (Exception e){
                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer subFolderFilesLoader Exception:"+e.toString());
                                    }
                                }



                                // A folder has its sub-folders queried (result code 43). A lookup
                                // that failed but has a workspace id falls back to that
                                // workspace's root. Anything else, such as a non-folder file, just
                                // shows the list again.
                                if (parentFileRef != null && parentFileRef.getIsFolder()) {
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer subFolderFilesLoader 1:" + parentFileRef.name + ":" + parentFileRef.getIsFolder()+":"+parentFileRef.getResourceId());
                                    DocsSdkApiFetch.getSubFolderQueryFoldersList(parentFileRef, MoveCopyFragment.this,43, connector);
                                } else if(parentFileRef == null &&  wsID != null && !wsID.isEmpty()) {
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer subFolderFilesLoader 2:" + wsID);
                                    Workspace workspaceObject = getWorkSpaceObject(wsID);
                                    if(workspaceObject != null)
                                        getRootFolderFileList(wsID, workspaceObject, connector);
                                    else
                                        getWorkspaceFolderList(wsID,connector);
                                }  else {
                                    if (parentFileRef != null) {
                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer subFolderFilesLoader 3:" + parentFileRef.name + ":" + parentFileRef.getIsFolder() + ":" +parentFileRef.getResourceId());
                                    } else{
                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer subFolderFilesLoader 3------");
                                    }
                                    showMoveCopyRecyclerView(1);
                                }
                            }
                        }
                        break;

                        // Loader id 6 and item type 45 share this branch, and 7 and 46 share the
                        // next one, so callers may pass either value. Both fetch through the
                        // cached private space and report back with codes 45 and 46.
                        case privateSpaceFolderFilesLoader:
                        case 45:{

                            if(getPrivateSpaceObject() != null) {
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments loadDataFromServer TYPE_TEAM_PRIVATE_FILES:" + getPrivateSpaceObject().getPrivatespaceId());
                                DocsSdkApiFetch.getMyFolderQueryFoldersList(getPrivateSpaceObject(), MoveCopyFragment.this,45, connector);
                            } else {
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments loadDataFromServer TYPE_TEAM_PRIVATE_FILES privateSpaceObject NULL--------");
                            }
                        }
                        break;

                        case privateSpaceSharedFilesLoader:
                        case 46:{

                            if(getPrivateSpaceObject() != null) {
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments loadDataFromServer TYPE_PRIVATE_SHARED_FILES:" + getPrivateSpaceObject().getPrivatespaceId());
                                DocsSdkApiFetch.getSharedFolderQueryFoldersList(getPrivateSpaceObject(), MoveCopyFragment.this,46, connector);
                            } else {
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments loadDataFromServer TYPE_PRIVATE_SHARED_FILES privateSpaceObject NULL--------");
                            }
                        }
                        break;

                        default:{
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getDataFromServer default:" + itemType+":"+currentWorkspaceID);
                        }
                        break;
                    }
                }
            });
        }else {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments getDataFromServer Offline:" + itemType);
        }
    }


    /**
     * Reads SwipeRefreshLayout's private field mCircleView through reflection and makes it fully
     * transparent, so the swipe gesture shows only the animation view, which showRefreshLoader
     * turns on. If the field is missing or inaccessible, the exception is logged and the default
     * spinner stays visible.
     */
    private void setRefreshLayout(View view) {
        animationScreen = (LottieAnimationView) view.findViewById(R.id.animation_loader);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipelayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        try {
            Field mCircleViewField = mSwipeRefreshLayout.getClass().getDeclaredField("mCircleView");
            mCircleViewField.setAccessible(true);
            final ImageView mCircleView = (ImageView) mCircleViewField.get(mSwipeRefreshLayout);
            mCircleView.setAlpha(0.0F);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments setRefreshLayout:"+e.toString());
        }
    }


    @Override
    public void onRefresh() {
        lottieOnRefreshAnimation(true);
    }
    /**
     * Deletes every paging record stored under "action_move_copy" first, so the isPagingIDExists
     * checks in dbLoaderManager stop finding them. It then reloads the deepest known level: the
     * open folder by its resource id, or else the current workspace root. A private space id in
     * currentWorkspaceID also goes down the workspace path, and a "-1" or null workspace reloads
     * nothing.
     */
    private void lottieOnRefreshAnimation(boolean isRefresh){

        APIFetchLoader.deleteAllRecord("action_move_copy");

        showRefreshLoader();
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments onRefresh--------");

        if(currentFileObject != null) {
            getDataFromServer(subFolderFilesLoader, null, currentFileObject.getResourceId(),isRefresh);
        } else if(currentWorkspaceID != null && !currentWorkspaceID.equalsIgnoreCase("-1")) {
            PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments onRefresh wsParentFilesLoader:"+currentWorkspaceID);
            getDataFromServer(wsParentFilesLoader, currentWorkspaceID, null,isRefresh);
        }  else {
            PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments onRefresh wsParentFilesLoader Else:"+currentWorkspaceID);
        }

    }
    /**
     * Binds the list, the bottom card, the loader overlays and the action texts, then applies the
     * edition-specific team image. The adapter is created only once because the instance is
     * retained. With more than one file the name line shows the count plus the files_selected
     * string; for example, three files give "3" followed by that string. getView() is already
     * valid here because onCreateView has returned the root view.
     */
    private void initViews(View view,String actionMoveCopyType) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewDividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        folderNavigationLayout = (LinearLayout) view.findViewById(R.id.folder_navigation_layout);
        moveCopyDocumentName = (HeaderTextView) view.findViewById(R.id.move_copy_document_name);
        moveCopyTXT = (HeaderTextView) view.findViewById(R.id.move_copy_txt);
        cancelTXT = (HeaderTextView) view.findViewById(R.id.move_copy_cancel);
        moveCopyBottomView = (CardView) view.findViewById(R.id.move_copy_card_view);
        simpleLoaderView = (RelativeLayout) view.findViewById(R.id.simple_loader_view_layout);
        lottieNoFilesLayout = (RelativeLayout) view.findViewById(R.id.no_files_view_layout);
        moveCopyTeamImageView = (ImageView) view.findViewById(R.id.move_copy_team_image_view);
        ImageView toolbarTeamImageView = (ImageView) view.findViewById(R.id.toolbar_workspace_image_view);

        moveCopyTXT.setOnClickListener(this);
        cancelTXT.setOnClickListener(this);

        // Edition 3 shows the team image, makes it open a bottom sheet and tints both toolbar
        // images grey. Edition 1 hides the team image. Edition 2 leaves the layout defaults.
        switch (mUserEditionType){
            case 1:
                moveCopyTeamImageView.setVisibility(View.GONE);
                break;

            case 3:
                moveCopyTeamImageView.setVisibility(View.VISIBLE);
                moveCopyTeamImageView.setOnClickListener(this);
                setImageViewLint(moveCopyTeamImageView,R.color.grey_color_text1);
                setImageViewLint(toolbarTeamImageView,R.color.grey_color_text1);
                break;

            case 2:
                break;
        }


        showMoveCopyBottomView();
        setActionBarLayout(currentWorkspaceID,view);
        if (mMoveCopyListAdapter == null) {
            mMoveCopyListAdapter = new MoveCopyListAdapter(getActivity(), originalFileObject, mFileOriginalList,isActionTypeCopy?1222:1221);
        }
        if(mMoveCopyListAdapter != null) {
            mMoveCopyListAdapter.setFolderNavigationListener(this);
            mMoveCopyListAdapter.setLottieAnimationListener(this);
        }

        mRecyclerView.setAdapter(mMoveCopyListAdapter);
        initFolderNavigation(view);

        if(actionMoveCopyType != null) {
            moveCopyTXT.setText(actionMoveCopyType);
        }    else {
            // With no action string, picker mode gets the pick-team-folder text. A move/copy
            // action without an action string keeps the layout's default text.
            if(!isMoveCopyAction)
                moveCopyTXT.setText(getResources().getString(R.string.pick_your_team_folder));
        }
        if (mFileOriginalList != null && mFileOriginalList.size() > 1) {
            moveCopyDocumentName.setText(mFileOriginalList.size() + getResources().getString(R.string.files_selected));
        } else {
            moveCopyDocumentName.setText(documentName);
        }

        checkMoveCopyButton();
        floatingActionButton = (FloatingActionButton) getView().findViewById(R.id.create_folder_fab);
        floatingActionButton.setOnClickListener(this);
    }

    private void setImageViewLint(ImageView imageView,int color){
        imageView.setColorFilter(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Makes the card visible and slides it from 300 px below into place over 200 ms. The slide is
     * restarted on every call, even when the card is already showing.
     */
    public void showMoveCopyBottomView(){

        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments showMoveCopyBottomView----");

        if(moveCopyBottomView != null) {
            moveCopyBottomView.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(moveCopyBottomView, "translationY", 300, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.play(animator);
            animatorSet.start();
        }
    }

    /**
     * The card becomes GONE before the animator starts, so it disappears at once.
     */
    public void hideMoveCopyBottomView(){

        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments hideMoveCopyBottomView----");

        if(moveCopyBottomView != null) {
            moveCopyBottomView.setVisibility(View.GONE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(moveCopyBottomView, "translationY", 0, 300);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.play(animator);
            animatorSet.start();
        }
    }

    /**
     * Binds the toolbar title and team-folder layout that setTeamFolderText writes to, so this
     * must run before any setTeamFolderText call. The edition switch only logs. The back arrow
     * reports a cancelled result through callMainActivity, which finishes the activity, and then
     * calls onBackPressed.
     */
    private void setActionBarLayout(String currentWorkspaceID, View view) {
        try {
            toolbarWorkSpaceTitleTXT = (HeaderTextView) view.findViewById(R.id.toolbar_workspace_title);
            toolbarTeamFolderLayout = (LinearLayout) view.findViewById(R.id.toolbar_team_folder_layout);
            switch (mUserEditionType) {
                case 2:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onViewCreated USER_PERSONAL_EDITION----");
                    break;

                case 1:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onViewCreated USER_TEAM_EDITION----");
                    break;

                case 3:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onViewCreated USER_ENTERPRISE_EDITION----");
                    break;
                default:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onViewCreated default----");
            }
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments ActionBar Exception2:" + e.toString());
        }

        Toolbar toolbar = (Toolbar)view.findViewById(R.id.move_copy_toolbar);
        toolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    try {
                    callMainActivity(actionMoveCopyType, false);
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check MoveCopyFragments onOptionsItemSelected Exception:" + e.toString());
                }
            }
        });
    }


    /**
     * Resets the path to the root level "-1" and hides the bread-crumb bar, since loadHeaderFiles
     * hides it for "-1".
     */
    private void clearNavigationList(){
        folderNameHeaderList.clear();
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments clearNavigationList------");
        currentFolderID = "-1";
        currentFileObject = null;
        loadHeaderFiles("-1");
    }



    /**
     * Hides the create-folder button for item types 1 and 46 and shows it for every other value,
     * including the initial -1. onSubFolderClicked passes 1, so the button is hidden inside
     * sub-folders. refreshID is only logged.
     */
    private void checkCreateFolderFAB(int editionType,int refreshID){
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments checkCreateFolderFAB itemType:" + editionType+":"+refreshID);
        switch(editionType){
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
     * With a non-null textValue, the visibility and clickability follow the flags, and the text is
     * replaced only when textValue is non-empty; "" keeps the old title. With null, the title is
     * derived from the state. In the private space, edition 1 shows the chosen model's name and
     * editions 2 and 3 hide the layout. A workspace under the enterprise hides the layout. Any
     * other workspace is titled and clickable unless its role id is 2, in which case only copy
     * keeps it clickable and titled.
     */
    private void setTeamFolderText(int refreshID,boolean isVisible,boolean isClickable,String textValue) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments setTeamFolderText:"+refreshID+":"+isVisible+":"+isClickable);
        if(textValue != null) {
            if (isVisible)
                toolbarTeamFolderLayout.setVisibility(View.VISIBLE);
            else
                toolbarTeamFolderLayout.setVisibility(View.GONE);

            if(isClickable)
                toolbarWorkSpaceTitleTXT.setOnClickListener(this);
            else
                toolbarWorkSpaceTitleTXT.setOnClickListener(null);

            if(!TextUtils.isEmpty(textValue))
                toolbarWorkSpaceTitleTXT.setText(textValue);
        }
        else {
            if (currentWorkspaceID != null && ZDocsPreference.instance.getPrivateSpaceID() != null &&
                    currentWorkspaceID.equalsIgnoreCase(ZDocsPreference.instance.getPrivateSpaceID())) {
                switch (mUserEditionType) {
                    case 1:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments setTeamFolderText PrivateSpace 1------");
                        toolbarTeamFolderLayout.setVisibility(View.VISIBLE);
                        if (mPrivateSpaceModel != null && mPrivateSpaceModel.getPrivateSpaceName() != null) {
                            toolbarWorkSpaceTitleTXT.setText(mPrivateSpaceModel.getPrivateSpaceName());
                        }
                        break;

                    case 2:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments setTeamFolderText PrivateSpace 2------");
                        toolbarTeamFolderLayout.setVisibility(View.GONE);
                        break;

                    case 3:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments setTeamFolderText PrivateSpace 3------");
                        toolbarTeamFolderLayout.setVisibility(View.GONE);
                        break;
                }
            } else {
                if (mWorkspaceObject != null && mWorkspaceObject.getParentId() != null && ZDocsUserPreference.instance.getEnterpriseID() != null &&
                        mWorkspaceObject.getParentId().equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments setTeamFolderText Org Folder------");
                    toolbarTeamFolderLayout.setVisibility(View.GONE);
                } else if (mWorkspaceObject != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments setTeamFolderText:" + mWorkspaceObject.name + ":" + mWorkspaceObject.getRoleId());
                    toolbarTeamFolderLayout.setVisibility(View.VISIBLE);
                    if (mWorkspaceObject.getRoleId().intValue() != 2) {
                        toolbarWorkSpaceTitleTXT.setOnClickListener(this);
                        toolbarWorkSpaceTitleTXT.setText(mWorkspaceObject.name);
                    } else {
                        if (!isActionTypeCopy) {
                            toolbarWorkSpaceTitleTXT.setOnClickListener(null);
                        } else {
                            toolbarWorkSpaceTitleTXT.setOnClickListener(this);
                            toolbarWorkSpaceTitleTXT.setText(mWorkspaceObject.name);
                        }
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments setTeamFolderText Null-----");
                }
            }
        }
    }


    /**
     * Sets up the horizontal bread-crumb list. Its adapter is created and attached later, the
     * first time loadHeaderFiles gets a real folder id.
     */
    private void initFolderNavigation(View view){
        folderNavigationHome = view.findViewById(R.id.folder_navigation_home);
        folderNavigationHome.setOnClickListener(this);
        folderNavigationRecyclerView = (RecyclerView) view.findViewById(R.id.folder_navigation_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        folderNavigationRecyclerView.setLayoutManager(mLayoutManager);
        folderNavigationLayout  = (LinearLayout) view.findViewById(R.id.folder_navigation_layout);
    }

    @Override
    public void onNetWorkStatus(boolean isNetworkAvailable) {
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments onNetWorkStatus:" + isNetworkAvailable);
    }

    /**
     * Overwrites workspace_id in the fragment's own arguments with the value from dataBundle, and
     * only when dataBundle carries that key.
     */
    @Override
    public void updateArguments(Bundle dataBundle) {
        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check MoveCopyFragments updateArguments--------");
        if(dataBundle != null && dataBundle.containsKey("workspace_id")) {
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check MoveCopyFragments updateArguments:"+dataBundle.getString("workspace_id"));
            getArguments().putString("workspace_id", dataBundle.getString("workspace_id"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Ignored while a move or copy request is running. Otherwise the path is reset and the
            // root reloaded: a chosen private space reloads with its item type as both type and
            // pagination value, anything else reloads the workspace root. checkMoveCopyButton sees
            // currentFolderID as "-1". Only afterwards does 5002 replace it with the original
            // workspace id.
            case R.id.folder_navigation_home: {
                if(!moveCopyApiInitiated) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MoveCopyFragments Home gotoSubFolder:-1");
                    folderNameHeaderList.clear();
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MoveCopyFragments Home gotoSubFolder else:-1");
                    currentFolderID = "-1";
                    currentFileObject = null;
                    loadHeaderFiles("-1");
                    if (mPrivateSpaceModel != null) {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MoveCopyFragments Home gotoSubFolder PrivateSpaceModel:" + mPrivateSpaceModel.getIntItemType());
                        dbLoaderManager(mPrivateSpaceModel.getIntItemType(), mPrivateSpaceModel.getPrivateSpaceID(), null, mPrivateSpaceModel.getIntItemType(), true, true);
                        checkCreateFolderFAB(mPrivateSpaceModel.getIntItemType(), 2);
                    } else {
                        dbLoaderManager(wsParentFilesLoader, currentWorkspaceID, null, -1, true, true);
                    }
                    checkMoveCopyButton();

                    if(editionType == 5002)
                        currentFolderID = originalWorkspaceID;
                    else
                        currentFolderID = "-1";
                }
                break;
            }

            // Reports a cancelled result with the original ids and finishes, then calls
            // onBackPressed.
            case R.id.move_copy_cancel:{
                callMainActivity(actionMoveCopyType,false);
                getActivity().onBackPressed();
            }
            break;

            case R.id.move_copy_txt:{

                // Picker mode only logs here. A move/copy action sends copy (36) or move (35) from
                // the source to the destination chosen by getFileDestinationID, and does so only
                // while online.
                if(!isMoveCopyAction){
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MoveCopyFragments onClick move_copy_txt Set call back------");
                }else{
                    if(NetworkUtil.isOnline()){
                        if(isActionTypeCopy)
                            doMoveCopyApiCall(36,originalFileID,getFileDestinationID(), getFileCopyParentID());
                        else
                            doMoveCopyApiCall(35,originalFileID,getFileDestinationID(), getFileCopyParentID());
                    }else {
                        Toast.makeText(getContext(),getResources().getString(R.string.check_internet_connection),Toast.LENGTH_LONG).show();
                    }
                }
            }
            break;

            case R.id.create_folder_fab: {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MoveCopyFragments onClick create_folder_fab------");
                LayoutInflater linf_folder = LayoutInflater.from(getActivity());
                View inflate = linf_folder.inflate(R.layout.dialog_layout, null);
                final EditText createFolderEditText = (EditText) inflate.findViewById(R.id.dialog_edittext);

                new AlertDialogBuilder.ImplementDialog().init(getActivity()).setTitle(R.string.create_new_folder).setView(inflate)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {

                            }
                        })
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // An empty name is ignored. At the root level "-1" the folder is
                                // created under the current workspace, otherwise under
                                // currentFolderID. For example, after home navigation in the 5002
                                // edition, currentFolderID holds the original workspace id, which
                                // then becomes the parent.
                                if (createFolderEditText.getText().length() != 0) {
                                    if (currentFolderID != null && currentFolderID.equalsIgnoreCase("-1")) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onClick create_folder_fab currentWorkspaceID1:" + createFolderEditText.getText().toString() + ":" + currentWorkspaceID + ":" + currentFolderID);
                                        createNewFolder(currentWorkspaceID, createFolderEditText.getText().toString());
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onClick create_folder_fab currentWorkspaceID2:" + createFolderEditText.getText().toString() + ":" + currentWorkspaceID + ":" + currentFolderID);
                                        createNewFolder(currentFolderID, createFolderEditText.getText().toString());
                                    }
                                }
                            }
                        }).show();
            }
            break;

            case R.id.toolbar_workspace_title:
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onClick toolbar_workspace_title------");
                showTeamFoldersListBottomSheet();
                break;

            case R.id.move_copy_team_image_view:
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onClick move_copy_team_image_view:"+isFromOrgFolder+":"+isActionTypeCopy);
                // An organisation-folder source in move mode opens the organisation-folder sheet
                // (1202). Every other case opens the team list (1201).
                if((isFromOrgFolder && !isActionTypeCopy))
                    showOrgFoldersListBottomSheet();
                 else
                    showTeamListBottomSheet();
                break;

            default:
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onClick default------");
                break;
        }
    }


    /**
     * Returns the first value that is non-null and not "-1", checked in this order: current
     * folder, current workspace, original folder, original workspace. For example, currentFolderID
     * "-1" with currentWorkspaceID "W2" gives "W2". The opening guard returns null when the
     * current folder, original folder and original workspace are all null, whatever the current
     * workspace holds.
     */
    private String getFileDestinationID(){

        if((currentFolderID == null && originalFolderID == null) && (originalFolderID == null && originalWorkspaceID == null))
            return null;

        if(currentFolderID != null) {
            if(!currentFolderID.equalsIgnoreCase("-1"))
                return currentFolderID;
        }

        if(currentWorkspaceID != null) {
            if(!currentWorkspaceID.equalsIgnoreCase("-1"))
                return currentWorkspaceID;
        }

        if(originalFolderID != null) {
            if(!originalFolderID.equalsIgnoreCase("-1"))
                return originalFolderID;
        }

        if(originalWorkspaceID != null) {
            if(!originalWorkspaceID.equalsIgnoreCase("-1"))
                return originalWorkspaceID;
        }

        return null;
    }

    /**
     * The source parent: the original folder if it is non-null and not "-1", else the original
     * workspace under the same rule, else null. doMoveCopyApiCall stops silently when this is
     * null.
     */
    private String getFileCopyParentID(){
        if(originalFolderID == null && originalWorkspaceID == null)
            return null;

        if(originalFolderID != null) {
            if(!originalFolderID.equalsIgnoreCase("-1"))
                return originalFolderID;
        }
        if(originalWorkspaceID != null) {
            if(!originalWorkspaceID.equalsIgnoreCase("-1"))
                return originalWorkspaceID;
        }

        return null;

    }


    /**
     * Runs inside the connector callback and returns without any UI change when either the parent
     * or the destination id is null. Each request is a new Files carrying only the resource id.
     * Move also sets the destination as its new parent, and a NoSuchFieldException leaves that
     * file out of the request. moveCopyApiInitiated blocks navigation until result code 86 (copy)
     * or 85 (move) arrives in onSuccessAPIObjectList. mFileOriginalList must be non-null here.
     */
    private void doMoveCopyApiCall(final int actionType, final String fileID, final String fileDestinationID, final String destParentID) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments doMoveCopyApiCall documentName:" + documentName+":"+actionType);
                    if(destParentID == null){
                        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments doMoveCopyApiCall parentId NULL--------");
                        return;
                    }
                    if(fileDestinationID == null){
                        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments doMoveCopyApiCall destParentId NULL--------");
                        return;
                    }

                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments doMoveCopyApiCall destParentId:"+fileDestinationID);


                    switch(actionType){
                        case 36:{

                            moveCopyApiInitiated = true;

                            showLottieLoaderView();

                            List<Files> moveCopyRequestList = new ArrayList<>();
                            for(Files mFile: mFileOriginalList) {
                                if(mFile == null)
                                    continue;
                                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments doMoveCopyApiCall ACTION_COPY:" + mFile.name+":"+mFile.getResourceId());
                                Files filesRequest = new Files();
                                filesRequest.setResourceId(mFile.getResourceId());
                                moveCopyRequestList.add(filesRequest);
                            }
                            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments doMoveCopyApiCall Type:" + mFileOriginalList.size()+":"+moveCopyRequestList.size()+":"+changedEditionItemType);
                            DocsSdkApiFetch.copyFilesList(moveCopyRequestList,fileDestinationID,MoveCopyFragment.this,86,connector);

                        }
                        break;

                        case 35:{

                            moveCopyApiInitiated = true;

                            showLottieLoaderView();

                            List<Files> moveCopyRequestList = new ArrayList<>();
                            for(Files mFile: mFileOriginalList) {
                                if(mFile == null)
                                    continue;
                                try {
                                    Files filesRequest = new Files();
                                    filesRequest.setResourceId(mFile.getResourceId());
                                    filesRequest.changeParentId(fileDestinationID);
                                    moveCopyRequestList.add(filesRequest);
                                    if(mFile != null)
                                        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments doMoveCopyApiCall TYPE_MOVE_OPERATION File Name:"+mFile.name);
                                }catch (NoSuchFieldException e) {
                                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments doMoveCopyApiCall TYPE_MOVE_OPERATION NoSuchFieldException:"+e.toString());
                                }
                            }


                            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments doMoveCopyApiCall ACTION_MOVE------");

                            DocsSdkApiFetch.moveFilesList(moveCopyRequestList,fileDestinationID,MoveCopyFragment.this,85,connector);

                        }
                        break;
                    }
                }
            });
    }



    /**
     * A database lookup only. It returns null for a workspace that has not been stored yet, and
     * callers then fetch it through getWorkspaceFolderList.
     */
    private Workspace getWorkSpaceObject(String workspaceID) {
        Workspace workspace = null;
        workspace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?",new String[]{workspaceID});
        if(workspace != null)
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments getWorkSpaceObject Name:" + workspace.name+":"+workspace.getWorkspaceId()+":"+workspaceID.equalsIgnoreCase(workspace.getWorkspaceId()));
        else
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments getWorkSpaceObject NULL------");

        return workspace;
    }


    /**
     * A null list is ignored. The update is posted to the UI thread because callers include Rx and
     * SDK callbacks. It replaces the adapter's list and stops the refresh animation and spinner.
     * type and isLoader are only logged, and the full-screen loader is left as it is.
     */
    private void loadResourceInfoPage(final List<Files> filesList, int type, boolean isLoader) {
        if (filesList == null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments loadResourceInfoPage Size NULL------");
            return;
        }

        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments loadResourceInfoPage File Size:"+type+":" + filesList.size() + ":" + isLoader);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mMoveCopyListAdapter != null)
                        mMoveCopyListAdapter.setListValue(filesList);
                    animationScreen.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }


    /**
     * Opening a folder row is the same as a bread-crumb step: its resource id becomes the new
     * current folder through onSubFolderClicked. A null row is only logged.
     */
    @Override
    public void folderClicked(int position,Files files) {
        if(files != null) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments folderClicked Files:" + files.name+":"+files.getIsFolder()+":"+files.getResourceId());
            onSubFolderClicked(files.getResourceId(),files);
        }else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments folderClicked Files is NULL:"+position);
        }
    }


    /**
     * A title click only logs. Otherwise the root folders of workspaceInfo are queried (result
     * code 42); currentWorkspaceID is passed but getRootFolderFileList only logs it.
     */
    @Override
    public void workSpaceSelection(final int position, final Workspace workspaceInfo, boolean isTitle) {
        if(isTitle){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments workSpaceSelection 1:" + position + workspaceInfo.name);
        }else {
            if(workspaceInfo != null) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments workSpaceSelection 2:" + workspaceInfo.name+":"+workspaceInfo.getWorkspaceId());
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        getRootFolderFileList(currentWorkspaceID,workspaceInfo,connector);
                    }
                });
            }
        }
    }


    /**
     * Does nothing in picker mode. The rules apply in order. At the root of shared-with-me
     * (changed type 46) the button is disabled. Copy is enabled everywhere else. Move is disabled
     * when the destination equals the source. For example, moving from folder F1 of workspace W1
     * while browsing W1 with currentFolderID F1 disables it, while F2 enables it. When either
     * workspace id is null, the move button is enabled.
     */
    private void checkMoveCopyButton(){
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments checkMoveCopyButton ID W/S:" + originalWorkspaceID+":"+currentWorkspaceID);
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments checkMoveCopyButton ID Folder:" + originalFolderID+":"+currentFolderID);

        if(!isMoveCopyAction)
            return;


        if(currentFolderID != null && currentFolderID.equalsIgnoreCase("-1") && changedEditionItemType == 46 ){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments checkMoveCopyButton TYPE_PRIVATE_SHARED_FILES:" + changedEditionItemType);
            hideMoveButton();
        } else if(isActionTypeCopy){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments checkMoveCopyButton isActionTypeCopy:" + changedEditionItemType);
            visibleMoveButton();
        }
        else {
            if(mPrivateSpaceModel != null) {
                if ((originalEditionItemType == mPrivateSpaceModel.getIntItemType()) && originalFolderID.equalsIgnoreCase(currentFolderID)) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments checkMoveCopyButton PrivateSpaceModel if:" + originalEditionItemType + ":" + mPrivateSpaceModel.getIntItemType());
                    hideMoveButton();
                }
                else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments checkMoveCopyButton PrivateSpaceModel else:" + originalEditionItemType + ":" + mPrivateSpaceModel.getIntItemType());
                    visibleMoveButton();
                }
            } else {
                if(originalWorkspaceID != null && currentWorkspaceID != null ) {
                    if (originalWorkspaceID.equalsIgnoreCase(currentWorkspaceID) && originalFolderID.equalsIgnoreCase(currentFolderID)) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments checkMoveCopyButton if--------");
                        hideMoveButton();
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments checkMoveCopyButton else--------");
                        visibleMoveButton();
                    }
                }
                else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments checkMoveCopyButton NULL--------");
                    visibleMoveButton();
                }
            }
        }
    }

    /**
     * Green text with the click listener attached. hideMoveButton below uses grey text with no
     * listener, so the pair acts as the enable and disable switch for the action.
     */
    private void visibleMoveButton(){
        moveCopyTXT.setTextColor(getResources().getColor(R.color.docs_fab_green));
        moveCopyTXT.setOnClickListener(this);
        moveCopyTXT.setClickable(true);
    }


    private void hideMoveButton(){
        moveCopyTXT.setTextColor(getResources().getColor(R.color.docs_move_copy_grey));
        moveCopyTXT.setOnClickListener(null);
        moveCopyTXT.setClickable(false);
    }

    /**
     * workspaceID is only logged. The folder query for workspaceInfo reports back with code 42 and
     * a null workspace is ignored.
     */
    private void getRootFolderFileList(String workspaceID, Workspace workspaceInfo, ZTeamDriveAPIConnector connector) {
        if(workspaceInfo == null) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getRootFolderFileList Workspace NULL------");
            return;
        }
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments getRootFolderFileList Workspace Name:" + workspaceID + workspaceInfo.name);
        DocsSdkApiFetch.getTeamFolderQueryFoldersList(workspaceInfo, this, 42, connector);
    }

    @Override
    public void onRootFolderClicked(String libraryName,Workspace workspaceInfo,Files files) {
        if(libraryName != null && files != null ) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onRootFolderClicked:" + files.name+":"+libraryName);
        }
        else
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onRootFolderClicked NULL----------");

    }

    /**
     * Ignored while a move or copy request is running or when either argument is null. The order
     * matters. The bar first appends the id. The state then changes, and the parameter
     * currentFileObject shadows the field, hence the this. prefix. The folder is loaded with
     * isFolder true so the previous loaders are destroyed. The button is re-checked, and the
     * create-folder button is hidden through code 1.
     */
    @Override
    public void onSubFolderClicked(String previousFolderId,Files currentFileObject) {
        if(!moveCopyApiInitiated && previousFolderId != null && currentFileObject != null ) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSubFolderClicked:" + currentFileObject.name+":"+previousFolderId);
            loadHeaderFiles(previousFolderId);
            currentFolderID = previousFolderId;
            this.currentFileObject = currentFileObject;
            dbLoaderManager(subFolderFilesLoader,null,previousFolderId, -1,true,true);
            checkMoveCopyButton();
            checkCreateFolderFAB(1,6);
        }
        else
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSubFolderClicked NULL----------");
    }

    /**
     * null or "-1" hides the bar without clearing the path. A real id is appended only if it is
     * not already on the path; nothing after an existing entry is removed here, so callers clear
     * the list when they return to a root. The adapter is created once, refreshed afterwards, and
     * the list scrolls to the last entry.
     */
    public void loadHeaderFiles(String folderID) {
        if(folderID == null) {
            PrintLogUtils.getInstance().printLog(1,"","-----Check MoveCopyFragments loadHeaderFiles NULL-------");
            folderNavigationLayout.setVisibility(View.GONE);
            return;
        }

        if(folderID.equalsIgnoreCase("-1")) {
            PrintLogUtils.getInstance().printLog(1,"","-----Check MoveCopyFragments loadHeaderFiles:" + folderID);
            folderNavigationLayout.setVisibility(View.GONE);
        } else {
            folderNavigationLayout.setVisibility(View.VISIBLE);
            if(!folderNameHeaderList.contains(folderID))
                folderNameHeaderList.add(folderID);

            if(folderNavigationAdapter != null) {
                folderNavigationAdapter.setFolderNavigationList(folderNameHeaderList);
                if(folderNavigationRecyclerView.getAdapter() != folderNavigationAdapter)
                    folderNavigationRecyclerView.setAdapter(folderNavigationAdapter);
            } else {
                folderNavigationAdapter = new FolderNavigationAdapter(folderNameHeaderList, getActivity(), this);
                folderNavigationRecyclerView.setAdapter(folderNavigationAdapter);
            }
            folderNavigationRecyclerView.scrollToPosition(folderNameHeaderList.size() - 1);
        }
    }


    /**
     * Clears the paging records first, so a later visit to this screen fetches from the server
     * again. The bundle carries the source, the destination, both item types, the success flag and
     * the file list. destination_folder_id falls back to "-1" when the current folder is null. The
     * result code 2003 is set and the activity finishes, so this is the single exit for cancel,
     * back and success.
     */
    private void callMainActivity(String actionMoveCopyType,boolean isMoveCopySuccess) {
        deleteAPIFetchLoader();
        Bundle bundle = new Bundle();
        bundle.putString("workspace_id",originalWorkspaceID);
        bundle.putString("current_folder_id",originalFolderID);
        bundle.putString("docs_file_id", originalFileID);
        bundle.putInt("file_position",filePosition);
        bundle.putBoolean("is_file_delete", false);
        bundle.putString("action_move_copy", actionMoveCopyType);
        bundle.putString("destination_workspace_id",currentWorkspaceID);
        bundle.putInt("move_copy_item_type",originalEditionItemType);
        bundle.putInt("destination_move_copy_item_type",changedEditionItemType);
        bundle.putBoolean("is_move_copy_success",isMoveCopySuccess);


        if (mFileOriginalList != null) {
            bundle.putSerializable("docs_file_list", (Serializable) mFileOriginalList);
        }


        if(currentFolderID != null) {
            bundle.putString("destination_folder_id",currentFolderID);
            PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments callMainActivity Send currentFolderID1:"+currentFolderID);
        }else {
            bundle.putString("destination_folder_id","-1");
            PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments callMainActivity Send currentFolderID2:-1");
        }


        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments callMainActivity Send originalFileID:"+originalFileID);
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments callMainActivity Send currentWorkspaceID:"+currentWorkspaceID);
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments callMainActivity Send filePosition:"+filePosition);
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments callMainActivity Send originalWorkspaceID:"+originalWorkspaceID);
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments callMainActivity Send originalFolderID:"+originalFolderID);
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments callMainActivity Send originalFileID:"+originalFileID);
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments callMainActivity Send Testing:"+editionType+":"+originalEditionItemType+":"+changedEditionItemType);
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments callMainActivity Send bundle:"+bundle);

        Intent resultIntent = new Intent(getActivity(), MainActivity.class);
        resultIntent.putExtra("action_move_bundle", bundle);
        getActivity().setResult(2003, resultIntent);
        getActivity().finish();

    }

    private void deleteAPIFetchLoader(){
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments deleteAPIFetchLoader:action_move_copy");
        APIFetchLoader.deleteAllRecord("action_move_copy");
    }

    /**
     * The currentFolderID parameter shadows the field and is the parent id chosen in onClick. A
     * NoSuchFieldException while filling the request is logged, and the request is still sent. The
     * call runs on the io scheduler and its result is handled on the main thread. A created folder
     * is added to the adapter and stored in the database. On an error the token is validated, and
     * an SDKException's title is shown.
     */
    private void createNewFolder(final String currentFolderID, final String createFolderText) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                Files files = new Files();
                try {
                    files.changeName(createFolderText);
                    files.setParentId(currentFolderID);
                    files.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                }catch(NoSuchFieldException e){
                    PrintLogUtils.getInstance().printLog(1,"","-----Check MoveCopyFragments createNewFolder NoSuchFieldException:"+ e.toString());
                }
                PrintLogUtils.getInstance().printLog(1,"","-----Check MoveCopyFragments createNewFolder:"+ files.name+":"+files.getParentId());
                DocsSdkApiFetch.createNewFolder(files,connector)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Files>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(Files createFolderObject) {
                                if (createFolderObject != null) {
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments createNewFolder onSuccess:" + createFolderObject.name+":"+createFolderObject.getResourceId()+":"+createFolderObject.getLibraryId()+":"+createFolderObject.getParentId());
                                    mMoveCopyListAdapter.addFileObject(createFolderObject);
                                    FilesLoader.insertOrUpdateFilesObject(createFolderObject);
                                    Toast.makeText(getContext(),getResources().getString(R.string.new_folder_created),Toast.LENGTH_LONG).show();
                                } else
                                    PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyFragments createNewFolder onSuccess Files is NULL-----");
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments createNewFolder onError:" + e.toString());
                                DocsSdkApiFetch.validatingOAuthToken(e);
                                if (e instanceof SDKException) {
                                    Toast.makeText(getContext(), ((SDKException) e).getTitle(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        });
    }


    /**
     * The switch key is the fetch code that was passed when the request was made. A null list is
     * ignored. Codes 42, 43, 45, 46 and 3 record the returned paging id under "action_move_copy".
     * dbLoaderManager checks those records with isPagingIDExists when choosing between a fetch and
     * a database load.
     */
    @Override
    public void onSuccessAPIObjectList(final List list, final Object currentObject,final String pagingID,final boolean isLoadMore, final int currentViewFetch) {
        if(list == null) {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObjectList List NULL:"+currentViewFetch+":"+pagingID);
            return;
        }

        switch(currentViewFetch){
            // Root folders of a workspace: they are stored, shown and recorded for paging.
            case 42 :{
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_ROOT_FOLDER_FILES List Size:" + list.size());
                FilesLoader.insertFilesList(list);
                loadResourceInfoPage(list, 4,false);
                APIFetchLoader.insertApiFetchID(pagingID,"action_move_copy",currentViewFetch);
            }
            break;

           case 43 :{
                String subFolderId = null;
                int itemType;

                 // Inside a chosen private space the current folder stays the sub-folder id. In a
                 // workspace at root "-1", the parent of the first returned row becomes the
                 // current folder. For example, a first row with parent "F9" sets currentFolderID
                 // to "F9". An empty list keeps "-1".
                 if (mPrivateSpaceModel != null) {
                     itemType = mPrivateSpaceModel.getIntItemType();
                     switch(itemType){
                         case 45:
                             subFolderId = currentFolderID;
                             PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES TYPE_TEAM_PRIVATE_FILES:" + itemType+":0");
                             break;

                         case 46:
                             subFolderId = currentFolderID;
                             PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES TYPE_PRIVATE_SHARED_FILES:" + itemType+":2:"+subFolderId);
                             break;

                         default:
                             PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES default-------");
                             break;
                     }
                 }else {
                     if(list.size() > 0){
                         if (currentFolderID != null && currentFolderID.equalsIgnoreCase("-1")) {
                             currentFolderID = ((Files) list.get(0)).getParentId();
                             PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES Else:" + ((Files) list.get(0)).getResourceId()+":"+ ((Files) list.get(0)).getParentId());
                         }
                     }
                     subFolderId = currentFolderID;
                     itemType = 2;
                 }

                 PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES insertFilesInfo1:" + itemType+":"+list.size());
                 PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES insertFilesInfo2:" + currentFolderID+":"+currentWorkspaceID+":"+subFolderId);
                 // The rows are stored and shown, and subFolderId is then handed back to
                 // dbLoaderManager, which destroys the earlier loaders because isFolder is true.
                 FilesLoader.insertFilesList(list);
                 APIFetchLoader.insertApiFetchID(pagingID,"action_move_copy",currentViewFetch);
                 loadResourceInfoPage(list,5,false);
                 dbLoaderManager(subFolderFilesLoader,null,subFolderId, -1,true,true);
             }
            break;

            // Bread crumbs of the source file: newParseBreadCrumbs builds the path and opens the
            // source level, then the second pass picks the bottom-sheet selection and the toolbar
            // title.
            case 44 :{
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS:" + list.size());
                newParseBreadCrumbs(list);
                parseBreadCrumbsGetTeamBottomSheetObject(list);
            }
            break;


            // Private folders. The shared-files loader is destroyed so its cursor cannot replace
            // this list; code 46 below does the reverse.
            case 45: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_TEAM_PRIVATE_FILES List Size:" + list.size());
                FilesLoader.insertFilesList(list);
                loadResourceInfoPage(list,1,false);
                getLoaderManager().destroyLoader(privateSpaceSharedFilesLoader);
                APIFetchLoader.insertApiFetchID(pagingID,"action_move_copy",currentViewFetch);
            }
            break;

            case 46: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_PRIVATE_SHARED_FILES List Size:" + list.size());
                FilesLoader.insertFilesList(list);
                loadResourceInfoPage(list,2,false);
                getLoaderManager().destroyLoader(privateSpaceFolderFilesLoader);
                APIFetchLoader.insertApiFetchID(pagingID,"action_move_copy",currentViewFetch);
            }
            break;

            // Codes 31 and 75 store and show the rows but record no paging id.
            case 31: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_WORKSPACE_SHARED_FILES Size:" + list.size());
                for(Files files : (List<Files>)list){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_WORKSPACE_SHARED_FILES File Name:" + files.name);
                }

                FilesLoader.insertFilesList(list);
                loadResourceInfoPage(list,6,false);
            }
            break;

            case 75: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_SHARE_SUB_FOLDER_FILES Size:" + list.size());
                for(Files files : (List<Files>)list){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_SHARE_SUB_FOLDER_FILES File Name:" + files.name);
                }

                FilesLoader.insertFilesList(list);
                loadResourceInfoPage(list,7,false);
            }
            break;

            // Move finished. The file loaders are destroyed so database updates cannot refresh the
            // list before the screen closes. The moved rows are updated with the destination item
            // type, and the screen returns a successful move result.
            case 85: {
                getLoaderManager().destroyLoader(wsParentFilesLoader);
                getLoaderManager().destroyLoader(subFolderFilesLoader);
                getLoaderManager().destroyLoader(workSpaceLoader);

                moveCopyApiInitiated = false;

                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_MOVE_FILES_LIST:" + list.size());
                FilesLoader.updateTableMoveList(list,pagingID,changedEditionItemType);
                showMoveCopyRecyclerView(2);
                callMainActivity("move",true);
            }
            break;

            // Copy finished. The returned copies are inserted as new rows, and the screen returns
            // a successful copy result.
            case 86: {
                getLoaderManager().destroyLoader(wsParentFilesLoader);
                getLoaderManager().destroyLoader(subFolderFilesLoader);
                getLoaderManager().destroyLoader(workSpaceLoader);

                moveCopyApiInitiated = false;

                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_COPY_FILES_LIST:" + list.size()+ ":"+changedEditionItemType);
                FilesLoader.insertFilesList(list);
                showMoveCopyRecyclerView(3);
                callMainActivity("copy",true);
            }
            break;

            // A team's workspaces. The paging id is recorded and the loading flag cleared. The
            // rows are stored unless nothing is selected or the selection is a PrivateSpaceModel.
            // setWorkSpaceList then applies the list as type 1.
            case 3:
            {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_WORKSPACE_FILES:" + list.size());
                APIFetchLoader.insertApiFetchID(pagingID,"action_move_copy",currentViewFetch);
                isWorkspaceAPILoading = false;
                if (mTeamCurrentObject != null &&  mTeamCurrentObject instanceof Team) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_WORKSPACE_FILES List Size 1:"+list.size());

                    WorkSpaceLoader.insertWorkspaceInfoSync(list);
                }else if (mTeamCurrentObject != null &&  mTeamCurrentObject instanceof Workspace) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_WORKSPACE_FILES List Size 2:"+list.size());

                    WorkSpaceLoader.insertWorkspaceInfoSync(list);
                }else if (mTeamCurrentObject != null &&  mTeamCurrentObject instanceof PrivateSpaceModel) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_WORKSPACE_FILES List Size 3:"+list.size());
                }else if (mTeamCurrentObject != null && list != null) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObjectList TYPE_WORKSPACE_FILES List Size 4:"+list.size());
                    WorkSpaceLoader.insertWorkspaceInfoSync(list);
                }
                setWorkSpaceList(list,1);
            }
            break;


            default:{
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObjectList default:" + list.size());
            }
            break;
        }
    }

    /**
     * Parse the BreadCrumbs Response for Getting [ TEAM, ORGANIZATION FOLDERS, PRIVATE FOLDER, SHARED WITH ME OBJECTS ]
     * @param breadCrumbsList
     */
    private void parseBreadCrumbsGetTeamBottomSheetObject(List<BreadCrumbs> breadCrumbsList) {

        // Walks every parent of every crumb, and later matches overwrite mTeamCurrentObject, so
        // the last matching parent decides the selection. A team parent selects that team from the
        // database. A private-space parent selects my-folders for HARDLINK or shared-with-me for
        // SOFTLINK; any other link type gets the my-folders title and leaves the selection
        // unchanged. A workspace whose base parent is the enterprise marks the source as an
        // organisation folder. One based on the preferred team clears that mark. Each parent needs
        // a non-null resource type.
        if(breadCrumbsList != null && !breadCrumbsList.isEmpty()) {

            for (BreadCrumbs mCrumbs : breadCrumbsList) {
                String linkType = mCrumbs.getLinkType();
                List<ParentId> mParentList = mCrumbs.getParentId();
                int size = mParentList.size();

                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments parseBreadCrumbsGetTeamBottomSheetObject:" + breadCrumbsList.size()+":"+size);

                for (ParentId parentId : mParentList) {

                    if (parentId.getResType().equalsIgnoreCase("enterprise")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments parseBreadCrumbsGetTeamBottomSheetObject Enterprise:" + parentId.getName());
                    }

                    else if (parentId.getResType().equalsIgnoreCase("team")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments parseBreadCrumbsGetTeamBottomSheetObject Team:" + parentId.getName());
                        mTeamCurrentObject = (T) TeamLoader.getTeamObject("id = ? ",new String[]{parentId.getResourceId()});
                    }

                    else if (parentId.getResType().equalsIgnoreCase("privatespace")) {
                        int type = 0;
                        if(linkType.equalsIgnoreCase("HARDLINK")) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments parseBreadCrumbsGetTeamBottomSheetObject PrivateSpace - My Folder:" + parentId.getName());
                            type = 0;
                            mTeamCurrentObject = (T) getMyFolderObject();
                        }
                        else if(linkType.equalsIgnoreCase("SOFTLINK")) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments parseBreadCrumbsGetTeamBottomSheetObject PrivateSpace - Shared File:" + parentId.getName());
                            type = 1;
                            mTeamCurrentObject = (T) getSharedWithMeObject();
                        }

                        switch(mUserEditionType){
                            case 1:
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments parseBreadCrumbsGetTeamBottomSheetObject 1------");
                                if(type != 0)
                                    setTeamFolderText(2,true,true,getResources().getString(R.string.shared_with_me));
                                else
                                      setTeamFolderText(3,true,true,getResources().getString(R.string.my_folders));
                                break;
                            case 2:
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments parseBreadCrumbsGetTeamBottomSheetObject 2------");
                                setTeamFolderText(4,false,true,"");
                                 break;

                            case 3:
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments parseBreadCrumbsGetTeamBottomSheetObject 3------");
                                setTeamFolderText(5,false,true,"");
                                break;
                        }
                    }

                    else if (parentId.getResType().equalsIgnoreCase("workspace")) {
                        if (ZDocsUserPreference.instance.getEnterpriseID() != null && parentId.getBaseParentId().equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments parseBreadCrumbsGetTeamBottomSheetObject Workspace 1:" + parentId.getName()+":"+parentId.getResourceId());
                            isFromOrgFolder = true;
                            setTeamFolderText(6,false,true,"");
                            if(mUserEditionType == 1) {
                                mTeamCurrentObject = (T) WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{parentId.getResourceId()});
                            }
                        }
                        else {
                            if(ZDocsPreference.instance.getPreferredTeamID() != null && parentId.getBaseParentId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments parseBreadCrumbsGetTeamBottomSheetObject Workspace 2:" + parentId.getName() + ":" + parentId.getResourceId());
                                isFromOrgFolder = false;
                                setTeamFolderText(7,true,true,"");
                                if(mUserEditionType == 1) {
                                    mTeamCurrentObject = (T) WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{parentId.getResourceId()});
                                }
                            }
                            else {
                                isFromOrgFolder = false;
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments parseBreadCrumbsGetTeamBottomSheetObject Workspace 3:" + parentId.getName() + ":" + parentId.getResourceId());
                            }
                        }
                    }

                }
            }
        }

        // Only an organisation-folder source in move mode gets the team-folder icon on the team
        // image.
        if(isFromOrgFolder && !isActionTypeCopy)
            moveCopyTeamImageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_teamfolder));
    }

    /**
     * Cached model for the private space's own folders: item type 45 with the private space id.
     * getSharedWithMeObject builds the matching model with item type 46 and the same id, so only
     * the item type tells the two apart.
     */
    private PrivateSpaceObjectModel getMyFolderObject(){
        if(mMyFoldersObject == null){
            mMyFoldersObject = new PrivateSpaceObjectModel(getResources().getString(R.string.my_folders),ZDocsPreference.instance.getPrivateSpaceID(),R.drawable.ic_my_folder_icon,45,-1, R.color.mariner);
        }
        return mMyFoldersObject;
    }

    private PrivateSpaceObjectModel getSharedWithMeObject(){
        if(mSharedWithMeObject == null){
            mSharedWithMeObject = new PrivateSpaceObjectModel(getResources().getString(R.string.shared_with_me),ZDocsPreference.instance.getPrivateSpaceID(),R.drawable.ic_share,46,-1,R.color.share_icon_hint_color);
        }
        return mSharedWithMeObject;
    }


    /**
     * Creates the holding list if needed. A Team or Workspace selection passes the rows to
     * setWorkSpaceValues. Either private-space model class hides the team-folder layout. Other
     * cases only log.
     */
    private void setWorkSpaceList(List<Workspace> workspaceList, int type) {

        if (mWorkSpaceObjectList == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments setWorkSpaceList mWorkSpaceObjectList NULL-------");
            mWorkSpaceObjectList = new ArrayList<>();
        }

        if (workspaceList != null) {
            if (mTeamCurrentObject != null && mTeamCurrentObject instanceof Team) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments setWorkSpaceList 1:" +type+":"+mWorkSpaceObjectList.size()+":"+workspaceList.size());
                setWorkSpaceValues(workspaceList,type);
            } else if (mTeamCurrentObject != null && mTeamCurrentObject instanceof Workspace) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments setWorkSpaceList 2:" +type+":"+mWorkSpaceObjectList.size()+":"+workspaceList.size());
                setWorkSpaceValues(workspaceList,type);
            }else if (mTeamCurrentObject != null && mTeamCurrentObject instanceof PrivateSpaceModel) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments setWorkSpaceList 3:" +type+":"+mWorkSpaceObjectList.size()+":"+workspaceList.size());
                setTeamFolderText(8,false,true,"");
            }else if (mTeamCurrentObject != null && mTeamCurrentObject instanceof PrivateSpaceObjectModel) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments setWorkSpaceList 4:" +type+":"+mWorkSpaceObjectList.size()+":"+workspaceList.size());
                setTeamFolderText(9,false,true,"");
           }else if (mTeamCurrentObject != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments setWorkSpaceList 5:" +type+":"+mWorkSpaceObjectList.size()+":"+workspaceList.size());
            }else  {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments setWorkSpaceList 6:" +type+":"+mWorkSpaceObjectList.size()+":"+workspaceList.size());
            }

        } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments setWorkSpaceList 7:" +type+":"+mWorkSpaceObjectList.size()+":"+workspaceList.size());
                simpleLoaderView.setVisibility(View.GONE);
            }

        }

    /**
     * Keeps only workspaces with isPartof set. An empty result hides the toolbar layout, disables
     * the action and shows the empty view unless a workspace fetch is still pending. For a
     * non-empty list of type 1 or 2, the first call only sets moveCopyFlag. A later list, for
     * example the one that follows choosing a team in the bottom sheet, clears the path and opens
     * the root of its first workspace as destination type 2.
     */
    private void setWorkSpaceValues(List<Workspace> workspaceList,int type){
        if (workspaceList != null) {
            mWorkSpaceObjectList.clear();

            for (Workspace workspaceObj : workspaceList) {
                if (workspaceObj.getIsPartof()) {
                    mWorkSpaceObjectList.add((T) workspaceObj);
                }
            }
            if(mWorkSpaceObjectList.isEmpty()){
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments setWorkSpaceValues Empty:" +type+":"+mWorkSpaceObjectList.size()+":"+workspaceList.size());
               setTeamFolderText(10,false,true,"");
                hideMoveButton();
                if(!isWorkspaceAPILoading)
                 showLottieNoFilesView(2);
                }else {

                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments setWorkSpaceValues:" +type+":"+mWorkSpaceObjectList.size()+":"+workspaceList.size());
                setTeamFolderText(11,true,true,"");


                if(type == 1 || type == 2) {
                    currentFileObject = null;

                    if(moveCopyFlag) {
                        if (mWorkSpaceObjectList != null && !mWorkSpaceObjectList.isEmpty()) {
                            loadHeaderFiles("-1");
                            final Workspace workspaceInfo = (Workspace) mWorkSpaceObjectList.get(0);
                            changedEditionItemType = 2;
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments workspaceSelectedListener workspaceInfo getWorkspaceObject:" + workspaceInfo.name + ":" + workspaceInfo.getWorkspaceId());
                            folderNameHeaderList.clear();
                            currentWorkspaceID = workspaceInfo.getWorkspaceId();
                            currentFolderID = "-1";
                            mPrivateSpaceModel = null;
                            mWorkspaceObject = workspaceInfo;
                            dbLoaderManager(wsParentFilesLoader, currentWorkspaceID, null, -1, true, true);
                            setTeamFolderText(12,true,true,null);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments workspaceSelectedListener mWorkSpaceCursor is NULL--------");
                        }
                     }

                        moveCopyFlag = true;
                        checkMoveCopyButton();
                    }
                }
            }
    }

    /**
     * The list view is restored before anything else, even for a null object. Code 51 handles a
     * finished move or copy action. Code 50 opens the returned folder. Code 54 queries a fetched
     * workspace's root folders. Code 75 opens and stores the folder, then queries its sub-folders,
     * which come back as list code 75.
     */
    @Override
    public void onSuccessAPIObject(final Object currentObject,final boolean isLoadMore, final int currentViewFetch) {
        showMoveCopyRecyclerView(4);
        if(currentObject != null) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObject:" + currentObject);
        }
        else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObject NULL----------");
            return;
        }

        switch(currentViewFetch){
            case 51:
                getLoaderManager().destroyLoader(wsParentFilesLoader);
                getLoaderManager().destroyLoader(subFolderFilesLoader);
                getLoaderManager().destroyLoader(workSpaceLoader);
                Actions mActions = (Actions) currentObject;
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObject TYPE_FILES_ACTION:" + mActions);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObject TYPE_FILES_ACTION getActiontype:" + mActions.getActiontype());
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObject TYPE_FILES_ACTION getCheckinnotes:"+ mActions.getCheckinnotes());
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObject TYPE_FILES_ACTION getDest_id:" + mActions.getDestId());
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObject TYPE_FILES_ACTION getDestPrevChild:" + mActions.getDestPrevChild());
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObject TYPE_FILES_ACTION getParent_id:" + mActions.getParentId());
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObject TYPE_FILES_ACTION getResourceids:" + mActions.getResourceids());
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObject TYPE_FILES_ACTION getVersion_number:"+ mActions.getVersionNumber());
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObject TYPE_FILES_ACTION getRel_paths:" + mActions.getRelPaths());

                // A move updates the local rows with the destination item type before the screen
                // closes. A copy closes with no local update.
                if(mActions.getActiontype().equalsIgnoreCase("move")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObject TYPE_FILES_ACTION MOVE-------");
                    FilesLoader.updateTableMoveAction(mActions,changedEditionItemType);
                    showMoveCopyRecyclerView(5);
                    callMainActivity("move",true);
                }
                else if(mActions.getActiontype().equalsIgnoreCase("copy")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObject TYPE_FILES_ACTION COPY-------");
                    showMoveCopyRecyclerView(6);
                    callMainActivity("copy",true);
                }
                break;

            case 50: {
                Files fileInfo =  (Files) currentObject;
                onSubFolderClicked(fileInfo.getResourceId(),fileInfo);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObject TYPE_FILE_OBJECT:" + fileInfo.name+":"+fileInfo.getResourceId());
                FilesLoader.insertOrUpdateFilesObject(fileInfo);
                break;
            }

            case 54: {

                final Workspace workspaceObj = (Workspace) currentObject;

                if(workspaceObj != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyFragments onSuccessAPIObject TYPE_WORKSPACE_OBJECT:" + workspaceObj.name+":"+workspaceObj.getWorkspaceId());
                    if(NetworkUtil.isOnline()) {
                         ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                        getRootFolderFileList(workspaceObj.getWorkspaceId(),workspaceObj,connector);
                            }
                        });
                    }
                }
            }
            break;

            case 75: {

                final Files files = (Files) currentObject;
                FilesLoader.insertOrUpdateFilesObject(files);
                onSubFolderClicked(files.getResourceId(),files);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObject TYPE_SHARE_SUB_FOLDER_FILES:" + files.name);
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        DocsSdkApiFetch.getSubFolderQueryFoldersList(files,MoveCopyFragment.this,75,connector);
                    }
                });

            }
            break;

            default:{
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIObject default:" + currentObject);
            }
            break;
        }
    }

    /**
     * Only restores the list view; the flag and paging id are only logged.
     */
    @Override
    public void onSuccessAPIBoolean(boolean isLoadMore, Object currentObject,String pagingID, int currentViewFetch) {
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onSuccessAPIBoolean:"+isLoadMore+":"+pagingID);
        showMoveCopyRecyclerView(7);
    }

    /**
     * Restores the list view and lets DocsSdkApiFetch check the token. A failed workspace fetch
     * (3) clears the loading flag. A failed bread-crumb request (44) falls back to
     * loadInitialApiCall, so the screen still opens a first level. moveCopyApiInitiated is not
     * changed here.
     */
    @Override
    public void onApiException(Throwable e, int currentViewFetch) {
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onApiException:"+currentViewFetch+":"+e.toString());
        showMoveCopyRecyclerView(8);
        DocsSdkApiFetch.validatingOAuthToken(e);
        switch (currentViewFetch){
            case 3:{
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onApiException TYPE_WORKSPACE_FILES--------");
                isWorkspaceAPILoading = false;
            }
            break;

            case 44:{
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onApiException TYPE_FILES_BREAD_CRUMBS--------");
                loadInitialApiCall();
            }
            break ;

            case 43:{
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onApiException TYPE_SUB_FOLDER_FILES--------");
                break;
            }

            default:{
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onApiException default--------");
                break;
            }
        }
    }

    /**
     * Same handling as onApiException. In addition the message is shown, except one that equals
     * the invalid-token text ignoring case; message must be non-null.
     */
    @Override
    public void onSDKException(Throwable e,String message, int currentViewFetch) {
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onSDKException:"+currentViewFetch+":"+message);
        showMoveCopyRecyclerView(9);
        DocsSdkApiFetch.validatingOAuthToken(e);
        if (!message.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }

        switch (currentViewFetch){
            case 3:{
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onSDKException TYPE_WORKSPACE_FILES--------");
                isWorkspaceAPILoading = false;
            }
            break;

            case 44:{
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onSDKException TYPE_FILES_BREAD_CRUMBS--------");
                loadInitialApiCall();
            }
            break ;

            case 43:{
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onSDKException TYPE_SUB_FOLDER_FILES--------");
                break;
            }

            default:{
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments onSDKException default--------");
                break;
            }
        }
    }


    @Override
    public void onRxDisposable(Disposable d) {
        BaseActivity.compositeDisposable.add(d);
    }


    /**
     * Shows the pull-to-refresh animation and hides the empty view and the full-screen loader,
     * leaving the list visible underneath.
     */
    private void showRefreshLoader() {
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments Lottie showRefreshLoader--------");
        if (animationScreen != null)
            animationScreen.setVisibility(View.VISIBLE);
        if (lottieNoFilesLayout != null)
            lottieNoFilesLayout.setVisibility(View.GONE);
        if (simpleLoaderView != null)
            simpleLoaderView.setVisibility(View.GONE);
    }

    /**
     * Full-screen loading state. It stops the swipe spinner and the refresh animation, hides the
     * empty view, bottom card, create-folder button and list, and raises the loader above its
     * siblings. showMoveCopyRecyclerView or showLottieNoFilesView undo it.
     */
    private void showLottieLoaderView() {

        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments Lottie showLottieLoaderView--------");
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            animationScreen.setVisibility(View.GONE);
        }
        if(lottieNoFilesLayout != null)
            lottieNoFilesLayout.setVisibility(View.GONE);

        simpleLoaderView.bringToFront();
        hideMoveCopyBottomView();
        floatingActionButton.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        simpleLoaderView.setVisibility(View.VISIBLE);
    }


    /**
     * Empty state. It brings back the bottom card, stops the spinner and loader, hides the list,
     * raises the empty layout and re-applies the create-folder rule for the destination item type.
     * refreshID is only logged.
     */
    public void showLottieNoFilesView(int refreshID) {
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments Lottie showLottieNoFilesView:"+refreshID);

        showMoveCopyBottomView();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            animationScreen.setVisibility(View.GONE);
        }
        if(simpleLoaderView != null) {
            simpleLoaderView.setVisibility(View.GONE);
        }
        mRecyclerView.setVisibility(View.GONE);
        lottieNoFilesLayout.bringToFront();
        lottieNoFilesLayout.setVisibility(View.VISIBLE);
        checkCreateFolderFAB(changedEditionItemType,4);

    }

    /**
     * Normal list state. It stops the spinner and animation, shows the list and bottom card,
     * re-applies the create-folder rule and hides both overlays. refreshID only identifies the
     * caller in the log.
     */
    public void showMoveCopyRecyclerView(int refreshID){
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyFragments Lottie showMoveCopyRecyclerView:"+refreshID);
        if(mSwipeRefreshLayout != null ) {
            mSwipeRefreshLayout.setRefreshing(false);
            animationScreen.setVisibility(View.GONE);
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        showMoveCopyBottomView();
        checkCreateFolderFAB(changedEditionItemType,5);
        if(simpleLoaderView != null) {
            simpleLoaderView.setVisibility(View.GONE);
        }
        lottieNoFilesLayout.setVisibility(View.GONE);
    }

    /**
     * For each crumb, parents accepted by DocsRoleUtils.isToAddBreadCrumbs and not already on the
     * path are appended. Only the last parent of a crumb opens a level: a workspace opens its
     * root, a private space opens its folders with pagination 45, and a folder becomes the current
     * folder and file and is loaded. For example, a crumb ending in folder B sets currentFolderID
     * to B and shows the bar up to the last path entry. With several crumbs, each one's last
     * parent triggers a load.
     */
    private void newParseBreadCrumbs(List<BreadCrumbs> breadCrumbsList){

        if(breadCrumbsList != null && !breadCrumbsList.isEmpty()) {
            for (BreadCrumbs mCrumbs : breadCrumbsList) {
                List<ParentId> mParentList = mCrumbs.getParentId();
                int size = mParentList.size();

                int count = 0;
                for (ParentId parentId : mParentList) {
                    count++;

                    if(parentId != null && !folderNameHeaderList.contains(parentId.getResourceId())) {
                        if(DocsRoleUtils.isToAddBreadCrumbs(parentId)) {
                            folderNameHeaderList.add(parentId.getResourceId());
                        }
                    }
                    int headerSize = folderNameHeaderList.size();
                    if (count == size) {

                        if (parentId.getResType().equalsIgnoreCase("workspace")) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments newParseBreadCrumbs workspace:" + count+":"+size+":"+headerSize+":"+parentId.getName()+":"+parentId.getResType());
                            dbLoaderManager(wsParentFilesLoader,parentId.getResourceId(),null, -1,true,true);
                        }else if (parentId.getResType().equalsIgnoreCase("privatespace")) {
                            dbLoaderManager(privateSpaceFolderFilesLoader,parentId.getResourceId(),null,45,true,true);
                        }

                        else if (parentId.getResType().equalsIgnoreCase("folder")) {
                            currentFileObject = FilesLoader.getFilesObjectFromDB("file_id = ?",false,new String[]{parentId.getResourceId()});
                            currentFolderID = parentId.getResourceId();
                            if(currentFileObject != null)
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments newParseBreadCrumbs folder Name:" + count+":"+size+":"+headerSize+":"+parentId.getName()+":"+parentId.getResType()+":"+currentFileObject.name);
                            else
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments newParseBreadCrumbs folder:" + count+":"+size+":"+headerSize+":"+parentId.getName()+":"+parentId.getResType());
                            dbLoaderManager(subFolderFilesLoader,null,parentId.getResourceId(), -1,true,true);

                        }

                        if (headerSize > 0) {
                            loadHeaderFiles(folderNameHeaderList.get(headerSize - 1));
                        }

                    } else
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments newParseBreadCrumbs 1:" + count+":"+size+":"+headerSize+":"+parentId.getName()+":"+parentId.getResType());
                }
            }
        }
    }

    /**
     * Caches the first private space only when the fetch succeeded with a non-empty list; an error
     * leaves any earlier cache in place.
     */
    @Override
    public void onPrivateSpaceFetch(List<PrivateSpace> list, boolean isError) {
        if(!isError && list != null && !list.isEmpty()) {
            privateSpaceObject = list.get(0);
        }
    }

    /**
     * It is to check the data in the DB. If data are exist will load data from the DB otherwise will call API.
     *
     * @param itemType
     * @param dbID
     * @param fileID
     * @param currentPaginationID
     * @param isFolder
     * @param isShowAnimation
     */
    private void dbLoaderManager(int itemType,String dbID,String fileID,int currentPaginationID,boolean isFolder,boolean isShowAnimation) {
        // Workspace roots and sub-folders use the same rule. Online with no paging record for the
        // id, the data is fetched from the server. Otherwise the database loader restarts with the
        // bundle. isFolder destroys the previous loaders first so an old cursor cannot overwrite
        // the new level. A currentPaginationID above 0 is added to the bundle as item_type.
        switch(itemType){

           case wsParentFilesLoader:{

               if(isFolder) {
                   getLoaderManager().destroyLoader(wsParentFilesLoader);
               }
                Bundle wsParentFilesBundle = new Bundle();
                wsParentFilesBundle.putString("workspace_id",dbID);
                wsParentFilesBundle.putBoolean("is_move_copy_show_list",isShowAnimation);

               if(currentPaginationID > 0)
                wsParentFilesBundle.putInt("item_type",currentPaginationID);

                boolean canAPIFetch = APIFetchLoader.isPagingIDExists(dbID,"action_move_copy",currentPaginationID);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments dbLoaderManager PagingIDExists 1:"+canAPIFetch);
                if(NetworkUtil.isOnline() && !canAPIFetch)
                    getDataFromServer(wsParentFilesLoader,dbID,null,false);
                else
                    getLoaderManager().restartLoader(wsParentFilesLoader, wsParentFilesBundle, this);
            }
            break;

            case subFolderFilesLoader:{
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments dbLoaderManager subFolderFilesLoader:"+itemType+":"+dbID+":"+fileID);
                if(isFolder) {
                    getLoaderManager().destroyLoader(wsParentFilesLoader);
                    getLoaderManager().destroyLoader(subFolderFilesLoader);
                }

                Bundle subFolderFilesBundle = new Bundle();

                if(dbID != null)
                    subFolderFilesBundle.putString("workspace_id",dbID);

                subFolderFilesBundle.putBoolean("is_move_copy_show_list",isShowAnimation);
                subFolderFilesBundle.putString("docs_folder_id", fileID);
                boolean canAPIFetch = APIFetchLoader.isPagingIDExists(fileID,"action_move_copy",currentPaginationID);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments dbLoaderManager PagingIDExists 2:"+canAPIFetch);
                if(NetworkUtil.isOnline() && !canAPIFetch)
                    getDataFromServer(subFolderFilesLoader, dbID, fileID,false);
                else
                    getLoaderManager().restartLoader(subFolderFilesLoader, subFolderFilesBundle, this);
            }
            break;

            // In move mode with a known workspace, only role 1 loads the team's workspaces; roles
            // 2 and others do nothing. Copy mode, or no workspace, always loads them. The team id
            // comes from the original team, then the preferred team; with neither, a null bundle
            // makes onCreateLoader query workspaces of every team.
            case workSpaceLoader:{
                if (mWorkspaceObject != null && !isActionTypeCopy ){
                    switch (mWorkspaceObject.getRoleId()){
                        case 1: {
                            Bundle simpleContactBundle;
                            if(originalTeamObject != null) {
                                simpleContactBundle = new Bundle();
                                simpleContactBundle.putString("team_id", originalTeamObject.getId());
                            } else if(ZDocsPreference.instance.getPreferredTeamID() != null) {
                                simpleContactBundle = new Bundle();
                                simpleContactBundle.putString("team_id", ZDocsPreference.instance.getPreferredTeamID());
                            } else {
                                simpleContactBundle = null;
                            }
                            getLoaderManager().restartLoader(workSpaceLoader, simpleContactBundle, this);
                            getDataFromServer(workSpaceLoader,null,null,false);
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments dbLoaderManager workSpaceLoader Admin:"+itemType+":"+isActionTypeCopy);
                            break;
                        }
                        case 2:
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments dbLoaderManager workSpaceLoader Organizer:"+itemType+":"+isActionTypeCopy);
                            break;
                        default:
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments dbLoaderManager workSpaceLoader default:"+itemType+":"+isActionTypeCopy);
                            break;
                    }
                } else {
                    Bundle simpleContactBundle;
                    if(originalTeamObject != null) {
                        simpleContactBundle = new Bundle();
                        simpleContactBundle.putString("team_id", originalTeamObject.getId());
                    } else if(ZDocsPreference.instance.getPreferredTeamID() != null) {
                        simpleContactBundle = new Bundle();
                        simpleContactBundle.putString("team_id", ZDocsPreference.instance.getPreferredTeamID());
                    } else {
                        simpleContactBundle = null;
                    }
                    getLoaderManager().restartLoader(workSpaceLoader, simpleContactBundle, this);
                    getDataFromServer(workSpaceLoader,null,null,false);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments dbLoaderManager workSpaceLoader:"+itemType);
                }
            }
            break;


            // The server path passes no workspace id, because getDataFromServer resolves the
            // private space through getPrivateSpaceObject.
            case privateSpaceFolderFilesLoader:
            case 45:{

                Bundle simpleContactBundle = new Bundle();
                if(dbID != null)
                    simpleContactBundle.putString("workspace_id", dbID);

                if(fileID != null)
                    simpleContactBundle.putString("docs_folder_id", fileID);

                simpleContactBundle.putBoolean("is_move_copy_show_list",isShowAnimation);

                boolean canAPIFetch = APIFetchLoader.isPagingIDExists(dbID,"action_move_copy",currentPaginationID);
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments dbLoaderManager PagingIDExists 3:"+canAPIFetch);
                    if(NetworkUtil.isOnline() && !canAPIFetch)
                        getDataFromServer(privateSpaceFolderFilesLoader,null,fileID,false);
                    else
                        getLoaderManager().restartLoader(privateSpaceFolderFilesLoader, simpleContactBundle, this);
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments dbLoaderManager TYPE_TEAM_PRIVATE_FILES:"+itemType+":"+dbID);


            }
            break;

           // Shared files start both the database loader and the server fetch on every call. The
           // two paging checks are only logged.
           case privateSpaceSharedFilesLoader:
           case 46:{
                Bundle simpleContactBundle = new Bundle();
                boolean canAPIFetch = false;
                if(dbID != null) {
                    simpleContactBundle.putString("workspace_id", dbID);
                    canAPIFetch = APIFetchLoader.isPagingIDExists(dbID,"action_move_copy",currentPaginationID);
                }

                boolean canFolderAPIFetch = false;
                if(fileID != null) {
                    simpleContactBundle.putString("docs_folder_id", fileID);
                    canFolderAPIFetch = APIFetchLoader.isPagingIDExists(fileID,"action_move_copy",currentPaginationID);
                }
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments dbLoaderManager PagingIDExists 4:"+canAPIFetch+":"+canFolderAPIFetch);
                simpleContactBundle.putBoolean("is_move_copy_show_list",isShowAnimation);
                getLoaderManager().restartLoader(privateSpaceSharedFilesLoader, simpleContactBundle, this);
                getDataFromServer(privateSpaceSharedFilesLoader,null,fileID,false);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments dbLoaderManager TYPE_PRIVATE_SHARED_FILES:"+itemType+":"+dbID);
            }
            break;

            default:{
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments dbLoaderManager default:"+itemType);
            }
            break;
        }
    }

    /**
     * The default selection keeps folder rows with file_status at most 4 under the given parent.
     * Shared files instead match rows with a null parent. The workspace query is limited to rows
     * with is_partof above 0 and canCreateFiles 1, optionally for one team, and is copied into
     * bottomSheetBundle so the bottom sheet can use the same filter. Every cursor is wrapped with
     * its args. File loaders need non-null args, while the workspace and team loaders accept null.
     */
    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(final int id, final Bundle args) {

        android.net.Uri mUri = null ;
        String projection[] = null;
        String selection = "file_parent_id = ? AND file_type = ? and file_status <= 4";
        String[] selectionArgs = null;
        switch(id) {
            case wsParentFilesLoader:{
                String currentWorkspaceID = args.getString("workspace_id");
                projection = FilesLoader.filesProjection;
                mUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                selectionArgs = new String[]{currentWorkspaceID,"folder"};

                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onCreateLoader wsParentFilesLoader:"+originalEditionItemType+":"+editionType);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onCreateLoader wsParentFilesLoader selection:"+selection+":"+currentWorkspaceID);
            }
            break;

            case subFolderFilesLoader:{

                String folderID = args.getString("docs_folder_id");
                projection = FilesLoader.filesProjection;
                mUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                selectionArgs = new String[]{folderID,"folder"};
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onCreateLoader subFolderFilesLoader selection:"+selection+":"+folderID);
            }
            break;

            case privateSpaceFolderFilesLoader:{
                String docsPrivateSpaceID = args.getString("workspace_id");
                mUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                projection = FilesLoader.filesProjection;
                selectionArgs = new String[]{docsPrivateSpaceID,"folder"};
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onCreateLoader privateSpaceID:"+docsPrivateSpaceID);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onCreateLoader selection:"+selection);
            }
            break;

            case privateSpaceSharedFilesLoader:{
                String privateSpaceShareID = args.getString("workspace_id");
                mUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                projection = FilesLoader.filesProjection;
                selectionArgs = new String[]{"folder"};
                selection = "file_parent_id is null and file_type = ? and file_status <= 4";
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onCreateLoader shareTabLoader privateSpaceShareID:"+privateSpaceShareID);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onCreateLoader shareTabLoader selection:"+selection);
            }
            break;

            case workSpaceLoader: {
                projection = WorkSpaceLoader.workSpaceProjection;
                mUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_workspace_info");

                if (args != null && args.containsKey("team_id")) {
                    selection = "id = ? AND is_partof > ? AND canCreateFiles = 1 ";
                    selectionArgs = new String[]{args.getString("team_id"),"0"};
                }
                else {
                    selection = "is_partof > ? AND canCreateFiles = 1 ";
                    selectionArgs = new String[]{"0"};
                }

                bottomSheetBundle = new Bundle();
                bottomSheetBundle.putString("selection_string",selection);
                bottomSheetBundle.putStringArray("selection_string_arg",selectionArgs);

                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments onCreateLoader workSpaceLoader selection:" + selection);
            }
            break;

            case teamListLoader:{
                projection = TeamLoader.teamProjection;
                mUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_team_info");
                selection = null;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments onCreateLoader teamListLoader------");
            }
            break;

            default: {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onCreateLoader default:"+id);
                selection = null;
            }
            break;
        }

        CursorLoader cursorLoader = new CursorLoader(getContext(), mUri, projection, selection, selectionArgs, null) {
            @Override
            public Cursor loadInBackground() {
                return new CursorWithBundleData(super.loadInBackground(), args);
            }
        };
        return cursorLoader;
    }



    /**
     * Team rows are converted at once and appended to mTeamList. Workspace and file cursors are
     * converted through a Single on the io scheduler and delivered on the main thread. Workspaces
     * go to setWorkSpaceList as type 2, which can trigger the first-workspace auto-selection.
     * Files of every loader replace the adapter list.
     */
    @Override
    public void onLoadFinished(final android.support.v4.content.Loader<Cursor> loader, final Cursor data) {
        final int id = loader.getId();
        if (id == teamListLoader) {
            List mTeamObjectList = TeamLoader.getTeamInfoList(data);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments onLoadFinished teamLoader:"+id +":"+data.getCount()+":"+mTeamObjectList.size());
            mTeamList.addAll(mTeamObjectList);
        }else if (id == workSpaceLoader) {
            Single<ArrayList<Workspace>> singleObject = WorkSpaceLoader.getWorkSpaceListCallBack(data);
            singleObject.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<ArrayList<Workspace>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(ArrayList<Workspace> workspaces) {
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onLoadFinished workSpaceLoader 1:"+id +":"+data.getCount()+":"+workspaces.size());
                            setWorkSpaceList(workspaces,2);
                        }

                        @Override
                        public void onError(Throwable e) {
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onLoadFinished onError:"+e.toString());
                        }
                    });
        }  else {
            Single<ArrayList<Files>> singleObject = FilesLoader.getFilesListCallBack(data);
            singleObject.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<ArrayList<Files>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(ArrayList<Files> files) {
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onLoadFinished onSuccess:"+files.size());
                            switch (id) {
                                case wsParentFilesLoader:
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments onLoadFinished wsParentFilesLoader:" + id + ":" + data.getCount() + ":" + files.size());
                                    loadResourceInfoPage(files, 9,true);
                                    break;

                                case subFolderFilesLoader:
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments onLoadFinished subFolderFilesLoader:" + id + ":" + data.getCount() + ":" + files.size());
                                    loadResourceInfoPage(files, 10,true);
                                    break;

                                default:
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments onLoadFinished default:" + id + ":" + data.getCount() + ":" + files.size());
                                    loadResourceInfoPage(files, 12,true);
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onLoadFinished onError:"+e.toString());
                        }
                    });

        }
    }

    /**
     * Nothing holds the cursor after delivery, since onLoadFinished copies the rows into lists, so
     * there is nothing to release here.
     */
    @Override
    public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {

    }

    /**
     * Fetch the workspace from the server and query its folders
     */
    private void getWorkspaceFolderList(final String workSpaceID, final ZTeamDriveAPIConnector connector) {
        // Runs only online with a non-null id. The workspace is fetched first, and its files of
        // type folder are then queried, both on the io scheduler. On success the folders are
        // stored and shown, and a paging record is written under the workspace id with code 42. On
        // an error only the full-screen loader is hidden.
        if(NetworkUtil.isOnline() && workSpaceID != null) {
            showLottieLoaderView();
            Single.just(workSpaceID)
                    .flatMap(new Function<String, SingleSource<Workspace>>() {
                        @Override
                        public SingleSource<Workspace> apply(String workspaceID) throws Exception {
                            return Single.just((Workspace) connector.getWorkspaceStore().find(workspaceID).response);
                        }
                    })
                    .flatMap(new Function<Workspace, SingleSource<List<Files>>>() {
                        @Override
                        public SingleSource<List<Files>> apply(Workspace workspace) throws Exception {
                            QueryCriteria queryCriteria = new QueryCriteria();
                            List<String> filterTypeList = new ArrayList<>();
                            List<String> filterValueList = new ArrayList<>();
                            filterTypeList.add("type");
                            filterValueList.add("folder");
                            queryCriteria.setFilterType(filterTypeList);
                            queryCriteria.setFilterValue(filterValueList);
                            return Single.<List<Files>>just((List) connector.getStore(workspace).findAll("files", queryCriteria).response);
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
                        public void onSuccess(List<Files> foldersList) {
                            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyFragments getWorkspaceFolderList foldersList:"+foldersList.size());
                            FilesLoader.insertFilesList(foldersList);
                            loadResourceInfoPage(foldersList,4,false);
                            APIFetchLoader.insertApiFetchID(workSpaceID,"action_move_copy",42);
                        }

                        @Override
                        public void onError(Throwable e) {
                            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MoveCopyFragments getWorkspaceFolderList onError:"+workSpaceID+":"+e.toString());
                            simpleLoaderView.setVisibility(View.GONE);
                        }
                    });
        }
    }


    /**
     * Adapter callbacks: the adapter asks for the empty view or for the list view, and each maps
     * onto the matching state method.
     */
    @Override
    public void onShowLottieNoFilesView(int currentViewId) {
        showLottieNoFilesView(3);
    }

    @Override
    public void onShowMoveCopyRecyclerView() {
        showMoveCopyRecyclerView(10);
    }


    /**
     * show Team Folders Bottom Sheet [ Cards]
     */
    private void showTeamFoldersListBottomSheet() {
        // Edition 1 forces the copy flag for editions 5002 and 5003 and otherwise follows
        // isActionTypeCopy. It opens sheet type 1203 with the current selection and the workspace
        // query saved in bottomSheetBundle. Edition 3 passes a false copy flag and
        // mWorkspaceObject. Edition 2 opens nothing. A choice returns through
        // onBottomSheetItemClicked with type 1203.
        WorkDriveBottomSheet workDriveBottomSheet = null;
        switch (mUserEditionType){
            case 2:
                PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments showTeamFoldersListBottomSheet PERSONAL_EDITION---------");
                break;


            case 1:
                boolean isCopyFlag = false;

                switch ((int)editionType){
                    case 5001:
                        isCopyFlag = isActionTypeCopy;
                        break;

                    case 5003:
                        isCopyFlag = true;
                        break;

                    case 5002:
                        isCopyFlag = true;
                        break;

                       default:
                            isCopyFlag = isActionTypeCopy;
                            break;

                }

                PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments showTeamFoldersListBottomSheet TEAM_EDITION:"+isCopyFlag);

                workDriveBottomSheet =  new WorkDriveBottomSheet(isCopyFlag,false,mUserEditionType,1203,isMoveCopyAction?1222:1221,null,mTeamCurrentObject,bottomSheetBundle);
                workDriveBottomSheet.setBottomSheetObjectClickListener(MoveCopyFragment.this);
                workDriveBottomSheet.show(getFragmentManager(),getResources().getString(R.string.work_drive_app_name));
                break;
            case 3:
                PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments showTeamFoldersListBottomSheet ENTERPRISE_EDITION---------");
                workDriveBottomSheet =  new WorkDriveBottomSheet(false,false,mUserEditionType,1203,isMoveCopyAction?1222:1221,null, mWorkspaceObject,bottomSheetBundle);
                workDriveBottomSheet.setBottomSheetObjectClickListener(MoveCopyFragment.this);
                workDriveBottomSheet.show(getFragmentManager(),getResources().getString(R.string.work_drive_app_name));
                break;



            default:
                PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments showTeamFoldersListBottomSheet default---------");
                break;
        }
    }

    /**
     * show the Team List Bottom Sheet
     */
    private void showTeamListBottomSheet(){
        // The copy flag follows the same edition rule as the team-folder sheet. This sheet has
        // type 1201 and no query bundle.
        boolean isCopyFlag = false;

        switch ((int)editionType){
            case 5001:
                isCopyFlag = isActionTypeCopy;
                break;

            case 5003:
                isCopyFlag = true;
                break;

            case 5002:
                isCopyFlag = true;
                break;

            default:
                isCopyFlag = isActionTypeCopy;
                break;

        }

        if(mTeamCurrentObject != null)
            PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments showTeamListBottomSheet:"+isActionTypeCopy+":"+mTeamCurrentObject);
        else
            PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments showTeamListBottomSheet NULL:"+isActionTypeCopy);

        WorkDriveBottomSheet workDriveBottomSheet =  new WorkDriveBottomSheet(isCopyFlag,false,mUserEditionType,1201,isMoveCopyAction?1222:1221,null,mTeamCurrentObject,null);
        workDriveBottomSheet.setBottomSheetObjectClickListener(MoveCopyFragment.this);
        workDriveBottomSheet.show(getFragmentManager(),getResources().getString(R.string.work_drive_app_name));
    }

    /**
     * Show the Organization WorkSpaces BottomSheet [CARDS]
     */
    private void showOrgFoldersListBottomSheet(){
        // Organisation folders use sheet type 1202 and pass isActionTypeCopy directly, without the
        // edition override.
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments showOrgFoldersListBottomSheet---------");
        WorkDriveBottomSheet workDriveBottomSheet =  new WorkDriveBottomSheet(isActionTypeCopy,false,mUserEditionType,1202,isMoveCopyAction?1222:1221,null,mTeamCurrentObject,null);
        workDriveBottomSheet.setBottomSheetObjectClickListener(MoveCopyFragment.this);
        workDriveBottomSheet.show(getFragmentManager(),getResources().getString(R.string.work_drive_app_name));

    }

    @Override
    public void onBottomSheetItemClicked(int position,int itemType,Object object){
         // The object is stored as the new selection for types 1201 and 1202. A team resets the
         // path and workspace list, fetches that team's workspaces when no paging record exists,
         // and always restarts the database loader for it. That load reaches setWorkSpaceValues
         // and, once moveCopyFlag is set, opens the first workspace. A workspace opens its root
         // directly.
         if(object != null) {
            PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments onBottomSheetItemClicked:" + position+":"+itemType);

            switch (itemType) {
                case 1201:
                case 1202:
                    mTeamCurrentObject = (T) object;

                    if(object instanceof Team) {
                        if(!folderNameHeaderList.isEmpty())
                            clearNavigationList();
                        if(mWorkSpaceObjectList != null)
                            mWorkSpaceObjectList.clear();

                        setTeamFolderText(13,true,true,"");
                        currentTeamObject = (Team) object;
                        if(currentTeamObject != null){
                            boolean isPagingIDExists = APIFetchLoader.isPagingIDExists(currentTeamObject.getId(),"action_move_copy", 3);
                            if(!isPagingIDExists && NetworkUtil.isOnline()) {
                                showLottieLoaderView();
                                getDataFromServer(workSpaceLoader, currentTeamObject.getId(), null, false);
                            }
                            Bundle simpleContactBundle = new Bundle();
                            simpleContactBundle.putString("team_id", currentTeamObject.getId());
                            getLoaderManager().restartLoader(workSpaceLoader,simpleContactBundle, this);
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments onBottomSheetItemClicked TEAM_LIST Team:"+isPagingIDExists+":" +currentTeamObject.name+":"+currentTeamObject.isPreferred+":"+currentTeamObject.getId());
                        }
                    } else if(object instanceof Workspace) {
                        onBottomSheetWorkspaceObjectSelected((Workspace) object);
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments onBottomSheetItemClicked TEAM_LIST Workspace:" + ((Workspace)object).name);
                    } else if (object instanceof PrivateSpaceObjectModel) {
                        // A private-space model becomes the destination: the path is cleared and
                        // its id becomes the current workspace. The folder is reset to "-1" only
                        // once moveCopyFlag is set. The level is loaded with its item type, and
                        // the toolbar title is derived from the state. For shared-with-me (46),
                        // the create-folder rule is applied again 1000 ms later through the
                        // Handler created here.
                        mPrivateSpaceModel = (PrivateSpaceObjectModel) object;
                        mTeamCurrentObject = (T) object;
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments onBottomSheetItemClicked TEAM_LIST PrivateSpaceObjectModel:" + mPrivateSpaceModel.getPrivateSpaceName());

                        if(!folderNameHeaderList.isEmpty())
                            clearNavigationList();

                        folderNameHeaderList.clear();
                        currentWorkspaceID = mPrivateSpaceModel.getPrivateSpaceID();

                        if(moveCopyFlag)
                           currentFolderID = "-1";

                        dbLoaderManager(mPrivateSpaceModel.getIntItemType(),mPrivateSpaceModel.getPrivateSpaceID(),null,mPrivateSpaceModel.getIntItemType(),true,true);
                        changedEditionItemType = mPrivateSpaceModel.getIntItemType();
                        setTeamFolderText(14,true,true,null);

                        if(changedEditionItemType == 46) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    checkCreateFolderFAB(changedEditionItemType, 1);
                                }
                            }, 1000);
                        }

                    }
                    break;

                case 1203:

                    // For edition 1 the path is reset, and a workspace or private-space model
                    // becomes the destination; shared-with-me (46) hides the create-folder button.
                    // Edition 3 accepts only workspaces. For edition 2 the click is only logged.
                    switch (mUserEditionType){
                        case 1:

                            currentFileObject = null;
                            loadHeaderFiles("-1");
                            if (object instanceof Workspace) {
                                Workspace currentWorkspaceObject = (Workspace) object;
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments onBottomSheetItemClicked TEAM_FOLDER_LIST Workspace:" + currentWorkspaceObject.name);
                                mTeamCurrentObject = (T) object;
                                onBottomSheetWorkspaceObjectSelected(currentWorkspaceObject);

                            } else if (object instanceof PrivateSpaceObjectModel) {
                                folderNameHeaderList.clear();
                                mPrivateSpaceModel = (PrivateSpaceObjectModel) object;
                                mTeamCurrentObject = (T) object;
                                currentWorkspaceID = mPrivateSpaceModel.getPrivateSpaceID();
                                currentFolderID = "-1";

                                dbLoaderManager(mPrivateSpaceModel.getIntItemType(),mPrivateSpaceModel.getPrivateSpaceID(),null,mPrivateSpaceModel.getIntItemType(),true,true);
                                changedEditionItemType = mPrivateSpaceModel.getIntItemType();
                                if(mPrivateSpaceModel.getIntItemType() == 46) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyListFragment dbLoaderManager wsParentFilesLoader 5 visibleCreateFolderMenu 1:" + mPrivateSpaceModel.getIntItemType());
                                    floatingActionButton.hide();
                                } else {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyListFragment dbLoaderManager wsParentFilesLoader 5 visibleCreateFolderMenu 2:" + mPrivateSpaceModel.getIntItemType());
                                    floatingActionButton.show();
                                }
                                setTeamFolderText(15,true,true,null);
                            }
                            break;

                        case 3:
                            if (object instanceof Workspace) {
                                Workspace currentWorkspaceObject = (Workspace) object;
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments onBottomSheetItemClicked TEAM_FOLDER_LIST Workspace:" + currentWorkspaceObject.name);
                                onBottomSheetWorkspaceObjectSelected(currentWorkspaceObject);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments onBottomSheetItemClicked TEAM_FOLDER_LIST Else:" +object);
                            }

                            break;

                        case 2:
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onBottomSheetItemClicked PERSONAL_EDITION------");
                            break;

                        default:
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MoveCopyFragments onBottomSheetItemClicked Else------");
                        break;
                    }

                    break;
                default:
                    break;
            }
        }
        else
            PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check MoveCopyFragments onBottomSheetItemClicked NULL:" + position+":"+itemType);

        // Runs for every click, null object included, so the action text always reflects the
        // destination after the sheet closes.
        checkMoveCopyButton();
    }

    /**
     * Get the The Folder List from the WorkSpace Object
     * @param workspaceInfo
     */
    private void onBottomSheetWorkspaceObjectSelected(Workspace workspaceInfo){
        // Makes the workspace the destination with item type 2. It clears the path, resets the
        // folder to the root "-1", loads the root folders with the earlier loaders destroyed and
        // derives the toolbar title. workspaceInfo is dereferenced for logging before the null
        // check, so callers pass a non-null workspace.
        changedEditionItemType = 2;
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments workspaceSelectedListener workspaceInfo getWorkspaceObject:" + workspaceInfo.name+":"+workspaceInfo.getWorkspaceId());
        if (workspaceInfo != null) {
            folderNameHeaderList.clear();
            currentWorkspaceID = workspaceInfo.getWorkspaceId();
            currentFolderID = "-1";
            mWorkspaceObject = workspaceInfo;
            dbLoaderManager(wsParentFilesLoader, currentWorkspaceID, null, -1, true, true);
            setTeamFolderText(16,true,true,null);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyFragments workspaceSelectedListener Workspace is NULL--------");
        }

    }

    /**
     * This and the remaining overrides satisfy the implemented listener interfaces and have empty
     * bodies.
     */
    @Override
    public void onHideRefreshLoader(int itemType) {

    }

    @Override
    public void isToShowLoadingUI(boolean isHidden) {

    }

    @Override
    public void onLoadTeamsList(@NotNull List list, boolean isFromDB) {

    }

    @Override
    public void onLoadTeamFolderList(@NotNull List list, @NotNull Team team, boolean isFromDB) {

    }

    @Override
    public void onPrivateSpaceRootFolderClicked(String s, PrivateSpace privateSpace, Files files) {

    }

    @Override
    public void onDocumentSelected(@Nullable Object o, @NotNull String s, @NotNull String s1, int i) {

    }

    @Override
    public void onQueryServer() {

    }
}
