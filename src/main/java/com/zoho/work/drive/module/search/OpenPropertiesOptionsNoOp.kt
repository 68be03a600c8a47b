/*
 * Supplies a properties-options callback, taking two integers and a file, that does nothing.
 */
package com.zoho.work.drive.module.search

import com.zoho.workdrive.webservice.data.model.FileInfo

internal object OpenPropertiesOptionsNoOp: Function3<Int, Int, FileInfo, Unit> {

    override fun invoke(p1: Int, p2: Int, p3: FileInfo) { }
}
