/*
 * Runs file uploads as a foreground service: a start intent carries UploadDetail items, each
 * becomes an UploadCallable queued on the UploadThreadPoolManager, and the pool reports back
 * through publishToUiThread with a message code per outcome. Each report rewrites the shared
 * status notification, the upload tables and a local broadcast to the UI. When several files go to
 * one parent folder, a server upload event is opened before queueing and closed once mJobList
 * empties, with isMultipleFile and mMultipleFileEventID holding that batch state. After all
 * uploads end, unfinished rows are retried once while online before the service stops itself.
 */
package com.zoho.work.drive.upload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Event;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.receivers.StopUploadReceiver;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.FilesUploadLoader;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.model.FileUploadModel;
import com.zoho.work.drive.services.SharingShortcutsManager;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.NotificationUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler;
import com.zoho.zanalytics.ZAEvents;
import com.zoho.zanalytics.ZAnalyticsEvents;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

/**
 * The service passes itself as the listener to the API fetch calls, to the OAuth token request and
 * to the thread pool. API replies, token delivery and upload reports therefore all arrive on the
 * callbacks below and share this instance's fields.
 */
public class UploadRetrofitService extends Service implements IDocsApiResponseListener, UploadProgressRequest.UploadCallbacks, IZohoIAMListener, UiThreadCallback {

    public static final String UPLOAD_SERVICE_NAME = "com.zoho.work.drive.upload.services.UploadServices";
    /**
     * Fallbacks for initFileUploadIntent when the intent lacks the "what" or "STOP" extra, and for
     * initiateApi when a file has no name.
     */
    public static final int DEFAULT_WHAT = 0;
    public static final String DEFAULT_NAME = "File";
    public static final boolean DEFAULT_STOP = false;
    /**
     * Handed out by onBind; LocalIBinder returns this same instance, so a bound caller in the same
     * process reaches the service directly.
     */
    private final IBinder myBinder = new LocalIBinder();
    protected boolean isMultipleFile = false;
    /**
     * Parent folder from the start intent. A non-null value together with more than one file
     * selects the batch-event path, and the value is also copied onto external uploads.
     */
    private String mParentFolderID = null;
    private String mUploadAction = null;
    /**
     * Set either by the start intent or by onGetOAuthToken, whichever runs last; each
     * UploadCallable receives the value current when it is created.
     */
    private String mIAMoAuthToken = null;
    private NotificationManager mNotifyManager;
    private UploadThreadPoolManager mUploadThreadPoolManager;
    /**
     * Action ID from the start-event reply (code 82). Every UploadCallable built while it is set
     * carries it, and it is reset to null whenever files are queued outside a batch.
     */
    private String mMultipleFileEventID = null;
    /**
     * External upload target, servlet value and cookie from the start intent;
     * startUploadProcessRetrofit copies all three onto each file only when both the servlet value
     * and the URL are non-null.
     */
    private String mExternalUploadUrl;
    private String servletServiceValue;
    private String mExternalShareCookie;
    /**
     * Files waiting to be queued: the latest start-intent list, or the retried failed rows.
     * startUploadProcessRetrofit sorts and walks it, the cancel paths remove from it, and the
     * all-done case replaces it with an empty list so that failed rows can be appended.
     */
    private ArrayList<UploadDetail> uploadDetailFileList;
    private String failedUploadFileName = "upload_file_name";
    private String failedUploadFilePath = "upload_file_path";
    private String failedUploadURL = "upload_URL";
    private String isMultipleFileUpload = "is_multiple_file_upload";
    private String isUploadFileNull = "is_upload_file_null";
    private String fromPosition = "from_position";
    private String failedUploadRandomID = "failedUploadRandomID";
    private String oAuthFailedRandomID = "OAuth_Upload_Failed_RandomID";
    private String OATokenReceived = "OATokenReceived";
    private String failed_time_zone = "Failed_Time";
    /**
     * Notification IDs of files given to initiateApi and not yet finished, guarded by
     * synchronizing on the list itself. finishFileUploadEventAPI closes the batch event when the
     * list empties. initFileUploadIntent clears the batch flags only while it is empty, so a
     * second start intent does not detach files still running in a batch.
     */
    private List<Integer> mJobList;
    /**
     * Set when any file fails; broadCastAllCompleted then adds the failureUploads extra to the
     * final broadcast.
     */
    private boolean mIsSomeFilesFailed;
    /**
     * Makes the retry sweep of unfinished rows run at most once per service instance. The first
     * all-done report while online starts it, and the all-done report after the retried files
     * stops the service.
     */
    private boolean isCheckedFailedUploads = false;
    /**
     * Rewritten before most notifications are built; doOnFinishUpload reuses whatever icon was set
     * last.
     */
    private int notificationIcon;


    /**
     * Registered in onCreate for the "Cancel" action, which the cancel button on the progress
     * notification sends within this package. Whatever file the intent names, it stops only the
     * callable that is running at that moment.
     */
    BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ((intent.getAction() != null) && (intent.getAction().equalsIgnoreCase("Cancel"))) {
                    if (mUploadThreadPoolManager.getCurrentRunningCallable() != null) {
                        UploadCallable currentCallable = (UploadCallable) mUploadThreadPoolManager.getCurrentRunningCallable();
                        currentCallable.stopUpload();
                    }
                }
            } else {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check UploadRetrofitService cancelReceiver NULL intent-----");
            }
        }
    };

    /**
     * Registered on the local broadcast manager in onStartCommand, and it ignores every intent
     * unless a callable is running. A named uploadDetail is stopped if it is the running file,
     * otherwise it is dropped from the waiting list. A cancelAllUpload extra stops the whole
     * service, whose onDestroy clears the pool. Any other intent stops the running callable.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mUploadThreadPoolManager != null && mUploadThreadPoolManager.getCurrentRunningCallable() != null) {
                if (intent.getExtras() != null && intent.getExtras().containsKey("uploadDetail")) {
                    UploadDetail uploadDetail = intent.getExtras().getParcelable("uploadDetail");
                    if (uploadDetail != null) {
                        // The running file and the requested file are matched by their
                        // fileUploadID strings.
                        if (mUploadThreadPoolManager.getCurrentRunningCallable().mUploadDetail.fileUploadID.equals(uploadDetail.fileUploadID)) {
                            mUploadThreadPoolManager.getCurrentRunningCallable().stopUpload();
                        } else if ((uploadDetailFileList != null) && (uploadDetailFileList.contains(uploadDetail))) {
                            uploadDetailFileList.remove(uploadDetail);
                        }
                        mUploadThreadPoolManager.removeItem(uploadDetail);
                        // The service ends when nothing is left to run, for example three tasks in
                        // the running list with three completed; otherwise the remaining uploads
                        // continue.
                        if ((mUploadThreadPoolManager.getRunningTaskList().size() == 0) || (mUploadThreadPoolManager.getRunningTaskList().size() == mUploadThreadPoolManager.getCompletedCount())) {
                            stopForeground(true);
                            stopSelf();
                        }
                    }
                } else if (intent.getExtras() != null && intent.getExtras().containsKey("cancelAllUpload")) {
                    stopForeground(true);
                    stopSelf();
                } else {
                    mUploadThreadPoolManager.getCurrentRunningCallable().stopUpload();
                }
            }

        }
    };

    @Override
    public void onGetOAuthToken(String mToken, IAMErrorCodes errorCode, boolean isRefreshed, boolean isRefreshRequired, int status) {
        if (mToken != null) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check UploadRetrofitService onGetOAuthToken received-----");
            mIAMoAuthToken = mToken;
        } else {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check UploadRetrofitService onGetOAuthToken NULL------");
            onUploadErrorZAnalyticsNonFatal(1, oAuthFailedRandomID, true);
            ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_oauth_failure);
        }

    }

    @Override
    public void onForceLogoutApp() {
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check UploadRetrofitService onForceLogoutApp");
    }

    @Override
    public ComponentName startService(Intent service) {
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check UploadRetrofitService startService-----");
        return super.startService(service);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createNotificationChannel();
        showInitialNotification();
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check UploadRetrofitService onCreate-----");
        LoginUtil.getIAMOAuthToken(this, true, -1, this);
        mJobList = new ArrayList<>();
        // Not exported, so only broadcasts from inside the app reach cancelReceiver; the progress
        // notification's cancel intent names this package so that it is delivered.
        ContextCompat.registerReceiver(this, cancelReceiver, new IntentFilter("Cancel"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Direct share targets are removed and pushed again each time the service is created.
        SharingShortcutsManager sharingShortcutsManager = new SharingShortcutsManager();
        sharingShortcutsManager.removeAllDirectShareTargets(this);
        sharingShortcutsManager.pushDirectShareTargets(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check UploadRetrofitService onBind-----");
        return myBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check UploadRetrofitService onStartCommand-----");
        initFileUploadIntent(intent);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zoho.work.drive.uploadAction");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.broadcastReceiver, filter);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUploadThreadPoolManager != null) {
            mUploadThreadPoolManager.clearAllTasks();
        }
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check UploadRetrofitService onDestroy-----");
        if (cancelReceiver != null) {
            unregisterReceiver(cancelReceiver);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.broadcastReceiver);
    }

    @Override
    public void onInsertRetryFileUpload(UploadDetail uploadDetail, int insertType, int retryCount) {
        if (uploadDetail != null) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check UploadRetrofitService onInsertRetryFileUpload:" + insertType + ":" + retryCount + ":" + uploadDetail.fileName + ":" + uploadDetail.fileUploadID);
            UploadUtil.insertFileUploadRetry(uploadDetail, insertType, retryCount);
        } else {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check UploadRetrofitService onInsertRetryFileUpload NULL:" + insertType + ":" + retryCount);
        }
    }

    @Override
    public void onEventsAPICallBack(final UploadDetail uploadDetailObject, int uploadPosition) {

        if (uploadDetailObject != null && uploadDetailObject.mEventID != null && uploadPosition == 1) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector changeRoleConnector) {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check UploadRetrofitService finishFileUploadEventAPI 1:" + isMultipleFile + ":" + mJobList.size() + ":" + uploadDetailObject.mEventID + ":" + uploadDetailObject.mParentID);
                    DocsSdkApiFetch.endFileUploadEvent(uploadDetailObject.mParentID, uploadDetailObject.mEventID, UploadRetrofitService.this, 83, changeRoleConnector);
                }
            });

        }

    }

    @Override
    public void publishToUiThread(Message msg) {
        UploadDetail uploadDetail = null;
        if (msg != null && msg.getData() != null && msg.getData().containsKey("uploadDetail")) {
            uploadDetail = msg.getData().getParcelable("uploadDetail");
        }
        if (msg != null && msg.getData() != null) {
            switch (msg.what) {
                // upload failed
                case 4:
                    // The summary notification 999111 is cancelled first and reposted with the
                    // pending count; for example, three files still to upload shows the plural
                    // text with 3, and with none left it stays cancelled. The failed file gets its
                    // own notification under its notificationUniqueID, status 4 is stored, and
                    // broadcastToUi also writes the retry row for this status.
                    if (uploadDetail != null) {
                        mIsSomeFilesFailed = true;
                        mNotifyManager.cancel(999111);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            notificationIcon = R.drawable.notification_icon;
                        } else {
                            notificationIcon = R.mipmap.ic_launcher;
                        }
                        NotificationCompat.Builder singleNotificataion = new NotificationCompat.Builder(this, "General")
                                .setContentTitle(uploadDetail.fileName)
                                .setContentText(this.getResources().getString(R.string.upload_failed))
                                .setSmallIcon(notificationIcon)
                                .setPriority(Notification.PRIORITY_LOW);

                        Notification Groupingnotification = singleNotificataion.build();
                        if (mUploadThreadPoolManager.getTobeUploadCount() == 1) {
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "General")
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setAutoCancel(false)
                                    .setContentTitle(getResources().getString(R.string.work_drive_app_name))
                                    .setContentText(String.format(getResources().getString(R.string.pending_upload_singular), mUploadThreadPoolManager.getTobeUploadCount()));
                            mNotifyManager.notify(999111, builder.build());

                        } else if (mUploadThreadPoolManager.getTobeUploadCount() > 1) {
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "General")
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setAutoCancel(false)
                                    .setContentTitle(getResources().getString(R.string.work_drive_app_name))
                                    .setContentText(String.format(getResources().getString(R.string.pending_uploads), mUploadThreadPoolManager.getTobeUploadCount()));
                            mNotifyManager.notify(999111, builder.build());
                        }

                        mNotifyManager.notify(uploadDetail.notificationUniqueID, Groupingnotification);
                        uploadDetail.setUploadStatus(4);
                        FileDbHandler.INSTANCE.insertUploadProgress(uploadDetail.fileUploadID, uploadDetail.getCompletedRatio(), uploadDetail.getUploadStatus());
                        broadcastToUi(uploadDetail, msg.what);
                    }
                    ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_error_case_2);
                    break;
                // upload cancelled by the user
                case 5:
                    // The UI is told before the row is deleted from both the upload loader table
                    // and the file store. The file also leaves the waiting list so that it is not
                    // queued again.
                    if (uploadDetail != null) {
                        mNotifyManager.cancel(999111);
                        uploadDetail.setUploadStatus(5);
                        broadcastToUi(uploadDetail, msg.what);
                        FilesUploadLoader.deleteFile("UploadFileID =? ", new String[]{uploadDetail.fileUploadID});
                        FileDbHandler.INSTANCE.deleteFileWithId(uploadDetail.fileUploadID, new Continuation<Unit>() {
                            @NonNull
                            @Override
                            public CoroutineContext getContext() {
                                return Dispatchers.getMain();
                            }

                            @Override
                            public void resumeWith(@NonNull Object result) {

                            }
                        });
                        if ((uploadDetailFileList != null) && (uploadDetailFileList.contains(uploadDetail))) {
                            uploadDetailFileList.remove(uploadDetail);
                        }
                    }
                    ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_user_stopped);
                    break;
                // upload in progress
                case 1:
                    // Rebuilds the shared progress notification on each update. The count text
                    // uses completed plus one over the running list size, so two finished files
                    // out of five read 3 and 5.
                    if (uploadDetail != null) {
                        int oldProgress = msg.getData().getInt("uploadProgress");
                        Intent intent = new Intent();
                        intent.setAction("Cancel");
                        intent.setPackage(getPackageName());
                        intent.putExtra("uploadDetail", uploadDetail);
                        // Request code 0 with FLAG_UPDATE_CURRENT means a single pending intent
                        // whose extras are replaced on every update, so the cancel button always
                        // carries the latest file.
                        PendingIntent actionIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationCompat.Builder groupBuilder = new NotificationCompat.Builder(this, "General")
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setAutoCancel(false)
                                .setContentTitle(uploadDetail.fileName)
                                .setContentText(String.format(this.getResources().getString(R.string.upload_count), mUploadThreadPoolManager.getCompletedCount() + 1, mUploadThreadPoolManager.getRunningTaskList().size()));
                        // The cancel action is left off once progress reaches 100.
                        if (oldProgress != 100) {
                            groupBuilder.addAction(new NotificationCompat.Action(R.drawable.ic_cancel, getString(R.string.cancel_upload), actionIntent));
                        }
                        groupBuilder.setProgress(100, oldProgress, false);
                        mNotifyManager.notify(999111, groupBuilder.build());
                        // getInt above yields 0 when the key is missing; the stored ratio changes
                        // only when the key is present.
                        if (msg.getData().containsKey("uploadProgress")) {
                            uploadDetail.setCompletedRatio(msg.getData().getInt("uploadProgress"));
                        }
                        uploadDetail.setUploadStatus(1);
                        // Progress persists the retry row with type 0 and the unchanged retry
                        // count, then raises the app-wide uploading flag.
                        UploadUtil.insertFileUploadRetry(uploadDetail, 0, uploadDetail.mRetryCount);
                        broadcastToUi(uploadDetail, msg.what);
                        ZohoDocsApplication.isFileUploading = true;
                        FileDbHandler.INSTANCE.insertUploadProgress(uploadDetail.fileUploadID, uploadDetail.getCompletedRatio(), uploadDetail.getUploadStatus());
                    }
                    break;

                // single upload succeeded
                case 2:
                    // Posts the same pending-count summary as the failure case, but without
                    // cancelling 999111 first, so the progress notification is overwritten in
                    // place. Status 2 is stored, and broadcastToUi skips its retry-row write for
                    // this status.
                    if (uploadDetail != null) {
                        msg.getData().getInt("uploadResponseCode");
                        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            notificationIcon = R.drawable.notification_icon;
                        } else {
                            notificationIcon = R.mipmap.ic_launcher;
                        }

                        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (mUploadThreadPoolManager.getTobeUploadCount() == 1) {
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "General")
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setAutoCancel(false)
                                    .setContentTitle(getResources().getString(R.string.work_drive_app_name))
                                    .setContentText(String.format(getResources().getString(R.string.pending_upload_singular), mUploadThreadPoolManager.getTobeUploadCount()));
                            mNotifyManager.notify(999111, builder.build());

                        } else if (mUploadThreadPoolManager.getTobeUploadCount() > 1) {
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "General")
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setAutoCancel(false)
                                    .setContentTitle(getResources().getString(R.string.work_drive_app_name))
                                    .setContentText(String.format(getResources().getString(R.string.pending_uploads), mUploadThreadPoolManager.getTobeUploadCount()));
                            mNotifyManager.notify(999111, builder.build());
                        }

                        uploadDetail.setUploadStatus(2);
                        FileDbHandler.INSTANCE.insertUploadProgress(uploadDetail.fileUploadID, uploadDetail.getCompletedRatio(), uploadDetail.getUploadStatus());
                        broadcastToUi(uploadDetail, msg.what);

                    } else {
                        ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_error_case_1);
                    }
                    break;

                // all uploads completed
                case 3:

                    // The waiting list is reset to an empty list, which getFailedUploadDetailList
                    // later appends to. When offline, or on the second all-done report, the
                    // service stops at once.
                    uploadDetailFileList = new ArrayList<>();
                    mUploadThreadPoolManager.clearAllTasks();
                    if (NetworkUtil.isOnline()) {
                        if (!isCheckedFailedUploads) {
                            isCheckedFailedUploads = true;
                            doCheckFailesUploads();
                        } else {
                            stopServiceAndCloseTheNotification();
                        }
                    } else {
                        stopServiceAndCloseTheNotification();
                    }

                    ZohoDocsApplication.isFileUploading = false;
                    ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_all_uploads_completed);
                    break;

                // uploaded file returned by the server
                case 7:
                    // Swaps the pending upload for the file the server returned. The upload row is
                    // deleted from both stores and the converted FileInfo is inserted.
                    // fileUploadSuccess then updates the notification, closes any event and
                    // deletes local copies, and finally the file is broadcast.
                    Files fileObj = (Files) msg.getData().getSerializable("file");
                    String fileUploadID = msg.getData().getString("fileUploadId");
                    msg.getData().getInt("notificationId");
                    FilesUploadLoader.deleteUploadFileBasedOnUploadID(fileUploadID);
                    FileDbHandler.INSTANCE.deleteFileWithId(fileUploadID, new Continuation<Unit>() {
                        @NonNull
                        @Override
                        public CoroutineContext getContext() {
                            return Dispatchers.getMain();
                        }

                        @Override
                        public void resumeWith(@NonNull Object result) {

                        }
                    });
                    FileInfo fileInfoObject = FilesLoader.convertFileInfoObject(fileObj);
                    if (fileInfoObject != null) {
                        FileDbHandler.INSTANCE.insert(fileInfoObject, new Continuation<Unit>() {
                            @NonNull
                            @Override
                            public CoroutineContext getContext() {
                                return Dispatchers.getMain();
                            }

                            @Override
                            public void resumeWith(@NonNull Object result) {

                            }
                        });
                    }
                    if (uploadDetail != null) {
                        // Passing 200 sends fileUploadSuccess down its success branch.
                        fileUploadSuccess(uploadDetail, 200);
                    }
                    ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_finished);
                    broadcastToUi(fileObj);
                    break;
                default:
                    break;
            }
        } else {
            ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_error_case_3);
        }

    }

    /**
     * Selects rows whose status is not 2, or whose completed ratio is 100, as candidates for
     * another attempt. The query runs at once, the decision is posted to the main looper 500 ms
     * later, and an exception is only logged.
     */
    private void doCheckFailesUploads() {

        try {
            final ArrayList<FileUploadModel> failedUploadList = FilesUploadLoader.getFileUploadList("fileUploadStatus != ? OR fileUploadCompletedRatio = ? ", new String[]{String.valueOf(2), String.valueOf(100)});
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (failedUploadList.size() > 0) {
                        getFailedUploadDetailList(failedUploadList);
                    } else {
                        stopServiceAndCloseTheNotification();
                    }
                }
            }, 500);
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().toString(), "-----Check NetworkChangeReceiver onReceive Exception:" + e.toString());
        }
    }

    /**
     * stopForeground(true) removes the foreground notification, and cancel(999111) also clears any
     * summary posted under that ID by notify. The all-completed broadcast goes out after stopSelf
     * is requested.
     */
    private void stopServiceAndCloseTheNotification() {
        stopForeground(true);
        mUploadThreadPoolManager.clearAllTasks();
        mNotifyManager.cancel(999111);
        stopSelf();
        broadCastAllCompleted();
    }

    /**
     * Rebuilds an UploadDetail from each row whose local file still exists, keeping its event ID,
     * retry count, status and ratio. Rows whose file is gone are deleted from both stores. The
     * remaining files are queued without a batch event, and if none remain the service stops.
     */
    private void getFailedUploadDetailList(ArrayList<FileUploadModel> modelList) {
        PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().toString(), "-----Check NetworkChangeReceiver getUploadDetailList Size:" + modelList.size());
        ArrayList<UploadDetail> failedUploadList = new ArrayList<>();
        for (FileUploadModel model : modelList) {
            File file = new File(model.getLocalFileLocation());
            if (file.exists()) {
                UploadDetail uploadDetail = new UploadDetail(Uri.parse(model.getLocalFileLocation()), model.getFileName(), model.getLocalFileLocation(), model.getTeamFolderID(), model.getFileUploadID(), model.getFileParentID(), model.eventID, model.retryCount, model.getUploadStatus(), model.getCompletedRatio());
                failedUploadList.add(uploadDetail);
            } else {
                FilesUploadLoader.deleteFile("UploadFileID =? ", new String[]{model.fileUploadID});
                FileDbHandler.INSTANCE.deleteFileWithId(model.fileUploadID, new Continuation<Unit>() {
                    @NonNull
                    @Override
                    public CoroutineContext getContext() {
                        return Dispatchers.getMain();
                    }

                    @Override
                    public void resumeWith(@NonNull Object result) {

                    }
                });
                failedUploadList.remove(model);
            }
        }

        if (failedUploadList.size() > 0) {
            uploadDetailFileList.addAll(failedUploadList);
            isMultipleFile = false;
            mMultipleFileEventID = null;
            startUploadProcessRetrofit();
        } else {
            stopServiceAndCloseTheNotification();
        }

    }

    /**
     * Every report is broadcast locally. The retry row is written only for statuses other than 1,
     * 2, 3 and 5, and only for uploads without an external URL. Of the statuses set in
     * publishToUiThread, that leaves the failure status 4.
     */
    private void broadcastToUi(UploadDetail uploadDetail, int type) {
        Intent intent = new Intent("com.zoho.work.drive.uploadService");
        intent.putExtra("uploadDetail", uploadDetail);
        intent.putExtra("uploadItemType", type);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if ((uploadDetail != null) && (uploadDetail.getUploadStatus() != 3) && (uploadDetail.getUploadStatus() != 5)
                && (uploadDetail.getUploadStatus() != 1) && (uploadDetail.getUploadStatus() != 2) && (uploadDetail.getExternalUploadUrl() == null)) {
            updateDatabase(uploadDetail);
        }
    }

    /**
     * Sent after a file comes back from the server so the UI can show it.
     */
    private void broadcastToUi(Files fileInfo) {
        Intent intent = new Intent("com.zoho.work.drive.uploadService");
        intent.putExtra("file", fileInfo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Final broadcast with uploadStatus 3, adding failureUploads when any file failed during this
     * instance.
     */
    private void broadCastAllCompleted() {
        Intent intent = new Intent("com.zoho.work.drive.uploadService");
        intent.putExtra("uploadStatus", 3);
        if (mIsSomeFilesFailed) {
            intent.putExtra("failureUploads", true);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The post-increment passes the count before it is raised, so a retry count of 2 is stored as
     * 2 and the field moves to 3.
     */
    private void updateDatabase(UploadDetail uploadDetail) {
        UploadUtil.insertFileUploadRetry(uploadDetail, 0, uploadDetail.mRetryCount++);
    }

    /**
     * Code for creating new notification channel for Android 8.0
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {

        // Every builder in this class uses channel ID "General". Low importance and a null sound
        // keep frequent progress updates quiet.
        NotificationChannel mChannel = new NotificationChannel("General", "General", NotificationManager.IMPORTANCE_LOW);
        mChannel.setSound(null, null);
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        if (mNotifyManager != null) {
            mNotifyManager.createNotificationChannel(mChannel);
        }

    }

    // Receive data from the foreground and perform the corresponding operation
    private void initFileUploadIntent(Intent intent) {
        // The pool manager is fetched on every command and its callback is pointed at this
        // service. A null intent or action records an empty-bundle event. The start action with
        // STOP set to true does nothing; the stop action removes that job and stops the service.
        if (intent != null && intent.getAction() != null) {
            mUploadAction = intent.getAction();
            boolean toStopAction = intent.getBooleanExtra("STOP", DEFAULT_STOP);
            int notificationUniqueID = intent.getIntExtra("what", DEFAULT_WHAT);
            mUploadThreadPoolManager = UploadThreadPoolManager.getsInstance();
            mUploadThreadPoolManager.setUiThreadCallback(this);
            if (mUploadAction.equalsIgnoreCase("start_upload_service")) {
                if (!toStopAction) {
                    try {
                        // A missing list makes size() below throw, and the catch turns that into a
                        // bundle-failure event without queueing anything.
                        uploadDetailFileList = intent.getParcelableArrayListExtra("file_name_list");
                        if (intent.hasExtra("upload_parent_id")) {
                            mParentFolderID = intent.getStringExtra("upload_parent_id");
                        }
                        if (intent.hasExtra("z_o_auth_token")) {
                            mIAMoAuthToken = intent.getStringExtra("z_o_auth_token");
                        }
                        if (intent.hasExtra("WD")) {
                            servletServiceValue = intent.getStringExtra("WD");
                        }
                        if (intent.hasExtra("externalUploadUrl")) {
                            mExternalUploadUrl = intent.getStringExtra("externalUploadUrl");
                        }
                        if (intent.hasExtra("Cookie")) {
                            mExternalShareCookie = intent.getStringExtra("Cookie");
                        }
                        // With more than one file and a parent folder, a server upload event is
                        // opened first, using code 82. The files are queued from the 82
                        // success reply in onSuccessAPIObject, so that every callable gets the
                        // batch event ID, or without it from onSDKException if the request fails.
                        if (uploadDetailFileList.size() > 1 && mParentFolderID != null) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector changeRoleConnector) {
                                    isMultipleFile = true;
                                    DocsSdkApiFetch.startFileUploadEvent(mParentFolderID, UploadRetrofitService.this, 82, changeRoleConnector);
                                }
                            });
                        } else {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check UploadRetrofitService initFileUploadIntent startUploadProcessRetrofit-----");
                            // Batch flags are dropped only when no jobs are running; otherwise the
                            // files queued now keep the open batch event ID.
                            synchronized (mJobList) {
                                if (mJobList.isEmpty()) {
                                    isMultipleFile = false;
                                    mMultipleFileEventID = null;
                                }
                            }
                            startUploadProcessRetrofit();
                        }

                    } catch (Exception exception) {
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check UploadRetrofitService initFileUploadIntent Exception:" + exception.toString() + " ");
                        exception.printStackTrace();
                        onUploadErrorZAnalyticsNonFatal(2, failedUploadRandomID, false);
                        ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_bundle_failure);
                    }
                }
            } else if (mUploadAction.equalsIgnoreCase("stop_upload_service")) {
                removeJob(notificationUniqueID);
                stopForeground(true);
                stopSelf();
            }
        } else {
            onUploadErrorZAnalyticsNonFatal(3, failedUploadRandomID, false);
            ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_bundle_empty);
        }
    }

    /**
     * Called from initiateApi for every queued file, under the same lock used by removeJob and
     * finishFileUploadEventAPI.
     */
    private void addJob(int notificationUniqueID) {
        synchronized (mJobList) {
            mJobList.add(notificationUniqueID);
        }
    }

    // remove the job and the corresponding notification
    public void removeJob(int notificationUniqueID) {
        synchronized (mJobList) {
            // The Integer cast selects List.remove(Object), which removes the ID value instead of
            // treating it as an index.
            mJobList.remove((Integer) notificationUniqueID);
            NotificationUtil.INSTANCE.cancelNotification(notificationUniqueID);
        }
    }

    /**
     * Sorts by completed ratio, highest first, so partly sent files go first; for example, ratios
     * 0, 80 and 35 are queued as 80, 35 and 0. A file whose fileUploadID already appears among the
     * running tasks, compared ignoring case, is skipped. Each new callable gets the token and
     * batch event ID current at this moment.
     */
    public void startUploadProcessRetrofit() {
        Collections.sort(uploadDetailFileList, new Comparator<UploadDetail>() {
            public int compare(UploadDetail o1, UploadDetail o2) {
                return o2.getCompletedRatio() - o1.getCompletedRatio();
            }
        });
        for (UploadDetail uploadDetail : uploadDetailFileList) {
            boolean isRunning = true;

            // Applied only when both the servlet value and the external URL are set; the cookie
            // may still be null.
            if (servletServiceValue != null && mExternalUploadUrl != null) {
                uploadDetail.setServletServiceValue(servletServiceValue);
                uploadDetail.setExternalUploadUrl(mExternalUploadUrl);
                uploadDetail.setExternalShareCookie(mExternalShareCookie);
                uploadDetail.mParentID = mParentFolderID;
            }

            for (UploadDetail value : mUploadThreadPoolManager.getRunningTaskList().keySet()) {
                if (uploadDetail.fileUploadID.equalsIgnoreCase(value.fileUploadID)) {
                    isRunning = false;
                    break;
                }
            }

            if (isRunning) {
                initiateApi(uploadDetail);
                UploadCallable uploadRetrofitCallable = new UploadCallable(uploadDetail, mIAMoAuthToken, mMultipleFileEventID);
                uploadRetrofitCallable.setUploadThreadPoolManager(mUploadThreadPoolManager);
                mUploadThreadPoolManager.addCallable(uploadRetrofitCallable);
            }
        }
    }

    // create the service notification
    public void initiateApi(UploadDetail uploadDetail) {
        // A missing or empty name falls back to "File" plus the current time in milliseconds. The
        // name is then hashed into the per-file notification ID, which is also stored as a job.
        // Each call reissues startForeground under 999111, replacing the initial notification with
        // one that carries the stop intent, and a failure there is only recorded.
        String fileName = uploadDetail.fileName;
        if (fileName == null || TextUtils.isEmpty(fileName)) {
            fileName = DEFAULT_NAME + System.currentTimeMillis();
        }
        int notificationUniqueID = UploadUtil.getHashCode(fileName);
        uploadDetail.notificationUniqueID = notificationUniqueID;
        addJob(notificationUniqueID);
        Intent deleteIntent = new Intent();
        deleteIntent.putExtra("STOP", true);
        deleteIntent.putExtra("what", notificationUniqueID);
        PendingIntent deletePendingIntent = NotificationUtil.INSTANCE.getServicePendingIntent(this, notificationUniqueID, deleteIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationIcon = R.drawable.notification_icon;
        } else {
            notificationIcon = R.mipmap.ic_launcher;
        }
        Notification notification = new NotificationCompat.Builder(this, "General")
                .setContentTitle(this.getResources().getString(R.string.work_drive_app_name))
                .setSmallIcon(notificationIcon)
                .setGroupSummary(true)
                .setPriority(Notification.PRIORITY_LOW)
                .setDeleteIntent(deletePendingIntent)
                .setOngoing(true)
                .build();
        try {
            startForeground(999111, notification);
        } catch (Exception exception) {
            ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_start_forground_service_failure);
            onUploadErrorZAnalyticsNonFatal(4, failedUploadRandomID, false);
        }

    }

    /**
     * Builds the same notification as initiateApi but without a delete intent, because it runs in
     * onCreate before any file is known.
     */
    private void showInitialNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationIcon = R.drawable.notification_icon;
        } else {
            notificationIcon = R.mipmap.ic_launcher;
        }
        Notification notification = new NotificationCompat.Builder(this, "General")
                .setContentTitle(this.getResources().getString(R.string.work_drive_app_name))
                .setSmallIcon(notificationIcon)
                .setGroupSummary(true)
                .setPriority(Notification.PRIORITY_LOW)
                .setOngoing(true)
                .build();
        try {
            startForeground(999111, notification);
        } catch (Exception exception) {
            exception.printStackTrace();
            ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_start_forground_service_failure);
            onUploadErrorZAnalyticsNonFatal(4, failedUploadRandomID, false);
        }

    }

    // Success Response
    private void fileUploadSuccess(UploadDetail uploadDetail, int responseCode) {
        // Reached from the returned-file case with code 200. The per-file notification gets the
        // success message, the file's job and event are closed, and local copies are deleted. Any
        // other code, or an exception, goes through onUploadError, and a null detail does nothing.
        try {
            if (responseCode == 200 && uploadDetail != null) {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().toString(), "----Check UploadRetrofitService onResponse Response Code 1:" + responseCode + ":"
                        + uploadDetail.fileName);
                String fileUploadedMessage = getString(R.string.uploaded_successfully);
                Intent mDrivePendingIntent = new Intent();
                mDrivePendingIntent.setClass(getBaseContext(), UploadRetrofitService.class);
                doOnFinishUpload(uploadDetail, fileUploadedMessage, mDrivePendingIntent, false, fileUploadedMessage);
                finishFileUploadEventAPI(uploadDetail);
                UploadUtil.deleteLocallyStoredUploadFiles(uploadDetail);
            } else if (uploadDetail != null) {
                onUploadError(uploadDetail);
                ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_error_case_4);
                onUploadErrorZAnalyticsNonFatal(8, uploadDetail.uploadRandomID, false);
                finishFileUploadEventAPI(uploadDetail);
            }
        } catch (Exception exception) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().toString(), "----Check UploadRetrofitService Exception:" + exception.toString());
            onUploadError(uploadDetail);
        }

    }

    // Failure Response
    private void onUploadError(UploadDetail uploadDetail) {
        // Rewrites the per-file notification with the failure message. The retry row is stored
        // with the count before it is raised, so a count of 1 is stored as 1 and the field becomes
        // 2.
        if (uploadDetail != null) {
            NotificationUtil.INSTANCE.removeServiceQueue(uploadDetail.notificationUniqueID);
            String fileUploadFailedMessage = getString(R.string.upload_oauth_error_message);
            Intent mDrivePendingIntent = new Intent();
            mDrivePendingIntent.setClass(getBaseContext(), UploadRetrofitService.class);
            doOnFinishUpload(uploadDetail, fileUploadFailedMessage, mDrivePendingIntent, false, fileUploadFailedMessage);
            ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_error_case_5);
            onUploadErrorZAnalyticsNonFatal(11, failedUploadRandomID, false);
            int currentCount = uploadDetail.mRetryCount;
            uploadDetail.mRetryCount = currentCount + 1;
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check UploadRetrofitService onUploadError:" + currentCount + ":" + uploadDetail.fileName + ":" + uploadDetail.fileUploadID);
            UploadUtil.insertFileUploadRetry(uploadDetail, 0, currentCount);
        }
    }


    /**
     * The file's job is removed first so that the emptiness check below counts it as done. When
     * online, a batch closes once no jobs remain; otherwise a file's own event closes when the
     * loader reports a count of 1 for its event ID. When offline, no event is closed here.
     */
    public void finishFileUploadEventAPI(UploadDetail uploadDetail) {
        synchronized (mJobList) {
            mJobList.remove((Integer) uploadDetail.notificationUniqueID);
        }
        if (NetworkUtil.isOnline()) {
            if (isMultipleFile && mJobList.size() == 0) {
                // Copied into a final local so the end call uses the ID current now, even if the
                // field changes before the connector callback runs.
                final String batchEventID = mMultipleFileEventID;
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector changeRoleConnector) {
                        DocsSdkApiFetch.endFileUploadEvent(uploadDetail.mParentID, batchEventID, UploadRetrofitService.this, 83, changeRoleConnector);
                    }
                });
            } else if (uploadDetail.mEventID != null && FilesUploadLoader.getEventCount(uploadDetail.mEventID) == 1) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector changeRoleConnector) {
                        DocsSdkApiFetch.endFileUploadEvent(uploadDetail.mParentID, uploadDetail.mEventID, UploadRetrofitService.this, 83, changeRoleConnector);
                    }
                });
            }
        }
    }

    @Override
    public void onSuccessAPIObjectList(List objectList, Object defaultValue, String msg, boolean showProgressDialog, int showOptionMenu) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check UploadRetrofitService onSuccessAPIObjectList:" + showOptionMenu);
    }

    @Override
    public void onSuccessAPIObject(Object responseObject, boolean showProgressDialog, int showOptionMenu) {
        // Code 82 stores the batch ID and only then queues the files, so each callable carries it;
        // code 83 is only logged.
        switch (showOptionMenu) {
            // start upload event
            case 82:
                Event startEventResponse = (Event) responseObject;
                mMultipleFileEventID = startEventResponse.getActionId();
                startUploadProcessRetrofit();
                ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_events_api_start_success);
                break;
            // end upload event
            case 83:
                Event endEventResponse = (Event) responseObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check UploadRetrofitService onSuccessAPIObject TYPE_END_UPLOAD_EVENT Parent ID:" + endEventResponse.getActionId() + ":" + endEventResponse.getParentId());
                ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_events_api_start_success);
                break;
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean booType, Object defaultObject, String type, int statusCode) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check UploadRetrofitService onSuccessAPIBoolean:" + statusCode);
    }

    @Override
    public void onApiException(Throwable exception, int apiCode) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check UploadRetrofitService onApiException:" + apiCode + ":" + exception.toString());
        ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_api_exception);
        onUploadErrorZAnalyticsNonFatal(12, failedUploadRandomID, false);
    }

    @Override
    public void onSDKException(Throwable exception, String msg, int apiCode) {
        // The exception is first handed to the token check. A failed start event (82) still
        // uploads the files without a batch. Other codes show the message as a toast unless it is
        // the invalid-token text.
        DocsSdkApiFetch.validatingOAuthToken(exception);
        switch (apiCode) {
            case 82:
            case 83:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check UploadRetrofitService onSDKException 1:" + apiCode + ":" + msg);
                ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_events_api_failed);
                if (apiCode == 82) {
                    // Without a batch event the files are queued on their own.
                    isMultipleFile = false;
                    mMultipleFileEventID = null;
                    startUploadProcessRetrofit();
                }
                break;
            default:
                if (!msg.equalsIgnoreCase("Invalid OAuth token.")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check UploadRetrofitService onSDKException 2:" + apiCode + ":" + msg);
                    ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_oauth_failure);
                    Toast.makeText(ZohoDocsApplication.getContext(), msg, Toast.LENGTH_LONG).show();
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check UploadRetrofitService onSDKException 3:" + apiCode + ":" + msg);
                    ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_sdk_exception);
                }
                break;
        }
        onUploadErrorZAnalyticsNonFatal(13, failedUploadRandomID, false);
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        // Added to the static composite disposable held by BaseActivity, so disposal follows that
        // container rather than this service.
        BaseActivity.compositeDisposable.add(disposable);
    }

    @Override
    public void onUploadProgressUpdate(int percentage, String currentModuleName, UploadDetail uploadDetail) {
        Intent intent = new Intent(ZohoDocsApplication.getContext(), StopUploadReceiver.class);
        intent.setAction("CANCEL_API");
        intent.putExtra("UNIQUE_ID", uploadDetail.notificationUniqueID);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent.getBroadcast(this, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // change Notification to the finished notification
    private void doOnFinishUpload(UploadDetail uploadDetail, String message, Intent deleteAction, boolean toShowToastMessage, String toastMessage) {
        // Rewrites the per-file notification with the given message and the upload icon, then
        // removes the file from the service queue. Both callers here pass false, so they show no
        // toast.
        if (uploadDetail != null) {
            NotificationUtil.INSTANCE.changeNotification(uploadDetail.notificationUniqueID, uploadDetail.fileName, message, null, notificationIcon, null, UploadUtil.getUploadIcon(), false, true);
            NotificationUtil.INSTANCE.removeServiceQueue(uploadDetail.notificationUniqueID);
        }
        if (toShowToastMessage && (toastMessage != null)) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check UploadRetrofitService doOnFinishUpload toastMessage:" + toastMessage);
            Toast.makeText(ZohoDocsApplication.getContext(), toastMessage, Toast.LENGTH_LONG).show();
        }
    }

    private PendingIntent getDeleteIntent() {
        Intent intent = new Intent(this, UploadRetrofitService.class);
        intent.setAction("stop_upload_service");
        return PendingIntent.getService(this, 999111, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void onUploadErrorZAnalyticsNonFatal(int selectedPosition, String randomID, boolean isOAuth) {
    }

    public class LocalIBinder extends Binder {
        /**
         * Package-private, so only code in this package can reach the service through the binder.
         */
        UploadRetrofitService getService() {
            // Return this instance so clients can call public methods
            return UploadRetrofitService.this;
        }
    }

}
