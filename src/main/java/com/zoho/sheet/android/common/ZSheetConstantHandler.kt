package com.zoho.sheet.android.common

/**
 * The values are declared as abstract properties rather than compile-time constants. Each
 * implementing type supplies its own values, and shared code reads them only through this
 * interface.
 */
interface ZSheetConstantHandler {
    val CHART_VIEW_ACTION: String
    val BROADCAST_ACTION_REOPEN_DOCUMENT: String
    val CENTER_RIGHT_ALIGN: String
    val CENTER_LEFT_ALIGN: String
    val CENTER_ALIGN: String
    val BOTTOM_RIGHT_ALIGN: String
    val BOTTOM_LEFT_ALIGN: String
    val BOTTOM_CENTER_ALIGN: String
    val TOP_RIGHT_ALIGN: String
    val TOP_LEFT_ALIGN: String
    val TOP_CENTER_ALIGN: String
    val FILLDIRECTION_TO_BOTTOM: String
    val FILLDIRECTION_TO_TOP: String
    val FILLDIRECTION_TO_LEFT: String
    val FILLDIRECTION_TO_RIGHT: String
    val DATAVALIDATION_WARN: String
    val DATAVALIDATION_INTERRUPT: String
    //Application Constants Start

    val HPUBLISH_URL: String
    val PRIVACY_DIALOG_SHOWN: String
    val REMOTE: String
    val IMAGE_CACHE_DIRECTORY: String
    /**
     * SHEET_SELECT and CELL_SELECT are plain Int codes. Their values come from the implementation,
     * not from this interface.
     */
    val SHEET_SELECT: Int
    val CELL_SELECT: Int
    val MAXSCALE: Float
    val MINSCALE: Float
    val DEFAULTZOOM_600DP: Float
    val DEFAULTZOOM: Float
    val DEFAULT_BITMAP_ZOOM: Float
    val PUBLISH_URL_PATH: String
    val AUTH: String
    val AUTH_REMOTE: String
    val COMPRESSED_FILE_PATH: String
    val IMPORT_INTENT: String
    val ROW_HEADER: Int
    val COLUMN_HEADER: Int
    val COLUMN_FREEZED: Int
    val ROW_FREEZED: Int
    val ROW_COLUMN_FREEZED: Int
    val PUBLISH_URL: String
    val PUBLICGRAPH_URL: String
    val PUBLISHRANGE_URL: String
    val VERSON_INFO_PARAM_MODE: String
    val CONTACTS_PHOTO_DOWNLOAD_PATH: String
    val REMOTE_DOC_SUBMIT_COUNT: String
    val WMS_DOMAIN_FETCH_URL_PATH: String
    val GET_ACS_API_INSTALLATION_ID: String
    val IMAGE_UPLOAD_PATH: String
    val CONTEXT_PATH: String
    val URL_SCHEME: String
    val URL_SCHEME_UNSECURED: String
    val AUTHENTICATED_REMOTE_URL_PATH: String
    val UNAUTHENTICATED_REMOTE_URL_PATH: String
    val IAM_AUTH_TOKEN: String
    val AUTH_REMOTE_WORKBOOK_URL: String
    val AUTHENTICATED_ACESSS_TYPE: String
    val VERSION_INFO_PARAM_MODE_VALUE: String
    val VERSION_INFO_PATH_URL: String
    val COOKBOOK_URL_PATH: String
    val FORMULA_DESCRIPTION_URL_PATH: String
    val LAST_UPDATED_VERSION: String
    val COLLAB_EVENT_BROADCAST_ACTION: String
    val WIDGET_UPDATE_UI: String
    /**
     * These times are Long, but no unit is fixed here. Callers and the implementation must agree
     * on one.
     */
    val RESPONSE_WAITING_TIME: Long
    val RESPONSE_UNORDERED_WAITING_TIME: Long
    val RESPONSE_SYNC_RETARD_TIME: Long
    val RESPONSE_SYNC_CHECK_TIME: Long

    val APP_INDEXING_JOB_ID: Int
    val STATIC_SERVER_PATH: String
    val IDC_EXTERNAL_PUBLISH_DOMAIN: String
    val LOCAL_EXTERNAL_PUBLISH_DOMAIN: String
    val WD_REQUEST_HEADER_ACCEPT: String
    val REGISTER_APP_FOR_NOTIFICATION: String
    val SLIDE_VIEW_ANIMATION_START_DELAY: Int
    val ROOTED_MESSAGE_SHOWN: String

}
