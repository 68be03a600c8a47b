/*
 * Turns each value received from an upstream flow into a fresh empty page of labels and forwards
 * it to the wrapped downstream collector, so a paged label list can be reset.
 */
package com.zoho.work.drive.module.label.labelsList

import androidx.paging.PagingData
import com.zoho.workdrive.webservice.data.model.Label
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for [EmptyLabelsPageFlow]; emits empty [PagingData] downstream for each value.
 */
internal class EmptyLabelsPageCollector<T>(
    private val downstream: FlowCollector<PagingData<Label>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        val unit = value as Unit
        @Suppress("UNCHECKED_CAST")
        val data = PagingData.empty<Label>()
        downstream.emit(data)
    }
}
