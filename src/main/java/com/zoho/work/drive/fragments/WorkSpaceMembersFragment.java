/*
 * Shows the members (permissions) of one workspace, and lets users whose workspace role is 1 or 2
 * add members, change their roles and remove them. Cached permissions load first from the content
 * provider through a CursorLoader. They are then refreshed from the server in pages of 50 through
 * ZTeamDriveAPIConnector, written back to table_permission and pushed to
 * WorkSpaceMemberListAdapter. Member search and the add-member chips field each feed text through
 * a debounced RxJava PublishSubject, and suggestions are filtered against chips already picked and
 * current members. Server replies arrive through the IDocsApiResponseListener callbacks, keyed by
 * Constants type ids. workSpacePermissionList, the two offsets and the isLoading, isLastPage and
 * isPermissionsApiInitiated flags are the state these paths share. Push messages enter through
 * changeTeamFolderRole, deleteTeamFolderMember and addTeamFolderMembers.
 */
package com.zoho.work.drive.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.contactchips.ChipsView;
import com.zoho.contactchips.SearchAutoComplete;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.WorkSpaceMemberListAdapter;
import com.zoho.work.drive.adapters.ZMemberContactListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.GroupsLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IChangeUserRoleListener;
import com.zoho.work.drive.interfaces.IChipsSelectionListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IManageWsToolbar;
import com.zoho.work.drive.model.DocsUser;
import com.zoho.work.drive.model.DocsUserRoles;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.model.wms.crossproductmessages.PexParentInfo;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.AppSnippet;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsPagingScrollListener;
import com.zoho.work.drive.utils.DocsRoleUtils;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.KeyBoardUtil;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.utils.Toasty;
import com.zoho.work.drive.utils.WorkSpaceUtilsKt;
import com.zoho.workdrive.webservice.data.Query;
import com.zoho.workdrive.webservice.data.model.Contact;
import com.zoho.workdrive.webservice.data.response.ContactsResponse;
import com.zoho.workdrive.webservice.handler.apihandler.ContactApiHandler;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.Dispatchers;

/**
 * Serves as its own listener for clicks, focus, keys, loader callbacks, chip events, role changes
 * from the member adapter and API replies. Every reply from DocsSdkApiFetch comes back through the
 * IDocsApiResponseListener methods, tagged with the Constants type that was passed when the
 * request was made.
 */
public class WorkSpaceMembersFragment extends BaseFragment implements AdapterView.OnItemSelectedListener,View.OnClickListener,View.OnFocusChangeListener,LoaderManager.LoaderCallbacks<Cursor>, ChipsView.ChipsViewListener, IChangeUserRoleListener, IDocsApiResponseListener, View.OnKeyListener, IChipsSelectionListener {

    private RecyclerView mRecyclerView;
    private RelativeLayout workspaceAddMembersLayout;
    private TextView workSpaceMembersCount;
    /**
     * workSpaceId comes from the "workspace_id" argument, or from a workspace object returned by
     * the server. mDefaultTeamFolderRoleString is the localized label of the default workspace
     * role, and the role label is put back to it after every add or cancel.
     */
    private String workSpaceId = null, mDefaultTeamFolderRoleString;
    private Activity mActivity;
    /**
     * mOrganizationType picks where suggestions and the first available workspace come from (3
     * uses the preferred team id). licenceType picks which removal message suffix is shown.
     */
    private int mOrganizationType, licenceType;
    private ChipsView memberChips;
    private ProgressBar mProgressBar;
    private TextView addMemberBtn;

    /**
     * Id of the one cursor loader this fragment runs. onCreateLoader, onLoadFinished and onPause
     * all match on it.
     */
    private final int loadPermission = 1;
    /**
     * Stays -1 until the "user_current_role_in_ws" argument or a fetched workspace object sets it.
     * Roles 1 and 2 get the add FAB and chips field. isRoleChanged returns false for every other
     * value.
     */
    private int workspaceUserRole = -1;
    /**
     * In-memory member list that the adapter, suggestion filters and admin count all read. It is
     * cleared and refilled on first pages and refreshes, appended to on later pages and adds, and
     * replaced outright by a full permissions reply.
     */
    private List<Permission> workSpacePermissionList = new ArrayList<>();
    private TextView memberRoleSpinnerText;
    private List<Object> currentTeamUserList = null;
    /**
     * Chip objects picked for adding, with no duplicates. onChipAdded and onChipRemoved keep it in
     * step with the chips view, and clearChipsField empties it after a send.
     */
    private final List<Object> addedObjectList = new ArrayList<>();
    private Workspace mWorkspaceObject = null;
    private boolean teamUserListFetched = false, isToShowFab = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Workspace role rows read from the database once, on first use, then reused to build the
     * adapter's role map.
     */
    private ArrayList<DocsUserRoles> userRolesList = null;
    private FloatingActionButton workspaceAddMemberFab;
    /**
     * True from a pull-to-refresh until the next permissions reply or error. While it is set, a
     * reply clears the adapter and the stored rows before it inserts the new ones.
     */
    private boolean isRefreshClicked = false;
    /**
     * Backing list shared with ZMemberContactListAdapter. It is cleared and refilled in place, so
     * the adapter keeps the same reference.
     */
    private List<Object> allChipsObjects = new ArrayList<>();
    private ZMemberContactListAdapter contactSuggestionAdapter;
    /**
     * chipsTypedText is the latest trimmed chip query without a leading "@". Replies for any other
     * query are dropped. mCurrentUserID is filled lazily from the user table.
     */
    private String chipsTypedText, mCurrentUserID = null;
    /**
     * Query behind the current search results. A reply for a different query clears the
     * accumulated search list first.
     */
    private String searchedString = "";
    private EditText searchEditText;
    private View searchIcon, searchCancel;
    private LottieAnimationView lottieRefreshLoader;
    private RelativeLayout lottieSimpleLoader;
    private WorkSpaceMemberListAdapter workSpaceMemberAdapter;
    /**
     * Must be set through setManageWsToolbar before any chip is added or removed, or before a
     * workspace object reply arrives, because those paths call it without a null check.
     */
    private IManageWsToolbar iManageWsToolbar;
    private PopupWindow mRolePopup;
    /**
     * Guard held while a permissions page request is in flight. getWorkSpacePermissionList ignores
     * any call made while it is true.
     */
    private boolean isPermissionsApiInitiated = false;
    /**
     * Start offsets of the next page for the full list and for search results. Each grows by 50
     * when the list is scrolled to its end.
     */
    private int permissionOffset = 0, permissionSearchOffSet = 0;
    /**
     * isLoading and isLastPage are read by the paging scroll listener to decide whether to ask for
     * more. isToHideAdminMember shifts the role positions used in the member role popup.
     */
    private boolean isLoading = false, isLastPage = false,isToHideAdminMember=false;
    /**
     * Accumulated search results across pages for searchedString. It is handed to the adapter as a
     * whole after every page.
     */
    private final List<Permission> searchPermissionList = new ArrayList<>();
    /**
     * Set whenever the chips progress bar is shown, so that hideProgressLoader posts a hide only
     * when something is visible.
     */
    private boolean mProgressBarIsShowing;

    /**
     * The bundle may hold "workspace_id", "workspace_object" (a serializable Workspace) and
     * "user_current_role_in_ws". onViewCreated reads all three.
     */
    public static WorkSpaceMembersFragment newInstance(Bundle bundle) {
        WorkSpaceMembersFragment fragment = new WorkSpaceMembersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Screen tracking starts here and stops in onDestroyView, so the tracked time follows the
        // view's life rather than the fragment's.
        AppticsScreenTracker.INSTANCE.inScreen(this.getClass().getSimpleName());
        return inflater.inflate(R.layout.workspace_members_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(this.getClass().getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance across configuration changes, so fields such as the adapter
        // and member list survive while the views are rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * Reloads the activity reference when it has been cleared by onDetach or was never set. It may
     * still return null when the fragment is not attached.
     */
    private Activity getCurrentActivityContext() {
        if(mActivity == null) {
            mActivity = getActivity();
        }
        return mActivity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so that later callbacks see null and skip their UI work.
        mActivity = null;
    }

    /**
     * Reads preferences and arguments first, because the adapter, FAB and chips setup below depend
     * on workspaceUserRole and the default role label.
     */
    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        mActivity = getActivity();
        mOrganizationType = ZDocsUserPreference.instance.getOrganizationType();
        // Default workspace role id turned into its localized label. That label is what
        // getRoleFromSpinner maps back to an id when members are added.
        int userRoleId = DocsUserRolesLoader.getDefaultRoleID("workspace");
        mDefaultTeamFolderRoleString = DocsRoleUtils.getWorkSpaceUserRoles(mActivity, userRoleId);
        licenceType = ZDocsUserPreference.instance.getLicencePlanType();
        if (getArguments() != null) {
            if(getArguments().containsKey("workspace_id")) {
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment Bundle workspaceID:"+getArguments().getString("workspace_id"), this.getClass().getSimpleName(), 2);
                workSpaceId = getArguments().getString("workspace_id");
            }else {
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment Bundle workspaceID is NULL-------",  this.getClass().getSimpleName(), 2);
            }
            if(getArguments().containsKey("workspace_object")) {
                mWorkspaceObject = (Workspace) getArguments().getSerializable("workspace_object");
            }
            if(getArguments().containsKey("user_current_role_in_ws")) {
                workspaceUserRole = getArguments().getInt("user_current_role_in_ws");
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment Bundle workspaceUserRole:"+workspaceUserRole,  this.getClass().getSimpleName(), 2);
            }
        }
        // Loads the role list before configureRecycleView, because the adapter is built with a map
        // made from it.
        getWorkDriveUserRoleList();
        // A paging record for this workspace at the current offset (0 on first entry) means the
        // page was fetched before, so the cached rows from the loader are used instead of a
        // network call.
        if(mWorkspaceObject != null && !APIFetchLoader.isPagingIDExists(mWorkspaceObject.getWorkspaceId(), mWorkspaceObject.getWorkspaceId(), permissionOffset)) {
            getWorkSpacePermissionList(permissionOffset,1);
        }
        configureRecycleView(view);
        memberRoleSpinnerText = view.findViewById(R.id.all_member_role_spinner_txt);
        // Measures the label once with unspecified bounds before its text is set.
        memberRoleSpinnerText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        memberRoleSpinnerText.setText(mDefaultTeamFolderRoleString);
        memberRoleSpinnerText.setOnClickListener(this);
        Spinner memberRoleSpinner = view.findViewById(R.id.member_role_spinner);
        workSpaceMembersCount = view.findViewById(R.id.shared_user_count);
        workspaceAddMembersLayout = view.findViewById(R.id.workspace_add_members_layout);
        addMemberBtn = view.findViewById(R.id.add_members_btn);
        View cancelMemberBTN = view.findViewById(R.id.add_members_close_btn);
        cancelMemberBTN.setOnClickListener(this);
        addMemberBtn.setOnClickListener(this);
        configureSpinner(memberRoleSpinner);
        workspaceAddMemberFab = view.findViewById(R.id.workspace_member_fab);
        // Starts the cursor loader over the stored permissions, which delivers the cached member
        // list to onLoadFinished.
        loadDbValues(loadPermission, workSpaceId);
        searchIcon = view.findViewById(R.id.search_icon);
        searchEditText = view.findViewById(R.id.search_ET);
        searchCancel = view.findViewById(R.id.search_cancel_TV);
        searchIcon.setOnClickListener(this);
        searchCancel.setOnClickListener(this);
        searchEditText(searchEditText);
        hideSearchViews();
        // Only roles 1 and 2 get the add FAB and the chips field. For other roles memberChips
        // stays null, and later code checks for that before touching it.
        if(workspaceUserRole == 1 || workspaceUserRole == 2) {
            isToShowFab = true;
            workspaceAddMemberFab.show();
            workspaceAddMemberFab.setOnClickListener(this);
            configureChipsView(view);
            addMemberBtnStatus();
            closeAddMembersAndShowFAB();
        }else {
            isToShowFab = false;
            workspaceAddMemberFab.hide();
            workspaceAddMemberFab.setOnClickListener(null);
            hideAddMembersAndFAB();
        }
        // Waits for 500 ms of quiet typing and drops repeats. Typing "a", "an" and "ann" quickly
        // yields a single "ann". Errors are only logged.
        Observable<String> stringObservable = searchEditText(searchEditText).debounce(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> Logger.INSTANCE.print( "WorkSpaceMembersFragment ---> searchEditText newString throws:" + e.getLocalizedMessage(),this.getClass().getSimpleName(),  3));
        stringObservable.subscribe(searchStr -> {
            Logger.INSTANCE.print( "WorkSpaceMembersFragment ---> searchEditText searchStr:" + searchStr ,this.getClass().getSimpleName(),  3);
            // Queries of two or more characters start a fresh server search at offset 0. An empty
            // query restores the full member list. A single character does nothing.
            if(NetworkUtil.isOnline() && searchStr.length() >= 2) {
                permissionSearchOffSet = 0;
                searchPermissionsAPI(searchStr, 0);
            } else if(searchStr.isEmpty()) {
                if(workSpaceMemberAdapter!=null) {
                    workSpaceMemberAdapter.clearPermissionList();
                }
                refreshAdapter(workSpacePermissionList);
            }
            // Any non-empty query typed while offline gets a toast, whatever its length.
            if(!NetworkUtil.isOnline() && !TextUtils.isEmpty(searchStr)){
                Toasty.INSTANCE.show(R.string.no_internet_connection, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Swaps the member count for the search field. Clearing the text feeds an empty string into
     * the search stream, which restores the full list once the debounce passes.
     */
    private void showSearchViews() {
        if (isAdded()) {
            searchIcon.setVisibility(View.GONE);
            workSpaceMembersCount.setVisibility(View.GONE);
            searchCancel.setVisibility(View.VISIBLE);
            searchEditText.setVisibility(View.VISIBLE);
            searchEditText.getText().clear();
            searchEditText.requestFocus();
            KeyBoardUtil.showSoftKeyboard(WorkDriveApplication.Companion.getContext(), searchEditText);
        }
    }

    /**
     * Reverses showSearchViews. The search text is left as it is.
     */
    private void hideSearchViews() {
        if (isAdded()) {
            searchIcon.setVisibility(View.VISIBLE);
            workSpaceMembersCount.setVisibility(View.VISIBLE);
            searchCancel.setVisibility(View.GONE);
            searchEditText.setVisibility(View.GONE);
        }
    }

    /**
     * The selection matches edition_id "workspace". The result is cached in userRolesList, so a
     * null result is fetched again on the next call.
     */
    private ArrayList<DocsUserRoles> getWorkDriveUserRoleList() {
        if(userRolesList == null) {
            String udSelection = "edition_id = ? ";
            String[] rSelectionArgs = {"workspace"};
            userRolesList = DocsUserRolesLoader.getUserRoleList( udSelection, rSelectionArgs);
        }
        return userRolesList;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onPause " ,this.getClass().getSimpleName(),  2);
        // Destroys the permissions loader so it stops delivering while paused. It is started again
        // only through loadDbValues, which onViewCreated calls.
        if (isAdded()) {
            LoaderManager.getInstance(this).destroyLoader(loadPermission);
        }
    }

    /**
     * restartLoader throws away any loader with the same id, so a new workspace id always takes
     * effect.
     */
    private void loadDbValues(int loadType, String workSpaceID) {
        if (loadType == loadPermission) {
            Bundle bundle = new Bundle();
            bundle.putString("workspace_id",workSpaceID);
            LoaderManager.getInstance(this).restartLoader(loadPermission, bundle, this);
        }
    }

    /**
     * Looks the workspace up in the database only when no object is held and an id is known.
     * Otherwise it only logs.
     */
    private void getWorkSpaceObject() {
        if (mWorkspaceObject == null && workSpaceId != null) {
            mWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workSpaceId});
        } else {
            Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment getWorkSpaceObject NULL----",this.getClass().getSimpleName(),  2);
        }
    }

    public void setManageWsToolbar(IManageWsToolbar iManageWsToolbar1) {
        iManageWsToolbar = iManageWsToolbar1;
    }

    /**
     * Hides the keyboard, turns the picked chips into Permission objects, drops those whose email
     * is already a member, and sends the rest when isAddClicked is true. With isAddClicked false
     * it only closes the panel and builds the list. For example, chips for a@x and b@x where a@x
     * is already a member send only b@x. Group permissions have no email, so they are never
     * filtered out here.
     */
    public void toolbarAddedClicked(boolean isAddClicked) {
        View addedView;
        if(memberChips != null) {
            addedView = memberChips;
        }else if (getView() != null) {
            addedView = getView();
        }else  {
            addedView = null;
        }
        try {
            if(addedView != null) {
                KeyBoardUtil.hideSoftKeyboard(WorkDriveApplication.Companion.getContext(), addedView);
            }
        }catch (Exception e) {
            Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onOptionsItemSelected onBackPressed Exception:"+e,this.getClass().getSimpleName(),  3);
        }
        // A send with no chips picked does nothing, not even closing the panel.
        if(isAddClicked && addedObjectList.isEmpty()) {
            Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment return----",this.getClass().getSimpleName(),  3);
            return;
        }
        closeAddMembersAndShowFAB();
        // Every entry gets the role currently shown in the role label.
        List<Permission> permissionListToAdd = changeUserObjectAsPermissionObject(workSpaceId,addedObjectList);
        // Iterates over a copy so that entries can be removed from permissionListToAdd inside the
        // loop.
        List<Permission> copyList = new ArrayList<>(permissionListToAdd);
        if(workSpacePermissionList != null) {
            for(int i=0;i<copyList.size();i++) {
                for(Permission permissionObj : workSpacePermissionList) {
                    if(copyList.get(i).getEmailId() != null && copyList.get(i).getEmailId().equals(permissionObj.getEmailId())) {
                        permissionListToAdd.remove(copyList.get(i));
                        break;
                    }
                }
            }
        }
        if(isAddClicked) {
            // The refresh indicator is cleared by whichever API callback answers the add request.
            mSwipeRefreshLayout.setRefreshing(true);
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    if (!permissionListToAdd.isEmpty()) {
                        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment permissionListToAdd:" + permissionListToAdd.size(), this.getClass().getSimpleName(), 1);
                        // The reply arrives in onSuccessAPIObjectList as
                        // TYPE_ADD_MEMBER_INTO_TEAM_FOLDER, or in an exception callback, which
                        // then clears the chips.
                        DocsSdkApiFetch.addUsersIntoTeamFolder(permissionListToAdd, workSpaceId, WorkSpaceMembersFragment.this, Constants.TYPE_ADD_MEMBER_INTO_TEAM_FOLDER, zTeamDriveAPIConnector);
                        showSimpleLoader(1);
                    }else {
                        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment permissionListToAdd NULL:" + permissionListToAdd.size(), this.getClass().getSimpleName(), 2);
                    }
                }
            });
        }
    }

    /**
     * Builds one Permission per picked object, all with the same workspace role mapped from the
     * role label. Users and email contacts are shared by email with type "workspace". Groups are
     * shared by id with type "groupmembers". Contacts of type 2 get the preferred team id
     * prefixed, as "team-entity", while type 5 uses the entity id alone. Objects of any other
     * class are skipped.
     */
    private List<Permission> changeUserObjectAsPermissionObject(String workspaceID, List<Object> changeUserList) {
        int roleID = getRoleFromSpinner();
        List<Permission> permissionLst = new ArrayList<>();
        for(Object obj : changeUserList) {
            if(obj instanceof User) {
                User userObject = (User) obj;
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeUserObjectAsPermissionObject User:"+roleID+":"+userObject.getEmailId() ,this.getClass().getSimpleName(),  1);
                Permission permissionObject = new Permission();
                permissionObject.setEmailId(userObject.getEmailId());
                // getWorkSpaceRoles turns the role id into the value the Permission model stores.
                permissionObject.setRoleId(DocsUserRolesLoader.getWorkSpaceRoles(roleID));
                permissionObject.setResourceId(workspaceID);
                permissionObject.setSharedType("workspace");
                permissionLst.add(permissionObject);

            }else if(obj instanceof Contacts) {
                Contacts contactObject = (Contacts) obj;
                Permission permissionObject = new Permission();
                // Types 2 and 5 are treated as groups and are shared by entity id. Type 1 and
                // every other type are shared by email.
                switch (contactObject.getType()) {
                    case 1:
                        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeUserObjectAsPermissionObject Contacts User:"+roleID+":" + contactObject.getName() + ":" + contactObject.getEmailId(),
                                this.getClass().getSimpleName(),  1);
                        permissionObject.setEmailId(contactObject.getEmailId());
                        permissionObject.setSharedType("workspace");
                        break;

                    case 2:
                        permissionObject.setShareTo(ZDocsPreference.instance.getPreferredTeamID() + "-" + contactObject.getEntityId());
                        permissionObject.setSharedType("groupmembers");
                        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeUserObjectAsPermissionObject Contacts Groups:"+roleID+":" + contactObject.getEntityId(),
                                this.getClass().getSimpleName(),  1);
                        break;

                    case 5:
                        permissionObject.setShareTo(contactObject.getEntityId());
                        permissionObject.setSharedType("groupmembers");
                        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeUserObjectAsPermissionObject Contacts Org Groups:"+roleID+":" + contactObject.getEntityId(),
                                this.getClass().getSimpleName(),  1);
                        break;
                    default:
                        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeUserObjectAsPermissionObject Contacts default:"+roleID+":" + contactObject.getName() + ":" + contactObject.getEmailId(),
                                this.getClass().getSimpleName(),  2);
                        permissionObject.setEmailId(contactObject.getEmailId());
                        permissionObject.setSharedType("workspace");
                        break;
                }
                permissionObject.setRoleId(DocsUserRolesLoader.getWorkSpaceRoles(roleID));
                permissionObject.setResourceId(workspaceID);
                permissionLst.add(permissionObject);
            }else if(obj instanceof Permission) {
                // An existing Permission is reused, and its role is changed on the object itself.
                // It is added only if no equal object is already in the result.
                Permission permissionObject = (Permission) obj;
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeUserObjectAsPermissionObject Permission:"+roleID+":"+permissionObject.getEmailId() ,this.getClass().getSimpleName(),  1);
                permissionObject.setRoleId(DocsUserRolesLoader.getWorkSpaceRoles(roleID));
                if(!permissionLst.contains(permissionObject)) {
                    permissionLst.add(permissionObject);
                }
            }else if(obj instanceof Groups) {
                Groups groupObject = (Groups) obj;
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeUserObjectAsPermissionObject Groups:"+roleID+":"+groupObject.getName() ,this.getClass().getSimpleName(),  1);
                Permission permissionObject = new Permission();
                permissionObject.setShareTo(groupObject.getId());
                permissionObject.setRoleId(DocsUserRolesLoader.getWorkSpaceRoles(roleID));
                permissionObject.setResourceId(workspaceID);
                permissionObject.setSharedType("groupmembers");
                permissionLst.add(permissionObject);
            }else if(obj instanceof Contact) {
                Contact contactObject = (Contact) obj;
                Permission permissionObject = new Permission();
                // For this contact class, types 2 and 5 both use the bare entity id. Every other
                // type is shared by email.
                int contactType = contactObject.getAttributes().getType();
                switch (contactType) {
                    case 2:
                    case 5:
                        permissionObject.setShareTo(contactObject.getAttributes().getEntityId());
                        permissionObject.setSharedType("groupmembers");
                        Logger.INSTANCE.print("-----changeUserObjectAsPermissionObject contact Groups:" + roleID + ":" +contactObject.getAttributes().getEntityId(),
                                this.getClass().getSimpleName(), 3);
                        break;
                    default:
                        Logger.INSTANCE.print( "-----changeUserObjectAsPermissionObject contact default:"+roleID+":"+contactObject.getAttributes().getDisplayName()+":"+contactObject.getAttributes().getEmailId(), this.getClass().getSimpleName(), 3);
                        permissionObject.setEmailId(contactObject.getAttributes().getEmailId());
                        permissionObject.setSharedType("workspace");
                        break;
                }
                permissionObject.setRoleId(DocsUserRolesLoader.getWorkSpaceRoles(roleID));
                permissionObject.setResourceId(workspaceID);
                permissionLst.add(permissionObject);
            }
        }
        return permissionLst;
    }

    /**
     * Maps the role label shown back to a workspace role id. A label that matches no known role
     * falls back to the default workspace role id.
     */
    private int getRoleFromSpinner() {
        String roleString = memberRoleSpinnerText.getText().toString();
        DocsUserRolesLoader.getUserRoleID("workspace",roleString,4);
        return DocsUserRolesLoader.getUserRoleID("workspace",roleString,DocsUserRolesLoader.getDefaultUserRoleID("workspace"));
    }

    /**
     * Needs mWorkspaceObject to be non-null. When the collaborator count is 50 or more, the label
     * is only made visible and its old text is kept. Otherwise a size of 3 shows "Members (3)",
     * and 0 or the -1 passed on refresh hides the label.
     */
    public void setWorkSpaceMembersCount(int sharedUserSize) {
        if (isAdded()) {
            if(mWorkspaceObject.getCollaboratorsCount() != null && mWorkspaceObject.getCollaboratorsCount() >= 50) {
                workSpaceMembersCount.setVisibility(View.VISIBLE);
            }else if(sharedUserSize > 0) {
                workSpaceMembersCount.setText(MessageFormat.format("{0} ({1})", getResources().getString(R.string.members), sharedUserSize));
                workSpaceMembersCount.setVisibility(View.VISIBLE);
            }else {
                workSpaceMembersCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The from argument is not read. The change is posted to the UI thread, so this may be called
     * from background callbacks.
     */
    private void showSimpleLoader(int from) {
        if (lottieSimpleLoader != null && mActivity != null) {
            mActivity.runOnUiThread(() -> lottieSimpleLoader.setVisibility(View.VISIBLE));
        }
    }

    private void hideSimpleLoader(int from) {
        if (lottieSimpleLoader != null && mActivity != null) {
            mActivity.runOnUiThread(() -> lottieSimpleLoader.setVisibility(View.GONE));
        }
    }

    /**
     * Covers the list with the full-screen animation used during pull-to-refresh and hides the
     * small loader. It needs mActivity to be set.
     */
    private void showLottieLoader() {
        mActivity.runOnUiThread(() -> {
            if (lottieRefreshLoader != null) {
                lottieRefreshLoader.setVisibility(View.VISIBLE);
            }
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }
            if (lottieSimpleLoader != null) {
                lottieSimpleLoader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Brings the list back after the refresh animation. The list is made visible even if it was
     * hidden for some other reason.
     */
    private void hideLottieLoader(int from) {
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                if (lottieRefreshLoader != null) {
                    lottieRefreshLoader.setVisibility(View.GONE);
                }
                if (mRecyclerView != null) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Builds the list, its swipe refresh and its paging listener. With the instance retained, a
     * rebuilt view reuses the existing adapter.
     */
    private void configureRecycleView(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.member_refresh_layout);
        mRecyclerView = view.findViewById(R.id.members_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(swipeRefreshListener);
        lottieRefreshLoader = view.findViewById(R.id.loading_animation_view);
        lottieSimpleLoader = view.findViewById(R.id.lottie_loader_view);
        // Hide the default refresh spinner; a Lottie animation is shown instead
        try {
            // The private field is looked up by name. If it is missing or cannot be read, the
            // exception is ignored and the stock spinner stays visible.
            Field f = mSwipeRefreshLayout.getClass().getDeclaredField("mCircleView");//No I18N
            f.setAccessible(true);
            ImageView loader = (ImageView) f.get(mSwipeRefreshLayout);
            if (loader != null) {
                loader.setAlpha(0f);
            }
        } catch (NoSuchFieldException | IllegalAccessException ignore) {
        }
        // The adapter is created only once per instance, so the role it was built with is kept.
        // Later role changes reach it through setNewWorkspaceUserRole.
        if(workSpaceMemberAdapter==null) {
            workSpaceMemberAdapter = new WorkSpaceMemberListAdapter(getCurrentActivityContext(),getUserHashMap(),workspaceUserRole);
        }
        workSpaceMemberAdapter.setChangeUserRoleListener(WorkSpaceMembersFragment.this);
        mRecyclerView.setAdapter(workSpaceMemberAdapter);

        // Asks for more when the end of the list is reached and neither isLoading nor isLastPage
        // is set.
        DocsPagingScrollListener docsPagingScrollListener = new DocsPagingScrollListener(mLayoutManager) {
            @Override
            public int getTotalPageCount() {
                return 0;
            }

            @Override
            public boolean isLastPage() {
                return WorkSpaceMembersFragment.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return WorkSpaceMembersFragment.this.isLoading;
            }

            // Marks a load as in flight, then moves whichever offset belongs to the list on screen
            // on by 50. After the first page at offset 0, the next call asks for offset 50, then
            // 100. The visible search field decides which list is paged.
            @Override
            protected void loadMoreItems() {
                WorkSpaceMembersFragment.this.isLoading = true;
                if ((searchEditText.getVisibility() == View.VISIBLE)) {
                    permissionSearchOffSet += 50;
                    searchPermissionsAPI((searchEditText.getText().toString()), permissionSearchOffSet);
                } else {
                    permissionOffset += 50;
                    // The second argument only tags the call in the log.
                    getWorkSpacePermissionList(permissionOffset, 2);
                }
            }

            // With the FAB allowed, scrolling down hides it and scrolling up shows it again.
            @Override
            public void onScrollXY(int dx, int dy) {
                if (isToShowFab && workspaceAddMemberFab != null) {
                    if (dy < 0 && !workspaceAddMemberFab.isShown()) {
                        workspaceAddMemberFab.show();
                    } else if (dy > 0 && workspaceAddMemberFab.isShown()) {
                        workspaceAddMemberFab.hide();
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(docsPagingScrollListener);
    }

    /**
     * Each call adds another TextWatcher to the field and returns a new subject, which emits the
     * full text after every change. A PublishSubject replays nothing, so only changes made after
     * subscription reach the subscriber.
     */
    private Observable<String> searchEditText(EditText mSearchText) {
        PublishSubject<String> subject = PublishSubject.create();
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable searchListener) {
                subject.onNext(searchListener.toString());
            }
        });
        return subject;
    }

    /**
     * Same pattern as searchEditText, for the chips autocomplete field. Each call attaches one
     * more watcher.
     */
    private Observable<String> searchChipsView(SearchAutoComplete autoComplete) {
        PublishSubject<String> subject = PublishSubject.create();

        autoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable searchListener) {
                subject.onNext(searchListener.toString());
            }
        });

        return subject;
    }

    /**
     * Searches the workspace permissions by name on an io thread, 50 per page from offSet. Pages
     * for the same query pile up in searchPermissionList, and a new query starts it over. For
     * example, "ann" returns 50 results at offset 0, then 12 at offset 50, so 62 are shown and
     * isLastPage becomes true because 12 is not 50.
     */
    private void searchPermissionsAPI(String searchStr, int offSet) {
        showSimpleLoader(2);
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Single.just(searchStr).flatMap((Function<String, SingleSource<List<Permission>>>) query -> {
                    QueryCriteria queryCriteria = new QueryCriteria();
                    queryCriteria.setSearchKey("name");
                    // The query is URL-encoded before the SDK sends it. Both filter lists are left
                    // empty, so only the name search applies.
                    queryCriteria.setSearchType(StringUtil.INSTANCE.encodeUrl(query));
                    ArrayList<String> filterTypelist = new ArrayList<>();
                    ArrayList<String> filterValueList = new ArrayList<>();
                    queryCriteria.setOffset(offSet);
                    queryCriteria.setLimit(50);
                    queryCriteria.setFilterType(filterTypelist);
                    queryCriteria.setFilterValue(filterValueList);
                    // findAll blocks. It runs inside flatMap on the io scheduler and uses the
                    // workspace object as the store.
                    List<Permission> searchedPermissionList = (List<Permission>) zTeamDriveAPIConnector.getStore(mWorkspaceObject).findAll("permissions", queryCriteria).response;
                    return Single.just(searchedPermissionList);
                }).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new SingleObserver<List<Permission>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Disposables go into the activity-wide CompositeDisposable, so
                                // they are disposed together with it rather than with this
                                // fragment.
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<Permission> searchedPermissionList) {
                                // Compares with the last query, ignoring case. Results for a
                                // different query replace the list, and those for the same query
                                // are appended as the next page.
                                if (!searchedString.equalsIgnoreCase(searchStr)) {
                                    searchPermissionList.clear();
                                }
                                searchedString = searchStr;
                                int actualSearchSize = searchedPermissionList.size();
                                searchPermissionList.addAll(searchedPermissionList);
                                Logger.INSTANCE.print("WorkSpaceMembersFragment ---> searchPermissionsAPI onSuccess:" + actualSearchSize + ":" + searchPermissionList.size()+ ":" + offSet+ ":" + searchStr, this.getClass().getSimpleName());//No I18N
                                if(workSpaceMemberAdapter!=null) {
                                    workSpaceMemberAdapter.setSearchedPermissionList(searchPermissionList);
                                }
                                isRefreshClicked = false;
                                mSwipeRefreshLayout.setRefreshing(false);
                                hideLottieLoader(1);
                                hideSimpleLoader(1);
                                isPermissionsApiInitiated = false;
                                // An empty page ends paging. Otherwise paging stops as soon as a
                                // page holds anything other than exactly 50 results.
                                if (actualSearchSize == 0) {
                                    isLastPage = true;
                                } else {
                                    isLastPage = actualSearchSize != 50;
                                }
                                isLoading = false;
                                hideProgressLoader();
                            }

                            // Leaves the current results on screen and clears only isLoading and
                            // the loaders. isPermissionsApiInitiated is left untouched.
                            @Override
                            public void onError(Throwable e) {
                                isLoading = false;
                                hideProgressLoader();
                                hideSimpleLoader(2);
                                Logger.INSTANCE.print("WorkSpaceMembersFragment ---> searchPermissionsAPI onError:" + e, this.getClass().getSimpleName(), 3);//No I18N
                            }
                        });
            }
        });
    }

    /**
     * Keys the role rows by role id. If two rows share an id, the later one wins.
     */
    private Map<String, DocsUserRoles> getUserHashMap() {
        Map<String, DocsUserRoles > userRolesHashMap = new HashMap<>();
        for(DocsUserRoles userRoles : getWorkDriveUserRoleList()) {
            userRolesHashMap.put(userRoles.getId(),userRoles);
        }
        return userRolesHashMap;
    }

    /**
     * Called only for roles 1 and 2. It wires chip events, key and focus handling, and MDM copy
     * and paste limits. The suggestion adapter and the debounced suggestion stream are set up only
     * when the workspace object is known.
     */
    private void configureChipsView(View view) {
        memberChips = view.findViewById(R.id.add_members_chip);
        memberChips.chipRemoveStyle = ChipsView.ChipRemoveStyle.SINGLE_TAP;
        memberChips.setOnClickListener(this);
        memberChips.setOnFocusChangeListener(this);
        memberChips.autoComplete.setOnKeyListener(this);
        memberChips.autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchChipsView(memberChips.autoComplete);
        // When the device policy restricts copying or external paste, all four restriction flags
        // are turned on together.
        if (ZFCMPreference.instance.getMdmRestrictCopy() || ZFCMPreference.instance.getMdmRestrictExternalPaste()) {
            memberChips.configureRestrictions(true,
                    true,
                    true,
                    true);
        }

        if(mWorkspaceObject!=null) {
            contactSuggestionAdapter = new ZMemberContactListAdapter((ArrayList<Object>) allChipsObjects, getCurrentActivityContext(), false, true);
            memberChips.setAdapter(contactSuggestionAdapter);
            memberChips.addChipsViewListener(WorkSpaceMembersFragment.this);
            contactSuggestionAdapter.setChipsClickCallBack(WorkSpaceMembersFragment.this);
            memberChips.clearFocus();
            mProgressBar = view.findViewById(R.id.add_members_progress_bar);
            mProgressBar.setVisibility(View.INVISIBLE);
            hideProgressLoader();
            closeRolePopupWindow();
            // Chip queries pass the same 500 ms debounce and repeat filter as member search.
            Observable<String> searchMembersView = searchChipsView(memberChips.autoComplete).debounce(500L, TimeUnit.MILLISECONDS)
                    .distinctUntilChanged().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            searchMembersView.subscribe(searchStr -> {
                Logger.INSTANCE.print("WorkSpaceMembersFragment ---> searchEditText newString accept:" + searchStr, this.getClass().getSimpleName(), 3);//No I18N
                dismissRollPopupWindow();
                // Trims the query and strips one leading "@", so " @jo " becomes "jo". That is the
                // value later replies are checked against.
                if(searchStr != null) {
                    chipsTypedText = searchStr.trim();
                    chipsTypedText = StringsKt.removePrefix(chipsTypedText,"@");
                }
                Logger.INSTANCE.print("WorkSpaceMembersFragment ---> configureChipsView searchStr:" + searchStr + ":" + chipsTypedText, this.getClass().getSimpleName(), 3);//No I18N
                if(NetworkUtil.isOnline()) {
                    // Org team folders always use org contacts. Otherwise organization type 3
                    // searches team users, and every other type uses org contacts. Queries shorter
                    // than two characters, and offline state, only hide the spinner.
                    if(chipsTypedText != null && chipsTypedText.length() >= 2) {
                        showProgressLoader();
                        if(Boolean.TRUE.equals(mWorkspaceObject.getIsOrgTeamFolder())) {
                            getOrgContactsSuggestions(chipsTypedText);
                        } else if(mOrganizationType == 3) {
                            getTeamUsersSuggestions(chipsTypedText);
                        }else {
                            getOrgContactsSuggestions(chipsTypedText);
                        }
                    }else {
                        hideProgressLoader();
                    }
                }else {
                    hideProgressLoader();
                }
            });
        }
    }

    /**
     * Looks up the signed-in user's row that has a team user id and caches its id. A null result
     * is not cached, so the lookup runs again on the next call.
     */
    private String getCurrentUserID() {
        if(mCurrentUserID == null) {
            List<User> usersList = (List<User>) (List<?>) DataBaseManager.getInstance().getTableRows("table_user_info", "userZUID == ? AND team_available_user_id != -1 ", new String[]{ZDocsUserPreference.instance.getUserID()},false);//No I18N
            if(usersList != null && !usersList.isEmpty()) {
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment getCurrentUserObject User Name:"+usersList.get(0).getDisplayName()+":"+usersList.get(0).getId() ,this.getClass().getSimpleName(),  1);
                mCurrentUserID = usersList.get(0).getId();
            }
        }
        return mCurrentUserID;
    }

    /**
     * Runs on an io thread. It reads matching groups, keeps them in tempGroupsList through
     * doOnSuccess, then reads active users of the organization. Both lists go to
     * showAllChipsSuggestions on the main thread. Errors are only logged.
     */
    private void getOrgUsersSuggestionsFromDB(String chipsTypedText) {
        showProgressLoader();
        final List<Groups> tempGroupsList = new ArrayList<>();
        Single.just(chipsTypedText).flatMap(new Function<String, SingleSource<List<Groups>>>() {
            @Override
            public SingleSource<List<Groups>> apply(@NonNull String searchTxt) throws Exception {
                List<Groups> fetchGroupsList = DataBaseManager.getInstance().getSearchedGroupsList(searchTxt,null);
                return Single.just(fetchGroupsList);
            }
        }).doOnSuccess(new Consumer<List<Groups>>() {
            @Override
            public void accept(List<Groups> groupsList) throws Exception {
                tempGroupsList.addAll(groupsList);
            }
        }).flatMap(new Function<List<Groups>, SingleSource<List<User>>>() {
            @Override
            public SingleSource<List<User>> apply(@NonNull List<Groups> groupsList) throws Exception {
                List<User> fetchUserList = DataBaseManager.getInstance().getSearchedUsersList(chipsTypedText, "ACTIVE", ZDocsUserPreference.instance.getOrganizationID());
                return Single.just(fetchUserList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<User>>() {
            @Override
            public void onSubscribe(Disposable d) {
                BaseActivity.compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(List<User> userList) {
                showAllChipsSuggestions(userList,tempGroupsList);
            }

            @Override
            public void onError(Throwable e) {
                Logger.INSTANCE.print("getOrgUsersSuggestionsFromDB onError:" + e.getLocalizedMessage(), this.getClass().getSimpleName());
            }
        });
    }

    /**
     * Keys users by lowercase email, so duplicates collapse and the later removal ignores case. It
     * removes anyone already picked as a chip or already a member. A null email in any entry
     * throws inside its try block, and that entry is only logged. The HashMap does not keep the
     * server's order.
     */
    private void showUserSuggestions(List<User> userList) {
        Map<String,Object> tempMap = new HashMap<>();
        for(User user : userList) {
            tempMap.put(user.getEmailId().toLowerCase(),user);
        }
        List<Object> currentSelectedList = memberChips.getAllObjects();
        currentSelectedList.addAll(workSpacePermissionList);
        for(Object contactObj : currentSelectedList) {
            if (contactObj instanceof Contact) {
                try {
                    String contactStr = ((Contact) contactObj).getAttributes().getEmailId();
                    if (contactStr != null) {
                        tempMap.remove(contactStr.toLowerCase());
                    }
                    Logger.INSTANCE.print("showUserSuggestions ---> Contact List Removed: Contact: " + contactStr, this.getClass().getSimpleName());
                } catch (Exception e) {
                    Logger.INSTANCE.print("showUserSuggestions ---> Contact List Removal Contact: throws " + e, this.getClass().getSimpleName());
                }
            } else if (contactObj instanceof User) {
                try {
                    String contactStr = ((User) contactObj).getEmailId();
                    tempMap.remove(contactStr.toLowerCase());
                    Logger.INSTANCE.print("showUserSuggestions ---> Contact List Removed: User: " + contactStr, this.getClass().getSimpleName());
                } catch (Exception e) {
                    Logger.INSTANCE.print("showUserSuggestions ---> Contact List Removal User: throws " + e, this.getClass().getSimpleName());
                }
            } else if (contactObj instanceof DocsUser) {
                try {
                    String contactStr = ((DocsUser) contactObj).getUser().getEmailId();
                    tempMap.remove(contactStr.toLowerCase());
                    Logger.INSTANCE.print("showUserSuggestions ---> Contact List Removed: DocsUser: " + contactStr, this.getClass().getSimpleName());
                } catch (Exception e) {
                    Logger.INSTANCE.print("showUserSuggestions ---> Contact List Removal DocsUser: throws " + e, this.getClass().getSimpleName());
                }
            } else if (contactObj instanceof Permission) {
                try {
                    String contactStr = ((Permission) contactObj).getEmailId();
                    tempMap.remove(contactStr.toLowerCase());
                    Logger.INSTANCE.print("showUserSuggestions ---> Contact List Removed: Permission: " + contactStr, this.getClass().getSimpleName());
                } catch (Exception e) {
                    Logger.INSTANCE.print("showUserSuggestions ---> Contact List Removal Permission: throws " + e, this.getClass().getSimpleName());
                }
            } else {
                Logger.INSTANCE.print( "showUserSuggestions ---> Contact List: " + contactObj.getClass().getSimpleName(), this.getClass().getSimpleName());
            }
        }
        List<Object> tempUserList = new ArrayList<>();
        tempUserList.addAll(tempMap.values());
        setAutoSuggestionAdapter(tempUserList);
    }

    /**
     * Keys each contact by its lowercase email, or by its entity id when the email is empty (as
     * for groups). Picked chips and current members are removed with the same fallback. A
     * permission with no email and a shareTo of "G1" removes the entry keyed "g1".
     */
    private void showContactSuggestions(List<Contact> contactList) {
        Map<String, Object> tempMap = new HashMap<>();
        for (Contact contact : contactList) {
            if(!TextUtils.isEmpty(contact.getAttributes().getEmailId())) {
                tempMap.put(contact.getAttributes().getEmailId().toLowerCase(), contact);
            }else {
                tempMap.put(contact.getAttributes().getEntityId().toLowerCase(), contact);
            }
        }
        List<Object> currentSelectedList = memberChips.getAllObjects();
        currentSelectedList.addAll(workSpacePermissionList);
        for (Object contactObj : currentSelectedList) {
            if (contactObj instanceof Contact) {
                try {
                    Contact contact = (Contact) contactObj;
                    String emailPK = contact.getAttributes().getEmailId();
                    if(TextUtils.isEmpty(emailPK)) {
                        emailPK = contact.getAttributes().getEntityId();
                    }
                    tempMap.remove(emailPK.toLowerCase());
                    Logger.INSTANCE.print("showContactSuggestions ---> Contact List Removed: Contact: " + emailPK, this.getClass().getSimpleName());
                } catch (Exception e) {
                    Logger.INSTANCE.print("showContactSuggestions ---> Contact List Removal Contact: throws " + e, this.getClass().getSimpleName());
                }
            } else if (contactObj instanceof User) {
                try {
                    String contactStr = ((User) contactObj).getEmailId();
                    tempMap.remove(contactStr.toLowerCase());
                    Logger.INSTANCE.print("showContactSuggestions ---> Contact List Removed: User: " + contactStr, this.getClass().getSimpleName());
                } catch (Exception e) {
                    Logger.INSTANCE.print("showContactSuggestions ---> Contact List Removal User: throws " + e, this.getClass().getSimpleName());
                }
            } else if (contactObj instanceof DocsUser) {
                try {
                    User user = ((DocsUser) contactObj).getUser();
                    String emailPK = user.getEmailId();
                    if (TextUtils.isEmpty(emailPK)) {
                        emailPK = user.getZuid();
                    }
                    tempMap.remove(emailPK.toLowerCase());
                    Logger.INSTANCE.print("showContactSuggestions ---> Contact List Removed: DocsUser: " + emailPK, this.getClass().getSimpleName());
                } catch (Exception e) {
                    Logger.INSTANCE.print("showContactSuggestions ---> Contact List Removal DocsUser: throws " + e, this.getClass().getSimpleName());
                }
            } else if (contactObj instanceof Permission) {
                try {
                    Permission permission = (Permission) contactObj;
                    String emailPK = permission.getEmailId();
                    if (TextUtils.isEmpty(emailPK)) {
                        emailPK = permission.getShareTo();
                    }
                    tempMap.remove(emailPK.toLowerCase());
                } catch (Exception e) {
                    Logger.INSTANCE.print("showContactSuggestions ---> Contact List Removal Permission: throws " + e, this.getClass().getSimpleName());
                }
            } else {
                Logger.INSTANCE.print("showContactSuggestions ---> Contact List: " + contactObj.getClass().getSimpleName(), this.getClass().getSimpleName());
            }
        }
        List<Object> tempList = new ArrayList<>(tempMap.values());
        setAutoSuggestionAdapter(tempList);
    }

    /**
     * Refills the shared list in place and hands it to the adapter. If configureChipsView made no
     * adapter, because the workspace object was missing, one is created and wired here.
     */
    private void setAutoSuggestionAdapter(List<Object> finalContactList) {
        if (allChipsObjects != null) {
            allChipsObjects.clear();
        } else {
            allChipsObjects = new ArrayList<>();
        }
        allChipsObjects.addAll(finalContactList);
        Logger.INSTANCE.print("setAutoSuggestionAdapter ---> allChipsObjects List: " + allChipsObjects.size(), this.getClass().getSimpleName());
        if (contactSuggestionAdapter != null) {
            contactSuggestionAdapter.setDropDownObjects((ArrayList<Object>) allChipsObjects);
        } else {
            contactSuggestionAdapter = new ZMemberContactListAdapter((ArrayList<Object>) allChipsObjects, getCurrentActivityContext(), false, true);
            memberChips.setAdapter(contactSuggestionAdapter);
            memberChips.addChipsViewListener(WorkSpaceMembersFragment.this);
            contactSuggestionAdapter.setChipsClickCallBack(WorkSpaceMembersFragment.this);
        }
    }

    /**
     * filterMembers drops anyone already in the member list before the suggestions are shown.
     */
    private void showAllChipsSuggestions(List<User> userList,  List<Groups> groupsList) {
        List<Object> finalList = WorkSpaceUtilsKt.filterMembers(workSpacePermissionList, userList, groupsList);
        setAutoSuggestionAdapter(finalList);
        hideProgressLoader();
    }

    /**
     * The flag is set even when the bar cannot be shown yet, so a later hide still runs.
     */
    private void showProgressLoader() {
        mProgressBarIsShowing = true;
        if (mProgressBar != null && isAdded() && mActivity != null) {
            mActivity.runOnUiThread(() -> mProgressBar.setVisibility(View.VISIBLE));
        }
    }

    /**
     * Posts a hide only when a show was recorded, then always clears the flag.
     */
    private void hideProgressLoader() {
        if(mProgressBarIsShowing && mProgressBar != null && isAdded() && mActivity != null) {
            mActivity.runOnUiThread(() -> mProgressBar.setVisibility(View.INVISIBLE));
        }
        mProgressBarIsShowing = false;
    }

    /**
     * Calls a Kotlin suspend API through a hand-written Continuation, asking for at most 10 org
     * contacts. resumeWith gets the value or a failure object. Anything that is not a
     * ContactsResponse is treated as a failure and only hides the spinner. A reply for a query
     * other than the current chipsTypedText is ignored.
     */
    private void getOrgContactsSuggestions(String searchText) {
        Logger.INSTANCE.print("getOrgContactsSuggestions() called with: searchText = [" + searchText + "]", this.getClass().getSimpleName());
        Query query = new Query();
        query.setSearchValue(searchText);
        query.setLimit(10);
        ContactApiHandler.INSTANCE.fetchOrgContacts(WorkDriveApiHelper.INSTANCE.getOAuthToken(), query, ZDocsUserPreference.instance.getOrganizationID(), new Continuation<ContactsResponse>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                // Tells the coroutine machinery to resume on the main dispatcher. The body below
                // still posts through runOnUiThread.
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(@NonNull Object result) {
                if (result instanceof ContactsResponse && mActivity != null) {
                    mActivity.runOnUiThread(() -> {
                        List<Contact> contactList = ((ContactsResponse) result).getContacts();
                        Logger.INSTANCE.print("WorkSpaceMembersFragment --->  getOrgContactsSuggestions --> resumeWith:" + contactList.size(), this.getClass().getSimpleName(), 3);
                        if(searchText.equalsIgnoreCase(chipsTypedText)) {
                            showContactSuggestions(contactList);
                        }
                        hideProgressLoader();
                    });
                } else {
                    Logger.INSTANCE.print("WorkSpaceMembersFragment --->  getOrgContactsSuggestions --> resumeWith else: " + result, this.getClass().getSimpleName(), 3);
                    hideProgressLoader();
                }
            }
        });
    }

    /**
     * Searches active users of the preferred team on an io thread. Suggestions are shown only if
     * the query is still the current chip text.
     */
    private void getTeamUsersSuggestions(String searchString) {
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Single.just(ZDocsPreference.instance.getPreferredTeamID()).flatMap((Function<String, SingleSource<List<User>>>) query -> {
                            QueryCriteria queryCriteria = new QueryCriteria();
                            // Only a status filter of "active" is set. No offset or limit is
                            // given, so the SDK defaults apply.
                            queryCriteria.setSearchType(StringUtil.INSTANCE.encodeUrl(searchString));
                            List<String> filterTypelist = new ArrayList<>();
                            List<String> filterValueList = new ArrayList<>();
                            filterTypelist.add("status");
                            filterValueList.add("active");
                            queryCriteria.setFilterType(filterTypelist);
                            queryCriteria.setFilterValue(filterValueList);
                            List<User> searchedUsersList = (List<User>) zTeamDriveAPIConnector.getTeamStore(query).findAll("users", queryCriteria).response;
                            return Single.just(searchedUsersList);
                        }).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new SingleObserver<List<User>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<User> searchedUsersList) {
                                Logger.INSTANCE.print("WorkSpaceMembersFragment ---> getTeamUsersSuggestions: " + searchedUsersList.size(), this.getClass().getSimpleName(), 3);//No I18N
                                if(searchString.equalsIgnoreCase(chipsTypedText)) {
                                    showUserSuggestions(searchedUsersList);
                                }
                                hideProgressLoader();
                            }

                            // Also clears the list's refresh state and loaders, and the
                            // permissions in-flight guard.
                            @Override
                            public void onError(Throwable e) {
                                Logger.INSTANCE.print("WorkSpaceMembersFragment ---> getTeamUsersSuggestions onError() called with: e = [" + e.getLocalizedMessage()+"]", this.getClass().getSimpleName());//No I18N
                                hideProgressLoader();
                                mSwipeRefreshLayout.setRefreshing(false);
                                hideLottieLoader(8);
                                hideSimpleLoader(9);
                                isPermissionsApiInitiated = false;
                            }
                        });
            }
        });
    }

    /**
     * The spinner preselects the default role, but onItemSelected only logs the choice. The role
     * actually used comes from memberRoleSpinnerText.
     */
    private void configureSpinner(Spinner memberRoleSpinner) {
        memberRoleSpinner.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(WorkDriveApplication.Companion.getContext(), R.array.workspace_members_role_array, R.layout.add_member_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        memberRoleSpinner.setAdapter(adapter);
        memberRoleSpinner.setSelection(General.INSTANCE.setSpinnerDefaultValue(Arrays.asList(getResources().getStringArray(R.array.workspace_members_role_array)),mDefaultTeamFolderRoleString));
        memberRoleSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onItemClick:"+position,this.getClass().getSimpleName(), 1);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Offline, the swipe does nothing here. In search mode the current query runs again from
     * offset 0. Otherwise the count is hidden and the first page of the full list is fetched. The
     * in-flight guard is cleared first, so a stuck request cannot block the refresh.
     */
    SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (NetworkUtil.isOnline()) {
                isRefreshClicked = true;
                if (searchEditText.getVisibility() == View.VISIBLE) {
                    resetSearchList(false);
                    Logger.INSTANCE.print("WorkSpaceMembersFragment ---> Permissions: loadMoreItems Search="+ permissionSearchOffSet, this.getClass().getSimpleName(), 3);
                    isPermissionsApiInitiated = false;
                    searchedString = searchEditText.getText().toString();
                    searchPermissionsAPI(searchedString,permissionSearchOffSet);
                } else {
                    isPermissionsApiInitiated=false;
                    setWorkSpaceMembersCount(-1);
                    permissionOffset = 0;
                    getWorkSpacePermissionList(0, 5);
                }
                showLottieLoader();
            }
        }
    };

    /**
     * Posts to the main looper, so it is safe to call from io callbacks. The count shown is the
     * size of the list passed in. The adapter receives that same list reference.
     */
    private void refreshAdapter(List<Permission> permissionLst) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            if(permissionLst != null) {
                setWorkSpaceMembersCount(permissionLst.size());
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment refreshAdapter permissionLst:" + permissionLst.size(), this.getClass().getSimpleName(), 1);
                if (workSpaceMemberAdapter != null) {
                    workSpaceMemberAdapter.setPermissionList(permissionLst);
                }
                removeAlreadyAddedChipObject(permissionLst);
            }else {
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment refreshAdapter permissionLst NULL------",this.getClass().getSimpleName(), 2);
            }
        });
    }

    /**
     * Drops User suggestions whose email matches a member, ignoring case. Only the first match per
     * member is removed, and entries of other classes are left alone.
     */
    private void removeAlreadyAddedChipObject(List<Permission> permissionLst) {
        if(contactSuggestionAdapter!=null && contactSuggestionAdapter.getDropDownObjects()!=null && !contactSuggestionAdapter.getDropDownObjects().isEmpty() && permissionLst!=null && !permissionLst.isEmpty()) {
            ArrayList<Object> tempContactList = contactSuggestionAdapter.getDropDownObjects();
            for(Permission permission : permissionLst) {
                for(Object obj : tempContactList) {
                    if(permission.getEmailId() != null && obj instanceof User) {
                        User userObj = (User) obj;
                        if(userObj.getEmailId()!=null && permission.getEmailId().equalsIgnoreCase(userObj.getEmailId())) {
                            contactSuggestionAdapter.removeCurrentObject(obj);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on the FAB, add panel, role label and search controls all arrive here and are
        // told apart by view id.
        switch (view.getId()) {
            case R.id.workspace_member_fab:
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onClick workspace_member_fab----",this.getClass().getSimpleName(), 1);
                showAddMembersAndHideFAB();
                break;

            case R.id.add_members_close_btn:
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onClick add_members_close_btn----",this.getClass().getSimpleName(), 1);
                // Closing the add panel also resets the role label and drops every picked chip.
                closeRolePopupWindow();
                closeAddMembersAndShowFAB();
                resetRolesAsEdition();
                clearChipsField();
                break;

            case R.id.add_members_btn:
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onClick add_members_btn----",this.getClass().getSimpleName(), 1);
                // Sends the picked chips with the role currently shown.
                toolbarAddedClicked(true);
                break;

            case R.id.all_member_role_spinner_txt:
                Logger.INSTANCE.print( "-----Check WorkSpaceMembersFragment onClick all_member_role_spinner_txt----" ,this.getClass().getSimpleName(), 1);
                    // Reads the label's screen position so the popup can be placed 32 dp below it.
                    final int[] location = new int[2];
                    memberRoleSpinnerText.getLocationOnScreen(location);
                    LayoutInflater layoutInflater = (LayoutInflater) getCurrentActivityContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View permissionPopUpView = layoutInflater.inflate(R.layout.team_folder_member_permission_popup_layout, null);
                    dismissRollPopupWindow();
                    mRolePopup = new PopupWindow(getContext());
                    mRolePopup.setContentView(permissionPopUpView);
                    mRolePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    mRolePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A fresh 1x1 ARGB_8888 bitmap is fully transparent, so the popup gets a
                    // background without any visible fill.
                    Drawable transparentDrawable = new BitmapDrawable(getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
                    mRolePopup.setBackgroundDrawable(transparentDrawable);
                    mRolePopup.setOutsideTouchable(false);
                    RadioGroup rolesLst = permissionPopUpView.findViewById(R.id.member_role_radio_group);
                    RadioButton adminLayout = permissionPopUpView.findViewById(R.id.role_admin);
                    RadioButton organizerLayout = permissionPopUpView.findViewById(R.id.role_organizer);
                    RadioButton editorLayout = permissionPopUpView.findViewById(R.id.role_editor);
                    RadioButton commenterLayout = permissionPopUpView.findViewById(R.id.role_commenter);
                    RadioButton viewerLayout = permissionPopUpView.findViewById(R.id.role_viewer);
                    RadioButton removeMemberLayout = permissionPopUpView.findViewById(R.id.role_remove_member);
                    // This popup only picks the role for new members, so the remove option is
                    // hidden. The commenter option is also hidden when the preference turns that
                    // role off.
                    removeMemberLayout.setVisibility(View.GONE);
                    if (!ZDocsPreference.instance.getIsEnableCommenterRole()) {
                        commenterLayout.setVisibility(View.GONE);
                    }
                    // Checks the option matching the current label. A label that matches none
                    // checks editor.
                    if (memberRoleSpinnerText != null) {
                        if (memberRoleSpinnerText.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.docs_role_admin))) {
                            adminLayout.setSelected(true);
                            adminLayout.setChecked(true);
                        } else if (memberRoleSpinnerText.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.docs_role_organizer))) {
                            organizerLayout.setSelected(true);
                            organizerLayout.setChecked(true);
                        } else if (memberRoleSpinnerText.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.docs_role_editor))) {
                            editorLayout.setSelected(true);
                            editorLayout.setChecked(true);
                        } else if (memberRoleSpinnerText.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.docs_role_commenter))) {
                            commenterLayout.setSelected(true);
                            commenterLayout.setChecked(true);
                        } else if (memberRoleSpinnerText.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.docs_role_viewer))) {
                            viewerLayout.setSelected(true);
                            viewerLayout.setChecked(true);
                        } else {
                            editorLayout.setSelected(true);
                            editorLayout.setChecked(true);
                        }
                    }
                    // Any choice updates the label and closes the popup. The label is only updated
                    // while the fragment is attached.
                    rolesLst.setOnCheckedChangeListener((group, checkedId) -> {
                        switch (checkedId) {
                            case R.id.role_admin:
                                if (isAdded()) {
                                    memberRoleSpinnerText.setText(getContext().getResources().getString(R.string.docs_role_admin));
                                }
                                break;
                            case R.id.role_organizer:
                                if (isAdded()) {
                                    memberRoleSpinnerText.setText(getCurrentActivityContext().getResources().getString(R.string.docs_role_organizer));
                                }
                                break;
                            case R.id.role_editor:
                                if (isAdded()) {
                                    memberRoleSpinnerText.setText(getCurrentActivityContext().getResources().getString(R.string.docs_role_editor));
                                }
                                break;
                            case R.id.role_commenter:
                                if (isAdded()) {
                                    memberRoleSpinnerText.setText(getCurrentActivityContext().getResources().getString(R.string.docs_role_commenter));
                                }
                                break;
                            case R.id.role_viewer:
                                if (isAdded()) {
                                    memberRoleSpinnerText.setText(getCurrentActivityContext().getResources().getString(R.string.docs_role_viewer));
                                }
                                break;
                            default:
                                break;
                        }
                        dismissRollPopupWindow();
                    });
                    // The popup was just created, so it is not yet showing and this branch shows
                    // it.
                    if (!mRolePopup.isShowing()) {
                        final int[] locationPopUp = new int[2];
                        if (mRolePopup != null) {
                            mRolePopup.showAtLocation(memberRoleSpinnerText, Gravity.NO_GRAVITY, location[0], location[1] + DisplayUtils.dpToPx(32));
                        }
                        mRolePopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        mRolePopup.setAnimationStyle(R.anim.dialog_fade_in);
                        mRolePopup.showAtLocation(mRolePopup.getContentView(), Gravity.NO_GRAVITY, locationPopUp[0], locationPopUp[1]);
                        Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showPermissionChangeSpinner showAtLocation------",this.getClass().getSimpleName(), 1);
                    } else {
                        Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showPermissionChangeSpinner dismiss------",this.getClass().getSimpleName(), 1);
                        mRolePopup.setAnimationStyle(R.anim.dialog_fade_out);
                        dismissRollPopupWindow();
                    }
                    break;

            case R.id.search_icon:
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onClick search_icon----", this.getClass().getSimpleName(), 3);
                // Opening search hides the add panel and FAB, so the two modes never share the
                // screen.
                showSearchViews();
                hideAddMembersAndFAB();
                break;

            case R.id.search_cancel_TV:
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onClick search_cancel_TV----",this.getClass().getSimpleName(), 3);
                // The loader shown here is hidden again by resetSearchList. Search results and
                // offset are dropped, and the full cached list is put back.
                showSimpleLoader(3);
                hideSearchViews();
                closeRolePopupWindow();
                closeAddMembersAndShowFAB();
                resetRolesAsEdition();
                resetSearchList(true);
                break;

            default :
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onClick default----",this.getClass().getSimpleName(), 2);
                break;
        }
    }

    /**
     * Puts search paging back to offset 0 and clears the search results. With isToRefreshList set,
     * the full member list is shown again.
     */
    private void resetSearchList(boolean isToRefreshList) {
        permissionSearchOffSet = 0;
        isLastPage = false;
        if(workSpaceMemberAdapter!=null) {
            workSpaceMemberAdapter.clearPermissionList();
        }
        searchPermissionList.clear();
        if(isToRefreshList) {
            refreshAdapter(workSpacePermissionList);
        }
        hideSimpleLoader(10);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Focus on the chips view is passed to its text field, with the keyboard.
        addChipsViewEditFocus(b);
    }

    private void addChipsViewEditFocus(boolean b) {
        if(b) {
            memberChips.autoComplete.requestFocus();
            KeyBoardUtil.showSoftKeyboard(WorkDriveApplication.Companion.getContext(), memberChips.autoComplete);
        }
    }

    /**
     * The ORDER BY is written into the selection string and the sort order argument is null, so
     * rows come back ordered by role id. Any id other than loadPermission yields a loader with a
     * null uri.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        Uri permissionsProviderUrl = null;
        String[] permissionSelectionArg = null, permissionProjection = null;
        String permissionSelectionQuery = null;
        if (id == loadPermission) {
            String workSpaceId = args.getString("workspace_id");
            permissionsProviderUrl = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_permissions");//No I18N
            permissionSelectionQuery = "permission_docs_id = ? ORDER BY permission_role_id ASC ";//No I18N
            permissionSelectionArg = new String[]{String.valueOf(workSpaceId)};
            permissionProjection = PermissionsLoader.permissionProjection;
        }
        return new CursorLoader(getCurrentActivityContext(), permissionsProviderUrl, permissionProjection, permissionSelectionQuery, permissionSelectionArg, null);
    }

    /**
     * Type 3 uses the preferred team id. Every other type uses the organization id.
     */
    private String getRequiredID() {
        String id;
        if (mOrganizationType == 2) {
            id = ZDocsUserPreference.instance.getOrganizationID();
        } else if (mOrganizationType == 3) {
            id = ZDocsPreference.instance.getPreferredTeamID();
        } else {
            id = ZDocsUserPreference.instance.getOrganizationID();
        }
        return id;
    }

    /**
     * Converts the cursor into Permission objects on an io thread and shows them on the main
     * thread. An empty cache starts a server fetch at offset 0, so a workspace never visited still
     * fills.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        int id = loader.getId();
        if (id == loadPermission) {
            Single<ArrayList<Permission>> singleObservable = PermissionsLoader.getPermissionsInfoListCallBack(cursor,true,false);
            singleObservable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<ArrayList<Permission>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(ArrayList<Permission> permissionList) {
                            if (isAdded()) {
                                int sharedUserSize = permissionList.size();
                                Logger.INSTANCE.print("WorkSpaceMembersFragment ---> Permissions ---> onLoadFinished:" + sharedUserSize, this.getClass().getSimpleName(), 3);
                                setWorkSpaceMembersCount(sharedUserSize);
                                // Cleared and refilled rather than replaced, so the list object
                                // the adapter holds stays the same.
                                workSpacePermissionList.clear();
                                workSpacePermissionList.addAll(permissionList);
                                refreshAdapter(workSpacePermissionList);
                                if (workSpacePermissionList.isEmpty()) {
                                    permissionOffset = 0;
                                    getWorkSpacePermissionList(permissionOffset, 3);
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onLoadFinished loadPermission onError:"+e,this.getClass().getSimpleName(), 3);
                        }
                    });
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onLoaderReset------",this.getClass().getSimpleName(), 1);

    }

    public void showAddMembersAndHideFAB() {
        Logger.INSTANCE.print( "-----Check WorkSpaceMembersFragment showAddMembersAndHideFAB------", this.getClass().getSimpleName() ,1);
        if (workspaceAddMembersLayout != null && isAdded()) {
            workspaceAddMembersLayout.setVisibility(View.VISIBLE);
        }
        if (workspaceAddMemberFab != null && isAdded()) {
            workspaceAddMemberFab.hide();
        }
        addChipsViewEditFocus(true);
    }

    /**
     * The add panel always closes, but the FAB comes back only for roles 1 and 2.
     */
    public void closeAddMembersAndShowFAB() {
        Logger.INSTANCE.print( "-----Check WorkSpaceMembersFragment closeAddMembersAndShowFAB------" ,this.getClass().getSimpleName(), 1);
        if (workspaceAddMembersLayout != null && isAdded()) {
            workspaceAddMembersLayout.setVisibility(View.GONE);
        }
        if(workspaceUserRole == 1 || workspaceUserRole == 2) {
            if (workspaceAddMemberFab != null && isAdded()) {
                workspaceAddMemberFab.show();
            }
        }else {
            if (workspaceAddMemberFab != null && isAdded()) {
                workspaceAddMemberFab.hide();
            }
        }
    }

    private void dismissRollPopupWindow() {
        if (mRolePopup != null) {
            mRolePopup.dismiss();
        }
    }

    /**
     * Closes the role popup and the add panel, resets the role label and hides the keyboard. The
     * picked chips are kept.
     */
    public void closeRolePopupWindow() {
        dismissRollPopupWindow();
        closeAddMembersAndShowFAB();
        resetRolesAsEdition();
        if(memberChips != null && memberChips.autoComplete != null) {
            KeyBoardUtil.hideSoftKeyboard(WorkDriveApplication.Companion.getContext(), memberChips.autoComplete);
        }
    }

    public void resetRolesAsEdition() {
        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment resetRolesAsEdition------",this.getClass().getSimpleName(), 1);
        if (memberRoleSpinnerText != null && isAdded()) {
            memberRoleSpinnerText.setText(mDefaultTeamFolderRoleString);
        }
    }

    private void hideAddMembersAndFAB() {
        Logger.INSTANCE.print( "-----Check WorkSpaceMembersFragment hideAddMembersAndFAB------",this.getClass().getSimpleName() ,1);
        if (workspaceAddMembersLayout != null && isAdded()) {
            workspaceAddMembersLayout.setVisibility(View.GONE);
        }
        if (workspaceAddMemberFab != null && isAdded()) {
            workspaceAddMemberFab.hide();
        }
    }

    /**
     * Keeps addedObjectList and the toolbar count in step, and puts the removed object back among
     * the suggestions.
     */
    @Override
    public void onChipRemoved(Object o) {
        addedObjectList.remove(o);
        Logger.INSTANCE.print( "-----Check WorkSpaceMembersFragment onTokenRemoved addedObjectList:"+addedObjectList.size(), this.getClass().getSimpleName() ,1);
        iManageWsToolbar.setToolBarAddMember(addedObjectList.size());
        addMemberBtnStatus();
        if(contactSuggestionAdapter != null) {
            contactSuggestionAdapter.addCurrentObject(o,-1);
        }
    }

    /**
     * The add button is enabled, accent coloured and without hint only while the chips view has
     * more than one child view. Otherwise it is greyed out with the hint shown.
     */
    private void addMemberBtnStatus() {
        if(memberChips.getChildCount()>1 && memberChips.getChildCount()!=0) {
            addMemberBtn.setTextColor(getResources().getColor(R.color.colorAccent));
            addMemberBtn.setClickable(true);
            memberChips.setHint("");
        }else {
            addMemberBtn.setTextColor(getResources().getColor(R.color.black_dark));
            addMemberBtn.setClickable(false);
            memberChips.setHint(getString(R.string.add_member_team_folder));
        }
    }
    /**
     * The same object is never added twice. A picked object leaves the suggestion list.
     */
    @Override
    public void onChipAdded(Object o) {
        if(!addedObjectList.contains(o)) {
            addedObjectList.add(o);
        }
        Logger.INSTANCE.print( "-----Check WorkSpaceMembersFragment onTokenAdded addedObjectList:"+addedObjectList.size(), this.getClass().getSimpleName() ,1);
        iManageWsToolbar.setToolBarAddMember(addedObjectList.size());
        addMemberBtnStatus();
        if(contactSuggestionAdapter != null) {
            contactSuggestionAdapter.removeCurrentObject(o);
        }
    }


    /**
     * Sends a fresh Permission holding only the new role against the member's permission id, and
     * shows the small loader. The reply goes to onSuccessAPIObject as
     * TYPE_TEAM_FOLDER_CHANGE_ROLE. newRolePosition is only logged.
     */
    @Override
    public void onChangeUserRole(Permission permissionObject,  int newRole, int newRolePosition) {
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onChangeUserRole isNewRole:"
                        + permissionObject.getDisplayName() + ":" + permissionObject.getRoleId() + ":" + newRole + ":" + newRolePosition, this.getClass().getSimpleName(), 1);
                Permission permissionObj = new Permission();
                try {
                    // If changeRole throws, the error is logged and the request is still sent with
                    // the unchanged object.
                    permissionObj.changeRole(DocsUserRolesLoader.getWorkSpaceRoles(newRole));
                } catch (NoSuchFieldException e) {
                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onChangeUserRole changeRole:" + e, this.getClass().getSimpleName(), 3);
                }
                DocsSdkApiFetch.teamFolderChangeUserRole(permissionObj, permissionObject.getPermissionid(), WorkSpaceMembersFragment.this, Constants.TYPE_TEAM_FOLDER_CHANGE_ROLE,zTeamDriveAPIConnector);
                showSimpleLoader(4);
            }
        });
    }

    /**
     * Only delete type 94, which showRemoveUserAlert passes, sends the removal. The result arrives
     * in onSuccessAPIBoolean.
     */
    @Override
    public void onDeleteUserFromTeamDrive(Permission permissionObj, int deletePosition, int deleteType) {
        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onDeleteUserFromTeamDrive:" + permissionObj.getDisplayName() + ":" + permissionObj.getResourceId() + ":" + permissionObj.getRoleId() + ":" + deletePosition  + ":" + deleteType + ":" + permissionObj.getPermissionid(), this.getClass().getSimpleName(), 1);
        if (deleteType == 94) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    DocsSdkApiFetch.removeUserFromTeamFolder(permissionObj, WorkSpaceMembersFragment.this, Constants.TYPE_REMOVE_USER_FROM_TEAM_DRIVE,zTeamDriveAPIConnector);
                    showSimpleLoader(5);
                }
            });
        }
    }

    /**
     * The adapter reports list changes here. The count is updated, the add panel closed and the
     * role label reset.
     */
    @Override
    public void onUpdatePermissionList(List<Permission> permissionList, int permissionSize, int updatePosition) {
        setWorkSpaceMembersCount(permissionSize);
        closeAddMembersAndShowFAB();
        resetRolesAsEdition();
    }

    // CHANGE MEMBER PERMISSION
    @Override
    public void showPermissionChangeSpinner(View anchorView, Permission permissionObject) {
        // Opens a popup of role options next to a member row. Choosing a different role sends a
        // role change, and choosing remove asks for confirmation. A null permission is only
        // logged.
        if(permissionObject != null) {
            // A member whose shared-to type is 2, viewed by a user whose organization member type
            // is 2, gets a toast instead of the popup.
            if(permissionObject.getSharedToMemberType() == 2 && ZDocsUserPreference.instance.getOrganizationMemberType() == 2) {
                Toast.makeText(getContext(), getResources().getString(R.string.client_user_change_member_permission), Toast.LENGTH_LONG).show();
            }else {
                Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showPermissionChangeSpinner------",this.getClass().getSimpleName(), 1);
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View permissionPopUpView = layoutInflater.inflate(R.layout.team_folder_member_permission_popup_layout, null);
                PopupWindow roleChangePopUp = new PopupWindow(getContext());
                roleChangePopUp.setContentView(permissionPopUpView);
                roleChangePopUp.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                roleChangePopUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                Drawable transparentDrawable = new BitmapDrawable(getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
                roleChangePopUp.setBackgroundDrawable(transparentDrawable);
                roleChangePopUp.setOutsideTouchable(true);
                RadioGroup rolesLst = permissionPopUpView.findViewById(R.id.member_role_radio_group);
                RadioButton adminLayout = permissionPopUpView.findViewById(R.id.role_admin);
                RadioButton organizerLayout = permissionPopUpView.findViewById(R.id.role_organizer);
                RadioButton editorLayout = permissionPopUpView.findViewById(R.id.role_editor);
                RadioButton commenterLayout = permissionPopUpView.findViewById(R.id.role_commenter);
                RadioButton viewerLayout = permissionPopUpView.findViewById(R.id.role_viewer);
                RadioButton removeMemberLayout = permissionPopUpView.findViewById(R.id.role_remove_member);

                if (!ZDocsPreference.instance.getIsEnableCommenterRole()) {
                    commenterLayout.setVisibility(View.GONE);
                }
                // With organization type 2, a caller role above 1 and licence plan 20, the
                // caller's own row hides only the admin option. Any other row hides every role
                // option and leaves only remove.
                if(mOrganizationType == 2 && workspaceUserRole>1 && ZDocsUserPreference.instance.getLicencePlanType()==20) {
                    if( permissionObject.getEmailId()!=null && ZDocsUserPreference.instance.getUserEmailID()!=null && permissionObject.getEmailId().equalsIgnoreCase(ZDocsUserPreference.instance.getUserEmailID())) {
                        adminLayout.setVisibility(View.GONE);
                    }else {
                        adminLayout.setVisibility(View.GONE);
                        organizerLayout.setVisibility(View.GONE);
                        editorLayout.setVisibility(View.GONE);
                        commenterLayout.setVisibility(View.GONE);
                        viewerLayout.setVisibility(View.GONE);
                    }
                }
                // Decides whether positions skip the admin slot, which only an admin caller has. The
                // value is kept in a field and is read by the position mapping in the listener
                // below, so it must be set before the popup is shown.
                if(permissionObject.getSharedToMemberType()!=null && permissionObject.getSharedToMemberType() == 2) {
                    // A caller who is not role 1 loses the admin slot for such members. When
                    // workspaceUserRole is neither 1 nor 2 and this branch is not taken, the value
                    // left by the previous popup stays in place.
                    isToHideAdminMember = workspaceUserRole != 1;
                    adminLayout.setVisibility(View.GONE);
                }
                else if(workspaceUserRole == 1) {
                    isToHideAdminMember = false;
                }
                else if(workspaceUserRole == 2) {
                    isToHideAdminMember=true;
                    adminLayout.setVisibility(View.GONE);
                    if(permissionObject.getEmailId()!=null && permissionObject.getEmailId().equalsIgnoreCase(ZDocsUserPreference.instance.getUserEmailID())) {
                        removeMemberLayout.setVisibility(View.GONE);
                    }
                }
                // Checks the member's current role. A commenter shown while the commenter option
                // is disabled gets viewer checked instead.
                if (permissionObject.getRoleId() == ZTeamDriveSDKConstants.WorkspaceRoles.ADMIN.getRoleId()) {
                    adminLayout.setSelected(true);
                    adminLayout.setChecked(true);
                } else if (permissionObject.getRoleId() == ZTeamDriveSDKConstants.WorkspaceRoles.ORGANIZER.getRoleId()) {
                    organizerLayout.setSelected(true);
                    organizerLayout.setChecked(true);
                } else if (permissionObject.getRoleId() == ZTeamDriveSDKConstants.WorkspaceRoles.EDITOR.getRoleId()) {
                    editorLayout.setSelected(true);
                    editorLayout.setChecked(true);
                } else if (permissionObject.getRoleId() == ZTeamDriveSDKConstants.WorkspaceRoles.COMMENTER.getRoleId()) {
                    if (!ZDocsPreference.instance.getIsEnableCommenterRole()) {
                        viewerLayout.setSelected(true);
                        viewerLayout.setChecked(true);
                    } else {
                        commenterLayout.setSelected(true);
                        commenterLayout.setChecked(true);
                    }
                } else if (permissionObject.getRoleId() == ZTeamDriveSDKConstants.WorkspaceRoles.VIEWER.getRoleId()) {
                    viewerLayout.setSelected(true);
                    viewerLayout.setChecked(true);
                }
                // Positions passed to isRoleChanged shift down by one when the caller has no admin slot
                rolesLst.setOnCheckedChangeListener((group, checkedId) -> {
                    switch (checkedId) {
                        case R.id.role_admin:
                            // Admin is always position 0, so it is reached only when the admin
                            // slot is shown.
                            boolean isAdminRoleChanged = isRoleChanged(permissionObject,0);
                            Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showPermissionChangeSpinner onCheckedChanged role_admin:"+isAdminRoleChanged,this.getClass().getSimpleName(), 1);
                            if (isAdminRoleChanged) {
                                onChangeUserRole(permissionObject, ZTeamDriveSDKConstants.WorkspaceRoles.ADMIN.getRoleId(), -1);
                            }
                            break;
                        case R.id.role_organizer:
                            // For example, an organizer caller (role 2) hides admin, so organizer
                            // is position 0, which isRoleChanged compares with role 2. An admin
                            // caller uses position 1 for the same check.
                            boolean isOrganizerRoleChanged = isRoleChanged(permissionObject, (!isToHideAdminMember ? 1 : 0 ));
                            Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showPermissionChangeSpinner onCheckedChanged role_organizer:"+isOrganizerRoleChanged,this.getClass().getSimpleName(), 1);
                            if (isOrganizerRoleChanged) {
                                onChangeUserRole(permissionObject, ZTeamDriveSDKConstants.WorkspaceRoles.ORGANIZER.getRoleId(), -1);
                            }
                            break;

                        case R.id.role_editor:
                            // Editor is position 2 with the admin slot, and 1 without it. Both map
                            // to role id 5 in isRoleChanged.
                            boolean isEditorRoleChanged = isRoleChanged(permissionObject, (isToHideAdminMember ? 1 : 2));
                            Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showPermissionChangeSpinner onCheckedChanged role_editor:"+isEditorRoleChanged,this.getClass().getSimpleName(), 1);
                            if (isEditorRoleChanged) {
                                onChangeUserRole(permissionObject, ZTeamDriveSDKConstants.WorkspaceRoles.EDITOR.getRoleId(), -1);
                            }
                            break;

                        case R.id.role_commenter:
                            boolean isCommenterRoleChanged = isRoleChanged(permissionObject, (!isToHideAdminMember ? 3 : 2 ));
                            Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showPermissionChangeSpinner onCheckedChanged role_commenter:"+isCommenterRoleChanged,this.getClass().getSimpleName(), 1);
                            if (isCommenterRoleChanged ) {
                                onChangeUserRole(permissionObject, ZTeamDriveSDKConstants.WorkspaceRoles.COMMENTER.getRoleId(), -1);
                            }
                            break;

                        case R.id.role_viewer:
                            // While the commenter option is disabled, choosing viewer requests the
                            // COMMENTER role id. Otherwise it requests VIEWER. Both compare
                            // against the viewer position.
                            if (!ZDocsPreference.instance.getIsEnableCommenterRole()) {
                                boolean isViewerRoleChanged = isRoleChanged(permissionObject, (!isToHideAdminMember ? 4 : 3 ));
                                Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showPermissionChangeSpinner onCheckedChanged role_viewer:"+isViewerRoleChanged,this.getClass().getSimpleName(), 1);
                                if (isViewerRoleChanged ) {
                                    onChangeUserRole(permissionObject, ZTeamDriveSDKConstants.WorkspaceRoles.COMMENTER.getRoleId(), -1);
                                }
                            } else {
                                boolean isViewerRoleChanged = isRoleChanged(permissionObject, (!isToHideAdminMember ?  4 : 3  ));
                                Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showPermissionChangeSpinner onCheckedChanged role_viewer:"+isViewerRoleChanged,this.getClass().getSimpleName(), 1);
                                if( isViewerRoleChanged ) {
                                    onChangeUserRole(permissionObject,ZTeamDriveSDKConstants.WorkspaceRoles.VIEWER.getRoleId(),-1);
                                }
                            }
                            break;

                        case R.id.role_remove_member:
                            Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showPermissionChangeSpinner onCheckedChanged role_remove_member------",this.getClass().getSimpleName(), 1);
                            // Only roles 1 and 2 can start a removal, and both go through the
                            // confirmation dialog.
                            if(workspaceUserRole == 1) {
                                Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter onItemClick ADMIN Delete-------",  this.getClass().getSimpleName(), 1);
                                showRemoveUserAlert(permissionObject);
                            }
                            else if(workspaceUserRole == 2) {
                                Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter onItemClick Organizer Delete-------",  this.getClass().getSimpleName(), 1);
                                showRemoveUserAlert(permissionObject);
                            }
                            break;
                    }
                    // The popup closes after any choice, whether or not a request was sent.
                    roleChangePopUp.dismiss();
                });
                // Places the popup at the anchor's top-left corner on screen. With no anchor it
                // goes to the screen origin.
                if (!roleChangePopUp.isShowing()) {
                    final int[] location = new int[2];
                    if (anchorView != null) {
                        anchorView.getLocationOnScreen(location);
                    }
                    roleChangePopUp.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    roleChangePopUp.setAnimationStyle(R.anim.dialog_fade_in);
                    roleChangePopUp.showAtLocation(roleChangePopUp.getContentView(), Gravity.NO_GRAVITY, location[0], location[1]);
                    Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showPermissionChangeSpinner showAtLocation------",this.getClass().getSimpleName(), 1);
                } else {
                    Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showPermissionChangeSpinner dismiss------",this.getClass().getSimpleName(), 1);
                    roleChangePopUp.setAnimationStyle(R.anim.dialog_fade_out);
                    roleChangePopUp.dismiss();
                }
            }
        }else {
            Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showPermissionChangeSpinner NULL------",this.getClass().getSimpleName(), 2);
        }
    }

    /**
     * Shows a one-row popup for an app group member. Tapping the row opens an information dialog
     * that names the app, and its OK button only logs. No removal request is sent from here.
     */
    @Override
    public void showAppGroupDelete(View anchorView, Permission permissionObject) {
        if(permissionObject != null) {
            Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showAppGroupDelete------",this.getClass().getSimpleName(), 1);
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View appGroupDeletePopUpLayout = layoutInflater.inflate(R.layout.team_folder_delete_app_data_layout, null);
            PopupWindow appGroupDeletePopup = new PopupWindow(getContext());
            appGroupDeletePopup.setContentView(appGroupDeletePopUpLayout);
            appGroupDeletePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            appGroupDeletePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            appGroupDeletePopup.setBackgroundDrawable(new BitmapDrawable());
            appGroupDeletePopup.setOutsideTouchable(true);
            ConstraintLayout removeMemberLayout =appGroupDeletePopUpLayout.findViewById(R.id.app_group_remove_member_layout);
            removeMemberLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String appName = null;
                    if(permissionObject.getAppShareData() != null && permissionObject.getAppShareData().getAppData() != null) {
                        appName = permissionObject.getAppShareData().getAppData().getAppName();
                    }
                    // With an app name, the message wraps the name in <b> tags and adds the second
                    // sentence. Without one, only the first sentence is used.
                    String msg = appName != null ?"<b>"+appName+"</b> " +getResources().getString(R.string.app_group_delete_from_team_folder_1)+" "+String.format(getResources().getString(R.string.app_group_delete_from_team_folder_2),appName):getResources().getString(R.string.app_group_delete_from_team_folder_1);
                    Objects.requireNonNull(AppSnippet.INSTANCE.showAlertDialog(mActivity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showAppGroupDelete showAlertDialog------",this.getClass().getSimpleName(), 1);
                        }
                    },R.string.app_group,msg,R.string.ok,false)).show();
                    appGroupDeletePopup.dismiss();
                }
            });
            if (!appGroupDeletePopup.isShowing()) {
                final int[] location = new int[2];
                if (anchorView != null) {
                    anchorView.getLocationOnScreen(location);
                }
                appGroupDeletePopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                appGroupDeletePopup.setAnimationStyle(R.anim.dialog_fade_in);
                appGroupDeletePopup.showAtLocation(appGroupDeletePopup.getContentView(), Gravity.NO_GRAVITY, location[0], location[1]);
                Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showAppGroupDelete showAtLocation------",this.getClass().getSimpleName(), 1);
            } else {
                Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showAppGroupDelete dismiss------",this.getClass().getSimpleName(), 1);
                appGroupDeletePopup.setAnimationStyle(R.anim.dialog_fade_out);
                appGroupDeletePopup.dismiss();
            }
        }else {
            Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment showAppGroupDelete NULL------",this.getClass().getSimpleName(), 2);
        }
    }

    /**
     * Counts members with role id 1. If the target is the only one with role 1, the dialog
     * explains that the last such member cannot leave and only dismisses. Otherwise it names the
     * group by display name, or the user by email, in bold, and OK sends the removal.
     */
    private void showRemoveUserAlert(Permission permissionObject) {
        int adminCount = 0;
        for( Permission permissionObj : workSpacePermissionList ) {
            Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment showRemoveUserAlert Permission Name:"+permissionObj.getDisplayName()+":"+permissionObj.getRoleId()+":"+permissionObj.getRole(), this.getClass().getSimpleName(), 1);
            if(permissionObj.getRoleId() == 1) {
                adminCount = adminCount + 1;
            }
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The folder kind, org or team, picks which message and note are shown.
        if(adminCount == 1 && permissionObject.getRoleId() == 1) {
            if (mWorkspaceObject != null && Boolean.TRUE.equals(mWorkspaceObject.getIsOrgTeamFolder())) {
                ssb.append(mActivity.getString(R.string.single_member_leave_org_folder_alert));
            }else {
                ssb.append(mActivity.getString(R.string.single_member_leave_team_folder_alert));
            }
            ssb.append("\n");
            SpannableString str = new SpannableString(mActivity.getString(R.string.change_admin_note));
            str.setSpan(new StyleSpan(Typeface.BOLD), 0, mActivity.getString(R.string.change_admin_note).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(str);
            if (mWorkspaceObject != null && Boolean.TRUE.equals(mWorkspaceObject.getIsOrgTeamFolder())) {
                ssb.append(mActivity.getString(R.string.single_member_leave_org_folder_alert_note));
            }else {
                ssb.append(mActivity.getString(R.string.single_member_leave_team_folder_alert_note));
            }
        } else if (permissionObject.getSharedType().equalsIgnoreCase("groupmembers")) {
            if(permissionObject.getDisplayName() != null) {
                ssb.append(mActivity.getResources().getString(R.string.remove_team_folder_user_msg_prefix));
                SpannableString str = new SpannableString(permissionObject.getDisplayName());
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, permissionObject.getDisplayName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(str);
                // Licence plan 21 uses a different message ending.
                if(licenceType == 21) {
                    ssb.append(mActivity.getResources().getString(R.string.wd_remove_family_folder_user_msg_suffix));
                }else {
                    ssb.append(mActivity.getResources().getString(R.string.remove_team_folder_user_msg_suffix));
                }
            }else {
                // A group without a display name gets the generic message with no bold name.
                ssb.append(mActivity.getResources().getString(R.string.remove_team_folder_user_msg));
            }
        } else {
            ssb.append(mActivity.getResources().getString(R.string.remove_team_folder_user_msg_prefix));
            SpannableString str = new SpannableString(permissionObject.getEmailId());
            str.setSpan(new StyleSpan(Typeface.BOLD), 0, permissionObject.getEmailId().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(str);
            if(licenceType == 21) {
                ssb.append(mActivity.getResources().getString(R.string.wd_remove_family_folder_user_msg_suffix));
            }else {
                ssb.append(mActivity.getResources().getString(R.string.remove_team_folder_user_msg_suffix));
            }
        }

        View alertMainView = mActivity.getLayoutInflater().inflate(R.layout.remove_user_alert_layout, null, false);
        MaterialTextView alertMsg = alertMainView.findViewById(R.id.alert_msg_txt);
        alertMsg.setText(ssb);
        int finalAdminCount = adminCount;
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder.ImplementDialog();
        // Confirming sends delete type 94 through onDeleteUserFromTeamDrive, unless this is the
        // single role 1 member.
        alertDialogBuilder.init(mActivity, R.style.AlertDialogTheme).setView(alertMainView).setPositiveButton(R.string.ok, (dialog, which) -> {
            if (finalAdminCount == 1 && permissionObject.getRoleId() == 1) {
                dialog.cancel();
            } else {
                onDeleteUserFromTeamDrive(permissionObject, -1, 94);
            }
        });
        // The last admin cannot be removed, so only an acknowledgement button is offered
        if (adminCount != 1 || permissionObject.getRoleId() != 1) {
            alertDialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> {});
        }
        alertDialogBuilder.show();
    }

    /**
     * Maps a popup position to a role id and reports whether it differs from the member's current
     * role. For role 1 callers, positions 0 to 4 map to ids 1, 2, 5, 6 and 34. For role 2 callers
     * the admin slot is absent, so positions 0 to 3 map to 2, 5, 6 and 34. Other callers and
     * out-of-range positions return false, so nothing is sent.
     */
    private boolean isRoleChanged(Permission permission, int spinnerRolePosition) {
        boolean status;
        int permissionObjRole = permission.getRoleId();
        if(workspaceUserRole == 1) {
            switch (spinnerRolePosition) {
                case 0:
                    status = permissionObjRole != 1;
                    break;
                case 1:
                    status = permissionObjRole != 2;
                    break;
                case 2:
                    status = permissionObjRole != 5;
                    break;
                case 3:
                    status = permissionObjRole != 6;
                    break;
                case 4:
                    status = permissionObjRole != 34;
                    break;
                default:
                    status = false;
                    break;
            }
        }else if(workspaceUserRole == 2) {
            switch (spinnerRolePosition) {
                case 0:
                    status = permissionObjRole != 2;
                    break;
                case 1:
                    status = permissionObjRole != 5;
                    break;
                case 2:
                    status = permissionObjRole != 6;
                    break;
                case 3:
                    status = permissionObjRole != 34;
                    break;
                default:
                    status = false;
                    break;
            }
        }else return false;
        return status;
    }

    /**
     * Handles list replies by request type. A null list returns at once and leaves the refresh and
     * loaders as they are. Every handled type ends by clearing them.
     */
    @Override
    public void onSuccessAPIObjectList(List objectList, Object otherObject, String currentID, boolean isMore, int from) {
        if(objectList != null) {
            switch (from) {
                case Constants.TYPE_USER_DETAILS :
                    // Both user-detail types collect users across replies and store them under
                    // currentID.
                    if(currentTeamUserList == null) {
                        currentTeamUserList = new ArrayList<>();
                    }
                    currentTeamUserList.addAll(objectList);
                    Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment onSuccessAPIObjectList TYPE_USER_DETAILS:"+objectList.size(), this.getClass().getSimpleName(), 1);
                    UserLoader.insertUserList(objectList, currentID,23);
                    teamUserListFetched = true;
                    break;

                case Constants.TYPE_ORGANIZATION_USER_DETAILS:
                    if(currentTeamUserList == null) {
                        currentTeamUserList = new ArrayList<>();
                    }
                    currentTeamUserList.addAll(objectList);
                    Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment onSuccessAPIObjectList TYPE_ORGANIZATION_USER_DETAILS:"+objectList.size(), this.getClass().getSimpleName(), 1);
                    UserLoader.insertUserList(objectList, currentID,23);
                    teamUserListFetched = true;
                    break;

                // A non-empty reply replaces the in-memory list with the reply itself and rewrites
                // this workspace's rows in table_permission. It records the fetch under the
                // permissions type constant. An empty reply changes nothing.
                case Constants.TYPE_WORKSPACE_PERMISSIONS :
                    if(objectList.size() > 0) {
                        Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment onSuccessAPIObjectList TYPE_WORKSPACE_PERMISSIONS Size:"+objectList.size()+":"+currentID, this.getClass().getSimpleName(), 1);
                        if(isRefreshClicked && workSpaceMemberAdapter!=null) {
                            workSpaceMemberAdapter.clearPermissionList();
                        }
                        workSpacePermissionList = objectList;
                        DataBaseManager.getInstance().deleteTableBasedOnValues("table_permission", "resource_id", new String[]{currentID});
                        PermissionsLoader.insertPermissionsInfoList(objectList,currentID);
                        APIFetchLoader.insertApiFetchID(currentID, currentID, Constants.TYPE_WORKSPACE_PERMISSIONS);
                        refreshAdapter(objectList);
                        isRefreshClicked = false;
                    }
                    break;

                // Push-triggered reload. The stored rows and the adapter are updated, but
                // workSpacePermissionList is left untouched.
                case Constants.TYPE_WMS_WORKSPACE_PERMISSIONS :
                    if(objectList.size() > 0) {
                        Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment onSuccessAPIObjectList TYPE_WORKSPACE_PERMISSIONS Size:"+objectList.size()+":"+currentID, this.getClass().getSimpleName(), 1);
                        DataBaseManager.getInstance().deleteTableBasedOnValues("table_permission", "resource_id", new String[]{currentID});
                        PermissionsLoader.insertPermissionsInfoList(objectList,currentID);
                        APIFetchLoader.insertApiFetchID(currentID, currentID, Constants.TYPE_WORKSPACE_PERMISSIONS);
                        refreshAdapter(objectList);
                    }
                    break;

                // New permissions are stored and appended to the member list, and the chips are
                // cleared. The toast puts the count in front of the string, so two members give
                // "2" followed by the plural message. Each matching stored group or user is then
                // removed from the suggestions.
                case Constants.TYPE_ADD_MEMBER_INTO_TEAM_FOLDER:
                    PermissionsLoader.insertPermissionsInfoList(objectList, workSpaceId);
                    Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment onSuccessAPIObjectList TYPE_ADD_MEMBER_INTO_TEAM_FOLDER:" + workSpacePermissionList.size() + ":" + objectList.size(), this.getClass().getSimpleName(), 1);
                    if(workSpacePermissionList != null) {
                        workSpacePermissionList.addAll(objectList);
                    }
                    refreshAdapter(workSpacePermissionList);
                    clearChipsField();
                    if (objectList.size() == 1 ) {
                        DisplayUtils.showToast(getCurrentActivityContext(), objectList.size() + getCurrentActivityContext().getResources().getString(R.string.add_single_member));
                    } else if (objectList.size() > 1 ) {
                        DisplayUtils.showToast(getCurrentActivityContext(), objectList.size() + getCurrentActivityContext().getResources().getString(R.string.add_multiple_members));
                    }
                    // Groups are looked up by group id and users by ZUID, both taken from shareTo.
                    // Objects not found locally stay in the suggestions.
                    for (Permission obj : (List<Permission>) objectList) {
                        if (obj.sharedType.equalsIgnoreCase("groupmembers")) {
                            Groups groups = GroupsLoader.getGroupsObject("group_id = ?", new String[]{obj.getShareTo()});
                            if (groups != null) {
                                if(contactSuggestionAdapter != null) {
                                    contactSuggestionAdapter.removeCurrentObject(groups);
                                }
                            }
                        } else {
                            User user = UserLoader.getUserObject("userZUID = ?", new String[]{obj.getShareTo()});
                            if (user != null) {
                                if(contactSuggestionAdapter != null) {
                                    contactSuggestionAdapter.removeCurrentObject(user);
                                }
                            }
                        }
                    }
                    break;

                // Used only if currentID still equals the current chip query. Contacts whose email
                // matches a picked chip or a member are dropped, ignoring case. Any entry that is
                // not a Contacts object throws inside its try block and is only logged.
                case Constants.TYPE_CONTACT_LIST:
                    if(currentID.equalsIgnoreCase(chipsTypedText)) {
                        List<Object> currentSelectedList = memberChips.getAllObjects();
                        currentSelectedList.addAll(workSpacePermissionList);
                        for (int i = 0; i < currentSelectedList.size(); i++) {
                            if(currentSelectedList.get(i) != null && currentSelectedList.get(i) instanceof Contacts) {
                                String emailId = ((Contacts) currentSelectedList.get(i)).getEmailId();
                                for (int j = 0; j < objectList.size(); j++) {
                                    try {
                                        if (objectList.get(j) != null && ((Contacts) objectList.get(j)).getEmailId() != null && emailId != null) {
                                            if (((Contacts) objectList.get(j)).getEmailId().equalsIgnoreCase(emailId)) {
                                                objectList.remove(j);
                                            }
                                        }
                                    } catch(Exception e) {
                                        Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment Contact List Remove:: "+e.getMessage());
                                    }
                                }
                            }else if(currentSelectedList.get(i) != null && currentSelectedList.get(i) instanceof User) {
                                String emailId = ((User) currentSelectedList.get(i)).getEmailId();
                                for (int j = 0; j < objectList.size(); j++) {
                                    try {
                                        if (objectList.get(j) != null && ((Contacts) objectList.get(j)).getEmailId() != null && emailId != null) {
                                            if (((Contacts) objectList.get(j)).getEmailId().equalsIgnoreCase(emailId)) {
                                                objectList.remove(j);
                                            }
                                        }
                                    }catch(Exception e) {
                                        Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment Contact List Remove User:: "+e.getMessage());
                                    }
                                }
                            }else if(currentSelectedList.get(i) != null && currentSelectedList.get(i) instanceof Permission) {
                                String emailId = ((Permission) currentSelectedList.get(i)).getEmailId();
                                for (int j = 0; j < objectList.size(); j++) {
                                    try {
                                        if (objectList.get(j) != null && ((Contacts) objectList.get(j)).getEmailId() != null && emailId != null) {
                                            if (((Contacts) objectList.get(j)).getEmailId().equalsIgnoreCase(emailId)) {
                                                objectList.remove(j);
                                            }
                                        }
                                    }catch(Exception e) {
                                        Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment Contact List Remove Permission Exception: "+e.getMessage());
                                    }
                                }
                            }
                        }
                        if (allChipsObjects != null) {
                            allChipsObjects.clear();
                            allChipsObjects.addAll(objectList);
                        } else {
                            allChipsObjects = new ArrayList<>();
                            allChipsObjects.addAll(objectList);
                        }
                        if(contactSuggestionAdapter != null) {
                            contactSuggestionAdapter.setDropDownObjects((ArrayList<Object>) allChipsObjects);
                        } else {
                            memberChips.addChipsViewListener(this);
                            contactSuggestionAdapter.setChipsClickCallBack(this);
                        }
                    }
                    hideProgressLoader();
                    break;

                // Same filtering for organization users. The remaining users are then stored under
                // the organization id, and once that completes a user-details fetch record is
                // written.
                case Constants.TYPE_ORGANIZATION_USER_LIST:
                    if(currentID.equalsIgnoreCase(chipsTypedText)) {
                        List<Object> currentSelectedList = memberChips.getAllObjects();
                        currentSelectedList.addAll(workSpacePermissionList);
                        for (int i = 0; i < currentSelectedList.size(); i++) {
                            if(currentSelectedList.get(i) != null && currentSelectedList.get(i) instanceof User) {
                                String emailId = ((User) currentSelectedList.get(i)).getEmailId();
                                for (int j = 0; j < objectList.size(); j++) {
                                    try {
                                        if (objectList.get(j) != null && ((User) objectList.get(j)).getEmailId() != null && emailId != null) {
                                            if (((User) objectList.get(j)).getEmailId().equalsIgnoreCase(emailId)) {
                                                objectList.remove(j);
                                            }
                                        }
                                    }catch(Exception e) {
                                        Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment OrgUser List Remove User:: "+e.getMessage());
                                    }
                                }
                            }else if(currentSelectedList.get(i) != null && currentSelectedList.get(i) instanceof Permission) {
                                String emailId = ((Permission) currentSelectedList.get(i)).getEmailId();
                                for (int j = 0; j < objectList.size(); j++) {
                                    try {
                                        if (objectList.get(j) != null && ((User) objectList.get(j)).getEmailId() != null && emailId != null) {
                                            if (((User) objectList.get(j)).getEmailId().equalsIgnoreCase(emailId)) {
                                                objectList.remove(j);
                                            }
                                        }
                                    }catch(Exception e) {
                                        Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment OrgUser List Remove Permission:: "+e.getMessage());
                                    }
                                }
                            }
                        }
                        if (allChipsObjects != null) {
                            allChipsObjects.clear();
                            allChipsObjects.addAll(objectList);
                        } else {
                            allChipsObjects = new ArrayList<>();
                            allChipsObjects.addAll(objectList);
                        }
                        if(contactSuggestionAdapter != null) {
                            contactSuggestionAdapter.setDropDownObjects((ArrayList<Object>) allChipsObjects);
                        } else {
                            memberChips.addChipsViewListener(this);
                            contactSuggestionAdapter.setChipsClickCallBack(this);
                        }
                        UserLoader.insertUserListCallBack(objectList,ZDocsUserPreference.instance.getOrganizationID()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onComplete() {
                                APIFetchLoader.insertApiFetchID(ZDocsUserPreference.instance.getOrganizationID(), "users", Constants.TYPE_USER_DETAILS);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment insertFilesListCallBack onError:"+e, "" , 3);
                                BaseActivity.onEspressoDecrement();
                            }
                        });
                    }
                    hideProgressLoader();
                    break;

                default :
                    Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment onSuccessAPIObjectList default:"+from+":"+objectList.size(), this.getClass().getSimpleName(), 2);
                    break;

            }
        }else {
            Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment onSuccessAPIObjectList NULL------", this.getClass().getSimpleName(), 3);
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        hideLottieLoader(2);
        hideSimpleLoader(3);
    }

    /**
     * Handles single-object replies by request type. Any exception is logged, and the loaders are
     * hidden in every case.
     */
    @Override
    public void onSuccessAPIObject(Object object, boolean isMore, int from) {
        try {
            switch (from) {
                // Takes the id and the caller's role from the refreshed workspace. The role is
                // written into the arguments so that a rebuilt view reads the new value, and the
                // toolbar owner is told.
                case Constants.TYPE_UPDATE_WORKSPACE_OBJECT :
                    mWorkspaceObject = (Workspace) object;
                    workSpaceId = mWorkspaceObject.getWorkspaceId();
                    workspaceUserRole = mWorkspaceObject.getRoleId();
                    WorkSpaceLoader.insertOrUpdateWorkspaceObject(mWorkspaceObject);
                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onSuccessAPIObject UPDATE_WORKSPACE_OBJECT:"+mWorkspaceObject.name+":"+mWorkspaceObject.getRoleId()+":"+mWorkspaceObject.getWorkspaceId(), this.getClass().getSimpleName(), 1);
                    if(getArguments() != null) {
                        getArguments().putInt("user_current_role_in_ws", workspaceUserRole);
                        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onSuccessAPIObject UPDATE_WORKSPACE_OBJECT Role:"+workspaceUserRole, this.getClass().getSimpleName(), 1);
                    }
                    iManageWsToolbar.updateWorkSpaceObject(workSpaceId,mWorkspaceObject,54,1);
                    break;

                case Constants.TYPE_WORKSPACE_OBJECT :
                    mWorkspaceObject = (Workspace) object;
                    workSpaceId = mWorkspaceObject.getWorkspaceId();
                    workspaceUserRole = mWorkspaceObject.getRoleId();
                    WorkSpaceLoader.insertOrUpdateWorkspaceObject(mWorkspaceObject);
                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onSuccessAPIObject TYPE_WORKSPACE_OBJECT:"+mWorkspaceObject.name+":"+mWorkspaceObject.getRoleId()+":"+mWorkspaceObject.getWorkspaceId(), this.getClass().getSimpleName(), 1);
                    if(getArguments() != null) {
                        getArguments().putInt("user_current_role_in_ws", workspaceUserRole);
                        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onSuccessAPIObject TYPE_WORKSPACE_OBJECT Role:"+workspaceUserRole, this.getClass().getSimpleName(), 1);
                    }
                    iManageWsToolbar.updateWorkSpaceObject(workSpaceId,mWorkspaceObject,54,1);
                    break;

                // Replaces the member in place when equals finds it. Otherwise the entry with the
                // same permission id is removed and the reply appended. Then the adapter and the
                // stored role id are updated.
                case Constants.TYPE_TEAM_FOLDER_CHANGE_ROLE:
                    Permission permissionObj = (Permission) object;
                    int i = workSpacePermissionList.indexOf(permissionObj);
                    Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment onSuccessAPIObject TYPE_TEAM_FOLDER_CHANGE_ROLE:"+i+":"+permissionObj.getDisplayName()+":"+permissionObj.getRoleId(), this.getClass().getSimpleName(), 1);
                    if (i >= 0) {
                        workSpacePermissionList.set(i, permissionObj);
                    } else {
                        for (Permission permission : workSpacePermissionList) {
                            if(permissionObj.permissionid.equals(permission.permissionid)) {
                                workSpacePermissionList.remove(permission);
                                break;
                            }
                        }
                        workSpacePermissionList.add(permissionObj);
                    }
                    workSpaceMemberAdapter.updatePermissionObject(permissionObj);
                    DataBaseManager.getInstance().updateQuery("table_permission","permission_role_id",String.valueOf(permissionObj.getRoleId()),"permission_id",permissionObj.getPermissionid());
                    break;

                default:
                    Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment onSuccessAPIObject default:"+from, this.getClass().getSimpleName(), 2);
                    break;
            }
        } catch(Exception e) {
            Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment onSuccessAPIObject throws:"+from,e, this.getClass().getSimpleName());
        }
        hideLottieLoader(3);
        hideSimpleLoader(4);
    }

    /**
     * After a confirmed removal, drops the member from the adapter and the list, and offers the
     * group or user as a suggestion again. A toast is shown only while the fragment is visible.
     * Other types and failures just clear the loaders.
     */
    @Override
    public void onSuccessAPIBoolean(boolean isSuccess, Object object, String currentID, int from) {
        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onSuccessAPIBoolean------",this.getClass().getSimpleName(), 1);
        if (from==Constants.TYPE_REMOVE_USER_FROM_TEAM_DRIVE && isSuccess) {
            Permission permission = (Permission) object;
            workSpaceMemberAdapter.removePermissionObject(permission,94);
            if(isVisible() && getCurrentActivityContext() != null) {
                if (permission.getSharedType().equalsIgnoreCase("groupmembers")) {
                    DisplayUtils.showToast(getCurrentActivityContext(), permission.getDisplayName() + getCurrentActivityContext().getResources().getString(R.string.remove_user_alert));
                }else {
                    DisplayUtils.showToast(getCurrentActivityContext(), permission.getEmailId() + getCurrentActivityContext().getResources().getString(R.string.remove_user_alert));
                }
            }
            if (permission.sharedType.equalsIgnoreCase("groupmembers")) {
                Groups groups = GroupsLoader.getGroupsObject("group_id = ?", new String[]{permission.getShareTo()});
                if (groups != null) {
                    if (contactSuggestionAdapter != null) {
                        contactSuggestionAdapter.addCurrentObject(groups,-1);
                    }
                }
            } else {
                User user = UserLoader.getUserObject("userZUID = ?", new String[]{permission.getShareTo()});
                if (user != null) {
                    if(contactSuggestionAdapter != null) {
                        contactSuggestionAdapter.addCurrentObject(user,-1);
                    }
                }
            }
            if(workSpacePermissionList != null && workSpacePermissionList.contains(permission)) {
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onSuccessAPIBoolean 1:"+permission.getDisplayName() ,this.getClass().getSimpleName(), 1);
                workSpacePermissionList.remove(permission);
            }else {
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onSuccessAPIBoolean 2:"+permission.getDisplayName() ,this.getClass().getSimpleName(), 1);
            }
        }
        hideLottieLoader(4);
        hideSimpleLoader(5);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Lets the token check run on the error, then clears every loader and the refresh state.
     * Suggestion errors hide the chips spinner, and a failed add clears the chips.
     */
    @Override
    public void onApiException(Throwable e, int from) {
        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onApiException:"+from+":"+e, this.getClass().getSimpleName(), 3);
        DocsSdkApiFetch.validatingOAuthToken(e);
        hideLottieLoader(5);
        isRefreshClicked = false;
        mSwipeRefreshLayout.setRefreshing(false);
        hideSimpleLoader(6);
        if (from == Constants.TYPE_CONTACT_LIST || from == Constants.TYPE_ORGANIZATION_USER_LIST) {
            hideProgressLoader();
        }
        if(from == Constants.TYPE_ADD_MEMBER_INTO_TEAM_FOLDER) {
            clearChipsField();
        }
    }

    /**
     * The throwable is cast to SDKException without a check. Error id R213 shows the role-change
     * error and reloads the current page. Any other message is shown as a toast, except "Invalid
     * OAuth token.".
     */
    @Override
    public void onSDKException(Throwable e,String errorStr, int from) {
        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onSDKException:"+from+":"+errorStr, this.getClass().getSimpleName(), 3);
        DocsSdkApiFetch.validatingOAuthToken(e);
        hideLottieLoader(6);
        hideSimpleLoader(7);
        if(((SDKException) e).getId().equalsIgnoreCase("R213") ) {//No I18N
            Toast.makeText(getContext(), getResources().getString(R.string.member_role_change_error), Toast.LENGTH_LONG).show();
            getWorkSpacePermissionList(permissionOffset, 4);
            Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onSDKException refresh members list",this.getClass().getSimpleName(), 3);
        }else if(!errorStr.equalsIgnoreCase("Invalid OAuth token.") && getContext() != null && isAdded()) {
            Toast.makeText(getContext(), errorStr, Toast.LENGTH_LONG).show();
        }
        isRefreshClicked = false;
        mSwipeRefreshLayout.setRefreshing(false);
        if ( from == Constants.TYPE_CONTACT_LIST || from == Constants.TYPE_ORGANIZATION_USER_LIST) {
            hideProgressLoader();
        }
        if(from == Constants.TYPE_ADD_MEMBER_INTO_TEAM_FOLDER) {
            clearChipsField();
        }
        mProgressBarIsShowing = false;
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onRxDisposable------",this.getClass().getSimpleName(), 1);
        BaseActivity.compositeDisposable.add(disposable);
    }

    /**
     * Fetches one page of 50 permissions from offsetCount on an io thread. A call made while a
     * request is in flight, or with no workspace object even after the database lookup, is
     * dropped. Offset 0 and refreshes replace the list and stored rows, and later pages append.
     * With 120 members, pages of 50, 50 and 20 come back, and the 20 sets isLastPage.
     */
    private void getWorkSpacePermissionList(int offsetCount, int fromPos) {
        Logger.INSTANCE.print("WorkSpaceMembersFragment ---> Permissions ---> getWorkSpacePermissionList:"+ fromPos + ":" + offsetCount+ ":" + isPermissionsApiInitiated, this.getClass().getSimpleName(), 3);
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                if (mWorkspaceObject == null) {
                    getWorkSpaceObject();
                }
                if (mWorkspaceObject != null && !isPermissionsApiInitiated) {
                    isPermissionsApiInitiated = true;
                    if(!isRefreshClicked) {
                        // During pull-to-refresh the full-screen animation is already showing, so
                        // the small loader is skipped.
                        showSimpleLoader(6);
                    }
                    Single.just(mWorkspaceObject).flatMap((Function<Workspace, SingleSource<List<Permission>>>) query -> {
                                QueryCriteria queryCriteria = new QueryCriteria();
                                queryCriteria.setOffset(offsetCount);
                                queryCriteria.setLimit(50);
                                List<Permission> permissionList = (List<Permission>) zTeamDriveAPIConnector.getStore(query).findAll("permissions", queryCriteria).response;
                                return Single.just(permissionList);
                            }).
                            subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new SingleObserver<List<Permission>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    BaseActivity.compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(List<Permission> permissionLst) {
                                    int actualResultSize = permissionLst.size();
                                    Logger.INSTANCE.print("WorkSpaceMembersFragment ---> Permissions ---> getWorkSpacePermissionList onSuccess:"+ fromPos + ":" + offsetCount + ":" + actualResultSize, this.getClass().getSimpleName(), 3);//No I18N
                                    if(isRefreshClicked && workSpaceMemberAdapter != null) {
                                                workSpaceMemberAdapter.clearPermissionList();
                                    }
                                    // Only a first page or a refresh clears the in-memory list and
                                    // this workspace's stored rows. Later pages add to both.
                                    if (offsetCount == 0 || isRefreshClicked) {
                                        workSpacePermissionList.clear();
                                    }
                                    workSpacePermissionList.addAll(permissionLst);
                                    if (offsetCount == 0 || isRefreshClicked) {
                                        DataBaseManager.getInstance().deleteTableBasedOnValues("table_permission", "resource_id", new String[]{mWorkspaceObject.getWorkspaceId()});
                                    }
                                    PermissionsLoader.insertPermissionsInfoList(permissionLst, mWorkspaceObject.getWorkspaceId());
                                    // Records the page under permissionOffset. onViewCreated
                                    // checks this record to skip fetching again.
                                    APIFetchLoader.insertApiFetchID(mWorkspaceObject.getWorkspaceId(), mWorkspaceObject.getWorkspaceId(), permissionOffset);
                                    // Only the new page is passed, so for later pages the adapter
                                    // receives just the appended rows and the count shows that
                                    // page size.
                                    refreshAdapter(permissionLst);
                                    isRefreshClicked = false;
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    hideLottieLoader(7);
                                    hideSimpleLoader(8);
                                    isPermissionsApiInitiated = false;
                                    isLastPage = actualResultSize != 50;
                                    isLoading = false;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.INSTANCE.print("getWorkSpacePermissionList onError() called with: e = [" + e.getLocalizedMessage() + "]", this.getClass().getSimpleName());//No I18N
                                    isLoading = false;
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    hideLottieLoader(8);
                                    hideSimpleLoader(9);
                                    isPermissionsApiInitiated = false;
                            }
                    });
                }
            }
        });
    }

    /**
     * On the home button, hides the keyboard from whichever view is available, closes the role
     * popup and goes back. Every item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onOptionsItemSelected onBackPressed----",this.getClass().getSimpleName(), 1);
            View addedView;
            if(memberChips != null) {
                addedView = memberChips;
            }else if (getView() != null) {
                addedView = getView();
            }else if(menuItem.getActionView() != null) {
                addedView = menuItem.getActionView();
            }else  {
                addedView = null;
            }
            try {
                if(addedView != null) {
                    KeyBoardUtil.hideSoftKeyboard(WorkDriveApplication.Companion.getContext(), addedView);
                }
            }catch (Exception e) {
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onOptionsItemSelected onBackPressed Exception:"+e,this.getClass().getSimpleName(),  3);
            }
            if(mActivity != null) {
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onOptionsItemSelected onBackPressed 1----",this.getClass().getSimpleName(), 1);
                closeRolePopupWindow();
                mActivity.onBackPressed();
            }else if (getActivity() != null) {
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onOptionsItemSelected onBackPressed 2----",this.getClass().getSimpleName(), 1);
                closeRolePopupWindow();
                getActivity().onBackPressed();
            }else {
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onOptionsItemSelected onBackPressed 3----",this.getClass().getSimpleName(), 1);
            }
        }else {
            Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onOptionsItemSelected default----",this.getClass().getSimpleName(), 2);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Applies a role change pushed from the server. It first gives the adapter the caller's
     * current role. For shared types "groupmembers", "workspaces" and "workspace", it builds the
     * permission id as resource id and shared-to joined by "-", so resource W1 and shared-to U9
     * give "W1-U9". It then updates the stored role and reloads that row into the adapter on the
     * main thread. Other types update the matching in-memory member.
     */
    public void changeTeamFolderRole(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
        if(pexCrossProductMessageResponse != null) {
            int newWorkspaceUserRole=-1;
            if(mWorkspaceObject != null) {
                newWorkspaceUserRole = mWorkspaceObject.getRoleId();
            }else if(getArguments() != null && getArguments().containsKey("workspace_object")) {
                mWorkspaceObject = (Workspace) getArguments().getSerializable("workspace_object");
                newWorkspaceUserRole = mWorkspaceObject.getRoleId();
            }
            // The adapter may not exist yet if the view was never built, so it is created here
            // with the newest known role.
            if(workSpaceMemberAdapter==null) {
                workSpaceMemberAdapter = new WorkSpaceMemberListAdapter(getCurrentActivityContext(), getUserHashMap(), newWorkspaceUserRole > 0 ? newWorkspaceUserRole : workspaceUserRole);
            }
            workSpaceMemberAdapter.setNewWorkspaceUserRole(newWorkspaceUserRole > 0 ? newWorkspaceUserRole : workspaceUserRole);
            Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole pexMessage newWorkspaceUserRole:"+newWorkspaceUserRole,this.getClass().getSimpleName(), 1);
            if(pexCrossProductMessageResponse.getaUDITINFO() != null && pexCrossProductMessageResponse.getaUDITINFO().getShareInfo() != null) {
                if (pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedType().equalsIgnoreCase("groupmembers")) {
                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole GROUP MEMBERS------",this.getClass().getSimpleName(), 1);
                    String permissionID = pexCrossProductMessageResponse.getrESOURCEID() +  "-" +pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedTo();
                    int roleId = pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getRole();
                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole permissionID:"+roleId +  ":" +permissionID,this.getClass().getSimpleName(), 1);
                    DataBaseManager.getInstance().updateSingleIntRecord("table_permission","permission_role_id",roleId,"permission_id = ? ",new String[]{permissionID});
                    Permission updatedPermissionObject = PermissionsLoader.getPermissionsObject("permission_id = ? ",new String[]{permissionID},true,false);
                    if( updatedPermissionObject != null ) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(workSpaceMemberAdapter != null) {
                                    workSpaceMemberAdapter.updatePermissionObject(updatedPermissionObject);
                                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole updatePermissionObject 1:"+updatedPermissionObject.getDisplayName()+":"+updatedPermissionObject.getRoleId(),this.getClass().getSimpleName(), 1);
                                }else {
                                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole workSpaceMemberAdapter Null 1------",this.getClass().getSimpleName(), 2);
                                }
                                    }
                        });
                    }else {
                        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole updatePermissionObject Null 1------",this.getClass().getSimpleName(), 2);
                    }
                    // An UPDATE_SHARE on the open workspace also reloads the workspace object,
                    // since the caller's own access may have changed.
                    if (pexCrossProductMessageResponse.getoPERATION().equalsIgnoreCase("UPDATE_SHARE") && mWorkspaceObject != null && mWorkspaceObject.getWorkspaceId().equalsIgnoreCase(pexCrossProductMessageResponse.getrESOURCEID())) {
                        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole permissionID 1:"+roleId +  ":" +permissionID,this.getClass().getSimpleName(), 1);
                        wmsUpdateCurrentTeamFolder(pexCrossProductMessageResponse);
                    }else {
                        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole permissionID 2:"+roleId +  ":" +permissionID,this.getClass().getSimpleName(), 2);
                    }
                } else if(pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedType().equalsIgnoreCase("workspaces")) {
                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole WORKSPACES MEMBERS------",this.getClass().getSimpleName(), 1);
                    String permissionID = pexCrossProductMessageResponse.getrESOURCEID() +  "-" +pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedTo();
                    int roleId = pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getRole();
                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole permissionID:"+roleId +  ":" +permissionID,this.getClass().getSimpleName(), 1);
                    DataBaseManager.getInstance().updateSingleIntRecord("table_permission","permission_role_id",roleId,"permission_id = ? ",new String[]{permissionID});
                    Permission updatedPermissionObject = PermissionsLoader.getPermissionsObject("permission_id = ? ",new String[]{permissionID},true,false);
                    if( updatedPermissionObject != null ) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(workSpaceMemberAdapter != null) {
                                    workSpaceMemberAdapter.updatePermissionObject(updatedPermissionObject);
                                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole updatePermissionObject 2:"+updatedPermissionObject.getDisplayName()+":"+updatedPermissionObject.getRoleId(),this.getClass().getSimpleName(), 1);
                                }else {
                                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole workSpaceMemberAdapter Null 2------",this.getClass().getSimpleName(), 2);
                                }
                            }
                        });
                    }else {
                        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole updatePermissionObject Null 2------",this.getClass().getSimpleName(), 1);
                    }
                }else if(pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedType().equalsIgnoreCase("workspace")) {
                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole WORKSPACE MEMBERS------", this.getClass().getSimpleName(), 1);
                    String permissionID = pexCrossProductMessageResponse.getrESOURCEID() + "-" + pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedTo();
                    int roleId = pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getRole();
                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole permissionID:" + roleId + ":" + permissionID, this.getClass().getSimpleName(), 1);
                    DataBaseManager.getInstance().updateSingleIntRecord("table_permission", "permission_role_id", roleId, "permission_id = ? ", new String[]{permissionID});
                    Permission updatedPermissionObject = PermissionsLoader.getPermissionsObject("permission_id = ? ", new String[]{permissionID}, true, false);
                    if (updatedPermissionObject != null) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (workSpaceMemberAdapter != null) {
                                    workSpaceMemberAdapter.updatePermissionObject(updatedPermissionObject);
                                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole updatePermissionObject 3:" + updatedPermissionObject.getDisplayName() + ":" + updatedPermissionObject.getRoleId(), this.getClass().getSimpleName(), 1);
                                } else {
                                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole workSpaceMemberAdapter Null 3------", this.getClass().getSimpleName(), 2);
                                }
                            }
                        });
                    } else {
                        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole updatePermissionObject Null 3------", this.getClass().getSimpleName(), 1);
                    }
                    // A change on the open workspace reloads its object, which resets
                    // workspaceUserRole through onSuccessAPIObject.
                    if (mWorkspaceObject != null && mWorkspaceObject.getWorkspaceId().equalsIgnoreCase(pexCrossProductMessageResponse.getrESOURCEID())) {
                        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                if (pexCrossProductMessageResponse.getrESOURCEID() != null) {
                                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment getWMSBatchFileFromServer Load WS API:" + pexCrossProductMessageResponse.getrESOURCEID(), this.getClass().getSimpleName(), 1);
                                    DocsSdkApiFetch.getWorkspaceObjectListener(pexCrossProductMessageResponse.getrESOURCEID(), WorkSpaceMembersFragment.this, Constants.TYPE_WORKSPACE_OBJECT, zTeamDriveAPIConnector);
                                } else {
                                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment getWMSBatchFileFromServer Permission NULL-----", this.getClass().getSimpleName(), 2);
                                }
                            }
                        });
                    }
                    }else {
                        // Matches members by shareTo and changes the in-memory object's role
                        // before handing it to the adapter on the main thread.
                        for (Permission permissionObject : workSpacePermissionList) {
                            if(pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedTo().equals(
                                    permissionObject.getShareTo())){
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                     public void run() {
                                        if(workSpaceMemberAdapter != null && permissionObject != null) {
                                            Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole ELSE Permission:"+permissionObject.getDisplayName()+":"+permissionObject.getRole(),this.getClass().getSimpleName(), 1);
                                            permissionObject.setRoleId(DocsUserRolesLoader.getWorkSpaceRoles(pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getRole()));
                                            workSpaceMemberAdapter.updatePermissionObject(permissionObject);
                                        }
                                    }
                                });
                            }else {
                                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole Else:"+pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedToName(),this.getClass().getSimpleName(), 2);
                            }
                        }
                    }
            }else {
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole pexMessage:"+pexCrossProductMessageResponse.getoPERATION(),this.getClass().getSimpleName(), 2);
            }
        }else {
            Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment changeTeamFolderRole pexMessage NULL-----",this.getClass().getSimpleName(), 2);
        }
    }

    /**
     * Reloads the workspace object. The reply comes back as TYPE_UPDATE_WORKSPACE_OBJECT.
     */
    private void wmsUpdateCurrentTeamFolder(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
        if(pexCrossProductMessageResponse == null ) {
            return;
        }
        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment wmsUpdateCurrentTeamFolder:"+pexCrossProductMessageResponse.getoPERATION(), this.getClass().getSimpleName(), 1);
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                if(pexCrossProductMessageResponse.getrESOURCEID() != null) {
                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment wmsUpdateCurrentTeamFolder Load WS API:" + pexCrossProductMessageResponse.getrESOURCEID(), this.getClass().getSimpleName(), 1);
                    DocsSdkApiFetch.getWorkspaceObjectListener(pexCrossProductMessageResponse.getrESOURCEID(),WorkSpaceMembersFragment.this, Constants.TYPE_UPDATE_WORKSPACE_OBJECT, zTeamDriveAPIConnector);
                }else {
                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment wmsUpdateCurrentTeamFolder Permission NULL-----",this.getClass().getSimpleName(), 2);
                }
            }
        });
    }

    /**
     * Applies a member removal pushed from the server. It first copies the adapter's list into
     * workSpacePermissionList so that both agree. A group row is deleted by its
     * "resource-sharedTo" permission id. When the removed member is the signed-in user, the row is
     * deleted and the open workspace is left. Other members are removed only from the adapter.
     */
    public void deleteTeamFolderMember(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
        if(pexCrossProductMessageResponse != null ) {
            if(workSpacePermissionList != null && workSpaceMemberAdapter != null && workSpaceMemberAdapter.getPermissionList()!=null) {
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment deleteTeamFolderMember workSpacePermissionList Size"+workSpacePermissionList.size()+":"+workSpaceMemberAdapter.getPermissionList().size(),this.getClass().getSimpleName(), 1);
                workSpacePermissionList.clear();
                workSpacePermissionList.addAll(workSpaceMemberAdapter.getPermissionList());
            }
            if (pexCrossProductMessageResponse.getaUDITINFO() != null && pexCrossProductMessageResponse.getaUDITINFO().getShareInfo() != null && pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedType().equalsIgnoreCase("groupmembers")) {
                String  permissionID = pexCrossProductMessageResponse.getrESOURCEID() + "-" + pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedTo();
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment deleteTeamFolderMember GROUP MEMBERS ID:"+permissionID,this.getClass().getSimpleName(), 1);
                Permission deletePermissionObject = PermissionsLoader.getPermissionsObject("permission_id = ? and resource_id = ? ",new String[]{permissionID,pexCrossProductMessageResponse.getrESOURCEID()},true,false);
                if(deletePermissionObject != null) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                         public void run() {
                            if(workSpaceMemberAdapter != null) {
                                workSpaceMemberAdapter.removePermissionObject(deletePermissionObject,94);
                                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment deleteTeamFolderMember GROUP MEMBERS Name:"+deletePermissionObject.getDisplayName()+":"+deletePermissionObject.getRole(),this.getClass().getSimpleName(), 1);
                            }else {
                                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment deleteTeamFolderMember GROUP MEMBERS Null------",this.getClass().getSimpleName(), 2);
                            }
                        }
                    });
                }else {
                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment deleteTeamFolderMember Permission Object  Null------",this.getClass().getSimpleName(), 2);
                }
                DataBaseManager.getInstance().deleteRecordUsingWhere("table_permission", "permission_id = ? and resource_id = ? ", new String[]{permissionID, pexCrossProductMessageResponse.getrESOURCEID()});
            }else if (pexCrossProductMessageResponse.getaUDITINFO() != null && pexCrossProductMessageResponse.getaUDITINFO().getShareInfo() != null) {
                if( pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedTo().equalsIgnoreCase(ZDocsUserPreference.instance.getUserZUID())) {
                    String permissionID = pexCrossProductMessageResponse.getrESOURCEID() + "-" + pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedTo();
                    Permission deletePermissionObject = PermissionsLoader.getPermissionsObject("permission_id = ? ", new String[]{permissionID}, true, false);
                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment deleteTeamFolderMember Current User1:" + pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedTo() + ":" + permissionID, this.getClass().getSimpleName(), 1);
                    DataBaseManager.getInstance().deleteRecordUsingWhere("table_permission", "permission_id = ? and resource_id = ? ",new String[]{permissionID, pexCrossProductMessageResponse.getrESOURCEID()});
                    if (deletePermissionObject != null) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            public void run() {
                                if (workSpaceMemberAdapter != null) {
                                    workSpaceMemberAdapter.removePermissionObject(deletePermissionObject, 94);
                                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment deleteTeamFolderMember Current User2:" + deletePermissionObject.getDisplayName() + ":" + deletePermissionObject.getRole(), this.getClass().getSimpleName(), 1);
                                    // Leaves only when the message is about the workspace on
                                    // screen.
                                    if (pexCrossProductMessageResponse.getrESOURCEID().equalsIgnoreCase(mWorkspaceObject.getWorkspaceId())) {
                                        leaveCurrentWorkspace();
                                    }
                                } else {
                                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment deleteTeamFolderMember Current User Null------", this.getClass().getSimpleName(), 2);
                                }
                            }
                        });
                    } else {
                        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment deleteTeamFolderMember Permission Object  Null------", this.getClass().getSimpleName(), 2);
                    }
                }else {
                    for (Permission permissionObject : workSpacePermissionList) {
                        if (pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedTo().equals(permissionObject.getShareTo())) {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    if (workSpaceMemberAdapter != null && permissionObject != null) {
                                        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment deleteTeamFolderMember MEMBERS Name:" + permissionObject.getDisplayName() + ":" + permissionObject.getRole(), this.getClass().getSimpleName(), 1);
                                        workSpaceMemberAdapter.removePermissionObject(permissionObject, 94);
                                    }
                                }
                            });
                        }
                    }
                }
            }else {
                Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment deleteTeamFolderMember ELSE-----",this.getClass().getSimpleName(), 2);
            }
        }else {
            Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment deleteTeamFolderMember pexMessage NULL-----",this.getClass().getSimpleName(), 2);
        }

    }

    /**
     * Needs another workspace under the current organization or team id. Only a MainActivity host
     * is told to switch, and it then goes back. With no other workspace, nothing happens beyond a
     * log.
     */
    private void leaveCurrentWorkspace() {
        if(mWorkspaceObject != null) {
            Workspace workspaceObj = WorkSpaceLoader.getFirstAvailableWorkspace(getRequiredID());
            if(workspaceObj != null) {
                if(mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).onRemoveTeamFolder(mWorkspaceObject, workspaceObj);
                    mActivity.onBackPressed();
                }
            }else {
                Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment leaveCurrentWorkspace NULL-----",this.getClass().getSimpleName(), 2);
            }
        }else {
            Logger.INSTANCE.print("-------Check WorkSpaceMembersFragment leaveCurrentWorkspace Workspace Object NULL-----",this.getClass().getSimpleName(), 2);
        }
    }

    /**
     * Reacts to a push about added members. Only the first parent entry is checked, and only the
     * open workspace is reloaded, with the push reload type. Offline, a toast is shown instead.
     */
    public void addTeamFolderMembers(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
        if( pexCrossProductMessageResponse.getPexParentInfo() == null ) {
            return;
        }
        PexParentInfo pexParentInfo = pexCrossProductMessageResponse.getPexParentInfo().get(0);
        Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment addTeamFolderMembers getLibraryId:"+pexParentInfo.getLibraryId(), this.getClass().getSimpleName(), 1);
        if(mWorkspaceObject != null && mWorkspaceObject.getWorkspaceId().equals(pexParentInfo.getLibraryId())) {
            if(NetworkUtil.isOnline()) {
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        DocsSdkApiFetch.getWorkspacePermission(mWorkspaceObject, WorkSpaceMembersFragment.this, Constants.TYPE_WMS_WORKSPACE_PERMISSIONS, zTeamDriveAPIConnector, 2);
                    }
                });
            }else {
                DisplayUtils.showToast(this.getCurrentActivityContext(), this.getCurrentActivityContext().getString(R.string.check_internet_connection));
            }

        }
    }

    /**
     * Only the back key's release is consumed. It closes the role popup, the add panel and the
     * keyboard. Other keys and the key press itself pass through.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
       if (event.getAction() == KeyEvent.ACTION_UP) {
           switch (keyCode) {
               case KeyEvent.KEYCODE_BACK:
                   closeRolePopupWindow();
                   Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment setOnKeyListener KEYCODE_BACK--------", this.getClass().getSimpleName(),  1);
                   return true;
           }
       }
        return false;
    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    @Override
    public void onChipSelected(Object o) {

    }

    /**
     * Finds the chip by object identity rather than equals, and removes the first match only.
     */
    @Override
    public void onDeleteIconClicked(Object removeObj) {
        if(memberChips != null) {
            List<Object> currentSelectedList = memberChips.getAllObjects();
            for(int i=0; i<currentSelectedList.size();i++) {
                if(currentSelectedList.get(i) == removeObj) {
                    Logger.INSTANCE.print("-----Check WorkSpaceMembersFragment onDeleteIconClicked:"+i,this.getClass().getSimpleName(), 1);
                    memberChips.removeItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Empties the picked list first, then the chips and the typed text. The chips view removal
     * events then find nothing left to remove from addedObjectList.
     */
    public void clearChipsField() {
        Logger.INSTANCE.print("clearChipsField() called",this.getClass().getSimpleName());
        addedObjectList.clear();
        if(memberChips != null) {
            memberChips.clearLastChip();
            memberChips.clearAllChips();
            if(memberChips.autoComplete != null) {
                memberChips.autoComplete.getText().clear();
                memberChips.autoComplete.clearFocus();
            }
        }
    }

    @Override
    public void onChipViewClicked() {


    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onNetWorkStatus(boolean isNetworkConnected) {

    }
}
