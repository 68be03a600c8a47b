package com.zoho.work.drive.fragments;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Collaborators;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.CursorWithBundleData;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.interfaces.IFileTrashListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;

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
import java.util.List;

/**
 * This fragment lists private files. Rows come both from a cursor loader and from an
 * incoming-files API query, and both feed the single adapter.
 */
public class PrivateFilesListFragment<T> extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener, FabBottomSheet.IDocsFloatingActionsButton, LoaderManager.LoaderCallbacks<Cursor>, IActivityFragMenuListener, IMultiSelectionListener, IFileTrashListener, IFolderNavigationListener, DocsWMSSyncManager.DocsWMSListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener, IWDBottomSheetListener {

    public WorkDriveListAdapter mWorkDriveListAdapter;
    /**
     * This is set on resume and cleared by the first load result, which limits the collaborator
     * retry to once.
     */
    private boolean onFragmentResume;
    private Collaborators mCollaboratorsObject = null;
    private TextView mEmptyTextView;
    private MainActivity mMainActivity;
    private int currentOffset = 0;
    private boolean isSubFolderFiles = false;
    private QueryCriteria mCollaboratorsCriteria = null;
    private Disposable disposable;
    /**
     * This chooses how database results merge with rows already in the adapter.
     */
    private boolean isApiInitiated = false;
    private Object mCollaboratorsSelectedObject;


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The loader must deliver a CursorWithBundleData whose data is a Bundle. Otherwise these
        // casts throw.
        CursorWithBundleData cursorWithBundleData = (CursorWithBundleData) cursor;
        Bundle bundle = (Bundle) cursorWithBundleData.getData();
        int fileType = bundle.getInt("item_type");
        // Offsets of 0 and 1 both count as the first page, so 1 becomes 0 while 50 stays 50.
        int currentOffSet = bundle.getInt("offset") <= 1 ? 0 : bundle.getInt("offset");

        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PrivateFilesListFragment onLoadFinished cursor:" + cursor.getCount() + ":" + isAdded() + ":" + isAdded());

        if (isAdded()) {
            // subscribeOn takes effect on the source wherever it sits in the chain. Conversion
            // runs on io and results arrive on the main thread.
            FilesLoader.getFilesListCallBack(cursor)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<ArrayList<Files>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The subscription is tracked in the activity-wide composite, so its
                            // lifetime follows the activity, not this fragment.
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(ArrayList<Files> filesArrayList) {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView onLoadFinished:" + filesArrayList.size() + ":" + fileType + ":" + loader.getId());

                            // For item type 102, the sub-folder flag is cleared and the list reset
                            // before the merge is scheduled.
                            if (fileType == 102) {
                                isSubFolderFiles = false;
                                mWorkDriveListAdapter.isSubFolderFilesList(false);
                                resetRecyclerView(null);

                                // The collaborator query is retried only on the first result after
                                // a resume, only when type 102 came back empty, and only when the
                                // selected object is Collaborators.
                                if (mCollaboratorsSelectedObject != null && mCollaboratorsCriteria != null && onFragmentResume && filesArrayList.size() == 0 && mCollaboratorsSelectedObject instanceof Collaborators) {
                                    loadCollaboratorsCriteria(mCollaboratorsCriteria, mCollaboratorsObject);
                                }

                            }
                            // This is cleared after every result, so the retry above can fire at
                            // most once per resume.
                            onFragmentResume = false;
                            retryFileUpload();

                            // Copy the offline state stored for these files onto the loaded list
                            Completable.fromAction(new Action() {
                                @Override
                                public void run() {
                                    if (!filesArrayList.isEmpty()) {
                                        // When the first file has a parent id, one query by that
                                        // parent covers the whole list, which assumes every file
                                        // shares the first file's parent. Otherwise each file gets
                                        // its own query by file_id.
                                        if (filesArrayList.get(0).getParentId() != null) {
                                            String parentId = filesArrayList.get(0).getParentId();
                                            String whereClause = "file_parent_id = ?";
                                            String[] selectionArgs = new String[]{parentId};
                                            ArrayList<Files> offlineFolderList = OfflineFoldersLoader.Companion.getOfflineFilesListFromQuery(whereClause, selectionArgs);
                                            for (Files offlineFiles : offlineFolderList) {
                                                for (Files filesObj : filesArrayList) {
                                                    // Only the first list entry with a matching resource
                                                    // id receives the offline data. An offline row with
                                                    // a null resource id would throw here.
                                                    if (offlineFiles.getResourceId().equals(filesObj.getResourceId())) {
                                                        filesObj.setOfflineData(offlineFiles.getOfflineData());
                                                        break;
                                                    }
                                                }
                                            }
                                        } else {
                                            for (Files filesObj : filesArrayList) {
                                                String fileName = filesObj.getResourceId();
                                                String whereClause = "file_id = ?";
                                                String[] selectionArgs = new String[]{fileName};
                                                ArrayList<Files> offlineFolderList = OfflineFoldersLoader.Companion.getOfflineFilesListFromQuery(whereClause, selectionArgs);
                                                if (!offlineFolderList.isEmpty())
                                                    filesObj.setOfflineData(offlineFolderList.get(0).getOfflineData());
                                            }
                                        }
                                    }
                                }
                            }).subscribeOn(Schedulers.io())
                                    .subscribe(new CompletableObserver() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            BaseActivity.compositeDisposable.add(d);
                                        }

                                        @Override
                                        public void onComplete() {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----PrivateFilesListFragment onLoadFinished onSuccess onComplete------");
                                            // If the fragment has lost its activity by the time
                                            // the merge finishes, the loaded list is dropped and
                                            // the adapter keeps its old contents.
                                            if (getActivity() != null)
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Database results always go in with isFromDB true,
                                                        // using the offset normalised above.
                                                        onLoadRecyclerListView(filesArrayList, currentOffSet, true, 1);
                                                    }
                                                });
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----PrivateFilesListFragment onLoadFinished onSuccess onError:" + e.toString());
                                        }
                                    });


                            // This check runs as soon as the offline merge is queued, before this
                            // load's list reaches the adapter on the main thread. It therefore
                            // sees the adapter as it was before this result.
                            if (mWorkDriveListAdapter != null && mWorkDriveListAdapter.getCurrentList().size() == 0) {
                                // Item type 47 shows the trash-empty message. Every other type
                                // shows the generic no-items text.
                                if (fileType == 47) {
                                    mEmptyTextView.setText(mMainActivity.getResources().getString(R.string.my_folder_trash_empty_msg));
                                } else {
                                    mEmptyTextView.setText(mMainActivity.getResources().getString(R.string.no_item_msg));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PrivateFilesListFragment onLoadFinished onError:" + e.toString());
                            // A failed cursor conversion still shows the empty message, but only
                            // when the adapter has no rows.
                            if (mWorkDriveListAdapter != null && mWorkDriveListAdapter.getCurrentList().size() == 0) {
                                if (fileType == 47) {
                                    mEmptyTextView.setText(mMainActivity.getResources().getString(R.string.my_folder_trash_empty_msg));
                                } else {
                                    mEmptyTextView.setText(mMainActivity.getResources().getString(R.string.no_item_msg));
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoaderReset:" + loader.getId());
    }


    private void onLoadRecyclerListView(List<Files> filesList, int currentOffSet, boolean isFromDB, int typeId) {
        // A null list never reaches the adapter. It only switches between the empty animation and
        // the recycler, based on the current item count.
        if (filesList == null && mWorkDriveListAdapter == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView showLottieNoFilesView 1------");
            showLottieNoFilesView();
            return;
        } else if (filesList == null) {
            if (mWorkDriveListAdapter.getItemCount() == 0) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView showLottieNoFilesView 2------");
                showLottieNoFilesView();
            } else {
                showRecyclerView();
            }
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView filesList NULL------");
            return;
        } else if (mWorkDriveListAdapter != null) {
            // Once the API has started, database results fill only an empty adapter and never
            // overwrite rows already on screen. An empty result with no upload running passes
            // false instead of true.
            if (isApiInitiated && isFromDB) {
                if (mWorkDriveListAdapter.getItemCount() == 0 && filesList.size() == 0 && !ZohoDocsApplication.isFileUploading) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 1:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                    mWorkDriveListAdapter.setNewFilesList(filesList, false, null);
                } else if (mWorkDriveListAdapter.getItemCount() == 0) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 2:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                    mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 3:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                }
            } else if (isApiInitiated) {
                if (mWorkDriveListAdapter.getItemCount() > 0) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 4:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                    mWorkDriveListAdapter.addAllFilesList(filesList, true);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 5:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                    mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                }
            } else {
                // Without an API call, an empty database result clears a non-empty adapter, a
                // non-empty one is appended, and an empty adapter is replaced.
                if (isFromDB) {
                    if (mWorkDriveListAdapter.getItemCount() > 0 && filesList.size() == 0) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 6:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                        mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                    } else if (mWorkDriveListAdapter.getItemCount() > 0) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 7:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                        mWorkDriveListAdapter.addAllFilesList(filesList, true);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 8:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                        mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                    }
                } else if (mWorkDriveListAdapter.isApiRunning) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 9:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                    mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                } else {
                    if (mWorkDriveListAdapter.getItemCount() > 0) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 10:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                        mWorkDriveListAdapter.addAllFilesList(filesList, true);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 11:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                        mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                    }
                }
            }
        }
        // Only paths with a non-null list reach this point. Both null-list returns leave
        // isApiRunning and the refresh indicators as they were.
        if (mWorkDriveListAdapter != null) {
            mWorkDriveListAdapter.isApiRunning = false;
        }

        stopRefreshingLayouts();

    }

    private void doCollaboratorsAPI(QueryCriteria mQueryCriteria, PrivateSpace privateSpaceObject, int paginationOffset) {
        // The method returns silently when offline or when either argument is null, and no loader
        // is shown in those cases.
        if (!(NetworkUtil.isOnline())) {
            return;
        }
        if(privateSpaceObject == null || mQueryCriteria== null){
            return;
        }

        showSimpleLoader();
        // The connector arrives through a callback. The store lookup itself runs on an io thread.
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connectorInstance) {
                Single.just(privateSpaceObject).flatMap(new Function<PrivateSpace, SingleSource<List<Files>>>() {
                            @Override
                            public SingleSource<List<Files>> apply(PrivateSpace privateSpace) throws Exception {
                                return Single.just((List<Files>) connectorInstance.getStore(privateSpace).findAll("incomingfiles", mQueryCriteria).response);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Files>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<Files> filesObjectArrayList) {
                                // Each page is written to the local store before it is displayed.
                                FilesLoader.insertFilesList(filesObjectArrayList);

                                // A page of exactly 50 counts as full and triggers the next call,
                                // with the offset advanced by 50 (0, 50, 100). A shorter page ends
                                // the chain. The next call starts before this page is shown.
                                if (filesObjectArrayList.size() == 50) {
                                    doCollaboratorsAPI(mQueryCriteria, privateSpaceObject, paginationOffset + 50);
                                }

                                isSubFolderFiles = false;
                                if ((mWorkDriveListAdapter != null)) {
                                    mWorkDriveListAdapter.isSubFolderFilesList(false);
                                }

                                resetRecyclerView(null);

                                // API results are passed with isFromDB false, so they append to or
                                // replace the list under the API rules above.
                                onLoadRecyclerListView(filesObjectArrayList, currentOffset, false, 8);
                                hideSimpleLoaderBasedOnCondition();
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "----Check PrivateFilesListFragment onError 2:" + e.toString());

                                // SDKException titles are shown to the user. Any other error is
                                // only logged.
                                if (e instanceof SDKException) {
                                    Toast.makeText(getContext(), ((SDKException) e).getTitle(), Toast.LENGTH_LONG).show();
                                } else {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment doCollaboratorsAPI onError:" + e.toString());
                                }
                                // The loader is hidden on both success and failure, since every
                                // call shows it again.
                                hideSimpleLoaderBasedOnCondition();
                            }
                        });
            }
        });


    }
}
