/*
 * Writes one image into the app-private "GraphiteCache" directory under a given file name, as a
 * Runnable that any thread or executor can run. Each constructor sets the context, the name and
 * one payload. run() writes raw bytes if present, and otherwise encodes the bitmap as PNG.
 * Failures to open, write or close the file are logged, not thrown.
 */
package com.zoho.sheet.android.graphite.runnables

import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class SaveImageAsFile : Runnable {

    lateinit var context: Context
    lateinit var filename: String
    var bitmap: Bitmap? = null
    var bytes: ByteArray? = null

    constructor(
        context: Context,
        filename: String,
        bytes: ByteArray?) {
        this.context = context;
        this.filename = filename
        this.bytes = bytes
    }

    constructor(
        context: Context,
        filename: String,
        bitmap: Bitmap?) {
        this.context = context;
        this.filename = filename
        this.bitmap = bitmap
    }

    override fun run() {
        var outputStream: FileOutputStream? = null
        try {
            Log.d("SaveImageAsFile", "run: saving file <$filename> with bytes >> $bytes")
            val cacheFolderPath =
                context.getDir("GraphiteCache", Context.MODE_PRIVATE)
            val imagePath = File(cacheFolderPath, filename)
            outputStream = FileOutputStream(imagePath)
            if (bytes != null) {
                outputStream.write(bytes!!);
            } else {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
        } catch (ex: FileNotFoundException) {
            Log.d("SaveImageAsFile", "run: ${ex.message}")
        } catch (ioException: IOException) {
            Log.d("IOException", "run: ${ioException.message}")
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (ex: IOException) {
                    Log.d("SaveImageAsFile", "run: ${ex.message}")
                }
            }
        }
    }

}
