/*
 * Checks runtime permissions for an activity and runs the camera permission flow through a
 * listener. checkCameraPermission either reports a grant at once or starts a system request under
 * Constants.CAMERA_REQUEST_CODE. The activity must pass its permission results to
 * onRequestPermissionResult so that the listener hears the user's answer.
 */
package com.zoho.work.drive.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zoho.work.drive.constants.Constants

object PermissionUtil {
    val TAG = PermissionUtil::class.java.name

    fun isPermissionGrantedOrNot(activity: AppCompatActivity, permission: String): Boolean {
        // Storage read and write permissions count as granted on Android Q and above without
        // asking the system. Every other permission, and storage below Q, is decided by
        // checkSelfPermission.
        return if(permission.equals("android.permission.WRITE_EXTERNAL_STORAGE", true) || permission.equals("android.permission.READ_EXTERNAL_STORAGE", true)){
            ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) || ContextCompat.checkSelfPermission(
                activity,
                permission
            ) == PackageManager.PERMISSION_GRANTED)
        } else
                ContextCompat.checkSelfPermission(
                    activity,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
    }
    fun checkCameraPermission(activity: AppCompatActivity, permissionListener: PermissionListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                com.zoho.work.drive.utils.Logger.print("Camera Permission Granted", TAG, 1)
                permissionListener.onCameraPermissionGranted()
            } else {
                com.zoho.work.drive.utils.Logger.print("Camera Permission revoked", TAG, 1)
                // The listener is told "denied" right after the request is sent, before the user
                // answers, so a later grant arrives as a second callback through
                // onRequestPermissionResult.
                activity.requestPermissions(arrayOf(Manifest.permission.CAMERA), Constants.CAMERA_REQUEST_CODE)
                permissionListener.onCameraPermissionDenied()
            }
        } else {
            // Below Marshmallow, permissions are granted at install time, so no runtime check is
            // made.
            com.zoho.work.drive.utils.Logger.print("Camera Permission Granted", TAG, 1)
            permissionListener.onCameraPermissionGranted()
        }
    }


    fun onRequestPermissionResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        permissionListener: PermissionListener
    ) {
        when (requestCode) {
            Constants.CAMERA_REQUEST_CODE -> {
                // Only the first result is read. An empty array, as when the request is cancelled,
                // gives null and counts as denied. Other request codes are ignored.
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    permissionListener.onCameraPermissionGranted()
                } else {
                    permissionListener.onCameraPermissionDenied()
                }
            }
        }
    }

    interface PermissionListener {
        fun onCameraPermissionGranted()
        fun onCameraPermissionDenied()
    }

}
