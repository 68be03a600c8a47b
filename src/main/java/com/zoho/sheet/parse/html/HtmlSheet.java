/*
 * Holds the render data of a sheet: per-cell arrays indexed [row][col], per-row and per-column
 * arrays, style maps, and JSON merge and data objects. HtmlRange fills these package-private
 * fields, and the getters read them. Several getters substitute a fallback through
 * Utility.masknull: an empty string for text, "0" for chart data, the one-based row number for
 * header labels, and the default width or height for sizes. The default row height is worked out
 * from the "Default" style font on first need and then cached.
 */
package com.zoho.sheet.parse.html;

import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.style.NumberStyle;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.json.JSONObject;

import org.json.JSONArray;

/**
 * DS for CalcEditor parse model
 * 
 */
public class HtmlSheet {
	private static final String EMPTY_STR		= "";
	String [] rowHeaderLabels;
	String [] colWidths;
	String [][] sheetvalues;
	String [][] chartdata;
	String [][] datatype;
	String [][] links;
	String [][] sheetformulas;
	String [][] sheetannots;
	String [][] sheetstyles;
	String [][] arrColSpan;	
	String [][] arrRowSpan;
	Map<String, HtmlStyle> cellStyleMap;
	int usedRow ;
	int usedCol ;
	String [] rowHeights;
	/**
	 * Initial size values; HtmlRange replaces both with the counts from its address.
	 */
	int noOfRows=100;
	int noOfCols=18;
	List changedRows = new ArrayList();
	String sheetName;
	String[] sheetNames = null;
	String cellstyle = "cD";
	JSONArray rowDetails = null;
	JSONArray rowHeightAry = new JSONArray();
	JSONArray rowTopAry = new JSONArray();
	JSONArray colDetails = new JSONArray();
	JSONArray colWidAry = new JSONArray();
	JSONArray colLeftAry = new JSONArray();
	JSONObject colMergeDetails = new JSONObject();
	JSONObject rowMergeJSON = null ;
	JSONObject mergeAry = new JSONObject();
	JSONObject data_info = new JSONObject();
	String checkboxInfo = null;
	boolean hasDrawControl = false;
	boolean hasCoveredCell = false;
	int defaultColumnWidth;
    /**
     * -1 means "not yet known"; getDefaultRowHeight computes the height on first call and stores
     * it here.
     */
    protected int defaultRowHeightCached = -1;
	boolean showFormulas = true;
	String[][] arrBorderLeft;
	String[][] arrBorderRight;
	String[][] arrBorderTop;
	String[][] arrBorderBottom;
	long totalHeight;
	long totalWidth;
	String[][] arrLiteralColSpan;
	String[][] arrLiteralRowSpan;
	boolean hasConditionalFormat=false;
	Locale loc;
	String writingMode;
	Map<String, NumberStyle> numberStyleMap;
	
	/**
	 * Getter and setter for this section
	 * 
	 */
	public String getColWidth(int ind){		
		// The index must lie within colWidths. A null entry yields the default width as text; with
		// defaultColumnWidth 80, a null entry gives "80".
		return Utility.masknull(colWidths[ind], "" + getDefaultColumnWidth());
	}
	
	public String getRowHeight(int ind){		
		return Utility.masknull(rowHeights[ind], "" + getDefaultRowHeight());
	}

    public String getRowHeaderLabel(int ind) {
        // Falls back to the one-based row number, so index 0 gives "1".
        return Utility.masknull(rowHeaderLabels[ind], "" + (ind + 1));
    }

    public String getText(int row, int col){
		return Utility.masknull(sheetvalues[row][col], EMPTY_STR);
	}
	
	public String getChartData(int row, int col){
		return Utility.masknull(chartdata[row][col], "0");
	}

	/**
	 * Unlike the text getters, the link, comment, span, border, datatype and literal-span getters
	 * return the raw entry, which may be null.
	 */
	public String getHyperLink(int row, int col){
		return links[row][col];
	}

	public String getFormulaText(int row, int col){
		return Utility.masknull(sheetformulas[row][col], EMPTY_STR);
	}

	/**
	 * @return the sheetannots
	 */
	public String getComment(int row, int col) {
		return sheetannots[row][col];
	}
	
	public String getStyle(int row, int col){
		return Utility.masknull(sheetstyles[row][col], EMPTY_STR);
	}
	
	
	public String getColSpan(int row, int col){
		return arrColSpan[row][col];
	}
	
	public String getRowSpan(int row, int col){
		return arrRowSpan[row][col];
	}
	
	public String getLeftBorder(int row, int col){
		return arrBorderLeft[row][col]; 
	}
	
	public String getRightBorder(int row, int col){
		return arrBorderRight[row][col]; 
	}
	
	public String getTopBorder(int row, int col){
		return arrBorderTop[row][col];
	}
	
	public String getBottomBorder(int row, int col){
		return arrBorderBottom[row][col]; 
	}

	public String getDataType(int row, int col){
		return datatype[row][col];
	}
	
	public String getLiteralColSpan(int row, int col){
		return arrLiteralColSpan[row][col];
	}

	public String getLiteralRowSpan(int row, int col){
		return arrLiteralRowSpan[row][col];
	}

	public Map<String, HtmlStyle> getCellStyleMap() {
		return cellStyleMap;
	}
	
	public Map<String, NumberStyle> getNumberStyleMap() {
		return numberStyleMap;
	}
	
    public JSONObject getMergeAry() {
		return mergeAry;
	}

	public void setMergeAry(JSONObject mergeAry) {
		this.mergeAry = mergeAry;
	}
	
	public void setCheckBoxInfo(String checkboxInfo){
		this.checkboxInfo =  checkboxInfo; 
	}
	
	public String getCheckBoxInfo(){
		return checkboxInfo;
	}
    
    /**
     * When the cached value is -1, builds a property map from the "Default" style's font name,
     * style and size. It asks CellImpl for the matching font and its proportional row height, then
     * stores the result so later calls return it directly. cellStyleMap must contain "Default",
     * otherwise a NullPointerException is thrown.
     */
    public int getDefaultRowHeight() {
        if (defaultRowHeightCached == -1) {
            Map<String, String> propMap = new HashMap<String, String>();
            HtmlStyle cellStyle = cellStyleMap.get("Default");
            String fname = cellStyle.fontName;
            String fstyle = cellStyle.fontStyle;
            String fsize = cellStyle.fontSize;
            propMap.put("fontName", fname);
            propMap.put("fontStyle", fstyle);
            propMap.put("fontSize", fsize);
            defaultRowHeightCached = CellImpl.getPropotionalRowHeight(CellImpl.getFont(propMap));
        }
        return defaultRowHeightCached;
    }

	public int getDefaultColumnWidth(){
		return defaultColumnWidth;
	}

	public void setDefaultColumnWidth(int defaultColumnWidth){
		this.defaultColumnWidth = defaultColumnWidth;
	}
	
	/**
	 * Both font getters read the "Default" entry, so they fail with NullPointerException if the
	 * map or that entry is missing.
	 */
	public String getDefaultFontName(){
		return cellStyleMap.get("Default").fontName;
	}
	
	public String getDefaultFontSize(){
		return cellStyleMap.get("Default").fontSize;
	}

}
