/*
 * Wraps a lambda so that file data, including null, is forwarded to it unchanged.
 */
package com.zoho.work.drive.module.search

import com.zoho.workdrive.webservice.data.model.FileData

internal class FileDataCallback(private val callback: (FileData?) -> Unit): Function1<FileData?, Unit> {

    override fun invoke(data: FileData?) {
        callback(data)
    }
}
