/*
 * Turns a flow of Unit signals into a flow of label PagingData. It collects the source through
 * PagingDataMapCollector, so each signal yields one empty PagingData.
 */
package com.zoho.work.drive.module.label.labelsList

import androidx.paging.PagingData
import com.zoho.workdrive.webservice.data.model.Label
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PagingDataMapFlow(private val sourceFlow: Flow<Unit>): Flow<PagingData<Label>> {
    override suspend fun collect(collector: FlowCollector<PagingData<Label>>) {
        // The source is collected again for every new collector of this flow.
        sourceFlow.collect(
            PagingDataMapCollector(collector, )
        )
    }

}
