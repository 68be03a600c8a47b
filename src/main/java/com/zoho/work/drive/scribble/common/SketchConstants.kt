/*
 * Holds shared values for the scribble module: access-mode numbers, bundle keys, request codes and
 * the default note color. A nested object holds MDM restriction keys and the header-filter values
 * used for uploads.
 */
package com.zoho.work.drive.scribble.common

internal object SketchConstants {
    const val ACCESS_MODE_VIEW = 1
    /**
     * Written in decimal. It equals 1 shl 24.
     */
    const val ACCESS_MODE_SMART_READ_ONLY = 16777216
    const val EDIT_NOTE_REQUEST_CODE = 1013
    const val KEY_ACCESS_MODE = "accessMode"
    const val KEY_ACTION_TYPE = "actionType"
    const val ADD_NOTE_REQUEST_CODE = 1010
    /**
     * Parsed with Color.parseColor in SketchPreferences.getSketchRecentColors, so it must stay a
     * "#RRGGBB" or "#AARRGGBB" string.
     */
    const val DEFAULT_SKETCH_NOTE_COLOR = "#000000"
    const val ADD_HDRAW_TXTNOTE_REQUEST_CODE = 1039
    const val OPEN_IMAGE_WITH_SKETCH_REQUEST_CODE = 1054

    object MDMRestrictions {
        const val MDM_ENFORCE_PASSCODE = "mdmEnforcePasscode"
        const val MDM_RESTRICT_SCREENSHOTS = "mdmRestrictScreenshot"
        const val MDM_RESTRICT_CAMERA = "mdmRestrictCamera"
        const val MDM_RESTRICT_DOWNLOAD = "mdmRestrictDownload"
        const val MDM_RESTRICT_PRINT = "mdmRestrictPrint"
        const val MDM_RESTRICT_COPY = "mdmRestrictCopy"
        const val MDM_RESTRICT_SHARE = "mdmRestrictShare"
        const val MDM_RESTRICT_LOCATION_SERVICE = "mdmRestrictLocationServices"
        const val MDM_RESTRICT_LOGIN = "restrict.login"
        const val MDM_RESTRICT_EXTERNAL_PASTE = "mdmRestrictExternalPaste"
        const val MDM_LOGIN_EMAIL = "login.email"
        /**
         * A single comma-separated string naming two headers, not a list.
         */
        const val UPLOAD_MDM_FILTER_VALUE = "x-mdm-token,x-device-id"
        const val UPLOAD_MDM_FILTER_HEADER = "x-filter-headers"
    }
}
