/*
 * Handles a tap on a recent search entry. It logs an analytics event, clears focus and warns when
 * offline, then saves the query and searches through the view model.
 */
package com.zoho.work.drive.module.search

import android.content.Context
import androidx.compose.ui.focus.FocusManager
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.Toasty

internal class RecentSearchSubmitLambda(
    private val focusManager: FocusManager,
    private val context: Context,
    private val viewModel: SearchViewModel
) : (String) -> Unit {

    override fun invoke(it: String) {
        AppticsEvents.addEvent(ZAEvents.search.search_by_recent)
        focusManager.clearFocus()
        // Being offline only shows a toast and does not return, so the query is still saved and
        // searched.
        if (!NetworkUtil.isOnline()) {
            Toasty.show(com.zoho.work.drive.R.string.check_internet_connection)
        }
        RecentSearchUtil.saveRecentSearch(it, context)
        viewModel.updateRecentSearchQuery(it)
        viewModel.search(it, false)
    }
}
