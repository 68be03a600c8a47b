/*
 * Holds the HTML-ready data of one rectangular block of a sheet, sized by a RangeAddress. The
 * public constructor copies the arrays, JSON objects and settings of the SheetVariables stored
 * under "SHEETVARIABLES" into the fields inherited from HtmlSheet. As a result, the getters here
 * return those very objects rather than copies. The package constructor sets only the address and
 * the size, so every other field keeps the initial value it has in HtmlSheet.
 */
package com.zoho.sheet.parse.html;

import com.adventnet.zoho.websheet.model.util.SheetVariables;
import com.adventnet.zoho.websheet.model.util.Utility;
import com.zoho.sheet.parse.RangeAddress;

import java.util.HashMap;

import net.sf.json.JSONObject;

/**
 * Html data of a range of a sheet, for eg A20:G70
 */
public class HtmlRange extends HtmlSheet {

    /**
     * noOfRows and noOfCols are copied from this address, so either is -1 when the address has no
     * row span or no column span.
     */
    public final RangeAddress address;
    private String[][] sheetDiscussions;
    public String conditionalFormatInfo=null;
    String rowHeightJSON = null;
    public int[] visibleRowsAry = null;

    HtmlRange(RangeAddress range){
        address = range;
        noOfCols = range.noOfCols;
        noOfRows = range.noOfRows;
    }

    /**
     * The map must hold a SheetVariables under "SHEETVARIABLES"; if it does not, reading the first
     * field throws NullPointerException.
     */
    public HtmlRange( RangeAddress range , HashMap map ){
    	address = range;
        noOfCols = range.noOfCols;
        noOfRows = range.noOfRows;
        SheetVariables sheetVariables = (SheetVariables)map.get("SHEETVARIABLES");
        cellstyle = sheetVariables.cellstyle;
        sheetName = sheetVariables.sheetname;
        // The casts truncate width and height to int. Because defaultRowHeightCached is set here,
        // getDefaultRowHeight computes a height from the font only if this value is -1.
        defaultColumnWidth = (int)sheetVariables.colwidth ;
        defaultRowHeightCached = (int) sheetVariables.rowheight;
		// A fresh map with only the "Default" style, which getDefaultFontName, getDefaultFontSize
		// and getDefaultRowHeight all read.
		cellStyleMap = new HashMap<>();
		cellStyleMap.put("Default", sheetVariables.defaultCellStyle);
        sheetvalues = sheetVariables.sheetvalues;
        sheetstyles = sheetVariables.sheetstyles;
        sheetformulas = sheetVariables.sheetformulas;
        sheetannots = sheetVariables.sheetannots;
        data_info = sheetVariables.dataObject;        
        mergeAry = sheetVariables.mergeAry;
        rowHeights = sheetVariables.rowHeight;
        colWidths = sheetVariables.colWidth;
        visibleRowsAry = sheetVariables.rowsAry;
        checkboxInfo = sheetVariables.checkboxInfo;
        arrColSpan = sheetVariables.colspan;
        arrRowSpan = sheetVariables.rowspan;
        links = sheetVariables.hyper;
        arrBorderBottom = sheetVariables.cellBottomBorders;
        arrBorderLeft = sheetVariables.cellLeftBorders;
        arrBorderRight = sheetVariables.cellRightBorders;
        arrBorderTop = sheetVariables.cellTopBorders;
        totalHeight = sheetVariables.tableheight;
        totalWidth = sheetVariables.tablewidth;
        arrLiteralColSpan = sheetVariables.literalColspan;
        arrLiteralRowSpan = sheetVariables.literalRowspan;
        conditionalFormatInfo = sheetVariables.conditionalFormatInfo;
        writingMode = sheetVariables.writingMode;
    }

    /**
     * These array getters return the stored arrays themselves, so any change a caller makes is
     * also seen by this object and by the SheetVariables it came from.
     */
    public String[] getColWidth(){
        return colWidths;
    }
    public String[] getRowHeight(){
        return rowHeights;
    }

    public String[][] getTexts(){
        return sheetvalues;
    }
    
    public String[][] getHyperLink(){
        return links;
    }
    
    public String[][] getFormulaTexts(){
        return sheetformulas;
    }
    public String[][] getComment(){
        return sheetannots;
    }

    public String[][] getDisId(){
        return sheetDiscussions;
    }

    public String[][] getStyle(){
        return sheetstyles;
    }

    public String[][] getColSpan(){
        return arrColSpan;
    }

    public String[][] getRowSpan(){
        return arrRowSpan;
    }

    public String[][] getLeftBorder(){
        return arrBorderLeft;
    }
    public String[][] getRightBorder(){
        return arrBorderRight;
    }
     public String[][] getTopBorder(){
        return arrBorderTop;
    }
     public String[][] getBottomBorder(){
        return arrBorderBottom;
    }

     /**
      * Serialises mergeAry to text; this throws NullPointerException if setMergeAry was given
      * null.
      */
     public String getColMergeDetails(){
         return mergeAry.toString();
     }

    public JSONObject getColMergeDetailsAry(){
         return mergeAry;
    }

	 /**
	  * Passes rowHeightJSON through Utility.masknull, with "[]" as the fallback.
	  */
	 public String getRowHeightDetails(){
         return Utility.masknull(rowHeightJSON ,"[]");
     }

     public String getDataInformation(){
         return data_info.toString();
     }

    public JSONObject getDataInformationJson(){
         return data_info;
    }
     public String[][] getLiteralColSpan(){
        return arrLiteralColSpan;
    }

    public String[][] getLiteralRowSpan(){
        return arrLiteralRowSpan;
    }
    public String getWritingMode(){
	   return writingMode;
	 }

    public boolean hasCoverdCellMergesAcross(){
        return hasCoveredCell;
    }

    /**
     * Replaces the visible-row array that the public constructor took from SheetVariables.rowsAry.
     */
    public void setRowsAry(int[]rowsAry){
        visibleRowsAry = rowsAry;
    }
    public boolean hasConditionalFormat(){
        return hasConditionalFormat;
    }

    /**
     * @return the conditionalFormatInfo
     */
    public String getConditionalFormatInfo() {
        return conditionalFormatInfo;
    }
}
