/*
 * Inline helpers that wrap a creation lambda in SimpleFactory or SimpleAbstractFactory, returning
 * the result as a ViewModelProvider.Factory.
 */
package com.zoho.work.drive.utils

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner

inline fun <reified VM : ViewModel> viewModelProviderFactoryOf(noinline create: () -> VM): ViewModelProvider.Factory {
    return SimpleFactory(create)
}
/**
 * If no arguments are passed, defaultArgs falls back to an empty Bundle.
 */
inline fun <reified VM : ViewModel> abstractViewModelProviderFactoryOf( owner: SavedStateRegistryOwner, defaultArgs: Bundle = Bundle.EMPTY, noinline create: () -> VM): ViewModelProvider.Factory {
    return SimpleAbstractFactory(create, owner, defaultArgs)
}
