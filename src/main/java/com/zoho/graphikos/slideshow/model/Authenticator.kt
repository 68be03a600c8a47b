/*
 * Declares one blocking call that returns the current auth token, or null.
 */
package com.zoho.graphikos.slideshow.model

interface Authenticator {

    fun getSyncedAuthToken(): String?
}
