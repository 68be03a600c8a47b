/*
 * Shared Fragment base for the scribble screens. It caches the host activity on attach and turns
 * seekbar progress into clamped pixel stroke widths for each tool. It also sizes a color view from
 * the screen and finishes the host activity with or without a result path, while small helpers
 * wrap ResourcesCompat lookups.
 */
package com.zoho.work.drive.scribble.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.zoho.work.drive.scribble.utils.Logger
import com.zoho.work.drive.scribble.utils.SketchDisplayUtils

open class BaseFragment  : Fragment() {

    /**
     * Set in onAttach to the hosting activity, and null before attach.
     */
    protected var mActivity: FragmentActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = activity
    }

    /**
     * Returns the activity rather than the fragment's own context, so it is null while detached.
     */
    override fun getContext(): Context? {
        return activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    open fun isTablet():Boolean{
        return SketchDisplayUtils.isTablet
    }

    protected fun isInMultiWindowModeActive(): Boolean = false

    fun getPencilStrokeWidth(seekbarProgress:Int):Int{
        // The width grows 1 dp per 14 progress steps from a 3 dp base and is clamped to 3..10 dp,
        // so progress 50 gives 3+3=6 dp.
        var size = 3 + seekbarProgress/14

        size = if(size > 10)
            10
        else if(size < 3)
            3
        else
            size

        return SketchDisplayUtils.dpToPx(size)
    }

    fun getPenStrokeWidth(seekbarProgress:Int):Int{
        // Same mapping as the pencil width.
        var size = 3 + seekbarProgress/14

        size = if(size > 10)
            10
        else if(size < 3)
            3
        else
            size

        return SketchDisplayUtils.dpToPx(size)
    }

    fun getMarkerStrokeWidth(seekbarProgress:Int):Int{
        // One dp per 10 steps, clamped to 3..13 dp, so progress 100 gives 13 dp.
        var size = 3 + seekbarProgress/10

        size = if(size > 13)
            13
        else if(size < 3)
            3
        else
            size

        return SketchDisplayUtils.dpToPx(size)
    }

    fun getEraserStrokeWidth(seekbarProgress:Int):Int{
        // Starts at 10 dp and grows 1 dp per 5 steps up to 30, so progress 60 gives 22 dp.
        var size = 10 + seekbarProgress/5

        size = if(size > 30)
            30
        else if(size < 10)
            10
        else
            size

        return SketchDisplayUtils.dpToPx(size)
    }

    fun getColorViewHeight(context: Context): Int {

        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        // A third of the height is the default, and landscape uses a third of the width instead.
        var height = displayMetrics.heightPixels/3

        when (context.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {

                height = displayMetrics.heightPixels/3


            }
            Configuration.ORIENTATION_LANDSCAPE -> {

                height = displayMetrics.widthPixels/3


            }
        }

        return height
    }

    fun returnFileAndClose(path: String? = null) {
        Logger.print("returnFileAnClose() called with: path = $path", this::class.java.simpleName)
        // A null path reports cancellation, and otherwise the path is returned under the outputUri
        // extra with RESULT_OK.
        if (path == null) {
            activity?.setResult(Activity.RESULT_CANCELED)
        } else {
            activity?.let {
                val intent = Intent()
                intent.putExtra("outputUri", path)
                it.setResult(Activity.RESULT_OK, intent)
            }
        }
        // The activity finishes in both cases.
        activity?.finish()
    }

    fun getColor(id:Int):Int{
        return ResourcesCompat.getColor(resources,id,null)
    }

    fun createBlendModeColorFilterCompat(id : Int) : ColorFilter{
        // Uses id as the color with SRC_ATOP, and falls back to a plain ColorFilter if the result
        // is null.
        return BlendModeColorFilterCompat.createBlendModeColorFilterCompat(id,BlendModeCompat.SRC_ATOP) ?: ColorFilter()
    }

    fun getDrawable(id:Int):Drawable{
        return ResourcesCompat.getDrawable(resources,id,null)!!
    }
}
