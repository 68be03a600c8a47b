/*
 * Returns the activity's ViewModelStore, read at invocation time so the store is fetched lazily.
 */
package com.zoho.work.drive.module.deeplink

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class DefaultViewModelStoreProducer(private val activity : ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
