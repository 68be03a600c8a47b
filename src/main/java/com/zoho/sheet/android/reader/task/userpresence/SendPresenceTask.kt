/*
 * Sends a user's presence through SendPresenceWebService and keeps only the reply's result code.
 * This covers sheet and tab ids, the active range, display name, colour, edit mode and related
 * ids. prepare sets status 0 and stores the data. dispatch skips the request when supportOffline
 * is true; otherwise it builds a resource whose properties read the stored data on each access.
 * The completion callback stores the result code in requestStatus and sets status 1 whatever that
 * code is.
 */
package com.zoho.sheet.android.reader.task.userpresence

import android.content.Context
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.reader.service.web.userpresence.SendPresenceWebService
import com.zoho.sheet.android.reader.service.web.userpresence.SendPresenceWebService.SendPresenceWebServiceResource
import com.zoho.sheet.android.reader.service.web.userpresence.SendPresenceWebService.SendPresenceWebServiceResult
import com.zoho.sheet.android.reader.service.web.userpresence.SendPresenceWebService.SendPresenceWebServiceSubscription
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import javax.inject.Inject

class SendPresenceTask @Inject constructor() : AbstractBaseTask<SendPresenceTask.SendPresenceTaskResult>(),
    BaseTask<SendPresenceTask.SendPresenceTaskData> {

    /**
     * Assigned by prepare and read through the resource getters below, so it must be set before
     * dispatch.
     */
    lateinit var data: SendPresenceTaskData

    @Inject
    lateinit var service: SendPresenceWebService

    lateinit var taskResult: SendPresenceTaskResult

    override fun getResult(): SendPresenceTaskResult {
        return taskResult
    }

    override fun prepare(data: SendPresenceTaskData): SendPresenceTask {
        setTaskStatus(0)
        this.data = data
        return this
    }

    override fun dispatch() {
        // When supportOffline is true no request is made, taskResult is never assigned and the
        // status stays 0.
        if (!data.supportOffline()) {
            service.create(object : SendPresenceWebServiceResource() {
                // Each property uses a custom getter, so its value is taken from data at the
                // moment the service reads it. Most properties are nullable and pass a null from
                // the data straight through.
                override val activeSheetInfo: ActiveInfo? get() {
                    return data.activeSheetInfo()
                }
                override val rid: String? get() {
                    return data.getRid()
                }
                override val rawClientId: String? get() {
                    return data.getRawClientId()
                }
                override val sheetName: String? get() {
                    return data.getSheetName()
                }
                override val activeRange: Range<*>? get() {
                    return data.getActiveRange()
                }
                override val displayName: String? get() {
                    return data.getDisplayName()
                }
                override val userZuid: String? get() {
                    return data.getUserZuid()
                }
                override val userColor: String? get() {
                    return data.getUserColor()
                }
                // One of only two non-null properties here, along with context; the data must
                // supply a real value.
                override val isInEditMode: Boolean get() {
                    return data.isInEditMode()
                }
                override val tabId: String? get() {
                    return data.getTabId()
                }
                override val sheetId: String? get() {
                    return data.getSheetId()
                }
                override val collabId: String? get() {
                    return data.getCollabId()
                }
                // Non-null context, taken from data.getContext each time it is read.
                override val context: Context get() {
                    return data.getContext()
                }
            }).subscribe(object : SendPresenceWebServiceSubscription() {
                override fun onComplete(serviceResult: SendPresenceWebServiceResult) {
                    // A new result object is built on each completion, and only the result code is
                    // kept from the service result. Status 1 is set for any code, so callers must
                    // inspect requestStatus to tell success from failure.
                    taskResult = SendPresenceTaskResult()
                    taskResult.requestStatus = serviceResult.resultCode
                    setTaskStatus(1)
                }
            })
        }
    }

    /**
     * Implemented by the caller. supportOffline only decides whether dispatch sends anything, and
     * every other member is forwarded one to one to the matching resource property.
     */
    abstract class SendPresenceTaskData() : AbstractBaseTask.PrincipleData() {
        abstract fun getRid(): String?
        abstract fun getTabId(): String?
        abstract fun getSheetName(): String?
        abstract fun getSheetId(): String?
        abstract fun getRawClientId(): String?
        abstract fun getDisplayName(): String?
        abstract fun getUserZuid(): String?
        abstract fun getUserColor(): String?
        abstract fun getActiveRange(): Range<*>?
        abstract fun getCollabId(): String?
        abstract fun activeSheetInfo(): ActiveInfo?
        abstract fun getContext():Context
        /**
         * Not forwarded to the service; it only gates dispatch.
         */
        abstract fun supportOffline(): Boolean
        abstract fun isInEditMode(): Boolean
    }

    /**
     * Declared inner, so each instance keeps a reference to its enclosing SendPresenceTask and can
     * be created only from an instance, as dispatch does.
     */
    inner class SendPresenceTaskResult : AbstractBaseTask.PrincipleResult() {
        /**
         * 0 until the completion callback copies the service result code into it.
         */
        var requestStatus: Int = 0
    }
}
