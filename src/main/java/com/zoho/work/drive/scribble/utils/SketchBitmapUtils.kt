package com.zoho.work.drive.scribble.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader

/**
 * Bitmap helpers of the sketch screen: rotating the saved sketch, the round brush preview and the
 * tick colour over a palette colour.
 */
object SketchBitmapUtils {

    /** Returns the bitmap turned clockwise by the given degrees. */
    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Returns a square bitmap of side width holding the source, scaled to fit, inside a circle
     * that leaves borderSize pixels free at the edge.
     */
    fun getCircleCroppedBitmap(bitmap: Bitmap, width: Int, borderSize: Int): Bitmap {
        val side = width.coerceAtLeast(1)
        val output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        val radius = ((side - borderSize) / 2f).coerceAtLeast(1f)
        val scale = (radius * 2) / maxOf(bitmap.width, bitmap.height, 1)
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        matrix.postTranslate((side - bitmap.width * scale) / 2f, (side - bitmap.height * scale) / 2f)
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(matrix)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = shader
        Canvas(output).drawCircle(side / 2f, side / 2f, radius, paint)
        return output
    }

    /** True when the colour is light enough that a dark mark on it stays readable. */
    fun isBrightColor(color: Int): Boolean {
        if (Color.alpha(color) < 128) return true
        val brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)
        return brightness >= 160
    }
}
