/*
 * Holds the state of the custom color panel that belongs to a ColorView: its layout, title, apply
 * controls, selected color and slide animation. The constructor sets isTabletView from the same
 * smallest_width_600dp resource that ColorView uses.
 */
package com.zoho.sheet.android.zscomponents.palette

import android.app.Activity
import android.view.View

import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.animation.SlideViewAnimation

class CustomColorView(var activity: Activity, var root: View?, private var colorView: ColorView, var viewType: String) {
    var customColorLayout: View? = null
    var title: View? = null
    /**
     * Exposed to Java callers as a plain public field rather than through a getter and setter.
     */
    @JvmField
    var visible: Boolean = false
    var selectedColor: String? = null
    var isTabletView = false
    private var apply_at_bottom: View? = null
    var apply: View? = null
    private var colorBack: View? = null
    private var colorheader: View? = null
    var animation: SlideViewAnimation? = null
    private var customColorView: CustomColorView? = null

    /**
     * False until customColorLayout is assigned, whatever the visible flag holds.
     */
    val visibility: Boolean
        get() = customColorLayout != null && visible

    init {
        isTabletView = activity.resources.getBoolean(R.bool.smallest_width_600dp)
    }

    private fun initViews() {

    }

    fun dispatchBackPress(): Boolean {

        return false
    }


    fun setColorSelected(selectedColor: String) {

    }

    fun show() {

    }

    fun hide(animate: Boolean) {

    }
}
