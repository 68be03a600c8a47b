/*
 * Caches the preference user ID on first access, falling back to empty when unavailable.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.preference.ZDocsUserPreference

internal val userId: String by lazy {
    ZDocsUserPreference.instance?.userID ?: ""
}
