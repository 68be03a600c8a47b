/*
 * Shows the current organization's groups in a paged list, fetching pages of 50 from the server
 * when online and reading the local groups table through a cursor loader otherwise. onViewCreated
 * uses the edition type and license capability to choose between a server fetch, a database load,
 * or an empty or upgrade message. Each successful unsearched page is written to the database, so
 * the offline path reads what earlier fetches stored. The fields groupsOffset, isLoading,
 * isLastPage, isRefreshClicked and mSearchedKey link the scroll listener, swipe refresh, search
 * selection and response handlers. Loading, empty and list states are switched by helpers that
 * post visibility changes to the UI thread.
 */
package com.zoho.work.drive.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.TeamGroupsListingAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.GroupsLoader;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.ISearchTeamSelectionListener;
import com.zoho.work.drive.module.teamdetails.groupmembers.GroupMemberListing;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DocsPagingScrollListener;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.Toasty;
import com.zoho.work.drive.utils.zoho.ZohoZiaSearch;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own API response listener, cursor loader callback, search selection target and
 * group-member back listener, so results from the server, the database and the search UI all
 * arrive here.
 */
public class GroupsListingFragment extends BaseFragment implements IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>, ISearchTeamSelectionListener, GroupMemberListing.BackClickListener {

    /**
     * Log tag for every Logger call in this class.
     */
    private final static String TAG = "GroupsListingFragment";

    private TeamGroupsListingAdapter groupsListingAdapter;

    /**
     * Last viewed organization, read in onViewCreated; getGroupsList passes it to the groups API
     * and uses its id when recording a fetched page.
     */
    private Organization organization;

    private TextView noFilesTextView;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private LottieAnimationView simpleLoaderView, refreshLoaderView;

    private RelativeLayout lottieNoFilesLayout;

    /**
     * Plan type read once per view creation; the value 21 grants group viewing without the
     * capability check and changes the database query, and 1 turns a search into the upgrade
     * message.
     */
    private int mUserLicenseType;
    private int userCurrentEditionInt;
    /**
     * Recomputed in loadGroupsList and initGroupSearchFromDB; it stays false unless the capability
     * check or license type 21 sets it.
     */
    private boolean canViewGroups = false;

    /**
     * Read by the paging scroll listener: isLoading blocks a second loadMoreItems while a page is
     * in flight, and isLastPage stops paging once a short page arrives.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;

    /**
     * Offset of the latest unsearched page, advanced in steps of 50 by scrolling, reset to 0 by
     * getTeamGroupsList, and rolled back when that page fails.
     */
    private int groupsOffset = 0;

    /**
     * Accumulates unsearched server pages so scrolling appends to the list; search results and
     * database loads go to the adapter directly and bypass it.
     */
    private final List<Groups> groupsList = new ArrayList<>();

    /**
     * Set by swipe refresh so the next successful response clears the accumulated pages before
     * adding the new ones.
     */
    private boolean isRefreshClicked = false;

    /**
     * Null until a search item is selected; a non-empty value disables scroll paging and sends
     * swipe refresh through the search request.
     */
    private String mSearchedKey;
    /**
     * Set when groups are not licensed, so an empty first server page shows the upgrade text
     * instead of the no-groups text.
     */
    public boolean showUpgradeMessage = false;
    private onSearchBackClickListener onSearchBackListener;

    /**
     * Standard factory that attaches the arguments bundle before the fragment is added.
     */
    public static GroupsListingFragment newInstance(Bundle args) {
        GroupsListingFragment fragment = new GroupsListingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so the accumulated list and offsets, across configuration
        // changes.
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Paired with outScreen in onDestroyView so the screen is tracked only while a view
        // exists.
        AppticsScreenTracker.INSTANCE.inScreen(getClass().getSimpleName());
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.groups_fragment_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isAdded()) {
            // Drops the database loader with id 1 that startDBLoader restarts, so no cursor is
            // delivered while stopped; the next startDBLoader creates a fresh loader.
            LoaderManager.getInstance(this).destroyLoader(1);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUserLicenseType = ZDocsUserPreference.instance.getLicencePlanType();
        RecyclerView mRecyclerView = view.findViewById(R.id.groups_recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        groupsListingAdapter = new TeamGroupsListingAdapter(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(groupsListingAdapter);

        // configure swipe refresh layout
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(swipeRefreshListener);
        // Must run after mSwipeRefreshLayout is assigned because it reads that view reflectively;
        // the lottie refresh view takes the place of the stock circle.
        hideSwipeRefreshCircleAnimator();
        simpleLoaderView = view.findViewById(R.id.lottie_loader_view);
        refreshLoaderView = view.findViewById(R.id.lottie_pull_to_refresh_view);
        lottieNoFilesLayout = view.findViewById(R.id.lottie_no_files_layout);
        noFilesTextView =  view.findViewById(R.id.no_files_text_view);
        View search_zia_tv = view.findViewById(R.id.search_zia_tv);
        // Opens Zia search with the active search key, or with the user's email when no search has
        // been made; nothing opens if both are null.
        search_zia_tv.setOnClickListener(view1 -> {
            if (getContext() != null) {
                String ziaQuery = mSearchedKey;
                if (ziaQuery == null) {
                    ziaQuery = ZDocsUserPreference.instance.getUserEmailID();
                }
                if (ziaQuery != null) {
                    ZohoZiaSearch.INSTANCE.openZiaSearch(getContext(), ziaQuery);
                }
            }
        });
        // Both values must be set before loadGroupsList, which branches on the edition and whose
        // server path sends organization to the API.
        userCurrentEditionInt = ZDocsUserPreference.instance.getOrganizationType();
        organization = OrganizationLoader.getLastViewedOrganization();

        loadGroupsList();
        mRecyclerView.addOnScrollListener(new DocsPagingScrollListener((LinearLayoutManager) mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // During a search only a log line is written, so search results never page past
                // their first response.
                if ((mSearchedKey != null) && (!(mSearchedKey.isEmpty()))) {
                    Logger.INSTANCE.print("loadMoreItems groupsOffset=" + groupsOffset + ", mSearchedKey" + mSearchedKey, TAG, Log.DEBUG);
                } else {
                    Logger.INSTANCE.print("loadMoreItems groupsOffset=" + groupsOffset, TAG, Log.DEBUG);
                    // isLoading is raised before the request so the listener does not trigger
                    // again; the offset moves one page, e.g. 0 to 50 for the second page.
                    isLoading = true;
                    groupsOffset += 50;
                    if (NetworkUtil.isOnline()) {
                        getGroupsList(groupsOffset, null);
                    } else {
                        // Offline, the next page comes from the cached table at the same offset.
                        startDBLoader(groupsOffset);
                    }
                }
            }

            @Override
            public boolean isLastPage() {
                if (isLastPage && groupsOffset > 0) {
                    Logger.INSTANCE.print("User API scroll isLastPage & groupsOffset:"+groupsOffset, TAG, Log.DEBUG);
                }
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public int getTotalPageCount() {
                return 0;
            }

            @Override
            public void onScrollXY(int dx, int dy) {
            }
        });
    }

    /**
     * Any edition other than 2 gets the empty view with no fetch: showListView hides the empty
     * layout, then showNoFilesLoader posts after it and shows it again with the no-groups text.
     * For edition 2, license 21 overrides the capability result; if groups are viewable, a stored
     * fetch record or no network loads the cache from offset 0, otherwise the first page is
     * fetched.
     */
    private void loadGroupsList() {
        if (userCurrentEditionInt != 2) {
            showListView();
            showNoFilesLoader(false);
        } else {
            if (ZDocsUserPreference.instance.getOrganizationID() != null) {
                canViewGroups = LicenseLoader.licenseModelCheckCapabilities(ZDocsUserPreference.instance.getOrganizationID(), "canViewGroups");
            }
            if (mUserLicenseType == 21) {
                canViewGroups = true;
            }
            if (canViewGroups) {
                showFirstTimeLoader();
                if (APIFetchLoader.isPagingIDExists(ZDocsUserPreference.instance.getOrganizationID(), "groups", Constants.TYPE_CURRENT_TEAM_GROUPS_LIST) || !(NetworkUtil.isOnline())) {
                    startDBLoader(0);
                } else {
                    getTeamGroupsList();
                }
            } else {
                // The flag is kept so a later empty server page also shows the upgrade text.
                showUpgradeMessage = true;
                showNoFilesLoader(true);
            }
        }
    }

    /**
     * With an active search and a network, the search is re-run from offset 0; without a search,
     * the first page is refetched under the lottie refresh view; offline only a toast is shown.
     * The stock spinner is turned off at once because progress is shown through the lottie views.
     */
    SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (NetworkUtil.isOnline() && mSearchedKey != null && !mSearchedKey.isEmpty()) {
                isRefreshClicked = true;
                getGroupsList(0, mSearchedKey);
            } else {
                if (NetworkUtil.isOnline()) {
                    isRefreshClicked = true;
                    showRefreshLoader();
                    getTeamGroupsList();
                } else {
                    Toasty.INSTANCE.show(R.string.check_internet_connection, Toast.LENGTH_LONG);
                }
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Resets groupsOffset to 0 before fetching the first page, so scrolling after a refresh asks
     * for offset 50 next.
     */
    private void getTeamGroupsList() {
        if (userCurrentEditionInt != 2) {
            showListView();
            showNoFilesLoader(false);
        } else if (NetworkUtil.isOnline()) {
            groupsOffset = 0;
            getGroupsList(0, null);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Requests one page of 50 on the io scheduler and handles it on the main thread. An empty
     * first page clears the adapter and shows the empty or upgrade message. A search result
     * replaces the adapter contents. Any other page is appended to groupsList, which is cleared
     * first for offset 0 or after a refresh.
     */
    private void getGroupsList(int offset, String searchKey) {
        showFirstTimeLoader();
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                DocsSdkApiFetch.getOrganizationGroupsList(organization, searchKey, offset, 50, connector).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Groups>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Each subscription is added to the composite shared through BaseActivity.
                        BaseActivity.compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(List<Groups> list) {
                        hideSimpleLoader();
                        int countOflist = list.size();
                        if (countOflist == 0 && offset == 0) {
                            groupsListingAdapter.setGroupsList(list);
                            showNoFilesLoader(showUpgradeMessage);
                        } else if ((searchKey != null) && (!(searchKey.isEmpty()))) {
                            groupsListingAdapter.setGroupsList(list);
                        } else {
                            // A refresh always asks for offset 0, so isRefreshClicked matters only
                            // if a refresh and a scroll page overlap.
                            if (offset == 0 || isRefreshClicked) {
                                groupsList.clear();
                            }
                            groupsList.addAll(list);
                            groupsListingAdapter.setGroupsList(groupsList);
                        }
                        // A full page means more may follow: 50 items keep paging on, while 37 or
                        // 0 mark the last page.
                        isLastPage = countOflist != 50;
                        isLoading = false;
                        isRefreshClicked = false;
                        // Only unsearched pages record a fetch id and reach the database, so
                        // search results never overwrite the cached table.
                        if (searchKey == null) {
                            APIFetchLoader.insertApiFetchID(organization.getId(), "groups", offset);
                            insertGroupsList(list, offset, countOflist);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideSimpleLoader();
                        isLoading = false;
                        isRefreshClicked = false;
                        // The offset is rolled back only when the failed page is the latest scroll
                        // page: with groupsOffset at 100, a failure at 100 returns it to 50 so the
                        // next scroll retries 100. A failure at offset 0 leaves it alone.
                        if (offset > 0 && offset == groupsOffset) {
                            groupsOffset -= 50;
                        }
                        // Falls back to the cache only when no server page has been shown yet.
                        if (groupsList.isEmpty()) {
                            startDBLoader(offset);
                        }
                    }
                });

            }
        });

    }

    /**
     * A non-empty first page first deletes this organization's cached rows so removed groups
     * disappear; later pages append, and an empty first page leaves the cache as it was.
     */
    private void insertGroupsList(List<Groups> list, int groupsOffset, int dataCount) {
        if (groupsOffset == 0 && dataCount > 0) {
            DataBaseManager.getInstance().deleteRecordUsingWhere("table_groups", "parentId = ? ", new String[]{ZDocsUserPreference.instance.getOrganizationID()});
        }
        GroupsLoader.insertGroupsList(list);
    }

    /**
     * Reads SwipeRefreshLayout's private mCircleView field and makes it fully transparent; if the
     * field is missing or inaccessible, the exception is swallowed and the circle stays visible.
     */
    private void hideSwipeRefreshCircleAnimator() {
        try {
            Field f = mSwipeRefreshLayout.getClass().getDeclaredField("mCircleView");
            f.setAccessible(true);
            ImageView img = (ImageView) f.get(mSwipeRefreshLayout);
            if (img != null) {
                img.setAlpha(0.0f);
            }
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Hides every loader and the empty layout; like the other state helpers, it does nothing once
     * the fragment is detached and posts to the UI thread so network callbacks can call it.
     */
    public void showListView() {
        if (isAdded()) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    refreshLoaderView.setVisibility(View.GONE);
                    simpleLoaderView.setVisibility(View.GONE);
                    lottieNoFilesLayout.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                });
            }
        }
    }

    private void showRefreshLoader() {
        if (isAdded()) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    refreshLoaderView.setVisibility(View.VISIBLE);
                    simpleLoaderView.setVisibility(View.GONE);
                    lottieNoFilesLayout.setVisibility(View.GONE);
                });
            }
        }
    }

    /**
     * The parameter shadows the field of the same name and only picks the text, upgrade notice or
     * no-groups message; the text is left unchanged if no context is available when the post runs.
     */
    public void showNoFilesLoader(boolean showUpgradeMessage) {
        if (isAdded()) {
            if (getActivity() != null && noFilesTextView != null) {
                getActivity().runOnUiThread(() -> {
                    refreshLoaderView.setVisibility(View.GONE);
                    simpleLoaderView.setVisibility(View.GONE);
                    lottieNoFilesLayout.setVisibility(View.VISIBLE);
                    if (getContext() != null) {
                        if (showUpgradeMessage) {
                            noFilesTextView.setText(getResources().getString(R.string.licence_upgrade_groups_mobile));
                        } else {
                            noFilesTextView.setText(getResources().getString(R.string.lottie_no_groups_msg));
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the central loader and hides the refresh view and the empty layout; every server
     * request calls this before it starts.
     */
    private void showFirstTimeLoader() {
        if (isAdded()) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    refreshLoaderView.setVisibility(View.GONE);
                    simpleLoaderView.setVisibility(View.VISIBLE);
                    lottieNoFilesLayout.setVisibility(View.GONE);
                });
            }
        }
    }

    /**
     * Unlike the other helpers, this one does not check getActivity before posting.
     */
    private void hideSimpleLoader() {
        if (isAdded()) {
            getActivity().runOnUiThread(() -> {
                refreshLoaderView.setVisibility(View.GONE);
                simpleLoaderView.setVisibility(View.GONE);
                lottieNoFilesLayout.setVisibility(View.GONE);
            });
        }
    }

    /**
     * restartLoader replaces any running loader with id 1, so the new offset argument takes
     * effect. The Espresso counter raised here is lowered in both outcomes of onLoadFinished's
     * observer.
     */
    private void startDBLoader(int offset) {
        if (isAdded()) {
            BaseActivity.onEspressoIncrement();
            Bundle args = new Bundle();
            args.putInt("offset", offset);
            LoaderManager.getInstance(this).restartLoader(1, args, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // All queries go to the groups path of the app's content provider; the id argument is not
        // checked because only loader 1 is started.
        Uri itemsUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_groups");
        String selection = null;
        String[] selectionArgs = null;
        int offset = 0;
        if (args != null) {
            offset = args.getInt("offset", 0);
        }

        // License 21 reads every active row of type 2 with no limit. Otherwise the limit and
        // offset travel inside the selection string, e.g. offset 50 gives "parentId = ? and status
        // == 1 limit 200 offset 50".
        if (mUserLicenseType == 21) {
            selection = "parentId = ? and status == 1 and type == 2";
        } else {
            selection = "parentId = ? and status == 1";
            selection += " limit 200 offset " + offset;
        }
        String[] groupsProjection = null;
        // The bind argument and the projection are set only when an organization id is stored;
        // otherwise both stay null.
        if (ZDocsUserPreference.instance.getOrganizationID() != null) {
            selectionArgs = new String[]{ZDocsUserPreference.instance.getOrganizationID()};
            groupsProjection = GroupsLoader.groupsProjection;
        }

        Logger.INSTANCE.print("onCreateLoader offset:" + offset + ", selection:" + selection, TAG, Log.DEBUG);
        // Now create and return a CursorLoader that will take care of
        // creating a Cursor for the data being displayed.
        return new CursorLoader(
                WorkDriveApplication.Companion.getContext(),   // Application context
                itemsUri,               // Table to query
                groupsProjection,      // Projection to return
                selection,              // Selection clause
                selectionArgs,          // Selection arguments
                null              // Default sort order
        );

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        int cursorCount = data.getCount();
        Logger.INSTANCE.print("onLoadFinished cursorCount:" + cursorCount, TAG, Log.DEBUG);

        // The cursor is turned into Groups on an io thread and delivered on the main thread. The
        // result replaces the adapter contents rather than joining groupsList.
        GroupsLoader.getGroupsListFromCallBack(data).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Groups>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                BaseActivity.compositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(ArrayList<Groups> list) {
                // An empty result clears the adapter only when the offset is 0; at a later offset
                // the current rows stay and only the loader is hidden.
                if (list.size() > 0) {
                    groupsListingAdapter.setGroupsList(list);
                } else {
                    if (groupsOffset == 0) {
                        groupsListingAdapter.setGroupsList(list);
                    } else {
                        hideSimpleLoader();
                    }
                }
                isLoading = false;
                BaseActivity.onEspressoDecrement();
            }

            @Override
            public void onError(Throwable throwable) {
                isLoading = false;
                BaseActivity.onEspressoDecrement();
                Logger.INSTANCE.print("-----Check GroupsListingFragment Loader Finished onError:" + throwable, TAG, Log.DEBUG);
            }
        });

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * For the team groups type, this replaces the organization's cached rows with the delivered
     * list, records the fetch, then reloads from the database at the current offset so the UI
     * shows the stored data. Other types are only logged.
     */
    @Override
    public void onSuccessAPIObjectList(List list, Object object, String organizationID, boolean isNewLogin, int type) {
        switch (type) {
            case Constants.TYPE_CURRENT_TEAM_GROUPS_LIST:
                DataBaseManager.getInstance().deleteRecordUsingWhere("table_groups", "parentId = ? ", new String[]{ZDocsUserPreference.instance.getOrganizationID()});
                GroupsLoader.insertGroupsList(list);
                APIFetchLoader.insertApiFetchID(organizationID, "groups", type);
                startDBLoader(groupsOffset);
                break;

            default:
                Logger.INSTANCE.print("-----Check GroupsListingFragment onSuccessAPIObjectList default:" + type, TAG, 1);
                break;
        }

    }

    /**
     * No object responses are expected here, so each type is only logged.
     */
    @Override
    public void onSuccessAPIObject(Object object, boolean isNewLogin, int type) {
        switch (type) {
            default:
                Logger.INSTANCE.print("-----Check GroupsListingFragment onSuccessAPIObject:" + type, TAG, 1);
                break;
        }

    }

    /**
     * Boolean responses are likewise only logged.
     */
    @Override
    public void onSuccessAPIBoolean(boolean response, Object exceptionString, String moduleId, int type) {
        switch (type) {
            default:
                Logger.INSTANCE.print("-----Check GroupsListingFragment onSuccessAPIBoolean:" + type, TAG, 1);
                break;
        }

    }

    /**
     * Lets the token check run first, then falls back to the no-groups message whatever the
     * request type.
     */
    @Override
    public void onApiException(Throwable ex, int type) {
        DocsSdkApiFetch.validatingOAuthToken(ex);
        Logger.INSTANCE.print("-----Check GroupsListingFragment onApiException:" + type + ":" + ex, TAG, Log.DEBUG);
        showNoFilesLoader(false);
    }

    /**
     * The two OAuth messages and the groups-list type are only logged; any other type also shows
     * the SDK message as a toast. Every branch ends on the no-groups message.
     */
    @Override
    public void onSDKException(Throwable ex, String exceptionString, int type) {
        DocsSdkApiFetch.validatingOAuthToken(ex);
        if (exceptionString.equalsIgnoreCase("Invalid OAuth token.")) {
            Logger.INSTANCE.print("-----Check GroupsListingFragment onSDKException INVALID_OAUTH_TOKEN_TOKEN:" + type + ":" + exceptionString, TAG, Log.DEBUG);
        } else if (exceptionString.equalsIgnoreCase("Invalid OAuth scope.")) {
            Logger.INSTANCE.print("-----Check GroupsListingFragment onSDKException INVALID_OAUTH_SCOPE:" + type + ":" + exceptionString, TAG, Log.DEBUG);
        } else {
            switch (type) {
                case Constants.TYPE_CURRENT_TEAM_GROUPS_LIST:
                    Logger.INSTANCE.print("-----Check GroupsListingFragment onSDKException TYPE_CURRENT_TEAM_GROUPS_LIST:" + type + ":" + exceptionString, TAG, Log.DEBUG);
                    break;
                default:
                    Logger.INSTANCE.print("-----Check GroupsListingFragment onSDKException:" + type + ":" + exceptionString, TAG, Log.DEBUG);
                    Toast.makeText(WorkDriveApplication.Companion.getContext().getApplicationContext(), exceptionString, Toast.LENGTH_LONG).show();
                    break;
            }
        }
        showNoFilesLoader(false);
    }

    @Override
    public void onNetWorkStatus(boolean network) {

    }

    /**
     * Disposables reported by API helpers are kept only when the host is a BaseActivity.
     */
    @Override
    public void onRxDisposable(Disposable disposable) {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity.compositeDisposable.add(disposable);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger.INSTANCE.print("-----onViewStateRestored() called GroupsListingFragment ----", TAG, Log.DEBUG);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void updateArguments(Bundle args) {

    }

    /**
     * License type 1 turns any search into the upgrade message. Otherwise, only edition 2 with a
     * String item and a network stores the key and requests the first search page; offline
     * selections are ignored.
     */
    @Override
    public void onSearchItemSelected(int position, Object data) {
        if (mUserLicenseType == 1) {
            showUpgradeMessage = true;
            showNoFilesLoader(true);
        } else {
            if (userCurrentEditionInt == 2) {
                if (data instanceof String && NetworkUtil.isOnline()) {
                    mSearchedKey = data.toString();
                    getGroupsList(0, mSearchedKey);
                }
            }
        }
    }

    /**
     * Searches the cached table when a key is active, showing matches or the empty message.
     * Without a key it repeats the visibility check from loadGroupsList, where license 21 skips
     * the capability lookup, then loads the cache at the current offset.
     */
    private void initGroupSearchFromDB() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if ((mSearchedKey != null) && (!(mSearchedKey.isEmpty()))) {
                    showFirstTimeLoader();
                    ArrayList<Groups> filterGroupsList = DataBaseManager.getInstance().getSearchedGroupsList(mSearchedKey, null);
                    if (!(filterGroupsList.isEmpty())) {
                        groupsListingAdapter.setGroupsList(filterGroupsList);
                        showListView();
                    } else {
                        showNoFilesLoader(false);
                    }
                } else {
                    if (mUserLicenseType == 21) {
                        canViewGroups = true;
                    } else if (ZDocsUserPreference.instance.getOrganizationID() != null) {
                        canViewGroups = LicenseLoader.licenseModelCheckCapabilities(ZDocsUserPreference.instance.getOrganizationID(), "canViewGroups");
                    }
                    if (canViewGroups) {
                        showFirstTimeLoader();
                        startDBLoader(groupsOffset);
                    } else {
                        showNoFilesLoader(false);
                    }
                }
            });
        }
    }

    /**
     * Forwards back presses only while a search key is set, so the host can leave search mode;
     * without a key the press is only logged.
     */
    @Override
    public void onBackClicked() {
        if (mSearchedKey != null) {
            if (onSearchBackListener != null) {
                onSearchBackListener.onSearchBackClicked();
            }
        } else {
            Logger.INSTANCE.print("-----DP onBackClicked: GroupsListingFragment mSearchedKey is NULL", TAG, Log.DEBUG);
        }
    }

    /**
     * Implemented by the host to learn that back was pressed during a search.
     */
    public interface onSearchBackClickListener {
        void onSearchBackClicked();
    }

    /**
     * Stores the listener used by onBackClicked; until it is set, back presses during a search do
     * nothing.
     */
    public void setSearchOnBackClickListener(onSearchBackClickListener onSearchBackClickListener) {
        this.onSearchBackListener = onSearchBackClickListener;
    }
}
