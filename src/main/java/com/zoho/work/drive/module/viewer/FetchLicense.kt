/*
 * Looks up the license whose resourceId column matches the team id on the IO dispatcher and
 * returns the loader's result.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.teamdrive.sdk.model.License
import com.zoho.work.drive.database.loaders.LicenseLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ViewerRepository.fetchLicenseLoad(teamId: String): License? = withContext(Dispatchers.IO) {
    LicenseLoader.getLicenseObject("resourceId = ? ", arrayOf(teamId))
}
