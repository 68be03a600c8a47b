/*
 * Groups small callback interfaces for selection and grid events, each nested on its own so an
 * implementer takes only the events it needs.
 */
package com.zoho.sheet.android.reader.feature.selection

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps

interface OnEditListener {

    interface AfterInitView
    {
        // Both the selection range and the active cell range may be null.
        fun onInitView(rng: Range<SelectionProps>?, activeCellRange: Range<SelectionProps>?)
    }

    interface BeforeDoubleTap
    {
        fun beforeDoubleTap()
    }

    interface AfterDoubleTap
    {
        fun afterDoubleTap(chainCompleted:Boolean)
    }

    interface AfterDragStart
    {
        // The range is required, but activeId may be null.
        fun onDragStart(range: Range<Any>, activeId: Int?)
    }

    interface HorizontalScrollBarTouched
    {
        fun onHorizontalScrollBarTouched(action: Int)
    }

    interface OnScroll {
        fun onScroll()
    }

    interface LongPressDrop
    {
        // The first range is required, while dragAndDropRange may be null.
        fun onLongPressDrop(range :Range<Any>, dragAndDropRange: Range<SelectionProps>?)
    }

    interface AfterTapup{
        fun afterTapup()
    }

    interface ScrollGrid{
        fun beforeScrollGrid()
    }

    interface GridSizeChanged{
        fun onGridSizeChanged()
    }

    interface ScaleGrid{
        fun onScaleGrid()
    }
}
