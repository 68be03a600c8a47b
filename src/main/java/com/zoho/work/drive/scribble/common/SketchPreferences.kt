/*
 * Persists sketch tool settings in one private SharedPreferences file: the brush id, each tool's
 * color and stroke width, and the recent colors. Each setter ignores null and writes with apply,
 * which saves asynchronously. Each getter returns a fixed default when the key is absent and logs
 * what it read. The file is opened lazily through globalContext, so first use must come after
 * ScribbleActivity.onCreate.
 */
package com.zoho.work.drive.scribble.common

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import com.zoho.work.drive.scribble.utils.Logger

object SketchPreferences {
    const val SKETCH_PREFERENCE_NAME = "WDSketchPreference"

    /**
     * Evaluated on first access, then cached for the life of the process.
     */
    private  val  sharedPreference: SharedPreferences by lazy {
        globalContext().getSharedPreferences(SKETCH_PREFERENCE_NAME, Context.MODE_PRIVATE)
    }

    private const val PREFERENCE_SAVED_BRUSH_ID = "brushId"
    private const val PREFERENCE_PENCIL_COLOR = "pencilColor"
    private const val PREFERENCE_PENCIL_STROKE_WIDTH = "pencilWidth"
    private const val PREFERENCE_PEN_COLOR = "penColor"
    private const val PREFERENCE_PEN_STROKE_WIDTH = "penWidth"
    private const val PREFERENCE_MARKER_COLOR = "markerColor"
    /**
     * Recent colors are stored as one key per entry ("sketchColor0", "sketchColor1", …), with
     * their count under PREFERENCE_SKETCH_RECENT_COLOR_SIZE.
     */
    private const val PREFERENCE_SKETCH_RECENT_COLORS = "sketchColor"
    private const val PREFERENCE_SKETCH_RECENT_COLOR_SIZE = "sketchColorSize"
    private const val PREFERENCE_MARKER_STROKE_WIDTH = "markerWidth"
    private const val PREFERENCE_ERASER_STROKE_WIDTH = "eraserWidth"

    fun setBrushId(value: Int?) {
        value?.let {
            sharedPreference.edit().putInt(PREFERENCE_SAVED_BRUSH_ID, value.toInt()).apply()
        }
    }

    fun getBrushId(): Int {
        // Returns 33 until a brush id has been saved.
        val brushId = sharedPreference.getInt(PREFERENCE_SAVED_BRUSH_ID, 33)
        Logger.print("getBrushId() called $brushId", javaClass.simpleName)
        return brushId
    }

    fun setPencilColor(value: Int?) {
        value?.let {
            sharedPreference.edit().putInt(PREFERENCE_PENCIL_COLOR, value.toInt()).apply()
        }
    }

    fun getPencilColor(): Int {
        val pencilColor = sharedPreference.getInt(PREFERENCE_PENCIL_COLOR, Color.GRAY)
        Logger.print("getPencilColor() called $pencilColor", javaClass.simpleName)
        return pencilColor
    }

    fun setPencilStrokeWidth(value: Int?) {
        value?.let {
            sharedPreference.edit().putInt(PREFERENCE_PENCIL_STROKE_WIDTH, value.toInt()).apply()
        }
    }

    fun getPencilStrokeWidth(): Int {
        // Pencil and pen widths default to 0, while marker and eraser widths default to 50.
        val pencilColor = sharedPreference.getInt(PREFERENCE_PENCIL_STROKE_WIDTH, 0)
        Logger.print("getPencilStrokeWidth() called $pencilColor", javaClass.simpleName)
        return pencilColor
    }

    fun setPenColor(value: Int?) {
        value?.let {
            sharedPreference.edit().putInt(PREFERENCE_PEN_COLOR, value.toInt()).apply()
        }
    }

    fun getPenColor(): Int {
        val penColor = sharedPreference.getInt(PREFERENCE_PEN_COLOR, Color.BLACK)
        Logger.print("getPenColor() called $penColor", javaClass.simpleName)
        return penColor
    }

    fun setPenStrokeWidth(value: Int?) {
        value?.let {
            sharedPreference.edit().putInt(PREFERENCE_PEN_STROKE_WIDTH, value.toInt()).apply()
        }
    }

    fun getPenStrokeWidth(): Int {
        val penColor = sharedPreference.getInt(PREFERENCE_PEN_STROKE_WIDTH, 0)
        Logger.print("getPenStrokeWidth() called $penColor", javaClass.simpleName)
        return penColor
    }

    fun setMarkerColor(value: Int?) {
        Logger.print("setMarkerColor() called with: value = $value", javaClass.simpleName)
        value?.let {
            sharedPreference.edit().putInt(PREFERENCE_MARKER_COLOR, value.toInt()).apply()
        }
    }

    fun getMarkerColor(): Int {
        val markerColor = sharedPreference.getInt(PREFERENCE_MARKER_COLOR, Color.GREEN)
        Logger.print("getMarkerColor() called $markerColor", javaClass.simpleName)
        return markerColor
    }

    fun setMarkerStrokeWidth(value: Int?) {
        value?.let {
            sharedPreference.edit().putInt(PREFERENCE_MARKER_STROKE_WIDTH, value.toInt()).apply()
        }
    }

    fun getMarkerStrokeWidth(): Int {
        val markerStrokeWidth = sharedPreference.getInt(PREFERENCE_MARKER_STROKE_WIDTH, 50)
        Logger.print("getMarkerStrokeWidth() called $markerStrokeWidth", javaClass.simpleName)
        return markerStrokeWidth
    }

    fun setEraserStrokeWidth(value: Int?) {
        value?.let {
            sharedPreference.edit().putInt(PREFERENCE_ERASER_STROKE_WIDTH, value.toInt()).apply()
        }
    }

    fun getEraserStrokeWidth(): Int {
        val eraserStrokeWidth = sharedPreference.getInt(PREFERENCE_ERASER_STROKE_WIDTH, 50)
        Logger.print("getEraserStrokeWidth() called $eraserStrokeWidth", javaClass.simpleName)
        return eraserStrokeWidth
    }

    /**
     * Reads the saved count, then that many indexed keys. With a count of 0 it returns black, gray
     * and green. With a count of 2 it returns the values of sketchColor0 and sketchColor1, and a
     * missing entry reads as 0.
     */
    fun getSketchRecentColors(): ArrayList<Int> {
        val savedColors = ArrayList<Int>()
        val recentColorArraySize = sharedPreference.getInt(PREFERENCE_SKETCH_RECENT_COLOR_SIZE, 0)
        if (recentColorArraySize == 0) {
            savedColors.add(Color.parseColor(SketchConstants.DEFAULT_SKETCH_NOTE_COLOR))
            savedColors.add(Color.GRAY)
            savedColors.add(Color.GREEN)
        }
        // When the count is 0 the range 0..-1 is empty, so only the three defaults are returned.
        for (i in 0..recentColorArraySize - 1){
            savedColors.add(sharedPreference.getInt(PREFERENCE_SKETCH_RECENT_COLORS + i, 0))
        }
        return savedColors
    }

    /**
     * Writes the new count, then each entry, each with its own apply. Shrinking the list leaves
     * old higher-indexed keys in the file. For example, going from 5 to 3 keeps sketchColor3 and
     * sketchColor4, but the getter reads only indices 0 to 2. An empty list stores 0, so the next
     * read returns the defaults.
     */
    fun setSketchRecentColors(rColorCodes: ArrayList<Int>) {
        val size = rColorCodes.size
        sharedPreference.edit().putInt(PREFERENCE_SKETCH_RECENT_COLOR_SIZE, size).apply()
        for (i in rColorCodes.indices) {
            val name = PREFERENCE_SKETCH_RECENT_COLORS + i
            val editor = sharedPreference.edit()
            editor.remove(name)
            editor.putInt(name, rColorCodes[i])
            editor.apply()
        }
    }

    /**
     * Does the same as Scribble.clearPreferences, but through the lazily opened file, so it needs
     * globalContext to be set.
     */
    fun clearScribblePreferences() {
        val editor = sharedPreference.edit()
        editor.clear()
        editor.apply()
    }
}
