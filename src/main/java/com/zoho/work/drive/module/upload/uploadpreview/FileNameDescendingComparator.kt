/*
 * Orders FileInfo items by name in descending order; swapping the arguments to compareValues,
 * which ranks null lowest, puts unnamed items last.
 */
package com.zoho.work.drive.module.upload.uploadpreview

import com.zoho.workdrive.webservice.data.model.FileInfo

class FileNameDescendingComparator : Comparator<FileInfo> {
    override fun compare(o1: FileInfo, o2: FileInfo): Int {
        return compareValues(o2.fileAttributes?.name, o1.fileAttributes?.name)
    }
}
