/*
 * Trims the app-private GraphiteCache directory down to a byte limit by deleting the least
 * recently modified files first. The file list is read once at construction, so files added
 * afterwards are not considered. checkIfImagesDoesNotExceedLimit waits one second on the main
 * looper. It then runs the trimming on the given HandlerThread's looper, and skips the work if
 * that thread is no longer alive.
 */
package com.zoho.sheet.android.graphite

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import java.io.File

class StorageCleaner(activity: Activity?, storageLimitInMb: Int, var thread: HandlerThread) {
    var graphiteDir: File?
    private var limit: Long = (storageLimitInMb * 1024).toLong() * 1024
    var files: Array<File?>?

    init {
        graphiteDir = activity?.getDir("GraphiteCache", Context.MODE_PRIVATE)
        files = graphiteDir?.listFiles()
    }

    fun checkIfImagesDoesNotExceedLimit() {
        Handler(Looper.getMainLooper()).postDelayed({
            Handler(thread.looper).post {
                if (thread.isAlive) {
                    if (files == null) {
                        return@post
                    }
                    var count = files!!.size
                    // Null entries count as zero bytes in the starting total.
                    var currentSize = files!!.fold(0L) { acc, f -> acc + (f?.length() ?: 0L) }
                    if (currentSize > limit) {
                        // Delete the oldest files until the size is within the limit
                        while (currentSize > limit && count > 0) {
                            var oldestFileIndex = 0
                            // Each pass scans only the first count entries for the earliest
                            // lastModified time.
                            var oldestFileTimeStamp: Long = files!![0]!!.lastModified()
                            var oldestFile: File = files!![0]!!
                            for (j in 1 until count) {
                                if (files!![j]!!.lastModified() < oldestFileTimeStamp) {
                                    oldestFile = files!![j]!!
                                    oldestFileIndex = j
                                    oldestFileTimeStamp = oldestFile.lastModified()
                                }
                            }
                            val oldestFileSize = oldestFile.length()
                            val result = oldestFile.delete()
                            // A failed delete leaves currentSize unchanged, but count still drops
                            // below, so the loop ends once every file has been tried.
                            if (result) {
                                currentSize -= oldestFileSize
                            }
                            // Shift the remaining entries left over the chosen one, so the
                            // first count entries stay the files not yet considered.
                            for (k in oldestFileIndex until count - 1) {
                                files!![k] = files!![k + 1]
                            }
                            count--
                        }
                    }
                }
            }
        }, 1000)
    }
}
