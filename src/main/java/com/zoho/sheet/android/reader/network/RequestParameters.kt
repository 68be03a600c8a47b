/*
 * Builds the request parameters and target URL for a reader network call from the injected
 * Workbook. Setting action clears the map and loads that action's parameter names from
 * ActionProperties. setParameters supplies values that match those names by position. toMap then
 * fills the shared map with the accepted values plus document, user and tab entries, chosen by the
 * workbook's remote, cloud drive and published flags. getURL picks the endpoint from the same
 * flags.
 */
package com.zoho.sheet.android.reader.network

import android.content.Context
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.network.useraction.ActionProperties
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import javax.inject.Named

/**
 * resourceId is the injected buffer named "rid". getURL reads it through toString() on each call,
 * so later edits to the buffer show up in the next URL.
 */
class RequestParameters @Inject constructor(@param:Named("rid") var resourceId: StringBuffer) {

    @Inject
    lateinit var workbook: Workbook
    /**
     * Set action before calling toMap, because the setter replaces map and params. A null action
     * is treated as 0 when ActionProperties is built.
     */
    var action:Int? = null
        set(value) {
            reset()
            field = value
            actionProps = ActionProperties(field?:0)
            params = actionProps?.params
        }

    var actionProps: ActionProperties? = null
    var params: List<String>? = null
    /**
     * Matched to params by index: valueAry[i] is the value for params[i].
     */
    var valueAry: List<String?>? = null
    var opType:Int = 0
    /**
     * Only the action setter replaces the map, so repeated toMap calls overwrite the same keys
     * instead of starting from an empty map.
     */
    var map = HashMap<String, String>()

    private fun reset() {
        map = hashMapOf()
    }

    /**
     * Fills map in place. Does nothing when workbook has not been injected.
     */
    private fun getParametersAsMap() {
        try {
            if (this::workbook.isInitialized) {
                val isPublishedView = workbook?.isPublishedDoc
                params?.let {
                    if (it.isNotEmpty()) {
                        for (i in it.indices) {
                            val paramStr = it.get(i)
                            ZSLogger.LOGD("RequestParameters", "getParametersAsMap ${valueAry}")
                            val `val` = valueAry?.get(i)
                            // Example: names [a, b] with values ["1", "null"] add only a=1. The
                            // exception is b, which is also kept when it is cellValue under action
                            // 0.
                            if (hasValue(paramStr, `val`)) {
                                map.put(paramStr, `val` ?: "")
                            }
                        }
                    }
                }
                if ((workbook?.isRemote == true) || (workbook?.isCloudDriveDoc == true)) {
                    workbook?.docId?.let {
                        map.put("doc", it)
                    }
                }

                // Doc-specific actions also send proxyURL and the numeric action.
                if (actionProps!!.isDocSpecificUrl) {
                    addDocParams()
                }

                if ((workbook?.isRemote == true) || (workbook?.isCloudDriveDoc == true)) {
                    val userZuId = workbook?.let {
                        it.remoteZuid ?: UserDataContainer.getInstance().userZuid
                    } ?: return
                    map.put("RMNAME", userZuId)
                    // rid is sent only for AUTH_REMOTE access that has a responseKey.
                    if (workbook?.accessType == ZSheetConstants.AUTH_REMOTE && workbook?.responseKey != null)
                        map.put("rid",workbook?.responseKey!!)
                } else if (isPublishedView!!) {
                    workbook?.let {
                        if (workbook?.isPublishedDoc == true) {
                            // Published documents only get their identity parameters when a temp container exists
                            workbook?.tempContainerId?.let {
                                map.put("temp_container_identity", it)
                                workbook?.remoteZuid?.let {
                                    map.put("RMNAME", it)
                                }
                                workbook?.collabId?.let {
                                    map.put("cid", it)
                                }
                            }
                        }
                    }
                }

                map.put("tabType", "cached")
                // Requires isRemote to be exactly false, so a null flag skips rsid.
                if ( (workbook?.isRemote == false) && UserDataContainer.getInstance().getRawClientId(workbook?.remoteZuid) != null) {
                    val client = UserDataContainer.getInstance().getRawClientId(workbook?.remoteZuid)
                    map.put("rsid", client)
                }
                workbook?.tabId?.let {
                    map.put("utid", it)
                }
            }
        } catch (e: Workbook.NullException) {
            e.printStackTrace()
        }
    }

    fun addDocParams() {
        map.put("proxyURL", actionProps!!.url)
        map.put("action", "" + action)
    }

    /**
     * A non-null value other than the text "null" is kept. The text "null" is kept only for
     * cellValue under action 0. newDocName under action 213 is kept even when its value is null,
     * and toMap then stores it as an empty string.
     */
    fun hasValue(key: String, `val`: String?): Boolean {
        `val`?.let {
            if (`val` != "null") {
                return true
            } else {
                action?.let {
                    if (it == 0 && key == "cellValue")
                        return true
                }
            }
        }
        action?.let {
            if (it == 213 && key == "newDocName")
                return true
        }
        return false
    }

    /**
     * Returns the same map instance every time, so callers see later changes to it.
     */
    fun toMap(): HashMap<String, String> {
        getParametersAsMap()
        return map
    }

    fun setParameters(valueAry: List<String>?) {
        this.valueAry = valueAry
    }

    fun getURL(context: Context?): String? {
        var url: String? = null
        try {
            context?.let {

                // Uses and, so both flags are always read. A null flag does not equal false, which
                // sends a workbook with unknown flags into the remote branch below.
                if ((workbook?.isRemote == false) and (workbook?.isCloudDriveDoc == false ) ) {
                    url = if(workbook?.isPublishedDoc == true) {
                        ReaderNetworkUtil.getPublishedDocUrl(resourceId.toString(),workbook?.publishedHost)
                    } else if(workbook?.isExternalShare == true) {
                        ReaderNetworkUtil.getExternalShareUrl(resourceId.toString(), UserDataContainer.getInstance().getExternalShareInfo(workbook?.remoteZuid)?.host)
                    } else {
                        ReaderNetworkUtil.getCookbookUrl(context, resourceId.toString(), null, null)
                    }
                } else {
                        // Signed-in URLs end in "/" followed by accessIdentity and docId, with no
                        // separator between those two.
                        url = if (IAMOAuthController.getInstance().isUserSignedIn()) {
                        ReaderNetworkUtil.getSheetsUrl(context).append(ZSheetConstants.CONTEXT_PATH).append("/")
                            .append(workbook?.accessIdentity)
                            .append(workbook?.docId)
                            .toString()
                    } else {
                        ReaderNetworkUtil.getSheetsUrl(context).append(ZSheetConstants.CONTEXT_PATH)
                            .append(ZSheetConstants.UNAUTHENTICATED_REMOTE_URL_PATH)
                            .append("/")
                            .append(workbook?.docId)
                            .toString()
                    }
                }
            }
        } catch (e: Workbook.NullException) {
            ZSLogger.LOGD("RequestParameters", "getURL " +e.message)
        }
        // Null when context is null or when a Workbook.NullException interrupted the build.
        return url
    }

    override fun toString(): String {
        val itr = map.entries.iterator()
        val builder = StringBuffer()
        while (itr.hasNext()) {
            val next = itr.next()
            builder.append(" " + next.key + " = " + next.value + " \n")
        }
        return builder.toString()
    }

    /**
     * Example: map {doc=abc, utid=7} gives {'doc':'abc','utid':'7'}, with entries in HashMap
     * iteration order.
     */
    fun toJsonString(): String {
        val itr = map.entries.iterator()
        val builder = StringBuffer()
        builder.append("{")
        while (itr.hasNext()) {
            val next = itr.next()
            builder.append("'" + next.key + "':" + "'" + next.value + "'")
            if (itr.hasNext()) {
                builder.append(",")
            }
        }
        builder.append("}")
        return builder.toString()
    }

    fun getCookie():String? {
        return workbook?.cookie
    }

    fun getOAuthId(): String? {
        return workbook?.oAuthId
    }
}
