/*
 * Builds the effective style for one grid cell by layering sources in a fixed order onto the
 * workbook's "m0" style. The order is pivot-table style, then either the cell's own named style or
 * its column style, then a pending client-first format action, then pattern and pick-list colors,
 * and finally conditional-format styles. Each layer overwrites only the properties it actually
 * carries, as judged by isPropertyPresent, checkForStyle or non-zero and non-null checks, so a
 * later layer wins over an earlier one. The object keeps no state between calls. It also maps a
 * style's resolved alignment onto an EditText's gravity.
 */
package com.zoho.sheet.android.reader.feature.grid

import android.view.Gravity
import android.widget.EditText

import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.type.conditionalFormat.ConditionalStyleHolder
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotStyleHolder
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotStyleValues
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.data.workbook.style.CellStyle
import com.zoho.sheet.android.data.workbook.style.CellStyleImpl
import com.zoho.sheet.android.data.workbook.themes.ThemeValues
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.network.model.clientFirstAction.ClientFirstActionData
import com.zoho.sheet.android.reader.network.model.clientFirstAction.ClientFirstActionHolder

object CellStyleUtil {

    /**
     * Public entry point; all of the layering happens in generateCellStyleFromName.
     */
    fun getCellStyle(workbook: Workbook, activeSheet: Sheet?, cellContent: CellContent?, row: Int, col: Int): CellStyle? {
       return generateCellStyleFromName(workbook, activeSheet, cellContent, row, col)
    }

    private fun generateCellStyleFromName(workbook: Workbook, activeSheet: Sheet?, cellContent: CellContent?, row: Int, col: Int): CellStyle? {
        // The base layer is the style named "m0". If the lookup throws, the base stays null, and
        // later merges then fall back to whichever style is non-null.
        var cellStyle : CellStyle?= try {
            workbook.getCellStyle("m0")?.cloneStyle()
        } catch (e: Exception){
            e.printStackTrace()
            null
        }

        // Pivot lookup only happens when the sheet reports having pivots, so sheets without pivots
        // skip the workbook query.
        var pivotId = if (activeSheet?.hasPivot() == true) activeSheet.getPivotId(row, col) else null
        if (pivotId != null) {
            val pivot: Pivot? = workbook.getPivotById(pivotId)
            val theme: ThemeValues? = workbook.theme
            if(pivot!=null && theme!=null){
                val range: WRange<Pivot> = pivot.target
                // i and j are the cell's offsets inside the pivot target. For example, a target
                // starting at row 5, col 2 gives cell (7, 3) the values i=2 and j=1. An offset
                // outside the style array throws, and the catch leaves the style unchanged.
                val i: Int = row - range.startRow
                val j: Int = col - range.startCol
                val style: Array<Array<PivotStyleHolder>> = pivot.getStyle()
                if(style.isNotEmpty() && i <= range.rowSpan && j <= range.colSpan) {
                    try {
                        val pivotStyleHolderElement: PivotStyleHolder = style[i][j]
                        val pivotStyle: PivotStyleValues? = pivotStyleHolderElement.style
                        // The holder must also record this exact row and col, so a style array
                        // that does not line up with the target is ignored.
                        if(pivotStyleHolderElement.row==row && pivotStyleHolderElement.col==col && pivotStyle != null) {
                            cellStyle = parseAndMergePivotStyle(cellStyle, pivotStyle)
                        }
                    }catch (ex: Exception){
                        // no pivot style holder for this cell, keep the current style
                    }
                }
            }
        }

        val styleName: String? = cellContent?.styleName
        // A named cell style takes precedence over the column style. The column style is consulted
        // only when the cell has no style name, and "m0" is skipped because it is already the
        // base.
        if (styleName.isNullOrEmpty()){
            //if cell has column style, render that over default style.
            try{
                val colStyle = if (activeSheet?.hasColumnStyle(col) == true) activeSheet.getColStyle(col) else null
                if(!colStyle.isNullOrEmpty() && colStyle != "m0"){
                    val style = workbook.getCellStyle(colStyle)?.cloneStyle()
                    if(style!=null){
                        cellStyle = mergeStyle(cellStyle,style)
                    }
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        }else{
            var style : CellStyle?
            try {
                style = workbook.getCellStyle(styleName)?.cloneStyle()
                if (style!=null){
                    cellStyle = mergeStyle(cellStyle,style)
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        // Only the action immediately after the last executed one is considered, and only while it
        // is within lastClientActionId. For example, with lastExecutedActionId 4 and
        // lastClientActionId 6, action 5 is looked up.
        val clientFirstActionHolder: ClientFirstActionHolder? = UserDataContainer.getClientFirstAction(workbook.resourceId)
        val lastExecutedActionId = UserDataContainer.getGridActions(workbook.resourceId).responseQueue.lastExecutedActionId

        if (clientFirstActionHolder != null && activeSheet != null){
            if (lastExecutedActionId + 1 <= clientFirstActionHolder.lastClientActionId){
                val clientFirstActionData: ClientFirstActionData? = clientFirstActionHolder.getClientFirstActionData(lastExecutedActionId + 1)
                if (clientFirstActionData != null){
                    // Requires the active sheet to have an associatedName, and requires cellStyle
                    // to be non-null when a matching format action is applied.
                    val associatedName: String = activeSheet.associatedName!!

                    val isActionForThisCell: Boolean = clientFirstActionData.isClientFirstActionForCell(associatedName, row, col)

                    if(clientFirstActionData.isFormatOperation && isActionForThisCell){
                        cellStyle = applyClientFirstCellStyle(clientFirstActionData, cellStyle!!)
                    }
                }
            }
        }

        // An absent pattern color becomes "", which isPropertyPresent rejects, so foreColor is
        // left alone.
        val fontColor :String = cellContent?.getPatternColor()?: ""

        if (isPropertyPresent(fontColor) && cellStyle != null){
            cellStyle!!.foreColor = fontColor
        }

        // Index 0 holds the pick-list text color and index 1 the background color. The background
        // is applied only when the index 0 entry is non-null.
        val pickListColor: Array<String?>? =  cellContent?.getPickListCellStyle()

        if (pickListColor != null && pickListColor[0] != null){
            if (pickListColor[0]!!.isNotEmpty() && cellStyle != null){
                cellStyle!!.foreColor = pickListColor[0]
            }
            if (!pickListColor[1].isNullOrEmpty() && cellStyle != null){
                cellStyle!!.backgroundColor = pickListColor[1]
            }
        }

        // Conditional styles are applied last and in list order, so a later entry overrides
        // earlier ones as well as every earlier layer. A null base is replaced with a fresh
        // CellStyleImpl so they still have something to write to.
        val conditionalStyles = activeSheet?.getAppliedConditionalCellStyles(row,col)

        var style: CellStyle?
        if (conditionalStyles != null){
            if (cellStyle == null){
                cellStyle = CellStyleImpl()
            }
            for (i in conditionalStyles.indices) {
                val element: ConditionalStyleHolder? = conditionalStyles[i]


                //Conditional styles are divided into two types.
                //One type will just have mappedstylename and the other type will have values
                if(element!= null && (element.isConditionalStyle || element.isColorScaleStyle)){
                    val conditionalStyleName: String? = element.mappedstylename
                    if(element.isConditionalStyle && conditionalStyleName!=null){
                        val conditionalStyle = workbook.getCellStyle(conditionalStyleName)
                        style = conditionalStyle?.cloneStyle()
                        if(style != null){
                            if(isPropertyPresent(style.backgroundColor)) cellStyle.backgroundColor = style.backgroundColor
                            if(isPropertyPresent(style.foreColor)) cellStyle.foreColor = style.foreColor
                            if(checkForStyle(style.bold))cellStyle.bold = style.bold
                            if (checkForStyle(style.italic)) cellStyle.italic= style.italic
                            if (checkForStyle(style.underLine)) cellStyle.underLine= style.underLine
                            if (checkForStyle(style.strikeThrough)) cellStyle.strikeThrough= style.strikeThrough
                        }
                    }else {
                        if(isPropertyPresent(element.bgColor))cellStyle.backgroundColor = element.bgColor
                        if(isPropertyPresent(element.textColor))cellStyle.foreColor = element.textColor
                    }
                }else if(element!=null && isPropertyPresent(element.bgColor)){
                    cellStyle!!.backgroundColor = element.bgColor
                }

                // This runs after either branch, so an element's own textColor overrides the fore
                // color taken from its mapped style.
                if (element != null && isPropertyPresent(element.textColor))cellStyle.foreColor= element.textColor // font color value

                // Conditional styles can only set isTextHidden, never clear it.
                if (element != null && element.isTextHidden){
                    cellStyle.isTextHidden = true
                }
            }
        }

        return cellStyle
    }

    /**
     * Overlays style2 onto style1 by mutating and returning style1. When only one argument is
     * non-null, that one is returned as is. Font-style flags need both checks, so values such as
     * "normal" or "none" do not override the base. An indent of 0, a rotation of 0.0 and null
     * borders count as absent.
     */
    private fun mergeStyle(style1: CellStyle?, style2 : CellStyle?): CellStyle?{
        if (style1 == null && style2 == null){
            return null
        }
        if (style1 == null){
            return style2
        }
        if (style2 == null){
            return style1
        }
        if(isPropertyPresent(style2.backgroundColor))style1.backgroundColor = style2.backgroundColor
        if(isPropertyPresent(style2.foreColor))style1.foreColor = style2.foreColor
        if(isPropertyPresent(style2.fontSize))style1.fontSize = style2.fontSize
        if(isPropertyPresent(style2.fontFamily))style1.fontFamily = style2.fontFamily
        if(isPropertyPresent(style2.bold) && checkForStyle(style2.bold))style1.bold = style2.bold
        if(isPropertyPresent(style2.italic) && checkForStyle(style2.italic))style1.italic = style2.italic
        if(isPropertyPresent(style2.underLine) && checkForStyle(style2.underLine))style1.underLine = style2.underLine
        if(isPropertyPresent(style2.strikeThrough) && checkForStyle(style2.strikeThrough))style1.strikeThrough = style2.strikeThrough
        if(isPropertyPresent(style2.wrap))style1.wrap = style2.wrap
        if(isPropertyPresent(style2.horizontalAlign))style1.horizontalAlign = style2.horizontalAlign
        if(isPropertyPresent(style2.verticalAlign))style1.verticalAlign = style2.verticalAlign
        if(style2.isTextHidden) style1.isTextHidden = style2.isTextHidden
        if (style2.indent != 0)style1.indent = style2.indent
        if (style2.textRotation!= 0.0F)style1.textRotation = style2.textRotation
        if (style2.borderLeft != null)style1.borderLeft = style2.borderLeft!!
        if (style2.borderRight != null)style1.borderRight = style2.borderRight!!
        if (style2.borderTop != null)style1.borderTop = style2.borderTop!!
        if (style2.borderBottom != null)style1.borderBottom = style2.borderBottom!!

        return style1
    }

    /**
     * Merges the pivot style values into the given CellStyle.
     */
    private fun parseAndMergePivotStyle(
        style1: CellStyle?,
        style: PivotStyleValues
    ): CellStyle?{
        // fontStyle is written into bold. A border array is used only when it has exactly 4
        // entries, in the order left, right, top, bottom, and a null entry keeps the existing
        // border on that side.
        if(isPropertyPresent(style.bgColor) && style1 != null)style1.backgroundColor = style.bgColor
        if(isPropertyPresent(style.textColor) && style1 != null)style1.foreColor = style.textColor
        if(checkForStyle(style.fontStyle) && style1 != null)style1.bold = style.fontStyle
        if(checkForStyle(style.halign) && style1 != null)style1.horizontalAlign = style.halign
        val border = style.border
        if (border != null && border.size == 4) {
            if (border[0] != null) {
                style1!!.borderLeft = border[0]
            }
            if (border[1] != null) {
                style1!!.borderRight = border[1]
            }
            if (border[2] != null) {
                style1!!.borderTop = border[2]
            }
            if (border[3] != null) {
                style1!!.borderBottom = border[3]
            }

        }
        return style1
    }


    /**
     * Applies exactly one property, the first non-null one in the order bold, background, italic,
     * underline, strike-through, fore color, font family, horizontal align, vertical align, font
     * size. "transparent" becomes "", which isPropertyPresent treats as absent. If none is set,
     * both colors are cleared.
     */
    private fun applyClientFirstCellStyle(clientFirstActionData: ClientFirstActionData, cellStyle: CellStyle): CellStyle{

        val styleToBeApplied = clientFirstActionData.cellStyle

        if (styleToBeApplied.bold != null){
            cellStyle.bold = styleToBeApplied.bold
        }else if (styleToBeApplied.backgroundColor != null){
            if ("transparent" != styleToBeApplied.backgroundColor) {
                cellStyle.backgroundColor = styleToBeApplied.backgroundColor
            } else {
                cellStyle.backgroundColor = ""
            }

        }else if (styleToBeApplied.italic != null){
            cellStyle.italic = styleToBeApplied.italic
        }else if (styleToBeApplied.underLine != null){
            cellStyle.underLine = styleToBeApplied.underLine
        }else if (styleToBeApplied.strikeThrough != null){
            cellStyle.strikeThrough = styleToBeApplied.strikeThrough
        }else if (styleToBeApplied.foreColor != null){
            if ("transparent" != styleToBeApplied.foreColor) {
                cellStyle.foreColor = styleToBeApplied.foreColor
            } else {
                cellStyle.foreColor = ""
            }
        }else if (styleToBeApplied.fontFamily != null){
            cellStyle.fontFamily = styleToBeApplied.fontFamily
        }else if (styleToBeApplied.horizontalAlign != null){
            cellStyle.horizontalAlign = styleToBeApplied.horizontalAlign
        }else if (styleToBeApplied.verticalAlign != null){
            cellStyle.verticalAlign = styleToBeApplied.verticalAlign
        }else if (styleToBeApplied.fontSize != null){
            cellStyle.fontSize = styleToBeApplied.fontSize
        }else {
            cellStyle.backgroundColor = ""
            cellStyle.foreColor = ""
        }

        return cellStyle
    }

    /**
     * Null, the empty string and the literal text "null" all count as absent. Any other string,
     * including "none", counts as present.
     */
    private fun isPropertyPresent(property: String?) : Boolean{
        if (property != null && property != "" && property != "null"){
            return true
        }
        return false
    }

    @JvmStatic
    fun applyAlignmentToInputField(
        style: CellStyle,
        sheet: Sheet,
        startRow: Int,
        startCol: Int,
        fb: EditText
    ) {
        // GridUtils.getAlign combines both alignments with the cell's content and hidden state
        // into one ZSheetConstants code. A code not matched below leaves the field's gravity
        // unchanged.
        val align = GridUtils.getAlign(
            style.verticalAlign,
            style.horizontalAlign,
            sheet.getCellContent(startRow, startCol),
            sheet.isCellContentHidden(startRow, startCol)
        )
        if (align == ZSheetConstants.CENTER_ALIGN) {
            fb.gravity = Gravity.CENTER
        } else if (align == ZSheetConstants.TOP_LEFT_ALIGN) {
            fb.gravity = Gravity.TOP or Gravity.LEFT
        } else if (align == ZSheetConstants.CENTER_LEFT_ALIGN) {
            fb.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        } else if (align == ZSheetConstants.BOTTOM_LEFT_ALIGN) {
            fb.gravity = Gravity.BOTTOM or Gravity.LEFT
        } else if (align == ZSheetConstants.TOP_CENTER_ALIGN) {
            fb.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        } else if (align == ZSheetConstants.BOTTOM_CENTER_ALIGN) {
            fb.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        } else if (align == ZSheetConstants.TOP_RIGHT_ALIGN) {
            fb.gravity = Gravity.TOP or Gravity.RIGHT
        } else if (align == ZSheetConstants.CENTER_RIGHT_ALIGN) {
            fb.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        } else if (align == ZSheetConstants.BOTTOM_RIGHT_ALIGN) {
            fb.gravity = Gravity.BOTTOM or Gravity.RIGHT
        }
    }

    /**
     * Used to check whether some of the style properties are present or not.
     */
    @JvmStatic
    fun checkForStyle(s: String?): Boolean{
        // This is stricter than isPropertyPresent: it also rejects "none", and rejects "undefined"
        // and "normal" ignoring case. For example, bold = "normal" is treated as unset.
        return (s != null && s != "" && "null" != s && "none" != s && !"undefined".equals(s, ignoreCase = true) && !"normal".equals(s, ignoreCase = true))
    }
}
