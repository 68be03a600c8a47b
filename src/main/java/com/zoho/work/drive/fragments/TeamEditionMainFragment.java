/*
 * Drives the main screen for one team workspace: a toolbar with the workspace name, the user's
 * role and a private marker, a two-page ViewPager holding a FolderTabFragment and an
 * UnreadTabFragment, a floating action button that opens a FabBottomSheet, and a custom overflow
 * popup. The current workspace is kept in mWorkspaceObject, mWorkspaceID and mWorkspaceUserRole,
 * and most actions find the current tab through fragmentsList.get(viewPager.getCurrentItem()), so
 * list order must match page order. API results come back through the IDocsApiResponseListener
 * callbacks keyed by integer action ids, and they update the toolbar, the local loaders and the
 * tabs. Sync messages arrive in wmsPexCrossProductMessage, which builds a set of listeners, hands
 * them to DocsWMSDbUpdateUtil and then passes it the message. Menu, FAB and sync handlers use the
 * toolbar views, pager and FAB that onViewCreated sets up, so they depend on the view having been
 * created first.
 */
package com.zoho.work.drive.fragments;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.AppSnippet;
import com.zoho.work.drive.R;
import com.zoho.work.drive.wmssync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.DocsViewPagerAdapter;
import com.zoho.work.drive.bottomsheets.SortByBottomSheet;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsMultiSelectionMenuListener;
import com.zoho.work.drive.interfaces.IFilesViewPreferenceListener;
import com.zoho.work.drive.interfaces.ISortByListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IWorkSpaceObjectListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.OnTeamFabShowListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.interfaces.OnTeamFolderJoinListener;
import com.zoho.work.drive.model.SortByModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DocsRoleUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.zanalytics.ZAnalytics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import android.content.DialogInterface;
import android.view.MenuInflater;
import androidx.fragment.app.FragmentTransaction;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.WorkDriveBottomSheet;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.module.search.SearchActivity;
import com.zoho.work.drive.view.ZSpanBuilder;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.utils.BundleUtils;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DownloadUtils;
import java.io.Serializable;
import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.components.ZohoSheetUtils;
import com.zoho.work.drive.components.ZohoShowUtils;
import com.zoho.work.drive.components.ZohoWriterUtils;
import com.zoho.work.drive.fcm.FCMApiListener;
import com.zoho.work.drive.fcm.FCMAsyncTask;
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.scanner.CameraViewActivity;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.IntentFilter;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.api.ZDocsUploads;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.GroupsLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.model.WDSearchFilterModel;
import com.zoho.work.drive.upload.UploadDetail;
import io.reactivex.disposables.Disposable;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.interfaces.OnFetchBatchFileListener;
import com.zoho.work.drive.interfaces.OnGroupsWMSActionsListener;
import com.zoho.work.drive.interfaces.OnResourceAddedListener;
import com.zoho.work.drive.interfaces.OnResourceRemoveListener;
import com.zoho.work.drive.interfaces.OnTeamFolderMemberActionListener;
import com.zoho.work.drive.interfaces.OnUpdateUIListener;
import com.zoho.work.drive.interfaces.OnWorkDriveSettingsListener;
import com.zoho.work.drive.interfaces.OnWorkSpaceAddedListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexParentInfo;
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.model.wms.crossproductmessages.UnreadResourceJSONS;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.zoho.work.drive.adapters.TeamEditionPopupMenuAdapter;
import com.zoho.work.drive.interfaces.TeamEditionMenuItemClickListener;
import com.zoho.work.drive.model.TeamEditionMenuItem;
import java.util.Locale;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;

/**
 * Team edition main fragment: it sets up the toolbar, the tab pager with its folder
 * and unread tabs, the join-team-folder snackbar, the floating action button and the
 * sort and WMS hooks.
 */
public class TeamEditionMainFragment extends BaseFragment implements View.OnClickListener, FabBottomSheet.IDocsFloatingActionsButton, IDocsMultiSelectionMenuListener, IDocsApiResponseListener, DocsWMSSyncManager.DocsWMSListener, IFilesViewPreferenceListener, IWorkSpaceObjectListener, IWDBottomSheetListener, IActivityAttachListener {

    /**
     * Receives view-mode switches and rebuilt query criteria for the tabs. It is set through
     * setiActivityFragMenuListener, and the sort, filter and view-mode paths call it directly, so
     * it has to be set before any of those actions run.
     */
    private IActivityFragMenuListener iActivityFragMenuListener;
    public Toolbar mToolbar;
    private RelativeLayout mToolbarTitleLayout;
    private ImageView mToolbarPrivateImage;
    private HeaderTextView mToolbarTitle;
    private TextView mToolbarSubTitle;
    private HeaderTextView mToolbarSelectionCount;
    private CoordinatorLayout parentView;
    /**
     * Cached from onCreateOptionsMenu, so these stay null until the toolbar menu has been
     * inflated; the methods that toggle them check for null first, and the favourite pair is
     * switched by checkFavouriteMenu.
     */
    private MenuItem menuSearch, menuFavouriteOption, menuRemoveFavouriteOption, menuShareSubFolder;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Public so the FAB sheet can reach it through getFloatingActionsButton; its visibility is
     * recomputed by showFloatingActionButton, resetFABView, the scroll listener and
     * isMultiSelectionMenuChange, each with its own rule.
     */
    public FloatingActionButton floatingActionButton;
    //Member fragments for MainView
    private FolderTabFragment folderTabFragment;
    private UnreadTabFragment unreadTabFragment;
    //Adapter for tab items
    public DocsViewPagerAdapter viewPagerAdapter;
    //Holder for Tab Fragments
    public ArrayList<BaseFragment> fragmentsList = new ArrayList<>();
    /**
     * The role name for the current workspace, read from the roles table or from DocsRoleUtils,
     * and shown localized in the toolbar subtitle.
     */
    private String mWorkspaceUserPermission = null;
    private ViewPager docsViewPager;
    /**
     * The workspace this screen shows; null until setupViewPagerAdapter reads it from the database
     * or a caller pushes one in. Join, leave, FAB and menu rules all read it.
     */
    public Workspace mWorkspaceObject = null;
    private String mWorkspaceID;
    /**
     * Stays -1 until a workspace or the stored preference supplies a role id. The popup menu, the
     * share-subfolder item and the leave dialog compare it with role ids 1, 2, 5 and 6.
     */
    private int mWorkspaceUserRole = -1;
    /**
     * Two selection indices kept together: [0] is the filter position in
     * team_folder_filter_by_array and [1] the sort position in sort_by_array. Both start at 0, and
     * the preference mappers and dialogs overwrite them.
     */
    private int[] dialogSelectedPos = {0, 0};
    /**
     * Set in onViewCreated by casting the host activity, so it is null before the view exists;
     * many paths fall back to getActivity when it is null.
     */
    private MainActivity mMainActivity;
    private NavigationActionListener navigationActionListener;
    /**
     * Created once per view in initJoinTeamFolderOption; showJoinFolderOption shows or dismisses
     * it depending on whether the user has joined the workspace.
     */
    private Snackbar joinTeamFoldersSnackbar;
    private OnTeamFolderJoinListener onTeamFolderJoinListener;
    private OnCreateShortcutListener onCreateShortcutListener;
    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;
    /**
     * Set from the tab's selection callback; when true, the popup leaves out move, copy, trash and
     * share for roles 1 and 2.
     */
    private boolean mIsFileDraftSelected = false;
    private FabBottomSheet newDocBottomSheet;
    private Menu docsTeamEditionMenu = null;
    private AlertDialogBuilder alertDialogBuilder;
    /**
     * Cached permissions of the current workspace. The leave dialog counts the role-1 entries in
     * it, and API action ids 28 and 119 refill it.
     */
    private List<Permission> mPermissionList = new ArrayList<>();
    /**
     * Sort direction shared by the sort sheet, the chooser dialog and doChangesToList, which turns
     * it into "asc" or "desc".
     */
    private boolean isOrderByAscending = false;
    private boolean isMultiSelectMenu;
    /**
     * Number of selected items reported by the tab; -1 means nothing is selected. allowBackPressed
     * clears the selection first when this is above 0.
     */
    public int multiSelectMenuCount = -1;
    private IActivityAttachListener onAttachListener;
    /**
     * The folder the folder tab is currently in, or null at its root; onCreateOptionsMenu needs it
     * to be non-null before it shows the share-subfolder item.
     */
    private Files mCurrentSubFolderFiles;
    /**
     * Mirrors dialogSelectedPos[0] for filter picks; clearCurrentFilters resets it to 0.
     */
    private int filterByPosition = 0;
    /**
     * Kept so onPopulateView can look the toolbar views up again when they are missing.
     */
    private View mView = null;
    //Notifies the fragment when an upload has finished
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered in checkCameraPermission for the upload service action. Broadcasts
            // without extras are ignored, and every broadcast reaches uploadFinished with isSucess
            // false, together with the file name and the resource and parent ids.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String fileName = extras.getString("FileName");
                String resourceId = extras.getString("resource_id");
                String parentId = extras.getString("parent_id");
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment BroadcastReceiver filename:" + fileName + ":" + resourceId + ":" + parentId);
                uploadFinished(fileName, resourceId, parentId, false);
            }
        }
    };
    /**
     * The last filter chosen in the filter sheet; showFilterBottomSheet passes it back in so the
     * sheet opens with that filter selected.
     */
    private Object mSelectedFilterObject = null;


    /**
     * Registers this fragment with the shared DocsWMSSyncManager only for a signed-in user, so
     * sync messages reach wmsPexCrossProductMessage. The host context must implement
     * IActivityAttachListener or the cast throws ClassCastException; that reference is later
     * handed to ZDocsUploads for camera uploads.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        onAttachListener = (IActivityAttachListener) context;
        if (IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment WMS added------");
            DocsWMSSyncManager wmsSyncManager = DocsWMSSyncManager.getWMSSyncManager();
            wmsSyncManager.addWMSListener(this);
        }
    }

    /**
     * Undoes the registration from onAttach; it uses the same signed-in check as onAttach, so
     * removal is skipped when the user is no longer signed in.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment WMS Removed------");
            DocsWMSSyncManager wmsSyncManager = DocsWMSSyncManager.getWMSSyncManager();
            wmsSyncManager.removeWMSListener(this);
        }
    }

    /**
     * Only logs the new state; actions that need a connection call NetworkUtil.isOnline themselves
     * at the moment they run.
     */
    @Override
    public void onNetWorkStatus(boolean isNetworkAvailable) {
        if (isNetworkAvailable) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onNetWorkStatus true-----");
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onNetWorkStatus false----");
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // On each resume of a signed-in session the sync listeners are reset so that this fragment
        // is the one receiving messages.
        if (IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResume------");
            initWMSListener();
        }
    }

    /**
     * Removes every listener from the shared DocsWMSSyncManager before adding this one, so after
     * this call this fragment is the only registered receiver, even if another screen added a
     * listener while this one was paused.
     */
    private void initWMSListener() {
        DocsWMSSyncManager wmsSyncManager = DocsWMSSyncManager.getWMSSyncManager();
        wmsSyncManager.removeAllWMSListener();
        wmsSyncManager.addWMSListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so folderTabFragment and
        // unreadTabFragment survive and setupViewPagerAdapter reuses them through its null checks
        // instead of creating new tabs.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        // Opts into the options-menu callbacks so onCreateOptionsMenu, onPrepareOptionsMenu and
        // onOptionsItemSelected fire; the analytics screen started above is ended in
        // onDestroyView.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.team_fragment_main_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Setup order matters: the toolbar comes first because setupViewPagerAdapter writes the
        // title through setToolBarTXT, then the pager and tabs, then the FAB, which reads
        // fragmentsList, then the snackbar, which showJoinFolderOption needs, and last the FAB
        // sheet, which reads the current tab.
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        mMainActivity = (MainActivity) getActivity();
        initToolbar(view);//Add Toolbar
        tabLayout = view.findViewById(R.id.main_tab_view);
        // Starts from an empty list on each view creation. The retained instance keeps its tab
        // fragments and setupViewPagerAdapter appends them again, so without this reset the pager
        // would get duplicate pages.
        fragmentsList = new ArrayList<>();
        parentView = view.findViewById(R.id.parent_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        // Tab titles come from team_drive_tab_array, whose first two entries label the folder tab
        // and the unread tab; the workspace tag selects the branch that creates both tabs.
        setupViewPagerAdapter(Arrays.asList(getResources().getStringArray(R.array.team_drive_tab_array)), getResources().getString(R.string.tag_workspace_fragment));

        // The offline snackbar is only a notice; the screen still builds from local data.
        if (!NetworkUtil.isOnline() && getContext() != null) {
            AppSnippet.INSTANCE.showNoInternetSnackBar(viewPager, getContext());
        }
        floatingActionButton = view.findViewById(R.id.main_fab_container);
        floatingActionButton.setOnClickListener(this);
        // The pager starts on page 0, so the FAB follows the first-tab rule in
        // showFloatingActionButton.
        showFloatingActionButton(0);

        String emailID = ZDocsUserPreference.instance.getUserEmailID();
        // Analytics user data is set only when there is a non-empty e-mail and a live activity.
        // Any exception from the analytics call is logged and does not stop setup, and the consent
        // callbacks only log the choice.
        if (emailID != null && !TextUtils.isEmpty(emailID) && mMainActivity != null && !mMainActivity.isFinishing()) {
            try {

                ZAnalytics.getUserInstance()
                        .setEmailId(emailID)
                        .setUser(mMainActivity, 0, new ZAnalytics.UserConsentInterface() {
                            @Override
                            public void includePersonalData() {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onViewCreated ZAnalytics includePersonalData-------");
                            }

                            @Override
                            public void shareAnonymously() {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onViewCreated ZAnalytics shareAnonymously-------");
                            }

                            @Override
                            public void dontSend() {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onViewCreated ZAnalytics Don't Send-------");
                            }
                        });

            } catch (Exception ex) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onViewCreated ZAnalytics Exception:" + ex.toString());
            }
        }

        // initJoinTeamFolderOption must run first, because showJoinFolderOption calls show or
        // dismiss on the snackbar it builds.
        initJoinTeamFolderOption();
        showJoinFolderOption();
        initBottomSheet();

    }


    /**
     * Opens the sort sheet with the current sort index dialogSelectedPos[1] and the current order
     * selected. A pick stores the new index and order, then rebuilds the query with the filter
     * label still at dialogSelectedPos[0] and the sheet's sort name, and asks for the loader.
     * Example: with filter index 2 and a pick at position 0, doChangesToList gets the third filter
     * label and the chosen sort name.
     */
    private void callSortByBottomSheet() {
        SortByBottomSheet sortByBottomSheet = new SortByBottomSheet(dialogSelectedPos[1], isOrderByAscending, getResources().getStringArray(R.array.sort_by_array));
        sortByBottomSheet.setISortByClickListener(new ISortByListener<SortByModel>() {
            @Override
            public void onSortByItemClicked(int position, SortByModel sortBymodel) {
                dialogSelectedPos[1] = position;
                isOrderByAscending = sortBymodel.isAscending();
                String label = getResources().getStringArray(R.array.team_folder_filter_by_array)[dialogSelectedPos[0]];
                doChangesToList(label, sortBymodel.getMSortByName(), true);
            }
        });
        sortByBottomSheet.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));

    }

    /**
     * Shows the join snackbar only when a workspace is loaded and the user has not joined it; a
     * null workspace dismisses it. It runs again after each menu rebuild and on each onShow from
     * the folder tab, so the bar follows membership changes.
     */
    private void showJoinFolderOption() {
        if (mWorkspaceObject != null && !mWorkspaceObject.getIsPartof()) {
            joinTeamFoldersSnackbar.show();
        } else {
            joinTeamFoldersSnackbar.dismiss();
        }
    }

    /**
     * Builds the indefinite join snackbar once per view. Its action hands the current workspace to
     * onTeamFolderJoinListener when one is set and does nothing otherwise. The text is forced
     * white and the action uses the accent colour read through mMainActivity, so the activity must
     * already be assigned.
     */
    private void initJoinTeamFolderOption() {

        joinTeamFoldersSnackbar = Snackbar.make(parentView, getResources().getString(R.string.join_team_folder), BaseTransientBottomBar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.browse_join), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (onTeamFolderJoinListener != null) {
                            onTeamFolderJoinListener.onTeamFolderJoin(mWorkspaceObject);
                        }

                    }
                });
        joinTeamFoldersSnackbar.setActionTextColor(mMainActivity.getResources().getColor(R.color.colorAccent));

        View snackbarView = joinTeamFoldersSnackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        // The toolbar subtitle is hidden while the snackbar is on screen and comes back whenever
        // the snackbar is dismissed, for any reason.
        joinTeamFoldersSnackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                mToolbarSubTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShown(Snackbar sb) {
                mToolbarSubTitle.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Fired by the overflow popup's shortcut item; set through setOnCreateShortcutListener, and
     * the item does nothing while it is unset.
     */
    public interface OnCreateShortcutListener {
        void onCreateShortcut();
    }


    /**
     * Refreshes the toolbar on the UI thread from a workspace pushed by a sync update, but only
     * when it is the preferred workspace stored in ZDocsPreference, so updates for other
     * workspaces leave the toolbar alone. The subtitle is the role id mapped by DocsRoleUtils and
     * then localized, and a ManageWorkspaceFragment occupying main_fragment also gets the updated
     * workspace.
     */
    public void updateToolBar(final Workspace mWorkSpaceObject) {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWorkSpaceObject != null && mWorkSpaceObject.getWorkspaceId().equals(ZDocsPreference.instance.getPreferredWorkSpaceID())) {

                    mToolbarTitle.setText(mWorkSpaceObject.name);
                    mToolbarSubTitle.setText(getTeamFolderRoleLocalization(DocsRoleUtils.getWorkSpaceUserRoles(getContext(), mWorkSpaceObject.getRoleId().intValue())));

                    if (mWorkSpaceObject.isPublicWithinTeam) {
                        mToolbarPrivateImage.setVisibility(View.GONE);
                    } else {
                        mToolbarPrivateImage.setVisibility(View.VISIBLE);
                    }

                    Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.main_fragment);
                    if (mFragment instanceof ManageWorkspaceFragment) {
                        ((ManageWorkspaceFragment) mFragment).updateWorkSpace(mWorkSpaceObject);
                    }

                }

            }
        });
    }

    /**
     * Creates the pager adapter and tab fragments for tag tid. It reloads the preferred workspace
     * from the database and writes the toolbar; for the workspace tag it builds or reuses the
     * folder and unread tabs and wires this fragment in as their menu, preference and workspace
     * listener. Tabs are added in fragmentsList order with titles from tabList, so tabList needs
     * at least as many entries. The personal tag only closes the drawer and adds no tabs.
     */
    private void setupViewPagerAdapter(List<String> tabList, String tid) {
        viewPagerAdapter = new DocsViewPagerAdapter(getChildFragmentManager(), getActivity());
        mWorkspaceID = ZDocsPreference.instance.getPreferredWorkSpaceID();

        if (mWorkspaceID != null) {
            // With no preferred workspace id, mWorkspaceObject keeps its old value, and
            // setToolBarTXT falls back to the stored preference values when it is null.
            mWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{mWorkspaceID});
        }

        setToolBarTXT(mWorkspaceObject);

        if (tid.equalsIgnoreCase(getString(R.string.tag_workspace_fragment))) {
            if (folderTabFragment == null) {
                // Both branches build the tab from getBundleToPass with the first title and the
                // workspace id. When this fragment has arguments, setArguments then replaces that
                // bundle, so the caller's arguments win.
                if (getArguments() != null) {
                    folderTabFragment = FolderTabFragment.newInstance(getBundleToPass(tabList.get(0), false, mWorkspaceID, null, -1));
                    folderTabFragment.setArguments(getArguments());

                } else {
                    folderTabFragment = FolderTabFragment.newInstance(getBundleToPass(tabList.get(0), false, mWorkspaceID, null, -1));
                }
                folderTabFragment.onMultiSelectionMenuListener(this);
                folderTabFragment.onFilePreferenceListener(this);
            }
            // Hides the FAB while the folder list scrolls down (dy > 0). Scrolling up shows it
            // again only for roles allowed by isShowFabView, and a dy of 0 leaves it unchanged.
            RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (floatingActionButton != null) {
                        if (dy < 0) {
                            if (isShowFabView(mWorkspaceObject)) {
                                floatingActionButton.show();
                            } else {
                                floatingActionButton.hide();
                            }
                        } else if (dy > 0) {
                            floatingActionButton.hide();
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            };
            folderTabFragment.setScrollingListener(onScrollListener);

            // The folder tab calls this with the membership flag. The FAB is hidden only when the
            // user has not joined and the role does not allow it, and is shown otherwise; the join
            // snackbar is re-checked on every call.
            OnTeamFabShowListener onTeamFabShowListener = new OnTeamFabShowListener() {
                @Override
                public void onShow(boolean isPart) {
                    if (!isPart && !isShowFabView(mWorkspaceObject)) {
                        floatingActionButton.hide();
                        floatingActionButton.clearAnimation();
                    } else {
                        floatingActionButton.show();
                    }
                    showJoinFolderOption();

                }
            };
            folderTabFragment.setOnJoinTeamFolderListener(onTeamFabShowListener);


            // Order matters: the folder tab goes in at index 0 and the unread tab at index 1,
            // matching the page positions used across this class.
            fragmentsList.add(folderTabFragment);

            if (unreadTabFragment == null) {
                unreadTabFragment = UnreadTabFragment.newInstance(getBundleToPass(tabList.get(1), false, mWorkspaceID, null, -1));
                unreadTabFragment.onMultiSelectionMenuListener(this);
                unreadTabFragment.onUnreadWorkSpaceObjectListener(this);

            }
            fragmentsList.add(unreadTabFragment);

        } else if (tid.equalsIgnoreCase(getString(R.string.tag_personal_fragment))) {


            MainActivity mainActivity = ((MainActivity) getActivity());
            if (mainActivity != null) {
                mainActivity.mDrawerLayout.closeDrawers();
            }
        }

        // Each fragment gets the title at the same index, so page i is labelled tabList.get(i).
        for (int i = 0; i < fragmentsList.size(); i++) {
            viewPagerAdapter.addFragment(fragmentsList.get(i), tabList.get(i));
        }

        if (getView() != null) {
            docsViewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        }

        // docsViewPager and viewPager both resolve R.id.viewpager. The adapter and page listener
        // are attached through docsViewPager, while the tab layout, offscreen limit and page
        // lookups use viewPager.
        docsViewPager.setAdapter(viewPagerAdapter);

        try {
            // A failure while linking the tabs is printed and does not stop setup.
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A limit of 1 keeps one page on each side of the current page alive, so with two tabs
        // both stay created while switching.
        viewPager.setOffscreenPageLimit(1);

        viewPagerAdapter.notifyDataSetChanged();

        docsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                showFloatingActionButton(position);
                if (folderTabFragment != null && folderTabFragment.mWorkDriveListAdapter != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check TeamEditionMainFragment ViewPager onPageSelected1:" + position + ":" + folderTabFragment.mWorkDriveListAdapter.getSelectedItemCount());
                    if (folderTabFragment.mWorkDriveListAdapter.getSelectedItemCount() > 0) {
                        folderTabFragment.mWorkDriveListAdapter.clearSelections();
                        if (folderTabFragment.folderNavigationListID.size() > 0 && menuShareSubFolder != null) {
                            menuShareSubFolder.setVisible(true);
                        }
                    }
                }
                isMultiSelectMenu = false;
                if (unreadTabFragment != null && unreadTabFragment.mUnreadListAdapter != null) {
                    if (position == 1) {
                        unreadTabFragment.startUnreadTabDBLoader();
                    }
                    if (unreadTabFragment.mUnreadListAdapter != null && unreadTabFragment.mUnreadListAdapter.getSelectedItemCount() > 0) {
                        unreadTabFragment.removeSelectedItems();
                    }
                }
            }


            // Recomputes the FAB for the current page on every scroll state change, which also
            // covers swipes that end back on the starting page.
            @Override
            public void onPageScrollStateChanged(int state) {
                showFloatingActionButton(docsViewPager.getCurrentItem());
            }
        });
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Ends the analytics screen started in onCreateView, then unregisters the upload receiver
        // from the activity that checkCameraPermission registered it with.
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        if (mMainActivity != null) {
            try {
                mMainActivity.unregisterReceiver(uploadReceiver);
            } catch (IllegalArgumentException e) {
                // The receiver is registered only after a camera upload starts, so it may be absent.
            }
        }
    }

    /**
     * Builds a tab's argument bundle. The title is always set; workspace_id and id only when
     * non-null; item_type only when positive, so -1 leaves it out. When the current workspace has
     * a sort preference, the workspace itself is added and is_created_time tells whether it sorts
     * by created_time; otherwise is_created_time is false. Example: title, workspace "w1", null
     * folder, type -1 and a name-sorted workspace give title, workspace_id, workspace_object and
     * is_created_time false.
     */
    public Bundle getBundleToPass(String destFolderTitile, boolean isAddToList, String folderNavigationListID,
                                  String folderId, int folderResourceType) {
        Bundle bundle = new Bundle();
        bundle.putString("title", destFolderTitile);

        if (folderNavigationListID != null) {
            bundle.putString("workspace_id", folderNavigationListID);
        }

        if (folderId != null) {
            bundle.putString("id", folderId);
        }
        if (folderResourceType > 0) {
            bundle.putInt("item_type", folderResourceType);
        }

        if (mWorkspaceObject != null && mWorkspaceObject.getViewPref().getSortBy() != null) {
            bundle.putSerializable("workspace_object", mWorkspaceObject);
            if (mWorkspaceObject.getViewPref().getSortBy().equalsIgnoreCase("created_time")) {
                bundle.putBoolean("is_created_time", true);
            } else {
                bundle.putBoolean("is_created_time", false);
            }
        } else {
            bundle.putBoolean("is_created_time", false);
        }
        return bundle;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops items from earlier inflations piling up each time the menu is
        // recreated.
        menu.clear();
        inflater.inflate(R.menu.docs_main_menu, menu);
        docsTeamEditionMenu = menu;
        // Starts in the normal, non-selection group; visibleNormalMenuItem also recomputes
        // share-subfolder, but that item is only looked up on the next lines, so its visibility is
        // set again below.
        visibleNormalMenu();


        menuSearch = menu.findItem(R.id.action_search);
        menuShareSubFolder = menu.findItem(R.id.share_sub_folder_menu);
        // Share-subfolder is hidden on the unread page. On the folder page it shows only inside a
        // subfolder, and only for workspace roles 1 or 2.
        if (docsViewPager != null && docsViewPager.getCurrentItem() == 1) {
            menuShareSubFolder.setVisible(false);
        } else {
            if (mCurrentSubFolderFiles != null) {
                if (mWorkspaceUserRole == 1 || mWorkspaceUserRole == 2) {
                    menuShareSubFolder.setVisible(true);
                } else {
                    menuShareSubFolder.setVisible(false);
                }
            } else {
                menuShareSubFolder.setVisible(false);
            }
        }


        menuFavouriteOption = menu.findItem(R.id.docs_multi_favourite_action);
        menuRemoveFavouriteOption = menu.findItem(R.id.docs_multi_remove_favourite_action);

        // The join snackbar is re-checked after every menu rebuild, as its visibility may have
        // changed since the last one.
        super.onCreateOptionsMenu(menu, inflater);
        showJoinFolderOption();
    }

    /**
     * Dispatches toolbar and overflow actions by item id; after any branch the result of super is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The drawer opens through navigationActionListener, which must have been set with
                // setNavigationActionListener.
                navigationActionListener.onDrawerOpen();
                break;
            case R.id.action_sort_by:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check " +
                        "TeamEditionMainFragment onOptionsItemSelected action_sort_by:" +
                        dialogSelectedPos[0] + ":" + dialogSelectedPos[1]);
                callSortByBottomSheet();
                break;
            case R.id.action_filter_by:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected action_filter_by:" +
                        dialogSelectedPos[0] + ":" + dialogSelectedPos[1]);
                // The chooser lists team_folder_filter_by_array with dialogSelectedPos[0]
                // selected; its clicks are handled in showChooserAlertDialog under the filter
                // header.
                showChooserAlertDialog(mMainActivity, getResources().getStringArray(R.array.team_folder_filter_by_array), getResources().getStringArray(R.array.team_folder_filter_by_array), getResources().getStringArray(R.array.sort_by_array), R.string.filter_dialog_header, dialogSelectedPos[0]);
                break;
            case R.id.action_manage_workspace:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check " +
                        "TeamEditionMainFragment onOptionsItemSelected action_manage_workspace------");
                // Any active file filter in the folder tab is dropped before the manage screen
                // replaces this fragment, and the transaction goes on the back stack so back
                // returns here.
                clearCurrentFilters();

                Bundle manageArgs = new Bundle();
                manageArgs.putString("workspace_id", mWorkspaceID);
                ManageWorkspaceFragment manageWorkspaceFragment = new ManageWorkspaceFragment();
                manageWorkspaceFragment.setArguments(manageArgs);
                manageWorkspaceFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
                FragmentTransaction mfragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                mfragmentTransaction.replace(R.id.main_fragment, manageWorkspaceFragment);
                mfragmentTransaction.addToBackStack(manageWorkspaceFragment.getClass().getSimpleName());
                mfragmentTransaction.commit();

                break;
            case R.id.action_switch_view_mode:
                // toggle between the two view modes (4000 and 4001)
                int prefViewMode = ZDocsPreference.instance.getPreferredViewMode();
                // Flips the stored mode between 4000 and 4001; any value other than 4000 is
                // treated like 4001 and becomes 4000.
                if (prefViewMode == 4000) {
                    ZDocsPreference.instance.saveViewModePreference(4001);
                    prefViewMode = 4001;
                } else {
                    ZDocsPreference.instance.saveViewModePreference(4000);
                    prefViewMode = 4000;
                }
                // Selections on the unread tab are removed before its layout switches. The current
                // tab is switched first, then every tab in fragmentsList gets the same mode, each
                // call also telling iActivityFragMenuListener.
                Fragment fragment = fragmentsList.get(viewPager.getCurrentItem());
                if (fragment instanceof UnreadTabFragment && null != unreadTabFragment && null != unreadTabFragment.mUnreadListAdapter &&
                        unreadTabFragment.mUnreadListAdapter.getSelectedItemCount() > 0) {
                    unreadTabFragment.removeSelectedItems();
                }
                if (fragment instanceof FolderTabFragment) {
                    iActivityFragMenuListener.onSwitchViewMode(prefViewMode);
                    ((FolderTabFragment) fragment).onSwitchViewMode(prefViewMode);
                } else if (fragment instanceof UnreadTabFragment) {
                    iActivityFragMenuListener.onSwitchViewMode(prefViewMode);
                    ((UnreadTabFragment) fragment).onSwitchViewMode(prefViewMode);
                }

                for (BaseFragment baseFragment : fragmentsList) {
                    if (baseFragment != null) {
                        if (baseFragment instanceof FolderTabFragment) {
                            iActivityFragMenuListener.onSwitchViewMode(prefViewMode);
                            ((FolderTabFragment) baseFragment).onSwitchViewMode(prefViewMode);
                        } else if (baseFragment instanceof UnreadTabFragment) {
                            iActivityFragMenuListener.onSwitchViewMode(prefViewMode);
                            ((UnreadTabFragment) baseFragment).onSwitchViewMode(prefViewMode);
                        }
                    }
                }

                break;
            // Search is started from the activity with request code 101, so its result goes to
            // MainActivity, not to this fragment's onActivityResult.
            case R.id.action_search:
                Intent searchIntent = new Intent(mMainActivity, SearchActivity.class);
                mMainActivity.startActivityForResult(searchIntent, 101);
                mMainActivity.overridePendingTransition(R.anim.slide_slow_from_bottom, R.anim.stay);
                break;
            case R.id.docs_multi_download_action:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_download_action 1-----");
                menuActionEvents(R.id.docs_multi_download_action);
                break;

            case R.id.docs_multi_favourite_action:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_favourite_action-----");
                menuActionEvents(R.id.docs_multi_favourite_action);
                break;
            case R.id.docs_multi_remove_favourite_action:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_remove_favourite_action-----");
                menuActionEvents(R.id.docs_multi_remove_favourite_action);
                break;
            // Both overflow ids open the same popup, which chooses selection or normal items from
            // isMultiSelectMenu.
            case R.id.menu_more_option:
                initMenuPopup();
                break;
            case R.id.multi_select_menu_more_option:
                initMenuPopup();
                break;
            // Share-subfolder is forwarded only while the folder tab is visible.
            case R.id.share_sub_folder_menu:
                if (folderTabFragment != null && folderTabFragment.isVisible()) {
                    folderTabFragment.onShareSubFolderClicked();
                }
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected default------");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the file-type filter sheet with request id 1204 and the last chosen filter object
     * selected; the pick comes back in onBottomSheetItemClicked. The organisation type from user
     * preferences is passed to the sheet.
     */
    private void showFilterBottomSheet() {
        int organisationType = ZDocsUserPreference.instance.getOrganizationType();
        WorkDriveBottomSheet<Object> sheet = new WorkDriveBottomSheet<>(false,
                true,
                organisationType, 1204,
                1223, getResources().getString
                (R.string.search_file_type_filter),
                mSelectedFilterObject, null);
        sheet.setBottomSheetObjectClickListener(this);
        sheet.show(getFragmentManager(),
                getResources().getString(R.string.work_drive_app_name));
    }

    /**
     * Resets the stored filter index and removes file filtering in the folder tab;
     * dialogSelectedPos is left as it is.
     */
    private void clearCurrentFilters() {
        filterByPosition = 0;
        if (folderTabFragment != null) {
            folderTabFragment.removeFolderFileFiltering();
        }
    }

    /**
     * Shows the leave confirmation with the prepared message. Cancel does nothing, and OK calls
     * doLeaveTeamFolderAPI with the current workspace as it is at the moment of the tap.
     */
    private void leaveWorkSpaceDialog(ZSpanBuilder zspnbuldr) {
        LayoutInflater adbInflater = mMainActivity.getLayoutInflater();
        final View customView = adbInflater.inflate(R.layout.remove_user_alert_layout, null, false);
        final HeaderTextView messageTextView = customView.findViewById(R.id.alert_msg_txt);
        messageTextView.setText(zspnbuldr.build());
        new AlertDialogBuilder.ImplementDialog().init(mMainActivity).
                setView(customView)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doLeaveTeamFolderAPI(mWorkspaceObject);
            }
        }).show();
    }


    /**
     * Sends a leave request for the workspace under action id 61 after showing the folder tab
     * loader. The payload is a new Workspace carrying only isPartof false, and the target is named
     * by id. Success arrives in onSuccessAPIObject case 61; failures arrive in onApiException or
     * onSDKException case 61. A null workspace is only logged.
     */
    private void doLeaveTeamFolderAPI(Workspace workspaceObject) {
        if (workspaceObject != null) {
            showLoaderView();
            Workspace workspace = new Workspace();
            workspace.setIsPartof(false);
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    DocsSdkApiFetch.joinOrLeaveWorkspace(workspace, workspaceObject
                            .getWorkspaceId(), TeamEditionMainFragment.this, 61, connector);
                }
            });
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check " +
                    "TeamEditionMainFragment doLeaveTeamFolderAPI workspaceObject NULL-------");
        }

    }

    /**
     * Confirmation shown to role 1 members. When there are more than one role-1 member, OK leaves
     * through doLeaveTeamFolderAPI; with one or none, OK opens the manage screen in leave mode
     * through manageTeamFolder. The OK action first waits for a team drive connector, then
     * branches on the count.
     */
    private void changeAdminDialog(ZSpanBuilder zspnbuldr, int workspaceClientIds, final String workSpaceRoleId,
                                   final String adminRoleId, final int zuId) {
        LayoutInflater adbInflater = mMainActivity.getLayoutInflater();
        final View customView = adbInflater.inflate(R.layout.remove_user_alert_layout, null, false);
        final HeaderTextView messageTextView = customView.findViewById(R.id.alert_msg_txt);
        messageTextView.setText(zspnbuldr.build());
        new AlertDialogBuilder.ImplementDialog().init(mMainActivity).
                setView(customView)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        if (workspaceClientIds > 1) {
                            doLeaveTeamFolderAPI(mWorkspaceObject);
                        } else {
                            manageTeamFolder();
                        }
                    }
                });


            }
        }).show();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The favourite items are re-checked every time the menu is about to be shown.
        checkFavouriteMenu();
    }

    /**
     * Outside selection mode both favourite items are hidden. In selection mode exactly one shows:
     * remove-favourite when any selected file is already a favourite, add-favourite otherwise.
     * Example: two selected files, one a favourite, show only remove-favourite.
     */
    private void checkFavouriteMenu() {
        if (menuFavouriteOption != null && menuRemoveFavouriteOption != null) {
            if (!isMultiSelectMenu) {
                menuFavouriteOption.setVisible(false);
                menuRemoveFavouriteOption.setVisible(false);
            } else {
                if (isToShowFavouriteOption()) {
                    menuFavouriteOption.setVisible(false);
                    menuRemoveFavouriteOption.setVisible(true);

                } else {
                    menuFavouriteOption.setVisible(true);
                    menuRemoveFavouriteOption.setVisible(false);
                }
            }
        }
    }

    /**
     * Makes the search item visible; isMultiSelectionMenuChange and onShowUnreadMenu call it when
     * leaving selection or when the unread flag is false.
     */
    private void hideUnreadMenuItems() {
        if (menuSearch != null) {
            menuSearch.setVisible(true);
        }
    }

    /**
     * Hides the search item; onShowUnreadMenu picks this when its flag is true.
     */
    private void showUnreadMenuItems() {
        if (menuSearch != null) {
            menuSearch.setVisible(false);
        }
    }

    /**
     * Opens the manage screen for the current workspace with the user's role and
     * is_leave_team_folder true, replacing this fragment on the back stack; without a workspace
     * nothing happens.
     */
    private void manageTeamFolder() {
        if (mWorkspaceObject != null) {
            Bundle bundle = new Bundle();
            bundle.putString("workspace_id", mWorkspaceObject.getWorkspaceId());
            bundle.putInt("user_current_role_in_ws", mWorkspaceObject.getRoleId());
            bundle.putBoolean("is_leave_team_folder", true);
            ManageWorkspaceFragment manageWorkspaceFragment = new ManageWorkspaceFragment();
            manageWorkspaceFragment.setArguments(bundle);
            manageWorkspaceFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
            FragmentTransaction mfragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            mfragmentTransaction.replace(R.id.main_fragment, manageWorkspaceFragment);
            mfragmentTransaction.addToBackStack(manageWorkspaceFragment.getClass().getSimpleName());
            mfragmentTransaction.commit();
        }
    }

    /**
     * Switches the toolbar back to the normal menu on the UI thread, through mMainActivity or else
     * the current activity; with neither it runs directly. runOnUiThread runs at once when the
     * caller is already on the UI thread.
     */
    private void visibleNormalMenu() {
        if (mMainActivity != null) {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    visibleNormalMenuItem();
                }
            });
        } else if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    visibleNormalMenuItem();
                }
            });
        } else {
            visibleNormalMenuItem();
        }

    }

    /**
     * Shows the normal group and hides the selection group, then recomputes share-subfolder from
     * the current tab: the folder tab passes its breadcrumb ids and current file, or nulls at its
     * root, through currentBreadCrumbsList, and the unread tab hides the item. The title views are
     * shown and the count hidden even before the menu exists.
     */
    private void visibleNormalMenuItem() {
        if (docsTeamEditionMenu != null) {
            docsTeamEditionMenu.setGroupVisible(R.id.docs_multi_selection_menu, false);
            docsTeamEditionMenu.setGroupVisible(R.id.docs_normal_menu, true);
            Fragment fragment = fragmentsList.get(viewPager.getCurrentItem());
            if (fragment instanceof FolderTabFragment) {
                FolderTabFragment folderNavigationFragment = ((FolderTabFragment) fragment);
                Files filesObject = folderNavigationFragment.getFilesObject();
                if (filesObject == null) {
                    currentBreadCrumbsList(null, null, null);
                } else {
                    currentBreadCrumbsList(((FolderTabFragment) fragment).getFolderNavigationListID(),
                            filesObject.getResourceId(), filesObject);
                }
            } else {
                if (fragment instanceof UnreadTabFragment) {
                    if (menuShareSubFolder != null) {
                        menuShareSubFolder.setVisible(false);
                    }
                }
            }
        }

        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarSubTitle.setVisibility(View.VISIBLE);
        mToolbarTitleLayout.setVisibility(View.VISIBLE);
        mToolbarSelectionCount.setVisibility(View.GONE);

        mToolbarTitle.invalidate();
        mToolbarSubTitle.invalidate();
        mToolbarPrivateImage.invalidate();
        mToolbarTitleLayout.invalidate();
    }

    /**
     * Swaps to the selection group and replaces the title area with the selection count.
     */
    private void visibleMultiSelectionMenu(int selectionCount) {
        if (docsTeamEditionMenu != null) {
            docsTeamEditionMenu.setGroupVisible(R.id.docs_multi_selection_menu, true);
            docsTeamEditionMenu.setGroupVisible(R.id.docs_normal_menu, false);
        }
        visibleSelectionCountMenu(selectionCount);
    }

    /**
     * Hides the title, subtitle, private icon and title layout and writes the count. Example: 1
     * gives "1" followed by file_selected, 3 gives "3" followed by files_selected; the format adds
     * no space, so any spacing comes from those strings.
     */
    private void visibleSelectionCountMenu(int selectionCount) {
        mToolbarTitle.setVisibility(View.GONE);
        mToolbarSubTitle.setVisibility(View.GONE);
        mToolbarPrivateImage.setVisibility(View.GONE);
        mToolbarTitleLayout.setVisibility(View.GONE);
        mToolbarSelectionCount.setVisibility(View.VISIBLE);
        if (selectionCount == 1) {
            mToolbarSelectionCount.setText(String.format("%d%s", selectionCount, getString(R.string.file_selected)));
        } else {
            mToolbarSelectionCount.setText(String.format("%d%s", selectionCount, getString(R.string.files_selected)));
        }

        mToolbarTitle.invalidate();
        mToolbarSubTitle.invalidate();
        mToolbarPrivateImage.invalidate();
        mToolbarTitleLayout.invalidate();
        mToolbarSelectionCount.invalidate();

    }

    /**
     * True only when the current tab is the folder tab and at least one selected file is a
     * favourite. The unread tab, an empty selection, and any exception while reading the adapter
     * all give false.
     */
    private boolean isToShowFavouriteOption() {
        Fragment childFragment = fragmentsList.get(viewPager.getCurrentItem());
        if(childFragment instanceof com.zoho.work.drive.fragments.FolderTabFragment){
            try{
                List<Files> selectedList = ((FolderTabFragment)childFragment).mWorkDriveListAdapter.getSelectedList();
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check TeamEditionMainFragment isToShowFavouriteOption Size:"+selectedList.size());
                for(Files files : selectedList){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check TeamEditionMainFragment isToShowFavouriteOption:"+files.name+":"+files.favorite);
                    if(files.favorite){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check TeamEditionMainFragment isToShowFavouriteOption TRUE-------");
                        return true;
                    }
                }
            }catch (Exception e){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check TeamEditionMainFragment isToShowFavouriteOption Exception:"+e.toString());
            }
        }
        return false;
    }

    // Handles the multi-selection toolbar actions for the currently visible folder tab
    private void menuActionEvents(int itemID) {
        // Every case works only on the folder tab; on the unread tab, or without a list or pager,
        // nothing happens beyond logging.
        if (fragmentsList != null && viewPager != null) {
            Fragment childFragment = fragmentsList.get(viewPager.getCurrentItem());
            if (childFragment instanceof com.zoho.work.drive.fragments.FolderTabFragment) {
                switch (itemID) {
                    case R.id.docs_multi_download_action:
                        isMultiSelectMenu = false;
                        List<Files> downloadFiles = new ArrayList<>();
                        downloadFiles.addAll(((FolderTabFragment)childFragment).mWorkDriveListAdapter.getSelectedList());
                        // At most five files download at once: five start downloading, six show
                        // the limit toast instead. Both paths return to the normal menu and clear
                        // the selection. Request code 503 is passed through to DownloadUtils.
                        if(downloadFiles.size() <= 5) {
                            DownloadUtils.downloadSelectedFilesList(mMainActivity, downloadFiles, true, 503);
                            visibleNormalMenu();
                            ((FolderTabFragment)childFragment).removeSelectedItems();
                        }else {
                            showToastMessage(getResources().getString(R.string.max_download_limit_reached));
                            visibleNormalMenu();
                            ((FolderTabFragment)childFragment).removeSelectedItems();
                        }
                        break;
                    case R.id.docs_multi_share_action:
                        isMultiSelectMenu = false;
                        // Share reads getListValues, not the selected list, and opens the
                        // properties screen for its first entry with menu selection 10, started
                        // from the activity so no result comes back here.
                        List<Files> shareFilesList = ((FolderTabFragment)childFragment).mWorkDriveListAdapter.getListValues();
                        Bundle bundle = new Bundle();
                        bundle.putString("workspace_id", ((FolderTabFragment)childFragment).workspaceID);
                        bundle.putString("docs_parent_id", null);
                        bundle.putSerializable("docs_file_list", (Serializable) shareFilesList);
                        bundle.putString("current_folder_id", ((FolderTabFragment)childFragment).getCurrentFolderID());
                        callPropertiesActivity(shareFilesList.get(0), bundle, 0, 10, false);
                        visibleNormalMenu();
                        ((FolderTabFragment)childFragment).removeSelectedItems();
                        break;
                    case R.id.docs_multi_copy_action:
                        isMultiSelectMenu = false;
                        // The selection is copied into a new list before removeSelectedItems
                        // clears the adapter, so the properties screen still gets the files. Copy
                        // uses action type 1222 and edition 4, move uses 1221 and 3, and both
                        // start for result code 2003.
                        List<Files> copyFilesList = new ArrayList<>();
                        copyFilesList.addAll(((FolderTabFragment)childFragment).mWorkDriveListAdapter.getSelectedList());
                        Bundle bundleCopy = new Bundle();
                        bundleCopy.putInt("wd_file_action_type", 1222);
                        bundleCopy.putBoolean("is_from_private_space_list", false);
                        bundleCopy.putSerializable("docs_file_list", (Serializable) copyFilesList);
                        visibleNormalMenu();
                        ((FolderTabFragment)childFragment).removeSelectedItems();
                        callPropertiesActivity(copyFilesList.get(0), bundleCopy, 0, 4, true);
                        break;
                    case R.id.docs_multi_move_action:
                        isMultiSelectMenu = false;
                        List<Files> moveFileList = new ArrayList<>();
                        moveFileList.addAll(((FolderTabFragment) childFragment).mWorkDriveListAdapter.getSelectedList());
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("docs_file_list", (Serializable) moveFileList);
                        bundle1.putInt("wd_file_action_type", 1221);
                        bundle1.putBoolean("is_from_private_space_list", false);
                        visibleNormalMenu();
                        ((FolderTabFragment) childFragment).removeSelectedItems();
                        callPropertiesActivity(moveFileList.get(0), bundle1, 0, 3, true);
                        break;
                    case R.id.docs_multi_favourite_action:
                        isMultiSelectMenu = false;
                        // Favourite and remove-favourite ask the adapter for the selection with
                        // the wanted flag and send it through makeFavourite; the selection is
                        // cleared only when the API answers in onSuccessAPIObjectList case 49.
                        List<Files> selectedFiles  = ((FolderTabFragment)childFragment).mWorkDriveListAdapter.getSelectedListAsFavourite(true);
                        makeFavourite(selectedFiles);
                        break;

                    case R.id.docs_multi_remove_favourite_action:
                        isMultiSelectMenu = false;
                        List<Files> unSelectedFiles  = ((FolderTabFragment)childFragment).mWorkDriveListAdapter.getSelectedListAsFavourite(false);
                        makeFavourite(unSelectedFiles);
                        break;

                    case R.id.docs_multi_clear_selected:
                        visibleNormalMenu();
                        ((FolderTabFragment)childFragment).removeSelectedItems();
                        break;

                    // Select-all marks every file, then counts the adapter's current list for the
                    // toolbar after removing its first null entry. Example: three files plus a
                    // null entry show a count of 3.
                    case R.id.docs_multi_select_all:
                        ((FolderTabFragment)childFragment).mWorkDriveListAdapter.selectAllFilesList();
                        List<Files> selectedFiles1 = new ArrayList<>();
                        selectedFiles1.addAll((List) ((FolderTabFragment)childFragment).mWorkDriveListAdapter.getCurrentList());
                        if(selectedFiles1.contains(null)){
                            selectedFiles1.remove(null);
                        }
                        visibleSelectionCountMenu(selectedFiles1.size());
                        break;

                    default:
                        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-------Check TeamEditionMainFragment menuActionEvents default----------");
                        break;
                }
            }
        }else{
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-------Check TeamEditionMainFragment menuActionEvents NULL-----");
        }
    }

    /**
     * Opens PropertiesOptionsActivity with its arguments kept in the BundleUtils singleton instead
     * of the intent. With isStartActivity the fragment starts it for result 2003; otherwise the
     * activity starts it with no result. A null file opens nothing, and any exception is printed
     * and swallowed.
     */
    private void callPropertiesActivity(Files files, Bundle menuBundle, int propertiesMenuSelection, int moveCopyEdition, boolean isStartActivity) {
        try {
            if (files != null) {
                Intent intent = new Intent(getActivity(), PropertiesOptionsActivity.class);
                BundleUtils.getInstance().setBundle(getRequiredBundle(files, menuBundle, propertiesMenuSelection, moveCopyEdition));
                if (isStartActivity) {
                    startActivityForResult(intent, 2003);
                } else {
                    getActivity().startActivity(intent);
                }
            }

        } catch (Exception exe) {
            exe.printStackTrace();
        }

    }

    /**
     * Adds the shared properties keys to the given bundle, or to a new one when null. Edition 3
     * adds the move label and 4 the make-a-copy label; other values add no label. With a file, its
     * id and name, edition 5001, item type 2, root folder true and the position are added, and
     * properties_menu_selection gets moveCopyEdition when it is zero or more. Example: (file,
     * bundle, 0, 3) adds the move label, file_position 0 and properties_menu_selection 3.
     */
    private Bundle getRequiredBundle(Files files, Bundle bundle, int propertiesMenuSelection, int moveCopyEdition) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("is_personal_resource", false);
        if (moveCopyEdition == 3) {
            bundle.putString("action_move_copy", getResources().getString(R.string.move_option));
        } else if (moveCopyEdition == 4) {
            bundle.putString("action_move_copy", getResources().getString(R.string.bottom_sheet_make_a_copy));
        }
        if (files != null) {
            bundle.putString("docs_file_id", files.getResourceId());
            bundle.putString("docs_file_name", files.name);
            bundle.putInt("move_copy_edition", 5001);
            bundle.putInt("file_position", propertiesMenuSelection);
            bundle.putInt("move_copy_item_type", 2);
            bundle.putBoolean("is_root_folder", true);
            if (moveCopyEdition>=0)
                bundle.putInt("properties_menu_selection", moveCopyEdition);
        }
        return bundle;
    }

    /**
     * Sends the files under action id 49 once a connector is available, showing the loader first.
     * Offline the call does nothing and shows no message; the result arrives in
     * onSuccessAPIObjectList and failures in onApiException.
     */
    private void makeFavourite(final List<Files> selectedFiles) {
        if ( NetworkUtil.isOnline() ) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    TeamEditionMainFragment.this.showLoaderView();
                    DocsSdkApiFetch.saveWorkspaceFilesList(mWorkspaceObject, selectedFiles , TeamEditionMainFragment.this, 49, connector);
                }
            });
        }
    }

    /**
     * Looks up every toolbar view and installs the toolbar as the activity's action bar, which is
     * how this fragment's menu ends up in it. The horizontal padding is 8dp converted to pixels on
     * both sides, and mMainActivity must already be set.
     */
    private void initToolbar(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbarTitle = (HeaderTextView) view.findViewById(R.id.toolbar_main_title);
        mToolbarSubTitle = (TextView) view.findViewById(R.id.toolbar_main_sub_title);
        mToolbarSelectionCount = (HeaderTextView) view.findViewById(R.id.toolbar_main_select_count);
        mToolbarPrivateImage = (ImageView) view.findViewById(R.id.toolbar_private_image);
        mToolbarTitleLayout = (RelativeLayout) view.findViewById(R.id.toolbar_title_layout);
        mToolbar.setNavigationIcon(R.drawable.ic_menu_hamberger);
        int px = DisplayUtils.dpToPx(8);
        mToolbar.setPadding(px, 0, px, 0);
        mMainActivity.setSupportActionBar(mToolbar);
    }

    /**
     * Creates the FAB sheet for the current tab. When the folder tab reports a current folder id
     * it is passed as docs_file_id, and the sheet calls back into this fragment through
     * IDocsFloatingActionsButton.
     */
    private void initBottomSheet() {
        newDocBottomSheet = new FabBottomSheet();
        String currentFolderID = null;
        Fragment childFragment = fragmentsList.get(viewPager.getCurrentItem());
        if (childFragment instanceof com.zoho.work.drive.fragments.FolderTabFragment) {
            currentFolderID = ((FolderTabFragment)childFragment).getCurrentFolderID();
        }
        if (currentFolderID != null) {
            Bundle bundle = new Bundle();
            bundle.putString("docs_file_id", currentFolderID);
            newDocBottomSheet.setArguments(bundle);
        }
        newDocBottomSheet.setIDocsFloatingActionsButton(this);
    }

    /**
     * True for workspace roles 1, 2 and 5, false for any other role or a missing workspace.
     * Example: role 6 gives false, so the FAB stays hidden.
     */
    private boolean isShowFabView(Workspace workspaceDataObject) {
        if (workspaceDataObject == null) {
            return false;
        }else {
            int roleName = workspaceDataObject.getRoleId();
            return roleName == 1 || roleName == 2 || roleName == 5;
        }
    }

    /**
     * Maps a stored sort key to its index in sort_by_array: name 0, last_modified 1, created_time
     * 2. Null or any other key falls back to 1, and keys compare case-sensitively.
     */
    private void getSortByPosition(String orderBy) {
        if ( orderBy == null ){
            dialogSelectedPos[1] = 1;
            return;
        }
        switch (orderBy){
            case "name":
                dialogSelectedPos[1] = 0;
                break;
            case "last_modified":
                dialogSelectedPos[1] = 1;
                break;
            case "created_time":
                dialogSelectedPos[1] = 2;
                break;
            default:
                dialogSelectedPos[1] = 1;
                break;
        }
    }


    /**
     * Maps a stored filter key to the filter index: all 0, folders 1, documents 2, spreadsheets 3,
     * presentations 4, pdf 5, images 6, audio 7, video 8. Null or an unknown key gives 0.
     */
    private void getFilterByPosition(String filterBy) {

        if ( filterBy == null ){
            dialogSelectedPos[0] = 0;
            return;
        }

        switch (filterBy){
            case "all":
                dialogSelectedPos[0] = 0;
                break;

            case "folders":
                dialogSelectedPos[0] = 1;
                break;

            case "documents":
                dialogSelectedPos[0] = 2;
                break;

            case "spreadsheets":
                dialogSelectedPos[0] = 3;
                break;

            case "presentations":
                dialogSelectedPos[0] = 4;
                break;

            case "pdf":
                dialogSelectedPos[0] = 5;
                break;

            case "images":
                dialogSelectedPos[0] = 6;
                break;

            case "audio":
                dialogSelectedPos[0] = 7;
                break;

            case "video":
                dialogSelectedPos[0] = 8;
                break;

            default:
                dialogSelectedPos[0] = 0;
                break;
        }
    }

    /**
     * Only "asc", in any letter case, makes the order ascending; null and every other value give
     * descending.
     */
    private void getSortOrder(String sortOrder) {
        if (sortOrder == null) {
            isOrderByAscending = false;
            return;
        }
        if (sortOrder.equalsIgnoreCase("asc")) {
            isOrderByAscending = true;
        } else {
            isOrderByAscending = false;
        }
    }

    /**
     * Fills the toolbar and the cached role fields from a workspace, or from the stored
     * preferences when it is null, and builds a new teamFolderDataUpdateListener on each call. A
     * listener installed through setTeamFolderDataUpdateListener is replaced the next time this
     * runs.
     */
    private void setToolBarTXT( Workspace workspaceDataObject) {
        if ( workspaceDataObject != null ) {
            // The role name comes from the roles table; if it is empty for a positive role id,
            // DocsRoleUtils supplies one on the next lines.
            mWorkspaceUserPermission = DocsUserRolesLoader.getUserRoleName("workspace",String.valueOf(workspaceDataObject.getRoleId().intValue()));
            mWorkspaceUserRole = workspaceDataObject.getRoleId().intValue();
            mToolbarTitle.setText(workspaceDataObject.name);
            //set default mWorkspaceUserPermission
            if ( mWorkspaceUserRole > 0 && TextUtils.isEmpty(mWorkspaceUserPermission)){
                mWorkspaceUserPermission = com.zoho.work.drive.utils.DocsRoleUtils.getWorkSpaceUserRoles(getContext(), mWorkspaceUserRole);
            }
            mToolbarSubTitle.setText(getTeamFolderRoleLocalization(this.mWorkspaceUserPermission));
            if(workspaceDataObject.getViewPref() != null){
                // A stored view preference also resets the sort, filter and order selection
                // through setFileViewPreference.
                setFileViewPreference(workspaceDataObject.getViewPref());
            }

            if ( workspaceDataObject.isPublicWithinTeam ){
                mToolbarPrivateImage.setVisibility(View.GONE);
            }else{
                mToolbarPrivateImage.setVisibility(View.VISIBLE);
            }
        } else {
            // The fallback title is written only when a preferred team name exists, but the text
            // is the preferred workspace name.
            if ( ZDocsPreference.instance.getPreferredTeamName() != null && mToolbarTitle != null ) {
                mToolbarTitle.setText(ZDocsPreference.instance.getPreferredWorkSpaceName());
            }
            if ( mToolbarSubTitle != null) {
                mWorkspaceUserPermission = DocsUserRolesLoader.getUserRoleName("workspace",String.valueOf(ZDocsPreference.instance.getPreferredWorkSpaceUserRole()));
                mWorkspaceUserRole = ZDocsPreference.instance.getPreferredWorkSpaceUserRole();
                mToolbarSubTitle.setText(getTeamFolderRoleLocalization(this.mWorkspaceUserPermission));
            }
            if ( mToolbarPrivateImage != null ){
                if ( ZDocsPreference.instance.getPreferredWorkSpaceIsPublic() ) {
                    mToolbarPrivateImage.setVisibility(View.GONE);
                } else {
                    mToolbarPrivateImage.setVisibility(View.VISIBLE);
                }
            }
        }
        // The listener handed to ManageWorkspaceFragment. DELETE goes to onDeleteWorkSpace; LEAVE
        // for a workspace still marked joined flips it to not joined, saves it and runs the leave
        // flow; any other operation rewrites the toolbar from the workspace. A null workspace is
        // ignored.
        teamFolderDataUpdateListener = new OnTeamFolderDataUpdateListener() {
            @Override
            public void onTeamDataUpdate(Workspace teamFolderDataObject, PexCrossProductMessageResponse pexCrossProductMessageResponse) {
                if ( teamFolderDataObject != null ) {
                    if ( pexCrossProductMessageResponse.getoPERATION().equalsIgnoreCase("DELETE") ) {
                        onDeleteWorkSpace(teamFolderDataObject, pexCrossProductMessageResponse);
                    }else if(pexCrossProductMessageResponse.getoPERATION().equalsIgnoreCase("LEAVE")) {
                        if (teamFolderDataObject.getIsPartof() ){
                            teamFolderDataObject.setIsPartof(false);
                            WorkSpaceLoader.insertOrUpdateWorkspaceObject(teamFolderDataObject);
                            onSuccessLeaveWorkspace(teamFolderDataObject, true);
                        }
                    } else {
                        mToolbarTitle.setText(teamFolderDataObject.name);
                        mToolbarSubTitle.setText(getTeamFolderRoleLocalization(DocsRoleUtils.getWorkSpaceUserRoles(getContext(), teamFolderDataObject.getRoleId().intValue())));
                        if ( teamFolderDataObject.isPublicWithinTeam ){
                            mToolbarPrivateImage.setVisibility(View.GONE);
                        }else{
                            mToolbarPrivateImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
    }

    /**
     * Turns an English role name into its localized string, comparing without regard to case.
     * Unknown names, and any name while the fragment is not added, come back unchanged, because
     * reading resources needs an attached fragment; null gives an empty string. Example: "editor"
     * maps to workspace_role_editor and "Owner" is returned as "Owner".
     */
    private String getTeamFolderRoleLocalization(String role) {
        if ( role != null ) {
            if ( isAdded() ) {
                if (role.equalsIgnoreCase("Admin")) {
                    return getResources().getString(R.string.workspace_role_admin);
                }else if (role.equalsIgnoreCase("Organizer")) {
                    return getResources().getString(R.string.workspace_role_organizer);
                } else if (role.equalsIgnoreCase("Editor")) {
                    return getResources().getString(R.string.workspace_role_editor);
                } else if (role.equalsIgnoreCase("Commenter")) {
                    return getResources().getString(R.string.docs_role_commenter);
                }else if (role.equalsIgnoreCase("Viewer")) {
                    return getResources().getString(R.string.workspace_role_viewer);
                } else {
                    return role;
                }
            }else{
                return role;
            }
        }
        return "";
    }


    /**
     * Applies a stored view preference to the selection state: sort index, then filter index, then
     * sort order.
     */
    private void setFileViewPreference(ViewPreferenceInfo filesViewPreference) {
        getSortByPosition( filesViewPreference.getSortBy() );
        getFilterByPosition( filesViewPreference.getFilteredBy());
        getSortOrder( filesViewPreference.getSortOrder() );
    }

    /**
     * Moves the screen to another workspace. Any selection is cleared first, and a null workspace
     * stops there. The new workspace becomes current; each added folder tab gets the new files and
     * breadcrumbs and opens the workspace root when no folder is given, and an added unread tab
     * gets fresh arguments and reloads its list.
     */
    public void changeListValuesOnWorkspaceSwitch(Workspace workspaceDataObject, boolean isPersonalMode, Files currentFolderFiles, List<BreadCrumbs> folderNavigationList,int actionType) {
        clearMultiSelectedItems();
        if ( workspaceDataObject == null ){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check TeamEditionMainFragment changeListValuesOnWorkspaceSwitch Workspace NULL------");
            return;
        }
        mWorkspaceObject = workspaceDataObject;
        mWorkspaceID = workspaceDataObject.getWorkspaceId();
        mCurrentSubFolderFiles = currentFolderFiles;
        for (Object fragment : fragmentsList) {
            if (fragment instanceof com.zoho.work.drive.fragments.FolderTabFragment) {
                setToolBarTXT(workspaceDataObject);
                // mCurrentSubFolderFiles was set from currentFolderFiles above; it is reset here
                // once an added folder tab takes the update.
                if (((FolderTabFragment)fragment).isAdded()) {
                    mCurrentSubFolderFiles = null;
                    ((FolderTabFragment)fragment).updateFragmentMenuListener();
                    ((FolderTabFragment)fragment).updateWorkspaceFiles(workspaceDataObject, isPersonalMode, currentFolderFiles, folderNavigationList);
                    if ( currentFolderFiles == null ) {
                        ((FolderTabFragment)fragment).onRootFolderClicked(workspaceDataObject.getWorkspaceId(),workspaceDataObject, null);
                    }
                }
            }else if ( fragment instanceof com.zoho.work.drive.fragments.UnreadTabFragment ) {
                if ( unreadTabFragment != null && unreadTabFragment.isAdded() ) {
                    unreadTabFragment.updateArguments(getBundleToPass(getResources().getString(R.string.dashboard_tab_unread), false, workspaceDataObject.getWorkspaceId(), null, -1));
                    unreadTabFragment.updateFragmentMenuListener();
                    unreadTabFragment.onWorkspaceSwitchUpdateUnreadFilesList(workspaceDataObject);
                }
            }
        }
    }

    /**
     * Hides the FAB, then shows it again only when i is 0, the role is allowed, and the page
     * currently shown holds the folder tab, whose currentOffset is reset to 0 at the same time.
     * Example: i of 1 always hides; i of 0 with role 6 hides.
     */
    public void showFloatingActionButton(int i) {
        floatingActionButton.hide();
        if (i == 0) {
            if (isShowFabView(mWorkspaceObject)) {
                floatingActionButton.show();
            } else {
                floatingActionButton.hide();
            }
            Fragment tabFragment = fragmentsList.get(viewPager.getCurrentItem());
            if (tabFragment instanceof FolderTabFragment) {
                ((FolderTabFragment) tabFragment).currentOffset = 0;
            } else {
                floatingActionButton.hide();
            }
        } else {
            floatingActionButton.hide();
        }
    }

    /**
     * Makes a workspace pushed from outside the current one; object is cast to Workspace, so any
     * other type throws ClassCastException. Missing toolbar views are looked up again from mView,
     * then the title, role subtitle and private icon are set, the FAB is recomputed, the adapter
     * is refreshed and page 0 is selected.
     */
    public void onPopulateView(int actionListener, Object object, List navigationBreadCrumb, String currentFolderName, String currentFolderResourceID, String currentFolderPermissionDetails, int currentFolderPermission, int sortOrder, boolean isFileExist) {
        Workspace workspace = (Workspace) object;
        mWorkspaceID = workspace.getWorkspaceId();
        if (mToolbarSubTitle == null || mToolbarTitle == null) {
            if (mView != null) {
                initToolbar(mView);
            }
        }
        mWorkspaceObject = workspace;
        mWorkspaceUserPermission = DocsRoleUtils.getWorkSpaceUserRoles(getContext(), mWorkspaceObject.getRoleId());
        mWorkspaceUserRole = workspace.getRoleId();
        if (mToolbarSubTitle != null) {
            mToolbarSubTitle.setText(getTeamFolderRoleLocalization(mWorkspaceUserPermission));
        }
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(workspace.name);
        }
        if (mToolbarPrivateImage != null) {
            if (mWorkspaceObject.isPublicWithinTeam) {
                mToolbarPrivateImage.setVisibility(View.GONE);
            } else {
                mToolbarPrivateImage.setVisibility(View.VISIBLE);
            }
        }
        if (floatingActionButton != null) {
            showFloatingActionButton(0);
        }
        if (viewPagerAdapter != null) {
            viewPagerAdapter.notifyDataSetChanged();
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Forwards new arguments to the page at index 0, which is the folder tab.
     */
    public void onTeamEditionUpdateArguments(Bundle bundle) {
        if (viewPagerAdapter != null) {
            viewPagerAdapter.getItem(0).updateArguments(bundle);
        }
    }

    /**
     * The FAB is the only view with this listener; a tap opens the sheet built in initBottomSheet.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_fab_container:
                newDocBottomSheet.fabClicked();
                break;
        }
    }

    /**
     * Dismisses the rationale dialog and logs which request was accepted, camera 1200 or storage
     * 1400; the permission is not requested again here.
     */
    @Override
    public void runtimePermissionRationalDialogPositiveClick(int requestCode) {
        super.runtimePermissionRationalDialogPositiveClick(requestCode);
        if (rationalDialog != null) {
            rationalDialog.dismiss();
        }
        switch (requestCode) {
            case 1200: // camera request
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment runtimePermissionRationalDialogPositiveClick CAMERA_REQUEST_CODE:" + requestCode);
                break;
            case 1400: // external storage request
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment runtimePermissionRationalDialogPositiveClick EXTERNAL_STORAGE_REQUEST_CODE:" + requestCode);
                break;
        }
    }

    /**
     * Same as the positive case for the decline button: the rationale dialog is dismissed and the
     * request code is logged.
     */
    @Override
    public void runtimePermissionRationalDialogNegativeClick(int requestCode) {
        super.runtimePermissionRationalDialogNegativeClick(requestCode);
        if (rationalDialog != null) {
            rationalDialog.dismiss();
        }
        switch (requestCode) {
            case 1200: // camera request
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment runtimePermissionRationalDialogNegativeClick CAMERA_REQUEST_CODE:" + requestCode);
                break;
            case 1400: // external storage request
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment runtimePermissionRationalDialogNegativeClick EXTERNAL_STORAGE_REQUEST_CODE:" + requestCode);
                break;
        }
    }

    @Override
    public void permissionResult(int[] grandReults, int requestCode) {
        super.permissionResult(grandReults, requestCode);
        // Only the first grant result is checked. A grant continues the matching action: 1200
        // reruns checkCameraPermission and 1400 starts the phone upload.
        if (grandReults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1200:
                    checkCameraPermission();
                    break;
                case 1400:
                    onUploadFromMobile();
                    break;
                default:
            }
        } else {
            // On denial, the rationale check for CAMERA decides the reply for both codes: a toast
            // when it returns true, otherwise a rationale dialog for the same request code.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                switch (requestCode) {
                    case 1200:
                        showPermissionDeniedToastMessage("By denying camera permission, you won't be able to do this this this");
                        break;
                    case 1400:
                        showPermissionDeniedToastMessage("By denying extenal storage permission, you won't be able to do this this this");
                        break;
                }
            } else {
                switch (requestCode) {
                    case 1200:
                        showPermissionRationaleAlertDialog("", "Are you sure you don't want to use camera?", Manifest.permission.CAMERA, 1200);
                        break;
                    case 1400:
                        showPermissionRationaleAlertDialog("", "Are you sure you don't want to give external storage permission?", Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400);
                        break;
                }
            }
        }
    }

    /**
     * Creates a folder in the folder tab's current folder. A null name is ignored, a blank or
     * whitespace-only name shows folder_name_empty_string, and offline shows the connection toast;
     * only the folder tab handles the request, after clearing any selection and showing the
     * loader.
     */
    @Override
    public void createNewFolder(String folderName) {
        if (fragmentsList != null && viewPager != null) {
            if (folderName == null) {
                return;
            }
            if (TextUtils.isEmpty(folderName) || TextUtils.isEmpty(folderName.trim())) {
                showToastMessage(getResources().getString(R.string.folder_name_empty_string));
                return;
            }
            if (!NetworkUtil.isOnline() && isAdded()) {
                Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                return;
            }
            Fragment promotedTabFragment = fragmentsList.get(viewPager.getCurrentItem());
            if (promotedTabFragment instanceof FolderTabFragment) {
                clearMultiSelectedItems();
                showLoaderView();
                ((FolderTabFragment) promotedTabFragment).createNewFolder(folderName);
            }
        }
    }

    @Override
    public void onCreateZohoSuiteDocument(int zohoDocumentType) {
        // Starts a new document in the current folder; the offline check runs first. Type 68
        // switches through ZohoShowUtils, 66 and 64 create through their helpers, a missing folder
        // id gives the went_wrong toast, and other types do nothing. The current page is cast to
        // FolderTabFragment, so this relies on page 0 being shown.
        if (!NetworkUtil.isOnline() && isAdded()) {
            Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
            return;
        }
        int currentPosition = viewPager.getCurrentItem();
        FolderTabFragment tabFragment = (FolderTabFragment) fragmentsList.get(currentPosition);
        String currentFolderID = tabFragment.getCurrentFolderID();
        switch (zohoDocumentType) {
            case 68: // Zoho Show
                if (currentFolderID != null) {
                    ZohoShowUtils.doShowAppSwitching(getContext(), currentFolderID, false);
                } else {
                    showToastMessage(getResources().getString(R.string.went_wrong));
                }
                break;
            case 66: // Zoho Writer
                if (currentFolderID != null) {
                    ZohoWriterUtils.createNewWriterDocument(getActivity(), currentFolderID);
                } else {
                    showToastMessage(getResources().getString(R.string.went_wrong));
                }
                break;
            case 64: // Zoho Sheet
                if (currentFolderID != null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment onCreateZohoSuiteDocument zohoDocumentType TYPE_CREATE_NEW_ZOHO_SHEET:" + currentFolderID);
                    ZohoSheetUtils.createNewZohoSheet(getActivity(), currentFolderID);
                } else {
                    showToastMessage(getResources().getString(R.string.went_wrong));
                }
                break;
        }
    }

    @Override
    public void onFABToastMessage(int errorCode, String errorMessage) {
        // A non-empty message is shown as given. With an empty one, code 99991111 shows
        // folder_name_empty_string, 99991112 shows went_wrong, and any other code shows nothing.
        if (!errorMessage.equalsIgnoreCase("")) {
            showToastMessage(errorMessage);
        } else if (errorCode == 99991111) {
            showToastMessage(getResources().getString(R.string.folder_name_empty_string));
        } else if (errorCode == 99991112) {
            showToastMessage(getResources().getString(R.string.went_wrong));
        }
    }

    @Override
    public void onCreateDocument(int type, String name) {
        // Creates a named document through createZohoSuiteFile in the folder tab's current folder,
        // after clearing selection and showing the loader. It stops without a pager or list, when
        // offline, or when there is no current folder id.
        if (fragmentsList == null || viewPager == null) {
            return;
        }
        if (!NetworkUtil.isOnline() && isAdded()) {
            Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
            return;
        }
        String currentFolderId = ((FolderTabFragment) fragmentsList.get(viewPager.getCurrentItem())).getCurrentFolderID();
        if (currentFolderId != null) {
            clearMultiSelectedItems();
            showLoaderView();
            createZohoSuiteFile(name, currentFolderId, type);
        }
    }

    /**
     * Shows the string resource as a long toast only while added, using getContext first and
     * mMainActivity as the fallback.
     */
    @Override
    public void onCreateFolderError(int resId) {
        if (isAdded()) {
            if (getContext() != null) {
                Toast.makeText(getContext(), resId, Toast.LENGTH_LONG).show();
            } else if (mMainActivity != null) {
                Toast.makeText(mMainActivity, resId, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Opens the document scanner for the current folder and workspace when camera, read storage
     * and write storage are all granted. Otherwise all three are requested under code 1400, and
     * the scanner opens only if all three come back granted; a denial shows
     * storage_deny_permission_msg. The current page is cast to FolderTabFragment.
     */
    @Override
    public void onScanDocument() {
        int position = viewPager.getCurrentItem();
        FolderTabFragment sharedPagerFragment = (FolderTabFragment) fragmentsList.get(position);
        String uploadParentId = sharedPagerFragment.getCurrentFolderID();
        if (isPermissionGrantedOrNot(Manifest.permission.CAMERA) && isPermissionGrantedOrNot(Manifest.permission.READ_EXTERNAL_STORAGE) && isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment onScanDocument already permission grandted");
            Intent intent = new Intent(mMainActivity, CameraViewActivity.class);
            intent.putExtra("upload_parent_id", uploadParentId);
            intent.putExtra("upload_team_folder_id", mWorkspaceID);
            if (mMainActivity != null) {
                mMainActivity.startActivity(intent);
            } else if (getActivity() != null) {
                getActivity().startActivity(intent);
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment onScanDocument permission granted");
            OnPermissionResultListener permissionResultListener = new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grandResults, int requestCode) {
                    if (grandResults.length > 0 && grandResults[0] == PackageManager.PERMISSION_GRANTED && grandResults[1] == PackageManager.PERMISSION_GRANTED && grandResults[2] == PackageManager.PERMISSION_GRANTED) {
                        switch (requestCode) {
                            case 1400:
                                Intent intent = new Intent(mMainActivity, CameraViewActivity.class);
                                intent.putExtra("upload_parent_id", uploadParentId);
                                intent.putExtra("upload_team_folder_id", mWorkspaceID);
                                if (mMainActivity != null) {
                                    mMainActivity.startActivity(intent);
                                } else if (getActivity() != null) {
                                    getActivity().startActivity(intent);
                                }
                                break;
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment checkCameraPermission permission not granted------");
                        switch (requestCode) {
                            case 1400:
                                DisplayUtils.showToast(getContext(), getContext().getResources().getString(R.string.storage_deny_permission_msg));
                                break;
                        }
                    }
                }
            };
            // The indexes 0, 1 and 2 checked in the callback above follow this array order:
            // camera, read storage, write storage.
            String[] permissionRequestArray = new String[3];
            permissionRequestArray[0] = Manifest.permission.CAMERA;
            permissionRequestArray[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
            permissionRequestArray[2] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            askPermissionFromUser(permissionRequestArray, 1400, permissionResultListener);
        }
    }

    /**
     * Creates a new file of itemType in uploadParentID. Type 68 fetches an OAuth token and posts
     * to the creation URL through FCMAsyncTask, then opens the returned document. Types 66 and 64
     * build an active Files object with the writer or sheet service type and send it through
     * createNewSubFolder, whose result arrives in onSuccessAPIObject under the same id.
     */
    void createZohoSuiteFile(final String name, final String uploadParentID, final int itemType) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                switch (itemType) {
                    case 68: // Zoho Show
                        IAMOAuth2SDK.getInstance(getContext()).getToken(new IAMTokenCallback() {
                            @Override
                            public void onTokenFetchInitiated() {
                                BaseActivity.onEspressoIncrement();
                            }

                            @Override
                            public void onTokenFetchComplete(IAMToken iamToken) {
                                final String createDocURL = ZohoShowUtils.getCreateDocumentURL(uploadParentID, name);
                                // The access token goes in the header value with the fixed scheme
                                // prefix; the task reports through the listener set next and runs
                                // only once execute is called.
                                final FCMAsyncTask fcmAsyncTask = new FCMAsyncTask(68, createDocURL, null, "Zoho-oauthtoken " + iamToken.getToken());
                                fcmAsyncTask.setListener(new FCMApiListener() {
                                    @Override
                                    public void onSuccess(String json) {
                                        if (json != null) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(json);
                                                // Only a response holding a docInfo object opens the
                                                // new document, by its RESOURCE_ID; invalid JSON is
                                                // logged, and the loader is hidden whatever the
                                                // response was.
                                                if (jsonObject.has("docInfo")) {
                                                    JSONObject docInfo = jsonObject.getJSONObject("docInfo");
                                                    String resource_id = docInfo.getString("RESOURCE_ID");
                                                    ZohoShowUtils.doShowAppSwitching(getContext(), resource_id, false);
                                                }
                                            } catch (JSONException jsonObjEx) {
                                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment create New Show Document JSONException:" + jsonObjEx.toString());
                                            }
                                        }
                                        hideLottieLoaderView();
                                    }

                                    @Override
                                    public void onNullResponse(String s) {
                                        showToastMessage(getResources().getString(R.string.went_wrong));
                                        hideLottieLoaderView();
                                    }

                                    @Override
                                    public void onException(Exception e) {
                                        hideLottieLoaderView();
                                        showToastMessage(getResources().getString(R.string.went_wrong));
                                    }
                                });
                                fcmAsyncTask.execute();
                            }

                            @Override
                            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                                // A failed token fetch hides the loader and creates nothing.
                                BaseActivity.onEspressoDecrement();
                                hideLottieLoaderView();
                            }
                        });
                        break;
                    case 66: // Zoho Writer
                        try {
                            Files files = new Files();
                            files.changeName(name);
                            files.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                            files.setParentId(uploadParentID);
                            files.setServiceType(ZTeamDriveSDKConstants.ServiceType.ZOHO_WRITER);
                            DocsSdkApiFetch.createNewSubFolder(files, TeamEditionMainFragment.this, itemType, zTeamDriveAPIConnector);
                        } catch (NoSuchFieldException nsEx) {
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment create New Writer Document NoSuchFieldException:" + nsEx.toString());
                        }
                        break;
                    case 64: // Zoho Sheet
                        try {
                            Files files = new Files();
                            files.changeName(name);
                            files.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                            files.setParentId(uploadParentID);
                            files.setServiceType(ZTeamDriveSDKConstants.ServiceType.ZOHO_SHEET);
                            DocsSdkApiFetch.createNewSubFolder(files, TeamEditionMainFragment.this, itemType, zTeamDriveAPIConnector);
                        } catch (NoSuchFieldException nsEx) {
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment create New Sheet Document NoSuchFieldException:" + nsEx.toString());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public FloatingActionButton getFloatingActionsButton() {
        return floatingActionButton;
    }

    @Override
    public FragmentManager getFabFragmentManager() {
        // The FAB sheet is shown through the fragment manager that holds this fragment.
        return getFragmentManager();
    }

    public NavigationActionListener getNavigationActionListener() {
        return navigationActionListener;
    }

    public void setNavigationActionListener(NavigationActionListener navigationActionListener) {
        this.navigationActionListener = navigationActionListener;
    }


    /**
     * Must be set before sort, filter or view-mode actions run, since those call the listener
     * directly.
     */
    public void setiActivityFragMenuListener(IActivityFragMenuListener iActivityFragMenuListener) {
        this.iActivityFragMenuListener = iActivityFragMenuListener;
    }

    /**
     * Shows a single-choice dialog; the title id decides which index a click updates. Under
     * filter_dialog_header position i becomes dialogSelectedPos[0] and filterByPosition and is
     * paired with the current sort label; under sort_dialog_header it becomes
     * dialogSelectedPos[1]. The list is rebuilt without the loader and the dialog closes. Example:
     * a filter click at 3 with sort index 1 sends filterByArray[3] and sortByArray[1]. One builder
     * is kept and re-initialised per call.
     */
    public void showChooserAlertDialog(Context context, final String[] viewTypeArr, final String[] filterByArray, final String[] sortByArray, final int title, int dialogSelectedPos) {
        if (alertDialogBuilder == null) {
            alertDialogBuilder = new AlertDialogBuilder.ImplementDialog();
        }
        alertDialogBuilder.init(context).setTitle(title).setSingleChoiceItems(viewTypeArr, dialogSelectedPos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, final int i) {
                switch (title) {
                    case R.string.filter_dialog_header:
                        TeamEditionMainFragment.this.dialogSelectedPos[0] = i;
                        filterByPosition = i;
                        doChangesToList(filterByArray[i], sortByArray[TeamEditionMainFragment.this.dialogSelectedPos[1]], false);
                        break;
                    case R.string.sort_dialog_header:
                        TeamEditionMainFragment.this.dialogSelectedPos[1] = i;
                        doChangesToList(filterByArray[TeamEditionMainFragment.this.dialogSelectedPos[0]], sortByArray[i], false);
                        break;
                }
                dialogInterface.dismiss();
            }
        }).show();
    }

    /**
     * Turns display labels back into a query. The filter type is always "type"; the filter label
     * is compared with each localized filter string to pick its value, such as folder, mydrafts or
     * video, falling back to all. The sort label maps to name, last_modified or created_time,
     * falling back to last_modified, and the order comes from isOrderByAscending. The query, the
     * raw labels and the flags then go to iActivityFragMenuListener.
     */
    private void doChangesToList(String criteriaFilter, String criteriaSort, boolean isVisibleLoader) {

        QueryCriteria queryCriteria = new QueryCriteria();
        List<String> filterType = new ArrayList<String>();
        List<String> filterValue = new ArrayList<String>();

        filterType.add("type");

        if (criteriaFilter.equals(getString(R.string.filter_all)))
        {
            filterValue.add("all");

        } else if (criteriaFilter.equals(getString(R.string.filter_folders))) {
            filterValue.add("folder");

        } else if (criteriaFilter.equals(getString(R.string.filter_my_drafts))) {
            filterValue.add("mydrafts");

        } else if (criteriaFilter.equals(getString(R.string.filter_documents))){
            filterValue.add("documents");

        } else if (criteriaFilter.equals(getString(R.string.filter_spreadsheet))) {
            filterValue.add("spreadsheets");

        } else if (criteriaFilter.equals(getString(R.string.filter_presentation))) {
            filterValue.add("presentations");

        } else if (criteriaFilter.equals(getString(R.string.filter_pdf))) {
            filterValue.add("pdf");

        } else if (criteriaFilter.equals(getString(R.string.filter_images))) {
            filterValue.add("images");

        }else if (criteriaFilter.equals(getString(R.string.filter_audio)))
        {
            filterValue.add("audio");

        }else if (criteriaFilter.equals(getString(R.string.filter_videos)))
        {
            filterValue.add("video");

        }else {

            filterValue.add("all");
            }

        if (criteriaSort.equals(getString(R.string.sort_name))) {
            queryCriteria.sortType = "name";

        } else if (criteriaSort.equals(getString(R.string.sort_last_modified))) {
            queryCriteria.sortType = "last_modified";

        } else if (criteriaSort.equals(getString(R.string.sort_created_time))) {

            queryCriteria.sortType = "created_time";

        }else {
            queryCriteria.sortType = "last_modified";

        }

        if (filterValue.size() == 0) {
            filterValue.add("all");
        }
        queryCriteria.setFilterType(filterType);
        queryCriteria.setFilterValue(filterValue);

        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check TeamEditionMainFragment doChangesToList 4:" + criteriaFilter + ":"+ criteriaSort);
        if (isOrderByAscending) {
            queryCriteria.setSortOrder("asc");

        }else {
            queryCriteria.setSortOrder("desc");
        }

        iActivityFragMenuListener.updateListWithCriteria(queryCriteria, criteriaFilter, criteriaSort, isOrderByAscending, isVisibleLoader);
    }

    /**
     * Starts a camera upload into the folder tab's current folder, asking for the camera first
     * under code 1200 when needed. Once granted, any selection is cleared, ZDocsUploads starts the
     * capture, and uploadReceiver is registered for the upload service action so uploadFinished
     * runs on completion. A denial shows camera_deny_permission_msg.
     */
    @Override
    public void checkCameraPermission() {
        boolean isGranted = isPermissionGrantedOrNot(Manifest.permission.CAMERA);
        if (!isGranted) {
            askPermissionFromUser(Manifest.permission.CAMERA, 1200, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestCode) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if(requestCode == 1200)
                        {
                            clearMultiSelectedItems();
                            String folderID = ((FolderTabFragment) fragmentsList.get(viewPager.getCurrentItem())).getCurrentFolderID();
                            ZDocsUploads.onDocsCameraUpload(getContext(), mWorkspaceID, folderID, 2014, onAttachListener);
                            // The receiver is registered on the activity, and onDestroyView
                            // unregisters it there.
                            mMainActivity.registerReceiver(uploadReceiver, new IntentFilter("com.zoho.work.drive.upload.services.UploadServices"));
                        }
                    } else {
                        //We don't have camera permission. So show a warning
                        if(requestCode == 1200)
                        {
                            DisplayUtils.showToast(getContext(), getContext().getResources().getString(R.string.camera_deny_permission_msg));
                        }
                    }
                }
            });
        }
        else
        {
            String folderID = ((FolderTabFragment) fragmentsList.get(viewPager.getCurrentItem())).getCurrentFolderID();
            ZDocsUploads.onDocsCameraUpload(getContext(), mWorkspaceID, folderID, 2014, onAttachListener);
            getActivity().registerReceiver(uploadReceiver, new IntentFilter("com.zoho.work.drive.upload.services.UploadServices"));
        }
    }

    @Override
    public void onVoiceRecording() {

        // check internet connection is present
        if (!NetworkUtil.isOnline() && isAdded()) {
            // Permission checks and the dialog itself are handled in showRecordingDialog.
            Toast.makeText(ZohoDocsApplication.getContext(),
                    getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
            return;
        }

        // Show recording dialog
        showRecordingDialog();
    }

    /**
     * Asks for write storage under 1400 when it is missing, then goes on to the camera check for a
     * camera upload or the file picker for a normal one; a denial shows
     * storage_deny_permission_msg. With the permission already granted it goes on at once.
     */
    @Override
    public void checkUploadPermission(final boolean isCameraUpload) {
        boolean isGranted = isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!isGranted) {
            askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestCode) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        if(requestCode == 1400)
                        {
                            if(isCameraUpload) // Camera Upload
                            {
                                checkCameraPermission();
                            }else
                            {
                                onUploadFromMobile();
                            }

                        }
                    } else {
                        //We don't have storage permission. So show a warning
                        if(requestCode == 1400)
                        {
                            DisplayUtils.showToast(getContext(), getContext().getResources().getString(R.string.storage_deny_permission_msg));
                        }
                    }
                }
            });
        } else {
            if(isCameraUpload) // Camera Upload
            {
                checkCameraPermission();
            }else // Normal Upload
            {
                onUploadFromMobile();
            }
        }
    }

    @Override
    public void onUploadFromMobile() {
        // Hands the upload to the folder tab after clearing any selection; on the unread tab
        // nothing happens.
        BaseFragment fragment = fragmentsList.get(viewPager.getCurrentItem());
        if (fragment instanceof FolderTabFragment) {
            clearMultiSelectedItems();
            ((FolderTabFragment) fragment).doFileUpload();
        }
    }

    public void uploadFinished(String mFilePath, String mResourceID, String mFocusId, boolean isSucess) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                "-----Check TeamEditionMainFragment uploadFinished------------");
        // Upload results reach the folder tab only while it is the current page; on the unread
        // page the call is dropped.
        BaseFragment fragment = fragmentsList.get(viewPager.getCurrentItem());
        if (fragment instanceof FolderTabFragment) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check TeamEditionMainFragment uploadFinished FolderTabFragment:" + mFilePath + ":"
                            + fragment.getClass().getName());
            ((FolderTabFragment) fragment).onFileUploadFinished(mFilePath, mResourceID, mFocusId, isSucess);

        }
    }

    public void setOnCreateShortcutListener(OnCreateShortcutListener onCreateShortcutListener) {
        this.onCreateShortcutListener = onCreateShortcutListener;
    }

    @Override
    public void onSuccessAPIObjectList(List mList, Object mObject, String mResourceID, boolean isSuccess, int mAPIActionID) {

        // A null list is logged and dropped; action ids other than the four cases below are
        // ignored.
        if (mList == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                    "-----Check TeamEditionMainFragment onSuccessAPIObjectList List NULL-------");
            return;
        }

        switch (mAPIActionID) {
            case 28:
                // Case 28, the admin permission fetch from the leave dialog: a non-empty list
                // replaces the stored permissions of the resource, records fetch id 28 so the next
                // leave check can skip the request, and refills mPermissionList. An empty list
                // changes nothing.
                if (mList.size() > 0) {
                    PermissionsLoader.deletePermissionsFromFileID(mResourceID);
                    PermissionsLoader.insertPermissionsInfoList(mList, mResourceID);

                    APIFetchLoader.insertApiFetchID(mResourceID, mResourceID, 28);

                    mPermissionList.clear();
                    mPermissionList.addAll(mList);
                }
                break;

            case 49:

                // Case 49, the favourite request from makeFavourite: the folder tab applies the
                // result, its selection is cleared and the normal menu returns; the loader is
                // hidden even when there is no folder tab.
                if (folderTabFragment != null) {
                    folderTabFragment.onMultiSelectionAPI(mList, 49);
                    folderTabFragment.removeSelectedItems();
                    visibleNormalMenu();
                }
                hideLottieLoaderView();

                break;

            case 110:
                // Case 110 adds the permissions fetched after a member-added sync message without
                // deleting existing rows first.
                PermissionsLoader.insertPermissionsInfoList(mList, mResourceID);
                break;

            case 119:
                // Case 119 replaces the stored permissions for the resource, and refreshes
                // mPermissionList only when that resource id equals the current workspace id.
                if (mList.size() > 0) {
                    PermissionsLoader.deletePermissionsFromFileID(mResourceID);
                    PermissionsLoader.insertPermissionsInfoList(mList, mResourceID);

                    //Keep the permission list only when it belongs to the current workspace
                    if (mResourceID != null && mWorkspaceObject != null) {
                        if (mWorkspaceObject.getWorkspaceId().equalsIgnoreCase(mResourceID)) {
                            mPermissionList.clear();
                            mPermissionList.addAll(mList);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccessAPIObject(Object mObject, boolean isSuccess, int mAPIActionID) {
        // A null object is logged and dropped; each case casts mObject to the type its request
        // returns.
        if(mObject == null)
        {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                    "-------Check TeamEditionMainFragment onSuccessAPIObject default NULL------");
            return;
        }
        switch (mAPIActionID) {

            // Permission object
            case 12: {
                // Case 12 stores a refetched file permission and deletes the pending fetch record
                // with id 10 for that resource.
                Permission permission = (Permission) mObject;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_PERMISSION_OBJECT:"
                                + permission.getDisplayName());
                PermissionsLoader.insertOrUpdatePermissionObject(permission, permission.getResourceId());
                APIFetchLoader.deleteSingleRecordItem(permission.getResourceId(), 10);
                break;
            }

            // Workspace created
            case 53: {
                // Case 53: a workspace that matches the current id is applied through
                // onCurrentTeamFolderObject; any other is saved and added to the navigation list.
                Workspace workspace = (Workspace) mObject;
                if (mWorkspaceID != null && workspace.getWorkspaceId().equalsIgnoreCase(mWorkspaceID)) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                            "-----Check TeamEditionMainFragment onSuccessAPIObject WMS_CREATE_WORKSPACE_OBJECT 1:"
                                    + mAPIActionID + ":" + workspace.name + ":" + workspace.getRoleId() + ":"
                                    + workspace.getWorkspaceId());
                    onCurrentTeamFolderObject(53, workspace);
                    break;
                }
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace);
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject WMS_CREATE_WORKSPACE_OBJECT 2:"
                                + mAPIActionID + ":" + workspace.name + ":" + workspace.getRoleId() + ":"
                                + workspace.getWorkspaceId());
                mMainActivity.onAddTeamFolderFromNavigationList(workspace);
                break;
            }

            // Workspace object
            case 54:
                // Case 54 makes the fetched workspace current, refreshing the database, navigation
                // list, toolbar and FAB.
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject WORKSPACE_OBJECT------");
                onCurrentTeamFolderObject(54, (Workspace) mObject);
                break;

            // Workspace updated
            case 55: {
                // Case 55 only saves the updated workspace; nothing on screen changes here.
                Workspace workspace = (Workspace) mObject;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject UPDATE_WORKSPACE_OBJECT:"
                                + workspace.name + ":" + workspace.getRoleId() + ":"
                                + workspace.getWorkspaceId());
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace);
                break;
            }

            // Leave workspace
            case 61: {
                // Case 61, the leave request: the home-screen shortcut for the workspace is
                // removed, then the leave flow updates the database and switches to another
                // workspace when it can.
                Workspace workspace = (Workspace) mObject;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-------Check TeamEditionMainFragment onSuccessAPIObject TYPE_LEAVE_WORKSPACE 1:"
                                + workspace.name + ":" + workspace.getIsPartof() + ":" + workspace.getWorkspaceId());
                BaseActivity.removeShortcut(workspace.getWorkspaceId(), workspace.name);
                onSuccessLeaveWorkspace(workspace, true);
                break;
            }

            // New Zoho Sheet created
            case 64: {
                // Cases 64, 66 and 68 open the newly created document and hide the loader; the
                // writer case opens it only while an activity is attached.
                Files files = (Files) mObject;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_CREATE_NEW_ZOHO_SHEET:"
                                + files.name + ":" + files.getResourceId());
                ZohoSheetUtils.openZohoSheet(getActivity(), true, files.getResourceId(), files.getParentId());
                hideLottieLoaderView();
                break;
            }

            // New Writer document created
            case 66: {
                Files files = (Files) mObject;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject type:" + mAPIActionID + ":"
                                + files.name + ":" + files.getResourceId());
                if (getActivity() != null) {
                    ZohoWriterUtils.openWriterDocument(getActivity(), files.getResourceId(), files.getParentId());
                }
                hideLottieLoaderView();
                break;
            }

            // New Zoho Show created
            case 68: {
                Files files = (Files) mObject;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_CREATE_NEW_ZOHO_SHOW:"
                                + files.name + ":" + files.status + ":" + files.getResourceId());
                ZohoShowUtils.doShowAppSwitching(getContext(), files.getResourceId(), false);
                hideLottieLoaderView();
                break;
            }

            // Workspace object from action id
            case 111: {
                // Case 111 saves the workspace and adds it to the navigation list.
                Workspace workspace = (Workspace) mObject;
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace);
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_WMS_WORKSPACE_OBJECT_FROM_ACTION_ID:"
                                + mAPIActionID + ":" + workspace.name + ":" + workspace.getIsPartof() + ":"
                                + workspace.getWorkspaceId());
                mMainActivity.onAddTeamFolderFromNavigationList(workspace);
                break;
            }

            // Groups object
            case 112: {
                // Case 112 stores the group fetched after a member-added sync message as a
                // one-item list.
                Groups groups = (Groups) mObject;
                List<Groups> groupsList = new ArrayList<>();
                groupsList.add(groups);
                GroupsLoader.insertGroupsList(groupsList);
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_GROUPS_OBJECT:"
                                + mAPIActionID + ":" + groups.name + ":" + groups.getOwner() + ":" + groups.getId());
                break;
            }

            // Join team folder
            case 121: {
                // Case 121, a join or restore: the workspace is saved and added to the navigation
                // list. The first two branches do the same and differ only in their log message;
                // with no activity the workspace is only logged.
                Workspace workspace = (Workspace) mObject;
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace);
                if (mWorkspaceObject != null && workspace.getParentId()
                        .equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                            "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_JOIN_TEAM_FOLDER 1:"
                                    + workspace.name + ":" + workspace.getIsPartof() + ":"
                                    + workspace.getWorkspaceId() + ":" + workspace.getParentId());
                    mMainActivity.onAddTeamFolderFromNavigationList(workspace);
                } else if (mMainActivity != null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                            "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_JOIN_TEAM_FOLDER 2:"
                                    + workspace.name + ":" + workspace.getIsPartof() + ":"
                                    + workspace.getWorkspaceId() + ":" + workspace.getParentId());
                    mMainActivity.onAddTeamFolderFromNavigationList(workspace);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                            "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_JOIN_TEAM_FOLDER 3:"
                                    + workspace.name + ":" + workspace.getIsPartof() + ":"
                                    + workspace.getWorkspaceId() + ":" + workspace.getParentId());
                }
                break;
            }

            // Leave team folder
            case 122: {
                // Case 122, a removal: the current workspace runs the leave flow, another
                // workspace of the preferred team leaves the navigation list, and anything else is
                // only logged.
                Workspace workspace = (Workspace) mObject;
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace);
                if (mWorkspaceObject != null && workspace.getWorkspaceId()
                        .equalsIgnoreCase(mWorkspaceObject.getWorkspaceId())) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                            "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_LEAVE_TEAM_FOLDER 1:"
                                    + workspace.name + ":" + workspace.getIsPartof() + ":"
                                    + workspace.getWorkspaceId());
                    onSuccessLeaveWorkspace(workspace, true);
                } else if (mMainActivity != null && workspace.getParentId()
                        .equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                            "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_LEAVE_TEAM_FOLDER 2:"
                                    + workspace.name + ":" + workspace.getIsPartof() + ":"
                                    + workspace.getWorkspaceId());
                    mMainActivity.onDeleteTeamFolder(workspace);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                            "-----Check TeamEditionMainFragment onSuccessAPIObject TYPE_LEAVE_TEAM_FOLDER 3:"
                                    + workspace.name + ":" + workspace.getIsPartof() + ":"
                                    + workspace.getWorkspaceId());
                }
                break;
            }

            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
                        "-------Check TeamEditionMainFragment onSuccessAPIObject default:"+mAPIActionID);
                break;
        }
    }

    /*
     * The method is use to set current workspace object.
     */
    private void onCurrentTeamFolderObject(int requestType, Workspace mWorkspaceObject) {
        // The parameter hides the field, so the field is set through this; mWorkspaceUserRole is
        // assigned inside the argument of the role-name lookup, before that lookup runs.
        this.mWorkspaceObject = mWorkspaceObject;
        mWorkspaceID = mWorkspaceObject.getWorkspaceId();
        mWorkspaceUserPermission = DocsUserRolesLoader.getUserRoleName("workspace",
                String.valueOf(mWorkspaceUserRole = this.mWorkspaceObject.getRoleId().intValue()));
        WorkSpaceLoader.insertOrUpdateWorkspaceObject(this.mWorkspaceObject);
        mMainActivity.onAddTeamFolderFromNavigationList(this.mWorkspaceObject);
        setToolBarTXT(mWorkspaceObject);
        // The FAB follows the new workspace; on the unread tab the page-1 rule keeps it hidden.
        if (fragmentsList != null && viewPager != null) {
            BaseFragment baseFragment = fragmentsList.get(viewPager.getCurrentItem());
            if (baseFragment instanceof FolderTabFragment) {
                showFloatingActionButton(0);
            } else if (baseFragment instanceof UnreadTabFragment) {
                showFloatingActionButton(1);
            }
        }
    }

    /*
     * The method is use to get the callback of Leave Workspace.
     */
    private void onSuccessLeaveWorkspace(Workspace mWorkspaceObject, boolean userLeftSuccessfully) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onSuccessLeaveWorkspace 1:" + mWorkspaceObject.name + ":" + mWorkspaceObject.getIsPartof() + ":" + mWorkspaceObject.getWorkspaceId());
        // A successful leave writes the workspace's own is_partof value and saves the whole
        // object; a failed one forces is_partof to false. Then the first available workspace of
        // the preferred team is picked: if the user has joined it, the activity switches to it,
        // and if no joined workspace exists anywhere, the private space loads. The refresh loader
        // is hidden in every case.
        if (userLeftSuccessfully) {
            DataBaseManager.getInstance().updateQuery("table_workspace_info", "is_partof", mWorkspaceObject.getIsPartof(), "workspace_id", mWorkspaceObject.getWorkspaceId());
            WorkSpaceLoader.insertOrUpdateWorkspaceObject(mWorkspaceObject);
        } else {
            DataBaseManager.getInstance().updateQuery("table_workspace_info", "is_partof", false, "workspace_id", mWorkspaceObject.getWorkspaceId());
        }
        Workspace workspace = WorkSpaceLoader.getFirstAvailableWorkspace(ZDocsPreference.instance.getPreferredTeamID());

        if (mWorkspaceObject != null && workspace != null && workspace.getIsPartof()) {
            ((MainActivity) getActivity()).onRemoveTeamFolder(mWorkspaceObject, workspace);
        } else if (mWorkspaceObject == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onSuccessLeaveWorkspace workspace NULL-----");
        } else if ((workspace == null || !workspace.getIsPartof()) && !WorkSpaceLoader.isUserJoinedInAnyWorkSpace()) {
            if (mMainActivity != null) {
                mMainActivity.loadPrivateSpace(12, 0);
            }
        }
        hideFolderTabRefreshLoader();
    }

    /**
     * The method is use to hide the loader view in FolderTabFragment
     */
    public void hideFolderTabRefreshLoader() {
        // These loader helpers post to the activity's UI thread so API callbacks can call them
        // from any thread; without an activity they call the folder tab directly.
        if (mMainActivity != null) {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (folderTabFragment != null) {
                        folderTabFragment.hideRefreshLoader();
                    }
                }
            });
        } else if (folderTabFragment != null) {
            folderTabFragment.hideRefreshLoader();
        }
    }

    /**
     * The method is use to show the Lottie loader view in FolderTabFragment
     */
    public void showLoaderView() {
        if (mMainActivity != null) {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (folderTabFragment != null) {
                        folderTabFragment.showLottieLoaderView();
                    }
                }
            });
        } else if (folderTabFragment != null) {
            folderTabFragment.showLottieLoaderView();
        }
    }

    /**
     * The method is use to hide the Lottie loader view in FolderTabFragment
     */
    public void hideLottieLoaderView() {
        if (mMainActivity != null) {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (folderTabFragment != null) {
                        folderTabFragment.hideLottieLoaderView();
                    }
                }
            });
        } else if (folderTabFragment != null) {
            folderTabFragment.hideLottieLoaderView();
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean b, Object o, String message, int requestType) {
        // Boolean results only log; no request handled here depends on them.
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onSuccessAPIBoolean:" + b);
    }

    @Override
    public void onApiException(Throwable e, int requestType) {
        // Case 61, a failed leave: for a private workspace the user is marked as not joined and
        // the failure path of onSuccessLeaveWorkspace runs, while public workspaces are left as
        // they are. Case 49 passes the id to menuActionEvents and hides the loader. Other ids only
        // log.
        switch (requestType) {
            // leave workspace
            case 61:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onApiException TYPE_LEAVE_WORKSPACE:" + requestType + ":" + e.toString());
                if (!mWorkspaceObject.isPublicWithinTeam) {
                    mWorkspaceObject.setIsPartof(false);
                    onSuccessLeaveWorkspace(mWorkspaceObject, false);
                }
                hideFolderTabRefreshLoader();
                break;
            // file favourite
            case 49:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onApiException TYPE_FILE_FAVOURITE:" + requestType + ":" + e.toString());
                menuActionEvents(requestType);
                hideLottieLoaderView();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onApiException default:" + requestType + ":" + e.toString());
        }
    }

    @Override
    public void onSDKException(Throwable e, String msg, int requestType) {
        // Every SDK error is first passed to validatingOAuthToken. A failed leave only hides the
        // refresh loader; other failures toast the message unless it is the invalid-token text.
        DocsSdkApiFetch.validatingOAuthToken(e);
        switch (requestType) {
            // leave workspace
            case 61:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onSDKException: TYPE_LEAVE_WORKSPACE:" + requestType + ":" + msg);
                hideFolderTabRefreshLoader();
                break;
            default:
                if (!msg.equalsIgnoreCase("Invalid OAuth token.")) {
                    showToastMessage(msg);
                }
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onSDKException default:" + requestType + ":" + msg);
                break;
        }
    }

    /**
     * Show toast Message
     */
    void showToastMessage(String msg) {
        // Nothing is shown for null or empty text or while detached; otherwise getContext is used
        // first and mMainActivity is the fallback.
        if (msg != null && !TextUtils.isEmpty(msg) && isAdded()) {
            if (getContext() != null) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            } else if (mMainActivity != null) {
                Toast.makeText(mMainActivity, msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRxDisposable(Disposable mDisposable) {
        // Disposables go into the shared container in BaseActivity.
        BaseActivity.compositeDisposable.add(mDisposable);
    }

    /**
     * The method will use to get back press click.
     *
     * @return boolean value
     */
    public boolean allowBackPressed() {
        // Back first clears an active selection and reports it as handled. Then the drawer closes,
        // and the result is true when the folder tab has no breadcrumb list, an empty one, or the
        // manageWorkSpace fragment is added. Otherwise one folder level is popped and false is
        // returned.
        if (multiSelectMenuCount > 0) {
            clearMultiSelectedItems();
            return false;
        }
        if (mMainActivity != null) {
            mMainActivity.onDrawerClose();
        }
        if (viewPagerAdapter != null) {
            // Page 0 holds the folder tab, so the adapter item there is cast directly.
            FolderTabFragment folderTabFragments = (FolderTabFragment) viewPagerAdapter.getItem(0);
            if (folderTabFragments.getFolderNavigationListID() == null) {
                return true;
            } else if (folderTabFragments.getFolderNavigationListID().size() == 0) {
                return true;
            } else {
                Fragment manageWorkSpaceFragment = getFragmentManager().findFragmentByTag("manageWorkSpace");
                if (manageWorkSpaceFragment != null && manageWorkSpaceFragment.isAdded()) {
                    return true;
                }
                FolderNavigationAdapter folderNavigationAdapter = folderTabFragments.getFolderNavigationAdapter();
                if (folderTabFragments.getFolderNavigationAdapter() != null) {
                    // Example: breadcrumbs [a, b, c] drop c and go to b at index 1; a single entry
                    // [a] is kept and the home folder opens instead.
                    if (folderTabFragments.getFolderNavigationListID().size() - 1 > 0) {
                        folderTabFragments.getFolderNavigationListID().remove(folderTabFragments.getFolderNavigationListID().size() - 1);
                        folderNavigationAdapter.setFolderNavigationList(folderTabFragments.getFolderNavigationListID());
                        int size = folderTabFragments.getFolderNavigationListID().size() - 1;
                        folderNavigationAdapter.goToFolder(folderTabFragments.getFolderNavigationListID().get(size).toString(), size);
                    } else if (folderTabFragments.getFolderNavigationListID().size() - 1 == 0) {
                        folderTabFragments.openHomeFolder();
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onViewPreferenceInfo(QueryCriteria queryCriteria, Workspace mWorkspaceObject, Files mFilesObject, boolean saveViewPref) {
        // Saves sort preferences only when saveViewPref is true. A workspace takes priority: its
        // sort type and order are written to the workspace table, it is reloaded into
        // mWorkspaceObject and passed to the folder tab. Otherwise the file's row is updated and
        // the reloaded file goes to the folder tab. Null values are not written.
        if (mWorkspaceObject != null) {
            if (saveViewPref) {
                if (queryCriteria.getSortType() != null) {
                    DataBaseManager.getInstance().updateQuery("table_workspace_info", "ws_files_view_sort_by_pref", queryCriteria.getSortType(), "workspace_id", mWorkspaceObject.getWorkspaceId());
                }
                if (queryCriteria.getSortOrder() != null) {
                    DataBaseManager.getInstance().updateQuery("table_workspace_info", "ws_files_view_sort_order_pref", queryCriteria.getSortOrder(), "workspace_id", mWorkspaceObject.getWorkspaceId());
                }
                if (mWorkspaceID != null) {
                    this.mWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{mWorkspaceID});
                }
                if (folderTabFragment != null) {
                    folderTabFragment.updateWorkspaceObject(this.mWorkspaceObject);
                }
            }
        } else if (mFilesObject != null) {
            if (saveViewPref) {
                if (queryCriteria.getSortType() != null) {
                    DataBaseManager.getInstance().updateQuery("table_files_info", "files_view_sort_by_pref", queryCriteria.getSortType(), "file_id", mFilesObject.getResourceId());
                }
                if (queryCriteria.getSortOrder() != null) {
                    DataBaseManager.getInstance().updateQuery("table_files_info", "files_view_sort_order_pref", queryCriteria.getSortOrder(), "file_id", mFilesObject.getResourceId());
                }
                if (folderTabFragment != null) {
                    folderTabFragment.updateFilesObject(FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{mFilesObject.getResourceId()}));
                }
            }
        }
    }

    @Override
    public void onFileClickViewPreference(String sortByListVal, String sortOrderListVal, String filterByListVal) {
        // Updates the selection indices and order from the clicked folder's preference strings,
        // using the same mappings as setFileViewPreference.
        getSortByPosition(sortByListVal);
        getFilterByPosition(filterByListVal);
        getSortOrder(sortOrderListVal);
    }

    @Override
    public void onClearListSelected() {
        clearMultiSelectedItems();
    }

    @Override
    public void currentBreadCrumbsList(ArrayList<String> breadCrumbs, String folderID, Files filesObject) {
        // Records the current folder, then sets share-subfolder: always hidden for roles 5 and 6,
        // otherwise shown when the breadcrumb list has at least one entry and hidden when it is
        // empty or null. Without the menu item nothing changes.
        this.mCurrentSubFolderFiles = filesObject;
        if (menuShareSubFolder != null && (mWorkspaceUserRole == 5 || mWorkspaceUserRole == 6)) {
            menuShareSubFolder.setVisible(false);
            return;
        }
        if (breadCrumbs != null && breadCrumbs.size() >= 1 && menuShareSubFolder != null) {
            menuShareSubFolder.setVisible(true);
        } else if (breadCrumbs != null && menuShareSubFolder != null) {
            menuShareSubFolder.setVisible(false);
        } else if (breadCrumbs == null && menuShareSubFolder != null) {
            menuShareSubFolder.setVisible(false);
        }
    }

    @Override
    public void onWorkSpaceObject(Workspace mWorkspaceObject, boolean clearCache) {
        // The workspace reaches the activity only when clearCache is true; other calls are
        // ignored.
        if (mWorkspaceObject != null && clearCache) {
            if (mMainActivity != null) {
                mMainActivity.onUpdateWorkspaceObject(mWorkspaceObject);
            }
        }
    }

    public void updateWorkspaceObjectFromWMS(Workspace mWorkspaceObject) {
        // Applies a sync update. If it is the current workspace it replaces mWorkspaceObject and
        // rewrites the toolbar; the current object, replaced or not, is then saved and pushed to
        // the folder tab.
        if (mWorkspaceObject != null) {
            if (mWorkspaceObject.getWorkspaceId().equalsIgnoreCase(this.mWorkspaceObject.getWorkspaceId())) {
                this.mWorkspaceObject = mWorkspaceObject;
                setToolBarTXT(mWorkspaceObject);
            }
            WorkSpaceLoader.insertOrUpdateWorkspaceObject(this.mWorkspaceObject);
            if (folderTabFragment != null) {
                folderTabFragment.updateWorkspaceObject(this.mWorkspaceObject);
            }
        }
    }

    public OnTeamFolderDataUpdateListener getTeamFolderDataUpdateListener() {
        return teamFolderDataUpdateListener;
    }

    public void setTeamFolderDataUpdateListener(OnTeamFolderDataUpdateListener teamFolderDataUpdateListener) {
        // Replaced whenever setToolBarTXT runs, since that method installs its own listener.
        this.teamFolderDataUpdateListener = teamFolderDataUpdateListener;
    }

    public void setOnTeamFolderJoinListener(OnTeamFolderJoinListener onTeamFolderJoinListener) {
        // Receives the current workspace when the join snackbar's action is tapped.
        this.onTeamFolderJoinListener = onTeamFolderJoinListener;
    }

    public void onClearNavigationFolderList() {
        // This and the next three forwarding methods act only when the folder tab exists and is
        // added.
        if (folderTabFragment != null && folderTabFragment.isAdded()) {
            folderTabFragment.clearFolderNavigation();
        }
    }

    public void addUploadList(List<UploadDetail> uploadDetailList) {
        if (folderTabFragment != null && folderTabFragment.isAdded()) {
            folderTabFragment.addUploadList(uploadDetailList);
        }
    }

    public void checkDbForUpdate() {
        if (folderTabFragment != null && folderTabFragment.isAdded()) {
            folderTabFragment.checkDbForUpdate();
        }
    }

    public void clearAllTeamFolderValues() {
        if (folderTabFragment != null && folderTabFragment.isAdded()) {
            folderTabFragment.clearAllValues();
        }
    }

    @Override
    public void onBottomSheetItemClicked(int position, int RequestID, Object mSelectedFilterObject) {
        // Only request id 1204, the filter sheet opened by showFilterBottomSheet, is handled. The
        // pick becomes the stored filter object and both filter indices, and the list is rebuilt
        // with the filter's name and the current sort label, without the loader. A null object is
        // ignored.
        if (mSelectedFilterObject == null) {
            return;
        }
        // filter dialog
        if (RequestID == 1204) {
            this.mSelectedFilterObject = mSelectedFilterObject;
            dialogSelectedPos[0] = position;
            filterByPosition = position;
            doChangesToList(((WDSearchFilterModel) mSelectedFilterObject).getFilterName(), getResources().getStringArray(com.zoho.work.drive.R.array.sort_by_array)[dialogSelectedPos[1]], false);
        }
    }

    @Override
    public void isMultiSelectionMenuChange(boolean multiSelectionMenu, int multiSelectItemsCount, boolean enableEmptyMenu, boolean isFileDraftSelected) {
        // Applies the tab's selection state. In selection mode the count toolbar and favourite
        // items show, and enableEmptyMenu then switches back to the normal menu. Outside it the
        // normal menu returns with search visible, and enableEmptyMenu also hides share-subfolder.
        this.isMultiSelectMenu = multiSelectionMenu;
        this.multiSelectMenuCount = multiSelectItemsCount;
        this.mIsFileDraftSelected = isFileDraftSelected;
        if (isMultiSelectMenu) {
            visibleMultiSelectionMenu(multiSelectItemsCount);
            checkFavouriteMenu();
            if (enableEmptyMenu) {
                visibleNormalMenu();
            }
        } else {
            visibleNormalMenu();
            hideUnreadMenuItems();
            if (enableEmptyMenu && menuShareSubFolder != null) {
                menuShareSubFolder.setVisible(false);
            }
        }

        // The FAB hides while anything is selected, shows for an allowed role when the menu is not
        // empty, and hides otherwise.
        if (multiSelectMenuCount > 0) {
            floatingActionButton.hide();
        } else if (!enableEmptyMenu && isShowFabView(mWorkspaceObject)) {
            floatingActionButton.show();
        } else {
            floatingActionButton.hide();
        }
    }

    @Override
    public void onShowUnreadMenu(boolean showMenu, boolean dummyBoolean) {
        // true hides the search item and false shows it.
        if (showMenu) {
            showUnreadMenuItems();
        } else {
            hideUnreadMenuItems();
        }
    }

    // Routes a sync message to the listeners that update the database and the visible tabs.
    @Override
    public void wmsPexCrossProductMessage(PexCrossProductMessageResponse pexMessage) {
        // A null message is logged and ignored.
        if (pexMessage == null) {
            PrintLogUtils.getInstance().printLog(1, TeamEditionMainFragment.this.getClass().getName(), "-----Check TeamEditionMainFragment wmsPexCrossProductMessage NULL------");
            return;
        }

        // Group sync. With parent info, the group id is the team id, a dash and the parent id, and
        // the group is fetched under 112; example: team t1 and parent p9 give t1-p9. Without
        // parent info, resource type 701 reloads the workspace list of the parent team.
        OnGroupsWMSActionsListener groupsWMSActionsListener = new OnGroupsWMSActionsListener() {
            @Override
            public void onMemberAddedIntoGroup(final PexCrossProductMessageResponse pexMessage) {
                if (pexMessage != null && pexMessage.getPexParentInfo() != null ) {
                    PexParentInfo pexParentInfo=pexMessage.getPexParentInfo().get(0);
                    final String groupID = pexParentInfo.getTeamId()+"-"+pexParentInfo.getParentID();
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnGroupsWMSActionsListener onMemberAddedIntoGroup ID:" + groupID);
                            DocsSdkApiFetch.getGroupsObject(groupID, TeamEditionMainFragment.this, 112, zTeamDriveAPIConnector);
                        }
                    });
                }else if(pexMessage != null){
                    if(pexMessage.getrESOURCETYPE() == 701){
                        if(pexMessage.getPexParentInfo() != null){
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnGroupsWMSActionsListener onMemberAddedIntoGroup 701 - 1:"+pexMessage.getpARENTID()+":"+pexMessage.getPexParentInfo().get(0).getParentID());
                            WMSReloadWorkspaceList(pexMessage.getPexParentInfo().get(0).getParentID() != null ? pexMessage.getPexParentInfo().get(0).getParentID() : pexMessage.getpARENTID());
                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnGroupsWMSActionsListener onMemberAddedIntoGroup 701 - 2:"+pexMessage.getpARENTID());
                            WMSReloadWorkspaceList(pexMessage.getpARENTID());
                        }
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnGroupsWMSActionsListener onMemberAddedIntoGroup ELSE------");
                }
            }
        };

        // Runs on the UI thread: DELETE goes to onDeleteWorkSpace, LEAVE runs the leave flow only
        // for a workspace still marked joined, and anything else refreshes the toolbar when it is
        // the preferred workspace.
        OnTeamFolderDataUpdateListener onTeamFolderDataUpdateListener = new OnTeamFolderDataUpdateListener() {
            @Override
            public void onTeamDataUpdate(final Workspace workspace, final PexCrossProductMessageResponse pexMessage) {
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pexMessage.getoPERATION().equalsIgnoreCase("DELETE")) {
                            onDeleteWorkSpace(workspace, pexMessage);
                        } else if (pexMessage.getoPERATION().equalsIgnoreCase("LEAVE")) {
                            if (workspace.getIsPartof()) {
                                onSuccessLeaveWorkspace(workspace, true);
                            }
                        } else {
                            updateToolBar(workspace);
                        }
                    }
                });
            }
        };

        // UI updates for synced objects: files go to whichever tab is current, workspaces go to
        // onDeleteWorkSpace, and a message with no object may remove a deleted workspace of the
        // preferred team or reload unread data.
        OnUpdateUIListener onUpdateUIListener = new OnUpdateUIListener() {
            @Override
            public void onUpdateUi(Object object, PexCrossProductMessageResponse response) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener-----");
                if (object != null) {
                    if (object instanceof Files) {
                        Files files = (Files) object;
                        Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                        if (selectedFragment instanceof FolderTabFragment){
                            // On the folder tab, CLEAR_UNREAD reloads read state through
                            // onWMSReadOperation with the outer message, and other operations
                            // update the listed file.
                            if (!response.getoPERATION().equals("CLEAR_UNREAD")) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener FolderTabFragment1:"+response.getoPERATION());
                                ((FolderTabFragment)selectedFragment).updateUiFromSyncedData(files, response);
                            }else if(response.getoPERATION().equals("CLEAR_UNREAD")){
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener FolderTabFragment1:"+response.getoPERATION());
                                onWMSReadOperation(pexMessage);
                            }else{
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener FolderTabFragment2:"+response.getoPERATION());
                            }
                        }else if (selectedFragment instanceof UnreadTabFragment) {
                            // On the unread tab, a file update reaches both tabs, while
                            // CLEAR_UNREAD is batch-processed by the unread tab alone.
                            if (!response.getoPERATION().equals("CLEAR_UNREAD")) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener UnreadTabFragment 1:"+response.getoPERATION());
                                ((UnreadTabFragment)selectedFragment).updateUiFromSyncedData(files);
                                if (folderTabFragment != null) {
                                    folderTabFragment.updateUiFromSyncedData(files, response);
                                }
                            } else if (response.getoPERATION().equals("CLEAR_UNREAD")) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener UnreadTabFragment CLEAR_UNREAD:"+response.getoPERATION());
                                ((UnreadTabFragment)selectedFragment).wmsBachProcessForUnread(response);
                            } else{
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener UnreadTabFragment Else:"+response.getoPERATION());
                            }
                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener Else:"+response.getoPERATION());
                        }
                    } else if (object instanceof Workspace) {
                        Workspace workspace = (Workspace) object;
                        onDeleteWorkSpace(workspace, response);
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener instanceof-----");
                    }
                } else if (response != null){
                    // A workspace DELETE for the preferred team removes it locally and deletes its
                    // row; for another team it is only logged. UPDATE_UNREAD on the outer message
                    // refetches the workspace named in its unread list.
                    if (response.getoPERATION().equalsIgnoreCase("DELETE") && response.getrESOURCEGROUP().equalsIgnoreCase("workspace") && response.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener Else PEX_DELETE 1:"+response.gettEAMID()+":"+response.getrESOURCEID());
                        WMSRemoveTeamFolderFromID(response.getrESOURCEID(), true);
                    }else if (response.getoPERATION().equalsIgnoreCase("DELETE") && response.getrESOURCEGROUP().equalsIgnoreCase("workspace")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener Else PEX_DELETE 2:"+response.gettEAMID()+":"+response.getrESOURCEID());
                    }else if (pexMessage != null && pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equals("UPDATE_UNREAD")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener PEX_UPDATE_UNREAD:"+pexMessage.getoPERATION());
                        onWMSUnReadOperation(pexMessage);
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener Else PEX_DELETE 3-----");
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnUpdateUIListener Object NULL-----");
                }
            }

            @Override
            public void onThumbnailCreated(PexCrossProductMessageResponse response) {
                // Thumbnails go on only when the message's team and the outer message's library id
                // match the preferred team and workspace; the folder tab receives them from either
                // page.
                if(response != null && response.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getlIBRARYID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredWorkSpaceID())){
                    Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                    if(selectedFragment instanceof FolderTabFragment){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onThumbnailCreated FolderTabFragment-------");
                        ((FolderTabFragment)selectedFragment).onFileThumbnailCreated(response);
                    }else if(selectedFragment instanceof UnreadTabFragment){
                        if(folderTabFragment != null){
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onThumbnailCreated UnreadTabFragment-------");
                            folderTabFragment.onFileThumbnailCreated(response);
                        }
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onThumbnailCreated Else-------");
                }
            }

            @Override
            public void onUpdateUserPreference(PexCrossProductMessageResponse response) {
                // Applies a synced layout or sort preference, choosing the store by the outer
                // message's resource type: 14 uses WorkSpaceLoader, 20 PrivateSpaceLoader, 1001
                // FilesLoader. A layout type takes precedence; sort is written only when none is
                // present. Workspaces and files are then reloaded into the folder tab.
                if(response != null){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onUpdateUserPreference:"+pexMessage.getrESOURCETYPE());
                    switch (pexMessage.getrESOURCETYPE()){
                        case 14:
                            if(pexMessage.getLayoutType() != null){
                                WorkSpaceLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());
                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                WorkSpaceLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(), pexMessage.getSortOrder());
                            }
                            if(folderTabFragment != null){
                                folderTabFragment.onTeamFolderUserPreferenceUpdated(WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{pexMessage.getrESOURCEID()}));
                            }
                            break;
                        case 20:
                            if(pexMessage.getLayoutType() != null){
                                PrivateSpaceLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());
                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                PrivateSpaceLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(), pexMessage.getSortOrder());
                            }
                            break;
                        case 1001:
                            if(pexMessage.getLayoutType() != null){
                                FilesLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());
                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                FilesLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(), pexMessage.getSortOrder());
                            }
                            if(folderTabFragment != null){
                                folderTabFragment.onFilesUserPreferenceUpdated(FilesLoader.getFileObject(pexMessage.getrESOURCEID()));
                            }
                            break;
                    }
                }
                else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onUpdateUserPreference NULL----");
                }
            }
        };

        // Member changes on team folders, files and folders, plus a device removal.
        OnTeamFolderMemberActionListener teamFolderMemberActionListener = new OnTeamFolderMemberActionListener() {
            @Override
            public void onTeamFolderMemberAdded(final PexCrossProductMessageResponse pexMessage) {
                // Nothing happens without parent info. A CREATE_SHARE under a workspace parent
                // refetches that workspace under 53; another change under a workspace parent
                // refetches its permissions by action id under 110; anything else is logged.
                if(pexMessage.getPexParentInfo() == null){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberAdded PexParentInfo NULL-------");
                }else{
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            PexParentInfo pexParentInfo=pexMessage.getPexParentInfo().get(0);
                            if(pexParentInfo != null && pexMessage.getoPERATION().equalsIgnoreCase("CREATE_SHARE") && pexParentInfo.getParentResourceGroup().equalsIgnoreCase("workspace")){
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberAdded Permission CREATE_SHARE:" + pexParentInfo.getParentID()+":"+pexMessage.getActionID());
                                wmsUpdateWorkspaceObject(pexParentInfo.getParentID(), 53);
                            }else if(pexParentInfo != null && pexParentInfo.getParentResourceGroup().equalsIgnoreCase("workspace")){
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberAdded Permission WORKSPACE:" + pexParentInfo.getParentID()+":"+pexMessage.getActionID());
                                DocsSdkApiFetch.getPermissionListBasedOnWMSActionID(pexParentInfo, pexParentInfo.getParentID(),pexMessage.getActionID(), TeamEditionMainFragment.this, 110, zTeamDriveAPIConnector);
                            }else{
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberAdded Permission NULL-----");
                            }
                        }
                    });
                }
            }

            @Override
            public void onTeamFolderMemberDeleted(PexCrossProductMessageResponse pexMessage) {
                // A group-members removal deletes the permission row whose id is the resource id,
                // a dash and the shared-to id, then rechecks membership for a workspace of the
                // preferred team; example: resource r1 shared to u2 gives r1-u2. FILE or FOLDER
                // removals delete the same kind of row. Otherwise resource type 14 in the
                // preferred team rechecks membership and 701 reloads the parent team's workspace
                // list.
                if (pexMessage.getaUDITINFO().getShareInfo() != null) {
                    if (pexMessage.getaUDITINFO().getShareInfo().getSharedType() != null &&
                            pexMessage.getaUDITINFO().getShareInfo().getSharedType().equalsIgnoreCase("groupmembers")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted GROUP MEMBERS------");
                        String permissionID = pexMessage.getrESOURCEID() + "-" + pexMessage.getaUDITINFO().getShareInfo().getSharedTo();
                        int permissionRoleId = pexMessage.getaUDITINFO().getShareInfo().getRole();
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted permissionID:" + permissionRoleId + ":" + permissionID);
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted Lib ID:" + pexMessage.getlIBRARYID());
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted Parent ID:" + pexMessage.getpARENTID());
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted Team ID:" + pexMessage.gettEAMID());
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted Resource ID:" + pexMessage.getrESOURCEID());
                        DataBaseManager.getInstance().deleteRecordUsingWhere("table_permission", "permission_id = ? and resource_id = ? ", new String[]{permissionID, pexMessage.getrESOURCEID()});
                        if (pexMessage.getrESOURCEGROUP().equalsIgnoreCase("workspace") && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted 1:" + pexMessage.getrESOURCEGROUP());
                            checkTeamFolderPermission(pexMessage.getrESOURCEID());
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted 2:" + pexMessage.getrESOURCEGROUP());
                        }
                    } else if (pexMessage.getrESOURCEGROUP().equals("FILE")
                            || pexMessage.getrESOURCEGROUP().equalsIgnoreCase("FOLDER")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted 3:" + pexMessage.getoPERATION() + ":" + pexMessage.getrESOURCEGROUP());
                        DataBaseManager.getInstance().deleteRecord("table_permission", new String[]{"permission_id", "resource_id"}, new String[]{pexMessage.getrESOURCEID() + "-" + pexMessage.getaUDITINFO().getShareInfo().getSharedTo(), pexMessage.getrESOURCEID()});
                    }else{
                        if(pexMessage != null){
                            switch (pexMessage.getrESOURCETYPE()){
                                case 14:
                                    if(pexMessage.getrESOURCEGROUP().equalsIgnoreCase("workspace") && pexMessage.gettEAMID() != null && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())){
                                        checkTeamFolderPermission(pexMessage.getrESOURCEID());
                                    }else{
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnGroupsWMSActionsListener 14 3 -  Different User:"+ZDocsUserPreference.instance.getUserEmailID());
                                    }
                                    break;
                                case 701:
                                    if(pexMessage.getPexParentInfo() != null){
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted 701 - 1:"+pexMessage.getpARENTID()+":"+pexMessage.getPexParentInfo().get(0).getParentID());
                                        WMSReloadWorkspaceList(pexMessage.getPexParentInfo().get(0).getParentID() != null ? pexMessage.getPexParentInfo().get(0).getParentID() : pexMessage.getpARENTID());
                                    }else{
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted 701 - 2:"+pexMessage.getpARENTID());
                                        WMSReloadWorkspaceList(pexMessage.getpARENTID());
                                    }
                                    break;
                                default:
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted default:" + pexMessage.getrESOURCETYPE());
                                    break;
                            }
                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted 4:" + pexMessage.getrESOURCETYPE());
                        }
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberDeleted ELSE------");
                }
            }

            @Override
            public void onTeamFolderMemberRoleChanged(final PexCrossProductMessageResponse pexMessage) {
                // Role changes. Group members: the stored role is updated, and an UPDATE_SHARE on
                // the current workspace refreshes it. Workspace share: the current workspace is
                // refreshed, or else the stored role is updated. File or folder: the permission is
                // refetched under 12 when online, or fetch id 10 is queued offline.
                if (pexMessage.getaUDITINFO() != null && pexMessage.getaUDITINFO().getShareInfo() != null) {
                    if (pexMessage.getaUDITINFO().getShareInfo().getSharedType().equalsIgnoreCase("groupmembers")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged GROUP MEMBERS------");
                        String permissionID = pexMessage.getrESOURCEID() + "-" + pexMessage.getaUDITINFO().getShareInfo().getSharedTo();
                        int permissionRoleId = pexMessage.getaUDITINFO().getShareInfo().getRole();
                        DataBaseManager.getInstance().updateSingleIntRecord("table_permission", "permission_role_id", permissionRoleId, "permission_id = ? ", new String[]{permissionID});
                        if (pexMessage.getoPERATION().equalsIgnoreCase("UPDATE_SHARE")
                                && mWorkspaceObject != null
                                && mWorkspaceObject.getWorkspaceId().equalsIgnoreCase(pexMessage.getrESOURCEID())
                        ) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged permissionID 1:" + permissionRoleId + ":" + permissionID);
                            wmsUpdateCurrentTeamFolder(pexMessage);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged permissionID 2:" + permissionRoleId + ":" + permissionID);
                        }
                    } else if (pexMessage.getaUDITINFO().getShareInfo().getSharedType().equalsIgnoreCase("workspace")) {
                        if (mWorkspaceObject != null
                                && mWorkspaceObject.getWorkspaceId().equalsIgnoreCase(pexMessage.getrESOURCEID())
                                ) {
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged Update Current WS------");
                            wmsUpdateCurrentTeamFolder(pexMessage);
                        }else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged WS MEMBERS------");
                            String permissionID = pexMessage.getrESOURCEID() + "-" + pexMessage.getaUDITINFO().getShareInfo().getSharedTo();
                            int permissionRoleId = pexMessage.getaUDITINFO().getShareInfo().getRole();
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged WS MEMBERS permissionID:" + permissionRoleId + ":" + permissionID);
                            DataBaseManager.getInstance().updateSingleIntRecord("table_permission", "permission_role_id", permissionRoleId, "permission_id = ? ", new String[]{permissionID});
                        }
                    }else if (pexMessage.getrESOURCEGROUP().equals("FILE") || pexMessage.getrESOURCEGROUP().equalsIgnoreCase("FOLDER") ) {
                        if (pexMessage.getrESOURCEID() != null && NetworkUtil.isOnline()) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged FILE:" + pexMessage.getrESOURCEID()+":"+pexMessage.getrESOURCEGROUP());
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                    DocsSdkApiFetch.getFilePermissionObject(pexMessage.getrESOURCEID()+"-"+pexMessage.getaUDITINFO().getShareInfo().getSharedTo(), TeamEditionMainFragment.this, 12, zTeamDriveAPIConnector);
                                }
                            });
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged FILE Else-------");
                            APIFetchLoader.insertApiFetchID(pexMessage.getrESOURCEID(), "permissions", 10);
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged:" + pexMessage.getaUDITINFO().getShareInfo().getSharedType());
                    }
                }else if(pexMessage.getoPERATION().equalsIgnoreCase("CREATE_SHARE") && pexMessage.getPexParentInfo() != null){
                    PexParentInfo pexParentInfo = pexMessage.getPexParentInfo().get(0);
                    if(pexParentInfo != null && pexParentInfo.getParentResourceGroup().equalsIgnoreCase("workspace")){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged WORKSPACE:" + pexParentInfo.getParentID() + ":" + pexMessage.getActionID());
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getPexParentInfo().get(0).getParentID(), TeamEditionMainFragment.this, 54, zTeamDriveAPIConnector);
                            }
                        });
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged WORKSPACE ELSE-------" + pexMessage.getrESOURCEGROUP() + ":" + pexMessage.getoPERATION());
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onTeamFolderMemberRoleChanged ELSE:" + pexMessage.getrESOURCEGROUP() + ":" + pexMessage.getoPERATION());
                }
            }

            @Override
            public void onDeviceRemovedByAdmin(PexCrossProductMessageResponse pexMessage) {
                // A removal carrying a device id shows the logout alert on the UI thread when the
                // host is MainActivity; other hosts and missing data are only logged.
                if(pexMessage != null && pexMessage.getaUDITINFO() != null){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onDeviceRemovedByAdmin-----");
                    if(pexMessage.getaUDITINFO().getDeviceId() != null){
                        if(getActivity() != null && getActivity() instanceof MainActivity){
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onDeviceRemovedByAdmin MainActivity:"+pexMessage.getaUDITINFO().getDeviceId());
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((MainActivity)getActivity()).showLogoutAlert(R.string.admin_removed_your_device);
                                }
                            });
                        }else if(getActivity() != null){
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onDeviceRemovedByAdmin Activity:"+getActivity()+":"+pexMessage.getaUDITINFO().getDeviceId());
                        }else{
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onDeviceRemovedByAdmin Activity NULL:"+pexMessage.getaUDITINFO().getDeviceId());
                        }
                    }else{
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onDeviceRemovedByAdmin Device ID NULL-----");
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onDeviceRemovedByAdmin NULL-----");
                }
            }
        };

        OnResourceAddedListener onResourceAddedListener = new OnResourceAddedListener() {
            @Override
            public void onResourceAdded(final PexCrossProductMessageResponse pexMessage) {
                // Messages with resource type 14 skip the per-tab handling. In the current
                // workspace, CREATE fetches the file under 50; UPLOAD and UPDATE fetch under 76,
                // with the upload id when present, and UPLOAD also updates the unread tab; READ
                // reloads read state.
                if(pexMessage != null && pexMessage.getrESOURCETYPE() != null && pexMessage.getrESOURCETYPE() != 14){
                    Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                    if(selectedFragment instanceof FolderTabFragment){
                        FolderTabFragment folderTabFragment = (FolderTabFragment) selectedFragment;
                        if (pexMessage.getoPERATION().equals("CREATE") && pexMessage.getlIBRARYID() != null && pexMessage.getlIBRARYID().equalsIgnoreCase(TeamEditionMainFragment.this.mWorkspaceID)) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded PEX_CREATE 1:" + pexMessage.getoPERATION());
                            folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 50, null, pexMessage);
                        } else if (pexMessage.getoPERATION().equals("UPLOAD")) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded PEX_UPLOAD 1:" + pexMessage.getoPERATION());
                            if(pexMessage.getaUDITINFO() != null && pexMessage.getaUDITINFO().getUploadId() != null) {
                                folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 76, pexMessage.getaUDITINFO().getUploadId(), pexMessage);
                            }else{
                                folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 76, null, pexMessage);
                            }
                            if(unreadTabFragment != null){
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onResourceAdded PEX_UPLOAD UnreadTabFragment 1-----");
                                unreadTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 76);
                            }else{
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onResourceAdded PEX_UPLOAD UnreadTabFragment NULL 1-----");
                            }
                        } else if (pexMessage.getoPERATION().equals("UPDATE")) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded PEX_UPDATE 1:" + pexMessage.getoPERATION());
                            folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 76, null, pexMessage);
                        } else if (pexMessage != null && pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equals("READ")) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded PEX_READ 1:" + pexMessage.getoPERATION());
                            onWMSReadOperation(pexMessage);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded Else 1:" + pexMessage.getoPERATION());
                        }
                    }else if(selectedFragment instanceof UnreadTabFragment){
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded UnreadTabFragment 2:" + pexMessage.getoPERATION());
                        // On the unread tab the same operations are sent to the folder tab field.
                        if (pexMessage.getoPERATION().equals("CREATE") && pexMessage.getlIBRARYID() != null && pexMessage.getlIBRARYID().equalsIgnoreCase(TeamEditionMainFragment.this.mWorkspaceID)) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded PEX_CREATE 2:" + pexMessage.getoPERATION());
                            folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 50, null, pexMessage);
                        } else if (folderTabFragment != null && pexMessage.getoPERATION().equals("UPLOAD")) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded PEX_UPLOAD 2:" + pexMessage.getoPERATION());
                            folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 76, null, pexMessage);
                            if(unreadTabFragment != null){
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onResourceAdded PEX_UPLOAD UnreadTabFragment 2-----");
                                unreadTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 76);
                            }else{
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onResourceAdded PEX_UPLOAD UnreadTabFragment NULL 2-----");
                            }
                        } else if (folderTabFragment != null && pexMessage.getoPERATION().equals("UPDATE")) {
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onResourceAdded PEX_UPDATE 2:"+pexMessage.getoPERATION());
                            folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 76, null, pexMessage);
                        } else if (pexMessage != null && pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equals("READ")) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded PEX_READ 2:"+pexMessage.getoPERATION());
                            onWMSReadOperation(pexMessage);
                        } else {
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onResourceAdded Else 2:"+pexMessage.getoPERATION());
                        }
                    }
                }else if (pexMessage != null && pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equalsIgnoreCase("UPLOAD")) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment onResourceAdded PEX_UPLOAD 3:"+pexMessage.getoPERATION());
                    if (folderTabFragment != null) {
                        folderTabFragment.onFileUploadWMS(pexMessage);
                    }
                }
            }

            @Override
            public void onRestoreTeamFolder(final PexCrossProductMessageResponse pexMessage) {
                // A restored folder in the preferred team is fetched under 121 when online, so it
                // follows the same path as a join.
                if(pexMessage!= null && pexMessage.getoPERATION() != null){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onRestoreTeamFolder:" + pexMessage.getoPERATION());
                    if (NetworkUtil.isOnline()) {
                        if (pexMessage != null && pexMessage.gettEAMID() != null && ZDocsPreference.instance.getPreferredTeamID() != null && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getrESOURCEID() != null){
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onRestoreTeamFolder TYPE_JOIN_TEAM_FOLDER:"+pexMessage.getrESOURCEID()+":"+pexMessage.gettEAMID());
                                    DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), TeamEditionMainFragment.this, 121, zTeamDriveAPIConnector);
                                }
                            });
                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onRestoreTeamFolder Else 1--------");
                        }
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onRestoreTeamFolder Else 2--------");
                    }
                }
                else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onRestoreTeamFolder Else 3------");
                }
            }
        };

        OnResourceRemoveListener onResourceRemoveListener = new OnResourceRemoveListener() {
            @Override
            public void onResourceDeleted(PexCrossProductMessageResponse pexMessage) {
                // Removal messages act only while the folder tab is current: CREATE and UPLOAD
                // fetch the file under 50 and 76, and a GROUPS message of type 701 deletes the
                // group and reloads the parent team's workspace list.
                Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                if (selectedFragment instanceof FolderTabFragment) {
                    FolderTabFragment folderTabFragment = (FolderTabFragment) selectedFragment;
                    if (pexMessage.getoPERATION().equals("CREATE")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceDeleted PEX_CREATE:" + pexMessage.getoPERATION());
                        folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 50, null, pexMessage);
                    } else if (pexMessage.getoPERATION().equals("UPLOAD")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceDeleted PEX_UPLOAD:" + pexMessage.getoPERATION());
                        folderTabFragment.getFileFromServer(pexMessage.getrESOURCEID(), 76, null, pexMessage);
                    }else if (pexMessage.getrESOURCEGROUP().equalsIgnoreCase("GROUPS")) {
                        if(pexMessage.getrESOURCETYPE() == 701){
                            if (pexMessage.getPexParentInfo() != null) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceDeleted GROUPS 701 - 1:" + pexMessage.getpARENTID() + ":" + pexMessage.getPexParentInfo().get(0).getParentID() + ":" + pexMessage.getrESOURCEID());
                                WMSReloadWorkspaceList(pexMessage.getPexParentInfo().get(0).getParentID() != null ? pexMessage.getPexParentInfo().get(0).getParentID() : pexMessage.getpARENTID());
                                GroupsLoader.deleteGroupObject(pexMessage.getrESOURCEID(), pexMessage.getpARENTID());
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceDeleted GROUPS 701 - 2:" + pexMessage.getpARENTID() + ":" + pexMessage.getrESOURCEID());
                                GroupsLoader.deleteGroupObject(pexMessage.getrESOURCEID(), pexMessage.getpARENTID());
                                WMSReloadWorkspaceList(pexMessage.getpARENTID());
                            }
                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceDeleted GROUPS default:" + pexMessage.getrESOURCETYPE());
                        }
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceDeleted Else:" + pexMessage.getoPERATION());
                    }
                } else  if (selectedFragment instanceof UnreadTabFragment){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceDeleted UnreadTabFragment:" + pexMessage.getoPERATION());

                }
            }

            @Override
            public void onResourceTrashed(PexCrossProductMessageResponse pexMessage) {
                // Trash and restore are batch-fetched by the folder tab whichever tab is current;
                // trashing while the folder tab is shown also resets the FAB.
                Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                if (selectedFragment instanceof FolderTabFragment) {
                    FolderTabFragment folderTabFragment = (FolderTabFragment) selectedFragment;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceTrashed:" + pexMessage.getoPERATION());
                    folderTabFragment.getWMSBatchFileFromServer(pexMessage);
                    resetFABView();
                } else if (folderTabFragment != null){
                    if(selectedFragment instanceof UnreadTabFragment){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceTrashed UnreadTabFragment:" + pexMessage.getoPERATION());
                        folderTabFragment.getWMSBatchFileFromServer(pexMessage);
                    }
                }
            }

            @Override
            public void onResourceRestored(PexCrossProductMessageResponse pexMessage) {
                Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                if (selectedFragment instanceof FolderTabFragment) {
                    FolderTabFragment folderTabFragment = (FolderTabFragment) selectedFragment;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceRestored:" + pexMessage.getoPERATION());
                    folderTabFragment.getWMSBatchFileFromServer(pexMessage);
                }else if (folderTabFragment != null){
                    if(selectedFragment instanceof UnreadTabFragment) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceRestored UnreadTabFragment:" + pexMessage.getoPERATION());
                        folderTabFragment.getWMSBatchFileFromServer(pexMessage);
                    }
                }
            }
        };

        OnFetchBatchFileListener onFetchBatchFileListener = new OnFetchBatchFileListener() {
            @Override
            public void onFetchBatchFiles(PexCrossProductMessageResponse pexMessage) {
                // Batch fetches go to the folder tab whichever tab is current.
                Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                if (selectedFragment instanceof FolderTabFragment){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment OnFetchBatchFileListener FolderTabFragment:"+pexMessage.getoPERATION());
                    ((FolderTabFragment)selectedFragment).getWMSBatchFileFromServer(pexMessage);
                }else if(folderTabFragment != null){
                    if(selectedFragment instanceof UnreadTabFragment){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment OnFetchBatchFileListener UnreadTabFragment:"+pexMessage.getoPERATION());
                        folderTabFragment.getWMSBatchFileFromServer(pexMessage);
                    }
                }
            }
        };

        // Before dispatch, a LEAVE for a workspace that the local table still marks as joined
        // sends the leave request under 61.
        if(pexMessage.getoPERATION() != null && !pexMessage.getoPERATION().equals("")) {
            String operation = pexMessage.getoPERATION();
            String resourceGroup = pexMessage.getrESOURCEGROUP();

            if ("LEAVE".equals(operation)
                    && resourceGroup.equalsIgnoreCase("workspace")
                    && pexMessage.getrESOURCEID() != null) {
                String selectionQuery = "workspace_id = ?";
                String selectionArgs[] = {String.valueOf(pexMessage.getrESOURCEID())};
                Workspace workSpaceObject = (Workspace) DataBaseManager.getInstance().getRow
                        ("table_workspace_info", selectionQuery, selectionArgs, false);
                if (workSpaceObject.getIsPartof()) {
                    doLeaveTeamFolderAPI(workSpaceObject);
                }
            }
        }
        // Added or removed workspaces of the preferred team are fetched when online, under 121 for
        // additions and 122 for removals, and handled in onSuccessAPIObject.
        OnWorkSpaceAddedListener onWorkSpaceAddedListener = new OnWorkSpaceAddedListener() {
            @Override
            public void onWorkSpaceAdded(final PexCrossProductMessageResponse pexMessage) {
                if (NetworkUtil.isOnline()) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onWorkSpaceAdded--------");
                    if (pexMessage != null && pexMessage.gettEAMID() != null && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getrESOURCEID() != null){
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onWorkSpaceAdded TYPE_JOIN_TEAM_FOLDER:"+pexMessage.getrESOURCEID()+":"+pexMessage.gettEAMID());
                                DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), TeamEditionMainFragment.this, 121, zTeamDriveAPIConnector);
                            }
                        });
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onWorkSpaceAdded Offline--------");
                }
            }

            @Override
            public void onWorkSpaceRemoved(final PexCrossProductMessageResponse pexMessage) {
                if (NetworkUtil.isOnline()) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onWorkSpaceRemoved--------");
                    if (pexMessage != null && pexMessage.gettEAMID() != null && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getrESOURCEID() != null){
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment leaveWorkSpaceDialog TYPE_LEAVE_WORKSPACE:"+pexMessage.getrESOURCEID()+":"+pexMessage.gettEAMID());
                                DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), TeamEditionMainFragment.this, 122, zTeamDriveAPIConnector);
                            }
                        });
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onWorkSpaceRemoved Offline--------");
                }
            }
        };

        OnWorkDriveSettingsListener onWorkDriveSettingsListener = new OnWorkDriveSettingsListener(){
            @Override
            public void onUpdateTeamSettings(PexCrossProductMessageResponse pexMessage) {
                // Team settings changes are handed to the folder tab whichever tab is current.
                Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                if (selectedFragment instanceof FolderTabFragment){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment OnWorkDriveSettingsListener FolderTabFragment:"+pexMessage.getoPERATION());
                    ((FolderTabFragment)selectedFragment).getZohoWorkDriveSettingsObject(pexMessage);
                }else if(folderTabFragment != null){
                    if(selectedFragment instanceof UnreadTabFragment){
                        folderTabFragment.getZohoWorkDriveSettingsObject(pexMessage);
                    }
                }
            }

            @Override
            public void onUpdateWorkspaceSettings(final PexCrossProductMessageResponse pexMessage) {
                if(pexMessage != null && pexMessage.getrESOURCEID() != null){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment OnWorkDriveSettingsListener onUpdateWorkspaceSettings 1:"+pexMessage.getrESOURCEID());
                    // Workspace settings changes drop the stored fetch records under that
                    // workspace, delete its offline files when the updated value is false, and
                    // reload the folder tab's files.
                    APIFetchLoader.deleteAllRecordBasedOnParentID(pexMessage.getrESOURCEID());
                    if(pexMessage.getaUDITINFO() != null && pexMessage.getaUDITINFO().getUpdatedValue()){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment OnWorkDriveSettingsListener onUpdateWorkspaceSettings Updated Value : True-----");
                    }else if(pexMessage.getaUDITINFO() != null && !pexMessage.getaUDITINFO().getUpdatedValue()){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment OnWorkDriveSettingsListener onUpdateWorkspaceSettings Updated Value : False-----");
                        OffLineFilesLoader.deleteAllRecord(pexMessage.getrESOURCEID());
                    }else{
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment OnWorkDriveSettingsListener onUpdateWorkspaceSettings Updated Value : NULL-----");
                    }
                    if(fragmentsList != null && viewPager != null){
                        Fragment selectedFragment = fragmentsList.get(viewPager.getCurrentItem());
                        if (selectedFragment instanceof FolderTabFragment){
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment OnWorkDriveSettingsListener FolderTabFragment:"+pexMessage.getoPERATION());
                            ((FolderTabFragment)selectedFragment).reloadCurrentTeamFolderFiles(pexMessage);
                        }else if(folderTabFragment != null){
                            if(selectedFragment instanceof UnreadTabFragment){
                                folderTabFragment.reloadCurrentTeamFolderFiles(pexMessage);
                            }
                        }
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check TeamEditionMainFragment OnWorkDriveSettingsListener onUpdateWorkspaceSettings NULL-------");
                }
            }
        };
        // Every listener is set on the shared DocsWMSDbUpdateUtil before updateDbField receives
        // the message, so its callbacks for this message reach the listeners built above.
        DocsWMSDbUpdateUtil  instance = DocsWMSDbUpdateUtil.getDocsWMSUtil();
        instance.setOnUpdateUIListener(onUpdateUIListener);
        instance.setOnResourceAddedListener(onResourceAddedListener);
        instance.setOnResourceRemoveListener(onResourceRemoveListener);
        instance.setOnFetchBatchFileListener(onFetchBatchFileListener);
        instance.setOnTeamFolderMemberActionListener(teamFolderMemberActionListener);
        instance.setOnTeamFolderDataUpdateListener(onTeamFolderDataUpdateListener);
        instance.setOnGroupsWMSActionsListener(groupsWMSActionsListener);
        instance.setOnWorkspaceSettingsListener(onWorkDriveSettingsListener);
        instance.setOnWorkSpaceAddedListener(onWorkSpaceAddedListener);
        instance.updateDbField(pexMessage);
    }

    private void onDeleteWorkSpace(Workspace workSpaceObject, PexCrossProductMessageResponse response) {
        // For DELETE: a workspace of the preferred team runs the leave flow on the UI thread; one
        // whose parent is the user's enterprise is removed and its row deleted; others are logged.
        // For any other operation the title is refreshed when this is the preferred workspace.
        if(response.getoPERATION().equalsIgnoreCase("DELETE")) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+ " OnUpdateUIListener PEX_DELETE:"+response.gettEAMID()+":"+response.getrESOURCEID());
            if(response.getoPERATION().equalsIgnoreCase("DELETE") && response.getrESOURCEGROUP().equalsIgnoreCase("workspace") && response.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " OnUpdateUIListener PEX_DELETE 1:" + response.gettEAMID()+":"+response.getrESOURCEID());
                if(mMainActivity != null) {
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSuccessLeaveWorkspace(workSpaceObject,true);
                        }
                    });
                } else if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSuccessLeaveWorkspace(workSpaceObject,true);
                        }
                    });
                } else {
                    onSuccessLeaveWorkspace(workSpaceObject,true);
                }
            } else if(response.getoPERATION().equalsIgnoreCase("DELETE") && response.getrESOURCEGROUP().equalsIgnoreCase("workspace") && ZDocsUserPreference.instance.getEnterpriseID() != null && response.getpARENTID().equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " OnUpdateUIListener PEX_DELETE 2:" + response.getpARENTID() + ":" + response.getrESOURCEID());
                WMSRemoveTeamFolderFromID(response.getrESOURCEID(), true);
            } else if(response.getoPERATION().equalsIgnoreCase("DELETE") && response.getrESOURCEGROUP().equalsIgnoreCase("workspace")) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " OnUpdateUIListener PEX_DELETE 3:" + response.gettEAMID()+":"+response.getrESOURCEID());
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " OnUpdateUIListener PEX_DELETE 4----");
            }
        } else {
            if(mMainActivity != null) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " OnUpdateUIListener Workspace 1:" + workSpaceObject.name);
                if (workSpaceObject.getWorkspaceId().equals(ZDocsPreference.instance.getPreferredWorkSpaceID())) {
                    mToolbarTitle.setText(workSpaceObject.name);
                }
            } else if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " OnUpdateUIListener Workspace 2:" + workSpaceObject.name);
                        if (workSpaceObject.getWorkspaceId().equals(ZDocsPreference.instance.getPreferredWorkSpaceID())) {
                            mToolbarTitle.setText(workSpaceObject.name);
                        }
                    }
                });
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " OnUpdateUIListener Workspace 3:" + workSpaceObject.name);
            }

        }
    }

    private void onWMSUnReadOperation(PexCrossProductMessageResponse pexMessage) {
        // Takes the first entry of the message's unread list, fetches that workspace and handles
        // it on the main thread: it is saved, passed to the activity when joined and in the
        // preferred team, and the unread tab may refresh, also on error. Offline or without an id
        // it only logs.
        if(NetworkUtil.isOnline() && pexMessage.getUnreadResourceJSONS() != null && !pexMessage.getUnreadResourceJSONS().isEmpty() && ((UnreadResourceJSONS) pexMessage.getUnreadResourceJSONS().get(0)).getId() != null) {
            String mTeamFolderID = ((UnreadResourceJSONS) pexMessage.getUnreadResourceJSONS().get(0)).getId();
            if(mTeamFolderID != null) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        Single.just(mTeamFolderID).flatMap(new Function<String, SingleSource<Workspace>>() {
                            @Override
                            public SingleSource<Workspace> apply(String id) throws Exception {
                                // find runs inside flatMap, so the network call happens on the IO
                                // scheduler set by subscribeOn, not on the calling thread.
                                return Single.just(connector.getWorkspaceStore().find(id).response);
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<Workspace>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        BaseActivity.compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(Workspace workspace) {
                                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onWMSUnReadOperation TeamFolder Name:" + workspace.name+":"+workspace.getParentId());
                                        WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace);
                                        if(workspace.getIsPartof() && ZDocsPreference.instance.getPreferredTeamID().equalsIgnoreCase(workspace.getParentId())) {
                                            onWorkSpaceObject(workspace,true);
                                        }
                                        doRefreshUnreadTab(pexMessage, mTeamFolderID);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (e instanceof SDKException) {
                                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onWMSUnReadOperation onError 1:" + ((SDKException) e).getTitle());
                                        } else {
                                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onWMSUnReadOperation onError 2:" + e.toString());
                                        }
                                        doRefreshUnreadTab(pexMessage, mTeamFolderID);
                                    }

                                });
                    }
                });
            } else {
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onWMSUnReadOperation TeamFolderID NULL-----");
            }
        } else {
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onWMSUnReadOperation NULL-----");
        }
    }

    private void doRefreshUnreadTab(PexCrossProductMessageResponse pexMessage ,String fileID) {
        // Only a TRASH action name refreshes the unread tab, through its manual refresh with the
        // message and id.
        if(pexMessage == null) {
            return;
        }
        if(pexMessage.getActionName() != null) {
            if(pexMessage.getActionName().equalsIgnoreCase("TRASH") ) {
                if(unreadTabFragment != null) {
                    unreadTabFragment.manuallyRefreshUnreadAPI(pexMessage,fileID);
                }
            }
        }
    }

    private void onWMSReadOperation(PexCrossProductMessageResponse pexMessage) {
        // For messages of the preferred team, fetches the file on the IO scheduler, fills its
        // access time from the message's sent time when missing, saves it, and passes it to the
        // unread tab when it belongs to the current workspace. Errors are only logged.
        if(NetworkUtil.isOnline() && pexMessage.gettEAMID() != null && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    if (pexMessage.getrESOURCEID() != null) {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " onWMSReadOperation Load WS API:" + pexMessage.getrESOURCEID());
                        Single.just(pexMessage.getrESOURCEID()).flatMap(new Function<String, SingleSource<Files>>() {
                            @Override
                            public SingleSource<Files> apply(String id) throws Exception {
                                return Single.just(connector.getFileStore().find(id).response);
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<Files>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        BaseActivity.compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(Files files) {
                                        if(files.getUserAccessTimeInMillis() == null && pexMessage.getwMSSENTTIME() != null) {
                                            files.setUserAccessTime(pexMessage.getwMSSENTTIME());
                                        }
                                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onWMSReadOperation File Name:" + files.name + ":" + files.getLibraryId());
                                        FilesLoader.insertOrUpdateFilesObject(files);
                                        if (mWorkspaceID != null && files.getLibraryId().equalsIgnoreCase(mWorkspaceID)) {
                                            if(unreadTabFragment != null) {
                                                unreadTabFragment.onWMSReadOperation(files);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (e instanceof SDKException) {
                                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" checkTeamFolderPermission onError 1:" + ((SDKException) e).getTitle());
                                        } else {
                                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" checkTeamFolderPermission onError 2:" + e.toString());
                                        }
                                    }

                                });
                    } else {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " wmsUpdateCurrentTeamFolder Permission NULL-----");
                    }
                }
            });
        }
    }

    private void checkTeamFolderPermission(String teamFolderID) {
        // Refetches a workspace to see whether the user still belongs. Not joined, or an SDK
        // error, removes it locally without deleting its row; joined makes it current under 54.
        // Other errors are only logged.
        if(teamFolderID != null && NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    Single.just(teamFolderID).flatMap(new Function<String, SingleSource<Workspace>>() {
                        @Override
                        public SingleSource<Workspace> apply(String id) throws Exception {
                            return Single.just(connector.getWorkspaceStore().find(teamFolderID).response);
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<Workspace>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    BaseActivity.compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(Workspace workspace) {
                                    if(!workspace.getIsPartof()) {
                                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" checkTeamFolderPermission Name 1:" + workspace.name+":"+workspace.getWorkspaceId());
                                        WMSRemoveTeamFolderFromID(teamFolderID,false);
                                    } else if(workspace.getIsPartof()) {
                                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" checkTeamFolderPermission Name 2:" + workspace.name+":"+workspace.getWorkspaceId());
                                        onCurrentTeamFolderObject(54,workspace);
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" checkTeamFolderPermission NULL--------");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (e instanceof SDKException) {
                                        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" checkTeamFolderPermission onError 1:" + ((SDKException) e).getTitle());
                                        WMSRemoveTeamFolderFromID(teamFolderID,false);
                                    } else {
                                        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" checkTeamFolderPermission onError 2:" + e.toString());
                                    }
                                }

                            });
                }
            });
        }
    }

    private void wmsUpdateCurrentTeamFolder(PexCrossProductMessageResponse pexMessage) {
        // Updates the subtitle at once from the role in the message's share info, then refetches
        // the workspace under 54 so onCurrentTeamFolderObject applies the full object.
        if(pexMessage == null) {
            return;
        }
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" wmsUpdateCurrentTeamFolder:"+pexMessage.getoPERATION());
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mToolbarSubTitle.setText(getTeamFolderRoleLocalization(DocsRoleUtils.getWorkSpaceUserRoles(getContext(),pexMessage.getaUDITINFO().getShareInfo().getRole().intValue())));
            }
        });
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                if (pexMessage.getrESOURCEID() != null){
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" wmsUpdateCurrentTeamFolder Load WS API:" + pexMessage.getrESOURCEID());
                    DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), TeamEditionMainFragment.this, 54, connector);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" wmsUpdateCurrentTeamFolder Permission NULL-----");
                }
            }
        });
    }

    private void onTeamFolderMemberWMSAction(String teamId,String workSpaceId) {
        // A null id only logs. Permissions are refetched under 119 only for a workspace of the
        // preferred team that is already cached.
        if (teamId== null || workSpaceId == null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onTeamFolderMemberWMSAction WS NULL-------");
        }
        if ((teamId!=null) && teamId.equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
            final Workspace teamWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workSpaceId});
            if(teamWorkspaceObject != null) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onTeamFolderMemberWMSAction WS Name:" + teamWorkspaceObject.name);
                        DocsSdkApiFetch.getWorkspacePermission(teamWorkspaceObject,TeamEditionMainFragment.this,119, connector);
                    }
                });
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onTeamFolderMemberWMSAction WS NULL-------");
            }
        }
    }

    private void WMSReloadWorkspaceList(String teamID) {
        // Reloads the workspace list for a team found in the local team table; an unknown team is
        // logged.
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                Team teamObject = TeamLoader.getTeamObject("id = ?", new String[]{teamID});
                if(teamObject != null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" WMSReloadWorkspaceList Team Name:" + teamObject.name);
                    InitialApiFetch.getWorkspaceList(teamObject, connector);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" WMSReloadWorkspaceList Team NULL-----");
                }
            }
        });
    }

    void wmsUpdateWorkspaceObject(String workSpaceID, int itemType) {
        // Fetches a workspace by id when online and the id is non-empty; itemType picks the
        // onSuccessAPIObject case, 53 for creation and 55 for a plain save in this class.
        if (NetworkUtil.isOnline() && workSpaceID != null && !TextUtils.isEmpty(workSpaceID)) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" wmsUpdateWorkspaceObject:" + itemType+":"+workSpaceID);
                    DocsSdkApiFetch.getWorkspaceObjectListener(workSpaceID, TeamEditionMainFragment.this, itemType, connector);
                }
            });
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" wmsUpdateWorkspaceObject ELSE-----");
        }
    }

    /**
     * Removes a workspace locally after access is lost. If it is not cached, only a non-delete
     * request refetches it under 55. For the current workspace a replacement is picked; with one
     * and an activity, a non-cancelable dialog performs the removal on OK when the user had joined
     * or it is an org folder. Without a replacement the removal happens at once. Other workspaces
     * are deleted or refetched and leave the navigation list.
     */
    private void WMSRemoveTeamFolderFromID(final String workSpaceID, final boolean isToDeleteTeamFolder){
        final Workspace workspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[] {workSpaceID});
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment WMSRemoveTeamFolderFromID WS ID:" + workSpaceID + ":" + mWorkspaceID + ":" + ZDocsPreference.instance.getPreferredWorkSpaceID());
        if (workspaceObject != null) {
            if (mMainActivity != null) {
                MainActivity.removeShortcut(workspaceObject.getWorkspaceId(), workspaceObject.name);
                mMainActivity.onRemoveOfflineFiles(workspaceObject);
            }
            if (mWorkspaceID != null && mWorkspaceID.equalsIgnoreCase(workSpaceID)) {
                // The replacement comes from the preferred team when one is stored, otherwise the
                // first workspace in the table.
                final Workspace finalWorkspaceObjectToLoad = ZDocsPreference.instance.getPreferredTeamID() != null ? WorkSpaceLoader.getFirstAvailableWorkspace(ZDocsPreference.instance.getPreferredTeamID()) : WorkSpaceLoader.getFirstWorkspaceObject();
                if (finalWorkspaceObjectToLoad != null && getActivity() != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment WMSRemoveTeamFolderFromID WS Name:" + workspaceObject.name + ":" + finalWorkspaceObjectToLoad.name + ":" + workspaceObject.getIsPartof() + ":" + finalWorkspaceObjectToLoad.getIsPartof());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (workspaceObject.getIsPartof() || workspaceObject.getIsOrgTeamFolder()) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment WMSRemoveTeamFolderFromID WS :" + workspaceObject.name + "ispartof: " + workspaceObject.getIsPartof());
                                workspaceObject.setIsPartof(false);
                                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspaceObject);
                                new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme).setCancelable(false).setMessage(R.string.team_folder_switched).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment WMSRemoveTeamFolderFromID onRemoveTeamFolder------");
                                        // isToDeleteTeamFolder deletes the row; otherwise the
                                        // workspace is refetched under 55 and saved as the server
                                        // returns it.
                                        if (isToDeleteTeamFolder) {
                                            DataBaseManager.getInstance().deleteRecord("table_workspace_info", new String[]{"workspace_id"}, new String[]{workSpaceID});
                                        } else {
                                            wmsUpdateWorkspaceObject(workSpaceID, 55);
                                        }
                                        if (mMainActivity != null) {
                                            mMainActivity.onRemoveTeamFolder(workspaceObject, finalWorkspaceObjectToLoad);
                                        }
                                    }
                                }).show();
                            }
                        }
                    });
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment WMSRemoveTeamFolderFromID NULL-----");
                    if (isToDeleteTeamFolder) {
                        DataBaseManager.getInstance().deleteRecord("table_workspace_info", new String[]{"workspace_id"}, new String[]{workSpaceID});
                    } else {
                        wmsUpdateWorkspaceObject(workSpaceID, 55);
                    }
                    if (mMainActivity != null) {
                        mMainActivity.onRemoveTeamFolderFromNavigationList(workspaceObject);
                    }
                }
            } else {
                if (isToDeleteTeamFolder) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment WMSRemoveTeamFolderFromID WS Object 1:" + isToDeleteTeamFolder + ":" + workspaceObject.name);
                    DataBaseManager.getInstance().deleteRecord("table_workspace_info", new String[]{"workspace_id"}, new String[]{workSpaceID});
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment WMSRemoveTeamFolderFromID WS Object 2:" + isToDeleteTeamFolder + ":" + workspaceObject.name);
                    wmsUpdateWorkspaceObject(workSpaceID, 55);
                }
                if (mMainActivity != null) {
                    mMainActivity.onRemoveTeamFolderFromNavigationList(workspaceObject);
                }
            }
        } else {
            if(workSpaceID != null){
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment WMSRemoveTeamFolderFromID WS Object NULL------");
                if(!isToDeleteTeamFolder) {
                    wmsUpdateWorkspaceObject(workSpaceID, 55);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9991 is forwarded to the folder tab; every other result is only
        // logged.
        super.onActivityResult(requestCode, resultCode, data);
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment onActivityResult:" + requestCode + ":" + resultCode);
        if(requestCode == 9991){
            if(this.folderTabFragment != null){
                this.folderTabFragment.onActivityResult(requestCode, resultCode, data);
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment onActivityResult NULL-----");
            }
        }
    }

    /**
     * Builds and shows the overflow popup. In selection mode the unread tab offers only clear, and
     * the folder tab's items depend on role and on whether a draft is selected. Outside selection
     * the items are view mode, manage, leave when joined and shortcut, and the folder tab adds
     * sort and filter.
     */
    public void initMenuPopup() {
        ArrayList<TeamEditionMenuItem> mAdapterData = new ArrayList<>();

        Fragment currentFragment = fragmentsList.get(viewPager.getCurrentItem());

        if (isMultiSelectMenu) {
            if (currentFragment instanceof UnreadTabFragment) {
                mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.menu_clear_selected), R.id.docs_multi_clear_selected));
            }else{
                // Roles 1 and 2 may move, trash and share; every other role may only copy
                switch (mWorkspaceUserRole) {
                    // Arrow cases do not fall through. With a draft selected, roles 1 and 2 get
                    // only clear, and share also needs exactly one selected item. Example: role 2,
                    // three files, no draft gives move, copy, trash and clear.
                    case 1, 2 -> {
                        if (!mIsFileDraftSelected) {
                            mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.move_option), R.id.docs_multi_move_action));
                            mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.bottom_sheet_make_a_copy), R.id.docs_multi_copy_action));
                            mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.trash), R.id.docs_multi_delete_action));
                        }
                        if (multiSelectMenuCount == 1 && !mIsFileDraftSelected) {
                            mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.bottom_sheet_share), R.id.docs_multi_share_action));
                        }
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.menu_clear_selected), R.id.docs_multi_clear_selected));
                    }
                    case 5, 6 -> {
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.bottom_sheet_make_a_copy), R.id.docs_multi_copy_action));
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.menu_clear_selected), R.id.docs_multi_clear_selected));
                    }
                    default -> {
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.bottom_sheet_make_a_copy), R.id.docs_multi_copy_action));
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.menu_clear_selected), R.id.docs_multi_clear_selected));
                    }
                }
            }
        } else {
            if (currentFragment instanceof UnreadTabFragment) {
                if (ZDocsPreference.instance.getPreferredViewMode() == 4000) {
                    mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_view_List), R.id.action_switch_view_mode));
                } else {
                    mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_view_grid), R.id.action_switch_view_mode));
                }
                // Org folders get the org wording for manage and leave, and leave appears only
                // when the user has joined.
                if (mWorkspaceObject != null && mWorkspaceObject.getIsOrgTeamFolder()) {
                    mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.manage_org_folders), R.id.action_manage_workspace));
                } else {
                    mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_manage_team_folder), R.id.action_manage_workspace));
                }
                if (mWorkspaceObject != null && mWorkspaceObject.getIsPartof()) {
                    if (mWorkspaceObject.getIsOrgTeamFolder()) {
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.leave_org_folders), R.id.action_leave_workspace));
                    } else {
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_leave_folder), R.id.action_leave_workspace));
                    }
                }
                mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_folder_shortcut), R.id.action_workspace_shortcut));
            }else{
                if (ZDocsPreference.instance.getPreferredViewMode() == 4000) {
                    mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_view_List), R.id.action_switch_view_mode));
                } else {
                    mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_view_grid), R.id.action_switch_view_mode));
                }
                mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_sort_by), R.id.action_sort_by));
                mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_filter_by), R.id.action_filter_by));

                if (mWorkspaceObject != null && mWorkspaceObject.getIsOrgTeamFolder()) {
                    mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.manage_org_folders), R.id.action_manage_workspace));
                } else {
                    mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_manage_team_folder), R.id.action_manage_workspace));
                }
                if (mWorkspaceObject != null && mWorkspaceObject.getIsPartof()) {
                    if (mWorkspaceObject.getIsOrgTeamFolder()) {
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.leave_org_folders), R.id.action_leave_workspace));
                    } else {
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_leave_folder), R.id.action_leave_workspace));
                    }
                }
                mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_folder_shortcut), R.id.action_workspace_shortcut));
            }
        }

        RecyclerView morMmenuRecyclerview;
        // The content is inflated without a parent; its RecyclerView first gets a non-scrolling
        // layout manager, which is replaced by a plain one just before showing.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(mMainActivity.LAYOUT_INFLATER_SERVICE);
        View subView = inflater.inflate(R.layout.team_edition_menu_layout, null);
        morMmenuRecyclerview = subView.findViewById(R.id.more_menu_recycler_view);
        int screenWidth = DisplayUtils.getScreenWidth(getActivity());

        morMmenuRecyclerview.setLayoutManager(new LinearLayoutManager(mMainActivity){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        PopupWindow mPopupWindow = new PopupWindow(getActivity());
        mPopupWindow.setContentView(subView);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popup_window_animation_permission);
        // Each handler below runs its action, and the popup is dismissed after any of them.
        TeamEditionMenuItemClickListener onMenuItemClick = new TeamEditionMenuItemClickListener() {
            @Override
            public void onMenuItemClick(TeamEditionMenuItem teamEditionMenuItem) {
                FragmentTransaction transaction;
                switch (teamEditionMenuItem.getItemId()) {

                    case R.id.docs_multi_copy_action ->  {
                        isMultiSelectMenu = false;
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_copy_action-----");
                        menuActionEvents(R.id.docs_multi_copy_action);
                    }

                    // Download from the popup only logs.
                    case R.id.docs_multi_download_action -> {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_download_action 2-----");
                    }

                    case R.id.docs_multi_move_action -> {
                        isMultiSelectMenu = false;
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_move_action-----");
                        menuActionEvents(R.id.docs_multi_move_action);
                    }

                    // Trash is handed to the folder tab, which then drops the selection; the menu
                    // and FAB return to normal.
                    case R.id.docs_multi_delete_action -> {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_delete_action-----");
                        isMultiSelectMenu = false;
                        if (folderTabFragment != null) {
                            folderTabFragment.trashSelectedFiles();
                            folderTabFragment.removeSelectedItems();
                            visibleNormalMenu();
                            resetFABView();
                        }
                    }

                    case R.id.docs_multi_share_action -> {
                        isMultiSelectMenu = false;
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_share_action-----");
                        menuActionEvents(R.id.docs_multi_share_action);
                    }

                    case R.id.docs_multi_favourite_action -> {
                        isMultiSelectMenu = false;
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_favourite_action-----");
                        menuActionEvents(R.id.docs_multi_favourite_action);
                    }

                    case R.id.docs_multi_remove_favourite_action -> {
                        isMultiSelectMenu = false;
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_remove_favourite_action-----");
                        menuActionEvents(R.id.docs_multi_remove_favourite_action);
                    }

                    // On the unread page select-all uses the unread tab's own method; otherwise it
                    // goes through menuActionEvents and the favourite items are re-checked.
                    case R.id.docs_multi_select_all -> {
                        if (viewPagerAdapter.getItem(docsViewPager.getCurrentItem()) instanceof UnreadTabFragment) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected Unread Select ALL------");
                            if (unreadTabFragment != null)
                                unreadTabFragment.selectAllListItem();
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected docs_multi_select_all------");
                            menuActionEvents(R.id.docs_multi_select_all);
                            checkFavouriteMenu();
                        }
                    }

                    case R.id.docs_multi_clear_selected -> {
                        clearMultiSelectedItems();
                    }

                    case R.id.action_filter_by -> {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected action_filter_by:" + dialogSelectedPos[0] + ":" + dialogSelectedPos[1]);
                        // When the folder tab is filtering its current folder, the filter index is
                        // set to 1 before the sheet opens.
                        if (folderTabFragment!=null && folderTabFragment.isFolderFileFiltering(folderTabFragment.getCurrentFolderID()))
                            dialogSelectedPos[0] = 1;
                        showFilterBottomSheet();
                    }

                    case R.id.action_sort_by -> {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected action_sort_by:" + dialogSelectedPos[0] + ":" + dialogSelectedPos[1]);
                        callSortByBottomSheet();
                    }

                    case R.id.action_switch_view_mode -> {
                        // Toggle between the two view modes and apply the new one to every tab
                        int mode;
                        if (ZDocsPreference.instance.getPreferredViewMode() == 4000) {
                            mode = 4001;
                            ZDocsPreference.instance.saveViewModePreference(4001);
                        } else {
                            mode = 4000;
                            ZDocsPreference.instance.saveViewModePreference(4000);
                        }
                        // Selections on the unread tab are removed before its layout changes, as
                        // in the toolbar path.
                        for (BaseFragment fragment : fragmentsList) {
                            if (fragment instanceof FolderTabFragment) {
                                iActivityFragMenuListener.onSwitchViewMode(mode);
                                ((FolderTabFragment) fragment).onSwitchViewMode(mode);
                            } else if (fragment instanceof UnreadTabFragment) {
                                if (unreadTabFragment != null && unreadTabFragment.mUnreadListAdapter != null && unreadTabFragment.mUnreadListAdapter.getSelectedItemCount() > 0) {
                                    unreadTabFragment.removeSelectedItems();
                                }
                                iActivityFragMenuListener.onSwitchViewMode(mode);
                                ((UnreadTabFragment) fragment).onSwitchViewMode(mode);
                            }
                        }
                    }


                    case R.id.action_manage_workspace -> {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected action_manage_workspace------");
                        Bundle bundle = new Bundle();
                        bundle.putString("workspace_id", mWorkspaceID);
                        ManageWorkspaceFragment manageWorkspaceFragment = new ManageWorkspaceFragment();
                        manageWorkspaceFragment.setArguments(bundle);

                        manageWorkspaceFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);

                        transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.main_fragment, manageWorkspaceFragment);
                        transaction.addToBackStack(manageWorkspaceFragment.getClass().getSimpleName());
                        transaction.commit();
                    }

                    case R.id.action_workspace_shortcut -> {
                        // Shortcut creation is handed to the listener from
                        // setOnCreateShortcutListener and skipped without one.
                        if (onCreateShortcutListener != null)
                            onCreateShortcutListener.onCreateShortcut();

                    }

                    case R.id.action_leave_workspace -> {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected action_leave_workspace------");
                        CheckAndShowLeaveWorkSpaceDialog();
                    }

                    case android.R.id.home -> {
                        navigationActionListener.onDrawerOpen();
                    }
                    default -> PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected default------");
                }

                mPopupWindow.dismiss();
            }
        };
        // The adapter is told which tab is current through setUnreadMode.
        TeamEditionPopupMenuAdapter menuAdapter = new TeamEditionPopupMenuAdapter(mAdapterData);
        menuAdapter.setMenuItemClickListener(onMenuItemClick);
        if (currentFragment instanceof UnreadTabFragment) {
            menuAdapter.setUnreadMode(true);
        } else {
            menuAdapter.setUnreadMode(false);
        }
        morMmenuRecyclerview.setAdapter(menuAdapter);
        morMmenuRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The popup is placed 24dp from the left edge in RTL and at screen width plus 24dp
            // otherwise, 26dp from the top in both cases.
            if (AppSnippet.INSTANCE.isRTL(Locale.getDefault())) {
                mPopupWindow.showAtLocation(mPopupWindow.getContentView(), Gravity.NO_GRAVITY, DisplayUtils.dpToPx(24), DisplayUtils.dpToPx(26));
            } else {
                mPopupWindow.showAtLocation(mPopupWindow.getContentView(), Gravity.NO_GRAVITY, screenWidth + DisplayUtils.dpToPx(24), DisplayUtils.dpToPx(26));
            }
        }else{
            mPopupWindow.dismiss();
        }

    }

    private void clearMultiSelectedItems() {
        // Clears the selection on the current page: the unread tab through removeSelectedItems,
        // the folder tab through the clear action in menuActionEvents, which also restores the
        // normal menu. The count then resets to -1 and the FAB follows the role.
        if (viewPagerAdapter != null&&docsViewPager!=null) {
            if (viewPagerAdapter.getItem(docsViewPager.getCurrentItem()) instanceof UnreadTabFragment) {
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check TeamEditionMainFragment clearMultiSelectedItems Unread Clear Selected------");
               if(unreadTabFragment!=null){
                   unreadTabFragment.removeSelectedItems();
               }
                isMultiSelectMenu = false;
            } else {
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check TeamEditionMainFragment clearMultiSelectedItems docs_multi_clear_selected------");
                menuActionEvents(R.id.docs_multi_clear_selected);
                isMultiSelectMenu = false;
                checkFavouriteMenu();
            }
        }
        multiSelectMenuCount = -1;
        resetFABView();
    }

    private void resetFABView() {

        // Shows the FAB for allowed roles and hides it for others, regardless of page; with no FAB
        // or workspace it is left alone.
        if(floatingActionButton!=null&&mWorkspaceObject!=null){
            if(isShowFabView(mWorkspaceObject)) {
                floatingActionButton.show();
            }
            else {
                floatingActionButton.hide();
            }
        }
    }

    /**
     * Builds the leave confirmation for a joined workspace by role. Role 1 loads cached
     * permissions, requests them under 28 when never fetched or nothing is cached, and counts
     * role-1 members: two or more get the change-admin text and leave directly, fewer get the
     * single-admin text and go to the manage screen. Roles 2, 5, 6 and others get shorter texts
     * and leave directly.
     */
    private void CheckAndShowLeaveWorkSpaceDialog() {
        if (mWorkspaceObject != null && mWorkspaceObject.getIsPartof()) {
            ZSpanBuilder zSpanBuilder=new ZSpanBuilder(getActivity());
            switch (mWorkspaceObject.getRoleId()) {
                case 1:{
                    mPermissionList.clear();
                    mPermissionList.addAll(PermissionsLoader.getPermissionsInfoList("permission_docs_id = ?", new String[]{mWorkspaceObject.getWorkspaceId()}, true,false));
                    // Fetch the permissions from the server when they were never loaded or nothing is cached
                    if(!APIFetchLoader.isPagingIDExists(mWorkspaceObject.getWorkspaceId(),mWorkspaceObject.getWorkspaceId(), 28)||(mPermissionList!=null&&mPermissionList.isEmpty())){
                       ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                           @Override
                           public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connetor) {
                               DocsSdkApiFetch.getWorkspacePermission(mWorkspaceObject,TeamEditionMainFragment.this,28,connetor);
                           }
                       });
                    }
                    if(mPermissionList==null){
                        leaveWorkSpaceDialog(zSpanBuilder);
                        return;
                    }
                    // Example: permissions with roles 1, 1 and 5 give a count of 2, so OK in
                    // changeAdminDialog leaves directly.
                    int count=0;
                    for(Permission permission:mPermissionList){
                        if(permission.getRoleId()==1){
                            count++;
                        }
                    }
                    if(count>=2){
                        zSpanBuilder.appendWithSpace(getString(R.string.leave_team_folder), Math.abs(1F));
                        getSuffix(zSpanBuilder);
                        zSpanBuilder.appendWithGreenColor("?", Math.abs(1F));
                        zSpanBuilder.appendWithLineBreak("");
                        zSpanBuilder.appendWithLineBreak("");
                        zSpanBuilder.appendWithBoldTextWithoutSpace(getString(R.string.change_admin_note).replace("\n",""), Math.abs(1F));
                        zSpanBuilder.appendWithSpace(getString(R.string.change_admin_content),Math.abs(1F));
                        changeAdminDialog(zSpanBuilder,count,getString(R.string.leave_team_folder_leave_positive_button),getString(R.string.alert_dialog_no),1);
                    }
                    else {
                        if(mWorkspaceObject!=null&&mWorkspaceObject.getIsOrgTeamFolder()){
                            zSpanBuilder.appendWithSpace(getString(R.string.single_member_leave_org_folder_alert),Math.abs(1F));
                        }else {
                            zSpanBuilder.appendWithSpace(getString(R.string.single_member_leave_team_folder_alert),Math.abs(1F));
                        }
                        getSuffix(zSpanBuilder);
                        zSpanBuilder.append("?");
                        zSpanBuilder.appendWithBoldTextWithoutSpace("\n"+getString(R.string.change_admin_note), Math.abs(1F));
                        if(mWorkspaceObject!=null&&mWorkspaceObject.getIsOrgTeamFolder()){
                            zSpanBuilder.appendWithSpace(getString(R.string.single_member_leave_org_folder_alert_note),Math.abs(1F));
                        }else {
                            zSpanBuilder.appendWithSpace(getString(R.string.single_member_leave_team_folder_alert_note),Math.abs(1F));
                        }
                         changeAdminDialog(zSpanBuilder,count,getString(R.string.ok),getString(R.string.leave_team_folder_negative_button),2);
                    }
                    return;
                }
                case 5: {
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check TeamEditionMainFragment CheckAndShowLeaveWorkSpaceDialog Editor-------");
                    zSpanBuilder.appendWithSpace(getString( R.string.leave_team_folder),  Math.abs( 1F));
                    getSuffix(zSpanBuilder);
                    zSpanBuilder.appendWithGreenColor("?", Math.abs( 1F));
                    zSpanBuilder.appendWithLineBreak("");
                    zSpanBuilder.appendWithLineBreak("");
                    zSpanBuilder.appendWithBoldTextWithoutSpace(getString(R.string.change_admin_note),Math.abs( 1F));
                    zSpanBuilder.appendWithSpace(getString(R.string.change_admin_content),Math.abs(1F));
                    leaveWorkSpaceDialog(zSpanBuilder);
                    break;
                }
                case 2: {
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check TeamEditionMainFragment CheckAndShowLeaveWorkSpaceDialog Organizer-------");
                    zSpanBuilder.appendWithSpace(getString( R.string.leave_team_folder),  Math.abs( 1F));
                    getSuffix(zSpanBuilder);
                    zSpanBuilder.appendWithGreenColor("?", Math.abs( 1F));
                    zSpanBuilder.appendWithLineBreak("");
                    zSpanBuilder.appendWithLineBreak("");
                    zSpanBuilder.appendWithBoldTextWithoutSpace(getString(R.string.change_admin_note),Math.abs( 1F));
                    zSpanBuilder.appendWithSpace(getString(R.string.change_admin_content),Math.abs(1F));
                    leaveWorkSpaceDialog(zSpanBuilder);
                    break;
                }
                case 6: {
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check TeamEditionMainFragment CheckAndShowLeaveWorkSpaceDialog Viewer-------");
                    zSpanBuilder.appendWithSpace(getString( R.string.leave_team_folder),  Math.abs( 1F));
                    getSuffix(zSpanBuilder);
                    zSpanBuilder.appendWithGreenColor("?", Math.abs( 1F));
                    leaveWorkSpaceDialog(zSpanBuilder);
                    break;
                }
                default: {
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check TeamEditionMainFragment CheckAndShowLeaveWorkSpaceDialog default-------");
                    zSpanBuilder.appendWithSpace(getString( R.string.leave_team_folder),  Math.abs( 1F));
                    getSuffix(zSpanBuilder);
                    leaveWorkSpaceDialog(zSpanBuilder);
                    break;
                }
            }
        } else {
            // A workspace the user has not joined shows team_folder_not_part_off; with no
            // workspace nothing is shown.
            if(mWorkspaceObject!=null&&!mWorkspaceObject.getIsPartof()) {
                showToastMessage(getResources().getString(R.string.team_folder_not_part_off));
            }
        }
    }

    private void getSuffix(ZSpanBuilder zSpanBuilder) {
        // Appends the public or private folder label, then the workspace name in green; nothing is
        // added without a workspace.
        if(mWorkspaceObject!=null){
            if(mWorkspaceObject.isPublicWithinTeam){
                zSpanBuilder.appendWithSpace(getString(R.string.public_team_folder),  Math.abs( 1F));
            }
            else {
                zSpanBuilder.appendWithSpace(getString(R.string.private_team_folder),  Math.abs( 1F));
            }
            zSpanBuilder.appendWithGreenColor(mWorkspaceObject.name,  Math.abs( 1F));
        }
    }

    /**********************************
     * Shows a dialog with a text field and opens
     * the recording dialog once a name is entered
     */
    private void showAlertDialog(int titleId,int hintId) {
        LayoutInflater layoutInflater=LayoutInflater.from(getContext());
        View view=layoutInflater.inflate(R.layout.dialog_layout,null);
        final EditText folderNameEditText=view.findViewById(R.id.dialog_edittext);
        folderNameEditText.setHint(hintId);
        new AlertDialogBuilder.ImplementDialog().init(getContext()).setTitle(titleId).
                setView(view).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty field closes the dialog with no action; a filled one opens the
                // recording dialog.
                if (folderNameEditText.getText().length() != 0) {
                    String createFolderName=folderNameEditText.getText().toString();
                    openRecordingDialog();
                }
            }
        }).show();

    }

    private void showRecordingDialog() {
        // Audio and storage permissions are needed for recording
        if (isPermissionGrantedOrNot(Manifest.permission.RECORD_AUDIO) && isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openRecordingDialog();
        } else {
            askPermissionFromUser(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1500, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestCode) {
                    // Both audio and storage must be granted, results 0 and 1 matching the array
                    // order; otherwise recording_deny_permission_msg is shown.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        if (requestCode == 1500)
                            openRecordingDialog();
                    } else {
                        if (requestCode == 1500)
                            DisplayUtils.showToast(getActivity(), getResources().getString(R.string.recording_deny_permission_msg));
                    }
                }
            });
        }
    }

    /************************************
     * Open Recording option dialog
     *
     */
    private void openRecordingDialog() {
        // Any selection is cleared before the dialog opens.
        clearMultiSelectedItems();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // A dialog already under the recording tag is removed in the same transaction, so only one
        // shows, and the back stack entry lets back close it.
        Fragment previousFragment = getFragmentManager().findFragmentByTag("recording_dialog");
        if (previousFragment != null) {
            fragmentTransaction.remove(previousFragment);
        }
        fragmentTransaction.addToBackStack(null);
        FolderTabFragment folderTabFragment=(FolderTabFragment) fragmentsList.get(viewPager.getCurrentItem());
        String currentFolderId=folderTabFragment.getCurrentFolderID();
        // The recording goes into the folder tab's current folder and the current workspace; the
        // current page is cast to FolderTabFragment.
        DialogFragment audioRecordingDialogFragment = new AudioRecordingDialogFragment(currentFolderId, mWorkspaceID);
        audioRecordingDialogFragment.setCancelable(false);
        audioRecordingDialogFragment.show(fragmentTransaction, "recording_dialog");
    }

    /**
     * These interface callbacks have no behaviour in this fragment.
     */
    @Override
    public void onLoadTeamsList(List list, boolean isDataAvailable) {
    }

    @Override
    public void onLoadTeamFolderList(List list, Team teamObject, boolean isLoadMore) {}

    @Override
    public void onDocumentSelected(Object object, String id, String title, int actionID) {}

    @Override
    public void isToShowLoadingUI(boolean isShow) {
    }

    @Override
    public void onAttachBundle(Intent intent, int actionId) {
    }

    @Override
    public void updateArguments(Bundle args) {
    }

    @Override
    public void onRefresh() {
    }

}
