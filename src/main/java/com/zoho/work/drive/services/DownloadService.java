/*
 * Runs one file download as a foreground service. onStartCommand copies the download parameters
 * from the intent into fields. For the "start_download_service" action it posts notifications,
 * enters the foreground and starts a thread that calls callFileDownloadModel. That method
 * subscribes to a FileDownloadModel on the io scheduler, with this service as its progress
 * callback; progress passes through onProgressUpdate and notifyTransfer, and success broadcasts
 * the file path through sendBroadcastToActivity. Cancelling comes through a "CANCEL_API"
 * broadcast, a STOP extra or the stop action, and the first two dispose the subscription stored in
 * mDisposable.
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
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.Receivers.StopDownloadReciever;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.FileDownloadModel;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.exceptions.ServiceInProgressException;
import com.zoho.work.drive.upload.UploadUtil;
import com.zoho.work.drive.utils.NotificationUtil;
import com.zoho.work.drive.utils.PrintLogUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class DownloadService extends IntentService implements FileDownloadModel.Callbacks {
    /**
     * Used both as the IntentService worker name and as the action of the completion broadcast, so
     * listeners must register for this exact string.
     */
    public static final String DOWNLOAD_SERVICE_NAME = "com.zoho.work.drive.services.DownloadServices";
    /**
     * Set from extras in onStartCommand and read later on the download thread. An extra that is
     * absent leaves the value from an earlier start in place.
     */
    private String downloadUrl, targetDirectory, fileName, fileType = null, fileExtension;
    private boolean isDownloadServer;
    /**
     * previousPercentage is reset to 0 on each start, so the first progress report always
     * refreshes the notification.
     */
    private int itemType, previousPercentage = 0;
    private NotificationUtil mNotificationUtil = NotificationUtil.INSTANCE;
    /**
     * Holds the subscription of the running download, set in onSubscribe; disposing it is how both
     * the STOP intent and the CANCEL_API receiver cancel the transfer.
     */
    private Disposable mDisposable = null;
    private boolean isForEmailAttachment = false;
    private Files mFileObject;
    private Bundle mExternalShareBundle = null;

    /**
     * Derived from fileName, so two downloads of files with the same name share one notification
     * id, queue entry and PendingIntent request code.
     */
    private int uniqueId;

    public DownloadService() {
        super(DOWNLOAD_SERVICE_NAME);
    }

    public DownloadService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with unregisterReceiver in onDestroy; any broadcast with action "CANCEL_API" that
        // reaches this receiver cancels the current download.
        registerReceiver(receiver, new IntentFilter("CANCEL_API"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null)
        {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service with a null intent; in that case no
        // field changes and nothing starts.
        if (intent != null) {
            if (intent.hasExtra("file_download_url"))
                downloadUrl = intent.getStringExtra("file_download_url");
            if (intent.hasExtra("download_path"))
                targetDirectory = intent.getStringExtra("download_path");
            if (intent.hasExtra("docs_file_name"))
                fileName = intent.getStringExtra("docs_file_name");
            if (intent.hasExtra("files_object"))
                mFileObject = (Files) intent.getSerializableExtra("files_object");
            String mDownloadAction = intent.getAction();
            // Unlike the other extras, this flag is reset to false when absent, so it never
            // carries over from a previous start.
            if (intent.hasExtra("email_attachment"))
                isForEmailAttachment = intent.getBooleanExtra("email_attachment", false);
            else
                isForEmailAttachment = false;
            if (intent.hasExtra("docs_file_extension"))
                fileExtension = intent.getStringExtra("docs_file_extension");
            if (intent.hasExtra("docs_file_type"))
                fileType = intent.getStringExtra("docs_file_type");
            if (intent.hasExtra("item_type"))
                itemType = intent.getIntExtra("item_type", -1);
            if (intent.hasExtra("external_share_bundle"))
                mExternalShareBundle = intent.getBundleExtra("external_share_bundle");
            if (mExternalShareBundle != null)
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check DownloadService onStartCommand mExternalShareBundle------");
            else
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check DownloadService onStartCommand mExternalShareBundle NULL------");

            // Must run after the file object and extension are read, because it only fills in an
            // extension that arrived as an empty string.
            getExtensionForZohoSuiteFiles();
            isDownloadServer = intent.getBooleanExtra("download_server_api", false);
            uniqueId = UploadUtil.getHashCode(fileName);

            // An intent without an action becomes "" so the comparisons below cannot throw; such
            // an intent can still reach the STOP branch.
            if(mDownloadAction == null)
            {
                mDownloadAction = "";
            }
            if (mDownloadAction.equalsIgnoreCase("start_download_service")) {

                // A ServiceInProgressException is only printed, and the download still goes ahead.
                try {
                    NotificationUtil.INSTANCE.addServiceQueue(uniqueId);
                } catch (ServiceInProgressException e) {
                    e.printStackTrace();
                }

                String notificationText = ZohoDocsApplication.getInstance().getString(R.string.notification_downloading);
                // Explicit intent back to this service carrying STOP and the id; when fired it
                // lands in the STOP branch below.
                Intent stopTheService = new Intent(getApplicationContext(), DownloadService.class);
                stopTheService.putExtra("STOP", true);
                stopTheService.putExtra("what", uniqueId);
                PendingIntent intentPI = NotificationUtil.INSTANCE.getServicePendingIntent(this, uniqueId, stopTheService);
                NotificationUtil.INSTANCE.changeNotification(uniqueId, fileName, notificationText, null, UploadUtil.getDownloadIcon(), intentPI, UploadUtil.getDownloadIcon(), true, false);
                NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                // On API 26 and later a notification needs an existing channel, so "General" is
                // created before the builder below uses that id.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = "General";
                    String channelDescription = "General";
                    int importance = NotificationManager.IMPORTANCE_LOW;
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, channelDescription, importance);

                    notificationChannel.enableLights(true);
                    if (nm != null) {
                        nm.createNotificationChannel(notificationChannel);
                    }
                }

                int iconId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                        R.drawable.notification_icon : R.mipmap.ic_launcher;

                // Summary notification for the foreground slot; per-file progress is shown
                // separately by NotificationUtil under uniqueId.
                Notification notification = new NotificationCompat.Builder(this, "General")
                        .setContentTitle(getResources().getString(R.string.work_drive_app_name))
                        .setSmallIcon(iconId)

                        .setGroupSummary(true)
                        .setGroup("team_drive_notification_group")
                        .setOngoing(true)
                        .build();
                // A failing startForeground is caught so the download thread is still started.
                try {
                    // The fixed id 999222 is shared by every download, so each start replaces the
                    // same foreground notification.
                    startForeground(999222, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                previousPercentage = 0;
                // onStartCommand runs on the main thread, so the download is started from a new
                // thread; the model itself is further subscribed on the io scheduler.
                Thread downloadThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        callFileDownloadModel();

                    }
                });
                downloadThread.start();
            } else if (mDownloadAction.equalsIgnoreCase("stop_download_service")) {
                stopForeground(true);
                stopSelf();
            } else if (intent.getBooleanExtra("STOP", false)) {
                NotificationUtil.INSTANCE.cancelNotification(intent.getIntExtra("what", uniqueId));
                if (mDisposable != null) {
                    mDisposable.dispose();
                }
                stopForeground(true);
                stopSelf();
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check DownloadService onStartCommand mDownloadAction NULL------");
            }
        }
        // Sticky restarts arrive with a null intent, which the check at the top handles.
        return START_STICKY;
    }

    /**
     * Sets the extension only when a file object exists and the extension is the empty string,
     * mapping icon class writer, sheet or show to docx, xlsx or pptx, ignoring case. For example,
     * icon class "Sheet" with "" yields "xlsx", while a null or non-empty extension is left
     * unchanged.
     */
    private void getExtensionForZohoSuiteFiles() {
        if (mFileObject != null && fileExtension != null && fileExtension.isEmpty()) {
            if (mFileObject.getIconClass().equalsIgnoreCase("writer")) {
                fileExtension = "docx";
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DownloadService getExtensionForZohoSuiteFiles WRITER:" + fileName + ":" + fileExtension);
            } else if (mFileObject.getIconClass().equalsIgnoreCase("sheet")) {
                fileExtension = "xlsx";
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DownloadService getExtensionForZohoSuiteFiles SHEET:" + fileName + ":" + fileExtension);
            } else if (mFileObject.getIconClass().equalsIgnoreCase("show")) {
                fileExtension = "pptx";
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DownloadService getExtensionForZohoSuiteFiles SHOW:" + fileName + ":" + fileExtension);
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DownloadService getExtensionForZohoSuiteFiles:" + fileName + ":" + fileExtension);
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DownloadService getExtensionForZohoSuiteFiles Else:" + fileName + ":" + fileExtension);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check DownloadService onHandleIntent------");
    }

    /**
     * Runs on the download thread. The Single emits the downloaded File or an error, and each
     * outcome updates the notification, frees the queue entry and stops the service.
     */
    public void callFileDownloadModel() {

        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check DownloadService callFileDownloadModel downloadUrl:" + downloadUrl);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check DownloadService callFileDownloadModel fileName:" + fileName);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check DownloadService callFileDownloadModel targetDirectory:" + targetDirectory);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check DownloadService callFileDownloadModel fileType:" + fileType);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check DownloadService callFileDownloadModel fileExtension:" + fileExtension);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check DownloadService callFileDownloadModel isDownloadServer:" + isDownloadServer);


        // Passing this as the callbacks is what routes byte progress into onProgressUpdate while
        // the request runs.
        FileDownloadModel model = new FileDownloadModel(downloadUrl, fileName, targetDirectory, null, fileType, fileExtension, "GET", this, isDownloadServer, mExternalShareBundle);
        model.downloadURLConnection(getApplicationContext()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new SingleObserver<File>() {
            @Override
            public void onSubscribe(Disposable d) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check DownloadService callFileDownloadModel onSubscribe:" +
                        d.isDisposed());
                // Added to BaseActivity's shared composite as well, so disposing that composite
                // also cancels this download.
                mDisposable = d;
                BaseActivity.compositeDisposable.add(d);
                // The idling counter goes up once per subscription and goes down once in either
                // onSuccess or onError.
                BaseActivity.onEspressoIncrement();
            }

            @Override
            public void onSuccess(File file) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check DownloadService callFileDownloadModel onSuccess:" +
                        file.getName());

                Intent intent = new Intent();
                PendingIntent pIntent = PendingIntent.getActivity(ZohoDocsApplication.getInstance(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                mNotificationUtil.changeNotification(uniqueId, fileName, getString(R.string.file_download_completed), pIntent, UploadUtil.getDownloadIcon(), false, true, 100, 100, false);
                // Freeing the queue entry lets a later download with the same uniqueId be queued
                // again.
                mNotificationUtil.removeServiceQueue(uniqueId);
                // Scanning the saved path lets media queries from other apps see the new file.
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(
                                    String path, Uri uri) {

                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check DownloadService callFileDownloadModel onSuccess onScanCompleted:" +
                                        path);

                            }
                        });
                if (isForEmailAttachment) {
                    sendBroadcastToActivity(file);
                } else {
                    sendBroadcastToActivity(file);
                }
                BaseActivity.onEspressoDecrement();
                // Only the foreground notification 999222 is removed; the per-file completion
                // notification under uniqueId stays visible.
                stopForeground(true);
                stopSelf();
            }

            @Override
            public void onError(Throwable e) {

                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check DownloadService callFileDownloadModel onError:" +
                        e.toString());
                // Shows the failure under the same uniqueId, marked not ongoing, with the stop
                // intent from getDeleteIntent attached.
                mNotificationUtil.changeNotification(uniqueId, fileName, getString(R.string.download_error), getDeleteIntent(), UploadUtil.getUploadIcon(), null, UploadUtil.getUploadIcon(), false, true);
                mNotificationUtil.removeServiceQueue(uniqueId);
                // Passing false leaves the foreground notification visible after leaving
                // foreground mode.
                stopForeground(false);
                BaseActivity.onEspressoDecrement();
                stopSelf();
            }
        });


    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "CANCEL_API" action acts. It stops the service, then cancels the
            // notification named by UNIQUE_ID and disposes the current subscription.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("CANCEL_API")) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check DownloadService BroadcastReceiver onReceive------");
                DownloadService.this.stopSelf();
                if (intent.getExtras() != null && intent.getExtras().containsKey("UNIQUE_ID")) {
                    // This local shadows the field, so the notification cancelled is the one named
                    // in the broadcast.
                    int uniqueId = intent.getExtras().getInt("UNIQUE_ID");
                    NotificationUtil.INSTANCE.cancelNotification(uniqueId);
                }
                if (mDisposable != null) {
                    mDisposable.dispose();
                }
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check DownloadService BroadcastReceiver onReceive NULL------");
            }
        }
    };

    @Override
    public void onProgressUpdate(float progress, float size) {
        // A size of -1 marks an unknown total, and then the notification is not updated.
        // Otherwise, 2,500,000 of 10,000,000 bytes gives (2,500,000 × 100) / 10,000,000 = 25.
        if (size != -1) {
            notifyTransfer((int) ((progress * 100) / size));
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DownloadService onProgressUpdate ELSE------");
        }
    }


    private void notifyTransfer(int percentage) {
        // Only refresh the notification on the first update or after more than 5% progress
        if (previousPercentage == 0 || previousPercentage + 5 < percentage) {
            // While reports stay at 0%, previousPercentage stays 0, so every such report
            // refreshes. Once it is 10, a report of 15 is skipped and 16 is shown.
            previousPercentage = percentage;


            // The cancel action targets StopDownloadReciever with the "CANCEL_API" action and
            // carries the id under both "what" and "UNIQUE_ID".
            Intent intent = new Intent(getApplicationContext(), StopDownloadReciever.class);
            intent.putExtra("what", uniqueId);
            intent.putExtra("STOP", true);
            intent.setAction("CANCEL_API");
            intent.putExtra("UNIQUE_ID", uniqueId);

            // Each download uses its own request code, and FLAG_UPDATE_CURRENT keeps the existing
            // PendingIntent while replacing its extras with these.
            PendingIntent pIntent = PendingIntent.getBroadcast(this, uniqueId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Posts an ongoing progress notification out of 100, attaching the cancel broadcast
            // and the service stop intent.
            mNotificationUtil.changeNotification(uniqueId, fileName, getApplicationContext().getResources().getString(R.string.notification_downloading), getDeleteIntent(), UploadUtil.getDownloadIcon(), pIntent, UploadUtil.getUploadIcon(), true, true, 100, percentage, false);

        }

    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process registered for
     * DOWNLOAD_SERVICE_NAME get the path, the extension and type when non-null, and the item type.
     */
    public void sendBroadcastToActivity(File f) {
        Intent intent = new Intent(DOWNLOAD_SERVICE_NAME);
        intent.putExtra("paths", f.getAbsolutePath());
        if (isForEmailAttachment) {
            // File is Serializable, so the whole File object travels as a serializable extra.
            intent.putExtra("email_attachment", f);
        }
        if (fileExtension != null) {
            intent.putExtra("docs_file_extension", fileExtension);
        }
        if (fileType != null) {
            intent.putExtra("docs_file_type", fileType);
        }
        intent.putExtra("item_type", itemType);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void emailAsAttachment(File file) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");

        Uri uri = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.zoho.work.drive.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getString(R.string.email_as_attachment_send_via)));
    }

    /**
     * Builds a PendingIntent to this service with the stop action. Request code 999222 with
     * FLAG_CANCEL_CURRENT means each call cancels the previous PendingIntent, so every download
     * ends up sharing a single live stop intent.
     */
    private PendingIntent getDeleteIntent() {


        Intent notificationIntent = new Intent(this, DownloadService.class);
        notificationIntent.setAction("stop_download_service");
        return PendingIntent.getService(this, 999222, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);


    }
}
