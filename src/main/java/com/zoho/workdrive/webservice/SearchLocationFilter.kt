/*
 * Locations a search can cover, from all locations down to one team folder.
 */
package com.zoho.workdrive.webservice

enum class SearchLocationFilter {
    ALL_LOCATION,MYFOLDER, SHAREWITHME, ORGFOLDER, ALLTEAMFOLDER, SPECIFICTEAMFOLDER
}
