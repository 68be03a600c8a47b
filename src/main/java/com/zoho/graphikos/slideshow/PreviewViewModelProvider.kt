package com.zoho.graphikos.slideshow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zoho.graphikos.slideshow.di.EditorComponent
import com.zoho.graphikos.slideshow.di.EditorComponentViewModel
import com.zoho.graphikos.slideshow.network.NetworkRepository
import com.zoho.graphikos.slideshow.viewmodel.PreviewViewModel

/**
 * Custom ViewModelProvider for providing ViewModel's external dependencies
 */
class PreviewViewModelProvider: ViewModelProvider.Factory {
    /**
     * Returns a PreviewViewModel for any modelClass; the cast to T is unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // editorComponent must be set before create runs, or this throws NullPointerException.
        val editorComponent: EditorComponent = EditorComponentViewModel.getEditorComponent()
        val networkRepository: NetworkRepository = editorComponent.provideNetworkRepository()
        return PreviewViewModel(networkRepository) as T
    }
}
