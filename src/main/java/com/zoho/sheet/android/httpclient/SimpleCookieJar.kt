/*
 * Keeps one cookie set for all URLs and ignores the request URL on both save and load. Saving
 * removes expired cookies and any cookie whose name, domain and path match a cookie in the
 * response, then adds the new cookies that have not expired. Loading returns a new list of the
 * cookies that have not expired.
 */
package com.zoho.sheet.android.httpclient

import java.util.ArrayList
import java.util.LinkedHashSet

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class SimpleCookieJar : CookieJar {
    private var cookiemap: LinkedHashSet<Cookie>? = LinkedHashSet()
    val limiters = arrayOf("/h/a/", "/h/ar/", "/h/r/")
    var emptycookies: ArrayList<Cookie> = ArrayList()
    fun clearCookies() {
        if (cookiemap != null && cookiemap!!.size != 0) {
            cookiemap!!.clear()
        }
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (cookiemap == null) {
            cookiemap = LinkedHashSet()
        } else {
            // When more than 50 cookies are stored, the whole set is discarded before the merge.
            if (cookiemap!!.size > 50) {
                cookiemap = LinkedHashSet()
            }
            val now = System.currentTimeMillis()
            cookiemap!!.removeAll { old -> old.expiresAt < now || cookies.any { it.name == old.name && it.domain == old.domain && it.path == old.path } }
            cookiemap!!.addAll(cookies.filter { it.expiresAt >= now })
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return if (cookiemap == null) emptycookies else ArrayList(cookiemap!!.filter { it.expiresAt >= System.currentTimeMillis() })
    }

    companion object {
        val TAG = "CustomCookieJar"
    }
}
