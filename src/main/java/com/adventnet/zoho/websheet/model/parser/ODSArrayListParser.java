package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.util.Utility;

import java.io.IOException;

import net.sf.json.JSONArray;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Collects every matrix cell of one sheet as a [startRow, endRow, startCol, endCol] entry, with
 * rows and columns counted from zero in document order.
 */
public class ODSArrayListParser extends ODSSheetParser {

	private JSONArray arr = new JSONArray();
	private int rowIndex = 0;
	private int colIndex = 0;
	
	public ODSArrayListParser(String sheetName) throws XmlPullParserException {
		super(null, sheetName, true);
	}
	
	@Override
	void processTableRowNode() throws IOException, XmlPullParserException, Exception {
		// Columns restart for each row. rowIndex moves on only after the row's cells are read, so
		// every cell in the row sees the row's first index.
		colIndex = 0;
		int row_repeated = Utility.masknull(getAttribute(aNoRowsRepeated),1); // Mostly not there;
		super.processTableRowNode();
		rowIndex += row_repeated;	//To get to next row index
	}
	
	@Override
	public void setCellDetails(XmlName cellNode) throws IOException, XmlPullParserException {
		int numRowsSpned = Utility.masknull(getAttribute(aMatrixRowsSpanned), 0);
		int numColsSpanned = Utility.masknull(getAttribute(aMatrixColsSpanned), 0);
		// Example: a cell at row 2, column 3 spanning 2 rows and 4 columns gives [2, 3, 3, 6].
		if(numRowsSpned > 0 && numColsSpanned > 0){
			JSONArray mergedcellRange = new JSONArray();
			mergedcellRange.put(rowIndex);									//starting row index of array range
			mergedcellRange.put(rowIndex + numRowsSpned - 1 );				//ending row index of array range
			mergedcellRange.put(colIndex);									//starting column index of array range
			mergedcellRange.put(colIndex + numColsSpanned - 1);				//ending column index of array range
			arr.put(mergedcellRange);
		}
		// Advance by the repeat count for every cell, matrix or not, so later cells get the right
		// column.
		int col_repeated = Utility.masknull(getAttribute(aNoColsRepeated), 1);
		colIndex += col_repeated;	//To get to next column index
	}
	
	public String getArrayFormulaJSONStr() {
		// Returns null rather than "[]" when no matrix cell was found.
		return arr.length() > 0 ? arr.toString() : null;
	}
}
