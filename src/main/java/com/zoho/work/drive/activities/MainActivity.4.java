package com.zoho.work.drive.activities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.OfflineFilesFragment;
import com.zoho.work.drive.fragments.PrivateFilesListFragment;
import com.zoho.work.drive.fragments.RecentAndFavouriteListFragment;
import com.zoho.work.drive.fragments.TeamEditionMainFragment;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.model.PushNotificationModel;
import com.zoho.work.drive.model.ZDocsLoggedUser;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler;
import java.io.Serializable;
import java.util.List;

/**
 * Hosts the screen in R.id.main_fragment and the navigation drawer. The first screen is picked
 * from stored preferences and the user's edition.
 */
public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener,
        NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IViewerInterface {

    private int mUserEditionType = -1;
    private int licencePlanType = -1;
    public NavigationMainFragment mNavigationMenuFragment;
    private PrivateFilesListFragment mPrivateFilesListFragment;
    public TeamEditionMainFragment mTeamEditionMainFragment;
    private OfflineFilesFragment mOfflineFilesListFragment;
    private boolean isFromSearchFolderTap = false;
    private List<BreadCrumbs> searchBreadCrumbsList = null;
    private IActivityFragMenuListener iActivityFragMenuListener;

    /**
     * Only logs for now. Each breadcrumb's link type and type must be non-null, because
     * equalsIgnoreCase is called on them. A null or empty list is logged and the notification key
     * is still switched on.
     */
    private void parseNotificationBreadCrumbs(List<BreadCrumbs> mBreadCrumbsList, PushNotificationModel pushNotificationModel) {
        if (mBreadCrumbsList != null && !mBreadCrumbsList.isEmpty()) {
            for (BreadCrumbs breadCrumbs : mBreadCrumbsList) {
                if (breadCrumbs.getLinkType().equalsIgnoreCase("HARDLINK")) {
                    if (breadCrumbs.getType().equalsIgnoreCase("workspace")) {
                        // For Team Folder
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs HardLink Workspace-----------");
                    } else if (breadCrumbs.getType().equalsIgnoreCase("privatespace")) {
                        // For Private Folder
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs HardLink PrivateSpace-----------");
                    }
                } else if (breadCrumbs.getLinkType().equalsIgnoreCase("SOFTLINK")) {
                    if (breadCrumbs.getType().equalsIgnoreCase("workspace")) {
                        // For Team Folder
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs SoftLink Workspace-----------");
                    } else if (breadCrumbs.getType().equalsIgnoreCase("privatespace")) {
                        // For Private Folder
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs SoftLink PrivateSpace-----------");
                    }
                }
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NULL-----------");
        }
        // A switch on a String throws NullPointerException when the key is null, so
        // pushNotificationModel and its key must be set. Unknown keys reach default.
        switch (pushNotificationModel.getNotificationKey()) {
            case "pc_label_notifymsg_create_share_workspace":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_CREATE_SHARE_WORKSPACE------");
                break;
            case "pc_label_notifymsg_create_share_file":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_CREATE_SHARE_FILE------");
                break;
            case "pc_label_notifymsg_create_share_folder":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_CREATE_SHARE_FOLDER------");
                break;
            case "pc_label_notifymsg_update_share_workspace":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_UPDATE_SHARE_WORKSPACE------");
                break;
            case "pc_label_notifymsg_update_comment_file":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_UPDATE_COMMENT_FILE------");
                break;
            case "pc_label_notifymsg_create_comment_file":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_CREATE_COMMENT_FILE------");
                break;
            case "pc_label_notifymsg_create_workspace":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_CREATE_WORKSPACE------");
                break;
            case "pc_label_notifymsg_invite_team":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_INVITE_TEAM------");
                break;
            case "pc_label_notifymsg_request_access_file":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_REQUEST_ACCESS_FILE------");
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs default------");
                break;
        }
    }

    /**
     * The drawer is set up before checkUserDetails, which goes on to fill the navigation headers
     * and load the first fragment into the main container.
     */
    public void loadInitialViews() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity onCreate loadInitialViews------");

        initNavigationDrawer();

        checkUserDetails();
    }

    /**
     * Gets the user edition type from the shared preferences.
     * This method also updates the view based on the edition type
     */
    private void getUserEdition() {

        if (ZDocsUserPreference.instance.getZDocsLoggedUser() != null) {
            ZDocsLoggedUser zDocsLoggedUser = ZDocsUserPreference.instance.getZDocsLoggedUser();
            if (zDocsLoggedUser.getZDocsUserEdition() == null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity getUserEdition getZDocsUserEdition -1 ----------");
                return;
            }
            if (zDocsLoggedUser.getZDocsUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_team))) {
                mUserEditionType = 2;    //useredition=2
                loadRequiredFragment();
            } else if (zDocsLoggedUser.getZDocsUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_personal))) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity getUserEdition PERSONAL:" + mUserEditionType);
                mUserEditionType = 1;        //useredition=1
                loadRequiredFragment();
            } else if (zDocsLoggedUser.getZDocsUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_enterprise))) {
                mUserEditionType = 3;      //useredition=3
                loadRequiredFragment();
            }
        }
        // Also runs after a successful match; only the null-edition path returns before it.
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity getUserEdition return -1 ----------");
    }

    /**
     * Branch order decides the screen and the first match wins. Stored types 147, 148 and 149 beat
     * team folders and deep links, so a deep link is only honoured when no earlier branch matched.
     * The first argument to loadPrivateSpace (1-6) only tags the branch in the log.
     */
    private void loadRequiredFragment() {
        int selectedType = ZDocsPreference.instance.getLastViewedItemType();
        int teamFolderCount = ZDocsPreference.instance.getJointedTeamFolderCount();
        licencePlanType = ZDocsUserPreference.instance.getLicencePlanType();
        boolean isUserCanShowTeamFolderList = ZDocsUserPreference.instance.canShowTeamFoldersList();
        if (selectedType == 147) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 1:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            Workspace mWorkspace = new Workspace();
            mWorkspace.name = getResources().getString(R.string.recent_files);
            mWorkspace.setWorkspaceId("privateSpace");
            mWorkspace.isPublicWithinTeam = true;
            // The parent id doubles as the drawer position and is parsed back below: "1" gives
            // selected_position 1. Favourites uses 2 and offline uses 3.
            mWorkspace.setParentId(String.valueOf(1));
            ZDocsPreference.instance.saveSelectedWorkSpacePreference(mWorkspace);
            Bundle bundle = new Bundle();
            bundle.putInt("selected_position", Integer.parseInt(mWorkspace.getParentId()));
            bundle.putSerializable("navigation_selected_object", mWorkspace);
            RecentAndFavouriteListFragment recentAndFavouriteListFragment = RecentAndFavouriteListFragment.newInstance(bundle);
            recentAndFavouriteListFragment.setArguments(bundle);
            recentAndFavouriteListFragment.setNavigationActionListener(MainActivity.this);
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            // The offline and private-space paths use commit(), which throws IllegalStateException
            // in that case.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, recentAndFavouriteListFragment).commitAllowingStateLoss();
        } else if (selectedType == 148) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 2:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            Workspace mWorkspace = new Workspace();
            mWorkspace.name = getResources().getString(R.string.favourites);
            mWorkspace.setWorkspaceId("privateSpace");
            mWorkspace.isPublicWithinTeam = true;
            mWorkspace.setParentId(String.valueOf(2));
            ZDocsPreference.instance.saveSelectedWorkSpacePreference(mWorkspace);
            Bundle bundle = new Bundle();
            bundle.putInt("selected_position", Integer.parseInt(mWorkspace.getParentId()));
            bundle.putSerializable("navigation_selected_object", mWorkspace);
            RecentAndFavouriteListFragment recentAndFavouriteListFragment = RecentAndFavouriteListFragment.newInstance(bundle);
            recentAndFavouriteListFragment.setArguments(bundle);
            recentAndFavouriteListFragment.setNavigationActionListener(MainActivity.this);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, recentAndFavouriteListFragment).commitAllowingStateLoss();
        } else if (selectedType == 149) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 3:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            Workspace mWorkspace = new Workspace();
            mWorkspace.name = getResources().getString(R.string.offline);
            mWorkspace.setWorkspaceId("privateSpace");
            mWorkspace.isPublicWithinTeam = true;
            mWorkspace.setParentId(String.valueOf(3));
            ZDocsPreference.instance.saveSelectedWorkSpacePreference(mWorkspace);
            mOfflineFilesListFragment = new OfflineFilesFragment();
            mOfflineFilesListFragment.setNavigationActionListener(MainActivity.this);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, mOfflineFilesListFragment).commit();
        } else if (teamFolderCount > 0 && selectedType == -1) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 4:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            loadTeamEdition();
            openORGFolderInNavigation();
        } else if (teamFolderCount > 0 && selectedType == 2) {
            // Plan type 20, or a user not allowed to see the team folder list, gets private space
            // even though team folders exist and type 2 was stored.
            if (licencePlanType == 20 || !isUserCanShowTeamFolderList) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 5 - ESSENTIALS_PLAN:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
                setMyFolderAsSelectedTeamFolder();
                loadPrivateSpace(1, selectedType);
                initTeamEdition();
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 5:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
                loadTeamEdition();
                openORGFolderInNavigation();
            }
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("is_from_deeplink") &&
                getIntent().getExtras().getBoolean("is_from_deeplink")) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 6:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            loadTeamEdition();
            openORGFolderInNavigation();
        } else if (selectedType == 45) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 7:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            setMyFolderAsSelectedTeamFolder();
            loadPrivateSpace(2, selectedType);
            initTeamEdition();
        } else if (selectedType == 47 && mUserEditionType == 1) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 8:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            setTrashAsSelectedTeamFolder();
            loadPrivateSpace(3, selectedType);
            initTeamEdition();
        } else if (selectedType == 46) {
            // Only this branch clears FileDbHandler's files before its view is loaded.
            FileDbHandler.INSTANCE.clearFiles();
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 9:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            setSharedWithMeAsSelectedView();
            loadPrivateSpace(4, selectedType);
            initTeamEdition();
        } else if (WorkSpaceLoader.isUserJoinedInAnyWorkSpace()) {
            if (licencePlanType == 20) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 10 - ESSENTIALS_PLAN:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
                setMyFolderAsSelectedTeamFolder();
                loadPrivateSpace(5, selectedType);
                initTeamEdition();
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 10:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
                loadTeamEdition();
                openORGFolderInNavigation();
            }
        } else if (teamFolderCount == 0 && selectedType == 2 && mUserEditionType == 3) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 11:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            loadTeamEdition();
            openORGFolderInNavigation();
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 12:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            setMyFolderAsSelectedTeamFolder();
            loadPrivateSpace(6, selectedType);
            initTeamEdition();
        }
    }

    /**
     * Runs only when the preferred team folder is the org folder. The 2000 ms delay on the main
     * looper leaves time for the drawer fragment to exist. The null check covers it still being
     * absent, and the Runnable keeps this activity referenced until it fires.
     */
    private void openORGFolderInNavigation() {
        if (ZDocsPreference.instance.isPreferredTeamFolderIsOrgFolder())
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mNavigationMenuFragment != null) {
                        // Inside the anonymous Runnable, getClass() names the Runnable's class,
                        // not MainActivity.
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity expandOrgFolderHeader--------");
                        mNavigationMenuFragment.expandOrgFolderHeader();
                    }
                }
            }, 2000);
    }

    /* show Team fragment */
    public void loadTeamEdition() {
        mTeamEditionMainFragment = new TeamEditionMainFragment();
        mTeamEditionMainFragment.setNavigationActionListener(MainActivity.this);
        mTeamEditionMainFragment.setiActivityFragMenuListener(iActivityFragMenuListener);
        mTeamEditionMainFragment.setOnCreateShortcutListener(new TeamEditionMainFragment.OnCreateShortcutListener() {
            @Override
            public void onCreateShortcut() {
                // The preferred workspace id and name are read when the shortcut is requested, not
                // when the fragment is created.
                BaseActivity.addShortcut(ZDocsPreference.instance.getPreferredWorkSpaceID(),
                        ZDocsPreference.instance.getPreferredWorkSpaceName());
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, mTeamEditionMainFragment, getResources().getString(R.string.tag_workspace_fragment)).commitAllowingStateLoss();
    }

    /* init Team fragment */
    public void initTeamEdition() {
        mTeamEditionMainFragment = new TeamEditionMainFragment();
        mTeamEditionMainFragment.setNavigationActionListener(MainActivity.this);
        if (iActivityFragMenuListener != null)
            mTeamEditionMainFragment.setiActivityFragMenuListener(iActivityFragMenuListener);
    }

    /**
     * type is only logged. selectedType below 0 is clamped before getPrivateSpaceID, so -1 becomes
     * 0.
     */
    public void loadPrivateSpace(int type, int selectedType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadPrivateSpace:" + type + ":" + selectedType);
        mPrivateFilesListFragment = new PrivateFilesListFragment();
        mPrivateFilesListFragment.setNavigationActionListener(MainActivity.this);
        Bundle bundle = new Bundle();
        // The flag is put only when true; a reader must treat a missing key as false.
        if (isFromSearchFolderTap) {
            bundle.putBoolean("search_folder_clicked", isFromSearchFolderTap);
        }
        if (searchBreadCrumbsList != null) {
            // The cast throws ClassCastException at runtime if the list's implementation is not
            // Serializable.
            bundle.putSerializable("bread_crumbs_list", (Serializable) searchBreadCrumbsList);
        }
        bundle.putInt("selected_position", 0);
        bundle.putInt("item_type", getPrivateSpaceID(selectedType < 0 ? 0 : selectedType, 1));
        mPrivateFilesListFragment.setArguments(bundle);
        // The tag_private_fragment tag lets the fragment be found by tag. commit() throws
        // IllegalStateException if called after the activity state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, mPrivateFilesListFragment, getResources().getString(R.string.tag_private_fragment)).commit();
    }

    public void loadPersonalEdition(int userEdition) {
        // Always shows private space with stored type 0, logged as branch 7.
        loadPrivateSpace(7, 0);
    }

    /**
     * With no stored user id or no cached user, details are fetched through getUserDetails
     * instead. getUserEdition must run before the switch because it sets mUserEditionType and
     * loads the first fragment. That fragment is loaded before the headers are set.
     */
    private void checkUserDetails() {
        if (ZDocsUserPreference.instance.getUserID() != null) {
            User loggedInUser = UserLoader.getLoggedInUser();
            if (loggedInUser != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserDetails User:" + loggedInUser.getDisplayName() + ":" + loggedInUser.getId());
                getUserEdition();
                setNavigationHeaders(loggedInUser);
                // Team and enterprise editions both check all team users; personal does not. Any
                // other value, including the initial -1, shows the logout alert.
                switch (mUserEditionType) {
                    case 1:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserDetails USER_PERSONAL_EDITION-----");
                        break;
                    case 2:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserDetails ORGANIZATION_TEAM-----");
                        checkForAllTeamUsers();
                        break;
                    case 3:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserDetails USER_ENTERPRISE_EDITION-----");
                        checkForAllTeamUsers();
                        break;
                    default:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserDetails default-----");
                        showLogoutAlert();
                        break;
                }
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserDetails User NULL-----");
                getUserDetails();
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getUserDetails--------");
            getUserDetails();
        }
    }
}
