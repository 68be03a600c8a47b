package com.zoho.sheet.android.graphite

import android.app.Activity
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import kotlin.jvm.JvmStatic

/**
 * Graphite is a Kotlin image loading library for Android<br></br>
 * <b>Performs three part of the image loading jobs</b><br></br>
 *  *fetches images from NewtorkCall
 *  *internal storage
 *  *external storage/mediastore
 *
 */
class Graphite private constructor(context: Context) {
    /**
     * request manager to handle all the ongoing requests
     */
    private val requestManager: RequestManager = RequestManager(context.applicationContext)

    /**
     * graphite.loadFromUrl("URL").into(imageview/target)
     * loads the bitmap from the url provided
     *
     * @param url url of the image to be loaded
     */
    fun loadFromUrl(url: String, adjustResolution: Boolean = true): ImageRequest{
        return requestManager.get(url, adjustResolution)
    }

    /**
     * @param path filename of the file to be fetched from internal storage
     * @return Fetch image from internal storage where the downloaded images are stored
     *
     * @see InternalStorage
     *
     */
    fun loadFromInternalStorage(path: String): ImageRequest {
        // Wrapping the path in a StringBuilder selects the get overload that takes one, not the
        // String one used for urls.
        return requestManager[StringBuilder(path)]
    }

    /**
     * @param cr       ContentResolver of the activity/Fragment
     * *
     * @param uri Uri of the image to be displayed
     * *
     * @return an request object that can be used to asynchronously load the bitmap into the given imageview/viewholder
     */
    fun loadFromMediaStore(cr: ContentResolver, uri: Uri): ImageRequest {
        return requestManager[cr, uri]
    }

    /**
     * Fetches the image from mediastore in batches i.e, queuing the request and thus processing it one by one
     * The batchwise operation can be stopped by cancelling the process using @see cancelBatchLoadRequest()
     * @param cr       ContentResolver of the activity/Fragment
     * *
     * @param uri Uri of the image to be displayed
     * *
     * @return an request object that can be used to asynchronously load the bitmap into the given imageview/viewholder
     */
    fun performBatchLoadFromMediaStore(cr: ContentResolver, uri: Uri): BatchGalleryRequest{
        return requestManager.getBatchLoadRequest(cr,uri)
    }

    /**
     * without the need to instantiate any request
     * store the bitmap under the url-encoded key provided by the user
     * @param url   name of the file
     * @param bitmap bitmap file to be saved
     */
    @Throws(UnsupportedEncodingException::class)
    fun storeImageUnderUrl(url: String, bitmap: Bitmap) {
        // The url is encoded so it can serve as a file name. Readers must encode the same way to
        // find it. UTF-8 is always supported, so the declared exception is not thrown in practice.
        requestManager.internalStorage.store(URLEncoder.encode(url,"UTF-8"), bitmap)
    }

    /**
     * [.cleanStorage]
     * clean the internal storage if all the files exceeds the limit
     * @param activity
     * @param maxStorageLimitInMb maximum storage limit in MB
     */
    fun cleanStorage(activity: Activity, maxStorageLimitInMb: Int) {
        requestManager.clean(activity, maxStorageLimitInMb)
    }

    fun cancelRequest(id: Long) {
        requestManager.cancel(id)
    }

    /**
     * cancel all Batch processing request
     */
    fun cancelBatchLoadRequest(){
        requestManager.cancelBatchRequest()
    }

    /**
     * write to preferences
     */
    fun writeToPreferences() {
        requestManager.writeToSharedPreferences()
    }
    fun cancelAllOngoingRequests(){
        requestManager.cancelAllOngoingRequests()
    }


    fun flushHardCache(){
        // Clears only the files in internal storage. Bitmaps in the memory cache stay.
        requestManager.internalStorage.deleteAllFiles()
    }

    fun deleteFromMediaStoreCache(filename: String){
        requestManager.deleteFromMediaStoreCache(filename)
    }

    /**
     * The first call wins. Later calls to initWith or getInstance keep the existing instance and
     * ignore their context. Only the application context reaches RequestManager, so passing an
     * Activity does not keep it alive.
     */
    companion object {
        private var instance: Graphite? = null
        val GRAPHITE_EVENT_GROUP:String = "GRAPHITE_EVENT_GROUP"

        @JvmStatic
        fun initWith(application: Application) {
            if (instance == null) instance = Graphite(application)
        }
        @JvmStatic
        fun getInstance(context: Context): Graphite {
            if (instance == null) instance = Graphite(context)
            return instance!!
        }
    }

}
