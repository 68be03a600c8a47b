/*
 * Supplies CreationExtras for view model creation, using the producer's result when it exists and
 * is non-null, else the activity's defaults.
 */
package com.zoho.work.drive.module.upload.uploadpreview

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
