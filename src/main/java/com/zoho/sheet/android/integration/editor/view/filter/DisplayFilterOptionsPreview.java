/*
 * Hosts the filter screen for one column, identified by the "rid" extra, as four pager pages: cell
 * value, cell color, text color and custom. The first three are AutoFilterPreview instances and
 * the last is a CustomFilterPreview, all built on the same layout root. initTabViews requests the
 * applied filter data through filterUtil, and the listener it registers passes the response to
 * every page on the UI thread. A search overlay matches text against the cell-value page's items,
 * and closing it notifies that page through SearchDataListener. Sort taps finish with result code
 * 60, while a back press outside search removes the column's filter data before finishing.
 */
package com.zoho.sheet.android.integration.editor.view.filter;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.zscomponents.animation.AnimationConstants;
import com.zoho.sheet.android.integration.zscomponents.animation.CircularRevealAnimation;
import com.zoho.sheet.android.integration.zscomponents.animation.SimpleAnimatorListener;
import com.zoho.sheet.android.integration.zscomponents.textfield.ZSEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity hosts the filter options tabs.
 * Cell value, cell color and text color filter logic are present in AutoFilterPreview
 * Custom filter logic is present in CustomFilterPreview
 * The search and sort options are controlled from here itself
 * */

public class DisplayFilterOptionsPreview extends AppCompatActivity {

    TabLayout tabLayout;
    /**
     * Bundle key holding the page index that onRestoreInstanceState selects before restoring that
     * page; Bundle.getInt returns 0, the cell-value page, when the key is absent.
     */
    public final static String SELECTED_FRAGMENT="SelectedFragment";
    ViewPager viewPager;
    /**
     * Pager pages 1 and 2; they reuse the cell-value page class with a different index.
     */
    AutoFilterPreview cellColorFilterFragment, textColorFilterFragment;
    /**
     * Column or range id read from the launching intent; it is passed to every page and to
     * filterUtil, and is echoed back in the sort result.
     */
    String rid;
    AutoFilterPreview autoFilter;
    CustomFilterPreview customFilter;
    FilterViewPagerAdapterPreview pagerAdapter;
    /**
     * Backing list of the search adapter, cleared and refilled in place by performSearchQuery so
     * the adapter only needs notifyDataSetChanged.
     */
    ArrayList<FilterDataPreview> searchDataResult;
    FilterDataAdapterPreview adapter;
    ListView searchListView;
    FilterUtilPreview filterUtil;
    /**
     * Set to the cell-value page in parseDataToFilterList, which is the only page told about
     * search changes.
     */
    SearchDataListener listener;
    /**
     * Replaced on every search-icon click; closeSearchView hides whichever instance was created
     * last, so the search must be opened before it can be closed.
     */
    CircularRevealAnimation circularReveal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The phone theme is applied before super.onCreate and setContentView so it takes effect
        // when the layout is inflated.
        if(!getResources().getBoolean(R.bool.isTablet)){
            setTheme(R.style.AppTheme_Share);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_options_layout);

        if(getResources().getBoolean(R.bool.isTablet)){
            // On tablets the activity shows as a floating window with a fixed size taken from
            // dimens.
            getWindow().setLayout((int) getResources().getDimension(R.dimen.floating_window_width), (int) getResources().getDimension(R.dimen.floating_window_height));
        }
        viewPager = findViewById(R.id.filter_pager);
        tabLayout = findViewById(R.id.filter_tabs_container);
        // The launching intent must carry extras with a "rid" string, since getExtras() is
        // dereferenced directly.
        rid = getIntent().getExtras().getString("rid");
        searchDataResult = new ArrayList<>();
        filterUtil = new FilterUtilPreview();
        searchListView = findViewById(R.id.search_list_view);
        // No parent view and a null checked list are passed, so toggling a search row only flips
        // the item's own checked flag and never touches select-all views.
        adapter = new FilterDataAdapterPreview(this, R.layout.filter_data_list_item, searchDataResult, null, null);
        searchListView.setAdapter(adapter);
        // initTabViews must run after rid, filterUtil and the pager views are set, because it
        // passes them to the pages.
        initTabViews();
        setPageChangeListener();
        registerCloseOption();
        registerSearchOption();
        setSortOptionsClickListener();
    }

    private void initTabViews() {
        // The first argument picks the page kind and matches the tab position: 0 cell value, 1
        // cell color, 2 text color, 3 custom.
        autoFilter = new AutoFilterPreview(0, rid, this, findViewById(R.id.filter_options_layout));
        cellColorFilterFragment = new AutoFilterPreview(1, rid, this, findViewById(R.id.filter_options_layout));
        textColorFilterFragment = new AutoFilterPreview(2, rid, this, findViewById(R.id.filter_options_layout));
        customFilter = new CustomFilterPreview(3, rid, this, findViewById(R.id.filter_options_layout));
        // The response to this request arrives through the listener registered at the end of this
        // method.
        filterUtil.getFilterAppliedData(rid);
        // The order of the views must match tabTitles and the indices used by updateUiOnTabSwitch,
        // onSaveInstanceState and onRestoreInstanceState.
        List<View> viewList = new ArrayList<>();
        viewList.add(autoFilter.getFilterView());
        viewList.add(cellColorFilterFragment.getFilterView());
        viewList.add(textColorFilterFragment.getFilterView());
        viewList.add(customFilter.getFilterView());
        String[] tabTitles = {getResources().getString(R.string.cell_value_label),
                getResources().getString(R.string.cell_color_label),
                getResources().getString(R.string.filter_text_color_label),
                getResources().getString(R.string.custom_label)};
        pagerAdapter = new FilterViewPagerAdapterPreview(viewList, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Screen width is converted to dp: 1080 px at density 2.625 is about 411 dp, which gives
        // scrollable tabs, while 1600 px at density 2.0 is 800 dp, which gives filled tabs.
        DisplayMetrics metrics= getResources().getDisplayMetrics();
        float widthPixels=metrics.widthPixels;
        float density=metrics.density;
        float finalWidth=widthPixels/density;
        if(finalWidth > 500){
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        registerDataReceivedListener();
    }

    private void registerDataReceivedListener() {
        filterUtil.setListener(new FilterUtilPreview.OnFilterResponseReceived() {

            @Override
            public void onResponse() {
                // The page updates are posted with runOnUiThread, so views are touched on the main
                // thread whichever thread calls onResponse.
                DisplayFilterOptionsPreview.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each auto page loads its cell data before its adapter is notified, and
                        // the custom page refreshes itself from the filtered data without a
                        // separate notify.
                        autoFilter.setCellData();
                        cellColorFilterFragment.setCellData();
                        textColorFilterFragment.setCellData();
                        customFilter.updateViewWithFilteredData();
                        autoFilter.notifyAdapter();
                        cellColorFilterFragment.notifyAdapter();
                        textColorFilterFragment.notifyAdapter();
                    }
                });
            }
        });
    }

    private void setPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The first argument is the leftmost visible page, so the search icon stays
                // visible while dragging away from page 0 and disappears only once page 1 or later
                // leads.
                if(i == 0){
                    findViewById(R.id.filter_search_icon).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.filter_search_icon).setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // This runs on every scroll-state change (dragging, settling, idle), so
                // updateUiOnTabSwitch can be called several times for one switch.
                updateUiOnTabSwitch(viewPager.getCurrentItem());
            }
        });
    }

    /**
     * The page at index is updated only when another page holds a selection. For example, moving
     * to tab 1 while tab 0 has two checked values calls
     * cellColorFilterFragment.updateUiOnTabSwitch(). Indices outside 0 to 3 do nothing.
     */
    private void updateUiOnTabSwitch(int index) {
        switch(index){
            case 0: if(cellColorFilterFragment.getCheckedFilterData().size() > 0 ||
                        textColorFilterFragment.getCheckedFilterData().size() > 0 ||
                        customFilter.containsInput()) {
                            autoFilter.updateUiOnTabSwitch();
                    }
                    break;
            case 1: if(autoFilter.getCheckedFilterData().size() > 0 ||
                        textColorFilterFragment.getCheckedFilterData().size() > 0 ||
                        customFilter.containsInput()){
                            cellColorFilterFragment.updateUiOnTabSwitch();
                    }
                    break;
            case 2: if(autoFilter.getCheckedFilterData().size() > 0 ||
                        cellColorFilterFragment.getCheckedFilterData().size() > 0 ||
                        customFilter.containsInput()){
                            textColorFilterFragment.updateUiOnTabSwitch();
                    }
                    break;
            case 3: if(autoFilter.getCheckedFilterData().size() > 0 ||
                        cellColorFilterFragment.getCheckedFilterData().size() > 0 ||
                        textColorFilterFragment.getCheckedFilterData().size() > 0){
                            customFilter.updateUiOnTabSwitch();
                    }
                    break;
        }
    }

    private void registerSearchOption() {
        final View searchIcon = findViewById(R.id.search_view);
        final View searchResultView = findViewById(R.id.search_result_layout);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View searchLayout = findViewById(R.id.search_bar);
                final View backIcon = searchLayout.findViewById(R.id.clear_text);
                final ZSEditText searchValue = searchLayout.findViewById(R.id.search_query);
                // The IME search action only clears focus and hides the keyboard, because results
                // already update on every text change.
                searchValue.setOnEditorActionListener(new TextView.OnEditorActionListener(){
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            searchValue.clearFocus();
                            filterUtil.showSoftKeyboard(DisplayFilterOptionsPreview.this, searchValue, false);
                            return true;
                        }
                        return false;
                    }
                });
                // The back key pressed inside the field closes the search instead of leaving the
                // activity; returning true consumes it.
                searchValue.setBackpressListener(new ZSEditText.BackpressListener() {
                    @Override
                    public boolean onBackPressed() {
                        closeSearchView(searchValue, filterUtil, searchResultView);
                        return true;
                    }
                });
                // The result list is shown and the filter content hidden before the bar is
                // revealed, with the reveal starting from the search icon.
                searchResultView.setVisibility(View.VISIBLE);
                findViewById(R.id.filter_root_view).setVisibility(View.GONE);
                circularReveal = new CircularRevealAnimation(searchIcon, searchLayout, AnimationConstants.mediumAnimTime);
                searchValue.requestFocus();
                filterUtil.showSoftKeyboard(DisplayFilterOptionsPreview.this, searchValue, true);
                circularReveal.reveal();
                searchValue.addTextChangedListener(textWatcher);
                backIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting empty text runs no search in the text watcher, so the results
                        // list is cleared and the adapter refreshed explicitly.
                        searchValue.setText("");
                        searchDataResult.clear();
                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                searchLayout.findViewById(R.id.collapse_search).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeSearchView(searchValue, filterUtil, searchResultView);
                    }
                });
            }
        });
    }

    /**
     * Clears the query and starts the hide animation, then empties the results right away.
     * Keyboard hiding, the visibility swap back to the filter content and the data-change notice
     * all wait for the animation to end.
     */
    private void closeSearchView(final ZSEditText searchValue, final FilterUtilPreview filterUtil, final View searchResultView) {
        searchValue.setText("");
        circularReveal.setHideListener(new SimpleAnimatorListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                filterUtil.showSoftKeyboard(DisplayFilterOptionsPreview.this, searchValue, false);
                searchResultView.setVisibility(View.INVISIBLE);
                findViewById(R.id.filter_root_view).setVisibility(View.VISIBLE);
                // This runs after the search UI is gone, so the cell-value page refreshes with any
                // checks made in the results.
                parseDataToFilterList();

            }
        });
        circularReveal.hide();
        searchDataResult.clear();
        adapter.notifyDataSetChanged();
    }

    private void parseDataToFilterList() {
        // The assignment compiles only because AutoFilterPreview implements SearchDataListener.
        listener = autoFilter;
        if(listener != null){
            listener.dataChangedListener();
        }
    }

    /**
     * Matching uses a case-sensitive String.contains on each item's cell text and keeps list
     * order: "an" matches "Banana" but not "ANT". addAll copies references, so result rows are the
     * same FilterDataPreview objects as the cell-value page's items, and checking a result marks
     * that page's item.
     */
    private void performSearchQuery(CharSequence s) {
        searchDataResult.clear();
        ArrayList<FilterDataPreview> searchData = new ArrayList<>();
        if(autoFilter != null){
            searchData.addAll(autoFilter.getFilterDataList());
        }
        for(int i=0;i<searchData.size();i++){
            if(searchData.get(i).getCellData().contains(s)) {
                searchDataResult.add(searchData.get(i));
            }
        }
        adapter.notifyDataSetChanged();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text runs no search, so the previous results stay until the clear icon or
            // closeSearchView empties the list.
            if(s.length() > 0){
                performSearchQuery(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void registerCloseOption() {
        View view = findViewById(R.id.filter_close_icon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both sort rows finish with result code 60, an "rid" extra and a "sortType" extra set to
     * "TRUE" for ascending or "FALSE" for descending.
     */
    private void setSortOptionsClickListener() {
        View ascendingLayout = findViewById(R.id.filter_ascending_layout);
        View descendingLayout = findViewById(R.id.filter_descending_layout);
        ascendingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("sortType", "TRUE");
                intent.putExtra("rid", rid);
                setResult(60,intent);
                finish();
            }
        });
        descendingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("sortType", "FALSE");
                intent.putExtra("rid", rid);
                setResult(60,intent);
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the currently shown page writes its state, and it does so before the framework's
        // own saving.
        switch(viewPager.getCurrentItem()){
            case 0: if(autoFilter != null)
                        autoFilter.onSaveInstanceState(outState);
                    break;
            case 1: if(cellColorFilterFragment != null)
                        cellColorFilterFragment.onSaveInstanceState(outState);
                    break;
            case 2: if(textColorFilterFragment != null)
                        textColorFilterFragment.onSaveInstanceState(outState);
                    break;
            case 3: if(customFilter != null)
                        customFilter.onSaveInstanceState(outState);
                    break;
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The saved page is selected first so that the switch below restores the matching page.
        viewPager.setCurrentItem(savedInstanceState.getInt(SELECTED_FRAGMENT));
        switch(viewPager.getCurrentItem()){
            case 0: if(autoFilter != null)
                        autoFilter.onRestoreInstanceState(savedInstanceState);
                    break;
            case 1: if(cellColorFilterFragment != null)
                        cellColorFilterFragment.onRestoreInstanceState(savedInstanceState);
                    break;
            case 2: if(textColorFilterFragment != null)
                        textColorFilterFragment.onRestoreInstanceState(savedInstanceState);
                    break;
            case 3: if(customFilter != null)
                        customFilter.onRestoreInstanceState(savedInstanceState);
                    break;
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Implementations get notified about data changes
     * when the search view is closed
     * */
    public interface SearchDataListener {
        void dataChangedListener();
    }

    @Override
    public void onBackPressed() {
        View searchLayout = findViewById(R.id.search_bar);
        // While the search bar is visible, back only closes the search and keeps the activity
        // open.
        if(searchLayout.getVisibility() == View.VISIBLE){
            closeSearchView((ZSEditText) searchLayout.findViewById(R.id.search_query), filterUtil, findViewById(R.id.search_result_layout));
            return;
        }
        // Leaving the screen by back clears this column's filter data held by filterUtil; closing
        // with the icon or a sort tap skips this step.
        filterUtil.removeFilterData(rid);
        finish();
        super.onBackPressed();
    }

}
