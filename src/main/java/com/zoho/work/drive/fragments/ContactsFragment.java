/*
 * Shows a paged list of active users for the current organization or team, fetched from the server
 * 200 at a time and cached in a local database that a cursor loader reads back. onViewCreated
 * picks the scope from the stored organization type (2 uses the organization, 3 the preferred
 * team), then calls the API when online and no fetch record exists for that scope; otherwise it
 * restarts loader 1 to read the cache. API pages go through onSuccessUserList, which updates the
 * adapter and orgUserList, sets the paging flags and writes users plus a fetch record to the
 * database; API errors fall back to the loader. Scrolling, pull-to-refresh and search selection
 * start further fetches and share userOffset, isLoading, isLastPage, isRefreshClicked and
 * mSearchedKey. Tapping any user except the signed-in one opens a detail screen.
 */
package com.zoho.work.drive.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.ContactsListItemsAdaptor;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.ContactsLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.interfaces.ISearchTeamSelectionListener;
import com.zoho.work.drive.model.DocsUser;
import com.zoho.work.drive.module.contactdetail.ContactDetailActivity;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DocsPagingScrollListener;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.utils.Toasty;
import com.zoho.work.drive.utils.zoho.ZohoZiaSearch;

import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own loader callbacks, SDK response listener, user-click listener and
 * search-selection listener, so results from every source land in this instance's fields and
 * views. Only loader id 1 is used.
 */
public class ContactsFragment extends BaseFragment implements IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>,
        IDocsUserListener, ISearchTeamSelectionListener {


    private ContactsListItemsAdaptor contactsListItemsAdaptor;
    /**
     * Null or empty means browse mode. Any other value makes onCreateLoader filter by name or
     * email, makes scroll paging only log, and makes pull-to-refresh re-run the search.
     */
    private String mSearchedKey = null;
    /**
     * Holds every API page received in browse mode, appended in order or replaced on refresh.
     * initiateSearchAPI puts it back into the adapter when the search key is shorter than two
     * characters.
     */
    private final List<User> orgUserList = new ArrayList<>();

    /**
     * These three views are switched by the show/hide helpers below. Each helper leaves at most
     * one of them visible.
     */
    private LottieAnimationView simpleLoaderView;
    private LottieAnimationView refreshLoaderView;
    private RelativeLayout lottieNoFilesLayout;

    /**
     * Read once in onViewCreated. Only values 2 and 3 lead to network fetches; any other value
     * reads users from the cache only.
     */
    private int mOrganizationType;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set when a scroll page request starts and cleared when an API page or loader result arrives,
     * so the scroll listener does not request the same page twice.
     */
    private boolean isLoading = false;
    /**
     * Becomes true when an API page returns fewer than 200 users, which stops further scroll
     * requests.
     */
    private boolean isLastPage = false;
    /**
     * Start index of the current page. It grows by 200 per scroll (0, 200, 400), returns to 0 on
     * refresh, and is also the SQL offset in onCreateLoader and the test for replacing versus
     * appending rows in onLoadFinished.
     */
    private int userOffset = 0;
    private Organization organizationObject = null;
    /**
     * Set by pull-to-refresh so the next API page replaces the list instead of appending to it.
     * Every result path clears it again.
     */
    private boolean isRefreshClicked = false;
    /**
     * Caches the result of getUserFetchStatus. It must be refreshed before it is read.
     */
    private boolean isUserFetched = false;
    /**
     * Owner key for cached users: the organization ID for type 2 and the preferred team ID for
     * type 3. It stays null for other types, which makes the loader match every owner except -1.
     */
    private String teamID = null;
    private Team teamObject = null;

    public static ContactsFragment newInstance(Bundle args) {
        ContactsFragment cf = new ContactsFragment();
        cf.setArguments(args);
        return cf;
    }

    /**
     * Reads the swipe layout's private circle view by reflection and makes it fully transparent,
     * so the Lottie refresh view is the only visible progress. If the field is missing or
     * inaccessible, the exception is swallowed and the default circle stays. It must run after
     * mSwipeRefreshLayout is assigned.
     */
    private void hideSwipeRefreshCircleAnimator() {
        try {
            // Get mCircleView via reflection
            Field f = mSwipeRefreshLayout.getClass().getDeclaredField("mCircleView");
            f.setAccessible(true);
            ImageView circleView = (ImageView) f.get(mSwipeRefreshLayout);
            if (circleView != null) {
                circleView.setAlpha(0f); // Hide animation
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Too bad, but nothing can be done now.
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Marks entry to this screen for analytics. It pairs with the exit call in onDestroyView.
        AppticsScreenTracker.INSTANCE.inScreen(getClass().getSimpleName());

        View rootView = inflater.inflate(R.layout.contacts_fragment_layout, container, false);

        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the scope before the adapter or any fetch runs, because teamID, organizationObject
        // and teamObject feed the API calls, the cache writes and the loader query.
        mOrganizationType = ZDocsUserPreference.instance.getOrganizationType();
        if (mOrganizationType == 2) {
            teamID = ZDocsUserPreference.instance.getOrganizationID();
            organizationObject = OrganizationLoader.getLastViewedOrganization();
        } else if (mOrganizationType == 3) {
            teamID = ZDocsPreference.instance.getPreferredTeamID();
            teamObject = TeamLoader.getTeamObject("id = ?", new String[]{teamID});
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.contacts_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        contactsListItemsAdaptor = new ContactsListItemsAdaptor(getActivity());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(contactsListItemsAdaptor);
        // Routes item clicks back to onDocsUserFetch.
        contactsListItemsAdaptor.setUsersClickItem(this);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(swipeRefreshListener);

        // Must follow the lookup above, since the reflection reads from mSwipeRefreshLayout.
        hideSwipeRefreshCircleAnimator();

        simpleLoaderView = view.findViewById(R.id.lottie_loader_view);
        refreshLoaderView = view.findViewById(R.id.lottie_pull_to_refresh_view);

        lottieNoFilesLayout = view.findViewById(R.id.lottie_no_files_layout);

        View ziaSearchTV = view.findViewById(R.id.activity_search_zia_tv);
        // Opens the external search screen with the current key. When no key is set, the signed-in
        // user's email is stored into mSearchedKey first, so later loader queries filter by that
        // email and scroll paging only logs.
        ziaSearchTV.setOnClickListener(v -> {
            if (getContext() != null) {
                if (mSearchedKey == null) {
                    mSearchedKey = ZDocsUserPreference.instance.getUserEmailID();
                }
                ZohoZiaSearch.INSTANCE.openZiaSearch(getContext(), mSearchedKey);
            }
        });

        // getUserFetchStatus has to run before the test because the test reads isUserFetched. For
        // example, type 3 online with no record for the team calls the API; type 2 offline reads
        // the cache through the loader.
        showSimpleLoader();
        getUserFetchStatus();
        if (!isUserFetched && NetworkUtil.isOnline() && (mOrganizationType == 2 || mOrganizationType == 3)) {
            getTeamUsersList();
        } else {
            startDBLoader(1);
        }

        // Pages in more users as the list nears its end, unless isLoading or isLastPage is set.
        recyclerView.addOnScrollListener(new DocsPagingScrollListener(manager) {
            @Override
            public int getTotalPageCount() {
                return 0;
            }

            @Override
            protected void loadMoreItems() {
                // In search mode the offset is left unchanged and nothing is fetched.
                if (mSearchedKey != null && !mSearchedKey.isEmpty()) {
                    Logger.INSTANCE.print("loadMoreItems userOffset=" + userOffset + ", mSearchedKey:" + mSearchedKey, getClass().getSimpleName(), Log.DEBUG);
                } else {
                    // isLoading is set before the request so the listener does not fire again
                    // meanwhile. The offset advances by one page, for example 200 to 400, and that
                    // new offset is used for both the API call and the offline loader.
                    isLoading = true;
                    userOffset += 200;
                    getUserFetchStatus();
                    if (NetworkUtil.isOnline()) {
                        if (mOrganizationType == 2) {
                            getOrganizationUsersList(userOffset);
                        } else if (mOrganizationType == 3) {
                            getTeamUsersList(userOffset);
                        }
                    } else {
                        // Offline, the loader reads the next 200 cached rows starting at the new
                        // userOffset.
                        startDBLoader(2);
                    }
                }
            }

            @Override
            public boolean isLastPage() {
                if (isLastPage && userOffset > 0)
                    Logger.INSTANCE.print("User API scroll isLastPage & userOffset:" + userOffset, ContactsFragment.this.getClass().getSimpleName(), Log.DEBUG);

                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public void onScrollXY(int x, int y) {

            }
        });

    }


    /**
     * For type 2 the record is looked up by organization ID and the current userOffset, so each
     * page has its own entry. For type 3 it is looked up by team ID and the fixed
     * TYPE_USER_DETAILS value, so there is a single entry per team.
     */
    private void getUserFetchStatus() {
        if (mOrganizationType == 2) {
            isUserFetched = APIFetchLoader.isPagingIDExists(ZDocsUserPreference.instance.getOrganizationID(), "users", userOffset);
        } else if (mOrganizationType == 3) {
            isUserFetched = APIFetchLoader.isPagingIDExists(ZDocsPreference.instance.getPreferredTeamID(), "users", Constants.TYPE_USER_DETAILS);
        }
    }


    /**
     * Gets a connector asynchronously, then requests a page of active organization users on an io
     * thread and handles the result on the main thread. The userOffset parameter shadows the
     * field, so the page requested is fixed when the call is made.
     */
    private void getOrganizationUsersList(int userOffset) {
        showSimpleLoader();
        int limit = 200;
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(@NonNull ZTeamDriveAPIConnector ZTeamDriveAPIConnector) {
                DocsSdkApiFetch.getOrganizationUsers(organizationObject, userOffset, limit, "active",
                                ZTeamDriveAPIConnector)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<User>>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable disposable) {
                                // Adds the subscription to the activity's shared composite so the
                                // activity can dispose it.
                                BaseActivity.compositeDisposable.add(disposable);
                            }

                            @Override
                            public void onSuccess(@NonNull List<User> userList) {
                                onSuccessUserList(userList, userOffset);
                            }

                            @Override
                            public void onError(@NonNull Throwable throwable) {
                                // A failed fetch clears the refresh flag and shows whatever is
                                // already cached.
                                isRefreshClicked = false;
                                startDBLoader(3);
                            }
                        });
            }
        });

    }

    /**
     * Same flow as getOrganizationUsersList, but scoped to teamObject with a fixed page size of
     * 200.
     */
    private void getTeamUsersList(int userOffset) {
        showSimpleLoader();
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(@NonNull ZTeamDriveAPIConnector ZTeamDriveAPIConnector) {
                DocsSdkApiFetch.getTeamUsers(teamObject, userOffset, 200, "active",
                                ZTeamDriveAPIConnector, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<User>>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable disposable) {
                                BaseActivity.compositeDisposable.add(disposable);
                            }

                            @Override
                            public void onSuccess(@NonNull List<User> userList) {
                                onSuccessUserList(userList, userOffset);
                            }

                            @Override
                            public void onError(@NonNull Throwable throwable) {
                                isRefreshClicked = false;
                                startDBLoader(3);
                            }
                        });
            }
        });

    }

    /**
     * Shared success handler for both API paging methods. A refresh replaces orgUserList and the
     * adapter contents; any other page is appended to both.
     */
    private void onSuccessUserList(List<User> userList, int userOffset) {
        int usersSize = userList.size();
        if (isRefreshClicked) {
            orgUserList.clear();
            orgUserList.addAll(userList);
            contactsListItemsAdaptor.setUsersList(userList);
        } else {
            orgUserList.addAll(userList);
            contactsListItemsAdaptor.setListValue(userList);
        }

        // Only on the first page with results, cached users for teamID are deleted (the signed-in
        // email is passed along) before the new page is inserted, so members no longer returned
        // drop out of the cache. A failure is logged and the list is still shown.
        if (userOffset == 0 && usersSize > 0 && ZDocsUserPreference.instance != null &&
                ZDocsUserPreference.instance.getUserEmailID() != null) {
            try {
                UserLoader.deleteAllTeamUsers(teamID, ZDocsUserPreference.instance.getUserEmailID());
            } catch (Exception ex) {
                Logger.INSTANCE.print("onSuccessUserList deleteAllTeamUsers Exception:" + ex, ContactsFragment.class.getSimpleName(), Log.DEBUG);
            }
        }

        // A short page marks all users fetched; for example, 137 users ends paging. Exactly 200
        // leaves paging open, so one more scroll may return 0 users and then end it.
        if (usersSize != 200) {
            ZDocsPreference.instance.isTeamAllUserFetched(true);
        }

        this.isLastPage = usersSize != 200;
        hideSimpleLoader();
        isLoading = false;
        isRefreshClicked = false;
        // The insert runs after the flags are reset. The fetch record is written only after the
        // insert completes. A failed insert clears the all-fetched flag again.
        insertUserList(userList);
    }

    /**
     * Writes the page to the database under teamID on an io thread. The offset is captured before
     * the asynchronous insert, so a scroll during the insert cannot change the offset that gets
     * recorded.
     */
    private void insertUserList(List<User> userList) {
        final int fetchOffset = this.userOffset;
        UserLoader.insertUserListCallBack(userList, teamID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        BaseActivity.compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onComplete() {
                        // Recording the page only after the insert means getUserFetchStatus for
                        // type 2 reports a page as fetched only once its rows are in the cache.
                        APIFetchLoader.insertApiFetchID(teamID, "users", fetchOffset);
                        // Lowers the test idling counter that loader starts raise.
                        BaseActivity.onEspressoDecrement();
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        Logger.INSTANCE.print("-----Check ContactsFragment insertFilesListCallBack onError:" + throwable, ContactsFragment.class.getSimpleName(), Log.DEBUG);
                        ZDocsPreference.instance.isTeamAllUserFetched(false);
                        BaseActivity.onEspressoDecrement();
                    }
                });
    }

    /**
     * restartLoader drops the previous query, so onCreateLoader rebuilds it from the current
     * mSearchedKey, teamID and userOffset. The isAdded check keeps LoaderManager from being used
     * while the fragment is detached, and the counter raised here is lowered in onLoadFinished.
     */
    private void startDBLoader(int callTag) {
        if (isAdded()) {
            BaseActivity.onEspressoIncrement();
            LoaderManager.getInstance(this).restartLoader(1, null, this);
        }
    }

    /**
     * Destroying loader 1 stops cursor delivery while stopped; the next startDBLoader creates it
     * again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isAdded()) {
            LoaderManager.getInstance(this).destroyLoader(1);
        }
    }


    @Override
    public void onRefresh() {
    }

    /**
     * Dispatches to the organization or team fetch using the current userOffset field. Offline, or
     * with any other type, nothing is requested.
     */
    private void getTeamUsersList() {
        if (mOrganizationType == 2) {
            if (NetworkUtil.isOnline()) {
                getOrganizationUsersList(userOffset);
            }
        } else if (mOrganizationType == 3) {
            if (NetworkUtil.isOnline()) {
                getTeamUsersList(userOffset);
            }
        }
    }


    /**
     * Online with a non-empty search key, the search is run again. Online without a key, the
     * offset resets to 0 and the refresh flag makes the first page replace the list. Offline, only
     * a toast is shown.
     */
    SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            Logger.INSTANCE.print("onRefresh() called", getClass().getSimpleName());
            if (NetworkUtil.isOnline() && (mSearchedKey != null && !mSearchedKey.isEmpty())) {
                isRefreshClicked = true;
                initiateSearchAPI();
            } else if (NetworkUtil.isOnline()) {
                isRefreshClicked = true;
                userOffset = 0;
                showRefreshLoader();
                getTeamUsersList();
            } else {
                Toasty.INSTANCE.show(R.string.check_internet_connection, Toast.LENGTH_LONG);
            }

            // The built-in spinner is stopped at once; progress is shown by the Lottie views
            // instead.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    @Override
    public void onNetWorkStatus(final boolean connected) {

    }

    /**
     * Each view helper checks isAdded because network and database callbacks can arrive after the
     * fragment is detached; in that case the view change is skipped.
     */
    private void showSimpleLoader() {
        if (isAdded()) {
            refreshLoaderView.setVisibility(View.GONE);
            simpleLoaderView.setVisibility(View.VISIBLE);
            lottieNoFilesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all three views, which leaves the list itself as the only visible content.
     */
    private void hideSimpleLoader() {
        if (isAdded()) {
            refreshLoaderView.setVisibility(View.GONE);
            simpleLoaderView.setVisibility(View.GONE);
            lottieNoFilesLayout.setVisibility(View.GONE);
        }
    }

    private void showRefreshLoader() {
        if (isAdded()) {
            refreshLoaderView.setVisibility(View.VISIBLE);
            simpleLoaderView.setVisibility(View.GONE);
            lottieNoFilesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the empty-state layout alone.
     */
    private void showNoFilesLoader() {
        if (isAdded()) {
            refreshLoaderView.setVisibility(View.GONE);
            simpleLoaderView.setVisibility(View.GONE);
            lottieNoFilesLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateArguments(Bundle args) {

    }

    /**
     * Builds the user query on the provider's user table. In browse mode with teamID, it returns
     * active users of that owner sorted by roleId descending and then name, 200 rows from
     * userOffset; for example, offset 400 yields rows 401 to 600. Without teamID, every owner
     * except -1 matches and no limit applies. Sort order and limit are written into the selection
     * text, and the sortOrder argument is null.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        CursorLoader cursorLoader1;
        Uri USER_CONTENT_URI = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_user_info");
        String selectQuery;
        String[] selectionArgs;
        if (this.mSearchedKey == null || TextUtils.isEmpty(this.mSearchedKey)) {
            if (teamID != null) {
                selectQuery = "userStatus = ? AND team_available_user_id = ?  ORDER BY roleId DESC , displayName ASC limit 200 offset " + userOffset;
                selectionArgs = new String[]{"ACTIVE", teamID};
            } else {
                selectQuery = "userStatus = ? AND team_available_user_id != ? AND team_available_user_id != -1  ORDER BY roleId DESC , displayName ASC";
                selectionArgs = new String[]{"ACTIVE", "-1"};
            }
        } else {
            // The search key is bound as an argument rather than concatenated into the query
            String likeKey = "%" + this.mSearchedKey + "%";
            if (teamID != null) {
                selectQuery = "userStatus = ? AND team_available_user_id = ? AND (displayName Like ? or emailId Like ?) group by emailId ORDER BY roleId DESC , displayName ASC";
                selectionArgs = new String[]{"ACTIVE", teamID, likeKey, likeKey};
            } else {
                selectQuery = "userStatus = ? AND team_available_user_id != ? AND (displayName Like ? or emailId Like ?) group by emailId ORDER BY roleId DESC , displayName ASC";
                selectionArgs = new String[]{"ACTIVE", "-1", likeKey, likeKey};
            }
        }
        cursorLoader1 = new CursorLoader(WorkDriveApplication.Companion.getContext(), USER_CONTENT_URI, UserLoader.userProjection,
                selectQuery, selectionArgs, null);
        return cursorLoader1;
    }

    /**
     * Converts the cursor into User objects on an io thread and handles them on the main thread.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        UserLoader.getUserListCallBack(cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<ArrayList<User>>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                BaseActivity.compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(@NonNull ArrayList<User> userArrayList) {
                // At offset 0 the rows replace the list; at a later offset they are appended. An
                // empty first page shows the empty state, while an empty later page only hides the
                // loader.
                if (userArrayList.size() > 0) {
                    if (userOffset == 0) {
                        contactsListItemsAdaptor.setUsersList(userArrayList);
                    } else {
                        contactsListItemsAdaptor.setListValue(userArrayList);
                    }
                    hideSimpleLoader();
                } else {
                    if (userOffset == 0) {
                        showNoFilesLoader();
                    } else {
                        hideSimpleLoader();
                    }
                }
                // Clearing the flags lets scrolling request again. The decrement balances the
                // increment in startDBLoader.
                isLoading = false;
                isRefreshClicked = false;
                BaseActivity.onEspressoDecrement();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Logger.INSTANCE.print("-----Check ContactsFragment Loader Finished teamUserLoader onError:" + e, ContactsFragment.class.getSimpleName(), Log.DEBUG);
                BaseActivity.onEspressoDecrement();
            }
        });
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    /**
     * Callback for requests started with this fragment as listener, such as the organization
     * search in initiateSearchAPI, which uses TYPE_ORGANIZATION_USER_LIST.
     */
    @Override
    public void onSuccessAPIObjectList(List list, Object oAuthTokensObj, String folderID, boolean isLoadMore, int taskSource) {
        switch (taskSource) {
            case Constants.TYPE_ORGANIZATION_USER_LIST: {
                // Search results replace the adapter contents. They are then cached under the
                // organization ID, and a fetch record is written after the insert; an empty result
                // shows the empty state instead.
                int usersSize = list.size();
                contactsListItemsAdaptor.setUsersList(list);
                hideSimpleLoader();
                if (usersSize > 0) {
                    UserLoader.insertUserListCallBack(list, ZDocsUserPreference.instance.getOrganizationID())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CompletableObserver() {

                        @Override
                        public void onSubscribe(@NonNull Disposable disposable) {
                            BaseActivity.compositeDisposable.add(disposable);
                        }

                        @Override
                        public void onComplete() {
                            APIFetchLoader.insertApiFetchID(ZDocsUserPreference.instance.getOrganizationID(), "users", Constants.TYPE_USER_DETAILS);
                        }

                        @Override
                        public void onError(@NonNull Throwable throwable) {
                            Logger.INSTANCE.print("-----Check ContactsFragment insertFilesListCallBack onError:" + throwable, ContactsFragment.class.getSimpleName(), Log.DEBUG);
                            BaseActivity.onEspressoDecrement();
                        }
                    });
                } else {
                    showNoFilesLoader();
                }

                break;
            }
            // Rebuilds the contacts table from the list and records fetch id 1 for it. The adapter
            // receives no new data here and is only asked to redraw.
            case Constants.TYPE_TEAM_CONTACT_LIST: {
                contactsListItemsAdaptor.notifyDataSetChanged();
                hideSimpleLoader();
                DataBaseManager.getInstance().deleteTable("table_contacts");
                ContactsLoader.insertContactsList(list);
                APIFetchLoader.insertApiFetchID("table_contacts", "table_contacts", 1);
                break;
            }
            // Replaces the cached users for folderID with this list under the preferred team ID.
            // On success it marks all users fetched, writes the fetch record and reloads the
            // screen from the cache; on failure it clears the all-fetched flag and still reloads
            // from the cache.
            case Constants.TYPE_USER_DETAILS: {
                if (list.size() > 0 && ZDocsUserPreference.instance != null &&
                        ZDocsUserPreference.instance.getUserEmailID() != null) {
                    try {
                        UserLoader.deleteAllTeamUsers(folderID, ZDocsUserPreference.instance.getUserEmailID());
                    } catch (Exception ex) {
                        Logger.INSTANCE.print("-----Check ContactsFragment onSuccessAPIObjectList deleteAllTeamUsers Exception:" + ex, ContactsFragment.class.getSimpleName(), Log.DEBUG);
                    }
                }
                UserLoader.insertUserListCallBack(list, ZDocsPreference.instance.getPreferredTeamID())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        BaseActivity.compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onComplete() {
                        ZDocsPreference.instance.isTeamAllUserFetched(true);
                        hideSimpleLoader();
                        APIFetchLoader.insertApiFetchID(folderID, "users", Constants.TYPE_USER_DETAILS);
                        startDBLoader(4);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.INSTANCE.print("-----Check ContactsFragment insertFilesListCallBack onError:" + e, ContactsFragment.class.getSimpleName(), Log.DEBUG);
                        ZDocsPreference.instance.isTeamAllUserFetched(false);
                        hideSimpleLoader();
                        startDBLoader(5);
                        BaseActivity.onEspressoDecrement();
                    }
                });
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onSuccessAPIObject(Object object, boolean isLoadMore, int taskSource) {
        // Results from these task types are only logged.
        Logger.INSTANCE.print("-----Check ContactsFragment onSuccessAPIObject:" + taskSource, ContactsFragment.class.getSimpleName(), 1);
    }


    @Override
    public void onSuccessAPIBoolean(boolean b, Object i, String buildVersion, int taskSource) {
        Logger.INSTANCE.print("-----Check ContactsFragment onSuccessAPIBoolean:" + taskSource, ContactsFragment.class.getSimpleName(), 1);
    }

    /**
     * Hands the error to the token check and then shows the empty state.
     */
    @Override
    public void onApiException(@NonNull Throwable throwable, int errorCode) {
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        Logger.INSTANCE.print("-----Check ContactsFragment onApiException:" + errorCode, ContactsFragment.class.getSimpleName(), Log.DEBUG);
        showNoFilesLoader();
        BaseActivity.onEspressoDecrement();
    }

    /**
     * The toast is skipped only for the exact message "Invalid OAuth token." (compared ignoring
     * case); every SDK error ends in the empty state.
     */
    @Override
    public void onSDKException(@NonNull Throwable throwable, @NonNull String filesErrorMessage, int errorCode) {
        Logger.INSTANCE.print("-----Check ContactsFragment onSDKException:" + errorCode + ":" + filesErrorMessage, ContactsFragment.class.getSimpleName(), Log.DEBUG);
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        if (!filesErrorMessage.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(getContext(), filesErrorMessage, Toast.LENGTH_LONG).show();
        }
        showNoFilesLoader();

    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        BaseActivity.compositeDisposable.add(disposable);
    }

    /**
     * Opens the detail screen for a tapped user unless that user's email matches the signed-in
     * email, ignoring case. A user with no email is ignored.
     */
    @Override
    public void onDocsUserFetch(User user, DocsUser docsUser, int position, boolean isFromPreviewPage) {
        if (user != null && user.getEmailId() != null) {
            if (!user.getEmailId().equalsIgnoreCase(ZDocsUserPreference.instance.getUserEmailID())) {
                Intent intent = new Intent(getContext(), ContactDetailActivity.class);
                intent.putExtra("user", user);
                startActivity(intent);
            }
        }
    }

    /**
     * Only String selections are used. The key is stored first because initiateSearchAPI and later
     * loader queries read it from the field.
     */
    @Override
    public void onSearchItemSelected(int position, Object selectionData) {
        if (selectionData instanceof String) {
            mSearchedKey = selectionData.toString();
            initiateSearchAPI();
        }
    }


    /**
     * Runs on the UI thread and needs an activity, a network connection and a non-null
     * mSearchedKey. A key of two or more characters, for example an, queries the server: type 2
     * through the organization search with offset 0 and limit 200, whose results arrive in
     * onSuccessAPIObjectList, and type 3 through getTeamUsersSuggestions. A shorter key, for
     * example a, restores orgUserList.
     */
    private void initiateSearchAPI() {
        if (getActivity() != null && NetworkUtil.isOnline()) {
            getActivity().runOnUiThread(() -> {
                if (mSearchedKey.length() > 1) {
                    Logger.INSTANCE.print("initiateSearchAPI mSearchedKey:" + mSearchedKey, getClass().getSimpleName());
                    showSimpleLoader();
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(@NonNull ZTeamDriveAPIConnector ZTeamDriveAPIConnector) {
                            if (mOrganizationType == 2) {
                                DocsSdkApiFetch.getOrgSearchedUserList(ZDocsUserPreference.instance.getOrganizationID(),
                                        mSearchedKey, 1, "active", 0, 200, ContactsFragment.this,
                                        Constants.TYPE_ORGANIZATION_USER_LIST, ZTeamDriveAPIConnector);
                            } else if (mOrganizationType == 3) {
                                getTeamUsersSuggestions(mSearchedKey, "active");
                            }
                        }
                    });
                } else {
                    // With no browse pages collected, the current list is left as it is.
                    if (!orgUserList.isEmpty()) {
                        if (lottieNoFilesLayout.getVisibility() == View.VISIBLE) {
                            hideSimpleLoader();
                        }
                        contactsListItemsAdaptor.setUsersList(orgUserList);
                    }
                }
            });
        }
    }


    /**
     * Searches team users on the server, passing the URL-encoded query as the search type and
     * filtering on the given status. The preferred team ID is read when the chain is built; the
     * network call inside flatMap runs on an io thread because of subscribeOn.
     */
    private void getTeamUsersSuggestions(String query, String userStatus) {
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(@NonNull ZTeamDriveAPIConnector ZTeamDriveAPIConnector) {
                Single.just(ZDocsPreference.instance.getPreferredTeamID()).flatMap(new Function<String, SingleSource<List<User>>>() {
                    @Override
                    public SingleSource<List<User>> apply(@NonNull String teamId) throws Exception {
                        QueryCriteria queryCriteria = new QueryCriteria();
                        queryCriteria.setSearchType(StringUtil.INSTANCE.encodeUrl(query));
                        List<String> filterType = new ArrayList<>();
                        List<String> filterValue = new ArrayList<>();
                        filterType.add("status");
                        filterValue.add(userStatus);
                        queryCriteria.setFilterType(filterType);
                        queryCriteria.setFilterValue(filterValue);

                        // The SDK response is cast to a list of users before being passed on.
                        return Single.just((List<User>) ZTeamDriveAPIConnector.getTeamStore(teamId).
                                findAll("users", queryCriteria).response);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<User>>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable disposable) {
                                BaseActivity.compositeDisposable.add(disposable);
                            }

                            @Override
                            public void onSuccess(@NonNull List<User> userList) {
                                int usersSize = userList.size();
                                List<User> activeUserList = new ArrayList<>();
                                // Keeps only users whose status is ACTIVE, compared ignoring case.
                                for (User mUser : userList) {
                                    if (mUser.getStatus().equalsIgnoreCase("ACTIVE")) {
                                        activeUserList.add(mUser);
                                    }
                                }
                                contactsListItemsAdaptor.setUsersList(activeUserList);
                                // The empty state depends on the unfiltered count. For example, 3
                                // results that are all inactive leave the adapter empty while only
                                // the loader is hidden.
                                if (usersSize == 0) {
                                    showNoFilesLoader();
                                } else {
                                    hideSimpleLoader();
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable throwable) {
                                // On failure the loader is hidden and the previous list stays on
                                // screen.
                                hideSimpleLoader();
                            }
                        });
            }
        });

    }
}
