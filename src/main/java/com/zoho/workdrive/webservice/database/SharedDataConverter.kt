/*
 * Lets Room store a list of ShareData in one column as Gson JSON text and rebuild it on read; the
 * two converters mirror each other so a saved list round-trips.
 */
package com.zoho.workdrive.webservice.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.workdrive.webservice.data.ShareData

class SharedDataConverter {

    @TypeConverter
    fun convertStringFromList(value: List<ShareData>?): String? {
        val gson = Gson()
        val type = object : TypeToken<List<ShareData>>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun convertListFromString(value: String?): List<ShareData>? {
        val gson = Gson()
        // The TypeToken keeps the element type, so Gson builds ShareData objects rather than
        // generic maps.
        val type = object : TypeToken<List<ShareData>>() {}.type
        return gson.fromJson(value, type)
    }

}
