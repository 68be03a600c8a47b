/*
 * Holds shared string constants for opening documents: extra keys, service tags, intent actions, a
 * MIME type and document-type values. Everything sits in the interface's companion object, so
 * callers write EditorConstants.NAME with no instance. Lookups match on the string value, not the
 * constant name, so changing a value breaks any code still using the old string.
 */
package com.zoho.sheet.android.reader

interface EditorConstants {
    companion object {
        /**
         * Several values differ from their names, such as authID here and Z_USERID and RESOURCE_ID
         * below; code on the other side must use these exact strings.
         */
        const val AUTH_TOKEN: String = "authID";
        const val KEY_FOLDER_ID: String = "FOLDER_ID"
        const val KEY_RESID: String = "RESOURCE_ID";
        @Deprecated("")
        val KEY_SP_OBJECT: String = "SPREADSHEET_PROPERTIES_PARCELABLE";
        const val KEY_SP_BUNDLE: String = "SPREADSHEET_PROPERTIES_BUNDLE";
        const val KEY_HTML_DATA: String = "JSON_ARRAY"
        const val KEY_ZUID: String = "Z_USERID";
        const val KEY_PRODUCT_TYPE = "product_type";
        const val SERVICE_ZOHO_DOCS: String = "SERVICE_ZOHO_DOCS"
        const val SERVICE_ZS_LISTING: String = "ZS_DOC_LISTING"
        const val SERVICE_ZS_WIDGET: String = "ZS_APP_WIDGET"
        const val SERVICE_ZOHO_PROJECTS: String = "SERVICE_ZOHO_PROJECTS"
        const val SERVICE_ZOHO_ANDROID: String = "ZOHO_ANDROID"
        const val SERVICE_APP_LINK: String = "SERVICE_APP_LINK"
        const val SERVICE_APP_SHORTCUT: String = "ZS_APP_SHORTCUT"
        const val SERVICE_QUICK_ACTION_TILE: String = "QUICK_ACTION_TILE"
        const val SERVICE_NON_NATIVE_DEEP_LINK: String = "SERVICE_NON_NATIVE_DOCUMENT"

        /**
         * Name and value share this exact spelling; keep both as they are so existing readers
         * still match.
         */
        const val KEY_CALLING_PACAKGE: String = "KEY_CALLING_PACAKGE";
        const val KEY_SERVICE_TYPE: String = "SERVICE_TYPE";

        const val KEY_CLOUD_ACCOUNT_ID: String = "CLOUD_ACCOUNT_ID"
        const val KEY_CLOUD_DRIVE_FILE_ID: String = "CLOUD_DRIVE_FILE_ID"
        const val KEY_CLOUD_DRIVE_FILE_NAME: String = "CLOUD_DRIVE_FILE_NAME"
        const val KEY_CLOUD_DRIVE_NAME: String = "CLOUD_DRIVE_NAME"
    const val KEY_DEVICE_DOC_PATH: String = "device_docs_path_uri"
        const val KEY_DEVICE_DOC_URI: String = "device_docs_uri"
        const val KEY_DEVICE_DOCUMENT_CREATED_TIME: String = "device_docs_created_time"
        const val KEY_DOCUMENT_TYPE: String = "DOCUMENT_TYPE"
        const val KEY_DOCUMENT_TITLE: String = "KEY_DOCUMENT_TITLE"
        const val KEY_ORIGIN_URL: String = "ORIGIN_URL"
        const val DOCUMENT_FORMAT: String = "DOCUMENT_FORMAT"
        const val DOCS_INTENT_TYPE = "text/plain"

        /**
         * Action values carry the com.zoho.sheet.android prefix, which keeps them apart from
         * actions defined by other apps.
         */
        const val ACTION_OPEN_DOCUMENT = "com.zoho.sheet.android.OPEN_DOCUMENT"
        const val ACTION_NEW_DOCUMENT = "com.zoho.sheet.android.NEW_DOCUMENT"
        const val ACTION_OPEN_DEVICE_DOCUMENT = "com.zoho.sheet.android.OPEN_DEVICE_DOCUMENT"
        const val ACTION_NEW_DOCUMENT_OFFLINE = "com.zoho.sheet.android.NEW_DOCUMENT_OFFLINE"
        const val ACTION_OPEN_CLOUD_DRIVE_DOCUMENT = "com.zoho.sheet.android.OPEN_CLOUD_DRIVE_DOCUMENT"



        const val DOCUMENT_TYPE_NATIVE = "NATIVE"
        const val DOCUMENT_TYPE_NON_NATIVE = "NON_NATIVE"
        const val KEY_IS_APPLINK = "KEY_IS_APPLINK"

        /**
         * These are var, not const, so any code can reassign them at runtime and every later
         * reader sees the new value.
         */
        var WORKDRIVE_EXTERNAL_LINK = "WORKDRIVE_EXTERNAL"
        var WORKDRIVE_EXTERNAL_LINK_BUNDLE = "WORKDRIVE_EXTERNAL_LINK_BUNDLE"
        var WORKDRIVE_EXTERNAL_LINK_LINKID = "WORKDRIVE_EXTERNAL_LINK_LINKID"
        var WORKDRIVE_EXTERNAL_LINK_COOKIE = "WORKDRIVE_EXTERNAL_LINK_COOKIE"
        var WORKDRIVE_EXTERNAL_LINK_HOST = "WORKDRIVE_EXTERNAL_LINK_HOST"
        var WORKDRIVE_EXTERNAL_LINK_USERNAME = "WORKDRIVE_EXTERNAL_LINK_USERNAME"
        var WORKDRIVE_EXTERNAL_LINK_DOWNLOAD_URL = "WORKDRIVE_EXTERNAL_LINK_DOWNLOAD_URL"
        var WORKDRIVE_EXTERNAL_LINK_USER_ID = "WORKDRIVE_EXTERNAL_LINK_USER_ID"
        var WORKDRIVE_EXTERNAL_LINK_ACCESS = "WORKDRIVE_EXTERNAL_LINK_ACCESS"


    }
}
