/*
 * Robolectric tests of the viewer's workbook model: a fresh WorkbookImpl with two sheets, filled
 * through Sheet.setCellContents from row entries whose keys pick the column entries. Beyond values
 * and formulas, they check which cells count as loaded and how merges and pick lists overlap. They
 * also check how inserting or deleting rows and columns moves loaded state and column widths.
 */
package com.zoho.sheet.android.data.workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zoho.sheet.android.data.workbook.range.RangeImpl;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The viewer's workbook model: the sheet list and the cell blocks of the document
 * response land in WorkbookImpl and its sheets, where the grid, the formula bar and the sheet
 * tabs read them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SheetDataModelTest {

    private static WorkbookImpl workbookWithTwoSheets() throws Exception {
        WorkbookImpl workbook = new WorkbookImpl(new StringBuffer("rid1"));
        workbook.initCellStyles(new JSONObject());
        // The space in the second sheet's name is what the quoting check relies on.
        workbook.initSheetList(new JSONArray("[[\"s1\",\"Sheet1\",0,\"\"],[\"s2\",\"Q1 Sales\",1,\"\"]]"));
        return workbook;
    }

    /** A cell as the server sends it: actual, display, formula, style, -, notes, link, type. */
    private static String cell(String actual, String display, String formula) {
        // Values go in wrapped in single quotes; the assertions expect them without.
        return new JSONArray().put(actual).put(display).put(formula).put("").put(0)
                .put(new JSONArray()).put("").put("FLOAT").toString();
    }

    /** One row entry [row, rowRepeat, key] and its column entries [col, colRepeat, cell]. */
    private static void load(Sheet sheet, String rows, String columns) throws Exception {
        sheet.setCellContents(new JSONArray(rows), new JSONObject(columns), new JSONArray());
    }

    @Test
    public void eachSheetShowsItsOwnCellValuesAndFormulas() throws Exception {
        WorkbookImpl workbook = workbookWithTwoSheets();
        Sheet first = workbook.getSheet("s1");
        Sheet second = workbook.getSheetByName("Q1 Sales");
        // Row 0 appears once under the key r0, and r0 holds column 0 once and column 1 once, so A1
        // and B1 get filled.
        load(first, "[[0,1,\"r0\"]]", "{\"r0\":[[0,1," + cell("'5'", "'5'", "''") + "],[1,1,"
                + cell("'7'", "'7.00'", "'=A1+2'") + "]]}");
        load(second, "[[0,1,\"r0\"]]", "{\"r0\":[[0,1," + cell("'x'", "'x'", "''") + "]]}");

        assertEquals(2, workbook.getSheetList().size());
        assertEquals("s2", workbook.getSheetId("Q1 Sales"));
        CellContent a1 = first.getCellContent(0, 0);
        CellContent b1 = first.getCellContent(0, 1);
        assertEquals("5", a1.getDisplayValue());
        assertEquals("7.00", b1.getDisplayValue());
        assertEquals("=A1+2", b1.getFormulaValue());
        assertEquals("x", second.getCellContent(0, 0).getDisplayValue());
        // names with spaces or symbols are quoted where formulas and links name the sheet
        assertEquals("'Q1 Sales'", workbook.getQuotedSheetName("s2"));
        assertEquals("Sheet1", workbook.getQuotedSheetName("s1"));
    }

    @Test
    public void repeatedBlocksFillEveryCellAndMarkOnlyThoseAsLoaded() throws Exception {
        Sheet sheet = workbookWithTwoSheets().getSheet("s1");
        // Row 10 repeated 3 times by column 2 repeated 4 times fills rows 10 to 12 across columns
        // 2 to 5; (12, 5) is the far corner.
        load(sheet, "[[10,3,\"r\"]]", "{\"r\":[[2,4," + cell("'1'", "'1'", "''") + "]]}");

        assertEquals("1", sheet.getCellContent(12, 5).getDisplayValue());
        assertTrue(sheet.isCellDataAvailable(10, 2, 12, 5));
        // Column 1 and row 13 each lie one step outside the filled block, so neither range counts
        // as loaded.
        assertFalse(sheet.isCellDataAvailable(10, 1, 12, 5));
        assertFalse(sheet.isCellDataAvailable(13, 2, 13, 2));
    }

    @Test
    public void aNewMergeReplacesTheMergeItCoversAndKeepsTheOthers() throws Exception {
        Sheet sheet = workbookWithTwoSheets().getSheet("s1");
        sheet.mergeCell(0, 0, 1, 1, false);
        sheet.mergeCell(5, 5, 6, 6, false);
        // A1:D2 covers the first merge, A1:B2, but not F6:G7.
        sheet.mergeCell(0, 0, 1, 3, false);

        assertEquals("A1:D2", sheet.getMergeCell(1, 0).toString());
        assertEquals("F6:G7", sheet.getMergeCell(6, 6).toString());
    }

    @Test
    public void aPickListOverAnotherLeavesTheRestOfTheOtherInIt() throws Exception {
        Sheet sheet = workbookWithTwoSheets().getSheet("s1");
        sheet.addPickListRange(new RangeImpl<>(0, 0, 2, 2), 7);
        // A one-cell pick list inside the 3 by 3 one: the corners keep 7 and only the centre takes
        // 8.
        sheet.addPickListRange(new RangeImpl<>(1, 1, 1, 1), 8);

        assertEquals(7, sheet.getPickListRange(0, 0).getProperty().getPicklistId());
        assertEquals(7, sheet.getPickListRange(2, 2).getProperty().getPicklistId());
        assertEquals(8, sheet.getPickListRange(1, 1).getProperty().getPicklistId());
    }

    @Test
    public void rowsInsertedAboveLoadedRowsMoveTheirLoadedState() throws Exception {
        Sheet sheet = workbookWithTwoSheets().getSheet("s1");
        load(sheet, "[[3,1,\"r\"],[17,1,\"r\"]]", "{\"r\":[[0,1," + cell("'1'", "'1'", "''") + "]]}");
        // Inserting 14 rows at row 3 moves the loaded row 3 to 17 and row 17 to 31, and leaves row
        // 3 itself unloaded.
        sheet.insertRow(3, 14, 20f);

        assertFalse(sheet.isCellDataAvailable(3, 0, 3, 0));
        assertTrue(sheet.isCellDataAvailable(17, 0, 17, 0));
        assertTrue(sheet.isCellDataAvailable(31, 0, 31, 0));
    }

    @Test
    public void columnsInsertedOrDeletedAtTheSheetEndKeepTheirWidths() throws Exception {
        Sheet sheet = workbookWithTwoSheets().getSheet("s1");
        // All 256 columns start at 80.
        sheet.setColumnDimension(0, 256, 80f);
        // trimmed to the two columns left, so the insert ends exactly at the last column
        sheet.insertColumn(254, 3, 100f);
        assertEquals(100f, sheet.getColumnWidth(255), 0f);
        // Columns 0 to 253 at 80 and column 254 at 100 put the left edge of column 255 at 254 × 80
        // + 100.
        assertEquals(254 * 80f + 100f, sheet.getColumnLeft(255), 0f);

        // Deleting two columns from column 1 shifts the two 100-wide columns to 252 and 253. The
        // test expects the columns after them to be 80 wide, so column 254 starts at 252 × 80 +
        // 200.
        sheet.deleteColumn(1, 2);
        assertEquals(100f, sheet.getColumnWidth(253), 0f);
        assertEquals(80f, sheet.getColumnWidth(254), 0f);
        assertEquals(252 * 80f + 200f, sheet.getColumnLeft(254), 0f);
    }
}
