/*
 * A flow that, on collection, runs the upstream file-item paging flow through SeparatorsCollector,
 * producing PagingData with separator rows.
 */
package com.zoho.work.drive.module.files.filelist

import androidx.paging.PagingData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SeparatorsFlow(
    private val upstream: Flow<PagingData<FileUiModel.FileItem>>,
    private val viewModel: FileListViewModel
): Flow<PagingData<FileUiModel>> {
    override suspend fun collect(collector: FlowCollector<PagingData<FileUiModel>>) {
        upstream.collect(SeparatorsCollector(collector, viewModel))
    }
}
