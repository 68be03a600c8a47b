/*
 * Fetches a WMS domain through FetchWMSDomainService and exposes the outcome as a
 * FetchWMSDomainTaskResult. Call prepare before dispatch, because data is lateinit and reading it
 * earlier throws. dispatch builds a service resource whose getters forward to that data. When the
 * service completes, dispatch copies the response object and result code into the shared
 * taskResult and sets status 1. When processOffline returns true, no request is made and the
 * status stays at the 0 set by prepare.
 */
package com.zoho.sheet.android.reader.task.wms

import android.content.Context
import com.zoho.sheet.android.reader.service.web.wms.FetchWMSDomainService
import com.zoho.sheet.android.reader.service.web.wms.FetchWMSDomainService.FetchWMSDomainServiceResource
import com.zoho.sheet.android.reader.service.web.wms.FetchWMSDomainService.FetchWMSDomainServiceSubscription
import com.zoho.sheet.android.reader.service.web.wms.FetchWMSDomainService.FetchWMSDomainWebServiceResult
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import org.json.JSONObject

class FetchWMSDomainTask @Inject constructor() : AbstractBaseTask<FetchWMSDomainTask.FetchWMSDomainTaskResult>(), BaseTask<FetchWMSDomainTask.FetchWMSDomainTaskData> {

    //result obj
    var taskResult: FetchWMSDomainTaskResult = FetchWMSDomainTaskResult()

    //task data
    private lateinit var data: FetchWMSDomainTaskData

    @Inject
    lateinit var fetchWMSDomainService: FetchWMSDomainService

    /**
     * Stores the data and resets status to 0, returning this so that prepare and dispatch can be
     * chained.
     */
    override fun prepare(data: FetchWMSDomainTaskData): FetchWMSDomainTask {
        this.data = data
        setTaskStatus(0)
        return this
    }

    override fun dispatch() {
        ZSLogger.LOGD("FetchWMSDomainService ", "fetching WMS domain task --------  " + data.processOffline())
        if (!data.processOffline()) {
            fetchWMSDomainService
                    .create(object : FetchWMSDomainServiceResource() {
                        // Each getter forwards to data when the service calls it, so values are
                        // read at that moment rather than captured at dispatch.
                        override fun context(): Context {
                            return data.context()
                        }

                        override fun rmName(): String? {
                            return data.rmName()
                        }

                        override fun domain(): String? {
                            return data.domain()
                        }


                    })
                    .subscribe(object : FetchWMSDomainServiceSubscription() {

                        // Writes into the same taskResult instance every time, so a reused task
                        // reports only its latest completion.
                        override fun onComplete(serviceResult: FetchWMSDomainWebServiceResult) {
                            taskResult.responseObj = serviceResult.responseObj
                            taskResult.serviceResultCode = serviceResult.resultCode
                            setTaskStatus(1)
                        }
                    })
        }
    }

    override fun getResult(): FetchWMSDomainTaskResult {
        return taskResult
    }

    /**
     * serviceResultCode stays 0 and responseObj stays null until onComplete runs.
     */
    class FetchWMSDomainTaskResult : AbstractBaseTask.PrincipleResult() {
        var serviceResultCode: Int = 0
        var responseObj: JSONObject? = null
    }

    abstract class FetchWMSDomainTaskData : AbstractBaseTask.PrincipleData() {

        abstract fun context(): Context

        abstract fun rmName(): String?

        abstract fun domain(): String?

        abstract fun processOffline(): Boolean
    }
}
