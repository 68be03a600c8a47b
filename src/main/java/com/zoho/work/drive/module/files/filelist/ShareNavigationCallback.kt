package com.zoho.work.drive.module.files.filelist

import com.zoho.workdrive.webservice.data.model.FileInfo

/**
 * Opens the share screen of [fragment] for the given file.
 */
internal class ShareNavigationCallback(
    private val fragment: FileListFragment,
) : (FileInfo) -> Unit {

    /**
     * Implemented as a function type so it can be passed wherever a (FileInfo) -> Unit callback is
     * expected.
     */
    override fun invoke(fileInfo: FileInfo) {
        fragment.navigateToShareFragment(fileInfo)
    }
}
