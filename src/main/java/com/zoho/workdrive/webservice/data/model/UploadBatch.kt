package com.zoho.workdrive.webservice.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One upload batch (a row of parent_table) and the upload it belongs to; the file DAO deletes the
 * files of every batch of an upload through it.
 */
@Entity(tableName = "parent_table")
data class UploadBatch(
    @PrimaryKey
    var batchId: String = "",
    var parentId: String? = null
)
