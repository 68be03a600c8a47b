/*
 * Shows the offline copies of files and folders kept in the local offline_folder table, as a
 * pull-to-refresh list with a folder breadcrumb bar. A CursorLoader with id 1 reads the root
 * level, or one folder's children when given a parent_id. onLoadFinished hands the rows to
 * WorkDriveListAdapter after dropping those whose workspace no longer allows downloads. Row taps
 * open a viewer or an external app, folder taps push the folder onto the breadcrumb and reload,
 * and the options sheet can re-sync or remove an entry. Broadcast receivers and WMS push messages
 * update rows, purge records or reload the list, all working on the shared adapter, current folder
 * and breadcrumb list.
 */
package com.zoho.work.drive.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.R;
import com.zoho.work.drive.wmssync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.BottomSheetUtils;
import com.zoho.work.drive.bottomsheets.OfflineOptionsBottomSheet;
import com.zoho.work.drive.components.ZohoWriterUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IOfflineOptionsSelectedListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.OnResourceRemoveListener;
import com.zoho.work.drive.interfaces.OnTeamFolderMemberActionListener;
import com.zoho.work.drive.interfaces.OnWorkDriveSettingsListener;
import com.zoho.work.drive.model.BottomSheetModel;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.model.wms.crossproductmessages.PexParentInfo;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.services.OfflineFileService;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil;
import com.zoho.work.drive.utils.DownloadUtils;
import com.zoho.work.drive.utils.FileExtensionUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.viewer.ZipPreviewFragment;
import com.zoho.work.drive.viewer.offline.OfflineExoPlayerFragment;
import com.zoho.work.drive.viewer.offline.OfflineViewerFragment;
import com.zoho.work.drive.viewer.utils.ViewerUtil;

import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the loader callback for both cursor loaders and as the list adapter's selection, lottie
 * and multi-select listener. It is also the breadcrumb adapter's listener, the options listener of
 * the sheets and viewers it opens, and a WMS listener while the user is signed in.
 */
public class OfflineFilesFragment extends BaseFragment implements View.OnClickListener, IDocsListSelectionListener, LoaderManager.LoaderCallbacks<Cursor>, DocsWMSSyncManager.DocsWMSListener, ILottieAnimationListener, IOfflineOptionsSelectedListener, IFolderNavigationListener, IMultiSelectionListener {

    private MainActivity mMainActivity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LottieAnimationView lottiePulToRefreshView;
    private LottieAnimationView lottieNoFilesView;
    private RelativeLayout lottieSimpleLoader;
    private RecyclerView mRecyclerView;
    private WorkDriveListAdapter mWorkDriveListAdapter;
    /**
     * Last file or folder the user acted on; set by row selection and folder clicks, and read by
     * the unknown-type branch of loadDocumentType.
     */
    private Files mFileObject = null;
    /**
     * Folder whose children are listed, or null at the root level. Refresh, the bottom sheet's
     * subfolder flag, the empty-state text and the same-folder check in onSubFolderClicked all
     * depend on it.
     */
    private Files subFolderFilesObject = null;
    private NavigationActionListener navigationActionListener;
    private RecyclerView horizontalRecyclerView;
    private LinearLayout folderNavigationLayout;
    private FolderNavigationAdapter folderNavigationAdapter;
    /**
     * Breadcrumb of resource ids in the order opened. The same list object is handed to
     * FolderNavigationAdapter and to the viewer activity, so reset paths assign a new list and
     * pass that new list to the adapter.
     */
    private ArrayList<String> folderNavigationListID = new ArrayList<String>();
    /**
     * When a successful offline broadcast carries this id, compared ignoring case, the current
     * folder is reloaded.
     */
    public String lastRefreshedId = null;
    private View folderNavigationImage;
    /**
     * Loader id for the re-download pass started from the download menu item; id 1 is the list
     * loader. onLoadFinished tells the two apart by this id, so the two ids must stay different.
     */
    private int refreshLoaderID = 5;
    private HeaderTextView noOfflineFilesTXT;

    /**
     * Shows the pull animation and re-runs the list loader for the folder on screen, so pulling
     * inside a subfolder reloads that folder rather than the root. The offline receiver below also
     * calls it directly to force a reload.
     */
    SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            showLottieRefreshLoader();
            mSwipeRefreshLayout.setRefreshing(true);
            if (subFolderFilesObject != null) {
                startDBLoader(subFolderFilesObject.getResourceId());
            } else {
                startDBLoader(null);
            }
        }
    };
    /**
     * Rebuilt on every onCreateLoader call and handed to the viewer activity as its search string;
     * the loader itself runs a different query. It stays null only until the first loader is
     * created, which its readers check.
     */
    private StringBuilder mQueryString = null;

    /**
     * Registered only in getFilesObject, when a sync starts, and unregistered in onDestroyView. On
     * a success broadcast it refreshes that file's row, on a failure it brings the list back, and
     * intents without the success flag are only logged.
     */
    private BroadcastReceiver offlineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("is_offline_sucess")) {
                boolean isSuccess = intent.getBooleanExtra("is_offline_sucess", false);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment offlineReceiver:"+isSuccess+":"+intent.getExtras());
                if (isSuccess) {
                    String docsID = null;
                    if (intent.hasExtra("docs_file_id")) {
                        docsID = intent.getStringExtra("docs_file_id");
                        /**
                         * Reloading the files list when the last refreshed file is made offline
                         */
                        if (lastRefreshedId != null) {
                            // Case is ignored, so an id that differs from lastRefreshedId only in
                            // letter case still reloads the current folder.
                            if (docsID.equalsIgnoreCase(lastRefreshedId)) {
                                swipeRefreshListener.onRefresh();
                            }
                        }
                    }
                    // The object carried in the intent wins; otherwise the row is re-read from the
                    // files table by id, and if neither gives an object the list is left
                    // unchanged.
                    Files filesObject = null;
                    if (intent.hasExtra("files_object")) {
                        filesObject = (Files) intent.getSerializableExtra("files_object");
                    } else if (docsID != null) {
                        filesObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{docsID});
                    }
                    if (filesObject != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment offlineReceiver:"+filesObject.name+":"+filesObject.getOfflineData().getDownloadPath());
                        onFilesObjectAfterSync(filesObject);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment offlineReceiver Files Object NULL-----");
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment offlineReceiver else 1:"+intent.getExtras());
                    // A failed download only switches back from the empty or loading state to the
                    // list; no row is updated.
                    showRecyclerView();
                }
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment offlineReceiver else 2:"+intent.getExtras());
            }
        }
    };

    @Override
    public void updateArguments(Bundle arguments) {

    }

    /**
     * The bundle must be non-null, because its team_id is read for the log line before it is set
     * as the fragment's arguments.
     */
    public static OfflineFilesFragment newInstance(Bundle bundle) {
        OfflineFilesFragment offlineShareFragment = new OfflineFilesFragment();
        offlineShareFragment.setArguments(bundle);
        PrintLogUtils.getInstance().printLog(1, "", "-----Check OfflineFilesFragment Bundle newInstance:"+bundle.getString("team_id"));
        return offlineShareFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enabling the options menu is what routes the download and home items to
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Registering here and unregistering in onStop limits progress updates to the started
        // state. The adapter already exists by now, because initView runs in onViewCreated, which
        // precedes onStart.
        super.onStart();
        // Register to receive messages.
        LocalBroadcastManager.getInstance(ZohoDocsApplication.getContext()).registerReceiver(
                mDownloadBroadCastReceiver,
                new IntentFilter("com.zoho.work.drive.OfflineService"));
    }

    // Updates the download progress of the file sent with the offline service broadcast.
    private final BroadcastReceiver mDownloadBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is expected to carry files_object; the adapter uses it to find the row
            // whose progress changes.
            Files filesObject = (Files) intent.getSerializableExtra("files_object");
            mWorkDriveListAdapter.updateDownloadProgress(filesObject);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        // The activity is cached only when it is a MainActivity. The toolbar setup, the
        // CursorLoader and the intent helpers use this field, and onViewCreated repeats the same
        // check.
        if(null == mMainActivity && getActivity() instanceof MainActivity){
            mMainActivity = (MainActivity) getActivity();
        }
        return inflater.inflate(R.layout.offline_main_layout, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onResume------");
        // WMS listening starts on attach and again on resume, both behind the signed-in check in
        // initializeWMSCallBack, and stops in onDestroyView.
        initializeWMSCallBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onResume------");
        initializeWMSCallBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onDestroyView-------");
        if(getContext() != null){
            // Only offlineReceiver is removed here; the download progress receiver has its own
            // onStart and onStop pair.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(offlineReceiver);
        }
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        removeWMSCallBack();
    }

    @Override
    public void onPause() {
        super.onPause();
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onPause-------");
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // Destroying the list loader stops it from delivering cursors while paused. It is created
        // again only through startDBLoader, from a refresh, a folder click, the home breadcrumb or
        // a workspace settings message.
        loaderManager.destroyLoader(1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(null == mMainActivity && getActivity() instanceof MainActivity){
            mMainActivity = (MainActivity) getActivity();
        }
        /**
         * Initializing the loader to fetch the offline files list from the DB
         */
        startDBLoader(null);
        // The loader was started before the views were bound. Its cursor arrives later on the main
        // thread, after initView has created the adapter and refresh views that onLoadFinished
        // touches.
        initToolbar(view);
        initView(view);

        // The last-accessed file is opened one second after view creation rather than at once, so
        // the toolbar, list and loader are already set up.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPreviewingAccessedFile();
            }
        }, 1000);
    }

    private void onPreviewingAccessedFile() {
        // A file id saved in the preference is looked up in the offline table; if the row is gone
        // the stale id is cleared, so the next view creation does not look it up again.
        String fileID = ZFCMPreference.instance.getLastAccessedFileID();
        if (fileID != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment lastAccessedFileID:"+fileID);
            Files filesObject = OfflineFoldersLoader.Companion.getOfflineFilesObjectFromDB("file_id = ?", new String[]{fileID});
            if (filesObject != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment lastAccessedFileID:"+filesObject.name);
                callOfflineViewer(filesObject);
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment lastAccessedFileID File Object Null-------");
                ZFCMPreference.instance.clearLastAccessedFileID();
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment lastAccessedFileID NULL------");
        }
    }

    private void initToolbar(View view) {
        // The toolbar becomes the activity's action bar, so its navigation button reaches
        // onOptionsItemSelected as android.R.id.home. The built-in title is blanked and the
        // offline label is written into the toolbar's own text view instead.
        Toolbar toolbar = view.findViewById(R.id.offline_files_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu_hamberger);
        // 8 dp on the left and right, converted to pixels for this screen's density.
        int padding = DisplayUtils.dpToPx(8);
        toolbar.setPadding(padding, 0, padding, 0);
        if (null != mMainActivity) {
            mMainActivity.setSupportActionBar(toolbar);
            if (mMainActivity.getSupportActionBar() != null) {
                mMainActivity.getSupportActionBar().setTitle("");
                mMainActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        TextView toolBarText = toolbar.findViewById(R.id.offline_files_toolbar_txt);
        toolBarText.setText(getResources().getString(R.string.offline));
    }

    private void initView(@NonNull View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.offline_files_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(swipeRefreshListener);
        // Hiding the default refresh circle, the lottie loader is shown instead
        try {
            // Reads SwipeRefreshLayout's private mCircleView field by reflection and makes it
            // fully transparent. If the library has no field of that name, the exception is
            // printed and the default circle stays visible; the refresh gesture works either way.
            Field field = mSwipeRefreshLayout.getClass().getDeclaredField("mCircleView");
            field.setAccessible(true);
            ImageView imageView = (ImageView) field.get(mSwipeRefreshLayout);
            imageView.setAlpha(0.0f);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        lottiePulToRefreshView = view.findViewById(R.id.lottie_pull_to_refresh_view);
        lottieNoFilesView = view.findViewById(R.id.animation_view);
        lottieSimpleLoader = view.findViewById(R.id.simple_loader_animation_view);

        mRecyclerView = view.findViewById(R.id.offline_files_recycler_view);
        noOfflineFilesTXT = view.findViewById(R.id.no_offline_files_txt);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is created once per fragment instance and survives view recreation, so the
        // listeners and view mode below are re-applied each time a new view is built.
        if (mWorkDriveListAdapter == null) {
            mWorkDriveListAdapter = new WorkDriveListAdapter(getActivity(), 205, false, null, false);
        }
        mWorkDriveListAdapter.setIListSelectionListener(this);
        mWorkDriveListAdapter.setILottieListener(this);
        mWorkDriveListAdapter.setMultiSelectionListener(this);
        mWorkDriveListAdapter.setViewMode(4001);
        mRecyclerView.setAdapter(mWorkDriveListAdapter);
        initFolderNavigationView(view);
        ZDocsPreference.instance.setLastViewedItemType(149);
    }

    private void initFolderNavigationView(View view) {
        folderNavigationImage = view.findViewById(R.id.folder_navigation_home);
        folderNavigationImage.setOnClickListener(this);
        folderNavigationLayout = view.findViewById(R.id.folder_navigation_layout);
        // The breadcrumb bar stays hidden until loadHeaderFiles adds the first folder id.
        folderNavigationLayout.setVisibility(View.GONE);
        horizontalRecyclerView = view.findViewById(R.id.folder_navigation_recycler_view);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontalRecyclerView.setLayoutManager(horizontalLayoutManager);
    }


    /**
     * Creating bundle and initializing the loader with the bundle selection query
     */
    private void startDBLoader(String selectionID) {
        // restartLoader drops any running loader with id 1 and calls onCreateLoader again. A null
        // id gives the root query; any other id is passed as parent_id.
        if (selectionID == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment startDBLoader--------");
            LoaderManager loaderManager = LoaderManager.getInstance(this);
            loaderManager.restartLoader(1, null, this);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment startDBLoader:"+selectionID);
            Bundle bundle = new Bundle();
            bundle.putString("parent_id", selectionID);
            LoaderManager loaderManager = LoaderManager.getInstance(this);
            loaderManager.restartLoader(1, bundle, this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Restarts the separate refresh loader with no bundle, so it reads the root-level
            // rows, and onLoadFinished re-downloads each of them instead of redrawing the list.
            case R.id.action_download:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onOptionsItemSelected action_download--------");
                LoaderManager loaderManager = LoaderManager.getInstance(this);
                loaderManager.restartLoader(refreshLoaderID, null, this);
                break;

            case android.R.id.home:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onOptionsItemSelected onDrawerOpen--------");
                if (navigationActionListener != null) {
                    navigationActionListener.onDrawerOpen();
                }
                break;
        }
        // true is returned for every item, including ones not handled above, so the selection is
        // always reported as consumed.
        return true;
    }

    public NavigationActionListener getNavigationActionListener() {
        return navigationActionListener;
    }

    public void setNavigationActionListener(NavigationActionListener navigationActionListener) {
        this.navigationActionListener = navigationActionListener;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Both the list loader and the refresh loader come here. The loader id is not consulted,
        // so the query depends only on whether the bundle carries parent_id.
        String[] projection = null;
        String selection;
        String[] selectionArgs = null;
        String sortOrder = null;
        mQueryString = new StringBuilder();

        // Rows come through the app's content provider on its offline_folder path. Only the
        // selection string carries SQL; projection, arguments and sort order stay null, so
        // ordering comes from the statement itself.
        Uri offlineFilesURI = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "offline_folder");

        if (bundle!=null && bundle.containsKey("parent_id")) {
            // The selection is a complete union statement: folders first, then all other entries,
            // each part sorted by name ignoring case and both limited to the given parent. For
            // parent P the result is every folder under P from A to Z, followed by every
            // non-folder under P from A to Z.
            selection = "select * from (select * from "+OfflineFoldersLoader.Companion.getTABLE_OFFLINE_FOLDER()+" where file_type = 'folder' and file_parent_id = '"+bundle.getString("parent_id")+"' order by file_name COLLATE NOCASE asc ) as a union all select * from (select * from "+OfflineFoldersLoader.Companion.getTABLE_OFFLINE_FOLDER()+" where file_type != 'folder' and file_parent_id = '"+bundle.getString("parent_id")+"' order by file_name COLLATE NOCASE asc)";

            // The search string takes the first 50 entries under the parent in name order, then
            // keeps only non-folders. It drops the epub extension and the icon classes sheet,
            // spreadsheet, presentation and show, plus writer and docs when checkZohoWriter
            // returns false. With 60 children, entries past the 50th by name are never considered,
            // even if they pass every filter.
            mQueryString.append("select * from (select * from ")
                    .append(OfflineFoldersLoader.Companion.getTABLE_OFFLINE_FOLDER())
                    .append(" where ")
                    .append("file_parent_id")
                    .append(" = '")
                    .append(bundle.getString("parent_id"))
                    .append("' order by ")
                    .append("file_name COLLATE NOCASE asc")
                    .append(" limit ")
                    .append(50)
                    .append(") a where a.")
                    .append("file_type")
                    .append(" != '")
                    .append("folder")
                    .append("'");
            /**
             * If Zoho writer is not installed no need to show the Docs file type in the offline file list.
             */
            if(!ZohoWriterUtils.checkZohoWriter(ZohoDocsApplication.getContext())){
                mQueryString.append(" and a.")
                        .append("file_icon_class")
                        .append(" != '")
                        .append("writer")
                        .append("'");
                mQueryString.append(" and a.")
                        .append("file_icon_class")
                        .append(" != '")
                        .append("docs")
                        .append("'");
            }
            mQueryString.append(" and ")
                    .append("file_extn")
                    .append(" != '")
                    .append("epub")
                    .append("'");

            mQueryString.append(" and a.")
                    .append("file_icon_class")
                    .append(" != '")
                    .append("sheet")
                    .append("'");
            mQueryString.append(" and a.")
                    .append("file_icon_class")
                    .append(" != '")
                    .append("spreadsheet")
                    .append("'");
            mQueryString.append(" and a.")
                    .append("file_icon_class")
                    .append(" != '")
                    .append("presentation")
                    .append("'");
            mQueryString.append(" and a.")
                    .append("file_icon_class")
                    .append(" != '")
                    .append("show")
                    .append("'");

            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment queryString SubFolder:"+mQueryString.toString());

        } else {
            // At the root, membership is decided by the offline-parent flag being 1 rather than by
            // a parent id; the folder-then-file ordering is the same as in the subfolder branch.
            selection = "select * from (select * from "+OfflineFoldersLoader.Companion.getTABLE_OFFLINE_FOLDER()+" where file_type = 'folder' and "+ OfflineFoldersLoader.Companion.getIS_OFFLINE_PARENT_FOLDER()+" = 1  order by file_name COLLATE NOCASE asc ) as a union all select * from (select * from "+OfflineFoldersLoader.Companion.getTABLE_OFFLINE_FOLDER()+" where file_type != 'folder' and "+OfflineFoldersLoader.Companion.getIS_OFFLINE_PARENT_FOLDER()+" = 1  order by file_name COLLATE NOCASE asc)";

            // Here the 50-row limit is applied to the whole table in name order before the
            // offline-parent flag and the non-folder test filter it. Root entries that fall
            // outside the first 50 table rows by name are therefore absent from the search string.
            mQueryString.append("select * from (select * from ")
                    .append(OfflineFoldersLoader.Companion.getTABLE_OFFLINE_FOLDER())
                    .append(" order by ")
                    .append("file_name COLLATE NOCASE asc")
                    .append(" limit ")
                    .append(50)
                    .append(") a where a.")
                    .append(OfflineFoldersLoader.Companion.getIS_OFFLINE_PARENT_FOLDER())
                    .append(" = ").append("1")
                    .append(" and a.")
                    .append("file_type")
                    .append(" != '")
                    .append("folder")
                    .append("'");

            /**
             * If Zoho writer is not installed no need to show the Docs file type in the offline file list.
             */
            if(!ZohoWriterUtils.checkZohoWriter(ZohoDocsApplication.getContext())){
                mQueryString.append(" and a.")
                        .append("file_icon_class")
                        .append(" != '")
                        .append("writer")
                        .append("'");
                mQueryString.append(" and a.")
                        .append("file_icon_class")
                        .append(" != '")
                        .append("docs")
                        .append("'");
            }
            mQueryString.append(" and ")
                    .append("file_extn")
                    .append(" != '")
                    .append("epub")
                    .append("'");

            mQueryString.append(" and a.")
                    .append("file_icon_class")
                    .append(" != '")
                    .append("sheet")
                    .append("'");
            mQueryString.append(" and a.")
                    .append("file_icon_class")
                    .append(" != '")
                    .append("spreadsheet")
                    .append("'");
            mQueryString.append(" and a.")
                    .append("file_icon_class")
                    .append(" != '")
                    .append("presentation")
                    .append("'");
            mQueryString.append(" and a.")
                    .append("file_icon_class")
                    .append(" != '")
                    .append("show")
                    .append("'");

            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment queryString:"+mQueryString.toString());
        }

        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onCreateLoader selection:"+selection);
        /**
         * Loading data from the DB ( offline_folder table )
         */
        return new CursorLoader(mMainActivity, offlineFilesURI, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        /**
         * Hiding the refresh loader layout.
        **/
        hideRefreshLoader();

        // The cursor is read with no null check, so the provider must return one. Its rows are
        // converted into Files objects once, and both branches below use that list.
        int cursorCount = cursor.getCount();
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onLoadFinished cursorCount:"+cursorCount);
        ArrayList<Files> offlineFilesList = OfflineFoldersLoader.Companion.getOfflineFilesListFromCursor(cursor);
        // Refresh-loader rows are re-downloaded one by one through makeFileOffline and never
        // shown, so the list keeps its current contents apart from the loading views being reset.
        if(loader.getId() == refreshLoaderID){
            for (Files files: offlineFilesList) {
                DownloadUtils.makeFileOffline(ZohoDocsApplication.getContext(), files, -1, getActivity(), null);
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onLoadFinished offlineFilesList:"+offlineFilesList.size());
            // The list is shown first and then pruned. Entries in the user's private space are
            // always kept, as are entries with no library id. Entries whose workspace fails
            // getDownloadCapabilities are deleted through deleteAllRecordFromRootParent by
            // resource id and then removed from the adapter.
            mWorkDriveListAdapter.setNewFilesList(offlineFilesList, true, null);
            for (Files files: offlineFilesList) {
                if(files.getLibraryId() != null) {
                    // The comparison ignores case: a library id ABC against a stored private space
                    // id abc counts as the private space and is skipped.
                    if(files.getLibraryId().equalsIgnoreCase(ZDocsPreference.instance.getPrivateSpaceID())){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onLoadFinished Offline Files Name 1:"+files.name);
                        continue;
                    }
                    if(!WorkSpaceLoader.getDownloadCapabilities(files.getLibraryId())){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onLoadFinished Offline Files Name 2:"+files.name+":"+files.getLibraryId()+":"+files.getLibraryId());
                        if (mWorkDriveListAdapter != null) {
                            OfflineFoldersLoader.Companion.deleteAllRecordFromRootParent(files.getResourceId());
                            mWorkDriveListAdapter.removeFileObject(files);
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onLoadFinished Offline Files Name 3:"+files.name+":"+files.getLibraryId()+":"+files.getLibraryId());
                    }
                }
            }
        }

        // Ends the gesture's refreshing state once either loader has finished.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.folder_navigation_home) {
            onNavigationHomeClicked();
        }
    }
    
    private void onNavigationHomeClicked() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onNavigationHomeClicked------");
        // Order matters here. subFolderFilesObject is cleared first, so later refreshes and the
        // empty-state text see the root. Then the rows and the breadcrumb are emptied before the
        // root query is restarted.
        subFolderFilesObject = null;
        resetRecyclerView(null);
        resetNavigationView();
        startDBLoader(null);
    }

    private void resetNavigationView() {
        // A new list is assigned rather than clearing the old one, and the adapter receives the
        // new object; clearFolderNavigation runs the same steps.
        folderNavigationListID = new ArrayList<String>();
        if (folderNavigationAdapter != null) {
            folderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
        }
        folderNavigationLayout.setVisibility(View.GONE);
    }

    /**
     * The argument is ignored; every caller only empties the adapter's rows and selection.
     */
    public void resetRecyclerView(Files fileObject) {
        clearAdapterListValues();
    }

    private void clearAdapterListValues() {
        if (mWorkDriveListAdapter != null) {
            mWorkDriveListAdapter.clearListValues();
            mWorkDriveListAdapter.clearSelections();
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment clearAdapterListValues mWorkDriveListAdapter NULL------");
        }
    }

    @Override
    public void onFileFolderClicked(int openViewType, Files fileObject) {
        if(fileObject != null) {
            // The folder's resource id is passed as the first argument of onSubFolderClicked,
            // which also uses it as the breadcrumb entry.
            mFileObject = fileObject;
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onFileFolderClicked File Name:"+fileObject.name+":"+fileObject.getResourceId());
            resetRecyclerView(fileObject);
            onSubFolderClicked(fileObject.getResourceId(), fileObject);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment onFileFolderClicked NULL-----");
        }
    }

    @Override
    public void onListSelection(int selectedPosition, Object listObject, List objectList, String viewMoreVisibility, int viewType, boolean isMultipleSelections) {
        // Only Files objects are opened; any other list object is logged and ignored.
        if (listObject instanceof Files) {
            mFileObject = (Files) listObject;
            callOfflineViewer(mFileObject);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onListSelection not instanceof:"+viewMoreVisibility);
        }
    }

    @Override
    public void onMoreButtonClick(final String tag, final int position, List list, Object object) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onMoreButtonClick1:"+tag);
        if (object != null && object instanceof Files) {
            if (getActivity() != null) {
                Files filesObject = (Files) object;
                Bundle bundle = new Bundle();
                bundle.putSerializable("files_object", filesObject);
                bundle.putInt("file_position", position);
                // The sheet gets a different option set inside a folder than at the root, chosen
                // through this flag.
                boolean isSubFolderView = (subFolderFilesObject != null) ? true : false;
                OfflineOptionsBottomSheet bottomSheet = new OfflineOptionsBottomSheet(BottomSheetUtils.getOfflineBottomSheet(getActivity(), isSubFolderView), tag);
                /**
                 * Initializing the bottom sheet interface
                 */
                bottomSheet.setIOfflineOptionsSelectedListener(this);
                if (getFragmentManager() != null) {
                    bottomSheet.show(getFragmentManager(), bottomSheet.getTag());
                }

                // show() only commits a fragment transaction, which runs later on the main thread,
                // so arguments set right after it are in place before the sheet is created.
                bottomSheet.setArguments(bundle);

                // This listener only logs clicks and visibility changes.
                bottomSheet.setIBottomSheetListener(new IBottomSheetListener() {

                    @Override
                    public void onBottomSheetClick(String tag, int position, BottomSheetModel bottomSheetModel) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment onMoreButtonClick onBottomSheetClick:"+tag+":"+position+":"+bottomSheetModel.getTitleText());
                    }

                    @Override
                    public void isBottomSheetShowing(final boolean isBottomSheetShowing, Files filesObject) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment onMoreButtonClick isBottomSheetShowing:"+isBottomSheetShowing);
                    }
                });
            }
        }
    }

    private void callOfflineViewer(Files filesObject) {
        if(filesObject != null) {
            // Files accepted by isToOpenAndroidIntent go to an external app, with a MIME type
            // derived from the stored type and extension. Everything else opens in the in-app
            // viewer activity, which also receives the breadcrumb ids and the current search
            // string.
            if(isToOpenAndroidIntent(filesObject)){
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment callOfflineViewer 1:"+filesObject.name+":"+filesObject.getExtn()+":"+filesObject.getType()+":"+filesObject.getOfflineData().getDownloadPath());
                String mimeType = FileExtensionUtils.getFileMIMEType(filesObject.getType(), filesObject.getExtn());
                ViewerUtil.startViewerIntent(ZohoDocsApplication.getContext(), mimeType, filesObject.getOfflineData().getDownloadPath(), true);
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment callOfflineViewer 2:"+filesObject.name+":"+filesObject.getExtn()+":"+filesObject.getType());
                // Null only if no loader has been created yet; restartLoader builds the query
                // during onViewCreated, before any file can be opened.
                String searchString = (mQueryString != null) ? mQueryString.toString() : null;
                ViewerUtil.docsViewerActivity(getActivity(), filesObject, filesObject.getResourceId(), filesObject.name, false, true, true, null, null, -1, null, false, null, folderNavigationListID, 8001, searchString, null);
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment callOfflineViewer 3 NULL------");
        }
    }

    /**
     * returns true to open file with non docs application
     */
    private boolean isToOpenAndroidIntent(Files fileObject) {
        /**
         * Downloaded xlsm files and Zoho Show files are opened with another app
         */
        if(fileObject.getExtn() != null && fileObject.getOfflineData() != null && fileObject.getOfflineData().getDownloadPath() != null) {
            // Without an extension, offline data and a stored download path, the file always stays
            // in-app. With them, the extension xlsm in any letter case (for example XLSM) goes
            // external; otherwise the answer is FileExtensionUtils' show-file check on type and
            // extension.
            if (fileObject.getExtn().equalsIgnoreCase("xlsm")) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment isToOpenAndroidIntent:"+fileObject.name+":"+fileObject.getExtn()+":"+fileObject.getType());
                return true;
            } else {
                return FileExtensionUtils.isZohoShowFile(fileObject.getType(), fileObject.getExtn());
            }
        }
        return false;
    }

    /**
     * Media types open in the offline player, zip files in the zip preview,
     * unknown types in the viewer activity and the rest in the offline viewer
     */
    private void loadDocumentType(int docFileType, Files mFileObject ) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment loadDocumentType:"+docFileType);
        switch (docFileType) {
            case 3007:
            case 3008:
            case 3023: {
                // The player receives the item type and the file through its arguments and this
                // fragment as its options listener. It is added over the main container with a
                // back-stack entry, so Back returns to this list.
                if (getActivity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("docs_file_item_type", docFileType);
                    if (mFileObject != null) {
                        bundle.putSerializable("files_object", mFileObject);
                    }
                    OfflineExoPlayerFragment exoPlayerFragment = new OfflineExoPlayerFragment();
                    exoPlayerFragment.setIOfflineOptionsSelectedListener(this);
                    exoPlayerFragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.main_fragment, exoPlayerFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 3015:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment loadDocumentType ZIP---------");
                goToZipPreviewFragment(mFileObject);
                break;
            case 3999: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment loadDocumentType FILE_TYPE_UNKNOWN---------");
                // This case reads the field mFileObject, not the parameter of the same name, so it
                // opens the last file the fragment stored.
                if (this.mFileObject != null) {
                    String searchString = (mQueryString != null) ? mQueryString.toString() : null;
                    ViewerUtil.docsViewerActivity(getActivity(), this.mFileObject, this.mFileObject.getResourceId(), this.mFileObject.name, false, true, true, null, null, -1, null, false, null, folderNavigationListID, 8001, searchString, null);
                }
                break;
            }
            default: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment loadDocumentType default---------");
                OfflineViewerFragment offlineViewerFragment = new OfflineViewerFragment();
                offlineViewerFragment.setIOfflineOptionsSelectedListener(this);
                // getBundleObject returns null for a null file; the viewer is then added without
                // arguments.
                Bundle bundle = getBundleObject(mFileObject);
                if (bundle != null) {
                    offlineViewerFragment.setArguments(bundle);
                }
                if (getActivity() != null) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.main_fragment, offlineViewerFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
                break;
            }
        }
    }

    private void goToZipPreviewFragment(Files filesObject) {
        // The preview is marked as an offline file and receives the id, name, parent folder, type
        // and extension as separate strings, plus the whole Files object. Without a fragment
        // manager nothing is shown.
        ZipPreviewFragment zipPreviewFragment = new ZipPreviewFragment();
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ViewerActivity goToZipPreviewFragment Fragment:"+zipPreviewFragment);
        zipPreviewFragment.setIOfflineOptionsSelectedListener(this);
        Bundle bundle = new Bundle();
        if (filesObject != null) {
            bundle.putString("document_ID", filesObject.getResourceId());
            bundle.putString("document_name", filesObject.name);
            bundle.putBoolean("is_offline_file", true);
            bundle.putString("current_folder_id", filesObject.getParentId());
            bundle.putString("docs_file_extension", filesObject.getExtn());
            bundle.putString("docs_file_type", filesObject.getType());
            bundle.putSerializable("files_object", filesObject);
        }
        zipPreviewFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = null;
        FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager != null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        if (fragmentTransaction != null) {
            fragmentTransaction.add(R.id.main_fragment, zipPreviewFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Returns null for a null file. file_path is added only for a non-empty download path and
     * file_download_url only when one exists, so readers must treat both keys as optional.
     */
    private Bundle getBundleObject(Files fileObjects) {
        Bundle bundle = null;
        if (fileObjects != null) {
            bundle = new Bundle();
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment addBundleObject filesObject:"+fileObjects.name+":"+fileObjects.getResourceId());
            bundle.putString("document_ID", fileObjects.getResourceId());
            bundle.putString("document_name", fileObjects.name);
            bundle.putString("current_folder_id", fileObjects.getParentId());
            bundle.putString("docs_file_type", fileObjects.getType());
            bundle.putString("docs_file_extension", fileObjects.getExtn());
            if(fileObjects.getOfflineData() != null && fileObjects.getOfflineData().getDownloadPath() != null && !fileObjects.getOfflineData().getDownloadPath().equalsIgnoreCase("")) {
                bundle.putString("file_path", fileObjects.getOfflineData().getDownloadPath());
            }
            if(fileObjects.getDownloadUrl() != null){
                bundle.putString("file_download_url", fileObjects.getDownloadUrl());
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment BUNDLE_FILE_DOWNLOAD_URL:"+fileObjects.getDownloadUrl());
            }

            bundle.putSerializable("files_object", fileObjects);
        }
        return bundle;
    }

    public void openAndroidDefaultFileView(Files fileObject) {
        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
        // The MIME type comes from the extension in the file name, not from the stored extension
        // field.
        String extension = ViewerUtil.getExtension(fileObject.name);
        String mimeType = ViewerUtil.getTypeForExtn(extension);
        openFileIntent.setType(mimeType);
        if(fileObject.getOfflineData() != null && fileObject.getOfflineData().getDownloadPath() != null && !fileObject.getOfflineData().getDownloadPath().equalsIgnoreCase("")){
            File downloadedFile = new File(fileObject.getOfflineData().getDownloadPath());
            // The app lookup runs on the intent before any data is set, so it matches by MIME type
            // alone. When no app matches, nothing is started; the toast below is shown only when
            // the download path is missing.
            boolean isAppAvailable = ViewerUtil.isAppAvailable(mMainActivity, openFileIntent);
            if (isAppAvailable) {
                // From API level N, a file URI handed to another app raises
                // FileUriExposedException. So the file is shared through the FileProvider as a
                // content URI with a read grant, while older versions pass the file URI directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    openFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri photoURI = FileProvider.getUriForFile(mMainActivity, "com.zoho.work.drive.fileprovider", downloadedFile);
                    openFileIntent.setDataAndType(photoURI, mimeType);

                } else {
                    openFileIntent.setDataAndType(Uri.fromFile(downloadedFile), mimeType);
                }
                mMainActivity.startActivity(openFileIntent);
            }
        } else {
            showToastMessage(Toast.LENGTH_LONG, getResources().getString(R.string.application_not_found));
        }
    }

    /**
     * Hide recycler view if there are no offline files available
     */
    public void hideRecyclerView() {
        // Switches to the empty state: the list and pull animation are hidden, and the no-files
        // animation plays with its text. Inside a folder the text becomes the generic no-items
        // message, with isAdded guarding getResources, which needs an attached fragment.
        if(lottieNoFilesView != null && mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
            lottiePulToRefreshView.setVisibility(View.GONE);
            lottieNoFilesView.setVisibility(View.VISIBLE);
            lottieNoFilesView.playAnimation();
            noOfflineFilesTXT.setVisibility(View.VISIBLE);
            if(subFolderFilesObject != null && subFolderFilesObject.getIsFolder() && isAdded()){
                noOfflineFilesTXT.setText(getResources().getString(R.string.no_item_msg));
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment hideRecyclerView NULL--------");
        }
    }

    /**
     * Show recycler view if there are any offline files available
     */
    public void showRecyclerView() {
        // Returns from the empty or loading state to the list; the simple loader's visibility is
        // left as it is.
        if(lottieNoFilesView != null && mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
            lottieNoFilesView.setVisibility(View.GONE);
            noOfflineFilesTXT.setVisibility(View.GONE);
            lottiePulToRefreshView.setVisibility(View.GONE);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment showRecyclerView NULL--------");
        }
    }

    /**
     * general lottie animation will be shown.
     */
    public void showLottieRefreshLoader() {
        // These two helpers have no null checks, unlike the list helpers above, so they may run
        // only after initView has bound the views.
        mRecyclerView.setVisibility(View.GONE);
        lottieNoFilesView.setVisibility(View.GONE);
        noOfflineFilesTXT.setVisibility(View.GONE);
        lottieSimpleLoader.setVisibility(View.GONE);
        lottiePulToRefreshView.setVisibility(View.VISIBLE);
    }
    /**
     * general lottie animation will be gone.
     */
    public void hideRefreshLoader() {
        // Runs at the start of every onLoadFinished and from the adapter's onHideRefreshLoader
        // callback. It also hides the simple loader that onSubFolderClicked shows.
        mRecyclerView.setVisibility(View.VISIBLE);
        lottieNoFilesView.setVisibility(View.GONE);
        noOfflineFilesTXT.setVisibility(View.GONE);
        lottieSimpleLoader.setVisibility(View.GONE);
        lottiePulToRefreshView.setVisibility(View.GONE);
    }

    @Override
    public void onRowIconClicked(int position) {

    }

    @Override
    public void onRowIconLongClicked(int position) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment Multi select onRowLongClicked:"+position);
    }

    private void toggleSelection(int position) {
        // Flips the selection state of the row at this position in the adapter.
        mWorkDriveListAdapter.toggleSelection(position);
        if (mWorkDriveListAdapter != null) {
            mWorkDriveListAdapter.getSelectedItemCount();
        }
        for (Files files : mWorkDriveListAdapter.getSelectedList()) {
            if (files.status.intValue() == 4) {
                break;
            }
        }
    }

    @Override
    public void onLoadWorkspaces(String workspaceId) {

    }

    @Override
    public void onNetWorkStatus(boolean isAvailable) {

    }

    @Override
    public void onRootFolderClicked(String folderResourceId, Workspace teamFolderObject, Files thisPrivateSpaceFolder) {

    }

    @Override
    public void onPrivateSpaceRootFolderClicked(String privateSpaceResId, PrivateSpace privateSpace, Files privateSpaceObject) {

    }

    @Override
    public void onSubFolderClicked(String libraryId, Files fileObject) {
        if(libraryId != null && fileObject != null) {
            // Tapping the folder already shown returns early, so the list is not cleared and
            // reloaded. Otherwise the object becomes current, the simple loader covers the emptied
            // list and the id joins the breadcrumb. Folders restart the list loader with their
            // resource id; for a non-folder only the breadcrumb and current object change.
            if (subFolderFilesObject !=null && subFolderFilesObject.equals(fileObject)){
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onSubFolderClicked Same folder clicked------"+fileObject.name+":"+libraryId);
                return;
            }
            mFileObject = fileObject;
            subFolderFilesObject = fileObject;
            lottieSimpleLoader.setVisibility(View.VISIBLE);
            resetRecyclerView(fileObject);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onSubFolderClicked Name:"+fileObject.name+":"+libraryId);
            loadHeaderFiles(libraryId);
            if(fileObject.getIsFolder()) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment onSubFolderClicked loadInitialData startDbLoader1:"+fileObject.name+":"+fileObject.getIsFolder());
                startDBLoader(fileObject.getResourceId());
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onSubFolderClicked gotoSubFolder fileID Empty:"+libraryId+":"+fileObject.getResourceId());
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onSubFolderClicked NULL----------");
        }
    }

    @Override
    public void wmsPexCrossProductMessage(PexCrossProductMessageResponse pexMessage) {
        if(pexMessage == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment wmsPexCrossProductMessage NULL------");
            return;
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment wmsPexCrossProductMessage------");
        // Builds one-off listeners for the message kinds this screen reacts to and installs them
        // on the shared DocsWMSDbUpdateUtil instance. Only then is updateDbField called with the
        // message, so the listeners are in place for that call.
        OnWorkDriveSettingsListener workspaceSettingsListener = new OnWorkDriveSettingsListener() {
            @Override
            public void onUpdateTeamSettings(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment wmsPexCrossProductMessage NULL-------");
            }

            @Override
            public void onUpdateWorkspaceSettings(PexCrossProductMessageResponse pexMessage) {
                // A workspace settings change drops every cached record keyed by the resource id
                // from three stores: the API fetch cache, the offline files store and the offline
                // folder table. Then it reloads the root list.
                if(pexMessage != null && pexMessage.getrESOURCEID() != null) {
                    APIFetchLoader.deleteAllRecordBasedOnParentID(pexMessage.getrESOURCEID());
                    OffLineFilesLoader.deleteAllRecord(pexMessage.getrESOURCEID());
                    OfflineFoldersLoader.Companion.deleteAllRecordFromRootParent(pexMessage.getrESOURCEID());
                    if(getActivity() != null) {
                        // The loader restart runs through the activity's UI thread and is skipped
                        // when the fragment has no activity.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment wmsPexCrossProductMessage:"+pexMessage.getrESOURCEID());
                                startDBLoader(null);
                            }
                        });
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment wmsPexCrossProductMessage Activity NULL:"+pexMessage.getrESOURCEID());
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment wmsPexCrossProductMessage NULL-------");
                }
            }
        };

        OnTeamFolderMemberActionListener teamFolderMemberListener = new OnTeamFolderMemberActionListener() {
            @Override
            public void onTeamFolderMemberAdded(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onTeamFolderMemberAdded---------");
            }

            @Override
            public void onTeamFolderMemberDeleted(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onTeamFolderMemberDeleted---------");
            }

            @Override
            public void onTeamFolderMemberRoleChanged(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onTeamFolderMemberRoleChanged---------");
            }

            @Override
            public void onDeviceRemovedByAdmin(PexCrossProductMessageResponse pexMessage) {
                // A device removal that carries a device id logs the user out through
                // MainActivity. Under any other host activity, or without an activity, it is only
                // logged.
                if (pexMessage != null && pexMessage.getaUDITINFO() != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onDeviceRemovedByAdmin-----");
                    if (pexMessage.getaUDITINFO().getDeviceId() != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onDeviceRemovedByAdmin Device ID:" + pexMessage.getaUDITINFO().getDeviceId());
                        if (getActivity() != null && getActivity() instanceof MainActivity) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onDeviceRemovedByAdmin MainActivity:" + pexMessage.getaUDITINFO().getDeviceId()+":"+getActivity());
                            ((MainActivity) getActivity()).appLogOut(true);
                        } else {
                            if(getActivity() != null) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onDeviceRemovedByAdmin Activity:" + pexMessage.getaUDITINFO().getDeviceId() + ":" + getActivity());
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onDeviceRemovedByAdmin Activity NULL:" + pexMessage.getaUDITINFO().getDeviceId());
                            }
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onDeviceRemovedByAdmin Device ID NULL-----");
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onDeviceRemovedByAdmin NULL-----");
                }
            }
        };

        OnResourceRemoveListener resourceRemoveListener = new OnResourceRemoveListener() {
            @Override
            public void onResourceDeleted(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onResourceDeleted------");
            }

            @Override
            public void onResourceTrashed(PexCrossProductMessageResponse pexMessage) {
                // Only the TRASH operation is handled. The first parent entry of the message
                // selects the workspace that is queried for the trashed files.
                if(pexMessage != null && pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equals("TRASH") ){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onResourceTrashed------");
                    PexParentInfo parentInfo = pexMessage.getPexParentInfo().get(0);
                    getDeletedFilesListFromWMS(pexMessage, parentInfo);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onResourceTrashed Else------");
                }
            }

            @Override
            public void onResourceRestored(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment onResourceRestored------");
            }
        };

        DocsWMSDbUpdateUtil docsWMSDbUpdateUtil = DocsWMSDbUpdateUtil.getDocsWMSUtil();
        docsWMSDbUpdateUtil.setOnWorkspaceSettingsListener(workspaceSettingsListener);
        // Passing null removes any workspace-added listener from the shared instance before this
        // message is processed.
        docsWMSDbUpdateUtil.setOnWorkSpaceAddedListener(null);
        docsWMSDbUpdateUtil.setOnTeamFolderMemberActionListener(teamFolderMemberListener);
        docsWMSDbUpdateUtil.setOnResourceRemoveListener(resourceRemoveListener);
        /**
         * Update WMS Service message.
         */
        docsWMSDbUpdateUtil.updateDbField(pexMessage);

    }

    private void initializeWMSCallBack() {
        // Registers with the WMS sync manager only when the account SDK reports a signed-in user;
        // removeWMSCallBack uses the same check before unregistering.
        if(IAMOAuth2SDK.getInstance(getContext()) != null && IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment WMS initializeWMSCallBack------");
            DocsWMSSyncManager.getWMSSyncManager().addWMSListener(this);
        }
    }

    private void removeWMSCallBack() {
        if(IAMOAuth2SDK.getInstance(getContext()) != null && IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFilesFragment WMS removeWMSCallBack------");
            DocsWMSSyncManager.getWMSSyncManager().removeWMSListener(this);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onQueryServer() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment onQueryServer-----");

    }

    @Override
    public void onShowMoveCopyRecyclerView() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment onShowMoveCopyRecyclerView-----");
    }

    @Override
    public void onHideRefreshLoader(int folderCount) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment onHideRefreshLoader:"+folderCount);
        hideRefreshLoader();
    }

    @Override
    public void onShowLottieNoFilesView(int selectedCount, String count) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment onShowLottieNoFilesView:"+selectedCount);
        hideRecyclerView();
    }

    private void getDeletedFilesListFromWMS(PexCrossProductMessageResponse message, PexParentInfo mPexParentInfo) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector tDConnector) {
                // Once the connector is available, the parent's workspace is asked on an io thread
                // for files whose actionId equals the message's action id. On the main thread the
                // result is first written to the files table. Only after that insert completes are
                // the files removed from the list and from the offline table.
                Single.just(mPexParentInfo).flatMap(new Function<PexParentInfo, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(PexParentInfo mParentInfo) throws Exception {
                        QueryCriteria qc= new QueryCriteria();
                        List<String> key=new ArrayList<String>();
                        List<String> keyVal=new ArrayList<String>();
                        key.add("actionId");
                        keyVal.add(message.getActionID());
                        qc.setFilterType(key);
                        qc.setFilterValue(keyVal);

                        // The cast assumes the store's response for files is a List of Files.
                        return Single.just((List<Files>) tDConnector.getWorkspaceStore(mParentInfo.getParentID()).findAll("files", qc).response);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Files>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the disposable to the activity's shared composite lets the
                        // activity dispose the request.
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(final List<Files> filesObjectList) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment getFilesObject onSuccess:"+filesObjectList.size());
                        FilesLoader.insertFilesListCallBack(filesObjectList).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CompletableObserver() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onComplete() {
                                        mWorkDriveListAdapter.removeFilesList(filesObjectList);
                                        OfflineFoldersLoader.Companion.deleteMultipleRecord(filesObjectList);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        PrintLogUtils.getInstance().printLog(3, "----OfflineFilesFragment----", "-----Check OfflineFilesFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES onError:"+e.toString());
                                    }
                                });

                    }

                    @Override
                    public void onError(Throwable e) {
                        // R008 is only logged. F7003 re-creates the API connector so later calls
                        // get a fresh one, and any other error is logged.
                        if(e instanceof SDKException) {
                            SDKException sdkException = (SDKException) e;
                            if (sdkException.getId().equalsIgnoreCase("R008")) {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "----Check OfflineFilesFragment getFilesObject Throwable R008:" + e.toString());
                            } else if (sdkException.getId().equalsIgnoreCase("F7003")) {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "----Check OfflineFilesFragment getFilesObject Throwable F7003 - Invalid OAuth token:" + e.toString());
                                ZohoDocsApplication.reInitiateZDocsAPIConnector();
                            } else {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "----Check OfflineFilesFragment getFilesObject Throwable SDKException:" + e.toString());
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "----Check OfflineFilesFragment getFilesObject Throwable:" + e.toString());
                        }
                    }
                });
            }
        });
    }

    private void getFilesObject(final Files filesObject) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector tDConnector) {
                // Fetches the server's current copy of the file by resource id on an io thread and
                // handles it on the main thread. Status 51 shows the trashed message and removes
                // the local entry; any other status re-saves the record and starts a new offline
                // download.
                Single.just(filesObject.getResourceId()).flatMap(new Function<String, SingleSource<Files>>() {
                    @Override
                    public SingleSource<Files> apply(String resourceId) throws Exception {
                        return Single.just(tDConnector.getFileStore().find(resourceId).response);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Files>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(final Files fileObject) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment getFilesObject onSuccess:"+fileObject.name+":"+fileObject.status);
                        if (fileObject.status.intValue() == 51) {
                            showToastMessage(3, getResources().getString(R.string.offline_file_trashed));
                            onDeleteSelectedObject(3, fileObject);
                        } else {
                            // The offline-parent flag is read before the write and passed along,
                            // and the stored offline data is copied onto the fresh server object,
                            // so the saved download details carry over into the updated record.
                            boolean isParentTaskRunning = OfflineFoldersLoader.Companion.isOfflineParentFolder(fileObject.getResourceId());
                            Files offlineFileObject = OfflineFoldersLoader.Companion.getOfflineFilesObjectFromDB("file_id = ?", new String[]{fileObject.getResourceId()});
                            if (offlineFileObject != null && offlineFileObject.getOfflineData() != null) {
                                fileObject.setOfflineData(offlineFileObject.getOfflineData());
                            }
                            OfflineFoldersLoader.Companion.insertOrUpdateOfflineFilesObject(fileObject, isParentTaskRunning, "", fileObject.getResourceId());
                            if (getContext() != null) {
                                // The completion receiver is registered just before the download
                                // starts, so the result broadcast can update the row;
                                // onDestroyView removes it.
                                LocalBroadcastManager.getInstance(getContext()).registerReceiver(offlineReceiver, new IntentFilter(OfflineFileService.offlineServiceName));
                            }
                            DownloadUtils.makeFileOffline(mMainActivity, fileObject, -1, getActivity(), null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(e instanceof SDKException) {
                            SDKException sdkException = (SDKException) e;
                            if (sdkException.getId().equalsIgnoreCase("R008")) {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "----Check OfflineFilesFragment getFilesObject Throwable R008:" + e.toString());
                                // R008 from the server removes the local offline entry the same
                                // way a trashed file does.
                                onDeleteSelectedObject(3, filesObject);
                            } else {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "----Check OfflineFilesFragment getFilesObject Throwable SDKException:" + e.toString());
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "----Check OfflineFilesFragment getFilesObject Throwable:" + e.toString());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onSyncSelectedObject(int mImageID, Object listObject) {
        if (listObject != null && listObject instanceof Files) {
            Files filesObject = (Files) listObject;
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment onSyncSelectedObject:"+mImageID+":"+filesObject.name);
            // Sync needs the network. Offline, a toast asks the user to check the connection and
            // nothing else happens.
            if(NetworkUtil.isOnline()) {
                /**
                 * First getting the latest file object then moving on with the further process in the background
                 */
                getFilesObject(filesObject);
            } else {
                showToastMessage(3, getResources().getString(R.string.check_internet_connection));
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment onSyncSelectedObject:"+mImageID);
        }
    }

    @Override
    public void onDeleteSelectedObject(int mImageID, Object listObject) {
        if (listObject != null && listObject instanceof Files) {
            Files filesObject = (Files) listObject;
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment onDeleteSelectedObject:"+mImageID+":"+filesObject.name);
            // Deletes the entry's offline records by resource id and then removes its row;
            // mImageID is only logged. getFilesObject reuses this method for trashed and missing
            // files.
            OfflineFoldersLoader.Companion.deleteAllRecordFromRootParent(filesObject.getResourceId());
            if (mWorkDriveListAdapter != null) {
                mWorkDriveListAdapter.removeFileObject(filesObject);
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment onDeleteSelectedObject:"+mImageID);
        }
    }

    private void showToastMessage(int toastSize, String message) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment showToastMessage:"+toastSize);
        // toastSize is passed through as the Toast duration. The activity context is preferred,
        // with the application instance used when no activity is cached.
        if(mMainActivity != null) {
            Toast.makeText(mMainActivity, message, toastSize).show();
        } else if (ZohoDocsApplication.getInstance() != null){
            Toast.makeText(ZohoDocsApplication.getInstance(), message, toastSize).show();
        }
    }

    public void onFilesObjectAfterSync(Files filesObject) {
        if (filesObject != null) {
            if(mWorkDriveListAdapter != null) {
                if (filesObject.getOfflineData() != null && filesObject.getOfflineData().getDownloadPath() != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment onFilesObjectAfterSync 1:" + filesObject.name + ":" + filesObject.getOfflineData().getDownloadPath());
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment onFilesObjectAfterSync 2:" + filesObject.name );
                }
                // Replaces the adapter's row for this file with the synced object; the download
                // path is only logged.
                mWorkDriveListAdapter.updateFileObject(filesObject);
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesFragment onFilesObjectAfterSync 3:" + filesObject.name );
            }
        }
    }

    public void clearFolderNavigation() {
        folderNavigationListID = new ArrayList<String>();
        if (folderNavigationAdapter != null) {
            folderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
        }
        folderNavigationLayout.setVisibility(View.GONE);
    }

    public void loadHeaderFiles(String fileId) {
        if (fileId != null) {
            folderNavigationLayout.setVisibility(View.VISIBLE);
            if (folderNavigationListID != null) {
                // Ids already in the breadcrumb are not added again. With [A, B], opening C gives
                // [A, B, C], and opening A after that leaves [A, B, C]. The bar then scrolls to
                // its last entry.
                if (!folderNavigationListID.contains(fileId)) {
                    folderNavigationListID.add(fileId);
                }

            } else {
                folderNavigationListID = new ArrayList<>();
                folderNavigationListID.add(fileId);
            }
            if (folderNavigationAdapter != null) {
                folderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
            } else {
                // The breadcrumb adapter is created on first use with this fragment as its
                // listener; later calls only hand it the updated list.
                folderNavigationAdapter = new FolderNavigationAdapter(folderNavigationListID, getActivity(), this);
                horizontalRecyclerView.setAdapter(folderNavigationAdapter);
            }
            horizontalRecyclerView.scrollToPosition(folderNavigationListID.size()-1);

        } else {
            folderNavigationLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so progress broadcasts stop reaching the adapter
        // once the fragment is no longer started.
        LocalBroadcastManager.getInstance(ZohoDocsApplication.getContext()).unregisterReceiver(mDownloadBroadCastReceiver);
    }
}
