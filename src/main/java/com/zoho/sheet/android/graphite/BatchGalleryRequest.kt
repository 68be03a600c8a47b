/*
 * Loads gallery images on one background HandlerThread started at construction: addToQueue records
 * an id and Uri, then into() registers the weakly held view and thumbnail size under that id and
 * posts a message carrying the pair to BatchGalleryRequestHandler. into() reads only the last
 * recorded pair, so each into() must follow its own addToQueue.
 */
package com.zoho.sheet.android.graphite

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.os.HandlerThread
import android.os.Process
import android.widget.ImageView

import com.zoho.sheet.android.graphite.runnables.BatchGalleryRequestHandler

import java.lang.ref.WeakReference

class BatchGalleryRequest(cr: ContentResolver?,mscache : MediaStoreCache?) {

    /**
     * Handler thread created to post work required to process images from gallery
     */
    var handlerThread: HandlerThread

    var handler: BatchGalleryRequestHandler

    init {
        handlerThread = HandlerThread("FETCH_GALLERY",Process.THREAD_PRIORITY_BACKGROUND)
        handlerThread.start()
        val looper = handlerThread.looper
        // A null ContentResolver throws here through the !! assertion.
        handler = BatchGalleryRequestHandler(looper,cr!!)
    }

    var lastAddedId : Long  = 0;
    var lastAddedUri : Uri? = null;
    fun addToQueue(id : Long,uri : Uri? ): BatchGalleryRequest {
        lastAddedId = id
        lastAddedUri = uri
        return this
    }

    /**
     * set view on which image has to be loaded and thumbnail width and height to be built
     */
    fun into(viewtoload : ImageView?, width : Int, height : Int) : Long{
        val message = handler.obtainMessage()
        val data = Bundle()
        data.putParcelable("IMAGE", lastAddedUri)
        data.putLong("ID",lastAddedId)
        message.what = 2695

        message.data = data
        handler.addViewToMap(lastAddedId, WeakReference(viewtoload),width,height);
        handler.sendMessage(message)

        return lastAddedId
    }
    fun cancel() {
        // Drops only messages still waiting in the queue, not one already being handled.
        handler.removeMessages(2695)
    }

}
