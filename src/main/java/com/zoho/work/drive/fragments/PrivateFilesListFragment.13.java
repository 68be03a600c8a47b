package com.zoho.work.drive.fragments;

import android.database.Cursor;
import android.view.View;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Settings;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.components.ZohoSheetUtils;
import com.zoho.work.drive.components.ZohoWriterUtils;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.SettingsLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.iam.IAMOAuthToken;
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
import com.zoho.work.drive.module.files.filemain.FileListMainFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

public class PrivateFilesListFragment<T> extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,IDocsListSelectionListener,IResourceTrashListener,IDocsApiResponseListener,IDocsUserListener,FabBottomSheet.IDocsFloatingActionsButton,LoaderManager.LoaderCallbacks<Cursor>,IActivityFragMenuListener,IMultiSelectionListener,IFileTrashListener, IFolderNavigationListener, DocsWMSSyncManager.DocsWMSListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener,ILottieAnimationListener, IWDBottomSheetListener {

    private Disposable disposable;
    private Files mFilesObject = null;
    private Files mNewlyCreatedSubFolder = null;
    private User currentUserObject = null;
    private MainActivity mMainActivity;
    private Team mTeamObject = null;
    private String currentFolderId = null;
    /**
     * -1 until a list mode is set. The code checks modes 45 and 46.
     */
    private int mItemType = -1, destinationItemType = -1;
    private RecyclerView mRecyclerView;
    private boolean isRefreshingClicked = false;
    private boolean teamAllowExternalSharing = false;
    private boolean isApiInitiated = false;
    public WorkDriveListAdapter mWorkDriveListAdapter;
    /**
     * Offset handed on when the list is reloaded or extended.
     */
    private int currentOffset = 0;

    /**
     * Clears cached rows before a refresh; the type picks the rows. 45 drops rows whose parent id
     * and library id both equal fileId and whose status is 1 or 4. 46 drops rows with neither
     * parent nor library. 47 drops status-51 (trashed) rows of library fileId. 76 drops children
     * of fileId in the current folder's library, and does nothing while no folder object is
     * loaded.
     */
    private void deleteFilesOnRefresh(int type, Object generic, String fileId) {
        switch (type) {
            case 45:
                DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_parent_id = ? and file_library_id = ? and (file_status =? or file_status =? )", new String[]{fileId, fileId, String.valueOf(1), String.valueOf(4)});
                break;
            case 46:
                DataBaseManager.getInstance().deleteMultipleRecordsBasedOnValues("table_files_info", "file_parent_id IS NULL and file_library_id IS NULL");
                break;
            case 47:
                DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_library_id", "file_status"}, new String[]{fileId, String.valueOf(51)});
                break;
            case 76:
                if (mFilesObject != null) {
                    DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_library_id", "file_parent_id"}, new String[]{mFilesObject.getLibraryId(), fileId});
                }
                break;
            default:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment deleteFilesOnRefresh default:"+fileId);
                break;
        }
        // Reset for every type, including unknown ones. After this, the success and error
        // callbacks no longer hide the pull-to-refresh loader for this refresh.
        isRefreshingClicked = false;
    }

    /**
     * Dispatches on the API type code. Types 50 and 76 add a file, 105 and 132 update it as type
     * 6, and 123 as type 7. Whatever the type, the simple loader ends hidden and any running
     * pull-to-refresh is closed.
     */
    @Override
    public void onSuccessAPIObject(Object genericObject, boolean isHasMore, int type) {
        switch (type) {
            case 50:
                onAddFilesObject(1, (Files) genericObject);
                break;
            case 76:
                onAddFilesObject(2, (Files) genericObject);
                break;
            case 105:
                onUpdateFilesObject(6, (Files) genericObject);
                break;
            // open the document in Writer
            case 66:
                // Writer opens only when an object arrived and the fragment is attached. The
                // loader is hidden either way.
                if (genericObject != null) {
                    Files files = (Files) genericObject;
                    if (getActivity() != null) {
                        ZohoWriterUtils.openWriterDocument(getActivity(), files.getResourceId(), files.getParentId());
                    }
                }
                hideSimpleLoading();
                break;
            // open the document in Sheet
            case 64:
                Files files = (Files) genericObject;
                ZohoSheetUtils.openZohoSheet(getActivity(), true, files.getResourceId(), files.getParentId());
                hideSimpleLoading();
                break;
            case 123:
                onUpdateFilesObject(7, (Files) genericObject);
                break;
            case 68:
                hideSimpleLoading();
                break;
            // favourite state changed
            case 49:
                Files file = (Files) genericObject;
                FilesLoader.insertOrUpdateFilesObject(file);
                if (mWorkDriveListAdapter != null)
                    mWorkDriveListAdapter.updateFileObject(file);
                if (file.favorite)
                    showToastMessage(25,file.name + getContext().getResources().getString(R.string.status_msg_add_favourites));
                else
                    showToastMessage(26,file.name + getContext().getResources().getString(R.string.status_msg_remove_favourites));
                hideSimpleLoading();
                break;
            case 48:
                hideSimpleLoaderBasedOnCondition();
                Files deletedFile = (Files) genericObject;
                // The row is upserted rather than deleted, unlike type 14, so the database keeps
                // the file while the list drops it.
                FilesLoader.insertOrUpdateFilesObject(deletedFile);
                if (mWorkDriveListAdapter != null)
                    mWorkDriveListAdapter.removeFileObject(deletedFile);
                break;
            // team settings
            case 120:
                Settings settings = (Settings) genericObject;
                // Kept in the field for this fragment and also persisted with the settings row.
                teamAllowExternalSharing = settings.allowExternalSharing;
                SettingsLoader.insertOrUpdateSettingsObject(settings);
                break;
            // workspace; added to the navigation list when it belongs to the preferred team
            case 121:
                Workspace workspace = (Workspace) genericObject;
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace);
                // The workspace is always stored, but it reaches the navigation list only when
                // both ids are present and match ignoring case.
                if (mMainActivity != null && ZDocsPreference.instance.getPreferredTeamID() != null && workspace.getParentId() != null && workspace.getParentId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()))
                    mMainActivity.onAddTeamFolderFromNavigationList(workspace);
                break;
            case 132:
                onUpdateFilesObject(6, (Files) genericObject);
                break;
            case 13:
                Files updatedFile = (Files) genericObject;
                FilesLoader.insertOrUpdateFilesObject(updatedFile);
                mWorkDriveListAdapter.updateFileObject(updatedFile);
                break;
            case 14:
                hideSimpleLoaderBasedOnCondition();
                Files fileObject = (Files) genericObject;
                mWorkDriveListAdapter.removeFileObject(fileObject);
                // Only the row matching both file id and parent id is deleted. Rows for the same
                // file under another parent stay.
                DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_id = ? AND file_parent_id = ? ", new String[]{fileObject.getResourceId(), fileObject.getParentId()});
                break;
            // moved to trash: removed from the list, status set to 51
            case 9:
                Files trashedFile = (Files) genericObject;
                mWorkDriveListAdapter.removeFileObject(trashedFile);
                hideSimpleLoaderBasedOnCondition();
                // The row is kept with status 51 rather than deleted. A refresh of type 47 later
                // removes such rows by library.
                DataBaseManager.getInstance().updateQuery("table_files_info", "file_status", String.valueOf(51), "file_id", trashedFile.getResourceId());
                break;
            // rename
            case 25:
                Files renamedFile = (Files) genericObject;
                // The name column is updated by id first, and the full object is then upserted.
                DataBaseManager.getInstance().updateQuery("table_files_info", "file_name", renamedFile.name, "file_id", renamedFile.getResourceId());
                FilesLoader.insertOrUpdateFilesObject(renamedFile);
                if (mWorkDriveListAdapter != null)
                    mWorkDriveListAdapter.updateFileObject(renamedFile);
                hideSimpleLoading();
                break;
            // new sub folder created
            case 18:
                mNewlyCreatedSubFolder = (Files) genericObject;
                FilesLoader.insertOrUpdateFilesObject(mNewlyCreatedSubFolder);
                mWorkDriveListAdapter.addFileObject(mNewlyCreatedSubFolder);
                mRecyclerView.smoothScrollToPosition(0);
                showToastMessage(24, getResources().getString(R.string.new_folder_created));
                // Set after the file is cached and added to the adapter, so only the FileInfo
                // conversion below sees the folder flag.
                mNewlyCreatedSubFolder.setIsFolder(true);

                FileInfo generateFileObject = FilesLoader.convertFileInfoObject(mNewlyCreatedSubFolder);

                // The continuation runs on the main dispatcher and ignores the result, so nothing
                // here reacts to whether the insert succeeded.
                FileDbHandler.INSTANCE.insert(generateFileObject, new Continuation<Unit>() {
                    @Override
                    public CoroutineContext getContext() {
                        return Dispatchers.getMain();
                    }

                    @Override
                    public void resumeWith(Object o) {

                    }
                });

                ((FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment))).onNewFolderCreated();
                break;
            // sub folder details: the upload capability decides the FAB
            case 133:
                mFilesObject = (Files) genericObject;
                // A missing folder object or missing capabilities counts as no upload permission.
                if (mFilesObject !=null && mFilesObject.getCapabilities()!=null && mFilesObject.getCapabilities().getCanUploadFiles())
                    fabVisibility(true, true, false, 8);
                else
                    fabVisibility(true, false, false, 9);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment onSuccessAPIObject default-------");
                break;
        }
        // Only the refresh that set the flag closes the pull-to-refresh loader, and it is closed
        // once.
        if (isRefreshingClicked) {
            isRefreshingClicked = false;
            hidePullToRefreshLoader();
        }
        hideSimpleLoading();
    }

    /**
     * The file is always cached first, so it stays in the database even when it is not listed. It
     * is added to the visible list only when it belongs there: at the private space root its
     * parent is the private space id; inside a folder its parent is that folder. In root mode 46
     * it is a parentless file with no folder loaded, or it shares a parent with the loaded folder.
     */
    private void onAddFilesObject(int type, Files filesObject) {
        if (filesObject == null) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment onAddFilesObject NULL:"+type);
            return;
        }
        FilesLoader.insertOrUpdateFilesObject(filesObject);
        if (mWorkDriveListAdapter != null) {
            try{
                if (currentFolderId == null && filesObject.getParentId().equalsIgnoreCase(getPrivateSpaceObject(true).getPrivatespaceId())) {
                    onAddFilesObjectAsList(filesObject);
                } else if (mFilesObject != null && (mFilesObject.getResourceId().equalsIgnoreCase(filesObject.getParentId()))) {
                    onAddFilesObjectAsList(filesObject);
                } else if (currentFolderId == null && mItemType == 46) {
                    if (mFilesObject == null && filesObject.getParentId() == null) {
                        onAddFilesObjectAsList(filesObject);
                    } else if ((mFilesObject != null && filesObject.getParentId() != null) && (filesObject.getParentId().equalsIgnoreCase(mFilesObject.getParentId()))) {
                        onAddFilesObjectAsList(filesObject);
                    }
                } else if (currentFolderId == null && mFilesObject!=null && (mFilesObject.getResourceId().equalsIgnoreCase(filesObject.getParentId()))) {
                    onAddFilesObjectAsList(filesObject);
                }
                destinationItemType = -1;
            }catch (Exception e){
                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check PrivateFilesListFragment onAddFilesObject Exception:"+e.toString());
            }
        }
    }

    /**
     * The single file goes through onLoadRecyclerListView at the current offset and is also added
     * to the adapter directly.
     */
    private void onAddFilesObjectAsList(Files filesObject) {
        if (filesObject != null) {
            List<Files> fileslist = new ArrayList<>();
            fileslist.add(filesObject);
            onLoadRecyclerListView(fileslist, currentOffset,false, 11);
            if (mWorkDriveListAdapter != null)
                mWorkDriveListAdapter.addFileObject(filesObject);
        }
    }

    /**
     * Mode 46 only logs and leaves the list untouched. Mode 45 updates the item when it shares a
     * parent with the loaded folder, sits in currentFolderId, or sits at the private space root.
     * Other modes only update the cache.
     */
    private void onUpdateFilesObject(int type, Files filesObject) {
        if (filesObject == null) {
            return;
        }
        FilesLoader.insertOrUpdateFilesObject(filesObject);
        if (mWorkDriveListAdapter != null) {
            if (mItemType == 46) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment onUpdateFilesObject 1:"+filesObject.name + ":" + filesObject.favorite+":"+filesObject.getResourceId());
            } else if (mItemType == 45) {
                if (mFilesObject != null && filesObject.getParentId().equalsIgnoreCase(mFilesObject.getParentId())) {
                    mWorkDriveListAdapter.updateFileObject(filesObject);
                } else if (currentFolderId != null && currentFolderId.equalsIgnoreCase(filesObject.getParentId())) {
                    mWorkDriveListAdapter.updateFileObject(filesObject);
                } else if (currentFolderId == null && filesObject.getParentId().equalsIgnoreCase(ZDocsPreference.instance.getPrivateSpaceID())) {
                    mWorkDriveListAdapter.updateFileObject(filesObject);
                }
            }
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean status,Object objectValue, String string, int type) {
        switch (type) {
            case 56:
                hideSimpleLoaderBasedOnCondition();
                // The row and list item are removed only when the call reports success.
                if (status){
                    Files files = (Files)objectValue;
                    DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_id = ? AND file_parent_id = ? ", new String[]{files.getResourceId(), files.getParentId()});
                    mWorkDriveListAdapter.removeFileObject(files);
                }
                break;
            case 22:
                if (status) {
                    // Deletes every row with this file id under any parent, then reloads the
                    // current mode from the current offset.
                    DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_id"}, new String[]{String.valueOf(string)});
                    loadInitialValues(mItemType, currentOffset);
                }
                break;
        }
        // Runs for every type, but isRefreshingClicked is left as it was.
        hidePullToRefreshLoader();
    }

    @Override
    public void onApiException(Throwable throwable, int type) {
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check PrivateFilesListFragment onApiException:"+type+":"+throwable.toString());
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        isApiInitiated = false;
        // A failed type-74 call falls back to the preferred team stored in the database when none
        // is loaded.
        if (type == 74 && mTeamObject == null)
            mTeamObject = TeamLoader.getPreferredTeam();
        if (isRefreshingClicked) {
            isRefreshingClicked = false;
            hidePullToRefreshLoader();
        }
        hideSimpleLoading();
        // Only an SDKException from the folder-details call (type 76) triggers the deleted-folder
        // check. The instanceof test already rules out a null throwable.
        if (type == 76 && throwable!=null && throwable instanceof SDKException){
            if (mFilesObject!=null)
              isSubFolderDeleted(mFilesObject);
        }
    }

    // Looks the folder up again; when that fails, the folder is treated as deleted and the home folder is opened
    private void isSubFolderDeleted( Files mFilesObject) {
        // When offline the lookup would fail and the folder would be wrongly treated as deleted,
        // so nothing is done.
        if (!NetworkUtil.isOnline() || mFilesObject==null)
            return;
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                // The lookup runs on the io scheduler and reports on the main thread. Its
                // disposable joins the activity-wide composite.
                Single.just(mFilesObject.getResourceId()).flatMap(new Function<String, SingleSource<Files>>() {
                    @Override
                    public SingleSource<Files> apply(String fileId) throws Exception {
                        return Single.just(zTeamDriveAPIConnector.getFileStore().find(fileId).response);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Files files) {
                        // The folder still exists, so only the cache is refreshed and navigation
                        // is left alone.
                        FilesLoader.insertOrUpdateFilesObject(files);
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"----Check PrivateFilesListFragment onError 5:"+e.toString());
                        // Any error, not only a missing folder, clears the remembered sub-folders
                        // and returns to the home folder.
                        ZFCMPreference.instance.clearLastAccessedSubFolders();
                        openHomeFolder();
                        // The row is removed only when both ids are known, since the delete
                        // matches on both.
                        if (mFilesObject.getResourceId()!=null && mFilesObject.getParentId()!=null)
                        DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_id = ? AND file_parent_id = ? ", new String[]{mFilesObject.getResourceId(), mFilesObject.getParentId()});
                    }
                });
            }
        });
    }

    @Override
    public void onSDKException(Throwable throwable, String exception, int type) {
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check PrivateFilesListFragment onSDKException:"+type+":"+exception);
        isApiInitiated = false;
        if (isRefreshingClicked) {
            isRefreshingClicked = false;
            hidePullToRefreshLoader();
        }
        hideSimpleLoading();
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        // Messages are matched ignoring case. For type 4008 the "Unauthorized access" toast is
        // suppressed; for all other types the "Invalid OAuth token." toast is. The message is then
        // passed on for token validation.
        if (type == 4008) {
            if (!exception.equalsIgnoreCase("Unauthorized access"))
                showToastMessage(27, exception);
        }else{
            if (!exception.equalsIgnoreCase("Invalid OAuth token."))
                showToastMessage(28, exception);
        }
        IAMOAuthToken.validatingZohoOAuthToken(exception, ZohoDocsApplication.getContext(), this);
    }

    @Override
    public void onRxDisposable(Disposable d) {
        // Held by the activity-wide composite, so it is disposed together with that composite
        // rather than with this fragment.
        BaseActivity.compositeDisposable.add(d);
    }

    @Override
    public void onDocsUserFetch(User user, int errorCode, boolean createdFirstTime) {
        // A null user clears the stored user. errorCode and createdFirstTime are not consulted.
        if (user == null)
            currentUserObject = null;
        else
            currentUserObject = user;
    }
}
