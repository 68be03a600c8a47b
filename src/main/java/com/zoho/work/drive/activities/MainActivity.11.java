package com.zoho.work.drive.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Collaborators;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.WorkDriveBottomSheet;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.fragments.TeamEditionMainFragment;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.model.WDSearchFilterModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen that loads the signed-in user, their workspaces or licence by edition, and drives
 * the filter and sort choices for the file list.
 */
public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener, NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IViewerInterface {

    private AlertDialogBuilder alertDialogBuilder;
    public String fileSortOrder;
    public NavigationMainFragment mNavigationMenuFragment;
    private Object mSelectedFilterObject;
    public TeamEditionMainFragment mTeamEditionMainFragment;
    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;
    private int mUserEditionType = -1;
    /**
     * Holds the current filter index in slot 0 and sort index in slot 1, both starting at 0. The
     * dialog and the bottom sheet share it, so changing one choice keeps the other.
     */
    public int[] dialogSelectedPos = {0, 0};

    /**
     * Shows a single-choice dialog whose title resource decides which slot of dialogSelectedPos a
     * tap updates. filterName and filterType must be parallel arrays, since the tapped position
     * indexes filterType.
     */
    public void showChooserAlertDialog(Context context, String[] filterName, String[] filterType, String[] sortBy, int selectedTile, int selectedOption, String sortOrderCheckedItem, Collaborators collaboratorsObject) {
        if (alertDialogBuilder == null) {
            alertDialogBuilder = new AlertDialogBuilder.ImplementDialog();
        }
        // A null value or the literal text "null" in any case falls back to "desc". Any value
        // other than "asc" also gives "desc", so "ASC" becomes "asc" and "newest" becomes "desc".
        if (sortOrderCheckedItem == null || (sortOrderCheckedItem != null && sortOrderCheckedItem.equalsIgnoreCase("null"))) {
            fileSortOrder = "desc";
        } else {
            if (sortOrderCheckedItem.equalsIgnoreCase("asc")) {
                fileSortOrder = "asc";
            } else {
                fileSortOrder = "desc";
            }
        }
        // With a title other than the filter or sort header, a tap changes no list and only
        // dismisses the dialog.
        alertDialogBuilder.init(context).setTitle(selectedTile).setSingleChoiceItems(filterName, selectedOption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (selectedTile == R.string.filter_dialog_header) {
                    dialogSelectedPos[0] = which;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showChooserAlertDialog 1:"+dialogSelectedPos[0]+":"+dialogSelectedPos[1]);
                    // The tapped index picks the filter, and the stored slot 1 picks the sort, so
                    // the earlier sort choice is kept.
                    doChangesToList(filterType[which] , sortBy[dialogSelectedPos[1]], fileSortOrder, collaboratorsObject);
                } else if (selectedTile == R.string.sort_dialog_header) {
                    dialogSelectedPos[1] = which;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showChooserAlertDialog 2:"+dialogSelectedPos[0]+":"+dialogSelectedPos[1]);
                    // The stored slot 0 keeps the earlier filter choice while the sort changes.
                    doChangesToList(filterType[dialogSelectedPos[0]], sortBy[which], fileSortOrder, collaboratorsObject);
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Opens the file type filter sheet and applies a picked filter with the current sort position
     * and order.
     */
    public void showFilterBottomSheet(String[] sorTypeArray, Collaborators collaborators){
        // -1 marks the organization type as not yet read. Once read it is cached for this
        // activity, so later preference changes are not seen here.
        if(mUserEditionType == -1){
            mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
        }
        WorkDriveBottomSheet workDriveBottomSheet = new WorkDriveBottomSheet(false,true,mUserEditionType, 1206,1223,getResources().getString(R.string.search_file_type_filter),mSelectedFilterObject,null);
        workDriveBottomSheet.setBottomSheetObjectClickListener(new IWDBottomSheetListener() {
            @Override
            public void onDocumentSelected(Object document, String documentTopNoticeMsg, String action, int sourceType) {

            }

            @Override
            public void onLoadTeamFolderList(List loadTeamFolderList, Team selectedTeam, boolean isSelected) {

            }

            @Override
            public void onLoadTeamsList(List teamList,boolean isSelected) {

            }

            @Override
            public void isToShowLoadingUI(boolean isRefresh) {

            }

            @Override
            public void onBottomSheetItemClicked(int selectedGroupPosition, int sourceType, Object object) {
               // Only non-null items from source 1206, the same value given to the sheet, change
               // the list. Such an item must be a WDSearchFilterModel, or the cast below throws.
               if(object != null && sourceType == 1206){
                   //Filter list Item is selected
                    mSelectedFilterObject = object;
                    dialogSelectedPos[0] = selectedGroupPosition;
                    // The sort name comes from the sort_by_array resource, not from a caller's
                    // array. fileSortOrder is only set by showChooserAlertDialog and is still null
                    // if that never ran.
                    doChangesToList(((WDSearchFilterModel)object).getFilterName(), getResources().getStringArray(R.array.sort_by_array)[dialogSelectedPos[1]], fileSortOrder, collaborators);
               }
            }

        });
        workDriveBottomSheet.show(getSupportFragmentManager(),getResources().getString(R.string.work_drive_app_name));
    }

    /**
     * Fetches the user and branches on edition, comparing case-insensitively with string
     * resources. Team and enterprise users are stored under key "-1" with types 1 and 2 and then
     * load workspaces. Personal users are stored under the saved user ID with type 3 and load
     * licence APIs. Any other edition shows the logout alert. When offline, nothing happens.
     */
    private void getUserDetails() {

        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                    InitialApiFetch.getUser(teamDriveAPIConnector).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<User>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registered in compositeDisposable so the request can be disposed
                            // with the other subscriptions.
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(User user) {

                            if (user.getEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_team))) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getUserDetails TEAM Edition:" + user.getEdition() + ": is personal exists :" + user.getIsPersonalExist() + ": name :" + user.getDisplayName() + ": zuid : " + user.getZuid() + ": id : " + user.getId());
                                List<User> userList = new ArrayList<>();
                                userList.add(user);
                                UserLoader.insertUserList(userList, String.valueOf(-1), 1);
                                ZDocsUserPreference.instance.saveLoggedInUser(MainActivity.this, user);
                                setNavigationHeaders(user);
                                // The logged-in user is stored before the workspace fetch, so
                                // later reads of the preference see this user.
                                getInitialWorkSpace();
                            } else if (user.getEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_enterprise))) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getUserDetails Enterprise Edition:" + user.getEdition());
                                List<User> userList = new ArrayList<>();
                                userList.add(user);
                                UserLoader.insertUserList(userList, String.valueOf(-1), 2);
                                ZDocsUserPreference.instance.saveLoggedInUser(MainActivity.this, user);
                                setNavigationHeaders(user);
                                getInitialWorkSpace();
                            } else if (user.getEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_personal))) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getUserDetails PERSONAL Edition:" + user.getDisplayName() + ":" + user.getId() + ":" + user.getEdition());
                                List<User> userList = new ArrayList<>();
                                userList.add(user);
                                UserLoader.insertUserList(userList, String.valueOf(ZDocsUserPreference.instance.getUserID()), 3);
                                ZDocsUserPreference.instance.saveLoggedInUser(MainActivity.this, user);
                                // Personal users skip the workspace fetch and select their own
                                // folder instead.
                                loadAPIsForPersonalEdition(user);
                                setNavigationHeaders(user);
                                setMyFolderAsSelectedTeamFolder();
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getUserDetails else:" + user.getEdition());
                                showLogoutAlert();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only an SDKException reads the cached edition type, and only case 3
                            // shows a dialog. A socket timeout shows the login-failed alert, and
                            // other errors are only logged. The folder loader is hidden in every
                            // case.
                            if (e instanceof SDKException) {
                                if (mUserEditionType == -1) {
                                    mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
                                }
                                switch (mUserEditionType) {
                                    case 2:
                                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity getUserDetails SDKException TEAM_EDITION:" + ((SDKException) e).getTitle());
                                        break;

                                    case 3:
                                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity getUserDetails SDKException ENTERPRISE_EDITION:" + ((SDKException) e).getTitle());
                                        showNoTeamAvailableDialog();
                                        break;

                                    default:
                                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity getUserDetails SDKException default:" + ((SDKException) e).getTitle());
                                        break;
                                }
                            } else if (e instanceof SocketTimeoutException) {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity getUserDetails SocketTimeoutException------");
                                showLogoutAlert(R.string.login_failed_message);
                            }
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity getUserDetails user onError:" + e.toString());
                            if (mTeamEditionMainFragment != null) {
                                mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * Fetches the licence for a personal user. On success the licence is stored before the current
     * user, private space and expiry checks run.
     */
    private void loadAPIsForPersonalEdition(User user) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                    InitialApiFetch.loadPersonalEditionAPIs(user, teamDriveAPIConnector).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<License>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(License license) {
                            LicenseLoader.insertOrUpdateLicenseObject(license);
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadAPIsForPersonalEdition filesList:" + license.getDisplayPlanType() + ":" + license.getDisplayStatus() + ":" + license.getRemainingDaysForLicenseExpiry() + ":" + license.getPlanType() + ":" + ZDocsPreference.instance.getUserLicensePlanType());
                            getCurrentUserForPersonalEdition(UserLoader.getUserSlashMe(), null, teamDriveAPIConnector);
                            loadPrivateSpace(8, 0);
                            checkClientUserExpiryDate();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The SDKException branch comes first, so an SDKException never
                            // reaches the message checks below. An SDKException with any other
                            // title is dropped without a message.
                            if (e instanceof SDKException) {
                                final SDKException sdkException = (SDKException) e;
                                if (sdkException.getTitle().equalsIgnoreCase("Invalid user edition details")) {
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity loadAPIsForPersonalEdition onError SDKException:" + sdkException.getCode() + ":" + sdkException.getId() + ":" + sdkException.getTitle());
                                    showLogoutAlert(R.string.not_a_valid_user);
                                }
                            } else if (e.getMessage() != null && e.getMessage().equalsIgnoreCase("value is null")) {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity loadAPIsForPersonalEdition value is null------");
                                ZDocsUserPreference.instance.saveIsUserHasTeam(false);
                            } else if (e instanceof SocketTimeoutException) {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity loadAPIsForPersonalEdition SocketTimeoutException------");
                                showLogoutAlert(R.string.login_failed_message);
                            } else {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity loadAPIsForPersonalEdition onError:" + e.toString());
                                Toast.makeText(MainActivity.this, getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Fetches the user again, then the initial workspaces, and selects the first workspace the
     * user is part of. When none matches, it loads the private space instead. In both cases the
     * navigation fragment is rebuilt.
     */
    private void getInitialWorkSpace() {

        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector teamDriveAPIConnector) {

                    InitialApiFetch.getUser(teamDriveAPIConnector).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<User>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);

                        }

                        @Override
                        public void onSuccess(User user) {

                            InitialApiFetch.doInitialAPICalls(user, null, null, true, teamDriveAPIConnector).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Workspace>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(List<Workspace> workspaces) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity getInitialWorkSpace-----");
                                    WorkSpaceLoader.insertWorkspaceList(workspaces);
                                    // The initial-login flag is cleared once the list is stored,
                                    // even when the list is empty or no workspace matches.
                                    ZDocsPreference.instance.setIsInitialLogin(false);
                                    Workspace workspace = null;
                                    // The break below stops at the first match, so only that one
                                    // workspace is saved and shown.
                                    for (Workspace temp : workspaces) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getInitialWorkSpace Name:" + temp.name + ":" + temp.getIsPartof());
                                        if (temp.getIsPartof()) {
                                            workspace = temp;
                                            saveWorkspacePreference(workspace, false);
                                            if (NetworkUtil.isOnline()) {
                                                DocsSdkApiFetch.getFilesListener(workspace, MainActivity.this, 42, teamDriveAPIConnector);
                                            }
                                            if (mTeamEditionMainFragment != null) {
                                                if (mTeamEditionMainFragment.viewPagerAdapter != null) {
                                                    // The same workspace id is passed for both id
                                                    // arguments.
                                                    mTeamEditionMainFragment.viewPagerAdapter.updateArguments(-1, workspace, workspaces, "", workspace.getWorkspaceId(), workspace.getWorkspaceId(), 5, 1, true);
                                                }
                                            }
                                            mNavigationMenuFragment = new NavigationMainFragment(MainActivity.this);
                                            mNavigationMenuFragment.setNavigationActionListener(MainActivity.this);
                                            mNavigationMenuFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
                                            // commitNow attaches the fragment synchronously, so it
                                            // is in place before getUserEdition runs.
                                            // AllowingStateLoss avoids the exception thrown when
                                            // this callback arrives after the activity state has
                                            // been saved.
                                            getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, mNavigationMenuFragment, getResources().getString(R.string.tag_team_navigation_menu_fragment)).commitNowAllowingStateLoss();
                                            getUserEdition();
                                            if (mTeamEditionMainFragment != null) {
                                                mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                                            }
                                            break;

                                        }

                                    }
                                    // A null workspace here means no workspace had getIsPartof
                                    // set, including an empty list.
                                    if (workspace != null) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getInitialWorkSpace Size 1:" + workspaces.size() + ":" + workspace.name + ":" + workspace.getWorkspaceId());
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getInitialWorkSpace Size 2:" + workspaces.size());
                                        loadPrivateSpace(9, 0);
                                        mNavigationMenuFragment = new NavigationMainFragment(MainActivity.this);
                                        mNavigationMenuFragment.setNavigationActionListener(MainActivity.this);
                                        mNavigationMenuFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
                                        getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, mNavigationMenuFragment, getResources().getString(R.string.tag_team_navigation_menu_fragment)).commitNowAllowingStateLoss();
                                        getUserEdition();
                                        if (mTeamEditionMainFragment != null) {
                                            mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity getInitialWorkSpace onError:" + e.toString());
                                    if (mTeamEditionMainFragment != null) {
                                        mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                                    }
                                    setMyFolderAsSelectedTeamFolder();
                                    loadPrivateSpace(10, 0);
                                    initTeamEdition();
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity getInitialWorkSpace getUser onError:" + e.toString());
                        }
                    });
                }
            });

        }
    }
}
