/*
 * Pivot range that writes itself out as a single attribute, table:cell-range-address, with the
 * range given in pivot-compatible string form.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.util.CellUtil;

public class PivotCellRange extends Range{
	public PivotCellRange(Sheet sheet, int startRow, int startCol, int endRow, int endCol) {
		super(sheet, startRow, startCol, endRow, endCol);
	}
	/**
	 * Parses an A1-style address. Single quotes in the default sheet name are doubled before the
	 * name is enclosed, so Q'1 is passed on as Q''1. A null default sheet gives no anchor.
	 */
	public PivotCellRange(Workbook workbook, String rangeAddress, String defaultSheetName) throws SheetEngineException{
		// Range takes an anchor cell, so the default sheet is given as its first cell.
		super(workbook, rangeAddress, defaultSheetName == null ? null : CellUtil.getSheetNameEnclosed(defaultSheetName.replace("'", "''")) + ".A1", CellReference.ReferenceMode.A1, false);
	}
	
	public String[] getAttributes() {
		return new String[]{"table:cell-range-address"};
	}
	/**
	 * Returns one value, which pairs by index with the single attribute name from getAttributes.
	 */
	public String[] getValues() {
		getCellRangeAddress();
		return new String[]{getPivotCompitableRangeString()};
	}
}
