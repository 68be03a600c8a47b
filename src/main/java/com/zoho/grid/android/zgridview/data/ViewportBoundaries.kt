/*
 * Stores row and column bounds and scroll offsets for a viewport in main, pane and freeze
 * variants. Every field starts at zero, and the class computes nothing; it only keeps what callers
 * assign.
 */
package com.zoho.grid.android.zgridview.data

class ViewportBoundaries {
    /**
     * This class defines range of components in cell.
     */
    @JvmName("startRowSetter") fun setStartRow(value: Int) { startRow = value }
    var startRow: Int = 0
    /**
     * Each explicit setter has a JvmName because its plain name would clash on the JVM with the
     * setter the property already generates. Called from Kotlin, it does the same as assigning the
     * property.
     */
    @JvmName("endRowSetter") fun setEndRow(value: Int) { endRow = value }
    var endRow: Int = 0
    @JvmName("startColSetter") fun setStartCol(value: Int) { startCol = value }
    var startCol: Int = 0
    @JvmName("endColSetter") fun setEndCol(value: Int) { endCol = value }
    var endCol: Int = 0

    var freezestartCol: Int = 0
    var freezeendCol: Int = 0
    var freezeendRow: Int = 0

    var startColPane: Int = 0
    var startRowPane: Int = 0
    var endColPane: Int = 0
    var endRowPane: Int = 0

    var freezeStartColPane: Int = 0
    var freezeStartRowPane: Int = 0
    var freezeEndColPane: Int = 0
    var freezeEndRowPane: Int = 0
    var freezeStartRow:Int = 0

    /**
     * The scroll accessors are renamed the same way. The freeze scrolls below get only a getter
     * function, so they are set by assigning the property.
     */
    @JvmName("horizontalScrollGetter") fun getHorizontalScroll(): Float = horizontalScroll
    @JvmName("horizontalScrollSetter") fun setHorizontalScroll(value: Float) { horizontalScroll = value }
    var horizontalScroll: Float = 0.toFloat()
    @JvmName("verticalScrollGetter") fun getVerticalScroll(): Float = verticalScroll
    @JvmName("verticalScrollSetter") fun setVerticalScroll(value: Float) { verticalScroll = value }
    var verticalScroll: Float = 0.toFloat()
    @JvmName("horizontalFreezeScrollGetter") fun getHorizontalFreezeScroll(): Float = horizontalFreezeScroll
    var horizontalFreezeScroll: Float = 0.toFloat();
    @JvmName("verticalFreezeScrollGetter") fun getVerticalFreezeScroll(): Float = verticalFreezeScroll
    var verticalFreezeScroll: Float = 0.toFloat();
}
