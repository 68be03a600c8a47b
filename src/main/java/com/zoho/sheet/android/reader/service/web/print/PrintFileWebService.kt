/*
 * Downloads a workbook's print file into a PrintFiles folder under the app's internal files
 * directory and reports the outcome to a subscriber. create must be called before subscribe,
 * because subscribe starts the work at once and every step reads serviceResource. On the IO
 * dispatcher the code clears earlier files from the folder, then fetches the URL with either the
 * resource's cookie or an OAuth token as the auth header, streaming the body to disk. The boolean
 * outcome is wrapped in a result object and passed to onComplete on the main thread.
 */
package com.zoho.sheet.android.reader.service.web.print

import android.content.Context
import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PrintFileWebService : AbstractBaseService<PrintFileWebService.PrintFileWebServiceSubscription>(),
    BaseService<PrintFileWebService.PrintFileWebServiceResource> {
    /**
     * Bound to the main dispatcher so that the code after await, including the subscriber
     * callback, runs on the main thread.
     */
    private val coroutineScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main) }
    lateinit var serviceResource: PrintFileWebServiceResource
    override fun subscribe(subscription: PrintFileWebServiceSubscription): PrintFileWebService {
        // The subscriber must be set before the work starts, since completion dereferences it with
        // a non-null assertion.
        super.setSubscriber(subscription)
        executePrintFileAction()
        return this
    }
    override fun create(data: PrintFileWebServiceResource): PrintFileWebService {
        serviceResource = data
        return this
    }

    // downloads the print file on the IO dispatcher and reports the result to the subscriber on the main thread
    private fun executePrintFileAction() {
        coroutineScope.launch {
            val result: Boolean = async(Dispatchers.IO) {
                val workbookName = serviceResource.workbookName
                // Clearing the folder first means that, after a successful download, the new file
                // is the only one it holds.
                deleteOldPrintFiles()
                return@async downloadFile(serviceResource.url,workbookName)
            }.await()
            val printFileResult = object : PrintFileWebServiceResult() {
                override val resultCode: Int get() {
                    // The print view acts on 200; success or failure is carried by setSucess.
                    return 200
                }
            }.apply {
                setSucess(result)
            }
            subscriber!!.onComplete(printFileResult)
        }
    }

    /**
     * Deletes only the folder's direct entries. Because getInternalStoragePrintDir creates the
     * folder, the existence check normally passes.
     */
    fun deleteOldPrintFiles() {
        val printDir = File(getInternalStoragePrintDir())
        if (! printDir.exists()) return
        if (! printDir.isDirectory) return
        if (printDir.listFiles().isEmpty()) return
        for (file in printDir.listFiles()) {
            if (file.exists()) file.delete()
        }
    }

    private fun getInternalStoragePrintDir(): String {
        val file = File(serviceResource.context.filesDir.absolutePath + "/PrintFiles")
        // mkdir creates a single level, which is enough because filesDir is its parent.
        if (! file.exists()) file.mkdir()
        return file.absolutePath
    }

    private fun getInternalStorageDirOfFile(fileName:String): String {
        return getInternalStoragePrintDir()+"/"+fileName
    }

    abstract class PrintFileWebServiceResource : ServiceResource() {
        abstract val context: Context
        abstract val url: String
        abstract val cookie: String?
        abstract val workbookName: String
    }

    abstract class PrintFileWebServiceResult : ServiceResult() {
        /**
         * Stays false until setSucess is called, so a result that is never set reads as a failure.
         */
        private var isSucess: Boolean = false

        abstract override val resultCode: Int

        fun isSucess(): Boolean {
            return isSucess
        }

        fun setSucess(isSucess: Boolean) {
            this.isSucess = isSucess
        }
    }

    abstract class PrintFileWebServiceSubscription : Subscription<PrintFileWebServiceResult>() {
        abstract override fun onComplete(serviceResult: PrintFileWebServiceResult)
    }

    fun downloadFile(
        path: String,
        fileName: String
    ): Boolean {
        var isCompleted = false
        ZSLogger.LOGD("PrintView","downloadFile : $path")
        val requestProperties = HashMap<String, String>()
        try {
            // A cookie, when present, is the only credential sent. Otherwise the download runs
            // inside the token callback with an Authorization header, and isCompleted takes that
            // callback's outcome.
            if (serviceResource.cookie != null) {
                requestProperties["Cookie"] = serviceResource.cookie.toString()
                isCompleted = writeToPrintFile(path, fileName, requestProperties)
            } else {
                IAMOAuthController.getInstance().getToken(object : IAMTokenFetchCallback() {

                    override fun onTokenFetchComplete(iamToken: String?, expiresIn: Long) {
                        super.onTokenFetchComplete(iamToken, expiresIn)
                        val token = super.getToken()
                        // The token is sent under the Zoho-oauthtoken scheme rather than Bearer.
                        val oauthToken = "Zoho-oauthtoken $token"
                        requestProperties["Authorization"] = oauthToken
                        isCompleted = writeToPrintFile(path, fileName, requestProperties)
                    }
                })
            }
        }catch (e:Exception){
            e.printStackTrace()
            isCompleted = false
        }
        return isCompleted
    }

    fun writeToPrintFile(
        path: String,
        fileName: String,
        header: Map<String, String>
    ): Boolean {
        try {
            val url = URL(path)
            val urlConnection = url.openConnection() as HttpURLConnection
            for (key in header.keys) {
                urlConnection.setRequestProperty(key, header[key])
            }
            urlConnection.content
            ZSLogger.LOGD("PrintView","writeToPrintFile : ${urlConnection.responseCode}")
            // Any status other than 200, such as a redirect or 204, counts as failure and no file
            // is written.
            if(urlConnection.responseCode!=200) return false
            val input = urlConnection.inputStream
            val buffer = BufferedInputStream(input, 1024 * 5)
            try {
                val file = File(getInternalStorageDirOfFile(fileName))
                // A file of the same name is replaced rather than appended to.
                if (file.exists()) file.delete()
                file.createNewFile()
                ZSLogger.LOGD("PrintView","writeToPrintFile : createdNewFile >${file.exists()} ")
                val out = FileOutputStream(file)
                try {
                    val temp = ByteArray(1024 * 5)
                    var count: Int
                    do {
                        count = buffer.read(temp)
                        // Only count bytes are written per read. For example, a 12,000-byte body
                        // read as 5,120, 5,120 and 1,760 bytes writes exactly those amounts, with
                        // no stale bytes left over from the 5 KB array.
                        if (count != -1) out.write(temp, 0, count)
                    } while (count != -1)
                    out.flush()
                } finally {
                    out.close()
                }
            } finally {
                // The stream is closed and the connection dropped even if creating or writing the
                // file fails; the outer catch then returns false.
                buffer.close()
                urlConnection.disconnect()
            }
            return true
        }catch (ex:Exception){
            ZSLogger.LOGD("PrintView","writeToPrintFile : error >$ex ")
            ex.printStackTrace()
            return false
        }
    }

}
