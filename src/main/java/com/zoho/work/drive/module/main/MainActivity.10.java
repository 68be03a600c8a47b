package com.zoho.work.drive.module.main;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Collaborators;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.utils.Toasty;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.net.SocketTimeoutException;
import java.util.List;

public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener,
        NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IPrivateSpaceListener {

    /**
     * -1 means the edition is not known yet; 1, 2 and 3 follow the codes listed in
     * updateNavigationInitial.
     */
    private int mUserEditionType = -1;
    public String fileSortOrder;
    /**
     * Index 0 holds the last chosen filter position and index 1 the last chosen sort position.
     * They outlive each dialog, so a new pick in one reuses the earlier choice in the other. Both
     * must stay valid indexes into the arrays passed to showChooserAlertDialog.
     */
    public int[] dialogSelectedPos = {0, 0};
    private Files searchedFilesObj;
    private AlertDialogBuilder alertDialogBuilder;
    private ImageView navigationAvatarImage = null;
    private TextView navigationHeaderTeamInitial;
    private License mLicenseObject = null;

    /**
     * Sets the navigation header mark from mUserEditionType. For -1 or any unlisted value nothing
     * changes except a log line.
     */
    public void updateNavigationInitial() {
        // 1: personal edition, 2: team edition, 3: enterprise edition
        switch (mUserEditionType) {
            case 2:
                setNavigationTeamName();
                break;
            case 3:
                // An enterprise account with no saved enterprise name falls back to the team and
                // organization logic.
                if (ZDocsUserPreference.instance.getEnterpriseName() != null) {
                    navigationAvatarImage.setVisibility(View.GONE);
                    navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                    navigationHeaderTeamInitial.setText(StringUtil.INSTANCE.getInitials(ZDocsUserPreference.
                            instance.getEnterpriseName()));
                    Logger.INSTANCE.print("-----Check MainActivity updateNavigationInitial Org 1:" + ZDocsUserPreference.
                            instance.getEnterpriseName(), MainActivity.this.getClass().toString(), 1);
                } else {
                    setNavigationTeamName();
                }
                break;
            case 1:
                // Unlike the other branches, this one never changes which of the avatar and
                // initials views is visible. It only sets the initials text and falls back to the
                // app name when there is no user name.
                if (ZDocsUserPreference.instance.getUserName() != null) {
                    Logger.INSTANCE.print("-----Check MainActivity updateNavigationInitial 2:" + ZDocsUserPreference.
                            instance.getUserName(), MainActivity.this.getClass().toString(), 1);
                    navigationHeaderTeamInitial.setText(StringUtil.INSTANCE.getInitials(ZDocsUserPreference.
                            instance.getUserName()));
                } else
                    navigationHeaderTeamInitial.setText(StringUtil.INSTANCE.getInitials(getResources()
                            .getString(R.string.work_drive_app_name)));
                break;
            default:
                Logger.INSTANCE.print("-----Check MainActivity updateNavigationInitial default---------", MainActivity.this.getClass().toString(), 2);
                break;
        }
    }

    /**
     * Chooses the header mark by precedence. With an organization ID it tries the organization
     * logo, then user initials when the organization type is 1, then the organization name
     * initials. Without one it tries the preferred team logo, then the team name initials, then
     * the enterprise name initials. When nothing matches, the views are left as they were.
     */
    private void setNavigationTeamName() {
        if (ZDocsUserPreference.instance.getOrganizationID() != null) {
            String logo = OrganizationLoader.getOrganizationLogo(ZDocsUserPreference.instance.getOrganizationID());
            if (logo != null && !TextUtils.isEmpty(logo)) {
                Logger.INSTANCE.print("-----Check MainActivity setNavigationTeamName Org 1------", MainActivity.this.getClass().toString(), 1);
                ImageUtils.setContactImageViewWithGlideUrl(logo, navigationAvatarImage,
                        MainActivity.this, 5, false);
                navigationAvatarImage.setVisibility(View.VISIBLE);
                navigationHeaderTeamInitial.setVisibility(View.GONE);
            } else if (ZDocsUserPreference.instance.getOrganizationType() == 1 && ZDocsUserPreference.
                    instance.getUserName() != null) {
                Logger.INSTANCE.print("-----Check MainActivity setNavigationTeamName Org 2:" + ZDocsUserPreference.instance.getUserName(),
                        MainActivity.this.getClass().toString(), 1);
                navigationAvatarImage.setVisibility(View.GONE);
                navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                // This branch uses getInitialStrings, where the others use getInitials.
                navigationHeaderTeamInitial.setText(StringUtil.INSTANCE.getInitialStrings(ZDocsUserPreference.instance.getUserName()));
            } else if (ZDocsUserPreference.instance.getOrganizationName() != null) {
                navigationAvatarImage.setVisibility(View.GONE);
                navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                navigationHeaderTeamInitial.setText(StringUtil.INSTANCE.getInitials(ZDocsUserPreference.instance.
                        getOrganizationName()));
                Logger.INSTANCE.print("-----Check MainActivity setNavigationTeamName Org 3:" + ZDocsUserPreference.instance.
                        getOrganizationName(), MainActivity.this.getClass().toString(), 1);
            }
        } else {
            if (ZDocsPreference.instance.getPreferredTeamName() != null && ZDocsPreference.instance.getPreferredTeamID() != null) {
                // A logo is looked up only when both the team name and the team ID are saved; a
                // name without an ID gives initials only.
                String logo = TeamLoader.getTeamLogo(ZDocsPreference.instance.getPreferredTeamID());
                if (logo != null && !TextUtils.isEmpty(logo)) {
                    ImageUtils.setContactImageViewWithGlideUrl(logo, navigationAvatarImage,
                            MainActivity.this, 5, false);
                    navigationAvatarImage.setVisibility(View.VISIBLE);
                    navigationHeaderTeamInitial.setVisibility(View.GONE);
                } else if (ZDocsPreference.instance.getPreferredTeamName() != null) {
                    navigationAvatarImage.setVisibility(View.GONE);
                    navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                    navigationHeaderTeamInitial.setText(StringUtil.INSTANCE.getInitials(ZDocsPreference.
                            instance.getPreferredTeamName()));
                    Logger.INSTANCE.print("-----Check MainActivity setNavigationTeamName Team 1:" + ZDocsPreference.
                            instance.getPreferredTeamName(), MainActivity.this.getClass().toString(), 1);
                }
            } else if (ZDocsPreference.instance.getPreferredTeamName() != null) {
                navigationAvatarImage.setVisibility(View.GONE);
                navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                navigationHeaderTeamInitial.setText(StringUtil.INSTANCE.getInitials(ZDocsPreference.instance.getPreferredTeamName()));
                Logger.INSTANCE.print("-----Check MainActivity setNavigationTeamName Team 2:" + ZDocsUserPreference.instance.
                        getEnterpriseName(), MainActivity.this.getClass().toString(), 1);
            } else if (ZDocsUserPreference.instance.getEnterpriseName() != null) {
                navigationAvatarImage.setVisibility(View.GONE);
                navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                navigationHeaderTeamInitial.setText(StringUtil.INSTANCE.getInitials(ZDocsUserPreference.
                        instance.getEnterpriseName()));
                Logger.INSTANCE.print("-----Check MainActivity setNavigationTeamName Org Name:" + ZDocsUserPreference.
                        instance.getEnterpriseName(), MainActivity.this.getClass().toString(), 1);
            }
        }
    }

    /**
     * Resolves a file ID to its Files object and opens it with the given breadcrumbs, but only
     * when it is a folder. A non-folder result is dropped without notice, and errors are only
     * logged.
     */
    private void getShowInEnclosingFolderFilesObject(String fileID, List<BreadCrumbs> breadCrumbsList) {
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                // Starting from Single.just and doing the lookup in flatMap puts off the database
                // and network work until subscription, so subscribeOn moves it to the io thread.
                Single.just(fileID).
                        flatMap(s -> {
                            // Prefer the local copy; fall back to the server
                            Files file = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{fileID});
                            if (file != null) {
                                return Single.just(file);
                            } else {
                                // Single.just does not accept null, so a null response here ends
                                // in onError, not onSuccess.
                                return Single.just((Files) connector.getFileStore().find(fileID).response);
                            }
                        }).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new SingleObserver<Files>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Added to compositeDisposable so this request is disposed
                                // together with the other subscriptions held there.
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(Files files) {
                                Logger.INSTANCE.print("-----Check MainActivity getShowInEnclosingFolderFilesObject onSuccess:" + files.name + ":" + files.getIsFolder(), getClass().getSimpleName(), Log.DEBUG);
                                if (files.getIsFolder()) {
                                    searchedFilesObj = files;
                                    loadTeamFoldersForSameTeam(searchedFilesObj, breadCrumbsList, false, false);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof SDKException) {
                                    SDKException sdkException = (SDKException) e;
                                    Logger.INSTANCE.print("-----Check MainActivity getShowInEnclosingFolderFilesObject onError 1:" + sdkException.getTitle(), getClass().getSimpleName(), Log.DEBUG);
                                } else
                                    Logger.INSTANCE.print("-----Check MainActivity getShowInEnclosingFolderFilesObject onError 2:" + e, getClass().getSimpleName(), Log.DEBUG);
                            }
                        });
            }
        });
    }

    /**
     * Does nothing while offline: no request is made and no callback runs. The edition is compared
     * case-insensitively with string resources. Team and enterprise take the same path and go on
     * to fetch workspaces, personal stays on My Folder, and any other edition forces a logout.
     */
    private void getUserDetails(Organization initialOrgObj1, List<Organization> organizationLst1) {
        if (NetworkUtil.isOnline()) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    InitialApiFetch.getUser(connector).subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new SingleObserver<User>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(User user) {
                                    if (user.getEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_team))) {
                                        Logger.INSTANCE.print("-----Check MainActivity getUserDetails TEAM Edition:" + user.getEdition() + ": is personal exists :" + user.getIsPersonalExist() + ": name :" + user.getDisplayName() + ": zuid : " + user.getZuid() + ": id : " + user.getId(), getClass().getSimpleName());
                                        // Team and enterprise users are stored under the key "-1";
                                        // personal users are stored under their saved user ID.
                                        UserLoader.insertOrUpdateUserObject(user, String.valueOf(-1));
                                        ZDocsUserPreference.instance.saveLoggedInUser(MainActivity.this, user);
                                        setNavigationHeaders(user);
                                        // The user is stored and the header is set before
                                        // workspaces are fetched with the organization arguments
                                        // passed in.
                                        getInitialWorkSpace(initialOrgObj1, organizationLst1);
                                    } else if (user.getEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_enterprise))) {
                                        Logger.INSTANCE.print("-----Check MainActivity getUserDetails Enterprise Edition:" + user.getEdition(), getClass().getSimpleName());
                                        UserLoader.insertOrUpdateUserObject(user, String.valueOf(-1));
                                        ZDocsUserPreference.instance.saveLoggedInUser(MainActivity.this, user);
                                        setNavigationHeaders(user);
                                        getInitialWorkSpace(initialOrgObj1, organizationLst1);
                                    } else if (user.getEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_personal))) {
                                        Logger.INSTANCE.print("-----Check MainActivity getUserDetails PERSONAL Edition:" + user.getDisplayName() + ":" + user.getId() + ":" + user.getEdition(), getClass().getSimpleName());
                                        UserLoader.insertOrUpdateUserObject(user, String.valueOf(ZDocsUserPreference.instance.getUserID()));
                                        ZDocsUserPreference.instance.saveLoggedInUser(MainActivity.this, user);
                                        loadAPIsForPersonalEdition(user);
                                        setNavigationHeaders(user);
                                        // The personal edition fetches no workspaces; My Folder
                                        // becomes the selected folder.
                                        setMyFolderAsSelectedTeamFolder();
                                    } else {
                                        Logger.INSTANCE.print("-----Check MainActivity showLogoutAlert getUserDetails else:" + user.getEdition(), getClass().getSimpleName(), Log.DEBUG);
                                        // An edition matching none of the three resources is
                                        // treated as a forced logout.
                                        AppticsEvents.INSTANCE.addEvent(ZAEvents.device_management.force_logout_3);
                                        showLogoutAlert();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (e instanceof SDKException) {
                                        SDKException sdkException = (SDKException) e;
                                        // -1 means the edition is not known yet, so the saved
                                        // organization type fills it in. The field keeps that
                                        // value for later header updates.
                                        if (mUserEditionType == -1)
                                            mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
                                        switch (mUserEditionType) {
                                            case 2:
                                                Logger.INSTANCE.print("-----Check MainActivity getUserDetails SDKException TEAM_EDITION:" + sdkException.getTitle(), getClass().getSimpleName(), Log.DEBUG);
                                                break;
                                            case 3:
                                                Logger.INSTANCE.print("-----Check MainActivity getUserDetails SDKException ENTERPRISE_EDITION:" + sdkException.getTitle(), getClass().getSimpleName(), Log.DEBUG);
                                                // Only the enterprise edition shows the no-team
                                                // dialog; team and other values just log.
                                                showNoTeamAvailableDialog();
                                                break;
                                            default:
                                                Logger.INSTANCE.print("-----Check MainActivity getUserDetails SDKException default:" + sdkException.getTitle(), getClass().getSimpleName(), Log.DEBUG);
                                                break;
                                        }
                                    } else if (e instanceof SocketTimeoutException) {
                                        Logger.INSTANCE.print("-----Check MainActivity getUserDetails SocketTimeoutException------", getClass().getSimpleName(), Log.DEBUG);
                                        // On a timeout, a user already stored locally only sees a
                                        // toast. Without a stored user the login is treated as
                                        // failed.
                                        if (UserLoader.getLoggedInUser() != null) {
                                            Toasty.INSTANCE.show(R.string.went_wrong, 1);
                                        } else {
                                            showLogoutAlert(R.string.login_failed_message, false, 2);
                                        }
                                    }
                                    // Errors other than SDKException and a socket timeout reach
                                    // only this log line.
                                    Logger.INSTANCE.print("-----Check MainActivity getUserDetails user onError:" + e, getClass().getSimpleName(), Log.DEBUG);
                                }
                            });
                }
            });
        }
    }

    /**
     * Every path ends in onTeamFolderListSuccess with the same list: after a successful license
     * fetch, after a failed one, and when offline or no preferred team ID is saved. mLicenseObject
     * changes only on success, so a failure keeps the earlier license.
     */
    private void loadLicenseOnOrgSwitch(ZTeamDriveAPIConnector connector1, List<Workspace> workspaceLst) {
        if (NetworkUtil.isOnline() && ZDocsPreference.instance.getPreferredTeamID() != null) {
            // The team ID is read once here, on the calling thread. The store call sits inside
            // flatMap so it runs on the io scheduler and not when the chain is built.
            Single.just(ZDocsPreference.instance.getPreferredTeamID()).
                    flatMap(s -> Single.just((License) connector1.getTeamStore(s).findOne("license").response)).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new SingleObserver<License>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(License license) {
                            mLicenseObject = license;
                            // The license is handled before the workspace list is processed.
                            onLicenseObjectSuccess(mLicenseObject);
                            onTeamFolderListSuccess(workspaceLst);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.INSTANCE.print("-----Check MainActivity loadLicenseOnOrgSwitch onError:" + e.toString(), getClass().getSimpleName(), Log.DEBUG);
                            onTeamFolderListSuccess(workspaceLst);
                        }
                    });
        } else {
            Logger.INSTANCE.print("-----Check MainActivity loadLicenseOnOrgSwitch NULL-----", getClass().getSimpleName(), Log.DEBUG);
            onTeamFolderListSuccess(workspaceLst);
        }
    }

    /**
     * workspaceLst must not be null. checkUserLicense always runs first, and each branch below
     * calls loadNavigationMenuFragment exactly once.
     */
    private void onTeamFolderListSuccess(List<Workspace> workspaceLst) {
        checkUserLicense();
        if (workspaceLst.size() != 0) {
            Workspace partTeamObj = null;
            // Only the first workspace the user is part of is chosen and saved. The break skips
            // any later ones.
            for (Workspace teamDrive : workspaceLst) {
                Logger.INSTANCE.print("-----Check MainActivity getInitialWorkSpace Name:" + teamDrive.name + ":" + teamDrive.getIsPartof(), getClass().getSimpleName(), Log.DEBUG);
                if (teamDrive.getIsPartof()) {
                    partTeamObj = teamDrive;
                    saveWorkspacePreference(teamDrive, false);
                    loadNavigationMenuFragment();
                    break;
                }
            }
            if (partTeamObj != null) {
                Logger.INSTANCE.print("-----Check MainActivity getInitialWorkSpace 2:" + workspaceLst.size() + ":" + partTeamObj.name + ":" + partTeamObj.getWorkspaceId(), getClass().getSimpleName(), Log.DEBUG);
            } else {
                // Not part of any workspace: fall back to the private space
                Logger.INSTANCE.print("-----Check MainActivity getInitialWorkSpace 3:" + workspaceLst.size(), getClass().getSimpleName(), Log.DEBUG);
                // When workspaces exist but none is joined, the private space loads with the same
                // arguments as in the empty case, but the private files list is not opened.
                setMyFolderAsSelectedTeamFolder();
                loadPrivateSpace(9, 45);
                loadNavigationMenuFragment();
            }
        } else {
            Logger.INSTANCE.print("-----Check MainActivity getInitialWorkSpace 1:" + workspaceLst.size(), getClass().getSimpleName(), Log.DEBUG);
            setMyFolderAsSelectedTeamFolder();
            loadPrivateSpace(9, 45);
            loadNavigationMenuFragment();
            // Only an empty list opens the private files list directly.
            onPrivateFilesListClick(null, 45, null, null, false, false);
        }
    }

    /**
     * Shows a single-choice dialog for either filtering or sorting, chosen by the title resource.
     * The pick is applied at once, together with the remembered value of the other.
     */
    public void showChooserAlertDialog(Context context, String[] myList, String[] filtername, String[] sortby, int title, int wcheckitem, String order, Collaborators collaboratorsObject) {
        // Created once and reused for later dialogs.
        if (alertDialogBuilder == null)
            alertDialogBuilder = new AlertDialogBuilder.ImplementDialog();
        // A null order or the literal text "null" counts as missing. Only "asc", in any case,
        // gives ascending; every other value, missing included, gives "desc".
        if (order != null && !order.equalsIgnoreCase("null")) {
            if (order.equalsIgnoreCase("asc")) {
                fileSortOrder = "asc";
            } else {
                fileSortOrder = "desc";
            }
        } else
            fileSortOrder = "desc";
        /* Initialize the Alert Dialog */
        alertDialogBuilder.init(context, R.style.AlertDialogTheme).setTitle(title).setSingleChoiceItems(myList, wcheckitem, new DialogInterface.OnClickListener() {
            /* On Selecting  radio item */
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A title that is neither the filter nor the sort header updates nothing and
                // applies no change, but the dialog is still dismissed.
                if (title == R.string.filter_dialog_header) {
                    dialogSelectedPos[0] = which;
                    Logger.INSTANCE.print("-----Check MainActivity showChooserAlertDialog 1:" + dialogSelectedPos[0] + ":" + dialogSelectedPos[1], getClass().getSimpleName());
                    // Example: with dialogSelectedPos {0, 2}, choosing filter 1 stores {1, 2} and
                    // applies filtername[1] with sortby[2].
                    doChangesToList(filtername[which], sortby[dialogSelectedPos[1]], fileSortOrder, collaboratorsObject);
                } else if (title == R.string.sort_dialog_header) {
                    dialogSelectedPos[1] = which;
                    Logger.INSTANCE.print("-----Check MainActivity showChooserAlertDialog 2:" + dialogSelectedPos[0] + ":" + dialogSelectedPos[1], getClass().getSimpleName());
                    doChangesToList(filtername[dialogSelectedPos[0]], sortby[which], fileSortOrder, collaboratorsObject);
                }
                dialog.dismiss();
            }
        }).show(); //Show the Dialog
    }

}
