/*
 * Wraps the adapter's submitData as a suspend function value, so paged data can be passed straight
 * to a collector.
 */
package com.zoho.work.drive.module.files.filelist

import androidx.paging.PagingData

import com.zoho.work.drive.module.files.FileListAdapter

/**
 * Submits paged data to the adapter.
 */
internal class SubmitDataFunction(private val adapter: FileListAdapter) :
    suspend (PagingData<FileUiModel>) -> Unit {
    override suspend fun invoke(pagingData: PagingData<FileUiModel>) {
        adapter.submitData(pagingData)
    }
}
