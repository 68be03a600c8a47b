/*
 * Supplies the stored organization type from user preferences, possibly null.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.preference.ZDocsUserPreference

internal val ViewerRepositoryOrganizationType: () -> Int? = {
    ZDocsUserPreference.instance.organizationType
}
