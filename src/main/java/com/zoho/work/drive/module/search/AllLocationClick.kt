/*
 * Zero-argument click handler that reports ALL_LOCATION, its display string from
 * locationEnumToString and the user id, with an empty fourth argument.
 */
package com.zoho.work.drive.module.search

import com.zoho.workdrive.webservice.SearchLocationFilter

internal class AllLocationClick(private val locationCallback: (SearchLocationFilter, String, String, String) -> Unit, private val userId: String):()->Unit {
    override operator fun invoke(){
        locationCallback(SearchLocationFilter.ALL_LOCATION, locationEnumToString(SearchLocationFilter.ALL_LOCATION) ,userId,"")
    }
}
