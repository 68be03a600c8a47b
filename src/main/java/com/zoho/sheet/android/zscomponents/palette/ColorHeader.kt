/*
 * Builds a two-tab color picker container for larger screens. initTabletView inflates a pager
 * layout, wraps the two supplied views in a ColorPager adapter with localized titles, and links
 * the TabLayout to the ViewPager so each tab switches pages. ColorPager serves the same two view
 * instances every time, adding and removing them from the pager container as pages come and go.
 */
package com.zoho.sheet.android.zscomponents.palette

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.zoho.sheet.android.viewer.R

import java.util.ArrayList

class ColorHeader {
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var tabRootView: View? = null

    /**
     * color_layout becomes page 0 and customView page 1. Each call replaces the stored tab layout,
     * pager and root, and returns the new root.
     */
    fun initTabletView(context: Context, color_layout: ViewGroup, customView: ViewGroup): ViewGroup {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the caller must attach the returned view itself.
        tabRootView = inflater.inflate(R.layout.zs_color_pager_layout, null, false) as LinearLayout
        val views = ArrayList<View>()
        views.add(color_layout)
        views.add(customView)
        val titles = arrayOf<String>(context.resources.getString(R.string.basic_colors_label), context.resources.getString(R.string.more_colors_label))
        val pager = ColorPager(views, titles)
        viewPager = tabRootView!!.findViewById(R.id.color_pager)
        tabLayout = tabRootView!!.findViewById(R.id.color_tab_layout)
        if (viewPager != null) {
            viewPager!!.adapter = pager
        }
        if (tabLayout != null) {
            // Runs after the adapter is assigned, so the tabs are built from the adapter's page
            // titles.
            tabLayout!!.setupWithViewPager(viewPager)
        }
        return tabRootView as LinearLayout
    }

    inner class ColorPager(var colorViews: List<View>, var pagerTitle: Array<String>) : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(colorViews[position])
            // The page object is the view itself, which is what isViewFromObject compares by
            // identity.
            return colorViews[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(colorViews[position])
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return pagerTitle[position]
        }

        override fun getCount(): Int {
            // Fixed at 2, so colorViews and pagerTitle need at least two entries or paging fails
            // with an index error.
            return 2
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }
}
