package com.zoho.sheet.android.integration

interface SheetHandlerConstants {
    companion object{
        /**
         * Extras are matched by this exact string, so the spelling must stay the same for both
         * sender and receiver, even though it looks misspelled.
         */
        const val KEY_CALLING_PACAKGE = "KEY_CALLING_PACAKGE"
        const val KEY_FILE_NAME_WITH_EXT = "FILE_NAME_WITH_EXT"
        const val KEY_FILE_PATH = "FILE_PATH"
        /**
         * Used both to detect whether the app is installed and to pin launch intents with
         * setPackage.
         */
        const val ZOHO_SHEET_PACKAGE_NAME = "com.zoho.sheet.android"

        /**
         * The package name is interpolated here. gotoPlayStoreListing appends "&referrer=..."
         * after it, so this value must keep a query string.
         */
        const val ZOHO_SHEET_PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=$ZOHO_SHEET_PACKAGE_NAME"
        const val KEY_FOLDER_ID = "FOLDER_ID"
        const val KEY_ZUID = "Z_USERID"
        /**
         * Indicates the resource id of the resource.
         */
        const val KEY_RESID = "RESOURCE_ID"
        /**
         * Indicates the document type of the resource.
         */
        const val KEY_DOCUMENT_TYPE = "DOCUMENT_TYPE"
        /**
         * Indicates the bundle which holds the spreadsheet properties.
         */
        const val KEY_SP_BUNDLE = "SPREADSHEET_PROPERTIES_BUNDLE"
        /**
         * Indicates the document type as NATIVE.
         */
        const val DOCUMENT_TYPE_NATIVE = "NATIVE"
        /**
         * Indicates the document type as NON_NATIVE.
         */

        const val DOCUMENT_TYPE_NON_NATIVE = "NON_NATIVE"
        /**
         * Indicates the intent type to open the resource.
         */
        const val DOCS_INTENT_TYPE = "text/plain"
        /**
         * Indicates the action to open a document.
         */
        const val ACTION_OPEN_DOCUMENT = "com.zoho.sheet.android.OPEN_DOCUMENT"
        /**
         * Indicates the action to create a new document.
         */
        const val ACTION_NEW_DOCUMENT = "com.zoho.sheet.android.NEW_DOCUMENT"
        /**
         * Indicates the service type to be opened.
         */
        const val KEY_SERVICE_TYPE = "SERVICE_TYPE"
        /**
         * Indicates to open the document through zoho search service.
         */
        const val SERVICE_ZOHO_SEARCH = "SERVICE_ZOHO_SEARCH"
        /**
         * Indicates the deep link for NonNative externally shared links.
         */
        const val KEY_DEEP_LINK_URI = "KEY_DEEP_LINK_URI"

        const val WORKDRIVE_EXTERNAL_SHARE_LINK_PHONE = "WORKDRIVE_EXTERNAL_SHARE_LINK_PHONE"
        const val WORKDRIVE_EXTERNAL_SHARE_LINK_EMAIL = "WORKDRIVE_EXTERNAL_SHARE_LINK_EMAIL"
        const val WORKDRIVE_EXTERNAL_SHARE_LINK_NAME = "WORKDRIVE_EXTERNAL_SHARE_LINK_NAME"
        const val WORKDRIVE_EXTERNAL_SHARE_LINK_DOWNLOAD_URL = "WORKDRIVE_EXTERNAL_SHARE_LINK_DOWNLOAD_URL"
        const val WORKDRIVE_EXTERNAL_SHARE_LINK_USERNAME = "WORKDRIVE_EXTERNAL_SHARE_LINK_USERNAME"
        const val WORKDRIVE_EXTERNAL_SHARE_LINK_USERID = "WORKDRIVE_EXTERNAL_SHARE_LINK_USERID"
        const val WORKDRIVE_EXTERNAL_SHARE_LINK_LINKID = "WORKDRIVE_EXTERNAL_SHARE_LINK_LINKID"


        /**
         * These are boolean extras for the reader's share and copy menu entries. openDocument sets
         * them only on the bundled-reader path, and only when it gets a non-empty option list.
         */
        const val SHOW_COPY_OPTION = "SHOW_COPY_OPTION"
        const val SHOW_SHARE_OPTION = "SHOW_SHARE_OPTION"

    }

}
