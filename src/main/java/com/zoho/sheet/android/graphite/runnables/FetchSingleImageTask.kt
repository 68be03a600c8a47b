/*
 * Loads one image from a content uri off the main thread, rotates it upright using the media
 * store's orientation column, and passes the result to an AfterLoad callback on the main thread.
 * doInBackground fills the bitmap field that onPostExecute later reads. The callback therefore
 * receives null when decoding throws an IOException.
 */
package com.zoho.sheet.android.graphite.runnables

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.provider.MediaStore
import android.util.Log

import com.zoho.sheet.android.graphite.GraphiteUtil

import java.io.IOException

class FetchSingleImageTask(var afterLoad: AfterLoad, var cr: ContentResolver, var uri: Uri) : AsyncTask<Void, Void, Void>() {
    interface AfterLoad {
        fun afterLoad(bitmap: Bitmap?)
    }

    var bitmap: Bitmap? = null

    override fun doInBackground(vararg voids: Void?): Void? {
        try {
            //decode bitmap from the uri
            bitmap = MediaStore.Images.Media.getBitmap(cr, uri)

            //find the image rotation
            val cursor = MediaStore.Images.Media.query(cr, uri, arrayOf(MediaStore.Images.Media.ORIENTATION))
            try {
                // Rotation is applied only when the query returns a row with at least one column;
                // otherwise the decoded bitmap is delivered as decoded.
                if(cursor != null && cursor.count > 0 && cursor.columnCount > 0) {
                    cursor.moveToFirst()
                    val rotation: Int = cursor.getInt(0)
                    val angle: Int = GraphiteUtil.exifToDegrees(rotation)
                    bitmap = GraphiteUtil.getRotatedBitmap(bitmap!!, angle)
                }
            } finally {
                // The cursor is closed whether or not the rotation step succeeds.
                cursor?.close()
            }
        } catch (e : IOException) {
            Log.d("FetchSingleImageTask", "doInBackground $e")
        }
        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        Log.d("FetchSingleImageTask", "onPostExecute $bitmap")
        afterLoad.afterLoad(bitmap)
    }
}
