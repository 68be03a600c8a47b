package com.zoho.work.drive.activities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Events;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Notification;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.OfflineFilesFragment;
import com.zoho.work.drive.fragments.TeamEditionMainFragment;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.model.PushNotificationModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.FileExtensionUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, IOnUpdateTeamDriveListener,IActivityAttachListener, IDocsApiResponseListener,NavigationActionListener,IDocsBooleanListener, IZohoIAMListener, IViewerInterface {


	public NavigationMainFragment mNavigationMenuFragment;

	public TeamEditionMainFragment mTeamEditionMainFragment;

	private OfflineFilesFragment mOfflineFilesListFragment;

    private TextView currentTeamName;

	private Files searchedFilesObj;

	private boolean isFromSearchFolderTap = false;

	private List<BreadCrumbs> searchBreadCrumbsList = null;

	// Opens items passed in a bundle: notifications, deep links, search results and offline files.
	private void parseBundleObject(Bundle bundle) {
		// The checks run in order: notification, then deep link, then search folder. A bundle
		// carrying keys for more than one is handled only by the first that matches.
		if(bundle != null && bundle.containsKey("is_notification_click")){
			boolean isFromNotificationClick = bundle.getBoolean("is_notification_click",false);
			PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-------Check MainActivity onCreate isFromNotificationClick:"+isFromNotificationClick);

			if(isFromNotificationClick){
				if(bundle.containsKey("docs_notification_id")){
					String notificationID = bundle.getString("docs_notification_id");
					PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-------Check MainActivity onCreate notificationID:"+notificationID);
				}

				if(bundle.containsKey("docs_file_name")){
					String notificationFileName = bundle.getString("docs_file_name");
					PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-------Check MainActivity onCreate notificationFileName:"+notificationFileName);
				}

				if(bundle.containsKey("notification_receiver_object")) {
					final PushNotificationModel pushNotificationModel = bundle.getParcelable("notification_receiver_object");
					if(pushNotificationModel != null) {
						PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity onCreate pushNotificationModel:" + pushNotificationModel.getFileName() + ":" + pushNotificationModel.getNotificationRFID() + ":" + pushNotificationModel.getNotificationKey());
						ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
							@Override
							public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
								getNotificationObject(pushNotificationModel, teamDriveAPIConnector);
							}
						});
					}
				}

				// Both the offline bundle marker and the files object must be present. The offline
				// fragment is told about the file only if it already exists.
				if(bundle.containsKey("docs_offline_bundle") && bundle.containsKey("files_object")){
					invalidateOptionsMenu();
					Files filesObject = (Files) bundle.getSerializable("files_object");
					String filePath= bundle.getString("file_path");
					if(filesObject != null){
						int mFileType= FileExtensionUtils.getFileExtensionType(filesObject.getType(), filesObject.getExtn());
						loadOfflineDocumentType(mFileType, filesObject, filePath);
					}
					if(mOfflineFilesListFragment != null && filesObject != null) {
						mOfflineFilesListFragment.onFilesObjectAfterSync(filesObject);
					}
				}
			}
		} else if(bundle != null && bundle.containsKey("is_from_deeplink")){
			boolean isFromDeepLink = bundle.getBoolean("is_from_deeplink");
			if(isFromDeepLink){
				PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity parseBundleObject IS_FROM_DEEPLINK------");
				// The flag is set before files_object is checked, so it stays true on the
				// folderId-only route as well.
				isFromSearchFolderTap = true;
				if(bundle.containsKey("files_object")){
					searchedFilesObj = (Files) bundle.getSerializable("files_object");
					// The bundle selects exactly one route, tried in order: enterprise
					// (EnterpriseID present and non-null), then team (teamId), then private space.
					if(bundle.get("EnterpriseID") != null){
						PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onActivityResult SEARCH_ACTIVITY_REQUEST_CODE Enterprise------");
						if(bundle.containsKey("bread_crumbs_list")) {
							searchBreadCrumbsList = (List<BreadCrumbs>) bundle.getSerializable("bread_crumbs_list");
						}
						// The enterprise route does nothing when mTeamEditionMainFragment is null
						// or the workspace is not in the local database.
						if(searchedFilesObj != null && searchedFilesObj.getLibraryId() != null  && mTeamEditionMainFragment != null) {
							final Workspace searchedWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{searchedFilesObj.getLibraryId()});
							if(searchedWorkspaceObject != null) {
								PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onActivityResult Org Folder Name:" + searchedWorkspaceObject.name);
								Handler handler = new Handler(Looper.getMainLooper());
								// The runnable reads searchedFilesObj and searchBreadCrumbsList
								// from the fields when it runs, one second later on the main
								// thread, not when it is posted. Parsing another bundle within
								// that second changes what it opens.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mTeamEditionMainFragment.changeListValuesOnWorkspaceSwitch(searchedWorkspaceObject, true, searchedFilesObj, searchBreadCrumbsList, 5);
										ZDocsPreference.instance.saveWorkSpacePreference(searchedWorkspaceObject, searchedWorkspaceObject.getWorkspaceId(), searchedWorkspaceObject.name, searchedWorkspaceObject.isPublicWithinTeam, searchedWorkspaceObject.getRoleId(), searchedWorkspaceObject.getIsOrgTeamFolder());
										mNavigationMenuFragment.updateSelectedWorkspacePreference(searchedWorkspaceObject);
										// Only the enterprise route also opens the org folder in
										// navigation; the same-team route below does not.
										openORGFolderInNavigation();
									}
								}, 1000);
							}
						}
					} else if (bundle.get("teamId") != null) {
						PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onActivityResult SEARCH_ACTIVITY_REQUEST_CODE Team------");
						if (bundle.containsKey("bread_crumbs_list")) {
							searchBreadCrumbsList = (List<BreadCrumbs>) bundle.getSerializable("bread_crumbs_list");
						}
						// The team is switched only when a preferred team is already set and the
						// bundle's teamId differs from it, ignoring case. Otherwise the same-team
						// branch below runs.
						if (ZDocsPreference.instance.getPreferredTeamID() != null && bundle.containsKey("teamId") && !bundle.getString("teamId").equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
							Team teamObject = TeamLoader.getTeamObject("id = ?", new String[]{bundle.getString("teamId")});
							if(teamObject != null) {
								PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onActivityResult Change Team Name:" + teamObject.name + ":" + bundle.getString("teamId"));
								ZDocsPreference.instance.saveTeamPreference(teamObject.name, teamObject.getId());
								if (teamObject.getCapabilities() != null && teamObject.getCapabilities().getCanCreatePublicWorkspace() != null) {
									ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(teamObject.name, teamObject.getId(), teamObject.getCapabilities().getCanCreatePublicWorkspace());
								}
								currentTeamName.setText(ZDocsPreference.instance.getPreferredTeamName());
								Organization organizationObject = OrganizationLoader.getOrganizationObjectFromDb("id = ?", new String[]{bundle.getString("teamId")});
								if(organizationObject != null) {
									// The team switch continues only when an organization with the
									// same id as the team is stored locally.
									onDoTeamSwitch(organizationObject, null, searchBreadCrumbsList);
								}
							}
						} else  {
							// This branch needs the team edition fragment to exist already.
							// Without it, control falls to the viewer-activity branch, which can
							// create the fragment.
							if(searchedFilesObj != null && searchedFilesObj.getLibraryId() != null  && mTeamEditionMainFragment != null) {
								final Workspace searchedWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{searchedFilesObj.getLibraryId()});
								if(searchedWorkspaceObject != null) {
									PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onActivityResult Same Team:" + searchedWorkspaceObject.name);
									Handler handler = new Handler(Looper.getMainLooper());
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											mTeamEditionMainFragment.changeListValuesOnWorkspaceSwitch(searchedWorkspaceObject, true, searchedFilesObj, searchBreadCrumbsList, 5);
											ZDocsPreference.instance.saveWorkSpacePreference(searchedWorkspaceObject, searchedWorkspaceObject.getWorkspaceId(), searchedWorkspaceObject.name, searchedWorkspaceObject.isPublicWithinTeam, searchedWorkspaceObject.getRoleId(), searchedWorkspaceObject.getIsOrgTeamFolder());
											mNavigationMenuFragment.updateSelectedWorkspacePreference(searchedWorkspaceObject);
										}
									}, 1000);
								} else {
									PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onActivityResult Same Team Null WS------");
								}
							} else if(searchedFilesObj != null && searchedFilesObj.getLibraryId() != null && searchBreadCrumbsList != null && bundle.containsKey("is_from_viewer_activity")) {
								Workspace workspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{searchedFilesObj.getLibraryId()});
								if(workspaceObject != null && workspaceObject.getIsOrgTeamFolder() != null) {
									if(mTeamEditionMainFragment == null) {
										initTeamEdition();
									}
									loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, workspaceObject.getIsOrgTeamFolder());
								} else {
									PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onActivityResult Same Team Workspace Null------");
								}
							} else {
								PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onActivityResult Same Team Null------");
							}
						}
					} else if (bundle.containsKey("search_in_private_space") && bundle.getBoolean("search_in_private_space")) {
						if (bundle.containsKey("bread_crumbs_list")) {
							searchBreadCrumbsList = (List<BreadCrumbs>) bundle.getSerializable("bread_crumbs_list");
						}
						// Defaults to position 0 when the bundle has no item_type.
						int homeItemPosition = 0;
						if (bundle.containsKey("item_type")) {
							homeItemPosition = bundle.getInt("item_type");
						}
						PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onActivityResult SEARCH_ACTIVITY_REQUEST_CODE PRIVATE_SPACE 1:" + homeItemPosition);
						onPrivateFilesListClick(null, homeItemPosition, searchedFilesObj, 4, searchBreadCrumbsList, bundle.getBoolean("is_public_file",false));
					} else {
						PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onActivityResult SEARCH_ACTIVITY_REQUEST_CODE PRIVATE_SPACE 2------");
					}
				} else {
					// Without a files_object, only a folder id is available. The folder is fetched
					// only while online; offline, this branch does nothing.
					final String folderId = bundle.getString("folderId");
					PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity onActivityResult BUNDLE getExtras SEARCH_ACTIVITY_FOLDER_ID_RESULT 1:" + folderId);
					if (NetworkUtil.isOnline()) {
						ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
							@Override
							public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
								DocsSdkApiFetch.getFileObjectListener(folderId, MainActivity.this, 50, teamDriveAPIConnector);
							}
						});
					}
				}
			}
		} else if(bundle != null && (bundle.containsKey("search_folder_clicked") || bundle.containsKey("folderId"))){
			isFromSearchFolderTap = true;
			if(bundle.containsKey("files_object")){
				searchedFilesObj = (Files) bundle.getSerializable("files_object");
				// Unlike the deep-link route, the team preference here is overwritten without
				// comparing it to the current team.
				if(bundle.get("teamId") != null){
					PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-------Check MainActivity parseBundleObject SEARCH_FOLDER_CLICKED---------");
					Team teamObject = TeamLoader.getTeamObject("id = ?", new String[]{bundle.getString("teamId")});
					if (teamObject != null) {
						ZDocsPreference.instance.saveTeamPreference(teamObject.name, teamObject.getId());
						if (teamObject.getCapabilities() != null && teamObject.getCapabilities().getCanCreatePublicWorkspace() != null) {
							ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(teamObject.name, teamObject.getId(), teamObject.getCapabilities().getCanCreatePublicWorkspace());
						}
						currentTeamName.setText(ZDocsPreference.instance.getPreferredTeamName());
					}
				}
				// Runs whether or not the team was found in the local database.
				onSearchFileObject(searchedFilesObj);
			} else {
				final String folderId = bundle.getString("folderId");
				PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity parseBundleObject BUNDLE getExtras SEARCH_ACTIVITY_FOLDER_ID_RESULT:" + folderId);
				if (NetworkUtil.isOnline()) {
					ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
						@Override
						public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
							DocsSdkApiFetch.getFileObjectListener(folderId, MainActivity.this, 50, teamDriveAPIConnector);
						}
					});
				}
			}
		}
	}


    private Notification notificationObject = null;

	/**
	 * Resolves a pushed notification in three steps: RFID to notification, first event's resource
	 * to file, file to breadcrumbs. The lookups run on the io scheduler and the result is
	 * delivered on the main thread.
	 */
	private void getNotificationObject(final PushNotificationModel pushNotificationModel,final ZTeamDriveAPIConnector teamDriveAPIConnector) {
		Single.just(pushNotificationModel.getNotificationRFID())
				.flatMap(new Function<String, SingleSource<Notification>>() {
					@Override
					public SingleSource<Notification> apply(String notificationZUID) throws Exception {
						// In RxJava 2, Single.just rejects null. A null response from any store
						// lookup in this chain therefore ends in onError rather than reaching the
						// next step.
						return Single.just(teamDriveAPIConnector.getNotificationStore().find(notificationZUID).response);
					}
				}).doOnSuccess(new Consumer<Notification>() {
			@Override
			public void accept(Notification notification) throws Exception {
				notificationObject = notification;
				// Only the first event of the notification is read, here and in the next step.
				// notificationObject is assigned on the io thread as a side effect, before the
				// file lookup runs.
				Events events = (Events) notificationObject.getEvents().get(0);
				PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getNotificationObject Events:" + events.getResourceName() + ":" + events.getResourceType() + ":" + events.getResourceId());
			}
		}).flatMap(new Function<Notification, SingleSource<Files>>() {
			@Override
			public SingleSource<Files> apply(Notification notification) throws Exception {
				String fileZUID = ((Events) notification.getEvents().get(0)).getResourceId();
				return Single.just(teamDriveAPIConnector.getFileStore().find(fileZUID).response);
			}
		}).flatMap(new Function<Files, SingleSource<List<BreadCrumbs>>>() {
			@Override
			public SingleSource<List<BreadCrumbs>> apply(Files files) throws Exception {
				return Single.just((List<BreadCrumbs>) teamDriveAPIConnector.getStore(files).findAll("breadcrumbs").response);
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<List<BreadCrumbs>>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						// The subscription is kept in compositeDisposable, so the chain's lifetime
						// is tied to that container.
						compositeDisposable.add(disposable);
					}

					@Override
					public void onSuccess(List<BreadCrumbs> breadCrumbs) {
						PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MainActivity getNotificationObject onSuccess:"+breadCrumbs.size());
						parseNotificationBreadCrumbs(breadCrumbs, pushNotificationModel);
					}

					@Override
					public void onError(Throwable e) {
						// A failure at any step of the chain ends here and is only logged, so
						// parseNotificationBreadCrumbs is not called and nothing is opened.
						PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MainActivity getNotificationObject onError:"+e.toString());
					}
				});
	}
}
