/*
 * Writes a fetched file's name into a shared reference cell, or an empty string when the data or
 * any nested field is null.
 */
package com.zoho.work.drive.module.search

import com.zoho.workdrive.webservice.data.model.FileData

import kotlin.jvm.internal.Ref

internal class SearchDeepLinkNameCallback(private val parentFolderName: Ref.ObjectRef<String>) : (FileData?) -> Unit {
    override fun invoke(data: FileData?) {
        val name: String = data?.fileInfo?.fileAttributes?.name ?: ""
        parentFolderName.element = name
    }
}
