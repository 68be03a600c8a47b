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

/**
 * Destination picker for moving, copying or choosing a team folder. T is the type of the parent
 * objects being browsed; the shown code only ever casts it to Workspace.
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
    private ArrayList<String> folderNameHeaderList = new ArrayList<>();

    private ArrayList<T> mWorkSpaceObjectList = null;
    private List<Files> mFileOriginalList = null;

    private String originalFileID = null;
    private String originalParentID = null;

    private String destParentId = null;

    private String mOriginalTeamFolderID;

    private int changedEditionItemType = -1;
    private int fileActionType = -1;

    private PrivateSpace privateSpaceObject = null;

    private Files originalFileObject = null;
    private Files currentFileObject = null;

    private Workspace mWorkspaceObject = null;
    private Workspace mOriginalTeamFolderObject = null;

    private Team currentTeamObject = null;

    private boolean moveCopyApiInitiated = false;
    private boolean isFromOrgFolder = false;
    private boolean isFromPrivateSpaceList = false;

    private T mOriginalParentObject = null;
    private T mCurrentParentObject = null;
    private T mTeamBottomSheetCurrentObject;
    private T mTeamFolderBottomSheetCurrentObject;

    private int mUserEditionType = -1;

    private IWDBottomSheetListener mIWDBottomSheetListener;

    private Bundle bottomSheetBundle = null;

    private PrivateSpaceObjectModel mMyFoldersObject = null;
    private PrivateSpaceObjectModel mSharedWithMeObject = null;

    private boolean isFABShown = false;

    private List<Files> mTeamFolderFilesList =  null;

    private Workspace tempWorkspaceObject = null;
    private Files tempFilesObject = null;

    private PrivateSpace tempPrivateSpaceObject = null;
    private boolean tempFABFlag = false;

    private boolean isFolderCreatedInTeamFolder = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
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

                // The cast is unchecked: a list holding anything other than Files fails only
                // later, when an element is read as Files.
                mFileOriginalList = (List<Files>) getArguments().getSerializable("docs_file_list");

                // An explicit docs_file_id wins. Only when it is absent does the first entry of
                // the list stand in; an empty or null list leaves originalFileID null.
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

    public static NewMoveCopyFragment newInstance(Bundle args) {
        NewMoveCopyFragment fragment = new NewMoveCopyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null listener is ignored, so an earlier listener stays in place.
     */
    public void setObjectSelectedListener(IWDBottomSheetListener listener) {
        if (listener != null) {
            mIWDBottomSheetListener = listener;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(this.getClass().getCanonicalName());
        setHasOptionsMenu(true);
        // requireActivity throws if the fragment is not attached. The translucent-status flag is
        // cleared and system-bar drawing enabled because setStatusBarColor has no effect
        // otherwise.
        Window window = requireActivity().getWindow();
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
        initViews(view);
        // The codes match the labels chosen in initViews: 1221 move, 1222 copy, 1223 and 1225 pick
        // a team folder. Any other value starts no load here.
        switch (fileActionType) {
            case 1221:
                doBreadCrumbsAPI(originalFileID);
                break;
            case 1222:
                doBreadCrumbsAPI(originalFileID);
                break;
            case 1223:
            case 1225:
                // These locals shadow the fields of the same name, so the fields are not set by
                // this branch.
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
                // Fallbacks are tried in order, and only the first that applies runs. A workspace
                // whose id matches the parent opens that team folder. Otherwise a file object
                // opens its breadcrumbs. Otherwise a parent equal to the private space id lists
                // the private space. Otherwise the parent id is looked up. With a null parent and
                // no objects, nothing is loaded.
                if (tempWorkspaceObject != null && tempWorkspaceObject.getWorkspaceId().equalsIgnoreCase(originalParentID)) {
                    getTeamFolderObject(originalParentID);
                } else if (tempFilesObject != null) {
                    doBreadCrumbsAPI(tempFilesObject.getResourceId());
                } else if (ZDocsPreference.instance.getPrivateSpaceID() != null && originalParentID != null && originalParentID.equalsIgnoreCase(ZDocsPreference.instance.getPrivateSpaceID())){
                    getPrivateSpaceFilesList(ZDocsPreference.instance.getPrivateSpaceID(), true, false);
                } else if (originalParentID != null){
                    checkParentIDIsFile(originalParentID);
                }
                break;
        }
    }

    /**
     * Finds out whether the id names a workspace or a file. A "workspace" type, compared
     * case-insensitively, opens it as a team folder; any other type opens breadcrumbs for that
     * file.
     */
    private void checkParentIDIsFile(String originalParentID){

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                Single.just(originalParentID).flatMap(new Function<String, SingleSource<Files>>() {
                    @Override
                    public SingleSource<Files> apply(String fileID) throws Exception {
                        // In RxJava 2, Single.just throws on null, so a null response reaches
                        // onError rather than onSuccess.
                        return Single.just(teamDriveAPIConnector.getFileStore().find(fileID).response);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {

                    @Override
                    public void onSubscribe(Disposable disposableT) {
                        // The disposable goes into the activity-wide composite, so it is cleared
                        // with the activity, not with this fragment.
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
                        // Only SDK errors are passed on for token validation; other failures just
                        // hide the loader.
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

    private void getTeamFolderObject(String originalParentID) {
        // Checked on the calling thread before the async work starts. The captured result decides
        // whether the folder is read locally or fetched.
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
                            // If no local copy is found this is null, and Single.just then fails
                            // into onError, which shows the generic error.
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
                            // The file list is requested before the header checks, so it loads
                            // whichever branch below applies.
                            getTeamFolderFilesList(workspaceObject.getWorkspaceId(), true, false, false);
                            if (ZDocsUserPreference.instance.getEnterpriseID() != null && teamFolderID.equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())) {
                                isFromOrgFolder = true;
                                // The header reads the locally stored workspace, not
                                // workspaceObject. When nothing is stored, the org-folder header
                                // is left unchanged.
                                mTeamFolderBottomSheetCurrentObject = (T) getWorkSpaceObject(teamFolderID);
                                if (mTeamFolderBottomSheetCurrentObject != null && mTeamFolderBottomSheetCurrentObject instanceof Workspace) {
                                    setTeamFolderText(3, false, true, ((Workspace) mTeamFolderBottomSheetCurrentObject).name, null, -1);
                                }
                            } else if (ZDocsPreference.instance.getPreferredTeamID() != null && teamFolderID.equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                                isFromOrgFolder = false;
                                mTeamFolderBottomSheetCurrentObject = (T) getWorkSpaceObject(teamFolderID);
                                if (mTeamFolderBottomSheetCurrentObject != null && mTeamFolderBottomSheetCurrentObject instanceof Workspace) {
                                    setTeamFolderText(4, false, true, ((Workspace) mTeamFolderBottomSheetCurrentObject).name, null, -1);
                                } else {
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
                        // UI updates run only while attached, but the token check below runs
                        // either way.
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
     * Order matters. mRecyclerView must be set before initRecyclerScrolling, and the labels and
     * button state are set only after the adapter and navigation exist.
     */
    private void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        if (getContext() != null) {
            mRecyclerView.addItemDecoration(new RecyclerViewDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }

        // Adds the listener only if the fragment is attached at this point; otherwise the FAB
        // never reacts to scrolling.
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

        // Edition 3 shows a clickable team icon and tints both icons. Editions 1 and 2 hide it,
        // and any other value leaves the layout default.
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

        // The adapter survives view recreation because the field lives with the fragment. It keeps
        // the file and action type it was first built with, while its listeners are set again on
        // each new view.
        if (mMoveCopyListAdapter == null) {
            mMoveCopyListAdapter = new MoveCopyListAdapter(getActivity(), originalFileObject, mFileOriginalList, fileActionType);
        }
        mMoveCopyListAdapter.setFolderNavigationListener(this);
        mMoveCopyListAdapter.setLottieAnimationListener(this);

        mRecyclerView.setAdapter(mMoveCopyListAdapter);

        initFolderNavigation(view);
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
        checkMoveCopyButton(false, false);
    }

    /**
     * When isFABShown is set, the FAB hides on downward scrolls (dy > 0) and reappears on upward
     * ones (dy < 0). A dy of 0 changes nothing.
     */
    private void initRecyclerScrolling(){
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

}
