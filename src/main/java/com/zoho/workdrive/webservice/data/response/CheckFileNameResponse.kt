/*
 * Result of a file-name existence check, extending ApiError, with the clashing names and two
 * flags.
 */
package com.zoho.workdrive.webservice.data.response

import com.zoho.workdrive.webservice.data.ApiError

data class CheckFileNameResponse(
    val existingNames: List<String>,
    val isSameThread: Boolean,
    val existingNamesWithIDS: List<ExistingNamesWithID>,
    val isNameExist: Boolean
): ApiError() {
    /**
     * Pairs each existing name with its id.
     */
    data class ExistingNamesWithID(
        val name: String,
        val id: String
    )
}
