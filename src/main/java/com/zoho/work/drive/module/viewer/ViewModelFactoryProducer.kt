/*
 * Returns the activity's default ViewModelProvider.Factory each time it is invoked, for building
 * view models.
 */
package com.zoho.work.drive.module.viewer

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(private val activity: ComponentActivity): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
