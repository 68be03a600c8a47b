/*
 * Shows a bottom sheet of actions for one drive file and turns each tapped row into work. That
 * work is one of: opening the properties activity with a bundle, asking a listener to run a
 * dialog, downloading or emailing the file, changing its offline state, or calling the SDK
 * directly. onCreate reads the arguments and, when the file object is missing or has no
 * capabilities, looks it up in the local database and then on the server; it may also prefetch the
 * file's permission list. setupDialog builds the list and sends every tap through one switch keyed
 * by the row's stored action number. Server replies come back through the response-listener
 * callbacks, keyed by operation type, and are written to the local database.
 */
package com.zoho.work.drive.bottomsheets;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.ResourceProperty;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.activities.ViewerActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.ZDocsURL;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.adapters.PropertiesOptionsAdapter;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesCapabilitiesLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.database.loaders.ResourcePropertyLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IEmailAttachmentListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.model.BottomSheetModel;
import com.zoho.work.drive.model.OfflineFilesModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.DownloadUtils;
import com.zoho.work.drive.utils.FilePathUtils;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The dialog fragment gets its row list and tag from the constructor rather than from arguments.
 * Everything else arrives through the arguments bundle read in onCreate and through the four
 * listener setters, which must be called before a tap for their branches to act. The tag changes
 * how rows behave: "trash_click" and "comments_click" change what actions 0 and 1 do and how the
 * activity is started.
 */
@SuppressLint("ValidFragment")
public class PropertiesOptionsFragment extends RoundedBottomSheetDialogFragment implements LoaderManager.LoaderCallbacks<Cursor>, IDocsApiResponseListener {
    /**
     * Shared by reference with the adapter and with whoever built the fragment.
     * onRefreshBottomSheet rewrites this list in place instead of replacing it, so the adapter and
     * the click handler keep indexing the same object.
     */
    private List<BottomSheetModel> mBottomSheetList;
    private PropertiesOptionsAdapter mPropertiesOptionsAdapter;
    /**
     * IDs copied from the arguments and forwarded into the move/copy bundle. Each stays null when
     * its key is missing, and null ones are left out of that bundle.
     */
    private String workspaceID, currentUserID = null, privateSpaceID = null;
    private TextView fileHeaderText;
    /**
     * Set from the arguments, then from the local files table. It can be replaced later when the
     * server reply with operation type 50 arrives in onSuccessAPIObject, so code running after
     * onCreate may see a different instance from the one used to draw the header.
     */
    private Files mFileObject = null;
    private Workspace mWorkspaceObject = null;
    private boolean isPersonalResource = false;
    /**
     * -1 means the argument was absent. bundleCopyMove forwards this value only when it is above
     * zero.
     */
    private int moveCopyItemType = -1;
    private Capabilities fileCapabilities = null;
    private String tag;
    /**
     * Both default to -1 when absent. editionType is added to the click bundle only when positive.
     * teamFolderUserRole is always written in the properties branch, so the activity can receive
     * -1.
     */
    private int editionType = -1, teamFolderUserRole = -1;
    private ImageView optionsHeaderImg;
    private Bundle mBundle = null;
    private ArrayList<String> folderNavigationList;
    private IBottomSheetListener iBottomSheetListener;
    private IResourceTrashListener iResourceTrashListener;
    private IPermissionListener iPermissionListener;
    private IEmailAttachmentListener iEmailAttachmentListener;
    /**
     * Stays 0 when the move_copy_edition key is missing. bundleCopyMove checks the arguments for
     * that key again rather than testing this value, so a default 0 is not forwarded.
     */
    private int fileEdition;
    /**
     * Latest resource property, filled either from the server reply with operation type 210 or
     * from the resource property loader's cursor. Its size in bytes decides whether the offline
     * size toast is shown.
     */
    private ResourceProperty mResourceProperty;
    /**
     * Loader ID used when restarting the loader and to recognise it in onCreateLoader and
     * onLoadFinished; any other ID gets a loader with no URI.
     */
    private final int resourcePropertiesLoader = 1;
    /**
     * Host activity captured in onAttach and cleared in onDetach. initiateOffline returns early
     * while this is null, so offline work started by a late server reply does nothing once the
     * sheet is detached.
     */
    private BaseActivity mBaseActivity;
    /**
     * File and folder IDs from the arguments. bundleFileID drives the database and server lookups
     * in onCreate, and both IDs are sent on to the move/copy screen together with
     * bundleFilePosition.
     */
    private String bundleFileID, bundleCurrentFolderID;
    private int bundleFilePosition;

    /**
     * Keeps the caller's list object itself, not a copy, and the tag that the click branches
     * compare with equals; a tag must therefore be present before any row is tapped.
     */
    public PropertiesOptionsFragment(List<BottomSheetModel> bottomSheetList, String tag) {
        this.mBottomSheetList = bottomSheetList;
        this.tag = tag;
    }

    /**
     * Casting only when the host is a BaseActivity leaves mBaseActivity null for other hosts,
     * which makes initiateOffline return without doing anything there.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onAttach:" + getShowsDialog());
        if (context instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) context;
        }else
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onAttach context:" + context);

        // Reports the sheet as showing, together with the current file object. That object is
        // still null on the first attach, because onCreate, which sets it, runs after onAttach.
        if (iBottomSheetListener != null)
            iBottomSheetListener.isBottomSheetShowing(true, mFileObject);
    }

    /**
     * Mirrors onAttach: the listener hears that the sheet is gone, and the activity reference is
     * dropped so later callbacks do not reach the detached activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onDetach:" + getShowsDialog());
        if (iBottomSheetListener != null)
            iBottomSheetListener.isBottomSheetShowing(false, mFileObject);

        mBaseActivity = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onCancel:" + getShowsDialog());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBundle = getArguments();
        if (getArguments() != null) {
            if (getArguments().containsKey("workspace_id")) {
                workspaceID = getArguments().getString("workspace_id");
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onCreate workspaceID:" + workspaceID);
            }
            if (getArguments().containsKey("is_personal_resource"))
                isPersonalResource = getArguments().getBoolean("is_personal_resource");
            // Both file keys are read; when both are present, the later docs_file_object replaces
            // the object read from files_object.
            if (getArguments().containsKey("files_object"))
                mFileObject = (Files) getArguments().getSerializable("files_object");

            if (getArguments().containsKey("docs_file_object"))
                mFileObject = (Files) getArguments().getSerializable("docs_file_object");

        }

        // Reads the remaining keys. A missing key leaves the field default in place; for example,
        // without move_copy_item_type, moveCopyItemType stays -1.
        if (getArguments() != null) {
            if (getArguments().containsKey("user_current_role_in_ws")) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check PropertiesOptionsFragment Bundle newInstance:" + getArguments().getInt("user_current_role_in_ws"));
                teamFolderUserRole = getArguments().getInt("user_current_role_in_ws");
            } else
                PrintLogUtils.getInstance().printLog(1, "", "-----Check PropertiesOptionsFragment Bundle CONSTANT_USER_CURR_ROLE_IN_TEAM_FOLDER NULL----------");

            // current_folder_id and file_position are read only when docs_file_id is present.
            // Without a file ID the folder stays null and the position stays 0, and bundleCopyMove
            // still sends those values.
            if (getArguments().containsKey("docs_file_id")) {
                bundleFileID = getArguments().getString("docs_file_id");
                bundleCurrentFolderID = getArguments().getString("current_folder_id");
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onCreate CONSTANT_FILE_ID:" + bundleFileID);
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onCreate CURRENT_FOLDER_ID:" + bundleCurrentFolderID);
                bundleFilePosition = getArguments().getInt("file_position");
            }else
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onCreate resourceID is NULL 1--------");
            if (getArguments().containsKey("move_copy_edition"))
                fileEdition = getArguments().getInt("move_copy_edition");
            if (getArguments().containsKey("workspace_object"))
                mWorkspaceObject = (Workspace) getArguments().getSerializable("workspace_object");
            if (getArguments().containsKey("move_copy_item_type"))
                moveCopyItemType = getArguments().getInt("move_copy_item_type");
            if (getArguments().containsKey("edition_type"))
                editionType = getArguments().getInt("edition_type");

            if (getArguments().containsKey("docs_user_id")) {
                currentUserID = getArguments().getString("docs_user_id");
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onCreate Bundle CONSTANT_USER_ID:" + currentUserID);
            }
            if (getArguments().containsKey("docs_private_space_id")) {
                privateSpaceID = getArguments().getString("docs_private_space_id");
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onCreate Bundle CONSTANT_USER_ID:" + privateSpaceID);
            }
            if (getArguments().containsKey("properties_folder_navigation_id")) {
                folderNavigationList = getArguments().getStringArrayList("properties_folder_navigation_id");
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onCreate PROPERTIES_FOLDER_NAVIGATION_ID:" + folderNavigationList.size());
            }else
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onCreate PROPERTIES_FOLDER_NAVIGATION_ID NULL------");
        }

        // The file comes from the arguments first, then from the local files table by ID, then
        // from the server. The server call is asynchronous, so mFileObject may still be null when
        // setupDialog draws the header.
        if (mFileObject == null && bundleFileID != null)
            mFileObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{bundleFileID});

        // A server fetch is also made when the cached object has no capabilities. Its reply
        // arrives later in onSuccessAPIObject as operation type 50, after the permission test
        // below has already run on the current object.
        if (mFileObject == null && bundleFileID != null && NetworkUtil.isOnline())
            getFileObject(bundleFileID);
        else if (mFileObject != null && mFileObject.getCapabilities() == null && bundleFileID != null && NetworkUtil.isOnline())
            getFileObject(bundleFileID);

        // The API-fetch table records earlier fetches. onSuccessAPIObjectList writes this same
        // file ID, key and type 10 after storing permissions, so the permission request below runs
        // only while no such record exists. It also needs a known file that is not a draft,
        // capabilities with canShare true, and a network connection. Example: a shareable file
        // opened offline skips the fetch and tries again on the next online open.
        boolean isFilePermissionExists = APIFetchLoader.isPagingIDExists(bundleFileID, "permissions", 10);
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onCreate isFilePermissionExists:" + isFilePermissionExists + ":" + bundleFileID);
        // Drafted files (status 4) are not shared, so their permissions are not fetched
        if(!isFilePermissionExists && mFileObject != null && !mFileObject.status.equals(4) && mFileObject.getCapabilities() != null && mFileObject.getCapabilities().getCanShare() && NetworkUtil.isOnline())
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onCreate getFilePermissionList API-----");
                    DocsSdkApiFetch.getFilePermissionList(mFileObject, PropertiesOptionsFragment.this, 10, zTeamDriveAPIConnector);
                }
            });
    }

    /**
     * Asks the application for an SDK connector and requests the file by ID with operation type
     * 50. onSuccessAPIObject handles the reply by replacing mFileObject and saving it to the files
     * table.
     */
    private void getFileObject(String resourceID){
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                DocsSdkApiFetch.getFileObjectListener(resourceID, PropertiesOptionsFragment.this, 50, zTeamDriveAPIConnector);
            }
        });
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        // setContentView must run before the parent lookup below, because the dialog wraps the
        // inflated view in its bottom-sheet container only at that point.
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_list_view, null);
        dialog.setContentView(contentView);

        // The parent is the container the dialog placed the view in. Its CoordinatorLayout params
        // carry the BottomSheetBehavior that receives the hide callback at the end of this method.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        optionsHeaderImg = (ImageView) contentView.findViewById(R.id.bottom_sheet_header_image_type);
        RecyclerView propertiesList = contentView.findViewById(R.id.bottom_sheet_recycler_view);
        propertiesList.setHasFixedSize(true);
        propertiesList.setLayoutManager(new LinearLayoutManager(getContext()));
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment mBottomSheetList:" + mBottomSheetList.size());
        // The adapter receives the same list object, so in-place changes from onRefreshBottomSheet
        // reach it.
        mPropertiesOptionsAdapter = new PropertiesOptionsAdapter(getActivity(), mBottomSheetList);
        propertiesList.setAdapter(mPropertiesOptionsAdapter);
        // Header image, name and capabilities are set only when the file object is already known.
        // If the object is still being fetched, the header stays as laid out.
        if(mFileObject != null) {
            setListImageResource(optionsHeaderImg, mFileObject);
            fileHeaderText = contentView.findViewById(R.id.bottom_sheet_header_text);
            fileHeaderText.setText(mFileObject.name);
            // When the file object carries no capabilities, they are read from the cached
            // capabilities table by resource ID.
            if(mFileObject.getCapabilities() == null)
                fileCapabilities = FilesCapabilitiesLoader.getFileCapabilitiesObject("file_id =? ",
                        new String[]{String.valueOf(mFileObject.getResourceId())});
            else
                fileCapabilities = mFileObject.getCapabilities();
        }
        // Handles every tap. isClick starts true and means "open PropertiesOptionsActivity with
        // the bundle after the switch". Branches that handle the action themselves set it to
        // false. Branches that return skip both the activity and the onBottomSheetClick callback.
        mPropertiesOptionsAdapter.setOnItemClickListener(new PropertiesOptionsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PropertiesOptionsAdapter.OptionsHolder itemHolder, int itemToLoad) {
                // The switch keys on the action number stored in the row model, not on the row's
                // index, so rows can be hidden or reordered without changing which branch runs.
                // Example: if the third row carries action 9, tapping it takes the trash branch.
                int position = mBottomSheetList.get(itemToLoad).getPosition();
                Bundle bundle = new Bundle();
                // Only positive edition types are passed on; -1 means the argument was absent.
                if (editionType > 0) {
                    bundle.putInt("edition_type", editionType);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick EDITION_TYPE:" + editionType);
                } else
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick EDITION_TYPE NULL-------");

                boolean isClick = true;
                switch (position) {
                    case 0: { // view properties
                        // In the trash list, action 0 restores the file after a confirmation
                        // dialog instead of opening properties.
                        if (tag.equals("trash_click")) {
                            if (mFileObject != null) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_OPTION_VIEW_PROPERTIES 1:" + itemToLoad + ":" + position + String.valueOf(mFileObject));
                                restoreDeletedFile(mFileObject);
                            } else
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_OPTION_VIEW_PROPERTIES File NULL--------:" + itemToLoad + ":" + position);
                            isClick = false;
                        } else if (tag.equals("comments_click")) {
                            isClick = false;
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_OPTION_VIEW_PROPERTIES 2:" + itemToLoad + ":" + position + String.valueOf(mFileObject));
                        } else {
                            // For other tags, the bundle opens the properties screen at this
                            // position. It carries the file's ID, name, info URL and the object
                            // itself when known, plus the folder path when that path is not empty.
                            bundle.putInt("position", position);
                            bundle.putString("tag", tag);
                            bundle.putBoolean("is_personal_resource", isPersonalResource);
                            bundle.putInt("user_current_role_in_ws", teamFolderUserRole);
                            if (workspaceID != null)
                                bundle.putString("workspace_id", workspaceID);
                            if (mFileObject != null) {
                                bundle.putString("docs_file_id", mFileObject.getResourceId());
                                bundle.putString("docs_file_name", mFileObject.name);
                                bundle.putString("url", mFileObject.getInfoUrl());
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_OPTION_VIEW_PROPERTIES 3:" + mFileObject.getResourceId() + mFileObject.name);
                            }
                            bundle.putInt("properties_menu_selection", position);
                            bundle.putBoolean("set_tool_bar", false);
                            if (mFileObject != null)
                                bundle.putSerializable("docs_file_object", mFileObject);
                            if (folderNavigationList != null && !folderNavigationList.isEmpty()) {
                                bundle.putStringArrayList("properties_folder_navigation_id", folderNavigationList);
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_OPTION_VIEW_PROPERTIES 4:" + folderNavigationList.size());
                            } else
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_OPTION_VIEW_PROPERTIES NULL------");
                        }
                        break;
                    }

                    case 1: { // delete permanently from trash, otherwise rename
                        // In the trash list, action 1 asks for permanent deletion; elsewhere it
                        // asks the trash listener to show the rename dialog. Both paths handle the
                        // action here, so no activity is opened.
                        if (tag.equals("trash_click")) {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick:" + itemToLoad + ":" + position);
                            deletePermanently(mFileObject);
                            isClick = false;
                        } else {
                            if (mFileObject != null && iResourceTrashListener != null) {
                                iResourceTrashListener.FileRenameAlertDialog(mFileObject.getResourceId(), mFileObject);
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick:" + position + ":" + mFileObject.name + ":" + mFileObject.getResourceId());
                            } else
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick renameFile - ResourceInfo NULL-----");
                            isClick = false;
                        }
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick Case 7-----Rename----");
                        break;
                    }

                    case 2: { // download
                        // Writing the file needs WRITE_EXTERNAL_STORAGE. With a BaseActivity host
                        // and a permission listener, a missing grant goes to the listener with
                        // request code 1400 and nothing is downloaded. Otherwise the download
                        // starts directly, even when the host is not a BaseActivity. The branch
                        // returns, so onBottomSheetClick is not called.
                        if (getActivity() instanceof BaseActivity && iPermissionListener != null) {
                            if (!((BaseActivity) getActivity()).isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick DOWNLOAD 1-------");
                                iPermissionListener.onGetRequiredPermission(1400, true);
                            } else {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick DOWNLOAD 2-------");
                                downloadCurrentFile(false);
                            }
                            dialog.dismiss();
                        } else {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick DOWNLOAD 3-------");
                            downloadCurrentFile(false);
                            dialog.dismiss();
                        }
                        return;
                    }

                    case 3: // move to
                        // Move and copy share bundleCopyMove and differ only in the action label
                        // and the action type, 1221 or 1222. The helper fills the bundle in place.
                        // When the file is null it adds nothing, but isClick stays true, so the
                        // activity still opens with the partial bundle.
                        bundleCopyMove(position, mFileObject, workspaceID, "Move", 1221, bundle);
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick Case 8---Make a copy---" + bundle);
                        break;

                    case 4: // make a copy
                        bundleCopyMove(position, mFileObject, workspaceID, "Copy", 1222, bundle);
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick Case 8---Make a copy---" + bundle);
                        break;

                    case 5: { // comment
                        // Without a file object there is nothing to comment on, so no activity is
                        // opened. Otherwise the bundle carries the file and asks for a toolbar.
                        if (mFileObject == null) {
                            isClick = false;
                            break;
                        }
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_OPTION_COMMENT:" + position + ":" + mFileObject.name);
                        bundle.putString("docs_file_id", mFileObject.getResourceId());
                        bundle.putString("docs_file_name", mFileObject.name);
                        bundle.putSerializable("docs_file_object", mFileObject);
                        bundle.putBoolean("set_tool_bar", true);
                        bundle.putInt("properties_menu_selection", position);
                        break;
                    }
                    // With a file object, only the menu position is added here, so the activity
                    // receives no file ID from this branch.
                    case 7: { // upload new version
                        if (mFileObject == null) {
                            isClick = false;
                            break;
                        }
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_OPTION_UPLOAD_NEW_VERSION:" + position + ":" + mFileObject.name);
                        bundle.putInt("properties_menu_selection", position);
                        break;
                    }
                    // Sends only the position, and it does so even when the file object is null.
                    case 8: // advanced settings
                        bundle.putInt("properties_menu_selection", position);
                        break;

                    case 6: { // favourite
                        // The request object is a new Files holding just the resource ID and the
                        // flipped favourite flag, so the listener sends only that change. A null
                        // favourite counts as false. Example: favourite true leads to
                        // makeFavorite(false) and the remove-from-favourites message; false or
                        // null leads to makeFavorite(true) and the add message.
                        if (mFileObject != null) {
                            boolean isFavouriteFile = false;
                            int dialogMessage = -1;
                            Files fileObject = new Files();
                            try {
                                if (mFileObject.favorite != null)
                                    isFavouriteFile = mFileObject.favorite;

                                fileObject.setResourceId(mFileObject.getResourceId());
                                if (isFavouriteFile) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment PROPERTIES_OPTION_FAVOURITE 1:" + mFileObject.name + ":" + mFileObject.favorite);
                                    fileObject.makeFavorite(false);
                                    dialogMessage = R.string.file_remove_favourite_dialog_message;
                                } else {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment PROPERTIES_OPTION_FAVOURITE 2:" + mFileObject.name + ":" + mFileObject.favorite);
                                    fileObject.makeFavorite(true);
                                    dialogMessage = R.string.file_favourite_dialog_message;
                                }
                            } catch (Exception e) {
                                // If a setter throws, the message becomes -1, and the listener is
                                // still called with operation type 49.
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment PROPERTIES_OPTION_FAVOURITE NoSuchFieldException:" + e.toString());
                                e.printStackTrace();
                                dialogMessage = -1;
                            }
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment PROPERTIES_OPTION_FAVOURITE 3:" + mFileObject.name + ":" + mFileObject.favorite);
                            if (iResourceTrashListener != null)
                                iResourceTrashListener.TrashFileAlertDialog(mFileObject.getResourceId(), fileObject, 49, R.string.menu_favourite, dialogMessage);
                        }
                        isClick = false;
                        break;
                    }
                    case 9: { // trash
                        // As in the favourite branch, a new Files with only the ID and status
                        // TRASHED goes to the trash listener with operation 9, so mFileObject
                        // keeps its current status. If changeStatus throws, the object still goes
                        // out carrying just the ID.
                        if (mFileObject != null && iResourceTrashListener != null) {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_OPTION_TRASH:" + mFileObject.name + ":Trash:" + mFileObject.status);
                            Files fileObject = new Files();
                            try {
                                fileObject.setResourceId(mFileObject.getResourceId());
                                fileObject.changeStatus(ZTeamDriveSDKConstants.FileStatus.TRASHED);
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_OPTION_TRASH NoSuchFieldException:" + e.toString());
                            } catch (Exception e) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_OPTION_TRASH Exception:" + e.toString());
                            }
                            iResourceTrashListener.TrashFileAlertDialog(fileObject.getResourceId(), fileObject, 9, R.string.document_delete_dialog_header, R.string.document_delete_dialog_message);
                        } else
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_OPTION_TRASH - ResourceInfo NULL-----");
                        isClick = false;
                        break;
                    }
                    case 10: { // complete document
                        // Without a file object, the activity still opens at this position, with
                        // its toolbar set and the activity toolbar hidden.
                        if (mFileObject == null) {
                            bundle.putBoolean("set_tool_bar", true);
                            bundle.putBoolean("show_activity_tool_bar", false);
                            bundle.putInt("properties_menu_selection", position);
                            break;
                        }
                        // status 4: drafted file
                        if (mFileObject.status.intValue() == 4) {
                            // A drafted file goes to the listener's drafted-file dialog instead of
                            // being opened; the activity is skipped even when no listener is set.
                            if (iResourceTrashListener != null) {
                                iResourceTrashListener.onDraftedFileDialog(mFileObject.getResourceId(), mFileObject);
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick onDraftedFileDialog:" + position + ":" + mFileObject.name + ":" + mFileObject.getResourceId());
                            }
                            isClick = false;
                            break;
                        }
                        bundle.putSerializable("docs_file_object", mFileObject);
                        bundle.putString("docs_file_id", mFileObject.getResourceId());
                        bundle.putString("docs_file_name", mFileObject.name);
                        // The workspace ID here comes from the file's library ID, not from the
                        // workspace_id argument.
                        bundle.putString("workspace_id", mFileObject.getLibraryId());
                        bundle.putBoolean("set_tool_bar", true);
                        bundle.putBoolean("show_activity_tool_bar", false);
                        bundle.putInt("properties_menu_selection", position);
                        break;
                    }
                    // Actions 74 and 75 are consumed here; only the onBottomSheetClick callback
                    // below acts on them.
                    case 74:
                    case 75:
                        isClick = false;
                        break;
                    case 14:{ // delete for ever
                        // Unlike the trash branch, this sets the status of mFileObject itself to
                        // DELETED before the listener's confirmation dialog runs. The field
                        // therefore keeps that status whether or not the user confirms. The title
                        // is passed as -1.
                        if (mFileObject != null) {
                            try {
                                mFileObject.changeStatus(ZTeamDriveSDKConstants.FileStatus.DELETED);
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            }
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_DELETE_FOR_EVER:" + mFileObject.name + ":Trash:" + mFileObject.status);
                            if (iResourceTrashListener != null)
                                iResourceTrashListener.TrashFileAlertDialog(mFileObject.getResourceId(), mFileObject, 14, -1, R.string.drafted_file_delete_for_ever);
                        } else
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_DELETE_FOR_EVER - ResourceInfo NULL-----");
                        isClick = false;
                        break;
                    }
                    case 13: { // mark completed
                        // Like the delete-forever branch, this sets mFileObject's own status, here
                        // to ACTIVE, before the listener shows its draft confirmation with
                        // operation 13.
                        if (mFileObject != null) {
                            try {
                                mFileObject.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            }
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_MARK_COMPLETED:" + mFileObject.name + ":Trash:" + mFileObject.status);
                            if(iResourceTrashListener != null)
                                iResourceTrashListener.TrashFileAlertDialog(mFileObject.getResourceId(), mFileObject, 13, R.string.document_draft_dialog_header, R.string.document_draft_dialog_message);
                        } else
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_MARK_COMPLETED - ResourceInfo NULL-----");
                        isClick = false;
                        break;
                    }
                    case 15:{ // perma link
                        // Copies the permalink and closes the sheet. Because the branch breaks
                        // rather than returns, onBottomSheetClick is still called afterwards.
                        isClick = false;
                        copyPermaLinkToClipboard(mFileObject);
                        dialog.dismiss();
                        break;
                    }
                    case 16:{ // email as attachment
                        // Sending needs a local copy of the file. checkFileAvailability looks for
                        // a saved copy at the attachment path and sends it itself when found. If
                        // there is none, a cached PDF is copied into the attachment folder;
                        // failing that, the email-attachment listener is used, and without a
                        // listener a fresh download flagged for email starts. Without the storage
                        // grant, only the permission is requested.
                        if (getActivity() instanceof BaseActivity && iPermissionListener != null) {
                            if (!((BaseActivity) getActivity()).isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick EMAIL_ATTACHMENT RequiredPermission-------");
                                iPermissionListener.onGetRequiredPermission(1400, true);
                            } else {
                                if (mFileObject != null) {
                                    if (checkFileAvailability(mFileObject))
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment checkFileAvailability True-------");
                                    else {
                                        String pdfFilePath = FilePathUtils.getPdfFilePath();
                                        boolean isPdfFileAvailable = checkPDFFileAvailability(pdfFilePath);
                                        if (isPdfFileAvailable){
                                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick EMAIL_ATTACHMENT isPdfFileAvailable 1:" + isPdfFileAvailable + ":" + pdfFilePath);
                                            loadEmailAttachmentFileFromInternalStorage(mFileObject, pdfFilePath);
                                        }else {
                                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick EMAIL_ATTACHMENT isPdfFileAvailable 2:" + isPdfFileAvailable + ":" + pdfFilePath);
                                            if (iEmailAttachmentListener != null)
                                                iEmailAttachmentListener.onEmailAttachmentFlag(true, null, mFileObject);
                                            else
                                                downloadCurrentFile(true);
                                        }
                                    }
                                } else {
                                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick EMAIL_ATTACHMENT 1-------");
                                    Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            // When the host is not a BaseActivity or no permission listener is
                            // set, the download for email starts without checking the grant.
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick EMAIL_ATTACHMENT 2-------");
                            downloadCurrentFile(true);
                        }
                        dialog.dismiss();
                        return;
                    }
                    case 11:{ // make offline
                        // The listener gets bundleFileID from the arguments, which is null when
                        // the file arrived as an object without the docs_file_id key.
                        if(mFileObject != null && iResourceTrashListener != null) {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_MAKE_OFFLINE:" + mFileObject.name);
                            iResourceTrashListener.onMakeFileOffline(bundleFileID, mFileObject);
                        }else
                            Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        return;
                    }
                    case 12: { // remove offline
                        // The storage path is read only for the log line.
                        final String internalStorage = ZohoDocsApplication.getInstance().getFilesDir().getAbsolutePath();
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick PROPERTIES_REMOVE_OFFLINE:" + internalStorage + ":" + FilePathUtils.getApplicationDownloadDirectory());
                        if(mFileObject != null) {
                            // Clears the offline flag in the files table, runs the offline file
                            // and folder record deletions keyed by the resource and parent IDs,
                            // deletes the local copy, and then tells the listener. Without a file
                            // object, only the sheet is closed.
                            FilesLoader.updateOfflineFile(mFileObject.getResourceId(), mFileObject.getParentId(), false);
                            OffLineFilesLoader.deleteOfflineSingleRecord(mFileObject.getResourceId(), mFileObject.getParentId());
                            OfflineFoldersLoader.Companion.deleteAllRecordFromRootParent(mFileObject.getResourceId());
                            OfflineFoldersLoader.Companion.deleteOfflineSingleRecord(mFileObject.getResourceId(), mFileObject.getParentId());
                            FilePathUtils.deleteOffLineFile(mFileObject);
                            if(iResourceTrashListener != null)
                                iResourceTrashListener.removeOffline(mFileObject);
                        }
                        dialog.dismiss();
                        return;
                    }

                    case 17:{ // cancel download
                        // The file object is passed even when null.
                        if(iResourceTrashListener != null)
                            iResourceTrashListener.cancelDownload(mFileObject);
                        dialog.dismiss();
                        return;
                    }
                    default:
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick default-------");
                }

                // After the switch, isClick decides whether the activity opens. For the trash and
                // comments tags it opens without a result and never for action 0; for any other
                // tag it opens with request code 2003. Example: tag trash_click with action 5 and
                // a known file opens the comment screen through startActivity. This tag test
                // ignores case, while the switch compares exactly.
                if (tag.equalsIgnoreCase("trash_click") || tag.equalsIgnoreCase("comments_click")) {
                    if (isClick) {
                        if (position != 0)
                            callPropertiesOptionsActivity(bundle, false);
                    }

                } else if (isClick)
                    callPropertiesOptionsActivity(bundle, true);

                // Every branch that breaks rather than returns reaches this callback, with the
                // action number and the tapped row model, before the sheet closes.
                if (iBottomSheetListener != null) {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment iBottomSheetListener.onBottomSheetClick  itemToLoad : position-----" + position + ":" + itemToLoad);
                    iBottomSheetListener.onBottomSheetClick(tag, position, mBottomSheetList.get(itemToLoad));
                }
                dialog.dismiss();
            }
        });

        // Dragging the sheet out of view dismisses the fragment too, so the dialog does not stay
        // open with the sheet off screen.
        if (behavior != null && behavior instanceof BottomSheetBehavior)
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
    }

    private void checkForFileSize(Files fileObject) {
        boolean isCheckAlreadyExists = APIFetchLoader.isPagingIDExists(fileObject.getResourceId(), fileObject.getResourceId(), 210);
        if(!isCheckAlreadyExists && mFileObject != null && NetworkUtil.isOnline())
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    DocsSdkApiFetch.getResourcePropertyList1(mFileObject, PropertiesOptionsFragment.this, 210, zTeamDriveAPIConnector);
                }
            });
        else
            getLoaderManager().restartLoader(resourcePropertiesLoader, null, this);
    }

    /**
     * Writes the file's permalink to the clipboard and shows a toast. Below API 11 only the older
     * text clipboard exists; newer versions store a ClipData whose label is the copied-message
     * string. A null file is only logged.
     */
    private void copyPermaLinkToClipboard(Files file){
        if(file != null) {
            if (Build.VERSION.SDK_INT < 11) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(file.getPermalink());
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(getResources().getString(R.string.perma_link_copied), file.getPermalink());
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.perma_link_copied), Toast.LENGTH_LONG).show();
        }else
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment copyPermaLinkToClipboard Files NULL-----");
    }

    /**
     * Wraps the bundle under the single extra properties_options. When a result is wanted, the
     * activity is started from the fragment with request code 2003. Without an attached activity
     * nothing starts.
     */
    private void callPropertiesOptionsActivity(Bundle bundle, boolean isActivityResult) {
        if (getActivity() != null) {
            Intent callPropertiesOptionsActivity = new Intent(getActivity(), PropertiesOptionsActivity.class);
            callPropertiesOptionsActivity.putExtra("properties_options", bundle);
            if (isActivityResult) {
                startActivityForResult(callPropertiesOptionsActivity, 2003);
            } else
                startActivity(callPropertiesOptionsActivity);
        } else
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment callPropertiesOptionsActivity Activity NULL-------");
    }

    private OfflineFilesModel getOfflineFilesModel(){
        OfflineFilesModel offlineFilesModel = new OfflineFilesModel();
        if (ZDocsPreference.instance.getPreferredTeamID() != null)
            offlineFilesModel.setOfflineTeamID(ZDocsPreference.instance.getPreferredTeamID());
        else if (ZDocsPreference.instance.getPrivateSpaceID() != null)
            offlineFilesModel.setOfflineTeamID(ZDocsPreference.instance.getPrivateSpaceID());
        if (workspaceID != null)
            offlineFilesModel.setOfflineWorkspaceID(workspaceID);
        else if (ZDocsPreference.instance.getPrivateSpaceID() != null)
            offlineFilesModel.setOfflineWorkspaceID(ZDocsPreference.instance.getPrivateSpaceID());

        if(mBundle != null && mBundle.containsKey("workspace_name")) {
            offlineFilesModel.setOfflineWorkspaceName(mBundle.getString("workspace_name"));
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment getOfflineFilesModel WS Name:" + mBundle.getString("workspace_name"));
        }
        return offlineFilesModel;
    }

    private void markFileAsCompleted(final Files mFileObject, final Bundle bundle) {
        AlertDialogBuilder.ImplementDialog dialogBuilder = new AlertDialogBuilder.ImplementDialog();
        dialogBuilder.init(getActivity())
                .setTitle(R.string.menu_put_back)
                .setMessage(R.string.document_put_back_dialog_message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPropertiesOptionsActivity(bundle, false);
                    }
                })
                .show();
    }


    /**
     * Asks for confirmation first. Then, only if online, it sets the passed file's status to
     * ACTIVE and saves it with operation type 48; onSuccessAPIObject writes the returned file to
     * the files table. When offline or after cancel, nothing happens and no message is shown.
     */
    private void restoreDeletedFile(final Files mFileObject) {
        AlertDialogBuilder.ImplementDialog dialogBuilder = new AlertDialogBuilder.ImplementDialog();
        dialogBuilder.init(getActivity())
                .setTitle(R.string.menu_put_back)
                .setMessage(R.string.document_put_back_dialog_message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (NetworkUtil.isOnline()) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                    try {
                                        mFileObject.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                                    } catch (NoSuchFieldException e) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment restoreDeletedFile NoSuchFieldException:" + e.toString());
                                        e.printStackTrace();
                                    }
                                    DocsSdkApiFetch.saveFileObject(mFileObject, PropertiesOptionsFragment.this, 48, zTeamDriveAPIConnector);
                                }
                            });
                        }
                    }
                })
                .show();
    }

    /**
     * Downloads the current file when online; otherwise it only shows a connection toast. The URL
     * is built only for the log. The receiver is registered before the download begins so a
     * completion broadcast is not missed, and onStop unregisters it. The host is cast to
     * AppCompatActivity for the download helper.
     */
    private void downloadCurrentFile(boolean bEmailAttachment){
        if (NetworkUtil.isOnline() && mFileObject != null) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment downloadCurrentFile File Name:" + mFileObject.name + ":" + mFileObject.getExtn());
            String fileUrl = ZDocsURL.getRequiredURL(504, mFileObject.getResourceId(), true, -1, false, 0, false);
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment downloadCurrentFile URL:" + fileUrl);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(downloadReceiver, new IntentFilter("com.zoho.work.drive.services.DownloadServices"));
            // bEmailAttachment is passed through to the download helper. downloadReceiver expects
            // a finished email download to carry its File in the email_attachment extra.
            DownloadUtils.downLoadFile((AppCompatActivity) getActivity(), mFileObject.getResourceId(), mFileObject.name, mFileObject.getExtn(), mFileObject, true, 503, bEmailAttachment, null);
        } else
            Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
    }

    private void emailAsAttachment(File fileObject) {
        if(isAdded()) {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/plain");
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= 24)
                uri = FileProvider.getUriForFile(getContext(), "com.zoho.work.drive.fileprovider", fileObject);
            else
                uri = Uri.fromFile(fileObject);
            email.putExtra(Intent.EXTRA_STREAM, uri);
            email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(email, getString(R.string.email_as_attachment_send_via)));
        }
    }

    /**
     * Receives the downloaded email attachment file and offers it for sending
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        // Treats any broadcast with extras on the download action as a finished email download and
        // casts its email_attachment extra to File.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                Serializable downloadedEmailAttachment = intent.getExtras().getSerializable("email_attachment");
                emailAsAttachment((File) downloadedEmailAttachment);
            }
        }
    };

    /**
     * Unregisters on every stop, including when no download was started; LocalBroadcastManager
     * ignores receivers it does not hold. A download that finishes after this point is not emailed
     * from this fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(downloadReceiver);
    }

    /**
     * After confirmation, and only when online, asks the server to delete the file permanently
     * with operation type 56; onSuccessAPIBoolean then removes its row from the files table.
     * Cancel or no connection leaves everything unchanged.
     */
    private void deletePermanently(final Files filesDelete) {
        AlertDialogBuilder.ImplementDialog dialogBuilder = new AlertDialogBuilder.ImplementDialog();
        dialogBuilder.init(getActivity())
                .setTitle(R.string.bottom_sheet_delete)
                .setMessage(R.string.document_delete_permanent_dialog_message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (NetworkUtil.isOnline()) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                    DocsSdkApiFetch.DeleteFilesPermanently(filesDelete, PropertiesOptionsFragment.this, 56, zTeamDriveAPIConnector);
                                }
                            });
                        }
                    }
                })
                .show();
    }

    private void showDownloadDialog(final Files fileObject) {
        if (fileObject == null) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment showFavouriteDialog NULL-----");
            return;
        }
        AlertDialogBuilder.ImplementDialog dialogBuilder = new AlertDialogBuilder.ImplementDialog();
        dialogBuilder.init(getActivity())
                .setTitle(R.string.favourites)
                .setMessage(R.string.file_favourite_dialog_message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (NetworkUtil.isOnline()) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                    boolean isFavourite = false;
                                    if (fileObject.favorite)
                                        isFavourite = false;
                                    else
                                        isFavourite = true;

                                    try {
                                        fileObject.makeFavorite(isFavourite);
                                    } catch (NoSuchFieldException e) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment showDownloadDialog NoSuchFieldException:" + e.toString());
                                        e.printStackTrace();
                                    }
                                    DocsSdkApiFetch.saveFileObject(fileObject, PropertiesOptionsFragment.this, 49, zTeamDriveAPIConnector);
                                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment showFavouriteDialog onSuccess:" + isFavourite);
                                }
                            });
                        }
                    }
                })
                .show();
    }

    /**
     * Fills the caller's bundle in place and also returns it, so callers can ignore the return
     * value. Workspace, user and private-space IDs are added only when set, the edition only when
     * the original arguments held its key, and the item type only when positive. When the file is
     * null it returns null and leaves the bundle untouched.
     */
    private Bundle bundleCopyMove(int position, Files mResourceInfo, String workspaceID, String actionMoveCopy, int actionType, Bundle bundle) {
        if (mResourceInfo == null) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick Move-To mResourceInfo is NULL-----");
            return null;
        }

        bundle.putString("docs_file_id", mResourceInfo.getResourceId());
        bundle.putString("docs_file_name", mResourceInfo.name);
        bundle.putInt("wd_file_action_type", actionType);
        if (workspaceID != null) {
            bundle.putString("workspace_id", workspaceID);
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick Move-To:" + workspaceID);
        }
        if (mWorkspaceObject != null)
            bundle.putSerializable("workspace_object", mWorkspaceObject);
        if (getArguments() != null && getArguments().containsKey("move_copy_edition")) {
            bundle.putInt("move_copy_edition", fileEdition);
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment MOVE_COPY_EDITION:" + fileEdition);
        }
        if (currentUserID != null)
            bundle.putString("docs_user_id", currentUserID);
        if (privateSpaceID != null)
            bundle.putString("docs_private_space_id", privateSpaceID);
        if (moveCopyItemType > 0) {
            bundle.putInt("move_copy_item_type", moveCopyItemType);
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment MOVE_COPY_ITEM_TYPE:" + getArguments().getInt("move_copy_item_type") + ":" + moveCopyItemType);
        }
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onItemClick Case 9--Move-To----");
        bundle.putBoolean("set_tool_bar", true);
        bundle.putInt("properties_menu_selection", position);
        bundle.putString("action_move_copy", actionMoveCopy);
        // The current folder and position are always written, as null and 0 when onCreate found no
        // docs_file_id.
        bundle.putString("current_folder_id", bundleCurrentFolderID);
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment CURRENT_FOLDER_ID Send:" + bundleCurrentFolderID);
        bundle.putInt("file_position", bundleFilePosition);

        return bundle;
    }


    /**
     * Listeners are plain fields set without checks. Each click branch tests its listener before
     * use, so an unset listener just drops that action.
     */
    public void setBottomSheetListener(IBottomSheetListener iBottomSheetListener) {
        this.iBottomSheetListener = iBottomSheetListener;
    }

    public void setTrashListener(IResourceTrashListener iResourceTrashListener) {
        this.iResourceTrashListener = iResourceTrashListener;
    }

    public void setPermissionListener(IPermissionListener iPermissionListener) {
        this.iPermissionListener = iPermissionListener;
    }

    public void setEmailAttachmentListener(IEmailAttachmentListener iEmailAttachmentListener) {
        this.iEmailAttachmentListener = iEmailAttachmentListener;
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PropertiesOptionsFragment onStateChanged:" + newState);
            if (newState == BottomSheetBehavior.STATE_HIDDEN)
                dismiss();
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Stores only operation type 10, the permission list requested in onCreate. Existing
     * permissions for the file are deleted before the new list is inserted, so a refetch does not
     * duplicate rows, and the fetch record that onCreate checks is written last. A null list is
     * ignored; other types are only logged.
     */
    @Override
    public void onSuccessAPIObjectList(List mDBObjectList, Object triggerObject, String resourceParentID, boolean isMoreRecordsAvail, int operationType) {
        if(mDBObjectList == null)
            return;
        if (operationType == 10) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSuccessAPIObjectList PERMISSIONS List:" + mDBObjectList.size() + ":" + resourceParentID);
            PermissionsLoader.deletePermissionsFromFileID(resourceParentID);
            PermissionsLoader.insertPermissionsInfoList(mDBObjectList, resourceParentID);
            APIFetchLoader.insertApiFetchID(resourceParentID, "permissions", 10);
            for(Permission permission : (List<Permission>)mDBObjectList)
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSuccessAPIObjectList PERMISSIONS:" + permission.getDisplayName() + ":" + permission.getEmailId() + ":" + permission.getRoleId());
        } else
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSuccessAPIObjectList default:" + mDBObjectList.size());
    }

    /**
     * Dispatches on operation type. 50 replaces mFileObject with the server copy and saves it. 210
     * stores the resource property, starts offline work and records the fetch. 48 saves a restored
     * file. 49 writes the favourite flag into the files table.
     */
    @Override
    public void onSuccessAPIObject(Object mDBObject, boolean isSuceess, int operationType) {
        if(operationType == 50){
            mFileObject = (Files) mDBObject;
            FilesLoader.insertOrUpdateFilesObject(mFileObject);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSuccessAPIObject TYPE_FILE_OBJECT:" + mFileObject.name);
        }else if(operationType == 210){
            mResourceProperty = (ResourceProperty) mDBObject;
            if (mResourceProperty != null) {
                ResourcePropertyLoader.insertOrUpdateResourceProperty(mResourceProperty, mResourceProperty.getResourceId(), mFileObject != null ? mFileObject.getLibraryId() : null);
                // Folders go offline regardless of size. A file above 262144000 bytes still starts
                // offline work but also shows the size-exceeds toast. Example: a 300,000,000-byte
                // file takes the second branch and a 1,000-byte file the third.
                long fileSize = mResourceProperty.getStorageInfo().getSizeInBytes();
                if (mFileObject != null && mFileObject.getIsFolder()) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSuccessAPIObject GET_RESOURCE_PROPERTY_LIST Folder:" + operationType + ":" + mFileObject.name);
                    initiateOffline();
                } else if (mFileObject != null && fileSize > 262144000L) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSuccessAPIObject GET_RESOURCE_PROPERTY_LIST File Size Exceeds:" + operationType + ":" + fileSize + ":" + mFileObject.name);
                    initiateOffline();
                    Toast.makeText(ZohoDocsApplication.getContext(), ZohoDocsApplication.getContext().getResources().getString(R.string.file_size_exceeds_for_offline), Toast.LENGTH_LONG).show();
                } else if (mFileObject != null){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSuccessAPIObject GET_RESOURCE_PROPERTY_LIST File:" + operationType + ":" + fileSize + ":" + mFileObject.name);
                    initiateOffline();
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSuccessAPIObject GET_RESOURCE_PROPERTY_LIST File Object NULL:" + operationType);
                }
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSuccessAPIObject GET_RESOURCE_PROPERTY_LIST NULL:" + operationType);
                Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
            }
            // The fetch record is written only when a property arrived, so after a null reply the
            // next attempt calls the server again.
            if (mResourceProperty != null)
                APIFetchLoader.insertApiFetchID(mResourceProperty.getResourceId(), mResourceProperty.getResourceId(), 210);
        } else if(operationType == 48){
            Files mFile = (Files) mDBObject;
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSuccessAPIObject TYPE_WORKSPACE_FILE_PUT_BACK:" + mFile.name);
            FilesLoader.insertOrUpdateFilesObject(mFile);
        } else if(operationType == 49){
            Files mFile = (Files) mDBObject;
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSuccessAPIObject TYPE_FILE_FAVOURITE:" + mFile);
            int favouriteValue = mFile.favorite?1:0;
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSuccessAPIObject TYPE_FILE_FAVOURITE:" + mFile.name + ":" + favouriteValue);
            // Only the favourite column of the matching file row changes: true is stored as 1 and
            // false as 0.
            DataBaseManager.getInstance().updateQuery("table_files_info", "file_favorite", String.valueOf(mFile.favorite?1:0), "file_id", mFile.getResourceId());
        } else
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSuccessAPIObject default----");
    }

    /**
     * Only a successful permanent delete, operation type 56, changes data: it removes the file's
     * row by the resource ID the server call reports. A failed delete and other types are only
     * logged.
     */
    @Override
    public void onSuccessAPIBoolean(boolean isSuccess, Object triggerObject, String resourceID, int operationType) {
        if(operationType == 56){
            if(isSuccess) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSuccessAPIBoolean TYPE_FILE_DELETE_PERMANENTLY:" + isSuccess + ":" + resourceID);
                DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_id"}, new String[]{resourceID});
            } else
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSuccessAPIBoolean TYPE_FILE_DELETE_PERMANENTLY ELSE:" + isSuccess + ":" + resourceID);
        } else
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSuccessAPIBoolean default:" + isSuccess);
    }

    /**
     * Every API failure goes to the OAuth token check; nothing is shown to the user here.
     */
    @Override
    public void onApiException(Throwable t, int apiRequestType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment RX onApiException:" + t.toString());
        DocsSdkApiFetch.validatingOAuthToken(t);
    }

    /**
     * The token check runs first. An invalid-token message ends here without a toast, and an
     * unauthorized reply to the permission prefetch, type 10 from onCreate, is only logged. Every
     * other message is toasted; for example, "Unauthorized access" for type 56 is shown.
     */
    @Override
    public void onSDKException(Throwable t, String message, int apiRequestType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onSDKException:" + apiRequestType + ":" + message);

        DocsSdkApiFetch.validatingOAuthToken(t);

        if(message.equalsIgnoreCase("Invalid OAuth token."))
            return;
        if (apiRequestType == 10 && message.equalsIgnoreCase("Unauthorized access"))
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment onSDKException TYPE_FILE_PERMISSIONS:" + apiRequestType + ":" + message);
        else
            Toast.makeText(ZohoDocsApplication.getInstance(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Adds the subscription to the composite disposable held statically by the host activity's
     * class. For any other host the disposable is not kept.
     */
    @Override
    public void onRxDisposable(Disposable disposable) {
        if (getActivity() instanceof BaseActivity)
            BaseActivity.compositeDisposable.add(disposable);
        else if (getActivity() instanceof ViewerActivity)
            ViewerActivity.compositeDisposable.add(disposable);
    }

    /**
     * With a thumbnail URL, the image helper loads it with the type icon as fallback at the given
     * height and width. Without one, Glide loads the icon resource, and the same resource is then
     * set directly and scaled to fit inside the view.
     */
    private void setListImageResource(ImageView listImageView, Files mFileObject) {
        int imageHeight = 4;
        int imageWidth = 24;
        String url = ImageUtils.configureFileThumbnailUrl(mFileObject, 1);
        int imageIconResource = ImageUtils.getDocumentImageResource(mFileObject);
        if (url != null) {
            listImageView.setVisibility(View.VISIBLE);
            PrintLogUtils.getInstance().printLog(1, "", "-----Check PropertiesOptionsFragment setListImageResource1:" + mFileObject.name + ":" + url + ":" + mFileObject.getExtn() + ":" + mFileObject.getType() + ":" + mFileObject.getIconClass());
            ImageUtils.setBottomSheetImageViewWithGlideUrl(url, listImageView, imageIconResource, getContext(), imageHeight, imageWidth);
        } else {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check PropertiesOptionsFragment setListImageResource2:" + mFileObject.name + ":" + mFileObject.getExtn() + ":" + mFileObject.getType() + ":" + mFileObject.getIconClass());
            Glide.with(getContext())
                    .load(imageIconResource)
                    .placeholder(imageIconResource)
                    .into(listImageView);
            listImageView.setVisibility(View.VISIBLE);
            listImageView.setImageResource(ImageUtils.getDocumentImageResource(mFileObject));
            listImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

    }

    /**
     * Looks for a cached PDF named from the resource ID and modified time, so a changed file gets
     * a new name and an older rendition is not picked up. Example: ID r1 modified at 1700 ms gives
     * <dir>/r1_1700.pdf. An empty file counts as missing.
     */
    private boolean checkPDFFileAvailability(String download_file_path){
        String fileName = mFileObject.getResourceId() + "_" + mFileObject.getModifiedTimeInMillisecond() + ".pdf";
        String targetPdfPath = download_file_path + File.separator + fileName;
        File targetPdfFile = new File(targetPdfPath);
        try{
            if(targetPdfFile.exists() && targetPdfFile.length() > 0) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment checkPDFFileAvailability Target File Size:" + targetPdfFile.length());
                return true;
            }else
                return false;
        }catch (Exception e){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment checkPDFFileAvailability Error:" + e.toString());
            return false;
        }
    }

    /**
     * Builds <attachment dir>/<id>_<modified ms>/<name> and adds the file's extension when the
     * name has none; for example, name report with extension docx gives .../r1_1700/report.docx.
     * When the file exists it also opens the send chooser, so a true result means the email was
     * already offered. The name comes from the field, which is the same object as the parameter
     * for the one caller.
     */
    private boolean checkFileAvailability(Files mFileObject) {
        String fileName = FilePathUtils.getEmailAttchmentDownloadDirectory() + File.separator + mFileObject.getResourceId() + "_" + mFileObject.getModifiedTimeInMillisecond() + File.separator + this.mFileObject.name;
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment checkFileAvailability Folder Location:" + fileName);
        if(DocsUtil.geFileExtension(fileName) == null) {
            if (mFileObject.getExtn() != null && !TextUtils.isEmpty(mFileObject.getExtn()))
                fileName = fileName + "." + mFileObject.getExtn();
        }
        File file = new File(fileName);
        try{
            if(file.exists()) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment checkFileAvailability Folder Exists----");
                attachmentIntent(file);
                return true;
            }else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment checkFileAvailability Folder Not Exists----");
                return false;
            }
        }catch (Exception e){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment checkFileAvailability Error:" + e.toString());
            return false;
        }
    }

    /**
     * Copies the cached PDF <id>_<modified ms>.pdf into the file's attachment folder under the
     * file's name. When the callback reports a regular file, that copy is offered for email. Other
     * callback outcomes are only logged, and the initiated callback does nothing.
     */
    private void loadEmailAttachmentFileFromInternalStorage(Files mFileObject, String mDownloadFilePath){
        File targetFile = null;
        File downloadFile = null;

        String saveFileName = mFileObject.getResourceId() + "_" + mFileObject.getModifiedTimeInMillisecond() + ".pdf";
        String downloadPdfPath = mDownloadFilePath + File.separator + saveFileName;
        downloadFile = new File(downloadPdfPath);

        String fileName = FilePathUtils.createEmailAttachmentDownloadDirectory(mFileObject) + File.separator + mFileObject.name;
        targetFile = new File(fileName);
        DownloadUtils.copyFileToAnotherLocation(downloadFile, targetFile, new IEmailAttachmentListener() {
            @Override
            public void isFileDownloadInitiated(boolean isDownloadInitiated) {

            }

            @Override
            public void onEmailAttachmentFlag(boolean isEmailAttachment, File mFile, Files mFileObject) {
                if(isEmailAttachment && mFile != null && !mFile.isDirectory()) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment loadEmailAttachmentFileFromInternalStorage onEmailAttachmentFlag:" + isEmailAttachment + ":" + mFile.getAbsolutePath());
                    attachmentIntent(mFile);
                }else
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment loadEmailAttachmentFileFromInternalStorage onEmailAttachmentFlag:" + isEmailAttachment);

            }
        });
    }

    /**
     * Uses the FileProvider URI at every API level and starts the chooser from the fragment,
     * without the NEW_TASK flag that emailAsAttachment adds.
     */
    private void attachmentIntent(File mFile){
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/plain");
        Uri uri = null;
        uri = FileProvider.getUriForFile(getContext(), "com.zoho.work.drive.fileprovider", mFile);
        email.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(email, getString(R.string.email_as_attachment_send_via)));
    }

    /**
     * Queries the resource property table through the content provider for the current file's
     * resource ID, so mFileObject must be non-null when this loader is created. Any other ID
     * yields a CursorLoader with a null URI.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        Uri getContentUri = null;
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;
        if (id == resourcePropertiesLoader) {
            getContentUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_res_property_loader");

            selection = "resourceId = ? ";
            selectionArgs = new String[]{String.valueOf(mFileObject.getResourceId())};

            projection = ResourcePropertyLoader.projection;
        }

        return new CursorLoader(ZohoDocsApplication.getContext(), getContentUri, projection, selection, selectionArgs, null);
    }

    /**
     * Reads the first row only. An empty cursor or a row that cannot be parsed raises an exception
     * and ends in the went-wrong toast. A property above 262144000 bytes adds the size toast, and
     * both size branches start offline work.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == resourcePropertiesLoader) {
            try {
                data.moveToFirst();
                mResourceProperty = ResourcePropertyLoader.getResourcePropertyFromCursor(data);

                if (mResourceProperty != null) {
                    if (mResourceProperty.getStorageInfo().getSizeInBytes() > 262144000L) {
                        initiateOffline();
                        Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.file_size_exceeds_for_offline), Toast.LENGTH_LONG).show();
                    } else
                        initiateOffline();
                } else
                    Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Needs the attached activity, the storage permission and a network connection, checked in
     * that order. Without the grant it asks the permission listener with code 1400, the same code
     * used for download and email. When offline it only shows a toast.
     */
    private void initiateOffline() {
        if(mBaseActivity == null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GeneralInformationTabFragment mBaseActivity NULL:" + getActivity());
            return;
        }

        if (mBaseActivity.isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (NetworkUtil.isOnline() && mFileObject != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GeneralInformationTabFragment initiateOffline File Name:" + mFileObject.name + ":" + mFileObject.getIsFolder());
                DownloadUtils.makeFileOffline(ZohoDocsApplication.getContext(), mFileObject, true, true, getActivity(), null);
            } else
                Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
        } else {
            if(iPermissionListener != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GeneralInformationTabFragment iPermissionListener NULL:" + getActivity());
                iPermissionListener.onGetRequiredPermission(1400, true);
            }else
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GeneralInformationTabFragment Else:" + getActivity());
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    /**
     * Replaces the rows in place and makes the adapter reload, so the sheet can change while
     * showing; before setupDialog has built the adapter, the new rows are picked up when it is
     * built. A null list is ignored. Passing the list object the fragment already holds would
     * empty it, because clear runs before addAll.
     */
    public void onRefreshBottomSheet(List<BottomSheetModel> bottomSheetList){
        if(bottomSheetList != null) {
            mBottomSheetList.clear();
            mBottomSheetList.addAll(bottomSheetList);
            if (mPropertiesOptionsAdapter != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PropertiesOptionsFragment onRefreshBottomSheet:" + getShowsDialog());
                mPropertiesOptionsAdapter.clearAndAddItems(true, mBottomSheetList);
                mPropertiesOptionsAdapter.notifyDataSetChanged();
            }
        }
    }

}
