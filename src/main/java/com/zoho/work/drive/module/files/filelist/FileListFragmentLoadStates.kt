/*
 * Reacts to each paging CombinedLoadStates emission for the file list. It keeps the remote
 * mediator refresh history in the view model's refreshState and switches between the no-files and
 * file-list swipe-refresh layouts. After a finished refresh it scrolls back to the top, then
 * reports the item count and fab availability to the listener. Being suspend, it waits on delays,
 * so the later checks run after the earlier timed UI work.
 */
package com.zoho.work.drive.module.files.filelist

import androidx.recyclerview.widget.LinearLayoutManager
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.zoho.work.drive.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Updates the empty/list layouts, the scroll position and the listener for each paging
 * load state change.
 */
internal suspend fun FileListFragment.onLoadStates(states: CombinedLoadStates) {
    // Returns early when the fragment is not added to its activity.
    if (!isAdded) return
    // A refresh that starts while rows are already shown clears isLoading.
    if (states.mediator?.refresh is LoadState.Loading && adapter.itemCount != 0) {
        (viewModel as FileListViewModel).isLoading.postValue(false)
    }
    // Acts only when the stored refreshState shows Loading followed by NotLoading and this
    // emission's refresh is also NotLoading. refreshState is written only after this block, so it
    // still holds earlier emissions.
    if (states.mediator?.refresh is LoadState.NotLoading
        && viewModel.refreshState.currentValue is LoadState.NotLoading
        && viewModel.refreshState.previousValue is LoadState.Loading
    ) {
        // itemCount is read only after this 400 ms delay, not at the time of this emission.
        Handler(Looper.getMainLooper()).postDelayed({
            // For example, a finished refresh with 0 rows shows the no-files layout and hides the
            // list; with 5 rows it does the reverse.
            val showEmpty =
                states.mediator?.refresh is LoadState.NotLoading && adapter.itemCount == 0

            binding.fragmentNoFileSwipeRefresh.visibility =
                if (showEmpty) View.VISIBLE else View.GONE
            binding.fragmentFileListSwipeRefresh.visibility =
                if (showEmpty) View.GONE else View.VISIBLE

            (viewModel as FileListViewModel).fileTypeLiveData.value?.let { fileType ->
                if (showEmpty && fileType == "offlineFiles") {
                    // Only the offline-files view gets its own empty text; other views keep the
                    // current text.
                    binding.fragmentFileListNoFilesEmptyTxt.setText(R.string.no_offline_files)
                }
            }
            binding.fragmentFileListSwipeRefresh.visibility = if (showEmpty) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // Both spinners are stopped, whichever layout ends up visible.
            binding?.let {
                it.fragmentFileListSwipeRefresh.stopRefreshing()
                it.fragmentNoFileSwipeRefresh.stopRefreshing()
            }
        }, 400)
        // An empty adapter waits 200 ms longer before the scroll.
        if (adapter.itemCount == 0) {
            delay(200)
        }
        scrollToTop()
        delay(1000)
        // After a second, a list resting at row 1 instead of 0 enables auto scroll to top and
        // scrolls again.
        if (firstVisiblePosition() == 1) {
            viewModel.enableAutoScrollTop()
            scrollToTop()
        }

        // A prepend load after the refresh adds rows above; when row 0 is not visible, the list is
        // brought back to the top.
        if (states.mediator?.refresh is LoadState.NotLoading && states.mediator?.prepend is LoadState.Loading) {
            if (adapter.itemCount != 0 && firstVisiblePosition() != 0) {
                viewModel.enableAutoScrollTop()
                scrollToTop()
            }
        }
    }
    // This is stored after the checks above so they compare against earlier emissions; the next
    // call sees this value.
    viewModel.refreshState.currentValue = states.mediator?.refresh
    // The layouts are recomputed when the history shows Loading then NotLoading with prepend idle.
    // They are also recomputed when the no-files layout is visible although the adapter now has
    // rows.
    val shouldShowNoFilesLayout =
        ((states.mediator?.prepend is LoadState.NotLoading && viewModel.refreshState.currentValue is LoadState.NotLoading)
                && viewModel.refreshState.previousValue is LoadState.Loading)
                || (binding.fragmentNoFileSwipeRefresh.visibility == View.VISIBLE && adapter.itemCount != 0)

    if (shouldShowNoFilesLayout) {
        // For example, an idle prepend with 0 rows shows the no-files layout; any rows, or a
        // running prepend, shows the list.
        binding.fragmentNoFileSwipeRefresh.visibility =
            if (states.mediator?.prepend is LoadState.NotLoading && adapter.itemCount == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.fragmentFileListSwipeRefresh.visibility =
            if (states.mediator?.prepend is LoadState.NotLoading && adapter.itemCount == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        scrollToTop()
    }

    // The listener is a lateinit property and may not be attached yet.
    val fileListFragmentListener = try {
        mFileListFragmentListener
    } catch (e: UninitializedPropertyAccessException) {
        null
    }
    fileListFragmentListener?.fileCount(adapter.itemCount)
    fileListFragmentListener?.let {
        // The fab is left as it is in the teamFolderUnreadFiles view; elsewhere it follows
        // canShowUpload.
        if ((viewModel as FileListViewModel).fileTypeLiveData.value != "teamFolderUnreadFiles")
            it.enableOrDisableFab(viewModel.canShowUpload())
    }
}

/** The row scrolled to, and the offset (and row count) past which the list counts as scrolled. */
private const val FIRST_ELEMENT = 0
private const val DEFAULT_SCROLL_POS = 0

/** The file list's layout manager (grid mode uses GridLayoutManager, a LinearLayoutManager). */
private val FileListFragment.fullFileList: LinearLayoutManager
    get() = binding.fragmentFileListRv.layoutManager as LinearLayoutManager

/**
 * Runs in a coroutine after 400 ms and scrolls only when the last visible row is past 0. An empty
 * list reports -1 (no position), so nothing moves.
 */
private fun FileListFragment.scrollToTop() {
    lifecycleScope.launch {
        delay(400)
        fullFileList.findLastVisibleItemPosition().takeIf {
            it > DEFAULT_SCROLL_POS
        }?.let {
            fullFileList.scrollToPositionWithOffset(FIRST_ELEMENT, DEFAULT_SCROLL_POS)
        }
    }
}
