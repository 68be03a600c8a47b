/*
 * Stops snackbars that use this behavior from being swiped away, because every swipe-dismiss check
 * returns false.
 */
package com.zoho.sheet.android.zscomponents.behavior

import android.view.View
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.snackbar.Snackbar

class SwipeDisabledSnackbar : SwipeDismissBehavior<Snackbar.SnackbarLayout>() {
    override fun canSwipeDismissView(view: View): Boolean {
        return false
    }
}
