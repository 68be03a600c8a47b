/*
 * A RelativeLayout that hosts a PaintView as its first child and turns a click on itself into a
 * request for that view's edit mode. It also keeps a rotation angle, whose setter forces a redraw,
 * and stores width and height values set by the caller.
 */
package com.zoho.work.drive.scribble.handdraw

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Transformation
import android.widget.RelativeLayout

class SketchCustomLayout : RelativeLayout {
    var angle = 0f
        set(angle) {
            field = angle
            invalidate()
        }
    var layoutWidth = 0
        private set
    private var layoutHeight = 0
    private var viewRotated = false

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun setViewRotation(viewRotated: Boolean) {
        this.viewRotated = viewRotated
    }

    private fun init() {
        // A click on the layout switches its paint view into edit mode
        setOnClickListener {
            // With no children the click is ignored; a first child that is not a PaintView makes
            // the cast throw.
            if (getChildAt(0) != null) {
                val view = getChildAt(0)
                (view as PaintView).enableEditModeFromParent()
            }
        }
    }

    override fun getChildStaticTransformation(child: View, t: Transformation): Boolean {
        return true
    }

    fun setWidth(width: Int) {
        layoutWidth = width
    }

    fun setHeight(height: Int) {
        layoutHeight = height
    }
}
