/*
 * Resolves WorkDrive collection share links, fetches link details for external collections,
 * registers external uploaders, builds file upload calls and fetches collection metadata. The
 * singleton's fields carry state between calls. handleCollection sets the domain, base URL,
 * collectionId and isExternal, and parseResult fills linkId, userId and resourceId and produces
 * the cookie kept in cookieWithPassword. registerExternalUser reads that cookie with !! and sends
 * linkId, so an external handleCollection must have finished first; registration then appends a
 * data-entry marker to the cookie. Results reach callers asynchronously, as LiveData values posted
 * from background callbacks.
 */
package com.zoho.workdrive.webservice.handler

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.zoho.workdrive.webservice.WorkDriveSdk
import com.zoho.workdrive.webservice.api.ApiHandler
import com.zoho.workdrive.webservice.api.FCMApiListener
import com.zoho.workdrive.webservice.api.FCMAsyncTask
import com.zoho.workdrive.webservice.api.ModelHandler
import com.zoho.workdrive.webservice.api.WorkDriveUrlHandler
import com.zoho.workdrive.webservice.api.endpointservice.CollectionEndPointService
import com.zoho.workdrive.webservice.data.ErrorList
import com.zoho.workdrive.webservice.data.RegisterDataEntry
import com.zoho.workdrive.webservice.data.attributes.RegisterAttributes
import com.zoho.workdrive.webservice.data.model.CollectionsExternalData
import com.zoho.workdrive.webservice.data.model.RegisterData
import com.zoho.workdrive.webservice.data.model.RequestField
import com.zoho.workdrive.webservice.data.request.RegisterRequest
import com.zoho.workdrive.webservice.data.response.CollectionsResponse
import com.zoho.workdrive.webservice.data.response.RegisterResponse
import com.zoho.workdrive.webservice.data.response.Response
import com.zoho.workdrive.webservice.utils.CodeSnippet
import com.zoho.workdrive.webservice.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import java.net.MalformedURLException
import java.net.URL
import java.util.UUID

/**
 * A singleton, so all callers share the fields below, and each handleCollection call overwrites
 * the domain, IDs and external flag that later uploads and registrations read.
 */
object CollectionHandler {

    internal const val TAG = "CollectionHandler"
    /**
     * Filled from LINK_ID by parseResult; sent as collectionLinkId in the register request and
     * used as a cookie name and value.
     */
    private var linkId: String? = null
    private var resourceId: String? = null
    private var userId: String? = null
    private var linkUserData: String? = null
    private var nameFromUserData: String? = null
    private var userName: String? = null
    private var mAllowDownload : Boolean = false
    /**
     * Built by parseResult as
     * "<linkId>_user_uuid=<userId>;resid=<resourceId>;<resourceId>=<linkId>;" and extended by
     * doRegisterApi with "dataentry_<id>=data_entered;". It is sent on the links call, on
     * registration and on external uploads.
     */
    internal var cookieWithPassword: String? = null

    /**
     * Value half of the cookie pair that doRegisterApi appends after a successful registration.
     */
    private const val data_entered = "data_entered"

    /**
     * Name prefix of that appended cookie pair.
     */
    private const val dataEntry = "dataentry"

    private val expandedUrl: String? = null
    /**
     * The fifth slash-separated piece of the share URL; internal so other code can read the
     * current collection.
     */
    internal var collectionId: String? = null

    /**
     * Both lateinit fields are set only by handleCollection, so building a links, register,
     * collection or external upload URL before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTopLevelDomain: String
    private lateinit var mExternalShareBaseURL: String
    /**
     * Chooses between cookie-authenticated external uploads and token-authenticated internal
     * uploads in doUpload and getExternalUploadUrl.
     */
    private var isExternal: Boolean = false

    /**
     * The URL constructor throws MalformedURLException for bad input. The domain fields are set
     * before the path check, so even a non-collection URL replaces them, and in that case the
     * returned LiveData never gets a value.
     */
    @Throws(MalformedURLException::class)
    fun handleCollection(originalExternalShareUrl: String): LiveData<CollectionsExternalData> {

        val url = URL(originalExternalShareUrl)

        mTopLevelDomain = WorkDriveUrlHandler.getTopLevelDomainFromURL(originalExternalShareUrl)

        mExternalShareBaseURL = WorkDriveUrlHandler.getBaseURLForExternalShareURL(mTopLevelDomain)

        val data = MutableLiveData<CollectionsExternalData>()

        if (url.path != null && url.path.startsWith("/collection/")) {

            val os = originalExternalShareUrl.split("/")
            collectionId = os[4]

            // Only a path ending in "/external" takes the network path; any other collection path
            // is treated as an internal link.
            if (url.path.endsWith("/external")) {
                isExternal = true

                // Fetch the link details of the external collection
                this@CollectionHandler.doLinksAPICall(
                    "/links/" + collectionId
                ) { s, response ->

                    if (response == null) {
                        // A null Response means doLinksAPICall delivered a non-empty body. If
                        // parseResult cannot parse it, its callback is skipped and nothing is
                        // posted.
                        this@CollectionHandler.parseResult(
                            s
                        ) { cookie, collectionsExternalData ->
                            cookieWithPassword = cookie
                            collectionsExternalData.collectionId = collectionId
                            // 200 is set locally to mark success, because the body itself carries
                            // no status code.
                            collectionsExternalData.statusCode = 200
                            data.postValue(collectionsExternalData)
                        }
                    } else {
                        // Failure path: only the server's status and message are passed on, and
                        // collectionId is left unset.
                        val newData = CollectionsExternalData()
                        newData.statusCode = response.statusCode
                        newData.message = response.message
                        data.postValue(newData)
                    }
                }
            } else {
                // Internal links need no network call, so the result is posted straight away.
                isExternal = false
                val data1 = CollectionsExternalData()
                data1.internalLink = true
                data1.collectionId = collectionId
                data.postValue(data1)
            }

        }

        return data
    }

    /**
     * To register a new external workdrive user
     */
    fun registerExternalUser(registerDataEntity: RegisterDataEntry): LiveData<RegisterResponse> {
        val data = MutableLiveData<RegisterResponse>()
        // The !! throws NullPointerException unless an external handleCollection has already
        // stored a cookie.
        doRegisterApi(cookieWithPassword!!, registerDataEntity) { registerResponse ->
            data.postValue(registerResponse)
        }
        return data
    }


    private fun doRegisterApi(
        cookie: String,
        registerDataEntity: RegisterDataEntry,
        callBack: (RegisterResponse) -> Unit
    ) {
        // The request nests the caller's data entry and the current linkId inside attributes, with
        // type "register".
        val request = RegisterRequest()
        val data = RegisterData()
        val attributes = RegisterAttributes()
        attributes.dataEntry = registerDataEntity
        attributes.collectionLinkId = linkId
        data.attributes = attributes
        data.type = "register"
        request.data = data

        // Runs in a fresh IO scope that no lifecycle owns, so the callback runs on a background
        // thread; that is why registerExternalUser uses postValue.
        CoroutineScope(Dispatchers.IO).launch {

            val response = ModelHandler<RegisterResponse>().getInstance().enqueueTask(
                Dispatchers.IO
            ) {
                ApiHandler.endpointService(CollectionEndPointService::class.java)!!
                    .registerCollectionExternalUser(
                        cookie,
                        getRegisterUrl(),
                        request
                    )
            }

            if (response is ModelHandler.NetworkResponse.Success) {
                val registerResponse = response.value
                if (registerResponse.data != null)
                    // Only when data is present is the marker appended. For example, id "a1-b2"
                    // adds "dataentry_a1_b2=data_entered;". A null id throws here, and the
                    // callback runs whether or not data was present.
                    cookieWithPassword += "${dataEntry}_${registerResponse.data!!.id!!.replace(
                        "-",
                        "_"
                    )}=$data_entered;"
                callBack(
                    registerResponse
                )
            } else if (response is ModelHandler.NetworkResponse.GenericError) {
                // to Error response
                val error = response.error
                // A GenericError with a null error, or any other response type, never reaches the
                // callback, so the caller's LiveData stays empty.
                error?.let {
                    val errorResponse = RegisterResponse()
                    val ca = arrayListOf<ErrorList>()
                    ca.add(error)
                    errorResponse.errors = ca
                        callBack(
                            errorResponse
                        )
                }

            }
        }

    }


    /**
     * Fetches mExternalShareBaseURL + api, for example base + "/links/abc123", sending the current
     * cookieWithPassword, which is still null on a first external call.
     */
    private fun doLinksAPICall(api: String, callBack: (String?, Response?) -> Unit) {
        val urlToShorten = mExternalShareBaseURL + api
        val fcmAsyncTask =
            FCMAsyncTask("links", urlToShorten, null, cookieWithPassword)
        fcmAsyncTask.setListener(object : FCMApiListener {

            override fun onSuccess(res: String?) {

                // An empty or null body is only logged, and the callback is not called.
                if (res != null && res.isNotEmpty()) {
                    callBack(
                        res, null
                    )
                } else {
                    Logger.print(
                        "-----Check ExternalShareActivity onGetOAuthToken SHORTEN_LINKS NULL------",
                        "",
                        1
                    )
                }
            }

            // Only failures carrying a Response reach the caller. Null responses and exceptions,
            // handled below, are only logged.
            override fun onFailure(response: Response?) {
                callBack(
                    null, response
                )
            }

            override fun onNullResponse(res: String?) {
                Logger.print(
                    "-----Check ExternalShareActivity onGetOAuthToken SHORTEN_LINKS onNullResponse NULL------",
                    "",
                    1
                )
            }

            override fun onException(e: Exception?) {
                Logger.print(
                    "-----Check ExternalShareActivity onGetOAuthToken SHORTEN_LINKS onException:$e",
                    "",
                    1
                )
            }
        })

        // The request starts only here, after the listener is attached, so no result can arrive
        // before the listener is set.
        fcmAsyncTask.execute()

    }

    /**
     * Returns an unexecuted Retrofit Call, so the caller must enqueue or execute it. Both branches
     * send the same form fields and get their URL from getExternalUploadUrl.
     */
    fun doUpload(
        fileRequestBody: RequestBody, collectionId: String,
        fileName: String, fileExtenstion: String, fileLength: String, isLocalSetup: Boolean = false
    ): Call<ResponseBody> {
        // zuid starts empty and holds whatever token the getOAuthToken callback has assigned by
        // the time the call is built below.
        var zuid = ""
        WorkDriveSdk.getZWOAuthHelper().getOAuthToken { token,_ ->
            zuid = token
        }
        // A random UUID with its hyphens removed, 32 hex characters, passed twice as the upload's
        // unique identifiers.
        val uniqueTimeNumber =
            UUID.randomUUID().toString().replace("-".toRegex(), "")
        // External uploads send the link cookie, while internal uploads send the OAuth token in
        // the same position.
        return if (isExternal) {
            ApiHandler.endpointService(CollectionEndPointService::class.java)!!
                .externalFileUploadUsingServlet(
                    getExternalUploadUrl(isLocalSetup),
                    fileRequestBody,
                    cookieWithPassword,
                    "utf-8",
                    "Keep-Alive",
                    fileLength,
                    "Upload",
                    uniqueTimeNumber,
                    uniqueTimeNumber,
                    collectionId,
                    CodeSnippet.getFileMIMEType(
                        fileExtenstion,
                        fileExtenstion
                    ),
                    "false",
                    fileName,
                    collectionId,
                    "WD",
                    "1",
                    "myfolders",
                    "TeamDrive",
                    "files",
                    "Android"
                )
        } else {
            ApiHandler.endpointService(CollectionEndPointService::class.java)!!
                .internalFileUploadUsingServlet(
                    getExternalUploadUrl(isLocalSetup),
                    fileRequestBody,
                    zuid,
                    "utf-8",
                    "Keep-Alive",
                    fileLength,
                    "Upload",
                    uniqueTimeNumber,
                    uniqueTimeNumber,
                    collectionId,
                    CodeSnippet.getFileMIMEType(
                        fileExtenstion,
                        fileExtenstion
                    ),
                    "false",
                    fileName,
                    collectionId,
                    "WD",
                    "1",
                    "myfolders",
                    "TeamDrive",
                    "files",
                    "Android"
                )
        }
    }

    /**
     * Reads only the keys that are present, so absent keys leave model defaults. Values stored in
     * the object's fields persist from earlier calls, and they are updated even when a later key
     * fails to parse.
     */
    internal fun parseResult(result: String?, callBack: (cookie: String, collectionData: CollectionsExternalData) -> Unit) {
        if (result != null) {
            // to Parse the response
            val collectionsExternalData = CollectionsExternalData()
            try {
                val jsonObject = JSONObject(result)
                // Stays false when IS_EXPIRED is absent, so a missing key reads as not expired.
                var isExpired = false
                if (jsonObject.has("IS_EXPIRED")) {
                    isExpired = jsonObject.getBoolean("IS_EXPIRED")
                    collectionsExternalData.expired = isExpired
                }
                if (isExpired) {
                    collectionsExternalData.expired = isExpired
                }
                if (jsonObject.has("EXPANDED_URL")) {
                    jsonObject.getString("EXPANDED_URL")
                }
                if (jsonObject.has("RESOURCE_ID")) {
                    resourceId = jsonObject.getString("RESOURCE_ID")
                }
                if (jsonObject.has("USER_ID")) {
                    userId = jsonObject.getString("USER_ID")
                }
                if (jsonObject.has("LINK_ID")) {
                    linkId = jsonObject.getString("LINK_ID")
                }
                if (jsonObject.has("LINK_USER_DATA")) {
                    linkUserData = jsonObject.getString("LINK_USER_DATA")
                }
                if (jsonObject.has("ALLOW_DOWNLOAD")) {
                    mAllowDownload = jsonObject.getBoolean("ALLOW_DOWNLOAD")
                }
                if (jsonObject.has("DOWNLOAD_URL")) {
                    jsonObject.getString("DOWNLOAD_URL")
                }
                if (jsonObject.has("USER_NAME")) {
                    userName = jsonObject.getString("USER_NAME")
                }
                if (jsonObject.has("REQUEST_FIELDS")) {
                    val objectMapper = ObjectMapper()
                    val requestFieldsObj =
                        jsonObject.getString("REQUEST_FIELDS")

                    // REQUEST_FIELDS is read as a string and parsed with Jackson. Jackson failures
                    // are not JSONException, so they are caught and logged separately below.
                    val myData: List<RequestField> = objectMapper.readValue(
                        requestFieldsObj,
                        object : TypeReference<List<RequestField>>() {}
                    )
                    collectionsExternalData.requestField = myData
                }
                if (jsonObject.has("NOTIFY_UPLOAD")) {
                    collectionsExternalData.notifyUpload = jsonObject.getBoolean("NOTIFY_UPLOAD")
                }
                if (jsonObject.has("UPLOAD_LIMIT_PER_USER")) {
                    collectionsExternalData.uploadLimitPerUser = jsonObject.getInt("UPLOAD_LIMIT_PER_USER")
                }
                if (jsonObject.has("UPLOAD_FILE_SIZE_LIMIT")) {
                    collectionsExternalData.uploadFileSizeLimit = jsonObject.getString("UPLOAD_FILE_SIZE_LIMIT")
                }
                if (jsonObject.has("UPLOAD_FILE_SIZE_LIMIT_IN_BYTES")) {
                    collectionsExternalData.uploadFileSizeLimitInBytes = jsonObject.getLong("UPLOAD_FILE_SIZE_LIMIT_IN_BYTES")
                }
                if (jsonObject.has("UPLOADER_NOTE")) {
                    collectionsExternalData.uploaderNote = jsonObject.getString("UPLOADER_NOTE")
                }
                if (jsonObject.has("STATUS")) {
                    collectionsExternalData.status = jsonObject.getInt("STATUS")
                }
                if (jsonObject.has("COLLECTION_NAME")) {
                    collectionsExternalData.collectionName = jsonObject.getString("COLLECTION_NAME")
                }
                if (jsonObject.has("CREATOR")) {
                    collectionsExternalData.creatorName = jsonObject.getString("CREATOR")
                }

                // Absent IDs keep earlier values, or appear as "null" through the string
                // templates. For example, linkId "L", userId "U" and resourceId "R" give
                // "L_user_uuid=U;resid=R;R=L;".
                val cookie = "${linkId}_user_uuid=${userId};resid=${resourceId};${resourceId}=${linkId};"
                    callBack(
                       cookie,
                        collectionsExternalData
                    )
            } catch (w: JSONException) {
                // A JSON error, for example a key whose value has the wrong type, stops parsing
                // and skips the callback, so the caller gets no value.
                Logger.print(
                    "-----Check ExternalShareActivity parseResult JSONException:$w",
                    "",
                    1
                )
            } catch (w: JsonProcessingException) {
                Logger.print(
                    "-----Check ExternalShareActivity parseResult JsonProcessingException:$w",
                    "",
                    1
                )
            }
        } else {
            // A null result is only logged, and the callback is not called.
            Logger.print("-----Check ExternalShareActivity parseResult NULL------", "", 1)
        }
    }

    /**
     * Cookie-authenticated fetch from the external base URL. Failures, including any exception
     * thrown by the endpoint call, are only logged, and then the callback is not called.
     */
    private fun getCollectionObject(
        collectionId: String,
        cookie: String,
        callBack: (CollectionsResponse) -> Unit
    ) {

        // getUrlForCollection gives "<mExternalShareBaseURL>/api/v1/collections/<id>".
        var url = getUrlForCollection(collectionId)

        GlobalScope.launch {
            kotlin.runCatching {
                ApiHandler.endpointService(CollectionEndPointService::class.java)!!
                    .fetchExternalCollection(cookie, url)
            }
                .onSuccess {
                    callBack(it)
                }
                .onFailure {
                    Log.e(TAG, "getCollectionObject: Failed" + it.localizedMessage)
                }
        }

    }

    /**
     * Token-authenticated fetch from the OAuth domain. The request starts only once getOAuthToken
     * delivers a token, and its result is posted from a GlobalScope coroutine.
     */
    fun getCollectionObject(collectionId: String): MutableLiveData<CollectionsResponse> {
        val data = MutableLiveData<CollectionsResponse>()

        // getDomainUrl()!! throws if the helper has no domain URL.
        var url = WorkDriveSdk.getZWOAuthHelper().getDomainUrl()!! + "/api/v1/collections/" +  collectionId

        WorkDriveSdk.getZWOAuthHelper().getOAuthToken { token,_ ->
            GlobalScope.launch {

                val response = ModelHandler<CollectionsResponse>().getInstance().enqueueTask(
                    Dispatchers.IO
                ) {
                    ApiHandler.endpointService(CollectionEndPointService::class.java)!!
                        .fetchCollection(token, url)
                }

                if (response is ModelHandler.NetworkResponse.Success) {
                    val collectionResponse = response.value
                    data.postValue(collectionResponse)

                } else if (response is ModelHandler.NetworkResponse.GenericError) {
                    // to Error response
                    val error = response.error
                    // A GenericError with a null error, or any non-Success and non-GenericError
                    // response, leaves the LiveData without a value.
                    error?.let {
                        val errorResponse = CollectionsResponse()
                        val ca = arrayListOf<ErrorList>()
                        ca.add(error)
                        errorResponse.errors = ca
                        data.postValue(errorResponse)
                    }

                }

            }
        }

        return data
    }

    /**
     * Joins the domain URL directly to "links/<id>", so any separating slash must come from the
     * end of the domain URL.
     */
    private fun getUrlForLinks(id: String): String =
        WorkDriveSdk.getZWOAuthHelper().getDomainUrl()!! + "links/" + id

     internal fun getRegisterUrl() = "$mExternalShareBaseURL/api/v1/register"

    private fun getUrlForCollection(id: String) = "$mExternalShareBaseURL/api/v1/collections/$id"

    /**
     * External uploads go to the URL derived from the stored top-level domain, and internal ones
     * to the required upload URL. isLocalSetup is passed through in both cases.
     */
    private fun getExternalUploadUrl(isLocalSetup: Boolean = false): String {
        return if (isExternal) {
            WorkDriveUrlHandler.getExternalUploadURL(mTopLevelDomain, isLocalSetup)
        } else {
            WorkDriveUrlHandler.getRequiredUploadURL(isLocalSetup)
        }
    }

}
