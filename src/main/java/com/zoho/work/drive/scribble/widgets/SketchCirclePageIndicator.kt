package com.zoho.work.drive.scribble.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.zoho.work.drive.scribble.interfaces.SketchPageIndicator

/**
 * A row of circles under a pager, one a page: the pages are outlined, the current one is filled. With
 * snap the fill jumps from page to page; without it, it follows the scroll.
 */
class SketchCirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), SketchPageIndicator {

    private val pagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private var radius = 3f
    private var snap = false
    private var viewPager: ViewPager? = null
    private var viewPager2: ViewPager2? = null
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null
    private var listener: ViewPager.OnPageChangeListener? = null
    private var currentPage = 0
    private var pageOffset = 0f

    fun setFillColor(color: Int) {
        fillPaint.color = color
        invalidate()
    }

    fun setStrokeColor(color: Int) {
        strokePaint.color = color
        invalidate()
    }

    fun setPageColor(color: Int) {
        pagePaint.color = color
        invalidate()
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        requestLayout()
    }

    fun setStrokeWidth(width: Float) {
        strokePaint.strokeWidth = width
        invalidate()
    }

    fun setSnap(snap: Boolean) {
        this.snap = snap
        invalidate()
    }

    private val pageCount: Int
        get() = viewPager?.adapter?.count ?: viewPager2?.adapter?.itemCount ?: 0

    override fun setViewPager(view: ViewPager?) {
        viewPager?.removeOnPageChangeListener(this)
        viewPager = view
        view?.addOnPageChangeListener(this)
        currentPage = view?.currentItem ?: 0
        invalidate()
    }

    override fun setViewPager(view: ViewPager?, initialPosition: Int) {
        setViewPager(view)
        setCurrentItem(initialPosition)
    }

    override fun setViewPager2(viewpager: ViewPager2) {
        pageCallback?.let { viewPager2?.unregisterOnPageChangeCallback(it) }
        viewPager2 = viewpager
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                this@SketchCirclePageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)

            override fun onPageSelected(position: Int) = this@SketchCirclePageIndicator.onPageSelected(position)
        }
        pageCallback = callback
        viewpager.registerOnPageChangeCallback(callback)
        currentPage = viewpager.currentItem
        invalidate()
    }

    override fun setCurrentItem(item: Int) {
        viewPager?.currentItem = item
        viewPager2?.currentItem = item
        currentPage = item
        invalidate()
    }

    override fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        this.listener = listener
    }

    override fun notifyDataSetChanged() {
        requestLayout()
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (!snap) {
            currentPage = position
            pageOffset = positionOffset
            invalidate()
        }
        listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        if (snap) {
            currentPage = position
            pageOffset = 0f
            invalidate()
        }
        listener?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        listener?.onPageScrollStateChanged(state)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount
        if (count == 0) return
        val gap = radius * 3
        val startX = (width - gap * (count - 1)) / 2f
        val cy = height / 2f
        for (i in 0 until count) {
            val cx = startX + i * gap
            if (pagePaint.alpha > 0) canvas.drawCircle(cx, cy, radius, pagePaint)
            if (strokePaint.strokeWidth > 0) canvas.drawCircle(cx, cy, radius - strokePaint.strokeWidth / 2, strokePaint)
        }
        val fillX = startX + (currentPage + if (snap) 0f else pageOffset) * gap
        canvas.drawCircle(fillX, cy, radius, fillPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = pageCount
        val wanted = (paddingLeft + paddingRight + count * 2 * radius + (count - 1).coerceAtLeast(0) * radius).toInt() + 1
        val wantedHeight = (paddingTop + paddingBottom + 2 * radius + strokePaint.strokeWidth).toInt() + 1
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec))
    }
}
