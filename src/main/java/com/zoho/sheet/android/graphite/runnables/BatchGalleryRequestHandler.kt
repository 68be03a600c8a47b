/*
 * Loads gallery images on the looper passed to the constructor and hands them to image views on
 * the main thread. A caller first registers a view and its size with addViewToMap under an id. It
 * then sends a message whose data carries that "ID" and an "IMAGE" uri. handleMessage decodes the
 * image on the handler's thread, looks up the registered entry and posts the bitmap to the main
 * looper.
 */
package com.zoho.sheet.android.graphite.runnables

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.util.Log
import android.util.LongSparseArray
import android.widget.ImageView

import java.io.IOException
import java.lang.ref.WeakReference

class BatchGalleryRequestHandler(looper: Looper, var cr: ContentResolver) : Handler(looper) {
    /**
     * Registered views and their target sizes, keyed by the id later sent in messages; a later put
     * with the same id replaces the entry, and nothing here removes entries.
     */
    var viewrefs: LongSparseArray<IData> = LongSparseArray()

    override fun handleMessage(msg: Message) {
        if (msg.what == 2695) {
            val id = msg.data.getLong("ID")
            val image: Uri? = msg.data.getParcelable("IMAGE")
            val data = viewrefs.get(id)
            val bitmap: Bitmap?
            try {
                bitmap = MediaStore.Images.Media.getBitmap(cr, Uri.parse("file://$image"))
                // Nothing is posted if the weakly held view was already collected or the decode
                // produced no bitmap.
                if (data.viewref.get() == null || bitmap  == null)
                    return
                Handler(Looper.getMainLooper()).post(object: Runnable {
                    override fun run() {
                        // If the bitmap is larger in either dimension it is scaled to exactly
                        // width by height, ignoring aspect ratio. For example, 400x300 into
                        // 100x100 becomes 100x100, while 80x60 is set unchanged.
                        if(data.height < bitmap.height || data.width < bitmap.width) {
                            val b: Bitmap = Bitmap.createScaledBitmap(bitmap, data.width, data.height, false)
                            data.viewref.get()?.setImageBitmap(b)
                        } else
                            data.viewref.get()?.setImageBitmap(bitmap)
                    }
                })

            } catch (e : IOException) {
                Log.d("BatchGalleryRequestHandler", "handleMessage: " + e.message)
            }
        }
    }

    fun addViewToMap(id: Long, viewref: WeakReference<ImageView>, width: Int, height: Int) {
        viewrefs.put(id, IData(viewref, width, height))
    }

    inner class IData(var viewref: WeakReference<ImageView>, var width: Int, var height: Int)
}
