/*
 * Computes a status-bar quick function result for a range by sending the request to either a web
 * service or an offline service, then wrapping the service reply as this task's result. A caller
 * passes a QuickFunctionComputationTaskData to prepare, which stores it and sets status 0, and
 * then calls dispatch. Dispatch picks the service from isOffline and isDataAvailable, gives it a
 * resource object that forwards each query to the stored data, and subscribes for completion. Only
 * a reply with result code 200 assigns taskResult and moves the status to 1, so getResult should
 * be read only after that.
 */
package com.zoho.sheet.android.reader.task.statusbar

import android.content.Context
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.reader.feature.statusbar.Function
import com.zoho.sheet.android.reader.service.offline.statusbar.QuickFunctionComputationOfflineService
import com.zoho.sheet.android.reader.service.offline.statusbar.QuickFunctionComputationOfflineService.QuickFunctionComputationOfflineServiceResource
import com.zoho.sheet.android.reader.service.offline.statusbar.QuickFunctionComputationOfflineService.QuickFunctionComputationOfflineServiceResult
import com.zoho.sheet.android.reader.service.offline.statusbar.QuickFunctionComputationOfflineService.QuickFunctionComputationOfflineServiceSubscription
import com.zoho.sheet.android.reader.service.web.statusbar.QuickFunctionComputationWebService
import com.zoho.sheet.android.reader.service.web.statusbar.QuickFunctionComputationWebService.QuickFunctionComputationWebServiceResource
import com.zoho.sheet.android.reader.service.web.statusbar.QuickFunctionComputationWebService.QuickFunctionComputationWebServiceResult
import com.zoho.sheet.android.reader.service.web.statusbar.QuickFunctionComputationWebService.QuickFunctionComputationWebServiceSubscription
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import javax.inject.Inject

class QuickFunctionComputationTask @Inject constructor(): AbstractBaseTask<QuickFunctionComputationTask.QuickFunctionComputationTaskResult>(),
BaseTask<QuickFunctionComputationTask.QuickFunctionComputationTaskData>
{
    @Inject
    lateinit var quickfunctionComputationOfflineService: QuickFunctionComputationOfflineService

    @Inject
    lateinit var quickfunctionComputationWebService: QuickFunctionComputationWebService

    /**
     * Set by prepare and read by dispatch and by every forwarding resource method, so calling
     * dispatch before prepare throws UninitializedPropertyAccessException.
     */
    lateinit var taskData : QuickFunctionComputationTaskData
    /**
     * Assigned only inside a completion callback that saw result code 200; until then getResult
     * throws because the property is lateinit.
     */
    lateinit var taskResult: QuickFunctionComputationTaskResult

    override fun getResult(): QuickFunctionComputationTaskResult {
        return taskResult
    }

    /**
     * Returns the same instance so the caller can chain dispatch straight after storing the data.
     */
    override fun prepare(data: QuickFunctionComputationTaskData): BaseTask<*> {
        this.taskData = data
        setTaskStatus(0)
        return this
    }

    override fun dispatch() {
        // The web path is taken only when the task is online and the data is not already
        // available. Every other combination goes to the offline service: for example, isOffline
        // false with isDataAvailable true, or isOffline true with any availability.
        if (!taskData.isOffline() && !taskData.isDataAvailable()) {
            // Each override reads taskData when the service calls it, not when the object is
            // built, so it returns whatever the most recent prepare stored.
            quickfunctionComputationWebService.create(object : QuickFunctionComputationWebServiceResource(){
                override fun isOffline(): Boolean {
                    return taskData.isOffline()
                }
                override fun isDataAvailable(): Boolean {
                    return taskData.isDataAvailable()
                }
                override fun rid(): String {
                    return taskData.rid()
                }
                override fun sheetId(): String {
                    return taskData.sheetId()
                }
                override fun range(): Range<Any> {
                    return taskData.range()
                }
                override fun context(): Context {
                    return taskData.context()
                }
                // Only the web resource carries activeInfoMap; the offline resource below has no
                // such member.
                override fun activeInfoMap(): Map<String, ActiveInfo> {
                    return taskData.activeInfoMap()
                }
            })
            .subscribe(object : QuickFunctionComputationWebServiceSubscription(){
                override fun onComplete(serviceResult: QuickFunctionComputationWebServiceResult) {
                    // Any other code leaves taskResult unassigned and the status at the 0 set by
                    // prepare, so a failure shows only as the status never reaching 1.
                    if (serviceResult.resultCode == 200) {
                        // The wrapper reads serviceResult on every call instead of copying its
                        // values when it is created.
                        taskResult = object : QuickFunctionComputationTaskResult() {
                            override fun getResult(): Function {
                                return serviceResult.getResult()
                            }

                            override fun getResultCode(): Int {
                                return serviceResult.resultCode
                            }
                        }
                        // Status 1 is set only after taskResult is assigned, so a caller that sees
                        // status 1 can read the result.
                        setTaskStatus(1)
                    }
                }
            })
        } else {
            // Forwards the same values as the web branch except activeInfoMap, again reading
            // taskData lazily.
            quickfunctionComputationOfflineService.create(object: QuickFunctionComputationOfflineServiceResource(){
                override fun isDataAvailable(): Boolean {
                    return taskData.isDataAvailable()
                }

                override fun rid(): String {
                    return taskData.rid()
                }

                override fun sheetId(): String {
                    return taskData.sheetId()
                }

                override fun range(): Range<Any> {
                    return taskData.range()
                }

                override fun context(): Context {
                    return taskData.context()
                }

                override fun isOffline(): Boolean {
                   return taskData.isOffline()
                }
            })
                .subscribe(object: QuickFunctionComputationOfflineServiceSubscription(){
                    override fun onComplete(serviceResult: QuickFunctionComputationOfflineServiceResult) {
                        // Same 200 gate as the web branch: other codes produce no result and no
                        // status change.
                        if (serviceResult.resultCode == 200) {
                            taskResult = object : QuickFunctionComputationTaskResult() {
                                override fun getResult(): Function {
                                    return serviceResult.getResult()
                                }
                                override fun getResultCode(): Int {
                                    return serviceResult.resultCode
                                }
                            }
                            setTaskStatus(1)
                        }
                    }
                })
        }
    }

    /**
     * Implemented by the caller. isOffline and isDataAvailable together choose the service, and
     * the remaining members are forwarded unchanged to it.
     */
    abstract class QuickFunctionComputationTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun context(): Context
        abstract fun isOffline(): Boolean
        abstract fun isDataAvailable(): Boolean
        abstract fun rid(): String
        abstract fun sheetId(): String
        abstract fun range(): Range<Any>
        abstract fun activeInfoMap(): Map<String, ActiveInfo>
    }

    /**
     * Instances exist only when the reply code was 200, so getResultCode always returns 200.
     */
    abstract class QuickFunctionComputationTaskResult : AbstractBaseTask.PrincipleResult() {
        abstract fun getResult(): Function
        abstract fun getResultCode(): Int
    }
}
