/*
 * Calls ownerProducer again on every invocation, without caching the owner it returns.
 */
package com.zoho.work.drive.module.files.filelist

import androidx.lifecycle.ViewModelStoreOwner

/** Obtains the [ViewModelStoreOwner] from [ownerProducer]. */
class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
