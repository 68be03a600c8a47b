package com.zoho.work.drive.fragments;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Settings;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.R;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.IDocsDBCursorListener;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.SettingsLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.OnTeamFabShowListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.List;

public class FolderTabFragment<T> extends BaseFragment implements View.OnClickListener, IDocsListSelectionListener,
		IResourceTrashListener, IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>, IDocsDBCursorListener,
		IActivityFragMenuListener, View.OnKeyListener, IMultiSelectionListener, IFolderNavigationListener, SwipeRefreshLayout.OnRefreshListener, IDocsBooleanListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener {

	public int currentOffset = 0;

	public String workspaceID = null;
	public String currentFolderID = null;
	private String workspaceUserPermission = null;
	private boolean mIsPEXCall;
	private boolean isRefreshingClicked = false;
	private boolean isSortByCreateTime = false;
	private boolean isApiInitiated = false;
	private boolean isFileListingIDExists = false;
	private boolean teamAllowExternalSharing = false;
	private boolean workSpaceAllowExternalSharing = false;
	private boolean isTeamFolderAllowDownload = false;


	private String sortByValue = null;
	private String sortOrderValue = null;
	private String filterByValue = null;

	private Bundle mDBLoaderBundle;

	private PublishSubject<Boolean> networkCancelSubject = PublishSubject.create();
	public WorkDriveListAdapter mWorkDriveListAdapter;

	private Files mFilesObject = null;
	private Files searchedFolder = null;
	private Workspace mWorkspaceObject = null;
	private OnTeamFabShowListener onJoinTeamFolderListener;

	private LottieAnimationView lottiePullToRefreshView;

	private View lottieNoFilesView;
	private HeaderTextView mLottieNoFilesTXT;
	private RelativeLayout lottieSimpleLoaderView;
	private LottiePullToRefreshLayout mNoFileSwipeLayout;
	private LottiePullToRefreshLayout mSwipeRefreshLayout;
	private RecyclerView.OnScrollListener onScrollListener;
	private RecyclerView mRecyclerView;
	private RecyclerView horizontalRecyclerView;
	private LinearLayout folderNavigationLayout;
	/**
	 * Static, so one in-flight sub-folder request is shared by every instance of this fragment;
	 * starting a fetch in any instance disposes the pending one of all others.
	 */
	public static Disposable mDisposable;

		private void getSubFolderFilesAPICall(ZTeamDriveAPIConnector connector, final Files filesObject, final int offset, final int limit) {
		if (filesObject != null) {
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment getSubFolderFilesAPICall File Name:"+filesObject.name);
			// Disposing the previous request first means only the most recent folder's result can
			// reach onSuccessAPIObjectList, so a slow earlier response cannot overwrite the list.
			if (mDisposable != null) {
				mDisposable.dispose();
			}
			// The store lookup runs on the io scheduler and both callbacks run on the main thread;
			// success and error carry the same request code 76 so they are routed as the same
			// request.
			mDisposable = Single.just(filesObject).flatMap(new Function<Files, SingleSource<List<Object>>>() {
				@Override
				public SingleSource<List<Object>> apply(Files files) throws Exception {
					QueryCriteria criteria = new QueryCriteria();
					criteria.setOffset(offset);
					criteria.setLimit(limit);
					return Single.just(connector.getStore(files).findAll("files", criteria).response);
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Object>>() {
				@Override
				public void accept(List<Object> objects) throws Exception {
					onSuccessAPIObjectList(objects, filesObject, filesObject.getResourceId(), true, 76);
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					PrintLogUtils.getInstance().printLog(3, "", "-----Check FolderTabFragment getSubFolderFilesAPICall accept:" + throwable.getLocalizedMessage());
					onApiException(throwable, 76);
				}
			});
		}else{
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment getSubFolderFilesAPICall NULL-------");
		}
	}


	private void checkWorkSpaceSettingsObject() {
		if (workspaceID != null) {
			// Paging ID 93 marks workspace settings already fetched; when present, the flags come
			// from the local Settings table instead of the API.
			boolean isUpdateAvailable = APIFetchLoader.isPagingIDExists(workspaceID,workspaceID,93);
			// Offline with no cached settings leaves both workspace flags at their previous
			// values.
			if (NetworkUtil.isOnline() && !isUpdateAvailable) {
				ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
					@Override
					public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
						DocsSdkApiFetch.getWorkspaceSettingsObject(workspaceID, FolderTabFragment.this, 93,connector);
					}
				});
			} else {
				if (isUpdateAvailable){
					String teamIdArray[] = new String[1];
					teamIdArray[0] = workspaceID;
					Settings settingData = SettingsLoader.getSettingsObject("settingId = ? ", teamIdArray);
					if (settingData != null) {
						workSpaceAllowExternalSharing = settingData.allowExternalSharing;
						// getCanViewerDownload is a boxed Boolean; the null check avoids an
						// unboxing exception and keeps the previous value.
						if(settingData.getCanViewerDownload() != null){
							isTeamFolderAllowDownload = settingData.getCanViewerDownload();
						}
					}
				}
			}
		}

		// The team-level sharing flag is only read from the local table here, never fetched.
		if (ZDocsPreference.instance.getPreferredTeamID() != null){
			String teamIdArray[] = new String[1];
			teamIdArray[0] = ZDocsPreference.instance.getPreferredTeamID();
			Settings settingData = SettingsLoader.getSettingsObject("settingId = ? ", teamIdArray);
			if (settingData != null) {
				teamAllowExternalSharing = settingData.allowExternalSharing;
			}
		}
	}

	private void initViews(View view) {
		lottieNoFilesView = (View) view.findViewById(R.id.animation_view);
		lottiePullToRefreshView = (LottieAnimationView) view.findViewById(R.id.lottie_pull_to_refresh_view);
		lottieSimpleLoaderView = (RelativeLayout) view.findViewById(R.id.loader_animation_view1);

		view.findViewById(R.id.folder_navigation_home).setOnClickListener(this);
		folderNavigationLayout = (LinearLayout) view.findViewById(R.id.folder_navigation_layout);
		folderNavigationLayout.setVisibility(View.GONE);
		horizontalRecyclerView = (RecyclerView) view.findViewById(R.id.folder_navigation_recycler_view);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		horizontalRecyclerView.setLayoutManager(linearLayoutManager);

		mSwipeRefreshLayout = view.findViewById(R.id.swipelayout);
		mNoFileSwipeLayout = view.findViewById(R.id.no_file_swipelayout);
		mRecyclerView = view.findViewById(R.id.recycler_view);
		mLottieNoFilesTXT = view.findViewById(R.id.empty_txt);
		setAdapter();
		// Both the list and the empty-state layouts feed the same swipe listener, so pulling on
		// either triggers the same refresh.
		mSwipeRefreshLayout.refreshes().subscribe(swipeListener);
		mNoFileSwipeLayout.refreshes().subscribe(swipeListener);
	}


	private void setAdapter() {
		mWorkDriveListAdapter = new WorkDriveListAdapter(getActivity(), 9, isSortByCreateTime, null, false);
		mWorkDriveListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
			}
		});
		mWorkDriveListAdapter.setUploadListener(this);
		setRecyclerViewMode(ZDocsPreference.instance.getPreferredViewMode());
		mWorkDriveListAdapter.setIListSelectionListener(this);
		mWorkDriveListAdapter.setILottieListener(this);
		mWorkDriveListAdapter.setMultiSelectionListener(this);
		((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		mRecyclerView.setAdapter(mWorkDriveListAdapter);
		mRecyclerView.addOnScrollListener(onScrollListener);
	}

	private void loadInitialData(int workSpaceType, String cWorkSpaceID) {
		// A user refresh keeps the swipe spinner instead of covering the list with the full
		// loader.
		if (!isRefreshingClicked) {
			showLottieLoaderView();
		}

		// Every initial load restarts paging from the first page.
		currentOffset = 0;
		workspaceID = cWorkSpaceID;
		if (workspaceID != null) {
			mWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workspaceID});
		}

		// With no workspace ID and nothing loaded, the first available workspace of the preferred
		// team is used and saved to preferences so later loads pick it up.
		if (workspaceID == null && mWorkspaceObject == null) {
			Workspace defaultWorkspaceObj = WorkSpaceLoader.getFirstAvailableWorkspace(ZDocsPreference.instance.getPreferredTeamID());
			if (defaultWorkspaceObj != null) {
				ZDocsPreference.instance.saveWorkSpacePreference(defaultWorkspaceObj, defaultWorkspaceObj.getWorkspaceId(), defaultWorkspaceObj.name, defaultWorkspaceObj.isPublicWithinTeam, defaultWorkspaceObj.getRoleId(), defaultWorkspaceObj.getIsOrgTeamFolder());
				workspaceID = defaultWorkspaceObj.getWorkspaceId();
				mWorkspaceObject = defaultWorkspaceObj;
			}
		}
		checkAndShowFabButton();
		if(mWorkspaceObject != null){
			sortByValue = mWorkspaceObject.getViewPref().getSortBy();
			sortOrderValue = mWorkspaceObject.getViewPref().getSortOrder();
			filterByValue = mWorkspaceObject.getViewPref().getFilteredBy();

			// The sort-key match ignores case, so any casing of "created_time" enables
			// creation-time grouping.
			if(sortByValue != null && sortByValue.equalsIgnoreCase("created_time")){
				isSortByCreateTime = true;
			}
			if(mWorkDriveListAdapter != null){
				mWorkDriveListAdapter.updateFileFiltering(isSortByCreateTime);
			}
			// The permission is looked up once per instance; the API is asked only when paging
			// record 28 for this workspace is absent.
			if (workspaceUserPermission == null) {
				workspaceUserPermission = DocsUserRolesLoader.getUserRoleName("workspace", String.valueOf(mWorkspaceObject.getRoleId()));
				boolean isUpdateAvailable = APIFetchLoader.isPagingIDExists(mWorkspaceObject.getWorkspaceId(),mWorkspaceObject.getWorkspaceId(),28);
				PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check FolderTabFragment loadInitialData workspaceUserPermission:"+workspaceUserPermission+":"+workspaceID+":"+isUpdateAvailable);

				if (!isUpdateAvailable){
					ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
						@Override
						public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
							DocsSdkApiFetch.getWorkspacePermission(mWorkspaceObject,FolderTabFragment.this,28,connector);
						}
					});
				}
			}
		}

		// Opening a folder from search: the searched folder replaces the current one, and the
		// argument flag is cleared afterwards so a later reload does not apply the search folder
		// and breadcrumbs again.
		if (getArguments() != null && getArguments().getBoolean("search_folder_clicked")) {
			searchedFolder = (Files) getArguments().getSerializable("files_object");
			mFilesObject = searchedFolder;
			if(mFilesObject != null){
				currentFolderID = mFilesObject.getResourceId();
				if(searchedFolder.getCapabilities() != null){
					// onJoinTeamFolderListener must be set before this runs whenever the searched
					// folder has capabilities.
					onJoinTeamFolderListener.onShow(searchedFolder.getIsFolder() && searchedFolder.getCapabilities().getCanCreateFiles());
				}
			}
			Bundle bundle = getArguments();
			if (bundle != null) {
				parseBreadCrumbs((List) bundle.getSerializable("bread_crumbs_list"), searchedFolder, true, 1);
				bundle.putBoolean("search_folder_clicked", false);
			}
		}
		// A folder loads its children with loader ID 1 keyed by its resource ID; otherwise the
		// workspace root loads with ID 2, falling back to workspaceID, which may still be null.
		if(mFilesObject != null && mFilesObject.getIsFolder()){
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment loadInitialData startDbLoader1:"+mFilesObject.name+":"+mFilesObject.getIsFolder()+":"+currentFolderID);

			startDbLoader(mFilesObject.getResourceId(), currentOffset, 1, false, true);

		} else if(mWorkspaceObject != null && mWorkspaceObject.getWorkspaceId() != null ){
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment loadInitialData startDbLoader2:"+mWorkspaceObject.name+":"+mWorkspaceObject.getWorkspaceId()+":"+mWorkspaceObject.getIsOrgTeamFolder());
			startDbLoader(mWorkspaceObject.getWorkspaceId(), currentOffset, 2, false, true);

		} else{
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment loadInitialData startDbLoader3------");
			startDbLoader(workspaceID, currentOffset, 2, false, true);
		}
	}

	private void startDbLoader(String passedID, int newOffset, int loaderId, boolean isFolderFilterNeeded, boolean isApiCallNeeded) {
		// During a pull-to-refresh the database loader is not restarted, so the rows already on
		// screen stay while only the API path runs.
		if (!isRefreshingClicked) {
			startDBLoaderManager(passedID, newOffset, isFolderFilterNeeded, isApiCallNeeded);
		}
		// Folder-only listing filters on type "folder" and skips the paging and API path entirely.
		if (isFolderFilterNeeded) {
			QueryCriteria queryCriteria = new QueryCriteria();
			List<String> fieldNames = new ArrayList<>();
			List<String> fieldValues = new ArrayList<>();
			fieldNames.add("type");
			fieldValues.add("folder");
			queryCriteria.setFilterType(fieldNames);
			queryCriteria.setFilterValue(fieldValues);
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment startDbLoader 1:" + newOffset + ":" + loaderId + ":" + isFolderFilterNeeded + ":"+passedID);
			performDocsFilesFiltering(queryCriteria);
		} else {
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment startDbLoader 2:" + newOffset + ":" + loaderId + ":" + isFolderFilterNeeded+":"+passedID);
			performDocsFilesOperation(workspaceID, passedID, newOffset, false);
		}
	}

	private void startDBLoaderManager(String filter_id, int updatedOffset, boolean isFilterCheck, boolean isAPICallNeeded) {
		PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment startDBLoaderManager:" + updatedOffset + ":" + isFilterCheck+":"+filter_id);
		// The previous files loader is destroyed before a new bundle is built, and the full loader
		// only shows for a first page that will also hit the API.
		destroyFilesLoader();
		if (updatedOffset <= 0 && isAPICallNeeded) {
			showLottieLoaderView();
		}

		mDBLoaderBundle = new Bundle();
		mDBLoaderBundle.putString("parent_id", filter_id);
		mDBLoaderBundle.putInt("offset", updatedOffset);
		mDBLoaderBundle.putBoolean("is_to_do_folder_filter", isFilterCheck);
		mDBLoaderBundle.putBoolean("isToDoAPICall", isAPICallNeeded);
		// Only restarts the loader while the fragment is attached, since LoaderManager needs an
		// attached fragment; loader ID 1 is always reused, so restartLoader replaces whatever the
		// last listing loaded.
		if (isAdded())
		LoaderManager.getInstance(this).restartLoader(1, mDBLoaderBundle, this);
	}

	private void performDocsFilesOperation(String workspaceIdTemp,String folderIdTemp, int offset, boolean isPEXCall) {

		PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onFileObjectList Get:"+offset+":"+workspaceIdTemp+":"+folderIdTemp);
		mIsPEXCall = isPEXCall;

		if(mIsPEXCall){
			// A PEX call always goes to the API and ignores the paging cache.
			isFileListingIDExists = false;
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation 1:"+isFileListingIDExists+":"+isRefreshingClicked+":"+workspaceIdTemp+":"+folderIdTemp);

		} else if(mFilesObject != null){
			// Inside a folder the cache key is that folder's resource ID and parent ID plus the
			// offset, not the workspace ID.
			isFileListingIDExists = APIFetchLoader.isPagingIDExists(mFilesObject.getResourceId(), mFilesObject.getParentId(), offset);
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation 2:"+isFileListingIDExists+":"+isRefreshingClicked+":"+mFilesObject.getResourceId()+":"+folderIdTemp);
		} else {
			isFileListingIDExists = APIFetchLoader.isPagingIDExists(workspaceIdTemp, folderIdTemp, offset);
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation 3:"+isFileListingIDExists+":"+isRefreshingClicked+":"+workspaceIdTemp+":"+folderIdTemp);
		}
		// Only go to the API when this page has not been fetched before
		if (!isFileListingIDExists) {
			if (NetworkUtil.isOnline()) {
				ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
					@Override
					public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
						if (mFilesObject != null) {
							PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation File Name:"+mFilesObject.name);
							// Emitted before each sub-folder fetch so anything listening can
							// cancel network work started for the previous folder.
							networkCancelSubject.onNext(true);
							isApiInitiated = true;
							// Each request asks for at most 50 entries starting at offset; a first
							// page uses offset 0.
							getSubFolderFilesAPICall(connector,mFilesObject,offset,50);
						} else {
							if(mWorkspaceObject == null){
								mWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workspaceID});
								PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation WorkspaceObject NULL------");
							}
							if(mWorkspaceObject != null){
								PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation Workspace Name:"+mWorkspaceObject.name);
								isApiInitiated = true;
								// Workspace-root fetches use request code 41 and the same page
								// size of 50.
								getWorkspaceFilesAPICall(connector,mWorkspaceObject,41,offset,50);

							} else {
								// "-1" and the empty string are treated like a missing ID; only a
								// real ID triggers fetching the team folder from the API.
								if(workspaceID != null && !workspaceID.equalsIgnoreCase("-1") && !workspaceID.equalsIgnoreCase("") ){

									PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation Workspace NULL Load From API------");
									getTeamFolderObject(connector, workspaceID, offset);
								} else{
									PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation Workspace NULL------");
									showLottieNoFilesView(7 ,null);
									hideRefreshLoader();
								}
							}
						}
					}
				});
			} else {
				// When offline the adapter's running flag is cleared so scrolling can ask for the
				// page again later; the loader view is not hidden on this branch.
				if (mWorkDriveListAdapter != null) {
					mWorkDriveListAdapter.isApiRunning = false;
				}
				showToastMessage(3, getResources().getString(R.string.check_internet_connection));

			}
		} else {
			// Served from the local cache, so no API call is in flight and the refresh spinner can
			// stop at once.
			isApiInitiated = false;
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation isFileListingIDExists Exists:");
			hideRefreshLoader();
		}
	}

}
