package com.zoho.work.drive.fragments;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.BottomSheetUtils;
import com.zoho.work.drive.bottomsheets.FileOptionsBottomSheet;
import com.zoho.work.drive.bottomsheets.PropertiesViewDialogFragment;
import com.zoho.work.drive.bottomsheets.TrashListBottomSheet;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.loaders.FilesCapabilitiesLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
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
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.model.BottomSheetModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.BundleUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.viewer.utils.ViewerUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files of the user's private space. It is the listener for the list adapter, the bottom
 * sheets, API responses and permission requests, so most actions on an item pass through the
 * callbacks below.
 */
public class PrivateFilesListFragment <T> extends  BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener,
        IDocsApiResponseListener, IDocsUserListener, FabBottomSheet.IDocsFloatingActionsButton, LoaderManager.LoaderCallbacks<Cursor>, IActivityFragMenuListener, IMultiSelectionListener,
        IFileTrashListener, IFolderNavigationListener, DocsWMSSyncManager.DocsWMSListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener,
        IWDBottomSheetListener {

    private MainActivity mMainActivity;
    private ArrayList<String> folderNavigationListID = new ArrayList<>();
    private PrivateSpace privateSpaceObject = null;
    private Files mFilesObject = null;
    private String currentFolderId = null;

    private int mItemType = -1;
    private String sortOrder = null;


    @Override
    public void onListSelection(int adapterPosition, Object mObject, List mList, String fileType, int itemType, boolean isFromOfflinePage) {

        // A row click without a tag cannot be routed. It is logged and ignored.
        if(fileType == null)
        {
            PrintLogUtils.getInstance().printLog(1, PrivateFilesListFragment.this.getClass().getName(), "----Check PrivateFilesListFragment Click LIST onListSelection TAG is NULL-----:");
            return;
        }
        if (fileType.equalsIgnoreCase(getResources().getString(R.string.tag_properties_fragment))) {
            Files mfiles = null;
            if(mObject != null)
            {
                mfiles = (Files) mObject;
            }
            Bundle mBundle = new Bundle();
            mBundle.putInt("position", adapterPosition);
            mBundle.putString("tag", fileType);
            mBundle.putString("tag", fileType);
            mBundle.putInt("edition_type", 10003);
            // workspace_id is added only when a private space object is available. The properties
            // dialog must cope without it.
            if (getPrivateSpaceObject(true) != null) {
                mBundle.putString("workspace_id", getPrivateSpaceObject(true).getPrivatespaceId());
            }
            if (mfiles != null) {
                mBundle.putString("docs_file_id", mfiles.getResourceId());
                mBundle.putString("docs_file_name", mfiles.name);
            }
            PropertiesViewDialogFragment mDialogFragment = new PropertiesViewDialogFragment();
            mDialogFragment.show(getFragmentManager(), mDialogFragment.getTag());
            mDialogFragment.setArguments(mBundle);
        } else if (fileType.equalsIgnoreCase("folder")) {
            onFileFolderClicked(1, null);
        } else {

            Files mFile = (Files)mObject;
            // The viewer opens directly only when storage write permission is already held.
            // Otherwise it is requested with code 1400, and the same routing runs in the result
            // callback.
            if (isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String listId = null;
                // listId stays null at the root, or when the open folder has no library id.
                if(mFilesObject != null && mFilesObject.getLibraryId() != null)
                {
                    listId = mFilesObject.getLibraryId();
                }
                // Only item types 45 and 46 open the viewer. Any other type is only logged, so a
                // click on it does nothing.
                switch (mItemType) {
                    case 45:
                        // The parent passed to the viewer is the private space id at the root,
                        // where no folder object is set. Inside a folder it is that folder's
                        // resource id.
                        ViewerUtil.docsViewerActivity(mMainActivity != null ? mMainActivity : getActivity(), mFile, mFile.getResourceId(), mFile.name, false, false, false,
                                (mFilesObject == null ? getPrivateSpaceObject(true).getPrivatespaceId() : mFilesObject.getResourceId()), sortOrder, 45, listId, true
                                , null, folderNavigationListID, 8001, null, null);
                        break;
                    case 46:
                        // For type 46 the viewer is given 43 when inside a folder and 46 at the
                        // root.
                        if (mFilesObject != null) {
                            ViewerUtil.docsViewerActivity(mMainActivity != null ? mMainActivity : getActivity(), mFile, mFile.getResourceId(), mFile.name, false, false, false,
                                    (mFilesObject == null ? getPrivateSpaceObject(true).getPrivatespaceId() : mFilesObject.getResourceId()), sortOrder, 43, listId, true
                                    , null, folderNavigationListID, 8001, null, null);
                        } else {
                            ViewerUtil.docsViewerActivity(mMainActivity != null ? mMainActivity : getActivity(), mFile, mFile.getResourceId(), mFile.name, false, false, false,
                                    (mFilesObject == null ? getPrivateSpaceObject(true).getPrivatespaceId() : mFilesObject.getResourceId()), sortOrder, 46, listId, true
                                    , null, folderNavigationListID, 8001, null, null);
                        }
                        break;
                    default:
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PrivateFilesListFragment INavigationListener Trash Preview1:" + mItemType);
                        break;
                }
            } else {
                askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                    @Override
                    public void onPermissionGranted(int[] grantResults, int requestCode) {
                        // An empty grantResults array means the request was interrupted. It is
                        // handled like a denial, although the denial toast is tied to request code
                        // 1400.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (requestCode == 1400) {
                                switch (mItemType) {
                                    case 45:
                                        ViewerUtil.docsViewerActivity(mMainActivity != null ? mMainActivity : getActivity(), mFile, mFile.getResourceId(), mFile.name, false, false, false,
                                                (mFilesObject == null ? getPrivateSpaceObject(true).getPrivatespaceId() : mFilesObject.getResourceId()), sortOrder, 45, mFile.getLibraryId(), true
                                                , null, folderNavigationListID, 8001, null, null);
                                        break;
                                    case 46:
                                        if (mFilesObject != null) {
                                            ViewerUtil.docsViewerActivity(mMainActivity != null ? mMainActivity : getActivity(), mFile, mFile.getResourceId(), mFile.name, false, false, false,
                                                    (mFilesObject == null ? getPrivateSpaceObject(true).getPrivatespaceId() : mFilesObject.getResourceId()), sortOrder, 43, mFile.getLibraryId(), true
                                                    , null, folderNavigationListID, 8001, null, null);
                                        } else {
                                            ViewerUtil.docsViewerActivity(mMainActivity != null ? mMainActivity : getActivity(), mFile, mFile.getResourceId(), mFile.name, false, false, false,
                                                    (mFilesObject == null ? getPrivateSpaceObject(true).getPrivatespaceId() : mFilesObject.getResourceId()), sortOrder, 46, mFile.getLibraryId(), true
                                                    , null, folderNavigationListID, 8001, null, null);
                                        }
                                        break;
                                    default:
                                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PrivateFilesListFragment INavigationListener Trash Preview2:" + mItemType);
                                        break;
                                }
                            }
                        } else {
                            if (requestCode == 1400) {
                                showToastMessage(6, getResources().getString(R.string.storage_deny_permission_msg));
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onMoreButtonClick(String ActionName, int position, List mList, Object mObject) {
        // For item type 47 the more button opens the trash sheet instead of the file options
        // sheet.
        if (mItemType == 47 && ActionName.equalsIgnoreCase("more_button")) {
            ActionName = "trash_click";
        }
        if (ActionName.equalsIgnoreCase("icon_click")) {
            PropertiesViewDialogFragment mDialogFragment = new PropertiesViewDialogFragment();
            mDialogFragment.show(getFragmentManager(), mDialogFragment.getTag());
        } else if (ActionName.equalsIgnoreCase("more_button")) {
            onShowFileOptionOnMoreButtonClick(ActionName, (Files) mObject, position);
        } else if (ActionName.equalsIgnoreCase("trash_click")) {
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("files_object", (Files) mObject);
            mBundle.putInt("file_position", position);
            // The sheet's click callbacks only log. The trash actions themselves come back through
            // setTrashListener(this).
            TrashListBottomSheet mSheet = new TrashListBottomSheet(BottomSheetUtils.getBottomSheetTrashList(getActivity(), 1), ActionName);
            mSheet.setTrashListener(this);
            mSheet.show(getFragmentManager(), mSheet.getTag());
            mSheet.setArguments(mBundle);
            mSheet.setNavigationListener(new IBottomSheetListener() {
                @Override
                public void onBottomSheetClick(String ActionName, int position, BottomSheetModel mModel) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PrivateFilesListFragment TrashListBottomSheet:" + ActionName + ":" + position + ":" + mModel.getTitleText());
                }

                @Override
                public void isBottomSheetShowing(boolean isShow, Files mFile) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PrivateFilesListFragment onMoreButtonClick isBottomSheetShowing:" + isShow);
                }
            });
        }
    }

    /**
     * Builds and shows the options sheet for one file. A null file shows nothing. mMainActivity
     * must be set, because its license object is read to build the option list.
     */
    private void onShowFileOptionOnMoreButtonClick(String ActionName, Files mFiles, int position) {

        if(mFiles == null)
        {
            return;
        }

        // Capabilities missing on the list object are filled from the local database by file id.
        // If none are stored they stay null, and the sheet is built without them.
        if(mFiles.getCapabilities() == null)
        {
            Capabilities mCapability = FilesCapabilitiesLoader.getFileCapabilitiesObject("file_id = ? ", new String[] {mFiles.getResourceId()});
            if(mCapability != null)
            {
                mFiles.setCapabilities(mCapability);
            }
        }
        boolean isTrashEdition = false;
        // Trash-edition options are shown only for item type 46.
        if (mItemType == 46) {
            isTrashEdition = true;
        }
        // When the file has no parent id, its own id is used as the parent in the offline lookup.
        // The offline-folders table is checked only if the files table reports not offline.
        boolean isOffline = OffLineFilesLoader.isOfflineFile(mFiles.getResourceId(), mFiles.getParentId() != null ? mFiles.getParentId() : mFiles.getResourceId());
        if(!isOffline)
        {
            isOffline = OfflineFoldersLoader.Companion.isOfflineFile(mFiles.getResourceId(), mFiles.getParentId() != null ? mFiles.getParentId() : mFiles.getResourceId());
        }

        boolean isRemoveFromFolderNavigationOption = false;

        // The remove-from-folder-navigation option appears only when the file's root parent, as
        // stored in the database, is one of the folders in folderNavigationListID. A null or empty
        // root id never offers it.
        String parentID = FilesLoader.getRootParentIDFromDB(mFiles.getResourceId());
        if(parentID != null && !parentID.isEmpty())
        {
            if(folderNavigationListID != null && folderNavigationListID.contains(parentID))
            {
                isRemoveFromFolderNavigationOption = true;
            }
            else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PrivateFilesListFragment onMoreButtonClick FolderNavigationList NOT Contains:"+parentID+":"+folderNavigationListID);
            }
        }
        else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PrivateFilesListFragment onMoreButtonClick FolderNavigationList NULL-------");
        }

        FileOptionsBottomSheet mSheet = new FileOptionsBottomSheet(BottomSheetUtils.getBottomSheetList(mMainActivity, mFiles, mFiles.getCapabilities(), false, mFiles.favorite, isTrashEdition, mFiles.getIsFolder(), isOffline, mFiles.status, false,  isRemoveFromFolderNavigationOption, mMainActivity.getLicenseObject(), true, false), ActionName);
        mSheet.show(getFragmentManager(), mSheet.getTag());
        Bundle mBundle = new Bundle();
        // -1 opens the sheet with no properties menu entry preselected.
        mBundle.putInt("properties_menu_selection", -1);
        mBundle.putInt("edition_type", mItemType);
        mSheet.setArguments(getRequiredBundle(mFiles, mBundle, position));
        mSheet.setTrashListener(this);
        mSheet.setPermissionListener(this);
        mSheet.setBottomSheetListener(new IBottomSheetListener()
        {
            @Override
            public void onBottomSheetClick(String qickActionName, int quickActionPosition, BottomSheetModel mModel) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PrivateFilesListFragment onBottomSheetClick3:" + qickActionName + ":" + quickActionPosition + ":" + mModel.getTitleText());
            }

            @Override
            public void isBottomSheetShowing(boolean isShow, Files mFile) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PrivateFilesListFragment onMoreButtonClick isBottomSheetShowing:" + isShow);
            }
        });
    }



    /**
     * The bundle is handed over through the BundleUtils singleton, not as intent extras, so it
     * must be set before the activity starts. Request code 2003 is used only when a result is
     * wanted. Any failure is logged and no activity is started.
     */
    private void callPropertiesActivity(Files mFiles, Bundle mBundle, int position, boolean isStartActivityResult) {
        if (mFiles != null) {
            try {
                Intent mIntent = new Intent(getActivity(), PropertiesOptionsActivity.class);
                BundleUtils.getInstance().setBundle(getRequiredBundle(mFiles, mBundle, position));
                if (isStartActivityResult) {
                    startActivityForResult(mIntent, 2003);
                } else {
                    if (mMainActivity != null) {
                        mMainActivity.startActivity(mIntent);
                    } else if (getActivity() != null) {
                        getActivity().startActivity(mIntent);
                    }
                }
            }catch (Exception e){
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PrivateFilesListFragment callPropertiesActivity Exception:"+e.toString());
            }
        }
    }

    /**
     * Adds the file and location keys that the options sheet and properties screen read. A null
     * bundle is replaced by a new one. A null file returns the bundle with only
     * is_personal_resource added.
     */
    private Bundle getRequiredBundle(Files mFiles, Bundle mBundle, int position) {
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        // privateSpaceObject is dereferenced below whenever a file is given, so it must be
        // non-null by that point.
        if (privateSpaceObject == null) {
            getPrivateSpaceObject(true);
        }
        mBundle.putBoolean("is_personal_resource", false);

        if (mFiles != null) {
            mBundle.putString("docs_file_id", mFiles.getResourceId());
            mBundle.putString("docs_file_name", mFiles.name);
            // "-1" marks the root. is_root_folder is true in exactly the same case, when
            // currentFolderId is null.
            mBundle.putString("current_folder_id", (currentFolderId == null ? "-1" : currentFolderId));
            mBundle.putInt("move_copy_edition", 5002);
            mBundle.putInt("file_position", position);
            mBundle.putString("docs_user_id", privateSpaceObject.getPrivatespaceId());
            // With a preferred team set, the private space id is looked up for that team.
            // Otherwise the fragment's own private space id is reused, the same value as
            // docs_user_id.
            if (ZDocsPreference.instance.getPreferredTeamID() != null) {
                mBundle.putString("docs_private_space_id", PrivateSpaceLoader.getPrivateSpaceId(ZDocsPreference.instance.getPreferredTeamID()));
            } else {
                mBundle.putString("docs_private_space_id", privateSpaceObject.getPrivatespaceId());
            }
            mBundle.putInt("move_copy_item_type", mItemType);
            mBundle.putBoolean("is_root_folder", currentFolderId == null ? true : false);
            mBundle.putString("file_type", mFiles.getType());
            mBundle.putString("file_extension", mFiles.getExtn());
            mBundle.putSerializable("docs_file_object", mFiles);
        }
        return mBundle;
    }

    @Override
    public void onShowFileOptionsDialog(String action, Files mFile, Files mDestFile, int itemType, int positive_button_res_id, int message_res_id) {
        // Item type 49 runs at once without confirmation. Every other type asks first, and
        // performs the action only on OK.
        if (itemType == 49) {
            performPropertyOptions(mFile, itemType);
        } else {
            // A negative resource id means the caller gave none. The move-to-trash title and the
            // delete message are used instead.
            if (positive_button_res_id < 0) {
                positive_button_res_id = R.string.move_to_trash;
            }
            if (message_res_id < 0) {
                message_res_id = R.string.document_delete_dialog_message;
            }

            new AlertDialogBuilder.ImplementDialog()
                    .init(getActivity())
                    .setTitle(positive_button_res_id)
                    .setMessage(message_res_id)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton(R.string.ok, (dialog, which) -> performPropertyOptions(mFile, itemType))
                    .show();
        }
    }

    /**
     * Runs one file action against the server. When offline, only a toast is shown and nothing is
     * sent. The connector arrives in a callback, so the switch runs asynchronously, after this
     * method returns.
     */
    private void performPropertyOptions(Files mFile, int itemType){
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    switch (itemType) {
                        case 9:
                            // Only the delete (type 9) shows the loader before the request.
                            showSimpleLoaderBasedOnCondition();
                            DocsSdkApiFetch.deleteSingleFile(mFile, PrivateFilesListFragment.this, itemType, zTeamDriveAPIConnector);
                            break;
                        case 49:
                            DocsSdkApiFetch.saveFileObject(mFile, PrivateFilesListFragment.this, itemType, zTeamDriveAPIConnector);
                            break;
                        case 13:
                            // If the status cannot be changed, the exception is logged and the
                            // file is still saved, with its status unchanged.
                            try {
                                mFile.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                            } catch (NoSuchFieldException e) {
                                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PrivateFilesListFragment performPropertyOptions PROPERTIES_MARK_COMPLETED NoSuchFieldException:" + e.toString());
                            }
                            DocsSdkApiFetch.saveFileObject(mFile, PrivateFilesListFragment.this, itemType, zTeamDriveAPIConnector);
                            break;

                        // Types 14 and 49 save the file object exactly as passed in.
                        case 14:
                            DocsSdkApiFetch.saveFileObject(mFile, PrivateFilesListFragment.this, itemType, zTeamDriveAPIConnector);
                            break;

                        default:
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PrivateFilesListFragment performPropertyOptions default:" + itemType + ":" + mFile.name);
                            break;
                    }
                }
            });
        } else {
            showToastMessage(7, getResources().getString(R.string.check_internet_connection));
        }
    }

    void showToastMessage(int length, String message) {
        // Nothing is shown once the fragment is detached. The main activity is preferred as the
        // context, with the fragment's own context as the fallback.
        if (mMainActivity != null && isAdded()) {
            Toast.makeText(mMainActivity, message, Toast.LENGTH_LONG).show();
        } else if (getContext() != null && isAdded()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void FileRenameAlertDialog(String mTitle, Files mFile) {
        // Without a file object, mTitle is treated as a file id and the file is read from the
        // local database.
        if (mFile == null) {
            mFile = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{mTitle});
        }
        showAlertDialog(mFile, R.string.editFileName);
    }




}
