package com.zoho.work.drive.module.main;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.model.PushNotificationModel;
import com.zoho.work.drive.model.ZDocsLoggedUser;
import com.zoho.work.drive.module.privatelist.PrivateFilesListFragment;
import com.zoho.work.drive.module.team.teammain.TeamFolderMainFragment;
import com.zoho.work.drive.module.userbasedlist.UserBasedListFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.MdmUtilsKt;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler;
import java.util.List;

public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,View.OnClickListener,IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener, NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IPrivateSpaceListener {

    private UserBasedListFragment mOfflineFilesListFragment;
    private PrivateFilesListFragment mPrivateFilesListFragment;
    public NavigationMainFragment mNavigationMenuFragment;
    public TeamFolderMainFragment mTeamFolderMainFragment;

    /**
     * -1 means not resolved yet. getUserEdition sets 1 for personal, 2 for team and 3 for
     * enterprise.
     */
    private int mUserEditionType = -1;

    private boolean isShortCutOpenFab = false;

    /**
     * This method only logs. Every breadcrumb must have a non-null link type and type, and the
     * model and its notification key must be non-null, or equalsIgnoreCase or the string switch
     * throws NullPointerException.
     */
    private void parseNotificationBreadCrumbs(List<BreadCrumbs> breadCrumbs, PushNotificationModel pushNotificationModel) {
        if (breadCrumbs != null && !breadCrumbs.isEmpty()) {
            for (BreadCrumbs breadCrumb : breadCrumbs) {
                if (breadCrumb.getLinkType().equalsIgnoreCase("HARDLINK")) {
                    if (breadCrumb.getType().equalsIgnoreCase("workspace")) {
                        Logger.INSTANCE.print("-----Check MainActivity parseNotificationBreadCrumbs HardLink Workspace-----------", getClass().getSimpleName());
                    } else if (breadCrumb.getType().equalsIgnoreCase("privatespace")) {
                        Logger.INSTANCE.print("-----Check MainActivity parseNotificationBreadCrumbs HardLink PrivateSpace-----------", getClass().getSimpleName());
                    }
                }else if (breadCrumb.getLinkType().equalsIgnoreCase("SOFTLINK")) {
                    if (breadCrumb.getType().equalsIgnoreCase("workspace")) {
                        Logger.INSTANCE.print("-----Check MainActivity parseNotificationBreadCrumbs SoftLink Workspace-----------", getClass().getSimpleName());
                    } else if (breadCrumb.getType().equalsIgnoreCase("privatespace")) {
                        Logger.INSTANCE.print("-----Check MainActivity parseNotificationBreadCrumbs SoftLink PrivateSpace-----------", getClass().getSimpleName());
                    }
                }
            }
        }else {
            // A null or empty list is only logged, and the notification key is still switched on
            // below.
            Logger.INSTANCE.print("-----Check MainActivity parseNotificationBreadCrumbs NULL-----------", getClass().getSimpleName());
        }

        switch (pushNotificationModel.getNotificationKey()) {
            case "pc_label_notifymsg_create_share_file":
                Logger.INSTANCE.print("-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_CREATE_SHARE_FILE------", getClass().getSimpleName());

                break;

            case "pc_label_notifymsg_create_share_folder":
                Logger.INSTANCE.print("-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_CREATE_SHARE_FOLDER------", getClass().getSimpleName());

                break;

            case "pc_label_notifymsg_create_share_workspace":
                Logger.INSTANCE.print("-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_CREATE_SHARE_WORKSPACE------", getClass().getSimpleName());

                break;

            case "pc_label_notifymsg_request_access_file":
                Logger.INSTANCE.print("-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_REQUEST_ACCESS_FILE------", getClass().getSimpleName());

                break;

            case "pc_label_notifymsg_update_share_workspace":
                Logger.INSTANCE.print("-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_UPDATE_SHARE_WORKSPACE------", getClass().getSimpleName());

                break;

            case "pc_label_notifymsg_invite_team":
                Logger.INSTANCE.print("-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_INVITE_TEAM------", getClass().getSimpleName());

                break;

            case "pc_label_notifymsg_create_workspace":
                Logger.INSTANCE.print("-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_CREATE_WORKSPACE------", getClass().getSimpleName());

                break;

            case "pc_label_notifymsg_create_comment_file":
                Logger.INSTANCE.print("-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_CREATE_COMMENT_FILE------", getClass().getSimpleName());

                break;

            case "pc_label_notifymsg_update_comment_file":
                Logger.INSTANCE.print("-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_UPDATE_COMMENT_FILE------", getClass().getSimpleName());

                break;
            default:
                Logger.INSTANCE.print("-----Check MainActivity parseNotificationBreadCrumbs default------", getClass().getSimpleName());

        }
    }

    public void loadInitialViews() {
        Logger.INSTANCE.print("-------Check MainActivity onCreate loadInitialViews------", getClass().getSimpleName());
        initNavigationDrawer();
        checkUserDetails();
    }

    /**
     * Maps the logged user's edition string to mUserEditionType (team 2, personal 1, enterprise 3)
     * and loads the start screen. A null user, a null edition or an unmatched string leaves it at
     * -1 and loads no fragment.
     */
    private void getUserEdition() {
        if (ZDocsUserPreference.instance.getZDocsLoggedUser() == null) {
            Logger.INSTANCE.print("-------Check MainActivity getUserEdition getZDocsLoggedUser is Null", getClass().getSimpleName());
            return;
        }

        ZDocsLoggedUser loggedUser = ZDocsUserPreference.instance.getZDocsLoggedUser();
        if (loggedUser.getZDocsUserEdition() == null) {
            Logger.INSTANCE.print("-------Check MainActivity getUserEdition getZDocsUserEdition -1 ----------", getClass().getSimpleName());
            return;
        }
        if (loggedUser.getZDocsUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_team))) {
            mUserEditionType = 2;
            loadRequiredFragment();
        } else if (loggedUser.getZDocsUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_personal))) {
            mUserEditionType = 1;
            loadRequiredFragment();
        } else if (loggedUser.getZDocsUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_enterprise))) {
            mUserEditionType = 3;
            loadRequiredFragment();
        }
    }

    /**
     * Picks the start screen from the saved last-viewed type, the joined team folder count, the
     * licence plan and the edition. Each branch ends by replacing R.id.main_fragment or by
     * creating a team folder fragment without showing it.
     */
    private void loadRequiredFragment() {
        Boolean isPublic = true;
        int lastViewedItemType = ZDocsPreference.instance.getLastViewedItemType();
        int jointedTeamFolderCount = ZDocsPreference.instance.getJointedTeamFolderCount();
        int licencePlanType = ZDocsUserPreference.instance.getLicencePlanType();
        boolean canShowTeamFoldersList = ZDocsUserPreference.instance.canShowTeamFoldersList();
        Workspace workSpace = null;
        Bundle bundle = null;
        // Branch order matters. The saved last-viewed types 147, 148, 150 and 149 win over any
        // team folder count, and the deeplink check is only reached when none of them or the type
        // 2 cases match.
        if (lastViewedItemType == 147) {
            workSpace = new Workspace();
            workSpace.name = getResources().getString(R.string.recent_files);
            workSpace.setWorkspaceId("privateSpace");
            workSpace.isPublicWithinTeam = isPublic;
            workSpace.setParentId(String.valueOf(1));
            ZDocsPreference.instance.saveSelectedWorkSpacePreference(workSpace);
            bundle = new Bundle();
            // This parses the parent id set just above, so "1" gives selected_position 1. The
            // other branches hard-code the same number as their parent id.
            bundle.putInt("selected_position", Integer.parseInt(workSpace.getParentId()));
            bundle.putSerializable("navigation_selected_object", workSpace);
            UserBasedListFragment userBasedListFragment = new UserBasedListFragment();
            userBasedListFragment.setArguments(bundle);
            userBasedListFragment.setNavigationActionListener(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, userBasedListFragment, getResources().getString(R.string.tag_user_based_list_fragment)).commitAllowingStateLoss();
        } else if (lastViewedItemType == 148) {
            workSpace = new Workspace();
            workSpace.name = getResources().getString(R.string.favourites);
            workSpace.setWorkspaceId("privateSpace");
            workSpace.isPublicWithinTeam = isPublic;
            workSpace.setParentId(String.valueOf(2));
            ZDocsPreference.instance.saveSelectedWorkSpacePreference(workSpace);
            bundle = new Bundle();
            bundle.putInt("selected_position", 2);
            bundle.putSerializable("navigation_selected_object", workSpace);
            UserBasedListFragment userBasedListFragment = new UserBasedListFragment();
            userBasedListFragment.setArguments(bundle);
            userBasedListFragment.setNavigationActionListener(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, userBasedListFragment, getResources().getString(R.string.tag_user_based_list_fragment)).commitAllowingStateLoss();
        }else if (lastViewedItemType == 150) {
            workSpace = new Workspace();
            workSpace.name = getResources().getString(R.string.labels);
            workSpace.setWorkspaceId("privateSpace");
            workSpace.isPublicWithinTeam = isPublic;
            workSpace.setParentId(String.valueOf(9));
            ZDocsPreference.instance.saveSelectedWorkSpacePreference(workSpace);
            bundle = new Bundle();
            bundle.putInt("selected_position", 9);
            bundle.putSerializable("navigation_selected_object", workSpace);
            UserBasedListFragment userBasedListFragment = new UserBasedListFragment();
            userBasedListFragment.setArguments(bundle);
            userBasedListFragment.setNavigationActionListener(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, userBasedListFragment, getResources().getString(R.string.tag_user_based_list_fragment)).commitAllowingStateLoss();
        } else if (lastViewedItemType == 149) {
            workSpace = new Workspace();
            workSpace.name = getResources().getString(R.string.offline);
            workSpace.setWorkspaceId("privateSpace");
            workSpace.isPublicWithinTeam = isPublic;
            workSpace.setParentId(String.valueOf(3));
            ZDocsPreference.instance.saveSelectedWorkSpacePreference(workSpace);
            Bundle offlineBundle = new Bundle();
            offlineBundle.putInt("selected_position", 3);
            mOfflineFilesListFragment = new UserBasedListFragment();
            mOfflineFilesListFragment.setArguments(offlineBundle);
            mOfflineFilesListFragment.setNavigationActionListener(this);
            // Unlike the other branches this uses commit(), which throws IllegalStateException if
            // it runs after the activity state is saved. This fragment also gets no
            // "navigation_selected_object" and is kept in mOfflineFilesListFragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, mOfflineFilesListFragment, getResources().getString(R.string.tag_offline_fragment)).commit();
        } else if (jointedTeamFolderCount > 0 && lastViewedItemType == -1) {
            loadTeamEdition();
            openORGFolderInNavigation(2000, false);
        } else if (jointedTeamFolderCount > 0 && lastViewedItemType == 2) {
            if (licencePlanType != 20 && canShowTeamFoldersList) {
                /*Open the preferred team folder only if the user is part of it, otherwise fall back to the private space*/
                String preferredWorkSpaceID = ZDocsPreference.instance.getPreferredWorkSpaceID();
                if (preferredWorkSpaceID != null) {
                    Workspace joinedUserWorkSpace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{preferredWorkSpaceID});
                    if (joinedUserWorkSpace != null && joinedUserWorkSpace.getIsPartof()) {
                        loadTeamEdition();
                    } else {
                        setMyFolderAsSelectedTeamFolder();
                        loadPrivateSpace(1, 45);
                    }
                } else {
                    setMyFolderAsSelectedTeamFolder();
                    loadPrivateSpace(1, 45);
                }
                openORGFolderInNavigation(2000, false);
            } else {
                setMyFolderAsSelectedTeamFolder();
                // The private list is committed first and the team folder fragment right after it
                // into the same container, so the team folder view is what ends up showing.
                loadPrivateSpace(1, lastViewedItemType);
                loadTeamEdition();
            }
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("is_from_deeplink") && getIntent().getExtras().getBoolean("is_from_deeplink") && mUserEditionType != 1) {
            loadTeamEdition();
            openORGFolderInNavigation(2000, false);
        } else if (lastViewedItemType == 45) {
            setMyFolderAsSelectedTeamFolder();
            loadPrivateSpace(2, lastViewedItemType);
            initTeamEdition();
        } else if (lastViewedItemType == 47 && mUserEditionType == 1) {
            setTrashAsSelectedTeamFolder();
            loadPrivateSpace(3, lastViewedItemType);
            initTeamEdition();
        } else if (lastViewedItemType == 46) {
            FileDbHandler.INSTANCE.clearRemoteKeys();
            setSharedWithMeAsSelectedView();
            loadPrivateSpace(4, lastViewedItemType);
            initTeamEdition();
        } else if (WorkSpaceLoader.isUserJoinedInAnyWorkSpace()) {
            /*Licence plan type 20 opens the private space instead of the team folder view*/
            if (licencePlanType == 20) {
                setMyFolderAsSelectedTeamFolder();
                loadPrivateSpace(5, lastViewedItemType);
                initTeamEdition();
            } else {
                loadTeamEdition();
                openORGFolderInNavigation(2000, false);
            }
        } else if (jointedTeamFolderCount == 0 && lastViewedItemType == 2 && mUserEditionType == 3) {
            loadTeamEdition();
            openORGFolderInNavigation(2000, false);
        } else {
            setMyFolderAsSelectedTeamFolder();
            loadPrivateSpace(6, lastViewedItemType);
            initTeamEdition();
        }

        // The flag is cleared after every start-screen choice, so it affects at most the fragment
        // built in this call.
        isShortCutOpenFab = false;

    }

    /**
     * Runs only when the last viewed type is 2 and the preferred team folder is the org folder. It
     * runs after delay ms on the main thread, and the null check covers the case where the
     * navigation fragment is still unset when the delay ends.
     */
    private void openORGFolderInNavigation(int delay, boolean isOpen) {
        if (ZDocsPreference.instance.getLastViewedItemType() == 2 && ZDocsPreference.instance.isPreferredTeamFolderIsOrgFolder()) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (mNavigationMenuFragment != null)
                    mNavigationMenuFragment.expandOrgFolderHeader(isOpen);
            }, delay);
        }
    }

    public void loadTeamEdition() {
        Logger.INSTANCE.print("-----Check MainActivity loadTeamEdition:" + isShortCutOpenFab, getClass().getSimpleName(), Log.DEBUG);
        mTeamFolderMainFragment = new TeamFolderMainFragment(isShortCutOpenFab);
        mTeamFolderMainFragment.setOnCreateShortcutListener(new TeamFolderMainFragment.OnCreateShortcutListener() {
            @Override
            public void onMarkAsUnreadTeamFolderSuccess(Workspace workSpace) {
                Logger.INSTANCE.print("-----Check MainActivity onMarkAsUnreadTeamFolderSuccess:" + workSpace.name, "MainActivity", Log.DEBUG);
                // Forwards the updated workspace to this activity's own update handler.
                MainActivity.this.onUpdateWorkspaceObject(workSpace);
            }

            @Override
            public void onCreateShortcut() {
                // The preferred workspace id and name are read when the shortcut is requested, not
                // when this listener is created.
                BaseActivity.addShortcut(ZDocsPreference.instance.getPreferredWorkSpaceID(), ZDocsPreference.instance.getPreferredWorkSpaceName());
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, mTeamFolderMainFragment, getResources().getString(R.string.tag_workspace_fragment)).commitAllowingStateLoss();
        isShortCutOpenFab = false;
    }

    public void initTeamEdition() {
        // Only creates the fragment and never commits it. mTeamFolderMainFragment is then non-null
        // while the private space is what is shown.
        mTeamFolderMainFragment = new TeamFolderMainFragment(false);
    }

    /**
     * teamFolderSelectedPostion is only written to the log. The selected position comes from
     * shortCutOpenFab.
     */
    public void loadPrivateSpace(int teamFolderSelectedPostion, int shortCutOpenFab) {
        Logger.INSTANCE.print("-------Check MainActivity loadPrivateSpace SHORTCUT_OPEN_FAB:" + teamFolderSelectedPostion + ":" + shortCutOpenFab + ":" + isShortCutOpenFab, getClass().getSimpleName(), Log.DEBUG);
        Bundle bundle = new Bundle();
        bundle.putInt("selected_position", getPrivateSpaceID(shortCutOpenFab, 1));
        mPrivateFilesListFragment = new PrivateFilesListFragment(isShortCutOpenFab);
        mPrivateFilesListFragment.setArguments(bundle);
        mPrivateFilesListFragment.setNavigationActionListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, mPrivateFilesListFragment, getResources().getString(R.string.tag_private_fragment)).commitAllowingStateLoss();
        isShortCutOpenFab = false;
    }

    private void checkUserDetails() {
        if (ZDocsUserPreference.instance.getUserID() != null) {
            User user = UserLoader.getLoggedInUser();
            if (user != null) {
                Logger.INSTANCE.print("-----Check MainActivity checkUserDetails User:" + user.getDisplayName() + ":" + user.getId(), getClass().getSimpleName());

                // This must run before the switch below, because it is what sets mUserEditionType.
                // It also loads the start fragment before the navigation headers are set.
                getUserEdition();
                setNavigationHeaders(user);

                if (mUserEditionType != -1) {
                    switch (mUserEditionType) {
                        case 1:
                            Logger.INSTANCE.print("-----Check MainActivity checkUserDetails USER_PERSONAL_EDITION-----", getClass().getSimpleName());
                            break;

                        case 2:
                            Logger.INSTANCE.print("-----Check MainActivity checkUserDetails ORGANIZATION_TEAM-----", getClass().getSimpleName());
                            checkForAllTeamUsers();
                            break;
                        case 3:
                            Logger.INSTANCE.print("-----Check MainActivity checkUserDetails USER_ENTERPRISE_EDITION-----", getClass().getSimpleName());
                            checkForAllTeamUsers();
                            break;

                        // Reached for any edition value other than 1, 2 or 3. It records a
                        // forced-logout event and blocks the screen with a logout-only dialog.
                        default:
                            Logger.INSTANCE.print("-----Check MainActivity checkUserDetails default-----", getClass().getSimpleName());
                            AppticsEvents.INSTANCE.addEvent(ZAEvents.device_management.force_logout_2);
                            showLogoutAlert();
                            break;
                    }
                } else {
                    Logger.INSTANCE.print("-----Check MainActivity mUserEditionType Not Set, -1 is holds as default value-----", getClass().getSimpleName());
                }
            } else {
                Logger.INSTANCE.print("-----Check MainActivity checkUserDetails User NULL-----", getClass().getSimpleName());
                getUserDetails(null, null);
            }
        } else {
            Logger.INSTANCE.print("-----Check MainActivity getUserDetails--------", getClass().getSimpleName());
            getUserDetails(null, null);
        }
    }

    private void showNoTeamAvailableDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.user_no_team_available_dialog, null, false);
        // Not cancelable, so back and outside taps do nothing and the logout button is the only
        // way out. The button click still dismisses the dialog when offline, after the toast.
        AlertDialog noTeamAvailableDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(R.string.app_settings_logout, (dialog, which) -> {
                    // Logout is attempted only while online. Offline, the user just gets a toast.
                    if (NetworkUtil.isOnline()) {
                        Logger.INSTANCE.print("-----Check MainActivity showNoTeamAvailableDialog 1---------", getClass().getSimpleName());

                        appLogOut(true, false);
                    } else {
                        Logger.INSTANCE.print("-----Check MainActivity showNoTeamAvailableDialog 2---------", getClass().getSimpleName());
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                    }
                })
                .create();

        // Applied before show() so the restriction is already in place when the dialog appears.
        MdmUtilsKt.restrictScreenShot(noTeamAvailableDialog);

        noTeamAvailableDialog.show();
    }

    private void showLogoutAlert() {
        // Posted to the UI thread so it can be called from any thread. It shows nothing once the
        // activity is finishing.
        runOnUiThread(() -> {
            if (!isFinishing()) {
                try {
                    AlertDialog noTeamAvailableDialog = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme)
                            .setMessage(R.string.not_a_valid_user)
                            .setCancelable(false)
                            .setPositiveButton(R.string.app_settings_logout, (dialog, which) -> appLogOut(true, false))
                            .create();

                    MdmUtilsKt.restrictScreenShot(noTeamAvailableDialog);

                    noTeamAvailableDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    Logger.INSTANCE.print("-----showLogoutAlert run() called " + "WindowManager.BadTokenException:" + e, getClass().getSimpleName(), Log.DEBUG);
                }
            }
        });
    }

}
