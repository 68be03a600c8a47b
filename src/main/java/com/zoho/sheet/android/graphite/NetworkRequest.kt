/*
 * Loads one image URL for an ImageView or a Target. into looks in the memory cache, then internal
 * storage, then the network through a shared OkHttp client. The memory tier only accepts a bitmap
 * larger than the request on both sides, and freshLoad skips both cache tiers. requestQueue is
 * shared by requests and holds pending ones by id. A request whose URL is already pending under
 * another type-0 entry waits there without its own call, and the first request's onLoad serves and
 * removes it. Responses are decoded off the main thread, optionally downsampled, and cached unless
 * skipCache is set, and results are posted to the main looper. header, skipCache, freshLoad,
 * setProgressView and setOnLoadIdentifier must come before into, because into starts the load.
 */
package com.zoho.sheet.android.graphite

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.LongSparseArray
import android.view.View
import android.widget.ImageView
import com.zoho.sheet.android.graphite.InternalStorage.OnReadComplete
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class NetworkRequest(var reqId: Long, var url: String, var cache: NetworkCache, private val requestQueue: LongSparseArray<ImageRequest>) : ImageRequest {
    var t: Target<Bitmap?>? = null
    /**
     * Held weakly so a pending load does not keep a discarded view alive.
     */
    private var viewref: WeakReference<ImageView>? = null
    /**
     * Set to true by updateUi once the load ends, whether or not a bitmap arrived.
     */
    private var loadIdentifierRef: WeakReference<MutableBoolean?>? = null
    private val requestBuilder: Request.Builder = Request.Builder()
    private var requestCall: Call? = null
    var width = 0
    var height = 0
    var adjustResolution = true
    var skipCache = false
    /**
     * When true, into skips both cache tiers and goes straight to fireIfNotAlready.
     */
    private var freshLoad = false
    private var progressref: WeakReference<View>? = null
    private var requestHeader: HashMap<String?, String?>? = null


    private val callBack = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // OkHttp runs enqueue callbacks on a worker thread, so the result is posted to the
            // main looper before it touches views.
            Handler(Looper.getMainLooper()).post { onLoad(null) }
        }

        override fun onResponse(call: Call, response: Response) {
            val code = response.code
            // Only 200, 201 and 204 are treated as success; any other code, e.g. 404, delivers
            // null.
            if (code == 200 || code == 201 || code == 204) {
                val options = BitmapFactory.Options()
                try {

                    val arr = response.body!!.bytes()
                    if (adjustResolution) {
                        // The first decode pass only reads the image dimensions into options.
                        // GraphiteUtil.calculateInSampleSize then works from them, and any width
                        // or height of 0 or less keeps sample size 1, full resolution.
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeByteArray(arr, 0, arr.size, options)
                        if (width > 0 && height > 0)
                            options.inSampleSize = GraphiteUtil.calculateInSampleSize(options, width, height)
                        else
                            options.inSampleSize = 1
                        options.inJustDecodeBounds = false
                    }
                    Log.d(TAG, "onResponse: decoding bitmap with size $width $height for request id $reqId sampled at ${options.inSampleSize}")
                    // With adjustResolution false the options stay at their defaults, so the image
                    // decodes at full size.
                    val bitmap = BitmapFactory.decodeByteArray(arr, 0, arr.size, options)
                    if (!skipCache && bitmap != null) {
                        // Storage receives the original bytes, while memory receives the possibly
                        // downsampled bitmap.
                        cache.storeInInternalStorage(url, reqId, arr)
                        cache.storeInMemory(url, reqId, bitmap)
                    }
                    Handler(Looper.getMainLooper()).post { onLoad(bitmap) }
                } catch (e: IOException) {
                    Log.d(TAG, "onResponse: " + e.message)
                    Handler(Looper.getMainLooper()).post { onLoad(null) }
                }

            } else {
                Handler(Looper.getMainLooper()).post { onLoad(null) }
            }
            // Runs on every path after the body is read, releasing the response.
            response.close()
        }
    }

    private fun updateUi(bitmap: Bitmap?) {
        if (loadIdentifierRef != null) {
            if (loadIdentifierRef!!.get() != null) {
                val booleanref = loadIdentifierRef!!.get()
                booleanref!!.setValue(true)
            }
        }
        if (viewref != null) {
            if (viewref!!.get() != null) {
                val imageView = viewref!!.get()
                Log.d(TAG, "updateUi: doing if check ")
                val tag = imageView!!.tag
                // A reused ImageView carries the id of whichever request called into last. Only a
                // matching id is painted, so with tag 7 and reqId 5 a stale bitmap is skipped.
                if (tag is Long) {
                    if (tag == reqId) {
                        log("updateUi: setting image to bitmap ")
                        imageView.setImageBitmap(bitmap)
                    }
                }
            } else {
                log("View lost or not set")
            }
        } else {
            log("View lost or not set")
        }
        if (progressref != null) {
            if (progressref!!.get() != null) {
                val view = progressref!!.get()
                // Hidden on failure as well as success.
                view!!.visibility = View.GONE
            }
        }
    }

    internal fun onLoad(bitmap: Bitmap?) {
        log(requestQueue.size().toString() + " NETWORK REQUEST onLoad called  " + reqId + "    " + url)
        // Removing its own entry first means the scan below only sees other waiting requests.
        requestQueue.remove(reqId)
        updateUi(bitmap)
        if (t != null)
            // The target is called with null on failure too.
            t!!.onLoadFinished(bitmap)
        else
            log("target lost or not set")
        //executing callback for all queued requests for same image url
        val objectsToBeRemoved = ArrayList<Long>()
        var i = 0
        val len = requestQueue.size()
        while (i < len) {
            val key = requestQueue.keyAt(i)
            val request = requestQueue.get(key)
            if (request != null) {
                if (request.getType() == 0) {
                    // Requests of type 0 for the same URL (case-insensitive) waiting in the queue
                    // get this bitmap too, in their view and their target. Their ids are collected
                    // and removed after the loop, because removing while indexing would shift
                    // positions.
                    if (url.equals(request.getData() as String, ignoreCase = true)) {
                        log("onLoad request id removing object " + request.getId())
                        (request as NetworkRequest).updateUi(bitmap)
                        request.t?.onLoadFinished(bitmap)
                        objectsToBeRemoved.add(request.reqId)
                    }
                }
            }
            i++
        }
        for (s in objectsToBeRemoved) {
            requestQueue.remove(s)
        }


    }

    override fun into(width: Int, height: Int, imageView: ImageView): Long {
        viewref = WeakReference(imageView)
        //if reference exists & tag isn't long,throw exception
        if (imageView.tag != null && imageView.tag !is Long) {
            throw RuntimeException("You must not call set tag on a view Graphite is targeting")
        }
        // updateUi compares this tag against reqId before setting the bitmap.
        imageView.tag = reqId
        into(width, height)

        return reqId
    }

    override fun into(width: Int, height: Int, target: Target<Bitmap?>): Long {
        this.t = target
        into(width, height)
        return reqId
    }

    private fun into(width: Int, height: Int): Long {
        this.width = width
        this.height = height
        if (freshLoad) {
            fireIfNotAlready()
            return reqId
        }
        val bitmap = cache.getBitmap(url)
        // A memory hit needs a cached bitmap strictly larger on both sides. A 200x200 entry for a
        // 200x100 request fails the width check and falls through to storage. A hit calls onLoad
        // synchronously on the caller's thread.
        if (bitmap != null && bitmap.height > height && bitmap.width > width && !skipCache) {
            Log.d(TAG, "into: image present in LruCache for request id $reqId")
            onLoad(bitmap)
        } else {
            if (bitmap != null)
                log("into cached image reqHeight and reqWidth " + bitmap.height + " " + bitmap.width)
            cache.getFromInternalStorage(url, width, height, object : OnReadComplete {
                override fun onRead(bitmap: Bitmap?) {
                    // A storage miss falls through to the network step.
                    if (bitmap == null) {
                        fireIfNotAlready()
                    } else {
                        if (!skipCache)
                            // A storage hit is promoted into the memory tier.
                            cache.storeInMemory(url, reqId, bitmap)
                        Handler(Looper.getMainLooper()).post {
                            log("bitmap taken from storage")
                            onLoad(bitmap)
                        }
                    }
                }
            })
        }

        return reqId
    }

    override fun setProgressView(progressView: View): ImageRequest {
        progressref = WeakReference(progressView)
        return this
    }

    override fun setOnLoadIdentifier(loadIdentifier: MutableBoolean): ImageRequest {
        loadIdentifierRef = WeakReference(loadIdentifier)
        return this
    }


    override fun freshLoad(value: Boolean): ImageRequest {
        freshLoad = value
        return this
    }

    override fun skipCache(): ImageRequest {
        skipCache = true
        return this
    }


    override fun getId(): Long {
        return reqId
    }

    override fun cancel() {
        // Only a network call can be cancelled, so this does nothing before sendRequest. OkHttp
        // reports a cancelled call through onFailure, which delivers null.
        requestCall?.let {
            it.cancel()
        }
    }

    override fun getType(): Int {
        // Type 0 is what onLoad and fireIfNotAlready scan for when matching pending URLs.
        return 0
    }

    override fun getData(): Any {
        return url
    }

    override fun getImageView(): ImageView? {
        return viewref?.get()
    }

    internal fun log(msg: String) {
        Log.d(TAG, "log: $msg")
    }


    /**
     * Queues this request without a network call when another queued type-0 request with a
     * different id has the same URL; that request's onLoad then serves it.
     */
    internal fun fireIfNotAlready() {
        var i = 0
        val len = requestQueue.size()
        while (i < len) {
            val key = requestQueue.keyAt(i)
            val req = requestQueue.get(key)
            if (req != null) {
                // Excluding its own id stops a request already in the queue from matching itself
                // and never being sent.
                if (req.getType() == 0 && req.getId() != reqId) {
                    if (url.equals(req.getData() as String, ignoreCase = true)) {
                        requestQueue.put(reqId, this)
                        return
                    }
                }
            }
            i++
        }
        sendRequest()

    }

    private fun sendRequest() {
        val request = requestBuilder.build()
        // Registered before enqueueing, so later requests for the same URL find it and wait
        // instead of issuing duplicate calls.
        requestQueue.put(reqId, this)
        log("sendRequest:  request builder for id $reqId")
        requestCall = client.newCall(request)
        requestCall?.let {
            it.enqueue(callBack)
        }
    }

    override fun header(header: HashMap<String?, String?>): ImageRequest {
        this.requestHeader = header
        for (key in header.keys) {
            // Headers go into requestBuilder, which is only built in sendRequest, so they must be
            // added before into. A null key or value throws.
            requestBuilder.addHeader(key!!, header[key]!!)
        }

        return this
    }

    companion object {
        /**
         * 50,000 ms, or 50 seconds, applies only to writes; connect and read keep OkHttp's
         * defaults.
         */
        private const val DEFAULT_WRITE_TIME_OUT = 50000L
        val TAG = "NetworkRequest"
        private val builder = OkHttpClient.Builder().writeTimeout(DEFAULT_WRITE_TIME_OUT, TimeUnit.MILLISECONDS)
        /**
         * One client built once and shared by every NetworkRequest.
         */
        private val client = builder.build()
    }

    init {
        // noCache forces revalidation instead of serving an HTTP-cached copy, which leaves caching
        // to NetworkCache.
        requestBuilder.cacheControl(CacheControl.Builder().noCache().build())
        requestBuilder.url(url)
    }
}
