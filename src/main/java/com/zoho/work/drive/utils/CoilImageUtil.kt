/*
 * Lazily builds one Coil ImageLoader from the application context, shared across the whole app.
 */
package com.zoho.work.drive.utils

import coil.ImageLoader
import com.zoho.work.drive.WorkDriveApplication

object CoilImageUtil{

    val imageLoader by lazy {
        ImageLoader.Builder(WorkDriveApplication.context.applicationContext)
            .build()
    }
}
