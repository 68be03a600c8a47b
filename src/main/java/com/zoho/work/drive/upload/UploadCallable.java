/*
 * Runs one file upload as a blocking task for a thread pool. call() gets a fresh OAuth token
 * unless the detail carries an external upload URL, then either asks the server about an upload
 * whose bytes were already sent or starts a multipart servlet upload. The Retrofit callbacks, a
 * delayed progress check and a server file lookup each end by counting down a one-shot latch, and
 * that countdown is what lets call() return. Progress and state changes go as Message objects to
 * the UploadThreadPoolManager held by weak reference, which also gets taskCompleted calls, retry
 * records and the running callable. setUploadThreadPoolManager must be called before call(),
 * because the upload and failure paths call into the manager directly.
 */
package com.zoho.work.drive.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.FilesUploadLoader;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.FileExtensionUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.zanalytics.ZAEvents;
import com.zoho.zanalytics.ZAnalyticsEvents;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadCallable implements Callable, UploadProgressRequest.UploadCallbacks {
    /**
     * The upload this callable runs. call() and getCurrentRunningFile read it, and the callbacks
     * mostly use the detail passed to startUploadRequestBody, which is this same object when the
     * flow starts from call().
     */
    public UploadDetail mUploadDetail = null;
    /**
     * The in-flight upload request that stopUpload cancels. It stays null when no branch in
     * startUploadRequestBody could build a request.
     */
    private Call<ResponseBody> callResponseBody = null;

    /**
     * Id sent in the upload headers. It reuses the detail's fileUploadID when one is set, and
     * otherwise holds a fresh UUID with its dashes removed.
     */
    private String mFileUploadID = null;
    /**
     * Set by stopUpload so that the failure callback reports message code 5 instead of code 4.
     */
    private boolean isCanceled;
    /**
     * Held weakly so this callable does not keep the manager alive.
     */
    private WeakReference<UploadThreadPoolManager> mUploadThreadPoolManagerWeekReference;
    /**
     * Starts as the constructor token. Once a token is fetched, it is replaced by that token with
     * a scheme word in front.
     */
    private String mIAMoAuthToken = null;
    /**
     * Batch event id. When it is non-empty, it takes priority over the detail's own mEventID in
     * choosing the upload endpoint.
     */
    private String mMultipleFileEventID = null;
    /**
     * Count of one. Each terminal path of the upload flow counts it down, and call() waits on it.
     * Extra countdowns are harmless because the count stays at zero.
     */
    private final CountDownLatch mLatchCounter = new CountDownLatch(1);

    public UploadCallable(UploadDetail aUploadDetail, String aAuthToken, String aMultipleFileID) {
        this.mUploadDetail = aUploadDetail;
        this.mIAMoAuthToken = aAuthToken;
        this.mMultipleFileEventID = aMultipleFileID;
    }

    /**
     * Must run before call(), because the response, failure and registration paths dereference
     * this reference without checking it.
     */
    public void setUploadThreadPoolManager(UploadThreadPoolManager aUploadThreadPoolManager) {
        this.mUploadThreadPoolManagerWeekReference = new WeakReference<>(aUploadThreadPoolManager);
    }

    /**
     * Runs on a pool thread. It starts the asynchronous flow and then blocks until a callback
     * releases the latch. The return value is always null, so results reach the manager only
     * through messages.
     */
    @Override
    public Object call() throws Exception {
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().toString(), "----Check UploadCallable call:" + mUploadDetail.fileName);
        // External-URL uploads skip the token fetch because their servlet request sends the share
        // cookie instead of the token.
        if (mUploadDetail.getExternalUploadUrl() == null) {
            // The token passed to this listener is only logged. A second fetch from the IAM SDK
            // supplies the token the requests actually use.
            LoginUtil.getAccessTokenForServices(ZohoDocsApplication.getContext(), true, new IZohoIAMListener() {
                @Override
                public void onGetOAuthToken(String oauthToken, IAMErrorCodes errorCode, boolean isNewAPPinstalled, boolean isNewUser, int zaaErrorCode) {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().toString(), "----Check UploadCallable call:onGetOAuthToken----" + (oauthToken != null));
                    IAMOAuth2SDK.getInstance(ZohoDocsApplication.getContext()).getToken(new IAMTokenCallback() {
                        @Override
                        public void onTokenFetchInitiated() {

                        }

                        @Override
                        public void onTokenFetchComplete(IAMToken iamToken) {

                            mIAMoAuthToken = "Zoho-oauthtoken " + iamToken.getToken();
                            // A completed ratio of 100 means the bytes were sent on an earlier
                            // run. In that case only the progress API is queried, in initial mode,
                            // and the file is not uploaded again.
                            if (mUploadDetail.getCompletedRatio() == 100) {
                                Log.e("UploadCallable", "onTokenFetchComplete: getCompletedRatio() == 100 -> " + mUploadDetail.fileName);
                                callUploadProgressAPI(mUploadDetail, true);
                            } else {
                                Log.e("UploadCallable", "onTokenFetchComplete: getCompletedRatio() == " + mUploadDetail.getCompletedRatio() + " -> " + mUploadDetail.fileName);
                                startUploadRequestBody(mUploadDetail);
                            }

                        }

                        @Override
                        public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                            Log.e("UploadCallable", "onTokenFetchFailed: ");
                            // A failed fetch sends message code 4 and releases the latch without
                            // calling taskCompleted.
                            setMessage(UploadUtil.createMessage(4, mUploadDetail, 0));
                            mLatchCounter.countDown();
                        }
                    });
                }

                @Override
                public void onForceLogoutApp() {
                }
            });
        } else {
            startUploadRequestBody(mUploadDetail);
        }

        // Blocks until the upload flow signals that it has finished
        mLatchCounter.await();
        return null;
    }

    /**
     * Builds one of four request shapes, enqueues it, and hands the outcome to the response
     * callbacks. This method is also re-entered from callUploadProgressAPI when an initial status
     * check shows no finished file on the server.
     */
    public void startUploadRequestBody(UploadDetail uploadDetail) {
        IUploadListener mUploadListener = UploadRetrofitBuilder.getUploadRetrofitClient().create(IUploadListener.class);
        File mLocalFile;
        // Without a path, the content is copied to a local file first. That copy can be null, and
        // a null file is handled after the branches below.
        if (uploadDetail.filePath == null) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().toString(), "----Check UploadCallable mLocalFile 1:" + uploadDetail.filePath);
            mLocalFile = DocsUtil.writeStreamToFile(ZohoDocsApplication.getContext(), uploadDetail);
        } else {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().toString(), "----Check UploadCallable mLocalFile 2:" + uploadDetail.filePath);
            mLocalFile = new File(uploadDetail.filePath);
        }
        // A fresh id is a 36-character UUID with its four dashes removed, leaving 32 hex
        // characters.
        if (uploadDetail.fileUploadID == null) {
            mFileUploadID = UUID.randomUUID().toString().replaceAll("-", "");
        } else {
            mFileUploadID = uploadDetail.fileUploadID;
        }
        // Stored so that callUploadProgressAPI can build the upload id when fileUploadID is null.
        uploadDetail.uploadRandomID = mFileUploadID;
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().toString(), "----Check UploadCallable mFileUploadID:" + mFileUploadID);
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().toString(), "----Check UploadCallable mIAMoAuthToken:" + (mIAMoAuthToken != null));

        // The URL-encoded name is used both for the name header and for the extension lookup. For
        // example, "my report.pdf" becomes "my+report.pdf", which still yields the extension
        // "pdf".
        String mUploadFileName = getUploadFileName(uploadDetail);
        String extension = DocsUtil.geFileExtension(mUploadFileName);
        String mimetype = FileExtensionUtils.getFileMIMEType(extension, extension);
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().toString(), "----Check UploadCallable extension:" + extension + ":" + mimetype);
        // Captured before the increment, so the retry record stores the count before this attempt.
        // On a first attempt the record gets 0 while the detail now holds 1.
        int mRetryCount = uploadDetail.mRetryCount;
        uploadDetail.mRetryCount++;

        // The branches are tried in order: external URL (cookie, no token, no retry record), then
        // the batch event id, then the detail's event id, then a plain upload. Every branch except
        // the last needs a non-null local file.
        if (uploadDetail.getExternalUploadUrl() != null && mLocalFile != null) {
            uploadDetail.isUploadFileObjectNull = false;
            UploadProgressRequest mFileUploadEvent = new UploadProgressRequest(mLocalFile, this, mimetype, mUploadFileName, uploadDetail);
            callResponseBody = mUploadListener.externalFileUploadUsingServlet(uploadDetail.getExternalUploadUrl(), mFileUploadEvent, uploadDetail.getExternalShareCookie(), "utf-8", "Keep-Alive", String.valueOf(mLocalFile.length()), "Upload", mFileUploadID, mFileUploadID, uploadDetail.mParentID, mimetype, String.valueOf(false), mUploadFileName, uploadDetail.mParentID, uploadDetail.getServletServiceValue(), "1", "myfolders", "TeamDrive", "files", "Android");
        } else if (mIAMoAuthToken != null && mLocalFile != null && mMultipleFileEventID != null && !TextUtils.isEmpty(mMultipleFileEventID)) {
            UploadProgressRequest mFileUploadEvent = new UploadProgressRequest(mLocalFile, this, mimetype, mUploadFileName, uploadDetail);
            uploadDetail.isUploadFileObjectNull = false;
            callResponseBody = mUploadListener.multipleFileUploadUsingServlet(mFileUploadEvent, "utf-8", "Keep-Alive", String.valueOf(mLocalFile.length()), "Upload", mFileUploadID, mFileUploadID, mimetype, String.valueOf(false), mUploadFileName, uploadDetail.mParentID, mMultipleFileEventID, "WD", "1", "myfolders", "TeamDrive", "files", "Android", mIAMoAuthToken);
            // Records the attempt with insertion type 1 so the manager can retry it. This happens
            // before the request is enqueued.
            insertFileUploadRetry(uploadDetail, 1, mRetryCount);
        } else if (mIAMoAuthToken != null && mLocalFile != null && uploadDetail.mEventID != null && !TextUtils.isEmpty(uploadDetail.mEventID)) {
            UploadProgressRequest mFileUploadEvent = new UploadProgressRequest(mLocalFile, this, mimetype, mUploadFileName, uploadDetail);
            uploadDetail.isUploadFileObjectNull = false;
            callResponseBody = mUploadListener.multipleFileUploadUsingServlet(mFileUploadEvent, "utf-8", "Keep-Alive", String.valueOf(mLocalFile.length()), "Upload", mFileUploadID, mFileUploadID, mimetype, String.valueOf(false), mUploadFileName, uploadDetail.mParentID, uploadDetail.mEventID, "WD", "1", "myfolders", "TeamDrive", "files", "Android", mIAMoAuthToken);
            insertFileUploadRetry(uploadDetail, 1, mRetryCount);
        } else if (mIAMoAuthToken != null && mLocalFile != null) {
            uploadDetail.isUploadFileObjectNull = false;

            UploadProgressRequest mFileUploadEvent = new UploadProgressRequest(mLocalFile, this, mimetype, mUploadFileName, uploadDetail);

            callResponseBody = mUploadListener.fileUploadUsingServlet(mFileUploadEvent, "utf-8", "Keep-Alive", String.valueOf(mLocalFile.length()), "Upload", mFileUploadID, mFileUploadID, mimetype, String.valueOf(false), mUploadFileName, uploadDetail.mParentID, "WD", "1", "myfolders", "TeamDrive", "files", "Android", mIAMoAuthToken);
            insertFileUploadRetry(uploadDetail, 1, mRetryCount);
        } else if (mLocalFile == null) {
            uploadDetail.isUploadFileObjectNull = true;
        }
        // A non-external upload without a token fails with code 4 and releases the latch.
        // taskCompleted is not called on this path.
        if (mIAMoAuthToken == null && mUploadDetail.getExternalUploadUrl() == null) {
            setMessage(UploadUtil.createMessage(4, uploadDetail, 0));
            mLatchCounter.countDown();
            return;
        }
        // Any other case in which no request was built, such as an external upload whose file
        // could not be created, also fails with code 4.
        if (callResponseBody == null) {
            setMessage(UploadUtil.createMessage(4, uploadDetail, 0));
            mLatchCounter.countDown();
            return;
        }

        Log.e("UploadCallable", "startUploadRequestBody: setCurrentRunningCallable" + callResponseBody.toString());
        // Registers this callable with the manager so it can reach stopUpload while the request is
        // running.
        mUploadThreadPoolManagerWeekReference.get().setCurrentRunningCallable(this);
        ZAnalyticsEvents.addEvent(ZAEvents.upload.upload_started);

        // The request runs asynchronously. The pool thread stays blocked in call() until one of
        // these callbacks, or a later step, counts down the latch.
        callResponseBody.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any HTTP response, including error statuses, is treated as completion, and its
                // status code is forwarded in the code 2 message. When the server returns an
                // x-uploadid header, the manager's events API also gets the detail and the event
                // count stored for its event id.
                if (response.headers() != null && response.headers().get("x-uploadid") != null) {
                    if (mUploadThreadPoolManagerWeekReference != null && mUploadThreadPoolManagerWeekReference.get() != null) {
                        mUploadThreadPoolManagerWeekReference.get().callEventsAPI(uploadDetail, FilesUploadLoader.getEventCount(uploadDetail.mEventID));
                    }
                }
                uploadDetail.setCompletedRatio(100);
                mUploadThreadPoolManagerWeekReference.get().taskCompleted();
                setMessage(UploadUtil.createCompleteMessage(2, uploadDetail, response.code()));
                // For token uploads, the progress API runs 1500 ms later on the main looper in
                // follow-up mode to resolve the created file, and that step releases the latch.
                // External uploads release the latch right away.
                if (uploadDetail.getExternalUploadUrl() == null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callUploadProgressAPI(uploadDetail, false);
                        }
                    }, 1500);
                } else {
                    mLatchCounter.countDown();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("UploadCallable", "onFailure: " + t.getLocalizedMessage());
                // Cancelling through stopUpload also arrives here, and isCanceled chooses code 5
                // over code 4. Both cases call taskCompleted and release the latch.
                if (!isCanceled) {
                    setMessage(UploadUtil.createMessage(4, uploadDetail, 0));
                } else {
                    setMessage(UploadUtil.createMessage(5, mUploadDetail, 0));
                }
                mUploadThreadPoolManagerWeekReference.get().taskCompleted();
                mLatchCounter.countDown();
            }

        });
    }

    /**
     * Asks the server for the status of an upload id and resolves the returned resource id to a
     * Files record. In initial mode, called from call() when the ratio is 100, this method itself
     * calls taskCompleted and may restart the upload. In follow-up mode, after a finished upload,
     * taskCompleted has already been called.
     */
    private void callUploadProgressAPI(UploadDetail uploadDetail, boolean isApiInitial) {
        if (NetworkUtil.isOnline()) {
            IUploadListener mUploadListener = UploadRetrofitBuilder.getUploadRetrofitClient().create(IUploadListener.class);

            // With user ZUID 123 and upload id abc, the id sent is "upload_123_abc". The random id
            // set in startUploadRequestBody covers details that have no fileUploadID.
            String uploadId = "upload_" + ZDocsUserPreference.instance.getUserZUID() +
                    "_" + (uploadDetail.fileUploadID != null ? uploadDetail.fileUploadID : uploadDetail.uploadRandomID);
            PrintLogUtils.getInstance().printLog(Log.INFO, getClass().toString(), "-----Check UploadCallable callUploadProgressAPI uploadId:" + uploadId);
            mUploadListener.uploadProgressStatus(UploadUtil.getUploadProgressTransformURL(), mIAMoAuthToken, uploadId, uploadDetail.mTeamFolderID)
                    .enqueue(new Callback<UploadAuditResponse>() {
                        @Override
                        public void onResponse(Call<UploadAuditResponse> call, Response<UploadAuditResponse> response) {
                            if (response.body() != null) {
                                String response_resourceID = response.body().getResourceId();
                                PrintLogUtils.getInstance().printLog(Log.INFO, getClass().toString(), "-----Check UploadCallable callUploadProgressAPI resourceId:" + response_resourceID);

                                Log.e("UploadCallable", "onResponse: " + response.raw().body().toString());
                                if (response_resourceID != null) {
                                    // Checks the local store first. A missing record is fetched
                                    // from the server, and that fetch releases the latch.
                                    Files files = FilesLoader.getFileObject(response_resourceID);
                                    if (files == null) {
                                        PrintLogUtils.getInstance().printLog(Log.INFO, getClass().toString(), "-----Check UploadCallable callUploadProgressAPI File Not Exist resourceId:" + response_resourceID);
                                        getFileFromServer(response.body().getResourceId(), isApiInitial, uploadDetail);
                                    } else {
                                        PrintLogUtils.getInstance().printLog(Log.INFO, getClass().toString(), "-----Check UploadCallable callUploadProgressAPI File Exist resourceId:" + response_resourceID);
                                        // Sends code 7 with the local file. In initial mode no
                                        // upload ran on this pass, so the code 2 message and
                                        // taskCompleted are issued here.
                                        setMessage(UploadUtil.createMessageWithFile(7, files, uploadDetail.fileUploadID, uploadDetail));
                                        if (isApiInitial) {
                                            setMessage(UploadUtil.createCompleteMessage(2, uploadDetail, response.code()));
                                            mUploadThreadPoolManagerWeekReference.get().taskCompleted();
                                        }
                                        mLatchCounter.countDown();
                                    }
                                } else {
                                    // No resource id: in initial mode the upload is started again,
                                    // and in follow-up mode the latch is simply released.
                                    if (isApiInitial) {
                                        PrintLogUtils.getInstance().printLog(Log.INFO, getClass().toString(), "-----Check UploadCallable callUploadProgressAPI startUploadRequestBody-----" + mUploadDetail.fileName);
                                        startUploadRequestBody(mUploadDetail);
                                    } else {
                                        mLatchCounter.countDown();
                                    }
                                }


                            } else {
                                Log.e("UploadCallable", "onResponse: Body Null");

                                // A null body is handled the same way as a missing resource id.
                                if (isApiInitial) {
                                    PrintLogUtils.getInstance().printLog(Log.INFO, getClass().toString(), "-----Check UploadCallable callUploadProgressAPI startUploadRequestBody-----" + mUploadDetail.fileName);
                                    startUploadRequestBody(mUploadDetail);
                                } else {
                                    mLatchCounter.countDown();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<UploadAuditResponse> call, Throwable t) {
                            PrintLogUtils.getInstance().printLog(Log.INFO, getClass().toString(), "-----Check UploadCallable callUploadProgressAPI onFailure:" + uploadDetail.fileName);
                            PrintLogUtils.getInstance().printLog(Log.INFO, getClass().toString(), "-----Check UploadCallable callUploadProgressAPI onFailure:" + t.getLocalizedMessage());
                            // While online, an initial check that failed starts the upload again.
                            // A failed follow-up check reports code 4.
                            if (NetworkUtil.isOnline()) {
                                if (isApiInitial) {
                                    startUploadRequestBody(mUploadDetail);
                                } else {
                                    setMessage(UploadUtil.createCompleteMessage(4, uploadDetail, 0));
                                    mLatchCounter.countDown();
                                }
                            } else {
                                // When offline, only initial mode calls taskCompleted, because a
                                // follow-up check comes after taskCompleted was already called.
                                if (isApiInitial) {
                                    mUploadThreadPoolManagerWeekReference.get().taskCompleted();
                                }
                                setMessage(UploadUtil.createCompleteMessage(4, uploadDetail, 0));
                                mLatchCounter.countDown();

                            }

                        }
                    });
        } else {
            PrintLogUtils.getInstance().printLog(Log.INFO, getClass().toString(), "-----Check UploadCallable callUploadProgressAPI file no Internet-----");
            // Both modes send code 4 and release the latch, and only initial mode also calls
            // taskCompleted.
            if (isApiInitial) {
                PrintLogUtils.getInstance().printLog(Log.INFO, getClass().toString(), "-----Check UploadCallable callUploadProgressAPI startUploadRequestBody-----");
                setMessage(UploadUtil.createMessage(4, uploadDetail, 0));
                mUploadThreadPoolManagerWeekReference.get().taskCompleted();
                mLatchCounter.countDown();
            } else {
                setMessage(UploadUtil.createMessage(4, uploadDetail, 0));
                mLatchCounter.countDown();
            }

        }
    }

    /**
     * Fetches the Files record on the io scheduler and handles the result on the main thread. Each
     * outcome releases the latch. In initial mode, each outcome also calls taskCompleted, except
     * that the offline path calls it only in initial mode and sends its code 2 only then.
     */
    private void getFileFromServer(String resource_ID, boolean isApiInitial, UploadDetail uploadDetail) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    Single.just(resource_ID).flatMap(new Function<String, SingleSource<Files>>() {
                        @Override
                        public SingleSource<Files> apply(String s) throws Exception {
                            return Single.just(connector.getFileStore().find(s).response);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<Files>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(Files aFiles) {
                                    PrintLogUtils.getInstance().printLog(Log.INFO, getClass().toString(), "-----Check UploadCallable getFileFromServer:" + aFiles.name);
                                    // Stores the fetched file, deletes the pending upload row by
                                    // its fileUploadID, and sends code 7 with the file.
                                    FilesLoader.insertOrUpdateFilesObject(aFiles);
                                    FilesUploadLoader.deleteUploadFileBasedOnUploadID(uploadDetail.fileUploadID);
                                    setMessage(UploadUtil.createMessageWithFile(7, aFiles, uploadDetail.fileUploadID, uploadDetail));
                                    if (isApiInitial) {
                                        mUploadThreadPoolManagerWeekReference.get().taskCompleted();
                                    }
                                    mLatchCounter.countDown();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (e instanceof SDKException) {
                                        SDKException ee = (SDKException) e;
                                        // When the SDK error id is R008 or F7003, the shared API
                                        // connector is re-initiated before the error is reported.
                                        if (ee.getId().equalsIgnoreCase("R008") || ee.getId().equalsIgnoreCase("F7003")) {
                                            ZohoDocsApplication.reInitiateZDocsAPIConnector();
                                        }
                                    }
                                    Log.e("UploadCallable", "onError: getFileFromServer=====" + e.getLocalizedMessage());
                                    if (isApiInitial) {
                                        mUploadThreadPoolManagerWeekReference.get().taskCompleted();
                                    }
                                    // The upload is still reported as complete with status 200,
                                    // even though the file lookup failed.
                                    setMessage(UploadUtil.createCompleteMessage(2, uploadDetail, 200));
                                    mLatchCounter.countDown();
                                }
                            });
                }
            });
        } else {
            Log.e("UploadCallable", "onError: getFileFromServer=====" + " No Internet");
            if (isApiInitial) {
                setMessage(UploadUtil.createCompleteMessage(2, uploadDetail, 200));
                mUploadThreadPoolManagerWeekReference.get().taskCompleted();
            }
            mLatchCounter.countDown();
        }
    }

    /**
     * The flag is set before cancelling so that the failure callback, which the cancel triggers,
     * sees it. The manager receives this callable only after a request exists, so calls made
     * through it find callResponseBody set.
     */
    public void stopUpload() {
        isCanceled = true;
        callResponseBody.cancel();
    }

    /**
     * Encodes the name in form encoding, so spaces become '+'. The UnsupportedEncodingException
     * path keeps the initial name, while an illegal charset name falls back to the raw file name.
     */
    private String getUploadFileName(UploadDetail uploadDetail) {
        String mUploadFileName = "";
        try {
            mUploadFileName = URLEncoder.encode(uploadDetail.fileName, String.valueOf(StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().toString(), "----Check UploadCallable getUploadFileName UnsupportedEncodingException:" + unsupportedEncodingException.toString());
        } catch (IllegalCharsetNameException illegalCharsetNameException) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().toString(), "----Check UploadCallable getUploadFileName IllegalCharsetNameException:" + illegalCharsetNameException.toString());
            mUploadFileName = uploadDetail.fileName;
        }
        return mUploadFileName;
    }

    /**
     * Messages are dropped silently when the manager was never set or has been garbage-collected.
     */
    void setMessage(Message aMessage) {
        if (mUploadThreadPoolManagerWeekReference != null && mUploadThreadPoolManagerWeekReference.get() != null) {
            mUploadThreadPoolManagerWeekReference.get().sendMessageToUiThread(aMessage);
        }
    }

    /**
     * Called by UploadProgressRequest as the body is written. It forwards the percentage as a code
     * 1 message for the detail being sent.
     */
    @Override
    public void onUploadProgressUpdate(int percentage, String uploadUUID, UploadDetail aUploadDetail) {
        setMessage(UploadUtil.createMessage(1, aUploadDetail, percentage));
    }

    /**
     * When the detail has no event id but a batch id exists, the batch id is copied into the
     * detail before the manager stores the retry entry. This makes later retries carry the batch
     * id. Nothing is stored when the manager is unavailable.
     */
    private void insertFileUploadRetry(UploadDetail aUploadDetail, int insertionType, int aRetryCount) {
        if (mUploadThreadPoolManagerWeekReference != null && mUploadThreadPoolManagerWeekReference.get() != null) {
            if (aUploadDetail.mEventID != null && mMultipleFileEventID != null) {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().toString(), "----Check UploadCallable insertFileUploadRetry 1:" + aUploadDetail.mEventID + ":" + mMultipleFileEventID);
            } else if (aUploadDetail.mEventID != null) {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().toString(), "----Check UploadCallable insertFileUploadRetry 2:" + aUploadDetail.mEventID);
            } else if (mMultipleFileEventID != null) {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().toString(), "----Check UploadCallable insertFileUploadRetry 3:" + mMultipleFileEventID);
                aUploadDetail.mEventID = mMultipleFileEventID;
            } else {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().toString(), "----Check UploadCallable insertFileUploadRetry NULL-----");
            }
            mUploadThreadPoolManagerWeekReference.get().insertRetryFileUpload(aUploadDetail, insertionType, aRetryCount);
        }
    }

    /**
     * Returns the raw file name of this callable's detail, not the URL-encoded form sent in the
     * request.
     */
    public String getCurrentRunningFile() {
        return mUploadDetail.fileName;
    }
}
