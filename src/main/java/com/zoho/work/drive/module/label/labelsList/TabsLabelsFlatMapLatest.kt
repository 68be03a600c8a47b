/*
 * Builds one stream of label pages for a search query by merging empty pages from the clear-list
 * channel with the repository's paged results for that query.
 */
package com.zoho.work.drive.module.label.labelsList

import androidx.paging.PagingData
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.LabelHandler
import com.zoho.workdrive.webservice.data.model.Label
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Transform applied for each new search query: merges the clear-list signal (as empty pages)
 * with the paged labels request for the query, running both concurrently.
 */
internal suspend fun LabelsViewModel.flatMapLatestTabsLabels(
    collector: FlowCollector<PagingData<Label>>,
    query: String
) {
    collector.emitAll(
        if (!LabelHandler.canShowFollowUpdate()) {
            // When follow updates can't be shown, label types 0 and 1 are stored on the view model
            // and sent with the typed request.
            labelTypes = arrayListOf(0, 1)
            // flattenMerge(2) collects both inner flows at once, so clear signals can arrive while
            // result pages are still coming in, not only after them.
            flowOf(EmptyLabelsPageFlow(clearListCh.receiveAsFlow()),
                manageLabelRepository.getPageLabelsWithTypeAndQuery(getOrgLabelsUrl(),
                    ZDocsUserPreference.instance?.organizationID?:"", labelTypes, query)).flattenMerge(2)
        } else {
            flowOf(EmptyLabelsPageFlow(clearListCh.receiveAsFlow()),
                manageLabelRepository.getFilterPageLabelsWithQuery(getOrgLabelsUrl(),
                    ZDocsUserPreference.instance?.organizationID?:"", query)).flattenMerge(2)
        }
    )
}
