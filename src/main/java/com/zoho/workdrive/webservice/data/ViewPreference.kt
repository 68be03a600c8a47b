package com.zoho.workdrive.webservice.data

import java.io.Serializable

/**
 * How a listing is shown: sort column and order, the filter applied and the layout (list or grid).
 */
data class ViewPreference(
    var sortBy: String? = null,
    var sortOrder: String? = null,
    var filteredBy: String? = null,
    var layout: String? = null
) : Serializable
