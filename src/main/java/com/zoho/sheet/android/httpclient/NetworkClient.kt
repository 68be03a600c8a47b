package com.zoho.sheet.android.httpclient

import android.content.Context
import okhttp3.OkHttpClient
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * The viewer's HTTP clients. Each document (client id: its rid or doc id) gets its own client with
 * its own SimpleCookieJar, so one document's session cookies never reach another; a null id gives
 * the shared default client, whose CustomCookieJar keys cookies by document URL.
 */
object NetworkClient {

    private const val TIMEOUT_SECONDS = 60L

    private val clients: MutableMap<String, OkHttpClient> = ConcurrentHashMap()

    @Volatile
    private var defaultClient: OkHttpClient? = null

    @JvmStatic
    fun getDefaultHttpClient(context: Context): OkHttpClient {
        return defaultClient ?: synchronized(this) {
            defaultClient ?: newClient(CustomCookieJar()).also { defaultClient = it }
        }
    }

    @JvmStatic
    fun getOkHttpClient(context: Context, clientId: String?): OkHttpClient? {
        if (clientId == null) {
            return getDefaultHttpClient(context)
        }
        return clients.getOrPut(clientId) { newClient(SimpleCookieJar()) }
    }

    @JvmStatic
    fun clearCookies(clientId: String?) {
        val jar = clientId?.let { clients[it] }?.cookieJar
        if (jar is SimpleCookieJar) {
            jar.clearCookies()
        }
    }

    @JvmStatic
    fun removeOkhttpClient(clientId: String?) {
        clientId?.let { clients.remove(it) }
    }

    private fun newClient(cookieJar: okhttp3.CookieJar): OkHttpClient {
        return OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }
}
