/*
 * Wraps a ViewModel-building lambda as a saved-state factory. create calls the lambda on every
 * request and ignores the key and the SavedStateHandle. It returns the result only when it is an
 * instance of the requested class and otherwise throws IllegalArgumentException.
 */
package com.zoho.work.drive.utils

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

@PublishedApi
internal class SimpleAbstractFactory<VM : ViewModel>(
    private val create: () -> VM,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle = Bundle.EMPTY
) : AbstractSavedStateViewModelFactory(owner,defaultArgs) {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        val viewModel = create()
        if (modelClass.isInstance(viewModel)) {
            return viewModel as T
        }

        throw IllegalArgumentException("Can not create ViewModel for class: $modelClass")
    }
}
