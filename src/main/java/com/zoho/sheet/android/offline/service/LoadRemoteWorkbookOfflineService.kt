/*
 * Loads a spreadsheet stored on the device, given either a content URI or a folder, name and
 * extension, into the calculation engine and then into the app's workbook model. The caller must
 * call create before subscribe, because subscribe starts the load at once and reads the stored
 * resource. parseWorkbook builds and registers a WorkbookContainer, opens the file and picks a
 * parser by extension. Engine callbacks arrive in the anonymous LoadingListener, which fills
 * serviceResource.workbook() and parses the response JSON into the model. Every outcome writes a
 * code into the one shared serviceResult and hands it to the subscriber.
 */
package com.zoho.sheet.android.offline.service

import android.content.Context
import android.net.Uri

import com.adventnet.zoho.websheet.Preprocessor
import com.adventnet.zoho.websheet.callback.LoadingListener
import com.adventnet.zoho.websheet.model.util.EngineConstants
import com.adventnet.zoho.websheet.model.Workbook
import com.adventnet.zoho.websheet.model.WorkbookContainer
import com.adventnet.zoho.websheet.model.parser.CSVTSVParser
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils
import com.adventnet.zoho.websheet.model.util.ZSStore
import com.adventnet.zoho.websheet.parser.ODSParserHelper
import com.adventnet.zoho.websheet.parser.XLSXParserHelper
import com.zoho.sheet.android.data.Container
import com.zoho.sheet.android.data.parser.WorkbookData
import com.zoho.sheet.android.model.OfflineWorkbookImpl
import com.zoho.sheet.android.offline.data.ZSheetOfflineContainer
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.reader.model.ModelState
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger

import java.io.File
import java.io.InputStream
import java.util.HashMap

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class LoadRemoteWorkbookOfflineService @Inject constructor() : AbstractBaseService<LoadRemoteWorkbookOfflineService.LoadRemoteWorkbookOfflineSubscription>(),
    BaseService<LoadRemoteWorkbookOfflineService.RemoteWorkbookOfflineServiceResource> {


    /**
     * Each step in parseWorkbook and in the listener replaces this map with a new one, so it holds
     * at most the entries written by the latest step.
     */
    private var analytics: HashMap<String, String>? = null
    @Inject
    @Named("rid")
    lateinit var resourceId: StringBuffer

    /**
     * Used only to open input streams through its contentResolver; engine setup and the online
     * check use serviceResource.context() instead.
     */
    @Inject
    lateinit var context: Context


    /**
     * Set by create; if subscribe runs before create, openRemoteBook fails with an
     * uninitialized-property exception inside the coroutine.
     */
    lateinit var serviceResource: RemoteWorkbookOfflineServiceResource

    /**
     * One instance is reused for the whole load and passed to both onNext and onComplete, so a
     * later code overwrites an earlier one. Codes: 0 initial, 1 after the model is built, 200 when
     * parsing finishes, -1 on failure, -2 when model parsing recorded an exception.
     */
    var serviceResult: RemoteWorkbookOfflineServiceResult = RemoteWorkbookOfflineServiceResult()

    /**
     * The scope starts coroutines on the main thread; openRemoteBook moves the work to
     * Dispatchers.IO, so the subscriber calls made directly from parseWorkbook run on an IO
     * thread.
     */
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main)
    }


    override fun create(data: RemoteWorkbookOfflineServiceResource): LoadRemoteWorkbookOfflineService {
        this.serviceResource = data
        return this
    }

    /**
     * The load starts here rather than in create. Calling subscribe twice starts two loads that
     * write into the same serviceResult.
     */
    override fun subscribe(subscription: LoadRemoteWorkbookOfflineSubscription): LoadRemoteWorkbookOfflineService {
        setSubscriber(subscription)
        openRemoteBook()
        return this
    }

    private fun openRemoteBook() {
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                val rid: String = serviceResource.docId()
                // A null URI is kept as null, not the string "null", so parseWorkbook can fall
                // back to the file path.
                val uri: String? = if (serviceResource.uri() != null) serviceResource.uri().toString() else null
                ZSLogger.LOGD(
                    "OFFLINE ",
                    "OpenDocumentAction " + uri + " " + rid + " isNewDoc << "
                )
                ZSLogger.LOGD(
                    "OFFLINE",
                    "RemoteWorkbookLoader openOfflineDocuments    $context $rid  $uri"
                )

                // Runs synchronously inside the IO block, so the coroutine ends only after
                // parsing, and any callbacks the parser makes before returning, have finished.
                parseWorkbook()
            }
        }
    }

    /**
     * Works in two phases. The first builds and registers the container and reports -1 if that
     * fails. The second opens the stream and chooses a parser by extension. The method is public,
     * so a direct call runs on the caller's thread.
     */
    fun parseWorkbook() {
        // Both locals are assigned in the first try; the second phase runs only if that try
        // finished, because its catch returns.
        lateinit var container: WorkbookContainer
        lateinit var loadingListener: LoadingListener
        val inputStream = arrayOfNulls<InputStream>(1)
        try {
            analytics = HashMap()


            ZSLogger.LOGD(
                "OFFLINE ",
                "OpenDocumentAction docId " + serviceResource.docId() + " fileName " + serviceResource.fileName() + " extension " + serviceResource.extn() + " path " + serviceResource.filePath() + " uri " + serviceResource.uri()
            )
            loadingListener = getLoadingListener()
            val jcePreprocessor = Preprocessor()
            // The !! throws if context() is null; the catch below turns that into result code -1.
            jcePreprocessor.setEngineProperties(serviceResource.context()!!)
            // The engine reads its context and assets (function tables, locale data) from here.
            EngineConstants.context = serviceResource.context()!!.applicationContext
            EngineConstants.assets = serviceResource.context()!!.assets
            container = WorkbookContainer(
                serviceResource.docId(),
                serviceResource.fileName(),
                "0",
                serviceResource.filePath(),
                serviceResource.extn(),
                jcePreprocessor.getProfile(),
                serviceResource.uri()
            )
            val docid = serviceResource.docId()
            // The container is registered under the document id before parsing starts, so lookups
            // by that id can find it while parsing runs.
            ZSheetOfflineContainer.setOfflineWorkbookContainer(docid, container)


        } catch (e: Exception) {
            ZSLogger.LOGD("OFFLINE ", "Error while creating container $e")
            analytics = HashMap()
            analytics!!["Exception on parsing document : "] = "format = " + serviceResource.extn() + ",filename = " + serviceResource.fileName() + "  , exception = " + e
            // Failure is reported through onComplete, so no onNext is sent.
            serviceResult.serviceResultCode = -1
            getSubscriber()?.onComplete(serviceResult)

            return
        }

        // A failure while reporting a parsing error falls back to the generic error report
        try {
            try {
                analytics = HashMap()

                // A URI takes precedence. Otherwise the path is built as folder/name.extn; for
                // example "/data/docs", "book" and "xlsx" give "/data/docs/book.xlsx". A null name
                // or folder is written as the text "null".
                if (serviceResource.uri() != null) {
                    inputStream[0] =
                        context.contentResolver.openInputStream(Uri.parse(serviceResource.uri()))
                } else {
                    val file = File(
                        serviceResource.filePath() + File.separator + serviceResource.fileName()
                            .toString() + "." +
                        serviceResource.extn()
                    )
                    inputStream[0] = context.contentResolver.openInputStream(Uri.fromFile(file))
                }

                // Matching ignores case, so "ODS" and "ods" both match, and a null extension
                // matches no branch.
                if (ZSStore.FileExtn.ODS.toString().toLowerCase()
                        .equals(serviceResource.extn(), ignoreCase = true)
                ) {
                    ZSLogger.LOGD(
                        "OFFLINE",
                        " execute  ods docuemnt" + serviceResource.docId() + " " + serviceResource.fileName() + " " + serviceResource.extn() + " " + serviceResource.filePath()
                    )

                    // All setters run before parseWorkBook; results come back through
                    // loadingListener rather than a return value.
                    val parserHelper = ODSParserHelper(container)
                    parserHelper.setDocInfo(
                        serviceResource.fileName(),
                        serviceResource.filePath(),
                        serviceResource.extn()
                    )
                    parserHelper.setInputStream(inputStream[0])
                    parserHelper.setListener(loadingListener)
                    parserHelper.parseWorkBook(null, false)
                } else if (ZSStore.FileExtn.XLSX.toString().toLowerCase()
                        .equals(serviceResource.extn(), ignoreCase = true)
                ) {
                    ZSLogger.LOGD(
                        "OFFLINE",
                        " execute  xlsx document" + serviceResource.docId() + " " + serviceResource.fileName() + " " + serviceResource.extn() + " " + serviceResource.filePath()
                    )

                    // The same setup as the ODS branch, with the setters in a different order;
                    // only parseWorkBook needs to come last.
                    val parserHelper = XLSXParserHelper(container)
                    parserHelper.setListener(loadingListener)
                    parserHelper.setInputStream(inputStream[0])
                    parserHelper.setDocInfo(
                        serviceResource.fileName(),
                        serviceResource.filePath(),
                        serviceResource.extn()
                    )
                    parserHelper.parseWorkBook(null, false)
                } else if (ZSStore.FileExtn.CSV.toString().toLowerCase()
                        .equals(serviceResource.extn(), ignoreCase = true) || ZSStore.FileExtn.TSV.toString().toLowerCase().equals(
                        serviceResource.extn(), ignoreCase = true)
                ) {
                    ZSLogger.LOGD(
                        "OFFLINE",
                        " execute csv/tsv document " + serviceResource.docId() + " " + serviceResource.fileName() + "  " + serviceResource.filePath() + "  " + serviceResource.extn()
                    )

                    // CSV and TSV are copied into an engine workbook here, and the response JSON
                    // is built locally. The listener's initWorkbook is then called directly
                    // instead of by the engine.
                    val parser = CSVTSVParser(container, serviceResource.extn())
                    parser.setInputStream(inputStream[0])
                    // The !! on folder, name and extension throws when any of them is null; the
                    // inner catch reports that as -1.
                    val workbook: Workbook? = parser.copyDelimeterSeperatedDataToWorkbook(serviceResource.filePath()!!,
                        serviceResource.fileName()!!,  serviceResource.extn()!!,serviceResource.uri())
                    val responseJSON: String =
                        ResponseUtils.generateCookbookResponse(container, workbook?.sheets)

                    loadingListener.initWorkbook(
                        workbook,
                        container.getResourceId(),
                        serviceResource.fileName(),
                        serviceResource.filePath(),
                        serviceResource.extn(),
                        responseJSON
                    )
                    // Code 1 means initWorkbook built the model. Only then are UI updates turned
                    // back on and onComplete called, which moves the code to 200. On -1 or -2 the
                    // subscriber has already been told, so this step is skipped.
                    if (serviceResult.serviceResultCode == 1) {
                        ModelState.getInstance().setSkipUIUpdate(false)
                        loadingListener.onComplete(container.getResourceId())
                    }


                } else {
                    // Any extension other than ODS, XLSX, CSV or TSV ends the load with -1 and
                    // opens no parser.
                    serviceResult.serviceResultCode = -1
                    getSubscriber()?.onComplete(serviceResult)

                }
            } catch (e: Exception) {
                // Catches stream-opening, parser and listener exceptions that escape the branches
                // above. It reports -1 and returns.
                ZSLogger.LOGD("OFFLINE", " parsing exception $e")
                analytics = HashMap()
                analytics!!["Exception on parsing document : "] = "format = " + serviceResource.extn() + "  ,  filename = " + serviceResource.fileName() + " , exception = " + e
                serviceResult.serviceResultCode = -1
                getSubscriber()?.onComplete(serviceResult)


                return
            }

        } catch (e: Exception) {
            // The log text matches the container-creation error, so the log alone cannot tell this
            // path from that one.
            ZSLogger.LOGD("OFFLINE ", "Error while creating container $e")
            analytics = HashMap()
            analytics!!["Exception on parsing document : "] = "format = " + serviceResource.extn() + ",filename = " + serviceResource.fileName() + "  , exception = " + e
            serviceResult.serviceResultCode = -1
            getSubscriber()?.onComplete(serviceResult)
        }


    }


    /**
     * The engine calls initWorkbook with the first response, insertSheet with further sheet data,
     * onComplete at the end and error on failure. All of them share serviceResult and the
     * subscriber with parseWorkbook.
     */
    private fun getLoadingListener(): LoadingListener {
        return object : LoadingListener {
            override fun initWorkbook(
                wb: Workbook,
                rid: String,
                name: String,
                path: String,
                extn: String,
                result: String
            ): Boolean {
                ZSLogger.LOGD("OFFLINE", "OpenDocumentAction callback initWorkbook $rid $result")
                analytics = HashMap()
                try {
                    // Expects an object under key "23" that holds an entry keyed by rid. Key "115"
                    // equal to 1 is treated as OLE content. If "23" is missing, containsOLE keeps
                    // its earlier value.
                    val oleObj = JSONObject(result)
                    if (oleObj.has("23")) {
                        val session = oleObj.getJSONObject("23")
                        // Throws when no entry for rid exists; the catch prints the trace, and
                        // loading continues without setting containsOLE.
                        val resultObj = session.getJSONObject(rid)
                        ZSLogger.LOGD("OFFLINE", " ------- DOCUMENT HAS OLE------ : " + resultObj.has("115"))
                        val isOLE = resultObj.has("115") && resultObj.getInt("115") == 1
                        analytics!!["Contains OLE  : "] = if (isOLE) "true" else "false"
                        // An OLE document fails with -1 when the user is online and returns before
                        // the app workbook is filled. When offline, the load carries on with
                        // containsOLE set to true.
                        if (isOLE) {
                            val isOnline = ReaderNetworkUtil.isUserOnline(serviceResource.context()!!)
                            if (isOnline) {
                                serviceResult.serviceResultCode = -1
                                getSubscriber()?.onComplete(serviceResult)
                                return true
                            }
                        }
                        serviceResult.containsOLE = isOLE
                        ZSLogger.LOGD("OFFLINE", " ------- DOCUMENT HAS OLE------ ")
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Only an OfflineWorkbookImpl gets the engine workbook attached, along with its
                // path and extension. Any other workbook only gets its name and the offline,
                // client-first, non-remote and open flags.
                if (serviceResource.workbook() is OfflineWorkbookImpl) {
                    val offlineWorkbook = serviceResource.workbook() as OfflineWorkbookImpl
                    offlineWorkbook.isOffline = true
                    offlineWorkbook.setEngineWorkbook(
                        wb
                    )
                    offlineWorkbook.workbookName = name
                    offlineWorkbook.documentPath = path
                    offlineWorkbook.documentExtension = extn
                } else {
                    val workbook = serviceResource.workbook()
                    workbook.isOffline = true
                    workbook.workbookName = name
                    workbook.enableClientFirstOperation(true)
                    workbook.setRemoteMode(false)
                    workbook.setIsOpen(true)
                }
                // Registered under the rid given by the callback before model parsing, so it stays
                // registered even when parsing later records an exception.
                ZSheetContainer.addWorkbook(rid, serviceResource.workbook())
                val modelState = ModelState.getInstance()
                // UI updates stay off during the first parse. They are turned back on in
                // insertSheet, or at the CSV/TSV step once code 1 is set.
                modelState.setSkipUIUpdate(true)
                modelState.updateFaultyList = false
                Container.parseWorkbookData(
                    object : WorkbookData {
                        override var wb: com.zoho.sheet.android.data.workbook.Workbook? =
                            serviceResource.workbook()
                        override var response: String? = result
                        override var rsid: String? =
                            UserDataContainer.getInstance().getRawClientId(null)
                        override var zuid: String? =
                            UserDataContainer.getInstance().getUserZuid()
                        override var parseSheetMeta: Boolean = false
                    }, modelState,
                    SpreadsheetHolder.getInstance().getIconSetStyleHolder().iconSetStyleStyle
                )
                // Model parsing reports errors through modelState instead of throwing. A recorded
                // exception ends the load with -2 and carries the exception. Otherwise code 1 goes
                // out through onNext, and the load stays open for onComplete.
                if (modelState.parsingException() != null) {
                    serviceResult.serviceResultCode = (-2)
                    serviceResult.exception = modelState.parsingException()
                    getSubscriber()?.onComplete(serviceResult)
                } else {
                    serviceResult.serviceResultCode = (1)
                    getSubscriber()?.onNext(serviceResult)
                }

                return true
            }

            /**
             * Parses later sheet data into the same app workbook with UI updates on. It leaves
             * serviceResult unchanged and does not check modelState for a parsing exception.
             */
            override fun insertSheet(result: String) {
                ZSLogger.LOGD("OFFLINE", "OpenDocumentAction callback insert sheet $result")
                val modelState = ModelState.getInstance()
                modelState.setSkipUIUpdate(false)
                modelState.updateFaultyList = false
                Container.parseWorkbookData(
                    object : WorkbookData {
                        override var wb: com.zoho.sheet.android.data.workbook.Workbook? =
                            serviceResource.workbook()
                        override var response: String? = result
                        override var rsid: String? =
                            UserDataContainer.getInstance().getRawClientId(null)
                        override var zuid: String? =
                            UserDataContainer.getInstance().getUserZuid()
                        override var parseSheetMeta: Boolean = false
                    }, modelState,
                    SpreadsheetHolder.getInstance().getIconSetStyleHolder().iconSetStyleStyle
                )
            }

            /**
             * Marks the load finished with code 200 through the subscriber's onComplete.
             */
            override fun onComplete(resourceId: String) {
                analytics = HashMap()
                analytics!!["Parsing successful : "] = "extension  = " + serviceResource.extn()
                serviceResult.serviceResultCode = (200)
                getSubscriber()?.onComplete(serviceResult)


            }

            /**
             * Ends the load with -1 through onComplete, the same way the parse-exception paths do.
             */
            override fun error() {
                analytics = HashMap()
                analytics!!["Error on generating response : "] = "This should not happen " + serviceResource.extn()

                ZSLogger.LOGD("OFFLINE", "OpenDocumentAction callback onerror ")
                serviceResult.serviceResultCode = -1
                getSubscriber()?.onComplete(serviceResult)


            }
        }
    }


    private fun removeWorkbook() {
        val wb = serviceResource.workbook()
        wb.reset()

    }

    /**
     * Subscribers receive RemoteWorkbookOfflineServiceResult through onNext for code 1 and through
     * onComplete for every final code.
     */
    abstract class LoadRemoteWorkbookOfflineSubscription :
        AbstractBaseService.Subscription<RemoteWorkbookOfflineServiceResult>() {

    }

    /**
     * context() must be non-null for engine setup, and also for the online check when a document
     * has OLE content. uri() wins over filePath(), fileName() and extn() when it is not null.
     */
    abstract class RemoteWorkbookOfflineServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun context(): Context?
        abstract fun workbook(): com.zoho.sheet.android.data.workbook.Workbook
        abstract fun docId(): String
        abstract fun uri(): String?
        abstract fun fileName(): String?
        abstract fun extn(): String?
        abstract fun filePath(): String?
        abstract fun documentType(): String?
    }

    /**
     * resultCode always reads serviceResultCode, so the base class sees every change the service
     * makes.
     */
    class RemoteWorkbookOfflineServiceResult : AbstractBaseService.ServiceResult() {
        var serviceResultCode = 0
        override val resultCode: Int
            get() = serviceResultCode

        @JvmField
        var onError: String? = null
        /**
         * Set only on the -2 path, from modelState's parsing exception.
         */
        @JvmField
        var exception: Exception? = null
        /**
         * Written only when the response holds the session object for the document's rid.
         */
        var containsOLE:Boolean = false
    }

}
