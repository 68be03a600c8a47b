/*
 * Supplies preview pages on demand from the fetchFragment lambda and always reports at least one
 * page. Only the most recently created fragment is remembered, together with its position.
 */
package com.zoho.work.drive.adapters

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.module.viewer.preview.PreviewNotAvailableFragment

class FilePreviewPagerAdapter(
        fm: FragmentManager,
        private val totalFragments: Int,
        private val fetchFragment:(Int) -> BaseFragment) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var item: Pair<Int,BaseFragment>? = null

    override fun getCount(): Int {
        // A count of zero or less still yields one page, so the pager is never empty and asks for
        // position 0.
        return if (totalFragments > 0) totalFragments else 1
    }

    override fun getItem(position: Int): BaseFragment {
        // The cached pair is reused only when the same position is requested again. Any other
        // position calls fetchFragment and replaces the cache.
        return if (item?.first != null && item?.first == position) {
            item?.second
        } else {
            val fragment = fetchFragment(position)
            item = Pair(position,fragment)
            fragment
        } ?: PreviewNotAvailableFragment()
    }
}
