/*
 * Wraps a horizontal pager of color-picker pages and a circle page indicator into one view, and
 * passes every color call on to the pager's adapter. setViewContent stores the note color and
 * dialog flag, then inflates the layout and builds the adapter. The adapter receives the listener
 * only once, when it is built, so setColorChangeListener must be called before setViewContent to
 * reach it. Until setViewContent has run there is no adapter, so every delegating method quietly
 * does nothing.
 */
package com.zoho.work.drive.scribble.handdraw

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.zoho.work.drive.scribble.R
import com.zoho.work.drive.scribble.interfaces.SketchColorChangeListener
import com.zoho.work.drive.scribble.widgets.SketchCirclePageIndicator
import com.zoho.work.drive.scribble.widgets.SketchCustomViewPager

class SketchColorView : FrameLayout {
    private var mContext: Context? = null
    private var mPager: SketchCustomViewPager? = null
    private var mIndicator: SketchCirclePageIndicator? = null
    private var mAdapter: SketchColorPickerAdapter? = null
    private var mListener: SketchColorChangeListener? = null
    private var noteColor = 0
    private var isDialogFragment = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setViewContent(mContext: Context?, noteColor: Int, isDialogFragment: Boolean) {
        this.mContext = mContext
        this.noteColor = noteColor
        this.isDialogFragment = isDialogFragment
        init(mContext)
    }

    fun setColorChangeListener(listener: SketchColorChangeListener?) {
        mListener = listener
    }

    private fun init(mContext: Context?) {
        // Inflating with a null parent skips the layout's own root parameters, and addView then
        // attaches the inflated tree with default FrameLayout parameters.
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.sketch_default_note_color_view, null)
        if (rootView != null) {
            mPager = rootView.findViewById<View>(R.id.pager) as SketchCustomViewPager?
            mAdapter = SketchColorPickerAdapter(mContext!!, mListener, isDialogFragment)
            mAdapter!!.setGridColor(noteColor)
            mPager?.adapter = mAdapter

            mIndicator = rootView.findViewById<View>(R.id.indicator) as SketchCirclePageIndicator?
            mIndicator?.setViewPager(mPager)
            mIndicator?.setFillColor(-9211021)
            mIndicator?.setStrokeColor(-9211021)
            mIndicator?.setPageColor(7566195)

            // Indicator sizes are given in dp and scaled to pixels, so on a screen with density
            // 2.0 the radius becomes 6 px and the stroke 2 px.
            val density = resources.displayMetrics.density
            mIndicator?.setRadius(3 * density)
            mIndicator?.setStrokeWidth(1 * density)
            mIndicator?.setSnap(true)
        }
        addView(rootView)
    }

    fun setGridColor(gridColor: Int) {
        mAdapter?.setGridColor(gridColor)
    }

    fun setColor(color: Int) {
        mAdapter?.setColor(color)
    }

    fun setGridSelectedColor(position: Int) {
        mAdapter?.setGridSelectedColor(position)
    }

    // Paging is enabled unless a view inside the pager has focus
    fun setPagingAction(isFocused: Boolean) {
        // Paging is turned back on before the check, so a call with false undoes an earlier call
        // with true.
        mPager?.setPagingEnabled(true)
        if (isFocused) {
            mPager?.setPagingEnabled(false)
        }
    }

    fun setRecentColors(color: Int, isColorSelected: Boolean) {
        mAdapter?.setRecentColors(color, isColorSelected)
    }

    fun refreshRecentColors() {
        mAdapter?.refreshRecentColors()
    }

    fun removeGridColorSelect() {
        mAdapter?.removeGridColorSelect()
    }

    fun setDefaultColorView() {
        mAdapter?.setDefaultColorView()
    }

    fun setColorPreview(color: Int) {
        mAdapter?.setColorPreview(color)
    }

    fun showTickInPicker(isPickerColor: Boolean) {
        mAdapter?.showTickInPicker(isPickerColor)
    }

    fun setGridTickEnabled(enabled: Boolean) {
        mAdapter?.setGridTickEnabled(enabled)
    }
}
