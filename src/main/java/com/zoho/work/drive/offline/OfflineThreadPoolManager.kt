/*
 * Runs offline download callables one at a time on a single-thread executor and tracks each one's
 * Future in an insertion-ordered map keyed by its Files object. Callers submit through
 * addCallable, the running callable registers itself with setCurrentRunningCallable, and each
 * finished task calls taskCompleted; once completions reach the map size, the map is cleared and a
 * message with what = 5 goes to the UI. The UI callback is held weakly, so messages are dropped
 * when it was never set or has been collected. removeItem and removeAllChilds cancel queued or
 * running work and delete the matching records through OfflineFoldersLoader.
 */
package com.zoho.work.drive.offline

import android.os.Message
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader
import com.zoho.work.drive.upload.UiThreadCallback
import com.zoho.work.drive.upload.UploadDetail
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ThreadFactory

object OfflineThreadPoolManager {

    private val TAG = OfflineThreadPoolManager::class.java.canonicalName
    /**
     * With one thread, submitted callables run strictly in submission order.
     */
    private val DEFAULT_THREAD_POOL_SIZE  = 1
    /**
     * Counts taskCompleted calls since the last reset and is compared against the map size.
     */
    private var mCompletedCount = 0
    private val mExecutorService:ExecutorService
    /**
     * If addCallable is called again with an equal Files key, the earlier future is replaced here,
     * but its task stays submitted and still runs.
     */
    private val mRunningTaskList = LinkedHashMap<Files,Future<*>>()
    /**
     * Weak so this singleton does not keep the UI callback alive.
     */
    private var mUiThreadCallback : WeakReference<UiThreadCallback>?= null
    private var currentRunningCallable : OfflineCallable?= null

    init {
        mExecutorService = Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE,BackgroundThreadFactory())
    }

    fun getRunningTaskList() : Map<Files,Future<*>> {
        return mRunningTaskList
    }

    /**
     * The callable is submitted before it is recorded, so a callable that is not an
     * OfflineCallable, or has a null mOfflineFiles, throws only after it is already queued.
     */
    fun addCallable(callable: Callable<*>){
        val result = mExecutorService.submit(callable)
        val key = (callable as OfflineCallable).mOfflineFiles!!
        mRunningTaskList.put(key,result)
    }

    fun setCurrentRunningCallable(offlineCallable: OfflineCallable)
    {
        currentRunningCallable=offlineCallable
    }
    fun getCurrentRunningCallable():OfflineCallable?{
        return currentRunningCallable;
    }
    fun setUiThreadCallback(uiThreadCallback : UiThreadCallback){
        mUiThreadCallback= WeakReference(uiThreadCallback)
    }

    //publish message from internal thread to UI thread.
    fun sendMessageToUiThread(message : Message){
        if (null != mUiThreadCallback){
            val callback = mUiThreadCallback!!.get()
            if (null != callback){
                callback.publishToUiThread(message)
            }
        }
    }

    fun callEventsAPI(uploadDetailObject :UploadDetail,eventsCount :Int){
        if (mUiThreadCallback != null){
            val callback = mUiThreadCallback!!.get()
            if (null != callback){
                callback.onEventsAPICallBack(uploadDetailObject,eventsCount)
            }
        }

    }

    /**
     * Example: after three addCallable calls, the third completion makes the count 3 >= size 3, so
     * the map clears, the count resets and message 5 is sent; if removeItem shrank the map first,
     * fewer completions trigger it.
     */
    fun taskCompleted()
    {
        mCompletedCount ++
        if (mRunningTaskList.size <= mCompletedCount)
        {
            mRunningTaskList.clear()
            mCompletedCount = 0
            val message = OfflineUtils.createCompletedMessage(5)
            sendMessageToUiThread(message)
        }
    }

    /**
     * Every thread gets the same name because sTag is always 1, runs at maximum priority and has
     * an uncaught-exception handler that discards the error.
     */
    internal class BackgroundThreadFactory  : ThreadFactory
    {
        companion object {
            private val sTag = 1
        }

        override fun newThread(runnable: Runnable): Thread {
            val thread = Thread(runnable)
            thread.setName("CustomThread" + sTag)
            thread.setPriority(Thread.MAX_PRIORITY)
            thread.setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler { t, e -> })
            return thread
        }
    }

    // Forwards a retry upload entry to the UI callback.
    fun  insertRetryFileUpload(responseUploadDetailObject :UploadDetail,isUploadProgressing :Int,retryCount :Int){
        // Dropped silently if no callback was set or it has been collected.
        val callback = mUiThreadCallback?.get()
        callback?.onInsertRetryFileUpload(responseUploadDetailObject,isUploadProgressing,retryCount)
    }

    /**
     * Matches on resource id rather than key identity, cancels with interrupt, and stops after the
     * first match, so the map is never modified again while it is being iterated.
     */
    fun removeItem(file: Files){
        for (item in mRunningTaskList.keys){
            if (item.getResourceId() == file.getResourceId()){
                val task = mRunningTaskList.get(item)
                task!!.cancel(true)
                mRunningTaskList.remove(item)
                OfflineFoldersLoader.deleteAllRecordFromRootParent(file.getResourceId())
                break
            }
        }
    }

    /**
     * Targets every entry whose offline data has this file as its root parent; that offline data
     * must be non-null or the !! throws.
     */
    fun removeAllChilds(file: Files) {
        val list = ArrayList<Files>()
        val listKey = mRunningTaskList.keys
        for (item in listKey) {
            val offlineData = item.getOfflineData()
            val rootParentID = offlineData!!.getRootParentID()
            if (rootParentID == file.getResourceId()) {
                val task = mRunningTaskList.get(item)
                task!!.cancel(true)

                var resourceId: String? =null
                if(getCurrentRunningCallable()!=null){
                    resourceId =getCurrentRunningCallable()!!.mOfflineFiles?.resourceId
                }

                // Kotlin's nullable equals returns false when there is no current callable, unless
                // the item's resourceId is also null; the inner null check covers that case.
                if (resourceId.equals(item.resourceId, ignoreCase = false)) {

                    if(getCurrentRunningCallable()!=null){
                        getCurrentRunningCallable()!!.stopDownload()
                    }
                }
                // Matches are removed only after the loop, because removing keys while iterating
                // them would throw ConcurrentModificationException.
                list.add(item)
                OfflineFoldersLoader.deleteAllRecordFromRootParent(file.getResourceId())
            }
        }
        for (item in list) {
            mRunningTaskList.remove(item)
        }
    }



}
