/*
 * Hosts a two-page screen, contacts first and groups second, in a ViewPager with tabs. It installs
 * its toolbar on whichever host activity it finds and sends search text to the page currently
 * shown. Text from the menu's SearchView goes into an RxJava PublishSubject and is debounced for
 * one second and deduplicated. It then reaches the contacts or groups fragment on the main thread,
 * and the last applied query is kept. Changing pages collapses the search view. When the groups
 * fragment reports a back press from search, the keyboard is reopened two seconds later if a query
 * was active.
 */
package com.zoho.work.drive.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.AppSettingsActivity;
import com.zoho.work.drive.adapters.WorkDriveViewPagerAdapter;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.KeyBoardUtil;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.Toasty;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TeamDetailsFragment extends BaseFragment implements SearchView.OnQueryTextListener, GroupsListingFragment.onSearchBackClickListener {
    private TabLayout tabLayout;
    /**
     * Both fields are looked up with R.id.viewpager in the same layout, so they refer to one
     * pager. viewPager is linked to the tabs and sets the start page, while docsViewPager holds
     * the adapter and the page listener.
     */
    private ViewPager viewPager, docsViewPager;
    /**
     * Index 0 is the contacts fragment and index 1 the groups fragment. Each index takes its tab
     * title from team_details_tab_array, so that array needs at least two entries.
     */
    private ArrayList<BaseFragment> fragmentsList;
    private SearchView mSearchView;
    private MenuItem searchMenuItem;
    /**
     * Set only when a query was routed to a page, which happens while online or when the text is
     * empty. onSearchBackClicked reopens the keyboard only if this is non-empty.
     */
    private String mSearchedString;
    private AppSettingsActivity mAppSettingsActivity = null;
    private ContactsFragment mContactFragment;
    private MainActivity mMainActivity = null;
    /**
     * Starting page, taken from the "position" argument. It stays 0, the contacts page, when the
     * argument is absent.
     */
    private int viewPagerPosition = 0;
    private GroupsListingFragment mGroupsFragment;
    /**
     * Replaced each time the options menu is created and disposed in onDestroyView. Pending
     * debounced text therefore never reaches child fragments after the view is gone.
     */
    private Disposable mSearchDisposable;

    @Override
    public void onNetWorkStatus(boolean status) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppticsScreenTracker.INSTANCE.inScreen(this.getClass().getSimpleName());
        // Without this, onCreateOptionsMenu is never called, and that is the only place the search
        // view and its stream are wired.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.team_details_main_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(this.getClass().getSimpleName());
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
            mSearchDisposable = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be resolved before initToolbar runs, because the toolbar is installed on
        // whichever of the two references is non-null.
        if (getActivity() instanceof AppSettingsActivity) {
            mAppSettingsActivity = (AppSettingsActivity) getActivity();
        } else if (getActivity() instanceof MainActivity) {
            mMainActivity = (MainActivity) getActivity();
        }
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("position")) {
            viewPagerPosition = bundle.getInt("position");
        }
        Logger.INSTANCE.print("-----Check TeamDetailsFragment onViewCreated viewPagerPosition:" + viewPagerPosition, getClass().getSimpleName(), 1);
        initToolbar(view);
        tabLayout = (TabLayout) view.findViewById(R.id.main_tab_view);
        fragmentsList = new ArrayList<BaseFragment>();
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        List<String> tabArrayList = Arrays.asList(getResources().getStringArray(R.array.team_details_tab_array));
        setupViewPagerAdapter(view, tabArrayList);
    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.team_details_toolbar);
        if (ZDocsUserPreference.instance.getLicencePlanType() == 21) {
            toolbar.setTitle(String.format(getResources().getString(R.string.wd_team_details_common), getResources().getString(R.string.wd_family_txt)));
        } else {
            toolbar.setTitle(getResources().getString(R.string.team_details));
        }
        // If the host is neither activity, the toolbar is not made the action bar, but it still
        // gets the back icon and the back-press handler.
        if (mAppSettingsActivity != null) {
            mAppSettingsActivity.setSupportActionBar(toolbar);
        } else if (mMainActivity != null) {
            mMainActivity.setSupportActionBar(toolbar);
        }
        toolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
        toolbar.setNavigationOnClickListener(backView -> {
            if (getActivity() != null) getActivity().onBackPressed();
        });
    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Logger.INSTANCE.print("-----Check TeamDetailsFragment onOptionsItemSelected home--------", getClass().getSimpleName(), 1);
        } else if (id == R.id.workspace_add_member_done) {
            Logger.INSTANCE.print("-----Check TeamDetailsFragment onOptionsItemSelected workspace_add_member_done--------", getClass().getSimpleName(), 1);
        }
        // Both branches only log, so handling of every item is left to the superclass.
        return super.onOptionsItemSelected(item);
    }


    private void setupViewPagerAdapter(View view, List<String> tabArrayList) {
        WorkDriveViewPagerAdapter viewPagerAdapter = new WorkDriveViewPagerAdapter(getChildFragmentManager());
        mContactFragment = ContactsFragment.newInstance(null);
        mGroupsFragment = GroupsListingFragment.newInstance(null);
        fragmentsList.add(mContactFragment);
        fragmentsList.add(mGroupsFragment);
        mGroupsFragment.setSearchOnBackClickListener(this);
        // Adds the pages in list order with titles taken by the same index, so page i gets title
        // i.
        for (int i = 0; i < fragmentsList.size(); i++) {
            viewPagerAdapter.addFragment(fragmentsList.get(i), tabArrayList.get(i));
        }
        docsViewPager =(ViewPager) view.findViewById(R.id.viewpager);
        docsViewPager.setAdapter(viewPagerAdapter);
        try {
            // Runs after the adapter is set, so the tabs are built from the adapter's pages. A
            // failure here is only logged and leaves the tabs unlinked from the pager.
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check TeamDetailsFragment setupWithViewPager Exception:" + e, getClass().getSimpleName(), 3);

        }

        // With two pages, a limit of 1 keeps both fragments alive, so search text can be routed to
        // either one.
        viewPager.setOffscreenPageLimit(1);
        // ViewPager clamps the requested index to its page range, so an out-of-range "position"
        // argument still lands on a valid page.
        viewPager.setCurrentItem(viewPagerPosition, true);
        viewPagerAdapter.notifyDataSetChanged();

        docsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mSearchView is null until the menu is created. Collapsing it stops a query typed
                // for one page from staying on screen over the other.
                if(mSearchView!=null){
                    mSearchView.onActionViewCollapsed();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.INSTANCE.print("----Check TeamDetailsFragment ViewPager onPageScrollStateChanged:" + state, getClass().getSimpleName(), 1);
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        Logger.INSTANCE.print("-----DP onBackClicked: TeamDetailsFragment onCreateOptionsMenu----", "", 3);
        // Clears any menu items added by the host or other fragments, so only the search menu is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.team_contact_search_menu, menu);
        searchMenuItem = menu.findItem(R.id.contact_search);
        if (searchMenuItem != null) {
            this.mSearchView = (SearchView) searchMenuItem.getActionView();
            // fromView attaches its listener to this specific SearchView, so the stream is rebuilt
            // whenever the menu, and with it the view, is recreated.
            setUpSearchObservable();
        }
    }

    private void setUpSearchObservable() {
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        // debounce emits text only after typing has paused for 1000 ms. distinctUntilChanged then
        // drops text equal to the last value emitted. For example, if "ab" was emitted and the
        // user types "abc", deletes back to "ab" and pauses, nothing new is sent. observeOn moves
        // delivery to the main thread, because debounce emits on the computation scheduler and the
        // consumer touches views.
        mSearchDisposable = fromView(mSearchView)
                .debounce(1000, TimeUnit.MILLISECONDS)// default Scheduler is Computation
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    Logger.INSTANCE.print("-----Check TeamDetailsFragment setUpSearchObservable throws", throwable, getClass().getSimpleName());
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String newText) {
                        Logger.INSTANCE.print("-----Check TeamDetailsFragment setUpSearchObservable:" + newText, getClass().getSimpleName(), 1);
                        // Empty text is let through even offline, so clearing the search still
                        // resets the list. Any other text while offline shows a toast and leaves
                        // mSearchedString unchanged.
                        if (NetworkUtil.isOnline() || TextUtils.isEmpty(newText)) {
                            Logger.INSTANCE.print("-----Check TeamDetailsFragment setUpSearchObservable newString:" + newText, getClass().getName(), 1);
                                // Pager page 0 goes to the contacts fragment and page 1 to the
                                // groups fragment, and the current page index is passed along with
                                // the text.
                                if (docsViewPager.getCurrentItem() == 0 && mContactFragment != null && viewPager != null) {
                                    mContactFragment.onSearchItemSelected(viewPager.getCurrentItem(), newText);
                            } else if (docsViewPager.getCurrentItem() == 1 && mGroupsFragment != null) {
                                    mGroupsFragment.onSearchItemSelected(viewPager.getCurrentItem(), newText);
                            }
                            mSearchedString = newText;

                        } else {
                            Toasty.INSTANCE.show(R.string.no_internet_connection, 0);
                        }

                    }
                });
    }

    /**
     * Turns a SearchView's listener into a hot stream. Both submit and every text change emit the
     * text, and returning true marks each event as handled. Setting this listener replaces any
     * earlier one on the view. Text entered before a subscriber exists is not replayed.
     */
    public static Observable<String> fromView(SearchView searchView) {

        final PublishSubject<String> subject = PublishSubject.create();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                subject.onNext(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                subject.onNext(newText);
                return true;
            }
        });

        return subject;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Logger.INSTANCE.print("-----Check TeamDetailsFragment onQueryTextSubmit:" + query, getClass().getSimpleName(), 1);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Logger.INSTANCE.print("-----Check TeamDetailsFragment onQueryTextChange:" + newText, getClass().getSimpleName(), 1);
        return false;
    }


    @Override
    public void onSearchBackClicked() {
        Logger.INSTANCE.print("-----DP onBackClicked: TeamDetailsFragment----", "", 3);

        Handler handler = new Handler();
        // Runs after 2 × 1000 = 2000 ms, and does anything only if the search view exists and a
        // non-empty query was last applied.
        handler.postDelayed(() -> {
            if (mSearchView != null) {
                if (mSearchedString != null && !mSearchedString.isEmpty()) {
                    mSearchView.requestFocus();
                    KeyBoardUtil.showSoftKeyboard(getContext(), mSearchView.findFocus());
                    // This focus listener stays on the view, so the keyboard is shown again
                    // whenever the search field regains focus later, not only this once.
                    mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                KeyBoardUtil.showSoftKeyboard(getContext(), v.findFocus());
                            }
                        }
                    });
                    // The fragment may have been detached during the delay
                    if (getActivity() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInputFromWindow(mSearchView.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    }
                }
            }
        }, 2 * 1000);
    }
}
