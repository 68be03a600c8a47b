/*
 * Supplies the Paging library with FileDbHandler's paged list for resourceId, shaped by the
 * optional view preference query.
 */
package com.zoho.work.drive.module.files.filelist

import androidx.paging.PagingSource
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal class FilesPagingSourceFactory(
    private val resourceId: String,
    private val viewPrefQuery: Query?
) : () -> PagingSource<Int, FileData> {
    override fun invoke(): PagingSource<Int, FileData> =
        FileDbHandler.getPagedList(resourceId, viewPrefQuery, false)
}
