package com.zoho.workdrive.webservice.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The state of a chunked upload session: its id, the byte range the server expects next
 * ("start-end"), how much it has received and how much is left; xErrorJson is set when the server
 * refused the last chunk.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UploadSession(
    @JsonProperty("upload_id")
    var uploadId: String = "",
    @JsonProperty("next_chunk")
    var nextChunk: String = "",
    @JsonProperty("file_size")
    var fileSize: Long = 0,
    @JsonProperty("received_bytes")
    var receivedBytes: Long = 0,
    @JsonProperty("remaining_bytes")
    var remainingBytes: Long = 0,
    @JsonProperty("remaining_chunks")
    var remainingChunks: Int = 0,
    @JsonProperty("status")
    var status: String? = null,
    @JsonProperty("x_error_json")
    var xErrorJson: String? = null
)
