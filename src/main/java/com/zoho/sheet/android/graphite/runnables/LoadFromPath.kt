/*
 * Decodes an image file on whatever thread runs it, optionally downsampled toward a requested size
 * and stored in a MediaStoreCache, then delivers it on the main thread. Each instance is built
 * with either an image view or a Target. The main-thread step first drops the request's id from
 * the shared pending map. It then prefers a still-live view and otherwise calls the target.
 */
package com.zoho.sheet.android.graphite.runnables

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LongSparseArray
import android.widget.ImageView

import com.zoho.sheet.android.graphite.GraphiteUtil
import com.zoho.sheet.android.graphite.ImageRequest
import com.zoho.sheet.android.graphite.MediaStoreCache
import com.zoho.sheet.android.graphite.Target

import java.lang.ref.WeakReference

class LoadFromPath : Runnable {
    var id: Long = 0
    lateinit var path: String
    var reqWidth = 0
    var reqHeight = 0
    var skipCache = false
    lateinit var cache : MediaStoreCache
    var viewref: WeakReference<ImageView?>? = null
    var target: Target<Bitmap?>? = null
    lateinit var rq: LongSparseArray<ImageRequest>

    /**
     * View-based request: target stays null, so if the view is collected before delivery, nothing
     * receives the bitmap.
     */
    constructor(id: Long, path: String, reqWidth: Int, reqHeight: Int, rq: LongSparseArray<ImageRequest>, viewref: WeakReference<ImageView?>?, cache: MediaStoreCache, skipCache: Boolean) {
        this.viewref = viewref
        this.path = path
        this.reqWidth = reqWidth
        this.reqHeight = reqHeight
        this.rq = rq
        this.skipCache = skipCache
        this.id = id
        this.cache = cache
    }

    /**
     * Target-based request: viewref stays null, so delivery always goes to the target.
     */
    constructor(id: Long, path: String, reqWidth: Int, reqHeight: Int, rq: LongSparseArray<ImageRequest>, target: Target<Bitmap?>?, cache: MediaStoreCache, skipCache: Boolean) {
        this.target = target
        this.path = path
        this.reqWidth = reqWidth
        this.skipCache = skipCache
        this.reqHeight = reqHeight
        this.rq = rq
        this.id = id
        this.cache = cache
    }

    override fun run() {
        val options: BitmapFactory.Options = BitmapFactory.Options()

        // A width or height of -1 means decode at full size. Otherwise a first pass reads only the
        // bounds, so the sample size comes from the real dimensions. With inSampleSize 4, a
        // 4000x3000 file decodes to about 1000x750.
        if(reqWidth != -1 && reqHeight != -1) {
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            options.inSampleSize = GraphiteUtil.calculateInSampleSize(options, reqWidth, reqHeight)
            options.inJustDecodeBounds = false
        }

        val bitmap = BitmapFactory.decodeFile(path, options)
        // A failed decode (null) is not cached but is still delivered to the view or target.
        if(!skipCache && bitmap != null)
            cache.store(path, bitmap)

        Handler(Looper.getMainLooper()).post(object:Runnable{
            override fun run() {
                // This runs on the main thread, so the pending map is changed there and not on the
                // decoding thread.
                rq.remove(id)
                if(viewref != null && viewref!!.get() != null) {
                    viewref!!.get()!!.setImageBitmap(bitmap)
                    return
                }
                target?.onLoadFinished(bitmap)
            }
        })
    }
}
