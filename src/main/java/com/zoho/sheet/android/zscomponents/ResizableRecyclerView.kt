/*
 * A RecyclerView whose measured height is capped. init reads maximumHeight from XML (default 218)
 * only when attributes exist. onMeasure multiplies the limit by display density on every pass and
 * measures with AT_MOST, ignoring the parent's height spec.
 */
package com.zoho.sheet.android.zscomponents

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.zoho.sheet.android.viewer.R

class ResizableRecyclerView : RecyclerView {
    /**
     * Kept so that both init and onMeasure can reach resources after construction.
     */
    private lateinit var contxt: Context
    private var maxHeight = 0f

    constructor(context: Context) : super(context) {
        this.contxt = context
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        this.contxt = context
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        this.contxt = context
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Without attributes maxHeight stays 0, so onMeasure caps the height at 0.
        if (attrs == null) {
            return
        }
        // Attributes are read from attrs, falling back to the context's theme.
        val attribs: TypedArray = contxt.obtainStyledAttributes(attrs, R.styleable.ResizableRecyclerView)
        maxHeight = attribs.getDimension(R.styleable.ResizableRecyclerView_maximumHeight, 218f)
        attribs.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // With the default 218 and density 2.0, the height is at most 436 px; the product is
        // truncated by toInt.
        val newHeightSpec = MeasureSpec.makeMeasureSpec(
            (maxHeight * contxt.resources.displayMetrics.density).toInt(),
            MeasureSpec.AT_MOST
        )
        super.onMeasure(widthSpec, newHeightSpec)
    }
}
