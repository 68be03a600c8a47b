/*
 * Shows the members of one group, keeps a local database copy in step with the server, and lets
 * the user add members, change their roles or remove them. onViewCreated reads the group id and
 * group object from the arguments and builds the views, then loadGroupsMembersList either fetches
 * from the server (request type 113) or reloads cached rows through the cursor loader, whose rows
 * are converted on an IO thread and handed to the adapter. Picked chips collect in
 * addedObjectList, and the add button turns them into GroupMembers sent as request type 114. The
 * adapter calls back here for role changes (115) and deletes (116). Each API result comes back
 * through the IDocsApiResponseListener methods, which switch on the request type.
 */
package com.zoho.work.drive.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.contactchips.ChipsView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.GroupMembers;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.GroupsMemberListingAdapter;
import com.zoho.work.drive.adapters.ZMemberContactListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.CursorWithBundleData;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.GroupMembersLoader;
import com.zoho.work.drive.database.loaders.GroupsLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IGroupsChangeMemberRoleListener;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.KeyBoardUtil;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * class {@link GroupsMemberListingFragment} is used to show list of Groups Member within Organization
 */
public class GroupsMemberListingFragment extends BaseFragment implements IDocsApiResponseListener,
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemSelectedListener,
        View.OnFocusChangeListener, ChipsView.ChipsViewListener, IGroupsChangeMemberRoleListener {

    /**
     * Loader id used by restartLoader in loadGroupsMembersList and by destroyLoader in onPause; it
     * only has to be unique within this fragment's LoaderManager.
     */
    private int groupsMembersLoader = 1;

    /**
     * Set from the "group_id" argument and null if that key is missing. It filters the cursor
     * query, keys the fetch marker and scopes the database delete that runs before a fresh list is
     * inserted.
     */
    private String mGroupID = null;
    /**
     * Set from the "GROUPS" argument. It supplies the toolbar title, the add-member capability
     * check, and the group fields copied into new members. When it is null, getGroupMembersList
     * sends no request.
     */
    private Groups mGroupObject = null;

    /**
     * Chips the user has picked in the add panel, in pick order; onChipAdded skips duplicates.
     * clearObjectList empties it after a successful add or when the panel is closed.
     */
    public List<Object> addedObjectList = new ArrayList<>();

    private GroupsMemberListingAdapter mGroupsMemberAdapter = null;
    /**
     * The member whose delete request is in flight. It is set in onDeleteGroupMember, and if
     * request type 116 fails, onSDKException hands it back to the adapter and clears it.
     */
    private GroupMembers groupMembersToDelete = null;


    private FloatingActionButton addGroupMembersFAB;

    private AppCompatButton addMemberBtn;

    /**
     * Text of the last item chosen in the spinner. The role sent with new members is read from
     * memberRoleSpinnerText instead, in getRoleFromSpinner.
     */
    private String memberRoleString;

    private ChipsView memberChips;

    /**
     * Organization edition from preferences, read once in onViewCreated. Both load methods switch
     * on it, and only the value 2 leads to a query or a request.
     */
    private int userCurrentEditionInt;

    /**
     * mTeamUserList holds active users other than the signed-in user, read from the local database
     * for the chip drop-down. allChipsObjects takes over the drop-down contents when request type
     * 112 results arrive.
     */
    private ArrayList<Object> mTeamUserList, allChipsObjects;

    /**
     * Member count header. It stays hidden until setWorkSpaceMembersCount gets a positive count,
     * and showNoFilesLoader hides it again.
     */
    private HeaderTextView workSpaceMembersCount;

    private MainActivity mActivity = null;

    /**
     * True when a fetch marker for this group already exists. It is passed to the adapter along
     * with the cursor rows in onLoadFinished.
     */
    private boolean isGroupMembersFetched;

    /**
     * These overlays are switched by showListView, showRefreshLoader, showNoFilesLoader and
     * showSimpleLoader. Each of those methods sets every overlay it touches, so the last call
     * decides what is visible.
     */
    private RelativeLayout lottieNoFilesLayout;
    private LottieAnimationView refreshLoaderView;
    private RelativeLayout simpleLoaderView;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;

    /**
     * Text view that works as the role picker for new members. It starts as the group member
     * label, the role popup in onClick changes it, and getRoleFromSpinner maps its text to a role
     * id.
     */
    private HeaderTextView memberRoleSpinnerText;

    /**
     * Panel holding the chips, role picker and add/close buttons. hideAddMemberFab shows it and
     * showAddMemberFab hides it, so it is shown in place of the FAB.
     */
    private RelativeLayout workspaceAddMembersLayout;

    /**
     * Drop-down adapter for the chips. configureChipsView builds it when the user query returns a
     * list; otherwise the first request type 112 result builds it.
     */
    private ZMemberContactListAdapter memberContactListAdapter;

    /**
     * @param mBundleData contains the arguments set by the Caller Fragment
     * @return GroupsMemberListingFragment
     */
    public static GroupsMemberListingFragment newInstance(Bundle mBundleData) {
        // The bundle should carry the "group_id" and "GROUPS" keys that onViewCreated reads.
        GroupsMemberListingFragment mGroupsMemberListingFragment = new GroupsMemberListingFragment();
        mGroupsMemberListingFragment.setArguments(mBundleData);
        PrintLogUtils.getInstance().printLog(1, "", "-----Check GroupsMemberListingFragment Bundle newInstance------");
        return mGroupsMemberListingFragment;
    }

    @Override
    public void onCreate(Bundle mSavedInstance) {
        super.onCreate(mSavedInstance);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment Lifecycle onCreate-----");
        // Keeps this instance, and so fields such as mGroupObject and addedObjectList, across
        // configuration changes while the view hierarchy is rebuilt.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment Lifecycle onCreateView-----");
        // Starts screen tracking for this fragment; onDestroyView ends it.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());

        setHasOptionsMenu(true);

        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view.
        View viewMember = inflater.inflate(R.layout.group_members_fragment_layout, container, false);

        return viewMember;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment Lifecycle onDestroyView-----");
        // Matches the tracking start in onCreateView, so each created view is counted once.
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    @Override
    public void onPause() {
        super.onPause();
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment Lifecycle onPause-----");
        // Only touches the LoaderManager while attached. Destroying the loader stops cursor
        // callbacks while the screen is paused, and onResume restarts it through
        // loadGroupsMembersList.
        if (isAdded()) {
            LoaderManager.getInstance(this).destroyLoader(groupsMembersLoader);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment Lifecycle onResume-----");
        // Reloads every time the fragment returns to the foreground, which pairs with the loader
        // being destroyed in onPause.
        loadGroupsMembersList();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment Lifecycle onViewCreated-----");
        Bundle mArgsBundle = getArguments();

        // Each argument is read only if its key exists, so a missing key leaves the matching field
        // null rather than throwing.
        if (mArgsBundle != null && mArgsBundle.containsKey("group_id")) {
            mGroupID = mArgsBundle.getString("group_id");
        }

        if (mArgsBundle != null && mArgsBundle.containsKey("GROUPS")) {
            mGroupObject = (Groups) mArgsBundle.getSerializable("GROUPS");
        }

        // The host is cast to MainActivity, which initToolBar and the role popup rely on.
        mActivity = (MainActivity) getActivity();

        RecyclerView mGroupsMemberRecyclerView = (RecyclerView) view.findViewById(R.id.group_member_recycler_view);

        RecyclerView.LayoutManager mGroupsMemberLayoutManager = new LinearLayoutManager(view.getContext());

        mGroupsMemberRecyclerView.setLayoutManager(mGroupsMemberLayoutManager);

        // The adapter gets this fragment as its change-role listener, so its role and delete
        // actions arrive in onChangeGroupMemberRole and onDeleteGroupMember.
        mGroupsMemberAdapter = new GroupsMemberListingAdapter(mActivity, this, mGroupObject);
        mGroupsMemberAdapter.setChangeMemberRoleListener(this);

        mGroupsMemberRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mGroupsMemberRecyclerView.setAdapter(mGroupsMemberAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(swipeRefreshListener);
        // Hides the built-in refresh circle before any refresh can start; the pull animation view
        // found below is shown in its place.
        hideSwipeRefreshCircleAnimator();
        simpleLoaderView = (RelativeLayout) view.findViewById(R.id.lottie_loader_view);
        refreshLoaderView = (LottieAnimationView) view.findViewById(R.id.lottie_pull_to_refresh_view);
        lottieNoFilesLayout = (RelativeLayout) view.findViewById(R.id.lottie_no_files_layout);

        addGroupMembersFAB = (FloatingActionButton) view.findViewById(R.id.add_group_members_fab);

        Spinner memberRoleSpinner = (Spinner) view.findViewById(R.id.member_role_spinner);
        workspaceAddMembersLayout = (RelativeLayout) view.findViewById(R.id.workspace_add_members_layout);
        addMemberBtn = (AppCompatButton) view.findViewById(R.id.add_members_btn);
        View addMemberCloseBtn = view.findViewById(R.id.add_members_close_btn);
        addMemberCloseBtn.setOnClickListener(this);
        addMemberBtn.setOnClickListener(this);
        workSpaceMembersCount = (HeaderTextView) view.findViewById(R.id.shared_user_count);
        // Kept hidden until a positive count is reported.
        workSpaceMembersCount.setVisibility(View.GONE);

        userCurrentEditionInt = ZDocsUserPreference.instance.getOrganizationType();

        memberRoleSpinnerText = (HeaderTextView) view.findViewById(R.id.all_member_role_spinner_txt);
        memberRoleSpinnerText.measure(0, 0);
        // The role picker starts on the group member label, so new members get the member role
        // unless the popup changes it.
        memberRoleSpinnerText.setText(getResources().getString(R.string.group_member));
        memberRoleSpinnerText.setOnClickListener(this);

        // initToolBar needs mActivity, which is set above.
        initToolBar(view);

        // Must run after the overlay views and userCurrentEditionInt are assigned, because both
        // loading paths read them.
        loadGroupsMembersList();

        configureSpinner(memberRoleSpinner);

        configureChipsView(view);

        // Runs last because it touches the FAB and the add panel found above.
        checkAndShowAddGroupMembersFab();
    }

    private void configureChipsView(View view) {
        memberChips = (ChipsView) view.findViewById(R.id.add_members_chip);
        // A single tap on a chip removes it, and the removal reaches onChipRemoved.
        memberChips.chipRemoveStyle = ChipsView.ChipRemoveStyle.SINGLE_TAP;
        memberChips.setOnClickListener(this);
        memberChips.setOnFocusChangeListener(this);
        // Selects active users whose id differs from the signed-in user's id. A null result skips
        // the adapter setup here, and the first request type 112 result creates it instead.
        mTeamUserList = (ArrayList) UserLoader.getUserList("userStatus = ? AND userZUID != ? ", new String[]{"ACTIVE", ZDocsUserPreference.instance.getUserID()});
        if (mTeamUserList != null) {
            // Sets the auto-complete text size in scaled pixels (16sp).
            memberChips.autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            memberContactListAdapter = new ZMemberContactListAdapter(mTeamUserList, getContext(), false, false);
            memberChips.setAdapter(memberContactListAdapter);
            memberChips.addChipsViewListener(this);
            memberChips.clearFocus();
        }
    }

    /**
     * Returns the first user-info row for the signed-in user id whose team_available_user_id is
     * not -1, or null when no row matches.
     */
    private User getCurrentUserObject() {
        List userList = DataBaseManager.getInstance().getTableRows("table_user_info",
                "userZUID == ? AND team_available_user_id != -1 ", new String[]{ZDocsUserPreference.instance.getUserID()}, false);
        User currentUser = null;
        if (userList != null && !userList.isEmpty()) {
            currentUser = (User) userList.get(0);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment getCurrentUserObject User Name1:" + currentUser.getDisplayName() + ":" + currentUser.getId());
        }

        return currentUser;
    }

    private void configureSpinner(Spinner memberRoleSpinner) {
        // Tints the spinner background with the accent color using SRC_ATOP.
        memberRoleSpinner.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        ArrayAdapter<CharSequence> memberRoleAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.group_members_role_array, R.layout.add_member_spinner_item);
        memberRoleAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        memberRoleSpinner.setAdapter(memberRoleAdapter);

        List<String> spinnerValues = Arrays.asList(getResources().getStringArray(R.array.group_members_role_array));
        // Preselects the position that DocsUtil.setSpinnerDefaultValue returns for the editor role
        // label in the role array.
        int newPosition = DocsUtil.setSpinnerDefaultValue(spinnerValues, getResources().getString(R.string.docs_role_editor));
        memberRoleSpinner.setSelection(newPosition);

        // The listener is set after the initial selection.
        memberRoleSpinner.setOnItemSelectedListener(this);
    }

    private void checkAndShowAddGroupMembersFab() {
        // The FAB shows only when the group, its capabilities and the can-add flag are all
        // non-null and the flag is true. In every other case the FAB is hidden and its click
        // listener is removed.
        if (mGroupObject != null && mGroupObject.getCapabilities() != null
                && mGroupObject.getCapabilities().getCanAddMembers() != null && mGroupObject.getCapabilities().getCanAddMembers()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment FAB Show-----");
            showAddMemberFab();
            addGroupMembersFAB.setOnClickListener(this);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment FAB Hide-----");
            hideAddMemberFab();
            addGroupMembersFAB.setOnClickListener(null);
        }
        // The panel always ends hidden. In the else branch this undoes the panel that
        // hideAddMemberFab just showed, so both the FAB and the panel are hidden.
        workspaceAddMembersLayout.setVisibility(View.GONE);
    }

    /**
     * This method is used to configure the Action Bar.
     */
    private void initToolBar(View view) {
        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.group_member_toolbar);
        mToolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
        // The toolbar has to be installed as the support action bar before getSupportActionBar can
        // return it for the title below.
        mActivity.setSupportActionBar(mToolbar);
        // Uses the group name as the title when the group is known; otherwise the title is
        // cleared.
        if (mGroupObject != null && mActivity != null && mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setTitle(mGroupObject.getName());
        } else {
            if (mActivity != null && mActivity.getSupportActionBar() != null) {
                mActivity.getSupportActionBar().setTitle(null);
            }
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Go back to the team details page.
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment toolbar onBackPressed---");
                // Back navigation replaces the main container with a new TeamDetailsFragment
                // carrying position 1 instead of popping the back stack. commitAllowingStateLoss
                // lets the replace run even after the state has been saved.
                TeamDetailsFragment mTeamDetailsFragment = new TeamDetailsFragment();
                Bundle mArgsBundle = new Bundle();
                mArgsBundle.putInt("position", 1);
                mTeamDetailsFragment.setArguments(mArgsBundle);
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, mTeamDetailsFragment).commitAllowingStateLoss();
            }
        });
    }

    /**
     * This method is used to check whether the Group Members List is already loaded from DB or not.
     *
     */
    private void loadGroupsMembersList() {
        // 2: team edition, 3: enterprise edition
        switch (userCurrentEditionInt) {
            // For example, on the first open no marker exists, so the server is asked. The 113
            // success then writes the marker, so the next resume takes the cached path through
            // restartLoader.
            case 2:
                showSimpleLoader();
                // Checks for a fetch marker recorded under this group id, the "groupmembers" type
                // and request type 113.
                isGroupMembersFetched = APIFetchLoader.isPagingIDExists(mGroupID, "groupmembers", 113);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment loadGroupsMembersList TEAM_EDITION isGroupMembersFetched:" + isGroupMembersFetched);
                if (!isGroupMembersFetched) {
                    getGroupMembersList();
                } else {
                    // Reload cursor if the data has been already shown
                    LoaderManager.getInstance(this).restartLoader(groupsMembersLoader, null, this);
                }
                break;

            // Other editions only show the empty-state view and never query.
            case 3:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment loadGroupsMembersList ENTERPRISE_EDITION-------");
                showListView();
                showNoFilesLoader();
                break;

            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment loadGroupsMembersList default-------");
                showListView();
                showNoFilesLoader();
        }
    }


    private void getGroupMembersList() {
        // 2: team edition, 3: enterprise edition
        switch (userCurrentEditionInt) {
            case 2:
                // Offline, or without a group object, nothing is requested and the loaders and
                // the refresh indicator are hidden. The result of a successful call arrives in
                // onSuccessAPIObjectList with request type 113.
                if (NetworkUtil.isOnline() && mGroupObject != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment getGroupMembersList TEAM_EDITION:" + mGroupObject.getName() + ":" + mGroupObject.getId());
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            DocsSdkApiFetch.getGroupsMembersList(mGroupObject, GroupsMemberListingFragment.this, 113, zTeamDriveAPIConnector);
                        }
                    });
                } else {
                    // A pull-to-refresh that ends here, because the device is offline or the group
                    // object is null, also stops the refresh indicator.
                    showListView();
                }
                break;

            case 3:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment getGroupMembersList ENTERPRISE_EDITION-------");
                showListView();
                showNoFilesLoader();
                break;

            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment getGroupMembersList default-------");
                showListView();
                showNoFilesLoader();
                break;
        }
    }

    /**
     * This method is used hide the progress circle animation on top of Swipe Refresh list view.
     */
    private void hideSwipeRefreshCircleAnimator() {
        // Reads the SwipeRefreshLayout private field mCircleView by reflection and sets its alpha
        // to 0, so refreshing still works but the default circle is invisible. If the field is
        // missing or inaccessible, the stack trace is printed and the circle stays visible.
        try {
            Field mCircleView = mSwipeRefreshLayout.getClass().getDeclaredField("mCircleView");
            mCircleView.setAccessible(true);
            ((ImageView) mCircleView.get(mSwipeRefreshLayout)).setAlpha(0.0f);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * This listener is used to get the pull to refresh event.
     */
    SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        // When online, a pull always goes to the server, even if a fetch marker exists. When
        // offline, it shows a toast and stops the indicator.
        public void onRefresh() {
            //Refresh/fetch the List data
            if (NetworkUtil.isOnline()) {
                mSwipeRefreshLayout.setRefreshing(true);
                showRefreshLoader();
                getGroupMembersList();
            } else {
                Toast.makeText(getContext(), R.string.networkmessage, Toast.LENGTH_LONG).show();
                mSwipeRefreshLayout.setRefreshing(false);
            }

        }
    };

    /**
     * Clears every overlay and stops refreshing; the member count header keeps its current
     * visibility.
     */
    public void showListView() {
        refreshLoaderView.setVisibility(View.GONE);
        simpleLoaderView.setVisibility(View.GONE);
        lottieNoFilesLayout.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void showRefreshLoader() {
        refreshLoaderView.setVisibility(View.VISIBLE);
        simpleLoaderView.setVisibility(View.GONE);
        lottieNoFilesLayout.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Empty state; it also hides the member count, since no rows are shown.
     */
    public void showNoFilesLoader() {
        refreshLoaderView.setVisibility(View.GONE);
        simpleLoaderView.setVisibility(View.GONE);
        lottieNoFilesLayout.setVisibility(View.VISIBLE);
        workSpaceMembersCount.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Full-screen loader used for the first load and for single member updates. Refreshing is set
     * on although its circle was made transparent.
     */
    private void showSimpleLoader() {
        refreshLoaderView.setVisibility(View.GONE);
        simpleLoaderView.setVisibility(View.VISIBLE);
        lottieNoFilesLayout.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Hides only the simple loader and the refresh state; the pull animation and empty-state views
     * are left as they are.
     */
    private void hideSimpleLoader() {
        simpleLoaderView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * This method is to create a loader for the members of the Group.
     *
     * @param id - Loader id
     * @return - Returns the created loader.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // The id argument is ignored, since this fragment runs a single loader. The query reads
        // the group members provider path for rows whose groupId equals mGroupID, ordered by
        // roleId ascending.
        Loader loader = null;
        Uri groupMembersUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_group_members");
        loader = new CursorLoader(ZohoDocsApplication.getInstance(), groupMembersUri, GroupsLoader.groupsProjection,
                "groupId = ? ", new String[]{mGroupID}, "roleId ASC") {
            @Override
            public Cursor loadInBackground() {
                Cursor userCursor = super.loadInBackground();
                // Wraps the cursor with the loader bundle, which is null when started through
                // restartLoader here.
                return new CursorWithBundleData(userCursor, bundle);
            }
        };
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
        // The count is captured only for the log line below.
        final int cursorCount = cursor.getCount();
        // GroupMembersLoader turns the cursor into GroupMembers. subscribeOn moves that work to
        // the IO scheduler wherever it sits in the chain, and the result comes back on the main
        // thread.
        GroupMembersLoader.getGroupsMembersListFromCallBack(cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<ArrayList<GroupMembers>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Adds the subscription to the activity-wide composite so that it can be
                        // disposed with the activity's others.
                        BaseActivity.compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(ArrayList<GroupMembers> groupsMemberArrayList) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onLoadFinished Count:" + cursorCount + ":" + groupsMemberArrayList.size());
                        // Rows from cache replace the adapter list. On error the adapter keeps its
                        // previous list.
                        mGroupsMemberAdapter.setGroupMembersList(groupsMemberArrayList, isGroupMembersFetched);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onLoadFinished onError:" + throwable.toString());
                    }
                });
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    @Override
    public void onSuccessAPIObjectList(List listObject, Object object, String pagingID, boolean haveMoreRecord, int requestType) {
        switch (requestType) {
            case 113:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onSuccessAPIObjectList GROUPS_MEMBERS_LIST:" + requestType);
                // Deletes this group's old rows before inserting the new ones, so members removed
                // on the server don't remain in the cache. The marker is written last, after the
                // insert, so later loads read the cache instead of the server.
                GroupMembersLoader.deleteGroupMembersList(mGroupID); // Clearing the list from old and adding it to the DB
                GroupMembersLoader.insertGroupMemberList(listObject);
                mGroupsMemberAdapter.setGroupMembersList(listObject, true);
                APIFetchLoader.insertApiFetchID(mGroupID, "groupmembers", 113);
                break;
            case 112:
                // Request type 112 results are cast to Contacts to log their names.
                for (int i = 0; i < listObject.size(); i++) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onSuccessAPIObjectList TYPE_SHARE_USERS contactName:" + ((Contacts) listObject.get(i)).displayName);
                }
                // Replaces the drop-down contents in place when the list already exists; otherwise
                // it creates the list.
                if (allChipsObjects != null) {
                    allChipsObjects.clear();
                    allChipsObjects.addAll(listObject);
                } else {
                    allChipsObjects = new ArrayList<>();
                    allChipsObjects.addAll(listObject);
                }
                // Reuses the existing adapter by swapping its objects; otherwise it builds one and
                // registers the chips listener, as configureChipsView would.
                if (memberContactListAdapter != null) {
                    memberContactListAdapter.setDropDownObjects(allChipsObjects);
                } else {
                    memberContactListAdapter = new ZMemberContactListAdapter(allChipsObjects, mActivity, false, false);
                    memberChips.setAdapter(memberContactListAdapter);
                    memberChips.addChipsViewListener(this);
                    memberChips.clearFocus();
                    // Clears the hint when the chips view has more than one child view; otherwise
                    // it shows the add-member hint.
                    if (memberChips.getChildCount() > 1 && memberChips.getChildCount() != 0) {
                        memberChips.setHint("");
                    } else {
                        memberChips.setHint(" " + getString(R.string.share_add_member_text));
                    }
                }
                break;
            case 114:
                // Request type 114 appends the new members to the adapter and the cache, removes
                // the overlays, and clears the picked chips. The fetch marker is left as it is.
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onSuccessAPIObjectList TYPE_ADD_GROUPS_MEMBERS_LIST:" + requestType + ":" + listObject.size());
                mGroupsMemberAdapter.addGroupsMembersList(listObject);
                GroupMembersLoader.insertGroupMemberList(listObject);
                showListView();
                clearObjectList();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onSuccessAPIObjectList default:" + requestType);
                break;
        }
    }


    @Override
    public void onSuccessAPIObject(Object object, boolean haveMoreRecord, int requestType) {
        switch (requestType) {
            case 115:
                // Request type 115 passes the updated member, with its new role id, to the adapter
                // to replace the shown row.
                GroupMembers mGroupMembers = (GroupMembers) object;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onSuccessAPIObject UPDATE_GROUPS_MEMBER_OBJECT:" + mGroupMembers.getDisplayName() + ":" + mGroupMembers.getRoleId());
                mGroupsMemberAdapter.updateGroupMembersObject(mGroupMembers);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onSuccessAPIObject default:" + requestType);
                break;
        }
    }


    @Override
    public void onSuccessAPIBoolean(boolean isDeleted, Object object, String pagingId, int requestType) {
        switch (requestType) {
            case 116:
                // Request type 116 removes the row from the adapter and deletes the cached row
                // that matches both the member zuid and the group id.
                GroupMembers mGroupMembers = (GroupMembers) object;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onSuccessAPIBoolean DELETE_GROUPS_MEMBER:" + mGroupMembers.getDisplayName());
                mGroupsMemberAdapter.removeGroupMembersObject(mGroupMembers);
                DataBaseManager.getInstance().deleteRecordUsingWhere("table_group_member", "memberZuid = ? AND groupId = ? ", new String[]{mGroupMembers.getMemberZuid(), mGroupMembers.getGroupId()});
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onSuccessAPIBoolean default:" + requestType);
                break;
        }
    }


    @Override
    public void onApiException(Throwable mThrowable, int requestType) {
        // Every API failure passes the throwable to the token check and then shows the empty-state
        // view, whatever rows are present.
        DocsSdkApiFetch.validatingOAuthToken(mThrowable);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onApiException:" + requestType + ":" + mThrowable.toString());
        showNoFilesLoader();
    }

    @Override
    public void onSDKException(Throwable mThrowable, String message, int requestType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onSDKException:" + requestType + ":" + message);
        DocsSdkApiFetch.validatingOAuthToken(mThrowable);
        // The message must be non-null. Every message except the invalid-token text, compared
        // ignoring case, is shown as a toast.
        if (!message.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }

        // Picks the overlay from what is shown: with no adapter or no rows, the empty state;
        // otherwise only the loader is hidden. For example, if a role change fails while three
        // rows are listed, the list stays visible.
        if (mGroupsMemberAdapter == null) {
            showNoFilesLoader();
        } else if (mGroupsMemberAdapter.getItemCount() <= 0) {
            showNoFilesLoader();
        } else {
            hideSimpleLoader();
        }

        // After a failed delete, the remembered member goes back to the adapter through
        // updateGroupMembersObject, and the field is reset for the next delete.
        if (requestType == 116) {
            if (groupMembersToDelete != null && mGroupsMemberAdapter != null) {
                mGroupsMemberAdapter.updateGroupMembersObject(groupMembersToDelete);
                groupMembersToDelete = null;
            }
        }
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        // The disposable is tracked only when the host is a BaseActivity.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity.compositeDisposable.add(disposable);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onRxDisposable:" + disposable.isDisposed());
        }
    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id for the FAB, the add and close buttons of the panel, and the
        // role picker text.
        switch (view.getId()) {
            case R.id.add_group_members_fab:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onClick FAB----");
                // Opening the add panel hides the FAB and shows the chips and role picker.
                hideAddMemberFab();
                break;
            case R.id.add_members_btn:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onClick add_members_btn----");
                toolbarAddedClicked();
                break;

            case R.id.add_members_close_btn:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onClick close_btn----");
                // Closing the panel discards the picked chips before the FAB returns.
                clearObjectList();
                showAddMemberFab();
                break;
            case R.id.all_member_role_spinner_txt:
                // Builds a new role popup on every tap; it holds group admin and group member
                // choices, and its remove option is hidden.
                final int[] location = new int[2];

                memberRoleSpinnerText.getLocationOnScreen(location);

                LayoutInflater layoutInflater
                        = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View customView = layoutInflater.inflate(R.layout.add_group_member_role_popup_layout, null);
                final PopupWindow rolePopup = new PopupWindow(mActivity);
                rolePopup.setContentView(customView);

                rolePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                rolePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                // A background drawable is set so that, together with outside-touchable, a touch
                // outside the popup dismisses it.
                rolePopup.setBackgroundDrawable(new BitmapDrawable());

                rolePopup.setOutsideTouchable(true);

                rolePopup.setAnimationStyle(R.style.popup_window_animation_permission);

                customView.findViewById(R.id.group_admin_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each choice only changes the picker label; the role id is worked out
                        // from that label when members are added.
                        memberRoleSpinnerText.setText(getContext().getResources().getString(R.string.group_admin));
                        rolePopup.dismiss();
                    }
                });

                customView.findViewById(R.id.group_member_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        memberRoleSpinnerText.setText(mActivity.getResources().getString(R.string.group_member));
                        rolePopup.dismiss();
                    }
                });

                customView.findViewById(R.id.remove_member_btn).setVisibility(View.GONE);

                if (!rolePopup.isShowing()) {
                    // Places the popup at the picker's left edge on screen, 32dp below its top.
                    rolePopup.showAtLocation(memberRoleSpinnerText, Gravity.NO_GRAVITY,
                            location[0], location[1] + DisplayUtils.dpToPx(32));
                } else {
                    rolePopup.dismiss();
                }
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onClick default----");
        }
    }


    private void toolbarAddedClicked() {
        // Sends nothing when no chips are picked.
        if (addedObjectList != null && addedObjectList.isEmpty()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment toolbarAddedClicked return----");
            return;
        }
        // The panel closes and the keyboard hides before the request goes out, and the refresh
        // indicator is turned on for the wait.
        showAddMemberFab();
        hideSoftKeyboard(memberChips.autoComplete);
        mSwipeRefreshLayout.setRefreshing(true);
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                // The conversion runs inside the connector callback. If no picked entry converts,
                // for example only group contacts, no request is sent.
                List<GroupMembers> permissionListToAdd = changeUserObjectAsPermissionObject(addedObjectList);
                if (permissionListToAdd != null && !permissionListToAdd.isEmpty()) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check toolbarAddedClicked permissionListToAdd:" + permissionListToAdd.size());
                    showSimpleLoader();
                    DocsSdkApiFetch.addGroupsMembersList(mGroupObject, permissionListToAdd, GroupsMemberListingFragment.this, 114, zTeamDriveAPIConnector);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check toolbarAddedClicked permissionListToAdd NULL------");
                }
            }
        });
    }

    /**
     * Turns picked chips into new GroupMembers. User contacts (type 1) and User objects become
     * members carrying their id, the group status, the group id and the role from the picker;
     * other contact types and other objects are dropped. For example, the picks [user A, group
     * contact G, user contact B] give two members. mGroupObject must be non-null.
     */
    private List<GroupMembers> changeUserObjectAsPermissionObject(List<Object> addedObjectList) {
        List<GroupMembers> permissionList = new ArrayList<>();
        for (Object object : addedObjectList) {
            if (object instanceof Contacts) {
                Contacts mContacts = (Contacts) object;
                GroupMembers mGroupMember = new GroupMembers();
                // 1: user contact, 2: group contact
                switch (mContacts.getType()) {
                    case 1:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment changeUserObjectAsPermissionObject Contacts User:" + memberRoleString + ":" + mContacts.getName() + ":" + mContacts.getEmailId());
                        //associate a new group member object with the User and Groups object.
                        mGroupMember.setMemberZuid(mContacts.getEntityId());
                        mGroupMember.setStatus(mGroupObject.getStatus());
                        mGroupMember.setGroupId(mGroupObject.getId());
                        mGroupMember.setRoleId(getRoleFromSpinner());
                        permissionList.add(mGroupMember);
                        break;
                    case 2:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment changeUserObjectAsPermissionObject Contacts Groups:" + memberRoleString + ":" + mContacts.getEntityId());
                        break;
                    default:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment changeUserObjectAsPermissionObject Contacts default:" + memberRoleString + ":" + mContacts.getName() + ":" + mContacts.getEmailId());
                        break;
                }
            } else if (object instanceof User) {
                User mUser = (User) object;
                GroupMembers mGroupMember = new GroupMembers();
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment changeUserObjectAsPermissionObject User:" + memberRoleString + ":" + mUser.getDisplayName() + ":" + mUser.getEmailId());

                //associate a new group member object with the User and Groups object.
                mGroupMember.setMemberZuid(mUser.getZuid());
                mGroupMember.setStatus(mGroupObject.getStatus());
                mGroupMember.setGroupId(mGroupObject.getId());
                mGroupMember.setRoleId(getRoleFromSpinner());
                permissionList.add(mGroupMember);
            }
        }
        return permissionList;
    }

    /**
     * Reads the picker label and looks up the "group" role id for it with DocsUserRolesLoader,
     * falling back to the default group role id.
     */
    private int getRoleFromSpinner() {
        String defaultValue = memberRoleSpinnerText.getText().toString();
        String docsEntityType = "group";
        DocsUserRolesLoader.getUserRoleID(docsEntityType, defaultValue, 31);
        int defValue = DocsUserRolesLoader.getDefaultUserRoleID(docsEntityType);

        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment getRoleFromSpinner defaultValue:" + defaultValue + ":" + defValue);
        int roleID = DocsUserRolesLoader.getUserRoleID(docsEntityType, defaultValue, defValue);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment getRoleFromSpinner roleID:" + roleID);
        return roleID;
    }

    /**
     * Empties the picked list first, then removes the chips from the view when it exists.
     */
    private void clearObjectList() {
        addedObjectList.clear();
        if (memberChips != null) {
            memberChips.clearLastChip();
            memberChips.clearAllChips();
        }
    }

    private void hideAddMemberFab() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment FAB hideAddMemberFab-----");
        // Hides the FAB and shows the add panel in its place.
        addGroupMembersFAB.hide();
        workspaceAddMembersLayout.setVisibility(View.VISIBLE);
    }

    private void showAddMemberFab() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment FAB showAddMemberFab-----");
        // Shows the FAB and hides the add panel, the reverse of hideAddMemberFab.
        addGroupMembersFAB.show();
        workspaceAddMembersLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Stores the chosen label; parent.getItemAtPosition returns the resource string from the
        // spinner adapter.
        memberRoleString = (String) parent.getItemAtPosition(pos);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onItemSelected:" + memberRoleString);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus moves it into the inner auto-complete field and opens the keyboard; losing
        // focus does nothing.
        addChipsViewEditFocus(hasFocus);
    }

    private void addChipsViewEditFocus(boolean hasFocus) {
        if (hasFocus) {
            memberChips.autoComplete.requestFocus();
            KeyBoardUtil.showSoftKeyboard(ZohoDocsApplication.getInstance(), memberChips.autoComplete);
        }
    }

    @Override
    public void onChipRemoved(Object object) {
        if (addedObjectList != null) {
            // Removes the tapped chip's object so it is not sent, then updates the add button.
            addedObjectList.remove(object);
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onTokenRemoved addedObjectList:" + addedObjectList.size());
        addMemberBtnStatus();
    }

    @Override
    public void onChipSelected(Object token) {

    }

    @Override
    public void onChipViewClicked() {

    }

    private void addMemberBtnStatus() {
        // Enables the add button and clears the hint when the chips view has more than one child
        // view. Otherwise the button is greyed out, made unclickable and given the add-member
        // hint.
        if (memberChips.getChildCount() > 1 && memberChips.getChildCount() != 0) {
            addMemberBtn.setTextColor(getResources().getColor(R.color.colorAccent));
            addMemberBtn.setClickable(true);
            memberChips.setHint("");
        } else {
            addMemberBtn.setTextColor(getResources().getColor(R.color.black_dark));
            addMemberBtn.setClickable(false);
            memberChips.setHint(getString(R.string.add_member_team_folder));
        }
    }

    @Override
    public void onChipAdded(Object token) {
        // Ignores a repeat pick of an object already in the list, so no member is sent twice.
        if (!addedObjectList.contains(token)) {
            addedObjectList.add(token);
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onTokenAdded addedObjectList:" + addedObjectList.size());
        addMemberBtnStatus();

    }

    @Override
    public void onNetWorkStatus(boolean isOnline) {
    }

    /**
     * Only runs while attached, since it reads resources. For a count of 5 the header shows the
     * count label followed directly by "5", with no separator; a count of zero or less hides it.
     */
    public void setWorkSpaceMembersCount(int memberCount) {
        if (isAdded()) {
            if (memberCount > 0) {
                workSpaceMembersCount.setText(String.format("%s%d", getResources().getString(R.string.group_member_count), memberCount));
                workSpaceMembersCount.setVisibility(View.VISIBLE);
            } else {
                workSpaceMembersCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUpdateGroupMemberList(List<GroupMembers> passingGroupMembersList, int position, int groupSize) {

    }

    @Override
    public void onChangeGroupMemberRole(final GroupMembers groupMembers, int position, int rolePosition) {
        // Sends the update only when online and the member is non-null. Otherwise it just stops
        // the refresh indicator, without a message.
        if (NetworkUtil.isOnline() && groupMembers != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onChangeGroupMemberRole:" + position + ":" + groupMembers.getDisplayName());
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    // The loader is shown once the connector is delivered, just before request
                    // type 115 is sent.
                    showSimpleLoader();
                    DocsSdkApiFetch.updateGroupMembersObject(groupMembers, GroupsMemberListingFragment.this, 115, zTeamDriveAPIConnector);
                }
            });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDeleteGroupMember(final GroupMembers groupMembers, int position) {
        // Same online and non-null checks as a role change.
        if (NetworkUtil.isOnline() && groupMembers != null) {
            // Remembers the member before sending, so that a failed request type 116 can restore
            // its row in onSDKException.
            groupMembersToDelete = groupMembers;
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingFragment onDeleteGroupMember:" + groupMembers.getDisplayName() + ":" + groupMembers.id);
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    showSimpleLoader();
                    DocsSdkApiFetch.deleteGroupMembersObject(groupMembers, GroupsMemberListingFragment.this, 116, zTeamDriveAPIConnector);
                }
            });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
