/*
 * Builds Glide URLs that carry request headers for image loads: one attaches a caller-supplied
 * cookie, the other attaches device-management headers plus OAuth headers taken from the shared
 * API helper.
 */
package com.zoho.work.drive.utils

import android.text.TextUtils
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.helper.WorkDriveApiHelper

fun prepareGlideUrlWithCookie(url: String, cookie: String?): GlideUrl {
    val lazyHeaders = LazyHeaders.Builder()
    cookie?.let {
        // A null cookie or the literal "TempCookie", in any letter case, adds no Cookie header.
        if (cookie.equals("TempCookie", ignoreCase = true).not()) {
            lazyHeaders.addHeader("Cookie", cookie)
        }
    }
    return GlideUrl(url, lazyHeaders.build())
}

fun prepareGlideUrlWithHeader(url: String): GlideUrl {
    val oAuthToken = WorkDriveApiHelper.oAuthToken
    val lazyHeaders = LazyHeaders.Builder()
    WorkDriveApplication.getContext().getMDMHeaders().forEach {
        // Entries with empty keys are dropped; the authorization and fixed oauth headers are added
        // after the management headers.
        if (TextUtils.isEmpty(it.key).not()) {
            lazyHeaders.addHeader(it.key, it.value)
        }
    }
    lazyHeaders
        .addHeader(
            "Authorization",
            oAuthToken
        )
        .addHeader("oauth-scope", "files")
        .addHeader("oauth-service", "TeamDrive")
    return GlideUrl(url, lazyHeaders.build())
}
