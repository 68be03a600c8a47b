package com.zoho.work.drive.upload;

import com.zoho.work.drive.utils.PrintLogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/*
    This class is used for getting the original bytes of data and getting the uploaded bytes at the same time.
 */
public class UploadProgressRequest extends RequestBody {
    private UploadCallbacks mListener;
    private String mContentType;
    private File mUploadFile;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 256; //256 KB
    private int mPercentageUploaded = 0;
    private String mFileName;
    private RequestBody requestBody;
    private UploadDetail mUploadDetail;
    /**
     * This interface is used for getting the percentage of the upload complete.
     */
    public interface UploadCallbacks {
        void onUploadProgressUpdate(int percentage, String filename, UploadDetail uploadDetail);
    }

    public UploadProgressRequest(File file, UploadCallbacks listener, String mContentType, String fileName, UploadDetail uploadDetail){
        this.mUploadFile = file;
        this.mListener = listener;
        this.mFileName = fileName;
        this.mUploadDetail = uploadDetail;
        this.mContentType = mContentType;

        // With a null file there is no inner body and writeTo sends nothing.
        if(file != null){
            this.requestBody = RequestBody.create(MediaType.parse(mContentType),file);
        }

    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() throws IOException {
        return mUploadFile != null ? mUploadFile.length() : 0;
    }



    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if(requestBody != null){
            // Wraps the sink so every chunk written by the inner body goes through the counting
            // sink below.
            BufferedSink mSink = Okio.buffer(sink(sink));
            requestBody.writeTo(mSink);
            // Flush so bytes left in mSink's buffer reach the real sink before writeTo returns.
            mSink.flush();
        }
    }

    /**
     * This method is used to get the upload progress of the file whenever bytes are written.
     * @param sink original sink object.
     * @return sink wrapping the original sink that reports the upload progress as percentage.
     */
    private Sink sink(Sink sink){
        return new ForwardingSink(sink){
            long bytesWritten = 0L;
            long contentLength = 0L;
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total length is read once, on the first write, and reused.
                if (contentLength == 0) {
                    contentLength = contentLength();
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check ProgressRequestBody sink:" + contentLength);
                }
                bytesWritten += byteCount;
                // Example: 1,250,000 of 5,000,000 bytes written gives 100 * 1,250,000 / 5,000,000
                // = 25.
                int currentProgress = (int) ((100L * bytesWritten)/contentLength);
                // The listener is called only when the percentage rises. mPercentageUploaded lives
                // on the request, so a second writeTo does not report lower values again.
                if(mPercentageUploaded < currentProgress){
                    mPercentageUploaded = currentProgress;
                    mListener.onUploadProgressUpdate(mPercentageUploaded ,mFileName, mUploadDetail);
                }
            }
        };
    }
}
