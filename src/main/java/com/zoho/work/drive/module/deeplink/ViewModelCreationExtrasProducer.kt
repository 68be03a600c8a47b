/*
 * Returns the caller's CreationExtras when a producer is given and yields non-null, otherwise
 * falls back to the activity's default creation extras.
 */
package com.zoho.work.drive.module.deeplink

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProducer(private val extrasProducer : Function0<CreationExtras?>?,private val activity: ComponentActivity) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extras : CreationExtras? = extrasProducer?.invoke()
        return extras ?: activity.defaultViewModelCreationExtras
    }

}
