package com.zoho.work.drive.module.label.labelsList

import androidx.paging.PagingData
import com.zoho.workdrive.webservice.data.model.Label
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every clear-list signal of [source] to an empty page of labels.
 */
internal class EmptyLabelsPageFlow(
    private val source: Flow<Unit>
) : Flow<PagingData<Label>> {

    override suspend fun collect(collector: FlowCollector<PagingData<Label>>) {
        // Each collection subscribes to source anew with its own collector, so no state is shared
        // between collectors.
        source.collect(EmptyLabelsPageCollector(collector))
    }
}
