package com.zoho.grid.android.zgridview.grid.helper

import android.graphics.Paint

/**
 * @suppress
 * Class used display cell related information.
 */
class CellInfo(left: Float, right: Float, top: Float, bottom: Float) {

    /** The Left Point of the TextArea*/
    var leftPoint: Float = left

    /** The Right Point of the TextArea*/
    var rightPoint: Float = right

    /** The Top Point of the TextArea*/
    var topPoint: Float = top

    /** The Bottom Point of the TextArea*/
    var bottomPoint: Float = bottom

    /** The X-coordinate to start displaying text*/
    internal var startX: Float = 0f

    /** The Y-coordinate to start displaying text*/
    internal var startY: Float = 0f

    /** The textAreaLeft for line */
    internal var headerLineLp: Float = 0f

    /** The textAreaRight for line */
    internal var headerLineRp: Float = 0f

    /** The textAreaTop for line */
    internal var headerLineTp: Float = 0f

    /** The textAreaBottom for line */
    internal var headerLineBp: Float = 0f

    /** The value for Header Label*/
    internal var text: String? = null

    /** The Paint object
     * @see [Paint]
     */
    internal var paint: Paint? = null

    /** Row / Column is hidden */
    internal var isHidden: Boolean = false

    /** Need to clipRect for the Header Label*/
    internal var isClipRect: Boolean = false

}
