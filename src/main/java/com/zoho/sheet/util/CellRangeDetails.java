/*
 * Holds per-cell, per-row and per-column data for a block of a sheet, given as an array of row
 * numbers and an inclusive column range. The constructor stores these bounds, init allocates one
 * array per property sized to the block, and then the abstract processDocument, written by a
 * subclass, fills the arrays through the protected setters. Callers read the results through the
 * public getters afterwards. Because processDocument runs inside this constructor, subclass field
 * initializers have not yet run at that point; they run after it returns and overwrite any value
 * processDocument gave those fields.
 */
package com.zoho.sheet.util;

import java.lang.reflect.Array;

import net.sf.json.JSONObject;

public abstract class CellRangeDetails {
	/**
	 * The two-dimensional arrays are indexed by position within the block, not by sheet row or
	 * column: with rows {10, 12} and columns 3 to 7, valid indices are rows 0 to 1 and columns 0
	 * to 4.
	 */
	protected String[][] cellValues = null ;
	protected String[][] cellFormulas= null ;
	protected String[][] cellStyles = null ;
	protected String[][] cellAnnots = null ;
	protected String[][] cellDiscussions = null ;
	protected String[][] cellBottomBorders = null ;
	protected String[][] cellTopBorders = null ;
	protected String[][] cellLeftBorders = null ;
	protected String[][] cellRightBorders = null ;
	protected String[][] colSpan = null ;
	protected String[][] cellHyper = null ;
	protected String[] colWidth = null ;
	protected String[] rowHeight = null ;
	protected String[] columnLeft = null ;
	protected String[] rowTop = null ;
	protected int defaultRowHeight;
	protected int defaultColumnWidth;
	protected String defaultFontName ;
	protected String defaultFontSize ;
    protected String[][] literalColSpan = null ;
    protected String[][] literalRowSpan = null ;
    /**
     * colMergeDetails and coveredCellInfo start as empty JSON text, {} and []. The other scalar
     * results start as null or 0 until processDocument sets them.
     */
    protected String colMergeDetails = "{}";
    protected JSONObject colMergeDetailsJson = new JSONObject();
    protected JSONObject dataInformation = new JSONObject();
	protected String coveredCellInfo = "[]";
	protected String conditionalFormatInfo = null;
	public JSONObject[][] cellVariables = null;
    /**
     * rowSpan is not allocated by init, so it stays null unless a subclass assigns it; setRowSpan
     * and getRowSpan throw NullPointerException until then.
     */
    protected String[][] rowSpan = null;
	protected String rowHeightJSON = null;
	protected String[][] dValidation = null ;
	protected String checkboxInfo = null;
	
	protected String activesheetname ;
	protected int[] rowsAry ;
	protected int startCol ;
	protected int endCol ;
	protected Object documentObject;
	protected boolean showCondFormat;
	protected boolean showFormulas;
	protected String associatedSheetName;

	
	public CellRangeDetails(Object documentObject, String sheetname,int[] rows, int startCellIndex, int endCellIndex, boolean showFormula, String associatedSheetName) throws Exception{
		this.activesheetname = sheetname;
		// The row array is kept as given, not copied, and getRowList returns that same array.
		this.rowsAry = rows;
		this.startCol = startCellIndex;
		this.endCol = endCellIndex;
		this.documentObject = documentObject;
		this.showFormulas = showFormula;
		this.associatedSheetName = associatedSheetName;
		// init must come first so the arrays exist when processDocument writes into them.
		init();
		processDocument();
	}

	private void init() {
		int rowLen = rowsAry.length;
		// Both bounds are inclusive, so startCol 3 and endCol 7 give 5 columns; an endCol below
		// startCol - 1 gives a negative size and NegativeArraySizeException.
		int columnLen = endCol - startCol + 1;
			
		cellValues  = (String[][]) Array.newInstance(String.class, rowLen, columnLen);
		cellFormulas = (String[][]) Array.newInstance(String.class, rowLen, columnLen);
		cellStyles   = (String[][]) Array.newInstance(String.class, rowLen, columnLen);
		cellAnnots   = (String[][]) Array.newInstance(String.class, rowLen, columnLen);
		cellDiscussions   = (String[][]) Array.newInstance(String.class, rowLen, columnLen);
		cellBottomBorders = (String[][]) Array.newInstance(String.class, rowLen, columnLen);
		cellTopBorders    = (String[][]) Array.newInstance(String.class, rowLen, columnLen);
		cellLeftBorders   = (String[][]) Array.newInstance(String.class, rowLen, columnLen);
		cellRightBorders  = (String[][]) Array.newInstance(String.class, rowLen, columnLen);
		colSpan           = (String[][]) Array.newInstance(String.class, rowLen, columnLen);
        literalColSpan    = (String[][]) Array.newInstance(String.class, rowLen, columnLen);
        literalRowSpan    = (String[][]) Array.newInstance(String.class, rowLen, columnLen);
		// cellVariables has one more row and one more column than the other arrays.
		cellVariables = (JSONObject[][]) Array.newInstance(JSONObject.class, rowLen+1, columnLen+1);
		cellHyper    	  = (String[][]) Array.newInstance(String.class, rowLen, columnLen);
		colWidth          = new String[columnLen];
		// rowHeight and rowTop hold one entry per row of the block, and colWidth and columnLeft
		// hold one entry per column.
		rowHeight         = new String[rowLen];
		columnLeft          = new String[columnLen] ;
		rowTop 	        = new String[rowLen] ;
		dValidation = (String[][]) Array.newInstance(String.class, rowLen, columnLen);
	}
	/**
	 * obj must be a String[][], or a String[] for the index forms; any other type throws
	 * ClassCastException.
	 */
	protected void setValue(Object obj,int row,int column , String value){
		((String[][]) obj)[row][column] = value;
	}
	
	protected void setValue(Object obj,int index,String value){
		((String[]) obj)[index] = value;
	}
	protected Long getValue(Object obj,int index){
		// Long.valueOf throws NumberFormatException when the entry is null or not a whole number.
		return Long.valueOf(((String[]) obj)[index]);
	}
	protected String getValue(Object obj,int row,int column){
		// A null array gives an empty string instead of an exception, so this form also works on
		// arrays that were never allocated, such as rowSpan.
		if(obj!=null) {
			return ((String[][]) obj)[row][column] ;
		}else {
			return "";
		}
	}
	protected abstract void processDocument() throws Exception;
	public int[] getRowList(){
		return rowsAry;
	}
	public String getCellValue(int row , int column) {
		return cellValues[row][column];
	}
	protected void setCellValue(int row, int column, String cellvalue) {
		cellValues[row][column] = cellvalue ;
	}
	
	public String getCellFormula(int row , int column) {
		return cellFormulas[row][column];
	}
	public void setCellFormula(int row, int column, String formula) {
		cellFormulas[row][column] = formula ;
	}
	
	protected void setCellStyle(int row , int column ,String style ){
		cellStyles[row][column] = style ;
	}
	public String getCellStyle(int row, int column) {
		return cellStyles[row][column] ;
	}
    
	protected String setCellAnnot(int row, int column) {
		return cellAnnots[row][column];
	}
	public String getCellAnnot(int row, int column){
		return cellAnnots[row][column];
	}
    
	protected String setDataValidation(int row, int column) {
		return dValidation[row][column];
	}
	public String getDataValidation(int row, int column){
		return dValidation[row][column];
	}
	
	protected void setCellBottomBorder(int row, int column, String border) {

		cellBottomBorders[row][column] = border;
	}

	public String getCellBottomBorder(int row, int column) {
		return cellBottomBorders[row][column];
	}

	protected void setCellTopBorder(int row, int column, String border) {
		cellTopBorders[row][column] = border;
	}

	public String getCellTopBorder(int row, int column) {
		return cellTopBorders[row][column];
	}

	protected void setCellLeftBorder(int row, int column, String border) {
		cellLeftBorders[row][column] = border;
	}

	public String getCellLeftBorder(int row, int column) {
		return cellLeftBorders[row][column];
	}

	protected void setCellRightBorder(int row, int column, String border) {
		cellRightBorders[row][column] = border;
	}

	public String getCellRightBorder(int row, int column) {
		return cellRightBorders[row][column];
	}

	protected void setColSpan(int row, int column, String value) {
		colSpan[row][column] = value;
	}

	public String getColSpan(int row, int column) {
		return colSpan[row][column];
	}

    protected void setLiteralColSpan(int row, int column, String value) {
        literalColSpan[row][column] = value;
    }

    public String getLiteralColSpan(int row, int column) {
        return literalColSpan[row][column];
    }

    protected void setLiteralRowSpan(int row, int column, String value) {
        literalRowSpan[row][column] = value;
    }

    public String getLiteralRowSpan(int row, int column) {
        return literalRowSpan[row][column];
    }

	protected void setCellHyper(int row, int column, String hyperlink) {
		cellHyper[row][column] = hyperlink;
	}

	public String getCellHyper(int row, int column) {
		return cellHyper[row][column];
	}

	public String getSheetName() {
		return activesheetname;
	}

	protected void setColWidth(int index, String width) {
		colWidth[index] = width;
	}

	public String getColWidth(int index) {
		return colWidth[index];
	}

	protected void setRowHeight(int index, String height) {
		rowHeight[index] = height;
	}

	public String getRowHeight(int index) {
		return rowHeight[index];
	}
	protected void setColumnLeft(int index, String value) {
		columnLeft[index] = value;
	}
	public String getColumnLeft(int index) {
		return columnLeft[index];
	}

	protected void setRowTop(int index, String value) {
		rowTop[index] = value;
	}

	public String getRowTop(int index) {
		return rowTop[index];
	}
	protected void setRowSpan(int row , int column, String value){
		rowSpan[row][column] = value;
	}
	public String getRowSpan(int row , int column){
		return rowSpan[row][column];
	}
	
	public int startRow(){
		// startRow and endRow read the first and last entries of the row array, which are the
		// smallest and largest rows only if the array is in ascending order. An empty array throws
		// ArrayIndexOutOfBoundsException.
		return rowsAry[0];
	}
	
	public int endRow(){
		return rowsAry[rowsAry.length - 1];
	}
	
	/**
	 * Returns the absolute column numbers given to the constructor, unlike the cell getters, which
	 * take offsets from startCol.
	 */
	public int startCol(){
		return  startCol;
	}
	
	public int endCol(){
		return endCol ;
	}
	public String getConditionalFormatInfo(){
		return conditionalFormatInfo;
	}
	public String getColMergeDetails(){
		return colMergeDetails;
	}
	public JSONObject getColMergeDetailsJson(){
		return colMergeDetailsJson;
	}
	public String getRowHeightDetails(){
		return rowHeightJSON;
	}
	public String getCoveredCellInfo() {
		return coveredCellInfo;
	}
	public String getCheckboxInfo(){
		return checkboxInfo;
	}
	public String getDataInformation(){
		// Serializes the JSON object anew on each call; getDataInformationJson returns the live
		// object, so changes made through it show in later calls.
		return dataInformation.toString();
	}
	public JSONObject getDataInformationJson(){
		return dataInformation;
	}
	public int getDefaultRowHeight() {
		return defaultRowHeight;
	}
	public int getDefaultColumnWidth() {
		return defaultColumnWidth;
	}
	public String getDefaultFontName() {
		return defaultFontName;
	}
	public String getDefaultFontSize() {
		return defaultFontSize;
	}
	
	public void setDefaultFontSize(String defaultFontSize) {
		this.defaultFontSize = defaultFontSize;
	}
}
