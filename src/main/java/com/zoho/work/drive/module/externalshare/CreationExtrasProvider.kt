/*
 * Supplies ViewModel creation extras as a no-argument function: the producer's result, or the
 * activity's default extras when the producer is absent or returns null.
 */
package com.zoho.work.drive.module.externalshare

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: activity.defaultViewModelCreationExtras
    }
}
