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

/**
 * Team edition main fragment: it sets up the toolbar, the tab pager with its folder
 * and unread tabs, the join-team-folder snackbar, the floating action button and the
 * sort and WMS hooks.
 */
public class TeamEditionMainFragment extends BaseFragment implements View.OnClickListener, FabBottomSheet.IDocsFloatingActionsButton, IDocsMultiSelectionMenuListener, IDocsApiResponseListener, DocsWMSSyncManager.DocsWMSListener, IFilesViewPreferenceListener, IWorkSpaceObjectListener, IWDBottomSheetListener, IActivityAttachListener {

    private IActivityFragMenuListener iActivityFragMenuListener;
    public Toolbar mToolbar;
    private RelativeLayout mToolbarTitleLayout;
    private ImageView mToolbarPrivateImage;
    private HeaderTextView mToolbarTitle;
    private TextView mToolbarSubTitle;
    private HeaderTextView mToolbarSelectionCount;
    private CoordinatorLayout parentView;
    private MenuItem menuSearch, menuFavouriteOption, menuRemoveFavouriteOption, menuShareSubFolder;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    public FloatingActionButton floatingActionButton;
    //Member fragments for MainView
    private FolderTabFragment folderTabFragment;
    private UnreadTabFragment unreadTabFragment;
    //Adapter for tab items
    public DocsViewPagerAdapter viewPagerAdapter;
    //Holder for Tab Fragments
    public ArrayList<BaseFragment> fragmentsList = new ArrayList<>();
    private String mWorkspaceUserPermission = null;
    private ViewPager docsViewPager;
    public Workspace mWorkspaceObject = null;
    private String mWorkspaceID;
    /**
     * -1 means the role is not known yet.
     */
    private int mWorkspaceUserRole = -1;
    /**
     * Index 0 holds the filter-by position and index 1 the sort-by position. Both start at the
     * first entry.
     */
    private int[] dialogSelectedPos = {0, 0};
    private MainActivity mMainActivity;
    private NavigationActionListener navigationActionListener;
    private Snackbar joinTeamFoldersSnackbar;
    private OnTeamFolderJoinListener onTeamFolderJoinListener;
    private OnCreateShortcutListener onCreateShortcutListener;
    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;
    private boolean mIsFileDraftSelected = false;
    private FabBottomSheet newDocBottomSheet;
    private Menu docsTeamEditionMenu = null;
    private AlertDialogBuilder alertDialogBuilder;
    private List<Permission> mPermissionList = new ArrayList<>();
    private boolean isOrderByAscending = false;
    private boolean isMultiSelectMenu;
    /**
     * -1 means no multi-select count has been set.
     */
    public int multiSelectMenuCount = -1;
    private IActivityAttachListener onAttachListener;
    private Files mCurrentSubFolderFiles;
    private int filterByPosition = 0;
    private View mView = null;
    //Notifies the fragment when an upload has finished
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras are ignored. A missing key passes null through to
            // uploadFinished.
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
    private Object mSelectedFilterObject = null;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement IActivityAttachListener, or this cast throws
        // ClassCastException.
        onAttachListener = (IActivityAttachListener) context;
        if (IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment WMS added------");
            DocsWMSSyncManager wmsSyncManager = DocsWMSSyncManager.getWMSSyncManager();
            wmsSyncManager.addWMSListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removal is checked against sign-in state now, not at attach time, so the two calls only
        // pair up when that state is unchanged.
        if (IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment WMS Removed------");
            DocsWMSSyncManager wmsSyncManager = DocsWMSSyncManager.getWMSSyncManager();
            wmsSyncManager.removeWMSListener(this);
        }
    }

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

        if (IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResume------");
            initWMSListener();
        }
    }

    private void initWMSListener() {
        DocsWMSSyncManager wmsSyncManager = DocsWMSSyncManager.getWMSSyncManager();
        // Clearing every registered WMS listener first makes this fragment the only one left after
        // each resume, and resuming twice does not register it twice. Any listener added elsewhere
        // is dropped here.
        wmsSyncManager.removeAllWMSListener();
        wmsSyncManager.addWMSListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps folderTabFragment and unreadTabFragment across
        // configuration changes, which is why setupViewPagerAdapter reuses them when they are not
        // null.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This screen timing is paired with the end call in onDestroyView, giving one analytics
        // session per view lifecycle.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.team_fragment_main_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        mView = view;
        mMainActivity = (MainActivity) getActivity();
        initToolbar(view);//Add Toolbar
        tabLayout = view.findViewById(R.id.main_tab_view);
        // The list must start empty on every view creation. A retained instance would otherwise
        // append both tabs again, and with two titles the adapter loop would reach tabList.get(2)
        // and throw.
        fragmentsList = new ArrayList<>();
        parentView = view.findViewById(R.id.parent_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        setupViewPagerAdapter(Arrays.asList(getResources().getStringArray(R.array.team_drive_tab_array)), getResources().getString(R.string.tag_workspace_fragment));

        // The no-internet snackbar needs a context, so it is skipped once the fragment is
        // detached.
        if (!NetworkUtil.isOnline() && getContext() != null) {
            AppSnippet.INSTANCE.showNoInternetSnackBar(viewPager, getContext());
        }
        floatingActionButton = view.findViewById(R.id.main_fab_container);
        floatingActionButton.setOnClickListener(this);
        // The pager starts on page 0, so the button is set up for the folder tab.
        showFloatingActionButton(0);

        String emailID = ZDocsUserPreference.instance.getUserEmailID();
        if (emailID != null && !TextUtils.isEmpty(emailID) && mMainActivity != null && !mMainActivity.isFinishing()) {
            // Analytics user setup failures are only logged, so they never stop the view from
            // being built.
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

        // Order matters: the snackbar must be built before showJoinFolderOption uses it. Building
        // it needs parentView, mMainActivity and the toolbar subtitle, which are all set above.
        initJoinTeamFolderOption();
        showJoinFolderOption();
        initBottomSheet();

    }


    private void callSortByBottomSheet() {
        // The stored sort position and direction are passed back in, so the sheet reopens with the
        // last choice selected.
        SortByBottomSheet sortByBottomSheet = new SortByBottomSheet(dialogSelectedPos[1], isOrderByAscending, getResources().getStringArray(R.array.sort_by_array));
        sortByBottomSheet.setISortByClickListener(new ISortByListener<SortByModel>() {
            @Override
            public void onSortByItemClicked(int position, SortByModel sortBymodel) {
                dialogSelectedPos[1] = position;
                isOrderByAscending = sortBymodel.isAscending();
                // The filter position indexes team_folder_filter_by_array, so it must stay within
                // that array's length.
                String label = getResources().getStringArray(R.array.team_folder_filter_by_array)[dialogSelectedPos[0]];
                doChangesToList(label, sortBymodel.getMSortByName(), true);
            }
        });
        sortByBottomSheet.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));

    }

    private void showJoinFolderOption() {
        // The join prompt shows only when a workspace is loaded and the user is not part of it. A
        // null workspace dismisses it.
        if (mWorkspaceObject != null && !mWorkspaceObject.getIsPartof()) {
            joinTeamFoldersSnackbar.show();
        } else {
            joinTeamFoldersSnackbar.dismiss();
        }
    }

    private void initJoinTeamFolderOption() {

        // An indefinite snackbar stays on screen until showJoinFolderOption dismisses it.
        joinTeamFoldersSnackbar = Snackbar.make(parentView, getResources().getString(R.string.join_team_folder), BaseTransientBottomBar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.browse_join), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (onTeamFolderJoinListener != null) {
                            // The field is read at click time, so the join request uses whichever
                            // workspace is current when tapped.
                            onTeamFolderJoinListener.onTeamFolderJoin(mWorkspaceObject);
                        }

                    }
                });
        joinTeamFoldersSnackbar.setActionTextColor(mMainActivity.getResources().getColor(R.color.colorAccent));

        View snackbarView = joinTeamFoldersSnackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        // The subtitle is hidden while the snackbar shows and restored on dismiss, so the two
        // never appear together.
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


    public interface OnCreateShortcutListener {
        void onCreateShortcut();
    }


    public void updateToolBar(final Workspace mWorkSpaceObject) {
        // View updates are posted to the UI thread so this may be called from any thread. It needs
        // onViewCreated to have run first, because mMainActivity is set there.
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Updates for any workspace other than the preferred one are ignored, so the
                // toolbar always reflects the preferred workspace.
                if (mWorkSpaceObject != null && mWorkSpaceObject.getWorkspaceId().equals(ZDocsPreference.instance.getPreferredWorkSpaceID())) {

                    mToolbarTitle.setText(mWorkSpaceObject.name);
                    mToolbarSubTitle.setText(getTeamFolderRoleLocalization(DocsRoleUtils.getWorkSpaceUserRoles(getContext(), mWorkSpaceObject.getRoleId().intValue())));

                    // Workspaces that are public within the team hide the private marker image;
                    // all others show it.
                    if (mWorkSpaceObject.isPublicWithinTeam) {
                        mToolbarPrivateImage.setVisibility(View.GONE);
                    } else {
                        mToolbarPrivateImage.setVisibility(View.VISIBLE);
                    }

                    // The fragment currently in R.id.main_fragment also gets the update, but only
                    // when it is a ManageWorkspaceFragment.
                    Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.main_fragment);
                    if (mFragment instanceof ManageWorkspaceFragment) {
                        ((ManageWorkspaceFragment) mFragment).updateWorkSpace(mWorkSpaceObject);
                    }

                }

            }
        });
    }

    private void setupViewPagerAdapter(List<String> tabList, String tid) {
        viewPagerAdapter = new DocsViewPagerAdapter(getChildFragmentManager(), getActivity());
        // If no preferred workspace ID is stored, mWorkspaceObject keeps its previous value, which
        // may be null or a retained earlier workspace.
        mWorkspaceID = ZDocsPreference.instance.getPreferredWorkSpaceID();

        if (mWorkspaceID != null) {
            mWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{mWorkspaceID});
        }

        setToolBarTXT(mWorkspaceObject);

        if (tid.equalsIgnoreCase(getString(R.string.tag_workspace_fragment))) {
            if (folderTabFragment == null) {
                // When this fragment has arguments, they are set on the folder tab after it is
                // created. Fragment.setArguments replaces the bundle, so they win over what
                // newInstance received.
                if (getArguments() != null) {
                    folderTabFragment = FolderTabFragment.newInstance(getBundleToPass(tabList.get(0), false, mWorkspaceID, null, -1));
                    folderTabFragment.setArguments(getArguments());

                } else {
                    folderTabFragment = FolderTabFragment.newInstance(getBundleToPass(tabList.get(0), false, mWorkspaceID, null, -1));
                }
                folderTabFragment.onMultiSelectionMenuListener(this);
                folderTabFragment.onFilePreferenceListener(this);
            }
            // Scrolling up (dy < 0) shows the button only if isShowFabView allows it, and
            // scrolling down hides it. dy == 0 leaves it unchanged.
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

            OnTeamFabShowListener onTeamFabShowListener = new OnTeamFabShowListener() {
                @Override
                public void onShow(boolean isPart) {
                    // The button is hidden only when the user is not part of the workspace and
                    // isShowFabView also refuses. Either condition alone keeps it visible.
                    if (!isPart && !isShowFabView(mWorkspaceObject)) {
                        floatingActionButton.hide();
                        floatingActionButton.clearAnimation();
                    } else {
                        floatingActionButton.show();
                    }
                    // Membership may have changed, so the join prompt is re-evaluated after the
                    // button.
                    showJoinFolderOption();

                }
            };
            folderTabFragment.setOnJoinTeamFolderListener(onTeamFabShowListener);


            // List order is tab order: folder at index 0 and unread at index 1. onPageSelected
            // relies on this when it checks position == 1.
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

        // Tab titles are matched to fragments by index, so tabList needs at least as many entries
        // as fragmentsList. The personal tag adds no fragments, which leaves the pager empty.
        for (int i = 0; i < fragmentsList.size(); i++) {
            viewPagerAdapter.addFragment(fragmentsList.get(i), tabList.get(i));
        }

        if (getView() != null) {
            // This resolves the same R.id.viewpager view that viewPager holds.
            docsViewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        }

        docsViewPager.setAdapter(viewPagerAdapter);

        try {
            // Any failure here is only printed, leaving the tabs unlinked from the pager.
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A limit of 1 with two tabs keeps both pages alive, so switching does not recreate either
        // fragment.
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


            @Override
            public void onPageScrollStateChanged(int state) {
                // Every scroll state change refreshes the button for the page currently shown.
                showFloatingActionButton(docsViewPager.getCurrentItem());
            }
        });
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

}
