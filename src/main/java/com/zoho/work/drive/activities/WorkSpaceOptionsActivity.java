/*
 * Hosts the workspace screens in one fragment container and picks the first screen from an int
 * stored in the bundle that the launching intent carries under "workspace_options". The listener
 * built in onCreate is handed to each create or members fragment the activity makes, so those
 * fragments move between the create screen and the members screen through the activity. While the
 * activity is started, a local logout broadcast opens a dialog that cannot be cancelled, and its
 * button unregisters the device if the network is up. A RESULT_OK result for request code 2001 is
 * passed back to the caller unchanged and the activity finishes.
 */
package com.zoho.work.drive.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.work.drive.R;
import com.zoho.work.drive.fragments.BrowseWorkspaceFragment;
import com.zoho.work.drive.fragments.CreateNewTeamFolderFragment;
import com.zoho.work.drive.fragments.NewTeamFolderAddMembersFragment;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.OnAddWorkspaceListener;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.MdmUtilsKt;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.Toasty;

public class WorkSpaceOptionsActivity extends BaseActivity {

    /**
     * Holds the intent's options bundle, which is also passed as the arguments of the first
     * fragment; when the intent has no such bundle it is null and no fragment is added.
     */
    private Bundle mBundle;
    private OnAddWorkspaceListener onAddWorkspaceListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getIntent().getBundleExtra("workspace_options");
        // Inside the anonymous class, onAddWorkspaceListener reads the field, which is already
        // assigned by the time a fragment calls back, so each new fragment gets this same listener
        // instance.
        onAddWorkspaceListener = new OnAddWorkspaceListener() {
            @Override
            public void onCreateWorkSpaceMemberFragment(Bundle bundle) {
                NewTeamFolderAddMembersFragment fragment = new NewTeamFolderAddMembersFragment();
                fragment.setArguments(bundle);
                fragment.setOnAddWorkspaceListener(onAddWorkspaceListener);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Uses add with addToBackStack, so the members screen sits on top of the current
                // one and Back pops it off again.
                transaction.add(R.id.workspace_options_fragment, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }

            @Override
            public void onFinishWorkSpaceMemberFragment(Bundle bundle) {
                // Uses replace without the back stack, so a fresh create screen, built from the
                // bundle handed back, takes the container's place and Back does not return to the
                // members screen.
                CreateNewTeamFolderFragment fragment = CreateNewTeamFolderFragment.newInstance(bundle);
                fragment.setOnAddWorkspaceListener(onAddWorkspaceListener);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.workspace_options_fragment, fragment).commit();
            }
        };

        if (mBundle != null) {
            // A missing key reads as 0, which matches neither case, so the container stays empty.
            int option = mBundle.getInt("workspace_options_selection");
            // 29: browse available workspaces, 20: create a new workspace
            switch (option) {
                case 29: {
                    onAvailableWorkspaceFragment();
                    break;
                }
                case 20: {
                    onCreateNewWorkspaceFragment();
                    break;
                }
            }
        }
    }

    protected void onAvailableWorkspaceFragment() {
        try {
            // The browse fragment is not given the workspace listener, unlike the create fragment.
            BrowseWorkspaceFragment fragment = BrowseWorkspaceFragment.newInstance(mBundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.workspace_options_fragment, fragment)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            // failures while adding the fragment are ignored
        }
    }

    protected void onCreateNewWorkspaceFragment() {
        try {
            CreateNewTeamFolderFragment fragment = CreateNewTeamFolderFragment.newInstance(mBundle);
            fragment.setOnAddWorkspaceListener(onAddWorkspaceListener);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.workspace_options_fragment, fragment, "CreateNewTeamFolderFragment")
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            // failures while adding the fragment are ignored
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.INSTANCE.print("----Check WorkSpaceOptionsActivity onActivityResult:" + requestCode + ":" + resultCode + ":" + data, this.getClass().getName(), 1);
        if (data != null) {
            Logger.INSTANCE.print("----Check WorkSpaceOptionsActivity onActivityResult Data:" + data.getExtras() + ":" + data.getData() + ":" + data.getParcelableArrayListExtra(Intent.EXTRA_STREAM), this.getClass().getName(), 1);
        }
        // Only RESULT_OK together with request code 2001 is acted on; any other result goes no
        // further than super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2001:
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

    /**
     * onReceive hands the dialog to runOnUiThread so that it is built on the main thread.
     */
    private final BroadcastReceiver wmsLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(() -> WorkSpaceOptionsActivity.this.showLogoutAlert(R.string.admin_removed_your_device));
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so a logout broadcast sent while the
        // activity is stopped is not received here.
        LocalBroadcastManager.getInstance(this).registerReceiver(wmsLogoutReceiver, new IntentFilter("com.zoho.work.drive.logout"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wmsLogoutReceiver);
    }

    public void showLogoutAlert(int alertMessage) {
        // setCancelable(false) leaves the logout button as the only way out, and
        // restrictScreenShot is applied to the dialog once it is shown.
        AlertDialog shareFileDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setMessage(alertMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.app_settings_logout, (dialog, which) -> WorkSpaceOptionsActivity.this.appLogOut(true))
                .show();

        MdmUtilsKt.restrictScreenShot(shareFileDialog);

    }

    public void appLogOut(boolean isRedirectToLogin) {

        // When offline, only a toast appears; the dialog's positive button has already dismissed
        // it, so the user is not asked again.
        if (NetworkUtil.isOnline()) {
            Logger.INSTANCE.print("-----Check MainActivity LOGOUT:" + isRedirectToLogin, this.getClass().getName(), 1);
            LoginUtil.unregisterDevice(this, null, isRedirectToLogin, false, 999);
        } else {
            Logger.INSTANCE.print("-----Check MainActivity LOGOUT check_internet_connection-----", this.getClass().getName(), 1);
            Toasty.INSTANCE.show(R.string.check_internet_connection, 1);
        }
    }

    /**
     * Network changes are deliberately ignored on this screen.
     */
    @Override
    public void onNetWorkStatus(boolean isNetWorkAvailable) {

    }

    @Override
    public int getContentView() {
        // This layout supplies the workspace_options_fragment container that every transaction
        // above targets.
        return R.layout.activity_workspace_option;
    }
}
