/*
 * Returns the activity's default ViewModelProvider.Factory, read on each invocation rather than
 * captured when the producer is built.
 */
package com.zoho.work.drive.module.deeplink

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProducer(private val activity : ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
