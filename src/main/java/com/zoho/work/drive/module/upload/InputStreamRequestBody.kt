/*
 * Streams a whole content URI as an OkHttp request body whose length is the upload data's
 * contentLength. writeTo copies the stream in reads of at most 8 KB, and it shrinks the buffer
 * near the end so no more than the declared length is sent. It tells the listener each time the
 * whole progress percentage changes. Any failure is recorded as a non-fatal and rethrown as an
 * IOException.
 */
package com.zoho.work.drive.module.upload

import android.content.Context
import android.net.Uri
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.data.request.UploadProgressRequest
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

class InputStreamRequestBody(
    private val context: Context,
    private val uri: Uri,
    private val contentType: String,
    private val uploadData : UploadData,
    private val mListener:UploadProgressRequest.UploadCallbacks): RequestBody() {

    /**
     * Last progress percentage reported to the listener
     */
    private var previousProgress:Int = 0

    override fun contentType(): MediaType? {
        return contentType.toMediaTypeOrNull()
    }

    override fun contentLength(): Long {
        // Throws if contentLength is null, and writeTo reads it the same way.
        return uploadData.contentLength!!.toLong()
    }

    override fun writeTo(sink: BufferedSink) {
        try {
            var readSoFar = 0L
            val contentResolver = context.contentResolver
            val inputStream: InputStream? = contentResolver.openInputStream(uri)
            var buffer = ByteArray(8192) // 8 Kb buffer
            inputStream?.let {
                val bufferedInputStream = if (inputStream is BufferedInputStream) inputStream else BufferedInputStream(inputStream, DEFAULT_BUFFER_SIZE)
                bufferedInputStream.use { bufferedInputStream ->
                    while (true) {
                        val read = bufferedInputStream.read(buffer)
                        // Once the buffer has shrunk to zero bytes, read returns 0 rather than -1,
                        // so this length check is what ends the loop.
                        if (read == -1 || readSoFar >= uploadData.contentLength!!.toLong()) break
                        sink.write(buffer, 0, read) // write the buffer
                        readSoFar += read // increment bytes read so far
                        // Integer division truncates: 5000 and 5050 of 10000 bytes both give 50,
                        // so the second causes no new callback.
                        val progress = (100 * readSoFar / uploadData.contentLength!!.toLong()).toInt() // get the current progress percentage
                        if (progress != previousProgress) { // only trigger if the progress has changed
                            previousProgress = progress
                            uploadData.completedRatio = previousProgress
                            mListener.onUploadProgressUpdate(previousProgress, uploadData.fileName ?: "", uploadData)
                        }
                        val bytesRemaining = uploadData.contentLength!!.toLong() - readSoFar
                        if (bytesRemaining < 8192) { // if remaining bytes are less Bytes than intended buffer size
                            // With a length of 10000, the first read takes 8192 bytes and leaves
                            // 1808, so the next buffer holds 1808 bytes.
                            buffer = ByteArray(bytesRemaining.toInt()) // shrink buffer
                        }
                    }
                }
            }
        } catch (e: Exception) {
            AppticsNonFatals.recordException(e)
            // Wrapping other exceptions means every failure leaves writeTo as an IOException, the
            // type OkHttp expects from it.
            throw if (e is IOException) e else IOException(e)
        }

    }
}
