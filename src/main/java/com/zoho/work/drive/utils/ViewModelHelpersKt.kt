/*
 * Builds ViewModel factories whose create method ignores the requested class. Each one returns the
 * captured constructor applied to the arguments that were bound when the factory was made.
 */
package com.zoho.work.drive.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

fun <T : ViewModel, A> singleArgViewModelFactory(constructor: (A) -> T):
        (A) -> ViewModelProvider.NewInstanceFactory {
    return { arg: A ->
        object : ViewModelProvider.NewInstanceFactory() {
            override fun <V : ViewModel> create(modelClass: Class<V>): V {
                // The cast to V is unchecked because of erasure. A type mismatch therefore shows
                // up only where the caller uses the result.
                return constructor(arg) as V
            }
        }
    }
}
fun <T:ViewModel, A, B> multipleArgViewModelFactory(constructor: (A, B)->T): (A, B)-> ViewModelProvider.NewInstanceFactory {
    return {arg: A, arg2: B ->
        object: ViewModelProvider.NewInstanceFactory() {
            override fun <V : ViewModel> create(modelClass: Class<V>): V {
                // The arguments are captured once, so every create call builds a fresh ViewModel
                // from those same arguments.
                return constructor.invoke(arg, arg2) as V
            }
        }
    }
}
