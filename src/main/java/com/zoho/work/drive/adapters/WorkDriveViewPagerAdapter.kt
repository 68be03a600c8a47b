/*
 * Backs a ViewPager with two parallel lists: fragments, and their titles at the same index.
 * Callers fill the lists with addFragment or setList and then notify the pager of the change.
 * getItemPosition and getItemId together make the pager rebuild its pages after each change and
 * look up fragments by instance, not by position.
 */
package com.zoho.work.drive.adapters

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zoho.work.drive.fragments.BaseFragment

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page being shown reaches the resumed state.
 */
class WorkDriveViewPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments: MutableList<BaseFragment> = ArrayList()
    private val fragmentTitles: MutableList<String> = ArrayList()

    init {
        fragmentManager.fragments.clear()
    }

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): BaseFragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = fragmentTitles[position]

    /**
     * POSITION_NONE makes each notifyDataSetChanged treat every page as removed, so all of them
     * are recreated.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    /**
     * FragmentPagerAdapter builds its fragment tags from this id, so a different instance at the
     * same position gets a new tag and is not mistaken for the old one.
     */
    override fun getItemId(position: Int): Long = System.identityHashCode(fragments[position]).toLong()

    fun addFragment(fragment: BaseFragment, title: String) {
        fragments.add(fragment)
        fragmentTitles.add(title)
    }

    fun setList(fragments: List<BaseFragment>, titles: List<String>) {
        this.fragments.clear()
        this.fragments.addAll(fragments)
        this.fragmentTitles.clear()
        this.fragmentTitles.addAll(titles)
    }

    fun removeAllFragment() {
        fragments.clear()
        fragmentTitles.clear()
    }

    fun getFragment(position: Int): BaseFragment? {
        // Returns null for any position at or past the end, so callers can check for a page before
        // the list is filled.
        return if (fragments.size > position) fragments[position] else null
    }

    /**
     * Replaces only the fragment and keeps the title at that index, and a null fragment is
     * ignored.
     */
    fun setFragment(position: Int, fragment: BaseFragment?) {
        if (fragment != null) {
            fragments[position] = fragment
        }
    }

}
