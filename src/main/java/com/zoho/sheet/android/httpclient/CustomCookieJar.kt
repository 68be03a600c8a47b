/*
 * Keeps cookies under a key taken from each request URL, in a map held by the companion object and
 * so shared by every jar instance. Saving and loading both look for the first of three path
 * markers in the URL and use the text after that marker as the key. Saving merges cookies into
 * that key's set, and loading returns a copy of the set. A URL with no marker stores nothing and
 * loads an empty list.
 */
package com.zoho.sheet.android.httpclient

import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CustomCookieJar : CookieJar {
    var emptycookies: ArrayList<Cookie> = ArrayList()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        for (limiter in HASH_URL_LIMITERS) {
            if (url.toString().contains(limiter)) {
                val components = limiter.toRegex().split(url
                        .toString()).toTypedArray()
                val key = components[components.size - 1]
                val cookielist = cookiemap[key]
                // A set that already holds 50 or more cookies is replaced by a set holding only
                // the new cookies. Below that size, stored cookies with the same name, domain and
                // path as a new cookie are replaced by it.
                if (cookielist != null && cookielist.size < 50) {
                    synchronized(cookielist) {
                        cookielist.removeAll { old -> cookies.any { it.name == old.name && it.domain == old.domain && it.path == old.path } }
                        cookielist.addAll(cookies)
                    }
                    cookiemap[key] = cookielist
                } else {
                    cookiemap[key] = LinkedHashSet(cookies)
                }
                break
            }
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        for (limiter in HASH_URL_LIMITERS) {
            if (url.toString().contains(limiter)) {
                val components = limiter.toRegex().split(url
                        .toString()).toTypedArray()
                val key = components[components.size - 1]
                val cookies = cookiemap[key]
                return if (cookies != null) synchronized(cookies) { ArrayList(cookies) } else emptycookies
            }
        }
        return emptycookies
    }

    companion object {
        val TAG = "CustomCookieJar"
        private val cookiemap: MutableMap<String?, LinkedHashSet<Cookie>> = ConcurrentHashMap()
        @JvmField
        val HASH_URL_LIMITERS: Array<String> = arrayOf("/h/a/", "/h/ar/", "/h/r/")
        fun clearCookies(rid: String?) {
            cookiemap.remove(rid)
        }
    }
}
