package com.zoho.sheet.android.reader.feature.ole

/**
 * Told once the OLE presenter has set up its image and chart holders for the sheet.
 */
interface OleInitListener {
    fun onInit()
}
