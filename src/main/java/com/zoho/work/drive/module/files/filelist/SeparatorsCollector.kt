/*
 * Adds the separator rows chosen by SeparatorInserter to each PagingData of file items it
 * receives. It emits the resulting FileUiModel paging data downstream. The cast assumes file-item
 * pages arrive.
 */
package com.zoho.work.drive.module.files.filelist

import androidx.paging.PagingData
import androidx.paging.insertSeparators

import kotlinx.coroutines.flow.FlowCollector

class SeparatorsCollector<T>(
    private val downstream: FlowCollector<PagingData<FileUiModel>>,
    private val viewModel: FileListViewModel
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(
            (value as PagingData<FileUiModel.FileItem>).insertSeparators(generator = SeparatorInserter(viewModel))
        )
    }
}
