/*
 * Applies server responses for one workbook panel in server action-id order. Each incoming JSON
 * response is run at once if it is next in order, or held in a shared ResponseQueue with null
 * placeholders for the missing ids. Every result reaches the UI as a ResponseManagerState set on a
 * LiveData from the main thread. Queue and timing state live in the grid-action record that
 * UserDataContainer returns for the workbook's remote zuid, or for the resource id when there is
 * none. A save acknowledgement is held until execution reaches its action id, and a queue gap that
 * stays open ends in a tile refresh.
 */
package com.zoho.sheet.android.network.response

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.Container
import com.zoho.sheet.android.data.parser.WorkbookData
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.di.PanelScope
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.model.ModelState
import com.zoho.sheet.android.reader.network.model.ResponseQueue
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import javax.inject.Named
import org.json.JSONException
import org.json.JSONObject

@PanelScope
class ResponseManager @Inject constructor(@Named("rid") var resourceId: StringBuffer, var workbook: Workbook) {
    /**
     * Set only inside postToMainThreadQueue, so every write happens on the main thread. An
     * observer that is inactive when several states are posted sees only the latest one.
     */
    var responseManagerObservable: MutableLiveData<ResponseManagerState> = MutableLiveData()
    /**
     * Tracks a gap in the received action ids. It is null after clearResponseManager or
     * clearTimers and is created again by resumeTimers.
     */
    private var unorderedWaiting: TimerImpl? = null

    /**
     * Field-injected after construction, so it is available only once the object has been built.
     * Used only to reach ActivityManager when a data-validation interrupt is broadcast.
     */
    @Inject
    lateinit var context: Context

    /**
     * Values for ResponseManagerState.status. They tell observers which field is filled: pairValue
     * and faultyRange for UPDATE_GRID, nothing for REFRESH_TILE, response for
     * UPDATE_SYNC_RESPONSE, and modelState for ON_PARSE_COMPLETE.
     */
    companion object {
        const val UPDATE_GRID = 0
        const val REFRESH_TILE = 1;
        const val UPDATE_SYNC_RESPONSE = 2;
        const val ON_PARSE_COMPLETE = 3;
    }

    /**
     * Fetched on every call rather than kept in a field, using the remote zuid when set and
     * otherwise the resource id text.
     */
    fun getResponseQueue(): ResponseQueue {
        return (UserDataContainer.getGridActions(workbook.remoteZuid ?: resourceId.toString())).responseQueue
    }

    /**
     * Seeds the shared record with the wait and retard times from constants. It also stamps the
     * last-received time as the moment of construction.
     */
    init {
        unorderedWaiting = TimerImpl()
        val unorderedWaitingTime = ZSheetConstants.RESPONSE_UNORDERED_WAITING_TIME
        val contentdelay = ZSheetConstants.RESPONSE_SYNC_RETARD_TIME
        val gridActionData = UserDataContainer.getGridActions(workbook.remoteZuid ?: resourceId.toString())
        gridActionData.unOrderedWaitingTime = (unorderedWaitingTime)
        gridActionData.syncRetardTime = (contentdelay)
        gridActionData.lastResponseReceivedTime = (System.currentTimeMillis())
    }

    /**
     * One message to observers. Only the fields that belong to its status are set; status defaults
     * to 0, which equals UPDATE_GRID.
     */
    class ResponseManagerState {
        var status = 0;
        var faultyRange: List<Range<Any>>? = null
        var response: JSONObject? = null
        var modelState: ModelState? = null
        var pairValue: Pair<Boolean, IntArray?>? = null
    }

    /**
     * Reads the header at "23" → the workbook's resourceId → "3". Example: the last executed id is
     * 5 and id 8 arrives. Ids 6 and 7 get null placeholders unless already queued, 8 is stored,
     * and the timer is armed for id 6. Any exception is printed and swallowed, so a malformed
     * response is dropped.
     */
    fun updateResponse(responseObj: JSONObject) {
        val responseQueue = getResponseQueue()
        try {
            // Responses that arrive while the workbook is not open are ignored entirely.
            if (workbook != null && workbook.isOpen) {
                if (responseObj.has("23")) {
                    val workbookObj = responseObj.getJSONObject("23")
                    val wbObj = if (workbookObj.has(workbook.resourceId)) workbookObj.getJSONObject(workbook.resourceId) else null
                    if (wbObj != null) {
                        if (wbObj.has("3")) {
                            val header = wbObj.getJSONObject("3")
                            // A header carrying both "94" and "91" is a save acknowledgement. It
                            // is stored on the record and applied only after execution reaches id
                            // "94".
                            if (header.has("94") && header.has("91")) {
                                (UserDataContainer.getGridActions(workbook.remoteZuid ?: resourceId.toString())).tempServerActionId = header.getLong("94")
                                (UserDataContainer.getGridActions(workbook.remoteZuid ?: resourceId.toString())).serverSaveResponse = responseObj
                                updateSaveServerResponse(workbook)
                            }
                            if (header.has("95") || header.has("94")) {
                                // A header with "94" but no "95" yields -1. That value fails both
                                // branches below unless lastExecutedActionId is also -1, in which
                                // case the return that follows ends the method.
                                val actionId = if (header.has("95")) header.getLong("95") else -1L
                                if (actionId != -1L && actionId > responseQueue.maxRecievedIDByClient)
                                    responseQueue.maxRecievedIDByClient = (actionId)

                                // A repeat of the response just executed is dropped. This return
                                // also skips the "223" check further down.
                                if (actionId == responseQueue.lastExecutedActionId) return;

                                // After the in-order response runs, resumeResponse drains any
                                // directly following ids that are already queued.
                                if (actionId != -1L && responseQueue.isResponseInOrder(actionId)) {
                                    executeGridActionResponse(responseObj, actionId)
                                    resumeResponse()
                                } else if (actionId != -1L && responseQueue.isActionNotExecuted(actionId)) {
                                    // execId counts how far ahead the id is. For last=5 and
                                    // actionId=8, execId=3, so the loop covers ids 6 and 7.
                                    val execId = actionId - responseQueue.lastExecutedActionId;
                                    if (execId > 1) {
                                        for (i in 1..execId - 1) {
                                            if (!responseQueue.isResponseAdded(responseQueue.lastExecutedActionId + i, null))
                                                responseQueue.addResponse(responseQueue.lastExecutedActionId + i, null);
                                        }
                                    }
                                    responseQueue.addResponse(actionId, responseObj)
                                    // Once ten or more entries are waiting, the manager stops
                                    // waiting for the gap and asks for a tile refresh instead.
                                    if (responseQueue.queueSize >= 10) {
                                        refreshTile(responseQueue.lastExecutedActionId + 1)
                                    }
                                    // Armed only when no wait is already running, and posted to
                                    // the main looper. The id passed is the first missing one,
                                    // which the timer re-checks when it fires.
                                    if (!unorderedWaiting!!.isUnorderedWaitingTimerEnabled
                                            && unorderedWaiting != null) {
                                        Handler(Looper.getMainLooper()).post {
                                            setUnorderedTimer(responseQueue.lastExecutedActionId + 1)
                                        }
                                    }
                                }
                            }
                            // A response with no "95" id but a true "223" flag is parsed and
                            // posted directly. It bypasses the queue and the grid update.
                            if (!header.has("95") && responseObj.has("223") && responseObj.getBoolean("223")) {
                                val resManagerState = ResponseManagerState()
                                val modelState = ModelState.getInstance()
                                modelState.setSkipUIUpdate(false)
                                modelState.updateFaultyList = false
                                resManagerState.modelState = Container.parseWorkbookData(object : WorkbookData {
                                    override var wb: Workbook? = this@ResponseManager.workbook
                                    override var zuid: String? = wb?.remoteZuid ?: UserDataContainer.getInstance().userZuid
                                    override var rsid: String? = UserDataContainer.getInstance().getRawClientId(wb?.remoteZuid ?: UserDataContainer.getInstance().userZuid)
                                    override var response: String? = responseObj.toString()
                                    override var parseSheetMeta: Boolean = false
                                }, modelState, SpreadsheetHolder.getInstance().iconSetStyleHolder.iconSetStyleStyle) as ModelState?
                                resManagerState.status = ON_PARSE_COMPLETE
                                ZSLogger.LOGD("ResponseManager", "updateResponse calling postToMainThreadQueue")
                                postToMainThreadQueue(resManagerState)
                            }
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each pass takes the id after the last executed one. executeGridActionResponse advances
     * lastExecutedActionId, so the next pass looks one id further. A null placeholder stops the
     * drain until its response arrives.
     */
    internal fun resumeResponse() {
        val responseQueue = getResponseQueue()
        while (!responseQueue.isEmpty) {
            val actionId = responseQueue.lastExecutedActionId + 1
            val resObj = responseQueue.getResponse(actionId)
            if (actionId != -1L && responseQueue.isResponseInOrder(actionId)) {
                if (resObj != null) {
                    // The id is marked executed before parsing starts, so a response that throws
                    // here still counts as executed and is not retried.
                    try {
                        executeGridActionResponse(resObj, actionId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * The order of steps matters. lastExecutedActionId is set first so that
     * updateSaveServerResponse compares against this id. ON_PARSE_COMPLETE is posted before
     * UPDATE_GRID. The entry leaves the queue last. A missing "23" or workbook entry throws
     * JSONException to the caller.
     */
    @Throws(Exception::class)
    fun executeGridActionResponse(responseObj: JSONObject, executedActionId: Long) {
        (UserDataContainer.getGridActions(workbook.remoteZuid ?: resourceId.toString())).lastResponseReceivedTime = System.currentTimeMillis()
        val responseQueue = getResponseQueue()

        responseQueue.lastExecutedActionId = (executedActionId)

        val affectedCellsList = ArrayList<Int>()

        val modelState = ModelState.getInstance()
        modelState.setSkipUIUpdate(false)
        //Check get updated faulty range
        modelState.updateFaultyList = true
        var resManagerState = ResponseManagerState()
        // When a data-validation interrupt is found, parsing is skipped and the unchanged shared
        // ModelState is posted instead.
        if (!preProcessResponseForDVError(responseObj, modelState)) {
            resManagerState.modelState = Container.parseWorkbookData(object : WorkbookData {
                override var wb: Workbook? = this@ResponseManager.workbook
                override var zuid: String? = wb?.remoteZuid ?: UserDataContainer.getInstance().userZuid
                override var rsid: String? = UserDataContainer.getInstance().getRawClientId(wb?.remoteZuid ?: UserDataContainer.getInstance().userZuid)
                override var response: String? = responseObj.toString()
                override var parseSheetMeta: Boolean = false
            }, modelState, SpreadsheetHolder.getInstance().iconSetStyleHolder.iconSetStyleStyle) as ModelState?
        } else
            resManagerState.modelState = modelState
        resManagerState.status = ON_PARSE_COMPLETE
        ZSLogger.LOGD("ResponseManager", "executeGridActionResponse calling postToMainThreadQueue")
        postToMainThreadQueue(resManagerState)

        // The grid is not updated when the response carries an empty sheet meta object
        val workBookObj = responseObj.getJSONObject("23")
        val wbObj = workBookObj.getJSONObject(workbook.resourceId)
        // A response that has no "77" object at all still updates the grid; only a present but
        // empty one skips it.
        if (!wbObj.has("77") || wbObj.getJSONObject("77").length() != 0) {
            // The pair holds the recalculate-grid flag and the affected cells from the parsed
            // state.
            updateGrid(executedActionId, Pair(resManagerState.modelState!!.isRecalculateGrid(),
                    resManagerState.modelState!!.affectedCells), resManagerState.modelState!!.getFaultyRange() as List<Range<Any>>?)

        }

        // Checked after every executed response, so a save acknowledgement that came early is
        // applied as soon as its id is reached.
        updateSaveServerResponse(workbook)
        responseQueue.removeResponse(executedActionId)
    }

    /**
     * Example: the save id is 12 and the last executed id is 10, so nothing happens. After id 12
     * runs, the save response is parsed with UI updates skipped. The id is then reset to -1 and
     * the response to null, so it is applied only once.
     */
    private fun updateSaveServerResponse(workbook: Workbook) {
        val responseQueue = getResponseQueue()
        val response = (UserDataContainer.getGridActions(workbook.remoteZuid ?: resourceId.toString())).serverSaveResponse
        if (response != null && (UserDataContainer.getGridActions(workbook.remoteZuid ?: resourceId.toString())).tempServerActionId <= responseQueue.lastExecutedActionId) {
            val resObj = response;

            val resManagerState = ResponseManagerState()
            var wight = ModelState.getInstance()
            wight.setSkipUIUpdate(true)
            wight.updateFaultyList = false;
            resManagerState.modelState = Container.parseWorkbookData(object : WorkbookData {
                override var wb: Workbook? = workbook
                override var zuid: String? = wb?.remoteZuid ?: UserDataContainer.getInstance().userZuid
                override var rsid: String? = UserDataContainer.getInstance().getRawClientId(wb?.remoteZuid ?: UserDataContainer.getInstance().userZuid)
                override var response: String? = resObj.toString()
                override var parseSheetMeta: Boolean = false
            }, wight, SpreadsheetHolder.getInstance().iconSetStyleHolder.iconSetStyleStyle) as ModelState?
            resManagerState.status = ON_PARSE_COMPLETE
            ZSLogger.LOGD("ResponseManager", "updateSaveServerResponse postToMainThreadQueue")
            postToMainThreadQueue(resManagerState)
            (UserDataContainer.getGridActions(workbook.remoteZuid ?: resourceId.toString())).tempServerActionId = -1
            (UserDataContainer.getGridActions(workbook.remoteZuid ?: resourceId.toString())).serverSaveResponse = null
        }
    }

    private fun updateGrid(executedActionId: Long, pairValue: Pair<Boolean, IntArray?>, faultyRange: List<Range<Any>>?) {
        // Keyed by the resource id alone, unlike the grid-action record, which prefers the remote
        // zuid.
        val clientFirstActionWrapper = UserDataContainer.getClientFirstAction(resourceId.toString())
        var skipGridUpdate = false
        // A format operation the client already drew locally is matched by its action id, and its
        // grid redraw is skipped. Its entry is removed, so the skip happens once per id.
        if (clientFirstActionWrapper != null && executedActionId <= clientFirstActionWrapper.lastClientActionId) {
            val clientFirstActionData = clientFirstActionWrapper.getClientFirstActionData(executedActionId)
            if (clientFirstActionData != null) {
                if (clientFirstActionData.isFormatOperation) {
                    clientFirstActionWrapper.removeClientFirstActionData(executedActionId)
                    skipGridUpdate = true
                    ZSLogger.LOGD("ClientFirst", "skip grid update ")
                }
            }
        }
        if (!skipGridUpdate) {
            var resManagerState = ResponseManagerState()
            resManagerState.status = UPDATE_GRID
            resManagerState.pairValue = pairValue
            resManagerState.faultyRange = faultyRange;
            ZSLogger.LOGD("ResponseManager", "updateGrid postToMainThreadQueue")
            postToMainThreadQueue(resManagerState);
        }
    }

    /**
     * Only logs when the id is ahead of the last executed one; it schedules nothing.
     */
    fun syncRetardTimer(actionId: Long) {
        if (actionId > getResponseQueue().lastExecutedActionId) {
            ZSLogger.LOGD("ResponseManager", "syncRetardTimer called ")
        }
    }

    /**
     * Posts REFRESH_TILE and resets the wait timer so that a new gap can arm it again. It returns
     * true on every call.
     */
    internal fun refreshTile(actionId: Long): Boolean {
        val resManagerState = ResponseManagerState()
        resManagerState.status = REFRESH_TILE
        ZSLogger.LOGD("ResponseManager", "refreshTile calling postToMainThreadQueue")
        postToMainThreadQueue(resManagerState)
        unorderedWaiting?.reset()
        return true
    }

    private fun updateRequestedActionId(response: JSONObject, actionId: Long) {
        val responseQueue = getResponseQueue()
        responseQueue.requestedActionId = (actionId)
        val rid = responseQueue.lastExecutedActionId
    }

    /**
     * Any running wait is stopped before a new one is set with the record's unOrderedWaitingTime.
     * When it fires, a still-missing first id triggers a tile refresh. If that id was filled and
     * higher ids have arrived, the queue is drained instead.
     */
    private fun setUnorderedTimer(executedActionId: Long) {
        val responseQueue = getResponseQueue()
        if (unorderedWaiting != null) {
            unorderedWaiting!!.stopTimer()
            unorderedWaiting!!.setTimeOut((UserDataContainer.getGridActions(workbook.remoteZuid ?: resourceId.toString())).unOrderedWaitingTime,
                    object : TimerListener {
                        override fun listen() {
                            if (responseQueue.isActionNotExecuted(executedActionId)) {
                                refreshTile(executedActionId)
                            } else if (responseQueue.maxRecievedIDByClient > responseQueue.lastExecutedActionId) {
                                resumeResponse()
                            }
                        }

                    })
        }
    }

    /**
     * Resets the shared record but keeps the timer object and restamps the last-received time.
     * clearResponseManager instead drops the timer until resumeTimers is called.
     */
    fun resetResponseManager() {
        (UserDataContainer.getGridActions(workbook.remoteZuid ?: resourceId.toString())).reset()
        unorderedWaiting?.reset()
        (UserDataContainer.getGridActions(workbook.remoteZuid ?: resourceId.toString())).lastResponseReceivedTime = System.currentTimeMillis()
    }

    fun clearResponseManager() {
        (UserDataContainer.getGridActions(workbook.remoteZuid ?: resourceId.toString())).reset()
        unorderedWaiting = null
    }

    fun clearTimers() {
        // The timer is marked stopped before it is halted, and the reference is then cleared.
        unorderedWaiting?.let {
            it.setIsStop(true);
            it.stopTimer()
            unorderedWaiting = null
        }
    }

    fun resumeTimers() {
        unorderedWaiting = TimerImpl()
    }

    /**
     * The raw sync response is posted first. If it carries a "230" object, that object then goes
     * through the normal ordered path in updateResponse.
     */
    fun updateSyncResponse(response: JSONObject) {
        var resManagerState = ResponseManagerState()
        resManagerState.status = UPDATE_SYNC_RESPONSE
        resManagerState.response = response;
        ZSLogger.LOGD("ResponseManager", "updateSyncResponse calling postToMainThreadQueue")
        postToMainThreadQueue(resManagerState)
        if (response.has("230")) {
            try {
                ZSLogger.LOGD("ResponseManager", "updateSyncResponse received $response")
                val pasteResponse = response.getJSONObject("230")
                updateResponse(pasteResponse)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Parses an arbitrary response string against the given workbook, which shadows the property.
     * The faulty-list update is switched on when faultyRanges is non-null; the list's contents are
     * not read here.
     */
    fun executeResponseAndNotifyCallbacks(workbook: Workbook, responseObj: String?, skipUIUpdate: Boolean, faultyRanges: List<Range<Any>>?) {
        var resManagerState = ResponseManagerState()
        ModelState.getInstance().setSkipUIUpdate(skipUIUpdate)
        ModelState.getInstance().updateFaultyList = (faultyRanges != null)
        resManagerState.modelState = Container.parseWorkbookData(object : WorkbookData {
            override var wb: Workbook? = workbook
            override var zuid: String? = wb?.remoteZuid ?: UserDataContainer.getInstance().userZuid
            override var rsid: String? = UserDataContainer.getInstance().getRawClientId(wb?.remoteZuid ?: UserDataContainer.getInstance().userZuid)
            override var response: String? = responseObj.toString()
            override var parseSheetMeta: Boolean = false;
        }, ModelState.getInstance(), SpreadsheetHolder.getInstance().iconSetStyleHolder.iconSetStyleStyle) as ModelState?

        resManagerState.status = ON_PARSE_COMPLETE
        ZSLogger.LOGD("ResponseManager", "executeResponseAndNotifyCallbacks complete " + resManagerState.modelState!!.isOnCommentResponseReceived())
        postToMainThreadQueue(resManagerState);

    }

    /**
     * Same as executeResponseAndNotifyCallbacks except that sheet metadata is parsed and the
     * faulty list is never updated.
     */
    fun executeSheetMetaResponse(workbook: Workbook, responseObj: String?, skipUIUpdate: Boolean) {
        var resManagerState = ResponseManagerState()
        ModelState.getInstance().setSkipUIUpdate(skipUIUpdate)
        ModelState.getInstance().updateFaultyList = false;
        resManagerState.modelState = Container.parseWorkbookData(object : WorkbookData {
            override var wb: Workbook? = workbook
            override var zuid: String? = wb?.remoteZuid ?: UserDataContainer.getInstance().userZuid
            override var rsid: String? = UserDataContainer.getInstance().getRawClientId(wb?.remoteZuid ?: UserDataContainer.getInstance().userZuid)
            override var response: String? = responseObj.toString()
            override var parseSheetMeta: Boolean = true
        }, ModelState.getInstance(), SpreadsheetHolder.getInstance().iconSetStyleHolder.iconSetStyleStyle) as ModelState?

        resManagerState.status = ON_PARSE_COMPLETE
        ZSLogger.LOGD("ResponseManager", "executeSheetMetaResponse calling postToMainThreadQueue")
        postToMainThreadQueue(resManagerState);
    }

    @Throws(JSONException::class)
    private fun preProcessResponseForDVError(responseObj: JSONObject, modelState: ModelState): Boolean {
        if (responseObj.has("23")) {
            val zwsrs = responseObj.getJSONObject("23")
            val wsrs = if (zwsrs.has(workbook.resourceId)) zwsrs.getJSONObject(workbook.resourceId) else null
            if (wsrs != null) {
                if (wsrs.has("104")) {
                    val wfs = wsrs.getJSONObject("104")
                    if (wfs != null && wfs.has("75") && wfs.getInt("75") == 1) {
                        if (wsrs.has("3")) {
                            val header = wsrs.getJSONObject("3")
                            if (header != null) {

                                val actionId = header.getLong("95")
                                var isSameUser = false

                                var rsid: String? = null;
                                if (header.has("97"))
                                    rsid = header.getString("97")

                                // The author counts as this client when header "97" matches its
                                // own raw client id. An offline workbook always counts as the same
                                // user.
                                if (rsid != null) {
                                    isSameUser = rsid == UserDataContainer.getInstance().getRawClientId(workbook.remoteZuid
                                            ?: UserDataContainer.getInstance().userZuid)
                                }

                                if (workbook.isOffline) {
                                    isSameUser = true
                                }

                                if (wsrs.has("77")) {
                                    val wfgObj = wsrs.getJSONObject("77")
                                    // Only the first sheet key in "77" is read. The cell row comes
                                    // from "76"."7"[0][0] and the column from "76"."8"."0"[0][0].
                                    val sheetId = wfgObj.keys().next()
                                    val sheetData = if (wfgObj.has(sheetId)) wfgObj.getJSONObject(sheetId) else null
                                    if (sheetData != null && sheetData.has("78")) {
                                        val fgrg = sheetData.getJSONObject("78");
                                        if (fgrg != null && fgrg.has("76")) {
                                            val fprg = fgrg.getJSONObject("76");
                                            val r = fprg.getJSONArray("7").getJSONArray(0).getInt(0);
                                            val c = fprg.getJSONObject("8").getJSONArray("0").getJSONArray(0).getInt(0);
                                            val sheet = workbook.getSheet(sheetId)
                                            val dvRange = sheet?.getDataValidationRange(r, c)
                                            if (dvRange != null) {
                                                val dvProperty = dvRange.property
                                                if (isSameUser && dvProperty?.messageType.equals(ZSheetConstants.DATAVALIDATION_INTERRUPT)) {
                                                    val wrangeData = WRangeImpl<Any>(sheetId, r, c, r, c);

                                                    // One DVErrorEvent is posted on the main thread for
                                                    // each of the app's tasks, addressed by task id.
                                                    val act: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                                                    val appTasks = act.getAppTasks()
                                                    if (!appTasks.isNullOrEmpty()) {
                                                        for (task in appTasks) {
                                                            val taskid = task.taskInfo.id;
                                                            val event = DVErrorEvent()
                                                            event.range = wrangeData
                                                            event.xaid = actionId
                                                            Handler(Looper.getMainLooper()).post { UiChannel.postEvent(event, taskid) }

                                                        }
                                                    }
                                                    // A null message type or message content is passed
                                                    // on as an empty string.
                                                    modelState.showDVAlert(Pair(dvProperty?.messageType ?: "", dvProperty?.messageContent ?: ""), wrangeData)
                                                    return true;
                                                } else {
                                                    if (dvProperty?.messageType.equals(ZSheetConstants.DATAVALIDATION_WARN) and isSameUser) {
                                                        modelState.showDVAlert(Pair(dvProperty?.messageType ?: "", dvProperty?.messageContent ?: ""), null)
                                                    }
                                                }

                                            }
                                        }
                                    }

                                }

                            }

                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * A fresh Handler post to the main looper is made for each state. Because setValue must run on
     * the main thread, states reach observers there in the order they were posted.
     */
    private fun postToMainThreadQueue(resManagerState: ResponseManagerState) {
        Handler(Looper.getMainLooper()).post {
            responseManagerObservable.value = resManagerState
        }
    }

    /**
     * Carries the single rejected cell and, in xaid, the action id of the rejected response.
     * refreshUndoRedo stays at its default, since nothing here sets it.
     */
    class DVErrorEvent {
        var range: WRangeImpl<Any>? = null
        var xaid: Long = -1
        var refreshUndoRedo: Boolean = true
    }
}
