package com.zoho.work.drive.scribble.popup

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * A tool tip laid over a container: the content view, placed above its anchor, with an arrow
 * under it that points at the anchor. Tapping outside closes it unless it is not cancelable.
 */
class PopUpDialog private constructor(private val builder: Builder) {

    /** Told when the popup is closed. */
    fun interface Listener {
        fun onDismiss()
    }

    /** The arrow under the content: its size and fill colour. */
    class BottomArrow(val width: Int, val height: Int, val color: Int)

    private var overlay: FrameLayout? = null

    val isShown: Boolean
        get() = overlay?.parent != null

    fun dismiss() {
        val layer = overlay ?: return
        overlay = null
        (layer.parent as? ViewGroup)?.removeView(layer)
        (builder.content?.parent as? ViewGroup)?.removeView(builder.content)
        builder.listener?.onDismiss()
    }

    private fun show(): PopUpDialog {
        val container = builder.container ?: return this
        val content = builder.content ?: return this
        (content.parent as? ViewGroup)?.removeView(content)
        val layer = FrameLayout(builder.context)
        layer.setOnClickListener { if (builder.cancelable) dismiss() }
        val column = LinearLayout(builder.context)
        column.orientation = LinearLayout.VERTICAL
        column.isClickable = true
        column.addView(content)
        builder.arrow?.let { arrow ->
            column.addView(ArrowView(builder.context, arrow.color), LinearLayout.LayoutParams(arrow.width, arrow.height))
        }
        layer.addView(column, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        container.addView(layer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        overlay = layer
        // Placed once measured: centred over the anchor and ending where the anchor starts.
        column.post {
            val anchor = builder.anchor ?: return@post
            val anchorPos = IntArray(2)
            val containerPos = IntArray(2)
            anchor.getLocationInWindow(anchorPos)
            container.getLocationInWindow(containerPos)
            val x = anchorPos[0] - containerPos[0] + (anchor.width - column.width) / 2
            val y = anchorPos[1] - containerPos[1] - column.height
            column.translationX = x.coerceIn(0, (container.width - column.width).coerceAtLeast(0)).toFloat()
            column.translationY = y.coerceAtLeast(0).toFloat()
            (column.getChildAt(1))?.translationX =
                (anchorPos[0] - containerPos[0] + anchor.width / 2 - column.translationX - (column.getChildAt(1)?.width ?: 0) / 2f)
        }
        return this
    }

    /** A downward triangle in one colour. */
    private class ArrowView(context: Context, color: Int) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val path = Path()

        override fun onDraw(canvas: Canvas) {
            path.reset()
            path.moveTo(0f, 0f)
            path.lineTo(width.toFloat(), 0f)
            path.lineTo(width / 2f, height.toFloat())
            path.close()
            canvas.drawPath(path, paint)
        }
    }

    class Builder(internal val context: Context) {
        internal var anchor: View? = null
        internal var gravity: Int = 0
        internal var content: View? = null
        internal var container: ViewGroup? = null
        internal var listener: Listener? = null
        internal var cancelable: Boolean = true
        internal var arrow: BottomArrow? = null

        fun anchor(view: View, gravity: Int) = apply { this.anchor = view; this.gravity = gravity }
        fun content(view: View) = apply { this.content = view }
        fun into(container: ViewGroup) = apply { this.container = container }
        fun withListener(listener: Listener) = apply { this.listener = listener }
        fun cancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun withBottomArrow(arrow: BottomArrow) = apply { this.arrow = arrow }
        fun show(): PopUpDialog = PopUpDialog(this).show()
    }
}
