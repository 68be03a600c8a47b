/*
 * Sort option holding a display name, selection and direction flags, and mapping its serverKey to
 * a lowercase sort field.
 */
package com.zoho.work.drive.model

data class SortByModel(
    val name:String,
    var isSelected:Boolean,
    var isAscending:Boolean,
    val serverKey:String) {

    fun getTeamDriveSDKConstant():String{
        // Matching is exact and case-sensitive; any other key, such as "Size", falls back to
        // "last_modified".
        return when (serverKey) {
            "Name" -> "name"
            "Last Modified" -> "last_modified"
            "Time Created" -> "created_time"
            "Shared Time" -> "shared_time"
            else -> "last_modified"
        }
    }
}
