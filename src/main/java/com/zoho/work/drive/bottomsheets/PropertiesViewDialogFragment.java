/*
 * Shows a bottom sheet that lists the properties of one file or folder, whose id arrives in the
 * arguments bundle. onCreate reads the cached Files row and ResourceProperty row for that id from
 * the local database. setupDialog inflates the sheet, makes hiding dismiss it, starts two cursor
 * loaders and fills the rows from the cached values. When either loader returns no local rows,
 * getResourceProperties asks the server for the property, stores it locally and rewrites the size
 * and contents text on the main thread. It writes through views that setInformationText saved in
 * fields.
 */
package com.zoho.work.drive.bottomsheets;

import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.ResourceProperty;
import com.zoho.teamdrive.sdk.util.StorageInfo;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.database.loaders.ResourcePropertyLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.utils.FileInfoUtilsKt;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.GlideApp;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.ImageUtilsKt;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.MdmUtilsKt;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that serves as the callback target of its own two cursor loaders, told apart by the
 * integer ids declared below.
 */
public class PropertiesViewDialogFragment extends RoundedBottomSheetDialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Cached row for the argument id, or null when the id is missing or not stored; a null here
     * hides the whole properties list and skips the server fetch.
     */
    private Files mFile;
    private ResourceProperty mResourceProperty;

    /**
     * Value views kept in fields so the asynchronous server callback can fill them later; each
     * stays null until setInformationText reaches it.
     */
    private HeaderTextView commentsTV, containsNameTV, sizeNameTV;
    /**
     * Loader ids used as switch labels in both onCreateLoader and onLoadFinished, so they must
     * stay distinct compile-time constants.
     */
    private final int resourcePropertiesLoader = 1;
    private final int permissionLoader = 3;
    private String resourceID;
    /**
     * True only when the cached row exists and reports a folder; it controls whether the contains
     * row is shown and whether its text is written.
     */
    private boolean isFolder = false;
    /**
     * Breadcrumb names passed in by the caller; when absent the folder structure line is hidden.
     */
    private List<String> folderNavigationList;

    public PropertiesViewDialogFragment() {
    }

    /**
     * Stores the bundle as the fragment's arguments, which the framework keeps across re-creation
     * and onCreate reads back.
     */
    public static PropertiesViewDialogFragment newInstance(Bundle bundle) {
        PropertiesViewDialogFragment frag = new PropertiesViewDialogFragment();
        frag.setArguments(bundle);
        Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment Bundle newInstance:"+bundle.getString("team_id"), "", 1);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MdmUtilsKt.restrictScreenShot(getActivity());
        String workSpaceID = null;
        Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment on Create------", getClass().getName(), 1);
        // Guarantees a non-null bundle so the containsKey checks below can run even when no
        // arguments were set.
        if (getArguments() == null) {
            setArguments(new Bundle());
            Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment Bundle onCreate new Bundle------", getClass().getName(), 1);
        }
        if (getArguments().containsKey("workspace_id")) {
            workSpaceID =  getArguments().getString("workspace_id");
            Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment Bundle workspaceID1:"+workSpaceID, getClass().getName(), 1);
        }
        // Without this key resourceID, mFile and mResourceProperty stay null, and the loaders
        // later build their selection argument from String.valueOf on a null reference, which
        // yields the text "null".
        if (getArguments().containsKey("docs_file_id")) {
            resourceID = getArguments().getString("docs_file_id");
            mFile = (Files) DataBaseManager.getInstance().getRow("table_files_info", "file_id = ?", new String[]{String.valueOf(resourceID)}, false);
            if(mFile != null && mFile.getIsFolder()) {
                isFolder = true;
            }


            // May be null when no property has been cached yet; the size row then stays empty
            // until the server result arrives.
            mResourceProperty = (ResourceProperty) DataBaseManager.getInstance().getRow("table_resource_property_info", "file_id = ?", new String[]{String.valueOf(resourceID)}, false);
        }

        if (getArguments().containsKey("properties_folder_navigation_id")) {
            folderNavigationList = getArguments().getStringArrayList("properties_folder_navigation_id");
            Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment Bundle PROPERTIES_FOLDER_NAVIGATION_ID----:"+folderNavigationList.size(), getClass().getName(), 1);
        }else {
            Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment Bundle PROPERTIES_FOLDER_NAVIGATION_ID NULL------", getClass().getName(), 1);
        }
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment on setupDialog------", getClass().getName(), 1);

        // Inflated with no parent because the dialog takes ownership of the view in
        // setContentView.
        View contentView = View.inflate(getContext(), R.layout.properties_sheet_main, null);
        dialog.setContentView(contentView);

        // The content view's parent is the sheet container that the bottom sheet dialog places
        // inside a CoordinatorLayout, which is why its layout params can be cast to that type.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        // The instanceof test already rejects null; only a BottomSheetBehavior gets the
        // dismiss-on-hide callback.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        // initLoader reuses a running loader with the same id instead of restarting it; the
        // results reach onLoadFinished asynchronously.
        LoaderManager.getInstance(this).initLoader(resourcePropertiesLoader, null, this);
        LoaderManager.getInstance(this).initLoader(permissionLoader, null, this);
        // Fills the sheet from the values cached in onCreate; server data can only overwrite these
        // rows afterwards.
        setInformationText(contentView, mFile, mResourceProperty);

    }

    /**
     * Dismisses the fragment once the sheet is swiped fully hidden, so it does not stay attached
     * behind an invisible sheet.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new
            BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Each property row is an included layout that reuses the ids property_item_type and
     * property_item_name, so every lookup is scoped to that row's view. Any exception is caught
     * and logged, which leaves the rows after the failing one unfilled.
     */
    private void setInformationText(View contentView, Files file, ResourceProperty resourceProperty) {
        if(file==null){
            View connection_message = contentView.findViewById(R.id.properties_scrollview);
            connection_message.setVisibility(View.GONE);
            Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment setInformationText Files NULL------", getClass().getName(), 1);
            return;
        }
        // The FileInfo form is what the icon, thumbnail and signature helpers below accept.
        FileInfo fileInfo = FilesLoader.convertFileInfoObject(file);
        try {
            View connection_message = contentView.findViewById(R.id.properties_scrollview);
            connection_message.setVisibility(View.VISIBLE);
            HeaderTextView documentName = contentView.findViewById(R.id.document_name_text_view);
            HeaderTextView folderStructureTV = contentView.findViewById(R.id.folder_structure_text_view);

            documentName.setText(file.name);
            if(folderNavigationList!=null) {
                General.INSTANCE.setFolderNavigationView(getContext(), folderNavigationList, folderStructureTV);
            }else{
                folderStructureTV.setVisibility(View.GONE);
            }

            ImageView imageView = contentView.findViewById(R.id.properties_imageView);
            int docsImgResource = FileInfoUtilsKt.imageDrawableResource(fileInfo, false);

            // Image files load their server thumbnail, keyed by a signature and given the type
            // drawable computed above. Other types load only the local type drawable with 4-pixel
            // rounded corners. The getContext check stops Glide from running for a detached
            // fragment.
            if (file.getType().equalsIgnoreCase(getResources().getString(R.string.type_image))) {
                ImageUtils.INSTANCE.setImageViewWithGlideUrl(FileInfoUtilsKt.fileThumbUrl(fileInfo, 1), ImageUtilsKt.imageSignature(fileInfo, 1), imageView, docsImgResource, 10);
            }else if (getContext() != null){
                GlideApp.with(getContext()).load(Integer.valueOf(FileInfoUtilsKt.imageDrawableResource(fileInfo, true))).apply(RequestOptions.bitmapTransform(new RoundedCorners(4))).into(imageView);
            }
            // Display items in the view
            View v2 = contentView.findViewById(R.id.properties_type_txt);
            HeaderTextView type = v2.findViewById(R.id.property_item_type);
            type.setText(getResources().getString(R.string.properties_type));
            HeaderTextView type_name = v2.findViewById(R.id.property_item_name);
            type_name.setText(file.getType());

            View v3 = contentView.findViewById(R.id.properties_comments_txt);
            HeaderTextView comments = v3.findViewById(R.id.property_item_type);
            comments.setText(getResources().getString(R.string.comments));
            // Kept in a field because only ShowCommentsLayout fills it later.
            commentsTV = v3.findViewById(R.id.property_item_name);

            HeaderTextView permanentLinks = contentView.findViewById(R.id.permanaent_links_text);
            // The only caller passes mFile as file, so this null check matches the one at the top
            // of the method.
            if(mFile!=null) {
                permanentLinks.setText(mFile.getPermalink());
            }

            View v4 = contentView.findViewById(R.id.properties_views_txt);
            HeaderTextView views = v4.findViewById(R.id.property_item_type);
            views.setText(getResources().getString(R.string.views));
            HeaderTextView views_name = v4.findViewById(R.id.property_item_name);
            views_name.setText("dummytext");

            View v5 = contentView.findViewById(R.id.properties_download_txt);
            HeaderTextView download = v5.findViewById(R.id.property_item_type);
            download.setText(getResources().getString(R.string.downloads));
            HeaderTextView download_name = v5.findViewById(R.id.property_item_name);
            download_name.setText("dummytext");


            View v9 = contentView.findViewById(R.id.properties_created_by_txt);
            HeaderTextView createdBy = v9.findViewById(R.id.property_item_type);
            createdBy.setText(getResources().getString(R.string.properties_created_by));
            HeaderTextView createdByName = v9.findViewById(R.id.property_item_name);
            createdByName.setText(file.getCreatedBy());

            View v10 = contentView.findViewById(R.id.properties_locked_by_txt);
            HeaderTextView lockedBy = v10.findViewById(R.id.property_item_type);
            lockedBy.setText(getResources().getString(R.string.properties_locked_by));
            HeaderTextView lockedByName = v10.findViewById(R.id.property_item_name);
            lockedByName.setText(file.getOpenedTime());

            View v11 = contentView.findViewById(R.id.properties_modified_by_txt);
            HeaderTextView modifiedBy = v11.findViewById(R.id.property_item_type);
            modifiedBy.setText(getResources().getString(R.string.properties_modified));
            HeaderTextView modifiedByName = v11.findViewById(R.id.property_item_name);
            modifiedByName.setText(file.getModifiedTime() + ", by " + file.getModifiedBy());


            View v12 = contentView.findViewById(R.id.properties_last_activity_txt);
            HeaderTextView lastActivity = v12.findViewById(R.id.property_item_type);
            lastActivity.setText(getResources().getString(R.string.properties_last_activity));
            HeaderTextView lastActivityName = v12.findViewById(R.id.property_item_name);
            lastActivityName.setText("Modified by " + file.getModifiedBy() + ", by " + file.getModifiedTime());

            View v7 = contentView.findViewById(R.id.properties_contains);
            // The contains row appears only for folders; for files containsNameTV stays null, and
            // the server callback writes it only when isFolder is true.
            if (isFolder) {
                HeaderTextView contains = v7.findViewById(R.id.property_item_type);
                contains.setText(getResources().getString(R.string.properties_contains));
                containsNameTV = v7.findViewById(R.id.property_item_name);
                v7.setVisibility(View.VISIBLE);
            } else {
                v7.setVisibility(View.GONE);

            }

            View v8 = contentView.findViewById(R.id.properties_size_txt);
            HeaderTextView size = v8.findViewById(R.id.property_item_type);
            size.setText(getResources().getString(R.string.properties_size));
            sizeNameTV = v8.findViewById(R.id.property_item_name);
            // Shows the cached size at once; a later server result replaces it.
            if(resourceProperty!=null){
                sizeNameTV.setText(resourceProperty.getStorageInfo().getSize());
            }
            contentView.invalidate();
        }catch(Exception e){
            Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment setInformationText Exception:"+e, getClass().getName(), 3);
        }
    }

    private void onEspressoIdlingDecrement() {
        Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment onEspressoIdlingDecrement------", getClass().getName(), 1);
    }

    public void setNavigationListener(IBottomSheetListener listener) {
    }

    /**
     * Builds a CursorLoader on the app's content provider for the given id. Both queries filter by
     * the same resourceID, and the path segment added to CONTENT_URI picks the data set that the
     * provider queries.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Loader<Cursor> loader = null;
        Uri uri = null;
        String[] projection = null;
        String where = null;
        String[] args = null;

        switch (i) {
            case resourcePropertiesLoader:
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_res_property_loader");
                args = new String[]{String.valueOf(resourceID)};
                projection = ResourcePropertyLoader.projection;
                where = "resourceId = ?";
                break;
            case permissionLoader:
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_permissions");
                args = new String[]{String.valueOf(resourceID)};
                projection = PermissionsLoader.permissionProjection;
                where = "permission_id = ?";
                break;
        }
        Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment Loader onCreateLoader uri:" + uri, getClass().getName(), 1);
        // The sort order is null, so the provider decides the row order.
        loader = new CursorLoader(getActivity(), uri, projection, where, args, null);
        return loader;
    }

    /**
     * Neither branch reads the cursor's rows; an empty result only triggers a server fetch. Both
     * loaders can come back empty, and each then starts its own fetch.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case resourcePropertiesLoader:
                Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment Loader onLoadFinished resourcePropertiesLoader:" + cursor.getCount()+":"+resourceID, getClass().getName(), 1);
                if (cursor.getCount() == 0) {
                    getResourceProperties(mFile);
                }
                break;
            case permissionLoader:
                Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment Loader onLoadFinished permissionLoader:" + cursor.getCount()+":"+resourceID, getClass().getName(), 1);
                if (cursor.getCount() == 0) {
                    getResourceProperties(mFile);
                }
                break;

        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment Loader onLoaderReset------", getClass().getName(), 1);
    }

    /**
     * Writes the comment count into the saved value view; before setInformationText has saved that
     * view, the count is only logged.
     */
    private void ShowCommentsLayout(int Size) {
        if (commentsTV == null) {
            Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment ShowCommentsLayout commentsTV NULL:" + Size, getClass().getName(), 1);
            return;
        }
        commentsTV.setText(String.valueOf(Size));
    }

    // Fetches the resource properties from the server and fills in the size and contents fields
    private void getResourceProperties(final Files files) {
        // Without a cached file row there is no resource to request, so nothing is fetched.
        if (files == null) {
            Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment getResourceProperties files == null--------", getClass().getName(), 1);
            return;
        }
        // The connector is delivered through the callback, so everything below runs only once the
        // helper supplies it.
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                try {
                    // This store lookup only logs how many entries it found; a failure is caught
                    // here, so the online fetch below still runs.
                    List resourcePropertyCollection = (List) connector.getStore(files).findAll("resourceproperty").response;
                    Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment getResourceProperties:" + resourcePropertyCollection.size(), getClass().getName(), 1);
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment getResourceProperties Exception:" + e, getClass().getName(), 1);
                }
                // When offline nothing is requested, and the rows keep their cached or empty
                // values.
                if (NetworkUtil.isOnline()) {
                    // The request runs on the io scheduler and its result is handled on the main
                    // thread, which the view updates in onSuccess require.
                    DocsSdkApiFetch.getResourceProperty(files, connector).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ResourceProperty>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Registering the subscription in the shared
                            // BaseActivity.compositeDisposable lets a clear or dispose of that
                            // container cancel the pending request.
                            BaseActivity.compositeDisposable.add(disposable);
                        }

                        @Override
                        public void onSuccess(ResourceProperty resourceProperty) {
                            Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment getResourceProperties onSuccess:" + resourceProperty, getClass().getName(), 1);
                            if (resourceProperty != null) {
                                List<ResourceProperty> resourcePropertiesList = new ArrayList<>();
                                resourcePropertiesList.add(resourceProperty);
                                // Stores the fetched property locally under the file's resource
                                // id, so a later opening of the sheet can find it cached.
                                ResourcePropertyLoader.insertResourceProperty(resourcePropertiesList, files.getResourceId(), null);
                                StorageInfo storageInfo = resourceProperty.getStorageInfo();
                                sizeNameTV.setText(storageInfo.getSize());
                                if (isFolder) {
                                    // The counts arrive as strings and are parsed here, so a
                                    // non-numeric value throws inside onSuccess. For example,
                                    // foldersCount "2" and filesCount "5" show "2 <folders label>,
                                    // 5 <files label>", while foldersCount "0" shows only "5
                                    // <files label>".
                                    int fileCount = Integer.valueOf(storageInfo.getFilesCount());
                                    int dirCount = Integer.valueOf(storageInfo.getFoldersCount());
                                    if(dirCount>0) {
                                        containsNameTV.setText(dirCount +
                                                " " + getResources().getString(R.string.filter_folders) + ", " +
                                                fileCount + " " + getResources().getString(R.string.files_plural));
                                    }else{
                                        containsNameTV.setText( String.valueOf(fileCount) + " " + getResources().getString(R.string.files_plural));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable exception) {
                            // Errors are only logged; the rows keep whatever setInformationText
                            // put there.
                            Logger.INSTANCE.print("-----Check PropertiesViewDialogFragment getResourceProperties onError:" + exception.toString(), getClass().getName(), 1);
                        }
                    });
                }
            }
        });
    }
}
