/*
 * Builds the CreationExtras used when a view model is created. Extras from the caller's producer
 * win when it exists and returns non-null. Otherwise the owner's default extras are used if the
 * owner provides a default factory, and CreationExtras.Empty if not. The owner is resolved lazily
 * and only on that fallback path.
 */
package com.zoho.work.drive.module.team.teammain

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

internal class ViewModelsExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<androidx.lifecycle.ViewModelStoreOwner>
) :
    Lambda<CreationExtras>(0),
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val functionExtrasProducer = extrasProducer
        if (functionExtrasProducer != null) {
            val result = functionExtrasProducer.invoke()
            if (result != null) {
                return result
            }
        }
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
