/*
 * A flow that, on collection, collects the upstream FileData paging flow through
 * FileItemsCollector, so filtering and mapping run per emitted PagingData.
 */
package com.zoho.work.drive.module.files.filelist

import androidx.paging.PagingData
import com.zoho.workdrive.webservice.data.model.FileData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FileItemsFlow(
    private val upstream: Flow<PagingData<FileData>>,
    private val viewModel: FileListViewModel
): Flow<PagingData<FileUiModel.FileItem>> {
    override suspend fun collect(collector: FlowCollector<PagingData<FileUiModel.FileItem>>) {
        upstream.collect(FileItemsCollector(collector, viewModel))
    }
}
