/*
 * Hosts NotificationFragment and handles two exits: back navigation, which returns to MainActivity
 * when the activity was opened with a docs_notification_id extra, and a forced logout triggered by
 * a local broadcast. The receiver is registered in onStart and removed in onStop, so the logout
 * alert can only appear while the activity is started; pressing the alert's only button calls
 * appLogOut.
 */
package com.zoho.work.drive.module.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.add
import androidx.fragment.app.commit
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.iam.LoginUtil
import com.zoho.work.drive.module.main.MainActivity
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.Toasty

class NotificationActivity: BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.notification_activity_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add<NotificationFragment>(R.id.notification_fragment_container, args = intent.extras)
            }
        }
    }
    override fun onNetWorkStatus(isOnline: Boolean) {

    }

    override fun onBackPressed() {
        // Default back handling is skipped here, and MainActivity is started before this activity
        // finishes.
        if(intent.hasExtra("docs_notification_id")) {
            val intent = Intent(application, MainActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /*---------------------------------------------BroadcastReceiver for listening wms logout-------------------------------------------------*/
    private val wmsLogoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Builds and shows the dialog on the main thread.
            runOnUiThread {
                showLogoutAlert(R.string.admin_removed_your_device)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop; without that pairing the receiver would stay
        // attached after the activity stops.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(wmsLogoutReceiver, IntentFilter("com.zoho.work.drive.logout"))
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wmsLogoutReceiver)
    }

    /*-------------------------------------ShowLogoutAlert-------------------------------------------------------*/
    // this method will calls when login has removed by admin
    fun showLogoutAlert(msgString: Int) {
        // Not cancelable, so back presses and outside taps cannot dismiss it; the logout button is
        // the only way out.
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            builder.setMessage(msgString)
            .setCancelable(false)
            .setPositiveButton(R.string.app_settings_logout) { dialog: DialogInterface?, id: Int ->
                appLogOut(true)
            }
        val alert = builder.create()
        alert.show()
    }

    /*---------------Logout-----------------------*/
    fun appLogOut(isForceLogout: Boolean) {
        // When offline, no unregister call is made and the user only sees a toast.
        if (NetworkUtil.isOnline()) {
            log("-----Check NotificationActivity LOGOUT:$isForceLogout")
            LoginUtil.unregisterDevice(this, null, isForceLogout, false, 999)
        } else {
            log("-----Check NotificationActivity LOGOUT check_internet_connection-----")
            val netStatusString = resources.getString(R.string.check_internet_connection)
            Toasty.show(netStatusString)
        }
    }

    //Log
    private fun log(message: String, priority: Int = 1) {
        // Every message is prefixed with the activity tag and sent with the class's simple name;
        // priority defaults to 1.
        Logger.print("----Check NotificationActivity => $message", javaClass.simpleName, priority)
    }
}
