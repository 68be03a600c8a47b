/*
 * Lets observers subscribe to and unsubscribe from an activity's events.
 */
package com.zoho.sheet.android.base

interface ActivityEventOwner {

    fun addObserver(observer: ActivityEventObserver)

    fun removeObserver(observer: ActivityEventObserver)
}
