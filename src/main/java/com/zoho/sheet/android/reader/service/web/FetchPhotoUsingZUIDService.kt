/*
 * Downloads a contact photo for a zuid, scales it to a square and stores it in SpreadsheetHolder's
 * image cache. create stores the resource that supplies the zuid and size, and subscribe then
 * records the subscriber and sends the request unless the zuid contains '$'. The completion
 * listener decodes and caches the image and then calls onComplete with code 0. The exception and
 * error listeners only log, so the subscriber hears back only when a bitmap was actually decoded.
 */
package com.zoho.sheet.android.reader.service.web

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import okhttp3.Response

class FetchPhotoUsingZUIDService @Inject constructor() : AbstractBaseService<FetchPhotoUsingZUIDService.FetchPhotoUsingZUIDServiceSubscription>(), BaseService<FetchPhotoUsingZUIDService.FetchPhotoUsingZUIDServiceResource> {

    /**
     * Injected and passed through to fetchPhotoForZUID on every subscribe.
     */
    @Inject
    lateinit var context: Context
    lateinit var resource: FetchPhotoUsingZUIDServiceResource


    companion object {
        /**
         * Takes the subscriber as a parameter rather than reading instance state, so it depends
         * only on its arguments.
         */
        private fun fetchPhotoForZUID(subscriber: FetchPhotoUsingZUIDServiceSubscription?, zuid: String, context: Context, imageSize: Int) {
            // The zuid is appended to the query string without URL encoding.
            val requestURL: String = ReaderNetworkUtil.contactsUrl.append(ZSheetConstants.CONTACTS_PHOTO_DOWNLOAD_PATH).append("?ID=" + zuid).toString()
            val photoRequest: Request<Any> = OkHttpRequest<Any>(Request.MethodType.POST, requestURL, true, null)
            val onCompleteResponseListener: Request.OnCompleteRawResponseListener = object : Request.OnCompleteRawResponseListener {

                override fun onResponse(response: Response?) {
                    val result: FetchPhotoUsingZUIDServiceResult = object : FetchPhotoUsingZUIDServiceResult() {
                        override val resultCode: Int get() {
                            return 0
                        }
                    }
                    // A null response or body, or a stream BitmapFactory cannot decode, ends here
                    // silently and onComplete is never called.
                    val bitmapStream = response?.body?.byteStream()
                    bitmapStream?.let {
                        val bmp: Bitmap? = BitmapFactory.decodeStream(bitmapStream)
                        bmp?.let {
                            // Both dimensions are set to imageSize, so a value of 48 yields a
                            // 48x48 bitmap whatever the source's aspect ratio.
                            val scaledBitmap = Bitmap.createScaledBitmap(bmp, imageSize, imageSize, true)
                            val cachedPhotosMap = SpreadsheetHolder.getInstance().cachedImages
                            // The first cached bitmap for a zuid is kept and never replaced, but
                            // the subscriber is still notified.
                            if (cachedPhotosMap?.get(zuid) == null) {
                                SpreadsheetHolder.getInstance().addImageToCache(zuid, scaledBitmap)
                            }
                            // photoBitmap is left null in this result, so the scaled image is
                            // reachable only through SpreadsheetHolder's cache.
                            subscriber?.onComplete(result)
                        }
                    }
                }
            }
            // listener type: on complete
            photoRequest.setListener(7, onCompleteResponseListener)


            val exceptionCallback: Request.ExceptionCallback = object : Request.ExceptionCallback {
                override fun onException(e: java.lang.Exception?) {

                    ZSLogger.LOGD("FetchPhotoUsingZUIDService", "onException " + e);

                }
            }
            // listener type: on exception
            photoRequest.setListener(9, exceptionCallback);
            val errorListener: Request.OnErrorListener = object : Request.OnErrorListener {
                override fun onError(errorMsg: String?) {
                    ZSLogger.LOGD("FetchPhotoUsingZUIDService", "onError " + errorMsg);
                }
            }
            // listener type: on error
            photoRequest.setListener(6, errorListener);


            photoRequest.send();
        }
    }

    /**
     * resource must already be set by create. When the zuid contains '$', no request is sent and
     * the subscriber never receives onComplete.
     */
    override fun subscribe(subscription: FetchPhotoUsingZUIDServiceSubscription): FetchPhotoUsingZUIDService {
        setSubscriber(subscription)
        if (!resource.zuid().contains('$')) {
            fetchPhotoForZUID(subscriber, resource.zuid(), context, resource.imageSize())
        }
        return this

    }

    override fun create(data: FetchPhotoUsingZUIDServiceResource): FetchPhotoUsingZUIDService {
        this.resource = data
        return this
    }

    abstract class FetchPhotoUsingZUIDServiceSubscription : AbstractBaseService.Subscription<FetchPhotoUsingZUIDServiceResult>() {
        abstract override fun onComplete(serviceResult: FetchPhotoUsingZUIDServiceResult)

    }

    abstract class FetchPhotoUsingZUIDServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun zuid(): String
        abstract fun imageSize(): Int
    }

    /**
     * Concrete results must supply resultCode; the one built in onResponse returns 0.
     */
    abstract class FetchPhotoUsingZUIDServiceResult : AbstractBaseService.ServiceResult() {
        abstract override val resultCode: Int
        var photoBitmap: Bitmap? = null

    }


}
