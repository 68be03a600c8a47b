/*
 * Computes pixel sizes for the sketch UI from the application context, which globalContext()
 * supplies lazily on first use, so it must be ready before any member is called. Display width and
 * height come from the default display, dp conversions from the display metrics, and tablet
 * detection from the screen-layout size bucket. getColorViewSingleGridWidth picks the width of one
 * colour-swatch cell. On tablets it is an eighth of the parent's measured width; in phone dialogs
 * it is a seventh of the display width. On other phone screens it is a seventh of the display
 * width, capped by a limit derived from getColorViewHeight.
 */
package com.zoho.work.drive.scribble.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.util.TypedValue
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import com.zoho.work.drive.scribble.R
import com.zoho.work.drive.scribble.common.globalContext

object SketchDisplayUtils {

    private val context by lazy {
        globalContext()
    }

    /**
     * toInt truncates the result: 10dp at density 2.625 gives 26.25, which is returned as 26.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    val isTablet: Boolean
        get() {
            // Tablets are screens in the large (3) or xlarge (4) size bucket.
            return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }

    /**
     * The context parameter is used only in the phone, non-dialog branch. Both tablet branches
     * return 0 when the parent is null or not yet measured.
     */
    fun getColorViewSingleGridWidth(context: Context, isDialog: Boolean, parent: ViewGroup?): Int {
        val displayWidth = getDisplayWidth()
        return if (isTablet) {
            if (isDialog) {
                getGridItemWidth(parent?.measuredWidth ?: 0)
            } else {
                getGridItemWidth(parent?.measuredWidth ?: 0)
            }
        } else {
            if (isDialog) {
                displayWidth / 7
            } else {
                getGridItemWidth(context, displayWidth)
            }
        }
    }

    fun getDisplayWidth(): Int {
        return getDisplayPixelSize(context).x
    }

    fun getDisplayHeight(): Int {
        return getDisplayPixelSize(context).y
    }

    fun getSketchDisplayHeight(): Int {
        val displayPixelSize = getDisplayPixelSize(context)
        // Only the navigation-bar height is halved: a height of 2000 with a 126 px bar gives 2000
        // - 63 = 1937.
        return if (displayPixelSize.y < getDisplayHeight())
            displayPixelSize.y
        else
            getDisplayHeight() - (getNavigationbarHeight(context)) / 2
    }

    private fun getDisplayPixelSize(context: Context): Point {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size
    }

    private fun getGridItemWidth(viewWidth: Int, noOfGridItems: Int = 8): Int {
        return (viewWidth / noOfGridItems)
    }

    /**
     * The result is the smaller of viewWidth/7 and a third of (colour view height minus the
     * margin). For example, width 1080 gives 154; height 900 with margin 60 gives 280; so 154 is
     * returned.
     */
    private fun getGridItemWidth(context: Context, viewWidth: Int, noOfGridItems: Int = 7): Int {
        val gridWidth = viewWidth / noOfGridItems
        val idealHeight =
            (getColorViewHeight() - context.resources.getDimension(R.dimen.sketch_colorpicker_size_margin_tab).toInt()) / 3
        return if (idealHeight < gridWidth)
            idealHeight
        else
            gridWidth
    }

    /**
     * Starts from a third of the height; landscape switches to a third of the width, and any other
     * orientation keeps height/3. Tablets without a navigation bar subtract the toolbar height,
     * while phones always add it.
     */
    private fun getColorViewHeight(): Int {

        val metrics = context.resources.displayMetrics
        var desiredHeight = metrics.heightPixels / 3
        val orientation = context.resources.configuration.orientation
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                desiredHeight = metrics.heightPixels / 3
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                desiredHeight = metrics.widthPixels / 3
            }
        }

        if (isTablet) {
            if (!isNavigationBarPresent())
                desiredHeight -= context.resources.getDimension(R.dimen.sketch_note_editor_tool_bar_height)
                    .toInt()
        } else {
            desiredHeight += context.resources.getDimension(R.dimen.sketch_note_editor_tool_bar_height)
                .toInt()
        }
        return desiredHeight
    }

    /**
     * The bar counts as present only when the device has neither a permanent menu key nor a
     * hardware back key.
     */
    private fun isNavigationBarPresent() : Boolean{
        val hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
        val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
        return !hasMenuKey && !hasBackKey
    }

    private fun getNavigationbarHeight(context: Context): Int {
        var result = 0;
        val resources = context.resources;

        // The framework's dimen is looked up by name; getIdentifier returns 0 when it is missing,
        // which leaves the result at 0.
        val resourceId: Int = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
