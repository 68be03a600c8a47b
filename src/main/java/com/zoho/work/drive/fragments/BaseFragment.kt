/*
 * Base class for fragments, giving subclasses connectivity updates, runtime permission requests, a
 * settings rationale dialog, keyboard helpers and empty hooks to override. A connectivity receiver
 * is registered in onStart and unregistered in onStop, and each broadcast reaches onNetWorkStatus
 * with a computed online flag. askPermissionFromUser stores its listener before requesting, and
 * onRequestPermissionsResult forwards results to whichever listener was stored last.
 * isPermissionGrantedOrNot answers checks directly and does not request anything.
 */
package com.zoho.work.drive.fragments

import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.interfaces.OnPermissionResultListener
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse
import com.zoho.work.drive.utils.KeyBoardUtil
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.view.SpacingItemDecoration

abstract class BaseFragment : Fragment() {

    /**
     * Replaced by each askPermissionFromUser call on an attached fragment and never cleared, so
     * results go to the most recent requester.
     */
    private var permissionResultListener: OnPermissionResultListener? = null
    /**
     * Built in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var evenSpacingItemDecoration: SpacingItemDecoration
    /**
     * Assigned only by showPermissionRationaleAlertDialog; reading it before that throws.
     */
    lateinit var rationalDialog: AlertDialog

    open fun runtimePermissionRationalDialogPositiveClick(requestCode: Int) {}

     open fun runtimePermissionRationalDialogNegativeClick(requestCode: Int) {}

     open fun onRefresh() {}

     open fun updateArguments(args: Bundle?) {}

     open fun updateUiForSyncedRecord(pexMessage: PexCrossProductMessageResponse?) {}

    /**
     * Returns the fragment's own context while attached, and otherwise
     * WorkDriveApplication.getContext().
     */
    fun getGlobalContext(): Context {
        if (context != null)
            return context as Context
        return WorkDriveApplication.getContext()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        evenSpacingItemDecoration = SpacingItemDecoration(2)
    }

    open fun onNetWorkStatus(isOnline: Boolean) {

    }

    /**
     * Before Android Q the device counts as online if any network is connected or connecting. From
     * Q on, only the active network's INTERNET capability counts, and no active network means
     * offline.
     */
    private val connReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                onNetWorkStatus(cm.allNetworks.any { cm.getNetworkInfo(it)?.isConnectedOrConnecting == true })
            } else {
                onNetWorkStatus(
                    cm.getNetworkCapabilities(cm.activeNetwork)
                        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // Registered on every start. An IllegalArgumentException goes to this class's print,
            // since a member function takes precedence over the top-level one, and so reaches
            // Logger.
            activity?.registerReceiver(connReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        } catch (e: IllegalArgumentException) {
            print("onStart: $e")
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart.
        activity?.unregisterReceiver(connReceiver)
    }


    fun showSoftKeyboard() {
        // Does nothing when the fragment is detached or no view has focus; hideSoftKeyboard
        // behaves the same way.
        KeyBoardUtil.showSoftKeyboard(activity ?: return, activity?.currentFocus ?: return)
    }

    fun hideSoftKeyboard() {
        KeyBoardUtil.hideSoftKeyboard(activity ?: return, activity?.currentFocus ?: return)
    }


    fun View.showKeyboard() {
        KeyBoardUtil.showSoftKeyboard(this.context, this)
    }

    fun View.hideKeyboard() {
        val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //If keyboard is visible then hide it
        if (imm.isAcceptingText) {
            // Hides the input method for this view's window only while the input method reports
            // accepting text.
            imm.hideSoftInputFromWindow(this.windowToken, 0)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty results array is never forwarded to the listener; Android delivers one when the
        // request is interrupted.
        if (grantResults.isNotEmpty())
            permissionResultListener?.onPermissionGranted(grantResults, requestCode)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

     open fun permissionResult(grantResults: IntArray?, requestCode: Int) {}

    fun isPermissionGrantedOrNot(permission: String): Boolean {

        // Storage permissions always count as granted on Android Q and later. Other permissions
        // are checked against the activity, and a detached fragment gets false.
        return if ((permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, true) || permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE, true)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            true
        } else if (activity != null && (ContextCompat.checkSelfPermission(requireActivity(), permission)
                        == PackageManager.PERMISSION_GRANTED)) {
            true
        } else {
            false
        }
    }


    /**
     * Wraps the single permission in an array and uses the array overload.
     */
    fun askPermissionFromUser(permission: String, PERMISSION_REQUEST_CODE: Int, permissionResultListener: OnPermissionResultListener?) {
        this.askPermissionFromUser(arrayOf(permission), PERMISSION_REQUEST_CODE, permissionResultListener)
    }


    fun askPermissionFromUser(permissionArray: Array<String>, PERMISSION_REQUEST_CODE: Int, permissionResultListener: OnPermissionResultListener?) {
        // A detached fragment neither stores the listener nor requests anything.
        if (isAdded) {
            this.permissionResultListener = permissionResultListener
            requestPermissions(permissionArray, PERMISSION_REQUEST_CODE)
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. The positive button opens this
     * app's settings page and then calls the positive hook, doing neither when the fragment has no
     * activity. The negative button calls only the negative hook.
     */
    fun showPermissionRationaleAlertDialog(msg: String?, requestCode: Int) {
        rationalDialog = AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.retry_upper_case)) { _, _ ->
                    if (activity == null) {
                        return@setPositiveButton
                    }
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", activity?.packageName, null)
                    startActivity(intent)
                    runtimePermissionRationalDialogPositiveClick(requestCode)
                }
                .setNegativeButton(getString(R.string.i_am_sure)) { _, _ ->
                    runtimePermissionRationalDialogNegativeClick(requestCode)
                }
                .setCancelable(false)
                .show()
    }


    protected fun showToast(msg: String?) {
        // A null message is shown as an empty toast.
        Toasty.show(msg ?: "", Toast.LENGTH_LONG)
    }

    /**
     * javaClass is the runtime class, so log lines carry the subclass's simple name.
     */
    protected fun print(message: String, level: Int = 1) {
        Logger.print(message, javaClass.simpleName, level)
    }
}
