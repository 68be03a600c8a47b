/*
 * Supplies CreationExtras for a view model lookup: the given producer's result, or the activity's
 * default extras when no producer is passed.
 */
package com.zoho.work.drive.module.viewer

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer(private val extrasProducer:(()-> CreationExtras)?,private val activity: ComponentActivity): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
