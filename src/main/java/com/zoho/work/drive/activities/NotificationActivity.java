/*
 * Hosts a NotificationFragment and swaps in the comment or share fragments it asks to open, while
 * listening for a local logout broadcast. onCreate reuses the fragment the fragment manager
 * restored, or builds one from the intent extras, then wires its open listener and adds it to
 * fragment_container only when it was not restored. A logout broadcast received between onStart
 * and onStop shows a non-cancelable dialog whose single button unregisters the device when online
 * or shows a toast otherwise. A result for request code 9991 re-runs the fragment's onResume.
 */
package com.zoho.work.drive.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.work.drive.R;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.fragments.NotificationFragment;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.OnOpenCommentListener;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;

public class NotificationActivity extends BaseActivity {

    /**
     * Holds either the restored fragment or a newly built one, and onActivityResult reaches the
     * fragment through this field.
     */
    private NotificationFragment mNotificationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and up the translucent status flag must be cleared and the system-bar
        // background flag set for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // After a configuration change the fragment manager has already re-added the fragment, so
        // reusing it avoids stacking a second copy in the container.
        Fragment restoredFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restoredFragment instanceof NotificationFragment) {
            mNotificationFragment = (NotificationFragment) restoredFragment;
        } else {
            mNotificationFragment = NotificationFragment.newInstance(getIntent().getExtras());
        }
        // The listener is attached before the fragment is started, so it is in place once the
        // fragment runs.
        mNotificationFragment.setOnOpenCommentListener(new OnOpenCommentListener() {
            @Override
            public void onOpenComments(Fragment commentFragment) {
                // Both containers are hidden before the transaction and only main_fragment is
                // shown after it, so the list in fragment_container stays hidden under the comment
                // fragment.
                findViewById(R.id.fragment_container).setVisibility(View.GONE);
                findViewById(R.id.main_fragment).setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, commentFragment).commitAllowingStateLoss();
                findViewById(R.id.main_fragment).setVisibility(View.VISIBLE);
            }

            @Override
            public void onOpenShareFragment(Fragment shareFragment) {
                findViewById(R.id.fragment_container).setVisibility(View.GONE);
                findViewById(R.id.main_fragment).setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, shareFragment).commitAllowingStateLoss();
                findViewById(R.id.main_fragment).setVisibility(View.VISIBLE);
            }
        });
        // Only a newly built fragment is added, and commitAllowingStateLoss lets the commit run
        // even after state was saved, at the cost of it possibly not being restored.
        if (!(restoredFragment instanceof NotificationFragment)) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mNotificationFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.notification_activity_layout;
    }

    @Override
    public void onNetWorkStatus(boolean isOnline) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered in onStart and removed in onStop, so the logout alert can
        // only appear while the activity is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(wmsLogoutReceiver,
                new IntentFilter("com.zoho.work.drive.logout"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wmsLogoutReceiver);
    }

    private BroadcastReceiver wmsLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog is posted to the UI thread because it must be built and shown there.
            runOnUiThread(() -> showLogoutAlert(R.string.admin_removed_your_device
            ));
        }
    };

    public void showLogoutAlert(int reason) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is not cancelable, so back or an outside tap cannot close it, and its only
        // button calls appLogOut with true.
        builder.setMessage(reason)
                .setCancelable(false)
                .setPositiveButton(R.string.app_settings_logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appLogOut(true);
                    }
                });

        AlertDialog createDialog = builder.create();
        createDialog.show();
    }

    public void appLogOut(boolean isLogOut) {
        // Unregistering needs the network; offline, the user only gets a toast, because the dialog
        // already closed on the button click.
        if (NetworkUtil.isOnline()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check " + "NotificationActivity LOGOUT:" + isLogOut);
            LoginUtil.unregisterDevice(this, null, isLogOut, 999);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check " + "NotificationActivity LOGOUT check_internet_connection-----");
            Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code re-runs the fragment's onResume directly, the result code is not
        // checked, and any other request code is only logged.
        if (requestCode == 9991) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check " + "NotificationActivity onActivityResult 1:" + requestCode + ":" + resultCode);
            if (mNotificationFragment != null) {
                mNotificationFragment.onResume();
            }
        } else {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check " + "NotificationActivity onActivityResult 3:" + requestCode + ":" + resultCode);
        }
    }
}
