package com.zoho.work.drive.module.main;
import android.view.View;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Collaborators;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.bottomsheets.SortByBottomSheet;
import com.zoho.work.drive.bottomsheets.WorkDriveBottomSheet;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.model.WDSearchFilterModel;
import com.zoho.work.drive.module.privatelist.PrivateFilesListFragment;
import com.zoho.work.drive.module.team.teammain.TeamFolderMainFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.workdrive.webservice.data.model.NotificationEvent;
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener,
        NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IPrivateSpaceListener
{

    private PrivateFilesListFragment mPrivateFilesListFragment;

    private Object mSelectedFilterObject;

    public String fileSortOrder;

    public int[] dialogSelectedPos = {0, 0};

    private IActivityFragMenuListener iActivityFragMenuListener;

    public NavigationMainFragment mNavigationMenuFragment;

    public TeamFolderMainFragment mTeamFolderMainFragment;

    private Workspace mNotificationWorkspaceObject = null;

    private NotificationWithEvents notificationWithEvents = null;

    private List<BreadCrumbs> searchBreadCrumbsList = null;

    private Files searchedFilesObj;

    private int mUserEditionType = -1;

    boolean isOrderByAscending = false;

    /**
     * <h1>filter_and_sortby_logic</h1>
     * <p>
     * These methods are used to show & filter & sort bottom sheets.
     * </p>
     */

    public void showFilterBottomSheet(String[] filterArray, Collaborators collaboratorsObject)
    {
        // -1 marks the edition type as not yet read. It is fetched from preferences on first use
        // and then reused.
        if (mUserEditionType == -1)
        {
            mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
        }
        WorkDriveBottomSheet workDriveBottomSheet = new WorkDriveBottomSheet(false, true, mUserEditionType,
                1206,
                1223, getResources().getString(R.string.search_file_type_filter),
                mSelectedFilterObject, null, 0);

        workDriveBottomSheet.setBottomSheetObjectClickListener(new IWDBottomSheetListener()
        {

            @Override
            public void onLoadTeamsList(List teamList, boolean isLoadMore)
            {
            }

            @Override
            public void onLoadTeamFolderList(List teamFolderList, Team teamObject, boolean isLoadMore)
            {

            }

            @Override
            public void isToShowLoadingUI(boolean isShow)
            {

            }

            @Override
            public void onDocumentSelected(Object selectedObject, String organizationName, String organizationCoverURI, int itemType)
            {
            }

            @Override
            public void onBottomSheetItemClicked(int position, int itemType, Object selectedObject, Object selectedItemObj)
            {
                // Only clicks carrying the same item type passed to the sheet above, 1206, update
                // the filter. Every other click is ignored.
                if (selectedObject != null && itemType == 1206)
                {
                    mSelectedFilterObject = selectedObject;
                    // dialogSelectedPos[0] holds the filter index and dialogSelectedPos[1] the
                    // sort index. Both sheets share the array, so each sheet reapplies the other's
                    // last choice.
                    dialogSelectedPos[0] = position;

                    // The current sort index is looked up in sort_by_array, so
                    // dialogSelectedPos[1] must stay within that array's bounds.
                    doChangesToList(((WDSearchFilterModel) selectedObject).getFilterName(), getResources().getStringArray(R.array.sort_by_array)[dialogSelectedPos[1]], fileSortOrder, collaboratorsObject);
                }
            }
        });

        workDriveBottomSheet.show(getSupportFragmentManager(), getResources().getString(R.string.work_drive_app_name));
    }

    /**
     * <B>Method to initiate Sort By Bottom Sheet</B>
     * <p>This Method initiates the Bottom Sheet View for Sort By
     * <p>
     *
     * @param sortByArray sortByArray-Array which has the data for Sort by filter
     */
    public void showSortByDialog(String[] filterArray, String[] sortByArray, int sortposition, String fileSortOrder, int viewType, boolean isFromBreadCrumb, Collaborators collaboratorsObject)
    {
        // A null order and the literal string "null" both mean no stored order, and both default
        // to descending.
        if (fileSortOrder != null && !fileSortOrder.equalsIgnoreCase("null"))
        {
            isOrderByAscending = fileSortOrder.equalsIgnoreCase("asc");
        }
        else
        {
            isOrderByAscending = false;
        }

        Logger.INSTANCE.print("-----Check MainActivity sortByBottomSheet:" + isOrderByAscending + ":" + sortposition + ":" + fileSortOrder, getClass().getSimpleName());
        SortByBottomSheet sortByBottomSheet = new SortByBottomSheet(sortposition, isOrderByAscending, sortByArray, sortByArray);
        sortByBottomSheet.setISortByClickListener((position, wdSortByModel) -> {
            dialogSelectedPos[1] = position;
            isOrderByAscending = wdSortByModel.isAscending();
            Logger.INSTANCE.print("-----Check MainActivity sortByBottomSheet onClick:" + position + ":" + wdSortByModel.getName() + ":" + isOrderByAscending, getClass().getSimpleName());
            if (isOrderByAscending)
            {
                // This writes the field, not the parameter of the same name. The parameter only
                // seeds the sheet's initial direction.
                this.fileSortOrder = "asc";
            }
            else
            {
                this.fileSortOrder = "desc";
            }
            // The filter index chosen in the filter sheet is reused as an index into filterArray,
            // so both must list filters in the same order.
            doChangesToList(filterArray[dialogSelectedPos[0]], wdSortByModel.getName(), this.fileSortOrder, collaboratorsObject);
        });
        // mPrivateFilesListFragment must be non-null and attached, because its parent fragment
        // manager hosts the sheet.
        sortByBottomSheet.show(mPrivateFilesListFragment.getParentFragmentManager(), getResources().getString(R.string.work_drive_app_name));
    }

    /**
     * <B>To Do Mehtod for Load APIs and DB entries for Personal Edition.</B>
     */
    private void loadAPIsForPersonalEdition(User userObject)
    {
        // When offline, nothing is requested and no message is shown.
        if (NetworkUtil.isOnline())
        {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnectorObject) {
                    InitialApiFetch.loadPersonalEditionAPIs(userObject, null,zTeamDriveAPIConnectorObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<License>()
                    {
                        @Override
                        public void onSubscribe(Disposable d)
                        {
                            // Each subscription is kept in compositeDisposable so that all of them
                            // can be disposed together.
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(License licenseObject)
                        {
                            // The license is stored before the current user is fetched and the
                            // private space is loaded.
                            LicenseLoader.insertOrUpdateLicenseObject(licenseObject);
                            getCurrentUserForPersonalEdition(UserLoader.getUserSlashMe(), null,zTeamDriveAPIConnectorObject);
                            loadPrivateSpace(8, 0);
                            checkClientUserExpiryDate();
                        }

                        @Override
                        public void onError(Throwable error)
                        {
                            // Errors are checked in this order. An SDKException with any other
                            // title is dropped silently, "value is null" only clears the has-team
                            // flag, a timeout prompts a logout alert, and anything else shows a
                            // toast.
                            if (error instanceof SDKException)
                            {
                                SDKException sdkError = (SDKException) error;
                                if (sdkError.getTitle().equalsIgnoreCase("Invalid user edition details"))
                                {
                                    Logger.INSTANCE.print("-----Check MainActivity loadAPIsForPersonalEdition onError SDKException:"+ sdkError.getCode()+":"+sdkError.getId()+":"+sdkError.getTitle(),getClass().getSimpleName(), 3);
                                    showLogoutAlert(R.string.not_a_valid_user, false, 3);
                                }
                            }
                            else if (error.getMessage() != null && error.getMessage().equalsIgnoreCase("value is null"))
                            {
                                Logger.INSTANCE.print("-----Check MainActivity loadAPIsForPersonalEdition value is null------", getClass().getSimpleName(), 3);
                                ZDocsUserPreference.instance.saveIsUserHasTeam(false);
                            }
                            else if (error instanceof SocketTimeoutException)
                            {
                                Logger.INSTANCE.print("-----Check MainActivity loadAPIsForPersonalEdition SocketTimeoutException------", getClass().getSimpleName(), 3);
                                showLogoutAlert(R.string.login_failed_message, false, 4);
                            }
                            else
                            {
                                Logger.INSTANCE.print("-----Check MainActivity loadAPIsForPersonalEdition onError:"+ error,getClass().getSimpleName(), 3);
                                Toast.makeText(MainActivity.this, getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * <h1>This method is to get workspace list and make the first workspace as my folders.</h1>
     */
    private void getInitialWorkSpace(Organization organization, List<Organization> organizationList)
    {
        // When offline, nothing is requested and no message is shown.
        if (NetworkUtil.isOnline())
        {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnectorObject) {
                    // The license fetch runs independently of the user fetch. Neither waits for
                    // the other, and a failure of one does not affect the other.
                    getLicenseObject(organization,  zTeamDriveAPIConnectorObject);
                    InitialApiFetch.getUser(zTeamDriveAPIConnectorObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<User>()
                    {
                        @Override
                        public void onSubscribe(Disposable d)
                        {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(User userObject)
                        {
                            // The initial API calls start only after the user fetch succeeds. If
                            // the user fetch fails, the error is only logged.
                            InitialApiFetch.doInitialAPICalls(userObject, organization, organizationList, true, zTeamDriveAPIConnectorObject, MainActivity.this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Workspace>>()
                            {
                                @Override
                                public void onSubscribe(Disposable d)
                                {
                                    compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(List<Workspace> workspaceList)
                                {
                                    checkIsOfflineFolderEnabled();
                                    // Workspaces are stored before the drawer is initialized and
                                    // My Folders is selected. The initial-login flag is cleared
                                    // only on this success path.
                                    WorkSpaceLoader.insertWorkspaceList(workspaceList);
                                    ZDocsPreference.instance.setIsInitialLogin(false);
                                    hideLoader();
                                    ZDocsUserPreference.instance.setTeamSwitchRunningStatus(false);
                                    initNavigationDrawer();
                                    setMyFolderAsSelectedTeamFolder();
                                    setNavigationCurrentTeamName(ZDocsUserPreference.instance.getUserEmailID());
                                }

                                @Override
                                public void onError(Throwable error)
                                {
                                    Logger.INSTANCE.print("-----Check MainActivity getInitialWorkSpace onError:" + error,
                                            getClass().getSimpleName(), 3);
                                    // On failure, My Folders and the private space are still
                                    // shown, and the team edition is still initialized.
                                    setMyFolderAsSelectedTeamFolder();
                                    loadPrivateSpace(10, 0);
                                    initTeamEdition();
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable error)
                        {
                            Logger.INSTANCE.print("----Check MainActivity getInitialWorkSpace getUser onError:" + error.toString(),
                                    getClass().getSimpleName());
                        }
                    });
                }
            });
        }
    }

    /**
     * <h1>Method used get license object from sdk and update the same in DB</h1>
     *
     * @param organization organization
     */
    private void getLicenseObject(Organization organization, ZTeamDriveAPIConnector zTeamDriveAPIConnectorObject)
    {
        // A null organization falls back to the last viewed one. If neither exists, no license is
        // requested.
        if (organization == null)
            organization = OrganizationLoader.getLastViewedOrganization();
        if (organization != null)
        {
            Single.just(organization).flatMap((org) ->
            {
                // The store call blocks, so it must stay inside the chain where subscribeOn moves
                // it to the io scheduler. The response is cast to License.
                return Single.just((License) (zTeamDriveAPIConnectorObject.getStore(org).findOne("license")).response);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<License>()
            {

                @Override
                public void onSubscribe(Disposable d)
                {
                    compositeDisposable.add(d);
                }

                @Override
                public void onSuccess(License license)
                {
                    LicenseLoader.insertOrUpdateLicenseObject(license);
                    // Both API fetch timestamps are set to the same current time.
                    ZDocsPreference.instance.saveAPIFetchPreference(System.currentTimeMillis(),
                            System.currentTimeMillis());
                    ZDocsPreference.instance.setUserLicensePlanType(license.getPlanType(),
                            license.getLicenseId());
                    // A status of 0 is treated as an expired license.
                    if (license.getStatus().intValue() == 0)
                    {
                        onEspressoDecrement();
                        showLicenseExpiredDialog(6);
                    }

                }

                @Override
                public void onError(Throwable t)
                {
                    Logger.INSTANCE.print("-----Check SplashScreenActivity onSwitchOrganization onError:" + t.toString(),
                            getClass().getSimpleName(), 3);
                }
            });
        }
    }


    public void setActivityFragmentMenuListener(IActivityFragMenuListener iActivityFragMenuListener)
    {
        Logger.INSTANCE.print("-----Check MainActivity setiActivityFragMenuListener-----",getClass().getSimpleName());
        // Only one listener is kept, and a later call replaces the earlier one.
        this.iActivityFragMenuListener = iActivityFragMenuListener;
    }

    /**
     * <h1>currently visible fragment is fetched here by iterating each fragments added in fragment manager
     * </h1>
     */
    public Fragment getVisibleFragment(){
        // Returns the first visible fragment in the order the manager lists them, or null if none
        // is visible.
        List<Fragment> allFragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : allFragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    /**
     * <B>Method to do changes to List with Given Criteria</B>
     * <p>This Method updates List with Given Filters and Sort By Order</p>
     * <p>
     *
     * @param selectedFilterType selectedFilterType - Obeject which has the type of filter selected in dialog
     * @param selectedSortType   selectedSortType - Object which has the Sort By type which was
     *                           selected in Sort Box
     */
    private void doChangesToList(String selectedFilterType, String selectedSortType, String fileSortOrder, Collaborators collaboratorsObject)
    {
        //QueryCriteria is the class which has all the filter types and its value
        //Called When Filter/Sort By Type has been Changed
        QueryCriteria mQueryCriteria = new QueryCriteria();
        // filterKey and filterValue are parallel lists, where key i pairs with value i. For
        // example, collaborator id "42" with the Folders filter gives keys [user, type] and values
        // [42, folder].
        List<String> filterKey = new ArrayList<>();
        List<String> filterValue = new ArrayList<>();
        //Adding user as Key if any collaborator is selected in search items bottomsheet
        if(collaboratorsObject != null){
            filterKey.add("user");
            filterValue.add(collaboratorsObject.getId());
        }
        filterKey.add("type");
        // Matching is done against localized string resources, so selectedFilterType must be the
        // displayed label. Any label not listed maps to "all".
        if (selectedFilterType.equals(getString(R.string.filter_all)))
        {
            filterValue.add("all");
        }
        else if (selectedFilterType.equals(getString(R.string.filter_folders)))
        {
            filterValue.add("folder");
        }
        else if (selectedFilterType.equals(getString(R.string.filter_my_drafts)))
        {
            filterValue.add("mydrafts");
        }
        else if (selectedFilterType.equals(getString(R.string.filter_documents)))
        {
            filterValue.add("documents");
        }
        else if (selectedFilterType.equals(getString(R.string.filter_spreadsheet)))
        {
            filterValue.add("spreadsheets");
        }
        else if (selectedFilterType.equals(getString(R.string.filter_presentation)))
        {
            filterValue.add("presentations");
        }
        else if (selectedFilterType.equals(getString(R.string.filter_pdf)))
        {
            filterValue.add("pdf");
        }
        else if (selectedFilterType.equals(getString(R.string.filter_images)))
        {
            filterValue.add("images");
        }
        else if (selectedFilterType.equals(getString(R.string.filter_audio)))
        {
            filterValue.add("audio");
        }
        else if (selectedFilterType.equals(getString(R.string.filter_videos)))
        {
            filterValue.add("video");
        }
        else
        {
            filterValue.add("all");
        }

        // Unknown sort labels fall back to "last_modified", the same default used when no sort is
        // set.
        if (selectedSortType.equals(getString(R.string.sort_name)))
        {
            mQueryCriteria.sortType = "name";
        }
        else if (selectedSortType.equals(getString(R.string.sort_last_modified)))
        {
            mQueryCriteria.sortType = "last_modified";
        }
        else if (selectedSortType.equals(getString(R.string.sort_created_time)))
        {
            mQueryCriteria.sortType = "created_time";
        }
        else if (selectedSortType.equals(getString(R.string.sort_shared_time)))
        {
            mQueryCriteria.sortType = "shared_time";
        }
        else
        {
            mQueryCriteria.sortType = "last_modified";
        }

        boolean isWithPaging = false;
        if (mQueryCriteria.getSortType() == null)
        {
            mQueryCriteria.setSortType("last_modified");
        }

        if (filterValue.size() == 0)
        {
            filterValue.add("all");
        }

        mQueryCriteria.setFilterType(filterKey);
        mQueryCriteria.setFilterValue(filterValue);
        Logger.INSTANCE.print("-----Check MainActivity doChangesToList 1:" + selectedFilterType+":"+selectedSortType, getClass().getSimpleName());
        mQueryCriteria.setSortOrder(fileSortOrder);
        boolean isOrderAscending = false;
        // fileSortOrder must be non-null here. Any value other than "asc", in any case, is treated
        // as descending.
        if(fileSortOrder.equalsIgnoreCase("asc")){
            isOrderAscending = true;
        }
        // setActivityFragmentMenuListener must have been called first, because the listener is
        // used without a null check.
        iActivityFragMenuListener.updateListWithCriteria(mQueryCriteria, selectedFilterType, selectedSortType,isOrderAscending, isWithPaging);
    }

    /**
     * <h1>To load team workspace in left menu **/
    private void loadRequiredWorkspace(List<Workspace> teamList, String userEmailID, boolean isTeamDeleted)
    {
        if (mNavigationMenuFragment != null)
        {
            List models = new ArrayList<>();

            // The starting workspace is picked in priority order: the workspace from a
            // notification, then the workspace whose ID is the first notification event's resource
            // ID, then the searched file's library ID, then the first team the user is part of.
            Workspace firstWorkspaceObject = mNotificationWorkspaceObject;
            if (firstWorkspaceObject == null)
            {
                // When notificationWithEvents is set, its event list must hold at least one event,
                // since get(0) is read without a size check.
                if (notificationWithEvents != null && ((NotificationEvent) notificationWithEvents.getEvents().get(0)).getResourceID() != null)
                {
                    firstWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?",
                            new String[] {((NotificationEvent) notificationWithEvents.getEvents().get(0)).getResourceID()});
                }
                else if (searchedFilesObj != null && searchedFilesObj.getLibraryId() != null)
                {
                    firstWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?",
                            new String[] {searchedFilesObj.getLibraryId()});
                }
            }

            for (Workspace workspace : teamList)
            {
                // Only workspaces the user is part of are listed in the menu or can become the
                // default selection.
                if (workspace.getIsPartof()) {
                    models.add(workspace);
                    if (firstWorkspaceObject == null)
                    {
                        firstWorkspaceObject = workspace;
                    }
                }
            }

            mNavigationMenuFragment.notifyListView(9, models,
                    1);

            // The team folder fragment is created before any team is loaded into it.
            if (mTeamFolderMainFragment == null)
            {
                initTeamEdition();
            }
            // A pending search result takes precedence and opens its folder path through the
            // breadcrumbs.
            if (searchedFilesObj != null && searchBreadCrumbsList != null)
            {
                loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, false, false);
            }
            else if (firstWorkspaceObject != null && isTeamDeleted == false)
            {
                // isPublicWithinTeam, roleId and isOrgTeamFolder are unboxed here, so they must be
                // non-null.
                ZDocsPreference.instance.saveWorkSpacePreference(firstWorkspaceObject, firstWorkspaceObject.getWorkspaceId(),
                        firstWorkspaceObject.name, firstWorkspaceObject.isPublicWithinTeam.booleanValue(),
                        firstWorkspaceObject.getRoleId().intValue(), firstWorkspaceObject.getIsOrgTeamFolder().booleanValue());

                ZDocsPreference.instance.saveSelectedWorkSpacePreference(firstWorkspaceObject);

                loadTeamEdition();
            }
            else
            {
                setMyFolderAsSelectedTeamFolder();
                loadPrivateSpace(11, 0);
            }
        }
        else
        {
            Logger.INSTANCE.print("-----Check MainActivity loadRequiredWorkspace mNavigationMenuFragment NULL--------",getClass().getSimpleName());
        }
        // Notification state is cleared on every call, even when the navigation fragment is
        // missing, so a notification steers the selection only once. The search fields are not
        // cleared here.
        notificationWithEvents = null;
        mNotificationWorkspaceObject = null;
    }


}
