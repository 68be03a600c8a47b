/*
 * Two search rules are tested here through hand-built inputs. One is
 * EndOfSearchUseCase.isEndOfSearch, fed an active cell, a match position and two sheet ids. The
 * other is FindInputUseCase.getAction, fed find text, the active cell's contents and the
 * match-case and match-cell flags. Each helper returns an anonymous implementation of the use
 * case's input interface. input() stores its values through setters, while find() returns its
 * arguments directly.
 */
package com.zoho.sheet.android.reader.feature.search.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zoho.sheet.android.data.workbook.range.Range;

import org.junit.Test;

/** Find: the end-of-search rule that makes the viewer say it reached the end of the sheet. */
public class EndOfSearchUseCaseTest {

    /**
     * The anonymous input keeps each setter's value in a private field and returns it from the
     * matching getter. Following the test's own comments, actRow and actCol are the active cell
     * and row and col are the match.
     */
    private static EndOfSearchUseCase.EndOfSearchUseCaseInput input(boolean next, int actRow, int actCol,
                                                                    int row, int col, String sheetId, String activeSheetId) {
        EndOfSearchUseCase.EndOfSearchUseCaseInput in = new EndOfSearchUseCase.EndOfSearchUseCaseInput() {
            private String sheet, active;
            private int ar, ac, r, c;
            private boolean n;
            @Override public String getSheetId() { return sheet; }
            @Override public void setSheetId(String v) { sheet = v; }
            @Override public int getActRow() { return ar; }
            @Override public void setActRow(int v) { ar = v; }
            @Override public int getActCol() { return ac; }
            @Override public void setActCol(int v) { ac = v; }
            @Override public boolean isNext() { return n; }
            @Override public void setNext(boolean v) { n = v; }
            @Override public String getActiveSheetId() { return active; }
            @Override public void setActiveSheetId(String v) { active = v; }
            @Override public int getRow() { return r; }
            @Override public void setRow(int v) { r = v; }
            @Override public int getCol() { return c; }
            @Override public void setCol(int v) { c = v; }
        };
        // All seven values are set before returning, because an unset int field would read 0 and
        // an unset sheet id would read null.
        in.setNext(next);
        in.setActRow(actRow);
        in.setActCol(actCol);
        in.setRow(row);
        in.setCol(col);
        in.setSheetId(sheetId);
        in.setActiveSheetId(activeSheetId);
        return in;
    }

    @Test
    public void aMatchBehindTheActiveCellEndsTheSearchOnlyOnTheSameSheet() {
        // The first two cases differ only in where the match lies relative to the active cell.
        // (6,3) to (5,3) moves up a row, while (5,3) to (9,3) moves down.
        EndOfSearchUseCase useCase = new EndOfSearchUseCase();
        // searching forward from (6,3) the next match wraps back to (5,3): end of sheet reached
        assertTrue(useCase.isEndOfSearch(input(true, 6, 3, 5, 3, "0#", "0#")));
        // a match further down is no end
        assertFalse(useCase.isEndOfSearch(input(true, 5, 3, 9, 3, "0#", "0#")));
        // backward mirrors it
        assertTrue(useCase.isEndOfSearch(input(false, 2, 2, 4, 4, "0#", "0#")));
        // Searching backward from (6,6), the match at (4,4) comes before the active cell, so the
        // search has not wrapped and this is no end.
        assertFalse(useCase.isEndOfSearch(input(false, 6, 6, 4, 4, "0#", "0#")));
        // a match on another sheet never ends the search
        assertFalse(useCase.isEndOfSearch(input(true, 6, 3, 5, 3, "1#", "0#")));
    }

    /**
     * The getters return the helper's arguments and every setter discards its value, so the input
     * cannot change after construction. The action is -1, the range null, both locks false and the
     * replace text "sum".
     */
    private static FindInputUseCase.ValidFindInputUseCaseInput find(String text, String cell, boolean matchCase, boolean matchCell) {
        return new FindInputUseCase.ValidFindInputUseCaseInput() {
            @Override public String getFindText() { return text; }
            @Override public void setFindText(String v) { }
            @Override public int getAction() { return -1; }
            @Override public void setAction(int v) { }
            @Override public Range<?> getRange() { return null; }
            @Override public void setRange(Range<?> v) { }
            @Override public boolean isLockedRange() { return false; }
            @Override public void setLockedRange(boolean v) { }
            @Override public boolean isLockedSheet() { return false; }
            @Override public void setLockedSheet(boolean v) { }
            @Override public String getActiveCellData() { return cell; }
            @Override public void setActiveCellData(String v) { }
            @Override public boolean getMatchCase() { return matchCase; }
            @Override public void setMatchCase(boolean v) { }
            @Override public boolean getMatchCell() { return matchCell; }
            @Override public void setMatchCell(boolean v) { }
            @Override public String getReplaceText() { return "sum"; }
            @Override public void setReplaceText(String v) { }
        };
    }

    @Test
    public void replaceHonoursMatchCaseAndMatchEntireCell() {
        FindInputUseCase useCase = new FindInputUseCase();
        // With both flags off, "total" is found inside "Grand Total" regardless of case, so
        // getAction yields REPLACE.
        assertEquals(FindInputUseCase.REPLACE, useCase.getAction(find("total", "Grand Total", false, false)));
        // with match case the cell holds "Total", not "total"; with match entire cell it holds more
        assertEquals(-1, useCase.getAction(find("total", "Grand Total", true, false)));
        // Here the case already agrees, so the match-entire-cell flag alone turns the result into
        // -1.
        assertEquals(-1, useCase.getAction(find("total", "Grand total", false, true)));
    }
}
