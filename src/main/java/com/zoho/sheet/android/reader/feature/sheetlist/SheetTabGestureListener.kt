/*
 * Turns single taps on the sheet tab strip into sheet switches. Once injection finishes,
 * createGestureDetector takes the strip from the sheet list view, adds this object as an item
 * touch listener and builds a GestureDetector. Every touch that reaches onInterceptTouchEvent is
 * fed to that detector and then passed on. A confirmed tap finds the tab under the finger, flashes
 * its pressed state and closes the hyperlink menu; only when that tab is not the active sheet does
 * it also vibrate and ask the sheet list view to switch.
 */
package com.zoho.sheet.android.reader.feature.sheetlist

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.feature.hapticfeedback.HapticFeedback
import com.zoho.sheet.android.reader.feature.hyperlink.HrefPopupView
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject

/**
 * Watches touches on the sheet tab strip: a tap on a tab that is not the active sheet switches to
 * that sheet. The strip keeps scrolling and its children keep their own clicks (the detector only
 * watches, it never intercepts).
 */
@ReaderViewScope
open class SheetTabGestureListener @Inject constructor(owner: LifecycleOwner, viewModel: SheetListViewModel) :
    ZSBaseView<SheetListViewModel>(owner, viewModel), RecyclerView.OnItemTouchListener {

    @Inject
    lateinit var activity: AppCompatActivity
    @Inject
    lateinit var adapter: SheetTabsAdapter
    @Inject
    lateinit var workbook: Workbook
    @Inject
    lateinit var sheetListView: SheetListView
    @Inject
    lateinit var hrefPopupView: HrefPopupView
    @Inject
    lateinit var editMode: EditMode
    @Inject
    lateinit var formulaEditMode: FormulaEditMode
    @Inject
    lateinit var rangeSelectorMode: RangeSelectorMode

    lateinit var gDetector: GestureDetector
    lateinit var recyclerView: RecyclerView

    /**
     * Runs once the fields are injected; the sheet list view has found the tab strip by then.
     */
    @Inject
    open fun createGestureDetector() {
        // The !! throws a NullPointerException if the strip is still null here, so the sheet list
        // view must be set up before this injection method runs.
        recyclerView = sheetListView.recyclerView!!
        recyclerView.addOnItemTouchListener(this)
        gDetector = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // A tap on empty strip space, beside or past the last tab, finds no child and is
                // left unhandled.
                val view: View = recyclerView.findChildViewUnder(e.x, e.y) ?: return false
                val pos = recyclerView.getChildAdapterPosition(view)
                // A child that is being removed or is not yet bound has no adapter position, so it
                // cannot be mapped to a sheet.
                if (pos == RecyclerView.NO_POSITION) {
                    return false
                }
                val sheetProperties = adapter.sheetlist[pos]
                // With no active sheet id, no tab counts as active, and a tap on any tab switches
                // to it.
                val isActiveSheet = adapter.activeSheetId != null && adapter.activeSheetId == sheetProperties.id
                showRipple(view.findViewById(com.zoho.sheet.android.viewer.R.id.sheet_tab_selector))
                hrefPopupView.dismissHyperLinkMenu()
                if (!isActiveSheet) {
                    HapticFeedback.triggerVibration(activity, 20L)
                    ZSLogger.LOGD("SheetTabGestureListener", "onSingleTap switch to ${sheetProperties.id}")
                    sheetListView.switchSheet(sheetProperties.id, null)
                }
                return true
            }
        })
    }

    /**
     * Plays the pressed state of the tab's background once.
     */
    fun showRipple(view: View?) {
        val background = view?.background ?: return
        // Setting the pressed state and clearing it at once makes the drawable play its press
        // feedback a single time and end unpressed.
        background.state = intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled)
        background.state = intArrayOf()
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gDetector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
    }
}
