package com.zoho.workdrive.webservice.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only id has a default; both counts must be given.
 */
@Entity(tableName = "remote_keys")
data class RemoteKeys (
      @PrimaryKey
      val id:String = "",
      val lastLoadedCount:Int,
      val nextIndex: Int)
