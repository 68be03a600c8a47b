/*
 * Shows and edits the sharing state of a single file or folder. The state covers workspace and
 * resource-share summary rows, the file's permalink row, a collaborators row and an external-links
 * row, flattened into sharedMembersList and shown by one RecyclerView adapter. Data comes from the
 * fragment arguments, local database loaders and SDK calls run as RxJava Singles, and every path
 * ends in setShareMemberList or addExternalLinks. Child fragments for adding members, links,
 * permalink settings and team folder members are swapped into containers, and their listeners
 * route results back here. SDK results return through the listener callbacks keyed by request
 * type, and cursor loaders reload permissions and links on resume.
 */
package com.zoho.work.drive.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveRoles;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Link;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.Settings;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.teamdrive.sdk.response.APIResponse;
import com.zoho.teamdrive.sdk.util.ResourceShareInfo;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.adapters.ShareMemberListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.BreadCrumbsLoader;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.LinkLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.database.loaders.ResourceShareInfoLoader;
import com.zoho.work.drive.database.loaders.SettingsLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.shareaddmember.NewShareAddMemberFragment;
import com.zoho.work.drive.fragments.sharemembers.ShareExternalLinksFragment;
import com.zoho.work.drive.fragments.sharemembers.ShareMembersAndGroupsFragment;
import com.zoho.work.drive.fragments.sharemembers.ShareViewModel;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.OnTeamFolderMemberActionListener;
import com.zoho.work.drive.interfaces.PermalinkSettingsListener;
import com.zoho.work.drive.model.FileSharedData;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.AppSnippet;
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.MdmUtilsKt;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.Toasty;
import com.zoho.work.drive.wmssync.DocsWMSSyncManager;
import com.zoho.workdrive.webservice.data.model.Contact;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The class implements the listener interfaces itself, so the same instance is handed to the
 * adapter, to DocsSdkApiFetch calls, to the sync manager and to LoaderManager. Those callbacks all
 * mutate the shared fields below, such as sharedMembersList, mCurrentFilePermissionList and
 * externalLinkCreationCount.
 */
public class NewShareFragment extends Fragment implements IDocsApiResponseListener, PermalinkSettingsListener, IMultiSelectionListener, View.OnClickListener, DocsWMSSyncManager.DocsWMSListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Set from the "docs_file_id" argument. It is written as the resource id of every new
     * Permission built in onShareButtonClick and keys the breadcrumb and permission fetch markers.
     * It is also compared with a permission's resource id to tell the file's own permissions from
     * inherited ones.
     */
    private String bundleFileId;
    /**
     * Reassigned each time a link fragment is built, in initExternalLinkFragment,
     * callNewShareLinkFragment and onChangeExternalLinkSetting, so the field holds only the most
     * recent listener.
     */
    private NewShareLinkFragment.OnExternalLinkCreateListener onExternalLinkCreateListener;
    /**
     * Loaded from the local workspace table by the "workspace_id" argument, or replaced by a
     * workspace result in onSuccessAPIObject. setShareMemberList also falls back to
     * mFileOriginalWorkSpaceObject when this is null. When it is non-null, a type 0 workspace row
     * is placed at index 0 and the resource-share rows start at index 1.
     */
    private Workspace workspaceObject;
    private RecyclerView shareDataRecyclerView;
    private ShareMemberListAdapter shareMemberListAdapter;
    /**
     * Container views that are toggled between GONE and VISIBLE to show one child screen at a time
     * over mParentView: add member, link creation, permalink settings and team folder members.
     */
    private View mRootParentView, addMemberView, externalLinkContainer, permaLinkContainer, teamFolderMembersView;
    private RelativeLayout mSimpleLoader, shareBottomView;
    private FragmentActivity activity;

    private TextView mToolbarName, selectedCountTXT;
    private FileInfo mFileInfoObject;
    private Boolean isFromNotification = false;
    /**
     * The list handed to the adapter. setShareMemberList rebuilds it from scratch.
     * addExternalLinks and the file-sharing callbacks append to it in place and then push it back
     * to the adapter.
     */
    private ArrayList<FileSharedData> sharedMembersList;
    /**
     * The latest permission list for the file, taken from the API response or from a
     * TYPE_FILE_PERMISSIONS callback. It is patched in place by sharing and removal results.
     */
    private List<Permission> mCurrentFilePermissionList;
    /**
     * Resource-share entries parsed from the "resource_share_info" meta of the permissions
     * response, or read from the local cache when that call fails. setShareMemberList turns each
     * entry into a type 4 row.
     */
    private List<ResourceShareInfo> mCurrentFileResourceShareList;
    /**
     * Stays -1 until parseBreadCrumbsLink picks one of 6601 to 6604 from the breadcrumb parents.
     * getCurrentBreadCrumbsID ignores any value of zero or less, and onClickLinkSetting patches
     * the permalink arguments only while the stored value is still -1.
     */
    private int mBreadCrumbsItemType = -1;
    private String mBreadCrumbsTeamName, mBreadCrumbsWorkspaceName = null, mBundleWorkSpaceId;
    private PermalinkSettingsFragment permalinkSettingsFragment;
    private License mLicenseObject = null;
    private int mUserEditionType, licenceType;
    /**
     * Starts at -1, meaning no link list has been counted yet. addExternalLinks sets it to the
     * list size, createExternalLink adds one and a successful delete subtracts one.
     * checkExternalShareCreateOption compares it with the license's allowed link count.
     */
    private int externalLinkCreationCount = -1;
    private View mParentView = null;
    /**
     * Breadcrumbs for the current file. Both the cache path and the API path replace its contents,
     * and its size is passed to the adapter when the adapter is created.
     */
    private List<BreadCrumbs> mBreadCrumbsList = new ArrayList<>();
    /**
     * Guards the server link fetch. setShareMemberList calls getExternalShareLinks only while this
     * is false and sets it to true first, so a second rebuild does not start a second request. The
     * flag is reset to false on a fetch error or after a sharing merge.
     */
    private boolean isExternalLinkFetched = false;
    private FloatingActionButton mCreateExternalLinkFAB;
    /**
     * The last batch of permissions sent by onShareButtonClick. doShareAnyway resends exactly this
     * batch after setting the outside-sharing flag on each entry.
     */
    private List<Permission> mShareMemberList = new ArrayList<>();
    /**
     * Loader ids used with LoaderManager and switched on in onCreateLoader and onLoadFinished.
     * They are also reused as restart ids after links are written to the database.
     */
    private final int TYPE_PERMISSION = 1, TYPE_LINK = 2;
    private CardView shareBottomCardView;
    /**
     * Whether external links may be created or edited. It defaults to false and is filled from the
     * file capabilities or from freshly loaded workspace settings. It is mirrored into the
     * ViewModel and into the child fragment arguments.
     */
    private boolean mCanPublish = false;
    /**
     * The row whose role change is in flight. It is kept so that resetChangedPermissionObject can
     * restore the stored permission if the SDK rejects the change. It is cleared on success and on
     * either kind of failure.
     */
    private FileSharedData roleChangeFileSharedData = null;
    /**
     * Obtained from the activity's ViewModelProvider, so every fragment hosted by the same
     * activity gets the same instance. The current file, the publish flag and the chosen list type
     * reach the member and link list fragments through it.
     */
    private ShareViewModel shareViewModel;

    /**
     * The workspace that the breadcrumb trail points to. It is taken from the local table or
     * loaded by loadFileOriginalWorkSpace, and is passed on to the permalink settings arguments.
     */
    private Workspace mFileOriginalWorkSpaceObject = null;

    /**
     * The active external links most recently read from the server or from the link loader. They
     * are passed back into setShareMemberList so rebuilds keep the link rows.
     */
    private List<Link> mExternalShareLinks;

    public NewShareFragment() {
    }

    /**
     * The given Bundle becomes this fragment's arguments, and later methods read and write keys in
     * that same Bundle.
     */
    public static NewShareFragment newInstance(Bundle bundle) {
        NewShareFragment shareFragment = new NewShareFragment();
        shareFragment.setArguments(bundle);
        return shareFragment;
    }

    /**
     * Reads the organization type and plan type once. Every later edition check (1, 2, 3) and plan
     * check (21) uses these cached values instead of reading the preferences again.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
        licenceType = ZDocsUserPreference.instance.getLicencePlanType();

        shareViewModel = new ViewModelProvider(requireActivity()).get(ShareViewModel.class);
    }

    /**
     * Returns the number of permissions currently held, or 0 before any permission list has
     * arrived.
     */
    public int getCurrentFilePermissionList() {
        return mCurrentFilePermissionList != null ? mCurrentFilePermissionList.size() : 0;
    }

    /**
     * setHasOptionsMenu is needed so that the toolbar home item reaches onOptionsItemSelected. The
     * screen-tracking call here is paired with the matching out-of-screen call in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppticsScreenTracker.INSTANCE.inScreen(this.getClass().getSimpleName());
        setHasOptionsMenu(true);
        mRootParentView = inflater.inflate(R.layout.new_share_main_layout, container, false);
        return mRootParentView;
    }

    /**
     * Order matters. The loader view is looked up first so that the loader can be shown while
     * getFileObjectBundle runs. That call may reach loadInitialValues and setShareMemberList
     * synchronously, before initViews; setShareMemberList covers that case by calling
     * initRecyclerView itself. The toolbar name is set here and set again after a network file
     * fetch.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();

        initLoadingView();
        getFileObjectBundle();
        initToolbar(view);
        initViews();
    }

    /**
     * Looks up the loader view only once. initViews repeats the same lookup guarded by the same
     * null check, so the view is never replaced.
     */
    private void initLoadingView() {
        if (mRootParentView != null && mSimpleLoader == null) {
            mSimpleLoader = mRootParentView.findViewById(R.id.simple_loader_view_layout);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(this.getClass().getSimpleName());
    }

    /**
     * Runs only after mFileInfoObject is settled. It resolves the workspace and the notification
     * flag, then either renders from the file object or fetches the file from the server.
     */
    private void getBundleValues(Bundle bundle) {
        if (bundle.containsKey("workspace_id")) {
            mBundleWorkSpaceId = bundle.getString("workspace_id");
            if (mBundleWorkSpaceId != null) {
                // Reads the workspace from the local table only. When there is no cached row,
                // workspaceObject stays null until the breadcrumb path loads the file's original
                // workspace.
                workspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?",
                        new String[]{mBundleWorkSpaceId});
            }
        }

        if (bundle.containsKey("is_from_notification")) {
            isFromNotification = bundle.getBoolean("is_from_notification");
        }

        // When opened from a notification, the loader is shown and after 1000 ms the add-members
        // label is clicked programmatically. That click handler opens the add-member screen and
        // hides the loader again.
        if (isFromNotification) {
            showSimpleLoader();
            new Handler(Looper.getMainLooper()).postDelayed(() -> mRootParentView.findViewById(R.id.add_members_label).callOnClick(), 1000);
        }

        if (bundleFileId != null) {
            // The cached workspace setting is applied only when the id, the file and the workspace
            // are all known. The capability is copied before loadInitialValues reads canPublish,
            // so the first FAB state already reflects the cached setting.
            if (mBundleWorkSpaceId != null && mFileInfoObject != null && workspaceObject != null) {
                Settings settings = SettingsLoader.getSettingsObject("settingId = ?", new String[]{mBundleWorkSpaceId});
                boolean isSettingsAPIFetched = APIFetchLoader.isPagingIDExists(mBundleWorkSpaceId, "settings", Constants.TYPE_WORKSPACE_SETTINGS);
                if (settings != null && settings.getAllowExternalSharing() != null) {
                    Logger.INSTANCE.print("----Check NewShareFragment initCreateExternalShareFAB Workspace Settings:" + settings.getAllowExternalSharing(), this.getClass().getSimpleName(), Log.DEBUG);
                    if (mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getCapabilities() != null) {
                        mFileInfoObject.getFileAttributes().getCapabilities().setCanPublish(settings.getAllowExternalSharing());
                    }
                }
                // The settings are refreshed unless a fetch marker exists and no usable cached
                // setting is present. For example, with the marker present and settings null, the
                // condition is false and no request is made. With no marker, the request is always
                // made.
                if (!isSettingsAPIFetched || (settings != null && settings.getAllowExternalSharing() != null)) {
                    loadWorkspaceSettings(mBundleWorkSpaceId);
                }
            }

            // A file object from the arguments or the database renders immediately. Otherwise the
            // loader stays visible until getFileObject returns, or until its error handler hides
            // it.
            if (mFileInfoObject != null) {
                loadInitialValues();
            } else {
                showSimpleLoader();
                getFileObject(bundleFileId);
            }
        }
    }

    /**
     * Does nothing when offline. On success, the settings are cached, the file's canPublish
     * capability is overwritten, the ViewModel is updated and enableFab is called to redraw the
     * button. Errors from the SDK and from the connector are only logged.
     */
    private void loadWorkspaceSettings(String settingsId) {
        if(NetworkUtil.isOnline()) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    // The find call runs on the IO scheduler and the result is observed on the
                    // main thread, so the view work in onSuccess runs on the UI thread.
                    Single.just(settingsId)
                            .flatMap(s -> Single.just((Settings) zTeamDriveAPIConnector.getSettingsStore().find(s).response))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<Settings>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {

                                }

                                @Override
                                public void onSuccess(Settings newSettings) {

                                    SettingsLoader.insertOrUpdateSettingsObject(newSettings);
                                    // mCanPublish and the FAB change only when the file has
                                    // capabilities to update. Otherwise only the database copy of
                                    // the settings is refreshed.
                                    if (mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getCapabilities() != null) {
                                        mFileInfoObject.getFileAttributes().getCapabilities().setCanPublish(newSettings.getAllowExternalSharing());
                                        mCanPublish = newSettings.getAllowExternalSharing();
                                        shareViewModel.setCanPublish(mCanPublish);
                                        enableFab();
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {

                                }
                            });
                }

                @Override
                public void onError(@NonNull Exception exception) {
                    Logger.INSTANCE.print("----Check NewShareFragment initCreateExternalShareFAB loadWorkspaceSettings onError:" + exception.getLocalizedMessage(),this.getClass().getSimpleName(), Log.DEBUG);
                }

                @Override
                public void onForceLogout() {

                    Logger.INSTANCE.print("----Check NewShareFragment initCreateExternalShareFAB loadWorkspaceSettings onForceLogout----",this.getClass().getSimpleName(), Log.DEBUG);
                }
            });
        }
    }

    /**
     * A parceled FileInfo in the arguments wins. Otherwise the file is read from the database
     * through a Kotlin suspend function driven by a Java Continuation. Either way getBundleValues
     * runs once the lookup is done.
     */
    private void getFileObjectBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("file_info_object")) {
                mFileInfoObject = bundle.getParcelable("file_info_object");
                shareViewModel.setCurrentFileInfo(mFileInfoObject);
            }
            bundleFileId = bundle.getString("docs_file_id", null);
            if (mFileInfoObject == null && bundleFileId != null) {
                // The continuation's context is Dispatchers.getMain(), so resumeWith runs on the
                // main thread. Any value that is not a FileInfo, including a failure result,
                // leaves mFileInfoObject null, and getBundleValues then fetches the file from the
                // server.
                FileDbHandler.INSTANCE.getFile(bundleFileId, new Continuation<FileInfo>() {
                    @Override
                    public void resumeWith(@NonNull Object o) {
                        if (o instanceof FileInfo) {
                            mFileInfoObject = (FileInfo) o;
                            shareViewModel.setCurrentFileInfo(mFileInfoObject);
                        }
                        getBundleValues(bundle);
                    }

                    @NonNull
                    @Override
                    public CoroutineContext getContext() {
                        return Dispatchers.getMain();
                    }
                });
            } else {
                getBundleValues(bundle);
            }
        }
    }

    /**
     * Does nothing when offline. Online, the SDK file is converted to a FileInfo, the screen is
     * rendered from it, and the file is written to the database.
     */
    private void getFileObject(String fileID) {
        if(NetworkUtil.isOnline()) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    Single.just(zTeamDriveAPIConnector)
                            .flatMap(connector -> Single.just(zTeamDriveAPIConnector.getFileStore().find(fileID).response))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<Files>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    // Subscriptions go into the composite disposable held on
                                    // BaseActivity, not into anything owned by this fragment.
                                    BaseActivity.compositeDisposable.add(disposable);
                                }

                                @Override
                                public void onSuccess(Files resObject) {
                                    // The converted object is published to the ViewModel before
                                    // loadInitialValues, so child fragments see the same file the
                                    // list is built from.
                                    mFileInfoObject = FilesLoader.convertFileInfoObject(resObject);
                                    shareViewModel.setCurrentFileInfo(mFileInfoObject);
                                    loadInitialValues();
                                    setToolBarName();
                                    Logger.INSTANCE.print("-----Check NewShareFragment getFileObject onSuccess:" + mFileInfoObject.getFileAttributes().getName(),this.getClass().getSimpleName(), Log.DEBUG);
                                    // The insert is fire-and-forget: the completion continuation
                                    // ignores its result, so a failed insert does not affect the
                                    // screen.
                                    FileDbHandler.INSTANCE.insert(mFileInfoObject, new Continuation<Unit>() {
                                        @Override
                                        public void resumeWith(@NonNull Object o) {
                                        }

                                        @NonNull
                                        @Override
                                        public CoroutineContext getContext() {
                                            return Dispatchers.getMain();
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    Logger.INSTANCE.print("-----Check NewShareFragment getFileObject onError:" + throwable,this.getClass().getSimpleName(), Log.DEBUG);
                                    hideSimpleLoader();
                                    // The toast is shown only while attached, because getResources
                                    // on a detached fragment throws IllegalStateException.
                                    if(isAdded()){
                                        Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            });

        }
    }

    /**
     * Renders cached state first. Permissions and breadcrumbs are read from the database and shown
     * through parseBreadCrumbsLink, and then getFilePermissionList always asks the server for
     * fresh permissions. initCreateExternalShareFAB runs before that render so mCanPublish is set
     * when the adapter is created.
     */
    private void loadInitialValues() {
        showSimpleLoader();
        initCreateExternalShareFAB();
        if (mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null) {
            ArrayList<Permission> permissionsInfoList = PermissionsLoader.getPermissionsInfoList("resource_id = ?",
                    new String[]{mFileInfoObject.getResourceId()}, false, mFileInfoObject.getFileAttributes().isFolder(), false);

            if (mFileInfoObject.getFileAttributes().getLibraryId() != null) {
                // Breadcrumb rows are keyed by resource id and library id joined with a dash. For
                // example, resource "r1" in library "L9" is looked up as "r1-L9". The same key is
                // rebuilt in onCheckBreadCrumbs.
                List<BreadCrumbs> breadCrumbsList = BreadCrumbsLoader.getBreadCrumbsList("fileId = ?", new String[]{mFileInfoObject.getResourceId() + "-" + mFileInfoObject.getFileAttributes().getLibraryId()});
                parseBreadCrumbsLink(permissionsInfoList, breadCrumbsList, false);
            } else {
                parseBreadCrumbsLink(permissionsInfoList, null, false);
            }
        }

        getFilePermissionList();
    }

    /**
     * Fetches the file's permissions. On success it parses the resource-share meta, replaces the
     * stored permissions and checks the breadcrumbs. On failure it falls back to the cached
     * resource-share data and empty permissions, and deletes the fetch marker so later checks
     * treat the permissions as not fetched.
     */
    private void getFilePermissionList() {
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Single.just(zTeamDriveAPIConnector)
                        .flatMap(connector -> {
                            // The counter raised here is lowered in parseBreadCrumbsLink, which is
                            // reached on both the success path and the error path through
                            // onCheckBreadCrumbs.
                            BaseActivity.onEspressoIncrement();
                            QueryCriteria queryCriteria = new QueryCriteria();
                            queryCriteria.setOffset(0);
                            queryCriteria.setLimit(50);
                            // findAll is called with the "permissions" key on the file's store.
                            // The double cast through APIResponse<?> reinterprets the response
                            // type without a runtime check.
                            return Single.just((APIResponse<List<Object>>) (APIResponse<?>) zTeamDriveAPIConnector.getFileStore(mFileInfoObject.getResourceId()).findAll("permissions"));
                        })
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<APIResponse<List<Object>>>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                BaseActivity.compositeDisposable.add(disposable);
                            }

                            @Override
                            public void onSuccess(APIResponse<List<Object>> apiResponse) {
                                // The raw response list is reinterpreted as Permission objects
                                // through List<?>. Elements of another type would only fail when
                                // they are later used as Permission.
                                mCurrentFilePermissionList = (List<Permission>) (List<?>) apiResponse.response;
                                Map<String, ?> additionalDetailsMap = apiResponse.meta;
                                if (additionalDetailsMap != null && !additionalDetailsMap.isEmpty()) {
                                    if (additionalDetailsMap.containsKey("resource_share_info")) {
                                        // A new list is created for each response that carries the
                                        // meta key, so entries from an earlier response do not
                                        // linger. When the key is absent, the previous list is
                                        // kept unchanged.
                                        mCurrentFileResourceShareList = new ArrayList<>();
                                        List<Map<String, ?>> resourceShareInfoList = (List<Map<String, ?>>) additionalDetailsMap.get("resource_share_info");
                                        for (Map<String, ?> resourceShareInfoMap : resourceShareInfoList) {
                                            ResourceShareInfo resourceShareInfo = new ResourceShareInfo();
                                            if (resourceShareInfoMap.containsKey("resource_type")) {
                                                String resType = (String) resourceShareInfoMap.get("resource_type");
                                                resourceShareInfo.setResourceType(resType);
                                            }

                                            if (resourceShareInfoMap.containsKey("id")) {
                                                String resId = (String) resourceShareInfoMap.get("id");
                                                resourceShareInfo.setId(resId);
                                            }

                                            if (resourceShareInfoMap.containsKey("resourceName")) {

                                                String resourceName = (String) resourceShareInfoMap.get("resourceName");
                                                if (resourceName != null) {
                                                    resourceShareInfo.setResourceName(resourceName);
                                                }

                                            }

                                            // The collaborator count defaults to 0 before the
                                            // optional key is read, and a null value also becomes
                                            // 0. groupsCount is set only when its key is present.
                                            resourceShareInfo.setCollaboratorsCount(0);
                                            if (resourceShareInfoMap.containsKey("collaboratorsCount")) {
                                                Integer collaboratorsCount = (Integer) resourceShareInfoMap.get("collaboratorsCount");
                                                collaboratorsCount = collaboratorsCount != null ? collaboratorsCount : 0;
                                                resourceShareInfo.setCollaboratorsCount(collaboratorsCount);
                                            }

                                            if (resourceShareInfoMap.containsKey("groupsCount")) {
                                                Integer groupsCount = (Integer) resourceShareInfoMap.get("groupsCount");
                                                groupsCount = groupsCount != null ? groupsCount : 0;
                                                resourceShareInfo.setGroupsCount(groupsCount);
                                            }

                                            // Each entry is cached against the file's resource id
                                            // before it is added to the list. The error path reads
                                            // these cached rows back.
                                            ResourceShareInfoLoader.Companion.insertOrUpdateResourceShareObject(resourceShareInfo, mFileInfoObject.getResourceId());
                                            mCurrentFileResourceShareList.add(resourceShareInfo);
                                        }
                                    }
                                }

                                if (mCurrentFilePermissionList != null) {

                                    // The stored permissions for this resource are deleted before
                                    // the new list is inserted. That makes the insert a
                                    // replacement, so a permission removed on the server also
                                    // disappears locally.
                                    DataBaseManager.getInstance().deleteRecord("table_permission", new String[]{"resource_id"}, new String[]{mFileInfoObject.getResourceId()});
                                    PermissionsLoader.insertPermissionsInfoList(mCurrentFilePermissionList, mFileInfoObject.getResourceId());
                                    onCheckBreadCrumbs(mCurrentFilePermissionList);
                                    // The fetch marker is written after the insert.
                                    // onClickLinkSetting and setShareMemberList use this marker to
                                    // decide whether permission data is ready.
                                    APIFetchLoader.insertApiFetchID(mFileInfoObject.getResourceId(), "permissions", Constants.TYPE_FILE_PERMISSIONS);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Logger.INSTANCE.print("-----Check NewShareFragment getFilePermissionList onError:" + throwable,this.getClass().getSimpleName(), Log.DEBUG);

                                // On failure, the resource-share rows come from the cache and the
                                // breadcrumb check runs with an empty permission list, so the
                                // screen still renders the summary rows.
                                mCurrentFileResourceShareList = ResourceShareInfoLoader.Companion.getResourceShareInfoList(ResourceShareInfoLoader.Companion.getFILE_ID() + " = ?",
                                        new String[]{mFileInfoObject.getResourceId()});
                                onCheckBreadCrumbs(new ArrayList<>());

                                APIFetchLoader.deleteSingleRecord(mFileInfoObject.getResourceId(), "permissions");
                            }
                        });
            }
        });
    }

    /**
     * Fetches the file's external links. Only links whose status is 1 are kept, and they replace
     * the stored links for this resource. The result is rendered and the fetch is marked as done.
     * On error, the links are reloaded from the database through the link loader instead.
     */
    private void getExternalShareLinks() {

        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Single.just(zTeamDriveAPIConnector)
                        .flatMap(connector -> {
                            QueryCriteria queryCriteria = new QueryCriteria();
                            queryCriteria.setOffset(0);
                            queryCriteria.setLimit(50);
                            return Single.just((List<Link>) (List) zTeamDriveAPIConnector.getFileStore(mFileInfoObject.getResourceId()).findAll("links").response);
                        })
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Link>>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                BaseActivity.compositeDisposable.add(disposable);
                            }

                            @Override
                            public void onSuccess(List<Link> linksList) {

                                // For example, links with statuses 1, 0 and 1 leave two entries,
                                // and the count shown later is 2.
                                mExternalShareLinks = CollectionsKt.filter(linksList, link -> link.getStatus().intValue() == 1);
                                Logger.INSTANCE.print("-----Check NewShareFragment getExternalShareLinks:" + mExternalShareLinks.size(),this.getClass().getSimpleName());
                                // The stored links for this resource are deleted before the
                                // filtered list is inserted, so links that are no longer active
                                // drop out of the local table too.
                                DataBaseManager.getInstance().deleteRecord("table_link", new String[]{"resourceId"}, new String[]{mFileInfoObject.getResourceId()});
                                LinkLoader.insertLinkList(mExternalShareLinks);
                                parseExternalSharedLinks(mExternalShareLinks, false);
                                isExternalLinkFetched = true;
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Logger.INSTANCE.print("-----Check NewShareFragment getExternalShareLinks onError:" + throwable,this.getClass().getSimpleName(), Log.DEBUG);
                                parseExternalSharedLinks(null, true);
                                isExternalLinkFetched = false;
                            }
                        });
            }
        });
    }

    /**
     * Does nothing while detached or before the adapter exists. A non-null list is merged into the
     * rows directly. A null list, whether from an error or not, restarts the TYPE_LINK loader, and
     * onLoadFinished then feeds the stored links back through this method.
     */
    private void parseExternalSharedLinks(List<Link> shareLinksList, boolean isError) {
        if (!isAdded()) {
            return;
        }

        if (shareMemberListAdapter == null) {
            return;
        }

        if (sharedMembersList == null) {
            sharedMembersList = new ArrayList<>();
        }

        if (shareLinksList != null) {
            addExternalLinks(shareLinksList);
        } else if (isError && isAdded()) {
            LoaderManager.getInstance(this).restartLoader(TYPE_LINK, null, this);
        }else if (isAdded()) {
            LoaderManager.getInstance(this).restartLoader(TYPE_LINK, null, this);
        }

    }

    /**
     * Updates the external-links summary row from a link list. The count is always set to the list
     * size. With an empty list the else branch has nothing to iterate, so only the count changes,
     * to 0.
     */
    private void addExternalLinks(List<Link> shareLinksList) {
        if (shareLinksList != null && sharedMembersList != null) {
            externalLinkCreationCount = shareLinksList.size();
            if (!shareLinksList.isEmpty()) {
                // The first type 7 row, which is the untitled-count row made by setShareMemberList
                // or a previous call, is removed so that exactly one summary row remains.
                for (int i = 0; i < sharedMembersList.size(); i++) {
                    if (sharedMembersList.get(i).getListChildType() == 7) {
                        sharedMembersList.remove(i);
                        break;
                    }
                }
                FileSharedData folderDataObject = new FileSharedData();
                folderDataObject.setSharedMetaId("externalLinks");
                folderDataObject.setSharedMetaResourceType("");
                folderDataObject.setSharedMetaCollaboratorsCount(1);
                // The title gains the count in brackets. For example, three links give the string
                // resource text followed by " (3)". The row is appended at the end of the list.
                folderDataObject.setSharedMetaResourceName(getString(R.string.wd_external_share_links) + " (" + externalLinkCreationCount + ")");
                folderDataObject.setListChildType(7);
                folderDataObject.setPublicSharedByParent(true);
                sharedMembersList.add(folderDataObject);
                // The whole list is pushed again rather than a single inserted item.
                shareMemberListAdapter.setSharedMemberList(sharedMembersList);
            } else {
                boolean isDataDifferent;
                Logger.INSTANCE.print("-----Check NewShareFragment parseExternalSharedLinks SHARED_LINK:" + mCanPublish + ":" + externalLinkCreationCount,this.getClass().getSimpleName(), Log.DEBUG);
                for (Link fileDataLink : shareLinksList) {
                    if (fileDataLink.getStatus().intValue() == 1) {
                        isDataDifferent = true;
                        for (FileSharedData folderShareDataObject : sharedMembersList) {
                            if (folderShareDataObject.getExternalLink() != null && folderShareDataObject.getExternalLink().getLinkId() != null) {
                                if (folderShareDataObject.getExternalLink().getLinkId().equalsIgnoreCase(fileDataLink.getLinkId())) {
                                    isDataDifferent = false;
                                }
                            } else {
                                Logger.INSTANCE.print("-----Check NewShareFragment parseExternalSharedLinks SHARED_LINK Null----",this.getClass().getSimpleName(), Log.DEBUG);
                            }
                        }
                        Logger.INSTANCE.print("-----Check NewShareFragment parseExternalSharedLinks SHARED_LINK Name:" + fileDataLink.linkName + ":" + isDataDifferent,this.getClass().getSimpleName(), Log.DEBUG);
                        if (isDataDifferent) {
                            FileSharedData folderShareDataObject = new FileSharedData();
                            folderShareDataObject.setListChildType(1);
                            folderShareDataObject.setExternalLink(fileDataLink);
                            sharedMembersList.add(folderShareDataObject);
                        }
                    }

                    shareMemberListAdapter.insertSharedItem(sharedMembersList);
                }
            }
        } else {
            Logger.INSTANCE.print("-----Check NewShareFragment parseExternalSharedLinks SHARED_LINK NULL Objects---", this.getClass().getSimpleName(), Log.DEBUG);
        }
    }

    /**
     * Uses cached breadcrumbs when a fetch marker exists and the cached list is not empty,
     * rendering them as a refresh. Otherwise, when online, it asks the server. For example, with
     * the marker present but no stored rows, isBreadCrumbsAvailable becomes false and the API call
     * is made.
     */
    private void onCheckBreadCrumbs(List<Permission> list) {
        boolean isBreadCrumbsAvailable = APIFetchLoader.isPagingIDExists(bundleFileId, "breadcrumbs", Constants.TYPE_FILES_BREAD_CRUMBS);
        if (isBreadCrumbsAvailable && mFileInfoObject != null) {
            // The key is built the same way as in loadInitialValues, resource id and library id
            // joined by a dash.
            List<BreadCrumbs> crumbsList = BreadCrumbsLoader.getBreadCrumbsList("fileId = ?", new String[]{mFileInfoObject.getResourceId() + "-" + mFileInfoObject.getFileAttributes().getLibraryId()});
            if (crumbsList != null) {
                mBreadCrumbsList.clear();
                mBreadCrumbsList = crumbsList;
                parseBreadCrumbsLink(list, crumbsList, true);
            }

            if (mBreadCrumbsList == null || mBreadCrumbsList.isEmpty()) {
                isBreadCrumbsAvailable = false;
            }
        }

        if (!isBreadCrumbsAvailable && mFileInfoObject != null && NetworkUtil.isOnline()) {
            Logger.INSTANCE.print("-----Check NewShareFragment loadInitialValues isFileBreadcrumbsExists API Call:" + bundleFileId,this.getClass().getSimpleName());
            getFileBreadcrumbs(list);
        }
    }

    /**
     * On success, the in-memory breadcrumbs are replaced, the fetch marker is written, the list is
     * rendered as a refresh and the rows are stored. On error, the permissions are rendered
     * without breadcrumb data and the loader is hidden.
     */
    private void getFileBreadcrumbs(List<Permission> permissionsInfoList) {
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Single.just(zTeamDriveAPIConnector)
                        .flatMap(connector ->
                                Single.just((List<BreadCrumbs>) (List) zTeamDriveAPIConnector.getFileStore(mFileInfoObject.getResourceId()).findAll("breadcrumbs").response))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<BreadCrumbs>>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                BaseActivity.compositeDisposable.add(disposable);
                            }

                            @Override
                            public void onSuccess(List<BreadCrumbs> resObject) {

                                mBreadCrumbsList.clear();
                                mBreadCrumbsList.addAll(resObject);
                                // The marker is keyed by bundleFileId, while the rows are stored
                                // with the resource-library key. onCheckBreadCrumbs reads both.
                                APIFetchLoader.insertApiFetchID(bundleFileId, "breadcrumbs", Constants.TYPE_FILES_BREAD_CRUMBS);
                                Logger.INSTANCE.print("-----Check NewShareFragment getFileBreadcrumbs onSuccess:" + resObject.size() + ":" + mBreadCrumbsList.size(),this.getClass().getSimpleName());
                                parseBreadCrumbsLink(permissionsInfoList, resObject, true);

                                BreadCrumbsLoader.insertBreadCrumbsList(resObject);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Logger.INSTANCE.print("-----Check NewShareFragment getFileBreadcrumbs onError:" + throwable,this.getClass().getSimpleName(), Log.DEBUG);
                                setShareMemberList(permissionsInfoList, null, false);
                                hideSimpleLoader();
                            }
                        });
            }
        });
    }

    /**
     * Walks every parent id of every breadcrumb, so the last matching parent decides each field. A
     * team parent sets the team name. A workspace parent sets the workspace name and an item type
     * chosen by edition. A private-space parent sets an item type from the link types. The list is
     * then rebuilt on the UI thread.
     */
    private void parseBreadCrumbsLink(List<Permission> permissionsInfoList, List<BreadCrumbs> crumbsList, boolean isRefresh) {

        if (!isAdded()) {
            return;
        }

        if (crumbsList != null) {
            // Set from a workspace parent and set back to null once a load has been started. A
            // later workspace parent can set it again, but the same id is not loaded twice in a
            // row.
            String filesOriginalWorkSpaceID = null;
            for (BreadCrumbs breadCrumbs : crumbsList) {
                List<ParentId> breadCrumbsParentID = breadCrumbs.getParentId();
                for (ParentId parentId : breadCrumbsParentID) {
                    if (parentId == null) {
                        Logger.INSTANCE.print("-----Check NewShareFragment parseBreadCrumbsLink breadCrumbsParentID NULL-----", "", 1);
                    }else if (parentId.getResType() == null) {
                        Logger.INSTANCE.print("-----Check NewShareFragment parseBreadCrumbsLink breadCrumbsParentID ResType NULL-----", "", 1);
                    } else if (parentId.getResType().equalsIgnoreCase("enterprise")) {
                        Logger.INSTANCE.print("-----Check NewShareFragment parseBreadCrumbsLink breadCrumbsParentID ResType Enterprise:" + parentId, "", 1);
                    } else if (parentId.getResType().equalsIgnoreCase("team")) {
                        mBreadCrumbsTeamName = parentId.getName();
                        Logger.INSTANCE.print("-----Check NewShareFragment parseBreadCrumbsLink breadCrumbsParentID ResType team:" + parentId.getResourceId() + ":" + parentId, "", 1);
                    } else if (parentId.getResType().equalsIgnoreCase("workspace")) {
                        mBreadCrumbsWorkspaceName = parentId.getName();
                        if(parentId.getResourceId() != null){
                            filesOriginalWorkSpaceID = parentId.getResourceId();
                        }
                        // Edition 3 gives 6604 when the parent's base parent equals the stored
                        // enterprise id and 6603 otherwise. Edition 2 always gives 6603. Other
                        // editions leave mBreadCrumbsItemType unchanged.
                        switch (mUserEditionType) {
                            case 3:
                                if (ZDocsUserPreference.instance.getEnterpriseID() != null && parentId.getBaseParentId().equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())) {
                                    mBreadCrumbsItemType = 6604;
                                    Logger.INSTANCE.print("-----Check NewShareFragment parseBreadCrumbsLink breadCrumbsParentID ResType workspace ENTERPRISE_EDITION 1:" + parentId.getResourceId() + ":" + mBreadCrumbsItemType, "", 1);
                                } else {
                                    mBreadCrumbsItemType = 6603;
                                    Logger.INSTANCE.print("-----Check NewShareFragment parseBreadCrumbsLink breadCrumbsParentID ResType workspace ENTERPRISE_EDITION 2:" + parentId.getResourceId() + ":" + mBreadCrumbsItemType, "", 1);
                                    // The local workspace table is tried first. The network load
                                    // starts only when no cached workspace exists.
                                    if (filesOriginalWorkSpaceID != null) {
                                        mFileOriginalWorkSpaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{filesOriginalWorkSpaceID});
                                        if (mFileOriginalWorkSpaceObject == null) {
                                            loadFileOriginalWorkSpace(filesOriginalWorkSpaceID, permissionsInfoList);
                                            filesOriginalWorkSpaceID = null;
                                        }
                                    }
                                }

                                break;
                            case 2:
                                Logger.INSTANCE.print("-----Check NewShareFragment parseBreadCrumbsLink breadCrumbsParentID ResType workspace TEAM_EDITION:" + parentId.getResourceId(), "", 1);
                                mBreadCrumbsItemType = 6603;
                                break;
                            default:
                                Logger.INSTANCE.print("-----Check NewShareFragment parseBreadCrumbsLink breadCrumbsParentID ResType workspace:" + parentId.getResourceId(), "", 1);

                                break;
                        }
                    } else if (parentId.getResType().equalsIgnoreCase("privatespace")) {
                        // With a single breadcrumb, its link type alone decides 6602 for
                        // "SOFTLINK" and 6601 otherwise. With more crumbs, every crumb is visited
                        // and the last one wins. For example, [SOFTLINK, FOLDER] ends as 6601.
                        int size = crumbsList.size();
                        switch (size) {
                            case 1:
                                if (crumbsList.get(0).getLinkType().equalsIgnoreCase("SOFTLINK")) {
                                    mBreadCrumbsItemType = 6602;
                                    Logger.INSTANCE.print("-----Check NewShareFragment parseBreadCrumbsLink breadCrumbsParentID ResType privatespace 1:" + size + ":" + mBreadCrumbsItemType + ":" + parentId, "", 1);
                                } else {
                                    mBreadCrumbsItemType = 6601;
                                    Logger.INSTANCE.print("-----Check NewShareFragment parseBreadCrumbsLink breadCrumbsParentID ResType privatespace 2:" + size + ":" + mBreadCrumbsItemType + ":" + parentId, "", 1);
                                }
                                break;
                            default:
                                for (BreadCrumbs breadCrumbs1 : crumbsList) {
                                    if (breadCrumbs1.getLinkType().equalsIgnoreCase("SOFTLINK")) {
                                        // On this path the workspace is read from the cache and
                                        // also loaded from the server, whether or not the cache
                                        // had it.
                                        if (filesOriginalWorkSpaceID != null) {
                                            mFileOriginalWorkSpaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{filesOriginalWorkSpaceID});
                                            loadFileOriginalWorkSpace(filesOriginalWorkSpaceID, permissionsInfoList);
                                            filesOriginalWorkSpaceID = null;
                                        }
                                        mBreadCrumbsItemType = 6602;
                                        Logger.INSTANCE.print("-----Check NewShareFragment parseBreadCrumbsLink breadCrumbsParentID ResType privatespace 3:" + size + ":" + mBreadCrumbsItemType + ":" + parentId, "", 1);
                                    } else {
                                        mBreadCrumbsItemType = 6601;
                                        Logger.INSTANCE.print("-----Check NewShareFragment parseBreadCrumbsLink breadCrumbsParentID ResType privatespace 4:" + size + ":" + mBreadCrumbsItemType + ":" + parentId, "", 1);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        } else {
            Logger.INSTANCE.print("-----Check NewShareFragment parseBreadCrumbsLink NULL------", this.getClass().getSimpleName());
        }

        // Lowers the counter raised in getFilePermissionList. Cached renders from
        // loadInitialValues also reach this line.
        BaseActivity.onEspressoDecrement();
        // The rebuild passes no links and uses isRefresh as isExternalLinkApi. A refresh therefore
        // fetches links from the server once, while a first cached pass restarts the link loader.
        // The loader is hidden only when permissions exist or this is a refresh, so an empty
        // cached pass keeps the spinner up until the API answers.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setShareMemberList(permissionsInfoList, null, isRefresh);
                if ((permissionsInfoList != null && !permissionsInfoList.isEmpty()) || isRefresh) {
                    hideSimpleLoader();
                }
            }
        });
    }

    /**
     * Fetches the workspace, caches it and rebuilds the rows. When no workspace came from the
     * arguments, setShareMemberList then adopts this workspace, which adds the workspace row at
     * the top. Errors are only logged.
     */
    private void loadFileOriginalWorkSpace(String filesOriginalWorkSpaceID, List<Permission> permissionsInfoList) {
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Single.just(zTeamDriveAPIConnector)
                        .flatMap(connector -> Single.just(zTeamDriveAPIConnector.getWorkspaceStore().find(filesOriginalWorkSpaceID).response))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Workspace>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                BaseActivity.compositeDisposable.add(disposable);
                            }

                            @Override
                            public void onSuccess(Workspace resObject) {

                                Logger.INSTANCE.print("-----Check NewShareFragment loadFileOriginalWorkSpace onSuccess:" + resObject.name,this.getClass().getSimpleName(), Log.DEBUG);

                                WorkSpaceLoader.insertOrUpdateWorkspaceObject(resObject);
                                mFileOriginalWorkSpaceObject = resObject;
                                setShareMemberList(permissionsInfoList, mExternalShareLinks, false);

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Logger.INSTANCE.print("-----Check NewShareFragment loadFileOriginalWorkSpace onError:" + throwable,this.getClass().getSimpleName(), Log.DEBUG);
                            }
                        });
            }
        });
    }

    /**
     * Passes the current item type to the adapter together with a second number, 45 for 6601 and
     * 6602 and 10001 for 6603 and 6604. Nothing happens before a type is known or before the
     * adapter exists.
     */
    @Override
    public void getCurrentBreadCrumbsID() {
        if (mBreadCrumbsItemType > 0 && shareMemberListAdapter != null) {
            switch (mBreadCrumbsItemType) {
                case 6601:
                case 6602:
                    shareMemberListAdapter.setBreadCrumbsItemType(mBreadCrumbsItemType, 45);
                    break;
                case 6603:
                case 6604:
                    shareMemberListAdapter.setBreadCrumbsItemType(mBreadCrumbsItemType, 10001);
                    break;
            }
        }
    }

    /**
     * Initializing the basic components
     */
    private void initViews() {
        // Sets up views and child screens. The external link listener is skipped for the two
        // document types listed in the condition. The permalink arguments are built from the
        // fields as they stand now; onClickLinkSetting patches them later. This method runs again
        // when a workspace object arrives in onSuccessAPIObject.
        mParentView = mRootParentView.findViewById(R.id.parent_layout);
        if (mSimpleLoader == null) {
            mSimpleLoader = mRootParentView.findViewById(R.id.simple_loader_view_layout);
        }
        addMemberView = mRootParentView.findViewById(R.id.add_members_frag_container);
        externalLinkContainer = mRootParentView.findViewById(R.id.share_link_frag_container);
        permaLinkContainer = mRootParentView.findViewById(R.id.permalink_settings_frag_container);
        selectedCountTXT = mRootParentView.findViewById(R.id.selection_count);
        TextView cancelSelectedTXT = mRootParentView.findViewById(R.id.cancel_selected);
        TextView removeSharingTXT = mRootParentView.findViewById(R.id.remove_sharing);
        shareBottomView = mRootParentView.findViewById(R.id.share_bottom_view);
        shareBottomCardView = mRootParentView.findViewById(R.id.share_bottom_card_view);

        cancelSelectedTXT.setOnClickListener(this);
        removeSharingTXT.setOnClickListener(this);

        // Wires the add-members label to open NewShareAddMemberFragment with the listener defined
        // inside initShareMemberFragment.
        initShareMemberFragment(mParentView);
        if(mFileInfoObject != null && mFileInfoObject.getType() != null && (mFileInfoObject.getType().equals("zohosheet") || mFileInfoObject.getType().equals("zohoshow"))){
            Logger.INSTANCE.print("-----Check NewShareFragment initViews File Type:" + mFileInfoObject.getType(),this.getClass().getSimpleName(), Log.DEBUG);
        }else {
            initExternalLinkFragment();
        }
        initPermaLinkSettingsFragment(mParentView);

        teamFolderMembersView = mRootParentView.findViewById(R.id.team_folder_members_fragment_container);

        // The recycler view only gets a layout manager here. The adapter is attached later, by
        // setShareMemberList.
        initRecyclerView();
    }

    /**
     * Prefers the inflated root and falls back to getView. setShareMemberList calls this again if
     * the recycler view is still null.
     */
    private void initRecyclerView() {
        if (mRootParentView != null) {
            shareDataRecyclerView = mRootParentView.findViewById(R.id.share_recycler_view);
            shareDataRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else if (getView() != null) {
            shareDataRecyclerView = getView().findViewById(R.id.share_recycler_view);
            shareDataRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    /**
     * Edition 1 skips the button entirely, so mCreateExternalLinkFAB stays null for it. Other
     * editions read canPublish from the file capabilities when present. mCanPublish keeps its
     * previous value, false by default, when the capability is null.
     */
    private void initCreateExternalShareFAB() {
        if (mRootParentView == null && getView() != null) {
            mRootParentView = getView();
        }
        if (mRootParentView == null) {
            Logger.INSTANCE.print("-----Check NewShareFragment initCreateExternalShareFAB NULL--------", this.getClass().getSimpleName());
            return;
        }

        if (mUserEditionType == 1) {
            Logger.INSTANCE.print("-----Check NewShareFragment initCreateExternalShareFAB USER_PERSONAL_EDITION--------", this.getClass().getSimpleName());
        } else {
            mCreateExternalLinkFAB = mRootParentView.findViewById(R.id.create_share_link);
            if (mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getCapabilities() != null
                    && mFileInfoObject.getFileAttributes().getCapabilities().getCanPublish() != null) {
                mCanPublish = mFileInfoObject.getFileAttributes().getCapabilities().getCanPublish();
                shareViewModel.setCanPublish(mCanPublish);
            }

            enableFab();
        }
    }

    /**
     * Both attached branches make the button visible. With publishing allowed, a click runs the
     * license checks in checkExternalShareCreateOption. Without it, the button is tinted grey and
     * a click explains why. The my-folders message is used when the file's library id equals the
     * stored private space id, and the general message otherwise.
     */
    private void enableFab() {
        if (mCanPublish && isAdded()) {
            mCreateExternalLinkFAB.setVisibility(View.VISIBLE);
            mCreateExternalLinkFAB.setOnClickListener(view -> {
                Logger.INSTANCE.print("-----Check NewShareFragment initCreateExternalShareFAB onClick--------", this.getClass().getSimpleName());
                checkExternalShareCreateOption();
            });
        } else if(isAdded()) {
            mCreateExternalLinkFAB.setVisibility(View.VISIBLE);
            mCreateExternalLinkFAB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_color_text)));
            mCreateExternalLinkFAB.setOnClickListener(view -> {
                Logger.INSTANCE.print("-----Check NewShareFragment initCreateExternalShareFAB onClick Disbled--------", this.getClass().getSimpleName());
                if (ZDocsPreference.instance.getPrivateSpaceID() != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getLibraryId() != null
                        && mFileInfoObject.getFileAttributes().getLibraryId().equalsIgnoreCase(ZDocsPreference.instance.getPrivateSpaceID()) &&
                        getContext() != null) {
                    Toast.makeText(getContext(), getContext().getText(R.string.external_share_disabled_my_folders), Toast.LENGTH_SHORT).show();
                } else if (getContext() != null) {
                    Toast.makeText(getContext(), getContext().getText(R.string.external_share_disabled_for_your_files), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Logger.INSTANCE.print("-----Check NewShareFragment initCreateExternalShareFAB mCanPublish else----", this.getClass().getSimpleName(), Log.DEBUG);
        }
    }

    /**
     * Builds the permalink settings fragment and its listener without showing it;
     * onClickLinkSetting shows it. A settings update closes the panel and tells the adapter to
     * drop file permissions. A permalink object update redraws the permalink row, stores the
     * permission and fetches the permissions again.
     */
    private void initPermaLinkSettingsFragment(View parentView) {
        PermalinkSettingsFragment.OnPermalinkSettingListener permalinkSettingListener = new PermalinkSettingsFragment.OnPermalinkSettingListener() {
            @Override
            public void onSettingsUpdate(Permission permission) {
                Logger.INSTANCE.print("-----Check NewShareFragment onSettingsUpdate:" + permission.getSharedType(), this.getClass().getSimpleName());
                updatePermalinkSettings();
            }

            @Override
            public void onUpdatePermaLinkObject(Permission permission) {
                if (permission != null) {
                    Logger.INSTANCE.print("-----Check NewShareFragment onUpdatePermaLinkObject:" + permission.getSharedType(), this.getClass().getSimpleName());
                    FileSharedData fileSharedData = new FileSharedData();
                    // The permission's own permalink is preferred. When it has none, the file's
                    // permalink is used so that the row can still show a link.
                    if (permission.getPermalink() != null) {
                        fileSharedData.setSharedLink(permission.getPermalink());
                    } else if (mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getPermalink() != null) {
                        fileSharedData.setSharedLink(mFileInfoObject.getFileAttributes().getPermalink());
                    }

                    fileSharedData.setPermission(permission);
                    fileSharedData.setListChildType(1);
                    if (shareMemberListAdapter != null) {
                        shareMemberListAdapter.updatePermaLinkObject(fileSharedData);
                    }

                    if (mFileInfoObject != null) {
                        Logger.INSTANCE.print("-----Check NewShareFragment onUpdatePermaLinkObject FileObject:" + mFileInfoObject.getFileAttributes().getName(), this.getClass().getSimpleName());
                        PermissionsLoader.insertOrUpdatePermissionObject(permission, mFileInfoObject.getResourceId());
                    }

                    // Re-fetching the permissions keeps the collaborator count and the stored
                    // permissions in line with the updated permalink.
                    getFilePermissionList();
                }
            }

            @Override
            public void onSettingsCancel() {
                cancelPermalinkSettings();
            }

            private void updatePermalinkSettings() {
                hideAddMemberView();
                permaLinkContainer.setVisibility(View.GONE);
                parentView.setVisibility(View.VISIBLE);

                Fragment fragment = null;
                if (getFragmentManager() != null) {
                    fragment = getFragmentManager().findFragmentById(R.id.permalink_settings_frag_container);
                }
                if (fragment instanceof PermalinkSettingsFragment) {
                    Fragment activeFragment = fragment;
                    // The child is found through getFragmentManager but removed through the
                    // activity's support manager. The removal is posted to the main looper so it
                    // runs after the current listener call returns.
                    new Handler(Looper.getMainLooper()).post(() -> activity.getSupportFragmentManager().beginTransaction().remove(activeFragment).commit());
                }

                if (shareMemberListAdapter != null) {
                    shareMemberListAdapter.onRemoveFilePermissions();
                }
            }

            private void cancelPermalinkSettings() {
                hideAddMemberView();
                permaLinkContainer.setVisibility(View.GONE);
                parentView.setVisibility(View.VISIBLE);

                Fragment fragment = null;
                if (getFragmentManager() != null) {
                    fragment = getFragmentManager().findFragmentById(R.id.permalink_settings_frag_container);
                }
                if (fragment instanceof PermalinkSettingsFragment) {
                    Fragment finalFragment = fragment;
                    new Handler(Looper.getMainLooper()).post(() -> activity.getSupportFragmentManager().beginTransaction().remove(finalFragment).commit());
                }
            }
        };

        // getArguments returns this fragment's own Bundle, so every key written here is also
        // visible to later readers of this fragment's arguments and of any child handed the same
        // Bundle.
        if (getArguments() != null) {
            permalinkSettingsFragment = new PermalinkSettingsFragment();
            permalinkSettingsFragment.setOnPermalinkSettingListener(permalinkSettingListener);
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }

            bundle.putInt("bread_crumbs_item_type", mBreadCrumbsItemType);
            bundle.putSerializable("docs_file_object", FilesLoader.convertFilesObject(mFileInfoObject));
            if (mBreadCrumbsTeamName != null) {
                bundle.putString("bread_crumbs_team_name", mBreadCrumbsTeamName);
            }

            // Edition 1 may always publish. Other editions pass mCanPublish as it stands now,
            // which onClickLinkSetting writes again on each open.
            if (mUserEditionType == 1) {
                bundle.putBoolean("can_publish_document", true);
            } else {
                Logger.INSTANCE.print("-----Check NewShareFragment PermalinkSettings CanPublish:" + mCanPublish, this.getClass().getSimpleName(), Log.DEBUG);
                bundle.putBoolean("can_publish_document", mCanPublish);
            }


            if (mFileOriginalWorkSpaceObject != null) {
                bundle.putSerializable("files_original_workspace_object", mFileOriginalWorkSpaceObject);
            }

            if (mBundleWorkSpaceId != null) {
                bundle.putSerializable("workspace_id", mBundleWorkSpaceId);
            }

            permalinkSettingsFragment.setArguments(bundle);
        }
    }

    private void hideAddMemberView() {
        addMemberView.setVisibility(View.GONE);
    }

    private void hideExternalLinkView() {
        externalLinkContainer.setVisibility(View.GONE);
    }

    private void showAddMemberView() {
        addMemberView.setVisibility(View.VISIBLE);
    }

    private void showExternalLinkView() {
        externalLinkContainer.setVisibility(View.VISIBLE);
    }

    /**
     * To initialize and deal with add members views and its functions
     *
     * @param parentView initialize through initViews
     */
    private void initShareMemberFragment(View parentView) {
        // Callbacks from the add-member screen. Done sends the share request and closes the
        // screen. Cancel and close hide the container and remove the fragment.
        NewShareAddMemberFragment.OnShareDoneClickListener onShareDoneClickListener = new NewShareAddMemberFragment.OnShareDoneClickListener() {
            /**
             * A call back method for done/share click on Add Member Screen
             *
             * @param shareRoleToSet It's a enum type, from which the role of a User needs to be worked on.
             * @param allObjects A list of selected users, contacts or groups
             * @param selectedPermission Role Name, which Admin wants to add to the File
             * @param message Message typed from the Add Member Screen
             * @param isCheckBoxChecked Boolean value of the latest check box value from the Add Member Screen
             */
            @Override
            public void onShareDone(ZTeamDriveRoles shareRoleToSet, List<?> allObjects, String selectedPermission, String message, boolean isCheckBoxChecked) {
                Logger.INSTANCE.print("onShareDone() called with: shareRoleToSet = [" + shareRoleToSet + "], allObjects = [" + allObjects.size() + "], selectedPermission = [" + selectedPermission + "], message = [" + message + "], isCheckBoxChecked = [" + isCheckBoxChecked + "]", NewShareFragment.this.getClass().getSimpleName());
                closeSharedMember(shareRoleToSet,(List<Object>) allObjects, selectedPermission, message, isCheckBoxChecked);
            }

            /**
             *
             * @param shareRoleToSet Same as the {@link #onShareDone} shareRoleToSet
             * @param allObjects Same as the {@link #onShareDone} allObjects
             * @param selectedPermission Same as the {@link #onShareDone} selectedPermission
             * @param message Same as the {@link #onShareDone} message
             * @param isCheckBoxChecked  Same as the {@link #onShareDone} isCheckBoxChecked
             */
            private void closeSharedMember(ZTeamDriveRoles shareRoleToSet, List<Object> allObjects, String selectedPermission, String message, Boolean isCheckBoxChecked) {
                // The loader is shown before the request so that it covers the network call. The
                // parent list is revealed before the request is sent, and the add-member fragment
                // is removed after it.
                showSimpleLoader();
                parentView.setVisibility(View.VISIBLE);
                hideAddMemberView();
                onShareButtonClick(shareRoleToSet, allObjects, selectedPermission, message, isCheckBoxChecked);

                Fragment fragment = null;
                if (getFragmentManager() != null) {
                    fragment = getFragmentManager().findFragmentById(R.id.add_members_frag_container);
                }
                if (fragment instanceof NewShareAddMemberFragment) {
                    activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }

            /**
             * A Call back from the Add member screen for removing the Add Member Fragment from the BackStack
             */
            @Override
            public void onShareCancel() {
                hideAddMemberFragment(parentView);
            }

            @Override
            public void onCloseNewShareAddMemberFragment() {
                Logger.INSTANCE.print("onCloseNewShareAddMemberFragment", this.getClass().getSimpleName());

                if (parentView != null) {
                    hideAddMemberFragment(parentView);
                }
                Fragment fragment = null;
                if (getFragmentManager() != null) {
                    fragment = getFragmentManager().findFragmentById(R.id.add_members_frag_container);
                }
                if (fragment instanceof NewShareAddMemberFragment) {//If Fragment exists directly close the Add Member Fragment.
                    activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        };

        // Puts the workspace and the file into the shared arguments, then replaces the add-member
        // container with a new fragment on the back stack. The transaction is skipped once state
        // is saved, since commit would throw at that point. The loader is hidden in every case,
        // which also ends the notification auto-open path.
        mRootParentView.findViewById(R.id.add_members_label).setOnClickListener(view -> {
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                if (workspaceObject != null) {
                    bundle.putSerializable("workspace_object", workspaceObject);
                }
                if (mFileInfoObject != null) {
                    bundle.putParcelable("docs_file_object", mFileInfoObject);
                }
                NewShareAddMemberFragment shareAddMemberFragment = NewShareAddMemberFragment.Companion.newInstance(bundle);
                shareAddMemberFragment.setOnShareDoneClickListener(onShareDoneClickListener);

                if (getActivity() != null && !getActivity().getSupportFragmentManager().isStateSaved()) {
                    getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("members_fragment").replace(R.id.add_members_frag_container, shareAddMemberFragment).commit();
                }
                showAddMemberView();
            }
            hideSimpleLoader();
        });
    }

    /**
     * Method to Hide the add member fragment from the viewable screen, from the view as well as the Backstack
     *
     * @param parentView Takes the main parent view of the current fragment, in order to show the view back.
     */
    private void hideAddMemberFragment(View parentView) {
        // Restores the main list and removes the add-member fragment if it is the one in the
        // container. Removal needs a host activity.
        hideAddMemberView();
        parentView.setVisibility(View.VISIBLE);
        getParentFragmentManager();
        Fragment fragment = getParentFragmentManager().findFragmentById(R.id.add_members_frag_container);
        if (fragment instanceof NewShareAddMemberFragment) {
            if(getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
    }


    /**
     * Initializing NewShareLinkFragment and setting up inner call back function for {@link NewShareLinkFragment.OnExternalLinkCreateListener}
     */
    private void initExternalLinkFragment() {
        // The listener built here calls updateExternalLink without the mCanPublish check that
        // callNewShareLinkFragment and onChangeExternalLinkSetting apply. Its create path removes
        // the linkFragment instance made in this method.
        NewShareLinkFragment linkFragment = new NewShareLinkFragment();
        onExternalLinkCreateListener = new NewShareLinkFragment.OnExternalLinkCreateListener() {
            /**
             * Called when a Link is completely created from the Fragment. So that the Link View can be closed and all components can be reusable
             * @param externalLink A Link object with all the details of Link Permissions, Link Settings, & Link URL
             */
            @Override
            public void onCreateLink(Link externalLink) {
                Logger.INSTANCE.print("----Check NewShareFragment ExternalLinkListener initExternalLinkFragment onCreateLink--------", this.getClass().getSimpleName());
                createExternalLink(externalLink, linkFragment);
            }

            /**
             * Called from Link Settings where a Link can be edited for all it's details of Link Permissions, Settings, & URL
             *
             * @param linkObject The edited Link object
             */
            @Override
            public void onUpdateLink(Link linkObject) {
                Logger.INSTANCE.print("----Check NewShareFragment ExternalLinkListener initExternalLinkFragment onUpdateLink--------", this.getClass().getSimpleName());
                updateExternalLink(linkObject);
            }


            /**
             * Method to close the New Share Link Fragment
             */
            @Override
            public void onCancelLink() {
                Logger.INSTANCE.print("----Check NewShareFragment ExternalLinkListener initExternalLinkFragment onCancelLink--------", this.getClass().getSimpleName());
                closeExternalLink();
            }
        };
        linkFragment.setOnExternalLinkCreateListener(onExternalLinkCreateListener);
    }

    /**
     * Closes the link screen and stores the new link. Storing it restarts the TYPE_LINK loader,
     * and onLoadFinished redraws the link rows. The count is post-incremented: with 2 links
     * previousLinkCount is 2 and the field becomes 3, and from the initial -1 it becomes 0.
     */
    private void createExternalLink(Link externalLink, NewShareLinkFragment linkFragment) {
        hideAddMemberView();
        hideExternalLinkView();
        mParentView.setVisibility(View.VISIBLE);
        insertLinkInDatabase(externalLink);

        if (getActivity() != null && isAdded()) {
            // commitAllowingStateLoss lets the removal proceed even after the activity has saved
            // its state.
            getActivity().getSupportFragmentManager().beginTransaction().remove(linkFragment).commitAllowingStateLoss();
        }

        int previousLinkCount = externalLinkCreationCount++;
        Logger.INSTANCE.print("-----Check NewShareFragment createExternalLink externalLinkCreationCount 2:" + previousLinkCount + ":" + externalLinkCreationCount, this.getClass().getSimpleName());
    }

    /**
     * Stores the edited link, which restarts the link loader, then removes the link fragment found
     * in its container.
     */
    private void updateExternalLink(Link externalLink) {
        hideExternalLinkView();
        mParentView.setVisibility(View.VISIBLE);
        insertLinkInDatabase(externalLink);

        Fragment fragment = getParentFragmentManager().findFragmentById(R.id.share_link_frag_container);
        if (fragment instanceof NewShareLinkFragment) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Hides the link container and shows the add-member container, then removes the link fragment.
     */
    private void closeExternalLink() {
        hideExternalLinkView();
        addMemberView.setVisibility(View.VISIBLE);

        Fragment fragment = getParentFragmentManager().findFragmentById(R.id.share_link_frag_container);
        if (fragment instanceof NewShareLinkFragment) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Only a link with a resource id is stored. Storing it restarts the TYPE_LINK loader, so the
     * cursor path reloads all links for the file. Any exception is logged and dropped, and the
     * loader is then not restarted.
     */
    private void insertLinkInDatabase(Link linkObject) {
        if (linkObject != null && linkObject.getResourceId() != null) {
            try {
                Logger.INSTANCE.print("insertLinkInDatabase() called with: link = [" + linkObject.getLinkName() + "]", this.getClass().getSimpleName());
                List<Link> linkList = new ArrayList<>();
                linkList.add(linkObject);
                LinkLoader.insertLinkList(linkList);
                LoaderManager.getInstance(this).restartLoader(TYPE_LINK, null, this);
            } catch (Exception e) {
                Logger.INSTANCE.print("insertLinkInDatabase() called with: link = [" + linkObject.getLinkName() + "] throws", e, this.getClass().getSimpleName());
            }


        }
    }

    /**
     * Decides between the link screen, an upgrade dialog or hiding the button. Editions 1 and 3
     * may always share. Edition 2 reads capability, plan type and license for the preferred team.
     * With capability and plan 1, an allowance of -1 opens the screen, and otherwise the screen
     * opens only while the count is below the allowance. For example, an allowance of 5 with 4
     * links opens it, and with 5 links it does not.
     */
    private void checkExternalShareCreateOption() {
        boolean canShareLink = false;
        int requestCode = -1;
        switch (mUserEditionType) {
            case 1: {
                Logger.INSTANCE.print("-----Check NewShareFragment checkExternalShareCreateOption PERSONAL_EDITION------", this.getClass().getSimpleName());
                canShareLink = true;
            }
            break;
            case 2: {
                if (ZDocsPreference.instance.getPreferredTeamID() != null) {
                    canShareLink = LicenseLoader.licenseModelCheckCapabilities(ZDocsPreference.instance.getPreferredTeamID(), "canShareLinkExternally");
                    requestCode = LicenseLoader.licenseModelPlanType(ZDocsPreference.instance.getPreferredTeamID());
                    mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
                }
                Logger.INSTANCE.print("-----Check NewShareFragment checkExternalShareCreateOption TEAM_EDITION:" + canShareLink + ":" + requestCode, this.getClass().getSimpleName());
            }
            break;
            case 3: {
                Logger.INSTANCE.print("-----Check NewShareFragment checkExternalShareCreateOption ENTERPRISE_EDITION------", this.getClass().getSimpleName());
                canShareLink = true;
            }
            break;
            default: {
                Logger.INSTANCE.print("-----Check NewShareFragment checkExternalShareCreateOption default-------", this.getClass().getSimpleName());
            }
            break;

        }

        // A missing capability with plan type 1 or 20 leads to the upgrade dialog. Any other
        // missing capability falls through to the branch that hides the button.
        if (!canShareLink && mUserEditionType == 1) {
            Logger.INSTANCE.print("-----Check NewShareFragment checkExternalShareCreateOption 1:" + externalLinkCreationCount, this.getClass().getSimpleName());
            showUpgradeDialog();
        } else if (!canShareLink && requestCode == 1) {
            Logger.INSTANCE.print("-----Check NewShareFragment checkExternalShareCreateOption 2:" + externalLinkCreationCount, this.getClass().getSimpleName());
            showUpgradeDialog();
        } else if (!canShareLink && requestCode == 20) {
            Logger.INSTANCE.print("-----Check NewShareFragment checkExternalShareCreateOption 3:" + externalLinkCreationCount, this.getClass().getSimpleName());
            showUpgradeDialog();
        } else if (canShareLink && requestCode == 1) {
            // mLicenseObject is assigned only in the edition 2 case, which is the only case that
            // produces requestCode 1.
            if (mLicenseObject.getAllowedExternalLinkCreation() == -1) {
                Logger.INSTANCE.print("-----Check NewShareFragment checkExternalShareCreateOption 3:" + externalLinkCreationCount, this.getClass().getSimpleName());
                callNewShareLinkFragment();
            } else if (mLicenseObject.getAllowedExternalLinkCreation() < (externalLinkCreationCount)) {
                Logger.INSTANCE.print("-----Check NewShareFragment checkExternalShareCreateOption 4:" + externalLinkCreationCount, this.getClass().getSimpleName());
                showUpgradeDialog();
            } else if (mLicenseObject.getAllowedExternalLinkCreation() <= externalLinkCreationCount) {
                Logger.INSTANCE.print("-----Check NewShareFragment checkExternalShareCreateOption 5:" + externalLinkCreationCount, this.getClass().getSimpleName());
                showUpgradeDialog();
            } else {
                Logger.INSTANCE.print("-----Check NewShareFragment checkExternalShareCreateOption 6:" + externalLinkCreationCount, this.getClass().getSimpleName());
                callNewShareLinkFragment();
            }
        } else if (mUserEditionType == 1) {
            Logger.INSTANCE.print("-----Check NewShareFragment checkExternalShareCreateOption 7:" + externalLinkCreationCount, this.getClass().getSimpleName());
            callNewShareLinkFragment();
        } else if (!canShareLink) {
            Logger.INSTANCE.print("-----Check NewShareFragment checkExternalShareCreateOption 8:" + externalLinkCreationCount, this.getClass().getSimpleName());
            if (mCreateExternalLinkFAB != null) {
                mCreateExternalLinkFAB.setVisibility(View.GONE);
            }
        } else {
            // Edition 3 reaches this branch because canShareLink is true and requestCode stays -1.
            Logger.INSTANCE.print("-----Check NewShareFragment checkExternalShareCreateOption 9:" + externalLinkCreationCount, this.getClass().getSimpleName());
            callNewShareLinkFragment();
        }
    }

    /**
     * Opens the link creation screen on the back stack. The arguments are marked with request type
     * 9995; onChangeExternalLinkSetting uses 9996 and also passes the link. The keys are written
     * into the same Bundle the link fragment was given, so the child sees them.
     */
    private void callNewShareLinkFragment() {

        if (mCreateExternalLinkFAB != null) {
            mCreateExternalLinkFAB.setVisibility(View.VISIBLE);
        }

        NewShareLinkFragment linkFragment = new NewShareLinkFragment();
        onExternalLinkCreateListener = new NewShareLinkFragment.OnExternalLinkCreateListener() {
            /**
             * Called when a Link is completely created from the Fragment. So that the Link View can be closed and all components can be reusable
             *
             * @param externalLink A Link object with all the details of Link Permissions, Link Settings, & Link URL
             */
            @Override
            public void onCreateLink(Link externalLink) {
                Logger.INSTANCE.print("----Check NewShareFragment ExternalLinkListener callNewShareLinkFragment onCreateLink--------", this.getClass().getSimpleName());
                createExternalLink(externalLink, linkFragment);
            }

            /**
             * Called from Link Settings where a Link can be edited for all it's details of Link Permissions, Settings, & URL
             *
             * @param externalLink The edited Link object
             */
            @Override
            public void onUpdateLink(Link externalLink) {
                Logger.INSTANCE.print("----Check NewShareFragment ExternalLinkListener callNewShareLinkFragment onUpdateLink--------", this.getClass().getSimpleName());
                if (mCanPublish) {
                    updateExternalLink(externalLink);
                }
            }


            /**
             * Method to close the New Share Link Fragment
             */
            @Override
            public void onCancelLink() {
                Logger.INSTANCE.print("----Check NewShareFragment ExternalLinkListener callNewShareLinkFragment onCancelLink--------", this.getClass().getSimpleName());
                closeExternalLink();
            }
        };
        linkFragment.setOnExternalLinkCreateListener(onExternalLinkCreateListener);
        linkFragment.setArguments(getArguments());
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putInt("linkRequestType", 9995);
            bundle.putParcelable("docs_file_object", mFileInfoObject);
        }
        if (getActivity() != null && isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("link_fragment").replace(R.id.share_link_frag_container, linkFragment).commitAllowingStateLoss();
        }
        showExternalLinkView();
    }

    /**
     * Without a cached activity, a generic error toast is shown instead, as long as a context
     * exists.
     */
    private void showUpgradeDialog() {
        if (this.activity != null) {
            AppSnippet.INSTANCE.showAlertDialog(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            }, R.string.licence_upgrade_dialog_header, R.string.licence_upgrade_create_external_share_links_mobile, R.string.ok, true).show();
        } else if(getContext() != null) {
            Toasty.INSTANCE.show(R.string.went_wrong, Toast.LENGTH_SHORT);
        }

    }

    /**
     * Rebuilds every row. For example, with a workspace and two resource-share entries the order
     * is [workspace 0, share 4, share 4, permalink 1, collaborators 6, links 7]. Without a
     * workspace or share entries it is [permalink, collaborators, links]. The adapter is created
     * once and only has its list swapped afterwards.
     */
    private void setShareMemberList(List<Permission> permissionList, List<Link> linkList, boolean isExternalLinkApi) {
        sharedMembersList = new ArrayList<>();
        if (workspaceObject == null && mFileOriginalWorkSpaceObject != null) {
            workspaceObject = mFileOriginalWorkSpaceObject;
        }

        if (workspaceObject != null) {
            FileSharedData shareSupportObject;
            shareSupportObject = getFileSharedData();
            sharedMembersList.add(shareSupportObject);
        }
        // A null list means no caller supplied permissions, so the stored permissions for the file
        // are used instead.
        if (permissionList == null) {
            if (mFileInfoObject != null) {
                permissionList = PermissionsLoader.getPermissionsInfoList("resource_id = ?",
                        new String[]{mFileInfoObject.getResourceId()}, false, mFileInfoObject.getFileAttributes().isFolder(), false);
            }
        }

        // getPermissionsCount dereferences the list, so it needs a non-null permission list here.
        int sharedPermissionCount = getPermissionsCount(permissionList);
        FileSharedData teamMembersCount = new FileSharedData();
        teamMembersCount.setSharedMetaId("groupsAndMembers");
        teamMembersCount.setSharedMetaResourceType("");
        teamMembersCount.setSharedMetaCollaboratorsCount(1);
        // A count of zero or less shows the plain title, and a positive count is appended in
        // brackets. publicSharedByParent on this row is true only when the count is positive.
        if (sharedPermissionCount <= 0) {
            teamMembersCount.setSharedMetaResourceName(getString(R.string.share_collaborators));
        } else {
            teamMembersCount.setSharedMetaResourceName(getString(R.string.share_collaborators) + " (" + sharedPermissionCount + ")");
        }
        teamMembersCount.setListChildType(6);
        teamMembersCount.setPublicSharedByParent(sharedPermissionCount > 0);
        sharedMembersList.add(teamMembersCount);


        // A links row without a count is added every time. addExternalLinks later swaps it for a
        // row titled with the count.
        FileSharedData publicLinkObject = new FileSharedData();
        publicLinkObject.setSharedMetaId("externalLinks");
        publicLinkObject.setSharedMetaResourceType("");
        publicLinkObject.setSharedMetaCollaboratorsCount(1);
        publicLinkObject.setSharedMetaResourceName(getString(R.string.wd_external_share_links));
        publicLinkObject.setListChildType(7);
        publicLinkObject.setPublicSharedByParent(false);
        sharedMembersList.add(publicLinkObject);

        FileSharedData fileSharedData = new FileSharedData();
        if (mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getPermalink() != null) {
            fileSharedData.setSharedLink(mFileInfoObject.getFileAttributes().getPermalink());
        }
        fileSharedData.setListChildType(1);
        fileSharedData.setFilePermaLink(true);

        // The permalink row takes the last permission that has a shared type and no email.
        // publicSharedByParent is set when that permission's resource id differs from
        // bundleFileId. For example, a permission on parent folder "p1" while the file is "f1"
        // marks the row as coming from the parent.
        if (permissionList != null) {
            for (Permission permission : permissionList) {
                if (permission.getSharedType() != null && permission.getEmailId() == null) {
                    if (permission.getSharedType() != null) {
                        boolean isResourceId = permission.getResourceId() != null && bundleFileId != null && !permission.getResourceId().equalsIgnoreCase(bundleFileId);
                        fileSharedData.setPublicSharedByParent(isResourceId);
                        fileSharedData.setPermission(permission);
                    }
                } else {
                    Logger.INSTANCE.print("-----Check NewShareFragment setShareMemberList Permission 4:" + permission.getDisplayName(), "", 1);
                }
            }
        }

        // Resource share rows go right after the workspace row, or at the top when there is none
        int availableIndex = 0;
        if (workspaceObject != null && !sharedMembersList.isEmpty()) {
            availableIndex = 1;
            if (mCurrentFileResourceShareList != null && !mCurrentFileResourceShareList.isEmpty()) {
                for (ResourceShareInfo resourceShareInfo :
                        mCurrentFileResourceShareList) {
                    Logger.INSTANCE.print("-----Check NewShareFragment setShareMemberList ShareToSupport 1:" + resourceShareInfo.getResourceName(), "", Log.DEBUG);

                    FileSharedData resourceShareFileObject = new FileSharedData();
                    resourceShareFileObject.setResourceShareInfo(resourceShareInfo);
                    resourceShareFileObject.setSharedMetaCollaboratorsCount(resourceShareInfo.getCollaboratorsCount());
                    resourceShareFileObject.setListChildType(4);
                    sharedMembersList.add(availableIndex, resourceShareFileObject);
                    availableIndex++;
                }
            }
        } else if (mCurrentFileResourceShareList != null && !mCurrentFileResourceShareList.isEmpty()) {
            for (ResourceShareInfo resourceShareInfo :
                    mCurrentFileResourceShareList) {
                Logger.INSTANCE.print("-----Check NewShareFragment setShareMemberList ShareToSupport 2:" + resourceShareInfo.getResourceName(), "", Log.DEBUG);

                FileSharedData resourceShareFileObject = new FileSharedData();
                resourceShareFileObject.setResourceShareInfo(resourceShareInfo);
                resourceShareFileObject.setSharedMetaCollaboratorsCount(resourceShareInfo.getCollaboratorsCount());
                resourceShareFileObject.setListChildType(4);
                sharedMembersList.add(availableIndex, resourceShareFileObject);
                availableIndex++;
            }
        }
        // The permalink row is inserted at availableIndex, after the workspace and resource-share
        // rows and before the collaborators row.
        sharedMembersList.add(availableIndex, fileSharedData);

        if (shareDataRecyclerView == null) {
            initRecyclerView();
        }

        // A given link list is merged at once. With no list and no earlier fetch, the flag is set
        // before the server call so that a later rebuild does not fetch again.
        if (isExternalLinkApi) {
            if (linkList != null) {
                addExternalLinks(linkList);
            } else if(!isExternalLinkFetched){
                isExternalLinkFetched = true;
                getExternalShareLinks();
            }
        }

        if (shareMemberListAdapter == null) {
            // The breadcrumb values and mCanPublish are captured here, once. Later rebuilds only
            // swap the list, and the item type reaches the adapter again through
            // getCurrentBreadCrumbsID.
            shareMemberListAdapter = new ShareMemberListAdapter(getActivity(), this, sharedMembersList, mBreadCrumbsItemType,
                    mBreadCrumbsTeamName, mBreadCrumbsWorkspaceName, mBreadCrumbsList.size(), mCanPublish);
        } else {
            shareMemberListAdapter.setSharedMemberList(sharedMembersList);
        }

        // A cached or loader-driven rebuild restarts the link loader so that stored links are
        // merged again after the fresh rows.
        if (!isExternalLinkApi) {
            LoaderManager.getInstance(this).restartLoader(TYPE_LINK, null, this);
        }
        shareMemberListAdapter.setmLinkListener(this);
        shareMemberListAdapter.setmISelectionListener(this);
        shareMemberListAdapter.setWorkspaceObject(workspaceObject);
        shareMemberListAdapter.setFileInfoObject(mFileInfoObject);
        shareDataRecyclerView.setAdapter(shareMemberListAdapter);
        // The loader is hidden when permissions exist, when this came from a refresh or API path,
        // or when the permissions fetch marker exists. A cached pass with no permissions and no
        // marker leaves the spinner up.
        boolean isFileSharedPermission = APIFetchLoader.isPagingIDExists(bundleFileId, "permissions", Constants.TYPE_FILE_PERMISSIONS);
        if ((permissionList != null && !permissionList.isEmpty()) || isExternalLinkApi || isFileSharedPermission) {
            hideSimpleLoader();
        }
    }

    /**
     * Counts the file's own direct shares. Each of "everyone", "publish" and "teammembers"
     * subtracts one if present at all, and each permission on another resource subtracts one. For
     * example, [everyone, everyone, personal A, personal B on a parent folder] gives 4 - 1 - 1 =
     * 2.
     */
    private int getPermissionsCount(List<Permission> permissionList) {
        int sharedPermissionCount = permissionList.size();
        Set<String> sharedType = new HashSet<>();
        for (Permission permission : permissionList) {
            sharedType.add(permission.getSharedType());
        }

        if (sharedType.contains("everyone")) {
            sharedPermissionCount = sharedPermissionCount - 1;
        }

        if (sharedType.contains("publish")) {
            sharedPermissionCount = sharedPermissionCount - 1;
        }

        if (sharedType.contains("teammembers")) {
            sharedPermissionCount = sharedPermissionCount - 1;
        }

        int parentCount = 0;
        for (Permission permission : permissionList) {
            if (permission.getResourceId() != null && !permission.getResourceId().equalsIgnoreCase(mFileInfoObject.getResourceId())) {
                parentCount = parentCount + 1;
            }
        }

        return sharedPermissionCount - parentCount;
    }

    /**
     * Builds the workspace row with a member count of collaborators plus groups, with a floor of
     * 1. For example, 4 collaborators and 2 groups give 6, while 0 and 0 give 1. The groups are
     * added only when the collaborator count is present, and a null collaborator count keeps the
     * default of 1.
     */
    private FileSharedData getFileSharedData() {
        FileSharedData shareSupportObject;
        int sharedCount = 1;
        if (workspaceObject.getCollaboratorsCount() != null) {
            sharedCount = workspaceObject.getCollaboratorsCount();
            if (workspaceObject.getGroupsCount() != null) {
                sharedCount += workspaceObject.getGroupsCount();
            }
        }

        if (sharedCount <= 0) {
            sharedCount = 1;
        }

        shareSupportObject = new FileSharedData();
        shareSupportObject.setSharedMetaId(workspaceObject.getWorkspaceId());
        shareSupportObject.setSharedMetaResourceType("");
        shareSupportObject.setSharedMetaCollaboratorsCount(sharedCount);
        shareSupportObject.setSharedMetaResourceName(workspaceObject.name);
        shareSupportObject.setListChildType(0);
        return shareSupportObject;
    }

    /**
     * Clears the translucent status bar flag and draws the primary dark status color. Back
     * navigation finishes the hosting activity; an exception there is logged rather than thrown.
     */
    private void initToolbar(@NonNull View view) {
        if (getActivity() != null) {

            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));

            Toolbar toolbar = view.findViewById(R.id.share_tab_toolbar);
            toolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
            toolbar.setNavigationOnClickListener((View.OnClickListener) view1 -> {
                try {
                    finishActivity();
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check NewShareFragment ActionBar onOptionsItemSelected Exception:" + e, "", Log.DEBUG);
                }
            });

            TextView tabToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
            tabToolbarTitle.setText(getResources().getString(R.string.bottom_sheet_share));

            mToolbarName = toolbar.findViewById(R.id.toolbar_file_names);
            setToolBarName();
        }
    }

    /**
     * The name row is hidden when no name is known. getFileObject calls this again once the file
     * arrives from the server.
     */
    private void setToolBarName(){
        if (mToolbarName != null) {
            if( mFileInfoObject != null &&  mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getName() != null) {
                mToolbarName.setText(mFileInfoObject.getFileAttributes().getName());
                mToolbarName.setVisibility(View.VISIBLE);
            }else {
                mToolbarName.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The call falls through to super, so the home item is not marked as consumed here.
            finishActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Prefers the activity cached in onViewCreated and falls back to getActivity.
     */
    private void finishActivity(){
        if (activity != null) {
            activity.finish();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * @param shareRoleToSet     Here is the role the selected user needs to be set from the Add Member Section
     * @param allObjects         The User objects Admin needs to set the Role
     * @param selectedPermission Permission that needs to be checked
     * @param message            Message that needs to be notified to the list of users
     * @param isCheckBoxChecked  Enable Email Notification here
     */
    private void onShareButtonClick(ZTeamDriveRoles shareRoleToSet, List<Object> allObjects,
                                    String selectedPermission, String message, boolean isCheckBoxChecked) {
        // Turns each selected object into a Permission on bundleFileId. A User becomes "personal"
        // by email. Contacts and Contact of type 2, 5 or 6 become "groupmembers" with the entity
        // id, and other types become "personal" by email. Users and contacts get shareRoleToSet.
        // Groups get a role mapped from the label text. The batch is kept for doShareAnyway, and
        // results arrive through the listener callbacks as TYPE_FILE_SHARING.
        Logger.INSTANCE.print("onShareButtonClick() called with: shareRoleToSet = [" + shareRoleToSet + "], allObjects = [" + allObjects + "], roleStr = [" + selectedPermission + "], msgStr = [" + message + "], isCheckBoxChecked = [" + isCheckBoxChecked + "]", this.getClass().getSimpleName());

        List<Permission> shareMemberList = new ArrayList<>();

        Permission permission = null;

        for (Object object : allObjects) {
            if (object instanceof User) {
                Logger.INSTANCE.print("-----Check NewShareFragment onShareButtonClick User:" + ((User) object).getDisplayName(),this.getClass().getSimpleName());
                permission = new Permission();
                permission.setEmailId(((User) object).getEmailId());
                permission.setSharedType("personal");
                permission.setSendNotificationMail(isCheckBoxChecked);
                permission.setMessage(message);
                permission.setRoleId(shareRoleToSet);
                permission.setResourceId(bundleFileId);
            } else if (object instanceof Contacts) {
                permission = new Permission();
                permission.setEmailId(((Contacts) object).getEmailId());
                if (((Contacts) object).getType() == 2 || ((Contacts) object).getType() == 5 || ((Contacts) object).getType() == 6) {
                    Logger.INSTANCE.print("-----Check NewShareFragment onShareButtonClick Contacts Groups:" + ((Contacts) object).getName(),this.getClass().getSimpleName());
                    permission.setSharedType("groupmembers");
                    permission.setShareTo(((Contacts) object).entityId);
                } else {
                    Logger.INSTANCE.print("-----Check NewShareFragment onShareButtonClick Contacts Person:" + ((Contacts) object).getName(),this.getClass().getSimpleName());
                    permission.setSharedType("personal");
                }
                permission.setSendNotificationMail(isCheckBoxChecked);
                permission.setMessage(message);
                permission.setRoleId(shareRoleToSet);
                permission.setResourceId(bundleFileId);
            } else if (object instanceof Contact) {
                permission = new Permission();

                permission.setEmailId(((Contact) object).getAttributes().getEmailId());
                if (((Contact) object).getAttributes().getType() == 2 || ((Contact) object).getAttributes().getType() == 5 || ((Contact) object).getAttributes().getType() == 6) {
                    Logger.INSTANCE.print("-----Check NewShareFragment onShareButtonClick Contact Groups:" + ((Contact) object).getAttributes().getDisplayName(),this.getClass().getSimpleName());
                    permission.setSharedType("groupmembers");
                    permission.setShareTo(((Contact) object).getAttributes().getEntityId());
                } else {
                    Logger.INSTANCE.print("-----Check NewShareFragment onShareButtonClick Contact Person:" + ((Contact) object).getAttributes().getDisplayName(),this.getClass().getSimpleName());
                    permission.setSharedType("personal");
                }

                permission.setSendNotificationMail(isCheckBoxChecked);
                permission.setMessage(message);
                permission.setRoleId(shareRoleToSet);
                permission.setResourceId(bundleFileId);
            } else if (object instanceof Groups) {
                Logger.INSTANCE.print("-----Check NewShareFragment onShareButtonClick User:" + ((Groups) object).getName(),this.getClass().getSimpleName());
                permission = new Permission();

                permission.setSharedType("groupmembers");
                permission.setShareTo(((Groups) object).id);
                permission.setSendNotificationMail(isCheckBoxChecked);
                permission.setMessage(message);

                // Group roles come from the label text, not from shareRoleToSet, so a label that
                // matches no known string maps to -1 before the role lookup.
                int spinnerSelectedPosition = getShareSpinnerRole(selectedPermission);
                permission.setRoleId(DocsUserRolesLoader.getGroupRoles(spinnerSelectedPosition));
                permission.setResourceId(bundleFileId);
            }

            shareMemberList.add(permission);
        }

        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                // The batch is saved before the request so that a later "share anyway" resends
                // exactly these permissions.
                mShareMemberList = shareMemberList;
                DocsSdkApiFetch.fileShareWithMultipleTeamMember(shareMemberList, NewShareFragment.this, Constants.TYPE_FILE_SHARING, zTeamDriveAPIConnector);
            }
        });
    }

    /**
     * Maps the chosen label to the number passed to DocsUserRolesLoader.getGroupRoles. The mapping
     * is view 34, edit 5, share 4 and organize 3. The comparison ignores case against the
     * localized strings, and anything else gives -1.
     */
    private int getShareSpinnerRole(String selectedPermission) {

        int spinnerSelectedPosition = -1;

        if (selectedPermission.equalsIgnoreCase(getResources().getString(R.string.share_team_members_view))) {
            spinnerSelectedPosition = 34;
        } else if (selectedPermission.equalsIgnoreCase(getResources().getString(R.string.share_team_members_edit))) {
            spinnerSelectedPosition = 5;
        } else if (selectedPermission.equalsIgnoreCase(getResources().getString(R.string.bottom_sheet_share))) {
            spinnerSelectedPosition = 4;
        } else if (selectedPermission.equalsIgnoreCase(getResources().getString(R.string.share_team_members_organize))) {
            spinnerSelectedPosition = 3;
        }

        return spinnerSelectedPosition;
    }


    /**
     * Results with isSuccess false are dropped with no UI change, so the loader is left as it was.
     */
    @Override
    public void onSuccessAPIObjectList(List list, Object any, String docsID, boolean isSuccess, int requestType) {
        Logger.INSTANCE.print("onSuccessAPIObjectList() called with: list = [" + list + "], any = [" + any + "], docsID = [" + docsID + "], isSuccess = [" + isSuccess + "], type = [" + requestType + "]", this.getClass().getSimpleName());
        if (!isSuccess) {
            return;
        }
        switch (requestType) {
            // The stored permissions are replaced and the rows rebuilt with isExternalLinkApi
            // true, so links are merged or fetched once.
            case Constants.TYPE_FILE_PERMISSIONS:
                Logger.INSTANCE.print("-----Check NewShareFragment onSuccessAPIObjectList PERMISSIONS List:" + list.size() + ":" + docsID,this.getClass().getSimpleName());
                mCurrentFilePermissionList = list;


                DataBaseManager.getInstance().deleteRecord("table_permission", new String[]{"resource_id"}, new String[]{docsID});
                PermissionsLoader.insertPermissionsInfoList(mCurrentFilePermissionList, docsID);
                setShareMemberList(mCurrentFilePermissionList, null, true);
                break;
            case Constants.TYPE_FILE_SHARING:
            {
                boolean isUserCheck = false;
                // The returned permissions are stored first, whatever happens to the rows
                // afterwards.
                PermissionsLoader.insertPermissionsInfoList(list, docsID);

                // isUserCheck stays true only if no returned permission reaches the merge step.
                // The merge step replaces an equal permission in mCurrentFilePermissionList or
                // appends it. Equality there depends on how Permission defines equals. Reaching
                // the merge also resets isExternalLinkFetched so that the rebuild below reads the
                // links again.
                if (sharedMembersList != null) {
                    isUserCheck = true;
                    for (Object fileSharingObject : list) {
                        Permission permissionFileSharingObject = (Permission) fileSharingObject;
                        for (FileSharedData fileSharedDataObject : sharedMembersList) {
                            if (fileSharedDataObject.getPermission() != null && fileSharedDataObject.getPermission().getEmailId() != null
                                    && !fileSharedDataObject.getPermission().getEmailId().equalsIgnoreCase(permissionFileSharingObject.getEmailId())) {
                                Logger.INSTANCE.print("-----Check NewShareFragment onSuccessAPIObjectList FILE_SHARING 1:" + permissionFileSharingObject.getDisplayName() + ":" + permissionFileSharingObject.getRoleId(),this.getClass().getSimpleName());
                                FileSharedData fileSharedData = new FileSharedData();
                                fileSharedData.setPermission(permissionFileSharingObject);
                                fileSharedData.setListChildType(2);
                                sharedMembersList.add(fileSharedData);
                                continue;
                            }

                            if (mCurrentFilePermissionList != null && mCurrentFilePermissionList.contains(permissionFileSharingObject)) {
                                int refIndex = mCurrentFilePermissionList.indexOf(permissionFileSharingObject);
                                Logger.INSTANCE.print("-----Check NewShareFragment onSuccessAPIObjectList FILE_SHARING 2:" + refIndex + ":" + list.size() + ":" + permissionFileSharingObject.getDisplayName() + ":" + permissionFileSharingObject.getRoleId(),this.getClass().getSimpleName());
                                mCurrentFilePermissionList.set(refIndex, permissionFileSharingObject);
                            } else if (mCurrentFilePermissionList != null && !mCurrentFilePermissionList.contains(permissionFileSharingObject)) {
                                Logger.INSTANCE.print("-----Check NewShareFragment onSuccessAPIObjectList FILE_SHARING 3:" + list.size() + ":" + permissionFileSharingObject.getDisplayName() + ":" + permissionFileSharingObject.getRoleId(),this.getClass().getSimpleName());
                                mCurrentFilePermissionList.add(permissionFileSharingObject);
                            } else {
                                Logger.INSTANCE.print("-----Check NewShareFragment onSuccessAPIObjectList FILE_SHARING 4:" + list.size() + ":" + permissionFileSharingObject.getDisplayName() + ":" + permissionFileSharingObject.getRoleId(),this.getClass().getSimpleName());
                                if (mCurrentFilePermissionList == null) {
                                    mCurrentFilePermissionList = new ArrayList<>();
                                }
                                mCurrentFilePermissionList.add(permissionFileSharingObject);
                            }

                            isUserCheck = false;
                            isExternalLinkFetched = false;
                            break;

                        }

                    }
                }

                // After any merge, or when there were no rows yet, the whole list is rebuilt with
                // the cached links. Otherwise the current rows are pushed to the adapter as they
                // stand.
                if (!isUserCheck || sharedMembersList == null) {
                    setShareMemberList(mCurrentFilePermissionList, mExternalShareLinks, true);
                } else {
                    shareMemberListAdapter.setSharedMemberList(sharedMembersList);
                }

                hideSimpleLoader();
            }
            break;
            case Constants.TYPE_UPDATE_PERMALINK_SETTING:
                Logger.INSTANCE.print("-----Check NewShareFragment onSuccessAPIObjectList UPDATE_PERMALINK_SETTING:" + list.size(),this.getClass().getSimpleName());
                break;
            // The server link list is applied only while no fetch has been recorded. It replaces
            // the stored links and updates the summary row. The flag is set to true in both cases.
            case Constants.TYPE_GET_EXTERNAL_LINK:
                if (!isExternalLinkFetched) {
                    Logger.INSTANCE.print("-----Check NewShareFragment onSuccessAPIObject TYPE_GET_EXTERNAL_LINK externalLinkCreationCount:" + list.size() + ":" + list.size(),this.getClass().getSimpleName());
                    DataBaseManager.getInstance().deleteRecord("table_link", new String[]{"resourceId"}, new String[]{docsID});
                    LinkLoader.insertLinkList(list);
                    addExternalLinks(list);
                }
                isExternalLinkFetched = true;
                break;
            default:
                Logger.INSTANCE.print("-----Check NewShareFragment onSuccessAPIObjectList default------:", this.getClass().getSimpleName());
                break;

        }

    }

    /**
     * Results with isSuccess false are dropped. Each request type updates the stored data, the
     * adapter or the toasts.
     */
    @Override
    public void onSuccessAPIObject(Object resObject, boolean isSuccess, int requestType) {
        if (!isSuccess) {
            return;
        }
        switch (requestType) {
            case Constants.TYPE_PERMISSION_OBJECT:

                // The permission is always upserted into the database. The adapter row changes
                // only when the permission belongs to bundleFileId. No email with "support" gives
                // type 5, no email with "groupmembers" gives type 2, no email otherwise gives type
                // 1, and any email gives type 2.
                Permission permissions = (Permission) resObject;
                PermissionsLoader.insertOrUpdatePermissionObject(permissions, permissions.getResourceId());
                if (shareMemberListAdapter != null && bundleFileId != null && permissions.getResourceId().equalsIgnoreCase(bundleFileId)) {
                    FileSharedData fileSharedData = new FileSharedData();
                    fileSharedData.setPermission(permissions);

                    if (permissions.getSharedType() != null && permissions.getEmailId() == null) {
                        if (permissions.getSharedType() != null && permissions.getSharedType().equalsIgnoreCase("support")) {
                            fileSharedData.setListChildType(5);
                        } else if (permissions.getSharedType() != null && permissions.getSharedType().equalsIgnoreCase("groupmembers")) {
                            fileSharedData.setListChildType(2);
                        } else {
                            fileSharedData.setListChildType(1);
                        }
                    } else {
                        fileSharedData.setListChildType(2);
                    }
                    shareMemberListAdapter.updateFileSharedDataObject(fileSharedData);
                } else {
                    Logger.INSTANCE.print("-----Check NewShareFragment onSuccessAPIObject PERMISSION_OBJECT 3:" + permissions.getDisplayName() + ":" + permissions.getRoleId(),this.getClass().getSimpleName());
                }
                break;
            case Constants.TYPE_FILE_SHARING:
                // Each returned permission becomes a type 2 row appended at the end. The list is
                // pushed and a success toast is shown.
                if (resObject instanceof ArrayList) {

                    for (Object fileSharingObject : (ArrayList) resObject) {
                        Permission permissionFileSharingObject = (Permission) fileSharingObject;

                        Logger.INSTANCE.print("-----Check NewShareFragment onSuccessAPIObject FILE_SHARING:" + permissionFileSharingObject.getDisplayName() + ":" + permissionFileSharingObject.getRole(),this.getClass().getSimpleName());
                        FileSharedData fileSharedData = new FileSharedData();
                        fileSharedData.setPermission(permissionFileSharingObject);
                        fileSharedData.setListChildType(2);
                        sharedMembersList.add(fileSharedData);
                    }
                }
                shareMemberListAdapter.setSharedMemberList(sharedMembersList);
                Toasty.INSTANCE.show(R.string.share_file_success_msg, Toast.LENGTH_LONG);
                break;
            case Constants.TYPE_FILE_SHARING_CHANGE_ROLE:
                // Clearing the pending row means resetChangedPermissionObject has nothing to
                // revert once the change has succeeded.
                hideSimpleLoader();
                Toasty.INSTANCE.show(R.string.share_member_role_change, Toast.LENGTH_LONG);
                roleChangeFileSharedData = null;
                break;
            case Constants.TYPE_WORKSPACE_OBJECT:
                // initViews runs again so that the child fragments and the permalink arguments
                // pick up the new workspace.
                workspaceObject = (Workspace) resObject;
                initViews();
                break;
            default:
                Logger.INSTANCE.print("-----Check NewShareFragment onSuccessAPIObject default------:", this.getClass().getSimpleName());
                break;
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean isSuccess, Object requestObject, String docsId, int requestType) {

        // A null request object ends the call before any toast or loader change.
        if (requestObject == null) {
            Logger.INSTANCE.print("-----Check NewShareFragment onSuccessAPIBoolean Object NULL------:", this.getClass().getSimpleName());
            return;
        }

        switch (requestType) {
            case Constants.TYPE_FILE_SHARING_REMOVE_USER:
                // On success, the row is removed from the adapter and its permission from the
                // in-memory list, the selection bar is cleared, and the stored permission is
                // deleted by its id.
                if (isSuccess) {
                    FileSharedData folderDataObject = (FileSharedData) requestObject;
                    shareMemberListAdapter.removeFileSharedDataObject(folderDataObject);
                    if (mCurrentFilePermissionList.contains(folderDataObject.getPermission())) {
                        mCurrentFilePermissionList.remove(folderDataObject.getPermission());
                    } else {
                        Logger.INSTANCE.print("-----Check NewShareFragment TYPE_FILE_SHARING_REMOVE_USER Not Removed in mCurrentFilePermissionList------:", this.getClass().getSimpleName());
                    }

                    removeSelectedItems();

                    hideSimpleLoader();

                    if (folderDataObject.getPermission() != null) {
                        PermissionsLoader.deletePermissionsFromPermissionID(folderDataObject.getPermission().getPermissionid());
                    }
                }
                // This toast line sits after the isSuccess block in this case.
                Toasty.INSTANCE.show(R.string.shared_user_remove_success_msg, Toast.LENGTH_SHORT);
                break;
            case Constants.TYPE_DELETE_EXTERNAL_LINK:
            {
                // The row is found by comparing link ids across the adapter's current rows, and
                // the first match is taken.
                Link linkObject = (Link) requestObject;
                FileSharedData externalLinkData = null;
                if (isSuccess) {
                    for (FileSharedData folderDataObject : shareMemberListAdapter.getSharedDataList()) {
                        if (folderDataObject.getExternalLink() != null && folderDataObject.getExternalLink().getLinkId().equals(linkObject.getLinkId())) {
                            externalLinkData = folderDataObject;
                            break;
                        }
                    }
                    shareMemberListAdapter.removeFileSharedDataObject(externalLinkData);
                    // Post-decrement, the mirror of createExternalLink: with 3 links previousLinkCount
                    // is 3 and the field becomes 2. This runs only when isSuccess is true.
                    // externalLinkData is still null when no row carried this link id, and that
                    // null is what the adapter receives.
                    int previousLinkCount = externalLinkCreationCount--;
                    Logger.INSTANCE.print("-----Check NewShareFragment onSuccessAPIBoolean externalLinkCreationCount:" + previousLinkCount + ":" + externalLinkCreationCount, this.getClass().getSimpleName());
                }
                // The loader is hidden and the toast is chosen by isSuccess in both outcomes.
                hideSimpleLoader();
                Toasty.INSTANCE.show(isSuccess ? R.string.shared_link_access_remove_success_msg : R.string.went_wrong, Toast.LENGTH_SHORT);
            }
            break;
            default:
                Logger.INSTANCE.print("-----Check NewShareFragment onSuccessAPIBoolean default------:", this.getClass().getSimpleName());
                break;
        }

    }


    /**
     * Handles an API exception for the given request type
     *
     * @param exception   Causing Exception
     * @param requestType Request type of the Exception
     */
    @Override
    public void onApiException(@NonNull Throwable exception, int requestType) {
        // A failed role change is only forgotten here. The row is not reloaded, unlike the SDK
        // error path, which calls resetChangedPermissionObject.
        Logger.INSTANCE.print("-----Check NewShareFragment onApiException:" + requestType + ":" + exception.toString(),this.getClass().getSimpleName(), Log.DEBUG);
        if(requestType == Constants.TYPE_FILE_SHARING_CHANGE_ROLE){
            roleChangeFileSharedData = null;
        }
        hideSimpleLoader();
        if(isAdded()){
            Toast.makeText(getContext(), getResources().getString(R.string.iam_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSDKException(@NonNull Throwable exception, String exceptionMessage, int requestType) {
        // The token check runs first for every request type, before any branch below.
        DocsSdkApiFetch.validatingOAuthToken(exception);
        switch (requestType) {
            case Constants.TYPE_GET_EXTERNAL_LINK:
                Logger.INSTANCE.print("-----Check NewShareFragment onSDKException GET_EXTERNAL_LINK:" + requestType + ":" + exceptionMessage,this.getClass().getSimpleName(), Log.DEBUG);
                hideSimpleLoader();
                break;
            case Constants.TYPE_FILE_SHARING:
            {
                // Error id R953 shows a dialog listing the emails under its meta key. Error id
                // R952 does the same for the outside-organization list, with titles chosen by
                // edition and plan. R260 shows an information dialog. R220 shows a
                // higher-permission toast. Any other error either shows its message or
                // re-initializes the connector when the message equals "Invalid OAuth token.".
                SDKException sdkException = (SDKException) exception;
                if (sdkException.getId().equalsIgnoreCase("R953")) {
                    JSONArray nonZohoUserMails = (JSONArray) sdkException.getMeta().getValue().get("nonZohoUserEmails");
                    // The folder word is chosen only when isFolder is explicitly TRUE. A null or
                    // false value gives the file word.
                    String fileString = mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().isFolder() != null && Boolean.TRUE.equals(mFileInfoObject.getFileAttributes().isFolder()) ? getResources().getString(R.string.folder_singular) : getResources().getString(R.string.file_singular);
                    int totalNonZohoUserCount = 0;
                    String nonZohoMultipleMails = "";
                    if (nonZohoUserMails != null) {
                        totalNonZohoUserCount = nonZohoUserMails.length();
                        Logger.INSTANCE.print("-----Check NewShareFragment onSDKException TYPE_FILE_SHARING 1:" + requestType + ":" + totalNonZohoUserCount + ":" + nonZohoUserMails,this.getClass().getSimpleName(), Log.DEBUG);
                    }
                    String dialogContentText;
                    int dialogTitle;
                    // With more than one email the addresses are joined with ", " and the plural
                    // text and title are used. For example, ["a@x", "b@x"] gives "a@x, b@x".
                    // Otherwise the first address and the singular text are used.
                    if (totalNonZohoUserCount > 1) {
                        for (int i = 0; i <= totalNonZohoUserCount; i++) {
                            try {
                                nonZohoMultipleMails = nonZohoMultipleMails.concat((String) nonZohoUserMails.get(i));
                                if (i < totalNonZohoUserCount - 1) {
                                    nonZohoMultipleMails = nonZohoMultipleMails + ", ";
                                }
                            } catch (JSONException e) {
                                Logger.INSTANCE.print("-----Check NewShareFragment onSDKException TYPE_FILE_SHARING JSONException 1:" + e, this.getClass().getSimpleName(), Log.DEBUG);
                            }
                        }
                        dialogContentText = String.format(getResources().getString(R.string.email_share_otp_multiple), fileString, nonZohoMultipleMails, fileString);
                        dialogTitle = R.string.label_share_with_non_zoho_users;
                    } else {
                        try {
                            dialogContentText = String.format(getResources().getString(R.string.email_share_otp_single), fileString, nonZohoUserMails.get(0), fileString);
                        } catch (JSONException e) {
                            Logger.INSTANCE.print("-----Check NewShareFragment onSDKException TYPE_FILE_SHARING JSONException 2:" + e, this.getClass().getSimpleName(), Log.DEBUG);
                            dialogContentText = String.format(getResources().getString(R.string.email_share_otp_single), fileString, "", fileString);
                        }
                        dialogTitle = R.string.label_share_with_non_zoho_user;
                    }
                    // The positive button calls doShareAnyway, which resends the saved batch with
                    // outside sharing allowed. The negative button does nothing.
                    AppSnippet.INSTANCE.showAlertDialog(getContext(),
                            (dialogInterface, i) -> doShareAnyway(),
                            (dialogInterface, i) -> {
                            },
                            dialogTitle, AppSnippet.INSTANCE.getHtmlText(dialogContentText), R.string.share_any_way, R.string.cancel, true).show();
                } else if (sdkException.getId().equalsIgnoreCase("R952")) {
                    Logger.INSTANCE.print("-----Check NewShareFragment onSDKException TYPE_FILE_SHARING R952 1:" + requestType + ":" + exceptionMessage,this.getClass().getSimpleName(), Log.DEBUG);
                    JSONArray nonZohoUserMails = (JSONArray) sdkException.getMeta().getValue().get("outsideOrgUserEmails");
                    String fileString = mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().isFolder() != null && Boolean.TRUE.equals(mFileInfoObject.getFileAttributes().isFolder()) ? getResources().getString(R.string.folder_singular) : getResources().getString(R.string.file_singular);
                    int totalNonZohoUserCount = 0;
                    String nonZohoMultipleMails = "";
                    if (nonZohoUserMails != null) {
                        Logger.INSTANCE.print("-----Check NewShareFragment onSDKException TYPE_FILE_SHARING R952 2:" + requestType + ":" + nonZohoUserMails,this.getClass().getSimpleName(), Log.DEBUG);
                        totalNonZohoUserCount = nonZohoUserMails.length();
                    }
                    String dialogContentText;
                    int dialogTitle;
                    if (totalNonZohoUserCount > 1) {
                        // The edition is read again when it still holds -1, before it selects the
                        // title.
                        if (mUserEditionType == -1) {
                            mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
                        }

                        // Edition 3 gets the organization title, plan 21 gets its own title, and
                        // everything else gets the team title. The same three-way choice picks the
                        // description text below.
                        dialogTitle = mUserEditionType == 3 ? R.string.label_share_with_non_org_members : (licenceType == 21 ? R.string.wd_share_with_non_family_members : R.string.label_share_with_non_team_members);

                        for (int i = 0; i <= totalNonZohoUserCount; i++) {
                            try {
                                nonZohoMultipleMails = nonZohoMultipleMails.concat((String) nonZohoUserMails.get(i));
                                if (i < totalNonZohoUserCount - 1) {
                                    nonZohoMultipleMails = nonZohoMultipleMails + ", ";
                                }
                            } catch (JSONException e) {
                                Logger.INSTANCE.print("-----Check NewShareFragment onSDKException TYPE_FILE_SHARING R952 JSONException:" + e,this.getClass().getSimpleName(), Log.DEBUG);
                            }
                        }
                        if (mUserEditionType == 3) {
                            Logger.INSTANCE.print("-----Check NewShareFragment onSDKException TYPE_FILE_SHARING R952 ENTERPRISE Multiple:" + nonZohoMultipleMails,this.getClass().getSimpleName(), Log.DEBUG);
                            dialogContentText = fileString != null && fileString.equalsIgnoreCase("folder") ?
                                    String.format(getResources().getString(R.string.label_share_folder_with_non_org_members_description), nonZohoMultipleMails, ZDocsUserPreference.instance.getOrganizationName()) :
                                    String.format(getResources().getString(R.string.label_share_file_with_non_org_members_description), nonZohoMultipleMails, ZDocsUserPreference.instance.getOrganizationName());
                        } else {
                            Logger.INSTANCE.print("-----Check NewShareFragment onSDKException TYPE_FILE_SHARING R952 Team Multiple:" + nonZohoMultipleMails,this.getClass().getSimpleName(), Log.DEBUG);
                            dialogContentText = licenceType == 21 ? String.format(getResources().getString(R.string.wd_share_with_non_family_members_description), fileString, nonZohoMultipleMails, ZDocsUserPreference.instance.getOrganizationName(), fileString)
                                    : String.format(getResources().getString(R.string.non_team_members_multiple), fileString, nonZohoMultipleMails, ZDocsUserPreference.instance.getOrganizationName(), fileString);
                        }
                    } else {
                        if (mUserEditionType == 3) {
                            dialogTitle = R.string.label_share_with_non_org_member;
                        } else if (licenceType == 21) {
                            dialogTitle = R.string.wd_share_with_non_family_member;
                        } else {
                            dialogTitle = R.string.share_non_team_member_title;
                        }

                        try {
                            if (mUserEditionType == 3) {
                                Logger.INSTANCE.print("-----Check NewShareFragment onSDKException TYPE_FILE_SHARING R952 Enterprise:" + nonZohoUserMails.get(0),this.getClass().getSimpleName(), Log.DEBUG);
                                dialogContentText = fileString != null && fileString.equalsIgnoreCase("folder") ?
                                        String.format(getResources().getString(R.string.label_share_folder_with_non_org_member_description), nonZohoUserMails.get(0), ZDocsUserPreference.instance.getOrganizationName()) :
                                        String.format(getResources().getString(R.string.label_share_file_with_non_org_member_description), nonZohoUserMails.get(0), ZDocsUserPreference.instance.getOrganizationName());
                            } else {
                                Logger.INSTANCE.print("-----Check NewShareFragment onSDKException TYPE_FILE_SHARING R952 Team:" + nonZohoUserMails.get(0),this.getClass().getSimpleName(), Log.DEBUG);
                                dialogContentText = licenceType == 21 ? String.format(getResources().getString(R.string.wd_share_with_non_family_member_description), fileString, nonZohoUserMails.get(0), ZDocsUserPreference.instance.getOrganizationName(), fileString)
                                        : String.format(getResources().getString(R.string.non_team_members_single), fileString, nonZohoUserMails.get(0), ZDocsUserPreference.instance.getOrganizationName(), fileString);
                            }
                        } catch (JSONException e) {
                            if (mUserEditionType == 3) {
                                dialogContentText = fileString != null && fileString.equalsIgnoreCase("folder") ?
                                        String.format(getResources().getString(R.string.label_share_folder_with_non_org_member_description), "", ZDocsUserPreference.instance.getOrganizationName()) :
                                        String.format(getResources().getString(R.string.label_share_file_with_non_org_member_description), "", ZDocsUserPreference.instance.getOrganizationName());
                            } else {
                                // When the first address cannot be read, the texts are formatted
                                // with an empty string in its place.
                                dialogContentText = licenceType == 21 ? String.format(getResources().getString(R.string.email_share_otp_single), fileString, "", fileString)
                                        : String.format(getResources().getString(R.string.non_team_members_single), fileString, "", ZDocsUserPreference.instance.getOrganizationName(), fileString);
                            }
                            Logger.INSTANCE.print("-----Check NewShareFragment onSDKException TYPE_FILE_SHARING R952 JSONException 4:" + e,this.getClass().getSimpleName(), Log.DEBUG);

                        }

                    }
                    AppSnippet.INSTANCE.showAlertDialog(getContext(),
                            (dialog, which) -> doShareAnyway(),
                            (dialog, which) -> {
                            },
                            dialogTitle, AppSnippet.INSTANCE.getHtmlText(dialogContentText), R.string.share_any_way, R.string.cancel, true).show();
                } else if (sdkException.getId().equalsIgnoreCase("R260")) {
                    // Only an acknowledgement dialog is shown here, and nothing is retried.
                    Logger.INSTANCE.print("-----Check NewShareFragment onSDKException TYPE_FILE_SHARING 3:" + requestType + ":" + exceptionMessage,this.getClass().getSimpleName(), Log.DEBUG);
                    AppSnippet.INSTANCE.showAlertDialog(getContext(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Logger.INSTANCE.print("-----Check NewShareFragment onSDKException R260 onClick------", this.getClass().getSimpleName(), Log.DEBUG);
                        }
                    }, R.string.external_share_unique_count_reached, R.string.ok, true).show();
                } else {
                    Logger.INSTANCE.print("-----Check NewShareFragment onSDKException TYPE_FILE_SHARING 4:" + requestType + ":" + exceptionMessage,this.getClass().getSimpleName(), Log.DEBUG);
                    if(sdkException.getId().equalsIgnoreCase("R220")){
                        Toasty.INSTANCE.show(R.string.wd_share_user_with_higher_permission, Toast.LENGTH_SHORT);
                    } else if (!exceptionMessage.equalsIgnoreCase("Invalid OAuth token.")) {
                        Toasty.INSTANCE.show(exceptionMessage, Toast.LENGTH_SHORT);
                    } else {
                        WorkDriveApiHelper.INSTANCE.reInitiateTeamDriveAPIConnector();
                    }
                }

                // The loader is hidden once, after whichever dialog or toast this sharing error
                // produced.
                hideSimpleLoader();
            }
            break;
            case Constants.TYPE_FILE_SHARING_REMOVE_USER:
                hideSimpleLoader();
                // The exact message "Invalid OAuth token." re-initializes the connector instead of
                // showing a toast. The same rule applies to the role-change and default cases.
                if (!exceptionMessage.equalsIgnoreCase("Invalid OAuth token.")) {
                    Toasty.INSTANCE.show(exceptionMessage, Toast.LENGTH_SHORT);
                } else {
                    WorkDriveApiHelper.INSTANCE.reInitiateTeamDriveAPIConnector();
                }
                break;
            case Constants.TYPE_FILE_SHARING_CHANGE_ROLE:
                hideSimpleLoader();
                // A failed role change shows the message and reloads the row's permission from the
                // database. The token case skips that reload.
                if (!exceptionMessage.equalsIgnoreCase("Invalid OAuth token.")) {
                    Toasty.INSTANCE.show(exceptionMessage, Toast.LENGTH_SHORT);
                    resetChangedPermissionObject();
                } else {
                    WorkDriveApiHelper.INSTANCE.reInitiateTeamDriveAPIConnector();
                }
                break;
            default:
                Logger.INSTANCE.print("-----Check NewShareFragment onApiException default:" + requestType + ":" + exceptionMessage, this.getClass().getSimpleName(), Log.DEBUG);
                // In the default case the loader is hidden only together with the toast. The token
                // branch leaves it as it was.
                if (!exceptionMessage.equalsIgnoreCase("Invalid OAuth token.")) {
                    Toasty.INSTANCE.show(exceptionMessage, Toast.LENGTH_SHORT);
                    hideSimpleLoader();
                } else {
                    WorkDriveApiHelper.INSTANCE.reInitiateTeamDriveAPIConnector();
                }
                break;
        }

    }

    /**
     * Restores the row whose role change failed. It reloads that permission from the database by
     * permission id and pushes it to the adapter. Nothing happens without a pending row that has a
     * permission id or without an adapter.
     */
    private void resetChangedPermissionObject() {
        if (roleChangeFileSharedData != null && roleChangeFileSharedData.getPermission() != null
                && roleChangeFileSharedData.getPermission().getPermissionid() != null && shareMemberListAdapter != null) {
            boolean isFolder = mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().isFolder() != null &&
                    Boolean.TRUE.equals(mFileInfoObject.getFileAttributes().isFolder());
            Permission permissionObject = PermissionsLoader.getPermissionsObject("permission_id = ? ", new String[]{roleChangeFileSharedData.getPermission().getPermissionid()}, false, isFolder);
            roleChangeFileSharedData.setPermission(permissionObject);
            shareMemberListAdapter.updateFileSharedDataObject(roleChangeFileSharedData);
            roleChangeFileSharedData = null;
        }
    }

    /**
     * Sets the outside-sharing flag on every saved permission and sends the same batch again with
     * the same request type. The result returns through the same TYPE_FILE_SHARING handlers.
     */
    private void doShareAnyway() {
        Logger.INSTANCE.print("doShareAnyway() called", this.getClass().getSimpleName());
        for (Permission permission : mShareMemberList) {
            permission.setAllowSharingOutside(true);
        }
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                showSimpleLoader();
                DocsSdkApiFetch.fileShareWithMultipleTeamMember(mShareMemberList, NewShareFragment.this, Constants.TYPE_FILE_SHARING, zTeamDriveAPIConnector);
            }
        });

    }

    /**
     * Both loader helpers do nothing while detached or before the loader view has been looked up.
     */
    private void showSimpleLoader() {
        if (mSimpleLoader != null && isAdded()) {
            mSimpleLoader.setVisibility(View.VISIBLE);
        }
    }

    private void hideSimpleLoader() {
        if (mSimpleLoader != null && isAdded()) {
            mSimpleLoader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        // Only logs; the disposable is not stored here.
        Logger.INSTANCE.print("-----Check NewShareFragment onRxDisposable----", this.getClass().getSimpleName());
    }

    /**
     * Every existing sync listener is removed before this one is added, so this fragment is the
     * only registered listener while attached. onDetach removes it again.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        DocsWMSSyncManager.getWMSSyncManager().removeAllWMSListener();
        DocsWMSSyncManager.getWMSSyncManager().addWMSListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DocsWMSSyncManager.getWMSSyncManager().removeWMSListener(this);
    }

    @Override
    public void wmsPexCrossProductMessage(PexCrossProductMessageResponse pexMessage) {
        // A fresh action listener is set on the shared util for each message, and updateDbField
        // then dispatches the message to it.
        DocsWMSDbUpdateUtil docsWMSUtil = DocsWMSDbUpdateUtil.getDocsWMSUtil();
        docsWMSUtil.setOnTeamFolderMemberActionListener(new OnTeamFolderMemberActionListener() {
            @Override
            public void onTeamFolderMemberAdded(PexCrossProductMessageResponse pexMessage) {
                Logger.INSTANCE.print("----Check NewShareFragment wmsPexCrossProductMessage onTeamFolderMemberAdded-------", this.getClass().getSimpleName());
            }

            @Override
            public void onTeamFolderMemberDeleted(PexCrossProductMessageResponse pexMessage) {
                if (pexMessage != null) {
                    // The permission id is composed as the resource id, a dash and the shared-to
                    // id. For example, resource "f1" shared to "u9" is looked up as "f1-u9" with
                    // resource id "f1".
                    Permission permissionObject = PermissionsLoader.getPermissionsObject("permission_id = ? and resource_id = ? ", new String[]{pexMessage.getrESOURCEID() + "-" + pexMessage.getaUDITINFO().getShareInfo().getSharedTo(), pexMessage.getrESOURCEID()}, false, false);
                    // A permission with an email is a member. Its row is removed on the UI thread
                    // and its stored row deleted. A permission without an email is the permalink,
                    // so the permalink row is reset to a bare type 1 row carrying only the file's
                    // permalink.
                    if (permissionObject != null && permissionObject.getEmailId() != null && shareMemberListAdapter != null) {
                        Logger.INSTANCE.print("----Check NewShareFragment wmsPexCrossProductMessage onTeamFolderMemberDeleted Name:" + permissionObject.getDisplayName() + ":" + permissionObject.getRoleId(), this.getClass().getSimpleName());
                        FileSharedData fileSharedData = new FileSharedData();
                        fileSharedData.setPermission(permissionObject);
                        fileSharedData.setListChildType(2);
                        activity.runOnUiThread(() -> shareMemberListAdapter.removeFileSharedDataObject(fileSharedData));
                        DataBaseManager.getInstance().deleteRecord("table_permission", new String[]{"permission_id", "resource_id"}, new String[]{pexMessage.getrESOURCEID() + "-" + pexMessage.getaUDITINFO().getShareInfo().getSharedTo(), pexMessage.getrESOURCEID()});
                    } else if (permissionObject != null && permissionObject.getEmailId() == null && shareMemberListAdapter != null) {
                        Logger.INSTANCE.print("----Check NewShareFragment wmsPexCrossProductMessage onTeamFolderMemberDeleted PermaLink:" + permissionObject.getDisplayName() + ":" + permissionObject.getRoleId(), this.getClass().getSimpleName());
                        FileSharedData fileSharedData = new FileSharedData();
                        fileSharedData.setListChildType(1);
                        if (mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getPermalink() != null) {
                            fileSharedData.setSharedLink(mFileInfoObject.getFileAttributes().getPermalink());
                        }

                        if (shareMemberListAdapter != null && activity != null) {
                            activity.runOnUiThread(() -> {
                                shareMemberListAdapter.updatePermaLinkObject(fileSharedData);
                                shareMemberListAdapter.updateFileSharedDataObject(fileSharedData);
                            });
                        }
                    } else {
                        Logger.INSTANCE.print("----Check NewShareFragment wmsPexCrossProductMessage onTeamFolderMemberDeleted Name ELSE------", this.getClass().getSimpleName());
                    }
                } else {
                    Logger.INSTANCE.print("----Check NewShareFragment wmsPexCrossProductMessage onTeamFolderMemberDeleted ELSE-------", this.getClass().getSimpleName());
                }
            }

            @Override
            public void onTeamFolderMemberRoleChanged(PexCrossProductMessageResponse pexMessage) {
                // Both online branches fetch the single permission. The first requires audit info
                // and a match with this file, the second accepts any resource id. The result
                // returns as TYPE_PERMISSION_OBJECT, which updates a row only for this file.
                // Offline or without an id, the fetch marker of type 10 for the resource is
                // deleted instead.
                if (pexMessage.getrESOURCEID() != null && pexMessage.getaUDITINFO() != null && pexMessage.getrESOURCEID().equalsIgnoreCase(bundleFileId) && NetworkUtil.isOnline()) {
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            Logger.INSTANCE.print("----Check NewShareFragment wmsPexCrossProductMessage onTeamFolderMemberRoleChanged 1:" + pexMessage.getrESOURCEID(), this.getClass().getSimpleName());
                            DocsSdkApiFetch.getFilePermissionObject(pexMessage.getrESOURCEID() + "-" + pexMessage.getaUDITINFO().getShareInfo().getSharedTo(), NewShareFragment.this, Constants.TYPE_PERMISSION_OBJECT, zTeamDriveAPIConnector);
                        }
                    });
                } else if (pexMessage.getrESOURCEID() != null && NetworkUtil.isOnline()) {
                    Logger.INSTANCE.print("----Check NewShareFragment wmsPexCrossProductMessage onTeamFolderMemberRoleChanged 2:" + pexMessage.getrESOURCEID(), this.getClass().getSimpleName());
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            Logger.INSTANCE.print("----Check NewShareFragment wmsPexCrossProductMessage onTeamFolderMemberRoleChanged 1:" + pexMessage.getrESOURCEID(), this.getClass().getSimpleName());
                            DocsSdkApiFetch.getFilePermissionObject(pexMessage.getrESOURCEID() + "-" + pexMessage.getaUDITINFO().getShareInfo().getSharedTo(), NewShareFragment.this, Constants.TYPE_PERMISSION_OBJECT, zTeamDriveAPIConnector);
                        }
                    });
                } else {
                    Logger.INSTANCE.print("----Check NewShareFragment wmsPexCrossProductMessage onTeamFolderMemberRoleChanged Else-------", this.getClass().getSimpleName());
                    APIFetchLoader.deleteSingleRecordItem(pexMessage.getrESOURCEID(), 10);
                }
            }

            @Override
            public void onDeviceRemovedByAdmin(PexCrossProductMessageResponse pexMessage) {
                // Shows the logout alert through whichever of the two activity types hosts this
                // fragment. Other hosts get nothing.
                if (pexMessage != null && pexMessage.getaUDITINFO() != null) {
                    Logger.INSTANCE.print("-----Check NewShareFragment onDeviceRemovedByAdmin-----", this.getClass().getSimpleName());
                    if (pexMessage.getaUDITINFO().getDeviceId() != null) {
                        Logger.INSTANCE.print("-----Check NewShareFragment onDeviceRemovedByAdmin Device ID:" + pexMessage.getaUDITINFO().getDeviceId(), this.getClass().getSimpleName());
                        if (getActivity() != null && getActivity() instanceof MainActivity) {
                            Logger.INSTANCE.print("-----Check NewShareFragment onDeviceRemovedByAdmin NewShareFragment:" + pexMessage.getaUDITINFO().getDeviceId() + ":" + getActivity(), this.getClass().getSimpleName());
                            activity.runOnUiThread(() -> ((MainActivity) getActivity()).showLogoutAlert(R.string.admin_removed_your_device, false, 10));
                        } else if (getActivity() != null && getActivity() instanceof PropertiesOptionsActivity) {
                            Logger.INSTANCE.print("-----Check NewShareFragment onDeviceRemovedByAdmin PropertiesOptionsActivity:" + pexMessage.getaUDITINFO().getDeviceId() + ":" + getActivity(), this.getClass().getSimpleName());
                            activity.runOnUiThread(() -> ((PropertiesOptionsActivity) getActivity()).showLogoutAlert(R.string.admin_removed_your_device));
                        }
                    }
                }
            }
        });

        docsWMSUtil.updateDbField(pexMessage);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.INSTANCE.print("-----Check NewShareFragment onLoader onResume----", this.getClass().getSimpleName(), Log.DEBUG);
        // onCreateLoader reads the file's resource id, so both loaders are restarted only once the
        // file object is known.
        if (mFileInfoObject != null) {
            LoaderManager.getInstance(this).restartLoader(TYPE_PERMISSION, null, this);
            LoaderManager.getInstance(this).restartLoader(TYPE_LINK, null, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.INSTANCE.print("-----Check NewShareFragment onLoader onPause----", this.getClass().getSimpleName(), Log.DEBUG);
        // Both loaders are destroyed so that no cursor callbacks reach the fragment while it is
        // paused. onResume restarts them.
        LoaderManager.getInstance(this).destroyLoader(TYPE_PERMISSION);
        LoaderManager.getInstance(this).destroyLoader(TYPE_LINK);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Each known id builds a CursorLoader on its provider path filtered by the file's resource
        // id. Any other id returns a loader with a null URI and no selection.
        Uri CONTENT_URI = null;
        String CONTENT_PROVIDER = null;
        String[] selectionArgs = null;
        String[] projection = null;
        switch (id) {
            case TYPE_PERMISSION:
                CONTENT_PROVIDER = "provider_permissions";
                CONTENT_URI = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, CONTENT_PROVIDER);
                selectionArgs = new String[]{mFileInfoObject.getResourceId()};
                projection = PermissionsLoader.permissionProjection;
                return new CursorLoader(WorkDriveApplication.Companion.getContext(), CONTENT_URI, projection, "resource_id = ?", selectionArgs, null);
            case TYPE_LINK:
                CONTENT_PROVIDER = "provider_file_link";
                CONTENT_URI = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, CONTENT_PROVIDER);
                selectionArgs = new String[]{mFileInfoObject.getResourceId()};
                projection = LinkLoader.linkProjection;
                return new CursorLoader(WorkDriveApplication.Companion.getContext(), CONTENT_URI, projection, "resourceId = ?", selectionArgs, null);
        }

        return new CursorLoader(WorkDriveApplication.Companion.getContext(), CONTENT_URI, projection, null, selectionArgs, null);
    }

    /**
     * A permission cursor rebuilds every row with isExternalLinkApi false, which restarts the link
     * loader again. A link cursor replaces mExternalShareLinks and merges the links, so link rows
     * follow every permission rebuild.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        List permissionsList;
        List linksList;
        switch (loader.getId()) {
            case TYPE_PERMISSION:
                permissionsList = PermissionsLoader.getPermissionsInfoListFromCursor(data, false,false);

                Logger.INSTANCE.print("-----Check NewShareFragment onLoader Finished permissionsList:" + permissionsList.size() + ":" + data.getCount(), getClass().getName(), Log.DEBUG);
                setShareMemberList(permissionsList, mExternalShareLinks,false);
                break;

            case TYPE_LINK:
                linksList = LinkLoader.getLinkListFromCursor(data);
                mExternalShareLinks = linksList;
                Logger.INSTANCE.print("-----Check NewShareFragment onLoader Finished linksList 1:" + linksList.size() + ":" + data.getCount(), this.getClass().getSimpleName(), Log.DEBUG);
                parseExternalSharedLinks(linksList, false);
                break;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Only logs, because no cursor is kept after onLoadFinished.
        Logger.INSTANCE.print("-----Check NewShareFragment onLoader Reset:" + loader.getId(), this.getClass().getSimpleName(), Log.DEBUG);
    }

    @Override
    public void onRowIconClicked(int position) {

    }

    @Override
    public void onRowIconLongClicked(int position) {

    }

    @Override
    public void onChangeExternalLink(FileSharedData folderDataObject) {

    }

    /**
     * Opens the team folder members screen with an add transaction, not a replace, on its own back
     * stack entry. is_parent_folder is true exactly when a folder id was given. Its close listener
     * shows the main list again and hides the container.
     */
    @Override
    public void onClickTeamFolderMembers(String shareParentFolderID, String shareParentFolderName) {

        if (mRootParentView != null) {
            teamFolderMembersView = mRootParentView.findViewById(R.id.team_folder_members_fragment_container);
        }

        TeamFolderMembersFragment teamFolderMembersFragment = new TeamFolderMembersFragment();
        teamFolderMembersFragment.setOnTeamFolderMembersListener(() -> {
            if (mParentView != null) {
                mParentView.setVisibility(View.VISIBLE);
            }

            if(teamFolderMembersView != null){
                teamFolderMembersView.setVisibility(View.GONE);
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (workspaceObject != null) {
                bundle.putSerializable("workspace_object", workspaceObject);
            }
            if(shareParentFolderID != null){
                bundle.putSerializable("share_parent_folder_id", shareParentFolderID);
            }
            if(shareParentFolderName != null){
                bundle.putSerializable("share_parent_folder_name", shareParentFolderName);
            }

            if(mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().isFolder() != null){
                bundle.putBoolean("is_file_folder", Boolean.TRUE.equals(mFileInfoObject.getFileAttributes().isFolder()));
            }

            bundle.putBoolean("is_parent_folder", shareParentFolderID != null);
        }
        // The keys were written into this fragment's own arguments above, and that same Bundle is
        // given to the child.
        teamFolderMembersFragment.setArguments(getArguments());

        if (activity != null && isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().addToBackStack("team_folder_member_fragment").add(R.id.team_folder_members_fragment_container, teamFolderMembersFragment).commitAllowingStateLoss();
        }else {
            Logger.INSTANCE.print("-----Check ShareMainFragment onClickTeamFolderMembers NULL---------", this.getClass().getSimpleName());
        }

        if (teamFolderMembersView != null) {
            teamFolderMembersView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickLinkSetting() {
        // While the arguments exist but the permissions fetch marker is missing, the user is asked
        // to try again, so the settings never open without permission data.
        boolean isFileSharedPermission = APIFetchLoader.isPagingIDExists(bundleFileId, "permissions", Constants.TYPE_FILE_PERMISSIONS);
        if (!(permalinkSettingsFragment.getArguments() == null) && !isFileSharedPermission) {
            Toasty.INSTANCE.show(R.string.wd_data_fetching_try_again, Toast.LENGTH_SHORT);
        } else {
            if (permalinkSettingsFragment.getArguments() != null) {
                Bundle bundle = permalinkSettingsFragment.getArguments();

                if (mFileOriginalWorkSpaceObject != null && !bundle.containsKey("files_original_workspace_object")) {
                    bundle.putSerializable("files_original_workspace_object", mFileOriginalWorkSpaceObject);
                }

                // The item type is patched only while the stored value is still -1 and a real type
                // is known. For example, arguments built before the breadcrumbs were parsed hold
                // -1 and receive 6603 here.
                if (bundle.containsKey("bread_crumbs_item_type") && mBreadCrumbsItemType > 0 && bundle.getInt("bread_crumbs_item_type") == -1) {
                    bundle.putInt("bread_crumbs_item_type", mBreadCrumbsItemType);
                }
                if (mBreadCrumbsTeamName != null && !bundle.containsKey("bread_crumbs_team_name")) {
                    bundle.putString("bread_crumbs_team_name", mBreadCrumbsTeamName);
                }
                if (!bundle.containsKey("document_name") && mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getName() != null) {
                    bundle.putString("document_name", mFileInfoObject.getFileAttributes().getName());
                }

                // The publish flag is written again on each open, since mCanPublish may have
                // changed after the workspace settings loaded.
                if (mUserEditionType == 1) {
                    bundle.putBoolean("can_publish_document", true);
                } else {
                    Logger.INSTANCE.print("-----Check NewShareFragment PermalinkSettings onClickLinkSetting:" + mCanPublish, this.getClass().getSimpleName(), Log.DEBUG);
                    bundle.putBoolean("can_publish_document", mCanPublish);
                }
                permalinkSettingsFragment.setArguments(bundle);
            }

            // The same settings fragment instance is reused each time, replacing the permalink
            // container on the "my_fragment" back stack entry.
            activity.getSupportFragmentManager().beginTransaction().addToBackStack("my_fragment").replace(R.id.permalink_settings_frag_container, permalinkSettingsFragment).commitAllowingStateLoss();
            permaLinkContainer.setVisibility(View.VISIBLE);
            showAddMemberView();
        }
    }

    @Override
    public void onCopyLink(String link) {
        // When the copy restriction preference is set, a warning toast is shown and nothing
        // reaches the clipboard.
        if(ZFCMPreference.instance.getMdmRestrictCopy()){
            Toasty.INSTANCE.show(R.string.wd_restrict_copy, 1);
        } else {
            copyToClipboard(link);
            Toast.makeText(getContext(), activity.getResources().getString(R.string.perma_link_copied), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the text as a plain-text clip. Nothing happens without a context or a clipboard
     * service.
     */
    private void copyToClipboard(String text) {
        Context context = getContext();
        if (context != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
        }
    }

    @Override
    public void onRoleUpdateListener(FileSharedData folderShareDataObject) {
        // Offline does nothing. Online, the row is remembered before the request so that a failure
        // can restore it through resetChangedPermissionObject.
        if(NetworkUtil.isOnline()) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    showSimpleLoader();
                    roleChangeFileSharedData = folderShareDataObject;
                    DocsSdkApiFetch.shareWithTeamMemberRoleChange(folderShareDataObject.getPermission(), NewShareFragment.this, Constants.TYPE_FILE_SHARING_CHANGE_ROLE, zTeamDriveAPIConnector);
                }
            });

        }
    }

    /**
     * This path asks for confirmation first; onRoleRemoveWithOutConsentListener removes without
     * asking.
     */
    @Override
    public void onRoleRemoveListener(FileSharedData folderDataObject) {
        removeUserAccess(folderDataObject);
    }

    @Override
    public void onRoleRemoveWithOutConsentListener(FileSharedData folderDataObject) {
        removeFileSharing(folderDataObject);
    }

    /**
     * The message differs for groups. Yes removes access when online, and No does nothing.
     * restrictScreenShot is applied to the dialog before it is shown.
     */
    private void removeUserAccess(FileSharedData folderDataObject) {
        if(activity != null && isAdded()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);

            if (folderDataObject.getPermission().getSharedType().equals("groupmembers")) {
                alertDialog.setMessage(getString(R.string.share_group_remove_access_alert));
            } else {
                alertDialog.setMessage(getString(R.string.share_team_members_remove_access_alert));
            }
            alertDialog.setPositiveButton(getString(R.string.alert_dialog_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (NetworkUtil.isOnline()) {
                        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                removeFileSharing(folderDataObject);
                            }
                        });

                    }
                }
            });
            alertDialog.setNegativeButton(getString(R.string.alert_dialog_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog alert = alertDialog.create();
            MdmUtilsKt.restrictScreenShot(alert);
            alert.show();
        }

    }

    /**
     * Opens the edit screen marked 9996 with the link in the arguments. When publishing is not
     * allowed, a toast is shown instead and no fragment opens.
     */
    @Override
    public void onChangeExternalLinkSetting(Link folderDataObject) {
        NewShareLinkFragment linkFragment = new NewShareLinkFragment();
        onExternalLinkCreateListener = new NewShareLinkFragment.OnExternalLinkCreateListener() {
            /**
             * Called when a Link is completely created from the Fragment. So that the Link View can be closed and all components can be reusable
             *
             * @param externalLink A Link object with all the details of Link Permissions, Link Settings, & Link URL
             */
            @Override
            public void onCreateLink(Link externalLink) {
                Logger.INSTANCE.print("----Check NewShareFragment ExternalLinkListener onChangeExternalLinkSetting onCreateLink--------", this.getClass().getSimpleName());
                createExternalLink(externalLink, linkFragment);
            }

            /**
             * Called from Link Settings where a Link can be edited for all it's details of Link Permissions, Settings, & URL
             *
             * @param externalLink The edited Link object
             */
            @Override
            public void onUpdateLink(Link externalLink) {
                Logger.INSTANCE.print("----Check NewShareFragment ExternalLinkListener onChangeExternalLinkSetting onUpdateLink--------", this.getClass().getSimpleName());
                if (mCanPublish) {
                    updateExternalLink(externalLink);
                }
            }


            /**
             * Method to close the New Share Link Fragment
             */
            @Override
            public void onCancelLink() {
                Logger.INSTANCE.print("----Check NewShareFragment ExternalLinkListener onChangeExternalLinkSetting onCancelLink--------", this.getClass().getSimpleName());
                closeExternalLink();
            }
        };
        if (mCanPublish && getActivity() != null) {
            linkFragment.setOnExternalLinkCreateListener(onExternalLinkCreateListener);
            linkFragment.setArguments(getArguments());
            Bundle bundle = getArguments();
            if (bundle != null) {
                bundle.putInt("linkRequestType", 9996);
                bundle.putParcelable("docs_file_object", mFileInfoObject);
                bundle.putSerializable("externalLink", folderDataObject);
            }
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("my_fragment").replace(R.id.share_link_frag_container, linkFragment).commitAllowingStateLoss();
            showExternalLinkView();
        } else if(!mCanPublish && isAdded()){
            Toasty.INSTANCE.show(R.string.external_share_disabled_for_your_files, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The deletion result returns through onSuccessAPIBoolean as TYPE_DELETE_EXTERNAL_LINK. An
     * exception while starting the call is dropped. Offline, the user sees the connection toast.
     */
    @Override
    public void onDeleteLink(Link folderDataObject) {
        if(NetworkUtil.isOnline()) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    try {
                        showSimpleLoader();
                        DocsSdkApiFetch.deleteExternalLink(folderDataObject, zTeamDriveAPIConnector, NewShareFragment.this, Constants.TYPE_DELETE_EXTERNAL_LINK);
                    } catch (Exception error) {

                    }
                }
            });

        } else {
            Toasty.INSTANCE.show(R.string.check_internet_connection, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows the members container and stores the tab on the shared ViewModel. A tab of 6 opens the
     * members and groups list, and any other value opens the external links list. The fragment is
     * added with reordering allowed.
     */
    @Override
    public void membersTabClick(@Nullable Integer tab) {
        Logger.INSTANCE.print("membersTabClick() called with: tab = [" + tab + "]");
        FragmentContainerView parentLayout = mRootParentView.findViewById(R.id.share_members_container);
        if (parentLayout != null) {
            parentLayout.setVisibility(View.VISIBLE);
        }
        shareViewModel.setListType(tab);
        Fragment fragment = tab.intValue() == 6 ?
                ShareMembersAndGroupsFragment.Companion.newInstance(this) : ShareExternalLinksFragment.Companion.newInstance(this);

        getActivity().getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.share_members_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * A visible members container is hidden. Otherwise the activity finishes. onResume is then
     * called directly to restart both loaders and refresh the rows from the database.
     */
    @Override
    public void backPressed(@Nullable Integer tab) {
        Logger.INSTANCE.print("backPressed() called with: tab = [" + tab + "]");
        FragmentContainerView parentLayout = mRootParentView.findViewById(R.id.share_members_container);
        if (parentLayout != null) {
            if (ViewKt.isVisible(parentLayout)) {
                parentLayout.setVisibility(View.GONE);
            } else {
                finishActivity();
            }
        }
        onResume();
    }

    /**
     * Only forwards the position to toggleSelection.
     */
    private void enableActionMode(int childPosition) {
        Logger.INSTANCE.print("----Check NewShareFragment enableActionMode:" + childPosition, this.getClass().getSimpleName());
        toggleSelection(childPosition);
    }

    /**
     * With a selection, the bottom bar is shown and the recycler view gets bottom padding so that
     * the last row clears the bar. The FAB is hidden. One item uses the singular label and more
     * use the plural. With nothing selected, the bar, the padding and the FAB are restored.
     */
    private void toggleSelection(int childPosition) {

        shareMemberListAdapter.toggleSelection(childPosition);
        int count = shareMemberListAdapter.getSelectedItemCount();

        Logger.INSTANCE.print("----Check NewShareFragment toggleSelection:" + childPosition + ":" + count, this.getClass().getSimpleName());
        shareMemberListAdapter.getSharedSelectedPermissionList();

        if (count > 0) {
            shareBottomView.setVisibility(View.VISIBLE);
            shareBottomCardView.setVisibility(View.VISIBLE);
            if (count == 1) {
                selectedCountTXT.setText(count + " " + getResources().getString(R.string.file_selected));
            } else {
                selectedCountTXT.setText(count + " " + getResources().getString(R.string.files_selected));
            }
            int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.share_bottom_recycler_padding);
            shareDataRecyclerView.setPadding(0, 0, 0, paddingBottom);
            if(mCreateExternalLinkFAB != null) {
                mCreateExternalLinkFAB.setVisibility(View.GONE);
            }
        } else {
            shareBottomView.setVisibility(View.GONE);
            shareBottomCardView.setVisibility(View.GONE);
            shareDataRecyclerView.setPadding(0, 0, 0, 0);
            if(mCreateExternalLinkFAB != null) {
                mCreateExternalLinkFAB.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Cancel clears the selection and the padding. Remove starts a removal request for each
        // selected row.
        if (view.getId() == R.id.cancel_selected) {
            removeSelectedItems();
            shareDataRecyclerView.setPadding(0, 0, 0, 0);
        } else if (view.getId() == R.id.remove_sharing) {
            deleteMessages();
        }
    }

    /**
     * Also called after each successful removal, so the bar closes once a row is gone.
     */
    private void removeSelectedItems() {
        shareBottomView.setVisibility(View.GONE);
        shareBottomCardView.setVisibility(View.GONE);
        shareMemberListAdapter.clearSelections();
    }

    /**
     * Sends one removal request per selected row. Each success arrives separately in
     * onSuccessAPIBoolean, which removes that row.
     */
    private void deleteMessages() {
        showSimpleLoader();
        List<FileSharedData> sharedSelectedPermissionList = shareMemberListAdapter.getSharedSelectedPermissionList();
        int selectedCount = sharedSelectedPermissionList.size();
        for (int i = 0; i < selectedCount; i++) {
            removeFileSharing(sharedSelectedPermissionList.get(i));
        }
    }

    /**
     * Public so that it can be called for a single row as well as from the batch. Offline does
     * nothing. The result returns as TYPE_FILE_SHARING_REMOVE_USER.
     */
    public void removeFileSharing(FileSharedData folderObject) {
        if(NetworkUtil.isOnline()) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    showSimpleLoader();
                    DocsSdkApiFetch.removeSharedUserFromFile(folderObject, NewShareFragment.this, Constants.TYPE_FILE_SHARING_REMOVE_USER, zTeamDriveAPIConnector);
                }
            });

        }
    }
}
