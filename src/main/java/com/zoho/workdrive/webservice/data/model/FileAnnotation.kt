package com.zoho.workdrive.webservice.data.model

import androidx.room.Entity

/**
 * One marked region or text range of a file that a comment points at (a row of
 * file_annotations_table), keyed by its comment and its place in that comment.
 */
@Entity(tableName = "file_annotations_table", primaryKeys = ["commentId", "refId"])
data class FileAnnotation(
    var commentId: String = "",
    var refId: Int = 0,
    var resourceId: String = "",
    var type: String = "",
    var fileType: String = "",
    var page: Int = 0,
    var x: Float = 0f,
    var y: Float = 0f,
    var width: Float = 0f,
    var height: Float = 0f
)
