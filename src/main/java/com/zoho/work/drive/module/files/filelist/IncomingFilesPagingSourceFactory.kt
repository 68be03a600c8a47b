/*
 * Builds the shared-with-me paging source from FileDbHandler each time the Paging library asks for
 * one.
 */
package com.zoho.work.drive.module.files.filelist

import androidx.paging.PagingSource
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal class IncomingFilesPagingSourceFactory(
    private val viewPrefQuery: Query?
) : () -> PagingSource<Int, FileData> {
    /**
     * Paging calls this again after each invalidation, so no source is kept here.
     */
    override fun invoke(): PagingSource<Int, FileData> =
        FileDbHandler.getSharedWithMePagedList(viewPrefQuery)
}
