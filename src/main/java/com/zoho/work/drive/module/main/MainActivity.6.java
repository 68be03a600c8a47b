package com.zoho.work.drive.module.main;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.Events;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Notification;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.AppSettingsActivity;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.database.loaders.ContactsLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.model.PushNotificationModel;
import com.zoho.work.drive.module.notification.NotificationActivity;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawer host activity. It switches organizations and teams, opens notifications and settings,
 * and loads personal-edition data through RxJava chains. Every subscription is added to
 * compositeDisposable.
 */
public class MainActivity<T> extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener,View.OnClickListener,IOnUpdateTeamDriveListener,IActivityAttachListener,IDocsApiResponseListener,NavigationActionListener,IDocsBooleanListener, IZohoIAMListener, IPrivateSpaceListener
{
    private Files searchedFilesObj;
    private List<BreadCrumbs> searchBreadCrumbsList = null;
    public NavigationMainFragment mNavigationMenuFragment;
    private FrameLayout mTeamFragmentContainer, toggleSettingsMenu;
    private FrameLayout mDrawerFrameLayout;
    public DrawerLayout mDrawerLayout;
    private View headerView,notificationDot;
    /**
     * -1 until first read from preferences in onClick.
     */
    private int mUserEditionType = -1;

    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;

    private Notification notificationObject = null;


    /**
     * Registered as a field initializer so the launcher exists before the activity is started,
     * which AndroidX requires. Only a RESULT_OK result carrying non-null data navigates; a
     * cancelled or empty result does nothing.
     */
    ActivityResultLauncher<Intent> notificationResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (data != null) {
                        doNavigateSelectedFolder(data);
                    }
                }
            }
    );

    private void getNotificationObject(PushNotificationModel pushObject, ZTeamDriveAPIConnector connector)
    {
        // Notification -> its file -> the file's breadcrumbs
        Single.just(pushObject.getNotificationRFID())
                .flatMap(notificationRFID -> {
                    // The store lookups sit inside flatMap, so they run on the io thread chosen by
                    // subscribeOn rather than on the caller's thread. A null response makes
                    // Single.just throw, and the chain ends in onError.
                    return Single.just(connector.getNotificationStore().<Notification>find(notificationRFID).response);
                }).doOnSuccess(new Consumer<Notification>()
                {
                    @Override
                    public void accept(Notification notification) throws Exception
                    {
                        // Assigned on the io thread, before the file lookup starts and before any
                        // result reaches the main thread.
                        notificationObject = notification;
                        // An empty events list makes get(0) throw here; RxJava turns that into
                        // onError, so no breadcrumbs are parsed.
                        Events eventObject = notificationObject.getEvents().get(0);
                        Logger.INSTANCE.print("-----Check MainActivity getNotificationObject Events:"
                                + eventObject.getResourceName()+":"+eventObject.getResourceType()+":"+eventObject.getResourceId(), getClass().getSimpleName());
                    }
                })
                .flatMap(notification -> {
                   // Uses the same first event as the log above, so the file looked up is the one
                   // that was just logged.
                   String filesRFID = notification.getEvents().get(0).getResourceId();
                   return Single.just(connector.getFileStore().<Files>find(filesRFID).response);
                }).flatMap(filesObject -> {
                    return Single.just(connector.getStore(filesObject).<List<BreadCrumbs>>findAll("breadcrumbs").response);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<BreadCrumbs>>()
                {
                    @Override
                    public void onSubscribe(@NonNull Disposable d)
                    {
                        // Added to compositeDisposable so it is disposed together with the
                        // activity's other subscriptions.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull List<BreadCrumbs> breadCrumbsList)
                    {
                        Logger.INSTANCE.print("-----Check MainActivity getNotificationObject onSuccess:" + breadCrumbsList.size(), getClass().getSimpleName());
                        parseNotificationBreadCrumbs(breadCrumbsList, pushObject);
                    }

                    @Override
                    public void onError(@NonNull Throwable e)
                    {
                        // Failures are only logged, so the user gets no navigation and no message.
                        Logger.INSTANCE.print("-----Check MainActivity getNotificationObject onError:" + e, getClass().getSimpleName(),3);
                    }
                });
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.name_layout:
                // -1 means the type has not been read yet. It is read once, on the first click,
                // and cached.
                if(mUserEditionType == -1)
                    mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();

                ShowSwitchTeamOption();
                break;
            case R.id.notification_icon:
                Logger.INSTANCE.print("-----Check MainActivity onClick switch_team_btn----", getClass().getSimpleName());
                Intent intent = new Intent(this, NotificationActivity.class);
                // The result comes back through notificationResultLauncher and may navigate to a
                // folder.
                notificationResultLauncher.launch(intent);
                onDrawerClose();
                break;
            case R.id.settings_btn:
                Logger.INSTANCE.print("-----Check MainActivity onClick settings_btn----", getClass().getSimpleName());
                loadSettingsNavigationMenu();
                onDrawerClose();
                break;
            default:
                Logger.INSTANCE.print("-----Check MainActivity onClick Load default Menu-------", getClass().getSimpleName());
                break;
        }
    }

    private void loadWorkspaceNavigationMenu()
    {
        try
        {
            // Any exception here is only logged; the fragment is still replaced below.
            toggleSettingsMenu.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            Logger.INSTANCE.print("-----Check MainActivity switch loadWorkspaceNavigationMenu Exception:" + e, getClass().getSimpleName());
        }

        // Commits synchronously, and does not throw if state was already saved. The cost is that
        // the change can be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.navigation_drawer,mNavigationMenuFragment,getResources().getString(R.string.tag_team_navigation_menu_fragment)).commitNowAllowingStateLoss();
    }

    /**
     * Accepts an Organization or a Team. Any other object leaves the ID null and takes the switch
     * branch, where neither type matches.
     */
    private void onSwitchOrganization(Object switchedObject)
    {
        // Search state from the previous organization is cleared first.
        resetSearchItems();

        String switchedObjectID = null;
        if(switchedObject instanceof Organization)
        {
            switchedObjectID = ((Organization) switchedObject).getId();
        }
        else if(switchedObject instanceof Team)
        {
            switchedObjectID = ((Team)switchedObject).getId();
        }

        // Type 3 is kept as it is; any other stored type is overwritten with 2 before the drawer
        // is rebuilt.
        if(ZDocsUserPreference.instance.getOrganizationType() != 3)
            ZDocsUserPreference.instance.saveOrganizationType(2);

        initNavigationDrawer();

        // The IDs are compared ignoring case. If either ID is null, this falls through to the
        // switch branch below.
        if((ZDocsPreference.instance.getPreferredTeamID() != null && switchedObjectID!=null) && switchedObjectID.equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()))
        {
            Logger.INSTANCE.print("----Check MainActivity onSwitchOrganization same TEAM Clicked--------", getClass().getSimpleName());

            String preferredWorkspaceID = ZDocsPreference.instance.getPreferredWorkSpaceID();
            Workspace workspace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?",new String[]{preferredWorkspaceID});

            // Both the stored row and the stored ID must exist. Otherwise only the drawer closes
            // and the current navigation fragment stays.
            if(workspace != null && preferredWorkspaceID!=null)
            {
                Logger.INSTANCE.print("----Check MainActivity onSwitchOrganization same TEAM Clicked WS Name:" + workspace.name+":"+preferredWorkspaceID, getClass().getSimpleName());

                // A fresh fragment is created and its listeners are set before the commit, so the
                // new drawer content reports back to this activity.
                mNavigationMenuFragment = new NavigationMainFragment<>(this);
                mNavigationMenuFragment.setNavigationActionListener(this);
                mNavigationMenuFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.navigation_drawer, mNavigationMenuFragment, getResources().getString(R.string.tag_team_navigation_menu_fragment)).commitNowAllowingStateLoss();

                loadTeamEdition();

            }
            else
            {
                Logger.INSTANCE.print("----Check MainActivity onTeamSelection same TEAM Clicked Workspace or WorkspaceID NULL--------", getClass().getSimpleName());
            }
            // The drawer closes even when the workspace lookup failed.
            mDrawerLayout.closeDrawer(Gravity.START);
        }
        else
        {
            if (switchedObject instanceof Organization)
            {
                ZDocsUserPreference.instance.setTeamSwitchRunningStatus(true);
                onDoTeamSwitch((Organization) switchedObject,null);

            }
            else if (switchedObject instanceof Team)
            {
                // For type 3 the team is applied directly, without looking up or updating an
                // organization row.
                if (ZDocsUserPreference.instance.getOrganizationType() == 3)
                {
                    Team selectedTeam = ((Team) switchedObject);
                    selectedTeam.isPreferred = true;
                    onSuccessTeamSwitch(selectedTeam);
                }
                else
                {
                    // The team's ID is used as the organization key. If no row matches, no switch
                    // happens, but the drawer still closes below.
                    String[] orgnID = new String[]{((Team)switchedObject).getId()};
                    Organization organizationObject = OrganizationLoader.getOrganizationObjectFromDb("id = ?",orgnID);
                    if(organizationObject!=null)
                    {
                        organizationObject.isLastViewed = true;
                        // Marks this organization as last viewed before the team switch is
                        // applied.
                        OrganizationLoader.insertOrUpdateOrganizationObject(organizationObject,false);

                        Team selectedTeam = ((Team) switchedObject);

                        Logger.INSTANCE.print("----Check MainActivity onSwitchOrganization TEAM Selected is:" + selectedTeam.name+":"+selectedTeam.getId(), getClass().getSimpleName());

                        selectedTeam.isPreferred = true;
                        onSuccessTeamSwitch(selectedTeam);
                    }

                }

            }



            // Runs for every non-matching switch, even when nothing was switched. It shows the
            // drawer content and hides the team list.
            mDrawerLayout.closeDrawer(Gravity.START);
            mDrawerFrameLayout.setVisibility(View.VISIBLE);
            mTeamFragmentContainer.setVisibility(View.GONE);
        }


    }

    /**
     * The current-user fetch and the private-space fetch are both started here with no ordering
     * between them. The last three lines run right away, before either result arrives.
     */
    private void setPersonalEditionAsPreferredOrganization(Organization organization, ZTeamDriveAPIConnector connector)
    {
        getCurrentUserForPersonalEdition(UserLoader.getUserSlashMe(),organization,connector);

        InitialApiFetch.getPersonalEditionPrivateSpace(connector)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<PrivateSpace>>()
                {
                    @Override
                    public void onSubscribe(@NonNull Disposable d)
                    {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull List<PrivateSpace> privateSpaceList)
                    {
                        Logger.INSTANCE.print("----Check MainActivity setPersonalEditionAsPreferredOrganization Clicked onSuccess:" + ZDocsUserPreference.instance.getOrganizationType(), getClass().getSimpleName());
                        // An empty list skips everything, including the contacts fetch.
                        if(!privateSpaceList.isEmpty())
                        {
                            if (ZDocsUserPreference.instance.getCurrentUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_team)))
                            {
                                Logger.INSTANCE.print("----Check MainActivity setPersonalEditionAsPreferredOrganization Clicked onSuccess user_edition_team--------", getClass().getSimpleName());
                                ZDocsUserPreference.instance.saveOrganizationType(1);
                                mTeamFragmentContainer.setVisibility(View.GONE);
                                // The 45 here matches the last-viewed item type saved at the end
                                // of this method.
                                loadPrivateSpace(7, 45);
                            }
                            else if (ZDocsUserPreference.instance.getCurrentUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_personal)))
                            {
                                Logger.INSTANCE.print("----Check MainActivity setPersonalEditionAsPreferredOrganization Clicked onSuccess user_edition_personal--------", getClass().getSimpleName());
                            }
                            // Runs for both editions, and also when the edition matches neither
                            // string.
                            getContactsForPersonalList();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e)
                    {
                        Logger.INSTANCE.print("----Check MainActivity onPersonalAccountSelection Clicked onError:" + e.toString(), getClass().getSimpleName());
                    }
                });


        // Set synchronously, before the private spaces have loaded.
        ZDocsPreference.instance.setLastViewedItemType(45);
        mTeamFragmentContainer.setVisibility(View.GONE);
        loadInitialViews();

    }

    private void getCurrentUserForPersonalEdition(User userObject,Organization org,ZTeamDriveAPIConnector teamDriveAPIConnector)
    {
        InitialApiFetch.getCurrentUserFromOrganization(userObject, org, teamDriveAPIConnector)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<User>()
                {
                    @Override
                    public void onSubscribe(@NonNull Disposable d)
                    {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull User currentUser)
                    {
                        Logger.INSTANCE.print("-----Check MainActivity getCurrentUserForPersonalEdition currentUser:" + currentUser.getDisplayName()+":"+currentUser.getId(), getClass().getSimpleName());
                        ZDocsUserPreference.instance.saveCurrentUser(currentUser);
                        // With an organization, the user is stored under its ID. Without one, the
                        // user goes under the personal-edition organization found among the stored
                        // ones, or under "-1" when none is found.
                        if(org != null)
                        {
                            UserLoader.insertOrUpdateUserObject(currentUser,org.getId());
                        }
                        else
                        {
                            Organization personalEditionOrgnObj = null;
                            ArrayList<Organization> organizationList = OrganizationLoader.getOrganizationList(null,null);
                            if(organizationList!=null)
                            {
                                personalEditionOrgnObj = OrganizationLoader.getPersonalEditionOrganizationObject(organizationList,userObject);
                            }
                            if(personalEditionOrgnObj!=null)
                            {
                                UserLoader.insertOrUpdateUserObject(currentUser, personalEditionOrgnObj.getId());
                            }
                            else
                            {
                                UserLoader.insertOrUpdateUserObject(currentUser, String.valueOf(-1));
                            }
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e)
                    {
                        Logger.INSTANCE.print("-----Check MainActivity getCurrentUserForPersonalEdition onError:" + e.toString(), getClass().getSimpleName());
                    }
                });
    }

    private void getContactsForPersonalList()
    {
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks()
        {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveConnector)
            {
                // Use the cached current user, or fetch "me" when none is stored
                Single.just(teamDriveConnector).flatMap(connector -> {
                    User currentUser = UserLoader.getUserSlashMe();
                    if(currentUser == null)
                    {
                        // Only hits the network when no current user is cached. This runs on the
                        // io thread.
                        return Single.just(connector.getUserStore().<User>find("me").response);
                    }
                    return Single.just(currentUser);

                }).flatMap(userObject -> Single.just(teamDriveConnector.getUserStore(userObject.getId()).<List<Contacts>>findAll("contacts").response))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Contacts>>()
                        {
                            @Override
                            public void onSubscribe(@NonNull Disposable d)
                            {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(@NonNull List<Contacts> contactsList)
                            {
                                Logger.INSTANCE.print("----Check MainActivity getContactsForPersonalList onSuccess:" + contactsList.size(), getClass().getSimpleName());
                                ContactsLoader.insertContactsList(contactsList);
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                Logger.INSTANCE.print("----Check MainActivity getContactsForPersonalList:" + e.toString(), getClass().getSimpleName());
                            }
                        });
            }

            @Override
            public void onError(Exception e)
            {
                // If no connector is obtained, the failure goes to the IAMCallBacks default
                // handling and contacts are not fetched.
                super.onError(e);
            }
        });
    }

    /**
     * The tag is compared ignoring case, and a null tag throws. Only "folder" and
     * "search_folder_clicked" are recognised, and both only log.
     */
    public void onUpdateMainFragmentTab(final int position, final List mList, final Object object, final String tag, final boolean isMember)
    {

        if (tag.equalsIgnoreCase("folder"))
        {
            if (object == null)
            {
                Logger.INSTANCE.print("-----Check MainActivity onUpdateMainFragmentTab tag Folder is NULL---------", getClass().getSimpleName(), 3);
                return;
            }
            // Throws ClassCastException if a non-null object that is not Files arrives with the
            // "folder" tag.
            Files selectedFiles = (Files) object;
            Logger.INSTANCE.print("-----Check MainActivity onUpdateMainFragmentTab tag Folder:folder:" + selectedFiles.getResourceId() + ":" + selectedFiles.name, getClass().getSimpleName());

        }
        else if (tag.equalsIgnoreCase("search_folder_clicked"))
        {
            Logger.INSTANCE.print("-----Check MainActivity onUpdateMainFragmentTab - SEARCH_FOLDER_CLICKED:" + tag + ":" + object, getClass().getSimpleName());
        }
    }

    public void loadSettingsNavigationMenu()
    {
        startActivity(new Intent(MainActivity.this, AppSettingsActivity.class));
    }

    /**
     * Called on every organization switch so search results do not carry over.
     */
    public void resetSearchItems()
    {
        searchBreadCrumbsList = null;
        searchedFilesObj = null;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Every item closes the drawer and is reported as handled.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    private void setNavigationHeaders(User currentUser)
    {
        // The header is created on demand; initNavigationDrawer is expected to set headerView.
        if (headerView == null)
        {
            Logger.INSTANCE.print("-----Check MainActivity setNavigationHeaders is NULL------", getClass().getSimpleName());
            initNavigationDrawer();

        }
        if (currentUser != null)
        {
            updateNavigationInitial();
            try
            {
                // A missing TextView is only logged; the team name is still set below. Any
                // exception leaves the header partly updated.
                TextView userNameview = headerView.findViewById(R.id.user_name);
                if (userNameview != null)
                {
                    userNameview.setText(currentUser.getEmailId());
                    Logger.INSTANCE.print("-----Check MainActivity setNavigationHeaders User Name:" + currentUser.getEmailId(), getClass().getSimpleName());
                }
                else
                {
                    Logger.INSTANCE.print("-----Check MainActivity setNavigationHeaders User is NULL------", getClass().getSimpleName());
                }

                updateNavigationInitial();

                // The user's email is shown as the team-name label.
                setNavigationCurrentTeamName(currentUser.getEmailId());
            }
            catch (Exception e)
            {
                Logger.INSTANCE.print("-----Check MainActivity setNavigationHeaders Exception:" + e, getClass().getSimpleName());
            }

        }
        else
        {
            Logger.INSTANCE.print("-----Check MainActivity setNavigationHeaders User NULL--------", getClass().getSimpleName());
        }

    }

    private void closeTeamNavigation()
    {
        // With no container, nothing happens, and that includes the notification dot refresh.
        if( mTeamFragmentContainer != null)
        {
            // The dot is refreshed from the stored flag before the team list fades out.
            if(ZDocsUserPreference.instance.isNewNotification())
            {
                notificationDot.setVisibility(View.VISIBLE);
            }
            else
            {
                notificationDot.setVisibility(View.GONE);
            }

            Logger.INSTANCE.print("----Check MainActivity closeTeamNavigation:" + mTeamFragmentContainer.isShown(), getClass().getSimpleName());
            Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            animationOut.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    // The drawer content is shown at the start so it is visible under the fading
                    // team list.
                    mDrawerFrameLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // A fade does not change visibility, so without this the team list would
                    // reappear once the animation ends.
                    mTeamFragmentContainer.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });

            mTeamFragmentContainer.startAnimation(animationOut);
        }
    }



}
