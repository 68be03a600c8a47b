/*
 * Returns the user's organization id, falling back to the private space id and then to the empty
 * string.
 */
package com.zoho.work.drive.workers

import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference

internal object OfflineWorkerOrganizationId : () -> String {
    override fun invoke(): String {
        return ZDocsUserPreference.instance.organizationID ?: ZDocsPreference.instance
            .privateSpaceID ?: ""
    }
}
