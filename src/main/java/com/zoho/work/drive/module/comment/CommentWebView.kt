package com.zoho.work.drive.module.comment

import android.webkit.WebView

/**
 * Shows a comment's HTML body in the row's web view (no base URL; UTF-8 text/html).
 */
internal fun WebView.loadHtml(html: String) {
    loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
}
