/*
 * Builds android.os.Message objects whose what field is the caller's id and whose data Bundle
 * carries the payload under fixed string keys, such as "fileId", "filesObject",
 * "isDownloadSuccess" and "downloadProgress".
 */
package com.zoho.work.drive.offline

import android.os.Bundle
import android.os.Message
import com.zoho.teamdrive.sdk.model.Files
import java.io.Serializable

object OfflineUtils {


    fun createMessage(id: Int,
                      filesList: List<Files>,
                      key: String): Message {
        val bundle = Bundle()
        // Throws ClassCastException if the list's runtime class does not implement Serializable.
        bundle.putSerializable(key, filesList as Serializable)
        val message = Message()
        message.what = id
        message.data = bundle
        return message
    }

    fun createMessage(id: Int,
                      fileObject: Files,
                      isSuccess: Boolean): Message {
        val bundle = Bundle()
        bundle.putString("fileId", fileObject.getResourceId())
        // Files must implement Serializable at runtime, or this cast throws.
        bundle.putSerializable("filesObject", fileObject as Serializable)
        bundle.putBoolean("isDownloadSuccess", isSuccess)
        val msg = Message()
        msg.what = id
        msg.data = bundle
        return msg
    }

    fun createProgressMessage(id: Int,
                              fileObject: Files,
                              progress: Int): Message {
        val bundle = Bundle()
        bundle.putString("fileId", fileObject.getResourceId())
        bundle.putSerializable("filesObject", fileObject as Serializable)
        bundle.putInt("downloadProgress", progress)
        val message = Message()
        message.what = id
        message.data = bundle
        return message
    }

    /**
     * Attaches an empty Bundle, so a receiver reading data gets an empty bundle instead of null.
     */
    fun  createCompletedMessage(id : Int):Message
    {
        val bundle = Bundle()

        val msg = Message()
        msg.what = id
        msg.data = bundle
        return msg
    }

}
