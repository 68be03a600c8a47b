/*
 * Both the submit and change callbacks send the text to updateQuery, with null turned into an
 * empty string, and return its result as the handled flag.
 */
package com.zoho.work.drive.fragments.sharemembers

import androidx.appcompat.widget.SearchView

/**
 * Passes the search view's query text to the fragment's [ShareViewModel].
 */
class ShareMembersQueryListener(private val fragment: ShareMembersAndGroupsFragment) :
    SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean {
        return fragment.viewModel.updateQuery(query.orEmpty())
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        return fragment.viewModel.updateQuery(newText.orEmpty())
    }
}
