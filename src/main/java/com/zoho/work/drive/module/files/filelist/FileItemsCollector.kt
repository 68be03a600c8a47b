/*
 * Receives each PagingData value and keeps the rows FileFromCopyMoveFilter accepts. It wraps those
 * rows with FileItemMapper and emits the result downstream. The cast assumes PagingData of
 * FileData arrives.
 */
package com.zoho.work.drive.module.files.filelist

import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import com.zoho.workdrive.webservice.data.model.FileData

import kotlinx.coroutines.flow.FlowCollector

class FileItemsCollector<T>(
    private val downstream: FlowCollector<PagingData<FileUiModel.FileItem>>,
    private val viewModel: FileListViewModel
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(
            (value as PagingData<FileData>).filter(FileFromCopyMoveFilter(viewModel)).map(FileItemMapper())
        )
    }
}
