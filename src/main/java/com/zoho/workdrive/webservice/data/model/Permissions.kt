/*
 * Wraps a list of Permission entries in an ApiError subtype.
 */
package com.zoho.workdrive.webservice.data.model

import com.zoho.workdrive.webservice.data.ApiError

/**
 * data defaults to an empty list when not supplied.
 */
data class Permissions(
    val data: List<Permission> = listOf()
) : ApiError()
