package com.zoho.work.drive.module.files

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.zoho.work.drive.R

/**
 * The load-state row under the file list: a progress bar while the next page loads, the error
 * and a retry button when it failed.
 */
class NetworkStateItemViewHolder(
    parent: ViewGroup,
    private val retryCallback: () -> Unit
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.network_state_item, parent, false)
) {
    private val progressBar: ProgressBar = itemView.findViewById(R.id.network_state_progress)
    private val errorMsg: TextView = itemView.findViewById(R.id.network_state_error_msg)
    private val retry: Button = itemView.findViewById<Button>(R.id.retry_button).also {
        it.setOnClickListener { retryCallback() }
    }

    /** An empty list shows the fragment's own empty or error view instead of this row. */
    fun bindTo(loadState: LoadState, adapter: FileListAdapter) {
        val shown = adapter.itemCount > 0
        progressBar.visibility = if (shown && loadState is LoadState.Loading) View.VISIBLE else View.GONE
        retry.visibility = if (shown && loadState is LoadState.Error) View.VISIBLE else View.GONE
        errorMsg.visibility = retry.visibility
        errorMsg.text = (loadState as? LoadState.Error)?.error?.localizedMessage
    }
}
