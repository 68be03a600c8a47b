package com.zoho.workdrive.webservice.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A paging key of one list: how many rows were loaded last and the next index to load.
 */
@Entity(tableName = "remote_keys")
data class RemoteKeys (
      @PrimaryKey
      val id:String = "",
      val lastLoadedCount:Int = 0,
      val nextIndex: Int = 0)
