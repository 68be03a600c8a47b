/*
 * Turns a sheet range into tab-separated text, with cells joined by tabs and rows by newlines.
 * Each row is built in lastRow and appended on endRow, and repeatLastRow appends that buffered row
 * again, newline included.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;

public class TSVRenderer extends ClipboardRenderer{

	String lastCell = null;
	StringBuilder lastRow = null;

	public TSVRenderer(Sheet sheet , int startRow, int startCol, int endRow, int endCol){
		super(sheet, startRow, startCol, endRow, endCol);
		builder = new StringBuilder();
		lastCell = "";
		lastRow = new StringBuilder();
	}

	public void startRow(Row row) {
		lastRow = new StringBuilder();
	}

	public void endRow(boolean last) {
		if(!last){
			// The newline is a separator, so the last row ends without a line break.
			lastRow.append("\n");
		}
		builder.append(lastRow);
	}

	public void repeatLastRow(boolean last) {
		builder.append(lastRow);
	}

	protected int getReadOnlyCell(ReadOnlyCell rcell, int col, int countInCol) {
		int count = rcell.getColsRepeated();
		int colIndex = rcell.getColIndex();
		count = Math.min(count, (endCol - colIndex) + 1);
		Cell model = rcell.getCell();
		String cell = "";
		if(model != null && model.getContent() != null) {
			cell = model.getContent();
			// Only values containing a newline or a tab are quoted, with inner quotes doubled, e.g. a"b\nc
			// becomes "a""b\nc".
			if(cell.contains("\n") || cell.contains("\t")) {
				if(cell.contains("\"")) {
					cell = cell.replaceAll("\"", "\"\"");
				}
				cell = "\"" + cell + "\"";
			}//doubleQuote
		}//not empty cell
		for(int i=0; i<count; i++) {
			// A tab goes before every cell except the first one of the range; for example,
			// colIndex equal to startCol with count 3 gives v\tv\tv.
			if(colIndex!=startCol||i!=0) {
				lastRow.append("\t");
			}
			lastRow.append(cell);
		}//to repeat cell
		return count;
	}

	/**
	 * TSV output carries no host header.
	 */
	@Override
	public void setHost(String host) {
	}
}
