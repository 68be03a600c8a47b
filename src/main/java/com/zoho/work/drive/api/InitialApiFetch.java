/*
 * Loads the signed-in account's user, organizations, teams, workspaces, private spaces, roles,
 * groups, users and licenses through the SDK connector and stores them through the database
 * loaders and preference singletons. The public methods that return a Single wrap each blocking
 * SDK call inside flatMap, so the network work runs only when the caller subscribes, on the
 * caller's scheduler. The void methods subscribe themselves on the io scheduler and deliver on the
 * Android main thread. Each of those subscriptions is added to the shared composite in
 * BaseActivity. Two static user fields carry state between steps of a chain and across calls.
 */
package com.zoho.work.drive.api;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Devices;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DevicesLoader;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.GroupsLoader;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fcm.FCMApiListener;
import com.zoho.work.drive.fcm.FcmAsyncTask;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.model.DocsUserRoles;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so its cached user objects are shared by every caller in the process
 * rather than tied to any one screen.
 */
public class InitialApiFetch {

    /**
     * User resolved by doInitialAPICalls and getTeamsList to choose the edition branch. A non-null
     * argument always overwrites it, but a user fetched from "me" is stored only when the field is
     * still null, so a value from an earlier call survives later calls that pass null.
     */
    private static User mInitialUserObject;
    /**
     * Set by getPersonalEditionPrivateSpace once "me" is fetched and read in that chain's last
     * step to key the stored private spaces, so overlapping calls of that method share this one
     * field.
     */
    private static User mPersonalEditionUserObject;


   /**
    * Fetches the "me" user when subscribed; the Single.just of the connector only wraps it, and
    * the blocking find runs inside flatMap. Errors are logged and still passed on to the
    * subscriber, and the display name is logged on success.
    */
   public static Single<User> getUser(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
       return Single.just(zTeamDriveAPIConnector)
           .flatMap(connector -> Single.just((User) connector.getUserStore().find("me").response))
           .doOnError(throwable -> {
            Logger.INSTANCE.print ( "-----Check InitialApiFetch getUser doOnError:" +
                    throwable.toString (),"InitialApiFetch", 3);
        })
           .doOnSuccess(user -> Logger.INSTANCE.print ( "-----Check InitialApiFetch getUser doOnSuccess:" +
                   user.getDisplayName (),"InitialApiFetch", 1));
   }

    /**
     * Chains user, organizations, teams and workspaces in that order and emits the workspace list
     * of the chosen team or organization. A null user or organization list is fetched from the
     * server, otherwise the given one is used. Along the way it saves organizations and teams, and
     * it may start fire-and-forget calls for roles, the current user, device registration and
     * organization folders that are not awaited. An empty team list ends the chain with an empty
     * workspace list. Nothing subscribes here, so the caller picks the thread for the blocking SDK
     * calls.
     */
    public static Single<List<Workspace>> doInitialAPICalls(User user, Organization teamOrOrgObject,
                                                            List<Organization> mOrganizationsList,
                                                            boolean isEnterprisePrivateSpace,
                                                            final ZTeamDriveAPIConnector zTeamDriveAPIConnector, final IPrivateSpaceListener iPrivateSpaceListener) {
        return Single.just( zTeamDriveAPIConnector)
        .flatMap( connector-> {
               // A passed-in user is also written to the static field at once. A fetched one is
               // only written in the next step, and only if the field is still empty.
               if(user==null){
                   return Single.just ((User) connector.getUserStore ().find ( "me" ).response);
               }else{
                   mInitialUserObject=user;
                   return Single.just(user);
               }
           })
        .flatMap( initialUser -> {
               // Fills the shared field only when empty, so a user kept from an earlier call wins
               // over the "me" user fetched just now.
               if(mInitialUserObject==null) {
                   mInitialUserObject = initialUser;
               }
               // A caller-supplied organization list skips the network call but is still written
               // to the database in the next step with the replace flag set to true.
               if(mOrganizationsList!=null){
                   return Single.just(mOrganizationsList);
               }else{
                   return Single.just((List<Organization>) zTeamDriveAPIConnector.getStore(initialUser).findAll ( "organization" ).response);
               }
            })
        .flatMap( organizationsList -> {
               OrganizationLoader.insertOrUpdateOrganizationList(organizationsList,true);
               // An edition of "enterprise" reads teams from the given organization's store and
               // saves that organization as the enterprise details. Every other case reads teams
               // from the user's store. getEdition is called on the user without a null check, so
               // the user must carry an edition.
               if(mInitialUserObject!=null && mInitialUserObject.getEdition ().equalsIgnoreCase ( "enterprise" )) {
                   Logger.INSTANCE.print ( "-----Check InitialApiFetch doInitialAPICalls ENTERPRISE-------","InitialApiFetch", 1 );
                   ZDocsUserPreference.instance.saveOrganizationEnterpriseDetails ( teamOrOrgObject );
                   return Single.just((List<Team>) zTeamDriveAPIConnector.getStore(teamOrOrgObject).findAll ( "teams" ).response);
               }else if(mInitialUserObject!=null){
                   Logger.INSTANCE.print ( "-----Check InitialApiFetch doInitialAPICalls TEAMS-------","InitialApiFetch", 1 );
                   return Single.just((List<Team>) zTeamDriveAPIConnector.getStore(mInitialUserObject).findAll ( "teams" ).response);
               }else{
                   Logger.INSTANCE.print ( "-----Check InitialApiFetch doInitialAPICalls TEAMS-------","InitialApiFetch", 1 );
                   return Single.just((List<Team>) zTeamDriveAPIConnector.getStore(mInitialUserObject).findAll ( "teams" ).response);
               }
            })
        .doOnError( throwable -> {
               Logger.INSTANCE.print ( "-----Check InitialApiFetch doInitialAPICalls Team List " +
                       "doOnError 1:" +
                       throwable.toString (),"InitialApiFetch", 1 );
           })
        .<List<Workspace>>flatMap( mTeamsList-> {
               // Stays null unless the organization is type 3 and has teams. Its value then
               // decides which workspace list is emitted at the end of this step.
               Team mPreferredTeamObject=null;
                        // With no teams, nothing is saved, no side calls start, and downstream
                        // receives an empty list rather than an error.
                        if(mTeamsList.isEmpty()){
                            Logger.INSTANCE.print ( "-----Check InitialApiFetch doInitialAPICalls Team " +
                                    "List Zero:" + mTeamsList.size (),"InitialApiFetch", 1 );
                            return Single.just(new ArrayList<Workspace>());
                        }else{
                            Logger.INSTANCE.print ( "-----Check InitialApiFetch doInitialAPICalls Team " +
                                    "List Size:" + mTeamsList.size (),"InitialApiFetch", 1 );
                            TeamLoader.insertTeamInfo(mTeamsList);
                            // Role loading is asynchronous and independent of this chain; its
                            // result only reaches the role table and the preferences.
                            if(isEnterprisePrivateSpace){
                                getUserRoles();
                            }
                            // With a known organization, type 2 saves the public-workspace
                            // capability when present and fetches the team-level current user.
                            // Type 3 makes the first team the preferred team and starts the
                            // enterprise user and folder fetches. Other types only save the team
                            // preference.
                            if(teamOrOrgObject!=null){
                                // The team preference is written from the organization first; for
                                // type 3 the preferred team's name and id then overwrite it.
                                ZDocsPreference.instance.saveTeamPreference(teamOrOrgObject.name, teamOrOrgObject.getId());
                                // organization type 2 is team edition, 3 is enterprise edition
                                if(teamOrOrgObject.getOrganizationType ().intValue ()==2){
                                    if(teamOrOrgObject.getCapabilities()!=null && teamOrOrgObject.getCapabilities ().getCanCreatePublicWorkspace()!=null) {
                                        ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference (
                                                teamOrOrgObject.getCapabilities ().
                                                        getCanCreatePublicWorkspace ());
                                    }
                                    getTeamCurrentUser(teamOrOrgObject,zTeamDriveAPIConnector,iPrivateSpaceListener);
                                }else if(teamOrOrgObject.getOrganizationType ().intValue ()==3){
                                    // Example: two teams A and B under a type-3 organization make
                                    // A the preferred team, save its name and id, and end the
                                    // chain with A's workspace list.
                                    if(mTeamsList.size ()>0){
                                        mPreferredTeamObject =mTeamsList.get(0);
                                        ZDocsPreference.instance.saveTeamPreference(mPreferredTeamObject.name, mPreferredTeamObject.getId());
                                        if(mPreferredTeamObject.getCapabilities()!=null && mPreferredTeamObject.getCapabilities ().getCanCreatePublicWorkspace()!=null) {
                                            ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference (
                                                    mPreferredTeamObject.getCapabilities ().
                                                            getCanCreatePublicWorkspace ());
                                        }
                                        Logger.INSTANCE.print ( "-----Check InitialApiFetch doInitialAPICalls Enterprise " +
                                                "Preferred Team Name:" + mPreferredTeamObject.name

                                                +
                                                ":" + mPreferredTeamObject.getId (),"InitialApiFetch", 1 );
                                    }else{
                                        Logger.INSTANCE.print ( "-----Check InitialApiFetch doInitialAPICalls Enterprise " +
                                                "Team Not Available-----","InitialApiFetch", 1 );
                                    }
                                    // Both calls subscribe on their own and run in parallel with
                                    // this chain, so their database writes may finish after the
                                    // workspace list has been emitted.
                                    getEnterpriseCurrentUser(teamOrOrgObject,zTeamDriveAPIConnector);
                                    getOrgFoldersList(teamOrOrgObject,zTeamDriveAPIConnector);
                                }
                            }else{
                                // Without an organization argument, the last organization viewed
                                // in the database is used, and only its type-2 case triggers the
                                // capability save and the current-user fetch.
                                if(OrganizationLoader.getLastViewedOrganization()!=null){
                                    Organization preferredOrgObject=OrganizationLoader.getLastViewedOrganization ();
                                    if(preferredOrgObject.getOrganizationType ().intValue ()==2) {
                                        if (preferredOrgObject.getCapabilities()!=null && preferredOrgObject.getCapabilities ().getCanCreatePublicWorkspace()!=null) {
                                            ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference (
                                                    preferredOrgObject.getCapabilities ().
                                                            getCanCreatePublicWorkspace ());
                                        }
                                        getTeamCurrentUser (preferredOrgObject, zTeamDriveAPIConnector,iPrivateSpaceListener);
                                    }
                                }else{
                                    Logger.INSTANCE.print ( "-----Check InitialApiFetch doInitialAPICalls Preferred " +
                                            "Team is NULL-----","InitialApiFetch", 1 );
                                }
                            }
                            // Picks the workspace source in priority order: preferred team, then
                            // the given organization, then the last viewed organization. The last
                            // branch passes whatever the loader returns, which can be null.
                            if(mPreferredTeamObject!=null){
                                return Single.just(InitialDetailsFetcher.INSTANCE.getTeamWorkspaceListTemp(mPreferredTeamObject, zTeamDriveAPIConnector));
                            }else if(teamOrOrgObject!=null){
                                return Single.just(InitialDetailsFetcher.INSTANCE.getOrganizationWorkspaceListTemp(teamOrOrgObject, zTeamDriveAPIConnector));
                            }else{
                                return Single.just(InitialDetailsFetcher.INSTANCE.getOrganizationWorkspaceListTemp(OrganizationLoader.getLastViewedOrganization (), zTeamDriveAPIConnector));
                            }
                        }
            })
        .doOnError( throwable -> {
               Logger.INSTANCE.print ( "-----Check InitialApiFetch doInitialAPICalls Workspace List " +
                       "doOnError:" +

                       throwable.toString (),"InitialApiFetch", 1 );
               // SDKException carries a code, id and title, which are logged in addition to the
               // plain message. The error still reaches the subscriber.
               if(throwable instanceof SDKException) {
                Logger.INSTANCE.print("-----Check InitialApiFetch doInitialAPICalls Workspace List onError:" + ((SDKException) throwable).getCode() + ":" + ((SDKException) throwable).getId() + ":" + ((SDKException) throwable).getTitle(), "InitialApiFetch", 3);
            }
           } );
    }


    /**
     * Resolves a user, fetches that user's organizations and stores them before emitting.
     * mDeleteExistingData is passed to the organization loader unchanged. The caller subscribes
     * and so picks the thread for the network calls.
     */
    public static Single<List<Organization>> doOrganisationBasedInitialAPICalls(final User mPreferredUserObject,
                                                            boolean mDeleteExistingData,
                                                            final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        return Single.just(zTeamDriveAPIConnector)
                .flatMap( connector-> {
                   // User lookup order: the argument; then the cached "me" user from the database,
                   // used only when a user id preference exists and the cached user has an
                   // organization link; otherwise a fresh "me" call. Example: a saved id plus a
                   // cached user without an organization link falls through to the network.
                   if(mPreferredUserObject!=null){
                       Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                               "doOrganisationBasedInitialAPICalls User 1:"
                                       + mPreferredUserObject.getId () + ":" + mPreferredUserObject
                               .getUserType (),
                               "InitialApiFetch", 1 );
                       return Single.just( mPreferredUserObject );
                   }else{
                       if(ZDocsUserPreference.instance.getUserID ()!=null) {
                           User mUserObject = UserLoader.getUserSlashMe ();
                           if (mUserObject != null && mUserObject.getOrganizationLink() != null) {
                               Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                                       "doOrganisationBasedInitialAPICalls User 4:"
                                               + mUserObject.getId () + ":" + mUserObject.getUserType
                                       (),
                                       "InitialApiFetch", 1 );
                               return Single.just( mUserObject );
                           } else {
                               Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                                       "doOrganisationBasedInitialAPICalls User 5-------" ,
                                       "InitialApiFetch", 1 );
                               return Single.just( (User) connector.getUserStore().find ( "me" ).response );
                           }
                       }else{
                           Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                                   "doOrganisationBasedInitialAPICalls User 6-------" ,
                                   "InitialApiFetch", 1 );
                           return Single.just( (User) connector.getUserStore().find ( "me" ).response );
                       }
                   }
                } )
                .flatMap( user -> {
                    Logger.INSTANCE.print ( "-----Check InitialApiFetch doOrganisationBasedInitialAPICalls User:"
                            + user.getDisplayName () + ":" + user.getEmailId (),
                            "InitialApiFetch", 1 );
                    // The organization list is read from the store of whichever user the previous
                    // step produced.
                    return Single.just( (List<Organization>) zTeamDriveAPIConnector.getStore( user ).findAll ( "organization" ).response );
                })
                .doOnSuccess( mOrganizationsList -> {
                    // Runs before the null and empty checks below, so the loader and the fetch-id
                    // record receive the list even when it is null or empty.
                    OrganizationLoader.insertOrUpdateOrganizationList( mOrganizationsList, mDeleteExistingData);
                    // Records that the organization list has been fetched, under the table name
                    // and the ORGANIZATION_LIST constant.
                    APIFetchLoader.insertApiFetchID("table_organization",
                            "table_organization",Constants.ORGANIZATION_LIST);
                    if(mOrganizationsList==null){
                        Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                                        "doOrganisationBasedInitialAPICalls doOnSuccess Org List NULL-------" ,
                                "InitialApiFetch", 1 );
                    }else if(mOrganizationsList.isEmpty()){
                        Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                                        "doOrganisationBasedInitialAPICalls doOnSuccess Org List Zero:"
                                        + mOrganizationsList.size (),
                                "InitialApiFetch", 1 );
                    }else{
                        Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                                        "doOrganisationBasedInitialAPICalls doOnSuccess Org List Size:"
                                        + mOrganizationsList.size (),
                                "InitialApiFetch", 1 );
                    }
                } )
                .doOnError( throwable -> {
                    Logger.INSTANCE.print ( "-----Check InitialApiFetch doInitialAPICalls Team List " +
                            "doOnError 2:" +
                            throwable.toString (),"InitialApiFetch", 1 );
                } );
    }

    /**
     * Gets the enterprise current user, then registers this device for device management. Only a
     * successful registration stores the user under the organization id, starts the private space
     * fetch with no listener and saves the user as current in preferences.
     */
    private static void getEnterpriseCurrentUser(final Organization mOrganizationObject,final ZTeamDriveAPIConnector zTeamDriveAPIConnector){
        DocsSdkApiFetch.getEnterpriseCurrentUser(mOrganizationObject,zTeamDriveAPIConnector)
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(new SingleObserver<User>() {
                    @Override
                    public void onSubscribe( Disposable d) {
                        // Adding the disposable to the shared composite lets disposal of that
                        // composite cancel this call before it completes.
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess( final User mUserObject) {
                        // Registration is asynchronous; its listener runs later, so everything
                        // that depends on the user happens inside the callback rather than after
                        // this call.
                        LoginUtil.registerDeviceManagement
                                (WorkDriveApplication.Companion.getContext(), mUserObject,
                                zTeamDriveAPIConnector, new LoginUtil.IDeviceManagementListener() {
                            @Override
                            public void onDeviceManagementAPI(boolean isSuccess, Devices
                                    registeredDeviceObject) {
                                Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                                        "getEnterpriseCurrentUser onDeviceManagementAPI:"
                                                + isSuccess,
                                        "InitialApiFetch", 3);
                                // The device result is passed on before the success check, so a
                                // device object returned with a failed registration is still
                                // stored.
                                onDeviceManagementObject(registeredDeviceObject);
                                if(isSuccess){
                                    Logger.INSTANCE.print ( "-----Check InitialApiFetch getEnterpriseCurrentUser:"
                                            + mUserObject.getDisplayName () + ":"
                                            + mUserObject.getId (), "InitialApiFetch", 1);
                                    // The user row is keyed by the organization id, which is why
                                    // the organization object has to be captured as a final
                                    // parameter for this callback.
                                    UserLoader.insertOrUpdateUserObject(mUserObject, mOrganizationObject.getId ());
                                    getOrganizationPrivateSpaceObject(mOrganizationObject, mUserObject, zTeamDriveAPIConnector, null);
                                    ZDocsUserPreference.instance.saveCurrentUser (mUserObject);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError( Throwable e) {
                        Logger.INSTANCE.print ( "-----Check InitialApiFetch getEnterpriseCurrentUser " +
                                "onError:" + e,"InitialApiFetch", 3 );
                    }
                });
    }

    /**
     * Stores the device through the devices loader; a null device is only logged.
     */
    public static void onDeviceManagementObject(Devices mDevice) {
        if (mDevice != null) {
            Logger.INSTANCE.print ( "-----Check InitialApiFetch onDeviceManagementObject:"
                  +mDevice.getDeviceName()+":"+mDevice.getAppDeviceId(),"", 3 );
           DevicesLoader.Companion.insertOrUpdateDeviceObject ( mDevice);
        }else{
            Logger.INSTANCE.print ( "-----Check InitialApiFetch onDeviceManagementObject NULL-----","", 3 );

        }
    }

    /**
     * Fetches the enterprise organization folders as workspaces and inserts them; an empty list
     * writes nothing, so rows already in the workspace table stay.
     */
    private static void getOrgFoldersList(final Organization mOrganizationObject,final ZTeamDriveAPIConnector zTeamDriveAPIConnector){
        DocsSdkApiFetch.getEnterpriseOrgFolders(mOrganizationObject,zTeamDriveAPIConnector)
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(new SingleObserver<List<Workspace>>() {
                    @Override
                    public void onSubscribe( Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess( List<Workspace> mWorkspacesList) {
                        // An empty result is only logged.
                        if(!mWorkspacesList.isEmpty()) {
                            Logger.INSTANCE.print ( "-----Check InitialApiFetch getOrgFoldersList Size:"
                                    +
                                    mWorkspacesList.size (), "InitialApiFetch", 3);
                            WorkSpaceLoader.insertWorkspaceList( mWorkspacesList);
                        }else{
                            Logger.INSTANCE.print ( "-----Check InitialApiFetch getOrgFoldersList NULL" +
                                    "------", "InitialApiFetch", 3);
                        }
                    }

                    @Override
                    public void onError( Throwable e) {
                        Logger.INSTANCE.print ( "-----Check InitialApiFetch getOrgFoldersList " +
                                "onError:" + e,"InitialApiFetch", 3 );
                    }
                });
    }

    /**
     * Reads the current user from the organization's store, registers the device, and on success
     * stores the user under the organization id. Further steps depend on the organization type
     * saved in user preferences, not on the type of the organization passed in.
     */
    private static void getTeamCurrentUser(final Organization teamObject, final ZTeamDriveAPIConnector teamWorkDriveAPIConnector,
                                           final IPrivateSpaceListener iPrivateSpaceListener) {
        // The Single starts from the organization so the currentuser lookup runs inside flatMap on
        // the io scheduler set below.
        Single.just(teamObject)
              .flatMap( organization-> Single.just((User) teamWorkDriveAPIConnector.getStore(organization).
              findOne("currentuser").response))
              .subscribeOn( Schedulers.io() )
              .observeOn( AndroidSchedulers.mainThread() )
              .subscribe(new SingleObserver<User>() {
                  @Override
                  public void onSubscribe( Disposable d) {
                      BaseActivity.compositeDisposable.add(d);
                  }

                  @Override
                  public void onSuccess( final User mUserObject) {
                      LoginUtil.registerDeviceManagement
                              (WorkDriveApplication.Companion.getContext(), mUserObject,
                               teamWorkDriveAPIConnector, new LoginUtil.IDeviceManagementListener() {
                          @Override
                          public void onDeviceManagementAPI(boolean isSuccess, Devices
                                  registeredDeviceObject) {
                              Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                                      "getTeamCurrentUser onDeviceManagementAPI:" + isSuccess,
                                      "InitialApiFetch", 1);
                              onDeviceManagementObject(registeredDeviceObject);
                              if(isSuccess){
                                  Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                                          "getTeamCurrentUser:" + mUserObject.getDisplayName () + ":"
                                          + mUserObject.getId (), "InitialApiFetch", 1);

                                  UserLoader.insertOrUpdateUserObject(mUserObject, teamObject.getId ());

                                  // Only type 2 saves the current user and loads private spaces
                                  // with the caller's listener. Types 1 and 3 and any other value
                                  // only log, and the user row written above is all they keep.
                                  switch (ZDocsUserPreference.instance.getOrganizationType ()){
                                      case 1:
                                          Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                                                  "getTeamCurrentUser PERSONAL_EDITION-----",
                                                  "InitialApiFetch", 1 );
                                          break;

                                      case 2:
                                          Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                                                  "getTeamCurrentUser TEAM_EDITION-----",
                                                  "InitialApiFetch", 1 );
                                          ZDocsUserPreference.instance.saveCurrentUser (mUserObject);
                                          getOrganizationPrivateSpaceObject(teamObject, mUserObject,
                                                  teamWorkDriveAPIConnector,iPrivateSpaceListener);
                                          break;

                                      case 3:
                                          Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                                                  "getTeamCurrentUser ENTERPRISE_EDITION-----",
                                                  "InitialApiFetch", 1 );
                                          break;

                                      default:
                                          break;
                                  }


                              }
                          }
                      });
                  }

                  @Override
                  public void onError( Throwable e) {
                      Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                              "getTeamCurrentUser onError:" + e,"InitialApiFetch", 3 );
                  }

              });
    }



    //Private Space API's

    public static void getOrganizationPrivateSpaceObject(final Organization mOrganizationObject, final User mUserObject, final ZTeamDriveAPIConnector zTeamDriveAPIConnector,
                                                         final IPrivateSpaceListener iPrivateSpaceListener) {
        // Uses the given user, or reads the organization's currentuser when it is null, then loads
        // that user's private spaces. Storage and the listener happen only when the organization
        // has an id.
        Single.just(mOrganizationObject)
                .flatMap( organization -> {
                    if(mUserObject!=null){
                        return Single.just(mUserObject);
                    }else{
                        return Single.just((User) zTeamDriveAPIConnector.getStore(organization).findOne("currentuser").response);
                    }
                })
                .flatMap( user -> Single.just((List<PrivateSpace>) zTeamDriveAPIConnector.getStore(user).findAll("privatespace").response ))
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe( Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess( Object o) {
                        // The observer is typed as Object, so the emitted value is cast back to
                        // the private space list here.
                        List<PrivateSpace> mPrivateSpaceList = (List<PrivateSpace>) o;
                        // The organization id is passed as both the clearing key and the owner id,
                        // with the clear flag on and identifier 1 for the log.
                        if(mOrganizationObject.getId ()!=null){
                            Logger.INSTANCE.print ( "-----Check InitialApiFetch getOrganizationPrivateSpaceObject " +
                                    "teamId 1:" + mPrivateSpaceList.get ( 0 ).getPrivatespaceId () + ":" + mPrivateSpaceList.size (),
                                    "InitialApiFetch", 1);
                            onSuccessPrivateSpaceList( mPrivateSpaceList, mOrganizationObject.getId (), mOrganizationObject.getId (),  true,1);
                            if(iPrivateSpaceListener!=null){
                                // The listener receives the same list that was just stored, with
                                // false as its second argument.
                                iPrivateSpaceListener.onPrivateSpaceFetch(mPrivateSpaceList,false);
                            }
                        }
                    }

                    @Override
                    public void onError( Throwable e) {
                        Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                                "getTeamPrivateSpaceObject onError 1:" + e,"InitialApiFetch", 3 );
                    }

                });
    }

    /**
     * Loads private spaces from the user store for the given id; a null id makes the method do
     * nothing.
     */
    public static void getEnterprisePrivateSpaceFromID(final String mPrivateSpaceFetchId, final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        if(mPrivateSpaceFetchId!=null) {
            Single.just(mPrivateSpaceFetchId)
                    .flatMap( enterpriseUserID -> {
                        // The lambda reads the captured id rather than its own parameter; both
                        // hold the same value because the Single starts from that id.
                        return Single.just((List<PrivateSpace>) zTeamDriveAPIConnector.getUserStore(mPrivateSpaceFetchId).findAll ("privatespace").response);
                    })
                    .subscribeOn( Schedulers.io() )
                    .observeOn( AndroidSchedulers.mainThread() )
                    .subscribe(new SingleObserver<List<PrivateSpace>>() {
                        @Override
                        public void onSubscribe( Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess( List<PrivateSpace> mPrivateSpaceList) {
                            int mPrivateSpaceListLength = mPrivateSpaceList.size ();
                            Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                                            "getEnterprisePrivateSpaceFromID onSuccess:" + mPrivateSpaceListLength + ":"
                                            + mPrivateSpaceFetchId,
                                    "InitialApiFetch", 3 );
                            if (mPrivateSpaceListLength>0){
                                // Rows for the fetched id are cleared and the new ones are stored
                                // with the enterprise id from preferences as the owner id, under
                                // identifier 5. An empty result skips this, so existing rows stay.
                                onSuccessPrivateSpaceList (mPrivateSpaceList,mPrivateSpaceFetchId, ZDocsUserPreference.instance.getEnterpriseID(), true,5);
                            }
                        }

                        @Override
                        public void onError( Throwable e) {
                            Logger.INSTANCE.print ( "-----Check InitialApiFetch getEnterprisePrivateSpaceFromID onError:" + e,
                                    "InitialApiFetch", 3 );
                        }
                    });
        }
    }

    /**
     *
      * @param mPrivateSpaceList List object received from the private spae API
     * @param clearExistingPrivateSpaceList boolean variables to tell whether existing values in local db should delete or not
     * @param identifier specifies the flow came from where for controillable logs
     */
    private static void onSuccessPrivateSpaceList( List<PrivateSpace> mPrivateSpaceList,
                                                   String clearExistingPrivateSpaceListUserID, String privateSpaceUserId,
                                                   boolean clearExistingPrivateSpaceList, int identifier){
        // Does nothing unless the list and both ids are non-null. The identifier is used only in
        // the log line; the callers pass 1, 5, 6 and 7.
        if(mPrivateSpaceList!=null && clearExistingPrivateSpaceListUserID!=null && privateSpaceUserId!=null) {
            Logger.INSTANCE.print("-----Check InitialApiFetch " +
                    "onSuccessPrivateSpaceList:" + identifier + ":" + mPrivateSpaceList.size
                            () + ":" + clearExistingPrivateSpaceListUserID + ":" + privateSpaceUserId, "", 3);
            // Deletes private space rows whose userId equals the clearing id through two database
            // manager calls, before any insert, so the stored set matches the new list for that
            // user.
            if(clearExistingPrivateSpaceList){
                DataBaseManager.getInstance ().deleteRecord
                        ("table_private_space", new String[]{"userId"}, new String[]{clearExistingPrivateSpaceListUserID});
                DataBaseManager.getInstance ().deleteTableBasedOnValues("table_private_space",
                        "userId", new String[]{clearExistingPrivateSpaceListUserID});
            }
            // The constant 1 is passed to the loader unchanged alongside both ids.
            PrivateSpaceLoader.insertPrivateSpaceList( mPrivateSpaceList, privateSpaceUserId,
                    clearExistingPrivateSpaceListUserID, 1 );
        }

    }

    /**
     * Gets an OAuth token, then sends request code 550 through FcmAsyncTask. The same code builds
     * the URL and is passed to the task. A non-empty body is parsed into roles; an empty body and
     * a null response are only logged.
     */
    public static void getUserRoles(){
        Logger.INSTANCE.print ( "-----Check InitialApiFetch getUserRoles API Call-----" ,"", 1 );
        WorkDriveApiHelper.INSTANCE.getOAuthToken(oauthToken -> {
            // The URL comes from WorkDriveURL with the same request code used for the task below,
            // so the two must stay in step.
            String mRequiredURL = WorkDriveURL.getRequiredURL(550, null, 0, false);
            FcmAsyncTask.INSTANCE.setValues(550, mRequiredURL,
                    null, oauthToken).setListener(new FCMApiListener() {
                @Override
                public void onSuccess( String jResponse) {
                    if(!jResponse.isEmpty()) {
                        parseRolesJson(jResponse);
                    }else{
                        Logger.INSTANCE.print ( "-----Check InitialApiFetch getUserRoles onSuccess " +
                                "NULL------" ,"", 1 );
                    }
                }

                @Override
                public void onNullResponse() {
                    Logger.INSTANCE.print ( "-----Check InitialApiFetch getUserRoles onNullResponse" ,
                            "", 1 );
                }

                @Override
                public void onError( Exception e) {}
            }).doOperation();
            // getOAuthToken takes a Kotlin function that returns Unit, so the Java lambda must
            // return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    /**
     * Walks data[].attributes.role[] and turns each role into one DocsUserRoles record tagged with
     * its parent item's id and type. It then saves the user-role flag and the commenter flag in
     * preferences and replaces the role table. A JSONException stops parsing before any of these
     * saves, so nothing is written.
     */
    private static void parseRolesJson(String jResponse){
        List<DocsUserRoles> mTeamUserRolesList =new ArrayList<>();

        try {
            JSONObject mResponseJSONObject = new JSONObject(jResponse);
            JSONArray mDataJSONArray = mResponseJSONObject.getJSONArray("data");
            int mDataJSONArrayLength = mDataJSONArray.length();
            Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                    "parseRolesJson arraySize:" + mDataJSONArrayLength,
                    "", 1 );
            // Declared outside the loop and never reset, so an item without links.self reuses the
            // link of the last item that had one.
            String mRoleSelfValue=null;
            boolean isCommenterRoleAvailable=false;
            // Example: data holding items "workspace" with roles Editor and Commenter and "team"
            // with role Admin yields three records and sets the commenter flag true.
            for(int i=0;i<mDataJSONArrayLength;i++) {
                JSONObject mDataItem = mDataJSONArray.getJSONObject(i);
                String mDataItemID = mDataItem.getString( "id");
                String mDataItemType = mDataItem.getString( "type");
                if (mDataItem.has( "links")) {
                    JSONObject mLinksJSONObject = mDataItem.getJSONObject("links");
                    if (mLinksJSONObject.has("self")) {
                        mRoleSelfValue = mLinksJSONObject.getString("self");
                    }
                }
                JSONObject mAttributesJSONObject = mDataItem.getJSONObject( "attributes");
                JSONArray mRolesJSONArray = mAttributesJSONObject.getJSONArray("role");
                int mRolesJSONArrayLength = mRolesJSONArray.length();
                for(int j=0;j<mRolesJSONArrayLength;j++) {
                    DocsUserRoles mDocsUserRoles=new DocsUserRoles();
                    JSONObject mRoleItemObject = mRolesJSONArray.getJSONObject(j);
                    String mDataName = mRoleItemObject.getString("name");
                    String mDataId = mRoleItemObject.getString("id");
                    mDocsUserRoles.setEditionId ( mDataItemID );
                    // Only roles under an item whose id is "workspace" can set the commenter flag,
                    // matched by name without case. Once true it stays true for the rest of the
                    // parse.
                    if(!isCommenterRoleAvailable && mDataItemID.equalsIgnoreCase ( "workspace")) {
                        if (mDataName != null && mDataName.equalsIgnoreCase("Commenter")) {
                            Logger.INSTANCE.print("-----Check InitialApiFetch " +
                                            "parseRolesJson roleName Admin-------",
                                    "", 1);
                            isCommenterRoleAvailable = true;
                        }
                    }
                    mDocsUserRoles.setType( mDataItemType ); ;
                    mDocsUserRoles.setName( mDataName ); ;
                    mDocsUserRoles.setId( mDataId ); ;
                    mDocsUserRoles.setLabelName( mRoleItemObject.getString("i18_label_name") ); ;
                    mDocsUserRoles.setIsDefault( mRoleItemObject.getBoolean( "is_default") ); ;
                    if(mRoleItemObject.has("description")){
                        mDocsUserRoles.setDescription (mRoleItemObject.getString("description"));
                    }
                    // The links value is set only when a self link has been seen on this or an
                    // earlier item.
                    if(mRoleSelfValue!=null){
                        mDocsUserRoles.setLinks( mRoleSelfValue );
                    }
                    mTeamUserRolesList.add(mDocsUserRoles);
                }
            }
            // This flag is saved whenever parsing reaches this point, even when no roles were
            // found.
            ZDocsPreference.instance.saveUserRole (  true );
            Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                    "parseRolesJson isCommenterRoleEnabled:" + isCommenterRoleAvailable,
                    "", 1 );
            ZDocsPreference.instance.saveIsEnableCommenterRole (
                    isCommenterRoleAvailable);
            // The old role table is deleted only when new roles exist, so an empty data array
            // leaves the previous roles in place.
            if(!mTeamUserRolesList.isEmpty()) {
                DocsUserRolesLoader.deleteUserRoleTable();
                DocsUserRolesLoader.insertUserRoles(mTeamUserRolesList);
            }

        } catch (JSONException e) {
            // Any missing required key, such as id, type, attributes, role, name or is_default,
            // ends up here.
            Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                    "parseRolesJson JSONException:" + e,
                    "", 1 );
        }
    }

    /**
     * Resolves the user from the argument or "me", stores that user's private spaces and then
     * emits a license. The license comes from the organization store when an organization is
     * given, otherwise from the user store. The storing step reads the user argument's id.
     */
    public static Single<License> loadPersonalEditionAPIs(User mPersonalUserObject, Organization mPersonalOrganizationObject, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        return Single.just( zTeamDriveAPIConnector )
                .flatMap( connector-> {
                    // The fetched "me" user is used for the private space call, but the later
                    // storing and license steps use the argument itself.
                    if(mPersonalUserObject!=null){
                        return Single.just( mPersonalUserObject );
                    }else{
                        return Single.just ( (User) zTeamDriveAPIConnector.getUserStore ().find
                                ( "me" ).response );
                    }
                })
                .flatMap( userObject -> {
                    return Single.just( (List<PrivateSpace>) zTeamDriveAPIConnector.getStore( userObject )
                            .findAll( "privatespace" ).response );
                })
                .doOnError( throwable -> {
                    Logger.INSTANCE.print ( "-----Check InitialApiFetch loadPersonalEditionAPIs " +
                            "doOnError:" + throwable.toString (),"InitialApiFetch", 3 );
                } )
                .doOnSuccess( privateSpaceObjectList -> {
                    Logger.INSTANCE.print ( "-----Check InitialApiFetch loadPersonalEditionAPIs " +
                            "doOnSuccess:" + privateSpaceObjectList.size (),
                            "InitialApiFetch", 3 );
                    // Identifier 6 tags this path in the log; the same user id serves as clearing
                    // key and owner.
                    onSuccessPrivateSpaceList (privateSpaceObjectList,
                            mPersonalUserObject.getId (), mPersonalUserObject.getId (),
                            true,6);
                } )
                .flatMap( privateSpaceObjectList -> {
                    // The private space list is not emitted; this step swaps it for the license,
                    // so subscribers see only the license.
                    if (mPersonalOrganizationObject != null) {
                        return Single.just( (License) zTeamDriveAPIConnector.getStore( mPersonalOrganizationObject )
                                .findOne("license").response );
                    } else {
                        return Single.just( (License) zTeamDriveAPIConnector.getStore( mPersonalUserObject )
                                .findOne("license").response );
                    }
                });
    }

    /**
     * Always fetches "me" first, keeps it in the static field, loads its private spaces, stores
     * them under that user's id with identifier 7, and emits the list.
     */
    public static Single<List<PrivateSpace>> getPersonalEditionPrivateSpace(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        return Single.just( zTeamDriveAPIConnector )
                .flatMap( connector-> Single.just ( (User) connector.getUserStore ().find
                        ( "me" ).response ) )
                .doOnSuccess( personalEditionUserObject -> {
                    // Stored before the private space call so the final doOnSuccess can read the
                    // user, which that step no longer receives as a parameter.
                    mPersonalEditionUserObject=personalEditionUserObject;
                })
                .flatMap( personalEditionUserObject -> Single.just( (List<PrivateSpace>) zTeamDriveAPIConnector
                        .getStore( personalEditionUserObject ).findAll( "privatespace" ).response ))
                .doOnError( throwable -> {
                    Logger.INSTANCE.print ( "-----Check InitialApiFetch getPersonalEditionPrivateSpace " +
                            "doOnError:" + throwable.toString (),"InitialApiFetch", 3 );
                } )
                .doOnSuccess( privateSpaceObjectList -> {
                    Logger.INSTANCE.print ( "-----Check InitialApiFetch getPersonalEditionPrivateSpace " +
                            "accept:" + privateSpaceObjectList.size (),
                            "InitialApiFetch", 3 );
                    onSuccessPrivateSpaceList ( privateSpaceObjectList,
                            mPersonalEditionUserObject.getId (), mPersonalEditionUserObject.getId (),
                            true, 7);
                } );
    }

    /**
     * Emits the current user for an organization. A given organization is wrapped in a one-item
     * list and used as is. Otherwise the user's organizations are fetched and saved, and the
     * personal edition organization picked from them is queried.
     */
    public static Single<User> getCurrentUserFromOrganization(User mPersonalUserObject, Organization
            mOrganizationObject, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        return Single.just(zTeamDriveAPIConnector)
                .flatMap( connector-> {
                    // The one-item list keeps the stream type the same in both branches, so the
                    // following steps need no separate path.
                    if(mOrganizationObject!=null){
                        Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                                        "getCurrentUserFromOrganization Organization--------",
                                "InitialApiFetch", 1 );
                        List<Organization> mOrganizationList = new ArrayList<>();
                        mOrganizationList.add(mOrganizationObject);
                        return Single.just( mOrganizationList );
                    }else{
                        Logger.INSTANCE.print ( "-----Check InitialApiFetch " +
                                "getCurrentUserFromOrganization Organization NULL--------" ,
                                "InitialApiFetch", 1 );
                        return Single.just( (List<Organization>) connector.getStore( mPersonalUserObject ).
                                findAll( "organization" ).response );
                    }
                } )
                .doOnSuccess( mUserOrganizationList -> {
                    // Only a list fetched from the server is written to the database, replacing
                    // existing rows; a supplied organization is not stored.
                    if(mOrganizationObject==null) {
                        OrganizationLoader.insertOrUpdateOrganizationList(mUserOrganizationList, true);
                    }
                } )
                .flatMap( mUserOrganizationList -> {
                    if(mOrganizationObject!=null){
                        return Single.just( (User) zTeamDriveAPIConnector.getStore( mOrganizationObject )
                                .findOne("currentuser").response );
                    }else{
                        // The organization is chosen by OrganizationLoader from the fetched list
                        // and the user, and its currentuser is then read.
                        return Single.just( (User) zTeamDriveAPIConnector.getStore ( OrganizationLoader
                                .getPersonalEditionOrganizationObject( mUserOrganizationList,
                                        mPersonalUserObject) ).findOne("currentuser" ).response );
                    }
                });
    }

    /**
     * Resolves the user as doInitialAPICalls does, with the same shared field, and emits the teams
     * list without storing it. The enterprise edition also starts the enterprise current-user and
     * org-folder fetches in the background before reading teams from the organization.
     */
    public static Single<List<Team>> getTeamsList(User mPreferredUserObject, Organization
            mPreferredOrgObject, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        return Single.just(zTeamDriveAPIConnector)
                .flatMap( apiConnector -> {
                    if(mPreferredUserObject==null){
                        return Single.just((User) apiConnector.getUserStore().find( "me" ).response);
                    }else{
                        mInitialUserObject=mPreferredUserObject;
                        return Single.just(mPreferredUserObject);
                    }
                })
                .flatMap( user -> {
                    // Same rule as in doInitialAPICalls: a user already in the field is kept.
                    if(mInitialUserObject==null) {
                        mInitialUserObject = user;
                    }
                    // This check uses the user from this chain, not the shared field, unlike
                    // doInitialAPICalls.
                    if(user.getEdition ().equalsIgnoreCase ( "enterprise" )) {
                        ZDocsUserPreference.instance.saveOrganizationEnterpriseDetails
                                (mPreferredOrgObject);
                        getEnterpriseCurrentUser(mPreferredOrgObject, zTeamDriveAPIConnector);
                        getOrgFoldersList(mPreferredOrgObject, zTeamDriveAPIConnector);
                        Logger.INSTANCE.print ( "-----Check InitialApiFetch getTeamsList ENTERPRISE-------" ,"InitialApiFetch", 1 );
                        return Single.just((List<Team>) zTeamDriveAPIConnector.getStore(mPreferredOrgObject).findAll ( "teams" ).response);
                    }else{
                        Logger.INSTANCE.print ( "-----Check InitialApiFetch getTeamsList TEAMS-------" ,"InitialApiFetch", 1 );
                        return Single.just((List<Team>) zTeamDriveAPIConnector.getStore(user).findAll ( "teams" ).response);
                    }
                })
                .doOnSuccess( mTeamsList -> {
                        if(mTeamsList==null){
                            Logger.INSTANCE.print ( "-----Check InitialApiFetch getTeamsList doOnSuccess Team List NULL-------" ,"InitialApiFetch", 1 );
                        }else if(mTeamsList.isEmpty()){
                            Logger.INSTANCE.print ( "-----Check InitialApiFetch getTeamsList doOnSuccess Team List Zero:" + mTeamsList.size () ,"InitialApiFetch", 1 );
                        }else{
                            Logger.INSTANCE.print ( "-----Check InitialApiFetch getTeamsList doOnSuccess Team List Size:" + mTeamsList.size ()
                                 ,"InitialApiFetch", 1 );
                        }
                });

    }


    /**
     * Reads the organization's current user, then that user's groups using a query with offset 0
     * and limit 50, stores the groups and marks them fetched in preferences. A null organization
     * returns at once.
     */
    public static void getTeamGroupsListFromOrg(final Organization mOrganizationObject, final ZTeamDriveAPIConnector
            zTeamDriveAPIConnector) {
        // Guard placed before the Single is built, so a null organization starts no subscription
        // at all.
        if(mOrganizationObject==null) return;
        Single.just(mOrganizationObject)
                .flatMap( organization -> Single.just( (User) zTeamDriveAPIConnector.getStore( organization )
                        .findOne( "currentuser" ).response ) )
                .flatMap( user -> Single.just ( (List<Groups>) zTeamDriveAPIConnector.getStore ( user ).findAll(
                        "groups", InitialApiFetch.getPaginationCriteria(50 ) ).response ) )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(new SingleObserver<List<Groups>>() {
                    @Override
                    public void onSubscribe( Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess( List<Groups> mGroupsList) {
                        Logger.INSTANCE.print ( "-----Check InitialApiFetch getTeamGroupsListFromOrg Size:"
                                + mGroupsList.size (),"InitialApiFetch", 3 );
                        GroupsLoader.insertGroupsList( mGroupsList );
                        ZDocsPreference.instance.saveGroupsFetchedStatus (true);
                    }

                    @Override
                    public void onError( Throwable e) {
                        Logger.INSTANCE.print ( "-----Check InitialApiFetch getTeamGroupsListFromOrg onError:" + e,
                                "InitialApiFetch", 3 );
                    }
                });
    }

    /**
     * Fetches the organization's users through DocsSdkApiFetch with argument 1. On success the
     * stored team users are replaced; on failure the fetched-all flag is set false.
     */
    public static void getOrganizationUsersList(final Organization mOrganizationObject, final ZTeamDriveAPIConnector
            zTeamDriveAPIConnector) {
        if(mOrganizationObject==null){
            Logger.INSTANCE.print ( "-----Check InitialApiFetch getOrganizationUsersList Organization Object NULL--------",
                    "", 1 );
            return;
        }
        DocsSdkApiFetch.getOrganizationUsersListAPI(mOrganizationObject, zTeamDriveAPIConnector, 1)
            .subscribeOn( Schedulers.io() )
            .observeOn( AndroidSchedulers.mainThread() )
            .subscribe(new SingleObserver<List<User>>() {
                @Override
                public void onSubscribe( Disposable d) {
                    BaseActivity.compositeDisposable.add(d);
                }

                @Override
                public void onSuccess( List<User> mOrganizationUsersList) {
                    Logger.INSTANCE.print ( "-----Check InitialApiFetch getOrganizationUsersList Size:"
                            + mOrganizationUsersList.size (),"InitialApiFetch", 1 );
                    // Deletion runs only when the preference instance and the saved email exist. A
                    // delete exception is logged and the insert below still runs.
                    if(ZDocsUserPreference.instance != null && ZDocsUserPreference.instance.getUserEmailID()!=null) {
                        try {
                            UserLoader.deleteAllTeamUsers(mOrganizationObject.getId(), ZDocsUserPreference.instance.getUserEmailID());
                        } catch (Exception e) {
                            Logger.INSTANCE.print("-----Check InitialApiFetch getOrganizationUsersList deleteAllTeamUsers " +
                                    "Exception:" + e , "InitialApiFetch", 3);
                        }
                    }
                    // Users are stored under the organization id; the value 10 is passed to the
                    // loader unchanged.
                    UserLoader.insertUserList( mOrganizationUsersList, mOrganizationObject.getId(), 10 );
                    ZDocsPreference.instance.isTeamAllUserFetched (true);
                }

                @Override
                public void onError( Throwable e) {
                    Logger.INSTANCE.print ( "-----Check InitialApiFetch getOrganizationUsersList onError:"
                            + e,"InitialApiFetch", 3 );
                    ZDocsPreference.instance.isTeamAllUserFetched (false);
                }
            });
    }

    /**
     * Same flow as getOrganizationUsersList, but for one team, keyed by the team id. A null team
     * returns before any call.
     */
    public static void getEnterpriseTeamUsersList(final Team mTeamObject, final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        if(mTeamObject==null){
            Logger.INSTANCE.print ( "-----Check InitialApiFetch getEnterpriseTeamUsersList TEAM Object NULL--------" ,
                    "", 1 );
            return;
        }
        DocsSdkApiFetch.getEnterpriseTeamUsersListAPI(mTeamObject,zTeamDriveAPIConnector)
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(new SingleObserver<List<User>>() {
                    @Override
                    public void onSubscribe( Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess( List<User> mTeamUsersList) {
                        Logger.INSTANCE.print ( "-----Check InitialApiFetch getEnterpriseTeamUsersList Size:" + mTeamUsersList.size () ,"InitialApiFetch", 1 );
                        // The saved email is passed to the delete; if the email is missing, no
                        // delete runs and the new users are inserted beside existing rows.
                        if(ZDocsUserPreference.instance != null && ZDocsUserPreference.instance.getUserEmailID()!=null) {
                            try {
                                UserLoader.deleteAllTeamUsers(mTeamObject.getId(), ZDocsUserPreference.instance.getUserEmailID());
                            } catch (Exception e) {
                                Logger.INSTANCE.print("-----Check InitialApiFetch getEnterpriseTeamUsersList deleteAllTeamUsers " +
                                        "Exception:" + e , "InitialApiFetch", 3);
                            }
                        }
                        UserLoader.insertUserList( mTeamUsersList, mTeamObject.getId(), 10 );
                        ZDocsPreference.instance.isTeamAllUserFetched (true);
                    }

                    @Override
                    public void onError( Throwable e) {
                        Logger.INSTANCE.print ( "-----Check InitialApiFetch getEnterpriseTeamUsersList onError:" + e,"InitialApiFetch", 3 );
                        ZDocsPreference.instance.isTeamAllUserFetched (false);
                    }
                });
    }

    /**
     * Starts one independent license request per team. Each success overwrites the same
     * preferences, so the team whose response arrives last sets the plan type. An empty list
     * starts no requests.
     */
    public static void getTeamLicenseObject(List<Team> mTeamList, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        // mTeamList is iterated directly, so it must not be null.
        for(Team mTeam:mTeamList) {
            DocsSdkApiFetch.getTeamLicense(mTeam, zTeamDriveAPIConnector)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<License>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(License license) {
                            LicenseLoader.insertOrUpdateLicenseObject(license);
                            // One timestamp value per call, read twice, is passed as both
                            // arguments of the fetch preference.
                            ZDocsPreference.instance.saveAPIFetchPreference(System.currentTimeMillis(), System
                                    .currentTimeMillis());
                            ZDocsPreference.instance.setUserLicensePlanType(license.getPlanType(), license
                                    .getLicenseId());
                            Logger.INSTANCE.print("-----Check InitialApiFetch getTeamLicenseObject:" + license
                                            .getResourceId() +
                                            ":" + license.getDisplayPlanType(),
                                    "InitialApiFetch", 3);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.INSTANCE.print("-----Check InitialApiFetch getTeamLicenseObject onError:" + e,
                                    "InitialApiFetch", 3);
                        }
                    });
        }
    }

    /**
     * Same per-item pattern as getTeamLicenseObject, reading each organization's license through
     * getOrganizationStore with its id. The last response to arrive decides the saved plan type.
     */
    public static void getOrganizationLicenseObject(List<Organization> mOrganizationList, ZTeamDriveAPIConnector
            zTeamDriveAPIConnector) {
        for(Organization mOrganization:mOrganizationList) {
            // Each organization gets its own Single, so one failure does not stop the others.
            Single.just(mOrganization)
                    .flatMap( team -> Single.just((License) zTeamDriveAPIConnector.getOrganizationStore(team.getId()).findOne("license").response) )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<License>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(License license) {
                            LicenseLoader.insertOrUpdateLicenseObject(license);
                            ZDocsPreference.instance.saveAPIFetchPreference(System.currentTimeMillis(), System
                                    .currentTimeMillis());
                            ZDocsPreference.instance
                                    .setUserLicensePlanType(license.getPlanType(), license.getLicenseId());
                            Logger.INSTANCE.print("-----Check InitialApiFetch getOrganizationLicenseObject:" +
                                            license.getResourceId() + ":" + license.getDisplayPlanType(),
                                    "InitialApiFetch", 3);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.INSTANCE.print("-----Check InitialApiFetch getOrganizationLicenseObject onError:" + e,
                                    "InitialApiFetch", 3);
                        }
                    });
        }
    }

    /**
     * Builds a query for the first page only: offset fixed at 0, the limit taken from the argument
     * and empty filter lists. Example: 50 asks for items 0 to 49.
     */
    private static QueryCriteria getPaginationCriteria(int mOffsetLimit) {
        QueryCriteria paginationCriteriaObject=new QueryCriteria ();
        ArrayList<String> mFilterTypeList=new ArrayList<> (  );
        ArrayList<String> mFilterValueList=new ArrayList<> (  );
        // The filter lists are set empty rather than left unset, so the criteria object carries no
        // filter values.
        paginationCriteriaObject.setOffset (0);
        paginationCriteriaObject.setLimit (mOffsetLimit);
        paginationCriteriaObject.setFilterType (mFilterTypeList);
        paginationCriteriaObject.setFilterValue (mFilterValueList);
        return paginationCriteriaObject;
    }
}
