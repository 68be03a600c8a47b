/*
 * Gets the signed-in user's OAuth token from the accounts SDK, and lets synchronous callers read
 * just the token string.
 */
package com.zoho.graphikos.slideshow.model

import android.content.Context

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class AuthenticatorImpl(private val appContext: Context) : Authenticator {

    internal suspend fun getOauthToken(): IAMToken? {
        val instance = IAMOAuth2SDK.getInstance(appContext)
        // With no signed-in user, null is returned instead of a token.
        if (instance.isUserSignedIn && instance.currentUser != null) {
            return instance.getToken(instance.currentUser!!)
        }

        return null
    }

    override fun getSyncedAuthToken(): String? {
        // Blocks the calling thread until the token lookup on Dispatchers.IO finishes.
        return runBlocking {
            return@runBlocking withContext(Dispatchers.IO) {
                getOauthToken()?.token
            }
        }
    }
}
