package com.zoho.work.drive.fragments;
import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.OnFetchBatchFileListener;
import com.zoho.work.drive.interfaces.OnResourceAddedListener;
import com.zoho.work.drive.interfaces.OnTeamFolderMemberActionListener;
import com.zoho.work.drive.interfaces.OnUpdateUIListener;
import com.zoho.work.drive.interfaces.OnWorkSpaceAddedListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;

/**
 * Fragment for the recent and favourite file lists. Besides list handling, it reacts to push (WMS)
 * messages by updating local data and refreshing the rows shown.
 */
public class RecentAndFavouriteListFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener,
        IDocsApiResponseListener, IDocsUserListener, IActivityFragMenuListener,
        DocsWMSSyncManager.DocsWMSListener, IMultiSelectionListener, IFolderNavigationListener,IPermissionListener, ILottieAnimationListener {

    private MainActivity mMainActivity;

    private WorkDriveListAdapter mWorkDriveListAdapter;

    /**
     * Stays null until the first updateListWithCriteria call, then always holds "asc" or "desc".
     */
    private String sortOrderValue = null;

    /**
     * Holds the criteria from the last updateListWithCriteria call, or null before the first one.
     */
    private QueryCriteria mQueryCriteria = null;


    /**
     * Builds one listener per message category and registers them all on the shared
     * DocsWMSDbUpdateUtil before calling updateDbField. Any callback raised while this message is
     * processed therefore reaches the listeners built here.
     */
    @Override
    public void wmsPexCrossProductMessage(PexCrossProductMessageResponse pexMessage) {
        OnUpdateUIListener updateUI = new OnUpdateUIListener() {
            @Override
            public void onUpdateUi(Object object, PexCrossProductMessageResponse response) {

                String resourceTypeUI =response.getrESOURCEGROUP();

                // A null resource group short-circuits before equalsIgnoreCase is reached. Any
                // group other than FILE or FOLDER never reaches the switch: UPDATE_UNREAD is still
                // forwarded to the activity, and every other operation is only logged.
                if(response.getrESOURCEGROUP() == null || !(resourceTypeUI.equalsIgnoreCase("FILE") || resourceTypeUI.equalsIgnoreCase("FOLDER"))) {
                    if (response.getoPERATION() != null && response.getoPERATION().equalsIgnoreCase("UPDATE_UNREAD")){
                        PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-------Check RecentAndFavouriteListFragment wmsPexCrossProductMessage PEX_UPDATE_UNREAD:"+response.getoPERATION());
                        if (mMainActivity != null) {
                            mMainActivity.onWMSUnReadOperation(response);
                        }
                    }else {
                        PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-------Check RecentAndFavouriteListFragment wmsPexCrossProductMessage onUpdateUi MARK_FAVORITE, REMOVE_FAVORITE:"+ response.getoPERATION());
                    }
                    return;
                }

                // From here on the resource group is FILE or FOLDER, and the operation alone picks
                // the action.
                String operationType =response.getoPERATION();
                switch (operationType) {

                    case "UPDATE_UNREAD": {
                        PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-------Check RecentAndFavouriteListFragment wmsPexCrossProductMessage onUpdateUi PEX_UPDATE_UNREAD:"+response.getoPERATION());
                        if (mMainActivity != null) {
                            mMainActivity.onWMSUnReadOperation(response);
                        }
                        break;
                    }
                    // Both favourite operations start the batch sync with request type 4008.
                    // onFetchBatchFiles below picks 4009 for REMOVE_FAVORITE instead.
                    case "MARK_FAVORITE":
                    case "REMOVE_FAVORITE":{
                        PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-------Check RecentAndFavouriteListFragment wmsPexCrossProductMessage onUpdateUi MARK_FAVORITE, REMOVE_FAVORITE:"+ response.getoPERATION());
                        // When offline, the favourite change is dropped here without a log entry.
                        if(NetworkUtil.isOnline()) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveConnector) {
                                    // The batch sync is driven by the message this fragment received, not the callback's one
                                    if (pexMessage.getPexParentInfo() != null) {
                                        // The first entry of the parent info list takes priority
                                        // over getpARENTID. When both are null, no request is
                                        // sent.
                                        DocsSdkApiFetch.getFilesForBatchSync(pexMessage.getPexParentInfo().get(0).getParentID(), pexMessage.getActionID(), pexMessage, RecentAndFavouriteListFragment.this, 4008, teamDriveConnector);
                                    } else if (pexMessage.getpARENTID() != null) {
                                        DocsSdkApiFetch.getFilesForBatchSync(pexMessage.getpARENTID(), pexMessage.getActionID(), pexMessage, RecentAndFavouriteListFragment.this, 4008, teamDriveConnector);
                                    }
                                }
                            });
                        }
                        break;
                    }
                    // Any other operation only refreshes the row, and only when the payload is a
                    // Files object and both the activity and adapter exist.
                    default: {
                        PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-------Check RecentAndFavouriteListFragment wmsPexCrossProductMessage onUpdateUi default:"+  response.getoPERATION());
                        if (mMainActivity != null && mWorkDriveListAdapter != null) {
                            if(object != null && object instanceof Files) {
                                // Adapter changes must happen on the main thread, so the update is
                                // posted to the UI thread.
                                mMainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWorkDriveListAdapter.updateFileObject((Files)object);
                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void onThumbnailCreated(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment onThumbnailCreated--------");

            }

            // Only response is null-checked. Every value applied below is read from pexMessage,
            // the message this fragment received.
            @Override
            public void onUpdateUserPreference(PexCrossProductMessageResponse response) {

                if(response != null) {

                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onUpdateUserPreference:"+pexMessage.getrESOURCETYPE());
                    // Resource types: 1001 files, 14 team folder, 20 private space
                    switch (pexMessage.getrESOURCETYPE()) {

                        // The layout type takes precedence. When it is set, a sort change carried
                        // in the same message is not applied. Resource types without a case here
                        // are ignored.
                        case 1001: {

                            if(pexMessage.getLayoutType() != null) {
                                FilesLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());

                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                // Runs when either sort value is present, so the other one may be
                                // passed as null.
                                FilesLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(), pexMessage.getSortOrder());

                            }
                            break;
                        }

                        case 14: {

                            if(pexMessage.getLayoutType() != null) {
                                WorkSpaceLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());

                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                WorkSpaceLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(), pexMessage.getSortOrder());

                            }
                            break;
                        }

                        case 20: {

                            if(pexMessage.getLayoutType() != null) {
                                PrivateSpaceLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());

                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                PrivateSpaceLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(), pexMessage.getSortOrder());
                            }

                            break;
                        }
                    }

                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onUpdateUserPreference NULL----");
                }
            }
        };

        // Member added, deleted and role-changed events are only logged. Only device removal acts.
        OnTeamFolderMemberActionListener teamFolderMemberActionListener = new OnTeamFolderMemberActionListener() {
            @Override
            public void onTeamFolderMemberAdded(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onTeamFolderMemberAdded---------");
            }

            @Override
            public void onTeamFolderMemberDeleted(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onTeamFolderMemberDeleted---------");
            }

            @Override
            public void onTeamFolderMemberRoleChanged(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onTeamFolderMemberRoleChanged---------");
            }

            @Override
            public void onDeviceRemovedByAdmin(PexCrossProductMessageResponse pexMessage) {
                if(pexMessage != null && pexMessage.getaUDITINFO() != null){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onDeviceRemovedByAdmin-----");
                    if(pexMessage.getaUDITINFO().getDeviceId() != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-----Check RecentAndFavouriteListFragment onDeviceRemovedByAdmin Device ID:" + pexMessage.getaUDITINFO().getDeviceId());
                        // Logout happens only when the host is a MainActivity. Any other host, or
                        // no host, is just logged.
                        if(getActivity() != null && getActivity() instanceof MainActivity) {
                            PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-----Check RecentAndFavouriteListFragment onDeviceRemovedByAdmin MainActivity:" + pexMessage.getaUDITINFO().getDeviceId() + ":" + getActivity());
                            ((MainActivity)getActivity()).appLogOut(false);
                        }else if(getActivity() != null){
                            PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-----Check RecentAndFavouriteListFragment onDeviceRemovedByAdmin Activity:" + pexMessage.getaUDITINFO().getDeviceId() + ":" + getActivity());
                        }else {
                            PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-----Check RecentAndFavouriteListFragment onDeviceRemovedByAdmin Activity NULL:" + pexMessage.getaUDITINFO().getDeviceId());
                        }
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-----Check RecentAndFavouriteListFragment onDeviceRemovedByAdmin Device ID NULL:");
                    }
                }else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onDeviceRemovedByAdmin NULL-----");
                }
            }
        };

        OnResourceAddedListener resourceAddedListener = new OnResourceAddedListener() {
            @Override
            public void onResourceAdded(PexCrossProductMessageResponse pexMessage) {
                // Only the READ operation updates the files table. Every other added resource is
                // just logged.
                if(pexMessage != null && pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equals("READ")){
                    FilesLoader.onWMSReadOperation(pexMessage);
                    PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-----Check RecentAndFavouriteListFragment onResourceAdded "+ pexMessage.getoPERATION()+ "-----");
                }
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onResourceAdded-----");
            }

            @Override
            public void onRestoreTeamFolder(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onRestoreTeamFolder-----");
                if(pexMessage != null && pexMessage.getoPERATION() != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onRestoreTeamFolder:"+pexMessage.getoPERATION());
                    if(NetworkUtil.isOnline()) {
                        // The workspace is refetched only when the message belongs to the
                        // preferred team and carries a resource ID. Both team IDs are null-checked
                        // before they are compared.
                        if (pexMessage.gettEAMID() != null && ZDocsPreference.instance.getPreferredTeamID() != null
                                && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getrESOURCEID() != null) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveConnector) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onRestoreTeamFolder TYPE_JOIN_TEAM_FOLDER:"+ pexMessage.getrESOURCEID() + ":" + pexMessage.gettEAMID());
                                    DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), RecentAndFavouriteListFragment.this, 121, teamDriveConnector);
                                }
                            });

                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onRestoreTeamFolder Else 1--------");
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onRestoreTeamFolder Else 2--------");
                    }
                }else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onRestoreTeamFolder Else 3------");

                }

            }
        };

        // Only MARK_FAVORITE and REMOVE_FAVORITE are handled, with an exact, case-sensitive match.
        // A null operation or any other operation is logged and skipped.
        OnFetchBatchFileListener fetchBatchFileListener = new OnFetchBatchFileListener() {
            @Override
            public void onFetchBatchFiles(PexCrossProductMessageResponse pexMessage) {
                if(pexMessage.getoPERATION() != null) {
                    if(pexMessage.getoPERATION().equals("MARK_FAVORITE") || pexMessage.getoPERATION().equals("REMOVE_FAVORITE")){
                        if(NetworkUtil.isOnline()) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveConnector) {
                                    int requestType;
                                    // Here pexMessage is this method's parameter, not the
                                    // fragment's message. It picks 4009 for REMOVE_FAVORITE and
                                    // 4008 for MARK_FAVORITE.
                                    if (pexMessage.getoPERATION().equals("REMOVE_FAVORITE")) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment OnFetchBatchFileListener MARK_FAVORITE 1:" + pexMessage.getrESOURCEID() + ":" + pexMessage.gettEAMID());
                                        requestType = 4009;
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment OnFetchBatchFileListener MARK_FAVORITE 2:" + pexMessage.getrESOURCEID() + ":" + pexMessage.gettEAMID());
                                        requestType = 4008;
                                    }
                                    // The same parent lookup as above applies: the first parent
                                    // info entry is used, then getpARENTID, and with neither there
                                    // is no request.
                                    if (pexMessage.getPexParentInfo() != null) {
                                        DocsSdkApiFetch.getFilesForBatchSync(pexMessage.getPexParentInfo().get(0).getParentID(), pexMessage.getActionID(),pexMessage, RecentAndFavouriteListFragment.this, requestType, teamDriveConnector);
                                    } else if (pexMessage.getpARENTID() != null) {
                                        DocsSdkApiFetch.getFilesForBatchSync(pexMessage.getpARENTID(), pexMessage.getActionID(),pexMessage, RecentAndFavouriteListFragment.this, requestType, teamDriveConnector);
                                    }
                                }
                            });
                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment OnFetchBatchFileListener Offline--------");
                        }
                    }else {
                        PrintLogUtils.getInstance().printLog(1, getClass() .getName(), "-----Check RecentAndFavouriteListFragment OnFetchBatchFileListener:"+ pexMessage.getoPERATION());
                    }

                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment OnFetchBatchFileListener getoPERATION NULL---------");
                }
            }
        };

        OnWorkSpaceAddedListener spaceAddedListener = new OnWorkSpaceAddedListener() {
            @Override
            public void onWorkSpaceAdded(PexCrossProductMessageResponse pexMessage) {
                if(NetworkUtil.isOnline()) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onWorkSpaceAdded--------");
                    if (pexMessage != null && pexMessage.gettEAMID() != null) {
                        // The preferred team ID is not null-checked here. equalsIgnoreCase returns
                        // false for a null argument, so no fetch happens in that case.
                        if (pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getrESOURCEID() != null) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveConnector) {
                                    // An added workspace is fetched with request type 121, and a
                                    // removed one below with 122. The same call serves both, and
                                    // the request type tells the response apart.
                                    DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), RecentAndFavouriteListFragment.this, 121, teamDriveConnector);
                                }
                            });
                        }
                    }

                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onWorkSpaceAdded Offline--------");
                }
            }

            @Override
            public void onWorkSpaceRemoved(PexCrossProductMessageResponse pexMessage) {
                if(NetworkUtil.isOnline()){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onWorkSpaceRemoved--------");
                    if(pexMessage != null && pexMessage.gettEAMID() != null) {
                        if (pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getrESOURCEID() != null) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveConnector) {
                                    // A removed workspace is still fetched by its ID, with request
                                    // type 122 marking it as a removal.
                                    DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), RecentAndFavouriteListFragment.this, 122, teamDriveConnector);
                                }
                            });
                        }
                    }

                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onWorkSpaceRemoved Offline--------");
                }
            }
        };

        DocsWMSDbUpdateUtil docsWMSUtil = DocsWMSDbUpdateUtil.getDocsWMSUtil();
        docsWMSUtil.setOnUpdateUIListener(updateUI);
        docsWMSUtil.setOnTeamFolderMemberActionListener(teamFolderMemberActionListener);
        docsWMSUtil.setOnResourceAddedListener(resourceAddedListener);
        docsWMSUtil.setOnFetchBatchFileListener(fetchBatchFileListener);
        docsWMSUtil.setOnWorkSpaceAddedListener(spaceAddedListener);
        // This must come after all the setters. Otherwise callbacks for this message could reach
        // listeners registered by an earlier call or by another screen.
        docsWMSUtil.updateDbField(pexMessage);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is delegated to the listener supplied by the base fragment.
        swipeRefreshListener.onRefresh();
    }

    /**
     * queryCriteria and its sortOrder must be non-null. The direction is taken from
     * queryCriteria.sortOrder, not from the sortOrder argument.
     */
    @Override
    public void updateListWithCriteria(QueryCriteria queryCriteria, String viewType, String sortOrder, boolean isAscendingSortEnabled, boolean forceRefresh) {
        PrintLogUtils.getInstance().printLog(1, getClass() .getName(), "-----Check RecentAndFavouriteListFragment updateListWithCriteria:"+isAscendingSortEnabled);
        // The loader is shown before the criteria change, so it covers the whole filtering run.
        showSimpleLoader();
        mQueryCriteria = queryCriteria;
        // The value is normalised to one of two forms. "ASC" becomes "asc", while "desc",
        // "descending" or any other text becomes "desc".
        if (queryCriteria.sortOrder.equalsIgnoreCase("asc")) {
            sortOrderValue = "asc";
        } else {
            sortOrderValue = "desc";
        }
        performDocsFilesFiltering(queryCriteria);
    }
}
