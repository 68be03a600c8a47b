package com.zoho.sheet.android.graphite

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import com.zoho.sheet.android.graphite.runnables.ReadImageFromFile
import com.zoho.sheet.android.graphite.runnables.SaveImageAsFile

/**
 * All file work is posted to one shared thread, so saves, reads and cleaning run one at a time, in
 * the order they were posted.
 */
class InternalStorage(context: Context, thread: HandlerThread) {
    var context: Context
    var handlerThread: HandlerThread
    /**
     * @param filename name of the file provided by the user
     * @param bytes    image in bytes
     */
    fun store(filename: String?, bytes: ByteArray?) {
        // The thread must already be running. getLooper() returns null before start(), and store()
        // does not start it the way read() does.
        val looper = handlerThread.looper
        val handler = Handler(looper)
        handler.post(SaveImageAsFile(context, filename!!, bytes))
    }

    /**
     * @param filename name of the file provided by the user
     * @param image    bitmap stream to be stored
     */
    fun store(filename: String?, image: Bitmap?) {
        val looper = handlerThread.looper
        val handler = Handler(looper)
        handler.post(SaveImageAsFile(context, filename!!, image))
    }

    /**
     * @param filename    name of the file to be read
     * @param reqwidth    required width of the bitmap
     * @param reqheight   required height of the bitmap
     * @param onReadComplete callback to be initiated once the bitmap has been decoded
     */
    fun read(
        filename: String?,
        reqwidth: Int,
        reqheight: Int,
        onReadComplete: OnReadComplete?
    ) {
        // Started on first read. A second start() would throw, so it is skipped while the thread
        // is alive.
        if(!handlerThread.isAlive){
            handlerThread.start()
        }
        val looper = handlerThread.looper
        val handler = Handler(looper)
        // Both filename and onReadComplete must be non-null. Each !! throws here on the calling
        // thread, before anything is posted.
        handler.post(ReadImageFromFile(context, filename!!, onReadComplete!!, reqwidth, reqheight))
    }

    /**
     * @param activity
     * @param maxStorageLimit an integer value in MB
     *
     *
     * Cleans the stored images if the size of all files exceeds the maxStorageLimit provided
     */
    fun clean(activity: Activity?, maxStorageLimit: Int) {
        StorageCleaner(activity, maxStorageLimit, handlerThread).checkIfImagesDoesNotExceedLimit()
    }

    /**
     * deletes file from the filename provided
     *
     * @param filename name of the file to be deleted
     */
    fun delete(filename: String) {
        // getDir creates the directory if it is missing. Names are matched exactly, so at most one
        // file can match.
        val file = context.getDir(GRAPHITE_DIRECTORY_NAME, Context.MODE_PRIVATE)
        val names = file.listFiles { dir, name -> filename == name }
        if (names != null && names.size > 0 && names[0].delete()) {
            Log.d(TAG, "delete: deleted file $filename successfully!")
        }
    }

    fun deleteAllFiles(){
        val file = context.getDir(GRAPHITE_DIRECTORY_NAME, Context.MODE_PRIVATE)
        val names = file.listFiles()
        if(names!=null){
            for(value in names){
                if(value.delete()){
                    Log.d(TAG, "delete: deleted file ${value.name} successfully!")
                }
            }
        }
    }

    interface OnReadComplete {
        /**
         * @param img bitmap data
         */
        fun onRead(img: Bitmap?)
    }

    companion object {
        val TAG = "InternalStorage"
        const val GRAPHITE_DIRECTORY_NAME = "GraphiteCache"
    }

    init {
        // The application context is kept so this long-lived object never holds an Activity.
        this.context = context.applicationContext
        handlerThread = thread
    }
}
