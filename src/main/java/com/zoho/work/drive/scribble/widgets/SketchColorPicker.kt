/*
 * Shows an HSV color chooser: a hue and saturation wheel with a value slider to its right, and
 * reports picks to a SketchColorChangeListener. colorHSV is the only color state. Touches write to
 * it, and onDraw reads it to place both pointers and tint the slider. setColor, getColor and the
 * saved state convert it to and from an ARGB int. onSizeChanged must run before onDraw because it
 * sets the radius, the slider width and the wheel bitmap. onDraw in turn sets the wheel center and
 * the slider rect that onTouchEvent reads.
 */
package com.zoho.work.drive.scribble.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.zoho.work.drive.scribble.R
import com.zoho.work.drive.scribble.common.globalContext
import com.zoho.work.drive.scribble.interfaces.SketchColorChangeListener
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

public class SketchColorPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attrs, defStyle) {

    private lateinit var colorPointerCoords: RectF
    private lateinit var colorWheelPaint: Paint
    private lateinit var valueSliderPaint: Paint

    /**
     * Hue in degrees, with saturation and value each 0..1; the start (0, 0, 1) is white.
     */
    private var colorHSV = floatArrayOf(0f, 0f, 1f)
    private var mListener: SketchColorChangeListener? = null
    private var wheelCenterX: Int = 0
    private var wheelCenterY: Int = 0
    private var colorWheelRadius: Int = 0
    /**
     * Initial value from resources; onSizeChanged replaces it, along with valueRoundRadius and
     * wheelpadding, using the wheel radius.
     */
    private var valueSliderWidth = globalContext()
        .resources
        .getInteger(R.integer.sketch_value_slider_width)
    private var valueRoundRadius = valueSliderWidth / 2
    private var sliderY: Float = 0f
    private var wheelpadding = globalContext().resources.getInteger(R.integer.sketch_wheel_padding)
    /**
     * Pixel height of the slider rect, set in each onDraw and used to map a touch's y to a value.
     */
    private var valueSliderHeight = 0f
    /**
     * Trimmed from both the top and the bottom of the slider, both in the drawn rect and in the
     * touch bounds.
     */
    private val valueSliderHeightAdjust = globalContext()
        .resources
        .getInteger(R.integer.sketch_value_slider_height_adjust)
    /**
     * Extra touch room beyond the slider's drawn left and right edges.
     */
    private val valueBarTouchMarginLeft = globalContext()
        .resources
        .getInteger(R.integer.sketch_value_bar_touch_margin_left)
    private val valueBarTouchMarginRight = globalContext()
        .resources
        .getInteger(R.integer.sketch_value_bar_touch_margin_right)

    /**
     * The wheel center sits at width / 2.7 and height / 2, and the radius is width / 3, which
     * leaves room for the slider on the right; the slider width is half the radius.
     */
    private val wheelPositionXratio = 2.7
    private val wheelPositionYratio = 2.0
    private val wheelRadiusRatio = 3.0
    private val valueSliderWidthRatio = 2.0
    private lateinit var colorPointerPaint: Paint
    private lateinit var valuePointerPaint: Paint
    private lateinit var colorWheelBitmap: Bitmap

    init {
        init()
    }

    private fun init() {
        colorPointerPaint = Paint()
        colorPointerPaint.style = Paint.Style.STROKE
        colorPointerPaint.strokeWidth = 4.0f
        colorPointerPaint.setARGB(0xff, 0x00, 0x00, 0x00)
        colorWheelPaint = Paint().apply {
            isAntiAlias = true
            isDither = true
        }
        colorPointerCoords = RectF()

        valueSliderPaint = Paint().apply {
            isAntiAlias = true
            isDither = true
        }
        valuePointerPaint = Paint().apply {
            style = Paint.Style.STROKE
            setARGB(0xc8, 0xff, 0xff, 0xff)
        }
        valuePointerPaint.strokeWidth = 10.0f
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // The view is a square of the smaller offered size, whatever the spec modes are.
        val minValue = minOf(widthSize, heightSize)
        setMeasuredDimension(
            minValue,
            minValue,
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Example: a 300 px square with radius 100 gives center (111, 150), and the bitmap is
        // drawn from (11, 50).
        wheelCenterX = (width / wheelPositionXratio).toInt()
        wheelCenterY = (height / wheelPositionYratio).toInt()

        canvas.drawBitmap(
            colorWheelBitmap,
            (wheelCenterX - colorWheelRadius).toFloat(),
            (wheelCenterY - colorWheelRadius).toFloat(),
            null,
        )
        // Draw the pointers on the color wheel that indicate the current hue and saturation
        drawPointerInCircle(canvas)

        // Continuing the example, a slider width of 50 and padding of 25 place the slider from x
        // 236 to 286, inside the 300 px view.
        val sliderX = wheelCenterX + colorWheelRadius + wheelpadding

        // The slider shows the current hue and saturation at full value, darkening downward,
        // whatever the current value is.
        val hsvColor = floatArrayOf(
            colorHSV[0],
            colorHSV[1],
            1f,
        )

        // Kept in a field because onTouchEvent measures a touch's y from its top.
        rect = RectF(
            sliderX.toFloat(),
            wheelCenterY.toFloat() - colorWheelRadius.toFloat() + valueSliderHeightAdjust,
            sliderX.toFloat() + valueSliderWidth,
            wheelCenterY.toFloat() + colorWheelRadius.toFloat() - valueSliderHeightAdjust,
        )

        valueSliderHeight = rect.bottom - rect.top

        // The gradient ends 60 px below the rect, so the slider's bottom edge is dark but not
        // fully black.
        valueSliderPaint.shader = LinearGradient(
            0f,
            rect.top,
            0f,
            rect.bottom + 60,
            Color.HSVToColor(hsvColor),
            Color.BLACK,
            Shader.TileMode.CLAMP,
        )

        canvas.drawRoundRect(
            rect,
            valueRoundRadius.toFloat(),
            valueRoundRadius.toFloat(),
            valueSliderPaint,
        )

        // Value 1 maps to the top and value 0 to the bottom; with height 200 and value 0.25,
        // sliderY is 150 px below the top.
        sliderY = (1 - colorHSV[2]) * valueSliderHeight + rect.top

        // The pointer is centered half a slider width above sliderY; when sliderY is within one
        // slider width of the top, it is pinned at top + width / 2, as it is at value 1.
        if (sliderY - valueSliderWidth >= rect.top) {
            canvas.drawCircle(
                (sliderX + valueSliderWidth.div(2)).toFloat(),
                sliderY - valueSliderWidth.div(2),
                (valueSliderWidth / 2.4).toFloat(),
                valuePointerPaint,
            )
        } else {
            canvas.drawCircle(
                (sliderX + valueSliderWidth.div(2)).toFloat(),
                rect.top + valueSliderWidth.div(2),
                (valueSliderWidth / 2.4).toFloat(),
                valuePointerPaint,
            )
        }
    }

    /**
     * Set only in onDraw, so touch handling on the slider needs at least one draw first.
     */
    private lateinit var rect: RectF

    /**
     * The negated cos and sin undo the 180 degrees added in onTouchEvent, so the pointer lands
     * where the user touched, at saturation × radius from the center.
     */
    private fun drawPointerInCircle(canvas: Canvas) {
        // Draw pointer at the correct position
        val angleInRadians = Math.toRadians(colorHSV[0].toDouble()).toFloat()
        val pointerX =
            (-cos(angleInRadians.toDouble()) * colorHSV[1] * colorWheelRadius).toInt() +
                wheelCenterX
        val pointerY =
            (-sin(angleInRadians.toDouble()) * colorHSV[1] * colorWheelRadius).toInt() +
                wheelCenterY
        // Used as the oval's full width and height, centered on the point; radius 100 gives a 9.8
        // px ring.
        val pointerRadius = 0.098f * colorWheelRadius
        val pointerLeft = pointerX - pointerRadius / 2

        val pointerTop = pointerY - pointerRadius / 2

        colorPointerCoords.set(
            pointerLeft.toInt().toFloat(),
            pointerTop.toInt().toFloat(),
            pointerLeft.toInt().toFloat() + pointerRadius,
            pointerTop.toInt().toFloat() + pointerRadius,
        )
        canvas.drawOval(colorPointerCoords, colorPointerPaint)
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int,
    ) {
        // Only the new width drives the sizes, and the wheel bitmap is rebuilt on every size
        // change.
        colorWheelRadius = (w / wheelRadiusRatio).toInt()
        valueSliderWidth = (colorWheelRadius / valueSliderWidthRatio).toInt()
        valueRoundRadius = valueSliderWidth / 2
        wheelpadding = valueSliderWidth / 2
        colorWheelBitmap =
            createColorWheelBitmap((colorWheelRadius) * 2, (colorWheelRadius) * 2)
    }

    private fun createColorWheelBitmap(
        width: Int,
        height: Int,
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // Thirteen stops 30 degrees apart. Index 0 is hue 180 at the sweep's 0 degree angle,
        // pointing right, which matches the hue onTouchEvent gives for a touch straight right of
        // the center.
        val colors = IntArray(13)
        val hsv = floatArrayOf(0f, 1f, 1f)
        for (i in 0..12) {
            hsv[0] = ((i * 30 + 180) % 360).toFloat() // Start from 180 degrees
            colors[i] = Color.HSVToColor(hsv)
        }
        // The last stop repeats the first, so the sweep joins without a seam.
        colors[12] = colors[0]

        val centerX = (width / 2).toFloat()
        val centerY = (height / 2).toFloat()

        // Create a sweep gradient shader for the color wheel
        val sweepGradient = SweepGradient(centerX, centerY, colors, null)
        // Create a radial gradient to create a fading effect towards the center
        val radialGradient = RadialGradient(
            centerX,
            centerY,
            colorWheelRadius.toFloat(),
            0xFFFFFFFF.toInt(),
            0x00FFFFFF,
            Shader.TileMode.CLAMP,
        )

        // Combine both gradients
        val composeShader = ComposeShader(sweepGradient, radialGradient, PorterDuff.Mode.SRC_OVER)
        // Opaque white at the center fading to transparent at the rim is drawn over the hues. This
        // gives saturation 0 in the middle and 1 at the edge, matching distance / radius in
        // onTouchEvent.
        colorWheelPaint.shader = composeShader

        val canvas = Canvas(bitmap)
        canvas.drawCircle(
            centerX,
            centerY,
            colorWheelRadius.toFloat(),
            colorWheelPaint,
        )
        return bitmap
    }

    public fun setOnColorChangeListener(listener: SketchColorChangeListener?) {
        this.mListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE,
            -> {
                val touchCoordX = event.x.toInt()
                val touchCoordY = event.y.toInt()
                // Offsets from the wheel center computed in the last onDraw.
                val centerX = touchCoordX - wheelCenterX
                val centerY = touchCoordY - wheelCenterY
                val distance = sqrt(
                    (centerX * centerX + centerY * centerY).toDouble(),
                )

                val sliderX = wheelCenterX + colorWheelRadius + wheelpadding

                // atan2 yields -180..180, so the hue lands in 0..360; saturation is the distance
                // over the radius, clamped to 0..1.
                if (distance <= colorWheelRadius) {
                    colorHSV[0] =
                        (Math.toDegrees(atan2(centerY.toDouble(), centerX.toDouble())) + 180f)
                            .toFloat()
                    colorHSV[1] = (distance / colorWheelRadius).toFloat().coerceAtMost(1f)
                        .coerceAtLeast(0f)
                    invalidate()
                } else {
                    // Outside the wheel, a touch counts for the slider only within its box,
                    // widened by the margins horizontally and given the same vertical span as the
                    // drawn rect.
                    if (touchCoordX < sliderX - valueBarTouchMarginLeft || touchCoordX > sliderX + valueSliderWidth + valueBarTouchMarginRight) {
                        // Touch is outside the value slider horizontally
                    } else {
                        if (touchCoordY <
                            wheelCenterY - colorWheelRadius + valueSliderHeightAdjust || touchCoordY > wheelCenterY + colorWheelRadius - valueSliderHeightAdjust
                        ) {
                            // Touch is outside the value slider vertically
                        } else {
                            if (distance >= colorWheelRadius) {
                                // The distance below the slider top is clamped to 0..height and
                                // truncated to whole pixels; with height 200, a touch 50 px below
                                // the top gives value 0.75.
                                val value = (event.y.toInt() - rect.top).coerceAtMost(
                                    valueSliderHeight,
                                ).coerceAtLeast(0f).toInt()
                                val relativeIntensity =
                                    value.div(valueSliderHeight)
                                colorHSV[2] = 1 - relativeIntensity
                                invalidate()
                            }
                        }
                    }
                }
                // Sent on every down and move, even when the touch hit neither the wheel nor the
                // slider, so listeners can receive the same color repeatedly.
                mListener?.onColorChange(Color.HSVToColor(colorHSV), true, false)
                mListener?.onColorFocus(true, Color.HSVToColor(colorHSV))
                return true
            }

            MotionEvent.ACTION_UP -> {
                // Lifting the finger only ends focus; the color was already reported during down
                // and move.
                mListener?.onColorFocus(false, Color.HSVToColor(colorHSV))
                return true
            }

            else -> return super.onTouchEvent(event)
        }
    }

    public fun getColor(): Int = Color.HSVToColor(colorHSV)

    /**
     * Writes into the existing array; the int's alpha is not kept, and getColor always returns an
     * opaque color.
     */
    public fun setColor(color: Int) {
        Color.colorToHSV(color, colorHSV)
        invalidate()
    }

    /**
     * The HSV array is saved under "color" and the parent state under "super";
     * onRestoreInstanceState reads the same keys.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putFloatArray("color", colorHSV)
        bundle.putParcelable("super", super.onSaveInstanceState())
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is Bundle) {
            val bundle = state
            // Replaces colorHSV with the saved array instead of copying into the old one.
            colorHSV = bundle.getFloatArray("color") as FloatArray
            super.onRestoreInstanceState(bundle.getParcelable("super"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
