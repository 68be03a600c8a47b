/*
 * Builds the paged label list for the manage-labels screen, choosing its repository query by
 * LabelHandler.canShowFollowUpdate() and merging it with a flow fed by clearListCh into the
 * caller's collector.
 */
package com.zoho.work.drive.module.label.labelsList

import androidx.paging.PagingData
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.workdrive.webservice.data.model.Label
import com.zoho.work.drive.utils.LabelHandler
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow

@ExperimentalCoroutinesApi
internal suspend fun LabelsViewModel.flatMapLatestManageLabels(collector: FlowCollector<PagingData<Label>>, searchText: String){
    val flows: Array<Flow<PagingData<Label>>> = if(!LabelHandler.canShowFollowUpdate()){
        // Overwrites the view model's labelTypes, so the narrowed list stays in place for later
        // calls that read labelTypes, such as the bottom sheet query.
        labelTypes = arrayListOf(1)
        arrayOf(
            EmptyLabelsPageFlow(clearListCh.receiveAsFlow()),
            manageLabelRepository.getPageLabelsWithTypeAndQuery(
                getOrgLabelsUrl(),ZDocsUserPreference.instance?.organizationID?:"",
                labelTypes, searchText
            )
        )
    }else{
        // This branch queries without a type filter and leaves labelTypes unchanged.
        arrayOf(
            EmptyLabelsPageFlow(clearListCh.receiveAsFlow()),
            manageLabelRepository.getPageLabelsWithQuery(
                getOrgLabelsUrl(),ZDocsUserPreference.instance?.organizationID?:"",
                searchText
            )
        )
    }
    collector.emitAll(flowOf(*flows).flattenMerge(2))
}
