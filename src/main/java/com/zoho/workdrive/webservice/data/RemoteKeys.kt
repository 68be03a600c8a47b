package com.zoho.workdrive.webservice.data

/**
 * Only id has a default; both counts must be given.
 */
data class RemoteKeys (
      val id:String = "",
      val lastLoadedCount:Int,
      val nextIndex: Int)
