package com.zoho.workdrive.webservice.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Query (var filterType: List<String>? = listOf(),
                  var filterValue: List<String>? = listOf(),
                  var sortType: String? = null,
                  var sortOrder: String? = null,
                  var searchKey : String= "all",
                  var searchValue: String? = null,
                  var offset: Int = -1,
                  var limit: Int = -1,
                  var sharedBy: String? = null,
                  var labelId: String? = null,
                 var organizationId: String? = null) : Parcelable {

    val hasSort : Boolean
        get() = (!sortOrder.isNullOrEmpty() && !sortType.isNullOrEmpty())

    /**
     * True whenever both lists have the same length, including both empty; null counts as empty.
     */
    val hasFilter : Boolean
        get() = ((filterType?: listOf()).size == (filterValue?: listOf()).size)

    /**
     * Zero or below counts as no limit.
     */
    val hasLimit : Boolean
        get() = (limit > 0)

    /**
     * Default -1 means unset; zero is a valid offset.
     */
    val hasOffset : Boolean
        get() = (offset >= 0)

}
