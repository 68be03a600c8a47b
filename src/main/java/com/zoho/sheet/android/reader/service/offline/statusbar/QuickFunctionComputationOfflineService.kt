/*
 * Computes the status-bar quick-function value for a range synchronously. create stores the
 * resource, and subscribe registers the subscriber through the base class and then calls
 * computeForQuickFunctions at once. That method asks the injected FunctionEvaluator for a Function
 * and hands it to the subscriber inside a result whose code is 200. The evaluator keeps its state
 * until getResult is read, and that read resets it.
 */
package com.zoho.sheet.android.reader.service.offline.statusbar

import android.content.Context

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.reader.feature.statusbar.Function
import com.zoho.sheet.android.reader.feature.statusbar.FunctionEvaluator
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService

import javax.inject.Inject

class QuickFunctionComputationOfflineService @Inject constructor() : AbstractBaseService<QuickFunctionComputationOfflineService.QuickFunctionComputationOfflineServiceSubscription>(), BaseService<QuickFunctionComputationOfflineService.QuickFunctionComputationOfflineServiceResource> {

    @Inject
    lateinit var evaluator: FunctionEvaluator

    lateinit var resource: QuickFunctionComputationOfflineServiceResource

    override fun create(data: QuickFunctionComputationOfflineServiceResource): QuickFunctionComputationOfflineService {
        this.resource = data
        return this
    }

    override fun subscribe(subscription: QuickFunctionComputationOfflineServiceSubscription): QuickFunctionComputationOfflineService {
        setSubscriber(subscription)
        computeForQuickFunctions()
        return this
    }

    /**
     * Runs on the caller's thread, so onComplete fires before subscribe returns. subscriber is set
     * only by setSubscriber in subscribe, so the !! requires subscribe to come first.
     */
    private fun computeForQuickFunctions() {
        // The evaluation happens once, up front; every later getResult call returns this same
        // Function object.
        val function = evaluator.evaluate(resource.sheetId(), resource.range(), resource.context(), resource.isOffline())
        subscriber!!.onComplete(object : QuickFunctionComputationOfflineServiceResult() {
            override val resultCode: Int get() {
                return 200
            }

            // Reading the result also resets the evaluator
            override fun getResult(): Function {
                evaluator.reset()
                return function
            }
        })
    }

    abstract class QuickFunctionComputationOfflineServiceSubscription : AbstractBaseService.Subscription<QuickFunctionComputationOfflineServiceResult>() {
        abstract override fun onComplete(serviceResult: QuickFunctionComputationOfflineServiceResult)
    }

    abstract class QuickFunctionComputationOfflineServiceResult : AbstractBaseService.ServiceResult() {
        abstract fun getResult(): Function
    }

    /**
     * Source of the evaluation inputs; sheetId, range, context and isOffline are passed straight
     * to the evaluator in that order.
     */
    abstract class QuickFunctionComputationOfflineServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun context(): Context
        abstract fun sheetId(): String
        abstract fun range(): Range<Any>
        abstract fun isOffline(): Boolean
        abstract fun rid(): String
        abstract fun isDataAvailable(): Boolean
    }

}
