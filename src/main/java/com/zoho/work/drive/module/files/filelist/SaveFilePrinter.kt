/*
 * Holds a private function reference that prints a Files object.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.model.Files

private val saveFilePrinter: (Files) -> Unit = ::print
