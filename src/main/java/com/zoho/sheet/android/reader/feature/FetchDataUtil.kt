/*
 * Holds one mutable counter in the companion object, shared by all code that uses it.
 */
package com.zoho.sheet.android.reader.feature

interface FetchDataUtil {
    companion object {
        var fetchDataCounter = 0
    }
}
