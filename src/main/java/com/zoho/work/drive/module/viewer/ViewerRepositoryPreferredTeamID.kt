/*
 * Supplies the preferred team ID, or an empty string when unset.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.preference.ZDocsPreference

internal val ViewerRepositoryPreferredTeamID: () -> String = {
    ZDocsPreference.instance.preferredTeamID ?: ""
}
