/*
 * Holds the parameters of one list or search request: paired filter types and values, sort field
 * and order, the search key and text, paging offset and limit, and optional sharer, label and
 * organization ids. The has* properties tell callers which of these parts are set, using -1 and
 * null as "not set". The object travels between Android components as a Parcelable, and
 * createFromParcel must read the fields in exactly the order writeToParcel writes them.
 */
package com.zoho.workdrive.webservice.data

import android.os.Parcel
import android.os.Parcelable

// Parcelable written by hand: the parcelize compiler plugin 2.0.21 is served but fails to load in kotlin-maven-plugin here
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

    /** A search for the given text under the default search key. */
    constructor(query: String?) : this(searchValue = query)

    /** The filters as the request builders set them, type and value paired by index. */
    @JvmName("assignFilterType")
    fun setFilterType(types: List<String>?) { filterType = types }

    @JvmName("assignFilterValue")
    fun setFilterValue(values: List<String>?) { filterValue = values }

    /**
     * Both parts must be non-null and non-empty; sortType "name" with a null sortOrder gives
     * false.
     */
    val hasSort : Boolean
        get() = (!sortOrder.isNullOrEmpty() && !sortType.isNullOrEmpty())

    /**
     * True whenever the two lists have the same size after null becomes empty, so a default query
     * (0 and 0) gives true, while 2 types with 1 value gives false.
     */
    val hasFilter : Boolean
        get() = ((filterType?: listOf()).size == (filterValue?: listOf()).size)

    /**
     * The default -1 and also 0 give false.
     */
    val hasLimit : Boolean
        get() = (limit > 0)

    /**
     * Offset 0 counts as set; only negative values, such as the default -1, do not.
     */
    val hasOffset : Boolean
        get() = (offset >= 0)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The lists go through writeValue so that a null list stays null when read back.
        dest.writeValue(filterType); dest.writeValue(filterValue)
        dest.writeString(sortType); dest.writeString(sortOrder); dest.writeString(searchKey); dest.writeString(searchValue)
        dest.writeInt(offset); dest.writeInt(limit)
        dest.writeString(sharedBy); dest.writeString(labelId); dest.writeString(organizationId)
    }

    companion object CREATOR : Parcelable.Creator<Query> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): Query {
            val loader = Query::class.java.classLoader
            // Arguments are read left to right in the constructor's parameter order, matching the
            // write order; a null searchKey falls back to "all".
            return Query(source.readValue(loader) as List<String>?, source.readValue(loader) as List<String>?,
                source.readString(), source.readString(), source.readString() ?: "all", source.readString(),
                source.readInt(), source.readInt(), source.readString(), source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<Query?> = arrayOfNulls(size)
    }
}
