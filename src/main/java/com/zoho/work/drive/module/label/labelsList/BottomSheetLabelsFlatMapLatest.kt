/*
 * Builds the paged label list for the bottom sheet by running two paging flows together and
 * forwarding whatever either one emits to the caller's collector.
 */
package com.zoho.work.drive.module.label.labelsList

import androidx.paging.PagingData
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.workdrive.webservice.data.model.Label
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow

@ExperimentalCoroutinesApi
internal suspend fun LabelsViewModel.flatMapLatestBottomSheetLabels(collector: FlowCollector<PagingData<Label>>, searchText: String){
    // The first flow is fed by clearListCh; the second is the repository query filtered by the
    // current labelTypes and by the search text.
    val flows: Array<Flow<PagingData<Label>>> = arrayOf(
        EmptyLabelsPageFlow(clearListCh.receiveAsFlow()),
        manageLabelRepository.getPageLabelsWithTypeAndQuery(
            getOrgLabelsUrl(),ZDocsUserPreference.instance?.organizationID?:"",
            labelTypes, searchText
        )
    )
    collector.emitAll(flowOf(*flows).flattenMerge(2))
}
