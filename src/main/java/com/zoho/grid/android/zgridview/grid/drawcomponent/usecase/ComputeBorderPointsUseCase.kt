/*
 * Finds the start and end x of a cell's bottom border line. Each end reaches out by half the
 * stroke weight when the bottom border should join a neighbouring border of the same thickness.
 * The input gives the cell's own borders and callbacks that look up a neighbour cell's border and
 * turn a dimension string into a thickness. In right-to-left layout every extension goes the other
 * way. Each call overwrites and returns one shared output object.
 */
package com.zoho.grid.android.zgridview.grid.drawcomponent.usecase

import com.zoho.grid.android.zgridview.property.BorderStyle

class ComputeBorderPointsUseCase {

    abstract class ComputeBorderPointsInput {
        abstract var borderPropertiesLeft: BorderStyle?
        abstract var borderPropertiesBottom: BorderStyle?
        abstract var borderPropertiesRight: BorderStyle?
        abstract var leftPoint: Float
        abstract var rightPoint: Float
        abstract fun fetchBorderThickness(dimension : String?) : Float
        abstract fun fetchAdjCellRightBorder(row : Int, col : Int, style : String?) : BorderStyle?
        abstract fun fetchAdjCellLeftBorder(row : Int, col : Int, style : String?) : BorderStyle?
        abstract var isRtl : Boolean
        abstract var strokeWt : Float
        abstract var strokeWtRight : Float
        abstract var row : Int
        abstract var col : Int
    }

    class ComputeBorderPointsOutput {
        var lp: Float = 0f
        var rp: Float = 0f
    }

    /**
     * The same instance is returned on every call.
     */
    var output = ComputeBorderPointsOutput()

    fun computeBorderPoints(input: ComputeBorderPointsInput) : ComputeBorderPointsOutput {
        var rp = input.rightPoint
        var lp = input.leftPoint
        val borderPropertiesLeft = input.borderPropertiesLeft
        val borderPropertiesBottom = input.borderPropertiesBottom

        // This thickness is the reference value: a border joins the bottom line only if its
        // thickness equals it.
        val bottomRowBorderThickness = input.fetchBorderThickness(borderPropertiesBottom?.dimension);
        // The left end extends at once if the cell's own left border has the same thickness and
        // style as the bottom border. Otherwise three neighbours are tried in order: the right
        // border of the cell to the left, the left border of the cell below, then the right border
        // of the cell below-left. The first that exists with equal thickness extends the end, and
        // any later ones are not checked.
        if (borderPropertiesLeft == null || bottomRowBorderThickness != input.fetchBorderThickness(borderPropertiesLeft.dimension) || borderPropertiesLeft.style != borderPropertiesBottom?.style) {
            var adjCellBorderProperty: BorderStyle? = input.fetchAdjCellRightBorder(input.row, input.col - 1, borderPropertiesBottom?.style)
            if (adjCellBorderProperty != null && bottomRowBorderThickness == input.fetchBorderThickness(adjCellBorderProperty.dimension)) {
                // In left-to-right layout the left end moves left: lp 10 with strokeWt 2 becomes
                // 9. In right-to-left layout it becomes 11.
                if (!input.isRtl) {
                    lp -= input.strokeWt / 2
                } else {
                    lp += input.strokeWt / 2
                }
            } else {
                adjCellBorderProperty = input.fetchAdjCellLeftBorder(input.row + 1, input.col, borderPropertiesBottom?.style)
                if (adjCellBorderProperty != null && bottomRowBorderThickness == input.fetchBorderThickness(adjCellBorderProperty.dimension)) {
                    if (!input.isRtl) {
                        lp -= input.strokeWt / 2
                    } else {
                        lp += input.strokeWt / 2
                    }
                } else {
                    adjCellBorderProperty = input.fetchAdjCellRightBorder(input.row + 1, input.col - 1, borderPropertiesBottom?.style)
                    if (adjCellBorderProperty != null && bottomRowBorderThickness == input.fetchBorderThickness(adjCellBorderProperty.dimension)) {
                        if (!input.isRtl) {
                            lp -= input.strokeWt / 2
                        } else {
                            lp += input.strokeWt / 2
                        }
                    }
                }
            }
        } else {
            if (!input.isRtl) lp -= input.strokeWt / 2 else lp += input.strokeWt / 2
        }
        val borderPropertiesRight = input.borderPropertiesRight
        // The right end is checked against strokeWtRight as given, not passed through
        // fetchBorderThickness.
        if (borderPropertiesRight == null || bottomRowBorderThickness != input.strokeWtRight || borderPropertiesRight.style != borderPropertiesBottom?.style) {
            var border = input.fetchAdjCellRightBorder(input.row + 1, input.col, borderPropertiesBottom?.style)
            // The cell below-right is tried only when the cell below has no right border. If that
            // border exists with a different thickness, there is no fallback and rp stays as it
            // is.
            if (border == null) {
                border = input.fetchAdjCellLeftBorder(input.row + 1, input.col + 1, borderPropertiesBottom?.style)
            }
            if (border != null && bottomRowBorderThickness == input.fetchBorderThickness(border.dimension)) {
                if (!input.isRtl) {
                    // The extension uses strokeWt, not strokeWtRight.
                    rp += input.strokeWt / 2
                } else {
                    rp -= input.strokeWt / 2
                }
            }
        } else {
            if (!input.isRtl) {
                rp += input.strokeWt / 2
            } else {
                rp -= input.strokeWt / 2
            }
        }

        // Both ends are written even when they are unchanged, so the shared output never keeps
        // values from an earlier call.
        output.lp = lp
        output.rp = rp
        return output
    }

}
