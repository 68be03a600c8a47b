/*
 * Supplies the stored organization ID, falling back to an empty string.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.preference.ZDocsUserPreference

internal val ViewerRepositoryPreferredOrganizationID: () -> String = {
    ZDocsUserPreference.instance.organizationID ?: ""
}
