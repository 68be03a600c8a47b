/*
 * Runs file search for the search activity. It builds query criteria from the typed text and the
 * team, team-folder, file-type and date filters, sends them through the drive SDK connector, and
 * shows the results in a RecyclerView. The organization type from user preferences (2 for team
 * edition, 3 for enterprise edition) decides which filter buttons are visible, which choice lists
 * are loaded and which search call is made. Team and workspace choices come from content-provider
 * CursorLoaders, with private-space entries added at the front. Results and errors come back
 * through the IDocsApiResponseListener callbacks, keyed by request code. Tapping a folder fetches
 * its breadcrumbs and then finishes the activity with a result intent.
 */
package com.zoho.work.drive.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.SearchActivity;
import com.zoho.work.drive.adapters.NewSearchListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.BottomSheetUtils;
import com.zoho.work.drive.bottomsheets.FileOptionsBottomSheet;
import com.zoho.work.drive.bottomsheets.SearchFiltersFragment;
import com.zoho.work.drive.database.CursorWithBundleData;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.dialogs.SearchDialogFragment;
import com.zoho.work.drive.filters.EmojiExcludeFilter;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.ISearchClickListener;
import com.zoho.work.drive.interfaces.ISearchFilterListener;
import com.zoho.work.drive.interfaces.ISearchTeamSelectionListener;
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.model.BottomSheetModel;
import com.zoho.work.drive.model.PrivateSpaceModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.KeyBoardUtil;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.viewer.utils.ViewerUtil;

import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The type parameter T exists only for the two choice lists and the two selected-item fields.
 * These hold Team or Workspace objects mixed with PrivateSpaceModel entries, so every cast to T is
 * unchecked. The fragment also acts as the SearchView query listener, the loader callbacks for
 * both choice lists, the click listener for the filter buttons and the receiver of every API
 * response it starts.
 */
public class NewSearchFragment<T> extends BaseFragment implements IDocsApiResponseListener,
                                                               SearchView.OnQueryTextListener,
                                                               LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
                                                               ISearchFilterListener, ISearchClickListener,
                                                               IDocsListSelectionListener, IResourceTrashListener,IPermissionListener,
                                                               ISearchTeamSelectionListener {
    /**
     * Loader ids passed to restartLoader and matched again in onCreateLoader, onLoadFinished and
     * onPause. The two values must stay distinct, because LoaderManager keys loaders by id.
     */
    private final int workspaceListLoader = 1;
    private final int teamListLoader = 2;
    /**
     * Latest query text. It is overwritten on every keystroke and on submit, and every filter
     * change re-runs the search with it. While it is null or empty, doSearchFiltering returns
     * before doing anything, so filters picked before typing are only stored.
     */
    private String searchQueryString;
    private SearchView mSearchView;
    private SearchActivity mActivity;
    /**
     * Created once in initRecyclerView and kept in the field. When the view is rebuilt, the
     * existing adapter and the results it holds are attached to the new RecyclerView.
     */
    public NewSearchListAdapter mSearchRecordsAdapter;
    private RecyclerView mSearchRecyclerView;
    private Toolbar mSearchToolbar;
    private HeaderTextView fileTxt, teamTxt, workspaceTxt, timeTxt, emptyTxt;
    /**
     * Label arrays for the file-type and date choosers, loaded from resources. Index 0 of each is
     * treated as "no filter": picking it sets the stored selection back to null.
     */
    private String[] fileFilterByArray, dateFilterArray;
    /**
     * Raw items chosen in SearchDialogFragment: a Team, a Workspace or a PrivateSpaceModel. They
     * are handed back to that dialog as "custom_object" so it can mark the current choice.
     */
    private T mTeamSelectedItem = null, mWorkspaceSelectedItem = null;
    /**
     * Typed selections used to build the query and to pick the workspace loader's rows. Null means
     * no team or team-folder filter.
     */
    private Team selectedTeam = null;
    private Workspace selectedWorkspace = null;
    private RelativeLayout noSearchLoader, simpleLoader;
    /**
     * Subscription of the running workspace API fetch. It is disposed before a new fetch starts,
     * so only the most recently chosen team delivers its workspaces.
     */
    private Disposable mDisposable;
    /**
     * Main-thread handler that debounces typing. mRunnableTimer is the single pending delayed
     * search, and it is cancelled whenever a newer one is posted or the view is destroyed.
     */
    private Handler mHandlerTimer = new Handler(Looper.getMainLooper());
    private Runnable mRunnableTimer = null;
    private int editionType;
    /**
     * These hold the display labels shown in the filter bar, not API values. getFileFilterApiKey
     * and getDateFilterApiKey turn them into query keys each time a search runs.
     */
    private String selectedFileFilter = null, selectedDateFilter = null;
    private View teamBtn, teamFolderBtn, searchListContainer, filterView;
    private MenuItem searchFilterMenu, searchDoneMenu;
    /**
     * One position shared by the team dialog and the team-folder dialog, whichever was used last.
     * The edition value is read once in onViewCreated and then drives every edition switch in this
     * class.
     */
    private int mTeamSelectedItemPosition = 0, currentUserEditionInt;
    /**
     * Both lists stay null until their loader finishes. This is why the button handlers check them
     * before opening a chooser. Each load replaces the list and then inserts extra leading
     * entries.
     */
    private List<T> mWorkSpaceList, mTeamList;
    /**
     * Team id read from the breadcrumbs of the last tapped folder. It is compared with the
     * preferred team to decide whether opening the folder needs a team switch.
     */
    private String searchedFileTeamId = null;
    /**
     * Filled lazily by getPrivateSpaceObject after the first database lookup that finds a row.
     */
    private PrivateSpace privateSpaceObject = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starts the analytics screen timing. The matching end call is in onDestroyView.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        // Without this, onCreateOptionsMenu is never called and the SearchView that drives every
        // search is never created.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.search_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending debounced search so it cannot run after the view is gone. That
        // search would touch the loader and list views.
        if (mRunnableTimer != null) {
            mHandlerTimer.removeCallbacks(mRunnableTimer);
        }
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a SearchActivity. It supplies the support action bar and receives the
        // result set when a folder is opened or the screen is cancelled.
        mActivity = (SearchActivity) getActivity();
        // The toolbar has to become the support action bar before the options menu is built, so
        // the search menu item lands on this toolbar.
        initToolBar(view);
        if (getArguments() != null) {
            if (getArguments().containsKey("edition_type")) {
                //getting the edition type to differentiate the filter list
                editionType = getArguments().getInt("edition_type");
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onViewCreated Bundle:" + getArguments());
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onViewCreated editionType:" + editionType);
            }
        }
        // The workspace list is loaded for every edition. With no team chosen yet, onCreateLoader
        // limits rows to the preferred team id. Enterprise edition also starts the team loader
        // further down.
        loadDataFromDB(workspaceListLoader);
        // Called here to fill the private-space cache early. The loader callbacks then read the
        // cached object instead of querying the table again.
        getPrivateSpaceObject();
        fileFilterByArray = getResources().getStringArray(R.array.search_filter_by_array);
        dateFilterArray = getResources().getStringArray(R.array.search_date_filter_array);
        teamTxt = (HeaderTextView) view.findViewById(R.id.team_txt);
        workspaceTxt = (HeaderTextView) view.findViewById(R.id.workspace_txt);
        fileTxt = (HeaderTextView) view.findViewById(R.id.files_txt);
        timeTxt = (HeaderTextView) view.findViewById(R.id.time_txt);
        teamBtn = view.findViewById(R.id.team_btn);
        teamFolderBtn = view.findViewById(R.id.workspace_btn);
        teamBtn.setOnClickListener(this);
        teamFolderBtn.setOnClickListener(this);
        view.findViewById(R.id.files_btn).setOnClickListener(this);
        view.findViewById(R.id.time_btn).setOnClickListener(this);
        filterView = view.findViewById(R.id.filter_container);
        filterView.setVisibility(View.GONE);
        // Team edition (2) shows only the team-folder button. Enterprise edition (3) shows only
        // the team button and loads the team list; its team-folder button appears later, once a
        // team is picked. Any other value leaves both buttons as the layout declares them.
        currentUserEditionInt = ZDocsUserPreference.instance.getOrganizationType();
        switch (currentUserEditionInt) {
            case 2://Team Edition
                teamBtn.setVisibility(View.GONE);
                teamFolderBtn.setVisibility(View.VISIBLE);
                break;
            case 3://Enterprise Edition
                teamBtn.setVisibility(View.VISIBLE);
                teamFolderBtn.setVisibility(View.GONE);
                loadDataFromDB(teamListLoader);
                break;
        }
        searchListContainer = view.findViewById(R.id.search_result_container);
        simpleLoader = (RelativeLayout) view.findViewById(R.id.loader_animation_view);
        noSearchLoader = (RelativeLayout) view.findViewById(R.id.lottie_no_search_view);
        emptyTxt = (HeaderTextView) view.findViewById(R.id.search_empty_txt);
        initRecyclerView(view);
    }

    /**
     * Sets up a vertical list. The adapter is only built when the field is still null; on later
     * view creations the same adapter is reattached.
     */
    private void initRecyclerView(View view) {
        mSearchRecyclerView = view.findViewById(R.id.search_recycler_view);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSearchRecyclerView.setLayoutManager(mLinearLayoutManager);
        if (mSearchRecordsAdapter == null) {
            mSearchRecordsAdapter = new NewSearchListAdapter(getActivity(), new ArrayList<>());
            // Registers the fragment for the adapter's callbacks: onSearchFileClicked for taps and
            // onMoreButtonClick for the options button, among others.
            mSearchRecordsAdapter.setNavigationListener(this);
            mSearchRecordsAdapter.setSearchClickedListener(this);
            mSearchRecordsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                }
            });
        }
        mSearchRecyclerView.setAdapter(mSearchRecordsAdapter);
    }

    /**
     * Routes each filter button to a chooser. File types and time use the plain single-choice
     * dialog built from the resource arrays. The team button opens SearchDialogFragment with its
     * private-space entries. The team-folder button opens SearchDialogFragment in team edition and
     * the plain dialog in enterprise edition.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.files_btn:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onClick files_btn------");
                showDialog("File Types", fileFilterByArray);
                break;
            case R.id.team_btn:
                // mTeamList stays null until teamListLoader delivers, so a tap before then does
                // nothing.
                if (mTeamList != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onClick team_btn------");
                    String[] nameArray = new String[mTeamList.size()];
                    for (int s = 0; s < mTeamList.size(); s++) {
                        Object object = mTeamList.get(s);
                        if (object instanceof Team) {
                            nameArray[s] = ((Team) mTeamList.get(s)).name;
                        } else if (object instanceof PrivateSpaceModel) {
                            nameArray[s] = ((PrivateSpaceModel) mTeamList.get(s)).getPrivateSpaceName();
                        }
                    }
                    showDialogFragmentWithPrivateSpace(getResources().getString(R.string.search_filter_team));
                }
                break;
            case R.id.workspace_btn:
                if (mWorkSpaceList != null) {
                    switch (currentUserEditionInt) {
                        case 2://Team Edition
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onClick workspace_btn TEAM_EDITION------");
                            showDialogFragmentWithPrivateSpace(getResources().getString(R.string.team_folder));
                            break;
                        case 3://Enterprise Edition
                            // Builds one label per list entry, at the same index. The index the
                            // plain dialog reports as "which" then points straight back into
                            // mWorkSpaceList.
                            int size = mWorkSpaceList.size();
                            String[] workSpaceArray = new String[size];
                            for (int s = 0; s < mWorkSpaceList.size(); s++) {
                                Object object = mWorkSpaceList.get(s);
                                if (object instanceof Workspace) {
                                    workSpaceArray[s] = ((Workspace) mWorkSpaceList.get(s)).name;
                                } else if (object instanceof PrivateSpaceModel) {
                                    workSpaceArray[s] = ((PrivateSpaceModel) mWorkSpaceList.get(s)).getPrivateSpaceName();
                                }
                            }
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onClick workspace_btn ENTERPRISE_EDITION:" + size);
                            showDialog(getResources().getString(R.string.team_folder), workSpaceArray);
                            break;
                        default:
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering default:" + currentUserEditionInt);
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onClick workspace_btn NULL:" + currentUserEditionInt);
                }
                break;
            case R.id.time_btn:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onClick time_btn------");
                // The title literals "File Types" and "Time" are what showDialog compares to pick
                // its branch, so the two sides must stay identical.
                showDialog("Time", dateFilterArray);
                break;
        }
    }

    /**
     * Puts the list and the current selection into the dialog's arguments: the workspace list in
     * team edition, the team list in enterprise edition. The lists and items are cast to
     * Serializable, so at runtime they must be serializable instances. The chosen entry comes back
     * through onSearchItemSelected, because the fragment is registered as the dialog's listener.
     */
    public void showDialogFragmentWithPrivateSpace(String string) {
        SearchDialogFragment searchDialogFragment = new SearchDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", string);
        switch (currentUserEditionInt) {
            case 2://Team Edition
                bundle.putSerializable("docs_file_list", (Serializable) mWorkSpaceList);
                bundle.putSerializable("custom_object", (Serializable) mWorkspaceSelectedItem);
                break;
            case 3://Enterprise Edition
                bundle.putSerializable("docs_file_list", (Serializable) mTeamList);
                bundle.putSerializable("custom_object", (Serializable) mTeamSelectedItem);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering default:" + currentUserEditionInt);
        }
        // The same position is sent whichever list is shown, and onSearchItemSelected overwrites
        // it after each pick.
        bundle.putInt("selected_position", mTeamSelectedItemPosition);

        searchDialogFragment.setArguments(bundle);
        searchDialogFragment.setSearchItemSelectionListener(this);
        searchDialogFragment.show(getActivity().getSupportFragmentManager(), getString(R.string.search));
    }

    /**
     * The title chooses which filter the dialog edits, both for the pre-checked row and for
     * applying the pick. Pre-checking compares labels case-insensitively with the stored selection
     * and falls back to row 0. For example, if selectedFileFilter equals the label at index 2, row
     * 2 starts checked; with no file filter, row 0 does.
     */
    public void showDialog(final String title, String[] nameArray) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        int selectedPosition = 0;
        if (title.equalsIgnoreCase(getResources().getString(R.string.search_filter_team))) {
            if (selectedTeam != null) {
                for (Object object : mTeamList) {
                    Team team = (Team) object;
                    if (team.name.equalsIgnoreCase(selectedTeam.name)) {
                        selectedPosition = mTeamList.indexOf(object);
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment showDialog selected Team:" + selectedPosition + ":" + team.name);
                        break;
                    }
                }
            }
        } else if (title.equalsIgnoreCase(getResources().getString(R.string.team_folder))) {
            if (selectedWorkspace != null) {
                for (Object object : mWorkSpaceList) {
                    Workspace workspace = (Workspace) object;
                    if (workspace.name.equalsIgnoreCase(selectedWorkspace.name)) {
                        selectedPosition = mWorkSpaceList.indexOf(object);
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment showDialog selected Workspace:" + selectedPosition + ":" + workspace.name);
                        break;
                    }
                }
            }
        } else if (title.equalsIgnoreCase("File Types")) {
            for (int i = 0; i < fileFilterByArray.length; i++) {
                if (fileFilterByArray[i].equalsIgnoreCase(selectedFileFilter)) {
                    selectedPosition = i;
                    break;
                }
            }
        } else if (title.equalsIgnoreCase("Time")) {
            for (int i = 0; i < dateFilterArray.length; i++) {
                if (dateFilterArray[i].equalsIgnoreCase(selectedDateFilter)) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        // Applying a pick stores the chosen object or label and shows it in the filter bar. Row 0
        // then resets the stored value to null, so the bar shows the row-0 label while the query
        // carries no filter for it.
        builder.setSingleChoiceItems(nameArray, selectedPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (title.equalsIgnoreCase(getResources().getString(R.string.search_filter_team))) {
                    teamFolderBtn.setVisibility(View.VISIBLE);
                    selectedTeam = (Team) mTeamList.get(which);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment showDialog Newly selected Team:" + which + ":" + selectedTeam.name);
                    teamTxt.setText(selectedTeam.name);
                    // The label is set before the reset, so the bar keeps the row-0 text.
                    if (which == 0) {
                        selectedTeam = null;
                    }
                    // A new team changes the workspace loader's parent_id filter, so the list is
                    // re-queried from the database. loadWorkspaceAPI fills the database from the
                    // network if this team's workspaces were never fetched, and returns at once
                    // for a null team.
                    loadDataFromDB(workspaceListLoader);
                    loadWorkspaceAPI(selectedTeam);
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.team_folder))) {
                    selectedWorkspace = (Workspace) mWorkSpaceList.get(which);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment showDialog Newly selected Workspace:" + which + ":" + selectedWorkspace.name);
                    if (which == 0) {
                        selectedWorkspace = null;
                    }
                    switch (currentUserEditionInt) {
                        case 2://Team Edition
                            workspaceTxt.setText(getShortenName(selectedWorkspace.name));
                            break;
                        case 3://Enterprise Edition
                            if (which == 0) {
                                workspaceTxt.setText(getResources().getString(R.string.team_folders));
                            } else {
                                workspaceTxt.setText(getShortenName(selectedWorkspace.name));
                            }
                            break;
                    }
                } else if (title.equalsIgnoreCase("File Types")) {
                    selectedFileFilter = fileFilterByArray[which];
                    fileTxt.setText(selectedFileFilter);
                    if (which == 0) {
                        selectedFileFilter = null;
                    }
                } else if (title.equalsIgnoreCase("Time")) {
                    selectedDateFilter = dateFilterArray[which];
                    timeTxt.setText(selectedDateFilter);
                    if (which == 0) {
                        selectedDateFilter = null;
                    }
                }
                // Every pick re-runs the full search with request type 1, converting each stored
                // label or object into its query value.
                doSearchFiltering(1, searchQueryString, getTeamFilterApiKey(selectedTeam), getWorkspaceFilterApiKey(selectedWorkspace), getFileFilterApiKey(selectedFileFilter), getDateFilterApiKey(selectedDateFilter), null);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Caps labels at 15 characters plus an ellipsis. For example, "Quarterly Reports 2" (19
     * characters) becomes "Quarterly Repor...". A null name gives an empty string.
     */
    private String getShortenName(String teamName) {
        if (teamName == null) {
            return "";
        } else {
            return (teamName.length() > 15 ? teamName.substring(0, 15) + "..." : teamName);
        }
    }

    /**
     * The network is only used when APIFetchLoader has no record for this team under code 999335.
     * After a successful fetch the record is written, the workspaces are inserted into the
     * database, and the workspace loader is restarted, so the chooser always reads from the
     * database rather than from the response.
     */
    private void loadWorkspaceAPI(final Team selectedTeamObject) {
        if (selectedTeamObject == null) {
            return;
        }
        boolean isWorkspaceListingIDExists = APIFetchLoader.isPagingIDExists(selectedTeamObject.getId(), selectedTeamObject.getId(), 999335);
        PrintLogUtils.getInstance().printLog(1, "", "-----Check NewSearchFragment loadWorkspaceAPI isWorkspaceListingIDExists:" + isWorkspaceListingIDExists);
        if (!isWorkspaceListingIDExists) {
            // Dropping the previous subscription stops an earlier team's slower response from
            // arriving after this one.
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            ZohoDocsApplication.getInstance().getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                    // The connector's findAll runs on the io scheduler, and the result is
                    // delivered on the main thread, where the loader restart must happen.
                    mDisposable = Single.just(selectedTeamObject)
                            .flatMap(new Function<Team, SingleSource<List<Workspace>>>() {
                                @Override
                                public SingleSource<List<Workspace>> apply(final Team team) throws Exception {
                                    return Single.just((List<Workspace>) connector.getStore(team).findAll("workspaces").response);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<Workspace>>() {
                                @Override
                                public void accept(final List<Workspace> workspaceList) throws Exception {
                                    PrintLogUtils.getInstance().printLog(1, "", "-----Check NewSearchFragment loadWorkspaceAPI Size:" + workspaceList.size());
                                    // Writing the fetch marker means later selections of the same
                                    // team skip the network and rely on the stored rows.
                                    APIFetchLoader.insertApiFetchID(selectedTeamObject.getId(), selectedTeamObject.getId(), 999335);
                                    WorkSpaceLoader.insertWorkspaceListCallBack(workspaceList)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new CompletableObserver() {
                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                    // The insert subscription goes into the
                                                    // activity-wide composite disposable, so it is
                                                    // disposed with the other activity work.
                                                    BaseActivity.compositeDisposable.add(d);
                                                }

                                                @Override
                                                public void onComplete() {
                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment loadWorkspaceAPI onComplete:" + workspaceList.size());
                                                    // The restart has to come after the insert
                                                    // completes. Otherwise the cursor would not yet
                                                    // contain the new workspaces.
                                                    loadDataFromDB(workspaceListLoader);
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment loadWorkspaceAPI onError:" + e.toString());
                                                }
                                            });
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    PrintLogUtils.getInstance().printLog(1, "", "-----Check NewSearchFragment loadWorkspaceAPI accept:" + throwable.getLocalizedMessage());
                                    // Fetch errors go through the normal error path with code
                                    // 999335, which hides the filter menu and picks the list or
                                    // empty state.
                                    onApiException(throwable, 999335);
                                }
                            });
                }
            });
        }
    }

    /**
     * restartLoader, not initLoader, is used so each call builds a fresh query from the current
     * selectedTeam. Ids other than the two known loaders are ignored.
     */
    private void loadDataFromDB(int loaderID) {
        switch (loaderID) {
            case workspaceListLoader:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment loadDataFromDB workspaceListLoader------");
                getLoaderManager().restartLoader(workspaceListLoader, null, this);
                break;
            case teamListLoader:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment loadDataFromDB teamListLoader------");
                getLoaderManager().restartLoader(teamListLoader, null, this);
                break;
        }
    }

    /**
     * Clearing the title leaves the toolbar to the back arrow and the SearchView.
     */
    private void initToolBar(View view) {
        mSearchToolbar = (Toolbar) view.findViewById(R.id.search_toolbar);
        mSearchToolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
        mActivity.setSupportActionBar(mSearchToolbar);
        mActivity.getSupportActionBar().setTitle(null);
    }

    /**
     * The search item is expanded as soon as the menu is built. Collapsing it counts as leaving
     * the screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        MenuItem searchMenu = menu.findItem(R.id.action_search);
        searchMenu.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onCreateOptionsMenu onMenuItemActionExpand onMenuItemActionExpand------");
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onCreateOptionsMenu onMenuItemActionExpand onMenuItemActionCollapse------");
                // Collapsing the search action view backs out of the activity instead of leaving
                // an empty toolbar.
                getActivity().onBackPressed();
                return true;
            }
        });
        mSearchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
        // The SearchView gets 16dp of negative padding on the left and right.
        int padding = DisplayUtils.dpToPx(16);
        mSearchView.setPadding(-padding, 0, -padding, 0);
        mSearchView.setOnQueryTextListener(this);
        // The clear button hides the filter bar and moves the result container back to a 72dp top
        // margin (it is 112dp while the bar shows). It then empties the query without submitting
        // and hides the empty state. Clearing the text also fires onQueryTextChange with "", whose
        // delayed run is skipped because the text is under 3 characters.
        mSearchView.findViewById(R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onCreateOptionsMenu onMenuItemActionExpand onClick Clear------");
                filterView.setVisibility(View.GONE);
                CoordinatorLayout.LayoutParams containerLP = (CoordinatorLayout.LayoutParams) searchListContainer.getLayoutParams();
                containerLP.setMargins(0, DisplayUtils.dpToPixel(getContext(), 72), 0, 0);
                searchListContainer.setLayoutParams(containerLP);
                mSearchView.setQuery("", false);
                mSearchView.clearFocus();
                if (noSearchLoader != null) {
                    noSearchLoader.setVisibility(View.GONE);
                }
            }
        });
        // SearchView keeps a single query listener. The setOnQueryTextListener(this) call just
        // below replaces this anonymous one, so the fragment's own onQueryTextSubmit and
        // onQueryTextChange handle all text from then on.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mSearchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onQueryTextChange------");
                if (TextUtils.isEmpty(newText)) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onQueryTextChange Empty------");
                }
                return false;
            }
        });
        mSearchView.setOnQueryTextListener(this);
        // Opens the text field instead of the collapsed icon, and expands the menu item so the
        // field is ready at once.
        mSearchView.setIconified(false);
        mSearchView.setFocusable(true);
        searchMenu.expandActionView();

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Submitting stores the query and runs the full search with request type 2 and all four
     * filters. It then shows the filter bar and pushes the results down to 72 + 40 = 112dp so the
     * bar does not cover them. Returning false lets the SearchView perform its default submit
     * action as well.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onQueryTextSubmit:" + query);
        searchQueryString = query;
        doSearchFiltering(2, searchQueryString, getTeamFilterApiKey(selectedTeam), getWorkspaceFilterApiKey(selectedWorkspace), getFileFilterApiKey(selectedFileFilter), getDateFilterApiKey(selectedDateFilter), null);

        filterView.setVisibility(View.VISIBLE);
        CoordinatorLayout.LayoutParams containerLP = (CoordinatorLayout.LayoutParams) searchListContainer.getLayoutParams();
        containerLP.setMargins(0, DisplayUtils.dpToPixel(getContext(), 72 + 40), 0, 0);
        searchListContainer.setLayoutParams(containerLP);
        return false;
    }

    /**
     * Debounces typing. Each change cancels the pending runnable and posts a new one 1000 ms
     * later. The runnable reads the field when it runs, so it always uses the latest text. For
     * example, typing "rep" and then "o" within a second gives a single search for "repo", one
     * second after the "o". Only text of 3 or more characters is searched, and only the team
     * filter is applied; workspace, type and date are passed as null.
     */
    @Override
    public boolean onQueryTextChange(final String newText) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onQueryTextChange:" + newText);
        searchQueryString = newText;
        if (mRunnableTimer != null) {
            mHandlerTimer.removeCallbacks(mRunnableTimer);
        }
        mRunnableTimer = new Runnable() {
            @Override
            public void run() {
                if (searchQueryString.length() >= 3) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onQueryTextChange Runnable:" + searchQueryString.length() + ":" + searchQueryString);
                    doSearchFiltering(3, searchQueryString, getTeamFilterApiKey(selectedTeam), null, null, null, null);
                }
            }
        };
        mHandlerTimer.postDelayed(mRunnableTimer, 1000);
        return false;
    }

    /**
     * Builds QueryCriteria from the text and two parallel lists, where filterType[i] pairs with
     * filterValue[i]. Entries are added in this order: teamId (enterprise only), the private-space
     * scope with the user's ZUID, teamFolder, type, date. For example, enterprise with a team
     * chosen and file key "documents" gives types [teamId, type] and values [that team's id,
     * documents]. searchRequest is only logged. The response arrives in onSuccessAPIObjectList.
     */
    private void doSearchFiltering(int searchRequest, String searchString, Team selectedTeam, Workspace selectedWorkspace, String selectedFileFilter, String selectedDateFilter, String privateSpaceString) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering searchString:" + searchRequest + ":" + searchString);
        // An empty query returns before the loader is shown, so the current list or empty state
        // stays as it is.
        if (TextUtils.isEmpty(searchString)) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering searchString NULL or EMPTY------");
            return;
        }
        final QueryCriteria criteria = new QueryCriteria();
        criteria.setSearchType(searchString);
        List<String> filterType = new ArrayList<>();
        List<String> filterValue = new ArrayList<>();
        switch (currentUserEditionInt) {
            case 3://Enterprise Edition
                if (selectedTeam != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering Team:" + selectedTeam.name);
                    filterType.add("teamId");
                    filterValue.add(selectedTeam.getId());
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering Team NULL:" + currentUserEditionInt);
                }
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering default:" + currentUserEditionInt);
        }
        // The scope key ("user" or "sharedResources", passed from onSearchItemSelected) is used as
        // the filter type, and its value is the current user's ZUID.
        if (privateSpaceString != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering privateSpaceString:" + privateSpaceString + ":" + ZDocsUserPreference.instance.getUserZUID());
            filterType.add(privateSpaceString);
            filterValue.add(ZDocsUserPreference.instance.getUserZUID());
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering privateSpaceString NULL-----");
        }
        if (selectedWorkspace != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering Workspace:" + selectedWorkspace.name + "Workspace Id---- " + selectedWorkspace.getWorkspaceId());
            filterType.add("teamFolder");
            filterValue.add(selectedWorkspace.getWorkspaceId());
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering Workspace NULL-----");
        }
        if (selectedFileFilter != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering fileFilter:" + selectedFileFilter);
            filterType.add("type");
            filterValue.add(selectedFileFilter);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering fileFilter NULL-----");
        }
        if (selectedDateFilter != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering dateFilter:" + selectedDateFilter);
            filterType.add("date");
            filterValue.add(selectedDateFilter);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering dateFilter NULL-----");
        }
        for (String filterString : filterType) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering filterType:" + filterString);
        }
        for (String filterString : filterValue) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment doSearchFiltering filterValue:" + filterString);
        }
        criteria.setFilterType(filterType);
        criteria.setFilterValue(filterValue);
        // The loader replaces the list and the empty state before the request. The success or
        // error callback then picks the final state.
        showSimpleLoader();
        // Team edition searches inside the preferred team from TeamLoader under code 73.
        // Enterprise edition searches the whole enterprise by its id under code 999334.
        switch (currentUserEditionInt) {
            case 2://Team Edition
                final Team teamObject = TeamLoader.getPreferredTeam();
                if (teamObject == null) {
                    return;
                }
                ZohoDocsApplication.getInstance().getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        DocsSdkApiFetch.getSearchedFilesList(teamObject, criteria, NewSearchFragment.this, 73, connector);
                    }
                });
                break;
            case 3://Enterprise Edition
                ZohoDocsApplication.getInstance().getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        DocsSdkApiFetch.getAllSearchedFilesList(ZDocsUserPreference.instance.getEnterpriseID(), criteria, NewSearchFragment.this, 999334, connector);
                    }
                });
                break;
        }
    }

    /**
     * Unlike showSimpleLoader, this leaves the result list visible. It is used while a tapped
     * folder's breadcrumbs load, so the results stay on screen under the loader.
     */
    private void showSimpleLoadingView() {
        if (simpleLoader != null) {
            simpleLoader.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The loader, the empty state and the list are three exclusive states, and each helper makes
     * exactly one of them visible. The null checks let these helpers run even before onViewCreated
     * has bound the views.
     */
    private void showSimpleLoader() {
        if (simpleLoader != null) {
            simpleLoader.setVisibility(View.VISIBLE);
        }
        if (mSearchRecyclerView != null) {
            mSearchRecyclerView.setVisibility(View.GONE);
        }
        if (noSearchLoader != null) {
            noSearchLoader.setVisibility(View.GONE);
        }
    }

    private void showNoSearchLoader() {
        if (simpleLoader != null) {
            simpleLoader.setVisibility(View.GONE);
        }
        if (mSearchRecyclerView != null) {
            mSearchRecyclerView.setVisibility(View.GONE);
        }
        if (noSearchLoader != null) {
            noSearchLoader.setVisibility(View.VISIBLE);
        }
    }

    private void showRecyclerView() {
        if (simpleLoader != null) {
            simpleLoader.setVisibility(View.GONE);
        }
        if (mSearchRecyclerView != null) {
            mSearchRecyclerView.setVisibility(View.VISIBLE);
        }
        if (noSearchLoader != null) {
            noSearchLoader.setVisibility(View.GONE);
        }
    }

    /**
     * A workspace whose name matches the "all" filter label means no team-folder filter, so null
     * is returned for it. Null stays null, and any other workspace is passed through as the
     * filter.
     */
    private Workspace getWorkspaceFilterApiKey(Workspace selectedWorkspace) {
        if (selectedWorkspace == null) {
            return null;
        } else {
            if (selectedWorkspace.name.equalsIgnoreCase(getString(R.string.filter_all))) {
                return null;
            } else {
                return selectedWorkspace;
            }
        }
    }

    /**
     * Same rule for teams: null or a team named like the "all" label gives no teamId filter.
     */
    private Team getTeamFilterApiKey(Team selectedTeam) {
        if (selectedTeam == null) {
            return null;
        } else {
            if (selectedTeam.name.equalsIgnoreCase(getString(R.string.filter_all))) {
                return null;
            } else {
                return selectedTeam;
            }
        }
    }

    /**
     * Maps the shown label to the query's type value by comparing it with the localized resource
     * strings. For example, a label equal to R.string.filter_spreadsheet gives "spreadsheets".
     * Null, empty, the "all file types" label or any unmatched label gives null, and
     * doSearchFiltering then adds no type filter.
     */
    private String getFileFilterApiKey(String selectedFileFilter) {
        if (selectedFileFilter == null) {
            return null;
        } else if (selectedFileFilter.isEmpty()) {
            return null;
        } else if (selectedFileFilter.equalsIgnoreCase(getString(R.string.filter_all_file_types))) {
            return null;
        } else if (selectedFileFilter.equalsIgnoreCase(getString(R.string.filter_folders))) {
            return "folder";
        } else if (selectedFileFilter.equalsIgnoreCase(getString(R.string.filter_documents))) {
            return "documents";
        } else if (selectedFileFilter.equalsIgnoreCase(getString(R.string.filter_spreadsheet))) {
            return "spreadsheets";
        } else if (selectedFileFilter.equalsIgnoreCase(getString(R.string.filter_presentation))) {
            return "presentations";
        }
        if (selectedFileFilter.equalsIgnoreCase(getString(R.string.filter_pdf))) {
            return "pdf";
        }
        if (selectedFileFilter.equalsIgnoreCase(getString(R.string.filter_images))) {
            return "images";
        }
        if (selectedFileFilter.equalsIgnoreCase(getString(R.string.filter_audio))) {
            return "audio";
        }
        if (selectedFileFilter.equalsIgnoreCase(getString(R.string.filter_videos))) {
            return "video";
        }
        return null;
    }

    /**
     * Maps the date label to the query value the same way. For example, the label equal to
     * R.string.date_filter_last_7_days gives "last_week". Null, empty, "all" or unknown labels
     * give null, meaning no date filter.
     */
    private String getDateFilterApiKey(String selectedDateFilter) {
        if (selectedDateFilter == null) {
            return null;
        } else if (selectedDateFilter.isEmpty()) {
            return null;
        } else if (selectedDateFilter.equalsIgnoreCase(getString(R.string.filter_all))) {
            return null;
        } else if (selectedDateFilter.equalsIgnoreCase(getString(R.string.date_filter_today))) {
            return "today";
        } else if (selectedDateFilter.equalsIgnoreCase(getString(R.string.date_filter_yesterday))) {
            return "yesterday";
        } else if (selectedDateFilter.equalsIgnoreCase(getString(R.string.date_filter_last_7_days))) {
            return "last_week";
        } else if (selectedDateFilter.equalsIgnoreCase(getString(R.string.date_filter_last_month))) {
            return "last_month";
        } else {
            return null;
        }
    }

    /**
     * Home sets RESULT_CANCELED before backing out, so the caller gets a cancel result rather than
     * no result. The filter item opens SearchFiltersFragment with the current workspace, type,
     * date and workspace list, and its choice returns through onSearchFilterClick.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onOptionsItemSelected home------");
                Intent returnIntent = new Intent();
                mActivity.setResult(Activity.RESULT_CANCELED, returnIntent);
                getActivity().onBackPressed();
                break;
            case R.id.action_search:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onOptionsItemSelected search_view------");
                break;
            case R.id.search_done:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onOptionsItemSelected search_done------");
                break;
            case R.id.search_filter:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onOptionsItemSelected search_filter------");
                SearchFiltersFragment mSearchFiltersFragment = new SearchFiltersFragment();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("bundle_workspace", selectedWorkspace);
                mBundle.putSerializable("bundle_file_type_filter", selectedFileFilter);
                mBundle.putSerializable("bundle_date_filter", selectedDateFilter);
                mBundle.putSerializable("bundle_workspace_list", (Serializable) mWorkSpaceList);
                mSearchFiltersFragment.setArguments(mBundle);
                mSearchFiltersFragment.show(getFragmentManager(), mSearchFiltersFragment.getTag());
                mSearchFiltersFragment.setSearchFilterListener(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNetWorkStatus(boolean isConnected) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onNetWorkStatus:" + isConnected);
    }

    /**
     * Dispatches on request code. 73 and 999334 are the two search requests and are handled the
     * same way: replace the adapter's data, show the filter menu only when results exist, and show
     * the list or the empty state. 44 is the breadcrumb fetch started by a folder tap, and it ends
     * the screen with a result.
     */
    @Override
    public void onSuccessAPIObjectList(List breadCrumbsList, Object object, String resourceID, boolean isFinished, int apiRequestType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSuccessAPIObjectList:" + breadCrumbsList.size() + ":" + isFinished + ":" + apiRequestType);

        switch (apiRequestType) {
            case 73://team edition search
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSuccessAPIObjectList File Size:" + breadCrumbsList.size());
                if (mSearchRecordsAdapter != null) {
                    mSearchRecordsAdapter.setSearchListValue(breadCrumbsList);
                    if (searchFilterMenu != null) {
                        if (!breadCrumbsList.isEmpty()){
                            searchFilterMenu.setVisible(true);
                        } else {
                            searchFilterMenu.setVisible(false);
                        }
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSuccessAPIObjectList NULL------");
                }
                if (breadCrumbsList != null && breadCrumbsList.size() > 0) {
                    showRecyclerView();
                } else {
                    showNoSearchLoader();
                }
                break;
            case 999334://enterprise edition search
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSuccessAPIObjectList File Size:" + breadCrumbsList.size());
                if (mSearchRecordsAdapter != null) {
                    mSearchRecordsAdapter.setSearchListValue(breadCrumbsList);
                    if (searchFilterMenu != null) {
                        if (!breadCrumbsList.isEmpty()){
                            searchFilterMenu.setVisible(true);
                        } else {
                            searchFilterMenu.setVisible(false);
                        }
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSuccessAPIObjectList NULL------");
                }
                if (breadCrumbsList != null && breadCrumbsList.size() > 0) {
                    showRecyclerView();
                } else {
                    showNoSearchLoader();
                }
                break;
            case 44://folder bread crumbs
                // For code 44, object is the Files passed to getFileBreadCrumbsList in
                // onSearchFileClicked.
                Files filesObject = (Files)object;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS:" + breadCrumbsList.size());
                parseBreadCrumbs(breadCrumbsList);
                List<ParentId> breadCrumbsParentIDList = null;
                // Scans the parent chains for the first entry whose type is "team" and stores its
                // id. Null entries and entries of type enterprise, workspace or privatespace are
                // skipped. The break only ends the inner loop, so a later BreadCrumbs in the list
                // can overwrite the stored id.
                for (Object breadCrumbs : breadCrumbsList) {
                    for (ParentId breadCrumbsParentID : ((BreadCrumbs) breadCrumbs).getParentId()) {
                        if (breadCrumbsParentID == null) {
                            PrintLogUtils.getInstance().printLog(1, "", "-----Check NewSearchFragment onSuccessAPIObjectList breadCrumbsParentID NULL-----");
                            continue;
                        }
                        if (breadCrumbsParentID.getResType() == null) {
                            PrintLogUtils.getInstance().printLog(1, "", "-----Check NewSearchFragment onSuccessAPIObjectList breadCrumbsParentID ResType NULL-----");
                            continue;
                        }
                        if (breadCrumbsParentID.getResType().equalsIgnoreCase("enterprise")) {
                            PrintLogUtils.getInstance().printLog(1, "", "-----Check NewSearchFragment onSuccessAPIObjectList breadCrumbsParentID ResType Enterprise:" + breadCrumbsParentID);
                            continue;
                        }
                        if (breadCrumbsParentID.getResType().equalsIgnoreCase("team")) {
                            searchedFileTeamId = breadCrumbsParentID.getResourceId();
                            PrintLogUtils.getInstance().printLog(1, "", "-----Check NewSearchFragment onSuccessAPIObjectList breadCrumbsParentID ResType team:" + breadCrumbsParentID);
                            break;
                        }
                        if (breadCrumbsParentID.getResType().equalsIgnoreCase("workspace")) {
                            PrintLogUtils.getInstance().printLog(1, "", "-----Check NewSearchFragment onSuccessAPIObjectList breadCrumbsParentID ResType workspace:" + breadCrumbsParentID);
                            continue;
                        }
                        if (breadCrumbsParentID.getResType().equalsIgnoreCase("privatespace")) {
                            PrintLogUtils.getInstance().printLog(1, "", "-----Check NewSearchFragment onSuccessAPIObjectList breadCrumbsParentID ResType privatespace:" + breadCrumbsParentID);
                        }
                    }
                }
                // The first breadcrumb's parent list is kept for the MYSPACE_LIBRARY name check at
                // index 1 below.
                if (breadCrumbsList != null && breadCrumbsList.get(0) != null && ((BreadCrumbs) breadCrumbsList.get(0)).getParentId() != null) {
                    breadCrumbsParentIDList = ((BreadCrumbs) breadCrumbsList.get(0)).getParentId();
                }
                showRecyclerView();
                // Where the folder opens is decided in four steps. If its library is the stored
                // private space, or its second parent is named MYSPACE_LIBRARY, it opens as a
                // private-space folder with no team. If its team equals the preferred team, the
                // team id is returned with the switch flag. Otherwise the user confirms a team
                // switch: OK returns the same team result, and Cancel reopens the keyboard and
                // stays on the search screen.
                if (filesObject.getLibraryId().equals(ZDocsPreference.instance.getPrivateSpaceID())) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS getPrivateSpaceID 1-------");
                    setResultAndLaunchMainActivity(filesObject, breadCrumbsList, null, false, true, true);
                } else if (breadCrumbsParentIDList != null && breadCrumbsParentIDList.size() >= 2 && breadCrumbsParentIDList.get(1).getName() != null && breadCrumbsParentIDList.get(1).getName().equalsIgnoreCase("MYSPACE_LIBRARY")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS getPrivateSpaceID 2-------");
                    setResultAndLaunchMainActivity(filesObject, breadCrumbsList, null, false, true, true);
                } else if (searchedFileTeamId != null && ZDocsPreference.instance.getPreferredTeamID() != null && ZDocsPreference.instance.getPreferredTeamID().equals(searchedFileTeamId)) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS Same Team-------");
                    setResultAndLaunchMainActivity(filesObject, breadCrumbsList, searchedFileTeamId, true, false, false);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS Different Team-------");
                    new AlertDialogBuilder.ImplementDialog().init(getActivity())
                            .setMessage(R.string.search_switch_team)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mActivity != null && getView() != null) {
                                        KeyBoardUtil.showSoftKeyboard(mActivity, getView());
                                    }
                                }
                            }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResultAndLaunchMainActivity(filesObject, breadCrumbsList, searchedFileTeamId, true, false, false);
                        }
                    })
                    .show();
                }
                break;
        }
    }

    /**
     * Builds a RESULT_OK intent and finishes the host activity so the result is delivered.
     * "teamId" is included only for a team switch with a known id, and "search_folder_clicked" is
     * included only when true. "search_in_private_space", the folder id and the Files object are
     * always included, and the breadcrumbs are added when present.
     */
    private void setResultAndLaunchMainActivity(Files filesObject, List<BreadCrumbs> breadCrumbsList, String teamID, boolean switchTeam, boolean folderClicked, boolean privateSpaceSelected) {
        Intent returnIntent = new Intent();
        if (switchTeam && teamID != null) {
            returnIntent.putExtra("teamId", teamID);
        }
        if (folderClicked) {
            returnIntent.putExtra("search_folder_clicked", true);
        }
        returnIntent.putExtra("search_in_private_space", privateSpaceSelected);
        returnIntent.putExtra("folderId", filesObject.getResourceId());
        returnIntent.putExtra("files_object", filesObject);
        if (breadCrumbsList != null) {
            returnIntent.putExtra("bread_crumbs_list", (Serializable) breadCrumbsList);
        }
        mActivity.setResult(Activity.RESULT_OK, returnIntent);
        mActivity.finish();
    }

    @Override
    public void onSuccessAPIObject(Object object, boolean isFinished, int apiRequestType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSuccessAPIObject:" + isFinished + ":" + apiRequestType + ":" + object);
    }

    @Override
    public void onSuccessAPIBoolean(boolean isSuccess, Object object, String resourceID, int apiRequestType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSuccessAPIBoolean isDeleted:" + isSuccess + ":" + resourceID);
    }

    /**
     * Lets DocsSdkApiFetch check whether the failure is a token problem, and hides the filter
     * menu. The previous results stay visible if the adapter still has items; otherwise the empty
     * state is shown.
     */
    @Override
    public void onApiException(Throwable exception, int apiRequestType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onApiException:" + apiRequestType + ":" + exception.toString());
        DocsSdkApiFetch.validatingOAuthToken(exception);
        if (searchFilterMenu != null) {
            searchFilterMenu.setVisible(false);
        }
        if (mSearchRecordsAdapter != null && mSearchRecordsAdapter.getItemCount() > 0) {
            showRecyclerView();
        } else {
            showNoSearchLoader();
        }
    }

    /**
     * Shows the SDK message as a toast unless it is exactly "Invalid OAuth token."
     * (case-insensitive). The list or the empty state is then picked the same way as in
     * onApiException.
     */
    @Override
    public void onSDKException(Throwable exception, String exceptionMessage, int apiRequestType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSDKException:" + apiRequestType + ":" + exceptionMessage);
        DocsSdkApiFetch.validatingOAuthToken(exception);
        if (!exceptionMessage.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(getContext(), exceptionMessage, Toast.LENGTH_LONG).show();
        }
        if (mSearchRecordsAdapter != null && mSearchRecordsAdapter.getItemCount() > 0) {
            showRecyclerView();
        } else {
            showNoSearchLoader();
        }
    }

    /**
     * Request subscriptions go into BaseActivity's static composite disposable, so they are
     * disposed with the other activity work.
     */
    @Override
    public void onRxDisposable(Disposable disposable) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onRxDisposable:" + disposable.isDisposed());

        BaseActivity activity = (BaseActivity) getActivity();
        BaseActivity.compositeDisposable.add(disposable);
    }

    /**
     * The workspace query keeps rows with is_partof > 0 whose parent_id is the chosen team, or the
     * preferred team when none is chosen. With neither, the selection stays null and every row
     * matches. The team query has no selection. Both wrap the cursor in CursorWithBundleData with
     * the restart bundle, which is null for every call in this class.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, final Bundle bundle) {
        String selection = null;
        String selectionArgs[] = null;
        Uri uri = null;
        switch (id) {
            case workspaceListLoader:
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_workspace_info");
                if (selectedTeam != null) {
                    selection = "is_partof > ? AND parent_id = ? ";
                    selectionArgs = new String[]{"0", selectedTeam.getId()};
                } else {
                    if (ZDocsPreference.instance.getPreferredTeamID() != null) {
                        selection = "is_partof > ? AND parent_id = ? ";
                        selectionArgs = new String[]{"0", ZDocsPreference.instance.getPreferredTeamID()};
                    }
                }
                return new CursorLoader(getActivity(), uri, WorkSpaceLoader.workSpaceProjection, selection, selectionArgs, null) {
                    @Override
                    public Cursor loadInBackground() {
                        return new CursorWithBundleData(super.loadInBackground(), bundle);
                    }
                };
            case teamListLoader:
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_team_info");
                return new CursorLoader(getActivity(), uri, TeamLoader.teamProjection, selection, selectionArgs, null) {
                    @Override
                    public Cursor loadInBackground() {
                        return new CursorWithBundleData(super.loadInBackground(), bundle);
                    }
                };
            default:
                return null;
        }
    }

    /**
     * Workspace cursors are turned into Workspace objects and handed to onCreateWorkspaceList on
     * the main thread. For teams: if the cursor has rows, the team list is rebuilt and the three
     * private-space entries go in front. If it has no rows and the user has no team, only the
     * private-space entries are added. If it has no rows but the user has teams, the list is left
     * unchanged. "-1" is the private-space id used when no private space is cached.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        int loaderID = loader.getId();
        int cursorCount = cursor.getCount();
        String privateSpaceID = "-1";
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onLoadFinished cursorCount:" + loaderID + ":" + cursor.getCount());
        switch (loaderID) {
            case workspaceListLoader:
                WorkSpaceLoader.getWorkSpaceListCallBack(cursor)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SingleObserver<ArrayList<Workspace>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(ArrayList<Workspace> workspaces) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onLoadFinished onSuccess:" + workspaces.size());
                                onCreateWorkspaceList(workspaces);
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onLoadFinished onError:" + e.toString());
                            }
                        });
                break;
            case teamListLoader:
                if (cursorCount > 0) {
                    //enterprise-team
                    mTeamList = (List<T>) TeamLoader.getTeamInfoList(cursor);
                    if (mTeamList == null) {
                        mTeamList = new ArrayList<>();
                    }
                    if (getPrivateSpaceObject() != null) {
                        privateSpaceID = getPrivateSpaceObject().getPrivatespaceId();
                    }
                    addPrivateSpaceTeamList(privateSpaceID);
                } else if (cursorCount == 0 && !ZDocsUserPreference.instance.isUserHasTeam()) {
                    if (mTeamList == null) {
                        mTeamList = new ArrayList<>();
                    }
                    //enterprise-private space
                    if (getPrivateSpaceObject() != null) {
                        privateSpaceID = getPrivateSpaceObject().getPrivatespaceId();
                    }
                    addPrivateSpaceTeamList(privateSpaceID);
                }
                break;
        }
    }

    /**
     * Both loaders are destroyed while the fragment is paused, so no cursor callbacks arrive. They
     * only start again through loadDataFromDB: on view creation, on a team change or after an API
     * refresh.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isAdded()) {
            getLoaderManager().destroyLoader(teamListLoader);
            getLoaderManager().destroyLoader(workspaceListLoader);
        }
    }

    /**
     * The lookup id depends on the edition: the preferred team id for team edition, the enterprise
     * id for enterprise edition, and null for personal edition. A found row is cached; a miss is
     * not cached, so the next call queries the table again.
     */
    private PrivateSpace getPrivateSpaceObject() {
        if(privateSpaceObject == null) {
            String privateSpaceID = null;
            switch (ZDocsUserPreference.instance.getOrganizationType()) {
                case 1://Personal Edition
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment getPrivateSpaceObject PERSONAL_EDITION-----");
                    break;
                case 2://Team Edition
                    privateSpaceID = ZDocsPreference.instance.getPreferredTeamID();
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment getPrivateSpaceObject TEAM_EDITION:" + privateSpaceID);
                    break;
                case 3://Enterprise Edition
                    privateSpaceID = ZDocsUserPreference.instance.getEnterpriseID();
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment getPrivateSpaceObject ENTERPRISE_EDITION:" + privateSpaceID);
                    break;
            }
            List privateSpaceList = DataBaseManager.getInstance().getTableRows("table_private_space", "id == ? ", new String[]{privateSpaceID}, false);
            if (privateSpaceList == null || privateSpaceList.isEmpty()) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment getPrivateSpaceObject Private Space NULL-------");
            } else {
                privateSpaceObject = (PrivateSpace) privateSpaceList.get(0);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment getPrivateSpaceObject Private Space ID:" + privateSpaceObject.getPrivatespaceId());
            }
        }
        return privateSpaceObject;
    }

    /**
     * Inserts three private-space entries at indexes 0–2 of the workspace list, with item types
     * 9876001–9876003. onSearchItemSelected switches on exactly these three values to choose the
     * search scope.
     */
    private void addPrivateSpaceTeamEdition(String privateSpaceID) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment addPrivateSpaceTeamEdition:" + privateSpaceID);
        PrivateSpaceModel allLocation = new PrivateSpaceModel(getResources().getString(R.string.all_location), privateSpaceID, privateSpaceID, 9876001, true, true);
        PrivateSpaceModel myFolders = new PrivateSpaceModel(getResources().getString(R.string.my_folders), privateSpaceID, privateSpaceID, 9876002, true, false);
        PrivateSpaceModel sharedWithMe = new PrivateSpaceModel(getResources().getString(R.string.shared_with_me), privateSpaceID, privateSpaceID, 9876003, true, true);
        mWorkSpaceList.add(0, (T) allLocation);
        mWorkSpaceList.add(1, (T) myFolders);
        mWorkSpaceList.add(2, (T) sharedWithMe);
    }

    /**
     * Same three entries, inserted at the front of the team list for enterprise edition.
     */
    private void addPrivateSpaceTeamList(String privateSpaceID) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment addPrivateSpaceWorkspace:" + privateSpaceID);
        PrivateSpaceModel allLocation = new PrivateSpaceModel(getResources().getString(R.string.all_location), privateSpaceID, privateSpaceID, 9876001, true, true);
        PrivateSpaceModel myFolders = new PrivateSpaceModel(getResources().getString(R.string.my_folders), privateSpaceID, privateSpaceID, 9876002, true, false);
        PrivateSpaceModel sharedWithMe = new PrivateSpaceModel(getResources().getString(R.string.shared_with_me), privateSpaceID, privateSpaceID, 9876003, true, true);
        mTeamList.add(0, (T) allLocation);
        mTeamList.add(1, (T) myFolders);
        mTeamList.add(2, (T) sharedWithMe);
    }

    /**
     * Replaces the workspace list with the loaded rows, then adds leading entries. Team edition
     * gets the three private-space entries. Enterprise edition gets one Workspace named with the
     * all-location label and no id at index 0, which is why the plain dialog treats row 0 as "no
     * team folder".
     */
    private void onCreateWorkspaceList(List<Workspace> workSpaceList) {
        if (mWorkSpaceList == null) {
            mWorkSpaceList = new ArrayList<>();
        }
        mWorkSpaceList = (List<T>) workSpaceList;
        switch (currentUserEditionInt) {
            case 2://Team Edition
                String privateSpaceID = "-1";
                if (getPrivateSpaceObject() != null) {
                    privateSpaceID = getPrivateSpaceObject().getPrivatespaceId();
                }
                addPrivateSpaceTeamEdition(privateSpaceID);
                break;
            case 3://Enterprise Edition
                Workspace allLocation = new Workspace();
                allLocation.name = getString(R.string.all_location);
                mWorkSpaceList.add(0, (T) allLocation);
                break;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onLoaderReset:" + loader.getId());
    }

    /**
     * Takes all three filters from the filter sheet, keeps the current team, and re-runs the
     * search with request type 4.
     */
    @Override
    public void onSearchFilterClick(Workspace selectedWorkspace, String selectedFileFilter, String selectedDateFilter) {
        this.selectedWorkspace = selectedWorkspace;
        this.selectedFileFilter = selectedFileFilter;
        this.selectedDateFilter = selectedDateFilter;
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check NewSearchFragment ISearchFilterListener:" + selectedWorkspace.name + ":" + selectedFileFilter + ":" + selectedDateFilter);
        doSearchFiltering(4, searchQueryString, getTeamFilterApiKey(selectedTeam), getWorkspaceFilterApiKey(selectedWorkspace), getFileFilterApiKey(selectedFileFilter), getDateFilterApiKey(selectedDateFilter), null);
    }

    /**
     * An online folder tap keeps the results visible under the loader and fetches the folder's
     * breadcrumbs under code 44; onSuccessAPIObjectList then opens it. Files, and folders tapped
     * while offline, open in the viewer together with their library id.
     */
    @Override
    public void onSearchFileClicked(int type, Files files) {
        if (files != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check NewSearchFragment SearchRecordsAdapter onClick:" + type + ":" + files.name + ":" +files.getIsFolder());
            if (files.getIsFolder() && NetworkUtil.isOnline()) {
                showSimpleLoadingView();
                ZohoDocsApplication.getInstance().getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        DocsSdkApiFetch.getFileBreadCrumbsList(files, NewSearchFragment.this, 44, connector);
                    }
                });
            } else {
                String linkUrl = null;
                ViewerUtil.docsViewerActivity(getActivity(), files, files.getResourceId(), files.name, false, false,false,linkUrl, null, -1, (files.getLibraryId() != null) ? files.getLibraryId() : null, false, null, null, 8001, null, null);
            }
        }
    }

    /**
     * Walks each parent chain. An entry whose base parent is "-1" counts as the team level. An
     * entry whose base parent is that team counts as the workspace. Once a workspace has been
     * seen, later entries count as subfolders. The counts and names are only logged; nothing is
     * returned or stored.
     */
    private void parseBreadCrumbs(List<BreadCrumbs> fileBreadCrumbsList) {
        if (fileBreadCrumbsList == null || fileBreadCrumbsList.isEmpty()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment parseBreadCrumbs NULL-----------");
            return;
        }
        String teamBaseID = null;
        String workspaceBaseID = null;
        for (BreadCrumbs breadCrumbs : fileBreadCrumbsList) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment parseBreadCrumbs Type:" + breadCrumbs.getType() + ":" + breadCrumbs.getLinkType());
            List<ParentId> breadCrumbsParentIDList = breadCrumbs.getParentId();
            int i = 0;
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment parseBreadCrumbs Size:" + fileBreadCrumbsList.size() + ":" + breadCrumbsParentIDList.size() + ":"+ fileBreadCrumbsList.get(0).getType());
            int listSize = breadCrumbsParentIDList.size();
            for (ParentId parentID : breadCrumbsParentIDList) {
                if (parentID.getBaseParentId().equalsIgnoreCase("-1")) {
                    teamBaseID = parentID.getResourceId();
                    i = i+1;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment parseBreadCrumbs Team Details:" + parentID.getName() + ":" + i);
                } else if (teamBaseID != null && parentID.getBaseParentId().equalsIgnoreCase(teamBaseID)) {
                    workspaceBaseID = parentID.getResourceId();
                    i = i+1;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment parseBreadCrumbs Workspace Details:" + parentID.getName() + ":" + i);
                } else if (workspaceBaseID != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment parseBreadCrumbs SubFolder Details:" + parentID.getName() + ":" + i);
                    i = i+1;
                }
            }
        }
    }

    @Override
    public void onFileFolderClicked(int type, Files files) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check onFileFolderClicked-----");
    }

    /**
     * Fills a bundle with the file's id, type, extension, name, object and list position, and
     * builds the options sheet from the file's capabilities. The fragment is set as the sheet's
     * trash and permission listener. When the file has no capabilities, no sheet is shown.
     */
    @Override
    public void onMoreButtonClick(String tagName, int position, List bottomSheetList, Object filesList) {
        Files files = (Files) filesList;
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("is_personal_resource", false);
        if (files != null) {
            mBundle.putString("docs_file_id", files.getResourceId());
            mBundle.putString("file_type", files.getType());
            mBundle.putString("file_extension", files.getExtn());
            mBundle.putString("docs_file_name", files.name);
            mBundle.putSerializable("docs_file_object", files);
            mBundle.putSerializable("files_object", files);
            mBundle.putInt("file_position", position);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check NewSearchFragment onMoreButtonClick files:" + files.name + ":" + files.getResourceId());
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check NewSearchFragment onMoreButtonClick files NULL-----");
        }

        //fileCapabilities
        Capabilities fileCapabilities = files.getCapabilities();
        if (fileCapabilities != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check NewSearchFragment onMoreButtonClick fileCapabilities:" + fileCapabilities);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check NewSearchFragment onMoreButtonClick fileCapabilities getCanReadComment():" + fileCapabilities.getCanReadComment() + ":" + fileCapabilities.getCanReplytoComment());
            FileOptionsBottomSheet docsFileOptionsBottomSheet = new FileOptionsBottomSheet(BottomSheetUtils.getBottomSheetList(getActivity(), files, fileCapabilities, false, files.favorite, false, files.getIsFolder(),
                    OffLineFilesLoader.isOfflineFile(files.getResourceId(), files.getParentId()), files.status, false, false, null, true, true), tagName);
            docsFileOptionsBottomSheet.show(getFragmentManager(), docsFileOptionsBottomSheet.getTag());
            // The arguments are attached after show() is called on the sheet.
            docsFileOptionsBottomSheet.setArguments(mBundle);
            docsFileOptionsBottomSheet.setTrashListener(NewSearchFragment.this);
            docsFileOptionsBottomSheet.setPermissionListener(NewSearchFragment.this);
            docsFileOptionsBottomSheet.setBottomSheetListener(new IBottomSheetListener() {
                @Override
                public void onBottomSheetClick(String bottomSheetName, int type, BottomSheetModel itemListModel) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check NewSearchFragment onMoreButtonClick onBottomSheetClick:" + bottomSheetName + ":" + type + ":" + itemListModel.getTitleText());
                }

                @Override
                public void isBottomSheetShowing(boolean isBottomSheetShowing, Files presentFileObject) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check NewSearchFragment onMoreButtonClick isBottomSheetShowing:" + isBottomSheetShowing);
                }
            });
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check NewSearchFragment onMoreButtonClick fileCapabilities NULL:" + files.getResourceId());
        }
    }

    /**
     * Asks for delete confirmation, then finds the workspace that matches the file's library id.
     * If the file's parent is that workspace itself, the file sits at the workspace root and is
     * trashed with type 21; otherwise it is trashed from its folder with type 22.
     */
    @Override
    public void onShowFileOptionsDialog(String optionListItemName, Files fileListItem, Files selectedFileObject, int optionNavigationType, int optionType, int navigationFrom) {
        //DELETE CONFIRMATION DIALOG BUILDER
        new AlertDialogBuilder.ImplementDialog().init(getActivity())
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
                        final Workspace mWorkSpaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{fileListItem.getLibraryId()});
                        mWorkSpaceObject.getWorkspaceId();
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment TrashFileAlertDialog  ParentId : WSID " + fileListItem.getParentId() + ":" + mWorkSpaceObject.getWorkspaceId());
                        if (fileListItem.getParentId().equalsIgnoreCase(mWorkSpaceObject.getWorkspaceId())) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment TrashFileAlertDialog  insdie root ");
                            trashFolderApi(21, mWorkSpaceObject, null, optionListItemName);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment TrashFileAlertDialog  insdie different folder ");
                            trashFolderApi(22, null, fileListItem, optionListItemName);
                        }
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment TrashFileAlertDialog  " + optionListItemName);
                    }
                })
                .show();
    }

    /**
     * Uses the passed file, or loads it from the database by treating optionListItemName as its
     * file id, and then opens the rename dialog.
     */
    @Override
    public void FileRenameAlertDialog(String optionListItemName, Files selectedFileObject) {
        Files mFile = null;
        if (selectedFileObject == null) {
            mFile = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{optionListItemName});
        } else {
            mFile = selectedFileObject;
        }
        showAlertDialog(mFile, R.string.editFileName);
    }

    @Override
    public void onDraftedFileDialog(String optionListItemName, Files selectedFileObject) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onDraftedFileDialog------");
    }

    @Override
    public void cancelDownload(Files selectedFileObject) {
    }

    @Override
    public void removeOffline(Files selectedFileObject) {
    }

    @Override
    public void onMakeFileOffline(String optionListItemName, Files selectedFileObject) {
        if (selectedFileObject != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onMakeFileOffline File Name:" + selectedFileObject.name);
        } else if (optionListItemName != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onMakeFileOffline File ID:" + optionListItemName);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onMakeFileOffline NULL------");
        }
    }

    /**
     * The rename field starts with the name minus its extension and blocks emoji input. An empty
     * entry only shows a toast. Any other entry renames the object in memory with changeName and
     * saves it with type 24. A NoSuchFieldException from changeName is logged, and nothing is
     * saved.
     */
    private void showAlertDialog(final Files mFile, int title) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        final View view = layoutInflater.inflate(R.layout.dialog_layout, null);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment UpdateFileName FILE Object:" + mFile);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment UpdateFileName FILE Name:" + mFile.name);
        final EditText fileRenameEditText = (EditText) view.findViewById(R.id.dialog_edittext);
        fileRenameEditText.setText(DocsUtil.getFileNameWithoutExtension(mFile.name));
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new EmojiExcludeFilter();
        fileRenameEditText.setFilters(filterArray);
        new AlertDialogBuilder.ImplementDialog().init(getActivity())
                .setTitle(R.string.editFileName)
                .setView(view)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mFile != null) {
                            if (fileRenameEditText.getText().toString().length() <= 0 && TextUtils.isEmpty(fileRenameEditText.getText().toString())) {
                                Toast.makeText(getContext(), getResources().getString(R.string.file_rename_empty_string), Toast.LENGTH_LONG).show();
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment UpdateFileName TYPE_RENAME_ROOT_FILE 1:" + mFile.name);
                                try {
                                    mFile.changeName(fileRenameEditText.getText().toString());
                                    UpdateFileName(24, mFile);
                                } catch (NoSuchFieldException e) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment UpdateFileName NoSuchFieldException:" + e.toString());
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Saves the renamed file only when online, with the fragment as response listener. Types 24
     * (root file) and 25 (sub-folder file) make the same call and differ only in the request code
     * they pass on.
     */
    private void UpdateFileName(final int updateType, final Files renameFileObject) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getInstance().getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    switch (updateType) {
                        case 24://rename root file
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment UpdateFileName FILE Object:" + String.valueOf(renameFileObject));
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment UpdateFileName TYPE_RENAME_ROOT_FILE 3:" + renameFileObject.name + ":" + renameFileObject.getResourceId());
                            DocsSdkApiFetch.saveFileObject(renameFileObject, NewSearchFragment.this, 24, connector);
                            break;
                        case 25://rename sub folder file
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment UpdateFileName TYPE_RENAME_SUB_FOLDER_FILE File Name:" + renameFileObject.name + ":" + renameFileObject.getResourceId());
                            DocsSdkApiFetch.saveFileObject(renameFileObject, NewSearchFragment.this, 25, connector);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Trashes only when online. When no object is passed, it is resolved from the database using
     * optionListItemName: as a workspace id for type 21 and as a file id for type 22.
     */
    private void trashFolderApi(final int trashType, final Workspace mWorkSpaceObject, final Files mDocsFileObject, final String optionListItemName) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getInstance().getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    switch (trashType) {
                        case 21://trash from workspace root
                            DocsSdkApiFetch.getTrashFolderFromRootListener(mWorkSpaceObject == null ? WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{optionListItemName}) : mWorkSpaceObject, NewSearchFragment.this, 21, connector);
                            break;
                        case 22://trash from sub folder
                            DocsSdkApiFetch.getTrashFolderListener(mDocsFileObject == null ? FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{optionListItemName}) : mDocsFileObject, NewSearchFragment.this, 22, connector);
                            break;
                    }
                }
            });
        }
    }

    /**
     * A grant reported by the options sheet leads into the storage permission check.
     */
    @Override
    public void onGetRequiredPermission(int requestCode, boolean granted) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check NewSearchFragment onGetRequiredPermission:" + requestCode + ":" + granted);
        if (granted) {
            checkUploadPermission();
        }
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE with request code 1400 if it is not yet granted. An empty or
     * denied result for code 1400 shows the denial toast. If it is already granted, only a log
     * line is written.
     */
    public void checkUploadPermission() {
        if (!isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment checkUploadPermission------");
            askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestCode) {
                    if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment checkUploadPermission permission not granted------");
                        if (requestCode == 1400) {
                            DisplayUtils.showToast(getContext(), getContext().getResources().getString(R.string.storage_deny_permission_msg));
                        }
                    }
                }
            });
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check NewSearchFragment permission: granted proceed further");
        }
    }

    /**
     * Handles a pick from SearchDialogFragment. Private-space entries reset the team or workspace
     * selection for the edition and then search in a scope chosen by item type: all locations with
     * no scope (request 5), my folders with "user" (6), shared with me with "sharedResources" (7).
     * A Team reloads its workspaces and searches (8). A Workspace is read back from mWorkSpaceList
     * at the given position, so that position must index the full list including the leading
     * entries (9).
     */
    @Override
    public void onSearchItemSelected(int position, Object object) {
        mTeamSelectedItemPosition = position;
        if (object != null && object instanceof PrivateSpaceModel) {
            PrivateSpaceModel privateSpaceModel = (PrivateSpaceModel) object;
            switch (currentUserEditionInt) {
                case 2://Team Edition
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSearchItemSelected PrivateSpaceModel TEAM_EDITION:" + position);
                    teamFolderBtn.setVisibility(View.VISIBLE);
                    mWorkspaceSelectedItem = (T) object;
                    selectedWorkspace = null;
                    workspaceTxt.setText(privateSpaceModel.getPrivateSpaceName());
                    break;
                case 3://Enterprise Edition
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSearchItemSelected PrivateSpaceModel ENTERPRISE_EDITION:" + position);
                    // In enterprise edition a private-space scope hides the team-folder button and
                    // clears both team and workspace, because those scopes are not tied to one
                    // team.
                    teamFolderBtn.setVisibility(View.GONE);
                    mTeamSelectedItem = (T) object;
                    selectedTeam = null;
                    mWorkspaceSelectedItem = null;
                    selectedWorkspace = null;
                    break;
            }
            switch (privateSpaceModel.getItemType()) {
                case 9876001://all locations
                    doSearchFiltering(5, searchQueryString, getTeamFilterApiKey(selectedTeam), getWorkspaceFilterApiKey(selectedWorkspace), getFileFilterApiKey(selectedFileFilter), getDateFilterApiKey(selectedDateFilter), null);
                    teamTxt.setText(getResources().getString(R.string.all_location));
                    break;
                case 9876002://my folders
                    doSearchFiltering(6, searchQueryString, getTeamFilterApiKey(selectedTeam), getWorkspaceFilterApiKey(selectedWorkspace), getFileFilterApiKey(selectedFileFilter), getDateFilterApiKey(selectedDateFilter), "user");
                    teamTxt.setText(getResources().getString(R.string.my_folders));
                    break;
                case 9876003://shared with me
                    doSearchFiltering(7, searchQueryString, getTeamFilterApiKey(selectedTeam), getWorkspaceFilterApiKey(selectedWorkspace), getFileFilterApiKey(selectedFileFilter), getDateFilterApiKey(selectedDateFilter), "sharedResources");
                    teamTxt.setText(getResources().getString(R.string.shared_with_me));
                    break;
            }
        } else if (object != null && object instanceof Team) {
            selectedTeam = (Team) object;
            selectedWorkspace = null;
            mWorkspaceSelectedItem = null;
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSearchItemSelected Team:" + position + ":" + selectedTeam.name);
            teamFolderBtn.setVisibility(View.VISIBLE);
            workspaceTxt.setText(getResources().getString(R.string.team_folders));
            teamTxt.setText(selectedTeam.name);
            // As in the plain dialog, the workspace list is re-queried for the new team and
            // fetched from the network if it was never fetched. The label is reset to the generic
            // team-folders text because the workspace choice was cleared.
            loadDataFromDB(workspaceListLoader);
            loadWorkspaceAPI(selectedTeam);
            mTeamSelectedItem = (T) object;
            doSearchFiltering(8, searchQueryString, getTeamFilterApiKey(selectedTeam), getWorkspaceFilterApiKey(selectedWorkspace), getFileFilterApiKey(selectedFileFilter), getDateFilterApiKey(selectedDateFilter), null);
        } else if (object != null && object instanceof Workspace) {
            mWorkspaceSelectedItem = (T) object;
            selectedWorkspace = (Workspace) mWorkSpaceList.get(position);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSearchItemSelected Workspace:" + position + ":" + selectedWorkspace.name);
            workspaceTxt.setText(getShortenName(selectedWorkspace.name));
            doSearchFiltering(9, searchQueryString, getTeamFilterApiKey(selectedTeam), getWorkspaceFilterApiKey(selectedWorkspace), getFileFilterApiKey(selectedFileFilter), getDateFilterApiKey(selectedDateFilter), null);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewSearchFragment onSearchItemSelected NULL:" + position);
        }
    }

    /**
     * This and the remaining callbacks are required by the implemented interfaces and do nothing
     * on this screen.
     */
    @Override
    public void onListSelection(int infoType, Object bundleData, List offlineFileList, String fileHolderName, int notificationId, boolean isDisposed) {
        //none
    }

    @Override
    public void onShowInEnclosingFolder(String optionListItemName, Files selectedFileObject) {
        // none
    }

    @Override
    public void onLoadWorkspaces(String workSpaceID) {
        //none
    }

    @Override
    public void updateArguments(Bundle args) {
//none
    }

    @Override
    public void onRefresh() {
//none
    }
}
