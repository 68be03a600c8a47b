/*
 * Holds the app's fixed values as compile-time constants: selection and freeze codes, zoom limits,
 * alignment and fill-direction names, response timings, server path pieces, request header text
 * and identifier strings. The singleton also implements ZSheetConstantHandler, so callers can use
 * the const vals directly or go through the handler interface. Two source-only annotations limit
 * which Int or String values a parameter marked with them may take. Nothing here holds mutable
 * state, so no call order matters.
 */
package com.zoho.sheet.android.common

import androidx.annotation.IntDef
import androidx.annotation.StringDef

/**
 * The constants, read directly or through the ZSheetConstantHandler getters below, which return
 * them unchanged.
 */
object ZSheetConstants : ZSheetConstantHandler {
    /**
     * Source retention means lint and the IDE check this and it is gone at runtime; the allowed
     * values are 0, 1, 2 and 4, and CELL_SELECT and CELL_SELECTION are both 0, so the check cannot
     * tell them apart.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(CELL_SELECT, CELL_SELECTION, ROW_HEADER_SELECTION, COLUMN_HEADER_SELECTION, SHEET_SELECTION)
    annotation class SelectionType

    /**
     * Lists only the four plain FILLDIRECTION names, not the _CONST copies below, even though each
     * copy holds the same text.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(FILLDIRECTION_TO_RIGHT, FILLDIRECTION_TO_BOTTOM, FILLDIRECTION_TO_LEFT, FILLDIRECTION_TO_TOP)
    annotation class FillDirection

    const val COLLAB_EVENT_BROADCAST_ACTION: String = "COLLAB_EVENT_BROADCAST"

    const val BROADCAST_ACTION_REOPEN_DOCUMENT: String = "max_999_reopen_doc"

    /**
     * Holds only the scheme name, with no colon or slashes, so callers must add "://" before the
     * host.
     */
    const val URL_SCHEME: String = "https"

    const val URL_SCHEME_UNSECURED: String = "http"
    /**
     * Already starts with the same "/sheet" prefix as CONTEXT_PATH, so prefixing it with
     * CONTEXT_PATH again would double that segment.
     */
    const val AUTH_REMOTE_WORKBOOK_URL = "/sheet/mauthremoteview.do"
    const val IAM_AUTH_TOKEN = "IAMAUTHTOKEN"
    /**
     * CELL_SELECT and CELL_SELECTION share 0, so any comparison treats them as the same selection.
     */
    const val CELL_SELECT: Int = 0
    const val CELL_SELECTION: Int = 0
    const val ROW_HEADER_SELECTION: Int = 1
    const val COLUMN_HEADER_SELECTION: Int = 2

    /**
     * Jumps from 2 to 4; no selection code here uses 3.
     */
    const val SHEET_SELECTION: Int = 4

    /**
     * ROW_HEADER, COLUMN_HEADER and SHEET_SELECT repeat 1, 2 and 4 from the *_SELECTION names, so
     * values from either set compare equal.
     */
    const val ROW_HEADER: Int = 1
    const val COLUMN_HEADER: Int = 2
    const val SHEET_SELECT: Int = 4

    /**
     * Freeze codes run 1 to 3; no code for the unfrozen state is defined in this object.
     */
    const val ROW_COLUMN_FREEZED: Int = 1

    const val ROW_FREEZED: Int = 2

    const val COLUMN_FREEZED: Int = 3

    const val DEFAULTZOOM: Float = 1f

    /**
     * Lies inside the MINSCALE to MAXSCALE range of 0.75 to 2, as does DEFAULTZOOM at 1.
     */
    const val DEFAULTZOOM_600DP: Float = 1.2f

    const val DEFAULT_BITMAP_ZOOM: Float = 1f

    const val MAXSCALE: Float = 2f

    const val MINSCALE: Float = 0.75f

    /**
     * An Int, unlike the Long timings below, so passing it where a Long is expected widens it.
     */
    const val SLIDE_VIEW_ANIMATION_START_DELAY: Int = 170

    /**
     * Alignment names join the vertical part and the horizontal part in lower case with no
     * separator, for example "top" plus "left" gives "topleft"; the fully centred case is just
     * "center".
     */
    const val CENTER_ALIGN: String = "center"

    const val TOP_CENTER_ALIGN: String = "topcenter"

    const val BOTTOM_CENTER_ALIGN: String = "bottomcenter"

    const val TOP_LEFT_ALIGN: String = "topleft"

    const val BOTTOM_LEFT_ALIGN: String = "bottomleft"

    const val CENTER_LEFT_ALIGN: String = "centerleft"

    const val TOP_RIGHT_ALIGN: String = "topright"

    const val BOTTOM_RIGHT_ALIGN: String = "bottomright"

    const val CENTER_RIGHT_ALIGN: String = "centerright"

    const val FILLDIRECTION_TO_RIGHT: String = "TO_RIGHT"

    const val FILLDIRECTION_TO_BOTTOM: String = "TO_BOTTOM"

    const val FILLDIRECTION_TO_LEFT: String = "TO_LEFT"

    const val FILLDIRECTION_TO_TOP: String = "TO_TOP"

    /**
     * Each _CONST name holds the same text as its plain counterpart, so a string comparison
     * against either matches "TO_RIGHT".
     */
    const val FILLDIRECTION_TO_RIGHT_CONST: String = "TO_RIGHT"

    const val FILLDIRECTION_TO_BOTTOM_CONST: String = "TO_BOTTOM"

    const val FILLDIRECTION_TO_LEFT_CONST: String = "TO_LEFT"

    const val FILLDIRECTION_TO_TOP_CONST: String = "TO_TOP"

    /**
     * RESPONSE_WAITING_TIME and RESPONSE_UNORDERED_WAITING_TIME are both 10000, the sync check
     * time is three times that at 30000 and the retard time is half of it at 5000.
     */
    const val RESPONSE_WAITING_TIME: Long = 10000

    const val RESPONSE_UNORDERED_WAITING_TIME: Long = 10000

    const val RESPONSE_SYNC_CHECK_TIME: Long = 30000

    const val RESPONSE_SYNC_RETARD_TIME: Long = 5000

    const val CONTEXT_PATH: String = "/sheet"

    /**
     * Has slashes at both ends, so CONTEXT_PATH + AUTHENTICATED_ACESSS_TYPE gives "/sheet/h/a/"
     * with no doubled slash.
     */
    const val AUTHENTICATED_ACESSS_TYPE: String = "/h/a/"

    const val FORMULA_DESCRIPTION_URL_PATH: String = "/html/functions/en/"

    /**
     * Unlike most paths here it has no leading slash and already includes "sheet/", so a caller
     * must put "/" between the host and this value.
     */
    const val VERSION_INFO_PATH_URL: String = "sheet/getAppVersionInfo.do"

    /**
     * Name and value form one query pair, "mode=android".
     */
    const val VERSON_INFO_PARAM_MODE: String = "mode"

    const val VERSION_INFO_PARAM_MODE_VALUE: String = "android"

    /**
     * Upper-case action names, distinct from the lower-case alignment strings above.
     */
    const val DATAVALIDATION_INTERRUPT: String = "INTERRUPT"

    const val DATAVALIDATION_WARN: String = "WARN"

    const val IMPORT_INTENT: String = "import"

    const val WIDGET_UPDATE_UI: String = "update_ui"

    /**
     * A directory name, not a path, so it has to be resolved against some base directory before
     * use.
     */
    const val IMAGE_CACHE_DIRECTORY: String = "ZS_IMG_CACHE_DIR"

    const val IMAGE_UPLOAD_PATH: String = "/muploadimageaction.do"

    const val CHART_VIEW_ACTION: String = "/mchartviewaction.do"

    /**
     * Holds a host and path with no scheme, so URL_SCHEME and "://" must be put in front of it.
     */
    const val STATIC_SERVER_PATH: String = "localjs.static-host.example/sheet/Apr_18_2018_4_1563544"

    const val COMPRESSED_FILE_PATH: String = "/appsheet/compressedJS/chart_compressed.js"

    const val CONTACTS_PHOTO_DOWNLOAD_PATH: String = "/file/download"

    const val PUBLISH_URL: String = "/published.do"

    const val HPUBLISH_URL = "/hpublished.do"

    const val PUBLISH_URL_PATH: String = "/published"

    const val COOKBOOK_URL_PATH: String = "/open"

    const val GET_ACS_API_INSTALLATION_ID: String = "/pushNotification.do"

    const val REGISTER_APP_FOR_NOTIFICATION: String = "/notificationRegister.do"

    const val AUTHENTICATED_REMOTE_URL_PATH: String = "/ar"

    const val UNAUTHENTICATED_REMOTE_URL_PATH: String = "/officeapi/v1"

    /**
     * The two parts are joined at compile time into
     * "application/vnd.api+json;charset=UTF-8,text/html", a comma-separated list of two media
     * types.
     */
    const val WD_REQUEST_HEADER_ACCEPT: String = "application/vnd.api+json;charset=UTF-8" + "," + "text/html"

    /**
     * These four lower-case identifier strings are compared or looked up by their text, so
     * changing a value, not just a constant name, changes what callers match.
     */
    const val REMOTE_DOC_SUBMIT_COUNT = "remote_doc_submit_count"

    const val LAST_UPDATED_VERSION = "last_updated_version"

    const val PRIVACY_DIALOG_SHOWN = "privacy_dialog_display_status"

    const val ROOTED_MESSAGE_SHOWN = "rooted_message_shown"

    const val AUTH = "auth"

    const val REMOTE = "remote"

    /**
     * Equals AUTH and REMOTE joined by an underscore, so a prefix test for "auth" matches both
     * AUTH and AUTH_REMOTE.
     */
    const val AUTH_REMOTE = "auth_remote"

    const val APP_INDEXING_JOB_ID = 42

    const val PUBLICGRAPH_URL = "/publicgraphs"

    const val PUBLISHRANGE_URL = "/publishedrange"

    /**
     * Unlike the other path constants these are full origins that already include the https
     * scheme.
     */
    const val LOCAL_EXTERNAL_PUBLISH_DOMAIN: String = "https://sheet.vendorpublic.example"

    const val IDC_EXTERNAL_PUBLISH_DOMAIN: String = "https://sheet.localvendorpublic.example"

    /**
     * Like VERSION_INFO_PATH_URL this has no leading slash and starts with "sheet/".
     */
    const val WMS_DOMAIN_FETCH_URL_PATH: String = "sheet/fetchWMSDomain.do"

    /**
     * The handler interface declares functions, so each value is exposed by an explicit override
     * named get plus the constant's name.
     */
    override fun getCOLLAB_EVENT_BROADCAST_ACTION(): String {
        return COLLAB_EVENT_BROADCAST_ACTION
    }

    override fun getBROADCAST_ACTION_REOPEN_DOCUMENT(): String {
        return BROADCAST_ACTION_REOPEN_DOCUMENT
    }

    override fun getURL_SCHEME(): String {
        return URL_SCHEME
    }

    override fun getURL_SCHEME_UNSECURED(): String {
        return URL_SCHEME_UNSECURED
    }

    override fun getAUTH_REMOTE_WORKBOOK_URL(): String {
        return AUTH_REMOTE_WORKBOOK_URL
    }

    override fun getIAM_AUTH_TOKEN(): String {
        return IAM_AUTH_TOKEN
    }

    /**
     * Returns 0, which is also CELL_SELECTION; the *_SELECTION names have no getters, so handler
     * users reach 1, 2 and 4 through ROW_HEADER, COLUMN_HEADER and SHEET_SELECT.
     */
    override fun getCELL_SELECT(): Int {
        return CELL_SELECT
    }

    override fun getROW_HEADER(): Int {
        return ROW_HEADER
    }

    override fun getCOLUMN_HEADER(): Int {
        return COLUMN_HEADER
    }

    override fun getSHEET_SELECT(): Int {
        return SHEET_SELECT
    }

    override fun getROW_COLUMN_FREEZED(): Int {
        return ROW_COLUMN_FREEZED
    }

    override fun getROW_FREEZED(): Int {
        return ROW_FREEZED
    }

    override fun getCOLUMN_FREEZED(): Int {
        return COLUMN_FREEZED
    }

    override fun getDEFAULTZOOM(): Float {
        return DEFAULTZOOM
    }

    override fun getDEFAULTZOOM_600DP(): Float {
        return DEFAULTZOOM_600DP
    }

    override fun getDEFAULT_BITMAP_ZOOM(): Float {
        return DEFAULT_BITMAP_ZOOM
    }

    override fun getMAXSCALE(): Float {
        return MAXSCALE
    }

    override fun getMINSCALE(): Float {
        return MINSCALE
    }

    override fun getSLIDE_VIEW_ANIMATION_START_DELAY(): Int {
        return SLIDE_VIEW_ANIMATION_START_DELAY
    }

    override fun getCENTER_ALIGN(): String {
        return CENTER_ALIGN
    }

    override fun getTOP_CENTER_ALIGN(): String {
        return TOP_CENTER_ALIGN
    }

    override fun getBOTTOM_CENTER_ALIGN(): String {
        return BOTTOM_CENTER_ALIGN
    }

    override fun getTOP_LEFT_ALIGN(): String {
        return TOP_LEFT_ALIGN
    }

    override fun getBOTTOM_LEFT_ALIGN(): String {
        return BOTTOM_LEFT_ALIGN
    }

    override fun getCENTER_LEFT_ALIGN(): String {
        return CENTER_LEFT_ALIGN
    }

    override fun getTOP_RIGHT_ALIGN(): String {
        return TOP_RIGHT_ALIGN
    }

    override fun getBOTTOM_RIGHT_ALIGN(): String {
        return BOTTOM_RIGHT_ALIGN
    }

    override fun getCENTER_RIGHT_ALIGN(): String {
        return CENTER_RIGHT_ALIGN
    }

    /**
     * Only the four plain fill-direction names have getters; the _CONST copies are reachable only
     * directly.
     */
    override fun getFILLDIRECTION_TO_RIGHT(): String {
        return FILLDIRECTION_TO_RIGHT
    }

    override fun getFILLDIRECTION_TO_BOTTOM(): String {
        return FILLDIRECTION_TO_BOTTOM
    }

    override fun getFILLDIRECTION_TO_LEFT(): String {
        return FILLDIRECTION_TO_LEFT
    }

    override fun getFILLDIRECTION_TO_TOP(): String {
        return FILLDIRECTION_TO_TOP
    }

    /**
     * Returns the plain Long 10000 with no unit conversion, so any scaling is left to the caller.
     */
    override fun getRESPONSE_WAITING_TIME(): Long {
        return RESPONSE_WAITING_TIME
    }

    override fun getRESPONSE_UNORDERED_WAITING_TIME(): Long {
        return RESPONSE_UNORDERED_WAITING_TIME
    }

    override fun getRESPONSE_SYNC_CHECK_TIME(): Long {
        return RESPONSE_SYNC_CHECK_TIME
    }

    override fun getRESPONSE_SYNC_RETARD_TIME(): Long {
        return RESPONSE_SYNC_RETARD_TIME
    }

    override fun getCONTEXT_PATH(): String {
        return CONTEXT_PATH
    }

    override fun getAUTHENTICATED_ACESSS_TYPE(): String {
        return AUTHENTICATED_ACESSS_TYPE
    }

    override fun getFORMULA_DESCRIPTION_URL_PATH(): String {
        return FORMULA_DESCRIPTION_URL_PATH
    }

    override fun getVERSION_INFO_PATH_URL(): String {
        return VERSION_INFO_PATH_URL
    }

    /**
     * Returns the parameter name "mode"; getVERSION_INFO_PARAM_MODE_VALUE supplies its value.
     */
    override fun getVERSON_INFO_PARAM_MODE(): String {
        return VERSON_INFO_PARAM_MODE
    }

    override fun getVERSION_INFO_PARAM_MODE_VALUE(): String {
        return VERSION_INFO_PARAM_MODE_VALUE
    }

    override fun getDATAVALIDATION_INTERRUPT(): String {
        return DATAVALIDATION_INTERRUPT
    }

    override fun getDATAVALIDATION_WARN(): String {
        return DATAVALIDATION_WARN
    }

    override fun getIMPORT_INTENT(): String {
        return IMPORT_INTENT
    }

    override fun getWIDGET_UPDATE_UI(): String {
        return WIDGET_UPDATE_UI
    }

    override fun getIMAGE_CACHE_DIRECTORY(): String {
        return IMAGE_CACHE_DIRECTORY
    }

    override fun getIMAGE_UPLOAD_PATH(): String {
        return IMAGE_UPLOAD_PATH
    }

    override fun getCHART_VIEW_ACTION(): String {
        return CHART_VIEW_ACTION
    }

    override fun getSTATIC_SERVER_PATH(): String {
        return STATIC_SERVER_PATH
    }

    override fun getCOMPRESSED_FILE_PATH(): String {
        return COMPRESSED_FILE_PATH
    }

    override fun getCONTACTS_PHOTO_DOWNLOAD_PATH(): String {
        return CONTACTS_PHOTO_DOWNLOAD_PATH
    }

    override fun getPUBLISH_URL(): String {
        return PUBLISH_URL
    }

    override fun getHPUBLISH_URL(): String {
        return HPUBLISH_URL
    }

    override fun getPUBLISH_URL_PATH(): String {
        return PUBLISH_URL_PATH
    }

    override fun getCOOKBOOK_URL_PATH(): String {
        return COOKBOOK_URL_PATH
    }

    override fun getGET_ACS_API_INSTALLATION_ID(): String {
        return GET_ACS_API_INSTALLATION_ID
    }

    override fun getREGISTER_APP_FOR_NOTIFICATION(): String {
        return REGISTER_APP_FOR_NOTIFICATION
    }

    override fun getAUTHENTICATED_REMOTE_URL_PATH(): String {
        return AUTHENTICATED_REMOTE_URL_PATH
    }

    override fun getUNAUTHENTICATED_REMOTE_URL_PATH(): String {
        return UNAUTHENTICATED_REMOTE_URL_PATH
    }

    /**
     * Returns the already joined two-type Accept string, ready to set as one header value.
     */
    override fun getWD_REQUEST_HEADER_ACCEPT(): String {
        return WD_REQUEST_HEADER_ACCEPT
    }

    override fun getREMOTE_DOC_SUBMIT_COUNT(): String {
        return REMOTE_DOC_SUBMIT_COUNT
    }

    override fun getLAST_UPDATED_VERSION(): String {
        return LAST_UPDATED_VERSION
    }

    override fun getPRIVACY_DIALOG_SHOWN(): String {
        return PRIVACY_DIALOG_SHOWN
    }

    override fun getROOTED_MESSAGE_SHOWN(): String {
        return ROOTED_MESSAGE_SHOWN
    }

    override fun getAUTH(): String {
        return AUTH
    }

    override fun getREMOTE(): String {
        return REMOTE
    }

    override fun getAUTH_REMOTE(): String {
        return AUTH_REMOTE
    }

    /**
     * Returns the fixed Int 42 defined above, the only Int among the identifier values.
     */
    override fun getAPP_INDEXING_JOB_ID(): Int {
        return APP_INDEXING_JOB_ID
    }

    override fun getPUBLICGRAPH_URL(): String {
        return PUBLICGRAPH_URL
    }

    override fun getPUBLISHRANGE_URL(): String {
        return PUBLISHRANGE_URL
    }

    override fun getLOCAL_EXTERNAL_PUBLISH_DOMAIN(): String {
        return LOCAL_EXTERNAL_PUBLISH_DOMAIN
    }

    override fun getIDC_EXTERNAL_PUBLISH_DOMAIN(): String {
        return IDC_EXTERNAL_PUBLISH_DOMAIN
    }

    /**
     * Returns a path without a leading slash, so the caller supplies the separator after the host.
     */
    override fun getWMS_DOMAIN_FETCH_URL_PATH(): String {
        return WMS_DOMAIN_FETCH_URL_PATH
    }

}
