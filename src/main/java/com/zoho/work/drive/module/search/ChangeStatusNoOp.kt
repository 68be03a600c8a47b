/*
 * Supplies a file-status callback that ignores its file and does nothing.
 */
package com.zoho.work.drive.module.search

import com.zoho.workdrive.webservice.data.model.FileInfo

internal object ChangeStatusNoOp: Function1<FileInfo, Unit> {

    override fun invoke(it: FileInfo) {}
}
