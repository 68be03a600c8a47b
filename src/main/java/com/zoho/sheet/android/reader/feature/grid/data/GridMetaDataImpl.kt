/*
 * Adapts the workbook's active sheet to the grid view's GridMetaData queries: grid bounds, header
 * sizes and labels, row and column geometry, freeze panes, gridlines, direction and per-cell
 * content. getCellContent reads a cell's content, resolved style, icon-set style and sparkline
 * once per call, then wraps them in an anonymous CellContent whose getters compute each value when
 * read. The display value can come from a pending client-first action, and when it does the
 * sheet's own cell is overwritten. Icon-set drawables are loaded once, on the first getDrawable
 * call, and cached in fields. Resize permission combines the injected mode flags with
 * lastClickedObject, which callers set from outside.
 */
package com.zoho.sheet.android.reader.feature.grid.data

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.property.BorderStyle
import com.zoho.grid.android.zgridview.property.CellimageProperty
import com.zoho.grid.android.zgridview.property.IconSetProperty
import com.zoho.grid.android.zgridview.property.NumberFormatStyle
import com.zoho.grid.android.zgridview.property.SparklineProperty
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent as SheetCellContent
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.grid.CellStyleUtil
import com.zoho.sheet.android.reader.feature.grid.helper.GridViewHelper
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import org.json.JSONObject
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named

/**
 * Members are field-injected after the no-argument constructor runs, so nothing here may be read
 * before injection. Most sheet-dependent queries return 0, 0f, false or null when
 * workbook.activeSheet is null.
 */
@ActivityScope
class GridMetaDataImpl @Inject constructor(): GridMetaData {

    /**
     * Every query reads workbook.activeSheet again, so the answers follow sheet switches with no
     * caching here.
     */
    @Inject
    lateinit var workbook: Workbook

    /**
     * When its isVisible is true, getRowHeaderWidth and getColHeaderHeight both return 0.
     */
    @Inject
    lateinit var headerVisible: HeadersEnabled

    @Inject
    lateinit var documentEditingEnabled: DocumentEditingEnabled

    @Inject
    lateinit var rangeSelectorMode: RangeSelectorMode

    @Inject
    lateinit var dragAndDropMode: DragAndDropMode

    @Inject
    lateinit var responseManager: ResponseManager

    @Inject
    lateinit var formulaEditMode: FormulaEditMode

    /**
     * Used to load the icon-set drawables and to read the device layout direction.
     */
    @Inject
    lateinit var context: Context

    companion object {
        /**
         * Both values are in dp and are scaled by device density and sheet zoom before they reach
         * the grid.
         */
        private const val COL_HEADER_LAYOUT_HEIGHT = 26 // default value of column header height(in dp)
        private const val ROW_HEADER_LAYOUT_WIDTH = 30 // default value of row header width(in dp)
    }

    /**
     * Every icon gets this width and, except the rectangle icon, this height.
     */
    private val defaultIconSize = 13.333333f

    /**
     * Only its string form is read, and it is passed on when sparkline data is built.
     */
    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    /**
     * Holds cellImgInfo, keyed "row:col:id", which decides whether an image-in-cell is updated or
     * fetched.
     */
    @Inject
    lateinit var cellImageView: CellImageView

    /**
     * Each drawable field stays null until initIconSets runs. The same instances are then handed
     * to every cell that shows that icon.
     */
    private var rectanglelIs: Drawable? = null
    private var roundrectanglelIs: Drawable? = null
    private var arrowIs: Drawable? = null
    private var crossIs: Drawable? = null
    private var flagIs: Drawable? = null
    private var likeIs: Drawable? = null
    private var dislikeIs: Drawable? = null
    private var pieIs: Drawable? = null
    private var halfPieIs: Drawable? = null
    private var quarterPieIs: Drawable? = null
    private var threequarterPieIs: Drawable? = null
    private var thunderIs: Drawable? = null
    private var windIs: Drawable? = null
    private var cloudIs: Drawable? = null
    private var sunIs: Drawable? = null
    private var rainIs: Drawable? = null
    private var angryIs: Drawable? = null
    private var smileIs: Drawable? = null
    private var sadIs: Drawable? = null
    private var neutralIs: Drawable? = null
    private var wowIs: Drawable? = null
    private var triangleIs: Drawable? = null
    private var diamondIs: Drawable? = null
    private var exclamationIs: Drawable? = null
    private var halfHeartIs: Drawable? = null
    private var halfStarIs: Drawable? = null
    private var starIs: Drawable? = null
    private var tickIs: Drawable? = null
    private var heartIs: Drawable? = null
    private var brokenHeartIs: Drawable? = null
    private var filledHeartIs: Drawable? = null

    /**
     * Set only at the end of initIconSets, so the drawables load once.
     */
    private var iconSetsInitialiazed = false

    /**
     * Grid bounds come from the workbook's permitted maximums, not from the rows that hold data.
     */
    override val rowCount: Int get() = workbook.maxPermittedRows

    override val colCount: Int get() = workbook.maxPermittedCols
    /**
     * Example: 30 dp × density 2.0 × zoom 1.2 gives 72. With no active sheet the zoom falls back
     * to 1.2, not 1.
     */
    override fun getRowHeaderWidth(): Float {
        val isHeaderHidden = headerVisible.isVisible

        val zoom = workbook.activeSheet?.getZoom() ?: 1.2f
        return if (isHeaderHidden) 0f else ROW_HEADER_LAYOUT_WIDTH * SpreadsheetHolder.getInstance().getDeviceDensity() * zoom
    }

    /**
     * Same scaling as the row header. Example: 26 dp × 2.0 × 1.2 gives 62.4.
     */
    override fun getColHeaderHeight(): Float {
        val isHeaderHidden = headerVisible.isVisible
        val zoom = workbook.activeSheet?.getZoom() ?: 1.2f
        return if (isHeaderHidden) 0f else COL_HEADER_LAYOUT_HEIGHT * SpreadsheetHolder.getInstance().getDeviceDensity() * zoom
    }
    /**
     * Geometry comes straight from the active sheet, and every size and offset is 0f when there is
     * none.
     */
    override fun getRowHeight(row: Int): Float {
        return workbook.activeSheet?.getRowHeight(row) ?: 0f
    }

    override fun getColWidth(col: Int): Float {
        return workbook.activeSheet?.getColumnWidth(col) ?: 0f
    }
    override fun getRowTop(row: Int): Float {
        return workbook.activeSheet?.getRowTop(row) ?: 0f
    }

    override fun getColLeft(col: Int): Float {
        return workbook.activeSheet?.getColumnLeft(col) ?: 0f
    }
    /**
     * Maps a scroll offset to the index of the first header shown, or 0 with no sheet.
     */
    override fun getRowHeaderPosition(scrollTop: Float): Int {
        return workbook.activeSheet?.getRowHeaderPosition(scrollTop) ?: 0
    }

    override fun getColHeaderPosition(scrollLeft: Float): Int {
        return workbook.activeSheet?.getColHeaderPosition(scrollLeft) ?: 0
    }
    /**
     * Returns null for negative indices, for no active sheet and for a cell with no stored
     * content. Otherwise the wrapper holds the values captured here, so a style change needs a
     * fresh call to show.
     */
    override fun getCellContent(row: Int, col: Int): CellContent? {
        if (workbook.activeSheet != null && row >= 0 && col >= 0) {
            val cellContent = workbook.activeSheet!!.getCellContent(row,col)
            val iconSetStyle = workbook.activeSheet!!.getIconSetCellStyle(row,col)
            val styles = CellStyleUtil.getCellStyle(workbook,workbook.activeSheet!!, cellContent = cellContent,row = row,col = col)
            val sparklineProperty = workbook.activeSheet?.getSparklineProperty(row, col)
            if (cellContent != null) {
            return object : CellContent {
                /**
                 * Any client-first value wins over the stored one. The helper runs on every read
                 * and, when it matches, writes into the sheet's cell as well.
                 */
                override val displayValue: String? get() {
                    val displayValue: String? = if (getClientFirstAppliedCellValue(this, row, col) != null) {
                        getClientFirstAppliedCellValue(this, row, col)
                    } else {
                        cellContent.getDisplayValue()
                    }
                    return displayValue
                }

                override fun setCellOverLayMapVal(key: String, col: Int) {
                    cellContent.setCellOverLayMapVal(key, col)
                }

                override fun getCellOverLaySourceVal(key: String): Int = cellContent.getCellOverLaySourceVal(key)

                /**
                 * A non-empty pick-list style overrides the cell style. Slot 0 is the text color
                 * and slot 1 the background. Example: ["#ff0000", ""] gives a red text color and
                 * the background from styles.
                 */
                override val foreColor: String? get() = if (cellContent.getPickListCellStyle() != null && cellContent.getPickListCellStyle()!![0]?.isNotEmpty() == true) cellContent.getPickListCellStyle()!![0] else styles?.foreColor

                override val backgroundColor: String? get() = if (cellContent.getPickListCellStyle() != null && cellContent.getPickListCellStyle()!![1]?.isNotEmpty() == true) cellContent.getPickListCellStyle()!![1] else styles?.backgroundColor

                /**
                 * A missing style passes null to checkForStyle, which turns it into a Boolean.
                 */
                override val bold: Boolean get() = CellStyleUtil.checkForStyle(styles?.bold)

                override val italic: Boolean get() = CellStyleUtil.checkForStyle(styles?.italic)

                override val underLine: Boolean get() = CellStyleUtil.checkForStyle(styles?.underLine)

                override val strikeThrough: Boolean get() = CellStyleUtil.checkForStyle(styles?.strikeThrough)

                /**
                 * Each read builds a new BorderStyle view over the style's border. The result is
                 * null when that side has no border.
                 */
                override val borderRight: BorderStyle? get() = styles?.borderRight?.let { object : BorderStyle{
                    override fun getDimension(): String? = it.dimension
                    override fun getStyle(): String? = it.style
                    override fun getColor(): String? = it.color
                } }

                override val borderBottom: BorderStyle? get() = styles?.borderBottom?.let { object : BorderStyle {
                    override fun getDimension(): String? = it.dimension
                    override fun getStyle(): String? = it.style
                    override fun getColor(): String? = it.color
                }
                }
                override val borderLeft: BorderStyle? get() = styles?.borderLeft?.let { object : BorderStyle {
                    override fun getDimension(): String? = it.dimension
                    override fun getStyle(): String? = it.style
                    override fun getColor(): String? = it.color
                }
                }
                override val borderTop: BorderStyle? get() = styles?.borderTop?.let { object : BorderStyle {
                    override fun getDimension(): String? = it.dimension
                    override fun getStyle(): String? = it.style
                    override fun getColor(): String? = it.color
                }
                }

                override val wrap: String? get() = styles?.wrap

                /**
                 * The family is lowercased with the default locale before SpreadsheetHolder
                 * resolves it. The result is null when the style names no family.
                 */
                override val fontFamily: Typeface? get() {
                    val fontFamily = styles?.fontFamily?.lowercase(Locale.getDefault())
                    return fontFamily?.let { SpreadsheetHolder.getInstance()?.getFont(it) }
                }

                override val fontSize: String? get() = styles?.fontSize

                override val verticalAlign: String? get() = styles?.verticalAlign

                override val horizontalAlign: String? get() = styles?.horizontalAlign

                /**
                 * Falls back to an empty string because the property type is non-null.
                 */
                override val hyperLink: String get() = cellContent.getHyperLink() ?: ""

                override fun hasNote(): Boolean = cellContent.hasNote()

                override val type: String? get() = cellContent.getType()?.toString()

                /**
                 * Icon size and drawables are resolved from the icon name on each call. iconName
                 * and iconColor are asserted non-null with !!, so a style without them throws when
                 * they are read.
                 */
                override val iconSetStyle: IconSetProperty? get() = iconSetStyle?.let { object : IconSetProperty {
                    override fun getIconHeight(): Float = this@GridMetaDataImpl.getIconHeight(getDrawable())

                    override fun getIconWidth(): Float = this@GridMetaDataImpl.getIconWidth(getDrawable())

                    override fun getDrawable(): Array<Drawable?> = this@GridMetaDataImpl.getDrawable(it.iconName)

                    override fun isDefaultIconSize(): Boolean = it.isDefaultIconSize

                    override fun getIconName(): String = it.iconName!!

                    override fun getIconColor(): String = it.iconColor!!

                    override fun getRotation(): Int = it.rotation

                }      }

                override val isIconSetApplied: Boolean get() = iconSetStyle != null

                /**
                 * Uses the row and col arguments, which shadow the captured ones, and reads the
                 * sheet again. It does not use the wrapped cellContent.
                 */
                override fun isTypeString(row: Int, col: Int): Boolean {
                    var isTypeString = false
                    workbook.activeSheet?.getCellContent(row,col)?.getType()?.let {
                        if (it == SheetCellContent.Type.STRING){
                            isTypeString = true
                        }
                    }
                    return isTypeString
                }

                /**
                 * GridUtils combines both alignments with the hidden-content flag of this cell.
                 */
                override val align: String? get() {
                    val isCellContentHidden = workbook.activeSheet?.isCellContentHidden(row, col) == true
                    return GridUtils.getAlign(verticalAlign,horizontalAlign,cellContent,isCellContentHidden)
                }

                /**
                 * Each optional point color is returned only when its matching flag is set,
                 * otherwise null, so the renderer can skip that marker.
                 */
                override val sparklineProperty: SparklineProperty? get() = sparklineProperty?.let {
                    object : SparklineProperty{
                        override fun getSparklineColor(): String? = it.sparklineColor

                        override fun getLowpointColor(): String? = if (it.hasLowPoint) it.lowPointColor else null

                        override fun getMarkerColor(): String? = if (it.containsMarker) it.markerColor else null

                        override fun getFirstPointColor(): String? = if (it.hasFirstPoint) it.firstPointColor else null

                        override fun getLastPointColor(): String? = if (it.hasLastPoint) it.lastPointColor else null

                        override fun getHighPointColor(): String? = if (it.hasHighPoint) it.highPointColor else null

                        override fun getSparklineType(): String? = it.sparklineType

                        override fun getNegativePointColor(): String? = if (it.hasNegativePoints) it.negativePointColor else null

                        override fun showHorizontalAxis(): Boolean = it.showAxis

                        override fun getEmptyCell(): String? = it.emptyCell

                        /**
                         * Finds the sparkline's source range. If that range is on another sheet,
                         * the sheet is looked up by name. The result is an empty list with 0f, 0f
                         * when there is no source range or no usable sheet.
                         */
                        override fun getData(): Triple<ArrayList<Any>, Float, Float> {
                            val sparklineCellSourceRange = GridViewHelper.getSparklineCellSourceRange(it, row, col)
                            var activeSheet: Sheet? = workbook.activeSheet
                            if (sparklineCellSourceRange != null) {
                                val sheetId = sparklineCellSourceRange.sheetId
                                // The names are compared case-sensitively, because ignoreCase is
                                // false.
                                if (!sheetId.equals(workbook.activeSheet?.getAssociatedName(), false)) {
                                    try {
                                        // If the lookup throws NullException, activeSheet keeps
                                        // the active sheet and the error is only logged.
                                        activeSheet = workbook.getSheet(sheetId)
                                    } catch (e: Workbook.NullException) {
                                        ZSLogger.LOGD("GridMetaData","exception : $e")
                                    }
                                }
                                return if (activeSheet != null && workbook.activeSheet!=null) GridViewHelper.getSparklineData(workbook, sparklineCellSourceRange, activeSheet, it, rid.toString(), workbook.activeSheet!!.getAssociatedName()!!, workbook.sheetList!! as MutableList<SheetProperties>) else{
                                    Triple(ArrayList(),0f,0f)
                                }
                            }
                            return Triple(ArrayList(),0f,0f)
                        }
                    }
                }

                /**
                 * Read live from the sheet, unlike sparklineProperty, which was captured when the
                 * wrapper was built.
                 */
                override fun containsSparkline(): Boolean = workbook.activeSheet?.containsSparkline(row, col) == true

                override val textRotation: Float get() = styles?.textRotation ?: 0f

                override val indent: Int get() = styles?.indent ?: 0

                /**
                 * The pattern is parsed as a JSON object, and a pattern that is not one makes the
                 * JSONObject constructor throw. The result is true only when key "147" is
                 * "ACCOUNTING" or "CUSTOM" and the type is CURRENCY or FLOAT. Example:
                 * {"147":"ACCOUNTING"} on a FLOAT cell gives true, and on a STRING cell false.
                 */
                override val isAccountingNumberFormat: Boolean get() {

                   return cellContent.getPattern()?.let {
                       val json = JSONObject(it.toString())
                       if (json.length()>0 && json.has("147")){
                           val isFormatCorrect = (json.get("147").toString() == "ACCOUNTING" || json.get("147").toString()=="CUSTOM")
                           val isCellTypeCorrect = cellContent.getType() == SheetCellContent.Type.CURRENCY || cellContent.getType() == SheetCellContent.Type.FLOAT
                           isFormatCorrect && isCellTypeCorrect
                       }else{
                           false
                       }
                   } ?: false
                }

                /**
                 * Only accounting-style cells get a fill rule. The repeat index and fill character
                 * come from the cell, and a null fill character becomes "".
                 */
                override val numberFormatStyle: NumberFormatStyle? get() {
                   return if(isAccountingNumberFormat)  object:NumberFormatStyle {
                        override fun getRepeatIndex(): Int {
                            return cellContent.indexForReplacement
                        }

                        override fun getFillCharacter(): String {
                            return cellContent.contentForReplacement ?: ""
                        }
                    } else null
                }

                /**
                 * An empty image array means no image. Otherwise the key row:col:entry[1] decides
                 * the path: a key already in cellImgInfo updates the existing property, and a
                 * missing key asks cellImageView to build one.
                 */
                override val imageInCell: CellimageProperty? get() {
                    val imageInCellInfo = cellContent.getCellImage()
                    if(imageInCellInfo.isNotEmpty()) {
                        val cellImageInfo = cellImageView.cellImgInfo
                        return if (cellImageInfo[row.toString() + ":" + col.toString() + ":" + imageInCellInfo[1]] != null) {
                            cellImageView.updateProperty(row, col, imageInCellInfo)
                        } else {
                            cellImageView.getImageInCell(row, col, imageInCellInfo)
                        }
                    } else
                        return null
                }
            }
            }
        }
      return null
    }

    /**
     * Row labels are 1-based, so row 0 shows "1".
     */
    override fun getRowHeaderText(row: Int): String = (row+1).toString()

    override fun getColHeaderText(col: Int): String = GridUtils.getColumnReference(col)

    /**
     * Freeze counts are 0 with no active sheet, and the resize checks below also read them.
     */
    override fun getFreezeRows(): Int {
        return workbook.activeSheet?.getFreezeRows() ?: 0
    }

    override fun getFreezeColumns(): Int {
        return workbook.activeSheet?.getFreezeColumns() ?: 0
    }
    /**
     * Allowed only when all of these hold: the workbook is editable (isEditable == 1), the sheet
     * is not locked, editing is enabled, the active range starts below the frozen rows, the range
     * selector is hidden, formula edit is off, no object is selected and drag-and-drop is off.
     * Example: with 3 frozen rows, an active range starting at row 2 blocks resizing.
     */
    override fun isRowResizeable(): Boolean {
        val sheet = workbook.activeSheet
        val activeInfo = sheet?.getActiveInfo()
        val activeRange = activeInfo?.getActiveRange()
        var isResizable = false
        // The block sets isResizable as a side effect, and its last expression gives the
        // drag-and-drop flag. With no sheet, active info or range, both stay false.
        val isDragDrop = if (sheet!=null && activeInfo!=null && activeRange!=null){

            val isLocked = activeRange.startRow < sheet.getFreezeRows()
            isResizable =  (workbook.isEditable == 1 && !workbook.isLocked(sheet.getAssociatedName()!!) && documentEditingEnabled.isDocEditEnabled() && !isLocked && !rangeSelectorMode.isVisible)
            (dragAndDropMode.isDragDrop)
        }else{
            false
        }
        return isResizable && !(formulaEditMode.isFormulaEditMode) && lastClickedObject==null && !isDragDrop
    }
    /**
     * Same rule as isRowResizeable, with the active range's start column compared against the
     * frozen columns.
     */
    override fun isColResizeable(): Boolean {
        val sheet = workbook.activeSheet
        val activeInfo = sheet?.getActiveInfo()
        val activeRange = activeInfo?.getActiveRange()
        var isResizable = false
        val isDragDrop  = if (sheet!=null && activeInfo!=null && activeRange!=null) {
            val isLocked = activeRange.startCol < sheet.getFreezeColumns()
            isResizable = (workbook.isEditable == 1 && !workbook.isLocked(sheet.getAssociatedName()!!) && documentEditingEnabled.isDocEditEnabled() && !isLocked && !rangeSelectorMode.isVisible)
            dragAndDropMode.isDragDrop
        }else{
            false
        }
        return isResizable && !(formulaEditMode.isFormulaEditMode) && lastClickedObject==null && !isDragDrop
    }

    /**
     * Stays 0f until setToolbarHeight is called and is returned as the resize tooltip's top
     * margin.
     */
    private var toolbarHeight = 0f
    fun setToolbarHeight(height : Float) {
        toolbarHeight = height
    }

    override fun getResizeToolTipTopMargin(): Float = toolbarHeight

    /**
     * Returns false when there is no active sheet.
     */
    override fun isGridLineVisible(): Boolean = workbook.activeSheet?.isGridlineVisible() ?: false

    // Uses the next pending client-first action's value when it is a data operation on this cell
    fun getClientFirstAppliedCellValue(cellContent: CellContent, row: Int, col: Int): String? {
        // Only the action right after the last executed one is checked. Example: with last
        // executed 7 and last client id 9, action 8 is read. With last client id 7, nothing is
        // read and null is returned.
        var displayValue: String? = null
        val lastExecutedActionId = responseManager.getResponseQueue().lastExecutedActionId
        val clientFirstActionHolder = UserDataContainer.getClientFirstAction(workbook.resourceId)
        if (clientFirstActionHolder != null && (lastExecutedActionId+1) <= clientFirstActionHolder.lastClientActionId) {
            val iicData = clientFirstActionHolder.getClientFirstActionData((lastExecutedActionId + 1))
            // The action must be a data operation for this sheet and cell, carry content, and the
            // sheet must already hold a cell here. Otherwise the result is null.
            if (iicData != null && workbook.activeSheet != null) {
                val isSheetMatch = iicData.isClientFirstActionForCell(workbook.activeSheet!!.getAssociatedName()!!,row,col)
                if (iicData.isDataOperation && isSheetMatch && iicData.cellContent != null && workbook.activeSheet!!.getCellContent(row, col) != null) {
                    // Writes the pending content and note into the sheet's own cell. note is
                    // asserted non-null.
                    workbook.activeSheet!!.getCellContent(row, col)
                        ?.setDisplayValue(iicData.cellContent!!)
                    workbook.activeSheet!!.getCellContent(row, col)
                        ?.setNote(iicData.note!!)
                    // The raw content is stored in the cell, while the caller gets the decoded
                    // form from GridUtils.
                    displayValue = GridUtils.getDecodedString(iicData.cellContent)
                }
            }
        }
        return displayValue
    }

    /**
     * Returns two slots: slot 0 is the main icon and slot 1 an overlay, and unmatched names or
     * indexes leave them null. The name must hold "_" followed by an integer, which picks the icon
     * within the set. Example: "3Symbols_1" gives pie with exclamation.
     */
    fun getDrawable(iconSetName : String?) : Array<Drawable?> {
        if(!iconSetsInitialiazed) initIconSets()
        val drawables: Array<Drawable?> = arrayOfNulls(2)
        if (iconSetName != null) {
            // Trailing empty parts are dropped, and part 1 is parsed as the icon index.
            val splitString = iconSetName.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val objNumber = splitString[1].toInt()
            if (iconSetName.contains("Arrows")) {
                drawables[0] = arrowIs
            } else if (iconSetName.contains("3Triangle")) {
                when (objNumber) {
                    0, 2 -> {
                        drawables[0] = triangleIs
                    }
                    1 -> {
                        drawables[0] = rectanglelIs
                    }
                    else -> {

                    }
                }
            } else if (iconSetName.contains("5TrafficLights")) {
                drawables[0] = pieIs
            } else if (iconSetName.contains("3TrafficLights")) {
                drawables[0] = roundrectanglelIs
                drawables[1] = pieIs
            } else if (iconSetName.contains("3Signs")) {
                if (objNumber == 0) drawables[0] = diamondIs
                else if (objNumber == 1) drawables[0] = triangleIs
            } else if (iconSetName.contains("RedToBlack")) {
                drawables[0] = pieIs
            } else if (iconSetName.contains("2Likes")) {
                if (objNumber == 0) drawables[0] = dislikeIs
                else drawables[0] = likeIs
            } else if (iconSetName.contains("2Love")) {
                if (objNumber == 0) drawables[0] = filledHeartIs
                else drawables[0] = brokenHeartIs
            } else if (iconSetName.contains("3Flags")) {
                drawables[0] = flagIs
            } else if (iconSetName.contains("Smileys")) {
                when (objNumber) {
                    0 -> drawables[0] = angryIs
                    1 -> drawables[0] = sadIs
                    2 -> drawables[0] = neutralIs
                    3 -> drawables[0] = smileIs
                    4 -> drawables[0] = wowIs
                }
            } else if (iconSetName.contains("3Symbols")) {
                when (objNumber) {
                    0 -> {
                        drawables[0] = pieIs
                        drawables[1] = crossIs
                    }
                    1 -> {
                        drawables[0] = pieIs
                        drawables[1] = exclamationIs
                    }
                    2 -> {
                        drawables[0] = pieIs
                        drawables[1] = tickIs
                    }
                }
            } else if (iconSetName.contains("2Indicators")) {
                if (objNumber == 0) drawables[0] = crossIs
                else if (objNumber == 1) drawables[0] = tickIs
            } else if (iconSetName.contains("3HeartRating")) {
                // Must stay ahead of the "3Heart" branch, because contains("3Heart") also matches
                // "3HeartRating".
                when (objNumber) {
                    0, 2 -> drawables[0] = heartIs
                    1 -> drawables[0] = halfHeartIs
                }
            } else if (iconSetName.contains("3Heart")) {
                when (objNumber) {
                    0, 2 -> drawables[0] = filledHeartIs
                    1 -> drawables[0] = halfHeartIs
                }
            } else if (iconSetName.contains("5Quarters")) {
                when (objNumber) {
                    0 -> drawables[0] = pieIs
                    1 -> drawables[0] = quarterPieIs
                    2 -> drawables[0] = halfPieIs
                    3 -> drawables[0] = threequarterPieIs
                    4 -> drawables[0] = pieIs
                }
            } else if (iconSetName.contains("3Stars")) {
                when (objNumber) {
                    0, 2 -> drawables[0] = starIs
                    1 -> drawables[0] = halfStarIs
                }
            } else if (iconSetName.contains("5Weather")) {
                when (objNumber) {
                    0 -> drawables[0] = rainIs
                    1 -> drawables[0] = thunderIs
                    2 -> drawables[0] = windIs
                    3 -> drawables[0] = cloudIs
                    4 -> drawables[0] = sunIs
                }
            }
        }
        return drawables
    }

    /**
     * Loads each icon through ContextCompat using the injected context. The flag is set last, and
     * the outer check keeps repeated calls from reloading.
     */
    private fun initIconSets() {
        if(!iconSetsInitialiazed) {
            rectanglelIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_rectangle)
            roundrectanglelIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_roundedrect)
            arrowIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_arrow)
            crossIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_cross)
            flagIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_flag)
            likeIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_like)
            dislikeIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_dislike)
            pieIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_pie)
            halfPieIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_halfpie)
            quarterPieIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_quarterpie)
            threequarterPieIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_threequarterpie)
            thunderIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_thunder)
            windIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_wind)
            cloudIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_cloud)
            sunIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_sun)
            rainIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_rain)
            angryIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_angry)
            smileIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_smile)
            sadIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_sad)
            neutralIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_neutral)
            wowIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_wow)
            triangleIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_triangle)
            diamondIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_diamond)
            exclamationIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_exclamation)
            halfHeartIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_halfheart)
            halfStarIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_halfstar)
            starIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_star)
            tickIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_tick)
            heartIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_heart)
            brokenHeartIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_brokenheart)
            filledHeartIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_filledheart)
            iconSetsInitialiazed = true
        }
    }

    /**
     * Compares by identity with the cached rectangle drawable. Example: "3Triangle_1" gives
     * 13.333333 / 3 ≈ 4.44, while every other icon gets 13.333333.
     */
    fun getIconHeight(drawableArray: Array<Drawable?>): Float {
        return if (drawableArray.isNotEmpty()&&drawableArray[0]==rectanglelIs){ defaultIconSize/3 } else { defaultIconSize }
    }

    /**
     * Returns the default size for every icon.
     */
    fun getIconWidth(drawableArray: Array<Drawable?>): Float {
        return defaultIconSize
    }

    /**
     * A non-null value blocks both row and column resizing. It can be set directly or through
     * lastClickedObject(oleObject).
     */
    var lastClickedObject: OleObject? = null
    fun lastClickedObject(oleObject : OleObject?) {
        lastClickedObject = oleObject
    }
    /**
     * Draws right-to-left when either the sheet or the device is RTL.
     */
    override fun renderRtl(): Boolean {
        val isSheetRtl = (workbook.activeSheet?.isRtl() == true)
        val isDeviceRtl = GridUtils.isDeviceRtl(context)
        return isSheetRtl || isDeviceRtl

    }

    /**
     * Always true, so the selection box always gets its circle handles.
     */
    override fun drawSelectionBoxCircle(): Boolean {
        return true
    }


}
