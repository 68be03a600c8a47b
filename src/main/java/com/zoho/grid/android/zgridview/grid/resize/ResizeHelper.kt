/*
 * Shows a drag handle on the grid layout at a row or column header edge and turns drags on it into
 * row height or column width changes. A show call attaches the handle, positions it through
 * ResizeImgMarginUseCase and binds the row or column touch listener. That listener adds pointer
 * movement into actSize, reports it through the grid data listener, moves the handle to the edge
 * of the main selection box and updates the tooltip. The shared isTouchModeOn flag makes show
 * calls leave an active drag alone and makes hideResizeImg hide the handle instead of removing it.
 */
package com.zoho.grid.android.zgridview.grid.resize

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.resize.usecase.ResizeImgMarginUseCase
import com.zoho.grid.android.zgridview.utils.GridViewUtils

class ResizeHelper(val context: Context, val gridViewController: GridViewController){
       private var resizeImg = ImageView(context)
       private var toolTip = ResizeToolTip(context as Activity)
       /**
        * Size being dragged, as passed to onResize; seeded by the show methods and clamped to at
        * least 1 by the listeners.
        */
       private var actSize = 0f
       /**
        * Last margins given to a show method; each drag listener keeps one of them fixed while
        * moving the handle along the other axis.
        */
       private var marginLeft = 0f
       private var marginTop = 0f

       /**
        * Raw coordinate where actSize was last clamped to 1, or 0 when no clamp is active; moves
        * on the near side of it are dropped.
        */
       private var thresholdVal = 0f
       /**
        * Previous raw pointer coordinate of the drag; reset to 0 when a gesture ends, which
        * hideResizeImg checks before removing the handle.
        */
       private var lastTouchPoint = 0f
       /**
        * Set on every event of a gesture and cleared when it ends.
        */
       private var isTouchModeOn = false


    init {
        resizeImg.setImageResource(R.drawable.zs_ic_resize_handler)
        // Width and height both come from header_resize_img_size, so the handle is square; its
        // height is later fed to the margin use case.
        val width = context.resources.getDimension(R.dimen.header_resize_img_size).toInt()
        val height = context.resources.getDimension(R.dimen.header_resize_img_size).toInt()
        resizeImg.layoutParams =  RelativeLayout.LayoutParams(width, height)
    }

       private val colResizeTouchListener = View.OnTouchListener { view, event ->
               isTouchModeOn = true
               if (event.action == MotionEvent.ACTION_DOWN) {
                   lastTouchPoint = event.rawX
                   thresholdVal = 0f
               } else if (event.action == MotionEvent.ACTION_MOVE && thresholdVal != 0f &&
                   (if (gridViewController.isRtl()) event.rawX >= thresholdVal else event.rawX <= thresholdVal)) {
                   // Ignored until the pointer passes the clamp point again.
               } else if (event.action == MotionEvent.ACTION_MOVE) {
                   // Example in LTR: actSize 5, lastTouchPoint 300, move to rawX 292 gives diff
                   // -8; if the converted diff takes actSize below 1 it becomes 1 and thresholdVal
                   // 292, moves at rawX up to 292 are skipped, and a move to 302 resumes with diff
                   // 10 from 292.
                   var diff = event.rawX - lastTouchPoint
                   lastTouchPoint = event.rawX
                   // In RTL a leftward drag widens the column, so the sign is flipped; the clamp
                   // check above flips its comparison for the same reason.
                   if (gridViewController.isRtl()) {
                       diff = -diff
                   }
                   // The screen-space diff is converted with the current zoom before being added.
                   actSize += GridViewUtils.divideFactor(diff, gridViewController.getZoom())
                   // Clamp to the minimum size and ignore movement until the pointer passes the clamp point again
                   if (actSize < 1) {
                       actSize = 1f
                       thresholdVal = event.rawX
                   }
                   // Reports the running size on each move; ACTION_UP below reports the final size
                   // with a different second argument.
                   gridViewController.getGridDataListener()?.onResize(2, 2, actSize)
                   val tempSelectionRect = gridViewController.getMainSelectionBox()
                   if (tempSelectionRect != null) {
                       val left = tempSelectionRect.getmLeft()
                       // Right edge of the selection box; the handle follows it while its vertical
                       // margin stays fixed.
                       val width = left + tempSelectionRect.getWt()
                       setResizeImgMargin(width, marginTop)
                       toolTip.addToolTip(left.toInt(),(gridViewController.getGridMetaData()?.getResizeToolTipTopMargin() ?: 0f).toInt(),
                           context.resources.getString(R.string.col_width_label) + " : " + actSize.toInt() + " px")
                   }
                   gridViewController.updateSelectionBoxPaint()

               } else {
                   // Any other action, such as ACTION_UP or ACTION_CANCEL, ends the gesture: only
                   // ACTION_UP commits the size, but each of them resets the touch state and
                   // redraws the grid.
                   toolTip.removeToolTip()
                   if (event.action == MotionEvent.ACTION_UP) {
                       gridViewController.getGridDataListener()?.onResize(2, 1, actSize)
                   }
                   // Zeroing lastTouchPoint lets a later hideResizeImg remove the handle.
                   lastTouchPoint = 0f
                   isTouchModeOn = false
                   gridViewController.updateGrid(true)
               }
               true
           }


       /**
        * Mirrors the column listener on the Y axis with no RTL handling: the handle tracks the
        * bottom edge of the selection box and the tooltip sits at the row header's right edge.
        */
       private val rowResizeTouchListener = View.OnTouchListener { view, event ->
               isTouchModeOn = true
               if (event.action == MotionEvent.ACTION_DOWN) {
                   lastTouchPoint = event.rawY
                   thresholdVal = 0f
               } else if (event.action == MotionEvent.ACTION_MOVE && event.rawY <= thresholdVal) {
                   // Ignored until the pointer passes the clamp point again.
               } else if (event.action == MotionEvent.ACTION_MOVE) {
                   val diff = event.rawY - lastTouchPoint
                   lastTouchPoint = event.rawY
                   actSize += GridViewUtils.divideFactor(diff, gridViewController.getZoom())
                   // Clamp to the minimum size and ignore movement until the pointer passes the clamp point again
                   if (actSize < 1) {
                       actSize = 1f
                       thresholdVal = event.rawY
                   }
                   gridViewController.getGridDataListener()?.onResize(1, 2, actSize)
                   val tempSelectionRect = gridViewController.getMainSelectionBox()
                   if (tempSelectionRect != null) {
                       val top = tempSelectionRect.getmTop()
                       val height = top + tempSelectionRect.getHt()
                       setResizeImgMargin(marginLeft,height)
                       // Tooltip top is the selection's top plus the metadata offset, or the top
                       // alone when there is no metadata.
                       val toolTipTopMargin = top.toInt() + (gridViewController.getGridMetaData()?.getResizeToolTipTopMargin() ?: 0f)
                       toolTip.addToolTip(gridViewController.getRowHeaderWidth().toInt(),toolTipTopMargin.toInt(),
                           context.resources.getString(R.string.row_height_label) + " : " + actSize.toInt() + " px"
                       )
                   }
                   gridViewController.updateSelectionBoxPaint()

               } else {
                   toolTip.removeToolTip()
                   if (event.action == MotionEvent.ACTION_UP) {
                       gridViewController.getGridDataListener()?.onResize(1, 1, actSize)
                   }
                   lastTouchPoint = 0f
                   isTouchModeOn = false
                   gridViewController.updateGrid(true)
               }
               true
           }




    private var resizeImgMarginUseCase = ResizeImgMarginUseCase()
    /**
     * Reused input for the margin use case; isRtl and viewWidth are read from the controller on
     * each access, the other values are set before every call.
     */
    private var resizeImgMarginInput = object : ResizeImgMarginUseCase.ResizeImgMarginInput() {
        override var imgHt = 0
        override var mLeft = 0f
        override var mTop = 0f

        override val isRtl: Boolean
            get() {
                return gridViewController.isRtl()
            }

        override val viewWidth: Int
            get() {
                return gridViewController.getViewWidth()
            }

    }

    /**
     * Posted so the removal runs later from the layout's message queue instead of inside the
     * current call.
     */
    private val removeResizeImgRunnable : Runnable = object : Runnable {
        override fun run() {
            (gridViewController.getGridViewLayout() as RelativeLayout).removeView(resizeImg)
        }
    }
    /**
     * Margins are stored even during a drag, but the handle, its size and listener are only
     * replaced when no gesture is in progress.
     */
    fun showRowHeaderResizeImg(marginLeft: Float, marginTop: Float, size: Float) {
        this.marginLeft = marginLeft
        this.marginTop = marginTop
        if (!isTouchModeOn) {
            addResizeImg(true)
            setResizeImgMargin(marginLeft,marginTop)
            this.actSize = size
            resizeImg.setOnTouchListener(rowResizeTouchListener)

        }
    }

    /**
     * Takes marginTop before marginLeft, the reverse order of the row variant.
     */
    fun showColHeaderResizeImg(marginTop: Float, marginLeft: Float, size: Float) {
        this.marginLeft = marginLeft
        this.marginTop = marginTop
        if (!isTouchModeOn) {
            addResizeImg(false)
            setResizeImgMargin(marginLeft,marginTop)
            this.actSize = size
            resizeImg.setOnTouchListener(colResizeTouchListener)
        }
    }

    private fun addResizeImg(isRowHeaderSelected : Boolean) {
        // Removing before adding keeps the handle from being attached twice, since addView rejects
        // a view that already has a parent; the column handle is turned 90 degrees.
        try {
            resizeImg.visibility = View.VISIBLE
            (gridViewController.getGridViewLayout() as RelativeLayout).removeView(resizeImg)
            (gridViewController.getGridViewLayout() as RelativeLayout).addView(resizeImg)
            if (isRowHeaderSelected) {
                resizeImg.rotation = 0f
            } else {
                resizeImg.rotation = 90f
            }
        } catch (e: Exception) {
        }
    }

    private fun setResizeImgMargin(mLeft: Float, mTop: Float) {
        // Also undoes the INVISIBLE set by hideResizeImg during a drag.
        resizeImg.visibility = View.VISIBLE
        resizeImgMarginInput.setMLeft(mLeft)
        resizeImgMarginInput.setMTop(mTop)
        resizeImgMarginInput.setImgHt(resizeImg.layoutParams.height)
        val resizeImgOutput = resizeImgMarginUseCase.resizeImgMargin(resizeImgMarginInput)
        resizeImg.x = resizeImgOutput.getX()
        resizeImg.y = resizeImgOutput.getY()
    }


    /**
     * During a drag the handle is only made invisible so it stays attached with its listener;
     * otherwise it is removed once lastTouchPoint is back to 0.
     */
    internal fun hideResizeImg() {
        toolTip.removeToolTip()
        if (isTouchModeOn) {
            resizeImg.visibility = View.INVISIBLE

        } else if (lastTouchPoint == 0f) {
            (gridViewController.getGridViewLayout() as RelativeLayout).post(removeResizeImgRunnable)
        }
    }

}
