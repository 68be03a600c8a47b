package com.zoho.work.drive.module.files.filelist

import kotlinx.coroutines.delay

/**
 * Scrolls the file list to the top when the view model asks for it.
 */
internal suspend fun FileListFragment.scrollToTopIfNeeded() {

    // Skipped when no scroll was requested or the fragment is not attached.
    if (!viewModel.isNeedToScrollTop || !isAdded) {
        return
    }

    if (firstVisiblePosition() == 0) {
        // causing delay for scroll top to file list view
        delay(1000)
    }

    binding.fragmentFileListRv.scrollToPosition(0)
    // Cleared after scrolling so each request scrolls only once.
    viewModel.disableAutoScrollTop()
}
