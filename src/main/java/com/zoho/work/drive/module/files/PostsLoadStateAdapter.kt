/*
 * Shows a footer or header row for the file list's paging load state. The row's retry action calls
 * retry() on the shared FileListAdapter.
 */
package com.zoho.work.drive.module.files

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

class PostsLoadStateAdapter(private val adapter: FileListAdapter) :
    LoadStateAdapter<NetworkStateItemViewHolder>() {
    override fun onBindViewHolder(holder: NetworkStateItemViewHolder, loadState: LoadState) =
        holder.bindTo(loadState, adapter)
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) =
        NetworkStateItemViewHolder(parent) { adapter.retry() }

    /**
     * Keeps the default behaviour: a row appears only while loading or after an error.
     */
    override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        return super.displayLoadStateAsItem(loadState)
    }
}
