package com.zoho.work.drive.fragments;

import android.database.Cursor;
import android.view.View;
import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.interfaces.IFileTrashListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.OnFetchBatchFileListener;
import com.zoho.work.drive.interfaces.OnResourceAddedListener;
import com.zoho.work.drive.interfaces.OnResourceRemoveListener;
import com.zoho.work.drive.interfaces.OnTeamFolderMemberActionListener;
import com.zoho.work.drive.interfaces.OnUpdateUIListener;
import com.zoho.work.drive.interfaces.OnWorkDriveSettingsListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.model.wms.crossproductmessages.PexParentInfo;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;

/**
 * Fragment for the private space listing. When mFilesObject is set, WMS-driven reloads use the
 * listing keyed by its resource ID; otherwise they use the listing keyed by the private space ID.
 */
public class PrivateFilesListFragment<T> extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener,
        IDocsApiResponseListener, IDocsUserListener, FabBottomSheet.IDocsFloatingActionsButton,
        LoaderManager.LoaderCallbacks<Cursor>, IActivityFragMenuListener,
        IMultiSelectionListener, IFileTrashListener, IFolderNavigationListener,
        DocsWMSSyncManager.DocsWMSListener, IZohoIAMListener, IPermissionListener,
        WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener, IWDBottomSheetListener {
    /**
     * WMS callbacks set isApiRunning on this adapter before each reload and route upload failures
     * to its handleUploadError.
     */
    public WorkDriveListAdapter mWorkDriveListAdapter;

    /**
     * Cached private space. It is reset and reloaded after a type 20 preference message, so sort
     * and filter values track the server.
     */
    private PrivateSpace privateSpaceObject = null;
    private Files mFilesObject = null;
    /**
     * Stays at -1 until set. WMS share reloads act only when it equals 46.
     */
    private int mItemType = -1;
    /**
     * Copied from the private space view preference after a type 20 preference message.
     */
    private String sortByValue = null;
    private String sortOrderValue = null;
    private String filterByValue = null;

    /**
     * Registers the WMS listeners for UI updates, resource changes, batch fetches, settings and
     * team folder membership, then applies the incoming cross-product message to the database.
     */
    @Override
    public void wmsPexCrossProductMessage(PexCrossProductMessageResponse pexMessage) {
        // Receives UI-level WMS events for this fragment. onUpdateUi only logs; the work is done
        // by the thumbnail and preference callbacks.
        OnUpdateUIListener onUpdateUIListener = new OnUpdateUIListener() {

            @Override
            public void onUpdateUi(Object files, PexCrossProductMessageResponse pexResponse) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment OnUpdateUIListener-------");
            }

            @Override
            public void onThumbnailCreated(PexCrossProductMessageResponse pexResponse) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onThumbnailCreated-------");
                // Thumbnail updates apply only to messages whose team ID matches the preferred
                // team, compared case-insensitively. Messages for other teams are dropped.
                if(pexResponse != null && ZDocsPreference.instance.getPreferredTeamID() != null && pexResponse.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexResponse.getrESOURCEID() != null && pexResponse.getrESOURCEID() != null){
                    // The local database is tried first. The server is asked only when the row is
                    // missing and the device is online; offline with no row, the message is
                    // dropped without retry.
                    Files files = FilesLoader.getFilesObjectFromDB("file_id = ?",false,new String[]{pexResponse.getrESOURCEID()});
                    if(files != null) {
                        onUpdateFilesObject(8, files);
                    }else if(NetworkUtil.isOnline()){
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                // The file comes back to this fragment as an
                                // IDocsApiResponseListener under request code 123.
                                DocsSdkApiFetch.getFileObjectListener(pexResponse.getrESOURCEID(), PrivateFilesListFragment.this, 123, connector);
                            }
                        });
                    }
                }
            }

            @Override
            public void onUpdateUserPreference(PexCrossProductMessageResponse response) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onUpdateUserPreference-------");
                if(response != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onUpdateUserPreference:"+pexMessage.getrESOURCETYPE());
                    // Each resource type writes to its own loader. When a message carries both a
                    // layout type and sort values, only the layout type is stored, because the
                    // sort branch is an else-if.
                    switch (pexMessage.getrESOURCETYPE()) {
                        case 14:
                            if(pexMessage.getLayoutType() != null){
                                WorkSpaceLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());
                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                WorkSpaceLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(),pexMessage.getSortOrder());
                            }
                            break;
                        case 1001:
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onUpdateUserPreference WMS-userPreference----");
                            if(pexMessage.getLayoutType() != null){
                                FilesLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());
                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                FilesLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(),pexMessage.getSortOrder());
                            }
                            break;
                        case 20:
                            if(pexMessage.getLayoutType() != null){
                                PrivateSpaceLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());
                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                PrivateSpaceLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(),pexMessage.getSortOrder());
                            }
                            // The cached object is cleared and then reassigned from
                            // getPrivateSpaceObject(true). That way sortByValue, sortOrderValue
                            // and filterByValue follow the preference that was just written, not
                            // the values held before this message.
                            privateSpaceObject = null;
                            getPrivateSpaceObject(true);

                            if (getPrivateSpaceObject(true) != null) {
                                privateSpaceObject = getPrivateSpaceObject(true);
                                sortByValue = privateSpaceObject.getViewPref().getSortBy();
                                sortOrderValue = privateSpaceObject.getViewPref().getSortOrder();
                                filterByValue = privateSpaceObject.getViewPref().getFilteredBy();
                            }
                            break;
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onUpdateUserPreference NULL----");
                }
            }
        };

        OnResourceAddedListener onResourceAddedListener = new OnResourceAddedListener() {
            @Override
            public void onResourceAdded(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onResourceAdded-------");
                // The order of checks matters. READ wins first, then the parent model name, then
                // the operation. Under a privatespace or file parent, only CREATE and UPLOAD act,
                // mapping to 50 and 76; any other operation under those parents does nothing.
                if(pexMessage != null && pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equals("READ")) {
                    onWMSReadOperation(pexMessage);
                }else if(pexMessage.getpARENTMODELNAME() != null && pexMessage.getpARENTMODELNAME().equalsIgnoreCase("privatespace")){
                    if(pexMessage.getoPERATION().equals("CREATE")){
                        onFileUploadWMS(pexMessage.getrESOURCEID(), 50);
                    }else if(pexMessage.getoPERATION().equals("UPLOAD")){
                        onFileUploadWMS(pexMessage.getrESOURCEID(), 76);
                    }
                }else if(pexMessage.getpARENTMODELNAME() != null && pexMessage.getpARENTMODELNAME().equalsIgnoreCase("file")){
                    if(pexMessage.getoPERATION().equals("CREATE")){
                        onFileUploadWMS(pexMessage.getrESOURCEID(), 50);
                    }else if(pexMessage.getoPERATION().equals("UPLOAD")){
                        onFileUploadWMS(pexMessage.getrESOURCEID(), 76);
                    }
                }else if(pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equalsIgnoreCase("UPLOAD")){
                    // Only this audit status code makes the adapter drop the upload through
                    // handleUploadError. Every other status code on an UPLOAD under an
                    // unrecognised parent is ignored.
                    if (pexMessage.getaUDITINFO().getStatusCode().equals("D9202")) {
                        mWorkDriveListAdapter.handleUploadError(pexMessage.getaUDITINFO().getUploadId());
                    }
                }else if(pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equalsIgnoreCase("ORGANIZE_SHARE")){
                    // The reload only happens when mItemType is 46, a private space is found and
                    // the fragment still has an activity. In every other case nothing is
                    // refreshed.
                    if (mItemType == 46) {
                        if (getPrivateSpaceObject(true) != null && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The stored fetch record is deleted and isApiRunning is set
                                    // before loadDataFromAPI runs. With an open mFilesObject the
                                    // reload uses 76 with its resource ID; otherwise it uses
                                    // mItemType with the private space ID.
                                    if ( mFilesObject != null) {
                                        APIFetchLoader.deleteSingleRecord(getAPIType(76, mFilesObject.getResourceId()), mFilesObject.getParentId());
                                        mWorkDriveListAdapter.isApiRunning = true;
                                        loadDataFromAPI(76);
                                    } else {
                                        mWorkDriveListAdapter.isApiRunning = true;
                                        APIFetchLoader.deleteSingleRecord(getAPIType(mItemType, getPrivateSpaceObject(true).getPrivatespaceId()), getPrivateSpaceObject(true).getPrivatespaceId());
                                        loadDataFromAPI(mItemType);
                                    }
                                }
                            });

                        }
                    } else {
                        // For any item type other than 46, the shared resource is handled the same
                        // way as a created item, code 50.
                        onFileUploadWMS(pexMessage.getrESOURCEID(), 50);
                    }
                }else if(pexMessage != null && pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equalsIgnoreCase("UPLOAD")){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onResourceAdded PEX_UPLOAD 3:"+pexMessage.getoPERATION());
                    handelFileUploadWMS(pexMessage);
                }
            }

            @Override
            public void onRestoreTeamFolder(final PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onRestoreTeamFolder-------");
                // A restore is acted on only when online and the message's team ID matches the
                // preferred team. Every other case is only logged, with no retry once connectivity
                // returns.
                if(pexMessage != null && pexMessage.getoPERATION() != null) {
                    if (NetworkUtil.isOnline()) {
                        if (pexMessage.gettEAMID() != null && ZDocsPreference.instance.getPreferredTeamID() != null && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getrESOURCEID() != null) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                    // The workspace comes back to this fragment under request code
                                    // 121.
                                    DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), PrivateFilesListFragment.this, 121, connector);
                                }
                            });
                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onRestoreTeamFolder Else 1--------");
                        }
                    }else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onRestoreTeamFolder Else 2--------");
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onRestoreTeamFolder Else 3------");
                }
            }
        };

        OnResourceRemoveListener onResourceRemoveListener = new OnResourceRemoveListener() {

            @Override
            public void onResourceDeleted(PexCrossProductMessageResponse pexMessage) {
                // Deletion messages are only logged, whatever the operation.
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment WMS onResourceDeleted-------");
                if(pexMessage.getoPERATION().equals("CREATE")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment wmsPexCrossProductMessage onResourceDeleted PEX_CREATE:" + pexMessage);
                }else if(pexMessage.getoPERATION().equals("UPLOAD")){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment wmsPexCrossProductMessage onResourceDeleted PEX_UPLOAD:"+pexMessage);
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment wmsPexCrossProductMessage onResourceDeleted Else:"+pexMessage.getoPERATION());
                }
            }

            @Override
            public void onResourceTrashed(final PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onResourceTrashed-------");
                // One batch request is sent per parent entry. Parents in the privateSpace or
                // folder group use 4007. Other parent groups use 4016, but only when the trashed
                // resource's group is FILE; otherwise they are skipped.
                if (pexMessage.getPexParentInfo() != null) {
                    for (final PexParentInfo parentInfo : pexMessage.getPexParentInfo()) {
                        if (!parentInfo.getParentResourceGroup().equalsIgnoreCase("privateSpace") && !parentInfo.getParentResourceGroup().equalsIgnoreCase("folder")) {
                            if (pexMessage.getrESOURCEGROUP().equalsIgnoreCase("FILE")) {
                                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                    @Override
                                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                        DocsSdkApiFetch.getFilesForBatchSync(parentInfo.getParentID(), pexMessage.getActionID(), pexMessage, PrivateFilesListFragment.this, 4016, connector);
                                    }
                                });

                            }
                        } else {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                    DocsSdkApiFetch.getFilesForBatchSync(parentInfo.getParentID(), pexMessage.getActionID(), pexMessage, PrivateFilesListFragment.this, 4007, connector);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onResourceRestored(final PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onResourceRestored-------");
                if (pexMessage != null) {
                    if (pexMessage.getoPERATION().equalsIgnoreCase("RESTORE")) {
                        // Only the first parent entry is considered. A refetch is requested only
                        // when that parent's group is privatespace or folder, compared
                        // case-insensitively; results arrive under request code 106.
                        final PexParentInfo pexParentInfo = pexMessage.getPexParentInfo().get(0);
                        if (pexParentInfo != null) {
                            if (pexParentInfo.getParentResourceGroup().equalsIgnoreCase("privatespace") || pexParentInfo.getParentResourceGroup().equalsIgnoreCase("folder")) {
                                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                    @Override
                                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                        DocsSdkApiFetch.getFilesListBasedOnWMSActionID(pexParentInfo, pexParentInfo.getParentID(), pexMessage.getActionID(), PrivateFilesListFragment.this, 106, connector);
                                    }
                                });

                            }
                        }
                    }
                }
            }
        };

        OnFetchBatchFileListener onFetchBatchFileListener = new OnFetchBatchFileListener() {
            // Batch fetches are delegated as they arrive, without filtering by team or operation.
            @Override
            public void onFetchBatchFiles(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment wmsPexCrossProductMessage onFetchBatchFiles---");
                getWMSBatchFileFromServer(pexMessage);
            }
        };

        OnWorkDriveSettingsListener onWorkDriveSettingsListener = new OnWorkDriveSettingsListener() {
            @Override
            public void onUpdateTeamSettings(PexCrossProductMessageResponse pexResponse) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment WMS onUpdateTeamSettings-------");
                // The whole message is passed on so the settings object is rebuilt from it.
                getZohoWorkDriveSettingsObject(pexResponse);
            }

            @Override
            public void onUpdateWorkspaceSettings(PexCrossProductMessageResponse pexResponse) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment WMS onUpdateWorkspaceSettings-------");
                if(pexResponse != null && pexResponse.getrESOURCEID() != null) {
                    // Drops every stored fetch record whose parent is the changed resource.
                    // Nothing else is refreshed here.
                    APIFetchLoader.deleteAllRecordBasedOnParentID(pexResponse.getrESOURCEID());
                }
            }
        };

        OnTeamFolderMemberActionListener onTeamFolderMemberActionListener = new OnTeamFolderMemberActionListener() {
            @Override
            public void onTeamFolderMemberAdded(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment WMS onTeamFolderMemberAdded-------");
                /**No action is needed when Member is invited*/
            }

            @Override
            public void onTeamFolderMemberDeleted(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment WMS onTeamFolderMemberDeleted-------");
                // Only DELETE_SHARE is acted on. It follows the same reload rules as
                // ORGANIZE_SHARE in onResourceAdded: 46 with a private space and an activity
                // reloads the current listing, and other item types go through onFileUploadWMS
                // with 50.
                if(pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equalsIgnoreCase("DELETE_SHARE")) {
                    if (mItemType == 46) {
                        if (getPrivateSpaceObject(true) != null && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mFilesObject != null) {
                                        mWorkDriveListAdapter.isApiRunning = true;
                                        APIFetchLoader.deleteSingleRecord(getAPIType(76, mFilesObject.getResourceId()), mFilesObject.getParentId());
                                        loadDataFromAPI(76);
                                    } else {
                                        mWorkDriveListAdapter.isApiRunning = true;
                                        APIFetchLoader.deleteSingleRecord(getAPIType(mItemType, getPrivateSpaceObject(true).getPrivatespaceId()), getPrivateSpaceObject(true).getPrivatespaceId());
                                        loadDataFromAPI(mItemType);
                                    }
                                }
                            });

                        }
                    } else {
                        onFileUploadWMS(pexMessage.getrESOURCEID(), 50);
                    }
                }
            }

            @Override
            public void onTeamFolderMemberRoleChanged(PexCrossProductMessageResponse pexMessage) {
                // A role change is only logged, and no listing is refreshed.
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onTeamFolderMemberRoleChanged NULL-------");
            }

            @Override
            public void onDeviceRemovedByAdmin(PexCrossProductMessageResponse pexMessage) {
                // The logout alert is shown only when the activity is a MainActivity, and it is
                // posted to the UI thread. A missing message, missing audit info, missing device
                // ID or different activity type is only logged.
                if(pexMessage != null && pexMessage.getaUDITINFO() != null){
                    if(pexMessage.getaUDITINFO().getDeviceId() != null){
                        if(getActivity() != null && getActivity() instanceof MainActivity){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((MainActivity) getActivity()).showLogoutAlert(com.zoho.work.drive.R.string.admin_removed_your_device);
                                }
                            });
                        }else{
                            if(getActivity() != null){
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onDeviceRemovedByAdmin Activity:"+pexMessage.getaUDITINFO().getDeviceId()+":"+getActivity());
                            }else{
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onDeviceRemovedByAdmin Activity NULL:"+pexMessage.getaUDITINFO().getDeviceId());
                            }
                        }
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onDeviceRemovedByAdmin Device ID NULL-----");
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onDeviceRemovedByAdmin NULL-----");
                }
            }

        };

        // The listeners are set on the shared DocsWMSDbUpdateUtil before updateDbField runs, so
        // they are in place when this message is applied. They are rebuilt on every incoming
        // message and capture this fragment instance.
        DocsWMSDbUpdateUtil docsWMSDbUpdateUtil = DocsWMSDbUpdateUtil.getDocsWMSUtil();
        docsWMSDbUpdateUtil.setOnUpdateUIListener(onUpdateUIListener);
        docsWMSDbUpdateUtil.setOnResourceAddedListener(onResourceAddedListener);
        docsWMSDbUpdateUtil.setOnResourceRemoveListener(onResourceRemoveListener);
        docsWMSDbUpdateUtil.setOnFetchBatchFileListener(onFetchBatchFileListener);
        docsWMSDbUpdateUtil.setOnWorkspaceSettingsListener(onWorkDriveSettingsListener);
        docsWMSDbUpdateUtil.setOnTeamFolderMemberActionListener(onTeamFolderMemberActionListener);
        docsWMSDbUpdateUtil.updateDbField(pexMessage);
    }

}
