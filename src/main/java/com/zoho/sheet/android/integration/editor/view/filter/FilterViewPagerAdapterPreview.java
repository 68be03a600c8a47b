/*
 * Feeds a ViewPager with prebuilt filter views and their titles, indexed by page position. Each
 * page's key object is the View itself, so isViewFromObject compares by identity. instantiateItem
 * adds the stored view to the container and destroyItem removes it, so views are reused and never
 * recreated.
 */
package com.zoho.sheet.android.integration.editor.view.filter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FilterViewPagerAdapterPreview extends PagerAdapter {

    List<View> filterViews;
    String[] pagerTitle ;

    public FilterViewPagerAdapterPreview(List<View> filterViews,String[] pagerTitle) {
        this.filterViews = filterViews;
        this.pagerTitle = pagerTitle;
    }

    // the filter pager always shows a fixed number of pages
    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container,int position){
        // The view list and the title array each need at least four entries, because getCount
        // returns 4 and positions index them directly.
        container.addView(filterViews.get(position));
        return filterViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container,int position,Object object){
        container.removeView(filterViews.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagerTitle[position];
    }
}
