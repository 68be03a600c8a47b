package com.zoho.work.drive.activities;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.ContactsLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.PrivateFilesListFragment;
import com.zoho.work.drive.fragments.TeamEditionMainFragment;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.model.DocsNotification;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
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

public class MainActivity<T> extends BaseActivity implements
NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener, NavigationActionListener , IDocsBooleanListener, IZohoIAMListener, IViewerInterface{

    public DrawerLayout mDrawerLayout;
    public NavigationMainFragment mNavigationMenuFragment;
    private FrameLayout mDrawerFrameLayout, mTeamFragmentContainer;
    private TextView currentTeamName;
    private List<BreadCrumbs> searchBreadCrumbsList = null;
    private PrivateFilesListFragment mPrivateFilesListFragment;
    private Files searchedFilesObj;
    public TeamEditionMainFragment mTeamEditionMainFragment;
    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;

    /**
     * Accepts an Organization or a Team. Any other object leaves organizationID null, so it takes
     * the else branch, matches neither type check, and only closes the drawer and swaps container
     * visibility.
     */
    private void onSwitchOrganization(Object object) {
        resetSearchItems();
        String organizationID = null;
        if(object instanceof Organization){
            organizationID = ((Organization)object).getId();
        }else if(object instanceof Team){
            organizationID = ((Team)object).getId();
        }
        // Type 3 is kept. Any other type is overwritten with 2 before initNavigationDrawer runs.
        if(ZDocsUserPreference.instance.getOrganizationType() != 3) {
            ZDocsUserPreference.instance.saveOrganizationType(2);
        }
        initNavigationDrawer();
        // Picking the team that is already preferred skips the switch. It only rebuilds the
        // navigation fragment and reloads the preferred workspace. The match ignores case and
        // needs both IDs to be non-null.
        if(ZDocsPreference.instance.getPreferredTeamID() != null && organizationID != null
                && organizationID.equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onSwitchOrganization same TEAM Clicked--------");
            String workspaceID = ZDocsPreference.instance.getPreferredWorkSpaceID();
            Workspace workspace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workspaceID});
            if(workspace != null && workspaceID != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onSwitchOrganization same TEAM Clicked WS Name:" + workspace.name + ":" + workspaceID);
                mNavigationMenuFragment = new NavigationMainFragment(MainActivity.this);
                mNavigationMenuFragment.setNavigationActionListener(this);
                mNavigationMenuFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
                // commitNowAllowingStateLoss attaches the fragment synchronously, before
                // loadTeamEdition runs. It does not throw if the activity state has already been
                // saved.
                getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, mNavigationMenuFragment, getResources().getString(R.string.tag_team_navigation_menu_fragment)).commitNowAllowingStateLoss();
                loadTeamEdition();
                if (mTeamEditionMainFragment != null && mTeamEditionMainFragment.viewPagerAdapter != null) {
                    mTeamEditionMainFragment.viewPagerAdapter.updateArguments(-1, workspace, null, "", workspace.getWorkspaceId(), workspace.getWorkspaceId(), 5, 1, true);
                }
            }else{
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onSwitchOrganization same TEAM Clicked Workspace or WorkspaceID NULL--------");
            }
            // The drawer closes even when the preferred workspace was not found.
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }else {
            if(object instanceof Organization) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onSwitchOrganization Organization Selected is:" + ((Organization) object).name + ":" + ((Organization) object).getId());
                onDoTeamSwitch((Organization) object, null, null);
            }else if(object instanceof Team) {
                // When the stored type is 3, the switch happens locally. There is no organization
                // lookup and no server call.
                if(ZDocsUserPreference.instance.getOrganizationType() == 3){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onSwitchOrganization ENTERPRISE TEAM Selected is:" + ((Team) object).name + ":" + ((Team) object).getId());
                    ((Team) object).isPreferred = true;
                    onSuccessTeamSwitch(object);
                }else {
                    // For any other type, the team ID is looked up as an organization ID. If no
                    // row exists, nothing is switched, but the drawer still closes and the
                    // containers are still toggled.
                    Organization organization = OrganizationLoader.getOrganizationObjectFromDb("id = ?", new String[]{((Team) object).getId()});
                    if (organization != null) {
                        organization.isLastViewed = true;
                        // Marks the organization as last viewed in the local database before the
                        // switch is applied.
                        OrganizationLoader.insertOrUpdateOrganizationObject(organization, false);
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onSwitchOrganization TEAM Selected is:" + ((Team) object).name + ":" + ((Team) object).getId());
                        ((Team) object).isPreferred = true;
                        onSuccessTeamSwitch(object);
                    }
                }
            }
            mDrawerLayout.closeDrawer(GravityCompat.START);
            // After switching to a different team, the drawer frame is shown and the team
            // container is hidden.
            mDrawerFrameLayout.setVisibility(View.VISIBLE);
            mTeamFragmentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the current-user fetch and the private-space fetch at once, each on the io scheduler.
     * The last three statements of this method run right away, before either result arrives, so
     * the initial views load with whatever is already stored.
     */
    private void setPersonalEditionAsPreferredOrganization(Organization organization, ZTeamDriveAPIConnector apiConnector){
        User user = UserLoader.getUserSlashMe();
        getCurrentUserForPersonalEdition(user, organization, apiConnector);
        Single<List<PrivateSpace>> getPrivateSpaceSingle = InitialApiFetch.getPersonalEditionPrivateSpace(apiConnector);
        getPrivateSpaceSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<PrivateSpace>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<PrivateSpace> privateSpaceList) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity setPersonalEditionAsPreferredOrganization Clicked " +
                                "onSuccess:" + ZDocsUserPreference.instance.getOrganizationType());
                        // A null or empty list skips everything, including the contact fetch.
                        if(privateSpaceList != null && !privateSpaceList.isEmpty()){
                            // A team-edition user is moved to organization type 1 and the personal
                            // edition view is loaded. A personal-edition user is only logged.
                            // Contacts are fetched in both cases.
                            if(ZDocsUserPreference.instance.getCurrentUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_team))){
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity setPersonalEditionAsPreferredOrganization Clicked " +
                                        "onSuccess user_edition_team--------");
                                ZDocsUserPreference.instance.saveOrganizationType(1);
                                mTeamFragmentContainer.setVisibility(View.GONE);
                                loadPersonalEdition(1);
                            }else if(ZDocsUserPreference.instance.getCurrentUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_personal))){
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity setPersonalEditionAsPreferredOrganization Clicked " +
                                        "onSuccess user_edition_personal--------");
                            }
                            getContactsForPersonalList();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity " +
                                "onPersonalAccountSelection Clicked onError:" + e.toString());
                    }
                });
        // Set right after the fetches start, not when they complete.
        ZDocsPreference.instance.setLastViewedItemType(45);
        mTeamFragmentContainer.setVisibility(View.GONE);
        loadInitialViews();
    }

    private void getCurrentUserForPersonalEdition(User currentUserParam, Organization personalOrganization,
                                                  ZTeamDriveAPIConnector apiConnector){
        Single<User> getUserSingle = InitialApiFetch.getCurrentUserFromOrganization(currentUserParam, personalOrganization, apiConnector);
        getUserSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<User>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(User currentUser) {
                        // RxJava 2 never delivers null to onSuccess, so currentUser can be
                        // dereferenced here.
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity " +
                                "getCurrentUserForPersonalEdition currentUser:" + currentUser.getDisplayName() + ":" + currentUser.getId());
                        List<User> userList = new ArrayList<>();
                        userList.add(currentUser);
                        // The user is stored in preferences first, then inserted into the user
                        // table under an organization ID.
                        ZDocsUserPreference.instance.saveCurrentUser(currentUser, 6);
                        if(personalOrganization != null) {
                            UserLoader.insertUserList(userList, personalOrganization.getId(), 24);
                        }else{
                            Organization personalEditionOrganization = null;
                            // With no organization given, the personal-edition organization is
                            // looked up from all stored organizations.
                            ArrayList<Organization> personalOrgList = OrganizationLoader.getOrganizationList(null, null);
                            if(personalOrgList != null){
                                personalEditionOrganization = OrganizationLoader.getPersonalEditionOrganizationObject(personalOrgList, currentUserParam);
                            }
                            if(personalEditionOrganization != null){
                                UserLoader.insertUserList(userList, personalEditionOrganization.getId(), 24);
                            }else{
                                // If no personal organization is found, the user is stored with
                                // the organization ID "-1".
                                UserLoader.insertUserList(userList, String.valueOf(-1), 24);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity " +
                                "getCurrentUserForPersonalEdition " +
                                "onError:" + e.toString());
                    }
                });
    }

    /**
     * Uses the cached /me user when there is one and otherwise asks the API for "me". It then
     * fetches all contacts for that user's ID and stores them through ContactsLoader. Both network
     * calls happen inside flatMap, so subscribeOn(io) keeps them off the main thread. A null
     * response makes Single.just throw, and that ends in onError.
     */
    private void getContactsForPersonalList(){
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector apiConnector) {
                Single.just(apiConnector)
                        .flatMap(new Function<ZTeamDriveAPIConnector, SingleSource<User>>() {
                            @Override
                            public SingleSource<User> apply(ZTeamDriveAPIConnector apiConnector) throws Exception {
                                User userObject = UserLoader.getUserSlashMe();
                                Single<User> currentUserSingle = null;
                                if (userObject == null) {
                                    currentUserSingle = Single.just(apiConnector.getUserStore().find("me").response);
                                } else {
                                    currentUserSingle = Single.just(userObject);
                                }
                                return currentUserSingle;
                            }
                        })
                        .flatMap(new Function<User, SingleSource<List<Contacts>>>() {
                            @Override
                            public SingleSource<List<Contacts>> apply(User currentUser) throws Exception {
                                // The unchecked cast assumes the contacts response is a List of
                                // Contacts.
                                return Single.just((List<Contacts>) apiConnector.getUserStore(currentUser.getId()).findAll("contacts").response);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Contacts>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(List<Contacts> contactsList) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity getContactsForPersonalList onSuccess:" + contactsList.size());
                                ContactsLoader.insertContactsList(contactsList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity getContactsForPersonalList:" + e.toString());
                            }
                        });
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
            }
        });
    }

    /**
     * Called first on every organization switch, so search results from the previous organization
     * are dropped.
     */
    public void resetSearchItems() {
        searchBreadCrumbsList = null;
        searchedFilesObj = null;
    }

    /**
     * Only acts when organizationObject is non-null and the device is online. When offline, no
     * loader is shown and nothing else happens.
     */
    private void onDoTeamSwitch(final Organization organizationObject, final DocsNotification docsNotificationObject, final List<BreadCrumbs> breadCrumbsList) {
        if (organizationObject != null) {
            // The label uses the stored preferred team name, not organizationObject's name, so it
            // shows the team that was active before the switch.
            currentTeamName.setText(ZDocsPreference.instance.getPreferredTeamName());
            try {
                if (NetworkUtil.isOnline()) {
                    // Shows one loading indicator, picked in order: the visible team fragment,
                    // then the visible private list, then the activity's own loader.
                    if (mTeamEditionMainFragment != null && mTeamEditionMainFragment.isVisible()) {
                        mTeamEditionMainFragment.showLoaderView();
                    } else {
                        if (mPrivateFilesListFragment != null && mPrivateFilesListFragment.isVisible()){
                            mPrivateFilesListFragment.onTeamSwitchStarted();
                        } else {
                            visibleLoader();
                        }
                    }

                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector apiConnector) {
                            // Only the ID is copied into a fresh Organization, and that copy is
                            // what gets marked and sent.
                            Organization organization = new Organization();
                            organization.setId(organizationObject.getId());
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onDoTeamSwitch Exception:" + organizationObject.name + ":" + organizationObject.getOrganizationType() + ":" + organizationObject.isLastViewed + ":" + organizationObject.getId());
                            // If markAsLastViewed fails, the failure is logged and the switch
                            // request is still sent.
                            try {
                                organization.markAsLastViewed(true);
                            } catch(Exception ex) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onDoTeamSwitch Exception:" + organizationObject.name + ":" + organizationObject.getOrganizationType() + ":" + organizationObject.isLastViewed + ":" + ex.toString());
                            }
                            // MainActivity is passed as the response listener for the switch
                            // result.
                            DocsSdkApiFetch.switchOrganization(organization, MainActivity.this, 136, apiConnector);
                        }
                    });
                }
            } catch (SDKException ex) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onDoTeamSwitch TYPE_TEAM_SWITCH SDKException:" + ex.getTitle());
                ex.printStackTrace();
                // Both catch blocks clear the folder-tab refresh loader and the generic loader, so
                // a failed start does not leave a spinner showing.
                if (mTeamEditionMainFragment != null) {
                    mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                }
                hideLoader();
            } catch (Exception ex) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onDoTeamSwitch TYPE_TEAM_SWITCH Exception:" + ex.toString());
                ex.printStackTrace();
                if (mTeamEditionMainFragment != null) {
                    mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                }
                hideLoader();
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onDoTeamSwitch mCursor is NULL--------");
        }
    }

    /**
     * Fades out the team container. The drawer frame becomes visible when the fade starts, and the
     * team container is hidden only when it ends, so the container stays on screen for the whole
     * fade. Only mTeamFragmentContainer is null-checked.
     */
    private void closeTeamNavigation() {
        if(mTeamFragmentContainer != null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity closeTeamNavigation:" + mTeamFragmentContainer.isShown());
            Animation animation = android.view.animation.AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mDrawerFrameLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTeamFragmentContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mTeamFragmentContainer.startAnimation(animation);
        }
    }

    /**
     * Every item only closes the drawer. Returning true tells NavigationView to show the item as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void loadSettingsNavigationMenu() {
        Intent mIntent = new Intent(MainActivity.this, AppSettingsActivity.class);
        startActivity(mIntent);
    }

    /**
     * arg must be non-null because equalsIgnoreCase is called on it. For "folder", var must be a
     * Files object, and mTeamEditionMainFragment must already exist. Any other arg value is
     * ignored.
     */
    public void onUpdateMainFragmentTab(int currentIndex, List BreadCrumbsList, Object var, String arg,boolean isOpenByNotification) {
        if (arg.equalsIgnoreCase("folder")) {
            // A null folder returns early, before the cast and before the fragment is touched.
            if(var == null)
            {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check MainActivity onUpdateMainFragmentTab tag Folder is NULL---------");
                return;
            }
            Files filesObject = (Files) var;
            // The folder's resource ID is passed in both ID positions.
            mTeamEditionMainFragment.onPopulateView(currentIndex, filesObject, BreadCrumbsList, "folder", filesObject.getResourceId(), filesObject.getResourceId(), 5, -1, isOpenByNotification);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onUpdateMainFragmentTab tag Folder:folder:" + filesObject.getResourceId() + ":" + filesObject.name);
        }else if(arg.equalsIgnoreCase("search_folder_clicked")){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onUpdateMainFragmentTab - SEARCH_FOLDER_CLICKED:" + arg + ":" + var);
        }
    }

}
