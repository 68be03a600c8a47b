/*
 * Builds the trashed files paging source for resourceId from FileDbHandler whenever the Paging
 * library asks.
 */
package com.zoho.work.drive.module.files.filelist

import androidx.paging.PagingSource
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal class TrashedFilesPagingSourceFactory(
    private val resourceId: String
) : () -> PagingSource<Int, FileData> {
    /**
     * Paging calls this again after each invalidation, so no source is kept.
     */
    override fun invoke(): PagingSource<Int, FileData> =
        FileDbHandler.getTrashedPagedList(resourceId)
}
