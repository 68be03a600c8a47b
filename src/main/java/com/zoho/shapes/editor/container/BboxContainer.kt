/*
 * Holds the bounding-box views of shapes, connectors and table cells, and paints editing overlays
 * behind them: dashed snap guide lines, red squares at connector points and a rotation-angle
 * badge. addView tags children "BBox_" plus their shape id and gives them the shared
 * BBoxEventListener, and getBboxByID finds them by that tag. The setters only store lines, points
 * or the angle and invalidate, and onDraw reads that state on the next frame. All drawing shares
 * one Paint, and every size is divided by the zoom scale from ITalkToZoomView.
 */
package com.zoho.shapes.editor.container

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.bboxView.BBoxTableCellView
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.editor.bboxView.TableAdjustmentView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxConnectorView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxShapeView
import com.zoho.shapes.editor.perceiver.BBoxEventListener

class BboxContainer(context: Context, private val iTalkToZoomView: ITalkToZoomView, private val bBoxEventListener: BBoxEventListener) : FrameLayout(context) {
    /**
     * Only onDraw reads this: while it is true the angle badge is drawn, whatever isGridVisible
     * says, and setRotationTouchPoints leaves it unchanged.
     */
    var isRotating: Boolean = false
    private var rotationValue: Int = (0)
    private var path: Path = Path()
    private val paint: Paint = Paint()
    private val hLines = ArrayList<Pair<PointF, PointF>>()
    private val vLines = ArrayList<Pair<PointF, PointF>>()
    private val connectorPointList = ArrayList<PointF>()
    /**
     * These are 0.4dp and 6dp converted to pixels once; dashWidth also sets the dash gap, the
     * connector square side, the text size and the badge offset.
     */
    private val strokeWidth: Float
    private val dashWidth: Float
    private var isGridVisible = true

    private var point1: PointF = PointF()
    private var rotateBg: Rect = Rect()

    init {
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.4f, context.resources.displayMetrics)
        dashWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics)
        // ViewGroups skip onDraw by default, so without this no overlay would be painted.
        setWillNotDraw(false)
        clipChildren = false
    }

    override fun addView(child: View, index: Int) {
        if(child is BBoxShapeView){
            child.tag = "BBox_" + child.getShapeID()
            child.setbBoxEventListener(bBoxEventListener) // setbBoxEventListener is the method to set bBoxEventListener to respective views
        }
        else if(child is BBoxConnectorView){
            child.tag = "BBox_" + child.getShapeID()
            child.settingBBoxEventListener(bBoxEventListener)
        }
        else if(child is BBoxTableCellView) {
            child.tag = "BBox_" + child.getShapeID()
            child.setbBoxEventListener(bBoxEventListener)
        }else if(child is TableAdjustmentView) {
            child.setbBoxEventListener(bBoxEventListener)
        }
        super.addView(child, index)
    }

    internal fun getBboxByID(shapeID: String) : BBoxView? {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Tags are compared by equality, so the first child with a matching tag is returned
            // and cast to BBoxView.
            if (child.tag == "BBox_" + shapeID)return child as BBoxView
        }
        return null
    }

    fun setVGrid(snappedVGrids: List<Pair<PointF, PointF>>) {
        vLines.clear()
        vLines.addAll(snappedVGrids)
        // Dash and gap are both dashWidth over the zoom at the time the guides are set: 12px at
        // zoom 2 gives 6 on and 6 off. Horizontal and vertical guides share this paint, so the
        // later setter decides.
        paint.pathEffect = DashPathEffect(floatArrayOf((dashWidth/iTalkToZoomView.getZoomScale()), (dashWidth/iTalkToZoomView.getZoomScale())), 0f)
        invalidate()
    }

    fun setHGrid(snappedHGrids: List<Pair<PointF, PointF>>) {
        hLines.clear()
        hLines.addAll(snappedHGrids)
        paint.pathEffect = DashPathEffect(floatArrayOf((dashWidth/iTalkToZoomView.getZoomScale()), (dashWidth/iTalkToZoomView.getZoomScale())), 0f)
        invalidate()
    }

    fun hideVGrid() {
        vLines.clear()
        invalidate()
    }

    fun hideHGrid() {
        hLines.clear()
        invalidate()
    }

    fun setShapeConnectorPoints(pointList: List<PointF>){
        connectorPointList.clear()
        connectorPointList.addAll(pointList)
        invalidate()
    }

    fun hideShapeConnectorPoints(){
        connectorPointList.clear()
        invalidate()
    }

    fun setIsGridVisible(isVisible:Boolean){
        isGridVisible = isVisible
    }

    override fun onDraw(canvas: Canvas?) {
   if(isGridVisible){
       paint.style = Paint.Style.STROKE
       paint.strokeWidth =  strokeWidth / iTalkToZoomView.getZoomScale()
       paint.color = Color.parseColor("#001489")
       // Alpha must come after the color, because setting a color also replaces the alpha.
       paint.alpha = 200
       paint.isAntiAlias = true
       paint.isDither = false
       for (i in hLines) {
           path.reset()
           path.moveTo(i.first.x, i.first.y)
           path.lineTo(i.second.x, i.second.y)
           canvas!!.drawPath(path,paint)
       }
       for (i in vLines) {
           path.reset()
           path.moveTo(i.first.x, i.first.y)
           path.lineTo(i.second.x, i.second.y)
           canvas!!.drawPath(path,paint)
       }

       if(connectorPointList.isNotEmpty()){


           paint.style = Paint.Style.FILL_AND_STROKE
           paint.color = Color.RED
           for (i in connectorPointList) {
               drawSquare(canvas!!, i.x, i.y, dashWidth/iTalkToZoomView.getZoomScale(), paint)
           }
       }
   }
        if(isRotating){
            drawRotationValue(canvas)
        }
        // Children are drawn after onDraw, so every overlay here ends up beneath the bbox views.
        super.onDraw(canvas)
    }

    private fun drawRotationValue(canvas: Canvas?){
        // The reset also drops the dash effect, so it is kept here and put back after drawing.
        // onDraw restores style, width and color.
        val dashEffect = paint.pathEffect
        paint.reset()
        paint.color = Color.BLACK
        paint.textSize = (2 * dashWidth)/iTalkToZoomView.getZoomScale()
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        // The black rounded rectangle is drawn first, so the white text drawn next lands on top of
        // it.
        drawRoationValueBg(canvas)

        paint.color = Color.WHITE
        canvas!!.drawText("${rotationValue}\u00b0", point1.x, point1.y, paint)
        paint.pathEffect = dashEffect

    }

    private fun drawRoationValueBg(canvas: Canvas?){
        // The bounds come from a fixed sample rather than the real angle, so the badge keeps one
        // size whatever value is shown.
        paint.getTextBounds("360D", 0, 4, rotateBg)
        // The box spans one text width on each side of point1.x, and runs from two text heights
        // above the baseline to one below: bounds 40x10 at (100,50) give (60,30)-(140,60).
        canvas!!.drawRoundRect(
            point1.x-rotateBg.width(),(point1.y)-(rotateBg.height()*2f),
            (point1.x)+(rotateBg.width()),(point1.y)+(rotateBg.height()),
            (dashWidth/iTalkToZoomView.getZoomScale()/2),(dashWidth/iTalkToZoomView.getZoomScale()/2),
            paint)
    }

    fun setRotationTouchPoints(point: PointF, rotation: Int){
        // Copies the coordinates, then lifts the badge twelve dash widths above the touch point:
        // 12px at zoom 2 moves it up 72.
        point1.set(point)
        point1.y = point1.y -((12 * dashWidth)/iTalkToZoomView.getZoomScale())
        rotationValue = rotation
        invalidate()
    }

    private fun drawSquare(canvas: Canvas, cX: Float, cY: Float, sideLength: Float, paint: Paint) {
        val halfSide = sideLength / 2
        canvas.drawRect(
            cX - halfSide,
            cY - halfSide,
            cX + halfSide,
            cY + halfSide,
            paint
        )
    }



}
