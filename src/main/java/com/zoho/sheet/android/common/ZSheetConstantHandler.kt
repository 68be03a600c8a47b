/*
 * Declares one getter per constant, so shared code can read alignment keys, fill directions, URL
 * paths, timing values, ids and preference keys through one type. Each implementation supplies
 * every value; the interface holds no state and needs no call order.
 */
package com.zoho.sheet.android.common

/**
 * Getters for the constants. Each implementing type supplies its own values.
 */
interface ZSheetConstantHandler {
    /**
     * Every String getter here returns a non-null type, so an implementation cannot report an
     * absent value as null.
     */
    fun getCHART_VIEW_ACTION(): String
    fun getBROADCAST_ACTION_REOPEN_DOCUMENT(): String
    fun getCENTER_RIGHT_ALIGN(): String
    fun getCENTER_LEFT_ALIGN(): String
    fun getCENTER_ALIGN(): String
    fun getBOTTOM_RIGHT_ALIGN(): String
    fun getBOTTOM_LEFT_ALIGN(): String
    fun getBOTTOM_CENTER_ALIGN(): String
    fun getTOP_RIGHT_ALIGN(): String
    fun getTOP_LEFT_ALIGN(): String
    fun getTOP_CENTER_ALIGN(): String
    fun getFILLDIRECTION_TO_BOTTOM(): String
    fun getFILLDIRECTION_TO_TOP(): String
    fun getFILLDIRECTION_TO_LEFT(): String
    fun getFILLDIRECTION_TO_RIGHT(): String
    fun getDATAVALIDATION_WARN(): String
    fun getDATAVALIDATION_INTERRUPT(): String
    //Application Constants Start

    fun getHPUBLISH_URL(): String
    fun getPRIVACY_DIALOG_SHOWN(): String
    fun getREMOTE(): String
    fun getIMAGE_CACHE_DIRECTORY(): String
    /**
     * Selection, header and freeze kinds are returned as Int rather than String, so callers
     * compare them as numeric codes chosen by the implementation.
     */
    fun getSHEET_SELECT(): Int
    fun getCELL_SELECT(): Int
    /**
     * Scale and zoom getters return Float, and nothing here ties them together, so keeping
     * MINSCALE below MAXSCALE and the default zooms between them is left to implementations.
     */
    fun getMAXSCALE(): Float
    fun getMINSCALE(): Float
    fun getDEFAULTZOOM_600DP(): Float
    fun getDEFAULTZOOM(): Float
    fun getDEFAULT_BITMAP_ZOOM(): Float
    fun getPUBLISH_URL_PATH(): String
    fun getAUTH(): String
    fun getAUTH_REMOTE(): String
    fun getCOMPRESSED_FILE_PATH(): String
    fun getIMPORT_INTENT(): String
    fun getROW_HEADER(): Int
    fun getCOLUMN_HEADER(): Int
    fun getCOLUMN_FREEZED(): Int
    fun getROW_FREEZED(): Int
    fun getROW_COLUMN_FREEZED(): Int
    fun getPUBLISH_URL(): String
    fun getPUBLICGRAPH_URL(): String
    fun getPUBLISHRANGE_URL(): String
    fun getVERSON_INFO_PARAM_MODE(): String
    fun getCONTACTS_PHOTO_DOWNLOAD_PATH(): String
    fun getREMOTE_DOC_SUBMIT_COUNT(): String
    fun getWMS_DOMAIN_FETCH_URL_PATH(): String
    fun getGET_ACS_API_INSTALLATION_ID(): String
    fun getIMAGE_UPLOAD_PATH(): String
    fun getCONTEXT_PATH(): String
    fun getURL_SCHEME(): String
    fun getURL_SCHEME_UNSECURED(): String
    fun getAUTHENTICATED_REMOTE_URL_PATH(): String
    fun getUNAUTHENTICATED_REMOTE_URL_PATH(): String
    fun getIAM_AUTH_TOKEN(): String
    fun getAUTH_REMOTE_WORKBOOK_URL(): String
    fun getAUTHENTICATED_ACESSS_TYPE(): String
    fun getVERSION_INFO_PARAM_MODE_VALUE(): String
    fun getVERSION_INFO_PATH_URL(): String
    fun getCOOKBOOK_URL_PATH(): String
    fun getFORMULA_DESCRIPTION_URL_PATH(): String
    fun getLAST_UPDATED_VERSION(): String
    fun getCOLLAB_EVENT_BROADCAST_ACTION(): String
    fun getWIDGET_UPDATE_UI(): String
    /**
     * These four times are Long, and their unit is whatever the implementing type and its callers
     * agree on.
     */
    fun getRESPONSE_WAITING_TIME(): Long
    fun getRESPONSE_UNORDERED_WAITING_TIME(): Long
    fun getRESPONSE_SYNC_RETARD_TIME(): Long
    fun getRESPONSE_SYNC_CHECK_TIME(): Long

    /**
     * Returned as Int, like the slide animation delay below, while the neighbouring keys and paths
     * are Strings.
     */
    fun getAPP_INDEXING_JOB_ID(): Int
    fun getSTATIC_SERVER_PATH(): String
    fun getIDC_EXTERNAL_PUBLISH_DOMAIN(): String
    fun getLOCAL_EXTERNAL_PUBLISH_DOMAIN(): String
    fun getWD_REQUEST_HEADER_ACCEPT(): String
    fun getREGISTER_APP_FOR_NOTIFICATION(): String
    fun getSLIDE_VIEW_ANIMATION_START_DELAY(): Int
    fun getROOTED_MESSAGE_SHOWN(): String

}
