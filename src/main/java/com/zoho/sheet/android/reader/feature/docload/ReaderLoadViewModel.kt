/*
 * Drives document loading for the reader by preparing injected background tasks with request data
 * and dispatching them. Each task is wrapped in a TaskObserver when the injector calls
 * initObservers. The public methods read the task back through that wrapper's value, give it an
 * anonymous data object whose callbacks return this view model's context, workbook and call
 * arguments, and then dispatch it. getWMSDomain leads into establishPexConnection: a forever
 * observer on the domain task starts the connection once a usable domain comes back.
 * onDocLoadingFinished is a bindable flag for data-bound views.
 */
package com.zoho.sheet.android.reader.feature.docload

import android.content.Context

import androidx.databinding.Bindable
import androidx.lifecycle.Observer

import com.zoho.messenger.api.PEXLibrary
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuViewModel
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookTask
import com.zoho.sheet.android.reader.task.ChartJSDownloadTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.newurl.ForcedUpdateCheckTask
import com.zoho.sheet.android.reader.task.wms.FetchWMSDomainTask
import com.zoho.sheet.android.reader.task.wms.PexConnectorTask
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.BR

import javax.inject.Inject
import javax.inject.Named

@ViewModelScope
open class ReaderLoadViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var contextMenuViewModel: ContextMenuViewModel

    @Inject
    lateinit var context : Context

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var loadWorkbookTask: LoadWorkbookTask

    lateinit var loadWorkbookTaskObserver: TaskObserver<LoadWorkbookTask>

    @Inject
    lateinit var remoteWorkbookTask: LoadRemoteWorkbookTask

    lateinit var remoteWorkbookTaskObserver: TaskObserver<LoadRemoteWorkbookTask>

    @Inject
    lateinit var forceUpdateTask: ForcedUpdateCheckTask

    lateinit var forceupdateTaskObserver: TaskObserver<ForcedUpdateCheckTask>

    @Inject
    lateinit var chartJSDownloadTask: ChartJSDownloadTask

    lateinit var chartJSDownloadTaskObserver: TaskObserver<ChartJSDownloadTask>

    @Inject
    lateinit var fetchWMSDomainTask:FetchWMSDomainTask

    lateinit var fetchWMSDomainTaskObserver: TaskObserver<FetchWMSDomainTask>

    @Inject
    lateinit var pexConnectorTask: PexConnectorTask

    lateinit var establishPexConnectionTaskObserver: TaskObserver<PexConnectorTask>

    /**
     * Holds the result observer that getWMSDomain registered last, so the next call can remove it.
     * It is null until the first call.
     */
    private var fetchWMSDomainResultObserver: Observer<FetchWMSDomainTask>? = null

    private var pexConnectionResultObserver: Observer<PexConnectorTask>? = null

    @Inject
    lateinit var request: Request<*>

    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    /**
     * Each assignment calls notifyPropertyChanged, even when the value is unchanged, so bound
     * views read the flag again.
     */
    @Bindable
    var onDocLoadingFinished = false
        set(onDocLoadingFinished) {
            field = onDocLoadingFinished
            notifyPropertyChanged(BR.onDocLoadingFinished)
        }

    @Inject
    open fun initObservers() {
        loadWorkbookTaskObserver = TaskObserver(loadWorkbookTask)
        remoteWorkbookTaskObserver = TaskObserver(remoteWorkbookTask)
        forceupdateTaskObserver = TaskObserver(forceUpdateTask)
        chartJSDownloadTaskObserver = TaskObserver(chartJSDownloadTask)
        fetchWMSDomainTaskObserver = TaskObserver(fetchWMSDomainTask)
        establishPexConnectionTaskObserver = TaskObserver(pexConnectorTask)
    }

    /**
     * Starts loading the current workbook. It uses !! on the observer's value, so a null value
     * throws a NullPointerException instead of being skipped.
     */
    fun loadWorkbook(documentType: String?, referrer: String?){
        loadWorkbookTaskObserver.value!!.prepare(object : LoadWorkbookTask.LoadWorkbookTaskData(){
            // The rid is read from workbook.resourceId each time the task asks for it. The
            // injected rid buffer is not used here.
            override fun getRid(): String {
                return workbook.resourceId;
            }

            override fun context(): Context {
                return context
            }

            override fun workbook(): Workbook {
                return workbook
            }

            override fun executeOnce(): Boolean {
               return true
            }

            // Always online for this path, whereas loadRemoteWorkbook follows workbook.isOffline.
            override fun processOffline(): Boolean {
                return false
            }

            override fun documentType(): String? = documentType

            override fun referrer(): String? = referrer
        }).dispatch()
    }

    /**
     * Loads the workbook named by docId, with optional file details passed through unchanged. It
     * also uses !!, so a null task value throws.
     */
    open fun loadRemoteWorkbook(documentType: String?, docId: String, fileName: String?, filePath: String?, extn: String?, uri: String?) {
        remoteWorkbookTaskObserver.value!!.prepare(object : LoadRemoteWorkbookTask.RemoteWorkbookTaskData(){
            override fun workbook(): Workbook = workbook

            override fun context(): Context = context

            override fun fileName(): String? = fileName

            override fun filePath(): String? = filePath

            override fun documentType(): String? = documentType

            override fun extension(): String? = extn

            override fun uri(): String? = uri

            override fun executeOnce(): Boolean = true

            // Read on each call rather than captured at dispatch, so it reflects
            // workbook.isOffline at the moment the task asks.
            override fun processOffline(): Boolean = workbook.isOffline

            override fun docId(): String = docId

        }).dispatch()
    }

    fun checkForForcedUpdate() {
        // An empty observer means the check is skipped without an error.
        val forcedTask = forceupdateTaskObserver.value
        // The result of prepare is also null-checked, so a null return skips the dispatch quietly.
        forcedTask?.prepare(object : ForcedUpdateCheckTask.ForcedUpdateCheckTaskData(){
            override fun context(): Context = context
            override fun request(): Request<*> = request

            override fun executeOnce(): Boolean = true
        })?.dispatch()
    }

    /**
     * Dispatches only when the task's taskStatus is 0. Any other status, or a null value, makes
     * the call do nothing.
     */
    fun downloadChartJS(path: String){
        val wmsTaskObserver = chartJSDownloadTaskObserver.value
        if(wmsTaskObserver?.taskStatus == 0){
            // This reads the same value again, so chartJSTask is the object whose status was just
            // checked.
            val chartJSTask = chartJSDownloadTaskObserver.value
            chartJSTask?.prepare(object : ChartJSDownloadTask.ChartJSDownloadTaskData(){
                override fun path(): String = path

                override fun context(): Context = context

                override fun executeOnce(): Boolean = true

            })?.dispatch()
        }
    }
    

    /**
     * Fetches the WMS domain for userId. Through the observer below, it then opens a PEX
     * connection if the reply has both domain and subdomain keys. The domain argument goes only to
     * the fetch task.
     */
    fun getWMSDomain(userId: String?, isAuthConnection: Boolean, domain: String?) {
        ZSLogger.LOGD("ReaderLoadViewModel ", "fetchWMSDomainTask userId ------  " + userId)
        // Registered before the dispatch below so the result is seen. The observer from an
        // earlier call is removed first, so only one stays registered.
        fetchWMSDomainResultObserver?.let { fetchWMSDomainTaskObserver.removeObserver(it) }
        val resultObserver = Observer<FetchWMSDomainTask> { task ->
            ZSLogger.LOGD("ReaderLoadViewModel ", "fetchWMSDomainTask result " + task?.taskStatus)
           // Acts only on taskStatus 1 together with serviceResultCode 200. For example, status 1
           // with code 500 does nothing past the log line above.
           if(task?.taskStatus == 1 && task.taskResult.serviceResultCode == 200){
                val responseObj = task.taskResult.responseObj
                if (responseObj?.has("domain") == true && responseObj.has("subdomain")) {
                    // Skips connecting when PEXLibrary already reports a connection for this
                    // userId, so fetching the domain again does not start a second connection.
                    if (!PEXLibrary.isConnected(userId)) {
                        // This local domain shadows the method parameter, so the connection uses
                        // the domain from the response, not the one passed in.
                        val domain =  responseObj.getString("domain")
                        val subdomain =  responseObj.getString("subdomain")
                        establishPexConnection(userId,isAuthConnection, domain,subdomain)
                    } else {
                        ZSLogger.LOGD("ReaderLoadViewModel ", "Pex already connected ")
                    }
                } else {
                    ZSLogger.LOGD("ReaderLoadViewModel ", "Domain fetch failed ")
                }
           }
        }
        fetchWMSDomainResultObserver = resultObserver
        // observeForever is not tied to any lifecycle, so the observer stays registered until the
        // next call removes it. It runs for every value the task observer publishes during that
        // time.
        fetchWMSDomainTaskObserver.observeForever(resultObserver)
        ZSLogger.LOGD("ReaderLoadViewModel ", "fetchWMSDomainTask --------  ")
        val task = fetchWMSDomainTaskObserver.value
        // processOffline is false, so the fetch is set up as online whatever workbook.isOffline
        // says.
        task?.prepare(object : FetchWMSDomainTask.FetchWMSDomainTaskData(){
            override fun context(): Context = context
            override fun rmName(): String? = userId
            override fun domain(): String? = domain
            override fun processOffline(): Boolean = false
        })?.dispatch()

    }

    /**
     * Called from getWMSDomain's observer with the response's domain and subdomain. Being public,
     * it can also be called directly, but domain and subdomain must be non-null.
     */
    fun establishPexConnection(userId : String?, isAuthConnection: Boolean, domain: String ,subdomain : String) {
        // Only status 1 is logged. The observer is added before dispatch; the one from an
        // earlier call is removed first, so only one stays registered.
        pexConnectionResultObserver?.let { establishPexConnectionTaskObserver.removeObserver(it) }
        val resultObserver = Observer<PexConnectorTask> { task ->
            if (task?.taskStatus == 1) {
                ZSLogger.LOGD("ReaderLoadViewModel ", "PexConnection status result--------  " + task.pexConnectionResult.exception)
            }

        }
        pexConnectionResultObserver = resultObserver
        establishPexConnectionTaskObserver.observeForever(resultObserver)
        val task = establishPexConnectionTaskObserver.value
        task?.prepare(object : PexConnectorTask.PexConnectorTaskData(){
            override fun context(): Context = context
            override fun userId(): String? = userId
            override fun isAuthenticated(): Boolean = isAuthConnection
            // Unlike the domain fetch, the connection task follows workbook.isOffline.
            override fun isOffline(): Boolean = workbook.isOffline
            override fun domain(): String = domain
            override fun subdomain(): String = subdomain
        })?.dispatch()

    }

}
