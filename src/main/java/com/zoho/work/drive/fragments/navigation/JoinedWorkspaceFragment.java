/*
 * Shows the workspace records of the preferred team from the local database and lets the user open
 * or join one, then finishes the host activity with the chosen workspace as its result. Rows come
 * from a CursorLoader on the workspace provider, filtered by parent team id and, when the
 * arguments carry file_action_type, also by is_partof. Pull-to-refresh fetches the list from the
 * server, and the response callback writes it to the database and restarts the loader, so the list
 * is redrawn from the database rather than from the response. Join and leave responses update
 * is_partof in the table the same way before saving workspace preferences and returning. Four show
 * methods switch among exclusive loader, refresh, list and empty states.
 */
package com.zoho.work.drive.fragments.navigation;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.WorkSpaceOptionsActivity;
import com.zoho.work.drive.adapters.JoinedWorkSpaceAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.BaseFragment;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.ISelectedListener;
import com.zoho.work.drive.interfaces.OnTeamFolderStateUpdateListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.Logger;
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
 * The API requests started here pass this instance as their listener, so their results come back
 * to the IDocsApiResponseListener callbacks below, and adapter taps come back through
 * getSelectedObject.
 */
public class JoinedWorkspaceFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor>,
        ISelectedListener, IDocsApiResponseListener {
    public JoinedWorkspaceFragment() {
        // Required empty public constructor
    }

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set in onCreateView by casting getActivity(), so the fragment must be hosted by
     * WorkSpaceOptionsActivity; it serves as the loader's context and is the activity finished
     * with a result.
     */
    private WorkSpaceOptionsActivity activity;
    /**
     * Null until setSearchTerm is first called with a non-null value; onRefresh fetches only while
     * it holds the empty string.
     */
    private String searchTerm;
    private LottieAnimationView pullToRefreshLoader;
    private RelativeLayout simpleLoader;
    private View noFilesLoader,noSearchView;
    /**
     * Copy of the list from the most recent successful load; the leave handler scans it to pick a
     * replacement preferred workspace.
     */
    private ArrayList<Workspace> mWorkSpaceList = new ArrayList<>();
    private HeaderTextView searchEmptyTextView;
    private JoinedWorkSpaceAdapter adapter;
    /**
     * The same Bundle object that getArguments() returns, so keys put into it in onClick also end
     * up in the fragment's arguments.
     */
    private Bundle mBundle;
    private HeaderTextView noFilesTextView;
    /**
     * Read from file_action_type in onCreate; -1 means the argument was absent, which drops the
     * is_partof filter in onCreateLoader and leaves the empty-state text unchanged.
     */
    private int teamFolderActionType = -1;

    /**
     * Stores any non-null term, but hides the no-search view itself only for an empty term;
     * showing it is left to the adapter's state listener set in setNewAdapter. noSearchView is
     * used without a null check, so an empty term must not arrive before onCreateView has bound
     * it.
     */
    public void setSearchTerm(String term){
        if(term != null) {
            Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment setSearchTerm:" + term, getClass().getName(), 1);
            this.searchTerm = term;
            if(TextUtils.isEmpty(searchTerm)){
                noSearchView.setVisibility(View.GONE);
            }
        }else {
            Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment setSearchTerm NULL------", getClass().getName(), 1);
        }
    }

    /* Method for the external object to get the adapter reference */

    public JoinedWorkSpaceAdapter getJoinedWorkSpaceAdapter(){
        // Null until the first non-empty load finishes, and replaced by a new instance on each
        // later non-empty load, so callers should not hold on to the reference.
        return adapter;
    }

    @Override
    public void updateArguments(Bundle arguments) {

    }

    /**
     * Use this rather than the constructor so the bundle is kept as fragment arguments across
     * recreation; its file_action_type entry selects the is_partof filter.
     */
    public static JoinedWorkspaceFragment newInstance(Bundle bundle) {
        JoinedWorkspaceFragment joinedWorkspaceFragment = new JoinedWorkspaceFragment();
        joinedWorkspaceFragment.setArguments(bundle);
        return joinedWorkspaceFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the key the field keeps its -1 default rather than the 0 that getInt would
        // return for a missing key.
        if(getArguments() != null && getArguments().containsKey("file_action_type")){
            teamFolderActionType = getArguments().getInt("file_action_type");
            Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment teamFolderActionType onCreate:" + teamFolderActionType, getClass().getName(), 1);
        }
        mBundle = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with outScreen in onDestroyView, so screen time is tracked per view lifetime
        // rather than per fragment instance.
        AppticsScreenTracker.INSTANCE.inScreen(getClass().getSimpleName());
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.joined_workspace_list, container, false);
        // Order matters: initView binds the views and shows the loader before the query starts,
        // and activity is assigned before dbLoaderManager because onCreateLoader uses it as the
        // CursorLoader context.
        activity = (WorkSpaceOptionsActivity) getActivity();
        initView(view);
        dbLoaderManager();
        Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment teamFolderActionType onCreateView:" + teamFolderActionType, getClass().getName(), 1);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(getClass().getSimpleName());
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.available_workspace_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        swipeRefreshLayout = view.findViewById(R.id.available_workspace_swipe_layout);
        pullToRefreshLoader = view.findViewById(R.id.lottie_pull_to_refresh_view);
        noFilesLoader = view.findViewById(R.id.lottie_no_files_view);
        noFilesTextView = view.findViewById(R.id.no_files_text_view);
        simpleLoader = view.findViewById(R.id.lottie_loader_view);
        noSearchView = view.findViewById(R.id.lottie_no_search_view);
        searchEmptyTextView = view.findViewById(R.id.search_empty_txt);
        // Starts in the loading state; onLoadFinished later switches to the list or to the empty
        // view.
        showSimpleLoader();
        // Hide the default refresh spinner of SwipeRefreshLayout
        try {
            // Reads the private mCircleView field by reflection and makes it transparent, so only
            // the animation view from showRefreshLoader is seen during a refresh. If the field is
            // missing or cannot be read, the exception is dropped and the default spinner stays.
            // getDeclaredField only sees fields declared on the exact runtime class, so a subclass
            // of SwipeRefreshLayout would also take the NoSuchFieldException path.
            Field f = swipeRefreshLayout.getClass().getDeclaredField("mCircleView");
            f.setAccessible(true);
            ImageView img = (ImageView) f.get(swipeRefreshLayout);
            if (img != null) {
                img.setAlpha(0.0f);
            }
        }catch (NoSuchFieldException e){
        }catch (IllegalAccessException e){
        }
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the add_workspace view is handled, and only when an arguments bundle exists.
        // workspace_options_selection 20 is written into that bundle in place, and the whole
        // bundle is passed as the workspace_options extra to a new WorkSpaceOptionsActivity.
        if (view.getId() == R.id.add_workspace) {
            if(mBundle != null) {
                mBundle.putInt("workspace_options_selection", 20);
                Intent intent = new Intent(getActivity(), WorkSpaceOptionsActivity.class);
                intent.putExtra("workspace_options", mBundle);
                startActivity(intent);
            }
        }
    }

    /*
   * Showing the noFilesLoader*/
    public void showNoFilesLoader() {
        // isAdded guards the getResources calls below, which throw when the fragment is not
        // attached. Each view is null-checked because this public method can run before
        // onCreateView binds them.
        if(isAdded()) {
            if (simpleLoader != null) {
                simpleLoader.setVisibility(View.GONE);
            }
            if (pullToRefreshLoader != null) {
                pullToRefreshLoader.setVisibility(View.GONE);
            }
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setVisibility(View.GONE);
            }
            if (noFilesLoader != null) {
                noFilesLoader.setVisibility(View.VISIBLE);
            }
            if (noFilesTextView != null) {
                // The text depends on both the action type and the licence plan. For 131 or 130, a
                // plan value of 21 formats the message with the family text and the folders tab
                // label joined by a space, and any other plan uses the plain string. Any other
                // action type keeps whatever text the layout already had.
                int subscriptionType = ZDocsUserPreference.instance.getLicencePlanType();
                if(teamFolderActionType == 131) {
                    if (subscriptionType == 21) {
                        String city = String.format(getResources().getString(R.string.wd_not_joined_in_any_team_folder), (getResources().getString(R.string.wd_family_txt) + " " + getResources().getString(R.string.dashboard_tab_folders)));
                        noFilesTextView.setText(city);
                    } else {
                        noFilesTextView.setText(getResources().getString(R.string.not_joined_in_any_team_folder));
                    }
                }else if(teamFolderActionType == 130){
                    if (subscriptionType == 21) {
                        String city = String.format(getResources().getString(R.string.wd_joined_all_team_folder), (getResources().getString(R.string.wd_family_txt) + " " + getResources().getString(R.string.dashboard_tab_folders)));
                        noFilesTextView.setText(city);
                    } else {
                        noFilesTextView.setText(getResources().getString(R.string.joined_all_team_folder));
                    }
                }
            }
        }
    }


    /*
    * Showing the simple progress loader */
    public void showSimpleLoader() {
        // Each of the four show methods sets all four of the same views, so calling one fully
        // replaces the previous state; noSearchView is outside this set and keeps its own
        // visibility.
        if(isAdded()) {
            if (simpleLoader != null) {
                simpleLoader.setVisibility(View.VISIBLE);
            }
            if (pullToRefreshLoader != null) {
                pullToRefreshLoader.setVisibility(View.GONE);
            }
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setVisibility(View.GONE);
            }
            if (noFilesLoader != null) {
                noFilesLoader.setVisibility(View.GONE);
            }
        }
    }


    /*
    * Showing the main layout; Hiding all other layouts*/
    public void showMainLayout() {
        // Called after loads and from most API callbacks, error callbacks included, so the list
        // comes back whatever the outcome of a request.
        if(isAdded()) {
            if (pullToRefreshLoader != null) {
                pullToRefreshLoader.setVisibility(View.GONE);
            }
            if (simpleLoader != null) {
                simpleLoader.setVisibility(View.GONE);
            }
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
            if (noFilesLoader != null) {
                noFilesLoader.setVisibility(View.GONE);
            }
        }
    }


    /*
    * Showing Pull-To-Refresh Loader
    * */
    public void showRefreshLoader() {
        // Hides the SwipeRefreshLayout itself while the animation view plays; only showMainLayout
        // makes the layout visible again.
        if(isAdded()) {
            if (pullToRefreshLoader != null) {
                pullToRefreshLoader.setVisibility(View.VISIBLE);
            }
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setVisibility(View.GONE);
            }
            if (simpleLoader != null) {
                simpleLoader.setVisibility(View.GONE);
            }
            if (noFilesLoader != null) {
                noFilesLoader.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Fetches only when searchTerm is exactly the empty string. A null term, which is the
        // state before setSearchTerm is called, or a non-empty term stops the spinner at once
        // without a request, so refresh does nothing while a search is typed.
        if(searchTerm != null && TextUtils.isEmpty(searchTerm)) {
            swipeRefreshLayout.setRefreshing(true);
            showRefreshLoader();
            // The connector arrives in this callback. The request uses the team row whose id
            // equals the preferred team id and reports back to this fragment with type
            // TYPE_WORKSPACE, which onSuccessAPIObjectList handles.
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new com.zoho.work.drive.interfaces.IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    DocsSdkApiFetch.getWorkSpaceListListener(TeamLoader.getTeamObject("id = ?", new String[]{ZDocsPreference.instance.getPreferredTeamID()}), JoinedWorkspaceFragment.this, Constants.TYPE_WORKSPACE, connector);
                    Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onRefresh() getPreferredTeamID" + ZDocsPreference.instance.getPreferredTeamID(), "", 1);
                }
            });
        }else{
            swipeRefreshLayout.setRefreshing(false);
        }

    }
    /**
     * restartLoader with id 1 discards any existing loader for that id and calls onCreateLoader
     * again, so a changed preferred team or freshly written rows produce a new query. Nothing runs
     * without a preferred team id or while detached, and the current view state is then left as it
     * is.
     */
    private void dbLoaderManager(){
        if(ZDocsPreference.instance.getPreferredTeamID() != null) {
            if(isAdded()) {
                LoaderManager.getInstance(this).restartLoader(1, null, this);
            }
        }
    }
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Example with preferred team id T. Action 130 gives the selection parent_id =? and
        // is_partof =? with args [T, 0]. Action 131, or any other positive value, gives [T, 1].
        // Action -1 gives parent_id =? with [T]. With no team id, both selection and args stay
        // null and the whole table is queried, though dbLoaderManager does not start the loader in
        // that case. Rows are sorted by workspace_name ascending.
        final Uri contentUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_workspace_info");
        String selection = null;
        String[] selectionArgs = null;
        if(ZDocsPreference.instance.getPreferredTeamID() != null) {
            if(teamFolderActionType > 0){
                selection = "parent_id =? and is_partof =? ";
                if(teamFolderActionType == 130) {
                    selectionArgs = new String[]{ZDocsPreference.instance.getPreferredTeamID(), "0"};
                    Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onCreateLoader 1:" + teamFolderActionType + ":" + ZDocsPreference.instance.getPreferredTeamID() + ":" + Arrays.toString(selectionArgs), getClass().getName(), 1);
                }else{
                    selectionArgs = new String[]{ZDocsPreference.instance.getPreferredTeamID(), "1"};
                    Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onCreateLoader 2:" + teamFolderActionType + ":" + ZDocsPreference.instance.getPreferredTeamID() + ":" + Arrays.toString(selectionArgs), getClass().getName(), 1);
                }
            }else{
                selection = "parent_id =? ";
                selectionArgs = new String[]{ZDocsPreference.instance.getPreferredTeamID()};
                Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onCreateLoader 3:" + teamFolderActionType + ":" + ZDocsPreference.instance.getPreferredTeamID() + ":" + Arrays.toString(selectionArgs), getClass().getName(), 1);
            }
        }
        return new CursorLoader(activity, contentUri, WorkSpaceLoader.workSpaceProjection, selection, selectionArgs, "workspace_name ASC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // A null or empty cursor goes straight to the empty view. Otherwise the cursor is turned
        // into Workspace objects on an io thread and delivered on the main thread, and the
        // subscription joins the shared static composite in BaseActivity. onError only logs, so
        // the current view state stays as it is.
        if(cursor != null && cursor.getCount() > 0){
            Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onLoadFinished:" + cursor.getCount(), getClass().getName(), 1);
            WorkSpaceLoader.getWorkSpaceListCallBack(cursor).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<ArrayList<Workspace>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            BaseActivity.compositeDisposable.add(disposable);
                        }

                        @Override
                        public void onSuccess(ArrayList<Workspace> workspaces) {
                            Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onLoadFinished onSuccess:" + workspaces.size(), getClass().getName(), 1);
                            // clear and addAll keep mWorkSpaceList a separate list from the one
                            // handed to the adapter; the two share only the Workspace objects.
                            mWorkSpaceList.clear();
                            mWorkSpaceList.addAll(workspaces);
                            setNewAdapter(workspaces);
                            showMainLayout();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onLoadFinished onError:" + e.toString(), getClass().getName(), 1);
                        }
                    });
        }else{
            showNoFilesLoader();
            Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onLoadFinished cursor Count is 0-------", getClass().getName(), 1);
        }


    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment Loader onLoaderReset-------", getClass().getName(), 1);
    }

    /**
     * A new adapter is built on every load rather than the old one being updated, so both
     * listeners are set again each time. The state listener shows the no-search view when the
     * adapter reports zero items and, for plan type 21, rewrites its text with the family string;
     * for other plans that text is left unchanged.
     */
    private void setNewAdapter(ArrayList<Workspace> workspaceArrayList) {
        adapter = new JoinedWorkSpaceAdapter(getActivity(), workspaceArrayList,getArguments());
        adapter.setTeamFolderStateUpdateListener(new OnTeamFolderStateUpdateListener() {
            @Override
            public void onStateUpdate() {
                if(adapter.getItemCount() == 0){
                    noSearchView.setVisibility(View.VISIBLE);
                    if ( searchEmptyTextView != null) {
                        int subscriptionType = ZDocsUserPreference.instance.getLicencePlanType();
                        if (subscriptionType == 21) {
                            String text = String.format(getResources().getString(R.string.wd_search_no_folder_matches_common), getResources().getString(R.string.wd_family_txt));
                            searchEmptyTextView.setText(text);
                        }

                    }
                }else{
                    noSearchView.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        if(adapter != null) {
            adapter.setSelectionListener(this);
        }
    }

    /**
     * Holds the tapped workspace's id only between the tap and the connector callback, which
     * clears it whatever the position, so a callback that finds it null does nothing.
     */
    private String tempWorkspaceID = null;

    @Override
    public void getSelectedObject(int position, Object object) {
        // The position argument acts as an action code. 2 clears the last accessed file and
        // subfolder preferences and returns the tapped workspace as the result. 1 shows the loader
        // and spinner and sends a join request with a new Workspace on which only isPartof is set
        // here; its answer comes to onSuccessAPIObject as TYPE_JOIN_WORKSPACE. Any other value
        // does nothing. A non-null object must be a Workspace, or the cast throws.
        if(object != null){
            final Workspace workspaceInfo = (Workspace) object;
            tempWorkspaceID = workspaceInfo.getWorkspaceId();
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    Workspace workspace = new Workspace();
                    if(tempWorkspaceID != null) {
                        switch (position) {
                            case 2: {
                                ZFCMPreference.instance.clearLastAccessedFileID();
                                ZFCMPreference.instance.clearLastAccessedSubFolders();
                                startMainActivity(workspaceInfo);
                                break;
                            }
                            case 1: {
                                showSimpleLoader();
                                workspace.setIsPartof(true);
                                Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment getSelectedObject 1:" + tempWorkspaceID + ":" + workspace.getIsPartof(), getClass().getName(), 1);
                                DocsSdkApiFetch.joinOrLeaveWorkspace(workspace, tempWorkspaceID, JoinedWorkspaceFragment.this, Constants.TYPE_JOIN_WORKSPACE,connector);
                                swipeRefreshLayout.setRefreshing(true);
                                break;
                            }
                        }
                    }
                    tempWorkspaceID = null;

                }
            });
        }

    }

    @Override
    public void onSuccessAPIObjectList(List objectList, @Nullable Object value, String apiName, boolean isAvailable, int type) {
        if (objectList == null) {
            Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onSuccessAPIObjectList Null:" + type, getClass().getName(), 1);
            // Refreshing is reset and the list shown here, since returning skips the end of the method.
            swipeRefreshLayout.setRefreshing(false);
            showMainLayout();
            return;
        } else {
            switch (type) {
                case Constants.TYPE_WORKSPACE: {
                    List<Workspace> workspaces = objectList;
                    for(Workspace workspace : workspaces) {
                        Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onSuccessAPIObjectList TYPE_WORKSPACE:"+workspace.name, getClass().getName(), 1);
                    }

                    // Only TYPE_WORKSPACE results are kept: the raw list is written to the
                    // workspace table and the loader restarted, so the screen is redrawn through
                    // onLoadFinished rather than from the response. Other types are only logged.
                    WorkSpaceLoader.insertWorkspaceList(objectList);
                    dbLoaderManager();
                    break;
                }
                default: {
                    Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onSuccessAPIObjectList default:" + type, getClass().getName(), 1);
                    break;
                }
            }
        }
        // Reached for every non-null list, so the spinner also stops for types the switch ignores.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccessAPIObject(@Nullable  Object object, boolean isAvailable, int type) {
        // A null object only restores the list and stops the spinner. Otherwise the returned
        // isPartof is written to table_workspace_info for the matching workspace_id and the loader
        // is restarted before the type is examined, so the table reflects the change even when the
        // activity then finishes.
        if(object == null){
            showMainLayout();
            swipeRefreshLayout.setRefreshing(false);
        }else{
            Workspace workspace = (Workspace)object;
            Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onSuccessAPIObject:" + workspace.name +":"+ workspace.getIsPartof() +":"+workspace.getWorkspaceId(), getClass().getName(), 1);
            DataBaseManager.getInstance().updateQuery("table_workspace_info", "is_partof", workspace.getIsPartof(), "workspace_id", workspace.getWorkspaceId());
            dbLoaderManager();
            swipeRefreshLayout.setRefreshing(false);
            showMainLayout();
            switch (type) {
                // After a join, startMainActivity saves the joined workspace as preferred and
                // finishes the activity with it as the result.
                case Constants.TYPE_JOIN_WORKSPACE: {
                    Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onSuccessAPIObject TYPE_JOIN_WORKSPACE:" + workspace.name, getClass().getName(), 1);
                    ZFCMPreference.instance.clearLastAccessedFileID();
                    ZFCMPreference.instance.clearLastAccessedSubFolders();
                    showMainLayout();
                    startMainActivity(workspace);
                    break;
                }
                case Constants.TYPE_LEAVE_WORKSPACE: {
                    Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onSuccessAPIObject TYPE_LEAVE_WORKSPACE1:" + workspace.name, getClass().getName(), 1);
                    // When the folder just left is the preferred one, the first other cached
                    // folder still marked isPartof becomes preferred. mWorkSpaceList is the list from the
                    // last load. If no entry qualifies, nothing is saved and the activity stays
                    // open.
                    if (workspace.getWorkspaceId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredWorkSpaceID())) {
                        // Both comparisons use equalsIgnoreCase, so ids that differ only in case
                        // count as the same workspace. The left workspace is excluded by id
                        // because mWorkSpaceList can still mark it isPartof from the load before
                        // this response.
                        if (mWorkSpaceList != null) {
                            // Switch to the first workspace the user is still part of
                            for (Workspace wsListItem : mWorkSpaceList) {
                                if (wsListItem.getIsPartof() && !workspace.getWorkspaceId().equalsIgnoreCase(wsListItem.getWorkspaceId())) {
                                    Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onSuccessAPIObject TYPE_LEAVE_WORKSPACE2:" + workspace.name, getClass().getName(), 1);
                                    // Preferences are written here and then again with the same
                                    // values inside startMainActivity. break stops at the first
                                    // match: for a list [A left, B not part of, C part of], C is
                                    // chosen.
                                    ZDocsPreference.instance.saveWorkSpacePreference(wsListItem, wsListItem.getWorkspaceId(), wsListItem.name, wsListItem.isPublicWithinTeam, wsListItem.getRoleId(), wsListItem.getIsOrgTeamFolder());
                                    ZDocsPreference.instance.saveSelectedWorkSpacePreference(wsListItem);
                                    startMainActivity(wsListItem);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Ends the screen. With a workspace, the result intent carries workspace_id and both
     * preference writes happen before finishing; with null, an empty intent is still returned with
     * RESULT_OK.
     */
    private void startMainActivity(Workspace workspace){
        Intent intent = new Intent();
        if(workspace != null) {
            intent.putExtra("workspace_id", workspace.getWorkspaceId());
            ZDocsPreference.instance.saveWorkSpacePreference(workspace, workspace.getWorkspaceId(), workspace.name, workspace.isPublicWithinTeam, workspace.getRoleId(), workspace.getIsOrgTeamFolder());
            ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspace);
            Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onSuccessAPIObject MainActivity workspace Name:" +workspace.name + ":"+workspace.getWorkspaceId(), getClass().getName(), 1);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onSuccessAPIBoolean(boolean isAvailable, @Nullable Object object, String apiName, int type) {
        // Only restores the list view; the boolean result and the spinner state are not acted on
        // here.
        showMainLayout();
        Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onSuccessAPIBoolean:" +isAvailable + ":"+apiName, getClass().getName(), 1);
    }

    @Override
    public void onApiException(Throwable exception, int type) {
        // Stops the spinner and shows the list so the screen does not stay in a loading state,
        // then passes the exception on for token validation.
        Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onApiException:" + exception.toString(),getClass().getName(),1);
        swipeRefreshLayout.setRefreshing(false);
        showMainLayout();
        DocsSdkApiFetch.validatingOAuthToken(exception);
    }

    @Override
    public void onSDKException(Throwable exception, String message, int type) {
        Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onSDKException:" +type+":"+message,getClass().getName(),1);
        // swipeRefreshLayout is null-checked here, unlike in onApiException. message is
        // dereferenced, so it must not be null. Every message except the exact invalid-token text,
        // compared without regard to case, is shown as a long toast; that one text gets no toast.
        if(swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(false);
        }
        showMainLayout();
        DocsSdkApiFetch.validatingOAuthToken(exception);
        if(!message.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        Logger.INSTANCE.print("-----Check JoinedWorkspaceFragment onRxDisposable:" +disposable.isDisposed(),getClass().getName(),1);
        // Added to the same static composite that onLoadFinished uses, so API and loader
        // subscriptions are collected in one place.
        BaseActivity.compositeDisposable.add(disposable);
    }

    @Override
    public void onNetWorkStatus(boolean isAvailable) {

    }
}
