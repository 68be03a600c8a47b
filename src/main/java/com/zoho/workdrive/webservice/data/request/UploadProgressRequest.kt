package com.zoho.workdrive.webservice.data.request

import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.utils.Logger
import java.io.File
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class UploadProgressRequest(

    private val mUploadFile: File?, val mListener: UploadCallbacks, private val mContentType: String,
    val mFileName: String, val mUploadData: UploadData
) : RequestBody() {

    var mPercentageUploaded: Int = 0 // store and update percentage of file uploaded so far

    // defining some call back that will help the view observe the change in progress
    interface UploadCallbacks {
        fun onUploadProgressUpdate(percentage: Int, fileName: String, uploadData: UploadData)
    }

    private var requestBody: RequestBody? = null

    init {
        if (mUploadFile != null)
            requestBody =
                mUploadFile.asRequestBody(contentType())
    }

    override fun contentType(): MediaType? {
        return mContentType.toMediaTypeOrNull()
    }

    override fun contentLength(): Long {
        return mUploadFile?.length() ?: 0L
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // With no file, the body writes nothing.
        if (requestBody != null) {
            // Bytes are counted as they pass from this buffer into the wrapped sink.
            val progressSink: BufferedSink = sink(sink).buffer()
            requestBody!!.writeTo(progressSink)
            // Flushing pushes the buffered tail through the counting sink, so the final bytes are
            // counted before writeTo returns.
            progressSink.flush()
        }
    }

    // wrapper sink to observe progress of uploading file chunks
    private fun sink(delegate: Sink): Sink {
        return object : ForwardingSink(delegate) {
            var bytesWritten: Long = 0L
            var contentLength: Long = 0L

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // The length is read once per sink, on the first write.
                if (contentLength == 0L) {
                    //lazy initialize ensures it is only called once
                    contentLength = contentLength()
                    Logger.print("-----Check ProgressRequestBody sink:" + contentLength, "", 1)
                }
                // increment total bytes read, notify call back of current progress
                bytesWritten += byteCount
                // Multiplying before dividing keeps integer division from truncating: 5,000 of
                // 20,000 bytes gives 100*5000/20000 = 25.
                val percentageUploaded = (100 * bytesWritten / contentLength).toInt()

                // The listener fires only when the whole percent rises, not on every chunk. The
                // field is never reset, so a rewrite of the body reports nothing until it passes
                // the earlier value.
                if(mPercentageUploaded < percentageUploaded) { // notify only when the percentage grows
                    mPercentageUploaded = percentageUploaded
                    // The same percentage is stored on the upload data passed to the listener.
                    mUploadData.completedRatio = percentageUploaded
                    mListener.onUploadProgressUpdate(
                        mPercentageUploaded,
                        mFileName,
                        mUploadData
                    ) // update the callback attached to the request body
                }


            }
        }
    }

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 1024 * 256
    }
}
