/*
 * Collector that ignores the content of each value it receives and emits one empty PagingData
 * downstream for every value.
 */
package com.zoho.work.drive.module.files.filelist

import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Implementation of [FlowCollector] for [Flow.map] operator
 */
internal class EmptyFilePageCollector<T>(
    private val downstream: FlowCollector<PagingData<FileUiModel>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(PagingData.empty())
    }
}
