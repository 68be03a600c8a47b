/*
 * Builds and places popups with a pointer arrow. getPopupContentView works out how far the anchor
 * overruns the right edge and shifts the pointer by that amount. It then tints the pointer for the
 * current theme and inserts the caller's content before or after it. getMarginTop and
 * getMarginStart compute offsets that pull a popup back on screen, and getPopupBottomContentView
 * wraps content in a plain elevated container.
 */
package com.zoho.sheet.android.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog

object PopupWindowUtil {

    fun getPopupContentView(
        context: Context, rootLayout: View?, viewWidth: Int,
        view: View, scrollX: Int, screenWidth: Int,
        containsHeader: Boolean, doShowToolTipIconAtBottom: Boolean
    ): LinearLayout {
        // A negative screenWidth falls back to the display's pixel width.
        val checkedWidth =
            if (screenWidth < 0) context.resources.displayMetrics.widthPixels else screenWidth
        var marginStart = 0
        // With the pointer at the bottom, the overrun uses the on-screen x: x 900, width 300 and
        // screen 1080 give 120. Otherwise it uses left minus scrollX and adds 8dp: left 1000,
        // scrollX 100 and width 300 give 120 + 8dp.
        if (doShowToolTipIconAtBottom) {
            val loc = IntArray(2)
            view.getLocationOnScreen(loc)
            if (loc[0] + viewWidth >= checkedWidth) {
                marginStart += loc[0] + viewWidth - checkedWidth
            }
        } else marginStart += if ((view.left - scrollX) + viewWidth > checkedWidth) {
            (view.left + viewWidth - checkedWidth) -
                    scrollX + context.resources.getDimension(R.dimen.zs_dp_8)
                .toInt()
        } else 0

        var tooltipTip: ImageView
        var popupWindow = LayoutInflater.from(context).inflate(R.layout.zs_popup_layout, null, false) as LinearLayout
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        tooltipTip = popupWindow.findViewById(R.id.popup_dropdown_icon)
        if (containsHeader) {
            // Dark mode comes from the app preference up to API 28 and from the system night-mode
            // bit above it; with a header, the pointer is tinted in both themes.
            if (SDK_INT <= 28 && PreferencesUtil.getDarkThemeModeFlag(context) || SDK_INT > 28 && context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                tooltipTip.setColorFilter(ContextCompat.getColor(context, R.color.popup_header))
            } else tooltipTip.setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.bottomsheet_header_bg_light
                )
            )
        } else {
            // Without a header, the pointer is tinted only in dark mode.
            if (SDK_INT <= 28 && PreferencesUtil.getDarkThemeModeFlag(context) || SDK_INT > 28 && context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                tooltipTip.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.tab_popup_bg
                    )
                )
            }
        }
        popupWindow.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        popupWindow.layoutParams = params
        popupWindow.orientation = LinearLayout.VERTICAL

        //margin for pointer template
        if (!doShowToolTipIconAtBottom) {
            // The cast requires the pointer's parent in zs_popup_layout to be a FrameLayout; the
            // negative bottom margin makes the pointer overlap what follows by 6dp.
            val parms = tooltipTip.layoutParams as FrameLayout.LayoutParams
            parms.setMargins(
                marginStart,
                0,
                0,
                -context.resources.getDimension(R.dimen.margin_6dp).toInt()
            )
            tooltipTip.layoutParams = parms
        } else {
            val parms = tooltipTip.layoutParams as FrameLayout.LayoutParams
            ZSLogger.LOGD(
                "PopUpWindowUtil",
                "view measured width : ${view.measuredWidth}" +
                        " view width : ${view.width}" +
                        " pointer measured width :${tooltipTip.measuredWidth}" +
                        " pointer width : ${tooltipTip.width}"
            )
            // A bottom pointer sits a third of the anchor's measured width past marginStart; that
            // measured width is 0 until the anchor has been measured.
            parms.setMargins(
                marginStart + (view.measuredWidth / 3),
                -context.resources.getDimension(R.dimen.margin_4dp).toInt(),
                0,
                0
            )
            tooltipTip.layoutParams = parms
        }
        if (doShowToolTipIconAtBottom) tooltipTip.rotation = 180f

        if (SDK_INT < Build.VERSION_CODES.M) {
            popupWindow.findViewById<View>(R.id.dropdown_indicator).visibility = View.GONE
        }
        // A view can have only one parent, and addView throws if rootLayout is still attached, so
        // it is detached first.
        if (rootLayout != null && rootLayout.parent != null) {
            //remove child view from its parentView if it has one
            val parentView: ViewGroup = rootLayout.parent as ViewGroup
            parentView.removeView(rootLayout)
        }
        // Index 0 puts the content before the layout's existing children, and index 1 puts it
        // after the first one.
        popupWindow.addView(rootLayout, if (doShowToolTipIconAtBottom) 0 else 1)
        if (!doShowToolTipIconAtBottom) {
            // The high z keeps the indicator drawn above rootLayout, which gets popup_elevation
            // here.
            popupWindow.findViewById<View>(R.id.dropdown_indicator).z = 99f
            rootLayout!!.elevation = context.resources.getDimension(R.dimen.popup_elevation)
            rootLayout.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.bottomsheet_background_new
                )
            )
        }
        return popupWindow
    }

    @JvmStatic
    fun getMarginTop(
        context: Context,
        viewHt: Int,
        anchorTop: Int,
        screenHt: Float
    ): Int {
        // Starts from a base margin and adds the overflow plus 8dp when the popup would pass the
        // screen bottom: top 1800, height 400 and screen 2000 give base + 200 + 8dp.
        var marginTop = 0
        marginTop += context.resources.getDimension(R.dimen.popup_window_margin_start).toInt()
        val bottom = anchorTop.toFloat() + viewHt
        if (bottom > screenHt) {
            marginTop += (bottom - screenHt).toInt() + context.resources.getDimension(R.dimen.margin_8dp).toInt()
        }
        return marginTop
    }

    fun getMarginStart(
        context: Context,
        viewWidth: Int,
        view: View
    ): Int {
        // Measures overflow past the display's right edge from the layout left, ignoring scroll:
        // left 900, width 300 and screen 1080 give 120, and no overflow gives 0.
        var marginStart = 0
        val screenWidth = context.resources.displayMetrics.widthPixels.toFloat()
        if ((view.left + viewWidth).toFloat() > screenWidth) {
            marginStart += (view.left + viewWidth - screenWidth).toInt()
        }
        return marginStart
    }

    @JvmStatic
    fun setAlertWidth(dialog: ZSAlertDialog, context: Context) {
        // On devices where this resource is false, the dialog's width is left unchanged.
        val isTablet = context.resources.getBoolean(R.bool.smallest_width_600dp)
        if (isTablet) dialog.alertWidth = context.resources.getDimension(R.dimen.alert_width).toInt()
    }

    /**
     * rootLayout is not detached here, so it must have no parent, or addView throws.
     */
    fun getPopupBottomContentView(context: Context, rootLayout: View?): LinearLayout {
        val popupWindow = LinearLayout(context)
        popupWindow.orientation = LinearLayout.VERTICAL
        popupWindow.addView(rootLayout)
        popupWindow.elevation = context.resources.getDimension(R.dimen.popup_elevation)
        popupWindow.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.fab_material_white
            )
        )
        return popupWindow
    }
}
