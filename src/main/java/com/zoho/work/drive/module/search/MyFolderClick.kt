/*
 * Zero-argument click handler that reports MYFOLDER, its display string from locationEnumToString
 * and the user id, with an empty fourth argument.
 */
package com.zoho.work.drive.module.search

import com.zoho.workdrive.webservice.SearchLocationFilter

internal class MyFolderClick(private val locationCallback: (SearchLocationFilter, String, String, String) -> Unit, private val userId: String):()->Unit {
    override operator fun invoke() {
        locationCallback(SearchLocationFilter.MYFOLDER, locationEnumToString(SearchLocationFilter.MYFOLDER),userId,"")
    }
}
