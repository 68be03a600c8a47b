/*
 * Top-level helpers, compiled for Java into a class named ExtensionFunctionsKt. They toggle and
 * test view visibility, convert integers and HTML to text, tint views from color resources, and
 * look up cached bitmaps by key.
 */
@file:JvmName("ExtensionFunctionsKt")

package com.zoho.sheet.android.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.zoho.sheet.android.reader.data.SpreadsheetHolder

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

fun View.isVisible() : Boolean {
    return visibility == View.VISIBLE
}

/**
 * Lets callers test an integer key directly; the key is matched as its decimal string, so 5 checks
 * "5".
 */
inline fun JSONObject.has(value: Int):Boolean {
    return this.has(value.toString())
}

/**
 * The receiver string is the key into the shared holder's image cache, and an absent key yields
 * null.
 */
fun String.getCachedImage() : Bitmap? {
    return SpreadsheetHolder.getInstance().cachedImages[this]
}

fun IntToString(value: Int) : String {
    return value.toString()
}

fun String.toSpannedText() : Spanned {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        return Html.fromHtml(this)
    }
}

fun TextView.text() : String {
    return this.text.toString()
}

fun View.fillColor(context: Context, @ColorRes color: Int) {
    setBackgroundColor(ContextCompat.getColor(context, color))
}

fun TextView.textColor(context: Context, @ColorRes color: Int) {
    setTextColor(ContextCompat.getColor(context, color))
}
