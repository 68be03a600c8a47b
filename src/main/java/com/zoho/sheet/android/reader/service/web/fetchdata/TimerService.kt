/*
 * Waits 100 ms on the main thread before reporting a fetch, and reports it only if no newer fetch
 * was counted in the meantime. subscribe, called after create, posts a Fetch that captures the
 * resource's counter. When the Fetch runs, it compares that value with
 * FetchDataUtil.fetchDataCounter. It notifies the subscriber with 200 only when the two match, and
 * otherwise stays silent.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.feature.FetchDataUtil
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService

import javax.inject.Inject

/**
 * This handles the timing interval between fetchData requests.
 */
class TimerService @Inject constructor(): AbstractBaseService<TimerService.TimerServiceSubscription>(),
    BaseService<TimerService.TimerServiceResource>{

    lateinit var serviceResource: TimerServiceResource

    @Inject
    lateinit var responseManager: ResponseManager
    override fun subscribe(subscription: TimerServiceSubscription): TimerService {
        subscriber = subscription
        startTimer()
        return this
    }

    override fun create(data: TimerServiceResource): TimerService {
        serviceResource = data
        return this
    }

    private fun startTimer() {
        val fetch = Fetch(serviceResource)
        Handler(Looper.getMainLooper())
            .postDelayed(fetch, 100)
    }

    inner class Fetch(resourceValue: TimerServiceResource): Runnable{

        val  currentServiceResource = resourceValue
        /**
         * Read at construction, so run compares the value seen when subscribe posted this
         * runnable. Example: two posts carry counters 5 and 6 before either runs. If the shared
         * counter is 6 when they run, only the second one notifies.
         */
        val counter = resourceValue.counter() //counter of fetch request

        override fun run() {

            if(counter == FetchDataUtil.fetchDataCounter){ //checking last fetch request and sending success notification
                subscriber!!.onComplete(object : TimerServiceResult(){
                    // Returns the serviceResource field as it is at run time, which a later create
                    // call may have replaced, rather than currentServiceResource.
                    override fun getResource(): TimerServiceResource? {
                        return serviceResource
                    }

                    override val resultCode: Int get() {
                        return 200
                    }

                })
            }

        }


    }

    abstract class TimerServiceSubscription : Subscription<TimerServiceResult>() {
        abstract override fun onComplete(serviceResult: TimerServiceResult)
    }

    abstract class TimerServiceResult : ServiceResult(){
        abstract fun getResource(): TimerServiceResource?
    }

    /**
     * Mirrors the accessors of FetchDataWebServiceResource; only counter is read in this service.
     */
    abstract class TimerServiceResource : ServiceResource(){
        abstract fun getContext(): Context
        abstract fun getWorkbook(): Workbook
        abstract fun getSheet(): Sheet?
        abstract fun getViewportBoundaries(): ViewportBoundaries
        abstract fun isFetch(): Boolean
        abstract fun counter(): Int
        abstract fun isSparklineFetch():Boolean
        abstract fun getResourceId(): String
        abstract fun getIspersist() : String
        abstract fun isTruncateViewPort(): String
    }
}
