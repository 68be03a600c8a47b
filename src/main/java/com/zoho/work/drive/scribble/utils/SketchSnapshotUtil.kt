/*
 * Renders a view into a new bitmap of the caller's size for sketch snapshots. Both renderers
 * create the bitmap, fill a background, measure the view to exactly the bitmap size and draw it.
 * getSketchSnapshot paints white and skips layout; getSnapshot paints transparent, uses the
 * caller's config and lays the view out first. Failures are logged through Logger and become a
 * null result. The exception is getSketchSnapshot, which still returns the allocated bitmap when
 * measuring or drawing throws after it was created.
 */
package com.zoho.work.drive.scribble.utils

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.View.MeasureSpec
import com.zoho.work.drive.scribble.common.globalContext

object SketchSnapshotUtil {

    private val context by lazy {
        globalContext()
    }

    /**
     * Without a layout call, the view draws at its current bounds; measure only updates its
     * measured size.
     */
    fun getSketchSnapshot(v: View?, width: Int, height: Int): Bitmap? {
        if (v == null) return null
        val TAG = "SnapshotUtil"
        var bitmap: Bitmap? = null
        try {
            val bitmap1 =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The bitmap is assigned before drawing, so a later exception returns it partly drawn
            // rather than null.
            bitmap = bitmap1
            val canvas = Canvas(bitmap1)
            canvas.drawColor(Color.WHITE)
            v.measure(
                MeasureSpec.makeMeasureSpec(
                    canvas.width,
                    MeasureSpec.EXACTLY
                ),
                MeasureSpec.makeMeasureSpec(
                    canvas.height,
                    MeasureSpec.EXACTLY
                )
            )
            v.draw(canvas)
        } catch (e: OutOfMemoryError) {
            Logger.print(
                "SnapshotUtil getSketchSnapshot OutOfMemoryError:" + e.localizedMessage,
                TAG,
                Log.DEBUG
            )
        } catch (e: Exception) {
            Logger.print(
                "SnapshotUtil getSketchSnapshot Exception:" + e.localizedMessage,
                TAG,
                Log.DEBUG
            )
        }
        return bitmap
    }

    fun getSnapshot(
        v: View?,
        width: Int,
        height: Int,
        config: Bitmap.Config?
    ): Bitmap? {
        val TAG = "SnapshotUtil"
        if (v == null) {
            Logger.print("SnapshotUtil getSnapshot NULL-----", TAG, Log.DEBUG)
            return null
        }
        return try {
            // A null config throws at !! and is caught below, giving null. OutOfMemoryError is an
            // Error, not an Exception, so it escapes this method.
            val bitmap =
                Bitmap.createBitmap(width, height, config!!)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.TRANSPARENT)
            // This flag stays enabled on the view after the call returns.
            v.isDrawingCacheEnabled = true
            v.measure(
                MeasureSpec.makeMeasureSpec(canvas.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(canvas.height, MeasureSpec.EXACTLY)
            )
            // Layout applies the measured size, so draw covers the full bitmap area.
            v.layout(0, 0, v.measuredWidth, v.measuredHeight)
            v.draw(canvas)
            bitmap
        } catch (e: Exception) {
            Logger.print("SnapshotUtil getSnapshot Exception:" + e.localizedMessage, TAG, Log.DEBUG)
            null
        }
    }

    val isTablet: Boolean
        get() {
            // The value 4 is the xlarge bucket, so this matches the >= LARGE test in
            // SketchDisplayUtils.isTablet.
            val xlarge =
                (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == 4
            val large =
                (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
            return xlarge || large
        }
}
