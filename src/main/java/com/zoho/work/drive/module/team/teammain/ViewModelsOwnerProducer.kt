/*
 * Calls the given producer and casts its result to ViewModelStoreOwner. A result that is not an
 * owner throws ClassCastException.
 */
package com.zoho.work.drive.module.team.teammain

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

internal class ViewModelsOwnerProducer(private val ownerProducer: () -> Any) :
    Lambda<ViewModelStoreOwner>(0),
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
