/*
 * Compile-time constants for service host names, the notification setup label and two setup flags;
 * const values are inlined into callers, so a change needs those callers recompiled.
 */
package com.zoho.sheet.android.utils

object VariantConfig {

    const val PREVIEW_ENGINGE_URL = "preview.service.example"
    const val DOCS_API_URL = "apidocs.service.example"
    const val WORKDRIVE_URL = "drive.service.example"
    const val DOCS_URL = "docs.service.example"
    const val CONTACTS_URL = "contacts.service.example"
    const val SHEET_URL = "sheet.service.example"
    const val DESK_URL = "desk.service.example"
    const val EXTERNAL_SHARE_URL = "share.external.example"

    const val NOTIFICATION_SETUP: String = "PRD"
    const val IS_LOCAL_ZOHO: Boolean = false
    const val IS_CSEZ_SETUP: Boolean = false
}
