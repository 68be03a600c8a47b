/*
 * Process-wide observable flags for copy, screen-capture, download and print restrictions, each
 * false until a new value is set.
 */
package com.zoho.sheet.android.utils

import androidx.lifecycle.MutableLiveData

object ReaderRestrictionUtil {


    val copyRestricted = MutableLiveData(false)

    val screenCaptureRestricted = MutableLiveData(false)

    val downloadRestricted = MutableLiveData(false)

    val printRestricted = MutableLiveData(false)
}
