/*
 * Replaces the sheet-tab gesture detector with one that handles single taps on tabs in offline
 * mode. A tap is mapped to the child view under it and then to its adapter position and
 * SheetProperties. Every valid tab tap shows a ripple and dismisses the hyperlink menu. A tap on
 * an inactive tab also vibrates and asks OfflineSheetListView to switch to that sheet. A tap on
 * the active tab is left to the tab's own views.
 */
package com.zoho.sheet.android.offline.feature.sheetlist

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.OfflineViewScope
import com.zoho.sheet.android.reader.feature.hapticfeedback.HapticFeedback
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabGestureListener
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject

@OfflineViewScope
class OfflineSheetTabGestureListener @Inject constructor(lifecycleOwner: LifecycleOwner, viewModel:OfflineSheetListViewModel):SheetTabGestureListener(lifecycleOwner, viewModel) {

    @Inject
    lateinit var offlineSheetListView : OfflineSheetListView

    @Inject
    override fun createGestureDetector() {
        // The base setup runs first, and then gDetector is overwritten with the offline detector.
        super.createGestureDetector()
        ZSLogger.LOGD("OfflineSheetTabGestureListener", "createGestureDetector")
        gDetector = GestureDetector(activity, object:GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // This is null when the tap falls outside every tab, and the method then returns
                // false.
                val view : View? = recyclerView.findChildViewUnder(e.x, e.y)
                if(view != null) {
                    val pos = recyclerView.getChildAdapterPosition(view)
                    // A child with no adapter position is ignored and the tap is not consumed.
                    if(pos != RecyclerView.NO_POSITION) {
                        val sheetProperties = adapter.sheetlist[pos] as SheetProperties
                        // When activeSheetId is null no tab matches, so every tap is treated as a
                        // switch.
                        val isActiveSheet = adapter.activeSheetId != null && adapter.activeSheetId == sheetProperties.id
                        showRipple(view.findViewById(R.id.sheet_tab_selector))
                        hrefPopupView.dismissHyperLinkMenu()
                        if(isActiveSheet) {
                            ZSLogger.LOGD("SheetTabGestureListener", "onSingleTap do nothing child will handle it")
                        }
                        else {
                            // The 20 ms vibration is given only when the tap leads to a sheet
                            // switch.
                            HapticFeedback.triggerVibration(activity, 20L)
                            ZSLogger.LOGD("SheetTabGestureListener", "onSingleTap on active sheet ")
                            // No SheetSwitchListener is passed; in offline mode completion is
                            // handled through OfflineSheetListView's own loading path.
                            offlineSheetListView.switchSheet(sheetProperties.id,null)
                        }
                        // Taps on both active and inactive tabs are consumed here.
                        return true
                    }
                }
                return false
            }
        })
    }
}
