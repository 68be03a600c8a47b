/*
 * Wraps a downstream collector so that every value from the upstream flow, whatever it holds, is
 * forwarded as an empty PagingData of labels.
 */
package com.zoho.work.drive.module.label.labelsList

import androidx.paging.PagingData
import com.zoho.workdrive.webservice.data.model.Label
import kotlinx.coroutines.flow.FlowCollector

public class PagingDataMapCollector<T: Any>(private val collector: FlowCollector<PagingData<Label>>):FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(PagingData.empty())
    }
}
