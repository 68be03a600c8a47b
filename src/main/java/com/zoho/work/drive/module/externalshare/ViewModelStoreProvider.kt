/*
 * Wraps an activity as a no-argument function that returns its ViewModel store each time it is
 * invoked.
 */
package com.zoho.work.drive.module.externalshare

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
