/*
 * Turns a drag delta (x, y) and the touch point (eveX, eveY) into new scroll offsets for a grid
 * whose rows, columns or both may be frozen. The freeze mode and whether the touch lies inside the
 * frozen height or width decide which value each delta is added to: the main scroll or the freeze
 * scroll from ViewportBoundaries. One output object is cleared and refilled on every call. A null
 * field means that axis of that pane is not moved by this event.
 */
package com.zoho.grid.android.zgridview.grid.gesture.usecase

import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.utils.ZGridConstants

class ScrollSheetValuesUseCase {
    /**
     * Shared by every call and returned directly, so a result kept from an earlier call is
     * overwritten by the next one.
     */
    val output = ScrollSheetValuesOutput()
    fun getScrollSheetBoundaries(input: ScrollSheetValuesInput): ScrollSheetValuesOutput{
        // Clears results from the previous call; without it an axis not set this time would keep a
        // stale value.
        reset()
        // With no viewport boundaries nothing is computed and all four fields stay null.
        input.viewportBoundaries?.let {
            when{
                // No freeze, so both deltas go to the main scroll; a freezedPane that is null or
                // matches no branch leaves everything null.
                input.freezedPane == 0 ->{
                    output.scrollx = input.x + it.horizontalScroll
                    output.scrolly = input.y + it.verticalScroll
                }
                input.freezedPane == ZGridConstants.ROW_FREEZED ->{
                    output.scrollx = input.x + it.horizontalScroll
                    // A touch above the frozen rows scrolls the frozen strip, e.g. eveY 30 <
                    // height 50 with y 10 and verticalFreezeScroll 100 gives freezescrolly 110;
                    // anywhere else scrolls the main area.
                    if (input.eveY < input.freezePaneHeight) {
                        output.freezescrolly = input.y + it.verticalFreezeScroll
                    } else {
                        output.scrolly = input.y + it.verticalScroll
                    }
                }
                // Mirror of the row case on the other axis: vertical always scrolls the main area,
                // and horizontal depends on eveX against the frozen width.
                input.freezedPane == ZGridConstants.COLUMN_FREEZED ->{
                    output.scrolly = input.y + it.verticalScroll
                    if (input.eveX < input.freezePaneWidth) {
                        output.freezescrollx = input.x + it.horizontalFreezeScroll
                    } else {
                        output.scrollx = input.x + it.horizontalScroll
                    }
                }
                // Each quadrant is tested separately, so each axis picks its freeze or main scroll
                // on its own.
                input.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED ->{
                    if (input.eveX < input.freezePaneWidth && input.eveY < input.freezePaneHeight) {
                        output.freezescrolly = input.y + it.verticalFreezeScroll
                        output.freezescrollx = input.x + it.horizontalFreezeScroll
                    } else if (input.eveX >= input.freezePaneWidth && input.eveY < input.freezePaneHeight) {
                        output.freezescrolly = input.y + it.verticalFreezeScroll
                        output.scrollx = input.x + it.horizontalScroll
                    } else if (input.eveX < input.freezePaneWidth && input.eveY >= input.freezePaneHeight) {
                        output.scrolly = input.y + it.verticalScroll
                        output.freezescrollx = input.x + it.horizontalFreezeScroll
                    } else if (input.eveX >= input.freezePaneWidth && input.eveY >= input.freezePaneHeight) {
                        output.scrolly = input.y + it.verticalScroll
                        output.scrollx = input.x + it.horizontalScroll
                    }
                }
            }
        }
        return output
    }
    private fun reset() {
        output.scrolly = null
        output.freezescrolly = null
        output.scrollx =  null
        output.freezescrollx = null
    }
    /**
     * Exactly one of scrolly or freezescrolly, and one of scrollx or freezescrollx, is set per
     * axis; the other stays null.
     */
    class ScrollSheetValuesOutput {
        var scrolly: Float? = null
        var scrollx: Float? = null
        var freezescrolly:Float? = null
        var freezescrollx :Float? = null
    }

    abstract class ScrollSheetValuesInput {
        abstract var x : Float
        abstract var y : Float
        abstract var eveX : Float
        abstract var eveY : Float
        abstract var viewportBoundaries : ViewportBoundaries?
        abstract val freezedPane: Int?
        abstract val freezePaneHeight : Float
        abstract val freezePaneWidth : Float
    }
}
