/*
 * Binds one FileInfo to the more-icon callback, so a row gets a no-argument handler.
 */
package com.zoho.work.drive.module.search

import com.zoho.workdrive.webservice.data.model.FileInfo

internal class SearchResultItemMoreClick(
    private val moreItemClick: (FileInfo) -> Unit,
    private val info: FileInfo,
) : () -> Unit {
    override fun invoke() {
        moreItemClick(
            info,
        )
    }
}
