/*
 * Singleton factory that returns FileDbHandler's recent files paged list.
 */
package com.zoho.work.drive.module.files.filelist

import androidx.paging.PagingSource
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

/**
 * It takes no arguments, so one shared object serves every caller.
 */
internal object RecentFilesPagingSourceFactory : () -> PagingSource<Int, FileData> {
    override fun invoke(): PagingSource<Int, FileData> =
        FileDbHandler.getRecentPagedList()
}
