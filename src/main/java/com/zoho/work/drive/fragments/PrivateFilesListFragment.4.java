package com.zoho.work.drive.fragments;

import android.database.Cursor;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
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
import com.zoho.work.drive.module.files.filelist.FileListFragment;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

/**
 * Lists the files of a private space. The space is fetched from the API in one of two ways:
 * through the organisation's team, or directly for a personal user. Only the first private space
 * returned is kept in privateSpaceObject.
 */
public class PrivateFilesListFragment<T> extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,
        IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener, FabBottomSheet.IDocsFloatingActionsButton,
        LoaderManager.LoaderCallbacks<Cursor>, IActivityFragMenuListener, IMultiSelectionListener, IFileTrashListener,IFolderNavigationListener,
DocsWMSSyncManager.DocsWMSListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener, IWDBottomSheetListener{

    private TextView mToolbarTitle,mToolbarSelectionCount;
    private RecyclerView mRecyclerView;
    private MainActivity mMainActivity;
    private Menu privateSpaceMenu = null;
    private PrivateSpace privateSpaceObject = null;
    public WorkDriveListAdapter mWorkDriveListAdapter;

    private Files mFilesObject = null;
    private User currentUserObject = null,mPersonalCurrentUser;

    private boolean isLocalBreadCrumbs;
    private int mItemType = -1, mUserEditionType, currentOffset = 0;

    private Disposable disposable;
    private MenuItem menuShareSubFolder;
    boolean isPrivateSpaceAPIInitialed = false;

    /**
     * Steps in order: find the team, find the current user in that team, then find that user's
     * private spaces. The flag is set only when the connector callback runs, so it only blocks a
     * second fetch after that point. Both onSuccess and onError clear it again.
     */
    private void getTeamPrivateSpaceObjectFromAPI(){
        if(!isPrivateSpaceAPIInitialed){
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    isPrivateSpaceAPIInitialed = true;

                    Single.just(zTeamDriveAPIConnector).flatMap(new Function<ZTeamDriveAPIConnector, SingleSource<Team>>() {
                        @Override
                        public  SingleSource<Team> apply(@NonNull ZTeamDriveAPIConnector zTeamDriveAPIConnector) throws Exception {
                            Team teamObject = null;
                            // With no organisation ID the local lookup is skipped. The else branch
                            // below then falls back to TeamLoader.getPreferredTeam() instead of
                            // calling the API.
                            if(ZDocsUserPreference.instance.getOrganizationID() != null) {
                                teamObject = TeamLoader.getTeamObject("id = ?", new String[]{ZDocsUserPreference.instance.getOrganizationID()});
                            }


                            if (teamObject != null) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI teamObject 1:"+teamObject.name);
                                return Single.just(teamObject);
                            } else {
                                if(ZDocsUserPreference.instance.getOrganizationID() != null){
                                    PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI teamObject 2-------");
                                    // A team missing from the local table is fetched from the API
                                    // by organisation ID. This runs on the io scheduler, so the
                                    // network call is off the main thread.
                                    return Single.just(zTeamDriveAPIConnector.getTeamStore().find(ZDocsUserPreference.instance.getOrganizationID()).response);

                                }else {
                                    PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI teamObject 3-------");
                                    return Single.just(TeamLoader.getPreferredTeam());
                                }
                            }

                        }
                    }).flatMap(new Function<Team, SingleSource<User>>() {
                        @Override
                        public SingleSource<User> apply(@NonNull Team team) throws Exception {
                            return Single.just((User)zTeamDriveAPIConnector.getStore(team).findOne("currentuser").response);
                        }
                    }).doOnSuccess(new Consumer<User>() {
                        @Override
                        public void accept(@NonNull User user) throws Exception {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI doOnSuccess:"+user.getDisplayName()+":"+user.getId());

                        }
                    }).doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI doOnError:"+throwable.toString());
                        }
                    }).flatMap(new Function<User, SingleSource<List<PrivateSpace>>>() {
                        @Override
                        public  SingleSource<List<PrivateSpace>> apply(@NonNull User user) throws Exception {
                            // This is written on the io thread before onSuccess runs on the main
                            // thread, so onSuccess sees it when choosing the owner ID.
                            currentUserObject = user;
                            return Single.just((List<PrivateSpace>) zTeamDriveAPIConnector.getStore(user).findAll("privatespace").response);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<PrivateSpace>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // The subscription is added to the activity-wide composite, so
                            // disposing that composite also cancels this fetch.
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(@NonNull List<PrivateSpace> privateSpaces) {
                            // An empty result shows the no-files animation and stores nothing.
                            // privateSpaceObject keeps its previous value.
                            if (privateSpaces.size() > 0) {
                                privateSpaceObject = privateSpaces.get(0);
                                // If no current user was captured, the organisation ID is stored
                                // as the owner ID too. The team flow passes 5 as the last
                                // argument, and the personal flow passes 3.
                                PrivateSpaceLoader.insertPrivateSpaceList(privateSpaces, ZDocsUserPreference.instance.getOrganizationID(),currentUserObject != null ? currentUserObject.getId() : ZDocsUserPreference.instance.getOrganizationID(), 5);
                                PrivateSpaceLoader.insertPrivateSpaceAPIFetchDetails(privateSpaces);
                                // Initial list values load from the first item type and offset
                                // only when the list is not driven by local breadcrumbs.
                                if (!isLocalBreadCrumbs) {
                                    loadInitialValues(mItemType, currentOffset);
                                }
                                hideSimpleLoading();
                                visibleNoFilesView();
                                if(mRecyclerView != null){
                                    PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI onSuccess 1:"+isLocalBreadCrumbs+":"+mRecyclerView.getVisibility()+":"+privateSpaceObject.getPrivatespaceId());

                                }else {
                                    PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI onSuccess 2:"+isLocalBreadCrumbs+":"+privateSpaceObject.getPrivatespaceId());
                                }
                            } else {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI onSuccess Else-------");
                                showLottieNoFilesView();
                                hideSimpleLoading();
                            }
                            isPrivateSpaceAPIInitialed = false;
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI onError:"+e.toString());
                            hideSimpleLoading();
                            isPrivateSpaceAPIInitialed = false;
                        }
                    });
                }
            });
        }
    }


    /**
     * Personal-account variant. Unlike the team flow, the flag is set before asking for the
     * connector, so a repeat call made while waiting is ignored.
     */
    private void getPersonalPrivateSpaceObjectFromAPI(User user){
        PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check PrivateFilesListFragment getPersonalPrivateSpaceObjectFromAPI-----");
        if(!isPrivateSpaceAPIInitialed){
            isPrivateSpaceAPIInitialed = true;
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        Single.just(zTeamDriveAPIConnector).flatMap(new Function<ZTeamDriveAPIConnector, SingleSource<User>>() {
                            @Override
                            public SingleSource<User> apply(ZTeamDriveAPIConnector zTeamDriveAPIConnector1) throws Exception {
                                // The given user is reused only if it already carries license
                                // links. Otherwise the API is asked for "me".
                                if(user != null && user.getLicenseLinks() != null) {
                                    return Single.just(user);
                                } else {
                                    return Single.just((User) zTeamDriveAPIConnector.getUserStore().find("me").response);
                                }
                            }
                        }).doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check PrivateFilesListFragment getPersonalPrivateSpaceObjectFromAPI doOnError:"+throwable.toString());

                            }
                        }).doOnSuccess(new Consumer<User>() {
                            @Override
                            public void accept(@NonNull User user) throws Exception {
                                    // Stored before the private space fetch. If the "me" lookup
                                    // itself fails, this stays at its previous value, possibly
                                    // null, which is why the error path checks it for null.
                                    mPersonalCurrentUser = user;
                                }
                        }).flatMap(new Function<User, SingleSource<List<PrivateSpace>>>() {
                            @Override
                            public SingleSource<List<PrivateSpace>> apply(@NonNull User user) throws Exception {
                                return Single.just((List<PrivateSpace>) zTeamDriveAPIConnector.getStore(user).findAll("privatespace").response);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<PrivateSpace>>() {
                            @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onSuccess(@NonNull List<PrivateSpace> privateSpaces) {
                            // The list is written even when empty. The user ID fills both ID
                            // arguments, where the team flow uses the organisation ID and the user
                            // ID.
                            PrivateSpaceLoader.insertPrivateSpaceList(privateSpaces, mPersonalCurrentUser.getId(), mPersonalCurrentUser.getId(), 3);
                            PrivateSpaceLoader.insertPrivateSpaceAPIFetchDetails(privateSpaces);
                            if(!privateSpaces.isEmpty() && privateSpaces.size() >= 1) {
                                privateSpaceObject = privateSpaces.get(0);
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check PrivateFilesListFragment getPersonalPrivateSpaceObjectFromAPI onSuccess:"+privateSpaceObject.getPrivatespaceId());

                            }
                            // Loading is hidden and the no-files view refreshed whether or not a
                            // space was found.
                            hideSimpleLoading();
                            visibleNoFilesView();
                            isPrivateSpaceAPIInitialed = false;
                        }
                        @Override
                        public void onError(@NonNull Throwable e) {
                            isPrivateSpaceAPIInitialed = false;
                            PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getPersonalPrivateSpaceObjectFromAPI onError:"+e.toString());
                            hideSimpleLoading();
                            // Only an SDKException whose title equals this text, ignoring case,
                            // leads to a logout prompt. Any other error just hides the loading
                            // indicator.
                            if(e instanceof SDKException) {
                                SDKException sdkException = (SDKException) e;
                                String errorMsg = sdkException.getTitle();
                                if(errorMsg.equalsIgnoreCase("Invalid user edition details")){
                                    if(getActivity() != null && getActivity() instanceof MainActivity) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A user whose edition matches the personal edition
                                                // string is told no team is available. Everyone else
                                                // is told the user is not valid.
                                                if(mPersonalCurrentUser != null && mPersonalCurrentUser.getEdition() != null &&  mPersonalCurrentUser.getEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_personal))) {
                                                    ((MainActivity) getActivity()).showLogoutAlert(R.string.team_not_available);
                                                }else {
                                                    ((MainActivity) getActivity()).showLogoutAlert(R.string.not_a_valid_user);
                                                }
                                            }
                                        });
                                    }

                                }
                            }
                        }
                    });
                }
            });
        }
    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.private_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu_hamberger);
        int padding = DisplayUtils.dpToPx(8);
        toolbar.setPadding(padding,0,padding,0);
        mToolbarTitle = view.findViewById(R.id.private_toolbar_title);
        mToolbarSelectionCount = (TextView) view.findViewById(R.id.private_select_count);

        // For edition type 1, outside item type 46, the title is neither clickable nor shows its
        // drawable. In every other case the title handles clicks through onClick.
        if(mUserEditionType == 1 && mItemType != 46){
            mToolbarTitle.setOnClickListener(null);
            mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mToolbarTitle.setOnClickListener(this);
        }
        // Runs after the toolbar is configured, so the activity adopts the padded toolbar with its
        // navigation icon.
        mMainActivity.setSupportActionBar(toolbar);
    }

    private void visibleNormalMenu() {
        if (privateSpaceMenu != null) {
            privateSpaceMenu.setGroupVisible(R.id.private_normal_menu, true);
            privateSpaceMenu.setGroupVisible(R.id.private_multi_select, false);
            privateSpaceMenu.setGroupVisible(R.id.private_multi_select_trash, false);
            privateSpaceMenu.setGroupVisible(R.id.private_multi_select_common, false);
            // Share for the current folder appears only while a folder (mFilesObject) is open.
            if (mFilesObject != null && menuShareSubFolder != null) {
                menuShareSubFolder.setVisible(true);
            } else if(menuShareSubFolder != null){
                menuShareSubFolder.setVisible(false);
            }
        }
        visibleToolbarTitle();
        // The FAB offers upload only when the open folder reports the upload capability. At the
        // root, with mFilesObject null, it never does.
        if(mFilesObject != null && mFilesObject.getCapabilities() != null && mFilesObject.getCapabilities().getCanUploadFiles()){
            fabVisibility(true,true,false, 3);
        }else{
            fabVisibility(true,false,false, 4);
        }

    }

    private void visibleMultiSelectionMenu(int mSelectedFavLength) {
        if (privateSpaceMenu != null) {
            privateSpaceMenu.setGroupVisible(R.id.private_normal_menu, false);
            // Item type 47 uses the trash action group instead of the normal selection group.
            if(mItemType != 47) {
                privateSpaceMenu.setGroupVisible(R.id.private_multi_select, true);
                MenuItem menuItemFavourite = privateSpaceMenu.findItem(R.id.private_favourite_action);
                if(menuItemFavourite != null) {
                    // Favourite and remove-favourite are mutually exclusive. If any selected file
                    // is already a favourite, only remove is shown.
                    menuItemFavourite.setVisible(!isToShowFavouriteOption());
                }
                MenuItem menuItemRemoveFavourite = privateSpaceMenu.findItem(R.id.private_remove_favourite_action);
                if(menuItemRemoveFavourite != null) {
                    menuItemRemoveFavourite.setVisible(isToShowFavouriteOption());
                }
                privateSpaceMenu.setGroupVisible(R.id.private_multi_select_trash, false);
                privateSpaceMenu.setGroupVisible(R.id.private_multi_select_common, true);
            } else {
                // With item type 47 and no selected count, every selection group is hidden,
                // leaving the menu empty.
                if(mSelectedFavLength>0) {
                    privateSpaceMenu.setGroupVisible(R.id.private_multi_select, false);
                    privateSpaceMenu.setGroupVisible(R.id.private_multi_select_trash, true);
                    privateSpaceMenu.setGroupVisible(R.id.private_multi_select_common, true);
                } else {
                    privateSpaceMenu.setGroupVisible(R.id.private_multi_select, false);
                    privateSpaceMenu.setGroupVisible(R.id.private_multi_select_trash, false);
                    privateSpaceMenu.setGroupVisible(R.id.private_multi_select_common, false);
                }
            }

        }
        // The FAB is always hidden while multi-select is active.
        fabVisibility(false, false, false, 5);
    }


    @Override
    public void onSwitchViewMode(int viewMode) {
        // Forwards the mode to the child list fragment found by tag. If no FileListFragment is
        // attached, nothing happens.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
        if (fragment instanceof FileListFragment) {
            ((FileListFragment) fragment).onSwitchViewMode(viewMode);
        }
    }

    private void setRecyclerViewMode(int mViewMode) {
        // Mode 4001 is a single-column list. Any other value gives a two-column grid.
        if (mViewMode == 4001) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // String entries take both columns as a full-width row. Files and anything
                    // else take one cell, so two files share a row.
                    Object item = mWorkDriveListAdapter.getFullCurrentList().get(position);
                    if (item instanceof String) {
                        return 2;
                    } else if (item instanceof Files) {
                        return 1;
                    }
                    return 1;
                }
            });
        }
        // The adapter is told the mode after the layout manager is swapped, so items bind for the
        // new layout.
        mWorkDriveListAdapter.setViewMode(mViewMode);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Select-all is always hidden in this fragment, whichever menu group is showing.
        MenuItem selectAll = menu.findItem(R.id.private_select_all);
        if(selectAll != null) {
            selectAll.setVisible(false);
        }
    }

    /**
     * Return the favourite menu option enable or disable.
     * if any one of selected files is marked as fav, then return true.
     */
    private boolean isToShowFavouriteOption() {
        try {
            for(Files files : mWorkDriveListAdapter.getSelectedList()) {
                if(files.favorite) {
                    return true;
                }
            }
            // None is marked as fav return false.
            return false;
        } catch (Exception e) {
            // Any failure while reading the selection counts as "no favourite selected", so the
            // add-favourite option is shown.
            return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }
}
