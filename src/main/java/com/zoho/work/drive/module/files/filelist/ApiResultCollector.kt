/*
 * Maps each ApiResult emitted by the fragment's view model onto the screen. It clears the loading
 * flag, posts messages through the view model, switches between the list and the empty
 * placeholder, or calls the fragment's listener. Each emission is checked against the subtypes in
 * turn, and only the first match runs.
 */
package com.zoho.work.drive.module.files.filelist

import android.os.Handler
import android.os.Looper
import android.view.View

import com.zoho.work.drive.R
import com.zoho.work.drive.module.files.ApiResult
import com.zoho.work.drive.utils.offlineFile

import kotlinx.coroutines.flow.FlowCollector

/**
 * Updates [fragment] for each [ApiResult] emitted by its view model.
 */
internal class ApiResultCollector(private val fragment: FileListFragment) : FlowCollector<ApiResult> {

    override suspend fun emit(value: ApiResult) {
        val mResult = value
        if (mResult is ApiResult.Running) {
            // A Running result has an effect only once it reports that it has stopped.
            if (!mResult.isRunning) {
                fragment.viewModel.isLoading.postValue(false)
                // When the finished load was a filter, the filter state is closed and the list is
                // scrolled back to the top.
                if (fragment.viewModel.isFiltering()) {
                    fragment.viewModel.setFilteringComplete()
                    fragment.viewModel.expressoIdeling.postValue(false)
                    // The scroll is posted to the main looper, so it runs on the main thread half
                    // a second later instead of inside this suspend call.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(
                        {
                            fragment.binding.fragmentFileListRv.smoothScrollToPosition(0) // Scroll to top after 0.5sec
                        },
                        500,
                    )
                }
            }
        } else if (mResult is ApiResult.Success) {
            fragment.viewModel.isLoading.postValue(false)
        } else if (mResult is ApiResult.SuccessMessage) {
            fragment.viewModel.isLoading.postValue(false)
            fragment.viewModel.showMessage.postValue(mResult.successMessage)
        } else if (mResult is ApiResult.EmptyList) {
            fragment.viewModel.isLoading.postValue(false)
            // The placeholder is shown only when the adapter holds no rows; if rows are already
            // displayed, an EmptyList result keeps the list visible.
            if (fragment.adapter.itemCount == 0) {
                fragment.binding.fragmentFileListSwipeRefresh.visibility = View.GONE
                fragment.binding.fragmentNoFileSwipeRefresh.visibility = View.VISIBLE
                fragment.binding.fragmentFileListNoFilesEmptyTxt.setText(mResult.listMessage)
            } else {
                fragment.binding.fragmentFileListSwipeRefresh.visibility = View.VISIBLE
                fragment.binding.fragmentNoFileSwipeRefresh.visibility = View.GONE
            }
        } else if (mResult is ApiResult.Error) {
            fragment.viewModel.isLoading.postValue(false)
            // An Int error goes to showMessage, the same live data that receives
            // R.string.went_wrong below; a String is shown by the fragment itself; any other type
            // shows nothing.
            if (mResult.error is Int) {
                fragment.viewModel.showMessage.postValue(mResult.error)
            } else if (mResult.error is String) {
                fragment.showMessage(mResult.error)
            }
        } else if (mResult is ApiResult.ErrorNoFolderAccess) {
            // The listener may not be set yet; skip silently in that case
            val listener = try {
                fragment.mFileListFragmentListener
            } catch (e: UninitializedPropertyAccessException) {
                null
            }
            listener?.onNoFolderAccess()
        } else if (mResult is ApiResult.MakeOfflineInitiated) {
            // requireActivity would throw without an attached activity, so a generic error is
            // posted instead.
            if (fragment.activity == null) {
                fragment.viewModel.showMessage.postValue(R.string.went_wrong)
                return
            }
            val fileInfo = mResult.fileInfo
            // A null fileInfo is ignored without any message.
            if (fileInfo != null) {
                val mActivity = fragment.requireActivity()
                mActivity.offlineFile(fileInfo, true)
            }
        } else if (mResult is ApiResult.PinTeamFolder) {
            fragment.viewModel.isLoading.postValue(false)
            fragment.mFileListFragmentListener.onTeamFolderPinnedStateChanged(mResult.workspace)
        } else if (mResult is ApiResult.MarkAllAsUnreadSuccess) {
        } else if (mResult is ApiResult.MarkAsUnreadTeamFolderSuccess) {
        }
    }
}
