package com.zoho.workdrive.webservice.data

/**
 * A resource's JSON:API relationships that the app follows: its files and its app data.
 */
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
data class Relationships(
    var files: Link? = null,
    var appdata: Link? = null,
    var breadcrumbs: Link? = null,
    var resourceproperty: Link? = null,
    var comments: Link? = null
) : java.io.Serializable
