/*
 * Drives a LifecycleOwner by hand rather than from an Activity or Fragment, so camera use can be
 * bound to and released from a lifecycle the caller controls. A LifecycleRegistry holds the state;
 * the constructor leaves it at CREATED. From there, start/stop move between CREATED and STARTED,
 * and startAndResume/pauseAndStop move between CREATED and RESUMED by passing through STARTED.
 * destroy is allowed only from CREATED. Every transition logs the current state, then throws
 * IllegalStateException if the owner is not in the one state that transition accepts.
 */
package com.zoho.scanner.xcamera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.zoho.scanner.utils.Log

internal class CameraXLifeCycleOwner : LifecycleOwner {
    /**
     * Every assignment to currentState notifies the observers registered through lifecycle, so the
     * state changes below are what drive them.
     */
    private val mLifecycleRegistry: LifecycleRegistry

    init {
        mLifecycleRegistry = LifecycleRegistry(this)
        val currentState = mLifecycleRegistry.currentState
        Log.d(
            "Error",
            "init$currentState"
        )
        // A new registry already starts at INITIALIZED, so this line changes nothing; the CREATED
        // assignment sends ON_CREATE.
        mLifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
        mLifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    fun destroy() {
        val currentState1 = mLifecycleRegistry.currentState
        Log.d(
            "Error",
            "destroy$currentState1"
        )
        val currentState = mLifecycleRegistry.currentState
        Log.d(
            "Error",
            "destroy   " + (currentState != Lifecycle.State.CREATED)
        )
        // A started or resumed owner must be brought back with stop or pauseAndStop before it can
        // be destroyed, or this throws.
        if (mLifecycleRegistry.currentState != Lifecycle.State.CREATED) {
            throw IllegalStateException("Invalid state transition.")
        }
        mLifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override val lifecycle: Lifecycle
        get() = mLifecycleRegistry

    fun start() {
        val currentState2 = mLifecycleRegistry.currentState
        Log.d(
            "Error",
            "start$currentState2"
        )
        if (mLifecycleRegistry.currentState != Lifecycle.State.CREATED) {
            throw IllegalStateException("Invalid state transition.")
        }
        mLifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    fun stop() {
        val currentState1 = mLifecycleRegistry.currentState
        Log.d(
            "Error",
            "stop$currentState1"
        )
        // A resumed owner fails here because its state is RESUMED, not STARTED; pauseAndStop is
        // the matching call for it.
        if (mLifecycleRegistry.currentState != Lifecycle.State.STARTED) {
            throw IllegalStateException("Invalid state transition.")
        }
        mLifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /**
     * Reports how many observers are currently registered on the registry.
     */
    val observerCount: Int
        get() = mLifecycleRegistry.observerCount

    fun pauseAndStop() {
        val currentState1 = mLifecycleRegistry.currentState
        Log.d(
            "Error",
            "pauseAndStop$currentState1"
        )
        if (mLifecycleRegistry.currentState != Lifecycle.State.RESUMED) {
            throw IllegalStateException("Invalid state transition.")
        }
        // Stepping down through STARTED gives observers ON_PAUSE and then ON_STOP, and leaves the
        // owner at CREATED, where start, startAndResume and destroy accept it.
        mLifecycleRegistry.currentState = Lifecycle.State.STARTED
        mLifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    fun startAndResume() {
        val currentState1 = mLifecycleRegistry.currentState
        Log.d(
            "Error",
            "startAndResume$currentState1"
        )
        val currentState = mLifecycleRegistry.currentState
        Log.d(
            "Error",
            "startAndResume     " + (currentState != Lifecycle.State.CREATED)
        )
        // If start was called earlier, the state is STARTED and this throws; stop must come first.
        if (mLifecycleRegistry.currentState != Lifecycle.State.CREATED) {
            throw IllegalStateException("Invalid state transition.")
        }
        mLifecycleRegistry.currentState = Lifecycle.State.STARTED
        mLifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }
}
