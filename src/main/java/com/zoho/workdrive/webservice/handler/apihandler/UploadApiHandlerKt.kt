/*
 * Formats nextChunk and fileSize as "bytes nextChunk/fileSize", e.g. "bytes 0/500".
 */
package com.zoho.workdrive.webservice.handler.apihandler

import com.zoho.workdrive.webservice.data.model.UploadSession

fun UploadSession.getContentRange() = "bytes $nextChunk/$fileSize"
