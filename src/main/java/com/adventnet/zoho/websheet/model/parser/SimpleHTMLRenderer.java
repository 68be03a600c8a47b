/*
 * Turns a rectangular sheet range into an HTML table for the clipboard, driven by
 * ClipboardRenderer's row and cell callbacks. Each row is built in lastRow and added to builder
 * when it ends, and a repeated row reuses that buffered markup. setHost writes the opening table
 * tag and getString the closing one. Cell text is HTML-escaped, line breaks become <br>, and cells
 * covered by a merge produce no td.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;

public class SimpleHTMLRenderer extends ClipboardRenderer {

	StringBuilder lastRow = new StringBuilder();
	boolean firstRow = true;

	public SimpleHTMLRenderer(Sheet sheet,int startRow, int startCol, int endRow, int endCol) {
		super(sheet, startRow, startCol,endRow,endCol);
	}

	public String render(){
		// An empty or inverted range, for example endRow 2 with startRow 5, still yields a table
		// holding one empty cell.
		if( (endRow < startRow) || endCol < startCol ){
			builder.append("<tr><td></td></tr>");
			return getString();
		}
		return super.render();
	}

	public void startRow(Row r) {
		lastRow = new StringBuilder();
		lastRow.append("<tr>");
	}

	/**
	 * Returns how many columns this cell run used, so the caller can advance.
	 */
	public int getReadOnlyCell(ReadOnlyCell rcell, int col, int countInCol) {
		int colIndex = rcell.getColIndex();
		int colsRepeated = rcell.getColsRepeated();
		// Repeats are clipped to the range, then to the column header's repeat count; for example,
		// colIndex 8, 10 repeats and endCol 10 give min(10, 3) = 3.
		colsRepeated = Math.min(colsRepeated, (endCol-colIndex) + 1);
		if(colsRepeated > 1)  {
			colsRepeated = Math.min(colsRepeated, sheet.getReadOnlyColumnHeader(colIndex).getColsRepeated());
		}
		Cell model = rcell.getCell();
		// Covered cells output nothing but still return their width, so the traversal steps past
		// them.
		if(model != null && sheet.isCoveredUnderMerge(model.getRowIndex(), model.getColumnIndex())) {
			return colsRepeated;
		}
		StringBuilder htmlCell = new StringBuilder();
		htmlCell.append("<td>");
		String content = "";
		if(model != null && model.getContent() != null) {
			String str = model.getContent();
			// "a<b\nc" becomes "a&lt;b<br>c"; split drops trailing empty parts, so a trailing
			// newline adds no <br>.
			for(int i=0;i<str.split("\n").length;i++) {
				if(i>0)
					content = content + "<br>";
				content = content + escapeHtml(str.split("\n")[i]);
			}
		}
		// An empty cell gets &nbsp; instead of empty markup.
		htmlCell.append("".equals(content) ? "&nbsp;" : content );
		htmlCell.append("</td>");

		String cellHTML = htmlCell.toString();
		if(colsRepeated > 1) {
			StringBuilder repeatedCellHTML = new StringBuilder(cellHTML);
			for(int i=1;i<colsRepeated;i++) {
				repeatedCellHTML.append(cellHTML);
			}
			cellHTML = repeatedCellHTML.toString();
		}

		lastRow.append(cellHTML);
		return colsRepeated;
	}

	public void endRow(boolean last) {
		lastRow.append("</tr>");
		// lastRow is kept after it is appended, so repeatLastRow can add the same row again.
		builder.append(lastRow);
		firstRow = false;
	}

	public void repeatLastRow(boolean last) {
		builder.append(lastRow);
	}

	public String getString() {
		builder.append("</table>");
		return builder.toString();
	}

	public void setHost(String hostName) {
		hostName = hostName + " - ZohoSheet";
		builder.append("<table source=\"").append(escapeHtml(hostName)).append("\" cellspacing=\"0\" cellpadding=\"2\" style=\"font-size:13px;background-color:white;table-layout:fixed;border-collapse:collapse;\"").append(">");
	}

	/**
	 * Escapes the five HTML-special characters; for example, a"b&c becomes a&quot;b&amp;c.
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
