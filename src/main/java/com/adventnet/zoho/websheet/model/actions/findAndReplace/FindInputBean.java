/*
 * Carries one find request. The search text, the starting cell and the scope are fixed when the
 * bean is built, while the matching options are plain flags a caller sets before handing the bean
 * on. The static getSelectedDataRanges turns a scope and an active cell into the DataRange areas
 * to search. It adds them to the list it is given and returns that same list.
 */
package com.adventnet.zoho.websheet.model.actions.findAndReplace;

import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.util.List;

/**
 * What a find looks for and how: the text, the cell it starts from, the scope, case and
 * whole-cell matching, the direction, and whether it finds every match or the next one. By default
 * it looks in cell contents and formulas.
 */
public class FindInputBean {

    private final String searchText;
    private final ReadOnlyCell activeCell;
    private final FindScope findScope;
    private boolean matchCase;
    private boolean matchEntireCellContent;
    private boolean directionUp;
    private boolean findAll;
    private boolean findInHiddenRows;
    private boolean findInContent = true;
    private boolean findInFormula = true;
    private boolean findInAnnotations;

    public FindInputBean(String searchText, ReadOnlyCell activeCell, FindScope findScope) {
        this.searchText = searchText;
        this.activeCell = activeCell;
        this.findScope = findScope;
    }

    /**
     * The ranges the scope covers around the active cell: the given selection for RANGE, the
     * cell's row or column, or its sheet's used area (every sheet's for WORKBOOK, which Find
     * builds itself when the list is empty).
     */
    public static List<DataRange> getSelectedDataRanges(FindScope findScope, List<DataRange> selectedRanges, ReadOnlyCell activeCell) {
        // The active cell's sheet names every range built here except under WORKBOOK. activeCell
        // must be non-null, and selectedRanges must accept add, since every scope appends to it.
        Sheet sheet = activeCell.getSheet();
        String asn = sheet.getAssociatedName();
        // Used indices are clamped at 0, so a negative used index still gives a range that starts
        // and ends at row or column 0.
        int usedRow = Math.max(sheet.getUsedRowIndex(), 0);
        int usedCol = Math.max(sheet.getUsedColumnIndex(), 0);
        switch (findScope) {
            case RANGE:
                // A non-empty selection is returned unchanged. An empty one becomes the active
                // cell alone, so a cell at row 4, column 2 gives 4,2 to 4,2.
                if (selectedRanges.isEmpty()) {
                    selectedRanges.add(new DataRange(asn, activeCell.getRowIndex(), activeCell.getColIndex(), activeCell.getRowIndex(), activeCell.getColIndex()));
                }
                break;
            case ROW:
                // The row runs from column 0 to the used column, capped at the last allowed
                // column. With the active cell on row 3 and used column 10, this gives 3,0 to
                // 3,10.
                selectedRanges.add(new DataRange(asn, activeCell.getRowIndex(), 0, activeCell.getRowIndex(), Math.min(usedCol, Utility.MAXNUMOFCOLS - 1)));
                break;
            case COLUMN:
                // This is ROW turned sideways: rows 0 to the used row, capped at the last allowed
                // row, in the active column only.
                selectedRanges.add(new DataRange(asn, 0, activeCell.getColIndex(), Math.min(usedRow, Utility.MAXNUMOFROWS - 1), activeCell.getColIndex()));
                break;
            case WORKBOOK:
                // Adds one area per sheet of the workbook, each its used area clamped at 0 but not
                // capped, after anything the list already held.
                for (Sheet s : sheet.getWorkbook().getSheets()) {
                    selectedRanges.add(new DataRange(s.getAssociatedName(), 0, 0, Math.max(s.getUsedRowIndex(), 0), Math.max(s.getUsedColumnIndex(), 0)));
                }
                break;
            default:
                // SHEET and any other scope get the active sheet's whole used area, without the
                // caps that ROW and COLUMN apply.
                selectedRanges.add(new DataRange(asn, 0, 0, usedRow, usedCol));
        }
        return selectedRanges;
    }

    public String getSearchText() {
        return searchText;
    }

    public ReadOnlyCell getActiveCell() {
        return activeCell;
    }

    public FindScope getFindScope() {
        return findScope;
    }

    public boolean isMatchCase() {
        return matchCase;
    }

    public void setMatchCase(boolean matchCase) {
        this.matchCase = matchCase;
    }

    public boolean isMatchEntireCellContent() {
        return matchEntireCellContent;
    }

    public void setMatchEntireCellContent(boolean matchEntireCellContent) {
        this.matchEntireCellContent = matchEntireCellContent;
    }

    public boolean isDirectionUp() {
        return directionUp;
    }

    public void setDirectionUp(boolean directionUp) {
        this.directionUp = directionUp;
    }

    public boolean isFindAll() {
        return findAll;
    }

    public void setFindAll(boolean findAll) {
        this.findAll = findAll;
    }

    public boolean isFindInHiddenRows() {
        return findInHiddenRows;
    }

    public void setFindInHiddenRows(boolean findInHiddenRows) {
        this.findInHiddenRows = findInHiddenRows;
    }

    public boolean isFindInContent() {
        return findInContent;
    }

    public void setFindInContent(boolean findInContent) {
        this.findInContent = findInContent;
    }

    public boolean isFindInFormula() {
        return findInFormula;
    }

    public void setFindInFormula(boolean findInFormula) {
        this.findInFormula = findInFormula;
    }

    public boolean isFindInAnnotations() {
        return findInAnnotations;
    }

    public void setFindInAnnotations(boolean findInAnnotations) {
        this.findInAnnotations = findInAnnotations;
    }
}
