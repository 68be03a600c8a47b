package com.zoho.work.drive.module.files.filelist

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Same behavior as the SAM created by `Observer { ... }` in Java: stable [equals] via the
 * wrapped function.
 */
internal class FunctionObserver(private val function: (Any?) -> Unit) :
    Observer<Any?>,
    FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * The wrapped function is the identity used by equals and hashCode.
     */
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two observers wrapping the same function are equal, so a new wrapper can match one
     * registered earlier.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) return false
        if (other !is FunctionAdapter) return false
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
