/*
 * Handles advanced search dialog events for the offline search screen. While the shared
 * OfflineSearchViewModel says the advanced search view is shown, a back press event hides it and
 * marks the back press as handled.
 */
package com.zoho.sheet.android.offline.feature.find

import androidx.lifecycle.LifecycleOwner

import com.zoho.sheet.android.di.OfflineViewScope
import com.zoho.sheet.android.reader.feature.dialogevents.bottomsheetdialog.AdvancedSearchDialogEvents
import com.zoho.sheet.android.reader.feature.search.AdvancedSearchView
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

import javax.inject.Inject

@OfflineViewScope
class OfflineAdvanceSearchView @Inject
constructor(lifecycleOwner: LifecycleOwner, viewModel: OfflineSearchViewModel) :
        AdvancedSearchView(lifecycleOwner, viewModel) {

    val viewModel = viewModel

    @Receiver
    override fun onDialogEventReceived(event: AdvancedSearchDialogEvents) {
        // If the view is already hidden, nothing is handled and isBackPressHandled keeps whatever
        // value the event already had. Other event types are ignored as well.
        if (viewModel.showAdvancedSearchView) {
            when (event.eventType) {
                // back press on the advanced search dialog
                3 -> {
                    viewModel.showAdvancedSearchView = false
                    event.isBackPressHandled = true
                }
            }
        }
    }

}
