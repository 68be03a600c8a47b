package com.zoho.workdrive.webservice.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.workdrive.webservice.data.FileLabel
import com.zoho.workdrive.webservice.data.Links
import com.zoho.workdrive.webservice.data.Relationships
import com.zoho.workdrive.webservice.data.model.FileAnnotation

/**
 * Stores the values that have no column type of their own (label lists, links, relationships,
 * annotations) as JSON text, and reads them back. A file's share list goes through
 * SharedDataConverter, named on that column.
 */
class Converter {

    private val gson = Gson()

    @TypeConverter
    fun fromFileLabels(value: MutableList<FileLabel>?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    fun toFileLabels(value: String?): MutableList<FileLabel>? =
        value?.let { gson.fromJson(it, object : TypeToken<MutableList<FileLabel>>() {}.type) }

    @TypeConverter
    fun fromLinks(value: Links?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    fun toLinks(value: String?): Links? = value?.let { gson.fromJson(it, Links::class.java) }

    @TypeConverter
    fun fromRelationships(value: Relationships?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    fun toRelationships(value: String?): Relationships? =
        value?.let { gson.fromJson(it, Relationships::class.java) }

    @TypeConverter
    fun fromFileAnnotations(value: List<FileAnnotation>?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    fun toFileAnnotations(value: String?): List<FileAnnotation>? =
        value?.let { gson.fromJson(it, object : TypeToken<List<FileAnnotation>>() {}.type) }
}
