/*
 * Small extensions and helpers for view visibility, integer JSON keys, cached image lookup and
 * HTML-to-text conversion.
 */
package com.zoho.sheet.android.integration.utils

import android.graphics.Bitmap
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.TextView
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview
import org.json.JSONObject

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.isVisible() = visibility == View.VISIBLE

/**
 * Looks up an integer key as its string, e.g. has(5) checks "5".
 */
fun JSONObject.has(int: Int) = has(Integer.toString(int))

/**
 * Null when no image is cached under this string.
 */
fun String.getCachedImage() : Bitmap? {
    return ZSheetContainerPreview.getCachedImages()[this]
}

fun IntToString(int : Int) : String = Integer.toString(int)

/**
 * Uses FROM_HTML_MODE_LEGACY on API 24 and above and the one-argument form on older releases.
 */
fun String.toSpannedText() : Spanned {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        return Html.fromHtml(this)
    }
}

fun TextView.text() = text.toString();
