/*
 * Binds one FileInfo to the item click callback, so a row gets a no-argument click handler.
 */
package com.zoho.work.drive.module.search

import com.zoho.workdrive.webservice.data.model.FileInfo

internal class SearchResultItemClick(
    private val onItemClick: (FileInfo) -> Unit,
    private val info: FileInfo,
) : () -> Unit {
    override fun invoke() {
        onItemClick(
            info,
        )
    }
}
