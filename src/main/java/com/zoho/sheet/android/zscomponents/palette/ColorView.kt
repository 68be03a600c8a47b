/*
 * Holds the state of a color palette panel shown over an activity: its view type, root, sub-views,
 * animation, flags and a callback listener. The constructor reads the smallest_width_600dp
 * resource into isTabletView and then calls initViews. The companion constants are the accepted
 * viewType strings, and isTextColorSelected sorts them into text and non-text palettes.
 * OnColorSelected reports a chosen color together with whether it is a text color, plus back,
 * more-colors and apply actions. AnimationEventListener signals when an animation has ended.
 */
package com.zoho.sheet.android.zscomponents.palette

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.animation.SlideViewAnimation

class ColorView(var activity: Activity, var viewType: String, var root: View?, private var viewToDisplce: View?) {

    var tabView: ViewGroup? = null
    var colorLayout: View? = null
    var customColorView: CustomColorView? = null
    var visible: Boolean = false
    var title: View? = null
    private var colorHeader: View? = null
    var apply: View? = null
    var colorBackClick: View? = null
    private var slideViewAnimation: SlideViewAnimation? = null
    var cs_minimise_color_view: View? = null
    var animate: Boolean = false
    private var more_color_container: View? = null
    private var hideBackICon: Boolean = false
    private var listener: OnColorSelected? = null
    private var isTabletView: Boolean = false
    private var animationEventListener: AnimationEventListener? = null

    /**
     * True only when colorLayout is set and visible is true. The visible flag alone is not enough.
     */
    val visibility: Boolean
        get() = colorLayout != null && visible

    init {
        // Read before initViews is called, so the flag is already set when that method runs.
        isTabletView = activity.resources.getBoolean(R.bool.smallest_width_600dp)
        initViews()
    }

    private fun changeViewType() {

    }

    private fun initViews() {

    }

    private fun setValues(hideRecentlyUsed: Boolean, hideApplyOption: Boolean, hideMinimise: Boolean,
                          hideBackPress: Boolean, setNoFillText: Boolean, title: Int, tag: String?) {

    }

    fun setViewType(viewType: String, animate: Boolean, hideBackIcon: Boolean) {

    }
    fun dispatchBackPress(): Boolean {

        return false
    }
    fun onSelection(color: String?, callListener: Boolean) {

    }

    fun showCustomColorView() {

    }

    fun hide(animate: Boolean) {

    }

    fun hideCustomColorViewCalled(animate: Boolean) {

    }
    fun removeViews() {

    }

    fun setListener(onColorSelected: OnColorSelected?) {

    }

    fun show() {

    }

    fun setAnimationEventListener(listener: AnimationEventListener) {

    }

    fun isTextColorSelected(): Boolean {

        // Plain string equality, so only "text_color" and "cf_text_color" count. For example,
        // CF_CELL_COLOR returns false.
        return viewType == TEXT_COLOR || viewType == CF_TEXT_COLOR
    }

    interface OnColorSelected {
        /**
         * color is passed as a String. isTextColorSelected tells the host whether the color
         * applies to text or to a fill.
         */
        fun onColorSelectedListener(color: String, isTextColorSelected: Boolean)

        fun onBackPress(animate: Boolean)

        fun onMoreColorClicked()

        fun onApplyClicked()
    }

    interface AnimationEventListener {
        fun onAnimationEnded()
    }

    /**
     * Values for viewType. Both ColorView and CustomColorView take a viewType string.
     */
    companion object {
        const val CS_COLOR = "cs_color"
        const val CELL_COLOR = "cell_color"
        const val BORDER_COLOR = "border_color"
        const val TEXT_COLOR = "text_color"
        const val TAB_COLOR = "tab_color"

        const val CF_CELL_COLOR = "cf_cell_color"
        const val CF_TEXT_COLOR = "cf_text_color"
    }

}
