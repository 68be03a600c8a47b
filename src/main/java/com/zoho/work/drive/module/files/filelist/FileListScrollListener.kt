/*
 * Shows or hides the fragment's upload fab based on the vertical scroll direction. It keeps the
 * fragment's isFabButtonVisible flag in step, so the listener is called only on a change.
 */
package com.zoho.work.drive.module.files.filelist

import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the upload fab when the file list is scrolled up and hides it when scrolled down.
 */
class FileListScrollListener(private val mFragment: FileListFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Nothing changes in copy/move mode or when uploads can't be shown.
        if (!mFragment.viewModel.isFromCopyMove() && mFragment.viewModel.canShowUpload()) {
            // A negative dy means an upward scroll; for example, dy = -12 shows the fab.
            if (dy.toString().startsWith("-")) {
                if (!mFragment.isFabButtonVisible) {
                    mFragment.isFabButtonVisible = true
                    mFragment.mFileListFragmentListener.enableOrDisableFab(true)
                }
            } else if (!dy.toString().startsWith("-")) {
                // A dy of zero, as sent after a layout with no movement, leaves the fab as it is.
                if (mFragment.isFabButtonVisible && dy != 0) {
                    mFragment.isFabButtonVisible = false
                    mFragment.mFileListFragmentListener.enableOrDisableFab(false)
                }
            }
        }
    }
}
