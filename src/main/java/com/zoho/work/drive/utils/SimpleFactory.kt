package com.zoho.work.drive.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
@PublishedApi
internal class SimpleFactory<VM : ViewModel>(
    // The function that will be used to create the model
    private val create: () -> VM
) : ViewModelProvider.Factory { // Implements Factory
    /**
     * create runs on every request. The isInstance check is what keeps the unchecked cast from
     * returning a value of another type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Create the model using the given function
        val viewModel = create()
        // If `viewModel` is an instance of `modelClass` then create was valid so return `viewModel`
        if (modelClass.isInstance(viewModel)) {
            return viewModel as T
        }
        // If not, throw an exception
        throw IllegalArgumentException("Can not create ViewModel for class: $modelClass")
    }
}
