/*
 * Handles a failure in the search-query flow by recording the throwable as a non-fatal exception
 * and writing it to the view model's log, emitting nothing to the collector.
 */
package com.zoho.work.drive.module.search

import com.zoho.apptics.crash.AppticsNonFatals
import kotlinx.coroutines.flow.FlowCollector

internal class SearchQueryErrorHandler(private val viewModel: SearchViewModel):
    suspend (FlowCollector<String>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<String>, cause: Throwable) {
        AppticsNonFatals.recordException(cause)
        viewModel.log("_uiSearchQuery: catchthrowwable: $cause", 3)
    }
}
