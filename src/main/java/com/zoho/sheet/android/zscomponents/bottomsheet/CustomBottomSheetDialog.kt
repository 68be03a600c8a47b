package com.zoho.sheet.android.zscomponents.bottomsheet

import android.content.Context
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.zscomponents.behavior.MultiScrollBehavior

/**
 * The dialog of a BottomSheetDialog fragment. A back press is first posted as event type 3; the
 * dialog goes back only when no receiver handled it.
 */
class CustomBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {

    private var backPressEvent: BottomSheetDialogEvents? = null

    /**
     * The sheet that holds the content gets a MultiScrollBehavior, which BottomSheetDialog reads back,
     * with the automatic peek height the sheet's own behavior has (a new behavior's is 0: collapsed
     * below the screen).
     */
    override fun setContentView(view: View) {
        super.setContentView(view)
        val sheet = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val params = sheet.layoutParams as? CoordinatorLayout.LayoutParams ?: return
        if (params.behavior !is MultiScrollBehavior<*>) {
            params.behavior = MultiScrollBehavior<View>().apply { isHideable = true; peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO }
        }
    }

    fun setBackPressEvent(event: BottomSheetDialogEvents?) {
        backPressEvent = event
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val event = backPressEvent
        if (event != null) {
            event.dialog = this
            event.eventType = 3
            event.isBackPressHandled = false
            val taskId = ownerActivity?.taskId
            if (taskId != null) UiChannel.postEvent(event, taskId) else UiChannel.postEvent(event)
            if (event.isBackPressHandled) return
        }
        super.onBackPressed()
    }
}
