package com.zoho.shapes.editor

import android.content.Context
import android.graphics.PointF
import android.view.MenuItem
import android.view.ViewParent
import android.widget.FrameLayout
import com.orhanobut.logger.Logger
import com.zoho.collaboration.CollaborationProtos.DocumentContentOperation
import com.zoho.shapes.AutoFitProtos.AutoFit.AutoFitType
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType.SHAPE
import com.zoho.shapes.ShapeObjectProtos
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxShapeView
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.text.FilterData
import com.zoho.shapes.util.ShapeObjectUtil
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.TableView

class EditableArea(context: Context) : FrameLayout(context), ShapeEventListener, ZoomViewListener,
    SlideRenderer, ShapeView.AutoFitListener {

    private lateinit var editorEventListener: EditorEventListener
    private lateinit var iTalkToZoomView: ITalkToZoomView
    private lateinit var currentSlideState: SlideState

    override fun filter(
        attachedShapeView: ShapeView,
        filterData: FilterData
    ): CharSequence? {

        Logger.d("start ${filterData.start}  end  ${filterData.end}  dStart  ${filterData.dStart}   dEnd   ${filterData.dEnd}  char  ${filterData.source}   destText   ${filterData.destString}")

        // The view follows the cursor even for edits that turn out to be no-ops below.
        attachedShapeView.textContainer.cursorPosition?.let { iTalkToZoomView.updateViewOnKeyStroke(it) }
        // startText is equal to endText then there is no addition of character.
        // the start pos and the end pos will be same

        if(filterData.start == filterData.end && filterData.dStart == filterData.dEnd) return null

        var start = filterData.start
        var dStart = filterData.dStart
        while (start != filterData.end && dStart != filterData.dEnd) {
            if (filterData.source[start] - filterData.destString[dStart] != 0) break
            start++
            dStart++
        }

        val hierarchy = ShapeObjectProtos.ShapeObject.newBuilder()
        val textActionList: ArrayList<TextAction> = arrayListOf()
        var parentView: ViewParent? = attachedShapeView.parent
        var autoFitType: AutoFitType

        // The hierarchy sent with every action depends on where the text lives: a table cell uses
        // the table's graphic frame, and a member of the first selected group uses the group. Any
        // other shape uses its own shape.
        when (parentView) {

            is TableView -> {
                hierarchy.type = GRAPHICFRAME
                hierarchy.graphicframe = parentView.graphicFrame
                autoFitType = ShapeObjectUtil.getAutoFitType(hierarchy.build())
                // The container is marked for text rendering and given the edited cell before the
                // listener fires.
                parentView.renderText = true
                parentView.selectedCell = attachedShapeView
            }

            else -> {
                // Requires at least one selected shape; first() throws on an empty selection.
                val shapeView = getShapeByID(currentSlideState.selectedShapesList.first(), true)
                if (shapeView is GroupShapeView) {
                    parentView = shapeView
                    hierarchy.type = GROUPSHAPE
                    hierarchy.groupshape = parentView.groupShape
                    parentView.renderText = true
                    parentView.selectedInnerShape = attachedShapeView
                    autoFitType = ShapeObjectUtil.getAutoFitType(hierarchy.build())

                } else {
                    hierarchy.type = SHAPE
                    hierarchy.shape = attachedShapeView.shape
                    autoFitType = ShapeObjectUtil.getAutoFitType(hierarchy.build())
                }
            }
        }


        val source = filterData.source.subSequence(filterData.start, filterData.end).toString()
        val dest = filterData.destString.substring(filterData.dStart, filterData.dEnd)

        // Source extends dest (dest is its prefix), so only the tail is inserted, right after the
        // replaced range. Example: dStart 5, dEnd 7, dest "ab", source "abc" gives INSERT "c" at
        // 7..7.
        if (source.length > dest.length && source.substring(
                0,
                dest.length
            ) == dest
        ) { // new characters are inserted after the existing text

            val textAction = TextAction(
                filterData.dStart + dest.length,
                filterData.dStart + dest.length,
                source.substring(dest.length, filterData.end),
                DocumentContentOperation.Component.OperationType.INSERT,
                autoFitType,
                hierarchy.build()
            )

            // The inner shape id is attached only for table cells and group members, so the action
            // carries both the container hierarchy and the edited child.
            if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                attachedShapeView.shapeId
            )
            textActionList.add(textAction)
        } else if (source.length > dest.length && source.substring(
                0,
                dest.length
            ) != dest
        ) { // after auto correction text...
            var textAction = TextAction(
                filterData.dStart,
                filterData.dEnd,
                dest,
                DocumentContentOperation.Component.OperationType.DELETE,
                autoFitType,
                hierarchy.build()
            )
            if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                attachedShapeView.shapeId
            )
            textActionList.add(textAction)

            textAction = TextAction(
                filterData.dStart,
                filterData.dStart,
                source,
                DocumentContentOperation.Component.OperationType.INSERT,
                autoFitType,
                hierarchy.build()
            )
            if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                attachedShapeView.shapeId
            )
            textActionList.add(textAction)

        } else if (source.length < dest.length) {
            // the character is removed from end
            if (filterData.start == filterData.end && filterData.source.isEmpty()) { // user hits the backspace
                // An empty source deletes the whole replaced range [dStart, dEnd) in one action.
                val textAction = TextAction(
                    filterData.dStart,
                    filterData.dEnd,
                    dest,
                    DocumentContentOperation.Component.OperationType.DELETE,
                    autoFitType,
                    hierarchy.build()
                )
                if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                    attachedShapeView.shapeId
                )
                textActionList.add(textAction)

            } else if (source == dest.substring(0, source.length)) { // characters removed at end
                // The end of source stands in for its length, since the old text is cut after the
                // kept prefix. Example: dStart 3, dEnd 6, dest "abc", source "ab" (start 0, end 2)
                // gives si 5 and ei 6, deleting "c".
                val si = filterData.dStart + filterData.end
                val ei = filterData.dEnd
                val value = filterData.destString.substring(si, ei)
                val textAction = TextAction(
                    si,
                    ei,
                    value,
                    DocumentContentOperation.Component.OperationType.DELETE,
                    autoFitType,
                    hierarchy.build()
                )
                if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                    attachedShapeView.shapeId
                )
                textActionList.add(textAction)
            } else if (source != dest.substring(0, source.length)) { // auto correction
                var textAction = TextAction(
                    filterData.dStart,
                    filterData.dEnd,
                    dest,
                    DocumentContentOperation.Component.OperationType.DELETE,
                    autoFitType,
                    hierarchy.build()
                )
                if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                    attachedShapeView.shapeId
                )
                textActionList.add(textAction)

                textAction = TextAction(
                    filterData.dStart,
                    filterData.dStart,
                    source,
                    DocumentContentOperation.Component.OperationType.INSERT,
                    autoFitType,
                    hierarchy.build()
                )
                if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                    attachedShapeView.shapeId
                )
                textActionList.add(textAction)
            }
        } else if (source != dest) { // spell check

            var textAction = TextAction(
                filterData.dStart,
                filterData.dEnd,
                dest,
                DocumentContentOperation.Component.OperationType.DELETE,
                autoFitType,
                hierarchy.build()
            )
            if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                attachedShapeView.shapeId
            )
            textActionList.add(textAction)

            textAction = TextAction(
                filterData.dStart,
                filterData.dStart,
                source,
                DocumentContentOperation.Component.OperationType.INSERT,
                autoFitType,
                hierarchy.build()
            )
            if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                attachedShapeView.shapeId
            )
            textActionList.add(textAction)

        }
        // Table edits go to a separate callback. Everything else, including groups, uses
        // onTextModified.
        when (parentView) {
            is TableView -> editorEventListener.onTableTextModified(textActionList)
            else -> editorEventListener.onTextModified(textActionList)
        }

        // Always returns null. Edits are only reported to the listener as TextActions.
        return null
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        editorEventListener.onTextSelectionChanged(selStart, selEnd)
    }

    override fun onTextCut(textAction: TextAction) {

        val shapeID = textAction.shapeID


        val parentShapeID = getParentShapeID(shapeID)
        var isHierarchyEnabled = false
        var selectedShapeID: String? = null
        var parentView: BaseShapeView? = null
        // A non-null parent id is treated as a table cell, and the cut action is forwarded
        // unchanged.
        if (parentShapeID != null) { // Table view
            parentView = getShapeByID(parentShapeID, true)
            if (parentView != null && parentView is TableView) {
                parentView.renderText = true
                parentView.selectedCell = getShapeByID(textAction.shapeID, true) as ShapeView?
            }
        } else if (currentSlideState.selectedShapesList.isNotEmpty()) { // check for group shape
            selectedShapeID = currentSlideState.selectedShapesList.first()
            // The first selected shape must resolve to a view; the !! throws otherwise.
            parentView = getShapeByID(selectedShapeID, true)!!
            if (parentView is GroupShapeView) {
                if (parentView.setOfShapeIdInGroupShape.contains(textAction.shapeID)) {
                    parentView.renderText = true
                    parentView.selectedInnerShape =
                        getShapeByID(textAction.shapeID, true) as ShapeView?
                }
                isHierarchyEnabled = true
            }
        }

        // For a group, the action is rebuilt with the group as its hierarchy. The cut shape
        // becomes the child id and the selected group id becomes the shape id.
        if (isHierarchyEnabled) {
            val hierarchy = ShapeObjectProtos.ShapeObject.newBuilder()
            if (parentView == null) throw NullPointerException("null cannot be cast to non-null type com.zoho.shapes.view.GroupShapeView")
            val proto = (parentView as GroupShapeView).groupShape
            hierarchy.type = GROUPSHAPE
            hierarchy.groupshape = proto
            val updatedAction = TextAction(
                textAction.si,
                textAction.ei,
                textAction.value,
                textAction.opType,
                textAction.autoFitType,
                hierarchy.build()
            )
            updatedAction.setChildShapeID(textAction.shapeID)
            updatedAction.setShapeID(selectedShapeID)
            editorEventListener.onTextCut(updatedAction)
        } else {
            editorEventListener.onTextCut(textAction)
        }
    }

    override fun onTextCopy(selStart: Int, selEnd: Int) {
        editorEventListener.onTextCopy(selStart, selEnd)
    }

    /**
     * Only container render state is set here; the listener receives just the selection range.
     */
    override fun onTextPaste(selStart: Int, selEnd: Int, shapeView: ShapeView ) {

        val shapeID = shapeView.shapeId

        val parentShapeID = getParentShapeID(shapeID)
        if (parentShapeID != null) {
            val parentView = getShapeByID(parentShapeID, true)
            if (parentView != null && parentView is TableView) {
                parentView.renderText = true
                parentView.selectedCell = getShapeByID(shapeView.shapeId, true) as ShapeView?
            }
        } else if (currentSlideState.selectedShapesList.isNotEmpty()) { // check for group shape
            val parentView = getShapeByID(currentSlideState.selectedShapesList.first(), false)
            if (parentView is GroupShapeView && (parentView.setOfShapeIdInGroupShape.contains(
                    shapeView.shapeId
                ))
            ) {
                parentView.renderText = true
                parentView.selectedInnerShape = shapeView
            }
        }
        editorEventListener.onTextPaste(selStart, selEnd)
    }

    override fun textFormat() {
        editorEventListener.textFormat()
    }

    override fun addComment() {
        editorEventListener.addComment()
    }

    fun onItemSelected(item: MenuItem): Boolean {
        // Menu actions apply to the first selected shape; this throws if nothing is selected.
        return editorEventListener.onItemSelected(item, currentSlideState.selectedShapesList.first())
    }


    private fun onShapeMove(
        shapeID: String,
        diffX: Float,
        diffY: Float,
        isSnapEnable: Boolean = currentSlideState.isSnapEnabled
    ) {
        // Moves of shapes outside the current selection are ignored. Snapping defaults to the
        // slide's snap setting.
        if (!currentSlideState.selectedShapesList.contains(shapeID)) return
        updateBBoxPosition(diffX, diffY, shapeID, isSnapEnable)

    }

    private fun onShapeRotate(shapeID: String, angle: Float, point: PointF) {
        var incrementedAngle = angle
        val bBoxView = getBboxContainer().getBboxByID(shapeID)
        // INFO: Here we implement the Snap rotating angle if enabled
        if (bBoxView is BBoxShapeView && currentSlideState.isSnapEnabled) {
            incrementedAngle = bBoxView.snapRotate(angle)
        }

        onBboxRotate(shapeID, incrementedAngle, point)
    }

    // INFO: This method is hit when a double tap is done on a particular shape
    private fun onShapeDoubleTap(rawXY: Array<Float>) {
        // rawXY must hold at least two values, x first and then y.
        iTalkToZoomView.onShapeDoubleTap(rawXY[0], rawXY[1])
    }
}
