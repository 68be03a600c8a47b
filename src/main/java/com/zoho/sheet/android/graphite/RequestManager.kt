/*
 * Hands out numbered image requests for URLs, gallery URIs and file paths, and lets callers cancel
 * them by number. Each get call first makes sure the shared background HandlerThread is started.
 * It then takes the next id from a counter shared by all instances, and registers gallery and path
 * requests in requestqueue so that cancel and cancelAllOngoingRequests can reach them. The
 * storage, network and media-store caches are built once at construction and passed into each
 * request. After destroyLiveThreads the thread field is null, so later calls that touch the thread
 * throw.
 */
package com.zoho.sheet.android.graphite

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.HandlerThread
import android.util.LongSparseArray

class RequestManager(context: Context?) {
    private val requestqueue: LongSparseArray<ImageRequest> = LongSparseArray()
    @JvmField
    var internalStorage: InternalStorage
    private val networkCache: NetworkCache
    private val mscache: MediaStoreCache
    private var batchRequest: BatchGalleryRequest? = null
    var thread: HandlerThread? = HandlerThread("IMAGE_BACKGROUND_THREAD")

    companion object {
        // Starts at -1 so the first id handed out is 0, and because it sits in the companion
        // object, ids keep rising across all RequestManager instances.
        private var requestCounter: Long = -1
    }

    init {
        // The context must be non-null here, and InternalStorage receives the background thread
        // before it has been started.
        internalStorage = InternalStorage(context!!, thread!!)
        networkCache = NetworkCache(context, internalStorage)
        mscache = MediaStoreCache(context)
    }

    operator fun get(url: String?, adjustResolution: Boolean): NetworkRequest {
        checkIfThreadIsRunning()
        requestCounter++
        val request = NetworkRequest(requestCounter, url!!, networkCache, requestqueue)
        request.adjustResolution = adjustResolution
        return request
    }

    operator fun get(cr: ContentResolver?, uri: Uri?): GalleryRequest {
        checkIfThreadIsRunning()
        requestCounter++
        val request = GalleryRequest(requestCounter, cr!!, uri!!, mscache, requestqueue)
        requestqueue.put(requestCounter, request)
        return request
    }

    operator fun get(path: StringBuilder) : StorageRequest{
        checkIfThreadIsRunning()
        requestCounter++
        val request = StorageRequest(requestCounter, path.toString(), requestqueue, thread, mscache)
        requestqueue.put(requestCounter, request)
        return request
    }

    fun getBatchLoadRequest(cr: ContentResolver?, uri: Uri?): BatchGalleryRequest {
        checkIfThreadIsRunning()
        requestCounter++
        if (batchRequest == null) {
            batchRequest = BatchGalleryRequest(cr, mscache)
        }
        return batchRequest!!.addToQueue(requestCounter, uri)
    }

    fun cancel(id: Long) {
        val request: ImageRequest? = requestqueue.get(id)
        request?.cancel()
    }

    fun cancelBatchRequest() {
        batchRequest?.cancel()
    }

    fun destroyLiveThreads() {
        thread!!.quitSafely()
        thread = null
    }

    fun writeToSharedPreferences() {
        networkCache.writeUrlFilenameMap()
    }

    fun cancelAllOngoingRequests() {
        val size = requestqueue.size()
        var i = 0
        while (i < size) {
            requestqueue[requestqueue.keyAt(i)].cancel()
            i++
        }
        batchRequest?.cancel()
    }

    private fun checkIfThreadIsRunning() {
        // Starts the thread lazily on the first request, so its looper exists before any request
        // posts work to it.
        if (!thread!!.isAlive) {
            thread!!.start()
        }
    }

    fun clean(activity: Activity?, maxStorageLimitInMb: Int) {
        checkIfThreadIsRunning()
        internalStorage.clean(activity, maxStorageLimitInMb)
    }

    fun deleteFromMediaStoreCache(filename: String?) {
        mscache.removeFromCache(filename!!)
    }
}
