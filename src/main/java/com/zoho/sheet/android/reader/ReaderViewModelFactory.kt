package com.zoho.sheet.android.reader

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the ReaderViewModelContainer of a ReaderActivity from its panel, whose components the
 * container's view-model component is built from.
 */
class ReaderViewModelFactory(private val application: Application, private val panel: ReaderPanel) : ViewModelProvider.AndroidViewModelFactory(application) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ReaderViewModelContainer(application, panel) as T
    }
}
