package com.zoho.grid.android.zgridview.grid.helper

import android.graphics.Paint

/**
 * @suppress
 * Class used display cell related information.
 */
class CellInfo(left: Float, right: Float, top: Float, bottom: Float) {

    /** The Left Point of the TextArea*/
    @JvmName("leftPointGetter") fun getLeftPoint(): Float = leftPoint
    var leftPoint: Float = left

    /** The Right Point of the TextArea*/
    @JvmName("rightPointGetter") fun getRightPoint(): Float = rightPoint
    var rightPoint: Float = right

    /** The Top Point of the TextArea*/
    @JvmName("topPointGetter") fun getTopPoint(): Float = topPoint
    var topPoint: Float = top

    /** The Bottom Point of the TextArea*/
    @JvmName("bottomPointGetter") fun getBottomPoint(): Float = bottomPoint
    var bottomPoint: Float = bottom

    /** The X-coordinate to start displaying text*/
    @JvmName("startXGetter") internal fun getStartX(): Float = startX
    internal var startX: Float = 0f

    /** The Y-coordinate to start displaying text*/
    @JvmName("startYGetter") internal fun getStartY(): Float = startY
    internal var startY: Float = 0f

    /** The textAreaLeft for line */
    @JvmName("headerLineLpGetter") internal fun getHeaderLineLp(): Float = headerLineLp
    internal var headerLineLp: Float = 0f

    /** The textAreaRight for line */
    @JvmName("headerLineRpGetter") internal fun getHeaderLineRp(): Float = headerLineRp
    internal var headerLineRp: Float = 0f

    /** The textAreaTop for line */
    @JvmName("headerLineTpGetter") internal fun getHeaderLineTp(): Float = headerLineTp
    internal var headerLineTp: Float = 0f

    /** The textAreaBottom for line */
    @JvmName("headerLineBpGetter") internal fun getHeaderLineBp(): Float = headerLineBp
    internal var headerLineBp: Float = 0f

    /** The value for Header Label*/
    @JvmName("textGetter") internal fun getText(): String? = text
    internal var text: String? = null

    /** The Paint object
     * @see [Paint]
     */
    @JvmName("paintGetter") internal fun getPaint(): Paint? = paint
    internal var paint: Paint? = null

    /** Row / Column is hidden */
    internal var isHidden: Boolean = false

    /** Need to clipRect for the Header Label*/
    internal var isClipRect: Boolean = false

}
