/*
 * Shows a bottom banner offering to install the full app, with a close button and an install
 * button. initInstallBanner finds the views, hides the banner and registers listeners on
 * selection, sheet list and toolbar. Once the banner is visible, any of those events slides it
 * away. showBannerWithDelay triggers showInstallBanner, which slides the banner up from below,
 * limited by a process-wide counter. The install button opens the store listing, passing a
 * referrer taken from the launching intent.
 */
package com.zoho.sheet.android.reader.feature.installzs

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.feature.selection.OnTapListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.animation.SimpleAnimatorListener

import javax.inject.Inject

@ReaderViewScope
class InstallBannerView @Inject constructor() {

    companion object {
        /**
         * Kept in the companion object, so every instance shares the count for the life of the
         * process; since shows are allowed while it is at most 3, the banner appears at most four
         * times.
         */
        var installCounter = 0
    }

    @Inject
    lateinit var activity : AppCompatActivity

    @Inject
    lateinit var selectionView: SelectionView

    @Inject
    lateinit var sheetListView: SheetListView

    @Inject
    lateinit var toolbarView: ToolbarView

    lateinit var editInZohoSheetView : View

    lateinit var sheetLayout : View

    /**
     * One animator is reused by every showInstallBanner call, which resets its duration and values
     * each time.
     */
    var yShifter : ValueAnimator = ValueAnimator()

    var listener: ValueAnimator.AnimatorUpdateListener = ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
        val yval = (animation.animatedValue as Float)
        editInZohoSheetView.y = yval
        editInZohoSheetView.postInvalidate()
    }

    /**
     * As an injected method, this runs after the fields above are injected, so activity and the
     * views are ready. The banner starts INVISIBLE, so the visibility checks below do nothing
     * until it has been shown.
     */
    @Inject
    fun initInstallBanner() {
        editInZohoSheetView = activity.findViewById(R.id.install_zoho_sheet_layout)
        editInZohoSheetView.visibility = View.INVISIBLE
        editInZohoSheetView.findViewById<View>(R.id.close_banner_action).setOnClickListener {
            hideInstallBanner(true)
        }

        // On screens at least 600dp wide, the banner gets a fixed width and is centred; the cast
        // requires its parent to be a RelativeLayout.
        if (activity.resources.getBoolean(R.bool.smallest_width_600dp)) {
            val layoutParams = editInZohoSheetView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = activity.resources.getDimension(R.dimen.install_banner_tablet_width).toInt()
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            editInZohoSheetView.layoutParams = layoutParams
        }

        editInZohoSheetView.findViewById<View>(R.id.install_zoho_sheet_button).setOnClickListener {
            showPlayStorePage()
        }
        sheetLayout = activity.findViewById(R.id.sheetLayout)
        selectionView.tapListener.add(object : OnTapListener.AfterOnTap {
            override fun afterOnTap(
                it: Sheet,
                activeCell: Range<SelectionProps>?,
                xVal: Float,
                yVal: Float,
                rangeSelection: Range<Any>?,
                userGeneratedTap: Boolean,
                tapType: Int,
                prevRange: Range<SelectionProps>?,
                selectionBox: CustomSelectionBox?,
                motionEvent: MotionEvent?
            ) {
                if (editInZohoSheetView.visibility == View.VISIBLE) {
                    hideInstallBanner(true)
                }
            }
        })

        sheetListView.eventListeners.add(object : SheetListView.SheetListEventListener() {

            override fun onSheetSwitched(sheet: Sheet) {
                super.onSheetSwitched(sheet)
                if (editInZohoSheetView.visibility == View.VISIBLE) {
                    hideInstallBanner(true)
                }
            }

        })

        toolbarView.eventListeners.add(object : ToolbarView.ToolbarEventListener() {

            override fun onToolbarOptionClick(option: Int) {
                super.onToolbarOptionClick(option)
                if (editInZohoSheetView.visibility == View.VISIBLE) {
                    hideInstallBanner(true)
                }
            }
        })
    }

    fun hideInstallBanner(animate: Boolean) {
        if (animate) {
            // Slides the banner down by its measured height, then sets it GONE when the animation
            // ends; either path ends GONE.
            editInZohoSheetView.animate().translationY(editInZohoSheetView.measuredHeight.toFloat()).setListener(object : SimpleAnimatorListener() {

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    editInZohoSheetView.visibility = View.GONE
                }
            }).start()
        } else {
            editInZohoSheetView.visibility = View.GONE
        }
    }

    fun showBannerWithDelay() {
        // Posted through the sheet layout, so showInstallBanner runs on the UI thread about one
        // second later.
        sheetLayout.postDelayed({ showInstallBanner() }, 1000)
    }

    fun showInstallBanner() {
        if (installCounter <= 3) {
            val bannerHeight = activity.resources.getDimension(R.dimen.install_banner_height)
            editInZohoSheetView.visibility  = View.VISIBLE
            // Starts at a y equal to the sheet layout's height and rises by the banner height over
            // 500 ms; for example, with a 1800 px layout and a 150 px banner, it moves from 1800
            // to 1650.
            editInZohoSheetView.y = activity.findViewById<View>(R.id.sheetLayout).height.toFloat()
            yShifter.duration = 500
            yShifter.addUpdateListener(listener)
            yShifter.setFloatValues(editInZohoSheetView.y, editInZohoSheetView.y - bannerHeight)
            yShifter.start()
            installCounter++
        }
    }

    fun showPlayStorePage() {
        // A referrer is appended only when the launching intent carries the properties bundle with
        // a calling-package entry; the !! assumes the bundle is non-null whenever that extra
        // exists.
        var installReferrer: String? = null
        if (activity.intent.hasExtra("SPREADSHEET_PROPERTIES_BUNDLE")) {
            val spreadsheetPropertiesBundle = activity.intent.getBundleExtra("SPREADSHEET_PROPERTIES_BUNDLE")
            installReferrer = spreadsheetPropertiesBundle!!.getString("KEY_CALLING_PACAKGE")
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.zoho.sheet.android" + if (installReferrer != null) "&referrer=$installReferrer" else "")
        activity.startActivity(intent)
    }

}
