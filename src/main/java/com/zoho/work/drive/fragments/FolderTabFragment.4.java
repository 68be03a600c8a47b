package com.zoho.work.drive.fragments;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.AppData;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.AppSnippet;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.BottomSheetUtils;
import com.zoho.work.drive.bottomsheets.FileOptionsBottomSheet;
import com.zoho.work.drive.bottomsheets.PropertiesViewDialogFragment;
import com.zoho.work.drive.database.IDocsDBCursorListener;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesCapabilitiesLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.model.BottomSheetModel;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for one workspace folder. It handles item clicks, the per-file options sheet, rename,
 * draft and trash or restore actions, and reports API results back through the listener interfaces
 * it implements.
 */
public class FolderTabFragment<T> extends BaseFragment implements View.OnClickListener, IDocsListSelectionListener,
        IResourceTrashListener, IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>,
        IDocsDBCursorListener, IActivityFragMenuListener, View.OnKeyListener, IMultiSelectionListener,
        IFolderNavigationListener, SwipeRefreshLayout.OnRefreshListener, IDocsBooleanListener, IZohoIAMListener,
        IPermissionListener, WorkDriveListAdapter.DocsUploadListener,
        ILottieAnimationListener {

    private FileOptionsBottomSheet propertiesOptionsFragment;
    private boolean isMoreButtonShown;
    private MainActivity mMainActivity;
    /**
     * Paging offset for the folder listing; it returns to 0 whenever a new folder is opened.
     */
    public int currentOffset = 0;
    public String workspaceID = null;
    public String currentFolderID = null;
    private Files mFilesObject = null;
    private Files mNewlyCreatedSubFolder = null;
    private Workspace mWorkspaceObject = null;
    /**
     * Ids of the folders navigated into. They are passed to the options sheet and used to tell
     * whether a file's root parent is on the current path.
     */
    public ArrayList<String> folderNavigationListID = new ArrayList<>();
    private QueryCriteria mQueryCriteria = null;
    private Files moreButtonFilesObject = null;

    @Override
    public void onMoreButtonClick(String type, int position, List fileObjectList, Object object) {

        // An explicit object wins over the list lookup. A null object with no list, or a negative
        // position, is logged and ignored.
        if (object != null) {
            moreButtonFilesObject = (Files) object;
        } else if ((fileObjectList != null) && (position >= 0)) {
            moreButtonFilesObject = (Files) fileObjectList.get(position);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment onMoreButtonClick files NULL-------");
            return;
        }

        // Only "icon_click" and "more_button" are handled. Any other type just leaves the selected
        // file stored.
        if (type.equalsIgnoreCase("icon_click")) {
            Bundle bundle = new Bundle();
            if (moreButtonFilesObject != null) {
                bundle.putString("docs_file_id", moreButtonFilesObject.getResourceId());
                bundle.putString("docs_file_name", moreButtonFilesObject.name);
            }
            PropertiesViewDialogFragment propertiesViewFragment = new PropertiesViewDialogFragment();
            propertiesViewFragment.show(getFragmentManager(), propertiesViewFragment.getTag());
            return;
        } else if (type.equalsIgnoreCase("more_button")) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_personal_resource", false);
            bundle.putInt("edition_type", 10001);
            if (workspaceID != null) {
                bundle.putString("workspace_id", workspaceID);
            }
            if (mWorkspaceObject != null) {
                bundle.putString("workspace_name", mWorkspaceObject.name);
                bundle.putInt("user_current_role_in_ws", mWorkspaceObject.getRoleId());
            }
            if (moreButtonFilesObject != null) {
                bundle.putString("docs_file_id", moreButtonFilesObject.getResourceId());
                bundle.putString("file_type", moreButtonFilesObject.getType());
                bundle.putString("file_extension", moreButtonFilesObject.getExtn());
                bundle.putString("docs_file_name", moreButtonFilesObject.name);
                // "-1" stands in for "no current folder" so the sheet always receives a value.
                bundle.putString("current_folder_id", (currentFolderID == null) ? "-1" : currentFolderID);
                bundle.putString("docs_parent_id", moreButtonFilesObject.getParentId());
                bundle.putSerializable("docs_file_object", moreButtonFilesObject);
                bundle.putInt("move_copy_edition", 5001);
                bundle.putInt("move_copy_item_type", 2);
                bundle.putInt("file_position", position);
            }
            if (mWorkspaceObject != null) {
                bundle.putSerializable("workspace_object", mWorkspaceObject);
            }
            if (folderNavigationListID != null && !folderNavigationListID.isEmpty()) {
                bundle.putStringArrayList("properties_folder_navigation_id", folderNavigationListID);
            }
            boolean isParentcontainsInNavigationList = false;
            Capabilities capabilities;
            // Capabilities come from the file object when present, otherwise from the database by
            // file id. If both are null, no sheet is shown.
            if ((moreButtonFilesObject != null) && (moreButtonFilesObject.getCapabilities() != null)) {
                capabilities = moreButtonFilesObject.getCapabilities();
            } else {
                capabilities = FilesCapabilitiesLoader.getFileCapabilitiesObject("file_id = ? ", new String[]{moreButtonFilesObject.getResourceId()});
            }
            if (capabilities != null) {
                String rootParentID = FilesLoader.getRootParentIDFromDB(moreButtonFilesObject.getResourceId());
                // The flag is true only when the file's root parent id is found in the folder
                // navigation stack. An empty or missing root id counts as not found.
                if (rootParentID != null && !rootParentID.isEmpty() && folderNavigationListID != null && folderNavigationListID.contains(rootParentID)) {
                    isParentcontainsInNavigationList = true;
                } else {
                    isParentcontainsInNavigationList = false;
                }
                boolean isOfflineChecked = false;
                // A file with no parent id uses its own id as the parent for the offline lookups.
                String mParentID = (moreButtonFilesObject.getParentId() != null) ? moreButtonFilesObject.getParentId() : moreButtonFilesObject.getResourceId();
                // The workspace-level offline table is checked first; the folder-level table is
                // queried only when that returns false.
                boolean isWorkspaceOfflineChecked = OffLineFilesLoader.isOfflineFile(moreButtonFilesObject.getResourceId(), mParentID);
                if (isWorkspaceOfflineChecked) {
                    isOfflineChecked = isWorkspaceOfflineChecked;
                } else {
                    isOfflineChecked = OfflineFoldersLoader.Companion.isOfflineFile(moreButtonFilesObject.getResourceId(), mParentID);
                }
                propertiesOptionsFragment = new FileOptionsBottomSheet(BottomSheetUtils.getBottomSheetList(
                        ZohoDocsApplication.getInstance(),
                        moreButtonFilesObject,
                        capabilities, false,
                        moreButtonFilesObject.favorite,
                        false,
                        moreButtonFilesObject.getIsFolder(),
                        isOfflineChecked,
                        moreButtonFilesObject.status,
                        false,
                        isParentcontainsInNavigationList,
                        mMainActivity.getLicenseObject(), true, false), type);
                propertiesOptionsFragment.show(getFragmentManager(), propertiesOptionsFragment.getTag());
                propertiesOptionsFragment.setArguments(bundle);
                propertiesOptionsFragment.setTrashListener(this);
                propertiesOptionsFragment.setPermissionListener(this);

                propertiesOptionsFragment.setBottomSheetListener(new IBottomSheetListener() {
                    @Override
                    public void onBottomSheetClick(String type, int position, BottomSheetModel bottomSheetModel) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment onMoreButtonClick onBottomSheetClick:" + type + ":" + position + ":" + bottomSheetModel.getTitleText());
                    }

                    @Override
                    public void isBottomSheetShowing(boolean isShown, Files files) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment onMoreButtonClick isBottomSheetShowing:" + isShown);
                        // Closing the sheet clears the stored file so a later click cannot act on
                        // a stale selection.
                        isMoreButtonShown = isShown;
                        if (!isShown) {
                            moreButtonFilesObject = null;
                        }
                    }
                });

            }
        }
    }

    @Override
    public void onFileFolderClicked(int position, Files mFilesObj) {
        if (mFilesObj != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onFileFolderClicked File Name:" + mFilesObj.name + ":" + mFilesObj.getResourceId());
            resetRecyclerView(mFilesObj);
            onSubFolderClicked(mFilesObj.getResourceId(), mFilesObj);
        }
    }

    /**
     * Resetting the offset to 0 and clearing the adapter makes the next load start from the first
     * page of the new folder.
     */
    public void resetRecyclerView(Files mFilesObject) {
        this.mFilesObject = mFilesObject;
        currentOffset = 0;
        clearAdapterListValues();
    }

    /**
     * The FAB shows only for role ids 1, 2 and 5. It is hidden when no workspace is loaded.
     */
    private boolean checkAndShowFabButton() {
        if (mWorkspaceObject == null) {
            return false;
        }
        int currentRole = mWorkspaceObject.getRoleId();
        return currentRole == 1 || currentRole == 2 || currentRole == 5;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the fetch-tracking record for what this screen showed: the open folder keyed by
        // its id and parent, or else the workspace root keyed by the workspace id twice.
        if (mFilesObject != null) {
            APIFetchLoader.deleteSingleRecord(mFilesObject.getResourceId(), mFilesObject.getParentId());
        } else if (workspaceID != null) {
            APIFetchLoader.deleteSingleRecord(workspaceID, workspaceID);
        }
        // Later reads of the navigation list check it for null, so clearing it here is tolerated.
        folderNavigationListID = null;
        mFilesObject = null;
        mNewlyCreatedSubFolder = null;
        mQueryCriteria = null;

    }

    @Override
    public void onShowFileOptionsDialog(String trashType, Files files, Files trashFileObject, int itemType, int titleText, int messageText) {
        // Item type 49 goes straight to the action with no confirmation dialog.
        if (itemType == 49) {
            performPutBackOption(trashType, files, itemType);
        } else if (trashFileObject != null && trashFileObject.getIsAppAssociated() != null && trashFileObject.getIsAppAssociated() && NetworkUtil.isOnline()) {
            showLottieLoaderView();
            getAppShareData(trashFileObject, files, itemType);
        } else {
            AlertDialogBuilder<AlertDialog> builder = new AlertDialogBuilder.ImplementDialog();
            // A negative messageText means no message was given, so the default delete message is
            // used.
            int resourseId = (messageText < 0) ? R.string.document_delete_dialog_message : messageText;
            builder.init(getActivity())
                    .setTitle(titleText)
                    .setMessage(resourseId)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    performPutBackOption(trashType, files, itemType);
                }
            }).show();
        }
    }

    private void getAppShareData(Files files, Files trashFileObject, int itemType) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                // The app-data lookup runs on the io scheduler and the result arrives on the main
                // thread, so the dialog and loader calls below touch views safely. The
                // subscription goes into BaseActivity's shared composite disposable.
                Single.just(files)
                        .flatMap(new Function<Files, SingleSource<List<AppData>>>() {
                            @Override
                            public SingleSource<List<AppData>> apply(Files files) throws Exception {
                                return Single.just((List<AppData>) connector.getFileStore(files.getResourceId()).findAll("appdata").response);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<AppData>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<AppData> appDataList) {
                                hideLottieLoaderView();
                                String message = "";
                                // An empty list, or a first entry with no app name, shows no
                                // dialog, so nothing is trashed. The loader has already been
                                // hidden above.
                                if (appDataList.size() > 0 && appDataList.get(0).getAppName() != null) {
                                    int appDataListSize = appDataList.size();
                                    if (appDataListSize == 1) {
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment getAppShareData onSuccess 1:" + appDataList.size() + ":" + appDataListSize);
                                        // With exactly one app, its name fills both slots: once
                                        // bolded and once plain.
                                        message = String.format(getResources().getString(R.string.app_group_file_trash), "<b>" + appDataList.get(0).getAppName() + "</b>", appDataList.get(0).getAppName());
                                    } else {
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment getAppShareData onSuccess 2:" + appDataList.size() + ":" + appDataListSize);
                                        int count = 0;
                                        StringBuilder builder = new StringBuilder();
                                        // Builds a comma list whose last two names are joined by "
                                        // and ". For three apps A, B, C it gives "<b>A</b>,
                                        // <b>B</b> and <b>C</b>"; for two it gives "<b>A</b> and
                                        // <b>B</b>". The last-but-one name never gets a trailing
                                        // comma.
                                        for (AppData appData : appDataList) {
                                            count++;
                                            if (count == appDataListSize) {
                                                builder.append(" and ");
                                                builder.append("<b>");
                                                builder.append(appData.getAppName());
                                                builder.append("</b>");
                                            } else if (count == appDataListSize - 1) {
                                                builder.append("<b>");
                                                builder.append(appData.getAppName());
                                                builder.append("</b>");
                                            } else {
                                                builder.append("<b>");
                                                builder.append(appData.getAppName());
                                                builder.append("</b>");
                                                builder.append(", ");
                                            }
                                        }
                                        String appNames = builder.toString();
                                        // With several apps, the second slot takes the generic
                                        // associated-apps text instead of one name.
                                        message = String.format(getResources().getString(R.string.app_group_file_trash), appNames, getResources().getString(R.string.app_group_associated_apps));
                                    }
                                    // Confirming runs the action on the second argument of this
                                    // method, using its resource id as trashType. The first
                                    // argument is only used to look up the app data.
                                    AppSnippet.INSTANCE.showAlertDialog(getContext(), (dialog, which) -> performPutBackOption(trashFileObject.getResourceId(), trashFileObject, itemType), (dialog, which) -> {
                                    }, getResources().getString(R.string.move_to_trash), message, R.string.confirm, R.string.cancel, true).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment getAppShareData onError:" + e.toString());
                                hideLottieLoaderView();
                            }
                        });
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment getAppShareData Exception:" + e.toString());
                hideLottieLoaderView();
            }
        });
    }

    /**
     * Runs the action chosen by itemType on the given file: delete, restore, mark completed,
     * delete a draft for ever, or otherwise move it to trash.
     *
     * @param trashType       Id of the file that is moved to trash
     * @param trashfileObject Files object the action is run on
     * @param itemType        Item type that selects the action
     */
    private void performPutBackOption(String trashType, Files trashfileObject, int itemType) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                // Each item type picks its own API call, and the same item type is passed back to
                // this fragment as the response id. Any type not listed falls to the trash call in
                // the default branch.
                switch (itemType) {
                    case 14:
                        DocsSdkApiFetch.draftedFileDeleteForEver(trashfileObject, FolderTabFragment.this, 14, connector);
                        break;
                    case 13:
                        try {
                            // If the status change throws, the error is only logged and the save
                            // below still runs with the status unchanged.
                            trashfileObject.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                        } catch (NoSuchFieldException e) {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment TrashFileAlertDialog PROPERTIES_MARK_COMPLETED NoSuchFieldException:" + e.toString());
                        }
                        DocsSdkApiFetch.saveFileObject(trashfileObject, FolderTabFragment.this, 13, connector);
                        break;
                    case 49:
                        DocsSdkApiFetch.saveFileObject(trashfileObject, FolderTabFragment.this, 49, connector);
                        break;
                    case 9:
                        // Only the delete path shows the loader here; the other cases leave it as
                        // the caller set it.
                        showLottieLoaderView();
                        DocsSdkApiFetch.deleteSingleFile(trashfileObject, FolderTabFragment.this, 9, connector);
                        break;
                    default:
                        // A file whose parent is the workspace itself is trashed through the
                        // workspace call (21). Any other file is trashed through the file call
                        // (22). This needs a non-null parent id and workspace object.
                        if (trashfileObject.getParentId().equalsIgnoreCase(mWorkspaceObject.getWorkspaceId())) {
                            trashFolderApi(21, mWorkspaceObject, null, trashType);
                        } else {
                            trashFolderApi(22, null, trashfileObject, trashType);
                        }
                        break;
                }
            }
        });


    }

    @Override
    public void FileRenameAlertDialog(String fileResourseID, Files tempFileObject) {
        // With no object but an id, the file is loaded from the database. If neither yields a
        // named file, no dialog opens.
        if (tempFileObject == null && fileResourseID != null) {
            tempFileObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{fileResourseID});
        }
        if (tempFileObject != null && tempFileObject.name != null) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment FileRenameAlertDialog 2------");
            // The rename dialog works on a fresh object carrying only id, name, extension and
            // type, so the listed file object is not edited in place.
            Files renameFileObject = new Files();
            renameFileObject.setResourceId(tempFileObject.getResourceId());
            renameFileObject.name = tempFileObject.name;
            if (tempFileObject.getExtn() != null) {
                renameFileObject.setExtn(tempFileObject.getExtn());
            }
            if (tempFileObject.getType() != null) {
                renameFileObject.setType(tempFileObject.getType());
            }
            showRenameAlertDialog(renameFileObject);
        }
    }

    @Override
    public void onDraftedFileDialog(String fileResourseID, Files files) {
        showShareAlertDialog(fileResourseID, files);
    }

    private void showShareAlertDialog(String fileResourseID, Files files) {
        new AlertDialogBuilder.ImplementDialog().init(getActivity())
                .setTitle(R.string.document_draft_dialog_header)
                .setMessage(R.string.share_in_draft_state)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.bottom_sheet_mark_complete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Offline, the positive button does nothing beyond closing the dialog.
                if (NetworkUtil.isOnline()) {
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                            try {
                                // The loader is shown before the status change, so the exception
                                // path must hide it again.
                                showLottieLoaderView();
                                files.changeStatus(com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                                DocsSdkApiFetch.saveFileObject(files, FolderTabFragment.this, 126, connector);
                            } catch (NoSuchFieldException e) {
                                hideLottieLoaderView();
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment showShareAlertDialog:" + e.toString());

                            }
                        }
                    });
                }
            }
        }).show();
    }


    @Override
    public void onMakeFileOffline(String dialogType, Files files) {

        // A null file is ignored.
        if (files != null)
            getFileResourceProperties(files);
    }


}
