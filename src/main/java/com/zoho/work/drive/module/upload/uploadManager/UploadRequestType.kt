package com.zoho.work.drive.module.upload.uploadManager

/**
 * The request of a chunked upload that failed: ChunkUploadManager handles a failure by the step it
 * happened in.
 */
enum class UploadRequestType {
    CREATE_SESSION,
    UPLOAD_CHUNK,
    SESSION_PROGRESS,
    COMMIT_SESSION
}
