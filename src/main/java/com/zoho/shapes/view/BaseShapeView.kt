package com.zoho.shapes.view

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import com.zoho.shapes.ColorProtos
import com.zoho.shapes.FillProtos
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.shapes.StrokeProtos
import com.zoho.shapes.util.ShapeObjectUtil
import Show.Fields

/**
 * A rendered shape object of the shape framework: placed at its transform (slide units times the
 * renderer's scale), rotated and flipped as the transform says. The fakeUpdate calls change only
 * what is drawn (live previews of an edit); reRender draws shapeObject again.
 */
abstract class BaseShapeView(context: Context, var shapeObject: ShapeObject, protected val scale: Float) : FrameLayout(context) {

    var shapeLeft = 0f
        protected set
    var shapeTop = 0f
        protected set
    protected var shapeWidth = 0f
    protected var shapeHeight = 0f
    protected var flipH = false
    protected var flipV = false
    var shapeRotation = 0f
        protected set
    protected var fillColor: Int? = null
    protected var strokeColor: Int? = null
    protected var strokeWidth = 0f

    init {
        setWillNotDraw(false)
        readShape()
    }

    /** Reads the transform, fill and stroke of shapeObject again, then lays out and draws. */
    open fun reRender() {
        readShape()
    }

    private fun readShape() {
        tag = ShapeObjectUtil.getShapeId(shapeObject)
        val transform = ShapeObjectUtil.getTransform(shapeObject)
        shapeLeft = transform.pos.left
        shapeTop = transform.pos.top
        shapeWidth = transform.dim.width
        shapeHeight = transform.dim.height
        flipH = transform.fliph
        flipV = transform.flipv
        shapeRotation = if (transform.hasRotAngle()) transform.rotAngle else transform.rotate.toFloat()
        val props = ShapeObjectUtil.getProps(shapeObject)
        fillColor = if (props != null && props.hasFill()) fillToColor(props.fill) else null
        if (props != null && props.hasStroke() && props.stroke.hasFill()) {
            strokeColor = fillToColor(props.stroke.fill)
            strokeWidth = if (props.stroke.hasWidth()) props.stroke.width else 1f
        } else {
            strokeColor = null
            strokeWidth = 0f
        }
        visibility = if (isHidden()) GONE else VISIBLE
        applyTransform()
    }

    private fun isHidden(): Boolean = when (shapeObject.type) {
        com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType.SHAPE -> shapeObject.shape.nvOProps.nvDProps.hidden
        com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType.PICTURE -> shapeObject.picture.nvOProps.nvDProps.hidden
        else -> false
    }

    protected fun applyTransform() {
        val params = (layoutParams as? LayoutParams) ?: LayoutParams(0, 0)
        params.width = Math.max(1, (shapeWidth * scale).toInt())
        params.height = Math.max(1, (shapeHeight * scale).toInt())
        params.leftMargin = (shapeLeft * scale).toInt()
        params.topMargin = (shapeTop * scale).toInt()
        layoutParams = params
        rotation = shapeRotation
        scaleX = if (flipH) -1f else 1f
        scaleY = if (flipV) -1f else 1f
        invalidate()
    }

    fun fakeUpdateShapeLeft(left: Float) { shapeLeft = left; applyTransform() }
    fun fakeUpdateShapeTop(top: Float) { shapeTop = top; applyTransform() }
    fun fakeUpdateWidth(width: Float) { shapeWidth = width; applyTransform() }
    fun fakeUpdateHeight(height: Float) { shapeHeight = height; applyTransform() }
    fun fakeUpdateFlipH(flip: Boolean) { flipH = flip; applyTransform() }
    fun fakeUpdateFlipV(flip: Boolean) { flipV = flip; applyTransform() }
    fun fakeUpdateRotation(rotation: Float) { shapeRotation = rotation; applyTransform() }

    /** transparency 0 is opaque, 1 is invisible. */
    fun fakeUpdateFillTransparency(transparency: Float) {
        fillColor = fillColor?.let { withTransparency(it, transparency) }; invalidate()
    }
    fun fakeUpdateFillColor(colorInt: Int) { fillColor = colorInt; invalidate() }
    fun fakeUpdateStrokeTransparency(transparency: Float) {
        strokeColor = strokeColor?.let { withTransparency(it, transparency) }; invalidate()
    }
    fun fakeUpdateStrokeColor(colorInt: Int) { strokeColor = colorInt; invalidate() }
    fun fakeUpdateStrokeWidth(width: Float) { strokeWidth = width; invalidate() }

    companion object {
        private fun withTransparency(color: Int, transparency: Float): Int {
            val alpha = ((1f - transparency.coerceIn(0f, 1f)) * 255).toInt()
            return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
        }

        /** The colour a fill paints, null for no fill (NONE, or a kind drawn elsewhere). */
        @JvmStatic
        fun fillToColor(fill: FillProtos.Fill): Int? = when {
            fill.hasType() && fill.type == Fields.FillField.FillType.NONE -> null
            fill.hasSolid() -> toColor(fill.solid.color)
            else -> null
        }

        /**
         * A custom colour's rgb, with its alpha tweak (0..1, or 0..100). A theme reference that the
         * merge left unresolved draws black.
         */
        @JvmStatic
        fun toColor(color: ColorProtos.Color): Int {
            val rgb = color.rgbList
            val alpha = if (color.hasTweaks() && color.tweaks.hasAlpha()) {
                val a = color.tweaks.alpha
                ((if (a > 1f) a / 100f else a).coerceIn(0f, 1f) * 255).toInt()
            } else 255
            return if (rgb.size >= 3) Color.argb(alpha, rgb[0], rgb[1], rgb[2]) else Color.argb(alpha, 0, 0, 0)
        }
    }
}
