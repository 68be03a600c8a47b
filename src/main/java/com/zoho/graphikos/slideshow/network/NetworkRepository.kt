/*
 * Forwards private and public document fetches by rid to the injected NetworkRequestApi and
 * returns its responses unchanged.
 */
package com.zoho.graphikos.slideshow.network

class NetworkRepository(private val networkRequestApi : NetworkRequestApi) {

    suspend fun fetchPrivateDocument(rid:String) = networkRequestApi.fetchPrivateDocument(rid)

    suspend fun fetchPublicDocument(rid:String) = networkRequestApi.fetchPublicDocument(rid)
}
