/*
 * Orders FileInfo entries by modified time, newest first.
 */
package com.zoho.work.drive.module.upload.uploadpreview

import com.zoho.workdrive.webservice.data.model.FileInfo
import kotlin.comparisons.compareValues

class SortByModifiedTimeDescending : Comparator<FileInfo> {
    /**
     * The arguments are swapped so larger times sort first; compareValues ranks null lowest, so
     * entries without a time go last.
     */
    override fun compare(file1: FileInfo, file2: FileInfo) = compareValues(file2.fileAttributes?.modifiedTimeInMillisecond, file1.fileAttributes?.modifiedTimeInMillisecond)
}
