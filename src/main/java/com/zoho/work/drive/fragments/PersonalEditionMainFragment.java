/*
 * Shows the personal-edition file list for one category (folders, favourites, recent, shared with
 * me, trash or offline), chosen by an argument, and handles browsing into folders, opening,
 * renaming, trashing, uploading and creating items. Lists come from the local database first:
 * loadRecyclerViewFromDB restarts a CursorLoader whose id is the category code, and
 * initCursorLoader asks the server only when no paging record exists for that category and offset.
 * Server replies arrive in the IDocsApiResponseListener callbacks, keyed by the same request code,
 * and are written to the database and pushed to the adapter through loadResourceInfoPage. The
 * private space record must be known before any list loads; if it is missing it is fetched and
 * onPrivateSpaceFetch restarts the load. The fields mFileObject and mCurrentFolderID hold the open
 * folder, null at the root, and decide the refresh path, paging, and the parent used for new
 * folders, uploads and documents.
 */
package com.zoho.work.drive.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.activities.NotificationActivity;
import com.zoho.work.drive.activities.ViewerActivity;
import com.zoho.work.drive.adapters.DocsPersonalListAdapter;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.api.ZDocsUploads;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.BottomSheetUtils;
import com.zoho.work.drive.bottomsheets.PropertiesOptionsFragment;
import com.zoho.work.drive.bottomsheets.PropertiesViewDialogFragment;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.components.ZohoSheetUtils;
import com.zoho.work.drive.components.ZohoWriterUtils;
import com.zoho.work.drive.database.CursorWithBundleData;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesCapabilitiesLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.fabmenus.FloatingActionsMenu;
import com.zoho.work.drive.fabmenus.FloatingButton;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.IMoveCopyListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.model.BottomSheetModel;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.FileExtensionUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.view.LayoutMapper;
import com.zoho.work.drive.viewer.OtherFileViewer;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target for the list adapter, the floating-button bottom sheet, the options
 * bottom sheets, the API fetch helpers, the cursor loader and the hosting activity's menu, so most
 * methods here are entry points called by those collaborators rather than by this class.
 */
public class PersonalEditionMainFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener,
        FloatingActionsMenu.OnMenuItemClickListener, IResourceTrashListener, IMoveCopyListener, FabBottomSheet.IDocsFloatingActionsButton, IActivityFragMenuListener,
        IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>, IPrivateSpaceListener, IFolderNavigationListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NavigationActionListener navigationActionListener;
    private FloatingActionButton floatingActionButton;
    private FabBottomSheet newDocBottomSheet;
    /**
     * Created once in setAdapters and kept across view recreation by the null check there;
     * setLayoutManager flips its isListView flag to match the RecyclerView's layout manager.
     */
    public DocsPersonalListAdapter personalListAdapter;
    /**
     * Backing list handed to the adapter when it is built; folders created here are appended to it
     * on success (request codes 18 and 70).
     */
    private List<Files> personalFilesLists = new ArrayList<Files>();
    public static PersonalEditionMainFragment newInstance() {
        return new PersonalEditionMainFragment();
    }
    private View folderNavigationImg;
    private LottieAnimationView lottieNoFilesView;
    private RecyclerView folderRecyclerView;
    private LinearLayout folderNavigationLayout;
    private FolderNavigationAdapter mFolderNavigationAdapter;
    /**
     * Scroll position read just before a list/grid switch and restored after it; if the read
     * throws, the previous value is kept.
     */
    private int findFirstVisibleItemPosition = 0;
    private EditText folderNameEditText;
    private IActivityAttachListener onAttachListener;
    /**
     * Breadcrumb of opened folder IDs, shown by the folder navigation adapter; an ID is only
     * appended if not already present, and the list is reset when the root ("-1") is loaded.
     */
    private ArrayList<String> fileNameHeaderID = new ArrayList<>();
    /**
     * ID of the open folder, null at the root; used as the parent when opening a sheet, starting
     * the viewer and creating folders or documents, with the private space ID as the root fallback
     * in most of those places.
     */
    private String mCurrentFolderID = null;
    /**
     * The open folder object, null at the root; it picks the refresh path in onRefresh, blocks
     * paging in personalQueryServer and chooses the upload target in getUploadFileID.
     */
    private Files mFileObject = null;
    /**
     * Category code read from the fragment arguments; it is also the loader id and the API request
     * code for that category, so the three must stay equal.
     */
    private int personalItemType = 0;
    private User userObject = null;
    /**
     * A final int with a constant initializer is a compile-time constant, which lets
     * showAlertDialog use it as a switch case label.
     */
    private final int fileRename = 1;
    private Toolbar personalToolbar;
    /**
     * Cached private space record; its ID is the library ID for loader queries, the paging-record
     * key and the root parent for new items.
     */
    private PrivateSpace personalSpaceObject = null;
    /**
     * Start offset for the next page; it is part of the paging-record key checked in
     * initCursorLoader and written in onSuccessAPIObjectList.
     */
    private int currentOffset = 0;
    private MenuItem gridMenuItem = null;
    private MenuItem listMenuItem = null;
    private LinearLayoutManager listLayoutManager = null;
    private MainActivity mMainActivity;
    private GridLayoutManager gridLayoutManager = null;
    private HeaderTextView mToolbarTitle;
    // Receives the upload service broadcast and fetches the uploaded file
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras is ignored; otherwise the file ID from "resource_id" is
            // fetched from the server (request 76) so the uploaded item can be shown and stored,
            // while the name and parent ID are only logged.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String fileName = extras.getString("FileName");
                String fileId = extras.getString("resource_id");
                String parentFolderId = extras.getString("parent_id");
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment BroadcastReceiver filename:" + fileName);
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment BroadcastReceiver fileId:" + fileId);
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment BroadcastReceiver parentFolderId:" + parentFolderId);
                Toast.makeText(getContext(), getString(R.string.uploaded_successfully), Toast.LENGTH_LONG).show();
                onFileUploadFinished(fileName, fileId, parentFolderId, false);
            }
        }
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check PersonalEditionMainFragment onCreate--------");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with endZAnalyticsScreenNameFragment in onDestroyView so screen timing covers the
        // life of the view.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
        // The host must be a MainActivity; the cast throws ClassCastException otherwise, and later
        // code calls its dialog and action-bar methods.
        mMainActivity = (MainActivity)getActivity();
        return  inflater.inflate(R.layout.personal_main_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is registered only once an upload or camera capture is started, so
        // unregistering a receiver that was never registered throws IllegalArgumentException,
        // which is caught here.
        try {
            getActivity().unregisterReceiver(uploadReceiver);
        } catch (IllegalArgumentException e) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onDestroyView receiver not registered------");
        }
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check PersonalEditionMainFragment onCreateView--------");
        // The list starts in linear mode, matching the menu state set in onCreateOptionsMenu (grid
        // item shown, list item hidden).
        mRecyclerView = view.findViewById(R.id.personal_recycler_view);
        listLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(listLayoutManager);
        folderNavigationLayout = view.findViewById(R.id.folder_navigation_layout);
        lottieNoFilesView = view.findViewById(R.id.animation_view);
        // initViews, getViews and initToolbar must run before loadRecyclerViewFromDB, because that
        // method sets the floating button's visibility and the toolbar title.
        initViews(view);
        getViews(view);
        initToolbar(view);
        // With no arguments the category stays 0, which loadRecyclerViewFromDB only logs, so
        // nothing is loaded until another path sets a category.
        if (getArguments() != null) {
            personalItemType = getArguments().getInt("personal_account_option_selection");
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check PersonalEditionMainFragment onCreateView personalItemType:"+personalItemType);
        }
        // Called before the load so that, when the private space row is missing, its fetch starts
        // early; loadRecyclerViewFromDB then returns at once and onPrivateSpaceFetch repeats the
        // load later.
        getPersonalSpaceObject();
        loadRecyclerViewFromDB(personalItemType, currentOffset);
        // The adapter is attached after the loader is started; this works because loader results
        // reach the adapter through loadResourceInfoPage, which posts its update 100 ms later and
        // checks the adapter for null.
        setAdapters();
        initFolderNavigation(view);
    }

    private void initToolbar(View view) {
        personalToolbar = view.findViewById(R.id.personal_toolbar);
        // The navigation icon reports android.R.id.home, which onOptionsItemSelected turns into a
        // drawer-open call on navigationActionListener.
        personalToolbar.setNavigationIcon(R.drawable.ic_menu_hamberger);
        // Eight density-independent pixels converted to pixels, used as left and right padding.
        int dpValue = DisplayUtils.dpToPx(8);
        personalToolbar.setPadding(dpValue, 0, dpValue, 0);
        // Making this toolbar the activity's action bar is what routes the inflated options menu
        // into it.
        mMainActivity.setSupportActionBar(personalToolbar);
        mToolbarTitle = view.findViewById(R.id.personal_toolbar_title);
    }

    private User getUserObject() {
        if (userObject == null) {
            // Loaded once from the user table and cached; favourites and recent files are fetched
            // by user, not by private space.
            userObject = UserLoader.getCurrentUser();
        }
        return userObject;
    }

    private PrivateSpace getPersonalSpaceObject() {
        if (personalSpaceObject == null) {
            // Looks up the private space row whose id equals the user's ZSOID from preferences and
            // uses the first match.
            List personalSpaceList = DataBaseManager.getInstance().getTableRows("table_private_space", "id == ? ", new String[]{ZDocsUserPreference.instance.getUserZSOID()}, false);
            if (personalSpaceList != null && !personalSpaceList.isEmpty()) {
                personalSpaceObject = (PrivateSpace)personalSpaceList.get(0);
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check PersonalEditionMainFragment getPersonalSpaceObject:" + personalSpaceObject.getPrivatespaceId());
            } else if (personalSpaceList != null && personalSpaceList.isEmpty()) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check PersonalEditionMainFragment getPersonalSpaceObject NULL-------" + personalItemType + ":" + ZDocsUserPreference.instance.getUserID());
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        InitialApiFetch.getPersonalPrivateSpaceObject(null, ZDocsUserPreference.instance.getUserID(), PersonalEditionMainFragment.this, connector);
                    }
                });
            }
        }
        return personalSpaceObject;
    }

    private void initViews(View view) {
        floatingActionButton = view.findViewById(R.id.float_action_button);
        // A tap on the button goes through onClick to fabClicked, and the sheet reports choices
        // back through the IDocsFloatingActionsButton methods of this class (create document, new
        // folder, upload, camera).
        floatingActionButton.setOnClickListener(this);
        newDocBottomSheet = new FabBottomSheet();
        newDocBottomSheet.setIDocsFloatingActionsButton(this);
    }

    private void setAdapters() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The adapter is given this fragment as its selection listener, so taps come back through
        // onListSelection and onMoreButtonClick.
        if (personalListAdapter == null) {
            personalListAdapter = new DocsPersonalListAdapter(getActivity(), personalFilesLists, this);
        }
        mRecyclerView.setAdapter(personalListAdapter);
        personalListAdapter.setNavigationListener(this);
        personalListAdapter.setMoveCopyListener(this);
        personalListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });
        personalListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.docs_personal_main_menu, menu);
        // The menu starts in list mode: the grid item is visible and the list item hidden; the two
        // are swapped each time a layout change is picked.
        gridMenuItem = menu.findItem(R.id.personal_grid_layout).setVisible(true);
        listMenuItem = menu.findItem(R.id.personal_list_layout).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check PersonalEditionMainFragment onOptionsItemSelected onDrawerOpen--------");
                // navigationActionListener is set from outside through setNavigationActionListener
                // and has no null check here, so it must be set before the home icon is tapped.
                navigationActionListener.onDrawerOpen();
                break;
            case R.id.action_filter_by: {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-------Check PersonalEditionMainFragment onOptionsItemSelected action_filter_by-----");
                // Filter and sort open the same chooser with the first array swapped and a
                // different stored selection, index 0 of dialogSelectedPos for filter and index 1
                // for sort.
                mMainActivity.showChooserAlertDialog(mMainActivity,
                        getResources().getStringArray(R.array.team_folder_filter_by_array),
                        getResources().getStringArray(R.array.team_folder_filter_by_array),
                        getResources().getStringArray(R.array.sort_by_array),
                        R.string.filter_dialog_header, mMainActivity.dialogSelectedPos[0], null, null);
                JAnalyticsEventDetails.sendEvent("PERSONAL_MAIN_LIST", "MENU_FILTER_BY");
                break;
            }
            case R.id.action_sort_by: {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-------Check PersonalEditionMainFragment onOptionsItemSelected action_sort_by-----");
                mMainActivity.showChooserAlertDialog(mMainActivity,
                        getResources().getStringArray(R.array.sort_by_array),
                        getResources().getStringArray(R.array.team_folder_filter_by_array),
                        getResources().getStringArray(R.array.sort_by_array),
                        R.string.sort_dialog_header, mMainActivity.dialogSelectedPos[1], null, null);
                JAnalyticsEventDetails.sendEvent("PERSONAL_MAIN_LIST", "MENU_SHORT_BY");
            }
            break;
            case R.id.personal_grid_layout: {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-------Check PersonalEditionMainFragment onOptionsItemSelected private_grid_layout -------");
                // The menu items are swapped first, then setLayoutManager switches the layout
                // based on the RecyclerView's current manager rather than on which item was
                // tapped.
                gridMenuItem.setVisible(false);
                listMenuItem.setVisible(true);
                updateLayoutManager();
                personalToolbar.invalidate();
            }
            break;
            case R.id.personal_list_layout: {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-------Check PersonalEditionMainFragment onOptionsItemSelected private_list_layout -------");
                gridMenuItem.setVisible(true);
                listMenuItem.setVisible(false);
                personalToolbar.invalidate();
                updateLayoutManager();
            }
            break;
            case R.id.toolbar_main_notification:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment onOptionsItemSelected toolbar_main_notification -------");
                Intent activityIntent = new Intent(mMainActivity, NotificationActivity.class);
                // Started from the activity with request code 102, so the result is delivered to
                // the activity's onActivityResult and not to this fragment.
                mMainActivity.startActivityForResult(activityIntent, 102);
                break;
            case R.id.toolbar_main_search:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment onOptionsItemSelected toolbar_main_search -------");
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onOptionsItemSelected default--------");
                break;
        }
        // Every branch falls through to the superclass result, so none of these items is reported
        // as consumed here.
        return super.onOptionsItemSelected(item);
    }

    private void getViews(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.personal_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initFolderNavigation(View view) {
        // The home image of the breadcrumb bar resets navigation to the root through onClick.
        folderNavigationImg = view.findViewById(R.id.folder_navigation_home);
        folderNavigationImg.setOnClickListener(this);
        folderRecyclerView = view.findViewById(R.id.folder_navigation_recycler_view);
        // Horizontal so the breadcrumb entries read left to right as folders are opened.
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.HORIZONTAL, false);
        folderRecyclerView.setLayoutManager(layoutManager);
        folderNavigationLayout = view.findViewById(R.id.folder_navigation_layout);
    }

    @Override
    public void onSwitchViewMode(int position) {
        // 4000 selects a vertical list and any other value a two-column grid; a new manager is
        // built each time and, unlike setLayoutManager, the adapter flag, LayoutMapper and menu
        // items are left alone.
        if (position == 4000) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once; results later arrive through the API callbacks, which
        // also clear it.
        mSwipeRefreshLayout.setRefreshing(false);
        // With a folder open its children are refetched from the server (request 43); at the root
        // the category is refetched, skipping the paging-record check done in initCursorLoader.
        if (mFileObject != null) {
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),"-----Check PersonalEditionMainFragment onRefresh if:" + mFileObject.name);
            loadSubFolderFiles(mFileObject);
        } else {
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),"-----Check PersonalEditionMainFragment onRefresh else-----" + personalItemType);
            callPersonalEditionAPIs(personalItemType);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.float_action_button:
                newDocBottomSheet.fabClicked();
                break;
            case R.id.folder_navigation_home:
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment onClick folder_navigation_home------");
                // Clearing the open folder state first means later uploads, new folders and
                // refreshes target the root again.
                mFileObject = null;
                mCurrentFolderID = null;
                fileNameHeaderID.clear();
                // "-1" is the root marker understood by loadHeaderFiles and gotoSubFolder: it
                // hides the breadcrumb and reloads the category from the database.
                gotoSubFolder("-1", null);
                break;
            default:
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment onClick default------");
                break;
        }
    }

    @Override
    public void onFileFolderClicked(int position, Files mListFileObject) {
        PrintLogUtils.getInstance().printLog(1, PersonalEditionMainFragment.this.getClass().getName(), "----Check onFileFolderClicked-----:" );
    }

    @Override
    public void onListSelection(int position, Object mListObject, List mMainList, String moreButtonTag, int moreButtonPos, boolean encFolder) {
        // Taps without a tag are ignored; the tag decides between properties, folder navigation
        // and opening a file.
        if (moreButtonTag == null) {
            PrintLogUtils.getInstance().printLog(1, PersonalEditionMainFragment.this.getClass().getName(), "----Check PersonalEditionMainFragment onListSelection TAG is NULL-----:");
            return;
        }
        if (mMainList != null) {
            PrintLogUtils.getInstance().printLog(1, PersonalEditionMainFragment.this.getClass().getName(), "----Check PersonalEditionMainFragment onListSelection cursor getCount:" + mMainList.size()+":"+moreButtonTag+":"+moreButtonPos);
            // This local variable shadows the mFileObject field, so opening properties or a file
            // never changes the open-folder state.
            Files mFileObject = (Files) mMainList.get(position);
            if (moreButtonTag.equalsIgnoreCase(getResources().getString(R.string.tag_properties_fragment))) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("tag", moreButtonTag);
                bundle.putString("docs_file_id", mFileObject.getResourceId());
                bundle.putString("docs_file_name", mFileObject.name);
                // The edition_type value 10002 is also passed by onMoreButtonClick for the options
                // sheet.
                bundle.putInt("edition_type", 10002);
                PrintLogUtils.getInstance().printLog(1, PersonalEditionMainFragment.this.getClass().getName(), "----Check PersonalEditionMainFragment onListSelection:" + mFileObject.getResourceId() + ":" + mFileObject.name);
                PropertiesViewDialogFragment propertiesDialog = new PropertiesViewDialogFragment();
                propertiesDialog.show(getFragmentManager(), propertiesDialog.getTag());
                propertiesDialog.setArguments(bundle);
            } else if(moreButtonTag.equalsIgnoreCase("folder")) {
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment INavigationListener tag Folder:" + mFileObject.getResourceId() + ":"+mFileObject.name);
                // The first argument of folderClicked is only logged, so the 1 here has no effect
                // on navigation.
                folderClicked(1, mFileObject);
            } else {
                PrintLogUtils.getInstance().printLog(1, PersonalEditionMainFragment.this.getClass().getName(), "----Check PersonalEditionMainFragment Click LIST item - So Viewer Activity is called-----" + moreButtonTag + ":" + moreButtonPos);
                // For files the object passed by the adapter is used, not the list element at
                // position.
                mFileObject = (Files)mListObject;
                PrintLogUtils.getInstance().printLog(1, PersonalEditionMainFragment.this.getClass().getName(), "----Check PersonalEditionMainFragment Click LIST item - So Viewer Activity is called-----" + moreButtonTag + ":" + moreButtonPos + mFileObject.getType());
                // Without write storage permission a request is made with code 1400 and the viewer
                // is not opened in this call.
                if (isPermissionGrantedOrNot("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    callDocumentViewer(mFileObject);
                } else {
                    askPermissionFromUser("android.permission.WRITE_EXTERNAL_STORAGE", 1400, null);
                }
            }
        }
    }

    public void callDocumentViewer(Files mFileObject) {
        if (mFileObject != null) {
            // The file type and extension are mapped to a viewer code, and the switch below routes
            // on that code.
            int CURRENT_FOLDER_ID = FileExtensionUtils.getFileExtensionType(mFileObject.getType(), mFileObject.getExtn());
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment callDocumentViewer CURRENT_FOLDER_ID:" + CURRENT_FOLDER_ID + ":" + mFileObject.getType() + ":" + mFileObject.getExtn());
            OtherFileViewer otherFileViewer;
            switch(CURRENT_FOLDER_ID) {
                case 3009:
                    otherFileViewer = new OtherFileViewer();
                    otherFileViewer.documentID = mFileObject.getResourceId();
                    otherFileViewer.documentName = mFileObject.name;
                    otherFileViewer.fileDownloadURL = mFileObject.getDownloadUrl();
                    otherFileViewer.fileExtn = mFileObject.getExtn();
                    otherFileViewer.fileType = mFileObject.getType();
                    otherFileViewer.mActivity = getActivity();
                    // For code 3009 no activity is started; an OtherFileViewer is filled from the
                    // file's fields and its saveOffline is called with null.
                    otherFileViewer.saveOffline(null);
                    break;
                case 3999:
                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment callDocumentViewer FILE_TYPE_UNKNOWN---------");
                    callViewerActivity(mFileObject, 3999, false);
                    break;
                case 3012:
                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment callDocumentViewer FILE_TYPE_OTHER_FILES---------");
                    callViewerActivity(mFileObject, 3012, false);
                    break;
                case 3002:
                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment callDocumentViewer FILE_TYPE_ZOHO_WRITER---------");
                    callViewerActivity(mFileObject, 3002, false);
                    break;
                case 3001:
                    boolean isLegacyFile = FileExtensionUtils.isZohoSheetFile(mFileObject.getType(), mFileObject.getExtn());
                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment callDocumentViewer FILE_TYPE_ZOHO_SHEET:" + isLegacyFile);
                    // Code 3001 opens through the sheet helper, passing whether the file counts as
                    // a sheet file and the open folder ID, or the private space ID at the root.
                    ZohoSheetUtils.openZohoSheet(getActivity(), isLegacyFile, mFileObject.getResourceId(), mCurrentFolderID == null ? getPersonalSpaceObject().getPrivatespaceId() : mCurrentFolderID);
                    break;
                case 3003:
                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment callDocumentViewer FILE_TYPE_ZOHO_SHOW---------");
                    callViewerActivity(mFileObject, 3003, false);
                    break;
                default:
                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment callDocumentViewer default---------");
                    // Codes not listed fall back to the viewer with -1 as the type code.
                    callViewerActivity(mFileObject, -1, false);
                    break;
            }
        }
    }

    /**
     * Builds the ViewerActivity intent from the file's ID, name, extension, type and download URL;
     * the current folder is the open folder or, at the root, the private space ID, so the private
     * space must already be loaded.
     */
    private void callViewerActivity(Files mFileObject, int fileExtensionType,boolean isDeveloperFile) {
        Intent viewerIntent;
        viewerIntent = new Intent(getActivity(), ViewerActivity.class);
        viewerIntent.putExtra("docs_file_id", mFileObject.getResourceId());
        viewerIntent.putExtra("docs_file_name", mFileObject.name);
        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment callDocumentViewer CURRENT_FOLDER_ID1:" + mCurrentFolderID);
        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment callDocumentViewer CURRENT_FOLDER_ID2:" + getPersonalSpaceObject().getPrivatespaceId());
        viewerIntent.putExtra("current_folder_id", mCurrentFolderID == null ? getPersonalSpaceObject().getPrivatespaceId() : mCurrentFolderID);
        viewerIntent.putExtra("file_position", -1);
        viewerIntent.putExtra("download", false);
        viewerIntent.putExtra("save_document", false);
        // The extension is sent under both "file_type" and "docs_file_extension", while the SDK
        // type goes under "docs_file_type".
        viewerIntent.putExtra("file_type", mFileObject.getExtn());
        viewerIntent.putExtra("docs_file_extension", mFileObject.getExtn());
        viewerIntent.putExtra("file_download_url", mFileObject.getDownloadUrl());
        viewerIntent.putExtra("is_developer_file",isDeveloperFile);
        viewerIntent.putExtra("docs_file_type", mFileObject.getType());
        viewerIntent.putExtra("file_action_type", 65);
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment callDocumentViewer fileType:" + mFileObject.getType()+":"+mFileObject.name);
        getActivity().startActivity(viewerIntent);
    }

    @Override
    public void onMoreButtonClick(String moreButtonTag, int position, List mMainList, Object mMainListObject) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PersonalEditionMainFragment onMoreButtonClick position ----:"+position);

        // In the trash category (14) the more button is rewritten to the trash action, so trashed
        // items get the trash sheet instead of the normal options.
        if (personalItemType == 14 && moreButtonTag.equalsIgnoreCase("more_button")) {
            moreButtonTag = "trash_click";
        }
        if (moreButtonTag.equalsIgnoreCase("icon_click")) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PersonalEditionMainFragment onMoreButtonClick TAG_ICON_CLICK-----");
            PropertiesViewDialogFragment propertiesDialog = new PropertiesViewDialogFragment();
            propertiesDialog.show(getFragmentManager(), propertiesDialog.getTag());
        } else if (moreButtonTag.equalsIgnoreCase("more_button")) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PersonalEditionMainFragment onMoreButtonClick TAG_MORE_BUTTON_CLICK-----");
            Bundle moveBundle = new Bundle();
            // The bundle marks the item as personal and carries the move/copy edition 5004 and
            // edition type 10002, read by PropertiesOptionsFragment.
            moveBundle.putBoolean("is_personal_resource", true);
            moveBundle.putInt("move_copy_edition", 5004);
            moveBundle.putInt("edition_type", 10002);
            // Defaults to the object passed in, then is replaced by the list element at position
            // when a list is given; the ID, name, folder and position extras are only added in
            // that case.
            Files mBottomSheetObject = (Files) mMainListObject;
            if (mMainList != null) {
                mBottomSheetObject = (Files) mMainList.get(position);
                moveBundle.putString("docs_file_id", mBottomSheetObject.getResourceId());
                moveBundle.putString("docs_file_name", mBottomSheetObject.name);
                // At the root the folder is sent as "-1", unlike the viewer, which sends the
                // private space ID.
                moveBundle.putString("current_folder_id", mCurrentFolderID == null ? "-1" : mCurrentFolderID);
                moveBundle.putInt("file_position", position);
                moveBundle.putString("docs_user_id", getPersonalSpaceObject().getPrivatespaceId());
                moveBundle.putInt("move_copy_item_type", personalItemType);
            }
            // Capabilities are read from the local table by file ID and decide which actions the
            // sheet offers.
            Capabilities mFilesCapabilities = FilesCapabilitiesLoader.getFileCapabilitiesObject("file_id =? ", new String[]{String.valueOf(mBottomSheetObject.getResourceId())});
            // The sheet list is built from the file's favourite flag, whether the category is
            // shared-with-me (20), whether it is a folder, whether it is stored offline, and its
            // status.
            PropertiesOptionsFragment propertiesOptionsFragment = new PropertiesOptionsFragment(BottomSheetUtils.getBottomSheetList(getActivity(),
                    mBottomSheetObject, mFilesCapabilities, false, mBottomSheetObject.favorite, (personalItemType == 20), mBottomSheetObject.getIsFolder(), OffLineFilesLoader.isOfflineFile(mBottomSheetObject.getResourceId(),mBottomSheetObject.getParentId()), mBottomSheetObject.status,false,false,false,false,false,null), moreButtonTag);
            propertiesOptionsFragment.show(getFragmentManager(), propertiesOptionsFragment.getTag());
            propertiesOptionsFragment.setArguments(moveBundle);
            // The sheet calls back into this fragment for trash and rename, landing in
            // TrashFileAlertDialog and FileRenameAlertDialog.
            propertiesOptionsFragment.setTrashListener(this);
            propertiesOptionsFragment.setBottomSheetListener(new IBottomSheetListener() {
                @Override
                public void onBottomSheetClick(String viewType, int itemID, BottomSheetModel bottomSheetModel) {
                    PrintLogUtils.getInstance().printLog(1, PersonalEditionMainFragment.this.getClass().getName(), "----Check PersonalEditionMainFragment onBottomSheetClick:" + viewType+":"+itemID+":"+bottomSheetModel.getTitleText());
                }

                @Override
                public void isBottomSheetShowing(boolean showing, Files fileObjectResource) {
                    PrintLogUtils.getInstance().printLog(1, PersonalEditionMainFragment.this.getClass().getName(), "----Check PersonalEditionMainFragment onMoreButtonClick isBottomSheetShowing:" + showing);
                }
            });
        } else if (moreButtonTag.equalsIgnoreCase("trash_click")) {
            Bundle trashFileBundle = new Bundle();
            trashFileBundle.putBoolean("is_personal_resource", true);
            Files mBottomSheetObject = (Files) mMainListObject;
            PrintLogUtils.getInstance().printLog(1, PersonalEditionMainFragment.this.getClass().getName(), "----Check PersonalEditionMainFragment onBottomSheetClick:" + moreButtonTag+":"+position+":"+mBottomSheetObject.name+ mBottomSheetObject.getResourceId());
            if (mBottomSheetObject != null) {
                trashFileBundle.putString("docs_file_id", mBottomSheetObject.getResourceId());
                trashFileBundle.putString("docs_file_name", mBottomSheetObject.name);
            }
            PrintLogUtils.getInstance().printLog(1, PersonalEditionMainFragment.this.getClass().getName(), "----Check PersonalEditionMainFragment onBottomSheetClick:" + moreButtonTag+":"+position+":"+mBottomSheetObject.name);
            // The trash sheet uses a fixed option list that does not depend on the file's
            // capabilities.
            PropertiesOptionsFragment propertiesOptionsFragment = new PropertiesOptionsFragment(BottomSheetUtils.getBottomSheetTrashList(getActivity()), moreButtonTag);
            propertiesOptionsFragment.show(getFragmentManager(), propertiesOptionsFragment.getTag());
            propertiesOptionsFragment.setArguments(trashFileBundle);
            propertiesOptionsFragment.setTrashListener(this);
            propertiesOptionsFragment.setBottomSheetListener(new IBottomSheetListener() {
                @Override
                public void onBottomSheetClick(String viewType, int itemID, BottomSheetModel bottomSheetModel) {
                    PrintLogUtils.getInstance().printLog(1, PersonalEditionMainFragment.this.getClass().getName(), "----Check PersonalEditionMainFragment onBottomSheetClick:" + viewType+":"+itemID+":"+bottomSheetModel.getTitleText());
                }

                @Override
                public void isBottomSheetShowing(boolean showing, Files fileObjectResource) {
                    PrintLogUtils.getInstance().printLog(1, PersonalEditionMainFragment.this.getClass().getName(), "----Check PersonalEditionMainFragment onMoreButtonClick isBottomSheetShowing:" + showing);
                }
            });
        }
    }

    /**
     * This method is used to load breadcrumb values by parentID
     */
    public void loadHeaderFiles(String parentID) {
        // "-1" starts a fresh empty list, hands it to the adapter if one exists and hides the bar;
        // any other ID shows the bar and is appended once; null only hides the bar. Example: root,
        // then folder A, then folder B gives [A, B]; opening A again leaves [A, B], since entries
        // are only removed by the "-1" reset.
        if (parentID != null && parentID.equalsIgnoreCase("-1")) {
            fileNameHeaderID = new ArrayList<>();
            if (mFolderNavigationAdapter != null) {
                mFolderNavigationAdapter.setFolderNavigationList(fileNameHeaderID);
            }
            folderNavigationLayout.setVisibility(View.GONE);
        } else if (parentID != null) {
            folderNavigationLayout.setVisibility(View.VISIBLE);
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadHeaderFiles1:" + fileNameHeaderID.size() + ":" + parentID);
            if (!fileNameHeaderID.contains(parentID)) {
                fileNameHeaderID.add(parentID);
            }
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadHeaderFiles2:" + fileNameHeaderID.size() + ":" + parentID);
            if (mFolderNavigationAdapter != null) {
                mFolderNavigationAdapter.setFolderNavigationList(fileNameHeaderID);
            } else {
                // The navigation adapter is built lazily on the first folder opened, then reused
                // and given the updated list.
                mFolderNavigationAdapter = new FolderNavigationAdapter(fileNameHeaderID, getActivity(), this);
                folderRecyclerView.setAdapter(mFolderNavigationAdapter);
            }
        } else {
            folderNavigationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This method is used to get FolderName from Database by folderID
     */
    public String getFolderNameFromDB(String folderID) {
        String folderName;
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadHeaderFiles getFolderNameFromDB:" + folderID);
        // Reads the file_name column of the table_files_info row whose file_id matches and casts
        // the value to String.
        folderName = (String) DataBaseManager.getInstance().getColumnValue("file_name", "table_files_info", "file_id", folderID, 3);
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadHeaderFiles getFolderNameFromDB folderName:" + folderName);
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadHeaderFiles getFolderNameFromDB folderID:" + folderID);
        return folderName;
    }

    /**
     * This method is used to load RecyclerView values from DB
     */

    public void loadRecyclerViewFromDB(int itemType, int offset) {
        // Nothing loads until the private space is known; onPrivateSpaceFetch calls this method
        // again once it has been fetched.
        if (getPersonalSpaceObject() == null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadRecyclerViewFromDB getPersonalSpaceObject NULL-------");
            return;
        }
        // Each category stores its code, starts a loader whose id is that code, sets the toolbar
        // title and shows the floating button only for the folder category (1); codes not listed,
        // such as 0, are only logged.
        switch (itemType) {
            case 11:
                personalItemType = 11;
                initCursorLoader(itemType, getPersonalSpaceObject().getPrivatespaceId(), personalItemType, offset);
                floatingActionButton.setVisibility(View.GONE);
                mToolbarTitle.setText(getString(R.string.favourites));
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadRecyclerViewFromDB TYPE_PERSONAL_ACCOUNT_FAVOURITE_FILE-------");
                break;
            case 1:
                floatingActionButton.setVisibility(View.VISIBLE);
                personalItemType = 1;
                initCursorLoader(itemType, getPersonalSpaceObject().getPrivatespaceId(), personalItemType, offset);
                mToolbarTitle.setText(getResources().getString(R.string.my_folders));
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadRecyclerViewFromDB TYPE_PERSONAL_ACCOUNT_FOLDER_FILE-------");
                break;
            case 19:
                // Category 19 starts no loader; it only shows the empty-state animation, hides the
                // button and sets the title.
                lottieNoFilesView.setVisibility(View.VISIBLE);
                lottieNoFilesView.playAnimation();
                floatingActionButton.setVisibility(View.GONE);
                mToolbarTitle.setText(getString(R.string.offline));
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadRecyclerViewFromDB TYPE_PERSONAL_OFFLINE_FILE-------");
                break;
            case 30:
                floatingActionButton.setVisibility(View.GONE);
                personalItemType = 30;
                initCursorLoader(itemType, getPersonalSpaceObject().getPrivatespaceId(), personalItemType, offset);
                mToolbarTitle.setText(getResources().getString(R.string.recent_files));
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadRecyclerViewFromDB TYPE_PERSONAL_ACCOUNT_RECENT_FILE-------");
                break;
            case 20:
                personalItemType = 20;
                initCursorLoader(itemType, getPersonalSpaceObject().getPrivatespaceId(), personalItemType, offset);
                floatingActionButton.setVisibility(View.GONE);
                mToolbarTitle.setText(getString(R.string.shared_with_me));
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadRecyclerViewFromDB TYPE_PERSONAL_SHARED_WITH_ME_FILE-------");
                break;
            case 14:
                personalItemType = 14;
                initCursorLoader(itemType, getPersonalSpaceObject().getPrivatespaceId(), personalItemType, offset);
                floatingActionButton.setVisibility(View.GONE);
                mToolbarTitle.setText(getString(R.string.trash));
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadRecyclerViewFromDB TYPE_PERSONAL_ACCOUNT_TRASH_FILE-------");
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadRecyclerViewFromDB default-------");
        }
    }

    /*
        This method is used to init LoaderManager and Restart it
     */
    private void initCursorLoader(int loaderID, String userID, int itemType, int offset) {
        // The bundle carries the private space ID, category and offset; onCreateLoader reads the
        // ID and category, and the whole bundle is attached to the resulting cursor.
        Bundle bundle = new Bundle();
        bundle.putString("docs_user_id", userID);
        bundle.putInt("item_type", itemType);
        bundle.putInt("offset", offset);
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment initCursorLoader:" + loaderID+":"+itemType+":"+offset+":"+userID);
        // restartLoader drops any running loader with the same id and starts a fresh query, so a
        // reload always reads current database rows.
        getLoaderManager().restartLoader(loaderID, bundle, this);
        // Paging records are keyed by API name, private space ID and offset. Example: favourites
        // at offset 0 looks for "personalfav" with offset 0; if absent the server is called, and
        // onSuccessAPIObjectList inserts that record so the next load reads only the database.
        if (!APIFetchLoader.isPagingIDExists(getAPIType(itemType,getPersonalSpaceObject().getPrivatespaceId()), getPersonalSpaceObject().getPrivatespaceId(), currentOffset)) {
            callPersonalEditionAPIs(itemType);
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment initCursorLoader callPersonalEditionAPIs:" + personalItemType);
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment initCursorLoader Value Exist-----:" + personalItemType);
        }
    }

    /*
        This method is used to call APIs respective to their TAB
     */
    private void callPersonalEditionAPIs(int position) {
        // The connector is handed over in a callback; every fetch below runs inside it with a
        // request code equal to the category, and the reply returns to onSuccessAPIObjectList
        // under that code.
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                switch (position) {
                    case 1:
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment callPersonalEditionAPIs TYPE_PERSONAL_ACCOUNT_FOLDER_FILE-----");
                        // Folder, trash and shared files are fetched by private space; favourites
                        // and recent files are fetched by user object.
                        DocsSdkApiFetch.getPersonalEditionFiles(getPersonalSpaceObject(), PersonalEditionMainFragment.this, 1, teamDriveAPIConnector);
                        floatingActionButton.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment callPersonalEditionAPIs case 3-----");
                        Toast.makeText(getActivity(), "offline", Toast.LENGTH_LONG).show();
                        floatingActionButton.setVisibility(View.GONE);
                        break;
                    case 11:
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment callPersonalEditionAPIs TYPE_PERSONAL_ACCOUNT_FAVOURITE_FILE-----"+getPersonalSpaceObject().getPrivatespaceId());
                        DocsSdkApiFetch.getPersonalEditionFavoriteFilesUserObj(getUserObject(), PersonalEditionMainFragment.this, 11, teamDriveAPIConnector);
                        floatingActionButton.setVisibility(View.GONE);
                        break;
                    case 14:
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment callPersonalEditionAPIs TYPE_PERSONAL_ACCOUNT_TRASH_FILE-----");
                        DocsSdkApiFetch.getPersonalEditionTrashFiles(getPersonalSpaceObject(), PersonalEditionMainFragment.this, 14, teamDriveAPIConnector);
                        floatingActionButton.setVisibility(View.GONE);
                        break;
                    case 30:
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment callPersonalEditionAPIs TYPE_PERSONAL_ACCOUNT_RECENT_FILE-----"+getPersonalSpaceObject().getPrivatespaceId());
                        DocsSdkApiFetch.getPersonalEditionRecentFilesUserObj(getUserObject(), PersonalEditionMainFragment.this, 30, teamDriveAPIConnector);
                        floatingActionButton.setVisibility(View.GONE);
                        break;
                    case 20:
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment callPersonalEditionAPIs TYPE_PERSONAL_SHARED_WITH_ME_FILE-----");
                        DocsSdkApiFetch.getPersonalEditionSharedFiles(getPersonalSpaceObject(), PersonalEditionMainFragment.this, 20, teamDriveAPIConnector);
                        floatingActionButton.setVisibility(View.GONE);
                        break;
                    default:
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment callPersonalEditionAPIs default-----");
                        // Any other code fetches folder files under request code 1 and shows the
                        // floating button.
                        DocsSdkApiFetch.getPersonalEditionFiles(getPersonalSpaceObject(), PersonalEditionMainFragment.this, 1, teamDriveAPIConnector);
                        floatingActionButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public void onMenuItemClick(FloatingActionsMenu menu, int menuType, FloatingButton fab) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment upload-------"+menuType+":"+fab.getId());
    }

    @Override
    public void TrashFileAlertDialog(String documentID, Files fileObjectResource, int fileCount, int folderCount, int fileType) {
        // Confirmation before deleting; cancel does nothing, and OK goes to trashFolderApi, whose
        // success returns through onSuccessAPIBoolean with code 21.
        new AlertDialogBuilder.ImplementDialog()
                .init(getActivity())
                .setTitle(R.string.document_delete_dialog_header)
                .setMessage(R.string.document_delete_dialog_message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        trashFolderApi(documentID, fileObjectResource);
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment TrashFileAlertDialog  " + documentID);
                    }
                }).show();
    }

    @Override
    public void FileRenameAlertDialog(String mRenameResourceID, Files fileObjectResource) {
        if (fileObjectResource == null) {
            // When the sheet passes no object, the file is read from the database by its ID before
            // the rename dialog opens.
            fileObjectResource = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{mRenameResourceID});
        }
        showAlertDialog(fileObjectResource, R.string.editFileName, fileRename);
    }

    @Override
    public void onDraftedFileDialog(String mDraftedFileID, Files fileObjectResource){
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onDraftedFileDialog------");
    }
    /**
     * Logs the file that was asked to be made available offline.
     * @param mSelectedFileID - File ID of the file, used when no file object is given.
     * @param fileObjectResource - File object of the file.
     */
    @Override
    public void onMakeFileOffline(String mSelectedFileID, Files fileObjectResource) {
        // Picks the best identifier available for the log: the object's name, else the ID.
        if (fileObjectResource != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onMakeFileOffline File Name:"+fileObjectResource.name);
        } else if (mSelectedFileID != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onMakeFileOffline File ID:"+mSelectedFileID);
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onMakeFileOffline NULL------");
        }
    }

    /**
     * @param fileObjectResource - File Object
     * @param title - For dialog Title
     * If Object i.e fileObjectResource is not null its name is shown in the Edit Text,
     * and on OK the file is renamed to the entered text
     */
    private void showAlertDialog(Files fileObjectResource, int title, int position) {
        // The dialog edit text is kept in a field so the OK handler can read the entered name.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_layout, null);
        folderNameEditText = dialogView.findViewById(R.id.dialog_edittext);
        if (fileObjectResource != null) {
            // The current name is pre-filled with its extension removed by
            // getFileNameWithoutExtension.
            folderNameEditText.setText(DocsUtil.getFileNameWithoutExtension(fileObjectResource.name));
        }
        new AlertDialogBuilder.ImplementDialog()
                .init(getActivity())
                .setTitle(title)
                .setView(dialogView)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty name shows a toast and changes nothing.
                        if (folderNameEditText.getText().length() != 0) {
                            switch (position) {
                                case fileRename:
                                    try {
                                        // The new name is first set on the local object; a
                                        // NoSuchFieldException is logged and the save still goes
                                        // ahead.
                                        fileObjectResource.changeName(folderNameEditText.getText().toString());
                                    } catch (NoSuchFieldException e) {
                                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onClick NoSuchFieldException:" + e.toString());
                                        e.printStackTrace();
                                    }
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment showAlertDialog fileRename:" + fileObjectResource.name+":"+folderNameEditText.getText().toString());
                                    // Offline, the change stays on the in-memory object only;
                                    // online, the object is saved with request 25, and
                                    // onSuccessAPIObject then writes the new name to the database.
                                    if (NetworkUtil.isOnline) {
                                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                            @Override
                                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                                                DocsSdkApiFetch.saveFileObject(fileObjectResource, PersonalEditionMainFragment.this, 25, teamDriveAPIConnector);
                                            }
                                        });
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            Toast.makeText(getContext(),
                                    getResources().getString(R.string.file_rename_empty_string), Toast.LENGTH_LONG).show();
                        }
                    }
                }).show();
    }

    private void trashFolderApi(String resourceItemID, Files fileObjectResource) {
        // Without an object, the file is read from the database by ID; success comes back as
        // request 21.
        Files mFileObject = fileObjectResource == null ? FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{String.valueOf(resourceItemID)}) : fileObjectResource;
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                DocsSdkApiFetch.deletePersonalFiles(mFileObject, PersonalEditionMainFragment.this, 21, teamDriveAPIConnector);
            }
        });
    }

    /**
     * This method is used to  create new document and passing
     * the document type.
     * @param zipType - type of new document to be created.
     */
    @Override
    public void onCreateDocument(int zipType,String fileName) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onCreateDocument:"+zipType);
        switch (zipType) {
            case 64:
                // The new sheet goes into the open folder, or into the private space at the root.
                String uploadParentID = (mCurrentFolderID == null ? getPersonalSpaceObject().getPrivatespaceId() : mCurrentFolderID);
                if (uploadParentID != null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onCreateDocument uploadParentID:"+uploadParentID+":"+zipType);
                    ZohoSheetUtils.createNewZohoSheet(getActivity(), uploadParentID);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onCreateDocument uploadParentID NULL---------");
                }
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onCreateDocument default:"+zipType);
        }
    }

    @Override
    public void onCreateZohoSuiteDocument(int zohoDocumentType) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onCreateZohoSuiteDocument zohoDocumentType:"+zohoDocumentType);
        // Only the open folder ID is used here, so at the root (null) the writer and sheet cases
        // show an error toast instead of creating a document.
        String uploadParentID = mCurrentFolderID;
        switch (zohoDocumentType) {
            case 66:
                if (uploadParentID != null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onCreateZohoSuiteDocument zohoDocumentType TYPE_CREATE_NEW_ZOHO_WRITER:"+uploadParentID);
                    ZohoWriterUtils.createNewWriterDocument(getActivity(), uploadParentID);
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                }
                break;
            case 64:
                if (uploadParentID != null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onCreateZohoSuiteDocument zohoDocumentType TYPE_CREATE_NEW_ZOHO_SHEET:"+uploadParentID);
                    ZohoSheetUtils.createNewZohoSheet(getActivity(), uploadParentID);
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                }
                break;
            case 68:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onCreateZohoSuiteDocument zohoDocumentType TYPE_CREATE_NEW_ZOHO_SHOW:"+uploadParentID);
                Toast.makeText(getContext(), getResources().getString(R.string.not_implemented), Toast.LENGTH_LONG).show();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onCreateZohoSuiteDocument zohoDocumentType default:"+uploadParentID);
        }
    }

    @Override
    public void onFABToastMessage(int displayToastType, String message) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onFABToastMessage:"+displayToastType);
    }

    /**
     * Setting current folder and opening it
     * Click of Folder call gotoSubFolder with FileID and fileObjectResource
     */
    @Override
    public void folderClicked(int docsUserID, Files fileObjectResource) {
        // Folder taps are ignored in category 19; otherwise the open-folder fields are set before
        // navigating, so refresh, paging and uploads follow the new folder.
        if (fileObjectResource != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment gotoSubFolder folderClicked doApiCall9:" + fileObjectResource.name+":"+fileObjectResource.getResourceId());
            if (personalItemType != 19) {
                mFileObject = fileObjectResource;
                mCurrentFolderID = fileObjectResource.getResourceId();
                gotoSubFolder(fileObjectResource.getResourceId(), fileObjectResource);
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment gotoSubFolder folderClicked is NULL:" + docsUserID);
        }
    }

    /**
     * Loads the sub folder files from Database,
     * calling the Api when the Database has none
     */
    public void gotoSubFolder(String folderID, Files fileObjectResource) {
        // The breadcrumb is updated first, for the root as well as for folders.
        loadHeaderFiles(folderID);
        if (folderID != null && folderID.equalsIgnoreCase("-1")) {
            // The root case reloads the current category from the database and its paging record.
            loadRecyclerViewFromDB(personalItemType, currentOffset);
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment gotoSubFolder 1:" + personalItemType);
        } else if (folderID != null && !folderID.isEmpty()){
            mFileObject = fileObjectResource;
            // Cached children are read by parent ID; if there are any they are shown without a
            // server call, otherwise the folder is fetched from the server (request 43), which
            // stores and shows the reply.
            List filesList = FilesLoader.getFilesListFromQuery("file_parent_id = ?", false, new String[]{folderID});
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment gotoSubFolder 2:" + filesList.size()+":"+folderID);
            if (filesList != null && !filesList.isEmpty()) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment gotoSubFolder 3:" + filesList.size());
                loadResourceInfoPage(filesList);
            } else if (filesList != null && filesList.isEmpty()) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment gotoSubFolder 4------");
                loadSubFolderFiles(fileObjectResource);
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment gotoSubFolder 5------");
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment gotoSubFolder 6 fileID NULL-------");
        }
    }

    private void loadSubFolderFiles(Files fileObjectResource) {
        // At the root or with no object there is nothing to fetch, which also makes onRefresh a
        // no-op in that case.
        if (fileObjectResource == null) {
            return;
        }
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadSubFolderFiles:" + fileObjectResource.name+":"+fileObjectResource.getResourceId());
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                DocsSdkApiFetch.getSubFolderFilesListener(fileObjectResource, PersonalEditionMainFragment.this, 43, teamDriveAPIConnector);
            }
        });
    }

    @Override
    public FloatingActionButton getFloatingActionsButton() {
        // Lets the floating bottom sheet anchor to and control this fragment's button.
        return floatingActionButton;
    }

    @Override
    public FragmentManager getFabFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement IActivityAttachListener; the cast throws otherwise, and the
        // listener is later handed to the upload helpers.
        onAttachListener = (IActivityAttachListener) context;
        if (context instanceof MainActivity) {
            ((MainActivity) context).setActivityFragmentMenuListener(this);
        }
    }

    @Override
    public void updateListWithCriteria(QueryCriteria queryCriteria, String sortKey, String sortBy, boolean isFilter) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment updateListWithCriteria:"+queryCriteria);
        // Only online; the filter runs against the query API name of the current category with
        // request code 40, and the reply is shown but not stored.
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                    DocsSdkApiFetch.getPersonalFilterList(getPersonalSpaceObject(), getQueryApi(personalItemType),queryCriteria, PersonalEditionMainFragment.this, 40, teamDriveAPIConnector);
                }
            });
        }
    }

    private String getQueryApi(int itemType) {
        String queryStr = null;
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment getQueryApi personalItemType:"+personalItemType);
        // Maps a category to a query API name; any code not listed, including 19, falls back to
        // "files".
        switch (itemType) {
            case 1:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment getQueryApi TYPE_PERSONAL_ACCOUNT_FOLDER_FILE-----");
                queryStr = "files";
                break;
            case 30:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment getQueryApi TYPE_PERSONAL_SHARED_WITH_ME_FILE-----");
                queryStr = "recentfiles";
                break;
            case 14:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment getQueryApi TYPE_PERSONAL_ACCOUNT_TRASH_FILE-----");
                queryStr = "trashedfiles";
                break;
            case 20:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment getQueryApi TYPE_PERSONAL_SHARED_WITH_ME_FILE-----");
                queryStr = "incomingfiles";
                break;
            case 11:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment getQueryApi TYPE_PERSONAL_ACCOUNT_FAVOURITE_FILE-----");
                queryStr = "favoritedfiles";
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment getQueryApi default-----");
                queryStr = "files";
        }
        return queryStr;
    }

    @Override
    public void updateLayoutManager() {
        setLayoutManager();
    }

    /*
       * This method is used to switch the RecyclerView between GridLayoutManager & LinearLayoutManager
       * Grid View value 2 set Number of Columns
     */
    private void setLayoutManager() {
        // LayoutMapper tracks whichever manager was last passed to init, so the first visible
        // position is read from the layout in use before the switch.
        try {
            findFirstVisibleItemPosition = LayoutMapper.findFirstVisibleItemPosition();
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment setLayoutManager Exception:" + e.toString());
        }
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment setLayoutManager:" + mRecyclerView.getLayoutManager());
        // A grid switches to the cached linear manager and a list to a new two-column grid; each
        // branch sets the adapter flag, the app-wide mode (0 list, 1 grid) and LayoutMapper to the
        // new manager.
        if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            if (listLayoutManager == null) {
                listLayoutManager = new LinearLayoutManager(getActivity());
            }
            personalListAdapter.isListView = true;
            ZohoDocsApplication.getInstance().setLayoutManager(0);
            LayoutMapper.init(listLayoutManager);
            mRecyclerView.setLayoutManager(listLayoutManager);
            // The spacing decoration is removed in both branches before the new layout draws.
            mRecyclerView.removeItemDecoration(evenSpacingItemDecoration);
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment setLayoutManager List view---------");
        } else {
            personalListAdapter.isListView = false;
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.removeItemDecoration(evenSpacingItemDecoration);
            ZohoDocsApplication.getInstance().setLayoutManager(1);
            LayoutMapper.init(gridLayoutManager);
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment setLayoutManager Grid view---------");
        }
        // Restores the position read above. Example: with item 12 first on screen in list mode,
        // the grid opens scrolled to item 12.
        mRecyclerView.scrollToPosition(findFirstVisibleItemPosition);
    }

    /**
     * @param position - item type of the list.
     * @param userID - private space ID.
     *
     * Used to map the item type with its respective API Name
     * @return API Name
     */
    private String getAPIType(int position, String userID) {
        // Gives the name part of the paging-record key; both the check in initCursorLoader and the
        // inserts in onSuccessAPIObjectList use this method, so their keys match. Codes not listed
        // use the localized "my folders" string.
        String mButtonName = null;
        switch (position) {
            case 1:
                mButtonName = "personalfiles";
                break;
            case 11:
                mButtonName = "personalfav";
                break;
            case 30:
                mButtonName = "personalrecent";
                break;
            case 14:
                mButtonName = "personaltrash";
                break;
            case 20:
                mButtonName = "personalshared";
                break;
            default:
                mButtonName = getString(R.string.my_folders);
                break;
        }
        return mButtonName;
    }
    /**
     * Triggered when an API containing List of type of Objects (Files, Projects etc.,)
     * successfully requested and response is received
     *
     * @param fetchedObjectsList - List of type of Objects (Files,Projects etc.,)
     *                           which are successfully fetched from API.
     * @param context            - context of type of an Object (Files,Projects etc.,)
     * @param userPlanEdition    - ID used to store the paging record of the fetch
     * @param response           - is successfully response from API or not.
     * @param requestType        - type of request done to API.
     */
    @Override
    public void onSuccessAPIObjectList(List fetchedObjectsList, Object context, String userPlanEdition, boolean response, int requestType) {
        // Each case handles the reply for one request code; the category replies are stored, shown
        // and recorded as fetched under the returned space ID, so the fetch helper must pass back
        // the private space ID for the record to match the check in initCursorLoader.
        switch (requestType) {
            case 43:
                if (fetchedObjectsList != null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES:"+fetchedObjectsList.size()+":"+personalItemType);
                    // Folder replies are stored and shown but get no paging record; gotoSubFolder
                    // decides by whether child rows already exist.
                    FilesLoader.insertFilesList(fetchedObjectsList);
                    loadResourceInfoPage(fetchedObjectsList);
                    for (Files fileObject : (List<Files>) fetchedObjectsList) {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES File Name:"+fileObject.name);
                    }
                }
                break;
            case 14:
                if (fetchedObjectsList != null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObjectList TYPE_PERSONAL_ACCOUNT_TRASH_FILE:"+fetchedObjectsList.size());
                    FilesLoader.insertFilesList(fetchedObjectsList);
                    loadResourceInfoPage(fetchedObjectsList);
                    APIFetchLoader.insertApiFetchID(getAPIType(14,userPlanEdition),userPlanEdition, currentOffset);
                }
                break;
            case 1:
                // Folder and recent replies are skipped when empty, so no paging record is written
                // and the next load asks the server again.
                if (!fetchedObjectsList.isEmpty()) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObjectList TYPE_PERSONAL_ACCOUNT_FOLDER_FILE:"+fetchedObjectsList.size());
                    FilesLoader.insertFilesList(fetchedObjectsList);
                    loadResourceInfoPage(fetchedObjectsList);
                    APIFetchLoader.insertApiFetchID(getAPIType(1,userPlanEdition),userPlanEdition, currentOffset);
                }
                break;
            case 11:
                if (fetchedObjectsList != null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObjectList TYPE_PERSONAL_ACCOUNT_FAVOURITE_FILE:"+fetchedObjectsList.size());
                    FilesLoader.insertFilesList(fetchedObjectsList);
                    loadResourceInfoPage(fetchedObjectsList);
                    APIFetchLoader.insertApiFetchID(getAPIType(11,userPlanEdition),userPlanEdition, currentOffset);
                }
                break;
            case 20:
                if (fetchedObjectsList != null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObjectList TYPE_PERSONAL_SHARED_WITH_ME_FILE:"+fetchedObjectsList.size());
                    FilesLoader.insertFilesList(fetchedObjectsList);
                    loadResourceInfoPage(fetchedObjectsList);
                    APIFetchLoader.insertApiFetchID(getAPIType(20,userPlanEdition),userPlanEdition, currentOffset);
                }
                break;
            case 30:
                if (!fetchedObjectsList.isEmpty()) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObjectList TYPE_PERSONAL_ACCOUNT_RECENT_FILE:"+fetchedObjectsList.size());
                    FilesLoader.insertFilesList(fetchedObjectsList);
                    loadResourceInfoPage(fetchedObjectsList);
                    APIFetchLoader.insertApiFetchID(getAPIType(30,userPlanEdition),userPlanEdition, currentOffset);
                }
                break;

            case 40:
                // Filtered results replace the shown list without being stored, so the next
                // database load shows the unfiltered rows again.
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObjectList TYPE_FILE_FILTERING:"+fetchedObjectsList.size());
                for (Files fileObject : (List<Files>) fetchedObjectsList) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObjectList TYPE_FILE_FILTERING File Name:"+fileObject.name);
                }
                loadResourceInfoPage(fetchedObjectsList);
                break;
        }
        // The spinner is cleared for every request code, including ones not listed.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void createNewFolder(String mTitle) {
        // The name and the active status are set locally; a failure is logged and creation still
        // goes on.
        final Files folderFileObject = new Files();
        try {
            folderFileObject.changeName(mTitle);
            folderFileObject.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
        } catch (NoSuchFieldException e) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment createNewFolder NoSuchFieldException:" + e.toString());
            e.printStackTrace();
        }
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                // With no open folder the folder is created under the private space root (request
                // 70); it is skipped if the private space is unknown. Inside a folder it is a
                // sub-folder of that folder (request 18).
                if (mCurrentFolderID == null || mFileObject == null) {
                    if (getPersonalSpaceObject() != null) {
                        folderFileObject.setParentId(getPersonalSpaceObject().getPrivatespaceId());
                        DocsSdkApiFetch.createNewFolderInWorkspace(null, folderFileObject, PersonalEditionMainFragment.this, 70, teamDriveAPIConnector);
                    }
                } else {
                    folderFileObject.setParentId(mCurrentFolderID);
                    DocsSdkApiFetch.createNewSubFolder(folderFileObject, PersonalEditionMainFragment.this, 18, teamDriveAPIConnector);
                }
            }
        });
    }
    /**
     * This method is triggered when API is success
     *
     * @param context         - resulting Object (Files,Projects etc.,).
     * @param response        - is successfully response from API or not.
     * @param requestType     - type of request done to API.
     */
    @Override
    public void onSuccessAPIObject(Object context, boolean response, int requestType) {
        // A null result is ignored, so every case below can cast the result without a check.
        if (context == null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObject NULL--------");
            return;
        }
        switch (requestType) {
            case 17:
                // Code 17 stores the folder without updating the list.
                Files fileObjectCreateFolder = (Files) context;
                List<Files> folderCreatePersonalList = new ArrayList<>();
                folderCreatePersonalList.add(fileObjectCreateFolder);
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObject TYPE_CREATE_FOLDER_PERSONAL File Name:" + fileObjectCreateFolder.name+":"+fileObjectCreateFolder.getResourceId());
                FilesLoader.insertFilesList(folderCreatePersonalList);
                break;
            case 25:
                Files fileObjectRename = (Files) context;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObject TYPE_RENAME_SUB_FOLDER_FILE File Name:" + fileObjectRename.name+":"+fileObjectRename.getResourceId());
                // Only the name column of the matching row is changed in the database.
                DataBaseManager.getInstance().updateQuery("table_files_info", "file_name", fileObjectRename.name, "file_id", fileObjectRename.getResourceId());
                Snackbar.make(mRecyclerView, getResources().getString(R.string.item_renamed), Snackbar.LENGTH_LONG)
                        .setAction(getResources().getString(R.string.item_undo), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case 18:
                Files fileObjectSubCreate = (Files) context;
                List<Files> folderSubPersonalList = new ArrayList<>();
                folderSubPersonalList.add(fileObjectSubCreate);
                FilesLoader.insertFilesList(folderSubPersonalList);
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObject TYPE_CREATE_SUB_FOLDER_PERSONAL:"+fileObjectSubCreate.name);
                // New folders are stored, added to the adapter's backing list, and passed as a
                // one-item list to loadResourceInfoPage.
                personalFilesLists.add(fileObjectSubCreate);
                loadResourceInfoPage(folderSubPersonalList);
                break;
            case 70:
                Files newFolderFile = (Files) context;
                List<Files> folderCreateList = new ArrayList<>();
                folderCreateList.add(newFolderFile);
                FilesLoader.insertFilesList(folderCreateList);
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObject TYPE_CREATE_NEW_FOLDER_ROOT:"+newFolderFile.name);
                personalFilesLists.add(newFolderFile);
                loadResourceInfoPage(folderCreateList);
                break;
            case 76:
                if (context != null) {
                    Files uploadFileObject = (Files) context;
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObject TYPE_UPLOAD_FILE_OBJECT File Name:" + uploadFileObject.name);
                    List<Files> uploadFilesList = new ArrayList<>();
                    uploadFilesList.add(uploadFileObject);
                    // The uploaded file is shown first and then stored.
                    loadResourceInfoPage(uploadFilesList);
                    FilesLoader.insertFilesList(uploadFilesList);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObject TYPE_UPLOAD_FILE_OBJECT NULL-------");
                }
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIObject default-------");
                break;
        }
    }

    /**
     * This method is triggered when API is success
     *
     * @param status , Consists status of boolean value
     * @param context         - resulting Object (Files,Projects etc.,).
     * @param requestType     - type of request done to API.
     */
    @Override
    public void onSuccessAPIBoolean(boolean status, Object context, String userPlanEdition, int requestType) {
        // For the trash request the value returned as userPlanEdition is used as the file ID of
        // the deleted row.
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIBoolean:" + status+":"+userPlanEdition);
        switch (requestType) {
            case 21:
                if (status) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIBoolean TYPE_TRASH_FROM_ROOT_FOLDER1:" + status+":"+userPlanEdition);
                    DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_id"}, new String[]{String.valueOf(userPlanEdition)});
                    // After the row is removed, the current category is reloaded from the database
                    // to refresh the list.
                    loadRecyclerViewFromDB(personalItemType, currentOffset);
                    Snackbar.make(mRecyclerView, getResources().getString(R.string.item_deleted), Snackbar.LENGTH_LONG)
                            .setAction(getResources().getString(R.string.item_undo), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSuccessAPIBoolean TYPE_TRASH_FROM_ROOT_FOLDER2:" + status+":"+userPlanEdition);
                }
                break;
        }
    }

    @Override
    public void onApiException(Throwable throwable, int requestType) {
        // Clears the spinner, then leaves token checks to the fetch helper.
        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment onApiException:" + requestType+":"+throwable.toString());
        mSwipeRefreshLayout.setRefreshing(false);
        DocsSdkApiFetch.validatingOAuthToken(throwable);
    }

    /**
     * Hold the exception produced by SDK
     *
     * @param throwable   - Throwable type object to which exception is assigned
     * @param requestURL  - error message shown to the user
     * @param requestType - Integer
     */
    @Override
    public void onSDKException(Throwable throwable, String requestURL, int requestType) {
        // The SDK message is shown as a toast unless it equals "Invalid OAuth token.", which only
        // goes to the token check.
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        if (!requestURL.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(getContext(), requestURL, Toast.LENGTH_LONG).show();
        }
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSDKException:" + requestType+":"+requestURL);
    }

    public void onRxDisposable(Disposable disposable) {
        // The disposable is added to the activity's static composite so it is disposed together
        // with the others collected there.
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onRxDisposable:"+disposable.isDisposed());
        BaseActivity baseActivity = (BaseActivity) getActivity();
        BaseActivity.compositeDisposable.add(disposable);
    }

    /*
     * To create a loader or LoaderManager
     * id -> Used to get value from bundle
     * args -> arguments bundle
     */
    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // The query filters rows only by file_library_id equal to the private space ID; the
        // category and offset stay in the bundle attached to the cursor.
        String userID = args.getString("docs_user_id");
        int itemType = args.getInt("item_type");
        Uri uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
        String arg1[] = {userID};
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onCreateLoader id:" + id+":"+itemType+":"+userID);
        return new CursorLoader(getActivity(), uri, FilesLoader.filesProjection, "file_library_id = ? ", arg1, null) {
            @Override
            public Cursor loadInBackground() {
                // Wrapping the cursor keeps the loader's arguments attached to the data it
                // returns.
                return new CursorWithBundleData(super.loadInBackground(), args);
            }
        };
    }
    /*
     * To load loader data and the cursor is passed and the function is called in background
     * loader -> Used to load data into loaders
     * cursor -> Value to be queried in db
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The row count is read here only for the logs; rows become Files objects on the io
        // scheduler and arrive on the main thread.
        int count = cursor.getCount();
        int id = loader.getId();
        FilesLoader.getFilesListCallBack(cursor).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Files>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription goes into the activity's static composite, so disposing that
                // composite drops pending results.
                BaseActivity.compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(ArrayList<Files> filesList) {
                switch(id) {
                    case 11:
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment LoaderManager onLoadFinished TYPE_PERSONAL_ACCOUNT_FAVOURITE_FILE:"+count+":"+filesList.size());
                        loadResourceInfoPage(filesList);
                        // The loader is destroyed once its list is shown, so later database
                        // changes do not resend old data; loads happen again only through
                        // restartLoader.
                        getLoaderManager().destroyLoader(id);
                        break;
                    case 1:
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment LoaderManager onLoadFinished TYPE_PERSONAL_ACCOUNT_FOLDER_FILE:"+count+":"+filesList.size());
                        loadResourceInfoPage(filesList);
                        getLoaderManager().destroyLoader(id);
                        break;
                    case 19:
                        // Offline results are only logged and the loader is kept.
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment LoaderManager onLoadFinished TYPE_PERSONAL_OFFLINE_FILE:"+count+":"+filesList.size());
                        break;
                    case 30:
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment LoaderManager onLoadFinished TYPE_PERSONAL_ACCOUNT_RECENT_FILE:"+count+":"+filesList.size());
                        loadResourceInfoPage(filesList);
                        getLoaderManager().destroyLoader(id);
                        break;
                    case 14:
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment LoaderManager onLoadFinished TYPE_PERSONAL_ACCOUNT_TRASH_FILE:"+count+":"+filesList.size());
                        loadResourceInfoPage(filesList);
                        getLoaderManager().destroyLoader(id);
                        break;
                    case 20:
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment LoaderManager onLoadFinished TYPE_PERSONAL_SHARED_WITH_ME_FILE:"+count+":"+filesList.size());
                        loadResourceInfoPage(filesList);
                        getLoaderManager().destroyLoader(id);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Conversion errors are only logged; the list keeps its previous contents.
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment onLoadFinished onError:"+e.toString());
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment LoaderManager onLoaderReset:"+loader.getId());
    }

    /*
     * Shows the given files in the list, with the empty animation when there are none
     */
    private void loadResourceInfoPage(List<Files> resList) {
        // Null leaves the list unchanged; an empty list shows the empty-state animation and
        // anything else hides it.
        if (resList == null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadResourceInfoPage filesList NULL------");
            return;
        }
        if (resList.size() == 0) {
            lottieNoFilesView.setVisibility(View.VISIBLE);
            lottieNoFilesView.playAnimation();
        } else {
            lottieNoFilesView.setVisibility(View.GONE);
        }
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a Looper thread; the adapter update and spinner clear run 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (personalListAdapter != null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadResourceInfoPage:" + resList.size() + ":" + personalFilesLists.size());
                    personalListAdapter.setListValue(resList);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment loadResourceInfoPage NavigationMenuAdapter NULL------");
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 100L);
    }

    public void onFileUploadFinished(String fileName, String fileId, String parentId, boolean isNewVersion) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                // Only the file ID is used; the fetched object returns as request 76, which shows
                // and stores it.
                DocsSdkApiFetch.getFileObjectListener(fileId,PersonalEditionMainFragment.this,76,teamDriveAPIConnector);
            }
        });
    }

    /*
    This method is used to load the next page of Cursor Data from database.
    currentOffset -> used to assign Next Starting Point for DB Query.
    */
    public void personalQueryServer() {
        // The next page starts at the adapter count minus one. Example: 50 items give offset 49,
        // which becomes the paging key checked in initCursorLoader; an empty adapter gives -1.
        currentOffset = personalListAdapter.getItemCount() - 1;
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PersonalEditionMainFragment privateSpaceQueryServer currentOffset:"+personalItemType+":"+currentOffset+":"+getPersonalSpaceObject().getPrivatespaceId());
        //If a Folder is open don't call LoaderManager
        if (mFileObject == null) {
            // Paging applies only at the root, because the loader query lists the category and not
            // the open folder's children.
            initCursorLoader(personalItemType, getPersonalSpaceObject().getPrivatespaceId(), personalItemType, currentOffset);
        }
    }
    public NavigationActionListener getNavigationActionListener() {
        return navigationActionListener;
    }

    public void setNavigationActionListener(NavigationActionListener navigationActionListener) {
        this.navigationActionListener = navigationActionListener;
    }

    @Override
    public void checkUploadPermission() {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment checkUploadPermission------");
        // Without permission a request is made with code 1400 and the upload does not start in
        // this call.
        if (!isPermissionGrantedOrNot("android.permission.WRITE_EXTERNAL_STORAGE")) {
            askPermissionFromUser("android.permission.WRITE_EXTERNAL_STORAGE", 1400, null);
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check PersonalEditionMainFragment checkUploadPermission WRITE_EXTERNAL_STORAGE permission granted proceed further------");
            onUploadFromMobile();
        }
    }

    private String getUploadFileID() {
        // Uploads go into the open folder or, at the root, into the private space.
        return mFileObject == null ? getPersonalSpaceObject().getPrivatespaceId() : mFileObject.getResourceId();
    }

    @Override
    public void onUploadFromMobile() {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onUploadFromMobile:"+getUploadFileID());
        // The file picker is started with request code 2012; the result goes through the
        // activity's attach listener.
        ZDocsUploads.fileUploadStartActivityForResult(null, getUploadFileID(), 2012, onAttachListener, getActivity());
        // The receiver is registered per upload, and onDestroyView unregisters it.
        getActivity().registerReceiver(uploadReceiver, new IntentFilter("com.zoho.work.drive.upload.services.UploadServices"));
    }

    @Override
    public void checkCameraPermission() {
        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment checkCameraPermission proceed further -----");
        // Without camera permission a request is made with code 1200; otherwise the capture starts
        // with code 2015 and the upload receiver is registered.
        if(!isPermissionGrantedOrNot("android.permission.CAMERA")){
            askPermissionFromUser("android.permission.CAMERA", 1200, null);
        }else{
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment checkCameraPermission:"+getUploadFileID());
            ZDocsUploads.onDocsCameraUpload(getContext(), null, getUploadFileID(), 2015, onAttachListener);
            getActivity().registerReceiver(uploadReceiver, new IntentFilter("com.zoho.work.drive.upload.services.UploadServices"));
        }
    }

    @Override
    public void onVoiceRecording() {
        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PersonalEditionMainFragment onVoiceRecording-----");
    }

    @Override
    public void updateArguments(Bundle bundle) {
    }

    @Override
    public void onPrivateSpaceFetch(List<PrivateSpace> privateSpaceList, boolean status) {
        // The first private space is cached and the pending list load is retried; an empty or null
        // reply leaves the list unloaded.
        if (privateSpaceList != null && !privateSpaceList.isEmpty()) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PersonalEditionMainFragment onPrivateSpaceFetch privateSpaceList:"+privateSpaceList.size());
            personalSpaceObject = privateSpaceList.get(0);
            //Load RecyclerView now that the private space is known
            loadRecyclerViewFromDB(personalItemType, currentOffset);
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PersonalEditionMainFragment onPrivateSpaceFetch NULL-----");
        }
    }

    @Override
    public void onRootFolderClicked(String workSpaceID, Workspace mWorkspaceObject, Files fileObject) {
        // Only logs the tapped root folder; navigation here goes through folderClicked instead.
        if (workSpaceID != null && fileObject != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onRootFolderClicked:" + fileObject.name+":"+workSpaceID);
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onRootFolderClicked NULL----------");
        }
    }

    @Override
    public void onSubFolderClicked(String parentFolderID, Files fileObject) {
        // Only logs; sub-folder taps are handled by folderClicked and gotoSubFolder.
        if (parentFolderID != null && fileObject != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSubFolderClicked:" + fileObject.name+":"+parentFolderID);
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PersonalEditionMainFragment onSubFolderClicked NULL----------");
        }
    }

    @Override
    public void onLoadWorkspaces(String workSpaceID) {
    }

    @Override
    public void onPrivateSpaceRootFolderClicked(String privateSpaceID, PrivateSpace mPrivateSpaceObject, Files fileObject) {
    }

    @Override
    public void cancelDownload(Files cancelDownloadFileObject) {
    }

    @Override
    public void removeOffline(Files fileObjectResource) {
    }

    @Override
    public void workSpaceSelection(int selected, Workspace workspaceObject, boolean changeTitle) {
    }

    @Override
    public void launchManageWorkspace() {
    }

    @Override
    public void onNetWorkStatus(boolean network) {
    }

    @Override
    public void onCreateFolderError(int docsError) {
    }
}
