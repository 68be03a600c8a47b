/*
 * Shows the preferred team's folders in two tabs, one for folders not yet joined and one for
 * joined folders, each a JoinedWorkspaceFragment in a ViewPager. A pull to refresh fetches an SDK
 * connector asynchronously and asks it for the workspace list. The reply is written to the
 * database and loader 1 is restarted; its cursor is turned into Workspace objects off the main
 * thread and handed to the adapter of the page last filtered. Joining goes through
 * getSelectedObject, and the returned Workspace updates its is_partof row before the same reload.
 * The search box and tab changes both filter the current page through doFiltering.
 */
package com.zoho.work.drive.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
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
import com.zoho.work.drive.fragments.navigation.JoinedWorkspaceFragment;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.ISelectedListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.view.HeaderTextView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The host must be a WorkSpaceOptionsActivity, because onCreateView casts getActivity() to it and
 * later steps use that reference for the toolbar, the fragment manager, the loader context and
 * starting activities.
 */
public class BrowseWorkspaceFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor>, ISelectedListener, IDocsApiResponseListener {

    private RecyclerView recyclerView;
    /**
     * Not created here: doFiltering stores the adapter of whichever page it last filtered, and
     * onLoadFinished pushes loaded rows into that one.
     */
    private JoinedWorkSpaceAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The same list instance is reused: its contents are replaced on each successful load and it
     * is handed to the adapter.
     */
    private final ArrayList<Workspace> sortedWorkSpaceList = new ArrayList<>();
    private WorkSpaceOptionsActivity activity;
    private Bundle mBundle;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Holds the id of the workspace picked in getSelectedObject until the asynchronous connector
     * callback reads it; that callback sets it back to null.
     */
    private String tempWorkspaceID = null;

    /**
     * The arguments given here are read back in onCreateView and later extended by onClick before
     * being forwarded to the options activity.
     */
    public static BrowseWorkspaceFragment newInstance(Bundle bundle) {
        BrowseWorkspaceFragment browseWorkspaceFragment = new BrowseWorkspaceFragment();
        browseWorkspaceFragment.setArguments(bundle);
        return browseWorkspaceFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with outScreen in onDestroyView, so screen tracking follows the view's lifetime.
        AppticsScreenTracker.INSTANCE.inScreen(getClass().getSimpleName());
        // Needed for onCreateOptionsMenu to be called, which installs the search box.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.available_workspace_list, container,false);
        // Throws ClassCastException if the host is any other activity.
        activity =  ((WorkSpaceOptionsActivity)getActivity());
        mBundle = getArguments();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // configureToolBar uses the activity field, which onCreateView has already set.
        configureToolBar(view);
        view.findViewById(R.id.add_workspace).setOnClickListener(this);
        viewPager = view.findViewById(R.id.work_space_viewpager);
        // The adapter must be on the ViewPager before setupWithViewPager, which reads the tab
        // titles from getPageTitle.
        setupViewPager(viewPager);
        TabLayout tabLayout = view.findViewById(R.id.main_tab_view);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void configureToolBar(View view) {
        Toolbar mToolbar = view.findViewById(R.id.available_workspace_toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        // A blank system title, so only the custom HeaderTextView inside the toolbar shows text.
        mToolbar.setTitle("");
        activity.setSupportActionBar(mToolbar);
        HeaderTextView mTitle = mToolbar.findViewById(R.id.available_workspace_toolbar_title);
        // Plan type 21 is the family plan
        if (ZDocsUserPreference.instance.getLicencePlanType() == 21) {
            // The family plan title joins two strings with a single space.
            mTitle.setText(getResources().getString(R.string.wd_family_txt)+" "+getResources().getString(R.string.folder));
        } else {
            mTitle.setText(getResources().getString(R.string.available_team_drive_folders));
        }
    }

    /**
     * The from argument only tags the log line: 1 for typing in the search box, 2 for a tab
     * change. The current page is cast to JoinedWorkspaceFragment and given the raw term. Its
     * adapter is stored in the adapter field and then searched with the lower-cased term. A null
     * term does nothing, and any exception, such as a failed cast, is logged and dropped.
     */
    private void doFiltering(int from, String searchText) {
        try {
            if (searchText != null) {
                Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment doFiltering:" + from + ":" + searchText, this.getClass().toString(),1);
                JoinedWorkspaceFragment joinedWorkspaceFragment = (JoinedWorkspaceFragment) viewPagerAdapter.getItem(viewPager.getCurrentItem());
                joinedWorkspaceFragment.setSearchTerm(searchText);
                adapter = joinedWorkspaceFragment.getJoinedWorkSpaceAdapter();
                adapter.searchWorkSpace(searchText.toLowerCase());
            }
        } catch (Exception exp) {
            Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment doFiltering Exception:" + from + ":" + exp, this.getClass().toString(),1);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Selection value 20 is written into the fragment's own argument bundle, and that bundle
        // goes to the options activity under workspace_options. The activity is started from the
        // host, so its result reaches the host's onActivityResult, not this fragment. Nothing
        // happens when no arguments were given.
        if (i == R.id.add_workspace) {
            if (mBundle != null) {
                mBundle.putInt("workspace_options_selection", 20);
                Intent optionsIntent = new Intent(getActivity(), WorkSpaceOptionsActivity.class);
                optionsIntent.putExtra("workspace_options", mBundle);
                activity.startActivityForResult(optionsIntent, Constants.ADD_WORKSPACE_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is turned off later by the response callbacks: onSuccessAPIObjectList,
        // onApiException or onSDKException.
        swipeRefreshLayout.setRefreshing(true);
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(@NotNull ZTeamDriveAPIConnector teamDriveAPIConnector) {
                // The team row is looked up by the preferred team ID, and the reply comes back to
                // this fragment tagged TYPE_WORKSPACE.
                DocsSdkApiFetch.getWorkSpaceListListener(TeamLoader.getTeamObject("id = ?", new String[]{ZDocsPreference.instance.getPreferredTeamID()}), BrowseWorkspaceFragment.this, Constants.TYPE_WORKSPACE,teamDriveAPIConnector);
                Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment onRefresh() getPreferredTeamID"+ZDocsPreference.instance.getPreferredTeamID(),"",1);
            }
        });


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.available_workspace_menu, menu);
        // The search item's action view must be a SearchView, or the cast fails.
        final SearchView searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(menu
                .findItem(R.id.menu_search_workspace));
        searchViewAndroidActionBar
                .setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String paramString) {
                        // Submitting only hides the keyboard, because filtering already happened
                        // on each text change.
                        searchViewAndroidActionBar.clearFocus();
                        Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment onCreateOptionsMenu onQueryTextSubmit:" + paramString, getClass().getName(),1);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment onCreateOptionsMenu onQueryTextChange:" + newText, getClass().getName(),1);
                        // Filters on every keystroke; returning false leaves the SearchView's
                        // default handling in place.
                        doFiltering(1, newText);
                        return false;
                    }
                });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts as back; super still runs and its result is returned.
            requireActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void dbLoaderManager() {
        // Loader id 1 matches the id handled by onCreateLoader; restarting drops the old query so
        // rows just written to the database are read again.
        getLoaderManager().restartLoader(1, null, this);
    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    @Override
    public void onNetWorkStatus(boolean isNetAvailable) {

    }

    @NotNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Workspaces are read through the app's content provider at its provider_workspace_info
        // path.
        Uri contentUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_workspace_info");
        Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment Loader onCreateLoader------" + contentUri, this.getClass().getName(),1);
        // Rows are filtered on id equal to the preferred team ID, which is concatenated into the
        // selection unquoted, and ordered by is_partof ascending.
        return new CursorLoader(activity, contentUri, WorkSpaceLoader.workSpaceProjection, "id == " + ZDocsPreference.instance.getPreferredTeamID(), null, "is_partof ASC");
    }

    @Override
    public void onLoadFinished(@NotNull Loader<Cursor> loader, Cursor cursor) {
        // An empty cursor leaves the list and the adapter as they were.
        if (cursor.getCount() > 0) {
            // The cursor-to-Workspace conversion subscribes on the io scheduler and delivers on
            // the main thread, so the adapter is only touched on the UI thread.
            WorkSpaceLoader.getWorkSpaceListCallBack(cursor).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Workspace>>() {
                @Override
                public void onSubscribe(@NotNull Disposable d) {

                    // Kept in the activity's shared static container so it is disposed along with
                    // the other subscriptions held there.
                    BaseActivity.compositeDisposable.add(d);
                }

                @Override
                public void onSuccess(@NotNull ArrayList<Workspace> data) {
                    Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment onLoadFinished onSuccess:" + data.size(), getClass().getName(),1);
                    sortedWorkSpaceList.clear();
                    sortedWorkSpaceList.addAll(data);
                    adapter.resetList(sortedWorkSpaceList);
                }

                @Override
                public void onError(@NotNull Throwable e) {
                    // Errors are only logged, and the adapter keeps its previous list.
                    Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment onLoadFinished onError:" + e.toString(), getClass().getName(),1);

                }
            });
        }
        else
        {
            Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment Loader onLoadFinished cursor Count is 0-------", getClass().getName(),1);
        }

    }

    @Override
    public void onLoaderReset(@NotNull Loader<Cursor> loader) {
        Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment Loader onLoaderReset-------", getClass().getName(),1);
    }

    @Override
    public void getSelectedObject(final int position, Object object) {
        // A null object is ignored. Otherwise it must be a Workspace; its id is saved before the
        // connector is fetched, because the request is built inside the callback.
        if (object != null)
        {
            tempWorkspaceID = ((Workspace) object).getWorkspaceId();
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(@NotNull ZTeamDriveAPIConnector teamDriveAPIConnector) {
                    // Only isPartof is set on this request body, and the target workspace is
                    // passed separately by id.
                    Workspace workspace = new Workspace();
                    // Position 1 is the join action
                    if (tempWorkspaceID != null && position == 1) {
                        workspace.setIsPartof(true);
                        Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment getSelectedObject 1:" + tempWorkspaceID+":"+workspace.getIsPartof(), getClass().getName(),1);
                        DocsSdkApiFetch.joinOrLeaveWorkspace(workspace, tempWorkspaceID, BrowseWorkspaceFragment.this, Constants.TYPE_JOIN_WORKSPACE,teamDriveAPIConnector);
                        // The spinner runs until onSuccessAPIObject or an exception callback stops
                        // it.
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    // Cleared for every position, so a selection that is not a join leaves nothing
                    // pending.
                    tempWorkspaceID = null;
                }
            });

        }
    }

    @Override
    public void onSuccessAPIObjectList(List arrayList, Object object, String cursor, boolean moreRecords, int request) {
        // A null list returns early and leaves the spinner running.
        if (arrayList == null)
            return;

        // Only the workspace list reply is stored; a reply to any other request type just stops
        // the spinner.
        if (request == Constants.TYPE_WORKSPACE) {
            for (Workspace workspace : (List<Workspace>) arrayList) {
                Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment onSuccessAPIObjectList TYPE_WORKSPACE:" + workspace.name, getClass().getName(),1);
            }
            // Rows go into the database first, and the loader reload then shows them.
            WorkSpaceLoader.insertWorkspaceList((List<Workspace>) arrayList);
            dbLoaderManager();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccessAPIObject(Object apiObject, boolean isUpdateList, int request) {
        if (apiObject == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

            // Treated as a Workspace whatever the request type. Its is_partof value is copied into
            // the table_workspace_info row with the same workspace_id, and then the list is
            // reloaded.
            Workspace workspace = (Workspace) apiObject;
            Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment onSuccessAPIObject:"+workspace.name+":"+workspace.getIsPartof()+":"+workspace.getWorkspaceId(), getClass().getName(),1);
            DataBaseManager.getInstance().updateQuery("table_workspace_info","is_partof" , workspace.getIsPartof(), "workspace_id", workspace.getWorkspaceId());
            dbLoaderManager();

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccessAPIBoolean(boolean apiBoolean, Object object, String id, int request) {
        Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment onSuccessAPIBoolean:" + apiBoolean+":"+id, getClass().getName(),1);
    }

    @Override
    public void onApiException(Throwable exception, int request) {
        Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment onApiException:" + exception.toString(), getClass().getName(),1);
        swipeRefreshLayout.setRefreshing(false);
        // The failure is passed on for token checking after the spinner stops.
        DocsSdkApiFetch.validatingOAuthToken(exception);
    }

    @Override
    public void onSDKException(Throwable t, String msg, int request) {
        Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment onSDKException:" + request+":"+msg, getClass().getName(),1);
        swipeRefreshLayout.setRefreshing(false);
        DocsSdkApiFetch.validatingOAuthToken(t);
        // The invalid token message, matched ignoring case, gets no toast; any other SDK message
        // is shown as a long toast.
        if (!msg.equalsIgnoreCase("Invalid OAuth token."))
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        Logger.INSTANCE.print("-----Check BrowseWorkspaceFragment onRxDisposable:" + disposable.isDisposed(), getClass().getName(),1);
        // Adds API subscriptions to the activity's shared container, as onLoadFinished does.
        BaseActivity.compositeDisposable.add(disposable);
    }

    /**
     * Keeps two parallel lists, so a fragment and its tab title share an index; addFrag fills
     * both. getItem returns the prebuilt instance, which doFiltering relies on when it casts the
     * current page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
        private final List<String> mFragmentTitleList = new ArrayList<String>();

        private ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        private void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }

    private void setupViewPager(ViewPager viewPager) {
        // Built on the activity's fragment manager rather than a child fragment manager.
        viewPagerAdapter = new ViewPagerAdapter(activity.getSupportFragmentManager());

        // Page 0 holds folders not yet joined, with file_action_type 130.
        JoinedWorkspaceFragment fragmentAvailable = new JoinedWorkspaceFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("JOIN", getResources().getString(R.string.wd_yet_to_join));
        bundle1.putInt("file_action_type", 130);
        fragmentAvailable.setArguments(bundle1);
        viewPagerAdapter.addFrag(fragmentAvailable, getResources().getString(R.string.wd_yet_to_join));

        // Page 1 holds joined folders, with file_action_type 131; its argument key differs from
        // page 0's.
        JoinedWorkspaceFragment joinedFragment = new JoinedWorkspaceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("JOINED", getResources().getString(R.string.joined_team_folders));
        bundle.putInt("file_action_type", 131);
        joinedFragment.setArguments(bundle);
        viewPagerAdapter.addFrag(joinedFragment, getResources().getString(R.string.joined_team_folders));

        // ViewPager raises any limit below 1 to 1, so the other page is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Switching tabs hands the newly current page an empty search term, logged with
                // tag 2.
                doFiltering(2, "");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(viewPagerAdapter);
    }
}
