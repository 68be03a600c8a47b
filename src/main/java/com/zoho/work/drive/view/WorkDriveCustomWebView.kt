package com.zoho.work.drive.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import java.io.File

/**
 * The web view of the text and web previews, with the switches the preview sets on it: cookies,
 * mixed content, geolocation, a desktop layout, and loading a downloaded file.
 */
open class WorkDriveCustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    private val mobileUserAgent: String? = settings.userAgentString

    fun setGeolocationEnabled(enabled: Boolean) {
        @Suppress("DEPRECATION")
        settings.setGeolocationEnabled(enabled)
    }

    fun setMixedContentAllowed(allowed: Boolean) {
        settings.mixedContentMode =
            if (allowed) WebSettings.MIXED_CONTENT_ALWAYS_ALLOW else WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }

    fun setCookiesEnabled(enabled: Boolean) {
        CookieManager.getInstance().setAcceptCookie(enabled)
    }

    fun setThirdPartyCookiesEnabled(enabled: Boolean) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled)
    }

    /** Lays pages out as a desktop browser would (wide viewport, desktop user agent). */
    fun setDesktopMode(enabled: Boolean) {
        settings.userAgentString = if (enabled) {
            mobileUserAgent?.replace(" Mobile", "")
        } else {
            mobileUserAgent
        }
        settings.useWideViewPort = enabled
        settings.loadWithOverviewMode = enabled
        settings.setSupportZoom(enabled)
        settings.builtInZoomControls = enabled
        settings.displayZoomControls = false
    }

    /** Shows a downloaded (or offline) copy of a file from the device. */
    fun loadFile(file: File, isOfflineFile: Boolean) {
        settings.allowFileAccess = true
        loadUrl(Uri.fromFile(file).toString())
    }

    /**
     * Loads [url] with the share's session [cookie] set for it first; each of the cookie's
     * name=value pairs gets the [domain] attributes appended (an empty suffix sets it for the
     * page's own host).
     */
    fun loadUrl(url: String, cookie: String?, domain: String) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookie?.split(";")?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach { pair ->
            cookieManager.setCookie(url, pair + domain)
        }
        cookieManager.flush()
        loadUrl(url)
    }
}
