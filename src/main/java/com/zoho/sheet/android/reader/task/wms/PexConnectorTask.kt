/*
 * Runs a connection request through PexConnectorWebService for a user, domain, subdomain and
 * authentication flag, and reports the result code and any exception message. prepare stores the
 * data and sets status 0; it must come before dispatch because pexConnectionData is lateinit.
 * dispatch skips the request when isOffline returns true, leaving status at 0. Otherwise the
 * service reads each value on demand through the anonymous resource, and onComplete writes into
 * the one pexConnectionResult and sets status 1.
 */
package com.zoho.sheet.android.reader.task.wms

import android.content.Context
import com.zoho.sheet.android.reader.service.web.wms.PexConnectorWebService
import com.zoho.sheet.android.reader.service.web.wms.PexConnectorWebService.PexConnectorServiceResource
import com.zoho.sheet.android.reader.service.web.wms.PexConnectorWebService.PexConnectorServiceResult
import com.zoho.sheet.android.reader.service.web.wms.PexConnectorWebService.PexConnectorWebSericeSubscription
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import javax.inject.Inject

class PexConnectorTask @Inject constructor() : AbstractBaseTask<PexConnectorTask.PexConnectorTaskResult>(), BaseTask<PexConnectorTask.PexConnectorTaskData> {

    /**
     * Created once and never replaced, so every getResult call returns this same object and later
     * completions overwrite earlier values.
     */
    val pexConnectionResult: PexConnectorTaskResult = PexConnectorTaskResult()

    /**
     * Public and lateinit, so callers can read it only after prepare has run; reading it earlier
     * throws.
     */
    lateinit var pexConnectionData: PexConnectorTaskData

    @Inject
    lateinit var pexConnectionWebService: PexConnectorWebService

    override fun prepare(data: PexConnectorTaskData): PexConnectorTask {
        pexConnectionData = data
        setTaskStatus(0)
        return this
    }

    override fun dispatch() {

        if (!pexConnectionData.isOffline()) {
            pexConnectionWebService
                    .create(object : PexConnectorServiceResource() {
                        override fun context(): Context {
                            return pexConnectionData.context()
                        }

                        override fun userId(): String? {
                            return pexConnectionData.userId()
                        }

                        override fun domain(): String {
                            return pexConnectionData.domain()
                        }

                        override fun subdomain(): String {
                            return pexConnectionData.subdomain()
                        }

                        // Forwarded unchanged; the task does not act on this flag itself and only
                        // passes it to the service.
                        override fun isAuthenticated(): Boolean {
                            return pexConnectionData.isAuthenticated()
                        }
                    })
                    .subscribe(object : PexConnectorWebSericeSubscription() {
                        override fun onComplete(serviceResult: PexConnectorServiceResult) {
                            pexConnectionResult.serviceResultCode = serviceResult.resultCode
                            // Copies a message string rather than a Throwable, and a null from the
                            // service stays null.
                            pexConnectionResult.exception = serviceResult.exceptionMessage
                            setTaskStatus(1)
                        }
                    })
        }
    }

    override fun getResult(): PexConnectorTaskResult {
        return pexConnectionResult
    }

    /**
     * The defaults of 0 and null remain while the task is offline or before the service completes.
     */
    class PexConnectorTaskResult : AbstractBaseTask.PrincipleResult() {
        var serviceResultCode: Int = 0
        var exception: String? = null
    }

    abstract class PexConnectorTaskData : AbstractBaseTask.PrincipleData() {

        abstract fun context(): Context

        abstract fun userId(): String?

        abstract fun domain(): String

        abstract fun subdomain(): String

        abstract fun isAuthenticated(): Boolean

        abstract fun isOffline(): Boolean

    }
}
