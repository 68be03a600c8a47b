/*
 * Decides, after each grid tap, which pop-ups to show over the spreadsheet: a hyperlink menu
 * beside the selected cell, a call or location tile, or the context menu. The tap listener asks
 * the view model for a list of option codes and handles each code in list order. Positioning is
 * done by computing margins for the shared menu and tile views, which are looked up in the
 * activity. Visibility of those two views is the shared state that every show and dismiss method
 * reads or writes. The injected setup methods must run before any tap, since they fill the
 * lateinit views the handlers use.
 */
package com.zoho.sheet.android.reader.feature.hyperlink

import android.graphics.Rect
import android.view.Gravity
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner

import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.httpclient.Util
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.feature.callmenu.CallView
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.note.NoteView
import com.zoho.sheet.android.reader.feature.selection.OnEditListener
import com.zoho.sheet.android.reader.feature.selection.OnTapListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject

/**
 * Injection fills the annotated fields before it calls the annotated methods, so initViews can
 * already use activity.
 */
@ActivityScope
open class HrefPopupView @Inject constructor(owner: LifecycleOwner, private val viewModel: HrefViewModel): ZSBaseView<HrefViewModel>(owner, viewModel) {

    /**
     * Overlay FrameLayout created in initViews and added on top of the window's decor view.
     */
    protected lateinit var parent: ViewGroup

    protected lateinit var decorView: ViewGroup

    @Inject
    lateinit var noteView: NoteView

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    lateinit var toolbarView: ToolbarView

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    lateinit var contextMenuPresenter : ContextMenuPresenter

    @Inject
    lateinit var editMode: EditMode

    @Inject
    lateinit var callView: CallView

    @Inject
    lateinit var callViewModel: CallViewModel

    override fun init() {
        super.init()
    }

    lateinit var link_menu_layout : ViewGroup
    lateinit var openLink : ViewGroup
    lateinit var link_text : TextView
    lateinit var gridViewLayout :GridViewLayout
    lateinit var callLayoutRootView: View

    /**
     * Set only by dispatchKeyEvent and read by the tap handler, so an Alt key held during a mouse
     * left click can open the context menu.
     */
    var isAltKeyPressed : Boolean = false

    /**
     * Runs once at injection and looks up every view the show and dismiss methods use; calling
     * them before this throws an uninitialized lateinit error.
     */
    @Inject
    fun initViews(){
        link_menu_layout = activity.findViewById(R.id.open_link_context_menu)
        openLink = activity.findViewById(R.id.open_link_layout)
        openLinkImageView = activity.findViewById(R.id.open_link_image)
        link_text = activity.findViewById(R.id.link)
        gridViewLayout = activity.findViewById(R.id.gridview_layout)
        callLayoutRootView = activity.findViewById(R.id.call_layout_root_view)

        decorView = (activity.window.decorView) as ViewGroup;
        decorView.fitsSystemWindows = true
        parent = FrameLayout(activity)
        // The elevation is 8 dp converted to pixels, so with density 2 it is 16 px.
        parent.elevation = 8* activity.resources.displayMetrics.density
        decorView.addView(parent)
        // Any touch on the overlay clears its children, and returning false leaves the touch
        // unconsumed so it still reaches the views below.
        parent.setOnTouchListener(View.OnTouchListener { v, event ->
            parent.removeAllViews(); false
        })
    }

    /**
     * Scrolling the grid hides both the link menu and the call tile, because their margins were
     * computed for the old cell position.
     */
    @Inject
    fun initOnEditListener(gridLayoutCallbackView : GridLayoutCallbackView){
        gridLayoutCallbackView.onEditListener.add(object : OnEditListener.ScrollGrid{
            override fun beforeScrollGrid() {
                ZSLogger.LOGD("HrefPopupView", "beforeScrollGrid ");
                dismissHyperLinkMenu() ; dismissCallOption();
            }
        })

        // Scaling hides only the call tile; the link menu is left as it is.
        gridLayoutCallbackView.onEditListener.add(object: OnEditListener.ScaleGrid{
            override fun onScaleGrid() {
                dismissCallOption()
            }
        })
    }

    /**
     * Registers the handler that runs after each tap and turns the view model's option codes into
     * pop-ups.
     */
    @Inject
    open fun attachAfterTapListener(selectionView: SelectionView) {
        selectionView.tapListener.add(object : OnTapListener.AfterOnTap {
            override fun afterOnTap(sheet: Sheet, activeCell: Range<SelectionProps>?, xVal: Float, yVal: Float, rangeSelection: Range<Any>?, userGeneratedTap: Boolean, tapType: Int, prevRange : Range<SelectionProps>?, selectionBox: CustomSelectionBox?, motionEvent : MotionEvent?) {
                // Any open link menu is hidden first, so a later code in the list must show it
                // again.
                dismissHyperLinkMenu()
                ZSLogger.LOGD("AfterOnTap", "HrefPopupView afterOnTap called " )
                // The anchor point is shifted right and down by 20 units scaled by zoom and device
                // density; with zoom 1 and density 2 it moves by 40 px.
                val xValue = xVal+(sheet.zoom*20f* SpreadsheetHolder.getInstance().getDeviceDensity())
                val yValue = yVal+(sheet.zoom*20f* SpreadsheetHolder.getInstance().getDeviceDensity())
                var isTelephone = false
                val cellContent = activeCell?.let { sheet.getCellContent(it.startRow, activeCell.startCol) };
                var isChromebookRightClick = false
                var isChromeBookLeftClick = false
                // True when the cell has a hyperlink that does not contain "tel:";
                // showHyperlinkMenu picks its icon from this flag.
                isTelephone = cellContent?.hyperLink != null && !cellContent.hyperLink!!.contains("tel:")
                // A tap counts as a mouse tap only when the event source equals SOURCE_MOUSE
                // exactly.
                val isChromeBOok = (motionEvent != null && motionEvent.source == InputDevice.SOURCE_MOUSE)

                // Button states are compared with equality, so when both buttons are pressed at
                // once, neither click flag is set.
                if(motionEvent !== null && motionEvent.buttonState == MotionEvent.BUTTON_SECONDARY)
                    isChromebookRightClick = true

                if(motionEvent !==null && motionEvent.buttonState == MotionEvent.BUTTON_PRIMARY)
                    isChromeBookLeftClick = true

                ZSLogger.LOGD("AfterOnTap", "HrefPopupView afterOnTap called buttonState : " + motionEvent?.buttonState +" ");
                // The tap count read here is the one that codes 3, 4 and 6 later change, so this
                // call sees the count from before this tap.
                var optionsList = viewModel.getActionTileOption(rangeSelection, prevRange as Range<Any>?, userGeneratedTap, activeCell,tapType,   contextMenuPresenter.tapCount);

                // Option codes come from the view model's action tile options
                optionsList.forEach{
                    // Codes run in the order the list gives them; for example, code 5 after code 3
                    // calls dismissHyperLinkMenu and hides the menu that code 3 just showed.
                    when(it){
                        2 -> {
                            rangeSelection?.let {
                                noteView.setSheetInfo(sheet,rangeSelection)
                                showLocationTile(sheet,rangeSelection, gridViewPresenter.sheetLayout)
                            } ;
                        }
                        0 ->{
                            rangeSelection?.let {
                                noteView.setSheetInfo(sheet,rangeSelection)
                                showCallOption(sheet,rangeSelection, gridViewPresenter.sheetLayout)
                            };
                        } ;
                        3 -> showHyperlink(rangeSelection, activeCell as Range<Any>?, xValue, yValue, gridViewPresenter.mainSelectionBox, isTelephone)
                        6 -> { contextMenuPresenter.resetCount() }
                        4 -> { contextMenuPresenter.setTapCount() }
                        5 -> {
                            // The context menu opens when isChromeBookMode() is false, or for a
                            // mouse right click, or for a mouse left click while Alt is held.
                            if(!isChromeBookMode() || (isChromeBOok && isAltKeyPressed && isChromeBookLeftClick) || (isChromeBOok && isChromebookRightClick)) {
                                dismissHyperLinkMenu()
                                contextMenuPresenter.showContextMenu(rangeSelection, activeCell as Range<Any>?, selectionBox)
                            }
                        }
                    }
                }

                // Codes 0, 1, 2 and 7 are the ones that keep the call tile; when none of them is
                // in the list, the tile is hidden and the view model flag is cleared.
                if(!optionsList.contains(0) && !optionsList.contains(1) && !optionsList.contains(2) && !optionsList.contains(7)){

                    if(isCallOptionShowing()){
                        dismissCallOption()
                        callViewModel.showCallOptions = false
                    }
                }

                // An empty list also hides the link menu.
                if(optionsList.isEmpty()){
                    if(isCallOptionShowing()){
                        dismissCallOption()
                        callViewModel.showCallOptions = false
                    }
                    dismissHyperLinkMenu()
                }

            }
        })
    }

    /**
     * Shrinks the menu to 0×0 as well as hiding it; showHyperlinkMenu restores its size before
     * showing it again.
     */
    fun dismissHyperLinkMenu()
    {
        ZSLogger.LOGD("HrefPopupView", "dismissHyperLinkMenu called ${isHyperLinkMenuVisible()}");
        if(isHyperLinkMenuVisible())
        {
            val layoutParams  = link_menu_layout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = 0 ;
            layoutParams.width = 0 ;
            link_menu_layout.requestLayout()
            link_menu_layout.visibility = View.GONE ;
        }
    }

    fun isHyperLinkMenuVisible():Boolean{
        return link_menu_layout.visibility== View.VISIBLE ;
    }

    /**
     * Returns {marginEnd, topMargin, bottomMargin} for the menu view; the top margin is always 0.
     */
    fun getMenuLocation(parent : View, anchorRect: Rect, layout : ViewGroup) : IntArray
    {
        var bottommargin =0
        ZSLogger.LOGD("HrefPopupView", "getMenuLocation called");

        // A menu that has never been measured is measured at its natural size, with no limits, so
        // its width and height can be used below.
        if(layout.measuredWidth == 0 || layout.measuredHeight == 0)
        {
            layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        }

        val parentHt = parent.measuredHeight
        val bottomMargincfg = (activity.resources.getDimension(R.dimen.context_menu_margin_bottom)).toInt()
        // Vertical example: parent height 1000, anchor top 400, configured margin 10, menu height
        // 100 gives a top margin of 290 and a first bottom margin of 710.
        val topMargin = anchorRect.top - bottomMargincfg - layout.measuredHeight;
        val containerWidth = layout.measuredWidth
        val parentWidth = parent.measuredWidth;
        bottommargin =  parent.measuredHeight - topMargin;

        // A further 25 dp is subtracted; at density 2 the 710 becomes 660, and since 660 + 100 is
        // not over 1000, that value is kept.
        bottommargin = bottommargin - Util.dptopx(activity,25).toInt()

        //in cases where the Menu Height is too high
        if(bottommargin + layout.measuredHeight > parentHt)
        {
            /* When bottom margin is too high that menu goes out of ViewPort ,
            bottom margin should be calculated bottom to top
             */
            ZSLogger.LOGD("HrefPopupView", "getMenuLocation When bottom margin is too high that menu goes out of ViewPort"+"");
            // Example: with anchor top 50 and bottom 110, the first value is 1060 − 50 = 1010, and
            // 1010 + 100 is over 1000, so it becomes 1000 − 110 − 100 − 10 = 780.
            bottommargin = parent.measuredHeight - (anchorRect.bottom) - layout.measuredHeight - bottomMargincfg
        }
        // A margin below 0 puts the menu past the parent's bottom edge (a cell in the last rows)
        bottommargin = bottommargin.coerceAtLeast(0)

        ZSLogger.LOGD("HrefPopupView", "getMenuLocation bottommargin = $bottommargin parentht=${parent.measuredHeight} "+
        "dmheight=${activity.resources.displayMetrics.heightPixels} anchorrect=${anchorRect.top}");

        if(containerWidth < anchorRect.right - anchorRect.left) /* Positions the menu relative to the cell */
        {
            // The menu is centred on the cell, using integer division. Example: left 600, right
            // 1000, container 300, parent width 1080 gives 650, then marginEnd 130, so the menu
            // spans 650 to 950, centred on 800.
            var xCellRelative = (anchorRect.left+anchorRect.right-containerWidth)/2;
            if(anchorRect.left > parentWidth)
            {
                /*
                    When the cell lies beyond the parent width, the menu is centered in the parent instead of at the cell.
                 */
                xCellRelative = (parent.measuredWidth-containerWidth)/2
            }
            val x = parentWidth - containerWidth - xCellRelative;
            ZSLogger.LOGD("HrefPopupView", "getMenuLocation if $x 0 $bottommargin");
            // A marginEnd below 0 puts the menu past the parent's right edge (a cell in the last column)
            return intArrayOf(x.coerceAtLeast(0),0,bottommargin)
        }
        else {
            // To align the start of link menu to be in middle of the cell and input should be positive.
            var xCellRelative = anchorRect.left - (containerWidth - (anchorRect.right - anchorRect.left))/2 ;

            /* When input has value that out of Parent */
            if(xCellRelative < parent.x) xCellRelative = anchorRect.left
            // Example: left 100, right 200, container 300 gives 100 − 100 = 0, and a parent width
            // of 1080 gives a marginEnd of 780. With left 50, the start −50 is below parent.x 0,
            // so 50 is used and the marginEnd is 730.
            val x = parent.measuredWidth-xCellRelative-containerWidth

            ZSLogger.LOGD("HrefPopupView", "getMenuLocation else $x 0 $bottommargin");
            return intArrayOf(x.coerceAtLeast(0),0,bottommargin)
        }
    }

    /**
     * Shows the link menu for the tapped cell. selectionBox must not be null, and activeCell must
     * not be null whenever the guard below passes.
     */
    fun showHyperlink(activeRange : Range<Any>?, activeCell : Range<Any>?, x : Float, y : Float, selectionBox : CustomSelectionBox?, isTelephone : Boolean)
    {
        ZSLogger.LOGD("HrefPopupView", "showHyperlink called");

        contextMenuPresenter.setRangeValues(activeRange, activeCell, selectionBox!!)
        val workbook = viewModel.workbook
        if(activeRange != null || activeCell != null) {
            val cellContent = workbook.activeSheet?.getCellContent(activeCell!!.startRow, activeCell.startCol);
            var content = cellContent?.hyperLink
            // Internal links, which start with "#", are rewritten only for online workbooks;
            // offline ones show the raw text.
            if(content != null && content.startsWith("#") && !viewModel.workbook.isOffline) {
                var cellNameMap = content.substring(1)
                // The text after "#" is split into sheet id and cell name; the first pair becomes
                // "#" + quoted sheet name + "." + cell name.
                val sheetIdCellNameMap = GridUtils.splitSheetIdFromRange(cellNameMap, viewModel.workbook.maxPermittedRows, viewModel.workbook.maxPermittedCols)
                if(sheetIdCellNameMap.size > 0) {
                    val sheetIdCellNameObject = sheetIdCellNameMap.get(0);
                    // If either half of the pair is null, it returns without showing anything and
                    // without advancing the tap count.
                    if (sheetIdCellNameObject.first != null && sheetIdCellNameObject.second != null) {
                        val sheetId = sheetIdCellNameObject.first;
                        val cellName = sheetIdCellNameObject.second;
                        content = "#" + workbook.getQuotedSheetName(sheetId!!) + "." + cellName
                    } else
                        return;
                }else {
                    // If the split gives no pairs, the tap count still advances before returning.
                    contextMenuPresenter.setTapCount()
                    return
                }
            }

            /* non empty */
            var options = getVisibleOptionsForHyperlinkRange(workbook, workbook.activeSheet, activeRange)
            // With no options there is no menu, and the tap count is not advanced.
            if(options.size <= 0)
                return ;
            val mainSelectionBox = GridUtils.getSelectionBoxRect(workbook.activeSheet, 0f, selectionBox, gridViewPresenter.sheetLayout as View)
            val activeSheet = workbook.activeSheet
            // In right-to-left sheets, both edges are mirrored against the grid width minus the
            // row header width; for example, with 1000 − 50 = 950, a left edge of 200 becomes 750.
            if(activeSheet != null && activeSheet.isRtl) {
                mainSelectionBox.left = (gridViewLayout.getGridWidth() - gridViewLayout.getRowHeaderWidth()).toInt() - mainSelectionBox.left
                mainSelectionBox.right = (gridViewLayout.getGridWidth() - gridViewLayout.getRowHeaderWidth()).toInt() - mainSelectionBox.right
            }

            showHyperlinkMenu(options, mainSelectionBox, content, isTelephone)
            contextMenuPresenter.setTapCount();
        }
    }

    /**
     * Returns either an empty list or the single option 10.
     */
    private fun getVisibleOptionsForHyperlinkRange(workbook: Workbook, sheet: Sheet?, range: Range<*>?): ArrayList<Int> {
        val options = ArrayList<Int>()
        val activeRangeAtWB = viewModel.workbook.activeSheet?.getActiveInfo()?.getActiveRange()
        // Throws if the workbook has no active sheet or active range. A range of several cells
        // gets an option only when its start cell is merged.
        val isSingleCell = activeRangeAtWB!!.isSingleCell
        if(!isSingleCell && !(sheet != null && sheet.isMergeCell(range!!.startRow, range.startCol))){
            return options
        }
        val activeRange =viewModel.workbook.activeSheet?.getActiveInfo()?.getActiveRange()
        if(activeRange != null){
            // Whole-column and whole-row selections never get an option.
            if(!GridUtils.isCol(viewModel.workbook.activeSheet, viewModel.workbook.activeSheet?.getActiveInfo()?.getActiveRange(), viewModel.workbook.maxPermittedRows) && !GridUtils.isRow(viewModel.workbook.activeSheet, viewModel.workbook.activeSheet?.getActiveInfo()?.getActiveRange(),viewModel.workbook.maxPermittedCols)){
                val cellContent = sheet?.getCellContent(range!!.startRow, range.startCol)
                val hasHyperlink = !cellContent?.hyperLink.isNullOrEmpty()

                // Document state 0 gives no option. States 3, 4 and 5 add the option even for
                // cells without a link; any other state adds it only when the cell has a non-empty
                // hyperlink.
                if(viewModel.documentState.stateValue == 0) {
                    return options
                }

                when (viewModel.documentState.stateValue) {
                    3,
                    4,
                    5 -> {
                        options.add(10)
                    }
                    else -> {
                        if(hasHyperlink) {
                            options.add(10)
                        }
                    }
                }
            }
        }
        return options
    }


    lateinit var openLinkImageView : ImageView;

    /**
     * Callers return early on an empty option list, so index 0 below always exists.
     */
    private fun showHyperlinkMenu(visibleOptions: ArrayList<Int>, selectionBoxRect : Rect?, content : String?, isTelephone : Boolean)
    {
        if(selectionBoxRect == null) return
        //set call and link selection image
        if(isTelephone)
        {
            // The link icon is used when isTelephone is true, and the telephone icon when it is
            // false.
            openLinkImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.zs_ic_link))
        }
        else
        {
          openLinkImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.zs_ic_telephone_link))
        }

        val firstOption = visibleOptions[0]

        // A null content leaves the text from the previous link in place.
        if(content != null) {
            link_text.setText(content);
        }


        (openLink as LinearLayout).gravity = Gravity.END or Gravity.BOTTOM

        // The height comes from a fixed dimension and the width wraps the content, which undoes
        // the 0×0 size set by dismissHyperLinkMenu.
        val layoutParams  = link_menu_layout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = activity.resources.getDimension(R.dimen.selection_menu_height).toInt();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
        val parent = link_menu_layout.parent as View
        // Margins are computed against the menu's own parent, not the overlay created in
        // initViews.
        val location = getMenuLocation(parent, selectionBoxRect,link_menu_layout)
        layoutParams.marginEnd = location[0]
        layoutParams.topMargin = location[1]
        layoutParams.bottomMargin = location[2]

        link_menu_layout.requestLayout()
        link_menu_layout.visibility = View.VISIBLE
        link_menu_layout.bringToFront()
    }

    /**
     * Returns, in order: cell top, cell left, cell width, horizontal freeze offset, vertical
     * freeze offset, horizontal scroll, vertical scroll and cell height, each scaled by the sheet
     * zoom.
     */
    fun getLocationValues(sheet : Sheet, range : Range<*>) : FloatArray {
        val cellTop = GridUtils.multiplyFactor(sheet.getRowTop(range.startRow),sheet.zoom);
        val leftVPFreeze =GridUtils.multiplyFactor(sheet.getColumnLeft(range.startCol),sheet.zoom);
        val cellWidth = GridUtils.multiplyFactor(sheet.getColumnWidth(range.startCol),sheet.zoom)
        var cellHeight = GridUtils.multiplyFactor(sheet.getRowHeight(range.startRow),sheet.zoom);
        val vPFreezeStart = sheet.freezeColumns >0
        val hPFreezeStart = sheet.freezeRows >0
        val isRangeInVPFreeze = (range.startCol < sheet.freezeColumns)
        val isRangeInHPFreeze = (range.startRow < sheet.freezeRows)
        // The freeze offset is non-zero only when the sheet has frozen columns and the range
        // starts outside them; the row case below works the same way.
        val hFreeze = GridUtils.multiplyFactor(if(vPFreezeStart && !isRangeInVPFreeze) gridViewPresenter.getMinHorizontalScroll() else 0f, sheet.zoom)
        val vFreeze = GridUtils.multiplyFactor(if(hPFreezeStart && !isRangeInHPFreeze) gridViewPresenter.minVerticalScroll else 0f, sheet.zoom)
        // Cells inside the frozen area use the freeze scroll, and other cells use the normal
        // scroll; either value is cut to whole pixels.
        val caseBasedHScroll = GridUtils.multiplyFactor(if(isRangeInVPFreeze) sheet.viewportBoundaries.horizontalFreezeScroll else sheet.viewportBoundaries.horizontalScroll, sheet.zoom).toInt().toFloat()
        val caseBasedVScroll = GridUtils.multiplyFactor(if(isRangeInHPFreeze) sheet.viewportBoundaries.verticalFreezeScroll else sheet.viewportBoundaries.verticalScroll, sheet.zoom).toInt().toFloat()
        return floatArrayOf(cellTop, leftVPFreeze, cellWidth, hFreeze, vFreeze, caseBasedHScroll,caseBasedVScroll, cellHeight);
    }

    /**
     * Unlike dismissHyperLinkMenu, this runs whether or not the tile is showing, and always
     * collapses it to 0×0 and sets it to GONE.
     */
    fun dismissCallOption() {
        ZSLogger.LOGD("HrefPopupView", "dismissCallOption called");

        val layoutParams  = callLayoutRootView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = 0
        layoutParams.height  = 0

        callLayoutRootView.layoutParams = layoutParams
        callLayoutRootView.requestLayout()
        callLayoutRootView.setVisibility(View.GONE);
    }
     protected fun isCallOptionShowing() : Boolean {
        return callLayoutRootView.visibility == View.VISIBLE;
    }

    /**
     * Shows the tile through showCallOption, then keeps it only for ZIPCODE or ZIPCODE4 cells
     * while edit mode is not visible.
     */
    private fun showLocationTile(sheet : Sheet?, range: Range<*>, sheetLayout: ViewGroup) {
        var cellFormat : CellContent.Type? = null;
        val cellContent = sheet?.getCellContent(range.startRow, range.startCol)
        if(!callLayoutRootView.isShown) callLayoutRootView.visibility = View.VISIBLE


        val selectedCell = sheet?.getCellContent(sheet!!.activeInfo.activeRow,sheet.activeInfo.activeCol);
        val cellFormatType = GridUtils.getCellFormatType(selectedCell);
        // showCallOption sets the call icon; for postcode cells the location icon below replaces
        // it.
        showCallOption(sheet,range,sheetLayout);

        // The Elvis operator binds tighter than ==, and cellFormat stays null, so the second test
        // is just type == ZIPCODE4.
        if(cellContent?.type == CellContent.Type.ZIPCODE || cellContent?.type ?: cellFormat == CellContent.Type.ZIPCODE4){
            callView.callLayoutImageView.setImageResource(R.drawable.zs_ic_location);
            callView.tileView.setOnClickListener(callView.callLocationTileClickListener)
        }else callLayoutRootView.visibility = View.GONE
        if(editMode.isVisible){
            callLayoutRootView.visibility = View.GONE
        }
    }

    /**
     * Returns early if either argument is null. Otherwise it places the tile at the top-right
     * corner of the main selection box.
     */
    protected fun showCallOption(sheet: Sheet?, range: Range<*>?, sheetLayout: ViewGroup) {
        if(sheet == null || range == null)
            return
        callView.callLayoutImageView.setImageResource(R.drawable.zs_ic_call)
        callView.tileView.setOnClickListener(callView.callLocationTileClickListener);

        val layoutParams  = callLayoutRootView.layoutParams as RelativeLayout.LayoutParams

        layoutParams.apply {
            width = RelativeLayout.LayoutParams.WRAP_CONTENT
            height = RelativeLayout.LayoutParams.WRAP_CONTENT
        }

        callLayoutRootView.layoutParams = layoutParams
        callLayoutRootView.requestLayout()
        callLayoutRootView.setVisibility(View.VISIBLE)

        // The tile is measured at its natural size right away, because its width and height are
        // needed for the margins before any layout pass.
        callLayoutRootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val callLayoutRootViewWidth = callLayoutRootView.measuredWidth.toFloat();
        val callLayoutRootViewHeight = callLayoutRootView.measuredHeight.toFloat();


        val selectionBoxRect = getLocationValues(sheet, range)

        var callLayoutMarginLeftTop = gridViewPresenter.rowLayoutWidth


        val cellTopValue = selectionBoxRect[1]
        val freezeCellLeftValue = selectionBoxRect[2]
        val cellWidthValue = selectionBoxRect[3];
        val hFreezeValue = selectionBoxRect[4]
        val vFreezeValue = selectionBoxRect[5]
        val caseBasedHScroll = selectionBoxRect[6]
        val toolbarHeight = toolbarView.toolbarHeight ;

        val colLayoutHeight = gridViewPresenter.colLayoutHeight
        val rowCellLeftValue = selectionBoxRect[0]

        val margin = Util.dptopx(activity,8);
        // The top edge is the selection box top plus the current app bar height, minus the tile
        // height, so the tile sits just above the cell.
        val topMargin = gridViewPresenter.mainSelectionBox.getmTop() + toolbarView.getCurrentAppBar() - callLayoutRootViewHeight ;

        // The left edge is the selection box's right edge, pulled back by one unit scaled by the
        // zoom.
        val leftMargin = gridViewPresenter.mainSelectionBox.getmLeft().toInt() + gridViewPresenter.mainSelectionBox.getWt().toInt() - GridUtils.multiplyFactor(1.toFloat(),sheet.zoom).toInt()

        var modifiedLeftMargin = leftMargin

        val activeSheet = viewModel.workbook.activeSheet

        if(activeSheet != null && activeSheet.isRtl) {

            // Right-to-left mirror: for example, grid width 1000, box left 200, box width 100 and
            // tile width 80 give 620, before the zoom-scaled unit is added back.
            modifiedLeftMargin = gridViewLayout.getGridWidth().toInt() - gridViewLayout.getMainSelectionBox().getmLeft().toInt() - gridViewLayout.getMainSelectionBox().getWt().toInt()

            modifiedLeftMargin -= callLayoutRootViewWidth.toInt()
            modifiedLeftMargin += GridUtils.multiplyFactor(1.toFloat(),sheet.zoom).toInt();
        }

        // Margins are set on the same params object that was already assigned, with no further
        // requestLayout in this method.
        layoutParams.setMargins(modifiedLeftMargin, topMargin.toInt(), 0, 0)
        layoutParams.marginStart = modifiedLeftMargin

    }

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
    }


    /**
     * Any key-down event sets the flag to whether Alt is held, and every other action clears it. A
     * null event leaves it unchanged.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if(event!=null){
            isAltKeyPressed = if(event.action==KeyEvent.ACTION_DOWN){
                event.isAltPressed;
            }else false ;
        }

        // Returning false never consumes the key event.
        return false;
    }

}
