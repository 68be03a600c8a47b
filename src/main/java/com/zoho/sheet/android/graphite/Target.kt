/*
 * Callback that receives the loaded image once a request finishes.
 */
package com.zoho.sheet.android.graphite

abstract class Target<Bitmap> {
    abstract fun onLoadFinished(bitmap: Bitmap)
}
