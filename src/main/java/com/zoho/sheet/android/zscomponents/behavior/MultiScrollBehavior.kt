package com.zoho.sheet.android.zscomponents.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The bottom-sheet behavior of the app's sheets: a BottomSheetBehavior whose swipe down can be
 * turned off (the sheet then stays until closed by the code).
 */
open class MultiScrollBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setSwipeDownEnabled(enabled: Boolean) {
        isDraggable = enabled
    }

    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()
}
