/*
 * Restricts sheet parsing to a rectangular range by overriding the row, column-header and cell
 * hooks of ODSSheetParser. Each hook reads the repeat count of its node and classifies the node
 * against rangeAddr with getRowPosition or getCellPosition. It then skips the subtree, hands the
 * node to the superclass, or stops the parse. The position is kept in rowPos or colPos so that the
 * matching publish hook can drop nodes outside the range and trim the repeat count of a node that
 * starts before it.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.util.XmlPullUtil;

public class ODSRangeParser extends ODSSheetParser {
	/**
	 * endRow and endCol are inclusive, since only an index greater than them counts as BOTTOM or
	 * RIGHT; a noOfRows or noOfCols of -1 turns off the check on that axis.
	 */
	class RangeAddress {
		int startRow;
		int startCol;
		int endRow;
		int endCol;
		int noOfRows;
		int noOfCols;

		RangeAddress(int startRow, int startCol, int endRow, int endCol, int noOfRows, int noOfCols) {
			this.startRow = startRow;
			this.startCol = startCol;
			this.endRow = endRow;
			this.endCol = endCol;
			this.noOfRows = noOfRows;
			this.noOfCols = noOfCols;
		}
	}

	/**
	 * Position codes returned by getRowPosition and getCellPosition; the values only need to
	 * differ, and the PARTIAL_ codes mark a repeated node that starts before the range and reaches
	 * into it.
	 */
	protected static final int IN_RANGE = 0;

	protected static final int TOP = 10;

	protected static final int PARTIAL_TOP = 15;

	protected static final int BOTTOM = 20;

	protected static final int LEFT = 30;

	protected static final int PARTIAL_LEFT = 35;

	protected static final int RIGHT = 40;

	//store range address information
	protected RangeAddress rangeAddr = null;

	/**
	 * Sheet indices, counting repeats, of the next row and of the next column or cell in the
	 * current row.
	 */
	protected int rowIndex, colIndex;
	protected int rowPos, colPos;

	/**
	 * When true, rows whose visibility attribute is anything other than visible are skipped, but
	 * they are still counted in rowIndex.
	 */
	protected boolean checkVisibility = true;

	public ODSRangeParser(ODSEventListener odsTransformer, int sheetIndex, int startRow, int startCol, int endRow, int endCol, int noOfRows, int noOfCols,boolean includeProtection) throws XmlPullParserException {
		super(odsTransformer, sheetIndex,includeProtection);
		rowIndex = 0;
		colIndex = 0;
		rangeAddr = new RangeAddress(startRow, startCol, endRow, endCol, noOfRows, noOfCols);
	}

	public ODSRangeParser(ODSEventListener odsTransformer, String wHtSheetName, int startRow, int startCol, int endRow, int endCol, int noOfRows, int noOfCols,boolean includeProtection) throws XmlPullParserException {
		super(odsTransformer, wHtSheetName,includeProtection);
		rowIndex = 0;
		colIndex = 0;
		rangeAddr = new RangeAddress(startRow, startCol, endRow, endCol, noOfRows, noOfCols);
	}

	public ODSRangeParser(ODSEventListener odsTransformer, String wHtSheetName, int startRow, int startCol, int endRow, int endCol, int noOfRows, int noOfCols) throws XmlPullParserException {
		this(odsTransformer,wHtSheetName,  startRow,  startCol,  endRow,  endCol,  noOfRows,  noOfCols,false);
	}
	@Override
	void processTableRowNode() throws IOException, XmlPullParserException, Exception {
		// Each row restarts the column walk; resetting colPos to -1 stops a RIGHT left over from
		// the previous row from skipping this row's first cell.
		colIndex = 0;
		colPos = -1;

		int iRowsRepeated = Utility.masknull(getAttribute(aNoRowsRepeated), 1);
		String visibility = getAttribute(aVisibility);
		if (checkVisibility && visibility != null && !"visible".equals(visibility)) {
			XmlPullUtil.skipSubTree(xpp);
		}
		else{
			rowPos = getRowPosition(iRowsRepeated);
			switch(rowPos){
				case IN_RANGE:
					super.processTableRowNode();

					break;

				case TOP :
					XmlPullUtil.skipSubTree(xpp);
					break;

				case PARTIAL_TOP:
					super.processTableRowNode();
					break;

				// Rows arrive in order, so once one starts past endRow no later row can be in
				// range, and the parse is stopped.
				case BOTTOM:
					XmlPullUtil.skipSubTree(xpp);
					stop();
					break;
			}
		}
		rowIndex += iRowsRepeated;
	}

	@Override
	void publishTableRowNode(Row rowRecord) throws IOException, XmlPullParserException, Exception {
		switch(rowPos){
			case IN_RANGE:
				super.publishTableRowNode(rowRecord);
				break;
				
			case PARTIAL_TOP:
				// Keeps only the repeats from startRow on: a row at index 3 repeated 4 times with
				// startRow 5 covers rows 3 to 6 and becomes 3 + 4 - 5 = 2 repeats.
				rowRecord.setRowsRepeated(rowIndex + rowRecord.getRowsRepeated() - rangeAddr.startRow);
				super.publishTableRowNode(rowRecord);
				break;
		}
	}

	@Override
	void processTableColumnNode() throws IOException, XmlPullParserException, Exception {
		// Once a node falls right of the range, the rest of the row is skipped without classifying
		// it or advancing colIndex.
		if(colPos == RIGHT)
			XmlPullUtil.skipSubTree(xpp);
		else
		{
			int iColsRepeated = Utility.masknull(getAttribute(aNoColsRepeated), 1);
			colPos = getCellPosition(iColsRepeated);
	
			switch(colPos){
				case IN_RANGE:
					super.processTableColumnNode();
					break;
					
				case LEFT:
					XmlPullUtil.skipSubTree(xpp);
					break;
	
				case PARTIAL_LEFT:
					super.processTableColumnNode();
					break;
					
				case RIGHT:
					XmlPullUtil.skipSubTree(xpp);
					break;
	
				default:
					break;
			}
			colIndex += iColsRepeated;
		}
	}
	@Override
	void publishTableColumnNode (ColumnHeader colRecord) throws IOException, XmlPullParserException, Exception {
		switch(colPos)
		{
			case PARTIAL_LEFT:
				// Same trimming as for rows: a column at index 1 repeated 5 times with startCol 4
				// becomes 1 + 5 - 4 = 2 repeats.
				colRecord.setColsRepeated(colIndex + colRecord.getColsRepeated() - rangeAddr.startCol);
				super.publishTableColumnNode(colRecord);
				break;
	
			case IN_RANGE:
				super.publishTableColumnNode(colRecord);
				break;
		}//end switch(colPos)
	}

	/**
	 * With startCol 4 and endCol 6, a node at colIndex 2 repeated 2 times ends at 3 and is LEFT;
	 * repeated 3 times it ends at 4 and is PARTIAL_LEFT; a node at 7 is RIGHT.
	 */
	protected int getCellPosition(int colsRepeated) {
		if (rangeAddr.noOfCols == -1)
			//no need to check for the col range
			return IN_RANGE;
		else{
			if (colIndex < rangeAddr.startCol) {
				if (colIndex + colsRepeated - 1 < rangeAddr.startCol)
					return LEFT;
				return PARTIAL_LEFT;				
			}
			if (colIndex > rangeAddr.endCol)
				return RIGHT;
			return IN_RANGE;
		}
	}

	@Override
	void processCellNode() throws IOException, XmlPullParserException, Exception {
		if(colPos == RIGHT)
			XmlPullUtil.skipSubTree(xpp);
		else
		{
			int iColsRepeated = Utility.masknull(getAttribute(aNoColsRepeated), 1);
			colPos = getCellPosition(iColsRepeated);

			switch(colPos){
				case IN_RANGE:
					super.processCellNode();
					break;

				case LEFT:
					XmlPullUtil.skipSubTree(xpp);
					break;

				case PARTIAL_LEFT:
					super.processCellNode();
					break;

				case RIGHT:
					XmlPullUtil.skipSubTree(xpp);

				default :
					break;
			}//end of switch

			colIndex += iColsRepeated;			
		}//end of else
	}

	@Override
	void processCoveredCellNode() throws IOException, XmlPullParserException, Exception {
		// Covered cells go through the same classification so that cells under a spanned cell keep
		// colIndex in step with ordinary cells.
		if(colPos == RIGHT)
			XmlPullUtil.skipSubTree(xpp);
		else
		{
			int iColsRepeated = Utility.masknull(getAttribute(aNoColsRepeated), 1);
			colPos = getCellPosition(iColsRepeated);

			switch(colPos){
				case IN_RANGE:
					super.processCoveredCellNode();
					break;

				case LEFT:
					XmlPullUtil.skipSubTree(xpp);
					break;

				case PARTIAL_LEFT:
					super.processCoveredCellNode();
					break;

				case RIGHT:
					XmlPullUtil.skipSubTree(xpp);

				default :
					break;
			}//end of switch

			colIndex += iColsRepeated;
		}//end of else
	}

	@Override
	void publishCellNode(Cell cellRecord) throws IOException, XmlPullParserException, Exception {
		
		switch(colPos)
		{
			case PARTIAL_LEFT:
				cellRecord.setColsRepeated(colIndex + cellRecord.getColsRepeated() - rangeAddr.startCol);
				super.publishCellNode(cellRecord);
				break;
				
			case IN_RANGE:
				super.publishCellNode(cellRecord);
				break;
		}				
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getColIndex() {
		return colIndex;
	}

	/**
	 * Works as getCellPosition does, but on rows, returning TOP, PARTIAL_TOP and BOTTOM in place
	 * of LEFT, PARTIAL_LEFT and RIGHT.
	 */
	protected int getRowPosition(int rowsRepeated) {
		if (rangeAddr.noOfRows == -1)
			//no need to check for the row range
			return IN_RANGE;
		else{
			if (rowIndex < rangeAddr.startRow){
				if (rowIndex + rowsRepeated - 1 < rangeAddr.startRow)
	 				return TOP;
				return PARTIAL_TOP;
			}
			if (rowIndex > rangeAddr.endRow)
				return BOTTOM;
			return IN_RANGE;
		}
	}

}
