package com.zoho.work.drive.fragments;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.adapters.MoveCopyListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMoveCopyListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.model.PrivateSpaceObjectModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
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
import java.util.ArrayList;
import java.util.List;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.utils.ImageUtils;
import io.reactivex.functions.Consumer;
import java.lang.reflect.Field;
import java.util.Locale;
import android.graphics.drawable.Drawable;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.utils.DocsRoleUtils;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.utils.NetworkUtil;
import android.content.DialogInterface;
import android.widget.EditText;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.utils.DisplayUtils;
import android.content.Intent;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler;
import java.io.Serializable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;
import com.zoho.work.drive.bottomsheets.WorkDriveBottomSheet;

/**
 * T is only the static type of the navigation-state fields, which at runtime hold a Workspace,
 * Files, Team or PrivateSpaceObjectModel. Every assignment is an unchecked cast, so the code tests
 * the real type with instanceof before each use. Many interface methods near the end have empty or
 * log-only bodies; the callbacks that do work are onSuccessAPIObjectList, onSubFolderClicked,
 * onBottomSheetItemClicked and the two adapter display callbacks.
 */
public class NewMoveCopyFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IMoveCopyListener, IDocsApiResponseListener, IPrivateSpaceListener, IFolderNavigationListener, ILottieAnimationListener, IWDBottomSheetListener {

    private RecyclerView mRecyclerView;
    private MoveCopyListAdapter mMoveCopyListAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private HeaderTextView moveCopyDocumentName;
    private HeaderTextView moveCopyTXT;
    private CardView moveCopyBottomView;
    private RelativeLayout simpleLoaderView;
    private RelativeLayout lottieNoFilesLayout;
    private LottieAnimationView animationScreen;
    private ImageView moveCopyTeamImageView;
    private ImageView moveCopyWorkSpaceImageView;
    private FloatingActionButton floatingActionButton;
    private TextView toolbarWorkSpaceTitleTXT;
    private LinearLayout toolbarTeamFolderLayout;

    private LinearLayout folderNavigationLayout;
    private RecyclerView folderNavigationRecyclerView;
    private FolderNavigationAdapter folderNavigationAdapter;
    /**
     * Holds resource IDs, not display names: parseBreadCrumbsList adds each breadcrumb ID that
     * passes DocsRoleUtils.isToAddBreadCrumbs, and onSubFolderClicked adds the opened folder's ID
     * through loadHeaderFiles. The same list object is handed to FolderNavigationAdapter, so
     * clearing it empties the navigation row.
     */
    private ArrayList<String> folderNameHeaderList = new ArrayList<>();

    private ArrayList<T> mWorkSpaceObjectList = null;
    /**
     * The files being moved or copied. It comes from the docs_file_list argument or is built in
     * doBreadCrumbsAPI from the fetched file. doMoveCopyApiCall iterates it, and callMainActivity
     * returns it in the result bundle.
     */
    private List<Files> mFileOriginalList = null;

    /**
     * Resource ID of the file whose breadcrumbs set the starting location for move and copy. When
     * the docs_file_id argument is absent, onCreate takes it from the first entry of
     * docs_file_list.
     */
    private String originalFileID = null;
    /**
     * Parent ID from the arguments. For the pick action types it decides where browsing starts,
     * and it is passed back unchanged as the third argument of onDocumentSelected.
     */
    private String originalParentID = null;

    /**
     * Written only by doMoveCopyApiCall from the current parent object. It keeps its old value
     * when the current parent is of a kind that method does not map, such as a Team.
     */
    private String destParentId = null;

    /**
     * Set when the last breadcrumb entry is a workspace. createNewFolder compares a new folder's
     * library ID with it to decide whether the caller must reload its list.
     */
    private String mOriginalTeamFolderID;

    /**
     * Records the kind of the last bottom-sheet pick: 2 for a team folder, or the item type of a
     * private-space entry (45 or 46). After a successful move it is passed to
     * FilesLoader.updateTableMoveList.
     */
    private int changedEditionItemType = -1;
    /**
     * Read from wd_file_action_type. 1221 is move and 1222 is copy; 1223 and 1225 label the button
     * pick_your_team_folder and only return the chosen folder. The value decides the button text,
     * the button-enable rules, which team folders open first and what tapping the button does. It
     * stays -1 when the argument is missing.
     */
    private int fileActionType = -1;

    /**
     * Filled once by getPrivateSpaceObject from the local private-space table. After the first
     * non-null result it is never looked up again.
     */
    private PrivateSpace privateSpaceObject = null;

    /**
     * The file fetched in doBreadCrumbsAPI. It supplies the single-file name label and is pushed
     * into the adapter with updateOriginalFileObject after the adapter already exists.
     */
    private Files originalFileObject = null;
    /**
     * The subfolder currently opened. getSubFolderPagination compares against it so that a page
     * arriving for a folder the user has left is dropped; clearNavigationList resets it to null.
     */
    private Files currentFileObject = null;

    /**
     * The team folder whose contents are listed. onTeamFolderFilesList reads its capabilities for
     * the FAB, and getTeamFolderPagination stops when a page belongs to a different team folder.
     */
    private Workspace mWorkspaceObject = null;
    /**
     * The team folder the files started in, set only by a breadcrumb-driven team-folder load.
     * isOriginalFilesIsFromOrganizerRoleTeamFolder checks its role.
     */
    private Workspace mOriginalTeamFolderObject = null;

    /**
     * The team found in the breadcrumbs or picked in the team sheet. Its ID becomes the selection
     * argument of the team-folder bottom sheet.
     */
    private Team currentTeamObject = null;

    /**
     * True from the moment a move or copy request is sent until onSuccessAPIObjectList handles the
     * result. While it is true, the navigation home button does nothing, so the list cannot be
     * reloaded mid-request.
     */
    private boolean moveCopyApiInitiated = false;
    /**
     * True when the starting team folder belongs to the enterprise. A move then shows a
     * team-folder icon, and the team image opens the org-folders sheet instead of the team list.
     */
    private boolean isFromOrgFolder = false;
    /**
     * From the arguments. Together with a move or copy action, it makes the breadcrumb parsers
     * look for a SOFTLINK entry to detect a Shared with me origin.
     */
    private boolean isFromPrivateSpaceList = false;

    /**
     * Where the files currently live. Only loads started with isFromBreadCrumbs set it.
     * checkMoveCopyButton compares it with mCurrentParentObject to disable moving into the same
     * folder.
     */
    private T mOriginalParentObject = null;
    /**
     * The folder on screen. Each loader sets it when its first step resolves, and
     * doMoveCopyApiCall and the pick branch of onClick use it as the destination.
     */
    private T mCurrentParentObject = null;
    /**
     * The entry highlighted when the team list or org-folder sheet opens.
     */
    private T mTeamBottomSheetCurrentObject;
    /**
     * The root (team folder, My Folders or Shared with me) picked for the toolbar sheet. The home
     * button reloads this root, and checkMoveCopyButton reads it for the pick action types.
     */
    private T mTeamFolderBottomSheetCurrentObject;

    /**
     * Edition from preferences; per the comment in loadSelectedObjectRootItem, 1 is personal, 2
     * team and 3 enterprise. It is read in onCreate before any view is built, because view setup
     * and every loader branch on it.
     */
    private int mUserEditionType = -1;

    private IWDBottomSheetListener mIWDBottomSheetListener;

    /**
     * Selection filter handed to the team-folder sheet. It is only ever reassigned, never reset,
     * so a call to showTeamFoldersBottomSheet where no branch builds a new filter reuses the
     * previous one, or null.
     */
    private Bundle bottomSheetBundle = null;

    private PrivateSpaceObjectModel mMyFoldersObject = null;
    private PrivateSpaceObjectModel mSharedWithMeObject = null;

    /**
     * Mirrors the last checkFAB decision. The scroll listener and showMoveCopyBottomView only
     * bring the FAB back when it is true.
     */
    private boolean isFABShown = false;

    /**
     * Cached team-folder rows from the current load, kept so that the team-folder onError can
     * still show them when the server call fails. It is nulled after each render and after an
     * error.
     */
    private List<Files> mTeamFolderFilesList =  null;

    /**
     * Workspace resolved in the first step of getTeamFolderFilesList. A later step of the same
     * chain uses it to build the server store, since that step only receives the cached list.
     */
    private Workspace tempWorkspaceObject = null;

    /**
     * Private space resolved in the first step of the private-space and Shared with me loaders,
     * used by their server step. Both loaders reset it to null in onSuccess and onError.
     */
    private PrivateSpace tempPrivateSpaceObject = null;
    /**
     * Set to true when the database stage of a load has already rendered the list and updated the
     * button and FAB. The final server stage then skips those updates, and every loader resets the
     * flag at its end.
     */
    private boolean tempFABFlag = false;

    /**
     * Set once a folder created here lands in the original team folder. It is returned as
     * is_to_reload_list so the caller knows to refresh.
     */
    private boolean isFolderCreatedInTeamFolder = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the arguments and before any view exists, because initViews and all loaders
        // switch on the edition.
        mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
        // Each key is read only when present, so missing keys leave the defaults: -1 for the
        // action type and null for IDs and the list.
        if (getArguments() != null) {
            if (getArguments().containsKey("wd_file_action_type")) {
                fileActionType = getArguments().getInt("wd_file_action_type");
            }

            if (getArguments().containsKey("docs_file_id")) {
                originalFileID = getArguments().getString("docs_file_id");
            }

            if (getArguments().containsKey("docs_parent_id")) {
                originalParentID = getArguments().getString("docs_parent_id");
            }

            if (getArguments().containsKey("docs_file_list")) {

                // Unchecked cast of the serializable extra; a list of any other element type would
                // only fail later, when an element is used as Files.
                mFileOriginalList = (List<Files>) getArguments().getSerializable("docs_file_list");

                // Only when no explicit file ID was passed, the first listed file's resource ID
                // becomes the original ID. An empty or null list leaves it null.
                if(originalFileID == null){
                    if (mFileOriginalList != null && mFileOriginalList.size() > 0) {
                        originalFileID = mFileOriginalList.get(0).getResourceId();
                    }
                }
            }

            if (getArguments().containsKey("is_from_private_space_list")) {
                isFromPrivateSpaceList = getArguments().getBoolean("is_from_private_space_list");
            }
        }
    }

    /**
     * Raw-typed factory; all arguments are read later in onCreate, so the bundle must carry the
     * keys listed there.
     */
    public static NewMoveCopyFragment newInstance(Bundle args) {
        NewMoveCopyFragment fragment = new NewMoveCopyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null listener is ignored and the previous one kept. For action types 1223 and 1225 the tap
     * on the action text only reports through this listener.
     */
    public void setObjectSelectedListener(IWDBottomSheetListener listener) {
        if (listener != null) {
            mIWDBottomSheetListener = listener;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts the analytics screen timer that onDestroyView ends with the same canonical class
        // name.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(this.getClass().getCanonicalName());
        setHasOptionsMenu(true);
        Window window = requireActivity().getWindow();
        // On Android, setStatusBarColor only takes effect when the translucent-status flag is
        // cleared and system-bar background drawing is enabled, so both flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (getActivity() != null) {
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        }
        return inflater.inflate(R.layout.enterprise_move_copy_main_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must exist before any loader runs, because the loaders write to the list, loader
        // and toolbar views.
        initViews(view);
        // Move and copy both start from the original file's breadcrumbs. The pick types try the
        // sources in order: a workspace whose ID equals the parent, a file object from the
        // arguments, the private-space root, then a server lookup of the parent ID. An
        // unrecognised action type starts no load.
        switch (fileActionType) {
            case 1221:
                doBreadCrumbsAPI(originalFileID);
                break;
            case 1222:
                doBreadCrumbsAPI(originalFileID);
                break;
            case 1223:
            case 1225:
                Workspace tempWorkspaceObject = null;
                Files tempFilesObject = null;
                if (getArguments() != null) {
                    if (getArguments().containsKey("workspace_object")) {
                        tempWorkspaceObject = (Workspace) getArguments().getSerializable("workspace_object");
                    }

                    if (getArguments().containsKey("docs_file_object")) {
                        tempFilesObject = (Files) getArguments().getSerializable("docs_file_object");
                    }
                }
                // A workspace object whose ID matches the parent means the parent is the team
                // folder root itself, so the team-folder path is taken.
                if (tempWorkspaceObject != null && tempWorkspaceObject.getWorkspaceId().equalsIgnoreCase(originalParentID)) {
                    getTeamFolderObject(originalParentID);
                } else if (tempFilesObject != null) {
                    doBreadCrumbsAPI(tempFilesObject.getResourceId());
                } else if (ZDocsPreference.instance.getPrivateSpaceID() != null && originalParentID != null && originalParentID.equalsIgnoreCase(ZDocsPreference.instance.getPrivateSpaceID())){
                    getPrivateSpaceFilesList(ZDocsPreference.instance.getPrivateSpaceID(), true, false);
                } else if (originalParentID != null){
                    // Otherwise the parent's kind is unknown, so it is fetched from the server to
                    // decide.
                    checkParentIDIsFile(originalParentID);
                }
                break;
        }
    }

    /**
     * Fetches the resource with this ID on the io scheduler. A workspace type sends it down the
     * team-folder path; any other type starts breadcrumbs from that resource, so the listing opens
     * at the place its own breadcrumbs end. A null result does nothing further.
     */
    private void checkParentIDIsFile(String originalParentID){

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                Single.just(originalParentID).flatMap(new Function<String, SingleSource<Files>>() {
                    @Override
                    public SingleSource<Files> apply(String fileID) throws Exception {
                        return Single.just(teamDriveAPIConnector.getFileStore().find(fileID).response);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {

                    @Override
                    public void onSubscribe(Disposable disposableT) {
                        // Disposables go into the activity-wide composite so the request is
                        // disposed with the activity rather than with this fragment.
                        BaseActivity.compositeDisposable.add(disposableT);
                    }

                    @Override
                    public void onSuccess(Files files) {
                        if (files != null) {
                            if(files.getType() != null && files.getType().equalsIgnoreCase("workspace")){
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment checkParentIDIsFile onSuccess WS:"+files.name+":"+files.getResourceId()+":"+files.getParentId());
                                getTeamFolderObject(originalParentID);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment checkParentIDIsFile onSuccess File:"+files.name+":"+files.getType()+":"+files.getResourceId()+":"+originalParentID);
                                doBreadCrumbsAPI(files.getResourceId());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NewMoveCopyFragment checkParentIDIsFile onError:"+throwable.toString());
                        // The error path only hides the loader and checks the token; no message is
                        // shown here.
                        hideOnlySimpleLoader();
                        if (throwable instanceof SDKException) {
                            SDKException e = (SDKException) throwable;
                            DocsSdkApiFetch.validatingOAuthToken(e);
                        }
                    }
                });
            }
        });

    }

    /**
     * Resolves a team folder and opens its contents as the starting location. The paging check
     * (type 9) runs on the calling thread before subscribing. After opening, the toolbar label
     * depends on whether the ID equals the enterprise ID (org folder, code 3) or the preferred
     * team ID (code 4).
     */
    private void getTeamFolderObject(String originalParentID) {
        // True when this team folder was already fetched for this screen, in which case the local
        // copy is used instead of a server call.
        boolean isExists = APIFetchLoader.isPagingIDExists(originalParentID, "action_move_copy", 9);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getTeamFolderObject PagingIDExists:"+isExists+":"+originalParentID);

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                String teamFolderID = originalParentID;
                Single.just(teamFolderID).flatMap(new Function<String, SingleSource<Workspace>>() {
                    @Override
                    public SingleSource<Workspace> apply(String id) throws Exception {
                        // Reuse the locally stored team folder when it was already paged in
                        if (isExists) {
                            return Single.just(getWorkSpaceObject(teamFolderID));
                        }
                        return Single.just(teamDriveAPIConnector.getWorkspaceStore().find(id).response);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Workspace>() {
                    @Override
                    public void onSubscribe(Disposable disposableT) {
                        BaseActivity.compositeDisposable.add(disposableT);
                    }

                    @Override
                    public void onSuccess(Workspace workspaceObject) {
                        if (workspaceObject != null){
                            // isFromBreadCrumbs is true, so the opened team folder also becomes
                            // the original parent and the Move button treats it as the current
                            // location of the files.
                            getTeamFolderFilesList(workspaceObject.getWorkspaceId(), true, false, false);
                            // Compared with the requested ID, not the loaded workspace, so this
                            // branch applies when the caller passed the enterprise ID itself.
                            if (ZDocsUserPreference.instance.getEnterpriseID() != null && teamFolderID.equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())) {
                                isFromOrgFolder = true;
                                mTeamFolderBottomSheetCurrentObject = (T) getWorkSpaceObject(teamFolderID);
                                // The database lookup can return null, in which case the label is
                                // left as is for the org case.
                                if (mTeamFolderBottomSheetCurrentObject != null && mTeamFolderBottomSheetCurrentObject instanceof Workspace) {
                                    setTeamFolderText(3, false, true, ((Workspace) mTeamFolderBottomSheetCurrentObject).name, null, -1);
                                }
                            } else if (ZDocsPreference.instance.getPreferredTeamID() != null && teamFolderID.equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                                isFromOrgFolder = false;
                                mTeamFolderBottomSheetCurrentObject = (T) getWorkSpaceObject(teamFolderID);
                                if (mTeamFolderBottomSheetCurrentObject != null && mTeamFolderBottomSheetCurrentObject instanceof Workspace) {
                                    setTeamFolderText(4, false, true, ((Workspace) mTeamFolderBottomSheetCurrentObject).name, null, -1);
                                } else {
                                    // For the preferred team with no stored workspace, the label
                                    // is shown with an empty name; setTeamFolderText then keeps
                                    // the previous text.
                                    setTeamFolderText(4, false, true, "", null, -1);
                                }

                            } else {
                                isFromOrgFolder = false;
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NewMoveCopyFragment getTeamFolderObject onError:"+throwable.toString());
                        // The callback can arrive after the fragment is detached; resources and
                        // views are touched only while it is added.
                        if (isAdded()) {
                            hideOnlySimpleLoader();
                            showToastMessage(14, getResources().getString(R.string.went_wrong));
                            showLottieNoFilesView(View.GONE);
                            hideMoveButton(false);
                        }
                        if (throwable instanceof SDKException) {
                            SDKException e = (SDKException) throwable;
                            DocsSdkApiFetch.validatingOAuthToken(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Wires all views in an order later code relies on: the swipe layout and Lottie view from
     * setRefreshLayout, and the toolbar views from setActionBarLayout, must exist before any show
     * or label method runs, and the button text must be set before checkMoveCopyButton colours it.
     */
    private void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // Vertical list of candidate destination folders.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        if (getContext() != null) {
            mRecyclerView.addItemDecoration(new RecyclerViewDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }

        // Runs inside onViewCreated, where isAdded is already true, so the scroll listener is
        // attached.
        initRecyclerScrolling();

        folderNavigationLayout = view.findViewById(R.id.folder_navigation_layout);

        moveCopyDocumentName = view.findViewById(R.id.move_copy_document_name);
        moveCopyTXT = view.findViewById(R.id.move_copy_txt);
        HeaderTextView moveCopyCancelView = view.findViewById(R.id.move_copy_cancel);
        moveCopyBottomView = view.findViewById(R.id.move_copy_card_view);
        simpleLoaderView = view.findViewById(R.id.simple_loader_view_layout);
        lottieNoFilesLayout = view.findViewById(R.id.no_files_view_layout);

        moveCopyTeamImageView = view.findViewById(R.id.move_copy_team_image_view);
        moveCopyWorkSpaceImageView = view.findViewById(R.id.toolbar_workspace_image_view);

        floatingActionButton = view.findViewById(R.id.create_folder_fab);
        floatingActionButton.setOnClickListener(this);

        moveCopyTXT.setOnClickListener(this);
        moveCopyCancelView.setOnClickListener(this);

        // Only the enterprise edition shows the team selector image. Both images start grey and
        // are tinted white once setTeamFolderText shows a selected root.
        switch (mUserEditionType){
            case 1:
            case 2:
                moveCopyTeamImageView.setVisibility(View.GONE);
                break;
            case 3:
                moveCopyTeamImageView.setVisibility(View.VISIBLE);
                moveCopyTeamImageView.setOnClickListener(this);
                setImageViewLint(moveCopyTeamImageView, R.color.grey_color_text1);
                setImageViewLint(moveCopyWorkSpaceImageView, R.color.grey_color_text1);
                break;
        }

        showMoveCopyBottomView();
        setActionBarLayout(view);
        setRefreshLayout(view);

        // The adapter is created once per fragment instance; when the view is rebuilt, the
        // existing adapter and its rows are reattached to the new list.
        if (mMoveCopyListAdapter == null) {
            // originalFileObject is normally still null here; doBreadCrumbsAPI pushes the fetched
            // file into the adapter later.
            mMoveCopyListAdapter = new MoveCopyListAdapter(getActivity(), originalFileObject, mFileOriginalList, fileActionType);
        }
        mMoveCopyListAdapter.setFolderNavigationListener(this);
        mMoveCopyListAdapter.setLottieAnimationListener(this);

        mRecyclerView.setAdapter(mMoveCopyListAdapter);

        initFolderNavigation(view);
        // The action text doubles as the confirm button, so its label follows the action type.
        switch (fileActionType) {
            case 1221:
                moveCopyTXT.setText(getResources().getString(R.string.move_option));
                break;
            case 1222:
                moveCopyTXT.setText(getResources().getString(R.string.bottom_sheet_make_a_copy));
                break;
            case 1223:
            case 1225:
                moveCopyTXT.setText(getResources().getString(R.string.pick_your_team_folder));
                break;
            default:
                moveCopyTXT.setText(getResources().getString(R.string.work_drive_app_name));
                break;
        }
        setDocumentNameText();
        // Initial state with no location loaded: for move both parent objects are null, so the
        // button starts enabled, and copy and pick are enabled as well.
        checkMoveCopyButton(false, false);
    }

    private void initRecyclerScrolling(){
        // The listener shows the FAB when scrolling up (dy below zero) and hides it when scrolling
        // down, and only while isFABShown allows folder creation.
        if (mRecyclerView != null && isAdded()) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if(isFABShown) {
                        if (floatingActionButton != null && isAdded()) {
                            if (dy < 0 && !floatingActionButton.isShown())
                                floatingActionButton.show();
                            else if (dy > 0 && floatingActionButton.isShown())
                                floatingActionButton.hide();
                        }
                    }
                }
            });
        }
    }

    /**
     * Only move and copy show a document label. With more than one file it prints the count and
     * the files_selected string with no separator, so three files give "3" directly followed by
     * that string; otherwise the fetched file's name is used once it is loaded.
     */
    private void setDocumentNameText() {
        if (fileActionType == 1221 || fileActionType == 1222) {
            if(mFileOriginalList != null && mFileOriginalList.size() > 1) {
                moveCopyDocumentName.setText(String.format(Locale.getDefault(), "%d%s", mFileOriginalList.size(), getResources().getString(R.string.files_selected)));
            }else {
                if (originalFileObject != null) {
                    moveCopyDocumentName.setText(originalFileObject.name);
                }
            }
        }
    }

    /**
     * Applies a colour resource as a colour filter; it is skipped while detached because resolving
     * the colour needs a context.
     */
    private void setImageViewLint(ImageView imageView, int lint) {
        if (getContext() != null) {
            imageView.setColorFilter(ContextCompat.getColor(getContext(), lint));
        }
    }

    /**
     * Slides the bottom card from 300 pixels below into place over 200 ms. The FAB is brought back
     * only when the current folder allows creating files.
     */
    public void showMoveCopyBottomView() {
        if (moveCopyBottomView != null) {
            moveCopyBottomView.setVisibility(View.VISIBLE);
            if (isFABShown) {
                floatingActionButton.show();
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(moveCopyBottomView, "translationY", 300, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.play(objectAnimator);
            animatorSet.start();
        }
    }

    /**
     * Hides the bottom card and FAB; the visibility change happens before the slide animation
     * starts.
     */
    public void hideMoveCopyBottomView() {
        if (moveCopyBottomView != null) {
            moveCopyBottomView.setVisibility(View.GONE);
            floatingActionButton.hide();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(moveCopyBottomView, "translationY", 0, 300);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.play(objectAnimator);
            animatorSet.start();
        }
    }

    /**
     * Puts the FAB into the parent relative layout, anchored to the bottom edge, only when both
     * the fragment view and the FAB exist.
     */
    private void setFloatingActionButtonAtBottom() {
        if (getView() != null) {
            if (floatingActionButton != null) {
                RelativeLayout relativeLayout = getView().findViewById(R.id.move_copy_parent_layout);
                RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeLayout.addView(floatingActionButton, lParams);
            }
        }
    }


    /**
     * Pull-to-refresh shows the Lottie animation instead of the built-in spinner.
     */
    private void setRefreshLayout(View view) {
        animationScreen = view.findViewById(R.id.animation_loader);
        mSwipeRefreshLayout = view.findViewById(R.id.swipelayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        ImageView mProgress;
        try {
            // Hide the built-in refresh spinner through reflection
            Field f = mSwipeRefreshLayout.getClass().getDeclaredField("mCircleView");
            f.setAccessible(true);
            mProgress = (ImageView) f.get(mSwipeRefreshLayout);
            mProgress.setAlpha(0f);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check NewMoveCopyFragment setRefreshLayout:" + e.toString());
        }
    }

    private void setActionBarLayout(View view) {
        // The toolbar back arrow behaves like the system back button.
        Toolbar toolbar = view.findViewById(R.id.move_copy_toolbar);
        toolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onFragmentBackPressed();
                } catch (Exception e) {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG, "", "-----Check NewMoveCopyFragment onOptionsItemSelected Exception:" + e.toString());
                }
            }
        });
        toolbarWorkSpaceTitleTXT = toolbar.findViewById(R.id.toolbar_workspace_title);
        toolbarTeamFolderLayout = toolbar.findViewById(R.id.toolbar_team_folder_layout);
        // The team-folder label stays hidden until setTeamFolderText first shows it.
        toolbarTeamFolderLayout.setVisibility(View.GONE);
    }

    private void onFragmentBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Lazily builds the My Folders entry (item type 45) with the stored private-space ID and
     * caches it. While detached on the first call it returns null, because the label needs
     * resources.
     */
    private PrivateSpaceObjectModel getMyFolderObject() {
        if (mMyFoldersObject == null && isAdded()) {
            mMyFoldersObject = new PrivateSpaceObjectModel(getResources().getString(R.string.my_folders),
                    ZDocsPreference.instance.getPrivateSpaceID(), R.drawable.new_ic_my_folder, 45, -1, R.color.white);

        }
        return mMyFoldersObject;

    }

    /**
     * Lazily builds the Shared with me entry (item type 46) with the same private-space ID and
     * caches it; it also returns null when first called while detached.
     */
    private PrivateSpaceObjectModel getSharedWithMeObject() {
        if (mSharedWithMeObject == null && isAdded()) {
            mSharedWithMeObject = new PrivateSpaceObjectModel(getResources().getString(R.string.shared_with_me),
                    ZDocsPreference.instance.getPrivateSpaceID(), R.drawable.new_ic_shared_with_me, 46, -1, R.color.white);
        }
        return mSharedWithMeObject;
    }

    /**
     * The home button reloads the selected root, and the horizontal list shows the breadcrumb
     * path.
     */
    private void initFolderNavigation(View v) {
        v.findViewById(R.id.folder_navigation_home).setOnClickListener(this);
        folderNavigationRecyclerView = v.findViewById(R.id.folder_navigation_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        folderNavigationRecyclerView.setLayoutManager(linearLayoutManager);
        folderNavigationLayout = v.findViewById(R.id.folder_navigation_layout);
    }

    /**
     * Decides whether the create-folder FAB is visible and records the choice in isFABShown.
     * Without capabilities the third argument decides; with capabilities only getCanCreateFiles
     * counts. The first argument only tags the call site and does not change the result.
     */
    private void checkFAB(int itemType, Capabilities capabilities, boolean isFABRUnningFile) {
        if (capabilities == null) {
            if (isFABRUnningFile) {
                floatingActionButton.show();
                isFABShown = true;
            } else {
                floatingActionButton.hide();
                isFABShown = false;
            }
        } else {
            if (capabilities.getCanCreateFiles()) {
                floatingActionButton.show();
                isFABShown = true;
            } else {
                floatingActionButton.hide();
                isFABShown = false;
            }
        }
    }

    /**
     * Enables or disables the action text. A search-style listing always disables it. Move
     * disables it at a root and when the current folder equals the original one. Copy always
     * enables it. For the pick types, inside Shared with me (item type 46) a subfolder must allow
     * uploads; the Shared with me root itself and every other root are enabled.
     */
    private void checkMoveCopyButton(boolean isMyFolderRootOrTeamRoot, boolean isShowingSearchList) {
        if (isShowingSearchList) {
            hideMoveButton(isMyFolderRootOrTeamRoot);
        } else {
            switch (fileActionType) {
                case 1221:
                    if (isMyFolderRootOrTeamRoot) {
                        hideMoveButton(true);
                    } else {
                        if (mOriginalParentObject != null && mCurrentParentObject != null) {
                            // Object equality, so moving files back into the folder they already
                            // sit in, for example browsing away from folder A and returning to A,
                            // disables the button.
                            if (mOriginalParentObject.equals(mCurrentParentObject)) {
                                hideMoveButton(false);
                            } else {
                                visibleMoveButton();
                            }
                        } else {
                            visibleMoveButton();
                        }
                    }
                    break;
                case 1222:
                    visibleMoveButton();
                    break;
                case 1223:
                case 1225:
                    // Inside "Shared with me" (item type 46) the target folder must allow uploads
                    if (mTeamFolderBottomSheetCurrentObject != null && mTeamFolderBottomSheetCurrentObject instanceof PrivateSpaceObjectModel) {
                        if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getIntItemType() == 46) {
                            // The Shared with me root is not a Files object, so it is enabled
                            // here, although the Shared with me loader itself disables it through
                            // the search-list path.
                            if (mCurrentParentObject == null || !(mCurrentParentObject instanceof Files)) {
                                visibleMoveButton();
                            } else {
                                if (((Files) mCurrentParentObject).getCapabilities() != null) {
                                    if (((Files) mCurrentParentObject).getCapabilities().getCanUploadFiles()) {
                                        visibleMoveButton();
                                    } else {
                                        hideMoveButton(isMyFolderRootOrTeamRoot);
                                    }
                                } else {
                                    hideMoveButton(isMyFolderRootOrTeamRoot);
                                }
                            }
                        } else {
                            visibleMoveButton();
                        }
                    } else {
                        visibleMoveButton();
                    }
                    break;
            }
        }
    }

    /**
     * Loaders call this from RxJava side-effect hooks on the io scheduler, so the visibility
     * change is posted to the UI thread.
     */
    private void hideOnlySimpleLoader() {
        if (isAdded() && simpleLoaderView != null) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        simpleLoaderView.setVisibility(View.GONE);
                    }
                });
            } else {
                if (isAdded()) {
                    simpleLoaderView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Full-screen loading state: refresh animation, empty view, list and bottom card are hidden,
     * and the simple loader is raised above the other views.
     */
    private void showLottieLoaderView() {
        if (isAdded()) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                animationScreen.setVisibility(View.GONE);
            }
            if (lottieNoFilesLayout != null) {
                lottieNoFilesLayout.setVisibility(View.GONE);
            }
            simpleLoaderView.bringToFront();
            hideMoveCopyBottomView();
            mRecyclerView.setVisibility(View.GONE);
            simpleLoaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty-folder state. The bottom card stays visible so the user can still confirm or cancel;
     * the argument only tags the caller.
     */
    public void showLottieNoFilesView(int eventID) {
        if (isAdded()) {
            showMoveCopyBottomView();
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                animationScreen.setVisibility(View.GONE);
            }
            if (simpleLoaderView != null) {
                simpleLoaderView.setVisibility(View.GONE);
            }
            mRecyclerView.setVisibility(View.GONE);
            lottieNoFilesLayout.bringToFront();
            lottieNoFilesLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Normal list state; the argument only tags the caller.
     */
    public void showMoveCopyRecyclerView(int eventID) {
        if (isAdded()) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                animationScreen.setVisibility(View.GONE);
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            showMoveCopyBottomView();
            if (simpleLoaderView != null) {
                simpleLoaderView.setVisibility(View.GONE);
            }
            lottieNoFilesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh state keeps the current list on screen and only shows the Lottie animation.
     */
    private void showRefreshLoader() {
        if (isAdded()) {
            if (animationScreen != null) {
                animationScreen.setVisibility(View.VISIBLE);
            }
            if (lottieNoFilesLayout != null) {
                lottieNoFilesLayout.setVisibility(View.GONE);
            }
            if (simpleLoaderView != null) {
                simpleLoaderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Green and clickable; the listener is set again because hideMoveButton removes it.
     */
    private void visibleMoveButton() {
        if (isAdded()) {
            moveCopyTXT.setTextColor(getResources().getColor(R.color.docs_fab_green));
            moveCopyTXT.setOnClickListener(this);
            moveCopyTXT.setClickable(true);
        }
    }

    /**
     * Grey, and the click listener is removed so that taps do nothing. The argument does not
     * change what happens.
     */
    private void hideMoveButton(boolean isDefaultRootorStartFolder) {
        if (isAdded()) {
            moveCopyTXT.setTextColor(getResources().getColor(R.color.docs_move_copy_grey));
            moveCopyTXT.setOnClickListener(null);
            moveCopyTXT.setClickable(false);
        }
    }

    /**
     * Posted to the UI thread so background callers can use it; null or empty messages show
     * nothing, and the activity is used as context when getContext returns null. The first
     * argument only tags the caller.
     */
    private void showToastMessage(int eventID, final String toastMessage) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (toastMessage != null && !TextUtils.isEmpty(toastMessage) && isAdded()) {
                        if (getContext() != null && isAdded()) {
                            Toast.makeText(getContext(), toastMessage, Toast.LENGTH_LONG).show();
                        } else if (getActivity() != null && isAdded()) {
                            Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG).show();
                        }

                    }
                }
            });
        } else {
            if (toastMessage != null && !TextUtils.isEmpty(toastMessage) && isAdded()) {
                if (getContext() != null && isAdded()) {
                    Toast.makeText(getContext(), toastMessage, Toast.LENGTH_LONG).show();
                } else if (getActivity() != null && isAdded()) {
                    Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Two server calls on the io scheduler: fetch the file, then ask its store for its
     * breadcrumbs. The fetched file becomes originalFileObject and is added to the list of files
     * to act on. The breadcrumbs are parsed twice, first to start the listing and build the
     * navigation path, then to set the toolbar and bottom-sheet state.
     */
    private void doBreadCrumbsAPI(final String breadCrumbsID) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                Single.just(breadCrumbsID)
                        .flatMap(new Function<String, SingleSource<Files>>() {
                            @Override
                            public SingleSource<Files> apply(String s) throws Exception {
                                return Single.just(connector.getFileStore().find(s).response);
                            }
                        })
                        .doOnSuccess(new Consumer<Files>() {
                            @Override
                            public void accept(Files files) {
                                originalFileObject = files;
                                if (mFileOriginalList == null) {
                                    mFileOriginalList = new ArrayList<>();
                                }
                                // Relies on Files.equals; a file that already arrived in
                                // docs_file_list is not added a second time.
                                if (!mFileOriginalList.contains(files)) {
                                    mFileOriginalList.add(files);
                                }
                                if (getActivity() != null) {
                                    // doOnSuccess runs on the io scheduler, so the label and
                                    // adapter are updated on the UI thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setDocumentNameText();
                                            if (mMoveCopyListAdapter != null) {
                                                mMoveCopyListAdapter.updateOriginalFileObject(originalFileObject);
                                            }
                                        }
                                    });
                                }
                            }
                        })
                        .flatMap(new Function<Files, SingleSource<List<Object>>>() {
                            @Override
                            public SingleSource<List<Object>> apply(Files files) throws Exception {
                                return Single.just(connector.getStore(files).findAll("breadcrumbs").response);
                            }
                        })
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                if (throwable instanceof SDKException) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doBreadCrumbsAPI BREADCRUMBS onError:" + ((SDKException) throwable).getCode() + ":" + ((SDKException) throwable).getId() + ":" + ((SDKException) throwable).getTitle());
                                    DocsSdkApiFetch.validatingOAuthToken(throwable);
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Object>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<Object> breadCrumbsList1) {
                                // Raw cast so the list can be passed to parsers that take
                                // List<BreadCrumbs>.
                                List breadCrumbsList = (List) breadCrumbsList1;
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doBreadCrumbsAPI onSuccess:" + breadCrumbsList.size());
                                // Order matters: parseBreadCrumbsList sets currentTeamObject and
                                // mOriginalTeamFolderID and starts the listing before the second
                                // pass sets the sheet objects and toolbar label.
                                parseBreadCrumbsList(breadCrumbsList);
                                parseBreadCrumbsGetTeamBottomSheetObject(breadCrumbsList);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check NewMoveCopyFragment doBreadCrumbsAPI onSuccess onError:" + throwable.toString());
                                if (isAdded()) {
                                    // Any failure of either server call ends in the empty view
                                    // with a disabled button.
                                    showToastMessage(2, getResources().getString(R.string.went_wrong));
                                    showLottieNoFilesView(1);
                                    hideMoveButton(false);
                                }
                                if (throwable instanceof SDKException) {
                                    DocsSdkApiFetch.validatingOAuthToken(throwable);
                                }
                            }
                        });
            }
        });
    }



    /**
     * Chooses one parent chain from the breadcrumbs and opens its last entry. With one breadcrumb
     * its chain is used. With several, when the files came from a private-space list and the
     * action is move or copy, the chains are scanned and the first SOFTLINK one wins and marks the
     * origin as Shared with me; without a SOFTLINK the last chain scanned remains. Otherwise the
     * first chain is used.
     */
    private void parseBreadCrumbsList(List<BreadCrumbs> breadCrumbsList) {
        if (breadCrumbsList != null && !breadCrumbsList.isEmpty()) {
            List<ParentId> parentIdList = null;
            boolean isDataGettingFromSharedWithMe = false;
            if (breadCrumbsList.size() == 1) {
                parentIdList = breadCrumbsList.get(0).getParentId();
            } else {                //Shared with Me items are detected through a SOFTLINK breadcrumb
                if (isFromPrivateSpaceList && (fileActionType == 1221 || fileActionType == 1222)) {
                    for (BreadCrumbs breadCrumbs : breadCrumbsList) {
                        parentIdList = breadCrumbs.getParentId();
                        if (breadCrumbs.getLinkType().equalsIgnoreCase("SOFTLINK")) {
                            isDataGettingFromSharedWithMe = true;
                            break;
                        }
                    }
                } else {
                    parentIdList = breadCrumbsList.get(0).getParentId();
                }
            }
            if (parentIdList != null) {
                int totalBreadcrumbsList = breadCrumbsList.size();
                int totalParentIdList = parentIdList.size();
                int countValue = 0;
                // Every entry may extend the navigation path, but only the last entry of the chain
                // picks the loader. For a chain [team T, workspace W, folder F], only F opens: it
                // is a folder, so its contents load with isFromBreadCrumbs set.
                for (ParentId parentId : parentIdList) {
                    int headerListSize;
                    countValue = countValue + 1;
                    if (parentId != null) {
                        // Path entries stay unique, and only entries that
                        // DocsRoleUtils.isToAddBreadCrumbs accepts appear in the navigation row.
                        if (!folderNameHeaderList.contains(parentId.getResourceId()) && DocsRoleUtils.isToAddBreadCrumbs(parentId)) {
                            folderNameHeaderList.add(parentId.getResourceId());
                        }
                    }
                    headerListSize = folderNameHeaderList.size();
                    if (countValue == totalParentIdList) {
                        if (parentId != null && parentId.getResType() != null && parentId.getResType().equalsIgnoreCase("team")) {
                            PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList Team:" + countValue + ":" + parentId.getName() + ":" + parentId.getResType());
                            // A chain ending at a team only records the team, from the local
                            // table; no listing is started here.
                            currentTeamObject = TeamLoader.getTeamObject("id = ? ", new String[]{parentId.getResourceId()});
                        } else if (parentId != null && parentId.getResType() != null && parentId.getResType().equalsIgnoreCase("workspace")) {
                            PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList workspace:" + countValue + ":" + parentId.getName() + ":" + parentId.getResType());
                            mOriginalTeamFolderID = parentId.getResourceId();
                            getTeamFolderFilesList(parentId.getResourceId(), true, false, false);
                        } else if (parentId != null && parentId.getResType() != null && parentId.getResType().equalsIgnoreCase("privatespace")) {
                            PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList privatespace:" + isFromPrivateSpaceList + ":" + totalBreadcrumbsList + ":" + countValue + ":" + parentId.getName() + ":" + parentId.getResType());
                            // A chain found through a SOFTLINK opens Shared with me, otherwise My
                            // Folders.
                            if (!isDataGettingFromSharedWithMe) {
                                getPrivateSpaceFilesList(parentId.getResourceId(), true, false);
                            } else {
                                getSharedWithMeFilesList(parentId.getResourceId(), true, false);
                            }
                        } else if (parentId != null && parentId.getName().equalsIgnoreCase("MYSPACE_ROOT") && mUserEditionType == 1) {
                            PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList MYSPACE_ROOT:" + isFromPrivateSpaceList + ":" + totalBreadcrumbsList + ":" + countValue + ":" + parentId.getName() + ":" + parentId.getResType());
                            if (!isDataGettingFromSharedWithMe) {
                                getPrivateSpaceFilesList(parentId.getResourceId(), true, false);
                            } else {
                                getSharedWithMeFilesList(parentId.getResourceId(), true, false);
                            }
                        } else if (parentId != null && parentId.getResType() != null && parentId.getResType().equalsIgnoreCase("folder")) {
                            // The folder is looked up locally first, so that
                            // getSubFolderPagination has a current folder to compare against.
                            currentFileObject = FilesLoader.getFilesObjectFromDB("file_id = ?", true, new String[]{parentId.getResourceId()});
                            getSubFolderFilesList(parentId.getResourceId(), true, false);
                            if (currentFileObject != null) {
                                PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList folder Name:" + countValue + ":" + parentId.getName() + ":" + parentId.getResType() + ":" + currentFileObject.name);
                            } else {
                                PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList folder:" + countValue + ":" + parentId.getName() + ":" + parentId.getResType());
                            }
                        }
                        // The last path ID is passed again; it is already in the list, so this
                        // only shows the row, refreshes the adapter and scrolls to the end.
                        if (headerListSize > 0) {
                            loadHeaderFiles(folderNameHeaderList.get(headerListSize - 1));
                        }
                    } else {
                        if (parentId != null) {
                            PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList Else 1:" + countValue + ":" + headerListSize + ":" + parentId.getName() + ":" + parentId.getResType());
                        } else {
                            PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList Else 2:" + countValue + ":" + headerListSize);
                        }
                    }
                }
            } else {
                PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList NULL------");
            }
        }
    }

    /**
     * Sets toolbar label and sheet selections from the breadcrumbs. It runs for a non-empty list,
     * or for an empty list in the personal edition, where the file is treated as Shared with me.
     * The chain is chosen as in parseBreadCrumbsList, but here every entry is applied in order, so
     * later entries overwrite earlier ones.
     */
    private void parseBreadCrumbsGetTeamBottomSheetObject(List<BreadCrumbs> breadCrumbsList) {
        if (breadCrumbsList != null && (!breadCrumbsList.isEmpty() ||        mUserEditionType == 1)) {
            List<ParentId> parentIdList = null;
            boolean isDataGettingFromSharedWithMe = false;
            if (breadCrumbsList.size() == 1) {
                parentIdList = breadCrumbsList.get(0).getParentId();
            } else {                //Shared with Me items are detected through a SOFTLINK breadcrumb
                if (isFromPrivateSpaceList && (fileActionType == 1221 || fileActionType == 1222)) {
                    for (BreadCrumbs breadCrumbs : breadCrumbsList) {
                        parentIdList = breadCrumbs.getParentId();
                        if (breadCrumbs.getLinkType().equalsIgnoreCase("SOFTLINK")) {
                            isDataGettingFromSharedWithMe = true;
                            break;
                        }
                    }
                } else if (!breadCrumbsList.isEmpty()) {
                    parentIdList = breadCrumbsList.get(0).getParentId();
                }
            }
            // An empty breadcrumb list is only possible here for the personal edition; Shared with
            // me becomes the root and its listing starts.
            if (breadCrumbsList.isEmpty()) {
                isDataGettingFromSharedWithMe = true;
                mTeamFolderBottomSheetCurrentObject = (T) getSharedWithMeObject();
                if (isAdded()) {
                    setTeamFolderText(2, true, true, getResources().getString(R.string.shared_with_me),
                            getResources().getDrawable(R.drawable.new_ic_shared_with_me), R.color.white);
                }
                getSharedWithMeFilesList(getPrivateSpaceObject().getPrivatespaceId(), true, false);
            }
            if (parentIdList != null) {
                for (ParentId parentId : parentIdList) {
                    if (parentId.getResType() != null && parentId.getResType().equalsIgnoreCase("enterprise")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject Enterprise:" + parentId.getName());
                    } else if (parentId.getResType() != null && parentId.getResType().equalsIgnoreCase("team")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject Team:" + parentId.getName());
                        // A team edition keeps the team as the toolbar root, while the enterprise
                        // edition keeps it as the team-sheet selection.
                        if (mUserEditionType == 2) {
                            mTeamFolderBottomSheetCurrentObject = (T) TeamLoader.getTeamObject("id = ? ", new String[]{parentId.getResourceId()});
                        } else if (mUserEditionType == 3) {
                            mTeamBottomSheetCurrentObject = (T) TeamLoader.getTeamObject("id = ? ", new String[]{parentId.getResourceId()});
                        }
                    } else if (parentId.getResType() != null && parentId.getResType().equalsIgnoreCase("privatespace")) {
                        if (!isDataGettingFromSharedWithMe) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject PrivateSpace - My Folder:" + isFromPrivateSpaceList + ":" + parentId.getName());
                            mTeamBottomSheetCurrentObject = (T) getMyFolderObject();
                            if (isAdded()) {
                                setTeamFolderText(1, true, true, getResources().getString(R.string.my_folders), getResources().getDrawable(R.drawable.new_ic_my_folder), R.color.white);
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject PrivateSpace - Shared File:" + isFromPrivateSpaceList + ":" + parentId.getName());
                            mTeamBottomSheetCurrentObject = (T) getSharedWithMeObject();
                            if (isAdded()) {
                                setTeamFolderText(2, true, true, getResources().getString(R.string.shared_with_me), getResources().getDrawable(R.drawable.new_ic_shared_with_me), R.color.white);
                            }
                        }
                        // The team edition has no team sheet, so the private-space entry moves to
                        // the toolbar-root slot and the team slot is cleared.
                        if (mUserEditionType == 2) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject 1------");
                            mTeamFolderBottomSheetCurrentObject = mTeamBottomSheetCurrentObject;
                            mTeamBottomSheetCurrentObject = null;
                        } else if (mUserEditionType == 1) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject 2------");
                        } else if (mUserEditionType == 3) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject 3------");
                        }
                    } else if (parentId.getResType() != null && parentId.getResType().equalsIgnoreCase("workspace")) {
                        // A workspace whose base parent is the enterprise is an org team folder;
                        // one under the preferred team is a team folder of that team.
                        if (ZDocsUserPreference.instance.getEnterpriseID() != null && parentId.getBaseParentId().equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject Workspace 1:" + parentId.getName() + ":" + parentId.getResourceId());
                            isFromOrgFolder = true;
                            mTeamFolderBottomSheetCurrentObject = (T) WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{parentId.getResourceId()});
                            if (mTeamFolderBottomSheetCurrentObject != null && mTeamFolderBottomSheetCurrentObject instanceof Workspace && isAdded()) {
                                setTeamFolderText(3, false, true, ((Workspace) mTeamFolderBottomSheetCurrentObject).name, null, -1);
                            }
                        } else if (ZDocsPreference.instance.getPreferredTeamID() != null && parentId.getBaseParentId() != null && parentId.getBaseParentId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject Workspace 2:" + parentId.getName() + ":" + parentId.getResourceId());
                            isFromOrgFolder = false;
                            mTeamFolderBottomSheetCurrentObject = (T) WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{parentId.getResourceId()});
                            if (mTeamFolderBottomSheetCurrentObject != null && mTeamFolderBottomSheetCurrentObject instanceof Workspace && isAdded()) {
                                setTeamFolderText(4, false, true, ((Workspace) mTeamFolderBottomSheetCurrentObject).name, null, -1);
                            } else if (isAdded()) {
                                setTeamFolderText(4, false, true, "", null, -1);
                            }
                        } else {
                            isFromOrgFolder = false;
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject Workspace 3:" + parentId.getName() + ":" + parentId.getResourceId());
                        }
                    }
                }
            }
        }
        // Moving from an org team folder swaps the team image for the team-folder icon in white,
        // so the image opens the org-folder sheet instead.
        if (isFromOrgFolder && fileActionType == 1221) {
            moveCopyTeamImageView.setImageDrawable(getResources().getDrawable(R.drawable.new_ic_team_folder));
            setImageViewLint(moveCopyTeamImageView,R.color.white);
        }
    }

    /**
     * Shows the toolbar root label. When isFromMoveCopyAPI is false, the label cannot be tapped
     * and has no dropdown arrow; when true it opens the team-folder sheet, except in the
     * enterprise edition with displayImageView set. A null image shows the team-folder icon in
     * white; a given image is tinted with the colour resource, or white for -1. The first argument
     * only tags the call site.
     */
    private void setTeamFolderText(int actionType, boolean displayImageView, boolean isFromMoveCopyAPI, String teamName, Drawable teamImage, int teamTintColor) {
        if (teamName != null && isAdded()) {
            toolbarTeamFolderLayout.setVisibility(View.VISIBLE);
            if (isFromMoveCopyAPI) {
                if (mUserEditionType == 3 && displayImageView) {
                    //Disable click and hide the dropdown arrow
                    toolbarTeamFolderLayout.setOnClickListener(null);
                    toolbarWorkSpaceTitleTXT.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    //Enable click and show the dropdown arrow
                    toolbarTeamFolderLayout.setOnClickListener(this);
                    toolbarWorkSpaceTitleTXT.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_workspace, 0);
                }
            } else {
                //Disable click and hide the dropdown arrow
                toolbarTeamFolderLayout.setOnClickListener(null);
                toolbarWorkSpaceTitleTXT.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // An empty name keeps the previous text, so a label update can change only the icon
            // and click state.
            if (!TextUtils.isEmpty(teamName)) {
                toolbarWorkSpaceTitleTXT.setText(teamName);
            }
            if (teamImage == null && moveCopyWorkSpaceImageView != null) {
                moveCopyWorkSpaceImageView.setImageDrawable(getResources().getDrawable(R.drawable.new_ic_team_folder));
                setImageViewLint(moveCopyWorkSpaceImageView,R.color.white);
            } else if (teamImage != null && moveCopyWorkSpaceImageView != null) {
                moveCopyWorkSpaceImageView.setImageDrawable(teamImage);

                if(teamTintColor == -1 ){
                    setImageViewLint(moveCopyWorkSpaceImageView,R.color.white);
                }else{
                    setImageViewLint(moveCopyWorkSpaceImageView,teamTintColor);
                }
            }
            if (mUserEditionType == 3) {
                setImageViewLint(moveCopyTeamImageView,R.color.white);
            }
        }
    }

    /**
     * Lists the team folders of a team and opens the first one that qualifies, or shows the empty
     * state. Paging type 1211 decides between local rows and the server.
     */
    private void getTeamFolderList(Team teamObj) {
        showLottieLoaderView();
        boolean isExists = APIFetchLoader.isPagingIDExists(teamObj.getId(), "action_move_copy", 1211);

        ZohoDocsApplication
                .getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                        Single.just(teamObj)
                                .flatMap(new Function<Team, SingleSource<List<Workspace>>>() {
                                    @Override
                                    public SingleSource<List<Workspace>> apply(Team team) throws Exception {
                                        if (isExists) {
                                            return Single.just(WorkSpaceLoader.getTeamFolderList("parent_id = ?", new String[]{team.getId()}));
                                        } else {
                                            // A fresh server list replaces all local rows with
                                            // this team as parent, so team folders removed on the
                                            // server disappear from the cache.
                                            return Single.just((List<Workspace>) teamDriveAPIConnector.getStore(team).findAll("workspaces").response);
                                        }
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<List<Workspace>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        BaseActivity.compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(List<Workspace> workspaceList) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getTeamsList onSuccess workspaceList Size:" + workspaceList.size());
                                        if (!workspaceList.isEmpty()) {
                                            if (!isExists) {
                                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment insertWorkspace getTeamFolderList:" + workspaceList.size());
                                                DataBaseManager.getInstance().deleteRecord("table_workspace_info", new String[]{"parent_id"}, new String[]{teamObj.getId()});
                                                WorkSpaceLoader.insertWorkspaceInfoSync(workspaceList);
                                            }
                                            boolean doesFolderExists = false;
                                            // Move and copy open the first team folder the user is
                                            // part of with a role other than 6; the pick types
                                            // need membership and upload permission. The first
                                            // match opens as a single-section pick, so it does not
                                            // become the original parent.
                                            for (Workspace workspaceObj : workspaceList) {
                                                if (fileActionType == 1221 && workspaceObj.getIsPartof()
                                                        && workspaceObj.getRoleId() != 6) {
                                                    doesFolderExists = true;
                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getTeamsList onSuccess 1:" + workspaceObj.name);
                                                    getTeamFolderFilesList(workspaceObj.getWorkspaceId(), false, true, false);
                                                    break;
                                                } else if ((fileActionType == 1223
                                                        || fileActionType == 1225) && workspaceObj.getIsPartof()
                                                        && workspaceObj.getCapabilities() != null && workspaceObj.getCapabilities().getCanUploadFiles()) {
                                                    doesFolderExists = true;
                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getTeamsList onSuccess 2:" + workspaceObj.name);
                                                    getTeamFolderFilesList(workspaceObj.getWorkspaceId(), false, true, false);
                                                    break;
                                                }else if (fileActionType == 1222
                                                        && workspaceObj.getIsPartof()
                                                        && workspaceObj.getRoleId() != 6) {
                                                    doesFolderExists = true;
                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getTeamsList onSuccess 3:" + workspaceObj.name);
                                                    getTeamFolderFilesList(workspaceObj.getWorkspaceId(), false, true, false);
                                                    break;
                                                }
                                            }
                                            if (!doesFolderExists) {
                                                showNoTeamFoldersView(false);
                                            }
                                        } else {
                                            showNoTeamFoldersView(false);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment getTeamsList onSuccess onError:" + t.toString());
                                        // No message is shown; the loader is hidden and the screen
                                        // stays empty.
                                        if(isAdded()) {
                                            hideOnlySimpleLoader();
                                        }
                                        if (t instanceof SDKException) {
                                            DocsSdkApiFetch.validatingOAuthToken(t);
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Passing true for the search flag always disables the button; the empty view shows, the
     * toolbar reads no_team_folders without a tap action, and the FAB is hidden.
     */
    private void showNoTeamFoldersView(boolean isFromBreadCrumbs) {
        checkMoveCopyButton(isFromBreadCrumbs, true);
        showLottieNoFilesView(2);
        if(isAdded()) {
            setTeamFolderText(10, false, false, getResources().getString(com.zoho.work.drive.R.string.no_team_folders), null, -1);
        }
        checkFAB(1, null, false);
    }

    /**
     * Resolves a team folder, shows its cached subfolders at once, then refreshes from the server
     * when online and the paging ID (type 1212) is absent. Pull-to-refresh shows only the refresh
     * animation; a single-section pick or a non-breadcrumb load shows the full loader, while a
     * breadcrumb load keeps the loader already visible.
     */
    private void getTeamFolderFilesList(String teamFolderID, boolean isFromBreadCrumbs, boolean isFromSingleSection, boolean isPullToRefresh) {
        if (isPullToRefresh) {
            showRefreshLoader();
        } else {
            if(isFromSingleSection) {
                showLottieLoaderView();
            } else {
                if(!isFromBreadCrumbs) {
                    showLottieLoaderView();
                }
            
            }
        }

        boolean isExists = APIFetchLoader.isPagingIDExists(teamFolderID, "action_move_copy", 1212);

        ZohoDocsApplication
                .getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                        // The counter raised by onEspressoIncrement is lowered on the render and
                        // error paths.
                        BaseActivity.onEspressoIncrement();
                        Single.just(teamFolderID)
                                .flatMap(new Function<String, SingleSource<Workspace>>() {
                                    @Override
                                    public SingleSource<Workspace> apply(String teamFolderId) throws Exception {
                                        // A role of 6 on the stored folder switches to the first
                                        // team folder under the enterprise or preferred team. An
                                        // empty list there makes get(0) throw, and that ends in
                                        // the error path.
                                        Workspace workspaceObj = getWorkSpaceObject(teamFolderId);
                                        if(workspaceObj != null) {
                                            List<Workspace> workspaceList = new ArrayList<>();
                                            if(workspaceObj.getIsOrgTeamFolder()) {
                                                workspaceList = WorkSpaceLoader.getTeamFolderList("parent_id = ?", new String[]{ZDocsUserPreference.instance.getEnterpriseID()});
                                            } else {
                                                workspaceList = WorkSpaceLoader.getTeamFolderList("parent_id = ?", new String[]{ZDocsPreference.instance.getPreferredTeamID()});

                                            }
                                            if(workspaceObj.getRoleId() == 6) {
                                                return Single.just(workspaceList.get(0));
                                            } else {
                                                return Single.just(workspaceObj);
                                            }

                                        } else {
                                            return Single.just(teamDriveAPIConnector.getWorkspaceStore().find(teamFolderId).response);
                                        }
                                    }
                                })
                                .doOnSuccess(new Consumer<Workspace>() {
                                    @Override
                                    public void accept(Workspace workspace) {
                                        // Only a breadcrumb-driven load sets the folder the files
                                        // started in; other loads only move the current location.
                                        if(isFromBreadCrumbs) {

                                            mOriginalParentObject = (T) workspace;
                                            mOriginalTeamFolderObject = workspace;
                                        }

                                        mCurrentParentObject = (T) workspace;

                                        mWorkspaceObject = workspace;
                                        mTeamFolderBottomSheetCurrentObject = (T) workspace;
                                        tempWorkspaceObject = workspace;
                                        // An org team folder's label cannot be tapped
                                        // (isFromMoveCopyAPI false); other team folders open the
                                        // team-folder sheet.
                                        if(workspace.getIsOrgTeamFolder()) {
                                            if(getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setTeamFolderText(5, true, false, workspace.name, null, -1);
                                                    }
                                                });
                                            }
                                        } else {
                                            if(getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setTeamFolderText(6, false, true, workspace.name, null, -1);
                                                    }
                                                });
                                            }

                                        }

                                    }
                                })
                                .doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        BaseActivity.onEspressoDecrement();
                                        hideOnlySimpleLoader();
                                    }
                                })
                                .flatMap(new Function<Workspace, SingleSource<List<Files>>>() {
                                    @Override
                                    public SingleSource<List<Files>> apply(Workspace workspace) throws Exception {
                                        // Active folders only: rows with file_status 1 and
                                        // file_is_folder 1 whose parent is the requested team
                                        // folder.
                                        String selection = "file_parent_id = ? and file_is_folder = 1 and file_status = 1 ";
                                        String[] selectionArgs = new String[]{teamFolderID};
                                        mTeamFolderFilesList = FilesLoader.getFilesListFromQuery(selection, true, selectionArgs);
                                        return Single.just(mTeamFolderFilesList);
                                    }
                                })
                                .doOnSuccess(new Consumer<List<Files>>() {
                                    @Override
                                    public void accept(List<Files> filesList) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getTeamFolderFilesList Files doOnSuccess:" + filesList.size());
                                        // A non-empty cache is rendered at once on the UI thread.
                                        // onTeamFolderFilesList resets tempFABFlag and nulls
                                        // mTeamFolderFilesList at its end, so both are set again
                                        // afterwards: the final render then skips the button and
                                        // FAB update, and the error path can still fall back to
                                        // these rows.
                                        if (!filesList.isEmpty()) {
                                            if(getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onTeamFolderFilesList(filesList, isExists, isFromBreadCrumbs);
                                                        tempFABFlag = true;
                                                        mTeamFolderFilesList = filesList;
                                                    }
                                                });
                                            }
                                        }
                                    }
                                })
                                .flatMap(new Function<List<Files>, SingleSource<List<Files>>>() {
                                    @Override
                                    public SingleSource<List<Files>> apply(List<Files> filesList) throws Exception {
                                        // The server is asked only when online and this folder has
                                        // not been paged yet; otherwise the cached list passes
                                        // through unchanged, which can be empty.
                                        if (NetworkUtil.isOnline() && !isExists) {
                                            QueryCriteria queryCriteria = new QueryCriteria();
                                            List<String> filterType = new ArrayList<>();
                                            List<String> filterValue = new ArrayList<>();
                                            filterType.add("type");
                                            filterValue.add("folder");
                                            queryCriteria.setFilterType(filterType);
                                            queryCriteria.setFilterValue(filterValue);
                                            // Builds the store from tempWorkspaceObject, since
                                            // this step only receives the cached list.
                                            return Single.just((List<Files>) teamDriveAPIConnector.getStore(tempWorkspaceObject).findAll("files", queryCriteria).response);
                                        } else {
                                            return Single.just(filesList);
                                        }
                                    }
                                })
                                .doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        BaseActivity.onEspressoDecrement();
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
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getTeamFolderFilesList onSuccess API:" + filesList.size());
                                        onTeamFolderFilesList(filesList, isExists, isFromBreadCrumbs);
                                        // A full page of exactly 50 means more may follow, so
                                        // paging starts at offset 50; a page of 50 there moves on
                                        // to 100, and so on.
                                        if (filesList.size() == 50) {
                                            getTeamFolderPagination(mWorkspaceObject, 50);
                                        }
                                        tempFABFlag = false;
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        // When the server fails but cached rows exist, those rows
                                        // are rendered instead of an error.
                                        if(isAdded()) {
                                            if (mTeamFolderFilesList != null) {
                                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NewMoveCopyFragment getTeamFolderFilesList onSuccess DB:" + mTeamFolderFilesList.size());
                                                onTeamFolderFilesList(mTeamFolderFilesList, isExists, isFromBreadCrumbs);

                                            } else {
                                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NewMoveCopyFragment getTeamFolderFilesList onSuccess onError:" + t.toString());
                                                BaseActivity.onEspressoDecrement();
                                                hideOnlySimpleLoader();
                                                if (isAdded()) {
                                                    showToastMessage(15, getResources().getString(com.zoho.work.drive.R.string.went_wrong));
                                                }
                                                showLottieNoFilesView(7);
                                                hideMoveButton(false);
                                            }

                                        }
                                        if (t instanceof SDKException) {
                                            DocsSdkApiFetch.validatingOAuthToken(t);
                                        }
                                        // Cleared on every error so a later load cannot fall back
                                        // to rows from this one.
                                        mTeamFolderFilesList = null;
                                        tempFABFlag = false;
                                    }
                                });
                    }
                });
    }

    /**
     * Renders one result of the team-folder loader. The list is cleared first; an empty result
     * shows the empty view; otherwise fresh server rows are stored before display, unless this
     * folder was paged before. The button and FAB are updated only when no earlier stage of this
     * load did so, and the FAB follows the workspace's canCreateFiles capability.
     */
    private void onTeamFolderFilesList(List<Files> filesList, boolean isExists, boolean isFromBreadcrumbs) {
        BaseActivity.onEspressoDecrement();
        if (mMoveCopyListAdapter != null) {
            mMoveCopyListAdapter.clearListView();
        }

        if (filesList.isEmpty()) {
            showLottieNoFilesView(3);
        } else {
            if (!isExists) {
                // Cached rows are written back only for server data, so the next visit can show
                // them immediately.
                FilesLoader.insertFilesList(filesList);
            }
            loadResourceInfoPage(filesList, 1212);
        }
        if (!tempFABFlag) {
            if(mWorkspaceObject.getCapabilities() != null) {
                checkMoveCopyButton(isFromBreadcrumbs, false);
                checkFAB(2, mWorkspaceObject.getCapabilities(), false);
            } else {
                checkMoveCopyButton(isFromBreadcrumbs, false);
                checkFAB(2, null, false);
            }
        }
        // Both shared values are reset so the next load starts clean.
        tempFABFlag = false;
        mTeamFolderFilesList = null;
    }


    /**
     * Same pattern as the team-folder loader, for a subfolder with paging type 1213. The folder
     * comes from the local table when present, otherwise from the server, and its cached child
     * folders are rendered before the server refresh.
     */
    private void getSubFolderFilesList(String subFolderId, boolean isFromBreadCrumbs, boolean isToRefreshLoader){

        // Reset first, so a flag left by an earlier load cannot make this one skip its button and
        // FAB update.
        tempFABFlag = false;

        if(isToRefreshLoader){
            showRefreshLoader();
        }
        else{
            if(!isFromBreadCrumbs){
                showLottieLoaderView();
            }
        }

        final boolean isExists = APIFetchLoader.isPagingIDExists(subFolderId, "action_move_copy", 1213);

        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),  "-----Check NewMoveCopyFragment getSubFolderFilesList PagingIDExists:"+isExists+":"+isFromBreadCrumbs);

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                BaseActivity.onEspressoIncrement();
                // One-element array so that lambdas in this chain can write the resolved folder
                // and a later step can read it; it belongs to this load only.
                final Files[] resolvedFolder = new Files[1];
                io.reactivex.Single.just(subFolderId)
                        .flatMap(new Function<String, SingleSource<Files>>() {
                            @Override
                            public SingleSource<Files> apply(String id) throws Exception {
                                // Prefer the locally cached folder before asking the server
                                Files filesObj = getFilesObject(id);
                                if(filesObj != null) {
                                    return Single.just(filesObj);
                                }
                                return Single.just(connector.getFileStore().find(id).response);
                            }
                        })
                        .doOnSuccess(new Consumer<Files>() {
                            @Override
                            public void accept(Files mFilesObject) {

                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),  "-----Check NewMoveCopyFragment getSubFolderFilesList files:"+mFilesObject.name);

                                // Only a breadcrumb-driven load changes where the files started;
                                // opening a subfolder from the list only moves the current
                                // location.
                                if(isFromBreadCrumbs && mFilesObject != null){
                                    mOriginalParentObject = (T) mFilesObject;
                                }
                                if(mFilesObject != null){
                                    mCurrentParentObject = (T) mFilesObject;
                                }
                                resolvedFolder[0] = mFilesObject;
                            }
                        })
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                BaseActivity.onEspressoDecrement();
                                hideOnlySimpleLoader();
                            }
                        })
                        .flatMap(new Function<Files, SingleSource<List<Files>>>() {
                            @Override
                            public SingleSource<List<Files>> apply(Files files) throws Exception {
                                // Active cached child folders of the requested folder, with the
                                // same filters as the team-folder query.
                                return Single.just(FilesLoader.getFilesListFromQuery("file_parent_id = ? and file_is_folder = 1 and file_status = 1 ", true, new String[]{subFolderId}));
                            }
                        })
                        .doOnSuccess(new Consumer<List<Files>>() {
                            @Override
                            public void accept(List<Files> folderslist) throws Exception {
                                // A non-empty cache is rendered and the button updated
                                // immediately; tempFABFlag then tells the final stage that the
                                // button was already handled.
                                if (folderslist != null && !folderslist.isEmpty()) {
                                    loadResourceInfoPage(folderslist, 1213);
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                checkMoveCopyButton(isFromBreadCrumbs, false);
                                            }
                                        });
                                    }
                                    hideOnlySimpleLoader();
                                    tempFABFlag = true;
                                }
                            }
                        })
                        .flatMap(new Function<List<Files>, SingleSource<List<Files>>>() {
                            @Override
                            public SingleSource<List<Files>> apply(List<Files> files) throws Exception {
                                if (NetworkUtil.isOnline() && !isExists) {
                                    QueryCriteria queryCriteria = new QueryCriteria();
                                    List<String> filterType = new ArrayList<>();
                                    List<String> filterValue = new ArrayList<>();
                                    filterType.add("type");
                                    filterValue.add("folder");
                                    queryCriteria.setFilterType(filterType);
                                    queryCriteria.setFilterValue(filterValue);
                                    // resolvedFolder holds the folder resolved in the first step
                                    // of this load only, so an overlapping load cannot change it.
                                    return Single.just((List<Files>) connector.getStore(resolvedFolder[0]).findAll("files", queryCriteria).response);
                                }
                                return Single.just(files);
                            }
                        })
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                BaseActivity.onEspressoDecrement();
                                hideOnlySimpleLoader();
                                // Resetting here keeps a failed load from leaving a flag behind
                                // for the next one.
                                tempFABFlag = false;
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
                                BaseActivity.onEspressoDecrement();

                                if (mMoveCopyListAdapter != null) {
                                    mMoveCopyListAdapter.clearListView();
                                }

                                // The list is cleared before the final result, so cached rows
                                // shown earlier are replaced, not duplicated.
                                if (filesList.isEmpty()) {
                                    showLottieNoFilesView(4);
                                } else {
                                    // Only fresh server rows are stored and only they can start
                                    // paging: a full page of 50 asks for offset 50 of the current
                                    // folder.
                                    if (!isExists) {
                                        FilesLoader.insertFilesList(filesList);
                                        if (filesList.size() == 50) {
                                            getSubFolderPagination(((Files) mCurrentParentObject), 50);
                                        }
                                    }
                                    loadResourceInfoPage(filesList, 1213);
                                }

                                if (!tempFABFlag) {
                                    checkMoveCopyButton(isFromBreadCrumbs, false);
                                }

                                if (getActivity() != null && isAdded()) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The FAB follows the original folder's capabilities
                                            // when the original parent is a folder, otherwise the
                                            // current folder's, and stays hidden when neither is a
                                            // folder.
                                            if (mOriginalParentObject != null && mOriginalParentObject instanceof Files) {
                                                checkFAB(3, ((Files) mOriginalParentObject).getCapabilities(), false);
                                            } else if (mCurrentParentObject != null && mCurrentParentObject instanceof Files) {
                                                checkFAB(3, ((Files) mCurrentParentObject).getCapabilities(), false);
                                            } else {
                                                checkFAB(3, null, false);
                                            }
                                        }
                                    });
                                }

                                tempFABFlag = false;
                            }

                            @Override
                            public void onError(Throwable e) {
                                BaseActivity.onEspressoDecrement();
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),  "-----Check NewMoveCopyFragment getSubFolderFilesList onSuccess onError:"+e.toString());
                                if (isAdded()) {
                                    hideOnlySimpleLoader();
                                }

                                tempFABFlag = false;
                                if (e instanceof SDKException) {
                                    DocsSdkApiFetch.validatingOAuthToken(e);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Fetches further pages of 50 folders from the private space, from incomingfiles when the
     * current root is Shared with me (item type 46) and from files otherwise. It stops at offsets
     * below 50, and when the current parent is no longer a private-space entry, so leaving the
     * root ends the paging.
     */
    private void getPrivateSpacePagination(int offSet) {

        if (offSet < 50) {
            return;
        }

        if (mCurrentParentObject == null) {
            return;
        }
        else if(!(mCurrentParentObject instanceof PrivateSpaceObjectModel)){
            return;
        }

        final boolean finalIsSharedWithMe = ((PrivateSpaceObjectModel)mCurrentParentObject).getIntItemType() != 45 && ((PrivateSpaceObjectModel)mCurrentParentObject).getIntItemType() == 46;

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {

                Single.just("")
                        .flatMap(new Function<String, SingleSource<List<Files>>>() {
                            @Override
                            public SingleSource<List<Files>> apply(String s) throws Exception {

                                QueryCriteria criteria = new QueryCriteria();
                                List<String> typeFilter = new ArrayList<>();
                                List<String> typeValue = new ArrayList<>();
                                typeFilter.add("type");
                                typeValue.add("folder");
                                criteria.setOffset(offSet);
                                criteria.setLimit(50);
                                criteria.setFilterType(typeFilter);
                                criteria.setFilterValue(typeValue);

                                // Shared with me reads the incoming files of the private space; My
                                // Folders reads its own files.
                                if (finalIsSharedWithMe) {
                                    return Single.just((List<Files>)connector.getStore(getPrivateSpaceObject()).findAll("incomingfiles", criteria).response);
                                }
                                return Single.just((List<Files>)connector.getStore(getPrivateSpaceObject()).findAll("files", criteria).response);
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
                                // Each page is stored and appended to the adapter. A full page of
                                // 50 chains the next call, so offsets run 50, 100, 150 until a
                                // short page.
                                FilesLoader.insertFilesList(filesList);
                                if (filesList.size() == 50) {
                                    getPrivateSpacePagination((offSet + 50));
                                }
                                if (mMoveCopyListAdapter != null) {
                                    mMoveCopyListAdapter.addFolderPaginationList(filesList);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only SDK errors show their title in a toast; other failures end
                                // the paging silently.
                                if(e instanceof SDKException){
                                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),  "-----Check NewMoveCopyFragment getPrivateSpacePagination onError SDKException:"+((SDKException)e).getTitle());
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), ((SDKException)e).getTitle(), Toast.LENGTH_LONG).show();
                                    }
                                    DocsSdkApiFetch.validatingOAuthToken(e);
                                }
                            }
                        });
            }

            // Called when no connector could be obtained; the failure is only logged.
            @Override
            public void onError(Exception e) {
                super.onError(e);
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),  "-----Check NewMoveCopyFragment getPrivateSpacePagination onError:"+e.toString());
            }
        });
    }

    /**
     * Fetches further pages of 50 folders of a team folder. It stops for a null folder, for
     * offsets below 50, and when mWorkspaceObject now names another team folder, so pages of a
     * folder the user has left are dropped.
     */
    private void getTeamFolderPagination(Workspace workspaceObj, int offSet) {

        if(workspaceObj == null) {
            return;
        }

        if (offSet < 50) {
            return;
        }

        if (mWorkspaceObject != null && !(mWorkspaceObject.getWorkspaceId().equalsIgnoreCase(workspaceObj.getWorkspaceId()))) {
            return;
        }

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                Single.just(workspaceObj)
                        .flatMap(new Function<Workspace, SingleSource<List<Files>>>() {
                            @Override
                            public SingleSource<List<Files>> apply(Workspace workspace) throws Exception {
                                QueryCriteria queryCriteria = new QueryCriteria();
                                List<String> typeFilter = new ArrayList<>();
                                List<String> typeValue = new ArrayList<>();
                                typeFilter.add("type");
                                typeValue.add("folder");
                                queryCriteria.setOffset(offSet);
                                queryCriteria.setLimit(50);
                                queryCriteria.setFilterType(typeFilter);
                                queryCriteria.setFilterValue(typeValue);
                                return Single.just((List<Files>) connector.getStore(workspace).findAll("files", queryCriteria).response);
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
                                FilesLoader.insertFilesList(filesList);
                                // A full page chains the next offset for the same team folder; the
                                // adapter appends rather than replaces.
                                if (filesList.size() == 50) {
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),  "-----Check NewMoveCopyFragment getTeamFolderPagination Size Reload:"+filesList.size());
                                    getTeamFolderPagination(workspaceObj, (offSet + 50));
                                }
                                if (mMoveCopyListAdapter != null) {
                                    mMoveCopyListAdapter.addFolderPaginationList(filesList);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if(e instanceof SDKException){
                                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),  "-----Check NewMoveCopyFragment getTeamFolderPagination onError SDKException:"+((SDKException)e).getTitle());
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), ((SDKException) e).getTitle(), Toast.LENGTH_LONG).show();
                                    }
                                    DocsSdkApiFetch.validatingOAuthToken(e);
                                }
                            }
                        });
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),  "-----Check NewMoveCopyFragment getTeamFolderPagination onError:"+e.toString());
            }
        });
    }

    /**
     * Fetches further pages of 50 folders of a subfolder, with the same guards as team-folder
     * paging, here against currentFileObject. When currentFileObject is null, as after
     * clearNavigationList, the guard lets the page through.
     */
    private void getSubFolderPagination(Files mCurrentFilesObject, int offSet) {
        if(mCurrentFilesObject == null) {
            return;
        }

        if (offSet < 50) {
            return;
        }

        if (currentFileObject != null && !(currentFileObject.getResourceId().equalsIgnoreCase(mCurrentFilesObject.getResourceId()))) {
            return;
        }

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                Single.just(mCurrentFilesObject)
                        .flatMap(new Function<Files, SingleSource<List<Files>>>() {
                            @Override
                            public SingleSource<List<Files>> apply(Files files) throws Exception {
                                QueryCriteria queryCriteria = new QueryCriteria();
                                List<String> typeFilter = new ArrayList<>();
                                List<String> typeValue = new ArrayList<>();
                                typeFilter.add("type");
                                typeValue.add("folder");
                                queryCriteria.setOffset(offSet);
                                queryCriteria.setLimit(50);
                                queryCriteria.setFilterType(typeFilter);
                                queryCriteria.setFilterValue(typeValue);
                                return Single.just((List<Files>) connector.getStore(files).findAll("files", queryCriteria).response);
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
                                FilesLoader.insertFilesList(filesList);
                                if (filesList.size() == 50) {
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),  "-----Check NewMoveCopyFragment getSubFolderPagination Size Reload:"+filesList.size());
                                    getSubFolderPagination(mCurrentFilesObject, (offSet + 50));
                                }
                                if (mMoveCopyListAdapter != null) {
                                    mMoveCopyListAdapter.addFolderPaginationList(filesList);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if(e instanceof SDKException){
                                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),  "-----Check NewMoveCopyFragment getSubFolderPagination onError SDKException:"+((SDKException)e).getTitle());
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), ((SDKException) e).getTitle(), Toast.LENGTH_LONG).show();
                                    }
                                    DocsSdkApiFetch.validatingOAuthToken(e);
                                }
                            }
                        });
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),  "-----Check NewMoveCopyFragment getSubFolderPagination onError:"+e.toString());
            }
        });
    }

    /**
     * Lists My Folders: cached folder rows under the private-space ID first, then the server's
     * folders when online and paging type 1214 is not yet recorded. Pull-to-refresh shows only the
     * refresh animation; a breadcrumb load keeps the current loader.
     */
    private void getPrivateSpaceFilesList(String privateSpaceId, boolean isFromBreadCrumbs, boolean isRefresh) {
        if (isRefresh) {
            showRefreshLoader();
        }else if (!isFromBreadCrumbs) {
            showLottieLoaderView();
        }
        boolean isExists = APIFetchLoader.isPagingIDExists(privateSpaceId, "action_move_copy", 1214);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getPrivateSpaceFilesList PagingIDExists:"+ isExists + ":" + isFromBreadCrumbs + ":" + privateSpaceId);
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                BaseActivity.onEspressoIncrement();
                Single.just(privateSpaceId).
                        flatMap(new Function<String, SingleSource<PrivateSpace>>() {
                            @Override
                            public SingleSource<PrivateSpace> apply(String privatespaceid) throws Exception {
                                // The private space comes from the local table via
                                // getPrivateSpaceObject; RxJava rejects a null value, so a missing
                                // row ends in the error path.
                                return Single.just(getPrivateSpaceObject());
                            }
                        }).doOnSuccess(new Consumer<PrivateSpace>() {
                    @Override
                    public void accept(PrivateSpace privateSpaceObject) {
                        // A breadcrumb-driven load records My Folders as where the files started;
                        // the current location becomes My Folders in every case.
                        if (isFromBreadCrumbs && privateSpaceObject != null) {
                            mOriginalParentObject = (T)getMyFolderObject();
                        }
                        mCurrentParentObject = (T)getMyFolderObject();
                        tempPrivateSpaceObject = privateSpaceObject;
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        BaseActivity.onEspressoDecrement();
                        hideOnlySimpleLoader();
                    }
                }).flatMap(new Function<PrivateSpace, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(PrivateSpace privateSpace) throws Exception {
                        return Single.just(FilesLoader.getFilesListFromQuery("file_parent_id = ? and file_is_folder = 1 and file_status = 1 ", true, new String[]{privateSpaceId}));
                    }
                }).doOnSuccess(new Consumer<List<Files>>() {
                    @Override
                    public void accept(final List<Files> filesList) throws Exception {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getPrivateSpaceFilesList DB doOnSuccess:"+ filesList.size());
                        if (!filesList.isEmpty() && mMoveCopyListAdapter != null && getActivity() != null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMoveCopyListAdapter.clearListView();
                                    loadResourceInfoPage(filesList, 1214);
                                    //Set FAB Flag
                                    checkMoveCopyButton(isFromBreadCrumbs, false);
                                    // My Folders always shows the FAB (no capabilities, third
                                    // argument true), so new folders can be made there.
                                    checkFAB(4, null, true);
                                    tempFABFlag = true;
                                    hideOnlySimpleLoader();
                                }
                            });
                        }
                    }
                }).flatMap(new Function<List<Files>, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(List<Files> filesList) throws Exception {
                        if (NetworkUtil.isOnline() && !isExists) {
                            QueryCriteria mCriteria = new QueryCriteria();
                            List<String> typeList = new ArrayList<String>();
                            List<String> valueList = new ArrayList<String>();
                            typeList.add("type");
                            String id = "folder";
                            valueList.add(id);
                            mCriteria.setFilterType(typeList);
                            mCriteria.setFilterValue(valueList);
                            // Uses the private space from the first step and falls back to a new
                            // lookup when it was cleared.
                            return Single.just((List<Files>) mZTeamDriveAPIConnector.getStore(tempPrivateSpaceObject != null ? tempPrivateSpaceObject : getPrivateSpaceObject()).findAll("files", mCriteria).response);
                        } else {
                            return Single.just(filesList);
                        }
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        BaseActivity.onEspressoDecrement();
                        hideOnlySimpleLoader();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Files>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<Files> s) {
                        BaseActivity.onEspressoDecrement();
                        if (mMoveCopyListAdapter != null){
                            mMoveCopyListAdapter.clearListView();
                        }
                        if (s.isEmpty()){
                            showLottieNoFilesView(5);
                        } else {
                            if (!isExists){
                                FilesLoader.insertFilesList(s);
                                // Only fresh server data starts paging, at offset 50;
                                // getPrivateSpacePagination picks files or incomingfiles from the
                                // current root.
                                if (s.size() == 50) {
                                    getPrivateSpacePagination(50);
                                }
                            }
                            loadResourceInfoPage(s, 1214);
                        }
                        if (!tempFABFlag){
                            //Set FAB Flag
                            checkMoveCopyButton(isFromBreadCrumbs, false);
                            checkFAB(4, null, true);
                        }
                            //Set Team folder text
                            switch (mUserEditionType) {
                                case 1:
                                case 2:
                                    if (isAdded()) {
                                        setTeamFolderText(7, true, true,
                                                getResources().getString(R.string.my_folders), getResources().getDrawable(R.drawable.new_ic_my_folder), R.color.white);
                                    }
                                    mTeamFolderBottomSheetCurrentObject = (T)getMyFolderObject();
                                    break;
                                case 3:
                                    if (isAdded()) {
                                        setTeamFolderText(7, true, false,
                                                getResources().getString(R.string.my_folders), getResources().getDrawable(R.drawable.new_ic_my_folder), R.color.white);
                                    }
                                    mTeamFolderBottomSheetCurrentObject = (T)getMyFolderObject();
                                    break;
                            }
                            tempPrivateSpaceObject = null;
                            tempFABFlag = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        BaseActivity.onEspressoDecrement();
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NewMoveCopyFragment getPrivateSpaceFilesList onSuccess onError:"+ e.toString());
                        if (isAdded()) {
                            hideOnlySimpleLoader();
                        }
                        if (e instanceof SDKException) {
                            DocsSdkApiFetch.validatingOAuthToken(e);
                        }
                        tempPrivateSpaceObject = null;
                        tempFABFlag = false;
                    }
                });
            }
        });
    }

    /**
     * Lists the Shared with me root: cached folder rows that have no parent and no library with
     * status from 1 to 2, then the server's incoming folders when online and paging type 1215 is
     * not recorded. The button is updated through the search-list path, so it is always disabled
     * at this root, and the FAB is hidden.
     */
    private void getSharedWithMeFilesList(String privateSpaceId, boolean isFromBreadCrumbs, boolean isRefresh) {
        if (isRefresh) {
            showRefreshLoader();
        } else if (!isFromBreadCrumbs) {
            showLottieLoaderView();
        }
        boolean isExists = APIFetchLoader.isPagingIDExists(privateSpaceId, "action_move_copy", 1215);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getSharedWithMeFilesList PagingIDExists:"+ isExists + ":" + isFromBreadCrumbs);
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                BaseActivity.onEspressoIncrement();
                Single.just(privateSpaceId).
                        flatMap(new Function<String, SingleSource<PrivateSpace>>() {
                            @Override
                            public SingleSource<PrivateSpace> apply(String privatespaceid) throws Exception {
                                return Single.just(getPrivateSpaceObject());
                            }
                        }).doOnSuccess(new Consumer<PrivateSpace>() {
                    @Override
                    public void accept(PrivateSpace privateSpaceObject) {
                        if (isFromBreadCrumbs && privateSpaceObject != null) {
                            mOriginalParentObject = (T)getSharedWithMeObject();
                        }
                        mCurrentParentObject = (T)getSharedWithMeObject();
                        tempPrivateSpaceObject = privateSpaceObject;
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        BaseActivity.onEspressoDecrement();
                        hideOnlySimpleLoader();
                    }
                }).flatMap(new Function<PrivateSpace, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(PrivateSpace privateSpace) throws Exception {
                        // A full SQL statement with no arguments, unlike the other loaders, which
                        // pass only a where clause.
                        return Single.just(FilesLoader.getFilesListFromQuery("select * from table_files_info where file_type = 'folder' and file_parent_id IS NULL and file_library_id IS NULL and file_status >= 1 and file_status <= 2", true, null));
                    }
                }).doOnSuccess(new Consumer<List<Files>>() {
                    @Override
                    public void accept(final List<Files> filesList) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getSharedWithMeFilesList Files doOnSuccess DB Size:" + filesList.size());
                        if (!filesList.isEmpty() && mMoveCopyListAdapter != null && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //Set List Adapter
                                    mMoveCopyListAdapter.clearListView();
                                    loadResourceInfoPage(filesList, 1215);
                                    checkMoveCopyButton(isFromBreadCrumbs, true);
                                    checkFAB(5, null, false);
                                    hideOnlySimpleLoader();
                                    tempFABFlag = true;
                                }
                            });
                        }
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        BaseActivity.onEspressoDecrement();
                        hideOnlySimpleLoader();
                    }
                }).flatMap(new Function<List<Files>, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(List<Files> filesList) throws Exception {
                        if (NetworkUtil.isOnline() && !isExists) {
                            QueryCriteria mCriteria = new QueryCriteria();
                            List<String> typeList = new ArrayList<String>();
                            List<String> valueList = new ArrayList<String>();
                            typeList.add("type");
                            String id = "folder";
                            valueList.add(id);
                            mCriteria.setFilterType(typeList);
                            mCriteria.setFilterValue(valueList);
                            // Incoming files of the private space, filtered to folders.
                            return Single.just((List<Files>) mZTeamDriveAPIConnector.getStore(tempPrivateSpaceObject != null ? tempPrivateSpaceObject : getPrivateSpaceObject()).findAll("incomingfiles", mCriteria).response);
                        } else {
                            return Single.just(filesList);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Files>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<Files> s) {
                        BaseActivity.onEspressoDecrement();
                        if (mMoveCopyListAdapter != null){
                            mMoveCopyListAdapter.clearListView();
                        }
                        if (s.isEmpty()) {
                            showLottieNoFilesView(6);
                        } else {
                            if (!isExists){
                                FilesLoader.insertFilesList(s);
                                if (s.size() == 50) {
                                    getPrivateSpacePagination(50);
                                }
                            }
                            loadResourceInfoPage(s, 1215);
                        }
                        if (!tempFABFlag){
                            checkMoveCopyButton(isFromBreadCrumbs, true);
                            checkFAB(5, null, false);
                        }
                            // The toolbar shows Shared with me with the entry's tint; editions 1
                            // and 2 can tap it, while the enterprise edition cannot.
                            switch (mUserEditionType) {
                                case 1:
                                case 2:
                                    mTeamFolderBottomSheetCurrentObject = (T)getSharedWithMeObject();
                                    if (isAdded()) {
                                        setTeamFolderText(8, true, true,
                                                getResources().getString(R.string.shared_with_me), getResources().getDrawable(R.drawable.new_ic_shared_with_me), getSharedWithMeObject().getTintColor());
                                    }
                                    break;
                                case 3:
                                    mTeamFolderBottomSheetCurrentObject = (T)getSharedWithMeObject();
                                    if (isAdded()) {
                                        setTeamFolderText(8, true, false,
                                                getResources().getString(R.string.shared_with_me), getResources().getDrawable(R.drawable.new_ic_shared_with_me), getSharedWithMeObject().getTintColor());
                                    }
                                    break;
                            }
                            tempPrivateSpaceObject = null;
                            tempFABFlag = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        BaseActivity.onEspressoDecrement();
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NewMoveCopyFragment getSharedWithMeFilesList onSuccess onError:"+ e.toString());
                        if (isAdded()) {
                            hideOnlySimpleLoader();
                        }
                        if (e instanceof SDKException) {
                            DocsSdkApiFetch.validatingOAuthToken(e);
                        }
                        tempPrivateSpaceObject = null;
                        tempFABFlag = false;
                    }
                });
            }
        });
    }

    /**
     * Finds the private-space row once and caches it. The lookup key follows the edition: the user
     * ID for personal, the preferred team ID for team and the enterprise ID for enterprise. When
     * that finds nothing, the stored private-space ID is tried. It returns null when no row
     * matches, and the next call then queries again.
     */
    private PrivateSpace getPrivateSpaceObject() {
        List privateSpaceList = null;
        if (privateSpaceObject == null) {
            switch (mUserEditionType) {
                case 1:
                    privateSpaceList = DataBaseManager.getInstance().getTableRows("table_private_space", "id == ? ", new String[]{ZDocsUserPreference.instance.getUserID()}, false);
                    break;
                case 2:
                    privateSpaceList = DataBaseManager.getInstance().getTableRows("table_private_space", "id == ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()}, false);
                    break;
                case 3:
                    privateSpaceList = DataBaseManager.getInstance().getTableRows("table_private_space", "id == ? ", new String[]{ZDocsUserPreference.instance.getEnterpriseID()}, false);
                    break;
            }
            if (ZDocsPreference.instance.getPrivateSpaceID() != null && (privateSpaceList == null || privateSpaceList.isEmpty())) {
                privateSpaceList = DataBaseManager.getInstance().getTableRows("table_private_space", "privatespace_id == ? ", new String[]{ZDocsPreference.instance.getPrivateSpaceID()}, false);

            }
            if (privateSpaceList != null && !privateSpaceList.isEmpty()) {
                privateSpaceObject = (PrivateSpace) privateSpaceList.get(0);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getPrivateSpaceObject Private Space ID:"+ privateSpaceObject.getPrivatespaceId());
            }
        }
        if (privateSpaceObject == null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getPrivateSpaceObject Do API Call-------");
        }
        return privateSpaceObject;
    }

    /**
     * Local lookup only; returns null when the team folder has not been stored.
     */
    private Workspace getWorkSpaceObject(String workSpaceID) {
        Workspace wpObj = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workSpaceID});
        if(wpObj != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getWorkSpaceObject Name:" + wpObj.name + ":" + wpObj.getWorkspaceId() + ":" + workSpaceID.equalsIgnoreCase(wpObj.getWorkspaceId()));
        }
        return wpObj;
    }

    /**
     * Local lookup only; returns null when the file has not been stored.
     */
    private Files getFilesObject(String resourceID) {
        Files fileObj = FilesLoader.getFileObject(resourceID);
        if(fileObj != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment getFilesObject Name:" + fileObj.name + ":" + fileObj.getResourceId() + ":" + fileObj.getParentId());
        }
        return fileObj;
    }


    /**
     * Shows the given files in the move/copy list and hides the loader
     *
     * @param filesList List of {@link Files} Object
     * @param listSize size of the  List
     */
    private void loadResourceInfoPage(final List<Files> filesList, final int listSize) {
        // The second argument is only logged; callers pass the paging type of their loader (1212
        // to 1215). The adapter's rows are replaced, not appended, so a server result overwrites
        // the cached rows shown earlier in the same load. The update is posted to the UI thread
        // because loaders call this from background hooks.
        if (filesList == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadResourceInfoPage Size NULL------");
            return;
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadResourceInfoPage File Size:" + listSize + ":" + filesList.size());
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMoveCopyListAdapter != null) {
                        mMoveCopyListAdapter.setListValue(filesList);
                    }
                    animationScreen.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    showMoveCopyRecyclerView(1);

                }
            });
        }
    }

    /**
     * Updates the Folder header Path
     *
     * @param sTitle Title
     */

    public void loadHeaderFiles(String sTitle) {
        // The argument is a resource ID despite its name. Null or "-1" hides the navigation row;
        // otherwise the ID is added once, the adapter is created on first use or given the same
        // list again, and the row scrolls to its last entry.
        if (sTitle == null) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check NewMoveCopyFragment loadHeaderFiles NULL-------");
            folderNavigationLayout.setVisibility(View.GONE);
        } else if (sTitle.equalsIgnoreCase("-1")) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check NewMoveCopyFragment loadHeaderFiles:" + sTitle);
            folderNavigationLayout.setVisibility(View.GONE);
        } else {
            folderNavigationLayout.setVisibility(View.VISIBLE);
            if (!(folderNameHeaderList.contains(sTitle))) {
                folderNameHeaderList.add(sTitle);
            }
            if (folderNavigationAdapter != null) {
                folderNavigationAdapter.setFolderNavigationList(folderNameHeaderList);
            } else {
                folderNavigationAdapter = new FolderNavigationAdapter(folderNameHeaderList, getActivity(), this);
                folderNavigationRecyclerView.setAdapter(folderNavigationAdapter);
            }
            folderNavigationRecyclerView.scrollToPosition(folderNameHeaderList.size() - 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the analytics timer started in onCreateView.
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    @Override
    public void onClick(View v) {
        // A single handler for the FAB, cancel, action text, team image, home button and toolbar
        // label.
        switch (v.getId()) {

            // Opens a name dialog and creates the folder under the current location: a team folder
            // by its workspace ID, a subfolder by its resource ID, My Folders by the private-space
            // ID. At the Shared with me root the tap is only logged, since the FAB is hidden
            // there.
            case R.id.create_folder_fab:

                LayoutInflater folderNameLay = LayoutInflater.from(getActivity());
                View view = folderNameLay.inflate(R.layout.dialog_layout, null);

                final EditText createFolderEditText = view.findViewById(R.id.dialog_edittext);

                new AlertDialogBuilder.ImplementDialog().init(getActivity())
                        .setTitle(R.string.create_new_folder)
                        .setView(view)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // An empty name shows folder_name_empty_string and creates
                                // nothing.
                                if (createFolderEditText.getText().length() != 0) {
                                    if (mCurrentParentObject != null) {
                                        if (mCurrentParentObject instanceof Workspace) {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onClick Workspace:" + ((Workspace) mCurrentParentObject).name + ":" + ((Workspace) mCurrentParentObject).getWorkspaceId());

                                            createNewFolder(((Workspace) mCurrentParentObject).getWorkspaceId(), createFolderEditText.getText().toString(), false);
                                            if (getContext() != null && getView() != null) {
                                                DisplayUtils.hideKeyboardFrom(getContext(), getView());
                                            }

                                        } else if (mCurrentParentObject instanceof Files) {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onClick Files:" + ((Files) mCurrentParentObject).name + ":" + ((Files) mCurrentParentObject).getLibraryId());
                                            if(mTeamFolderBottomSheetCurrentObject != null && mTeamFolderBottomSheetCurrentObject instanceof  PrivateSpaceObjectModel){
                                                createNewFolder(((Files) mCurrentParentObject).getResourceId(), createFolderEditText.getText().toString(), true);
                                            }else {
                                                createNewFolder(((Files) mCurrentParentObject).getResourceId(), createFolderEditText.getText().toString(), false);
                                            }

                                            if (getContext() != null && getView() != null) {
                                                DisplayUtils.hideKeyboardFrom(getContext(), getView());
                                            }
                                        } else if (mCurrentParentObject instanceof PrivateSpaceObjectModel) {
                                            if(((PrivateSpaceObjectModel) mCurrentParentObject).getIntItemType() == 45 /*Private Space */){
                                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onClick PrivateSpace:" + ((PrivateSpaceObjectModel) mCurrentParentObject).getPrivateSpaceName());

                                                createNewFolder(getPrivateSpaceObject().getPrivatespaceId(), createFolderEditText.getText().toString(), true);
                                                if (getContext() != null && getView() != null) {
                                                    DisplayUtils.hideKeyboardFrom(getContext(), getView());
                                                }
                                            }else {
                                                if(((PrivateSpaceObjectModel) mCurrentParentObject).getIntItemType() == 46 /*Shared With Me */){
                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onClick SharedWithMe:" + ((PrivateSpaceObjectModel) mCurrentParentObject).getPrivateSpaceName());

                                                }
                                            }
                                        }
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onClick Else------");
                                        showToastMessage(11, getResources().getString(R.string.went_wrong));
                                    }
                                } else {
                                    showToastMessage(11, getResources().getString(R.string.folder_name_empty_string));
                                }
                            }
                        }).show();


                break;
            case R.id.move_copy_cancel:
                // Reports a failed result and finishes the activity; the back press afterwards
                // works on the finishing activity.
                callMainActivity(false);
                onFragmentBackPressed();
                break;
            case R.id.move_copy_txt:
                // Move and copy send the request; the pick types report the current folder to the
                // listener with a kind code (9 team folder, 50 subfolder, 45 My Folders, 46 Shared
                // with me) and then close. Without a listener the pick types close without
                // reporting anything.
                switch (fileActionType) {
                    case 1222:
                    case 1221:
                        doMoveCopyApiCall();
                        break;
                    case 1223:
                    case 1225:
                        if(mCurrentParentObject != null) {
                             if (mCurrentParentObject instanceof Workspace) {
                                 if(mIWDBottomSheetListener != null) {
                                     mIWDBottomSheetListener.onDocumentSelected(mCurrentParentObject, ((Workspace) mCurrentParentObject).getWorkspaceId(), originalParentID, 9);
                                 }
                            } else if (mCurrentParentObject instanceof Files) {
                                 if(mIWDBottomSheetListener != null) {
                                     mIWDBottomSheetListener.onDocumentSelected(mCurrentParentObject, ((Files) mCurrentParentObject).getResourceId(), originalParentID, 50);
                                 }
                             } else if (mCurrentParentObject instanceof PrivateSpaceObjectModel) {
                                if(((PrivateSpaceObjectModel) mCurrentParentObject).getIntItemType() == 45) {
                                    if(mIWDBottomSheetListener != null) {
                                        mIWDBottomSheetListener.onDocumentSelected(mCurrentParentObject, ((PrivateSpaceObjectModel) mCurrentParentObject).getPrivateSpaceID(),originalParentID, 45);
                                    }
                                }else if(((PrivateSpaceObjectModel) mCurrentParentObject).getIntItemType() == 46/*Shared With Me */) {

                                    if(mIWDBottomSheetListener != null) {
                                        mIWDBottomSheetListener.onDocumentSelected(mCurrentParentObject, ((PrivateSpaceObjectModel) mCurrentParentObject).getPrivateSpaceID(),originalParentID, 46);
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onClick move_copy_txt SharedWithMe 2:"+((PrivateSpaceObjectModel) mCurrentParentObject).getPrivateSpaceName());
                                    }
                                }
                            }
                        }
                        onFragmentBackPressed();
                        break;
                }
                break;
            case R.id.move_copy_team_image_view:
                // Moving from an org team folder opens the org-folder sheet; every other case
                // opens the team list.
                if(isFromOrgFolder && fileActionType == 1221){
                    //just open Org Folders Bottom Sheet
                    showOrgFoldersListBottomSheet();
                }else {
                    showTeamListBottomSheet();
                }
                break;
            case R.id.folder_navigation_home:
                // Reloads the chosen root and clears the path.
                loadSelectedObjectRootItem();
                break;
            case R.id.toolbar_team_folder_layout:
                // Reachable only after setTeamFolderText made the label clickable.
                showTeamFoldersBottomSheet();
                break;
        }
    }

    /**
     * Maps the current location to a destination ID and sends a move or copy request for all
     * listed files. My Folders and Shared with me both map to the private-space ID. The result
     * arrives in onSuccessAPIObjectList with request type 1221 or 1222, because this fragment is
     * passed as the response listener.
     */
    private void doMoveCopyApiCall() {
        if(mCurrentParentObject == null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doMoveCopyApiCall NULL------");
            return;
        }
        if (mCurrentParentObject instanceof Workspace) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doMoveCopyApiCall Workspace:" + ((Workspace) mCurrentParentObject).name + ":" + ((Workspace) mCurrentParentObject).getParentId());
            destParentId = ((Workspace) mCurrentParentObject).getWorkspaceId();

        } else if (mCurrentParentObject instanceof Files) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doMoveCopyApiCall Files:" + ((Files) mCurrentParentObject).name + ":" + ((Files) mCurrentParentObject).getParentId());
            destParentId = ((Files) mCurrentParentObject).getResourceId();

        } else if (mCurrentParentObject instanceof PrivateSpace) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doMoveCopyApiCall PrivateSpace:" + ((PrivateSpace) mCurrentParentObject).getPrivatespaceId());
            destParentId = ((PrivateSpace) mCurrentParentObject).getPrivatespaceId();

        }else if (mCurrentParentObject instanceof PrivateSpaceObjectModel) {
            destParentId = ((PrivateSpaceObjectModel) mCurrentParentObject).getPrivateSpaceID();

        }
        switch (fileActionType) {
            case 1221:

                // A null destination sends nothing, and the loader is not shown.
                if (destParentId != null) {
                    moveCopyApiInitiated = true;
                    showLottieLoaderView();
                    // Each request entry carries only the resource ID and the new parent, built
                    // fresh, so the listed files themselves are not changed.
                    final List<Files> filesList = new ArrayList<>();
                    Files moveFile;
                    for (Files file : mFileOriginalList) {
                        try {
                            moveFile = new Files();
                            moveFile.setResourceId(file.getResourceId());
                            moveFile.changeParentId(destParentId);
                            filesList.add(moveFile);

                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doMoveCopyApiCall FILE_ACTION_MOVE File Name:" + file.name + ":" + destParentId);

                        } catch (NoSuchFieldException e) {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NewMoveCopyFragment doMoveCopyApiCall FILE_ACTION_MOVE NoSuchFieldException:" + e.toString());
                        }

                    }

                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            DocsSdkApiFetch.moveFilesList(filesList, destParentId, NewMoveCopyFragment.this, 1221, zTeamDriveAPIConnector);
                        }
                    });
                }
                break;
            case 1222:

                if (destParentId != null) {
                    moveCopyApiInitiated = true;
                    showLottieLoaderView();
                    // Copy entries carry only the resource ID; the destination is passed
                    // separately.
                    final List<Files> copyFilesList = new ArrayList<>();
                    Files copyFile;
                    for (Files file : mFileOriginalList) {
                        copyFile = new Files();
                        copyFile.setResourceId(file.getResourceId());
                        copyFilesList.add(copyFile);
                    }


                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            DocsSdkApiFetch.copyFilesList(copyFilesList, destParentId, NewMoveCopyFragment.this, 1222, zTeamDriveAPIConnector);
                        }
                    });
                }
                break;
            case 1223:
            case 1225:

                // The pick types do not call this method from onClick; this branch only logs.
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doMoveCopyApiCall SELECT_FOLDER------");
                break;

            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doMoveCopyApiCall default:" + fileActionType);
        }

    }

    /**
     * Creates a folder on the server, then adds it to the list and to both local stores. The third
     * argument does not change the request. A folder whose library ID equals the original team
     * folder sets isFolderCreatedInTeamFolder, so the result bundle asks the caller to reload.
     */
    private void createNewFolder(String parentID, final String folderName, boolean isFromTeamFolder) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Files mFiles = new Files();
                try {
                    mFiles.changeName(folderName);
                    mFiles.setParentId(parentID);
                    // The SDK may throw NoSuchFieldException from these setters; the request is
                    // still sent with whatever was set.
                    mFiles.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                } catch (NoSuchFieldException exp) {
                    PrintLogUtils.getInstance().printLog(3, "", "-----Check NewMoveCopyFragment createNewFolder NoSuchFieldException:" + exp.toString());
                }
                DocsSdkApiFetch.createNewFolder(mFiles, zTeamDriveAPIConnector).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Files mFiles) {
                        if (mFiles != null) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment createNewFolder onSuccess:"+ mFiles.name + ":" + mFiles.getResourceId() + ":" + mFiles.getLibraryId() +":"+ mFiles.getParentId());
                            // Added straight to the adapter so the new folder appears without
                            // reloading.
                            mMoveCopyListAdapter.addFileObject(mFiles);
                            FilesLoader.insertOrUpdateFilesObject(mFiles);
                            if ((isAdded()) && (getContext() != null)) {
                                showToastMessage(12, getResources().getString(com.zoho.work.drive.R.string.new_folder_created));
                            }
                            if(!isFolderCreatedInTeamFolder
                                    && (mFiles.getLibraryId() != null)
                                    && (mOriginalTeamFolderID != null)
                                    && (mFiles.getLibraryId() != null)
                                    && (mOriginalTeamFolderID.equalsIgnoreCase(mFiles.getLibraryId()))){
                                isFolderCreatedInTeamFolder = true;
                            }
                            FileInfo mFileInfo = FilesLoader.convertFileInfoObject(mFiles);
                            // Calls a Kotlin suspend insert from Java by passing a Continuation on
                            // the main dispatcher; resumeWith ignores the result, so failures of
                            // this insert are not reported.
                            FileDbHandler.INSTANCE.insert(mFileInfo, new Continuation<Unit>() {
                                @Override
                                public CoroutineContext getContext() {
                                    return Dispatchers.getMain();
                                }

                                @Override
                                public void resumeWith(Object o) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NewMoveCopyFragment createNewFolder onError:" + e.toString());
                        if (e instanceof SDKException) {
                            DocsSdkApiFetch.validatingOAuthToken(e);
                            // Only SDK errors show a message, using the error's title.
                            showToastMessage(13, ((SDKException) e).getTitle());
                        }

                    }
                });
            }
        });
    }

    /**
     * Empties the path, forgets the opened subfolder and hides the navigation row; the adapter
     * shares the list, so the row is emptied too.
     */
    private void clearNavigationList() {
        folderNameHeaderList.clear();
        currentFileObject = null;
        loadHeaderFiles(null);
    }


    /**
     * Reloads the root stored in mTeamFolderBottomSheetCurrentObject: a team folder by its ID, a
     * subfolder by its library ID, My Folders or Shared with me by the private-space ID, and My
     * Folders when nothing is stored. Nothing reloads while a move or copy request is in flight.
     */
    private void loadSelectedObjectRootItem() {
        clearNavigationList();
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem------");
        if (!moveCopyApiInitiated) {
            folderNameHeaderList.clear();
            // The FAB stays hidden until the root's loader decides.
            checkFAB(6, null, false);
            // 3: enterprise, 2: team, 1: personal edition
            switch (mUserEditionType) {
                case 3:
                    if (mTeamFolderBottomSheetCurrentObject == null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem ENTERPRISE NULL-----");
                        getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                    } else {
                        if (mTeamFolderBottomSheetCurrentObject instanceof Workspace) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem ENTERPRISE Workspace:"+((Workspace) mTeamFolderBottomSheetCurrentObject).name+":"+((Workspace) mTeamFolderBottomSheetCurrentObject).getWorkspaceId());
                            getTeamFolderFilesList(((Workspace) mTeamFolderBottomSheetCurrentObject).getWorkspaceId(), false, false, false);
                        } else if (mTeamFolderBottomSheetCurrentObject instanceof PrivateSpaceObjectModel) {
                            if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getIntItemType() == 45) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem ENTERPRISE PrivateSpace:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            } else if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getIntItemType() == 46) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem ENTERPRISE SharedWithMe:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getSharedWithMeFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem ENTERPRISE PrivateSpace Else:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            }

                        } else if (mTeamFolderBottomSheetCurrentObject instanceof Files) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem ENTERPRISE Files:"+((Files) mTeamFolderBottomSheetCurrentObject).name+":"+((Files) mTeamFolderBottomSheetCurrentObject).getLibraryId());
                            getTeamFolderFilesList(((Files) mTeamFolderBottomSheetCurrentObject).getLibraryId(), false, false, false);
                        } else {
                            if(mCurrentParentObject!=null) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem ENTERPRISE Else:"+mCurrentParentObject);
                            }else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem ENTERPRISE Else Null-----");
                            }
                        }
                    }
                    break;
                case 2:
                    if (mTeamFolderBottomSheetCurrentObject == null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem TEAM NULL-----");
                        getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                    } else {
                        if (mTeamFolderBottomSheetCurrentObject instanceof Workspace) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem TEAM Workspace:"+((Workspace) mTeamFolderBottomSheetCurrentObject).name+":"+((Workspace) mTeamFolderBottomSheetCurrentObject).getWorkspaceId());
                            getTeamFolderFilesList(((Workspace) mTeamFolderBottomSheetCurrentObject).getWorkspaceId(), false, false, false);
                        } else if (mTeamFolderBottomSheetCurrentObject instanceof PrivateSpaceObjectModel) {
                            if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getIntItemType() == 45) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem TEAM PrivateSpace:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            } else if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getIntItemType() == 46) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem TEAM SharedWithMe:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getSharedWithMeFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem TEAM PrivateSpace Else:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            }

                        } else if (mTeamFolderBottomSheetCurrentObject instanceof Files) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem TEAM Files:"+((Files) mTeamFolderBottomSheetCurrentObject).name+":"+((Files) mTeamFolderBottomSheetCurrentObject).getLibraryId());
                            getTeamFolderFilesList(((Files) mTeamFolderBottomSheetCurrentObject).getLibraryId(), false, false, false);
                        }
                    }
                    break;

                case 1:
                    if (mTeamFolderBottomSheetCurrentObject == null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem Personal NULL-----");
                        getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                    } else {
                        if (mTeamFolderBottomSheetCurrentObject instanceof PrivateSpaceObjectModel) {
                            if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getIntItemType() == 45) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem Personal PrivateSpace:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            } else if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getIntItemType() == 46) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem Personal SharedWithMe:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getSharedWithMeFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem Personal PrivateSpace Else:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            }

                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem Personal Else:"+mTeamFolderBottomSheetCurrentObject);
                        }
                    }
                    break;

            }
        }
    }

    /**
     * Pull-to-refresh deletes every action_move_copy paging record, so this and every later load
     * asks the server again, then reloads the current location with the refresh flag. A Team as
     * current location and the offline case only log.
     */
    @Override
    public void onRefresh() {
        if ((NetworkUtil.isOnline()) && (mCurrentParentObject != null)) {
            APIFetchLoader.deleteAllRecord("action_move_copy");
            if (mCurrentParentObject instanceof Workspace) {
                getTeamFolderFilesList(((Workspace) mCurrentParentObject).getWorkspaceId(), false, false, true);
            } else if (mCurrentParentObject instanceof PrivateSpaceObjectModel) {
                if (((PrivateSpaceObjectModel) mCurrentParentObject).getIntItemType() == 45) {
                    getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, true);
                } else if (((PrivateSpaceObjectModel) mCurrentParentObject).getIntItemType() == 46) {
                    getSharedWithMeFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, true);
                } else {
                    getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, true);
                }
            } else if (mCurrentParentObject instanceof Files) {
                getSubFolderFilesList(((Files) mCurrentParentObject).getResourceId(), false, true);
            }
        }else {
            if(mCurrentParentObject!=null){
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onRefresh Current Parent Object:"+mCurrentParentObject);
            }else {
                if(mTeamFolderBottomSheetCurrentObject !=null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onRefresh BottomSheetCurrentObject:" + mTeamFolderBottomSheetCurrentObject);
                }
            }

        }
    }

    @Override
    public void onSuccessAPIObjectList(List list, Object header_detail_object, String recordIDs, boolean isLoadmore, int apiRequestType) {
        // Handles the move and copy results; other request types only reach the loop below.
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onSuccessAPIObjectList List NULL:" + apiRequestType+":"+recordIDs);
        // 1221: move action, 1222: copy action
        switch (apiRequestType) {
            // A move updates the moved rows' parents locally, passing the kind of the last sheet
            // pick, then returns success and finishes the activity.
            case 1221:
                moveCopyApiInitiated = false;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onSuccessAPIObjectList FILE_ACTION_MOVE:" + list.size());
                FilesLoader.updateTableMoveList(list, recordIDs, changedEditionItemType);
                showMoveCopyRecyclerView(2);
                callMainActivity(true);
                break;
            // A copy inserts the new copies as new rows, then returns success and finishes the
            // activity.
            case 1222:
                moveCopyApiInitiated = false;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onSuccessAPIObjectList FILE_ACTION_COPY:" + list.size()+":"+changedEditionItemType);
                FilesLoader.insertFilesList(list);
                showMoveCopyRecyclerView(3);
                callMainActivity(true);
                break;
        }
        Files mFiles = null;
        // Each returned file is also written to the second file store through a suspend call whose
        // result is ignored.
        for(int i = 0 ; i < list.size() ; i ++){
            mFiles = (Files) list.get(i);
            FileInfo mFileInfo = FilesLoader.convertFileInfoObject(mFiles);
            FileDbHandler.INSTANCE.insert(mFileInfo,new Continuation<Unit>() {
                @Override
                public CoroutineContext getContext() {
                    return Dispatchers.getMain();
                }

                @Override
                public void resumeWith(Object o) {

                }
            });
        }

    }

    /**
     * Packs the success flag, the action type, the reload flag and the file list into a bundle
     * under action_move_bundle, sets result code 2003 for MainActivity and finishes. Without an
     * activity nothing is returned.
     */
    private void callMainActivity(boolean moveCopySuccess) {
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("is_move_copy_success", moveCopySuccess);
        mBundle.putInt("action_move_copy", fileActionType);
        mBundle.putBoolean("is_to_reload_list", isFolderCreatedInTeamFolder);

        if (mFileOriginalList != null) {
            mBundle.putSerializable("docs_file_list", (Serializable) mFileOriginalList);
        }
        if (getActivity() != null){
            Intent mIntent = new Intent(getActivity(), MainActivity.class);
            mIntent.putExtra("action_move_bundle", mBundle);
            getActivity().setResult(2003, mIntent);
            getActivity().finish();
        }
    }


    @Override
    public void onSubFolderClicked(String folderId, Files fileObject) {
        // Hides the FAB until the folder's load decides, adds the folder to the path and makes it
        // current. isFromBreadCrumbs is false, so where the files started stays the same.
        if (folderId != null && fileObject != null) {
            checkFAB(7, null, false);
            loadHeaderFiles(folderId);
            currentFileObject = fileObject;
            mCurrentParentObject = (T) fileObject;
            getSubFolderFilesList(folderId, false, false);
        }
    }


    @Override
    public void onShowLottieNoFilesView(int serviceRequestType, String  msg) {
		// Adapter request to show the empty view; its arguments are not used.
		showLottieNoFilesView(9);
    }

    @Override
    public void onShowMoveCopyRecyclerView() {
		showMoveCopyRecyclerView(4);
    }




    /**
     * Opens the team-folder sheet (type 1203) unless the guard refuses a move out of an
     * organizer-role team folder. The first constructor flag follows the rules below, and the team
     * and enterprise editions attach a selection filter built from the current team ID, or the
     * preferred team ID, and "0". For example, a team-edition copy with current team T1 sends the
     * canCreateFiles filter with [T1, "0"].
     */
    private void showTeamFoldersBottomSheet() {
		boolean isShowRecentFolderList = false;
		if (isOriginalFilesIsFromOrganizerRoleTeamFolder()) {
			// Personal edition and the pick types always set the flag. Move and copy depend on the
			// selected root and, for some cases, on whether the files started in My Folders.
			if (mUserEditionType == 1) {
				isShowRecentFolderList = true;
			} else if (fileActionType == 1223
					|| fileActionType == 1225) {
				isShowRecentFolderList = true;
			} else if (fileActionType == 1221 || fileActionType == 1222) {
				if (mTeamFolderBottomSheetCurrentObject != null) {
					if (mTeamFolderBottomSheetCurrentObject instanceof Workspace) {
						if (mUserEditionType == 3) {
							isShowRecentFolderList = false;
						} else {
							if (fileActionType == 1221
									&& mUserEditionType == 2) {
								// A team-edition move sets the flag only when the files started in
								// My Folders.
								isShowRecentFolderList = mOriginalParentObject != null
										&& mOriginalParentObject instanceof PrivateSpaceObjectModel
										&& ((PrivateSpaceObjectModel) mOriginalParentObject)
												.getIntItemType()
										== 45;
							} else if (fileActionType == 1222
                                    && mUserEditionType == 2) {
                                isShowRecentFolderList = true;
                            } else {
                                isShowRecentFolderList = false;
                            }
						}
					} else if (mTeamFolderBottomSheetCurrentObject instanceof PrivateSpaceObjectModel) {
						if (mUserEditionType == 3) {
							isShowRecentFolderList = false;
						} else {
							if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject)
									.getIntItemType()
									== 45) {
								isShowRecentFolderList = true;
							} else if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject)
									.getIntItemType()
									== 46) {
								// From Shared with me, a move sets the flag only when the files
								// started in My Folders, and a copy always sets it.
								if (fileActionType == 1221) {
									isShowRecentFolderList = mOriginalParentObject instanceof PrivateSpaceObjectModel
											&& ((PrivateSpaceObjectModel) mOriginalParentObject).getIntItemType()
											== 45;
								} else {
                                    isShowRecentFolderList = fileActionType
                                            == 1222;
								}
							} else {
								isShowRecentFolderList = false;
							}
						}
					} else {
						isShowRecentFolderList = false;
					}
				} else {
					isShowRecentFolderList = false;
				}
			} else {
				isShowRecentFolderList = false;
			}
			switch (mUserEditionType) {
				case 1: {
					PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check NewMoveCopyFragment showTeamFoldersBottomSheet PERSONAL_EDITION---------");

					WorkDriveBottomSheet ultBottomSheet = new WorkDriveBottomSheet(isShowRecentFolderList,
							false,
							mUserEditionType, 1203,
							fileActionType, null, mTeamFolderBottomSheetCurrentObject, bottomSheetBundle);
					ultBottomSheet.setBottomSheetObjectClickListener(this);
					ultBottomSheet.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));
				}
				break;
				case 2: {
					// The pick types filter to team folders the user belongs to that allow
					// uploads; move and copy filter to those that allow creating files.
					if((fileActionType == 1223 ||  fileActionType == 1225) && currentTeamObject != null
							&& currentTeamObject.getId() != null){
						String selectionArguments = currentTeamObject.getId();
						String selectionString = "id = ? AND is_partof > ? AND canUploadFiles = 1 ";

						String[] stringArrayArg = new String[] { selectionArguments,"0"  };

						bottomSheetBundle = new Bundle();
						bottomSheetBundle.putString("selection_string", selectionString);
						bottomSheetBundle.putStringArray("selection_string_arg", stringArrayArg);

					}else if ((fileActionType != 1223 && fileActionType != 1225)
							|| ZDocsPreference.instance.getPreferredTeamID() == null) {
						if (currentTeamObject != null && currentTeamObject.getId() != null) {
							String selectionArguments = currentTeamObject.getId();
							String selectionString = "id = ? AND is_partof > ? AND canCreateFiles = 1 ";

							String[] stringArrayArg = new String[] { selectionArguments,"0"  };

							bottomSheetBundle = new Bundle();
							bottomSheetBundle.putString("selection_string", selectionString);
							bottomSheetBundle.putStringArray("selection_string_arg", stringArrayArg);
						}
					} else {
						// Upload or capture without a current team: fall back to the preferred team
						String selectionArguments = ZDocsPreference.instance.getPreferredTeamID();
						String selectionString = "id = ? AND is_partof > ? AND canUploadFiles = 1 ";

						String[] stringArrayArg = new String[] { selectionArguments,"0"  };

						bottomSheetBundle = new Bundle();
						bottomSheetBundle.putString("selection_string", selectionString);
						bottomSheetBundle.putStringArray("selection_string_arg", stringArrayArg);
					}

					PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check NewMoveCopyFragment showTeamFoldersBottomSheet TEAM_EDITION:"+isShowRecentFolderList+":"+fileActionType);

					WorkDriveBottomSheet ultBottomSheet = new WorkDriveBottomSheet(isShowRecentFolderList,
							false,
							mUserEditionType, 1203,
							fileActionType, null, mTeamFolderBottomSheetCurrentObject, bottomSheetBundle);
					ultBottomSheet.setBottomSheetObjectClickListener(this);
					ultBottomSheet.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));
				}
					break;
				case 3: {
					if((fileActionType == 1223 ||  fileActionType == 1225) && currentTeamObject != null
							&& currentTeamObject.getId() != null){
						PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check NewMoveCopyFragment showTeamFoldersBottomSheet ENTERPRISE_EDITION 1---------");
						String selectionArguments = currentTeamObject.getId();
						String selectionString = "id = ? AND is_partof > ? AND canUploadFiles = 1 ";

						String[] stringArrayArg = new String[] { selectionArguments,"0"  };

						bottomSheetBundle = new Bundle();
						bottomSheetBundle.putString("selection_string", selectionString);
						bottomSheetBundle.putStringArray("selection_string_arg", stringArrayArg);

					}else if (currentTeamObject != null && currentTeamObject.getId() != null) {
						PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check NewMoveCopyFragment showTeamFoldersBottomSheet ENTERPRISE_EDITION 2---------");

						String selectionArguments = currentTeamObject.getId();
						String selectionString = "id = ? AND is_partof > ? AND canCreateFiles = 1 ";

						String[] stringArrayArg = new String[] { selectionArguments,"0"  };

						bottomSheetBundle = new Bundle();
						bottomSheetBundle.putString("selection_string", selectionString);
						bottomSheetBundle.putStringArray("selection_string_arg", stringArrayArg);

					}

					WorkDriveBottomSheet ultBottomSheet = new WorkDriveBottomSheet(isShowRecentFolderList,
							false,
							mUserEditionType, 1203,
							fileActionType, null, mTeamFolderBottomSheetCurrentObject, bottomSheetBundle);

					ultBottomSheet.setBottomSheetObjectClickListener(this);
					ultBottomSheet.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));
				}
				break;
				default:
					PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check NewMoveCopyFragment showTeamFoldersBottomSheet default---------");
					break;
			}
		}
	}

	/**
	 * Returns true unless this is a move, the starting team folder is known and its role equals
	 * the SDK's organizer role ID; both sheet openers refuse to open when it returns false.
	 */
	private boolean isOriginalFilesIsFromOrganizerRoleTeamFolder() {
		boolean isOriginalFilesIsFromOrganizerRoleTeamFolder = true;
		int organizerRoleID = ZTeamDriveSDKConstants.WorkspaceRoles.ORGANIZER.getRoleId();

		PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check NewMoveCopyFragment isOriginalFilesIsFromOrganizerRoleTeamFolder Organizer organizerRoleID:"+organizerRoleID);

		if (fileActionType == 1221
				&& mOriginalTeamFolderObject != null
				&& organizerRoleID == mOriginalTeamFolderObject.getRoleId()) {
			isOriginalFilesIsFromOrganizerRoleTeamFolder = false;
		}
		return isOriginalFilesIsFromOrganizerRoleTeamFolder;
	}

	/**
	 * Opens the team list (type 1201) with the current team highlighted. For a move the first flag
	 * is set only when the files started in My Folders; copy and the pick types always set it.
	 */
	private void showTeamListBottomSheet() {
		if (isOriginalFilesIsFromOrganizerRoleTeamFolder()) {
			boolean isShowRecentFolderList = false;

            if (fileActionType == 1221) {
                if (mOriginalParentObject != null && mOriginalParentObject instanceof PrivateSpaceObjectModel) {
                    if (((PrivateSpaceObjectModel) mOriginalParentObject).getIntItemType() == 45) {
                        isShowRecentFolderList = true;
                    } else if (((PrivateSpaceObjectModel) mOriginalParentObject).getIntItemType() == 46) {
                        isShowRecentFolderList = false;
                    } else {
                        isShowRecentFolderList = false;
                    }
                } else {
                    isShowRecentFolderList = false;
                }
            } else if (fileActionType == 1222
                    || fileActionType == 1223
                    || fileActionType == 1225) {
                isShowRecentFolderList = true;
            }

			WorkDriveBottomSheet ultBottomSheet = new WorkDriveBottomSheet(isShowRecentFolderList, false,
					mUserEditionType, 1201, fileActionType, null,
					mTeamBottomSheetCurrentObject, null);
			ultBottomSheet.setBottomSheetObjectClickListener(this);
			ultBottomSheet.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));
		}
	}



	/**
	 * Opens the org-folder list (type 1202) with no role guard; the first flag is set for a move
	 * from My Folders and for every copy.
	 */
	private void showOrgFoldersListBottomSheet() {
		boolean isShowRecentFolderList = false;

		if (fileActionType == 1221) {
			if (mOriginalParentObject != null && mOriginalParentObject instanceof PrivateSpaceObjectModel) {
				if (((PrivateSpaceObjectModel) mOriginalParentObject).getIntItemType() == 45) {
					isShowRecentFolderList = true;
				} else if (((PrivateSpaceObjectModel) mOriginalParentObject).getIntItemType() == 46) {
					isShowRecentFolderList = false;
				} else {
					isShowRecentFolderList = false;
				}
			} else {
				isShowRecentFolderList = false;
			}
		} else if (fileActionType == 1222) {

			isShowRecentFolderList = true;
		}

		PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check NewMoveCopyFragment showOrgFoldersListBottomSheet:"+isShowRecentFolderList);

		WorkDriveBottomSheet ultBottomSheet = new WorkDriveBottomSheet(isShowRecentFolderList, false,
				mUserEditionType, 1202, fileActionType, null,
				mTeamBottomSheetCurrentObject, null);

		ultBottomSheet.setBottomSheetObjectClickListener(this);
		ultBottomSheet.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));
	}

	@Override
	public void onBottomSheetItemClicked(int position, int resourceId, Object object) {
		// A null pick is ignored, but the button is still re-evaluated below.
		if (object != null) {
			PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked:"+position+":"+resourceId);

			// In the enterprise edition the team image goes back to grey until the new root's
			// label tints it.
			if(mUserEditionType == 3) {
				setImageViewLint(moveCopyTeamImageView, R.color.grey_color_text1);
			}

			// 1201 and 1202 are the team and org-folder sheets, 1203 the team-folder sheet.
			switch (resourceId) {
				case 1201:
				case 1202: {
					mTeamBottomSheetCurrentObject = (T) object;
					clearNavigationList();
					// Picking a team lists its team folders and opens the first one that
					// qualifies.
					if (object instanceof Team) {
						clearNavigationList();
						if (mWorkSpaceObjectList != null) {
							mWorkSpaceObjectList.clear();
						}
						currentTeamObject = (Team) object;
						mCurrentParentObject = (T) currentTeamObject;
						getTeamFolderList(currentTeamObject);

						PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked EnterpriseBottomSheet Team:" + ((Team) object).name+ ":"+ ((Team) object).getId());
					} else if (object instanceof Workspace) {
						Workspace workspaceObject = (Workspace) object;
						onBottomSheetWorkspaceObjectSelected(workspaceObject);

						PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked EnterpriseBottomSheet Workspace:" + ((Workspace) object).name);
					} else if (object instanceof PrivateSpaceObjectModel) {
						PrivateSpaceObjectModel privateSpaceObjectModel = (PrivateSpaceObjectModel) object;
						onBottomSheetPrivateSpaceObjectModelSelected(privateSpaceObjectModel);

						PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked EnterpriseBottomSheet PrivateSpaceObjectModel:" + ((PrivateSpaceObjectModel) object).getPrivateSpaceName());
					}
				}
				break;
				case 1203: {
                    // The team edition also clears the opened subfolder and hides the path before
                    // opening the new root.
                    if (mUserEditionType == 2) {
                        currentFileObject = null;
                        loadHeaderFiles(null);
                        if (object instanceof Workspace) {
                            Workspace workspaceObject = (Workspace) object;
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked TEAM_EDITION Workspace:" + ((Workspace) object).name);
                            onBottomSheetWorkspaceObjectSelected(workspaceObject);
                        } else if (object instanceof PrivateSpaceObjectModel) {
                            PrivateSpaceObjectModel privateSpaceObjectModel = (PrivateSpaceObjectModel) object;
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked EnterpriseBottomSheet PrivateSpaceObjectModel:" + ((PrivateSpaceObjectModel) object).getPrivateSpaceName());
                            onBottomSheetPrivateSpaceObjectModelSelected(privateSpaceObjectModel);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked TEAM_EDITION Else:" + object);
                        }
                    } else if (mUserEditionType == 1) {
						if (object instanceof PrivateSpaceObjectModel) {
							PrivateSpaceObjectModel privateSpaceObjectModel = (PrivateSpaceObjectModel) object;
							PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked TeamBottomSheet PERSONAL_EDITION PrivateSpaceObjectModel:" + ((PrivateSpaceObjectModel) object).getPrivateSpaceName());
							onBottomSheetPrivateSpaceObjectModelSelected(privateSpaceObjectModel);
						} else {
							PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked TeamBottomSheet PERSONAL_EDITION Else:" + object);
						}
					} else if (mUserEditionType == 3) {
						if (object instanceof Workspace) {
							Workspace workspaceObject = (Workspace) object;
							PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked TeamBottomSheet ENTERPRISE_EDITION Workspace:" + ((Workspace) object).name);
							onBottomSheetWorkspaceObjectSelected(workspaceObject);
						} else if (object instanceof PrivateSpaceObjectModel) {
							PrivateSpaceObjectModel privateSpaceObjectModel = (PrivateSpaceObjectModel) object;
							PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked TeamBottomSheet ENTERPRISE_EDITION PrivateSpaceObjectModel:" + ((PrivateSpaceObjectModel) object).getPrivateSpaceName());
							onBottomSheetPrivateSpaceObjectModelSelected(privateSpaceObjectModel);
						}
					}
				}
					break;
			}
		}
		// Re-evaluated as a non-root, non-search view; the loaders update the button again when
		// their results arrive.
		checkMoveCopyButton(false, false);
	}


	/**
	 * Makes the picked team folder the current location, toolbar root and listed workspace, clears
	 * the path, loads its contents and shows its name with a tappable label.
	 */
	private void onBottomSheetWorkspaceObjectSelected(Workspace workspaceObject) {

		// Reference comparison; a repeated pick is only logged and still reloads.
		if(mCurrentParentObject == workspaceObject) {

			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked PrivateSpaceObjectModel Same:" + workspaceObject.name);

		}

		changedEditionItemType = 2;

		PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment workspaceSelectedListener workspaceInfo getWorkspaceObject:" + workspaceObject.name+":"+workspaceObject.getWorkspaceId());

		if (workspaceObject != null) {
			clearNavigationList();
			mWorkspaceObject = workspaceObject;
			mCurrentParentObject = (T) workspaceObject;
			mTeamFolderBottomSheetCurrentObject = (T) workspaceObject;
			getTeamFolderFilesList(workspaceObject.getWorkspaceId(), false, false,false);
			setTeamFolderText(12, false, true, workspaceObject.name, null, -1);
		}
	}

    /**
     * Handles a private space object selected from the bottom sheet: loads its file list
     * and stores it as the current object.
     *
     * @param selected selected private space object
     */
    private void onBottomSheetPrivateSpaceObjectModelSelected(PrivateSpaceObjectModel selected){
        // The item type is stored for the move result. My Folders shows the FAB and loads; Shared
        // with me hides it and loads; any other type shows the FAB and loads nothing. The current
        // location is set right after the load starts, and the load sets the same entry again when
        // it resolves.
        if(selected != null) {
            changedEditionItemType = selected.getIntItemType();
            clearNavigationList();
            if(mCurrentParentObject == selected){
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check NewMoveCopyFragment onBottomSheetItemClicked PrivateSpaceObjectModel Same:"+selected.getPrivateSpaceName());
            }
            switch(selected.getIntItemType()){
                case 45:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check NewMoveCopyFragment onBottomSheetItemClicked TEAM_EDITION PrivateSpaceObjectModel 1:"+selected.getIntItemType());
                    //MyFolder
                    checkFAB(9,null,true);
                    getPrivateSpaceFilesList(selected.getPrivateSpaceID(),false,false);
                    mCurrentParentObject = (T)getMyFolderObject();
                    mTeamFolderBottomSheetCurrentObject = (T) getMyFolderObject();
                    break;
                case 46:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check NewMoveCopyFragment onBottomSheetItemClicked TEAM_EDITION PrivateSpaceObjectModel 2:"+selected.getIntItemType());
                    checkFAB(10,null,false);
                    getSharedWithMeFilesList(getPrivateSpaceObject().getPrivatespaceId(),false,false);
                    mCurrentParentObject = (T)getSharedWithMeObject();
                    mTeamFolderBottomSheetCurrentObject = (T) getSharedWithMeObject();
                    break;
                default:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check NewMoveCopyFragment onBottomSheetItemClicked TEAM_EDITION PrivateSpaceObjectModel 3:"+selected.getIntItemType());
                    checkFAB(11,null,true);
                    break;
            }
        }
    }

    @Override
    public void isToShowLoadingUI(boolean isBusy) {
        // Only logged; loading state is driven by the loaders themselves.
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check NewMoveCopyFragment isToShowLoadingUI:"+isBusy);
    }


    @Override
    public void folderClicked(int position, Files files) {

    }

    @Override
    public void onLoadTeamFolderList(List list, Team team, boolean isSuccess) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onLoadTeamFolderList:" + isSuccess);
    }

    @Override
    public void onDocumentSelected(Object selectedObject, String docID, String docName, int position) {
        // Only logged; this fragment reports picks to its own listener instead of receiving them.
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check NewMoveCopyFragment onDocumentSelected:"+position+":"+selectedObject);
    }

    @Override
    public void onLoadTeamsList(List teamList,boolean isSuccess) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check NewMoveCopyFragment onLoadTeamsList:"+isSuccess);

    }

    @Override
    public void onApiException(Throwable e, int opID) {

    }

    @Override
    public void onHideRefreshLoader(int visibility) {

    }

    @Override
    public void onNetWorkStatus(boolean isConnected) {

    }

    @Override
    public void onPrivateSpaceFetch(List<PrivateSpace> list, boolean isSuccess){

    }

    @Override
    public void onPrivateSpaceRootFolderClicked(String rootFolderID, PrivateSpace objPrivateSpace, Files tempFilesObj) {

    }

    @Override
    public void onQueryServer() {

    }

    @Override
    public void onRootFolderClicked(String filesId, Workspace workspaceObject, Files filesObj) {

    }

    @Override
    public void onRxDisposable(Disposable messageRxDisposableObject) {

    }

    @Override
    public void onSDKException(Throwable throwable, String command, int opID) {

    }

    @Override
    public void onSuccessAPIBoolean(boolean status, Object object, String command, int opID)
    {

    }

    @Override
    public void onSuccessAPIObject(Object object, boolean success, int opID) {

    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    @Override
    public void workSpaceSelection(int position, Workspace workspaceObject, boolean isTeamEdition) {

    }

}
