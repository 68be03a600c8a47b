/*
 * Makes one file or folder available offline on a pool thread and reports each step to the thread
 * pool manager as messages. For a folder, call() pages through its children 50 at a time through
 * fetchFilesList and mIDocsApiResponseListener, tagging each child and sending it on, until a page
 * comes back short. For a file, getExtensionForZohoSuiteFiles and getDownloadFileName choose a
 * local name and a download route, and one of the two download methods runs an Rx download on the
 * io scheduler. In every case call() blocks on a one-count latch, which a callback on the main
 * thread releases after sending a final message and calling taskCompleted.
 * setOfflineThreadPoolManager must run before call(), and stopDownload only sets a flag that those
 * callbacks read to report a cancel instead.
 */
package com.zoho.work.drive.offline

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria
import com.zoho.teamdrive.sdk.util.OfflineData
import com.zoho.work.drive.api.FileDownloadModel
import com.zoho.work.drive.api.RxJavaListSubscriber
import com.zoho.work.drive.application.ZohoDocsApplication
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.interfaces.IDocsApiResponseListener
import com.zoho.work.drive.utils.DownloadUtils
import com.zoho.work.drive.utils.FilePathUtils
import com.zoho.work.drive.utils.PrintLogUtils
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * This Class is used to process each of the async thread task .
 */
class OfflineCallable(offlineFile: Files) : Callable<Any?>, FileDownloadModel.Callbacks {
    /**
     * The item being made offline; every path dereferences it with !!, and the download callbacks
     * write its download path and status into its offlineData.
     */
    var mOfflineFiles: Files?
    private var mOfflineThreadPoolManagerWeekReference: WeakReference<OfflineThreadPoolManager>? = null
    /**
     * Highest percent reported so far, so progress messages go out only when the figure rises.
     */
    private var mPercentageUploaded: Int = 0
    /**
     * call() waits on this latch, and each terminal callback counts it down once; with a count of
     * 1, any later countDown has no effect.
     */
    private val mLatchCounter: CountDownLatch = CountDownLatch(1)
    /**
     * Set by stopDownload and read only when a callback arrives, so it changes how a request
     * already in flight ends rather than stopping it.
     */
    private var isCanceled: Boolean = false
    /**
     * Children gathered across pages; its size is the next offset, so after two full pages of 50
     * the next request starts at 100.
     */
    private var mFilesList: ArrayList<Files> = arrayListOf()
    /**
     * Kept so stopDownload can reach the running download; it stays null for folders.
     */
    private var downloadModel: FileDownloadModel? = null

    init {
        this.mOfflineFiles = offlineFile
    }

    /**
     * Reading 512 of 2048 gives 25; a later 25 or lower sends nothing. A total of 0 makes a float
     * division, and toInt() turns NaN into 0 and Infinity into Int.MAX_VALUE.
     */
    override fun onProgressUpdate(read: Float, total: Float) {
        val currentPercent = (read * 100 / total).toInt()
        if (mPercentageUploaded < currentPercent) {
            mPercentageUploaded = currentPercent
                // Progress messages use code 7 and carry the current percent.
                var message = OfflineUtils.createProgressMessage(7, mOfflineFiles!!, currentPercent)
            setMessage(message)
        }
    }

    /**
     * Must run before call(), which dereferences this reference with !!.
     */
    fun setOfflineThreadPoolManager(customThreadPoolManager: OfflineThreadPoolManager) {
        this.mOfflineThreadPoolManagerWeekReference = WeakReference(customThreadPoolManager)
    }

    @Throws(Exception::class)
    override fun call(): Any? {
        // Registers itself with the manager as the running task before any work starts.
        mOfflineThreadPoolManagerWeekReference!!.get()!!.currentRunningCallable = this
        // A null isFolder is treated as a file.
        if (mOfflineFiles!!.isFolder != null && mOfflineFiles!!.isFolder!!) {
            setMessage(OfflineUtils.createProgressMessage(7, mOfflineFiles!!, 0))
            // First page: offset 0, limit 50.
            fetchFilesList(mOfflineFiles!!.resourceId, 0, 50)
            // The list callbacks arrive on the main thread through observeOn, so this wait holds
            // the pool thread until the folder is finished, fails or is cancelled.
            mLatchCounter.await();
        } else {
            // Resets the progress floor so the first update of this download goes out.
            mPercentageUploaded = 0
            // The extension passed here may come from the item's icon class when its own extension
            // is empty.
            getDownloadFileName(mOfflineFiles!!.resourceId,mOfflineFiles!!.name,getExtensionForZohoSuiteFiles(mOfflineFiles!!, mOfflineFiles!!.extn),mOfflineFiles!!.type,mOfflineFiles!!.serviceType)
            mLatchCounter.await();
        }
        return null
    }

    private val mIDocsApiResponseListener: IDocsApiResponseListener = object : IDocsApiResponseListener {
        // Runs on the main thread for each page fetched by fetchFilesList.
        override fun onSuccessAPIObjectList(
            objectList: MutableList<Files>,
            `object`: Any?,
            ResourceId: String,
            isSharedResource: Boolean,
            flag: Int
        ) {
            if(!isCanceled){
                val mOfflineParentData = mOfflineFiles!!.offlineData.rootParentID;
                // Each child gets a new OfflineData that shares the folder's root parent, is not
                // marked as the offline parent and starts with status 7.
                objectList.forEach {
                    val offlineData = OfflineData()
                    offlineData.rootParentID = mOfflineFiles!!.offlineData.rootParentID
                    offlineData.isOfflineParentFolder = false
                    offlineData.offlineStatus =  7
                    it.offlineData = offlineData;
                }
                // Added before the next offset is read from mFilesList.size.
                mFilesList.addAll(objectList);
                PrintLogUtils.getInstance().printLog(1, javaClass.name, "-------Check OfflineCallable onSuccessAPIObjectList Size:${mFilesList.size}");
                // An empty page sends no list message but still reaches the completion branch,
                // since 0 is not 50.
                if (!objectList.isEmpty()) {
                    val message = OfflineUtils.createMessage(1, objectList, "filesList")
                    setMessage(message)
                }
                // A full page means more children may follow; otherwise the folder is done
                Handler().postDelayed({
                    // 50 matches the limit requested, so a folder with exactly 50 children makes
                    // one more request, which returns empty and then completes.
                    if (objectList.size == 50) {
                        fetchFilesList(ResourceId, mFilesList.size, 50)
                    } else {
                        // A finished folder sends code 4 with true, then calls taskCompleted and
                        // releases the latch, in that order.
                        val message = OfflineUtils.createMessage(4, mOfflineFiles!!, true)
                        setMessage(message)
                        mOfflineThreadPoolManagerWeekReference!!.get()!!.taskCompleted()
                        mLatchCounter.countDown()
                    }
                }, 500)
            } else {
                // A page arriving after cancel is dropped, and the folder ends with code 9.
                val message = OfflineUtils.createMessage(9, mOfflineFiles!!, false)
                setMessage(message)
                mOfflineThreadPoolManagerWeekReference!!.get()!!.taskCompleted()
                mLatchCounter.countDown()
            }
        }

        override fun onSuccessAPIObject(`object`: Any, isSharedResource: Boolean, flag: Int) {}

        override fun onSuccessAPIBoolean(
            isSuccess: Boolean,
            `object`: Any,
            ResourceId: String,
            flag: Int
        ) {
        }

        // A failed API call ends the folder or list with code 6 and releases call().
        override fun onApiException(exception: Throwable, flag: Int) {
            val message = OfflineUtils.createMessage(6, mOfflineFiles!!, false)
            setMessage(message)
            mOfflineThreadPoolManagerWeekReference!!.get()!!.taskCompleted()
            mLatchCounter.countDown()
        }

        // SDK failures end the same way as API failures.
        override fun onSDKException(exception: Throwable, ResourceId: String, flag: Int) {
            val message = OfflineUtils.createMessage(6, mOfflineFiles!!, false)
            setMessage(message)
            mOfflineThreadPoolManagerWeekReference!!.get()!!.taskCompleted()
            mLatchCounter.countDown()
        }

        override fun onRxDisposable(disposable: Disposable) {

        }
    }

    /**
     * A non-empty extension comes back unchanged. An empty one becomes xlsx for icon class sheet
     * and pptx for show, ignoring case, so "" with "Sheet" gives "xlsx". Any other icon class
     * keeps it empty, which sends getDownloadFileName to its writer check or its failure branch.
     */
    private fun getExtensionForZohoSuiteFiles(mFileObject: Files, fileExtn: String): String {
        var fileExtnValue = fileExtn
        if (fileExtn.isNotEmpty()) {
            PrintLogUtils.getInstance().printLog(1, this@OfflineCallable.javaClass.name, "-----Check OfflineCallable getExtensionForZohoSuiteFiles Else:${mFileObject.name}:${fileExtnValue}");
        } else {
            if (mFileObject.iconClass.equals("sheet", true)) {
                fileExtnValue = "xlsx"
                PrintLogUtils.getInstance().printLog(1, this@OfflineCallable.javaClass.name, "-----Check OfflineCallable getExtensionForZohoSuiteFiles SHEET:${mFileObject.name}:${fileExtnValue}");
            } else if (mFileObject.iconClass.equals("show", true)) {
                fileExtnValue = "pptx"
                PrintLogUtils.getInstance().printLog(1, this@OfflineCallable.javaClass.name, "-----Check OfflineCallable getExtensionForZohoSuiteFiles SHOW:${mFileObject.name}:${fileExtnValue}");
            } else {
                PrintLogUtils.getInstance().printLog(1, this@OfflineCallable.javaClass.name, "-----Check OfflineCallable getExtensionForZohoSuiteFiles:${mFileObject.name}:${fileExtnValue}");
            }
        }
        return fileExtnValue
    }

    /**
     * Builds the local name from fileID and picks a route. With id abc and extension docx, a name
     * of report gives abc.docx, while report.docx gives just abc, because the dot test looks at
     * the display name and not at the name being built.
     */
    private fun getDownloadFileName(fileID: String, fileName: String, fileExtension: String?, fileType: String, fileServiceType: String) {
        var fileExtension = fileExtension
        // A null extension is treated as empty so the checks below can use isEmpty and equals.
        if (fileExtension == null) {
            fileExtension = ""
        }
        val downloadFileName = StringBuilder()
        downloadFileName.append(fileID)
        if (fileExtension.isEmpty()) {
            // An empty extension with service zw and type writer downloads as fileID.pdf through
            // the writer route, passing the empty extension along.
            if (fileServiceType.equals("zw", ignoreCase = true) && fileType.equals("writer",true)) {
                downloadFileName.append(".pdf");
                PrintLogUtils.getInstance().printLog(1, this@OfflineCallable.javaClass.name, "-------Check OfflineCallable getDownloadFileName1:${downloadFileName}");
                callWriterPDFDownloadModel(fileID, downloadFileName.toString(),fileExtension,fileType);
            } else {
                // Ends on the main thread, as the other end paths do, since the pool manager is
                // not synchronized.
                Handler(Looper.getMainLooper()).post {
                    setMessage(OfflineUtils.createMessage(6, mOfflineFiles!!, false))
                    mOfflineThreadPoolManagerWeekReference!!.get()!!.taskCompleted()
                    mLatchCounter.countDown()
                }
            }
        } else {
            // rtf and odt files both go through the writer route as fileID.pdf with extension pdf.
            if (fileExtension.equals("rtf", ignoreCase = true)){
                PrintLogUtils.getInstance().printLog(1, this@OfflineCallable.javaClass.name, "-------Check OfflineCallable getDownloadFileName rtf:${downloadFileName}:${fileExtension}"); downloadFileName.append(".pdf")
                callWriterPDFDownloadModel(fileID,downloadFileName.toString(),"pdf",fileType);
            }
            else if (fileExtension.equals("odt", ignoreCase = true)) {
                downloadFileName.append(".pdf");
                PrintLogUtils.getInstance().printLog(1, this@OfflineCallable.javaClass.name, "-------Check OfflineCallable getDownloadFileName odt:${downloadFileName}:pdf");
                callWriterPDFDownloadModel(fileID, downloadFileName.toString(),"pdf",fileType)
            }  else {
                // The extension is appended only when the display name has no dot.
                if (!fileName.contains(".")) {
                    downloadFileName.append(".")
                    downloadFileName.append(fileExtension)
                }
                // A tiff keeps .tiff in its local name, so abc.tiff, but pdf is what gets passed
                // to the download model.
                if (fileExtension.equals("tiff" ,true)){
                    PrintLogUtils.getInstance().printLog(1, this@OfflineCallable.javaClass.name, "-------Check OfflineCallable getDownloadFileName tiff:${downloadFileName}:${fileExtension}");
                    fileExtension = "pdf";
                } else {
                    PrintLogUtils.getInstance().printLog(1, this@OfflineCallable.javaClass.name, "-------Check OfflineCallable getDownloadFileName2:${downloadFileName}:${fileExtension}");
                }
                callFileDownloadModel(fileID, downloadFileName.toString(), fileExtension, fileType)
            }
        }
    }

    /**
     * Builds a download model aimed at the offline directory and runs downloadWriterAsPDF on the
     * io scheduler, handling the result on the main thread.
     */
    private fun callWriterPDFDownloadModel(fileID: String, downloadFileName: String, fileExtension: String, fileType: String) {
        val fileDownloadDocsURL = DownloadUtils.getOfflineFileDownloadURL(mOfflineFiles);
        PrintLogUtils.getInstance().printLog(1, this@OfflineCallable.javaClass.name, "-------Check OfflineCallable callWriterPDFDownloadModel:${downloadFileName}:${fileDownloadDocsURL}");
        // Passing this as the callbacks routes progress from the model to onProgressUpdate.
        downloadModel = FileDownloadModel(fileDownloadDocsURL, downloadFileName, FilePathUtils.getOfflineDirectory(), null, fileType, fileExtension, "GET",  this, true, null)
        downloadModel?.downloadWriterAsPDF(ZohoDocsApplication.getContext())?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object: SingleObserver<File> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(fileObject: File) {
                // The path is stored even when the task was cancelled while downloading.
                mOfflineFiles!!.offlineData.downloadPath = fileObject.absolutePath;
                // A cancel that arrives before the download finishes still keeps the file, but
                // sets status 9 and sends code 9 instead of 4.
                if(!isCanceled){
                    mOfflineFiles!!.offlineData.offlineStatus = 4;
                    val message = OfflineUtils.createMessage(4, mOfflineFiles!!, true)
                    setMessage(message);
                } else {
                    mOfflineFiles!!.offlineData.offlineStatus = 9;
                    val message = OfflineUtils.createMessage(9, mOfflineFiles!!, false)
                    setMessage(message);
                }
                mOfflineThreadPoolManagerWeekReference!!.get()!!.taskCompleted()
                mLatchCounter.countDown()
            }

            override fun onError(e: Throwable) {
                // An error reports code 6, or 9 if the task was cancelled, and then releases
                // call() like the success path.
                val message = OfflineUtils.createMessage(if (!isCanceled) 6 else 9, mOfflineFiles!!, false)
                setMessage(message)
                mOfflineThreadPoolManagerWeekReference!!.get()!!.taskCompleted()
                mLatchCounter.countDown()
            }

        })
    }

    /**
     * Same flow as callWriterPDFDownloadModel, but it fetches through downloadURLConnection and
     * logs each stage.
     */
    private fun callFileDownloadModel(fileID: String, downloadFileName: String, fileExtension: String, fileType: String) {
        val fileDownloadDocsURL = DownloadUtils.getOfflineFileDownloadURL(mOfflineFiles);
        PrintLogUtils.getInstance().printLog(1, this@OfflineCallable.javaClass.name, "-------Check OfflineCallable callFileDownloadModel:${downloadFileName}:${fileDownloadDocsURL}");
        downloadModel = FileDownloadModel(fileDownloadDocsURL, downloadFileName, FilePathUtils.getOfflineDirectory(), null, fileType, fileExtension, "GET",  this, true, null)
        downloadModel?.downloadURLConnection(ZohoDocsApplication.getContext())?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object   : SingleObserver<File> {
            override fun onSubscribe(d: Disposable) {
                PrintLogUtils.getInstance().printLog(1, javaClass.name, "-------Check OfflineCallable callFileDownloadModel onSubscribe-------");
            }

            override fun onSuccess(fileObject: File) {
                PrintLogUtils.getInstance().printLog(1, javaClass.name, "-------Check OfflineCallable callFileDownloadModel onSuccess:${fileObject.absolutePath}");
                // Records where the file landed before the cancel check, as the writer route does.
                mOfflineFiles!!.offlineData.downloadPath = fileObject.absolutePath;
                if(!isCanceled){
                    mOfflineFiles!!.offlineData.offlineStatus = 4;
                    val message = OfflineUtils.createMessage(4, mOfflineFiles!!, true)
                    setMessage(message);
                } else {
                    mOfflineFiles!!.offlineData.offlineStatus = 9;
                    val message = OfflineUtils.createMessage(9, mOfflineFiles!!, false)
                    setMessage(message);
                }
                mOfflineThreadPoolManagerWeekReference!!.get()!!.taskCompleted()
                mLatchCounter.countDown()
            }

            override fun onError(e: Throwable) {
                PrintLogUtils.getInstance().printLog(1, javaClass.name, "-------Check OfflineCallable callFileDownloadModel onError:${downloadFileName}:${e}");
                // An error after a cancel reports code 9 rather than 6.
                if(!isCanceled){
                    val message = OfflineUtils.createMessage(6, mOfflineFiles!!, false)
                    setMessage(message);
                } else {
                    val message = OfflineUtils.createMessage(9, mOfflineFiles!!, false)
                    setMessage(message)
                }
                mOfflineThreadPoolManagerWeekReference!!.get()!!.taskCompleted()
                mLatchCounter.countDown()
            }

        })
    }

    /**
     * Forwards to the manager's sendMessageToUiThread; the message is dropped if the manager was
     * never set or has been collected.
     */
    internal fun setMessage(message: Message) {
        if (mOfflineThreadPoolManagerWeekReference?.get() != null) {
            mOfflineThreadPoolManagerWeekReference!!.get()!!.sendMessageToUiThread(message)
        }
    }

    /**
     * Fetches one page of the child files of the folder.
     */
    private fun fetchFilesList(resourceId: String, offset: Int, limit: Int) {
        // The connector is delivered through a callback, so the query is built and started only
        // once getZTeamDriveAPIConnector runs.
        ZohoDocsApplication.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                val criteria = QueryCriteria()
                criteria.setOffset(offset)
                criteria.setLimit(limit)
                // Wrapping findAll inside flatMap makes the blocking fetch run during subscription
                // on the io scheduler, not on the thread that called fetchFilesList; results go to
                // mIDocsApiResponseListener on the main thread.
                Single.just(resourceId)
                        .flatMap { _ ->
                            Single.just(connector.getFileStore(resourceId).findAll("files", criteria).response)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RxJavaListSubscriber<Files, Files>(mIDocsApiResponseListener, null, resourceId, 50))
            }
        })
    }


    /**
     * Sets the cancel flag and, for a file, stops the active download model; a folder only gets
     * the flag, and its next page callback ends it with code 9.
     */
    public fun stopDownload(){
        isCanceled = true
        if(downloadModel != null){
            downloadModel!!.stopDownload();
        }
    }
}
