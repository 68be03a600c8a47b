/*
 * Inserts a FileInfo through FileDbHandler and returns any thrown exception as a failed Result
 * instead of rethrowing it.
 */
package com.zoho.work.drive.module.search

import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal suspend fun SearchRepository.insertFileInfoInDB(fileInfo: FileInfo): Result<Unit> = runCatching {
    FileDbHandler.insert(fileInfo)
    Unit
}
