package com.zoho.work.drive.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.fragments.OfflineFilesFragment;
import com.zoho.work.drive.fragments.PrivateFilesListFragment;
import com.zoho.work.drive.fragments.TeamEditionMainFragment;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.OnTeamFolderJoinListener;
import com.zoho.work.drive.model.DocsNotification;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.PrintLogUtils;
import java.io.Serializable;
import java.util.List;

/**
 * Hosts the navigation drawer and one container, R.id.main_fragment, whose content is swapped
 * between the offline, private-files and team-edition fragments. Most callbacks here come from
 * those fragments and the drawer menu.
 */
public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener
        , View.OnClickListener, IOnUpdateTeamDriveListener
        , IActivityAttachListener,
        IDocsApiResponseListener, NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IViewerInterface{

    public DrawerLayout mDrawerLayout;
    public NavigationMainFragment mNavigationMenuFragment;
    private OfflineFilesFragment mOfflineFilesListFragment;
    private PrivateFilesListFragment mPrivateFilesListFragment;
    /**
     * This instance is kept and re-attached on later replaces, so its list state carries over. The
     * offline and private fragments are built fresh on every selection.
     */
    public TeamEditionMainFragment mTeamEditionMainFragment;
    private Intent uploadDataIntent;
    private boolean isFromSearchFolderTap = false;
    private DocsNotification mDocsNotificationObject = null;

    /**
     * The menuTag must not be null, because it is compared before anything else. Branches are
     * tested in order: offline, private space, personal, then everything else, which includes the
     * workspace tag and "search_folder_clicked".
     */
    public void onWorkSpaceSelection(int selectedID, List workSpaceList, Object workSpaceObject, String menuTag, boolean isFavouriteSelected, boolean isPrivateSpaceRootSelection) {
        String TAG_WORKSPACE = getResources().getString(R.string.tag_workspace_fragment);
        String TAG_PERSON = getResources().getString(R.string.tag_personal_fragment);
        String TAG_PRIVATE_SPACE = getResources().getString(R.string.tag_private_fragment);
        String TAG_OFFLINE = getResources().getString(R.string.tag_offline_fragment);
        if (menuTag.equalsIgnoreCase(TAG_OFFLINE)) {
            mDrawerLayout.closeDrawers();
            mOfflineFilesListFragment = new OfflineFilesFragment();
            mOfflineFilesListFragment.setNavigationActionListener(this);
            Bundle mBundle = new Bundle();
            // The offline branch needs a non-null Workspace here, since its id is read without a
            // check.
            Workspace mWorkspaceObject = (Workspace) workSpaceObject;
            mBundle.putInt("selected_position", selectedID);
            mBundle.putString("workspace_id", mWorkspaceObject.getWorkspaceId());
            // The 2 is only logged by getPrivateSpaceID. For example, selectedID 1 gives item_type
            // 46.
            mBundle.putInt("item_type", getPrivateSpaceID(selectedID, 2));
            mOfflineFilesListFragment.setArguments(mBundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_fragment, mOfflineFilesListFragment);
            fragmentTransaction.commit();
        } else {
            if (menuTag.equalsIgnoreCase(TAG_PRIVATE_SPACE)) {
                if (isFromSearchFolderTap) {
                    isFromSearchFolderTap = false;
                }
                // The drawer is not closed here because onPrivateFilesListClick closes it.
                onPrivateFilesListClick((Workspace) workSpaceObject, selectedID, null
                        , -1, null, false);
            } else {
                if (menuTag.equalsIgnoreCase(TAG_PERSON)) {
                    mDrawerLayout.closeDrawers();
                    // This assumes mTeamEditionMainFragment already exists; this branch does not
                    // create it.
                    mTeamEditionMainFragment.onPopulateView(-1, null, workSpaceList, menuTag, "", "", 5, -1, false);
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWorkSpaceSelection 1------");
                } else {
                    if (workSpaceObject != null) {
                        Workspace workSpaceObject1 = (Workspace) workSpaceObject;
                        saveWorkspacePreference(workSpaceObject1, true);
                        if (mTeamEditionMainFragment == null) {
                            loadTeamEdition();
                        }
                        // A root selection clears the team folder state and re-inserts the
                        // fragment. Any other selection switches the list in place with trigger 2,
                        // or loads the fragment if it is not attached.
                        if (!isPrivateSpaceRootSelection) {
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWorkSpaceSelection 3------");
                            if (!mTeamEditionMainFragment.isAdded()) {
                                loadTeamEdition();
                            } else {
                                mTeamEditionMainFragment.changeListValuesOnWorkspaceSwitch(workSpaceObject1, false, null, null, 2);
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWorkSpaceSelection 4------");
                            mTeamEditionMainFragment.clearAllTeamFolderValues();
                            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                            mFragmentTransaction.replace(R.id.main_fragment, mTeamEditionMainFragment, TAG_WORKSPACE);
                            mFragmentTransaction.commit();
                        }
                    }
                    // The workspace tag also falls through the block above, so the preference is
                    // saved twice on this path and the view is populated after the switch. The
                    // workspace id is passed as both id arguments.
                    if (menuTag.equalsIgnoreCase(getResources().getString(R.string.tag_workspace_fragment))) {
                        if (workSpaceObject == null) {
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWorkSpaceSelection list is NULL-----");
                        } else {
                            // A bad cast or a failure in onPopulateView is only logged, and the
                            // selection is otherwise left as is.
                            try {
                                Workspace mWorkspace = (Workspace) workSpaceObject;
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWorkSpaceSelection WorkspaceInfo:" + mWorkspace.name + ":" + isFavouriteSelected);
                                saveWorkspacePreference(mWorkspace, true);
                                mTeamEditionMainFragment.onPopulateView(selectedID, mWorkspace, workSpaceList, menuTag, mWorkspace.getWorkspaceId(), mWorkspace.getWorkspaceId(), 5, -1, isFavouriteSelected);
                            } catch (Exception ex) {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWorkSpaceSelection Exception:" + ex.toString());
                            }
                        }
                    } else {
                        if (menuTag.equalsIgnoreCase("search_folder_clicked")) {
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWorkSpaceSelection - SEARCH_FOLDER_CLICKED:" + menuTag + ":" + workSpaceObject);
                        }
                    }
                }
            }
        }
    }

    /**
     * The drawer closes at once, but the fragment is built and committed in a posted runnable, so
     * it runs after the current call returns. The flag and arguments are read when the runnable
     * runs.
     */
    private void onPrivateFilesListClick(final Workspace wsObject, final int selectedID1, final Files filesObject, int containTPS, final List<BreadCrumbs> breadCrumbsList, final boolean bIsPublicSharedFile) {

        mDrawerLayout.closeDrawers();
        //==Start a new Handler to execute the runnable
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mPrivateFilesListFragment = new PrivateFilesListFragment();
                mPrivateFilesListFragment.setNavigationActionListener(MainActivity.this);

                Bundle mBundle = new Bundle();
                if (wsObject != null)
                    mBundle.putString("workspace_id", wsObject.getWorkspaceId());
                if (filesObject != null) {
                    mBundle.putSerializable("files_object", filesObject);
                }
                if (breadCrumbsList != null) {
                    mBundle.putSerializable("bread_crumbs_list", (Serializable) breadCrumbsList);
                }
                if (isFromSearchFolderTap) {
                    mBundle.putBoolean("search_folder_clicked", isFromSearchFolderTap);
                }
                mBundle.putBoolean("is_public_file", bIsPublicSharedFile);
                mBundle.putInt("selected_position", selectedID1);
                mBundle.putInt("item_type", getPrivateSpaceID(selectedID1, 3));
                mPrivateFilesListFragment.setArguments(mBundle);
                // The default navigation items are reset before a private view is marked as
                // selected. Only 45 (My Folders) and 46 (Shared With Me) change the selected
                // workspace; other ids leave it alone.
                mNavigationMenuFragment.getDefaultNavigationItems();
                if (selectedID1 == 45) {
                    setMyFolderAsSelectedTeamFolder();
                } else if (selectedID1 == 46) {
                    setSharedWithMeAsSelectedView();
                }
                // A failing commit, for example after the activity state has been saved, is only
                // logged, and the previous fragment stays on screen.
                try {
                    FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                    mFragmentTransaction.replace(R.id.main_fragment, mPrivateFilesListFragment, getResources().getString(R.string.tag_private_fragment));
                    mFragmentTransaction.commit();
                } catch (Exception ex) {
                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check MainActivity onPrivateFilesListClick - Exception:" + ex.toString());
                }
            }
        });
    }

    /**
     * These synthetic workspaces all use the id "privateSpace", and only the parent id tells them
     * apart: 4 is My Folders, 5 is Shared With Me and 6 is Trash.
     */
    private void setSharedWithMeAsSelectedView() {
        Workspace workspace = new Workspace();
        workspace.name = getResources().getString(R.string.shared_with_me);
        workspace.setWorkspaceId("privateSpace");
        workspace.isPublicWithinTeam = true;
        workspace.setParentId(String.valueOf(5));
        ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspace);
        mNavigationMenuFragment.updateSelectedWorkspacePreference(workspace);
    }

    private void setMyFolderAsSelectedTeamFolder() {
        Workspace workspace = new Workspace();
        workspace.name = getResources().getString(R.string.my_folders);
        workspace.setWorkspaceId("privateSpace");
        workspace.isPublicWithinTeam = true;
        workspace.setParentId(String.valueOf(4));
        ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspace);
        mNavigationMenuFragment.updateSelectedWorkspacePreference(workspace);
    }

    /**
     * Unlike the two setters above, this one saves the preference without updating the navigation
     * fragment.
     */
    private void setTrashAsSelectedTeamFolder() {
        Workspace workspace = new Workspace();
        workspace.name = getResources().getString(R.string.trash);
        workspace.setWorkspaceId("privateSpace");
        workspace.isPublicWithinTeam = true;
        workspace.setParentId(String.valueOf(6));
        ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspace);
    }

    public void onRemoveTeamFolderFromNavigationList(Workspace workspace) {
        if (workspace != null && mNavigationMenuFragment != null) {
            mNavigationMenuFragment.removeWorkSpaceObject(workspace);
        } else {
            PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check MainActivity onRemoveTeamFolderFromNavigationList NULL-------");

        }
    }

    /**
     * Adding and updating both go through updateWorkspaceObject on the navigation fragment.
     */
    public void onAddTeamFolderFromNavigationList(Workspace workspace) {
        if (workspace != null && mNavigationMenuFragment != null) {
            mNavigationMenuFragment.updateWorkspaceObject(workspace);
        } else {
            PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check MainActivity onAddTeamFolderFromNavigationList NULL-------");
        }
    }

    /**
     * The method does nothing beyond a log unless the workspace and both fragments exist. The
     * navigation refresh is requested right after commit(), which is asynchronous, so the refresh
     * can run before the replace is applied.
     */
    public void onDeleteTeamFolder(Workspace workspace) {
        if (workspace != null && mTeamEditionMainFragment != null && mNavigationMenuFragment != null) {

            saveWorkspacePreference(workspace, true);

            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.main_fragment, mTeamEditionMainFragment, getResources().getString(R.string.tag_workspace_fragment));
            mFragmentTransaction.commit();

            //==Refresh the navigation items
            mNavigationMenuFragment.onRefresh();

        } else {
            PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check MainActivity onDeleteTeamFolder NULL-------");

        }
    }

    /**
     * The oldWorkspaceObject must be non-null, because its shortcut is removed before any null
     * check.
     */
    public void onRemoveTeamFolder(final Workspace oldWorkspaceObject, final Workspace newWorkspaceObject) {
        removeShortcut(oldWorkspaceObject.getWorkspaceId(), oldWorkspaceObject.name);

        if (newWorkspaceObject != null && mTeamEditionMainFragment != null && mNavigationMenuFragment != null) {

            // The same id on both sides means the user is no longer part of this folder. The
            // folder is marked and stored as not joined, its offline records are dropped, and
            // after a delay the screen moves to another folder.
            if (oldWorkspaceObject.getWorkspaceId().equalsIgnoreCase(newWorkspaceObject.getWorkspaceId())) {
                newWorkspaceObject.setIsPartof(false);
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(newWorkspaceObject);
                onRemoveOfflineFiles(oldWorkspaceObject);

                // The fallback is looked up now, before the old folder leaves the navigation list,
                // and is captured for the delayed runnable.
                final Workspace workspaceObject = WorkSpaceLoader.getFirstAvailableWorkspace(ZDocsPreference.instance.getPreferredTeamID());
                mNavigationMenuFragment.removeWorkSpaceObject(oldWorkspaceObject);

                //==Delay before switching to another team folder
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This checks the old object, not newWorkspaceObject. If both arguments
                        // are the same instance, the setIsPartof(false) call above also makes this
                        // false.
                        if (oldWorkspaceObject.getIsPartof()) {
                            new AlertDialogBuilder.ImplementDialog()
                                    .init(MainActivity.this)
                                    .setMessage(R.string.team_folder_switched)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The null check is needed because getIsOrgTeamFolder
                                            // returns a Boolean, and unboxing null would throw.
                                            if (newWorkspaceObject.getIsOrgTeamFolder() != null && newWorkspaceObject.getIsOrgTeamFolder()) {
                                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onRemoveTeamFolder AlertDialogBuilder Workspace Name:" + newWorkspaceObject.name);
                                                onWorkSpaceSelection(1, null, newWorkspaceObject, getResources().getString(R.string.tag_workspace_fragment), true, false);
                                            }
                                        }
                                    }).show();
                        } else {
                            if (workspaceObject != null) {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onRemoveTeamFolder AlertDialogBuilder Workspace Name:" + workspaceObject.name);
                                onWorkSpaceSelection(1, null, workspaceObject, getResources().getString(R.string.tag_workspace_fragment), true, false);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onRemoveTeamFolder AlertDialogBuilder Workspace NULL------");
                            }
                        }
                    }
                }, 1000);
            } else {
                // A different id means another folder replaces the removed one directly, with
                // trigger 3.
                saveWorkspacePreference(newWorkspaceObject, true);
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onRemoveTeamFolder:" + newWorkspaceObject.name + ":" + newWorkspaceObject.getIsPartof() + ":" + newWorkspaceObject.getWorkspaceId());
                mNavigationMenuFragment.removeWorkSpaceObject(oldWorkspaceObject);
                mTeamEditionMainFragment.changeListValuesOnWorkspaceSwitch(newWorkspaceObject, true, null, null, 3);
                //==Refresh the navigation items
                mNavigationMenuFragment.onRefresh();
            }
        } else {
            PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check MainActivity onRemoveTeamFolder NULL-------");
        }
    }

    /**
     * A null workspace is ignored. Otherwise every offline folder record stored under this team
     * folder id is deleted.
     */
    public void onRemoveOfflineFiles(final Workspace workspace) {
        if (workspace != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onRemoveOfflineFiles:" + workspace.getWorkspaceId());
            OfflineFoldersLoader.Companion_2.deleteAllRecordUsingTeamFolderID(workspace.getWorkspaceId());
        }
    }

    /**
     * The preference is saved synchronously, but the fragment change is posted. The navigation
     * refresh at the end therefore runs before that change.
     */
    public void onLoadWorkspaceFromOtherFragment(Workspace workspaceObject, boolean isFromPrivateSpaceList, int triggeredFrom) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onLoadWorkspaceFromOtherFragment:" + isFromPrivateSpaceList + ":" + triggeredFrom);
        if (workspaceObject != null && mTeamEditionMainFragment != null) {
            //==Save this workspace object as prefernce
            saveWorkspacePreference(workspaceObject, true);

            mTeamEditionMainFragment.setOnTeamFolderJoinListener(new OnTeamFolderJoinListener() {
                @Override
                public void onTeamFolderJoin(Workspace workspace) {
                    // The joined folder is re-read from the database by its id; the result is only
                    // logged.
                    Workspace workspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ? ", new String[]{workspace.getWorkspaceId()});
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onLoadWorkspaceFromOtherFragment onTeamFolderJoin:" + workspaceObject.getWorkspaceId());
                }
            });
            //==Start a new Handler to execute the runnable
            new Handler(Looper.getMainLooper())
                    //==Post makes the Runnable execute on the MainThread as it is done for executing the UIThread operations
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            // mDocsNotificationObject is read when the runnable runs, not when it
                            // is posted.
                            if (isFromPrivateSpaceList && mDocsNotificationObject != null) {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onLoadWorkspaceFromOtherFragment 1:" + isFromPrivateSpaceList + ":" + workspaceObject.name + ":" + workspaceObject.getIsPartof() + ":" + workspaceObject.getWorkspaceId());

                                // Detaching and re-attaching the same fragment rebuilds its view
                                // without replacing the instance. commitAllowingStateLoss keeps
                                // this from throwing if the state is already saved.
                                getSupportFragmentManager().beginTransaction().detach(mTeamEditionMainFragment).attach(mTeamEditionMainFragment).commitAllowingStateLoss();


                            } else if (isFromPrivateSpaceList) {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onLoadWorkspaceFromOtherFragment 2:" + isFromPrivateSpaceList + ":" + workspaceObject.name + ":" + workspaceObject.getIsPartof() + ":" + workspaceObject.getWorkspaceId());

                                FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                                mFragmentTransaction.replace(R.id.main_fragment, mTeamEditionMainFragment, getResources().getString(R.string.tag_workspace_fragment));
                                mFragmentTransaction.commit();
                            } else {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onLoadWorkspaceFromOtherFragment 3:" + isFromPrivateSpaceList + ":" + workspaceObject.name + ":" + workspaceObject.getIsPartof() + ":" + workspaceObject.getWorkspaceId());
                                // When the call does not come from the private space list, the
                                // fragment stays in place and only its list is switched, with
                                // trigger 4.
                                mTeamEditionMainFragment.changeListValuesOnWorkspaceSwitch(workspaceObject, true, null, null, 4);
                            }

                        }
                    });
            if (mNavigationMenuFragment != null) {
                //==Refresh the navigation items
                mNavigationMenuFragment.onRefresh();
            }
        } else {
            PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check MainActivity onLoadWorkspaceFromOtherFragment NULL-------");
        }
    }

    public void onUpdateWorkspaceObject(Workspace workspace) {
        if (workspace != null && mNavigationMenuFragment != null) {
            mNavigationMenuFragment.updateWorkspaceObject(workspace);
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onUpdateWorkspaceObject Workspace Name:" + workspace.name + ":" + workspace.getUnreadCount() + ":" + workspace.getIsPartof());
        }
        else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onUpdateWorkspaceObject Workspace NULL--------");
        }
    }

    /**
     * Updates pushed through WMS go to the team edition fragment, while onUpdateWorkspaceObject
     * updates the navigation list.
     */
    public void onWMSUpdateWorkspaceObject(Workspace workspace) {
        if (workspace != null && mTeamEditionMainFragment != null) {
            mTeamEditionMainFragment.updateWorkspaceObjectFromWMS(workspace);
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWMSUpdateWorkspaceObject Workspace Name:" + workspace.name + ":" + workspace.getUnreadCount() + ":" + workspace.getIsPartof());
        }
        else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWMSUpdateWorkspaceObject Workspace NULL--------");
        }
    }

    //==Maps the selected position to its private space item type
    private int getPrivateSpaceID(int selectedID, int type) {
        int privateSpaceID = 0;
        switch (selectedID) {
            case 0:
            case 45:
                privateSpaceID = 45;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity getPrivateSpaceID - 0:45:" + type);
                break;
            case 1:
            case 46:
                privateSpaceID = 46;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity getPrivateSpaceID - 1:46:" + type);
                break;
            case 2:
            case 47:
                privateSpaceID = 47;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity getPrivateSpaceID - 2:47:" + type);
                break;
            default:
                privateSpaceID = 0;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity getPrivateSpaceID - 3:-1:" + type);
                break;
        }

        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity getPrivateSpaceID return:" + privateSpaceID + ":" + type);
        return privateSpaceID;
    }

    @Override
    public void onAttachBundle(Intent mShareBundle, int extensionRequestCause_enum) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity Bundle onAttachBundle:" + extensionRequestCause_enum);
        uploadDataIntent = mShareBundle;
    }
}
