/*
 * Shows a progress dialog while a file is downloaded, then passes the saved file's path to a
 * listener. onCreate inflates the progress view and keeps the arguments bundle. onStart schedules
 * loadApi one second later. loadApi builds a FileDownloadModel from the arguments, with this
 * fragment as its progress callback, runs the download on the io scheduler and handles the result
 * on the main thread. Success goes to the target fragment if it implements IFileDownloadCallback,
 * otherwise to the callback set through setSuccessCallback. Failures go only to that callback. The
 * dialog is dismissed either way.
 */
package com.zoho.work.drive.viewer;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.FileDownloadModel;
import com.zoho.work.drive.interfaces.IFileDownloadCallback;
import com.zoho.work.drive.utils.PrintLogUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Passes itself to FileDownloadModel, so the model reports byte progress back through
 * onProgressUpdate.
 */
public class FileDownloadDialogFragment extends CustomDialogFragment implements FileDownloadModel.Callbacks {

    /**
     * Arguments captured in onCreate; loadApi reads every download parameter from this bundle and
     * does nothing when it is null.
     */
    private Bundle mBundle;
    private ProgressBar downloadProgressBar;
    private TextView downloadTextView;
    /**
     * Filled by loadApi and handed back to the listener on success, with null replaced by an empty
     * string.
     */
    private String fileExtension = null;
    private String fileType = null;
    /**
     * Stays null unless the arguments hold both is_from_external_share and external_share_bundle,
     * and is passed to the model as is.
     */
    private Bundle externalShareData;

    /**
     * Used for success only when the target fragment does not implement IFileDownloadCallback, and
     * it is the only receiver of errors.
     */
    private IFileDownloadCallback fileDownloadCallback;

    private boolean isFromExternalShare=false;
    private boolean isDownloadServer;
    /**
     * Kept so onStop can cancel the delayed start that onStart posted.
     */
    private Handler handler;
    /**
     * Set inside the delayed runnable rather than when it is posted. A start cancelled by onStop
     * within the one-second wait is therefore posted again on the next onStart.
     */
    private boolean isDownloadStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FileDownloadDialogFragment onCreate :");
        // Inflated with no parent and handed to setCustomView, while onCreateView just returns the
        // superclass view.
        View view = getActivity().getLayoutInflater().inflate(R.layout.file_download_dialog_layout, null);
        downloadProgressBar=view.findViewById(R.id.file_download_progress_bar);
        downloadTextView=view.findViewById(R.id.file_download_text_view);
        setCustomView(view);
        mBundle=getArguments();
    }

    public void setSuccessCallback(IFileDownloadCallback callback)
    {
        this.fileDownloadCallback=callback;
    }

    /**
     * Called from onDestroy once the bar has reached 100, so a finished dialog drops its reference
     * to the listener.
     */
    public void removeSuccessCallback()
    {
        this.fileDownloadCallback=null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FileDownloadDialogFragment onCreateDialog :");
        return super.onCreateDialog(savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FileDownloadDialogFragment onActivityCreated :");
        super.onActivityCreated(savedInstanceState);

    }
    @Override
    public void onStart() {
        super.onStart();
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FileDownloadDialogFragment onStart :");
        // Start the download after a short delay so the dialog is shown first
        // onStart runs each time the fragment is started again, so the loadApi call is scheduled
        // only until the download has begun.
        if(isDownloadStarted)
            return;
        // Created in onStart on the main thread, so the delayed loadApi call also runs there.
        handler =new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isDownloadStarted=true;
                loadApi();
            }
        },1000);
    }
    @Override
    public void onStop() {
        // Only removes a start that has not fired yet. A download that is already running is not
        // stopped here.
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);
        super.onStop();
    }
    @Override
    public void onResume() {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FileDownloadDialogFragment onResume :");
        super.onResume();
    }



    private void loadApi()
    {
        if(mBundle!=null)
        {
            String file_name = mBundle.getString("dn");
            String download_url = mBundle.getString("source");
            String filePath = mBundle.getString("target");
            fileExtension = mBundle.getString("docs_file_extension");
            fileType = mBundle.getString("docs_file_type");
            // Absent key yields false, which is passed to the model as the server-download flag.
            isDownloadServer=mBundle.getBoolean("download_server_api");
            if(getArguments()!=null)
            {
                if(getArguments().containsKey("is_from_external_share"))
                {
                    isFromExternalShare=getArguments().getBoolean("is_from_external_share");
                    if(getArguments().containsKey("external_share_bundle"))
                        externalShareData=getArguments().getBundle("external_share_bundle");
                }
            }
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FileDownloadDialogFragment loadApi fileName:"+file_name);
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FileDownloadDialogFragment loadApi downloadUrl:"+download_url);
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FileDownloadDialogFragment loadApi targetDirectory:"+filePath);
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FileDownloadDialogFragment loadApi fileExtension:"+fileExtension);
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FileDownloadDialogFragment loadApi fileType:"+fileType);
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FileDownloadDialogFragment loadApi IS_DOWNLOAD_SERVER_API:"+isDownloadServer);

            // The null argument and the "GET" method are passed as given; this fragment receives
            // the model's progress callbacks.
            FileDownloadModel downloadModel = new FileDownloadModel(download_url, file_name, filePath, null,
                    fileType, fileExtension, "GET", this, isDownloadServer, externalShareData);
            try {
                // Work runs on the io scheduler and results are observed on the main thread, so
                // onSuccess and onError can dismiss the dialog directly.
                downloadModel.downloadURLConnection(getContext())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<File>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check FileDownloadDialogFragment downloadURLConnection onSubscribe:" + d.isDisposed());
                                // The subscription joins BaseActivity's shared composite, and the
                                // Espresso counter rises here and falls again in onSuccess or
                                // onError.
                                BaseActivity.compositeDisposable.add(d);
                                BaseActivity.onEspressoIncrement();
                            }

                            @Override
                            public void onSuccess(File fileInfo) {
                                // The target fragment wins. When both it and fileDownloadCallback
                                // exist, only the target fragment is notified. Both path arguments
                                // come from the same File, and the progress value sent is always
                                // 0f.
                                Fragment fragment = getTargetFragment();
                                if (fragment instanceof IFileDownloadCallback) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check FileDownloadDialogFragment downloadURLConnection onSuccess 1:" + fileInfo.getName() + ":" + fileInfo.getAbsolutePath() + ":" + fileInfo.getTotalSpace());
                                    ((IFileDownloadCallback) fragment).onFileDownloadSuccess(fileInfo.getAbsolutePath(), (fileExtension == null ? "" : fileExtension),
                                            (fileType != null ? fileType : ""), fileInfo.getPath(), 0f, getObjectsToBeReturned());
                                } else if (fileDownloadCallback != null) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check FileDownloadDialogFragment downloadURLConnection onSuccess 3:" + fileInfo.getName() + ":" + fileInfo.getAbsolutePath() + ":" + fileInfo.getTotalSpace());
                                    fileDownloadCallback.onFileDownloadSuccess(fileInfo.getAbsolutePath(), (fileExtension == null ? "" : fileExtension),
                                            (fileType != null ? fileType : ""), fileInfo.getPath(), 0f, getObjectsToBeReturned());
                                } else {
                                    // With no listener of either kind the file stays downloaded
                                    // but nobody is told, and the dialog is still dismissed below.
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check FileDownloadDialogFragment downloadURLConnection onSuccess 4:" + fileInfo.getName() + ":" + fileInfo.getAbsolutePath() + ":" + fileInfo.getTotalSpace());

                                }
                                // The state-loss variant lets the dismiss go through even if the
                                // host has already saved its state.
                                dismissAllowingStateLoss();
                                BaseActivity.onEspressoDecrement();
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check FileDownloadDialogFragment downloadURLConnection onError:" + e.toString());
                                // Errors are not sent to the target fragment; only a callback set
                                // through setSuccessCallback hears about them, with code -1.
                                dismissAllowingStateLoss();
                                if (fileDownloadCallback != null) {
                                    fileDownloadCallback.onFileDownloadError(e.toString(), -1);
                                }
                                BaseActivity.onEspressoDecrement();
                            }
                        });
            }catch (Exception ex) {
                // Handles exceptions thrown while building or subscribing to the download,
                // reporting them like onError with code -1.
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check FileDownloadDialogFragment downloadURLConnection onError:" + ex.toString());
                dismissAllowingStateLoss();
                if (fileDownloadCallback != null) {
                    fileDownloadCallback.onFileDownloadError(ex.toString(), -1);
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FileDownloadDialogFragment onDestroy progress:"+downloadProgressBar.getProgress());
        // Below 100 the listener stays set, so a dialog destroyed mid-download keeps the callback
        // reference.
        if(downloadProgressBar!=null&&downloadProgressBar.getProgress()>=100)
        {
            removeSuccessCallback();
        }
        super.onDestroy();
    }

    @Override
    public void onProgressUpdate(final float percent, final float totalLength) {
        // A totalLength of -1 marks an unknown size and switches the bar to indeterminate. Despite
        // its name, percent is treated as the amount downloaded so far: 2,500,000 of 10,000,000
        // gives (2,500,000 × 100) / 10,000,000 = 25.
        if(totalLength!=-1) {
            final int progressTemp = (int) ((percent * 100) / totalLength);
            // Posted to the bar's thread because the model may call this off the main thread.
            downloadProgressBar.post(new Runnable() {
                @Override
                public void run() {
                    downloadProgressBar.setProgress(progressTemp);
                }
            });
            // The readable sizes are used only in the log line.
            String progressTempString=ViewerUtil.userReadableSize(percent);
            String progressTotalString=ViewerUtil.userReadableSize(totalLength);
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FileDownloadDialogFragment onProgressUpdate:"+progressTempString+"/:"+progressTotalString);
        }
        else
        {
            downloadProgressBar.post(new Runnable() {
                @Override
                public void run() {
                    // Nothing here turns indeterminate mode off again, even if a later update
                    // carries a real length.
                    downloadProgressBar.setIndeterminate(true);
                }
            });
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FileDownloadDialogFragment onProgressUpdate ELSE------");
        }
    }
}
