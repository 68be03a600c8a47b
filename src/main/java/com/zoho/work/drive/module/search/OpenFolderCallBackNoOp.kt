/*
 * Supplies an eight-argument folder-opening callback with an empty body, so a call has no effect
 * whatever arguments it receives.
 */
package com.zoho.work.drive.module.search

import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.workdrive.webservice.data.model.FileInfo

internal object OpenFolderCallBackNoOp: Function8<FileInfo?, List<BreadCrumbs>?, String?, String?, Boolean, Int, Boolean, String, Unit> {

    override fun invoke(p1: FileInfo?, p2: List<BreadCrumbs>?, p3: String?, p4: String?, p5: Boolean, p6: Int, p7: Boolean, p8: String) {}
}
