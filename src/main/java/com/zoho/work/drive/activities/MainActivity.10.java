package com.zoho.work.drive.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Events;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.TeamEditionMainFragment;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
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
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.widgets.CircleImageView;
import java.util.List;

/**
 * Main screen: a drawer holding NavigationMainFragment beside TeamEditionMainFragment in
 * main_fragment. It also receives the API, navigation and IAM callbacks it passes itself to.
 */
public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener, NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IViewerInterface  {

    private CircleImageView navigationAvatarImage = null;
    private TextView navigationHeaderTeamInitial;

    private List<BreadCrumbs> searchBreadCrumbsList = null;

    public DrawerLayout mDrawerLayout;
    public NavigationMainFragment mNavigationMenuFragment;
    public TeamEditionMainFragment mTeamEditionMainFragment;

    private TextView currentTeamName;

    private IActivityFragMenuListener iActivityFragMenuListener;

    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;

    /**
     * -1 means the edition is not yet known; updateNavigationInitial then only logs and leaves the
     * header as it is.
     */
    private int mUserEditionType = -1;

    /**
     * Routes a workspace-share notification either to a team switch, when its parent id names a
     * known team, or to an org folder, when the parent is the user's enterprise. Without an events
     * object nothing happens.
     */
    private void notificationShareWorkspace(DocsNotification docsNotification, boolean isForShortCut) {
        Events events = docsNotification.getEventsObject();
        if(events != null) {
            // The same parent id is looked up first as a team id and then as an organization id.
            // The team switch happens only when both rows exist locally; otherwise nothing
            // happens.
            Team team = TeamLoader.getTeamObject("id = ?", new String[]{events.getParent_id()});
            if(team != null){
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity notificationShareWorkspace Team Name:" + team.name + ":" + team.isPreferred);
                Organization organization = OrganizationLoader.getOrganizationObjectFromDb("id = ?", new String[]{events.getParent_id()});
                if(organization != null) {
                    onDoTeamSwitch(organization, docsNotification, null);
                }
            } else {
                if(ZDocsUserPreference.instance.getEnterpriseID() != null && events.getParent_id() != null &&
                        ZDocsUserPreference.instance.getEnterpriseID().equalsIgnoreCase(events.getParent_id()) && events.getResourceId() != null) {
                    //find workspace and switch
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity notificationShareWorkspace ORG Folder:" + events.getParent_id());
                    // Reached only when the event's parent id equals the enterprise id (ignoring
                    // case) and a resource id is present. The resource id is used as the workspace
                    // id of an org folder that must already be in the local database.
                    final Workspace orgFolder = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{events.getResourceId()});
                    if(orgFolder != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity notificationShareWorkspace ORG Folder Name:" + orgFolder.name);
                        //switch the folder
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTeamEditionMainFragment.changeListValuesOnWorkspaceSwitch(orgFolder, true, null, searchBreadCrumbsList, 5);
                                ZDocsPreference.instance.saveWorkSpacePreference(orgFolder, orgFolder.getWorkspaceId(), orgFolder.name, orgFolder.isPublicWithinTeam, orgFolder.getRoleId(), orgFolder.getIsOrgTeamFolder());
                                if (mNavigationMenuFragment != null) {
                                    mNavigationMenuFragment.updateSelectedWorkspacePreference(orgFolder);
                                }
                            }
                        }, 1000);
                        // Posted with the same 1000 ms delay on the main looper right after the
                        // switch runnable, so the drawer header is expanded only after the list
                        // switch and the preference save have run. Giving the two runnables
                        // different delays would change that order.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity notificationShareWorkspace expandOrgFolderHeader--------");
                                if (mNavigationMenuFragment != null) {
                                    mNavigationMenuFragment.expandOrgFolderHeader();
                                }
                            }
                        }, 1000);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity notificationShareWorkspace ORG Folder Null------");
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity notificationShareWorkspace Team NULL:" + events.getParent_id());
                }
            }
        }
    }

    protected void onLoadCommentsFragment(DocsNotification docsNotification, Files files) {
        // If the notification has no events object, the exception is caught and logged and nothing
        // opens. All extras travel in one bundle under "properties_options"; the file object is
        // added only when given.
        try {
            Bundle position = new Bundle();
            position.putString("docs_file_id", docsNotification.getResourceID());
            position.putString("docs_file_name", docsNotification.getEventsObject().getResourceName());
            position.putBoolean("set_tool_bar", true);
            position.putInt("edition_type", 2);
            position.putInt("properties_menu_selection", 5);
            if(files != null) {
                position.putSerializable("docs_file_object", files);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),  "-----Check MainActivity onLoadCommentsFragment File Name:" + files.name);
            }
            Intent intent = new Intent(this, PropertiesOptionsActivity.class);
            intent.putExtra("properties_options", position);
            startActivity(intent);
        } catch(Exception e) {
            e.printStackTrace();
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),  "-----Check MainActivity onLoadCommentsFragment Exception:" + e.toString());
        }
    }

    /**
    * Method to perform action based on selected  workspace to switch
    * @param bundle --bundle to pass values
    * */
    private void switchJoinedWorkSpace(Bundle bundle){
        // A null bundle or one without workspace_id is ignored, and the drawer stays open.
        if(bundle != null && bundle.containsKey("workspace_id")) {
            String createdWSID = bundle.getString("workspace_id");
            PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity onActivityResult ADD_WORKSPACE_REQUEST_CODE createdWSID:" + createdWSID);
            Workspace createdWSObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ? ", new String[]{createdWSID});
            if(createdWSObject == null) {
                PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity onActivityResult ADD_WORKSPACE_REQUEST_CODE TYPE_WORKSPACE_OBJECT:" + createdWSObject);
                // The workspace is not cached locally, so it is fetched by id and the result comes
                // back to this activity under request code 54. openAddedWorkSpace below then
                // receives null and only logs.
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        DocsSdkApiFetch.getWorkspaceObjectListener(createdWSID, MainActivity.this, 54, connector);

                    }
                });
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity onActivityResult ADD_WORKSPACE_REQUEST_CODE TYPE_WORKSPACE_PERMISSIONS:" + createdWSObject);
                // The workspace is already cached, so only its permissions are refreshed, under
                // request code 28, while it opens right away below.
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        DocsSdkApiFetch.getWorkspacePermission(createdWSObject, MainActivity.this, 28, connector);

                    }
                });
            }
            // The drawer closes whether or not the workspace was found locally.
            if(mDrawerLayout != null) {
                mDrawerLayout.closeDrawers();
            }
            openAddedWorkSpace(bundle, createdWSObject);
        }
    }

    /**
    * Method to change the new added workspace values
    * @param bundle bundle to hold values
    * @param workspace the workspace object
    * */
    private void openAddedWorkSpace(Bundle bundle, Workspace workspace){
        if(workspace != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity openAddedWorkSpace-----");
            // Saved before the fragments are rebuilt, so the shortcut callback below, which reads
            // the preferred workspace when it is called, gets this workspace.
            saveWorkspacePreference(workspace, true);
            mNavigationMenuFragment = new NavigationMainFragment(this);
            mNavigationMenuFragment.setNavigationActionListener(this);
            mNavigationMenuFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
            // commitNow attaches the drawer fragment synchronously, before the main fragment's
            // transaction is queued. Both commits allow state loss, so they don't throw after
            // onSaveInstanceState, but the change may then be lost on restore.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.navigation_drawer, mNavigationMenuFragment, getResources().getString(R.string.tag_team_navigation_menu_fragment))
                    .commitNowAllowingStateLoss();
            mTeamEditionMainFragment = new TeamEditionMainFragment();
            mTeamEditionMainFragment.setNavigationActionListener(this);
            mTeamEditionMainFragment.setiActivityFragMenuListener(iActivityFragMenuListener);
            mTeamEditionMainFragment.setOnCreateShortcutListener(new TeamEditionMainFragment.OnCreateShortcutListener() {
                @Override
                public void onCreateShortcut() {
                    // Reads the preference when the shortcut is requested, not the workspace this
                    // fragment was created with.
                    addShortcut(ZDocsPreference.instance.getPreferredWorkSpaceID(), ZDocsPreference.instance.getPreferredWorkSpaceName());
                }
            });
            // The same bundle, including workspace_id, becomes the main fragment's arguments.
            mTeamEditionMainFragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_fragment, mTeamEditionMainFragment, getResources().getString(R.string.tag_workspace_fragment))
                    .commitAllowingStateLoss();
        } else {
            PrintLogUtils.getInstance().printLog(2, getClass().toString(), "-----Check MainActivity openAddedWorkSpace WS NULL-------");
        }
    }

    /**
     * The workspace argument is ignored; the whole drawer list is refreshed.
     */
    @Override
    public void onUpdateTeamDrive(Workspace workspace) {
        mNavigationMenuFragment.onRefresh();
    }

    /**
     * Sets the current team name to the navigation view
     */
    private void setNavigationCurrentTeamName(String teamName) {
        // Outside edition 1, a saved preferred team name wins over the argument; in edition 1 only
        // the argument is used. A null name with nothing saved leaves the old text.
        if (currentTeamName != null) {
            // Check user edition and assign the values
            if (mUserEditionType != 1) {
                if (ZDocsPreference.instance.getPreferredTeamName() != null) {
                    currentTeamName.setText(ZDocsPreference.instance.getPreferredTeamName());
                } else if(teamName != null) {
                    currentTeamName.setText(teamName);
                }
            } else {
                if (teamName != null) {
                    currentTeamName.setText(teamName);
                }
            }
        }
    }

    /**
     * Method to update the team Initial based on the user edition
     * */
    public void updateNavigationInitial(){
        switch (mUserEditionType) {
            // Edition 3 shows the enterprise initial and falls back to the team and organization
            // logic when no enterprise name is saved.
            case 3:
                if (ZDocsUserPreference.instance.getEnterpriseName() != null) {
                    navigationAvatarImage.setVisibility(View.GONE);
                    navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                    navigationHeaderTeamInitial.setText(DocsUtil.getInitial(ZDocsUserPreference.instance.getEnterpriseName()));
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity updateNavigationInitial Org 1:" + ZDocsUserPreference.instance.getEnterpriseName());
                } else {
                    setNavigationTeamName();
                }
                break;
            case 2:
                setNavigationTeamName();
                break;
            // Edition 1 sets only the initial text and leaves view visibility unchanged. Without a
            // user name, the app name's initial is shown.
            case 1:
                if (ZDocsUserPreference.instance.getUserName() != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity updateNavigationInitial 2:" + ZDocsUserPreference.instance.getUserName());
                    navigationHeaderTeamInitial.setText(DocsUtil.getInitial(ZDocsUserPreference.instance.getUserName()));
                } else {
                    navigationHeaderTeamInitial.setText(DocsUtil.getInitial(getResources().getString(R.string.work_drive_app_name)));
                }
                break;
            default:
                PrintLogUtils.getInstance().printLog(2, getClass().toString(), "-----Check MainActivity updateNavigationInitial default---------");
        }
    }

    /**
     * Method to Set the current team name to the navigation view
     * */
    private void setNavigationTeamName() {
        // With an organization id, the order is: organization logo, then the user's initials when
        // the organization type is 1, then the organization name's initial. If none applies, the
        // header views keep their previous state.
        if (ZDocsUserPreference.instance.getOrganizationID() != null) {
            String organizationLogo = OrganizationLoader.getOrganizationLogo(ZDocsUserPreference.instance.getOrganizationID());
            if (organizationLogo != null && !TextUtils.isEmpty(organizationLogo)) {
                PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity setNavigationTeamName Org 1------");
                ImageUtils.setContactImageViewWithGlideUrl(organizationLogo, navigationAvatarImage, this, 5, false);
                navigationAvatarImage.setVisibility(View.VISIBLE);
                navigationHeaderTeamInitial.setVisibility(View.GONE);
            } else {
                if (ZDocsUserPreference.instance.getOrganizationType() == 1 && ZDocsUserPreference.instance.getUserName() != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity setNavigationTeamName Org 2:" + ZDocsUserPreference.instance.getUserName());
                    navigationAvatarImage.setVisibility(View.GONE);
                    navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                    navigationHeaderTeamInitial.setText(DocsUtil.getInitialStrings(ZDocsUserPreference.instance.getUserName()));
                } else if (ZDocsUserPreference.instance.getOrganizationName() != null) {
                    navigationAvatarImage.setVisibility(View.GONE);
                    navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                    navigationHeaderTeamInitial.setText(DocsUtil.getInitial(ZDocsUserPreference.instance.getOrganizationName()));
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity setNavigationTeamName Org 3:" + ZDocsUserPreference.instance.getOrganizationName());
                }
            }
        } else {
            // Without an organization id, the preferred team's logo is shown, else its initial. A
            // team name without an id shows only the initial. With no team at all, the enterprise
            // name's initial is used.
            if (ZDocsPreference.instance.getPreferredTeamName() != null && ZDocsPreference.instance.getPreferredTeamID() != null) {
                String teamLogo = TeamLoader.getTeamLogo(ZDocsPreference.instance.getPreferredTeamID());
                if (teamLogo != null && !TextUtils.isEmpty(teamLogo)) {
                    ImageUtils.setContactImageViewWithGlideUrl(teamLogo, navigationAvatarImage, this, 5, false);
                    navigationAvatarImage.setVisibility(View.VISIBLE);
                    navigationHeaderTeamInitial.setVisibility(View.GONE);
                } else {
                    if (ZDocsPreference.instance.getPreferredTeamName() != null) {
                        navigationAvatarImage.setVisibility(View.GONE);
                        navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                        navigationHeaderTeamInitial.setText(DocsUtil.getInitial(ZDocsPreference.instance.getPreferredTeamName()));
                        PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity setNavigationTeamName Team 1:" + ZDocsPreference.instance.getPreferredTeamName());
                    }
                }
            }  else if(ZDocsPreference.instance.getPreferredTeamName() != null){
                navigationAvatarImage.setVisibility(View.GONE);
                navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                navigationHeaderTeamInitial.setText(DocsUtil.getInitial(ZDocsPreference.instance.getPreferredTeamName()));
                PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity setNavigationTeamName Team 2:" + ZDocsUserPreference.instance.getEnterpriseName());
            } else {
                if (ZDocsUserPreference.instance.getEnterpriseName() != null) {
                    navigationAvatarImage.setVisibility(View.GONE);
                    navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                    navigationHeaderTeamInitial.setText(DocsUtil.getInitial(ZDocsUserPreference.instance.getEnterpriseName()));
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity setNavigationTeamName Org Name:" + ZDocsUserPreference.instance.getEnterpriseName());
                }
            }
        }
    }

}
