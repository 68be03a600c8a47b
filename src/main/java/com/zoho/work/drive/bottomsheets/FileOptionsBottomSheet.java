/*
 * Shows a bottom sheet of actions for one drive file and carries out whichever row is tapped. The
 * file is resolved in steps: from the fragment arguments, then from the local database by id, then
 * from the server, whose reply replaces the held file. Taps are split by the row model's position
 * and by the tag given to the constructor. Each tap either acts through the trash listener or a
 * confirm dialog, or builds a bundle for PropertiesOptionsActivity. Server replies come back
 * through the IDocsApiResponseListener callbacks, which write them to the local database. The
 * permission, file-object and property fetches need a connector, which is obtained through
 * WorkDriveApiHelper before each call.
 */
package com.zoho.work.drive.bottomsheets;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zoho.apptics.crash.AppticsNonFatals;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Labels;
import com.zoho.teamdrive.sdk.model.ResourceProperty;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.bottomsheets.adapters.PropertiesOptionsAdapter;
import com.zoho.work.drive.common.PermissionHandler;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesCapabilitiesLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.database.loaders.ResourcePropertyLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IEmailAttachmentListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.model.BottomSheetModel;
import com.zoho.work.drive.model.OfflineFilesModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.AppSnippet;
import com.zoho.work.drive.utils.DownloadUtilsKt;
import com.zoho.work.drive.utils.FileInfoUtilsKt;
import com.zoho.work.drive.utils.FileUtilsKt;
import com.zoho.work.drive.utils.GlideApp;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.MdmUtilsKt;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.OfflineUtilsKt;
import com.zoho.work.drive.utils.StorageUtil;
import com.zoho.work.drive.utils.Toasty;
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment;
import com.zoho.workdrive.webservice.data.FileLabel;
import com.zoho.workdrive.webservice.data.attributes.LabelAttributes;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.data.model.Label;
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

/**
 * Used for showing FileOptions
 * {@link com.zoho.teamdrive.sdk.model.Files}
 */
public class FileOptionsBottomSheet extends RoundedBottomSheetDialogFragment implements LoaderManager.LoaderCallbacks<Cursor>, IDocsApiResponseListener {

    /**
     * Rows to display. This is the same list instance the caller passed in, so
     * onRefreshBottomSheet's clear and addAll also change the caller's list.
     */
    private final List<BottomSheetModel> mBottomSheetList;
    /**
     * Selects the click behaviour. "trash_click" turns positions 0 and 1 into restore and
     * delete-for-ever, and "trash_click" and "comments_click" both stop PropertiesOptionsActivity
     * from being started for a result.
     */
    private final String tag;
    private String workspaceID;
    private boolean isPersonalResource;
    /**
     * Set only from the "docs_file_id" argument, so it stays null when the sheet is opened with a
     * file object and no id.
     */
    private String bundleFileID;
    /**
     * Replaced wholesale when a TYPE_FILE_OBJECT reply arrives, and changed in place by positions
     * 14 and the label callbacks. Code that keeps a reference to it sees those changes.
     */
    private Files mFileObject = null;
    private FileInfo mFileInfo = null;
    private IBottomSheetListener iBottomSheetListener;
    private IResourceTrashListener iResourceTrashListener;
    private IPermissionListener iPermissionListener;
    private BaseActivity mBaseActivity;
    private IEmailAttachmentListener iEmailAttachmentListener;
    private ArrayList<String> folderNavigationList;
    private PropertiesOptionsAdapter mPropertiesOptionsAdapter;
    /**
     * A value of -1 means the "user_current_role_in_ws" argument was missing. It is still
     * forwarded as-is in the position-0 bundle.
     */
    private int teamFolderUserRole = -1;
    /**
     * Forwarded as "edition_type" in every click bundle, but only when it is greater than zero, so
     * the default of -1 is never sent.
     */
    private int editionType = -1;
    /**
     * Copy of the arguments, read later by bundleCopyMove for "fileType" without a null check, so
     * a copy or move tap needs the fragment to have arguments.
     */
    private Bundle mBundle = null;
    private ResourceProperty mResourceProperty;
    /**
     * Loader id for the resource-property query. It is final with a constant initializer, so it
     * can be used as a case label in onCreateLoader and onLoadFinished.
     */
    private final int resourcePropertiesLoader = 1;

    /**
     * Constructor of FileOptionsBottomSheet class
     *
     * @param list - list of bottom sheet items
     * @param tag  - tag of the click operation
     */
    public FileOptionsBottomSheet(List<BottomSheetModel> list, String tag) {
        // Only the list and tag are stored here; everything else comes from the arguments bundle
        // and the setter methods.
        this.mBottomSheetList = list;
        this.tag = tag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) context;
        }
        // onAttach runs before onCreate, so the file object is read here early enough for the
        // listener call below. The null check keeps an object that is already held.
        if (mFileObject == null && getArguments() != null && getArguments().containsKey("docs_file_object")) {
            mFileObject = (Files) getArguments().getSerializable("docs_file_object");
        }
        // The listener is told the sheet is showing only if setBottomSheetListener was called
        // before the fragment attached.
        if (iBottomSheetListener != null && mFileObject != null) {
            iBottomSheetListener.isBottomSheetShowing(true, mFileObject);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports the sheet as hidden with whatever file object is held at detach time, which may
        // be one that arrived from the server after attach.
        if (iBottomSheetListener != null) {
            iBottomSheetListener.isBottomSheetShowing(false, mFileObject);
        }
        // Dropping the activity reference makes initiateOffline log and return if a reply arrives
        // after detach.
        mBaseActivity = null;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public BottomSheetDialog onCreateDialog(Bundle savedInstanceState) {
        // onCreate also reads the arguments into mBundle; both assignments point at the same
        // bundle.
        mBundle = getArguments();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        // Applies any screenshot restriction to the host activity before any file details are
        // shown.
        MdmUtilsKt.restrictScreenShot(getActivity());
        if (getArguments() != null) {
            if (getArguments().containsKey("workspace_id")) {
                workspaceID = getArguments().getString("workspace_id");
            }
            if (getArguments().containsKey("is_personal_resource")) {
                isPersonalResource = getArguments().getBoolean("is_personal_resource");
            }
            if (getArguments().containsKey("files_object")) {
                mFileObject = (Files) getArguments().getSerializable("files_object");
            }
            // Checked after "files_object", so when both keys are present the "docs_file_object"
            // value wins.
            if (getArguments().containsKey("docs_file_object")) {
                mFileObject = (Files) getArguments().getSerializable("docs_file_object");
            }
            if (getArguments().containsKey("file_info_object")) {
                mFileInfo = getArguments().getParcelable("file_info_object");
            }
        }
        // A second pass over the same arguments for role, id, edition and navigation path; these
        // keys are independent of the object keys above.
        if (getArguments() != null) {
            if (getArguments().containsKey("user_current_role_in_ws")) {
                teamFolderUserRole = getArguments().getInt("user_current_role_in_ws");
            }
            if (getArguments().containsKey("docs_file_id")) {
                bundleFileID = getArguments().getString("docs_file_id");
            }
            if (getArguments().containsKey("edition_type")) {
                editionType = getArguments().getInt("edition_type");
            }
            if (getArguments().containsKey("properties_folder_navigation_id")) {
                folderNavigationList = getArguments().getStringArrayList("properties_folder_navigation_id");
            }
        }

        // With only an id, the local database row is tried first so the sheet can fill its header
        // without the network. The FileInfo form is derived from that result.
        if (mFileObject == null && bundleFileID != null) {
            mFileObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{bundleFileID});
            mFileInfo = FilesLoader.convertFileInfoObject(mFileObject);
        }

        // If the database had no row, or the row lacks capabilities, the full object is requested
        // from the server when online. The reply arrives later in onSuccessAPIObject under
        // TYPE_FILE_OBJECT, so fields read before then still hold the older value.
        if (mFileObject == null && bundleFileID != null && NetworkUtil.isOnline()) {
            getFileObject(bundleFileID);
        } else if (mFileObject != null && mFileObject.getCapabilities() == null) {
            if (bundleFileID != null && NetworkUtil.isOnline()) {
                getFileObject(bundleFileID);
            }
        }

        // Sharing permissions are fetched at most once per id, as recorded in the API-fetch table
        // by onSuccessAPIObjectList. The fetch also needs a status other than 4, loaded
        // capabilities that allow sharing, and a network connection. For example, a shareable file
        // with status 1 and no fetch record triggers the request.
        if (!APIFetchLoader.isPagingIDExists(bundleFileID, "permissions", Constants.TYPE_FILE_PERMISSIONS) &&
                mFileObject != null && !mFileObject.status.equals(4) && mFileObject.getCapabilities() != null && mFileObject.getCapabilities().getCanShare() && NetworkUtil.isOnline()) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    // Results come back to onSuccessAPIObjectList with TYPE_FILE_PERMISSIONS, and
                    // failures come back to onSDKException.
                    DocsSdkApiFetch.getFilePermissionList(mFileObject, FileOptionsBottomSheet.this, Constants.TYPE_FILE_PERMISSIONS, connector);
                }
            });
        }
    }

    /**
     * Asynchronous: the connector callback starts the request, and the file object reaches this
     * fragment later through onSuccessAPIObject with TYPE_FILE_OBJECT.
     */
    private void getFileObject(String bundleFileID) {
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                DocsSdkApiFetch.getFileObjectListener(bundleFileID, FileOptionsBottomSheet.this, Constants.TYPE_FILE_OBJECT, connector);
            }
        });
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Logger.INSTANCE.print("setupDialog() called", this.getClass().getSimpleName());
        // The header, list and behaviour setup all hang off this inflated view, so it must be set
        // as the dialog content before the parent's layout params are read.
        final View mDialogView = View.inflate(getContext(), R.layout.bottom_sheet_list_view, null);
        dialog.setContentView(mDialogView);
        // The content view's parent inside a BottomSheetDialog is laid out by a CoordinatorLayout.
        // Its behaviour is taken from there and later given the hide callback.
        CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) ((View) mDialogView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = coordinatorLayoutParams.getBehavior();
        ImageView mHeaderImage = mDialogView.findViewById(R.id.bottom_sheet_header_image_type);
        RecyclerView mRecyclerView = mDialogView.findViewById(R.id.bottom_sheet_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Runs on every row tap. It decides the action from the model's own position, not the
        // adapter index, so the list order can differ from the position codes.
        mPropertiesOptionsAdapter = new PropertiesOptionsAdapter((model, position) -> {
            Logger.INSTANCE.print("setupDialog() PropertiesOptionsAdapter selected Model: " + model, this.getClass().getSimpleName());
            int mPosition = model.getPosition();
            boolean callPropertiesActivity = false;
            Bundle bundle = new Bundle();
            // Every bundle built below starts with the edition type when one was supplied. That
            // includes the default case, whose bundle holds nothing else.
            if (editionType > 0) {
                bundle.putInt("edition_type", editionType);
            }
            // Positions missing from this switch (for example 18, 19 and 20) fall to the default
            // branch, which opens the properties screen with a nearly empty bundle.
            switch (mPosition) {
                case 0:
                    callPropertiesActivity = true;
                    // In the trash view, position 0 asks for confirmation and restores the file.
                    // callPropertiesActivity is still set, but the check after the switch skips
                    // position 0 for this tag.
                    if (this.tag.equals("trash_click")) {
                        if (this.mFileObject != null) {
                            restoreDeletedFile(this.mFileObject);
                        }
                    } else if (this.tag.equals("comments_click")) {
                        Logger.INSTANCE.print("-----Check FileOptionsBottomSheet onItemClick PROPERTIES_OPTION_VIEW_PROPERTIES 2:" + model.getPosition() + ":" + mPosition + this.mFileObject, this.getClass().getName(), 3);
                    } else {
                        // For normal tags, position 0 packs the file's id, name, info URL, object
                        // and navigation path so the properties screen can open on this file.
                        bundle.putInt("position", mPosition);
                        bundle.putString("tag", this.tag);
                        bundle.putBoolean("is_personal_resource", isPersonalResource);
                        bundle.putInt("user_current_role_in_ws", teamFolderUserRole);
                        if (this.workspaceID != null) {
                            bundle.putString("workspace_id", this.workspaceID);
                        }
                        if (this.mFileObject != null) {
                            bundle.putString("docs_file_id", this.mFileObject.getResourceId());
                            bundle.putString("docs_file_name", this.mFileObject.name);
                            bundle.putString("url", this.mFileObject.getInfoUrl());
                        }
                        // properties_menu_selection carries the tapped position, which tells
                        // PropertiesOptionsActivity which screen to show.
                        bundle.putInt("properties_menu_selection", mPosition);
                        bundle.putBoolean("set_tool_bar", false);
                        if (mFileObject != null) {
                            bundle.putSerializable("docs_file_object", mFileObject);
                        }
                        if (folderNavigationList != null && !this.folderNavigationList.isEmpty()) {
                            bundle.putStringArrayList("properties_folder_navigation_id", this.folderNavigationList);
                        }
                    }
                    break;
                case 1:
                    // Position 1 means delete-for-ever in the trash view and rename everywhere
                    // else. The rename is handed to the listener, which owns the dialog.
                    if (this.tag.equals("trash_click")) {
                        deletePermanently(this.mFileObject);
                    } else if (this.mFileObject != null && iResourceTrashListener != null) {
                        iResourceTrashListener.fileRenameAlertDialog(this.mFileObject.getResourceId(), this.mFileObject);
                    }
                    break;
                case 2:
                    // The held FileInfo is used, so a file that never resolved to a FileInfo
                    // cannot be downloaded from here.
                    onDownloadAndAttachmentFileClick(mFileInfo, Constants.DownloadTypes.DOWNLOAD);
                    dialog.dismiss();
                    break;
                case 3:
                    callPropertiesActivity = true;
                    // Copy and move differ only in the action type written into the bundle: 1221
                    // here and 1222 for position 4. Both are read by PropertiesOptionsActivity.
                    bundleCopyMove(mPosition, this.mFileObject, 1221, bundle);
                    break;
                case 4:
                    callPropertiesActivity = true;
                    bundleCopyMove(mPosition, this.mFileObject, 1222, bundle);
                    break;
                case 5:
                    // Position 5 opens the properties screen with its toolbar shown, carrying the
                    // file object and its id and name when they are known.
                    callPropertiesActivity = true;
                    if (this.mFileObject != null) {
                        bundle.putString("docs_file_id", this.mFileObject.getResourceId());
                        bundle.putString("docs_file_name", this.mFileObject.name);
                        bundle.putSerializable("docs_file_object", this.mFileObject);
                    }
                    bundle.putBoolean("set_tool_bar", true);
                    bundle.putInt("properties_menu_selection", mPosition);
                    break;
                case 6:
                    if (mFileObject != null) {
                        // The favourite change goes through a fresh Files holding only the id and
                        // the new flag. A null favourite counts as false, so a file with favourite
                        // null becomes makeFavorite(true).
                        Files setfavResource = new Files();
                        try {
                            boolean fileFavorite = mFileObject.favorite != null ? mFileObject.favorite : false;
                            setfavResource.setResourceId(mFileObject.getResourceId());
                            setfavResource.makeFavorite(!fileFavorite);
                        } catch (Exception favEx) {
                            Logger.INSTANCE.print("-----Check FileOptionsBottomSheet PROPERTIES_OPTION_FAVOURITE NoSuchFieldException:" + favEx, getClass().getName(), 3);
                        }
                        if (iResourceTrashListener != null) {
                            iResourceTrashListener.changeFavorite(mFileObject.getResourceId(), setfavResource);
                        }
                    }
                    break;
                case 7:
                case 8:
                    callPropertiesActivity = true;
                    bundle.putInt("properties_menu_selection", mPosition);
                    break;
                // Trashing goes through a fresh Files holding just the id and TRASHED status. The
                // listener shows the confirm dialog using the given title and message strings and
                // request code 9.
                case 9:
                    if (mFileObject != null && iResourceTrashListener != null) {
                        Files filesDelete = new Files();
                        try {
                            filesDelete.setResourceId(mFileObject.getResourceId());
                            filesDelete.changeStatus(ZTeamDriveSDKConstants.FileStatus.TRASHED);
                        } catch (NoSuchFieldException noSuchFieldException) {
                            Logger.INSTANCE.print("-----Check FileOptionsBottomSheet onItemClick PROPERTIES_OPTION_TRASH NoSuchFieldException:" + noSuchFieldException, getClass().getName(), 3);
                        } catch (Exception exception) {
                            Logger.INSTANCE.print("-----Check FileOptionsBottomSheet onItemClick PROPERTIES_OPTION_TRASH Exception:" + exception, getClass().getName(), 3);
                        }
                        // This call sits outside the try, so the listener is still called after a
                        // logged exception, carrying whatever fields were set before it.
                        iResourceTrashListener.doTrashFile(filesDelete.getResourceId(), filesDelete, mFileObject, 9, R.string.move_to_trash, R.string.document_delete_dialog_message);
                    }
                    break;
                // Position 10 has three outcomes. With no file object, it opens the properties
                // screen bare. With status 4, it hands off to the listener. Otherwise, it opens
                // the properties screen carrying the file and its library id as the workspace.
                case 10:
                    if (this.mFileObject == null) {
                        callPropertiesActivity = true;
                        bundle.putBoolean("set_tool_bar", true);
                        bundle.putBoolean("show_activity_tool_bar", false);
                        bundle.putInt("properties_menu_selection", mPosition);
                    } else if (this.mFileObject.status.intValue() == 4) {
                        // Drafted files are handled by the listener instead of the properties screen
                        if (iResourceTrashListener != null) {
                            // No properties screen is opened for this branch, because
                            // callPropertiesActivity stays false.
                            iResourceTrashListener.onDraftedFileDialog(this.mFileObject.getResourceId(), this.mFileObject);
                        }
                    } else {
                        callPropertiesActivity = true;
                        bundle.putSerializable("docs_file_object", this.mFileObject);
                        bundle.putString("docs_file_id", this.mFileObject.getResourceId());
                        bundle.putString("docs_file_name", this.mFileObject.name);
                        bundle.putString("workspace_id", this.mFileObject.getLibraryId());
                        bundle.putBoolean("set_tool_bar", true);
                        bundle.putBoolean("show_activity_tool_bar", false);
                        bundle.putInt("properties_menu_selection", mPosition);
                    }
                    break;
                // Needs both the file and the listener. Otherwise a went_wrong toast is shown, and
                // the sheet closes either way.
                case 11:
                    if (mFileObject != null && iResourceTrashListener != null) {
                        // bundleFileID is passed as the id, so it is null when the sheet was
                        // opened with an object and no "docs_file_id" argument.
                        iResourceTrashListener.onMakeFileOffline(bundleFileID, mFileInfo);
                    } else {
                        Toasty.INSTANCE.show(getResources().getString(R.string.went_wrong), 1);
                    }

                    dialog.dismiss();
                    break;
                // Removing offline access clears the database flag, starts the offline-parent
                // removal on the IO dispatcher, and erases the locally stored copy.
                case 12:
                    if (this.mFileObject != null) {
                        FilesLoader.updateOfflineFile(this.mFileObject.getResourceId(), this.mFileObject.getParentId(), false);
                        // removeParentOffline is a suspend function called from Java, so a
                        // hand-written Continuation supplies Dispatchers.IO as its context. Its
                        // empty resumeWith ignores both success and failure.
                        OfflineDbHandler.INSTANCE.removeParentOffline(this.mFileObject.getResourceId(), new Continuation<Unit>() {
                            @NonNull
                            @Override
                            public CoroutineContext getContext() {
                                return Dispatchers.getIO();
                            }

                            @Override
                            public void resumeWith(@NonNull Object o) {

                            }
                        });
                        // Uses the FileInfo field rather than mFileObject, so the stored copy is
                        // looked up by that object's resource id.
                        StorageUtil.INSTANCE.eraseBy(this.mFileInfo.getResourceId());
                    }
                    dialog.dismiss();
                    break;
                // Position 13 asks the listener to show the draft dialog for this file, passing
                // the same object as both the update and the original.
                case 13:
                    if (this.mFileObject != null && iResourceTrashListener != null) {
                        iResourceTrashListener.onShowFileOptionsDialog(this.mFileObject.getResourceId(), this.mFileObject, this.mFileObject, 13, R.string.document_draft_dialog_header, R.string.document_draft_dialog_message);
                    }
                    break;
                // Position 14 sets DELETED on the held file object itself, before the listener
                // sees it. Any later use of mFileObject in this sheet sees that status.
                case 14:
                    if (this.mFileObject != null) {
                        try {
                            this.mFileObject.changeStatus(ZTeamDriveSDKConstants.FileStatus.DELETED);
                        } catch (NoSuchFieldException noSuchFieldException) {
                        }
                        if (iResourceTrashListener != null) {
                            iResourceTrashListener.onShowFileOptionsDialog(this.mFileObject.getResourceId(), this.mFileObject, this.mFileObject, 14, -1, R.string.drafted_file_delete_for_ever);
                        }
                    }
                    break;
                // Copy link, email attachment, cancel download and print all close the sheet right
                // after acting.
                case 15:
                    copyPermaLinkToClipboard(mFileObject);
                    dialog.dismiss();
                    break;
                // Same download path as position 2, but a file already on disk is emailed instead
                // of fetched again.
                case 16:
                    onDownloadAndAttachmentFileClick(mFileInfo, Constants.DownloadTypes.ATTACHMENT);
                    dialog.dismiss();
                    break;
                case 17:
                    if (iResourceTrashListener != null && mFileObject != null) {
                        iResourceTrashListener.cancelDownload(mFileObject);
                    }
                    dialog.dismiss();
                    break;
                // Only the listener call below has an effect here. callPropertiesActivity stays
                // false, so the bundle filled in this case is not passed on to any screen.
                case 21:
                    // On click of Show in enclosing folder option call onShowInEnclosingFolder method from RecyclerViewListFragment
                    bundle.putInt("position", mPosition);
                    bundle.putString("tag", this.tag);
                    if (bundleFileID != null) {
                        bundle.putString("docs_file_id", bundleFileID);
                    } else if (this.mFileObject != null) {
                        bundle.putString("docs_file_id", this.mFileObject.getResourceId());
                        bundle.putString("docs_file_name", this.mFileObject.name);
                        bundle.putString("url", this.mFileObject.getInfoUrl());
                    }
                    if (this.mFileObject != null) {
                        bundle.putSerializable("docs_file_object", mFileObject);
                    }
                    bundle.putInt("properties_menu_selection", mPosition);
                    // The listener receives bundleFileID, which is null when the sheet was opened
                    // with an object instead of an id.
                    if (iResourceTrashListener != null)
                        iResourceTrashListener.onShowInEnclosingFolder(bundleFileID, mFileObject);
                    dialog.dismiss();
                    break;
                // Label and follow actions open their own bottom sheets, which report back through
                // labelSelectionListener.
                case 22:
                    onLabelClicked(mFileObject);
                    break;
                // Positions 23 and 24 share the follow handler and behave the same here.
                case 23:
                case 24:
                    onFollowUpdateClicked(mFileObject);
                    break;
                case 25:
                    onDownloadAndAttachmentFileClick(mFileInfo, Constants.DownloadTypes.PRINT);
                    dialog.dismiss();
                    break;
                // Any unhandled position opens the properties screen with whatever the bundle
                // holds, which at most is edition_type.
                default:
                    callPropertiesActivity = true;
                    Logger.INSTANCE.print("-----Check FileOptionsBottomSheet onItemClick default-------", getClass().getName(), 3);
                    break;
            }

            // For trash and comments tags, the properties screen is started without a result and
            // never for position 0. For example, trash_click with position 0 only shows the
            // restore dialog, while trash_click with position 3 starts the screen with no result.
            if (tag.equalsIgnoreCase("trash_click") || tag.equalsIgnoreCase("comments_click")) {
                if (callPropertiesActivity && (mPosition != 0)) {
                    callPropertiesOptionsActivity(bundle, false);
                }
            } else if (callPropertiesActivity) {
                // Other tags start the screen for a result, so its reply returns to this fragment
                // with request code 2003.
                callPropertiesOptionsActivity(bundle, true);
            }

            // The host listener hears about every tap, after the action above has been started.
            if (iBottomSheetListener != null) {
                iBottomSheetListener.onBottomSheetClick(tag, mPosition, model);
            }
            // The sheet closes after every tap. Branches that already called dismiss reach this
            // line too.
            dialog.dismiss();
            return Unit.INSTANCE;
        });
        // The adapter holds the constructor's list instance, which onRefreshBottomSheet later
        // refills.
        mPropertiesOptionsAdapter.submitList(mBottomSheetList);
        mRecyclerView.setAdapter(mPropertiesOptionsAdapter);
        // Builds the FileInfo from the Files object when the arguments gave only the object or the
        // database result. Both the header and the download and offline actions read this field.
        if (mFileInfo == null) {
            mFileInfo = FilesLoader.convertFileInfoObject(mFileObject);
        }
        // The header image and name are filled only when both forms of the file are present. A
        // file that arrives later from the server does not redraw them.
        if (mFileObject != null && mFileInfo != null) {
            setListImageResource(mHeaderImage, mFileInfo);
            ((TextView) mDialogView.findViewById(R.id.bottom_sheet_header_text)).setText(mFileObject.name);
            // When the object has no capabilities, they are filled from the local capabilities
            // table by file id, if a row exists.
            if (mFileObject.getCapabilities() == null) {
                Capabilities mCapabilities = FilesCapabilitiesLoader.getFileCapabilitiesObject("file_id =? ", new String[]{String.valueOf(mFileObject.getResourceId())});
                if (mCapabilities != null) {
                    mFileObject.setCapabilities(mCapabilities);
                }
            }

        }

        // Dragging the sheet fully down must dismiss the fragment, not just hide the view, so the
        // callback below is attached when the behaviour is a BottomSheetBehavior.
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    private void checkForFileSize(Files files) {
        if (!APIFetchLoader.isPagingIDExists(files.getResourceId(), files.getResourceId(), 210) && mFileObject != null && NetworkUtil.isOnline()) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    DocsSdkApiFetch.getResourcePropertyList1(mFileObject, FileOptionsBottomSheet.this, 210, connector);
                }
            });
        } else {
            getLoaderManager().restartLoader(1, null, this);
        }
    }

    /**
     * Does nothing for a null file. Under the MDM copy restriction it only shows a toast and
     * leaves the clipboard untouched.
     */
    private void copyPermaLinkToClipboard(Files files) {
        if (files != null) {
            if (ZFCMPreference.instance.getMdmRestrictCopy())
                Toasty.INSTANCE.show(R.string.wd_restrict_copy, 1);
            else {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label and the confirmation toast use the same string resource, and the
                // clip text is the file's permalink.
                ClipData clip = ClipData.newPlainText(getResources().getString(R.string.perma_link_copied), files.getPermalink());
                clipboard.setPrimaryClip(clip);
                Toasty.INSTANCE.show(getResources().getString(R.string.perma_link_copied), 1);
            }
        }
    }

    /**
     * The options bundle is nested under "properties_options" rather than spread into the intent's
     * extras. Nothing happens if the fragment has no activity.
     */
    private void callPropertiesOptionsActivity(Bundle optionsBundle, boolean result) {
        if (getActivity() != null) {
            Intent propertiesIntent = new Intent(getActivity(), PropertiesOptionsActivity.class);
            propertiesIntent.putExtra("properties_options", optionsBundle);
            // startActivityForResult on the fragment routes the result back to this fragment with
            // request code 2003.
            if (result) {
                startActivityForResult(propertiesIntent, 2003);
            } else {
                startActivity(propertiesIntent);
            }
        }
    }

    private OfflineFilesModel getOfflineFilesModel() {
        OfflineFilesModel model = new OfflineFilesModel();
        if (ZDocsPreference.instance.getPreferredTeamID() != null) {
            model.setOfflineTeamID(ZDocsPreference.instance.getPreferredTeamID());
        } else if (ZDocsPreference.instance.getPrivateSpaceID() != null) {
            model.setOfflineTeamID(ZDocsPreference.instance.getPrivateSpaceID());
        }
        if (workspaceID != null) {
            model.setOfflineWorkspaceID(workspaceID);
        } else if (ZDocsPreference.instance.getPrivateSpaceID() != null) {
            model.setOfflineWorkspaceID(ZDocsPreference.instance.getPrivateSpaceID());
        }
        if (mBundle != null && mBundle.containsKey("workspace_name")) {
            model.setOfflineWorkspaceName(mBundle.getString("workspace_name"));
        }
        return model;
    }

    /**
     * The restore runs only after the user confirms, and only when online. Offline confirmation
     * does nothing, and cancel has an empty handler.
     */
    private void restoreDeletedFile(final Files file) {
        AlertDialogBuilder.ImplementDialog alertDialog = new AlertDialogBuilder.ImplementDialog();
        AlertDialogBuilder alertDialogBuilder = alertDialog.init(getActivity(), R.style.AlertDialogTheme);
        alertDialogBuilder.setTitle(R.string.menu_put_back).setMessage(R.string.document_put_back_dialog_message).setNegativeButton(R.string.cancel, (dialog, which) -> {
        }).setPositiveButton(R.string.ok, (dialog, which) -> {
            if (NetworkUtil.isOnline()) {
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        try {
                            // The status is changed on the passed object itself, so the caller's
                            // mFileObject also becomes ACTIVE before the save is sent.
                            file.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                        } catch (NoSuchFieldException noSuchFieldException) {
                            Logger.INSTANCE.print("-----Check FileOptionsBottomSheet restoreDeletedFile NoSuchFieldException:" + noSuchFieldException, getClass().getName(), 3);
                        }
                        // The saved file comes back through onSuccessAPIObject under
                        // TYPE_WORKSPACE_FILE_PUT_BACK and is written to the database there.
                        DocsSdkApiFetch.saveFileObject(file, FileOptionsBottomSheet.this, Constants.TYPE_WORKSPACE_FILE_PUT_BACK, connector);
                    }
                });
            }
        }).show();
    }

    /**
     * action is one of the Constants.DownloadTypes values: DOWNLOAD, ATTACHMENT or PRINT. It
     * decides whether a local copy is emailed, printed, or whether the file is fetched.
     */
    private void onDownloadAndAttachmentFileClick(FileInfo fileInfo, int action) {
        // The work runs inside the permission callback with request code 3. If storage write
        // permission is refused, none of the steps below run.
        AppSnippet.INSTANCE.requestPermission(requireActivity(), 3, getString(R.string.storage_deny_permission_msg), Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> {
            // A file without attributes or a name is ignored silently, because the local-file
            // lookup and download depend on the name.
            if (fileInfo.getFileAttributes() == null || fileInfo.getFileAttributes().getName() == null) {
                return;
            }
            // The local file lookup takes the action into account. For DOWNLOAD, even a file found
            // on disk goes to the online branch, because only attachment and print use it.
            File file = StorageUtil.INSTANCE.getLocalFile(fileInfo, action);
            // For example, ATTACHMENT with a local copy emails it at once, while ATTACHMENT with
            // no copy downloads it. The download is told its action and given
            // iEmailAttachmentListener.
            if (file != null && action == Constants.DownloadTypes.ATTACHMENT) {
                FileUtilsKt.emailAsAttachment(file, requireActivity());
            } else if (file != null && action == Constants.DownloadTypes.PRINT) {
                FileUtilsKt.print(file, fileInfo.getFileAttributes().getResourceType(), requireActivity());
            } else if (NetworkUtil.isOnline()) {
                // The download reads the held FileInfo rather than the parameter, and is skipped
                // when the file has no download URL.
                if (mFileInfo.getFileAttributes().getDownloadUrl() != null) {
                    DownloadUtilsKt.downloadFile(requireActivity(), mFileInfo, mFileInfo.getFileAttributes().getDownloadUrl(), false, action, "", iEmailAttachmentListener, true, true, false, "", null, "", "");
                }
            } else {
                Toasty.INSTANCE.show(getResources().getString(R.string.check_internet_connection), 1);
            }
        }, PermissionHandler.getInstance());
    }

    /**
     * Confirm first, then delete through the API when online. A successful reply removes the row
     * in onSuccessAPIBoolean.
     */
    private void deletePermanently(final Files filesDelete) {
        AlertDialogBuilder.ImplementDialog alertDialog = new AlertDialogBuilder.ImplementDialog();
        AlertDialogBuilder alertDialogBuilder = alertDialog.init(getActivity(), R.style.AlertDialogTheme);
        alertDialogBuilder.setTitle(R.string.bottom_sheet_delete).setMessage(R.string.document_delete_permanent_dialog_message).setNegativeButton(R.string.cancel, (dialog, which) -> {
        }).setPositiveButton(R.string.ok, (dialog, which) -> {
            // When offline, confirming has no effect and shows no message.
            if (NetworkUtil.isOnline()) {
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        DocsSdkApiFetch.DeleteFilesPermanently(filesDelete, FileOptionsBottomSheet.this, Constants.TYPE_FILE_DELETE_PERMANENTLY, connector);
                    }
                });
            }
        }).show();
    }

    /**
     * Fills the bundle for copy and move: the selection, a FileInfo built from the file, the
     * caller's "fileType" (empty if absent) and the action type. With a null file, it only logs,
     * and the bundle goes out without these keys.
     */
    private void bundleCopyMove(int propertiesMenuSelection, Files fileObject, int typeDocsMoveFile, Bundle optionsBundle) {
        if (fileObject != null) {
            optionsBundle.putInt("properties_menu_selection", propertiesMenuSelection);
            optionsBundle.putParcelable("file_info_object", FilesLoader.convertFileInfoObject(fileObject));
            // Reads mBundle directly, so this needs the fragment to have been given arguments.
            optionsBundle.putString("fileType", mBundle.getString("fileType", ""));
            optionsBundle.putInt("wd_file_action_type", typeDocsMoveFile);
        } else {
            Logger.INSTANCE.print("-----Check FileOptionsBottomSheet onItemClick Move-To mResourceInfo is NULL-----", this.getClass().getName(), 3);
        }
    }

    /**
     * setBottomSheetListener
     *
     * @param listener {@link IBottomSheetListener}
     */
    public void setBottomSheetListener(IBottomSheetListener listener) {
        // Must be set before the fragment attaches for the "showing" notice in onAttach to be
        // sent.
        this.iBottomSheetListener = listener;
    }

    /**
     * setTrashListener
     *
     * @param listener {@link IResourceTrashListener}
     */
    public void setTrashListener(IResourceTrashListener listener) {
        this.iResourceTrashListener = listener;
    }

    /**
     * setPermissionListener
     *
     * @param listener {@link IPermissionListener}
     */
    public void setPermissionListener(IPermissionListener listener) {
        this.iPermissionListener = listener;
    }

    /**
     * Passed into each download started from this sheet, which reports back through it.
     */
    public void setEmailAttachmentListener(IEmailAttachmentListener listener) {
        this.iEmailAttachmentListener = listener;
    }

    /**
     * Handles list replies. Only the permission list is acted on, and a null list is ignored.
     */
    @Override
    public void onSuccessAPIObjectList(List apiResponseList, Object requesterObject, String pagingID, boolean hasMore, int requestType) {
        if (apiResponseList == null) {
            return;
        }
        if (requestType == Constants.TYPE_FILE_PERMISSIONS) {
            // Old rows for this file are deleted before the new ones are inserted, so a refetch
            // replaces the permissions rather than adding duplicates.
            PermissionsLoader.deletePermissionsFromFileID(pagingID);
            PermissionsLoader.insertPermissionsInfoList(apiResponseList, pagingID);
            // Recording the fetch id makes the isPagingIDExists check in onCreate skip this
            // request the next time the sheet opens for the same id.
            APIFetchLoader.insertApiFetchID(pagingID, "permissions", Constants.TYPE_FILE_PERMISSIONS);
        }
    }

    @Override
    public void onSuccessAPIObject(Object mSuccessAPIObject, boolean hasMore, int requestType) {

        // requestType tells the replies apart. TYPE_WORKSPACE_FILE_PUT_BACK is sent by
        // restoreDeletedFile and TYPE_FILE_OBJECT by getFileObject.
        switch (requestType) {
            case Constants.TYPE_WORKSPACE_FILE_PUT_BACK:
                FilesLoader.insertOrUpdateFilesObject((Files) mSuccessAPIObject);
                break;
            case Constants.TYPE_FILE_FAVOURITE:
                Files successObjectFavorite = (Files) mSuccessAPIObject;
                // The favourite flag is stored as 1 or 0 in table_files_info, keyed by the file id
                // from the reply.
                DataBaseManager.getInstance().updateQuery("table_files_info", "file_favorite", String.valueOf(successObjectFavorite.favorite ? 1 : 0), "file_id", successObjectFavorite.getResourceId());
                break;
            // Request type 210 carries the file's storage properties, which are saved against its
            // library before offline is started.
            case 210:
                mResourceProperty = (ResourceProperty) mSuccessAPIObject;
                ResourcePropertyLoader.insertOrUpdateResourceProperty(mResourceProperty, mResourceProperty.getResourceId(), mFileObject != null ? mFileObject.getLibraryId() : null);
                if (mResourceProperty != null) {
                    // Size in bytes. A folder starts offline whatever its size. A file over
                    // 262144000 also starts offline, but shows the size warning; for example,
                    // 300000000 bytes shows the toast.
                    long thumbnailDimen = mResourceProperty.getStorageInfo().getSizeInBytes();
                    if (mFileObject != null && mFileObject.getIsFolder()) {
                        initiateOffline();
                    } else {
                        if (mFileObject != null && thumbnailDimen > 262144000L) {
                            initiateOffline();
                            Toast.makeText(getContext(), R.string.file_size_exceeds_for_offline, Toast.LENGTH_LONG).show();
                        } else if (mFileObject != null) initiateOffline();
                    }
                } else
                    Toast.makeText(getContext(), R.string.went_wrong, Toast.LENGTH_LONG).show();
                // Marks the property fetch as done for this resource under request type 210.
                APIFetchLoader.insertApiFetchID(mResourceProperty.getResourceId(), mResourceProperty.getResourceId(), 210);
                break;
            // Takes over the server's copy of the file, rebuilds FileInfo from it and caches it in
            // the database. The header drawn in setupDialog is not refreshed here.
            case Constants.TYPE_FILE_OBJECT:
                mFileObject = (Files) mSuccessAPIObject;
                mFileInfo = FilesLoader.convertFileInfoObject(mFileObject);
                FilesLoader.insertOrUpdateFilesObject(mFileObject);
                break;
            default:
                Logger.INSTANCE.print("-----Check FileOptionsBottomSheet onSuccessAPIObject default----", this.getClass().getName(), 3);
                break;
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean validateResponse, Object requestedObject, String fileID, int requestType) {
        // The file row is removed only for a successful delete-for-ever reply. Other boolean
        // replies are ignored.
        if (requestType == Constants.TYPE_FILE_DELETE_PERMANENTLY && validateResponse) {
            DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_id"}, new String[]{fileID});
        }
    }

    /**
     * The error is logged, then handed to the token check. No message is shown to the user.
     */
    @Override
    public void onApiException(Throwable error, int requestType) {
        Logger.INSTANCE.print("-----Check FileOptionsBottomSheet onApiException:" + requestType + ":" + error.toString(), getClass().getName(), 3);
        DocsSdkApiFetch.validatingOAuthToken(error);
    }

    /**
     * Every SDK error is passed to the token check. A message equal to "Invalid OAuth token.",
     * compared ignoring case, shows no toast.
     */
    @Override
    public void onSDKException(Throwable error, String errorMessage, int requestType) {
        Logger.INSTANCE.print("-----Check FileOptionsBottomSheet onSDKException:" + requestType + ":" + errorMessage, getClass().getName(), 3);
        DocsSdkApiFetch.validatingOAuthToken(error);
        if (!errorMessage.equalsIgnoreCase("Invalid OAuth token.")) {
            // An "Unauthorized access" reply to the permission fetch is only logged. Other
            // messages are shown to the user as they came.
            if (requestType == Constants.TYPE_FILE_PERMISSIONS && errorMessage.equalsIgnoreCase("Unauthorized access")) {
                Logger.INSTANCE.print("-----Check ImageViewerFragment onSDKException TYPE_FILE_PERMISSIONS:" + requestType + ":" + errorMessage, getClass().getName(), 3);
            } else Toasty.INSTANCE.show(errorMessage, 1);
        }
    }

    @Override
    public void onRxDisposable(Disposable subscription) {
        // Subscriptions are added to BaseActivity's shared CompositeDisposable only when the host
        // is a BaseActivity. Otherwise they are not tracked here.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity.compositeDisposable.add(subscription);
        }
    }

    /**
     * Attached in setupDialog. When the sheet reaches STATE_HIDDEN, the whole fragment is
     * dismissed so its onDetach listener notice runs.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            };

    /**
     * Picks the header image: the file's thumbnail URL when one exists, with the type drawable as
     * fallback, otherwise the type drawable alone.
     */
    private void setListImageResource(ImageView image, FileInfo info) {
        // Both helpers take the FileInfo form of the file, which is why setupDialog builds
        // mFileInfo before calling this.
        String thumbUrl = FileInfoUtilsKt.fileThumbUrl(info, 1);
        int thumbResource = FileInfoUtilsKt.imageDrawableResource(info, false);
        if (thumbUrl != null) {
            image.setVisibility(View.VISIBLE);
            ImageUtils.setBottomSheetImageViewWithGlideUrl(thumbUrl, image, thumbResource);
        } else {
            // Without a URL, the type drawable is loaded through Glide and also set directly on
            // the view.
            GlideApp.with(requireContext())
                    .load(thumbResource)
                    .placeholder(thumbResource)
                    .fitCenter()
                    .into(image);
            image.setVisibility(View.VISIBLE);
            image.setImageResource(thumbResource);
        }
    }

    /**
     * Only the resource-property id builds a query. Any other id yields a CursorLoader with a null
     * URI and no selection.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = null;
        Uri uri = null;
        String[] projection = null;
        String[] selectionArgs = null;
        switch (id) {
            case resourcePropertiesLoader:
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_res_property_loader");
                selection = "resourceId = ? ";
                // Reads mFileObject's id without a null check, so the loader must not be started
                // before a file object is held.
                selectionArgs = new String[]{String.valueOf(mFileObject.getResourceId())};
                projection = ResourcePropertyLoader.projection;
                break;
        }
        // The application context is used for the loader, so it does not hold this fragment's
        // activity.
        return new CursorLoader(WorkDriveApplication.Companion.getContext(), uri, projection, selection, selectionArgs, null);
    }

    /**
     * Turns the cached resource property into an offline start, like the 210 reply path: over
     * 262144000 bytes it starts offline and warns, and otherwise it just starts offline.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case resourcePropertiesLoader:
                try {
                    // Any failure while reading the row, such as an empty cursor or missing
                    // storage info, ends in the went_wrong toast and no offline start.
                    data.moveToFirst();
                    mResourceProperty = ResourcePropertyLoader.getResourcePropertyFromCursor(data);
                    long thumbnailDimen = mResourceProperty.getStorageInfo().getSizeInBytes();
                    if (thumbnailDimen > 262144000L) {
                        initiateOffline();
                        Toast.makeText(getContext(), getResources().getString(R.string.file_size_exceeds_for_offline), Toast.LENGTH_LONG).show();
                    } else {
                        initiateOffline();
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Checks run in order: a detached activity stops with a log, no network stops with a toast,
     * and granted storage permission starts offline. Without permission, the permission listener
     * is asked for it.
     */
    private void initiateOffline() {
        if (mBaseActivity == null) {
            Logger.INSTANCE.print("-----Check FileOptionsBottomSheet mBaseActivity NULL:" + getActivity(), this.getClass().getName(), 3);
            return;
        } else if (!NetworkUtil.isOnline()) {
            Toasty.INSTANCE.show(R.string.check_internet_connection, 1);
            return;
        } else if (mBaseActivity.isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Uses the held FileInfo, so offline starts for the file this sheet resolved.
            OfflineUtilsKt.offlineFile(requireActivity(), mFileInfo, true);
        } else {
            // Without a permission listener, a missing permission leaves nothing happening and
            // shows nothing.
            if (iPermissionListener != null) {
                iPermissionListener.onGetRequiredPermission(Constants.EXTERNAL_STORAGE_REQUEST_CODE, true);
            }
        }
    }


    /**
     * A null list is ignored. The held list is refilled in place and resubmitted only if the
     * adapter exists yet, meaning setupDialog has run.
     */
    public void onRefreshBottomSheet(List<BottomSheetModel> bottomSheetModelList) {
        if (bottomSheetModelList != null) {
            // Clearing first means passing in the list this sheet already holds would leave it
            // empty.
            mBottomSheetList.clear();
            mBottomSheetList.addAll(bottomSheetModelList);
            if (mPropertiesOptionsAdapter != null) mPropertiesOptionsAdapter.submitList(mBottomSheetList);
        }
    }

    /**
     * Offline taps only show a toast. The label sheet is opened on the host activity's fragment
     * manager with the file id and the bottom-sheet label index.
     */
    private void onLabelClicked(Files mFileObject) {
        if (!NetworkUtil.isOnline()) {
            Toasty.INSTANCE.show(R.string.check_internet_connection, 1);
        } else {
            if (getActivity() != null) {
                // The new sheet shares labelSelectionListener, so its choices update this sheet's
                // file object.
                LabelsBottomSheet mLabelsBottomSheet = new LabelsBottomSheet();
                Bundle bundle = new Bundle();
                bundle.putString("fileId", mFileObject.getResourceId());
                bundle.putInt("labelindex", Constants.LabelsIndex.BOTTOM_SHEET);
                mLabelsBottomSheet.setArguments(bundle);
                mLabelsBottomSheet.setLabelSelectionListener(labelSelectionListener);
                mLabelsBottomSheet.show(getActivity().getSupportFragmentManager(), mLabelsBottomSheet.getTag());
            }
        }
    }

    /**
     * Same pattern as onLabelClicked, but opens the follow sheet, which reports through
     * updateFollowLabel.
     */
    private void onFollowUpdateClicked(Files mFileObject) {
        if (!NetworkUtil.isOnline()) {
            Toasty.INSTANCE.show(R.string.check_internet_connection, 1);
        } else {
            if (getActivity() != null) {
                FollowUpdateBottomSheet mFollowBottomSheet = new FollowUpdateBottomSheet();
                Bundle bundle = new Bundle();
                bundle.putString("fileId", mFileObject.getResourceId());
                mFollowBottomSheet.setArguments(bundle);
                mFollowBottomSheet.setLabelSelectionListener(labelSelectionListener);
                mFollowBottomSheet.show(getActivity().getSupportFragmentManager(), mFollowBottomSheet.getTag());
            }
        }
    }

    /**
     * Receives label changes from the label and follow sheets. It rewrites mFileObject's labels
     * and hands the file to the trash listener with request code 45.
     */
    private final LabelSelectionListener labelSelectionListener = new LabelSelectionListener() {
        @Override
        public void addOrRemoveLabelListener(@NotNull ArrayList<FileInfo> MultiFileInfoObject, @NotNull Label mSelectedLabel, @NotNull Boolean isCheckingClicked) {
            if (mFileObject != null) {
                try {
                    // successObject is the same instance as mFileObject, not a copy, so setLabels
                    // changes the held file itself.
                    Files successObject = mFileObject;
                    successObject.setResourceId(mFileObject.getResourceId());
                    List<Labels> labelsList = new ArrayList<>();

                    // A checked label is built fresh from the selected label's attributes and put
                    // first. The loop below then keeps every other existing label.
                    if (isCheckingClicked) {
                        Labels labels1 = new Labels();
                        labels1.setId(mSelectedLabel.getId());
                        if (mSelectedLabel.getLabelAttributes() != null) {
                            LabelAttributes labelAttributes = mSelectedLabel.getLabelAttributes();
                            labels1.setColor(labelAttributes.getColor());
                            labels1.setName(labelAttributes.getName());
                            labels1.setLabelId(labelAttributes.getLabelId());
                            labels1.setTeamId(labelAttributes.getTeamId());
                            labels1.setIndex(labelAttributes.getIndex());
                            labels1.setType(labelAttributes.getType());
                        }
                        // For example, with labels [A, B], checking B gives [B, A] and unchecking
                        // B gives [A]. The old B entry is always dropped, so checking also
                        // refreshes its attributes.
                        labelsList.add(labels1);
                    }

                    // Keep every existing label except the selected one
                    for (int i = 0; i < mFileObject.getLabels().size(); i++) {
                        // Labels are matched by id. If the file's label list is null, the
                        // exception is recorded and no update is sent.
                        Labels labels = mFileObject.getLabels().get(i);
                        if (!labels.getId().equals(mSelectedLabel.getId())) {
                            labelsList.add(labels);
                        }
                    }

                    // The label list is replaced as a whole.
                    successObject.setLabels(labelsList);

                    // Nothing is sent if the trash listener is not set, though the held file's
                    // labels are already changed.
                    if (iResourceTrashListener != null) {
                        iResourceTrashListener.onShowFileOptionsDialog(mFileObject.getResourceId(), successObject, successObject, 45, R.string.menu_favourite, -1);
                    }
                } catch (Exception e) {
                    AppticsNonFatals.INSTANCE.recordException((e));
                }
            }
        }

        // Rebuilds the file's labels from every label of every FileInfo received. Infos with a
        // null or empty label list add nothing.
        @Override
        public void updateFollowLabel(List<FileInfo> fileInfoList) {
            if (mFileObject != null) {
                try {
                    Files successObject = mFileObject;
                    successObject.setResourceId(mFileObject.getResourceId());
                    List<Labels> labelsList = new ArrayList<>();
                    // The labels are not filtered by file, so labels from all given infos end up
                    // on this one file.
                    for (FileInfo fileInfo : fileInfoList) {
                        // Each FileLabel is copied field by field into an SDK Labels entry with
                        // the same id, color, name, label id, team, index and type.
                        if (fileInfo.getFileAttributes().getFileLabel() != null && !fileInfo.getFileAttributes().getFileLabel().isEmpty()) {
                            for (FileLabel fileLabel : fileInfo.getFileAttributes().getFileLabel()) {
                                Labels labels = new Labels();
                                labels.setId(fileLabel.getId());
                                labels.setColor(fileLabel.getFileLabelColor());
                                labels.setName(fileLabel.getFileLabelName());
                                labels.setLabelId(fileLabel.getLabelId());
                                labels.setTeamId(fileLabel.getTeamId());
                                labels.setIndex(fileLabel.getFileLabelIndex());
                                labels.setType(fileLabel.getLabelType());
                                labelsList.add(labels);
                            }
                        }
                    }

                    // Replaces the held file's labels with the rebuilt list, which is empty when
                    // no info carried labels.
                    successObject.setLabels(labelsList);

                    if (iResourceTrashListener != null) {
                        iResourceTrashListener.onShowFileOptionsDialog(mFileObject.getResourceId(), successObject, successObject, 45, R.string.menu_favourite, -1);
                    }
                } catch (Exception err) {
                    AppticsNonFatals.INSTANCE.recordException((err));
                }
            }
        }
    };

    /**
     * LabelSelectionListener
     */
    public interface LabelSelectionListener {
        /**
         * Called by the label sheet with the chosen label and whether it was checked (true) or
         * unchecked.
         */
        void addOrRemoveLabelListener(@NotNull ArrayList<FileInfo> MultiFileInfoObject, @NotNull Label mSelectedLabel, @NotNull Boolean isCheckingClicked);

        /**
         * Called by the follow sheet with file infos whose labels become the file's complete label
         * list.
         */
        void updateFollowLabel(@NotNull List<FileInfo> fileInfoList);
    }

}
