/*
 * Shows the comments of one file in a list, lets the user add, edit and delete them, and keeps the
 * list in step with a local database, the server and pushed sync messages. On view creation it
 * takes the file from its arguments or the database, starts two cursor loaders (the file's
 * comments, and the active users offered for @-mentions) and, when no earlier fetch is recorded,
 * asks the server for comments and users. Server replies come back through the response-listener
 * callbacks keyed by request type; each one writes the database and updates CommentsAdapter
 * directly. The send button goes through addOrEditComment, which picks between edit and add by
 * isEditComment; editSingleComment sets that flag and clearCommentEditText clears it. Sync
 * messages arrive in wmsPexCrossProductMessage and change the list only when they name the open
 * file.
 */
package com.zoho.work.drive.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Comment;
import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.wmssync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.CommentsAdapter;
import com.zoho.work.drive.adapters.MemberCommentsAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.BottomSheetUtils;
import com.zoho.work.drive.bottomsheets.CommentBottomSheet;
import com.zoho.work.drive.database.CursorWithBundleData;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.CommentsLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.filters.EmojiExcludeFilter;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.interfaces.ICommentAtMentionListiner;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.ISelectedListener;
import com.zoho.work.drive.interfaces.OnUpdateUIListener;
import com.zoho.work.drive.model.BottomSheetModel;
import com.zoho.work.drive.model.wms.crossproductmessages.CommentInfo;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil;
import com.zoho.work.drive.utils.DrawableHelper;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.view.ZMultiAutoCompletionView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own listener for refresh, clicks, adapter row actions, mention picks, API replies,
 * loader results and sync messages, so all of those callbacks read and write the fields below.
 */
public class CommentsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,ISelectedListener, View.OnClickListener,IDocsListSelectionListener, ICommentAtMentionListiner,
IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>, DocsWMSSyncManager.DocsWMSListener {
    /**
     * Resource ID of the file, read from the "docs_file_id" argument; it keys the comment loader,
     * the fetch record and every database insert of comments made here.
     */
    private String mFileID;
    private String mFileName;
    /**
     * The file whose comments are shown, taken from the "docs_file_object" argument or else looked
     * up in the database by mFileID; fetching, sending and sync-message matching each check it for
     * null and skip their work when it is missing.
     */
    private Files mCommentsFileObject;
    /**
     * Scratch values for atMentionSelectedMember: the chosen name and ID, the box text at the
     * moment of choosing, and the parts before the last '@' and after the mention word.
     */
    private String atMentionedUserNames;
    private String atMentionedUserZUID;
    private String atMentionedCommentText;
    private String beforeAt;
    private String afterAt;
    /**
     * Created once and kept across view rebuilds because the instance is retained;
     * bindViewsToAdapter reuses it when it already exists.
     */
    private CommentsAdapter addCommentsAdapter;
    /**
     * Users offered for @-mentions. It is never reassigned: the user loader, the organisation
     * fetch and the team fetch each clear and refill this same object, which is the one handed to
     * the mention edit box and to MemberCommentsAdapter.
     */
    private ArrayList<User> teamUserList = new ArrayList<>();

    // Initialization of Member variable
    private Comment mCommentObject = null;
    /**
     * Comment built for an add request; mCommentObject above holds the comment being edited or
     * chosen from a row menu. clearCommentEditText nulls both.
     */
    private Comment mAddCommentObject = null;
    /**
     * Cached by getCurrentUserID; it stays null until a lookup succeeds, so every call retries
     * while it is null.
     */
    private String mCurrentUserID = null;
    /**
     * Loader IDs; onCreateLoader and onLoadFinished switch on them, and onPause destroys both.
     */
    private final int commentLoader = 1;
    private final int teamUserLoader = 2;

    private ImageView sendComment;
    private HeaderTextView commentListEmptyTXT;
    private TextView commentsCount;

    /**
     * Last empty/non-empty state reported by the edit box's text watcher, used to change the send
     * icon only when that state flips.
     */
    private boolean isActive = false;
    /**
     * True while the box holds an existing comment being edited; set by editSingleComment, read by
     * addOrEditComment, reset by clearCommentEditText.
     */
    private boolean isEditComment = false;
    /**
     * Comes from the "set_tool_bar" argument; when false the fragment's own toolbar is hidden.
     */
    private boolean isDefaultToolbar = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;


    private ZMultiAutoCompletionView zCommentEditText;

    // Refresh animation view
    private boolean isRefreshing = true;

    // RecyclerView item edit comment view
    private RecyclerView.ViewHolder editAdapterView = null;

    /**
     * Read from user preferences; the values 2 and 3 choose which user list is fetched and which
     * ID its fetch record is keyed by, and any other value fetches no users.
     */
    private int mOrganizationType;
    private LottieAnimationView lottiePullToRefresh = null;

    /**
     * Full-area wait view that showCommentsLoader puts in place of commentsParentLayout and
     * hideCommentsLoader swaps back.
     */
    private RelativeLayout commentLoaderView = null;
    private RelativeLayout commentsParentLayout = null;

    /**
     * Copy of the box text in which mention spans are rewritten; kept as a field and read later
     * inside the connector callback of addOrEditComment.
     */
    private SpannableStringBuilder spannableStringBuilder = null;

    /**
     * Builds the fragment with the argument bundle that onViewCreated reads: "docs_file_id",
     * "docs_file_name", "set_tool_bar" and, optionally, "docs_file_object".
     */
    public static CommentsFragment newInstance(Bundle args) {
        CommentsFragment fragment = new CommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrintLogUtils.getInstance().printLog(1, "", "-----Check CommentsFragment onCreate--------");
        // The instance survives configuration changes, so the adapter, the user list and the edit
        // state carry over to the next view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(this.getClass().getCanonicalName());
        PrintLogUtils.getInstance().printLog(1, "", "-----Check CommentsFragment onCreateView--------");
        // Inflate the layout of the fragment
        View view = inflater.inflate(R.layout.comments_layout, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the analytics screen span begun in onCreateView.
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(this.getClass().getCanonicalName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Destroying both loaders stops cursor callbacks while paused; onViewCreated is where they
        // are started again with restartLoader.
        if (isAdded()) {
            LoaderManager.getInstance(this).destroyLoader(commentLoader);
            LoaderManager.getInstance(this).destroyLoader(teamUserLoader);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Lets onOptionsItemSelected receive the toolbar's home item.
        setHasOptionsMenu(true);

        // Makes the status bar solid black while comments are shown; setStatusBarColor only takes
        // effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent flag cleared.
        if(getActivity() != null){
            // clear FLAG_TRANSLUCENT_STATUS flag:
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.black));
        }

        mOrganizationType = ZDocsUserPreference.instance.getOrganizationType();
        // File ID, name and toolbar choice come only from the arguments; without the
        // "docs_file_id" key all three keep their defaults.
        if (getArguments() != null && getArguments().containsKey("docs_file_id")) {
            mFileID = getArguments().getString("docs_file_id");
            mFileName = getArguments().getString("docs_file_name");
            isDefaultToolbar = getArguments().getBoolean("set_tool_bar");
        }

        // Runs after the arguments are read because it uses isDefaultToolbar and mFileName.
        setActionBarLayout(view);

        // Fills the mCurrentUserID cache early; getViews asks for it again when it hands the user
        // list to the edit box.
        getCurrentUserID();

        MemberCommentsAdapter memberCommentsAdapter = new MemberCommentsAdapter(teamUserList, getContext());
        memberCommentsAdapter.setiCommentAtMentionListiner(this);

        // Must run before bindViewsToAdapter and before any loader result arrives, since both use
        // the RecyclerView, swipe layout and edit box it looks up.
        getViews(view);

        // A passed file object wins; the database lookup below runs only when none was passed.
        if(getArguments().containsKey("docs_file_object"))
        {
            mCommentsFileObject = (Files) getArguments().getSerializable("docs_file_object");
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onViewCreated mCommentsFileObject:" + mCommentsFileObject.name);
        }
        if(mCommentsFileObject == null)
        {
            if(mFileID!=null)
                mCommentsFileObject = FilesLoader.getFilesObjectFromDB("file_id = ?",false,new String[]{mFileID});
        }

        // Starts the cached comment list from the database; the result arrives in onLoadFinished
        // and replaces the adapter's contents.
        getDBLoaderManager(mFileID);
        // Starts the user loader with no args bundle; its cursor holds the active users other than
        // the signed-in one.
        LoaderManager.getInstance(this).restartLoader(teamUserLoader, null, this);

        bindViewsToAdapter();
        view.findViewById(R.id.send_comment_btn).setOnClickListener(this);

        // A stored fetch record for this file means comments were fetched before, so the network
        // call is skipped and the database loader alone fills the list; onSuccessAPIObjectList
        // writes that record after a successful fetch.
        boolean isNeedToFetchFromAPI = APIFetchLoader.isPagingIDExists(mFileID,"comments",72);
        if(NetworkUtil.isOnline() && !isNeedToFetchFromAPI)
            getCommentList(mCommentsFileObject);

        // The same check for the user list, keyed by the organisation ID or the preferred team ID
        // depending on mOrganizationType; for other types the flag stays false, and
        // getTeamUsersList is called but does nothing.
        boolean isTeamUserExists = false;
        if(mOrganizationType == 2)
        {
            isTeamUserExists = APIFetchLoader.isPagingIDExists(ZDocsUserPreference.instance.getOrganizationID(),"users",7);
        }
        else if(mOrganizationType == 3)
        {
            isTeamUserExists = APIFetchLoader.isPagingIDExists(ZDocsPreference.instance.getPreferredTeamID(),"users",7);
        }
        if(!isTeamUserExists)
        {
            getTeamUsersList();
        }

        // The root view must be focusable and focused for its key listener to receive the back
        // key.
        if(getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();

            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts only on key release, so one press leads to one back step, and returns
                    // true so the event is not passed on.
                    if ( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment setOnKeyListener KEYCODE_BACK--------");
                        fragmentBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
        // Opens the soft keyboard at once so the user can type without tapping the box.
        showKeyboard();
    }

    /**
     * Hides the keyboard before leaving so it does not stay open over the previous screen.
     */
    private void fragmentBackPressed(){
        hideKeyboard();
        if(getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Fetches the mention candidates from the server when online. For mOrganizationType 2 it loads
     * the last viewed organisation's users through an Rx call; for 3 it asks for the preferred
     * team's available users, whose reply comes back to onSuccessAPIObjectList as type 7. Nothing
     * happens for other types, when offline, or when the team is not in the database.
     */
    private void getTeamUsersList()
    {
        if(mOrganizationType == 2)
        {
            if (NetworkUtil.isOnline()) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment getTeamUsersList TEAM----");
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks(){

                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        getOrganizationUsersList(OrganizationLoader.getLastViewedOrganization(),connector);
                    }
                });
                // Fetching all members of the organization
            }
        }
        else if(mOrganizationType == 3)
        {
            Team currentTeam = TeamLoader.getTeamObject("id = ? ",new String[]{ZDocsPreference.instance.getPreferredTeamID()});
            if(currentTeam != null) {
                if (NetworkUtil.isOnline()) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment getTeamUsersList getPreferredTeamID ENTERPRISE:"+currentTeam.name+":"+ZDocsPreference.instance.getPreferredTeamName());
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks(){

                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                            DocsSdkApiFetch.getTeamAvailableUsers(currentTeam,CommentsFragment.this,7,connector);
                        }
                    });
                    // Fetching all available team members
                }
            }
        }
    }

    /**
     * Loads the organisation's users on the io scheduler and handles the reply on the main thread.
     * On success it replaces the stored users for the organisation, keeps only those with status
     * ACTIVE (case ignored) for the mention list, and records the fetch under the organisation ID
     * so that onViewCreated skips it next time. The Espresso counter is raised on subscribe and
     * lowered once, in onSuccess or onError.
     */
    private void getOrganizationUsersList(Organization currentOrganization, ZTeamDriveAPIConnector connector){

        Single<List<User>> call = DocsSdkApiFetch.getOrganizationUsersListAPI(currentOrganization,connector);
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<User>>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                BaseActivity.compositeDisposable.add(d);
                BaseActivity.onEspressoIncrement();
            }

            @Override
            public void onSuccess(@io.reactivex.annotations.NonNull List<User> memberList) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment getOrganizationUsersList Size:"+memberList.size());

                // Old rows are deleted only when the signed-in user's email is known; if the
                // delete throws, the error is logged and the insert still goes ahead.
                if(ZDocsUserPreference.instance != null && ZDocsUserPreference.instance.getUserEmailID() != null)
                {
                    try {
                        UserLoader.deleteAllTeamUsers(currentOrganization.getId(), ZDocsUserPreference.instance.getUserEmailID());
                    }catch (Exception e)
                    {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check CommentsFragment getOrganizationUsersList deleteAllTeamUsers Exception:" + e.toString());
                    }
                }
                UserLoader.insertUserList(memberList, currentOrganization.getId(), 24);
                ZDocsPreference.instance.isTeamAllUserFetched(true);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onSuccessAPIObjectList TYPE_USER_DETAILS:" + memberList.size());
                // Example: users with statuses ACTIVE, active and any other value give a mention
                // list of two, while all three are written to the database above.
                List<User> selectedUserList = new ArrayList<>();
                for (User users : memberList) {
                    if (users.getStatus().equalsIgnoreCase("ACTIVE"))
                        selectedUserList.add(users);
                }
                APIFetchLoader.insertApiFetchID(ZDocsUserPreference.instance.getOrganizationID(),"users",7);
                BaseActivity.onEspressoDecrement();
                // Cleared and refilled in place rather than replaced, so the list object shared
                // with the edit box stays the same.
                teamUserList.clear();
                teamUserList.addAll(selectedUserList);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onSuccessAPIObjectList TYPE_USER_DETAILS:" + teamUserList.size());

                hideSwipeRefreshView();
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable erroObject) {
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check CommentsFragment getOrganizationUsersList onError:" + erroObject.toString());
                // A failed fetch sets the all-users flag to false and writes no fetch record, so
                // the next onViewCreated tries again.
                ZDocsPreference.instance.isTeamAllUserFetched(false);
                BaseActivity.onEspressoDecrement();
            }
        });
    }

    // 1th Loader - Comment list
    private void getDBLoaderManager(String resourceID) {
        // Packs the file ID and the column to match on; onCreateLoader turns them into "file_id =
        // ?" with the ID as its argument. restartLoader drops any earlier result, so a fresh query
        // runs.
        Bundle args = new Bundle();
        args.putString("docs_file_id", resourceID);
        args.putString("item_type", "file_id");
        LoaderManager.getInstance(this).restartLoader(commentLoader, args, this);
    }

    /**
     * Asks the server for this file's comments when online and shows the swipe spinner meanwhile.
     * The reply comes back to onSuccessAPIObjectList as type 72, or to onApiException or
     * onSDKException. The edit box is reset inside the connector callback, just before the request
     * is made. A null file only logs and returns, and offline nothing happens.
     */
    private void getCommentList(final Files files)
    {
        if(files == null)
        {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check CommentsFragment getCommentList files NULL------:" + mFileID);
            return;
        }
        if(NetworkUtil.isOnline()) {
            mSwipeRefreshLayout.setRefreshing(true);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment getCommentList files Name:" + files.name);
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks(){

                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    zCommentEditText.reset();
                    DocsSdkApiFetch.getCommentListsWithDocsResponse(files,CommentsFragment.this,72,connector);
                }
            });
        }
    }


    /**
     * Sets up a vertical list, attaches the adapter and registers this fragment as the adapter's
     * navigation listener. It runs on every view creation, but the adapter object itself is
     * reused.
     */
    private void bindViewsToAdapter() {
        // RecyclerView Adapter Initialization
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        if(addCommentsAdapter == null) {
            addCommentsAdapter = new CommentsAdapter(this,mFileID);
        }
        mRecyclerView.setAdapter(addCommentsAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        addCommentsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });

        addCommentsAdapter.notifyDataSetChanged();
        if(addCommentsAdapter != null)
            addCommentsAdapter.setNavigationListener(this);
    }

    /**
     * Looks up the views, sets the input filter, tints the send icon and wires the text watcher,
     * then shows the wait screen until the first loader result hides it.
     */
    private void getViews(View v) {
        zCommentEditText = (ZMultiAutoCompletionView) v.findViewById(R.id.comment_box_custom);
        zCommentEditText.setThreshold(2);

        zCommentEditText.setFilters(new InputFilter[]{new EmojiExcludeFilter()});

        sendComment = (ImageView) v.findViewById(R.id.send_comment_img);
        commentListEmptyTXT = (HeaderTextView) v.findViewById(R.id.comment_empty_txt);
        commentsCount = (TextView) v.findViewById(R.id.comment_count_txt);

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        lottiePullToRefresh = (LottieAnimationView) v.findViewById(R.id.lottie_pull_to_refresh);
        commentsParentLayout = (RelativeLayout) v.findViewById(R.id.comments_parent_layout);
        commentLoaderView = (RelativeLayout) v.findViewById(R.id.comments_loader_view);

        // Hide the default swipe refresh indicator
        try {
            // Reaches SwipeRefreshLayout's private mCircleView by reflection and makes it fully
            // transparent, so only the Lottie animation shows during a refresh. If the field is
            // missing or cannot be read, the exception is printed and the default circle stays
            // visible.
            Field f = mSwipeRefreshLayout.getClass().getDeclaredField("mCircleView");
            f.setAccessible(true);
            ImageView img = (ImageView)f.get(mSwipeRefreshLayout);
            if(img != null)
                img.setAlpha(0.0f);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Show initial Comment loading wait Screen
        showCommentsLoader();

        // The send icon starts grey-tinted, matching the empty-box state that the text watcher
        // below restores.
        DrawableHelper
                .withContext(ZohoDocsApplication.getInstance())
                .withColorCode(getResources().getColor(R.color.docs_batch_txt_grey))
                .withDrawable(R.drawable.ic_comments_send)
                .tint()
                .applyTo(sendComment);

        // onTextCount reports whether the box is non-empty. An empty box always gets the plain
        // send icon; the green icon is set only when the box turns non-empty while isActive is
        // false. Example: typing "a" reports true with isActive false, so the icon turns green;
        // typing "b" reports true again and nothing changes.
        zCommentEditText.setTextWatcher(new ZMultiAutoCompletionView.ICTextWatcher() {
            @Override
            public void onTextCount(boolean isNotEmpty) {
                if(!isNotEmpty)
                {
                    sendComment.setVisibility(View.VISIBLE);
                    sendComment.setImageResource(R.drawable.ic_comments_send);
                }
                else
                {
                    if(!isActive)
                    {
                        sendComment.setVisibility(View.VISIBLE);
                        sendComment.setImageResource(R.drawable.ic_send_comments_green);
                    }
                }
                isActive = isNotEmpty;
            }
        });

        // Hands the shared user list and the current user's ID to the edit box once it has been
        // initialised.
        zCommentEditText.init();
        zCommentEditText.setList(teamUserList, getCurrentUserID());
    }

    /**
     * Swaps the comment area for the wait view, and hideCommentsLoader reverses it; both skip
     * views that have not been looked up yet.
     */
    private void showCommentsLoader()
    {
        if(commentsParentLayout != null)
            commentsParentLayout.setVisibility(View.GONE);
        if(commentLoaderView != null)
            commentLoaderView.setVisibility(View.VISIBLE);
    }

    private void hideCommentsLoader()
    {
        if(commentsParentLayout != null)
            commentsParentLayout.setVisibility(View.VISIBLE);
        if(commentLoaderView != null)
            commentLoaderView.setVisibility(View.GONE);
    }

    /**
     * Stops the swipe spinner and hides the Lottie refresh view; the reply and error handlers call
     * it so that the refresh ends however the request turns out.
     */
    private void hideSwipeRefreshView() {

        if(mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);

        if(lottiePullToRefresh != null)
            lottiePullToRefresh.setVisibility(View.GONE);

    }

    /**
     * Shows the label followed by the count when there is at least one comment, so 3 gives the
     * comments_count string with "3" appended; zero or less shows the empty message instead. Any
     * exception, such as views not yet set, is logged and ignored.
     */
    public void setCommentsCount(int commentCount) {
        try {
            if (commentCount > 0) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment setCommentsCount List size:" + commentCount);
                commentsCount.setText(getResources().getString(R.string.comments_count) + "" + commentCount);
                commentsCount.setVisibility(View.VISIBLE);
                commentListEmptyTXT.setVisibility(View.GONE);
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment setCommentsCount List is NULL-------");
                commentListEmptyTXT.setVisibility(View.VISIBLE);
                commentsCount.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check CommentsFragment setCommentsCount Exception:" + commentCount +":"+ e.toString());
        }
    }

    /**
     * Setting up Toolbar title and Icons
     */
    private void setActionBarLayout(View v) {
        Toolbar mToolbar = (Toolbar) v.findViewById(R.id.comment_toolbar);

        // The toolbar is shown, with the file name as subtitle, only when "set_tool_bar" was true;
        // the back icon and its handler are set either way.
        if (!isDefaultToolbar) {
            mToolbar.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
            TextView mToolbarSubtitle = (TextView) v.findViewById(R.id.comments_main_sub_title);
            mToolbarSubtitle.setText(mFileName);
        }
        mToolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentBackPressed();
            }
        });
    }

    @Override
    public void onRefresh() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onRefresh-----");
        // Marks that the next list update follows a pull; the fetch itself starts only once the
        // animation asset has loaded, in startAnimation.
        isRefreshing = true;
        splashScreenAnimation();
    }

    // Pull to refresh animation
    private void splashScreenAnimation() {

        // Shows the Lottie view and loads refresh_load.json from assets asynchronously; with no
        // activity the composition is never loaded, so no fetch is made.
        lottiePullToRefresh.setVisibility(View.VISIBLE);

        if(getActivity() != null){
            LottieComposition.Factory.fromAssetFileName(getActivity(), "refresh_load.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    startAnimation(composition);
                }
            });
        }
    }

    /**
     * Loops the loaded animation and starts the comment fetch; the loop runs until
     * hideSwipeRefreshView hides the view when a reply or an error arrives.
     */
    private void startAnimation(LottieComposition composition) {
        lottiePullToRefresh.setComposition(composition);
        lottiePullToRefresh.loop(true);

        getCommentList(mCommentsFileObject);

        lottiePullToRefresh.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });

        lottiePullToRefresh.playAnimation();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onCreateOptionsMenu-------");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onPrepareOptionsMenu--------");
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onOptionsItemSelected:"+item.getItemId());
        // Handle item selection
        switch (item.getItemId()) {
            // The home item leaves the screen the same way as the back key; an exception while
            // doing so is logged and the item still counts as handled.
            case android.R.id.home:
                try {
                    fragmentBackPressed();
                } catch (Exception e) {
                    PrintLogUtils.getInstance().printLog(3, "", "-----AllCheck CommentsFragment onOptionsItemSelected Exception:" + e.toString());
                    e.printStackTrace();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the send ids act. An empty box is ignored silently, while text made only of
        // whitespace shows a toast; for example "  " has length 2 but trims to 0.
        if (v.getId() == R.id.send_comment_img || v.getId() == R.id.send_comment_btn) {
            Editable commentTxt = zCommentEditText.getEditableText();
            if(commentTxt.length() == 0)
                return;
            else if (commentTxt.toString().trim().length() == 0) {
                Toast.makeText(getContext(), getResources().getString(R.string.comments_empty_text), Toast.LENGTH_SHORT).show();
                return;
            }
            // The wait view is shown before the request and hidden again by the reply or error
            // callbacks; with no file object there is nothing to post to, so it is hidden at once.
            if (NetworkUtil.isOnline()) {
                showCommentsLoader();
                if (mCommentsFileObject != null)
                    addOrEditComment(mCommentsFileObject,commentTxt);
                else
                    hideCommentsLoader();
            } else {
                hideCommentsLoader();
                Toast.makeText(getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Turns the box text into the comment body and sends it. Each contact mention span is replaced
     * by a <user:mention>ID</user:mention> tag; then, inside the connector callback, the body
     * either overwrites mCommentObject and goes out as an edit (type 75) or goes into a new
     * Comment for the file and goes out as an add (type 73). Replies arrive in onSuccessAPIObject
     * or in the exception callbacks.
     */
    private void addOrEditComment(final Files files, Editable commentBoxText)
    {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment addOrEditComment File Name:" + files.name +":"+ zCommentEditText.getSpanStream().size()+":"+files.getResourceId());
        spannableStringBuilder = new SpannableStringBuilder(commentBoxText);
        ZMultiAutoCompletionView.MentionSpan[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), ZMultiAutoCompletionView.MentionSpan.class);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment addOrEditComment @ Mention Length:" + spans.length);
        ArrayList<ZMultiAutoCompletionView.StreamSpan> spanArrayList = zCommentEditText.getSpanStream();
        // Each replacement changes the builder's length, so any offset after it would move.
        // Walking the spans against their stream order, when the stream runs in text order,
        // replaces later text first: mentions at 0–4 and 10–14 are replaced 10–14 first, and 0–4
        // is still correct afterwards.
        Collections.reverse(spanArrayList);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment addOrEditComment SpanArrayList Start:" + spanArrayList.size());
        for (ZMultiAutoCompletionView.StreamSpan streamSpan : spanArrayList) {

            final int start = streamSpan.getStart();
            final int end = streamSpan.getEnd();
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment addOrEditComment Span Start:" + start + ":" + end + ":" + streamSpan.getText());
            // Only contact spans become mention tags; spans of any other type stay as their plain
            // text.
            if (streamSpan.getType() == ZMultiAutoCompletionView.SpanType.CONTACT.getType()) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment addOrEditComment Replace" + spannableStringBuilder.toString());
                spannableStringBuilder.replace(start, end, "<user:mention>" + streamSpan.getContactId() + "</user:mention>");
            }
        }

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks(){

            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                // isEditComment is read here, when the connector arrives, not when the button was
                // pressed.
                if (isEditComment) {
                    try {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment addOrEditComment SpannableStringBuilder Edit Comment:" + spannableStringBuilder.toString());
                        mCommentObject.changeComment(spannableStringBuilder.toString());
                        DocsSdkApiFetch.editSingleComment(mCommentObject, CommentsFragment.this, 75, connector);
                        hideKeyboard();
                    } catch (NoSuchFieldException e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check CommentsFragment addOrEditComment Edit Comment NoSuchFieldException:" + e.toString());
                    }
                } else if (!isEditComment) {
                    try {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment addOrEditComment SpannableStringBuilder New Comment:" + spannableStringBuilder.toString());
                        mAddCommentObject = new Comment();
                        mAddCommentObject.setResourceId(files.getResourceId());
                        mAddCommentObject.setCommentHtml(spannableStringBuilder.toString());

                        // Raised only for adds; it is lowered in onSuccessAPIObject for type 73 or
                        // in either exception callback for request type 73.
                        BaseActivity.onEspressoIncrement();
                        DocsSdkApiFetch.addFileComment(mAddCommentObject, CommentsFragment.this, 73, connector);
                        hideKeyboard();
                    } catch (NoSuchFieldException e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check CommentsFragment addOrEditComment New Comment NoSuchFieldException:" + e.toString());
                    }
                }
            }
        });
    }

    /**
     * Handles a row's edit action: it remembers the comment and its row, tints that row green and
     * loads the comment's HTML into the box, so the next send becomes an edit. The row stays
     * tinted until an edit reply (type 75) sets it back to white; a row that is off screen has no
     * view holder and gets no tint.
     */
    @Override
    public void editSingleComment(Files files, Comment currentComment, int adapterPosition) {
        mCommentObject = currentComment;
        isEditComment = true;
        editAdapterView = mRecyclerView.findViewHolderForAdapterPosition(adapterPosition);
        if(editAdapterView!= null)
            editAdapterView.itemView.setBackgroundColor(getResources().getColor(R.color.green_comment_selection));
        zCommentEditText.setText(Html.fromHtml(mCommentObject.getCommentHtml()));
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment editSingleComment File Name:" + files.name);
    }

    @Override
    public void deleteSingleComment(final Files filesObject, final Comment currentComment) {
        if(filesObject == null)
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment deleteSingleComment Files NULL------");
        if(currentComment == null)
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment deleteSingleComment Files NULL------");
        // The delete reply arrives in onSuccessAPIBoolean as type 74; offline, the wait view is
        // hidden and a toast is shown instead.
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks(){
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    DocsSdkApiFetch.deleteSingleComment(filesObject,currentComment,CommentsFragment.this,74,connector);
                }
            });
        } else {
            hideCommentsLoader();
            Toast.makeText(getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFileFolderClicked(int position, Files items) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check onFileFolderClicked-----");
    }

    /**
     * Opens the options sheet for a comment's row. It first clears any edit in progress, then
     * continues only when the comment's capabilities allow deletion; otherwise no sheet appears.
     * The sheet receives the file, the comment and the row position as arguments, and its items
     * are built by BottomSheetUtils from the comment's capabilities.
     */
    @Override
    public void onMoreButtonClick(String title, int filePostion, List itemList, Object o) {

        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment onMoreButtonClick--------"+addCommentsAdapter.lastPosition);
        if (o != null) {
            // Clearing first drops any edit state, so a half-written edit of another comment is
            // not later sent as an edit of this one.
            clearCommentEditText();
            mCommentObject = (Comment) o;
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment onMoreButtonClick CommentObject Text:" + mCommentObject.getCommentHtml());
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment onMoreButtonClick CommentObject CanDelete:" + (mCommentObject.getCapabilities() != null && mCommentObject.getCapabilities().getCanDeleteComment()));
            if(mCommentObject != null)
            {
                if(mCommentObject.getCapabilities() != null && mCommentObject.getCapabilities().getCanDeleteComment())
                {
                    Bundle args = new Bundle();
                    args.putSerializable("files_object", mCommentsFileObject);
                    args.putSerializable("comment_object", mCommentObject);
                    args.putInt("file_position", filePostion);

                    int previousAdapterPosition = addCommentsAdapter.lastPosition;
                    // Only a non-negative previous position that differs from this row is reset to
                    // white; a row that is off screen has no view holder and is skipped.
                    if (previousAdapterPosition >= 0 && filePostion != previousAdapterPosition) {
                        RecyclerView.ViewHolder clearOldAdapterView = mRecyclerView.findViewHolderForAdapterPosition(previousAdapterPosition);
                        if (clearOldAdapterView != null && clearOldAdapterView.itemView != null)
                            clearOldAdapterView.itemView.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment onMoreButtonClick:comments_click:" + filePostion);
                    if (getActivity() != null) {
                        CommentBottomSheet addTeamSeatBottomSheet = new CommentBottomSheet(BottomSheetUtils.getBottomSheetCommentsList(getActivity(), mCommentObject.getCapabilities()), "comments_click");

                        addTeamSeatBottomSheet.setISelectedListener(this);

                        addTeamSeatBottomSheet.show(CommentsFragment.this.getFragmentManager(), addTeamSeatBottomSheet.getTag());
                        addTeamSeatBottomSheet.setArguments(args);
                        addTeamSeatBottomSheet.setNavigationListener(new IBottomSheetListener() {
                            @Override
                            public void onBottomSheetClick(String title, int position, BottomSheetModel bottomSheetModel) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment onMoreButtonClick onBottomSheetClick:" + title + ":" + position + ":" + bottomSheetModel.getTitleText());
                            }

                            @Override
                            public void isBottomSheetShowing(boolean isShowing, Files files) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment onMoreButtonClick isBottomSheetShowing:"+isShowing);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Rewrites the text from the last '@' up to the next space as an anchor for the chosen
     * member. Only the last '@' in the box is looked at.
     */
    @Override
    public void atMentionSelectedMember(Object sourceObject, String displayName) {
        if(sourceObject instanceof Contacts) {
            Contacts userMember = (Contacts) sourceObject;
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment atMentionSelectedMember Contacts 1:" + userMember +":displayName:"+displayName);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment atMentionSelectedMember Contacts html:@<a href=\u2018#\u2019 memberId=\u2018" + userMember.getEntityId() + "\u2019>" + displayName + "</a>");
            atMentionedUserNames = displayName;
            atMentionedUserZUID = userMember.getEntityId();
            atMentionedCommentText = zCommentEditText.getText().toString();
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment atMentionSelectedMember Contacts 2:@<a href=\u2018#\u2019 memberId=\u2018" + userMember.getEntityId() + "\u2019>" + displayName + "</a>");
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment atMentionSelectedMember atMentionedCommentText :" + atMentionedCommentText);
            // Example: box text "hi @jo there" gives start 3, beforeAt "hi ", temp "@jo" after
            // cutting at the space, and afterAt " there", so the result is "hi " plus the anchor
            // plus " there". With no space after the '@', the rest of the text is the mention word
            // and afterAt is empty.
            final int start = atMentionedCommentText.lastIndexOf('@');
            if (start != -1) {
                beforeAt = atMentionedCommentText.substring(0, start);
                String temp = atMentionedCommentText.substring(start);
                final int spaceIndex = temp.indexOf(" ");
                if (spaceIndex != -1) {
                    temp = temp.substring(0, spaceIndex);
                }
                afterAt = atMentionedCommentText.substring(beforeAt.length() + temp.length());
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment atMentionSelectedMember afterAt:" + beforeAt + "-" + temp + "-" + afterAt);
                String finalString = beforeAt + "@<a href=\u2018#\u2019 memberId=\u2018" + atMentionedUserZUID + "\u2019>" + atMentionedUserNames + "</a>" + afterAt;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment atMentionSelectedMember finalString:" + finalString);

                // Html.fromHtml turns the anchor into styled text, so the box holds display text
                // rather than the raw HTML string.
                zCommentEditText.setText(Html.fromHtml(finalString));
            }
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment atMentionSelectedMember Contacts:" + zCommentEditText.getText().toString());
        }
        else if(sourceObject instanceof User) {
            User userMember = (User) sourceObject;

            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment atMentionSelectedMember user:" + userMember +":displayName:"+displayName);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment atMentionSelectedMember html:@<a href=\u2018#\u2019 memberId=\u2018" + userMember.getId() + "\u2019>" + displayName + "</a>");
            atMentionedUserNames = displayName;
            // For User picks the anchor's memberId comes from getZuid, while Contacts picks use
            // getEntityId.
            atMentionedUserZUID = userMember.getZuid();
            atMentionedCommentText = zCommentEditText.getText().toString();
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment atMentionSelectedMember user1:@<a href=\u2018#\u2019 memberId=\u2018" + userMember.getId() + "\u2019>" + displayName + "</a>");
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment atMentionSelectedMember atMentionedCommentText :" + atMentionedCommentText);
            final int start = atMentionedCommentText.lastIndexOf('@');
            if (start != -1) {
                beforeAt = atMentionedCommentText.substring(0, start);
                String temp = atMentionedCommentText.substring(start);
                final int spaceIndex = temp.indexOf(" ");
                if (spaceIndex != -1) {
                    temp = temp.substring(0, spaceIndex);
                }
                afterAt = atMentionedCommentText.substring(beforeAt.length() + temp.length());
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment atMentionSelectedMember afterAt:" + beforeAt + "-" + temp + "-" + afterAt);
                String finalString = beforeAt + "@<a href=\u2018#\u2019 memberId=\u2018" + atMentionedUserZUID + "\u2019>" + atMentionedUserNames + "</a>" + afterAt;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment atMentionSelectedMember finalString:" + finalString);

                zCommentEditText.setText(Html.fromHtml(finalString));
            }
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment atMentionSelectedMember:" + zCommentEditText.getText().toString());
        }
        else
        {
            // Any other source type only logs, and the box is left unchanged.
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsFragment atMentionSelectedMember Else:" + zCommentEditText.getText().toString());
        }
    }

    /**
     * Replaces the adapter's whole list with commentList, scrolls to the last comment and stops
     * the refresh indicators. Both branches clear the adapter; the isRefreshing branch also resets
     * the flag that onRefresh set. isServerData is only logged.
     */
    private void refreshRecyclerListValues(List<Comment> commentList, boolean isServerData) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check CommentsFragment refreshRecyclerListValues:" + commentList.size()+":"+isServerData);
        if (isRefreshing) {
            addCommentsAdapter.clearListValues();
            isRefreshing = false;
        }
        else
        {
            addCommentsAdapter.clearListValues();
        }

        if(addCommentsAdapter != null)
            addCommentsAdapter.setListValue(commentList);

        // The scroll is skipped on an empty list, where getItemCount() - 1 would be -1.
        if (addCommentsAdapter.getItemCount() > 0)
            mRecyclerView.smoothScrollToPosition(addCommentsAdapter.getItemCount()-1);
        hideSwipeRefreshView();
    }

    /**
     * Builds a CursorLoader on the app's content provider for the requested ID. The comment query
     * matches the column named by "item_type" against the file ID; the user query keeps ACTIVE
     * users whose userZUID differs from the signed-in user ID. The background cursor is wrapped
     * together with the loader's args bundle, which is null for the user loader.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;
        Uri uri = null;
        String[] projection = null;

        switch (id) {
            case commentLoader:
                String resourceID = args.getString("docs_file_id");
                String itemType = args.getString("item_type");

                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI,
                        "provider_comments_info");
                selection = itemType + " = ? ";
                selectionArgs = new String[] { resourceID };
                projection = CommentsLoader.projection;
                break;
            case teamUserLoader:

                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI,
                        "provider_user_info");

                selection = "userStatus = ? AND userZUID != ? ";
                selectionArgs = new String[] { "ACTIVE", ZDocsUserPreference.instance.getUserID() };
                projection = UserLoader.userProjection;

                break;
            default:
                break;
        }

        return new CursorLoader(ZohoDocsApplication.getInstance(), uri,
                projection, selection, selectionArgs, null) {
            @Override
            public Cursor loadInBackground() {
                Cursor cursor = super.loadInBackground();
                CursorWithBundleData cursorWithBundleData = new CursorWithBundleData(cursor, args);
                return cursorWithBundleData;
            }
        };
    }

    /**
     * Turns each cursor into model objects on the io scheduler and applies them on the main
     * thread: comments replace the adapter's list, and users refill teamUserList.
     * hideCommentsLoader runs right after subscribing, so the wait view goes away before the
     * conversion finishes.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case commentLoader:
                // Putting observeOn before subscribeOn still works: subscribeOn sets where the
                // conversion runs and observeOn where the result is delivered, wherever each sits
                // in the chain.
                CommentsLoader.getCommentListCallBack(data).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Comment>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull ArrayList<Comment> commentslist) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onLoadFinished commentLoader onSuccess:" + commentslist.size());
                        refreshRecyclerListValues(commentslist, false);
                    }

                    @Override
                    public void onError(@NonNull Throwable erroObject) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check CommentsFragment onLoadFinished commentLoader onError:" + erroObject.toString());
                    }
                });
                break;
            case teamUserLoader:
                UserLoader.getUserListCallBack(data).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<User>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull ArrayList<User> userlist) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onLoadFinished teamUserLoader:" + userlist.size());
                        teamUserList.clear();
                        teamUserList.addAll(userlist);
                    }

                    @Override
                    public void onError(@NonNull Throwable erroObject) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check CommentsFragment onLoadFinished teamUserLoader onError:" + erroObject.toString());
                    }
                });
                break;
            default:
                PrintLogUtils.getInstance().printLog(2, getClass().getName(), "-----Check CommentsFragment onLoadFinished teamUserLoader default:"+data.getCount());
                break;
        }
        hideCommentsLoader();
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment Loader Reset------");
    }

    /**
     * Handles list replies by request type. A null list only stops the refresh spinner and
     * returns, leaving the wait view as it was.
     */
    @Override
    public void onSuccessAPIObjectList(List apiObjectList, Object apiObject, String paginationID, boolean isMoreheader, int type) {
        if (apiObjectList == null) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check CommentsFragment onSuccessAPIObjectList NULL-------");
            hideSwipeRefreshView();
            return;
        }
        switch (type) {
            // Full comment fetch: old rows whose resource_id equals paginationID are deleted
            // before the new ones are inserted, the list is replaced, and a fetch record is
            // written so that onViewCreated skips the network fetch next time.
            case 72:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check CommentsFragment onSuccessAPIObjectList List Size:"+apiObjectList.size()+":"+paginationID);
                List<Comment> commentsList = apiObjectList;

                DataBaseManager.getInstance().deleteRecord("table_comment_info", new String[]{"resource_id"}, new String[]{paginationID});
                CommentsLoader.insertComments(commentsList, mFileID);
                refreshRecyclerListValues(commentsList, true);
                APIFetchLoader.insertApiFetchID(mFileID, "comments", 72);
                break;
            // A single-comment list reply is stored, appended to the adapter and scrolled to.
            case 4012:

                Comment comment = (Comment) apiObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onSuccessAPIObjectList TYPE_COMMENT:" + comment.getCommentHtml());
                List<Comment> commentList = new ArrayList<>();
                commentList.add(comment);
                CommentsLoader.insertComments(commentList, mFileID);
                addCommentsAdapter.addCommentsObject(comment);
                addCommentsAdapter.notifyDataSetChanged();
                if (addCommentsAdapter.getItemCount() > 0)
                    mRecyclerView.smoothScrollToPosition(addCommentsAdapter.getItemCount()-1);
                break;
            // Team user reply from getTeamUsersList: it refills the mention list in place and
            // stores the users under the preferred team ID.
            case 7:
                teamUserList.clear();
                teamUserList.addAll(apiObjectList);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onSuccessAPIObjectList TYPE_USER_DETAILS:" + teamUserList.size());
                UserLoader.insertUserList(apiObjectList, ZDocsPreference.instance.getPreferredTeamID(), 17);

                hideSwipeRefreshView();
                break;
            default:
                break;
        }
        hideCommentsLoader();
    }

    /**
     * Handles single-object replies. Type 73 (add) appends the new comment, stores it and clears
     * the box; 75 (edit) writes the new HTML to the comment's row, updates the adapter and
     * un-tints the edited row; 4013, fetched after a sync message, updates the comment if it is
     * already listed or else appends and stores it, then refreshes the count.
     */
    @Override
    public void onSuccessAPIObject(Object apiObject, boolean isServerData, int type) {
        Comment comment;
        hideSwipeRefreshView();
        switch (type) {
            case 73:
                comment = (Comment) apiObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onSuccessAPIObject TYPE_ADD_COMMENT:" + comment.getCommentHtml()+":"+addCommentsAdapter.getItemCount()+":"+comment.getCommentId());
                addCommentsAdapter.addCommentsObject(comment);
                List<Comment> commentList = new ArrayList<>();
                commentList.add(comment);
                CommentsLoader.insertComments(commentList, mFileID);

                mRecyclerView.smoothScrollToPosition(addCommentsAdapter.getItemCount() - 1);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onSuccessAPIObject TYPE_ADD_COMMENT List Size:" + addCommentsAdapter.getItemCount());
                clearCommentEditText();

                BaseActivity.onEspressoDecrement();
                break;
            case 75:
                comment = (Comment) apiObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onSuccessAPIObject TYPE_EDIT_COMMENT:" + addCommentsAdapter.getItemCount()+":"+comment.getCommentHtml());

                // Only the comment_html column of the row with this comment ID changes.
                DataBaseManager.getInstance().updateQuery("table_comment_info", "comment_html", comment.getCommentHtml(), "comment_id", comment.getCommentId());

                addCommentsAdapter.updateCommentsObject(comment);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onSuccessAPIObject TYPE_EDIT_COMMENT List Size:" + addCommentsAdapter.getItemCount());
                clearCommentEditText();
                if(editAdapterView != null)
                    editAdapterView.itemView.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 4013:
                comment = (Comment) apiObject;
                // Updating when the adapter already holds the comment keeps a single row for each
                // comment ID.
                if (addCommentsAdapter.isListContainsCommentObject(comment)) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onSuccessAPIObject TYPE_SINGLE_COMMENT1:"+comment.getCommentId()+":"+comment.getCommentHtml());
                    addCommentsAdapter.updateCommentsObject(comment);
                }
                else
                {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onSuccessAPIObject TYPE_SINGLE_COMMENT2:"+comment.getCommentId()+":"+comment.getCommentHtml());
                    addCommentsAdapter.addCommentsObject(comment);
                    List<Comment> singleCommentList = new ArrayList<>();
                    singleCommentList.add(comment);
                    CommentsLoader.insertComments(singleCommentList, mFileID);
                }
                setCommentsCount(addCommentsAdapter.getItemCount());
                break;
            default:
                break;
        }
        hideCommentsLoader();
    }

    private void hideKeyboard() {
        if(sendComment != null)
            DisplayUtils.hideKeyboardFrom(ZohoDocsApplication.getInstance() , sendComment);
    }

    /**
     * SHOW_FORCED with toggleSoftInput opens the keyboard even though the box has not been tapped.
     */
    private void showKeyboard() {
        //to open keyboard automatically, instead of needing the user to tap the EditText.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Handles the delete reply (type 74). On success apiObject is the deleted Comment, and its row
     * is removed from the database by deletedCommentID and from the list; on failure apiObject is
     * the Files object and the failure is only logged.
     */
    @Override
    public void onSuccessAPIBoolean(boolean isSuccessful, Object apiObject, String deletedCommentID, int type) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onSuccessAPIBoolean:" + isSuccessful+":"+apiObject);
        hideSwipeRefreshView();
        switch (type) {
            case 74:
                if (isSuccessful) {
                    Comment comment = (Comment) apiObject;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onSuccessAPIBoolean TYPE_DELETE_COMMENT ID:" + deletedCommentID);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onSuccessAPIBoolean TYPE_DELETE_COMMENT:" + comment.getCommentHtml());
                    DataBaseManager.getInstance().deleteRecord("table_comment_info", new String[]{"comment_id"}, new String[]{String.valueOf(deletedCommentID)});
                    addCommentsAdapter.removeCommentsObject(comment);
                    clearCommentEditText();
                } else {
                    Files filesObject = (Files) apiObject;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onSuccessAPIBoolean TYPE_DELETE_COMMENT failed:" + isSuccessful + ":" + filesObject.name);
                }
                break;
            default:
                break;
        }
        hideCommentsLoader();
    }

    /**
     * Empties and resets the box and ends any edit or add in progress, so the next send creates a
     * new comment.
     */
    private void clearCommentEditText()
    {
        zCommentEditText.getText().clear();
        zCommentEditText.reset();

        isEditComment = false;
        mCommentObject = null;
        mAddCommentObject = null;

        hideSoftKeyboard();
    }

    /**
     * Network-level failure: passes the error to DocsSdkApiFetch's token check, stops both wait
     * indicators, and lowers the Espresso counter that an add raised.
     */
    @Override
    public void onApiException(Throwable e, int requestType) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check CommentsFragment onApiException:" + requestType +":"+e.toString());
        DocsSdkApiFetch.validatingOAuthToken(e);
        hideSwipeRefreshView();
        hideCommentsLoader();
        if (requestType == 73)
            BaseActivity.onEspressoDecrement();
    }

    /**
     * SDK-reported failure: shows the message as a toast unless it is "Invalid OAuth token." (case
     * ignored). For the single-comment fetch that follows a sync message (4013), the toast is also
     * held back when the file's status is 4.
     */
    @Override
    public void onSDKException(Throwable throwable, final String message, int requestType) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check CommentsFragment onSDKException:" + requestType+":"+message);
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        if (requestType == 73)
            BaseActivity.onEspressoDecrement();
        switch (requestType)
        {
            case 4013:

                if(mCommentsFileObject.status.intValue() == 4)
                {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onSDKException TYPE_SINGLE_COMMENT:" + message);
                }
                else {
                    if(!message.equalsIgnoreCase("Invalid OAuth token.")) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }

                break;
            default:
                if(!message.equalsIgnoreCase("Invalid OAuth token.")) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
                break;
        }
        hideSwipeRefreshView();
        hideCommentsLoader();
    }

    @Override
    public void onRxDisposable(Disposable compositeDisposableObject) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onRxDisposable:" + compositeDisposableObject.isDisposed());
    }

    private void getTeamUsers()
    {
        final Team currentTeam = TeamLoader.getTeamObject("id = ? ",new String[]{ZDocsPreference.instance.getPreferredTeamID()});
        if(currentTeam != null)
        {
            if(NetworkUtil.isOnline()) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment getTeamUsers getPreferredTeamID:" + currentTeam.name + ":" + ZDocsPreference.instance.getPreferredTeamName());
                // Fetch Team member of available
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks(){

                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        DocsSdkApiFetch.getTeamAvailableUsers(currentTeam,CommentsFragment.this,7,connector);
                    }
                });
            }
        }
    }

    /**
     * Receives a sync message, registers a listener on the shared DocsWMSDbUpdateUtil and then
     * asks it to apply the message; the util calls back into that listener. Only CREATE_COMMENT
     * and DELETE_COMMENT change this screen, and only when online and when the message's resource
     * ID matches the open file (case ignored).
     */
    @Override
    public void wmsPexCrossProductMessage(final PexCrossProductMessageResponse pexMessage) {

        OnUpdateUIListener onUpdateUIListener = new OnUpdateUIListener() {
            @Override
            public void onUpdateUi(Object object, final PexCrossProductMessageResponse pexResponse) {
                if(NetworkUtil.isOnline()) {
                    if (pexResponse.getoPERATION().equals("CREATE_COMMENT")) {
                        CommentInfo comment = pexResponse.getaUDITINFO().getCommentInfo();
                        // A CREATE_COMMENT message without comment info is ignored.
                        if(comment != null) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onUpdateUi CREATE_COMMENT:" + comment.getComment());
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks(){

                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                    if(mCommentsFileObject != null)
                                    {
                                        if(mCommentsFileObject.getResourceId().equalsIgnoreCase(pexResponse.getrESOURCEID())) {
                                            // The comment ID is the resource ID and the comment's
                                            // own ID joined by a hyphen, so "R1" and "55" give
                                            // "R1-55"; the delete path builds the same form to
                                            // find the database row.
                                            String singleCommentID = pexMessage.getrESOURCEID() + "-" + pexMessage.getaUDITINFO().getCommentInfo().getCommentId();
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onUpdateUi CREATE_COMMENT getSingleComment:" + singleCommentID);
                                            DocsSdkApiFetch.getSingleComment(singleCommentID,CommentsFragment.this,4013,connector);
                                        }
                                    }
                                }
                            });
                        }
                    } else if (pexResponse.getoPERATION().equals("DELETE_COMMENT")) {
                        // The delete runs on the UI thread because it changes the adapter; with no
                        // activity it is dropped.
                        if(getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String deleteCommentID = pexResponse.getrESOURCEID() + "-" + pexResponse.getaUDITINFO().getCommentInfo().getCommentId();
                                Comment currentComment = CommentsLoader.getCommentObject("comment_id = ?", new String[]{deleteCommentID});
                                if(currentComment != null) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onUpdateUi DELETE_COMMENT:" + deleteCommentID);
                                    if(mCommentsFileObject != null)
                                    {
                                        if(mCommentsFileObject.getResourceId().equalsIgnoreCase(pexResponse.getrESOURCEID())) {
                                            addCommentsAdapter.removeCommentsObject(currentComment);
                                        }
                                    }
                                }
                                else
                                {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onUpdateUi DELETE_COMMENT Else:" + deleteCommentID);
                                }
                                // The box is cleared and the database row deleted even when the
                                // comment was not on screen or belongs to another file.
                                clearCommentEditText();

                                DataBaseManager.getInstance().deleteRecord("table_comment_info", new String[]{"comment_id"}, new String[]{deleteCommentID});
                            }
                        });
                    }
                }
            }

            @Override
            public void onThumbnailCreated(PexCrossProductMessageResponse pexResponse) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onThumbnailCreated--------");
            }

            @Override
            public void onUpdateUserPreference(PexCrossProductMessageResponse pexResponse) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onUpdateUserPreference--------");
                if(pexResponse != null)
                {

                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onUpdateUserPreference:"+pexMessage.getrESOURCETYPE());
                    // Applies a layout or sort change to the matching table: 1001 goes to
                    // FilesLoader, 20 to PrivateSpaceLoader and 14 to WorkSpaceLoader. A layout
                    // type wins over sort values when both are present, and other resource types
                    // are ignored.
                    switch (pexMessage.getrESOURCETYPE())
                    {
                        case 1001:
                            if(pexMessage.getLayoutType() != null)
                            {
                                FilesLoader.updateLayoutType(pexMessage.getrESOURCEID(),pexMessage.getLayoutType());
                            }
                            else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null)
                            {
                                FilesLoader.updateSortOrder(pexMessage.getrESOURCEID(),pexMessage.getSortBy(),pexMessage.getSortOrder());
                            }
                            break;
                        case 20:
                            if(pexMessage.getLayoutType() != null)
                            {
                                PrivateSpaceLoader.updateLayoutType(pexMessage.getrESOURCEID(),pexMessage.getLayoutType());

                            }
                            else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null)
                            {
                                PrivateSpaceLoader.updateSortOrder(pexMessage.getrESOURCEID(),pexMessage.getSortBy(),pexMessage.getSortOrder());
                            }
                            break;
                        case 14:
                            if(pexMessage.getLayoutType() != null)
                            {
                                WorkSpaceLoader.updateLayoutType(pexMessage.getrESOURCEID(),pexMessage.getLayoutType());

                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null)
                            {
                                WorkSpaceLoader.updateSortOrder(pexMessage.getrESOURCEID(),pexMessage.getSortBy(),pexMessage.getSortOrder());
                            }
                            break;
                    }
                }
                else
                {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment onUpdateUserPreference NULL----");
                }
            }
        };
        DocsWMSDbUpdateUtil docsWMSUtil = DocsWMSDbUpdateUtil.getDocsWMSUtil();
        docsWMSUtil.setOnUpdateUIListener(onUpdateUIListener);
        docsWMSUtil.updateDbField(pexMessage);
    }

    /**
     * Listens for sync messages only while a user is signed in; onDetach removes the listener
     * under the same check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn())
            DocsWMSSyncManager.getWMSSyncManager().addWMSListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn())
            DocsWMSSyncManager.getWMSSyncManager().removeWMSListener(this);
    }

    /**
     * Returns the cached ID or finds it: first from user preferences, else from the user table row
     * whose userZUID is the signed-in user ID and whose team_available_user_id is not -1, taking
     * the first match's ID. If both fail it returns null and tries again on the next call.
     */
    private String getCurrentUserID()
    {
        if(mCurrentUserID == null) {
            if(ZDocsUserPreference.instance.getCurrentUserID() != null)
            {
                mCurrentUserID = ZDocsUserPreference.instance.getCurrentUserID();
            }

            if(mCurrentUserID == null) {
                // If user ID is null, use user zuid
                List tUserList = DataBaseManager.getInstance().getTableRows("table_user_info", "userZUID == ? AND team_available_user_id != -1 ", new String[]{ZDocsUserPreference.instance.getUserID()}, false);
                if (tUserList != null && !tUserList.isEmpty()) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment getCurrentUserID User Name:" + ((User) tUserList.get(0)).getDisplayName() + ":" + ((User) tUserList.get(0)).getId());
                    mCurrentUserID = ((User) tUserList.get(0)).getId();
                }
            }
            if(mCurrentUserID != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CommentsFragment getCurrentUserID:" + mCurrentUserID);
            } else {
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check CommentsFragment getCurrentUserID NULL--------");
            }
        }
        return mCurrentUserID;
    }

    /**
     * The remaining interface methods do nothing on this screen.
     */
    @Override
    public void onNetWorkStatus(boolean isNetworkAvailable) {}

    @Override
    public void updateArguments(Bundle bundle) {}

    @Override
    public void getSelectedObject(int adapterPosition, Object selectedObject) {}

    @Override
    public void onListSelection(int filter, Object data, List teamSharedList1, String type, int sortType, boolean isMoreButtonClicked) {}

    @Override
    public void onLoadWorkspaces(String values) {}
}
