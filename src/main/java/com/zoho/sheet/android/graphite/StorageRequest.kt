/*
 * Loads a bitmap for a file path into an ImageView or a Target, and serves it straight from
 * MediaStoreCache when it is already there. On a cache miss it posts a LoadFromPath runnable to
 * the background thread's looper, passing along the request queue, the cache and the skipCache
 * flag. bgThread must be non-null and already started before into is called. cancel can stop that
 * runnable only while it is still waiting in the handler's queue.
 */
package com.zoho.sheet.android.graphite

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.util.LongSparseArray
import android.view.View
import android.widget.ImageView

import com.zoho.sheet.android.graphite.runnables.LoadFromPath

import java.lang.ref.WeakReference
import java.util.HashMap

class StorageRequest(private var id: Long, var path: String, var rQ: LongSparseArray<ImageRequest>, var bgThread: HandlerThread?, var cache: MediaStoreCache) : ImageRequest {
    private var loadfrompath: Runnable? = null
    private var reqHeight = 0
    private var reqWidth = 0
    private var viewref: WeakReference<ImageView?>? = null
    private var handler: Handler? = null
    private var progressView: WeakReference<View?>? = null
    private var loadIdentifier: WeakReference<MutableBoolean>? = null
    var freshLoad = false
    var skipCache = false

    override fun into(width: Int, height: Int, imageView: ImageView): Long {
        reqWidth = width
        reqHeight = height
        viewref = WeakReference(imageView)
        val bitmap_cache = cache.getBitmap(path)
        if (bitmap_cache != null) {
            // On a cache hit the request finishes at once, so it is dropped from the shared queue
            // and the bitmap is set on the calling thread.
            rQ.remove(id)
            if (viewref?.get() != null) {
                viewref?.get()!!.setImageBitmap(bitmap_cache)
            }
            return id
        } else {
            // Only the weak reference is handed to the runnable, so the pending load does not keep
            // the ImageView alive.
            loadfrompath = LoadFromPath(id, path,  reqWidth, reqHeight,rQ,viewref, cache, skipCache)
            handler = Handler(bgThread?.looper!!)
            handler!!.post(loadfrompath!!)
        }
        return id
    }

    override fun into(width: Int, height: Int, target: Target<Bitmap?>): Long {
        reqHeight = height
        reqWidth = width
        val cacheResult = cache.getBitmap( path)
        // The Target is called back synchronously on the caller's thread when the bitmap is
        // cached.
        if (cacheResult != null) {
            rQ.remove(id)
            target.onLoadFinished(cacheResult)
        } else {
            loadfrompath = LoadFromPath(id, path, reqWidth, reqHeight, rQ, target, cache, skipCache)
            handler = Handler(bgThread?.looper!!)
            handler!!.post(loadfrompath!!)
        }
        return id
    }

    override fun getId(): Long = id

    override fun getImageView(): ImageView? = viewref?.get()

    override fun setProgressView(progressView: View): ImageRequest {
        this.progressView = WeakReference(progressView)
        return this
    }

    override fun getData(): Any = path

    override fun getType(): Int = 2

    override fun setOnLoadIdentifier(loadIdentifier: MutableBoolean): ImageRequest {
        this.loadIdentifier = WeakReference(loadIdentifier)
        return this
    }

    override fun freshLoad(value: Boolean): ImageRequest {
        freshLoad = value
        return this
    }

    /**
     * skipCache is read when into builds the runnable, so it must be set before into is called to
     * take effect.
     */
    override fun skipCache(): ImageRequest {
        skipCache = true
        return this
    }

    override fun cancel() {
        // loadfrompath is null before into and after a cache hit, and in that case there is
        // nothing to remove.
        if (loadfrompath != null) {
            handler?.removeCallbacks(loadfrompath!!)
            handler = null
        }
    }

    override fun header(header: HashMap<String?, String?>): ImageRequest {
        return this
    }

}
