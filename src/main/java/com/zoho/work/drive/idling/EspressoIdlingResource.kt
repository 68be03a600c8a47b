package com.zoho.work.drive.idling

import androidx.test.espresso.idling.CountingIdlingResource

/**
 * Counts the app's background work in flight (BaseActivity.onEspressoIncrement / Decrement), so a UI
 * test can wait until the app is idle.
 */
object EspressoIdlingResource {
    private const val RESOURCE = "GLOBAL"

    private val countingIdlingResource = CountingIdlingResource(RESOURCE)

    @JvmStatic
    fun increment() = countingIdlingResource.increment()

    @JvmStatic
    fun decrement() = countingIdlingResource.decrement()

    @JvmStatic
    fun getIdlingResource(): CountingIdlingResource = countingIdlingResource
}
