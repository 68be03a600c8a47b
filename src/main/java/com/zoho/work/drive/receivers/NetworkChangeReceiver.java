/*
 * Reacts to connectivity broadcasts only when the online state changes, and only when the device
 * becomes online. It then restarts pending offline downloads if the link is Wi-Fi or cellular data
 * is allowed. After a one-second delay on the main thread it turns stored, unfinished uploads
 * whose local files still exist into UploadDetail objects, removes the records of files that are
 * gone, and starts the upload service with the rest. The context from the latest broadcast is kept
 * in a field for these delayed steps.
 */
package com.zoho.work.drive.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.database.loaders.FilesUploadLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.model.FileUploadModel;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.upload.UploadDetail;
import com.zoho.work.drive.upload.UploadRetrofitService;
import com.zoho.work.drive.utils.DownloadUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Starts false, so the first broadcast that finds the device online counts as a change.
     */
    private boolean previousNetwork;
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Integer connectionType = NetworkUtil.getNetworkStatus(context);
        boolean currentNetwork = NetworkUtil.isOnline();
        if(previousNetwork != currentNetwork) {
            previousNetwork = currentNetwork;
            if(currentNetwork) {
                // connectionType may be null, so it is checked before unboxing. A null type still
                // passes if the user preference allows cellular data.
                if((connectionType != null && connectionType == ConnectivityManager.TYPE_WIFI)
                        || ZDocsUserPreference.instance.canEnableCellularData()) {
                    // Selects offline entries whose status is anything but 4.
                    String query = OfflineFoldersLoader.Companion.getOFFLINE_STATUS() + " != ?";
                    String []statusArray = {String.valueOf(4)};
                    ArrayList<Files> currentDownloadList = OfflineFoldersLoader.Companion.getOfflineFilesListFromQuery(query, statusArray);
                    if(!currentDownloadList.isEmpty()) {
                        DownloadUtils.makeFileOffline(mContext, null, -1, null, currentDownloadList);
                    }
                }

                // Check for upload file
                try {
                    // Loads uploads whose status is not -1. The try covers only this load and the
                    // posting; the delayed getUploadDetailList runs later, outside it.
                    ArrayList<FileUploadModel> failedUploadList = FilesUploadLoader.getFileUploadList("fileUploadStatus != ? ", new String[]{String.valueOf(-1)});
                    // Wait for one second and start upload operation
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getUploadDetailList(failedUploadList);
                        }
                    }, 1000);
                } catch (Exception e ) {
                    PrintLogUtils.getInstance().printLog(3, getClass().toString(),"-----Check NetworkChangeReceiver onReceive Exception:"+e.toString());
                }

            }
        }
    }

    private void getUploadDetailList(ArrayList<FileUploadModel> failedUploadList) {
        if(failedUploadList != null) {
            PrintLogUtils.getInstance().printLog(3, getClass().toString(),"-----Check NetworkChangeReceiver getUploadDetailList Size:"+failedUploadList.size());
            ArrayList<UploadDetail> uploadFilesList = new ArrayList<>();
            for(FileUploadModel uploadFile : failedUploadList) {
                // Only uploads whose local file still exists are queued. The others are deleted
                // from both the upload table and the file database.
                if(new File(uploadFile.getLocalFileLocation()).exists()) {
                    uploadFilesList.add(new UploadDetail(Uri.parse(uploadFile.getLocalFileLocation()), uploadFile.getFileName(),
                            uploadFile.getLocalFileLocation(), uploadFile.getTeamFolderID(), uploadFile.getFileUploadID(),
                            uploadFile.getFileParentID(), uploadFile.eventID, uploadFile.retryCount, uploadFile.getUploadStatus(), uploadFile.getCompletedRatio()));
                } else {
                    // File not found, so remove from the table
                    FilesUploadLoader.deleteFile("UploadFileID =? ", new String[] {uploadFile.fileUploadID});
                    // The Continuation's resumeWith is empty, so the result or failure of the
                    // deletion is never observed.
                    FileDbHandler.INSTANCE.deleteFileWithId(uploadFile.fileUploadID, new Continuation<Unit>() {
                        @Override
                        public CoroutineContext getContext() { return Dispatchers.getMain(); }
                        @Override
                        public void resumeWith(Object o) { }
                    });
                    uploadFilesList.remove(uploadFile);
                }
            }
            // An empty list, for example when every file was missing, starts no service.
            if(uploadFilesList.size() > 0) {
                startUploadService(uploadFilesList);
            }
        } else {
            PrintLogUtils.getInstance().printLog(3, getClass().toString(),"-----Check NetworkChangeReceiver getUploadDetailList NULL-------");
        }
    }

    private void startUploadService(ArrayList<UploadDetail> uploadFilesList) {
        if(uploadFilesList.size() > 0) {
            Handler _handler = new Handler(Looper.getMainLooper());
            // mContext is read when the post runs, and the start is skipped if it is null.
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    if(mContext != null) {
                        PrintLogUtils.getInstance().printLog(3, getClass().toString(),"-----Check NetworkChangeReceiver startUploadService List Size:"+uploadFilesList.size());

                        Intent serviceIntent = new Intent(mContext, UploadRetrofitService.class);
                        // The list goes in as a parcelable extra, which needs UploadDetail to be
                        // Parcelable.
                        serviceIntent.putParcelableArrayListExtra("file_name_list", uploadFilesList);
                        serviceIntent.setAction("start_upload_service");
                        // From Android O onward the service is started with
                        // startForegroundService, after which it has to call startForeground
                        // promptly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mContext.startForegroundService(serviceIntent);
                        } else {
                            mContext.startService(serviceIntent);
                        }
                    }
                }
            });
        }
    }
}
