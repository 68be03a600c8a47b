/*
 * Looks up a file's stored info in the local database and hands it to the callback, or null when
 * it is absent or the lookup throws.
 */
package com.zoho.work.drive.module.comment

import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal suspend fun CommentRepository.getFileInfo(resourceId: String, callback: (FileInfo?) -> Unit) {

  var result = runCatching {
    val db1 = FileDbHandler.getFile(resourceId = resourceId)
    db1 ?: throw NullPointerException("File Not Found in DB")
  }

  result.onSuccess {
    log("getFileInfo() found FileInfo")
    callback(it)
  }

  result.onFailure {
    log("getFileInfo() throws ${it.localizedMessage}")
    callback(null)
  }

}
