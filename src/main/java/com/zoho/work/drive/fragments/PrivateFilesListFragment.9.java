package com.zoho.work.drive.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.components.ZohoShowUtils;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.fcm.FCMApiListener;
import com.zoho.work.drive.fcm.FCMAsyncTask;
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
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.module.files.filemain.FileListMainFragment;
import com.zoho.work.drive.scanner.CameraViewActivity;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.LayoutMapper;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * A fragment which lists the private space's files, incoming files and trashed files.
 */

public class PrivateFilesListFragment<T> extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener, FabBottomSheet.IDocsFloatingActionsButton, LoaderManager.LoaderCallbacks<Cursor>, IActivityFragMenuListener, IMultiSelectionListener, IFileTrashListener,IFolderNavigationListener, DocsWMSSyncManager.DocsWMSListener,IZohoIAMListener,IPermissionListener, WorkDriveListAdapter.DocsUploadListener,ILottieAnimationListener,IWDBottomSheetListener {

    private LinearLayoutManager listLayoutManager = null;
    private MainActivity mMainActivity;
    public WorkDriveListAdapter mWorkDriveListAdapter;
    private PrivateSpace privateSpaceObject = null;
    private Files mFilesObject = null;
    private int mItemType = -1;

    private RecyclerView mRecyclerView;

    private TextView mToolbarTitle;
    private TextView mToolbarSelectionCount;
    private String filterByTXT;
    private String sortByTXT;
    private boolean isOrderByAscending;
    private int findFirstVisibleItemPosition = 0;
    private String sortOrderValue = null;
    private boolean isSortByCreateTime = false;

    private QueryCriteria mQueryCriteria = null;

    private List<String> folderFilteringList = new ArrayList<>();

    @Override
    public void onFABToastMessage(int menuId, String fileName) {
        // A non-empty file name takes precedence, and the menu id is then passed through as is.
        // The two fixed menu ids only choose a fallback message when the name is empty; any other
        // id with an empty name shows nothing.
        if(!fileName.equalsIgnoreCase("")) {
            showToastMessage(menuId, fileName);
        }
        else if(menuId==99991111){
            showToastMessage(menuId,getResources().getString(com.zoho.work.drive.R.string.folder_name_empty_string));
        }else if(menuId==99991112){
            showToastMessage(menuId,getResources().getString(com.zoho.work.drive.R.string.went_wrong));
        }
    }

    @Override
    public void onCreateFolderError(int result) {
        // The result is a string resource id, so Toast.makeText loads the text from resources
        // instead of showing the number.
        Toast.makeText(getContext(), result, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onScanDocument() {
        // The target folder is read once, before any permission prompt, and captured for the
        // listener. The scan therefore uploads to the folder that was open when the scan was
        // requested.
        final String uploadParentId = getCurrentFolderID();
        // All three permissions must already be granted. If any one is missing, the flow goes
        // through the request below instead.
        if (isPermissionGrantedOrNot(Manifest.permission.CAMERA) && isPermissionGrantedOrNot(Manifest.permission.READ_EXTERNAL_STORAGE) && isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onScanDocument not granted");
            Intent intent = new Intent(mMainActivity, CameraViewActivity.class);
            intent.putExtra("upload_parent_id", uploadParentId);
            intent.putExtra("upload_team_folder_id", getPrivateSpaceObject(true).getPrivatespaceId());
            // The cached MainActivity is preferred, with the attached activity as the fallback. If
            // neither exists, the scan is not started.
            if (mMainActivity != null) {
                mMainActivity.startActivity(intent);
            } else if (getActivity() != null) {
                getActivity().startActivity(intent);
            }
        } else {
            OnPermissionResultListener onPermissionResultListener = new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestCode) {
                    // Results arrive in the order requested below: camera, read storage, then
                    // write storage.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        // This request code must match the one passed to askPermissionFromUser
                        // below. Results for other codes are ignored.
                        if (requestCode==1400) {
                            Intent intent = new Intent(mMainActivity, CameraViewActivity.class);
                            intent.putExtra("upload_parent_id",uploadParentId);
                            intent.putExtra("upload_team_folder_id", getPrivateSpaceObject(true).getPrivatespaceId());
                            if(mMainActivity!=null) {
                                mMainActivity.startActivity(intent);
                            }else if(getActivity()!=null){
                                getActivity().startActivity(intent);
                            }
                        }
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment checkCameraPermission permission not granted------");
                        if(requestCode==1400) {
                            DisplayUtils.showToast(getContext(),getContext().getResources().getString(com.zoho.work.drive.R.string.storage_deny_permission_msg));
                        }
                    }
                }
            };
            // The request code 1400 here and the check in the listener must stay in step.
            askPermissionFromUser(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1400, onPermissionResultListener);
        }
    }

    /**
     * Sheet and Writer documents are created through the SDK connector. A Show document is created
     * through a direct request and then opened in the Show app. The parent is the folder open in
     * the child FileListMainFragment, read only once the connector is ready. Item types other than
     * 64, 66 and 68 do nothing.
     */
    private void createZohoShiteFile(final String fileName, final String creatednewFolderName, final int itemType){
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                FileListMainFragment fileListMainFragment = (FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(com.zoho.work.drive.R.string.tag_file_list_main_fragment));
                final String parentID = fileListMainFragment.getCurrentFolderid();
                switch (itemType) {
                    // Zoho Sheet document
                    case 64:
                        try {
                            Files files = new Files();
                            files.changeName(fileName);
                            files.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                            files.setParentId(parentID);
                            files.setServiceType(ZTeamDriveSDKConstants.ServiceType.ZOHO_SHEET);
                            DocsSdkApiFetch.createNewSubFolder(files, PrivateFilesListFragment.this, itemType, mZTeamDriveAPIConnector);
                        } catch (NoSuchFieldException mE) {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment create New Sheet Document NoSuchFieldException:" + mE.toString());
                        }
                        break;
                    // Zoho Writer document
                    case 66:
                        try {
                            Files files = new Files();
                            files.changeName(fileName);
                            files.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                            files.setParentId(parentID);
                            files.setServiceType(ZTeamDriveSDKConstants.ServiceType.ZOHO_WRITER);
                            DocsSdkApiFetch.createNewSubFolder(files, PrivateFilesListFragment.this, itemType, mZTeamDriveAPIConnector);
                        } catch (NoSuchFieldException mE) {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment create New Writer Document NoSuchFieldException:" + mE.toString());
                        }
                        break;
                    // Zoho Show document, created through a direct request and then opened in the Show app
                    case 68:
                        // The Show request does not go through the SDK connector. It needs a fresh
                        // OAuth token, sent as the header value "Zoho-oauthtoken <token>".
                        IAMOAuth2SDK.getInstance(getContext()).getToken(new IAMTokenCallback() {
                            @Override
                            public void onTokenFetchComplete(IAMToken mIAMToken) {
                                String url = ZohoShowUtils.getCreateDocumentURL(parentID, fileName);
                                FCMAsyncTask getFilesTask = new FCMAsyncTask(68, url, null, "Zoho-oauthtoken " + mIAMToken.getToken());
                                getFilesTask.setListener(new FCMApiListener() {
                                    @Override
                                    public void onSuccess(String response) {
                                        if (response != null) {
                                            try {
                                                JSONObject responseObject = new JSONObject(response);
                                                // The Show app opens only when the response contains
                                                // docInfo. Any other response just hides the loader.
                                                if (responseObject.has("docInfo")) {
                                                    JSONObject docInfoObject = responseObject.getJSONObject("docInfo");
                                                    String resourceID = docInfoObject.getString("RESOURCE_ID");
                                                    ZohoShowUtils.doShowAppSwitching(getContext(), resourceID, false);
                                                }
                                            } catch (JSONException mE) {
                                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment create New Show Document JSONException:" + mE.toString());
                                            }
                                        }
                                        // The loader is hidden on every success path, including a
                                        // null body or a parse failure.
                                        hideSimpleLoading();
                                    }

                                    @Override
                                    public void onNullResponse(String message) {
                                        hideSimpleLoading();
                                        PrivateFilesListFragment.this.showToastMessage(20,PrivateFilesListFragment.this.getResources().getString(com.zoho.work.drive.R.string.went_wrong));
                                    }

                                    @Override
                                    public void onException(Exception mE) {
                                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment create New Show Document onException:" + mE.toString());
                                        hideSimpleLoading();
                                        PrivateFilesListFragment.this.showToastMessage(21,PrivateFilesListFragment.this.getResources().getString(com.zoho.work.drive.R.string.went_wrong));
                                    }
                                });
                                getFilesTask.execute();
                            }

                            @Override
                            public void onTokenFetchFailed(IAMErrorCodes mIAMErrorCodes) {
                                // Pairs with the increment made in onTokenFetchInitiated.
                                BaseActivity.onEspressoDecrement();
                                hideSimpleLoading();
                            }

                            @Override
                            public void onTokenFetchInitiated() {
                                BaseActivity.onEspressoIncrement();
                            }

                        });
                        break;
                }
            }
        });
    }


    @Override
    public void updateListWithCriteria(QueryCriteria queryCriteria, String filter, String sort, boolean orderBy, boolean isApiSucess) {
        // The sort-by-time flag is updated before the stored criteria are replaced.
        if(queryCriteria!=null) {
            updateSortByTime(queryCriteria.getSortType());
        }
        filterByTXT = filter;
        sortByTXT = sort;
        isOrderByAscending = orderBy;
        if(isOrderByAscending) {
            sortOrderValue = "asc";
        }else{
            sortOrderValue="desc";
        }
        mQueryCriteria = queryCriteria;
        // folderFilteringList holds the ids of folders where a "folder" filter is active. Each
        // "folder" entry appends the id again, so duplicates can build up. List.remove drops only
        // the first occurrence for each non-folder entry. With a null parent id the list is left
        // untouched.
        if(queryCriteria!=null) {
            List<String> filterValue = queryCriteria.getFilterValue();
            String parentId = getCurrentFolderID();
            if(parentId!=null) {
                for (String filterItem : filterValue) {
                    if (filterItem.equalsIgnoreCase("folder")) {
                        folderFilteringList.add(parentId);
                    }else{
                        if(folderFilteringList.contains(parentId)){
                            folderFilteringList.remove(parentId);
                        }
                    }
                }
            }
        }
        // Filtering runs even when the criteria are null.
        performDocsFilesFiltering(queryCriteria, getQueryCriteriaType());
    }

    /**
     * Maps the item type to the list name used in the private-space query. 46 gives incoming
     * files, 47 gives trashed files, and anything else, including the unset -1, gives "files".
     */
    private String getQueryCriteriaType(){
        String typeOfQueryCriteria;
        switch (mItemType)
        {
            case 46:
                typeOfQueryCriteria = "incomingfiles";
                break;
            case 47:
                typeOfQueryCriteria = "trashedfiles";
                break;
            default:
                typeOfQueryCriteria = "files";
                break;
        }
        return typeOfQueryCriteria;
    }

    /**
     * Inside a folder (mFilesObject set), that folder's own list is queried as "files" and
     * typeOfFiles is ignored. At the private-space root, typeOfFiles picks the list. When offline,
     * only a toast is shown and no loader starts.
     */
    private void performDocsFilesFiltering(final QueryCriteria query, final String typeOfFiles) {
        if(NetworkUtil.isOnline()){
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                    // The loader is shown only once the connector has been handed back.
                    showSimpleLoader();
                    if(mFilesObject!=null) {
                        DocsSdkApiFetch.getSubFolderSortFilterList(mFilesObject,query,PrivateFilesListFragment.this,77,"files",mZTeamDriveAPIConnector);
                    }else{
                        DocsSdkApiFetch.getPrivateSpaceSortFilterFilesList(typeOfFiles,privateSpaceObject,query,PrivateFilesListFragment.this,40,mZTeamDriveAPIConnector);
                    }
                }
            });
        }else{
            showToastMessage(22,getResources().getString(com.zoho.work.drive.R.string.check_internet_connection));
        }
    }

    /**
     * Returns true only for a non-null, non-empty id that is currently in folderFilteringList.
     */
    public boolean isFolderFileFiltering(String parentId){
        if(parentId==null){
            return false;
        }
        if(TextUtils.isEmpty(parentId)){
            return false;
        }
        if(folderFilteringList.contains(parentId)){
            return true;
        }
        return false;
    }

    /**
     * This method only ever sets the flag to true; another sort type leaves it unchanged. The
     * adapter is told the current flag on every call.
     */
    private void updateSortByTime(String sortType){
        if(sortType!=null && sortType.equalsIgnoreCase("created_time")){
            isSortByCreateTime = true;
        }
        if(mWorkDriveListAdapter!=null){
            mWorkDriveListAdapter.updateFileFiltering(isSortByCreateTime);
        }
    }

    /**
     * Sort preferences are saved to the open folder's row when inside a folder. Otherwise they are
     * saved to the private-space row, under separate columns for item types 45 and 46. Other item
     * types are not saved. A null sort type or order leaves that column as it was.
     */
    private void updateFileViewPreference(QueryCriteria query){
        if(query!=null) {
            updateSortByTime(query.getSortType());
        }
        if(mFilesObject!=null){
            if(query!=null && query.getSortType()!=null) {
                DataBaseManager.getInstance().updateQuery("table_files_info", "files_view_sort_by_pref", query.getSortType(), "file_id", mFilesObject.getResourceId());
            }
            if(query!=null && query.getSortOrder()!=null) {
                DataBaseManager.getInstance().updateQuery("table_files_info", "files_view_sort_order_pref", query.getSortOrder(), "file_id", mFilesObject.getResourceId());
            }
            // The object is reloaded after the writes so that the in-memory copy carries the saved
            // preferences.
            mFilesObject = FilesLoader.getFilesObjectFromDB("file_id = ?",false,new String[]{mFilesObject.getResourceId()});
        }else{
            switch(mItemType){
                case 45:
                    if(query!=null && query.getSortType()!=null) {
                        DataBaseManager.getInstance().updateQuery("table_private_space", "files_view_sort_by_pref", query.getSortType(), "privatespace_id", privateSpaceObject.getPrivatespaceId());
                    }
                    if(query!=null && query.getSortOrder()!=null) {
                        DataBaseManager.getInstance().updateQuery("table_private_space", "files_view_sort_order_pref", query.getSortOrder(), "privatespace_id", privateSpaceObject.getPrivatespaceId());
                    }
                    // Reloaded so that privateSpaceObject reflects the preferences just written.
                    privateSpaceObject = PrivateSpaceLoader.getPrivateSpaceObject("privatespace_id = ? ",new String[]{privateSpaceObject.getPrivatespaceId()});
                    break;
                case 46:
                    if(query!=null && query.getSortType()!=null) {
                        DataBaseManager.getInstance().updateQuery("table_private_space", "incoming_files_view_sort_by_pref", query.getSortType(), "privatespace_id", privateSpaceObject.getPrivatespaceId());
                    }
                    if(query!=null && query.getSortOrder()!=null) {
                        DataBaseManager.getInstance().updateQuery("table_private_space", "incoming_files_view_sort_order_pref", query.getSortOrder(), "privatespace_id", privateSpaceObject.getPrivatespaceId());
                    }
                    privateSpaceObject = PrivateSpaceLoader.getPrivateSpaceObject("privatespace_id = ? ",new String[]{privateSpaceObject.getPrivatespaceId()});
                    break;
            }
        }
    }
    /**
     * Sets index 1 of the dialog selection from the sort key. A null or unknown key selects
     * position 1, the same as last_modified. shared_time and created_time share position 2.
     */
    private void getSortOrderPosition(String sortBy){
        if(sortBy==null) {
            mMainActivity.dialogSelectedPos[1] = 1;
            return;
        }
        switch (sortBy) {
            case "name":
                mMainActivity.dialogSelectedPos[1] = 0;
                break;
            case "last_modified":
                mMainActivity.dialogSelectedPos[1] = 1;
                break;
            case "shared_time":
                mMainActivity.dialogSelectedPos[1] = 2;
                break;
            case "created_time":
                mMainActivity.dialogSelectedPos[1] = 2;
                break;
            default:
                mMainActivity.dialogSelectedPos[1] = 1;
                break;
        }
    }
    /**
     * Sets index 0 of the dialog selection from the filter key. A null or unknown key selects
     * position 0, the same as "all".
     */
    private void getFilterByPosition(String filterBy){
        if(filterBy==null) {
            mMainActivity.dialogSelectedPos[0] = 0;
            return;
        }
        switch (filterBy) {
            case "all":
                mMainActivity.dialogSelectedPos[0] = 0;
                break;
            case "folders":
                mMainActivity.dialogSelectedPos[0] = 1;
                break;
            case "documents":
                mMainActivity.dialogSelectedPos[0] = 2;
                break;
            case "spreadsheets":
                mMainActivity.dialogSelectedPos[0] = 3;
                break;
            case "presentations":
                mMainActivity.dialogSelectedPos[0] = 4;
                break;
            case "pdf":
                mMainActivity.dialogSelectedPos[0] = 5;
                break;
            case "images":
                mMainActivity.dialogSelectedPos[0] = 6;
                break;
            case "audio":
                mMainActivity.dialogSelectedPos[0] = 7;
                break;
            case "video":
                mMainActivity.dialogSelectedPos[0] = 8;
                break;
            default:
                mMainActivity.dialogSelectedPos[0] = 0;
                break;
        }
    }
    @Override
    public void updateLayoutManager() {
        setLayoutManager();
    }
    /**
     * Toggles between list and grid. The first visible position is read before the switch and
     * scrolled back to afterwards, so the user stays on the same item. If reading the position
     * throws, the previous value is reused.
     */
    private void setLayoutManager() {
        try {
            findFirstVisibleItemPosition = LayoutMapper.findFirstVisibleItemPosition();
        }catch (Exception mE){
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment setLayoutManager Exception:" + mE.toString());
        }
        if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // The list manager is created once and reused. The grid manager below is created fresh
            // on every switch.
            if (listLayoutManager == null)
                listLayoutManager = new LinearLayoutManager(getActivity());
            // The application records 0 for list and 1 for grid. LayoutMapper is pointed at the
            // new manager so later position reads use it.
            ZohoDocsApplication.getInstance().setLayoutManager(0);
            LayoutMapper.init(listLayoutManager);
            mRecyclerView.setLayoutManager(listLayoutManager);
            // RecyclerView ignores removing a decoration it does not hold, so both branches can
            // call this unconditionally.
            mRecyclerView.removeItemDecoration(evenSpacingItemDecoration);
        } else {
            // The grid always has two columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.removeItemDecoration(evenSpacingItemDecoration);
            ZohoDocsApplication.getInstance().setLayoutManager(1);
            LayoutMapper.init(gridLayoutManager);
        }
        mRecyclerView.scrollToPosition(findFirstVisibleItemPosition);
    }
    @Override
    public void launchManageWorkspace(){
        Bundle bundle = new Bundle();
        bundle.putString("workspace_id", getPrivateSpaceObject(true).getPrivatespaceId());
        Fragment fragment = new ManageWorkspaceFragment();
        fragment.setArguments(bundle);
        // Replaces the main container and adds the change to the back stack under the class's
        // simple name, so Back returns to this list.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(com.zoho.work.drive.R.id.main_fragment, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }
    /**
     * The title and the selection count are shown one at a time and never together.
     */
    private void visibleToolbarTitle(){
        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarSelectionCount.setVisibility(View.GONE);
    }
    private void visibleToolbarCount(){
        mToolbarTitle.setVisibility(View.GONE);
        mToolbarSelectionCount.setVisibility(View.VISIBLE);
    }
}
