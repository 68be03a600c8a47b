/*
 * Wraps an activity as a no-argument function that returns its default ViewModel factory each time
 * it is invoked.
 */
package com.zoho.work.drive.module.externalshare

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
