package com.zoho.work.drive.module.files.filelist

/**
 * Creates the [FileListViewModel] from the arguments of [fragment].
 */
internal class FileListViewModelInitializer(
    private val fragment: FileListFragment,
) : () -> FileListViewModel {

    override fun invoke(): FileListViewModel {
        // A new repository is built on each call; fragment arguments may be null.
        return FileListViewModel(FileListRepository(), fragment.arguments)
    }
}
