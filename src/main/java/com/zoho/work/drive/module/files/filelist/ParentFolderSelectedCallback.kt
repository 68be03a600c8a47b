package com.zoho.work.drive.module.files.filelist

import com.zoho.workdrive.webservice.data.model.FileInfo

class ParentFolderSelectedCallback(private val viewModel: FileListViewModel): (FileInfo, Boolean) -> Unit {
    override fun invoke(p1: FileInfo, p2: Boolean) {
        // True p2 shows the access error and leaves the parent unchanged; only false replaces the
        // parent and reloads the list.
        if (!p2)
        {
            // reset the Parent in the Viewmodel
            viewModel.mParentObject = p1

            // go through the fresh call
            viewModel.initialLoad()
        }
        else
        {
            // display access error
            viewModel.fileListRepository.errorNoFolderAccess()
        }
    }
}
