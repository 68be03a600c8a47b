/*
 * Deletes the entries left in the cache's ZS folder, through one shared instance that the private
 * constructor keeps unique.
 */
package com.zoho.sheet.android.utils

import android.content.Context

import java.io.File

class ShareImageUtil private constructor(){

    fun deleteLeftoverFiles(context: Context) {

        val shareDir = File(context.cacheDir.toString() + File.separator + "ZS/")
        if (shareDir.exists()) {
            // A null listing skips deletion, and a non-empty subfolder fails File.delete and
            // stays.
            val list = shareDir.listFiles()
            list?.forEachIndexed { _, file ->
                ZSLogger.LOGD("SHAREIMAGEUTIL","${file.name} status - ${file.delete()}")
            }
        }

    }

    companion object {
        val instance : ShareImageUtil = ShareImageUtil()
    }
}
