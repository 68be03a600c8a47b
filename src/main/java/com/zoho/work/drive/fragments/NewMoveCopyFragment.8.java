package com.zoho.work.drive.fragments;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.MoveCopyListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMoveCopyListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.model.PrivateSpaceObjectModel;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

/**
 * T is the parent or selection type. The branches below accept Workspace, PrivateSpaceObjectModel
 * and Files, and any other type falls through without loading.
 */
public class NewMoveCopyFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IMoveCopyListener, IDocsApiResponseListener, IPrivateSpaceListener, IFolderNavigationListener, ILottieAnimationListener, IWDBottomSheetListener {
    private ArrayList<String> folderNameHeaderList = new ArrayList<>();
    private List<Files> mFileOriginalList = null;
    private MoveCopyListAdapter mMoveCopyListAdapter;
    private int changedEditionItemType = -1;
    private int fileActionType = -1;
    private Files currentFileObject = null;
    private boolean moveCopyApiInitiated = false;
    private T mCurrentParentObject = null;
    private int mUserEditionType = -1;
    private T mTeamFolderBottomSheetCurrentObject;
    private String mOriginalTeamFolderID;
    private boolean isFolderCreatedInTeamFolder = false;

    private void createNewFolder(String parentID, final String folderName, boolean isFromTeamFolder) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Files mFiles = new Files();
                // If a setter throws, the error is only logged. The create request is still sent
                // with whatever fields were set before the failure.
                try {
                    mFiles.changeName(folderName);
                    mFiles.setParentId(parentID);
                    mFiles.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                } catch (NoSuchFieldException exp) {
                    PrintLogUtils.getInstance().printLog(3, "", "-----Check NewMoveCopyFragment createNewFolder NoSuchFieldException:" + exp.toString());
                }
                DocsSdkApiFetch.createNewFolder(mFiles, zTeamDriveAPIConnector).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in the activity-wide composite disposable, so
                        // disposing that container cancels this request too.
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Files mFiles) {
                        // onSuccess runs on the main thread because of observeOn, so the adapter
                        // can be updated directly.
                        if (mFiles != null) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment createNewFolder onSuccess:"+ mFiles.name + ":" + mFiles.getResourceId() + ":" + mFiles.getLibraryId() +":"+ mFiles.getParentId());
                            mMoveCopyListAdapter.addFileObject(mFiles);
                            FilesLoader.insertOrUpdateFilesObject(mFiles);
                            // The result can arrive after the fragment is detached. getResources()
                            // is only reached while it is still attached.
                            if ((isAdded()) && (getContext() != null)) {
                                showToastMessage(12, getResources().getString(com.zoho.work.drive.R.string.new_folder_created));
                            }
                            // This is set at most once, when the new folder's library id matches
                            // mOriginalTeamFolderID, ignoring case. callMainActivity sends it back
                            // as "is_to_reload_list".
                            if(!isFolderCreatedInTeamFolder
                                    && (mFiles.getLibraryId() != null)
                                    && (mOriginalTeamFolderID != null)
                                    && (mFiles.getLibraryId() != null)
                                    && (mOriginalTeamFolderID.equalsIgnoreCase(mFiles.getLibraryId()))){
                                isFolderCreatedInTeamFolder = true;
                            }
                            // The created folder is also written through FileDbHandler. The
                            // continuation resumes on the main dispatcher and ignores the result.
                            FileInfo mFileInfo = FilesLoader.convertFileInfoObject(mFiles);
                            FileDbHandler.INSTANCE.insert(mFileInfo, new Continuation<Unit>() {
                                @Override
                                public CoroutineContext getContext() {
                                    return Dispatchers.getMain();
                                }

                                @Override
                                public void resumeWith(Object o) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NewMoveCopyFragment createNewFolder onError:" + e.toString());
                        // Only SDKException leads to token validation and a toast. Any other error
                        // is only logged.
                        if (e instanceof SDKException) {
                            DocsSdkApiFetch.validatingOAuthToken(e);
                            showToastMessage(13, ((SDKException) e).getTitle());
                        }

                    }
                });
            }
        });
    }

    /**
     * Clears the breadcrumb names and the current folder, then rebuilds the header with no folder.
     */
    private void clearNavigationList() {
        folderNameHeaderList.clear();
        currentFileObject = null;
        loadHeaderFiles(null);
    }


    private void loadSelectedObjectRootItem() {
        clearNavigationList();
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem------");
        // Root loading is skipped while a move or copy request is in flight. The navigation list
        // above is still cleared either way.
        if (!moveCopyApiInitiated) {
            folderNameHeaderList.clear();
            checkFAB(6, null, false);
            // 3: enterprise, 2: team, 1: personal edition
            switch (mUserEditionType) {
                case 3:
                    if (mTeamFolderBottomSheetCurrentObject == null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem ENTERPRISE NULL-----");
                        getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                    } else {
                        if (mTeamFolderBottomSheetCurrentObject instanceof Workspace) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem ENTERPRISE Workspace:"+((Workspace) mTeamFolderBottomSheetCurrentObject).name+":"+((Workspace) mTeamFolderBottomSheetCurrentObject).getWorkspaceId());
                            getTeamFolderFilesList(((Workspace) mTeamFolderBottomSheetCurrentObject).getWorkspaceId(), false, false, false);
                        } else if (mTeamFolderBottomSheetCurrentObject instanceof PrivateSpaceObjectModel) {
                            if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getIntItemType() == 45) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem ENTERPRISE PrivateSpace:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            } else if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getIntItemType() == 46) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem ENTERPRISE SharedWithMe:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getSharedWithMeFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem ENTERPRISE PrivateSpace Else:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            }

                        } else if (mTeamFolderBottomSheetCurrentObject instanceof Files) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem ENTERPRISE Files:"+((Files) mTeamFolderBottomSheetCurrentObject).name+":"+((Files) mTeamFolderBottomSheetCurrentObject).getLibraryId());
                            getTeamFolderFilesList(((Files) mTeamFolderBottomSheetCurrentObject).getLibraryId(), false, false, false);
                        } else {
                            if(mCurrentParentObject!=null) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem ENTERPRISE Else:"+mCurrentParentObject);
                            }else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem ENTERPRISE Else Null-----");
                            }
                        }
                    }
                    break;
                case 2:
                    if (mTeamFolderBottomSheetCurrentObject == null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem TEAM NULL-----");
                        getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                    } else {
                        if (mTeamFolderBottomSheetCurrentObject instanceof Workspace) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem TEAM Workspace:"+((Workspace) mTeamFolderBottomSheetCurrentObject).name+":"+((Workspace) mTeamFolderBottomSheetCurrentObject).getWorkspaceId());
                            getTeamFolderFilesList(((Workspace) mTeamFolderBottomSheetCurrentObject).getWorkspaceId(), false, false, false);
                        } else if (mTeamFolderBottomSheetCurrentObject instanceof PrivateSpaceObjectModel) {
                            if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getIntItemType() == 45) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem TEAM PrivateSpace:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            } else if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getIntItemType() == 46) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem TEAM SharedWithMe:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getSharedWithMeFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem TEAM PrivateSpace Else:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            }

                        } else if (mTeamFolderBottomSheetCurrentObject instanceof Files) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem TEAM Files:"+((Files) mTeamFolderBottomSheetCurrentObject).name+":"+((Files) mTeamFolderBottomSheetCurrentObject).getLibraryId());
                            getTeamFolderFilesList(((Files) mTeamFolderBottomSheetCurrentObject).getLibraryId(), false, false, false);
                        }
                    }
                    break;

                case 1:
                    if (mTeamFolderBottomSheetCurrentObject == null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem Personal NULL-----");
                        getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                    } else {
                        // The personal edition accepts only PrivateSpaceObjectModel. A Workspace
                        // or Files selection is only logged.
                        if (mTeamFolderBottomSheetCurrentObject instanceof PrivateSpaceObjectModel) {
                            if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getIntItemType() == 45) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem Personal PrivateSpace:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            } else if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getIntItemType() == 46) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem Personal SharedWithMe:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getSharedWithMeFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem Personal PrivateSpace Else:"+((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getPrivateSpaceName());
                                getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, false);
                            }

                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment loadSelectedObjectRootItem Personal Else:"+mTeamFolderBottomSheetCurrentObject);
                        }
                    }
                    break;

            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh needs both a connection and a current parent. Otherwise it only logs and
        // fetches nothing.
        if ((NetworkUtil.isOnline()) && (mCurrentParentObject != null)) {
            // Cached "action_move_copy" records are deleted before the reload, so the list is
            // rebuilt from fresh results.
            APIFetchLoader.deleteAllRecord("action_move_copy");
            if (mCurrentParentObject instanceof Workspace) {
                getTeamFolderFilesList(((Workspace) mCurrentParentObject).getWorkspaceId(), false, false, true);
            } else if (mCurrentParentObject instanceof PrivateSpaceObjectModel) {
                if (((PrivateSpaceObjectModel) mCurrentParentObject).getIntItemType() == 45) {
                    getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, true);
                } else if (((PrivateSpaceObjectModel) mCurrentParentObject).getIntItemType() == 46) {
                    getSharedWithMeFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, true);
                } else {
                    getPrivateSpaceFilesList((getPrivateSpaceObject()).getPrivatespaceId(), false, true);
                }
            } else if (mCurrentParentObject instanceof Files) {
                getSubFolderFilesList(((Files) mCurrentParentObject).getResourceId(), false, true);
            }
        }else {
            if(mCurrentParentObject!=null){
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onRefresh Current Parent Object:"+mCurrentParentObject);
            }else {
                if(mTeamFolderBottomSheetCurrentObject !=null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onRefresh BottomSheetCurrentObject:" + mTeamFolderBottomSheetCurrentObject);
                }
            }

        }
    }

    @Override
    public void onSuccessAPIObjectList(List list, Object header_detail_object, String recordIDs, boolean isLoadmore, int apiRequestType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onSuccessAPIObjectList List NULL:" + apiRequestType+":"+recordIDs);
        // 1221: move action, 1222: copy action
        switch (apiRequestType) {
            // 1221 is a move. Existing rows are updated using recordIDs and
            // changedEditionItemType. The flag is cleared before the activity is closed, so root
            // loading is no longer blocked.
            case 1221:
                moveCopyApiInitiated = false;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onSuccessAPIObjectList FILE_ACTION_MOVE:" + list.size());
                FilesLoader.updateTableMoveList(list, recordIDs, changedEditionItemType);
                showMoveCopyRecyclerView(2);
                callMainActivity(true);
                break;
            // 1222 is a copy, so the results go in as new rows rather than updates to the
            // originals.
            case 1222:
                moveCopyApiInitiated = false;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onSuccessAPIObjectList FILE_ACTION_COPY:" + list.size()+":"+changedEditionItemType);
                FilesLoader.insertFilesList(list);
                showMoveCopyRecyclerView(3);
                callMainActivity(true);
                break;
        }
        // This loop runs for every apiRequestType, not only 1221 and 1222. Each element must be a
        // Files, or the cast throws. After a move or copy it still runs, because finish() inside
        // callMainActivity does not stop this method.
        Files mFiles = null;
        for(int i = 0 ; i < list.size() ; i ++){
            mFiles = (Files) list.get(i);
            FileInfo mFileInfo = FilesLoader.convertFileInfoObject(mFiles);
            FileDbHandler.INSTANCE.insert(mFileInfo,new Continuation<Unit>() {
                @Override
                public CoroutineContext getContext() {
                    return Dispatchers.getMain();
                }

                @Override
                public void resumeWith(Object o) {

                }
            });
        }

    }

    /**
     * Returns the outcome to the calling activity with result code 2003 and then finishes it. If
     * the fragment has no activity, no result is set.
     */
    private void callMainActivity(boolean moveCopySuccess) {
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("is_move_copy_success", moveCopySuccess);
        mBundle.putInt("action_move_copy", fileActionType);
        // True only if a folder was created whose library id matched mOriginalTeamFolderID.
        mBundle.putBoolean("is_to_reload_list", isFolderCreatedInTeamFolder);

        // The list is only sent when present, and the cast requires its implementation to be
        // Serializable.
        if (mFileOriginalList != null) {
            mBundle.putSerializable("docs_file_list", (Serializable) mFileOriginalList);
        }
        if (getActivity() != null){
            Intent mIntent = new Intent(getActivity(), MainActivity.class);
            mIntent.putExtra("action_move_bundle", mBundle);
            getActivity().setResult(2003, mIntent);
            getActivity().finish();
        }
    }

}
