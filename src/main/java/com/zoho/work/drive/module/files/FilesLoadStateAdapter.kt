/*
 * Shows the paging load state as an extra row next to the file list. Each holder gets the file
 * list adapter, and its retry action calls that adapter's retry.
 */
package com.zoho.work.drive.module.files

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

class FilesLoadStateAdapter(private val adapter: FileListAdapter) :
    LoadStateAdapter<NetworkStateItemViewHolder>() {

    override fun onBindViewHolder(holder: NetworkStateItemViewHolder, loadState: LoadState) {
        holder.bindTo(loadState, adapter)
    }

    /**
     * Creates the load-state view holder; its retry action retries the list adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): NetworkStateItemViewHolder {
        return NetworkStateItemViewHolder(parent = parent) { adapter.retry() }
    }

    override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        return super.displayLoadStateAsItem(loadState)
    }
}
