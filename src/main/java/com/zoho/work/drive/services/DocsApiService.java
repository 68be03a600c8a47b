/*
 * Handles each intent on the IntentService worker thread, one at a time, and starts the initial
 * data loads from the team drive SDK. An OAuth token from the extras is kept in a field. An
 * Organization or Team extra then picks which workspace list and settings to load, and a
 * user-edition string stored in preferences picks the private-space and enterprise calls that
 * follow. If neither extra is present, an edition value of 3 read in onCreate still starts the
 * folder and private-space loads. Each intent ends with the user-roles fetch, preceded by the
 * offline-folder fetch for edition values 2 and 3.
 */
package com.zoho.work.drive.services;

import android.app.IntentService;
import android.content.Intent;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.PrintLogUtils;

public class DocsApiService extends IntentService {

    /**
     * Intent-extra keys; onHandleIntent reads only TEAM_OBJECT and ORGANIZATION_OBJECT, and
     * DOCS_API_SERVICE names the worker thread.
     */
    public static final String WORKSPACE_ID = "workspace_id";
    public static final String TEAM_OBJECT = "team_object";
    public static final String ORGANIZATION_OBJECT = "organization_object";
    public static final String IS_WORKSPACE_CHANGED = "is_workspace_changed";
    public static final String IS_WORKSPACE_AVAILABLE = "is_workspace_available";
    public static final String DOCS_API_SERVICE = "ApiService";
    public static final String WS_CHANGE_SERVICE = "workspace_change_service";
    public static final String WORKSPACE_OBJECT = "workspace_object";

    /**
     * Kept across intents: a later intent without a ZOAuthToken extra leaves the earlier value
     * here for the offline-folder call.
     */
    private String mOauthToken;
    /**
     * Set only in onCreate, so a preference change made while the service stays alive is not seen
     * until the service is recreated.
     */
    private int mCurrentUserEdition;

    /**
     * The system needs a public no-argument constructor to create the service; the name passed up
     * becomes the worker thread's name.
     */
    public DocsApiService() {
        super(DOCS_API_SERVICE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCurrentUserEdition = ZDocsUserPreference.instance.getOrganizationType();
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService onCreate------");
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onHandleIntent(Intent intent) {
        // Both checks are needed because getExtras returns null when the intent carries no extras.
        if(intent.getExtras()!=null) {
            if(intent.getExtras().containsKey("ZOAuthToken")){
                mOauthToken = intent.getExtras().getString("ZOAuthToken");
            }
        }
        // Organization takes precedence: when both object extras are present, the Team branch is
        // skipped.
        if (intent.hasExtra(ORGANIZATION_OBJECT)) {
            Organization organizationObject = (Organization) intent.getSerializableExtra(ORGANIZATION_OBJECT);
            if (organizationObject != null) {

                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),"-----Check DocsApiService Bundle Organization Name:" + organizationObject.name);

                // The SDK calls run inside the callback, which supplies the connector they need.
                // The workspace list and team settings are requested first, then the
                // edition-specific calls.
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {

                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        //FETCHING WORKSPACE DATA FROM SDK
                        InitialApiFetch.getOrganizationWorkspaceList(organizationObject,zTeamDriveAPIConnector);
                        InitialApiFetch.loadTeamSettingsObject(organizationObject.getId(),zTeamDriveAPIConnector);

                        // Edition names are compared case-insensitively. A null edition skips
                        // every edition-specific load, but the workspace and settings loads above
                        // have already been issued.
                        String currentUserEditionType = ZDocsUserPreference.instance.getCurrentUserEdition();
                        if(currentUserEditionType !=null) {
                            if (currentUserEditionType.equalsIgnoreCase("enterprise")) {
                                String currentUserID = ZDocsUserPreference.instance.getCurrentUserID();

                                String enterpriseID = ZDocsUserPreference.instance.getEnterpriseID();

                                // For enterprise users, the org folder load runs whenever an
                                // organization ID is stored, independent of the private-space
                                // choice below.
                                String organizationID = ZDocsUserPreference.instance.getOrganizationID();
                                if (organizationID != null) {
                                    // Inside the anonymous callback, this is the IAMCallBacks
                                    // instance, so the log tag is that anonymous class's name, not
                                    // DocsApiService.
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService Org Folders ID:" + organizationID);
                                    InitialApiFetch.getOrgFolderList(organizationID,zTeamDriveAPIConnector);
                                } else {
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService Org Folders ID NULL-----");
                                }

                                // The private space is fetched by current user ID first; only when
                                // that is null does the enterprise ID fetch the current user. For
                                // example, a null user ID with a stored enterprise ID leads to
                                // getEnterpriseCurrentUserFromID.
                                if (currentUserID != null) {
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService ENTERPRISE Current USER ID:" + currentUserID);
                                    InitialApiFetch.getEnterprisePrivateSpaceFromID(currentUserID,zTeamDriveAPIConnector);
                                } else if (enterpriseID != null) {
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService ENTERPRISE ID:" + enterpriseID);
                                    InitialApiFetch.getEnterpriseCurrentUserFromID(enterpriseID,zTeamDriveAPIConnector);
                                } else {
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService ENTERPRISE ID NULL-----");
                                }
                            } else if (currentUserEditionType.equalsIgnoreCase("team")) {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService Team User-----");
                                // The Organization form of this call takes null as its middle
                                // argument.
                                InitialApiFetch.getOrganizationPrivateSpaceObject(organizationObject, null,zTeamDriveAPIConnector);
                            } else if (currentUserEditionType.equalsIgnoreCase("personal")) {
                                // Personal users get only the workspace list and settings
                                // requested above.
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService PERSONAL User-----");
                            } else {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService default User-----");
                            }
                        }
                    }
                });
            }
        }else if (intent.hasExtra(TEAM_OBJECT)) {
            // Mirrors the Organization branch, but lists workspaces by team and loads settings by
            // the team's ID.
            Team teamObject = (Team) intent.getSerializableExtra(TEAM_OBJECT);
            if (teamObject != null) {

                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),"-----Check DocsApiService Bundle Team Name:" + teamObject.name);

                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {

                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        //FETCHING WORKSPACE DATA FROM SDK
                        InitialApiFetch.getWorkspaceList(teamObject,zTeamDriveAPIConnector);
                        InitialApiFetch.loadTeamSettingsObject(teamObject.getId(),zTeamDriveAPIConnector);

                        String currentUserEditionType = ZDocsUserPreference.instance.getCurrentUserEdition();
                        if(currentUserEditionType !=null) {
                            if (currentUserEditionType.equalsIgnoreCase("enterprise")) {
                                String currentUserID = ZDocsUserPreference.instance.getCurrentUserID();

                                String enterpriseID = ZDocsUserPreference.instance.getEnterpriseID();

                                String organizationID = ZDocsUserPreference.instance.getOrganizationID();
                                if (organizationID != null) {
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService Org Folders ID:" + organizationID);
                                    InitialApiFetch.getOrgFolderList(organizationID,zTeamDriveAPIConnector);
                                } else {
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService Org Folders ID NULL-----");
                                }

                                if (currentUserID != null) {
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService ENTERPRISE Current USER ID:" + currentUserID);
                                    InitialApiFetch.getEnterprisePrivateSpaceFromID(currentUserID,zTeamDriveAPIConnector);
                                } else if (enterpriseID != null) {
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService ENTERPRISE ID:" + enterpriseID);
                                    InitialApiFetch.getEnterpriseCurrentUserFromID(enterpriseID,zTeamDriveAPIConnector);
                                } else {
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService ENTERPRISE ID NULL-----");
                                }
                            } else if (currentUserEditionType.equalsIgnoreCase("team")) {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService Team User-----");
                                // The Team form of this call takes no middle argument.
                                InitialApiFetch.getOrganizationPrivateSpaceObject(teamObject,zTeamDriveAPIConnector);
                            } else if (currentUserEditionType.equalsIgnoreCase("personal")) {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService PERSONAL User-----");
                            } else {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService default User-----");
                            }
                        }
                    }
                });
            }
        } else if (mCurrentUserEdition == 3) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {

                    // All three IDs are read before the branches, so each decision below uses the
                    // same preference values.
                    String enterpriseID = ZDocsUserPreference.instance.getEnterpriseID();
                    String currentUserID = ZDocsUserPreference.instance.getCurrentUserID();
                    String organizationID = ZDocsUserPreference.instance.getOrganizationID();

                    if (organizationID != null) {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService ENTERPRISE_EDITION Org Folders ID:" + organizationID);
                        InitialApiFetch.getOrgFolderList(organizationID,zTeamDriveAPIConnector);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService ENTERPRISE_EDITION Org Folders ID NULL-----");
                    }

                    if (currentUserID != null) {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService ENTERPRISE_EDITION Current USER ID:" + currentUserID);
                        InitialApiFetch.getEnterprisePrivateSpaceFromID(currentUserID,zTeamDriveAPIConnector);
                    } else if (enterpriseID != null) {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService ENTERPRISE_EDITION ID:" + enterpriseID);
                        InitialApiFetch.getEnterpriseCurrentUserFromID(enterpriseID,zTeamDriveAPIConnector);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService ENTERPRISE_EDITION ID NULL-----");
                    }
                }
            });
        } else {
            // Any other edition value loads nothing here and reaches only the two calls after this
            // chain.
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check DocsApiService ENTERPRISE_EDITION Default:" + mCurrentUserEdition);
        }

        // Runs for each intent with edition 2 or 3, whichever branch ran above. It uses whatever
        // token the field holds, which is null if no intent has ever supplied one.
        if (mCurrentUserEdition == 2 || mCurrentUserEdition == 3) {
            InitialApiFetch.getOfflineFolderEnabledTeamIDs(mOauthToken);
        }
        // Issued for every intent, after the branch above has requested its connector.
        InitialApiFetch.getUserRoles(ZohoDocsApplication.getContext());
    }
}
