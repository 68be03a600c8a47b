package com.zoho.work.drive.bottomsheets.fab

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The sheet callback of a FabBottomSheetDialog: the behaviour's state and slide events, plus the
 * sheet's own dismissal and item taps. State and slide changes need no handling by default.
 */
abstract class FabBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {

    /** Called when the sheet is dismissed, however it was closed. */
    abstract fun onDismissed()

    /** Called when an item of the sheet is tapped. */
    abstract fun itemClicked(view: View)

    override fun onStateChanged(bottomSheet: View, newState: Int) {}

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
