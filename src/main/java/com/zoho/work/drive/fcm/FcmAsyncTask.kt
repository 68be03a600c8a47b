/*
 * Sends one HTTP request on a background coroutine and reports the result to a listener on the
 * main thread. Callers set the listener and values, then call doOperation. doOperation shapes the
 * connection by a numeric API type: method, timeouts, auth and extra headers, and for some types a
 * form-encoded body. It then connects, reads the whole response into memory, disconnects, and
 * turns the buffered lines into text. The listener gets onError for a FileNotFoundException,
 * onSuccess with the body on success, and onNullResponse when any other throwable ends the
 * request.
 */
package com.zoho.work.drive.fcm

import android.os.Build
import android.text.TextUtils
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.Logger
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URL
import java.net.URLEncoder
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds all request settings in object fields, so every caller shares one configuration. Call
 * setValues and doOperation as a pair. doOperation copies the fields when it is called, so a
 * later setValues call does not change a request that is already launched.
 */
object FcmAsyncTask {
    /**
     * Public action values a caller can pass as the register argument of setValues; types 4 and 5
     * send that argument as the action form field.
     */
    const val FCM_REGISTER_UNS = "registeruns"
    const val FCM_UNREGISTER_UNS = "unregisteruns"
    /**
     * This is the key given to System.getProperty, not a separator itself; the looked-up value is
     * appended after every response line.
     */
    private const val lineSeparator = "line.separator"
    /**
     * Form field names below are used only by the type 4 and 5 request bodies.
     */
    private const val FCM_ACTION = "action"
    private const val FCM_APP_ID = "appid"
    private const val FCM_NF_ID = "nfid"
    private const val FCM_INS_ID = "insid"
    private const val FCM_S_INFO = "sinfo"
    private const val FCM_D_INFO = "dinfo"
    private const val FCM_OS_CODE = "oscode"
    /**
     * Sent as the oscode field value in the type 4 and 5 bodies.
     */
    private const val FCM_AND_DEVICE = "AND"
    /**
     * An empty URL makes URL("") throw MalformedURLException inside doOperation; that is not a
     * FileNotFoundException, so the listener gets onNullResponse.
     */
    internal var fcmUrl: String = ""
    /**
     * Sent as the raw Authorization header value by most types; no prefix is added here.
     */
    internal var oAuthToken: String? = null
    /**
     * Selects the branch of the when in doOperation; a value with no branch, such as the default
     * 0, leaves the connection with its defaults (a GET with no extra headers).
     */
    internal var apiType: Int = 0
    /**
     * Becomes the action form field for types 4 and 5; null is encoded as an empty value, giving
     * action=.
     */
    internal var mDocsRegisterAction: String? = null
    /**
     * Read once per doOperation call; if it is null then, the result of that request is dropped
     * without notice.
     */
    internal var mFCMApiListener: FCMApiListener? = null

    /**
     * Returns the object itself so the call can chain into setValues and doOperation.
     */
    fun setListener(listener : FCMApiListener):FcmAsyncTask {
        mFCMApiListener = listener
        return FcmAsyncTask
    }

    /**
     * Overwrites all four request fields at once, so a field from an earlier call never leaks into
     * this one; the listener is left unchanged.
     */
    fun setValues(type: Int,url: String, register:String?,oauthToken: String?): FcmAsyncTask {
        log("setValues() called with: type = $type, url = $url")
        oAuthToken = oauthToken
        fcmUrl = url
        apiType = type
        mDocsRegisterAction = register
        return FcmAsyncTask
    }

    /**
     * The returned Job runs in GlobalScope, so it is not tied to any lifecycle; only cancelling
     * this Job stops it early.
     */
    fun doOperation(): Job {
        val fcmUrl = fcmUrl
        val oAuthToken = oAuthToken
        val apiType = apiType
        val mDocsRegisterAction = mDocsRegisterAction
        val mFCMApiListener = mFCMApiListener
        return GlobalScope.launch {
            withContext(Dispatchers.IO){
                // Typed Any? because it ends up holding either the body String or a
                // FileNotFoundException, and the final dispatch branches on that type.
                var responseString: Any? = null
                var connectException: Throwable? = null
                var httpsURLConnection: HttpURLConnection? = null
                var bufferedReader: BufferedReader? = null
                try {
                    // A malformed or empty URL fails here and ends up in the Throwable catch
                    // below.
                    httpsURLConnection = URL(fcmUrl).openConnection() as HttpURLConnection
                    // request setup depends on the API type
                    when (apiType) {
                        // Type 68 is an authorized POST with no body and no extra headers from the
                        // MDM map.
                        68 -> {
                            httpsURLConnection.requestMethod = "POST"
                            httpsURLConnection.connectTimeout = 30000
                            httpsURLConnection.readTimeout = 30000
                            httpsURLConnection.addRequestProperty(
                                "Authorization",
                                oAuthToken
                            )
                        }

                        507 -> {
                            httpsURLConnection.requestMethod = "GET"
                            httpsURLConnection.connectTimeout = 30000
                            httpsURLConnection.readTimeout = 30000
                            httpsURLConnection.addRequestProperty(
                                "Authorization",
                                oAuthToken
                            )
                            // Copies every MDM header whose key is non-empty; addRequestProperty
                            // appends rather than replaces, so a key already set gets a second
                            // value.
                            for ((key, value) in WorkDriveApplication.getContext().getMDMHeaders()) {
                                if (!TextUtils.isEmpty(key)) {
                                    httpsURLConnection.addRequestProperty(key, value)
                                }
                            }
                        }

                        // Types 207 and 208 use setRequestProperty for the JSON headers, which
                        // replaces any earlier value, and send Authorization only when a token is
                        // present.
                        207, 208 -> {
                            httpsURLConnection.requestMethod = "POST"
                            httpsURLConnection.connectTimeout = 30000
                            httpsURLConnection.readTimeout = 30000
                            httpsURLConnection.setRequestProperty(
                                "Content-type",
                                "application/json"
                            )
                            httpsURLConnection.setRequestProperty(
                                "Accept",
                                "application/json"
                            )
                            httpsURLConnection.setRequestProperty(
                                "User-Agent",
                                "Zoho Docs/"
                            )
                            if (oAuthToken != null) {
                                httpsURLConnection.addRequestProperty(
                                    "Authorization",
                                    oAuthToken
                                )
                            }
                        }

                        550 -> {
                            httpsURLConnection.requestMethod = "GET"
                            httpsURLConnection.connectTimeout = 30000
                            httpsURLConnection.readTimeout = 30000
                            httpsURLConnection.addRequestProperty(
                                "Authorization",
                                oAuthToken
                            )
                            for ((key, value) in WorkDriveApplication.getContext().getMDMHeaders()) {
                                if (!TextUtils.isEmpty(key)) {
                                    httpsURLConnection.addRequestProperty(key, value)
                                }
                            }
                            httpsURLConnection.addRequestProperty("Accept", "*/*")
                            if (ZDocsUserPreference.instance.licencePlanType == 21) {
                                httpsURLConnection.addRequestProperty("isFamily", "true")
                            }
                        }

                        // Types 551 and 553 send no Authorization or MDM headers, only the method
                        // and timeouts.
                        551, 553 -> {
                            httpsURLConnection.requestMethod = "GET"
                            httpsURLConnection.connectTimeout = 30000
                            httpsURLConnection.readTimeout = 30000
                        }

                        // Like type 550 but without the isFamily check.
                        554 -> {
                            httpsURLConnection.requestMethod = "GET"
                            httpsURLConnection.connectTimeout = 30000
                            httpsURLConnection.readTimeout = 30000
                            httpsURLConnection.addRequestProperty(
                                "Authorization",
                                oAuthToken
                            )
                            for ((key, value) in WorkDriveApplication.getContext().getMDMHeaders()) {
                                if (!TextUtils.isEmpty(key)) {
                                    httpsURLConnection.addRequestProperty(key, value)
                                }
                            }
                            httpsURLConnection.addRequestProperty("Accept", "*/*")
                        }

                        // An authorized GET that also sets a User-Agent before the MDM headers are
                        // added.
                        1 -> {
                            httpsURLConnection.requestMethod = "GET"
                            httpsURLConnection.connectTimeout = 30000
                            httpsURLConnection.readTimeout = 30000
                            httpsURLConnection.setRequestProperty(
                                "User-Agent",
                                "Zoho Docs/"
                            )
                            httpsURLConnection.addRequestProperty(
                                "Authorization",
                                oAuthToken
                            )
                            for ((key, value) in WorkDriveApplication.getContext().getMDMHeaders()) {
                                if (!TextUtils.isEmpty(key)) {
                                    httpsURLConnection.addRequestProperty(key, value)
                                }
                            }
                        }

                        2 -> {
                            httpsURLConnection.requestMethod = "POST"
                            httpsURLConnection.connectTimeout = 30000
                            httpsURLConnection.readTimeout = 30000
                            httpsURLConnection.addRequestProperty(
                                "Authorization",
                                oAuthToken
                            )
                            for ((key, value) in WorkDriveApplication.getContext().getMDMHeaders()) {
                                if (!TextUtils.isEmpty(key)) {
                                    httpsURLConnection.addRequestProperty(key, value)
                                }
                            }
                        }

                        // Type 3 sets no timeouts and no Authorization, so the connection's
                        // default timeouts apply and only the JSON headers are sent.
                        3 -> {
                            httpsURLConnection.requestMethod = "POST"
                            httpsURLConnection.doOutput = true
                            httpsURLConnection.setRequestProperty(
                                "Content-type",
                                "application/json"
                            )
                            httpsURLConnection.setRequestProperty(
                                "Accept",
                                "application/json"
                            )
                            httpsURLConnection.setRequestProperty(
                                "User-Agent",
                                "Zoho Docs/"
                            )
                        }

                        4 -> {
                            httpsURLConnection.requestMethod = "POST"
                            httpsURLConnection.doOutput = true
                            httpsURLConnection.addRequestProperty(
                                "Authorization",
                                oAuthToken
                            )
                            for ((key, value) in WorkDriveApplication.getContext().getMDMHeaders()) {
                                if (!TextUtils.isEmpty(key)) {
                                    httpsURLConnection.addRequestProperty(key, value)
                                }
                            }
                            // form-encoded device registration parameters
                            val postData = arrayListOf(
                                Pair(FCM_ACTION, mDocsRegisterAction),
                                Pair(FCM_OS_CODE, FCM_AND_DEVICE),
                                Pair(FCM_APP_ID, "com.zoho.work.drive"),
                                Pair(FCM_NF_ID, ZFCMPreference.instance.getFCMRefreshToken()),
                                Pair(FCM_INS_ID, ZFCMPreference.instance.getFCMInsID()),
                                Pair(FCM_S_INFO, Build.VERSION.RELEASE),
                                Pair(FCM_D_INFO, FCMUtils.getDeviceName().ifEmpty { "Android" })
                            ).joinToString("&") {
                                URLEncoder.encode(it.first, "UTF-8") + "=" + URLEncoder.encode(it.second ?: "", "UTF-8")
                            }.toByteArray(Charsets.UTF_8)
                            // Writing to outputStream sends the headers and body, and use closes
                            // the stream afterwards. The value stored here is only the stream's
                            // toString, and a successful run later replaces it with the response
                            // body.
                            responseString = httpsURLConnection.outputStream.use { outputStream ->
                                outputStream.write(postData)
                                outputStream.toString()
                            }
                        }

                        5 -> {
                            httpsURLConnection.requestMethod = "POST"
                            httpsURLConnection.doOutput = true
                            httpsURLConnection.connectTimeout = 30000
                            httpsURLConnection.readTimeout = 30000
                            httpsURLConnection.addRequestProperty(
                                "Authorization",
                                oAuthToken
                            )
                            for ((key, value) in WorkDriveApplication.getContext().getMDMHeaders()) {
                                if (!TextUtils.isEmpty(key)) {
                                    httpsURLConnection.addRequestProperty(key, value)
                                }
                            }
                            // form-encoded device registration parameters
                            val postData = arrayListOf(
                                Pair(FCM_ACTION, mDocsRegisterAction),
                                Pair(FCM_OS_CODE, FCM_AND_DEVICE),
                                Pair(FCM_APP_ID, "com.zoho.work.drive"),
                                Pair(FCM_NF_ID, ZFCMPreference.instance.getFCMRefreshToken()),
                                Pair(FCM_INS_ID, ZFCMPreference.instance.getFCMInsID()),
                                Pair(FCM_S_INFO, Build.VERSION.RELEASE),
                                Pair(FCM_D_INFO, FCMUtils.getDeviceName().ifEmpty { "Android" })
                            ).joinToString("&") {
                                URLEncoder.encode(it.first, "UTF-8") + "=" + URLEncoder.encode(it.second ?: "", "UTF-8")
                            }.toByteArray(Charsets.UTF_8)
                            responseString = httpsURLConnection.outputStream.use { outputStream ->
                                outputStream.write(postData)
                                outputStream.toString()
                            }
                        }

                        6 -> {
                            httpsURLConnection.requestMethod = "GET"
                            httpsURLConnection.connectTimeout = 30000
                            httpsURLConnection.readTimeout = 30000
                            httpsURLConnection.addRequestProperty(
                                "Authorization",
                                oAuthToken
                            )
                            for ((key, value) in WorkDriveApplication.getContext().getMDMHeaders()) {
                                if (!TextUtils.isEmpty(key)) {
                                    httpsURLConnection.addRequestProperty(key, value)
                                }
                            }
                            val postData = arrayListOf(
                                Pair("userId", "")
                            ).joinToString("&") {
                                URLEncoder.encode(it.first, "UTF-8") + "=" + URLEncoder.encode(it.second ?: "", "UTF-8")
                            }.toByteArray(Charsets.UTF_8)
                            httpsURLConnection.outputStream.use { outputStream ->
                                outputStream.write(postData)
                                outputStream.toString()
                            }
                        }

                        7 -> {
                            httpsURLConnection.requestMethod = "GET"
                            httpsURLConnection.doOutput = true
                            httpsURLConnection.addRequestProperty(
                                "Authorization",
                                oAuthToken
                            )
                            for ((key, value) in WorkDriveApplication.getContext().getMDMHeaders()) {
                                if (!TextUtils.isEmpty(key)) {
                                    httpsURLConnection.addRequestProperty(key, value)
                                }
                            }
                            responseString = httpsURLConnection.outputStream.use { outputStream ->
                                outputStream.toString()
                            }
                        }
                    }
                    // Does nothing if writing the body already opened the connection. Reading
                    // responseCode for the log is what waits for the server's reply.
                    httpsURLConnection.connect()
                    log("doOperation: ResponseCode: " + httpsURLConnection.responseCode + ", contentLength: " + httpsURLConnection.contentLength)
                    // With an error status, getInputStream throws instead of returning a stream;
                    // for a 404 this is a FileNotFoundException, which the catch below keeps and
                    // later sends to onError.
                    val ipStream: InputStream = httpsURLConnection.inputStream
                    // Stored in a local, so the reading step below uses this request's reader;
                    // the body is read in before the connection is released below.
                    bufferedReader = BufferedReader(InputStreamReader(ipStream.readBytes().inputStream()))
                } catch (conEx: Throwable) {
                    // Any failure, from bad URL to timeout, is stored rather than rethrown so the
                    // disconnect and listener dispatch below still run.
                    connectException = conEx
                }
                // After a failure, responseString becomes the FileNotFoundException if that is
                // what was thrown and null otherwise. This replaces any value written while
                // sending the body.
                connectException?.apply {
                    log(
                        "doOperation Connection throws " + this.localizedMessage,
                        3
                    )
                    responseString = this as? FileNotFoundException
                }
                // The connection can be released before the body is read because the reader wraps
                // an in-memory copy of the bytes, not the live stream.
                kotlin.run {
                    // release of the connection
                    try {
                        // The connection is null when URL parsing or openConnection failed, so
                        // there is nothing to release.
                        if (httpsURLConnection != null) {
                            httpsURLConnection.disconnect()
                        }
                    } catch (ex: Exception) {
                        log(
                            "doOperation disconnect throws " + ex.localizedMessage,
                            3
                        )
                    }
                }

                // Each line, the last included, gets the separator appended, so "a\nb" becomes
                // "a\nb\n" on a platform whose separator is \n.
                val body = StringBuilder("")
                var buff = ""
                val lineSeperator = System.getProperty(lineSeparator)
                try {
                    // The also block copies each non-null line into buff before the null test ends
                    // the loop. When bufferedReader is null, the loop does not run and the body
                    // stays empty.
                    while (bufferedReader?.readLine().also { it?.let { buff = it } } != null) {
                        body.append(buff + lineSeperator)
                    }
                    log("doOperation response length " + body.length)
                    bufferedReader?.close()
                } catch (ex: Exception) {
                    // A read failure is only logged; if the request itself succeeded, the partial
                    // body read so far is still delivered as success.
                    log("doOperation Response parse throws $ex", 3)
                }
                // On success, holds the body text, which is empty when nothing was read.
                if (connectException == null) {
                    responseString = body.toString()
                }
                // Listener callbacks run on the main thread so they may touch the UI; the network
                // and parsing work above stays on the IO dispatcher.
                withContext(Dispatchers.Main){
                    responseString?.let {
                        // return@let stops the error case from also reaching onSuccess; only a
                        // null responseString, meaning a failure other than FileNotFoundException,
                        // reaches onNullResponse.
                        if (it is FileNotFoundException) {
                            mFCMApiListener?.onError(it)
                            return@let
                        }
                        mFCMApiListener?.onSuccess(it.toString())
                    } ?: mFCMApiListener?.onNullResponse()
                }
            }
        }
    }

    /**
     * Level 1 is the default; the failure paths in doOperation log at level 3. The tag is this
     * object's simple class name.
     */
    fun log(msg: String, logType: Int = 1) {
        Logger.print(msg, this@FcmAsyncTask.javaClass.simpleName, logType)
    }
}
