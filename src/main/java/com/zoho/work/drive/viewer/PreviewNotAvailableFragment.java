/*
 * Shows a viewer page for a file that has no preview, with a preview-status message and menu items
 * that match what the file allows. On view creation it reads the file id, download type, file
 * object, unread flag and item type from the arguments. It then starts cursor loaders keyed by
 * that id: one for the preview row, and one for the file row when no file object was passed. A
 * passed file object without capabilities is replaced by a stored copy that has them, or, when
 * online, fetched with request type 50, whose result comes back through onSuccessAPIObject and is
 * saved. The fileObject field is shared: the loader, the network callback, the menu checks and the
 * error text all read or replace it, and the latest write wins.
 */
package com.zoho.work.drive.viewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PreviewInfo;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.activities.ViewerActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.FileOpenAuditLoader;
import com.zoho.work.drive.database.loaders.FilePreviewLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.utils.DownloadUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PreviewNotAvailableFragment extends ViewerBaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, IDocsApiResponseListener, IViewerInterface {
    /**
     * Read from the "docs_file_item_type" argument and only passed on to onFilePreviewObject when
     * the preview row loads.
     */
    private int mFileItemType;
    /**
     * Stays 0 when "FILE_DOWNLOAD_TYPE" is absent, which makes onUpdateMenuItems take its general
     * branch.
     */
    private int mAllowDownloadType;
    /**
     * Null until the arguments supply it; it is the selection argument for both loaders and the id
     * passed to the file-open audit insert.
     */
    private String documentID = null;
    /**
     * Set in onCreateView by casting the host activity, so a host that is not a ViewerActivity
     * throws ClassCastException there.
     */
    private ViewerActivity mViewerActivity;
    /**
     * Both are compile-time constants, which lets them serve as case labels in onCreateLoader and
     * onLoadFinished.
     */
    private final int dbLoaderFileObject = 1, dbLoaderFilePreview = 2;
    /**
     * Can come from the arguments, the file-row loader, a stored copy with capabilities, or the
     * network fetch.
     */
    private Files fileObject;

    /**
     * Stays null until the end of onViewCreated; showPreviewErrorTextTXT checks for that and does
     * nothing while it is null.
     */
    private TextView mLottieNoPreviewTXT = null;

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the end call in onDestroyView, so the screen's analytics span covers the
        // view's lifetime.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        mViewerActivity = (ViewerActivity) getActivity();
        // Lets this fragment take part in the host's options-menu callbacks.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.preview_not_available, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each key is read only when present, so missing keys leave the field defaults in place.
        if (getArguments() != null) {
            if (getArguments().containsKey("document_ID")) {
                documentID = getArguments().getString("document_ID");
                String documentName = getArguments().getString("document_name");
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment onViewCreated documentName:" + documentName);
            }
            if (getArguments().containsKey("FILE_DOWNLOAD_TYPE")) {
                mAllowDownloadType = getArguments().getInt("FILE_DOWNLOAD_TYPE");
            }
            if (getArguments().containsKey("files_object")) {
                fileObject = (Files) getArguments().getSerializable("files_object");
            }
            if (getArguments().containsKey("is_unread_file")) {
                // Writes the inherited unread flag, which checkShareMenu later uses to hide
                // sharing.
                isUnreadFile = getArguments().getBoolean("is_unread_file");
            }
            if (getArguments().containsKey("docs_file_item_type")) {
                mFileItemType = getArguments().getInt("docs_file_item_type");
            }
        }

        // With no passed file object and a non-empty id, both the file row and the preview row are
        // loaded; otherwise only the preview row is. restartLoader drops any earlier loader with
        // the same id, so a re-created view runs a fresh query with the current bundle.
        if (fileObject == null && !TextUtils.isEmpty(documentID)) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment onViewCreated ePubFileID:" + documentID);
            Bundle bundle = new Bundle();
            bundle.putString("docs_file_id", documentID);
            LoaderManager.getInstance(this).restartLoader(dbLoaderFileObject, bundle, this);
            LoaderManager.getInstance(this).restartLoader(dbLoaderFilePreview, bundle, this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("docs_file_id", documentID);
            LoaderManager.getInstance(this).restartLoader(dbLoaderFilePreview, bundle, this);
        }
        // A passed file object without capabilities is swapped for the stored row with the same
        // resource id, but only if that row has capabilities.
        if (fileObject != null && fileObject.getCapabilities() == null) {
            // Returns the row directly rather than through a loader, so the swap is done before
            // the network check below.
            Files dbFileObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{fileObject.getResourceId()});
            if (dbFileObject != null && dbFileObject.getCapabilities() != null) {
                fileObject = dbFileObject;
            }
        }
        // Still no capabilities and online: fetch the file from the server. The tag 50 comes back
        // in onSuccessAPIObject and selects the branch that stores the result.
        if (fileObject != null && fileObject.getCapabilities() == null && NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    DocsSdkApiFetch.getFileObjectListener(fileObject.getResourceId(), PreviewNotAvailableFragment.this, 50, zTeamDriveAPIConnector);
                }
            });
        }

        if (mViewerActivity != null) {
            // Hands this fragment to the viewer activity as its preview listener.
            mViewerActivity.setFilePreviewListener(this);
        }
        FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
        // Bound last; any earlier preview callback is dropped by the null check in
        // showPreviewErrorTextTXT.
        mLottieNoPreviewTXT = (TextView) view.findViewById(R.id.lottie_no_preview_txt);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            IViewerInterface mListener = (IViewerInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }


    @Override
    public void updateArguments(Bundle bundle) {

    }

    @Override
    public void onUpdateMenuItems(Files files, boolean isPaymentUser) {
        if (mViewerActivity == null) {
            return;
        }

        if (mViewerActivity.offlineRefreshMenu != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check offlineRefreshMenu 8 false--------");
            mViewerActivity.offlineRefreshMenu.setVisible(false);
        }

        if (mAllowDownloadType == 8002) {
            mViewerActivity.shareMenu.setVisible(false);
            mViewerActivity.propertiesMenu.setVisible(false);
            mViewerActivity.downloadMenu.setVisible(false);
            mViewerActivity.moreMenu.setVisible(false);
        } else if (mAllowDownloadType == 8003) {
            mViewerActivity.shareMenu.setVisible(false);
            mViewerActivity.propertiesMenu.setVisible(false);
            mViewerActivity.moreMenu.setVisible(false);
        } else {
            // Share must be decided first, because checkPropertiesMenu reads the share item's
            // visibility.
            checkShareMenu(mViewerActivity.shareMenu);
            checkPropertiesMenu();
        }
    }

    @Override
    public void checkShareMenu(MenuItem item) {
        if (item == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment checkShareMenu Null-------");
            return;
        }
        if (isUnreadFile) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment checkShareMenu1:" + isUnreadFile);
            item.setVisible(false);
        } else if (fileObject != null && fileObject.getCapabilities() != null && !fileObject.getCapabilities().getCanShare()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment checkShareMenu2:" + fileObject.name + ":" + fileObject.getCapabilities().getCanShare());
            item.setVisible(false);
        } else if (fileObject != null && fileObject.getCapabilities() == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment checkShareMenu3:" + fileObject.name);
            item.setVisible(false);
        } else {
            item.setVisible(true);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment checkShareMenu-------");
        }
    }

    /**
     * Function to Check Properties Menu Item
     */
    private void checkPropertiesMenu() {
        // Properties is hidden only when download and share are both visible, and shown in every
        // other case. Example: if checkShareMenu hid share, properties becomes visible.
        if (mViewerActivity.downloadMenu != null && mViewerActivity.propertiesMenu != null
                && mViewerActivity.shareMenu != null
                && mViewerActivity.downloadMenu.isVisible() && mViewerActivity.shareMenu.isVisible()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowImageFragment checkPropertiesMenu 1-------");
            mViewerActivity.propertiesMenu.setVisible(false);
        } else {
            if (mViewerActivity.propertiesMenu != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowImageFragment checkPropertiesMenu 2-------");
                mViewerActivity.propertiesMenu.setVisible(true);
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowImageFragment checkPropertiesMenu Null-------");
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onShareButtonClick() {

    }

    @Override
    public void onMoreButtonClick() {

    }

    @Override
    public void onDownloadClick() {

    }

    /**
     * Start Properties Activity
     */
    private void onViewPropertiesClick() {
        // With no file object the bundle stays empty but the activity is still started; the bundle
        // travels under the "properties_options" extra.
        Bundle bundle = new Bundle();
        if (fileObject != null) {
            bundle.putString("docs_file_id", fileObject.getResourceId());
            bundle.putString("docs_file_name", fileObject.name);
            bundle.putString("url", fileObject.getInfoUrl());
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PreviewNotAvailableFragment onViewPropertiesClick resource id:" + fileObject.getResourceId() + "file name: " + fileObject.name);
        }
        Intent propertiesIntent = new Intent(getActivity(), PropertiesOptionsActivity.class);
        propertiesIntent.putExtra("properties_options", bundle);
        startActivity(propertiesIntent);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void stopAllActivity() {

    }

    @Override
    public void startAllActivity() {

    }

    @Override
    public void initFragmentView() {

    }

    @SuppressLint("UseRequireInsteadOfGet")
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Both loaders select by the same id: the file table matches file_id and the preview table
        // matches preview_id. Each restartLoader call in onViewCreated passes a bundle holding
        // "docs_file_id", which both cases read.
        CursorLoader cursorLoader = null;
        Uri uri = null;
        String selection = null;
        String[] selectionArgs = null;
        String[] projections = null;
        switch (id) {
            case dbLoaderFileObject:
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                selection = "file_id = ?";
                selectionArgs = new String[]{args.getString("docs_file_id")};
                projections = FilesLoader.filesProjection;
                break;

            case dbLoaderFilePreview:
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_file_preview");
                selection = "preview_id = ?";
                selectionArgs = new String[]{args.getString("docs_file_id")};
                projections = FilePreviewLoader.filePreviewProjection;
                break;
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment Loader onCreateLoader:" + documentID + ":" + selection);
        // No sort order is given, so row order is whatever the provider returns.
        cursorLoader = new CursorLoader(ZohoDocsApplication.getContext(), uri, projections, selection, selectionArgs, null);
        return cursorLoader;
    }


    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Loader results are told apart by the same ids that onCreateLoader switched on.
        switch (loader.getId()) {
            case dbLoaderFileObject:
                // The cursor is turned into Files on the io scheduler, and observeOn makes
                // onSuccess run on the main thread. The subscription goes into the activity's
                // shared composite disposable.
                FilesLoader.getFilesListCallBack(data).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Files>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull ArrayList<Files> filesArrayList) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment onLoadFinished onSuccess:" + filesArrayList.size());
                        // An empty result keeps the current fileObject; otherwise the first row
                        // replaces it.
                        if (!filesArrayList.isEmpty()) {
                            fileObject = filesArrayList.get(0);
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment onLoadFinished:" + fileObject.name);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment onLoadFinished onError:" + e.toString());
                    }
                });
                break;

            case dbLoaderFilePreview:
                // An empty cursor is ignored. moveToFirst is needed because a new cursor starts
                // before the first row.
                if (data.getCount() > 0) {
                    data.moveToFirst();
                    PreviewInfo previewInfo = FilePreviewLoader.getPreviewFromCursor(data);
                    onFilePreviewObject(previewInfo, previewInfo.getPreviewStatus(), mFileItemType);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void downloadFile(Files file) {
        if (file == null) {
            return;
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment downloadFile:" + file.name);
        Objects.requireNonNull(getContext()).registerReceiver(downloadReceiver, new IntentFilter("com.zoho.work.drive.services.DownloadServices"));
        DownloadUtils.callDownloadService(getActivity(), file.getResourceId(), file.name, file.getExtn(), file, true, 503, false, null);
    }

    @Override
    public void onDocumentClick(int lastClickedPosition) {

    }

    @Override
    public void onDocScrollStops(int scrollState) {

    }

    @Override
    public void onDocumentScroll(int scrollState) {

    }


    /**
     * Either value of item_type shows the same completed toast. Intents without extras, or without
     * item_type, show nothing.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment BroadcastReceiver:" + bundle);
                if (bundle.containsKey("item_type")) {
                    if (bundle.getInt("item_type") == 503) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment BroadcastReceiver TYPE_FILE_DOWNLOAD:" + bundle);
                        Toast.makeText(getContext(), getResources().getString(R.string.file_download_completed), Toast.LENGTH_LONG).show();
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment BroadcastReceiver default:" + bundle);
                        Toast.makeText(getContext(), getResources().getString(R.string.file_download_completed), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    };

    @Override
    public void onSuccessAPIObject(Object object, boolean isFileUri, int type) {
        switch (type) {
            case 50:
                fileObject = (Files) object;
                PrintLogUtils.getInstance().printLog(1, "", "-----Check PreviewNotAvailableFragment onSuccessAPIObject TYPE_FILE_OBJECT:" + fileObject.name);
                FilesLoader.insertOrUpdateFilesObject(fileObject);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment onSuccessAPIObject default:" + object);
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean success, Object object, String message, int type) {

    }

    @Override
    public void onSuccessAPIObjectList(List list, Object o, String message, boolean isFileUri, int type) {

    }

    @Override
    public void onApiException(Throwable e, int type) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment onApiException:" + type + ":" + e.toString());
        DocsSdkApiFetch.validatingOAuthToken(e);
    }

    @Override
    public void onSDKException(Throwable e, String message, int type) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment onSDKException:" + type + ":" + message);
        DocsSdkApiFetch.validatingOAuthToken(e);
        if (!message.equalsIgnoreCase("Invalid OAuth token.") && isAdded()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        BaseActivity.compositeDisposable.add(disposable);
    }

    @Override
    public void onNetWorkStatus(boolean connectionStatus) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadReceiver != null) {
            try {
                Objects.requireNonNull(getActivity()).unregisterReceiver(downloadReceiver);
            } catch (IllegalArgumentException iae) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment onDestroy IllegalArgumentException:" + iae.toString());
            } catch (Exception e) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment onDestroy Exception:" + e.toString());
            }
        }
    }

    @Override
    public void onFilePreviewObject(PreviewInfo previewInfo, int previewStatus, int fileItemType) {
        if (previewStatus == 1) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment onFilePreviewObject 1:" + fileItemType + ":" + previewStatus);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment onFilePreviewObject 2:" + fileItemType + ":" + previewStatus);
            showPreviewErrorTextTXT(fileObject, previewStatus);
        }
    }

    /**
     * getPreviewErrorText builds the text from the file and status, and the update is skipped
     * while the view is unbound or the fragment is detached.
     */
    private void showPreviewErrorTextTXT(Files file, int previewStatus) {
        if (mLottieNoPreviewTXT != null && isAdded()) {
            mLottieNoPreviewTXT.setText(getPreviewErrorText(file, previewStatus));
        }
    }

    @Override
    public void onFilePreviewError(Throwable throwable, int type, Files fileObject, int fileItemType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PreviewNotAvailableFragment onFilePreviewError:" + type);
        showPreviewErrorTextTXT(this.fileObject, -1);
    }
}
