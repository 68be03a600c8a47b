/*
 * Downloads one drive file for offline use as a started service, then records it as offline and
 * reports the result by local broadcast. onStartCommand reads the extras for the Files object,
 * URL, target directory and flags into fields, queues the file's id and posts a stop notification.
 * It then chooses a download route in getDownloadFileName and promotes the service to the
 * foreground. Either download method subscribes on the io scheduler and handles the result on the
 * main thread, while FileDownloadModel reports byte progress through onProgressUpdate. Success
 * runs onSuccessFileObject; error, stop and cancel paths clear the queue entry and notification
 * and broadcast failure.
 */
package com.zoho.work.drive.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.util.OfflineData;
import com.zoho.work.drive.R;
import com.zoho.work.drive.receivers.StopUploadReceiver;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.api.FileDownloadModel;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.exceptions.ServiceInProgressException;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.upload.UploadUtil;
import com.zoho.work.drive.utils.NotificationUtil;
import com.zoho.work.drive.utils.PrintLogUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Implements FileDownloadModel.Callbacks because each download model is built with this service as
 * its callback, which is how progress reaches onProgressUpdate.
 */
public class OfflineFileService extends IntentService implements FileDownloadModel.Callbacks {
    /**
     * The file being handled. Each start intent carrying files_object replaces it, and
     * notifyTransfer and onSuccessFileObject read it.
     */
    private Files mFileObject;

    private NotificationUtil mNotificationUtil = NotificationUtil.INSTANCE;

    /**
     * Last percentage shown in the progress notification. It is reset to 0 on each start, so the
     * first progress update always posts.
     */
    private int previousPercentage = 0;
    /**
     * Holds only the most recent download's subscription. Stop and cancel dispose it, which ends
     * that download.
     */
    private Disposable mDisposable;
    /**
     * Hash of the file name from UploadUtil.getHashCode. It serves as both the per-file
     * notification id and the service queue key.
     */
    private int uniqueId;
    private String downloadUrl;
    private String targetDirectory;
    /**
     * Passed straight into FileDownloadModel for both routes.
     */
    private boolean isDownloadServer;
    /**
     * Copied into the saved OfflineData and into the offline folders store on success.
     */
    private boolean isOfflineParent;
    /**
     * Passed to the IntentService constructor, which uses it to name the worker thread.
     */
    public static final String OFFLINE_SERVICE_NAME = "com.zoho.docs.services.OfflineFileService";
    public OfflineFileService() {
        super(OFFLINE_SERVICE_NAME);
        mFileObject = null;
        mDisposable = null;
    }

    /**
     * Leaves mFileObject and mDisposable at their default null, which matches the no-argument
     * constructor.
     */
    public OfflineFileService(String name){
        super(name);
    }

    /**
     * Listens for "CANCEL_API" while the service is alive. It stops the service, clears the
     * notification and queue entry named by the UNIQUE_ID extra, and disposes the running
     * download. mDisposable is set by both download methods when they subscribe.
     */
    BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("CANCEL_API")) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check OfflineFileService BroadcastReceiver onReceive------");
                stopSelf();
                Bundle extras = intent.getExtras();
                if(extras != null && extras.containsKey("UNIQUE_ID")) {
                    int notificationId = extras.getInt("UNIQUE_ID");
                    NotificationUtil.INSTANCE.cancelNotification(notificationId);
                    NotificationUtil.INSTANCE.removeServiceQueue(notificationId);
                }

                if (mDisposable != null) {
                    mDisposable.dispose();
                }
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-------Check OfflineFileService BroadcastReceiver onReceive NULL------");
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate and unregistered in onDestroy, so CANCEL_API broadcasts reach
        // cancelReceiver only while the service exists.
        registerReceiver(cancelReceiver,new IntentFilter("CANCEL_API"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cancelReceiver != null) {
            unregisterReceiver(cancelReceiver);
        }
    }

    /**
     * Set to true by getDownloadFileName once a route is chosen. Nothing in this class sets it
     * back to false.
     */
    public static boolean isOfflineServiceInitiated = false;

    /**
     * Never runs, because onStartCommand is overridden without calling super, so IntentService
     * never queues intents to its worker thread. The work starts on the main thread and runs
     * through RxJava instead.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

    }

    /**
     * Handles three intent shapes: a start request with files_object, a CANCEL_API action, and the
     * STOP intent from the notification. Every branch returns START_STICKY, so the system may
     * restart the service with a null intent, which only logs.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // These extras are read before the action is checked, so cancel and stop intents also
            // overwrite the fields, with null or false where the extras are absent.
            downloadUrl = intent.getStringExtra("file_download_url");
            targetDirectory = intent.getStringExtra("download_path");
            isDownloadServer = intent.getBooleanExtra("download_server_api", false);
            isOfflineParent = intent.getBooleanExtra("is_offline_parent",false);
            String action = intent.getAction();
            if (intent.hasExtra("files_object")) {
                mFileObject = (Files) intent.getSerializableExtra("files_object");
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-------Check OfflineFileService onHandleIntent filesObject:" + mFileObject.name);
                // The id comes from the name alone, so two files with the same name share an id.
                // While the first is queued, addServiceQueue rejects the second.
                uniqueId = UploadUtil.getHashCode(mFileObject.name);
                if (action != null && action.equalsIgnoreCase("start_offline_service")) {
                    try {
                        // If the id is already queued the exception is logged and this request
                        // is dropped.
                        NotificationUtil.INSTANCE.addServiceQueue(uniqueId);
                    } catch (ServiceInProgressException e) {
                        e.printStackTrace();
                        return START_STICKY;
                    }
                    previousPercentage = 0;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-------Check OfflineFileService onHandleIntent File Name:" + mFileObject.name);
                    String optionText = ZohoDocsApplication.getInstance().getString(R.string.notification_offline);
                    // Explicitly targets this service. When the pending intent fires,
                    // onStartCommand sees no files_object and takes the STOP branch, reading the
                    // id from "what".
                    Intent StopUploadingIntent = new Intent(getApplicationContext(), OfflineFileService.class);
                    StopUploadingIntent.putExtra("STOP", true);
                    StopUploadingIntent.putExtra("what", uniqueId);
                    PendingIntent stopPendingIntent = NotificationUtil.INSTANCE.getServicePendingIntent(this, uniqueId, StopUploadingIntent);

                    NotificationUtil.INSTANCE.changeNotification(uniqueId, mFileObject.name, optionText
                            , null, UploadUtil.getDownloadIcon(), stopPendingIntent, UploadUtil.getDownloadIcon(), true,false);
                    // The extension first passes through getExtensionForZohoSuiteFiles, so an
                    // empty extension on a sheet becomes xlsx before a route is chosen.
                    getDownloadFileName(mFileObject.getResourceId(), mFileObject.name, getExtensionForZohoSuiteFiles(mFileObject.getExtn()),mFileObject.getType(), mFileObject.getServiceType());

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification notification = null;
                    // Only the inner O check does anything. A channel must exist before the
                    // notification below is posted on those versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel notificationChannel = new NotificationChannel("General", "General", NotificationManager.IMPORTANCE_LOW);
                            notificationChannel.enableLights(true);
                            if (notificationManager != null) {
                                notificationManager.createNotificationChannel(notificationChannel);
                            }
                        }
                    }
                    int icon = (Build.VERSION.SDK_INT >= 21) ? R.drawable.notification_icon : R.mipmap.ic_launcher;
                    // A group summary under the fixed id 999333 becomes the foreground
                    // notification. It is separate from the per-file notifications keyed by
                    // uniqueId.
                    notification = new NotificationCompat.Builder(this, "General")
                            .setContentTitle(getResources().getString(R.string.work_drive_app_name))
                            .setSmallIcon(icon)
                            .setGroupSummary(true)
                            .setGroup("team_drive_notification_group")
                            .setOngoing(true)
                            .build();
                    // A failure here is caught and logged, and the download already started
                    // continues without foreground status.
                    try {
                        startForeground(999333, notification);

                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                } else {
                    // With files_object present, any action other than start or CANCEL_API is
                    // ignored.
                    if (action != null && action.equalsIgnoreCase("CANCEL_API")) {
                        stopCurrentService();
                    }
                }
            } else {
                if (action != null && action.equalsIgnoreCase("CANCEL_API")) {
                    stopCurrentService();
                } else if (intent.getBooleanExtra("STOP", false)) {
                    // Falls back to the current uniqueId when "what" is missing.
                    // stopCurrentService then clears the queue entry and notification for that id.
                    uniqueId = intent.getIntExtra("what", uniqueId);
                    if (mDisposable != null) {
                        mDisposable.dispose();
                    }
                    stopCurrentService();
                } else {
                    // An intent with no files_object, no CANCEL_API action and no STOP flag only
                    // shows an error toast.
                    Toast.makeText(getApplicationContext(), R.string.went_wrong, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-------Check OfflineFileService onHandleIntent intent NULL-----");
        }
        return START_STICKY;
    }

    /**
     * Only an empty, non-null extension is replaced: icon class "sheet" gives "xlsx" and "show"
     * gives "pptx". Any other icon class keeps "", so getDownloadFileName then takes its writer
     * check or stops the service.
     */
    private String getExtensionForZohoSuiteFiles(String extension) {
        if (mFileObject != null && extension != null && extension.isEmpty()) {
            if (mFileObject.getIconClass().equalsIgnoreCase("sheet")) {
                extension = "xlsx";
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check OfflineFileService getExtensionForZohoSuiteFiles SHEET:"+mFileObject.name+":"+extension);

            }else if (mFileObject.getIconClass().equalsIgnoreCase("show")) {
                extension = "pptx";
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check OfflineFileService getExtensionForZohoSuiteFiles SHOW:"+mFileObject.name+":"+extension);
            } else {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check OfflineFileService getExtensionForZohoSuiteFiles:"+mFileObject.name+":"+extension);
            }
        } else if (mFileObject != null) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check OfflineFileService getExtensionForZohoSuiteFiles Else:"+mFileObject.name+":"+extension);

        }else{
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check OfflineFileService getExtensionForZohoSuiteFiles NULL------");
        }
        return extension;
    }

    /**
     * Clears the queue entry and notification for the field uniqueId and broadcasts failure with a
     * null id. It then drops foreground status and stops the service.
     */
    private void stopCurrentService() {
        if (mNotificationUtil != null) {
            mNotificationUtil.removeServiceQueue(uniqueId);
            mNotificationUtil.cancelNotification(uniqueId);
        }
        broadcastIntent(false,null);
        stopForeground(true);
        stopSelf();
    }

    /**
     * The local file name is built from resourceId, and fileName is only checked for a dot. For
     * example, resourceId "abc" with name "notes" and extension "txt" gives "abc.txt", while the
     * name "notes.txt" gives just "abc". An empty extension goes to the writer PDF route only for
     * service "zw" with type "writer", and otherwise stops the service. rtf and odt also go to the
     * PDF route with extension "pdf".
     */
    private void getDownloadFileName(String resourceId, String fileName, String extension, String type, String serviceType) {
        // Maps null to empty so it follows the empty-extension branch instead of failing on
        // isEmpty.
        if (extension == null) {
            extension = "";
        }

        // Set even when the empty-extension branch ends by stopping the service.
        isOfflineServiceInitiated = true;
        StringBuilder builder = new StringBuilder();
        builder.append(resourceId);
        if (extension.isEmpty()) {
            if (serviceType.equalsIgnoreCase("zw") && type.equalsIgnoreCase("writer")) {
                builder.append(".pdf");
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check OfflineFileService getDownloadFileName1:" + builder.toString());
                callWriterPDFDownloadModel(resourceId, builder.toString(), extension, type);

            } else {
                stopCurrentService();
            }
        } else if(extension.equalsIgnoreCase("rtf")) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check OfflineFileService getDownloadFileName rtf:" + builder.toString()+":"+extension);
            builder.append(".pdf");
            callWriterPDFDownloadModel(resourceId, builder.toString(), "pdf", type);
        } else if (extension.equalsIgnoreCase("odt")) {
            builder.append(".pdf");
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check OfflineFileService getDownloadFileName ODT:" + builder.toString()+":pdf");
            callWriterPDFDownloadModel(resourceId, builder.toString(), "pdf", type);
        } else {
            if (!fileName.contains(".")) {
                builder.append(".");
                builder.append(extension);
            }
            // A tiff keeps ".tiff" in the built name, but the model receives extension "pdf".
            if (extension.equalsIgnoreCase("tiff")) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check OfflineFileService getDownloadFileName TIFF:" + builder.toString()+":"+extension);
                extension = "pdf";
            }else{
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check OfflineFileService getDownloadFileName2:"+builder.toString()+":"+extension);
            }
            callFileDownloadModel(resourceId,builder.toString(),extension,type);
        }
    }

    /**
     * Copies mFileObject and uniqueId into finals before subscribing. A later start intent may
     * replace those fields while this download runs, and onSuccess must save the file this
     * download was started for.
     */
    public void callFileDownloadModel(final String resourceId, String downloadFileName, String extension, String type){
        final Files fileObject = mFileObject;
        final int fileUniqueId = uniqueId;
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check OfflineFileService callFileDownloadModel DownloadUrl:"+downloadUrl);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check OfflineFileService callFileDownloadModel downloadFileName:" + downloadFileName+":"+isDownloadServer);
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check OfflineFileService callFileDownloadModel Hard Code DownloadUrl:"+downloadUrl);
        FileDownloadModel mFileDownloadModel = new FileDownloadModel(downloadUrl, downloadFileName, targetDirectory,null, type, extension,"GET",this,isDownloadServer,null);
        mFileDownloadModel.downloadURLConnection(getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check OfflineFileService callFileDownloadModel onSubscribe:" + d.isDisposed());
                        // Overwrites any earlier download's disposable. It is also added to
                        // BaseActivity.compositeDisposable, so clearing that composite ends this
                        // download too. The increment is paired with onEspressoDecrement in
                        // onSuccess and onError.
                        mDisposable = d;
                        BaseActivity.compositeDisposable.add(d);
                        BaseActivity.onEspressoIncrement();
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (file != null) {
                            onSuccessFileObjectOf(file, resourceId, fileObject, fileUniqueId);
                        }
                        // A null file records nothing and broadcasts nothing. Foreground status is
                        // dropped, but the service is not stopped here.
                        stopForeground(true);
                        BaseActivity.onEspressoDecrement();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check OfflineFileService callFileDownloadModel onError:" + throwable.toString());
                        // Reads the fields rather than the captured fileUniqueId, clears that
                        // entry, broadcasts failure and stops the service.
                        mNotificationUtil.cancelNotification(uniqueId);
                        mNotificationUtil.removeServiceQueue(uniqueId);
                        broadcastIntent(false,null);
                        stopForeground(true);
                        BaseActivity.onEspressoDecrement();
                        stopSelf();
                    }
                });
    }

    /** Saves a finished download as the file it was started for, even when a later request has replaced mFileObject. */
    private void onSuccessFileObjectOf(File file, String resourceId, Files fileObject, int fileUniqueId) {
        Files currentFileObject = mFileObject;
        int currentUniqueId = uniqueId;
        mFileObject = fileObject;
        uniqueId = fileUniqueId;
        onSuccessFileObject(file, resourceId, fileObject.name);
        mFileObject = currentFileObject;
        uniqueId = currentUniqueId;
    }

    /**
     * Same flow as callFileDownloadModel, but it fetches through downloadWriterAsPDF, which is
     * used for writer documents and for rtf and odt files.
     */
    public void callWriterPDFDownloadModel(final String resourceId, String downloadFileName, String extension, String type){
        final Files fileObject = mFileObject;
        final int fileUniqueId = uniqueId;
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check OfflineFileService callFileDownloadModel downloadFileName:" + downloadFileName);
        FileDownloadModel mFileDownloadModel = new FileDownloadModel(downloadUrl, downloadFileName, targetDirectory,null, type, extension,"GET",this,isDownloadServer,null);
        mFileDownloadModel.downloadWriterAsPDF(getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check OfflineFileService callFileDownloadModel onSubscribe:" + d.isDisposed());
                        mDisposable = d;
                        BaseActivity.compositeDisposable.add(d);
                        BaseActivity.onEspressoIncrement();
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (file != null) {
                            onSuccessFileObjectOf(file, resourceId, fileObject, fileUniqueId);
                        }
                        stopForeground(true);
                        BaseActivity.onEspressoDecrement();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        broadcastIntent(false,null);
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-------Check OfflineFileService callFileDownloadModel onError:"+throwable.toString());
                        mNotificationUtil.cancelNotification(uniqueId);
                        mNotificationUtil.removeServiceQueue(uniqueId);
                        BaseActivity.onEspressoDecrement();
                        stopSelf();
                    }
                });
    }

    @Override
    public void onProgressUpdate(float downloaded, float totalBytesLength) {
        // A total of -1 means the length is unknown, so no progress is shown. For example, 512 of
        // 2048 bytes gives (512*100)/2048 = 25.
        if(totalBytesLength != -1) {
            int percentage = (int)((downloaded * 100.0f)/totalBytesLength);
            notifyTransfer(percentage);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineFileService onProgressUpdate ELSE------");
        }
    }
    private void notifyTransfer(int progress) {

        // Update the notification only after progress has advanced by more than 5%
        if(previousPercentage!=0 && previousPercentage+5>=progress){
            return;
        }
        previousPercentage = progress;
        Intent broadcastIntent = new Intent(getApplicationContext(), StopUploadReceiver.class);
        broadcastIntent.setAction("CANCEL_API");

        broadcastIntent.putExtra("UNIQUE_ID", uniqueId);
        // The fixed request code with FLAG_UPDATE_CURRENT makes each update replace the extras of
        // one pending broadcast, so its cancel action carries the latest UNIQUE_ID.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 999441, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String message = getApplicationContext().getResources().getString(R.string.offline_a_file_notification_msg);
        NotificationUtil.INSTANCE.changeNotification(uniqueId, mFileObject.name, message, null, UploadUtil.getDownloadIcon(), pendingIntent, R.drawable.new_ic_personal_account,true, true,100, progress,false);
    }

    /**
     * Builds OfflineData for mFileObject, which onSuccessFileObjectOf has temporarily set to the
     * downloaded file. It then points the notification at MainActivity with the file, updates the
     * local stores, and broadcasts success.
     */
    private void onSuccessFileObject(File file, String resourceId, String fileName){
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-------Check OfflineFileService callFileDownloadModel onSuccess:" + file.getName()+":"+isOfflineParent);
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.offline_file_toast), Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), MainActivity.class);
        Bundle bundle = new Bundle();
        if(mFileObject != null) {
            OfflineData offlineData = new OfflineData();
            offlineData.setDownloadPath(file.getAbsolutePath());

            if(mFileObject.getOfflineData() != null){
                offlineData.setIsOffline(true);
                // An existing offline status is carried over. Without prior offline data, the
                // status is set to 4 in the else branch.
                if(mFileObject.getOfflineData().getOfflineStatus() != null) {
                    offlineData.setOfflineStatus(mFileObject.getOfflineData().getOfflineStatus());
                }
                offlineData.setIsOfflineParentFolder(isOfflineParent);
                offlineData.setRootParentID(mFileObject.getResourceId());
            }else{
                offlineData.setIsOffline(true);
                offlineData.setOfflineStatus(4);
                offlineData.setIsOfflineParentFolder(isOfflineParent);
                offlineData.setRootParentID(mFileObject.getResourceId());
            }

            mFileObject.setOfflineData(offlineData);
            bundle.putSerializable("files_object", mFileObject);
        }
        bundle.putBoolean("docs_offline_bundle", true);
        bundle.putBoolean("is_notification_click", true);
        bundle.putString("file_path", file.getPath());
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = mNotificationUtil.getPendingIntent(getApplicationContext(), intent);
        // Replaces the progress notification with a completion message whose tap opens the file.
        // Removing the queue entry afterwards lets the same name be queued again.
        mNotificationUtil.changeNotification(uniqueId, fileName, getApplicationContext().getResources().getString(R.string.make_file_offline), pendingIntent, UploadUtil.getDownloadIcon());
        mNotificationUtil.removeServiceQueue(uniqueId);
        // Insert or Update folder and file object with offline Data.
        OfflineFoldersLoader.Companion.insertOrUpdateOfflineFilesObject(mFileObject, isOfflineParent,file.getAbsolutePath(),mFileObject.getResourceId());
        // Mark the file as offline based on its id
        FilesLoader.updateOfflineFile(resourceId,mFileObject.getParentId(), true);
        // Save the offline migration flag as not done
        ZDocsPreference.instance.saveIsOfflineMigrationDone(false);
        broadcastIntent(true,resourceId);
    }

    /**
     * Sends on LocalBroadcastManager, so only receivers in this app registered for
     * offlineServiceName get it. Failure calls pass a null resourceId.
     */
    public void broadcastIntent(boolean isSuccess, String resourceId) {
        Intent intent = new Intent(offlineServiceName);
        intent.putExtra("docs_file_id", resourceId);
        intent.putExtra("is_offline_sucess",isSuccess);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Non-final static action string shared by the sender above and any local receivers of the
     * offline result.
     */
    public static String offlineServiceName = "com.work.drive.offline.completed";
}
