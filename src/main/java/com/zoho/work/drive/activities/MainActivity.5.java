package com.zoho.work.drive.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.fragments.TeamDetailsFragment;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.fragments.navigation.TeamLeftNavigationMenuFragment;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.NavigationTeamCloseListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.widgets.CircleImageView;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Main screen that hosts the navigation drawer, the team switcher shown inside it, and the dialogs
 * that end in a logout. Most of the drawer setup runs lazily, the first time a header needs
 * filling.
 */
public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener, NavigationActionListener,
        IDocsBooleanListener, IZohoIAMListener, IViewerInterface {

    /**
     * -1 means the edition has not been read yet. It is filled from ZDocsUserPreference only while
     * still -1, so a value already set is never overwritten here.
     */
    private int mUserEditionType = -1; // 1 for Personal 2 for Team 3 for Enterprise

    private TextView navigationHeaderTeamInitial ,currentTeamName;
    private CircleImageView navigationAvatarImage = null;
    public NavigationMainFragment mNavigationMenuFragment;
    private View headerView , lottieLoaderView;
    public DrawerLayout mDrawerLayout;
    private FrameLayout mDrawerFrameLayout, toggleSettingsMenu;
    private FrameLayout mTeamFragmentContainer;
    public Toolbar toolbar;
    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;


    /**
     *Show to user no team is available so show logout
     */
    private void showNoTeamAvailableDialog(){
        // Inflated with no parent because the dialog becomes the view's container.
        View view = getLayoutInflater().inflate(R.layout.user_no_team_available_dialog, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme);
            // The dialog cannot be cancelled, so logout is the only button. Offline, the tap only
            // shows a toast. The positive button still closes the dialog, so it is not shown again
            // from here.
            builder.setView(view).setCancelable(false).setPositiveButton( R.string.app_settings_logout, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if(NetworkUtil.isOnline()) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showNoTeamAvailableDialog 1---------");
                        appLogOut(true);
                    }
                    else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showNoTeamAvailableDialog 2---------");
                        Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                    }
                }
            });

        builder.create().show();
    }

    /**
     * Uses the default dialog theme with the fixed not_a_valid_user message. It logs out without
     * checking the network first; appLogOut does that check itself.
     */
    private void showLogoutAlert(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.not_a_valid_user).setCancelable(false).setPositiveButton(R.string.app_settings_logout, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
               appLogOut(true);
            }
        });

        builder.create().show();

    }


    /**
     *Show Alert Dialog and log out from app
     * @param string_id String resource id of the message
     */
    public void showLogoutAlert(int string_id){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Same flow as the no-team dialog, but the message comes from the caller's string
        // resource.
        builder.setMessage(string_id).setCancelable(false).setPositiveButton(R.string.app_settings_logout, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(NetworkUtil.isOnline()) {
                    appLogOut(true);
                }
                else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showLogoutAlert-----");
                    Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.create().show();

    }
    public void showLogoutAlertDialog(){
        View view = getLayoutInflater().inflate(R.layout.iam_force_logout_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme);
        // This forced logout never checks the network. It clears local data and returns to login
        // directly instead of going through appLogOut and device unregistration.
        builder.setView(view).setCancelable(false).setPositiveButton( R.string.app_settings_logout, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showLogoutAlertDialog---------");
                visibleLoader();
                LoginUtil.clearDataAndShowLoginScreen(MainActivity.this, MainActivity.this, true, 1);
            }
        });

        builder.create().show();
    }
    /**
     * Posted to the UI thread so it can be called from callbacks on other threads. Before
     * initNavigationViews has run, lottieLoaderView is null and this does nothing.
     */
    private void visibleLoader() {
        if (lottieLoaderView != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    lottieLoaderView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Same threading and null rule as visibleLoader.
     */
    private void hideLoader() {
        if (lottieLoaderView != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    lottieLoaderView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * logout from the app
     *
     * @param isImmediate passed on to the device unregistration
     */
    public void appLogOut(boolean isImmediate) {
        // Offline, nothing is unregistered and the loader stays hidden. Only a toast is shown, so
        // the user stays logged in.
        if (NetworkUtil.isOnline()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity LOGOUT:" + isImmediate);
            // The loader is shown before unregistering starts. Nothing in this method hides it
            // again.
            visibleLoader();
            LoginUtil.unregisterDevice(MainActivity.this, MainActivity.this,isImmediate,999);
        }else{
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity LOGOUT check_internet_connection-----");
            Toast.makeText(ZohoDocsApplication.getContext(),getResources().getString(R.string.check_internet_connection),Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Fetches the users of the last viewed organization (or of the preferred team for enterprise)
     * when they are not fetched yet, and the groups when they are not fetched yet
     */
    private void checkForAllTeamUsers() {

        // Once the users flag is set, the users fetch is skipped entirely. The groups check
        // further down still runs either way.
        if (ZDocsPreference.instance.isTeamAllUsersFetched()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity checkForAllTeamUsers IF--------" + ZDocsPreference.instance.isTeamAllUsersFetched());
        } else {
            // Types 1 and 2 both fetch the users of the last viewed organization. Type 3 fetches
            // the preferred team's users. Any other value fetches no users.
            switch (ZDocsUserPreference.instance.getOrganizationType()) {
                case 1:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity checkForAllTeamUsers PERSONAL-----");

                    if (NetworkUtil.isOnline()) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkForAllTeamUsers TEAM-----");

                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                InitialApiFetch.getOrganizationUsersList(OrganizationLoader.getLastViewedOrganization(), connector);
                            }
                        });
                    }
                    break;
                case 3:
                    // For enterprise, users are fetched per preferred team. If there is no
                    // preferred team, or the device is offline, no users fetch starts here.
                    final Team team = TeamLoader.getPreferredTeam();
                    if (team != null && NetworkUtil.isOnline()) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity checkForAllTeamUsers ENTERPRISE:" + team.name + ":" + ZDocsPreference.instance.isTeamAllUsersFetched() + ":" + ZDocsPreference.instance.getPreferredTeamName());
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                    InitialApiFetch.getEnterpriseTeamUsersList(team, connector);
                                }
                            });
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity checkForAllTeamUsers ENTERPRISE Team Object NULL Or no network--------");
                    }
                    break;
                case 2:
                    if (NetworkUtil.isOnline()) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity checkForAllTeamUsers TEAM-----");
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                InitialApiFetch.getOrganizationUsersList(OrganizationLoader.getLastViewedOrganization(), connector);
                            }
                        });
                    }
                    break;
            }
        }
        // Runs whatever the organization type or the users flag. Unlike the users branches, it has
        // no online check.
        if (!ZDocsPreference.instance.getGroupsFetchedStatus()) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        InitialApiFetch.getTeamGroupsListFromOrg(OrganizationLoader.getLastViewedOrganization(), connector);
                    }
                });
            }
        }


    /**
     * Initially name the navigationDrawer views
     */
    private void initNavigationDrawer() {
        initNavigationViews();
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity initNavigationDrawer:" + mUserEditionType + ":" + ZDocsPreference.instance.isPreferredTeamFolderIsOrgFolder());

            // Each call builds a fresh menu fragment that replaces the one in the drawer. It
            // receives teamFolderDataUpdateListener as currently held, which may still be null.
            mNavigationMenuFragment = new NavigationMainFragment(MainActivity.this);
            mNavigationMenuFragment.setNavigationActionListener(this);
            mNavigationMenuFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
            loadWorkspaceNavigationMenu();
    }

    /**
     *Initially initiate the navigationDrawer views
     */
    private void initNavigationViews() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // Assumes the NavigationView has a header at index 0. Every later header lookup goes
        // through headerView.
        headerView = navigationView.getHeaderView(0);
        currentTeamName = (TextView) headerView.findViewById(R.id.present_team_name);
        toggleSettingsMenu = (FrameLayout) headerView.findViewById(R.id.settings_btn);
         mTeamFragmentContainer = findViewById(R.id.team_fragment_container);
        lottieLoaderView  = findViewById(R.id.loader_animation_view);
        mDrawerFrameLayout =(FrameLayout)findViewById(R.id.navigation_drawer);
        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        FrameLayout switchTeamButton = (FrameLayout) headerView.findViewById(R.id.notification_icon);
        navigationView.setNavigationItemSelectedListener(this);
        toggleSettingsMenu.setOnClickListener(this);
        switchTeamButton.setOnClickListener(this);

        if (mUserEditionType == -1) {
            mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
        }

            headerView.findViewById(R.id.name_layout).setOnClickListener(this);

        // Starts with the drawers closed, so the toggle synced below begins in the closed state.
        mDrawerLayout.closeDrawers();
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(MainActivity.this,        /* host Activity */
                mDrawerLayout, toolbar,                    /* DrawerLayout object */
                R.string.drawer_open,
                R.string.close) {
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };


        // The toggle is registered before syncState so the toolbar icon matches the drawer's
        // actual state.
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    /***
     * Make the settings btn visible and load the navigation menu fragment
     */

    private void loadWorkspaceNavigationMenu() {
        // Any exception from showing the settings button is only logged, so the menu fragment
        // below is still loaded.
        try{
            toggleSettingsMenu.setVisibility(View.VISIBLE);
        }catch (Exception e){PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity switch loadWorkspaceNavigationMenu Exception:"+e.toString());}
        // Committed synchronously and allowed after state save. The fragment is in place when this
        // returns, but it may be lost if the activity state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, mNavigationMenuFragment, getResources().getString(R.string.tag_team_navigation_menu_fragment)).commitNowAllowingStateLoss();
    }

    private void setNavigationHeaders(User appUser) {
        // headerView is set only by initNavigationViews. Calling this before the drawer exists
        // builds the whole drawer first, including a new menu fragment, so the header lookups
        // below do not fail on null.
        if(headerView==null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity setNavigationHeaders is NULL------");
            initNavigationDrawer();
        }
        navigationHeaderTeamInitial = (TextView) headerView.findViewById(R.id.navigation_header_avatar);
        navigationAvatarImage = (CircleImageView) headerView.findViewById(R.id.navigation_avatar_image);
        // With a null user, only the avatar views are looked up and the header text is left
        // unchanged.
        if (appUser != null) {
            updateNavigationInitial();
            // Any failure while filling the header is logged and swallowed, so the name or initial
            // can stay stale.
            try {
                TextView mTViewUserName = (TextView) headerView.findViewById(R.id.user_name);
                if ( mTViewUserName != null) {
                    mTViewUserName.setText(appUser.getEmailId());

                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity setNavigationHeaders User Name:" + appUser.getEmailId());
                }else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity setNavigationHeaders User is NULL------");
                }
                updateNavigationInitial();
                setNavigationCurrentTeamName(appUser.getEmailId());
            }catch(Exception e){
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity setNavigationHeaders Exception:"+e.toString());
                e.printStackTrace();
            }

        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity setNavigationHeaders User NULL--------");
        }
        }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Reads the edition lazily here too, in case the drawer was set up before the
            // preference was available.
            case R.id.name_layout://User Profile Layout - SwitchTeam
                if (mUserEditionType == -1) {
                    mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
                }
                    ShowSwitchTeamOption();
                break;
            case R.id.notification_icon://SwithTeam btn which will open Notification Activity
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onClick switch_team_btn----");

                Intent intent = new Intent(MainActivity.this, NotificationActivity.class);
                // 102 is the request code a result from NotificationActivity comes back with.
                startActivityForResult(intent, 102);
                onDrawerClose();
                break;
            case R.id.settings_btn:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onClick settings_btn----");

                loadSettingsNavigationMenu();
                onDrawerClose();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onClick Load default Menu-------");
        }
    }

    private void ShowSwitchTeamOption() {

        // Hides the normal drawer content and fades in the team container in the same drawer. The
        // team list fragment is swapped in synchronously at the end of this method.
        mDrawerFrameLayout.setVisibility(View.GONE);
        mTeamFragmentContainer.setVisibility(View.VISIBLE);
        Animation anim= AnimationUtils.loadAnimation(MainActivity.this,R.anim.fade_in);
        mTeamFragmentContainer.startAnimation(anim);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        TeamLeftNavigationMenuFragment teamLeftNavigationMenuFragment = TeamLeftNavigationMenuFragment.newInstance();
        teamLeftNavigationMenuFragment.setOnNavigationTeamCloseListener(new NavigationTeamCloseListener() {
            @Override
            public void onTeamClose() {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onTeamClose Clicked--------");
                closeTeamNavigation();
            }

            @Override
            public void onPersonalAccountSelection(String type) {
                // The switch is deferred until the fade-out ends. The drawer content becomes
                // visible again as soon as the animation starts.
                Animation anim = AnimationUtils.loadAnimation(MainActivity.this,R.anim.fade_out);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mDrawerFrameLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        onDrawerClose();
                        final Organization lastSelectedOrganization = OrganizationLoader.getLastViewedOrganization();
                        // Already in a personal organization: only the drawer is closed and
                        // nothing is saved.
                        if ((lastSelectedOrganization != null) && lastSelectedOrganization.getOrganizationType().intValue() == 1) {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(),"----Check MainActivity onPersonalAccountSelection - Already In Personal--------");
                        }
                        else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onPersonalAccountSelection Clicked--------");

                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                                // The personal organization is looked up locally by type 1. If it
                                // is not found, the preferred organization is set with null.
                                Organization passOrgObject = OrganizationLoader.getOrganizationObjectFromDb("organizationType = ?", new String[]{"1"});
                                if(passOrgObject!=null) {
                                    // The object sent to save holds only the id and the
                                    // last-viewed mark.
                                    final Organization organization = new Organization();
                                    organization.setId(passOrgObject.getId());
                                    try {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onPersonalAccountSelection Clicked:" + passOrgObject.name + ":" + passOrgObject.getOrganizationType() + ":" + passOrgObject.isLastViewed);
                                        // If marking fails, the error is logged and the save still
                                        // goes ahead.
                                        organization.markAsLastViewed(true);
                                    }catch(Exception e){
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onPersonalAccountSelection Clicked Exception:" + passOrgObject.name + ":" + passOrgObject.getOrganizationType() + ":" + passOrgObject.isLastViewed+":"+e.toString());
                                    }
                                    // The save runs on the io scheduler and its result is handled
                                    // on the main thread. On error it is only logged; the drawer
                                    // is already closed and nothing is rolled back or retried.
                                    Single.just(organization).flatMap(new Function<Organization, SingleSource<Organization>>() {
                                        @Override
                                        public SingleSource<Organization> apply(Organization user) throws Exception {
                                            return Single.just(connector.getOrganizationStore().save(user.getId(), user).response);
                                        }
                                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Organization>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onSuccess(Organization organizationData) {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onPersonalAccountSelection onSuccess:" + organizationData.name + ":" + organizationData.isLastViewed + ":" + organizationData.getOrganizationType());
                                            // The previous team, workspace, private space and
                                            // current user state are cleared before the returned
                                            // organization is set as preferred. Otherwise the
                                            // personal edition would start with the old team's
                                            // cached state.
                                            ZDocsPreference.instance.saveTeamPreference(null, null);
                                            ZDocsPreference.instance.clearWorkSpacePreference();
                                            // The saved organization is stored locally as last
                                            // viewed, so later getLastViewedOrganization calls
                                            // return it.
                                            OrganizationLoader.insertOrUpdateOrganizationObject(organizationData, true);
                                            DataBaseManager.getInstance().deleteTable("table_private_space");
                                            ZDocsPreference.instance.clearPrivateSpaceID();
                                            ZDocsUserPreference.instance.clearCurrentUserID();
                                            setPersonalEditionAsPreferredOrganization(organizationData, connector);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "----Check MainActivity onPersonalAccountSelection onError:" + e.toString());
                                        }
                                    });
                                }else{
                                    setPersonalEditionAsPreferredOrganization(null,connector);
                                }
                            }

                            @Override
                            public void onError(Exception exp) {
                                super.onError(exp);
                            }
                        });
                    }

                }
                @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                    mTeamFragmentContainer.startAnimation(anim);
            }

            @Override
            public void onTeamSelection(final Object teamData) {
                onSwitchOrganization(teamData);
            }

            @Override
            public void onTeamDetailsClick(final Object orgObject) {
                // A null organization only logs; the details screen is not opened.
                if(orgObject==null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onTeamDetailsClick NULL-------");
                }
                else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onTeamDetailsClick--------");
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    TeamDetailsFragment teamDetailsFragment = new TeamDetailsFragment();
                    // Added on top of main_fragment rather than replacing it, and put on the back
                    // stack so Back returns to the screen underneath.
                    getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, teamDetailsFragment).addToBackStack("contacts_fragment").commit();
                }
            }    });

        fragmentManager.beginTransaction().replace(R.id.team_fragment_container, teamLeftNavigationMenuFragment, getResources().getString(R.string.tag_team_navigation_menu_fragment)).commitNowAllowingStateLoss();
    }


}
