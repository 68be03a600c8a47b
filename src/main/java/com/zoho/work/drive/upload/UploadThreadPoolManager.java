/*
 * Runs uploads on a single background thread and tracks each submitted task by its UploadDetail,
 * so callers can count, cancel or clear them. Callers submit UploadCallable instances through
 * addCallable. The running callables report back through sendMessageToUiThread, callEventsAPI,
 * insertRetryFileUpload and taskCompleted, which all forward to a weakly held UiThreadCallback.
 * The tracking map and mCompletedCount form the shared progress state: a batch counts as done when
 * the completed count reaches the map size, and at that point both are reset.
 */
package com.zoho.work.drive.upload;

import android.os.Message;
import android.util.Log;

import com.zoho.work.drive.database.loaders.FilesUploadLoader;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;

/**
 * Manages the Thread pool while uploading and notifies back to the ui thread at every stage and progress of the upload
 * Every upload/retry will be created as Callable in UploadCallable
 * Get the task to execute and handle the thread count for task execution
 */
public class UploadThreadPoolManager {

    /**
     * Created eagerly at class load, so the executor and its thread factory exist before the first
     * getsInstance call.
     */
    private static UploadThreadPoolManager sInstance = new UploadThreadPoolManager();
    // Sets the default amount of Threads in the ThreadPool
    private static final int DEFAULT_THREAD_POOL_SIZE = 1;
    private static final String TAG = UploadThreadPoolManager.class.getName();

    private int mCompletedCount = 0;
    /**
     * A fixed pool of one thread, so submitted uploads run one after another in the order they
     * were submitted.
     */
    private final ExecutorService mExecutorService;
    private UploadCallable mCurrentRunningCallable;

    private final BlockingQueue<Runnable> mTaskQueue = new LinkedBlockingQueue<>();
    /**
     * Insertion-ordered map from each upload's detail to its Future. It keeps entries for finished
     * tasks until the whole batch completes or clearAllTasks runs, which is why size minus
     * completed count gives the number still pending.
     */
    private Map<UploadDetail, Future> mRunningTaskList = new LinkedHashMap<>();

    /**
     * Held weakly so the manager does not keep the UI callback alive; once the callback is
     * collected, every forwarding method silently drops its call.
     */
    private WeakReference<UiThreadCallback> mUiThreadCallback;

    public static UploadThreadPoolManager getsInstance() {
        return sInstance;
    }

    private UploadThreadPoolManager() {

        mExecutorService = Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE, new BackgroundThreadFactory());
    }

    /**
     * The callable must be an UploadCallable, because its mUploadDetail becomes the map key; a
     * detail equal to an existing key replaces the stored Future without growing the map.
     */
    public void addCallable(Callable callable) {
        Future task = mExecutorService.submit(callable);
        mRunningTaskList.put(((UploadCallable) callable).mUploadDetail, task);
    }

    public Map<UploadDetail,Future> getRunningTaskList(){
        return mRunningTaskList;
    }

    public void setUiThreadCallback(UiThreadCallback callback) {
        mUiThreadCallback = new WeakReference<UiThreadCallback>(callback);
    }

    public void sendMessageToUiThread(Message message) {
        if (mUiThreadCallback != null && mUiThreadCallback.get() != null) {
            mUiThreadCallback.get().publishToUiThread(message);
        }
    }

    public void callEventsAPI(UploadDetail uploadDetail, int what) {
        if (mUiThreadCallback != null && mUiThreadCallback.get() != null) {
            mUiThreadCallback.get().onEventsAPICallBack(uploadDetail, what);
        }
    }

    /**
     * Called once per finished task. Example: with three tracked uploads, the third call makes the
     * count 3, which is not below the size 3, so the map is cleared, the count returns to 0 and
     * the completion message is sent.
     */
    public void taskCompleted() {
        mCompletedCount++;
        Log.e(TAG, "taskCompleted: " + mCompletedCount);
        if (mRunningTaskList.size() <= mCompletedCount) {
            mRunningTaskList.clear();
            mCompletedCount = 0;
            sendMessageToUiThread(UploadUtil.createCompletedMessage(3));
        }
    }

    public void insertRetryFileUpload(UploadDetail uploadDetail, int startRange, int endRange) {
        UiThreadCallback callback = mUiThreadCallback != null ? mUiThreadCallback.get() : null;
        if (callback != null) {
            callback.onInsertRetryFileUpload(uploadDetail, startRange, endRange);
        }
    }

    public void setCurrentRunningCallable(UploadCallable callable) {
        mCurrentRunningCallable = callable;
    }

    public UploadCallable getCurrentRunningCallable() {
        return mCurrentRunningCallable;
    }

    public void clearAllTasks() {
        mCompletedCount = 0;
        mRunningTaskList.clear();
    }

    /**
     * Example: five tracked uploads with two completed gives 3 still to upload.
     */
    public int getTobeUploadCount() {
        return mRunningTaskList.size() - mCompletedCount;
    }

    public int getCompletedCount() {
        return mCompletedCount;
    }

    /**
     * Matches by fileUploadID rather than by object equality, then cancels the task with
     * interruption, drops it from the map and deletes its stored row. The loop stops at the first
     * match, before the key set would be iterated again after the removal.
     */
    public void removeItem(UploadDetail uploadDetail) {
        for (UploadDetail item : mRunningTaskList.keySet()) {
            if (item.fileUploadID.equals(uploadDetail.fileUploadID)) {
                mRunningTaskList.get(item).cancel(true);
                mRunningTaskList.remove(item);
                FilesUploadLoader.deleteFile("UploadFileID =? ", new String[]{uploadDetail.fileUploadID});
                break;
            }
        }
    }

    private static class BackgroundThreadFactory implements ThreadFactory {
        private static int sTag = 1;
        @Override
        public Thread newThread(Runnable runnable) {

            Thread thread = new Thread(runnable);
            thread.setName("CustomThread" + sTag);
            // Each pool thread is given the highest thread priority, 10.
            thread.setPriority(10);
            // Uncaught exceptions from upload threads are ignored
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                }
            });
            return thread;
        }
    }
}
