package com.zoho.sheet.android.graphite

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.util.LongSparseArray
import android.view.View
import android.widget.ImageView

import androidx.annotation.IntDef

import com.zoho.sheet.android.graphite.runnables.FetchSingleImageTask

import java.lang.ref.WeakReference
import java.util.HashMap

import kotlin.annotation.AnnotationRetention

/**
 * One-shot load of a single media store image. It is served from the memory cache when possible
 * and removes itself from requestQueue when done.
 */
class GalleryRequest(
    /**
     * Id of request
     */
    private val reqid: Long,
    private val contentResolver: ContentResolver, private val imageuri: Uri,
    /**
     * MediaStoreCache to cache the bitmap in memory for faster access
     */
    private val cache: MediaStoreCache,
    /**
     * Map of ongoing requests; the request removes itself from it once loading has finished
     */
    private val requestQueue: LongSparseArray<ImageRequest>
) : ImageRequest, FetchSingleImageTask.AfterLoad {
    override fun freshLoad(freshLoad: Boolean): ImageRequest {
        this.freshLoad = freshLoad
        return this
    }

    private var freshLoad = false

    /**
     * set to true if the fetched bitmap should not be stored in cache
     */
    private var skipCache = false

    /**
     * identifier of the gallery image in the memory cache
     */
    private val filename: String

    /**
     * Weakreference to the imageview provided by the user. This will be used to load the final fetched bitmap
     * Weak to avoid leak
     */
    private var viewref: WeakReference<ImageView>? = null

    /**
     *  Weak reference for the loading indicator view assigned by the user
     */
    private var progressref: WeakReference<View?>? = null

    /**
     * task to fetch the image from the media store in a background thread
     * and then returns it in the @*afterLoad()* method
     */
    private var task: FetchSingleImageTask? = null
    private var target: Target<Bitmap?>? = null
    /**
     * allows the user to set an Observable Boolean value which gets set to true once the bitmap has been received
     */
    private var loadIdentifierRef: WeakReference<MutableBoolean>? = null


    /**
     * set the imageview to be loaded with the requested image
     */
    override fun into(width : Int,height : Int,viewtoload: ImageView): Long {
        // Held weakly. If the view is collected before loading ends, the bitmap is still cached
        // but shown nowhere.
        viewref = WeakReference(viewtoload)
        return load(width,height)
    }

    override fun into(width : Int,height : Int,target: Target<Bitmap?>): Long {
        this.target = target
        return load(width,height)
    }

    /**
     * instructs the request to skip the bitmap caching in mediastorecache
     */
    override fun skipCache(): ImageRequest {
        skipCache = true
        return this
    }

    /**
     * @param progressView view to be set While the request is running, the user can use this to display a loading icon to indicate the loading status
     * The view will reset its visibility to View.GONE once loading has finished
     */
    override fun setProgressView(progressView: View): ImageRequest {
        progressref = WeakReference(progressView)
        return this
    }

    override fun setOnLoadIdentifier(loadIdentifier: MutableBoolean): ImageRequest {
        loadIdentifierRef = WeakReference(loadIdentifier)
        return this
    }

    /**
     * Headers do not need to be used in this implementation since its in the local storage
     */
    override fun header(header: HashMap<String?, String?>): ImageRequest {
        return this
    }

    /**
     * @return the identifer of the request
     */
    override fun getId(): Long {
        return reqid
    }
    /**
     * Thumbnail width and height of the bitmap
     */
    var width : Int = 0
    var  height : Int = 0

    private fun load(width : Int, height : Int): Long {
        this.width = width
        this.height = height
        val b: Bitmap? = cache.getBitmap(filename)
        // A cached bitmap is used only when it is strictly larger in both sizes. For example, a
        // cached 200x200 bitmap asked for at 200x200 is fetched again.
        if (b != null && b.height > height && b.width > width) afterLoad(b) else {
            task = FetchSingleImageTask(
                this,
                contentResolver, imageuri
            )
            task!!.execute()
        }
        return reqid
    }

    /**
     * cancels this task
     */
    override fun cancel() {
        task?.cancel(true)
    }

    /**
     * @param b
     * set the fetched bitmap to the view and add it to the cache
     */
    override fun afterLoad(b: Bitmap?) {
        // Removed first and whatever the result, so failed loads also leave the map.
        requestQueue.remove(reqid)
        if (b != null) {
            // A bitmap that came from the cache is stored again under the same key, which only
            // refreshes its place in the LRU order.
            if (!skipCache) cache.store(filename, b)
            // The identifier and the view change only for a non-null bitmap. The progress view is
            // hidden and the target called even when loading failed.
            loadIdentifierRef?.get()?.value = true
            viewref?.get()?.setImageBitmap(b)
        }
        if (progressref != null && progressref!!.get() != null) progressref!!.get()!!.visibility =
            View.GONE
        if (target != null) {
            // The target may receive null.
            target!!.onLoadFinished(b)
        }
    }

    override fun getData(): Any? {
      return imageuri
    }

    override fun getType(): Int {
      return ImageRequest.TYPE_MEDIASTORE
    }

    override fun getImageView() : ImageView? {
        return viewref?.get()
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(INTERNAL_STORAGE, EXTERNAL_STORAGE)
    annotation class QueryOn
    companion object{
        val TAG = "GalleryRequest"
        const val INTERNAL_STORAGE = 0

        const val EXTERNAL_STORAGE = 1
    }

    init {
        // The key depends only on the uri, so requests for different sizes of one image share a
        // single cache entry.
        filename = "GalleryImage$imageuri"
    }
}
