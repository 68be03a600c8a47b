package com.zoho.work.drive.fragments;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.teamdrive.sdk.model.Collaborators;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.FilesLoader;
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
import com.zoho.work.drive.model.PrivateSpaceObjectModel;
import com.zoho.work.drive.module.files.filemain.FileListMainFragment;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.workdrive.webservice.data.Query;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists private-space files and switches what is shown when a collaborator or private space is
 * picked from a bottom sheet.
 */
public class PrivateFilesListFragment<T> extends BaseFragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener,
		IDocsApiResponseListener, IDocsUserListener, FabBottomSheet.IDocsFloatingActionsButton,
		LoaderManager.LoaderCallbacks<Cursor>, IActivityFragMenuListener, IMultiSelectionListener, IFileTrashListener,
		IFolderNavigationListener, DocsWMSSyncManager.DocsWMSListener, IZohoIAMListener, IPermissionListener,
		WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener, IWDBottomSheetListener {

	private MainActivity mMainActivity;

	private TextView mToolbarTitle;

	public WorkDriveListAdapter mWorkDriveListAdapter;

	private LinearLayout folderNavigationLayout;

	private ArrayList<String> folderNavigationListID = new ArrayList<>();

	private FolderNavigationAdapter mFolderNavigationAdapter;

	private Object mCollaboratorsSelectedObject;

	private Collaborators mCollaboratorsObject = null;

	private Files mFilesObject = null;

	private Files mNewlyCreatedSubFolder = null;

	private String currentFolderId = null;

	private int mItemType = -1;

	private int currentOffset = 0;

	private boolean isSubFolderFiles = false;

	private QueryCriteria mCollaboratorsCriteria = null;

	@Override
	public void onBottomSheetItemClicked(int bottomSheetType, int position, Object object) {
		// Picking the already selected object again only logs, and a null pick does nothing, so no
		// reload or reset happens in either case.
		if(mCollaboratorsSelectedObject != null && object != null && object.equals(mCollaboratorsSelectedObject)) {
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment CollaboratorsSelectionListener Same Objects--------");
		} else {
			if(object != null) {
				resetQueryCriteria();
				mCollaboratorsSelectedObject = object;
				mMainActivity.dialogSelectedPos[0] = 0;
				if(mCollaboratorsSelectedObject instanceof Collaborators) {
					Collaborators collaborators = (Collaborators) mCollaboratorsSelectedObject;
					mToolbarTitle.setText(collaborators.getName());
					clearAllRequiredValues();
					// The all-users entry is matched on both id and name. It drops any
					// collaborator filter and reloads type 46 from offset 0, so the list starts
					// from the first page.
					if(collaborators.getId().equalsIgnoreCase(getResources().getString(com.zoho.work.drive.R.string.share_all_users))
							&& collaborators.getName().equalsIgnoreCase(getResources().getString(com.zoho.work.drive.R.string.share_all_users))) {
						currentOffset = 0;
						mWorkDriveListAdapter.clearListValues();
						mCollaboratorsCriteria = null;
						mCollaboratorsObject = null;
						loadInitialValues(46, currentOffset);
						Bundle bundle = new Bundle();
						// Every collaborator branch opens the list fragment with fileType 46 and
						// userFilter true; only the fileQuery differs, and this branch sends none.
						bundle.putInt("fileType", 46);
						bundle.putBoolean("userFilter", true);
						initFileListFragmentFromRight(bundle);
					} else if(collaborators.getId().equalsIgnoreCase(getResources().getString(com.zoho.work.drive.R.string.by_team_members))){
						mCollaboratorsCriteria = new QueryCriteria();
						List<String> filterTypes = new ArrayList<>();
						List<String> filterValues = new ArrayList<>();
						filterTypes.add("sharedByType");
						filterValues.add("same_org");
						mCollaboratorsCriteria.setFilterType(filterTypes);
						mCollaboratorsCriteria.setFilterValue(filterValues);
						Query query = new Query();
						query.setFilterType(filterTypes);
						query.setFilterValue(filterValues);
						Bundle bundle = new Bundle();
						bundle.putParcelable("fileQuery", query);
						bundle.putInt("fileType", 46);
						bundle.putBoolean("userFilter", true);
						initFileListFragmentFromRight(bundle);
					} else if(collaborators.getId().equalsIgnoreCase(getResources().getString(com.zoho.work.drive.R.string.by_external_users))){
						mCollaboratorsCriteria = new QueryCriteria();
						List<String> filterTypes = new ArrayList<>();
						List<String> filterValues = new ArrayList<>();
						filterTypes.add("sharedByType");
						filterValues.add("external_org");
						mCollaboratorsCriteria.setFilterType(filterTypes);
						mCollaboratorsCriteria.setFilterValue(filterValues);
						Query query = new Query();
						query.setFilterType(filterTypes);
						query.setFilterValue(filterValues);
						Bundle bundle = new Bundle();
						bundle.putParcelable("fileQuery", query);
						bundle.putInt("fileType", 46);
						bundle.putBoolean("userFilter", true);
						initFileListFragmentFromRight(bundle);
					} else if(!collaborators.getId().contentEquals("-1")) {
						mCollaboratorsCriteria = new QueryCriteria();
						List<String> filterTypes = new ArrayList<>();
						List<String> filterValues = new ArrayList<>();
						// Type 3 is a user; every other type is treated as a group
						if (collaborators.getType() != null && collaborators.getType().intValue() == 3) {
							filterTypes.add("user");
						} else {
							filterTypes.add("group");
						}
						filterValues.add(collaborators.getId());
						mCollaboratorsCriteria.setFilterType(filterTypes);
						mCollaboratorsCriteria.setFilterValue(filterValues);
						// The offset and list are reset before loading, so the filtered results
						// replace the old rows instead of being appended.
						currentOffset = 0;
						mWorkDriveListAdapter.clearListValues();
						mCollaboratorsObject = collaborators;
						loadCollaboratorsCriteria(mCollaboratorsCriteria, collaborators);
						Query query = new Query();
						query.setFilterType(filterTypes);
						query.setFilterValue(filterValues);
						Bundle bundle = new Bundle();
						bundle.putParcelable("fileQuery", query);
						bundle.putInt("fileType", 46);
						bundle.putBoolean("userFilter", true);
						initFileListFragmentFromRight(bundle);
					}
				} else if(mCollaboratorsSelectedObject instanceof PrivateSpaceObjectModel) {
					PrivateSpaceObjectModel privateSpaceObjectModel = (PrivateSpaceObjectModel) mCollaboratorsSelectedObject;
					mToolbarTitle.setText(privateSpaceObjectModel.getPrivateSpaceName());
					mItemType = privateSpaceObjectModel.getIntItemType();
					resetRecyclerView(null);
					onPrivateSpaceRootFolderClicked("-1", getPrivateSpaceObject(true), null);
					isSubFolderFiles = false;
					mWorkDriveListAdapter.isSubFolderFilesList(false);
				}
				// This runs for any non-null new selection, so folder navigation, the current
				// folder and the pending new sub-folder never carry over into the next view.
				folderNavigationLayout.setVisibility(View.GONE);
				currentFolderId = null;
				mFilesObject = null;
				mNewlyCreatedSubFolder = null;
				resetQueryCriteria();
			}
		}
	}

	/**
	 * sequence of code execution while performing space switch
	 * clear already selected files or folders
	 * show default loading screen
	 * reset folder navigation list id
	 * hide the folder navigation layout
	 * initialize current folder id value as null
	 * initialize file object as null
	 * initialize newly created sub folder as null
	 * reset query criteria value
	 */
	private void clearAllRequiredValues() {
		clearSelectedListItems();
		showSimpleLoader();
		// A new list is created and passed to the adapter, so the adapter and this field refer to
		// the same empty list.
		folderNavigationListID = new ArrayList<>();
		if(mFolderNavigationAdapter != null) {
			mFolderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
		}
		folderNavigationLayout.setVisibility(View.GONE);
		currentFolderId = null;
		mFilesObject = null;
		mNewlyCreatedSubFolder = null;
		resetQueryCriteria();
	}

    @Override
    public void isToShowLoadingUI(boolean show) {
    	PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check PrivateFilesListFragment isToShowLoadingUI-----");
    }

	@Override
	public void onLoadTeamsList(List teamsList, boolean isLoadingFiles) {
		PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check PrivateFilesListFragment onLoadTeamsList-----");

	}

	@Override
	public void onLoadTeamFolderList(List teamsList, Team teamObject, boolean isLoadingFiles) {
		PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check PrivateFilesListFragment onLoadTeamFolderList-----");

	}

	@Override
	public void onGetOAuthToken(String aaaId, IAMErrorCodes iamErrorCodes, boolean isSuccess, boolean isReLoginAdded, int loginsCount) {

	}

	@Override
	public void onLoadWorkspaces(String currentOrgId) {

	}

    @Override
    public void onDocumentSelected(Object object, String folderId, String resourceName, int type) {
    	PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check PrivateFilesListFragment onDocumentSelected-----");

    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; only request 9991 is handled.
		if (resultCode == -1) {
			if (requestCode == 9991) {
				if(data.getExtras() != null){
					if(data.getExtras().containsKey("docs_file_id")) {
						String id = data.getStringExtra("docs_file_id");
						if(id != null) {
							// The row is removed from the adapter only if the file is still in the
							// local store. The status update below runs either way.
							Files files = FilesLoader.getFileObject(id);
							if(files!=null)
								mWorkDriveListAdapter.removeFileObject(files);
							hideSimpleLoaderBasedOnCondition();
							// Sets file_status to 51 for this file_id in table_files_info after
							// the list is updated.
							DataBaseManager.getInstance().updateQuery("table_files_info","file_status", String.valueOf(51),"file_id",id);
						}
					}
				}
			}
		}
	}

	/**
	 * Requires a child fragment under the main file-list tag that is a FileListMainFragment;
	 * otherwise the lookup or cast throws.
	 */
	public void onTeamSwitchStarted() {
		((FileListMainFragment)getChildFragmentManager().findFragmentByTag(getResources().getString(com.zoho.work.drive.R.string.tag_file_list_main_fragment))).onTeamSwitchStarted();
	}

    @Override
    public void onShowInEnclosingFolder(String resourceName, Files files) {

    }

	private void startDbLoader(int type, String id, int offset, int queryLimit, boolean isSortByName, boolean isFoldersOnly){
	}

}
