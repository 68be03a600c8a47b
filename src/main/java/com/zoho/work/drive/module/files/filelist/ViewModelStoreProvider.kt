package com.zoho.work.drive.module.files.filelist

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Resolves the [ViewModelStore] from the owner-producing delegate on demand. */
class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    /**
     * The owner is resolved on the first call and reused after that, because ownerDelegate is a
     * Lazy.
     */
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
