/*
 * create stores the resource, and subscribe stores the subscription and starts the download at
 * once, so create must be called first. downloadChartJs appends the fixed file name to the
 * resource path and builds a plain GET request. sendRequest then enqueues it on an OkHttp client
 * obtained for the resource's context. Either callback runs on OkHttp's background thread, builds
 * a result, stores it in serviceResult and passes it to the subscription, so subscribers are not
 * called on the main thread.
 */
package com.zoho.sheet.android.reader.service.web

import android.content.Context

import com.zoho.sheet.android.httpclient.NetworkClient
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger

import java.io.IOException

import okhttp3.Request

/**
 * Fetches chart_compressed.js from the resource path asynchronously and passes the script text to
 * the subscription. A request that fails before any response reports ERROR with no text.
 */
class ChartJSDownloadService : AbstractBaseService<ChartJSDownloadService.ChartJSDownloadServiceSubscription>(), BaseService<ChartJSDownloadService.ChartJSDownloadServiceResource> {

    lateinit var subscription: ChartJSDownloadServiceSubscription

    lateinit var serviceResource: ChartJSDownloadServiceResource

    /**
     * Assigned by whichever callback fires, so it holds the most recently reported result.
     */
    lateinit var serviceResult: ChartJSDownloadServiceResult

    override fun create(data: ChartJSDownloadServiceResource): ChartJSDownloadService {
        this.serviceResource = data
        return this
    }

    override fun subscribe(subscription: ChartJSDownloadServiceSubscription): ChartJSDownloadService {
        this.subscription = subscription
        downloadChartJs()
        return this
    }

    private fun downloadChartJs() {
        ZSLogger.LOGD("filePath", "CHARTJS " + serviceResource.path())
        // No separator is inserted, so the path needs a trailing slash; for the path "res/js/" the
        // URL becomes "res/js/chart_compressed.js".
        val url = serviceResource.path() + "chart_compressed.js"
        val builder = Request.Builder()
        builder.url(url).get()
        sendRequest(builder.build())
    }

    private fun sendRequest(requestUrl: okhttp3.Request) {
        // A client is fetched for every request, using the resource's context.
        val client = NetworkClient.getOkHttpClient(serviceResource.context(), null)!!
        // newCall only prepares the call; the network work starts with enqueue below and subscribe
        // returns before it finishes.
        val response = client.newCall(requestUrl)
        response.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                serviceResult = object : ChartJSDownloadServiceResult() {
                    override val resultCode: Int get() {
                        return AbstractBaseService.ServiceResult.ERROR
                    }
                }
                subscription.onComplete(serviceResult)
            }

            // Every HTTP response, whatever its status, is reported with its status code and its
            // body text.
            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                // The status code is captured before the result object is built, so the anonymous
                // result reports it as its resultCode, for example 404.
                val statusCode = response.code
                serviceResult = object : ChartJSDownloadServiceResult() {
                    override val resultCode: Int get() {
                        return statusCode
                    }
                }
                // string() reads the whole body into memory and closes it, so the body can be read
                // only once per response.
                serviceResult.response = response.body?.string()!!
                subscription.onComplete(serviceResult)
            }
        })
        val request: okhttp3.Request = response.request()
    }


    abstract class ChartJSDownloadServiceResult : AbstractBaseService.ServiceResult() {

        /**
         * On the ERROR path this is never assigned, so subscribers need to check resultCode before
         * reading it.
         */
        lateinit var response: String
    }

    abstract class ChartJSDownloadServiceSubscription : AbstractBaseService.Subscription<ChartJSDownloadServiceResult>() {
        abstract override fun onComplete(serviceResult: ChartJSDownloadServiceResult)
    }

    abstract class ChartJSDownloadServiceResource : AbstractBaseService.ServiceResource() {

        abstract fun context(): Context

        abstract fun path(): String
    }

}
