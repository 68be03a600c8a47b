/*
 * Records the row styles of a requested block of a sheet, then hands each row to the range parser
 * for its normal handling. Every table-row node adds its repeat count and style name to two
 * parallel lists, with the count trimmed so that no run reaches past endRow. getRowDetails returns
 * both lists together.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.util.Utility;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class ODSInitRangeParser extends ODSRangeParser {

	private int rowIndex = 0;
	private ArrayList<Integer> styleRepeatedList = new ArrayList<Integer>();
	private ArrayList<String> styleList = new ArrayList<String>();
	/**
	 * Row cap for the style lists; the same value is also passed to the superclass.
	 */
	private int endRow;

	public ODSInitRangeParser(ODSEventListener listener, int sheetIndex, int stRow, int stCol, int endRow, int endCol, int reqStartRow, int reqEndRow, boolean isNonStdCount) throws XmlPullParserException {
		super(listener, sheetIndex, stRow, stCol, endRow, endCol, reqStartRow, reqEndRow, isNonStdCount);
		this.endRow = endRow;
	}

	public ODSInitRangeParser(ODSEventListener listener, String sheetName, int stRow, int stCol, int endRow, int endCol, int reqStartRow, int reqEndRow, boolean isNonStdCount) throws XmlPullParserException {
		super(listener,sheetName, stRow, stCol, endRow, endCol, reqStartRow, reqEndRow, isNonStdCount);
		this.endRow = endRow;
	}

	public ODSInitRangeParser(ODSEventListener listener, String sheetName, int stRow, int stCol, int endRow, int endCol, int reqStartRow, int reqEndRow) throws XmlPullParserException {
		this(listener, sheetName, stRow, stCol, endRow, endCol, reqStartRow, reqEndRow, false);
	}

	@Override
	void processTableRowNode() throws IOException, XmlPullParserException, Exception {
		int numRowsRepeated = Utility.masknull(getAttribute(aNoRowsRepeated), 1); // Mostly not there;
		String rowStyleName = getAttribute(aTableStyleName);
		// With endRow 10, rowIndex 8 and a node repeated 5 times, rowIndex becomes 13 and the
		// count becomes 5 - 3 = 2.
		rowIndex += numRowsRepeated;	//To get to next row index
		if(rowIndex > endRow ) {
			numRowsRepeated = numRowsRepeated - (rowIndex - endRow);
		}
		
		// Nodes starting at or past endRow end with a zero or negative count and are not recorded,
		// e.g. rowIndex 12 plus 3 gives 3 - 5 = -2.
		if ( numRowsRepeated > 0 )
		{
			styleRepeatedList.add(numRowsRepeated);
			styleList.add(rowStyleName);
		}
		super.processTableRowNode();
	}
	
	/**
	 * Index i of both lists describes the same run: its repeat count and its row style name.
	 */
	public ArrayList[] getRowDetails() {
		ArrayList[] rowDetails = {styleRepeatedList,styleList};
		return rowDetails;
	}
}
