/*
 * Returns the activity's own ViewModelStore on each call, so view models live in that activity's
 * scope.
 */
package com.zoho.work.drive.module.upload.uploadpreview

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
