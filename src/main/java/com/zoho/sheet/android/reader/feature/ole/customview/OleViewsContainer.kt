/*
 * Forwards each size change of this FrameLayout to an optional listener, after the framework's own
 * handling and a debug log line.
 */
package com.zoho.sheet.android.reader.feature.ole.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.zoho.sheet.android.utils.ZSLogger

class OleViewsContainer: FrameLayout {

    var containerListener : OleContainerListener? = null

    /**
     * Each constructor asserts the context with !!, so a null context throws a
     * NullPointerException before the view is built.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr:Int) : super(context!!, attrs, defStyleAttr)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        ZSLogger.LOGD("OleViewsContainer","onSizeChanged called ")
        // When no listener is set, the change is only logged.
        containerListener?.onSizeChanged(w,h,oldw,oldh)
    }

    /**
     * The callback is open with an empty body, so subclasses override only what they need.
     */
    abstract class OleContainerListener {
        open fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        }
    }

}
