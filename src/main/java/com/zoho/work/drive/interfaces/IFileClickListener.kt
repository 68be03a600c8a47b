/*
 * Receives a tapped list entry as a Files object with its position.
 */
package com.zoho.work.drive.interfaces

import com.zoho.teamdrive.sdk.model.Files

interface IFileClickListener {
    fun folderClicked(position: Int, files: Files)
}
