/*
 * Flow that collects source through EmptyFilePageCollector, so each source value becomes one empty
 * PagingData and nothing runs until collect is called.
 */
package com.zoho.work.drive.module.files.filelist

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [Flow] of [Flow.map] operator
 */
internal class EmptyFilePageFlow<T>(
    private val source: Flow<T>
) : Flow<PagingData<FileUiModel>> {

    override suspend fun collect(collector: FlowCollector<PagingData<FileUiModel>>) {
        source.collect(EmptyFilePageCollector(collector))
    }
}
