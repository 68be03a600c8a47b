/*
 * Keeps downloaded bitmaps in two tiers: an in-memory LruCache keyed by URL and bounded by bytes,
 * and files in InternalStorage named by URL-encoding the URL. Construction loads a URL-to-filename
 * map from the default shared preferences, stored there as JSON, and writeUrlFilenameMap saves it
 * back the same way. Callers check memory through getBitmap first, then fall back to
 * getFromInternalStorage, which hands decoding to InternalStorage and answers through
 * OnReadComplete.
 */
package com.zoho.sheet.android.graphite

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.preference.PreferenceManager
import android.util.Log
import android.util.LruCache
import com.zoho.sheet.android.graphite.InternalStorage.OnReadComplete
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

class NetworkCache(context: Context, var internalStorage: InternalStorage) {
    /**
     * The capacity set in init is measured in bytes, not entries, because sizeOf reports each
     * bitmap's byteCount.
     */
    private val memoryCache: LruCache<String, Bitmap>
    var context: Context
    /**
     * Null until initUrlFilenameMap runs in init; writeUrlFilenameMap dereferences it with !! and
     * relies on that order.
     */
    private var urlfilename: HashMap<String, String>? = null


    private fun initUrlFilenameMap() {
        urlfilename = HashMap<String, String>()
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The "{}" default makes a first run parse to an empty map instead of throwing.
        val urlandfilename = prefs.getString(PREF_KEY_URL_FILENAME_MAP, "{}")
        try {
            val jsonObject = JSONObject(urlandfilename)
            val it = jsonObject.keys()
            while (it.hasNext()) {
                val s = it.next()
                urlfilename!![s] = jsonObject.getString(s)
            }
        } catch (e: JSONException) {
            Log.d("NetworkCache", "initUrlFilenameMap: " + e.message)
        }

    }

    fun writeUrlFilenameMap() {
        // The map is loaded in init. apply() writes asynchronously.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        val jsonObject = JSONObject()
        try {
            for (p in urlfilename!!.entries) {
                jsonObject.put(p.key, p.value)
            }

        } catch (e: JSONException) {
            Log.d("NetworkCache", "writeUrlFilenameMap: " + e.message)
        }

        editor.putString(PREF_KEY_URL_FILENAME_MAP, jsonObject.toString())
        editor.apply()
    }

    fun storeInMemory(url: String, id: Long, image: Bitmap) {
        memoryCache.put(url, image)
    }

    fun storeInInternalStorage(url: String?, id: Long, arr: ByteArray?): String? {
        try {
            val filename = URLEncoder.encode(url, "UTF-8")
            internalStorage.store(filename, arr)
            return filename
        } catch (e: UnsupportedEncodingException) {
            Log.d("NetworkCache", "storeInInternalStorage: ")
            // A null return tells the caller nothing was stored.
            return null
        }

    }

    fun deleteFileFromInternalStorage(filename: String?) {
        // A null filename throws NullPointerException here.
        internalStorage.delete(filename!!)
    }

    fun getBitmap(url: String?): Bitmap? {
        return if (url != null) {
            // Memory lookup only; a miss returns null so the caller can try storage next.
            memoryCache.get(url)
        } else null
    }

    fun getFromInternalStorage(url: String?, reqwidth: Int, reqheight: Int, onReadComplete: OnReadComplete) {
        try {
            val filename = URLEncoder.encode(url, "UTF-8")
            if (filename == null) {
                onReadComplete.onRead(null)
                return
            }
            internalStorage.read(filename, reqwidth, reqheight, onReadComplete)
        } catch (e: UnsupportedEncodingException) {
            Log.d("NetworkCache", "getFromInternalStorage: " + e.message)
            onReadComplete.onRead(null)
        }

    }

    fun size(): Int {
        // Reported in bytes, per sizeOf, not as a bitmap count.
        return memoryCache.size()
    }

    init {
        // The application context is kept so the cache does not hold on to an Activity.
        this.context = context.applicationContext
        initUrlFilenameMap()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // memoryClass is in megabytes; e.g. 192 gives 201,326,592 bytes, and the cache gets a
        // quarter, 50,331,648 bytes.
        val memory = am.memoryClass * 1024 * 1024
        this.memoryCache = object : LruCache<String, Bitmap>(memory / 4) {
            private val maxMemoryInBytes = memory

            override fun sizeOf(key: String?, value: Bitmap): Int {
                return value.byteCount
            }
        }
    }

    companion object {
        const val IMAGE_FILE_NAME_PREFIX = "ZS_IMG"
        const val PREF_KEY_URL_FILENAME_MAP = "NC_url_filename_map"
    }

}
