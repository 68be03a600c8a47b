/*
 * Ignores the requested class and always returns a new OfflineImportViewModelContainer built with
 * the application, so it must be asked only for that class.
 */
package com.zoho.sheet.android.offline.feature.docimport

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the import screen's view-model container for OfflineImportActivity's store.
 */
class OfflineImportVMContainerFactory(val application: Application) : ViewModelProvider.AndroidViewModelFactory(application) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OfflineImportViewModelContainer(application) as T
    }
}
