/*
 * Asks the server for a WMS domain by POSTing to a URL built from the resource's context and
 * domain, then hands the parsed JSON reply to the subscriber. The caller passes a
 * FetchWMSDomainServiceResource to create, which stores it, and then calls subscribe, which
 * registers the subscription and runs execute at once. Calling subscribe first reads the
 * uninitialized lateinit resource and throws. The injected Request carries the call
 * asynchronously. Only its completion listener reaches the subscriber; the other listeners just
 * log.
 */
package com.zoho.sheet.android.reader.service.web.wms

import android.content.Context
import com.zoho.messenger.api.PEXLibrary
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

class FetchWMSDomainService @Inject constructor(): AbstractBaseService<FetchWMSDomainService.FetchWMSDomainServiceSubscription>(), BaseService<FetchWMSDomainService.FetchWMSDomainServiceResource> {

    @Inject
    lateinit var request: Request<*>
    private lateinit var resource: FetchWMSDomainServiceResource

    override fun create(data: FetchWMSDomainServiceResource): FetchWMSDomainService {
        this.resource = data
        return this
    }

    override fun subscribe(subscription: FetchWMSDomainServiceSubscription): FetchWMSDomainService {
        setSubscriber(subscription)
        execute()
        return this
    }

    fun execute() {
        val context: Context = resource.context()
        val url: String = ReaderNetworkUtil.getWMSDomainFetchUrl(context , resource.domain())
        // The account to check falls back to the signed-in user's zuid from UserDataContainer when
        // rmName is null; a non-null rmName, even an empty one, is used as is.
        val remoteZuid: String? = if ((resource.rmName() == null))  UserDataContainer.getInstance().userZuid else resource.rmName()
        // No request is sent, and the subscriber hears nothing, when that account is null or empty
        // or PEXLibrary.isConnected reports it connected.
        if (remoteZuid != null && remoteZuid.isNotEmpty() && !PEXLibrary.isConnected(remoteZuid)) {
            ZSLogger.LOGD("FetchWMSDomainService ", "fetching WMS domain --------  " + url +  "   " + resource.rmName())
            var params: HashMap<String?, String?>? = HashMap()
           if (resource.rmName() != null && resource.rmName()!!.isNotEmpty() ) params?.put("rmUserName" , resource.rmName()!!)
            // The map is kept only when it holds rmUserName; otherwise null is passed, so the POST
            // carries no parameters.
            params = if (params!!.isNotEmpty() && params.containsKey("rmUserName")) params else null
            request.setMethod(Request.MethodType.POST)
            request.setParameters(params as Map<String, String>?)
            request.setAsync(true)
            request.setUrl(url)
            request.setListener(2, object : Request.OnCompleteListener{
                override fun onComplete(result: String) {
                    ZSLogger.LOGD("FetchWMSDomainService ", "WMS doamin result --------  $result")
                    // The result keeps resultCode 0. responseObj stays null when the reply is not
                    // valid JSON, because the parse exception is swallowed, so subscribers must
                    // handle a null responseObj.
                    val fetchWMSDomainServiceResult = object : FetchWMSDomainWebServiceResult() {}
                    try {
                        fetchWMSDomainServiceResult.responseObj = JSONObject(result)
                    } catch (e: JSONException) {
                    }
                    if (subscriber != null) (subscriber as FetchWMSDomainServiceSubscription).onComplete(fetchWMSDomainServiceResult)
                }
            })
            // Errors and exceptions are only logged, so the subscriber gets no callback on those
            // paths.
            request.setListener(6, object : Request.OnErrorListener{
                override fun onError(error: String?) {
                    ZSLogger.LOGD("FetchWMSDomainService","WMS domain fetch error $error")
                }
            })
            request.setListener(9, object : Request.ExceptionCallback{
                override fun onException(e: Exception?) {
                    ZSLogger.LOGD("FetchWMSDomainService", "WMS Domain fetch exception $e")
                }
            })
            request.send()
        }
    }

    abstract class FetchWMSDomainWebServiceResult: AbstractBaseService.ServiceResult() {
        var result =0
        var responseObj: JSONObject? = null
        override val resultCode: Int get() {
            return result
        }
    }
    abstract class FetchWMSDomainServiceSubscription: AbstractBaseService.Subscription<FetchWMSDomainWebServiceResult>()
    abstract class FetchWMSDomainServiceResource: AbstractBaseService.ServiceResource() {
        abstract fun context(): Context
        abstract fun domain(): String?
        abstract fun rmName(): String?


    }
}
