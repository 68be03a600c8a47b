package com.zoho.work.drive.fragments;
import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.components.ZohoWriterUtils;
import com.zoho.work.drive.database.CursorWithBundleData;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.IDocsDBCursorListener;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.iam.IAMOAuthToken;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.viewer.utils.ViewerUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;

public class FolderTabFragment<T> extends BaseFragment implements View.OnClickListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>, IDocsDBCursorListener, IActivityFragMenuListener, View.OnKeyListener, IMultiSelectionListener, IFolderNavigationListener, SwipeRefreshLayout.OnRefreshListener, IDocsBooleanListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener {

    public int currentOffset = 0;
    public String workspaceID = null;
    public WorkDriveListAdapter mWorkDriveListAdapter;
    public ArrayList<String> folderNavigationListID = new ArrayList<>();
    private MainActivity mMainActivity;
    private Files mFilesObject = null;
    private Workspace mWorkspaceObject = null;//Holds the object of active workspace selected
    private boolean isRefreshingClicked = false;//Holds the boolean value when pull-to-refresh is triggered recently.

    private boolean isApiInitiated = false;
    private String sortByValue = null;
    private String sortOrderValue = null;
    private String sortOrder = null;
    private StringBuilder mQueryString = null;


    /**
     * Updates the given file in the list, optionally saving its new name to the database first
     *
     * @param files
     * @param isUpdateDB
     */
    private void toUpdateFileObject(Files files, boolean isUpdateDB) {
        if (mWorkDriveListAdapter != null && files != null) {
            if (isUpdateDB) {
                DataBaseManager.getInstance().updateQuery("table_files_info", "file_name", files.name, "file_id", files.getResourceId());
                FilesLoader.insertOrUpdateFilesObject(files);
            }
            // If the file is also stored as an offline folder, it is renamed there as well. The
            // offline copy is what gets shown, so the list keeps its offline data.
            Files offlineFilesObject = OfflineFoldersLoader.Companion.getOfflineFilesObjectFromDB("file_id = ?", new String[]{files.getResourceId()});
            if (offlineFilesObject != null) {
                DataBaseManager.getInstance().updateQuery(OfflineFoldersLoader.Companion.getTABLE_OFFLINE_FOLDER(), "file_name", files.name, "file_id", files.getResourceId());
                offlineFilesObject.name = files.name;
                mWorkDriveListAdapter.updateFileObject(offlineFilesObject);
            } else {
                mWorkDriveListAdapter.updateFileObject(files);
            }
        }
        // The loader view is hidden even when there is no adapter or no file.
        hideLottieLoaderView();
    }

    /**
     * Handles Fragment onSuccessAPIBoolean of IDocsBooleanListener
     *
     * @param isSuccess
     * @param mObject
     * @param errorMessage
     * @param requestType
     */
    @Override
    public void onSuccessAPIBoolean(boolean isSuccess, @Nullable Object mObject, String errorMessage, int requestType) {

        switch (requestType) {

            case 21:
                if (isSuccess) {

                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIBoolean TYPE_TRASH_FROM_ROOT_FOLDER:" + isSuccess + ":" + errorMessage);

                    // On success, errorMessage carries the id of the trashed file. Its row is
                    // deleted, and the list is reloaded from the database at the current offset.
                    DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_id"}, new String[]{errorMessage});
                    startDbLoader(mWorkspaceObject.getWorkspaceId(), currentOffset, 7, false, true);

                }
                break;

            case 22:
                if (isSuccess) {


                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIBoolean TYPE_TRASH_FROM_OTHER_FOLDER:" + isSuccess + ":" + errorMessage);

                    DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_id"}, new String[]{errorMessage});
                    startDbLoader(mWorkspaceObject.getWorkspaceId(), currentOffset, 8, false, true);

                }
                break;
        }
    }

    /**
     * Refresh and the API flag are reset before anything else, so every failure ends the loading
     * state whatever the request type.
     */
    @Override
    public void onApiException(Throwable e, int requestType) {
        stopPullDownToRefresh();
        isApiInitiated = false;
        if (isAdded() && getContext() != null && !NetworkUtil.isOnline()) {
            showToastMessage(6, getResources().getString(R.string.networkmessage));
        }
        // Token validation runs for every request type before the type-specific handling below.
        DocsSdkApiFetch.validatingOAuthToken(e);

        switch (requestType) {

            case 9:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FolderTabFragment onApiException PROPERTIES_OPTION_TRASH:" + requestType + ":" + e.toString());
                showToastMessage(9, getResources().getString(R.string.something_went_wrong));
                break;

            // Both pagination failures mark the adapter as idle and append an empty page, so the
            // list stops waiting for more rows.
            case 41:
            case 76:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FolderTabFragment onApiException TYPE_ROOT_FOLDER_FILES_PAGINATION:" + requestType + ":" + e.toString());
                if (mWorkDriveListAdapter != null) {
                    mWorkDriveListAdapter.isApiRunning = false;
                    mWorkDriveListAdapter.setListValue(new ArrayList<Files>(), true, null);
                    mWorkDriveListAdapter.checkFileListSize(-1, 2, null);
                }
                break;

            case 61:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FolderTabFragment onApiException TYPE_LEAVE_WORKSPACE:" + requestType + ":" + e.toString());
                break;

            case 93:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FolderTabFragment onApiException WORKSPACE_SETTINGS:" + requestType + ":" + e.toString());
                break;

            default:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FolderTabFragment onApiException default:" + requestType + ":" + e.toString());
                break;
        }

        isRefreshingClicked = false;
        hideLottieLoaderView();

        // An SDK error while paginating may mean the opened sub folder no longer exists
        if (requestType == 76 && e instanceof SDKException) {
            if (mFilesObject != null) {
                isSubFolderDeleted(mFilesObject);
            }
        }
    }

    /**
     * Checks, only while online, whether the opened folder still exists. The lookup runs on an io
     * thread. A successful lookup refreshes the stored row. A failed one sends the user back to
     * home and forgets the last opened sub folders.
     */
    private void isSubFolderDeleted(final Files mFilesObject) {
        if (NetworkUtil.isOnline() && mFilesObject != null) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                    Single.just(mFilesObject.getResourceId()).flatMap(new Function<String, SingleSource<Files>>() {
                        @Override
                        public SingleSource<Files> apply(String resourceId) throws Exception {
                            return Single.just(connector.getFileStore().find(resourceId).response);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Each subscription is added to the activity-wide composite so it is
                            // disposed along with the others.
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(Files files) {
                            FilesLoader.insertOrUpdateFilesObject(files);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The folder could not be fetched, so fall back to the home folder and drop its record
                            ZFCMPreference.instance.clearLastAccessedSubFolders();
                            openHomeFolder();
                            // The delete matches on both file id and parent id, so it only runs
                            // when both are known.
                            if (mFilesObject.getResourceId() != null && mFilesObject.getParentId() != null) {
                                DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_id = ? AND file_parent_id = ? ", new String[]{mFilesObject.getResourceId(), mFilesObject.getParentId()});
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onSDKException(Throwable e, String errorMessage, int requestType) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FolderTabFragment onSDKException:" + requestType + ":" + errorMessage);
        stopPullDownToRefresh();
        isApiInitiated = false;
        DocsSdkApiFetch.validatingOAuthToken(e);

        // Any SDK error empties the pending page and marks the adapter idle. Request type 93 skips
        // the list size check.
        if (mWorkDriveListAdapter != null) {
            mWorkDriveListAdapter.isApiRunning = false;
            mWorkDriveListAdapter.setListValue(new ArrayList<Files>(), true, null);
            if (requestType != 93) {
                mWorkDriveListAdapter.checkFileListSize(-1, 3, null);
            }
        }

        switch (requestType) {

            case 9:
                // For type 9 errorMessage must not be null, and the invalid token message is not
                // toasted.
                if (!errorMessage.equalsIgnoreCase("Invalid OAuth token.")) {
                    showToastMessage(1, errorMessage);
                }
                break;

            case 24:
            case 70:
            case 71:
                showToastMessage(2, errorMessage);
                break;

            default:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FolderTabFragment onSDKException default:" + requestType + ":" + errorMessage);
                break;
        }

        isRefreshingClicked = false;
        hideLottieLoaderView();
        // The error text is also passed on for OAuth token validation, with this fragment as the
        // listener.
        IAMOAuthToken.validatingZohoOAuthToken(errorMessage, ZohoDocsApplication.getContext(), this);
    }


    private void showToastMessage(int toastMessageType, String mToastMessage) {
        if (mToastMessage != null && !TextUtils.isEmpty(mToastMessage) && isAdded()) {
            if (getContext() != null) {
                Toast.makeText(getContext(), mToastMessage, Toast.LENGTH_LONG).show();
            } else {

                if (getActivity() != null)
                    Toast.makeText(getActivity(), mToastMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        BaseActivity.compositeDisposable.add(disposable);
    }


    private void destroyFilesLoader() {
        if (isAdded()) {
            // Loader id 1 is destroyed after each load so that the next start always goes through
            // onCreateLoader. The query is then rebuilt from the new bundle, offset and sort. It
            // is skipped while the fragment is not added, because LoaderManager needs an attached
            // fragment.
            LoaderManager.getInstance(this).destroyLoader(1);
        }

    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, final Bundle loaderBundle) {

        StringBuilder stringBuilder = new StringBuilder();
        Uri uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");

        // Missing sort settings default to last modified, descending. A sort order stored as the
        // text "null" is treated the same as no value.
        if (this.sortByValue == null) {
            this.sortByValue = "last_modified";
        }

        if (this.sortOrderValue == null) {
            this.sortOrderValue = "desc";
        } else if (this.sortOrderValue.equalsIgnoreCase("null")) {
            this.sortOrderValue = "desc";
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onCreateLoader sortOrderValue:" + this.sortOrderValue);
        }

        // Any unknown sort key falls back to modified time. For example, "name" with "asc" gives
        // "file_name COLLATE NOCASE asc".
        switch (this.sortByValue) {

            case "name":
                sortOrder = "file_name" + " COLLATE NOCASE " + this.sortOrderValue;
                break;

            case "created_time":
                sortOrder = "file_created_time_in_millisecond" + " COLLATE NOCASE " + this.sortOrderValue;
                break;

            case "last_modified":
                sortOrder = "file_modified_time_in_millis" + " COLLATE NOCASE " + this.sortOrderValue;
                break;

            default:
                sortOrder = "file_modified_time_in_millis" + " COLLATE NOCASE " + this.sortOrderValue;
                break;
        }
        // loaderBundle is read without a null check, so every caller must pass arguments holding
        // parent_id and, optionally, offset and the folder filter flag.
        boolean isFolderLoader = loaderBundle.getBoolean("is_to_do_folder_filter", false);

        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onCreateLoader isFolderFilter:" + isFolderLoader + ":" + sortOrder);

        // The folder-only query keeps only the upper bound on file_status. It has no lower bound
        // of 1, unlike the mixed query below.
        if (isFolderLoader) {
            stringBuilder.append("select * from (select * from " + "table_files_info" + " where " + "file_type" + " = '" + "folder" + "'");
            stringBuilder.append(" and " + "file_parent_id" + " = '" + loaderBundle.getString("parent_id") + "'");
            stringBuilder.append(" and " + "file_status" + " <= " + 4);
            stringBuilder.append(" order by " + sortOrder + " ) as b limit " + 50);

        } else {
            stringBuilder.append("select * from (select * from " + "table_files_info" + " where " + "file_type" + " = '" + "folder" + "'");
            stringBuilder.append(" and " + "file_parent_id" + " = '" + loaderBundle.getString("parent_id") + "'");
            stringBuilder.append(" and " + "file_status" + " <= " + 4);
            stringBuilder.append(" and " + "file_status" + " >= " + 1);
            stringBuilder.append(" order by " + sortOrder + " ) as a union all select * from (select * from " + "table_files_info" + " where " + "file_type" + " != '" + "folder" + "'");
            stringBuilder.append(" and " + "file_parent_id" + " = '" + loaderBundle.getString("parent_id") + "'");
            stringBuilder.append(" and " + "file_status" + " <= " + 4);
            stringBuilder.append(" and " + "file_status" + " >= " + 1);
            stringBuilder.append(" order by " + sortOrder + ") as b limit " + 50);

        }

        // An offset of 1 is treated like 0, and any value above 1 is used as is. For example, 50
        // gives "limit 50 offset 50", while 1 gives "limit 50 offset 0". The clause is left out
        // entirely when the offset is 0.
        if (loaderBundle.getInt("offset", 0) != 0) {
            int offsetValue = loaderBundle.getInt("offset") > 1 ? loaderBundle.getInt("offset") : 0;
            stringBuilder.append(" offset " + offsetValue);
        }

        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onCreateLoader selection:" + stringBuilder.toString());

        // The whole SQL statement goes in the selection slot of the provider URI. The cursor is
        // wrapped together with the bundle that produced it.
        return new CursorLoader(ZohoDocsApplication.getInstance(), uri, null, stringBuilder.toString(), null, null) {
            @Override
            public Cursor loadInBackground() {
                return new CursorWithBundleData(super.loadInBackground(), loaderBundle);

            }

        };

    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // The cursor is converted on an io thread, and the result is delivered on the main thread.
        FilesLoader.getFilesListCallBack(cursor).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Files>>() {

            @Override
            public void onSubscribe(Disposable d) {
                BaseActivity.compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(final ArrayList<Files> filesArrayList) {
                // The loader is dropped as soon as its cursor has been turned into a list, before
                // the offline merge and display.
                destroyFilesLoader();
                retryFileUpload();

                Completable.fromAction(new Action() {
                    @Override
                    public void run() {
                        // The list is read from table_files_info filtered by one parent id, so the
                        // first item's parent is used to fetch every offline row for the same
                        // folder. Matching rows copy their offline data onto the listed file by
                        // resource id. This runs on the io thread before the list is shown.
                        if (!filesArrayList.isEmpty()) {
                            String columnName[] = new String[1];
                            columnName[0] = filesArrayList.get(0).getParentId();
                            ArrayList<Files> offlineFilesList;
                            offlineFilesList = OfflineFoldersLoader.Companion.getOfflineFilesListFromQuery("file_parent_id" + " = ?", columnName);
                            for (Files file : offlineFilesList) {
                                for (Files mFileObject : filesArrayList) {
                                    if (file.getResourceId().equals(mFileObject.getResourceId())) {
                                        mFileObject.setOfflineData(file.getOfflineData());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onComplete() {
                        // The merge completes on an io thread, so the list is posted to the UI
                        // thread through the activity. If no activity is available, an empty list
                        // is loaded instead.
                        if (mMainActivity != null) {
                            PrintLogUtils.getInstance().printLog(Log.INFO, getClass().getName(), "-----FolderTabFragment onLoadFinished onSuccess onComplete 1:" + filesArrayList.size());
                            mMainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadRecyclerView(filesArrayList, true);
                                }
                            });

                        } else {
                            if (getActivity() != null) {
                                PrintLogUtils.getInstance().printLog(Log.INFO, getClass().getName(), "-----FolderTabFragment onLoadFinished onSuccess onComplete 2:" + filesArrayList.size());
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadRecyclerView(filesArrayList, true);
                                    }
                                });

                            } else {
                                PrintLogUtils.getInstance().printLog(Log.INFO, getClass().getName(), "-----FolderTabFragment onLoadFinished onSuccess onComplete Activity NULL:" + filesArrayList.size());
                                loadRecyclerView(new ArrayList<Files>(), true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----FolderTabFragment onLoadFinished onSuccess onError:" + e.toString());
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment onLoadFinished onError:" + e.toString());
            }

        });
    }

    @Override
    public void getDocsDataBaseCursor(Cursor cursor, Bundle bundle, String errorMessage, boolean isViewReCreated, int requestType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check FolderTabFragment CursorLoaderCallBack getDocsDataBaseCursor:" + cursor.getCount());
    }

    /**
     * Builds the query the viewer pages through: non-folder files in the current parent, with
     * status 1 to 4. Epub, audio, video, sheet, spreadsheet, presentation and show files are left
     * out, and so are writer and docs files when the Zoho Writer check passes. sortOrder is the
     * value last set in onCreateLoader. The result is null, and mQueryString is cleared, when
     * there is no parent id.
     */
    private String getViewerQuery() {
        String parentFolderID = getParentID();
        // The limit matches the number of items already in the adapter, so the viewer covers the
        // same rows the list shows. It falls back to 50 when there is no adapter.
        int limit = mWorkDriveListAdapter != null ? mWorkDriveListAdapter.getItemCount() : 50;
        String query = null;

        if (parentFolderID != null) {
            mQueryString = new StringBuilder();
            mQueryString.append("select * from (select * from " + "table_files_info" + " where " + "file_type" + " != '" + "folder" + "'");
            if (ZohoWriterUtils.checkZohoWriter(ZohoDocsApplication.getContext())) {
                mQueryString.append(" and " + "file_icon_class" + " != '" + "writer" + "'");
                mQueryString.append(" and " + "file_icon_class" + " != '" + "docs" + "'");
            }
            mQueryString.append(" and " + "file_extn" + " != '" + "epub" + "'");
            mQueryString.append(" and " + "file_icon_class" + " != '" + "audio" + "'");
            mQueryString.append(" and " + "file_icon_class" + " != '" + "video" + "'");
            mQueryString.append(" and " + "file_icon_class" + " != '" + "sheet" + "'");
            mQueryString.append(" and " + "file_icon_class" + " != '" + "spreadsheet" + "'");
            mQueryString.append(" and " + "file_icon_class" + " != '" + "presentation" + "'");
            mQueryString.append(" and " + "file_icon_class" + " != '" + "show" + "'");
            mQueryString.append(" and " + "file_parent_id" + " = '" + parentFolderID + "'");
            mQueryString.append(" and " + "file_status" + " <= " + 4);
            mQueryString.append(" and " + "file_status" + " >= " + 1 + " order by " + sortOrder + ")"
                    + " limit " + limit);
            if (mQueryString != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onCreateLoader queryString:" + mQueryString.toString());
                query = mQueryString.toString();
            }

        } else {
            mQueryString = null;
        }
        return query;
    }

    @Override
    public void permissionResult(int[] grantResults, int requestCode) {

        super.permissionResult(grantResults, requestCode);

        // Only the first grant result is read, so the request is expected to ask for a single
        // permission.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (mFilesObject != null)
                ViewerUtil.docsViewerActivity(mMainActivity, mFilesObject, mFilesObject.getResourceId(), mFilesObject.name, false, false, false, mFilesObject.getResourceId(), sortOrder, 3, workspaceID, false, null, folderNavigationListID, 8001, getViewerQuery(), null);
        } else {

            // When a rationale should be shown, a toast is enough. Otherwise a dialog asks again
            // with request code 1400.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mMainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDeniedToastMessage("By denying storage permission, you won't be able to do this this this");
            } else {
                showPermissionRationaleAlertDialog("", "Are you sure you don't want to use storage?", Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400);
            }

        }

    }
}
