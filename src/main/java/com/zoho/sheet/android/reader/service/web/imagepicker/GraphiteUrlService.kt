/*
 * Loads a bitmap from a network URL through Graphite and hands it to a subscriber. A caller first
 * passes a GraphiteUrlServiceResource to create, which stores it, and then calls subscribe, which
 * reads that stored resource. Calling subscribe before create fails on the uninitialized lateinit
 * property. subscribe may fetch an OAuth token first and then calls fetchBitmap, which builds the
 * image request from the resource's URL, size and cache flag. When a non-null bitmap arrives,
 * fetchBitmap wraps it in a result with code 0 and passes it to the subscription's onComplete.
 */
package com.zoho.sheet.android.reader.service.web.imagepicker

import android.content.Context
import android.graphics.Bitmap
import android.webkit.URLUtil

import com.zoho.sheet.android.graphite.Graphite
import com.zoho.sheet.android.graphite.ImageRequest
import com.zoho.sheet.android.graphite.Target
import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService

import java.util.HashMap

class GraphiteUrlService : AbstractBaseService<GraphiteUrlService.GraphiteUrlServiceSubscription>(), BaseService<GraphiteUrlService.GraphiteUrlServiceResource> {

    /**
     * Replaced by a new anonymous result object each time a non-null bitmap loads, so it holds a
     * value only after onLoadFinished has set it.
     */
    lateinit var urlServiceResult: GraphiteUrlServiceResult
    lateinit var subscription: GraphiteUrlServiceSubscription
    lateinit var resourceUrl: GraphiteUrlServiceResource

    override fun subscribe(subscriptionUrl: GraphiteUrlServiceSubscription): GraphiteUrlService {
        this.subscription = subscriptionUrl

        // The !! throws if the resource returns a null URL; this string is only used for the
        // scheme check, and fetchBitmap reads the URL from the resource again.
        val resourceUrlString = resourceUrl.resourceUrl()!!

        // Only http and https URLs are fetched; for any other string, such as a file URL,
        // subscribe returns without loading and the subscription is not called.
        if (URLUtil.isNetworkUrl(resourceUrlString)) {

            if (resourceUrl.isValidationRequired()) {

                var headerMap : HashMap<String?, String?>? = null

                // fetchBitmap runs from inside the callback, so the image load starts only once
                // the token fetch reports either success or failure.
                IAMOAuthController.getInstance().getToken(object : IAMTokenFetchCallback() {
                    override fun onTokenFetchComplete(iamToken: String?, expiresIn: Long) {
                        super.onTokenFetchComplete(iamToken, expiresIn)
                        headerMap = HashMap()
                        headerMap?.put("Authorization", "Zoho-oauthtoken " + iamToken)
                        fetchBitmap(headerMap)
                    }

                    override fun onTokenFetchFailed(iamErrorCodes: String?, iamErrorTrace: String?) {
                        super.onTokenFetchFailed(iamErrorCodes, iamErrorTrace)
                        // A failed token fetch still loads the image, but without an Authorization
                        // header.
                        fetchBitmap(null)
                    }
                })

            } else {
                fetchBitmap(null)
            }
        }

        return this
    }

    internal fun fetchBitmap(header: HashMap<String?, String?>?) {

        val request: ImageRequest = Graphite.getInstance(resourceUrl.context())
                .loadFromUrl(resourceUrl.resourceUrl()!!)

        if (resourceUrl.doSkipCache()) {
            request.skipCache()
        }

        if (header != null) {
            request.header(header)
        }

        request.into(resourceUrl.width(), resourceUrl.height(), object : Target<Bitmap?>() {
            override fun onLoadFinished(data: Bitmap?) {
                // A null bitmap ends the load without building a result, so onComplete is not
                // called in that case.
                if (data != null) {
                    urlServiceResult = object : GraphiteUrlServiceResult() {
                        override val resultCode: Int
                            get() = 0
                    }
                    urlServiceResult.bitmap = data
                    subscription.onComplete(urlServiceResult)
                }
            }

        })
    }

    override fun create(data: GraphiteUrlServiceResource): GraphiteUrlService {
        this.resourceUrl = data
        return this
    }

    abstract class GraphiteUrlServiceResource: AbstractBaseService.ServiceResource() {
        abstract fun context(): Context
        abstract fun resourceUrl(): String?
        abstract fun width(): Int
        abstract fun height(): Int
        abstract fun doSkipCache(): Boolean
        abstract fun isValidationRequired(): Boolean
    }

    abstract class GraphiteUrlServiceSubscription: AbstractBaseService.Subscription<GraphiteUrlServiceResult>() {
        abstract override fun onComplete(urlServiceResult: GraphiteUrlServiceResult)
    }

    abstract class GraphiteUrlServiceResult: AbstractBaseService.ServiceResult() {
        abstract override val resultCode: Int
        /**
         * Reading this before it is assigned throws; every result passed to onComplete has it set,
         * because fetchBitmap assigns it before the call.
         */
        lateinit var bitmap: Bitmap
    }
}
