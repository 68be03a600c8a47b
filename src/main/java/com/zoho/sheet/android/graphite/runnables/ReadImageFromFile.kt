/*
 * Reads a cached image by exact file name from the app's "GraphiteCache" directory, decodes it,
 * and reports the bitmap or null to an InternalStorage.OnReadComplete listener on the thread that
 * runs it. The whole file is read into memory and decoded twice. The first pass reads only the
 * bounds; the second decodes the pixels with a sample size derived from the requested width and
 * height. A missing file, a read error or a failed decode ends in onRead(null).
 */
package com.zoho.sheet.android.graphite.runnables

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log

import com.zoho.sheet.android.graphite.GraphiteUtil
import com.zoho.sheet.android.graphite.InternalStorage

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FilenameFilter
import java.io.IOException

class ReadImageFromFile(var context: Context, var filename: String, var listener: InternalStorage.OnReadComplete, var reqwidth: Int, var reqheight: Int) : Runnable {
    /**
     * Accepts only names exactly equal to the given one, compared case-sensitively.
     */
    class FileNameChecker(var filename: String) : FilenameFilter {
        override fun accept(dir: File, name: String): Boolean {
            if(filename.equals(name))
                return true
            return false
        }
    }
    override fun run() {
        var fileinputstream: FileInputStream? = null
        // A reused chunk buffer: each read copies up to 4096 bytes into the output stream until
        // read returns no more bytes.
        val buffer: ByteArray = ByteArray(4096)
        try {
            val cachedir_files: Array<out File?>? = context.getDir("GraphiteCache", 0).listFiles(FileNameChecker(filename)) //the files in the local cache with exactly this filename
            if(cachedir_files!!.size > 0) {
                val file: File? = cachedir_files[0]            //taking the first matching file

                fileinputstream = FileInputStream(file)               //Open the file and read it into a bytestream
                val outputstream: ByteArrayOutputStream = ByteArrayOutputStream()
                var n: Int = 0
                while(fileinputstream.read(buffer).also { n = it } > 0) {
                    outputstream.write(buffer, 0, n)
                }
                val downloadedbytes: ByteArray = outputstream.toByteArray()    //Gives the byte array of the file

                val options: BitmapFactory.Options = BitmapFactory.Options()

                options.inJustDecodeBounds = true

                // Fills only outWidth and outHeight in options; no pixels are allocated on this
                // pass.
                BitmapFactory.decodeByteArray(downloadedbytes, 0, downloadedbytes.size, options) //Decode only the bounds of the image

                // Both sizes must be positive to downsample; zero or negative values decode at
                // full size with sample size 1.
                if(reqwidth > 0 && reqheight > 0) {
                    options.inSampleSize = GraphiteUtil.calculateInSampleSize(options, reqwidth, reqheight) //Calculate the inSampleSize against which the bitmap must be resized

                } else {

                    //Not resized
                    options.inSampleSize = 1
                }
                options.inJustDecodeBounds = false
                listener.onRead(BitmapFactory.decodeByteArray(downloadedbytes, 0, downloadedbytes.size, options))
            } else {
                listener.onRead(null)
            }

        } catch (e: FileNotFoundException) {
            Log.d("ReadImageFromFile", "run: ${e.message}")
            listener.onRead(null)
        } catch (e: IOException) {
            Log.d("ReadImageFromFile", "run: ${e.message}")
            listener.onRead(null)
        } finally {
            if(fileinputstream != null) {
                try {
                    fileinputstream!!.close()
                } catch (e: IOException) {
                    Log.d("ReadImageFromFile", "run: ${e.message}")
                }
            }
        }
    }
}
