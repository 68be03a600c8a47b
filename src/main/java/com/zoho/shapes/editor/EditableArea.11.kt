package com.zoho.shapes.editor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.util.Log
import android.widget.FrameLayout
import com.zoho.shapes.ShapeNodeTypeProtos
import com.zoho.shapes.ShapeObjectProtos
import com.zoho.shapes.editor.perceiver.EditTextActionListener
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SelectionType
import com.zoho.shapes.editor.renderer.SlidePopupVisibility
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.view.AnchorView
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.PictureView
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.TableView
import java.util.HashMap
import kotlin.Pair

/**
 * Editing surface for one slide, whose ID is fixed by the constructor state. It implements
 * SlideRenderer by applying only the differences between successive SlideStates.
 */
@SuppressLint("ViewConstructor")
class EditableArea(context: Context, private val slideState: SlideState) : FrameLayout(context),
    ShapeEventListener, ZoomViewListener, SlideRenderer, ShapeView.AutoFitListener {

    private lateinit var editorEventListener : EditorEventListener

    private lateinit var iTalkToZoomView: ITalkToZoomView

    /**
     * This must be set before the first renderSlide call, because renderSlide reads it as the old
     * state.
     */
    private lateinit var currentSlideState:SlideState

    /**
     * getLocationOnScreen fills the array with the container's x and y.
     */
    override fun getEditorContainerLocationOnScreen(): IntArray {
        val location = intArrayOf(0, 0)
        getEditorContainer().getLocationOnScreen(location)
        return location
    }

    override fun getCurrentSlideScale(): Float {
        return iTalkToZoomView.getZoomScale()
    }

    override fun addViewToEditorContainer(shapeView: BaseShapeView, shapeIndex: Int) {
        getEditorContainer().addView(shapeView, shapeIndex)
    }

    /**
     * This walks children from the last index down to 0, so the returned indices are in descending
     * order.
     */
    override fun indicesOfSelectedShapesList(): List<Int> {
        val selectedIndices = mutableListOf<Int>()
        (getEditorContainer().childCount - 1 downTo 0).forEach { index ->
            val shapeView =
                getEditorContainer().getChildAt(index) as BaseShapeView
            if (currentSlideState.getSelectedShapesList().contains(shapeView.getShapeId())) {
                selectedIndices.add(index)
            }
        }
        return selectedIndices
    }

    override fun indicesOfAllShapesList(): List<Int> {
        // Indices run in descending order, e.g. three children give [2, 1, 0].
        return (getEditorContainer().childCount - 1 downTo 0).toList()
    }

    override fun deleteViewFromEditorContainer(shapeView: BaseShapeView) {
        getEditorContainer().removeView(shapeView)
    }

    override fun deleteViewFromEditorContainer(shapeIndex: Int) {
        getEditorContainer().removeViewAt(shapeIndex)
    }

    override fun addViewToAnchorContainer(anchorView: AnchorView, shapeIndex: Int) {
        getAnchorContainer().addView(anchorView, shapeIndex)
    }

    override fun addInnerViewToParentView(
        innerShapeView: BaseShapeView,
        innerShapeIndex: Int,
        parentShapeView: BaseShapeView
    ) {
        getEditorContainer().addInnerView(
            innerShapeView,
            innerShapeIndex,
            parentShapeView
        )
    }

    /**
     * getChildAt returns null for an index out of range, so a bad index yields null instead of
     * throwing.
     */
    override fun getShapeByIndex(shapeIndex: Int): BaseShapeView? {
        return if (getEditorContainer().getChildAt(shapeIndex) != null) {
            getEditorContainer().getChildAt(shapeIndex) as BaseShapeView
        } else {
            null
        }
    }

    override fun getAnchorByIndex(shapeIndex: Int): AnchorView? {
        return if (getAnchorContainer().getChildAt(shapeIndex) != null) {
            getAnchorContainer().getChildAt(shapeIndex) as AnchorView
        } else {
            null
        }
    }

    override fun renderSlide(newState:SlideState,currentSlide: Boolean, updateFocus: Boolean) {
        // A state for another slide is dropped before currentSlideState is replaced, so the area
        // keeps showing its last valid state.
        if(newState.getCurrentSlideID() != getSlideID()){
            Log.e("Illegal State Exception","State with wrong SlideID")
            return
        }
        // The previous state is kept so every check below reacts only to what changed between the
        // two states.
        val oldState = currentSlideState
        currentSlideState = newState

        // Several checks may call updateSelectedShapes during one render when more than one
        // selection-related value changed.
        if(newState.isPictureCropping() != oldState.isPictureCropping()){
            updateSelectedShapes()
        }

        if(oldState.getSelectedShapesList() != newState.getSelectedShapesList()){
            updateSelectedShapes()
            // Embed variables are reset for the shapes that were selected before, not the new
            // selection.
            getEditorContainer().resetEmbedVariables(oldState.getSelectedShapesList())
        }

        if(oldState.getCellSelectedList() != newState.getCellSelectedList()) {
            updateSelectedShapes()
        }

        if(oldState.getSelectedInnerShapeID() != newState.getSelectedInnerShapeID()){
            updateSelectedShapes()
        }

        if(oldState.isGridVisible() != newState.isGridVisible()){
            setIsGridVisible(newState.isGridVisible())
        }

        if(oldState.isSnapEnabled() != newState.isSnapEnabled()){
            setIsSnapEnable(newState.isSnapEnabled())
        }

        // Scribble mode is re-applied only when the scribble stack changes, not on every render.
        if(oldState.getScribbleStack() != newState.getScribbleStack()){
            // The second parameter keeps its default value
            getScribbleContainer().setScribbleMode(newState.isScribbleMode(), scribbledPath = newState.getCurrentScribbledPath(), onScribble = editorEventListener::onScribble)
        }

        if(oldState.getContextPopupVisibility() != newState.getContextPopupVisibility()){
            val visibility = newState.getContextPopupVisibility()
            when(visibility){
               is  SlidePopupVisibility.Invisible ->{
                   hidePopUp()
                }
                is SlidePopupVisibility.Visible ->{
                    restorePopUp(visibility.getX(), visibility.getY(),visibility.getMenuStyle())
                }
            }
        }

        if(oldState.getSelectionType() != newState.getSelectionType()){
            val selectionType  =  newState.getSelectionType()
            when(selectionType){
                is SelectionType.Cursor ->{
                    if(newState.getSelectedShapesList().size == 1) {
                        // The cursor is applied only for a non-negative range whose start does not
                        // pass its end. Otherwise no focus is requested.
                        if(newState.getTextSelection().getStartIndex() <= newState.getTextSelection().getEndIndex() && newState.getTextSelection().getStartIndex() >= 0) {
                            var shapeID = newState.getSelectedShapesList().first()
                            // For a table with selected cells, the first selected cell takes the
                            // place of the table as the focus target.
                            if (getShapeByID(shapeID, true) is TableView && newState.isCellSelected()) {
                                shapeID = newState.getCellSelectedList().first()
                            }
                            // The action passed to requestTextFocus becomes 3 instead of 1 when
                            // the state does not allow the keyboard.
                            var action = 1
                            if (!newState.isAllowKeyboard()) {
                                action = 3
                            }
                            var view = getShapeByID(shapeID, true)!!
                            if (view.getShapeType() == ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE && newState.getSelectedInnerShapeID() != null) {
                                // If the inner shape has no view, the group view itself stays the
                                // target.
                                view =
                                    getEditorContainer().getShapeInformation(newState.getSelectedInnerShapeID()!!, true)
                                        .getShapeView() ?: view
                            }
                            if (view.getShapeType() == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
                                val shapeView = view as ShapeView
                                shapeView.requestTextFocus(
                                    this as EditTextActionListener,
                                    action
                                )
                                shapeView.getTextContainer().getEditText().updateTextSelection(
                                    newState.getTextSelection().getStartIndex(),
                                    newState.getTextSelection().getEndIndex()
                                )
                            }
                            if (view.getShapeType() == ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE && newState.getSelectedInnerShapeID() != null) {

                                (getShapeByID(newState.getSelectedInnerShapeID()!!, true) as ShapeView).requestTextFocus(
                                    this as EditTextActionListener,
                                    action
                                )
                            }
                        }
                    }
                }
                is SelectionType.Shape ->{
                    removeFocus()
                    // Leaving cursor mode on a single shape restores the hint, but only for plain
                    // shapes. Tables, groups and pictures are excluded.
                    if(!oldState.getSelectedShapesList().isEmpty() && oldState.getSelectedShapesList().size == 1 && oldState.getSelectionType() == SelectionType.Cursor()){
                        val shapeID = oldState.getSelectedShapesList().first()
                        if((getShapeByID(shapeID, true) !is TableView) && (getShapeByID(shapeID , true) !is GroupShapeView) && (getShapeByID(shapeID,true) !is PictureView)){
                                (getShapeByID(shapeID, true) as ShapeView).getTextContainer().setHint()
                        }
                    }
                }
            }
        }

        if(oldState.getHighlightedShapesList() != newState.getHighlightedShapesList()) {
            updateHighlightedShapes()
        }

        if(oldState.getTextHighlightList() != newState.getTextHighlightList()){
            updateTextHighLight()
        }

         if(newState.getSelectionType() is SelectionType.Cursor){
             // Menu inflation is synced only when the selection spans at least one character.
             if((newState.getTextSelection().getStartIndex() != newState.getTextSelection().getEndIndex()) && newState.getSelectedShapesList().size == 1){
                var shapeID = newState.getSelectedShapesList().first()
                 if(getShapeByID(shapeID , true) is TableView){
                     if(newState.isCellSelected()) {
                         shapeID = newState.getCellSelectedList().first()
                     }
                 }else if(getShapeByID(shapeID, true) is GroupShapeView && newState.getSelectedInnerShapeID() != null){
                     shapeID = newState.getSelectedInnerShapeID()!!
                 }
                 if(getShapeByID(shapeID, true) is ShapeView) {
                     if (newState.getShouldSlideBeShrunk()) {
                         (getShapeByID(shapeID, true) as ShapeView).getTextContainer().getEditText()
                             .menuInflated()
                     } else {
                         (getShapeByID(shapeID, true) as ShapeView).getTextContainer().getEditText()
                             .menuDeflated()
                     }
                 }
             }
         }

        if(updateFocus){
            // updateFocus requires a non-empty selection, since first() throws on an empty list.
            // Focus is re-requested only when the selected shape is a table.
            var shapeID = newState.getSelectedShapesList().first()
            if(getShapeByID(shapeID , true) is TableView){
                if(newState.isCellSelected()) {
                    shapeID = newState.getCellSelectedList().first()
                }
                (getShapeByID(shapeID, true) as ShapeView).requestTextFocus(this as EditTextActionListener, 0)
                (getShapeByID(shapeID, true) as ShapeView).getTextContainer().getEditText().updateTextSelection(newState.getTextSelection().getStartIndex(),newState.getTextSelection().getEndIndex())
            }
        }

        // Only the current slide's shapes report auto-fit here. Shapes on other slides get a null
        // listener.
        if(currentSlide){
            updateAutofitListener(this)
        }else{
            updateAutofitListener(null)
        }
    }

    private fun updateAutofitListener(autoFitListener: ShapeView.AutoFitListener?){
        for(index in 0 until getEditorContainer().childCount){
            val shape = getEditorContainer().getChildAt(index)
            if(shape is ShapeView){
                shape.setAutoFitListener(autoFitListener)
            }
        }
    }

    private fun updateTextHighLight() {
        // Every shape's text is rendered again before the highlight spans from the current list
        // are added.
        for (index in 0 until getEditorContainer().childCount) {
            val view = getEditorContainer().getChildAt(index) as BaseShapeView
            if (view is ShapeView) {
                view.getTextContainer().renderText()
            }
        }
        // The colour string is ARGB, so the highlight is partly transparent.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the highlight.
        for (textHighLight in currentSlideState.getTextHighlightList()){
            (getShapeByID(textHighLight.getShapeID(),true) as ShapeView).getTextContainer().getEditText().getEditableText().setSpan(BackgroundColorSpan(Color.parseColor("#CCF57F17")), textHighLight.getStartIndex(),textHighLight.getEndIndex(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun updateBBox() {
        updateSelectedShapes()
        updateHighlightedShapes()
    }

    /**
     * Get the slide unique id as string
     */
    override fun getSlideID(): String {
        // This throws if the constructor state carries no slide ID.
        return slideState.getCurrentSlideID()!!
    }

    override fun applyAutoFitData(newHeightList: HashMap<String, Float>?,newShapeObjects: HashMap<String, ShapeObjectProtos.ShapeObject>?,scaleMap : HashMap<String, Pair<Float, Float>>?){
        // A null or empty map is ignored. Otherwise the data is forwarded only when the first key
        // in the map's iteration order is a selected shape.
        if(!newShapeObjects.isNullOrEmpty() && currentSlideState.getSelectedShapesList().contains(newShapeObjects.keys.first())) {
            editorEventListener.applyAutoFitData(newHeightList, newShapeObjects, scaleMap)
        }
    }

    companion object
}
