package com.zoho.work.drive.module.main;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.fragments.TeamDetailsFragment;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.fragments.navigation.TeamLeftNavigationMenuFragment;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.NavigationTeamCloseListener;
import com.zoho.work.drive.module.privatelist.PrivateFilesListFragment;
import com.zoho.work.drive.module.team.teammain.TeamFolderMainFragment;
import com.zoho.work.drive.module.userbasedlist.UserBasedListFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * Hosts the navigation drawer and the team-switch panel, and receives workspace and team callbacks
 * from fragments. Most handlers only act when the fragments they touch are non-null, and log
 * otherwise.
 */
public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener,IOnUpdateTeamDriveListener,IActivityAttachListener,
        IDocsApiResponseListener, NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IPrivateSpaceListener{

    public TeamFolderMainFragment mTeamFolderMainFragment;
    private PrivateFilesListFragment mPrivateFilesListFragment;
    private FrameLayout mDrawerFrameLayout,mTeamFragmentContainer;
    public DrawerLayout mDrawerLayout;
    public NavigationMainFragment mNavigationMenuFragment;
    private TextView navigationHeaderTeamInitial;
    private TextView currentTeamName;

    /**
     * Hides the drawer menu and fades in the team panel in its place. It then installs a new
     * TeamLeftNavigationMenuFragment, whose listener handles closing the panel, switching to the
     * personal account, switching teams and opening team details.
     */
    private void ShowSwitchTeamOption() {

        mDrawerFrameLayout.setVisibility(View.GONE);
        mTeamFragmentContainer.setVisibility(View.VISIBLE);
        Animation myAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_in);
        mTeamFragmentContainer.startAnimation(myAnim);

        FragmentManager mFragmentManager = getSupportFragmentManager();
        TeamLeftNavigationMenuFragment mTeamLeftNavigationMenuFragment = TeamLeftNavigationMenuFragment.newInstance();
        mTeamLeftNavigationMenuFragment.setOnNavigationTeamCloseListener(new NavigationTeamCloseListener() {
            @Override
            public void onTeamClose() {
                Logger.INSTANCE.print("----Check MainActivity onTeamClose Clicked--------", getClass().getSimpleName());
                closeTeamNavigation();
            }

            @Override
            public void onPersonalAccountSelection(String s) {
                Animation myAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_out);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The drawer menu is made visible when the fade-out starts, so it is
                        // already showing while the team panel fades.
                        mDrawerFrameLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The drawer is closed before the personal check, so it closes even when
                        // nothing else happens.
                        onDrawerClose();

                        Organization lastViewedOrganization = OrganizationLoader.getLastViewedOrganization();
                        // Organization type 1 is the one selected as personal below, through
                        // "organizationType = ?" with "1". If it is already last viewed, nothing
                        // is sent to the server.
                        if (lastViewedOrganization != null && lastViewedOrganization.getOrganizationType() == 1) {
                            Logger.INSTANCE.print("----Check MainActivity onPersonalAccountSelection - Already In Personal--------", getClass().getSimpleName(), 3);
                            return;
                        }
                        Logger.INSTANCE.print("----Check MainActivity onPersonalAccountSelection Clicked--------", getClass().getSimpleName());

                        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                // If no personal organization is stored locally, the switch still
                                // goes ahead with null and skips the save and the local cleanup.
                                Organization organization = OrganizationLoader.getOrganizationObjectFromDb("organizationType = ?",new String[]{"1"});
                                if (organization != null) {
                                    // The object passed to save has only the id and the
                                    // last-viewed flag set. The local record is not changed at
                                    // this point.
                                    Organization preferredOrganization = new Organization();
                                    preferredOrganization.setId(organization.getId());
                                    try {
                                        Logger.INSTANCE.print("----Check MainActivity onPersonalAccountSelection Clicked:"+organization.name+":"+organization.getOrganizationType()+":"+organization.isLastViewed, getClass().getSimpleName());
                                        // If marking fails, it is only logged, and the save below
                                        // still runs with the id alone.
                                        preferredOrganization.markAsLastViewed(true);
                                    } catch (Exception e) {
                                        Logger.INSTANCE.print("----Check MainActivity onPersonalAccountSelection Clicked Exception:"+organization.name+":"+organization.getOrganizationType()+":"+organization.isLastViewed+":"+e, getClass().getSimpleName());
                                    }

                                    // The save runs on the io scheduler and its result is handled
                                    // on the main thread. The subscription is added to
                                    // compositeDisposable.
                                    Single.just(preferredOrganization).flatMap(new Function<Organization, SingleSource<Organization>>() {
                                        @Override
                                        public SingleSource<Organization> apply(Organization organization) throws Exception {
                                            return Single.just((Organization) connector.getOrganizationStore().save(organization.getId(), organization).response);
                                        }
                                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Organization>() {
                                        @Override
                                        public void onSubscribe(Disposable disposable) {
                                            compositeDisposable.add(disposable);
                                        }

                                        @Override
                                        public void onSuccess(Organization organization) {
                                            Logger.INSTANCE.print("----Check MainActivity onPersonalAccountSelection onSuccess:"+organization.name+":"+organization.isLastViewed+":"+organization.getOrganizationType(), getClass().getSimpleName());
                                            // All team-scoped state is cleared before the switch:
                                            // team, workspace, the private-space table and id, and
                                            // the current user id. The organization is written
                                            // back as last viewed first, so the stored last-viewed
                                            // organization is the personal one when the switch
                                            // runs.
                                            ZDocsPreference.instance.saveTeamPreference(null, null);
                                            ZDocsPreference.instance.clearWorkSpacePreference();
                                            OrganizationLoader.insertOrUpdateOrganizationObject(organization, true);
                                            DataBaseManager.getInstance().deleteTable("table_private_space");
                                            ZDocsPreference.instance.clearPrivateSpaceID();
                                            ZDocsUserPreference.instance.clearCurrentUserID();
                                            setPersonalEditionAsPreferredOrganization(organization, connector);
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            // On failure, only a log line is written. The drawer
                                            // is already closed and no preference has been
                                            // changed.
                                            Logger.INSTANCE.print("----Check MainActivity onPersonalAccountSelection onError:"+throwable.toString(), getClass().getSimpleName(), 3);
                                        }
                                    });
                                } else {
                                    setPersonalEditionAsPreferredOrganization(null, connector);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                super.onError(e);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mTeamFragmentContainer.startAnimation(myAnim);
            }

            @Override
            public void onTeamSelection(Object object) {
                // The previous team's saved folder path and its loaded flag are reset, so they are
                // not restored inside the new team.
                ZDocsPreference.instance.saveLastViewedFolderPref(new ArrayList<>());
                ZDocsPreference.instance.saveLastViewedFolderPrefLoadedSuccess(false);
                onSwitchOrganization(object);
            }

            @Override
            public void onTeamDetailsClick(Object object) {
                // A null object only logs. Team details open on top of main_fragment with a
                // back-stack entry, so Back returns to the current screen.
                if (object != null) {
                    Logger.INSTANCE.print("----Check MainActivity onTeamDetailsClick--------", getClass().getSimpleName());
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    TeamDetailsFragment mTeamDetailsFragment = new TeamDetailsFragment();
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_fragment, mTeamDetailsFragment)
                            .addToBackStack("contacts_fragment")
                            .commit();
                } else {
                    Logger.INSTANCE.print("----Check MainActivity onTeamDetailsClick NULL-------", getClass().getSimpleName());
                }
            }
        });
        // commitNowAllowingStateLoss applies the replacement at once, even after state has been
        // saved. The panel exists as soon as this method returns.
        mFragmentManager.beginTransaction().replace(R.id.team_fragment_container, mTeamLeftNavigationMenuFragment, getResources().getString(R.string.tag_team_navigation_menu_fragment)).commitNowAllowingStateLoss();
    }

    /**
     * A null organization only logs. The header name and initials are set from the preferred-team
     * preference before the network check. When offline, the header changes but no loader is shown
     * and no switch request is made.
     */
    private void onDoTeamSwitch(Organization organizationObject, List<BreadCrumbs> retBreadCrumbs) {
        if (organizationObject != null) {

            currentTeamName.setText(ZDocsPreference.instance.getPreferredTeamName());
            navigationHeaderTeamInitial.setText(StringUtil.INSTANCE.getInitials(ZDocsPreference.instance.getPreferredTeamName()));

            try {
                if (NetworkUtil.isOnline()) {
                    // Only the first match shows a loader, checked in this order: visible team
                    // folder, visible private files, user-based list by tag, offline list by tag,
                    // and finally the activity's own loader.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_user_based_list_fragment));
                    if (mTeamFolderMainFragment != null && mTeamFolderMainFragment.isVisible()) {
                        mTeamFolderMainFragment.showLoaderView();
                    } else if(mPrivateFilesListFragment != null && mPrivateFilesListFragment.isVisible()){
                        mPrivateFilesListFragment.onTeamSwitchStarted();
                    } else if (fragment instanceof UserBasedListFragment) {
                        ((UserBasedListFragment) fragment).onTeamSwitchStarted();
                    } else {
                        Fragment offlineFragment = getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_offline_fragment));
                        if(offlineFragment instanceof UserBasedListFragment){
                            ((UserBasedListFragment) offlineFragment).onTeamSwitchStarted();
                        }else {
                            visibleLoader();
                        }
                    }

                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {

                            // As in the personal switch, only the id and the last-viewed flag are
                            // sent. A failure to mark is logged and does not stop the request.
                            Organization preferredOrganization = new Organization();
                            preferredOrganization.setId(organizationObject.getId());
                            Logger.INSTANCE.print("----Check MainActivity onDoTeamSwitch Exception:"+organizationObject.name+":"+organizationObject.getOrganizationType()+":"+organizationObject.isLastViewed+":"+organizationObject.getId(), getClass().getSimpleName());
                            try {
                                preferredOrganization.markAsLastViewed(true);
                            } catch (Exception e) {
                                Logger.INSTANCE.print("----Check MainActivity onDoTeamSwitch Exception:"+organizationObject.name+":"+organizationObject.getOrganizationType()+":"+organizationObject.isLastViewed+":"+e, getClass().getSimpleName());
                            }
                            // This activity is passed as the response listener, so the result of
                            // the switch arrives through its IDocsApiResponseListener callbacks.
                            DocsSdkApiFetch.switchOrganization(preferredOrganization, MainActivity.this, 136,connector);
                        }
                    });


                }
            } catch (SDKException e) {
                // Both catch blocks hide any loader shown above, so a failed start does not leave
                // it spinning.
                Logger.INSTANCE.print("-----Check MainActivity onDoTeamSwitch TYPE_TEAM_SWITCH SDKException:" + e.getTitle(), getClass().getSimpleName());
                hideLoader();
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check MainActivity onDoTeamSwitch TYPE_TEAM_SWITCH Exception:" + e, getClass().getSimpleName());
                hideLoader();
            }
        } else {
            Logger.INSTANCE.print("----Check MainActivity onDoTeamSwitch mCursor is NULL--------", this.getClass().getSimpleName());
        }
    }

    /**
     * The three private views below share the workspace id "privateSpace" and differ only in name
     * and parent id. Shared with me uses 5, My folders 4 and Trash 6.
     */
    private void setSharedWithMeAsSelectedView() {

        Workspace workspaceObject = new Workspace();
        workspaceObject.name = getResources().getString(R.string.shared_with_me);
        workspaceObject.setWorkspaceId("privateSpace");
        workspaceObject.isPublicWithinTeam = true;
        workspaceObject.setParentId(String.valueOf(5));

        ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspaceObject);
        mNavigationMenuFragment.updateSelectedWorkspacePreference(workspaceObject);
    }

    public void setMyFolderAsSelectedTeamFolder() {

        Workspace workspaceObject = new Workspace();
        workspaceObject.name = getResources().getString(R.string.my_folders);
        workspaceObject.setWorkspaceId("privateSpace");
        workspaceObject.isPublicWithinTeam = true;
        workspaceObject.setParentId(String.valueOf(4));

        ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspaceObject);
        mNavigationMenuFragment.updateSelectedWorkspacePreference(workspaceObject);
    }


    private void setTrashAsSelectedTeamFolder() {

        Workspace workspaceObject = new Workspace();
        workspaceObject.name = getResources().getString(R.string.trash);
        workspaceObject.setWorkspaceId("privateSpace");
        workspaceObject.isPublicWithinTeam = true;
        workspaceObject.setParentId(String.valueOf(6));

        // Unlike the two methods above, this only saves the preference. The navigation menu's
        // selection is not updated.
        ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspaceObject);
    }

    public void onRemoveTeamFolderFromNavigationList(Workspace workspaceObject) {
        if (workspaceObject != null && mNavigationMenuFragment != null) {
            mNavigationMenuFragment.removeWorkSpaceObject(workspaceObject);
        } else {
            Logger.INSTANCE.print("-----Check MainActivity onRemoveTeamFolderFromNavigationList NULL-------", getClass().getSimpleName(), 2);
        }
    }

    public void onAddTeamFolderFromNavigationList(Workspace workspaceObject) {
        if (workspaceObject != null && mNavigationMenuFragment != null) {
            mNavigationMenuFragment.updateWorkspaceObject(workspaceObject);
        } else {
            Logger.INSTANCE.print("-----Check MainActivity onAddTeamFolderFromNavigationList NULL-------", getClass().getSimpleName(), 2);
        }
    }

    /**
     * All three of workspace, team folder fragment and navigation fragment must be non-null. The
     * workspace is saved as selected before the team edition is reloaded.
     */
    public void onDeleteTeamFolder(Workspace workspaceObject) {
        if (workspaceObject != null && mTeamFolderMainFragment != null && mNavigationMenuFragment != null) {
            saveWorkspacePreference(workspaceObject,true);
            loadTeamEdition();
            mNavigationMenuFragment.onRefresh();
        } else {
            Logger.INSTANCE.print("-----Check MainActivity onDeleteTeamFolder NULL-------", getClass().getSimpleName(), 2);
        }
    }

    /**
     * workspaceObject is dereferenced without a check and must be non-null. The shortcut is
     * removed before the other checks, so it goes even when the fragments are missing.
     */
    public void onRemoveTeamFolder(Workspace workspaceObject, Workspace selectedWorkspaceObject) {

        removeShortcut(workspaceObject.getWorkspaceId(), workspaceObject.name);
        if (selectedWorkspaceObject != null && mTeamFolderMainFragment != null && mNavigationMenuFragment != null) {
            // Workspace ids are compared ignoring case. The matching branch handles removing the
            // folder that is currently selected.
            if(workspaceObject.getWorkspaceId().equalsIgnoreCase(selectedWorkspaceObject.getWorkspaceId())){
                selectedWorkspaceObject.setIsPartof(false);
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(selectedWorkspaceObject);
                onRemoveOfflineFiles(workspaceObject);
                // The fallback workspace is looked up before the removed folder leaves the menu.
                // It is captured here for the delayed block.
                Workspace workspaceObject1 = WorkSpaceLoader.getFirstAvailableWorkspace(ZDocsPreference.instance.getPreferredTeamID());
                mNavigationMenuFragment.removeWorkSpaceObject(workspaceObject);
                Handler handler = new Handler(Looper.getMainLooper());
                // This runs one second later on the main looper. The activity is the dialog's
                // context at that point.
                handler.postDelayed(() -> {

                    // If the removed object still reports membership, the user is told about the
                    // switch. Only an org team folder is then reopened.
                    if (workspaceObject.getIsPartof()) {
                        new AlertDialogBuilder.ImplementDialog()
                                .init(this,R.style.AlertDialogTheme)
                                .setMessage(R.string.team_folder_switched)
                                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                                    if (selectedWorkspaceObject.getIsOrgTeamFolder() != null && selectedWorkspaceObject.getIsOrgTeamFolder()) {
                                        Logger.INSTANCE.print("-----Check MainActivity onRemoveTeamFolder AlertDialogBuilder Workspace Name:" + (workspaceObject1 != null ? workspaceObject1.name : null), MainActivity.this.getClass().getSimpleName());
                                        onWorkSpaceSelection(1, selectedWorkspaceObject, getResources().getString(R.string.tag_workspace_fragment), true, false);
                                    }
                                }).show();
                    } else {
                        // Otherwise the first available workspace opens. If there is none, the
                        // user stays where they are and only a log line is written.
                        if (workspaceObject1 != null) {
                            Logger.INSTANCE.print("-----Check MainActivity onRemoveTeamFolder AlertDialogBuilder Workspace Name:" + workspaceObject1.name, MainActivity.this.getClass().getSimpleName());
                            onWorkSpaceSelection(1, workspaceObject1, getResources().getString(R.string.tag_workspace_fragment), true, false);
                        } else {
                            Logger.INSTANCE.print("-----Check MainActivity onRemoveTeamFolder AlertDialogBuilder Workspace NULL------", getClass().getSimpleName());
                        }
                    }
                }, 1000);
            } else {
                // The removed folder was not the selected one, so the current selection is saved
                // again and the team edition is reloaded around it.
                saveWorkspacePreference(selectedWorkspaceObject, true);
                Logger.INSTANCE.print("-----Check MainActivity onRemoveTeamFolder:"+ selectedWorkspaceObject.name+":"+selectedWorkspaceObject.getIsPartof()+":"+selectedWorkspaceObject.getWorkspaceId(), getClass().getSimpleName());
                mNavigationMenuFragment.removeWorkSpaceObject(workspaceObject);
                loadTeamEdition();
                mNavigationMenuFragment.onRefresh();
            }

        } else {
            Logger.INSTANCE.print("-----Check MainActivity onRemoveTeamFolder NULL-------", getClass().getSimpleName(), 2);
        }
    }

    /**
     * Offline files for the workspace are removed in the background. The completion result is
     * ignored, and a null workspace does nothing.
     */
    public void onRemoveOfflineFiles(Workspace workspaceObject) {

        if (workspaceObject != null){
            Logger.INSTANCE.print("-----Check MainActivity onRemoveOfflineFiles:"+workspaceObject.getWorkspaceId(),this.getClass().getSimpleName());
            OfflineDbHandler.INSTANCE.removeOfflineFilesWithWorkspace(workspaceObject.getWorkspaceId(), new Continuation<Unit>() {
                @NonNull
                @Override
                public CoroutineContext getContext() {
                    return null;
                }

                @Override
                public void resumeWith(@NonNull Object o) {

                }
            });
        }
    }

    /**
     * isForInitialRequest is only logged. The preference is saved synchronously, so the fragment
     * reads the new workspace when it reattaches.
     */
    public void onLoadWorkspaceFromOtherFragment(Workspace workspaceObject, boolean shouldLoadSelectedWorkSpace, int isForInitialRequest) {

        Logger.INSTANCE.print("-----Check MainActivity onLoadWorkspaceFromOtherFragment:"+shouldLoadSelectedWorkSpace+":"+isForInitialRequest, getClass().getSimpleName());
        if (workspaceObject != null && mTeamFolderMainFragment != null) {
            saveWorkspacePreference(workspaceObject, true);
            Handler handler = new Handler(Looper.getMainLooper());
            // The detach and attach run in a later main-loop turn, after the navigation refresh
            // below. Detaching and reattaching rebuilds the fragment's view, and the commit allows
            // state loss.
            handler.post(() -> {
                if (shouldLoadSelectedWorkSpace) {
                    Logger.INSTANCE.print("-----Check MainActivity onLoadWorkspaceFromOtherFragment 1:true:"+workspaceObject.name+":"+workspaceObject.getIsPartof()+":"+workspaceObject.getWorkspaceId(), getClass().getSimpleName());
                    getSupportFragmentManager().beginTransaction().detach(mTeamFolderMainFragment).attach(mTeamFolderMainFragment).commitAllowingStateLoss();
                } else {
                    Logger.INSTANCE.print("-----Check MainActivity onLoadWorkspaceFromOtherFragment 3:false:"+workspaceObject.name+":"+workspaceObject.getIsPartof()+":"+workspaceObject.getWorkspaceId(), getClass().getSimpleName());
                }

            });
            if (mNavigationMenuFragment != null) {
                mNavigationMenuFragment.onRefresh();
            }
        } else {
            Logger.INSTANCE.print("-----Check MainActivity onLoadWorkspaceFromOtherFragment NULL-------", getClass().getSimpleName(), 2);
        }
    }

    /**
     * The navigation list is updated first. The log line after it shows the unread count and
     * membership that were passed in.
     */
    public void onUpdateWorkspaceObject(Workspace workspaceObject) {
        if (workspaceObject != null && mNavigationMenuFragment != null) {
            mNavigationMenuFragment.updateWorkspaceObject(workspaceObject);
            Logger.INSTANCE.print("-----Check MainActivity onUpdateWorkspaceObject Workspace Name:" + workspaceObject.name+":"+workspaceObject.getUnreadCount()+":"+workspaceObject.getIsPartof(), getClass().getSimpleName());
        } else {
            Logger.INSTANCE.print("-----Check MainActivity onUpdateWorkspaceObject Workspace NULL--------", getClass().getSimpleName());
        }
    }
}
