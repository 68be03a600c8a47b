package com.zoho.work.drive.activities;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Collaborators;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.R;
import com.zoho.work.drive.bottomsheets.SortByBottomSheet;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.PrivateFilesListFragment;
import com.zoho.work.drive.fragments.TeamEditionMainFragment;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.ISortByListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.model.DocsNotification;
import com.zoho.work.drive.model.SortByModel;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.PrintLogUtils;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;

/**
 * Teamdrive Main Activity
 * Private Files, Team edition fragments etc. are loaded into this activity.
 *
 * Main Files List, Permissions Fragment are all loaded from this activity.
 */

public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener,
        NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IViewerInterface {
    public String fileSortOrder;
    /**
     * -1 marks that the edition type has not been read yet.
     */
    private int mUserEditionType = -1;
    /**
     * Index 0 picks the filter name from filterByList, and index 1 keeps the last tapped sort
     * position.
     */
    public int[] dialogSelectedPos = {0, 0};
    private Workspace mNotificationWorkspaceObject = null;
    private DocsNotification mDocsNotificationObject = null;
    private List<BreadCrumbs> searchBreadCrumbsList = null;
    /**
     * This is shared between the dialog setup and its click callback, and the callback overwrites
     * it with the chosen direction.
     */
    boolean isOrderByAscending = false;
    Team searchedTeamObject = null;
    //Fragment object for Team edition left Navigation Menu list, which contains Private files, team folder set & team, Articles related items.
    public NavigationMainFragment mNavigationMenuFragment;
    public TeamEditionMainFragment mTeamEditionMainFragment;
    private IActivityFragMenuListener iActivityFragMenuListener;
    private PrivateFilesListFragment mPrivateFilesListFragment;
    private Files searchedFilesObj;

    /**
     * Show sort by options Dialog
     *
     * @param filterByList      - String Array for Filter By Menu names
     * @param sortByList        - String Array for Sort By Menu names
     * @param selectedSortPos   - Selected Sort position in the Dialog
     * @param selectedOrderBy   - Selected order, "asc" for ascending
     * @param selectedFilterPos - Selected Filter position in the Dialog
     * @param shouldAllowFilter - Should Filter option need to be shown
     * @param mCollaborator     - User object which is applicable for 'What I shared Filter Option'.
     */
    public void showSortByDialog(final String[] filterByList, final String[] sortByList, int selectedSortPos,
                                 String selectedOrderBy, int selectedFilterPos, boolean shouldAllowFilter, final Collaborators mCollaborator) {
        // A missing order, or the literal text "null", is treated as descending.
        if(selectedOrderBy != null && !selectedOrderBy.equalsIgnoreCase("null"))
            isOrderByAscending = selectedOrderBy.equalsIgnoreCase("asc");
        else
            isOrderByAscending = false;
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity sortByBottomSheet:"+isOrderByAscending
                +":"+selectedSortPos+":"+selectedOrderBy);
        // The sheet opens with selectedSortPos and the current direction preselected.
        SortByBottomSheet<SortByModel> sortByBottomSheet = new SortByBottomSheet(selectedSortPos,isOrderByAscending, sortByList);
        sortByBottomSheet.setISortByClickListener(new ISortByListener() {
            @Override
            public void onSortByItemClicked(int itemPosition,SortByModel selectedModel) {
                dialogSelectedPos[1]=itemPosition;
                isOrderByAscending = selectedModel.isAscending();
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity sortByBottomSheet onClick:"+itemPosition+":"+selectedModel.getMSortByName()
                        +":"+isOrderByAscending);
                if(isOrderByAscending) {
                    fileSortOrder = "asc";
                } else {
                    fileSortOrder = "desc";
                }
                // The filter name is taken from filterByList at dialogSelectedPos[0], so that
                // index must lie within filterByList.
                doChangesToList(filterByList[dialogSelectedPos[0]],selectedModel.getMSortByName(), fileSortOrder,mCollaborator);
            }
        });
        // The sheet is shown on the private files fragment's parent manager, so
        // mPrivateFilesListFragment must be set. The app name string is used as its tag.
        sortByBottomSheet.show(mPrivateFilesListFragment.getParentFragmentManager(), getResources().getString(R.string.work_drive_app_name));
    }

    /**
     * Function to handle Sort By Dialog's selection.
     *
     * @param sortName The sort operation which has been selected from the MENU
     * @param userObject Collaborator object for handling 'What I Shared' specific option
     * @param filterName which has been selected from the MENU
     * @param sortOrder whether ascending or descending
     */
    private void doChangesToList(String filterName, String sortName, String sortOrder, Collaborators userObject) {
        // filterTypeList and filterValueList are parallel: the i-th type pairs with the i-th
        // value. Example: with a user they become [user, type] and [<user id>, folder].
        QueryCriteria criteria = new QueryCriteria();
        List<String> filterTypeList = new ArrayList<>();
        List<String> filterValueList = new ArrayList<>();

        if(userObject != null){ //Filter the files by the given user.
            filterTypeList.add("user");
            filterValueList.add(userObject.getId());
        }
        // "type" is always added after the optional "user" entry, in the same order as its value
        // below, which keeps the two lists in step.
        filterTypeList.add("type");
        // Labels are matched against string resources, so filterName must come from the same
        // resources. Any unmatched label falls back to "all".
        if(filterName.equals(getString(R.string.filter_all))) {
            filterValueList.add("all");
        } else if(filterName.equals(getString(R.string.filter_folders))) {
            filterValueList.add("folder");
        } else if(filterName.equals(getString(R.string.filter_my_drafts))) {
            filterValueList.add("mydrafts");
        } else if(filterName.equals(getString(R.string.filter_documents))) {
            filterValueList.add("documents");
        } else if(filterName.equals(getString(R.string.filter_spreadsheet))) {
            filterValueList.add("spreadsheets");
        } else if(filterName.equals(getString(R.string.filter_presentation))) {
            filterValueList.add("presentations");
        } else if(filterName.equals(getString(R.string.filter_pdf))) {
            filterValueList.add("pdf");
        } else if(filterName.equals(getString(R.string.filter_images))) {
            filterValueList.add("images");
        } else if(filterName.equals(getString(R.string.filter_audio))) {
            filterValueList.add("audio");
        } else if(filterName.equals(getString(R.string.filter_videos))) {
            filterValueList.add("video");
        }  else {
            filterValueList.add("all");
        }

        // An unmatched sort label falls back to "last_modified".
        if(sortName.equals(getString(R.string.sort_name))) {
            criteria.sortType = "name";
        } else if(sortName.equals(getString(R.string.sort_last_modified))) {
            criteria.sortType = "last_modified";
        } else if(sortName.equals(getString(R.string.sort_created_time))) {
            criteria.sortType = "created_time";
        } else if(sortName.equals(getString(R.string.sort_shared_time))) {
            criteria.sortType = "shared_time";
        }else {
            criteria.sortType = "last_modified";
        }

        if(criteria.getSortType() == null){
            criteria.setSortType("last_modified");
        }
        if(filterValueList.size() == 0){
            filterValueList.add("all");
        }

        //Setting filter criteria
        criteria.setFilterType(filterTypeList);
        criteria.setFilterValue(filterValueList);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity doChangesToList 1:"+filterName+":"+sortName);

        //Setting Order By criteria
        criteria.setSortOrder(sortOrder);

        // Any value other than "asc", in any case, counts as descending. sortOrder must not be
        // null here.
        boolean isAscendingOrder = sortOrder.equalsIgnoreCase("asc") ? true : false;

        // iActivityFragMenuListener must have been set through setActivityFragmentMenuListener
        // before a sort option is picked.
        iActivityFragMenuListener.updateListWithCriteria(criteria, filterName, sortName, isAscendingOrder, false);
    }

    /**
     * for passing Load Next Fragment Listener from Activities to Fragments.
     * PrivateFragment, Folders, Articles sets their listener through this separate Interface.
     *
     * @param iActFragMenuListener listener to be passed on to the fragments
     */
    public void setActivityFragmentMenuListener(IActivityFragMenuListener iActFragMenuListener) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity setiActivityFragMenuListener-----");
        this.iActivityFragMenuListener = iActFragMenuListener;
        // The listener is forwarded only if the team edition fragment exists at call time.
        if(mTeamEditionMainFragment != null){
            mTeamEditionMainFragment.setiActivityFragMenuListener(this.iActivityFragMenuListener);
        }
    }

    /**
     * Returns the Fragment that is currently visible
     *
     * @return - Fragment
     */
    public Fragment getVisibleFragment(){
        // Returns the first visible fragment in the manager's list order, or null when none is
        // visible.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if(fragments != null){
            for(Fragment fragment : fragments){
                if(fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }

    @Override
    public void onSuccessAPIObjectList(List objectArrayList, Object object, String ID, boolean isStartEventSend, int type) {
        // A null list is ignored for every type.
        if(objectArrayList == null) {
            return;
        }
        switch (type) {
            case 9: {
                // The row whose id is ID is deleted from table_workspace_info before the fresh
                // list is inserted.
                DataBaseManager.getInstance().deleteRecord("table_workspace_info", new String[]{"id"}, new String[]{ID});
                // Completion is observed on the main thread because loadRequiredWorkspace touches
                // fragments and views.
                WorkSpaceLoader.insertWorkspaceListCallBack(objectArrayList).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in compositeDisposable so it can be disposed
                        // together with the activity's other subscriptions.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onComplete() {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onSuccessAPIObjectList TYPE_WORKSPACE onComplete:"+objectArrayList.size());
                        loadRequiredWorkspace(objectArrayList, ID);
                        // -1 means not read yet, so the organization type is taken from
                        // preferences only once.
                        if (mUserEditionType == -1)
                            mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
                    }

                    @Override
                    public void onError(Throwable e) {PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity onSuccessAPIObjectList TYPE_WORKSPACE onError:"+e.toString());}
                });
                break;
            }
            case 104: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onSuccessAPIObjectList TYPE_ENTERPRISE_TEAM_LIST:"+objectArrayList.size());
                TeamLoader.insertEnterpriseTeamsList(objectArrayList, true);
                APIFetchLoader.insertApiFetchID("table_team_info","table_team_info", 1211);
                break;
            }
            case 28: {
                if(objectArrayList != null && objectArrayList.size() > 0) {
                    PermissionsLoader.insertPermissionsInfoList(objectArrayList, ID);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onSuccessAPIObjectList TYPE_WORKSPACE_PERMISSIONS:"+objectArrayList.size());
                    // The fetch id is recorded only after a non-empty permissions list. An empty
                    // list records nothing.
                    APIFetchLoader.insertApiFetchID(ID,ID, 28);
                }
                break;
            }
            case 42: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity API Files List:"+objectArrayList.size());
                FilesLoader.insertFilesList(objectArrayList);
                break;
            }
            case 44 : {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS:"+objectArrayList.size());
                // This is an unchecked cast, so for this type the list must hold BreadCrumbs
                // objects.
                parseBreadCrumbs((List<BreadCrumbs>) objectArrayList);
                if(mTeamEditionMainFragment != null)
                    mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                break;
            }
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onSuccessAPIObjectList default:"+type+":"+objectArrayList.size());
        }
    }


    /**
     * Load required WorkSpace based on the WS(Docs) Notification Object.
     * If no WorkSpace is found, then Private WorkSpace is loaded.
     *
     * @param privateWorkspacesList List of WorkSpace
     * @param workspaceId - Loaded WorkSpace ID
     */
    private void loadRequiredWorkspace(List<Workspace> privateWorkspacesList, String workspaceId) {
        if(mNavigationMenuFragment != null) {
            Workspace workspaceToLoad = null;
            List<Workspace> workspaceList = new ArrayList<>();
            // Choice order is the notification workspace, then a lookup by the notification
            // resource id, then a lookup by the searched file's library id. If none of these
            // applies, the first workspace the user is part of is used (see the loop below).
            if(mNotificationWorkspaceObject != null){
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadRequiredWorkspace List Size 1:"+privateWorkspacesList.size()+":"+workspaceId);
                workspaceToLoad = mNotificationWorkspaceObject;
            } else if(mDocsNotificationObject != null && mDocsNotificationObject.getResourceID() != null){
                workspaceToLoad = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{mDocsNotificationObject.getResourceID()});
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadRequiredWorkspace List Size 2:"+privateWorkspacesList.size()+":"+workspaceId);
            } else  if(searchedFilesObj != null && searchedFilesObj.getLibraryId() != null){
                workspaceToLoad = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{searchedFilesObj.getLibraryId()});
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadRequiredWorkspace List Size 3:"+privateWorkspacesList.size()+":"+workspaceId);
            } else{
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadRequiredWorkspace List Size 3:"+privateWorkspacesList.size()+":"+workspaceId);
                workspaceToLoad = null;
            }

            // Only workspaces with getIsPartof() go to the navigation list, and the first of them
            // becomes the default. Example: [A(not part), B(part), C(part)] gives a list of [B, C]
            // and loads B when nothing else was chosen.
            for (Workspace workspaceObject : privateWorkspacesList) {
                //To display left navigation menu items for Private Teams list.
                if (workspaceObject.getIsPartof()) {
                    workspaceList.add(workspaceObject);
                    if (workspaceToLoad == null) {
                        workspaceToLoad = workspaceObject;
                    }
                }
            }

            //To notify only Workspace, to Left Navigation list.
            mNavigationMenuFragment.notifyListView(9, workspaceList, 1);
            // The team edition fragment must exist before the searched folders or the chosen
            // workspace are loaded into it below.
            if(mTeamEditionMainFragment == null){
                initTeamEdition();
            }
            if(searchedFilesObj != null && searchBreadCrumbsList != null){
                loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, false);
            }

            if(workspaceToLoad != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadRequiredWorkspace WS Name ToLoad:"+workspaceToLoad.name+":"+workspaceToLoad.getIsPartof());
                loadWorkspaceOnTeamSwitch(null, workspaceToLoad);
            } else {
                // When no workspace could be chosen, including an empty list, the private space is
                // loaded instead.
                loadPrivateSpace(11, 0);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadRequiredWorkspace WS To Load NULL--------");
            }

        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadRequiredWorkspace mNavigationMenuFragment NULL--------");
        }
    }

    /**
     * Loads the given WorkSpace, or switches the enterprise team when the intent carries a searched team and folder.
     *
     * @param intent intent that may hold the searched team, folder, bread crumbs and workspace
     * @param workspaceToLoad WorkSpace to be loaded
     */
    private void loadWorkspaceOnTeamSwitch(Intent intent, Workspace workspaceToLoad) {
        // A team switch happens only when the intent carries both team_object and
        // folder_files_object. loadRequiredWorkspace passes a null intent, so that path always
        // takes the else branch.
        if(intent != null && intent.getExtras() != null && intent.getExtras().containsKey("team_object")
                && intent.getExtras().containsKey("folder_files_object")){
            if(intent.getExtras().containsKey("bread_crumbs_list"))
                searchBreadCrumbsList = (List<BreadCrumbs>) intent.getExtras().getSerializable("bread_crumbs_list");
            if(intent.getExtras().containsKey("team_object"))
                searchedTeamObject = (Team) intent.getExtras().getSerializable("team_object");
            if(intent.getExtras().containsKey("folder_files_object"))
                searchedFilesObj = (Files) intent.getExtras().getSerializable("folder_files_object");
            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("workspace_object")) {
                mNotificationWorkspaceObject = (Workspace) intent.getExtras().getSerializable("workspace_object");
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_WORKSPACE WS Name 1:"+mNotificationWorkspaceObject.name);
            }
            onEnterpriseTeamSwitch(intent, searchedTeamObject, mNotificationWorkspaceObject,searchedFilesObj, searchBreadCrumbsList);
        } else {

            // If main_fragment already holds the team edition fragment, the workspace is switched
            // in place. Otherwise the fragment is first swapped into main_fragment.
            if(getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof TeamEditionMainFragment) {
                if (workspaceToLoad != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadWorkspaceOnTeamSwitch Workspace Object:" + workspaceToLoad.name + ":" + workspaceToLoad.getIsPartof()
                            + ":" + workspaceToLoad.getWorkspaceId());
                    saveWorkspacePreference(workspaceToLoad, true);
                    if(mTeamEditionMainFragment != null)
                        mTeamEditionMainFragment.changeListValuesOnWorkspaceSwitch(workspaceToLoad, true, searchedFilesObj, searchBreadCrumbsList, 6);
                    else
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadWorkspaceOnTeamSwitch mTeamEditionMainFragment NULL--------");
                    handleIntentForSearchedObject(intent);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadWorkspaceOnTeamSwitch Workspace NULL--------");
                }
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadWorkspaceOnTeamSwitch PrivateFilesListFragment:" + workspaceToLoad.name + ":" + workspaceToLoad.getIsPartof()
                        + ":" + workspaceToLoad.getWorkspaceId());
                try {
                    if (mTeamEditionMainFragment == null)
                        initTeamEdition();

                    // commit() only schedules the replace, so the fragment may not be attached
                    // when the next lines run. The searched folder is therefore opened from a
                    // Handler 500 ms later instead of right away.
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, mTeamEditionMainFragment,
                            getResources().getString(R.string.tag_workspace_fragment)).commit();

                    onLoadWorkspaceFromOtherFragment(workspaceToLoad, false, 5);

                    final Intent finalIntent = intent;
                    // The 500 ms delay gives the replace transaction time to run before
                    // handleIntentForSearchedObject loads folders into the team edition fragment.
                    // The intent is copied to a final local so the Runnable can capture it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleIntentForSearchedObject(finalIntent);
                        }
                    }, 500);
                } catch (Exception e) {
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity loadWorkspaceOnTeamSwitch Exception:" + e.toString());
                }
            }

        }
        // Notification state is cleared after every call. A later workspace list refresh then
        // picks the workspace by the normal rules and does not reopen the notification target.
        mDocsNotificationObject = null;
        mNotificationWorkspaceObject = null;
    }

    /**
     * Reads the searched folder details from the intent and loads that folder.
     *
     * @param intent intent that may hold the searched team, folder, bread crumbs and workspace
     */
    private void handleIntentForSearchedObject(Intent intent) {
        // The extras are read only when folder_files_object is present. Otherwise the searched
        // file and bread crumbs stored earlier are used as they are.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("folder_files_object")) {
            if (intent.getExtras().containsKey("bread_crumbs_list"))
                searchBreadCrumbsList = (List<BreadCrumbs>) intent.getExtras().getSerializable("bread_crumbs_list");
            if (intent.getExtras().containsKey("team_object"))
                searchedTeamObject = (Team) intent.getExtras().getSerializable("team_object");
            if (intent.getExtras().containsKey("folder_files_object"))
                searchedFilesObj = (Files) intent.getExtras().getSerializable("folder_files_object");
            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("workspace_object")) {
                mNotificationWorkspaceObject = (Workspace) intent.getExtras().getSerializable("workspace_object");
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity handleIntentForSearchedObject mTeamEditionMainFragment WS Name 1:"+mNotificationWorkspaceObject.name);
            }
        }
        // The folder is opened only when both the searched file and its bread crumbs are known.
        if(searchedFilesObj != null && searchBreadCrumbsList != null){
            loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, false);
        }
        // The notification state is cleared here too, so a searched folder is handled once.
        mDocsNotificationObject = null;
        mNotificationWorkspaceObject = null;
    }
}
