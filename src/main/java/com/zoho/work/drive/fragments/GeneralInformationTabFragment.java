/*
 * Shows the general-information tab for one drive resource: its type, creator, modifier and
 * permalink, plus size, storage used, folder contents, and view, download and comment counts. File
 * details come from the "file" argument or, when only an id is given, from FileApiHandler.
 * Resource properties come from the local database through a CursorLoader when a fetch marker
 * exists, the id is null or the device is offline; otherwise they come from DocsSdkApiFetch, whose
 * callback stores them and writes that marker. The comment count is read from CommentDbHandler
 * first and fetched from CommentApiHandler only when the stored count is zero. Shared fields such
 * as mFileInfoObject, mResourceProperty, isFolder and mCommentsCount let whichever asynchronous
 * result arrives last redraw its rows with the data of the others.
 */
package com.zoho.work.drive.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.ResourceProperty;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.CursorWithBundleData;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.database.loaders.ResourcePropertyLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.FileInfoUtilsKt;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.Toasty;
import com.zoho.workdrive.webservice.data.model.Comment;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.data.response.CommentsResponse;
import com.zoho.workdrive.webservice.data.response.FileResponse;
import com.zoho.workdrive.webservice.handler.apihandler.CommentApiHandler;
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler;
import com.zoho.workdrive.webservice.handler.dbhandler.CommentDbHandler;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own loader callback for the property query and as the IDocsApiResponseListener
 * handed to DocsSdkApiFetch, so property-list and permission results come back through the on*
 * methods below.
 */
public class GeneralInformationTabFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, IDocsApiResponseListener {
    private Activity activity;
    private TextView sizeNameTXT;
    private TextView folderContainsNameTXT;
    private TextView commentsTV;
    private View folderContainsView;
    private View sizeView;
    private View commentsView;
    private TextView storageUsedTXT;
    private View storageUsedView;
    private View viewsCountView;
    private TextView viewsCountTXT;
    private View downloadView;
    private TextView downloadsCount;
    /**
     * Set from the "file" argument in onCreate or replaced by getFileInfoObjectFromAPI; while it
     * is null the size, storage-used and folder rows stay hidden.
     */
    private FileInfo mFileInfoObject;
    private View lottieLoaderView;
    /**
     * Last property set read from the database or the API, kept so getFileInfoObjectFromAPI can
     * redraw the property rows when the file details arrive after it.
     */
    private ResourceProperty mResourceProperty;
    /**
     * Loader id for the resource-property query; onCreateLoader and onLoadFinished act only on
     * this id.
     */
    private static final int resourcePropertiesLoader = 1;
    /**
     * Taken from the "docs_file_id" argument and used as the database key, the API resource id and
     * both id parts of the fetch marker.
     */
    private String mResourceID = null;
    /**
     * True only when the file attributes report a folder; it gates the folder-contains row in
     * loadResourcePropertyUI.
     */
    private boolean isFolder = false;
    private TextView permanentLink;
    /**
     * Top-level comment count, written from IO callbacks and read by showCommentsLayout and
     * hideResourcePropertyView, so a later property failure still shows the count already known.
     */
    private int mCommentsCount = 0;

    /**
     * The bundle must be non-null because it is read for the log line before being set as
     * arguments; onCreate later takes the resource id and file object from it.
     */
    public static GeneralInformationTabFragment newInstance(Bundle bundle) {
        GeneralInformationTabFragment fragment = new GeneralInformationTabFragment();
        fragment.setArguments(bundle);
        Logger.INSTANCE.print("-----Check GeneralInformationTabFragment Bundle newInstance:" + bundle.getString("team_id"), "", 1);
        return fragment;
    }

    @Override
    public void onCreate(Bundle saveInstanceData) {
        super.onCreate(saveInstanceData);
        // Both keys are optional; with neither, onViewCreated hides the information card and
        // queries the database with a null id.
        if (getArguments() != null) {
            if (getArguments().containsKey("docs_file_id")) {
                mResourceID = getArguments().getString("docs_file_id");
            }
            if (getArguments().containsKey("file")) {
                mFileInfoObject = getArguments().getParcelable("file");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceData) {
        AppticsScreenTracker.INSTANCE.inScreen(getClass().getSimpleName());
        View rootView = inflater.inflate(R.layout.general_information_layout, container, false);
        // activity is captured before configureToolBar, which does nothing while it is null, and
        // it is used later by setInformationText and loadResourcePropertyUI.
        activity = getActivity();
        configureToolBar();
        // Binds the row views that the property and comment callbacks toggle; this runs before
        // onViewCreated, so showLottieLoaderView there finds the loader view.
        initLayout(rootView);
        return rootView;
    }

    private void initLayout(View rootView) {
        folderContainsView = rootView.findViewById(R.id.properties_contains);
        folderContainsNameTXT = rootView.findViewById(R.id.properties_folder_contains);
        sizeView = rootView.findViewById(R.id.properties_size_txt);
        sizeNameTXT = rootView.findViewById(R.id.property_item_size_name);
        storageUsedView = rootView.findViewById(R.id.properties_storage_used_txt);
        storageUsedTXT = rootView.findViewById(R.id.property_storage_used_name);
        commentsView = rootView.findViewById(R.id.properties_cmds_txt);
        commentsTV = rootView.findViewById(R.id.property_item_cmds_count);
        viewsCountView = rootView.findViewById(R.id.properties_views_txt);
        viewsCountTXT = rootView.findViewById(R.id.property_item_views_count);
        downloadView = rootView.findViewById(R.id.properties_download_txt);
        downloadsCount = rootView.findViewById(R.id.property_item_download_count);
        lottieLoaderView = rootView.findViewById(R.id.loader_animation_view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the inScreen call in onCreateView so the tracker sees the screen leave.
        AppticsScreenTracker.INSTANCE.outScreen(getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The loader stays visible until a property result, a property failure or the loader's
        // exception path hides it.
        showLottieLoaderView();

        // The file is fetched only when no file object was passed but an id was; otherwise the
        // passed object, or null, is rendered at once, and null hides the information card.
        if (mFileInfoObject == null && mResourceID != null) {
            getFileInfoObjectFromAPI(mResourceID, rootView);
        } else {
            if (mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().isFolder() != null) {
                // isFolder stays false unless the attribute is present and true.
                isFolder = Boolean.TRUE.equals(mFileInfoObject.getFileAttributes().isFolder());
            }
            setInformationText(rootView, mFileInfoObject);
        }

        // Load properties from the database once fetched or when offline; otherwise fetch them from the API
        if (APIFetchLoader.isPagingIDExists(mResourceID, mResourceID, 210) || mResourceID == null || !NetworkUtil.isOnline()) {
            // Restarting reruns the query each time the view is created; with a null id,
            // String.valueOf turns the selection argument into the text "null".
            LoaderManager.getInstance(GeneralInformationTabFragment.this).restartLoader(resourcePropertiesLoader, null, this);
        } else {
            // The network path needs a connector first; the result comes back through
            // onSuccessAPIObject, onApiException or onSDKException with key 210.
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    DocsSdkApiFetch.getResourcePropertyList(mResourceID, GeneralInformationTabFragment.this, 210, zTeamDriveAPIConnector);
                }
            });
        }

        try {
            // The count comes from a suspend function called through a hand-built Continuation
            // whose context is the IO dispatcher, so resumeWith runs off the main thread and every
            // UI update is posted to the main looper.
            CommentDbHandler.INSTANCE.getCountByResourceId(mResourceID, new Continuation<Integer>() {
                @NotNull
                @Override
                public CoroutineContext getContext() {
                    return Dispatchers.getIO();
                }

                @Override
                public void resumeWith(@NotNull Object result) {
                    // A failure arrives as a non-Integer result object and is ignored, leaving the
                    // comments row as it was.
                    if (result instanceof Integer) {
                        mCommentsCount = (int) result;

                        Logger.INSTANCE.print("DB Comments count: " + mCommentsCount, GeneralInformationTabFragment.this.getClass().getSimpleName());
                        // Posting keeps view access on the main thread; showCommentsLayout also
                        // writes the same value back into mCommentsCount.
                        new Handler(Looper.getMainLooper()).post(() -> showCommentsLayout(mCommentsCount));

                        // A stored count of zero triggers a network fetch, so a resource with no
                        // comments is asked for again each time the view is created.
                        if (mCommentsCount == 0) {
                            try {
                                CommentApiHandler.INSTANCE.getCommentsForFile(WorkDriveApiHelper.INSTANCE.getOAuthToken(), "", mResourceID, new Continuation<CommentsResponse>() {
                                    @NotNull
                                    @Override
                                    public CoroutineContext getContext() {
                                        return Dispatchers.getIO();
                                    }

                                    @Override
                                    public void resumeWith(@NotNull Object result) {
                                        try {
                                            if (result instanceof CommentsResponse) {
                                                List<Comment> commentList = ((CommentsResponse) result).toDbList();
                                                // Replies are excluded; for example, five comments
                                                // of which two are replies give a count of three.
                                                mCommentsCount = CollectionsKt.filter(commentList, model -> !model.isReply()).size();

                                                Logger.INSTANCE.print("Network Comments count: " + mCommentsCount, GeneralInformationTabFragment.this.getClass().getSimpleName());
                                                // The count is shown before the insert starts, so
                                                // the row does not wait on the database write.
                                                new Handler(Looper.getMainLooper()).post(() -> showCommentsLayout(mCommentsCount));
                                                // All comments, replies included, are stored so the
                                                // next database count can be non-zero and skip this
                                                // fetch; the insert's completion result is ignored.
                                                CommentDbHandler.INSTANCE.insertAll(commentList, new Continuation<Unit>() {
                                                    @NotNull
                                                    @Override
                                                    public CoroutineContext getContext() {
                                                        return Dispatchers.getIO();
                                                    }

                                                    @Override
                                                    public void resumeWith(@NotNull Object result) {
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            Logger.INSTANCE.print("CommentApiHandler resumeWith throws ", e, GeneralInformationTabFragment.this.getClass().getSimpleName());
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                Logger.INSTANCE.print("CommentApiHandler getCommentsForFile throws ", e, GeneralInformationTabFragment.this.getClass().getSimpleName());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.INSTANCE.print("Comments Count fetch throws ", e, getClass().getSimpleName());
        }
    }

    /**
     * The parameter shadows the field of the same name; the OAuth token is obtained first, and
     * then FileApiHandler.getFile runs as a suspend call with an empty query map.
     */
    private void getFileInfoObjectFromAPI(String mResourceID, View rootView) {
        WorkDriveApiHelper.INSTANCE.getOAuthToken(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String oAuthToken) {

                FileApiHandler.INSTANCE.getFile(oAuthToken, mResourceID, new HashMap<>(), new Continuation<FileResponse>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return Dispatchers.getIO();
                    }

                    @Override
                    public void resumeWith(@NotNull Object result) {
                        // A successful value arrives directly and a failure arrives as
                        // Result.Failure, so these two checks cover both outcomes.
                        if (result instanceof FileResponse) {
                            // The fetched object replaces mFileInfoObject even when getFile yields
                            // null, and in that case setInformationText hides the card.
                            mFileInfoObject = ((FileResponse) result).getFile();
                            if (mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().isFolder() != null) {
                                isFolder = Boolean.TRUE.equals(mFileInfoObject.getFileAttributes().isFolder());
                            }
                            // UI work is skipped once the fragment is detached, since the request
                            // can finish after the view is gone; the file object and isFolder are
                            // still kept.
                            if (getActivity() != null && rootView != null && isAdded()) {
                                requireActivity().runOnUiThread(() -> setInformationText(rootView, mFileInfoObject));
                                // Properties may have arrived before the file details; rerunning
                                // the property UI lets the rows that need mFileInfoObject and
                                // isFolder appear now.
                                if (mResourceProperty != null) {
                                    loadResourcePropertyUI(mResourceProperty);
                                }
                            }
                        } else if (result instanceof Result.Failure) {
                            Logger.INSTANCE.print("-----Check PropertiesFolderFragment getFileInfoObjectFromAPI SDK File exception:" + ((Result.Failure) result).exception, getClass().getName(), 1);

                        }
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Fills the information card from the file attributes, and hides the whole card when there is
     * no file or no attributes.
     */
    private void setInformationText(@NotNull View rootView, FileInfo resourceInfo) {
        if (resourceInfo == null) {
            rootView.findViewById(R.id.general_information_card_view).setVisibility(View.GONE);
            Logger.INSTANCE.print("-----Check GeneralInformationTabFragment setInformationText resourceInfo NULL 1------", getClass().getName(), 1);
            return;
        } else {
            if (resourceInfo.getFileAttributes() == null) {
                rootView.findViewById(R.id.general_information_card_view).setVisibility(View.GONE);
                Logger.INSTANCE.print("-----Check GeneralInformationTabFragment setInformationText resourceInfo NULL 2------", getClass().getName(), 1);
                return;
            }
            // The card is made visible here because an earlier call may have hidden it; the
            // created-by line then joins the creator, the properties_on string and the creation
            // time with no added spaces.
            rootView.findViewById(R.id.general_information_card_view).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.property_file_type)).setText(FileInfoUtilsKt.translationFileType(resourceInfo, activity));
            ((TextView) rootView.findViewById(R.id.property_item_created_by)).setText(String.format("%s%s%s",
                    resourceInfo.getFileAttributes().getCreatedBy(), getString(R.string.properties_on), resourceInfo.getFileAttributes().getCreatedTime()));
            // This method always hides the locked-by row.
            rootView.findViewById(R.id.properties_locked_by_txt).setVisibility(View.GONE);
            View modifiedText = rootView.findViewById(R.id.properties_modified_by_txt);
            // The modified row needs a non-empty modifier, and the time is appended only when it
            // is also non-empty; for example, a modifier with an empty time shows just the name.
            if (resourceInfo.getFileAttributes().getModifiedBy() != null && !resourceInfo.getFileAttributes().getModifiedBy().isEmpty()) {
                TextView modifiedByText = rootView.findViewById(R.id.property_item_modified_by);
                if (resourceInfo.getFileAttributes().getModifiedTime() != null && !resourceInfo.getFileAttributes().getModifiedTime().isEmpty()) {
                    modifiedByText.setText(String.format("%s%s%s", resourceInfo.getFileAttributes().getModifiedBy(), getString(R.string.properties_on), resourceInfo.getFileAttributes().getModifiedTime()));
                } else {
                    modifiedByText.setText(resourceInfo.getFileAttributes().getModifiedBy());
                }
                modifiedText.setVisibility(View.VISIBLE);
            } else {
                modifiedText.setVisibility(View.GONE);
            }

            // This local view shadows the permanentLink field, which stays unset.
            TextView permanentLink = rootView.findViewById(R.id.permanaent_links_text);
            // With a null permalink the view keeps its layout text, and the click handler copies
            // whatever text the view shows at click time.
            if (resourceInfo.getFileAttributes().getPermalink() != null) {
                permanentLink.setText(resourceInfo.getFileAttributes().getPermalink());
            }
            permanentLink.setOnClickListener(v -> {
                TextView permanentLinkTextView = (TextView) v;
                String permaLink = permanentLinkTextView.getText().toString();
                copyToClipboard(permaLink);
            });
        }
    }

    /**
     * Only the window status bar is adjusted: translucency is cleared, system bar backgrounds are
     * drawn and the colour is set to colorPrimaryDark.
     */
    private void configureToolBar() {
        if (null!=activity){
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }

    private void showLottieLoaderView() {
        if (lottieLoaderView != null) {
            lottieLoaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check is needed because callbacks can run before the view is bound.
     */
    private void hideLottieLoaderView(int isFrom) {
        if (lottieLoaderView != null) {
            lottieLoaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the count as well as showing it; a count of zero or less hides the row, and nothing
     * is drawn when the views are not yet bound.
     */
    private void showCommentsLayout(int count) {
        mCommentsCount = count;
        if (commentsTV == null) {
            Logger.INSTANCE.print("-----Check GeneralInformationTabFragment ShowCommentsLayout commentsTV NULL:" + count, getClass().getName(), Log.DEBUG);
            return;
        }
        Logger.INSTANCE.print("-----Check GeneralInformationTabFragment ShowCommentsLayout commentsTV:" + count, getClass().getName(), Log.DEBUG);
        if (count > 0) {
            commentsTV.setText(String.valueOf(count));
            commentsView.setVisibility(View.VISIBLE);
        } else {
            commentsView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a CursorLoader over the property rows whose resourceId matches mResourceID; for any
     * other id, uri and projection stay null.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = null;
        Uri uri = null;
        String[] whereclause = null;
        String[] projection = null;

        if (id == resourcePropertiesLoader) {
            whereclause = new String[]{String.valueOf(mResourceID)};
            selection = "resourceId = ? ";
            uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_res_property_loader");
            projection = ResourcePropertyLoader.projection;
        }

        // Uses the application context; each background load wraps the cursor together with the
        // loader args, which are null for the call in onViewCreated.
        return new CursorLoader(WorkDriveApplication.Companion.getContext(), uri, projection, selection, whereclause, null) {
            @Override
            public Cursor loadInBackground() {
                Cursor cursor = super.loadInBackground();
                return new CursorWithBundleData<>(cursor, args);
            }
        };
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        int loaderID = loader.getId();
        // The count is taken before the cursor moves and is used only in the log.
        int count = data.getCount();

        if (loaderID == resourcePropertiesLoader) {
            try {
                // Only the first matching row is read, so any further rows for the same resource
                // do not affect the UI.
                data.moveToFirst();
                mResourceProperty = ResourcePropertyLoader.getResourcePropertyFromCursor(data);
                // If the cursor yields a null property, this log line throws, and the catch below
                // handles it like any other read failure.
                Logger.INSTANCE.print("-----Check GeneralInformationTabFragment onLoadFinished resourcePropertiesLoader DB:" + count + ":" + mResourceProperty.getResourceId(), getClass().getName(), 1);
                loadResourcePropertyUI(mResourceProperty);
            } catch (Exception e) {
                // On any failure the loader is hidden and every statistics row, comments included,
                // is hidden.
                Logger.INSTANCE.print("-----Check GeneralInformationTabFragment onLoadFinished resourcePropertiesLoader Exception:" + e, getClass().getName(), 1);
                hideLottieLoaderView(2);
                hideUnusedViews();
            }
        }
    }

    /**
     * Hides every statistics row including comments, unlike hideResourcePropertyView, which
     * redraws comments from mCommentsCount.
     */
    private void hideUnusedViews() {
        if (folderContainsView != null) {
            folderContainsView.setVisibility(View.GONE);
        }
        if (sizeView != null) {
            sizeView.setVisibility(View.GONE);
        }
        if (storageUsedView != null) {
            storageUsedView.setVisibility(View.GONE);
        }
        if (commentsView != null) {
            commentsView.setVisibility(View.GONE);
        }
        if (viewsCountView != null) {
            viewsCountView.setVisibility(View.GONE);
        }
        if (downloadView != null) {
            downloadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void onSuccessAPIObjectList(List responseList, Object object, String child_count, boolean internal, int API_KEY) {
        // A null list is ignored; only the permissions key is handled, and child_count carries the
        // resource id used for the delete, the insert and the fetch marker.
        if (responseList == null) {
            return;
        }
        int listsize = responseList.size();
        if (API_KEY == Constants.TYPE_FILE_PERMISSIONS) {
            Logger.INSTANCE.print("-----Check GeneralInformationTabFragment onSuccessAPIObjectList PERMISSIONS List:" + responseList.size() + ":" + ((Files) object).name, getClass().getName(), 1);
            // An empty list leaves stored permissions untouched; otherwise the old rows are
            // deleted before inserting, so the table holds only the latest list.
            if (listsize > 0) {
                DataBaseManager.getInstance().deleteRecord("table_permission", new String[]{"resource_id"}, new String[]{child_count});
                PermissionsLoader.insertPermissionsInfoList(responseList, child_count);
                APIFetchLoader.insertApiFetchID(child_count, "permissions", Constants.TYPE_FILE_PERMISSIONS);
            }
        }
    }

    @Override
    public void onSuccessAPIObject(Object object, boolean internal, int API_KEY) {
        // Key 210 is the one passed to getResourcePropertyList in onViewCreated, so the object is
        // cast to the ResourceProperty result.
        if (API_KEY == 210) {
            Logger.INSTANCE.print("-----Check GeneralInformationTabFragment onSuccessAPIObject GET_RESOURCE_PROPERTY_LIST:" + API_KEY, getClass().getName(), 1);
            mResourceProperty = (ResourceProperty) object;
            // The library id is passed only when a FileInfo with attributes is already known;
            // otherwise null is stored.
            ResourcePropertyLoader.insertOrUpdateResourceProperty(mResourceProperty, mResourceID, mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null ? mFileInfoObject.getFileAttributes().getLibraryId() : null);
            loadResourcePropertyUI(mResourceProperty);
            // The marker is written after storing, so the next onViewCreated takes the database
            // path, because isPagingIDExists is checked with the same id, id and key.
            APIFetchLoader.insertApiFetchID(mResourceID, mResourceID, 210);
        } else {
            Logger.INSTANCE.print("-----Check GeneralInformationTabFragment onSuccessAPIObject default:" + API_KEY, getClass().getName(), 1);
        }
        // The loader is hidden for every key, not only for the property result.
        hideLottieLoaderView(8);
    }

    /**
     * Runs when the property fetch fails: it hides the property rows but keeps the comments row
     * tied to the count already known.
     */
    private void hideResourcePropertyView(int isFrom) {
        Logger.INSTANCE.print("-----Check GeneralInformationTabFragment hideResourcePropertyView:" + isFrom, getClass().getName(), 1);
        if (folderContainsView != null) {
            folderContainsView.setVisibility(View.GONE);
        }
        if (sizeView != null) {
            sizeView.setVisibility(View.GONE);
        }
        if (storageUsedView != null) {
            storageUsedView.setVisibility(View.GONE);
        }
        if (viewsCountView != null) {
            viewsCountView.setVisibility(View.GONE);
        }
        if (downloadView != null) {
            downloadView.setVisibility(View.GONE);
        }
        showCommentsLayout(mCommentsCount);
    }

    /**
     * Row changes go through runOnUiThread because callers may be on IO threads; the loader is
     * hidden right after the block is posted or, when already on the UI thread, right after it
     * runs.
     */
    private void loadResourcePropertyUI(final ResourceProperty resourceProperty) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the update when the fragment was detached between posting and running.
                if (isAdded()) {
                    // Download and preview rows appear only for counts above zero; a count of 0
                    // hides them.
                    if (resourceProperty.getCountInfo().getDownloadCount() > 0) {

                        downloadsCount.setText(String.valueOf(resourceProperty.getCountInfo().getDownloadCount()));
                        downloadView.setVisibility(View.VISIBLE);
                    } else {
                        downloadView.setVisibility(View.GONE);
                    }
                    if (resourceProperty.getCountInfo().getPreviewCount() > 0) {
                        viewsCountTXT.setText(String.valueOf(resourceProperty.getCountInfo().getPreviewCount()));
                        viewsCountView.setVisibility(View.VISIBLE);
                    } else {
                        viewsCountView.setVisibility(View.GONE);
                    }

                    // Size is hidden when storage info carries an empty size; otherwise it shows
                    // only when storage info and the file object are both present and the file
                    // fails the FileInfoUtilsKt suite-file check.
                    if (resourceProperty.getStorageInfo() != null && TextUtils.isEmpty(resourceProperty.getStorageInfo().getSize())) {
                        sizeView.setVisibility(View.GONE);
                    } else {
                        if (resourceProperty.getStorageInfo() != null && mFileInfoObject != null) {
                            if (FileInfoUtilsKt.isZohoSuiteFile(mFileInfoObject)) {
                                sizeView.setVisibility(View.GONE);
                            } else {
                                sizeNameTXT.setText(resourceProperty.getStorageInfo().getSize());
                                sizeView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            sizeView.setVisibility(View.GONE);
                        }
                    }
                    // Storage used is hidden when it is present but empty; with storage info and a
                    // file object it is shown, using a fixed format string for files that pass the
                    // same check and the reported value for all others.
                    if (resourceProperty.getStorageInfo() != null && resourceProperty.getStorageInfo().getStorageUsed() != null && TextUtils.isEmpty(resourceProperty.getStorageInfo().getStorageUsed())) {
                        storageUsedView.setVisibility(View.GONE);
                    } else {
                        if (resourceProperty.getStorageInfo() != null && mFileInfoObject != null) {
                            Logger.INSTANCE.print("-----Check GeneralInformationTabFragment loadResourcePropertyUI getStorageUsed:" + resourceProperty.getStorageInfo().getStorageUsed(), getClass().getName(), 1);
                            if (FileInfoUtilsKt.isZohoSuiteFile(mFileInfoObject)) {
                                storageUsedTXT.setText(getResources().getString(R.string.properties_zoho_file_format));
                            } else {
                                storageUsedTXT.setText(resourceProperty.getStorageInfo().getStorageUsed());
                            }
                            storageUsedView.setVisibility(View.VISIBLE);
                        } else {
                            storageUsedView.setVisibility(View.GONE);
                        }
                    }

                    // The contains row is only for folders that have storage info.
                    if (!isFolder || resourceProperty.getStorageInfo() == null) {
                        folderContainsView.setVisibility(View.GONE);
                    } else {
                        folderContainsView.setVisibility(View.VISIBLE);
                        int folderCountTemp = 0;
                        int fileCountTemp = 0;
                        // Counts arrive as strings and are parsed; a null count is treated as
                        // zero.
                        if (resourceProperty.getStorageInfo().getFoldersCount() != null) {
                            folderCountTemp = Integer.parseInt(resourceProperty.getStorageInfo().getFoldersCount());
                        }
                        if (resourceProperty.getStorageInfo().getFilesCount() != null) {
                            fileCountTemp = Integer.parseInt(resourceProperty.getStorageInfo().getFilesCount());
                        }
                        // Picks the singular or plural strings; for example, 2 folders and 1 file
                        // take the second branch, giving 2, properties_folders, 1 and
                        // properties_file with no comma added here, while 1 folder and 3 files
                        // take the third.
                        if (folderCountTemp > 0 && fileCountTemp > 0) {
                            if (folderCountTemp == 1 && fileCountTemp == 1) {
                                folderContainsNameTXT.setText(folderCountTemp + getResources().getString(R.string.properties_folder) + ", " + fileCountTemp + getResources().getString(R.string.properties_file));
                            } else if (folderCountTemp > 1 && fileCountTemp == 1) {
                                folderContainsNameTXT.setText(folderCountTemp + getResources().getString(R.string.properties_folders) + fileCountTemp + getResources().getString(R.string.properties_file));
                            } else if (folderCountTemp == 1) {
                                folderContainsNameTXT.setText(folderCountTemp + getResources().getString(R.string.properties_folder) + ", " + fileCountTemp + getResources().getString(R.string.properties_files));
                            } else {
                                folderContainsNameTXT.setText(folderCountTemp + getResources().getString(R.string.properties_folders) + fileCountTemp + getResources().getString(R.string.properties_files));
                            }

                        } else if (folderCountTemp == 1) {
                            // Reached when at most one count is positive; for example, 1 folder
                            // and 0 files give "1" followed by properties_folder.
                            folderContainsNameTXT.setText(folderCountTemp + getResources().getString(R.string.properties_folder));
                        } else if (fileCountTemp == 1) {
                            folderContainsNameTXT.setText(fileCountTemp + getResources().getString(R.string.properties_file));
                        } else if (folderCountTemp == 0 && fileCountTemp > 0) {
                            folderContainsNameTXT.setText(fileCountTemp + getResources().getString(R.string.properties_files));
                        } else if (folderCountTemp > 0 && fileCountTemp == 0) {
                            // Several folders and no files, such as 3 and 0, use
                            // properties_folders1.
                            folderContainsNameTXT.setText(folderCountTemp + getResources().getString(R.string.properties_folders1));
                        } else {
                            // Both counts zero, or any negative combination not matched above, end
                            // here with a dash.
                            folderContainsNameTXT.setText("-");
                        }
                    }
                }
            }
        });
        hideLottieLoaderView(11);
    }

    @Override
    public void onSuccessAPIBoolean(boolean internal, Object object, String id, int API_KEY) {
        Logger.INSTANCE.print("-----Check GeneralInformationTabFragment onSuccessAPIBoolean:" + internal + ":" + id, getClass().getName(), 1);
    }

    @Override
    public void onApiException(Throwable throwable, int API_KEY) {
        Logger.INSTANCE.print("-----Check GeneralInformationTabFragment onApiException:" + API_KEY + ":" + throwable.toString(), getClass().getName(), 1);
        // The throwable goes to validatingOAuthToken before the loader is hidden; a failed
        // property fetch hides only the property rows.
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        hideLottieLoaderView(9);
        if (API_KEY == 210) {
            hideResourcePropertyView(1);
        }
    }

    @Override
    public void onSDKException(Throwable throwable, String code, int API_KEY) {
        Logger.INSTANCE.print("-----Check GeneralInformationTabFragment onSDKException:" + API_KEY + ":" + code, getClass().getName(), 1);
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        hideLottieLoaderView(10);
        if (API_KEY == 210) {
            hideResourcePropertyView(2);
        }
        // The toast is suppressed for the "Invalid OAuth token." message, for SDK error id "R008"
        // and when the fragment is detached; the id check reads the throwable as an SDKException.
        if (!(code.equalsIgnoreCase("Invalid OAuth token.")) &&
                !(((SDKException) throwable).getId().equalsIgnoreCase("R008")) && isAdded()) {
            Toast.makeText(WorkDriveApplication.Companion.getContext(), code, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRxDisposable(Disposable compositeDisposable) {
        Logger.INSTANCE.print("-----Check GeneralInformationTabFragment onRxDisposable:" + compositeDisposable.isDisposed(), getClass().getName(), 1);
        // Disposables are added to the static set on BaseActivity, so their disposal is handled
        // there and not by this fragment.
        BaseActivity.compositeDisposable.add(compositeDisposable);
    }

    @Override
    public void onNetWorkStatus(boolean network) {
    }

    @Override
    public void updateArguments(Bundle newArgs) {
    }

    @Override
    public void onRefresh() {

    }

    private void copyToClipboard(String permaLink) {
        // When the MDM copy-restriction preference is set, copying is blocked and a toast explains
        // why.
        if (ZFCMPreference.instance.getMdmRestrictCopy()) {
            Toasty.INSTANCE.show(R.string.wd_restrict_copy, Toast.LENGTH_LONG);
            return;
        }

        Context context = getContext();
        // Without a context or a clipboard service, nothing is copied and no confirmation toast is
        // shown.
        if (context != null) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is fixed, and only the link text is placed on the clipboard.
            ClipData clipData = ClipData.newPlainText("Copied Text", permaLink);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(getContext(), getResources().getString(R.string.perma_link_copied), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
