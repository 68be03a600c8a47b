package com.zoho.grid.android.zgridview.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.EditText

import com.zoho.grid.android.zgridview.constants.Point
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.freeze.FreezeCellsInfo
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.data.range.GridRangeImpl
import com.zoho.grid.android.zgridview.view.TouchHandler

import java.util.regex.Pattern

object GridViewUtils {

	/**
	 * A new effect is built on every read: 5 px on, 5 px off.
	 */
	val dottedDashPathEffect: DashPathEffect
		get() = DashPathEffect(floatArrayOf(5f, 5f), 0f)

	val dashPathEffect: DashPathEffect
		get() = DashPathEffect(floatArrayOf(20f, 20f), 0f)

	val smallDashPathEffect: DashPathEffect
		get() = DashPathEffect(floatArrayOf(10f, 10f), 0f)

	/**
	 * To get the column reference of a particular column id.
	 *
	 * @param column column id for which column reference should be calculated
	 */
	fun getColumnReference(column: Int): String {
		// letters are counted 1..26, so the zero based column id is shifted by one
		var dividend = column + 1
		val columnName = StringBuilder()
		val columns = StringBuilder()
		var modulo: Int
		// 26 is the number of alphabets in the English
		while (dividend > 0) {
			// Digits are produced least significant first and reversed below. Column 26 gives
			// dividend 27, then 'A' with dividend 1, then 'A', so "AA"; column 27 gives "AB".
			modulo = (dividend - 1) % 26
			columns.append('A' + modulo)
			dividend = (dividend - 1) / 26
		}
		for (i in columns.length - 1 downTo 0) {
			columnName.append(columns[i])
		}
		return columnName.toString()
	}

	/**
	 * To check is the string value is null or empty.
	 *
	 * @param value string value for checking is null or empty
	 * @return returns true if not null or empty
	 */
	internal fun checkForContent(value: String?): Boolean {
		// The literal text "null" counts as no content, as do null and "".
		return if (value == null || value == "" || value == "null") {
			false
		} else true
	}

	/**
	 * To parse the given rgb color string in to int color code.
	 *
	 * @param rgbColor string indicating for rgb color format
	 * @return int color code
	 */
	internal fun parseRGB(rgbColor: String): Int {
		// -1 is returned when the whole string does not match. No space is allowed before a comma,
		// so "rgb(1 ,2,3)" gives -1.
		var colorCode = -1
		val pattern = Pattern.compile("(rgb|RGB) *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)")
		val matcher = pattern.matcher(rgbColor)
		if (matcher.matches()) {
			colorCode = Color.rgb(Integer.valueOf(matcher.group(2)), Integer.valueOf(matcher.group(3)),
					Integer.valueOf(matcher.group(4)))
		}

		return colorCode
	}

	/**
	 * To parse the given rgba color string in to int color code.
	 *
	 * @param rgbaColor string indicating for rgba color format
	 * @return int color code
	 */
	internal fun parseRGBA(rgbaColor: String): Int {
		var colorCode = -1
		val pattern = Pattern.compile(
				"(rgba|RGBA) *\\( *([0-9]+), *([0-9]+), *([0-9]+), *(([0]?[.][0-9]+)|([01]([.][0]*)?)) *\\)")
		val matcher = pattern.matcher(rgbaColor)
		if (matcher.matches()) {
			// Alpha is scaled to 0..255 with rounding: "0.5" gives 0.5 * 255 + 0.5 = 128. The
			// pattern admits 0, 1 and fractions below 1 such as 0.25.
			val alpha = (java.lang.Float.valueOf(matcher.group(5)) * 255.0f + 0.5f).toInt()
			colorCode = Color.argb(alpha, Integer.valueOf(matcher.group(2)), Integer.valueOf(matcher.group(3)),
					Integer.valueOf(matcher.group(4)))
		}
		return colorCode
	}

	/**
	 * Helper function multiplies the given value with the device density and zoom level.
	 *
	 * @param value    To multiple
	 * @param zoomVal Current zoom level
	 * @return value after multiplying it with the density and zoom level
	 */
	fun multiplyFactor(value: Float, zoomVal: Float): Float {
		// For example, value 10, density 2, zoom 1.5 gives 30 px. divideFactor is the inverse; a
		// zoom of 0 there yields Infinity or NaN.
		return value * GridViewHolder.getInstance().deviceDensity * zoomVal
	}

	/**
	 * Helper function divides the given value by the device density and zoom level.
	 *
	 * @param value    To divide
	 * @param zoomVal Current zoom level
	 * @return value after dividing it by the density and zoom level
	 */
	fun divideFactor(value: Float, zoomVal: Float): Float {
		return value / GridViewHolder.getInstance().deviceDensity / zoomVal
	}

	/**
	 * Converts the given String color code to Int.
	 *
	 * @param colorStr color code String
	 * @return Integer value of color, black if it cannot be parsed
	 */
	internal fun parseColor(colorStr: String?): Int {
		var colorCode = Color.BLACK
		try {
			// "rgba" must be tested before "rgb", since every "rgba" string also contains "rgb"
			// and would otherwise reach the rgb pattern and fail to match.
			if (colorStr != null && colorStr.contains("rgba", ignoreCase = true)) {
				colorCode = parseRGBA(colorStr)
			} else if (colorStr != null && colorStr.contains("rgb", ignoreCase = true)) {
				colorCode = parseRGB(colorStr)
			} else {
				colorCode = Color.parseColor(colorStr)
			}
		} catch (e: Exception) {
			// unparsable colors fall back to black
		}

		// Black is returned only when parsing throws; a string that fails the rgb or rgba pattern
		// yields -1 instead, and -1 is the same int as Color.WHITE.
		return colorCode
	}

	/**
	 * Helper function to adjust the vertical position by adding the vertical divided scroll values
	 *
	 * @param viewportBoundaries Viewport boundary values
	 * @param freezeCellObj      Freeze Cell information
	 * @param zoom               Current zoom level
	 * @return Modified scroll position to be drawn
	 */
	fun addVerScroll(y: Float, zoom: Float, viewportBoundaries: ViewportBoundaries,
					 freezeCellObj: FreezeCellsInfo?): Float {
		var yMod: Float
		if (freezeCellObj != null) {
			val freezePaneValue = freezeCellObj.freezedPane
			when (freezePaneValue) {
				0 -> {
					yMod = divideFactor(y, zoom)
					yMod += viewportBoundaries.verticalScroll
				}
				ZGridConstants.ROW_FREEZED, ZGridConstants.ROW_COLUMN_FREEZED -> {
					// Points inside the frozen rows scroll with verticalFreezeScroll. Points below
					// them have the frozen height removed first, then use verticalScroll. For
					// example, y = 300, frozen height 100, density 2, zoom 1 gives 100 +
					// verticalScroll.
					if (y < freezeCellObj.freezedListRowHt) {
						yMod = divideFactor(y, zoom)
						yMod += viewportBoundaries.verticalFreezeScroll
					} else {
						var offset = y
						if (freezeCellObj.freezedPane == ZGridConstants.ROW_FREEZED || freezeCellObj.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
							if (y > freezeCellObj.freezedListRowHt) {
								offset -= freezeCellObj.freezedListRowHt
							}
						}
						yMod = divideFactor(offset, zoom)
						yMod += viewportBoundaries.verticalScroll
					}
				}
				else -> {
					yMod = divideFactor(y, zoom)
					yMod += viewportBoundaries.verticalScroll
				}
			}
		} else {
			yMod = divideFactor(y, zoom)
			yMod += viewportBoundaries.verticalScroll
		}
		return yMod
	}

	/**
	 * Helper function to adjust the horizontal position by adding the horizontal divided scroll values
	 *
	 * @param viewportBoundaries Viewport boundary values
	 * @param freezeCellObj      Freeze Cell information
	 * @param zoom               Current zoom level
	 * @return Modified scroll position to be drawn
	 */
	fun addHorScroll(x: Float, zoom: Float, viewportBoundaries: ViewportBoundaries,
					 freezeCellObj: FreezeCellsInfo?): Float {
		var xMod: Float
		if (freezeCellObj != null) {
			when (freezeCellObj.freezedPane) {
				0 -> {
					xMod = divideFactor(x, zoom)
					xMod += viewportBoundaries.horizontalScroll
				}
				ZGridConstants.COLUMN_FREEZED, ZGridConstants.ROW_COLUMN_FREEZED -> {
					// Same split as addVerScroll, using the frozen column width and the horizontal
					// scroll values.
					if (x < freezeCellObj.freezedListColumnsWt) {
						xMod = divideFactor(x, zoom)
						xMod += viewportBoundaries.horizontalFreezeScroll
					} else {
						var offset = x
						if (freezeCellObj.freezedPane == ZGridConstants.COLUMN_FREEZED || freezeCellObj.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
							if (x > freezeCellObj.freezedListColumnsWt) {
								offset -= freezeCellObj.freezedListColumnsWt
							}
						}
						xMod = divideFactor(offset, zoom)
						xMod += viewportBoundaries.horizontalScroll
					}
				}
				else -> {
					xMod = divideFactor(x, zoom)
					xMod += viewportBoundaries.horizontalScroll
				}
			}
		} else {
			xMod = divideFactor(x, zoom)
			xMod += viewportBoundaries.horizontalScroll
		}
		return xMod
	}

	/**
	 * Helper function to create a grid range object from the given input array.
	 *
	 * @param range array containing the ranges
	 * @return GRange Object
	 */
	fun getGRange(range: IntArray): GRange<Any>? {
		// Any array not of exactly four values gives null; the values are passed in array order.
		if (range.size == 4) {
			return GridRangeImpl(range[0], range[1], range[2], range[3])
		}
		return null
	}

	fun drawFilledTriangle(canvas: Canvas, paint: Paint, trianglePath: Path, centerx: Float,
						   centery: Float, radius: Float, point: Int) {
		var x1 = -1f
		var x2 = -1f
		var x3 = -1f
		var y3 = -1f
		var y1 = -1f
		var y2 = -1f
		// sqrt(3) * radius is the side of an equilateral triangle inscribed in a circle of this
		// radius. Each vertex is then pulled inward by 2 dp.
		val sqrtRadius = Math.sqrt(3.0) * radius
		val radiusVal: Float = 2f * GridViewHolder.getInstance().deviceDensity
		if (point == Point.MID_TOP) {
			x1 = centerx
			y1 = centery - radius + radiusVal
			x2 = centerx - sqrtRadius.toFloat() / 2.0f + radiusVal
			y2 = centery + radius / 2.0f - radiusVal
			x3 = centerx + sqrtRadius.toFloat() / 2.0f - radiusVal
			y3 = y2
		} else if (point == Point.MID_BOTTOM) {
			x1 = centerx
			y1 = centery + radius - radiusVal
			x2 = centerx - sqrtRadius.toFloat() / 2.0f + radiusVal
			y2 = centery - radius / 2.0f + radiusVal
			x3 = centerx + sqrtRadius.toFloat() / 2.0f - radiusVal
			y3 = y2
		} else if (point == Point.RIGHT_MID) {
			x1 = centerx + radius - radiusVal
			y1 = centery
			x2 = centerx - radius / 2.0f + radiusVal
			y2 = centery - sqrtRadius.toFloat() / 2.0f + radiusVal
			x3 = x2
			y3 = centery + sqrtRadius.toFloat() / 2.0f - radiusVal
		} else if (point == Point.LEFT_MID) {
			x1 = centerx - radius + radiusVal
			y1 = centery
			x2 = centerx + radius / 2.0f - radiusVal
			y2 = centery - sqrtRadius.toFloat() / 2.0f + radiusVal
			x3 = x2
			y3 = centery + sqrtRadius.toFloat() / 2.0f - radiusVal
		}
		// Nothing is drawn for an unknown point value, since x1 stays -1. Nothing is drawn either
		// when the computed apex x is negative. The path is appended to, not reset, so earlier
		// contours in it are drawn again.
		if (x1 >= 0) {
			trianglePath.fillType = Path.FillType.EVEN_ODD
			trianglePath.moveTo(x1, y1)
			trianglePath.lineTo(x2, y2)
			trianglePath.lineTo(x3, y3)
			canvas.drawPath(trianglePath, paint)
		}

	}

    fun createCellEditView(context: Context, cellcontent: CellContent?, zoom: Float, alignment: String): EditText {
        val fb = EditText(context)
        if (cellcontent != null) {
            // Each setTypeface call replaces the previous style, so the combined check below must
            // come last to keep bold and italic together.
            if (cellcontent.bold) {
                fb.setTypeface(null, Typeface.BOLD)
            }

            if (cellcontent.italic) {
                fb.setTypeface(null, Typeface.ITALIC)
            }

            if (cellcontent.bold && cellcontent.italic) {
                fb.setTypeface(null, Typeface.BOLD_ITALIC)
            }

            if (cellcontent.underLine) {
                fb.setPaintFlags(fb.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
            }

            if (cellcontent.strikeThrough) {
                fb.setPaintFlags(fb.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            }

            val fontStyle = cellcontent.fontFamily

            if (checkForContent(cellcontent.backgroundColor)) {
                fb.setBackgroundColor(CellStyleUtil.convertColorCodeToInt(cellcontent.backgroundColor))
            } else {
                fb.setBackgroundColor(Color.WHITE)
            }

            if (checkForContent(cellcontent.foreColor)) {
                fb.setTextColor(CellStyleUtil.convertColorCodeToInt(cellcontent.foreColor))
            } else {
                fb.setTextColor(Color.BLACK)
            }

            var fontSizeStr = cellcontent.fontSize
            if (fontSizeStr != null) {
                // Only a lowercase "pt" suffix is stripped; "12PT" fails parsing and falls back to
                // the default size.
                fontSizeStr = fontSizeStr.replace("pt", "", ignoreCase = false)
            }

            var fontSVal: Float
            try {
                // font size is given in pt, converted to px with the factor 0.75
                fontSVal = if (fontSizeStr != null && fontSizeStr.isNotEmpty()) {
                    // "12pt" at zoom 1 gives 12 / 0.75 = 16. textSize takes sp, so the view
                    // applies the screen density itself.
                    java.lang.Float.parseFloat(fontSizeStr) / 0.75f * zoom
                } else {
                    // 13.333333 equals 10 / 0.75, so a missing or unparsable size renders like
                    // "10pt".
                    zoom * 13.333333f
                }
            } catch (e: NumberFormatException) {
                fontSVal = zoom * 13.333333f
            }

            fb.textSize = fontSVal
            applyAlignmentToInputField(fb, alignment)
        } else {
            fb.textSize = zoom * 13.333333f
            fb.setTextColor(Color.BLACK)
            fb.setBackgroundColor(Color.WHITE)
            // This default uses relative START, whereas the alignments below use absolute LEFT and
            // RIGHT.
            fb.gravity = Gravity.TOP or Gravity.START
        }
        return fb
    }

    private fun applyAlignmentToInputField(fb: EditText,
                                           textAlign: String) {
        // An alignment matching none of these leaves the EditText's default gravity.
        if (textAlign == ZGridConstants.CENTER_ALIGN) {
            fb.setGravity(Gravity.CENTER)
        } else if (textAlign == ZGridConstants.TOP_LEFT_ALIGN) {
            fb.setGravity(Gravity.TOP or Gravity.LEFT)
        } else if (textAlign == ZGridConstants.CENTER_LEFT_ALIGN) {
            fb.setGravity(Gravity.CENTER_VERTICAL or Gravity.LEFT)
        } else if (textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN) {
            fb.setGravity(Gravity.BOTTOM or Gravity.LEFT)
        } else if (textAlign == ZGridConstants.TOP_CENTER_ALIGN) {
            fb.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        } else if (textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN) {
            fb.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        } else if (textAlign == ZGridConstants.TOP_RIGHT_ALIGN) {
            fb.setGravity(Gravity.TOP or Gravity.RIGHT)
        } else if (textAlign == ZGridConstants.CENTER_RIGHT_ALIGN) {
            fb.setGravity(Gravity.CENTER_VERTICAL or Gravity.RIGHT)
        } else if (textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
            fb.setGravity(Gravity.BOTTOM or Gravity.RIGHT)
        }
    }

	fun getDefaultZoom(context: Context): Float {
		return if (isTablet(context)) ZGridConstants.DEFAULTZOOM_SW600DP else ZGridConstants.DEFAULTZOOM
	}

	fun getMinZoom(context: Context): Float {
		return if (isTablet(context)) ZGridConstants.MINSCALE_SW600DP else ZGridConstants.MINSCALE
	}

	fun getMaxZoom(context: Context): Float {
		return if (isTablet(context)) ZGridConstants.MAXSCALE_SW600DP else ZGridConstants.MAXSCALE
	}

    private fun isTablet(context: Context): Boolean {
        // Same threshold as the sw600dp resource qualifier, so the zoom limits follow the smallest
        // screen width and not the orientation.
        return context.resources.configuration.smallestScreenWidthDp >= 600
    }

    fun getScalingRatio(context: Context): Float {
        return if (isTablet(context)) ZGridConstants.MAXSCALE_SW600DP - ZGridConstants.MINSCALE_SW600DP else ZGridConstants.MAXSCALE - ZGridConstants.MINSCALE
    }

	fun isValidRegion(calcRegion: Region): Boolean {
		// True when either the width or the height is positive; an empty Region has all-zero
		// bounds and gives false.
		return calcRegion.bounds.left < calcRegion.bounds.right || calcRegion.bounds.top < calcRegion.bounds.bottom
	}

    fun isScrolling(): Boolean {
        return TouchHandler.isScrolling
    }

    fun isDeviceRtl(context: Context): Boolean {
        return context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    // availability 1 means fully available, 2 partially available
    internal fun isBitmapDataAvailable(availability: Int): Boolean {
        return availability == ZGridConstants.AVAILABLE || availability == ZGridConstants.PARTIALLY_AVAILABLE
    }

    internal fun isTileDataAvailable(availability: Int): Boolean {
        // Only full availability counts here, unlike isBitmapDataAvailable, which also accepts 2.
        return availability == ZGridConstants.AVAILABLE
    }

}
