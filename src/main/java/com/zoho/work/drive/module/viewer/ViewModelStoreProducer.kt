/*
 * Returns the activity's ViewModelStore, so view models kept there share its lifetime.
 */
package com.zoho.work.drive.module.viewer

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val activity: ComponentActivity): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
