package com.zoho.work.drive.module.main;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Devices;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DevicesLoader;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fcm.FCMUtils;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents;

import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
										IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener,
										NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IPrivateSpaceListener {

	private int mUserEditionType = -1 ;

	private Workspace mNotificationWorkspaceObject = null;
	private NotificationWithEvents notificationWithEvents = null;
	private List<BreadCrumbs> searchBreadCrumbsList = null;
	private License mLicenseObject = null;
	private Files searchedFilesObj;
	Team searchedTeamObject = null;

	public NavigationMainFragment mNavigationMenuFragment;

	@Override
	public void onSuccessAPIObjectList(List mResponseInfo, Object mApiRequest,
									   String docsID, boolean isNotNetworkRequest,
									   int requestType) {

		// A null list is dropped. An empty list still reaches the switch: case 9 still deletes and
		// reloads, while case 28 skips storing.
		if (mResponseInfo == null) {
			return;
		}

		switch (requestType) {

			// workspace list
			case 9:

				// The stored row for docsID is deleted first, so the new list replaces it instead
				// of adding to it. The insert completes on the main thread because
				// loadRequiredWorkspace runs from onComplete.
				DataBaseManager.getInstance().deleteRecord("table_workspace_info",
								new String[]{"id"}, new String[]{docsID});

				AppticsEvents.INSTANCE.addEvent(ZAEvents.organization.team_switch_for_enterprise);

				WorkSpaceLoader.insertWorkspaceListCallBack(mResponseInfo).observeOn(AndroidSchedulers.mainThread())
								.subscribe(new CompletableObserver() {
									@Override
									public void onSubscribe(@androidx.annotation.NonNull Disposable d) {
										// The subscription is kept in compositeDisposable so it
										// can be disposed together with the activity's other
										// subscriptions.
										compositeDisposable.add(d);
									}

									@Override
									public void onComplete() {

										Logger.INSTANCE.print("-----Check MainActivity onSuccessAPIObjectList TYPE_WORKSPACE onComplete:" + mResponseInfo.size(), getClass().getSimpleName());

										loadRequiredWorkspace(mResponseInfo, docsID, true);

										// -1 means the edition type has not been read yet. It is
										// filled only once, from the stored organization type.
										if (mUserEditionType == -1) {
											mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
										}

									}

									@Override
									public void onError(@androidx.annotation.NonNull Throwable e) {
										Logger.INSTANCE.print("-----Check MainActivity onSuccessAPIObjectList TYPE_WORKSPACE onError:" + e, getClass().getSimpleName() , 3);
									}
								});
				break;

			// file bread crumbs
			case 44:
				Logger.INSTANCE.print("-----Check MainActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS:" + mResponseInfo.size(), getClass().getSimpleName());
				parseBreadCrumbs((List<BreadCrumbs>) mResponseInfo);
				break;

			// workspace permissions
			case 28:
				// An empty permission list stores nothing and records no fetch marker.
				if (mResponseInfo.size() > 0) {
					PermissionsLoader.insertPermissionsInfoList(mResponseInfo, docsID);
					Logger.INSTANCE.print("-----Check MainActivity onSuccessAPIObjectList TYPE_WORKSPACE_PERMISSIONS:" + mResponseInfo.size(), getClass().getSimpleName());
					APIFetchLoader.insertApiFetchID(docsID, docsID, 28);
				}
				break;

			// enterprise team list
			case 104:
				Logger.INSTANCE.print("-----Check MainActivity onSuccessAPIObjectList TYPE_ENTERPRISE_TEAM_LIST:" + mResponseInfo.size(), getClass().getSimpleName());
				TeamLoader.insertEnterpriseTeamsList(mResponseInfo, true);
				// The fetch marker is stored with type 1211, not the request code 104. Anything
				// that looks up this marker must use the same key and type.
				APIFetchLoader.insertApiFetchID("table_team_info", "table_team_info", 1211);
				break;

			// groups
			case 100:
				// Groups are only logged. Nothing is stored.
				for (Groups groups : (List<Groups>) mResponseInfo) {
					Logger.INSTANCE.print("-----Check MainActivity onSuccessAPIObjectList Group Name:" + groups.getName() + ":" + groups.getMembersCount(), "MainActivity", 3);
				}
				break;

			default:
				Logger.INSTANCE.print("-----Check MainActivity onSuccessAPIObjectList default:" + requestType + ":" + mResponseInfo.size(), getClass().getSimpleName());
				break;
		}
	}

	private void handleIntentForSearchedObject(Intent intent) {

		if ((intent != null) && (intent.getExtras() != null)) {

			// Nothing is read unless folder_files_object is present. Because of that, the check
			// for the same key further down always passes.
			if (intent.getExtras().containsKey("folder_files_object")) {
				if (intent.getExtras().containsKey("bread_crumbs_list")) {
					searchBreadCrumbsList = (List<BreadCrumbs>) intent.getExtras().getSerializable("bread_crumbs_list");
				}

				if (intent.getExtras().containsKey("team_object")) {
					searchedTeamObject = (Team) intent.getExtras().getSerializable("team_object");
				}

				if (intent.getExtras().containsKey("folder_files_object")) {
					searchedFilesObj = (Files) intent.getExtras().getSerializable("folder_files_object");
				}

				if ((intent.getExtras() != null) && (intent.getExtras().containsKey("workspace_object"))) {
					mNotificationWorkspaceObject = (Workspace) intent.getExtras().getSerializable("workspace_object");

					Logger.INSTANCE.print("-----Check MainActivity handleIntentForSearchedObject mTeamEditionMainFragment WS Name 1:" + mNotificationWorkspaceObject.name, getClass().getSimpleName());
				}
			}
		}

		// These are fields, so values set by an earlier intent still count when this intent lacks
		// them.
		if ((searchedFilesObj != null) && (searchBreadCrumbsList != null)) {
			loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, false, false);
		}

		// Only the notification state is cleared here. The searched file, team and breadcrumbs
		// stay set.
		notificationWithEvents = null;
		mNotificationWorkspaceObject = null;

	}

	private void loadWorkspaceOnTeamSwitch(Intent intent, Workspace workspaceInfo) {

		// A team_object extra means an enterprise team switch, which passes whatever extras are
		// present, null included. Without it, workspaceInfo must be non-null, since it is
		// dereferenced in the log line and saved as the current workspace.
		if ((intent != null) && (intent.getExtras() != null) && (intent.getExtras().containsKey("team_object"))) {
			if (intent.getExtras().containsKey("bread_crumbs_list")) {
				searchBreadCrumbsList = (List<BreadCrumbs>) intent.getExtras().getSerializable("bread_crumbs_list");
			}

			if (intent.getExtras().containsKey("team_object")) {
				searchedTeamObject = (Team) intent.getExtras().getSerializable("team_object");
			}

			if (intent.getExtras().containsKey("folder_files_object")) {
				searchedFilesObj = (Files) intent.getExtras().getSerializable("folder_files_object");
			}

			if (intent.getExtras() != null && (intent.getExtras().containsKey("workspace_object"))) {
				mNotificationWorkspaceObject = (Workspace) intent.getExtras().getSerializable("workspace_object");
				Logger.INSTANCE.print("-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_WORKSPACE WS Name 1:" + mNotificationWorkspaceObject.name, getClass().getSimpleName());
			}

			onEnterpriseTeamSwitch(searchedTeamObject, mNotificationWorkspaceObject, searchedFilesObj, searchBreadCrumbsList);

		} else {
			getSupportFragmentManager().findFragmentById(R.id.main_fragment);
			Logger.INSTANCE.print("-----Check MainActivity loadWorkspaceOnTeamSwitch PrivateFilesListFragment:" + workspaceInfo.name + ":" + workspaceInfo.getIsPartof() + ":" + workspaceInfo.getWorkspaceId(), getClass().getSimpleName());
			try {
				saveWorkspacePreference(workspaceInfo, true);

				loadTeamEdition();

				// The searched folder is opened on the main looper at least 500 ms after
				// loadTeamEdition returns. The fields are cleared before then, so the delayed call
				// reads its values from the intent again.
				new Handler(Looper.getMainLooper()).postDelayed(() ->
						handleIntentForSearchedObject(intent), 
					500L);

			} catch (Exception e) {
				Logger.INSTANCE.print("-----Check MainActivity loadWorkspaceOnTeamSwitch Exception:" + e, getClass().getSimpleName() , 3);
			}
		}

		// The search fields are cleared on both branches. The team-switch branch has already
		// passed them on.
		notificationWithEvents = null;
		mNotificationWorkspaceObject = null;
	}

	/**
	 * Walks each breadcrumb's parent chain. The entry whose base parent is "-1" gives the team ID.
	 * An entry whose base parent equals that team ID is the workspace. Entries after a workspace
	 * is found are counted as subfolders. The chain must list the team before its workspace,
	 * because teamId is only set when the team entry is reached. teamId and workspaceId are
	 * declared outside the loop, so they carry over from one breadcrumb to the next.
	 */
	private void parseBreadCrumbs(List<BreadCrumbs> responseList) {
		if ((responseList != null) && (!responseList.isEmpty())) {
			int breadCrumbSize = 0;
			String teamId = null;
			String workspaceId = null;

			for (BreadCrumbs breadCrumb : responseList) {
				List<ParentId> parentIdList = breadCrumb.getParentId();

				Logger.INSTANCE.print("-----Check MainActivity parseBreadCrumbs Size:" + responseList.size() + ":" + parentIdList.size() + ":" + responseList.get(0).getType(), getClass().getSimpleName());
				breadCrumbSize = parentIdList.size();

				int count = 0;
				for (ParentId parentID : parentIdList) {
					// getBaseParentId, getName and getLinkType are dereferenced directly, so a
					// null value from the response throws here.
					if (parentID.getBaseParentId().equalsIgnoreCase("-1")) {
						teamId = parentID.getResourceId();
						Logger.INSTANCE.print("-----Check MainActivity parseBreadCrumbs Team Details:" + parentID.getName() + ":" + count + ":" + breadCrumbSize, getClass().getSimpleName());
					} else {
						if ((teamId != null) && (parentID.getBaseParentId().equalsIgnoreCase(teamId))) {
							workspaceId = parentID.getResourceId();
							Logger.INSTANCE.print("-----Check MainActivity parseBreadCrumbs Workspace Details:" + parentID.getName() + ":" + count + ":" + breadCrumbSize, getClass().getSimpleName());
							// Only a workspace named MYSPACE_LIBRARY opens private files: HARDLINK
							// passes 0 and SOFTLINK passes 1. Any other link type opens nothing.
							if(parentID.getName().equalsIgnoreCase("MYSPACE_LIBRARY")) {
								ZDocsUserPreference.instance.getOrganizationType();
								if (breadCrumb.getLinkType().equalsIgnoreCase("HARDLINK")) {
									Logger.INSTANCE.print("-----Check MainActivity parseBreadCrumbs Workspace Details HARD_LINK-------", getClass().getSimpleName());
									onPrivateFilesListClick(null, 0, searchedFilesObj, responseList, false, false);
								} else if (breadCrumb.getLinkType().equalsIgnoreCase("SOFTLINK")) {
									Logger.INSTANCE.print("-----Check MainActivity parseBreadCrumbs Workspace Details SOFT_LINK-------", getClass().getSimpleName());
									onPrivateFilesListClick(null, 1, searchedFilesObj, responseList, false, false);
								}
							}
						} else if (workspaceId != null) {
							Logger.INSTANCE.print("-----Check MainActivity parseBreadCrumbs SubFolder Details:" + parentID.getName() + ":" + count + ":" + breadCrumbSize, getClass().getSimpleName());
							count++;
						}
					}
				}
			}
		} else {
			Logger.INSTANCE.print("-----Check MainActivity parseBreadCrumbs NULL-----------", getClass().getSimpleName());
		}

	}

	/**
	 * A null license is ignored. Otherwise the license is stored, both fetch timestamps are set to
	 * the same current time, and the plan type is saved before the status is checked.
	 */
	private void onLicenseObjectSuccess(License licenseObject) {
		if (licenseObject != null) {
			mLicenseObject = licenseObject;
			if (mNavigationMenuFragment != null) {
				mNavigationMenuFragment.updateLicenseObject(mLicenseObject);
			}

			LicenseLoader.insertOrUpdateLicenseObject(mLicenseObject);
			ZDocsPreference.instance.saveAPIFetchPreference(
							System.currentTimeMillis(), System.currentTimeMillis());
			ZDocsPreference.instance.setUserLicensePlanType(mLicenseObject.getPlanType(), mLicenseObject.getLicenseId());

			// status 0 means the license has expired
			if ((mLicenseObject.getStatus() != null) && (mLicenseObject.getStatus().intValue() == 0)) {
				Logger.INSTANCE.print("-----Check MainActivity onLicenseObjectSuccess Expired:" + mLicenseObject.getStatus(), getClass().getSimpleName());
				showLicenseExpiredDialog(5);
			} else {
				Logger.INSTANCE.print("-----Check MainActivity onLicenseObjectSuccess:" + mLicenseObject.getStatus(), getClass().getSimpleName());

				checkClientUserExpiryDate();
			}

			APIFetchLoader.insertApiFetchID("license", "license", 108);
		}
	}

	/**
	 * mApiRequest is cast according to requestType, so a mismatched object throws
	 * ClassCastException. Only cases 108 and 127 check the type first.
	 */
	@Override
	public void onSuccessAPIObject(Object mApiRequest, boolean isNotNetworkRequest,
								   int requestType) {
		switch (requestType) {
			
			// switch organization
			case 136:
				Organization organizationObj = (Organization) mApiRequest;
				Logger.INSTANCE.print("-----Check MainActivity onSuccessAPIObject TYPE_SWITCH_ORGANIZATION Name:" + organizationObj.name + ":" + organizationObj.isLastViewed + ":" + organizationObj.getOrganizationType(), getClass().getSimpleName());
				loadOrganizationList(true);
				break;

			// searched file
			case 50:
				searchedFilesObj = (Files) mApiRequest;
				onSearchFileObject(searchedFilesObj);
				break;

			// Cases 54 and 60 both store the workspace and fetch its permissions under request 28.
			// They differ in the last argument (4 and 5), and only 60 refreshes the menu.
			case 54:
				Workspace workspaceObj = (Workspace) mApiRequest;
				Logger.INSTANCE.print("-----Check MainActivity onSuccessAPIObject TYPE_WORKSPACE_OBJECT Workspace Name:" + workspaceObj.name + ":" + workspaceObj.getWorkspaceId(), getClass().getSimpleName());
				WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspaceObj);
				WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
					@Override
					public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIAccessConnector) {
						DocsSdkApiFetch.getWorkspacePermission(workspaceObj, MainActivity.this, 28, zTeamDriveAPIAccessConnector,
										4);
					}
				});
			break;

			case 60:
				Workspace workspaceInfoObj = (Workspace) mApiRequest;
				Logger.INSTANCE.print("-----Check MainActivity onSuccessAPIObject TYPE_WORKSPACE_OBJECT Workspace Name:" + workspaceInfoObj.name + ":" + workspaceInfoObj.getWorkspaceId() + ":" + workspaceInfoObj, getClass().getSimpleName());
				WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspaceInfoObj);
				WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
					@Override
					public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIAccessConnector) {
						DocsSdkApiFetch.getWorkspacePermission(workspaceInfoObj, MainActivity.this, 28, zTeamDriveAPIAccessConnector,
										5);
					}
				});

				// Unlike onLicenseObjectSuccess, this call does not check mNavigationMenuFragment
				// for null.
				mNavigationMenuFragment.onRefresh();
				break;

			// team switch
			case 62:
				onSuccessTeamSwitch(mApiRequest);
				break;

			// license info
			case 108:
			// Both license requests record the fetch marker under type 108, which is set in
			// onLicenseObjectSuccess.
			case 127:
				if (mApiRequest instanceof License) {
					onLicenseObjectSuccess((License) mApiRequest);
				}
				break;

			// current device management
			case 125:
				onDeviceManagementObject((Devices) mApiRequest);
				break;

			default:
				break;
		}
	}

	private void onDeviceManagementObject(Devices responseObject) {
		if (responseObject != null) {
			DevicesLoader.Companion.insertOrUpdateDeviceObject(responseObject);

			// status 3: unlinked, status 5: wipe scheduled
			if ((responseObject.getStatus() != null) && ((responseObject.getStatus().intValue() == 3) || (responseObject.getStatus().intValue() == 5))) {
				Logger.INSTANCE.print("-----Check MainActivity onDeviceManagementObject CURRENT_DEVICE_MANAGEMENT:" + responseObject.getDeviceName() + ":" + responseObject.getStatus() + ":" + responseObject.getId(), getClass().getSimpleName());

				if (responseObject.getStatus().intValue() == 3) {
					AppticsEvents.INSTANCE.addEvent(ZAEvents.device_management.status_unlinked);

					showLogoutAlert(R.string.admin_removed_your_device, false, 5);
				} else {
					AppticsEvents.INSTANCE.addEvent(ZAEvents.device_management.wipe_status_scheduled);

					showLogoutAlert(R.string.admin_removed_your_device, false, 6);
				}
			} else {
				Logger.INSTANCE.print("-----Check MainActivity onDeviceManagementObject CURRENT_DEVICE_MANAGEMENT default----", getClass().getSimpleName() , 3);

				checkCurrentAppVersion();
			}

		} else {
			Logger.INSTANCE.print("-----Check MainActivity onDeviceManagementObject NULL-----", getClass().getSimpleName());
		}
	}

	/**
	 * Runs only while the stored app version is below 157 and the device is online. Success stores
	 * 157, so it does not run again. An error stores nothing, so the next call retries. The 157
	 * here and the "2.99.62" string sent below are separate literals and are changed separately.
	 */
	private void checkCurrentAppVersion() {
		if (157 > ZDocsUserPreference.instance.getCurrentAppVersion()) {
			if (NetworkUtil.isOnline()) {
				WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
					@Override
					public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIAccessConnector) {
						String deviceName = FCMUtils.getDeviceName();

						// Device names are cut to their first 30 characters. A 42-character name
						// keeps characters 0 to 29.
						if (deviceName.length() > 30) {
							deviceName = deviceName.substring(0, 30);
						}

						Devices deviceObj = new Devices();
						deviceObj.setAppVersionInfo("2.99.62");
						deviceObj.setDeviceName(deviceName);
						deviceObj.setlastAccessedTimeInMillis(System.currentTimeMillis());

						// Because of subscribeOn(io), the save request runs inside flatMap on the
						// io scheduler. A null response makes Single.just throw, and the observer
						// then gets onError instead of onSuccess.
						Single.just(zTeamDriveAPIAccessConnector)
										.flatMap(connector -> Single.just((Devices) zTeamDriveAPIAccessConnector.getDevicesStore(ZFCMPreference.instance.getDeviceManagementID())
															.save(deviceObj).response)).subscribeOn(Schedulers.io())
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe(new SingleObserver<Devices>() {
											@Override
											public void onSubscribe(@androidx.annotation.NonNull Disposable d) {
												compositeDisposable.add(d);
											}

											@Override
											public void onSuccess(@androidx.annotation.NonNull Devices devices) {
												DevicesLoader.Companion.insertOrUpdateDeviceObject(devices);

												ZFCMPreference.instance.saveDeviceManagementID(devices.getId(), devices.getUserId());
												ZDocsUserPreference.instance.saveCurrentAppVersion(157);
												Logger.INSTANCE.print("-----Check MainActivity checkCurrentAppVersion onSuccess-----", getClass().getSimpleName() , 3);
											}

											@Override
											public void onError(@androidx.annotation.NonNull Throwable e) {
												Logger.INSTANCE.print("-----Check MainActivity checkCurrentAppVersion onError:" + e.toString(), getClass().getSimpleName() , 3);
											}
										});
					}
				});
			}
		}
	}
}
