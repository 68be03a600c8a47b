package com.zoho.work.drive.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.AppData;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.AppSnippet;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.filters.EmojiExcludeFilter;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsUtil;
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
 * Lists recent or favourite files and handles what is done to them here: the folder breadcrumb
 * bar, the share icon, multi-selection, the trash and favourite confirmations, and rename. Results
 * of the drive calls come back to this fragment through the listener interfaces it implements.
 */
public class RecentAndFavouriteListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener,IDocsApiResponseListener, IDocsUserListener, IActivityFragMenuListener,
        DocsWMSSyncManager.DocsWMSListener, IMultiSelectionListener, IFolderNavigationListener, IPermissionListener, ILottieAnimationListener {

    private MenuItem menuItemSubFolderShare = null;
    private LinearLayout folderNavigationLayout;
    /**
     * Folder ids in the order they were opened, without duplicates. Position i in the breadcrumb
     * bar matches entry i.
     */
    private ArrayList<String> folderNavigationListID = new ArrayList<>();
    private RecyclerView horizontalRecyclerView;
    private FolderNavigationAdapter folderNavigationAdapter;
    private WorkDriveListAdapter mWorkDriveListAdapter;
    private int itemToLoad;
  

/**
 * A non-null id shows the bar and adds the id unless it is already there, so reopening a folder
 * does not add it again. The adapter is created once and then only refreshed. A null id hides the
 * bar and clears the saved trail, but leaves the in-memory list as it is.
 */
public void loadHeaderFiles(String fileId) {
        if (fileId != null) {
            folderNavigationLayout.setVisibility(View.VISIBLE);
            if (folderNavigationListID != null) {
                if (!folderNavigationListID.contains(fileId)) {
                    folderNavigationListID.add(fileId);
                }
            } else {
                folderNavigationListID = new ArrayList<>();
                folderNavigationListID.add(fileId);
            }
            if (folderNavigationAdapter != null) {
                folderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
            } else {
                folderNavigationAdapter = new FolderNavigationAdapter(folderNavigationListID, getActivity(), this);
                horizontalRecyclerView.setAdapter(folderNavigationAdapter);
            }

            // The list is never empty at this point, because the id was either just added or
            // already present. Scrolling keeps the newest crumb in view.
            horizontalRecyclerView.scrollToPosition(folderNavigationListID.size() - 1);
            setBreadCrumbsList();
        } else {
            folderNavigationLayout.setVisibility(View.GONE);
            clearBreadCrumbsList();
        }
    }

    /**
     * Saves every id followed by ";". For ["a", "b"] the saved value is "a;b;". An empty list
     * saves "".
     */
    private void setBreadCrumbsList() {
        StringBuilder lastAccessedSubfolders = new StringBuilder();
        for (String subFolder : folderNavigationListID) {
            lastAccessedSubfolders.append(subFolder);
            lastAccessedSubfolders.append(";");
        }
        ZFCMPreference.instance.saveLastAccessedSubFolders(lastAccessedSubfolders.toString());
    }

    private void clearBreadCrumbsList() {
        ZFCMPreference.instance.clearLastAccessedSubFolders();
    }


    /**
     * Type 1 always hides the icon. In every other case a null file hides it. When the file has
     * capabilities, the icon follows canShare. When capabilities are null, the icon keeps its
     * current visibility.
     */
    private void showShareIcon(Files mFile) {
        if (menuItemSubFolderShare != null) {

            if (itemToLoad == 1) {

                menuItemSubFolderShare.setVisible(false);
            } else if (itemToLoad == 2 && mFile == null) {

                menuItemSubFolderShare.setVisible(false);
            } else {
                if (mFile == null) {
                    menuItemSubFolderShare.setVisible(false);
                } else {
                    if (mFile.getCapabilities() != null && !mFile.getCapabilities().getCanShare()) {
                        menuItemSubFolderShare.setVisible(false);
                    }else if (mFile.getCapabilities() != null && mFile.getCapabilities().getCanShare()) {
                        menuItemSubFolderShare.setVisible(true);
                    }
                }
            }
        }
    }

    @Override
    public void onRowIconClicked(int position) {

        if (mWorkDriveListAdapter != null) {
            toggleSelection(position);
        }
    }

    @Override
    public void onRowIconLongClicked(int position) {

        if (mWorkDriveListAdapter != null) {
            toggleSelection(position);
        }
    }

    /**
     * The toggle comes first, so the count already includes this tap. Any count above zero shows
     * the multi-selection menu. Zero switches back to the normal menu.
     */
    private void toggleSelection(int pos) {

        mWorkDriveListAdapter.toggleSelection(pos);
        int itemsSelectedCount = -1;
        if (mWorkDriveListAdapter != null) {
            itemsSelectedCount = mWorkDriveListAdapter.getSelectedItemCount();
        }

        if (itemsSelectedCount > 0) {
            visibleMultiSelectionMenu(itemsSelectedCount);
        } else {
            setNormalMenuAndRemoveSelectedItems();
        }
    }

    /**
     * The menu is reset before the selections are cleared. The toolbar text is refreshed last,
     * after both.
     */
    private void setNormalMenuAndRemoveSelectedItems() {
        PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment setNormalMenuAndRemoveSelectedItems-------");
        visibleNormalMenu();
        removeSelectedItems();
        setToolBarText();
    }

    /**
     * Checks the storage permission again once the required permission has been granted.
     */
    @Override
    public void onGetRequiredPermission(int code, boolean isGranted) {
        // A granted result runs the check again. When the permission is now held, the check finds
        // nothing to ask for.
        if (isGranted)
            checkUploadPermission();
    }

    public void checkUploadPermission() {

        // The user is asked only if the permission is missing. Request code 1400 is checked again
        // in the callback.
        if (!isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int code) {
                    // An empty result array, as from a cancelled request, counts as denied. Only a
                    // denial shows a message. A grant is just logged.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (code == 1400) {
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment checkUploadPermission EXTERNAL_STORAGE_REQUEST_CODE-----");

                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment checkUploadPermission permission not granted------");

                        if (code == 1400) {
                            DisplayUtils.showToast(getContext(), getResources().getString(R.string.storage_deny_permission_msg));
                        }
                    }
                }
            });

        }
    }

    /**
     * Type 49 runs at once with no confirmation. Every other type asks first. A file linked to
     * apps, when online, gets a message naming those apps. Otherwise a plain dialog is shown.
     */
    @Override
    public void onShowFileOptionsDialog(String modifiedDate, Files mFile, Files appFile, int alertDialogType, int optionTitle, int optionMessage) {

        if (alertDialogType == 49) {
            performPropertyOption(mFile, alertDialogType);
        } else {

            // getIsAppAssociated can return null, so it is checked before unboxing.
            if (appFile != null && appFile.getIsAppAssociated() != null && appFile.getIsAppAssociated() && NetworkUtil.isOnline()) {
                showSimpleLoader();
                getAppShareData(appFile, mFile, alertDialogType);
            } else {
                AlertDialogBuilder<AlertDialog> mBuilder = new AlertDialogBuilder.ImplementDialog();

                int mDialogTitle = optionTitle;
                int mDialogMessage;

                // Negative ids mean "use the default". Both the title and the message then fall
                // back to the move-to-trash wording.
                if (optionTitle < 0) {
                    mDialogTitle = R.string.move_to_trash;
                }

                if (optionMessage < 0) {
                    mDialogMessage = R.string.document_delete_dialog_message;
                } else {
                    mDialogMessage = optionMessage;
                }

                mBuilder.init(getActivity());
                mBuilder.setTitle(mDialogTitle);
                mBuilder.setMessage(mDialogMessage);
                mBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                mBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performPropertyOption(mFile, alertDialogType);
                    }
                });
                mBuilder.show();
            }
        }
    }

    /**
     * Looks up the apps tied to the file on an io thread, then asks for confirmation on the main
     * thread. The loader shown by the caller is hidden on every path: success, stream error and
     * connector error.
     */
    private void getAppShareData(Files appFile, Files mFile, int alertDialogType) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                Single.just(appFile)
                        .flatMap((Function<Files, SingleSource<List<AppData>>>) fileData -> {
                            String resourceId = fileData.getResourceId();
                            // Unchecked cast. The "appdata" lookup result is taken to be a list of
                            // AppData.
                            List<AppData> mListAppData = (List<AppData>) connector.getFileStore(resourceId).findAll("appdata").response;
                            return Single.just(mListAppData);
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<AppData>>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                // The subscription goes into the activity-wide disposable set, so
                                // it is disposed along with the other activity requests.
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<AppData> mListAppData) {
                                hideSimpleLoader();
                                // Nothing is shown and nothing is trashed when the list is empty
                                // or the first app has no name. The loader is still hidden above.
                                if (mListAppData.size() > 0 && mListAppData.get(0).getAppName() != null) {
                                    int appCount = mListAppData.size();
                                    String documentTrashPopMessage;
                                    if (appCount == 1) {
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check FolderTabFragment getAppShareData onSuccess 1:" + mListAppData.size() + ":" + appCount);
                                        // With a single app, its name goes into the message twice:
                                        // once in bold and once as plain text.
                                        documentTrashPopMessage = String.format(getResources().getString(R.string.app_group_file_trash), "<b>" + mListAppData.get(0).getAppName() + "</b>", mListAppData.get(0).getAppName());

                                    } else {
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check FolderTabFragment getAppShareData onSuccess 2:" + mListAppData.size() + ":" + appCount);
                                        // Joins the names with commas and puts "and" before the
                                        // last one. For A, B and C this gives "<b>A</b>, <b>B</b>
                                        // and <b>C</b>". For A and B it gives "<b>A</b> and
                                        // <b>B</b>". The list has at least two entries here.
                                        int i = 0;
                                        StringBuilder appNames = new StringBuilder();
                                        for (AppData a : mListAppData) {
                                            i = i + 1;
                                            if (i == appCount) {
                                                appNames.append(" and ");
                                                appNames.append("<b>");
                                                appNames.append(a.getAppName());
                                                appNames.append("</b>");
                                            } else if (i == (appCount - 1)) {
                                                appNames.append("<b>");
                                                appNames.append(a.getAppName());
                                                appNames.append("</b>");
                                            } else {
                                                appNames.append("<b>");
                                                appNames.append(a.getAppName());
                                                appNames.append("</b>");
                                                appNames.append(", ");
                                            }
                                        }
                                        documentTrashPopMessage = String.format(getResources().getString(R.string.app_group_file_trash), appNames.toString(), getResources().getString(R.string.app_group_associated_apps));
                                    }

                                    // Only the confirm button moves the file. Cancel does nothing.
                                    AppSnippet.INSTANCE.showAlertDialog(getContext(), (dialog, which) -> performPropertyOption(mFile, alertDialogType), (dialog, which) -> {

                                        }, getResources().getString(R.string.move_to_trash), documentTrashPopMessage, R.string.confirm, R.string.cancel, true).show();

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment getAppShareData onError:" + e.toString());
                                hideSimpleLoader();
                            }
                        });
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment getAppShareData Exception:" + e.toString());
                hideSimpleLoader();
            }
        });
    }

    /**
     * Runs the chosen action through the drive connector. The same type code is passed on, so the
     * response callback can tell which action finished. When offline, nothing happens and no
     * message is shown.
     */
    private void performPropertyOption(Files mFile, int alertDialogType) {

        if (NetworkUtil.isOnline()) {

            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    switch (alertDialogType) {

                        case 13:
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment TrashFileAlertDialog PROPERTIES_MARK_COMPLETED:" + mFile.name + ":" + mFile.status);
                            try {
                                // The status is changed on the object before it is saved. If
                                // changeStatus throws NoSuchFieldException, the save still goes
                                // ahead with the unchanged status.
                                mFile.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                            } catch (NoSuchFieldException e) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment TrashFileAlertDialog PROPERTIES_MARK_COMPLETED NoSuchFieldException:" + e.toString());
                            }
                            DocsSdkApiFetch.saveFileObject(mFile, RecentAndFavouriteListFragment.this, 13, connector);
                            break;

                        case 9:
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment TrashFileAlertDialog PROPERTIES_OPTION_TRASH:" + mFile.name + ":" + mFile.getParentId());
                            try {
                                mFile.changeStatus(ZTeamDriveSDKConstants.FileStatus.TRASHED);
                            } catch (NoSuchFieldException e) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment TrashFileAlertDialog PROPERTIES_OPTION_TRASH NoSuchFieldException:" + e.toString());
                            }
                            // The loader is shown only for types 9 and 49. Types 13 and 14 run
                            // without it.
                            showSimpleLoader();
                            DocsSdkApiFetch.deleteSingleFile(mFile, RecentAndFavouriteListFragment.this, 9, connector);
                            break;

                        case 14:
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment TrashFileAlertDialog PROPERTIES_DELETE_FOR_EVER:" + mFile.name + ":" + mFile.getParentId());
                            DocsSdkApiFetch.draftedFileDeleteForEver(mFile, RecentAndFavouriteListFragment.this, 14, connector);

                            break;

                        case 49:
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment TrashFileAlertDialog TYPE_FILE_FAVOURITE:" + mFile.name + ":" + mFile.favorite + ":" + mFile.getParentId());
                            showSimpleLoader();
                            DocsSdkApiFetch.saveFileObject(mFile, RecentAndFavouriteListFragment.this, 49, connector);                            break;

                        default:
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment TrashFileAlertDialog default:" + mFile.name + ":" + mFile.status);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void FileRenameAlertDialog(String fileID, Files mFiles) {
        // With no object passed in, the file is loaded from the local database by id. The rename
        // runs only when a file with a name is found.
        if (mFiles == null && fileID != null) {
            mFiles = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{fileID});
        }
        if (mFiles != null && mFiles.name != null) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment FileRenameAlertDialog 2------");
            // Only the id, name, extension and type are copied to a new object. The rename changes
            // this copy, not the object that was passed in.
            Files files = new Files();
            files.setResourceId(mFiles.getResourceId());
            files.name = mFiles.name;

            if (mFiles.getExtn() != null) {
                files.setExtn(mFiles.getExtn());
            }
            if (mFiles.getType() != null) {
                files.setType(mFiles.getType());
            }
            showRenameAlertDialog(files);
        }
    }

    private void showRenameAlertDialog(Files fileObj) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_layout, null);
        AlertDialogBuilder<AlertDialog> mBuilder = new AlertDialogBuilder.ImplementDialog();
        final EditText fileRenameEditText = view.findViewById(R.id.dialog_edittext);
        fileRenameEditText.setFilters(new InputFilter[]{new EmojiExcludeFilter()});

        // When there is an extension, it is removed from the editable text so the user edits only
        // the base name.
        if(!TextUtils.isEmpty(fileObj.getExtn())) {
            fileRenameEditText.setText(DocsUtil.getFileNameWithoutExtension(fileObj.name));
        } else {
            fileRenameEditText.setText(fileObj.name);
        }
        fileRenameEditText.requestFocus();

        mBuilder.init(getActivity())
                .setTitle(R.string.editFileName).
                setView(view)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtil.isOnline()) {
                    // Length is measured on the trimmed text. Names of 100 or more characters are
                    // rejected, so at most 99 are accepted. Empty or blank input is also rejected.
                    if (fileRenameEditText.getText().toString().trim().length() >= 100) {
                        showToastMessage(8, getResources().getString(R.string.max_char_reached));
                    } else if (fileRenameEditText.getText().toString().trim().length() <= 0 && TextUtils.isEmpty(fileRenameEditText.getText().toString().trim())) {
                        hideSimpleLoader();
                        showToastMessage(8, getResources().getString(R.string.file_rename_empty_string));
                    } else {
                        try {
                            // The extension is added back only when it is non-empty and the type
                            // is none of zwriter, zw, writer, zohosheet or zohoshow. For those
                            // types, the typed text becomes the whole name.
                            if (fileObj.getExtn() != null && !TextUtils.isEmpty(fileObj.getExtn()) && !fileObj.getType().equalsIgnoreCase("zwriter") && !fileObj.getType().equalsIgnoreCase("zw") && !fileObj.getType().equalsIgnoreCase("writer") && !fileObj.getType().equalsIgnoreCase("zohosheet") && !fileObj.getType().equalsIgnoreCase("zohoshow")) {
                                fileObj.changeName(fileRenameEditText.getText().toString() + "." + fileObj.getExtn());
                            } else {
                                fileObj.changeName(fileRenameEditText.getText().toString());
                            }
                            updateFileName(fileObj);
                        } catch (NoSuchFieldException e) {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment UpdateFileName NoSuchFieldException:" + e.toString());
                            hideSimpleLoader();
                        }
                    }
                } else {
                    hideSimpleLoader();
                    showToastMessage(6, getResources().getString(R.string.check_internet_connection));
                }

            }
        }).show();
    }

}
