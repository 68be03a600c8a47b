/*
 * Shows the user's notifications in a RecyclerView and, when one is tapped or arrives as a push,
 * resolves the file, folder or workspace it points to and opens it. The list comes from two
 * sources: a one-shot CursorLoader over the local notification table, and an SDK fetch that
 * replaces that table. Both paths filter items by message key and post them to the activity-scoped
 * MainActivityViewModel, whose observer feeds NotificationAdapter. Taps go through
 * onNotificationEventClick, which chains RxJava SDK calls on the io scheduler and then opens the
 * viewer, the comments or share screen, a team-switch dialog, or sets a result Intent and finishes
 * the host NotificationActivity. Fields such as mDocsNotificationObject, actionFilesObject,
 * teamSwitchFilesObject and mBreadCrumbsList are written by one callback and read by a later one,
 * and isApiLoading tells the DB loader whether a fetch is still running.
 */
package com.zoho.work.drive.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Events;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Notification;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.activities.NotificationActivity;
import com.zoho.work.drive.adapters.NotificationAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.CursorWithBundleData;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.NotificationLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.dialogs.SwitchTeamDialog;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.interfaces.INotificationListener;
import com.zoho.work.drive.interfaces.ITeamSwitchListener;
import com.zoho.work.drive.interfaces.OnOpenCommentListener;
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.model.DocsNotification;
import com.zoho.work.drive.model.PushNotificationModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.NotificationUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.utils.WorkDriveNotificationUtils;
import com.zoho.work.drive.viewer.utils.ViewerUtil;
import com.zoho.work.drive.viewmodel.MainActivityViewModel;

import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides being a Fragment, this class is the swipe-refresh listener and the cursor loader
 * callback for loader ID 1. It also receives the async current-user lookup (request 88) and SDK
 * list and object results, where request IDs 84 and 14 are handled and others fall to default
 * branches. Adapter clicks arrive through INotificationListener, and SwitchTeamDialog buttons
 * through ITeamSwitchListener.
 */
public class NotificationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor>,
        IDocsUserListener, IDocsApiResponseListener, INotificationListener, ITeamSwitchListener {
    private RecyclerView mRecyclerView;
    /**
     * The layout's own spinner is made transparent by reflection in initView, so this view mainly
     * holds the refreshing flag; the visible refresh animation is lottieRefreshLoader.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Overlays that take turns with mRecyclerView. showListView, showLottieLoaderView,
     * showLottieRefreshLoader and showNoFilesView each make one of the four visible and hide the
     * other three. All four are null until initView runs, which is why those methods null-check
     * each view.
     */
    private RelativeLayout noFilesLottieView, lottieLoaderView;
    private LottieAnimationView lottieRefreshLoader;

    /**
     * Created once and kept across view recreation: setRetainInstance(true) keeps this instance,
     * and setupNotificationAdapter reuses a non-null adapter, renewing only its listener and
     * RecyclerView binding.
     */
    private NotificationAdapter notificationAdapter;
    /**
     * Scoped to the activity, not to this fragment. Its notificationList LiveData is written with
     * postValue by the fetch and loader paths and read by the observer added in setupViewModel.
     * The field stays null until setupViewModel runs, so nothing may post before initView.
     */
    private MainActivityViewModel mViewModel;
    /**
     * Filled lazily from TeamLoader.getPreferredTeam, and only when the local user query in
     * getCurrentUserObject finds no row. It is then used to request that team's user
     * asynchronously.
     */
    private Team mTeamObject = null;
    /**
     * Cache for the signed-in user. Once non-null, getCurrentUserObject skips the database and
     * initNotificationAPICallOrganizationObject skips the currentuser request. onDocsUserFetch
     * sets it, or clears it when handed null.
     */
    private User mCurrentUserObject = null;
    /**
     * Set by casting getActivity in onCreateView, so the host must be a NotificationActivity. The
     * navigation methods call setResult and finish on it without a null check.
     */
    private NotificationActivity mActivity = null;
    /**
     * Holds -1 until onCreateView copies the organization type from ZDocsUserPreference.
     * getCurrentUserObject branches on it, and the fragment lifecycle runs onCreateView before the
     * first lookup in onViewCreated.
     */
    private int mUserEditionType = -1;
    /**
     * Set by parseBreadCrumbs from the last breadcrumb response and added to each later result
     * Intent under bread_crumbs_list while non-null. It is never reset, so a value from an earlier
     * tap can travel with a later one.
     */
    private List<BreadCrumbs> mBreadCrumbsList = null;
    /**
     * isApiLoading is true from initNotificationAPICall until an insert completes or an error path
     * resets it. onLoadFinished reads it to keep the loader visible, rather than the empty view,
     * while the table may still be refilled. isFromPrivateSpaceList comes from the arguments in
     * onViewCreated and is echoed back in teamSwitchWorkspaceIntent.
     */
    private boolean isApiLoading = false, isFromPrivateSpaceList = false;
    /**
     * Supplied by the host through setOnOpenCommentListener. onShareFragment checks it for null
     * and does nothing when it is missing. onLoadCommentsFragment calls it inside a try block, so
     * a missing listener ends in a printed stack trace with no screen change.
     */
    private OnOpenCommentListener onOpenCommentListener;
    /**
     * The notification being acted on, set in onNotificationEventClick or, for a push, in
     * onCreate's success callback. Several later callbacks read this field instead of their own
     * parameter, so a new tap before an earlier request finishes changes the notification those
     * callbacks use.
     */
    private DocsNotification mDocsNotificationObject;

    /**
     * Message key of the last tapped notification, forwarded into dialogs and result Intents from
     * onSuccessAPIObject and the create_workspace branch.
     */
    private String mMessageKey;
    /**
     * actionFilesObject holds the Files fetched for the tapped notification by doFileObjectAPI or
     * doFileObjectWithBreadCrumbsAPI. teamSwitchFilesObject holds the folder fetched on the
     * team-switch and org-folder paths. Neither is cleared between taps, and
     * onWorkspaceObjectSuccess and onTeamSwitchWorkspaceDialogClick prefer teamSwitchFilesObject
     * over actionFilesObject when both are set.
     */
    private Files teamSwitchFilesObject, actionFilesObject;
    /**
     * Workspace fetched on the same team-switch paths. Some paths write it inside a flatMap on the
     * io thread, and the onSuccess that follows reads it on the main thread.
     */
    private Workspace teamSwitchWorkspaceObject;

    /**
     * Public no-argument constructor, which the framework uses when it recreates fragments from
     * saved state; the arguments then come back from the saved Bundle.
     */
    public NotificationFragment() {
    }

    /**
     * Same effect as newInstance: the Bundle becomes the arguments, so it is restored with the
     * fragment.
     */
    public NotificationFragment(Bundle intent) {
        setArguments(intent);
    }

    /**
     * onCreate also accepts a null Bundle here and replaces it with an empty one.
     */
    public static NotificationFragment newInstance(Bundle args) {

        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(args);

        return fragment;

    }

    /**
     * onCreate handles three cases. With no arguments, an empty Bundle is set so later
     * getArguments calls return non-null. With notification_receiver_object present, the push
     * model is used to fetch the full Notification and act on it. Anything else only logs.
     * setRetainInstance(true) at the end keeps this instance, with its fields and adapter, across
     * configuration changes, and setupNotificationAdapter depends on that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            setArguments(new Bundle());
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onCreate new Bundle------");
        } else if (getArguments().containsKey("notification_receiver_object")) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment onCreate NOTIFICATION_RECEIVER_OBJECT-------");
            // The push payload is read as a Parcelable; a null value skips the whole push branch
            // silently.
            PushNotificationModel pushNotificationModel = getArguments().getParcelable("notification_receiver_object");
            if (pushNotificationModel != null) {
                /*
                 * Here we call IAM Callback for getting Team Drive API Connectors
                 * */
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        // The lookup runs on the io scheduler and its result is handled on the
                        // main thread, where the Handler and view work below is done.
                        Single.just(zTeamDriveAPIConnector)
                                .flatMap(new Function<ZTeamDriveAPIConnector, SingleSource<Notification>>() {
                                    @Override
                                    public SingleSource<Notification> apply(ZTeamDriveAPIConnector zTeamDriveAPIConnector) throws Exception {
                                        // find blocks on the io thread and .response is the
                                        // Notification body. An exception thrown here reaches
                                        // onError, which only logs it.
                                        return Single.just(zTeamDriveAPIConnector.getNotificationStore().find(pushNotificationModel.getNotificationRFID()).response);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<Notification>() {
                                    // Unlike most subscriptions in this class, this one is not
                                    // added to BaseActivity.compositeDisposable, so clearing that
                                    // container does not cancel it.
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onSuccess(Notification notification) {
                                        try {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onCreate onSuccess Notification:" + notification);
                                            // The DocsNotification is built from the
                                            // notification's first event and that event's resource
                                            // ID, with -1 as the last argument. An empty events
                                            // list throws here; the catch below logs it and no
                                            // action runs.
                                            mDocsNotificationObject = new DocsNotification(notification, notification.getNotificationId(), (Events) notification.getEvents().get(0), ((Events) notification.getEvents().get(0)).getResourceId(), -1);
                                            // Only three push keys trigger an action; the default
                                            // branch logs any other key and the fragment just
                                            // shows its list. A Java String switch is
                                            // case-sensitive and throws on a null key, which the
                                            // catch below also absorbs.
                                            switch (pushNotificationModel.getNotificationKey()) {
                                                case "pc_label_notifymsg_create_comment_file":
                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onCreate onSuccess comment action-------");
                                                    // The action is posted to run one second later on
                                                    // the main looper, while the system notifications
                                                    // are cancelled at once. doFileObjectAPI compares
                                                    // the item type only with 608, so passing 601 sends
                                                    // the fetched file on to its preview, action-code
                                                    // and folder checks.
                                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            doFileObjectAPI(601, mDocsNotificationObject, mDocsNotificationObject.getNotificationObject().getMessageKey(), false, zTeamDriveAPIConnector);
                                                        }
                                                    }, 1000);

                                                    NotificationUtil.INSTANCE.cancelAllNotification();
                                                    break;
                                                case "pc_label_notifymsg_request_access_file":
                                                case "pc_label_notifymsg_request_access_folder":
                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onCreate onSuccess share action-------");
                                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Item type 608 makes doFileObjectWithBreadCrumbsAPI
                                                            // open the share screen once the file and its
                                                            // breadcrumbs have loaded, provided the notification
                                                            // and the fetched file are non-null.
                                                            doFileObjectWithBreadCrumbsAPI(608, WorkDriveNotificationUtils.getRequiredResourceID(mDocsNotificationObject), mDocsNotificationObject, mDocsNotificationObject.getNotificationObject().getMessageKey(), zTeamDriveAPIConnector);
                                                        }
                                                    }, 1000);

                                                    NotificationUtil.INSTANCE.cancelAllNotification();
                                                    break;
                                                case "pc_label_notifymsg_create_workspace":
                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onCreate onSuccess join action-------");
                                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Joins the workspace named by the first event's
                                                            // resource ID. On success joinTeamFolder opens
                                                            // MainActivity and finishes this activity.
                                                            joinTeamFolder(mDocsNotificationObject.getEventsObject().getResourceId());
                                                        }
                                                    }, 1000);

                                                    NotificationUtil.INSTANCE.cancelAllNotification();
                                                    break;
                                                default:
                                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment onCreate onSuccess switch case default----");
                                                    break;
                                            }
                                        } catch (Exception ex) {
                                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment onCreate Exception:" + ex.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment onCreate onError:" + e.getMessage());
                                    }
                                });
                    }
                });
            }
        } else {
            // The arguments exist but carry no push payload, so there is nothing to do beyond
            // logging.
            PrintLogUtils.getInstance().printLog(3, "", "-----Check NotificationFragment------");
        }
        setRetainInstance(true);
    }

    /**
     * If join action exists in notification, this method allows the user to join in that team immediately. Once joined, this screen will redirect and the user will get navigated to MainActivity screen.
     *
     * @param teamFolderID
     */
    private void joinTeamFolder(String teamFolderID) {
        // When offline the join is skipped silently: no toast and no change of view.
        // doJoinWorkspaceAPI, by contrast, shows a connectivity message.
        if (!NetworkUtil.isOnline()) {
            return;
        }
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Single.just(teamFolderID).flatMap(new Function<String, SingleSource<Workspace>>() {
                    @Override
                    public SingleSource<Workspace> apply(String team_folder_id) throws Exception {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment joinTeamFolder teamFolderID:" + team_folder_id);
                        // Saving a Workspace whose only set field is isPartof = true under the
                        // workspace ID is the join request here. The server's updated Workspace
                        // comes back as the response.
                        Workspace workspace = new Workspace();
                        workspace.setIsPartof(true);
                        return Single.just(zTeamDriveAPIConnector.getWorkspaceStore().save(team_folder_id, workspace).response);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Workspace>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered in the shared BaseActivity container, so clearing that
                        // container disposes this request.
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Workspace workspace) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment joinTeamFolder onSuccess:" + workspace.name + ":" + workspace.getIsPartof() + ":" + workspace.getRoleId());
                        // The returned workspace is written to the local workspace table first.
                        // Navigation happens only in onComplete, after that write has finished.
                        WorkSpaceLoader
                                .insertOrUpdateWorkspaceObjectCallBack(workspace)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CompletableObserver() {
                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                        BaseActivity.compositeDisposable.add(disposable);
                                    }

                                    @Override
                                    public void onComplete() {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment joinTeamFolder onSuccess onComplete:" + workspace.name + ":" + workspace.getIsPartof() + ":" + workspace.getRoleId());
                                        // One second after the write, the preferences make this
                                        // workspace the selected one and the last-accessed folder
                                        // and file are cleared. All of this happens before
                                        // MainActivity is started with the workspace and the
                                        // pc_label_notifymsg_create_workspace flag as extras.
                                        // finish then removes this activity.
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ZDocsPreference.instance.saveWorkSpacePreference(workspace, workspace.getResourceId(), workspace.name, workspace.isPublicWithinTeam, workspace.getRoleId(), workspace.getIsOrgTeamFolder());
                                                ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspace);
                                                ZFCMPreference.instance.clearLastAccessedSubFolders();
                                                ZFCMPreference.instance.clearLastAccessedFileID();
                                                Intent intent = new Intent(mActivity, MainActivity.class);
                                                intent.putExtra("workspace_object", workspace);
                                                intent.putExtra("pc_label_notifymsg_create_workspace", true);
                                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment joinTeamFolder onSuccess onComplete WS Name:" + workspace.name + ":" + workspace.getWorkspaceId() + ":" + workspace.getParentId());
                                                mActivity.startActivity(intent);
                                                mActivity.finish();
                                            }
                                        }, 1000);

                                        // The system notifications are cancelled right away, not
                                        // after the delayed navigation.
                                        NotificationUtil.INSTANCE.cancelAllNotification();
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        // Reached when the local write fails after the server
                                        // accepted the join. The user gets a toast and the list
                                        // view again.
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment joinTeamFolder onSuccess onError:" + throwable.toString());
                                        Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                                        showListView();
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // SDK errors show the server's title and timeouts show a generic message;
                        // other errors are only logged. joinTeamFolder never shows the loader, so
                        // no view needs resetting here.
                        if (throwable instanceof SDKException) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment joinTeamFolder onError SDKException:" + ((SDKException) throwable).getTitle());
                            Toast.makeText(getContext(), ((SDKException) throwable).getTitle(), Toast.LENGTH_LONG).show();
                        } else if (throwable instanceof SocketTimeoutException) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment joinTeamFolder onError SocketTimeoutException:" + throwable.toString());
                            Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment joinTeamFolder onError:" + throwable.toString());
                        }
                    }
                });
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Analytics screen tracking starts here and ends in onDestroyView, pairing one start with
        // one end per view.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        setHasOptionsMenu(true);
        // Both values are read here, before onViewCreated, so getCurrentUserObject sees the
        // current edition and navigation has an activity to work with.
        mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
        mActivity = (NotificationActivity) getActivity();
        return inflater.inflate(R.layout.notification_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. The user lookup runs first and may start an async fetch. initView
        // then binds the views, builds the adapter and sets up the view model, which can start the
        // API fetch. Only after that does initDBLoader read the cached table, because
        // onLoadFinished posts to mViewModel.
        getCurrentUserObject();
        initView(view);
        initToolbar(view);
        initDBLoader();
        // Read after the views are built, because the value is used only later, when a result
        // Intent is assembled.
        if (getArguments() != null && getArguments().containsKey("is_from_private_space_list")) {
            isFromPrivateSpaceList = getArguments().getBoolean("is_from_private_space_list");
        }
    }

    /**
     * Init DB loader to load data in background
     */
    private void initDBLoader() {
        // restartLoader discards any earlier loader with ID 1 and starts a fresh query, and
        // onLoadFinished destroys the loader after one delivery. The table is therefore read once
        // per call, on view creation and on every onResume, rather than watched for changes.
        LoaderManager.getInstance(this).restartLoader(1, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PrintLogUtils.getInstance().printLog(3, "", "-----Check NotificationFragment DB onResume------");
        // Rereads the cached table each time the screen returns. On first display this follows the
        // onViewCreated load, and restartLoader replaces that load if it has not finished.
        initDBLoader();
    }


    /**
     * Initialize all the View components here.
     *
     * @param view
     */
    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        noFilesLottieView = (RelativeLayout) view.findViewById(R.id.lottie_no_files_view);
        lottieLoaderView = (RelativeLayout) view.findViewById(R.id.lottie_loader_view);
        lottieRefreshLoader = (LottieAnimationView) view.findViewById(R.id.lottie_pull_to_refresh_view);

        // The layout's private mCircleView is read by reflection and made fully transparent, so
        // only lottieRefreshLoader shows progress. If the field does not exist in the
        // SwipeRefreshLayout in use, the exception is printed and the default spinner stays
        // visible.
        mSwipeRefreshLayout.setOnRefreshListener(swipeRefreshListener);
        try {
            Field swipeRefreshLayoutField = mSwipeRefreshLayout.getClass().getDeclaredField("mCircleView");
            swipeRefreshLayoutField.setAccessible(true);
            ImageView imgView = (ImageView) swipeRefreshLayoutField.get(mSwipeRefreshLayout);
            if (imgView != null) {
                imgView.setAlpha(0.0f);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // Starts in the loading state until the loader or the fetch chooses between the list and
        // the empty view.
        showLottieLoaderView();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter must exist before setupViewModel, because its observer calls
        // notificationAdapter.addItems as soon as the LiveData holds a value.
        setupNotificationAdapter();
        // runOnUiThread runs the task immediately when called on the main thread, as it is here,
        // so setupViewModel completes before initView returns.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupViewModel();
            }
        });
    }


    /**
     * Shared refresh behaviour: the layout's listener is this field, and onRefresh calls it too.
     */
    public SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Setting the refreshing flag first makes initNotificationAPICall skip the full-screen
            // loader, so only the refresh animation shows during a pull.
            mSwipeRefreshLayout.setRefreshing(true);
            showLottieRefreshLoader();
            initNotificationAPICall();
        }
    };

    @Override
    public void onRefresh() {
        // Delegates, so the interface callback and the listener registered on the layout behave
        // identically.
        swipeRefreshListener.onRefresh();

    }


    /**
     * To initialize the tool bar.
     *
     * @param view
     */
    private void initToolbar(View view) {
        // The toolbar becomes the activity's action bar with its title hidden, and title and
        // subtitle are blanked. Back navigation calls the activity's onBackPressed. When mActivity
        // is null the action-bar setup is skipped and the back button does nothing.
        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.notification_toolbar);
        mToolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
        if (mActivity != null) {
            mActivity.setSupportActionBar(mToolbar);
            if (mActivity.getSupportActionBar() != null) {
                mActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
        mToolbar.setTitle("");
        mToolbar.setSubtitle("");

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null)
                    mActivity.onBackPressed();

            }
        });
    }

    /**
     * To get the Current user object based on the UserEdition and User available
     *
     * @return
     */
    private User getCurrentUserObject() {
        // The result is cached, so once a user is found later calls return it without touching the
        // database. Each of the three possible queries runs against table_user_info for the
        // signed-in userZUID and takes the first row. When no row matches, the method returns null
        // and asks UserLoader for the preferred team's user instead; that answer arrives later in
        // onDocsUserFetch.
        if (mCurrentUserObject == null) {
            List<User> currentUserList = new ArrayList<>();
            // For edition type 3 the query excludes rows whose team_available_user_id is -1 or any
            // known team ID. With teams T1 and T2 the clause becomes: userZUID == ? AND
            // team_available_user_id != -1  AND team_available_user_id != 'T1' AND
            // team_available_user_id != 'T2'. The team IDs are concatenated into the SQL, not
            // bound as arguments.
            if (mUserEditionType == 3) {

                StringBuilder whereClause = new StringBuilder();
                whereClause.append("team_available_user_id != -1 ");
                List<Team> teams = (List<Team>) TeamLoader.getTeamsList(null, null);

                if (teams != null) {
                    for (Team team : teams) {
                        whereClause.append(" AND team_available_user_id != '").append(team.getId()).append("'");
                    }
                }
                currentUserList = DataBaseManager.getInstance().getTableRows("table_user_info", "userZUID == ? AND " + whereClause.toString(), new String[]{ZDocsUserPreference.instance.getUserID()}, false);

            } else {
                // For other editions, a saved current user ID must match exactly. When no ID is
                // saved, any row whose team_available_user_id is not -1 matches.
                if (ZDocsUserPreference.instance.getCurrentUserID() != null) {
                    currentUserList = DataBaseManager.getInstance().getTableRows("table_user_info", "userZUID == ? AND userId =? ", new String[]{ZDocsUserPreference.instance.getUserID(), ZDocsUserPreference.instance.getCurrentUserID()}, false);

                } else {
                    currentUserList = DataBaseManager.getInstance().getTableRows("table_user_info", "userZUID == ? AND team_available_user_id != -1 ", new String[]{ZDocsUserPreference.instance.getUserID()}, false);
                }
            }
            // With several matches the first row is used, in whatever order getTableRows returns
            // them.
            if (currentUserList != null && !currentUserList.isEmpty()) {
                mCurrentUserObject = currentUserList.get(0);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment getCurrentUserObject User Name1:" + mCurrentUserObject.getDisplayName() + ":" + mCurrentUserObject.getId());
            } else {

                if (mTeamObject == null) {
                    mTeamObject = TeamLoader.getPreferredTeam();
                }

                if (mTeamObject != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment getCurrentUserObject TEAM Name:" + mTeamObject.name);
                    // Request ID 88 tags the reply, which comes back through IDocsUserListener.
                    // With no preferred team either, no request is made and the user stays null.
                    UserLoader.getTeamsCurrentUserObject(mTeamObject, this, 88, false);
                }
            }
        }
        return mCurrentUserObject;
    }

    /**
     * To set up the ViewModel for the activity.
     * This Method will call the API if the notification data has not been fetched before.
     * <p>
     * If User has pull down to refresh, once the data is fetched from API,ViewModel operation is performed on onSuccess callback.
     * Once ViewModel is updated it will auto call the observer method where the data will be set to the adapter.
     */
    public void setupViewModel() {
        // The API fetch starts only when isPagingIDExists finds no record for the notifications
        // key and request 84. The fetch paths call insertApiFetchID with the same arguments after
        // a response, so later openings rely on the cached table read by the loader. A pull to
        // refresh calls the fetch directly and bypasses this check.
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment setupViewModel------");
        mViewModel = ViewModelProviders.of(requireActivity()).get(MainActivityViewModel.class);
        boolean isNotificationAPICalled = APIFetchLoader.isPagingIDExists("notifications", "notifications", 84);
        if (!isNotificationAPICalled) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment setupViewModel isNotificationAPICalled:" + isNotificationAPICalled);
            initNotificationAPICall();
        } else {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment setupViewModel isNotificationAPICalled Not Called:" + isNotificationAPICalled);
        }
        // The observer's lifecycle owner is the activity, not the fragment's view, so it stays
        // registered while the activity lives. Each call to setupViewModel, including the one from
        // onDocsUserFetch, adds another observer to the same LiveData.
        mViewModel.getNotificationList().observe(requireActivity(), new Observer<List<Notification>>() {
            @Override
            public void onChanged(List<Notification> notifications) {
                notificationAdapter.addItems(notifications);
            }
        });
    }

    /**
     * To perform the Notification List API Call
     */
    private void initNotificationAPICall() {
        // Refreshes the cached user first, so initNotificationAPICallOrganizationObject can skip
        // the currentuser request. isApiLoading is set before any request starts, so a loader
        // result that arrives empty in the meantime leaves the loading view on screen.
        getCurrentUserObject();
        isApiLoading = true;
        if (!mSwipeRefreshLayout.isRefreshing()) {
            showLottieLoaderView();
        }

        initNotificationAPICallOrganization();
    }

    /**
     * API initialization with Organization
     */
    private void initNotificationAPICallOrganization() {
        // Chooses the user ID for the notifications request in three tiers. A saved current user
        // ID goes straight to initNotificationAPIFromCurrentUserID. Otherwise the last viewed
        // organization in the database is used to resolve the user. Failing that, the organization
        // list is fetched from the server and the first one flagged isLastViewed is used; if none
        // is flagged, no request follows and no view changes.
        if (ZDocsUserPreference.instance.getCurrentUserID() != null) {
            /*
             * Here we call IAM Callback for getting Team Drive API Connectors
             * */
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPICallOrganization initNotificationAPIFromCurrentUserID-----");
                    initNotificationAPIFromCurrentUserID(ZDocsUserPreference.instance.getCurrentUserID(), zTeamDriveAPIConnector);
                }
            });
        } else if (OrganizationLoader.getLastViewedOrganization() != null) {
            /*
             * Here we call IAM Callback for getting Team Drive API Connectors
             * */
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPICallOrganization initNotificationAPICallOrganizationObject-----");
                    // getLastViewedOrganization is queried again inside the callback rather than
                    // reusing the value tested above.
                    initNotificationAPICallOrganizationObject(OrganizationLoader.getLastViewedOrganization(), zTeamDriveAPIConnector);
                }
            });
        } else {
            /*
             * Here we call IAM Callback for getting Team Drive API Connectors
             * */
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    // The initial organization calls run on io, using the user returned by
                    // getUserSlashMe.
                    InitialApiFetch.doOrganisationBasedInitialAPICalls(UserLoader.getUserSlashMe(), true, zTeamDriveAPIConnector).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Organization>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(List<Organization> organizationList) {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPICallOrganization organizationList:" + organizationList.size());
                            // Stops at the first organization marked last viewed, in the order of
                            // the returned list.
                            for (Organization organization : organizationList) {
                                if (organization.isLastViewed) {
                                    initNotificationAPICallOrganizationObject(organization, zTeamDriveAPIConnector);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPICallOrganization onError:" + e.toString());
                            Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                            showNoFilesView();
                        }
                    });
                }
            });
        }
    }

    /**
     * To perform API operation with last visited Organization Object
     *
     * @param organization
     */
    private void initNotificationAPICallOrganizationObject(Organization organization, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        // Resolves the user whose notifications are listed. The first flatMap only passes the
        // organization along. The second returns the cached mCurrentUserObject, or fetches
        // currentuser from the organization's store on the io thread. subscribeOn applies to the
        // whole chain wherever it sits, so the fetch runs on io and onSuccess on the main thread.
        Single.just(zTeamDriveAPIConnector)
                .flatMap(new Function<ZTeamDriveAPIConnector, SingleSource<Organization>>() {
                    @Override
                    public SingleSource<Organization> apply(ZTeamDriveAPIConnector zTeamDriveAPIConnector) throws Exception {
                        return Single.just(organization);
                    }
                })
                .flatMap(new Function<Organization, SingleSource<User>>() {
                    @Override
                    public SingleSource<User> apply(Organization organization) throws Exception {
                        if (mCurrentUserObject != null) {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPICallOrganizationObject CurrentUserObject------");
                            return Single.just(mCurrentUserObject);
                        } else {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPICallOrganizationObject CurrentUserObject API------");
                            return Single.just((User) zTeamDriveAPIConnector.getStore(organization).findOne("currentuser").response);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<User>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(User user) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPICallOrganizationObject CurrentUserObject onSuccess:" + user.getDisplayName() + ":" + user.getId());
                        // Passes the user's ID into the notifications request with the same
                        // connector.
                        initNotificationAPIFromCurrentUserID(user.getId(), zTeamDriveAPIConnector);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPICallOrganizationObject onError:" + throwable.toString());
                        // If the user cannot be resolved the empty view shows and isApiLoading
                        // keeps its value.
                        Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                        showNoFilesView();
                    }
                });
    }

    /**
     * To initiate the Notifications API based on current user ID
     *
     * @param currentUserID
     */
    private void initNotificationAPIFromCurrentUserID(String currentUserID, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        // Lists the user's notifications and refreshes the local table. The first flatMap just
        // turns the connector into currentUserID, and the second calls findAll notifications on
        // the user's store on the io thread. doOnError only logs, and the error still reaches
        // onError below.
        Single.just(zTeamDriveAPIConnector).flatMap(new Function<ZTeamDriveAPIConnector, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ZTeamDriveAPIConnector apiConnector) throws Exception {
                        return Single.just(currentUserID);
                    }
                }).flatMap(new Function<String, SingleSource<List<Notification>>>() {
                    @Override
                    public SingleSource<List<Notification>> apply(String currentUserId) throws Exception {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPIFromCurrentUserID Notification List API------");
                        return Single.just((List<Notification>) zTeamDriveAPIConnector.getUserStore(currentUserId).findAll("notifications").response);
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable sdkError) throws Exception {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPIFromCurrentUserID Notification Listing doOnError:" + sdkError.toString());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<Notification>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(List<Notification> notificationLists) {
                        // A non-empty response replaces the whole table: table_notification is
                        // emptied and the new list inserted, so the table mirrors only the latest
                        // response. An empty response leaves the existing rows and shows the empty
                        // view.
                        int activityLogSize = notificationLists.size();
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPIFromCurrentUserID onSuccess size:" + activityLogSize);
                        if (activityLogSize > 0) {
                            DataBaseManager.getInstance().deleteTable("table_notification");
                            // The list is inserted together with TeamLoader.getItem. Completion is
                            // observed on the main thread, so the view changes below run there.
                            NotificationLoader.insertNotificationListCallBack(notificationLists, TeamLoader.getItem()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                                @Override
                                public void onSubscribe(Disposable disposable) {

                                }

                                @Override
                                public void onComplete() {
                                    // The screen is filled from the filtered response, not by
                                    // rereading the table. For example, a response of 10
                                    // notifications of which 7 have listed keys posts 7 items and
                                    // shows the list. If none match, the empty view shows even
                                    // though all 10 rows were stored.
                                    isApiLoading = false;
                                    List<Notification> notificationList = getAvailableNotificationList(notificationLists);
                                    if (notificationList != null) {
                                        int size = notificationList.size();
                                        if (size > 0) {
                                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPIFromCurrentUserID insertNotificationListCallBack:" + size);
                                            // postValue hands the list to the main thread later;
                                            // the observer from setupViewModel then passes it to
                                            // addItems.
                                            mViewModel.notificationList.postValue(notificationList);
                                            showListView();
                                        } else {
                                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPIFromCurrentUserID insertNotificationListCallBack Empty:" + size);
                                            showNoFilesView();
                                        }
                                    } else {
                                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPIFromCurrentUserID insertNotificationListCallBack showNoFilesView List NULL-------");
                                        showNoFilesView();
                                    }
                                    APIFetchLoader.isPagingIDExists("notifications", "notifications", 84);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPIFromCurrentUserID insertNotificationListCallBack onError:" + throwable.toString());
                                    Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                                    // The insert failed, but the list view shows with whatever the
                                    // adapter already holds.
                                    isApiLoading = false;
                                    showListView();
                                }
                            });

                        } else {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPIFromCurrentUserID EMPTY-------");
                            showNoFilesView();
                        }
                        // The fetch record is written whenever the request succeeds, even for an
                        // empty list, so setupViewModel will not fetch on its own next time. The
                        // refresh spinner stops here at once, without waiting for the insert to
                        // complete.
                        APIFetchLoader.insertApiFetchID("notifications", "notifications", 84);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment initNotificationAPIFromCurrentUserID onError:" + throwable.toString());
                        // A failed request shows the empty view, and that view hides the list even
                        // when the adapter still holds earlier items.
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                        showNoFilesView();
                    }
                });
    }


    /**
     * To set the Notification adapter and register this fragment as its notification listener.
     */
    public void setupNotificationAdapter() {
        // The adapter is reused when it already exists, as it does when the retained instance gets
        // a new view. The listener and the RecyclerView binding are set on every call, because the
        // RecyclerView may be a new one.
        if (notificationAdapter == null) {
            notificationAdapter = new NotificationAdapter(getActivity());
        }

        notificationAdapter.setINotificationListener(this);
        mRecyclerView.setAdapter(notificationAdapter);

    }

    @Override
    public void onDocsUserFetch(User user, int USER_TYPE, boolean isLoaderAvailable) {
        // Reply to the request tagged 88 in getCurrentUserObject. A non-null user is cached and
        // setupViewModel runs again, which may start the notifications fetch if no record exists
        // yet. A null user only clears the cache.
        if (user == null) {
            mCurrentUserObject = null;
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onDocsUserFetch User NULL---------");
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onDocsUserFetch:" + USER_TYPE + ":" + user.getDisplayName() + ":" + user.getId());
            mCurrentUserObject = user;
            setupViewModel();
        }
    }

    /**
     * To hide the loaders and show the list view.
     */
    public void showListView() {
        // Each of the four show methods makes one view visible and hides the others. Each view is
        // null-checked, so a call before initView has bound the views does nothing instead of
        // throwing.
        if (mRecyclerView != null) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment showListView-------");
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        if (noFilesLottieView != null) {
            noFilesLottieView.setVisibility(View.GONE);
        }
        if (lottieLoaderView != null) {
            lottieLoaderView.setVisibility(View.GONE);
        }
        if (lottieRefreshLoader != null) {
            lottieRefreshLoader.setVisibility(View.GONE);
        }
    }

    /**
     * To show the loader and hide the list, empty and refresh views.
     */
    public void showLottieLoaderView() {
        // The full-screen loading state, used before data is known and before most tap-triggered
        // SDK requests.
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
        if (lottieLoaderView != null) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment showLoader-------");
            lottieLoaderView.setVisibility(View.VISIBLE);
        }
        if (noFilesLottieView != null) {
            noFilesLottieView.setVisibility(View.GONE);
        }
        if (lottieRefreshLoader != null) {
            lottieRefreshLoader.setVisibility(View.GONE);
        }
    }

    /**
     * To show the loader only while pull down to refresh operation perform again.
     */
    public void showLottieRefreshLoader() {
        // Shown only for a pull to refresh. It hides the list as well, so the old items disappear
        // while the refresh runs.
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
        if (noFilesLottieView != null) {
            noFilesLottieView.setVisibility(View.GONE);
        }
        if (lottieLoaderView != null) {
            lottieLoaderView.setVisibility(View.GONE);
        }
        if (lottieRefreshLoader != null) {
            lottieRefreshLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * To show the empty file layout.
     */
    public void showNoFilesView() {
        // The empty state. Error paths call it directly, or through onAPIErrorCase, which picks
        // the list instead when the adapter has items.
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
        if (noFilesLottieView != null) {
            noFilesLottieView.setVisibility(View.VISIBLE);
        }
        if (lottieLoaderView != null) {
            lottieLoaderView.setVisibility(View.GONE);
        }
        if (lottieRefreshLoader != null) {
            lottieRefreshLoader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccessAPIObjectList(List objectList, Object objectFrom, String eTag, boolean hasMore, int requestedID) {
        // Request 84 is the notification list delivered through IDocsApiResponseListener, handled
        // like initNotificationAPIFromCurrentUserID. A non-empty list replaces table_notification,
        // the filtered list is posted, and the fetch record is written even for an empty list.
        // Unlike that path, isApiLoading is not reset here. Any other request ID just shows the
        // list.
        if (requestedID == 84) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment onSuccessAPIObjectList TYPE_NOTIFICATION_LIST1:" + objectList.size());
            if (objectList.size() > 0) {
                DataBaseManager.getInstance().deleteTable("table_notification");
                NotificationLoader.insertNotificationListCallBack(objectList, TeamLoader.getItem()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        BaseActivity.compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onComplete() {
                        // objectList arrives as a raw List, so each element must be a Notification
                        // for the filter loop's implicit cast to succeed.
                        List<Notification> notificationList = getAvailableNotificationList(objectList);
                        if (notificationList != null) {
                            int size = notificationList.size();
                            if (size > 0) {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment onSuccessAPIObjectList insertNotificationListCallBack:" + size);
                                mViewModel.notificationList.postValue(notificationList);
                                showListView();
                            } else {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment onSuccessAPIObjectList insertNotificationListCallBack Empty:" + size);
                                showNoFilesView();
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment onSuccessAPIObjectList insertNotificationListCallBack showNoFilesView List NULL-------");
                            showNoFilesView();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment onSuccessAPIObjectList insertNotificationListCallBack onError:" + throwable.toString());
                        Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                        showListView();
                    }
                });

            } else {
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment onSuccessAPIObjectList EMPTY-------");
                showNoFilesView();
            }
            APIFetchLoader.insertApiFetchID("notifications", "notifications", 84);
        } else {
            showListView();
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment onSuccessAPIObjectList default-------");
        }
        // The refresh spinner stops for every request ID, whichever branch ran.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccessAPIObject(Object object, boolean isCacheAvailable, int requestType) {
        // Request type 14 is the reply to doJoinWorkspaceAPI. A missing parent ID is filled from
        // the notification's event, so the same-team check below has a value to compare. The row's
        // is_partof column is updated before the whole workspace is inserted or updated.
        if (requestType == 14) {
            Workspace workspace = (Workspace) object;
            if (workspace.getParentId() == null && mDocsNotificationObject != null) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onSuccessAPIObject NOTIFICATION_ACTION_14 Parent ID:" + mDocsNotificationObject.getEventsObject().getParent_id());
                workspace.setParentId(mDocsNotificationObject.getEventsObject().getParent_id());
            }
            DataBaseManager
                    .getInstance()
                    .updateQuery("table_workspace_info", "is_partof", workspace.getIsPartof(), "workspace_id", workspace.getWorkspaceId());
            WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace);
            showListView();
            // If the event's parent is the preferred team, the workspace is returned to the caller
            // at once. For any other team a SwitchTeamDialog asks first, with isToDoWorkspaceAPI
            // false because this workspace is already loaded. Without an event parent ID only the
            // list shows and nothing navigates.
            if (mDocsNotificationObject != null && mDocsNotificationObject.getEventsObject() != null && mDocsNotificationObject.getEventsObject().getParent_id() != null) {
                if (mDocsNotificationObject.getEventsObject().getParent_id().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onSuccessAPIObject NOTIFICATION_ACTION_14 1:" + workspace.name);
                    teamSwitchWorkspaceIntent(null, workspace, null, mDocsNotificationObject, mMessageKey);
                } else {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onSuccessAPIObject NOTIFICATION_ACTION_14 2:" + workspace.name);
                    showTeamSwitchAlertForWorkspaceObject(mDocsNotificationObject, workspace, mDocsNotificationObject.getEventsObject().getParent_id(), mMessageKey, false);
                }
            } else {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onSuccessAPIObject NOTIFICATION_ACTION_14 ELSE-------");
            }
            isApiLoading = false;
        } else {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onSuccessAPIObject default-----");
        }

    }

    /**
     * To show team switch alert dialog for workspace object
     *
     * @param docsNotificationObj
     * @param workspaceObject
     * @param teamID
     * @param messageKey
     */
    private void showTeamSwitchAlertForWorkspaceObject(DocsNotification docsNotificationObj, Workspace workspaceObject, String teamID, String messageKey, boolean isToDoWorkspaceAPI) {
        // The dialog reports back through onTeamSwitchWorkspaceDialogClick or onCancelDialogClick.
        // The text of R.string.preview_loading serves only as the fragment tag. mActivity must be
        // non-null here.
        SwitchTeamDialog dialog = new SwitchTeamDialog(mActivity, docsNotificationObj, workspaceObject, messageKey, teamID, isToDoWorkspaceAPI);
        dialog.onTeamSwitchDialogListener(this);
        dialog.show(mActivity.getSupportFragmentManager(), getString(R.string.preview_loading));
    }

    @Override
    public void onSuccessAPIBoolean(boolean AVAILABLE, Object objectFrom, String eTag, int requestType) {
        // Boolean replies need no action on this screen and are only logged.
        PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onSuccessAPIBoolean:" + AVAILABLE + ":" + objectFrom);
    }

    @Override
    public void onApiException(Throwable exception, int requestType) {
        // Any request's failure stops the spinner and falls back according to what the adapter
        // holds.
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment onApiException:" + exception.toString());
        mSwipeRefreshLayout.setRefreshing(false);
        onAPIErrorCase();
    }

    private void onAPIErrorCase() {
        // The list stays visible when the adapter already has items, so a failed refresh does not
        // blank earlier results; with an empty adapter the empty view shows. isApiLoading is
        // cleared so the next loader delivery is handled normally.
        if (notificationAdapter != null && notificationAdapter.getItemCount() > 0) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onAPIErrorCase Size:" + notificationAdapter.getItemCount());
            showListView();
        } else {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onAPIErrorCase-----");
            showNoFilesView();
        }
        isApiLoading = false;
    }

    @Override
    public void onSDKException(Throwable error, String message, int MESSAGE_STATUS) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment onSDKException:" + MESSAGE_STATUS + ":" + message);
        // The error goes to validatingOAuthToken before any UI work. A toast shows the message
        // unless it equals Invalid OAuth token, ignoring case. message must be non-null because
        // equalsIgnoreCase is called on it. If getContext returns null, the activity is used as
        // the context.
        DocsSdkApiFetch.validatingOAuthToken(error);
        if (!message.equalsIgnoreCase("Invalid OAuth token.")) {
            if (getContext() != null) {
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }
        onAPIErrorCase();
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onRxDisposable-----");
        // Disposables handed over by DocsSdkApiFetch go into the shared container, so clearing
        // that container cancels them.
        BaseActivity.compositeDisposable.add(disposable);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // The query targets the provider_notification path and filters with messageKey in (...),
        // with the key list inlined as text and no selection arguments. restartLoader passes a
        // null Bundle, and CursorWithBundleData carries it along with the cursor.
        Uri uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_notification");
        String selection = "messageKey in (" + NotificationLoader.getNotificationFilterKeys() + ")";
        return new CursorLoader(ZohoDocsApplication.getContext(), uri, null, selection, null, null) {
            @Override
            public Cursor loadInBackground() {
                // loadInBackground runs off the main thread; the wrapper keeps the cursor and the
                // bundle together for onLoadFinished.
                return new CursorWithBundleData(super.loadInBackground(), bundle);
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The cursor is converted to Notification objects on io and the result comes back on the
        // main thread, whatever the order of observeOn and subscribeOn in the chain.
        NotificationLoader.getNotificationListCallBack(cursor).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Notification>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                BaseActivity.compositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(ArrayList<Notification> notificationArrayList) {
                int notificationListSize = notificationArrayList.size();
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onLoadFinished onSuccess:" + notificationListSize + ":" + isApiLoading);
                // There are three outcomes. If the list is empty while a fetch runs, nothing
                // changes and the loading view stays until the fetch decides. If it is non-empty,
                // the list shows and the rows that pass the key filter are posted. If it is empty
                // with no fetch running, onAPIErrorCase chooses by adapter content. For example, a
                // first launch with an empty table and a running fetch keeps the loader.
                if (notificationListSize == 0 && isApiLoading) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onLoadFinished onSuccess isApiLoading-----");
                } else {
                    if (notificationListSize > 0) {
                        showListView();
                        mViewModel.notificationList.postValue(getAvailableNotificationList(notificationArrayList));
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onLoadFinished onSuccess showNoFilesView:" + isApiLoading);
                        onAPIErrorCase();
                    }
                }
                // The loader is destroyed after each delivery, so later table changes do not call
                // this method again. The isAdded check avoids using the LoaderManager once the
                // fragment is detached.
                if (isAdded()) {
                    LoaderManager.getInstance(NotificationFragment.this).destroyLoader(1);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onLoadFinished onError:" + throwable.toString());
                Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                showListView();
            }
        });
    }

    private List<Notification> getAvailableNotificationList(List<Notification> objectList) {

        // A null input returns null. The fetch paths answer a null result with the empty view, and
        // onLoadFinished passes a non-null list here.
        if (objectList == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment getAvailableNotificationList NULL----------");
            return null;
        }

        List<Notification> notificationList = new ArrayList<>();

        // Keeps notifications whose message key is in the list below, compared ignoring case, in
        // their original order; duplicates are kept. Unlisted keys are dropped, so a new
        // notification type must be added here as well as to the tap handlers in order to appear.
        // Each notification needs a non-null message key. Example: keys
        // [pc_label_notifymsg_create_share_file, an unlisted key, pc_label_notifymsg_invite_team]
        // give a list of two.
        for (Notification notification : objectList) {
            if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_create_share_file")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_create_share_folder")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_update_share_workspace")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_create_workspace")) {
                // Workspace-creation notifications are kept too. Tapping one checks local
                // membership before joining or opening the workspace.
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_create_comment_file")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_update_comment_file")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_invite_team")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_create_share_workspace")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_request_access_file")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_request_access_folder")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_admin_file")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_admin_folder")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_to_admin_file")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_to_admin_folder")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_to_team_file")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_to_team_folder")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_file")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_folder")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_team_file")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_team_folder")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_in_team_file")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_in_team_folder")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_batch_admin")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_batch_to_admin")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_batch_to_team")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_batch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_batch_team")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_batch_in_team")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_create_share_file_to_group")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_create_share_folder_to_group")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_create_file_export_as_csv")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_create_comment_file_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_update_file_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_files_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_folders_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_filesandfolders_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_rename_file_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_folder_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_deleted_file_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_filesandfolders_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_files_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_folders_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_folder_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_restore_file_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_trash_filesandfolders_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_trash_folder_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_trash_folders_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_trash_files_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_trash_file_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_copy_filesandfolders_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_copy_folder_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_copy_folders_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_copy_files_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_copy_file_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_move_files_added_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_move_folders_added_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_move_filesandfolders_added_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_move_file_added_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_move_folder_added_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_move_filesandfolders_removed_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_move_folders_removed_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_move_files_removed_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_move_folder_removed_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_move_file_removed_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_create_folder_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_create_file_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_upload_file_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_upload_files_watch")) {
                notificationList.add(notification);
            } else if (notification.getMessageKey().equalsIgnoreCase("pc_label_notifymsg_upload_folder_watch")) {
                notificationList.add(notification);
            }
        }
        // The log records the input and output sizes, so dropped keys show up as the difference
        // between them.
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment getAvailableNotificationList Size:" + objectList.size() + ":" + notificationList.size());
        return notificationList;
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The fragment keeps no reference to the cursor, so a reset needs no cleanup.
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onLoaderReset:" + loader.getId());
    }

    @Override
    public void updateArguments(Bundle intent) {

    }

    @Override
    public void onNotificationEventClick(final int itemType, final String resourceId, final String messageKey, final DocsNotification docsNotification) {
        // The notification and key are stored first, because the nested callbacks below and the
        // dialog handlers later read mDocsNotificationObject and mMessageKey rather than these
        // parameters.
        mDocsNotificationObject = docsNotification;
        mMessageKey = messageKey;
        // A Java String switch is case-sensitive and throws on null, unlike the case-insensitive
        // filter in getAvailableNotificationList. A key that passed the filter in a different case
        // therefore lands in default.
        switch (messageKey) {
            case "pc_label_notifymsg_create_share_folder":
            case "pc_label_notifymsg_copy_files_watch":
            case "pc_label_notifymsg_copy_folders_watch":
            case "pc_label_notifymsg_copy_folder_watch":
            case "pc_label_notifymsg_copy_filesandfolders_watch":
            case "pc_label_notifymsg_move_filesandfolders_added_watch":
            case "pc_label_notifymsg_move_folders_added_watch":
            case "pc_label_notifymsg_move_files_added_watch":
            case "pc_label_notifymsg_move_files_removed_watch":
            case "pc_label_notifymsg_move_filesandfolders_removed_watch":
            case "pc_label_notifymsg_move_folders_removed_watch":
            case "pc_label_notifymsg_move_folder_removed_watch":
            case "pc_label_notifymsg_move_file_removed_watch":
            case "pc_label_notifymsg_move_folder_added_watch":
            case "pc_label_notifymsg_trash_files_watch":
            case "pc_label_notifymsg_trash_folders_watch":
            case "pc_label_notifymsg_trash_filesandfolders_watch":
            case "pc_label_notifymsg_trash_folder_watch":
            case "pc_label_notifymsg_trash_file_watch":
            case "pc_label_notifymsg_restore_deleted_files_watch":
            case "pc_label_notifymsg_restore_deleted_folders_watch":
            case "pc_label_notifymsg_restore_deleted_filesandfolders_watch":
            case "pc_label_notifymsg_restore_filesandfolders_watch":
            case "pc_label_notifymsg_restore_folders_watch":
            case "pc_label_notifymsg_restore_folder_watch":
            case "pc_label_notifymsg_restore_deleted_file_watch":
            case "pc_label_notifymsg_restore_deleted_folder_watch":
            case "pc_label_notifymsg_upload_files_watch":
            case "pc_label_notifymsg_upload_folder_watch":
            case "pc_label_notifymsg_create_folder_watch":
            case "pc_label_notifymsg_restore_files_watch":
                // Watch events and shared folders resolve through the breadcrumbs path. It starts
                // from the ID that getRequiredResourceID derives from the notification and chooses
                // between the viewer, comments, a workspace or folder navigation.
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick CREATE_SHARE_FOLDER----");
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        doFileObjectWithBreadCrumbsAPI(itemType, WorkDriveNotificationUtils.getRequiredResourceID(mDocsNotificationObject), docsNotification, messageKey, zTeamDriveAPIConnector);
                    }
                });
                break;
            case "pc_label_notifymsg_restore_deleted_to_admin_file":
            case "pc_label_notifymsg_restore_deleted_team_file":
            case "pc_label_notifymsg_restore_deleted_to_team_file":
            case "pc_label_notifymsg_restore_deleted_in_team_file":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick NOTIFICATION_KEY_RESTORE_DELETED_TO_ADMIN_FILE----");
                // Restored files go straight to doFileObjectAPI, with the key read from the stored
                // notification object. doFileObjectAPI falls back to the breadcrumbs path when the
                // resource is a folder.
                showLottieLoaderView();
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        doFileObjectAPI(itemType, mDocsNotificationObject, mDocsNotificationObject.getNotificationObject().getMessageKey(), false, zTeamDriveAPIConnector);
                    }
                });
                break;
            case "pc_label_notifymsg_create_share_file":
            case "pc_label_notifymsg_copy_file_watch":
            case "pc_label_notifymsg_create_file_watch":
            case "pc_label_notifymsg_upload_file_watch":
            case "pc_label_notifymsg_move_file_added_watch":
            case "pc_label_notifymsg_restore_file_watch":
            case "pc_label_notifymsg_update_file_watch":
            case "pc_label_notifymsg_rename_file_watch":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick CREATE_SHARE_FILE----");
                // File events fetch the single file with isFilePreview false. Item type 608 then
                // opens sharing; otherwise action code 601 opens comments and any other code opens
                // the viewer.
                showLottieLoaderView();
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        doFileObjectAPI(itemType, mDocsNotificationObject, mDocsNotificationObject.getNotificationObject().getMessageKey(), false, zTeamDriveAPIConnector);
                    }
                });
                break;
            case "pc_label_notifymsg_create_comment_file":
            case "pc_label_notifymsg_create_comment_file_watch":
                // Comment notifications show no loader before the fetch. The fetched file goes to
                // comments when the action code is 601, or otherwise to the viewer.
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick CREATE_COMMENT_FILE----");
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        doFileObjectAPI(itemType, docsNotification, messageKey, false, zTeamDriveAPIConnector);
                    }
                });

                break;
            case "pc_label_notifymsg_update_comment_file":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick UPDATE_COMMENT_FILE----");
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        doFileObjectAPI(itemType, docsNotification, messageKey, false, zTeamDriveAPIConnector);
                    }
                });
                break;
            case "pc_label_notifymsg_create_share_workspace":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick CREATE_SHARE_WORKSPACE----");
                // Item type 14, the same ID under which doJoinWorkspaceAPI's reply returns, starts
                // the join request. Any other tap reuses or fetches the workspace through
                // doWorkspaceObjectAPI.
                if (itemType == 14) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick CREATE_SHARE_WORKSPACE NOTIFICATION_ACTION_14:" + itemType);
                    doJoinWorkspaceAPI(resourceId);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick CREATE_SHARE_WORKSPACE default:" + itemType);
                    showLottieLoaderView();
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            doWorkspaceObjectAPI(docsNotification.getResourceID(), docsNotification, messageKey, zTeamDriveAPIConnector);
                        }
                    });
                }
                break;
            case "pc_label_notifymsg_request_access_file":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick REQUEST_ACCESS_FILE----");
                // Access requests go through the breadcrumbs path. With item type 608 it opens the
                // share screen; otherwise the fetched file decides the route.
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        doFileObjectWithBreadCrumbsAPI(itemType, WorkDriveNotificationUtils.getRequiredResourceID(mDocsNotificationObject), docsNotification, messageKey, zTeamDriveAPIConnector);
                    }
                });
                break;
            case "pc_label_notifymsg_request_access_folder":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick NOTIFICATION_KEY_REQUEST_ACCESS_FOLDER----");
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        doFileObjectWithBreadCrumbsAPI(itemType, WorkDriveNotificationUtils.getRequiredResourceID(mDocsNotificationObject), docsNotification, messageKey, zTeamDriveAPIConnector);
                    }
                });
                break;
            // Restored folders and batch restores also use the breadcrumbs path, where a folder
            // result ends in parseBreadCrumbs.
            case "pc_label_notifymsg_restore_deleted_to_admin_folder":
            case "pc_label_notifymsg_restore_deleted_team_folder":
            case "pc_label_notifymsg_restore_deleted_in_team_folder":
            case "pc_label_notifymsg_restore_deleted_to_team_folder":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick NOTIFICATION_KEY_RESTORE_DELETED_TO_ADMIN_FOLDER----");
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        doFileObjectWithBreadCrumbsAPI(itemType, WorkDriveNotificationUtils.getRequiredResourceID(mDocsNotificationObject), docsNotification, messageKey, zTeamDriveAPIConnector);
                    }
                });
                break;
            case "pc_label_notifymsg_restore_deleted_batch_to_admin":
            case "pc_label_notifymsg_restore_deleted_batch_in_team":
            case "pc_label_notifymsg_restore_deleted_batch_to_team":
            case "pc_label_notifymsg_restore_deleted_batch_team":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick NOTIFICATION_KEY_RESTORE_DELETED_TO_ADMIN_FOLDER----");
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        doFileObjectWithBreadCrumbsAPI(itemType, WorkDriveNotificationUtils.getRequiredResourceID(mDocsNotificationObject), docsNotification, messageKey, zTeamDriveAPIConnector);
                    }
                });
                break;
            case "pc_label_notifymsg_create_share_file_to_group":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick NOTIFICATION_KEY_CREATE_FILE_TO_GROUP----");
                showLottieLoaderView();
                // The only call that passes isFilePreview as true: a shared non-folder opens the
                // viewer without checking the action code, while a folder still falls back to
                // breadcrumbs.
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        doFileObjectAPI(itemType, mDocsNotificationObject, mDocsNotificationObject.getNotificationObject().getMessageKey(), true, zTeamDriveAPIConnector);
                    }
                });
                break;
            case "pc_label_notifymsg_create_share_folder_to_group":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick NOTIFICATION_KEY_CREATE_FOLDER_TO_GROUP----");
                showLottieLoaderView();
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        doFileObjectAPI(itemType, mDocsNotificationObject, mDocsNotificationObject.getNotificationObject().getMessageKey(), false, zTeamDriveAPIConnector);
                    }
                });
                break;
            case "pc_label_notifymsg_invite_team":
                // Team invitations are listed, but tapping one only logs.
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick INVITE_TEAM----");
                break;
            case "pc_label_notifymsg_create_file_export_as_csv":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick NOTIFICATION_KEY_CREATE_FILE_EXPORT_AS_CSV----");
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        doFileObjectWithBreadCrumbsAPI(itemType, WorkDriveNotificationUtils.getRequiredResourceID(mDocsNotificationObject), docsNotification, messageKey, zTeamDriveAPIConnector);
                    }
                });
                break;
            case "pc_label_notifymsg_create_workspace":
                // Membership is checked in the local table only. A member workspace opens directly
                // when its event parent is the preferred team, or behind a SwitchTeamDialog
                // otherwise. An unknown or non-member workspace starts the join request, whose
                // reply arrives in onSuccessAPIObject.
                Workspace workspace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{resourceId});
                if (workspace != null && workspace.getIsPartof()) {
                    if (mDocsNotificationObject != null && mDocsNotificationObject.getEventsObject() != null && mDocsNotificationObject.getEventsObject().getParent_id() != null) {
                        if (mDocsNotificationObject.getEventsObject().getParent_id().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick CREATE_WORKSPACE WS Name 1:" + workspace.name);
                            teamSwitchWorkspaceIntent(null, workspace, null, mDocsNotificationObject, mMessageKey);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick CREATE_WORKSPACE WS Name 2:" + workspace.name);
                            showTeamSwitchAlertForWorkspaceObject(mDocsNotificationObject, workspace, mDocsNotificationObject.getEventsObject().getParent_id(), mMessageKey, false);
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick CREATE_WORKSPACE ELSE-------");
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick CREATE_WORKSPACE doJoinWorkspaceAPI-------");
                    doJoinWorkspaceAPI(resourceId);
                }
                break;
            case "pc_label_notifymsg_update_share_workspace":
                // This path needs a non-null events object; a missing parent id goes to the
                // dialog below. A parent equal to the preferred team opens the workspace directly.
                // Any other parent shows the dialog with isToDoWorkspaceAPI set to true, so the
                // workspace is fetched after the user confirms.
                if (docsNotification != null && docsNotification.getEventsObject().getParent_id() != null && docsNotification.getEventsObject().getParent_id().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick UPDATE_SHARE_WORKSPACE 1:" + docsNotification.getEventsObject().getParent_id() + ":" + docsNotification.getEventsObject().getResourceId());
                    showLottieLoaderView();
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            doWorkspaceObjectAPI(docsNotification.getResourceID(), docsNotification, messageKey, zTeamDriveAPIConnector);
                        }
                    });
                } else {
                    if (docsNotification != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick UPDATE_SHARE_WORKSPACE 2:" + docsNotification.getEventsObject().getParent_id() + ":" + ZDocsPreference.instance.getPreferredTeamID() + ":" + docsNotification.getEventsObject().getResourceId());
                        showTeamSwitchAlertForWorkspaceObject(docsNotification, null, docsNotification.getEventsObject().getParent_id(), mMessageKey, true);
                    }
                }
                break;
            default:
                // Unlisted keys act only for item type 607, through the breadcrumbs path; any
                // other item type is ignored.
                if (itemType == 607) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick default DO_TEAM_SWITCH----");
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            doFileObjectWithBreadCrumbsAPI(itemType, WorkDriveNotificationUtils.getRequiredResourceID(mDocsNotificationObject), docsNotification, messageKey, zTeamDriveAPIConnector);
                        }
                    });
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationEventClick default else----");
                }
                break;
        }
    }

    /**
     * To perform workspace join API
     *
     * @param resourceID
     */
    private void doJoinWorkspaceAPI(String resourceID) {

        // The reply to joinOrLeaveWorkspace comes back through this fragment's listener callbacks
        // under request type 14. Success reaches onSuccessAPIObject, and failure reaches
        // onApiException or onSDKException; each of these replaces the loader shown here.
        if (NetworkUtil.isOnline()) {
            showLottieLoaderView();
            /*
             * Here we call IAM Callback for getting Team Drive API Connectors
             * */
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doJoinWorkspaceAPI:" + resourceID);
                    Workspace workspace = new Workspace();
                    workspace.setIsPartof(true);
                    DocsSdkApiFetch.joinOrLeaveWorkspace(workspace, resourceID, NotificationFragment.this, 14, zTeamDriveAPIConnector);
                }
            });
        } else {
            // When offline only a toast shows, and the view state is unchanged.
            Toast.makeText(mActivity, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNotificationSwitchTeamClick(int itemType, String resourceId, String messageKey, DocsNotification docsNotification) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onNotificationSwitchTeamClick:" + itemType + ":" + resourceId);
        // The team to switch to is the event's parent ID, so the notification and its events
        // object must be non-null.
        showTeamSwitchAlert(itemType, docsNotification, messageKey, docsNotification.getEventsObject().getParent_id());
    }

    // Show the team switch alert dialog to switch to available team

    private void showTeamSwitchAlert(final int itemType, final DocsNotification docsNotification, final String messageKey, final String teamID) {
        // Comment and shared-file keys skip the dialog and use actionFilesObject from an earlier
        // fetch. A comment opens the comments screen when a notification is given, or the viewer
        // when it is null; a shared file opens the viewer. Nothing happens when actionFilesObject
        // is null. Every other key shows a SwitchTeamDialog whose confirm button calls
        // onTeamSwitchDialogClick.
        switch (messageKey) {

            case "pc_label_notifymsg_create_comment_file":
            case "pc_label_notifymsg_create_comment_file_watch":
                if (docsNotification != null && actionFilesObject != null) {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment showTeamSwitchAlert CREATE_COMMENT_FILE 1:" + messageKey + ":" + actionFilesObject.name);
                    onLoadCommentsFragment(docsNotification, actionFilesObject);
                } else if (docsNotification == null && actionFilesObject != null) {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment showTeamSwitchAlert CREATE_COMMENT_FILE 2:" + messageKey + ":" + actionFilesObject.name);
                    showFileViewer(actionFilesObject);
                } else {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment showTeamSwitchAlert CREATE_COMMENT_FILE Object Null:" + messageKey);
                }
                break;

            case "pc_label_notifymsg_create_share_file":
                if (actionFilesObject != null) {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment showTeamSwitchAlert CREATE_SHARE_FILE:" + messageKey + ":" + actionFilesObject.name);
                    showFileViewer(actionFilesObject);
                } else {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment showTeamSwitchAlert CREATE_SHARE_FILE Null:" + messageKey);
                }
                break;

            default:
                PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment showTeamSwitchAlert default:" + messageKey);
                SwitchTeamDialog dialog = new SwitchTeamDialog(mActivity, docsNotification, messageKey, teamID);
                dialog.onTeamSwitchDialogListener(this);
                dialog.show(mActivity.getSupportFragmentManager(), getString(R.string.preview_loading));
                break;
        }
    }

    private void teamSwitchIntent(Files teamSwitchFilesObject, DocsNotification docsNotificationObject, String messageKey, String teamID, boolean isFromPrivateSpaceList, int selectedPrivateSpaceItemType) {
        PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment teamSwitchIntent-------");
        // Builds the result for whatever started NotificationActivity. Only non-null values become
        // extras, so each key may be absent. The file is sent both as its resource ID under
        // folderId and as the object itself.
        Intent resultIntent = new Intent();
        if (teamSwitchFilesObject != null) {
            resultIntent.putExtra("folderId", teamSwitchFilesObject.getResourceId());
            resultIntent.putExtra("files_object", teamSwitchFilesObject);
        }
        if (docsNotificationObject != null) {
            resultIntent.putExtra("notification_object", docsNotificationObject);
        }
        if (teamID != null) {
            resultIntent.putExtra("teamId", teamID);
        }
        if (messageKey != null) {
            resultIntent.putExtra("notification_message_key", messageKey);
        }
        if (mBreadCrumbsList != null) {
            resultIntent.putExtra("bread_crumbs_list", (Serializable) mBreadCrumbsList);
        }
        // This is the parameter, not the field of the same name: doFilesOperation passes its
        // isFilesAPIUsed value, which parseBreadCrumbs sets to true, and the team-switch paths
        // pass false.
        resultIntent.putExtra("search_in_private_space", isFromPrivateSpaceList);
        // The private-space item type is added only when positive. parseBreadCrumbs leads to 45 or
        // 46, while the team-switch paths pass -1, which leaves it out.
        if (selectedPrivateSpaceItemType > 0) {
            resultIntent.putExtra("search_private_space_item_type", selectedPrivateSpaceItemType);
        }
        // RESULT_OK with this Intent is delivered to whatever started the activity for a result
        // once finish completes.
        mActivity.setResult(Activity.RESULT_OK, resultIntent);
        mActivity.finish();
    }

    private void teamSwitchWorkspaceIntent(Team teamObject, Workspace workspace, Files files, DocsNotification docsNotificationObject, String messageKey) {
        // Workspace variant of the result. The workspace ID is written under both workspaceId and
        // teamId. The private-space flag here comes from the field and uses the key
        // is_from_private_space_list, which differs from teamSwitchIntent's
        // search_in_private_space.
        Intent resultIntent = new Intent();
        if (docsNotificationObject != null) {
            resultIntent.putExtra("notification_object", docsNotificationObject);
        }

        if (teamObject != null) {
            resultIntent.putExtra("team_object", teamObject);
        }

        if (workspace != null) {
            resultIntent.putExtra("workspaceId", workspace.getWorkspaceId());
            resultIntent.putExtra("teamId", workspace.getWorkspaceId());
            resultIntent.putExtra("workspace_object", workspace);
            PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment teamSwitchWorkspaceIntent WS Name:" + workspace.name + ":" + workspace.getWorkspaceId() + ":" + workspace.getParentId());
        } else {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment teamSwitchWorkspaceIntent WS NULL-------");
        }

        if (files != null) {
            resultIntent.putExtra("folder_files_object", files);
        }
        resultIntent.putExtra("is_from_private_space_list", isFromPrivateSpaceList);

        if (messageKey != null) {
            resultIntent.putExtra("notification_message_key", messageKey);
        }
        if (mBreadCrumbsList != null) {
            resultIntent.putExtra("bread_crumbs_list", (Serializable) mBreadCrumbsList);
        }
        mActivity.setResult(Activity.RESULT_OK, resultIntent);
        mActivity.finish();
    }

    private void getFilesObject(String fileId, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        // Fetches a file and stores it in teamSwitchFilesObject on success; errors are only
        // logged. No caller waits for it: in parseBreadCrumbs it runs alongside
        // getWorkspaceAndFilesObject, which sets the same field itself before navigating, so this
        // result can land after the Intent is built.
        Single.just(fileId).flatMap(new Function<String, SingleSource<Files>>() {
            @Override
            public SingleSource<Files> apply(String id) throws Exception {
                return Single.just(zTeamDriveAPIConnector.getFileStore().find(id).response);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
            @Override
            public void onSubscribe(Disposable d) {
                BaseActivity.compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Files files) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment getFilesObject onSuccess:" + files.name);
                teamSwitchFilesObject = files;
            }

            @Override
            public void onError(Throwable throwable) {
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NotificationFragment getFilesObject onError:" + throwable.toString());
            }
        });
    }

    /**
     * To perform breadcrumbs API
     *
     * @param filesResourceID
     */
    private void doFileObjectWithBreadCrumbsAPI(int itemType, String filesResourceID, DocsNotification docsNotification, String messageKey, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        // Fetches the file and then its breadcrumbs on io. On the main thread the route is chosen.
        // Item type 608 opens sharing. A non-folder whose type is set and is not workspace opens
        // the viewer. A non-folder with a null or workspace type goes to comments for action 601,
        // to doWorkspaceObjectAPI for a workspace, or else to the viewer. A folder goes to
        // parseBreadCrumbs.
        showLottieLoaderView();
        Single.just(filesResourceID).flatMap(new Function<String, SingleSource<Files>>() {
            @Override
            public SingleSource<Files> apply(String id) throws Exception {
                return Single.just(zTeamDriveAPIConnector.getFileStore().find(id).response);
            }
        }).flatMap(new Function<Files, SingleSource<List<BreadCrumbs>>>() {
            @Override
            public SingleSource<List<BreadCrumbs>> apply(Files files) throws Exception {
                // Written on the io thread before the breadcrumbs request, so it stays set even if
                // that request fails.
                actionFilesObject = files;
                return Single.just((List<BreadCrumbs>) zTeamDriveAPIConnector.getStore(files).findAll("breadcrumbs").response);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<BreadCrumbs>>() {
            @Override
            public void onSubscribe(Disposable d) {
                BaseActivity.compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(List<BreadCrumbs> breadCrumbs) {
                if (itemType == 608 && docsNotification != null && actionFilesObject != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectWithBreadCrumbsAPI onShareFragment:" + actionFilesObject.name);
                    onShareFragment(docsNotification, actionFilesObject);
                } else {
                    // For example, a document with a file type and isFolder false opens the viewer
                    // here, while an entry typed workspace falls through to the checks below.
                    if (actionFilesObject != null && !actionFilesObject.getIsFolder() && (actionFilesObject.getType() != null && !actionFilesObject.getType().equalsIgnoreCase("workspace"))) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectWithBreadCrumbsAPI showFileViewer 1:" + actionFilesObject.name);
                        showFileViewer(actionFilesObject);
                    } else {
                        if (actionFilesObject != null && !actionFilesObject.getIsFolder()) {
                            if (docsNotification != null && docsNotification.getActionToDo() == 601) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectWithBreadCrumbsAPI ACTION_COMMENT:" + actionFilesObject.name);
                                onLoadCommentsFragment(docsNotification, actionFilesObject);
                            } else if ("workspace".equalsIgnoreCase(actionFilesObject.getType())) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectWithBreadCrumbsAPI workspace:" + actionFilesObject.name);
                                doWorkspaceObjectAPI(actionFilesObject.getResourceId(), docsNotification, messageKey, zTeamDriveAPIConnector);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectWithBreadCrumbsAPI showFileViewer 2:" + actionFilesObject.name);
                                showFileViewer(actionFilesObject);
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectWithBreadCrumbsAPI parseBreadCrumbs-------");
                            parseBreadCrumbs(itemType, breadCrumbs, docsNotification, messageKey);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On every failure the loader is replaced by the list; only SDK errors and
                // timeouts also get a toast.
                showListView();
                if (throwable instanceof SDKException) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectWithBreadCrumbsAPI onError SDKException:" + ((SDKException) throwable).getTitle());
                    Toast.makeText(getContext(), ((SDKException) throwable).getTitle(), Toast.LENGTH_LONG).show();
                } else if (throwable instanceof SocketTimeoutException) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectWithBreadCrumbsAPI onError SocketTimeoutException:" + throwable.toString());
                    Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectWithBreadCrumbsAPI onError:" + throwable.toString());
                }
            }
        });
    }

    private void doFileObjectAPI(int itemType, final DocsNotification docsNotification, final String messageKey, final boolean isFilePreview, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        // docsNotification must be non-null because its resource ID is read while the chain is
        // built. Callers show the loader themselves, except the comment and push paths.
        Single.just(docsNotification.getResourceID()).flatMap(new Function<String, SingleSource<Files>>() {
            @Override
            public SingleSource<Files> apply(String filesResourceID) throws Exception {
                return Single.just(zTeamDriveAPIConnector.getFileStore().find(filesResourceID).response);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Files>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Files files) {
                        actionFilesObject = files;
                        // Item type 608 opens sharing for any fetched resource. Otherwise,
                        // isFilePreview with a non-folder opens the viewer; a non-folder opens
                        // comments for action 601 and the viewer for any other code. A folder
                        // restarts through the breadcrumbs path using mDocsNotificationObject
                        // rather than the parameter.
                        if (itemType == 608) {
                            onShareFragment(docsNotification, actionFilesObject);
                        } else {
                            if (isFilePreview && !actionFilesObject.getIsFolder()) {
                                showFileViewer(actionFilesObject);
                            } else {
                                if (actionFilesObject != null && !actionFilesObject.getIsFolder()) {
                                    if (docsNotification.getActionToDo() == 601) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectAPI ACTION_COMMENT:" + actionFilesObject.name);
                                        onLoadCommentsFragment(docsNotification, actionFilesObject);
                                    } else {
                                        showFileViewer(actionFilesObject);
                                    }
                                } else {
                                    doFileObjectWithBreadCrumbsAPI(itemType, WorkDriveNotificationUtils.getRequiredResourceID(mDocsNotificationObject), mDocsNotificationObject, mDocsNotificationObject.getNotificationObject().getMessageKey(), zTeamDriveAPIConnector);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showListView();
                        if (throwable instanceof SDKException) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectAPI onError SDKException:" + ((SDKException) throwable).getTitle());
                            Toast.makeText(getContext(), ((SDKException) throwable).getTitle(), Toast.LENGTH_LONG).show();
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectAPI onError:" + throwable.toString());
                        }
                    }
                });
    }

    /**
     * To parse the BreadCrumbs for the Files Object
     *
     * @param breadCrumbsList
     */
    private void parseBreadCrumbs(int itemType, List<BreadCrumbs> breadCrumbsList, DocsNotification docsNotification, String messageKey) {
        // Only the first breadcrumb is examined, or the last when the first has no parent list.
        // The parent at index 1 picks the route and the last parent is the target. Example:
        // parents [P0, team T, workspace W, folder F] as a HARDLINK with preferred team T fetches
        // W and F and returns both; with preferred team U, a SwitchTeamDialog for T shows. An
        // empty breadcrumb list leaves the loader showing.
        if (docsNotification != null) {
            if (breadCrumbsList != null && !breadCrumbsList.isEmpty()) {
                mBreadCrumbsList = breadCrumbsList;
                int breadCrumbSize = breadCrumbsList.size();
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment parseBreadCrumbs Size:" + breadCrumbSize);
                BreadCrumbs breadCrumbs = breadCrumbsList.get(0);
                List<ParentId> parentIDList;
                ParentId parentId = null;
                if (breadCrumbs != null && breadCrumbs.getParentId() == null) {
                    breadCrumbs = breadCrumbsList.get(breadCrumbSize - 1);
                }
                if (breadCrumbs != null && breadCrumbs.getParentId() != null) {
                    parentIDList = breadCrumbs.getParentId();
                    int parentIDListSize = parentIDList.size();
                    // With fewer than two parents parentId stays null. A HARDLINK then reaches the
                    // toast branch, while a SOFTLINK does not use it.
                    if (parentIDListSize >= 2) {
                        parentId = parentIDList.get(1);
                    }

                    // A link type other than HARDLINK or SOFTLINK, or a null one, takes no branch
                    // and leaves the loader visible.
                    if (breadCrumbs.getLinkType() != null && breadCrumbs.getLinkType().equalsIgnoreCase("HARDLINK")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment parseBreadCrumbs HARDLINK-----");
                        if (parentId != null && parentId.getResType().equalsIgnoreCase("team")) {
                            if (ZDocsPreference.instance.getPreferredTeamID() != null && parentId.getResourceId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment parseBreadCrumbs Same Team-----");
                                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                    @Override
                                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                        // getFilesObject and getWorkspaceAndFilesObject run side
                                        // by side; the second navigates as soon as it holds both
                                        // of its objects.
                                        getFilesObject(WorkDriveNotificationUtils.getRequiredResourceID(docsNotification), zTeamDriveAPIConnector);
                                        ParentId parentId1 = null;
                                        for (ParentId id : parentIDList) {
                                            if (id.getResType().equalsIgnoreCase("workspace")) {
                                                parentId1 = id;
                                                break;
                                            }
                                        }

                                        // The workspace is the first parent typed workspace. When
                                        // there is none, getTeamSwitchFolderID supplies the ID
                                        // instead.
                                        String selectedWorkspaceID = "";
                                        if (parentId1 != null && parentId1.getResourceId() != null) {
                                            selectedWorkspaceID = parentId1.getResourceId();
                                        } else {
                                            selectedWorkspaceID = WorkDriveNotificationUtils.getTeamSwitchFolderID(docsNotification);
                                        }
                                        getWorkspaceAndFilesObject(itemType, selectedWorkspaceID, parentIDList.get(parentIDListSize - 1).getResourceId(), docsNotification, messageKey, breadCrumbsList, zTeamDriveAPIConnector);
                                    }
                                });
                            } else {
                                // different teams
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment parseBreadCrumbs Team Switch-----");
                                showTeamSwitchAlert(itemType, docsNotification, messageKey, parentId.getResourceId());
                            }
                        } else if (parentId != null && parentId.getResType().equalsIgnoreCase("workspace")) {
                            // org folders
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment parseBreadCrumbs Org Folders-----");
                            // Org folders pass the last parent's resource ID to onOrgFolderClicked
                            // as its teamID.
                            onOrgFolderClicked(docsNotification, messageKey, parentIDList.get(parentIDListSize - 1).getResourceId());
                        } else if (parentId != null && parentId.getResType().equalsIgnoreCase("privatespace")) {
                            // Private Space Files and Folders
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment parseBreadCrumbs privatespace-----");
                            // Private space uses item type 45 and the My Space library, matched by
                            // parent name, uses 46. Both pass true as the private-space flag for
                            // teamSwitchIntent, and SOFTLINK below also uses 46.
                            doFilesOperation(itemType, docsNotification, messageKey, parentIDList.get(parentIDListSize - 1).getResourceId(), true, 45);
                        } else if (parentId != null && parentId.getName().equalsIgnoreCase("MYSPACE_LIBRARY")) {
                            // My Space Library Files and Folders
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment parseBreadCrumbs privatespace-----");
                            doFilesOperation(itemType, docsNotification, messageKey, parentIDList.get(parentIDListSize - 1).getResourceId(), true, 46);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment parseBreadCrumbs Else 1-----");
                            Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                            showListView();
                        }
                    } else if (breadCrumbs.getLinkType() != null && breadCrumbs.getLinkType().equalsIgnoreCase("SOFTLINK")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment parseBreadCrumbs SOFTLINK-----");
                        doFilesOperation(itemType, docsNotification, messageKey, parentIDList.get(parentIDListSize - 1).getResourceId(), true, 46);
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment parseBreadCrumbs Else 2-----");
                    Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                    showListView();
                }
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment parseBreadCrumbs Else 3-----");
            Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
            showListView();
        }
    }

    /**
     * To get Workspace and Files object
     *
     * @param workspaceID
     * @param filesID
     * @param docsNotification
     * @param messageKey
     * @param breadCrumbsList
     */
    private void getWorkspaceAndFilesObject(int itemType, String workspaceID, String filesID, DocsNotification docsNotification, String messageKey, List<BreadCrumbs> breadCrumbsList, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        // fetchedFiles is a one-element array because the anonymous Function cannot assign a local
        // variable. It carries the file from the first request to onSuccess. The file is looked up
        // first and then the workspace, both on io. Both fields are set only after both requests
        // succeed, and navigation follows immediately.
        final Files[] fetchedFiles = new Files[1];
        Single.just(filesID).flatMap(new Function<String, SingleSource<Files>>() {
            @Override
            public SingleSource<Files> apply(String filesResourceID) throws Exception {
                return Single.just(zTeamDriveAPIConnector.getFileStore().find(filesResourceID).response);
            }
        }).flatMap(new Function<Files, SingleSource<Workspace>>() {
            @Override
            public SingleSource<Workspace> apply(Files files) throws Exception {
                fetchedFiles[0] = files;
                return Single.just(zTeamDriveAPIConnector.getWorkspaceStore().find(workspaceID).response);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Workspace>() {
            @Override
            public void onSubscribe(Disposable d) {
                BaseActivity.compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Workspace workspace) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment getWorkspaceAndFilesObject File Name:" + workspace.name + ":" + workspace.getIsOrgTeamFolder());
                teamSwitchFilesObject = fetchedFiles[0];
                teamSwitchWorkspaceObject = workspace;
                teamSwitchWorkspaceIntent(null, teamSwitchWorkspaceObject, teamSwitchFilesObject, docsNotification, messageKey);
            }

            @Override
            public void onError(Throwable throwable) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment getWorkspaceAndFilesObject onError:" + throwable.toString());
                Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                showListView();
            }
        });
    }

    public void onOrgFolderClicked(DocsNotification docsNotificationObj, String messageKey, String teamID) {
        // Shows the loader, then splits by key. Listed watch keys fetch the file from
        // getRequiredResourceID of mDocsNotificationObject, then the workspace named by its
        // library ID, and return both through teamSwitchWorkspaceIntent. Any other key, including
        // move_filesandfolders_added_watch and move_folder_added_watch, fetches only the file and
        // returns it through teamSwitchIntent with teamID.
        showLottieLoaderView();
        switch (messageKey) {
            case "pc_label_notifymsg_copy_filesandfolders_watch":
            case "pc_label_notifymsg_copy_folders_watch":
            case "pc_label_notifymsg_copy_files_watch":
            case "pc_label_notifymsg_copy_folder_watch":
            case "pc_label_notifymsg_trash_folders_watch":
            case "pc_label_notifymsg_trash_files_watch":
            case "pc_label_notifymsg_trash_file_watch":
            case "pc_label_notifymsg_trash_folder_watch":
            case "pc_label_notifymsg_trash_filesandfolders_watch":
            case "pc_label_notifymsg_restore_filesandfolders_watch":
            case "pc_label_notifymsg_restore_folders_watch":
            case "pc_label_notifymsg_restore_folder_watch":
            case "pc_label_notifymsg_restore_files_watch":
            case "pc_label_notifymsg_move_folders_added_watch":
            case "pc_label_notifymsg_move_files_added_watch":
            case "pc_label_notifymsg_move_folders_removed_watch":
            case "pc_label_notifymsg_move_filesandfolders_removed_watch":
            case "pc_label_notifymsg_move_file_removed_watch":
            case "pc_label_notifymsg_move_folder_removed_watch":
            case "pc_label_notifymsg_create_folder_watch":
            case "pc_label_notifymsg_upload_files_watch":
            case "pc_label_notifymsg_upload_folder_watch":
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        Single.just(WorkDriveNotificationUtils.getRequiredResourceID(mDocsNotificationObject)).flatMap(new Function<String, SingleSource<Files>>() {
                            @Override
                            public SingleSource<Files> apply(String filesResourceID) throws Exception {
                                return Single.just(zTeamDriveAPIConnector.getFileStore().find(filesResourceID).response);
                            }
                        }).flatMap(new Function<Files, SingleSource<Workspace>>() {
                            @Override
                            public SingleSource<Workspace> apply(Files files) throws Exception {
                                teamSwitchFilesObject = files;
                                // The file's library ID serves as the workspace ID for the second
                                // request.
                                return Single.just(zTeamDriveAPIConnector.getWorkspaceStore().find(files.getLibraryId()).response);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Workspace>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(Workspace workspace) {
                                PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onOrgFolderClicked File Name:" + workspace.name + ":" + workspace.getIsOrgTeamFolder());
                                teamSwitchWorkspaceObject = workspace;
                                teamSwitchWorkspaceIntent(null, teamSwitchWorkspaceObject, teamSwitchFilesObject, docsNotificationObj, messageKey);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onOrgFolderClicked onError:" + throwable.toString());
                                Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                                showListView();
                            }
                        });
                    }
                });
                break;

            default:
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        Single.just(WorkDriveNotificationUtils.getRequiredResourceID(mDocsNotificationObject)).flatMap(new Function<String, SingleSource<Files>>() {
                            @Override
                            public SingleSource<Files> apply(String filesResourceID) throws Exception {
                                return Single.just(zTeamDriveAPIConnector.getFileStore().find(filesResourceID).response);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(Files files) {
                                PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onOrgFolderClicked File Name:" + files.name + ":" + files.getResourceId());
                                teamSwitchIntent(files, docsNotificationObj, messageKey, teamID, false, -1);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onOrgFolderClicked onError:" + throwable.toString());
                                Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                                showListView();
                            }
                        });
                    }
                });
                break;
        }

    }

    /**
     * To handle File/Folder Fetch Operations based on the action of the notification
     *
     * @param itemType
     * @param docsNotification
     * @param messageKey
     * @param resourceID
     * @param isFilesAPIUsed
     */
    private void doFilesOperation(int itemType, DocsNotification docsNotification, String messageKey, String resourceID, boolean isFilesAPIUsed, int selectedPrivateSpaceItemType) {
        // Acts only when both a fetched file and a notification are present; otherwise nothing
        // happens and the loader stays. The action code picks the route. Codes 610 and 607 return
        // the file through teamSwitchIntent, 601 opens comments, 604 returns folders and ignores
        // files, 603 opens the viewer, and 608 opens sharing.
        if (actionFilesObject != null && docsNotification != null) {
            switch (docsNotification.getActionToDo()) {

                case 610:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectAPI ACTION_LOCATE:" + actionFilesObject.name);
                    teamSwitchIntent(actionFilesObject, docsNotification, messageKey, resourceID, isFilesAPIUsed, selectedPrivateSpaceItemType);
                    break;
                case 601:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectAPI ACTION_COMMENT:" + actionFilesObject.name);
                    onLoadCommentsFragment(docsNotification, actionFilesObject);
                    break;

                case 604:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectAPI ACTION_SHARE_FOLDER:" + actionFilesObject.name);
                    if (actionFilesObject.getIsFolder()) {
                        teamSwitchIntent(actionFilesObject, docsNotification, messageKey, resourceID, isFilesAPIUsed, selectedPrivateSpaceItemType);
                    }
                    break;

                case 603:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectAPI ACTION_SHARE_FILE:" + actionFilesObject.name);
                    showFileViewer(actionFilesObject);
                    break;

                case 608:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectAPI ACTION_DO_TEAM_SWITCH:" + actionFilesObject.name);
                    onShareFragment(docsNotification, actionFilesObject);
                    break;

                case 607:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectAPI ACTION_DO_TEAM_SWITCH:" + actionFilesObject.name);
                    teamSwitchIntent(actionFilesObject, docsNotification, messageKey, resourceID, isFilesAPIUsed, selectedPrivateSpaceItemType);
                    break;
                default:
                    if (actionFilesObject != null) {
                        // Other codes route by key and type. A created-folder watch returns
                        // folders and ignores files, and pc_label_notifymsg_create_comment_file
                        // opens comments. Otherwise folders are returned, and files open the
                        // viewer directly, without the storage-permission check that
                        // showFileViewer makes.
                        if ("pc_label_notifymsg_create_folder_watch".equals(messageKey)) {
                            if (actionFilesObject.getIsFolder()) {
                                teamSwitchIntent(actionFilesObject, docsNotification, messageKey, resourceID, isFilesAPIUsed, selectedPrivateSpaceItemType);
                            }
                        } else if ("pc_label_notifymsg_create_comment_file".equals(messageKey)) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectAPI default CREATE_COMMENT_FILE:" + docsNotification.getActionToDo() + ":" + messageKey + ":" + actionFilesObject.name);
                            onLoadCommentsFragment(docsNotification, actionFilesObject);
                        } else {
                            if (actionFilesObject.getIsFolder()) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectAPI default 1------");
                                teamSwitchIntent(actionFilesObject, docsNotification, messageKey, resourceID, isFilesAPIUsed, selectedPrivateSpaceItemType);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectAPI default 2::" + messageKey + ":" + actionFilesObject.name);
                                FragmentActivity activity = mActivity != null ? mActivity : getActivity();
                                ViewerUtil.docsViewerActivity(activity, actionFilesObject, actionFilesObject.getResourceId(), actionFilesObject.name, false, false, false, null, null, -1, actionFilesObject.getLibraryId(), false, null, null, 8001, null, null);

                            }
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectAPI default NULL:" + docsNotification.getActionToDo() + ":" + messageKey);
                    }
                    break;
            }
        }
    }


    /**
     * Show File Viewer
     *
     * @param files
     */
    private void showFileViewer(Files files) {
        // Opens the viewer when write-storage permission is held. Otherwise it requests the
        // permission with code 1400, and the callback opens the viewer only when that code returns
        // with the first result granted. No request is made while the fragment is detached, and a
        // null file is only logged.
        if (files != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment showFileViewer:" + files.name);
            if (isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                FragmentActivity activity = mActivity != null ? mActivity : getActivity();
                ViewerUtil.docsViewerActivity(activity, files, files.getResourceId(), files.name, false, false, false, null, null, -1, actionFilesObject.getLibraryId(), false, null, null, 8001, null, null);
            } else {
                OnPermissionResultListener onPermissionResultListener = new OnPermissionResultListener() {
                    @Override
                    public void onPermissionGranted(int[] grantResult, int requestCode) {
                        if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                            if (requestCode == 1400) {
                                FragmentActivity activity = mActivity != null ? mActivity : getActivity();
                                ViewerUtil.docsViewerActivity(activity, files, files.getResourceId(), files.name, false, false, false, null, null, -1, files.getLibraryId(), false, null, null, 8001, null, null);
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doFileObjectAPI onPermissionGranted - not granted------");
                        }
                    }
                };
                if (isAdded()) {
                    askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, onPermissionResultListener);
                }
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment showFileViewer Files Object NULL------");
        }
    }

    /**
     * To perform Workspace object API
     *
     * @param workspaceResourceID
     * @param docsNotification
     * @param messageKey
     */
    private void doWorkspaceObjectAPI(String workspaceResourceID, DocsNotification docsNotification, String messageKey, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        // Uses the local workspace only when it is found by the notification's resource ID and its
        // parent equals both the preferred team and the event's parent. Otherwise it fetches by
        // workspaceResourceID, or by the notification's resource ID when that is null. Example:
        // local parent T, preferred team T and event parent T use the row; with preferred team U
        // it fetches. A null notification is only logged.
        if (docsNotification != null) {
            Workspace workspace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{docsNotification.getResourceID()});
            if (workspace != null && workspace.getParentId() != null && workspace.getParentId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) &&
                    workspace.getParentId().equalsIgnoreCase(docsNotification.getEventsObject().getParent_id())) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doWorkspaceObjectAPI WS ID:" + workspace.name + ":" + workspace.getIsPartof() + ":" + workspace.getWorkspaceId() + ":" + workspace.getParentId());
                onWorkspaceObjectSuccess(workspace, docsNotification, messageKey);
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doWorkspaceObjectAPI WS ID Else:" + docsNotification.getResourceID());
                Single.just(workspaceResourceID == null ? docsNotification.getResourceID() : workspaceResourceID)
                        .flatMap(new Function<String, SingleSource<Workspace>>() {
                            @Override
                            public SingleSource<Workspace> apply(String workspaceResourceID) throws Exception {
                                return Single.just(zTeamDriveAPIConnector.getWorkspaceStore().find(workspaceResourceID).response);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Workspace>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(Workspace workspace) {
                                // The list is shown before the handover, and
                                // onWorkspaceObjectSuccess then finishes the activity with the
                                // workspace result whenever the workspace is non-null.
                                showListView();
                                onWorkspaceObjectSuccess(workspace, docsNotification, messageKey);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                showListView();
                                if (throwable instanceof SDKException) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doWorkspaceObjectAPI onError SDKException:" + ((SDKException) throwable).getTitle());
                                    Toast.makeText(getContext(), ((SDKException) throwable).getTitle(), Toast.LENGTH_LONG).show();
                                } else if (throwable instanceof SocketTimeoutException) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doWorkspaceObjectAPI onError SocketTimeoutException:" + throwable.toString());
                                    Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                                } else {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doWorkspaceObjectAPI onError:" + throwable.toString());
                                }
                            }
                        });
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment doWorkspaceObjectAPI NULL-------");
        }

    }

    /**
     * handle all onSuccess delegate scenario of workspace object
     *
     * @param workspace
     * @param docsNotification
     * @param messageKey
     */
    private void onWorkspaceObjectSuccess(Workspace workspace, DocsNotification docsNotification, String messageKey) {
        // Action codes 602, 605 and 606 only add a log line, and any non-null workspace is
        // returned through teamSwitchWorkspaceIntent. The file sent along is teamSwitchFilesObject
        // if set, else actionFilesObject, else none; either may come from an earlier tap. A null
        // workspace does nothing, and docsNotification must be non-null.
        if (workspace != null) {
            int actionToDo = docsNotification.getActionToDo();
            if (actionToDo == 602 || actionToDo == 605 || actionToDo == 606) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onWorkspaceObjectSuccess:" + workspace.name);
            }
            if (teamSwitchFilesObject != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onWorkspaceObjectSuccess default 1:" + workspace.name + ":" + teamSwitchFilesObject.name);
                teamSwitchWorkspaceIntent(null, workspace, teamSwitchFilesObject, docsNotification, messageKey);
            } else if (actionFilesObject != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onWorkspaceObjectSuccess default 2:" + workspace.name + ":" + actionFilesObject.name);
                teamSwitchWorkspaceIntent(null, workspace, actionFilesObject, docsNotification, messageKey);
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onWorkspaceObjectSuccess default 3:" + workspace.name);
                teamSwitchWorkspaceIntent(null, workspace, null, docsNotification, messageKey);
            }
        }
    }


    /**
     * To load the file comment fragment based on the received file.
     *
     * @param files
     */
    private void onLoadCommentsFragment(DocsNotification docsNotification, Files files) {
        // The comments fragment receives the notification's resource ID and resource name, a
        // toolbar flag, edition type 2 and the file when available, and is handed to
        // onOpenCommentListener for display. Any exception, such as a null listener or events
        // object, is caught and printed, leaving the screen as it was, loader included.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("docs_file_id", docsNotification.getResourceID());
            bundle.putString("docs_file_name", docsNotification.getEventsObject().getResourceName());
            bundle.putBoolean("set_tool_bar", true);
            bundle.putInt("edition_type", 2);
            if (files != null) {
                bundle.putSerializable("docs_file_object", files);
            }
            CommentsFragment commentsFragment = CommentsFragment.newInstance(bundle);
            onOpenCommentListener.onOpenComments(commentsFragment);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onShareFragment(DocsNotification docsNotification, Files files) {
        try {
            // Builds the same arguments as onLoadCommentsFragment and adds the notification
            // itself. The listener is told first, and the fragment is then placed into
            // R.id.main_fragment of mActivity. commitAllowingStateLoss allows the commit after
            // state has been saved, at the cost that the change may be lost if the activity is
            // recreated. Without a listener nothing is shown; failures are logged and printed.
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onShareFragment File Name:" + files.name);
            Bundle bundle = new Bundle();
            bundle.putString("docs_file_id", docsNotification.getResourceID());
            bundle.putString("docs_file_name", docsNotification.getEventsObject().getResourceName());
            bundle.putBoolean("set_tool_bar", true);
            bundle.putInt("edition_type", 2);
            if (files != null) {
                bundle.putSerializable("docs_file_object", files);
            }
            if (docsNotification != null) {
                bundle.putSerializable("notification_object", docsNotification);
            }
            if (onOpenCommentListener != null) {
                Fragment commentsFragment = new NewShareFragment();
                commentsFragment.setArguments(bundle);
                onOpenCommentListener.onOpenShareFragment(commentsFragment);
                mActivity.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_fragment, commentsFragment)
                        .commitAllowingStateLoss();
            }

        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NotificationFragment onShareFragment Exception:" + e.toString());
            e.printStackTrace();
        }
    }

    public void setOnOpenCommentListener(OnOpenCommentListener onOpenCommentListener) {
        // Must be called by the host before any comment or share action can open its screen.
        this.onOpenCommentListener = onOpenCommentListener;
    }

    @Override
    public void onTeamSwitchDialogClick(DocsNotification docsNotificationObj, String messageKey, String teamID) {
        // Confirm handler of the plain SwitchTeamDialog. Listed watch keys fetch, in sequence on
        // io, the folder from getTeamSwitchFolderID, the workspace from getTeamSwitchWorkSpaceID
        // and the team that is the workspace's parent, then return all three. This list lacks
        // move_folders_added_watch, which onOrgFolderClicked includes, so that key takes the
        // default here. The default fetches the notification's resource and returns it with the
        // dialog's teamID.
        showLottieLoaderView();
        switch (messageKey) {
            case "pc_label_notifymsg_copy_filesandfolders_watch":
            case "pc_label_notifymsg_copy_folders_watch":
            case "pc_label_notifymsg_copy_files_watch":
            case "pc_label_notifymsg_copy_folder_watch":
            case "pc_label_notifymsg_trash_folders_watch":
            case "pc_label_notifymsg_trash_files_watch":
            case "pc_label_notifymsg_trash_file_watch":
            case "pc_label_notifymsg_trash_folder_watch":
            case "pc_label_notifymsg_trash_filesandfolders_watch":
            case "pc_label_notifymsg_restore_filesandfolders_watch":
            case "pc_label_notifymsg_restore_folders_watch":
            case "pc_label_notifymsg_restore_folder_watch":
            case "pc_label_notifymsg_restore_files_watch":
            case "pc_label_notifymsg_move_files_added_watch":
            case "pc_label_notifymsg_move_folders_removed_watch":
            case "pc_label_notifymsg_move_filesandfolders_removed_watch":
            case "pc_label_notifymsg_move_file_removed_watch":
            case "pc_label_notifymsg_move_folder_removed_watch":
            case "pc_label_notifymsg_create_folder_watch":
            case "pc_label_notifymsg_upload_files_watch":
            case "pc_label_notifymsg_upload_folder_watch":
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        Single.just(WorkDriveNotificationUtils.getTeamSwitchFolderID(docsNotificationObj))
                                .flatMap(new Function<String, SingleSource<Files>>() {
                                    @Override
                                    public SingleSource<Files> apply(String folderID) throws Exception {
                                        return Single.just(zTeamDriveAPIConnector.getFileStore().find(folderID).response);
                                    }
                                })
                                .flatMap(new Function<Files, SingleSource<Workspace>>() {
                                    @Override
                                    public SingleSource<Workspace> apply(Files files) throws Exception {
                                        // Both fields are written on io as each request succeeds.
                                        // If a later request fails they keep these values into
                                        // later taps.
                                        teamSwitchFilesObject = files;
                                        return Single.just(zTeamDriveAPIConnector.getWorkspaceStore().find(WorkDriveNotificationUtils.getTeamSwitchWorkSpaceID(docsNotificationObj)).response);
                                    }
                                }).flatMap(new Function<Workspace, SingleSource<Team>>() {
                            @Override
                            public SingleSource<Team> apply(Workspace workspace) throws Exception {
                                teamSwitchWorkspaceObject = workspace;
                                // The team is looked up by the workspace's parent ID, so a
                                // workspace without a parent fails this request and reaches
                                // onError.
                                return Single.just(zTeamDriveAPIConnector.getTeamStore().find(workspace.getParentId()).response);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Team>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(Team team) {
                                PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onTeamSwitchDialogClick File Name:" + team.name + ":" + team.getId());
                                teamSwitchWorkspaceIntent(team, teamSwitchWorkspaceObject, teamSwitchFilesObject, docsNotificationObj, messageKey);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment showTeamSwitchAlert onError:" + throwable.toString());
                                Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                                showListView();
                            }
                        });
                    }
                });
                break;

            default:
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        Single.just(docsNotificationObj.getResourceID())
                                .flatMap(new Function<String, SingleSource<Files>>() {
                                    @Override
                                    public SingleSource<Files> apply(String folderID) throws Exception {
                                        return Single.just(zTeamDriveAPIConnector.getFileStore().find(folderID).response);
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(Files files) {
                                PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onTeamSwitchDialogClick File Name:" + files.name + ":" + files.getResourceId());
                                teamSwitchIntent(files, docsNotificationObj, messageKey, teamID, false, -1);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment showTeamSwitchAlert onError:" + throwable.toString());
                                Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                                showListView();
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    public void onTeamSwitchWorkspaceDialogClick(DocsNotification docsNotification, Workspace workspace, String teamID, String messageKey, boolean isToDoWorkspaceAPI) {
        // Confirm handler of the workspace dialog. With isToDoWorkspaceAPI true, a second
        // connector callback runs doWorkspaceObjectAPI. Otherwise the notification's resource is
        // fetched and only logged; the Intent carries the dialog's workspace with
        // teamSwitchFilesObject, else actionFilesObject, else no file.
        showLottieLoaderView();
        /*
         * Here we call IAM Callback for getting Team Drive API Connectors
         * */
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                if (isToDoWorkspaceAPI) {
                    /*
                     * Here we call IAM Callback for getting Team Drive API Connectors
                     * */
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onTeamSwitchWorkspaceDialogClick:" + isToDoWorkspaceAPI);
                            doWorkspaceObjectAPI(docsNotification.getResourceID(), docsNotification, messageKey, zTeamDriveAPIConnector);
                        }
                    });
                } else {
                    Single.just(docsNotification.getResourceID())
                            .flatMap(new Function<String, SingleSource<Files>>() {
                                @Override
                                public SingleSource<Files> apply(String folderID) throws Exception {
                                    return Single.just(zTeamDriveAPIConnector.getFileStore().find(folderID).response);
                                }
                            }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<Files>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    BaseActivity.compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(Files files) {
                                    PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onTeamSwitchWorkspaceDialogClick File Name:" + isToDoWorkspaceAPI + ":" + files.name + ":" + files.getResourceId());
                                    if (teamSwitchFilesObject != null) {
                                        teamSwitchWorkspaceIntent(null, workspace, teamSwitchFilesObject, docsNotification, messageKey);
                                    } else if (actionFilesObject != null) {
                                        teamSwitchWorkspaceIntent(null, workspace, actionFilesObject, docsNotification, messageKey);
                                    } else {
                                        teamSwitchWorkspaceIntent(null, workspace, null, docsNotification, messageKey);
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onTeamSwitchWorkspaceDialogClick onError:" + throwable.toString());
                                    Toast.makeText(getContext(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                                    showListView();
                                }
                            });
                }
            }
        });
    }

    /**
     * Cancel Team Switch Dialog and show list view
     */
    @Override
    public void onCancelDialogClick() {
        // Only the view changes; the stored notification, key and fetched objects remain for the
        // next action.
        PrintLogUtils.getInstance().printLog(1, "", "-----Check NotificationFragment onCancelDialogClick------");
        showListView();
    }

    /**
     * Network changes are ignored on this screen.
     */
    @Override
    public void onNetWorkStatus(boolean isOnline) {

    }
}
