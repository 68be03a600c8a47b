/*
 * Listens to workbook parse events to enforce size limits and to reject protected documents that
 * hide content. Table styles arrive through updateTableStyle, which records whether each style
 * hides its table. startSheet throws when the workbook has a protection key and the sheet's style
 * is hidden. A sheet's own key makes any collapsed row or column throw, and each endSheet checks
 * the used rows, columns and cell count against the limits in Utility.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.style.TableStyle;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks the size limits of the workbook and rejects protected documents with hidden sheets, rows or columns.
 **/
public class ODSSizeAndProtectionTransformer extends ODSSizeTransformer {

	/**
	 * The workbook flag is set once, while the sheet flag is reassigned in each startSheet after
	 * the hidden-table check.
	 */
	private boolean  isWorkbookHasProtectionKey = false;
	private boolean  isCurrentSheetHasProtectionKey = false;

	private final Map<String, Boolean> tableStyleNameToIsHidden = new HashMap<String, Boolean>(); 

	@Override
	public void startWorkbook(String protectionKey) {

		isWorkbookHasProtectionKey = protectionKey != null;		
	}

	@Override
	public void startSheet(Sheet sheet) {
		super.startSheet(sheet);
		
		// Only styles passed to updateTableStyle before this sheet can mark it hidden; an unknown
		// or null style name counts as visible.
		if(isWorkbookHasProtectionKey && isTableStyleHidden(sheet.getStyleName())) {  //Check if the workbook is Protected and current table is Hidden
			throw new UnsupportedOperationException("Error.Password.Protected.Document");
		}
		isCurrentSheetHasProtectionKey = sheet.getProtectionKey() != null;
	}

	@Override
	public void endSheet(Sheet sheet) {
		super.endSheet(sheet);
		assertCumulativeSize();
	}

	@Override
	public void startRow(Row row) {	
		super.startRow(row);
		boolean isRowHidden = "collapse".equals(row.getVisibility());

		if(isCurrentSheetHasProtectionKey && isRowHidden) {
			throw new UnsupportedOperationException("Error.Password.Protected.Document");
		}
	}

	@Override
	public void updateTableStyle(TableStyle tableStyle) {
		addTableStyle(tableStyle);
	}

	@Override
	public void updateColumnHeader(ColumnHeader column) {

		super.updateColumnHeader(column);

		boolean isColumnHidden = "collapse".equals(column.getVisibility());

		if(isCurrentSheetHasProtectionKey && isColumnHidden)
		{
			throw new UnsupportedOperationException("Error.Password.Protected.Document");
		}
	}

	private void addTableStyle(TableStyle style) {

		String tableDisplay  = style.getDisplay();
		boolean isHidden = tableDisplay != null && "false".equals(tableDisplay);
		tableStyleNameToIsHidden.put(style.getStyleName(), isHidden);
	}

	private boolean isTableStyleHidden(String styleName) {

		return styleName != null && tableStyleNameToIsHidden.getOrDefault(styleName, false);
	}

	@Override
	public void publishDefaultColumnWidth(String arg1) {}//Nothing to do.

	private void assertCumulativeSize() {
		
		List<Integer> rowReps = getUsedRowIndexList();
		List<Integer> colReps = getUsedColIndexList();
		
		int rowRepsSz = rowReps.get(rowReps.size()-1);
		int colRepsSz = colReps.get(colReps.size()-1);
		
		if(rowRepsSz > Utility.MAXNUMOFROWS) {
			
			throw new UnsupportedOperationException("Error.Row.Limit.Exceed");
		}
		
		if(colRepsSz > Utility.MAXNUMOFCOLS) {
			
			throw new UnsupportedOperationException("Error.Column.Limit.Exceed");
		}
		
		// Sums the products of entries paired by position, so colReps needs at least as many
		// entries as rowReps: rows [10, 20] with columns [3, 5] give 30 + 100 = 130 cells.
		int cume = 0;
		for(int cycle = 0;cycle < rowReps.size(); cycle++) {
			
			cume += rowReps.get(cycle)*colReps.get(cycle);
			if(cume > Utility.CELLCOUNTLIMIT) {
				
				throw new UnsupportedOperationException("Error.Cell.Limit.Exceed");
			}
		}		
	}
}
