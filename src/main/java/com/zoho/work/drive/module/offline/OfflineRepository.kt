/*
 * Returns whatever OrganizationLoader.getLastViewedOrganization gives, which may be null.
 */
package com.zoho.work.drive.module.offline

import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.work.drive.database.loaders.OrganizationLoader

class OfflineRepository {
    fun getCurrentOrganisation(): Organization? = OrganizationLoader.getLastViewedOrganization()
}
