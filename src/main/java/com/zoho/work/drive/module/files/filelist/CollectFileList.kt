/*
 * Emits every paging value into the collector, taken from the list generated for value and wrapped
 * first in FileItemsFlow and then in SeparatorsFlow.
 */
package com.zoho.work.drive.module.files.filelist

import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FileListViewModel.collectFileList(
    collector: FlowCollector<PagingData<FileUiModel>>, value: Any
) {
    collector.emitAll(
        SeparatorsFlow(FileItemsFlow(generateFileList(value), this@collectFileList), this@collectFileList)
    )
}
