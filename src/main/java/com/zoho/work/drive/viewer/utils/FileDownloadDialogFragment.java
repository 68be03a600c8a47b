/*
 * Runs a FileDownloadModel download behind a CustomDialogFragment whose custom view holds a
 * progress bar. onCreate inflates that view and reads the arguments. onStart posts loadApi to the
 * main looper with a one-second delay, and onStop removes a start that is still waiting. loadApi
 * builds the model from argument keys, subscribes on the io scheduler and observes on the main
 * thread. Success goes to the target fragment if it implements IFileDownloadCallback, otherwise to
 * the registered callback, and the dialog is then dismissed. Errors dismiss the dialog and go only
 * to the registered callback, while onProgressUpdate turns reported bytes into a percentage on the
 * bar.
 */
package com.zoho.work.drive.viewer.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.FileDownloadModel;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.interfaces.IFileDownloadCallback;
import com.zoho.work.drive.utils.PrintLogUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class FileDownloadDialogFragment extends CustomDialogFragment implements FileDownloadModel.Callbacks {

    /**
     * Receives success only when the target fragment does not implement IFileDownloadCallback, and
     * is the only receiver of errors.
     */
    private IFileDownloadCallback fileDownloadCallback;
    private String fileExtension = null;
    private String fileType = null;
    private ProgressBar downloadProgressBar;
    private Bundle mBundle;
    private Bundle externalShareData;
    private Handler handler;
    /**
     * Set inside the delayed runnable, so a stop before the second passes leaves it false and the
     * next onStart schedules the load again.
     */
    private boolean isDownloadStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates with the host activity, or else with the application's static activity. When
        // neither exists, no custom view or progress bar is set.
        if (getActivity()!=null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view;
            // No root is given because onCreateDialog attaches the view through setView.
            view = inflater.inflate(R.layout.file_download_dialog_layout, null);
            downloadProgressBar = view.findViewById(R.id.file_download_progress_bar);
            setCustomView(view);
        }else if (ZohoDocsApplication.getActivity()!=null){
            LayoutInflater inflater = ZohoDocsApplication.getActivity().getLayoutInflater();
            View view;
            view = inflater.inflate(R.layout.file_download_dialog_layout, null);
            downloadProgressBar = view.findViewById(R.id.file_download_progress_bar);
            setCustomView(view);
        }
        // With null arguments, loadApi does nothing.
        mBundle = getArguments();
    }

    public void setSuccessCallback(IFileDownloadCallback fileDownloadCallback){
        this.fileDownloadCallback = fileDownloadCallback;
    }

    /**
     * Set {@link IFileDownloadCallback} object to null
     */
    public void removeSuccessCallback(){
        fileDownloadCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog=super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts one second after onStart. onStart runs each time the fragment becomes visible, so
        // the load is scheduled only until the download has begun.
        if (isDownloadStarted)
            return;
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        isDownloadStarted = true;
                        loadApi();
                    }
                }, 1000);
    }

    @Override
    public void onStop() {
        // Only a pending start is removed; a download that has already subscribed keeps running.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadApi() {
        if(mBundle != null) {
            String fileName = mBundle.getString("dn");
            String source = mBundle.getString("source");
            String target = mBundle.getString("target");
            // The download path is always passed to the model as null.
            String downloadPath = null;
            fileExtension = mBundle.getString("docs_file_extension");
            fileType = mBundle.getString("docs_file_type");
            boolean isServerSideApi = mBundle.getBoolean("download_server_api");
            // The external share bundle is read only when both keys are present. Otherwise
            // externalShareData keeps its previous value, which is null on first use.
            if (getArguments() != null && getArguments().containsKey("is_from_external_share")
                    && getArguments().containsKey("external_share_bundle"))
                externalShareData = getArguments().getBundle("external_share_bundle");
            final FileDownloadModel downloadModel = new FileDownloadModel(source, fileName, target, downloadPath,
                    fileType, fileExtension, "GET", this, isServerSideApi, externalShareData);
            try {
                // Work runs on the io scheduler and results arrive on the main thread, so the
                // observer can dismiss the fragment directly.
                downloadModel.downloadURLConnection(this.getContext()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable joins BaseActivity's shared composite. The counter is
                        // raised here and lowered once, in either onSuccess or onError.
                        BaseActivity.compositeDisposable.add(d);
                        BaseActivity.onEspressoIncrement();
                    }

                    @Override
                    public void onSuccess(File file) {
                        Fragment mtarget = getTargetFragment();
                        // Example: if the target fragment implements IFileDownloadCallback,
                        // fileDownloadCallback is not called. A null extension or type is sent as
                        // an empty string, and the size as 0.
                        if (mtarget instanceof IFileDownloadCallback) {
                            ((IFileDownloadCallback) mtarget)
                                    .onFileDownloadSuccess(file.getAbsolutePath(), fileExtension == null ? "" : fileExtension, fileType != null ? fileType : "", file.getPath(),0,
                                            getObjectsToBeReturned());
                        }else if (fileDownloadCallback != null) {
                            fileDownloadCallback.onFileDownloadSuccess(file.getAbsolutePath(), fileExtension == null ? "" : fileExtension, fileType != null ? fileType : "", file.getPath(),0,getObjectsToBeReturned());
                        }
                        // Dismissing is skipped when the fragment is no longer added.
                        if (isAdded())
                            dismiss();
                        BaseActivity.onEspressoDecrement();
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check FileDownloadDialogFragment downloadURLConnection onError:" + e.toString());
                        if (isAdded())
                            FileDownloadDialogFragment.this.dismiss();
                        if (fileDownloadCallback != null)
                            fileDownloadCallback.onFileDownloadError(e.toString(), -1);
                        BaseActivity.onEspressoDecrement();
                    }
                });
            }
            catch (Exception e)
            {
                // Catches exceptions thrown while building the request or subscribing; this path
                // does not lower the counter.
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check FileDownloadDialogFragment downloadURLConnection onError:" + e.toString());
                if (isAdded())
                    FileDownloadDialogFragment.this.dismiss();
                if (fileDownloadCallback != null)
                    fileDownloadCallback.onFileDownloadError(e.toString(), -1);
            }
        }

    }

    @Override
    public void onDestroy() {

        // The registered callback is cleared only when the bar shows 100 or more; after a partial
        // download it stays registered.
        if(downloadProgressBar!=null && downloadProgressBar.getProgress() >= 100){
            removeSuccessCallback();
        }

        super.onDestroy();
    }

    /**
     * Updates are posted to the progress bar so they run on its UI thread, whichever thread
     * reports them.
     */
    @Override
    public void onProgressUpdate(float progress, float max) {

        float size = max;
        // A size of -1 switches the bar to indeterminate, since no percentage can be computed.
        if (size != -1) {
            float value = progress;
            // Example: 2,500,000 of 10,000,000 bytes gives 2,500,000 × 100 / 10,000,000 = 25.
            int progressTemp = (int) (value * 100 / size);
            downloadProgressBar.post(new Runnable() {
                @Override
                public void run() {
                    downloadProgressBar.setProgress(progressTemp);
                }
            });
        } else {
            downloadProgressBar.post(new Runnable() {
                @Override
                public void run() {
                    downloadProgressBar.setIndeterminate(true);
                }
            });
        }
    }
}
