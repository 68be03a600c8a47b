package com.zoho.work.drive.fragments;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.IDocsDBCursorListener;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.FilesUploadLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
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
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.upload.UploadDetail;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment listing the contents of a workspace root or a folder. It reloads the listing when view
 * preferences change and reacts to upload status messages.
 */
public class FolderTabFragment<T> extends BaseFragment implements
		View.OnClickListener, IDocsListSelectionListener, IResourceTrashListener,
		IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>, IDocsDBCursorListener,
		IActivityFragMenuListener, View.OnKeyListener, IMultiSelectionListener,
		IFolderNavigationListener, SwipeRefreshLayout.OnRefreshListener, IDocsBooleanListener, IZohoIAMListener,
		IPermissionListener,WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener {

	private MainActivity mMainActivity;
    public WorkDriveListAdapter mWorkDriveListAdapter;

    public String workspaceID=null;
	private Files mFilesObject = null;
	private Workspace mWorkspaceObject = null;
	private boolean isSortByCreateTime = false;
	private String sortByValue = null;
	private String sortOrderValue = null;
	private String filterByValue = null;
    /**
     * Holds the ORDER BY clause built in loadUserPreferenceFilesListing, not a plain asc/desc
     * value.
     */
    private String sortOrder = null;
	/**
	 * Its first filter value decides whether preference updates are applied; only "all" or no
	 * filter lets them through.
	 */
	private QueryCriteria mQueryCriteria = null;


	@Override
	public void onShowInEnclosingFolder(final String eventId, Files mFileObject) {

	}

	/**
	 * Only logs; nothing else happens here.
	 */
	@Override
	public void onShowMoveCopyRecyclerView() {
		PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
				"----Check FolderTabFragment onShowMoveCopyRecyclerView-----");
	}


	@Override
	public void onPrivateSpaceRootFolderClicked(String operationType, PrivateSpace PrivateSpace, Files privateSpaceRootObject) {

	}

	@Override
	public void onShowLottieNoFilesView(int from, String eventId) {
		PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
				"----Check FolderTabFragment onShowLottieNoFilesView:"+from);
		showLottieNoFilesView(from, eventId);
	}
	@Override
	public void onHideRefreshLoader(int from) {
		PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
				"----Check FolderTabFragment onHideRefreshLoader:"+from);
		hideRefreshLoader();
	}


	/**
	 * Opens the properties screen with a bundle wrapped under "properties_options". workspace_id
	 * and docs_file_id are left out when they are unknown, rather than stored as null.
	 */
	public void onShareSubFolderClicked() {
		final Bundle bundle = new Bundle();
		bundle.putInt("edition_type", 10001);
		bundle.putInt("properties_menu_selection", 10);

		if (workspaceID != null) {
			bundle.putString("workspace_id", workspaceID);
		}

		if(mFilesObject != null) {
            bundle.putString("docs_file_id", mFilesObject.getResourceId());
		} else {
			PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
					"----Check FolderTabFragment onShareSubFolderClicked File NULL-----");
		}

		final Intent mIntent = new Intent(mMainActivity,
				PropertiesOptionsActivity.class);
		mIntent.putExtra("properties_options", bundle);

		startActivity(mIntent);

	}

	/**
	 * Messages without audit info, a status code or an upload id are dropped. Status codes are
	 * compared ignoring case.
	 */
	public void onFileUploadWMS(PexCrossProductMessageResponse mPexCrossProductMessageResponse) {
		if (mPexCrossProductMessageResponse.getaUDITINFO() != null && mPexCrossProductMessageResponse.getaUDITINFO().getStatusCode() != null &&
				mPexCrossProductMessageResponse.getaUDITINFO().getUploadId() != null) {
			String statuscode = mPexCrossProductMessageResponse.getaUDITINFO().getStatusCode();
			String uploadId = mPexCrossProductMessageResponse.getaUDITINFO().getUploadId();

			if (statuscode.equalsIgnoreCase("D201")) {
				PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
						"----Check FolderTabFragment onFileUploadWMS 1:"+statuscode);
				String folderId = null;
				// The top-level parent id wins, and the audit parent info is the fallback. If
				// neither is present, no progress call is made.
				if (mPexCrossProductMessageResponse.getpARENTID() != null) {
					folderId = mPexCrossProductMessageResponse.getpARENTID();
				} else if (mPexCrossProductMessageResponse.getaUDITINFO().getParentInfo()!=null &&
						mPexCrossProductMessageResponse.getaUDITINFO().getParentInfo().getParentId() != null){
					folderId = mPexCrossProductMessageResponse.getaUDITINFO().getParentInfo().getParentId();
				}

				String zuid = null;
				if (mPexCrossProductMessageResponse.getlIBRARYID() != null) {
					zuid = mPexCrossProductMessageResponse.getlIBRARYID();
				}

				String resourceId = folderId;
				if (resourceId != null && uploadId != null) {
					UploadDetail uploadedDetail = new UploadDetail(null, null,
							null, zuid, uploadId, resourceId, null, 1, 6, 100);
					PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
							"----Check FolderTabFragment onFileUploadWMS callUploadProgressAPI:"+zuid+":"+resourceId+":"+uploadId);
					callUploadProgressAPI(uploadedDetail);
				}
			} else if (statuscode.equalsIgnoreCase("D9102")) {
				PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
						"----Check FolderTabFragment onFileUploadWMS 2:"+statuscode);
				UploadDetail mUploadDetail = FilesUploadLoader.getUploadDetailObject(uploadId, NetworkUtil.isOnline());
				if (mUploadDetail!=null) {
					PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
							"----Check FolderTabFragment onFileUploadWMS UploadDetail:"+mUploadDetail.fileName);
					onCancelClick(mUploadDetail);
				} else {
					PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
							"----Check FolderTabFragment onFileUploadWMS UploadDetail NULL-----");
				}

			} else if (statuscode.equalsIgnoreCase("D9219")) {
				PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
						"----Check FolderTabFragment onFileUploadWMS 3:"+statuscode);
				UploadDetail mUploadDetail = FilesUploadLoader.getUploadDetailObject(uploadId, NetworkUtil.isOnline());
				if (mUploadDetail!=null) {
					PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
							"----Check FolderTabFragment onFileUploadWMS 3 UploadDetail:"+mUploadDetail.fileName);
					onCancelClick(mUploadDetail);
				} else {
					PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
							"----Check FolderTabFragment onFileUploadWMS 3 UploadDetail NULL-----");
				}

			} else {
				PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
						"----Check FolderTabFragment onFileUploadWMS 4:"+statuscode);
			}
		}
	}

	@Override
	public void onFailedDueToImitExceed(UploadDetail mUploadDetail) {

	}

	/**
	 * Ignored while an active filter other than "all" is set. Otherwise it applies only at the
	 * workspace root (no folder open) and only for the same workspace id. this.mWorkspaceObject
	 * must be non-null there, because it is dereferenced.
	 */
	public void onTeamFolderUserPreferenceUpdated(Workspace mWorkspaceObject) {
		if (mQueryCriteria != null) {
			if (mQueryCriteria.getFilterValue() != null && !mQueryCriteria.getFilterValue().isEmpty()) {
				String filterByAll = (String) mQueryCriteria.getFilterValue().get(0);
				PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),
						"-----Check FolderTabFragment onTeamFolderUserPreferenceUpdated mQueryCriteria:"+filterByAll);
				if (filterByAll != null && !filterByAll.equalsIgnoreCase("all")) {
					return;
				}
			}
		}

		if (mFilesObject == null && this.mWorkspaceObject.getWorkspaceId().equalsIgnoreCase(mWorkspaceObject.getWorkspaceId())) {
			this.mWorkspaceObject = mWorkspaceObject;
			sortByValue = mWorkspaceObject.getViewPref().getSortBy();
			sortOrderValue = mWorkspaceObject.getViewPref().getSortOrder();
			filterByValue = mWorkspaceObject.getViewPref().getFilteredBy();

			PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),
					"-----Check FolderTabFragment onTeamFolderUserPreferenceUpdated Filter:" + sortByValue + ":"+filterByValue+":"+sortOrderValue);

			// Unlike the folder variant, this rebuilds mQueryCriteria. Its first filter value is
			// what later preference updates check against "all".
			mQueryCriteria = new QueryCriteria();
			List valueList = new ArrayList();
			mQueryCriteria.sortOrder = sortOrderValue;
			mQueryCriteria.sortType = sortByValue;
			valueList.add(filterByValue);
			mQueryCriteria.setFilterValue(valueList);

			loadUserPreferenceFilesListing(mWorkspaceObject.getWorkspaceId());
		}
	}

	/**
	 * Uses the same "all" filter gate as the workspace variant. It applies only when the incoming
	 * folder has the same resource id as the open one, and it leaves mQueryCriteria unchanged.
	 */
	public void onFilesUserPreferenceUpdated(Files mFilesObject) {
		if (mQueryCriteria != null) {
			if (mQueryCriteria.getFilterValue() != null && !mQueryCriteria.getFilterValue().isEmpty()) {
				String filterByAll = (String) mQueryCriteria.getFilterValue().get(0);
				if (filterByAll != null && !filterByAll.equalsIgnoreCase("all")) {
					return;
				}
			}
		}

		if (this.mFilesObject != null && mFilesObject != null && this.mFilesObject.getResourceId().
				equalsIgnoreCase(mFilesObject.getResourceId())) {
			this.mFilesObject = mFilesObject;
			sortByValue = this.mFilesObject.getViewPref().getSortBy();
			sortOrderValue = this.mFilesObject.getViewPref().getSortOrder();
			filterByValue = this.mFilesObject.getViewPref().getFilteredBy();

			PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
					"-----Check FolderTabFragment onFilesUserPreferenceUpdated Filter:" + sortByValue + ":"+filterByValue+":"+sortOrderValue);

			loadUserPreferenceFilesListing(mFilesObject.getResourceId());
		}
	}

	/**
	 * Rebuilds the listing for parentId from the local files table, using the stored sort
	 * preference. If the cursor is null, nothing is reloaded.
	 */
	private void loadUserPreferenceFilesListing(String parentId) {
		// isSortByCreateTime is only ever set to true here and is never cleared in this class.
		if (sortByValue != null && sortByValue.equalsIgnoreCase("created_time")) {
			isSortByCreateTime = true;
			PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
					"-----Check FolderTabFragment onFilesUserPreferenceUpdated:" + isSortByCreateTime);
		}

		// This default has to come before the switch below, because switching on a null String
		// throws a NullPointerException.
		if (sortByValue == null) {
			sortByValue = "last_modified";
		}
		// Anything other than a case-insensitive "asc" becomes "desc", including null and the
		// literal text "null". For example, "ASC" gives "asc" and "descending" gives "desc".
		if (sortOrderValue == null) {
			sortOrderValue = "desc";
		} else if (sortOrderValue.equalsIgnoreCase("null")) {
			sortOrderValue = "desc";
		} else if (sortOrderValue.equalsIgnoreCase("asc")) {
			sortOrderValue = "asc";
		} else {
			sortOrderValue = "desc";
		}

		// Builds the ORDER BY part of the query. For example, "name" with "asc" gives "file_name
		// COLLATE NOCASE asc", and an unknown key falls back to the modified-time column.
		switch (sortByValue) {
			case "name":
				sortOrder = "file_name COLLATE NOCASE " +sortOrderValue;
				break;
			case "created_time":
				sortOrder = "file_created_time_in_millisecond COLLATE NOCASE " + sortOrderValue;
				break;
			case "last_modified":
				sortOrder = "file_modified_time_in_millis COLLATE NOCASE " + sortOrderValue;
				break;
			default:
				sortOrder = "file_modified_time_in_millis COLLATE NOCASE " + sortOrderValue;
				break;
		}

		// Single quotes are doubled so the parent id stays inside its SQL string literal
		String escapedParentId = parentId == null ? null : parentId.replace("'", "''");

		StringBuilder builder = new StringBuilder();
		// Folders and non-folders are sorted separately and joined with union all, so folders come
		// before files; the limit of 50 applies to the combined rows. Only rows with file_status
		// from 1 to 4 inclusive are listed.
		builder.append("select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '");
		// A null parentId is appended as the text null, so the query then looks for a parent id of
		// 'null'.
		builder.append(escapedParentId);
		builder.append("' and file_status <= 4 and file_status >= 1 order by ");
		builder.append(sortOrder);
		builder.append(" ) as a union all select * from (select * from table_files_info where file_type != 'folder' and file_parent_id = '");
		builder.append(escapedParentId);
		builder.append("' and file_status <= 4 and file_status >= 1 order by ");
		builder.append(sortOrder);
		builder.append(") as b limit 50");

		PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
				"-----Check FolderTabFragment onFilesUserPreferenceUpdated selection:" + builder.toString());


		Cursor mCursor = ZohoDocsApplication.getInstance().getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_FILES_LOADER),
				FilesLoader.filesProjection,
				builder.toString(),
				null,
				null);

		if (mCursor != null) {
			// The cursor is converted on the io scheduler and the result is delivered on the main
			// thread. Disposables go into the shared BaseActivity.compositeDisposable, not into a
			// container held by this fragment.
			FilesLoader.getFilesListCallBack(mCursor)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.subscribe(new SingleObserver<ArrayList<Files>>() {
						@Override
						public void onSubscribe(Disposable disposable) {
							BaseActivity.compositeDisposable.add(disposable);
						}

						@Override
						public void onSuccess(final ArrayList<Files> filesList) {
							// An empty result only logs, so the listing already on screen stays
							// unchanged.
							if (filesList.isEmpty()) {
								PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
										"-----Check FolderTabFragment onFilesUserPreferenceUpdated onSuccess 1:" + filesList.size());
							} else {
								PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
										"-----Check FolderTabFragment onFilesUserPreferenceUpdated onSuccess 2:" + filesList.size());
								Completable.fromAction(new Action() {
									@Override
									public void run() {
										if (!filesList.isEmpty()) {
											// Every row shares one parent because the query
											// filters on a single parent id, so the first row's
											// parent is enough to look up offline copies.
											String parentId = filesList.get(0).getParentId();
											String selectionQuery = "file_parent_id = ?";
											String[] selectionArguments = {parentId};
											List<Files> offlineFilesList = OfflineFoldersLoader.Companion.getOfflineFilesListFromQuery(selectionQuery, selectionArguments);

											// Offline data is copied onto the matching rows in
											// place, before the adapter sees the list. Each
											// offline entry stops at its first match by resource
											// id.
											for (Files mOfflineFiles : offlineFilesList) {
												for (Files mFiles : filesList) {
													if (mOfflineFiles.getResourceId().equals(mFiles.getResourceId())) {
														mFiles.setOfflineData(mOfflineFiles.getOfflineData());
														break;
													}
												}
											}
										}
									}
								}).subscribeOn(Schedulers.io())
										.subscribe(new CompletableObserver() {
											@Override
											public void onSubscribe(Disposable disposable) {
												BaseActivity.compositeDisposable.add(disposable);
											}

											@Override
											public void onComplete() {
												// Prefers the held MainActivity and falls back to
												// getActivity(). If both are null, the adapter is
												// not updated.
												if (mMainActivity != null) {
													PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
															"-----FolderTabFragment onFilesUserPreferenceUpdated onSuccess onComplete 1:" + filesList.size());
													mMainActivity.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															mWorkDriveListAdapter.setNewDocsFilesList(filesList, null);
														}
													});
												} else if (getActivity() != null) {
													PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
															"-----FolderTabFragment onFilesUserPreferenceUpdated onSuccess onComplete 2:" + filesList.size());
													getActivity().runOnUiThread(new Runnable() {
														@Override
														public void run() {
															mWorkDriveListAdapter.setNewDocsFilesList(filesList, null);
														}
													});
												}
											}

											@Override
											public void onError(Throwable e) {
												PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),
														"-----FolderTabFragment onFilesUserPreferenceUpdated onSuccess onError:" + e.toString());
											}
										});
							}
						}

						@Override
						public void onError(Throwable e) {
							PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),
									"-----Check FolderTabFragment onFilesUserPreferenceUpdated onError:" + e.toString());
						}
					});
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

}
