package com.zoho.grid.android.zgridview.data

/**
 * All bounds start at 0 and are set in place; nothing here keeps a start below its end.
 */
class ViewportBoundaries {
    /**
     * This class defines range of components in cell.
     */
    var startRow: Int = 0
    var endRow: Int = 0
    var startCol: Int = 0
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
     * Scroll offsets are Floats; the freeze panes keep a separate pair.
     */
    var horizontalScroll: Float = 0.toFloat()
    var verticalScroll: Float = 0.toFloat()
    var horizontalFreezeScroll: Float = 0.toFloat();
    var verticalFreezeScroll: Float = 0.toFloat();
}
