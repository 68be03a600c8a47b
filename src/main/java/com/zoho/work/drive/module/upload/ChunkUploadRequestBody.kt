/*
 * Streams one byte range of a content URI as an OkHttp request body, so a file can be uploaded in
 * chunks. writeTo skips to start and copies at most contentLength bytes into the sink in reads of
 * up to 8 KB. Progress is counted against the whole file, starting from the bytes the session
 * already holds, and the listener is told only when the whole percentage changes.
 */
package com.zoho.work.drive.module.upload

import android.content.Context
import android.net.Uri
import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.data.model.UploadSession
import com.zoho.workdrive.webservice.data.request.UploadProgressRequest
import java.io.BufferedInputStream
import java.io.InputStream
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

class ChunkUploadRequestBody(
    private val context: Context,
    private val uri: Uri,
    private val contentType: String,
    private val uploadData: UploadData,
    private val uploadSession: UploadSession,
    private val start: Long,
    private val end: Long,
    private val mListener: UploadProgressRequest.UploadCallbacks,
) : RequestBody() {

    /**
     * Last progress percentage reported to the listener
     */
    private var previousProgress: Int = 0

    override fun contentType(): MediaType? {
        return contentType.toMediaTypeOrNull()
    }

    override fun contentLength(): Long {
        // Both ends are inclusive, so start 0 and end 8191 give 8192 bytes.
        return end - start + 1
    }

    override fun writeTo(sink: BufferedSink) {
        var uploadedBytes = 0L
        val totalBytes = uploadSession.fileSize.toLong()
        // Starting from the session's received bytes makes progress cover the whole file: with
        // fileSize 1000 and receivedBytes 500, reading 100 more bytes reports 60.
        var readSoFar = uploadSession.receivedBytes.toLong()
        val contentResolver = context.contentResolver
        val inputStream: InputStream? = contentResolver.openInputStream(uri)
        val buffer = ByteArray(8192)
        inputStream?.skip(start)
        inputStream?.let {
            val bufferedInputStream = if (inputStream is BufferedInputStream) inputStream else BufferedInputStream(inputStream, 8192)
            bufferedInputStream.use { bufferedInputStream ->
                while (true) {
                    // Each read is capped at what is left of the chunk, so no byte past end is
                    // sent. Once nothing is left, the read asks for zero bytes, and the
                    // uploadedBytes check below ends the loop.
                    val read = bufferedInputStream.read(buffer, 0, minOf(buffer.size.toLong(), contentLength() - uploadedBytes).toInt())
                    if (read == -1 || uploadedBytes >= contentLength()) break
                    sink.write(buffer, 0, read)
                    uploadedBytes += read
                    readSoFar += read

                    val progress = (100 * readSoFar / totalBytes).toInt()
                    if (progress != previousProgress) {
                        previousProgress = progress
                        uploadData.completedRatio = previousProgress
                        mListener.onUploadProgressUpdate(previousProgress, uploadData.fileName ?: "", uploadData)
                    }
                }
            }
        }
    }
}
