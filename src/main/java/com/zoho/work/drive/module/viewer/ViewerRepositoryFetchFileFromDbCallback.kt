/*
 * Adapts a FileInfo callback into a FileData callback, wrapping a non-null FileInfo with a null
 * second field; null passes through.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo

internal class ViewerRepositoryFetchFileFromDbCallback(private val callback: (FileData?) -> Unit) :
    (FileInfo?) -> Unit {
    override fun invoke(fileInfo: FileInfo?) = callback(fileInfo?.let { FileData(it, null) })
}
