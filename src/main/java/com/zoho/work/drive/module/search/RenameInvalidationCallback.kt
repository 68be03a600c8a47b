package com.zoho.work.drive.module.search

import com.zoho.workdrive.webservice.data.model.FileInfo

/**
 * Invalidates the current search data source after a file has been renamed.
 */
internal class RenameInvalidationCallback(private val model: SearchViewModel) : (FileInfo) -> Unit {
    /**
     * Does nothing until a search has created a data source.
     */
    override fun invoke(it: FileInfo) {
        model.dataSource?.invalidate()
    }
}
