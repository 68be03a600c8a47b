/*
 * Hosts a spreadsheet-style grid as a RelativeLayout and passes nearly every call to a
 * GridViewController that it creates during construction. Both constructors unwrap the context,
 * store it, and build the controller. setData then hands the metadata to the controller through
 * init and caches the canvas view. Most methods reach through the controller into its grid
 * manager, canvas cell view or selection box holder. The scrolling state is a flag on
 * TouchHandler, not on this instance: it is cleared on detach and read by isViewScrolling.
 */
package com.zoho.grid.android.zgridview

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.listener.DrawTestListener
import com.zoho.grid.android.zgridview.listener.GridDataListener
import com.zoho.grid.android.zgridview.listener.SelectionTouchListener
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.view.CanvasCellView
import com.zoho.grid.android.zgridview.view.TouchHandler
import java.util.ArrayList

class GridViewLayout : RelativeLayout {

    /**
     * Holds the context after getActualContext has processed it, and this is the context passed to
     * the controller. Both constructors assign it before calling initGrid, so it is always set by
     * the time the controller exists.
     */
    internal lateinit var context: Context
    /**
     * Stays null until init runs, and is then cached from the controller. The other methods in
     * this class ask the controller for the canvas view directly and do not read this field.
     */
    internal var canvasCellView: CanvasCellView? = null
    /**
     * Keeps the last grid metadata passed to setData, and the field below keeps the matching sheet
     * metadata.
     */
    private var gridMetaData: GridMetaData? = null
    private var sheetGridMeta: SheetGridMeta? = null
    private lateinit var gridViewController: GridViewController

    /**
     * Constructor used when the layout is inflated from XML. Its steps are the same as the
     * code-only constructor below.
     */
    constructor(context: Context,attributeSet: AttributeSet) : super(context, attributeSet) {
        this.context = getActualContext(context)
        initGrid(this.context)
    }

    constructor(context: Context):super(context) {
        this.context = getActualContext(context)
        initGrid(this.context)
    }

     private fun initGrid(context: Context) {
        // The controller receives this layout as its host. Because the field is lateinit, every
        // other method depends on a constructor having run this line first.
        gridViewController = GridViewController(context, this)
    }

    // Unwraps a theme wrapper so the grid works with the underlying context
    private fun getActualContext(context: Context): Context {
        var actualCon = context
        // An Activity is itself a ContextThemeWrapper, so the Activity check comes first to keep
        // an Activity unchanged. Only a non-Activity wrapper is unwrapped, and only by one level
        // to its baseContext.
        if (actualCon !is Activity && actualCon is ContextThemeWrapper) {
            actualCon = actualCon.baseContext
        }
        return actualCon
    }

    /**
     * The metadata is set on the controller before the grid manager is initialised, and the canvas
     * view is fetched last. A null gridMetaData still gets stored but skips initGridManager.
     */
    private fun init(gridMetaData: GridMetaData?, sheetGridMeta: SheetGridMeta?) {
        gridViewController.setGridMetaData(gridMetaData)
        gridViewController.setSheetMetaData(sheetGridMeta)
        if (gridMetaData != null) gridViewController.initGridManager(gridMetaData, sheetGridMeta)
        canvasCellView = gridViewController.getCanvasCellView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The flag is shared through TouchHandler rather than held per view. Resetting it here
        // stops isViewScrolling from reporting a scroll left over after the view is detached.
        TouchHandler.isScrolling = false
    }

    /**
     * gridMetaData is non-null here, so the call to init always initialises the grid manager.
     */
    fun setData(gridMetaData: GridMetaData, sheetGridMeta: SheetGridMeta?) {
        this.gridMetaData = gridMetaData
        this.sheetGridMeta = sheetGridMeta
        init(gridMetaData, sheetGridMeta)
    }

    fun drawGrid() {
        // post queues the redraw to run on the UI thread after the work already queued there.
        post {
            gridViewController.invalidate()
        }
    }

    fun setGridListener(gridDataListener: GridDataListener?) {
        gridViewController.setGridDataListener(gridDataListener)
    }

    fun setSelectionListener(selectionTouchListener: SelectionTouchListener?) {
        gridViewController.setSelectionTouchListener(selectionTouchListener)
    }

    /**
     * Does the same as calling setGridListener and then setSelectionListener; either argument may
     * be null.
     */
    fun setGridViewListener(gridDataListener: GridDataListener?, selectionTouchListener: SelectionTouchListener?) {
        gridViewController.setGridDataListener(gridDataListener)
        gridViewController.setSelectionTouchListener(selectionTouchListener)
    }

    fun getViewportBoundaries(): ViewportBoundaries {
        return gridViewController.getGridManager().getViewportBoundaries()
    }

    fun updateGridOnDataChange() {
        gridViewController.updateGridOnDataChange()
    }

    fun refreshGridOnDataChange(rangeArray: IntArray?) {
        gridViewController.refreshGridOnDataChange(rangeArray)
    }

    /**
     * Repaints through the controller's updateGridPaint instead of View.invalidate.
     */
    fun invalidateGridView() {
        gridViewController.updateGridPaint()
    }

    fun updateGridInfo(){
        gridViewController.getCanvasCellView().updateGridInfo()
    }

    fun updateBitmapCacheRange(cacheArray: IntArray) {
       // getGRange may return null for an array it cannot convert. In that case the bitmap cache
       // range is left unchanged.
       val gRange =  GridViewUtils.getGRange(cacheArray)
        if(gRange != null){
            gridViewController.getCanvasCellView().getGridDataController().updateBitmapCacheRange(gRange)
        }
    }

    fun updateGridBoundaries() {
        gridViewController.updateGridBoundaries()
    }

    fun createSelectionBox(range: IntArray,selectionBoxType : String): CustomSelectionBox {

        // The range is converted to a grid range and handed to the controller. The grid is
        // repainted afterwards so the new box appears without a separate call.
        val customSelectionBox = gridViewController.createSelectionBox(GridViewUtils.getGRange(range),selectionBoxType)
        invalidateGridView()
        return customSelectionBox
    }

    /**
     * Unlike createSelectionBox, this only registers the box with the holder and does not repaint.
     */
    fun addSelectionBox(selectionBox: CustomSelectionBox) {
        val selectionBoxHolder = gridViewController.getSelectionBoxHolder()
        selectionBoxHolder.addSelectionBoxView(selectionBox)
    }

    fun addCopyPasteSelectionBox(rangeArray: IntArray): CustomSelectionBox? {
        val selectionBoxHolder = gridViewController.getSelectionBoxHolder()
        return selectionBoxHolder.createCopyPasteBox(GridViewUtils.getGRange(rangeArray))
    }

    /**
     * No new box is created. The main selection box is retyped to "fill_series", its view is
     * refreshed, and the headers and grid are repainted. The same main box instance is returned.
     */
    fun addFillSeriesSelectionBox(): CustomSelectionBox {
        val customSelectionBox = getMainSelectionBox()
        customSelectionBox.setSelectionBoxType("fill_series")
        customSelectionBox.updateSelectionView()
        updateHeaderPaint()
        invalidateGridView()
        return customSelectionBox
    }

    fun removeSelectionBox(customSelectionBox: CustomSelectionBox) {
        val selectionBoxHolder = gridViewController.getSelectionBoxHolder()
        selectionBoxHolder.removeSelectionBoxView(customSelectionBox)
    }

    /**
     * A repaint follows removal so the copy-paste box disappears at once.
     */
    fun removeCopyPasteBox() {
        val selectionBoxHolder = gridViewController.getSelectionBoxHolder()
        selectionBoxHolder.removeCopyPasteBox()
        invalidateGridView()
    }

    fun getMainSelectionBox(): CustomSelectionBox {
        return  gridViewController.getMainSelectionBox()
    }

    fun getActiveCellEditView(): EditText? {
        return gridViewController.getCellEditViewSelection()?.getActiveCellEdit()
    }

    /**
     * If the controller has no cell edit selection, this method does nothing.
     */
    fun addActiveCellEditView(activeRangeArray: IntArray, cellContent: CellContent, cellValue: CharSequence, cursorSelectionIndex: Int, alignment: String) {
        val cellEditViewSelection = gridViewController.getCellEditViewSelection()
        if(cellEditViewSelection != null){
            cellEditViewSelection.addCellEditView(activeRangeArray,cellContent,cellValue,cursorSelectionIndex,alignment)
        }
    }

    fun updateCellEditSelectionBox(rangeArray: IntArray){
       gridViewController.getCellEditViewSelection()
               ?.updateCellEditSelectionBox(rangeArray)
    }

    fun getCellEditSelectionBox(): CustomSelectionBox? {
        return gridViewController.getSelectionBoxHolder().getCellEditSelectionBox()
    }

    fun getTemporarySelectionBoxArray(): ArrayList<CustomSelectionBox> {
        return  gridViewController.getSelectionBoxHolder().getTemporarySelectionBoxArray()
    }

    fun updateSelectionBoxPaint() {
        gridViewController.updateSelectionBoxPaint()
    }

    fun updateHeaderPaint() {
        gridViewController.updateHeaderPaint()
    }

    fun updateAllSelectionBoxView() {
        gridViewController.updateAllSelectionBoxView()
    }

    fun scrollToSelectionBox(csb: CustomSelectionBox, rangeArray: IntArray?) {
        gridViewController.getGridManager().scrollToSelectionBox(csb, rangeArray)
    }
    fun scrollToSelectionBoxEnd(csb: CustomSelectionBox, rangeArray: IntArray?) {
        gridViewController.getGridManager().scrollToSelectionBoxEnd(csb, rangeArray)
    }

    fun updateCellEditView() {
        gridViewController.getCellEditViewSelection()?.updateCellEditView()
    }

    fun stopScrolling() {
        gridViewController.getTopView()?.stopScrolling()
    }

    fun scrollToCell(row: Int, col: Int) {
        gridViewController.getGridManager().scrollToCell(row,col)
    }

    fun invalidateOnGridSizeChanged(invalidate: Boolean) {
        gridViewController.getCanvasCellView().setSkipGridSizeChange(invalidate)
    }

    fun resetScrollBars() {
        gridViewController.resetScrollBars()
    }

    fun updateFreeze() {
        gridViewController.getGridManager().checkForFreeze()
    }

    /**
     * The offset is computed in GridViewUtils from x, the current zoom, the viewport boundaries
     * and the freeze-cell info. addVerScroll below does the same for y.
     */
    fun addHorScroll(x: Float): Float{
       return GridViewUtils.addHorScroll(x, gridViewController.getZoom(), gridViewController.getGridManager().getViewportBoundaries(), gridViewController.getGridManager().getFreezeCellsInfo())
    }

    fun addVerScroll(y: Float): Float {
       return GridViewUtils.addVerScroll(y, gridViewController.getZoom(), gridViewController.getGridManager().getViewportBoundaries(), gridViewController.getGridManager().getFreezeCellsInfo())
    }

    /**
     * This writes straight into the live viewport boundaries object and does not trigger a redraw.
     */
    fun updateVerticalScroll(verticalScroll: Float) {
        gridViewController.getGridManager().getViewportBoundaries().verticalScroll = (verticalScroll)
    }

    fun clearTemporarySelectionBox() {
        gridViewController.getSelectionBoxHolder().clearTemporarySelectionBox()
    }

    fun getCopyPasteBox(): CustomSelectionBox? {
        return gridViewController.getSelectionBoxHolder().getCopyPasteSelectionBox()
    }

    fun isHeadersHidden() :Boolean{
        return gridViewController.isHeadersHidden()
    }

    fun hideHeaders(hideHeaders: Boolean,refresh: Boolean){
         gridViewController.hideHeaders(hideHeaders,refresh)
    }

    /**
     * The event goes to the controller's top view. If there is no top view, the event is dropped.
     */
    fun getTopViewOnTouchEvent(event: MotionEvent) {
        gridViewController.getTopView()?.onTouchEvent(event)
    }

    fun hideResizeImg() {
        gridViewController.hideResizeImg()
    }

    fun getContentBitmap(startRow: Int, endRow: Int, startCol: Int, endCol: Int): Bitmap? {
        return gridViewController.getCanvasCellView().getContentBitmap(startRow, endRow, startCol, endCol)
    }

    fun setSelectionType(selectionBoxType: Int) {
        gridViewController.getSelectionBoxHolder().setSelectionType(selectionBoxType)
    }

    fun getColumnHeaderWidth(): Int {
        // The Float width is truncated toward zero, so 45.7 becomes 45. The freeze-pane and grid
        // height getters below truncate the same way.
        return gridViewController.getColumnHeaderWidth().toInt()
    }

    fun getFreezePaneWidth(): Int {
        return gridViewController.getFreezePaneWidth().toInt()
    }

    fun getFreezePaneHeight(): Int {
        return gridViewController.getFreezePaneHeight().toInt()
    }

    fun scrollSheet(eveX: Float, eveY: Float, dx: Float, dy: Float): Boolean{
        // The gesture handler's return value is passed back to the caller unchanged.
        return gridViewController.getGridManager().getGridGestureHandler().scrollSheet(eveX,eveY,dx,dy,false)
    }

    fun getGridHeight(): Int {
        return gridViewController.getGridHeight().toInt()
    }

    fun getGridWidth(): Int {
        // Unlike getGridHeight, the view width is already an Int and is returned without
        // conversion.
        return gridViewController.getViewWidth()
    }

    fun isViewScrolling():Boolean{
        return  TouchHandler.isScrolling
    }

    /**
     * The order of these steps matters. The edit view is read and removed from this layout before
     * setActiveCellEdit(null) clears the reference; after that, getActiveCellEditView could no
     * longer find the view.
     */
    fun removeActiveCellEditView() {
        gridViewController.getSelectionBoxHolder().removeActiveCellEditView()
        removeView(getActiveCellEditView())
        gridViewController.getCellEditViewSelection()?.setActiveCellEdit(null)
    }

    /**
     * Stops painting work through the controller's shutDownNow.
     */
    fun stopAllPaintingThreads() {
        gridViewController.shutDownNow()
    }

    /**
     * Passes the destroy signal to the canvas view's data controller.
     */
    fun onViewDestroy() {
        gridViewController.getCanvasCellView().getGridDataController().onDestroy()
    }

    fun getZoom(): Float {
        return gridViewController.getZoom()
    }

    fun setZoom(zoomValue: Float)
    {
        // Sets the zoom on the controller, passing 0f for the two remaining arguments.
        gridViewController.setZoom(zoomValue,0f,0f);
    }

    fun hideMainSelectionBox() {
        // GONE hides the main box and frees its layout space, but the box stays registered with
        // the controller. No repaint is requested here.
        gridViewController.getMainSelectionBox().visibility = View.GONE
    }

    fun addActiveRangeSelection(rangeArray: IntArray) {
        // Builds the active-range box from the converted range without repainting.
        // removeActiveRangeSelection below undoes it.
        gridViewController.getSelectionBoxHolder().createActiveRangeBox(GridViewUtils.getGRange(rangeArray))
    }

    fun removeActiveRangeSelection() {
        gridViewController.getSelectionBoxHolder().removeActiveRangeBox()
    }

    fun getActiveRangeBox(): CustomSelectionBox? {
        return gridViewController.getSelectionBoxHolder().getActiveCellSelectionBox()
    }

    fun updateGridArea(startRow: Int, startCol: Int, endRow: Int, endCol: Int) {
        // The argument order here is startRow, startCol, endRow, endCol, which differs from
        // getContentBitmap's startRow, endRow, startCol, endCol.
        gridViewController.getCanvasCellView().getGridDataController().updateGridRangeArea(startRow, startCol, endRow, endCol)
    }

    fun hideScrollBars() {
        // Scroll bars are removed from, or added back to, this layout as children. Both calls do
        // nothing when the controller has no scroll bar view.
        gridViewController.getScrollBarView()?.removeScrollBars(this)
    }

    fun showScrollBars() {
        gridViewController.getScrollBarView()?.addScrollBars(this)
    }

    fun setDrawTestListener(drawTestListener: DrawTestListener) {
        gridViewController.setDrawTestListener(drawTestListener)
    }

    fun isDrawing() : Boolean
    {
        return gridViewController.isDrawing()
    }

    fun changeGridDirection()
    {
        gridViewController.changeGridDirection()
    }

    fun getRowHeaderWidth(): Float {
        return  gridViewController.getRowHeaderWidth()
    }

    fun refreshGridOnBoundaryChange() {
        gridViewController.getGridManager().refreshGridOnBoundaryChange()
    }

    fun updateScrollBoundaries(verticalScroll: Float, horizontalScroll: Float,verticalFreezeScroll : Float,horizontalFreezeScroll : Float) {

        // All four values go into the same viewport boundaries object. Nothing is redrawn here, so
        // callers need a separate refresh for the change to show.
        gridViewController.getGridManager().getViewportBoundaries().verticalScroll = verticalScroll
        gridViewController.getGridManager().getViewportBoundaries().horizontalScroll = horizontalScroll
        gridViewController.getGridManager().getViewportBoundaries().verticalFreezeScroll = verticalFreezeScroll
        gridViewController.getGridManager().getViewportBoundaries().horizontalFreezeScroll = horizontalFreezeScroll
    }

}
