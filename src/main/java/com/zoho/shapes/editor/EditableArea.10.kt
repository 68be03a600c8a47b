package com.zoho.shapes.editor

import android.content.ClipboardManager
import android.content.Context
import android.graphics.RectF
import android.os.Build
import android.view.ActionMode
import android.view.View
import android.widget.FrameLayout
import com.zoho.common.ElementCategoryProtos.ElementCategory.ElementCategoryType
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType
import com.zoho.shapes.editor.PopUpMenuStyle.ChartPopUp
import com.zoho.shapes.editor.PopUpMenuStyle.ImagePopUp
import com.zoho.shapes.editor.PopUpMenuStyle.InnerShapePopUp
import com.zoho.shapes.editor.PopUpMenuStyle.RbBoardPopUp
import com.zoho.shapes.editor.PopUpMenuStyle.RbShapePopUp
import com.zoho.shapes.editor.PopUpMenuStyle.ShapePopUp
import com.zoho.shapes.editor.PopUpMenuStyle.SlidePopUp
import com.zoho.shapes.editor.PopUpMenuStyle.TableCellPopUp
import com.zoho.shapes.editor.PopUpMenuStyle.TablePopUp
import com.zoho.shapes.editor.PopUpMenuStyle.WbShapePopUp
import com.zoho.shapes.editor.PopUpMenuStyle.WbSlidePopUp
import com.zoho.shapes.editor.container.EditorContainer
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SelectionType
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.iapps.IAppsEventListener
import com.zoho.shapes.iapps.OnEventType
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.ShapeView

class EditableArea : FrameLayout, ShapeEventListener, ZoomViewListener, SlideRenderer,
    ShapeView.AutoFitListener {
    private var iTalkToZoomView: ITalkToZoomView
    private var popupActionMode: ActionMode? = null
    private var iAppsEventListener: IAppsEventListener?= null
    private var isShapeEditing = false
    internal var currentSlideState: SlideState

    internal var editorEventListener: EditorEventListener

    private fun getShapeInformation(shapeId: String, findInHierarchy: Boolean): EditorContainer.ShapeInformation? {
        return editorContainer.getShapeInformation(shapeId, findInHierarchy)
    }

    @Deprecated(message = "not necessary use view.parent")
    private fun getParentShapeID(selectedShapeID: String): String {
        return editorContainer.getParentShapeId(selectedShapeID)
    }

    private fun removeAllBBox() {
        // Grid lines are hidden together with the bboxes, so clearing the selection never leaves
        // them on screen.
        hideGridLines()
        bboxContainer.removeAllViews()
    }

    override fun reDrawBBox() {
        updateSelectedShapes()
    }

    private fun restorePopUp(slidePopUpRatioX: Float, slidePopUpRatioY: Float, menuStyle: PopUpMenuStyle) {
        // The stored ratios are scaled by the current size inside post, so width and height are
        // read when the message runs. For example, ratio 0.5 with width 800 puts the popup at x =
        // 400.
        post { showPopUp(slidePopUpRatioX * width, slidePopUpRatioY * height, menuStyle) }
    }

    private fun showPopUp(rawX: Float, rawY: Float, menuStyle: PopUpMenuStyle) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        var isLocked = false
        var isGroupShape = true
        var isConnector = true
        // isConnector becomes false as soon as any selected shape is a ConnectorView, and the loop
        // stops there, so isLocked and isGroupShape only reflect the shapes visited before it.
        for (shape in currentSlideState.selectedShapesList) {
            val selectedShape = getShapeByID(shape, false)
            if (selectedShape is ConnectorView) {
                isConnector = false
                break;
            }
            if (selectedShape != null) {
                // isLocked keeps the lock state of the last non-null shape visited, not whether
                // any of them is locked.
                isLocked = selectedShape.isShapeLocked
            }
            if (isGroupShape) {
                // Once a GROUPSHAPE is seen, isGroupShape stays false for the rest of the loop. It
                // ends true only when no visited shape is a group.
                isGroupShape = selectedShape?.shapeType != ShapeNodeType.GROUPSHAPE
            }
        }
        // Floating action modes need API 23, so newer devices get a callback that knows the raw
        // tap point and older ones get the legacy callback without coordinates.
        val actionModeCallBack = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PopUpCallbackApi23(
                this,
                rawX,
                rawY,
                menuStyle,
                clipboard,
                isLocked,
                isGroupShape,
                isConnector
            ) else
            PopUpCallbackLegacy(menuStyle, clipboard, isLocked, isConnector, this)
        // The popup is only started when this view does not hold focus. Otherwise nothing is shown
        // and popupActionMode keeps its old value.
        if (!hasFocus()) {
            if (menuStyle == SlidePopUp || menuStyle == RbBoardPopUp || menuStyle == WbSlidePopUp) {
                if (iTalkToZoomView.startZoomViewActionMode(actionModeCallBack) != null) {
                    popupActionMode = iTalkToZoomView.startZoomViewActionMode(actionModeCallBack)
                }
            } else if (menuStyle == ShapePopUp || menuStyle == InnerShapePopUp || menuStyle == ChartPopUp || menuStyle == TableCellPopUp || menuStyle == TablePopUp ||
                    menuStyle == ImagePopUp || menuStyle == RbShapePopUp || menuStyle == WbShapePopUp
            ) {

                // Shape-level popups are anchored to the bbox of the first selected shape. If that
                // bbox or the action mode is missing, the method returns and popupActionMode is
                // left unchanged.
                if (currentSlideState.selectedShapesList.isNotEmpty()) {
                    val actionMode =
                        getActionMode(
                            bboxContainer.getBboxByID(
                                currentSlideState.selectedShapesList.first()
                            ) ?: return, actionModeCallBack
                        ) ?: return
                    popupActionMode = actionMode
                }
            }
        }
    }

    /**
     * dragEventType codes are 0 = down, 1 = move and 2 = up. They match the codes passed to the
     * drag selection view's onDragEvent in handleEvent.
     */
    private fun dragEventSelection(dragEventType: Int, x: Float, y: Float) {
        val dragSelectionView = iTalkToZoomView.getDragSelectionView()
        when (dragEventType) {
            0 -> {
                currentSlideState.currentSlideID?.let{
                    editorEventListener.onEventTriggered(ViewEventType.Slide.DragSelectionDown(x, y, it))
                }
            }
            1 -> {
                currentSlideState.currentSlideID?.let{
                    editorEventListener.onEventTriggered(ViewEventType.Slide.DragSelectionMove(x, y, it))
                }
            }
            2 -> {
                if (currentSlideState.currentSlideID != null) {
                    val selectedIDs = mutableSetOf<String>()
                    val location = intArrayOf(0, 0)
                    dragSelectionView.getLocationOnScreen(location)
                    val zoomScale = iTalkToZoomView.getZoomScale()
                    val shapeRect = RectF()
                    val childCount = editorContainer.childCount
                    val tempSelectionRect = RectF(dragSelectionView.getRectF())
                    // The selection rect is moved into screen coordinates so it can be compared
                    // with each shape's getLocationOnScreen result.
                    tempSelectionRect.offset(location[0].toFloat(), location[1].toFloat())
                    loop@ for (i in 0 until childCount) {
                        val view = editorContainer.getChildAt(
                            i
                        ) as BaseShapeView
                        if (view is GroupShapeView && view.isSmartElement) {
                            /**
                             * Smart elements are not drag selected
                             */
                            continue@loop
                        }
                        view.getLocationOnScreen(location)
                        shapeRect.left = location[0].toFloat()
                        shapeRect.top = location[1].toFloat()
                        // View sizes are unscaled, so they are multiplied by zoomScale to match
                        // the on-screen selection. For example, width 100 at zoom 1.5 covers 150
                        // px.
                        shapeRect.right = location[0] + view.width * zoomScale
                        shapeRect.bottom = location[1] + view.height * zoomScale
                        // RectF.intersect overwrites shapeRect with the overlap. That is harmless
                        // only because all four edges are reassigned on the next pass.
                        if (shapeRect.intersect(tempSelectionRect)) {
                            selectedIDs.add(view.shapeId)
                        }
                    }
                    editorEventListener.onEventTriggered(
                        ViewEventType.Slide.DragSelectionUp(
                            x,
                            y,
                            selectedIDs,
                            currentSlideState.currentSlideID!!
                        )
                    )
                }
            }
        }
    }

    private fun getActionMode(
        firstShape: View,
        actionModeCallBack: ActionMode.Callback
    ): ActionMode? {
        // ActionMode.TYPE_FLOATING exists only from API 23. Older versions get the default primary
        // action mode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            firstShape.startActionMode(
                actionModeCallBack,
                ActionMode.TYPE_FLOATING
            )
        } else {
            firstShape.startActionMode(actionModeCallBack)
        }
    }

    private fun hidePopUp() {
        // The menu is cleared before finish so no stale items remain if the same mode is shown
        // again.
        popupActionMode?.menu?.clear()
        popupActionMode?.finish()
    }

    override fun onEventTriggered(viewEventType: ViewEventType) {
        // The editor listener always gets the event. The iApps listener is only involved when it
        // is set.
        editorEventListener.onEventTriggered(viewEventType)
        iAppsEventListener?.let {
            if (viewEventType is ViewEventType.Shape.SingleTapConfirmed){
                // iApps receives a copy of the slide state with only the tapped shape selected.
                // currentSlideState itself is not changed.
                it.performEvent(OnEventType.OnTriggerNewState(currentSlideState.copy(selectedShapesList = setOf(viewEventType.id))))
            } else if (viewEventType is ViewEventType.Shape.Move || viewEventType is ViewEventType.Shape.Rotate || viewEventType is ViewEventType.Shape.Up){
                handleEvent(viewEventType)
            }
        }
    }

    private fun removeFocus() {
        editorContainer.removeFocus()
    }

    override fun getLayoutWidth(): Int = width
    override fun getLayoutHeight(): Int = height

    override fun handleEvent(viewEventType: ViewEventType) {
        when (viewEventType) {
            is ViewEventType.Anchor.Down -> {
                // Stops the parent from intercepting the rest of this gesture, so drags on anchors
                // and shapes are not taken as pans.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            is ViewEventType.None -> {

            }
            is ViewEventType.Shape.Down -> {
                parent.requestDisallowInterceptTouchEvent(true)
                isShapeEditing = true
            }
            is ViewEventType.Shape.SingleTapUp -> {
                if (currentSlideState.selectionType is SelectionType.Cursor) {
                    setFocusAndZoomToCursorLocation(getShapeByID(viewEventType.id, true),viewEventType.rawX , viewEventType.rawY)
                }
            }
            is ViewEventType.Shape.ZoomBegin -> {
                iTalkToZoomView.startZoom()
                // Releases the intercept lock so the parent can handle the pinch.
                parent.requestDisallowInterceptTouchEvent(false)
            }
            is ViewEventType.Shape.ZoomEnd -> {
                iTalkToZoomView.endZoom()
            }
            is ViewEventType.Shape.ResetShapeTouchListener -> {

                currentSlideState.selectedShapesList.forEach {
                    // Every selected ID must still resolve to a view, or the !! throws.
                    val groupShapeView = getShapeByID(it, false)!!
                    if (groupShapeView is GroupShapeView) {
                        editorContainer.addNewShapeTouchListener(groupShapeView)
                    }
                }

            }
            is ViewEventType.Shape.Move -> {
                parent.requestDisallowInterceptTouchEvent(true)
                // When the dragged shape is the selected inner shape, only that shape moves.
                // Inside a smart element it does not move at all, and baseParentShapeId must be
                // non-null here.
                if (currentSlideState.selectedInnerShapeID != null && viewEventType.id == currentSlideState.selectedInnerShapeID) {
                    if (!(getShapeByID(viewEventType.baseParentShapeId!!, true) as GroupShapeView).isSmartElement) {
                        // Move the selected inner shape itself
                        onShapeMove(viewEventType.id, viewEventType.diffX, viewEventType.diffY, false)
                    }
                } else {
                    val id = viewEventType.baseParentShapeId ?: viewEventType.id
                    if (currentSlideState.selectedShapesList.isNotEmpty()) {
                        onShapeMove(id, viewEventType.diffX, viewEventType.diffY)
                    }else{
                        // With nothing selected, a shape drag pans the zoom view instead of moving
                        // a shape.
                        iTalkToZoomView.translate(viewEventType.diffX, viewEventType.diffY)
                    }
                }
            }
            is ViewEventType.Shape.Rotate -> {
                parent.requestDisallowInterceptTouchEvent(true)
                /**
                 * if baseParentShapeId is null then use default value - shapeID
                 */
                val id =
                    viewEventType.baseParentShapeId ?: viewEventType.id
                onShapeRotate(id, viewEventType.angle, viewEventType.rotationalAnglePoint)
            }
            is ViewEventType.Shape.Up -> {
                // Chooses the ID the same way as Move, so the end event targets the shape that was
                // actually moved.
                val id: String = if (currentSlideState.selectedInnerShapeID != null && viewEventType.id == currentSlideState.selectedInnerShapeID) {
                    viewEventType.id
                } else {
                    viewEventType.baseParentShapeId ?: viewEventType.id
                }
                onShapeEventEnded(id, false)
                isShapeEditing = false
            }
            is ViewEventType.Table.SingleTapUp -> {
                if (currentSlideState.selectionType is SelectionType.Cursor ) {
                    setFocusAndZoomToCursorLocation(getShapeByID(viewEventType.childId, true), viewEventType.rawX , viewEventType.rawY)
                }
            }
            is ViewEventType.Table.DoubleTapConfirmed -> {
                isShapeEditing = true
                setFocusAndZoomToCursorLocation(getShapeByID(viewEventType.childId, true),viewEventType.rawX,viewEventType.rawY)
            }
            is ViewEventType.Shape.DoubleTapConfirmed -> {
                val selectedShapeView = getShapeByID(viewEventType.id, true)
                val isSelectedShapeHasGroupParent: Boolean
                val isInnerObjectSelected: Boolean
                var isFollowerGroup = false
                val baseParentShapeId = viewEventType.baseParentShapeId
                if (baseParentShapeId != null) {
                    // A non-null baseParentShapeId must resolve to a view, or the !! throws.
                    val baseParentShapeView = getShapeByID(baseParentShapeId, true)!!
                    isSelectedShapeHasGroupParent = baseParentShapeView.shapeType == ShapeNodeType.GROUPSHAPE
                    if (isSelectedShapeHasGroupParent) {
                        // Any selected inner shape counts here, not necessarily the one that was
                        // tapped.
                        isInnerObjectSelected = currentSlideState.selectedInnerShapeID != null
                        val baseParentGroupShape = baseParentShapeView as GroupShapeView
                        if (baseParentGroupShape.groupShape.category.type == ElementCategoryType.FOLLOWER) {
                            isFollowerGroup = true
                        }
                    } else {
                        isInnerObjectSelected = false
                    }
                } else {
                    isSelectedShapeHasGroupParent = false
                    isInnerObjectSelected = false
                }
                //Focus the text only for shapes without a group parent, selected inner shapes of a group
                //or shapes inside a follower group
                if (!isSelectedShapeHasGroupParent || (isSelectedShapeHasGroupParent && isInnerObjectSelected) || isFollowerGroup) {
                    setFocusAndZoomToCursorLocation(selectedShapeView, viewEventType.rawX , viewEventType.rawY)
                }
            }
            is ViewEventType.BBox.DoubleTapConfirmed -> {
                setFocusAndZoomToCursorLocation(getShapeByID(viewEventType.id, true), viewEventType.rawX , viewEventType.rawY)
            }
            is ViewEventType.Slide.DoubleTapConfirmed -> {
                reDrawBBox()
            }

            is ViewEventType.Slide.LongPressDown -> {
                dragEventSelection(0, viewEventType.x , viewEventType.y)
            }
            is ViewEventType.Slide.LongPressAndDrag -> {
                dragEventSelection(1, viewEventType.x , viewEventType.y)
            }
            is ViewEventType.Slide.LongPressDragUp -> {
                dragEventSelection(2, viewEventType.x , viewEventType.y)
            }
            is ViewEventType.Slide.DragSelectionDown -> {
                iTalkToZoomView.getDragSelectionView().onDragEvent(0, viewEventType.x , viewEventType.y)
            }
            is ViewEventType.Slide.DragSelectionMove -> {
                iTalkToZoomView.getDragSelectionView().onDragEvent(1, viewEventType.x , viewEventType.y)
            }
            is ViewEventType.Slide.DragSelectionUp -> {
                iTalkToZoomView.getDragSelectionView().onDragEvent(2, viewEventType.x , viewEventType.y)
            }


            is ViewEventType.Slide.ZoomEnd -> {
                reDrawBBox()
            }
            is ViewEventType.WhiteBoardLayout.ReRenderCommentsLayout -> {
                commentsContainer.reScaleCommentsLayout()
            }
        }
    }

    private fun setFocusAndZoomToCursorLocation(shape: BaseShapeView?, rawX: Float, rawY: Float){
        (shape as? ShapeView)?.let {
            // Focus is placed at the tap point first, so the selection reported next reflects the
            // new cursor position.
            it.textContainer.editText.setFocusAt(rawX, rawY)
            onSelectionChanged(it.textContainer.editText.selectionStart, it.textContainer.editText.selectionEnd)
            // onShapeDoubleTap only runs when the text container reports a cursor position.
            it.textContainer.getCursorPosition()?.let { dragDropSelectedShape -> onShapeDoubleTap(dragDropSelectedShape) }
        }
    }
}
