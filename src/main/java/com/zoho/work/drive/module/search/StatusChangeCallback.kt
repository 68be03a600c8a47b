/*
 * Invalidates the view model's data source when one is set, then passes the changed file to the
 * supplied callback.
 */
package com.zoho.work.drive.module.search

import androidx.lifecycle.viewModelScope
import com.zoho.workdrive.webservice.data.model.FileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class StatusChangeCallback(private val viewModel: SearchViewModel, private val callback: (FileInfo) -> Unit): Function1<FileInfo, Unit> {

    override fun invoke(it: FileInfo) {
        viewModel.dataSource?.invalidate()
        // The callback runs on the main dispatcher after invoke returns, and not at all once
        // viewModelScope is cancelled.
        viewModel.viewModelScope.launch(Dispatchers.Main) { callback(it) }
    }
}
