package com.zoho.work.drive.module.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.MdmUtilsKt;
import com.zoho.work.drive.utils.NetworkUtil;

/**
 * Main screen hosting the navigation drawer; it also handles logout prompts and the one-time fetch
 * of team users.
 */
public class MainActivity<T> extends BaseActivity
		implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, IOnUpdateTeamDriveListener,
		IActivityAttachListener, IDocsApiResponseListener, NavigationActionListener, IDocsBooleanListener,
		IZohoIAMListener, IPrivateSpaceListener {
	private FrameLayout mDrawerFrameLayout;
	public Toolbar toolbar;
	public DrawerLayout mDrawerLayout;
	private int mUserEditionType = -1;

	private FrameLayout toggleSettingsMenu;
	private FrameLayout mTeamFragmentContainer;
	private TextView currentTeamName;
	private TextView navigationHeaderTeamInitial;
	private ImageView navigationAvatarImage = null;
	private View notificationDot;
	private View headerView;
	private View lottieLoaderView;
	private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;
	public NavigationMainFragment mNavigationMenuFragment;

	/**
	 * The dialog cannot be dismissed by back or outside taps, so the logout button is the only way
	 * to close it.
	 */
	public void showLogoutAlert(final int messageId, final boolean isAppLogout, final int flag) {
		AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme)
				.setMessage(messageId)
				.setCancelable(false)
				.setPositiveButton(R.string.app_settings_logout, (dialog, id) -> {
					// Connectivity is checked at tap time; when offline, only a toast is shown and
					// nothing is logged out.
					if (NetworkUtil.isOnline()) {
						appLogOut(true, isAppLogout);
					} else {
						Logger.INSTANCE.print("-----Check MainActivity showLogoutAlert-----", getClass().getSimpleName());
						Toast.makeText(MainActivity.this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
					}
				}).create();
		// The screenshot restriction is applied before show() so it covers the dialog from its
		// first frame.
		MdmUtilsKt.restrictScreenShot(alertDialog);
		alertDialog.show();
	}

	public void showLogoutAlertDialog() {
		View layout = getLayoutInflater().inflate(R.layout.iam_force_logout_dialog, null, false);
		AlertDialog logoutDialog = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme)
				.setView(layout)
				.setCancelable(false)
				.setPositiveButton(R.string.app_settings_logout, (dialog, id) -> {
					Logger.INSTANCE.print("-----Check MainActivity showLogoutAlertDialog---------", getClass().getSimpleName());
					// The loader is shown first, so the user sees progress while data is cleared.
					visibleLoader();
					LoginUtil.clearDataAndShowLoginScreen(MainActivity.this, MainActivity.this, true, 1, true);
				}).create();
		MdmUtilsKt.restrictScreenShot(logoutDialog);
		logoutDialog.show();
	}

	/**
	 * Null-safe because the loader view only exists after initNavigationViews; posted to the UI
	 * thread so logout callbacks may call it from any thread.
	 */
	private void visibleLoader(){
		if(lottieLoaderView != null){
			runOnUiThread(() -> lottieLoaderView.setVisibility(View.VISIBLE));
		}
	}

	private void hideLoader(){
		if(lottieLoaderView != null){
			runOnUiThread(() -> lottieLoaderView.setVisibility(View.GONE));
		}
	}

	/**
	 * Connectivity is checked again here because this is also called directly, not only from the
	 * dialog.
	 */
	public void appLogOut(boolean isAvoidIAMLogout, boolean isAppLogout) {
		if (NetworkUtil.isOnline()) {
			Logger.INSTANCE.print("-----Check MainActivity LOGOUT:" + isAvoidIAMLogout + ":" + isAppLogout, getClass().getSimpleName());
			visibleLoader();
			// Only an app logout goes through appLogout; otherwise the device is just
			// unregistered.
			if (isAppLogout) {
				Logger.INSTANCE.print("-----Check MainActivity DP Logout 1-----", getClass().getSimpleName());
				LoginUtil.appLogout(this, this, isAvoidIAMLogout, 999);
			} else {
				Logger.INSTANCE.print("-----Check MainActivity DP Logout 2-----", getClass().getSimpleName());
				LoginUtil.unregisterDevice(this, this, isAvoidIAMLogout, false, 999);
			}
		} else {
			Logger.INSTANCE.print("-----Check MainActivity LOGOUT check_internet_connection-----", getClass().getSimpleName());
			Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
		}
	}

	private void checkForAllTeamUsers() {
		// Once users have been fetched, this only logs and makes no network call.
		if (ZDocsPreference.instance.isTeamAllUsersFetched()) {
			Logger.INSTANCE.print("-----Check MainActivity checkForAllTeamUsers IF--------" + ZDocsPreference.instance.isTeamAllUsersFetched(), getClass().getSimpleName());
		} else {
			// Types 1 and 2 load the last viewed organization's users, and type 3 loads the
			// preferred team's users. Any other type does nothing.
			switch (ZDocsUserPreference.instance.getOrganizationType()) {
				case 1:
					Logger.INSTANCE.print("-----Check MainActivity checkForAllTeamUsers PERSONAL-----", getClass().getSimpleName());
					// personal accounts also fetch the organization users below
				case 2: {
					// When offline, nothing is fetched and no retry is scheduled here.
					if (NetworkUtil.isOnline()) {
						Logger.INSTANCE.print("-----Check MainActivity checkForAllTeamUsers TEAM-----", getClass().getSimpleName());
						WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
							@Override
							public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
								InitialApiFetch.getOrganizationUsersList(OrganizationLoader.getLastViewedOrganization(), zTeamDriveAPIConnector);
							}
						});
					}
					break;
				}
				case 3: {
					Team team = TeamLoader.getPreferredTeam();
					// Enterprise fetches need a preferred team; when it is null or the device is
					// offline, this only logs.
					if (team != null && NetworkUtil.isOnline()) {
						Logger.INSTANCE.print("-----Check MainActivity checkForAllTeamUsers ENTERPRISE:" + team.name + ":" + ZDocsPreference.instance.isTeamAllUsersFetched() + ":" + ZDocsPreference.instance.getPreferredTeamName(), getClass().getSimpleName());
						WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
							@Override
							public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
								InitialApiFetch.getEnterpriseTeamUsersList(team, zTeamDriveAPIConnector);
							}
						});
					} else {
						Logger.INSTANCE.print("-----Check MainActivity checkForAllTeamUsers ENTERPRISE Team Object NULL Or no network--------", getClass().getSimpleName());
					}
					break;
				}
			}
		}
	}

	private void initNavigationDrawer() {
		// Must run first, because it assigns the views and the edition type used below.
		initNavigationViews();
		Logger.INSTANCE.print("----Check MainActivity initNavigationDrawer:" + mUserEditionType + ":" + ZDocsPreference.instance.isPreferredTeamFolderIsOrgFolder(), getClass().getSimpleName());
		mNavigationMenuFragment = new NavigationMainFragment(this);
		mNavigationMenuFragment.setNavigationActionListener(this);
		// This hands over the listener's current value, so a later assignment to the field does
		// not reach the fragment.
		mNavigationMenuFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
		loadWorkspaceNavigationMenu();
	}

	private void initNavigationViews() {
		NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
		headerView = navigationView.getHeaderView(0);
		currentTeamName = headerView.findViewById(R.id.present_team_name);
		navigationHeaderTeamInitial = headerView.findViewById(R.id.navigation_header_avatar);
		navigationAvatarImage = headerView.findViewById(R.id.navigation_avatar_image);
		toggleSettingsMenu = headerView.findViewById(R.id.settings_btn);
		mTeamFragmentContainer = findViewById(R.id.team_fragment_container);
		lottieLoaderView = findViewById(R.id.loader_animation_view);
		mDrawerFrameLayout = findViewById(R.id.navigation_drawer);
		mDrawerLayout = findViewById(R.id.drawer_layout);
		RelativeLayout notificationLayout = headerView.findViewById(R.id.notification_icon);
		notificationDot = headerView.findViewById(R.id.notification_dot);
		navigationView.setNavigationItemSelectedListener(this);
		toggleSettingsMenu.setOnClickListener(this);

		notificationLayout.setOnClickListener(this);

		// -1 means not yet read, so a re-init keeps the value already loaded.
		if (mUserEditionType == -1) {
			mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
		}
		headerView.findViewById(R.id.name_layout).setOnClickListener(this);

		// Drawers are closed before the toggle is attached, so the toggle starts from the closed
		// state.
		mDrawerLayout.closeDrawers();

		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.close) {
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};
		mDrawerLayout.addDrawerListener(toggle);
		// Syncs the toolbar indicator with the drawer's current open or closed state once the
		// listener is registered.
		toggle.syncState();

	}

}
