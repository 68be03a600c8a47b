/*
 * Supplies values for sizing a labels bottom sheet. These are the label index passed at launch, an
 * estimated keyboard height in pixels, the full screen height and the status bar height.
 */
package com.zoho.work.drive.bottomsheets.viewmodels

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.module.files.filelist.FileListRepository

class LabelsBottomSheetViewModel : BaseViewModel() {
    var labelIndex: Int = 1
        private set
    private var fileListRepository: FileListRepository? = null
    fun onCreate(arguments: Bundle?) {
        // The default of 1 only applies when the Bundle is null. A Bundle without "labelindex"
        // yields 0.
        labelIndex = arguments?.getInt("labelindex") ?: 1
    }

    /**
     * Returns a fixed estimate based on orientation, not a measured keyboard. It is 320dp in
     * portrait and 240dp in landscape. The estimate is halved in multi-window mode, which is only
     * checked on API 24 and up. At density 2.75 in portrait multi-window, 880px becomes 440px.
     */
    fun getkeyBoardHeight(currentActivity: AppCompatActivity?): Int {
        val orientation = WorkDriveApplication.context.resources.configuration.orientation
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && currentActivity != null && currentActivity.isInMultiWindowMode) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) dpToPx(320) / 2 else dpToPx(240) / 2
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) dpToPx(320) else dpToPx(240)
        }
    }

    fun dpToPx(dp: Int): Int {
        val metrics: DisplayMetrics = Resources.getSystem().displayMetrics
        // Uses the system display metrics rather than the activity's, and truncates toward zero.
        // At density 1.5, for example, 241dp gives 361.5, which becomes 361.
        return (dp * metrics.density).toInt()
    }

    fun getDeviceHeight(currentContext: Context?): Int {
        if(currentContext==null){
            return  0
        }
        val wm=currentContext.applicationContext.getSystemService(AppCompatActivity.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getRealSize(size)
        return size.y
    }

    fun getStatusBarHeight(currentContext: Context): Int {
        var result = 0
        // Looks up the platform's status_bar_height dimension by name. The result stays 0 when the
        // lookup returns no id.
        val resourceId: Int = currentContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = currentContext.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
}
